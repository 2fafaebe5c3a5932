/*
 * Declares a Feign client for station status and rain-station queries on the basicinfo service,
 * with StationCallBack as its fallback.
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
 * @Description: 站点
 */
@FeignClient(name = "basicinfo", fallback = StationCallBack.class)
public interface StationFeignApi {


    /**
     * Each integer in typeList becomes its own typeList query value. All of them are answered
     * together in one StationStatusData, not one result per type.
     */
    @GetMapping("/feign/station/findStationStatus")
    Result<StationStatusData> findStationStatus(@RequestParam("typeList") List<Integer> typeList);


    /**
     * 查询雨量站
     * @return
     */
    @GetMapping("/feign/station/findRainStation")
    Result<List<HydrologyStationDetail>> findRainStation();

}
