/*
 * Declares a Spring Cloud OpenFeign client for the service registered as "pmms". Each method
 * issues an HTTP GET to a path under /feign/pmms and sends all of its arguments as query
 * parameters. Every reply comes wrapped in Result. If a call is routed to a fallback, PmmsCallback
 * answers in its place.
 */
package com.zalvefen.xiaoshan.pmms.api.rpc;

import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.rpc.callback.PmmsCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The fallback class answers every method with a failed Result and throws nothing, so callers must
 * inspect the Result rather than rely on catching an exception.
 */
@FeignClient(name = "pmms", fallback = PmmsCallback.class)
public interface PmmsFeignApi {

    /**
     * 按月获取巡查信息
     */
    @GetMapping(value = "/feign/pmms/patrol")
    Result<PmmsPatrolDTO> patrol(@RequestParam("month") String month);

    /**
     * The month is sent as an unparsed string, so its format is checked only by the remote
     * service.
     */
    @GetMapping(value = "/feign/pmms/maintainPatrolRate")
    Result<Integer> maintainPatrolRate(@RequestParam("month") String month);
    
    /**
     * Unlike the other methods, both time bounds are declared with required = false, so callers
     * may pass null for either one.
     */
    @GetMapping(value = "/feign/pmms/patrolMileage")
    public Result<Integer> patrolMileage(@RequestParam(value = "startTime", required = false) String startTime,
                                         @RequestParam(value = "endTime", required = false) String endTime);

    /**
     * 根据pmmsEntityId获得巡查履历
     */
    @GetMapping("/feign/pmms/getPatrolByEntityId")
    Result<List<PatrolPage>> getPatrolByEntityId(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime, @RequestParam("entityId") Long entityId);

    /**
     * 获取巡查信息
     */
    @GetMapping(value = "/feign/pmms/getPatrolRate")
    Result<String> getPatrolRate(@RequestParam("areaId") Integer areaId);

    /**
     * 邮件提醒信息
     */
    @GetMapping(value = "/feign/pmms/mail")
    Result<String> mail(@RequestParam("areaId") Integer areaId);

}
