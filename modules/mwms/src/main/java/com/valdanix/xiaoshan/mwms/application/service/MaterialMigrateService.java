/*
 * Service contract for material migration: it looks up a stock quantity, saves a batch of migrate
 * requests, and pages through migrations, migration records and migration details. The three paged
 * methods return MyBatis-Plus Page objects, each taking its own request type.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigratePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigrateRecordPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigrateSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MigrateDetailPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MaterialMigratePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MaterialMigrateRecordPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MigrateDetailPageDTO;

import java.util.List;

public interface MaterialMigrateService{

    Integer queryStockQuantity(Long materialId, Long id);

    /**
     * Takes a list, so several migrate requests are saved in one call, with one Boolean for the
     * whole batch.
     */
    Boolean materialMigrateSave(List<MaterialMigrateSaveRequest> requestList);

    Page<MaterialMigratePageDTO> materialMigratePage(MaterialMigratePageRequest requestList);

    Page<MaterialMigrateRecordPageDTO> materialMigrateRecordPage(MaterialMigrateRecordPageRequest requestList);

    Page<MigrateDetailPageDTO> migrateDetailPage(MigrateDetailPageRequest requestList);
}
