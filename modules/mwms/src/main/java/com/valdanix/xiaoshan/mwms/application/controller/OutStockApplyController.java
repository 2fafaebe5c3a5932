/*
 * Exposes the out-stock application endpoints under /outStockApply as a thin REST layer. Each
 * handler binds its input, passes it unchanged to the injected OutStockApplyService, and wraps the
 * service's return in Result.newSuccess. No state is held besides the service reference, so any
 * required order between calls, such as saving materials before submitting, is decided by the
 * service and not here. Listing endpoints bind request objects from URL parameters, while write
 * endpoints read JSON bodies through @RequestBody.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialRelateRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.SubmitRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockMaterialPage;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.RelateMaterialDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ApplyConfirmPageDTO;
import com.valdanix.xiaoshan.mwms.application.service.OutStockApplyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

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

/**
 * @Description 出库管理
 */

@RestController
@RequestMapping("/outStockApply")
@Api(tags = "出库申请")
public class OutStockApplyController {

    @Resource
    private OutStockApplyService outStockApplyService;


    @GetMapping("/applyConfirmPage")
    @ApiOperation("物资出库申请分页列表")
    public Result<Page<ApplyConfirmPageDTO>> applyConfirmPage(@Valid UseApplyRequest request) {
        return Result.newSuccess(outStockApplyService.applyConfirmPage(request));
    }

    // 创建使用单
    @PostMapping("/saveUseApply")
    @ApiOperation("创建使用单")
    public Result<Boolean> saveUseApply(@RequestBody @Valid UseApplySaveRequest request){
        // The service's Boolean outcome becomes the Result payload, so a false value still travels
        // inside a success wrapper.
        return Result.newSuccess(outStockApplyService.saveUseApply(request));
    }
    // 选择出库物资
    @GetMapping("/materialPage")
    @ApiOperation("出库物资目录分页列表")
    public Result<Page<OutStockMaterialPage>> materialPage(@Valid MaterialPageRequest request){
        return Result.newSuccess(outStockApplyService.materialPage(request));
    }
    // 新增修改物资
    @PostMapping("/saveMaterialRelate")
    @ApiOperation("物资出库申请-新增修改物资")
    public Result<Boolean> saveMaterialRelate(@RequestBody @Valid MaterialRelateRequest request){
        return Result.newSuccess(outStockApplyService.saveMaterialRelate(request));
    }

    @GetMapping("/getMaterialDetail")
    @ApiOperation("物资出库申请-单条物资查看")
    public Result<RelateMaterialDetailDTO> getMaterialDetail(@RequestParam  @NotNull(message = "主键ID不可为空")Long id){

        return Result.newSuccess(outStockApplyService.getMaterialDetail(id));
    }

    // 出库申请提交
    @PostMapping("/submitApply")
    @ApiOperation("提交物资出库申请")
    public Result<Boolean> submitApply(@RequestBody @Valid SubmitRequest request){

        return Result.newSuccess(outStockApplyService.submitApply(request));
    }
    /**
     * Removes by the application form's id, whereas removeMaterial below takes a material id; both
     * return the service's Boolean wrapped as success.
     */
    @DeleteMapping("/remove")
    @ApiOperation("根据主键删除申请单")
    @ApiImplicitParams(value = @ApiImplicitParam(name = "id", value = "申请单ID"))
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(outStockApplyService.remove(id));
    }
    @DeleteMapping("/removeMaterial")
    @ApiOperation("根据主键删除物资")
    @ApiImplicitParams(value = @ApiImplicitParam(name = "id", value = "物资ID"))
    public Result<Boolean> removeMaterial(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(outStockApplyService.removeMaterial(id));

    }
}
