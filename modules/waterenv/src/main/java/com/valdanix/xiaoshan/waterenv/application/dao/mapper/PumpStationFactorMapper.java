package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.PumpStationFactor;

/**
 * 泵站对应测项
 */
public interface PumpStationFactorMapper extends BaseMapper<PumpStationFactor> {

}
