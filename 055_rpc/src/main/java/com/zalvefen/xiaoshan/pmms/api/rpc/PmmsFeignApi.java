/*
 * Declares a Spring Cloud OpenFeign client for the service registered as "pmms": each method
 * becomes an HTTP GET to a /feign/pmms path, with its arguments sent as query parameters and the
 * reply decoded into a Result wrapper. PmmsCallback is named as the fallback, so its matching
 * method answers when a call fails.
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

@FeignClient(value = "pmms", fallback = PmmsCallback.class)
public interface PmmsFeignApi {

    @GetMapping("/feign/pmms/patrol")
    Result<PmmsPatrolDTO> patrol(@RequestParam("month") String month);


    @GetMapping("/feign/pmms/maintainPatrolRate")
    Result<Integer> maintainPatrolRate(@RequestParam("month")String month);

    /**
     * Both bounds are optional, so a caller may pass null for an open range and Feign leaves that
     * query parameter out of the request.
     */
    @GetMapping("/feign/pmms/patrolMileage")
    Result<Integer> patrolMileage(@RequestParam(value="startTime",required = false) String startTime, @RequestParam(value="endTime",required = false) String endTime);


    /**
     * All three parameters are declared required, unlike the optional time range of patrolMileage
     * and patrolCount.
     */
    @GetMapping("/feign/pmms/getPatrolByEntityId")
    Result<List<PatrolPage>> getPatrolByEntityId(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime,@RequestParam("entityId") Long entityId);

    @GetMapping("/feign/pmms/getPatrolRate")
    Result<String> getPatrolRate(@RequestParam("areaId") Integer areaId);

    @GetMapping("/feign/pmms/mail")
    Result<String> mail(@RequestParam("areaId") Integer areaId);

    /**
     * Same optional startTime and endTime handling as patrolMileage, but the reply is a list of
     * counts instead of one integer.
     */
    @GetMapping("/feign/pmms/patrolCount")
    Result<List<Long>> patrolCount(@RequestParam(value = "startTime", required = false) String startTime, @RequestParam(value = "endTime", required = false) String endTime);

    @GetMapping("/feign/pmms/getRiverPatrol")
    Result<List<PatrolBasicInfo>> getRiverPatrol(@RequestParam("riverId") Long riverId);




}
