/*
 * Stores directed bindings between two entities and lists them. bind checks that both entities
 * exist, caps how many bindings the current entity may hold to entities of one type, and refuses a
 * pair that is already bound before it inserts the pair. unbind removes the exact pair, listAll
 * adds readable type names to the queried bindings, and listEntityType returns every entity of one
 * type as DTOs.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.entity.EntityRelationBindRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.entity.EntityRelationListRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityRelationInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Entity;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.EntityRelation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.EntityMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.EntityRelationMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityRelationService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 设备绑定关系 服务实现类
 * </p>
 */
@Service
public class EntityRelationServiceImpl extends ServiceImpl<EntityRelationMapper, EntityRelation> implements EntityRelationService {

    /**
     * 能绑定同种类型的次数
     */
    private final static Integer MAX_BIND = 5;
    @Resource
    private EntityRelationMapper entityRelationMapper;
    /**
     * Used to check that both entities exist and to list entities by type.
     */
    @Resource
    private EntityMapper entityMapper;

    /**
     * 绑定设备
     */
    @Override
    @Transactional
    public Boolean bind(EntityRelationBindRequest req) {
        // A missing current entity and a missing related entity raise different errors, so the
        // caller can tell which id was wrong.
        Entity currentEntityInfo = entityMapper.selectById(req.getCurrentEntityId());
        if (currentEntityInfo == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ENTITY_NOT_EXIST);
        }

        Entity relationEntityInfo = entityMapper.selectById(req.getRelationEntityId());
        if (relationEntityInfo == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ENTITY_BIND_NOT_EXIST);
        }

        //根据当前设备id查询已经绑定的设备列表
        List<EntityRelationInfoDTO> relationInfoDTOS =
                baseMapper.selectByCurrentEntityIdAndEntityTypeId(req.getCurrentEntityId());
        //如果绑定的设备不为空，则判断是否超过最大绑定次数，并判断是否绑定过相同的设备
        if(!CollectionUtils.isEmpty(relationInfoDTOS)){
            // Only existing bindings of the current entity to entities of the same type are counted,
            // up to MAX_BIND, so a sixth binding of that type is refused.
            long sameTypeCount = relationInfoDTOS.stream()
                    .filter(t -> Objects.equals(t.getRelationEntityType(), relationEntityInfo.getType())).count();
            if(sameTypeCount>=MAX_BIND){
                // 同种类型的绑定不能大于5次
                throw new UnifiedException("同种类型的绑定不能大于"+MAX_BIND+"次");
            }
            //判断当前设备是否已绑定同一设备
            List<EntityRelationInfoDTO> filterRelationInfos = relationInfoDTOS.stream()
                    .filter(t -> t.getRelationEntityId().equals(req.getRelationEntityId())).collect(Collectors.toList());
            // The duplicate check runs after the count check, so an entity already at the limit
            // gets the limit error even when the pair already exists.
            if(!CollectionUtils.isEmpty(filterRelationInfos)){
                // 该设备已经绑定
                throw new UnifiedException(UnifiedExceptionEnum.ENTITY_BIND_HAD_EXIST);
            }
        }
        // 新增绑定
        EntityRelation entityRelation = new EntityRelation();
        // Only the two ids are stored, in this direction; binding B to A later creates a separate
        // record from A to B.
        entityRelation.setCurrentEntityId(req.getCurrentEntityId());
        entityRelation.setRelationEntityId(req.getRelationEntityId());
        // Always returns true once the insert has run; the insert count is not checked.
        baseMapper.insert(entityRelation);
        return true;
    }

    /**
     * 解除绑定
     */
    @Override
    public Boolean unbind(EntityRelationBindRequest req) {
        // Deletes only the exact (current, relation) pair, so A-to-B is removed and B-to-A stays;
        // it returns false when no row matched.
        int f = baseMapper.delete(new LambdaQueryWrapper<EntityRelation>().
                eq(EntityRelation::getCurrentEntityId, req.getCurrentEntityId()).
                eq(EntityRelation::getRelationEntityId, req.getRelationEntityId()));
        return f > 0;
    }

    /**
     * 监测点绑定集合
     * 按条件查询绑定关系，并补充当前设备和绑定设备的类型名称
     */
    @Override
    public List<EntityRelationInfoDTO> listAll(EntityRelationListRequest req) {
        // Each binding gets display names for both entity types from EntityTypeEnum; an empty
        // query result gives an empty list.
        List<EntityRelationInfoDTO> list=  baseMapper.listByParams(req);
        List<EntityRelationInfoDTO> list1 = new ArrayList<>();
        if (list.size() > 0) {
            list.forEach(item -> {
                item.setCurrentEntityTypeName(EntityTypeEnum.geEntityName(item.getCurrentEntityType()));
                item.setRelationEntityTypeName(EntityTypeEnum.geEntityName(item.getRelationEntityType()));
                list1.add(item);
            });
        }

        return list1;
    }


    @Override
    public List<EntityDTO> listEntityType(Integer type) {
        List<EntityDTO> entityDTOList = new ArrayList<>();
        // Only entities whose type equals the argument are returned, each copied field by field
        // into an EntityDTO.
        List<Entity> entityRelations = entityMapper.selectList(new LambdaQueryWrapper<Entity>().eq(Entity::getType, type));
        entityRelations.forEach(item -> {
            EntityDTO entityDTO = new EntityDTO();
            BeanUtils.copyProperties(item, entityDTO);
            entityDTOList.add(entityDTO);
        });
        return entityDTOList;
    }
}
