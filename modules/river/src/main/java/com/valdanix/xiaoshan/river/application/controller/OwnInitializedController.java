/*
 * Serves the own-initiated project list under /ownInitialized: a paged query, an Excel export,
 * submitting a project for approval, and a count for the mobile app icon. Each endpoint passes its
 * input to the shared project service and wraps the result in a success Result. Only the export
 * does extra work: it sets the sheet parameters and maps an IOException from the writer to the
 * export-failed error.
 */
package com.valdanix.xiaoshan.river.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.river.api.dto.request.ProjectListRequest;
import com.valdanix.xiaoshan.river.api.dto.request.SubmitAuditRequest;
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 项目申请表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/ownInitialized")
@Api(tags = "我发起的")
public class OwnInitializedController {
    @Resource
    RiverProjectService riverProjectService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<ProjectListResponse>> page(ProjectListRequest request){
        return Result.newSuccess(riverProjectService.selectOwnPageList(request));
    }

    @GetMapping("/export")
    @ApiOperation(value = "导出")
    public Result export(HttpServletResponse response, @Valid ProjectListExcelRequest request){
        List<RiverProjectExcelResponse> list = riverProjectService.ownProjectList(request);
        String sheetName = "涉河项目列表-我发起的";
        String title = "涉河项目列表-我发起的";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, RiverProjectExcelResponse.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }
        return Result.newSuccess();
    }


    @PostMapping(value = "/submitAudit")
    @ApiOperation("提交审批")
    public Result<Boolean> submitAudit(@RequestBody SubmitAuditRequest request){
        return Result.newSuccess(riverProjectService.submitAudit(request));
    }

    @GetMapping("/appIconNum")
    @ApiOperation("App-我发起的数量")
    public Result<Integer> appIconNum(){
        return Result.newSuccess(riverProjectService.appIconNum());
    }
}
