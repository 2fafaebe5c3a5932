/*
 * Declares HTTP calls to the basicinfo service for station running status and rain-station
 * monitoring items. Spring Cloud OpenFeign builds the implementation, and StationCallBack answers
 * when the fallback is triggered.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.StationStatusData;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.StationCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The target service is resolved by the name basicinfo. When a call fails over to StationCallBack,
 * its methods run instead, so callers should check the Result rather than assume data.
 */
@FeignClient(name = "basicinfo",
        fallback = StationCallBack.class)
public interface StationFeignApi {

    /**
     * 获取站点的运行状态
     * @return
     */
    @GetMapping("/feign/station/findStationStatus")
    Result<StationStatusData> findStationStatus(@RequestParam("typeList") List<Integer> typeList);

    /**
     * 查询所有雨量站监测项
     * @return
     */
    @GetMapping("/feign/station/findRainStation")
    Result<List<HydrologyStationDetail>> findRainStation();
}
