/*
 * Declares the Feign client for water quality station data in the ewc service. It fetches one
 * station by objectid, returns the full station list, and updates a station's warning state.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WaterQualityStationDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.WaterQualityCallBack;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The lower-case objectid query name must match what the ewc endpoint reads, and failed calls go
 * to WaterQualityCallBack.
 */
@FeignClient(name = "ewc", fallback = WaterQualityCallBack.class)
public interface WaterQualityFeignClient {

    /**
     * 水质监测站信息详情
     */
    @GetMapping(value = "/feign/waterQualityStation/detail")
    Result<WaterQualityStationDTO> detail(@RequestParam("objectid") Long objectid);

    /**
     * 水质监测站信息列表
     */
    @GetMapping(value = "/feign/waterQualityStation/findList")
    Result<List<WaterQualityStationDTO>> findList();

    /**
     * 更新报警状态
     */
    @GetMapping(value = "/feign/waterQualityStation/updateWarnState")
    Result<Boolean> updateWarnState(@RequestParam("objectid") Long objectid);
}
