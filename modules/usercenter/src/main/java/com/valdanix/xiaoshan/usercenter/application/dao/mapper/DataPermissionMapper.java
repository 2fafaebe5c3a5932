/*
 * Gives MyBatis-Plus CRUD on DataPermission through BaseMapper and declares two list lookups, by
 * staff and by role; each @Param name is the placeholder its XML statement binds.
 */
package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.DataPermission;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * DataPermission 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/DataPermissionMapper.xml
 */
public interface DataPermissionMapper extends BaseMapper<DataPermission> {

    List<DataPermission> getDataPermissionByStaffId(@Param("staffId") Long staffId);

    List<DataPermission> getDataPermissionByRoleId(@Param("roleId") Long roleId);
}
