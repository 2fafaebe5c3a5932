package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.StreetLamp;

/**
 * <p>
 * 路灯表 Mapper 接口
 * </p>
 *
 */
public interface StreetLampMapper extends BaseMapper<StreetLamp> {

}
