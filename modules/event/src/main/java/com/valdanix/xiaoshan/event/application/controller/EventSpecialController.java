/*
 * Read-only endpoints under /eventSpecial feed an event disposal dashboard: map layer states, an
 * overview for the current month or year, a trend series, a distribution breakdown and an
 * optionally filtered event list. Each handler passes its single argument, if it has one, to the
 * matching EventSpecialService method and wraps the result in a success Result. No state is kept
 * here.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialDistributionDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialMapDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialOverviewDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialTrendDTO;
import com.valdanix.xiaoshan.event.application.service.EventSpecialService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "事件处置专题")
@RequestMapping("/eventSpecial")
public class EventSpecialController {

    @Resource
    private EventSpecialService eventSpecialService;

    @GetMapping("/map")
    @ApiOperation("图层状态")
    public Result<List<EventSpecialMapDTO>> map() {
        return Result.newSuccess(eventSpecialService.map());
    }

    @GetMapping("/overview/{type}")
    @ApiOperation("概览")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1当月2当年", required = true),
    })
    public Result<EventSpecialOverviewDTO> overview(@PathVariable(value = "type")Integer type) {
        return Result.newSuccess(eventSpecialService.overview(type));
    }

    @GetMapping("/trend")
    @ApiOperation("事件趋势")
    public Result<List<EventSpecialTrendDTO>> trend() {
        return Result.newSuccess(eventSpecialService.trend());
    }

    @GetMapping("/distribution")
    @ApiOperation("事件分布")
    public Result<List<EventSpecialDistributionDTO>> distribution() {
        return Result.newSuccess(eventSpecialService.distribution());
    }

    @GetMapping("/list")
    @ApiOperation("事件列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "事件类型 1河道 2公园绿化 3泵闸站 4路灯 5净水设施 6水电7桥梁8古建筑9其他", required = false),
    })
    public Result<List<EventSpecialDTO>> list(Integer type) {
        return Result.newSuccess(eventSpecialService.list(type));
    }
}
