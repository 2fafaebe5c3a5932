/*
 * Provides two drainage comparison queries: one station across several periods, and several
 * stations within one period. Both pass their parameters straight to DrainageAnalysisService and
 * wrap the resulting AnalysisTotalDTO list. timeType and comparedItem are integer codes, and the
 * service interprets them.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.AnalysisTotalDTO;
import com.valdanix.xiaoshan.spsms.application.service.DrainageAnalysisService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "排涝对比分析")
@RequestMapping(value = "/drainageAnalysis")
public class DrainageAnalysisController {

    @Resource
    DrainageAnalysisService drainageAnalysisService;

    @GetMapping("/singleStationTrend")
    @ApiOperation(value = "单站历史对比")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "站点id"),
            @ApiImplicitParam(name = "timeType", value = "时间类型 1.年 2.月 3.日"),
            @ApiImplicitParam(name = "comparedItem", value = "对比项 1.流量 2.水量"),
            @ApiImplicitParam(name = "yearOrMonth", value = "时间段")})
    public Result<List<AnalysisTotalDTO>> singleHisCompared(@RequestParam("id") Long id, @RequestParam("timeType") Integer timeType,
                                                            @RequestParam("comparedItem") Integer comparedItem, @RequestParam("yearOrMonth") List<String> yearOrMonth) {
        // Here id is a single Long and yearOrMonth is a list bound from repeated or
        // comma-separated values. One station is therefore compared across every listed period,
        // interpreted according to timeType.
        List<AnalysisTotalDTO> dto = drainageAnalysisService.singleHisCompared(id, timeType, comparedItem, yearOrMonth);
        return Result.newSuccess(dto);
    }

    @GetMapping("/multiStationTrend")
    @ApiOperation(value = "多站同期对比")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "站点id"),
            @ApiImplicitParam(name = "timeType", value = "时间类型 1.年 2.月 3.日"),
            @ApiImplicitParam(name = "comparedItem", value = "对比项 1.流量 2.水量"),
            @ApiImplicitParam(name = "yearOrMonth", value = "时间")})
    public Result<List<AnalysisTotalDTO>> multiStationTrend(@RequestParam("id") List<Long> id, @RequestParam("timeType") Integer timeType,
                                                            @RequestParam("comparedItem") Integer comparedItem, @RequestParam("yearOrMonth") String yearOrMonth) {
        // This mirrors singleHisCompared: id is a list and yearOrMonth a single string. The
        // service method called is multiStationCompared, not multiStationTrend.
        List<AnalysisTotalDTO> dto = drainageAnalysisService.multiStationCompared(id, timeType, comparedItem, yearOrMonth);
        return Result.newSuccess(dto);
    }
}
