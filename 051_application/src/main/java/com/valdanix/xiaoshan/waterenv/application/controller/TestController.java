/*
 * Exposes GET endpoints under /test that run scheduled-job work on demand: daily, weekly, monthly
 * and yearly station reports, day, week, month and year averages, surface statistics, and the
 * station offline refresh. Handlers that take a date string parse it as yyyy-MM-dd and pass the
 * LocalDate to the job. Others hand their parameters to the job unchanged. Every handler returns
 * an empty success Result, and none depends on another having run first. The four job beans are
 * injected with @Resource, and this class keeps no state of its own.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.waterenv.application.job.DataMonthAvgJob;
import com.valdanix.xiaoshan.waterenv.application.job.FractureSurfaceMonthJob;
import com.valdanix.xiaoshan.waterenv.application.job.StationOfflineJob;
import com.valdanix.xiaoshan.waterenv.application.job.StationReportGenerateJob;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
public class TestController {

    @Resource
    private StationReportGenerateJob stationReportGenerateJob;
    @Resource
    private DataMonthAvgJob dataMonthAvgJob;
    @Resource
    private FractureSurfaceMonthJob fractureSurfaceMonthJob;
    @Resource
    private StationOfflineJob stationOfflineJob;

    @ApiOperation(value = "测试")
    @GetMapping("/test")
    public Result<Long> test() {
        // Despite the endpoint name, this runs the station offline refresh, and the Result<Long>
        // it returns carries no value.
        stationOfflineJob.refreshStationOffline();
        return Result.newSuccess();
    }

    @GetMapping("/dayReport")
    public Result dayReport(@RequestParam("startDay") String startDay, @RequestParam("endDay") String endDay) {
        // The loop parses each string this utility returns, so each element must be in yyyy-MM-dd
        // form. If LocalDate.parse throws DateTimeParseException, the days already generated stay
        // generated and the rest are skipped.
        List<String> days = DateUtils.getBetweenDays(startDay, endDay);
        for (String day : days) {
            // 这里把String类型的时间转换为LocalDate
            DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // One day report is generated per parsed day, in the order the list holds them.
            LocalDate date2 = LocalDate.parse(day, fmt);
            stationReportGenerateJob.generateDayReport(date2);
        }
        return Result.newSuccess();
    }

    @GetMapping("/weekReport")
    public Result weekReport(@RequestParam("endDayStr") String endDayStr) {
        // 这里把String类型的时间转换为LocalDate
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Input such as "2021/09/01" fails parsing here and rejects the request before the job is
        // called; the parsed date is handed over as the week's end day.
        LocalDate date2 = LocalDate.parse(endDayStr, fmt);
        stationReportGenerateJob.generateWeekReport(date2);
        return Result.newSuccess();
    }

    @GetMapping("/monthReport")
    public Result monthReport(@RequestParam("endDayStr") String endDayStr) {
        // 这里把String类型的时间转换为LocalDate
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate date2 = LocalDate.parse(endDayStr, fmt);
        // The same yyyy-MM-dd parse rule applies, and the parsed date is passed as the end day for
        // the month report.
        stationReportGenerateJob.generateMonthReport(date2);
        return Result.newSuccess();
    }

    @GetMapping("/yearReport")
    public Result yearReport(@RequestParam("lastDayStr") String lastDayStr) {
        // 这里把String类型的时间转换为LocalDate
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate date2 = LocalDate.parse(lastDayStr, fmt);
        // The same parse rule applies, and the parsed date is handed to the yearly report job.
        stationReportGenerateJob.generateYearReport(date2);
        return Result.newSuccess();
    }


    @GetMapping("dayAvg")
    public Result dayAvg(@RequestParam("startDay") String startDay, @RequestParam("endDay") String endDay) {
        // Unlike dayReport, the raw strings go to the job unparsed, so any format checking happens
        // inside the job.
        dataMonthAvgJob.generateData(startDay, endDay);
        return Result.newSuccess();
    }

    @GetMapping("weekAvg")
    public Result weekAvg(@RequestParam("startDay") LocalDate startDay, @RequestParam("endDay") LocalDate endDay) {
        // Spring converts both query strings to LocalDate before this method runs, so a value it
        // cannot convert fails the request and the job is never called.
        dataMonthAvgJob.generateWeekAvgData(startDay, endDay);
        return Result.newSuccess();
    }

    @GetMapping("monthAvg")
    public Result monthAvg(@RequestParam("date") String date) {
        // 这里把String类型的时间转换为LocalDate
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // The date is parsed with the same yyyy-MM-dd pattern as the report endpoints before the
        // month-average job receives it.
        LocalDate date2 = LocalDate.parse(date, fmt);
        dataMonthAvgJob.generateMonthAvgData(date2);
        return Result.newSuccess();
    }

    @GetMapping("yearAvg")
    public Result yearAvg() {
        // No input is taken, so the job alone decides which period it averages.
        dataMonthAvgJob.generateYearAvgData();
        return Result.newSuccess();
    }

    @GetMapping("yearSurface")
    public Result yearSurface() {
        // No input is taken either; the job picks the period for the yearly surface data itself.
        fractureSurfaceMonthJob.saveFractureSurfaceYearData();
        return Result.newSuccess();
    }

    @GetMapping("updHisAssertData")
    @ApiOperation(value = "同步大屏水质环境-水质整体评价数据")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "startTime", value = "时间戳为比如：2021-09-01 00:00:00 毫秒转的时间戳1630425600000")}
    )
    public Result updHisAssertData(Long startTime) {
        fractureSurfaceMonthJob.statisticFractureSurfaceMonthData(startTime);
        return Result.newSuccess();
    }
}
