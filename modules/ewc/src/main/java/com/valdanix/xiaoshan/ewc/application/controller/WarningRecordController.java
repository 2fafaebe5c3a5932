/*
 * Serves warning records over HTTP GET under /warningRecord: paging, relieving and detail lookups,
 * dashboard and big-screen statistics, real-time and historical warning lists, and per-site popup
 * details. Every handler passes its path variable, query parameters or bound request object
 * unchanged to the injected WarningRecordService, then wraps what comes back with
 * Result.newSuccess. The controller keeps no state besides that service reference, so handlers do
 * not depend on each other and may be called in any order.
 */
package com.valdanix.xiaoshan.ewc.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.req.RealTimeWarningStatisticsReq;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningCenterRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.EarlyWarningStatisticsDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.HisWarningListDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NameValueDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterFlowDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterLevelDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterQualityDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealTimeWarningListDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealTimeWarningStatisticsDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealWarningDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.SchedulingStatisticsDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.SiteRankDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningCenterRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningEventDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningStatisticDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WaterHydrologyStationDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WaterQualityWarningDetailDTO;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/warningRecord")
@Api(tags = "预警记录")
public class WarningRecordController {

    /**
     * Injected by name through javax.annotation.Resource; every endpoint below forwards to this
     * one service, so it is the controller's only shared state.
     */
    @Resource
    private WarningRecordService warningRecordService;

    @GetMapping("/page")
    @ApiOperation("分页")
    public Result<Page<WarningRecordDTO>> page(@Validated WarningRecordReq req) {
        return Result.newSuccess(warningRecordService.page(req));
    }

