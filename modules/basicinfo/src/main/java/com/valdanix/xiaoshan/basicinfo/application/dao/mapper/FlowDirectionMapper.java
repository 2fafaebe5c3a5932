package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.FlowDirection;

/**
 *
 * 箭头 mapper
 *
 */
public interface FlowDirectionMapper extends BaseMapper<FlowDirection> {
}
