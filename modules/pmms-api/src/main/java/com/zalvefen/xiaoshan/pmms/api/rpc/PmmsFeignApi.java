/*
 * Declares a Spring Cloud OpenFeign client for the "pmms" service that turns each Java call into
 * an HTTP GET on a /feign/pmms path and decodes the reply into a Result wrapper. Arguments become
 * query parameters named in each @RequestParam. Calls that cannot be completed are routed to
 * PmmsCallback, which answers every method with the same failure Result. Callers should check the
 * Result's outcome before reading its payload.
 */
package com.zalvefen.xiaoshan.pmms.api.rpc;

import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserConfListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolBasicInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.rpc.callback.PmmsCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The name "pmms" is resolved through service discovery or client configuration. The fallback
 * class must implement this interface, so each method added here also needs a matching override in
 * PmmsCallback.
 */
@FeignClient(name = "pmms", fallback = PmmsCallback.class)
public interface PmmsFeignApi {
    /**
     * 长期未巡河格式化统计
     *
     * @param month 月份
     */
    @GetMapping("/feign/pmms/patrol")
    Result<PmmsPatrolDTO> patrol(@RequestParam("month") String month);

    /**
     * 长期未巡河统计
     *
     * @param month 月份
     */
    @GetMapping("/feign/pmms/maintainPatrolRate")
    Result<Integer> maintainPatrolRate(@RequestParam("month") String month);

    /**
     * 巡河里程统计
     */
    @GetMapping("/feign/pmms/patrolMileage")
    Result<Integer> patrolMileage(@RequestParam(value = "startTime", required = false) String startTime,
            @RequestParam(value = "endTime", required = false) String endTime);

    /**
     * 获取巡河记录
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param entityId 巡河Id
     */
    @GetMapping("/feign/pmms/getPatrolByEntityId")
    Result<List<PatrolPage>> getPatrolByEntityId(@RequestParam("startTime") String startTime,
            @RequestParam("endTime") String endTime, @RequestParam("entityId") Long entityId);

    /**
     * 巡河覆盖率
     */
    @GetMapping("/feign/pmms/getPatrolRate")
    Result<String> getPatrolRate(@RequestParam(value = "areaId", required = false) Integer areaId);


    /**
     * 直排运维周报
     */
    @GetMapping("/feign/pmms/mail")
    Result<String> mail(@RequestParam(value = "areaId") Integer areaId);

    /**
     * 巡河频次
     */
    @GetMapping("/feign/pmms/patrolCount")
    Result<List<Long>> patrolCount(@RequestParam(value = "startTime", required = false) String startTime,
            @RequestParam(value = "endTime", required = false) String endTime);


    /**
     * 区级河道详情 页面专用
     *
     * @param riverId
     */
    @GetMapping("/feign/pmms/getRiverPatrol")
    Result<List<PatrolBasicInfo>> getRiverPatrol(@RequestParam("riverId") Long riverId);

    /**
     * The list is bound to the single query parameter "riverIds" and, unlike the optional
     * parameters above, is marked required.
     */
    @GetMapping("/feign/pmms/getPatrolByRiverIds")
    Result<List<PatrolBasicInfo>> getPatrolByRiverIds(@RequestParam("riverIds") List<Long> riverIds);

    /**
     * 启用的净水设施id
     */
    @GetMapping("/feign/pmms/getEnableItem")
    Result<List<Long>> getEnableItem();

    /**
     * 单位的中心管理人员
     */
    @GetMapping("/feign/pmms/getCenterManageUser")
    Result<List<OrgUserConfListDTO>> getCenterManageUser(@RequestParam("orgId") Long orgId);
}
