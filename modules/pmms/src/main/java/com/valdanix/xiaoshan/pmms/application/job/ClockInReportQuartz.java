/*
 * Builds weekly, monthly and yearly patrol clock-in compliance reports, one row per organization,
 * item and business type, and stores each period's rows through the report services. The weekly
 * and monthly runs read per-day totals from MongoDB and keep only the rows of the teams that
 * orgfilter assigns to each business type. They then divide compliant days by the days an item
 * should have been patrolled, which getValidTime and getSpanNum derive from maintenance periods,
 * item creation dates and configuration update dates. The yearly run reads the stored monthly
 * report rows and the per-month Mongo totals, so it relies on monthReport having stored the months
 * it covers. Each run deletes the rows that share its period start key before saving the new
 * batch, so rerunning a period replaces its rows.
 */
package com.valdanix.xiaoshan.pmms.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintainItemInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TimeDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportMonth;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportWeek;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportYear;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportMonthService;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportWeekService;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportYearService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.util.DateUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Spring component whose only state is its injected services and three immutable formatters; every
 * report method builds its lookup maps locally on each call. The three trigger methods pass the
 * day before the current date, so a run on the first day of a month or year covers the whole
 * previous month or year.
 */
@Slf4j
@Component("ClockInReportQuartz")
public class ClockInReportQuartz {
    /**
     * Reads the per-day totals collection "patrol_item_org_day" in weekReport and monthReport, and
     * the per-month totals collection "patrol_item_org_month" in yearReport.
     */
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private AssessmentConfService assessmentConfService;
    @Resource
    private ClockInReportWeekService clockInReportWeekService;
    @Resource
    private ClockInReportMonthService clockInReportMonthService;
    @Resource
    private ClockInReportYearService clockInReportYearService;
    /**
     * Together with the entity, bridge, building and water-facility clients below, this is used
     * only inside getValidTime. It fetches maintenance periods and the creation and deletion data
     * of the maintained items.
     */
    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;
    @Resource
    private EntityFeignApi entityFeignApi;
    @Resource
    private BridgeFeignApi bridgeFeignApi;
    @Resource
    private BuildingFeignApi buildingFeignApi;
    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;
    @Resource
    private WaterFacilitiesFeignApi waterFacilitiesFeignApi;

    /**
     * Used only by getOrgs to fetch first-level organizations, whose names are matched against the
     * fixed team names in orgfilter.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Day key format shared by Mongo queries, maintenance date parsing and MaintainItemInfo dates.
     * The strings are zero-padded, so comparing them as strings, as the Mongo range filters do,
     * follows calendar order.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Month key format: monthReport stores it as the start time, and yearReport uses it both to
     * query month rows and as the Mongo month range.
     */
    final static DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM");
    /**
     * Year key format stored as the start time of yearly rows and used as the key for deleting a
     * year's earlier rows.
     */
    final static DateTimeFormatter df3 = DateTimeFormatter.ofPattern("yyyy");

    /**
     * Computes the weekly report for the seven days ending yesterday.
     */
    public void weekReportTrigger() {
        LocalDate endTime = LocalDate.now().minusDays(1);
        weekReport(endTime);
    }

