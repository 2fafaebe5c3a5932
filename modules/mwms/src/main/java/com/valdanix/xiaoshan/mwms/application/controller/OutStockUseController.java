/*
 * Provides the out-stock handling endpoints under /outStockUse: paging requests, listing materials
 * for a warehouse, showing a request's confirmation details, confirming it and previewing the
 * out-stock document. All work is done by the shared OutStockApplyService; each handler only binds
 * parameters and wraps the service result in Result.newSuccess.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.OutStockConfirmRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.TypeMaterialSelDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockPreviewDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockUsePageDTO;
import com.valdanix.xiaoshan.mwms.application.service.OutStockApplyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  @Description 物资出库使用
 */
@RestController
@RequestMapping("/outStockUse")
@Api(tags = "物资出库管理")
public class OutStockUseController {

    @Resource
    OutStockApplyService outStockApplyService;

    @GetMapping("/outStockPage")
    @ApiOperation("物资出库管理分页列表")
    public Result<Page<OutStockUsePageDTO>> outStockPage(UseApplyRequest request){
        return Result.newSuccess(outStockApplyService.outStockPage(request));
    }

    /**
     * warehouseId is a required query parameter; omitting it or sending a non-numeric value fails
     * during binding, before the service is called.
     */
    @GetMapping("/getMaterialByWarehouseId")
    @ApiOperation("根据仓库选择物料")
    public Result<List<TypeMaterialSelDTO>> getMaterialByWarehouseId(@RequestParam("warehouseId") Long warehouseId){
        return Result.newSuccess(outStockApplyService.getMaterialByWarehouseId(warehouseId));
    }

    @GetMapping("/getOutStockDetail")
    @ApiOperation("物资出库确认详情")
    public Result<OutStockDetailDTO> getOutStockDetail(@RequestParam("outStockApplyId") Long outStockApplyId){
        return Result.newSuccess(outStockApplyService.getOutStockDetail(outStockApplyId));
    }

    @PostMapping("/confirmOutStock")
    @ApiOperation("出库确认")
    public Result<Boolean> confirmOutStock(@RequestBody @Valid OutStockConfirmRequest request){
        return Result.newSuccess(outStockApplyService.confirmOutStock(request));
    }

    @GetMapping("/outStockPreview")
    @ApiOperation("出库单预览")
    public Result<List<OutStockPreviewDTO>> outStockPreview(@RequestParam("outStockApplyId") Long outStockApplyId){
        return Result.newSuccess(outStockApplyService.outStockPreview(outStockApplyId));
    }

}
