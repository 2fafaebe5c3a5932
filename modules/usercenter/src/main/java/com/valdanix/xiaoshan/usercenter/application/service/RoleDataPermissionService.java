/*
 * MyBatis-Plus service contract for RoleDataPermission entities, declaring nothing further.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.RoleDataPermission;

public interface RoleDataPermissionService extends IService<RoleDataPermission> {
}
