package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;

/**
 * @Description 监测断面信息表
 */
public interface FractureSurfaceMapper extends BaseMapper<RiverFractureSurface> {

}
