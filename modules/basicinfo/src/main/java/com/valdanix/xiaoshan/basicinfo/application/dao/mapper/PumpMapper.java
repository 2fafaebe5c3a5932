package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Pump;

/**
 * <p>
 * 泵闸表 Mapper 接口
 * </p>
 *
 */
public interface PumpMapper extends BaseMapper<Pump> {

}
