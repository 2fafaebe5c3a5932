/*
 * Routes the stock-entry approval workflow over HTTP: viewing an application, submitting it,
 * listing and approving pending applications, and listing and confirming receipt of goods. Each
 * handler makes one service call and passes the result to Result.newSuccess, so the order of
 * workflow steps and any state changes are handled by the services. Every handler uses
 * InStockLinkService except receipt confirmation, which goes to InStockService.confirmReceives.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.ApplyConfirmPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApplyApproveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApprovePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.SubmitApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplySubmit;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.MaterialUserPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.InStockApprovePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ProDetailDTO;
import com.valdanix.xiaoshan.mwms.application.service.InStockLinkService;
import com.valdanix.xiaoshan.mwms.application.service.InStockService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 入库审批
 * </p>
 */
@RestController
@RequestMapping("/inStockLink")
@Api(tags = "入库审批")
public class InStockLinkController {

    @Resource
    InStockLinkService inStockLinkService;

    @Resource
    InStockService inStockService;

    /**
     * The id is a required query parameter. Whatever the service returns for it, including for an
     * unknown id, is passed through unchanged.
     */
    @GetMapping("/approveView")
    @ApiOperation("查看")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "入库申请单ID")})
    public Result<ProDetailDTO> approveView(@RequestParam("id") Long id) {
        return Result.newSuccess(inStockLinkService.approveView(id));
    }

    @PostMapping("/submitApply")
    @ApiOperation("入库申请单提交")
    public Result<Boolean> submitApply(@RequestBody @Valid SubmitApplyRequest request){
        return Result.newSuccess(inStockLinkService.submitApply(request));
    }

    /**
     * The web and app approval lists accept the same request type but call separate service
     * methods, so any difference in what they return comes from the service.
     */
    @GetMapping("/approveApplyPage")
    @ApiOperation("入库申请单审批列表分页")
    public Result<Page<InStockApprovePageDTO>> approveApplyPage(@Valid InStockApprovePageRequest request) {
        return Result.newSuccess(inStockLinkService.approveApplyPage(request));
    }

    @PostMapping("/approveApply")
    @ApiOperation("入库申请单审批")
    public Result<Boolean> approveApply(@RequestBody @Valid InStockApplyApproveRequest request){
        return Result.newSuccess(inStockLinkService.approveApply(request));
    }

    @GetMapping("/applyConfirmPage")
    @ApiOperation("物资确认入库列表")
    public Result<Page<MaterialUserPageDTO>> applyConfirmPage(@Valid ApplyConfirmPageRequest request) {
        return Result.newSuccess(inStockLinkService.applyConfirmPage(request));
    }

    /**
     * Receipt confirmation is the only handler that calls InStockService rather than
     * InStockLinkService, and it takes a WarehouseEntryApplySubmit body.
     */
    @PostMapping("/confirmReceive")
    @ApiOperation("入库确认")
    public Result<Boolean> confirmReceive(@RequestBody @Valid WarehouseEntryApplySubmit request) {
        return Result.newSuccess(inStockService.confirmReceives(request));
    }


    @GetMapping("/appApproveApplyPage")
    @ApiOperation("APP-入库申请单审批列表分页")
    public Result<Page<InStockApprovePageDTO>> appApproveApplyPage(@Valid InStockApprovePageRequest request) {
        return Result.newSuccess(inStockLinkService.appApproveApplyPage(request));
    }

}
