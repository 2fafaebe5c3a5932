package com.valdanix.xiaoshan.river.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.river.api.dto.request.TaskReq;
import com.valdanix.xiaoshan.river.api.rpc.callback.RiverProjectMsgTaskCallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Same target service as the audit-rate client but a separate fallback, so each interface degrades
 * on its own.
 */
@FeignClient(name = "river", fallback = RiverProjectMsgTaskCallback.class)
public interface RiverProjectMsgTaskFeignApi {
    /**
     * 台账信息完善任务（组织）
     * @return Result
     */
    @PostMapping(value = "/feign/standingBook/task/org")
    Result standingBookOrg(@RequestBody TaskReq taskReq);


    /**
     * 台账信息完善任务（督查）
     * @return Result
     */
    @PostMapping(value = "/feign/standingBook/task/supervision")
    Result standingBookSupervision(@RequestBody TaskReq taskReq);

}
