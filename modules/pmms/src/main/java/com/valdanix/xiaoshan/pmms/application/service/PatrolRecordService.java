/*
 * Declares the patrol record service over the MyBatis-Plus IService: saving, fetching by patrol id
 * and type, submitting, and deleting a record.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordSaveDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordInfoDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolRecord;

/**
 * <p>
 * 巡查记录表 服务类
 * </p>
 */
public interface PatrolRecordService extends IService<PatrolRecord> {

    Boolean saveRecord(PatrolRecordSaveDTO patrolRecordSaveDTO);

    RecordInfoDTO getRecordByPatrolId(Long patrolId, Integer type);

    /**
     * Submitting is a separate step from saving and identifies the record by id alone.
     */
    Boolean submitRecord(Long id);

    Boolean delRecord(Long id);
}
