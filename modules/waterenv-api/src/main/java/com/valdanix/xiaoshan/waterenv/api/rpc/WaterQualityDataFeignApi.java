/*
 * Feign client for the waterenv service's water-quality monitoring endpoints. It gives historical
 * data lines for one entity over a date range and real-time readings for a list of devices. When a
 * call fails, WaterQualityDataCallBack supplies the result instead.
 */
package com.valdanix.xiaoshan.waterenv.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.response.QualityDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataLine;
import com.valdanix.xiaoshan.waterenv.api.rpc.callback.WaterQualityDataCallBack;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 *   WaterQualityDataFeignApi
 * 与水质监测相关的远程接口
 **/
@FeignClient(name = "waterenv", fallback = WaterQualityDataCallBack.class)
public interface WaterQualityDataFeignApi {

    /**
     * Both dates go over as plain strings, unchanged, so their format must be one the server
     * endpoint accepts.
     */
    @GetMapping(value = "/feign/waterQualityData/getHisData")
    Result<List<WaterRealDataLine>> getHisData(
            @RequestParam("entityId") Long entityId,
            @RequestParam("startDate") String startDate,
            @RequestParam("endDate") String endDate);

    /**
     * deviceCodes is optional and may be left null, in which case the request carries no
     * deviceCodes parameter.
     */
    @GetMapping(value = "/feign/waterQualityData/getRealData")
    Result<List<QualityDataDTO>> getRealData(@RequestParam(value = "deviceCodes", required = false) List<String> deviceCodes);
}
