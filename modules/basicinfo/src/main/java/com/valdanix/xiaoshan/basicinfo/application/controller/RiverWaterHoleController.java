/*
 * Serves HTTP endpoints under /riverWaterHole to list, create, update, delete, look up, page,
 * export and import water-hole records through the injected RiverWaterHoleService. listAll builds
 * its own MyBatis-Plus query and trims each entity to id, name and code, while the other reads go
 * through service methods that take a RiverWaterHoleRequest. Add and update bodies are
 * bean-validated before any service call. detail combines two service calls, first the record and
 * then its pictures. The export and template endpoints write an Excel workbook into the servlet
 * response and return nothing.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole.RiverWaterHoleExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole.RiverWaterHoleRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole.RiverWaterHoleSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.waterHole.RiverWaterHoleDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverWaterHoleExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverWaterHoleImportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverWaterHole;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverWaterHoleService;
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
 * 配水口
 *
 */

@RestController
@RequestMapping("/riverWaterHole")
@Api(tags = "河道-配水口")
public class RiverWaterHoleController {

    @Resource
    private RiverWaterHoleService riverWaterHoleService;

    @ApiOperation("根据河道id查询所有配水口")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "riverId", value = "河道id"),
    })
    @GetMapping("/listAll")
    public Result<List<RiverWaterHoleDTO>> listAll(@RequestParam(name = "riverId", required = false) Long riverId) {
        // Only rows with isDeleted equal to 0 are listed. The riverId filter is added only when
        // given, so a call with no riverId returns every such hole across all rivers.
        LambdaQueryWrapper<RiverWaterHole> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(RiverWaterHole::getIsDeleted, 0);
        if (riverId != null) {
            lambdaQueryWrapper.eq(RiverWaterHole::getRiverId, riverId);
        }
        // Each entity is copied into a fresh DTO carrying just id, name and code; the other DTO
        // fields stay unset in this list.
        return Result.newSuccess(riverWaterHoleService.list(lambdaQueryWrapper).stream().map(v -> {
            RiverWaterHoleDTO riverWaterHoleDTO = new RiverWaterHoleDTO();
            riverWaterHoleDTO.setId(v.getId());
            riverWaterHoleDTO.setName(v.getName());
            riverWaterHoleDTO.setCode(v.getCode());
            return riverWaterHoleDTO;
        }).collect(Collectors.toList()));
    }

    @ApiOperation("/新增")
    @PostMapping("/add")
    public Result add(@RequestBody @Validated RiverWaterHoleSaveRequest request) {
        return riverWaterHoleService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody @Validated RiverWaterHoleSaveRequest request) {
        // A null id is rejected with a failure Result before the service is called.
        if (request.getId() == null) {
            return Result.newFaild("河道id不能为空");
        }
        return riverWaterHoleService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Accepts comma-separated digits with an optional trailing comma. For example, 5,7, yields
        // ids 5 and 7 once split drops the trailing empty piece, while 5,,7 is rejected.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // Digits beyond the long range make Long.parseLong throw NumberFormatException instead of
        // producing a failure Result.
        return riverWaterHoleService.del(idList.stream().map(v -> Long.parseLong(v)).collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "配水口id")
    })
    public Result<RiverWaterHoleDTO> detail(@PathVariable("id") Long id) {
        // The list query is reused with only the id set, and the first row is taken; an empty
        // result throws UnifiedException.
        RiverWaterHoleRequest request = new RiverWaterHoleRequest();
        request.setId(id);
        List<RiverWaterHoleDTO> list = riverWaterHoleService.list(request);
        if (list.isEmpty()) {
            throw new UnifiedException("配水口id错误");
        }
        // Pictures are fetched by a separate service call with the same id and attached to the
        // first DTO before it is wrapped.
        list.get(0).setPictures(riverWaterHoleService.picList(id));
        return Result.newSuccess(list.get(0));
    }

    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<RiverWaterHoleDTO>> page(RiverWaterHoleRequest request) {
        return Result.newSuccess(riverWaterHoleService.page(request));
    }

    @ApiOperation("导出")
    @GetMapping("/export")
    public void export(RiverWaterHoleExportRequest request, HttpServletResponse response) {
        List<RiverWaterHoleExportVo> list = riverWaterHoleService.exportList(request);
        String sheetName = "配水口基础信息";
        String title = "配水口基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        // An IOException while writing the workbook to the response is rethrown as
        // UnifiedException, which must be unchecked because export declares no throws clause.
        try {
            ExcelHelper
                    .exportExcel(response, RiverWaterHoleExportVo.class, list,
                            exportParams);
        } catch (IOException e) {
            throw new UnifiedException("配水口基础信息导出失败");
        }
    }

    /**
     * An empty list yields a sheet with no data rows whose columns are defined by
     * RiverWaterHoleImportVo. This overload differs from the data export only in its path and
     * parameters.
     */
    @ApiOperation("导出模板")
    @GetMapping("/export/template")
    public void export(HttpServletResponse response) {
        List<RiverWaterHoleImportVo> list = new ArrayList<>();
        String sheetName = "配水口基础信息";
        String title = "配水口基础信息";
        ExportParams exportParams = new ExportParams(title, sheetName);
        try {
            ExcelHelper
                    .exportExcel(response, RiverWaterHoleImportVo.class, list,
                            exportParams);
        } catch (IOException e) {
            throw new UnifiedException("配水口基础信息模板导出失败");
        }
    }

    @ApiOperation("导入")
    @PostMapping("/import")
    public Result importHole(@RequestParam("file") MultipartFile file) {
        return riverWaterHoleService.importData(file) ? Result.newSuccess() : Result.newFaild();
    }
}
