/*
 * Feeds the patrol and maintenance dashboard under /pmmmsSpecial with GET endpoints for a GIS map,
 * today's patrols, patrol statistics, event reports, unit performance by business type, a detail
 * popup per object, and monthly patrol assessment series. Each handler hands its arguments to
 * PmmsSpecialService in one call and wraps the return with Result.newSuccess. The only logic of
 * its own is defaulting the month in patrolRecordTotal.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialEventDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialMapDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialResumptionDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialStatisticDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsSpecialTodayDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.pmms.application.service.PmmsSpecialService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.YearMonth;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @DESCRIPTION 巡查养护专题
 */
@RestController
@RequestMapping("/pmmmsSpecial")
@Api(tags = {"巡查养护专题"})
public class PmmsSpecialController {
    // Injected through @Resource and shared by every handler below.
    @Resource
    private PmmsSpecialService pmmsSpecialService;

    @GetMapping("/map")
    @ApiOperation(value = "gis地图接口")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1河道2公园绿化3泵闸站",required = true),
    })
    public Result<PmmsSpecialMapDTO> map(Integer type){
        // type has no @RequestParam, so Spring binds it from the query string as an optional
        // simple-type parameter. The required flag in the Swagger annotation only affects the
        // docs, so null reaches the service when type is absent.
        return Result.newSuccess(pmmsSpecialService.map(type));
    }

    @GetMapping("/today")
    @ApiOperation(value = "今日巡查")
    public Result<PmmsSpecialTodayDTO> today(){
        return Result.newSuccess(pmmsSpecialService.today());
    }

    @GetMapping("/statistic")
    @ApiOperation(value = "巡查统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1河道2公园绿化3泵闸站"),
    })
    public Result<List<PmmsSpecialStatisticDTO>> statistic(Integer type){
        // Bound like map: type is an optional query parameter and may be null here.
        return Result.newSuccess(pmmsSpecialService.statistic(type));
    }

    @GetMapping("/event")
    @ApiOperation(value = "事件上报")
    public Result<PmmsSpecialEventDTO> event(){
        return Result.newSuccess(pmmsSpecialService.event());
    }
    @GetMapping("/resumption")
    @ApiOperation(value = "单位履职")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessType", value = "1~18"),
    })
    public Result<List<PmmsSpecialResumptionDTO>> resumption(@RequestParam("businessType") Integer businessType){
        // businessType is required by @RequestParam; the documented range 1 to 18 is not checked
        // in this handler.
        return Result.newSuccess(pmmsSpecialService.resumption(businessType));
    }

    /**
     * 弹窗
     */
    @GetMapping("/detail/{id}")
    @ApiOperation(value = "弹窗")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "河道或公园或泵闸站id"),
    })
    public Result<PmmsSpecialDetailDTO> detail(@PathVariable("id") Long id){
        // The id comes from the URL path, and one parameter covers a river, a park or a pump and
        // sluice station.
        return Result.newSuccess(pmmsSpecialService.detail(id));
    }

    @GetMapping("/patrolRecord")
    @ApiOperation(value = "巡查考核本月")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1:河道 2：公园 3：泵闸站"),
            @ApiImplicitParam(name = "dataTime", value = "月份 默认当前月 如2021-05"),
    })
    @Deprecated
    public Result<List<TimeValueDTO>> patrolRecord(@RequestParam("type") Integer type, @RequestParam("dataTime") String dataTime) {
        // Marked deprecated. Unlike patrolRecordTotal, both type and dataTime are required here,
        // and dataTime is forwarded exactly as received with no current-month substitution.
        return Result.newSuccess(pmmsSpecialService.patrolRecord(type, dataTime));
    }

    @GetMapping("/patrolRecordTotal")
    @ApiOperation(value = "巡查考核本月")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "dataTime", value = "月份 默认当前月 如2021-05"),
    })
    public Result<List<TimeValueDTO>> patrolRecordTotal(@RequestParam(value = "dataTime", required = false) String dataTime) {
        // A null or empty dataTime is replaced by YearMonth.now().toString(), the current month as
        // yyyy-MM in the system default time zone, so the service always receives a month string.
        // Any other value is forwarded unchecked.
        return Result.newSuccess(pmmsSpecialService.patrolRecordTotal(dataTime == null || dataTime.isEmpty() ? YearMonth.now().toString() : dataTime));
    }
}
