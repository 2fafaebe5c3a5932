/*
 * Exposes GET endpoints under /test that run the reporting and statistics jobs on demand instead
 * of waiting for their schedules. Each handler converts its request parameters into the type a job
 * expects, calls that job synchronously on the request thread and returns an empty success result.
 * Any exception from parsing or from a job propagates out of the handler rather than being
 * reported in the Result. The four injected jobs are the only state, and no endpoint relies on
 * another having run first.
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


    @ApiOperation("测试")
    @GetMapping("/test")
    public Result<Long> test() {
        // Runs the offline-station refresh job; the returned Result carries no value even though
        // its declared payload type is Long.
        stationOfflineJob.refreshStationOffline();
        return Result.newSuccess();
    }

    @GetMapping("/dayReport")
    @ApiOperation("天统计报表")
    public Result dayReport(@RequestParam("startDay") String startDay, @RequestParam("endDay") String endDay) {
        // Expands the range into day strings with DateUtils.getBetweenDays and regenerates one
        // daily report per day, in the order returned. Each string must match yyyy-MM-dd; a parse
        // failure stops the loop, but reports for earlier days have already been generated.
        List<String> days = DateUtils.getBetweenDays(startDay, endDay);
        for (String day : days) {
            // 日期格式化
            DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate date2 = LocalDate.parse(day, fmt);
            stationReportGenerateJob.generateDayReport(date2);
        }
        return Result.newSuccess();
    }


    @GetMapping("/weekReport")
    @ApiOperation("周统计报表")
    public Result weekReport(@RequestParam("endDayStr") String endDayStr) {
        // 日期格式化
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // endDayStr must be yyyy-MM-dd; the parsed day is the only input the weekly report job
        // receives.
        LocalDate date2 = LocalDate.parse(endDayStr, fmt);
        stationReportGenerateJob.generateWeekReport(date2);
        return Result.newSuccess();
    }

    @GetMapping("/monthReport")
    @ApiOperation("月统计报表")
    public Result monthReport(@RequestParam("endDayStr") String endDayStr) {
        // 日期格式化
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Same parsing as the weekly report; the parsed day is the job's only input for the
        // monthly report.
        LocalDate date2 = LocalDate.parse(endDayStr, fmt);
        stationReportGenerateJob.generateMonthReport(date2);
        return Result.newSuccess();
    }


    @GetMapping("/yearReport")
    @ApiOperation("年统计报表")
    public Result yearReport(@RequestParam("lastDayStr") String lastDayStr) {
        // 日期格式化
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // lastDayStr must be yyyy-MM-dd; the parsed day is the job's only input for the yearly
        // report.
        LocalDate date2 = LocalDate.parse(lastDayStr, fmt);
        stationReportGenerateJob.generateYearReport(date2);
        return Result.newSuccess();
    }



    @ApiOperation("水质日平均和日求和统计")
    @GetMapping("dayAvgSum")
    public Result dayAvg(@RequestParam("startTime") String startTime, @RequestParam("endTime") String endTime) {
        // The raw strings are passed straight through without parsing here, so their format is
        // whatever the job accepts.
        dataMonthAvgJob.generateData(startTime, endTime);
        return Result.newSuccess();
    }

    @ApiOperation("水质周平均统计")
    @GetMapping("weekAvg")
    public Result weekAvg(@RequestParam("startDay") LocalDate startDay, @RequestParam("endDay") LocalDate endDay) {
        // Unlike the other handlers, these dates are bound to LocalDate by Spring's
        // request-parameter conversion, not by an explicit yyyy-MM-dd formatter.
        dataMonthAvgJob.generateWeekAvgData(startDay, endDay);
        return Result.newSuccess();
    }

    @ApiOperation("水质月平均统计")
    @GetMapping("monthAvg")
    public Result monthAvg(@RequestParam("date") String date) {
        // 日期格式化
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate date2 = LocalDate.parse(date, fmt);

        // The parsed day is the only input the monthly average job receives.
        dataMonthAvgJob.generateMonthAvgData(date2);
        return Result.newSuccess();
    }

    @ApiOperation("水质年平均统计")
    @GetMapping("yearAvg")
    public Result yearAvg() {
        // Takes no parameters, so the job chooses its own period.
        dataMonthAvgJob.generateYearAvgData();
        return Result.newSuccess();
    }


    @GetMapping("yearSurface")
    public Result yearSurface() {
        fractureSurfaceMonthJob.saveFractureSurfaceYearData();
        return Result.newSuccess();
    }

    @GetMapping(value = "updHisAssertData")
    @ApiOperation(value = "同步大屏水质环境-水质整体评价数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "startTime",value = "时间戳为比如：2021-09-01 00:00:00 毫秒转的时间戳1630425600000")
    })
    public Result updHisAssertData(Long startTime){
        fractureSurfaceMonthJob.statisticFractureSurfaceMonthData(startTime);

        return Result.newSuccess();
    }
}
