/*
 * Builds on the MyBatis-Plus IService. page returns a MyBatis-Plus page of OperationRecordDTO for
 * a request object, and add stores one OperationRecord and reports success as a boolean.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.spsms.api.dto.request.OperationRecordRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.OperationRecordDTO;
import com.valdanix.xiaoshan.spsms.application.dao.entity.OperationRecord;

/**
 * <p>
 * 人工操作记录 服务类
 * </p>
 *
 */
public interface OperationRecordService extends IService<OperationRecord> {

    Page<OperationRecordDTO> page(OperationRecordRequest operationRecordRequest);

    boolean add(OperationRecord operationRecord);

}
