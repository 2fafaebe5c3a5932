/*
 * Mapper for entity relation records: BaseMapper CRUD plus two queries returning
 * EntityRelationInfoDTO, one keyed on an entity id and one on a request object.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.entity.EntityRelationListRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityRelationInfoDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.EntityRelation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 实体关系表 Mapper 接口
 * </p>
 *
 */
public interface EntityRelationMapper extends BaseMapper<EntityRelation> {

    /**
     * Takes only the current entity id, bound as currentEntityId.
     */
    List<EntityRelationInfoDTO> selectByCurrentEntityIdAndEntityTypeId(@Param("currentEntityId") Long currentEntityId);

    /**
     * The request's fields are referenced in the statement as req.field.
     */
    List<EntityRelationInfoDTO> listByParams(@Param("req") EntityRelationListRequest request);
}
