/*
 * Serves the pending-return list under /outStockReturn by forwarding each request to the same
 * OutStockApplyService used by the out-stock controllers, so listing, return-material paging and
 * the return action all share that service's data. Each service result is wrapped in
 * Result.newSuccess without change.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.ReturnMaterialRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockMaterialPage;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockUsePageDTO;
import com.valdanix.xiaoshan.mwms.application.service.OutStockApplyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  @Description 待归还清单
 */
@RestController
@RequestMapping("/outStockReturn")
@Api(tags = "待归还清单")
public class OutStockReturnController {

    @Resource
    private OutStockApplyService outStockApplyService;
    // 物资归还界面
    @GetMapping("/page")
    @ApiOperation("待归还清单列表")
    public Result<Page<OutStockUsePageDTO>> page(UseApplyRequest request){
        // UseApplyRequest is bound from query parameters here without @Valid, so its constraints
        // are not checked before the service call.
        return Result.newSuccess(outStockApplyService.page(request));
    }

    @GetMapping("/returnMaterialPage")
    @ApiOperation("物资归还目录分页列表")
    public Result<Page<OutStockMaterialPage>> returnMaterialPage(@Valid MaterialPageRequest request){
        // Takes the same MaterialPageRequest as the application controller's materialPage but
        // calls a separate service method for the return catalog.
        return Result.newSuccess(outStockApplyService.returnMaterialPage(request));
    }
    @PostMapping("/returnMaterial")
    @ApiOperation("归还")
    public Result<Boolean> returnMaterial(@RequestBody @Valid ReturnMaterialRequest request){
        // The return payload arrives as a JSON body and is checked by @Valid before the service
        // receives it.
        return Result.newSuccess(outStockApplyService.returnMaterial(request));
    }
}
