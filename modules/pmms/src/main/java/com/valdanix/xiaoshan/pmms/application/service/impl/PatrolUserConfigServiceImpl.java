/*
 * Builds and maintains per-entity assignments of patrol users for each patrol business type,
 * combining data from the entity, maintenance, staff and statistics services with locally stored
 * PatrolUserConfig rows. The list method joins entities, their maintenance records, the
 * organisations those records name, staff of those organisations and stored configs into one row
 * per entity. The save method replaces an entity's configs for a business type, userList offers
 * the candidate users, and hasConfig checks a single assignment. The private orgs helper, used by
 * list, save and userList, turns maintenance records into the maintaining organisations for a
 * business type. A remote result whose rc is RC_FAILED is always rethrown as UnifiedException with
 * the remote error text.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolUserConfigSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolUserConfigDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.UserNameDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenancePatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolUserConfig;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolUserConfigMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolUserConfigService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Spring service on the MyBatis-Plus ServiceImpl base, so list(wrapper), remove and saveBatch used
 * below act on the PatrolUserConfig table through PatrolUserConfigMapper.
 */
@Service
public class PatrolUserConfigServiceImpl extends ServiceImpl<PatrolUserConfigMapper, PatrolUserConfig> implements PatrolUserConfigService {

    /**
     * Remote staff lookup by organisation, used to find who may be assigned.
     */
    @Resource
    private StaffFeignApi staffFeignApi;
    /**
     * Remote lookup of maintenance records, which link an entity (relateId) to a maintaining unit
     * (unitId).
     */
    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;
    /**
     * Supplies the full organisation list and the per-business-type organisation filter.
     */
    @Resource
    private PmmsStatisticsService pmmsStatisticsService;
    /**
     * Remote lookup of entities by entity type.
     */
    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Each entity row carries the organisations maintaining it and the configured users still
     * found in those organisations' staff after post-type filtering. When orgId is given, only
     * rows whose organisation list contains it are kept.
     */
    @Override
    public List<PatrolUserConfigDTO> list(Integer businessType, Long orgId) {
        List<EntityDTO> entities = entities(businessType);
        List<PatrolUserConfigDTO> res = new ArrayList<>();
        // A null or empty entity list returns before any maintenance or staff call is made.
        if (CollectionUtils.isEmpty(entities)) {
            return res;
        }
        // rt holds the relate types used to fetch maintenance records: river types give RIVER,
        // park types give PARK, PUMP_GATE gives both pump and gate station, and any other type
        // throws.
        List<Integer> rt = new ArrayList<>();
        PatrolBusinessType bt = PatrolBusinessType.getByType(businessType);
        if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_PATROL ||
                bt == PatrolBusinessType.RIVER_APPLE_SNAIL || bt == PatrolBusinessType.RIVER_APPLE_PATROL
                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL || bt == PatrolBusinessType.RIVER_FACILITY) {
            rt.add(MaintenanceRelateTypeEnum.RIVER.getType());
        } else if (bt == PatrolBusinessType.PARK_CLEAN || bt == PatrolBusinessType.PARK_ENSURE || bt == PatrolBusinessType.PARK_PATROL ||
                bt == PatrolBusinessType.PARK_STREET_LAMP || bt == PatrolBusinessType.PARK_BRIDGE || bt == PatrolBusinessType.PARK_BUILDINGS) {
            rt.add(MaintenanceRelateTypeEnum.PARK.getType());
        } else if (bt == PatrolBusinessType.PUMP_GATE) {
            rt.add(MaintenanceRelateTypeEnum.PUMP_STATION.getType());
            rt.add(MaintenanceRelateTypeEnum.GATE_STATION.getType());
        } else {
            throw new UnifiedException("不支持" + bt.getName());
        }
        // 1: cleaning staff only, 2: professional or maintenance staff, null: everyone
        Integer[] postType = {null};
        // The single-element array lets the lambdas below read the value, since lambdas only
        // capture effectively final locals; for example PARK_CLEAN sets 1, PARK_ENSURE and
        // RIVER_FACILITY leave null.
        if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_APPLE_SNAIL
                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.PARK_CLEAN) {
            postType[0] = 1;
        } else if (bt == PatrolBusinessType.RIVER_PATROL || bt == PatrolBusinessType.RIVER_APPLE_PATROL
                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL || bt == PatrolBusinessType.PARK_PATROL) {
            postType[0] = 2;
        }
        Result<List<MaintenanceInfoResponse>> rs = maintenanceInfoFeignApi.getByRelateType(rt);
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        List<MaintenanceInfoResponse> ms = rs.getRet();
        // A null result is treated as empty, so every entity then ends up with no organisations
        // and an empty users list.
        if (ms == null) {
            ms = new ArrayList<>();
        }
        // Grouping by relateId lets each entity id look up its own maintenance records at the
        // row-building step.
        Map<Long, List<MaintenanceInfoResponse>> maintMap = ms.stream().collect(Collectors.groupingBy(MaintenanceInfoResponse::getRelateId));
        // This is the inherited ServiceImpl query, not the enclosing method; it loads every config
        // of this business type at once, grouped by entity id to avoid one query per entity.
        List<PatrolUserConfig> configs = list(new LambdaQueryWrapper<PatrolUserConfig>().eq(PatrolUserConfig::getPatrolBusinessType, businessType));
        Map<Long, List<PatrolUserConfig>> confMap = configs.stream().collect(Collectors.groupingBy(PatrolUserConfig::getEntityId));
        List<OrgSelDTO> orgSelDTOS = pmmsStatisticsService.getOrgs();
        Map<Long, List<OrgStaffDTO>> userMap = new HashMap<>();

        List<OrgSelDTO> allOrgs = new ArrayList<>();

        // For the two apple-snail types, staff is fetched only for organisations whose name equals
        // the fixed group name; other types use orgfilter. A row's organisations still come from
        // orgs(), which uses orgfilter, so a row shows users only for organisations present in
        // both sets.
        if (!businessType.equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())
                && !businessType.equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType())) {
            allOrgs.addAll(pmmsStatisticsService.orgfilter(businessType, orgSelDTOS));
        } else {
            allOrgs.addAll(
                    orgSelDTOS.stream().filter(x -> x.getName().equals("福寿螺消杀班组")).collect(Collectors.toList()));
        }


        // One batched staff call covers all candidate organisations, and the staff is grouped by
        // each record's orgId so a row can look up its own organisations.
        if (!CollectionUtils.isEmpty(allOrgs)) {
            Result<List<OrgStaffDTO>> us = staffFeignApi.getByOrgIdReturnQueryOrgId(allOrgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
            if (us.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(us.getErr());
            }
            userMap.putAll(us.getRet().stream().collect(Collectors.groupingBy(OrgStaffDTO::getOrgId)));
        }
        res = entities.stream().map(x -> {
            PatrolUserConfigDTO dto = new PatrolUserConfigDTO();
            dto.setEntityId(x.getId());
            dto.setEntityName(x.getName());
            dto.setPatrolBusinessType(businessType);
            List<UserNameDTO> userNameDTOS = new ArrayList<>();
            // An entity with no maintenance records keeps a null organisation list and skips
            // straight to an empty users list.
            if (maintMap.containsKey(x.getId())) {
                dto.setOrgs(orgs(maintMap.get(x.getId()), orgSelDTOS, businessType));
            }
            if (!CollectionUtils.isEmpty(dto.getOrgs())) {
                // un maps user id to name across all of the row's organisations; within one
                // organisation the merge keeps the first name for a repeated id, while across
                // organisations putAll lets the later entry win.
                Map<Long, String> un = new HashMap<>();
                for (OrgSelDTO o : dto.getOrgs()) {
                    if (userMap.containsKey(o.getOrgId())) {
                        if (postType[0] == null) {
                            un.putAll(userMap.get(o.getOrgId()).stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (u1, u2) -> u1)));
                        } else if (postType[0] == 1) {
                            un.putAll(
                                    userMap.get(o.getOrgId())
                                            .stream()
                                            .filter(s -> PostTypeEnum.CLEANING.getType().equals(s.getPostType()))
                                            .collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (u1, u2) -> u1)));
                        } else {
                            un.putAll(
                                    userMap.get(o.getOrgId())
                                            .stream()
                                            .filter(s -> (PostTypeEnum.PROFESSIONAL.getType().equals(s.getPostType())) ||
                                                    PostTypeEnum.MAINTENANCE.getType().equals(s.getPostType()))
                                            .collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (u1, u2) -> u1))
                            );
                        }
                    }
                }
                // Only stored configs whose user is in un are returned, so a config for someone
                // who left the organisation or fails the post filter is hidden rather than
                // deleted. Example: entity 5 has configs for users 10 and 11 and un is {10: "A"},
                // giving users [10/A].
                if (!un.isEmpty()) {
                    if (confMap.containsKey(x.getId())) {
                        confMap.get(x.getId()).forEach(c->{
                            if (un.containsKey(c.getUserId())){
                                UserNameDTO userNameDTO = new UserNameDTO();
                                userNameDTO.setUserId(c.getUserId());
                                userNameDTO.setName(un.get(c.getUserId()));
                                userNameDTOS.add(userNameDTO);
                            }
                        });
                    }
                }
            }
            dto.setUsers(userNameDTOS);
            return dto;
        }).collect(Collectors.toList());
        // The organisation filter runs after all rows are built; rows with no organisations are
        // dropped whenever orgId is set.
        if (orgId != null) {
            res = res.stream().filter(r -> !CollectionUtils.isEmpty(r.getOrgs()) && r.getOrgs().stream().map(OrgSelDTO::getOrgId).collect(Collectors.toSet()).contains(orgId)).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Replaces the assignment for one entity and business type. It checks that maintaining
     * organisations exist, collects every staff id of those organisations without any post-type
     * filter, deletes existing configs limited to those users, then inserts the requested ids.
     * Being transactional, the delete is rolled back if a later validation throws.
     */
    @Override
    @Transactional
    public void save(PatrolUserConfigSaveReq req) {
        Result<List<MaintenanceInfoResponse>> rs = maintenanceInfoFeignApi.getByRelateId(req.getEntityId(), null);
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        // An entity with no maintenance records cannot be assigned; the error is raised before any
        // delete.
        if (CollectionUtils.isEmpty(rs.getRet())) {
            throw new UnifiedException("该实体对象没有处于养护周期的单位");
        }
        // orgs() keeps only records whose type matches the business type; no surviving
        // organisation raises an error naming the type.
        List<Long> orgIds = orgs(rs.getRet(), pmmsStatisticsService.getOrgs(), req.getPatrolBusinessType()).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(orgIds)) {
            throw new UnifiedException("该实体对象不存在" + PatrolBusinessType.getByType(req.getPatrolBusinessType()).getName() + "的单位");
        }
        List<Long> allUserIds = new ArrayList<>();
        // Unlike list and userList, staff is fetched with one call per organisation; a null or
        // empty result adds nothing.
        for (Long orgId : orgIds) {
            Result<List<OrgStaffDTO>> us = staffFeignApi.getByOrgId(orgId);
            if (us.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(us.getErr());
            }
            if (!CollectionUtils.isEmpty(us.getRet())) {
                allUserIds.addAll(us.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
            }
        }
        // The delete is scoped to people currently in the maintaining organisations, so configs
        // for users outside them stay in the table, where list hides them.
        remove(new LambdaQueryWrapper<PatrolUserConfig>()
                .eq(PatrolUserConfig::getEntityId, req.getEntityId())
                .eq(PatrolUserConfig::getPatrolBusinessType, req.getPatrolBusinessType())
                .in(PatrolUserConfig::getUserId, allUserIds));
        // A null or empty userIds list clears the assignment: the delete above has run and nothing
        // is inserted.
        if (CollectionUtils.isEmpty(req.getUserIds())) {
            return;
        }
        // Each requested id must belong to one of the organisations, otherwise the exception rolls
        // back the delete. Only membership is checked here; the post-type filter is applied in
        // list and userList.
        req.getUserIds().forEach(x -> {
            if (!allUserIds.contains(x)) {
                throw new UnifiedException("所选用户不属于当前养护单位");
            }
        });

        // One config row per requested user id, all sharing the request's entity and business
        // type.
        saveBatch(req.getUserIds().stream().map(x -> {
            PatrolUserConfig config = new PatrolUserConfig();
            config.setUserId(x);
            config.setEntityId(req.getEntityId());
            config.setPatrolBusinessType(req.getPatrolBusinessType());
            return config;
        }).collect(Collectors.toList()));
    }

    /**
     * Lists the users that may be assigned to an entity for a business type: staff of the
     * organisations maintaining it, narrowed by post type. It returns an empty list when there are
     * no maintenance records, no matching organisations or no staff.
     */
    @Override
    public List<UserNameDTO> userList(Integer businessType, Long entityId) {
        List<UserNameDTO> res = new ArrayList<>();
        Result<List<MaintenanceInfoResponse>> rs = maintenanceInfoFeignApi.getByRelateId(entityId, null);
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        if (CollectionUtils.isEmpty(rs.getRet())) {
            return new ArrayList<>();
        }
        List<Long> orgIds = orgs(rs.getRet(), pmmsStatisticsService.getOrgs(), businessType).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(orgIds)) {
            return res;
        }
        Result<List<OrgStaffDTO>> us = staffFeignApi.getByOrgIdReturnQueryOrgId(orgIds);
        if (us.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(us.getErr());
        }
        if (CollectionUtils.isEmpty(us.getRet())) {
            return res;
        }
        // The same post-type rule as in list is used, so the candidates offered here match the
        // users list can display.
        PatrolBusinessType bt = PatrolBusinessType.getByType(businessType);

        // 1: cleaning staff only, 2: professional or maintenance staff, null: everyone
        Integer[] postType = {null};
        if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_APPLE_SNAIL
                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.PARK_CLEAN) {
            postType[0] = 1;
        } else if (bt == PatrolBusinessType.RIVER_PATROL || bt == PatrolBusinessType.RIVER_APPLE_PATROL
                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL || bt == PatrolBusinessType.PARK_PATROL) {
            postType[0] = 2;
        }
        // Example: PARK_PATROL sets 2, so staff with PROFESSIONAL or MAINTENANCE post type are
        // kept and CLEANING staff are dropped; for a type that sets null, everyone is kept.
        us.getRet().forEach(x -> {
            UserNameDTO dto = new UserNameDTO();
            dto.setName(x.getName());
            dto.setUserId(x.getId());
            if (postType[0] == null) {
                res.add(dto);
            } else if (postType[0] == 1) {
                if (PostTypeEnum.CLEANING.getType().equals(x.getPostType())) {
                    res.add(dto);
                }
            } else {
                if ((PostTypeEnum.PROFESSIONAL.getType().equals(x.getPostType())) ||
                        PostTypeEnum.MAINTENANCE.getType().equals(x.getPostType())) {
                    res.add(dto);
                }
            }
        });
        return res;
    }

    /**
     * For the ten river and park types listed below, this is true only if a config row exists for
     * the entity, type and user. Any other type, including RIVER_FACILITY, PARK_BRIDGE,
     * PARK_BUILDINGS and PUMP_GATE, returns true without querying.
     */
    @Override
    public boolean hasConfig(Integer businessType, Long entityId, Long userId) {
        PatrolBusinessType bt = PatrolBusinessType.getByType(businessType);
        if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_PATROL ||
                bt == PatrolBusinessType.RIVER_APPLE_SNAIL || bt == PatrolBusinessType.RIVER_APPLE_PATROL
                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL
                || bt == PatrolBusinessType.PARK_CLEAN || bt == PatrolBusinessType.PARK_ENSURE || bt == PatrolBusinessType.PARK_PATROL ||
                bt == PatrolBusinessType.PARK_STREET_LAMP) {
            return !list(
                    new LambdaQueryWrapper<PatrolUserConfig>()
                            .eq(PatrolUserConfig::getEntityId, entityId)
                            .eq(PatrolUserConfig::getPatrolBusinessType, businessType)
                            .eq(PatrolUserConfig::getUserId, userId)
            ).isEmpty();
        }
        return true;
    }

    /**
     * Narrows the organisation list with orgfilter, keeps maintenance records whose relate type
     * and patrol type fit the business type, and returns the filtered organisations whose id is a
     * unitId of a kept record, in orgfilter order. Example: kept records with unitIds {7, 9} and
     * filtered organisations 7 and 8 give [7].
     */
    private List<OrgSelDTO> orgs(List<MaintenanceInfoResponse> maint, List<OrgSelDTO> orgList, Integer businessType) {
        List<OrgSelDTO> orgs = pmmsStatisticsService.orgfilter(businessType, orgList);
        List<OrgSelDTO> res = new ArrayList<>();
        // No organisation survives the filter, so the records need not be examined.
        if (orgs.isEmpty()) {
            return res;
        }
        List<MaintenanceInfoResponse> ms = new ArrayList<>();
        PatrolBusinessType bt = PatrolBusinessType.getByType(businessType);
        if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_PATROL ||
                bt == PatrolBusinessType.RIVER_APPLE_SNAIL || bt == PatrolBusinessType.RIVER_APPLE_PATROL
                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL) {
            ms = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.RIVER.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.RIVER.getType()).collect(Collectors.toList());
        } else if (bt == PatrolBusinessType.RIVER_FACILITY) {
            ms = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.RIVER.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.WATER_FACILITIES.getType()).collect(Collectors.toList());
        } else if (bt == PatrolBusinessType.PARK_CLEAN || bt == PatrolBusinessType.PARK_ENSURE || bt == PatrolBusinessType.PARK_PATROL ||
                bt == PatrolBusinessType.PARK_STREET_LAMP) {
            ms = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PARK.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.PARK.getType()).collect(Collectors.toList());
        } else if (bt == PatrolBusinessType.PARK_BRIDGE) {
            ms = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PARK.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.BARGE.getType()).collect(Collectors.toList());
        } else if (bt == PatrolBusinessType.PARK_BUILDINGS) {
            ms = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PARK.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.BUILDING.getType()).collect(Collectors.toList());
        } else if (bt == PatrolBusinessType.PUMP_GATE) {
            // Pump and gate records are matched on relate type alone, with no patrol-type check.
            ms = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PUMP_STATION.getType() || x.getRelateType() == MaintenanceRelateTypeEnum.GATE_STATION.getType()).collect(Collectors.toList());
        }
        // A business type matched by none of the branches leaves ms empty and so yields no
        // organisations.
        if (ms.isEmpty()) {
            return res;
        }
        Set<Long> oids = ms.stream().map(MaintenanceInfoResponse::getUnitId).collect(Collectors.toSet());
        return orgs.stream().filter(x -> oids.contains(x.getOrgId())).collect(Collectors.toList());
    }

    /**
     * Maps the business type to its entity type through the enum and fetches those entities; a
     * null list is returned as is, which list treats as empty.
     */
    private List<EntityDTO> entities(Integer businessType) {
        Result<List<EntityDTO>> es = entityFeignApi.getByType(Arrays.asList(PatrolBusinessType.getEntityTypeByType(businessType)));
        if (es.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(es.getErr());
        }
        return es.getRet();
    }
}
