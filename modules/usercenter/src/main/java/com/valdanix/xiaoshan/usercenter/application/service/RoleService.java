/*
 * Declares role operations on top of the MyBatis-Plus base service: add, update, batch delete,
 * detail by id, and authorize, which takes a permission save request.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.api.dto.request.RolePermissionSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.request.RoleSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.RoleDTO;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Role;

import java.util.List;

public interface RoleService extends IService<Role> {

    boolean add(RoleSaveRequest request);

    boolean update(RoleSaveRequest request);

    boolean del(List<Long> ids);

    RoleDTO detail(long id);

    boolean authorize(RolePermissionSaveRequest request);
}
