package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;

/**
 * <p>
 * 仓库表 Mapper 接口
 * </p>
 *
 */
public interface WarehouseMapper extends BaseMapper<Warehouse> {

}
