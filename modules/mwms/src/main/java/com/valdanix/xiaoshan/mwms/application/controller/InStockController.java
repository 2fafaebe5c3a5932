/*
 * Exposes five HTTP endpoints under /inStock for the warehouse-entry flow: submitting an entry
 * application, listing and approving applications, listing materials awaiting confirmation, and
 * confirming receipt. Spring builds each request from a JSON body, a query parameter or
 * query-string fields. Every handler answers with Result.newSuccess(), so the methods share no
 * state and need no call order.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.ApplyConfirmPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplySubmit;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ApplyConfirmPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseEntryApplyPageDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname InStockController
 * @Description 入库管理
 */
@RestController
@RequestMapping("/inStock")
@Api(tags = "入库审批")
public class InStockController{

    /**
     * The Java method name differs from its route. Clients reach this handler only as POST
     * /inStock/submitApply, with the JSON body deserialized into WarehouseEntryApplySubmit.
     */
    @PostMapping("/submitApply")
    @ApiOperation("入库申请单提交")
    public Result<Boolean> chooseWarehouse(@RequestBody WarehouseEntryApplySubmit request) {
        return Result.newSuccess();
    }

    @GetMapping("/approveApplyPage")
    @ApiOperation("入库申请单审批列表")
    public Result<Page<WarehouseEntryApplyPageDTO>> approveApplyPage(@RequestParam("id") Long id) {
        return Result.newSuccess();
    }

    @PostMapping("/approveApply")
    @ApiOperation("入库申请单审批")
    public Result<Boolean> approveApply(@RequestBody WarehouseEntryApplySubmit request) {
        return Result.newSuccess();
    }

    @GetMapping("/ApplyConfirmPage")
    @ApiOperation("物资确认入库列表")
    public Result<Page<ApplyConfirmPageDTO>> ApplyConfirmPage(ApplyConfirmPageRequest request) {
        return Result.newSuccess();
    }

    /**
     * Takes the same submit DTO as the submission and approval endpoints, so one JSON shape serves
     * all three POST steps.
     */
    @PostMapping("/confirmReceive")
    @ApiOperation("入库确认")
    public Result<Boolean> confirmReceive(@RequestBody WarehouseEntryApplySubmit request) {
        return Result.newSuccess();
    }



}
