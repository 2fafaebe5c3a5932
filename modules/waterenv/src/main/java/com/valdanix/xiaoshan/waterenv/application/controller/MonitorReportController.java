/*
 * Serves the manual monitoring-section report endpoints: paged monthly and yearly queries, a
 * monthly memo update, and monthly and yearly Excel exports. Each query or export first turns the
 * client's period string into an epoch-millisecond start time at a fixed UTC+08:00 offset, using
 * monthStrPhrase or yearStrPhrase. It then hands that start time to MonitorReportService. The
 * paged queries also pass the area id of the logged-in staff member when one is available. The
 * exports format the same start time back into a Chinese label, which becomes both the sheet title
 * and the sheet name.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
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
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/monitorReport")
@Api(tags="人工断面监测报表")
@Slf4j
public class MonitorReportController {


    /**
     * The one service behind every endpoint here; the controller keeps no state between requests.
     */
    @Autowired
    private MonitorReportService monitorReportService;


    @ApiOperation("月度报表")
    @GetMapping("/getM")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "月份时间")
    })
    public Result<Page<MonitorReportMonthlyDTO>> getMonthData(Page page,
                                                              String time){
        // The area filter stays null when no user details are available or the staff member has no
        // area, and in that case null is what reaches pageMonth.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if(null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            areaId = staffInfoDTO.getAreaId();
        }
        // time must be a "yyyy-MM" string. It is converted before the service call, so a null or
        // malformed value fails here and the service is never reached.
        Long startTime = monthStrPhrase(time);
        Page<MonitorReportMonthlyDTO> data = monitorReportService.pageMonth(page,startTime,areaId);
        return Result.newSuccess(data);
    }

    @ApiOperation("年度报表")
    @GetMapping("/getY")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "年份时间",required = true)
    })
    public Result<Page<MonitorReportMonthlyDTO>> getYearData(Page page,
                                                             String time){

        // The year is parsed before the user lookup, so a bad year string fails before
        // SecurityUtils is consulted.
        Long startTime = yearStrPhrase(time);
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if(null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            areaId = staffInfoDTO.getAreaId();
        }
        // pageYear receives midnight on January 1st of the year at +08:00, and the area filter
        // follows the same null rule as the monthly page.
        Page<MonitorReportMonthlyDTO> data = monitorReportService.pageYear(page,startTime,areaId);
        return Result.newSuccess(data);
    }

    @ApiOperation("更新断面人工监测月报表备注")
    @PostMapping("/updateMonthMemo")
    public Result updateMemo(@RequestBody MinitorReportMonthlyUpdateRequest request){

        // The checks run in order, so a request with no id and an over-long memo reports only the
        // id error.
        if(request.getId() == null){
            return Result.newFaild("id不能为空");
        }
        // String.length counts UTF-16 chars, so a memo of 255 Chinese characters passes and one of
        // 256 fails.
        if(request.getMemo() != null && request.getMemo().length() > 255){
            return Result.newFaild("备注长度超出限制");
        }
        // A null memo is replaced with an empty string, so the service always receives a non-null
        // memo; monitorTimeType is passed on unchecked.
        if(request.getMemo() == null){
            request.setMemo("");
        }
        return Result.newSuccess(monitorReportService.updateMonthlyMmeo(request.getId(),request.getMemo(),
                request.getMonitorTimeType()));
    }

    @ApiOperation("导出月度报表")
    @GetMapping("/exportM")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "月份时间")
    })
    public Result exportM(HttpServletResponse response,
                        @Valid FractureSurfaceReportExportRequest req){

        // A SELECTED export needs at least one id: a null or empty exportIds list is rejected
        // before any data is read.
        if((req.getExportType().equals(ExportTypeEnum.SELECTED.getType()) || req.getExportType().equals(ExportTypeEnum.SELECTED.getType())) && CollectionUtils.isEmpty(req.getExportIds()))
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_SELECTED_NOT_EMPTY);

        // startTime must be set on the request before listMonthForExcel, because the service
        // receives only req. The same value later drives the sheet label.
        req.setStartTime(monthStrPhrase(req.getTime()));
        List<MonitorReportMonthlyExcel> list = monitorReportService.listMonthForExcel(req);
        try {
            // Formatting with the same +08:00 offset used in monthStrPhrase gives back the
            // requested month whatever the server's time zone. For example, "2021-09" becomes
            // 1630425600000, which formats to 2021年09月份.
            String date = Instant.ofEpochMilli(req.getStartTime()).atOffset(ZoneOffset.of("+8")).format(DateTimeFormatter.ofPattern("yyyy年MM月份"));
            String title = "人工监测断面月度报表("+date+")";
            ExportParams exportParams = new ExportParams(title,date);
            // Sheet styling comes from MonitorReportMonthlyExcelHandler, which the yearly export
            // also uses.
            exportParams.setStyle(MonitorReportMonthlyExcelHandler.class);
            ExcelHelper.exportExcel(response, MonitorReportMonthlyExcel.class, list,exportParams);
        } catch (Exception e) {
            log.error("Exception",e.getMessage());
            // Any failure while building or handing over the workbook is rethrown unchecked with
            // its cause attached, so no success Result is returned in that case.
            throw new RuntimeException("导出失败",e);
        }
        // The spreadsheet has already been handed to ExcelHelper together with the servlet
        // response; this Result carries no data.
        return Result.newSuccess();
    }

    @ApiOperation("导出年度报表")
    @GetMapping("/exportY")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "time", value = "年份时间")
    })
    public Result exportY(HttpServletResponse response,
                        @Valid FractureSurfaceReportExportRequest req){

        if((req.getExportType().equals(ExportTypeEnum.SELECTED.getType()) || req.getExportType().equals(ExportTypeEnum.SELECTED.getType())) && CollectionUtils.isEmpty(req.getExportIds()))
            throw new UnifiedException(UnifiedExceptionEnum.STATION_REPORT_EXPORT_SELECTED_NOT_EMPTY);

        // The yearly export starts at midnight on January 1st at +08:00; "2021" becomes
        // 1609430400000.
        req.setStartTime(yearStrPhrase(req.getTime()));
        List<MonitorReportYearlyExcel> list = monitorReportService.listYearForExcel(req);
        try {
            // The label is just the year, for example 2021年, and serves as both the sheet name and
            // part of the title.
            String date = Instant.ofEpochMilli(req.getStartTime()).atOffset(ZoneOffset.of("+8")).format(DateTimeFormatter.ofPattern("yyyy年"));
            String title = "人工监测断面年度报表("+date+")";
            ExportParams exportParams = new ExportParams(title,date);
            exportParams.setStyle(MonitorReportMonthlyExcelHandler.class);
            ExcelHelper.exportExcel(response, MonitorReportYearlyExcel.class, list,exportParams);
        } catch (Exception e) {
            log.error("Exception",e);
            throw new RuntimeException("导出失败",e);
        }
        return Result.newSuccess();
    }


    /**
     * Splits "yyyy-MM" on '-': "2021-09" gives year 2021 and month 9, and the result is midnight
     * on the 1st at +08:00, which is 16:00 UTC on the previous day. Parts after a second '-' are
     * ignored. A string without '-' throws ArrayIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException. A month outside 1–12 makes LocalDate.of throw DateTimeException, and
     * a null string throws NullPointerException.
     */
    private Long monthStrPhrase(String monthStr){
        String[] list = monthStr.split("-");
        Integer year = Integer.valueOf(list[0]);
        Integer month = Integer.valueOf(list[1]);
        LocalDateTime localDateTime = LocalDate.of(year, month, 1).atStartOfDay();
        return localDateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
    }

    /**
     * Parses a bare year such as "2021" with Integer.valueOf and returns midnight on January 1st
     * at +08:00 in epoch ms. Surrounding spaces or a "yyyy-MM" string throw NumberFormatException.
     */
    private Long yearStrPhrase(String yearStr){
        Integer year = Integer.valueOf(yearStr);
        LocalDateTime localDateTime = LocalDate.of(year, 1, 1).atStartOfDay();
        return localDateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
    }

}
