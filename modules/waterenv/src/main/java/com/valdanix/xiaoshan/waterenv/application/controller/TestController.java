/*
 * Gives HTTP entry points for running job methods on demand: report generation, daily, weekly,
 * monthly and yearly averages, section statistics, the offline refresh and external water-quality
 * pulls. Each endpoint parses its date arguments if it has any, then calls job methods directly.
 * It returns an empty success Result once they return, and any exception from a job propagates to
 * the caller. The controller holds only the injected job beans.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.waterenv.application.job.DataMonthAvgJob;
import com.valdanix.xiaoshan.waterenv.application.job.FractureSurfaceMonthJob;
import com.valdanix.xiaoshan.waterenv.application.job.StationOfflineJob;
import com.valdanix.xiaoshan.waterenv.application.job.StationReportGenerateJob;
import com.valdanix.xiaoshan.waterenv.application.job.WaterQualityDataJob;
import com.valdanix.xiaoshan.waterenv.application.job.YunLiWaterQualityDataJob;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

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
    private WaterQualityDataJob waterQualityDataJob;
    @Resource
    private StationOfflineJob stationOfflineJob;
    @Resource
    private YunLiWaterQualityDataJob yunLiWaterQualityDataJob;

    @ApiOperation("测试")
    @GetMapping("/test")
    public Result<Long> test(){

        // Only the offline-station refresh runs; the Long type parameter of the Result is never
        // filled, so the response carries no data.
        stationOfflineJob.refreshStationOffline();

        return Result.newSuccess();
    }

    @GetMapping("/dayReport")
    public Result dayReport(@RequestParam("startDay") String startDay,
                            @RequestParam("endDay") String endDay){
        // getBetweenDays supplies the days between startDay and endDay as strings, each parsed
        // with yyyy-MM-dd. Days are generated one at a time, so if one day throws, the earlier
        // days stay generated and the later ones are not run.
        List<String> days = DateUtils.getBetweenDays(startDay,endDay);
        for(String day:days){
            DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate date = LocalDate.parse(day, fmt);
            stationReportGenerateJob.generateDayReport(date);
        }
        return Result.newSuccess();
    }

    @GetMapping("/weekReport")
    public Result weekReport(@RequestParam("endDayStr") String endDayStr){
       DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
       // endDayStr must be a full yyyy-MM-dd date; the parsed day is the only input
       // generateWeekReport gets.
       LocalDate date = LocalDate.parse(endDayStr, fmt);
       stationReportGenerateJob.generateWeekReport(date);

       return Result.newSuccess();
    }

    @GetMapping("/monthReport")
    public Result monthReport(@RequestParam("endDayStr") String endDayStr){
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate date = LocalDate.parse(endDayStr, fmt);
        // The month report likewise receives only the parsed day, so the month it covers is worked
        // out inside the job.
        stationReportGenerateJob.generateMonthReport(date);

        return Result.newSuccess();
    }

    @GetMapping("/yearReport")
    public Result yearReport(@RequestParam("lastDayStr") String lastDayStr){
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate date = LocalDate.parse(lastDayStr, fmt);
        // lastDayStr must be a full yyyy-MM-dd date and not a bare year, since LocalDate.parse
        // rejects partial input with DateTimeParseException.
        stationReportGenerateJob.generateYearReport(date);

        return Result.newSuccess();
    }

    @GetMapping("dayAvg")
    public Result dayAvg(@RequestParam("startDay") String startDay,
                         @RequestParam("endDay") String endDay){

        // Unlike the other endpoints, startDay and endDay reach the job as raw strings, so their
        // format is checked only by generateData.
        dataMonthAvgJob.generateData(startDay,endDay);

        return Result.newSuccess();
    }

    @GetMapping("weekAvg")
    public Result weekAvg(@RequestParam("startDay") LocalDate startDay,
                          @RequestParam("endDay") LocalDate endDay){

        // Spring has already converted both parameters to LocalDate, so a value it cannot convert
        // fails during binding and the job is never called.
        dataMonthAvgJob.generateWeekAvgData(startDay,endDay);

        return Result.newSuccess();
    }

    @GetMapping("monthAvg")
    public Result monthAvg(@RequestParam("date") String date){

        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // A date that does not match yyyy-MM-dd throws DateTimeParseException before the job
        // starts.
        LocalDate date2 = LocalDate.parse(date, fmt);
        dataMonthAvgJob.generateMonthAvgData(date2);

        return Result.newSuccess();
    }
    @GetMapping("yearAvg")
    public Result yearAvg(){

        // The job receives no period from this endpoint.
        dataMonthAvgJob.generateYearAvgData();

        return Result.newSuccess();
    }
    @GetMapping("yearSurface")
    public Result yearSurface(){

        // The section yearly save also takes no arguments from the request.
        fractureSurfaceMonthJob.saveFractureSurfaceYearData();

        return Result.newSuccess();
    }
    @GetMapping("updHisAssertData")
    @ApiOperation("同步大屏水质环境-水质整体评价数据")
    @ApiImplicitParams(
            value = {
                    @ApiImplicitParam(name = "startTime", value = "时间戳为比如：2021-09-01 00:00:00 毫秒转的时间戳1630425600000")
            }
    )
    public Result updHisAssertData(Long startTime){
        // startTime is epoch ms and is not marked required, so a request without it passes null to
        // the job.
        fractureSurfaceMonthJob.statisticFractureSurfaceMonthData(startTime);

        return Result.newSuccess();
    }

    @GetMapping("/getWaterQualityData")
    public Result getWaterQualityData(){
        waterQualityDataJob.getWaterQualityData();
        return Result.newSuccess();
    }

    @GetMapping("/getYunLi")
    public Result getYunLi() throws NoSuchPaddingException, ParseException, NoSuchAlgorithmException, IllegalBlockSizeException, IOException, BadPaddingException, InvalidKeyException, InvalidKeySpecException {
        // The declared checked exceptions come from getYunLiWaterQualityData and are not caught
        // here, so any of them ends the request with an error instead of a success Result.
        yunLiWaterQualityDataJob.getYunLiWaterQualityData();
        return Result.newSuccess();
    }
    @GetMapping("/getYunLi1")
    public Result getYunLi1() throws NoSuchPaddingException, ParseException, NoSuchAlgorithmException, IllegalBlockSizeException, IOException, BadPaddingException, InvalidKeyException, InvalidKeySpecException {
        // Same handling as getYunLi, but this one runs the tributary pull.
        yunLiWaterQualityDataJob.getTributaryWaterQualityData();
        return Result.newSuccess();
    }
}
