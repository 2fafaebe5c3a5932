/*
 * Manages roles and the link tables attached to them: role-to-resource grants,
 * role-to-data-permission grants and staff-to-role assignments. detail reads both grant lists into
 * the RoleDTO, and authorize replaces them wholesale. del and authorize each write several tables
 * in one transaction, so a failure leaves no half-removed or half-granted role.
 */
package com.valdanix.xiaoshan.usercenter.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.request.RolePermissionSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.request.RoleSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.RoleDTO;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Role;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.RoleDataPermission;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.RoleResource;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.StaffRole;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.RoleDataPermissionMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.RoleMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.RoleResourceMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.StaffRoleMapper;
import com.valdanix.xiaoshan.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.usercenter.application.service.RoleService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色表 服务实现类
 */
@Service
public class RoleServiceImpl extends ServiceImpl<RoleMapper, Role> implements RoleService {

    @Resource
    private RoleResourceMapper roleResourceMapper;
    @Resource
    private RoleDataPermissionMapper roleDataPermissionMapper;
    /**
     * Only del uses it, to drop the staff assignments of deleted roles.
     */
    @Resource
    private StaffRoleMapper staffRoleMapper;

    @Override
    public boolean add(RoleSaveRequest request) {
        Role role = new Role();
        BeanUtils.copyProperties(request, role);
        // The id is cleared so save inserts a new role even when the request carries one.
        role.setId(null);
        return save(role);
    }

    @Override
    public boolean update(RoleSaveRequest request) {
        // Only a missing id is checked; whether the row exists shows only in updateById's boolean
        // result.
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_IS_NULL_ERROR);
        }
        Role role = new Role();
        BeanUtils.copyProperties(request, role);
        return updateById(role);
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Link rows go first, all by role id, then the roles themselves; an error in any step
        // undoes them all.
        roleResourceMapper.delete(new LambdaQueryWrapper<RoleResource>().in(RoleResource::getRoleId, ids));
        roleDataPermissionMapper.delete(new LambdaQueryWrapper<RoleDataPermission>().in(RoleDataPermission::getRoleId, ids));
        staffRoleMapper.delete(new LambdaQueryWrapper<StaffRole>().in(StaffRole::getRoleId, ids));
        return removeByIds(ids);
    }

    @Override
    public RoleDTO detail(long id) {
        Role role = getById(id);
        if (role == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        RoleDTO dto = new RoleDTO();
        BeanUtils.copyProperties(role, dto);
        // Both id lists come from the link tables; a role with no grants gets empty lists.
        dto.setResourceIds(roleResourceMapper.selectList(new LambdaQueryWrapper<RoleResource>().eq(RoleResource::getRoleId, id))
                .stream().map(RoleResource::getResourceId).collect(Collectors.toList()));
        dto.setDataPermissionIds(roleDataPermissionMapper.selectList(new LambdaQueryWrapper<RoleDataPermission>().eq(RoleDataPermission::getRoleId, id))
                .stream().map(RoleDataPermission::getDataPermissionId).collect(Collectors.toList()));
        return dto;
    }

    @Override
    @Transactional
    public boolean authorize(RolePermissionSaveRequest request) {
        // Existence is checked first so grants are never written for a missing role.
        if (getById(request.getRoleId()) == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // Both grant sets are cleared before inserting, so a null or empty list leaves the role
        // with none of that kind. Example: a role holding resources 3 and 7 that is authorized
        // with [7, 9] ends with 7 and 9.
        roleResourceMapper.delete(new LambdaQueryWrapper<RoleResource>().eq(RoleResource::getRoleId, request.getRoleId()));
        roleDataPermissionMapper.delete(new LambdaQueryWrapper<RoleDataPermission>().eq(RoleDataPermission::getRoleId, request.getRoleId()));
        if (request.getResourceIds() != null) {
            for (Long resourceId : request.getResourceIds()) {
                RoleResource rr = new RoleResource();
                rr.setRoleId(request.getRoleId());
                rr.setResourceId(resourceId);
                roleResourceMapper.insert(rr);
            }
        }
        if (request.getDataPermissionIds() != null) {
            for (Long dataPermissionId : request.getDataPermissionIds()) {
                RoleDataPermission rd = new RoleDataPermission();
                rd.setRoleId(request.getRoleId());
                rd.setDataPermissionId(dataPermissionId);
                roleDataPermissionMapper.insert(rd);
            }
        }
        // Always true; failures surface as exceptions instead.
        return true;
    }
}
