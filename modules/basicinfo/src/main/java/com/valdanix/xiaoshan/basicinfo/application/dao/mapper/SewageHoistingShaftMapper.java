package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageHoistingShaft;

/**
 * 污水提升井
 */
public interface SewageHoistingShaftMapper extends BaseMapper<SewageHoistingShaft> {
}
