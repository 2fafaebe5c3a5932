/*
 * Serves the manually monitored cross-section reports under /monitorReport: paged monthly and
 * yearly lists, memo edits on monthly rows, and Excel export of both. A "year-month" or "year"
 * string is turned by monthStrPhrase or yearStrPhrase into the epoch milliseconds of the period's
 * first midnight at UTC+8, and that number is the only form of the period passed to
 * MonitorReportService. Each export checks the selection, stores that start time on the request,
 * fetches rows, then streams a workbook into the HttpServletResponse. The workbook's title and
 * sheet name are formatted back from the same instant.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.waterenv.api.dto.request.FractureSurfaceReportExportRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MinitorReportMonthlyUpdateRequest;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyExcel;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportYearlyExcel;
import com.valdanix.xiaoshan.waterenv.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.waterenv.application.helper.easypoi.MonitorReportMonthlyExcelHandler;
import com.valdanix.xiaoshan.waterenv.application.service.MonitorReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 人工断面监测月报、年报 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/monitorReport")
@Api(tags = "人工断面监测报表")
public class MonitorReportController {
    /**
     * Used only by the two export handlers, to record a failed workbook write before it is
     * rethrown.
     */
    private static final Logger log = LoggerFactory.getLogger(MonitorReportController.class);
    /**
     * Single backend for both lists, the memo update and both exports; every period it receives is
     * already in epoch milliseconds.
     */
    @Autowired
    private MonitorReportService monitorReportService;

    /**
     * Paged monthly list; time is not marked required, and a missing value fails inside
     * monthStrPhrase on split with a NullPointerException instead of a validation message.
     */
    @ApiOperation("月度报表")
    @GetMapping(value = {"/getM"})
    @ApiImplicitParams({@ApiImplicitParam(name = "time", value = "月份时间")})
    public Result<Page<MonitorReportMonthlyDTO>> getMonthData(Page page, String time) {

        // Spring binds the Page from query parameters and it is passed on unchanged; only the
        // period is converted.
        long startTime = this.monthStrPhrase(time);
        Page<MonitorReportMonthlyDTO> data = this.monitorReportService.pageMonth(page, startTime);
        return Result.newSuccess(data);
    }

    /**
     * Same flow as the monthly list, but time must be a bare year number, and the page still holds
     * the monthly DTO type.
     */
    @ApiOperation("年度报表")
    @GetMapping(value = {"/getY"})
    @ApiImplicitParams({@ApiImplicitParam(name = "time", value = "年份时间", required = true)})
    public Result<Page<MonitorReportMonthlyDTO>> getYearData(Page page, String time) {

        long startTime = this.yearStrPhrase(time);
        Page<MonitorReportMonthlyDTO> data = this.monitorReportService.pageYear(page, startTime);
        return Result.newSuccess(data);
    }

    @ApiOperation("更新断面人工监测月报表备注")
    @PostMapping(value = {"/updateMonthMemo"})
    public Result updateMemo(@RequestBody MinitorReportMonthlyUpdateRequest request) {

        // A missing id is reported as a failure Result, not thrown, and the service is never
        // called.
        if (request.getId() == null) {
            return Result.newFaild("id不能为空");
        }
        // Length counts Java chars, so 255 Chinese characters pass and 256 are refused.
        if ((request.getMemo() != null) && (request.getMemo().length() > 255)) {
            return Result.newFaild("备注长度超出限制");
        }
        // A null memo becomes an empty string so the service always receives a non-null memo;
        // monitorTimeType is passed through without checks.
        if (request.getMemo() == null) {
            request.setMemo("");
        }
        return Result.newSuccess(monitorReportService.updateMonthlyMmeo(request.getId(), request.getMemo(), request.getMonitorTimeType()));
    }

    @ApiOperation("导出月度报表")
    @GetMapping(value = {"/exportM"})
    @ApiImplicitParams({@ApiImplicitParam(name = "time", value = "月份时间")})
    public Result exportM(HttpServletResponse response, @Valid FractureSurfaceReportExportRequest req) {

        // A selected-rows export with a null or empty id list is refused before any query;
        // exportType is dereferenced directly, so it must be present.
        if (((req.getExportType().equals(ExportTypeEnum.SELECTED.getType())) ||
                (req.getExportType().equals(ExportTypeEnum.SELECTED.getType()))) &&
                (CollectionUtils.isEmpty(req.getExportIds()))) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_SELECTED_NOT_EMPTY);
        }
        // The start time is written onto the request before listMonthForExcel, so the service call
        // and the label below read the same instant.
        req.setStartTime(monthStrPhrase(req.getTime()));
        List<MonitorReportMonthlyExcel> list = monitorReportService.listMonthForExcel(req);
        try {
            // The label is built from the UTC+8 instant and formatted at the same +8 offset, so it
            // names the requested month whatever the JVM default zone is.
            String data = Instant.ofEpochMilli(req.getStartTime().longValue()).atOffset(ZoneOffset.of("+8")).format(DateTimeFormatter.ofPattern("yyyy年MM月份"));
            String title = "人工监测断面月度报表(" + data + ")";
            // The formatted month is the sheet name and, wrapped in the title text, the workbook
            // title.
            ExportParams exportParams = new ExportParams(title, data);
            exportParams.setStyle(MonitorReportMonthlyExcelHandler.class);
            // The workbook is streamed into the response body; the success Result is reached only
            // if this write completes.
            ExcelHelper.exportExcel(response, MonitorReportMonthlyExcel.class, list, exportParams);
        } catch (Exception e) {
            // Any failure is logged and rethrown wrapped in a RuntimeException, so the caller gets
            // an error instead of a success Result.
            log.error("Exception", e.getMessage());
            throw new RuntimeException("导出失败", e);
        }
        return Result.newSuccess();
    }

    @ApiOperation("导出年度报表")
    @GetMapping(value = {"/exportY"})
    @ApiImplicitParams({@ApiImplicitParam(name = "time", value = "年份时间")})
    public Result exportY(HttpServletResponse response, @Valid FractureSurfaceReportExportRequest req) {

        if (((req.getExportType().equals(ExportTypeEnum.SELECTED.getType())) ||
                (req.getExportType().equals(ExportTypeEnum.SELECTED.getType()))) &&
                (CollectionUtils.isEmpty(req.getExportIds()))) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_SELECTED_NOT_EMPTY);
        }
        // Midnight of January 1st at +8, which the label below formats back to the year alone.
        req.setStartTime(yearStrPhrase(req.getTime()));
        List<MonitorReportYearlyExcel> list = monitorReportService.listYearForExcel(req);
        try {
            String data = Instant.ofEpochMilli(req.getStartTime().longValue()).atOffset(ZoneOffset.of("+8")).format(DateTimeFormatter.ofPattern("yyyy年"));
            String title = "人工监测断面年度报表(" + data + ")";
            ExportParams exportParams = new ExportParams(title, data);
            // The yearly export reuses the monthly style handler.
            exportParams.setStyle(MonitorReportMonthlyExcelHandler.class);
            ExcelHelper.exportExcel(response, MonitorReportYearlyExcel.class, list, exportParams);
        } catch (Exception e) {
            log.error("Exception", e);
            throw new RuntimeException("导出失败", e);
        }
        return Result.newSuccess();
    }

    /**
     * Takes the first two dash-separated fields as year and month and ignores the rest, so a Y-M-D
     * string keeps only year and month. "05" parses as 5. Fewer than two fields throws
     * ArrayIndexOutOfBoundsException, non-digits throw NumberFormatException, and a month outside
     * 1–12 throws DateTimeException.
     */
    private Long monthStrPhrase(String monthStr) {
        String[] list = monthStr.split("-");
        Integer year = Integer.valueOf(list[0]);
        Integer month = Integer.valueOf(list[1]);
        LocalDateTime localDateTime = LocalDate.of(year.intValue(), month.intValue(), 1).atStartOfDay();
        // Midnight is read at UTC+8, so the value is 8 × 3,600,000 = 28,800,000 ms earlier than
        // the same wall-clock midnight read as UTC.
        return localDateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
    }

    /**
     * Parses the whole string as the year, so a year-month value throws NumberFormatException
     * here.
     */
    private Long yearStrPhrase(String yearStr) {

        Integer year = Integer.valueOf(yearStr);
        LocalDateTime localDateTime = LocalDate.of(year.intValue(), 1, 1).atStartOfDay();
        return localDateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
    }
}
