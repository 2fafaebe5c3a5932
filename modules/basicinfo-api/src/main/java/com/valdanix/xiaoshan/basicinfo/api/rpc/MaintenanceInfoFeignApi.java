/*
 * Declares a Feign client for maintenance records on the basicinfo service. Records can be queried
 * by related object, by related type, by date range or by organisation. Dates travel as plain
 * strings, so their format is whatever the server parses, and nothing here checks it.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.MaintenanceInfoCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "basicinfo", fallback = MaintenanceInfoCallback.class)
public interface MaintenanceInfoFeignApi {

    /**
     * relateId is required. orgId may be null, and then it is left out of the request.
     */
    @GetMapping("/feign/maintenanceInfo/getByRelateId")
    Result<List<MaintenanceInfoResponse>> getByRelateId(@RequestParam("relateId") Long relateId, @RequestParam(value = "orgId", required = false) Long orgId);

    /**
     * relateType is a list sent as repeated keys. A null list sends no type filter.
     */
    @GetMapping("/feign/maintenanceInfo/getByRelateType")
    Result<List<MaintenanceInfoResponse>> getByRelateType(@RequestParam(name = "relateType", required = false) List<Integer> relateType);

    /**
     * startDate is required and endDate is optional, so leaving endDate null sends an open-ended
     * range.
     */
    @GetMapping("/feign/maintenanceInfo/getByTypeDate")
    Result<List<MaintenanceInfoResponse>> getByTypeDate(@RequestParam(name = "relateType", required = false) List<Integer> relateType, @RequestParam(name = "startDate") String startDate, @RequestParam(name = "endDate", required = false) String endDate);

    /**
     * 根据行政区域查询养护信息
     *
     * @param orgId 行政区域id
     * @param type
     * @return
     */
    @GetMapping("/feign/maintenanceInfo/getByOrgId")
    Result<List<MaintenanceInfoResponse>> getByOrgId(@RequestParam(value = "orgId", required = false) Long orgId, @RequestParam(value = "type", required = false) List<Integer> type);

    /**
     * 根据行政单位和时间获取养护信息列表
     * @param orgIds
     * @param startDate
     * @return
     */
    @GetMapping("/feign/maintenanceInfo/getByOrgIdAndDate")
    Result<List<MaintenanceInfoResponse>> getByOrgIdAndDate(@RequestParam(value = "orgIds", required = false) List<Long> orgIds, @RequestParam("startDate") String startDate
            , @RequestParam(name = "endDate", required = false) String endDate);
}
