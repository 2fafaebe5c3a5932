package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Hoist;

/**
 *
 * 吊装口 mapper
 *
 */
public interface HoistMapper extends BaseMapper<Hoist> {
}
