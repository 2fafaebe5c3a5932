/*
 * Exposes read-only endpoints for the water diversion topic: overview, routes, real-time list,
 * volume and duration statistics, ranking, a generalized map and real-time flow directions. Each
 * endpoint calls one WaterDiversionSpecialService method and wraps the result with
 * Result.newSuccess. Only statistic changes its input, by supplying a default type; the injected
 * service is the only shared state.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.ConceptionMapDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.FlowDirectionDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDLMapDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDOrderDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDOverviewDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDRealDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDStatisticDTO;
import com.valdanix.xiaoshan.spsms.application.service.WaterDiversionSpecialService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/waterDiversionSpecial")
@Api(tags = "引配水专题")
public class WaterDiversionSpecialController {

    @Resource
    private WaterDiversionSpecialService waterDiversionSpecialService;

    @GetMapping("/overview")
    @ApiOperation("概览")
    public Result<WDOverviewDTO> overview() {
        return Result.newSuccess(waterDiversionSpecialService.overview());
    }

    @GetMapping("/lines")
    @ApiOperation("查询引配水路线")
    @ApiImplicitParams({
            // The type parameter is optional here, and a missing value is passed to the service as
            // null, which the documentation describes as querying every route.
            @ApiImplicitParam(name = "类型", value = "0 内部引配水 1外部引配水 不传就查询所有 （注意返回名称、id、是否正在引配水）"),
    })
    public Result<List<WDLMapDTO>> lines(Integer type) {
        return Result.newSuccess(waterDiversionSpecialService.lines(type));
    }

    @GetMapping("/realList")
    @ApiOperation("查询引配水实时数据列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "类型", value = "0 内部引配水 1外部引配水", required = true)
    })
    public Result<List<WDRealDTO>> realList(@RequestParam("type") @NotNull Integer type) {
        return Result.newSuccess(waterDiversionSpecialService.realList(type));
    }

    @GetMapping("/statistic")
    @ApiOperation("引配水水量、时长统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "类型", value = "0 内部引配水 1外部引配水", required = true)
    })
    public Result<WDStatisticDTO> statistic(Integer type) {
        // Although the documentation marks type as required, the binding is optional. A missing
        // value falls back to 1, documented as external diversion.
        if (type == null) {
            type = 1;
        }
        return Result.newSuccess(waterDiversionSpecialService.statistic(type));
    }

    @GetMapping("/order")
    @ApiOperation("引配水排名")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "类型", value = "1日 2月 3 年")
    })
    public Result<List<WDOrderDTO>> order(Integer type) {
        // In this endpoint the type codes mean 1 day, 2 month and 3 year. They are forwarded
        // unchanged, null included.
        return Result.newSuccess(waterDiversionSpecialService.order(type));
    }

    @GetMapping("/conceptionMap")
    @ApiOperation("概化图")
    public Result<List<ConceptionMapDTO>> conceptionMap() {
        return Result.newSuccess(waterDiversionSpecialService.conceptionMap());
    }

    @GetMapping("/realDirection")
    @ApiOperation("实时流向")
    public Result<List<FlowDirectionDTO>> realDirection() {
        // The route name realDirection maps to the service's realFlowDirection method.
        return Result.newSuccess(waterDiversionSpecialService.realFlowDirection());
    }

}
