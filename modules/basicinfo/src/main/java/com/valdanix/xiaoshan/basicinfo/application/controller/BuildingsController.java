/*
 * Exposes building records over HTTP: create, update, bulk delete, lookup by id, paged search,
 * Excel export, blank template, import and picture listing, all delegated to the injected
 * BuildingsService. Pictures are held apart from the building rows and joined in here: detail
 * attaches them to the one record found, and page attaches them to every record on the page, one
 * picList call each. Boolean service outcomes become success or failure Results; export and
 * template stream a spreadsheet into the servlet response.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BuildingsExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BuildingsRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BuildingsSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BuildingsExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BuildingsImportVo;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.BuildingsService;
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

/**
 * <p>
 * 建筑物 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/buildings")
@Api(tags = "公园绿化-建筑物服务")
public class BuildingsController {

    @Resource
    private BuildingsService buildingsService;

    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody @Validated BuildingsSaveRequest request) {
        // @Validated runs bean validation on the body first; the service's boolean picks success
        // or a failure with no message.
        return buildingsService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody @Validated BuildingsSaveRequest request) {
        // The id is required only for update, so it is checked here; a null id returns a failure
        // and skips the service.
        if (request.getId() == null) {
            return Result.newFaild("绿地id不能为空");
        }
        return buildingsService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Matches "3,8" or "3,8," but not "3,,8" or "x3"; split drops the trailing empty string,
        // so both accepted forms give ["3","8"].
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // A digit run too long for a long passes the pattern but makes Long.parseLong throw
        // NumberFormatException.
        return buildingsService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList()))
                ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "建筑物id")
    })
    public Result<BuildingsDTO> detail(@PathVariable("id") Long id) {
        // The list query is reused as an id lookup by setting only the id filter.
        BuildingsRequest buildingsRequest = new BuildingsRequest();
        buildingsRequest.setId(id);
        List<BuildingsDTO> list = buildingsService.list(buildingsRequest);
        if (list.isEmpty()) {
            // An id with no match throws UnifiedException with PARK_GREENING_FAIL_ID_ERROR instead
            // of returning a failure Result.
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        // Pictures come from a separate lookup keyed by the same id and are set on the first row.
        list.get(0).setPictures(buildingsService.picList(id));
        return Result.newSuccess(list.get(0));
    }

    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<BuildingsDTO>> page(BuildingsRequest request) {
        Page<BuildingsDTO> page = buildingsService.page(request);
        // Each record triggers its own picList call, so a page of 20 buildings costs 20 picture
        // lookups on top of the page query; an empty page skips the loop.
        if (!page.getRecords().isEmpty()) {
            page.getRecords().forEach(v -> v.setPictures(buildingsService.picList(v.getId())));
        }
        return Result.newSuccess(page);
    }


    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(BuildingsExportRequest request, HttpServletResponse response) {
        List<BuildingsExportVo> list = buildingsService.exportList(request);
        String sheetName = "建筑物基础信息";
        String title = "建筑物基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // Writes one sheet named and titled as above into the response; an IOException becomes
            // a UnifiedException.
            ExcelHelper.exportExcel(response, BuildingsExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("建筑物基础信息导出失败");
        }
    }


    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        // The empty list produces a sheet with only the title and the BuildingsImportVo column
        // headers.
        List<BuildingsImportVo> list = new ArrayList<>();
        String sheetName = "建筑物基础信息";
        String title = "建筑物基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, BuildingsImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("建筑物基础信息模板导出失败");
        }
    }


    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importBuildings(@RequestParam("file") MultipartFile file) {
        // The uploaded file is handed to the service as is; its boolean maps to the Result.
        return buildingsService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }


    @ApiOperation("获取所有图片链接")
    @GetMapping("/pic/list")
    public Result<List<BusinessFileDTO>> picList(@RequestParam("buildingsId") @NotNull(message = "建筑物id不能为空") Long buildingsId) {
        // Spring rejects a request lacking buildingsId, since @RequestParam is required by
        // default; the id goes straight to picList, the same lookup detail and page use.
        return Result.newSuccess(buildingsService.picList(buildingsId));
    }
}
