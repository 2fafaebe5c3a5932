package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.MaterialRelateRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.OutStockConfirmRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.ReturnMaterialRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.SubmitRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.outStock.UseApplySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.TypeMaterialSelDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockMaterialPage;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockPreviewDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.OutStockUsePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.RelateMaterialDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ApplyConfirmPageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockApply;

import java.util.List;

/**
 * <p>
 * 出库申请表 服务类
 * </p>
 *
 */
public interface OutStockApplyService extends IService<OutStockApply> {
    /**
     * 领用列表
     */
    Page<ApplyConfirmPageDTO> applyConfirmPage(UseApplyRequest request);

    /**
     *申请新增编辑
     * */
    Boolean saveUseApply(UseApplySaveRequest request);

    /**
     *选择物料
     * */
    Page<OutStockMaterialPage> materialPage(MaterialPageRequest request);

    /**
     * 保存物料申请
     * */
    Boolean saveMaterialRelate(MaterialRelateRequest request);

    /**
     * 查詢詳情
     * */
    RelateMaterialDetailDTO getMaterialDetail(Long id);

    /**
     * 提交申请
     * */
    Boolean submitApply(SubmitRequest request);

    /**
     * 删除
     * */
    Boolean remove(Long id);

    /**
     * 删除物料环节
     * */
    Boolean removeMaterial(Long id);

    /**
     * 领用出库列表
     * */
    Page<OutStockUsePageDTO> outStockPage(UseApplyRequest request);

    /**
     *出库详情
     * */
    OutStockDetailDTO getOutStockDetail(Long materialId);

    /**
     *确认出库
     * */
    Boolean confirmOutStock(OutStockConfirmRequest request);

    /**
     *预览物料
     * */
    List<OutStockPreviewDTO> outStockPreview(Long id);

    /**
     *还库申请列表
     * */
    Page<OutStockUsePageDTO> page(UseApplyRequest request);

    /**
     * 选择还库物料
     * */
    Boolean returnMaterial(ReturnMaterialRequest request);

    /**
     *  还库物料列表
     * */
    Page<OutStockMaterialPage> returnMaterialPage(MaterialPageRequest request);

    /**
     * 物料下拉列表
     * */
    List<TypeMaterialSelDTO> getMaterialByWarehouseId(Long warehouseId);

}
