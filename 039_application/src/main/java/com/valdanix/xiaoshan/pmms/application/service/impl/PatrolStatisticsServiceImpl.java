/*
 * Computes patrol and maintenance statistics for reporting screens from pre-aggregated totals.
 * These come from MongoDB day and month collections, from configuration tables read through
 * MyBatis-Plus services, and from org, entity, area, river, event and pump-gate data fetched
 * through Feign clients. Most entry points turn a "yyyy-MM" or "yyyy" string into a date window
 * and query totals for it. They group the rows by org, item or business type and compare actual
 * patrol counts, durations or mileage against configured targets, marking each day, item or org
 * finished or unfinished. getOrgs, orgfilter and getOrgByBusinessType supply the org lists and
 * business-type sets that the other methods query with. totalAnalysis runs one task per business
 * type on the shared thread pool and joins the results in submission order.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolStatisticsReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatisticsDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatisticsShowDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisNumDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolDayTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolMonthTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolOrgDayTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolOrgMonthTotal;
import com.valdanix.xiaoshan.pmms.application.service.AnalysisOrgConfService;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportMonthService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolReportService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import cn.hutool.core.collection.CollectionUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetailByOrg;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTypeOrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationDetailAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.FinishConditionEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.util.DateUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import org.apache.commons.collections.CollectionUtils;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeSecondDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolTotal;
import java.math.BigDecimal;
import java.math.RoundingMode;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportMonth;
import javax.validation.constraints.NotNull;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessTypeRelation;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;

/**
 * Patrol statistics service. Covers the deprecated statistics report, which builds rate and
 * mileage series per organisation over a month or year, and the total analysis that gathers
 * figures per business type.
 */
@Service
public class PatrolStatisticsServiceImpl implements PatrolStatisticsService {

    /**
     * Source of the first-level org list used by getOrgs; a result code of 1 there is turned into
     * an exception.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Reads the aggregated totals. Entity-mapped collections are used for the deprecated series,
     * and the named collections patrol_item_org_day and patrol_item_org_month for per-item
     * figures. Both named collections key time as a string in "dataTime".
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Supplies the org list per business type (getOrg), the patrol record queries (list) and the
     * per-patrol detail used by statistAnalyzeThird.
     */
    @Resource
    private PatrolService patrolService;

    /**
     * Its rows tell judgeConf that a business type has day-based clock-in data for a month, which
     * selects sign 1.
     */
    @Resource
    private ClockInReportMonthService clockInReportMonthService;

    /**
     * Provides an item id to name map per business type, used to label stations and unfinished
     * items.
     */
    @Resource
    private PatrolReportService patrolReportService;

    /**
     * Runs the per-business-type tasks of totalAnalysis in parallel; the tasks only read locals
     * filled before submission.
     */
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    /**
     * Gives pump-gate names, types and order fields, which stationCompletedDetail uses for labels
     * and for sorting pump-gate stations.
     */
    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;

    /**
     * Org-level assessment targets such as maintainNum, grouped by business type, used when a
     * calendar covers the current month or when getMonthData checks monthly targets.
     */
    @Resource
    private AssessmentConfService assessmentConfService;

    /**
     * Item-level targets (day and month duration and mileage) for park business types, looked up
     * by business type and item id.
     */
    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;
    /**
     * Source of entity names for the item list in queryItemByOrg, fetched by entity type.
     */
    @Resource
    private EntityFeignApi entityFeignApi;
    /**
     * Holds the per-org, per-item monthly results (isFinished, isConf, span, actual figures) that
     * queryOrgTotalByType and queryItemByOrg summarise.
     */
    @Resource
    private AnalysisOrgConfService analysisOrgConfService;
    /**
     * Used by statistAnalyzeFirst to name each area and to give it the order field the result is
     * sorted by.
     */
    @Resource
    private AreaFeignApi areaFeignApi;
    /**
     * Supplies the river count per area and the river name per id for the analyse screens.
     */
    @Resource
    private RiverFeignApi riverFeignApi;
    /**
     * Counts events raised by a set of patrols; one call is made per area or per river group.
     */
    @Resource
    private EventFeignApi eventFeignApi;

    /**
     * Shared "yyyy-MM-dd" formatter for building month ranges and parsing dataTime strings.
     * DateTimeFormatter is immutable, so the pooled tasks can use it too. Several methods declare
     * a local df with a time part that hides this one.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Used only when a padded "yyyy-MM-01 00:00:00" string must be parsed into a LocalDateTime.
     */
    static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");




    /**
     * Builds two chart data sets. Rate holds one series per org plus an aggregate series at index
     * 0 when there is more than one org; mileage holds one series per org only. dateType 1 reads
     * req.time as "yyyy-MM" and makes one point per day; any other value reads "yyyy" and makes
     * one point per month. Every point is created without a value and gets one only when a stored
     * total exists for its date, so dates with no data stay empty.
     */
    @Override
    @Deprecated
    public PatrolStatisticsShowDTO statistics(PatrolStatisticsReq req) {
        PatrolStatisticsShowDTO dto = new PatrolStatisticsShowDTO();
        // Orgs serving the requested business type; each of them becomes one series in both lists,
        // in the order returned.
        List<OrgSelDTO> orgs = patrolService.getOrg(req.getBusinessType());
        // For these six business types, orgs whose type string contains the manager org type
        // wrapped in colons are dropped. The type is matched as a colon-delimited token anywhere
        // in the string.
        if (req.getBusinessType() == PatrolBusinessType.PARK_ENSURE.getType() || req.getBusinessType() == PatrolBusinessType.PARK_STREET_LAMP.getType()
                || req.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType() || req.getBusinessType() == PatrolBusinessType.RIVER_FACILITY.getType()
                || req.getBusinessType() == PatrolBusinessType.PARK_BRIDGE.getType() || req.getBusinessType() == PatrolBusinessType.PARK_BUILDINGS.getType()) {
            orgs = orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList());
        }
        List<PatrolStatisticsDTO> rate = new ArrayList<>();
        // The aggregate entry with orgId 0 is added only when at least two orgs remain. The later
        // rate.size() > 1 checks depend on this: with one org there is no aggregate, and index 0
        // is that org. The per-org fill below also visits this entry, but it finds no group unless
        // stored totals carry org id 0.
        if (orgs.size() > 1) {
            PatrolStatisticsDTO all = new PatrolStatisticsDTO();
            all.setOrgId(0L);
            all.setLabel("全部");
            all.setData(new ArrayList<>());
            rate.add(all);
        }

        // Mileage has no aggregate entry, so its size always equals the number of orgs.
        List<PatrolStatisticsDTO> mileage = new ArrayList<>();
        for (OrgSelDTO org : orgs) {
            PatrolStatisticsDTO r = new PatrolStatisticsDTO();
            r.setOrgId(org.getOrgId());
            r.setLabel(org.getName());
            r.setData(new ArrayList<>());
            rate.add(r);

            PatrolStatisticsDTO m = new PatrolStatisticsDTO();
            m.setOrgId(org.getOrgId());
            m.setLabel(org.getName());
            m.setData(new ArrayList<>());
            mileage.add(m);
        }
        // The DTO holds the same list objects, so the points added and filled below appear in the
        // returned result without being set again.
        dto.setRate(rate);
        dto.setMileage(mileage);
        // These locals hide the static formatters: df here carries seconds and only parses the
        // padded input, dd formats day keys and dm formats month keys.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter dd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter dm = DateTimeFormatter.ofPattern("yyyy-MM");
        LocalDateTime startTime, endTime, now = LocalDateTime.now();

        // Month view. The window starts at the first day. For the current month it ends now, and
        // for a past month it ends at the month's last day at midnight. Only the date part of
        // either bound reaches the query.
        if (req.getDateType() == 1) {
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01 00:00:00", df);
            if (date.getYear() == now.getYear() && date.getMonthValue() == now.getMonthValue()) {
                startTime = date;
                endTime = now;
            } else {
                startTime = date;
                endTime = date.plusMonths(1).minusDays(1);
            }

            // The loop runs to one month after the start, not to endTime, so the series always
            // lists every day of the month. A month of 30 days gives 30 points per series even
            // when the window stops at today.
            LocalDateTime e = startTime.plusMonths(1);
            for (LocalDateTime t = startTime; t.isBefore(e); t = t.plusDays(1)) {
                String time = t.format(dd);
                rate.forEach(x -> {
                    TimeValueDTO td = new TimeValueDTO();
                    td.setTime(time);
                    x.getData().add(td);
                });
                mileage.forEach(x -> {
                    TimeValueDTO td = new TimeValueDTO();
                    td.setTime(time);
                    x.getData().add(td);
                });
            }

        } else {
            // Year view, with the same rule as the month view: the window ends now in the current
            // year and on the last day of the year otherwise.
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01-01 00:00:00", df);
            if (date.getYear() == now.getYear()) {
                startTime = date;
                endTime = now;
            } else {
                startTime = date;
                endTime = date.plusYears(1).minusDays(1);
            }

            // Always twelve points, keyed "yyyy-MM", regardless of where the window ends.
            LocalDateTime e = startTime.plusYears(1);
            for (LocalDateTime t = startTime; t.isBefore(e); t = t.plusMonths(1)) {
                String time = t.format(dm);
                rate.forEach(x -> {
                    TimeValueDTO td = new TimeValueDTO();
                    td.setTime(time);
                    x.getData().add(td);
                });
                mileage.forEach(x -> {
                    TimeValueDTO td = new TimeValueDTO();
                    td.setTime(time);
                    x.getData().add(td);
                });
            }
        }

        if (req.getDateType() == 1) {
            // dataTime is stored as a "yyyy-MM-dd" string. That format sorts lexically in date
            // order, so gte and lte give an inclusive day range.
            List<PatrolOrgDayTotal> orgDayTotals = mongoTemplate.find(new Query().
                    addCriteria(Criteria.where("businessType").is(req.getBusinessType())).
                    addCriteria(Criteria.where("dataTime").gte(startTime.format(dd)).lte(endTime.format(dd))), PatrolOrgDayTotal.class);
            // When no org has a day total, every org series keeps empty values. The aggregate is
            // still filled below, because that step sits outside this check.
            if (!orgDayTotals.isEmpty()) {
                // Day totals are grouped by getOrgID (this entity spells the getter with a capital
                // D), so each series picks up only its own org's rows.
                Map<Long, List<PatrolOrgDayTotal>> odtm = orgDayTotals.stream().collect(Collectors.groupingBy(PatrolOrgDayTotal::getOrgID));
                rate.forEach(x -> {
                    List<PatrolOrgDayTotal> list = odtm.get(x.getOrgId());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Keyed by day string; when two records share a day the first one is kept, so
                    // duplicates do not make toMap throw.
                    Map<String, PatrolOrgDayTotal> listMap = list.stream().collect(Collectors.toMap(PatrolOrgDayTotal::getDataTime, p -> p, (p1, p2) -> p1));
                    x.getData().forEach(d -> {
                        if (listMap.containsKey(d.getTime())) {
                            // The value shown depends on the business type. The five facility and
                            // inspection types show the event count, and the four cleaning types
                            // show finishedRate. Every other type, PARK_ENSURE included, shows
                            // duration divided by 60, passed through DoubleUtils.fixNumber with
                            // scale 2; for example, 150 becomes 2.5.
                            if (req.getBusinessType() == PatrolBusinessType.PARK_STREET_LAMP.getType() || req.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType()
                                    || req.getBusinessType() == PatrolBusinessType.RIVER_FACILITY.getType() || req.getBusinessType() == PatrolBusinessType.PARK_BRIDGE.getType()
                                    || req.getBusinessType() == PatrolBusinessType.PARK_BUILDINGS.getType()) {
                                d.setValue(listMap.get(d.getTime()).getEventNum() + "");
                            } else if (req.getBusinessType() == PatrolBusinessType.RIVER_CLEAN.getType() || req.getBusinessType() == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                                    || req.getBusinessType() == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || req.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType()) {

                                d.setValue(listMap.get(d.getTime()).getFinishedRate() + "");
                            } else {
                                d.setValue(DoubleUtils.fixNumber(listMap.get(d.getTime()).getDuration().longValue() * 1D / 60, 2) + "");
                            }

                        }
                    });

                });
                // Mileage series reuse the same org grouping, so a day has a mileage value exactly
                // when it has a rate value, except for the types excluded below.
                mileage.forEach(x -> {
                    List<PatrolOrgDayTotal> list = odtm.get(x.getOrgId());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    Map<String, PatrolOrgDayTotal> listMap = list.stream().collect(Collectors.toMap(PatrolOrgDayTotal::getDataTime, p -> p, (p1, p2) -> p1));
                    x.getData().forEach(d -> {
                        if (listMap.containsKey(d.getTime())) {
                            // For the five event-count types the mileage points stay empty; all
                            // other types show stored mileage through fixNumber with scale 2.
                            if (req.getBusinessType() != PatrolBusinessType.PARK_STREET_LAMP.getType() && req.getBusinessType() != PatrolBusinessType.PUMP_GATE.getType()
                                    && req.getBusinessType() != PatrolBusinessType.RIVER_FACILITY.getType()
                                    && req.getBusinessType() != PatrolBusinessType.PARK_BRIDGE.getType() && req.getBusinessType() != PatrolBusinessType.PARK_BUILDINGS.getType()) {
                                d.setValue(DoubleUtils.fixNumber(listMap.get(d.getTime()).getMileage(), 2) + "");
                            }
                        }
                    });
                });
            }

            // The aggregate series is filled from the whole-business day totals (PatrolDayTotal),
            // not by adding up the org series. It uses the same three-way choice of event count,
            // finished rate or duration.
            if (rate.size() > 1) {
                Map<String, PatrolDayTotal> dayTotals = mongoTemplate.find(new Query().
                        addCriteria(Criteria.where("businessType").is(req.getBusinessType())).
                        addCriteria(Criteria.where("dataTime").gte(startTime.format(dd)).lte(endTime.format(dd))), PatrolDayTotal.class).stream().
                        collect(Collectors.toMap(PatrolDayTotal::getDataTime, p -> p, (p1, p2) -> p1));
                rate.get(0).getData().forEach(d -> {
                    if (dayTotals.containsKey(d.getTime()) && dayTotals.containsKey(d.getTime())) {
                        if (req.getBusinessType() == PatrolBusinessType.PARK_STREET_LAMP.getType() || req.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType()
                                || req.getBusinessType() == PatrolBusinessType.RIVER_FACILITY.getType() || req.getBusinessType() == PatrolBusinessType.PARK_BRIDGE.getType()
                                || req.getBusinessType() == PatrolBusinessType.PARK_BUILDINGS.getType()) {
                            d.setValue(dayTotals.get(d.getTime()).getEventNum() + "");
                        } else if (req.getBusinessType() == PatrolBusinessType.RIVER_CLEAN.getType() || req.getBusinessType() == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                                || req.getBusinessType() == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || req.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType()) {

                            d.setValue(dayTotals.get(d.getTime()).getFinishedRate() + "");
                        } else {
                            d.setValue(DoubleUtils.fixNumber(dayTotals.get(d.getTime()).getDuration().longValue() * 1D / 60, 2) + "");
                        }

                    }
                });
            }
        } else {
            // Year view reads the monthly collections with "yyyy-MM" bounds, which also compare
            // correctly as strings.
            List<PatrolOrgMonthTotal> orgMonthTotals = mongoTemplate.find(new Query().
                    addCriteria(Criteria.where("businessType").is(req.getBusinessType())).
                    addCriteria(Criteria.where("dataTime").gte(startTime.format(dm)).lte(endTime.format(dm))), PatrolOrgMonthTotal.class);
            if (!orgMonthTotals.isEmpty()) {
                Map<Long, List<PatrolOrgMonthTotal>> omtm = orgMonthTotals.stream().collect(Collectors.groupingBy(PatrolOrgMonthTotal::getOrgId));
                rate.forEach(x -> {
                    List<PatrolOrgMonthTotal> list = omtm.get(x.getOrgId());
                    // Orgs without monthly rows are skipped here; in the day branch an empty list
                    // is used instead, with the same result of no values.
                    if (list != null && !list.isEmpty()) {
                        Map<String, PatrolOrgMonthTotal> listMap = list.stream().collect(Collectors.toMap(PatrolOrgMonthTotal::getDataTime, p -> p, (p1, p2) -> p1));
                        x.getData().forEach(d -> {
                            if (listMap.containsKey(d.getTime())) {
                                if (req.getBusinessType() == PatrolBusinessType.PARK_STREET_LAMP.getType() || req.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType()
                                        || req.getBusinessType() == PatrolBusinessType.RIVER_FACILITY.getType() || req.getBusinessType() == PatrolBusinessType.PARK_BRIDGE.getType()
                                        || req.getBusinessType() == PatrolBusinessType.PARK_BUILDINGS.getType()) {
                                    d.setValue(listMap.get(d.getTime()).getEventNum() + "");
                                } else if (req.getBusinessType() == PatrolBusinessType.RIVER_CLEAN.getType() || req.getBusinessType() == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                                        || req.getBusinessType() == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || req.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType()) {

                                    d.setValue(listMap.get(d.getTime()).getFinishedRate() + "");
                                } else {
                                    d.setValue(DoubleUtils.fixNumber(listMap.get(d.getTime()).getDuration().longValue() * 1D / 60, 2) + "");
                                }

                            }
                        });
                    }
                });
                mileage.forEach(x -> {
                    List<PatrolOrgMonthTotal> list = omtm.get(x.getOrgId());
                    if (list != null && !list.isEmpty()) {
                        Map<String, PatrolOrgMonthTotal> listMap = list.stream().collect(Collectors.toMap(PatrolOrgMonthTotal::getDataTime, p -> p, (p1, p2) -> p1));
                        x.getData().forEach(d -> {
                            if (listMap.containsKey(d.getTime())) {
                                if (req.getBusinessType() != PatrolBusinessType.PARK_STREET_LAMP.getType() && req.getBusinessType() != PatrolBusinessType.PUMP_GATE.getType()
                                        && req.getBusinessType() != PatrolBusinessType.RIVER_FACILITY.getType()
                                        && req.getBusinessType() != PatrolBusinessType.PARK_BRIDGE.getType() && req.getBusinessType() != PatrolBusinessType.PARK_BUILDINGS.getType()) {
                                    d.setValue(DoubleUtils.fixNumber(listMap.get(d.getTime()).getMileage(), 2) + "");
                                }
                            }
                        });
                    }
                });
            }

            // Aggregate for the year view, taken from the whole-business month totals with the
            // same value rule.
            if (rate.size() > 1) {
                Map<String, PatrolMonthTotal> monthTotals = mongoTemplate.find(new Query().
                        addCriteria(Criteria.where("businessType").is(req.getBusinessType())).
                        addCriteria(Criteria.where("dataTime").gte(startTime.format(dm)).lte(endTime.format(dm))), PatrolMonthTotal.class).stream().
                        collect(Collectors.toMap(PatrolMonthTotal::getDataTime, p -> p, (p1, p2) -> p1));
                rate.get(0).getData().forEach(d -> {
                    if (monthTotals.containsKey(d.getTime())) {
                        if (req.getBusinessType() == PatrolBusinessType.PARK_STREET_LAMP.getType() || req.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType()
                                || req.getBusinessType() == PatrolBusinessType.RIVER_FACILITY.getType() || req.getBusinessType() == PatrolBusinessType.PARK_BRIDGE.getType()
                                || req.getBusinessType() == PatrolBusinessType.PARK_BUILDINGS.getType()) {
                            d.setValue(monthTotals.get(d.getTime()).getEventNum() + "");
                        } else if (req.getBusinessType() == PatrolBusinessType.RIVER_CLEAN.getType() || req.getBusinessType() == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                                || req.getBusinessType() == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || req.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType()) {

                            d.setValue(monthTotals.get(d.getTime()).getFinishedRate() + "");
                        } else {
                            d.setValue(DoubleUtils.fixNumber(monthTotals.get(d.getTime()).getDuration().longValue() * 1D / 60, 2) + "");
                        }

                    }
                });
            }
        }

