/*
 * Exposes automatic station reports at four granularities (day, week, month, year), each with
 * page, edit and export endpoints that call its own service. Every export follows the same order.
 * It first rejects a SELECTED export with no ids, then a whole-page export lacking its time
 * bounds. It then fetches rows and writes a MonitorReportDTO workbook into the response, titled
 * from the raw start string, or start and end for the week. Edits turn the service's boolean into
 * a success or failure Result, and an IOException from the writer becomes a UnifiedException
 * naming the report.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorReportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MonitorStationReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportDTO;
import com.valdanix.xiaoshan.waterenv.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportDayService;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportMonthService;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportWeekService;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportYearService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 监测站报表
 * */
@RestController
@RequestMapping("/stationReport")
@Api(tags = "自动监测站报表")
public class StationReportController {

    /**
     * One service per granularity; the page, edit and export endpoints of a granularity call only
     * that service.
     */
    @Resource
    private StationReportDayService stationReportDayService;
    @Resource
    private StationReportWeekService stationReportWeekService;
    @Resource
    private StationReportMonthService stationReportMonthService;
    @Resource
    private StationReportYearService stationReportYearService;

    /**
     * Query parameters are bound into MonitorReportRequest, and the service's page is returned as
     * is, with no checks here.
     */
    @ApiOperation(value = "日报分页")
    @GetMapping(value = "/day/page")
    public Result<Page<MonitorReportDTO>> getDayPage(MonitorReportRequest request){
        return Result.newSuccess(stationReportDayService.getPage(request));
    }

    /**
     * The body DTO goes straight to the service; a false result becomes a failure Result with a
     * message rather than an exception.
     */
    @ApiOperation(value = "日报编辑")
    @PostMapping(value = "/day")
    public Result<String> updateDayReport(@RequestBody MonitorReportDTO monitorReportDTO){
        if(stationReportDayService.updateReport(monitorReportDTO)){
            return Result.newSuccess("编辑成功");
        }else {
            return Result.newFaild("编辑失败");
        }
    }

