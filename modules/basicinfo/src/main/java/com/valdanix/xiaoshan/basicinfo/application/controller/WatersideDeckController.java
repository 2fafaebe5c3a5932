/*
 * REST endpoints under "/watersideDeck" for waterside decks: add, update, delete by id list,
 * detail, paging, Excel data export, a blank import template, Excel import and picture listing.
 * Add, update, delete and import turn the service's boolean into a bare success or failure Result
 * with no payload. Detail combines two service calls: it reuses the filtered list query with only
 * the id set, then attaches that id's pictures to the first match.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WatersideDeckExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WatersideDeckRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WatersideDeckSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.WatersideDeckDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WatersideDeckExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WatersideDeckImportVo;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.WatersideDeckService;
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
 * 亲水平台服务 前端控制器
 *
 */
@RestController
@RequestMapping("/watersideDeck")
@Api(tags = "公园绿化-亲水平台服务")
public class WatersideDeckController {

    @Resource
    private WatersideDeckService watersideDeckService;


    /**
     * The saved record is not returned; the caller learns only whether the service reported
     * success.
     */
    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody @Validated WatersideDeckSaveRequest request) {
        return watersideDeckService.add(request)?Result.newSuccess():Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody @Validated WatersideDeckSaveRequest request) {
        // A missing id yields a failure Result rather than an exception, so validation errors here
        // do not go through the exception handler.
        if (request.getId() == null) {
            return Result.newFaild("亲水平台id不能为空");
        }
        return watersideDeckService.update(request)?Result.newSuccess():Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids", value = "多个id用,隔开"))
    public Result del(@PathVariable("ids") String ids) {
        // The pattern accepts one or more digit runs separated by commas, with an optional
        // trailing comma. "3,7," passes and splits to ["3","7"], because split drops trailing
        // empty strings. An empty string, spaces, signs and ",3" are all rejected.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // A digit run too long for a long makes parseLong throw NumberFormatException, since the
        // regex does not limit length.
        return watersideDeckService.del(idList.stream().map(v->Long.parseLong(v)).collect(Collectors.toList()))?Result.newSuccess():Result.newFaild();
    }
    @GetMapping("/detail/{id}")
    @ApiOperation(value = "根据id查询")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "绿地id" ))
    public Result<WatersideDeckDTO> detail(@PathVariable("id") Long id ) {
        // Detail reuses the list query with only the id filled in. An empty result throws, and the
        // first element is returned with its pictures set.
        WatersideDeckRequest watersideDeckRequest = new WatersideDeckRequest();
        watersideDeckRequest.setId(id);
        List<WatersideDeckDTO> list = watersideDeckService.list(watersideDeckRequest);
        if (list.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        // The same id is passed to picList, the same lookup the /pic/list endpoint exposes.
        list.get(0).setPictures(watersideDeckService.picList(id));
        return Result.newSuccess(list.get(0));
    }
    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<WatersideDeckDTO>> page(WatersideDeckRequest request) {


        return Result.newSuccess(watersideDeckService.page(request));
    }

    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(WatersideDeckExportRequest request, HttpServletResponse response) {

        // The export rows come from the service as export Vo objects, so the columns follow
        // WatersideDeckExportVo rather than the page DTO.
        List<WatersideDeckExportVo> list = watersideDeckService.exportList(request);

        String sheetName = "亲水平台基础信息";
        String title = "亲水平台基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, WatersideDeckExportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("亲水平台基础信息导出失败");

        }
    }
    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response  ) {

        // An empty list is exported, so the file holds no data rows, only the layout defined by
        // WatersideDeckImportVo and the export params.
        List<WatersideDeckImportVo> list = new ArrayList<>();

        String sheetName = "亲水平台基础信息";
        String title = "亲水平台基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, WatersideDeckImportVo.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("亲水平台基础信息模板导出失败");

        }
    }

    @ApiOperation("导入" )
    @PostMapping("/import")
    public Result importWatersideDeck(@RequestParam("file") MultipartFile file ) {
        // Parsing and saving the uploaded file are left to the service; this method only maps the
        // service's boolean to a Result.
        return watersideDeckService.importData(file)?Result.newSuccess():Result.newFaild();
    }

    @ApiOperation("获取所有图片链接" )
    @GetMapping("/pic/list")
    public Result<List<BusinessFileDTO>> picList(@RequestParam("buildingsId") @NotNull(message = "建筑物id不能为空")Long  buildingsId ) {


        // buildingsId is required. A null value is meant to be rejected with the given message,
        // though that check relies on method validation being active for this controller.
        return Result.newSuccess(watersideDeckService.picList(buildingsId));
    }

}
