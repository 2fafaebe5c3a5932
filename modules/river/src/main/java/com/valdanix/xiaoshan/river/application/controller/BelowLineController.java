/*
 * Exposes the project records tagged as offline archives under /belowLine. The endpoints are a
 * paged query, save-or-edit, an Excel export, a single delete and a batch delete. Every endpoint
 * hands its input to the shared project service and wraps the return value in a success Result.
 * Only the export does work of its own: it builds the sheet parameters and turns an IOException
 * from the Excel writer into the module's export-failed exception.
 */
package com.valdanix.xiaoshan.river.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.river.api.dto.request.belowLine.BelowLineExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.request.belowLine.BelowLinePageRequest;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLineExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLinePage;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLineSaveRequest;
import com.valdanix.xiaoshan.river.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;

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

@RestController
@RequestMapping("/belowLine")
@Api(tags="线下项目存档")
public class BelowLineController {

    @Resource
    RiverProjectService riverProjectService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<BelowLinePage>> page(BelowLinePageRequest request){
        return Result.newSuccess(riverProjectService.selectBelowLinePageList(request));
    }

    @PostMapping(value = "/saveAndModify")
    @ApiOperation("新增和编辑")
    public Result<BelowLineSaveRequest> saveAndModify(@RequestBody BelowLineSaveRequest request){
        return Result.newSuccess(riverProjectService.belowLineEdit(request));
    }

    @GetMapping("/export")
    @ApiOperation(value = "导出")
    public Result export(HttpServletResponse response, @Valid BelowLineExcelRequest request){
        List<BelowLineExcelResponse> list = riverProjectService.belowLineList(request);
        String sheetName = "涉河项目列表（线下项目）";
        String title = "涉河项目列表（线下项目） ";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper.exportExcel(response, BelowLineExcelResponse.class, list, exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }
        return Result.newSuccess();
    }

    @DeleteMapping(value = "/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id){
        return Result.newSuccess(riverProjectService.removeBelowLine(id));
    }

    @DeleteMapping(value = "/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    public Result<Boolean> remove(@PathVariable("ids")List<Long> ids){
        return Result.newSuccess(riverProjectService.deleteBatchesBelowLine(ids));
    }
}
