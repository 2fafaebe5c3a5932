/*
 * Staff-to-role link service with no code of its own: every operation comes from MyBatis-Plus
 * ServiceImpl over StaffRoleMapper and StaffRole.
 */
package com.valdanix.xiaoshan.usercenter.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.StaffRole;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.StaffRoleMapper;
import com.valdanix.xiaoshan.usercenter.application.service.StaffRoleService;

import org.springframework.stereotype.Service;

@Service
public class StaffRoleServiceImpl extends ServiceImpl<StaffRoleMapper, StaffRole> implements StaffRoleService {
}
