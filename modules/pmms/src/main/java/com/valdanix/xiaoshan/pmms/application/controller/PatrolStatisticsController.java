/*
 * Exposes read-only GET endpoints for patrol statistics, nearly all of which pass their parameters
 * straight to PatrolStatisticsService and wrap the result in a success Result. The endpoints form
 * drill-down chains: a monthly summary, then a list narrowed by business type, station or
 * organization, then a per-station or per-item calendar view. Parameters of one level are taken
 * from the results of the level above, such as stationId, orgId, itemId and sewageHoistShiftIds.
 * The month is passed on as the raw string, so checking its yyyy-MM format is left to the service.
 * Only queryOrgTotalDetail does work of its own, calling the service once per patrol type and
 * grouping the results.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetailByOrg;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgAnalysisTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolObj;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisCalendarDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolStatisticsReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeSecondDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatisticsShowDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTypeOrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationDetailAnalysisDTO;
import org.springframework.validation.annotation.Validated;

@RestController
@Api(tags = "巡查统计")
@RequestMapping("/patrolStatistics")
public class PatrolStatisticsController {

    /**
     * The only dependency; no state is kept in the controller between requests.
     */
    @Resource
    private PatrolStatisticsService patrolStatisticsService;

    @GetMapping("/analysisTotal")
    @ApiOperation("打卡类-统计分析-第一层页面")
    public Result<TotalAnalysisDTO> totalAnalysis(@RequestParam("month") String month) {
        return Result.newSuccess(patrolStatisticsService.totalAnalysis(month));
    }

    @GetMapping("/analysisStationTotal")
    @ApiOperation("打卡类-统计分析-第二层页面")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式"),
            @ApiImplicitParam(name = "businessType", value = "巡查类型 " +
                    "2:净水设施 8：古建 9 桥梁 10 泵闸站巡检"),
            @ApiImplicitParam(name = "stationId", value = "站点ID"),
            @ApiImplicitParam(name = "status", value = "状态 1：完成 0：未完成  全部为空"),
            @ApiImplicitParam(name = "sewageHoistShiftIds", value = "污水提升井在第一页面返回的id集合取所有并集")
    })
    public Result<List<TotalStationAnalysisDTO>> analysisStationTotal(@RequestParam("month") String month,
                                                                      @RequestParam("businessType") Integer businessType,
                                                                      @RequestParam(value = "stationId", required = false) Long stationId,
                                                                      @RequestParam(value = "status", required = false) Integer status,
                                                                      @RequestParam(value = "sewageHoistShiftIds", required = false) List<Long> sewageHoistShiftIds) {
        // The parentheses around the arguments only group them; each value, including null,
        // reaches the service unchanged.
        return Result.newSuccess(patrolStatisticsService.analysisStationTotal(month, businessType, (stationId), (status),
                (sewageHoistShiftIds)));
    }

    @GetMapping("/analysisStationDetailTotal")
    @ApiOperation("打卡类-统计分析-第三层页面")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式"),
            @ApiImplicitParam(name = "businessType", value = "巡查类型 2:净水设施 8：古建 9 桥梁 10 泵闸站巡检 19 污水提升井 20 管网"),
            @ApiImplicitParam(name = "stationId", value = "站点ID")
    })
    public Result<TotalAnalysisCalendarDTO> analysisStationDetailTotal(@RequestParam("month") String month,
                                                                       @RequestParam("businessType") Integer businessType,
                                                                       @RequestParam("stationId") Long stationId) {
        return Result.newSuccess(patrolStatisticsService.
                analysisStationDetailTotal(month, businessType, stationId));
    }


    @GetMapping("/queryOrgTotalDetail")
    @ApiOperation("轨迹类-统计分析-第一层页面")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式")
    })
    public Result<List<OrgAnalysisTotal>> queryOrgTotalDetail(@RequestParam("month") String month) {
        List<OrgAnalysisTotal> orgTotalList = new ArrayList<>();
        OrgAnalysisTotal riverData = new OrgAnalysisTotal();
        OrgAnalysisTotal parkData = new OrgAnalysisTotal();

        riverData.setType(PatrolTypeEnum.RIVER.getType());
        // The type set on each wrapper is the same value passed to the service, so a wrapper's
        // type always matches the data it holds.
        riverData.setDataList(patrolStatisticsService.queryOrgTotalDetail(month, PatrolTypeEnum.RIVER.getType()));

        parkData.setType(PatrolTypeEnum.PARK.getType());
        parkData.setDataList(patrolStatisticsService.queryOrgTotalDetail(month, PatrolTypeEnum.PARK.getType()));
        orgTotalList.add(riverData);
        orgTotalList.add(parkData);
        return Result.newSuccess(orgTotalList);
    }

    @GetMapping("/queryItemByOrg")
    @ApiOperation("轨迹类-统计分析-第二层页面")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式"),
            @ApiImplicitParam(name = "type", value = "类型 1：河道 2：公园绿化"),
            @ApiImplicitParam(name = "orgId", value = "部门ID"),
            @ApiImplicitParam(name = "maintainBusinessType", value = "养护类型"),
            @ApiImplicitParam(name = "patrolBusinessType", value = "巡查类型"),
            @ApiImplicitParam(name = "itemId", value = "河道名称")
    })
    public Result<List<ItemDetailByOrg>> queryItemByOrg(@RequestParam("month") String month,
                                                        @RequestParam("type") @Valid @Min(1L) @Max(2L) Integer type,
                                                        @RequestParam("orgId") Long orgId,
                                                        @RequestParam(value = "maintainBusinessType", required = false) Integer maintainBusinessType,
                                                        @RequestParam(value = "patrolBusinessType", required = false) Integer patrolBusinessType,
                                                        @RequestParam(value = "itemId", required = false) Long itemId) {
        return Result.newSuccess(patrolStatisticsService.queryItemByOrg(month, type, orgId,
                maintainBusinessType, patrolBusinessType, itemId));
    }

    @GetMapping("/queryItemDetail")
    @ApiOperation("轨迹类-统计分析-第三层日历页面")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式"),
            @ApiImplicitParam(name = "type", value = "类型 1：河道 2：公园绿化"),
            @ApiImplicitParam(name = "orgId", value = "部门ID"),
            @ApiImplicitParam(name = "itemId", value = "对象ID"),
            @ApiImplicitParam(name = "maintainBusinessType", value = "养护类型"),
            @ApiImplicitParam(name = "patrolBusinessType", value = "巡查类型")
    })
    public Result<List<ItemDetail>> queryItemDetail(@RequestParam("month") String month,
                                                    @RequestParam("type") @Valid @Min(1L) @Max(2L) Integer type,
                                                    @RequestParam("orgId") Long orgId,
                                                    @RequestParam("itemId") Long itemId,
                                                    @RequestParam(value = "maintainBusinessType", required = false) Integer maintainBusinessType,
                                                    @RequestParam(value = "patrolBusinessType", required = false) Integer patrolBusinessType) {
        return Result.newSuccess(patrolStatisticsService.queryItemDetail(month, type, orgId, itemId,
                maintainBusinessType, patrolBusinessType));
    }

    @GetMapping("/queryItemByOrgMonth")
    @ApiOperation("轨迹类-统计分析-根据部门查询河道信息")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式"),
            @ApiImplicitParam(name = "orgId", value = "类型 1：河道 2：公园绿化"),
    })
    public Result<List<PatrolObj>> queryItemByOrgMonth(@RequestParam("month") String month,
                                                       @RequestParam("type") @Valid @Min(1L) @Max(2L) Integer type,
                                                       @RequestParam("orgId") Long orgId,
                                                       @RequestParam(value = "maintainBusinessType", required = false) Integer maintainBusinessType,
                                                       @RequestParam(value = "patrolBusinessType", required = false) Integer patrolBusinessType) {
        return Result.newSuccess(patrolStatisticsService.queryItemByOrgMonth(month, type, orgId,
                maintainBusinessType, patrolBusinessType));
    }



    @GetMapping("/statistAnalyzeFirst")
    @ApiOperation(value = "统计分析（一级页面）")
    public Result<List<PatrolStatistAnalyzeDTO>> statistAnalyzeFirst(@Validated PatrolStatisticsReq req) {
        return Result.newSuccess(patrolStatisticsService.statistAnalyzeFirst(req));
    }

    @GetMapping("/statistAnalyzeSecond")
    @ApiOperation(value = "统计分析（二级页面）")
    public Result<List<PatrolStatistAnalyzeSecondDTO>> statistAnalyzeSecond(@Validated PatrolStatisticsReq req) {
        return Result.newSuccess(patrolStatisticsService.statistAnalyzeSecond(req));
    }

    @GetMapping("/statistAnalyzeThird")
    @ApiOperation(value = "统计分析（三级页面）")
    public Result<List<PatrolRecordDetailInfo>> statistAnalyzeThird(@Validated PatrolStatisticsReq req) {
        return Result.newSuccess(patrolStatisticsService.statistAnalyzeThird(req));
    }

    @GetMapping("/statistics")
    @ApiOperation(value = "统计")
    @Deprecated
    public Result<PatrolStatisticsShowDTO> statistics(@Validated PatrolStatisticsReq req) {
        return Result.newSuccess(patrolStatisticsService.statistics(req));
    }

    @GetMapping("/queryOrgTotal")
    @ApiOperation(value = "轨迹类-统计分析-第一层页面")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "month", value = "月份 yyyy-MM格式")
    })
    public Result<List<PatrolTypeOrgTotal>> queryOrgTotal(@RequestParam("month") String month) {
        return Result.newSuccess(patrolStatisticsService.queryOrgTotal(month));
    }
}
