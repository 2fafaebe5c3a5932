package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.ApplyConfirmPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApplyApproveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.InStockApprovePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.SubmitApplyRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouseEntryApply.WarehouseEntryApplySubmit;
import com.valdanix.xiaoshan.mwms.api.dto.response.outStock.MaterialUserPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.InStockApprovePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ProDetailDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockLink;

/**
 * <p>
 * 入库环节表 服务类
 * </p>
 *
 */
public interface InStockLinkService extends IService<InStockLink> {
    /**
     * 提交申请
     */
    Boolean submitApply(SubmitApplyRequest request);

    /**
     * 审批申请列表
     */
    Page<InStockApprovePageDTO> approveApplyPage(InStockApprovePageRequest request);

    /**
     * 审批
     */
    Boolean approveApply(InStockApplyApproveRequest request);

    /**
     * 查看
     */
    ProDetailDTO approveView(Long id);

    /**
     * 入库确认列表
     * */
    Page<MaterialUserPageDTO> applyConfirmPage(ApplyConfirmPageRequest request);

    /**
     * 确认接收
     * */
    Boolean confirmReceive(WarehouseEntryApplySubmit request);

    /**
     * app端 审批申请列表
     */
    Page<InStockApprovePageDTO> appApproveApplyPage(InStockApprovePageRequest request);
}
