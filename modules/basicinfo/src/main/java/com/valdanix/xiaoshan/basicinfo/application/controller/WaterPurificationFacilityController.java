/*
 * Exposes REST endpoints under /waterPurificationFacility to page, save or edit, delete singly or
 * in batches, look up by id, export to Excel, download a template and import water purification
 * facilities. Most endpoints forward to WaterPurificationFacilityService and wrap its result in a
 * successful Result. The two Excel downloads write to the servlet response instead. The template
 * is produced entirely by the service, while the data export is assembled here with ExcelHelper.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility.WaterPurificationFacilityExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility.WaterPurificationFacilityPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterPurificationFacilityService;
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
 * 净水设施 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/waterPurificationFacility")
@Api(tags = "净水设施")
public class WaterPurificationFacilityController {

    @Resource
    private WaterPurificationFacilityService waterPurificationFacilityService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<WaterPurificationFacilityPageDTO>> page(WaterPurificationFacilityPageRequest request) {
        return Result.newSuccess(waterPurificationFacilityService.selectPageList(request));
    }

    /**
     * One endpoint covers both create and edit; the service decides which one happens, and the
     * response carries whatever request-typed object the service returns.
     */
    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    public Result<WaterPurificationFacilitySaveRequest> saveAndModify(@RequestBody @Validated WaterPurificationFacilitySaveRequest request) {
        return Result.newSuccess(waterPurificationFacilityService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(waterPurificationFacilityService.remove(id));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(waterPurificationFacilityService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查询净水设施信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<WaterPurificationFacilityDetailDTO> findOneById(Long id) {
        // With no annotation, the id is bound from the query string as an optional parameter, so a
        // missing id reaches the service as null.
        return Result.newSuccess(waterPurificationFacilityService.findOneById(id));
    }

    @GetMapping("/export")
    @ApiOperation("导出")
    public Result export(HttpServletResponse response, @Valid WaterPurificationFacilityExcelRequest request) {
        // @Valid checks the query-bound filter before the list is fetched. The title and sheet
        // name differ, so the sheet heading and the tab name read differently.
        List<WaterPurificationFacilityExcelResponse> list = waterPurificationFacilityService.waterPurificationFacilityList(request);
        String sheetName = "净水设施信息";
        String title = "萧山净水设施信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // An IOException from writing the workbook is rethrown as UnifiedException.
            ExcelHelper.exportExcel(response, WaterPurificationFacilityExcelResponse.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("净水设施信息导出失败");
        }
        // The workbook is already written to the response body, so no Result body is returned.
        return null;
    }

    @ApiOperation("导出模版")
    @GetMapping("exportTemplate")
    public void exportTemplate(HttpServletResponse response) {
        // The service writes the template into the response itself, so nothing is returned here.
        waterPurificationFacilityService.exportTemplate(response);
    }

    @PostMapping(value = "importData")
    @ApiOperation(value = "导入净水设施")
    public Result<Boolean> importData(@RequestParam(value = "file", required = false) MultipartFile file) {
        // The file part is marked not required, so a request without one still reaches the
        // service, with a null file.
        return Result.newSuccess(waterPurificationFacilityService.importData(file));
    }


}
