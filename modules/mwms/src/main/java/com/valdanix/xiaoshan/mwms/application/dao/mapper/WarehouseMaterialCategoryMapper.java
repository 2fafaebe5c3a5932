package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseMaterialCategory;

/**
 * <p>
 * 仓库物料分类表 Mapper 接口
 * </p>
 *
 */
public interface WarehouseMaterialCategoryMapper extends BaseMapper<WarehouseMaterialCategory> {

}
