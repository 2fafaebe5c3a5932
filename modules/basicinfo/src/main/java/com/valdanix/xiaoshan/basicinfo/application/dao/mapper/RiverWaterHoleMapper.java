package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverWaterHole;

/**
 * <p>
 * 河边涵洞 Mapper 接口
 * </p>
 *
 */
public interface RiverWaterHoleMapper extends BaseMapper<RiverWaterHole> {

}
