package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.RoleDataPermission;

/**
 * RoleDataPermission 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/RoleDataPermissionMapper.xml
 */
public interface RoleDataPermissionMapper extends BaseMapper<RoleDataPermission> {
}
