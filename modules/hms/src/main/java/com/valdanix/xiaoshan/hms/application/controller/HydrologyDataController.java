/*
 * Exposes REST endpoints under /hydrologyData for water level, rainfall and flow data. Each
 * endpoint passes its parameters to HydrologyDataService and wraps the result in
 * Result.newSuccess. Paged lists come in real-time and historical pairs, and each paged list has
 * an export twin. The twin runs the same service query, numbers the returned page's records from 1
 * and writes them to the response as an Excel sheet through ExcelHelper. Historical queries
 * replace a blank site code with "0", while real-time ones forward it unchanged, and the three
 * time-range endpoints at the end accept only ordered ranges shorter than eight days.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorDetailDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallDataRealDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.RealWaterLevelInfoWithWarning;
import com.valdanix.xiaoshan.hms.api.dto.response.StationOnlineStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelStationInfoWithReal;
import com.valdanix.xiaoshan.hms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.hms.application.service.HydrologyDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 水文数据控制层
 */
@RestController
@RequestMapping("/hydrologyData")
@Api(tags = "水文数据")
public class HydrologyDataController {

    /**
     * Injected by Spring and used by every endpoint. The controller keeps no other state and does
     * no querying itself; it only adapts request parameters to service calls and service results
     * to responses.
     */
    @Autowired
    private HydrologyDataService hydrologyDataService;

