/*
 * Answers entity and station-location lookups over the RPC interface. Most methods build a
 * MyBatis-Plus lambda query that keeps only rows whose is-deleted flag is 0, run it through an
 * injected service, and copy each row field by field into a DTO wrapped in a success Result.
 * getByName first collects entity ids from the water-quality and hydrology station tables for an
 * area, then uses them to narrow the entity query. getSiteLocation merges rows from up to four
 * station tables into one list. getAllByType skips the lambda query and calls a mapper method
 * directly. No method depends on another having run first.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Entity;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.EntityMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.GateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 区局实体类 前端控制器
 * </p>
 *
 */
@Api(tags = {"区局实体类rpc"})
@RestController
public class EntityFeignApiImpl implements EntityFeignApi {

    // The hydrology and water-quality services turn an area into entity ids in getByName; all four
    // station services feed getSiteLocation.
    @Resource
    private HydrologyStationService hydrologyStationService;

    @Resource
    private WaterQualityStationService waterQualityStationService;

    @Resource
    private PumpGateStationService pumpGateStationService;

    @Resource
    private GateStationService gateStationService;

    // Runs every entity-table query except the one in getAllByType, which goes through
    // entityMapper.
    @Resource
    private EntityService entityService;


    @Resource
    private EntityMapper entityMapper;

    // When types is null or empty, no type filter is added, so all non-deleted entities come back.
    // createTime is copied here but not in getByName.
    @Override
    public Result<List<EntityDTO>> getByType(List<Integer> types) {
        LambdaQueryWrapper<Entity> lambdaQueryWrapper = new LambdaQueryWrapper<Entity>()
                .eq(Entity::getIsDeleted, 0);
        if(types != null && !types.isEmpty()) {
            lambdaQueryWrapper.in(Entity::getType, types);
        }

        return Result.newSuccess(entityService.list(lambdaQueryWrapper)
                .stream().map(x -> {
                    EntityDTO dto = new EntityDTO();
                    dto.setId(x.getId());
                    dto.setName(x.getName());
                    dto.setType(x.getType());
                    dto.setCreateTime(x.getCreateTime());
                    return dto;
                }).collect(Collectors.toList()));
    }


    // Uses list rather than a single-row fetch and reads the first row. When nothing matches, the
    // Result carries null data, not a failure. The DTO's id is the requested id, not one read from
    // the row.
    @Override
    public Result<EntityDTO> getById(Long id) {
        List<Entity> list = entityService.list(new LambdaQueryWrapper<Entity>()
                .eq(Entity::getIsDeleted, 0).eq(Entity::getId, id));
        EntityDTO dto = null;
        if (!list.isEmpty()) {
            dto = new EntityDTO();
            dto.setType(list.get(0).getType());
            dto.setId(id);
            dto.setName(list.get(0).getName());
        }
        return Result.newSuccess(dto);
    }