    @ApiOperation(value = "日报导出")
    @ApiImplicitParam(name = "start", value = "开始日期,格式：yyyy-MM-dd", required = true)
    @GetMapping(value = "/day/export")
    public Result exportDayReport(HttpServletResponse response,@Valid MonitorStationReportExportRequest req){
        // A selected-rows export with a null or empty id list is rejected before any query;
        // exportType is compared by calling equals on it, so it must be non-null.
        if ((req.getExportType().equals(ExportTypeEnum.SELECTED.getType()) ||
                req.getExportType().equals(ExportTypeEnum.SELECTED.getType()))
                && CollectionUtils.isEmpty(req.getExportIds())) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_SELECTED_NOT_EMPTY);
        }
        // Only a whole-page export must carry a start date; for other types start may be empty,
        // and the labels then show empty text or "null" in the brackets.
        if (req.getExportType().equals(ExportTypeEnum.ALL_PAGE.getType()) &&
                StrUtil.isEmpty(req.getStart())){
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_START_NOT_EMPTY);
        }

        // The day service receives the whole request, including export type, ids and start.
        List<MonitorReportDTO> list = stationReportDayService.exportReportList(req);
        String sheetName = "自动监测站日报表(" + req.getStart() + ")";
        String title = "自动监测站日报表(" + req.getStart() +")";

        // Title and sheet name are the same text, built from the raw start string without
        // reformatting.
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // Only an IOException from the write is translated; any other exception propagates
            // unchanged.
            ExcelHelper.exportExcel(response, MonitorReportDTO.class, list, exportParams);
        } catch (IOException e) {
            // Turns the write failure into a UnifiedException carrying a message that names the
            // day report.
            throw new UnifiedException("自动监测站日报表导出失败");
        }
        return Result.newSuccess();
    }

    /**
     * Same pattern as the day page, against the week service.
     */
    @ApiOperation(value = "周报分页")
    @GetMapping(value = "/week/page")
    public Result<Page<MonitorReportDTO>> getWeekPage(MonitorReportRequest request){
        return Result.newSuccess(stationReportWeekService.getPage(request));
    }

    /**
     * Same edit flow as the day report, through the week service.
     */
    @ApiOperation(value = "周报编辑")
    @PostMapping(value = "/week")
    public Result<String> updateWeekReport(@RequestBody MonitorReportDTO monitorReportDTO){
        if(stationReportWeekService.updateReport(monitorReportDTO)){
            return Result.newSuccess("编辑成功");
        }else {
            return Result.newFaild("编辑失败");
        }
    }

    @ApiOperation(value = "周报导出")
    @GetMapping(value = "/week/export")
    public Result exportWeekReport(HttpServletResponse response,@Valid MonitorStationReportExportRequest req){
        // Same selected-ids rule as the day export.
        if ((req.getExportType().equals(ExportTypeEnum.SELECTED.getType()) ||
                req.getExportType().equals(ExportTypeEnum.SELECTED.getType()))
                && CollectionUtils.isEmpty(req.getExportIds())) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_SELECTED_NOT_EMPTY);
        }
        // Fails only when start and end are both empty; if just one is given the check passes, and
        // the missing side enters dateStr and the labels as empty text or "null".
        if (req.getExportType().equals(ExportTypeEnum.ALL_PAGE.getType()) &&
                StrUtil.isEmpty(req.getStart()) && StrUtil.isEmpty(req.getEnd())){
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_WEEK_TIME_NOT_EMPTY);
        }
        // The range is joined as start~end, so "a" and "b" give "a~b". It is stored on the request
        // before exportReportList, so the service receives it along with the separate bounds.
        req.setDateStr(req.getStart()+"~"+req.getEnd());
        List<MonitorReportDTO> list = stationReportWeekService.exportReportList(req);
        // Labels show the same start~end range that was stored in dateStr.
        String sheetName = "自动监测站周报表(" + req.getStart() + "~" + req.getEnd() + ")";
        String title = "自动监测站周报表(" + req.getStart() + "~" + req.getEnd() + ")";

        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, MonitorReportDTO.class, list, exportParams);
        } catch (IOException e) {
            // Same IOException translation as the day export, with the week report named.
            throw new UnifiedException("自动监测站周报表导出失败");
        }
        return Result.newSuccess();
    }

    /**
     * Same pattern as the day page, against the month service.
     */
    @ApiOperation(value = "月报分页")
    @GetMapping(value = "/month/page")
    public Result<Page<MonitorReportDTO>> getMonthPage(MonitorReportRequest request){
        return Result.newSuccess(stationReportMonthService.getPage(request));
    }

    /**
     * Same edit flow, through the month service.
     */
    @ApiOperation(value = "月报编辑")
    @PostMapping(value = "/month")
    public Result<String> updateMonthReport(@RequestBody MonitorReportDTO monitorReportDTO){
        if(stationReportMonthService.updateReport(monitorReportDTO)){
            return Result.newSuccess("编辑成功");
        }else {
            return Result.newFaild("编辑失败");
        }
    }

    @ApiOperation(value = "月报导出")
    @GetMapping(value = "/month/export")
    public Result exportMonthReport(HttpServletResponse response,@Valid MonitorStationReportExportRequest req){
        if ((req.getExportType().equals(ExportTypeEnum.SELECTED.getType()) ||
                req.getExportType().equals(ExportTypeEnum.SELECTED.getType()))
                && CollectionUtils.isEmpty(req.getExportIds())) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_SELECTED_NOT_EMPTY);
        }
        // Like the day export, the month export checks only start, not the week's pair of bounds.
        if (req.getExportType().equals(ExportTypeEnum.ALL_PAGE.getType()) &&
                StrUtil.isEmpty(req.getStart())){
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_START_NOT_EMPTY);
        }

        // The month service receives the request unchanged; nothing is added to it here, unlike
        // the week's dateStr.
        List<MonitorReportDTO> list = stationReportMonthService.exportReportList(req);
        String sheetName = "自动监测站月报表(" + req.getStart() + ")";
        String title = "自动监测站月报表(" + req.getStart() + ")";

        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // A write IOException becomes a UnifiedException naming the month report.
            ExcelHelper.exportExcel(response, MonitorReportDTO.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("自动监测站月报表导出失败");
        }
        return Result.newSuccess();
    }

    /**
     * Same pattern as the day page, against the year service.
     */
    @ApiOperation(value = "年报分页")
    @GetMapping(value = "/year/page")
    public Result<Page<MonitorReportDTO>> getYearPage(MonitorReportRequest request){
        return Result.newSuccess(stationReportYearService.getPage(request));
    }

    /**
     * Same edit flow, through the year service.
     */
    @ApiOperation(value = "年报编辑")
    @PostMapping(value = "/year")
    public Result<String> updateYearReport(@RequestBody MonitorReportDTO monitorReportDTO){
        if(stationReportYearService.updateReport(monitorReportDTO)){
            return Result.newSuccess("编辑成功");
        }else {
            return Result.newFaild("编辑失败");
        }
    }

    @ApiOperation(value = "年报导出")
    @GetMapping(value = "/year/export")
    public Result exportYearReport(HttpServletResponse response,@Valid MonitorStationReportExportRequest req){
        if ((req.getExportType().equals(ExportTypeEnum.SELECTED.getType()) ||
                req.getExportType().equals(ExportTypeEnum.SELECTED.getType()))
                && CollectionUtils.isEmpty(req.getExportIds())) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_SELECTED_NOT_EMPTY);
        }
        // The year export uses the same start-only rule, and start appears raw in both labels.
        if (req.getExportType().equals(ExportTypeEnum.ALL_PAGE.getType()) &&
                StrUtil.isEmpty(req.getStart())){
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_START_NOT_EMPTY);
        }

        List<MonitorReportDTO> list = stationReportYearService.exportReportList(req);
        String sheetName = "自动监测站年报表(" + req.getStart() + ")";
        String title = "自动监测站年报表(" + req.getStart() + ")";

        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // A write IOException becomes a UnifiedException naming the year report; on success an
            // empty success Result follows.
            ExcelHelper.exportExcel(response, MonitorReportDTO.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("自动监测站年报表导出失败");
        }
        return Result.newSuccess();
    }

}
