package com.valdanix.xiaoshan.pmms.application.service.impl;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService{

    @Resource
    private EventFeignApi eventFeignApi;

    @Resource
    private EntityFeignApi entityFeignApi;

    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;

    /**
     * DateTimeFormatter is immutable, so one shared static instance serves concurrent calls.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public Page<PatrolPage> selectPageList(PatrolPageRequest request) {
        Page<Patrol> data = new Page<>();
        data.setCurrent(request.getCurrent());
        data.setSize(request.getSize());

        // This result page is built apart from the query page because its record type differs; the
        // early returns hand it back with no records.
        Page<PatrolPage> res = new Page<>();
        res.setCurrent(request.getCurrent());
        res.setSize(request.getSize());

        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0);
        if (!StringUtils.isEmpty(request.getKeywords())) {
            lambdaQueryWrapper.like(Patrol::getUserName, request.getKeywords());
        }
        if (request.getOrgId() != null) {
            lambdaQueryWrapper.eq(Patrol::getOrgId, request.getOrgId());
        }
        if (!StringUtils.isEmpty(request.getStartTime())) {
            // The request dates are taken as yyyy-MM-dd; appending the time makes the range cover
            // the whole first day, and any other format makes parse throw.
            lambdaQueryWrapper.ge(Patrol::getStartTime, LocalDateTime.parse(request.getStartTime() + " 00:00:00", df));
        }
        if (!StringUtils.isEmpty(request.getEndTime())) {
            // The end bound also filters on start time, so a patrol is included when it began on
            // or before the last second of the end day.
            lambdaQueryWrapper.le(Patrol::getStartTime, LocalDateTime.parse(request.getEndTime() + " 23:59:59", df));
        }
        if (request.getPipeNetworkId() != null) {
            List<Long> ids = new ArrayList<>();
            ids.add(request.getPipeNetworkId());
            Result<List<SewageShaftDetail>> rc = sewageShaftFeignApi.getByPipeNetworkId(ids);
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                List<Long> itemIds = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toList());
                // A requested item outside the pipe network's shafts returns the empty page at
                // once, with total 0 and no query run.
                if(request.getItemId() != null) {
                    //输入的设施是否在管网内
                    if(itemIds.contains(request.getItemId()))
                        lambdaQueryWrapper.eq(Patrol::getItemId, request.getItemId());
                    else return res;
                }else{
                    lambdaQueryWrapper.in(Patrol::getItemId, itemIds);
                }
            }
        } else if (request.getItemId() != null) {
            lambdaQueryWrapper.eq(Patrol::getItemId, request.getItemId());
        }
        if (request.getBusinessType() != null) {
            lambdaQueryWrapper.eq(Patrol::getBusinessType, request.getBusinessType());
            // The organisation list for the business type narrows results only when the caller
            // gave no organisation.
            if(request.getOrgId() == null) {
                List<OrgSelDTO> orgs = this.getOrg(request.getBusinessType(), false);
                // With no organisations for this business type, nothing can match, so the empty
                // page is returned.
                if(orgs.isEmpty()) return res;
                lambdaQueryWrapper.in(Patrol::getOrgId, orgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
                Integer bt = request.getBusinessType();
                if(bt == PatrolBusinessType.RIVER_CLEAN.getType() || bt == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()
                                || bt == PatrolBusinessType.PARK_CLEAN.getType()) {
                    lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
                }else if(bt == PatrolBusinessType.RIVER_PATROL.getType() || bt == PatrolBusinessType.RIVER_APPLE_PATROL.getType()
                            || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()
                            || bt == PatrolBusinessType.PARK_PATROL.getType()) {
                    List<Integer> typeList = new ArrayList<>();
                    typeList.add(PostTypeEnum.MAINTENANCE.getType());
                    typeList.add(PostTypeEnum.PROFESSIONAL.getType());
                    lambdaQueryWrapper.in(Patrol::getPostType, typeList);
                }
            }
        }
        // Only patrols with an end time are listed. They are sorted by post type, then
        // organisation type, then newest start.
        lambdaQueryWrapper.isNotNull(Patrol::getEndTime).orderByDesc(Patrol::getPostType).orderByDesc(Patrol::getOrgType).orderByDesc(Patrol::getStartTime);
        page(data, lambdaQueryWrapper);
        if (data.getRecords() != null && !data.getRecords().isEmpty()) {
            Map<Long, String> nMap = new HashMap<>();
            // Item names come from sewage shafts for pipe network patrols and from entities of the
            // mapped type for every other business type.
            if(request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
                Result<List<SewageShaftDetail>> result = sewageShaftFeignApi.getAllList(null);
                if (result.getRc() == 1) {
                    throw new UnifiedException(result.getErr());
                }

                if (!CollectionUtils.isEmpty(result.getRet())) {
                    // When the same id appears twice, the first name is kept.
                    nMap.putAll(result.getRet().stream().collect(Collectors.toMap(SewageShaftDetail::getId, SewageShaftDetail::getSewageShaftName, (t1, t2) -> t1)));
                }
            } else {
                Result<List<EntityDTO>> result = entityFeignApi.getByType(Arrays.asList(PatrolBusinessType.getEntityTypeByType(request.getBusinessType())));
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    nMap.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1)));
                }
            }

            Result<List<EventListDTO>> es = eventFeignApi.getEventByPatrolId(data.getRecords().stream().map(Patrol::getId).collect(Collectors.toList()));
            if (es.getRc() == 1) {
                throw new UnifiedException(es.getErr());
            }
            Result<List<SewageShaftDetail>> rc = sewageShaftFeignApi.getByPipeNetworkId(null);
            Map<Long, SewageShaftDetail> map = new HashMap<>();
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                map.putAll(rc.getRet().stream().collect(Collectors.toMap(SewageShaftDetail::getId, Function.identity())));
            }
            // Events are grouped by patrol id so each row's event count is a single map lookup.
            Map<Long, List<EventListDTO>> enums = es.getRet().stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
            res.setRecords(data.getRecords().stream().map(x -> {
                PatrolPage dto = new PatrolPage();
                BeanUtils.copyProperties(x, dto);
                dto.setItemName(nMap.get(dto.getItemId()));
                //巡检事件数量
                dto.setEventNum(0);

                // A patrol with no events keeps the count of 0 set above.
                if(enums.containsKey(dto.getId()))
                    dto.setEventNum(enums.get(dto.getId()).size());
                // The pipe network name is filled only for pipe network patrols whose item is a
                // known shaft.
                if(request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())
                        && map != null && map.containsKey(x.getItemId())){
                    dto.setPipeNetworkName(map.get(x.getItemId()).getPipeNetworkName());
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        // The total comes from the database page, so it counts every matching patrol, not just the
        // rows in this page.
        res.setTotal(data.getTotal());
        return res;
    }

}
