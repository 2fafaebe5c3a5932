/*
 * Declares a Spring Cloud OpenFeign client for hydrology stations and their monitor items on the
 * "basicinfo" service, with HydrologyStationCallback registered as its fallback. Each abstract
 * method is a GET under /feign/hydrology or /feign/monitorItem, with every argument sent as a
 * query parameter and each reply wrapped in Result. The one default method builds no request
 * itself; it forwards to a mapped method.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.HydrologyStationCallback;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 水文监测点 feign接口类
 */
@FeignClient(name = "basicinfo",fallback = HydrologyStationCallback.class)
public interface HydrologyStationFeignApi {

    /**
     * 根据设备编码查询水文站详情
     */
    @GetMapping("/feign/hydrology/getByDeviceCode")
    Result<HydrologyStationDetail> getByMonitorDeviceCode(@RequestParam("deviceCode") String deviceCode);

    /**
     * With entityType left null, the optional parameter carries no type, and the service decides
     * what that means.
     */
    @GetMapping("/feign/monitorItem/getByEntityType")
    Result<List<MonitorItemDTO>> getMonitorItemByType(@RequestParam(value = "entityType", required = false) Integer entityType);

    /**
     * The online state change goes out as id and isOnline query parameters on a GET; both are
     * required, so neither may be null.
     */
    @ApiOperation(value = "更新站点的在线离线状态")
    @GetMapping("/feign/hydrology/updateStationOnlineState")
    Result<Boolean> updateStationOnlineState(@RequestParam("id") Long id, @RequestParam("isOnline") Integer isOnline);

    /**
     * Both filters are optional; the one-argument default below reuses this mapping with areaId
     * set to null.
     */
    @GetMapping("/feign/hydrology/getLocationByMonitorType")
    Result<List<SiteLocationDTO>> getLocationInfoByType(@RequestParam(value = "monitorType", required = false) Integer monitorType,
                                                        @RequestParam(value = "areaId", required = false) Integer areaId);

    /**
     * Same as the two-argument form, for every area.
     */
    default Result<List<SiteLocationDTO>> getLocationInfoByType(Integer monitorType) {
        // Calls the two-argument form on this proxy, so the request, and any fallback, goes
        // through that mapped method.
        return getLocationInfoByType(monitorType, null);
    }

    /**
     * Feign sends a list query parameter as repeated deviceCodes values, for example
     * deviceCodes=a&deviceCodes=b for a two-element list.
     */
    @GetMapping("/feign/hydrology/getLocationByCodeType")
    Result<List<SiteLocationDTO>> getLocationByCodeType(@RequestParam(value = "monitorType", required = false) Integer monitorType,
                                                        @RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes);

    /**
     * Here areaId is a Long, while getLocationInfoByType takes it as an Integer; it is optional in
     * both.
     */
    @GetMapping("/feign/hydrology/findList")
    Result<List<HydrologyStationPageDTO>> findList(@RequestParam(value = "areaId", required = false) Long areaId);

    /**
     * 根据id查询水文站点
     */
    @GetMapping("/feign/hydrology/selectById")
    Result<HydrologyStationPageDTO> selectById(@RequestParam("id") Long id);

    /**
     * 根据id列表与监测类型查询水文站点
     */
    @GetMapping("/feign/hydrology/getByIds")
    Result<List<HydrologyStationDetail>> getByIds(@RequestParam(value = "ids", required = false) List<Long> ids,
                                                  @RequestParam(value = "monitorType", required = false) String monitorType);
}
