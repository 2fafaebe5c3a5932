/*
 * Manages the shared entity table, where each station or object has a global id, name and type,
 * and links it to the per-kind station tables. Save, update and delete work on entity rows only,
 * through the mapper. The query methods build a MyBatis-Plus lambda wrapper that always keeps rows
 * with isDeleted 0 and adds only the filters whose inputs are present. queryStationSel can also
 * narrow hydrology types to the signed-in user's area. queryStationDetail and getSiteLocation
 * choose a station table by entity type and copy coordinates, address and the related object into
 * response DTOs.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntityQueryRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.StationSelDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Entity;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.EntityMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.GateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class EntityServiceImpl extends ServiceImpl<EntityMapper, Entity> implements EntityService {

    /**
     * Hydrology stations are read through both this mapper and the service below:
     * queryStationDetail and getSiteLocation use the mapper, and queryStationSel uses the service.
     */
    @Resource
    private EntityMapper entityMapper;

    @Resource
    private HydrologyStationMapper hydrologyStationMapper;

    @Resource
    private PumpGateStationService pumpGateStationService;

    @Resource
    private GateStationService gateStationService;

    @Resource
    private WaterQualityStationService waterQualityStationService;

    @Resource
    private HydrologyStationService hydrologyStationService;

    /**
     * Inserts a new entity built from the request's matching properties and returns it as a DTO.
     */
    @Override
    public EntityDTO save(EntitySaveRequest request) {
        EntityDTO entityDTO = new EntityDTO();
        Entity entity = new Entity();
        BeanUtils.copyProperties( request,entity );

        // insert returns the affected row count, so zero means nothing was stored and the request
        // fails with an exception instead of returning an empty DTO.
        int f = entityMapper.insert( entity );
        if(f <= 0) throw new UnifiedException("新增实体表数据失败");

        // The DTO is copied after the insert, so values the insert writes back into the entity
        // reach the caller.
        BeanUtils.copyProperties( entity,entityDTO );
        return entityDTO;
    }

    /**
     * Fails when no row has the request id. Otherwise it updates that row from the request.
     */
    @Override
    public EntityDTO update(EntitySaveRequest request) {

        Entity entityInfo = entityMapper.selectById(request.getId());
        if(entityInfo == null) throw new UnifiedException("全局实体表中数据不存在！");

        EntityDTO entityDTO = new EntityDTO();
        Entity entity = new Entity();
        BeanUtils.copyProperties( request,entity );

        entityMapper.updateById(entity);
        // The returned DTO is built from the request, not re-read from the database, so it shows
        // only what the caller sent.
        BeanUtils.copyProperties( entity,entityDTO );

        return entityDTO;
    }

    /**
     * Throws instead of returning false when the id is unknown. False comes back only when the
     * delete itself changes no row.
     */
    @Override
    public Boolean delete(Long id) {

        Entity entityInfo = entityMapper.selectById(id);
        if(entityInfo == null) throw new UnifiedException("全局实体表中数据不存在！");
        int i = entityMapper.deleteById(id);
        return i > 0;
    }

    @Override
    public List<EntityDTO> queryEntityList(EntityQueryRequest request) {
        List<EntityDTO> entityList = new ArrayList<>();
        // Every filter is joined with AND. name is an exact match and names is a LIKE match, so
        // both can apply at once. For example, type 3 with types [3, 4] returns only type 3.
        LambdaQueryWrapper<Entity> eq = new LambdaQueryWrapper<Entity>()
                .eq(Entity::getIsDeleted, 0);
        if(request.getId()!=null){
            eq.eq(Entity::getId,request.getId());
        }
        if(StringUtils.isNotEmpty(request.getName())){
            eq.eq(Entity::getName,request.getName());
        }
        if(StringUtils.isNotEmpty(request.getNames())){
            eq.like(Entity::getName,request.getNames());
        }
        if(request.getType()!=null){
            eq.eq(Entity::getType,request.getType());
        }
        if(request.getTypes()!=null&&request.getTypes().size()>0){
            eq.in(Entity::getType,request.getTypes());
        }
        List<Entity> list =  entityMapper.selectList(eq);
        // When nothing matches, the result is an empty list, never null.
        if(list.size()>0){
            list.forEach((item)->{
                EntityDTO entityDTO = new EntityDTO();
                BeanUtils.copyProperties(item,entityDTO);
                entityList.add(entityDTO);
            });
        }
        return entityList;
    }

    @Override
    public Boolean batchDeleteByIds(List<Long> ids) {
        int f = 0;
        // An empty id list skips the database call and the method returns false.
        if(ids.size()>0){
            f = baseMapper.deleteBatchIds(ids);
        }
        return f > 0;
    }

    @Override
    public List<EntityDTO> queryStationSel(Long id, Integer type, List<Integer> types, String name, String names) {
        // The signed-in user's area is used only when type is 3, 4 or 5. Without a user, an area
        // or one of those types, no area restriction applies.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();

        List<EntityDTO> entityList = new ArrayList<>();
        List<Long> ids = new ArrayList<>();

        if(null != staffInfoDTO && null != staffInfoDTO.getAreaId() && type != null && (type == 3 || type == 4 || type == 5)){
            // Each type maps to a different hydrology monitorType. For example, type 4 selects
            // stations with monitorType 3 in the user's division, and type 5 selects monitorType
            // 2.
            if(type == 3) {
                ids = hydrologyStationService.list( new LambdaQueryWrapper<HydrologyStation>().
                        eq( HydrologyStation::getIsDeleted,0 ).
                        eq( HydrologyStation::getMonitorType,1 ).
                        eq(HydrologyStation::getDivisionId, staffInfoDTO.getAreaId())).stream().map(HydrologyStation::getEntityId).collect(Collectors.toList());
            } else if(type == 4){
                ids = hydrologyStationService.list( new LambdaQueryWrapper<HydrologyStation>().
                        eq( HydrologyStation::getIsDeleted,0 ).
                        eq( HydrologyStation::getMonitorType,3 ).
                        eq(HydrologyStation::getDivisionId, staffInfoDTO.getAreaId())).stream().map(HydrologyStation::getEntityId).collect(Collectors.toList());
            } else if(type == 5){
                ids = hydrologyStationService.list( new LambdaQueryWrapper<HydrologyStation>().
                        eq( HydrologyStation::getIsDeleted,0 ).
                        eq( HydrologyStation::getMonitorType,2 ).
                        eq(HydrologyStation::getDivisionId, staffInfoDTO.getAreaId())).stream().map(HydrologyStation::getEntityId).collect(Collectors.toList());
            }
            // Returning early is needed here. With an empty ids list, the CollUtil check below
            // would skip the IN clause and return every entity of the type instead of none.
            if(ids.isEmpty()){
                return entityList;
            }
        }

        // Same filters as queryEntityList, built from separate parameters. The area-derived ids
        // are added last as an IN on entity id.
        LambdaQueryWrapper<Entity> eq = new LambdaQueryWrapper<Entity>()
                .eq(Entity::getIsDeleted, 0);
        if(id!=null){
            eq.eq(Entity::getId,id);
        }
        if(StringUtils.isNotEmpty(name)){
            eq.eq(Entity::getName,name);
        }
        if(StringUtils.isNotEmpty(names)){
            eq.like(Entity::getName,names);
        }
        if(type!=null){
            eq.eq(Entity::getType,type);
        }
        if(types!=null&&!types.isEmpty()){
            eq.in(Entity::getType,types);
        }
        if(CollUtil.isNotEmpty(ids)){
            eq.in(Entity::getId,ids);
        }

        List<Entity> list =  entityMapper.selectList(eq);
        if(list.size()>0){
            list.forEach((item)->{
                EntityDTO entityDTO = new EntityDTO();
                BeanUtils.copyProperties(item,entityDTO);
                entityList.add(entityDTO);
            });
        }
        return entityList;
    }

    /**
     * Builds a picker list of stations for one entity type. Each item's id is the station's entity
     * id, not the station row id, and it carries the given type with its coordinates.
     */
    @Override
    public List<StationSelDTO> queryStationDetail(Integer type) {
        List<StationSelDTO> selList = new ArrayList<>();
        // Only water-level, rainfall, pump-gate and gate types are handled. Any other type yields
        // an empty list.
        if(type == EntityTypeEnum.WATER_LEVEL_STATION.getType()){
            // The hydrology branches filter by monitorType alone. The pump-gate and gate branches
            // take every row from list().
            List<HydrologyStation> list = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getMonitorType, HydrologyMonitorTypeEnum.ONE.getType()));
            list.forEach((item)->{
                StationSelDTO dto = new StationSelDTO();
                dto.setId(item.getEntityId());
                dto.setName(item.getName());
                dto.setType(type);
                dto.setLatitude(item.getMonitorLatitude());
                dto.setLongitude(item.getMonitorLongitude());
                selList.add(dto);
            });
        }else if(type == EntityTypeEnum.RAINFALL_STATION.getType()){
            List<HydrologyStation> list = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getMonitorType, HydrologyMonitorTypeEnum.THREE.getType()));
            list.forEach((item)->{
                StationSelDTO dto = new StationSelDTO();
                dto.setId(item.getEntityId());
                dto.setName(item.getName());
                dto.setType(type);
                dto.setLatitude(item.getMonitorLatitude());
                dto.setLongitude(item.getMonitorLongitude());
                selList.add(dto);
            });
        }else if(type == EntityTypeEnum.PUMP_GATE_STATION.getType()){
            List<PumpGateStation> list = pumpGateStationService.list();
            list.forEach((item)->{
                StationSelDTO dto = new StationSelDTO();
                dto.setId(item.getEntityId());
                dto.setName(item.getName());
                dto.setType(type);
                dto.setLatitude(item.getLatitude());
                dto.setLongitude(item.getLongitude());
                selList.add(dto);
            });
        }else if(type == EntityTypeEnum.GATE_STATION.getType()){
            List<GateStation> list = gateStationService.list();
            list.forEach((item)->{
                StationSelDTO dto = new StationSelDTO();
                dto.setId(item.getEntityId());
                dto.setName(item.getName());
                dto.setType(type);
                dto.setLatitude(item.getLatitude());
                dto.setLongitude(item.getLongitude());
                selList.add(dto);
            });
        }
        return selList;
    }

    /**
     * Returns null when the entity does not exist. Otherwise it fills the name, type and type
     * name, then adds location data from the station table that matches the type.
     */
    @Override
    public SiteLocationDTO getSiteLocation(long id) {
        Entity entity = getById(id);

        if(entity == null) return null;

        SiteLocationDTO dto = new SiteLocationDTO();
        dto.setEntityId(id);
        dto.setEntityName(entity.getName());
        dto.setEntityType(entity.getType());
        dto.setEntityTypeName(EntityTypeEnum.geEntityName(entity.getType()));

        Integer type = dto.getEntityType();
        // The three hydrology types share one lookup. The station is fetched by the entity's own
        // id, and its monitor address and coordinates are used.
        if(type == EntityTypeEnum.WATER_LEVEL_STATION.getType() || type == EntityTypeEnum.FLOW_STATION.getType()
                || type == EntityTypeEnum.RAINFALL_STATION.getType()){
            HydrologyStation station = hydrologyStationMapper.selectById(entity.getId());
            if(station != null){
                dto.setAddress(station.getMonitorAddress());
                dto.setLatitude(station.getMonitorLatitude());
                dto.setLongitude(station.getMonitorLongitude());
                dto.setRelateObjId(station.getRelateObjId());
            }
        }else if(type == EntityTypeEnum.PUMP_GATE_STATION.getType()){
            PumpGateStation station = pumpGateStationService.getById(entity.getId());
            if(station != null){
                dto.setLongitude(station.getLongitude());
                dto.setLatitude(station.getLatitude());
                dto.setAddress(station.getAddress());
                dto.setRelateObjId(dto.getRelateObjId());
                dto.setRelateObjName(dto.getEntityName());
            }
        }else if(type == EntityTypeEnum.GATE_STATION.getType()){
            GateStation station = gateStationService.getById(entity.getId());
            if(station != null){
                dto.setLongitude(station.getLongitude());
                dto.setLatitude(station.getLatitude());
                dto.setAddress(station.getAddress());
                dto.setRelateObjId(dto.getRelateObjId());
                dto.setRelateObjName(dto.getEntityName());
            }
        }else if(type == EntityTypeEnum.WATER_QUALITY_STATION.getType()){
            WaterQualityStation station = waterQualityStationService.getById(entity.getId());
            if(station != null){
                dto.setLongitude(station.getLongitude());
                dto.setLatitude(station.getLatitude());
                dto.setAddress(station.getAddress());
                // For water-quality stations, the related object is the river the station belongs
                // to.
                dto.setRelateObjId(station.getBelongRiverId());
            }
        }

        // This runs after every branch. Any related id found is resolved to that entity's name,
        // and if the related entity is missing the name stays as it was.
        if(dto.getRelateObjId() != null){
            Entity en = getById(dto.getRelateObjId());
            if(en != null) dto.setRelateObjName(en.getName());
        }

        return dto;
    }

    /**
     * Every live entity, with no filter.
     */
    @Override
    public List<EntityDTO> querySuperMap() {
        return queryEntityList(new EntityQueryRequest());
    }
}