        return dto;
    }


    /**
     * month is "yyyy-MM". Four facility business types are analysed. For each type, the orgs
     * picked by orgfilter are checked by judgeConf. When judgeConf returns sign 1 or 2, confByDay
     * counts the items that missed their target. The four results go into their own fields of the
     * DTO.
     */
    @Override
    public TotalAnalysisDTO totalAnalysis(String month) {
        TotalAnalysisDTO dto = new TotalAnalysisDTO();
        String startDate = month + "-01";
        // The last day comes from TemporalAdjusters.lastDayOfMonth, so month length and leap years
        // need no special handling.
        String endDate = df.format(LocalDate.parse(startDate, df).with(TemporalAdjusters.lastDayOfMonth()));
        Map<Integer, List<Long>> orgMap = new HashMap<>();
        // getOrgs is called once and shared across all four types instead of once per task.
        List<OrgSelDTO> sel = getOrgs();
        List<Integer> businessTypes = new ArrayList<>();
        businessTypes.add(PatrolBusinessType.RIVER_FACILITY.getType());
        businessTypes.add(PatrolBusinessType.PARK_BUILDINGS.getType());
        businessTypes.add(PatrolBusinessType.PARK_BRIDGE.getType());
        businessTypes.add(PatrolBusinessType.PUMP_GATE.getType());
        // orgMap is filled completely before any task is submitted, and the tasks only read it. A
        // type whose team names are not found maps to an empty id list, so its Mongo "in" queries
        // match nothing.
        businessTypes.forEach(b -> {
            List<OrgSelDTO> selList = orgfilter(b, sel);
            orgMap.put(b, selList.stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
        });

        List<Future<TotalAnalysisNumDTO>> futures = new ArrayList<>();
        for (Integer i : businessTypes) {
            // The loop variable of the enhanced for is effectively final per iteration, so each
            // Callable captures its own business type.
            Future<TotalAnalysisNumDTO> future = taskExecutor.submit(
                    new Callable<TotalAnalysisNumDTO>() {
                        @Override
                        public TotalAnalysisNumDTO call() throws Exception {
                            TotalAnalysisNumDTO totalAnalysisNumDTO = new TotalAnalysisNumDTO();
                            // judgeConf returns sign 1 for day-based targets, 2 for monthly
                            // targets (with monthNum) and 3 when neither kind of data exists.
                            Map<String, Integer> s = judgeConf(i, month, orgMap.get(i));
                            // With sign 3 the task returns a new, empty DTO. No business type is
                            // set on it, so it matches none of the branches below and that field
                            // of the result stays unset.
                            if (s.get("sign") != 3) {
                                Map<Long, String> entityNameMap = patrolReportService.getEntityName(i);
                                // Names are looked up once per task and used only for the
                                // stationNames of unfinished items.
                                totalAnalysisNumDTO = confByDay(startDate, endDate, orgMap.get(i), i, s.get("sign"), s.get("monthNum"), entityNameMap);
                            }
                            return totalAnalysisNumDTO;
                        }
                    });
            futures.add(future);
        }

        // Futures are read in submission order, and get blocks until each task ends. Each type
        // sets its own field, so the order of results does not change the output.
        try {
            for (Future<TotalAnalysisNumDTO> future : futures) {
                // Repeated get calls on a completed future return the same object, so the checks
                // below all see one result.
                if (future.get() != null) {
                    if (future.get().getBusinessType() == PatrolBusinessType.RIVER_FACILITY.getType()) {
                        dto.setWaterFacilitiesData(future.get());
                    } else if (future.get().getBusinessType() == PatrolBusinessType.PARK_BUILDINGS.getType()) {
                        dto.setBuildingData(future.get());
                    } else if (future.get().getBusinessType() == PatrolBusinessType.PARK_BRIDGE.getType()) {
                        dto.setBridgerData(future.get());
                    } else if (future.get().getBusinessType() == PatrolBusinessType.PUMP_GATE.getType()) {
                        dto.setPumpGateData(future.get());
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while waiting or matching is printed and the DTO is returned with
            // whatever fields were set before it.
            e.printStackTrace();
        }
        return dto;
    }
    /**
     * Lists each station of one business type for the month with its compliance flag. Only sign 1
     * (day targets) and sign 2 (one monthly target, monthNum) are accepted; any other value
     * throws. stationId and status are optional filters handled in stationCompletedDetail.
     */
    @Override
    public List<TotalStationAnalysisDTO> analysisStationTotal(String month,
                                                              Integer businessType,
                                                              Long stationId,
                                                              Integer status,
                                                              Integer sign,
                                                              Integer monthNum) {

        if(sign ==1 || sign==2) {
            String startDate = month + "-01";
            LocalDate end = LocalDate.parse(startDate,df).with(TemporalAdjusters.lastDayOfMonth());
            String endDate = df.format(end);
            List<OrgSelDTO> sel = getOrgs();
            List<OrgSelDTO> selList = orgfilter(businessType, sel);
            Map<Long,String> entityNameMap = new HashMap<>();
            // Pump-gate stations are named from the pump-gate service inside
            // stationCompletedDetail, so the entity name lookup is skipped for that type.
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

    /**
     * Produces one entry per calendar day of the month for a single station, with its daily target
     * and actual patrol count.
     */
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

    /**
     * type 1 selects the river business types and any other value the park ones. The two sets are
     * passed separately because queryOrgTotalByType decides maintenance or patrol per row from
     * PatrolBusinessTypeRelation. Adding the same constant twice to a set keeps one entry.
     */
    @Override
    public List<OrgTotal> queryOrgTotalDetail(String month, Integer type){
        Set<Integer> mainBusinessTypes = new HashSet<>();
        Set<Integer> patrolBusinessTypes = new HashSet<>();
        if (type ==1 ){
            //城区河道
            mainBusinessTypes.add(PatrolBusinessType.RIVER_CLEAN.getType());//环境清扫保洁
            mainBusinessTypes.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());//夜间抢修
            mainBusinessTypes.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());//福寿螺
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

    /**
     * Returns exactly two summaries, river first and park second. Each gives the number of orgs
     * that have configuration rows for the month and the comma-joined names of orgs whose
     * finishCondition equals the UNFINISHED type.
     */
    @Override
    public List<PatrolTypeOrgTotal> queryOrgTotal(String month){
        List<PatrolTypeOrgTotal> list = new ArrayList<>();
        PatrolTypeOrgTotal riverTotal = new PatrolTypeOrgTotal();
        PatrolTypeOrgTotal parkTotal = new PatrolTypeOrgTotal();
        // orgNum counts only orgs present in the month's configuration rows, not every team
        // returned by getOrgs.
        List<OrgTotal> riverDto = queryOrgTotalDetail(month, PatrolTypeEnum.RIVER.getType());
        riverTotal.setOrgNum(riverDto.size());
        riverTotal.setType(PatrolTypeEnum.RIVER.getType());
        if (!CollectionUtil.isEmpty(riverDto)){
            // When the detail list is empty, unFinishedName and unFinishedNum stay unset instead
            // of "" and 0.
            List<OrgTotal> l =  riverDto.stream().filter(e -> e.getFinishCondition().equals(FinishConditionEnum.UNFINISHED.getType()))
                    .collect(Collectors.toList());
            // The ternary gives "" when no org is unfinished; String.join of an empty list would
            // give "" as well.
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

    /**
     * Builds one row per item of one org and month from configuration rows with isConf 1.
     * maintainBusinessType fills the maintenance half of each row and patrolBusinessType the
     * patrol half. When both are null nothing is queried and the list is empty. patrolSign and
     * maintainSign are copied to each row as given.
     */
    @Override
    public List<ItemDetailByOrg> queryItemByOrg(String month,Integer type,Long orgId, Integer patrolSign,Integer maintainSign,Integer maintainBusinessType,Integer patrolBusinessType){
        List<ItemDetailByOrg> list = new ArrayList<>();

        // A set, so passing the same type for both halves queries it once; each row then feeds
        // both halves.
        Set<Integer> businessTypes = new HashSet<>();
        List<Integer> typeList = new ArrayList<>();
        Map<Long,String> itemMap = new HashMap<>();
        if(maintainBusinessType!=null){
            businessTypes.add(maintainBusinessType);
        }
        if (patrolBusinessType!=null){
            businessTypes.add(patrolBusinessType);
        }
        // River analysis labels items with river entities and anything else with park entities.
        if(type.equals(PatrolTypeEnum.RIVER.getType())){
            typeList.add(EntityTypeEnum.RIVER.getType());
        }else {
            typeList.add(EntityTypeEnum.PARK.getType());
        }
        Result<List<EntityDTO>> re= entityFeignApi.getAllByType(typeList);
        if (!CollectionUtil.isEmpty(re.getRet())){
            // toMap without a merge function throws IllegalStateException if the entity service
            // returns the same id twice.
            itemMap.putAll(re.getRet().stream().collect(Collectors.toMap(EntityDTO::getId,EntityDTO::getName)));
        }
        if(businessTypes.size()>0){
            List<AnalysisOrgConf> analysisOrgConfList = analysisOrgConfService.list(new LambdaQueryWrapper<AnalysisOrgConf>()
                    .eq(AnalysisOrgConf::getDataMonth, month)
                    .eq(AnalysisOrgConf::getOrgId, orgId)
                    .in(AnalysisOrgConf::getBusinessType, businessTypes)
                    .isNotNull(AnalysisOrgConf::getItemId)
                    .eq(AnalysisOrgConf::getIsConf, 1)
            );

            if (!CollectionUtils.isEmpty(analysisOrgConfList)){
                // Rows are grouped by item, so each item gives one result. Several rows for an
                // item are applied in list order, and a later row overwrites fields set by an
                // earlier one.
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
                    // Both flags default to 0 and become the row's isConf only when a row of that
                    // half exists.
                    itemDetailByOrg.setMaintainIfConf(0);
                    itemDetailByOrg.setPatrolIfConf(0);
                    v.forEach(i->{
                        if(maintainBusinessType!=null && maintainBusinessType.equals(i.getBusinessType())) {
                            // Month span: an unfinished item counts as 1 unfinished unit. Day
                            // span: it counts unfinishedDay units, for example 3 missed days gives
                            // 3. A null isFinished leaves the count and condition unset.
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
                            // The actual figure reported matches how the type is measured:
                            // duration for park cleaning, mileage for the three river maintenance
                            // types.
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
                            // Patrol actuals are the count for the river patrol types and duration
                            // plus mileage for the three park patrol types.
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


    /**
     * Builds a day-by-day calendar for one item of one org. For the current month the range runs
     * from the first day to yesterday and targets come from the live configuration tables
     * (ifCurrent 1). For any other month the range covers the whole month and targets come from
     * the monthly totals.
     */
    @Override
    public List<ItemDetail> queryItemDetail(String month,Integer type,Long orgId, Integer patrolSign,Integer maintainSign,Long itemId,Integer maintainBusinessType,Integer patrolBusinessType){
        List<ItemDetail> list = new ArrayList<>();

        // Pre-filled with an empty ItemDetail for every day in the range, so days without data
        // still appear in the result with only their date.
        Map<String,ItemDetail> map = new HashMap<>()  ;

        LocalDate now = LocalDate.now();
        String startDate="";
        String endDate="";
        int ifCurrent=0;
        // The month is compared as a "yyyy-MM" string with the month zero-padded by %02d, so "2"
        // would not match.
        if ((now.getYear()+"-"+String.format("%02d",now.getMonthValue())).equals(month)){
            startDate = df.format(LocalDate.now().withDayOfMonth(1));
            // Today is left out because its day total may still be changing.
            endDate = df.format(LocalDate.now().minusDays(1));
            ifCurrent=1;
        }else {
            startDate=month+ "-01";
            LocalDateTime l= LocalDateTime.parse(startDate+" 00:00:00",df2);
            endDate=  df.format(l.with(TemporalAdjusters.lastDayOfMonth()));
        }
        // The days listed here become the keys that getItemCalendar matches against each row's
        // dataTime.
        List<String> dayList = DateUtil.getTwoDaysDayAsc(startDate, endDate);
        dayList.forEach(day->{
            ItemDetail itemDetail = new ItemDetail();
            itemDetail.setDateTime(day);
            map.put(day,itemDetail);
        });
        Map<String, Object> m = getOrgByBusinessType(type);
        // getItemCalendar fills the same map it is given and returns it; the values are then
        // copied into a list.
        getItemCalendar(orgId, itemId, type, m, startDate, endDate, patrolSign, maintainSign, map, ifCurrent,maintainBusinessType, patrolBusinessType )
                .forEach((k,v)->{
                list.add(v);
        });
        // The days are sorted as strings; "yyyy-MM-dd" strings sort in date order.
        list.sort(Comparator.comparing(ItemDetail::getDateTime));
        return list;
    }




    /**
     * Summarises river patrols (business type 1) per area for a month (dateType 1) or a year, from
     * the Patrol table. Each area gets its name and order, its river count, the number of distinct
     * rivers patrolled, the patrol count, summed duration and mileage, and the count of events
     * raised by those patrols.
     */
    @Override
    public List<PatrolStatistAnalyzeDTO> statistAnalyzeFirst(PatrolStatisticsReq req) {
        // The caller's own area, if set, limits the query further.
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        List<PatrolStatistAnalyzeDTO> res = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        // Only patrols not marked deleted are counted.
        LambdaQueryWrapper<Patrol> wrapper = new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0)
                .eq(Patrol::getBusinessType, 1); //河道巡查
        if (req.getAreaId() != null) {
            wrapper.eq(Patrol::getAreaId, req.getAreaId());
        }
        // Both area conditions are ANDed. If the request and the user name different areas, no
        // patrol matches and the result is empty.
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
                // A past month ends one second before the next month starts, so the inclusive le
                // still covers the last day up to 23:59:59.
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
                endTime = date.plusYears(1).minusSeconds(1);
            }

        }
        // Patrols are selected by start time only; one that starts inside the window counts in
        // full even if it ends after it.
        wrapper.ge(Patrol::getStartTime, startTime).le(Patrol::getStartTime, endTime);
        List<Patrol> list = patrolService.list(wrapper);

        // Patrols without an area are dropped, because the grouping key must be non-null.
        Map<Integer, List<Patrol>> collect = list.stream().filter(e -> e.getAreaId() != null).collect(Collectors.groupingBy(Patrol::getAreaId));
        for (Map.Entry<Integer, List<Patrol>> entry : collect.entrySet()) {
            PatrolStatistAnalyzeDTO dto = new PatrolStatistAnalyzeDTO();
            dto.setAreaId(entry.getKey());
            // Two remote lookups and one event lookup are made per area, so the number of calls
            // grows with the number of areas.
            AreaDTO ret = areaFeignApi.getAreaById(entry.getKey()).getRet();
            if (ret != null) {
                dto.setAreaName(ret.getAreaName());
                dto.setOrderField(ret.getOrderIndex());
            }
            List<RiverInfoDTO> ret1 = riverFeignApi.getRiverByArea(entry.getKey()).getRet();
            dto.setTotalRiver(ret1.size());
            List<Patrol> value = entry.getValue();
            // patrolRiver is the number of distinct itemIds among the area's patrols; patrols
            // without an item are not counted.
            Map<Long, List<Patrol>> collect1 = value.stream().filter(e -> e.getItemId() != null).collect(Collectors.groupingBy(Patrol::getItemId));
            dto.setPatrolRiver(collect1.entrySet().size());
            dto.setPatrolCount(entry.getValue().size());
            // A null duration or mileage adds 0, so partly filled records still count toward
            // patrolCount.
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
            List<EventListDTO> ret2 = eventFeignApi.getEventByPatrolId(entry.getValue().stream().map(Patrol::getId).collect(Collectors.toList())).getRet();
            dto.setEventNum(ret2.size());

            res.add(dto);
        }
        // Areas are ordered by the orderField from the area service, ascending.
        res.sort(Comparator.comparing(PatrolStatistAnalyzeDTO::getOrderField));
        return res;
    }


    /**
     * Breaks the patrols of one area down by river (itemId) for a month or a year, with the same
     * figures as the area view. Rivers are ordered by patrol count, highest first.
     */
    @Override
    public List<PatrolStatistAnalyzeSecondDTO> statistAnalyzeSecond(PatrolStatisticsReq req) {
        List<PatrolStatistAnalyzeSecondDTO> res = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        LambdaQueryWrapper<Patrol> wrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0)
                .eq(Patrol::getBusinessType, 1).eq(Patrol::getAreaId, req.getAreaId());
        LocalDateTime startTime;
        LocalDateTime endTime;

        //当前为月度统计
        if (req.getDateType() == 1) {
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01 00:00:00", df);
            //选择日期是本月
            if (date.getYear() == now.getYear() && date.getMonthValue() == now.getMonthValue()) {
                startTime = date;
                endTime = now;
            }
            else{
                startTime = date;
                // minusNanos(1) puts the end on the last instant of the month, so the inclusive le
                // covers the whole final day.
                endTime = date.plusMonths(1).minusNanos(1);
            }
        }
        else{
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01-01 00:00:00", df);
            if (date.getYear() == now.getYear()) {
                startTime = date;
                endTime = now;
            }
            else{
                startTime = date;
                endTime = date.plusYears(1).minusNanos(1);
            }
        }
        wrapper.ge(Patrol::getStartTime, startTime).le(Patrol::getStartTime, endTime);
        List<Patrol> list = patrolService.list(wrapper);

        Map<Long, List<Patrol>> collect = list.stream().filter(e -> e.getItemId() != null)
                .collect(Collectors.groupingBy(Patrol::getItemId));
        for (Map.Entry<Long, List<Patrol>> entry : collect.entrySet()) {
            PatrolStatistAnalyzeSecondDTO dto = new PatrolStatistAnalyzeSecondDTO();
            // Math.toIntExact throws ArithmeticException for a river id outside the int range.
            dto.setRiverId(Math.toIntExact(entry.getKey()));
            RiverInfoDTO ret = riverFeignApi.getRiverById(entry.getKey()).getRet();
            if(null != ret){
                dto.setRiverName(ret.getName());
            }
            dto.setPatrolCount(entry.getValue().size());
            long duration = entry.getValue().stream().mapToLong(patrol -> {
                if (patrol.getDuration() !=null){
                    return patrol.getDuration();
                }
                return 0L;
            }).sum();
            dto.setDuration(duration);
            double mileage = entry.getValue().stream().mapToDouble(patrol -> {
                if (patrol.getMileage() != null){
                    return patrol.getMileage();
                }
                return 0.0;
            }).sum();
            dto.setMileage(mileage);
            // One event lookup per river, over the ids of that river's patrols.
            List<EventListDTO> ret2 = eventFeignApi.getEventByPatrolId(entry.getValue().stream().map(Patrol::getId).collect(Collectors.toList())).getRet();
            dto.setEventNum(ret2.size());
            res.add(dto);
        }
        res.sort(Comparator.comparing(PatrolStatistAnalyzeSecondDTO::getPatrolCount).reversed());
        return res;
    }

    /**
     * Returns the full record detail of every patrol on one river in the window, in the order the
     * list query returns them, with one detail call per patrol.
     */
    @Override
    public List<PatrolRecordDetailInfo> statistAnalyzeThird(PatrolStatisticsReq req) {
        List<PatrolRecordDetailInfo> res = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        LambdaQueryWrapper<Patrol> wrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0)
                .eq(Patrol::getBusinessType, 1).eq(Patrol::getItemId, req.getRiverId());
        LocalDateTime startTime;
        LocalDateTime endTime;
        if (req.getDateType() == 1) {
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01 00:00:00", df);
            if (date.getYear() == now.getYear() && date.getMonthValue() == now.getMonthValue()) {
                startTime = date;
                endTime = now;
            }
            else{
                startTime = date;
                endTime = date.plusMonths(1).minusNanos(1);
            }
        }
        else{
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01-01 00:00:00", df);
            if (date.getYear() == now.getYear()) {
                startTime = date;
                endTime = now;
            }
            else{
                startTime = date;
                endTime = date.plusYears(1).minusNanos(1);
            }
        }
        wrapper.ge(Patrol::getStartTime, startTime).le(Patrol::getStartTime, endTime);
        List<Patrol> list = patrolService.list(wrapper);
        List<Long> collect = list.stream().map(Patrol::getId).collect(Collectors.toList());
        for (Long id : collect) {
            PatrolRecordDetailInfo detail = patrolService.getPatrolRecordDetail(id);
            res.add(detail);
        }
        return res;
    }

    /**
     * 巡查日历数据展示
     * maintainBusinessType 养护类型
     * patrolBusinessType  巡查类型
     */
    public Map<String, ItemDetail> getItemCalendar(Long orgId, Long itemId, Integer type, Map<String, Object> m,
                                                   String startDate, String endDate, Integer patrolSign,
                                                   Integer maintainSign, Map<String, ItemDetail> map, Integer ifCurrent,
                                                   Integer maintainBusinessType, Integer patrolBusinessType) {
        // Each type set holds at most the one type passed in. If both types are null, the "in"
        // query on an empty set matches nothing and the map comes back unchanged.
        Set<Integer> maintainType = new HashSet<>();
        Set<Integer> patrolType = new HashSet<>();
        Set<Integer> businessTypes = new HashSet<>();
        if (maintainBusinessType != null) {
            maintainType.add(maintainBusinessType);
            businessTypes.add(maintainBusinessType);
        }
        if (patrolBusinessType != null) {
            patrolType.add(patrolBusinessType);
            businessTypes.add(patrolBusinessType);
        }

        //处理数据完成状态
        Query query = new Query();
        // The dataTime string range keeps only days of the calendar window, and orgId and itemId
        // narrow the rows to one item of one org.
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        query.addCriteria(Criteria.where("businessType").in(businessTypes));
        query.addCriteria(Criteria.where("orgId").is(orgId));
        query.addCriteria(Criteria.where("itemId").is(itemId));
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        if (!CollectionUtil.isEmpty(dataList)) {
            //按业务类型分组
            Map<Integer, List<ItemPatrolOrgTotal>> dataMap = dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType));

            // Each of these three maps is filled in only one of the two branches below; the fill
            // methods check for the missing entries before using them.
            Map<Integer, List<AssessmentConf>> assessmentConfMap = new HashMap<>();
            Map<Integer, List<ItemAssessmentConf>> itemAssessmentConfMap = new HashMap<>();
            //key->业务类型 value-当前月度数据列表
            Map<Integer, List<ItemPatrolOrgTotal>> monthDataMap = new HashMap<>();

            //本月查询
            if (ifCurrent == 1) {
                //组织考核条目配置
                List<AssessmentConf> list = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>().eq(AssessmentConf::getOrgId, orgId)
                        .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()).isNotNull(AssessmentConf::getSpan));
                //对象考核条目配置
                List<ItemAssessmentConf> itemList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                        .eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                        .eq(ItemAssessmentConf::getItemId, itemId)
                        .isNotNull(ItemAssessmentConf::getDayDuration));
                if (!CollectionUtils.isEmpty(list)) {
                    assessmentConfMap.putAll(list.stream().collect(Collectors.groupingBy(AssessmentConf::getBusinessType)));
                }
                if (!CollectionUtils.isEmpty(itemList)) {
                    itemAssessmentConfMap.putAll(itemList.stream().collect(Collectors.groupingBy(ItemAssessmentConf::getBusinessType)));
                }
                //非本月查询
            } else {
                //组织-所有需要计算的月度数据
                List<ItemPatrolOrgTotal> totalList = mongoTemplate.find(Query.query(Criteria.where("dataTime").is(startDate.substring(0, startDate.lastIndexOf("-")))).
                        addCriteria(Criteria.where("orgId").is(orgId)).addCriteria(Criteria.where("itemId").is(itemId))
                        .addCriteria(Criteria.where("isCompliance").ne(null)), ItemPatrolOrgTotal.class, "patrol_item_org_month");
                if (!CollectionUtils.isEmpty(totalList)) {
                    monthDataMap.putAll(totalList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType)));
                }
            }

            // For each business type present in the data, the maintenance or patrol half is filled
            // by the day or month method according to its sign. The first argument 1 means
            // maintenance and 2 means patrol.
            dataMap.forEach((k, v) -> {
                //养护业务配置
                if (maintainType.contains(k)) {
                    //按天统计
                    if (maintainSign.equals(AssessmentConfSpanEnum.DAY.getType())) {
                        getItemCalendarDayConf(1, type, v, map, k);
                    }
                    // 按月统计
                    if (maintainSign.equals(AssessmentConfSpanEnum.MONTH.getType())) {
                        getItemCalendarMonthConf(1, type, v, map, k, ifCurrent, assessmentConfMap, itemAssessmentConfMap, monthDataMap);
                    }
                }

                //巡查业务配置
                if (patrolType.contains(k)) {
                    //按天统计
                    if (patrolSign.equals(AssessmentConfSpanEnum.DAY.getType())) {
                        getItemCalendarDayConf(2, type, v, map, k);
                    }
                    // 按月统计
                    if (patrolSign.equals(AssessmentConfSpanEnum.MONTH.getType())) {
                        getItemCalendarMonthConf(2, type, v, map, k, ifCurrent, assessmentConfMap, itemAssessmentConfMap, monthDataMap);
                    }
                }
                //未配置
                if (maintainSign.equals(AssessmentConfSpanEnum.NOT_CONFIGURED.getType())) {
                    // A NOT_CONFIGURED sign marks every day of that half as finished. This sits
                    // inside the loop, so it repeats for each business type and only runs when day
                    // rows exist.
                    map.forEach((k1, v1) -> {
                        v1.setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                    });
                }

                //未配置
                if (patrolSign.equals(AssessmentConfSpanEnum.NOT_CONFIGURED.getType())) {
                    map.forEach((k1, v1) -> {
                        v1.setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                    });
                }
            });
        }
        return map;
    }

    /**
     * 按月获取填充巡查、养护任务数
     * @param patrolType
     * @param type
     * @param dataList
     * @param map
     * @param businessType
     * @param ifCurrent
     * @param assessmentConfMap
     * @param itemAssessmentConfMap
     * @param monthDataMap
     */
    private void getItemCalendarMonthConf(Integer patrolType, Integer type, List<ItemPatrolOrgTotal> dataList, Map<String, ItemDetail> map, Integer businessType, Integer ifCurrent, Map<Integer, List<AssessmentConf>> assessmentConfMap, Map<Integer, List<ItemAssessmentConf>> itemAssessmentConfMap, Map<Integer, List<ItemPatrolOrgTotal>> monthDataMap) {
    	// Fills month-to-date values. Each day shows the running total up to and including that
    	// day against one monthly target, and is unfinished while the total is below it.
    	// One-element arrays hold the target and flag because the lambdas below may only capture
    	// effectively final locals. When no target is found, each day with data only gets its
    	// business type and an ifConf of 0.
    	if(!CollectionUtils.isEmpty(dataList)) {
    		boolean[] ifConfFlag = new boolean[] {false};
    		// River types are measured by mileage (maintenance) or patrol count (patrol); park
    		// types by duration, and patrol also by mileage.
    		if(type.equals(PatrolTypeEnum.RIVER.getType())) {
    			if(patrolType.intValue() == 1) {
    				double[] shouldMileage = new double[] {0};
            		// 河道养护
            		List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getRiverLength() != null).collect(Collectors.toList());
            		if(ifCurrent == 1) {
            			if(assessmentConfMap != null && assessmentConfMap.get(businessType) != null) {
                    		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
                    			// Target mileage is river length times maintainNum, rounded
                    			// half-up to 2 places; for example, 1.25 × 4 = 5.00. The length
                    			// comes from the first row that has one, and maintainNum from the
                    			// first assessment row of the type.
                    			shouldMileage[0] = BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(assessmentConfMap.get(businessType).get(0).getMaintainNum())).setScale(2, RoundingMode.HALF_UP).doubleValue();
            					ifConfFlag[0] = true;
            				}
                    	}
            		} else {
            			if(monthDataMap != null && monthDataMap.get(businessType) != null) {
            				if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
                    			// For past months, the dailyNum of the first monthly row for the
                    			// type is used as the multiplier instead of maintainNum.
                    			shouldMileage[0] = BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(monthDataMap.get(businessType).get(0).getDailyNum())).setScale(2, RoundingMode.HALF_UP).doubleValue();
                				ifConfFlag[0] = true;
                			}
                    	}
            		}
    	    		
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			// The running total adds the mileage of rows on strictly earlier
                    			// days, then this row's mileage. Daily mileages 2, 2 and 1.5
                    			// against a target of 5 give 2, 4 and 5.5: unfinished, unfinished,
                    			// finished. Rows that share a day do not count each other.
                    			double factMileage = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum();
                    			BigDecimal bg = new BigDecimal(factMileage + (i.getMileage() == null ? 0 : i.getMileage().doubleValue())); 
                    			map.get(i.getDataTime()).setFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			map.get(i.getDataTime()).setShouldMileage(shouldMileage[0]);
                    			map.get(i.getDataTime()).setMaintainIfConf(1);
                    			// Compared before rounding, so the comparison and the displayed
                    			// value can differ in the last decimal.
                    			if(shouldMileage[0] > factMileage + (i.getMileage() == null ? 0 : i.getMileage().doubleValue())) {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                    		} else {
                    			map.get(i.getDataTime()).setMaintainIfConf(0);
                    		}
                    	}
                    });
    			} else {
    				// 河道巡查
                    Integer[] shouldPatrolNum = new Integer[] {0};
                	if(ifCurrent == 1) {
                		if(assessmentConfMap != null && assessmentConfMap.get(businessType) != null) {
                			// River patrol target is the org's maintainNum for the current month,
                			// or the monthly row's dailyNum for past months.
                			shouldPatrolNum[0] = assessmentConfMap.get(businessType).get(0).getMaintainNum();
                			ifConfFlag[0] = true;
                		}
                	} else {
                		
                		if(monthDataMap != null && monthDataMap.get(businessType) != null) {
                			shouldPatrolNum[0] = monthDataMap.get(businessType).get(0).getDailyNum();
                			ifConfFlag[0] = true;
                		}
                	}
                    
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			// Running patrol count made the same way as the mileage total;
                    			// patrol counts of 3, 2 and 4 against a target of 8 give 3, 5 and
                    			// 9, so only the third day is finished.
                    			Integer factPatrolNum = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getPatrolNum() != null).mapToInt(e -> e.getPatrolNum()).sum();
                    			map.get(i.getDataTime()).setShouldPatrolNum(shouldPatrolNum[0]);
                    			map.get(i.getDataTime()).setFactPatrolNum(factPatrolNum + (i.getPatrolNum() == null ? 0 : i.getPatrolNum()));
                    			map.get(i.getDataTime()).setPatrolIfConf(1);
                        		if(shouldPatrolNum[0] > factPatrolNum + (i.getPatrolNum() == null ? 0 : i.getPatrolNum())) {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setPatrolIfConf(0);
                        	}
                    	}
                    });
    			}
    		} else {
    			Long[] shouldDuration = new Long[] {0L};
    			double[] shouldMileage = new double[] {0};
    			if(patrolType.intValue() == 1) {
    				// 非河道养护
    				if(ifCurrent == 1) {
                		// For the current month a park target needs both an org-level assessment
                		// and an item-level configuration for the type.
                		if(assessmentConfMap != null && assessmentConfMap.get(businessType) != null && itemAssessmentConfMap != null && itemAssessmentConfMap.get(businessType) != null) {
                			// Park maintenance uses the item's monthly duration as its whole-month
                			// target.
                			shouldDuration[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthDuration();
                			ifConfFlag[0] = true;
                		}
                	} else {
                		if(monthDataMap != null && monthDataMap.get(businessType) != null) {
                			shouldDuration[0] = monthDataMap.get(businessType).get(0).getDailyDuration();
                			ifConfFlag[0] = true;
                		}
                	}
    				dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			// Running duration up to and including the day, compared with the
                    			// monthly duration target.
                    			Long factDuration = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
                    			map.get(i.getDataTime()).setShouldDuration(shouldDuration[0]);
                        		map.get(i.getDataTime()).setFactDuration(factDuration + (i.getDuration() == null ? 0 : i.getDuration()));
                        		map.get(i.getDataTime()).setMaintainIfConf(1);
                        		if(shouldDuration[0] > factDuration + (i.getDuration() == null ? 0 : i.getDuration())) {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                        		
                        	} else {
                        		map.get(i.getDataTime()).setMaintainIfConf(0);
                        	}
                    	}
                    });
    			} else {
    				if(ifCurrent == 1) {
                		if(assessmentConfMap != null && assessmentConfMap.get(businessType) != null && itemAssessmentConfMap != null && itemAssessmentConfMap.get(businessType) != null) {
                			// For the current month the park patrol target is read from the item's
                			// dayDuration and dayMileage.
                			shouldDuration[0] = itemAssessmentConfMap.get(businessType).get(0).getDayDuration();
                			// longValue drops the fraction before the mileage target is stored, so
                			// 2.7 becomes 2.0.
                			shouldMileage[0] = itemAssessmentConfMap.get(businessType).get(0).getDayMileage().longValue();
                			ifConfFlag[0] = true;
                		}
                	} else {
                		if(monthDataMap != null && monthDataMap.get(businessType) != null) {
                			shouldDuration[0] = monthDataMap.get(businessType).get(0).getDailyDuration();
                			shouldMileage[0] = monthDataMap.get(businessType).get(0).getDailyMileage();
                			ifConfFlag[0] = true;
                		}
                	}
    				
    				//  非河道巡查
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                    		// A day is finished only when both the running duration and the
                    		// running mileage reach their targets; falling short on either marks
                    		// it unfinished.
                    		if(ifConfFlag[0]) {
                    			Long factPatrolDuration = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
                    			Double factPatrolMileage = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum();
                    			map.get(i.getDataTime()).setFactPatrolDuration(factPatrolDuration + (i.getDuration() == null ? 0 : i.getDuration()));
                    			map.get(i.getDataTime()).setShouldPatrolDuration(shouldDuration[0]);
                    			// new BigDecimal(double) takes the double's exact binary value,
                    			// and setScale then rounds it half-up to 2 places for display.
                    			BigDecimal bg = new BigDecimal(factPatrolMileage + (i.getMileage() == null ? 0 : i.getMileage().doubleValue())); 
                    			map.get(i.getDataTime()).setFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			BigDecimal sbg = new BigDecimal(shouldMileage[0]); 
    	            			map.get(i.getDataTime()).setShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			map.get(i.getDataTime()).setPatrolIfConf(1);
                    			if(shouldDuration[0] <= factPatrolDuration + (i.getDuration() == null ? 0 : i.getDuration()) && !(shouldMileage[0] > factPatrolMileage + (i.getMileage() == null ? 0 : i.getMileage().doubleValue()))) {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setPatrolIfConf(0);
                        	}
                    	}
                    });
    			}
    		}
    	}
    }
    
    /**
     * 按天获取填充巡查、养护任务数
     * @param patrolType
     * @param type
     * @param dataList
     * @param map
     * @param businessType
     */
    private void getItemCalendarDayConf(Integer patrolType, Integer type, List<ItemPatrolOrgTotal> dataList, Map<String, ItemDetail> map, Integer businessType) {
    	// Compares each day on its own against one daily target, taken from the first row in query
    	// order that carries the needed target fields. That target then applies to every day, even
    	// if later rows carry other values. Without such a row every day gets an ifConf of 0.
    	if(!CollectionUtils.isEmpty(dataList)) {
    		boolean[] ifConfFlag = new boolean[] {false};
    		if(type.equals(PatrolTypeEnum.RIVER.getType())) {
    			if(patrolType.intValue() == 1) {
    				double[] shouldMileage = new double[] {0};
            		// 河道养护
            		List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getRiverLength() != null && e.getDailyNum() != null).collect(Collectors.toList());
            		// River maintenance target is river length times dailyNum; for example, 0.8 ×
            		// 3 = 2.4, so a day with 2.5 is finished and one with 2.3 is not.
            		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
            			shouldMileage[0] = BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getDailyNum())).doubleValue();
            			ifConfFlag[0] = true;
            		}
    	    		
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			// Each row's mileage is unboxed here, so once a target exists
                    			// every row must carry mileage.
                    			BigDecimal bg = new BigDecimal(i.getMileage().doubleValue()); 
                    			map.get(i.getDataTime()).setFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			BigDecimal sbg = new BigDecimal(shouldMileage[0]); 
    	            			map.get(i.getDataTime()).setShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			map.get(i.getDataTime()).setMaintainIfConf(1);
                    			if(i.getMileage() < shouldMileage[0]) {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                    		} else {
                    			map.get(i.getDataTime()).setMaintainIfConf(0);
                    		}
                    	}
                    });
    			} else {
    				// 河道巡查
                    Integer[] shouldPatrolNum = new Integer[] {0};
                    List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getDailyNum() != null).collect(Collectors.toList());
            		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
            			// River patrol: the day is finished when patrolNum is at least dailyNum,
            			// for example 2 against 2.
            			shouldPatrolNum[0] = itemPatrolOrgTotalList.get(0).getDailyNum();
            			ifConfFlag[0] = true;
            		}
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			map.get(i.getDataTime()).setFactPatrolNum(i.getPatrolNum());
                    			map.get(i.getDataTime()).setShouldPatrolNum(shouldPatrolNum[0]);
                    			map.get(i.getDataTime()).setPatrolIfConf(1);
                        		if(i.getPatrolNum() < shouldPatrolNum[0]) {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setPatrolIfConf(0);
                        	}
                    	}
                    });
    			}
    		} else {
    			Long[] shouldDuration = new Long[] {0L};
    			double[] shouldMileage = new double[] {0};
    			if(patrolType.intValue() == 1) {
    				// 非河道养护
    				List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getDailyDuration() != null).collect(Collectors.toList());
            		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
            			// Park maintenance compares the day's duration with dailyDuration; that
            			// day's duration is unboxed and must be present.
            			shouldDuration[0] = itemPatrolOrgTotalList.get(0).getDailyDuration();
            			ifConfFlag[0] = true;
            		}
    				dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			map.get(i.getDataTime()).setFactDuration(i.getDuration());
                    			map.get(i.getDataTime()).setShouldDuration(shouldDuration[0]);
                        		map.get(i.getDataTime()).setMaintainIfConf(1);
                        		if(i.getDuration() < shouldDuration[0]) {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setMaintainIfConf(0);
                        	}
                    	}
                    });
    			} else {
    				//  非河道巡查
    				List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getDailyDuration() != null && e.getDailyMileage() != null).collect(Collectors.toList());
            		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
            			// Park patrol uses both dailyDuration and dailyMileage; both must be met
            			// for the day to count as finished.
            			shouldDuration[0] = itemPatrolOrgTotalList.get(0).getDailyDuration();
            			shouldMileage[0] = itemPatrolOrgTotalList.get(0).getDailyMileage();
            			ifConfFlag[0] = true;
            		}
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			map.get(i.getDataTime()).setFactPatrolDuration(i.getDuration());
                    			map.get(i.getDataTime()).setShouldPatrolDuration(shouldDuration[0]);
                    			BigDecimal bg = new BigDecimal(i.getMileage().doubleValue()); 
    	            			map.get(i.getDataTime()).setFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
    	            			BigDecimal sbg = new BigDecimal(shouldMileage[0]); 
    	            			map.get(i.getDataTime()).setShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			map.get(i.getDataTime()).setPatrolIfConf(1);
                    			// The negated "less than" means equal mileage counts as met,
                    			// matching the duration test.
                    			if(i.getDuration() >= shouldDuration[0] && !(i.getMileage() < shouldMileage[0])) {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setPatrolIfConf(0);
                        	}
                    	}
                    });
    			}
    		}
    	}
    }

    /**
     * Builds a per-item summary for one org and month, for the business types whose sign is MONTH.
     * With currentM 1 it sums the day rows and checks them against org and item configuration.
     * Otherwise it counts the unfinished rows in the monthly collection.
     */
    @Deprecated
    private List<ItemDetailByOrg> queryItemByOrgMonth(Integer currentM, Long orgId, Integer patrolSign,Integer maintainSign,Integer type,
                                                      String startDate, String endDate,Map<Long,String> itemMap){
        List<ItemDetailByOrg> resultList = new ArrayList<>();
        // Only the maintain and patrol type sets are read from the returned map.
        Map<String,Object> map = getOrgByBusinessType(type);
        Set<Integer> maintainType = (Set<Integer>)map.get("maintainType");
        Set<Integer> patrolType = (Set<Integer>)map.get("patrolType");
        Set<Integer> businessTypes = new HashSet<>();
        if(patrolSign.equals(AssessmentConfSpanEnum.MONTH.getType())){
            businessTypes.addAll(patrolType);
        }
        if(maintainSign.equals(AssessmentConfSpanEnum.MONTH.getType())){
            businessTypes.addAll(maintainType);
        }
        if(currentM == 1){
            //在实际维护频次_天表查询该片区在时间段内的item维护数据
            Query query = new Query();
            query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
            query.addCriteria(Criteria.where("businessType").in(businessTypes));
            query.addCriteria(Criteria.where("orgId").is(orgId));
            // Day rows of the whole window for all the selected types; unlike the calendar query,
            // no item filter is applied.
            List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
            if(!CollectionUtil.isEmpty(dataList)) {
                //处理数据，并按业务类型和item归并
                Map<String, List<ItemPatrolOrgTotal>> patrolMap = dataList.stream()
                        .collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId()));
                // Org-level targets are grouped by business type; item-level park targets are
                // keyed "businessType_itemId".
                Map<Integer,List<AssessmentConf>> assessmentMap = new HashMap<>();
                Map<String,List<ItemAssessmentConf>> itemConfMap = new HashMap<>();
                List<AssessmentConf> assessmentConfList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                        .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                        .eq(AssessmentConf::getOrgId, orgId)
                        .isNotNull(AssessmentConf::getSpan));
                if(!CollectionUtil.isEmpty(assessmentConfList)){
                    assessmentMap.putAll(assessmentConfList.stream().collect(Collectors.groupingBy(e->e.getBusinessType())));
                }
                if(type.equals(PatrolTypeEnum.PARK.getType())){
                    List<ItemAssessmentConf> itemAssessmentConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                            .eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                            .isNotNull(ItemAssessmentConf::getDayDuration));
                    if(!CollectionUtil.isEmpty(itemAssessmentConfList)){
                        itemConfMap.putAll(itemAssessmentConfList.stream().collect(Collectors.groupingBy(e->e.getBusinessType()+"_"+e.getItemId())));
                    }
                }
                patrolMap.forEach((k,v)->{
                    // The key holds one underscore, so the type is the part before it and the item
                    // id the part after it.
                    Integer businessType = Integer.parseInt(k.substring(0,k.lastIndexOf("_")));
                    Long itemId = Long.valueOf(k.substring(k.indexOf("_")+1));
                    ItemDetailByOrg itemDetailByOrg = new ItemDetailByOrg();
                    itemDetailByOrg.setItemId(itemId);
                    if(itemMap != null && itemMap.get(itemId) != null){
                        itemDetailByOrg.setItemName(itemMap.get(itemId));
                    }
                    // flag decides whether the item is returned. River items are kept whenever the
                    // org has an assessment for the type; park items only when a matching item
                    // configuration exists.
                    boolean flag = false;
                    itemDetailByOrg.setMaintainUnFinishNum(0);
                    itemDetailByOrg.setPatrolUnFinishNum(0);
                    itemDetailByOrg.setPatrolIfConf(0);
                    itemDetailByOrg.setMaintainIfConf(0);
                    if(type.equals(PatrolTypeEnum.RIVER.getType())){
                        //统计里程数
                        if(businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()){
                            //保留2位小数
                            BigDecimal bg = new BigDecimal(v.stream().filter(e->e.getMileage() != null).mapToDouble(ItemPatrolTotal::getMileage).sum());
                            itemDetailByOrg.setFactMileage(bg.setScale(2,  RoundingMode.HALF_UP).doubleValue());
                        }else {
                            //统计次数
                            itemDetailByOrg.setFactPatrolNum(v.stream().filter(e->e.getPatrolNum() !=null).mapToInt(ItemPatrolTotal::getPatrolNum).sum());
                        }
                    }else{
                        //统计时长
                        if(businessType == PatrolBusinessType.PARK_CLEAN.getType()){
                            itemDetailByOrg.setFactDuration(v.stream().filter(e->e.getDuration()!=null).mapToLong(ItemPatrolTotal::getDuration).sum());
                        }
                        else {
                            itemDetailByOrg.setFactPatrolDuration(v.stream().filter(e->e.getDuration() !=null).mapToLong(ItemPatrolTotal::getDuration).sum());
                            itemDetailByOrg.setFactPatrolMileage(v.stream().filter(e->e.getMileage() !=null).mapToDouble(ItemPatrolTotal::getMileage).sum());
                        }
                    }
                    //判断是否完成任务
                    if(!CollectionUtil.isEmpty(assessmentMap) && assessmentMap.get(businessType) != null){
                        if(type.equals(PatrolTypeEnum.RIVER.getType())){
                            if(businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()){
                                // River maintenance target is the first row's river length times
                                // maintainNum; for example, 1.5 × 10 = 15. Summed mileage below 15
                                // makes the item unfinished with a count of 1.
                                double shouldMileage = BigDecimal.valueOf(v.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(assessmentMap.get(businessType).get(0).getMaintainNum().intValue())).doubleValue();
                                double factMileage = v.stream().filter(e->e.getMileage()!=null).mapToDouble(e->e.getMileage()).sum();
                                if(shouldMileage > factMileage){
                                    itemDetailByOrg.setMaintainUnFinishNum(1);
                                }
                                itemDetailByOrg.setMaintainIfConf(1);
                            }
                            if(businessType == PatrolBusinessType.RIVER_PATROL.getType() || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()){
                                // River patrol: the summed patrol count is compared with
                                // maintainNum as a whole-month target.
                                int shouldNum = assessmentMap.get(businessType).get(0).getMaintainNum();
                                int factNum = v.stream().filter(e->e.getPatrolNum()!=null).mapToInt(e->e.getPatrolNum()).sum();
                                if(shouldNum > factNum){
                                    itemDetailByOrg.setPatrolUnFinishNum(1);
                                }
                                itemDetailByOrg.setPatrolIfConf(1);
                            }
                            flag = true;
                        }else {
                            if(itemConfMap != null){
                                if(businessType == PatrolBusinessType.PARK_CLEAN.getType()){
                                    if(itemConfMap.get(businessType+"_"+itemId) != null){
                                        // Park maintenance: the item's monthDuration is compared
                                        // with the summed duration.
                                        double shouldDuration = BigDecimal.valueOf(itemConfMap.get(businessType+"_"+itemId).get(0).getMonthDuration().longValue()).doubleValue();
                                        double factDuration = v.stream().filter(e->e.getDuration() != null).mapToLong(e->e.getDuration()).sum();
                                        if(shouldDuration > factDuration){
                                            itemDetailByOrg.setMaintainUnFinishNum(1);
                                        }
                                        flag = true;
                                        itemDetailByOrg.setMaintainIfConf(1);
                                    }else { itemDetailByOrg.setMaintainIfConf(0);}

                                }
                                if(businessType == PatrolBusinessType.PARK_PATROL.getType() || businessType == PatrolBusinessType.PARK_ENSURE.getType() || businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()){
                                    if(itemConfMap.get(businessType+"_"+itemId) != null){
                                        // Park patrol needs both month duration and month mileage;
                                        // monthMileage is truncated by longValue before the
                                        // comparison.
                                        double shouldDuration = BigDecimal.valueOf(itemConfMap.get(businessType+"_"+itemId).get(0).getMonthDuration().longValue()).doubleValue();
                                        double shouldMileage = BigDecimal.valueOf(itemConfMap.get(businessType+"_"+itemId).get(0).getMonthMileage().longValue()).doubleValue();
                                        double factDuration = v.stream().filter(e->e.getDuration() != null).mapToLong(e->e.getDuration()).sum();
                                        double factMileage = v.stream().filter(e->e.getMileage() != null).mapToDouble(e->e.getMileage()).sum();
                                        if(shouldDuration > factDuration || shouldMileage > factMileage){
                                            itemDetailByOrg.setPatrolUnFinishNum(1);
                                        }
                                        itemDetailByOrg.setPatrolIfConf(1);
                                        flag = true;
                                    }else { itemDetailByOrg.setPatrolIfConf(0);}

                                }
                            }
                        }
                    }
                    if(flag){
                        resultList.add(itemDetailByOrg);
                    }
                });
            }
        }
        else {
            //查询该片区某个月item在实际巡查维护频次_月表中的数据
            List<ItemPatrolOrgTotal> totalList = mongoTemplate.find(Query.query(Criteria.where("dataTime").is(startDate.substring(0,startDate.lastIndexOf("-"))))
                    .addCriteria(Criteria.where("businessType").in(businessTypes))
                    .addCriteria(Criteria.where("orgId").is(orgId))
                    .addCriteria(Criteria.where("isCompliance").ne(null)),ItemPatrolOrgTotal.class,"patrol_item_org_month");
            // Each monthly row is checked on its own fields. The row's dailyNum, dailyDuration and
            // dailyMileage act as targets, and unFinishNum counts how many rows of the group fall
            // short.
            if(!CollectionUtils.isEmpty(totalList)){
                totalList.stream().collect(Collectors.groupingBy(e->e.getBusinessType()+"_"+e.getItemId())).forEach((k,v)->{
                    ItemDetailByOrg org = new ItemDetailByOrg();
                    //获取业务类型和item
                    Integer businessType = Integer.valueOf(k.substring(0,k.indexOf("_")));
                    Long itemId = Long.parseLong(k.substring(k.indexOf("_") + 1));
                    //设置未完成任务的item数量
                    long[] unFinishNum = new long[]{0L};
                    v.forEach(i->{
                        //若为日保洁、苹果螺、夜间维修，判断实际里程是否小于应完成里程
                        if(i.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) || i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())||i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())){
                            if(i.getRiverLength()!=null && i.getDailyNum()!=null){
                                //应完成次数*河道长度
                                double shouldMileage = i.getDailyNum().intValue() * i.getRiverLength();
                                if(shouldMileage > i.getMileage()){
                                    unFinishNum[0] += 1L;
                                }
                            }
                        }
                        //若为巡河，巡苹果，夜间维修巡查，判断实际次数是否小于应完成次数
                        else if(i.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType()) || i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) ||i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())){
                            // The patrol count is unboxed only after dailyNum is checked, so a
                            // missing target skips the row.
                            if(i.getDailyNum()!=null&&i.getPatrolNum().intValue() < i.getDailyNum().intValue()){
                                unFinishNum[0] += 1L;
                            }
                        }
                        else {
                            if(i.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())){
                                //若为园林日保洁，判断实际时长是否小于应完成时长
                                if(i.getDailyDuration()!=null){
                                    if((i.getDailyDuration().longValue()) > (i.getDuration().longValue())){
                                        unFinishNum[0] += 1;
                                    }
                                }
                            }else if (i.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) || i.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) || i.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())){
                                //若为园林巡查，保障，路灯，判断实际时长或里程是否小于应完成值
                                if(i.getDailyDuration()!=null && i.getDailyMileage()!=null) {
                                    long shouldDuration = i.getDailyDuration().longValue();
                                    double shouldMileage = i.getDailyMileage().doubleValue();
                                    if((shouldDuration > i.getDuration().longValue()) || (shouldMileage > i.getMileage().doubleValue())) {
                                        unFinishNum[0] += 1;
                                    }
                                }
                            }
                        }
                    });
                    //判断保洁
                    if(maintainType.contains(businessType)){
                        // The same count goes to the maintenance or patrol half depending on which
                        // set contains the group's type. Actual figures are mileage for river and
                        // duration for park.
                        org.setMaintainUnFinishNum((int) unFinishNum[0]);
                        //河道设置里程 园林设置时长
                        if(type.equals(PatrolTypeEnum.RIVER.getType())){
                            //保留2位小数
                            BigDecimal bg = new BigDecimal(v.stream().filter(e->e.getMileage() != null).mapToDouble(ItemPatrolTotal::getMileage).sum());
                            org.setFactMileage(bg.setScale(2,  RoundingMode.HALF_UP).doubleValue());
                        }else {
                            org.setFactDuration(v.stream().filter(e->e.getDuration()!=null).mapToLong(ItemPatrolTotal::getDuration).sum());
                        }
                        org.setMaintainIfConf(1);
                    }
                    //判断巡查
                    if(patrolType.contains(businessType)){
                        org.setPatrolUnFinishNum((int) unFinishNum[0]);
                        if(type.equals(PatrolTypeEnum.RIVER.getType())){
                            org.setFactPatrolNum(v.stream().filter(e->e.getPatrolNum() !=null).mapToInt(ItemPatrolTotal::getPatrolNum).sum());

                        }else {
                            org.setFactPatrolDuration(v.stream().filter(e->e.getDuration() !=null).mapToLong(ItemPatrolTotal::getDuration).sum());
                            org.setFactPatrolMileage(v.stream().filter(e->e.getMileage() !=null).mapToDouble(ItemPatrolTotal::getMileage).sum());
                        }
                        org.setPatrolIfConf(1);
                    }
                    if(itemMap != null && itemMap.get(itemId) != null){
                        org.setItemName(itemMap.get(itemId));
                    }
                    org.setItemId(itemId);

                    resultList.add(org);

                });
            }

        }
        return resultList;
    }

    /**
     * Day-based counterpart of the month summary. For one org it counts, per item and business
     * type, the days that missed their daily target: an item short on 3 days reports 3. Only day
     * rows with isCompliance set are read.
     */
    @Deprecated
    private List<ItemDetailByOrg> queryItemByOrgDay(Integer type, Integer patrolSign,Integer maintainSign, String startDate, String endDate, Long orgId,Map<Long,String> itemMap){
        Map<String,Object> map = getOrgByBusinessType(type);
        Set<Integer> maintainType = (Set<Integer>)map.get("maintainType");
        Set<Integer> patrolType = (Set<Integer>)map.get("patrolType");
        Set<Integer> businessTypes = new HashSet<>();
        Map<String,List<ItemAssessmentConf>> itemConfMap = new HashMap<>();
        List<ItemDetailByOrg> resultList = new ArrayList<>();
        // Only types whose sign is DAY are queried; if neither sign is DAY, the "in" query matches
        // nothing.
        if(patrolSign.equals(AssessmentConfSpanEnum.DAY.getType())){
            businessTypes.addAll(patrolType);
        }
        if(maintainSign.equals(AssessmentConfSpanEnum.DAY.getType())){
            businessTypes.addAll(maintainType);
        }
        //查询该片区时间段内item在实际巡查维护频次_天表中的数据
        Query query = new Query();
        query.addCriteria(Criteria.where("orgId").is(orgId));
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        query.addCriteria(Criteria.where("businessType").in(businessTypes));
        query.addCriteria(Criteria.where("isCompliance").ne(null));
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        if(type.equals(PatrolTypeEnum.PARK.getType())){
            List<ItemAssessmentConf> itemAssessmentConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                    .eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                    .isNotNull(ItemAssessmentConf::getDayDuration));
            if(!CollectionUtil.isEmpty(itemAssessmentConfList)){
                itemConfMap.putAll(itemAssessmentConfList.stream().collect(Collectors.groupingBy(e->e.getBusinessType()+"_"+e.getItemId())));
            }
        }
        if(!CollectionUtil.isEmpty(dataList)) {
            //按业务类型和item归并
            Map<String, List<ItemPatrolOrgTotal>> patrolList = dataList.stream()
                    .collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId()));
            patrolList.forEach((k,v)->{
                ItemDetailByOrg org = new ItemDetailByOrg();
                Integer businessType = Integer.valueOf(k.substring(0,k.indexOf("_")));
                Long itemId = Long.parseLong(k.substring(k.indexOf("_")+1));
                //设置未完成任务的item数量
                long[] unFinishNum = new long[]{0L};
                v.forEach(i->{
                    //若为日保洁、苹果螺、夜间维修，判断日实际里程是否小于应完成里程
                    if(i.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())|| i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())){
                        if(i.getRiverLength()!=null && i.getDailyNum()!=null){
                            // Daily river target is dailyNum times river length, as in the month
                            // branch, but applied to each day.
                            double shouldMileage = i.getDailyNum().intValue() * i.getRiverLength();
                            if(shouldMileage > i.getMileage()){
                                unFinishNum[0] += 1L;
                            }
                        }
                    }
                    //若为巡河，巡苹果，夜间维修巡查，判断日次数是否小于应完成次数
                    else if(i.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType())|| i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) || i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())){
                        if(i.getDailyNum()!=null&&i.getPatrolNum().intValue() < i.getDailyNum().intValue()){
                            unFinishNum[0] += 1L;
                        }
                    }
                    else {
                        //若为园林日保洁，判断实际时长是否小于应完成时长
                        if(i.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())){
                            if(i.getDailyDuration()!=null){
                                if(i.getDailyDuration().longValue()>i.getDuration().longValue()){
                                    unFinishNum[0] +=1;
                                }
                            }
                        }else if (i.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) || i.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) || i.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())){
                            //若为园林巡查，保障，路灯，判断实际时长或里程是否小于应完成值
                            if(i.getDailyDuration()!=null && i.getDailyMileage()!=null) {
                                long shouldDuration = i.getDailyDuration().longValue();
                                double shouldMileage = i.getDailyMileage().doubleValue();
                                if(shouldDuration>i.getDuration().longValue() || shouldMileage>i.getMileage().doubleValue()) {
                                    unFinishNum[0] += 1;
                                }
                            }
                        }
                    }
                });
                //判断保洁
                if(maintainType.contains(businessType)){
                    // Maintenance rows report mileage for river and duration for park, next to the
                    // unfinished-day count.
                    org.setMaintainUnFinishNum((int) unFinishNum[0]);
                    org.setMaintainIfConf(1);
                    if(type.equals(PatrolTypeEnum.RIVER.getType())){
                        //保留2位小数
                        BigDecimal bg = new BigDecimal(v.stream().filter(e->e.getMileage() != null).mapToDouble(ItemPatrolTotal::getMileage).sum());
                        org.setFactMileage(bg.setScale(2,  RoundingMode.HALF_UP).doubleValue());
                    }else {
                        org.setFactDuration(v.stream().filter(e->e.getDuration()!=null).mapToLong(ItemPatrolTotal::getDuration).sum());
                    }
                }
                //判断巡查
                if(patrolType.contains(businessType)){
                    // Patrol rows report the summed count for river, or summed duration and
                    // mileage for park.
                    org.setPatrolIfConf(1);
                    org.setPatrolUnFinishNum((int) unFinishNum[0]);
                    if(type.equals(PatrolTypeEnum.RIVER.getType())){
                        org.setFactPatrolNum(v.stream().filter(e->e.getPatrolNum() !=null).mapToInt(ItemPatrolTotal::getPatrolNum).sum());
                    }else {
                        org.setFactPatrolDuration(v.stream().filter(e->e.getDuration() !=null).mapToLong(ItemPatrolTotal::getDuration).sum());
                        org.setFactPatrolMileage(v.stream().filter(e->e.getMileage() !=null).mapToDouble(ItemPatrolTotal::getMileage).sum());
                    }
                }
                if(itemMap != null && itemMap.get(itemId) != null){
                    org.setItemName(itemMap.get(itemId));
                }
                org.setItemId(itemId);

                resultList.add(org);
            });
        }
        return resultList;
    }

    /**
     * Builds a summary for each known org over a date range. The day rows of each org and business
     * type are checked against their own daily targets. Groups with no daily target fall back to
     * getMonthData, which uses monthly configuration. The groups are then merged per org and
     * marked finished only when neither unfinished rate is above 0.
     */
    @Deprecated
    public List<OrgTotal> getOrgTotalReal(String startDate, String endDate, Integer type) {
        List<OrgTotal> list = new ArrayList<OrgTotal>();
        List<OrgTotal> resultList = new ArrayList<>();
        Map<String, Object> map = getOrgByBusinessType(type);
        Set<Integer> maintainType = (Set<Integer>) map.get("maintainType");
        Set<Integer> patrolType = (Set<Integer>) map.get("patrolType");
        Map<Long, OrgTotal> orgTotalMap = (Map<Long, OrgTotal>) map.get("orgTotalMap");
        Set<Integer> businessTypes = (Set<Integer>) map.get("businessTypes");
        // Collects "orgId_businessType" keys whose day rows have no daily target, so getMonthData
        // can check them against monthly targets.
        Set<String> monthConfOrgIds = new HashSet<>();

        Query query = new Query();
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        query.addCriteria(Criteria.where("businessType").in(businessTypes));
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        if (!CollectionUtils.isEmpty(dataList)) {
            // Rows are grouped by org and type; groups of orgs that getOrgByBusinessType did not
            // list are ignored.
            Map<String, List<ItemPatrolOrgTotal>> patrolMap = dataList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType()));
            patrolMap.forEach((k, v) -> {
                if (orgTotalMap.get(Long.parseLong(k.substring(0, k.indexOf("_")))) != null) {
                    // n counts rows with a daily target (dailyNum for river, dailyDuration for
                    // park). Any such row makes the whole group day-based.
                    long n = 0;
                    Set<Long> unPatrolItemIds = new HashSet<>();
                    Set<Long> unMaintainItemIds = new HashSet<>();
                    Set<Long> allItemIds = new HashSet<>();
                    OrgTotal orgTotal = new OrgTotal();
                    orgTotal.setOrgId(Long.parseLong(k.substring(0, k.indexOf("_"))));
                    for (ItemPatrolOrgTotal t : v) {
                        if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                            if (t.getDailyNum() != null) {
                                n += 1;
                            }
                        } else {
                            if (t.getDailyDuration() != null) {
                                n += 1;
                            }
                        }

                        // Only rows with isCompliance set add to the item set and the unfinished
                        // check; other rows only affect n.
                        if (t.getIsCompliance() != null) {
                            long[] unFinishNum = {0};
                            allItemIds.add(t.getItemId());
                            if ((t.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()))) {
                                if (t.getRiverLength() != null && t.getDailyNum() != null) {
                                    double shouldMileage = t.getDailyNum() * t.getRiverLength();
                                    if (shouldMileage > t.getMileage()) {
                                        unFinishNum[0] += 1;
                                    }
                                }
                            } else if (t.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())) {
                                if (t.getDailyNum() != null && t.getPatrolNum() < t.getDailyNum()) {
                                    unFinishNum[0] += 1;
                                }
                            } else if (t.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())) {
                                if (t.getDailyDuration() != null && t.getDailyDuration() > t.getDuration()) {
                                    unFinishNum[0] += 1;
                                }
                            } else if (t.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())) {
                                if (t.getDailyDuration() != null && t.getDailyMileage() != null) {
                                    long shouldDuration = t.getDailyDuration();
                                    double shouldMileage = t.getDailyMileage();
                                    if (shouldDuration > t.getDuration() || shouldMileage > t.getMileage()) {
                                        unFinishNum[0] += 1;
                                    }
                                }
                            }

                            // One short day is enough to mark the item unfinished for the half its
                            // type belongs to.
                            if (unFinishNum[0] > 0) {
                                if (maintainType.contains(t.getBusinessType())) {
                                    unMaintainItemIds.add(t.getItemId());
                                }
                                if (patrolType.contains(t.getBusinessType())) {
                                    unPatrolItemIds.add(t.getItemId());
                                }
                            }
                        }
                    }

                    if (n > 0) {
                        if (maintainType.contains(Integer.valueOf(k.substring(k.indexOf("_") + 1)))) {
                            orgTotal.setMaintainSign(AssessmentConfSpanEnum.DAY.getType());
                        }
                        if (patrolType.contains(Integer.valueOf(k.substring(k.indexOf("_") + 1)))) {
                            orgTotal.setPatrolSign(AssessmentConfSpanEnum.DAY.getType());
                        }

                        orgTotal.setItemIds(allItemIds);
                        if (unPatrolItemIds.size() > 0) {
                            orgTotal.setUnPatrolNum(unPatrolItemIds.size());
                            // The rate is the share of items unfinished, divided to 2 places
                            // rounding up (CEILING), times 100. For example, 1 of 3 gives 0.34 and
                            // so 34; 2 of 3 gives 67.
                            int rate = BigDecimal.valueOf(unPatrolItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                            orgTotal.setUnPatrolRate(rate);
                        }
                        if (unMaintainItemIds.size() > 0) {
                            orgTotal.setUnMaintainNum(unMaintainItemIds.size());
                            int rate = BigDecimal.valueOf(unMaintainItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                            orgTotal.setUnMaintainRate(rate);
                        }
                    } else {
                        // The group is kept as an OrgTotal with only its org id, so the org still
                        // appears in the merge even if getMonthData adds nothing for it.
                        monthConfOrgIds.add(k);
                    }

                    resultList.add(orgTotal);
                }
            });
        }

        if (monthConfOrgIds.size() > 0) {
            resultList.addAll(getMonthData(monthConfOrgIds, type, dataList));
        }

        // Results are regrouped per org so each seed OrgTotal can take values from all of that
        // org's business-type groups.
        Map<Long, List<OrgTotal>> m = new HashMap<>();
        if (!CollectionUtil.isEmpty(resultList)) {
            m.putAll(resultList.stream().collect(Collectors.groupingBy(OrgTotal::getOrgId)));
        }
        orgTotalMap.forEach((k, v) -> {
            boolean pFlag = false;
            boolean mFlag = false;
            if (m.get(k) != null) {
                Set<Long> itemIds = new HashSet<>();
                // An org's items are the union over all its groups, and totalNum is the size of
                // that union.
                m.get(k).stream().filter(e -> e.getItemIds() != null && e.getItemIds().size() > 0).map(e -> e.getItemIds()).collect(Collectors.toList()).forEach(i -> {
                    itemIds.addAll(i);
                });
                v.setItemIds(itemIds);
                v.setTotalNum(itemIds.size());
                // Each rate and count takes the first non-null value among the org's groups, in
                // list order.
                v.setUnPatrolRate(m.get(k).stream().filter(e -> e.getUnPatrolRate() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getUnPatrolRate() != null).collect(Collectors.toList()).get(0).getUnPatrolRate() : null);
                v.setUnPatrolNum(m.get(k).stream().filter(e -> e.getUnPatrolNum() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getUnPatrolNum() != null).collect(Collectors.toList()).get(0).getUnPatrolNum() : null);
                v.setUnMaintainRate(m.get(k).stream().filter(e -> e.getUnMaintainRate() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getUnMaintainRate() != null).collect(Collectors.toList()).get(0).getUnMaintainRate() : null);
                v.setUnMaintainNum(m.get(k).stream().filter(e -> e.getUnMaintainNum() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getUnMaintainNum() != null).collect(Collectors.toList()).get(0).getUnMaintainNum() : null);
                // Signs seeded as NOT_HAD_TYPE are kept. Others take the first sign found in the
                // groups, or NOT_CONFIGURED when none is set.
                if (!v.getMaintainSign().equals(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType())) {
                    v.setMaintainSign(m.get(k).stream().filter(e -> e.getMaintainSign() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getMaintainSign() != null).collect(Collectors.toList()).get(0).getMaintainSign() : AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                }
                if (!v.getPatrolSign().equals(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType())) {
                    v.setPatrolSign(m.get(k).stream().filter(e -> e.getPatrolSign() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getPatrolSign() != null).collect(Collectors.toList()).get(0).getPatrolSign() : AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                }
            } else {
                // Orgs without any rows get NOT_DATA for both signs and a total of 0. Their rates
                // stay null, so they are counted as finished below.
                v.setTotalNum(0);
                v.setPatrolSign(AssessmentConfSpanEnum.NOT_DATA.getType());
                v.setMaintainSign(AssessmentConfSpanEnum.NOT_DATA.getType());
            }

            if (v.getUnPatrolRate() != null) {
                if (v.getUnPatrolRate().intValue() == 0) {
                    pFlag = true;
                }
            } else {
                pFlag = true;
            }

            if (v.getUnMaintainRate() != null) {
                if (v.getUnMaintainRate().intValue() == 0) {
                    mFlag = true;
                }
            } else {
                mFlag = true;
            }

            //任务状态
            if (pFlag && mFlag) {
                // A null rate counts the same as 0, so an org is finished unless some unfinished
                // item raised one of its rates.
                v.setFinishCondition(FinishConditionEnum.FINISHED.getType());
            } else {
                v.setFinishCondition(FinishConditionEnum.UNFINISHED.getType());
            }
            list.add(v);
        });
        return list;
    }

    /**
     * Checks the given "orgId_businessType" groups against monthly targets, using the rows passed
     * in (the day rows of the range). A group produces an OrgTotal only when an effective
     * org-level assessment exists for that org and type.
     */
    public List<OrgTotal> getMonthData(Set<String> orgMap, Integer type, List<ItemPatrolOrgTotal> dataList) {
        List<OrgTotal> resultList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(dataList)) {
            List<ItemPatrolOrgTotal> patrolList = dataList.stream().filter(e -> orgMap.contains(e.getOrgId() + "_" + e.getBusinessType())).collect(Collectors.toList());
            Map<String, List<ItemAssessmentConf>> itemConfMap = new HashMap<>();
            if (!CollectionUtil.isEmpty(patrolList)) {
                Map<String, List<AssessmentConf>> assessmentMap = new HashMap<>();
                // Org assessments are keyed "orgId_businessType", the same form as the group keys
                // below.
                List<AssessmentConf> assessmentConfList = assessmentConfService.list(
                        new LambdaQueryWrapper<AssessmentConf>().eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()).isNotNull(AssessmentConf::getSpan));
                if (!CollectionUtil.isEmpty(assessmentConfList)) {
                    assessmentMap.putAll(assessmentConfList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType())));
                }
                if (type.equals(PatrolTypeEnum.PARK.getType())) {
                    List<ItemAssessmentConf> itemAssessmentConfList = itemAssessmentConfService.list(
                            new LambdaQueryWrapper<ItemAssessmentConf>().eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()).isNotNull(ItemAssessmentConf::getDayDuration));
                    if (!CollectionUtil.isEmpty(itemAssessmentConfList)){
                        itemConfMap.putAll(itemAssessmentConfList.stream().collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())));
                    }
                }

                Map<String, List<ItemPatrolOrgTotal>> patrolMap = patrolList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType()));
                patrolMap.forEach((k, v) -> {
                    // The key has one underscore, so lastIndexOf and indexOf find the same
                    // position.
                    Long orgId = Long.parseLong(k.substring(0, k.lastIndexOf("_")));
                    int businessType = Integer.valueOf(k.substring(k.indexOf("_") + 1));
                    if (!CollectionUtil.isEmpty(assessmentMap) && assessmentMap.get(k) != null) {
                        OrgTotal orgTotal = new OrgTotal();
                        orgTotal.setOrgId(orgId);

                        Set<Long> unMaintainItemIds = new HashSet<>();
                        Set<Long> unPatrolItemIds = new HashSet<>();
                        // Every item of the group starts in the rate denominator; park items
                        // without an item configuration are removed from it below.
                        Set<Long> allItemIds = v.stream().map(e -> e.getItemId()).collect(Collectors.toSet());

                        Map<Long, List<ItemPatrolOrgTotal>> itemMap = v.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId));

                        if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                            if (businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType() ||
                                    businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) {
                                // One river target, the first row's river length times
                                // maintainNum, is applied to every item of the group. Each item's
                                // summed mileage is compared with it.
                                double shouldMileage = BigDecimal.valueOf(v.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(assessmentMap.get(k).get(0).getMaintainNum())).doubleValue();
                                itemMap.forEach((k2, v2) -> {
                                    double factMileage = v2.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum();
                                    if (shouldMileage > factMileage) {
                                        unMaintainItemIds.add(k2);
                                    }
                                });
                                orgTotal.setUnMaintainNum(unMaintainItemIds.size());
                                int rate = 0;
                                // The size check keeps the divisor non-zero; with no items the
                                // rate stays 0.
                                if (allItemIds.size() > 0) {
                                    rate = BigDecimal.valueOf(unMaintainItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                                }
                                orgTotal.setUnMaintainRate(rate);
                                orgTotal.setMaintainSign(AssessmentConfSpanEnum.MONTH.getType());
                            }

                            if (businessType == PatrolBusinessType.RIVER_PATROL.getType() || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType() ||
                                    businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {
                                // Each river item's summed patrol count must reach maintainNum to
                                // be counted done.
                                int shouldNum = assessmentMap.get(k).get(0).getMaintainNum();
                                itemMap.forEach((k2, v2) -> {
                                    int factNum = v2.stream().filter(e -> e.getPatrolNum() != null).mapToInt(ItemPatrolTotal::getPatrolNum).sum();
                                    if (shouldNum > factNum) {
                                        unPatrolItemIds.add(k2);
                                    }
                                });
                                orgTotal.setUnPatrolNum(unPatrolItemIds.size());
                                int rate = 0;
                                if (allItemIds.size() > 0) {
                                    rate = BigDecimal.valueOf(unPatrolItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                                }
                                orgTotal.setUnPatrolRate(rate);
                                orgTotal.setPatrolSign(AssessmentConfSpanEnum.MONTH.getType());
                            }
                            orgTotal.setItemIds(allItemIds);
                        } else {
                            if (itemConfMap != null) {
                                if (businessType == PatrolBusinessType.PARK_CLEAN.getType()) {
                                    itemMap.forEach((k2, v2) -> {
                                        if (itemConfMap.get(businessType +"_"+ k2) != null) {
                                            // Park targets are per item; the monthly duration (and
                                            // mileage for patrol types) is truncated to a whole
                                            // number before the comparison.
                                            double shouldDuration = itemConfMap.get(businessType +"_"+ k2).get(0).getMonthDuration().longValue();
                                            double factDuration = v2.stream().filter(e -> e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
                                            if (shouldDuration > factDuration) {
                                                unMaintainItemIds.add(k2);
                                            }
                                        }else {
                                            // Items without an item configuration are removed from
                                            // the denominator. With 4 items, 1 of them
                                            // unconfigured and 1 short, the rate is 1 of 3, which
                                            // gives 34.
                                            allItemIds.remove(k2);
                                        }
                                    });
                                    orgTotal.setUnMaintainNum(unMaintainItemIds.size());
                                    int rate = 0;
                                    if (allItemIds.size() > 0) {
                                        rate = BigDecimal.valueOf(unMaintainItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                                    }
                                    orgTotal.setUnMaintainRate(rate);
                                    orgTotal.setMaintainSign(AssessmentConfSpanEnum.MONTH.getType());
                                }

                                if (businessType == PatrolBusinessType.PARK_PATROL.getType() || businessType == PatrolBusinessType.PARK_ENSURE.getType() || businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()) {
                                    itemMap.forEach((k2, v2) -> {
                                        if (itemConfMap.get(businessType +"_"+ k2) != null) {
                                            double shouldDuration = itemConfMap.get(businessType +"_"+  k2).get(0).getMonthDuration().longValue();
                                            double shouldMileage1 = itemConfMap.get(businessType +"_"+  k2).get(0).getMonthMileage().longValue();
                                            double factDuration = v2.stream().filter(e -> e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
                                            double factMileage = v2.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum();
                                            // A park patrol item is unfinished if either duration
                                            // or mileage falls short of its monthly value.
                                            if (shouldDuration > factDuration || shouldMileage1 > factMileage) {
                                                unPatrolItemIds.add(k2);
                                            }
                                        }else {
                                            allItemIds.remove(k2);
                                        }
                                    });
                                    orgTotal.setUnPatrolNum(unPatrolItemIds.size());
                                    int rate = 0;
                                    if (allItemIds.size() > 0) {
                                        rate = BigDecimal.valueOf(unPatrolItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                                    }
                                    orgTotal.setUnPatrolRate(rate);
                                    orgTotal.setPatrolSign(AssessmentConfSpanEnum.MONTH.getType());
                                }
                            }
                            orgTotal.setItemIds(allItemIds);
                        }
                        // Added only for groups with an org assessment; other groups give no
                        // OrgTotal.
                        resultList.add(orgTotal);
                    }
                });
            }
        }
        return resultList;
    }

    /**
     * Older per-org summary. Like getOrgTotalReal it checks day rows against daily targets, but
     * its fallback for groups without daily targets uses the monthly collection's own target
     * fields. When merging, it takes the highest rate and count among an org's groups.
     */
    @Deprecated
    public List<OrgTotal> getOrgTotal(String startDate, String endDate, Integer type) {

        List<OrgTotal> list = new ArrayList<>();

        List<OrgTotal> resultList = new ArrayList<>();

        //组织数据集合
        Map<String, Object> map = getOrgByBusinessType(type);

        // The type sets and seed totals come from getOrgByBusinessType through unchecked casts of
        // the map values.
        Set<Integer> maintainType = (Set<Integer>) map.get("maintainType");

        Set<Integer> patrolType = (Set<Integer>) map.get("patrolType");

        Map<Long, OrgTotal> orgTotalMap = (Map<Long, OrgTotal>) map.get("orgTotalMap");

        Set<Integer> businessTypes = (Set<Integer>) map.get("businessTypes");

        Query query = new Query();

        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));

        query.addCriteria(Criteria.where("businessType").in(businessTypes));

        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");

        // Monthly rows for the month of startDate ("yyyy-MM", cut at the last '-'), for the same
        // business types.
        List<ItemPatrolOrgTotal> totalList = mongoTemplate
                .find(
                        Query.query(
                                Criteria.where("dataTime").is(
                                        startDate.substring(0, startDate.lastIndexOf("-")))).
                                addCriteria(
                                        Criteria.where("businessType").
                                                in(businessTypes)),
                        ItemPatrolOrgTotal.class, "patrol_item_org_month");

        // Monthly rows are grouped with the same "orgId_businessType" key as the day groups, so
        // the fallback can find them directly.
        Map<String, List<ItemPatrolOrgTotal>> monthData = new HashMap<>();

        if (!CollectionUtils.isEmpty(totalList)) {

            monthData.putAll(totalList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType())));
        }

        if (!CollectionUtils.isEmpty(dataList)) {

            Map<String, List<ItemPatrolOrgTotal>> patrolMap = dataList.stream().
                    collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType()));

            patrolMap.forEach((k, v) -> {

                if (orgTotalMap.get(Long.parseLong(k.substring(0, k.indexOf("_")))) != null) {

                    // As in getOrgTotalReal, a single row with a daily target makes the whole
                    // group day-based.
                    long n = 0;

                    Set<Long> unPatrolItemIds = new HashSet<>();

                    Set<Long> unMaintainItemIds = new HashSet<>();

                    Set<Long> allItemIds = new HashSet<>();

                    OrgTotal orgTotal = new OrgTotal();

                    orgTotal.setOrgId(Long.parseLong(k.substring(0, k.indexOf("_"))));

                    for (ItemPatrolOrgTotal t : v) {

                        if (t.getIsCompliance() != null) {

                            allItemIds.add(t.getItemId());
                        }

                        if (type.equals(PatrolTypeEnum.RIVER.getType())) {

                            if (t.getDailyNum() != null) {

                                n += 1;
                            }
                        } else {

                            if (t.getDailyDuration() != null) {

                                n += 1;
                            }
                        }


                        // Adding the item id again has no effect because allItemIds is a set.
                        if (t.getIsCompliance() != null) {

                            long[] unFinishNum = {0};

                            allItemIds.add(t.getItemId());

                            if (t.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())) {

                                if (t.getRiverLength() != null && t.getDailyNum() != null) {

                                    double shouldMileage = t.getDailyNum() * t.getRiverLength();

                                    if (shouldMileage > t.getMileage()) {

                                        unFinishNum[0] += 1;
                                    }
                                }
                            } else if (t.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())) {

                                if (t.getDailyNum() != null && t.getPatrolNum() < t.getDailyNum()) {

                                    unFinishNum[0] += 1;
                                }
                            } else if (t.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())) {

                                if (t.getDailyDuration() != null && t.getDailyDuration() > t.getDuration()) {

                                    unFinishNum[0] += 1;
                                }
                            } else if (t.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())) {

                                if (t.getDailyDuration() != null && t.getDailyMileage() != null) {

                                    long shouldDuration = t.getDailyDuration();

                                    double shouldMileage = t.getDailyMileage();

                                    if (shouldDuration > t.getDuration() || shouldMileage > t.getMileage()) {

                                        unFinishNum[0] += 1;
                                    }
                                }
                            }

                            if (unFinishNum[0] > 0) {


                                if (maintainType.contains(t.getBusinessType())) {

                                    unMaintainItemIds.add(t.getItemId());
                                }
                                if (patrolType.contains(t.getBusinessType())) {

                                    unPatrolItemIds.add(t.getItemId());
                                }
                            }
                        }

                    }

                    if (n > 0) {

                        if (maintainType.contains(Integer.valueOf(k.substring(k.indexOf("_") + 1)))) {

                            orgTotal.setMaintainSign(AssessmentConfSpanEnum.DAY.getType());
                        }

                        if (patrolType.contains(Integer.valueOf(k.substring(k.indexOf("_") + 1)))) {

                            orgTotal.setPatrolSign(AssessmentConfSpanEnum.DAY.getType());
                        }

                        orgTotal.setItemIds(allItemIds);

                        if (unPatrolItemIds.size() > 0) {

                            orgTotal.setUnPatrolNum(unPatrolItemIds.size());

                            // The rate is unfinished over all items, divided to 2 places with
                            // CEILING, times 100, then rounded half-up to a whole number.
                            int rate = BigDecimal.valueOf(unPatrolItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).
                                    multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).intValue();

                            orgTotal.setUnPatrolRate(rate);
                        }

                        if (unMaintainItemIds.size() > 0) {

                            orgTotal.setUnMaintainNum(unMaintainItemIds.size());

                            int rate = BigDecimal.valueOf(unMaintainItemIds.size()).
                                    divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).
                                    multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).intValue();

                            orgTotal.setUnMaintainRate(rate);
                        }

                    } else {

                        //没有日数据的情况下

                        if (!CollectionUtils.isEmpty(totalList) && monthData != null && monthData.get(k) != null) {

                            // This fallback runs only when monthly rows exist for this org and
                            // type. Otherwise the OrgTotal goes on with only its org id and no
                            // sign, and the merge gives it NOT_CONFIGURED.
                            Set<Long> itemIds = new HashSet<>();

                            Set<Long> monthUnPatrolItemIds = new HashSet<>();

                            Set<Long> monthUnMaintainItemIds = new HashSet<>();

                            for (ItemPatrolOrgTotal m1 : monthData.get(k)) {

                                if (m1.getIsCompliance() != null) {

                                    itemIds.add(m1.getItemId());

                                    long[] unFinishNum = {0};

                                    if (m1.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||
                                            m1.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) ||
                                            m1.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())) {

                                        if (m1.getRiverLength() != null && m1.getDailyNum() != null) {

                                            // Each monthly row is judged by its own dailyNum,
                                            // river length, dailyDuration and dailyMileage, the
                                            // same way as a day row.
                                            double shouldMileage = m1.getDailyNum() * m1.getRiverLength();

                                            if (shouldMileage > m1.getMileage()) {

                                                unFinishNum[0] += 1;
                                            }
                                        }
                                    } else if (m1.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType()) ||
                                            m1.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) ||
                                            m1.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())) {

                                        if (m1.getDailyNum() != null && m1.getPatrolNum() < m1.getDailyNum()) {

                                            unFinishNum[0] += 1;
                                        }
                                    } else if (m1.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())) {

                                        if (m1.getDailyDuration() != null && m1.getDailyDuration() > m1.getDuration()) {

                                            unFinishNum[0] += 1;
                                        }
                                    } else if (m1.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) ||
                                            m1.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) ||
                                            m1.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())) {

                                        if (m1.getDailyDuration() != null && m1.getDailyMileage() != null) {

                                            long shouldDuration = m1.getDailyDuration();

                                            double shouldMileage = m1.getDailyMileage();

                                            if (shouldDuration > m1.getDuration() || shouldMileage > m1.getMileage()) {

                                                unFinishNum[0] += 1;
                                            }
                                        }

                                    }

                                    if (unFinishNum[0] > 0) {


                                        if (maintainType.contains(m1.getBusinessType())) {

                                            monthUnMaintainItemIds.add(m1.getItemId());
                                        }
                                        if (patrolType.contains(m1.getBusinessType())) {

                                            monthUnPatrolItemIds.add(m1.getItemId());
                                        }
                                    }
                                }
                            }

                            orgTotal.setItemIds(itemIds);

                            // This branch sets 0 explicitly when nothing is unfinished, whereas
                            // the day branch leaves the fields null; the finish check below treats
                            // both alike.
                            if (monthUnPatrolItemIds.size() > 0) {

                                orgTotal.setUnPatrolNum(monthUnPatrolItemIds.size());

                                int rate = BigDecimal.valueOf(monthUnPatrolItemIds.size()).
                                        divide(BigDecimal.valueOf(itemIds.size()), 2, RoundingMode.CEILING).
                                        multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).intValue();

                                orgTotal.setUnPatrolRate(rate);
                            } else {

                                orgTotal.setUnPatrolNum(0);

                                orgTotal.setUnPatrolRate(0);
                            }

                            if (monthUnMaintainItemIds.size() > 0) {

                                orgTotal.setUnMaintainNum(monthUnMaintainItemIds.size());

                                int rate = BigDecimal.valueOf(monthUnMaintainItemIds.size()).
                                        divide(BigDecimal.valueOf(itemIds.size()), 2, RoundingMode.CEILING).
                                        multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).intValue();

                                orgTotal.setUnMaintainRate(rate);
                            } else {

                                orgTotal.setUnMaintainNum(0);

                                orgTotal.setUnMaintainRate(0);
                            }

                            // The fallback sets the sign to MONTH for whichever half the group's
                            // type belongs to.
                            if (maintainType.contains(Integer.valueOf(k.substring(k.indexOf("_") + 1)))) {

                                orgTotal.setMaintainSign(AssessmentConfSpanEnum.MONTH.getType());
                            }

                            if (patrolType.contains(Integer.valueOf(k.substring(k.indexOf("_") + 1)))) {

                                orgTotal.setPatrolSign(AssessmentConfSpanEnum.MONTH.getType());
                            }


                        }
                    }
                    resultList.add(orgTotal);
                }
            });
        }

        Map<Long, List<OrgTotal>> m = new HashMap<>();

        if (!CollectionUtil.isEmpty(resultList)) {

            m.putAll(resultList.stream().collect(Collectors.groupingBy(OrgTotal::getOrgId)));
        }

        // Every org listed by getOrgByBusinessType appears in the result, whether or not it had
        // rows.
        orgTotalMap.forEach((k, v) -> {

            boolean pFlag = false;

            boolean mFlag = false;

            if (m.get(k) != null) {

                Set<Long> itemIds = new HashSet<>();

                m.get(k).stream().filter(e -> e.getItemIds() != null && e.getItemIds().size() > 0).
                        map(e -> e.getItemIds()).collect(Collectors.toList()).forEach(i -> itemIds.addAll(i));

                v.setItemIds(itemIds);

                v.setTotalNum(itemIds.size());

                // The highest value among the org's groups wins: groups with rates 20 and 50 give
                // 50.
                v.setUnPatrolRate
                        (m.get(k).stream().filter(e -> e.getUnPatrolRate() != null).collect(Collectors.toList()).size() > 0 ?
                                m.get(k).stream().filter(
                                        e -> e.getUnPatrolRate() != null).
                                        sorted(Comparator.comparing(OrgTotal::getUnPatrolRate).reversed()).
                                        collect(Collectors.toList()).get(0).getUnPatrolRate() : null
                        );

                v.setUnPatrolNum(m.get(k).stream().filter(e -> e.getUnPatrolNum() != null).
                        collect(Collectors.toList()).size() > 0 ?
                        m.get(k).stream().filter(
                                e -> e.getUnPatrolNum() != null).
                                sorted(Comparator.comparing(OrgTotal::getUnPatrolNum).reversed()).
                                collect(Collectors.toList()).get(0).getUnPatrolNum() : null);

                v.setUnMaintainRate
                        (m.get(k).stream().filter(e -> e.getUnMaintainRate() != null).collect(Collectors.toList()).size() > 0 ?
                                m.get(k).stream().filter(
                                        e -> e.getUnMaintainRate() != null).
                                        sorted(Comparator.comparing(OrgTotal::getUnMaintainRate).reversed()).
                                        collect(Collectors.toList()).get(0).getUnMaintainRate() : null
                        );

                v.setUnMaintainNum(m.get(k).stream().filter(e -> e.getUnMaintainNum() != null).
                        collect(Collectors.toList()).size() > 0 ?
                        m.get(k).stream().filter(
                                e -> e.getUnMaintainNum() != null).
                                sorted(Comparator.comparing(OrgTotal::getUnMaintainNum).reversed()).
                                collect(Collectors.toList()).get(0).getUnMaintainNum() : null);

                // The seeded sign is never null, so equals can be called on it; NOT_HAD_TYPE is
                // kept and any other sign is replaced from the groups.
                if (!v.getMaintainSign().equals(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType())) {

                    v.setMaintainSign(
                            m.get(k).stream().filter(e -> e.getMaintainSign() != null).collect(Collectors.toList()).size() > 0 ?
                                    m.get(k).stream().filter(e -> e.getMaintainSign() != null).collect(Collectors.toList()).get(0).getMaintainSign()
                                    : AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                }


                if (!v.getPatrolSign().equals(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType())) {

                    v.setPatrolSign(
                            m.get(k).stream().filter(e -> e.getPatrolSign() != null).collect(Collectors.toList()).size() > 0 ?
                                    m.get(k).stream().filter(e -> e.getPatrolSign() != null).collect(Collectors.toList()).get(0).getPatrolSign() :
                                    AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                }

            } else {

                // No rows at all: total 0, both signs NOT_DATA, rates left null.
                v.setTotalNum(0);

                v.setPatrolSign(AssessmentConfSpanEnum.NOT_DATA.getType());

                v.setMaintainSign(AssessmentConfSpanEnum.NOT_DATA.getType());
            }

            if (v.getUnPatrolRate() != null) {

                if (v.getUnPatrolRate().intValue() == 0) {

                    pFlag = true;
                }
            } else {

                pFlag = true;
            }

            if (v.getUnMaintainRate() != null) {

                if (v.getUnMaintainRate().intValue() == 0) {

                    mFlag = true;
                }
            } else {

                mFlag = true;
            }

            // Finished only when neither rate is above 0, with a null rate counting as 0.
            if (pFlag && mFlag) {

                v.setFinishCondition(FinishConditionEnum.FINISHED.getType());
            } else {

                v.setFinishCondition(FinishConditionEnum.UNFINISHED.getType());
            }

            list.add(v);
        });

        return list;
    }

    /**
     * Type 1 selects the river business types and type 2 the park ones; any other value yields
     * empty sets, so the "in" queries match nothing. A null type throws on intValue. orgTotalMap
     * holds, by org id, every org that handles one of the selected business types.
     */
    public Map<String, Object> getOrgByBusinessType(Integer type) {

        // Callers read the four entries by the keys set at the end and cast them back to their
        // types.
        Map<String, Object> map = new HashMap<>();

        Set<Integer> maintainType = new HashSet<>();

        Set<Integer> patrolType = new HashSet<>();

        Set<Integer> businessTypes = new HashSet<>();

        if (type.intValue() == 1) {

            maintainType.add(PatrolBusinessType.RIVER_CLEAN.getType());

            maintainType.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());

            maintainType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());

            patrolType.add(PatrolBusinessType.RIVER_PATROL.getType());

            patrolType.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());

            patrolType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        }

        if (type.intValue() == 2) {

            maintainType.add(PatrolBusinessType.PARK_CLEAN.getType());

            patrolType.add(PatrolBusinessType.PARK_PATROL.getType());

            patrolType.add(PatrolBusinessType.PARK_ENSURE.getType());

            patrolType.add(PatrolBusinessType.PARK_STREET_LAMP.getType());

        }

        // The union of both sets is what the "in" queries on businessType use.
        businessTypes.addAll(patrolType);

        businessTypes.addAll(maintainType);

        // An org starts with NOT_HAD_TYPE for the kind (maintenance or patrol) that none of its
        // business types belongs to; the other sign is filled from the data by the callers.
        Map<Long, OrgTotal> orgTotalMap = new HashMap<>();
        // patrolService.getOrg is called once per business type, and orgs without an id are
        // skipped. An org serving several types gets a single OrgTotal, named from the first type
        // that lists it.
        businessTypes.forEach(bt -> patrolService.getOrg(bt).stream().filter(o -> o.getOrgId() != null).forEach(o -> {
            OrgTotal orgTotal = orgTotalMap.computeIfAbsent(o.getOrgId(), id -> {
                OrgTotal t = new OrgTotal();
                t.setOrgId(id);
                t.setOrgName(o.getName());
                t.setMaintainSign(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType());
                t.setPatrolSign(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType());
                return t;
            });
            // Every business type is in exactly one of the two sets, so an org serving both kinds
            // ends with both signs NOT_CONFIGURED.
            if (maintainType.contains(bt)) {
                orgTotal.setMaintainSign(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
            } else {
                orgTotal.setPatrolSign(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
            }
        }));

        map.put("orgTotalMap", orgTotalMap);

        map.put("maintainType", maintainType);

        map.put("patrolType", patrolType);

        map.put("businessTypes", businessTypes);

        return map;
    }

    /**
     * Decides how a business type is assessed for the month. The result is sign 2 with monthNum
     * when monthly item rows with a dailyNum exist for the given orgs, sign 1 when clock-in report
     * rows exist for the type and month, and sign 3 otherwise.
     */
    private Map<String, Integer> judgeConf(
            @NotNull Integer businessType,
            @NotNull String month,
            @NotNull List<Long> orgIds) {

        int[] sign = {3};

        int[] monthNum = {0};

        Map<String, Integer> m = new HashMap<>();

        // month is matched exactly against the monthly collection's "yyyy-MM" dataTime. An empty
        // orgIds list makes the "in" query match nothing.
        List<ItemPatrolOrgTotal> totalList = mongoTemplate
                .find(
                        Query.query(Criteria.where("dataTime").is(month))
                                .addCriteria(Criteria.where("orgId").in(orgIds))
                                .addCriteria(Criteria.where("businessType").is(businessType))
                                .addCriteria(Criteria.where("dailyNum").ne(null))
                        , ItemPatrolOrgTotal.class, "patrol_item_org_month");

        Map<Long, List<ItemPatrolOrgTotal>> totalData = new HashMap<>();

        Map<Long, List<ClockInReportMonth>> dayConfTotalData = new HashMap<>();

        if (!CollectionUtils.isEmpty(totalList)) {

            totalData.putAll(totalList.stream().collect(Collectors.groupingBy(ItemPatrolOrgTotal::getOrgId)));
        }

        // The clock-in check filters by business type and month only, not by org.
        List<ClockInReportMonth> monthData = clockInReportMonthService.list(new LambdaQueryWrapper<ClockInReportMonth>().
                eq(ClockInReportMonth::getBusinessType, businessType).
                eq(ClockInReportMonth::getStartTime, month));

        if (!CollectionUtils.isEmpty(monthData)) {

            dayConfTotalData.putAll(monthData.stream().collect(Collectors.groupingBy(e -> e.getOrgId())));
        }

        if (!CollectionUtils.isEmpty(totalList)) {

            sign[0] = 2;

            // monthNum is taken from the first monthly row only and used as the target for every
            // item.
            monthNum[0] = totalList.get(0).getDailyNum();

        } else if (!CollectionUtils.isEmpty(monthData)) {

            sign[0] = 1;
        } else {

            sign[0] = 3;
        }

        m.put("sign", sign[0]);

        m.put("monthNum", monthNum[0]);

        return m;
    }

    /**
     * Counts the items that missed their target for one business type and month. Sign 1 checks
     * each day's patrolNum against its dailyNum. Any other sign checks the month's total patrolNum
     * against monthNum. When there are no day rows, only sign and monthNum are set on the result.
     */
    private TotalAnalysisNumDTO confByDay(String startDate, String endDate, List<Long> orgIds, Integer businessType, Integer sign, Integer monthNum, Map<Long, String> entityNameMap) {
        TotalAnalysisNumDTO dto = new TotalAnalysisNumDTO();
        dto.setSign(sign);
        // Day rows of the month for the given orgs; the dataTime strings compare in date order.
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(
                new Query().addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate)).addCriteria(Criteria.where("businessType").is(businessType)).addCriteria(Criteria.where("orgId").in(orgIds))
                , ItemPatrolOrgTotal.class, "patrol_item_org_day");
        dto.setMonthNum(monthNum);
        if (!CollectionUtil.isEmpty(dataList)) {
            //取最新数据所属班组
            dataList.sort(Comparator.comparing(ItemPatrolTotal::getDataTime).reversed());
            // With several candidate orgs, only rows of the org that owns the newest row are kept.
            // For example, if both teams report the type, the one that reported last supplies all
            // the figures.
            if (orgIds.size() > 1) {
                Long orgId = dataList.get(0).getOrgId();
                dataList = dataList.stream().filter(e -> e.getOrgId().equals(orgId)).collect(Collectors.toList());
            }
            Set<Long> unPatrolNumSet = new HashSet<>();//未达标设施Id
            List<String> unPatrolNumNameList = new ArrayList<>();//未达标设施名

            dto.setBusinessType(businessType);
            // totalNum is the number of distinct items among the kept rows.
            dto.setTotalNum(dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).size());
            dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).forEach((itemId, items) -> {
                long unPatrolCount = 0;
                // Sign 1: an item is unfinished if on any day its patrolNum is below dailyNum;
                // rows missing either value are ignored.
                if (sign == 1) {
                    unPatrolCount = items.stream()
                            .filter(e -> e.getPatrolNum() != null && e.getDailyNum() != null)
                            .filter(e -> e.getPatrolNum() < e.getDailyNum()).count();
                } else {
                    // Monthly rule: a summed patrol count of 7 against a monthNum of 8 makes the
                    // item unfinished, and 8 or more makes it finished.
                    unPatrolCount = items.stream().filter(e -> e.getPatrolNum() != null).mapToInt(e -> e.getPatrolNum()).sum() < monthNum ? 1 : 0;
                }
                if (unPatrolCount > 0) {
                    unPatrolNumSet.add(itemId);
                    // Items missing from the name map are counted in unPatrolNum and stationIds
                    // but get no name, so stationNames can be shorter than stationIds.
                    if (entityNameMap != null && entityNameMap.get(itemId) != null) {
                        unPatrolNumNameList.add(entityNameMap.get(itemId));
                    }
                }
            });
            if (!CollectionUtils.isEmpty(unPatrolNumSet)) {
                dto.setStationIds(new ArrayList<>(unPatrolNumSet));
                dto.setStationNames(unPatrolNumNameList);
            }
            dto.setUnPatrolNum(unPatrolNumSet.size());
        }
        return dto;
    }

    /**
     * Builds one row per station with an isCompliance flag (1 met, 0 missed) for one business type
     * and month, using the same newest-org rule as confByDay. siteId limits the query to one
     * station, and status keeps only rows whose flag equals it.
     */
    private List<TotalStationAnalysisDTO> stationCompletedDetail(String startDate, String endDate, List<Long> orgIds, Integer businessType, Integer sign, Integer monthNum, Map<Long, String> entityNameMap, Long siteId, Integer status) {
        List<TotalStationAnalysisDTO> list = new ArrayList<>();
        List<TotalStationAnalysisDTO> resultList = new ArrayList<>();
        //泵闸业务补充各泵站排序
        Map<Long, List<PumpGateSel>> pumpGateMap = new HashMap<>();
        boolean[] ifPumpGate = {false};
        // Pump-gate stations take their name, type and order field from the pump-gate service, and
        // the result is sorted by type then orderField.
        if (businessType == PatrolBusinessType.PUMP_GATE.getType()) {
            ifPumpGate[0] = true;
            Result<List<PumpGateSel>> pumpGateResult = pumpGateStationFeignApi.getAllPumpGate();
            if (!CollectionUtils.isEmpty(pumpGateResult.getRet())) {
                pumpGateMap.putAll(pumpGateResult.getRet().stream().collect(Collectors.groupingBy(PumpGateSel::getId)));
            }
        }
        //查询DB
        Query query = new Query();
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        query.addCriteria(Criteria.where("businessType").is(businessType));
        query.addCriteria(Criteria.where("orgId").in(orgIds));
        if (siteId != null) {
            query.addCriteria(Criteria.where("itemId").is(siteId));
        }
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        if (!CollectionUtil.isEmpty(dataList)) {
            //取最新数据所属班组
            dataList.sort(Comparator.comparing(ItemPatrolTotal::getDataTime).reversed());
            // Only rows of the org that owns the newest row are kept when more than one org is
            // passed.
            if (orgIds.size() > 1) {
                Long orgId = dataList.get(0).getOrgId();
                dataList = dataList.stream().filter(e -> e.getOrgId().equals(orgId)).collect(Collectors.toList());
            }
            dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).forEach((itemId, items) -> {
                TotalStationAnalysisDTO dto = new TotalStationAnalysisDTO();
                dto.setStationId(itemId);
                if (ifPumpGate[0]) {
                    if (pumpGateMap != null && pumpGateMap.get(itemId) != null) {
                        dto.setStationName(pumpGateMap.get(itemId).get(0).getName());
                        dto.setType(pumpGateMap.get(itemId).get(0).getType());//补充排序
                        dto.setOrderField(pumpGateMap.get(itemId).get(0).getOrderField());
                    }
                } else {
                    if (entityNameMap != null && entityNameMap.get(itemId) != null) {
                        dto.setStationName(entityNameMap.get(itemId));
                    }
                }
                long unPatrolCount = 0;
                // Sign 1 leaves shouldNum and patrolNum empty; the monthly rule fills both, with
                // shouldNum equal to monthNum.
                if (sign == 1) {
                    unPatrolCount = items.stream().filter(e -> e.getPatrolNum() != null && e.getDailyNum() != null).filter(e -> e.getPatrolNum() < e.getDailyNum()).count();
                } else {
                    unPatrolCount = items.stream().filter(e -> e.getPatrolNum() != null).mapToInt(e -> e.getPatrolNum()).sum() < monthNum ? 1 : 0;
                    dto.setShouldNum(monthNum);
                    dto.setPatrolNum(items.stream().filter(e -> e.getPatrolNum() != null).mapToInt(e -> e.getPatrolNum()).sum());
                }
                if (unPatrolCount > 0) {
                    dto.setIsCompliance(0);//不达标
                } else {
                    dto.setIsCompliance(1);//达标
                }
                list.add(dto);
            });
            // isCompliance is set on every row above, so intValue here always has a value.
            if (status != null) {
                resultList = list.stream().filter(e -> e.getIsCompliance().intValue() == status.intValue()).collect(Collectors.toList());
            } else {
                resultList.addAll(list);
            }
            if (ifPumpGate[0]) {
                resultList.sort(Comparator.comparing(TotalStationAnalysisDTO::getType)
                        .thenComparing(TotalStationAnalysisDTO::getOrderField));
                return resultList;
            }
        }
        return resultList;
    }

    /**
     * Returns one entry for each day from startDate to endDate for a single station. isCompliance
     * is 1 when the day met dailyNum, 0 when it fell short, 2 when the row lacks dailyNum or
     * patrolNum, and 3 when the day has no row.
     */
    private List<TotalStationDetailAnalysisDTO> monthCompletedDetail(String startDate, String endDate, List<Long> orgIds, Integer businessType, Long stationId) {
        List<TotalStationDetailAnalysisDTO> list = new ArrayList<>();
        List<String> allList = DateUtils.getBetweenDays(startDate, endDate);
        //查询DB
        Query query = new Query();
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        query.addCriteria(Criteria.where("businessType").is(businessType));
        query.addCriteria(Criteria.where("orgId").in(orgIds));
        query.addCriteria(Criteria.where("itemId").is(stationId));
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        Map<String, List<ItemPatrolOrgTotal>> dataMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(dataList)) {
            //取最新数据所属班组
            dataList.sort(Comparator.comparing(ItemPatrolTotal::getDataTime).reversed());
            // With at least one org id, only rows of the org that owns the newest row are kept;
            // this applies even when a single org is passed.
            if (orgIds.size() > 0) {
                Long orgId = dataList.get(0).getOrgId();
                dataList = dataList.stream().filter(e -> e.getOrgId().equals(orgId)).collect(Collectors.toList());
            }
            // When a day has several rows, only the first one is examined below.
            dataMap.putAll(dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getDataTime)));
        }
        //per day ->should->actual->isCompliance
        allList.forEach(day -> {
            TotalStationDetailAnalysisDTO dto = new TotalStationDetailAnalysisDTO();
            dto.setDateTime(day);
            if (dataMap != null && dataMap.get(day) != null) {
                if (dataMap.get(day).get(0).getDailyNum() != null && dataMap.get(day).get(0).getPatrolNum() != null
                        && (dataMap.get(day).get(0).getDailyNum() <= dataMap.get(day).get(0).getPatrolNum())) {
                    dto.setIsCompliance(1);
                    dto.setPatrolNum(dataMap.get(day).get(0).getPatrolNum());
                    dto.setShouldNum(dataMap.get(day).get(0).getDailyNum());
                } else if (dataMap.get(day).get(0).getDailyNum() != null && dataMap.get(day).get(0).getPatrolNum() != null
                        && (dataMap.get(day).get(0).getDailyNum() > dataMap.get(day).get(0).getPatrolNum())) {
                    dto.setIsCompliance(0);
                    dto.setPatrolNum(dataMap.get(day).get(0).getPatrolNum());
                    dto.setShouldNum(dataMap.get(day).get(0).getDailyNum());
                } else {
                    dto.setIsCompliance(2);
                }
            } else {
                dto.setIsCompliance(3);
            }
            list.add(dto);
        });
        return list;
    }


    /**
     * Builds one OrgTotal per org from the month's configuration rows (AnalysisOrgConf) for the
     * given business types. Each row is sorted into maintenance or patrol by
     * PatrolBusinessTypeRelation. Unfinished rows with isConf 1 are counted per half, and the
     * distinct configured items are the denominator for both rates. Orgs without rows do not
     * appear.
     */
    private List<OrgTotal> queryOrgTotalByType(String month, Set<Integer> mainBusinessTypes, Set<Integer> patrolBusinessTypes) {
        List<OrgTotal> orgTotalList = new ArrayList<>();
        Set<Integer> businessTypes = new HashSet<>();
        businessTypes.addAll(mainBusinessTypes);
        businessTypes.addAll(patrolBusinessTypes);
        List<OrgSelDTO> sel = this.getOrgs();
        // getOrgs returns one entry per configured team name, so this throws only when that name
        // list is empty.
        if (CollectionUtils.isEmpty(sel)) {
            throw new UnifiedException("未获取到任何班组信息！");
        }
        Map<Long, String> orgMap = sel.stream().collect(Collectors.toMap(OrgSelDTO::getOrgId, OrgSelDTO::getName));
        //查询conf
        List<AnalysisOrgConf> analysisOrgConfList = analysisOrgConfService.list(
                new LambdaQueryWrapper<AnalysisOrgConf>().eq(AnalysisOrgConf::getDataMonth, month).in(AnalysisOrgConf::getBusinessType, businessTypes).isNotNull(AnalysisOrgConf::getItemId));
        //依据业务过滤保安班组数据
        if (!CollectionUtils.isEmpty(analysisOrgConfList)) {
            // Rows are filtered with filterDataOrg, then grouped by org; each group becomes one
            // OrgTotal.
            Map<Long, List<AnalysisOrgConf>> confMap = filterDataOrg(analysisOrgConfList, sel).stream().filter(e -> e.getItemId() != null).collect(Collectors.groupingBy(e -> e.getOrgId()));
            confMap.forEach((orgId, confs) -> {
                OrgTotal orgTotal = new OrgTotal();
                orgTotal.setOrgId(orgId);
                orgTotal.setPatrolSign(AssessmentConfSpanEnum.NOT_DATA.getType());
                if (orgMap.get(orgId) != null) {
                    orgTotal.setOrgName(orgMap.get(orgId));
                }
                Set<Long> itemIdSet = new HashSet<>();
                // The finish flags turn false on any row with isFinished 0, whether or not the row
                // is configured.
                boolean[] mainIfFinish = {true};
                boolean[] patrolIfFinish = {true};
                Set<Integer> maintainBusinessType = new HashSet<>();
                Set<Integer> patrolBusinessType = new HashSet<>();
                int[] unPatrolNum = {0};
                int[] unMaintainNum = {0};
                // Both signs default to 3. The span of the last configured row of each half, in
                // list order, replaces the default.
                int[] maintainSign = {3};
                int[] patrolSign = {3};
                confs.forEach(item -> {
                    // getMaintainPatrolType 1 means maintenance; any other value puts the row in
                    // the patrol half.
                    PatrolBusinessTypeRelation relation = PatrolBusinessTypeRelation.getByType(item.getBusinessType());
                    if (relation.getMaintainPatrolType() == 1) {//保养
                        maintainBusinessType.add(item.getBusinessType());
                        if (item.getIsFinished() != null && item.getIsFinished() == 0) {
                            mainIfFinish[0] = false;//整体未完成
                            if (item.getIsConf() != null && item.getIsConf() == 1) {
                                unMaintainNum[0]++;//未完成且设备有效
                            }
                        }
                        //设备汇总去重
                        if (item.getIsConf() != null && item.getIsConf() == 1) {
                            // One shared set across both halves, so an item configured for both
                            // maintenance and patrol is counted once in totalNum.
                            itemIdSet.add(item.getItemId());
                        }
                        //已配置周期时记录保养周期
                        if(item.getSpan() != AssessmentConfSpanEnum.NOT_CONFIGURED.getType()){
                            maintainSign[0] = item.getSpan();
                        }
                    } else {//巡查
                        patrolBusinessType.add(item.getBusinessType());
                        if (item.getIsFinished() != null && item.getIsFinished() == 0) {
                            patrolIfFinish[0] = false;//整体未完成
                            if (item.getIsConf() != null && item.getIsConf() == 1) {
                                unPatrolNum[0]++;//未完成且设备有效
                            }
                        }
                        //设备汇总去重
                        if (item.getIsConf() != null && item.getIsConf() == 1) {
                            itemIdSet.add(item.getItemId());
                        }
                        //已配置周期时记录巡查周期
                        if(item.getSpan() != AssessmentConfSpanEnum.NOT_CONFIGURED.getType()){
                            patrolSign[0] = item.getSpan();
                        }
                    }
                    //保安、路灯业务标记为无保养类型
                    if (
                            item.getBusinessType().equals(PatrolBusinessTypeRelation.PARK_ENSURE.getType())
                            ||
                            item.getBusinessType().equals(PatrolBusinessTypeRelation.PARK_STREET_LAMP.getType())
                    ) {
                        // Park security and street-lamp rows force the maintenance sign to
                        // NOT_HAD_TYPE, overriding any span recorded before or after them.
                        maintainSign[0] = AssessmentConfSpanEnum.NOT_HAD_TYPE.getType();
                    }
                });
                orgTotal.setMaintainSign(maintainSign[0]);
                orgTotal.setPatrolSign(patrolSign[0]);
                orgTotal.setItemIds(itemIdSet);
                orgTotal.setTotalNum(itemIdSet.size());
                orgTotal.setUnPatrolNum(unPatrolNum[0]);
                orgTotal.setUnMaintainNum(unMaintainNum[0]);
                orgTotal.setPatrolBusinessType(new ArrayList<>(patrolBusinessType));
                orgTotal.setMaintainBusinessType(new ArrayList<>(maintainBusinessType));
                if (orgTotal.getTotalNum() > 0) {
                    // The rate is unfinished over total, divided to 2 places with CEILING, times
                    // 100; for example, 1 of 3 gives 0.34 and so 34. No whole-number rounding
                    // follows here, so intValue truncates.
                    orgTotal.setUnMaintainRate(BigDecimal.valueOf(orgTotal.getUnMaintainNum()).
                            divide(BigDecimal.valueOf(orgTotal.getTotalNum()), 2, RoundingMode.CEILING).
                            multiply(BigDecimal.valueOf(100)).intValue());
                    orgTotal.setUnPatrolRate(BigDecimal.valueOf(orgTotal.getUnPatrolNum()).
                            divide(BigDecimal.valueOf(orgTotal.getTotalNum()), 2, RoundingMode.CEILING).
                            multiply(BigDecimal.valueOf(100)).intValue());
                } else {
                    orgTotal.setUnMaintainRate(0);
                    orgTotal.setUnPatrolRate(0);
                }
                // The org is finished (1) only when neither half had an unfinished row, otherwise
                // 0.
                if (mainIfFinish[0] && patrolIfFinish[0]) {
                    orgTotal.setFinishCondition(1);
                } else {
                    orgTotal.setFinishCondition(0);
                }
                orgTotalList.add(orgTotal);
            });
        }
        return orgTotalList;
    }

    /*
     * 依据业务过滤保安班组数据
     * */
    private List<AnalysisOrgConf> filterDataOrg(List<AnalysisOrgConf> analysisOrgConfList, List<OrgSelDTO> orgSel) {
        // Street-lamp rows of orgs named by the literal are removed; every other row passes
        // through.
        List<AnalysisOrgConf> list = new ArrayList<>();
        List<Long> orgIds = orgSel.stream().filter(e -> e.getName().equals("保安班组")).map(e -> e.getOrgId()).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(orgIds)) {
            list.addAll(analysisOrgConfList.stream().filter(e -> !orgIds.contains(e.getOrgId()) || !e.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())).collect(Collectors.toList()));
            return list;
        } else {
            // When no org carries that name, the input list itself is returned rather than a copy.
            return analysisOrgConfList;
        }
    }

    /*
     * 从中台获取
     * 班组和其排序信息
     * */
    public List<OrgSelDTO> getOrgs() {
        // getFirstOrg is called with a null argument, and a result code of 1 is reported as an
        // exception carrying the service's error text.
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg(null);
        if (orgResult.getRc() == 1) {
            throw new UnifiedException(orgResult.getErr());
        }
        // The name-to-org map keeps the first org when names repeat, so duplicate names do not
        // make toMap throw.
        Map<String, OrgDTO> orgByName = orgResult.getRet().stream()
                .collect(Collectors.toMap(OrgDTO::getName, o -> o, (existing, replacement) -> existing));
        // The output follows the fixed name list of OrgName, one entry per name. Names the org
        // service does not return keep a null orgId and type, and several callers filter those out
        // or pass them on as they are.
        return OrgName.getList().stream()
                .map(x -> {
                    OrgSelDTO dto = new OrgSelDTO();
                    dto.setName(x);

                    if (orgByName.containsKey(x)) {
                        dto.setOrgId(orgByName.get(x).getId());
                        dto.setType(orgByName.get(x).getType());
                    }

                    return dto;
                }).collect(Collectors.toList());
    }

    /**
     * Maps each of the four facility business types to the team names it is analysed under;
     * RIVER_FACILITY matches two names and the others one each. Order follows the input list.
     */
    public List<OrgSelDTO> orgfilter(Integer businessType, List<OrgSelDTO> orgs) {
        List<OrgSelDTO> res = new ArrayList<>();
        if (businessType.equals(PatrolBusinessType.RIVER_FACILITY.getType())) {
            res = orgs.stream().filter(x -> x.getName().equals("净水设施巡查班组") || x.getName().equals("泵站管理班组")).collect(Collectors.toList());
        } else if (businessType.equals(PatrolBusinessType.PARK_BUILDINGS.getType())) {
            res = orgs.stream().filter(x -> x.getName().equals("古建巡检班组")).collect(Collectors.toList());
        } else if (businessType.equals(PatrolBusinessType.PARK_BRIDGE.getType())) {
            res = orgs.stream().filter(x -> x.getName().equals("桥梁检测班组")).collect(Collectors.toList());
        } else if (businessType.equals(PatrolBusinessType.PUMP_GATE.getType())) {
            res = orgs.stream().filter(x -> x.getName().equals("泵站管理班组")).collect(Collectors.toList());
        }
        // Any other business type gives an empty list, so later "in" queries on its org ids match
        // nothing.
        return res;
    }
}
