package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.EventListInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolBasicInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageHoistingShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolRecord;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolRecordService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private PatrolRecordService patrolRecordService;
    @Resource
    private RiverFeignApi riverFeignApi;

    @Resource
    private EventFeignApi eventFeignApi;

    @Resource
    private EntityFeignApi entityFeignApi;
    @Resource
    private WaterFacilitiesFeignApi waterFacilitiesFeignApi;
    @Resource
    private BuildingFeignApi buildingFeignApi;
    @Resource
    private BridgeFeignApi bridgeFeignApi;
    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;
    @Resource
    private SewageHoistingShaftFeignApi sewageHoistingShaftFeignApi;

    /**
     * DateTimeFormatter is immutable, so one shared instance is safe across concurrent requests.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public PatrolRecordDetail getPatrolRecord(Long id) {
        PatrolRecordDetail detail = new PatrolRecordDetail();
        // The id must refer to an existing patrol. A null result fails on the next line.
        Patrol patrol = this.getById(id);
        PatrolBasicInfo basicInfo = new PatrolBasicInfo();
        basicInfo.setCode(patrol.getCode());
        basicInfo.setDuration(patrol.getDuration());
        basicInfo.setStartTime(patrol.getStartTime());
        basicInfo.setEndTime(patrol.getEndTime());
        basicInfo.setMileage(patrol.getMileage());
        basicInfo.setLongitude(patrol.getLongitude());
        basicInfo.setLatitude(patrol.getLatitude());
        basicInfo.setIsDuty(patrol.getIsDuty());
        // Item id to display name, later used to label the patrol's events.
        Map<Long, String> nameMap = new HashMap<>();//存itemId和名称
        if (patrol.getType().equals(PatrolTypeEnum.RIVER.getType()) || patrol.getType().equals(PatrolTypeEnum.PARK.getType()) || patrol.getType().equals(PatrolTypeEnum.PUMP_GATE.getType())) {
            Map<Long, String> itemMap = getItemMap(patrol.getBusinessType());
            // getItemMap may return null, and an item missing from it simply leaves the name
            // unset.
            if (itemMap != null && itemMap.get(patrol.getItemId()) != null) {
                basicInfo.setItemName(itemMap.get(patrol.getItemId()));
                nameMap.put(patrol.getItemId(),itemMap.get(patrol.getItemId()));
            }
        } else if(patrol.getType().equals(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType()) || patrol.getType().equals(PatrolTypeEnum.PIPE_NETWORK.getType())){
            // A pipe-network patrol also gets the pipe network name as its belonging item. A
            // hoisting-shaft patrol gets only the shaft name.
            if (patrol.getType().equals(PatrolTypeEnum.PIPE_NETWORK.getType())) {
                Result<SewageShaftRiver> rc = sewageShaftFeignApi.getOneById(patrol.getItemId());
                if (rc.getRet()!=null){
                    basicInfo.setItemName(rc.getRet().getSewageShaftName());
                    basicInfo.setBelongingItem(rc.getRet().getPipeNetworkName());
                }
            }else{
                Result<SewageHoistingShaftRiver> rc = sewageHoistingShaftFeignApi.getOneById(patrol.getItemId());
                if (rc.getRet()!=null){
                    basicInfo.setItemName(rc.getRet().getName());
                }
            }
            Result<List<RiverInfoDTO>> rc= riverFeignApi.getRiverList();
            // Only a non-empty err aborts here. A null ret just leaves nameMap without river
            // names.
            if (StringUtils.isNotEmpty(rc.getErr())) {
                throw new UnifiedException(rc.getErr());
            }
            if(!CollectionUtils.isEmpty(rc.getRet())){
                // River entity id to name, used at 201 to label events for shaft and pipe-network
                // patrols. toMap throws on a duplicate entity id or a null name.
                nameMap.putAll(rc.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, RiverInfoDTO::getName)));
            }
        }else{
            if (patrol.getType()==PatrolTypeEnum.WATER_FACILITIES.getType()) {//污水处理设施
                List<Long> ids = new ArrayList<>();
                ids.add(patrol.getItemId());
                Result<List<WaterPurificationFacilityInfoDTO>> result = waterFacilitiesFeignApi.getWaterFacilitiesById(ids);
                Map<Long, WaterPurificationFacilityInfoDTO> nMap;
                if(!CollectionUtils.isEmpty(result.getRet())){
                    // Fails with IllegalStateException if the service returns two facilities with
                    // the same id.
                    nMap=result.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, Function.identity()));
                    if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                        basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                        basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getRiverName());//河道
                        nameMap.put(patrol.getItemId(), nMap.get(patrol.getItemId()).getName());
                    }
                }
            }else if(patrol.getType()==PatrolTypeEnum.BARGE.getType()){
                List<Long> ids = new ArrayList<>();
                ids.add(patrol.getItemId());
                Result<List<BridgeDetailDTO>> result = bridgeFeignApi.getBridgeById(ids);
                Map<Long, BridgeDetailDTO> nMap;
                if(!CollectionUtils.isEmpty(result.getRet())){
                    nMap=result.getRet().stream().collect(Collectors.toMap(BridgeDetailDTO::getId, Function.identity()));
                    if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                        basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                        basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                        nameMap.put(patrol.getItemId(),nMap.get(patrol.getItemId()).getName());
                    }
                }
            }else if(patrol.getType()==PatrolTypeEnum.BUILDING.getType()){
                List<Long> ids = new ArrayList<>();
                ids.add(patrol.getItemId());
                Result<List<BuildingsInfoDTO>> result = buildingFeignApi.getBuildingById(ids);
                Map<Long, BuildingsInfoDTO> nMap;
                if(!CollectionUtils.isEmpty(result.getRet())){
                    nMap=result.getRet().stream().collect(Collectors.toMap(BuildingsInfoDTO::getId, Function.identity()));
                    if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                        basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                        basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                        nameMap.put(patrol.getItemId(),nMap.get(patrol.getItemId()).getName());
                    }
                }
            }
        }
        basicInfo.setOrgName(patrol.getOrgName());
        basicInfo.setCompanyName(patrol.getCompanyName());
        // A trail is attached only for river, park and water-facility patrols. Other types return
        // no trail.
        if (patrol.getType().equals(PatrolTypeEnum.RIVER.getType()) || patrol.getType().equals(PatrolTypeEnum.PARK.getType()) || patrol.getType().equals(PatrolTypeEnum.WATER_FACILITIES.getType())) {
            Query query = new Query();
            query.addCriteria(Criteria.where("patrolId").is(id));
            List<PatrolTrajectoryData> list = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
            if (!CollectionUtils.isEmpty(list)) {
                // Only the first trajectory document for this patrol is used.
                List<PointsData> points = list.get(0).getPoints();
                if (!CollectionUtils.isEmpty(points)) {
                    // Sorts the Mongo list in place, oldest first, with missing times at the
                    // front. Times are compared as strings, so the order is chronological only if
                    // every time has the same fixed-width format.
                    points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)));//升序
                    basicInfo.setTrail(points);
                }
            }
        }
        basicInfo.setUserName(patrol.getUserName());
        detail.setPatrolBasicInfo(basicInfo);
        RecordInfoDTO info = patrolRecordService.getRecordByPatrolId(id,patrol.getType());
        detail.setRecordInfo(info);
        // Events are looked up by patrol id, and an empty or null list leaves the event list
        // unset.
        Result<List<EventDetailDTO>> eventResult = eventFeignApi.getEventList(id);
        if (!CollectionUtils.isEmpty(eventResult.getRet())) {
            List<EventListInfo> eventListInfoList = new ArrayList<>();
            for (EventDetailDTO item : eventResult.getRet()) {
                EventListInfo event = new EventListInfo();
                // Copies only properties whose names and types match on both classes.
                BeanUtils.copyProperties(item, event);
                // Events whose item id is not in nameMap keep whatever name BeanUtils copied from
                // the event DTO.
                if (nameMap != null && nameMap.get(item.getItemId()) != null) {
                    event.setItemName(nameMap.get(item.getItemId()));
                }
                eventListInfoList.add(event);
            }
            detail.setEventListInfo(eventListInfoList);
        }
        return detail;
    }

    @Override
    public Page<PatrolRecordList> patrolRecordList(PatrolRecordRequest request) {
        // The result page reuses the request's size and current, and its total is copied from the
        // query page at the end.
        Page<Patrol> data = new Page<>();
        data.setSize(request.getSize());
        data.setCurrent(request.getCurrent());
        Page<PatrolRecordList> res = new Page<>();
        res.setCurrent(request.getCurrent());
        res.setSize(request.getSize());
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0);
        if (request.getBusinessType() != null) {
            lambdaQueryWrapper.eq(Patrol::getBusinessType, request.getBusinessType());
        }
        // Only finished patrols, meaning those with an end time, are listed.
        lambdaQueryWrapper.isNotNull(Patrol::getEndTime);
        if (request.getSpan() == 1) {//查询月记录
            // With span 1 the time must be "yyyy-MM", and with span 2 it must be "yyyy-MM-dd". Any
            // other shape throws DateTimeParseException. Span and sign are unboxed, so a null span
            // or sign throws NullPointerException.
            LocalDateTime startTime = LocalDateTime.parse(request.getTime() + "-01 00:00:00", df);
            // For a month with fewer than 31 days, the default SMART resolver moves day 31 to the
            // month's last day, so "2023-02" ends at 2023-02-28 23:59:59 and "2024-04" at
            // 2024-04-30 23:59:59.
            LocalDateTime endTime = LocalDateTime.parse(request.getTime() + "-31 23:59:59", df);
            lambdaQueryWrapper.ge(Patrol::getStartTime, startTime);
            lambdaQueryWrapper.le(Patrol::getStartTime, endTime);
        } else if (request.getSpan() == 2) {//查询日记录
            LocalDateTime startTime = LocalDateTime.parse(request.getTime() + " 00:00:00", df);
            LocalDateTime endTime = LocalDateTime.parse(request.getTime() + " 23:59:59", df);
            lambdaQueryWrapper.ge(Patrol::getStartTime, startTime);
            lambdaQueryWrapper.le(Patrol::getStartTime, endTime);
        }
        Map<Long, String> itemMap1 = new HashMap<>();
        if (!StringUtils.isEmpty(request.getName())) {
            List<Long> enids = new ArrayList<>();
            if (request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())){
                Result<List<SewageShaftDetail>> rc = sewageShaftFeignApi.getByName(request.getName());
                // rc 1 means the lookup failed, and its err is raised as the message.
                if (rc.getRc()==1){
                    throw new UnifiedException(rc.getErr());
                }
                if(!CollectionUtils.isEmpty((rc.getRet()))){
                    enids.addAll(rc.getRet().stream().map(SewageShaftDetail::getId).collect(Collectors.toList()));
                }
            }else{
                Result<List<EntityDTO>> ens = entityFeignApi.getByName(request.getName(), Arrays.asList(PatrolBusinessType.getEntityTypeByType(request.getBusinessType())));
                if (ens.getRc() == 1) {
                    throw new UnifiedException(ens.getErr());
                }
                if (ens.getRet() != null && !ens.getRet().isEmpty()) {
                    enids.addAll(ens.getRet().stream().map(EntityDTO::getId).collect(Collectors.toList()));
                }
            }
            // If no entity matched the name, the text can only match the patrolling user's name.
            if (!enids.isEmpty()) {
                // The OR is kept inside and(...) so it groups as (user name like X OR item in ids)
                // and does not loosen the filters added before or after it.
                lambdaQueryWrapper.and(wrapper -> wrapper.like(Patrol::getUserName,request.getName()).or().in(Patrol::getItemId,enids));
            }else{
                lambdaQueryWrapper.like(Patrol::getUserName,request.getName());
            }
        }
        Map<Long, String> ons = new HashMap<>();
        // From here on businessType is required: bt.equals below throws on null. The text filter
        // at 238 already needs it whenever a name is given.
        lambdaQueryWrapper.eq(Patrol::getBusinessType, request.getBusinessType());
        // Only on-duty patrols are listed.
        lambdaQueryWrapper.eq(Patrol::getIsDuty, 1);//勤务
        Integer bt = request.getBusinessType();
        // Cleaning business types list cleaning staff only, patrol types list maintenance and
        // professional staff, and any other type has no post filter.
        if (bt.equals(PatrolBusinessType.RIVER_CLEAN.getType()) || bt.equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) || bt.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) || bt.equals(PatrolBusinessType.PARK_CLEAN.getType())) {//保洁人员
            lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
        } else if (bt.equals(PatrolBusinessType.RIVER_PATROL.getType()) || bt.equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) || bt.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) || bt.equals(PatrolBusinessType.PARK_PATROL.getType())) {
            List<Integer> typeList = new ArrayList<>();
            typeList.add(PostTypeEnum.MAINTENANCE.getType());
            typeList.add(PostTypeEnum.PROFESSIONAL.getType());
            lambdaQueryWrapper.in(Patrol::getPostType, typeList);
        }
        // Sign 1 limits the list to the current user and sign 2 to a department. Any other value
        // adds no person or org filter.
        if (request.getSign() == 1) {//本人
            lambdaQueryWrapper.eq(Patrol::getUserId, getUserInfo().getId());
        } else if (request.getSign() == 2) {//部门
            if (StringUtils.isNotEmpty(request.getOrgName())) {
                lambdaQueryWrapper.eq(Patrol::getOrgName, request.getOrgName());
            } else {
                List<OrgSelDTO> orgs = getOrg(request.getBusinessType(),false);
                // With no selectable orgs the empty page is returned without running the query.
                if (orgs.isEmpty()) {
                    return res;
                }
                // On a duplicate org id the first name is kept.
                ons.putAll(orgs.stream().collect(Collectors.toMap(OrgSelDTO::getOrgId, OrgSelDTO::getName, (n1, n2) -> n1)));
                lambdaQueryWrapper.in(Patrol::getOrgId, orgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
            }
            //判断当前人的身份 是否是在维养单位内
            if (getUserInfo().getOrgs().get(0).getFirstOrgType().equals(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")) {
                lambdaQueryWrapper.eq(Patrol::getOrgId, getUserInfo().getOrgs().get(0).getFirstOrgId());
            }
        }
        // Newest start time first.
        this.page(data, lambdaQueryWrapper.isNotNull(Patrol::getEndTime).orderByDesc(Patrol::getStartTime));
        if (!data.getRecords().isEmpty()) {
            // The item names are fetched once for the whole page, not per row.
            Map<Long, String> itemMap = getItemMap(request.getBusinessType());
            List<PatrolRecord> patrolRecordList = patrolRecordService.list(
                    new LambdaQueryWrapper<PatrolRecord>().in(PatrolRecord::getPatrolId, data.getRecords().stream().map(Patrol::getId).collect(Collectors.toList())));
            Map<Long, String> statusMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(patrolRecordList)) {
                // Only the first record of each patrol decides its status, so any further records
                // for the same patrol are ignored.
                Map<Long, List<PatrolRecord>> recordMap = patrolRecordList.stream().collect(Collectors.groupingBy(PatrolRecord::getPatrolId));  //根据巡查id分组
                recordMap.forEach((k, v) -> {
                    if (v.get(0).getStatus() == 0) {
                        statusMap.put(k, "巡查记录单待提交");
                    }
                    if (v.get(0).getStatus() == 1) {
                        statusMap.put(k, "巡查记录单已提交");
                    }
                });
            }
            res.setRecords(data.getRecords().stream().map(x -> {
                PatrolRecordList dto = new PatrolRecordList();
                dto.setId(x.getId());
                dto.setStartTime(x.getStartTime());
                dto.setEndTime(x.getEndTime());
                dto.setUserId(x.getUserId());
                dto.setOrgId(x.getOrgId());
                dto.setUserName(x.getUserName());
                if (itemMap != null && itemMap.containsKey(x.getItemId())) {
                    dto.setItemName(itemMap.get(x.getItemId()));
                }
                // No record gives "待填写" and status 0 gives "待提交". Status 1 leaves the status unset
                // on the DTO.
                if (statusMap != null && statusMap.get(x.getId()) != null) {
                    if (statusMap.get(x.getId()).equals("巡查记录单待提交")) {
                        dto.setStatus("巡查记录单待提交");
                    }
                } else {
                    dto.setStatus("巡查记录单待填写");
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        res.setTotal(data.getTotal());
        return res;
    }

}
