/*
 * Serves the overview dashboard's pump and gate station data through read-only GET endpoints under
 * /overView. Every handler forwards its bound query parameters unchanged to the injected
 * OverViewService and wraps the return value in Result.newSuccess. The controller therefore keeps
 * no state and needs no particular call order. Nothing here catches exceptions, so a failure in
 * the service propagates out of the handler rather than becoming a failed Result.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateMapStatus;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateOverViewData;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDataDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDataLine;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDeviceStatus;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.StationStatusTotal;
import com.valdanix.xiaoshan.spsms.application.service.OverViewService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/overView")
@Api(tags = "总览-泵闸站部分")
public class OverViewController {
    @Resource
    private OverViewService overViewService;

    @GetMapping("/realData")
    @ApiOperation("泵闸站实时监测")
    public Result<List<PumpGateOverViewData>> realData() {
        // Takes no parameters, so the service alone decides which stations appear in the returned
        // list.
        return Result.newSuccess(overViewService.realData());
    }

    @GetMapping("/realDataDetail")
    @ApiOperation("泵闸站实时信息弹窗")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "泵闸站ID"),
            @ApiImplicitParam(name = "type", value = "泵闸站：8 闸站： 9")
    })
    public Result<PumpGateRealDataDetail> realDataDetail(@RequestParam("entityId") Long entityId, @RequestParam("type") Integer type) {
        // Both entityId and type are required by the @RequestParam default, so Spring rejects a
        // request missing either one before the service runs. Type is not checked here against the
        // documented values 8 and 9.
        return Result.newSuccess(overViewService.realDataDetail(entityId, type));
    }

    @GetMapping("/realDataLineDetail")
    @ApiOperation("泵闸站实时信息弹窗-折线图")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "泵闸站ID"),
            @ApiImplicitParam(name = "type", value = "泵闸站：8 闸站： 9")
    })
    public Result<List<PumpGateRealDataLine>> realDataLineDetail(@RequestParam("entityId") Long entityId,
                                                                 @RequestParam("startTime") LocalDateTime startTime,
                                                                 @RequestParam("endTime") LocalDateTime endTime,
                                                                 @RequestParam("type") Integer type) {
        // startTime and endTime are also required and are bound as LocalDateTime. They are
        // forwarded as given, with no check here that startTime comes before endTime or that the
        // range is limited.
        return Result.newSuccess(overViewService.realDataLineDetail(entityId, startTime, endTime, type));
    }

    @GetMapping("/realDataStatusDetail")
    @ApiOperation("泵闸站实时信息弹窗-设备状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "泵闸站ID"),
            @ApiImplicitParam(name = "type", value = "泵闸站：8 闸站： 9")
    })
    public Result<PumpGateRealDeviceStatus> realDataStatusDetail(@RequestParam("entityId") Long entityId, @RequestParam("type") Integer type) {
        // Uses the same entityId and type contract as realDataDetail, but returns the device
        // status view instead of measured values.
        return Result.newSuccess(overViewService.realDataStatusDetail(entityId, type));
    }

    @GetMapping("/pumpGateMap")
    @ApiOperation("泵闸站大屏地图")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "泵闸站：8 闸站： 9")
    })
    public Result<List<PumpGateMapStatus>> pumpGateMap(@RequestParam("type") Integer type) {
        // Only type selects the stations. A missing type is rejected, while an undocumented value
        // such as 7 is passed through to the service unchanged.
        return Result.newSuccess(overViewService.pumpGateMap(type));
    }

    @GetMapping("/onLineStatistic")
    @ApiOperation("泵闸站状态统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "泵闸站：8 闸站： 9")
    })
    public Result<StationStatusTotal> onLineStatistic(@RequestParam("type") Integer type) {
        // Returns one StationStatusTotal aggregate for the given type rather than a per-station
        // list.
        return Result.newSuccess(overViewService.onLineStatistic(type));
    }

}
