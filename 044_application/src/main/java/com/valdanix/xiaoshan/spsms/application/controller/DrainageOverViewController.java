/*
 * Exposes read-only GET endpoints for the drainage overview screen. Each one hands off straight to
 * DrainageOverViewService and wraps the return value with Result.newSuccess. The controller keeps
 * no state beyond the injected service, so the endpoints are independent and can be called in any
 * order. Only stationStatus takes input: a list of station type codes, passed on unchanged.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.StationStatusData;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.AreaWaterLevelData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.DrainageEncirclementData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.GeneralViewDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.PumpGateRealData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.PumpGateWaterLevelData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.RainFallData;
import com.valdanix.xiaoshan.spsms.application.service.DrainageOverViewService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 排涝总览
 */
@RestController
@RequestMapping(value = "/drainageOverView")
@Api(tags = "排涝总览")
public class DrainageOverViewController {

    @Resource
    private DrainageOverViewService drainageOverViewService;

    @GetMapping("/generalView")
    @ApiOperation(value = "防汛排涝概览")
    public Result<GeneralViewDTO> generalView() {
        // Takes no parameters, so the summary is whatever the service builds without any
        // caller-supplied filter.
        return Result.newSuccess(drainageOverViewService.generalView());
    }

    @GetMapping("/drainageEncirclementData")
    @ApiOperation(value = "排涝包围圈实时信息")
    public Result<List<DrainageEncirclementData>> drainageEncirclementData() {
        return Result.newSuccess(drainageOverViewService.drainageEncirclementData());
    }

    @GetMapping("/pumpGateStationRealData")
    @ApiOperation(value = "泵闸站实时监测")
    public Result<List<PumpGateRealData>> pumpGateStationRealData() {
        // Returns a list rather than a single DTO. An empty list from the service is still wrapped
        // through newSuccess.
        return Result.newSuccess(drainageOverViewService.pumpGateStationRealData());
    }

    @GetMapping("/areaWaterLevel")
    @ApiOperation(value = "片区水位")
    public Result<List<AreaWaterLevelData>> areaWaterLevel() {
        return Result.newSuccess(drainageOverViewService.areaWaterLevel());
    }

    @GetMapping("/pumpGateWaterLevel")
    @ApiOperation(value = "水文监测 - 泵闸站水位")
    public Result<List<PumpGateWaterLevelData>> pumpGateWaterLevel() {
        return Result.newSuccess(drainageOverViewService.pumpGateWaterLevel());
    }

    @GetMapping("/rainFallData")
    @ApiOperation(value = "水文监测 - 雨量")
    public Result<List<RainFallData>> rainFallData(){
        return Result.newSuccess(drainageOverViewService.rainFallData());
    }

    @GetMapping("/stationStatus")
    @ApiOperation(value = "监测站点在线状态")
    @ApiImplicitParams({@ApiImplicitParam(name = "typeList", value = "2:水质、3:水位、4:雨量、5:流量、8:泵闸站、9:闸站")})
    public Result<StationStatusData> stationStatus(@RequestParam("typeList") List<Integer> typeList){
        // typeList is a required query parameter, so Spring rejects a request without it before
        // this line runs. A repeated or comma-separated value such as typeList=3,4 binds to [3,
        // 4]. The codes are forwarded unchecked, so an unlisted code reaches the service as is.
        return Result.newSuccess(drainageOverViewService.stationStatus(typeList));
    }

}
