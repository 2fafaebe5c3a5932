package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceMonth;

/**
 * @Description 监测断面月数据统计
 */
public interface FractureSurfaceMonthMapper extends BaseMapper<FractureSurfaceMonth> {
}
