/*
 * Declares the /outStock HTTP endpoints for material use. They page use applications, create a use
 * form, browse and add to an application's material catalogue, list material use and returns, and
 * confirm outbound stock. A further group of submit, approve and receive routes reuses the
 * warehouse-entry DTOs. Every handler answers with Result.newSuccess(), so no state is shared
 * between calls and no order is enforced.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialRelateRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.OutStockConfirmRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplySubmit;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockMaterialPage;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.ReturnMaterialPage;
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
 * @Classname OutStockController
 * @Description  出库管理接口文档
 */
@RestController
@RequestMapping("/outStock")
@Api(tags = "出库")
public class OutStockController {

    /**
     * Spring binds query-string fields to UseApplyRequest. The declared response reuses the
     * warehouse-entry ApplyConfirmPageDTO as its page row type.
     */
    @GetMapping("/applyConfirmPage")
    @ApiOperation("物资使用申请分页列表")
    public Result<Page<ApplyConfirmPageDTO>> applyConfirmPage(UseApplyRequest request){
        return Result.newSuccess();
    }

    @PostMapping("/saveUseApply")
    @ApiOperation("创建使用单")
    public Result<Boolean> saveUseApply(@RequestBody UseApplySaveRequest request){
        return Result.newSuccess();
    }

    /**
     * MaterialPageRequest also drives materialReturnPage below, but the two routes declare
     * different page row types.
     */
    @GetMapping("/materialPage")
    @ApiOperation("物资使用申请-申请物资目录分页列表")
    public Result<Page<OutStockMaterialPage>> materialPage(MaterialPageRequest request){
        return Result.newSuccess();
    }

    @PostMapping("/saveMaterialRelate")
    @ApiOperation("申请物资目录-新增物资")
    public Result<Boolean> saveMaterialRelate(@RequestBody MaterialRelateRequest request){
        return Result.newSuccess();
    }

    /**
     * Shares UseApplyRequest and its query-string binding with applyConfirmPage, while declaring
     * the same material row type as materialPage.
     */
    @GetMapping("/materialUsePage")
    @ApiOperation("物资使用管理")
    public Result<Page<OutStockMaterialPage>> materialUsePage(UseApplyRequest request){
        return Result.newSuccess();
    }

    @GetMapping("/materialReturnPage")
    @ApiOperation("物资归还-物资使用目录分页列表")
    public Result<Page<ReturnMaterialPage>> materialReturnPage(MaterialPageRequest request){
        return Result.newSuccess();
    }

    /**
     * Unlike the confirmReceive routes, which take the warehouse-entry DTO, outbound confirmation
     * has its own OutStockConfirmRequest body.
     */
    @PostMapping("/confirmOutStock")
    @ApiOperation("物资出库确认")
    public Result<Boolean> confirmOutStock(@RequestBody OutStockConfirmRequest request){
        return Result.newSuccess();
    }



    /**
     * Has the same Java name and path as the /inStock submit handler. Only the class-level prefix
     * keeps POST /outStock/submitApply distinct; giving both controllers the same prefix would
     * make Spring fail at startup with an ambiguous mapping.
     */
    @PostMapping("/submitApply")
    @ApiOperation("物资使用申请")
    public Result<Boolean> chooseWarehouse(@RequestBody WarehouseEntryApplySubmit request) {
        return Result.newSuccess();
    }


    /**
     * As on the entry side, the id query parameter is required and must convert to Long, otherwise
     * Spring rejects the request before the method runs.
     */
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

    /**
     * Binds the body to WarehouseEntryApplySubmit, like approveApply and chooseWarehouse in this
     * class. The path only avoids a clash with /inStock/confirmReceive because of the class
     * prefix.
     */
    @PostMapping("/confirmReceive")
    @ApiOperation("入库确认")
    public Result<Boolean> confirmReceive(@RequestBody WarehouseEntryApplySubmit request) {
        return Result.newSuccess();
    }


}
