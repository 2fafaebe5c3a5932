package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockRecord;

/**
 * <p>
 * 入库记录表 Mapper 接口
 * </p>
 *
 */
public interface InStockRecordMapper extends BaseMapper<InStockRecord> {

}
