/*
 * Maps each hydrology report endpoint to one of four report methods on the report service, passing
 * the validated JSON body straight through and wrapping the list in a success Result. Several
 * endpoints share a method: water and rain daily both call the daily report, water and rain
 * monthly both call the monthly report, and water yearly and rain month-by-year both call the
 * yearly report. Because only the request body is passed on, any water-versus-rain difference has
 * to come from fields in that body.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hms.api.dto.request.DataReportDailyRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.StatisticReportDTO;
import com.valdanix.xiaoshan.hms.application.service.HydrologyReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hydrologyReport")
@Api(tags="统计报表")
public class HydrologyReportController
{

    @Autowired
    private HydrologyReportService hydrologyReportService;

    @PostMapping("/waterReportDaily")
    @ApiOperation(value = "水情统计日报")
    public Result<List<StatisticReportDTO>> waterReportDaily(@Valid @RequestBody DataReportDailyRequestDTO req)
    {
        return Result.newSuccess(
            hydrologyReportService.reportDaily(req));
    }

    @PostMapping("/rainReportDaily")
    @ApiOperation(value = "雨情统计日报")
    public Result<List<StatisticReportDTO>> rainReportDaily(@Valid @RequestBody DataReportDailyRequestDTO req)
    {
        // Identical call to waterReportDaily; the URL alone does not tell the service which report
        // kind is wanted.
        return Result.newSuccess(
            hydrologyReportService.reportDaily(req));
    }

    @PostMapping("/waterReportMonthly")
    @ApiOperation(value = "水情统计月报")
    public Result<List<StatisticReportDTO>> waterReportMonthly(@Valid @RequestBody DataReportDailyRequestDTO req)
    {
        return Result.newSuccess(
            hydrologyReportService.reportMonthly(req));
    }

    @PostMapping("/rainReportMonthly")
    @ApiOperation(value = "雨情统计月报")
    public Result<List<StatisticReportDTO>> rainReportMonthly(@Valid @RequestBody DataReportDailyRequestDTO req)
    {
        return Result.newSuccess(
            hydrologyReportService.reportMonthly(req));
    }

    @PostMapping("/waterReportYearly")
    @ApiOperation(value = "水情统计年报")
    public Result<List<StatisticReportDTO>> waterReportYearly(@Valid @RequestBody DataReportDailyRequestDTO req)
    {
        return Result.newSuccess(
            hydrologyReportService.reportYearly(req));
    }
    
    @PostMapping("/rainReportDayYear")
    @ApiOperation(value = "雨情统计年报（逐日）")
    public Result<List<StatisticReportDTO>> rainReportDayYear(@Valid @RequestBody DataReportDailyRequestDTO req)
    {
        // The only endpoint that reaches rainReportDayYear; every other yearly URL goes to
        // reportYearly.
        return Result.newSuccess(
            hydrologyReportService.rainReportDayYear(req));
    }
    
    @PostMapping("/rainReportMonthYear")
    @ApiOperation(value = "雨情统计年报（逐月）")
    public Result<List<StatisticReportDTO>> rainReportMonthYear(@Valid @RequestBody DataReportDailyRequestDTO req)
    {
        // Routes to the same method as waterReportYearly, not to rainReportDayYear.
        return Result.newSuccess(
            hydrologyReportService.reportYearly(req));
    }
}
