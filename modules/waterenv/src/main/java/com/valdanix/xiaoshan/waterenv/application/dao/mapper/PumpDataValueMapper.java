package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.PumpDataValue;

/**
 * 泵站
 */
public interface PumpDataValueMapper extends BaseMapper<PumpDataValue> {

}