    /**
     * Writes one ClockInReportWeek per org, item and business type for the seven days ending at
     * time, inclusive. Rows are written only where an effective day-span assessment configuration
     * exists for the business type and org. The compliance decision compares the rounded-up
     * percentage of compliant days with the configuration's weekly attainment rate. Failures
     * anywhere, including remote calls in getOrgs and getValidTime, are logged and swallowed, so
     * nothing is saved for that run.
     */
    public void weekReport(LocalDate time) {
        log.info("===开始巡查周报统计逻辑===");
        try {
            // Only effective configurations with span 1 drive the weekly report. Without any, the
            // method logs and returns without touching stored rows.
            List<AssessmentConf> list = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>().
                    eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()).
                    eq(AssessmentConf::getSpan, 1));
            if (!CollectionUtils.isEmpty(list)) {
                // time minus six days gives a seven-day inclusive window, for example a Sunday
                // time gives the Monday before it as start.
                LocalDate startDate = time.minusDays(6);
                // Limits the Mongo read to business types that have at least one span-1
                // configuration.
                Set<Integer> businessType = list.stream().map(e1 -> e1.getBusinessType()).collect(Collectors.toSet());
                Map<String, AssessmentConf> confMap = new HashMap<>();
                // Keyed businessType_orgId; when several configurations share a key, the first in
                // list order wins and the rest are ignored. The key order differs from the
                // org-first keys used elsewhere, so lookups must build it the same way.
                list.stream().collect(Collectors.groupingBy(e1 -> e1.getBusinessType() + "_" + e1.getOrgId())).forEach((k, v) -> confMap.put(k, v.get(0)));

                //关联的日巡查项配置，对应PatrolTypeEnum
                Map<String, List<ItemAssessmentConf>> parkItemAssessmentConfMap = new HashMap<>();
                Map<String, List<ItemAssessmentConf>> riverItemAssessmentConfMap = new HashMap<>();
                // Loads every item-level assessment configuration that has a day duration or a
                // maintain number, regardless of its effective flag. Below, only whether a
                // businessType_itemId key is present matters, not the values.
                List<ItemAssessmentConf> itemAssessmentConfs = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>().and(l -> l.isNotNull(ItemAssessmentConf::getDayDuration)).or().
                        isNotNull(ItemAssessmentConf::getMaintainNum));
                if (!CollectionUtils.isEmpty(itemAssessmentConfs)) {
                    // Split by patrol type so park and river business types each look up only
                    // their own item configurations.
                    parkItemAssessmentConfMap.putAll(itemAssessmentConfs.stream().filter(e1 ->
                            e1.getType().equals(PatrolTypeEnum.PARK.getType())).collect(Collectors.groupingBy(e1 -> e1.getBusinessType() + "_" + e1.getItemId())));
                    riverItemAssessmentConfMap.putAll(itemAssessmentConfs.stream().filter(e1 ->
                            e1.getType().equals(PatrolTypeEnum.RIVER.getType())).collect(Collectors.groupingBy(e1 -> e1.getBusinessType() + "_" + e1.getItemId())));
                }
                // String range on dataTime covers start to time inclusive; rows with a null
                // complianceRate are left out entirely, so they count neither as compliant nor as
                // patrol days.
                List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(
                        new Query().addCriteria(Criteria.where("dataTime").gte(df.format(startDate)).lte(df.format(time))).addCriteria(Criteria.where("complianceRate").ne(null)).
                                addCriteria(Criteria.where("businessType").in(businessType)), ItemPatrolOrgTotal.class, "patrol_item_org_day");
                if (!CollectionUtils.isEmpty(dataList)) {
                    List<ClockInReportWeek> weekList = new ArrayList<>();

                    // getOrgs throws UnifiedException on a failed remote call, which the outer
                    // catch turns into a logged error and an empty run.
                    List<OrgSelDTO> orgs = getOrgs();

                    // Drops rows whose org is not one of the teams orgfilter lists for the row's
                    // business type, including every row of a type orgfilter does not list. Groups
                    // by orgId_itemId-businessType, for example "12_345-7".
                    Map<String, List<ItemPatrolOrgTotal>> map = dataList.stream()
                            .filter(e1 -> orgfilter(e1.getBusinessType(), orgs).stream().map(s -> s.getOrgId()).collect(Collectors.toSet()).contains(e1.getOrgId()))
                            .collect(Collectors.groupingBy(e1 -> e1.getOrgId() + "_" + e1.getItemId() + "-" + e1.getBusinessType()));
                    // Sign 1 makes getSpanNum count days, giving the expected patrol days per
                    // maintenance period inside the window.
                    List<MaintainItemInfo> mL = getValidTime(df.format(startDate), df.format(time), 1);
                    Map<String, List<MaintainItemInfo>> dayMap = new HashMap<>();
                    if (!CollectionUtils.isEmpty(mL)) {
                        // Same org_item-type key as the Mongo groups, so each group can find its
                        // maintenance periods; one key can hold several periods.
                        dayMap.putAll(mL.stream().collect(Collectors.groupingBy(e1 -> e1.getOrgId() + "_" + e1.getItemId() + "-" + e1.getBusinessType())));

                    }
                    map.forEach((k, v) -> {
                        ClockInReportWeek week = new ClockInReportWeek();
                        // Splits the key on the first "_" and the first "-": "12_345-7" gives org
                        // 12, item 345, type 7, which holds while ids are plain numbers.
                        week.setOrgId(Long.parseLong(k.substring(0, k.indexOf("_"))));
                        week.setItemId(Long.parseLong(k.substring(k.indexOf("_") + 1, k.indexOf("-"))));
                        week.setBusinessType(Integer.valueOf(k.substring(k.indexOf("-") + 1)));
                        week.setStartTime(df.format(startDate));
                        //判断是否存在该项配置，若不存在按达标处理
                        boolean flag = true;
                        // River daily business types require an item configuration under
                        // businessType_itemId; without one flag turns false and the row is written
                        // as a no-config row below.
                        if (week.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) || week.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())
                                || week.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) || week.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType())
                                || week.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) || week.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())) {
                            if (riverItemAssessmentConfMap == null || (riverItemAssessmentConfMap != null && riverItemAssessmentConfMap.get(week.getBusinessType() + "_" + week.getItemId()) == null)) {
                                flag = false;
                            }
                        }
                        // Park daily business types apply the same item-configuration requirement
                        // against the park map; other business types keep flag true.
                        if (week.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType()) || week.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType())
                                || week.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType()) || week.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType())) {
                            if (parkItemAssessmentConfMap == null || (parkItemAssessmentConfMap != null && parkItemAssessmentConfMap.get(week.getBusinessType() + "_" + week.getItemId()) == null)) {
                                flag = false;
                            }
                        }
                        // Groups with no span-1 configuration for their business type and org
                        // produce no row at all.
                        if (confMap.get(week.getBusinessType() + "_" + week.getOrgId()) != null) {
                            if (flag) {
                                // Counts days in the window whose daily total is marked compliant
                                // (isCompliance 1); null or other values are not counted.
                                week.setReachStandardNum(v.stream().filter(e1 -> e1.getIsCompliance() != null && e1.getIsCompliance() == 1).count());
                                //有养护期数据时按养护期内应巡查天数计，否则按有记录的天数计
                                if (dayMap != null && dayMap.get((week.getOrgId() + "_" + week.getItemId() + "-" + week.getBusinessType())) != null) {
                                    // Only the first period's isDeleted is checked: 0 means the
                                    // item was live, and getValidTime then supplied span counts.
                                    if (dayMap.get((week.getOrgId() + "_" + week.getItemId() + "-" + week.getBusinessType())).get(0).getIsDeleted() == 0) {
                                        // Sums the expected days over all maintenance periods of
                                        // the key, for example two periods with 3 and 4 days in
                                        // the window give 7. Periods without a span count add
                                        // nothing.
                                        week.setSpanNum((int) dayMap.get((week.getOrgId() + "_" + week.getItemId() + "-" + week.getBusinessType())).stream().filter(e1 -> e1.getSpanNum() != null).mapToLong(e1 -> e1.getSpanNum()).sum());
                                    } else {
                                        // When the maintained item is marked deleted, getValidTime
                                        // computed no span, so the days with a recorded compliance
                                        // value are used instead.
                                        week.setSpanNum((int) v.stream().filter(e1 -> e1.getIsCompliance() != null).count());
                                    }
                                } else {
                                    // With no maintenance data for the key, the expected days are
                                    // the days that have a recorded compliance value.
                                    week.setSpanNum((int) v.stream().filter(e1 -> e1.getIsCompliance() != null).count());
                                }
                                //扣除未启用的天数
                                long unEnableNum = v.stream().filter(e1 -> e1.getIsEnable() != null && e1.getIsEnable() == 0).count();
                                // Subtracts days marked not enabled (isEnable 0), for example 7
                                // expected and 2 disabled give 5. If the result would be zero or
                                // less, or the span was already 0, span becomes 0, which forces
                                // non-compliance below.
                                if (week.getSpanNum() != 0 && week.getSpanNum() - unEnableNum > 0) {
                                    week.setSpanNum(week.getSpanNum() - (int) unEnableNum);
                                } else {
                                    week.setSpanNum(0);
                                }
                                Integer isCompliance = 1;
                                if (week.getSpanNum() != 0) {
                                    AssessmentConf conf = confMap.get(week.getBusinessType() + "_" + week.getOrgId());
                                    week.setComplianceRate(conf.getWeekAttainmentRate());
                                    // Rounds the ratio up to two decimals before scaling, for
                                    // example 5 of 7 days is 0.714, which becomes 0.72 and then
                                    // 72. Against a weekly rate of 80 the week is non-compliant;
                                    // 72 or less would pass.
                                    Integer realComplianceRate = BigDecimal.valueOf(week.getReachStandardNum()).divide(BigDecimal.valueOf(week.getSpanNum()), 2, RoundingMode.CEILING)
                                            .multiply(BigDecimal.valueOf(100L)).intValue();
                                    if (realComplianceRate < week.getComplianceRate()) {
                                        isCompliance = 0;
                                    }
                                } else {
                                    isCompliance = 0;
                                }
                                week.setIsCompliance(isCompliance);
                            } else {
                                // Rows without an item configuration are still saved, with zero
                                // counts, so the pair appears in the week's report.
                                week.setReachStandardNum(0L);
                                week.setSpanNum(0);
                                week.setIsCompliance(1);
                            }
                            weekList.add(week);
                        }

                    });
                    if (!CollectionUtils.isEmpty(weekList)) {
                        // Deletes every stored week row with this start date across all business
                        // types, then inserts the new batch. A run that produces no rows leaves
                        // any older rows for that week in place.
                        clockInReportWeekService.remove(new LambdaQueryWrapper<ClockInReportWeek>().eq(ClockInReportWeek::getStartTime, weekList.get(0).getStartTime()));
                        clockInReportWeekService.saveBatch(weekList);
                    }
                }
            }
        } catch (Exception e) {
            // Only the message is logged here; the stack trace goes to standard error.
            log.error("save week report had error which is {}", e.getMessage());
            e.printStackTrace();
        }
        log.info("===结束巡查周报统计逻辑===");
    }

    /**
     * Computes the monthly report from the first of yesterday's month to yesterday, so a run on
     * the first day of a month covers the whole previous month.
     */
    public void monthReportTrigger() {
        LocalDate endTime = LocalDate.now().minusDays(1);
        monthReport(endTime);
    }

    /**
     * Same per-day calculation as weekReport, but over the month to date, using the monthly
     * attainment rate, and storing the month as yyyy-MM. It also requires the org itself to have a
     * span-1 configuration, and stores the compliance rate even when span is zero. yearReport
     * later reads these rows.
     */
    public void monthReport(LocalDate time) {
        log.info("===开始巡查按日配置月报统计逻辑===");
        try {
            List<AssessmentConf> list = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>().
                    eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()).
                    eq(AssessmentConf::getSpan, 1));
            if (!CollectionUtils.isEmpty(list)) {
                // The month starts on day one of time's month, so the window runs from the first
                // to time inclusive.
                LocalDate startDate = time.withDayOfMonth(1);
                Set<Integer> businessType = list.stream().map(e1 -> e1.getBusinessType()).collect(Collectors.toSet());
                Map<String, AssessmentConf> confMap = new HashMap<>();
                list.stream().collect(Collectors.groupingBy(e1 -> e1.getBusinessType() + "_" + e1.getOrgId())).forEach((k, v) -> confMap.put(k, v.get(0)));

                //关联的日巡查项配置，对应PatrolTypeEnum
                Map<String, List<ItemAssessmentConf>> parkItemAssessmentConfMap = new HashMap<>();
                Map<String, List<ItemAssessmentConf>> riverItemAssessmentConfMap = new HashMap<>();
                List<ItemAssessmentConf> itemAssessmentConfs = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>().and(l -> l.isNotNull(ItemAssessmentConf::getDayDuration)).or().
                        isNotNull(ItemAssessmentConf::getMaintainNum));
                if (!CollectionUtils.isEmpty(itemAssessmentConfs)) {
                    parkItemAssessmentConfMap.putAll(itemAssessmentConfs.stream().filter(e1 ->
                            e1.getType().equals(PatrolTypeEnum.PARK.getType())).collect(Collectors.groupingBy(e1 -> e1.getBusinessType() + "_" + e1.getItemId())));
                    riverItemAssessmentConfMap.putAll(itemAssessmentConfs.stream().filter(e1 ->
                            e1.getType().equals(PatrolTypeEnum.RIVER.getType())).collect(Collectors.groupingBy(e1 -> e1.getBusinessType() + "_" + e1.getItemId())));
                }

                // Orgs with at least one span-1 configuration; groups of other orgs are skipped
                // before any row is built.
                Set<Long> orgM = list.stream().map(e1 -> e1.getOrgId()).collect(Collectors.toSet());
                List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(
                        new Query().addCriteria(Criteria.where("dataTime").gte(df.format(startDate)).lte(df.format(time))).addCriteria(Criteria.where("complianceRate").ne(null)).
                                addCriteria(Criteria.where("businessType").in(businessType)), ItemPatrolOrgTotal.class, "patrol_item_org_day");
                if (!CollectionUtils.isEmpty(dataList)) {
                    List<ClockInReportMonth> monthList = new ArrayList<>();
                    List<OrgSelDTO> orgs = getOrgs();
                    Map<String, List<ItemPatrolOrgTotal>> map = dataList.stream()
                            .filter(e1 -> orgfilter(e1.getBusinessType(), orgs).stream().map(s -> s.getOrgId()).collect(Collectors.toSet()).contains(e1.getOrgId()))
                            .collect(Collectors.groupingBy(e1 -> e1.getOrgId() + "_" + e1.getItemId() + "-" + e1.getBusinessType()));
                    List<MaintainItemInfo> mL = getValidTime(df.format(startDate), df.format(time), 1);
                    Map<String, List<MaintainItemInfo>> dayMap = new HashMap<>();
                    if (!CollectionUtils.isEmpty(mL)) {
                        dayMap.putAll(mL.stream().collect(Collectors.groupingBy(e1 -> e1.getOrgId() + "_" + e1.getItemId() + "-" + e1.getBusinessType())));
                    }
                    //先统计按天的
                    map.forEach((k, v) -> {
                        if (orgM.contains(Long.parseLong(k.substring(0, k.indexOf("_"))))) {
                            ClockInReportMonth month = new ClockInReportMonth();
                            month.setOrgId(Long.parseLong(k.substring(0, k.indexOf("_"))));
                            month.setItemId(Long.parseLong(k.substring(k.indexOf("_") + 1, k.indexOf("-"))));
                            month.setBusinessType(Integer.valueOf(k.substring(k.indexOf("-") + 1)));
                            // Month rows are keyed by yyyy-MM, which yearReport compares as
                            // strings to select the months of a year.
                            month.setStartTime(df2.format(startDate));
                            //判断是否存在该项配置，若不存在按达标处理
                            boolean flag = true;
                            if (month.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType()) || month.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType())
                                    || month.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType()) || month.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType())) {
                                // Park daily business types without an item configuration are
                                // written as no-config rows, the same way as in weekReport.
                                if (parkItemAssessmentConfMap == null || (parkItemAssessmentConfMap != null && parkItemAssessmentConfMap.get(month.getBusinessType() + "_" + month.getItemId()) == null)) {
                                    flag = false;
                                }
                            }

                            if (month.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) || month.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())
                                    || month.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) || month.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType())
                                    || month.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) || month.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())) {
                                // River daily business types apply the same item-configuration
                                // check against the river map.
                                if (riverItemAssessmentConfMap == null || (riverItemAssessmentConfMap != null && riverItemAssessmentConfMap.get(month.getBusinessType() + "_" + month.getItemId()) == null)) {
                                    flag = false;
                                }
                            }

                            if (confMap != null && confMap.get(month.getBusinessType() + "_" + month.getOrgId()) != null) {
                                if (flag) {
                                    month.setReachStandardNum(v.stream().filter(e1 -> e1.getIsCompliance() != null && e1.getIsCompliance() == 1).count());
                                    // Expected days come from summed maintenance-period spans when
                                    // the first period's item is not deleted, otherwise from the
                                    // days with a recorded compliance value.
                                    if (dayMap != null && dayMap.get((month.getOrgId() + "_" + month.getItemId() + "-" + month.getBusinessType())) != null) {
                                        if (dayMap.get((month.getOrgId() + "_" + month.getItemId() + "-" + month.getBusinessType())).get(0).getIsDeleted() == 0) {
                                            month.setSpanNum((int) dayMap.get((month.getOrgId() + "_" + month.getItemId() + "-" + month.getBusinessType())).stream().filter(e1 -> e1.getSpanNum() != null).mapToLong(e1 -> e1.getSpanNum()).sum());
                                        } else {
                                            month.setSpanNum((int) v.stream().filter(e1 -> e1.getIsCompliance() != null).count());
                                        }
                                    } else {
                                        month.setSpanNum((int) v.stream().filter(e1 -> e1.getIsCompliance() != null).count());
                                    }
                                    long unEnableNum = v.stream().filter(e1 -> e1.getIsEnable() != null && e1.getIsEnable() == 0).count();
                                    // Subtracts disabled days the same way as weekReport; a result
                                    // of zero or less makes the span 0.
                                    if (month.getSpanNum() != 0 && month.getSpanNum() - unEnableNum > 0) {
                                        month.setSpanNum(month.getSpanNum() - (int) unEnableNum);
                                    } else {
                                        month.setSpanNum(0);
                                    }
                                    AssessmentConf con = confMap.get(month.getBusinessType() + "_" + month.getOrgId());
                                    // The month row carries the configured monthly rate even when
                                    // span is 0, unlike the weekly row.
                                    month.setComplianceRate(con.getMonthAttainmentRate());
                                    Integer isCompliance = 1;
                                    if (month.getSpanNum() != 0) {
                                        // Same rounding as the weekly rule: for example 26 of 30
                                        // days is 0.8667, which rounds up to 0.87 and gives 87 to
                                        // compare with the monthly rate.
                                        Integer realComplianceRate = BigDecimal.valueOf(month.getReachStandardNum()).divide(BigDecimal.valueOf(month.getSpanNum()), 2, RoundingMode.CEILING)
                                                .multiply(BigDecimal.valueOf(100L)).intValue();
                                        if (realComplianceRate < month.getComplianceRate()) {
                                            isCompliance = 0;
                                        }
                                    } else {
                                        isCompliance = 0;
                                    }
                                    month.setIsCompliance(isCompliance);
                                } else {
                                    month.setReachStandardNum(0L);
                                    month.setSpanNum(0);
                                    month.setIsCompliance(1);
                                }
                                monthList.add(month);
                            }
                        }
                    });
                    if (!CollectionUtils.isEmpty(monthList)) {
                        // Replaces all stored month rows with this yyyy-MM start; yearReport reads
                        // whatever rows remain here.
                        clockInReportMonthService.remove(new LambdaQueryWrapper<ClockInReportMonth>().eq(ClockInReportMonth::getStartTime, monthList.get(0).getStartTime()));
                        clockInReportMonthService.saveBatch(monthList);
                    }

                }


            }
        } catch (Exception e) {
            log.error("save month report had error which is {}", e.getMessage());
            e.printStackTrace();
        }
        log.info("===结束巡查按日配置月报统计逻辑===");
    }

    /**
     * Computes the yearly report from the first day of yesterday's year to yesterday.
     */
    public void yearTrigger() {
        LocalDate endTime = LocalDate.now().minusDays(1);
        yearReport(endTime);
    }

    /**
     * Builds yearly rows along two paths. Pairs of org and business type that appear only in
     * stored month rows get sign 1 and sum those rows' days. All other pairs get sign 0 and count
     * compliant months from both the Mongo monthly totals and the month rows. Unlike the other
     * reports there is no catch, so a failed remote call or query propagates to the caller and
     * nothing is saved.
     */
    public void yearReport(LocalDate time) {
        log.info("===开始巡查年报统计逻辑===");
        // All effective configurations count here, whatever their span, so month-span
        // configurations also yield yearly rows.
        List<AssessmentConf> list = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>().
                eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()));
        if (!CollectionUtils.isEmpty(list)) {
            List<ClockInReportYear> yearList = new ArrayList<>();
            Map<String, AssessmentConf> confMap = new HashMap<>();
            list.stream().collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getOrgId())).forEach((k, v) -> confMap.put(k, v.get(0)));
            // Year window from the first day of time's year to time; both ends are compared at
            // month granularity through df2.
            LocalDate startDate = time.withDayOfYear(1);
            Set<Integer> typeList = new HashSet<>();
            typeList.add(PatrolBusinessType.PARK_BRIDGE.getType());
            typeList.add(PatrolBusinessType.PARK_BUILDINGS.getType());
            typeList.add(PatrolBusinessType.PUMP_GATE.getType());
            typeList.add(PatrolBusinessType.RIVER_FACILITY.getType());
            typeList.add(PatrolBusinessType.RIVER_CLEAN.getType());
            typeList.add(PatrolBusinessType.RIVER_PATROL.getType());
            typeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
            typeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
            typeList.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
            typeList.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
            typeList.add(PatrolBusinessType.PARK_CLEAN.getType());
            typeList.add(PatrolBusinessType.PARK_ENSURE.getType());
            typeList.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
            typeList.add(PatrolBusinessType.PARK_PATROL.getType());
            typeList.add(PatrolBusinessType.PIPE_NETWORK_PATROL.getType());
            // Per-month totals between January and time's month as yyyy-MM strings; rows with a
            // null complianceRate are excluded.
            List<ItemPatrolOrgTotal> monthTotal = mongoTemplate.find(
                    new Query().addCriteria(Criteria.where("dataTime").gte(df2.format(startDate)).lte(df2.format(time))).addCriteria(Criteria.where("businessType").in(typeList)).
                            addCriteria(Criteria.where("complianceRate").ne(null)), ItemPatrolOrgTotal.class, "patrol_item_org_month");
            // Reads the rows monthReport stored for the same month range and business types, so
            // their counts feed the yearly sums.
            List<ClockInReportMonth> monthList = clockInReportMonthService.list(new LambdaQueryWrapper<ClockInReportMonth>().ge(ClockInReportMonth::getStartTime, df2.format(startDate)).
                    le(ClockInReportMonth::getStartTime, df2.format(time)).in(ClockInReportMonth::getBusinessType, typeList));
            //关联的日巡查项配置，对应PatrolTypeEnum
            Map<String, List<ItemAssessmentConf>> parkItemAssessmentConfMap = new HashMap<>();
            Map<String, List<ItemAssessmentConf>> riverItemAssessmentConfMap = new HashMap<>();
            List<ItemAssessmentConf> itemAssessmentConfs = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>().and(l -> l.isNotNull(ItemAssessmentConf::getDayDuration)).or().
                    isNotNull(ItemAssessmentConf::getMaintainNum));
            if (!CollectionUtils.isEmpty(itemAssessmentConfs)) {
                parkItemAssessmentConfMap.putAll(itemAssessmentConfs.stream().filter(e ->
                        e.getType().equals(PatrolTypeEnum.PARK.getType())).collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())));
                riverItemAssessmentConfMap.putAll(itemAssessmentConfs.stream().filter(e ->
                        e.getType().equals(PatrolTypeEnum.RIVER.getType())).collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())));
            }

            // Any remote failure here is not caught inside this method.
            List<OrgSelDTO> orgs = getOrgs();
            Set<String> dayConfList = new HashSet<>();
            Set<String> monConfList = new HashSet<>();
            Set<String> allDayList = new HashSet<>();

            if (!CollectionUtils.isEmpty(monthList)) {
                // Pairs in orgId_businessType form that have day-based month rows.
                dayConfList.addAll(monthList.stream().map(e -> e.getOrgId() + "_" + e.getBusinessType()).collect(Collectors.toSet()));
            }
            if (!CollectionUtils.isEmpty(monthTotal)) {
                // Pairs in the same orgId_businessType form that have Mongo monthly totals; the
                // two sets are compared as strings.
                monConfList.addAll(monthTotal.stream().map(e -> e.getOrgId() + "_" + e.getBusinessType()).collect(Collectors.toSet()));
            }
            // Pairs that have only day-based monthly data. These are built from month rows and
            // marked sign 1; with no month-based totals every day-based pair is one of them.
            if (!CollectionUtils.isEmpty(monthList)) {
                allDayList.addAll(dayConfList.stream().filter(item -> !monConfList.contains(item)).collect(Collectors.toSet()));
            }
            if (!CollectionUtils.isEmpty(allDayList) && !CollectionUtils.isEmpty(monthList)) {
                // Keeps month rows of orgfilter's teams whose pair is day-only, grouped by
                // orgId_itemId-businessType as in the other reports.
                Map<String, List<ClockInReportMonth>> itemMap = monthList.stream().
                        filter(e -> orgfilter(e.getBusinessType(), orgs).stream().map(s -> s.getOrgId()).collect(Collectors.toSet()).contains(e.getOrgId()))
                        .filter(e -> allDayList.contains(e.getOrgId() + "_" + e.getBusinessType()))
                        .collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getItemId() + "-" + e.getBusinessType()));
                itemMap.forEach((k, v) -> {
                    ClockInReportYear year = new ClockInReportYear();
                    year.setOrgId(Long.parseLong(k.substring(0, k.indexOf("_"))));
                    year.setItemId(Long.parseLong(k.substring(k.indexOf("_") + 1, k.indexOf("-"))));
                    year.setBusinessType(Integer.valueOf(k.substring(k.indexOf("-") + 1)));
                    year.setStartTime(df3.format(startDate));
                    // Sign 1 marks yearly rows built by summing day counts of the day-based month
                    // rows.
                    year.setSign(1);
                    //判断是否存在该项配置，若不存在按达标处理
                    boolean flag = true;
                    if (year.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) || year.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())
                            || year.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) || year.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType())
                            || year.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) || year.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())) {
                        if (riverItemAssessmentConfMap == null || (riverItemAssessmentConfMap != null && riverItemAssessmentConfMap.get(year.getBusinessType() + "_" + year.getItemId()) == null)) {
                            flag = false;
                        }
                    }
                    if (year.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType()) || year.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType())
                            || year.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType()) || year.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType())) {
                        if (parkItemAssessmentConfMap == null || (parkItemAssessmentConfMap != null && parkItemAssessmentConfMap.get(year.getBusinessType() + "_" + year.getItemId()) == null)) {
                            flag = false;
                        }
                    }
                    if (confMap != null && confMap.get(year.getBusinessType() + "_" + year.getOrgId()) != null) {
                        if (flag) {
                            // Sums reached days of all months and the expected days of months with
                            // a recorded compliance value. For example months of 20 and 22 days
                            // with 18 and 20 reached give 38 of 42.
                            year.setReachStandardNum(v.stream().filter(e -> e.getReachStandardNum() != null).mapToLong(ClockInReportMonth::getReachStandardNum).sum());
                            year.setSpanNum(v.stream().filter(e -> e.getIsCompliance() != null).mapToInt(ClockInReportMonth::getSpanNum).sum());
                            AssessmentConf con = confMap.get(year.getBusinessType() + "_" + year.getOrgId());
                            year.setComplianceRate(con.getYearAttainmentRate());
                            Integer isCompliance = 1;
                            if (year.getSpanNum() != 0) {
                                // 38 of 42 is 0.9048, which rounds up to 0.91 and gives 91,
                                // compared with the yearly attainment rate.
                                Integer realComplianceRate = BigDecimal.valueOf(year.getReachStandardNum()).divide(BigDecimal.valueOf(year.getSpanNum()), 2, RoundingMode.CEILING)
                                        .multiply(BigDecimal.valueOf(100L)).intValue();
                                if (realComplianceRate < year.getComplianceRate()) {
                                    isCompliance = 0;
                                }
                            } else {
                                isCompliance = 0;
                            }
                            year.setIsCompliance(isCompliance);
                        } else {
                            year.setReachStandardNum(0L);
                            year.setSpanNum(0);
                            year.setIsCompliance(1);
                        }
                        yearList.add(year);
                    }
                });
            }
            // The month-based path runs only when some pair has Mongo monthly totals; otherwise
            // only sign 1 rows are produced.
            if (monConfList.size() > 0) {
                Map<String, List<ItemPatrolOrgTotal>> mMap = new HashMap<>();
                Map<String, List<ClockInReportMonth>> moMap = new HashMap<>();
                Map<String, Long> map = new HashMap<>();
                if (!CollectionUtils.isEmpty(monthTotal)) {
                    mMap.putAll(monthTotal.stream().
                            filter(e -> orgfilter(e.getBusinessType(), orgs).stream().map(s -> s.getOrgId()).collect(Collectors.toSet()).contains(e.getOrgId())).collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getItemId() + "-" + e.getBusinessType())));
                    mMap.forEach((k, v) -> {
                        // Per org, item and type, counts months whose Mongo monthly total is
                        // compliant.
                        Long isCompliance = v.stream().filter(e -> e.getIsCompliance() != null && e.getIsCompliance() == 1).count();
                        map.put(k, isCompliance);
                    });
                }

                if (!CollectionUtils.isEmpty(monthList)) {
                    moMap.putAll(monthList.stream().
                            filter(e -> orgfilter(e.getBusinessType(), orgs).stream().map(s -> s.getOrgId()).collect(Collectors.toSet()).contains(e.getOrgId())).collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getItemId() + "-" + e.getBusinessType())));
                    moMap.forEach((k, v) -> {
                        Long isCompliance = v.stream().filter(e -> e.getIsCompliance() != null && e.getIsCompliance() == 1).count();

                        if (map.get(k) != null) {
                            // Adds months whose stored month row is compliant to the same key, so
                            // one key can combine both sources.
                            map.put(k, map.get(k) + isCompliance);
                        } else {
                            map.put(k, isCompliance);
                        }
                    });
                }
                if (map != null) {
                    map.forEach((k, v) -> {
                        // Rebuilds the key's org and type in orgId_businessType form and skips
                        // pairs already written on the sign 1 path, so no pair is written twice.
                        if (!allDayList.contains((Long.parseLong(k.substring(0, k.indexOf("_"))) + "_" + Integer.valueOf(k.substring(k.indexOf("-") + 1))))) {
                            ClockInReportYear year = new ClockInReportYear();
                            year.setOrgId(Long.parseLong(k.substring(0, k.indexOf("_"))));
                            year.setItemId(Long.parseLong(k.substring(k.indexOf("_") + 1, k.indexOf("-"))));
                            year.setBusinessType(Integer.valueOf(k.substring(k.indexOf("-") + 1)));
                            year.setStartTime(df3.format(startDate));
                            // Sign 0 marks yearly rows counted in months rather than days.
                            year.setSign(0);
                            //判断是否存在该项配置，若不存在按达标处理
                            boolean flag = true;
                            if (year.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType()) || year.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType())
                                    || year.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType()) || year.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType())) {
                                if (parkItemAssessmentConfMap == null || (parkItemAssessmentConfMap != null && parkItemAssessmentConfMap.get(year.getBusinessType() + "_" + year.getItemId()) == null)) {
                                    flag = false;
                                }
                            }

                            if (year.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) || year.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())
                                    || year.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) || year.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType())
                                    || year.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) || year.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())) {
                                if (riverItemAssessmentConfMap == null || (riverItemAssessmentConfMap != null && riverItemAssessmentConfMap.get(year.getBusinessType() + "_" + year.getItemId()) == null)) {
                                    flag = false;
                                }

                            }
                            if (confMap != null && confMap.get(year.getBusinessType() + "_" + year.getOrgId()) != null) {
                                if (flag) {
                                    // The reached count is the number of compliant months gathered
                                    // from both sources.
                                    year.setReachStandardNum(v);
                                    if (!CollectionUtils.isEmpty(monthTotal) && mMap.get(k) != null) {
                                        year.setSpanNum((int) mMap.get(k).stream().filter(e -> e.getIsCompliance() != null).count());
                                        // Counts Mongo monthly totals that are enabled or have no
                                        // enable flag, and this count becomes the span.
                                        long enableNum = mMap.get(k).stream().filter(e -> e.getIsEnable() == null || e.getIsEnable() == 1).count();
                                        year.setSpanNum((int) enableNum);
                                    }
                                    if (!CollectionUtils.isEmpty(monthList) && moMap.get(k) != null) {
                                        int t = 0;
                                        if (year.getSpanNum() != null) {
                                            t = year.getSpanNum();
                                        }
                                        // Adds one month per stored month row with a non-zero
                                        // span. For example 10 enabled Mongo months and 2 such
                                        // month rows give a span of 12.
                                        year.setSpanNum(t + (int) moMap.get(k).stream().filter(e -> e.getSpanNum() != null && e.getSpanNum() != 0).count());
                                    }
                                    AssessmentConf con = confMap.get(year.getBusinessType() + "_" + year.getOrgId());
                                    year.setComplianceRate(con.getYearAttainmentRate());
                                    Integer isCompliance = 1;
                                    if (year.getSpanNum() != 0) {
                                        // For example 9 compliant of 12 months gives 0.75, or 75,
                                        // compared with the yearly rate.
                                        Integer realComplianceRate = BigDecimal.valueOf(year.getReachStandardNum()).divide(BigDecimal.valueOf(year.getSpanNum()), 2, RoundingMode.CEILING)
                                                .multiply(BigDecimal.valueOf(100L)).intValue();
                                        if (realComplianceRate < year.getComplianceRate()) {
                                            isCompliance = 0;
                                        }
                                    } else {
                                        isCompliance = 0;
                                    }
                                    year.setIsCompliance(isCompliance);
                                } else {
                                    year.setReachStandardNum(0L);
                                    year.setSpanNum(0);
                                    year.setIsCompliance(1);
                                }
                                yearList.add(year);
                            }
                        }
                    });
                }
            }
            if (!CollectionUtils.isEmpty(yearList)) {
                // Replaces every stored yearly row with this year key; an empty run leaves older
                // rows untouched.
                clockInReportYearService.remove(new LambdaQueryWrapper<ClockInReportYear>().eq(ClockInReportYear::getStartTime, yearList.get(0).getStartTime()));
                clockInReportYearService.saveBatch(yearList);
            }
        }
        log.info("===结束巡查年报统计逻辑===");
    }

    /**
     * Returns one MaintainItemInfo per maintenance period and maintained item (or business type,
     * for rivers and parks), with the expected patrol count between startTime and endTime. sign 2
     * counts months and any other value counts days. The counts are capped by configuration update
     * dates held in m (per org and type) and itemMap (per item and type). A failed remote call
     * throws UnifiedException.
     */
    public List<MaintainItemInfo> getValidTime(String startTime, String endTime, Integer sign) {
        List<MaintainItemInfo> list = new ArrayList<>();
        final Map<String, LocalDate> m = new HashMap<>();
        final Map<String, LocalDate> itemMap = new HashMap<>();
        Set<Long> orgIds = new HashSet<>();
        // Configurations with a span that are not marked uneffective, so the earliest
        // configuration date per pair can predate the current effective one.
        List<AssessmentConf> oldList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>().
                isNotNull(AssessmentConf::getSpan).ne(AssessmentConf::getIfEffective, IfEffectiveEnum.UNEFFECTIVE.getType()));
        if (!CollectionUtils.isEmpty(oldList)) {
            // Sorting ascending by update time and taking the first element keeps the
            // earliest-updated configuration per orgId_businessType key.
            Map<String, AssessmentConf> confMap = oldList.stream().collect(Collectors.groupingBy(e -> (e.getOrgId() + "_" + e.getBusinessType()),
                    Collectors.collectingAndThen(Collectors.toList(), value -> {
                        return value.stream().sorted(Comparator.comparing(AssessmentConf::getUpdateTime)).collect(Collectors.toList()).get(0);
                    })));
            confMap.forEach((k, v) -> {
                // m maps orgId_businessType to that earliest date, and orgIds collects the orgs
                // whose maintenance periods are fetched.
                m.put(k, v.getUpdateTime().toLocalDate());
                orgIds.add(Long.parseLong(k.substring(0, k.indexOf("_"))));
            });
        }

        //关联的日巡查项配置，对应PatrolTypeEnum
        List<ItemAssessmentConf> itemAssessmentConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>().and(l -> l.isNotNull(ItemAssessmentConf::getDayDuration).or().isNotNull(ItemAssessmentConf::getMaintainNum)).
                ne(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.UNEFFECTIVE.getType()));
        // Item configurations with a day duration or a maintain number that are not marked
        // uneffective, keyed itemId_businessType with their earliest update date.
        if (!CollectionUtils.isEmpty(itemAssessmentConfList)) {
            Map<String, ItemAssessmentConf> confMap = itemAssessmentConfList.stream().collect(Collectors.groupingBy(e -> (e.getItemId() + "_" + e.getBusinessType()),
                    Collectors.collectingAndThen(Collectors.toList(), value -> {
                        return value.stream().sorted(Comparator.comparing(ItemAssessmentConf::getUpdateTime)).collect(Collectors.toList()).get(0);
                    })));
            confMap.forEach((k, v) -> itemMap.put(k, v.getUpdateTime().toLocalDate()));


        }


        // With no org-level configuration there are no orgs to query, and an empty list is
        // returned.
        if (!CollectionUtils.isEmpty(orgIds)) {
            // Maintenance periods of these orgs that concern the reporting range, given as
            // yyyy-MM-dd strings.
            Result<List<MaintenanceInfoResponse>> result = maintenanceInfoFeignApi.getByOrgIdAndDate(new ArrayList<>(orgIds), startTime, endTime);
            if (result.getRc() == Result.RC_FAILED) {
                log.error(result.getErr());
                throw new UnifiedException(result.getErr());
            }
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, List<BridgeDetailDTO>> bridgeMap = new HashMap<>();
                Map<Long, List<BuildingsInfoDTO>> buildingMap = new HashMap<>();
                Map<Long, List<WaterPurificationFacilityInfoDTO>> waterPurificationFacilityMap = new HashMap<>();
                Map<Long, List<EntityDTO>> pumpMap = new HashMap<>();
                final Map<Long, List<EntityDTO>> riverMap = new HashMap<>();
                final Map<Long, List<EntityDTO>> parkMap = new HashMap<>();

                // Groups the periods by patrol type, which decides below how a related id expands
                // into maintained items.
                Map<Integer, List<MaintenanceInfoResponse>> mMap = result.getRet().stream().collect(Collectors.groupingBy(MaintenanceInfoResponse::getPatrolType));
                // Loads all bridges and groups them by park, so a park-related period expands to
                // each bridge in that park.
                Result<List<BridgeDetailDTO>> br = bridgeFeignApi.getAllBridge(null);
                if (br.getRc() == Result.RC_FAILED) {
                    log.error(br.getErr());
                    throw new UnifiedException(br.getErr());
                }
                if (br.getRet() != null) {
                    bridgeMap.putAll(br.getRet().stream().collect(Collectors.groupingBy(BridgeDetailDTO::getParkId)));
                }
                Result<List<BuildingsInfoDTO>> bur = buildingFeignApi.getAllBuilding(null);
                if (bur.getRc() == Result.RC_FAILED) {
                    log.error(bur.getErr());
                    throw new UnifiedException(bur.getErr());
                }
                if (bur.getRet() != null) {
                    // Buildings are grouped by park in the same way as bridges.
                    buildingMap.putAll(bur.getRet().stream().collect(Collectors.groupingBy(BuildingsInfoDTO::getParkId)));
                }

                Result<List<WaterPurificationFacilityInfoDTO>> wr = waterFacilitiesFeignApi.getAllWaterFacilities(null);
                if (wr.getRc() == Result.RC_FAILED) {
                    log.error(wr.getErr());
                    throw new UnifiedException(wr.getErr());
                }
                if (wr.getRet() != null) {
                    // Water purification facilities are grouped by river, so a river-related
                    // water-facility period covers every facility on that river.
                    waterPurificationFacilityMap.putAll(wr.getRet().stream().collect(Collectors.groupingBy(WaterPurificationFacilityInfoDTO::getRiverId)));
                }
                List<Integer> riverTypeList = new ArrayList<>();
                riverTypeList.add(EntityTypeEnum.RIVER.getType());
                Result<List<EntityDTO>> r = entityFeignApi.getAllByType(riverTypeList);
                if (r.getRc() == Result.RC_FAILED) {
                    log.error(r.getErr());
                    throw new UnifiedException(r.getErr());
                }
                if (r.getRet() != null) {
                    // Rivers keyed by entity id; only the first entity per id is used below.
                    riverMap.putAll(r.getRet().stream().collect(Collectors.groupingBy(EntityDTO::getId)));
                }
                List<Integer> typeList = new ArrayList<>();
                typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
                typeList.add(EntityTypeEnum.GATE_STATION.getType());
                // Pump and gate stations are looked up together by entity id.
                Result<List<EntityDTO>> res = entityFeignApi.getAllByType(typeList);
                if (!CollectionUtils.isEmpty(res.getRet())) {
                    pumpMap.putAll(res.getRet().stream().collect(Collectors.groupingBy(EntityDTO::getId)));
                }
                List<Integer> parkTypeList = new ArrayList<>();
                parkTypeList.add(EntityTypeEnum.PARK.getType());
                Result<List<EntityDTO>> pr = entityFeignApi.getAllByType(parkTypeList);
                if (pr.getRc() == Result.RC_FAILED) {
                    log.error(pr.getErr());
                    throw new UnifiedException(pr.getErr());
                }
                if (pr.getRet() != null) {
                    parkMap.putAll(pr.getRet().stream().collect(Collectors.groupingBy(EntityDTO::getId)));
                }

                // Each branch turns a period into MaintainItemInfo rows; patrol types not listed
                // here add nothing.
                mMap.forEach((k, v) -> {
                    if (k == PatrolTypeEnum.BARGE.getType()) {
                        v.forEach(i -> {
                            // Periods whose park has no bridges, or is unknown, add no rows.
                            if (bridgeMap.get(i.getRelateId()) != null) {
                                bridgeMap.get(i.getRelateId()).forEach(bi -> {
                                    MaintainItemInfo info = new MaintainItemInfo();
                                    info.setBusinessType(PatrolBusinessType.PARK_BRIDGE.getType());
                                    info.setItemId(bi.getId());
                                    info.setItemName(bi.getName());
                                    info.setOrgId(i.getUnitId());
                                    LocalDate localDate = bi.getCreateTime().toLocalDate();
                                    // Period dates are parsed with the day format, so another
                                    // format throws and aborts the whole computation.
                                    LocalDate maintainStart = LocalDate.parse(i.getStartTime(), df);
                                    LocalDate maintainEnd = LocalDate.parse(i.getEndTime(), df);
                                    info.setIsDeleted(bi.getIsDeleted());
                                    // Deleted items are still listed with their isDeleted flag but
                                    // no span, which makes the reports fall back to recorded days.
                                    if (bi.getIsDeleted() == 0) {
                                        // Bridges, buildings, water facilities and pump stations
                                        // pass a null itemMap, so only org-level configuration
                                        // dates cut their range.
                                        getSpanNum(localDate, maintainStart, maintainEnd, m, i.getUnitId(), PatrolBusinessType.PARK_BRIDGE.getType(), startTime, endTime, sign, info, null, bi.getId());
                                    }
                                    list.add(info);
                                });
                            }
                        });
                    } else if (k == PatrolTypeEnum.BUILDING.getType()) {
                        v.forEach(i -> {
                            if (buildingMap.get(i.getRelateId()) != null) {
                                buildingMap.get(i.getRelateId()).forEach(bi -> {
                                    MaintainItemInfo info = new MaintainItemInfo();
                                    info.setBusinessType(PatrolBusinessType.PARK_BUILDINGS.getType());
                                    info.setItemId(bi.getId());
                                    info.setItemName(bi.getName());
                                    info.setOrgId(i.getUnitId());
                                    LocalDate localDate = bi.getCreateTime().toLocalDate();
                                    LocalDate maintainStart = LocalDate.parse(i.getStartTime(), df);
                                    LocalDate maintainEnd = LocalDate.parse(i.getEndTime(), df);
                                    info.setIsDeleted(bi.getIsDeleted());
                                    if (bi.getIsDeleted() == 0) {
                                        getSpanNum(localDate, maintainStart, maintainEnd, m, i.getUnitId(), PatrolBusinessType.PARK_BUILDINGS.getType(), startTime, endTime, sign, info, null, bi.getId());
                                    }
                                    list.add(info);
                                });
                            }
                        });
                    } else if (k == PatrolTypeEnum.WATER_FACILITIES.getType()) {
                        v.forEach(i -> {
                            if (waterPurificationFacilityMap.get(i.getRelateId()) != null) {
                                waterPurificationFacilityMap.get(i.getRelateId()).forEach(bi -> {
                                    MaintainItemInfo info = new MaintainItemInfo();
                                    info.setBusinessType(PatrolBusinessType.RIVER_FACILITY.getType());
                                    info.setItemId(bi.getId());
                                    info.setItemName(bi.getName());
                                    info.setOrgId(i.getUnitId());
                                    LocalDate localDate = bi.getCreateTime().toLocalDate();
                                    LocalDate maintainStart = LocalDate.parse(i.getStartTime(), df);
                                    LocalDate maintainEnd = LocalDate.parse(i.getEndTime(), df);
                                    info.setIsDeleted(bi.getIsDeleted());
                                    if (bi.getIsDeleted() == 0) {
                                        getSpanNum(localDate, maintainStart, maintainEnd, m, i.getUnitId(), PatrolBusinessType.RIVER_FACILITY.getType(), startTime, endTime, sign, info, null, bi.getId());
                                    }
                                    info.setIsDeleted(bi.getIsDeleted());
                                    list.add(info);
                                });
                            }
                        });
                    } else if (k == PatrolTypeEnum.PUMP_GATE.getType()) {
                        v.forEach(i -> {
                            if (pumpMap.get(i.getRelateId()) != null) {
                                // One item per period, with the station itself as the item and its
                                // first entity record supplying name, creation date and deletion
                                // flag.
                                MaintainItemInfo info = new MaintainItemInfo();
                                info.setBusinessType(PatrolBusinessType.PUMP_GATE.getType());
                                info.setItemId(i.getRelateId());
                                info.setItemName(pumpMap.get(i.getRelateId()).get(0).getName());
                                info.setOrgId(i.getUnitId());
                                LocalDate localDate = pumpMap.get(i.getRelateId()).get(0).getCreateTime().toLocalDate();
                                LocalDate maintainStart = LocalDate.parse(i.getStartTime(), df);
                                LocalDate maintainEnd = LocalDate.parse(i.getEndTime(), df);
                                info.setIsDeleted(pumpMap.get(i.getRelateId()).get(0).getIsDeleted());
                                if (pumpMap.get(i.getRelateId()).get(0).getIsDeleted() == 0) {
                                    getSpanNum(localDate, maintainStart, maintainEnd, m, i.getUnitId(), PatrolBusinessType.PUMP_GATE.getType(), startTime, endTime, sign, info, null, i.getRelateId());
                                }
                                info.setIsDeleted(pumpMap.get(i.getRelateId()).get(0).getIsDeleted());
                                list.add(info);
                            }
                        });

                    } else if (k == PatrolTypeEnum.RIVER.getType()) {
                        v.forEach(i -> {
                            if (riverMap.get(i.getRelateId()) != null) {
                                // A river period yields one item for each of the six river
                                // business types, all sharing the river id as item id.
                                Set<Integer> riverTypeSet = new HashSet<>();
                                riverTypeSet.add(PatrolBusinessType.RIVER_CLEAN.getType());
                                riverTypeSet.add(PatrolBusinessType.RIVER_PATROL.getType());
                                riverTypeSet.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
                                riverTypeSet.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
                                riverTypeSet.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
                                riverTypeSet.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
                                riverTypeSet.forEach(type -> {
                                    MaintainItemInfo info = new MaintainItemInfo();
                                    info.setBusinessType(type);
                                    info.setItemId(i.getRelateId());
                                    info.setItemName(riverMap.get(i.getRelateId()).get(0).getName());
                                    info.setOrgId(i.getUnitId());
                                    LocalDate localDate = riverMap.get(i.getRelateId()).get(0).getCreateTime().toLocalDate();
                                    LocalDate maintainStart = LocalDate.parse(i.getStartTime(), df);
                                    LocalDate maintainEnd = LocalDate.parse(i.getEndTime(), df);
                                    info.setIsDeleted(riverMap.get(i.getRelateId()).get(0).getIsDeleted());
                                    if (riverMap.get(i.getRelateId()).get(0).getIsDeleted() == 0) {
                                        // River and park items also pass itemMap, so an item
                                        // configuration date can push the start later.
                                        getSpanNum(localDate, maintainStart, maintainEnd, m, i.getUnitId(), type, startTime, endTime, sign, info, itemMap, i.getRelateId());
                                    }
                                    list.add(info);
                                });
                            }
                        });
                    } else if (k == PatrolTypeEnum.PARK.getType()) {
                        v.forEach(i -> {
                            if (parkMap.get(i.getRelateId()) != null) {
                                // A park period yields one item for each of the four park business
                                // types.
                                Set<Integer> parkTypeSet = new HashSet<>();
                                parkTypeSet.add(PatrolBusinessType.PARK_CLEAN.getType());
                                parkTypeSet.add(PatrolBusinessType.PARK_ENSURE.getType());
                                parkTypeSet.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
                                parkTypeSet.add(PatrolBusinessType.PARK_PATROL.getType());
                                parkTypeSet.forEach(type -> {
                                    MaintainItemInfo info = new MaintainItemInfo();
                                    info.setBusinessType(type);
                                    info.setItemId(i.getRelateId());
                                    info.setItemName(parkMap.get(i.getRelateId()).get(0).getName());
                                    info.setOrgId(i.getUnitId());
                                    LocalDate localDate = parkMap.get(i.getRelateId()).get(0).getCreateTime().toLocalDate();
                                    LocalDate maintainStart = LocalDate.parse(i.getStartTime(), df);
                                    LocalDate maintainEnd = LocalDate.parse(i.getEndTime(), df);
                                    info.setIsDeleted(parkMap.get(i.getRelateId()).get(0).getIsDeleted());
                                    if (parkMap.get(i.getRelateId()).get(0).getIsDeleted() == 0) {
                                        getSpanNum(localDate, maintainStart, maintainEnd, m, i.getUnitId(), type, startTime, endTime, sign, info, itemMap, i.getRelateId());
                                    }
                                    list.add(info);
                                });
                            }
                        });
                    }
                });
            }
        }

        return list;

    }

    /**
     * Narrows a maintenance period to the patrollable range and stores its length and bounds on
     * info. The start moves forward to the item's creation date, then to the org-level
     * configuration date from m, then to the item-level date from itemMap. The result is
     * intersected with startTime to endTime. If m has no entry for unitId and businessType, info
     * is left without a span or dates.
     */
    public void getSpanNum(LocalDate localDate, LocalDate maintainStart, LocalDate maintainEnd, Map<String, LocalDate> m, Long unitId, Integer businessType, String startTime, String endTime, Integer sign, MaintainItemInfo info, Map<String, LocalDate> itemMap, Long itemId) {
        long num = 0L;
        LocalDate a = null;
        LocalDate b = null;
        // Item created before the period: the whole period counts. Created after it: the range
        // opens at creation with no end. Otherwise it runs from creation to the period's end.
        if (localDate.isBefore(maintainStart)) {
            a = maintainStart;
            b = maintainEnd;
        } else if (localDate.isAfter(maintainEnd)) {
            a = localDate;
            // A far-future end leaves the range unbounded, so only the report range limits it in
            // the intersection.
            b = LocalDate.parse("9999-12-31");
        } else if ((localDate.isAfter(maintainStart) || localDate.isEqual(maintainStart))
                && (localDate.isBefore(maintainEnd) || localDate.isEqual(maintainEnd))) {
            a = localDate;
            b = maintainEnd;
        }
        // m keys are unitId_businessType; without a matching entry no span is computed.
        if (m != null && m.get(unitId + "_" + businessType) != null) {
            LocalDate confDate = m.get(unitId + "_" + businessType);
            LocalDate c = null;
            LocalDate d = null;
            // The same three cases as above move the start to the configuration date, for example
            // a date inside the range starts it there.
            if (confDate.isBefore(a)) {
                c = a;
                d = b;
            } else if (confDate.isAfter(b)) {
                c = confDate;
                d = LocalDate.parse("9999-12-31");
            } else if ((confDate.isAfter(a) || confDate.isEqual(a)) && (confDate.isBefore(b) || confDate.isEqual(b))) {
                c = confDate;
                d = b;
            }
            List<TimeDTO> timeDTOList = new ArrayList<>();
            TimeDTO t = new TimeDTO();
            // itemMap keys are itemId_businessType; a null map or a missing key leaves the
            // org-level range unchanged.
            if (itemMap != null && itemMap.get(itemId + "_" + businessType) != null) {
                LocalDate itemConfDate = itemMap.get(itemId + "_" + businessType);
                LocalDate e = null;
                LocalDate f = null;
                if (itemConfDate.isBefore(c)) {
                    e = c;
                    f = d;
                } else if (itemConfDate.isAfter(d)) {
                    e = itemConfDate;
                    f = LocalDate.parse("9999-12-31");
                } else if ((itemConfDate.isAfter(c) || itemConfDate.isEqual(c)) && (itemConfDate.isBefore(d) || itemConfDate.isEqual(d))) {
                    e = itemConfDate;
                    f = d;
                }
                t.setStartTime(e);
                t.setEndTime(f);
            } else {
                t.setStartTime(c);
                t.setEndTime(d);
            }
            TimeDTO t2 = new TimeDTO();
            // Parsed with the ISO default, which matches the yyyy-MM-dd strings the report methods
            // pass in.
            t2.setStartTime(LocalDate.parse(startTime));
            t2.setEndTime(LocalDate.parse(endTime));
            timeDTOList.add(t);
            timeDTOList.add(t2);
            // The count is taken only when DateUtil.mulitIntersection returns exactly one range
            // for the item range and the report range.
            List<TimeDTO> l = DateUtil.mulitIntersection(timeDTOList);
            if (l.size() == 1) {
                LocalDate s = l.get(0).getStartTime();
                LocalDate e = l.get(0).getEndTime();
                if (sign == 2) {
                    // Months are counted by month-of-year values, for example a range from the
                    // 10th of March to the 2nd of May gives 5 minus 3 plus 1, or 3.
                    num = e.getMonthValue() - s.getMonthValue() + 1;
                } else {
                    // Days are inclusive: a range whose end is six days after its start gives 6
                    // plus 1, or 7.
                    num = s.until(e, ChronoUnit.DAYS) + 1;
                }

                info.setStartTime(df.format(s));
                info.setEndTime(df.format(e));
            }
            // Stays 0 when no single intersection range was found.
            info.setSpanNum(num);
        }
    }

    /**
     * Selects, by exact name, the team organizations allowed to report each business type; types
     * not listed yield an empty list, so their rows are dropped by every caller. Renaming a team
     * in the organization service stops its rows from being counted.
     */
    public List<OrgSelDTO> orgfilter(Integer businessType, List<OrgSelDTO> orgs) {
        List<OrgSelDTO> res = new ArrayList<>();
        if (businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_PATROL.getType()) {
            // River cleaning and river patrol are limited to the four river maintenance teams.
            res = orgs.stream().filter(x -> x.getName().equals("东片河道养护班组") || x.getName().equals("西片河道养护班组") || x.getName().equals("南片河道养护班组") || x.getName().equals("北片河道养护班组")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.RIVER_SUPERVISE.getType() || businessType == PatrolBusinessType.PARK_SUPERVISE.getType() ||
                businessType == PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("泵站管理班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {
            // Both night repair types are limited to the four night clearing teams.
            res = orgs.stream().filter(x -> x.getName().equals("东片夜间清障班组") || x.getName().equals("西片夜间清障班组") || x.getName().equals("南片夜间清障班组") || x.getName().equals("北片夜间清障班组")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_CLEAN.getType() || businessType == PatrolBusinessType.PARK_PATROL.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("公园养护一标段班组") || x.getName().equals("公园养护二标段班组") || x.getName().equals("公园养护三标段班组") || x.getName().equals("公园养护四标段班组")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_ENSURE.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("保安班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("古建巡检班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("桥梁检测班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("保安班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PUMP_GATE.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("泵站管理班组") || x.getName().equals("萧山区水设施河道中心")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("污水管网维护")).collect(Collectors.toList());
        } else if (businessType == PatrolBusinessType.PIPE_NETWORK_PATROL.getType()) {
            res = orgs.stream().filter(x -> x.getName().equals("污水管网维护")).collect(Collectors.toList());
        }
        // res is never null, so callers can stream it without checks.
        return res;
    }

    /**
     * Returns one OrgSelDTO for every name in OrgName.getList(), filled with the id and type of
     * the first-level organization of that name. Names not found keep a null id, so rows can never
     * match them.
     */
    public List<OrgSelDTO> getOrgs() {
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        if (or.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(or.getErr());
        }
        // When several organizations share a name, the first one returned wins.
        Map<String, OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getName, o -> o, (first, second) -> first));
        return OrgName.getList().stream().map(x -> {
            OrgSelDTO dto = new OrgSelDTO();
            dto.setName(x);
            if (om.containsKey(x)) {
                dto.setOrgId(om.get(x).getId());
                dto.setType(om.get(x).getType());
            }
            return dto;
        }).collect(Collectors.toList());
    }
}
