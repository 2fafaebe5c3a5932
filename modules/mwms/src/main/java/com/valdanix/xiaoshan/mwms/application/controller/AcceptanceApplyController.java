/*
 * Exposes REST endpoints for acceptance applications and the material rows inside them. Every
 * handler passes its input straight to AcceptanceApplyService and wraps the return value with
 * Result.newSuccess. No rules or state changes live here, so what saving, submitting or deleting
 * does is decided entirely by the service, and exceptions it throws pass through this layer
 * unchanged.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceApplyPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceApplySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceMaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceMaterialSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.SubmitAcceptanceApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceApplyDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceApplyPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceMaterialPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.ApplyMaterialDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.TypeMaterialSelDTO;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceApplyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/acceptanceApply")
@Api(tags = "验收单申请")
public class AcceptanceApplyController {


    /**
     * Sole collaborator; every endpoint delegates to it and adds nothing but the Result wrapper.
     */
    @Resource
    private AcceptanceApplyService acceptanceApplyService;


    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<AcceptanceApplyPageDTO>> page(AcceptanceApplyPageRequest request) {
        return Result.newSuccess(acceptanceApplyService.page(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("创建编辑验收单")
    public Result<Boolean> saveAndModify(@RequestBody @Valid AcceptanceApplySaveRequest request) {
        return Result.newSuccess(acceptanceApplyService.saveAndModify(request));
    }

    @GetMapping("/detailById")
    @ApiOperation("查询验收单")
    public Result<AcceptanceApplyDetailDTO> detailById(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(acceptanceApplyService.detailById(id));
    }

    @GetMapping("/detailMaterialById")
    @ApiOperation("查询物资明细")
    public Result<ApplyMaterialDetailDTO> detailMaterialById(@RequestParam @NotNull(message = "主键ID不可为空")Long id) {
        return Result.newSuccess(acceptanceApplyService.detailMaterialById(id));
    }

    @GetMapping("/materialPage")
    @ApiOperation("查询验收单物资目录分页列表")
    public Result<Page<AcceptanceMaterialPageDTO>> materialPage(@Valid AcceptanceMaterialPageRequest request) {
        return Result.newSuccess(acceptanceApplyService.materialPage(request));
    }

    @PostMapping("/saveAndModifyMaterial")
    @ApiOperation("新增修改物资")
    public Result<Boolean> saveAndModifyMaterial(@RequestBody @Valid AcceptanceMaterialSaveRequest request) {
        return Result.newSuccess(acceptanceApplyService.saveAndModifyMaterial(request));
    }

    @GetMapping("/getMaterialType")
    @ApiOperation("查询物资类型下拉树")
    public Result<List<TypeMaterialSelDTO>> getMaterialType() {
        return Result.newSuccess(acceptanceApplyService.getMaterialType());
    }

    /**
     * The service's Boolean is wrapped by Result.newSuccess whether it is true or false, so
     * callers must read the value, not only the result code.
     */
    @PostMapping("/submitAcceptanceApply")
    @ApiOperation("提交验收单")
    public Result<Boolean> submitAcceptanceApply(@RequestBody @Valid SubmitAcceptanceApplyRequest request) {
        return Result.newSuccess(acceptanceApplyService.submitAcceptanceApply(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键删除验收单")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "验收单ID")
    })
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(acceptanceApplyService.remove(id));
    }

    /**
     * Takes the id of a single material row, not of an acceptance application; remove is the
     * endpoint that takes an application id.
     */
    @DeleteMapping("/removeMaterial")
    @ApiOperation("根据主键删除物资")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "物资ID")
    })
    public Result<Boolean> removeMaterial(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(acceptanceApplyService.removeMaterial(id));
    }
}
