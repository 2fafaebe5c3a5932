/*
 * Lists, edits and shows inventory-check adjustments. Each endpoint passes its request to
 * MaterialCheckAdjustService and passes the return value to Result.newSuccess.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckAdjustReq;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckAdjustSaveReq;
import com.valdanix.xiaoshan.mwms.api.dto.response.check.CheckAdjustDTO;
import com.valdanix.xiaoshan.mwms.application.service.impl.MaterialCheckAdjustService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 盘点调整 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/materialCheckAdjust")
@Api(tags = "盘点-盘点调整")
public class MaterialCheckAdjustController {

    @Resource
    private MaterialCheckAdjustService materialCheckAdjustService;

    /**
     * Query parameters fill CheckAdjustReq without any validation before the service pages the
     * results.
     */
    @ApiOperation(value = "列表")
    @GetMapping("page")
    public Result<Page<CheckAdjustDTO>> page(CheckAdjustReq req) {
        return Result.newSuccess(materialCheckAdjustService.page(req));
    }

    @PostMapping("update")
    @ApiOperation(value = "修改")
    public Result update(@RequestBody @Validated CheckAdjustSaveReq req) {
        return Result.newSuccess(materialCheckAdjustService.update(req));
    }

    @GetMapping("detail")
    @ApiOperation(value = "详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id"),
            @ApiImplicitParam(name = "status", value = "状态")})
    public Result<CheckAdjustDTO> detail(@NotNull Long id, @NotNull Integer status) {
        return Result.newSuccess(materialCheckAdjustService.detail(id, status));
    }
}
