/*
 * Provides the REST endpoints for river outfall records: paged query, save, single and batch
 * delete, lookup by id, Excel export, template download and import. Export builds the workbook in
 * this class from the service's row list and writes it to the response through ExcelHelper.
 * Template download and import are passed to RiverOutfallService, which works directly with the
 * response or the uploaded file. All other endpoints wrap the service result in a success Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverOutfallService;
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
 * @description 入河排放口 前端控制器
 */
@RestController
@RequestMapping("/riverOutfall")
@Api(tags = "入河排放口")
public class RiverOutfallController {

    @Resource
    private RiverOutfallService riverOutfallService;

    @ApiOperation("查询分页列表")
    @GetMapping("/page")
    public Result<Page<RiverOutfallPageDTO>> page(RiverOutfallPageRequest request) {
        return Result.newSuccess(riverOutfallService.selectPageList(request));
    }

    @ApiOperation("新增和编辑")
    @PostMapping(value = "/saveAndModify")
    public Result<RiverOutfallSaveRequest> saveAndModify(@RequestBody RiverOutfallSaveRequest request) {
        return Result.newSuccess(riverOutfallService.saveAndModify(request));
    }

    @ApiOperation("根据主键id删除")
    @DeleteMapping(value = "/remove")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(riverOutfallService.remove(id));
    }

    @ApiOperation("批量删除")
    @DeleteMapping(value = "/deleteBatches/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(riverOutfallService.deleteBatches(ids));
    }


    @GetMapping(value = "/findOneById")
    @ApiOperation("根据id查询入河排放口信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id"),
    })
    public Result<RiverOutfallDetailDTO> findOneById(Long id) {
        return Result.newSuccess(riverOutfallService.findOneById(id));
    }

    @GetMapping(value = "/export")
    @ApiOperation("导出")
    public Result export(HttpServletResponse response, @Valid RiverOutfallExcelRequest request) {
        List<RiverOutfallExcelResponse> list = riverOutfallService.riverOutfallList(request);
        String sheetName = "入河排放口信息";
        String title = "萧山入河排放口信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            // An empty list is written as a sheet with only the title and headers, and a write
            // failure becomes a UnifiedException.
            ExcelHelper.exportExcel(response, RiverOutfallExcelResponse.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException("入河排放口信息导出失败");
        }
        // The workbook already fills the response body, so null is returned as the Result.
        return null;
    }

    @ApiOperation("导出模版")
    @GetMapping("exportTemplate")
    public void exportTemplate(HttpServletResponse response) {
        // The service writes the template to the response, and this method returns nothing.
        riverOutfallService.exportTemplate(response);
    }

    @ApiOperation("导入入河排放口数据")
    @PostMapping("importData")
    public Result<Boolean> importData(@RequestParam(value = "file", required = false) MultipartFile file) {
        return Result.newSuccess(riverOutfallService.importData(file));
    }
}
