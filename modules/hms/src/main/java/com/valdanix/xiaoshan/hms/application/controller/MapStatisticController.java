/*
 * Serves map-view hydrology data: stations by monitor type, one station's details, water-level and
 * flow history over a time range, multi-period comparison for one station, one day of rainfall for
 * a station, and a rainfall-intensity summary. Text timestamps are parsed here into LocalDateTime
 * before the service is called, while other parameters are passed through as received. Every
 * response is wrapped in a success Result.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationDayStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationStrengthStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.SingleStationStatisticDTO;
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

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "水情地图相关数据接口")
@RequestMapping("/map")
public class MapStatisticController
{

    @Resource
    private MapStatisticService mapStatisticService;

    @ApiOperation("根据监控类型查询站点列表")
    @GetMapping("/stationList")
    @ApiImplicitParam(name = "monitoryType", value = "1 水位 2 流量 3 雨量")
    public Result<List<HydrologyStationDTO>> stationList(@RequestParam(name = "monitorType") String monitorType)
    {
        // monitorType reaches the service as the raw string; no check against the documented
        // values 1, 2 and 3 happens here.
        return Result.newSuccess(mapStatisticService.querySiteByType(monitorType));
    }

    @GetMapping("/stationDetail")
    @ApiOperation("站点详情")
    @ApiImplicitParam(name = "id", value = "站点id", required = true)
    public Result<HydrologyStationDTO> stationDetail(
        @RequestParam(name = "id", required = true) Long id)
    {
        return Result.newSuccess(mapStatisticService.querySiteById(id));
    }
    
    @GetMapping("/waterLevel/hisViewByTime")
    @ApiOperation("根据时间段查询水位历史")
    @ApiImplicitParams(value = {
        @ApiImplicitParam(name = "id", value = "站点id", required = true),
        @ApiImplicitParam(name = "sTime", value = "开始时间", required = true),
        @ApiImplicitParam(name = "eTime", value = "结束时间", required = true),
    })
    public Result<List<WaterLevelRealDataDTO>> waterLevelHisViewByTime(
        @RequestParam(name = "id", required = true)Long id,
        @RequestParam(name = "sTime")String sTime,
        @RequestParam(name = "eTime")String eTime)
    {
        // Timestamps must match yyyy-MM-dd HH:mm:ss exactly; a value without the seconds part or
        // with a T separator makes LocalDateTime.parse throw DateTimeParseException before the
        // service is called. The two times are not compared, so a start later than the end is
        // passed on as given.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime parseS = LocalDateTime.parse(sTime, dateTimeFormatter);
        LocalDateTime parseE = LocalDateTime.parse(eTime, dateTimeFormatter);
        return Result.newSuccess(mapStatisticService.waterLeveHis(id, parseS, parseE));
        
    }
    
    @GetMapping("/flux/hisViewByTime")
    @ApiOperation("根据时间段查询流量历史")
    
    @ApiImplicitParams(value = {
        @ApiImplicitParam(name = "id", value = "站点id", required = true),
        @ApiImplicitParam(name = "sTime", value = "开始时间", required = true),
        @ApiImplicitParam(name = "eTime", value = "结束时间", required = true),
    })
    public Result<List<FluxRealDataDTO>> fluxHisViewByTime(
        @RequestParam(name = "id")Long id,
        @RequestParam(name = "sTime")String sTime,
        @RequestParam(name = "eTime")String eTime)
    {
        // Same parsing rule as the water-level history endpoint, applied to the flow history
        // range.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime parseS = LocalDateTime.parse(sTime, dateTimeFormatter);
        LocalDateTime parseE = LocalDateTime.parse(eTime, dateTimeFormatter);
        return Result.newSuccess(mapStatisticService.fluxHis(id, parseS, parseE));
    }
    
    @GetMapping("/singleStation")
    @ApiOperation("历史对比")
    @ApiImplicitParams(value = {
        @ApiImplicitParam(name = "id", value = "站点id", required = true),
        @ApiImplicitParam(name = "timeType", value = "1 按年 2按月 3按日", required = true),
        @ApiImplicitParam(name = "times", value = "时间集合"),
    })
    public Result<List<SingleStationStatisticDTO>> singleStation(
        @RequestParam("id")Long id,
        @RequestParam("timeType")Integer timeType,
        @RequestParam("times")List<String> times)
    {
        // times is bound by @RequestParam, which defaults to required, so a request without it is
        // rejected before this call. Spring fills the list from repeated parameters or from a
        // comma-separated value such as times=a,b. timeType and the time strings are passed on
        // unparsed, leaving their format to the service.
        return Result.newSuccess(mapStatisticService.singleStation(id, timeType, times));
    }
    
    @GetMapping("/rainStationDayStatistic")
    @ApiOperation("雨量按天统计")
    @ApiImplicitParams(value = {
        @ApiImplicitParam(name = "id", value = "站点id", required = true),
        @ApiImplicitParam(name = "time", value = "时间", required = true)
    })
    public Result<RainFallStationDayStatisticDTO> rainStationDayStatistic(
        @RequestParam("id")Long id,
        @RequestParam("time")String time)
    {
        // A single timestamp in the same yyyy-MM-dd HH:mm:ss format; the service receives it as a
        // LocalDateTime.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime parse = LocalDateTime.parse(time, dateTimeFormatter);
        return Result.newSuccess(mapStatisticService.rainDayHis(id, parse));
    }
    
    @GetMapping("/rainStationStrengthStatistic")
    @ApiOperation("雨量强度统计")
    public Result<RainFallStationStrengthStatisticDTO> rainStationStrengthStatistic()
    {
        // Takes no parameters, so the service decides which stations and which period the summary
        // covers.
        return Result.newSuccess(mapStatisticService.rainStationStrengthStatistic());
    }

}
