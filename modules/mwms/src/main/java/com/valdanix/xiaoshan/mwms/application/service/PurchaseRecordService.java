/*
 * Declares the paged lookup for viewing purchase records by material direction, turning a purchase
 * record request into a page of response rows.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialDirection.PurchaseRecordRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection.PurchaseRecordResponse;
import com.valdanix.xiaoshan.mwms.application.dao.entity.PurchaseRecord;

/**
 * Also inherits the generic MyBatis-Plus CRUD operations on PurchaseRecord entities.
 */
public interface PurchaseRecordService extends IService<PurchaseRecord> {
    /**
     * 材料方向查看分页查询
     * @param purchaseRecordRequest
     * @return
     */
    Page<PurchaseRecordResponse> purchaseRecordList(PurchaseRecordRequest purchaseRecordRequest);
}
