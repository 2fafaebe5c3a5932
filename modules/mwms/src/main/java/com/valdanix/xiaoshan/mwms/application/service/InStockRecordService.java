/*
 * Extends IService for InStockRecord CRUD and adds one paged query that turns an
 * InStockRecordPageRequest into a Page of InStockRecordDTO.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.inStockRecord.InStockRecordPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.inStockRecord.InStockRecordDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockRecord;

/**
 * <p>
 * 入库记录表 服务类
 * </p>
 *
 */
public interface InStockRecordService extends IService<InStockRecord> {


    /**
     * Paging values travel inside the request.
     */
    Page<InStockRecordDTO> selectDataList(InStockRecordPageRequest request);
}
