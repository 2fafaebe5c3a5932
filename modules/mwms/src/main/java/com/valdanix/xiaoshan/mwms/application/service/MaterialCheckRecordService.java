/*
 * Check-record service over IService CRUD, offering a paged listing, a detail lookup, a batch
 * delete and an add.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckRecordReq;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckRecordSaveReq;
import com.valdanix.xiaoshan.mwms.api.dto.response.check.CheckRecordDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckRecord;

import java.util.List;

/**
 * <p>
 * 盘点进度任务记录 服务类
 * </p>
 *
 */
public interface MaterialCheckRecordService extends IService<MaterialCheckRecord> {


    Page<CheckRecordDTO> page(CheckRecordReq request);

    /**
     * Takes a primitive long, so a null id cannot be passed, unlike the Long ids elsewhere.
     */
    CheckRecordDTO detail(long id);

    /**
     * Deletes by a list of ids in one call.
     */
    boolean del(List<Long> ids);

    boolean add(CheckRecordSaveReq request);

}
