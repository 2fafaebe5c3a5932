/*
 * Declares the remote interface other services use to store, page, list and fetch warning records
 * held by the ewc service, link a record to an event, and query counts and the latest entry.
 * Spring Cloud OpenFeign generates the implementation at runtime. It turns each method into an
 * HTTP call under feign/warningRecord and decodes the reply into a Result. If a call fails while
 * fallbacks are enabled, WarningRecordFallCallback answers in its place.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordPageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.WarningRecordFallCallback;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Targets the service registered as ewc. The fallback class is looked up as a Spring bean, so it
 * must implement this interface and be a component.
 */
@FeignClient(name = "ewc", fallback = WarningRecordFallCallback.class)
public interface WarningRecordApi {
    /**
     * 新增
     */
    @PostMapping(value = "feign/warningRecord/save")
    Result<Long> save(@RequestBody @Valid WarningRecordDTO req);

    /**
     * 批量新增
     */
    @PostMapping(value = "feign/warningRecord/batchSave")
    Result<Boolean> batchSave(@RequestBody @Valid List<WarningRecordDTO> req);

    /**
     * 分页
     */
    @GetMapping(value = "feign/warningRecord/page")
    Result<Page<WarningRecordDTO>> page(@RequestBody WarningRecordPageRequest req);

    /**
     * 列表
     */
    @GetMapping(value = "feign/warningRecord/list")
    Result<List<WarningRecordDTO>> list(@RequestBody WarningRecordListRequest req);


    @GetMapping(value = "feign/warningRecord/detail")
    Result<WarningRecordDTO> detail(@RequestParam("id") Long id);


    @GetMapping(value = "feign/warningRecord/addEvent")
    Result<Boolean> addEvent(@RequestParam("warningRecordId") Long warningRecordId,@RequestParam("eventId") Long eventId);

    @GetMapping("feign/warningRecord/lastDataByInfoId")
    Result<WarningRecordDTO> lastDataByInfoId(@RequestParam("infoId") Long infoId);

    /**
     * The type argument is sent under the query name riverId, so the server binds it by that name
     * and not by the Java parameter name.
     */
    @GetMapping("feign/warningRecord/getCountByRiverId")
    Result<Double> getCountByRiverId(@RequestParam("objectId") Long objectId, @RequestParam("riverId") Integer type);

    /**
     * start and end are forwarded as raw strings, with no local parsing or checking.
     */
    @GetMapping("feign/warningRecord/findOneByTime")
    Result<Integer> findOneByTime(@RequestParam("infoId") Long infoId, @RequestParam("start") String start, @RequestParam("end") String end);
}
