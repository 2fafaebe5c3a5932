/*
 * MyBatis-Plus service contract for StaffRole entities with no extra methods.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.StaffRole;

public interface StaffRoleService extends IService<StaffRole> {
}
