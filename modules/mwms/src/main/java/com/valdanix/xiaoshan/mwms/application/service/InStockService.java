package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialSource.MaterialResourcePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialSource.MaterialWarehouseReq;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplySubmit;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialSource.MaterialWarehousePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.MaterialSourcePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.MaterialDetail;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;

/**
 * <p>
 * 入库实例表 服务类
 * </p>
 *
 */
public interface InStockService extends IService<InStock> {
    /**
     *领用选择物料
     * */
    Page<MaterialSourcePageDTO> materialResourcePage(MaterialResourcePageRequest request);
    /**
     * 入库申请物料详情
     * */
    MaterialDetail materialDetail(Long inStockId,Long materialId);

    /**
     *转运申请选择物料
     * */
    Page<MaterialWarehousePageDTO> materialResourcePage(MaterialWarehouseReq request);

    /**
     * 转运申请确认接受
     * */
    Boolean confirmReceives(WarehouseEntryApplySubmit request);
}
