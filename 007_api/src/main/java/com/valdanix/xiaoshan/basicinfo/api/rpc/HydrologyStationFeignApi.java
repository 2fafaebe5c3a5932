/*
 * Declares a Feign client for station lookups served by the basicinfo service. Each method maps to
 * a GET path under /feign, sends its arguments as query parameters and returns the reply wrapped
 * in Result. List arguments go out as one repeated key per element. An optional argument that is
 * null is left out of the query string. getLocationByCodeType sends its codeType argument under
 * the key monitorType, not codeType. Renaming a path or key here has to be matched by the server.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.HydrologyStationCallback;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Calls resolve the service by the name basicinfo. When Feign's circuit-breaker support is
 * enabled, HydrologyStationCallback answers in place of a failed call.
 */
@FeignClient(name = "basicinfo", fallback = HydrologyStationCallback.class)
public interface HydrologyStationFeignApi {


    /**
     * 根据设备编码获取站点详情
     * @param deviceCode
     */
    @GetMapping("/feign/hydrology/getByDeviceCode")
    Result<HydrologyStationDetail> getByMonitorDeviceCode(@RequestParam("deviceCode") String deviceCode);

    /**
     * 根据设备类型编码获取监测项信息
     * @param entityType 站点类型
     * @return
     */
    @GetMapping(value = "/feign/monitorItem/getByEntityType")
    Result<List<MonitorItemDTO>> getMonitorItemByType(@RequestParam(value = "entityType", required = false) Integer entityType);

    /**
     * 更新站点的在线离线状态
     * @param id
     * @param isOnline
     * @return
     */
    @GetMapping(value = "/feign/hydrology/updateStationOnlineState")
    @ApiOperation("更新站点的在线离线状态")
    Result<Boolean> updateStationOnlineState(@RequestParam("id") Long id, @RequestParam("isOnline") Integer isOnline);


    /**
     * 根据监测类型查询站点信息
     * @param monitorType
     * @return
     */
    @GetMapping("/feign/hydrology/getLocationByMonitorType")
    Result<List<SiteLocationDTO>> getLocationInfoByType(@RequestParam(value = "monitorType",required = false) Integer monitorType);


    /**
     * 根据编号类型查询站点信息
     * @param codeType 监测类型
     * @param deviceCodes 编号
     * @return
     */
    @GetMapping("/feign/hydrology/getLocationByCodeType")
    Result<List<SiteLocationDTO>> getLocationByCodeType(@RequestParam(value = "monitorType",required = false) Integer codeType,@RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes);
}
