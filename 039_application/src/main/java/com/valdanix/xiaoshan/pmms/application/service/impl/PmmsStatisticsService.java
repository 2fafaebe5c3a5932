/*
 * Turns patrol records, maintenance assignments and events into daily and monthly statistics at
 * three levels: per business type, per organization and per patrolled item. The day path (day for
 * all types, orgDay for one) loads organizations with getOrgs, maintenance with
 * maintenanceGroupByBt and the day's patrols with their events. It then calls doRateStastic or
 * doNoRateStastic for totals and doClockItemStastic for per-item assessment, and these fill result
 * lists that the caller passes in. orgfilter decides which named organizations take part in each
 * business type, and patrolFilter and maintenanceGroupByBt build on it. month reads stored day
 * documents back from four MongoDB collections and sums them per month, so it only sees days
 * already stored; the class itself only queries and never writes.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.ComplianceRateEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenancePatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.MaintenanceRelateTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class PmmsStatisticsService {

    private static final Logger log = LoggerFactory.getLogger(PmmsStatisticsService.class);

    @Resource
    private PatrolService patrolService;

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

    /**
     * Produces the yyyy-MM-dd strings used both as the maintenance query date and as the dataTime
     * of day records; month compares these strings in MongoDB, which orders correctly only because
     * the parts are zero-padded.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Month key in yyyy-MM form, used as dataTime for every month record and as the prefix of the
     * month's day range.
     */
    static final DateTimeFormatter d2 = DateTimeFormatter.ofPattern("yyyy-MM");

    /**
     * Builds per-organization day totals for a single business type on the calendar day of time,
     * limited to the organizations in os. It returns only the organization rows; the type-wide
     * total is computed into a local list but not returned.
     */
    public List<PatrolOrgDayTotal> orgDay(PatrolBusinessType bt, LocalDateTime time, List<OrgSelDTO> os) {
        // Only hour, minute and second are reset, so any nanoseconds in time stay in both bounds
        // of the day window.
        LocalDateTime startTime = time.withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = time.withHour(23).withMinute(59).withSecond(59);

        // orgfilter narrows the given organizations to the fixed set named for this business type;
        // if none match, the method returns an empty list before any remote call.
        List<OrgSelDTO> orgs = orgfilter(bt.getType(), os);
        List<Long> orgIds = orgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList());
        if(orgs.isEmpty()) {
            return new ArrayList<>();
        }

        // The maintenance service is asked for all assignments of these organizations on the day;
        // an rc of 1 is treated as failure, logged and rethrown, and a null payload becomes an
        // empty list.
        Result<List<MaintenanceInfoResponse>> mr = maintenanceInfoFeignApi.getByOrgIdAndDate(orgIds, startTime.format(df), null);
        if(mr.getRc() == 1) {
            log.error(mr.getErr());
            throw new UnifiedException(mr.getErr());
        }

        List<MaintenanceInfoResponse> ms = new ArrayList<>();
        if(mr.getRet() != null) {
            ms = mr.getRet();
        }

        // Patrols count for the day when they are not deleted, belong to this business type and
        // one of the selected organizations, and end inside the day window.
        List<Patrol> patrols = patrolService.list(new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0)
                .eq(Patrol::getBusinessType, bt.getType())
                .in(Patrol::getOrgId, orgIds)
                .ge(Patrol::getEndTime, startTime)
                .le(Patrol::getEndTime, endTime));
        List<EventListDTO> events = new ArrayList<>();
        // Events are fetched only when there are patrols, so an empty patrol list never sends an
        // empty id list to the event service.
        if(!patrols.isEmpty()) {
            Result<List<EventListDTO>> er = eventFeignApi.getEventByPatrolId(patrols.stream().map(Patrol::getId).collect(Collectors.toList()));
            if(er.getRc() == 1) {
                log.error(er.getErr());
                throw new UnifiedException(er.getErr());
            }
            if(er.getRet() != null) {
                events.addAll(er.getRet());
            }
        }

        // eventMap is keyed by patrol id for the per-patrol event counts; patrolMap has a single
        // key here because the query already restricted the business type, but the helpers expect
        // this shape.
        Map<Long, List<EventListDTO>> eventMap = events.stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        Map<Integer, List<Patrol>> patrolMap = patrols.stream().collect(Collectors.groupingBy(Patrol::getBusinessType));
        // Maps every business type to its eligible organizations' maintenance records, filtered by
        // relate and patrol type; see maintenanceGroupByBt.
        Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> maintMap = maintenanceGroupByBt(orgs, ms);
        List<PatrolOrgDayTotal> orgData = new ArrayList<>();
        List<PatrolDayTotal> totalData = new ArrayList<>();
        // Zero-filled aggregate for the whole business type; the helpers overwrite its counters
        // and append it to totalData.
        PatrolDayTotal total = new PatrolDayTotal();
        total.setBusinessType(bt.getType());
        total.setFinishedRate(0);
        total.setDuration(0L);
        total.setMileage(0.0);

        total.setEventNum(0);
        total.setRealNum(0);
        total.setPatrolNum(0);
        total.setTotalNum(0);
        total.setUnPatrolNum(0);

        // Types with assigned items get finish rates (doRateStastic); patrol and supervise types
        // only get counts (doNoRateStastic).
        if(bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.PARK_CLEAN
                || bt == PatrolBusinessType.RIVER_APPLE_SNAIL || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR) {

            doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs, eventMap, null);
        }
        else if(bt == PatrolBusinessType.RIVER_PATROL  || bt == PatrolBusinessType.PARK_PATROL
                || bt == PatrolBusinessType.RIVER_APPLE_PATROL || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL
                || bt == PatrolBusinessType.PARK_SUPERVISE || bt == PatrolBusinessType.RIVER_SUPERVISE
                || bt == PatrolBusinessType.RIVER_APPLE_SUPERVISE || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE) {

            doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs, eventMap);
        }
        else if(bt == PatrolBusinessType.PARK_ENSURE) {

            // For these types, organizations whose colon-delimited type string contains the
            // manager org type are left out before counting.
            doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs.stream()
                    .filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                    .collect(Collectors.toList()), eventMap);
        }
        else if(bt == PatrolBusinessType.PARK_STREET_LAMP) {

            doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream()
                    .filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                    .collect(Collectors.toList())
                    , eventMap, null);
        }
        else if(bt == PatrolBusinessType.PUMP_GATE) {

            doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream()
                    .filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                    .collect(Collectors.toList())
                    , eventMap, null);
        }
        else if(bt == PatrolBusinessType.RIVER_FACILITY) {

            // Facility, bridge and building types are counted by getPointTotal, which replaces
            // orgData with its own rows and gets the flat event list rather than eventMap.
            orgData = getPointTotal(PatrolBusinessType.RIVER_FACILITY.getType(), maintMap.get(PatrolBusinessType.RIVER_FACILITY.getType()), patrolMap, events);
        }
        else if(bt == PatrolBusinessType.PARK_BRIDGE) {

            orgData = getPointTotal(PatrolBusinessType.PARK_BRIDGE.getType(), maintMap.get(PatrolBusinessType.PARK_BRIDGE.getType()), patrolMap, events);
        }
        else if(bt == PatrolBusinessType.PARK_BUILDINGS) {

            orgData = getPointTotal(PatrolBusinessType.PARK_BUILDINGS.getType(),  maintMap.get(PatrolBusinessType.PARK_BUILDINGS.getType()), patrolMap, events);
        }

        // Every row returned for the day carries the same yyyy-MM-dd dataTime, whichever branch
        // produced it.
        if (!totalData.isEmpty()) {
            totalData.forEach(x -> x.setDataTime(time.format(df)));
        }
        if (!orgData.isEmpty()) {
            orgData.forEach(x -> x.setDataTime(time.format(df)));
        }

        return orgData;
    }

    /**
     * Counts, per organization in maintainMap, how many facilities, bridges or buildings lie on
     * the rivers or parks it maintains (totalNum) and how many distinct items its patrols touched
     * (realNum). The rate is the rounded ratio of the two as a percentage. Example: an org
     * maintains rivers carrying 5 facilities and patrols 3 distinct items, giving 60. Patrolled
     * items are not checked against the maintained set, so the rate can pass 100.
     */
    public List<PatrolOrgDayTotal> getPointTotal(Integer businessType, Map<Long, List<MaintenanceInfoResponse>> maintainMap, Map<Integer, List<Patrol>> patrolMap, List<EventListDTO> events) {
        List<PatrolOrgDayTotal> list = new ArrayList<>();
        List<WaterPurificationFacilityInfoDTO> r = new ArrayList<>();
        List<BridgeDetailDTO> b = new ArrayList<>();
        List<BuildingsInfoDTO> bi = new ArrayList<>();
        Map<Long, Integer> rM = new HashMap<>();
        Map<Long, Long> eventM = new HashMap<>();

        // Events are counted per organization through the event's own org id, not through its
        // patrol.
        if(!CollectionUtils.isEmpty(events)){
            eventM.putAll(events.stream().collect(Collectors.groupingBy(EventListDTO::getOrgId, Collectors.counting())));
        }

        // Each branch fetches the full item list (a null id asks for all) and counts distinct
        // patrolled item ids per organization into rM.
        if(businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
            // An empty or null payload leaves r empty, which later keeps totalNum at 0 for every
            // organization.
            Result<List<WaterPurificationFacilityInfoDTO>> rc = waterFacilitiesFeignApi.getWaterFacilitiesById(null);
            if(!CollectionUtils.isEmpty(rc.getRet())){
                r.addAll(rc.getRet());
            }
            if (patrolMap != null && patrolMap.get(PatrolBusinessType.RIVER_FACILITY.getType()) != null) {
                List<Patrol> p = patrolMap.get(PatrolBusinessType.RIVER_FACILITY.getType());
                Map<Long, List<Patrol>> pM = p.stream().collect(Collectors.groupingBy(e -> e.getOrgId()));
                pM.forEach((k, v) -> rM.put(k, v.stream().map(e -> e.getItemId()).collect(Collectors.toSet()).size()));
            }
        }else if(businessType == PatrolBusinessType.PARK_BRIDGE.getType()){
            Result<List<BridgeDetailDTO>> rc = bridgeFeignApi.getBridgeById(null);
            if(!CollectionUtils.isEmpty(rc.getRet())){
                b.addAll(rc.getRet());
            }
            if (patrolMap != null && patrolMap.get(PatrolBusinessType.PARK_BRIDGE.getType()) != null) {
                List<Patrol> p = patrolMap.get(PatrolBusinessType.PARK_BRIDGE.getType());
                Map<Long, List<Patrol>> pM = p.stream().collect(Collectors.groupingBy(e -> e.getOrgId()));
                pM.forEach((k, v) -> rM.put(k, v.stream().map(e -> e.getItemId()).collect(Collectors.toSet()).size()));
            }
        }else if(businessType == PatrolBusinessType.PARK_BUILDINGS.getType()){
            Result<List<BuildingsInfoDTO>> rc = buildingFeignApi.getBuildingById(null);
            if(!CollectionUtils.isEmpty(rc.getRet())){
                bi.addAll(rc.getRet());
            }
            if (patrolMap != null && patrolMap.get(PatrolBusinessType.PARK_BUILDINGS.getType()) != null) {
                List<Patrol> p = patrolMap.get(PatrolBusinessType.PARK_BUILDINGS.getType());
                Map<Long, List<Patrol>> pM = p.stream().collect(Collectors.groupingBy(e -> e.getOrgId()));
                pM.forEach((k, v) -> rM.put(k, v.stream().map(e -> e.getItemId()).collect(Collectors.toSet()).size()));
            }
        }
        // One row is produced per organization key in maintainMap, including organizations with an
        // empty maintenance list; a null map yields an empty result.
        if(maintainMap != null){
            maintainMap.forEach((k, d) -> {
                PatrolOrgDayTotal total = new PatrolOrgDayTotal();
                total.setFinishedRate(0);
                total.setOrgID(k);
                total.setRealNum(0);
                total.setTotalNum(0);
                total.setMileage(0.0);
                total.setDuration(0L);
                total.setEventNum(0);
                // Relate ids are river ids for facilities and park ids for bridges and buildings,
                // matched against each item's river or park id.
                List<Long> rIds = d.stream().map(e -> e.getRelateId()).collect(Collectors.toList());
                if(businessType == PatrolBusinessType.RIVER_FACILITY.getType()){
                    if(!CollectionUtils.isEmpty(r)){
                        List<WaterPurificationFacilityInfoDTO> l = r.stream().filter(e -> (e.getRiverId() != null && rIds.contains(e.getRiverId()))).collect(Collectors.toList());
                        total.setTotalNum(l.size());
                    }
                } else if(businessType == PatrolBusinessType.PARK_BRIDGE.getType()){
                    if(!CollectionUtils.isEmpty(b)){
                        List<BridgeDetailDTO> l = b.stream().filter(e -> (e.getParkId() != null && rIds.contains(e.getParkId()))).collect(Collectors.toList());
                        total.setTotalNum(l.size());
                    }
                } else if(businessType == PatrolBusinessType.PARK_BUILDINGS.getType()){
                    if(!CollectionUtils.isEmpty(bi)){
                        List<BuildingsInfoDTO> l = bi.stream().filter(e -> (e.getParkId() != null && rIds.contains(e.getParkId()))).collect(Collectors.toList());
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
                // The rate is only set when both counts are non-zero, so an organization with no
                // assigned items or no patrols keeps 0.
                if (total.getTotalNum() != 0 && total.getRealNum() != 0) {
                    // Uses Math.round, so 2 of 3 gives 66.67 and is stored as 67; doRateStastic
                    // truncates the same ratio to 66.
                    total.setFinishedRate(new Long(Math.round(total.getRealNum() * 1.0 / total.getTotalNum() * 100)).intValue());
                }
                list.add(total);
            });
        }
        return list;
    }

    /**
     * Rolls the stored day documents of time's month up into month records per type, per
     * organization, per item and per item and organization, and judges monthly compliance for the
     * last group. Nothing is stored here; the caller receives the four lists.
     */
    public PmmsStatisticMonth month(LocalDateTime time) {
        String month = time.format(d2);
        String startTime = month + "-01";
        // First day of the month, plus one month, minus one day gives the month's last day, so a
        // 30-day month ends at -30 and the range covers exactly the month.
        String endTime = time.withDayOfMonth(1).plusMonths(1).minusDays(1).format(df);

        List<PatrolMonthTotal> totalData = new ArrayList<>();
        // Documents with a null businessType are excluded because groupingBy below would reject a
        // null key.
        List<PatrolDayTotal> dayTotals = mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("dataTime").gte(startTime).lte(endTime))
                .addCriteria(Criteria.where("businessType").ne(null)), PatrolDayTotal.class, "patrol_day");
        Map<Integer, List<PatrolDayTotal>> dayTotalMap =  dayTotals.stream()
                .collect(Collectors.groupingBy(PatrolDayTotal::getBusinessType));
        dayTotalMap.forEach((k, v) -> {
            PatrolMonthTotal mt = new PatrolMonthTotal();
            mt.setBusinessType(k);
            mt.setDataTime(month);
            mt.setPatrolNum(v.stream()
                    .mapToInt(PatrolDayTotal::getPatrolNum)
                    .sum());
            mt.setDuration(v.stream()
                    .mapToLong(PatrolDayTotal::getDuration)
                    .sum());
            mt.setEventNum(v.stream()
                    .mapToInt(PatrolDayTotal::getEventNum)
                    .sum());
            // The month rate is the truncated mean of the stored daily rates, over the days
            // present rather than calendar days: daily rates 50, 75 and 80 give 68.33, stored as
            // 68. groupingBy never makes an empty group, so getAsDouble always has a value.
            mt.setFinishedRate((int) v.stream()
                    .mapToInt(PatrolDayTotal::getFinishedRate)
                    .average().getAsDouble());
            // Mileage is summed over the days and then passed through DoubleUtils.fixNumber with
            // 2.
            mt.setMileage(DoubleUtils.fixNumber(v.stream()
                    .mapToDouble(PatrolDayTotal::getMileage)
                    .sum(), 2));
            totalData.add(mt);
        });

        // Only effective assessment configurations with a span are read; they are grouped by
        // businessType_orgId and only the first of each group is used. Here the month-span ones go
        // to confMap, which drives the compliance checks below.
        List<AssessmentConf>confList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                .isNotNull(AssessmentConf::getSpan));
        Map<String,AssessmentConf> confMap = new HashMap<>();
        Map<String,AssessmentConf> dayMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(confList)){
            confList.stream().collect(Collectors.groupingBy(e-> e.getBusinessType()+"_"+e.getOrgId())).forEach((k,v) ->{
                if(v.get(0).getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())){
                    confMap.put(k,v.get(0));
                }
                if(v.get(0).getSpan().equals(AssessmentConfSpanEnum.DAY.getType())){
                    dayMap.put(k,v.get(0));
                }
            });
        }
        // Item-level configurations are keyed businessType_itemId; when several exist for one key,
        // the first returned wins.
        List<ItemAssessmentConf> parkConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                .eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()));
        Map<String,ItemAssessmentConf> parkConfMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(parkConfList)){
            parkConfList.stream().collect(Collectors.groupingBy(e-> e.getBusinessType()+"_"+e.getItemId())).forEach((k,v) ->{
                parkConfMap.put(k,v.get(0));
            });
        }
        List<PatrolOrgMonthTotal> orgData = new ArrayList<>();
        List<PatrolOrgDayTotal> dayOrgs = mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("dataTime").gte(startTime).lte(endTime))
                .addCriteria(Criteria.where("businessType").ne(null)), PatrolOrgDayTotal.class, "patrol_org_day");
        Map<Integer, List<PatrolOrgDayTotal>> dayOrgMap =  dayOrgs.stream()
                .collect(Collectors.groupingBy(PatrolOrgDayTotal::getBusinessType));

        dayOrgMap.forEach((k, v) -> {
            // Day rows without an organization id are skipped, so they are missing from the
            // organization month totals.
            Map<Long, List<PatrolOrgDayTotal>> om = v.stream().filter(e -> e.getOrgID() != null)
                    .collect(Collectors.groupingBy(PatrolOrgDayTotal::getOrgID));

            om.forEach((oid, rc) -> {
                PatrolOrgMonthTotal mt = new PatrolOrgMonthTotal();
                mt.setBusinessType(k);
                mt.setDataTime(month);
                mt.setOrgId(oid);
                mt.setPatrolNum(rc.stream()
                        .mapToInt(PatrolOrgDayTotal::getPatrolNum)
                        .sum());
                mt.setDuration(rc.stream()
                        .mapToLong(PatrolOrgDayTotal::getDuration)
                        .sum());
                mt.setEventNum(rc.stream()
                        .mapToInt(PatrolOrgDayTotal::getEventNum)
                        .sum());
                mt.setFinishedRate( (int) rc.stream()
                        .mapToInt(PatrolOrgDayTotal::getFinishedRate)
                        .average().getAsDouble());
                mt.setMileage(DoubleUtils.fixNumber(rc.stream()
                        .mapToDouble(PatrolOrgDayTotal::getMileage)
                        .sum(), 2));
                orgData.add(mt);
            });
        });
        List<ItemPatrolTotal> itemTotalData=new ArrayList<>();
        List<ItemPatrolTotal> dayItemTotals=mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("dataTime").gte(startTime).lte(endTime))
                .addCriteria(Criteria.where("businessType").ne(null)), ItemPatrolTotal.class, "patrol_item_day");

        // Item totals are regrouped by type and item; the item's type field is taken from its
        // first day record.
        Map<Integer, List<ItemPatrolTotal>> dayItemTotalMap =dayItemTotals.stream()
                .collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType));
        dayItemTotalMap.forEach((k, v) -> {
            v.stream()
                    .collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).forEach((itemId,vals) ->{
                        ItemPatrolTotal d=new ItemPatrolTotal();
                        d.setBusinessType(k);
                        d.setDataTime(month);
                        d.setType(vals.get(0).getType());
                        d.setItemId(itemId);
                        d.setEventNum(vals.stream()
                                .mapToInt(ItemPatrolTotal::getEventNum)
                                .sum());
                        d.setPatrolNum(vals.stream()
                                .mapToInt(ItemPatrolTotal::getPatrolNum)
                                .sum());
                        itemTotalData.add(d);
            });

        });

        List<ItemPatrolOrgTotal> itemOrgData = new ArrayList<>();
        // These per-item, per-organization day records are the base for the monthly compliance
        // judgment.
        List<ItemPatrolOrgTotal> dayItemOrgTotals = mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("dataTime").gte(startTime).lte(endTime))
                .addCriteria(Criteria.where("businessType").ne(null)), ItemPatrolOrgTotal.class, "patrol_item_org_day");

        // For these business types monthly compliance is judged by patrol count against
        // maintainNum; the other types use duration, mileage or river length below.
        Set<Integer> typeSet = new HashSet<>();
        typeSet.add(PatrolBusinessType.RIVER_PATROL.getType());
        typeSet.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        typeSet.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        typeSet.add(PatrolBusinessType.RIVER_FACILITY.getType());
        typeSet.add(PatrolBusinessType.PARK_BRIDGE.getType());
        typeSet.add(PatrolBusinessType.PARK_BUILDINGS.getType());
        typeSet.add(PatrolBusinessType.PUMP_GATE.getType());

        //获取河道长度
        Result<List<RiverInfoDTO>> riverListR = riverFeignApi.getAllRiver();
        // Built only when the river call succeeds with a non-empty list; a duplicate entity id
        // would make Collectors.toMap throw IllegalStateException.
        Map<Long,RiverInfoDTO> riverInfoMap = new HashMap<>();
        if(Result.isSuccess(riverListR) && !CollectionUtils.isEmpty(riverListR.getRet())){
            riverInfoMap.putAll(riverListR.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, (t) -> t)));
        }

        // The current organization list decides which stored records still count, so records of
        // organizations no longer matched by orgfilter are dropped.
        List<OrgSelDTO> orgs = getOrgs();

        Map<Integer, List<ItemPatrolOrgTotal>> dayItemOrgTotalMap =dayItemOrgTotals.stream()
                .collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType));
        dayItemOrgTotalMap.forEach((bt, records) -> {
            records.stream()
                    .filter(e -> {
                        // The allowed org id set is rebuilt from orgfilter for each record
                        // checked.
                        return orgfilter(bt, orgs).stream().map(s->s.getOrgId()).collect(Collectors.toSet()).contains(e.getOrgId());
                    }).collect(Collectors.groupingBy(ItemPatrolOrgTotal::getOrgId)).forEach((orgId, v) ->{
                // Within one organization the records are grouped again by item, so each output
                // row is the month sum for one type, organization and item.
                v.stream()
                        .collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).forEach((itemId,rs) ->{
                    ItemPatrolOrgTotal d = new ItemPatrolOrgTotal();
                    d.setOrgId(orgId);
                    d.setBusinessType(bt);
                    d.setDataTime(month);
                    d.setItemId(itemId);
                    d.setType(rs.get(0).getType());
                    d.setEventNum(rs.stream()
                            .mapToInt(ItemPatrolTotal::getEventNum)
                            .sum());
                    d.setPatrolNum(rs.stream()
                            .mapToInt(ItemPatrolTotal::getPatrolNum)
                            .sum());
                    d.setCreateTime(LocalDateTime.now());
                    // Records with a null duration or mileage are skipped in the sums instead of
                    // counted as zero.
                    d.setDuration(rs.stream()
                            .filter(e -> e.getDuration() != null)
                            .mapToLong(ItemPatrolTotal::getDuration)
                            .sum());
                    d.setMileage(rs.stream()
                            .filter(e -> e.getMileage() != null)
                            .mapToDouble(ItemPatrolTotal::getMileage)
                            .sum());
                    // Compliance fields are only set when a month-span configuration exists for
                    // businessType_orgId; otherwise the row keeps only the sums.
                    if(confMap != null && confMap.get(bt+"_"+orgId) != null){
                        AssessmentConf conf = confMap.get(bt+"_"+orgId);
                        d.setDailyNum(conf.getMaintainNum()); //单个点位月巡检总数
                        d.setComplianceRate(conf.getMonthAttainmentRate().doubleValue()); //点位月考核标准

                        // Rate is patrols divided by maintainNum, rounded up to 2 decimals and
                        // scaled to a percentage: 17 of 30 gives 0.5667, rounded up to 0.57, so
                        // 57, which fails a target of 60. A maintainNum of 0 makes
                        // BigDecimal.divide throw ArithmeticException.
                        if(typeSet.contains(bt)){
                            d.setIsCompliance((BigDecimal.valueOf(d.getPatrolNum())
                                    .divide(BigDecimal.valueOf(conf.getMaintainNum()), 2, RoundingMode.CEILING)) // 保留2位小数,向上取
                                    .multiply(BigDecimal.valueOf(100)).intValue() < conf.getMonthAttainmentRate() ? 0:1);
                        }else if(bt.equals(PatrolBusinessType.PARK_CLEAN.getType())){
                            // Park cleaning compares summed duration with the item's monthly
                            // duration scaled by the attainment rate: 600 at a rate of 80 requires
                            // 480.
                            if(parkConfMap.get(bt+"_"+itemId) != null && parkConfMap.get(bt+"_"+itemId).getMonthDuration() != null){
                                double duration = parkConfMap.get(bt+"_"+itemId).getMonthDuration()
                                        * (conf.getMonthAttainmentRate()/100.00);
                                d.setIsCompliance(rs.stream()
                                        .filter(e -> e.getDuration() != null)
                                        .mapToLong(ItemPatrolTotal::getDuration)
                                        .sum() >= duration ? 1 : 0); //点位月达标情况
                                d.setDailyDuration(parkConfMap.get(bt+"_"+itemId).getMonthDuration()); //点位月时长考核标准
                            }
                        }else if(bt.equals(PatrolBusinessType.PARK_ENSURE.getType())
                                || bt.equals(PatrolBusinessType.PARK_PATROL.getType())
                                || bt.equals(PatrolBusinessType.PARK_STREET_LAMP.getType())){
                            // These park types need both a monthly duration and a monthly mileage
                            // target for the item, and must reach both scaled targets to comply.
                            if(parkConfMap.get(bt+"_"+itemId) != null && parkConfMap.get(bt+"_"+itemId).getMonthDuration() != null
                                    && parkConfMap.get(bt+"_"+itemId).getMonthMileage() != null){
                                double duration = parkConfMap.get(bt+"_"+itemId).getMonthDuration()
                                        * (conf.getMonthAttainmentRate()/100.00);
                                double mileage = parkConfMap.get(bt+"_"+itemId).getMonthMileage()
                                        * (conf.getMonthAttainmentRate()/100.00);
                                d.setIsCompliance((rs.stream()
                                        .filter(e -> e.getDuration() != null)
                                        .mapToLong(ItemPatrolTotal::getDuration)
                                        .sum() >= duration &&
                                        rs.stream()
                                                .filter(e -> e.getMileage() != null)
                                                .mapToDouble(ItemPatrolTotal::getMileage)
                                                .sum() >= mileage
                                ) ? 1 : 0);
                                d.setDailyDuration(parkConfMap.get(bt+"_"+itemId).getMonthDuration());
                                d.setDailyMileage((double) parkConfMap.get(bt+"_"+itemId).getMonthMileage());
                            }
                        }else if(bt.equals(PatrolBusinessType.RIVER_CLEAN.getType())
                                || bt.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())
                                || bt.equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())){
                            // River length comes from the first day record that carries one; only
                            // if none does is getRiverWidth of the river info used, and unlike the
                            // day path that fallback is not divided by 1000.
                            if(rs.stream()
                                    .filter(e -> e.getRiverLength() != null).collect(Collectors.toList()).size() > 0){
                                d.setRiverLength(rs.stream()
                                        .filter(e -> e.getRiverLength() != null).collect(Collectors.toList()).get(0).getRiverLength());
                            }else{
                                if(riverInfoMap.get(d.getItemId()) != null
                                        && riverInfoMap.get(d.getItemId()).getRiverWidth() != null){
                                    d.setRiverLength(riverInfoMap.get(d.getItemId()).getRiverWidth());
                                }
                            }
                            // Required mileage is maintainNum times river length, so 20 passes
                            // over 2.5 give 50, and 45 driven gives 90 percent. With no length, or
                            // a required value of 0, compliance stays unset.
                            Double shouldPatrolNum = d.getRiverLength() == null ? 0.0 : conf.getMaintainNum() * d.getRiverLength();
                            if(d.getMileage() != null && shouldPatrolNum != 0) {
                                d.setIsCompliance((BigDecimal.valueOf(d.getMileage())
                                        .divide(BigDecimal.valueOf(shouldPatrolNum), 2, RoundingMode.CEILING)) // 保留2位小数,向上取
                                        .multiply(BigDecimal.valueOf(100)).intValue() < conf.getMonthAttainmentRate() ? 0 : 1);
                            }
                        }

                    }
                    itemOrgData.add(d);
                });
            });
        });

        // The four lists are handed back together; nothing here writes them.
        PmmsStatisticMonth res = new PmmsStatisticMonth();
        res.setOrgData(orgData);
        res.setTotalData(totalData);
        res.setItemOrgData(itemOrgData);
        res.setItemTotalData(itemTotalData);

        return res;
    }

    /**
     * Computes the whole day's statistics for every business type at once and returns null when
     * there are no organizations to report on. Unlike orgDay it also produces item rows and the
     * monthly analysis records that doClockItemStastic creates or updates.
     */
    public PmmsStatistic day(LocalDateTime time) {
        LocalDateTime startTime = time.withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = time.withHour(23).withMinute(59).withSecond(59);
        // getOrgs yields one entry per configured name, so the list is only empty when no names
        // are configured; names without a match carry a null org id.
        List<OrgSelDTO> orgs = getOrgs();
        List<Long> orgIds = orgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList());
        if(orgs.isEmpty()) {
            return null;
        }

        Result<List<MaintenanceInfoResponse>> mr = maintenanceInfoFeignApi.getByOrgIdAndDate(orgIds, startTime.format(df), null);
        if(mr.getRc() == 1) {
            log.error(mr.getErr());
            throw new UnifiedException(mr.getErr());
        }

        List<MaintenanceInfoResponse> ms = new ArrayList<>();
        if(mr.getRet() != null) {
            ms = mr.getRet();
        }

        // All business types are fetched in one query here and split by type afterwards.
        List<Patrol> patrols = patrolService.list(new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0)
                .in(Patrol::getOrgId, orgIds)
                .ge(Patrol::getEndTime, startTime)
                .le(Patrol::getEndTime, endTime));
        List<EventListDTO> events = new ArrayList<>();
        if(!patrols.isEmpty()) {
            Result<List<EventListDTO>> er = eventFeignApi.getEventByPatrolId(patrols.stream().map(Patrol::getId).collect(Collectors.toList()));
            if(er.getRc() == 1) {
                log.error(er.getErr());
                throw new UnifiedException(er.getErr());
            }
            if(er.getRet() != null) {
                events.addAll(er.getRet());
            }
        }

        Map<Long, List<EventListDTO>> eventMap = events.stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        // Patrols without a business type are dropped because groupingBy rejects null keys.
        Map<Integer, List<Patrol>> patrolMap = patrols.stream().filter(t -> t.getBusinessType() != null)
                .collect(Collectors.groupingBy(Patrol::getBusinessType));

        /**
         * Map<maintenance类型, Map<组织机构, 维护信息>>
         */
        Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> maintMap = maintenanceGroupByBt(orgs, ms);
        // Bridges, buildings and water facilities are fetched in full so their ids can be mapped
        // to their park or river ids below; an rc of 1 aborts the whole day run.
        Result<List<BridgeDetailDTO>> br = bridgeFeignApi.getBridgeById(null);
        if(br.getRc() == 1) {
            log.error(br.getErr());
            throw new UnifiedException(br.getErr());
        }

        List<BridgeDetailDTO> bridges = new ArrayList<>();
        if(br.getRet() != null) {
            bridges = br.getRet();
        }

        Result<List<BuildingsInfoDTO>> bur = buildingFeignApi.getBuildingById(null);
        if(bur.getRc() == 1) {
            log.error(bur.getErr());
            throw new UnifiedException(bur.getErr());
        }

        List<BuildingsInfoDTO> buildings = new ArrayList<>();
        if(bur.getRet() != null) {
            buildings = bur.getRet();
        }

        Result<List<WaterPurificationFacilityInfoDTO>> wr = waterFacilitiesFeignApi.getWaterFacilitiesById(null);
        if(wr.getRc() == 1) {
            log.error(wr.getErr());
            throw new UnifiedException(wr.getErr());
        }
        List<WaterPurificationFacilityInfoDTO> waterFacilities = new ArrayList<>();
        if(wr.getRet() != null) {
            waterFacilities = wr.getRet();
        }

        List<PatrolOrgDayTotal> orgData = new ArrayList<>();
        List<PatrolDayTotal> totalData = new ArrayList<>();
        List<ItemPatrolTotal> itemTotalData = new ArrayList<>();
        List<ItemPatrolOrgTotal> itemOrgData = new ArrayList<>();
        List<AnalysisOrgConf> analysisOrgItemConfList = new ArrayList<>();

        List<PatrolConfig> patrolConfigs = patrolConfigService.list();
        Map<Integer, Map<Long, List<PatrolConfig>>> businessTypeOrgIdConfigMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(patrolConfigs)) {
            patrolConfigs.stream()
                    .collect(Collectors.groupingBy(PatrolConfig::getBusinessType))
                    .forEach((k, v) -> {
                        Map<Long, List<PatrolConfig>> temMap = v.stream().collect(Collectors.groupingBy(PatrolConfig::getOrgId));
                        businessTypeOrgIdConfigMap.put(k, temMap);
                    });
        }

        // Unlike month, the day-span configurations go to confMap and the month-span ones to
        // monthMap. Only the first configuration of each businessType_orgId key is looked at, so
        // if that one has another span the key is in neither map.
        List<AssessmentConf>confList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                .isNotNull(AssessmentConf::getSpan));
        Map<String,AssessmentConf> confMap = new HashMap<>();
        Map<String,AssessmentConf> monthMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(confList)){
            confList.stream().collect(Collectors.groupingBy(e-> e.getBusinessType()+"_"+e.getOrgId())).forEach((k,v) ->{
                if(v.get(0).getSpan().equals(AssessmentConfSpanEnum.DAY.getType())){
                    confMap.put(k,v.get(0));
                }
                if(v.get(0).getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())){
                    monthMap.put(k,v.get(0));
                }
            });
        }

        //获取河道长度
        Result<List<RiverInfoDTO>> riverListR = riverFeignApi.getAllRiver();
        // Same river lookup as in month; it feeds the river length used by the river cleaning
        // checks.
        Map<Long,RiverInfoDTO> riverInfoMap = new HashMap<>();
        if(Result.isSuccess(riverListR) && !CollectionUtils.isEmpty(riverListR.getRet())){
            riverInfoMap.putAll(riverListR.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, (t) -> t)));
        }
        //每日河道长度清扫率分析表
        Map<Integer, List<AnalysisOrgConf>> analysisConfMap = new HashMap<>();
        // Loads this month's analysis records; the yyyy-MM key built here matches the dataMonth
        // that doClockItemStastic sets on new records.
        List<AnalysisOrgConf> orgConfList = analysisOrgConfService.list(new LambdaQueryWrapper<AnalysisOrgConf>()
                .eq(AnalysisOrgConf::getDataMonth
                        , time.getYear()+"-"+String.format("%02d",time.getMonthValue())));

        if(!CollectionUtils.isEmpty(orgConfList)){
            analysisConfMap.putAll(orgConfList.stream()
                    .collect(Collectors.groupingBy(e-> e.getBusinessType())));
        }
        // Only item configurations with a daily duration are loaded; they feed the park duration
        // and mileage checks.
        List<ItemAssessmentConf> parkConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                .eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                .isNotNull(ItemAssessmentConf::getDayDuration));

        // Earlier item rows of the month run from the first of the month up to the day before
        // time. On the first of a month the upper bound falls in the previous month, the range is
        // empty, and month-span checks then see only today's data.
        List<ItemPatrolOrgTotal> dayItemOrgTotals = mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("dataTime").gte(time.getYear() + "-" + String.format("%02d",time.getMonthValue()) + "-01").lte(time.minusDays(1).getYear()
                        + "-" + String.format("%02d",time.minusDays(1).getMonthValue()) + "-" + String.format("%02d",time.minusDays(1).getDayOfMonth())))
                .addCriteria(Criteria.where("businessType").ne(null)), ItemPatrolOrgTotal.class, "patrol_item_org_day");
        Map<Integer, List<ItemPatrolOrgTotal>> patrolOrgTotalMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(dayItemOrgTotals)){
            patrolOrgTotalMap.putAll(dayItemOrgTotals.stream().collect(Collectors.groupingBy(e-> e.getBusinessType())));
        }
        // Grows as the loop adds each type's earlier records; doClockItemStastic filters it by
        // business type, organization and item, so records of other types don't mix in.
        List<ItemPatrolOrgTotal> itemPatrolOrgList=new ArrayList<>();

        // Shared by every park branch; its keys start with the business type, so entries from
        // different types don't collide.
        Map<String,ItemAssessmentConf> parkConfMap = new HashMap<>();
        // Each type runs its totals first and then, for most types, builds org id to assigned item
        // ids before the per-item assessment. maintMap has an entry for every enum value, so
        // maintMap.get(...) is never null in the branches.
        for (PatrolBusinessType bt: PatrolBusinessType.values()
        ) {
            // Each business type gets its own zero-filled total, which the helper appends to
            // totalData.
            PatrolDayTotal total = new PatrolDayTotal();
            total.setBusinessType(bt.getType());
            total.setFinishedRate(0);
            total.setDuration(0L);
            total.setMileage(0.0);

            total.setEventNum(0);
            total.setRealNum(0);
            total.setPatrolNum(0);
            total.setTotalNum(0);
            total.setUnPatrolNum(0);
            List<AnalysisOrgConf> analysisOrgConfList = new ArrayList<>();
            // Earlier day records of this type are added before its branch runs, so the month-span
            // checks can add them to today's figures.
            if(patrolOrgTotalMap.get(bt.getType()) != null){
                itemPatrolOrgList.addAll(patrolOrgTotalMap.get(bt.getType()));
            }
            // River cleaning types: items are the maintained river ids and compliance is judged on
            // mileage against river length.
            if(bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR
                    || bt == PatrolBusinessType.RIVER_APPLE_SNAIL) {

                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs, eventMap, null);
                // Turns each organization's maintenance records into the set of related ids,
                // removing duplicates, for doClockItemStastic.
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        s.add(i.getRelateId());
                    });
                    mItemMap.put(k,s);
                });

                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }

                // Manager-type and untyped organizations are excluded from the item assessment,
                // and riverInfoMap is passed only here so that river length gets filled.
                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.RIVER.getType(),riverInfoMap,
                        null,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);
            }
            else if(bt == PatrolBusinessType.RIVER_PATROL  || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL
                    || bt == PatrolBusinessType.RIVER_APPLE_PATROL) {

                // River patrol types get counts only for totals, but their items are still judged
                // by patrol count against the configured number (the POINT rule).
                doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs, eventMap);

                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        s.add(i.getRelateId());
                    });
                    mItemMap.put(k,s);
                });
                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }
                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),riverInfoMap,
                        null,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);
            }
            else if(bt == PatrolBusinessType.PARK_SUPERVISE || bt == PatrolBusinessType.RIVER_SUPERVISE
                    || bt == PatrolBusinessType.RIVER_APPLE_SUPERVISE || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE) {

                // Supervise types produce only count totals, with no item rows or analysis
                // records.
                doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs, eventMap);
            }
            else if(bt == PatrolBusinessType.PARK_CLEAN) {

                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs, eventMap, null);
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        s.add(i.getRelateId());
                    });
                    mItemMap.put(k,s);
                });
                // Only this type's item configurations are added to the shared parkConfMap before
                // the item assessment reads it.
                if(!CollectionUtils.isEmpty(parkConfList)){
                    parkConfList.stream().filter(e->e.getBusinessType().equals(bt.getType()))
                            .collect(Collectors.groupingBy(e-> e.getBusinessType()+"_"+e.getItemId())).forEach((k,v) ->{
                        parkConfMap.put(k,v.get(0));
                    });
                }
                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }
                // Park cleaning items are judged on duration against the item's configured
                // duration.
                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.PARK_CLEAN.getType(), null,
                        parkConfMap,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);
            }
            else if(bt == PatrolBusinessType.PARK_PATROL) {

                // Park patrol items are judged on both duration and mileage (the PARK_PATROL
                // rule).
                doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs, eventMap);

                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        s.add(i.getRelateId());
                    });
                    mItemMap.put(k,s);
                });
                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }
                if(!CollectionUtils.isEmpty(parkConfList)){
                    parkConfList.stream().filter(e->e.getBusinessType().equals(bt.getType()))
                            .collect(Collectors.groupingBy(e-> e.getBusinessType()+"_"+e.getItemId())).forEach((k,v) ->{
                        parkConfMap.put(k,v.get(0));
                    });
                }
                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.PARK_PATROL.getType(),null,
                        parkConfMap,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);
            }
            else if(bt == PatrolBusinessType.PARK_ENSURE) {

                // Park security counts leave out manager-type organizations, and its items use the
                // same duration and mileage rule as park patrol.
                doNoRateStastic(totalData, orgData, total, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap);
                if(!CollectionUtils.isEmpty(parkConfList)){
                    parkConfList.stream().filter(e->e.getBusinessType().equals(bt.getType()))
                            .collect(Collectors.groupingBy(e-> e.getBusinessType()+"_"+e.getItemId())).forEach((k,v) ->{
                        parkConfMap.put(k,v.get(0));
                    });
                }

                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        s.add(i.getRelateId());
                    });
                    mItemMap.put(k,s);
                });
                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }

                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.PARK_PATROL.getType(),null,
                        parkConfMap,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);
            }
            else if(bt == PatrolBusinessType.PARK_STREET_LAMP) {

                // Street lamp totals get finish rates against assigned parks, and its items use
                // the duration and mileage rule.
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, null);

                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        s.add(i.getRelateId());
                    });
                    mItemMap.put(k,s);
                });
                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }
                if(!CollectionUtils.isEmpty(parkConfList)){
                    parkConfList.stream().filter(e->e.getBusinessType().equals(bt.getType()))
                            .collect(Collectors.groupingBy(e-> e.getBusinessType()+"_"+e.getItemId())).forEach((k,v) ->{
                        parkConfMap.put(k,v.get(0));
                    });
                }
                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.PARK_PATROL.getType(),null,
                        parkConfMap,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);

            }
            else if(bt == PatrolBusinessType.PUMP_GATE) {

                // Pump gate items are the pump and gate stations from maintenance, judged by
                // patrol count.
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, null);
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        s.add(i.getRelateId());
                    });
                    mItemMap.put(k,s);
                });
                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }
                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),null,
                        null,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);
            }
            else if(bt == PatrolBusinessType.RIVER_FACILITY) {

                // The facility id to river id map lets doRateStastic count a patrolled facility as
                // its river being covered; a duplicate facility id would make toMap throw.
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, waterFacilities.stream()
                        .filter(e -> e.getRiverId() != null)
                        .collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, WaterPurificationFacilityInfoDTO::getRiverId)));
                // Groups facilities by river so each organization's item set becomes every
                // facility on the rivers it maintains: rivers 5 and 7 carrying facilities 11, 12
                // and 13 give the set {11, 12, 13}.
                Map<Long, List<WaterPurificationFacilityInfoDTO>> fM = waterFacilities.stream()
                        .filter(e -> e.getRiverId() != null)
                        .collect(Collectors.groupingBy(WaterPurificationFacilityInfoDTO::getRiverId));
                // Maintained rivers without facilities add nothing, so such an organization can
                // get an empty set and then no item rows.
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        if(fM != null && fM.get(i.getRelateId()) != null){
                            s.addAll(fM.get(i.getRelateId()).stream().map(e->e.getId()).collect(Collectors.toSet()));
                        }

                    });
                    mItemMap.put(k,s);
                });
                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }
                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),null,
                        null,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);
            }
            else if(bt == PatrolBusinessType.PARK_BRIDGE) {

                // Same approach as the facilities, with bridges mapped to their park and each
                // organization's items being the bridges in its maintained parks.
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, bridges.stream()
                        .filter(e -> e.getParkId() != null)
                        .collect(Collectors.toMap(BridgeDetailDTO::getId, BridgeDetailDTO::getParkId)));
                Map<Long, List<BridgeDetailDTO>> fM = bridges.stream()
                        .filter(e -> e.getParkId() != null)
                        .collect(Collectors.groupingBy(BridgeDetailDTO::getParkId));
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        if(fM != null && fM.get(i.getRelateId()) != null){
                            s.addAll(fM.get(i.getRelateId()).stream().map(e->e.getId()).collect(Collectors.toSet()));
                        }
                    });
                    mItemMap.put(k,s);
                });
                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }

                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),null,
                        null,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);
            }
            else if(bt == PatrolBusinessType.PARK_BUILDINGS) {

                // Same approach for buildings, mapped to their park.
                doRateStastic(totalData, orgData, total, maintMap, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, buildings.stream()
                        .filter(e -> e.getParkId() != null)
                        .collect(Collectors.toMap(BuildingsInfoDTO::getId, BuildingsInfoDTO::getParkId)));
                Map<Long, List<BuildingsInfoDTO>> fM = buildings.stream()
                        .filter(e -> e.getParkId() != null)
                        .collect(Collectors.groupingBy(BuildingsInfoDTO::getParkId));
                Map<Long, Set<Long>> mItemMap = new HashMap<>();
                maintMap.get(bt.getType()).forEach((k,v)->{
                    Set<Long> s = new HashSet<>();
                    v.forEach(i->{
                        if(fM != null && fM.get(i.getRelateId()) != null){
                            s.addAll(fM.get(i.getRelateId()).stream().map(e->e.getId()).collect(Collectors.toSet()));
                        }
                    });
                    mItemMap.put(k,s);
                });
                if(analysisConfMap != null && analysisConfMap.get(bt.getType()) != null){
                    analysisOrgConfList.addAll(analysisConfMap.get(bt.getType()));
                }
                doClockItemStastic(itemTotalData, itemOrgData, bt, patrolMap, orgs.stream()
                        .filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":"))
                        .collect(Collectors.toList()), eventMap, confMap, mItemMap, ComplianceRateEnum.POINT.getType(),null,
                        null,analysisOrgConfList,monthMap,analysisOrgItemConfList,time,itemPatrolOrgList);
            }
        }

        // Item-organization rows are left out here because doClockItemStastic already stamped them
        // with the same yyyy-MM-dd value.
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

        // Carries every analysis record created or updated by doClockItemStastic during this run
        // back to the caller.
        res.setAnalysisOrgConfList(analysisOrgItemConfList);

        return res;
    }

    /**
     * 有绩效考核指标的业务积分统计
     */
    private void doRateStastic(List<PatrolDayTotal> totalData, List<PatrolOrgDayTotal> orgData, PatrolDayTotal total,
                               Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> maintMap, PatrolBusinessType bt,
                               Map<Integer, List<Patrol>> patrolMap, List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap
                                ,Map<Long, Long> change) {
        // Copies this type's org to maintenance map so a type without an entry simply gives no
        // assigned items.
        Map<Long, List<MaintenanceInfoResponse>>  mas = new HashMap<>();
        if(maintMap.containsKey(bt.getType())) {
            mas.putAll(maintMap.get(bt.getType()));
        }
        List<Patrol> ps = new ArrayList<>();
        if(patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        // itemId collects every assigned id over all organizations and npId every id counted as
        // patrolled; single-element arrays serve as counters the lambda below can change.
        List<Long> itemId = new ArrayList<>();
        List<Long> npId = new ArrayList<>();
        int[] eventNum = {0};
        long[] duration = {0L};
        int[] patrolNum = {0};
        double[] mileage = {0.0};
        // Adds one row to orgData per organization eligible for the type, even one without patrols
        // or assignments.
        orgfilter(bt.getType(), orgs).forEach(o -> {
            PatrolOrgDayTotal org = new PatrolOrgDayTotal();
            org.setBusinessType(bt.getType());
            org.setFinishedRate(0);
            org.setDuration(0L);
            org.setMileage(0.0);
            org.setEventNum(0);
            org.setRealNum(0);
            org.setPatrolNum(0);
            org.setTotalNum(0);
            org.setOrgID(o.getOrgId());
            org.setUnPatrolNum(0);

            List<Long> ids = new ArrayList<>();
            // totalNum is the number of distinct relate ids assigned to the organization; with no
            // maintenance entry it stays 0.
            if (mas.containsKey(o.getOrgId())) {
                ids.addAll(mas.get(o.getOrgId()).stream().map(MaintenanceInfoResponse::getRelateId).distinct().collect(Collectors.toList()));
                ids = ids.stream().distinct().collect(Collectors.toList());
                org.setTotalNum(ids.size());
                itemId.addAll(ids);
            }

            // Only this organization's patrols, already limited by patrolFilter to the type's post
            // types, count.
            List<Patrol> ops = ps.stream().filter(p -> p.getOrgId().equals(o.getOrgId())).collect(Collectors.toList());
            org.setPatrolNum(ops.size());
            patrolNum[0] += ops.size();
            for (Patrol p : ops) {

                // A patrol with a null mileage or duration adds nothing for that value here.
                org.setMileage(org.getMileage() + (p.getMileage() == null ? 0.0 : p.getMileage()));
                org.setDuration(org.getDuration() + (p.getDuration() == null ? 0L : p.getDuration()));

                if (eventMap.containsKey(p.getId())) {
                    org.setEventNum(org.getEventNum() + eventMap.get(p.getId()).size());
                }
            }
            // Type-wide mileage, duration and events are the sums of the organization rows.
            eventNum[0] += org.getEventNum();
            mileage[0] += org.getMileage();
            duration[0] += org.getDuration();
            List<Long> yids = ops.stream()
                    .map(Patrol::getItemId).distinct().collect(Collectors.toList());

            List<Long> fyids = new ArrayList<>();

            // With a change map, patrolled item ids are mapped to their parent river or park id
            // and kept only if that parent is assigned to the organization. Example: patrols at
            // facilities 11 and 12, both on river 5, with rivers 5 and 7 assigned give realNum 1,
            // rate 50 and unpatrolled [7].
            if(change != null && !change.isEmpty()){
                for (Long i : yids) {
                    if(change.containsKey(i) && ids.contains(change.get(i))){
                        fyids.add(change.get(i));
                    }
                }
            }else{
                // Without a change map the patrolled item ids are used directly and are not
                // checked against the assignments, so the rate can exceed 100.
                fyids = yids;
            }
            fyids = fyids.stream().distinct().collect(Collectors.toList());
            Set<Long> set1 = new HashSet<>(fyids);

            org.setRealNum(set1.size());
            npId.addAll(fyids);
            // The rate is truncated: 2 of 3 gives 66.
            if (org.getTotalNum() != 0) {
                org.setFinishedRate((int) (org.getRealNum().intValue() * 1.0 / org.getTotalNum() * 100.0));
            }

            // Unpatrolled items are the assigned ids not among the counted patrolled ids.
            List<Long> un1 = new ArrayList<>();
            for (Long itd1 : ids) {
                if(!set1.contains(itd1)){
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

        // Totals use distinct ids over all organizations, so an item assigned to two organizations
        // counts once and is covered if either one patrolled it.
        Set<Long> set = new HashSet<>(npId);
        List<Long> un = new ArrayList<>();
        Set<Long> set2 = new HashSet<>(itemId);
        for(Long itd : set2){
            if(!set.contains(itd)){
                un.add(itd);
            }
        }
        total.setTotalNum(set2.size());
        total.setRealNum(set.size());

        total.setUnPatrolNum(un.size());

        total.setUnPatrolItem(un);
        // Same truncation as the per-organization rate; with no assigned items the type rate stays
        // 0.
        if (total.getTotalNum() != 0) {
            total.setFinishedRate((int) (total.getRealNum().intValue() * 1.0 / total.getTotalNum() * 100.0));
        }
        totalData.add(total);
    }

    /**
     * 无绩效考核指标的业务积分统计
     */
    private void doNoRateStastic(List<PatrolDayTotal> totalData, List<PatrolOrgDayTotal> orgData, PatrolDayTotal total,
                                 PatrolBusinessType bt, Map<Integer, List<Patrol>> patrolMap
            , List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap) {
        // Counts-only variant: there are no assigned items, so totalNum and finishedRate keep
        // their zero defaults and realNum is the number of distinct items patrolled.
        List<Patrol> ps = new ArrayList<>();
        if(patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        List<Long> npId = new ArrayList<>();
        int[] eventNum = {0};
        long[] duration = {0L};
        int[] patrolNum = {0};
        double[] mileage = {0.0};
        // One row per eligible organization, with patrol count, mileage, duration and events
        // summed over its patrols.
        orgfilter(bt.getType(), orgs).forEach(o -> {
            PatrolOrgDayTotal org = new PatrolOrgDayTotal();
            org.setBusinessType(bt.getType());
            org.setFinishedRate(0);
            org.setDuration(0L);
            org.setMileage(0.0);
            org.setEventNum(0);
            org.setRealNum(0);
            org.setPatrolNum(0);
            org.setTotalNum(0);
            org.setOrgID(o.getOrgId());
            org.setUnPatrolNum(0);
            List<Patrol> ops = ps.stream().filter(p->p.getOrgId().equals(o.getOrgId())).collect(Collectors.toList());
            org.setPatrolNum(ops.size());
            patrolNum[0] += ops.size();
            for(Patrol p : ops) {

                org.setMileage(org.getMileage() + p.getMileage());
                org.setDuration(org.getDuration() + p.getDuration());

                if (eventMap.containsKey(p.getId())) {
                    org.setEventNum(org.getEventNum() + eventMap.get(p.getId()).size());
                }
            }
            eventNum[0] += org.getEventNum();
            mileage[0] += org.getMileage();
            duration[0] += org.getDuration();
            List<Long> yids = ops.stream().map(Patrol::getItemId).distinct().collect(Collectors.toList());
            org.setRealNum(yids.size());
            npId.addAll(yids);
            orgData.add(org);
        });
        total.setEventNum(eventNum[0]);
        total.setMileage(mileage[0]);
        total.setDuration(duration[0]);
        total.setPatrolNum(patrolNum[0]);
        // The type-wide realNum counts an item once even when several organizations patrolled it.
        Set<Long> set = new HashSet<>(npId);
        total.setRealNum(set.size());
        totalData.add(total);
    }

    private void doClockItemStastic(List<ItemPatrolTotal> totalData, List<ItemPatrolOrgTotal> orgData, PatrolBusinessType bt
            , Map<Integer, List<Patrol>> patrolMap, List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap
            ,Map<String,AssessmentConf> confMap,Map<Long,Set<Long>> mtMap,int rateSign
            ,Map<Long,RiverInfoDTO> riverInfoMap,Map<String,ItemAssessmentConf> parkConfMap
            ,List<AnalysisOrgConf> analysisOrgConfList,Map<String,AssessmentConf> monthMap
            ,List<AnalysisOrgConf> saveUpdConfList, LocalDateTime time,List<ItemPatrolOrgTotal> itemPatrolOrgList) {
        // Builds one row per organization and assigned item for the day, judges it against the day
        // or month configuration, and updates or creates the month's analysis record for it.
        // Outputs go into orgData, totalData and saveUpdConfList; mtMap supplies the assigned
        // items, rateSign selects the rule, and itemPatrolOrgList holds this month's earlier day
        // rows.
        List<Patrol> ps = new ArrayList<>();
        if(patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        List<ItemPatrolOrgTotal> od = new ArrayList<>();
        // Existing month records are looked up by orgId_itemId, and when duplicates exist the
        // first is used.
        Map<String,List<AnalysisOrgConf>> analysisOrgConfMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(analysisOrgConfList)){
            analysisOrgConfMap.putAll(analysisOrgConfList.stream()
                    .collect(Collectors.groupingBy(e -> e.getOrgId()+"_"+e.getItemId())));
        }
        // Rows exist only for assigned items, so patrols on unassigned items produce no row, and
        // an organization with no assigned items produces none.
        orgfilter(bt.getType(), orgs).forEach(o -> {

            Map<Long, List<Patrol>> opsMap = ps.stream().filter(p -> p.getOrgId().equals(o.getOrgId())).collect(Collectors.groupingBy(Patrol::getItemId));

            if(mtMap != null && !CollectionUtils.isEmpty(mtMap.get(o.getOrgId()))) {
                mtMap.get(o.getOrgId()).forEach(item -> {

                    AnalysisOrgConf orgConf = new AnalysisOrgConf();
                    ItemPatrolOrgTotal org1 = new ItemPatrolOrgTotal();
                    // confSpan records which configuration applied; ifFinish stays true unless a
                    // check below finds the full target missed.
                    Integer confSpan = AssessmentConfSpanEnum.NOT_CONFIGURED.getType();
                    Boolean ifFinish = true; //单次月度是否巡检完成
                    org1.setBusinessType(bt.getType());
                    org1.setItemId(item);
                    org1.setOrgId(o.getOrgId());
                    org1.setEventNum(0);
                    org1.setPatrolNum(0);
                    org1.setCreateTime(LocalDateTime.now());

                    org1.setMileage(0.0D);
                    org1.setDuration(0L);
                    org1.setDataTime(df.format(time));
                    //维护预设值
                    if(analysisOrgConfMap != null && analysisOrgConfMap.get(o.getOrgId()+"_"+item) != null){
                        // An existing record is changed in place and goes back in the output list,
                        // so its running sums and finish state carry on from earlier days.
                        orgConf = analysisOrgConfMap.get(o.getOrgId()+"_"+item).get(0);
                        orgConf.setUpdateTime(LocalDateTime.now());
                    }else {
                        // A new record gets only its keys; its sums and state start as null and
                        // are filled below.
                        orgConf.setItemId(item);
                        orgConf.setBusinessType(bt.getType());
                        orgConf.setOrgId(o.getOrgId());
                        orgConf.setDataMonth(time.getYear() + "-" + String.format("%02d",time.getMonthValue()));
                    }

                    // River length is the river info's getRiverWidth divided by 1000, so 2500
                    // becomes 2.5; it is set only when riverInfoMap is passed, which is for the
                    // river cleaning types.
                    if(riverInfoMap != null && riverInfoMap.get(item) != null && riverInfoMap.get(item).getRiverWidth() != null){
                        org1.setRiverLength(riverInfoMap.get(item).getRiverWidth()/1000.00);
                    }
                    //巡检数据处理
                    if (opsMap != null && opsMap.get(item) !=null) {
                        // With patrols the row gets events, patrol count, the first patrol's type
                        // and mileage and duration sums that skip nulls; without patrols it keeps
                        // zeros and a null type.
                        opsMap.get(item).forEach(p -> {
                            if (eventMap.containsKey(p.getId())) {
                                org1.setEventNum(org1.getEventNum() + eventMap.get(p.getId()).size());
                            }
                        });
                        org1.setPatrolNum(opsMap.get(item).size());
                        org1.setType(opsMap.get(item).get(0).getType());
                        org1.setMileage(opsMap.get(item).stream()
                                .filter(e->e.getMileage() != null)
                                .mapToDouble(Patrol::getMileage)
                                .sum());
                        org1.setDuration(opsMap.get(item).stream()
                                .filter(e->e.getDuration() != null)
                                .mapToLong(Patrol::getDuration)
                                .sum());

                        // The day's values are added to the record's month totals, starting from
                        // today's value when the total is null: 120 minutes already stored plus 30
                        // today gives 150. Each run adds again, so a day counts once only if it is
                        // processed once.
                        orgConf.setPatrolDuration((orgConf.getPatrolDuration() == null ? org1.getDuration() : orgConf.getPatrolDuration() + org1.getDuration()));
                        orgConf.setPatrolMileage((orgConf.getPatrolMileage() == null ? org1.getMileage() : orgConf.getPatrolMileage() + org1.getMileage()));
                        orgConf.setPatrolNum((orgConf.getPatrolNum() == null ? org1.getPatrolNum() : orgConf.getPatrolNum() + org1.getPatrolNum()));
                    }
                    //绩效考核
                    if(confMap !=null && confMap.get(bt.getType()+"_"+o.getOrgId()) != null){
                        // A day-span configuration for businessType_orgId takes priority; the
                        // month-span one is only used when no day-span one exists.
                        AssessmentConf conf = confMap.get(bt.getType()+"_"+o.getOrgId());
                        orgConf.setSpan(AssessmentConfSpanEnum.DAY.getType());
                        confSpan = AssessmentConfSpanEnum.DAY.getType();
                        orgConf.setIsConf(0);
                        org1.setDailyNum(conf.getMaintainNum()); //单个点位日巡检总数
                        org1.setComplianceRate(conf.getAttainmentRate().doubleValue()); //点位日考核标准
                        // Stays 0 when no rate can be computed, which then fails any positive
                        // attainment target.
                        Integer realComplianceRate = 0;

                        //实现点位达标情况
                        if(rateSign == ComplianceRateEnum.POINT.getType()) {
                            // Patrols divided by the daily number, rounded up to 2 decimals and
                            // scaled: 3 of 4 gives 75, failing a target of 80. A maintainNum of 0
                            // makes the divide throw ArithmeticException.
                            realComplianceRate = (BigDecimal.valueOf(org1.getPatrolNum())
                                    .divide(BigDecimal.valueOf(conf.getMaintainNum()), 2, RoundingMode.CEILING)) // 保留2位小数,向上取
                                    .multiply(BigDecimal.valueOf(100)).intValue();
                            org1.setIsCompliance(realComplianceRate < conf.getAttainmentRate()? 0:1); //点位日达标情况
                            // Compliance uses the attainment rate, but finishing needs the full
                            // configured count, so a row can comply without finishing.
                            if(org1.getPatrolNum() < conf.getMaintainNum()){
                                ifFinish = false;
                            }
                            orgConf.setIsConf(1);
                        }else if(rateSign == ComplianceRateEnum.RIVER.getType()){

                            // The river rule needs a river length, so without river info no
                            // compliance or finish state is set and isConf stays 0.
                            if(org1.getMileage() != null && org1.getRiverLength() != null){
                                double shouldPatrolNum = conf.getMaintainNum() * org1.getRiverLength();
                                // Zero mileage skips the division and keeps the rate at 0.
                                if(org1.getMileage() != 0.00 && shouldPatrolNum != 0){
                                    realComplianceRate = (BigDecimal.valueOf(org1.getMileage())
                                            .divide(BigDecimal.valueOf(shouldPatrolNum), 2, RoundingMode.CEILING)) // 保留2位小数,向上取
                                            .multiply(BigDecimal.valueOf(100)).intValue();
                                }
                                // Example: length 2.5 and 2 passes require 5.0; 4.6 driven gives
                                // 92, complying with a target of 90 while still leaving the day
                                // unfinished.
                                org1.setIsCompliance(realComplianceRate < conf.getAttainmentRate()? 0:1);
                                if(org1.getMileage() < shouldPatrolNum){
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }
                        }else if(rateSign == ComplianceRateEnum.PARK_CLEAN.getType()){
                            //配置完成情况
                            if(parkConfMap.get(bt.getType()+"_"+item) != null && parkConfMap.get(bt.getType()+"_"+item).getDayDuration() != null){
                                // Required duration is the item's daily duration scaled by the
                                // attainment rate: 120 at 80 gives 96 for compliance, while
                                // finishing needs the full 120.
                                double duration = parkConfMap.get(bt.getType()+"_"+item).getDayDuration()
                                        * (conf.getAttainmentRate()/100.00);
                                org1.setIsCompliance(org1.getDuration() >= duration ? 1 : 0);
                                org1.setDailyDuration(parkConfMap.get(bt.getType()+"_"+item).getDayDuration());
                                if(org1.getDuration() < parkConfMap.get(bt.getType()+"_"+item).getDayDuration()){
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }
                        }
                        //公园巡检和保安定义一致
                        else if(rateSign == ComplianceRateEnum.PARK_PATROL.getType()){
                            // Both daily duration and daily mileage must be configured; compliance
                            // needs both scaled targets, and missing either full target leaves the
                            // day unfinished.
                            if(parkConfMap.get(bt.getType()+"_"+item) != null && parkConfMap.get(bt.getType()+"_"+item).getDayDuration() != null
                                    && parkConfMap.get(bt.getType()+"_"+item).getDayMileage() != null){
                                double duration = parkConfMap.get(bt.getType()+"_"+item).getDayDuration()
                                        * (conf.getAttainmentRate()/100.00);
                                double mileage = parkConfMap.get(bt.getType()+"_"+item).getDayMileage()
                                        * (conf.getAttainmentRate()/100.00);
                                org1.setIsCompliance((org1.getDuration() >= duration &&
                                        org1.getMileage() >= mileage
                                ) ? 1 : 0);
                                org1.setDailyDuration(parkConfMap.get(bt.getType()+"_"+item).getDayDuration());
                                org1.setDailyMileage((double) parkConfMap.get(bt.getType()+"_"+item).getDayMileage());
                                if(org1.getMileage() < parkConfMap.get(bt.getType()+"_"+item).getDayMileage()
                                        || org1.getDuration() < parkConfMap.get(bt.getType()+"_"+item).getDayDuration()){
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }
                        }
                    }else if(monthMap !=null && monthMap.get(bt.getType()+"_"+o.getOrgId()) != null){
                        // Month-span checks set no daily compliance and only decide the finish
                        // state, by adding today's figures to the earlier day rows of the month.
                        orgConf.setSpan(AssessmentConfSpanEnum.MONTH.getType());
                        confSpan = AssessmentConfSpanEnum.MONTH.getType();
                        orgConf.setIsConf(0);
                        // Matches the earlier rows on business type, organization and item with
                        // Objects.equals, which also handles null fields.
                        List<ItemPatrolOrgTotal> dataList = itemPatrolOrgList.stream().filter(e-> Objects.equals(e.getBusinessType(), bt.getType())
                                && Objects.equals(e.getOrgId(), o.getOrgId()) && Objects.equals(e.getItemId(), item)).collect(Collectors.toList());
                        if(rateSign == ComplianceRateEnum.POINT.getType()) {
                            // Example: 40 earlier patrols plus 3 today give 43, below a monthly
                            // number of 50, so the month is not yet finished.
                            int pNumSum = org1.getPatrolNum();
                            if(!CollectionUtils.isEmpty(dataList)){
                                pNumSum += dataList.stream().filter(e -> e.getPatrolNum() != null).mapToInt(ItemPatrolTotal::getPatrolNum).sum();
                            }
                            if(pNumSum < monthMap.get(bt.getType()+"_"+o.getOrgId()).getMaintainNum()){
                                ifFinish = false;
                            }
                            orgConf.setIsConf(1);
                        }else if(rateSign == ComplianceRateEnum.RIVER.getType()){
                            // Like the day rule, the monthly river check is skipped when no river
                            // length is known.
                            if(org1.getMileage() != null && org1.getRiverLength() != null){
                                double milSum = org1.getMileage();
                                if(!CollectionUtils.isEmpty(dataList)){
                                    milSum += dataList.stream().filter(e->e.getMileage() != null).mapToDouble(ItemPatrolTotal::getMileage).sum();
                                }
                                double shouldPatrolNum = monthMap.get(bt.getType()+"_"+o.getOrgId()).getMaintainNum() * org1.getRiverLength();
                                if(milSum < shouldPatrolNum){
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }

                        }else if(rateSign == ComplianceRateEnum.PARK_CLEAN.getType()){
                            // Park cleaning compares the month's duration so far with the item's
                            // full monthly duration, without the attainment scaling.
                            if(parkConfMap.get(bt.getType()+"_"+item) != null && parkConfMap.get(bt.getType()+"_"+item).getMonthDuration() != null){
                                long durationSum = org1.getDuration();
                                if(!CollectionUtils.isEmpty(dataList)){
                                    durationSum += dataList.stream().filter(e -> e.getDuration() != null).mapToLong(ItemPatrolTotal::getDuration).sum();
                                }
                                if(durationSum < parkConfMap.get(bt.getType()+"_"+item).getMonthDuration() ){
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }
                        }else if(rateSign == ComplianceRateEnum.PARK_PATROL.getType()){
                            // Both month sums must reach the item's full monthly targets; either
                            // one short leaves the month unfinished.
                            if(parkConfMap.get(bt.getType()+"_"+item) != null && parkConfMap.get(bt.getType()+"_"+item).getMonthDuration() != null
                                    && parkConfMap.get(bt.getType()+"_"+item).getMonthMileage() != null){
                                double mileageSum = org1.getMileage();
                                long durationSum = org1.getDuration();
                                if(!CollectionUtils.isEmpty(dataList)){
                                    durationSum += dataList.stream().filter(e -> e.getDuration() != null).mapToLong(ItemPatrolTotal::getDuration).sum();
                                    mileageSum += dataList.stream().filter(e-> e.getMileage() != null).mapToDouble(ItemPatrolTotal::getMileage).sum();
                                }
                                if(mileageSum < parkConfMap.get(bt.getType()+"_"+item).getMonthMileage()
                                        || durationSum < parkConfMap.get(bt.getType()+"_"+item).getMonthDuration()
                                ){
                                    ifFinish = false;
                                }
                                orgConf.setIsConf(1);
                            }
                        }

                    }else {
                        // With no configuration for the organization the record is marked not
                        // configured and its finish fields are left unchanged.
                        confSpan = AssessmentConfSpanEnum.NOT_CONFIGURED.getType();
                        orgConf.setSpan(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                        orgConf.setIsConf(0);
                    }
                    //公园和河道配置信息处理
                    if(confSpan != AssessmentConfSpanEnum.NOT_CONFIGURED.getType() && orgConf.getIsConf() == 1){
                        // A record that already has an unfinished-day count is only changed when a
                        // day-span target is missed, which clears isFinished and adds one to the
                        // count; otherwise, including a missed monthly target, it stays as it was.
                        if (orgConf.getUnfinishedDay() != null){
                            if(!ifFinish){
                                if(confSpan == AssessmentConfSpanEnum.DAY.getType()){
                                    orgConf.setIsFinished(0);
                                    orgConf.setUnfinishedDay((orgConf.getUnfinishedDay()+1));
                                }else{
                                    if(orgConf.getIsFinished() == 1){
                                        orgConf.setIsFinished(1);
                                    }
                                }
                            }
                        }else{
                            // First evaluation: a miss clears isFinished, and under a day span
                            // sets the count to 1. A monthly miss leaves the count null, so the
                            // next day is again treated as a first evaluation.
                            if(!ifFinish){
                                orgConf.setIsFinished(0);
                                if(confSpan == AssessmentConfSpanEnum.DAY.getType()){
                                    orgConf.setUnfinishedDay(1);
                                }
                            }else{
                                // A finished first evaluation marks the record finished with zero
                                // unfinished days.
                                orgConf.setIsFinished(1);
                                orgConf.setUnfinishedDay(0);
                            }
                        }
                    }
                    //总数据
                    saveUpdConfList.add(orgConf);
                    // od keeps only this call's rows, since orgData also holds rows of other
                    // business types.
                    od.add(org1);
                    orgData.add(org1);
                });
            }
        });
        // Item totals sum the rows of all organizations for each item; the type comes from the
        // first row and is null when that organization had no patrol on it.
        Map<Long, List<ItemPatrolOrgTotal>> map = od.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId));

        map.forEach((k,v) -> {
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
     * Per-item counts without assessment: unlike doClockItemStastic, rows exist only for items
     * that were actually patrolled, and they are then summed per item across organizations.
     */
    @Deprecated
    private void doItemStastic(List<ItemPatrolTotal> totalData, List<ItemPatrolOrgTotal> orgData, PatrolBusinessType bt
            , Map<Integer, List<Patrol>> patrolMap, List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap
            , Map<Integer, Map<Long, AssessmentConf>> confMap) {
        List<Patrol> ps = new ArrayList<>();
        if(patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        List<ItemPatrolOrgTotal> od = new ArrayList<>();
        orgfilter(bt.getType(), orgs).forEach(o -> {
            Map<Long, List<Patrol>> opsMap = ps.stream().filter(p->p.getOrgId().equals(o.getOrgId())).collect(Collectors.groupingBy(Patrol::getItemId));
            // Each group holds at least one patrol, so taking the first patrol's type is always
            // possible.
            opsMap.forEach((k, v)->{
                ItemPatrolOrgTotal org = new ItemPatrolOrgTotal();
                org.setBusinessType(bt.getType());
                org.setItemId(k);
                org.setOrgId(o.getOrgId());
                org.setEventNum(0);
                org.setPatrolNum(0);
                for(Patrol p : v) {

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
        Map<Long, List<ItemPatrolOrgTotal>> map = od.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId));

        map.forEach((k,v) -> {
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
     * 按河道点位统计巡检并计算达标情况
     */
    @Deprecated
    private void doItemStasticWithCompliance(List<ItemPatrolOrgTotal> itemData, PatrolBusinessType bt
            , Map<Integer, List<Patrol>> patrolMap, List<OrgSelDTO> orgs, Map<Long, List<EventListDTO>> eventMap
            , Map<Long, List<PatrolConfig>> orgIdConfigMap, Map<Long,RiverInfoDTO> riverInfoMap
            , Map<Long,List<MaintenanceInfoResponse>> mtMap) {
        // For each eligible organization, builds one row per river in riverInfoMap that the
        // organization maintains, with event and patrol counts, patrol configuration values and a
        // compliance flag from calPatrolCompliance.
        List<Patrol> ps = new ArrayList<>();
        if(patrolMap.containsKey(bt.getType())) {
            ps.addAll(patrolFilter(bt.getType(), orgs, patrolMap.get(bt.getType())));
        }
        // A null configuration map is replaced by an empty one so lookups below simply miss.
        Map<Long, List<PatrolConfig>> finalOrgIdConfigMap = orgIdConfigMap == null ? new HashMap<>() : orgIdConfigMap;
        //河道积分符合机构
        orgfilter(bt.getType(), orgs).forEach(o -> {
            // mtMap must hold the type's organizations; a missing entry only gives an empty id
            // list.
            List<MaintenanceInfoResponse> maintenanceInfoResponses = mtMap.get(o.getOrgId());
            List<Long> maintenanceIds = new ArrayList<>();
            if(!CollectionUtils.isEmpty(maintenanceInfoResponses)){
                maintenanceIds.addAll(maintenanceInfoResponses.stream()
                                .map(t -> t.getRelateId()).collect(Collectors.toList()));
            }
            Map<Long, List<Patrol>> opsMap = ps.stream().filter(p->p.getOrgId().equals(o.getOrgId())).collect(Collectors.groupingBy(Patrol::getItemId));
            List<PatrolConfig> itemsPatrolConfigs = finalOrgIdConfigMap.get(o.getOrgId());
            Map<Long, PatrolConfig> itemPatrolConfigMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(itemsPatrolConfigs)) {
                // Configurations are keyed by entity id, and on duplicates the first one is kept.
                itemPatrolConfigMap.putAll(itemsPatrolConfigs.stream().collect(Collectors.toMap(PatrolConfig::getEntityId,(t)-> t,(t1,t2)-> t1)));
            }
            riverInfoMap.values().forEach(r -> {
                if(maintenanceIds.contains(r.getEntityId())){
                    List<Patrol> patrols = opsMap.get(r.getEntityId());
                    ItemPatrolOrgTotal item = new ItemPatrolOrgTotal();
                    item.setEventNum(0);
                    if(!CollectionUtils.isEmpty(patrols)){
                        for(Patrol p : patrols) {
                            if (eventMap.containsKey(p.getId())) {
                                item.setEventNum(item.getEventNum() + eventMap.get(p.getId()).size());
                            }
                        }
                        item.setPatrolNum(patrols.size());
                    }else {
                        item.setEventNum(0);
                        item.setPatrolNum(0);
                    }
                    //计算是否达标
                    PatrolConfig patrolConfig = itemPatrolConfigMap.get(r.getEntityId());
                    // Mileage, duration, rate and daily number are only set when a configuration
                    // exists; without one calPatrolCompliance sees nulls and returns 1.
                    if (patrolConfig != null) {
                        item.setComplianceRate(patrolConfig.getComplianceRate());
                        item.setDailyNum(patrolConfig.getDailyNum());
                        if(!CollectionUtils.isEmpty(patrols)){
                            item.setMileage(DoubleUtils.fixNumber(patrols.stream().filter(t -> t.getMileage() != null)
                                    .map(t -> t.getMileage()).collect(Collectors.summingDouble(t -> t)),2));
                            item.setDuration(patrols.stream().filter(t -> t.getDuration() != null)
                                    .map(t -> t.getDuration()).collect(Collectors.summingLong(t -> t)));
                        }else {
                            item.setMileage(0D);
                            item.setDuration(0L);
                        }
                    }

                    item.setBusinessType(bt.getType());
                    item.setItemId(r.getEntityId());
                    item.setOrgId(o.getOrgId());
                    item.setEventNum(0);
                    RiverInfoDTO riverInfo = riverInfoMap.get(r.getEntityId());
                    if(riverInfo != null && riverInfo.getRiverWidth() != null){
                        item.setRiverLength(riverInfo.getRiverWidth());
                    }

                    // The row's mileage is in the unit the patrols record while the length comes
                    // straight from getRiverWidth; calPatrolCompliance multiplies mileage by 1000
                    // to bring them together.
                    Integer isCompliance = calPatrolCompliance(item.getMileage(), item.getComplianceRate(), item.getRiverLength(), item.getDailyNum());
                    item.setIsCompliance(isCompliance);

                    itemData.add(item);
                }
            });
        });
    }

    /**
     * 计算积分达标情况
     */
    private Integer calPatrolCompliance(Double mileage,Double complianceRate,Double riverLength,Integer dailyNum) {
        // Any null input leaves the default of 1, counting the item as compliant.
        Integer isCompliance = 1;
        if(riverLength != null && complianceRate != null
                && dailyNum != null && mileage != null){
            // Mileage times 1000 divided by length times daily number, rounded up to 2 decimals
            // and scaled: 4.5 with length 1500 and 3 passes gives 4500 / 4500, so 100. A length or
            // daily number of 0 makes the divide throw ArithmeticException.
            Integer realComplianceRate = BigDecimal.valueOf(mileage)
                    //按实际公里数计算巡检要求
                    .multiply(BigDecimal.valueOf(1000))
                    .divide(BigDecimal.valueOf(riverLength).multiply(BigDecimal.valueOf(dailyNum)), 2, RoundingMode.CEILING)
                    .multiply(BigDecimal.valueOf(100)).intValue();
            if(realComplianceRate < complianceRate.intValue()){
                isCompliance = 0;
            }
        }
        return isCompliance;
    }

    /**
     * Resolves the fixed list of organization names from OrgName against the user center's
     * first-level organizations and returns one OrgSelDTO per name, in that list's order. An rc of
     * 1 is rethrown without logging.
     */
    public List<OrgSelDTO> getOrgs() {
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        if(or.getRc() == 1) {
            throw new UnifiedException(or.getErr());
        }

        // Organizations are matched by exact name; when two share a name the first returned wins.
        Map<String, OrgDTO> om = or.getRet()
                .stream()
                .collect(Collectors.toMap(OrgDTO::getName, o -> o, (i1, i2) -> i1));

        return OrgName.getList()
                .stream()
                .map(x -> {
                    OrgSelDTO dto = new OrgSelDTO();
                    dto.setName(x);
                    // A name with no matching organization keeps a null org id and type; callers
                    // such as maintenanceGroupByBt skip null ids.
                    if(om.containsKey(x)) {
                        dto.setOrgId(om.get(x).getId());
                        dto.setType(om.get(x).getType());
                    }
                    return dto;
                })
                .collect(Collectors.toList());
    }

    /**
     * Maps a business type to the organizations that take part in it by comparing each
     * organization's name with fixed names, keeping the input order. Types with no branch, and
     * names that differ in any character, give no organizations, so the type's statistics come out
     * empty.
     */
    public List<OrgSelDTO> orgfilter(Integer businessType, List<OrgSelDTO> orgs) {
        List<OrgSelDTO> res = new ArrayList<>();
        if(businessType == PatrolBusinessType.RIVER_CLEAN.getType()
                || businessType == PatrolBusinessType.RIVER_PATROL.getType()) {
            res = orgs.stream()
                    .filter(x -> x.getName().equals("东片河道养护班组")
                            || x.getName().equals("西片河道养护班组")
                            || x.getName().equals("南片河道养护班组")
                            || x.getName().equals("北片河道养护班组")
                    ).collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.RIVER_SUPERVISE.getType()
                  || businessType == PatrolBusinessType.PARK_SUPERVISE.getType()
                    || businessType == PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType()
                    || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType()) {

            // All four supervise types are carried out by a single named organization, which also
            // appears in the facility, security, building, street lamp, bridge and pump branches.
            res =  orgs.stream()
                    .filter(x -> x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
            res =  orgs.stream()
                    .filter(x -> x.getName().equals("泵站管理班组") || x.getName().equals("萧山区水设施河道中心"))
                    .collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType()) {

            res =  orgs.stream()
                    .filter(x -> x.getName().equals("福寿螺消杀班组"))
                    .collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()
                || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {

            res =  orgs.stream()
                    .filter(x -> x.getName().equals("夜间清障班组"))
                    .collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.PARK_CLEAN.getType()
                || businessType == PatrolBusinessType.PARK_PATROL.getType()) {
            res =  orgs.stream()
                    .filter(x -> x.getName().equals("公园养护一标段班组（北塘公园等）")
                            || x.getName().equals("公园养护二标段班组（知章公园等）")
                            || x.getName().equals("公园养护三标段班组（载清公园等）")
                            || x.getName().equals("公园养护四标段班组")
                            || x.getName().equals("公园养护五标段班组")
                    ).collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.PARK_ENSURE.getType()) {

            res = orgs.stream()
                    .filter(x -> x.getName().equals("保安班组")
                            || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {

            res =  orgs.stream()
                    .filter(x -> x.getName().equals("古建巡检班组")
                            || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()) {

            res =  orgs.stream()
                    .filter(x -> x.getName().equals("保安班组")
                            || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {

            res =  orgs.stream()
                    .filter(x -> x.getName().equals("桥梁检测班组")
                            || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.PUMP_GATE.getType()) {
            res =  orgs.stream()
                    .filter(x -> x.getName().equals("泵站管理班组")
                            || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        }

        return res;
    }

    /**
     * Keeps only patrols of organizations that orgfilter assigns to the type, then narrows by the
     * worker's post type for cleaning and patrol types; the other types are filtered by
     * organization only.
     */
    public List<Patrol> patrolFilter(Integer businessType, List<OrgSelDTO> orgs, List<Patrol> patrols) {
        Set<Long> bos = orgfilter(businessType, orgs).stream().map(OrgSelDTO::getOrgId)
                .collect(Collectors.toSet());
        List<Patrol> res = patrols.stream().filter(x -> bos.contains(x.getOrgId())).collect(Collectors.toList());
        // Cleaning types count only patrols by cleaning posts, so the same worker's other patrols
        // don't raise their figures.
        if(businessType == PatrolBusinessType.RIVER_CLEAN.getType()
                || businessType == PatrolBusinessType.PARK_CLEAN.getType()
                || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) {
            res = res.stream().filter(x -> x.getPostType() == PostTypeEnum.CLEANING.getType()).collect(Collectors.toList());
        }
        else if(businessType == PatrolBusinessType.RIVER_PATROL.getType()
                || businessType == PatrolBusinessType.PARK_PATROL.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType()
                || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {

            // Patrol types count patrols by maintenance or professional posts.
            res = res.stream()
                    .filter(x -> x.getPostType() == PostTypeEnum.MAINTENANCE.getType()
                            || x.getPostType() == PostTypeEnum.PROFESSIONAL.getType())
                    .collect(Collectors.toList());
        }

        return res;
    }

    /**
     * 根据巡检业务类型，维护记录按单位分组
     */
    public Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> maintenanceGroupByBt(List<OrgSelDTO> orgs
            , List<MaintenanceInfoResponse> ms) {
        // Groups the records by unit id, taken as the owning organization; a null unit id would
        // make groupingBy throw NullPointerException.
        Map<Long, List<MaintenanceInfoResponse>> gom = ms.stream()
                .collect(Collectors.groupingBy(MaintenanceInfoResponse::getUnitId));
        Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> res = new HashMap<>();
        // Every business type gets an entry, even one with no organizations, which lets day call
        // get(...) on the result without a null check.
        for (PatrolBusinessType bt: PatrolBusinessType.values()
             ) {
            Map<Long, List<MaintenanceInfoResponse>> m = new HashMap<>();
            // Organizations without an id, and those whose colon-delimited type contains the
            // manager org type, get no entry.
            List<OrgSelDTO> os = orgfilter(bt.getType(), orgs).stream()
                    .filter(x -> x.getOrgId() != null
                            && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList());
            os.forEach(o -> {
                List<MaintenanceInfoResponse> maint = new ArrayList<>();
                // An eligible organization without maintenance still gets an empty list, so it
                // appears with a total of 0.
                if(gom.containsKey(o.getOrgId())) {
                    maint = gom.get(o.getOrgId());

                    // Each type keeps only records with the matching relate type and patrol type;
                    // pump gates match on pump or gate station relate type alone.
                    if(bt == PatrolBusinessType.RIVER_CLEAN || bt == PatrolBusinessType.RIVER_PATROL
                            || bt == PatrolBusinessType.RIVER_APPLE_SNAIL || bt == PatrolBusinessType.RIVER_APPLE_PATROL
                            || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL) {

                        maint = maint.stream()
                                .filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.RIVER.getType()
                                        && x.getPatrolType() == MaintenancePatrolTypeEnum.RIVER.getType())
                                .collect(Collectors.toList());
                    }
                    else if(bt == PatrolBusinessType.RIVER_FACILITY) {

                        maint = maint.stream()
                                .filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.RIVER.getType()
                                        && x.getPatrolType() == MaintenancePatrolTypeEnum.WATER_FACILITIES.getType())
                                .collect(Collectors.toList());
                    }
                    else if(bt == PatrolBusinessType.PARK_CLEAN || bt == PatrolBusinessType.PARK_ENSURE
                            || bt == PatrolBusinessType.PARK_PATROL || bt == PatrolBusinessType.PARK_STREET_LAMP) {

                        maint = maint.stream()
                                .filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PARK.getType()
                                        && x.getPatrolType() == MaintenancePatrolTypeEnum.PARK.getType())
                                .collect(Collectors.toList());
                    }
                    else if(bt == PatrolBusinessType.PARK_BRIDGE) {

                        maint = maint.stream()
                                .filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PARK.getType()
                                        && x.getPatrolType() == MaintenancePatrolTypeEnum.BARGE.getType())
                                .collect(Collectors.toList());
                    }
                    else if(bt == PatrolBusinessType.PARK_BUILDINGS) {

                        maint = maint.stream()
                                .filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PARK.getType()
                                        && x.getPatrolType() == MaintenancePatrolTypeEnum.BUILDING.getType())
                                .collect(Collectors.toList());
                    }
                    else if(bt == PatrolBusinessType.PUMP_GATE) {
                        maint = maint.stream()
                                .filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PUMP_STATION.getType()
                                        || x.getRelateType() == MaintenanceRelateTypeEnum.GATE_STATION.getType())
                                .collect(Collectors.toList());
                    }
                    else {
                        // Types without a filter here, such as the supervise types, get empty
                        // lists even when the organization has records.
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
     * Same grouping as the pump gate slice of maintenanceGroupByBt, returned directly as org id to
     * pump and gate station records.
     */
    @Deprecated
    public Map<Long, List<MaintenanceInfoResponse>> maintenanceGroupByPump(List<OrgSelDTO> orgs
            , List<MaintenanceInfoResponse> ms) {
        Map<Long, List<MaintenanceInfoResponse>> gom = ms.stream()
                .collect(Collectors.groupingBy(MaintenanceInfoResponse::getUnitId));
        Map<Long, List<MaintenanceInfoResponse>> m = new HashMap<>();
        // Eligibility follows the same rule as maintenanceGroupByBt: a non-null id and no manager
        // org type.
        List<OrgSelDTO> os = orgfilter(PatrolBusinessType.PUMP_GATE.getType(), orgs).stream()
                .filter(x -> x.getOrgId() != null
                        && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList());
        os.forEach(o -> {
            List<MaintenanceInfoResponse> maint = new ArrayList<>();
            if(gom.containsKey(o.getOrgId())) {
                maint = gom.get(o.getOrgId());
                maint = maint.stream()
                        .filter(x -> x.getRelateType() == MaintenanceRelateTypeEnum.PUMP_STATION.getType()
                        || x.getRelateType() == MaintenanceRelateTypeEnum.GATE_STATION.getType())
                        .collect(Collectors.toList());
            }
            m.put(o.getOrgId(), maint);
        });

        return m;
    }


}
