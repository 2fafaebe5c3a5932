/*
 * Read-only REST endpoints under /waterQualityStatistic for monthly water-quality statistics.
 * Three of them (situation, overall assessment and river ranking) take a month given as a
 * LocalDate. The fourth takes no input and returns the service's Long for the time of the latest
 * data. Each passes the request to WaterQualityStatisticService and wraps its answer in
 * Result.newSuccess, keeping no state between calls.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityAssessDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityRiverDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualitySituationDTO;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityStatisticService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/waterQualityStatistic")
@Api(tags = "水质统计服务")
public class WaterQualityStatisticController {

    @Resource
    private WaterQualityStatisticService waterQualityStatisticService;

    @ApiOperation("水质情况")
    @GetMapping("situation")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "date", value = "月份,填写日期如 2018年1月 就写2018-01-01", required = true)
    })
    public Result<WaterQualitySituationDTO> situation(@RequestParam("date") LocalDate date) {
        // A month is given as its first day, so January 2018 is sent as 2018-01-01. The LocalDate
        // is passed on unchanged.
        return Result.newSuccess(waterQualityStatisticService.situation(date));
    }

    @ApiOperation("水质整体评估")
    @GetMapping("assess")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "date", value = "月份,填写日期如 2018年1月 就写2018-01-01", required = true)
    })
    public Result<WaterQualityAssessDTO> assess(@RequestParam("date") LocalDate date) {
        // Uses the same month-as-first-day date convention as situation.
        return Result.newSuccess(waterQualityStatisticService.assess(date));
    }

    @ApiOperation("河道排名")
    @GetMapping("riverRank")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "date", value = "月份,填写日期如 2018年1月 就写2018-01-01", required = true)
    })
    public Result<List<WaterQualityRiverDTO>> riverRank(@RequestParam("date") LocalDate date) {
        // Returns the service's list as it is, so any ranking order comes from the service.
        return Result.newSuccess(waterQualityStatisticService.riverRank(date));
    }

    @ApiOperation("获取最新数据的时间")
    @GetMapping("getLastestTime")
    public Result<Long> getLastestTime() {
        // Needs no request input, which lets a client find the newest month before calling the
        // date-based endpoints.
        return Result.newSuccess(waterQualityStatisticService.getLastestTime());
    }
}
