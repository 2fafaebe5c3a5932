package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.ComplianceRateEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolSectionEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenancePatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageHoistingShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolConfig;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolDayTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolMonthTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolOrgDayTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolOrgMonthTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PmmsStatistic;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PmmsStatisticMonth;
import com.valdanix.xiaoshan.pmms.application.service.AnalysisOrgConfService;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolConfigService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PmmsStatisticsService {
    private static final Logger log = LoggerFactory.getLogger(PmmsStatisticsService.class);

    @Resource
    private PatrolService patrolService;

    /**
     * Used only for reads: month and the history part of day query the patrol_day, patrol_org_day,
     * patrol_item_day and patrol_item_org_day collections. Those queries can only see day rows
     * that were already stored there.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;

    @Resource
    private EventFeignApi eventFeignApi;

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private BridgeFeignApi bridgeFeignApi;

    @Resource
    private BuildingFeignApi buildingFeignApi;

    @Resource
    private WaterFacilitiesFeignApi waterFacilitiesFeignApi;

    @Resource
    private PatrolConfigService patrolConfigService;

    @Resource
    private RiverFeignApi riverFeignApi;
    @Resource
    private AssessmentConfService assessmentConfService;
    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;
    @Resource
    private AnalysisOrgConfService analysisOrgConfService;
    @Resource
    private ItemEnableConfService itemEnableConfService;
    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;

    @Resource
    private SewageHoistingShaftFeignApi sewageHoistingShaftFeignApi;

    /**
     * Day format. dataTime strings in this zero-padded layout sort as text in date order, which is
     * what the gte/lte string range queries on dataTime depend on.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Month format. Monthly rows carry this as dataTime, and it is matched against
     * AnalysisOrgConf.dataMonth. day builds that key by hand in the same zero-padded year-month
     * layout, so the two must stay in step.
     */
    final static DateTimeFormatter d2 = DateTimeFormatter.ofPattern("yyyy-MM");
    /**
     * 按业务类型的机构日统计
     */
    @Deprecated
    public List<PatrolOrgDayTotal> orgDay(PatrolBusinessType bt, LocalDateTime time, List<OrgSelDTO> os) {
        // Single-business-type form of day. It uses the same inputs (schedules, patrols ended that
        // day, their events) but only for the organizations of bt, and it returns only the
        // per-organization rows. The type total built in totalData is dropped. The day bounds are
        // set through hour, minute and second only.
        LocalDateTime startTime = time.withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = time.withHour(23).withMinute(59).withSecond(59);
        //负责巡检的机构
        List<OrgSelDTO> orgs = orgfilter(bt.getType(), os);
        List<Long> orgIds = orgs.stream().map(o -> o.getOrgId()).collect(Collectors.toList());
        // Returns an empty list before any remote call when orgfilter assigns no organization to
        // this business type, for example a type that has no branch there.
        if (orgs.isEmpty()) {
            return new ArrayList<>();
        }
        //排班信息
        Result<List<MaintenanceInfoResponse>> mr = maintenanceInfoFeignApi.getByOrgIdAndDate(orgIds, startTime.format(df), null);
        // A failed schedule lookup stops the whole run with UnifiedException instead of producing
        // partial numbers. A successful call with a null payload is taken as "no schedules".
        if (mr.getRc() == Result.RC_FAILED) {
            log.error(mr.getErr());
            throw new UnifiedException(mr.getErr());
        }
        List<MaintenanceInfoResponse> ms = new ArrayList<>();
        if (mr.getRet() != null) {
            ms = mr.getRet();
        }
        //机构终结的巡检任务
        List<Patrol> patrols = patrolService.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0).eq(Patrol::getBusinessType, bt.getType()).in(Patrol::getOrgId, orgIds).ge(Patrol::getEndTime, startTime).le(Patrol::getEndTime, endTime));
        //巡检事件
        List<EventListDTO> events = new ArrayList<>();
        // The event service is called only when patrols exist, in one call for all patrol ids.
        // eventMap then lets each helper add a patrol's event count by its id.
        if (!patrols.isEmpty()) {
            Result<List<EventListDTO>> er = eventFeignApi.getEventByPatrolId(patrols.stream().map(Patrol::getId).collect(Collectors.toList()));
            if (er.getRc() == Result.RC_FAILED) {
                log.error(er.getErr());
                throw new UnifiedException(er.getErr());
            }
            if (er.getRet() != null) {
                events.addAll(er.getRet());
            }
        }
        // Groups events by patrol id. Helpers check containsKey before adding a patrol's count, so
        // patrols without events add nothing.
        Map<Long, List<EventListDTO>> eventMap = events.stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        //业务类型-巡检任务
        Map<Integer, List<Patrol>> patrolMap = patrols.stream().collect(Collectors.groupingBy(Patrol::getBusinessType));
        //业务类型-机构-排班信息
        Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> maintMap = maintenanceGroupByBt(orgs, ms);
        List<PatrolOrgDayTotal> orgData = new ArrayList<>();
        List<PatrolDayTotal> totalData = new ArrayList<>();
        PatrolDayTotal total = new PatrolDayTotal();
        total.setBusinessType(bt.getType());
        total.setFinishedRate(0);
        total.setDuration(0l);
        total.setMileage(0.0);
        total.setEventNum(0);
        total.setRealNum(0);
        total.setPatrolNum(0);
        total.setTotalNum(0);
        total.setUnPatrolNum(0);
        // Clean-type businesses are judged against the schedule and get a finish rate. Patrol and
        // supervise types only count patrols. Ensure, street lamp and pump gate first drop
        // organizations whose type string holds the manager code between colons. The three point
        // types go through getPointTotal, which builds organization rows and leaves totalData
        // empty.
        if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.PARK_CLEAN || bt == PatrolBusinessType.RIVER_APPLE_SNAIL || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR) {
            doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs, eventMap, null);
        } else if (bt == PatrolBusinessType.RIVER_PATROL || bt == PatrolBusinessType.PARK_PATROL || bt == PatrolBusinessType.RIVER_APPLE_PATROL || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL ||
                bt == PatrolBusinessType.PARK_SUPERVISE || bt == PatrolBusinessType.RIVER_SUPERVISE || bt == PatrolBusinessType.RIVER_APPLE_SUPERVISE || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE) {
            doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs, eventMap);
        } else if (bt == PatrolBusinessType.PARK_ENSURE) {
            doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap);
        } else if (bt == PatrolBusinessType.PARK_STREET_LAMP) {
            doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, null);
        } else if (bt == PatrolBusinessType.PUMP_GATE) {
            doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, null);
        } else if(bt == PatrolBusinessType.RIVER_FACILITY) {
            // Passes the schedules of this type only, but the whole events list of the day, so
            // getPointTotal's event counts include every event of the organization's patrols of
            // this type.
            orgData=getPointTotal(PatrolBusinessType.RIVER_FACILITY.getType(), maintMap.get(PatrolBusinessType.RIVER_FACILITY.getType()) , patrolMap,events);
        } else if (bt == PatrolBusinessType.PARK_BRIDGE) {
            orgData=getPointTotal(PatrolBusinessType.PARK_BRIDGE.getType(), maintMap.get(PatrolBusinessType.PARK_BRIDGE.getType()) , patrolMap,events);
        }else if (bt == PatrolBusinessType.PARK_BUILDINGS) {
            orgData=getPointTotal(PatrolBusinessType.PARK_BUILDINGS.getType(), maintMap.get(PatrolBusinessType.PARK_BUILDINGS.getType()) , patrolMap,events);
        }
        // Every row is stamped with the day string after it is built. The helpers do not set
        // dataTime on these row types.
        if (!totalData.isEmpty()) {
            totalData.forEach(x -> x.setDataTime(time.format(df)));
        }
        if (!orgData.isEmpty()) {
            orgData.forEach(x -> x.setDataTime(time.format(df)));
        }
        return orgData;
    }
    /**
     * Per-organization finish figures for the point businesses. totalNum is the number of
     * facilities (water facility, bridge or building) whose parent river or park id is in the
     * organization's schedule. realNum is the number of distinct items the organization patrolled,
     * and finishedRate is their rounded percentage: 2 patrolled of 3 gives Math.round(200f / 3) =
     * 67. Organizations come only from the keys of maintainMap, so a null map gives an empty list.
     */
    public List<PatrolOrgDayTotal> getPointTotal(Integer businessType ,Map<Long, List<MaintenanceInfoResponse>> maintainMap,Map<Integer, List<Patrol>> patrolMap,List<EventListDTO> events){
        List<PatrolOrgDayTotal> list = new ArrayList<>();
        List<WaterPurificationFacilityInfoDTO> r = new ArrayList<>();
        List<BridgeDetailDTO> b=new ArrayList<>();
        List<BuildingsInfoDTO> bi=new ArrayList<>();
        Map<Long,Integer> rM=new HashMap<>();
        Map<Long,Long> eventM=new HashMap<>();
        if (!CollectionUtils.isEmpty(events)) {
            // Counts events per organization over the whole list passed in, with no business-type
            // filter. The caller's list alone decides which events are counted.
            eventM.putAll(events.stream().collect(Collectors.groupingBy(EventListDTO::getOrgId, Collectors.counting())));
        }
        if(businessType== PatrolBusinessType.RIVER_FACILITY.getType()) {
            // Fetches every water facility (null id argument). When the payload is null or empty
            // the list stays empty, and every organization's totalNum then stays 0, so its rate
            // stays 0.
            Result<List<WaterPurificationFacilityInfoDTO>> rc=waterFacilitiesFeignApi.getWaterFacilitiesById(null);
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                r.addAll(rc.getRet());
            }
            if (patrolMap != null && patrolMap.get(PatrolBusinessType.RIVER_FACILITY.getType()) != null) {
                List<Patrol> p=patrolMap.get(PatrolBusinessType.RIVER_FACILITY.getType());
                // For each organization, realNum is the number of distinct item ids across its
                // patrols of this type. Three patrols on items A, A and B give 2.
                Map<Long,List<Patrol>> pM= p.stream().collect(Collectors.groupingBy(e -> e.getOrgId()));
                pM.forEach((k,v) -> {
                    rM.put(k,v.stream().map(e->e.getItemId()).collect(Collectors.toSet()).size());
                });
            }
        }else if(businessType== PatrolBusinessType.PARK_BRIDGE.getType()) {
            Result<List<BridgeDetailDTO>> rc=bridgeFeignApi.getBridgeById(null);
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                b.addAll(rc.getRet());
            }
            if (patrolMap != null && patrolMap.get(PatrolBusinessType.PARK_BRIDGE.getType()) != null) {
                List<Patrol> p=patrolMap.get(PatrolBusinessType.PARK_BRIDGE.getType());
                Map<Long,List<Patrol>> pM= p.stream().collect(Collectors.groupingBy(e -> e.getOrgId()));
                pM.forEach((k,v) -> {
                    rM.put(k,v.stream().map(e->e.getItemId()).collect(Collectors.toSet()).size());
                });
            }
        }else if (businessType== PatrolBusinessType.PARK_BUILDINGS.getType()) {
            Result<List<BuildingsInfoDTO>> rc=buildingFeignApi.getBuildingById(null);
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                bi.addAll(rc.getRet());
            }
            if (patrolMap != null && patrolMap.get(PatrolBusinessType.PARK_BUILDINGS.getType()) != null) {
                List<Patrol> p=patrolMap.get(PatrolBusinessType.PARK_BUILDINGS.getType());
                Map<Long,List<Patrol>> pM= p.stream().collect(Collectors.groupingBy(e -> e.getOrgId()));
                pM.forEach((k,v) -> {
                    rM.put(k,v.stream().map(e->e.getItemId()).collect(Collectors.toSet()).size());
                });
            }
        }
        //全部
        if (maintainMap != null) {
            // One row per scheduled organization, even one with no patrols, so unpatrolled
            // organizations show up with zero counts.
            maintainMap.forEach((k,d) -> {
                PatrolOrgDayTotal total = new PatrolOrgDayTotal();
                total.setFinishedRate(0);
                total.setOrgID(k);
                total.setRealNum(0);
                total.setTotalNum(0);
                total.setMileage(0d);
                total.setDuration(0l);
                total.setEventNum(0);
                // The schedule's relate ids are parent ids (rivers for facilities, parks for
                // bridges and buildings). A facility counts toward totalNum when its parent is
                // among them.
                List<Long> rIds = d.stream().map(e->e.getRelateId()).collect(Collectors.toList());
                if (businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
                    if (!CollectionUtils.isEmpty(r)) {
                        List<WaterPurificationFacilityInfoDTO> l = r.stream().filter(e -> e.getRiverId() != null && rIds.contains(e.getRiverId())).collect(Collectors.toList());
                        total.setTotalNum(l.size());
                    }
                }else if (businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {
                    if (!CollectionUtils.isEmpty(b)) {
                        List<BridgeDetailDTO> l = b.stream().filter(e -> e.getParkId() != null && rIds.contains(e.getParkId())).collect(Collectors.toList());
                        total.setTotalNum(l.size());
                    }
                }else if (businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {
                    if (!CollectionUtils.isEmpty(bi)) {
                        List<BuildingsInfoDTO> l = bi.stream().filter(e -> e.getParkId() != null && rIds.contains(e.getParkId())).collect(Collectors.toList());
                        total.setTotalNum(l.size());
                    }
                }
                if (rM != null && rM.get(k) != null) {
                   total.setRealNum(rM.get(k));
                }

                if (eventM != null && eventM.get(k) != null) {
                    total.setEventNum(eventM.get(k).intValue());
                }
                total.setOrgID(k);
                // The rate is computed only when both counts are non-zero. Otherwise the 0 set
                // above stays, and a zero totalNum never reaches the division.
                if(total.getTotalNum() !=0 && total.getRealNum()!=0){
                    total.setFinishedRate(Math.round(total.getRealNum() * 100f / total.getTotalNum()));
                }
                list.add(total);
            });
        }
        return list;
    }
    /**
     * Aggregates the stored day rows of the month that contains time. startTime is the first day
     * and endTime the last day as day strings. endTime is found as the first day plus one month
     * minus one day, so it lands on the last day for any month length. No patrol or schedule
     * service is called; the figures come only from stored rows and current configs.
     */
    public PmmsStatisticMonth month(LocalDateTime time) {
        String month = time.format(d2);
        String startTime = month + "-01";
        String endTime = time.withDayOfMonth(1).plusMonths(1).minusDays(1).format(df);
        //业务
        List<PatrolMonthTotal> totalData = new ArrayList<>();
        // Reads only rows that carry a businessType, because groupingBy throws on a null key.
        List<PatrolDayTotal> dayTotals = mongoTemplate.find(new Query().addCriteria(Criteria.where("dataTime").gte(startTime).lte(endTime)).addCriteria(Criteria.where("businessType").ne(null)), PatrolDayTotal.class, "patrol_day");
        Map<Integer, List<PatrolDayTotal>> dayTotalMap = dayTotals.stream().collect(Collectors.groupingBy(PatrolDayTotal::getBusinessType));
        dayTotalMap.forEach((k, v) -> {
            PatrolMonthTotal mt = new PatrolMonthTotal();
            mt.setBusinessType(k);
            mt.setDataTime(month);
            // Counts, durations and events are summed over the days. The finish rate is the plain
            // average of the daily rates, truncated: days at 80, 75 and 90 give 81.67, stored as
            // 81. getAsDouble cannot fail here because each group holds at least one row.
            mt.setPatrolNum(v.stream().mapToInt(PatrolDayTotal::getPatrolNum).sum());
            mt.setDuration(v.stream().mapToLong(PatrolDayTotal::getDuration).sum());
            mt.setEventNum(v.stream().mapToInt(PatrolDayTotal::getEventNum).sum());
            mt.setFinishedRate((int) v.stream().mapToInt(PatrolDayTotal::getFinishedRate).average().getAsDouble());
            // Summed mileage is passed through DoubleUtils.fixNumber with 2 as the digit argument
            // before it is stored.
            mt.setMileage(DoubleUtils.fixNumber(v.stream().mapToDouble(PatrolDayTotal::getMileage).sum(), 2));
            totalData.add(mt);
        });
        // 查询考核配置 机构-业务类型
        List<AssessmentConf> confList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                .isNotNull(AssessmentConf::getSpan));

        Map<String, AssessmentConf> confMap = new HashMap<>();

        if (!CollectionUtils.isEmpty(confList)) {
            // Keys configs by businessType_orgId and keeps only the first effective row of each
            // key, and only when its span is monthly. If a key's first row is daily, the key gets
            // no monthly config even when a later row is monthly.
            confList.stream().collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getOrgId())).forEach((k, v) -> {
                        if(v.get(0).getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())){
                            confMap.put(k, v.get(0));
                        }
                    }
            );
        }
        // 查询考核配置-服务对象
        List<ItemAssessmentConf> itemConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                .eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()));
        Map<String, ItemAssessmentConf> parkConfMap = new HashMap<>();
        Map<String, ItemAssessmentConf> riverConfMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(itemConfList)) {
            // Item-level configs are split by park or river type and keyed businessType_itemId,
            // with the first row winning. The compliance checks below look them up with the same
            // key.
            itemConfList.stream().filter(e->e.getType().equals(PatrolTypeEnum.PARK.getType())).collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())).forEach((k, v) -> {
                parkConfMap.put(k, v.get(0));
            });
            itemConfList.stream().filter(e->e.getType().equals(PatrolTypeEnum.RIVER.getType())).collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())).forEach((k, v) -> {
                riverConfMap.put(k, v.get(0));
            });
        }

        //单位
        List<PatrolOrgMonthTotal> orgData = new ArrayList<>();
        List<PatrolOrgDayTotal> dayOrgs = mongoTemplate.find(new Query().addCriteria(Criteria.where("dataTime").gte(startTime).lte(endTime)).addCriteria(Criteria.where("businessType").ne(null)), PatrolOrgDayTotal.class, "patrol_org_day");
        Map<Integer, List<PatrolOrgDayTotal>> dayOrgMap = dayOrgs.stream().collect(Collectors.groupingBy(PatrolOrgDayTotal::getBusinessType));
        dayOrgMap.forEach((k, v) -> {
            // Rows without an organization id are skipped, because grouping by orgID would reject
            // the null key.
            Map<Long, List<PatrolOrgDayTotal>> om = v.stream().filter(e -> e.getOrgID() != null).collect(Collectors.groupingBy(PatrolOrgDayTotal::getOrgID));
            om.forEach((oid, rc) -> {
                PatrolOrgMonthTotal mt = new PatrolOrgMonthTotal();
                mt.setBusinessType(k);
                mt.setDataTime(month);
                mt.setOrgId(oid);
                mt.setPatrolNum(rc.stream().mapToInt(PatrolOrgDayTotal::getPatrolNum).sum());
                mt.setDuration(rc.stream().mapToLong(PatrolOrgDayTotal::getDuration).sum());
                mt.setEventNum(rc.stream().mapToInt(PatrolOrgDayTotal::getEventNum).sum());
                // Same truncated average as the business-type level, but per business type and
                // organization.
                mt.setFinishedRate((int) rc.stream().mapToInt(PatrolOrgDayTotal::getFinishedRate).average().getAsDouble());
                mt.setMileage(DoubleUtils.fixNumber(rc.stream().mapToDouble(PatrolOrgDayTotal::getMileage).sum(), 2));
                orgData.add(mt);
            });
        });
        //服务对象
        List<ItemPatrolTotal> itemTotalData = new ArrayList<>();
        List<ItemPatrolTotal> dayItemTotals = mongoTemplate.find(new Query().addCriteria(Criteria.where("dataTime").gte(startTime).lte(endTime)).addCriteria(Criteria.where("businessType").ne(null)), ItemPatrolTotal.class, "patrol_item_day");
        Map<Integer, List<ItemPatrolTotal>> tMMap = dayItemTotals.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType));
        tMMap.forEach((k, v) -> {
            // The item level keeps only event and patrol sums plus the type of the first day row.
            // Duration, mileage and compliance are not carried to this level.
            Map<Long, List<ItemPatrolTotal>> om = v.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId));
            om.forEach((itemId, vals) -> {
                ItemPatrolTotal d = new ItemPatrolTotal();
                d.setBusinessType(k);
                d.setDataTime(month);
                d.setType(vals.get(0).getType());
                d.setItemId(itemId);
                d.setEventNum(vals.stream().mapToInt(ItemPatrolTotal::getEventNum).sum());
                d.setPatrolNum(vals.stream().mapToInt(ItemPatrolTotal::getPatrolNum).sum());
                itemTotalData.add(d);
            });
        });
        List<ItemPatrolOrgTotal> itemOrgData = new ArrayList<>();
        // Organization-item day rows for the month. They are the input to the compliance judgement
        // below and to the cleanup of analysis records.
        List<ItemPatrolOrgTotal> dayItemOrgTotals = mongoTemplate.find(new Query().addCriteria(Criteria.where("dataTime").gte(startTime).lte(endTime)).addCriteria(Criteria.where("businessType").ne(null)), ItemPatrolOrgTotal.class, "patrol_item_org_day");

        // 按巡检次数考核的点位类业务
        Set<Integer> typeSet = new HashSet<>();
        // Point-type businesses, whose monthly compliance is judged on the patrol count against
        // the configured maintain number instead of duration or mileage.
        typeSet.add(PatrolBusinessType.RIVER_FACILITY.getType());
        typeSet.add(PatrolBusinessType.PARK_BRIDGE.getType());
        typeSet.add(PatrolBusinessType.PARK_BUILDINGS.getType());
        typeSet.add(PatrolBusinessType.PUMP_GATE.getType());
        typeSet.add(PatrolBusinessType.PIPE_NETWORK_PATROL.getType());
        //河道基本信息
        Result<List<RiverInfoDTO>> riverListR = riverFeignApi.getAllRiver();
        Map<Long, RiverInfoDTO> riverInfoMap = new HashMap<>();
        if (Result.isSuccess(riverListR) && !CollectionUtils.isEmpty(riverListR.getRet())) {
            // toMap needs unique river entity ids. A duplicate id makes it throw
            // IllegalStateException and ends the monthly run.
            riverInfoMap.putAll(riverListR.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, t -> t)));
        }
        // Organizations are fetched again by name, so a row whose organization no longer matches
        // orgfilter for its business type is left out of itemOrgData.
        List<OrgSelDTO> orgs = getOrgs();
        //统计分析配置
        List<AnalysisOrgConf> analysisOrgConfList = analysisOrgConfService.list(new LambdaQueryWrapper<AnalysisOrgConf>().eq(AnalysisOrgConf::getDataMonth, month));
        Map<String, List<AnalysisOrgConf>> analysisConfMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(analysisOrgConfList)) {
            // This month's analysis records keyed businessType_orgId. Each key seen in the stored
            // rows is removed below, and whatever is left is deleted at the end.
            analysisConfMap.putAll(analysisOrgConfList.stream().collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getOrgId())));
        }
        dayItemOrgTotals.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType)).forEach((bt, records) -> {
            // Only organizations that orgfilter currently assigns to the business type are kept.
            // Stored rows of any other organization are ignored.
            Set<Long> businessOrgs = orgfilter(bt, orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toSet());
            records.stream().filter(e -> businessOrgs.contains(e.getOrgId())).collect(Collectors.groupingBy(ItemPatrolOrgTotal::getOrgId)).forEach((orgId, v) -> {
                v.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).forEach((itemId, rs) -> {
                    ItemPatrolOrgTotal d = new ItemPatrolOrgTotal();
                    d.setOrgId(orgId);
                    d.setBusinessType(bt);
                    d.setDataTime(month);
                    d.setItemId(itemId);
                    d.setType(rs.get(0).getType());
                    d.setEventNum(rs.stream().mapToInt(ItemPatrolTotal::getEventNum).sum());
                    // Removing the key marks the business type and organization as still active
                    // this month, so its analysis records survive the deletion step.
                    if (analysisConfMap != null && analysisConfMap.containsKey(bt + "_" + orgId)) {
                        analysisConfMap.remove(bt + "_" + orgId);
                    }

                    // For water facilities, only day rows flagged enabled (isEnable 1) count
                    // toward the monthly patrol number. Other types sum every day.
                    if (bt.equals(PatrolBusinessType.RIVER_FACILITY.getType())) {
                        d.setPatrolNum(rs.stream().filter(e -> e.getIsEnable() != null && e.getIsEnable() == 1).mapToInt(ItemPatrolTotal::getPatrolNum).sum());
                    } else {
                        d.setPatrolNum(rs.stream().mapToInt(ItemPatrolTotal::getPatrolNum).sum());
                    }
                    d.setCreateTime(LocalDateTime.now());
                    d.setDuration(rs.stream().filter(e -> e.getDuration() != null).mapToLong(ItemPatrolTotal::getDuration).sum());
                    d.setMileage(rs.stream().filter(e -> e.getMileage() != null).mapToDouble(ItemPatrolTotal::getMileage).sum());
                    // Rows with a null isEnable are counted as older rows stored without the flag.
                    // If every row is such a row, the item is treated as enabled.
                    long hisData = rs.stream().filter(e -> e.getIsEnable() == null).count();
                    // 存在本次数据 0 或 1
                    if (hisData != rs.size()) {
                        // When some rows carry the flag, the item is enabled if any row is null or
                        // 1. For example null, 0, 0 gives enableNum 1 and so enabled, while 0, 0
                        // gives disabled.
                        long enableNum = rs.stream().filter(e -> e.getIsEnable() == null || e.getIsEnable() == 1).count();
                        if (enableNum > 0) {
                            d.setIsEnable(1);
                        } else {
                            d.setIsEnable(0);
                        }
                    } else {// 全部历史数据 当做没有停用处理
                        d.setIsEnable(1);
                    }
                    // Compliance is judged only for business type and organization pairs that have
                    // a monthly assessment config. Otherwise the row keeps its sums with no
                    // compliance fields.
                    if (confMap != null && confMap.get(bt + "_" + orgId) != null) {
                        AssessmentConf conf = confMap.get(bt + "_" + orgId);
                        // 点位类按巡检次数计算达标
                        if (typeSet.contains(bt)) {
                            d.setDailyNum(conf.getMaintainNum());
                            d.setComplianceRate(conf.getMonthAttainmentRate().doubleValue());
                            // Point types: the required count is maintainNum times the monthly
                            // rate over 100. With maintainNum 30 and rate 90, shouldNum is 27, so
                            // a month total of 26 patrols is non-compliant and 27 is compliant.
                            double shouldNum = conf.getMaintainNum().doubleValue() * (conf.getMonthAttainmentRate().doubleValue() / 100);
                            if (shouldNum > (double) d.getPatrolNum()) {
                                d.setIsCompliance(0);
                            } else {
                                d.setIsCompliance(1);
                            }
                        } else if (bt.equals(PatrolBusinessType.PARK_CLEAN.getType())) {
                            // Park clean needs the park's monthly duration. The threshold is
                            // monthDuration times the integer rate over 100.0, so 600 at rate 80
                            // needs at least 480. Without an item config only the daily number and
                            // rate are copied.
                            if (parkConfMap.get(bt + "_" + itemId) != null &&
                                    parkConfMap.get(bt + "_" + itemId).getMonthDuration() != null) {
                                double duration = parkConfMap.get(bt + "_" + itemId).getMonthDuration() *
                                        (conf.getMonthAttainmentRate().intValue() / 100.0);
                                d.setIsCompliance(rs.stream().filter(e -> e.getDuration() != null).mapToLong(ItemPatrolTotal::getDuration).sum() >= duration ? 1 : 0);
                                d.setDailyDuration(parkConfMap.get(bt + "_" + itemId).getMonthDuration());
                            }
                            d.setDailyNum(conf.getMaintainNum());
                            d.setComplianceRate(conf.getMonthAttainmentRate().doubleValue());
                        } else if(bt.equals(PatrolBusinessType.PARK_ENSURE.getType()) || bt.equals(PatrolBusinessType.PARK_PATROL.getType()) ||bt.equals(PatrolBusinessType.PARK_STREET_LAMP.getType())) {
                            // 公园保安、巡查、路灯 看时长和里程
                            if (parkConfMap.get(bt + "_" + itemId) != null &&
                                    parkConfMap.get(bt + "_" + itemId).getMonthDuration() != null &&
                                    parkConfMap.get(bt + "_" + itemId).getMonthMileage() != null ) {
                                // Ensure, patrol and street lamp must meet both scaled thresholds.
                                // With rate 80, a monthly duration of 1000 and mileage of 50, the
                                // row needs at least 800 and 40.
                                double duration = parkConfMap.get(bt + "_" + itemId).getMonthDuration() *
                                        (conf.getMonthAttainmentRate().intValue() / 100.0);
                                double mileage = parkConfMap.get(bt + "_" + itemId).getMonthMileage() *
                                        (conf.getMonthAttainmentRate().intValue() / 100.0);
                                d.setIsCompliance(rs.stream().filter(e -> e.getDuration() != null).mapToLong(ItemPatrolTotal::getDuration).sum() >= duration &&
                                        rs.stream().filter(e -> e.getMileage() != null).mapToDouble(ItemPatrolTotal::getMileage).sum() >= mileage
                                        ? 1 : 0);
                                d.setDailyDuration(parkConfMap.get(bt + "_" + itemId).getMonthDuration());
                                d.setDailyMileage(parkConfMap.get(bt + "_" + itemId).getMonthMileage());
                            }
                            d.setDailyNum(conf.getMaintainNum());
                            d.setComplianceRate(conf.getMonthAttainmentRate().doubleValue());
                        } else if(bt.equals(PatrolBusinessType.RIVER_CLEAN.getType()) || bt.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())
                                || bt.equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())
                                || bt.equals(PatrolBusinessType.RIVER_PATROL.getType())
                                || bt.equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType())
                                || bt.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())
                        ) {
                            // 河道类 有配置的
                            if(riverConfMap.get(bt + "_" + itemId)!=null && riverConfMap.get(bt + "_" + itemId).getMonthMaintainNum()!=null &&
                                    riverConfMap.get(bt + "_" + itemId).getMonthAttainmentRate()!=null){
                                // River length comes from the most recent day row that has one,
                                // because rows are sorted by dataTime descending first. Only when
                                // no row has a length does the river's width from base info serve
                                // as the fallback.
                                if (rs.stream().filter(e -> e.getRiverLength() != null).collect(Collectors.toList()).size() > 0) {
                                    rs.sort(Comparator.comparing(ItemPatrolTotal::getDataTime).reversed());
                                    d.setRiverLength(rs.stream().filter(e -> e.getRiverLength() != null).collect(Collectors.toList()).get(0).getRiverLength());
                                } else if (riverInfoMap.get(d.getItemId()) != null && riverInfoMap.get(d.getItemId()).getRiverWidth()!=null) {
                                    d.setRiverLength(riverInfoMap.get(d.getItemId()).getRiverWidth());
                                }
                                // Required mileage is monthMaintainNum times river length times
                                // rate over 100. For example 20 × 1.5 × 0.8 = 24, so 23.9 is
                                // non-compliant and 24 is compliant. A missing length makes the
                                // requirement 0.
                                double shouldMileage = riverConfMap.get(bt + "_" + itemId).getMonthMaintainNum().doubleValue() *
                                        (d.getRiverLength() != null ? d.getRiverLength() : 0.0) * (riverConfMap.get(bt + "_" + itemId).getMonthAttainmentRate().intValue() / 100.0);
                                // When the requirement is 0, from a missing length or a zero
                                // config, the row gets no daily number, rate or compliance flag.
                                if(d.getMileage()!=null && shouldMileage !=0){
                                    d.setDailyNum(riverConfMap.get(bt + "_" + itemId).getMonthMaintainNum());
                                    d.setComplianceRate(riverConfMap.get(bt + "_" + itemId).getMonthAttainmentRate().doubleValue());
                                    if(shouldMileage > d.getMileage()){
                                        d.setIsCompliance(0);
                                    }else{
                                        d.setIsCompliance(1);
                                    }
                                }
                            }
                        }
                    }
                    itemOrgData.add(d);
                });
            });
        });
        // 删除本月未统计到的统计分析数据
        if (analysisConfMap != null && analysisConfMap.size() > 0) {
            Set<Integer> confIds = new HashSet<>();
            for (Map.Entry<String, List<AnalysisOrgConf>> vo : analysisConfMap.entrySet()) {
                confIds.addAll(vo.getValue().stream().map(e -> e.getId()).collect(Collectors.toSet()));
            }
            boolean re = analysisOrgConfService.removeByIds(confIds);
            if (!re) {
                log.error("删除统计分析数据失败");
            }
        }
        PmmsStatisticMonth res = new PmmsStatisticMonth();
        res.setOrgData(orgData);
        res.setTotalData(totalData);
        res.setItemOrgData(itemOrgData);
        res.setItemTotalData(itemTotalData);
        return res;
    }

    /**
     * 日统计
     */
    public PmmsStatistic day(LocalDateTime time) {
        // Computes the statistics for the calendar day of time for every business type. It builds
        // type totals, organization rows, item rows and the month's per-org-item analysis records,
        // returned together for the caller to store. It returns null when there are no
        // organizations. Any failed remote lookup stops the run with UnifiedException. The day
        // bounds are set through hour, minute and second only.
        LocalDateTime startTime = time.withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = time.withHour(23).withMinute(59).withSecond(59);
        //负责巡检的机构
        List<OrgSelDTO> orgs = getOrgs();
        List<Long> orgIds = orgs.stream().map(o -> o.getOrgId()).collect(Collectors.toList());
        if (orgs.isEmpty()) {
            return null;
        }
        //排班信息
        Result<List<MaintenanceInfoResponse>> mr = maintenanceInfoFeignApi.getByOrgIdAndDate(orgIds, startTime.format(df), null);
        if (mr.getRc() == Result.RC_FAILED) {
            log.error(mr.getErr());
            throw new UnifiedException(mr.getErr());
        }
        List<MaintenanceInfoResponse> ms = new ArrayList<>();
        if (mr.getRet() != null) {
            ms = mr.getRet();
        }
        //机构终结的巡检任务
        List<Patrol> patrols = patrolService.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0).in(Patrol::getOrgId, orgIds).ge(Patrol::getEndTime, startTime).le(Patrol::getEndTime, endTime));
        //巡检事件
        List<EventListDTO> events = new ArrayList<>();
        if (!patrols.isEmpty()) {
            // One event lookup for all of the day's patrol ids, made only when there are patrols,
            // because an empty id list has nothing to look up.
            Result<List<EventListDTO>> er = eventFeignApi.getEventByPatrolId(patrols.stream().map(Patrol::getId).collect(Collectors.toList()));
            if (er.getRc() == Result.RC_FAILED) {
                log.error(er.getErr());
                throw new UnifiedException(er.getErr());
            }
            if (er.getRet() != null) {
                events.addAll(er.getRet());
            }
        }
        Map<Long, List<EventListDTO>> eventMap = events.stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        //业务类型-巡检任务
        Map<Integer, List<Patrol>> patrolMap = patrols.stream().filter(t->t.getBusinessType()!=null).collect(Collectors.groupingBy(Patrol::getBusinessType));
        //业务类型-机构-排班信息
        Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> maintMap = maintenanceGroupByBt(orgs, ms);
        // 河道基本信息
        Result<List<RiverInfoDTO>> riverListR = riverFeignApi.getAllRiver();
        // Here a failed river lookup is fatal. River widths feed item river lengths, and through
        // them the river compliance checks.
        if (riverListR.getRc() == Result.RC_FAILED) {
            log.error(riverListR.getErr());
            throw new UnifiedException(riverListR.getErr());
        }
        Map<Long, RiverInfoDTO> riverInfoMap = new HashMap<>();
        if (Result.isSuccess(riverListR) && !CollectionUtils.isEmpty(riverListR.getRet())) {
            riverInfoMap.putAll(riverListR.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, t -> t)));
        }
        // Full bridge, building and water facility lists. They map each point item to its parent
        // park or river, both for finish rates and for expanding scheduled parents into items.
        Result<List<BridgeDetailDTO>> br=bridgeFeignApi.getBridgeById(null);
        if (br.getRc() == Result.RC_FAILED) {
            log.error(br.getErr());
            throw new UnifiedException(br.getErr());
        }
        List<BridgeDetailDTO> bridges =new ArrayList<>();
        if (br.getRet()!=null) {
            bridges = br.getRet();
        }
        Result<List<BuildingsInfoDTO>> bur=buildingFeignApi.getBuildingById(null);
        if (bur.getRc() == Result.RC_FAILED) {
            log.error(bur.getErr());
            throw new UnifiedException(bur.getErr());
        }
        List<BuildingsInfoDTO> buildings =new ArrayList<>();
        if (bur.getRet()!=null) {
            buildings = bur.getRet();
        }
        Result<List<WaterPurificationFacilityInfoDTO>> wr= waterFacilitiesFeignApi.getWaterFacilitiesById(null);
        if (wr.getRc() == Result.RC_FAILED) {
            log.error(wr.getErr());
            throw new UnifiedException(wr.getErr());
        }
        List<WaterPurificationFacilityInfoDTO> waterFacilities =new ArrayList<>();
        if (wr.getRet()!=null) {
            waterFacilities = wr.getRet();
        }
        //污水井
        Result<List<SewageShaftDetail>> ser = sewageShaftFeignApi.getAllList(1);
        if (ser.getRc() == Result.RC_FAILED) {
            log.error(ser.getErr());
            throw new UnifiedException(ser.getErr());
        }
        //吊装井
        Result<List<SewageHoistingShaftRiver>> sewr = sewageHoistingShaftFeignApi.getAllList();
        if (sewr.getRc() == Result.RC_FAILED) {
            log.error(sewr.getErr());
            throw new UnifiedException(sewr.getErr());
        }
        List<PatrolOrgDayTotal> orgData = new ArrayList<>();
        List<PatrolDayTotal> totalData = new ArrayList<>();
        List<ItemPatrolTotal> itemTotalData = new ArrayList<>();
        List<ItemPatrolOrgTotal> itemOrgData = new ArrayList<>();
        // Collects every analysis record created or updated by doOrgItemStatistics in this run. It
        // is returned as analysisOrgConfList for the caller to save.
        List<AnalysisOrgConf> analysisOrgItemConfList = new ArrayList<>();
        // 查询考核配置 机构-业务类型 按日、按月配置
        List<AssessmentConf> confList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                .isNotNull(AssessmentConf::getSpan));
        Map<String, AssessmentConf> confMap = new HashMap<>();
        Map<String, AssessmentConf> monthMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(confList)) {
            // The first effective config of each businessType_orgId decides the key. Daily-span
            // configs go to confMap and monthly ones to monthMap, so one key sits in at most one
            // of the two maps.
            confList.stream().collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getOrgId())).forEach((k, v) -> {
                        if(v.get(0).getSpan().equals(AssessmentConfSpanEnum.DAY.getType())){
                            confMap.put(k, v.get(0));
                        }
                        if(v.get(0).getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())){
                            monthMap.put(k, v.get(0));
                        }
                    }
            );
        }
        // 本月机构服务对象 统计分析数据
        Map<Integer, List<AnalysisOrgConf>> analysisConfMap = new HashMap<>();
        // This month's existing analysis records, grouped by business type. The year-month key is
        // built with a zero-padded month to match the layout of the stored dataMonth.
        List<AnalysisOrgConf> orgConfList = analysisOrgConfService.list(new LambdaQueryWrapper<AnalysisOrgConf>()
                .eq(AnalysisOrgConf::getDataMonth, time.getYear() + "-" + String.format("%02d", time.getMonthValue())));
        if (!CollectionUtils.isEmpty(orgConfList)) {
            analysisConfMap.putAll(orgConfList.stream().collect(Collectors.groupingBy(e -> e.getBusinessType())));
        }
        // 查询考核配置-服务对象
        List<ItemAssessmentConf> itemConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                .eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                .and(l->l.isNotNull(ItemAssessmentConf::getDayDuration)
                .or().isNotNull(ItemAssessmentConf::getMaintainNum)));
        // Day rows already stored for this month, used as the running total in monthly compliance
        // checks. The list stays empty unless the query below runs.
        List<ItemPatrolOrgTotal> dayItemOrgTotals = new ArrayList<>();
        // 本月此前日期的机构服务对象 历史统计数据
        if(time.getDayOfMonth() > 1) {
            // History runs from the 1st of the month to yesterday and is read only after day 1, so
            // yesterday always falls in the same month. On the 1st, monthly checks see only
            // today's figures.
            int itemOrgTotalDay = time.minusDays(1).getDayOfMonth();
            dayItemOrgTotals = mongoTemplate.find(new Query().addCriteria(Criteria.where("dataTime").gte(time.getYear() + "-" +
                            String.format("%02d", time.getMonthValue()) + "-01").lte(time.minusDays(1).getYear() + "-" +
                            String.format("%02d", time.minusDays(1).getMonthValue()) + "-" + String.format("%02d", itemOrgTotalDay)))
                    .addCriteria(Criteria.where("businessType").ne(null)), ItemPatrolOrgTotal.class, "patrol_item_org_day");
        }
        Map<Integer, List<ItemPatrolOrgTotal>> patrolOrgTotalMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(dayItemOrgTotals)){
            patrolOrgTotalMap.putAll(dayItemOrgTotals.stream().collect(Collectors.groupingBy(e -> e.getBusinessType())));
        }
        // 获取全部启用配置 按业务类型
        Map<Integer, List<ItemEnableConf>> enableItemMap = new HashMap<>();
        // Enable configs with isEnable 1, grouped by business type. Items listed here are marked
        // enabled on their day rows.
        List<ItemEnableConf> itemEnableConfList = itemEnableConfService.list(new LambdaQueryWrapper<ItemEnableConf>()
                .eq(ItemEnableConf::getIsEnable, 1));
        if (!CollectionUtils.isEmpty(itemEnableConfList)) {
            enableItemMap.putAll(itemEnableConfList.stream().collect(Collectors.groupingBy(ItemEnableConf::getBusinessType)));
        }
        // Shared across all business types. Its keys carry the business type, so entries added for
        // one type never match an item lookup for another.
        Map<String, ItemAssessmentConf> itemConfMap = new HashMap<>();
        // One pass per business type. Each branch adds a type total, organization rows and, where
        // present, item rows. Types matched by no branch add nothing to any list.
        for (PatrolBusinessType bt : PatrolBusinessType.values()) {
            List<ItemPatrolOrgTotal> itemPatrolOrgList = new ArrayList<>();
            PatrolDayTotal total = new PatrolDayTotal();
            total.setBusinessType(bt.getType());
            total.setFinishedRate(0);
            total.setDuration(0l);
            total.setMileage(0.0);
            total.setEventNum(0);
            total.setRealNum(0);
            total.setPatrolNum(0);
            total.setTotalNum(0);
            total.setUnPatrolNum(0);
            List<AnalysisOrgConf> analysisOrgConfList = new ArrayList<>();
            //当前业务类型的启用项目id list
            List<Long> enableItemIds = new ArrayList<>();
            if (enableItemMap != null && enableItemMap.containsKey(bt.getType())) {
                enableItemIds.addAll(enableItemMap.get(bt.getType()).stream().map(e -> e.getItemId()).collect(Collectors.toList()));
            }
            if (patrolOrgTotalMap.get(bt.getType()) != null) {
                itemPatrolOrgList.addAll(patrolOrgTotalMap.get(bt.getType()));
            }
            if (analysisConfMap != null && analysisConfMap.get(bt.getType()) != null) {
                analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
            }
            // River clean-type businesses: finish rate against the schedule, then item rows in
            // which each organization's items are the rivers it is scheduled for.
            if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.RIVER_APPLE_SNAIL) {
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs, eventMap, null);
                // maintMap.get cannot return null here, because maintenanceGroupByBt puts an entry
                // for every business type.
                maintMap.get(bt.getType()).forEach((k, v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> s.add(i.getRelateId()));
                    mItemMap.put(k, s);
                });
                if (!CollectionUtils.isEmpty(itemConfList)) {
                    itemConfList.stream().filter(e -> e.getBusinessType().equals(bt.getType()) && e.getType().equals(PatrolTypeEnum.RIVER.getType())).
                            collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())).forEach((k, v) -> {
                        itemConfMap.put(k, v.get(0));
                    });
                }
                // Organizations with a null type or the manager code are removed before item
                // statistics. Only river-type item configs are used, and river info lets each row
                // carry a river length.
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x ->x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.RIVER.getType(),
                        riverInfoMap, itemConfMap, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
            } else if (bt == PatrolBusinessType.PARK_CLEAN) {
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs, eventMap, null);
                maintMap.get(bt.getType()).forEach((k, v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> s.add(i.getRelateId()));
                    mItemMap.put(k, s);
                });
                if (!CollectionUtils.isEmpty(itemConfList)) {
                    itemConfList.stream().filter(e -> e.getBusinessType().equals(bt.getType()) && e.getType().equals(PatrolTypeEnum.PARK.getType())).
                            collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())).forEach((k, v) -> {
                        itemConfMap.put(k, v.get(0));
                    });
                }
                // Park clean items are parks. Compliance uses park-type item configs with the park
                // clean rule (duration only). No river info is passed, so no river length is set.
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.PARK_CLEAN.getType(),
                        null, itemConfMap, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
                //河道巡查类 不需要统计完成率
            } else if (bt == PatrolBusinessType.RIVER_PATROL || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL || bt == PatrolBusinessType.RIVER_APPLE_PATROL) {
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                // River patrol types get counts without a finish rate, but still get item rows
                // with river compliance, like the clean types.
                doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs, eventMap);
                maintMap.get(bt.getType()).forEach((k, v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> s.add(i.getRelateId()));
                    mItemMap.put(k, s);
                });
                if (!CollectionUtils.isEmpty(itemConfList)) {
                    itemConfList.stream().filter(e -> e.getBusinessType().equals(bt.getType()) && e.getType().equals(PatrolTypeEnum.RIVER.getType())).
                            collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())).forEach((k, v) -> {
                        itemConfMap.put(k, v.get(0));
                    });
                }
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x ->x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.RIVER.getType(),
                        riverInfoMap, itemConfMap, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
            } else if (bt == PatrolBusinessType.PARK_SUPERVISE || bt == PatrolBusinessType.RIVER_SUPERVISE || bt == PatrolBusinessType.RIVER_APPLE_SUPERVISE || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE) {
                // Supervise types get only a total and organization rows. There are no item rows
                // and no analysis records.
                doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs, eventMap);
            } else if (bt == PatrolBusinessType.PARK_PATROL) {
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs, eventMap);
                maintMap.get(bt.getType()).forEach((k, v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> s.add(i.getRelateId()));
                    mItemMap.put(k, s);
                });
                if (!CollectionUtils.isEmpty(itemConfList)) {
                    itemConfList.stream().filter(e -> e.getBusinessType().equals(bt.getType()) && e.getType().equals(PatrolTypeEnum.PARK.getType())).
                            collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())).forEach((k, v) -> {
                        itemConfMap.put(k, v.get(0));
                    });
                }
                // Park patrol items are judged on both duration and mileage through the
                // PARK_PATROL rule. Ensure and street lamp below reuse the same rule.
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.PARK_PATROL.getType(),
                        null, itemConfMap, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
            } else if (bt == PatrolBusinessType.PARK_ENSURE) {
                // Ensure counts patrols without a finish rate and, like the other park types,
                // excludes organizations with the manager code.
                doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap);
                if (!CollectionUtils.isEmpty(itemConfList)) {
                    itemConfList.stream().filter(e -> e.getBusinessType().equals(bt.getType()) && e.getType().equals(PatrolTypeEnum.PARK.getType())).
                            collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())).forEach((k, v) -> {
                        itemConfMap.put(k, v.get(0));
                    });
                }
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k, v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> s.add(i.getRelateId()));
                    mItemMap.put(k, s);
                });
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.PARK_PATROL.getType(),
                        null, itemConfMap, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
            } else if (bt == PatrolBusinessType.PARK_STREET_LAMP) {
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, null);
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k, v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> s.add(i.getRelateId()));
                    mItemMap.put(k, s);
                });
                if (!CollectionUtils.isEmpty(itemConfList)) {
                    itemConfList.stream().filter(e -> e.getBusinessType().equals(bt.getType()) && e.getType().equals(PatrolTypeEnum.PARK.getType())).
                            collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())).forEach((k, v) -> {
                        itemConfMap.put(k, v.get(0));
                    });
                }
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.PARK_PATROL.getType(),
                        null, itemConfMap, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
            } else if (bt == PatrolBusinessType.PUMP_GATE) {
                // 水闸水站
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, null);
                // Pump gate items are the scheduled stations themselves. With the POINT rule and
                // no item config map, compliance rests only on the organization config's maintain
                // number.
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k, v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> s.add(i.getRelateId()));
                    mItemMap.put(k, s);
                });
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),
                        null, null, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
            } else if (bt == PatrolBusinessType.RIVER_FACILITY) {
                // 河道设施
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, waterFacilities.stream().filter(e -> e.getRiverId() != null).collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, WaterPurificationFacilityInfoDTO::getRiverId)));
                // Each organization's scheduled rivers are expanded into the facility ids on them.
                // For example, scheduled river R1 with facilities F1 and F2 gives that
                // organization the items F1 and F2. Rivers without facilities add nothing.
                Map<Long, List<WaterPurificationFacilityInfoDTO>> fM = waterFacilities.stream().filter(e -> e.getRiverId() != null).collect(Collectors.groupingBy(WaterPurificationFacilityInfoDTO::getRiverId));
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> {
                        if (fM != null && fM.get(i.getRelateId()) != null) {
                            s.addAll(fM.get(i.getRelateId()).stream().map(e -> e.getId()).collect(Collectors.toSet()));
                        }
                    });
                    mItemMap.put(k, s);
                });
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),
                        null, null, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
            } else if (bt == PatrolBusinessType.PARK_BRIDGE) {
                // 桥梁
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, bridges.stream().filter(e -> e.getParkId() != null).collect(Collectors.toMap(BridgeDetailDTO::getId, BridgeDetailDTO::getParkId)));
                // Same expansion for bridges: scheduled parks become the ids of the bridges in
                // them, and the bridge to park map drives the park-level finish rate.
                Map<Long, List<BridgeDetailDTO>> fM = bridges.stream().filter(e -> e.getParkId() != null).collect(Collectors.groupingBy(BridgeDetailDTO::getParkId));
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> {
                        if (fM != null && fM.get(i.getRelateId()) != null) {
                            s.addAll(fM.get(i.getRelateId()).stream().map(e -> e.getId()).collect(Collectors.toSet()));
                        }
                    });
                    mItemMap.put(k, s);
                });
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),
                        null, null, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
            } else if (bt == PatrolBusinessType.PARK_BUILDINGS) {
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, buildings.stream().filter(e -> e.getParkId() != null).collect(Collectors.toMap(BuildingsInfoDTO::getId, BuildingsInfoDTO::getParkId)));
                // Same expansion for buildings: scheduled parks become the ids of the buildings in
                // them.
                Map<Long, List<BuildingsInfoDTO>> fM = buildings.stream().filter(e -> e.getParkId() != null).collect(Collectors.groupingBy(BuildingsInfoDTO::getParkId));
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> {
                        if (fM != null && fM.get(i.getRelateId()) != null) {
                            s.addAll(fM.get(i.getRelateId()).stream().map(e -> e.getId()).collect(Collectors.toSet()));
                        }
                    });
                    mItemMap.put(k, s);
                });
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x -> x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),
                        null, null, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemIds);
            }else if (bt == PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL) {
                // The sewage hoisting shaft type gets no totals or organization rows, only item
                // rows for the shafts scheduled for each organization.
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> s.add(i.getRelateId()));
                    mItemMap.put(k, s);
                });
                if (analysisConfMap != null && analysisConfMap.get(bt.getType()) != null) {
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }
                // With null confMap, monthMap and history, every shaft falls into the
                // not-configured branch. Rows and analysis records are built, but no compliance is
                // judged and no finish state is set.
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x ->x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, null, mItemMap, ComplianceRateEnum.SEWAGE_HOIST_SHAFT.getType(),
                        null, null, analysisOrgConfList, null, analysisOrgItemConfList, time, null, enableItemIds);
            } else if (bt == PatrolBusinessType.PIPE_NETWORK_PATROL) {
                // Shafts are grouped by pipe network id, and a shaft with no network id makes
                // groupingBy throw. Each organization's scheduled networks expand to their shaft
                // ids.
                Map<Long, List<SewageShaftDetail>> fM = (ser.getRet() == null ? new ArrayList<SewageShaftDetail>() : ser.getRet()).stream().collect(Collectors.groupingBy(SewageShaftDetail::getPipeNetworkId));
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                List<Long> enableItemList = new ArrayList<>();
                maintMap.get(bt.getType()).forEach((k,v) -> {
                    Set<Long> s = new HashSet<>();
                    v.forEach(i -> {
                        if (fM != null && fM.get(i.getRelateId()) != null) {
                            s.addAll(fM.get(i.getRelateId()).stream().map(e -> e.getId()).collect(Collectors.toSet()));
                            // The enable config for this type lists network ids. Here they are
                            // turned into shaft ids, so a shaft counts as enabled when its network
                            // is.
                            if(enableItemIds.size() > 0 && enableItemIds.contains(i.getRelateId())){
                                enableItemList.addAll(fM.get(i.getRelateId()).stream().map(e -> e.getId()).collect(Collectors.toList()));
                            }
                        }
                    });
                    mItemMap.put(k, s);
                });
                if (analysisConfMap != null && analysisConfMap.get(bt.getType()) != null) {
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }
                doOrgItemStatistics(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream().filter(x ->x.getType()!=null &&
                        !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),
                        null, null, analysisOrgConfList, monthMap, analysisOrgItemConfList, time, itemPatrolOrgList, enableItemList);
            }
        }
        // Totals, organization rows and item totals are stamped with the day here.
        // Organization-item rows already got dataTime inside doOrgItemStatistics.
        String dataTime = time.format(df);
        if (!totalData.isEmpty()) {
            totalData.forEach(x -> x.setDataTime(dataTime));
        }
        if (!orgData.isEmpty()) {
            orgData.forEach(x -> x.setDataTime(dataTime));
        }
        if (!itemTotalData.isEmpty()) {
            itemTotalData.forEach(x -> x.setDataTime(dataTime));
        }
        PmmsStatistic res = new PmmsStatistic();
        res.setOrgData(orgData);
        res.setTotalData(totalData);
        res.setItemOrgData(itemOrgData);
        res.setItemTotalData(itemTotalData);
        res.setAnalysisOrgConfList(analysisOrgItemConfList);
        return res;
    }

    /**
     * Appends one row per organization assigned to bt and one type total, measured against the
     * schedule. totalNum is the number of distinct scheduled relate ids, and realNum the number of
     * distinct patrolled ids (mapped through change when given). The finish rate is their
     * truncated percentage, and the scheduled ids not patrolled are listed. The caller creates
     * total with zeroed fields, and this method fills it in and adds it to totalData.
     */
    private void doRateStastic(List<PatrolDayTotal> totalData, List<PatrolOrgDayTotal> orgData, PatrolDayTotal total, Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> maintMap, PatrolBusinessType bt, Map<Integer, List<Patrol>> patrolMap, List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap, Map<Long, Long> change) {
        // 排班项目
        Map<Long, List<MaintenanceInfoResponse>> mas = new HashMap<>();
        if (maintMap.containsKey(bt.getType())) {
            mas.putAll(maintMap.get(bt.getType()));
        }
        //巡检
        List<Patrol> ps = new ArrayList<>();
        if (patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        List<Long> itemId = new ArrayList<>();
        List<Long> npId = new ArrayList<>();
        // Sums are kept in one-element arrays because the forEach lambda below can only change
        // effectively final locals through their contents.
        int[] eventNum = {0};
        long[] duration = {0l};
        int[] patrolNum = {0};
        double[] mileage = {0.0};
        //机构
        orgfilter(bt.getType(), orgs).forEach(o -> {
            //排班信息
            PatrolOrgDayTotal org = new PatrolOrgDayTotal();
            org.setBusinessType(bt.getType());
            org.setFinishedRate(0);
            org.setDuration(0l);
            org.setMileage(0.0);
            org.setEventNum(0);
            org.setRealNum(0);
            org.setPatrolNum(0);
            org.setTotalNum(0);
            org.setOrgID(o.getOrgId());
            org.setUnPatrolNum(0);
            List<Long> ids = new ArrayList<>();
            if (mas.containsKey(o.getOrgId())) {
                // totalNum for the organization is the number of distinct scheduled relate ids.
                // They are also collected for the type total, where duplicates across
                // organizations collapse.
                ids.addAll(mas.get(o.getOrgId()).stream().map(MaintenanceInfoResponse::getRelateId).distinct().collect(Collectors.toList()));
                ids=ids.stream().distinct().collect(Collectors.toList());
                org.setTotalNum(ids.size());
                itemId.addAll(ids);
            }
            List<Patrol> ops = ps.stream().filter(p -> p.getOrgId().equals(o.getOrgId())).collect(Collectors.toList());
            // patrolNum counts every patrol of the organization, while mileage and duration below
            // only count on-duty patrols. Events are counted for every patrol.
            org.setPatrolNum(ops.size());
            patrolNum[0] += ops.size();
            for (Patrol p : ops) {
                if (p.getIsDuty() == 1) { // 是否当班
                    org.setMileage(org.getMileage() + (p.getMileage() != null ? p.getMileage() : 0.0));
                    org.setDuration(org.getDuration() + (p.getDuration() != null ? p.getDuration() : 0));
                }
                if (eventMap.containsKey(p.getId())) {
                    org.setEventNum(org.getEventNum() + eventMap.get(p.getId()).size());
                }
            }
            eventNum[0] += org.getEventNum();
            mileage[0] += org.getMileage();
            duration[0] += org.getDuration();
            // With no change map, patrolled item ids are compared straight with scheduled ids.
            // realNum counts every distinct patrolled item, scheduled or not.
            List<Long> yids = ops.stream().map(Patrol::getItemId).distinct().collect(Collectors.toList());
            List<Long> fyids = new ArrayList<>();
            // A change map sends a point item to its parent. A patrolled item counts only if its
            // parent is scheduled for this organization, and then it counts the parent. For
            // example, with R1 and R2 scheduled and facilities F1 and F2 on R1 and F3 on R9, fyids
            // is [R1], realNum 1 and the rate 50.
            if (change != null && !change.isEmpty()) {
                for (Long i : yids) {
                    if (change.containsKey(i) && ids.contains(change.get(i))) {
                        fyids.add(change.get(i));
                    }
                }
            } else {
                fyids = yids;
            }
            fyids = fyids.stream().distinct().collect(Collectors.toList());
            Set<Long> set1 = new HashSet<>(fyids);
            org.setRealNum(set1.size());
            npId.addAll(fyids);
            // The rate is truncated, not rounded: 3 of 4 gives 75, and 2 of 3 gives 66. A zero
            // totalNum keeps the preset 0 and never reaches the division.
            if (org.getTotalNum() != 0) {
                org.setFinishedRate((int) ((org.getRealNum() * 1.0 / org.getTotalNum()) * 100));
            }
            // The unpatrolled list holds the scheduled ids that do not appear among the patrolled
            // ones.
            List<Long> un1 = new ArrayList<>();
            for (Long itd1 : ids) {
                if (!set1.contains(itd1)) {
                    un1.add(itd1);
                }
            }
            org.setUnPatrolItem(un1);
            org.setUnPatrolNum(un1.size());
            orgData.add(org);
        });
        total.setEventNum(eventNum[0]);
        total.setMileage(mileage[0]);
        total.setDuration(duration[0]);
        total.setPatrolNum(patrolNum[0]);
        // The type total uses distinct ids across all organizations, so an item scheduled or
        // patrolled by two organizations counts once in totalNum and realNum.
        Set<Long> set = new HashSet<>(npId);
        List<Long> un = new ArrayList<>();
        Set<Long> set2 = new HashSet<>(itemId);
        for (Long itd : set2) {
            if (!set.contains(itd)) {
                un.add(itd);
            }
        }
        total.setTotalNum(set2.size());
        total.setRealNum(set.size());
        total.setUnPatrolNum(un.size());
        total.setUnPatrolItem(un);
        if (total.getTotalNum() != 0) {
            total.setFinishedRate((int) ((total.getRealNum() * 1.0 / total.getTotalNum()) * 100));
        }
        totalData.add(total);
    }

    /**
     * Same as doRateStastic without schedules. Each organization row and the total get patrol,
     * event, mileage and duration sums, and realNum is the number of distinct patrolled items.
     * totalNum, finishedRate and the unpatrolled fields keep the zeros set by the caller.
     */
    private void doNoRateStastic(List<PatrolDayTotal> totalData, List<PatrolOrgDayTotal> orgData, PatrolDayTotal total, PatrolBusinessType bt, Map<Integer, List<Patrol>> patrolMap, List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap) {
        //巡检
        List<Patrol> ps = new ArrayList<>();
        if (patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        List<Long> npId = new ArrayList<>();
        int[] eventNum = {0};
        long[] duration = {0l};
        int[] patrolNum = {0};
        double[] mileage = {0.0};
        //机构
        orgfilter(bt.getType(), orgs).forEach(o -> {
            PatrolOrgDayTotal org = new PatrolOrgDayTotal();
            org.setBusinessType(bt.getType());
            org.setFinishedRate(0);
            org.setDuration(0l);
            org.setMileage(0.0);
            org.setEventNum(0);
            org.setRealNum(0);
            org.setPatrolNum(0);
            org.setTotalNum(0);
            org.setOrgID(o.getOrgId());
            org.setUnPatrolNum(0);
            //巡检路线
            List<Patrol> ops = ps.stream().filter(p -> p.getOrgId().equals(o.getOrgId())).collect(Collectors.toList());
            org.setPatrolNum(ops.size());
            patrolNum[0] += ops.size();
            for (Patrol p : ops) {
                if (p.getIsDuty() == 1) { // 是否当班
                    org.setMileage(org.getMileage() + (p.getMileage() != null ? p.getMileage() : 0.0));
                    org.setDuration(org.getDuration() + (p.getDuration() != null ? p.getDuration() : 0));
                }
                if (eventMap.containsKey(p.getId())) {
                    org.setEventNum(org.getEventNum() + eventMap.get(p.getId()).size());
                }
            }
            eventNum[0] += org.getEventNum();
            mileage[0] += org.getMileage();
            duration[0] += org.getDuration();
            List<Long> yids = ops.stream().map(Patrol::getItemId).distinct().collect(Collectors.toList());
            // realNum is the number of distinct patrolled item ids for the organization. The total
            // below takes the distinct ids across all organizations.
            org.setRealNum(yids.size());
            npId.addAll(yids);
            orgData.add(org);
        });
        total.setEventNum(eventNum[0]);
        total.setMileage(mileage[0]);
        total.setDuration(duration[0]);
        total.setPatrolNum(patrolNum[0]);
        Set<Long> set = new HashSet<>(npId);
        total.setRealNum(set.size());
        totalData.add(total);
    }

    /**
     * For each organization assigned to bt and each item in its schedule set (mtMap), builds one
     * day row and updates or creates the month's analysis record for that organization and item.
     * Only enabled items aggregate patrol figures. A daily config of the organization is checked
     * first, then a monthly one. The rateSign rule picks point, river, park clean or park patrol
     * compliance. Rows go to orgData, records to saveUpdConfList, and per-item sums across
     * organizations to totalData.
     */
    private void doOrgItemStatistics(List<ItemPatrolTotal> totalData, List<ItemPatrolOrgTotal> orgData, PatrolBusinessType bt,
                                     Map<Integer, List<Patrol>> patrolMap, List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap, Map<String, AssessmentConf> confMap,
                                     Map<Long, Set<Long>> mtMap, int rateSign, Map<Long, RiverInfoDTO> riverInfoMap, Map<String, ItemAssessmentConf> itemConfMap,
                                     List<AnalysisOrgConf> analysisOrgConfList, Map<String, AssessmentConf> monthMap, List<AnalysisOrgConf> saveUpdConfList,
                                     LocalDateTime time, List<ItemPatrolOrgTotal> itemPatrolOrgList, List<Long> enableItemIds) {
        List<Patrol> ps = new ArrayList<>();
        if (patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        List<ItemPatrolOrgTotal> od = new ArrayList<>();
        Map<String, List<AnalysisOrgConf>> analysisOrgConfMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(analysisOrgConfList)) {
            // Existing records are keyed orgId_itemId without the business type, because the
            // caller already passes only this type's records.
            analysisOrgConfMap.putAll(analysisOrgConfList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getItemId())));
        }
        //统计
        orgfilter(bt.getType(), orgs).forEach(o -> {
            Map<Long, List<Patrol>> opsMap = ps.stream().filter(p -> p.getOrgId().equals(o.getOrgId())).collect(Collectors.groupingBy(Patrol::getItemId));
            // Rows are built only for scheduled items. An organization with patrols but no
            // scheduled items produces no item rows, and patrols on unscheduled items are not
            // counted here.
            if (mtMap != null && !CollectionUtils.isEmpty(mtMap.get(o.getOrgId()))) {
                mtMap.get(o.getOrgId()).forEach(item -> {
                    boolean ifJudageSection = false;
                    AnalysisOrgConf orgConf = new AnalysisOrgConf();
                    ItemPatrolOrgTotal org1 = new ItemPatrolOrgTotal();
                    Boolean ifFinish = true; // 当天是否完成
                    org1.setBusinessType(bt.getType());
                    org1.setItemId(item);
                    org1.setOrgId(o.getOrgId());
                    org1.setEventNum(0);
                    org1.setPatrolNum(0);
                    org1.setCreateTime(LocalDateTime.now());
                    org1.setMileage(0.0);
                    org1.setDuration(0l);
                    org1.setDataTime(df.format(time));
                    // An existing record of the month is reused and changed in place, with
                    // updateTime refreshed. Otherwise a new record is keyed by item, type,
                    // organization and the zero-padded year-month.
                    if (analysisOrgConfMap != null && analysisOrgConfMap.get(o.getOrgId() + "_" + item) != null) {
                        orgConf = analysisOrgConfMap.get(o.getOrgId() + "_" + item).get(0);
                        orgConf.setUpdateTime(LocalDateTime.now());
                    } else {
                        orgConf.setItemId(item);
                        orgConf.setBusinessType(bt.getType());
                        orgConf.setOrgId(o.getOrgId());
                        orgConf.setDataMonth(time.getYear() + "-" + String.format("%02d", time.getMonthValue()));
                    }
                    // 在启用配置中的服务对象设置为启用
                    if (!CollectionUtils.isEmpty(enableItemIds) && enableItemIds.contains(item)) {
                        org1.setIsEnable(1);
                        orgConf.setIsEnable(1);
                    } else {
                        org1.setIsEnable(0);
                        // 不是一号默认是启用的
                        if (orgConf.getIsEnable() == null && time.getDayOfMonth() != 1) {
                            orgConf.setIsEnable(1);
                        } else if (orgConf.getIsEnable() == null && time.getDayOfMonth() == 1) {
                            orgConf.setIsEnable(0);
                        } else if (orgConf.getIsEnable() != null && orgConf.getIsEnable() == 0) {
                            orgConf.setIsEnable(0);
                        }
                    }
                    orgConf.setOrgName(o.getName());
                    orgConf.setCompanyName(o.getCompanyName());
                    // 兼容原始河道寻点无河道长数据 长度取自基础信息河宽 单位 米
                    if (riverInfoMap != null && riverInfoMap.get(item) != null && riverInfoMap.get(item).getRiverWidth() != null) {
                        org1.setRiverLength(riverInfoMap.get(item).getRiverWidth() / 1000);
                    }
                    // 非点位、吊装井、夜修类型 分上下半场统计
                    if (rateSign != ComplianceRateEnum.POINT.getType() &&
                            !bt.getType().equals(ComplianceRateEnum.SEWAGE_HOIST_SHAFT.getType())
                            && !bt.getType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) &&
                            !bt.getType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())) {
                        ifJudageSection = true;
                        org1.setFirstSectionDuration(0l);
                        org1.setFirstSectionMileage(0.0);
                        org1.setSecondSectionDuration(0l);
                        org1.setSecondSectionMileage(0.0);
                    }
                    // 当天有巡检数据
                    if (opsMap != null && opsMap.get(item) != null) {
                        // Events are counted for every patrol of the item, whether or not the item
                        // is enabled.
                        opsMap.get(item).forEach(p -> {
                            if (eventMap.containsKey(p.getId())) {
                                org1.setEventNum(org1.getEventNum() + eventMap.get(p.getId()).size());
                            }
                        });
                        // A disabled item keeps zero patrols, mileage and duration for the day,
                        // and its month record receives nothing.
                        if (org1.getIsEnable() == 1) {
                            if (ifJudageSection) {
                                setSectionDate(org1, bt.getType(), opsMap.get(item));
                            } else {
                                // Only on-duty patrols are counted, along with their non-null
                                // mileage and duration.
                                org1.setPatrolNum((int) opsMap.get(item).stream().filter(e -> (e.getIsDuty() == 1)).count());
                                org1.setMileage(opsMap.get(item).stream().filter(e -> e.getMileage() != null && e.getIsDuty() == 1).mapToDouble(Patrol::getMileage).sum());
                                org1.setDuration(opsMap.get(item).stream().filter(e -> e.getDuration() != null && e.getIsDuty() == 1).mapToLong(Patrol::getDuration).sum());
                            }
                            // 统计分析历史数据巡检时长 巡检里程 巡检次数
                            orgConf.setPatrolDuration(orgConf.getPatrolDuration() == null ? org1.getDuration() : orgConf.getPatrolDuration() + org1.getDuration());
                            orgConf.setPatrolMileage(orgConf.getPatrolMileage() == null ? org1.getMileage() : orgConf.getPatrolMileage() + org1.getMileage());
                            orgConf.setPatrolNum(orgConf.getPatrolNum() == null ? org1.getPatrolNum() : orgConf.getPatrolNum() + org1.getPatrolNum());

                        }
                        // The row type is taken from the item's first patrol. Rows with no patrols
                        // that day keep a null type.
                        org1.setType(opsMap.get(item).get(0).getType());
                    }
                    Integer confSpan;
                    // A daily config of the organization takes precedence. monthMap is only
                    // consulted when confMap has no entry for businessType_orgId.
                    if (confMap != null && confMap.get(bt.getType() + "_" + o.getOrgId()) != null) {
                        AssessmentConf conf = confMap.get(bt.getType() + "_" + o.getOrgId());
                        // 按日配置的了
                        orgConf.setSpan(AssessmentConfSpanEnum.DAY.getType());
                        confSpan = AssessmentConfSpanEnum.DAY.getType();
                        orgConf.setIsConf(0);
                        // Point rule: finishing needs the full maintain number, while compliance
                        // needs only the rate-scaled share. With maintainNum 4 and rate 75,
                        // shouldNum is 3, so 3 patrols are compliant but not finished.
                        if (rateSign == ComplianceRateEnum.POINT.getType()) {
                            if (org1.getPatrolNum() < conf.getMaintainNum()) {
                                ifFinish = false;
                            }
                            orgConf.setIsConf(1);
                            org1.setComplianceRate(conf.getAttainmentRate().doubleValue());
                            org1.setDailyNum(conf.getMaintainNum());
                            double shouldNum = conf.getMaintainNum().doubleValue() * (conf.getAttainmentRate().doubleValue() / 100);
                            if (shouldNum > org1.getPatrolNum().doubleValue()) {
                                org1.setIsCompliance(0);
                            } else {
                                org1.setIsCompliance(1);
                            }
                        } else if (rateSign == ComplianceRateEnum.RIVER.getType()) {
                            // River rule: applies only when the item config and a river length are
                            // present. Required mileage is maintainNum times length times rate
                            // over 100, for example 2 × 1.2 × 0.9 = 2.16. Falling short makes the
                            // row non-compliant and unfinished.
                            if (itemConfMap.get(bt.getType() + "_" + item) != null &&
                                    itemConfMap.get(bt.getType() + "_" + item).getMaintainNum() != null &&
                                    itemConfMap.get(bt.getType() + "_" + item).getAttainmentRate() != null &&
                                    org1.getMileage() != null && org1.getRiverLength() != null
                            ) {
                                org1.setDailyNum(itemConfMap.get(bt.getType() + "_" + item).getMaintainNum());
                                org1.setComplianceRate(itemConfMap.get(bt.getType() + "_" + item).getAttainmentRate().doubleValue());
                                orgConf.setIsConf(1);
                                double shouldMileage = itemConfMap.get(bt.getType() + "_" + item).getMaintainNum().doubleValue() *
                                        org1.getRiverLength() * (org1.getComplianceRate() / 100);
                                if (shouldMileage > org1.getMileage()) {
                                    ifFinish = false;
                                    org1.setIsCompliance(0);
                                } else {
                                    org1.setIsCompliance(1);
                                }
                            }
                        } else if (rateSign == ComplianceRateEnum.PARK_CLEAN.getType()) {
                            // Park clean rule: compliance uses the rate-scaled duration, and
                            // finishing uses the full day duration. With dayDuration 100 and rate
                            // 80, a duration of 90 is compliant but unfinished. Without an item
                            // config, isConf stays 0.
                            if (itemConfMap.get(bt.getType() + "_" + item) != null && itemConfMap.get(bt.getType() + "_" + item).getDayDuration() != null) {
                                double duration = itemConfMap.get(bt.getType() + "_" + item).getDayDuration() * (conf.getAttainmentRate().intValue() / 100.0);
                                org1.setIsCompliance(org1.getDuration() >= duration ? 1 : 0);
                                org1.setDailyDuration(itemConfMap.get(bt.getType() + "_" + item).getDayDuration());
                                if (org1.getDuration() < itemConfMap.get(bt.getType() + "_" + item).getDayDuration()) {
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }
                            org1.setComplianceRate(conf.getAttainmentRate().doubleValue());
                            org1.setDailyNum(conf.getMaintainNum());
                        } else if (rateSign == ComplianceRateEnum.PARK_PATROL.getType()) {
                            // 公园巡检要看时长和里程
                            if (itemConfMap.get(bt.getType() + "_" + item) != null &&
                                    itemConfMap.get(bt.getType() + "_" + item).getDayDuration() != null &&
                                    itemConfMap.get(bt.getType() + "_" + item).getDayMileage() != null) {
                                // Park patrol rule: both scaled thresholds must be met for
                                // compliance, and both full day targets for finishing. Shortfall
                                // on either one fails the check.
                                double duration = itemConfMap.get(bt.getType() + "_" + item).getDayDuration() *
                                        (conf.getAttainmentRate().intValue() / 100.0);
                                double mileage = itemConfMap.get(bt.getType() + "_" + item).getDayMileage() *
                                        (conf.getAttainmentRate().intValue() / 100.0);
                                org1.setIsCompliance(org1.getDuration() >= duration && org1.getMileage() >= mileage ? 1 : 0);
                                org1.setDailyDuration(itemConfMap.get(bt.getType() + "_" + item).getDayDuration());
                                org1.setDailyMileage(itemConfMap.get(bt.getType() + "_" + item).getDayMileage());
                                if (org1.getMileage() < itemConfMap.get(bt.getType() + "_" + item).getDayMileage() ||
                                        org1.getDuration() < itemConfMap.get(bt.getType() + "_" + item).getDayDuration()) {
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }
                            org1.setComplianceRate(conf.getAttainmentRate().doubleValue());
                            org1.setDailyNum(conf.getMaintainNum());
                        }
                    } else if (monthMap != null && monthMap.get(bt.getType() + "_" + o.getOrgId()) != null) {
                        orgConf.setSpan(AssessmentConfSpanEnum.MONTH.getType());
                        confSpan = AssessmentConfSpanEnum.MONTH.getType();
                        orgConf.setIsConf(0);
                        // 本月服务对象之前的数据
                        List<ItemPatrolOrgTotal> dataList = itemPatrolOrgList.stream().filter(e -> e.getBusinessType().equals(bt.getType())
                                && e.getOrgId().equals(o.getOrgId()) && e.getItemId().equals(item)).collect(Collectors.toList());
                        // Monthly point rule: this month's earlier day rows plus today are
                        // compared with the monthly config's maintain number. For example 20
                        // earlier plus 2 today makes 22, which is below 30, so the item is not
                        // finished. No compliance flag is set on monthly checks.
                        if (rateSign == ComplianceRateEnum.POINT.getType()) {
                            int pNumSum = org1.getPatrolNum();
                            if (!CollectionUtils.isEmpty(dataList)) {
                                pNumSum = pNumSum + dataList.stream().filter(e -> e.getPatrolNum() != null).mapToInt(
                                        ItemPatrolTotal::getPatrolNum).sum();
                            }
                            if (pNumSum < monthMap.get(bt.getType() + "_" + o.getOrgId()).getMaintainNum()) {
                                ifFinish = false;
                            }
                            orgConf.setIsConf(1);
                        } else if (rateSign == ComplianceRateEnum.RIVER.getType()) {
                            if (itemConfMap.get(bt.getType() + "_" + item) != null &&
                                    itemConfMap.get(bt.getType() + "_" + item).getMonthMaintainNum() != null &&
                                    itemConfMap.get(bt.getType() + "_" + item).getMonthAttainmentRate() != null &&
                                    org1.getMileage() != null && org1.getRiverLength() != null
                            ) {
                                // Monthly river rule: earlier mileage plus today's mileage must
                                // reach monthMaintainNum times river length times the monthly rate
                                // over 100.
                                double milSum = org1.getMileage();
                                if (!CollectionUtils.isEmpty(dataList)) {
                                    milSum = milSum + dataList.stream().filter(e -> e.getMileage() != null).mapToDouble(
                                            ItemPatrolTotal::getMileage).sum();
                                }
                                double shouldPatrolNum = itemConfMap.get(bt.getType() + "_" + item).getMonthMaintainNum() *
                                        org1.getRiverLength() * (itemConfMap.get(bt.getType() + "_" + item).getMonthAttainmentRate().doubleValue() / 100.0);
                                if (milSum < shouldPatrolNum) {
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }
                        } else if (rateSign == ComplianceRateEnum.PARK_CLEAN.getType()) {
                            if (itemConfMap.get(bt.getType() + "_" + item) != null &&
                                    itemConfMap.get(bt.getType() + "_" + item).getMonthDuration() != null) {
                                // Monthly park clean rule: earlier duration plus today's duration
                                // must reach the item's full monthly duration, with no rate
                                // scaling.
                                long durationSum = org1.getDuration();
                                if (!CollectionUtils.isEmpty(dataList)) {
                                    durationSum = durationSum + dataList.stream().filter(e -> e.getDuration() != null).mapToLong(
                                            ItemPatrolTotal::getDuration).sum();
                                }
                                if (durationSum < itemConfMap.get(bt.getType() + "_" + item).getMonthDuration()) {
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }
                        } else if (rateSign == ComplianceRateEnum.PARK_PATROL.getType()
                                && itemConfMap.get(bt.getType() + "_" + item) != null &&
                                itemConfMap.get(bt.getType() + "_" + item).getMonthDuration() != null &&
                                itemConfMap.get(bt.getType() + "_" + item).getMonthMileage() != null
                        ) {
                            // Monthly park patrol rule: accumulated mileage and duration must each
                            // reach their full monthly targets.
                            double mileageSum = org1.getMileage();
                            long durationSum = org1.getDuration();
                            if (!CollectionUtils.isEmpty(dataList)) {
                                durationSum = durationSum + dataList.stream().filter(e -> e.getDuration() != null).mapToLong(
                                        ItemPatrolTotal::getDuration).sum();
                                mileageSum = mileageSum + dataList.stream().filter(e -> e.getMileage() != null).mapToDouble(
                                        ItemPatrolTotal::getMileage).sum();
                            }
                            if (mileageSum < itemConfMap.get(bt.getType() + "_" + item).getMonthMileage() ||
                                    durationSum < itemConfMap.get(bt.getType() + "_" + item).getMonthDuration()) {
                                ifFinish = false;
                            }
                            orgConf.setIsConf(1);
                        }
                    } else {
                        // Without either config the record is marked not configured, isConf 0, and
                        // its finish state is left untouched.
                        confSpan = AssessmentConfSpanEnum.NOT_CONFIGURED.getType();
                        orgConf.setSpan(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                        orgConf.setIsConf(0);
                    }
                    // The finish state changes only when a config applied and an item rule set
                    // isConf to 1.
                    if (confSpan != AssessmentConfSpanEnum.NOT_CONFIGURED.getType() && orgConf.getIsConf() == 1) {
                        if (orgConf.getId() != null) {
                            // Existing record under a daily config: an enabled unfinished day sets
                            // isFinished 0 and adds one to unfinishedDay. A finished day only
                            // fills a record with no state yet, so a 0 from an earlier day stays
                            // for the month.
                            if (confSpan == AssessmentConfSpanEnum.DAY.getType()) {
                                if (org1.getIsEnable() == 1) {
                                    if (!ifFinish) {
                                        orgConf.setIsFinished(0);
                                        orgConf.setUnfinishedDay(orgConf.getUnfinishedDay() == null ? 1 : orgConf.getUnfinishedDay() + 1);
                                    } else {
                                        if (orgConf.getIsFinished() == null) {
                                            orgConf.setIsFinished(1);
                                            orgConf.setUnfinishedDay(0);
                                        }
                                    }
                                }
                            } else {
                                // Existing record under a monthly config: it only moves to
                                // finished once the accumulated figures reach the target. It is
                                // never set back to 0 here.
                                if (ifFinish) {
                                    orgConf.setIsFinished(1);
                                }
                            }
                        } else {
                            // New record: it starts unfinished with one unfinished day only when
                            // the day failed and the item is enabled. Otherwise it starts finished
                            // with zero unfinished days.
                            if (confSpan == AssessmentConfSpanEnum.DAY.getType()) {
                                if (!ifFinish) {
                                    if (org1.getIsEnable() == 1) {
                                        orgConf.setIsFinished(0);
                                        orgConf.setUnfinishedDay(1);
                                    } else {
                                        orgConf.setIsFinished(1);
                                        orgConf.setUnfinishedDay(0);
                                    }
                                } else {
                                    orgConf.setIsFinished(1);
                                    orgConf.setUnfinishedDay(0);
                                }
                            } else {
                                // New record under a monthly config: it is unfinished only if the
                                // target is not yet met and the item is enabled. A disabled item
                                // counts as finished.
                                if (ifFinish) {
                                    orgConf.setIsFinished(1);
                                } else {
                                    if (org1.getIsEnable() == 1) {
                                        orgConf.setIsFinished(0);
                                    } else {
                                        orgConf.setIsFinished(1);
                                    }
                                }
                            }
                        }
                    }
                    saveUpdConfList.add(orgConf);
                    od.add(org1);
                    orgData.add(org1);
                });
            }
        });
        //本业务不同机构同项目合并
        Map<Long, List<ItemPatrolOrgTotal>> map = od.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId));
        // Merges the rows of one item across organizations into a single item total for the
        // business type, summing events and patrols and taking the first row's type.
        map.forEach((k, v) -> {
            ItemPatrolTotal total = new ItemPatrolTotal();
            total.setBusinessType(bt.getType());
            total.setItemId(k);
            total.setEventNum(0);
            total.setType(v.get(0).getType());
            total.setEventNum(v.stream().mapToInt(ItemPatrolTotal::getEventNum).sum());
            total.setPatrolNum(v.stream().mapToInt(ItemPatrolTotal::getPatrolNum).sum());
            totalData.add(total);
        });
    }

    /**
     * Builds one organization-item row for each item an organization patrolled that day. patrolNum
     * counts all of the item's patrols without the on-duty filter. It then merges the rows per
     * item into item totals, without schedules, configs or compliance.
     */
    @Deprecated
    private void doItemStastic(List<ItemPatrolTotal> totalData, List<ItemPatrolOrgTotal> orgData, PatrolBusinessType bt, Map<Integer, List<Patrol>> patrolMap, List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap, Map<Integer, Map<Long, AssessmentConf>> confMap) {
        List<Patrol> ps = new ArrayList<>();
        if (patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        List<ItemPatrolOrgTotal> od = new ArrayList<>();
        //统计
        orgfilter(bt.getType(), orgs).forEach(o -> {
            Map<Long, List<Patrol>> opsMap = ps.stream().filter(p -> p.getOrgId().equals(o.getOrgId())).collect(Collectors.groupingBy(Patrol::getItemId));
            //每处巡检信息
            opsMap.forEach((k, v) -> {
                ItemPatrolOrgTotal org = new ItemPatrolOrgTotal();
                org.setBusinessType(bt.getType());
                org.setItemId(k);
                org.setOrgId(o.getOrgId());
                org.setEventNum(0);
                org.setPatrolNum(0);
                for (Patrol p : v) {
                    if (eventMap.containsKey(p.getId())) {
                        org.setEventNum(org.getEventNum() + eventMap.get(p.getId()).size());
                    }
                }
                org.setPatrolNum(v.size());
                org.setType(v.get(0).getType());
                od.add(org);
                orgData.add(org);
            });
        });
        //本业务不同机构同项目合并
        Map<Long, List<ItemPatrolOrgTotal>> map = od.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId));
        map.forEach((k, v) -> {
            ItemPatrolTotal total = new ItemPatrolTotal();
            total.setBusinessType(bt.getType());
            total.setItemId(k);
            total.setEventNum(0);
            total.setType(v.get(0).getType());
            total.setEventNum(v.stream().mapToInt(ItemPatrolTotal::getEventNum).sum());
            total.setPatrolNum(v.stream().mapToInt(ItemPatrolTotal::getPatrolNum).sum());
            totalData.add(total);
        });
    }

    /**
     * For each organization of bt, checks every river in riverInfoMap and keeps those scheduled
     * for the organization. Each gets a row with patrol and event counts, the patrol config's rate
     * and daily number, summed mileage and duration (only when a config exists), the river width
     * as its length, and a compliance flag from calPatrolCompliance.
     */
    @Deprecated
    private void doItemStasticWithCompliance(List<ItemPatrolOrgTotal> itemData, PatrolBusinessType bt, Map<Integer, List<Patrol>> patrolMap, List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap,
                                             Map<Long, List<PatrolConfig>> orgIdConfigMap,
                                             Map<Long, RiverInfoDTO> riverInfoMap,
                                             Map<Long, List<MaintenanceInfoResponse>> mtMap) {
        //巡检
        List<Patrol> ps = new ArrayList<>();
        if (patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        // A null config map is replaced by an empty one, so organizations without configs just get
        // no rate or daily number.
        Map<Long, List<PatrolConfig>> finalOrgIdConfigMap = orgIdConfigMap == null ? new HashMap<>() : orgIdConfigMap;
        //机构
        orgfilter(bt.getType(), orgs).forEach(o -> {
            List<MaintenanceInfoResponse> maintenanceInfoResponses = mtMap.get(o.getOrgId());
            List<Long> maintenanceIds = new ArrayList<>();
            if (!CollectionUtils.isEmpty(maintenanceInfoResponses)) {
                maintenanceIds.addAll(maintenanceInfoResponses.stream().map(t -> t.getRelateId()).collect(Collectors.toList()));
            }

            Map<Long, List<Patrol>> opsMap = ps.stream().filter(p -> p.getOrgId().equals(o.getOrgId())).collect(Collectors.groupingBy(Patrol::getItemId));
            //每处巡检信息
            List<PatrolConfig> itemsPatrolConfigs = finalOrgIdConfigMap.get(o.getOrgId());
            Map<Long, PatrolConfig> itemPatrolConfigMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(itemsPatrolConfigs)) {
                itemPatrolConfigMap.putAll(itemsPatrolConfigs.stream().collect(Collectors.toMap(PatrolConfig::getEntityId, t -> t, (t1, t2) -> t1)));
            }
            // Runs through the whole river list for each organization and keeps only the rivers in
            // its schedule, so the work grows with rivers times organizations.
            riverInfoMap.values().forEach(r -> {
                if (maintenanceIds.contains(r.getEntityId())) {
                    List<Patrol> patrols = opsMap.get(r.getEntityId());
                    ItemPatrolOrgTotal item = new ItemPatrolOrgTotal();
                    item.setEventNum(0);
                    if (!CollectionUtils.isEmpty(patrols)) {
                        for (Patrol p : patrols) {
                            if (eventMap.containsKey(p.getId())) {
                                item.setEventNum(item.getEventNum() + eventMap.get(p.getId()).size());
                            }
                        }
                        item.setPatrolNum(patrols.size());
                    } else {
                        item.setEventNum(0);
                        item.setPatrolNum(0);
                    }
                    PatrolConfig patrolConfig = itemPatrolConfigMap.get(r.getEntityId());
                    if (patrolConfig != null) {
                        item.setComplianceRate(patrolConfig.getComplianceRate());
                        item.setDailyNum(patrolConfig.getDailyNum());
                        if (!CollectionUtils.isEmpty(patrols)) {
                            // Mileage is summed over non-null values and passed through
                            // DoubleUtils.fixNumber with 2 as the digit argument. Duration is
                            // summed over non-null values.
                            item.setMileage(DoubleUtils.fixNumber(patrols.stream().filter(t -> t.getMileage() != null).map(t -> t.getMileage()).collect(Collectors.summingDouble(t -> t)), 2));
                            item.setDuration(patrols.stream().filter(t -> t.getDuration() != null).map(t -> t.getDuration()).collect(Collectors.summingLong(t -> t)));
                        } else {
                            item.setMileage(0.0);
                            item.setDuration(0l);
                        }
                    }
                    item.setBusinessType(bt.getType());
                    item.setItemId(r.getEntityId());
                    item.setOrgId(o.getOrgId());
                    item.setEventNum(0);
                    RiverInfoDTO riverInfo = riverInfoMap.get(r.getEntityId());
                    if (riverInfo != null && riverInfo.getRiverWidth() != null) {
                        item.setRiverLength(riverInfo.getRiverWidth());
                    }
                    Integer isCompliance = calPatrolCompliance(item.getMileage(), item.getComplianceRate(), item.getRiverLength(), item.getDailyNum());
                    item.setIsCompliance(isCompliance);

                    itemData.add(item);
                }
            });
        });
    }

    /**
     * Returns 1 (compliant) when any input is null. Otherwise it compares mileage × 1000 ÷
     * (riverLength × dailyNum), rounded up to 2 decimals and scaled by 100, with the integer part
     * of the rate. For example, mileage 1.5, length 500 and daily count 2 give 1.50, that is 150,
     * which meets a rate of 90. A zero length or daily count makes the BigDecimal divide throw
     * ArithmeticException.
     */
    @Deprecated
    private Integer calPatrolCompliance(Double mileage, Double complianceRate, Double riverLength, Integer dailyNum) {
        Integer isCompliance = 1;
        if (riverLength != null && complianceRate != null && dailyNum != null && mileage != null) {
            Integer realComplianceRate = BigDecimal.valueOf(mileage).multiply(BigDecimal.valueOf(1000)).divide(BigDecimal.valueOf(riverLength).multiply(BigDecimal.valueOf(dailyNum)), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100)).intValue();
            if (realComplianceRate < complianceRate.intValue()) {
                isCompliance = 0;
            }
        }
        return isCompliance;
    }

    /**
     * Returns one entry for each name in OrgName.getList(), in that order. Id, type and company
     * come from the first-level organization with the same name, and the first one wins if names
     * repeat. Names with no match keep a null id and type. Callers guard against that with their
     * null checks on type or id.
     */
    public List<OrgSelDTO> getOrgs() {
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        if (or.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(or.getErr());
        }
        Map<String, OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getName, o -> o, (first, second) -> first));
        return OrgName.getList().stream().map(x -> {
            OrgSelDTO dto = new OrgSelDTO();
            dto.setName(x);
            if (om.containsKey(x)) {
                dto.setOrgId(om.get(x).getId());
                dto.setType(om.get(x).getType());
                dto.setCompanyName(om.get(x).getCompanyName());
            }
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * Picks the organizations taking part in a business type by fixed organization names. Types
     * without a branch get an empty list, and that empty list leaves those types without rows in
     * every helper that goes through here.
     */
    public List<OrgSelDTO> orgfilter(Integer businessType, List<OrgSelDTO> orgs) {
        //业务类型-机构
        List<OrgSelDTO> res = new ArrayList<>();
        if (businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_PATROL.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("东片河道养护班组") || x.getName().equals("西片河道养护班组") ||
                    x.getName().equals("南片河道养护班组") || x.getName().equals("北片河道养护班组")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.RIVER_SUPERVISE.getType() || businessType == PatrolBusinessType.PARK_SUPERVISE.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("泵站管理班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("东片夜间清障班组") || x.getName().equals("西片夜间清障班组") ||
                    x.getName().equals("南片夜间清障班组") || x.getName().equals("北片夜间清障班组")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_CLEAN.getType() || businessType == PatrolBusinessType.PARK_PATROL.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("公园养护一标段班组") || x.getName().equals("公园养护二标段班组") ||
                    x.getName().equals("公园养护三标段班组") || x.getName().equals("公园养护四标段班组")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_ENSURE.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("保安班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("古建巡检班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("桥梁检测班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("保安班组")|| x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PUMP_GATE.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("泵站管理班组")|| x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }else if (businessType == PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("污水管网维护")).collect(Collectors.toList());
        }else if (businessType == PatrolBusinessType.PIPE_NETWORK_PATROL.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("污水管网维护")).collect(Collectors.toList());
        }

        return res;
    }

    /**
     * Keeps patrols of the organizations assigned to the business type. Clean-type businesses then
     * keep only cleaning-post patrols, and patrol-type businesses only maintenance or professional
     * posts. Other types keep every post.
     */
    public List<Patrol> patrolFilter(Integer businessType, List<OrgSelDTO> orgs, List<Patrol> patrols) {
        //业务类型-巡检
        Set<Long> bos = orgfilter(businessType, orgs).stream().map(OrgSelDTO::getOrgId).collect(Collectors.toSet());
        List<Patrol> res = patrols.stream().filter(x -> bos.contains(x.getOrgId())).collect(Collectors.toList());
        //清运类岗位区分
        if (businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.PARK_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) {
            res = res.stream().filter(x -> x.getPostType() == PostTypeEnum.CLEANING.getType()).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.RIVER_PATROL.getType() || businessType == PatrolBusinessType.PARK_PATROL.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {
            res = res.stream().filter(x -> x.getPostType() == PostTypeEnum.MAINTENANCE.getType() || x.getPostType() == PostTypeEnum.PROFESSIONAL.getType()).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Groups schedules by unit id. For each business type it gives every assigned organization the
     * schedules whose relate and patrol types fit that business type. Each business type ends up
     * with an entry, and each eligible organization with a list, possibly empty.
     */
    public Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> maintenanceGroupByBt(List<OrgSelDTO> orgs, List<MaintenanceInfoResponse> ms) {
        //机构-排班信息
        Map<Long, List<MaintenanceInfoResponse>> gom = ms.stream().collect(Collectors.groupingBy(MaintenanceInfoResponse::getUnitId));
        //业务类型-机构-排班信息
        Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> res = new HashMap<>();
        for (PatrolBusinessType bt : PatrolBusinessType.values()) {
            Map<Long, List<MaintenanceInfoResponse>> m = new HashMap<>();
            //某业务类型参与的机构
            List<OrgSelDTO> os = orgfilter(bt.getType(), orgs).stream().filter(x ->x.getOrgId()!=null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList());
            os.forEach(o -> {
                List<MaintenanceInfoResponse> maint = new ArrayList<>();
                if (gom.containsKey(o.getOrgId())) {
                    maint = gom.get(o.getOrgId());
                    // River clean and patrol types keep river schedules of the river patrol type.
                    // The branches below do the same for facilities, parks, bridges, buildings,
                    // pump or gate stations, shafts and pipe networks.
                    if (bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_PATROL || bt == PatrolBusinessType.RIVER_APPLE_SNAIL || bt == PatrolBusinessType.RIVER_APPLE_PATROL || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL) {
                        maint = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.RIVER.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.RIVER.getType()).collect(Collectors.toList());
                    } else if (bt == PatrolBusinessType.RIVER_FACILITY) {
                        maint = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.RIVER.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.WATER_FACILITIES.getType()).collect(Collectors.toList());
                    } else if (bt == PatrolBusinessType.PARK_CLEAN || bt == PatrolBusinessType.PARK_ENSURE || bt == PatrolBusinessType.PARK_PATROL ||bt == PatrolBusinessType.PARK_STREET_LAMP) {
                        maint = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PARK.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.PARK.getType()).collect(Collectors.toList());
                    } else if (bt == PatrolBusinessType.PARK_BRIDGE) {
                        maint = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PARK.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.BARGE.getType()).collect(Collectors.toList());
                    } else if (bt == PatrolBusinessType.PARK_BUILDINGS) {
                        maint = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PARK.getType() && x.getPatrolType() == MaintenancePatrolTypeEnum.BUILDING.getType()).collect(Collectors.toList());
                    } else if (bt == PatrolBusinessType.PUMP_GATE) {
                        maint = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PUMP_STATION.getType() || x.getRelateType() == MaintenanceRelateTypeEnum.GATE_STATION.getType()).collect(Collectors.toList());
                    }else if (bt == PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL) {
                        maint = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.SEWAGE_HOISTING_SHAFT.getType()).collect(Collectors.toList());
                    }else if (bt == PatrolBusinessType.PIPE_NETWORK_PATROL) {
                        maint = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PIPE_NETWORK.getType()).collect(Collectors.toList());
                    } else {
                        // Business types with no branch give each organization an empty list, so
                        // they never have scheduled items.
                        maint = new ArrayList<>();
                    }
                }
                m.put(o.getOrgId(), maint);
            });
            res.put(bt.getType(), m);
        }
        return res;
    }

    /**
     * Pump gate form of maintenanceGroupByBt. It returns organization to pump or gate station
     * schedules for the organizations assigned to the pump gate type, with null-id and
     * manager-coded organizations removed.
     */
    @Deprecated
    public Map<Long, List<MaintenanceInfoResponse>> maintenanceGroupByPump(List<OrgSelDTO> orgs, List<MaintenanceInfoResponse> ms) {
        //排班信息
        Map<Long, List<MaintenanceInfoResponse>> gom = ms.stream().collect(Collectors.groupingBy(MaintenanceInfoResponse::getUnitId));
        //机构-排班信息
        Map<Long, List<MaintenanceInfoResponse>> m = new HashMap<>();
        //某业务类型参与的机构
        List<OrgSelDTO> os = orgfilter(PatrolBusinessType.PUMP_GATE.getType(), orgs).stream().filter(x -> x.getOrgId() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList());
        os.forEach(o -> {
            List<MaintenanceInfoResponse> maint = new ArrayList<>();
            if (gom.containsKey(o.getOrgId())) {
                maint = gom.get(o.getOrgId());
                maint = maint.stream().filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PUMP_STATION.getType() || x.getRelateType() == MaintenanceRelateTypeEnum.GATE_STATION.getType()).collect(Collectors.toList());
            }
            m.put(o.getOrgId(), maint);
        });
        return m;
    }

    /**
     * Recomputes the row's patrol count, mileage and duration from on-duty patrols only, and
     * splits them into first and second sections. Ensure uses the day and night sections, and
     * every other type uses morning and afternoon. The patrol's end time becomes an HHmmss
     * integer, for example 14:05:09 becomes 140509, which PatrolSectionEnum.getSection maps to one
     * of the two sections.
     */
    public void setSectionDate(ItemPatrolOrgTotal org, int businessType, List<Patrol> patrolList) {
        List<Integer> sectionTypes = new ArrayList<>();
        Long firstSectionDuration = 0L;
        Double firstSectionMileage = 0.0;
        Long secondSectionDuration = 0L;
        Double secondSectionMileage = 0.0;
        Double mileage = 0.0;
        Long duration = 0L;
        Integer patrolNum = 0;
        if (businessType == PatrolBusinessType.PARK_ENSURE.getType()) {
            sectionTypes.add(PatrolSectionEnum.DAY.getType());
            sectionTypes.add(PatrolSectionEnum.NIGHT.getType());
        } else {
            sectionTypes.add(PatrolSectionEnum.MORNING.getType());
            sectionTypes.add(PatrolSectionEnum.AFTERNOON.getType());
        }
        for (Patrol p : patrolList) {
            if (p.getIsDuty() == 1) { // 当班数据
                String time = String.format("%02d", p.getEndTime().getHour())
                        + String.format("%02d", p.getEndTime().getMinute()) + String.format("%02d", p.getEndTime().getSecond());
                Integer t = PatrolSectionEnum.getSection(Integer.valueOf(time), sectionTypes);
                // Patrols whose section is neither of the two still count toward the whole-day
                // totals below but toward neither section.
                if (t.equals(PatrolSectionEnum.MORNING.getType()) || t.equals(PatrolSectionEnum.DAY.getType())) {
                    firstSectionDuration = firstSectionDuration + (p.getDuration() != null ? p.getDuration() : 0);
                    firstSectionMileage = firstSectionMileage + (p.getMileage() != null ? p.getMileage() : 0.0);
                } else if (t.equals(PatrolSectionEnum.AFTERNOON.getType()) || t.equals(PatrolSectionEnum.NIGHT.getType())) {
                    secondSectionDuration = secondSectionDuration + (p.getDuration() != null ? p.getDuration() : 0);
                    secondSectionMileage = secondSectionMileage + (p.getMileage() != null ? p.getMileage() : 0.0);
                }
                mileage = mileage + (p.getMileage() != null ? p.getMileage() : 0.0);
                duration = duration + (p.getDuration() != null ? p.getDuration() : 0);
                patrolNum++;
            }
        }
        org.setFirstSectionDuration(firstSectionDuration);
        org.setFirstSectionMileage(firstSectionMileage);
        org.setSecondSectionDuration(secondSectionDuration);
        org.setSecondSectionMileage(secondSectionMileage);
        org.setPatrolNum(patrolNum);
        org.setMileage(mileage);
        org.setDuration(duration);
    }
}
