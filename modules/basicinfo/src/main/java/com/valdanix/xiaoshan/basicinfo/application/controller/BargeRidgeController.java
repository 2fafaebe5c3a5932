/*
 * Provides the barge-ridge endpoints under /bargeRidge. Paging, save/edit, single and batch
 * delete, and lookup each forward to BargeRidgeService and wrap the result in Result.newSuccess.
 * There are also Excel export, template download and import endpoints. Export asks the service for
 * the rows matching the request and writes them to the response through ExcelHelper, using a fixed
 * title and sheet name. Template generation and import parsing are left entirely to the service.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgeExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgePageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgeSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgeExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgePageDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.BargeRidgeService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 驳坎模块 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/bargeRidge")
@Api(tags = "驳坎")
public class BargeRidgeController {

    @Resource
    private BargeRidgeService bargeRidgeService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<BargeRidgePageDTO>> page(BargeRidgePageRequest request) {
        // Query parameters bind into the page request, and the service's page comes back
        // unchanged.
        return Result.newSuccess(bargeRidgeService.selectPageList(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    public Result<BargeRidgeSaveRequest> saveAndModify(@RequestBody @Validated BargeRidgeSaveRequest request) {
        // The body is validated before the service runs, and the request object returned by the
        // service is echoed back.
        return Result.newSuccess(bargeRidgeService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // Single delete by query id, e.g. /bargeRidge/remove?id=7, returns the service's Boolean
        // outcome.
        return Result.newSuccess(bargeRidgeService.remove(id));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        // Spring's conversion turns a path segment like 1,2,3 into [1, 2, 3]; this overloads
        // remove by parameter type.
        return Result.newSuccess(bargeRidgeService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查询驳坎信息")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "id")
    )
    public Result<BargeRidgeDetailDTO> findOneById(Long id) {
        // The unannotated id binds from the query string and is null when absent.
        return Result.newSuccess(bargeRidgeService.findOneById(id));
    }

    @GetMapping("/export")
    @ApiOperation("导出")
    public Result export(HttpServletResponse response, @Valid BargeRidgeExcelRequest request) {
        // @Valid checks the bound query parameters before the service selects the rows to export.
        List<BargeRidgeExcelResponse> list = bargeRidgeService.bargeRidgeList(request);
        String sheetName = "驳坎信息";
        String title = "萧山驳坎信息";

        // ExportParams takes the title first and then the sheet name, so the title becomes the
        // workbook heading and the sheet tab gets the other string.
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // ExcelHelper writes the workbook straight into the response; an IOException is
            // rethrown as a UnifiedException with a fixed message.
            ExcelHelper.exportExcel(response, BargeRidgeExcelResponse.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("驳坎信息导出失败");
        }

        // Returns null because the spreadsheet is already in the response body, so no Result is
        // serialized on success.
        return null;
    }

    @ApiOperation("导出模版")
    @GetMapping("exportTemplate")
    public void exportTemplate(HttpServletResponse response) {
        // The service writes the template into the response itself, which is why this endpoint is
        // void.
        bargeRidgeService.exportTemplate(response);
    }

    @PostMapping("importData")
    @ApiOperation("导入驳坎")
    public Result<Boolean> importData(@RequestParam(value = "file", required = false) MultipartFile file) {
        // The file part is optional when binding, so the service receives null when the upload has
        // no file part.
        return Result.newSuccess(bargeRidgeService.importData(file));
    }
}
