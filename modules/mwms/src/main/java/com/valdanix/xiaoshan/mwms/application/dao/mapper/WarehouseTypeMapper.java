package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseType;

/**
 * <p>
 * 仓库类型表 Mapper 接口
 * </p>
 *
 */
public interface WarehouseTypeMapper extends BaseMapper<WarehouseType> {

}
