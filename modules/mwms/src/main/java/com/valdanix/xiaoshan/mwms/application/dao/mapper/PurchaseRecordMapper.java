package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.PurchaseRecord;

/**
 * <p>
 * 采购通道数据记录表 Mapper 接口
 * </p>
 *
 */
public interface PurchaseRecordMapper extends BaseMapper<PurchaseRecord> {

}
