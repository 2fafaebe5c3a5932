/*
 * Acts as the fallback for both WaterQualityFeignApi and WaterQualityFeignClient, so one Spring
 * component implements the methods of both interfaces. Every override ignores its arguments and
 * returns the callbackResult field inherited from AbstractClientCallback. A method added to either
 * interface must be added here as well.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationCodeDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignClient;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 水质站 feign 降级回调
 **/
@Component
public class WaterQualityCallBack extends AbstractClientCallback implements WaterQualityFeignApi, WaterQualityFeignClient {
    @Override
    public Result<List<WaterQualityStationDTO>> findList() {
        return callbackResult;
    }

    @Override
    public Result<List<WaterQualityStationDTO>> findListByName(String name, Integer areaId) {
        return callbackResult;
    }

    @Override
    public Result<List<WaterQualityStationDTO>> listByDeviceCode(String deviceCode) {
        return callbackResult;
    }

    /**
     * The online state is not changed; the caller gets the shared callbackResult back as its
     * Result<Boolean>.
     */
    @Override
    public Result<Boolean> updateStationOnlineState(Long id, Integer isOnline) {
        return callbackResult;
    }

    @Override
    public Result<WaterQualityStationDetail> queryDetailById(Long id) {
        return callbackResult;
    }

    @Override
    public Result<WaterQualityStationCodeDetail> queryDeviceCodeById(Long id) {
        return callbackResult;
    }

    /**
     * This no-argument getLocationInfoByType belongs to the interfaces this class implements, not
     * to the two-argument method on the hydrology client.
     */
    @Override
    public Result<List<SiteLocationDTO>> getLocationInfoByType() {
        return callbackResult;
    }

    /**
     * Both code lists are ignored, so null or empty lists give the same reply.
     */
    @Override
    public Result<List<WaterQualityStationDTO>> findListByCode(List<String> siteCodes, List<String> deviceCodes) {
        return callbackResult;
    }

    @Override
    public Result<List<WaterQualityStationDTO>> getList(Long areaId) {
        return callbackResult;
    }

    /**
     * Declared with a raw Result, so the same callbackResult is returned with no element type.
     */
    @Override
    public Result updateStationWarnState(Long id, Integer warnState) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> updateWarnState(Long objectId) {
        return callbackResult;
    }

    /**
     * Like every other method here, it returns the shared callbackResult whatever the id.
     */
    @Override
    public Result<WaterQualityStationDTO> detail(Long id) {
        return callbackResult;
    }
}
