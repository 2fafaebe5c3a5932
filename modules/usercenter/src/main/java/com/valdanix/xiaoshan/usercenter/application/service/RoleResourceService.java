/*
 * MyBatis-Plus service contract for RoleResource entities with no extra methods.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.RoleResource;

public interface RoleResourceService extends IService<RoleResource> {
}
