/*
 * Calls the remote service registered as "pmms" over HTTP, mapping each interface method to a GET
 * on a path under /feign/pmms with its arguments sent as query parameters, and unwraps every reply
 * into a Result wrapper. Callers inject this interface as a Spring bean and call it like a local
 * service; OpenFeign builds the request from the mapping annotations at runtime. Month, start and
 * end times are sent as plain strings, so their format is whatever the pmms service parses.
 */
package com.zalvefen.xiaoshan.pmms.api.rpc;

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
 * The name is a logical service id resolved through Spring Cloud's load balancer rather than a
 * fixed URL. PmmsCallback must implement this interface, and its methods answer in place of the
 * remote call when it fails and fallbacks are enabled. Parameters marked required = false may be
 * left null by callers.
 */
@FeignClient(name ="pmms", fallback = PmmsCallback.class)
public interface PmmsFeignApi {
    /**
     * 巡查巡检数据
     * @param month
     * @return
     */
    @GetMapping("/feign/pmms/patrol")
    Result<PmmsPatrolDTO> patrol(@RequestParam("month") String month);

    /**
     * 【运维巡检率】
     * @param month
     * @return
     */
    @GetMapping("/feign/pmms/maintainPatrolRate")
    Result<Integer> maintainPatrolRate(@RequestParam("month") String month);

    /**
     * 平台巡查公里数
     * @param startTime
     * @param endTime
     * @return
     */
    @GetMapping("/feign/pmms/patrolMileage")
    Result<Integer> patrolMileage(@RequestParam(value = "startTime", required = false) String startTime,
                                  @RequestParam(value = "endTime", required = false)String endTime);

    /**
     *  根据实体id获得巡查信息
     * @param startTime
     * @param endTime
     * @param entityId
     * @return
     */
     @GetMapping("/feign/pmms/getPatrolByEntityId")
     Result<List<PatrolPage>> getPatrolByEntityId(@RequestParam("startTime") String startTime,
                                                  @RequestParam("endTime") String endTime,
                                                  @RequestParam("entityId") Long entityId);

    /**
     * 获得巡江巡检率
     * @return
     */
    @GetMapping("/feign/pmms/getPatrolRate")
    Result<String> getPatrolRate(@RequestParam(value = "areaId", required = false) Integer areaId);

    /**
     * 漂浮物监控
     * @param areaId
     * @return
     */
    @GetMapping("/feign/pmms/mail")
    Result<String> mail(@RequestParam("areaId") Integer areaId);

    /**
     * 根据时间得到计划数和实际量
     * @param startTime
     * @param endTime
     * @return
     */
    @GetMapping("/feign/pmms/patrolCount")
    Result<List<Long>> patrolCount(@RequestParam(value = "startTime", required = false)String startTime,
                                   @RequestParam(value = "endTime", required = false)String endTime);

    /**
     * 根据河流id获得该河流巡查信息
     * @return
     */
    @GetMapping("/feign/pmms/getRiverPatrol")
    Result<List<PatrolBasicInfo>> getRiverPatrol(@RequestParam("riverId") Long riverId);

}
