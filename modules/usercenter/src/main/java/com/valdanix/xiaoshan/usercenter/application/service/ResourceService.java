/*
 * Declares resource operations on top of the MyBatis-Plus base service: filtered trees, CRUD from
 * save requests, child and descendant lookups, and a menu query by staff, auth type and user code.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.api.dto.request.ResourceSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource;

import java.util.List;

public interface ResourceService extends IService<Resource> {

    /**
     * Redis key under which ResourceFeignApiImpl caches the open, non-deleted resources as a JSON
     * array.
     */
    String ALL_RESOURCE_KEY = "ALL_RESOURCE_KEY";

    List<ResourceDTO> tree(
            Integer roleCategory,
            Integer resourceType,
            Integer openStatus,
            Integer authType,
            List<Integer> resourceLevelTo);

    boolean add(ResourceSaveRequest request);

    boolean update(ResourceSaveRequest request);

    ResourceDTO detail(long id);

    boolean del(List<Long> ids);

    List<ResourceDTO> children(long id);

    ResourceDTO tree(long id, Integer resourceType, Integer isOpen, Integer isDeleted, Integer resourceLevelFrom, Integer resourceLevelTo);

    List<ResourceDTO> progeny(long id);

    List<ResourceDTO> menu(Long staffId, Integer authType, String userCode);

    List<ResourceDTO> tree(Long id, Integer resourceType);
}