    /**
     * The record id comes from the last path segment, so /warningRecord/relieve/42 calls
     * relieve(42). The Boolean the service returns is wrapped as it is.
     */
    @GetMapping("/relieve/{id}")
    @ApiOperation("解除告警")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id"),
    })
    public Result<Boolean> relieve(@PathVariable("id") Long id) {
        return Result.newSuccess(warningRecordService.relieve(id));
    }

    /**
     * Same path-variable binding as relieve; a segment that cannot convert to Long fails before
     * the service is reached.
     */
    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "记录id"),
    })
    public Result<WarningRecordDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(warningRecordService.detail(id));
    }

    /**
     * The type filter is optional (1 rainfall, 2 water level, 3 flow, 4 water quality, per the
     * Swagger note). When the parameter is omitted, null is passed through and the service decides
     * what an unfiltered list means.
     */
    @GetMapping("/list")
    @ApiOperation("大屏列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1雨量2水位3流量4水质"),
    })
    public Result<List<WarningRecordDTO>> list(@RequestParam(value = "type", required = false)Integer type) {
        return Result.newSuccess(warningRecordService.list(type));
    }

    /**
     * No request input at all, so any scoping of this desktop summary must happen inside the
     * service.
     */
    @GetMapping("/statistic")
    @ApiOperation("个人桌面统计")
    public Result<WarningStatisticDTO> statistic() {
        return Result.newSuccess(warningRecordService.statistic());
    }


    @GetMapping("/excessiveSite")
    @ApiOperation("超标站点排名(近30天)")
    public Result<List<NameValueDTO>> excessiveSite(){
        return Result.newSuccess(warningRecordService.excessiveSite());
    }

    @GetMapping("/excessiveFactor")
    @ApiOperation("超标因子(近30天)")
    public Result<List<NameValueDTO>> excessiveFactor(){
        return Result.newSuccess(warningRecordService.excessiveFactor());
    }

    /**
     * The mapping has no leading slash; Spring still joins it to the class path, giving
     * /warningRecord/earlyWarningStatistics.
     */
    @GetMapping("earlyWarningStatistics")
    @ApiOperation("预警统计(近30天)")
    public Result<EarlyWarningStatisticsDTO> earlyWarningStatistics(){
            return Result.newSuccess(warningRecordService.earlyWarningStatistics());
    }

    /**
     * The URL segment is spelled siteRanK with a capital K, and request paths match
     * case-sensitively, so clients must call /warningRecord/siteRanK even though the method is
     * named siteRank.
     */
    @GetMapping("siteRanK")
    @ApiOperation("站点排名")
    public Result<List<SiteRankDTO>> siteRank(){
            return Result.newSuccess(warningRecordService.siteRank());
    }

    @GetMapping("schedulingStatistics")
    @ApiOperation("调度统计")
    public Result<SchedulingStatisticsDTO> schedulingStatistics(){
            return Result.newSuccess(warningRecordService.schedulingStatistics());
    }
    @GetMapping("getWarningEvent")
    @ApiOperation("预警事件")
    public Result<List<WarningEventDTO>> getWarningEvent(){
        return Result.newSuccess(warningRecordService.getWarningEvent());
    }

    @GetMapping("/centerPage")
    @ApiOperation("警情中心")
    public Result<Page<WarningCenterRecordDTO>> centerPage(WarningCenterRecordReq req) {
        return Result.newSuccess(warningRecordService.centerPage(req));
    }

    @GetMapping("/nowWarning")
    @ApiOperation("当前预警")
    public Result<RealWarningDTO> nowWarning() {
        return Result.newSuccess(warningRecordService.nowWarning());
    }

    @GetMapping("/realTimeWarning")
    @ApiOperation("实时预警")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1河道2管网"),
            @ApiImplicitParam(name = "warningType", value = "1数据2设备"),
            @ApiImplicitParam(name = "warningItem", value = "7离线8故障"),
    })
    public Result<List<WarningCenterRecordDTO>> realTimeWarning(Integer type, Integer warningType, Integer warningItem) {
        return Result.newSuccess(warningRecordService.realTimeWarning(type, warningType, warningItem));
    }



    /**
     * Shares RealTimeWarningStatisticsReq with realTimeWarningList and hisWarningList, so a field
     * added to that class reaches all three endpoints.
     */
    @GetMapping("/realTimeWarningStatistics")
    @ApiOperation("实时预警统计")
    public Result<RealTimeWarningStatisticsDTO> realTimeWarningStatistics(RealTimeWarningStatisticsReq req) {
        return Result.newSuccess(warningRecordService.realTimeWarningStatistics(req));
    }

    @GetMapping("/realTimeWarningList")
    @ApiOperation("实时预警统计列表")
    public Result<RealTimeWarningListDTO> realTimeWarningList(RealTimeWarningStatisticsReq req) {
        return Result.newSuccess(warningRecordService.realTimeWarningList(req));
    }

    @GetMapping("waterQualityDetail")
    @ApiOperation("预警-水质站点弹窗")
    public Result<WaterQualityWarningDetailDTO> waterQualityDetail(@RequestParam("entityId") Long entityId,
                                                                   @RequestParam("startTime") LocalDateTime startTime,
                                                                   @RequestParam("endTime") LocalDateTime endTime) {
        return Result.newSuccess(warningRecordService.waterQualityDetail(entityId, startTime, endTime));
    }

    @GetMapping("waterHydrologyStationDetail")
    @ApiOperation("预警-河道水文弹窗")
    public Result<WaterHydrologyStationDetailDTO> waterHydrologyStationDetail(@RequestParam("entityId") Long entityId,
                                                                    @RequestParam("startTime") LocalDateTime startTime,
                                                                    @RequestParam("endTime") LocalDateTime endTime) {
        return Result.newSuccess(warningRecordService.waterHydrologyStationDetail(entityId, startTime, endTime));
    }

    @GetMapping("networkWaterQualityDetail")
    @ApiOperation("预警-管网水质弹窗")
    public Result<NetworkWaterQualityDetailDTO> networkWaterQualityDetail(@RequestParam("entityId") Long entityId,
                                                                                 @RequestParam("startTime") LocalDateTime startTime,
                                                                                 @RequestParam("endTime") LocalDateTime endTime) {
        return Result.newSuccess(warningRecordService.networkWaterQualityDetail(entityId, startTime, endTime));
    }

    @GetMapping("networkWaterLevelDetail")
    @ApiOperation("预警-管网水位弹窗")
    public Result<NetworkWaterLevelDetailDTO> networkWaterLevelDetail(@RequestParam("entityId") Long entityId,
                                                                                 @RequestParam("startTime") LocalDateTime startTime,
                                                                                 @RequestParam("endTime") LocalDateTime endTime) {
        // The endpoint is networkWaterLevelDetail, but it delegates to the service method
        // networkWaterLevelDetailDTO, not to a method with a matching name.
        return Result.newSuccess(warningRecordService.networkWaterLevelDetailDTO(entityId, startTime, endTime));
    }

    @GetMapping("networkWaterFlowDetail")
    @ApiOperation("预警-管网流量弹窗")
    public Result<NetworkWaterFlowDetailDTO> networkWaterFlowDetail(@RequestParam("entityId") Long entityId,
                                                                      @RequestParam("startTime") LocalDateTime startTime,
                                                                      @RequestParam("endTime") LocalDateTime endTime) {
        return Result.newSuccess(warningRecordService.networkWaterFlowDetail(entityId, startTime, endTime));
    }

    /**
     * Returns a plain list with no paging, unlike centerPage and page.
     */
    @GetMapping("/hisWarningList")
    @ApiOperation("历史预警统计列表(近30天)")
    public Result<List<HisWarningListDTO>> hisWarningList(RealTimeWarningStatisticsReq req) {
        return Result.newSuccess(warningRecordService.hisWarningList(req));
    }


    /**
     * Takes no parameters, so the service alone decides which records come back.
     */
    @GetMapping("/videoAIList")
    @ApiOperation("智慧河道视频AI列表")
    public Result<List<WarningRecordDTO>> videoAIList() {
        return Result.newSuccess(warningRecordService.videoAIList());
    }

}
