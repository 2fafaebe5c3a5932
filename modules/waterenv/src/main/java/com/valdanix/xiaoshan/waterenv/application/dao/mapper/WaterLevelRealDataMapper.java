package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterLevelRealData;

/**
 * @Description 站点水位实时数据表
 */
public interface WaterLevelRealDataMapper extends BaseMapper<WaterLevelRealData> {
}
