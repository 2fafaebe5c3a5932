package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseEntryApply;

/**
 * <p>
 * 入库申请表 Mapper 接口
 * </p>
 *
 */
public interface WarehouseEntryApplyMapper extends BaseMapper<WarehouseEntryApply> {

}
