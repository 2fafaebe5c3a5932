/*
 * Exposes read-only GET endpoints for the stock-entry situation report. Each one binds its request
 * parameters, hands them straight to InStockApplyService and passes the service's return value to
 * Result.newSuccess. The web and app list endpoints return the same page type but take different
 * request classes and call different service methods. The detail endpoint needs both an
 * entry-application id and an acceptance-application id.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApproveAppPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApprovePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.instock.InStockDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.instock.InStockSituationDTO;
import com.valdanix.xiaoshan.mwms.application.service.InStockApplyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 入库情况表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/inStockDetail")
@Api(tags = "入库情况表")
public class InStockDetailController {


    @Resource
    private InStockApplyService inStockApplyService;

    @GetMapping("/situationPage")
    @ApiOperation("入库情况表列表")
    public Result<Page<InStockSituationDTO>> situationPage(@Valid InStockApprovePageRequest request) {
        return Result.newSuccess(inStockApplyService.situationPage(request));
    }

    @GetMapping("/inStockDetail")
    @ApiOperation("入库申请单详情")
    public Result<InStockDetailDTO> inStockDetail(@RequestParam("inStockApplyId") Long id,
                                                  @RequestParam("acceptanceApplyId") Long acceptanceApplyId) {
        return Result.newSuccess(inStockApplyService.inStockDetail(id, acceptanceApplyId));
    }

    @GetMapping("/situationAppPage")
    @ApiOperation("App-入库情况表列表")
    public Result<Page<InStockSituationDTO>> situationAppPage(@Valid InStockApproveAppPageRequest request) {
        return Result.newSuccess(inStockApplyService.situationAppPage(request));
    }
}
