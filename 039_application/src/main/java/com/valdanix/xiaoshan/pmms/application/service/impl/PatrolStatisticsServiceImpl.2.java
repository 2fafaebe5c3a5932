package com.valdanix.xiaoshan.pmms.application.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolStatisticsReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetailByOrg;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTypeOrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationDetailAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.FinishConditionEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.service.AnalysisOrgConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolReportService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;
import com.valdanix.xiaoshan.pmms.application.util.DateUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class PatrolStatisticsServiceImpl implements PatrolStatisticsService {

    @Resource
    private PatrolService patrolService;
    @Resource
    private PatrolReportService patrolReportService;
    
    @Resource
    private EntityFeignApi entityFeignApi;

    @Resource
    private AnalysisOrgConfService analysisOrgConfService;

    @Resource
    private AreaFeignApi areaFeignApi;

    @Resource
    private RiverFeignApi riverFeignApi;

    @Resource
    private EventFeignApi eventFeignApi;

    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    final static DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    @Override
    public List<TotalStationAnalysisDTO> analysisStationTotal(String month,
                                                              Integer businessType,
                                                              Long stationId,
                                                              Integer status,
                                                              Integer sign,
                                                              Integer monthNum) {

        // Only sign values 1 and 2 are accepted, and anything else is rejected. A null sign throws
        // a NullPointerException during unboxing, before that check is reached.
        if(sign ==1 || sign==2) {
            // The month is expected as "yyyy-MM"; adding "-01" gives the first day, and the last
            // day is found from it, so "2024-02" covers 2024-02-01 to 2024-02-29.
            String startDate = month + "-01";
            LocalDate end = LocalDate.parse(startDate,df).with(TemporalAdjusters.lastDayOfMonth());
            String endDate = df.format(end);
            List<OrgSelDTO> sel = getOrgs();
            List<OrgSelDTO> selList = orgfilter(businessType, sel);
            Map<Long,String> entityNameMap = new HashMap<>();
            // Pump and gate business has no entity name lookup, so for it the name map stays
            // empty.
            if(!businessType.equals( PatrolBusinessType.PUMP_GATE.getType())){
                entityNameMap.putAll(patrolReportService.getEntityName(businessType));
            }
            return stationCompletedDetail(startDate,
                    endDate,
                    selList.stream().map(e -> e.getOrgId()).collect(Collectors.toList()),
                    businessType,
                    sign,
                    monthNum,
                    entityNameMap,
                    stationId,
                    status);
        }else{
            throw new UnifiedException("sign标识只能为1~2");
        }
    }

    @Override
    public List<TotalStationDetailAnalysisDTO> analysisStationDetailTotal(String month,Integer businessType, Long stationId){
            String startDate = month + "-01";
            LocalDate end = LocalDate.parse(startDate,df).with(TemporalAdjusters.lastDayOfMonth());
            String endDate = df.format(end);
            List<OrgSelDTO> sel = getOrgs();
            List<OrgSelDTO> selList = orgfilter(businessType, sel);
            return monthCompletedDetail(startDate,
                    endDate,
                    selList.stream().map(e -> e.getOrgId()).collect(Collectors.toList()),
                    businessType,
                    stationId);
    }

    @Override
    public List<OrgTotal> queryOrgTotalDetail(String month, Integer type){
        Set<Integer> mainBusinessTypes = new HashSet<>();
        Set<Integer> patrolBusinessTypes = new HashSet<>();
        // Type 1 is the river group, and every other value falls through to the park group. The
        // first set holds maintenance business types and the second holds patrol business types.
        if (type ==1 ){
            //城区河道
            mainBusinessTypes.add(PatrolBusinessType.RIVER_CLEAN.getType());//环境清扫保洁
            mainBusinessTypes.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());//夜间抢修
            mainBusinessTypes.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());//福寿螺
            // Adding the same type twice has no effect because this is a set.
            mainBusinessTypes.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());//福寿螺
            patrolBusinessTypes.add(PatrolBusinessType.RIVER_PATROL.getType());//市政设施巡视
            patrolBusinessTypes.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());//夜间抢修巡视
            patrolBusinessTypes.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        }else {
            //城区公园
            mainBusinessTypes.add(PatrolBusinessType.PARK_CLEAN.getType());//环境清扫保洁
            patrolBusinessTypes.add(PatrolBusinessType.PARK_ENSURE.getType());//市政设施保洁
            patrolBusinessTypes.add(PatrolBusinessType.PARK_STREET_LAMP.getType());//路灯检查
            patrolBusinessTypes.add(PatrolBusinessType.PARK_PATROL.getType());//市政设施巡视
        }
        return   queryOrgTotalByType(month,mainBusinessTypes,patrolBusinessTypes);
    }

    @Override
    public List<PatrolTypeOrgTotal> queryOrgTotal(String month){
        List<PatrolTypeOrgTotal> list = new ArrayList<>();
        PatrolTypeOrgTotal riverTotal = new PatrolTypeOrgTotal();
        PatrolTypeOrgTotal parkTotal = new PatrolTypeOrgTotal();
        List<OrgTotal> riverDto = queryOrgTotalDetail(month, PatrolTypeEnum.RIVER.getType());
        riverTotal.setOrgNum(riverDto.size());
        riverTotal.setType(PatrolTypeEnum.RIVER.getType());
        if (!CollectionUtil.isEmpty(riverDto)){
            // The comparison calls equals on each row's finish condition, so a row with a null
            // condition throws a NullPointerException.
            List<OrgTotal> l =  riverDto.stream().filter(e -> e.getFinishCondition().equals(FinishConditionEnum.UNFINISHED.getType()))
                    .collect(Collectors.toList());
            // Unfinished organisation names are joined with commas, or an empty string is used
            // when there are none. When the detail list is empty, the name and count are never
            // set.
            riverTotal.setUnFinishedName(l.stream().map(e->e.getOrgName()).collect(Collectors.toList()).size()>0 ?
                    String.join(",",l.stream().map(e->e.getOrgName()).collect(Collectors.toList())):"");
            riverTotal.setUnFinishedNum(l.size());
        }
        
        List<OrgTotal> parkDto = queryOrgTotalDetail(month, PatrolTypeEnum.PARK.getType());
        parkTotal.setOrgNum(parkDto.size());
        parkTotal.setType(PatrolTypeEnum.PARK.getType());
        if (!CollectionUtil.isEmpty(parkDto)){
            List<OrgTotal> l =parkDto.stream().filter(e -> e.getFinishCondition().equals(FinishConditionEnum.UNFINISHED.getType()))
                    .collect(Collectors.toList());
            parkTotal.setUnFinishedName(l.stream().map(e->e.getOrgName()).collect(Collectors.toList()).size()>0 ?
                    String.join(",",l.stream().map(e->e.getOrgName()).collect(Collectors.toList())):"");
            parkTotal.setUnFinishedNum(l.size());
        }
        list.add(riverTotal);
        list.add(parkTotal);
        return list;
    }

    @Override
    public List<ItemDetailByOrg> queryItemByOrg(String month,Integer type,Long orgId, Integer patrolSign,Integer maintainSign,Integer maintainBusinessType,Integer patrolBusinessType){
        List<ItemDetailByOrg> list = new ArrayList<>();

        Set<Integer> businessTypes = new HashSet<>();
        List<Integer> typeList = new ArrayList<>();
        Map<Long,String> itemMap = new HashMap<>();
        if(maintainBusinessType!=null){
            businessTypes.add(maintainBusinessType);
        }
        if (patrolBusinessType!=null){
            businessTypes.add(patrolBusinessType);
        }
        // Any type other than the river type looks up park entities.
        if(type.equals(PatrolTypeEnum.RIVER.getType())){
            typeList.add(EntityTypeEnum.RIVER.getType());
        }else {
            typeList.add(EntityTypeEnum.PARK.getType());
        }
        Result<List<EntityDTO>> re= entityFeignApi.getAllByType(typeList);
        if (!CollectionUtil.isEmpty(re.getRet())){
            // toMap throws if two entities share an id, and it also fails when an entity has a
            // null name.
            itemMap.putAll(re.getRet().stream().collect(Collectors.toMap(EntityDTO::getId,EntityDTO::getName)));
        }
        // With neither business type given, nothing is queried and an empty list is returned.
        if(businessTypes.size()>0){
            // Only configured rows with an item for this month and this organisation are read.
            // Each item then produces one result row, whatever its business types are.
            List<AnalysisOrgConf> analysisOrgConfList = analysisOrgConfService.list(new LambdaQueryWrapper<AnalysisOrgConf>()
                    .eq(AnalysisOrgConf::getDataMonth, month)
                    .eq(AnalysisOrgConf::getOrgId, orgId)
                    .in(AnalysisOrgConf::getBusinessType, businessTypes)
                    .isNotNull(AnalysisOrgConf::getItemId)
                    .eq(AnalysisOrgConf::getIsConf, 1)
            );

            if (!CollectionUtils.isEmpty(analysisOrgConfList)){
                analysisOrgConfList.stream()
                        .collect(Collectors.groupingBy(AnalysisOrgConf::getItemId))
                        .forEach((k,v)->{
                    ItemDetailByOrg itemDetailByOrg = new ItemDetailByOrg();
                    itemDetailByOrg.setOrgId(orgId);
                    itemDetailByOrg.setItemId(k);
                    itemDetailByOrg.setType(type);
                    itemDetailByOrg.setPatrolSign(patrolSign);
                    itemDetailByOrg.setMaintainSign(maintainSign);
                    itemDetailByOrg.setMaintainBusinessType(maintainBusinessType);
                    itemDetailByOrg.setPatrolBusinessType(patrolBusinessType);
                    if(itemMap!=null && itemMap.get(k)!=null) {
                        itemDetailByOrg.setItemName(itemMap.get(k));
                    }
                    itemDetailByOrg.setMaintainIfConf(0);
                    itemDetailByOrg.setPatrolIfConf(0);
                    // Rows are applied in list order, so when one item has several rows of the
                    // same business type, the last one wins for every field.
                    v.forEach(i->{
                        if(maintainBusinessType!=null && maintainBusinessType.equals(i.getBusinessType())) {
                            // A monthly span counts as one unfinished unit, while a daily span
                            // uses the stored number of unfinished days. When the finished flag is
                            // null, the finish fields are left unset.
                            if(i.getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())){
                                if(i.getIsFinished()!=null) {
                                    if(i.getIsFinished()==0) {
                                        itemDetailByOrg.setMaintainUnFinishNum(1);
                                        itemDetailByOrg.setMaintainFinishCondition(0);
                                    }else {
                                        itemDetailByOrg.setMaintainUnFinishNum(0);
                                        itemDetailByOrg.setMaintainFinishCondition(1);
                                    }
                                }
                            }else if(i.getSpan().equals(AssessmentConfSpanEnum.DAY.getType())){
                                if(i.getIsFinished()!=null) {
                                    if (i.getIsFinished() == 0) {
                                        itemDetailByOrg.setMaintainUnFinishNum(i.getUnfinishedDay());
                                        itemDetailByOrg.setMaintainFinishCondition(0);
                                    }else {
                                        itemDetailByOrg.setMaintainUnFinishNum(0);
                                        itemDetailByOrg.setMaintainFinishCondition(1);
                                    }
                                }

                            }
                            // The actual duration is reported for park cleaning, and the actual
                            // mileage is reported for the three river maintenance types.
                            if (i.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())){
                                itemDetailByOrg.setFactDuration(i.getPatrolDuration());
                            }else if(i.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||
                                    i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) ||
                                    i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())) {
                                itemDetailByOrg.setFactMileage(i.getPatrolMileage());
                            }
                            itemDetailByOrg.setMaintainIfConf(i.getIsConf());
                        }
                        if(patrolBusinessType!=null && patrolBusinessType.equals(i.getBusinessType())) {
                            if(i.getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())){
                                if(i.getIsFinished()!=null) {
                                    if (i.getIsFinished() == 0) {
                                        itemDetailByOrg.setPatrolUnFinishNum(1);
                                        itemDetailByOrg.setPatrolFinishCondition(0);
                                    }else {
                                        itemDetailByOrg.setPatrolUnFinishNum(0);
                                        itemDetailByOrg.setPatrolFinishCondition(1);
                                    }
                                }

                            }else if(i.getSpan().equals(AssessmentConfSpanEnum.DAY.getType())){
                                if(i.getIsFinished()!=null) {
                                    if (i.getIsFinished() == 0) {
                                        itemDetailByOrg.setPatrolUnFinishNum(i.getUnfinishedDay());
                                        itemDetailByOrg.setPatrolFinishCondition(0);
                                    }else {
                                        itemDetailByOrg.setPatrolUnFinishNum(0);
                                        itemDetailByOrg.setPatrolFinishCondition(1);
                                    }
                                }

                            }
                            // For river patrols the patrol count is reported, and for park patrols
                            // the duration and mileage are reported.
                            if (i.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType()) ||
                                    i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType())  ||
                                    i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())){
                                itemDetailByOrg.setFactPatrolNum(i.getPatrolNum());
                            }else if(i.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) ||
                                    i.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) ||
                                    i.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())){
                                itemDetailByOrg.setFactPatrolDuration(i.getPatrolDuration());
                                itemDetailByOrg.setFactPatrolMileage(i.getPatrolMileage());
                            }
                            itemDetailByOrg.setPatrolIfConf(i.getIsConf());
                        }
                    });
                    list.add(itemDetailByOrg);
                });
            }
        }



        return list;
    }


    @Override
    public List<ItemDetail> queryItemDetail(String month,Integer type,Long orgId, Integer patrolSign,Integer maintainSign,Long itemId,Integer maintainBusinessType,Integer patrolBusinessType){
        List<ItemDetail> list = new ArrayList<>();

        Map<String,ItemDetail> map = new HashMap<>()  ;

        LocalDate now = LocalDate.now();
        String startDate="";
        String endDate="";
        int ifCurrent=0;
        // The current month is matched by rebuilding "yyyy-MM" from today, zero-padding the month,
        // so "2024-3" would never match and would be treated as a past month.
        if ((now.getYear()+"-"+String.format("%02d",now.getMonthValue())).equals(month)){
            startDate = df.format(LocalDate.now().withDayOfMonth(1));
            // For the current month the range stops at yesterday, since today's results are not
            // final yet. On the first day of a month the end falls before the start, so the day
            // list is expected to come back empty.
            endDate = df.format(LocalDate.now().minusDays(1));
            ifCurrent=1;
        }else {
            startDate=month+ "-01";
            // The month is parsed with a time so that the month's last day can be taken; "2024-02"
            // gives 2024-02-29 and "2023-02" gives 2023-02-28.
            LocalDateTime l= LocalDateTime.parse(startDate+" 00:00:00",df2);
            endDate=  df.format(l.with(TemporalAdjusters.lastDayOfMonth()));
        }
        List<String> dayList = DateUtil.getTwoDaysDayAsc(startDate, endDate);
        dayList.forEach(day->{
            ItemDetail itemDetail = new ItemDetail();
            itemDetail.setDateTime(day);
            map.put(day,itemDetail);
        });
        Map<String, Object> m = getOrgByBusinessType(type);
        getItemCalendar(orgId, itemId, type, m, startDate, endDate, patrolSign, maintainSign, map, ifCurrent,maintainBusinessType, patrolBusinessType )
                .forEach((k,v)->{
                list.add(v);
        });
        // The calendar comes from a hash map with no order, so the rows are sorted by their
        // "yyyy-MM-dd" date string, which orders the same as the dates.
        list.sort(Comparator.comparing(ItemDetail::getDateTime));
        return list;
    }




    @Override
    public List<PatrolStatistAnalyzeDTO> statistAnalyzeFirst(PatrolStatisticsReq req) {
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        List<PatrolStatistAnalyzeDTO> res = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        LambdaQueryWrapper<Patrol> wrapper = new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0)
                .eq(Patrol::getBusinessType, 1); //河道巡查
        if (req.getAreaId() != null) {
            wrapper.eq(Patrol::getAreaId, req.getAreaId());
        }
        // Both area conditions are ANDed. When the user belongs to an area and the request asks
        // for a different one, no rows can match; the user's own area always limits the result.
        if (infoDTO.getAreaId() != null) {
            wrapper.eq(Patrol::getAreaId, infoDTO.getAreaId());
        }

        LocalDateTime startTime;
        LocalDateTime endTime ;
        if (req.getDateType() == 1 ) {
            //月
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01 00:00:00", df);
            if (date.getYear() == now.getYear() && date.getMonthValue() == now.getMonthValue()) {
                //选择当月
                startTime = date;
                endTime = now;
            } else {
                //选择非本月
                startTime = date;
                // Subtracting one second makes the end the last moment of the month, because the
                // query below is inclusive on both ends. For example, 2024-02 gives 2024-02-29
                // 23:59:59.
                endTime = date.plusMonths(1).minusSeconds(1);
            }

        } else {
            //年
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01-01 00:00:00", df);

            if (date.getYear() == now.getYear()) {
                //选择本年
                startTime = date;
                endTime = now;
            } else {
                //非本年
                startTime = date;
                // As above, for a past year the end is 23:59:59 on December 31 of that year.
                endTime = date.plusYears(1).minusSeconds(1);
            }

        }
        // Patrols are counted by their start time only, so a patrol that starts at the end of the
        // range and runs past it is still counted in full.
        wrapper.ge(Patrol::getStartTime, startTime).le(Patrol::getStartTime, endTime);
        List<Patrol> list = patrolService.list(wrapper);

        // Patrols without an area are dropped here, so they add to no area's counts even though
        // the query returned them.
        Map<Integer, List<Patrol>> collect = list.stream().filter(e -> e.getAreaId() != null).collect(Collectors.groupingBy(Patrol::getAreaId));
        for (Map.Entry<Integer, List<Patrol>> entry : collect.entrySet()) {
            PatrolStatistAnalyzeDTO dto = new PatrolStatistAnalyzeDTO();
            dto.setAreaId(entry.getKey());
            AreaDTO ret = areaFeignApi.getAreaById(entry.getKey()).getRet();
            if (ret != null) {
                dto.setAreaName(ret.getAreaName());
                dto.setOrderField(ret.getOrderIndex());
            }
            List<RiverInfoDTO> ret1 = riverFeignApi.getRiverByArea(entry.getKey()).getRet();
            // The river count and the event count below use the remote result directly, so a null
            // return would throw a NullPointerException.
            dto.setTotalRiver(ret1.size());
            List<Patrol> value = entry.getValue();
            // The number of patrolled rivers is the number of different item ids; repeat patrols
            // of one river count once, and patrols with no item do not count.
            Map<Long, List<Patrol>> collect1 = value.stream().filter(e -> e.getItemId() != null).collect(Collectors.groupingBy(Patrol::getItemId));
            dto.setPatrolRiver(collect1.entrySet().size());
            dto.setPatrolCount(entry.getValue().size());
            // A missing duration or mileage counts as zero, so such patrols still add to the
            // patrol count but add nothing to the totals.
            long duration = entry.getValue().stream().mapToLong(patrol -> {
                if (patrol.getDuration() != null) {
                    return patrol.getDuration();
                }
                return 0;
            }).sum();
            dto.setDuration(duration);
            double mileage = entry.getValue().stream().mapToDouble(patrol -> {
                if (patrol.getMileage() != null) {
                    return patrol.getMileage();
                }
                return 0;
            }).sum();
            dto.setMileage(mileage);
            // One remote call is made per area, using the ids of all that area's patrols, and the
            // event number is the size of the list it returns.
            List<EventListDTO> ret2 = eventFeignApi.getEventByPatrolId(entry.getValue().stream().map(Patrol::getId).collect(Collectors.toList())).getRet();
            dto.setEventNum(ret2.size());

            res.add(dto);
        }
        // Sorting by order index uses natural ordering with no null handling, so an area whose
        // lookup returned nothing leaves the order field unset and the sort throws a
        // NullPointerException.
        res.sort(Comparator.comparing(PatrolStatistAnalyzeDTO::getOrderField));
        return res;
    }
}
