/*
 * Declares role category CRUD and a tree query on top of the MyBatis-Plus base service.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.api.dto.request.RoleCategoryDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.RoleCategoryInfo;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.RoleCategory;

import java.util.List;

public interface RoleCategoryService extends IService<RoleCategory> {

    boolean add(RoleCategoryDTO requestDTO);

    boolean update(RoleCategoryDTO requestDTO);

    /**
     * Primitive long ids here and in del mean a null Long from a caller throws on unboxing.
     */
    RoleCategoryDTO detail(long id);

    boolean del(long id);

    List<RoleCategoryInfo> tree();
}
