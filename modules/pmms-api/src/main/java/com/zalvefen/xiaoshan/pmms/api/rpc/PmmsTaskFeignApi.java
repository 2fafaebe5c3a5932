package com.zalvefen.xiaoshan.pmms.api.rpc;

import com.zalvefen.xiaoshan.pmms.api.dto.request.PmmsTaskReq;
import com.valdanix.xiaoshan.common.api.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 巡查消息定时任务：开启（status 1，按 cron 调度）或关闭巡查消息通知任务
 */
@FeignClient(name = "pmms", contextId = "pmmsTaskFeignApi")
public interface PmmsTaskFeignApi {

    /**
     * 管理单位通知任务
     */
    @PostMapping("/feign/pmmsTask/managerOrgTask")
    Result managerOrgTask(@RequestBody PmmsTaskReq req);

    /**
     * 养护单位通知任务
     */
    @PostMapping("/feign/pmmsTask/maintenanceOrgTask")
    Result maintenanceOrgTask(@RequestBody PmmsTaskReq req);

    /**
     * 养护单位每日通知任务，str 为 [{"status":1,"cron":"..."}...] 形式的 JSON 数组
     */
    @PostMapping("/feign/pmmsTask/maintenanceOrgDailyTask")
    Result maintenanceOrgDailyTask(@RequestBody String str);
}
