/*
 * Handles greenbelt records under /greenbelt: create, update, delete, lookup by id, paged query,
 * Excel export of the data and of an empty import template, Excel import, and listing of pictures.
 * For writes, the GreenbeltService boolean becomes a success or failure Result, and deletes parse
 * a comma-separated id path segment before the service call. The id lookup runs the service's
 * filtered list query with only the id set, then attaches pictures fetched separately through
 * picList. Both export endpoints write the spreadsheet into the servlet response through
 * ExcelHelper and return nothing, turning an IOException into a UnifiedException.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.GreenbeltExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.GreenbeltRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.GreenbeltSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.GreenbeltDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.GreenbeltExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.GreenbeltImportVo;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.GreenbeltService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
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

@RestController
@RequestMapping("/greenbelt")
@Api(tags = "公园绿化-绿地服务")
public class GreenbeltController {
    @Resource
    private GreenbeltService greenbeltService;

    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody @Validated GreenbeltSaveRequest request) {
        return greenbeltService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody @Validated GreenbeltSaveRequest request) {
        // Add and update share GreenbeltSaveRequest, so a missing id is caught here and answered
        // with a failed Result before the service is called.
        if (request.getId() == null) {
            return Result.newFaild("绿地id不能为空");
        }
        return greenbeltService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Digits separated by single commas, with an optional trailing comma. "5,8," passes, and
        // split(",") yields ["5","8"] because trailing empty strings are dropped; "5,,8" or "a"
        // are rejected.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // Each token becomes a Long; a digit run beyond Long.MAX_VALUE passes the regex but makes
        // Long.parseLong throw NumberFormatException.
        return greenbeltService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "绿地id")
    })
    public Result<GreenbeltDTO> detail(@PathVariable("id") Long id) {
        // Looks the record up through the list query filtered by id alone and, when found, uses
        // the first element.
        GreenbeltRequest greenbeltRequest = new GreenbeltRequest();
        greenbeltRequest.setId(id);
        List<GreenbeltDTO> list = greenbeltService.list(greenbeltRequest);
        if (list.isEmpty()) {
            // Unknown ids end in a thrown UnifiedException carrying PARK_GREENING_FAIL_ID_ERROR,
            // not a failed Result.
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        // Pictures come from a separate picList call with the same id and are set on the element
        // before it is returned.
        list.get(0).setPictures(greenbeltService.picList(id));
        return Result.newSuccess(list.get(0));
    }

    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<GreenbeltDTO>> page(GreenbeltRequest request) {
        return Result.newSuccess(greenbeltService.page(request));
    }

    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(GreenbeltExportRequest request, HttpServletResponse response) {
        // The service returns rows already typed as GreenbeltExportVo, and that class is passed to
        // ExcelHelper alongside them; the title and sheet name are the same fixed text.
        List<GreenbeltExportVo> list = greenbeltService.exportList(request);
        String sheetName = "绿地基础信息";
        String title = "绿地基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // The workbook is written straight to the HTTP response, which is why the method
            // returns void. A failure there surfaces as a UnifiedException.
            ExcelHelper.exportExcel(response, GreenbeltExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("绿地基础信息导出失败");
        }
    }

    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        // An empty row list, so the download carries only the GreenbeltImportVo layout with no
        // records. This method overloads export by parameter list and has its own /export/template
        // path.
        List<GreenbeltImportVo> list = new ArrayList<>();
        String sheetName = "绿地基础信息";
        String title = "绿地基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, GreenbeltImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("绿地基础信息模板导出失败");
        }
    }

    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importGreenbelt(@RequestParam("file") MultipartFile file) {
        // The uploaded multipart part must be named file. Parsing and saving are left to
        // importData, whose boolean picks success or failure.
        return greenbeltService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("获取所有图片链接")
    @GetMapping("/pic/list")
    public Result<List<BusinessFileDTO>> picList(@RequestParam("greenbeltId") @NotNull(message = "绿地id不能为空") Long greenbeltId) {
        return Result.newSuccess(greenbeltService.picList(greenbeltId));
    }
}
