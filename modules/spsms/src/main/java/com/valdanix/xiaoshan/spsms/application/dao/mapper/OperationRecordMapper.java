package com.valdanix.xiaoshan.spsms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.spsms.application.dao.entity.OperationRecord;

/**
 * <p>
 * 操作记录表 Mapper 接口
 * </p>
 *
 */
public interface OperationRecordMapper extends BaseMapper<OperationRecord> {

}