    // Types 2 to 5 each map to a station query within the area, and the union of their entity ids
    // then narrows the entity search. For example, with types [2, 3] and areaId 7, ids gathers the
    // water-quality entity ids with township 7 and the hydrology entity ids with monitor type 1
    // and division 7. The entity query then keeps rows among those ids whose type is 2 or 3, with
    // the name matched if one is given.
    @Override
    public Result<List<EntityDTO>> getByName(String name, List<Integer> types, Integer areaId) {
        List<Long> ids = new ArrayList<>();
        // The area is applied only when both areaId and a non-empty types list are given;
        // otherwise ids stays empty and no station table is read.
        if (null != areaId && CollUtil.isNotEmpty(types)) {
            for (Integer type : types) {
                // Each element is unboxed for the comparison, so types must not contain null here.
                if (type == 2) {
                    List<Long> collect = waterQualityStationService.list(new LambdaQueryWrapper<WaterQualityStation>()
                            .eq(WaterQualityStation::getIsDeleted, 0).eq(WaterQualityStation::getTownShipId, areaId)).stream()
                            .map(WaterQualityStation::getEntityId).collect(Collectors.toList());
                    // A type repeated in types adds its ids twice; the later IN clause is
                    // unaffected by duplicates.
                    ids.addAll(collect);
                }


                // Types 3, 4 and 5 select hydrology monitor types 1, 3 and 2 in that order, not in
                // ascending order.
                if (type == 3) {
                    List<Long> collect = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getIsDeleted, 0).eq(HydrologyStation::getMonitorType, 1)
                            .eq(HydrologyStation::getDivisionId, areaId)).stream()
                            .map(HydrologyStation::getEntityId).collect(Collectors.toList());
                    ids.addAll(collect);
                }

                if (type == 4) {
                    List<Long> collect = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getIsDeleted, 0).eq(HydrologyStation::getMonitorType, 3)
                            .eq(HydrologyStation::getDivisionId, areaId)).stream()
                            .map(HydrologyStation::getEntityId).collect(Collectors.toList());
                    ids.addAll(collect);
                }

                if (type == 5) {
                    List<Long> collect = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getIsDeleted, 0).eq(HydrologyStation::getMonitorType, 2)
                            .eq(HydrologyStation::getDivisionId, areaId)).stream()
                            .map(HydrologyStation::getEntityId).collect(Collectors.toList());
                    ids.addAll(collect);
                }
            }
        }
        LambdaQueryWrapper<Entity> lambdaQueryWrapper = new LambdaQueryWrapper<Entity>()
                .eq(Entity::getIsDeleted, 0);

        // StringUtils.isEmpty skips both null and "". A whitespace-only name still filters, and
        // MyBatis-Plus like matches the name as a substring (%name%).
        if (!StringUtils.isEmpty(name)) {
            lambdaQueryWrapper.like(Entity::getName, name);
        }
        if(types != null && !types.isEmpty()) {
            lambdaQueryWrapper.in(Entity::getType, types);
        }

        // If no station in the area matched for a type from 2 to 5, the result is empty. When none
        // of the types is 2 to 5, ids stays empty and no id filter is added, so the query falls
        // back to name and type alone and can return entities outside the area.
        if (CollUtil.isEmpty(ids) && null != areaId && CollUtil.isNotEmpty(types)
                && types.stream().anyMatch(t -> t >= 2 && t <= 5)) {
            return Result.newSuccess(new ArrayList<>());
        }
        // This id filter is combined with the type IN filter by AND. An id gathered for type 2
        // whose entity row has another type therefore still drops out.
        if (CollUtil.isNotEmpty(ids)) {
            lambdaQueryWrapper.in(Entity::getId, ids);
        }

        // Unlike getByType, createTime is left unset on these DTOs.
        return Result.newSuccess(entityService.list(lambdaQueryWrapper)
                .stream().map(x -> {
                    EntityDTO dto = new EntityDTO();
                    dto.setId(x.getId());
                    dto.setName(x.getName());
                    dto.setType(x.getType());
                    return dto;
                }).collect(Collectors.toList()));
    }

    // type picks the station family: null returns all of them, 1 hydrology, 2 water quality, 3
    // pump-gate plus gate stations. Any other value matches no branch and yields an empty list.
    @Override
    public Result<List<SiteLocationDTO>> getSiteLocation(Integer type) {
        List<SiteLocationDTO> res = new ArrayList<>();
        // The null test comes first, so the short circuit keeps type == 1 from unboxing null; the
        // later branches rely on the same order.
        if (type == null || type == 1) {
            res.addAll(hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getIsDeleted, 0))
                    .stream().map(x -> {
                        SiteLocationDTO siteLocationDTO = new SiteLocationDTO();
                        siteLocationDTO.setEntityName(x.getName());
                        siteLocationDTO.setEntityId(x.getEntityId());
                        siteLocationDTO.setAddress(x.getMonitorAddress());
                        siteLocationDTO.setLatitude(x.getMonitorLatitude());
                        siteLocationDTO.setLongitude(x.getMonitorLongitude());
                        siteLocationDTO.setRelateObjId(x.getRelateObjId());
                        return siteLocationDTO;
                    }).collect(Collectors.toList()));
        }

        if (type == null || type == 2) {
            res.addAll(waterQualityStationService.list(new LambdaQueryWrapper<WaterQualityStation>()
                            .eq(WaterQualityStation::getIsDeleted, 0))
                    .stream().map(x -> {
                        SiteLocationDTO siteLocationDTO = new SiteLocationDTO();
                        siteLocationDTO.setEntityName(x.getSiteName());
                        siteLocationDTO.setEntityId(x.getEntityId());
                        siteLocationDTO.setAddress(x.getAddress());
                        siteLocationDTO.setLatitude(x.getLatitude());
                        siteLocationDTO.setLongitude(x.getLongitude());
                        // For water-quality stations the related object is the belonging river id,
                        // where hydrology stations use their own relateObjId field.
                        siteLocationDTO.setRelateObjId(x.getBelongRiverId());
                        return siteLocationDTO;
                    }).collect(Collectors.toList()));
        }

        if (type == null || type == 3) {
            res.addAll(pumpGateStationService.list(new LambdaQueryWrapper<PumpGateStation>()
                            .eq(PumpGateStation::getIsDeleted, 0))
                    .stream().map(x -> {
                        SiteLocationDTO siteLocationDTO = new SiteLocationDTO();
                        siteLocationDTO.setEntityName(x.getName());
                        siteLocationDTO.setEntityId(x.getEntityId());
                        // Pump-gate and gate stations have no separate related object here, so
                        // relateObjId repeats the entity id.
                        siteLocationDTO.setRelateObjId(x.getEntityId());
                        siteLocationDTO.setAddress(x.getAddress());
                        siteLocationDTO.setLatitude(x.getLatitude());
                        siteLocationDTO.setLongitude(x.getLongitude());
                        return siteLocationDTO;
                    }).collect(Collectors.toList()));

            res.addAll(gateStationService.list(new LambdaQueryWrapper<GateStation>()
                            .eq(GateStation::getIsDeleted, 0))
                    .stream().map(x -> {
                        SiteLocationDTO siteLocationDTO = new SiteLocationDTO();
                        siteLocationDTO.setEntityName(x.getName());
                        siteLocationDTO.setEntityId(x.getEntityId());
                        siteLocationDTO.setRelateObjId(x.getEntityId());
                        siteLocationDTO.setAddress(x.getAddress());
                        siteLocationDTO.setLatitude(x.getLatitude());
                        siteLocationDTO.setLongitude(x.getLongitude());
                        return siteLocationDTO;
                    }).collect(Collectors.toList()));
        }


        return Result.newSuccess(res);
    }

    @Override
    public Result<List<EntityDTO>> getAllByType(List<Integer> types) {
        // No is-deleted condition is added in this code; filtering and the handling of null or
        // empty types rest entirely on the mapper query. isDeleted and updateTime are copied into
        // the DTO here, while the other methods leave them unset.
        List<Entity> list = entityMapper.selectAllDataByType(types);
        return Result.newSuccess(list.stream().map(x -> {
            EntityDTO dto = new EntityDTO();
            dto.setId(x.getId());
            dto.setName(x.getName());
            dto.setType(x.getType());
            dto.setCreateTime(x.getCreateTime());
            dto.setIsDeleted(x.getIsDeleted());
            dto.setUpdateTime(x.getUpdateTime());
            return dto;
        }).collect(Collectors.toList()));
    }
}
