package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Role;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Role 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/RoleMapper.xml
 */
public interface RoleMapper extends BaseMapper<Role> {

    /**
     * Custom SQL in the XML, so the logical-delete filter is not added here.
     */
    List<Role> getRoleByStaffId(@Param("staffId") Long staffId);
}
