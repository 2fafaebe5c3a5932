/*
 * Serves the already-handled project list under /handled: a paged query, an Excel export of the
 * same rows, and a count for the mobile app icon. Each endpoint delegates to the shared project
 * service. The controller itself only sets the sheet name and title and maps an export IOException
 * to the export-failed error.
 */
package com.valdanix.xiaoshan.river.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.river.api.dto.request.ProjectListRequest;
import com.valdanix.xiaoshan.river.api.dto.request.riverProject.ProjectListExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectListResponse;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectExcelResponse;
import com.valdanix.xiaoshan.river.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 项目申请表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/handled")
@Api(tags = "已处理")

public class HandledController {

    @Resource
    RiverProjectService riverProjectService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<ProjectListResponse>> page(ProjectListRequest request){
        return Result.newSuccess(riverProjectService.selectHandledPageList(request));
    }

    @GetMapping("/export")
    @ApiOperation(value = "导出")
    public Result export(HttpServletResponse response, @Valid ProjectListExcelRequest request){
        List<RiverProjectExcelResponse> list = riverProjectService.handledProjectList(request);
        String sheetName = "涉河项目列表-已处理";
        String title = "涉河项目列表-已处理";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, RiverProjectExcelResponse.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }
        return Result.newSuccess();
    }

    @GetMapping("/appIconHandleNum")
    @ApiOperation("App-已处理的数量")
    public Result<Integer> appIconHandleNum(){
        return Result.newSuccess(riverProjectService.appIconHandleNum());
    }

}
