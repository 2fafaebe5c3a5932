package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BuildingsPic;

/**
 * <p>
 * 所有建筑照片 Mapper 接口
 * </p>
 *
 */
public interface BuildingsPicMapper extends BaseMapper<BuildingsPic> {

}
