package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialDirection;

/**
 * <p>
 * 物料去向表 Mapper 接口
 * </p>
 *
 */
public interface MaterialDirectionMapper extends BaseMapper<MaterialDirection> {

}
