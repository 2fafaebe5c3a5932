package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Gate;

/**
 *
 * 闸门 mapper
 *
 */
public interface GateMapper extends BaseMapper<Gate> {
}
