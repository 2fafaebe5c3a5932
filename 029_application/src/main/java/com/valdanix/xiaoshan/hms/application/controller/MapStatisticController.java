/*
 * Serves the data behind a hydrology map view under the /map path. It offers station lists and
 * details, water-level and flux history over a time range, multi-period comparison for one
 * station, daily rainfall and rainfall-intensity statistics. Each handler reads its request
 * parameters, turns any time strings into LocalDateTime, passes everything to MapStatisticService
 * and wraps the returned value in Result.newSuccess. The controller keeps no state besides the
 * injected service, so requests are independent of each other.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationStrengthStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.SingleStationStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.TimeValueDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelRealDataDTO;
import com.valdanix.xiaoshan.hms.application.service.MapStatisticService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "水情地图相关数据接口")
@RequestMapping("/map")
public class MapStatisticController {

    /**
     * Every endpoint delegates to this service; the controller itself does no querying or
     * aggregation.
     */
    @Resource
    private MapStatisticService mapStatisticService;

    @ApiOperation("根据监控类型查询站点列表")
    @GetMapping("/stationList")
    @ApiImplicitParam(name = "monitoryType", value = "1 水位 2 流量 3 雨量")
    public Result<List<HydrologyStationDTO>> stationList(@RequestParam(name = "monitorType")String monitorType){
        // The type code is passed on as a raw string with no checking here. The documented values
        // are 1 for water level, 2 for flux and 3 for rainfall; any other value reaches the
        // service unchanged.
        return Result.newSuccess(mapStatisticService.querySiteByType(monitorType));
    }


    @GetMapping("/stationDetail")
    @ApiOperation("站点详情")
    @ApiImplicitParam(name = "id", value = "站点id", required = true)
    public Result<HydrologyStationDTO> stationDetail(@RequestParam(name = "id", required = true) Long id){
        // Because id is required, a request without it is rejected by Spring before this method
        // runs, so the service never receives a null id from this path.
        return Result.newSuccess(mapStatisticService.querySiteById(id));
    }

    @GetMapping("/waterLevel/hisViewByTime")
    @ApiOperation("根据时间段查询水位历史")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "站点id", required = true),
            @ApiImplicitParam(name = "sTime", value = "开始时间", required = true),
            @ApiImplicitParam(name = "eTime", value = "结束时间", required = true)
    })
    public Result<List<WaterLevelRealDataDTO>> waterLevelHisViewByTime(@RequestParam(name = "id", required = true) Long id,@RequestParam("sTime")String sTime,
                                                            @RequestParam("eTime")String eTime){
        // The pattern needs a 24-hour time with seconds, so "10:30" without seconds fails. A
        // failed parse throws DateTimeParseException before the service is called. Nothing here
        // checks that the start time comes before the end time.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime parseS = LocalDateTime.parse(sTime, dateTimeFormatter);
        LocalDateTime parseE = LocalDateTime.parse(eTime, dateTimeFormatter);
        return Result.newSuccess(mapStatisticService.waterLeveHis(id,parseS,parseE));
    }

    @GetMapping("/flux/hisViewByTime")
    @ApiOperation("根据时间段查询流量历史")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "站点id", required = true),
            @ApiImplicitParam(name = "sTime", value = "开始时间", required = true),
            @ApiImplicitParam(name = "eTime", value = "结束时间", required = true)
    })
    public Result<List<FluxRealDataDTO>> fluxHisViewByTime(@RequestParam("id") Long id,@RequestParam("sTime")String sTime,
                                                            @RequestParam("eTime")String eTime){
        // The format rule and failure behaviour match the water-level history endpoint. The id is
        // required by @RequestParam's default even though it is not marked.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime parseS = LocalDateTime.parse(sTime, dateTimeFormatter);
        LocalDateTime parseE = LocalDateTime.parse(eTime, dateTimeFormatter);
        return Result.newSuccess(mapStatisticService.fluxHis(id,parseS,parseE));
    }


    @GetMapping("/singleStation")
    @ApiOperation("历史对比")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "站点id", required = true),
            @ApiImplicitParam(name = "timeType", value = "1 按年 2按月 3按日", required = true),
            @ApiImplicitParam(name = "times", value = "时间集合")
    })
    public Result<List<SingleStationStatisticDTO>> singleStation(@RequestParam("id")Long id, @RequestParam("timeType")Integer timeType,
                                                                 @RequestParam(value = "times",required = false) @Valid @NotNull(message = "时间不可为空") List<String> times){
        // The time strings are passed on unparsed, and the service reads them according to
        // timeType (documented as 1 by year, 2 by month, 3 by day). Their format therefore depends
        // on the chosen time type, not on a fixed pattern here.
        return Result.newSuccess(mapStatisticService.singleStation(id,timeType,times));
    }

    @GetMapping("/rainStationDayStatistic")
    @ApiOperation("雨量按天统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "站点id", required = true),
            @ApiImplicitParam(name = "time", value = "时间", required = true)
    })
    public Result<List<TimeValueDTO>> rainStationDayStatistic(@RequestParam("id")Long id,@RequestParam("time")String time){
        // Takes a single instant in the same "yyyy-MM-dd HH:mm:ss" form. The service derives the
        // day's rainfall figures from that instant, returned as time/value pairs.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime parse = LocalDateTime.parse(time, dateTimeFormatter);
        return Result.newSuccess(mapStatisticService.rainDayHis(id,parse));
    }


    @GetMapping("/rainStationStrengthStatistic")
    @ApiOperation("雨量强度统计")
    public Result<RainFallStationStrengthStatisticDTO> rainStationStrengthStatistic(){
        // Takes no input, so the result depends only on the data the service reads for all
        // rainfall stations.
        return Result.newSuccess(mapStatisticService.rainStationStrengthStatistic());
    }




}
