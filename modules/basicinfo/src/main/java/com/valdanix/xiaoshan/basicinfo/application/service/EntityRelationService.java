/*
 * Relations between entities are created and removed with one request type and listed through a
 * filter request. Entity types are listed per root type.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.entity.EntityRelationBindRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.entity.EntityRelationListRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityRelationInfoDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.EntityRelation;

import java.util.List;

/**
 * <p>
 * 实体关系表 服务类
 * </p>
 *
 */
public interface EntityRelationService extends IService<EntityRelation> {

    /**
     * bind and unbind take the same EntityRelationBindRequest, so one request shape describes both
     * creating and removing a relation.
     */
    Boolean bind(EntityRelationBindRequest request);

    Boolean unbind(EntityRelationBindRequest request);

    List<EntityRelationInfoDTO> listAll(EntityRelationListRequest request);

    List<EntityDTO> listEntityType(Integer entityRootType);
}