    /**
     * Returns one page of real-time water level readings. size and current default to 10 and 1 and
     * go to the service unchanged. siteCode may arrive null or empty and is forwarded as is, since
     * no default is substituted on the real-time path.
     */
    @ApiOperation("实时水情列表分页")
    @GetMapping("/realWaterLevelData")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "siteCode", value = "站点编码")
    )
    public Result<Page<WaterLevelRealDataDTO>> realWaterLevelData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                                                  @RequestParam(value = "size", defaultValue = "10") long size,
                                                                  @RequestParam(value = "current", defaultValue = "1") long current) {
        return Result.newSuccess(hydrologyDataService.queryRealWaterLevelDataPage(siteCode, size, current));
    }

    /**
     * Exports exactly the page that realWaterLevelData returns for the same siteCode, size and
     * current, not the whole result set. With the defaults, only the first 10 records reach the
     * spreadsheet.
     */
    @GetMapping("/exportRealWaterLevelData")
    @ApiOperation("导出实时水情")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "siteCode", value = "站点编码")
    )
    public void exportRealWaterLevelData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                         @RequestParam(value = "size", defaultValue = "10") long size,
                                         @RequestParam(value = "current", defaultValue = "1") long current,
                                         HttpServletResponse response) {
        // This is the same service call as the list endpoint, so any change to its filtering shows
        // up in both the JSON list and the exported sheet.
        Page<WaterLevelRealDataDTO> waterLevelDTOS = hydrologyDataService.queryRealWaterLevelDataPage(siteCode, size, current);
        // CollectionUtils.isEmpty is true for both a null and an empty list, so numbering is
        // skipped in either case. The export below still runs with whatever getRecords returned.
        if (!CollectionUtils.isEmpty(waterLevelDTOS.getRecords())) {
            long i = 1L;
            for (WaterLevelRealDataDTO record : waterLevelDTOS.getRecords()) {
                // Numbering restarts at 1 on every page. Exporting current=2 with size=10 labels
                // the 11th to 20th rows overall 1 to 10, not 11 to 20. The records are changed in
                // place, so these same objects are the ones handed to the exporter.
                record.setXuhao(i++);
            }
        }
        String sheetName = "实时水情";
        String title = "实时水情信息";
        // ExportParams takes the title first and the sheet name second, so 实时水情信息 is the title and
        // 实时水情 the sheet name.
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            // An IOException while writing the workbook is rethrown as a UnifiedException carrying
            // HYDROLOGY_FAILED_EXPORT, so callers get the module's error code instead of a raw I/O
            // failure.
            ExcelHelper.exportExcel(response, WaterLevelRealDataDTO.class, waterLevelDTOS.getRecords(),exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    @ApiOperation("历史水情列表分页")
    @GetMapping("/hisWaterLevelData")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "siteCode", value = "站点编码")
    )
    public Result<Page<WaterLevelRealDataDTO>> hisWaterLevelData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                                              @RequestParam(value = "size", defaultValue = "10") long size,
                                                              @RequestParam(value = "current", defaultValue = "1") long current,
                                                              @RequestParam(value = "pDateBegin", required = false) @Valid @NotNull(message = "开始时间不可为空") LocalDateTime pDateBegin,
                                                              @RequestParam(value = "pDateEnd", required = false) @Valid @NotNull(message = "结束时间不可为空") LocalDateTime pDateEnd) {
        // A null or empty siteCode becomes "0" before the service call, so the historical path
        // never hands the service a blank code. The export twin repeats this step, so both build
        // the same query.
        if (StringUtils.isEmpty(siteCode)) {
            siteCode = "0";
        }
        return Result.newSuccess(hydrologyDataService.queryHisWaterLevelDataPage(siteCode, size, current, pDateBegin, pDateEnd));
    }

    /**
     * Export counterpart of hisWaterLevelData. It applies the same siteCode default and fetches
     * the same page, then follows the numbering and Excel steps of exportRealWaterLevelData,
     * reusing WaterLevelRealDataDTO as the row type.
     */
    @GetMapping("/exportHisWaterLevelData")
    @ApiOperation("导出历史水情")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "siteCode", value = "站点编码")
    )
    public void exportHisWaterLevelData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                        @RequestParam(value = "size", defaultValue = "10") long size,
                                        @RequestParam(value = "current", defaultValue = "1") long current,
                                        @RequestParam(value = "pDateBegin", required = false) @Valid @NotNull(message = "开始时间不可为空") LocalDateTime pDateBegin,
                                        @RequestParam(value = "pDateEnd", required = false) @Valid @NotNull(message = "结束时间不可为空") LocalDateTime pDateEnd,
                                        HttpServletResponse response) {
        // This must match the defaulting in hisWaterLevelData. Otherwise, for a blank site code,
        // the exported sheet and the listed page would come from different queries.
        if (StringUtils.isEmpty(siteCode)) {
            siteCode = "0";
        }
        Page<WaterLevelRealDataDTO> hisDTOS = hydrologyDataService.queryHisWaterLevelDataPage(siteCode, size, current, pDateBegin, pDateEnd);
        // Rows are numbered 1..n within this page only, as in the real-time export.
        if (!CollectionUtils.isEmpty(hisDTOS.getRecords())) {
            long i = 1L;
            for (WaterLevelRealDataDTO record : hisDTOS.getRecords()) {
                record.setXuhao(i++);
            }
        }
        String sheetName = "历史水情";
        String title = "历史水情信息";
        // The sheet is named 历史水情 and titled 历史水情信息.
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            ExcelHelper.exportExcel(response, WaterLevelRealDataDTO.class, hisDTOS.getRecords(),exportParams);
        } catch (IOException e) {
            // Every export endpoint here reports failure with the same HYDROLOGY_FAILED_EXPORT
            // code, so the error alone does not tell which dataset failed.
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    /**
     * Real-time rainfall page. It is built like realWaterLevelData but goes through
     * queryRealRainFallDataPage and returns RainFallRealDataDTO rows. siteCode is again forwarded
     * without a default.
     */
    @ApiOperation("实时雨量列表分页")
    @GetMapping("/realRainFallData")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "siteCode", value = "站点名称")
    )
    public Result<Page<RainFallRealDataDTO>> realRainFallData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                                              @RequestParam(value = "size", defaultValue = "10") long size,
                                                              @RequestParam(value = "current", defaultValue = "1") long current) {
        return Result.newSuccess(hydrologyDataService.queryRealRainFallDataPage(siteCode, size, current));
    }

    @GetMapping("/exportRealRainFallData")
    @ApiOperation("导出实时雨情")
    public void exportRealRainFallData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                        @RequestParam(value = "size", defaultValue = "10") long size,
                                        @RequestParam(value = "current", defaultValue = "1") long current,
                                        HttpServletResponse response) {
        // Fetches just the requested page (10 records on page 1 by default), and that page is all
        // the workbook will contain.
        Page<RainFallRealDataDTO> rainFallDTOS = hydrologyDataService.queryRealRainFallDataPage(siteCode, size, current);
        if (!CollectionUtils.isEmpty(rainFallDTOS.getRecords())) {
            long i = 1L;
            for (RainFallRealDataDTO record : rainFallDTOS.getRecords()) {
                // The sequence is per page; for example, three returned records are numbered 1, 2,
                // 3 whatever current is.
                record.setXuhao(i++);
            }
        }
        String sheetName = "实时雨情";
        String title = "实时雨情信息";
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            ExcelHelper.exportExcel(response, RainFallRealDataDTO.class, rainFallDTOS.getRecords(),exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    /**
     * Historical rainfall page for a time window. siteCode defaults to "0" when blank, and the
     * dates are forwarded without a range check.
     */
    @ApiOperation("历史雨情列表分页")
    @GetMapping("/hisRainFallData")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "siteCode", value = "站点名称")
    )
    public Result<Page<RainFallRealDataDTO>> hisRainFallData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                                               @RequestParam(value = "size", defaultValue = "10") long size,
                                                               @RequestParam(value = "current", defaultValue = "1") long current,
                                                               @RequestParam(value = "pDateBegin", required = false)  @Valid @NotNull(message = "开始时间不可为空") LocalDateTime pDateBegin,
                                                               @RequestParam(value = "pDateEnd", required = false) @Valid @NotNull(message = "结束时间不可为空")  LocalDateTime pDateEnd) {
        // Same blank-to-"0" rule as the other historical endpoints.
        if (StringUtils.isEmpty(siteCode)) {
            siteCode = "0";
        }
        return Result.newSuccess(hydrologyDataService.queryHisRainFallDataPage(siteCode, size, current, pDateBegin, pDateEnd));
    }

    /**
     * Historical rainfall export. It defaults the site code, fetches the page hisRainFallData
     * would list, numbers it, then writes it under the sheet 历史雨情.
     */
    @GetMapping("/exportHisRainFallData")
    @ApiOperation("导出历史雨情")
    public void exportHisRainFallData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                                        @RequestParam(value = "size", defaultValue = "10") long size,
                                                        @RequestParam(value = "current", defaultValue = "1") long current,
                                                        @RequestParam(value = "pDateBegin", required = false)  @Valid @NotNull(message = "开始时间不可为空") LocalDateTime pDateBegin,
                                                        @RequestParam(value = "pDateEnd", required = false) @Valid @NotNull(message = "结束时间不可为空")  LocalDateTime pDateEnd,
                                        HttpServletResponse response) {
        // Kept in step with hisRainFallData so that the export reproduces the listed page.
        if (StringUtils.isEmpty(siteCode)) {
            siteCode = "0";
        }
        Page<RainFallRealDataDTO> rainFallDTOS = hydrologyDataService.queryHisRainFallDataPage(siteCode, size, current, pDateBegin, pDateEnd);
        if (!CollectionUtils.isEmpty(rainFallDTOS.getRecords())) {
            long i = 1L;
            for (RainFallRealDataDTO record : rainFallDTOS.getRecords()) {
                record.setXuhao(i++);
            }
        }
        String sheetName = "历史雨情";
        String title = "历史雨情信息";
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            // Records are written as RainFallRealDataDTO, the same row type as the real-time
            // rainfall export, so both sheets share one column layout as far as that type defines
            // it.
            ExcelHelper.exportExcel(response, RainFallRealDataDTO.class, rainFallDTOS.getRecords(),exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    /**
     * Real-time flow page through queryRealFluxDataPage. As with the other real-time lists,
     * siteCode gets no default.
     */
    @ApiOperation("实时流量列表分页")
    @GetMapping("/realFluxData")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "siteCode", value = "站点编码")
    )
    public Result<Page<FluxRealDataDTO>> realFluxData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                                   @RequestParam(value = "size", defaultValue = "10") long size,
                                                   @RequestParam(value = "current", defaultValue = "1") long current) {
        return Result.newSuccess(hydrologyDataService.queryRealFluxDataPage(siteCode, size, current));
    }

    /**
     * Exports the real-time flow page as FluxRealDataDTO rows, following the same fetch, number
     * and write sequence as the other exports.
     */
    @GetMapping("/exportRealFluxData")
    @ApiOperation("导出实时流量")
    public void exportRealFluxData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                    @RequestParam(value = "size", defaultValue = "10") long size,
                                    @RequestParam(value = "current", defaultValue = "1") long current,
                                    HttpServletResponse response) {
        // size and current select the exported slice; a request for size=50 and current=1 puts at
        // most 50 rows in the sheet.
        Page<FluxRealDataDTO> fluxDataPage = hydrologyDataService.queryRealFluxDataPage(siteCode, size, current);
        if (!CollectionUtils.isEmpty(fluxDataPage.getRecords())) {
            long i = 1L;
            for (FluxRealDataDTO record : fluxDataPage.getRecords()) {
                record.setXuhao(i++);
            }
        }
        String sheetName = "实时流量";
        String title = "实时流量信息";
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            ExcelHelper.exportExcel(response, FluxRealDataDTO.class, fluxDataPage.getRecords(),exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    /**
     * Historical flow page. It returns the same FluxRealDataDTO type as the real-time flow list,
     * so both flow lists share one response shape.
     */
    @ApiOperation("历史流量列表分页")
    @GetMapping("/hisFluxData")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "siteCode", value = "站点编码")
    )
    public Result<Page<FluxRealDataDTO>> hisFluxData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                                   @RequestParam(value = "size", defaultValue = "10") long size,
                                                   @RequestParam(value = "current", defaultValue = "1") long current,
                                                   @RequestParam(value = "pDateBegin", required = false)  @Valid @NotNull(message = "开始时间不可为空") LocalDateTime pDateBegin,
                                                   @RequestParam(value = "pDateEnd", required = false) @Valid @NotNull(message = "结束时间不可为空")  LocalDateTime pDateEnd) {
        // Same blank-to-"0" rule as the other historical endpoints.
        if (StringUtils.isEmpty(siteCode)) {
            siteCode = "0";
        }
        return Result.newSuccess(hydrologyDataService.queryHisFluxDataPage(siteCode, size, current, pDateBegin, pDateEnd));
    }

    /**
     * Historical flow export. It repeats the siteCode default of hisFluxData, then numbers and
     * writes the page under the sheet 历史流量.
     */
    @GetMapping("/exportHisFluxData")
    @ApiOperation("导出历史流量")
    public void exportHisFluxData(@RequestParam(value = "siteCode", required = false) String siteCode,
                                    @RequestParam(value = "size", defaultValue = "10") long size,
                                    @RequestParam(value = "current", defaultValue = "1") long current,
                                    @RequestParam(value = "pDateBegin", required = false)  @Valid @NotNull(message = "开始时间不可为空") LocalDateTime pDateBegin,
                                    @RequestParam(value = "pDateEnd", required = false) @Valid @NotNull(message = "结束时间不可为空")  LocalDateTime pDateEnd,
                                    HttpServletResponse response) {
        if (StringUtils.isEmpty(siteCode)) {
            siteCode = "0";
        }
        // The same query as hisFluxData with identical arguments, so the sheet matches the listed
        // page.
        Page<FluxRealDataDTO> fluxDataPage = hydrologyDataService.queryHisFluxDataPage(siteCode, size, current, pDateBegin, pDateEnd);
        if (!CollectionUtils.isEmpty(fluxDataPage.getRecords())) {
            long i = 1L;
            for (FluxRealDataDTO record : fluxDataPage.getRecords()) {
                record.setXuhao(i++);
            }
        }
        String sheetName = "历史流量";
        String title = "历史流量信息";
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            ExcelHelper.exportExcel(response, FluxRealDataDTO.class, fluxDataPage.getRecords(),exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAILED_EXPORT);
        }
    }

    /**
     * Lists hydrology stations, optionally filtered by monitorType. monitorType is a String here,
     * documented with the codes 1 water level, 2 flow, 3 rainfall, and a missing value is passed
     * on as null.
     */
    @GetMapping("/queryHydrologyStation")
    @ApiOperation(value = "获取水文站点列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorType", value = "监测站点类型 1：水位 2：流量 3：雨量")
    })
    public Result<List<HydrologyStationDTO>> queryHydrologyStation(@RequestParam(value = "monitorType", required = false) String monitorType) {
        List<HydrologyStationDTO> hydrologyStation = hydrologyDataService.queryHydrologyStation(monitorType);
        return Result.newSuccess(hydrologyStation);
    }

    /**
     * Lists monitoring items for an entityType. entityType is an Integer with a numbering that
     * differs from monitorType: 3 water level, 4 rainfall, 5 flow. Rainfall, for example, is
     * monitorType 3 but entityType 4.
     */
    @GetMapping("/queryHydrologyMonitor")
    @ApiOperation(value = "获取站点对应的监测项")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityType", value = "监测站点类型 3：水位 4：雨量 5：流量")
    })
    public Result<List<MonitorDetailDTO>> queryHydrologyMonitor(@RequestParam(value = "entityType", required = false) Integer entityType) {
        List<MonitorDetailDTO> monitorDetailDTOList = hydrologyDataService.queryHydrologyMonitor(entityType);
        return Result.newSuccess(monitorDetailDTOList);
    }

    /**
     * Online statistics for one monitor type, using the same 1/2/3 codes as queryHydrologyStation.
     * monitorType is required here, so a request without it fails at parameter binding before the
     * service is called.
     */
    @GetMapping("/onlineStatistic")
    @ApiOperation("在线统计接口")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorType", value = "监测站点类型 1：水位 2：流量 3：雨量")
    })
    public Result<StationOnlineStatisticDTO> onlineStatistic(@RequestParam("monitorType") String monitorType) {
        return Result.newSuccess(hydrologyDataService.onlineStatistic(monitorType));
    }

    /**
     * Rainfall station details together with its current readings. siteCode is required, so a
     * missing code is rejected by Spring before the service runs.
     */
    @GetMapping("/rainFallStationInfoWithReal")
    @ApiOperation("雨量站信息附带实时数据信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode", value = "站点编码")
    })
    public Result<RainFallStationInfoWithReal> rainFallStationInfoWithReal(@RequestParam("siteCode") String siteCode) {
        return Result.newSuccess(hydrologyDataService.rainFallStationInfoWithReal(siteCode));
    }

    /**
     * Flow station counterpart of rainFallStationInfoWithReal, with the same required siteCode.
     */
    @GetMapping("/fluxStationInfoWithReal")
    @ApiOperation("流量站信息附带实时数据信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode", value = "站点编码")
    })
    public Result<FluxStationInfoWithReal> fluxStationInfoWithReal(@RequestParam("siteCode") String siteCode) {
        return Result.newSuccess(hydrologyDataService.fluxStationInfoWithReal(siteCode));
    }

    /**
     * Water level station counterpart of rainFallStationInfoWithReal, with the same required
     * siteCode.
     */
    @GetMapping("/waterLevelStationInfoWithReal")
    @ApiOperation("水位站信息附带实时数据信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode", value = "站点编码")
    })
    public Result<WaterLevelStationInfoWithReal> waterLevelStationInfoWithReal(@RequestParam("siteCode") String siteCode) {
        return Result.newSuccess(hydrologyDataService.waterLevelStationInfoWithReal(siteCode));
    }

    /**
     * Hourly rainfall for one station between startTime and endTime, with all four parameters
     * required. The mapping has no leading slash, but Spring still joins it to the class prefix as
     * /hydrologyData/hourRainDataByTime.
     */
    @ApiOperation("按时间段查询小时雨量(最长一周)")
    @GetMapping("hourRainDataByTime")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode", value = "站点名称"),
            @ApiImplicitParam(name = "entityId", value = "实体id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间"),
            @ApiImplicitParam(name = "endTime", value = "结束时间")
    })
    public Result<List<RainFallDataRealDTO>> hourRainDataByTime(@RequestParam("siteCode") String siteCode,
                                                                @RequestParam("entityId") Long entityId,
                                                                @RequestParam("startTime") LocalDateTime startTime,
                                                                @RequestParam("endTime") LocalDateTime endTime) {
        // Validation runs before the service call, so an inverted or over-long range is rejected
        // with a UnifiedException and never reaches the service.
        validTimeOneWeek(startTime, endTime);
        return Result.newSuccess(hydrologyDataService.hourRainDataByTime(siteCode, entityId, startTime, endTime));
    }

    /**
     * Flow readings over a time range, taking both siteCode and entityId. It is subject to the
     * same one-week limit as the other range queries.
     */
    @ApiOperation("按时间查询实时流量(最长一周)")
    @GetMapping("realFluxDataByTime")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode", value = "站点名称"),
            @ApiImplicitParam(name = "entityId", value = "实体id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间"),
            @ApiImplicitParam(name = "endTime", value = "结束时间")
    })
    public Result<List<FluxRealDataDTO>> realFluxDataByTime(@RequestParam("siteCode") String siteCode,
                                                            @RequestParam("entityId") Long entityId,
                                                            @RequestParam("startTime") LocalDateTime startTime,
                                                            @RequestParam("endTime") LocalDateTime endTime) {
        // Same range check as hourRainDataByTime, done before any data is fetched.
        validTimeOneWeek(startTime, endTime);
        return Result.newSuccess(hydrologyDataService.realFluxDataByTime(siteCode, entityId, startTime, endTime));
    }

    /**
     * Water level over a time range. Unlike the rainfall and flow range endpoints, it returns a
     * single RealWaterLevelInfoWithWarning rather than a plain list.
     */
    @ApiOperation("按时间查询实时水情(最长一周)")
    @GetMapping("realWaterLevelDataByTime")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "siteCode", value = "站点编码"),
            @ApiImplicitParam(name = "entityId", value = "实体id"),
            @ApiImplicitParam(name = "startTime", value = "开始时间"),
            @ApiImplicitParam(name = "endTime", value = "结束时间")
    })
    public Result<RealWaterLevelInfoWithWarning> realWaterLevelDataByTime(@RequestParam("siteCode") String siteCode,
                                                                      @RequestParam("entityId") Long entityId,
                                                                      @RequestParam("startTime") LocalDateTime startTime,
                                                                      @RequestParam("endTime") LocalDateTime endTime) {
        validTimeOneWeek(startTime, endTime);
        return Result.newSuccess(hydrologyDataService.realWaterLevelDataByTime(siteCode, entityId, startTime, endTime));
    }

    /**
     * Shared guard for the three range endpoints. It first rejects a start after the end, then
     * rejects a span of more than 7 whole days. A start equal to the end passes with a zero
     * duration. Neither bound is null-checked here, because every caller binds both as required
     * parameters.
     */
    private void validTimeOneWeek(LocalDateTime startTime, LocalDateTime endTime) {
        // The order check comes before the duration test because a reversed range gives a negative
        // duration, which would otherwise slip past the greater-than-7 comparison.
        if (startTime.isAfter(endTime)) {
            throw new UnifiedException("开始时间不能大于结束时间！");
        }
        // The duration cannot be negative at this point, because ordering was checked just above.
        Duration duration = Duration.between(startTime, endTime);
        // toDays truncates, so anything shorter than 8 days is accepted. Monday 00:00 to the next
        // Monday 23:00 is 7 days 23 hours, toDays gives 7 and the range passes. One more hour
        // makes exactly 8 days, and the range fails.
        if (duration.toDays() > 7) {
            throw new UnifiedException("查询周期不能大于7日");
        }
    }
}
