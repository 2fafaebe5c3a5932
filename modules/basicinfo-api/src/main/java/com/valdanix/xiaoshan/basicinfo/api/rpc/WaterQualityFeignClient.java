/*
 * Declares a Spring Cloud OpenFeign client that calls the water quality station endpoints of the
 * "basicinfo" service over HTTP GET and returns each reply wrapped in Result.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.WaterQualityCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Failed calls are answered by WaterQualityCallBack, which must be a Spring bean implementing this
 * interface.
 */
@FeignClient(value = "basicinfo",fallback = WaterQualityCallBack.class)
public interface WaterQualityFeignClient {

    @GetMapping(value = "/feign/waterQualityStation/findList")
    Result<List<WaterQualityStationDTO>> findList();


    /**
     * The ID is sent as the lowercase query parameter "objectid", and the server must bind that
     * exact name.
     */
    @GetMapping(value = "/feign/waterQualityStation/updateWarnState")
    Result<Boolean> updateWarnState(@RequestParam("objectid") Long objectId);

    /**
     * 详情
     */
    @GetMapping(value = "/feign/waterQualityStation/detail")
    Result<WaterQualityStationDTO> detail(@RequestParam("objectid") Long id);
}
