/*
 * Exposes material migration over HTTP under /material_migrate: a stock quantity lookup, a batch
 * save and three paged queries. Each handler passes its bound input straight to the injected
 * MaterialMigrateService and wraps whatever it returns in Result.newSuccess. The controller keeps
 * no state of its own beyond that service reference, so calls need no particular order. The
 * class-level @Validated turns on method-level validation, which checks the constraint annotations
 * placed on handler parameters.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigratePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigrateRecordPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigrateSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MigrateDetailPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MaterialMigratePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MaterialMigrateRecordPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MigrateDetailPageDTO;
import com.valdanix.xiaoshan.mwms.application.service.MaterialMigrateService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 物材迁移
 */
@RestController
@Validated
@RequestMapping("/material_migrate")
@Api(tags = "物料迁移")
public class MaterialMigrateController {

    /**
     * Sole collaborator; every endpoint here delegates to this service.
     */
    @Resource
    private MaterialMigrateService materialMigrateService;

    @GetMapping("/query_stock_quantity")
    @ApiOperation("根据物料查询库存数量")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "warehouseId", value = "仓库ID"),
        @ApiImplicitParam(name = "materialId", value = "物料ID")
    })
    public Result<Integer> queryStockQuantity(@RequestParam("warehouseId") Long warehouseId,
        @RequestParam("materialId") Long materialId) {
        // The service's Integer result is returned as is inside the Result wrapper.
        return Result.newSuccess(materialMigrateService.queryStockQuantity(warehouseId, materialId));
    }

    @PostMapping("/material_migrate_save")
    @ApiOperation("物资迁移新增")
    public Result<Boolean> materialMigrateSave(@RequestBody @Valid List<@Valid MaterialMigrateSaveRequest> request) {
        // The whole batch goes to the service in one call, and the service's Boolean is returned.
        return Result.newSuccess(materialMigrateService.materialMigrateSave(request));
    }

    @GetMapping("/material_migrate_page")
    @ApiOperation("物资迁移记录分页查询")
    public Result<Page<MaterialMigratePageDTO>> materialMigratePage(@Valid MaterialMigratePageRequest request) {
        // The MyBatis-Plus Page from the service is returned unchanged, including its records and
        // total.
        return Result.newSuccess(materialMigrateService.materialMigratePage(request));
    }

    /**
     * Its operation label describes this as the second-level page under the migration record
     * listing; it binds its request from query parameters like the first-level page.
     */
    @GetMapping("/material_migrate_record_page")
    @ApiOperation("物资迁移记录第二层分页查询")
    public Result<Page<MaterialMigrateRecordPageDTO>> materialMigrateRecordPage(@Valid MaterialMigrateRecordPageRequest request) {
        return Result.newSuccess(materialMigrateService.materialMigrateRecordPage(request));
    }

    /**
     * Its operation label places this paged migration query on the material detail view.
     */
    @GetMapping("/migrate_detail_page")
    @ApiOperation("物资详情物资迁移分页查询")
    public Result<Page<MigrateDetailPageDTO>> migrateDetailPage(@Valid MigrateDetailPageRequest request) {
        return Result.newSuccess(materialMigrateService.migrateDetailPage(request));
    }

}
