package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageShaft;

/**
 * 管网污水井
 */
public interface SewageShaftMapper extends BaseMapper<SewageShaft> {
}
