/*
 * Declares the Feign client for reading and updating warning records held by the service
 * registered as "ewc". Queries select records by source type (fromType), entity type, a single
 * entity id or a list of them, and some take a time window; the window bounds are plain strings
 * that the server parses. Each call is an HTTP GET with query parameters, and each reply is
 * wrapped in Result. Two calls change state (an event status, ending an offline warning) yet still
 * use GET. When a call fails and fallbacks are enabled, WarningRecordCallback supplies the reply.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.WarningRecordCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "ewc",fallback = WarningRecordCallback.class)
public interface WarningRecordFeignApi {

    /**
     * The path's "now" segment separates this query from the time-window variant below; fromType
     * is optional.
     */
    @GetMapping(value = "/feign/warningRecordByFromType/now")
    Result<List<WarningRecordDTO>> getNowWarningRecordByFromType(@RequestParam(value = "fromType",required = false) Integer fromType);

    /**
     * Both window bounds are optional strings, so a caller may leave out either end.
     */
    @GetMapping(value = "/feign/warningRecordByFromType/all")
    Result<List<WarningRecordDTO>> getWarningRecordByFromTypeAll(
            @RequestParam(value = "fromType",required = false) Integer fromType,
            @RequestParam(value = "startTime",required = false) String startTime,
            @RequestParam(value = "endTime",required = false) String endTime);

    /**
     * Same current-record query as above, but filtered by entity type rather than source type.
     */
    @GetMapping(value = "/feign/warningRecordByEntityType/now")
    Result<List<WarningRecordDTO>> getNowWarningRecordByEntityType(@RequestParam(value = "entityType",required = false) Integer entityType);

    /**
     * Fetches records for several entities in one request; the list is sent as entityIds.
     */
    @GetMapping(value = "/feign/warningRecord/warningRecordByIds")
    Result<List<WarningRecordDTO>> warningRecordByIds(@RequestParam(value = "entityIds",required = false) List<Long> entityIds, @RequestParam(value = "fromType",required = false) Integer fromType);


    @GetMapping(value = "/feign/warningRecord/warningRecordById")
    Result<List<WarningRecordDTO>> getWarningRecordById(@RequestParam(value = "entityId",required = false) Long entityId,@RequestParam(value = "fromType",required = false) Integer fromType);

    /**
     * A state change sent as GET; the reply is a raw Result, so callers get no typed payload back.
     */
    @GetMapping(value = "/feign/warningRecord/updateEventStatusById")
    Result updateEventStatusById(@RequestParam(value = "id",required = false) Long id);



    /**
     * Both identifiers are optional, so the server decides what happens when either one is absent.
     */
    @GetMapping(value = "/feign/warningRecord/endWarnByOffLine")
    Result endWarnByOffLine(@RequestParam(value = "entityId",required = false) Long entityId,@RequestParam(value = "entityType",required = false) Integer entityType);


    /**
     * Unlike most methods here, startTime and endTime are required, so a call without them is not
     * a valid request.
     */
    @GetMapping(value = "/feign/warningRecord/getVideoWarning")
    Result<List<WarningRecordDTO>> getVideoWarning(@RequestParam(value = "fromType",required = false) Integer fromType,
                                                   @RequestParam(value = "entityType",required = false) Integer entityType,
                                                   @RequestParam(value = "startTime") String startTime,
                                                   @RequestParam(value = "endTime") String endTime);


    /**
     * Narrows the video-style time-window query to a single entity id.
     */
    @GetMapping(value = "/feign/warningRecord/getWarnByIdAndTime")
    Result<List<WarningRecordDTO>> getWarnByIdAndTime(@RequestParam(value = "fromType",required = false) Integer fromType,
                                                             @RequestParam(value = "entityType",required = false) Integer entityType,
                                                             @RequestParam(value = "entityId",required = false) Long entityId,
                                                             @RequestParam(value = "startTime") String startTime,
                                                             @RequestParam(value = "endTime") String endTime);

    /**
     * The current-records query restricted to a single entity, with an optional source type.
     */
    @GetMapping(value = "/feign/warningRecordByFromType/nowById")
    Result<List<WarningRecordDTO>> getNowWarningRecordById(@RequestParam(value = "entityId",required = false) Long entityId,
                                                           @RequestParam(value = "fromType",required = false) Integer fromType);

}
