/*
 * Declares data permission tree queries, either over all entries or over those tied to one role,
 * on top of the MyBatis-Plus base service.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.DataPermission;

import java.util.List;

public interface DataPermissionService extends IService<DataPermission> {

    /**
     * 数据权限树
     * @return
     */
    List<DataPermissionDTO> tree();

    /**
     * 根据角色ID获取数据权限树
     * @param roleId
     * @return
     */
    List<DataPermissionDTO> tree(Long roleId);
}
