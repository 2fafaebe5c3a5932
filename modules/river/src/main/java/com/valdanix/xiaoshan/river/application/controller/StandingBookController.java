/*
 * Exposes HTTP endpoints under /standingBook for the ledger records of river-related projects.
 * They cover paged lists for web and app clients, filling in a ledger, per-month detail and
 * in-process records, marking an issue resolved, past-issue lists and totals, and two file
 * exports. Each handler passes its bound parameters straight to the injected StandingBookService.
 * Apart from the two exports, each wraps the returned value in Result.newSuccess. The controller
 * keeps no state of its own beyond that service reference.
 */
package com.valdanix.xiaoshan.river.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookAppRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookPageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookSaveRequest;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.BookStandingExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.ProjectDetailInfo;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookAppPage;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookException;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookExceptionTotal;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookInfo;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookPage;
import com.valdanix.xiaoshan.river.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.river.application.service.StandingBookService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 台账
 * </p>
 *
 */
@RestController
@RequestMapping("/standingBook")
@Api(tags = {"台账管理"})
public class StandingBookController {

    // Injected via @Resource. Every endpoint delegates to this one service, so business rules and
    // persistence live there, not here.
    @Resource
    StandingBookService standingBookService;

    // Without @RequestBody, query-string parameters bind onto StandingBookPageRequest properties
    // by matching name.
    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<StandingBookPage>> page(StandingBookPageRequest request){
        return Result.newSuccess(standingBookService.selectPageList(request));
    }

    // The request arrives as a JSON body, and the service's Boolean outcome goes back to the
    // client unchanged inside the Result wrapper.
    @PostMapping("/editStandingBook")
    @ApiOperation(value = "填报问题台帐")
    public Result<Boolean> editStandingBook(@RequestBody StandingBookSaveRequest request){
        return Result.newSuccess(standingBookService.editStandingBook(request));
    }

    @GetMapping("/standingBookDetail")
    @ApiOperation(value = "查询项目某个月的台账信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "projectId",value = "项目ID"),
            @ApiImplicitParam(name = "yearMonth",value = "年月 比如 2021-01")
    })
    public Result<ProjectDetailInfo> standingBookDetail(@RequestParam @NotNull(
            message = "主键ID不可为空")Long projectId,
                                                               @NotNull(message = "年月不可为空")String yearMonth){
        // yearMonth has no @RequestParam, but as a simple String Spring still binds it from the
        // query parameter of the same name; it is passed on unparsed.
        return Result.newSuccess(standingBookService.standingBookDetail(projectId,yearMonth));
    }

    @PostMapping("/updSolution")
    @ApiOperation(value = "更新台账问题为已解决")
    @ApiImplicitParam(name = "id",value = "台账ID")
    public Result<Boolean> updSolution(@RequestParam("id")Long id){
        // Returns whatever Boolean the service reports for the update of the given ledger id.
        return Result.newSuccess(standingBookService.updSolution(id));
    }

    @GetMapping("/export")
    @ApiOperation(value = "导出")
    public Result export(HttpServletResponse response, @Valid StandingBookExcelRequest request){
        // @Valid makes bean validation run on StandingBookExcelRequest before this line, and the
        // service returns rows already shaped for the spreadsheet.
        List<BookStandingExcelResponse> list = standingBookService.standingBookList(request);
        String sheetName = "涉河项目列表-台帐管理";
        String title = "涉河项目列表-台帐管理";
        // Title and sheet name hold the same text, so the header title and the sheet tab read
        // identically.
        ExportParams exportParams = new ExportParams(title,sheetName);
        try {
            // The helper writes the workbook into the servlet response, using
            // BookStandingExcelResponse as the row class that defines the columns.
            ExcelHelper.exportExcel(response, BookStandingExcelResponse.class,list,exportParams);
        } catch (IOException e) {
            // A failed write surfaces as the module's EXPORT_FAILED error instead of a checked
            // IOException, leaving the error reply to whatever handles UnifiedException.
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }
        return Result.newSuccess();
    }

    @GetMapping("/exceptionStandingBook")
    @ApiOperation(value = "历次问题台账")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "projectId",value = "项目ID")
    })
    public Result<List<StandingBookException>> exceptionStandingBook(@RequestParam @NotNull(
            message = "主键ID不可为空")Long projectId){
        // Lists past issue records across the whole project; unlike standingBookDetail, no month
        // filter is applied here.
        return Result.newSuccess(standingBookService.exceptionStandingBook(projectId));
    }

    @GetMapping("/standingBookInfo")
    @ApiOperation(value = "流转过程中的台账")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "projectId",value = "项目ID"),
            @ApiImplicitParam(name = "yearMonth",value = "年月 比如 2021-01")
    })
    public Result<List<StandingBookInfo>> getStandingBookInfo(@RequestParam @NotNull(
            message = "主键ID不可为空")Long projectId,
                                                               @NotNull(message = "年月不可为空")String yearMonth){
        // Binds its parameters the same way as standingBookDetail but returns a list of records
        // instead of one aggregated detail object.
        return Result.newSuccess(standingBookService.getStandingBookInfo(projectId,yearMonth));
    }

    @GetMapping("/page/app")
    @ApiOperation("查询分页列表")
    public Result<Page<StandingBookAppPage>> appPage(StandingBookAppRequest request){
        // Separate paging endpoint for the app client, with its own request and row types, sharing
        // the service but not the web list's query.
        return Result.newSuccess(standingBookService.appPage(request));
    }

    @GetMapping("/exceptionStandingBookTotal")
    @ApiOperation(value = "验收-历次问题台账统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "projectId",value = "项目ID")
    })
    public Result<StandingBookExceptionTotal> exceptionStandingBookTotal(@RequestParam @NotNull(
            message = "主键ID不可为空")Long projectId){
        // Returns one aggregate object for the same project scope that exceptionStandingBook lists
        // record by record.
        return Result.newSuccess(standingBookService.exceptionStandingBookTotal(projectId));
    }

    @GetMapping("/exportStandBook")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "projectId",value = "项目ID"),
            @ApiImplicitParam(name = "time",value = "时间段 如：2021-06-01~2021-06-31")
    })
    @ApiOperation(value = "导出批后监管检查单")
    public void exportStandBook(@RequestParam @NotNull(
            message = "主键ID不可为空")Long projectId,
                                @RequestParam @NotNull(
            message = "时间段不能为空")String time, HttpServletRequest request, HttpServletResponse response){
        // The method returns void and hands the raw request and response to the service, which
        // must write the file itself. The time-range string is passed through without parsing.
        standingBookService.exportStandBook(projectId,time,request,response);
    }

}
