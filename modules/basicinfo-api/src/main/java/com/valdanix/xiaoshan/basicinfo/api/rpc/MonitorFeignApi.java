/*
 * Declares a Feign client for monitor-item lookups on the basicinfo service, with MonitorCallback
 * as its fallback. Items can be looked up by entity type, by site ids, by device codes or by
 * parameter type ids.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.MonitorCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description: 监测项
 */
@FeignClient(name = "basicinfo", fallback = MonitorCallback.class)
public interface MonitorFeignApi {

    /**
     * 根据监测数据类型查询监测项
     *
     * @param entityType
     * @return
     */
    @GetMapping("/feign/monitor/getMonitorItem")
    Result<List<MonitorItemDTO>> getByType(@RequestParam(name = "entityType", required = false) Integer entityType);

    /**
     * entityType is required here. siteIds is optional, and when it is null the request carries
     * only the type.
     */
    @GetMapping(value = "/feign/monitor/getMonitorItemBySiteId")
    Result<List<MonitorItemDTO>> getMonitorItemBySiteId(
            @RequestParam(name = "entityType") Integer entityType,
            @RequestParam(name = "siteIds", required = false) List<Long> siteIds);

    /**
     * Both filters are optional lists. Each element goes out as a repeated entityType or codes
     * key, and a null list drops its key entirely.
     */
    @GetMapping(value = "/feign/monitor/getMonitorItemByCode")
    Result<List<MonitorItemDTO>> getMonitorItemByCode(
            @RequestParam(name = "entityType", required = false) List<Integer> entityType,
            @RequestParam(name = "codes", required = false) List<String> codes);

    /**
     * 根据检测参数id查询监测项
     * @param paramTypeIds
     * @return
     */
    @GetMapping(value = "/feign/monitor/getMonitorItemByParamTypeId")
    Result<List<MonitorItemDTO>> getMonitorItemByParamTypeId(@RequestParam(name = "paramTypeIds") List<Long> paramTypeIds);
}
