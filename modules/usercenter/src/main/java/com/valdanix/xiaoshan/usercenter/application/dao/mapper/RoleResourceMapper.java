package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.RoleResource;

/**
 * RoleResource 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/RoleResourceMapper.xml
 */
public interface RoleResourceMapper extends BaseMapper<RoleResource> {
}
