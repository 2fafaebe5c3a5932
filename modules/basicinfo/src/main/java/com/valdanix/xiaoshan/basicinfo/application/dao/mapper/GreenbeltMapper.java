package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Greenbelt;

/**
 *
 * 绿道 mapper
 *
 */
public interface GreenbeltMapper extends BaseMapper<Greenbelt> {
}
