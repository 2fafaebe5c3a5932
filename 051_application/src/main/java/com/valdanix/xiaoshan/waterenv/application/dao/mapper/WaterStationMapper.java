package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityStation;

/**
 * @Description 水质监测站信息站
 */
public interface WaterStationMapper extends BaseMapper<WaterQualityStation> {

}
