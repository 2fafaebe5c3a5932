/*
 * Exposes two GET endpoints under /material_manager that pass their input straight to
 * MaterialManagerService, returning the warehouse list inside a success Result or letting the
 * service write an export to the servlet response.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialManager.WarehouseManagerRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialManager.WarehouseManagerDTO;
import com.valdanix.xiaoshan.mwms.application.service.MaterialManagerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: 物资管理
 **/
@RestController
@RequestMapping("/material_manager")
@Api(tags = "物资管理")
public class MaterialManagerController {

    @Resource
    private MaterialManagerService materialManagerService;

    /**
     * The request object has no annotation, so Spring fills its fields from the query parameters.
     */
    @GetMapping(value = "/query_warehouse_list")
    @ApiOperation(value = "物资仓库列表")
    public Result<List<WarehouseManagerDTO>> queryWarehouseList(WarehouseManagerRequest request) {
        // Always wraps the result as success, and any exception from the service propagates
        // unhandled.
        return Result.newSuccess(materialManagerService.queryWarehouseList(request));
    }

    @GetMapping(value = "/excel")
    @ApiOperation(value = "物资仓库导出")
    public void excelWarehouse(@RequestParam("warehouseIds") List<Long> warehouseIds, HttpServletResponse response) {
         // The method returns nothing, so the client receives only what the service writes to the
         // response.
         materialManagerService.excelWarehouse(warehouseIds, response);
    }
}
