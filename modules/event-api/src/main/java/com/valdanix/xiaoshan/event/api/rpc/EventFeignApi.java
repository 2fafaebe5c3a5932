/*
 * Declares HTTP calls to the event service's /feign/event endpoints, so other modules call plain
 * Java methods and get each reply wrapped in a Result. Spring Cloud OpenFeign builds the
 * implementation at runtime from these annotations. When a call fails and fallback is in force,
 * the matching method of EventCallBack answers instead with its failure Result.
 */
package com.valdanix.xiaoshan.event.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventRateDTO;
import com.valdanix.xiaoshan.event.api.rpc.callback.EventCallBack;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "event",fallback = EventCallBack.class)
public interface EventFeignApi {
    @GetMapping("/feign/event/getEventList")
    Result<List<EventDetailDTO>> getEventList(@RequestParam("patrolId") Long patrolId);

    /**
     * Uses HTTP DELETE with the ids in the query string rather than in a body. The Boolean inside
     * the Result carries the server's answer.
     */
    @DeleteMapping("/feign/event/deleteBatchEvent")
    Result<Boolean> deleteByPatrolId(@RequestParam("patrolIds") List<Long> patrolIds);

    /**
     * Both bounds travel as raw strings, so their format is whatever the server parses; nothing
     * here checks them.
     */
    @GetMapping("/feign/event/getPatrolEventByTime")
    Result<List<EventListDTO>> getPatrolEventByTime(@RequestParam("startTime") String startTime,
                                                    @RequestParam("endTime") String endTime);

    @GetMapping("/feign/event/getEventByPatrolId")
    Result<List<EventListDTO>> getEventByPatrolId(@RequestParam("patrolIds") List<Long> patrolIds);

    @GetMapping("/feign/event/rate")
    Result<EventRateDTO> eventRate(@RequestParam("month") String month);

    @GetMapping("/feign/event/getEventNumByIds")
    Result<Integer> getEventNumByIds(@RequestParam("patrolIds") List<Long> patrolIds);

    @GetMapping("/feign/event/getEventById")
    Result<com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO> getEventById(@RequestParam("id") Long id);

    @GetMapping("/feign/event/getClosedEvent")
    Result<EventRateDTO> getClosedEvent();
    
    @GetMapping("/feign/event/getWarningEvent")
	Result<List<EventDTO>> getWarningEvent();
    
    @GetMapping("/feign/event/getByStatus")
	Result<List<EventDTO>> getByStatus(@RequestParam("statusList") List<Integer> statusList);

    /**
     * Because of required = false, areaId may be null, and Feign then leaves the parameter off the
     * query string. The eventNum method below works the same way.
     */
    @GetMapping("/feign/event/getEventRate")
    Result<String> getEventRate(@RequestParam(value = "areaId", required = false) Integer areaId);

    @GetMapping("/feign/event/eventNum")
    Result<Integer> eventNum(@RequestParam(value = "areaId", required = false) Integer areaId);

    @GetMapping("/feign/event/getAllEvent")
    Result<List<EventDetailDTO>> getAllEvent();

    @GetMapping("/feign/event/getRiverEvents")
    Result<List<EventDTO>> getRiverEvents(@RequestParam("riverId") Long riverId);

	@GetMapping("/feign/event/getEventsByRiverIds")
    Result<List<EventDTO>> getEventsByRiverIds(@RequestParam("riverIds") List<Long> riverIds);
    
    @GetMapping("/feign/event/getEventByWarningRecordId")
	Result<List<EventDTO>> getEventByWarningRecordId(@RequestParam("warningRecordId") Long warningRecordId);
}
