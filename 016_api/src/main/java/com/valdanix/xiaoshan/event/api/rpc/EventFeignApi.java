/*
 * Declares a declarative HTTP client for the service registered as "event", which Spring Cloud
 * OpenFeign turns into a proxy bean at runtime. Each method maps to one GET or DELETE endpoint
 * under /feign/event/ and sends its arguments as query parameters. Responses are wrapped in the
 * shared Result type. Failed calls are handed to EventCallBack instead of reaching the caller.
 */
package com.valdanix.xiaoshan.event.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventRateDTO;
import com.valdanix.xiaoshan.event.api.rpc.callback.EventCallBack;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The name is the service id used to locate the remote instance, and the fallback class must exist
 * as a bean for failures to be routed to it.
 */
@FeignClient(name = "event",fallback = EventCallBack.class)
public interface EventFeignApi {

    @GetMapping("/feign/event/getEventList")
    Result<List<EventDetailDTO>> getEventList(@RequestParam("patrolId") Long patrolId);

    /**
     * Deletion goes over HTTP DELETE with the ids as a query parameter, so the parameter name must
     * match the server's.
     */
    @DeleteMapping("/feign/event/deleteBatchEvent")
    Result<Boolean> deleteByPatrolId(@RequestParam("patrolIds") List<Long> patrolIds);

    /**
     * Both times go out as plain strings, unparsed here, so their format must be what the server
     * accepts.
     */
    @GetMapping("/feign/event/getPatrolEventByTime")
    Result<List<EventListDTO>> getPatrolEventByTime(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime);

    @GetMapping("/feign/event/getEventByPatrolId")
    Result<List<EventListDTO>> getEventByPatrolId(@RequestParam("patrolIds") List<Long> patrolIds);

    @GetMapping("/feign/event/rate")
    Result<EventRateDTO> eventRate(@RequestParam("month") String month);

    @GetMapping("/feign/event/getEventNumByIds")
    Result<Integer> getEventNumByIds(@RequestParam("patrolIds") List<Long> patrolIds);

    @GetMapping("/feign/event/getEventById")
    Result<EventDetailDTO> getEventById(@RequestParam("id") Long id);

    /**
     * Takes no arguments and sends no query parameters.
     */
    @GetMapping("/feign/event/getClosedEvent")
    Result<EventRateDTO> getClosedEvent();
}
