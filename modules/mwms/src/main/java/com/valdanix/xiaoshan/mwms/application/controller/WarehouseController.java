/*
 * Manages warehouses under /warehouse with paging, add, update, delete, single-record detail and a
 * dropdown list, delegating storage work to WarehouseService. Most handlers pass input straight to
 * the service, but del parses a comma-separated id string and list builds its query and DTO
 * mapping in the controller. add and update take request bodies without @Valid, so no bean
 * validation runs before the service.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouse.WarehouseDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouse.WarehouseSelDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;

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
 * @Description 物资管理-仓库
 */

@RestController
@RequestMapping("/warehouse")
@Api(tags = "物资管理-仓库")
public class WarehouseController {

    @Resource
    private WarehouseService warehouseService;

    @GetMapping("/page")
    @ApiOperation("分页查询")
    public Result<Page<WarehouseDTO>> page(WarehouseRequest request) {
        return Result.newSuccess(warehouseService.page(request));
    }

    @PostMapping("/add")
    @ApiOperation("新增")
    public Result add(@RequestBody WarehouseSaveRequest request) {
        return Result.newSuccess(warehouseService.add(request));
    }

    @PostMapping("/update")
    @ApiOperation("修改")
    public Result update(@RequestBody WarehouseSaveRequest request) {
        return Result.newSuccess(warehouseService.update(request));
    }

    @DeleteMapping("/del/{ids}")
    @ApiOperation("删除")
    @ApiImplicitParams(value = @ApiImplicitParam(name = "ids", value = "仓库id 多个,分割"))
    public Result del(@PathVariable("ids") String ids) {
        // ids is split on commas and each piece parsed with Long.parseLong: "3,7,12" gives [3, 7,
        // 12], and "3,7," gives [3, 7] because String.split drops trailing empty strings. A
        // leading or doubled comma yields an empty piece, and that or any non-numeric piece makes
        // parseLong throw NumberFormatException before the service is called.
        return Result.newSuccess(warehouseService.del(Arrays.asList(ids.split(",")).stream().map(x -> Long.parseLong(x)).collect(Collectors.toList())));
    }

    /**
     * The id is taken from the path, so /detail/5 asks the service for warehouse 5; a non-numeric
     * segment fails conversion before the handler runs.
     */
    @GetMapping("/detail/{id}")
    @ApiImplicitParams(value = @ApiImplicitParam(name = "id", value = "仓库id"))
    public Result<WarehouseDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(warehouseService.detail(id));
    }

    @GetMapping("/list")
    @ApiOperation("下拉选")
    public Result<List<WarehouseSelDTO>> list() {
        // only warehouses not marked as deleted
        List<Warehouse> list = warehouseService.list(new LambdaQueryWrapper<Warehouse>()
                .eq(Warehouse::getIsDeleted, 0));
        // Each Warehouse is copied to a fresh WarehouseSelDTO by BeanUtils.copyProperties, which
        // matches readable and writable properties by name; DTO fields with no same-named entity
        // property stay at their defaults.
        List<WarehouseSelDTO> result = list.stream().map(x -> {
            WarehouseSelDTO dto = new WarehouseSelDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList());
        return Result.newSuccess(result);
    }

}
