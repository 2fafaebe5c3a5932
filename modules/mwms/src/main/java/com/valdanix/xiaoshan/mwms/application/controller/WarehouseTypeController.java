/*
 * Serves warehouse-type create, read, update and delete under /warehouseType on top of
 * WarehouseTypeService. The dropdown list builds its own query for rows whose deleted flag is 0
 * and copies each entity into a DTO. Paging, saving, deleting and detail lookups hand their inputs
 * to the service instead. Add and update turn the service's boolean into a success or failure
 * Result.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseTypeRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseTypeSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouse.WarehouseTypeDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseType;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseTypeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 仓库类型
 **/
@RestController
@RequestMapping("/warehouseType")
@Api(tags = "物资管理-仓库类型")
public class WarehouseTypeController {

    @Resource
    private WarehouseTypeService warehouseTypeService;

    @GetMapping("/list")
    @ApiOperation(value = "下拉选")
    public Result<List<WarehouseTypeDTO>> list() {
        // Only rows with isDeleted equal to 0 are returned, so soft-deleted types drop out of the
        // dropdown; no ordering is applied here.
        List<WarehouseType> list = warehouseTypeService.list(new LambdaQueryWrapper<WarehouseType>()
                .eq(WarehouseType::getIsDeleted, 0));

        return Result.newSuccess(list.stream().map(x -> {
            WarehouseTypeDTO dto = new WarehouseTypeDTO();
            // copyProperties fills DTO fields whose names and types match the entity's; any DTO
            // field without a counterpart keeps its default.
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
    }

    @GetMapping("/page")
    @ApiOperation("分页查询")
    public Result<Page<WarehouseTypeDTO>> page(WarehouseTypeRequest request) {
        return Result.newSuccess(warehouseTypeService.page(request));
    }

    @PostMapping("/add")
    @ApiOperation("新增")
    public Result add(@RequestBody WarehouseTypeSaveRequest request) {
        // Neither branch carries a payload; a false from the service becomes a failure Result
        // rather than an exception.
        return warehouseTypeService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @PostMapping("/update")
    @ApiOperation("修改")
    public Result update(@RequestBody WarehouseTypeSaveRequest request) {
        return warehouseTypeService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "类型id 多个,分割")
    })
    public Result del(@PathVariable(value = "ids") String ids) {
        // The path segment is split on commas and each piece is parsed as a Long, e.g. "3,7" gives
        // [3, 7]. A trailing comma is dropped by split, but an empty or non-numeric piece such as
        // the middle of "3,,7" throws NumberFormatException.
        return Result.newSuccess(warehouseTypeService.del(Arrays.asList(ids.split(",")).stream().map(x -> Long.parseLong(x)).collect(Collectors.toList())));
    }

    @GetMapping("/detail/{id}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "类型id")
    })
    public Result<WarehouseTypeDTO> detail(@PathVariable(value = "id") Long id) {
        return Result.newSuccess(warehouseTypeService.detail(id));
    }
}
