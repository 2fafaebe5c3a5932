/*
 * Declares the in-stock application queries and actions on top of MyBatis-Plus IService, which
 * supplies CRUD for InStockApply. Most reads return MyBatis-Plus Page results driven by request
 * objects. Single-record lookups and the exception listing take raw ids instead. The write
 * operations, choosing a warehouse and removal, report their outcome as a Boolean.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApproveAppPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApprovePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.MaterialListPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplyPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryMaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryMaterialRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.instock.InStockDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.instock.InStockSituationDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ExceptionListPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.MaterialDetail;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseEntryApplyPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseMaterialPage;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockApply;

/**
 *
 * 入库申请表-服务类
 *
 */
public interface InStockApplyService extends IService<InStockApply> {
    /**
     * 页面
     */
    Page<WarehouseEntryApplyPageDTO> page(WarehouseEntryApplyPageRequest request);

    /**
     * 查看
     */
    Page<WarehouseMaterialPage> viewById(WarehouseEntryMaterialPageRequest request);

    /**
     * 详情
     */
    MaterialDetail viewMaterialDetailById(String input,Long id);

    /**
     * 选择仓库
     */
    Boolean chooseWarehouse(WarehouseEntryMaterialRequest request);

    /**
     * 删除
     */
    Boolean remove(Long id);


    /**
     * Situation listing whose counterpart situationAppPage below takes its own app request type
     * but returns the same DTO page.
     */
    Page<InStockSituationDTO> situationPage(InStockApprovePageRequest request);

    /**
     * The detail is keyed by both a link id and a material id, so callers must supply both.
     */
    InStockDetailDTO inStockDetail(Long linkId,Long materialId);

    Page<WarehouseMaterialPage> getMaterialList(MaterialListPageRequest request);

    /**
     * Takes three ids as plain arguments rather than a request object, yet still returns a Page.
     */
    Page<ExceptionListPageDTO> exceptionList(Long applyId,Long inStockId,Long materialId);

    Page<InStockSituationDTO> situationAppPage(InStockApproveAppPageRequest request);
}
