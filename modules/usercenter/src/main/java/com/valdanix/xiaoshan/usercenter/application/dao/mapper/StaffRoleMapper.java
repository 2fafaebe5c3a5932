package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.StaffRole;

/**
 * StaffRole 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/StaffRoleMapper.xml
 */
public interface StaffRoleMapper extends BaseMapper<StaffRole> {
}
