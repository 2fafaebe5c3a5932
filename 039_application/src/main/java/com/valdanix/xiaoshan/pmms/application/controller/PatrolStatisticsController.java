/*
 * Exposes the patrol statistics pages as GET endpoints under /patrolStatistics. Each handler
 * forwards its bound arguments unchanged to PatrolStatisticsService in a single call and passes
 * the service's return to Result.newSuccess. Three drill-down families are served: a generic
 * three-level analysis bound from PatrolStatisticsReq, a three-level check-in analysis keyed by
 * month, businessType and stationId, and a four-level trajectory analysis keyed by month, type,
 * orgId and itemId. A deeper level usually takes most of the parameters of the level above plus
 * one narrowing key. The controller keeps no state between requests.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolStatisticsReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetailByOrg;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeSecondDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatisticsShowDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTypeOrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationDetailAnalysisDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = {"巡查统计"})
@RequestMapping("/patrolStatistics")
public class PatrolStatisticsController {

    // Injected through @Resource, which resolves by field name first; every handler in this
    // controller delegates to it.
    @Resource
    private PatrolStatisticsService patrolStatisticsService;


    // Level one of the generic analysis. Query parameters are bound onto the fields of
    // PatrolStatisticsReq, and @Validated applies that class's constraints before the service is
    // called.
    @GetMapping("/statistAnalyzeFirst")
    @ApiOperation(value = "统计分析（一级页面）")
    public Result<List<PatrolStatistAnalyzeDTO>> statistAnalyzeFirst(@Validated PatrolStatisticsReq req) {
        return Result.newSuccess(patrolStatisticsService.statistAnalyzeFirst(req));
    }

    // Level two binds the same PatrolStatisticsReq as level one; which of its fields matter at
    // this level is decided in the service, not here.
    @GetMapping("/statistAnalyzeSecond")
    @ApiOperation(value = "统计分析（二级页面）")
    public Result<List<PatrolStatistAnalyzeSecondDTO>> statistAnalyzeSecond(@Validated PatrolStatisticsReq req) {
        return Result.newSuccess(patrolStatisticsService.statistAnalyzeSecond(req));
    }

    // Level three returns individual PatrolRecordDetailInfo entries instead of aggregate rows,
    // still bound from a PatrolStatisticsReq.
    @GetMapping("/statistAnalyzeThird")
    @ApiOperation(value = "统计分析（三级页面）")
    public Result<List<PatrolRecordDetailInfo>> statistAnalyzeThird(@Validated PatrolStatisticsReq req) {
        return Result.newSuccess(patrolStatisticsService.statistAnalyzeThird(req));
    }

    // @Deprecated only warns Java callers; Spring still maps and serves this endpoint.
    @GetMapping("/statistics")
    @ApiOperation(value = "统计")
    @Deprecated
    public Result<PatrolStatisticsShowDTO> statistics(@Validated PatrolStatisticsReq req) {
        return Result.newSuccess(patrolStatisticsService.statistics(req));
    }

    // Check-in level one takes only the month, as a raw string with no format check here, so
    // parsing of the yyyy-MM value is left to the service.
    @GetMapping("/analysisTotal")
    @ApiOperation(value = "打卡类-统计分析-第一层页面")
    public Result<TotalAnalysisDTO> totalAnalysis(@RequestParam("month") String month) {
        return Result.newSuccess(patrolStatisticsService.totalAnalysis(month));
    }

    @GetMapping("/analysisStationTotal")
    @ApiOperation(value = "打卡类-统计分析-第二层页面")
    @ApiImplicitParams({
            // These codes only describe the parameters on the Swagger page; no integer below is
            // range-checked in this handler.
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式")
            , @ApiImplicitParam(name = "businessType", value = "巡查类型 2:净水设施 8：古建 9 桥梁 10 泵闸站巡检")
            , @ApiImplicitParam(name = "stationId", value = "站点ID")
            , @ApiImplicitParam(name = "status", value = "状态 1：完成 0：未完成  全部为空")
            , @ApiImplicitParam(name = "sign", value = "标识 1：按日 2：按月 3 没有第二层页面")
            , @ApiImplicitParam(name = "monthNum", value = "月配置-应打卡次数")
    })
    public Result<List<TotalStationAnalysisDTO>> analysisStationTotal(@RequestParam("month") String month
            , @RequestParam("businessType") Integer businessType
            , @RequestParam(value = "stationId", required = false) Long stationId
            , @RequestParam(value = "status", required = false) Integer status
            , @RequestParam("sign") Integer sign
            , @RequestParam("monthNum") Integer monthNum) {
        // stationId and status are optional and reach the service as null when absent; a null
        // status stands for all statuses, as documented above. month, businessType, sign and
        // monthNum are required, so Spring rejects a request missing any of them before this line
        // runs.
        return Result.newSuccess(patrolStatisticsService.analysisStationTotal(month, businessType, stationId, status, sign, monthNum));
    }

    @GetMapping("/analysisStationDetailTotal")
    @ApiOperation(value = "打卡类-统计分析-第三层页面")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式")
            , @ApiImplicitParam(name = "businessType", value = "巡查类型 2:净水设施 8：古建 9 桥梁 10 泵闸站巡检")
            , @ApiImplicitParam(name = "stationId", value = "站点ID")
    })
    public Result<List<TotalStationDetailAnalysisDTO>> analysisStationDetailTotal(@RequestParam("month") String month
            , @RequestParam("businessType") Integer businessType
            , @RequestParam("stationId") Long stationId) {
        // Level three narrows to one station, so stationId becomes required here, while status,
        // sign and monthNum from level two are no longer taken.
        return Result.newSuccess(patrolStatisticsService.analysisStationDetailTotal(month, businessType, stationId));
    }

    @GetMapping("/queryOrgTotal")
    @ApiOperation(value = "轨迹类-统计分析-第一层页面")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式")
    })
    public Result<List<PatrolTypeOrgTotal>> queryOrgTotal(@RequestParam("month") String month) {
        // Trajectory level one is keyed by month alone; type is introduced one level down.
        return Result.newSuccess(patrolStatisticsService.queryOrgTotal(month));
    }

    @GetMapping("/queryOrgTotalDetail")
    @ApiOperation(value = "轨迹类-统计分析-第二层页面")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式")
            , @ApiImplicitParam(name = "type", value = "类型 1：河道 2：公园绿化")
    })
    public Result<List<OrgTotal>> queryOrgTotalDetail(@RequestParam("month") String month, @RequestParam("type") @Valid @Min(1) @Max(2) Integer type) {
        // type is declared with @Min(1) and @Max(2), matching the documented codes 1 river channel
        // and 2 park greening, and is forwarded unchanged.
        return Result.newSuccess(patrolStatisticsService.queryOrgTotalDetail(month, type));
    }

    @GetMapping("/queryItemByOrg")
    @ApiOperation(value = "轨迹类-统计分析-第三层页面")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式")
            , @ApiImplicitParam(name = "type", value = "类型 1：河道 2：公园绿化")
            , @ApiImplicitParam(name = "orgId", value = "部门ID")
            , @ApiImplicitParam(name = "patrolSign", value = "巡查配置-按月还是按日 1：按日 2：按月 3:历史未配置 4:无数据")
            , @ApiImplicitParam(name = "maintainSign", value = "养护配置-按月还是按日 1：按日 2：按月 3:历史未配置 4:无数据")
            , @ApiImplicitParam(name = "maintainBusinessType", value = "养护类型")
            , @ApiImplicitParam(name = "patrolBusinessType", value = "巡查类型")
    })
    public Result<List<ItemDetailByOrg>> queryItemByOrg(@RequestParam("month") String month
            , @RequestParam("type") @Valid @Min(1) @Max(2) Integer type
            , @RequestParam("orgId") Long orgId
            , @RequestParam("patrolSign") @Valid @Min(1) @Max(4) Integer patrolSign
            , @RequestParam("maintainSign") @Valid @Min(1) @Max(4) Integer maintainSign
            , @RequestParam(value = "maintainBusinessType", required = false) Integer maintainBusinessType
            , @RequestParam(value = "patrolBusinessType", required = false) Integer patrolBusinessType) {
        // patrolSign and maintainSign are each declared in 1..4 (1 by day, 2 by month, 3
        // historically unconfigured, 4 no data). They are passed separately, one for the patrol
        // configuration and one for the maintenance configuration. The two business types are
        // optional and arrive as null when absent.
        return Result.newSuccess(patrolStatisticsService.queryItemByOrg(month, type, orgId, patrolSign, maintainSign, maintainBusinessType, patrolBusinessType));
    }

    @GetMapping("/queryItemDetail")
    @ApiOperation(value = "轨迹类-统计分析-第四层日历页面")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式")
            , @ApiImplicitParam(name = "type", value = "类型 1：河道 2：公园绿化")
            , @ApiImplicitParam(name = "orgId", value = "部门ID")
            , @ApiImplicitParam(name = "patrolSign", value = "巡查配置-按月还是按日 1：按日 2：按月 3:历史未配置 4:无数据")
            , @ApiImplicitParam(name = "maintainSign", value = "养护配置-按月还是按日 1：按日 2：按月 3:历史未配置 4:无数据")
            , @ApiImplicitParam(name = "itemId", value = "对象ID")
            , @ApiImplicitParam(name = "maintainBusinessType", value = "养护类型")
            , @ApiImplicitParam(name = "patrolBusinessType", value = "巡查类型")
    })
    public Result<List<ItemDetail>> queryItemDetail(@RequestParam("month") String month
            , @RequestParam("type") @Valid @Min(1) @Max(2) Integer type
            , @RequestParam("orgId") Long orgId
            , @RequestParam("patrolSign") @Valid @Min(1) @Max(4) Integer patrolSign
            , @RequestParam("maintainSign") @Valid @Min(1) @Max(4) Integer maintainSign
            , @RequestParam("itemId") Long itemId
            , @RequestParam(value = "maintainBusinessType", required = false) Integer maintainBusinessType
            , @RequestParam(value = "patrolBusinessType", required = false) Integer patrolBusinessType) {
        // Level four adds itemId to the level-three keys for the calendar page. In the service
        // call it sits between maintainSign and the two business types; every other argument keeps
        // its level-three position.
        return Result.newSuccess(patrolStatisticsService.queryItemDetail(month, type, orgId, patrolSign, maintainSign, itemId, maintainBusinessType, patrolBusinessType));
    }

}
