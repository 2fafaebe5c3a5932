/*
 * Fallback for HydrologyStationFeignApi. Its eight methods cover lookups by device code, monitor
 * type, id and area, location queries, and an online-state update. Each returns the shared failure
 * Result from AbstractClientCallback without reading its arguments.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class HydrologyStationCallback extends AbstractClientCallback implements HydrologyStationFeignApi {

    @Override
    public Result<HydrologyStationDetail> getByMonitorDeviceCode(String deviceCode) {
        return callbackResult;
    }

    @Override
    public Result<List<MonitorItemDTO>> getMonitorItemByType(Integer entityType) {
        return callbackResult;
    }

    /**
     * Nothing here applies or records the online-state update. The caller only gets a failed
     * Result and must retry on its own if the change matters.
     */
    @Override
    public Result<Boolean> updateStationOnlineState(Long id, Integer isOnline) {
        return callbackResult;
    }

    @Override
    public Result<List<SiteLocationDTO>> getLocationInfoByType(Integer monitorType, Integer areaId) {
        return callbackResult;
    }

    @Override
    public Result<List<SiteLocationDTO>> getLocationByCodeType(Integer monitorType, List<String> siteCode) {
        return callbackResult;
    }

    @Override
    public Result<List<HydrologyStationPageDTO>> findList(@RequestParam(value = "areaId", required = false) Long areaId) {
        return callbackResult;
    }

    @Override
    public Result<HydrologyStationPageDTO> selectById(Long id) {
        return callbackResult;
    }

    @Override
    public Result<List<HydrologyStationDetail>> getByIds(List<Long> ids, String monitorType) {
        return callbackResult;
    }
}
