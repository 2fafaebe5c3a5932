/*
 * Exposes entry-application endpoints under /warehouseEntryApply. Each endpoint passes its bound
 * input straight to the injected InStockApplyService and wraps the value that comes back in a
 * success Result. Paged lookups bind query parameters into request objects, while the detail,
 * delete and exception-list endpoints take single request parameters. The controller keeps no
 * state beyond the service, so the calls need no particular order.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.MaterialListPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplyPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryMaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryMaterialRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ExceptionListPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.MaterialDetail;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseEntryApplyPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseMaterialPage;
import com.valdanix.xiaoshan.mwms.application.service.InStockApplyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 入库申请
 **/
@RestController
@RequestMapping("/warehouseEntryApply")
@Api(tags = "入库申请")
public class WarehouseEntryApplyController {

    @Resource
    private InStockApplyService inStockApplyService;

    @GetMapping("/page")
    @ApiOperation(value = "入库单报送分页列表")
    public Result<Page<WarehouseEntryApplyPageDTO>> page(WarehouseEntryApplyPageRequest request){
        // The request object is bound from query parameters, not a JSON body, because this is a
        // GET without @RequestBody; the service's page is returned unchanged.
        return Result.newSuccess(inStockApplyService.page(request));
    }

    @GetMapping("/viewById")
    @ApiOperation("查看入库单物资目录")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id",value = "入库申请单ID")
    })
    public Result<Page<WarehouseMaterialPage>> viewById(WarehouseEntryMaterialPageRequest request){
        // Paging and the application ID travel inside WarehouseEntryMaterialPageRequest and are
        // read by the service, not here.
        return Result.newSuccess(inStockApplyService.viewById(request));
    }

    /**
     * Marked deprecated but still mapped, so the route keeps answering; both code and materialId
     * are required request parameters.
     */
    @Deprecated
    @GetMapping("/viewMaterialDetailById")
    @ApiOperation("根据物资ID查看物资详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code",value = "入库申请单编号"),
            @ApiImplicitParam(name = "materialId",value = "物料ID"),
    })
    public Result<MaterialDetail> viewMaterialDetailById(@RequestParam("code") String code,
                                                                 @RequestParam("materialId") Long materialId){
        return Result.newSuccess(inStockApplyService.viewMaterialDetailById(code,materialId));
    }
    /**
     * Unlike the GET endpoints this one reads a JSON body and returns the service's boolean inside
     * a success Result.
     */
    @Deprecated
    @PostMapping("/chooseWarehouse")
    @ApiOperation(value = "添加仓库")
    public Result<Boolean> chooseWarehouse(@RequestBody WarehouseEntryMaterialRequest request){
        return Result.newSuccess(inStockApplyService.chooseWarehouse(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键删除入库申请单")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id",value = "验收单ID")
    })
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空")Long id){
        // The service's boolean is wrapped in a success Result either way, so a caller must read
        // the data value to learn whether a row was deleted.
        return Result.newSuccess(inStockApplyService.remove(id));
    }

    @ApiOperation(value = "查看入库单货物目录")
    @GetMapping("/getMaterialList")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id",value = "入库申请单ID")
    })
    public Result<Page<WarehouseMaterialPage>> getMaterialList(MaterialListPageRequest request){
        // Same page shape as viewById, but built from MaterialListPageRequest through a separate
        // service method.
        return Result.newSuccess(inStockApplyService.getMaterialList(request));
    }


    @GetMapping("/exceptionList")
    @ApiOperation("入库申请单-入库异常清单")
    public Result<Page<ExceptionListPageDTO>> exceptionList(@RequestParam("id") Long id,
                                                            @RequestParam(value = "size",defaultValue = "10") Long size,
                                                            @RequestParam(value = "current",defaultValue = "1") Long current){
        // Paging defaults to 10 rows on page 1 when size or current is omitted, e.g. ?id=5 alone
        // becomes exceptionList(5, 10, 1); the service takes size before current.
        return Result.newSuccess(inStockApplyService.exceptionList(id,size,current));
    }

}
