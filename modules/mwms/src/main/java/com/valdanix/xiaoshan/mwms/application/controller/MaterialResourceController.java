/*
 * Serves the material resource library. Stock pages and per-warehouse material detail come from
 * the in-stock service, usage destinations from the direction service, and purchase history from
 * the purchase-record service. The two page endpoints share the method name materialResourcePage
 * and are told apart by request type, which also selects the matching service overload. Each
 * method only binds parameters and wraps the service result in Result.newSuccess.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialDirection.PurchaseRecordRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialSource.MaterialResourcePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialSource.MaterialWarehouseReq;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection.MaterialDirectionResponse;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection.PurchaseRecordResponse;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialSource.MaterialWarehousePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.MaterialSourcePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.MaterialDetail;
import com.valdanix.xiaoshan.mwms.application.service.InStockService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialDirectionService;
import com.valdanix.xiaoshan.mwms.application.service.PurchaseRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 物料资源库前端控制器
 * </p>
 */
@RestController
@RequestMapping("/materialResource")
@Api(tags = "物资资源库")
public class MaterialResourceController {

    /**
     * Backs both resource pages and the material detail lookup.
     */
    @Resource
    private InStockService inStockService;

    @Resource
    private MaterialDirectionService materialDirectionService;

    @Resource
    private PurchaseRecordService purchaseRecordService;

    @GetMapping("/applyPage")
    @ApiOperation("物料资源库")
    public Result<Page<MaterialSourcePageDTO>> materialResourcePage(MaterialResourcePageRequest request) {
        // Web-side page; Spring binds the query string into MaterialResourcePageRequest, and the
        // service builds the page from it.
        return Result.newSuccess(inStockService.materialResourcePage(request));
    }

    @GetMapping("/materialDetail")
    @ApiOperation("出库物资详情")
    public Result<MaterialDetail> materialDetail(@RequestParam("warehouseId") Long warehouseId,
                                                 @RequestParam("materialId") Long materialId) {
        // Both ids are required, so a request missing either one is rejected before the service
        // runs.
        return Result.newSuccess(inStockService.materialDetail(warehouseId, materialId));
    }

    @GetMapping("/materialWarehousePage")
    @ApiOperation("物料资源库app")
    public Result<Page<MaterialWarehousePageDTO>> materialResourcePage(MaterialWarehouseReq request) {
        // App-side page. It calls the same service method name as the web page, with the overload
        // chosen by the MaterialWarehouseReq argument type.
        return Result.newSuccess(inStockService.materialResourcePage(request));
    }

    @GetMapping("/materialDirectionList")
    @ApiOperation("使用去向")
    public Result<List<MaterialDirectionResponse>> materialDirectionList(
            @RequestParam("warehouseId") Long warehouseId,
            @RequestParam("materialId") Long materialId,
            @RequestParam(value = "code", required = false) String code,
            @RequestParam(value = "orgName", required = false) String orgName,
            @RequestParam(value = "keywords", required = false) String keywords) {
        // warehouseId and materialId are required. code, orgName and keywords are optional and are
        // passed through as null when absent.
        return Result.newSuccess(materialDirectionService.materialDirectionList(warehouseId, materialId, code, orgName, keywords));
    }

    @GetMapping("/purchaseRecord")
    @ApiOperation("采购记录")
    public Result<Page<PurchaseRecordResponse>> purchaseRecordList(@Valid PurchaseRecordRequest request) {
        // @Valid runs bean validation on the query-bound request, so a constraint violation
        // rejects the call before the service is reached.
        return Result.newSuccess(purchaseRecordService.purchaseRecordList(request));
    }



}
