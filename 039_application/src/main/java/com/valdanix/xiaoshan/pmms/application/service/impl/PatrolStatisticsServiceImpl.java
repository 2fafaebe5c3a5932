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

/**
 * Patrol statistics service. Covers the deprecated statistics report, which builds rate and
 * mileage series per organisation over a month or year, and the total analysis that gathers
 * figures per business type.
 */
@Service
public class PatrolStatisticsServiceImpl implements PatrolStatisticsService {

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private PatrolService patrolService;

    @Resource
    private ClockInReportMonthService clockInReportMonthService;

    @Resource
    private PatrolReportService patrolReportService;

    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;

    @Resource
    private AssessmentConfService assessmentConfService;

    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;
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

    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");




    @Override
    @Deprecated
    public PatrolStatisticsShowDTO statistics(PatrolStatisticsReq req) {
        PatrolStatisticsShowDTO dto = new PatrolStatisticsShowDTO();
        // The organisation list depends on the business type. For the six types tested next,
        // organisations whose type string contains the manager org type wrapped in colons are
        // dropped.
        List<OrgSelDTO> orgs = patrolService.getOrg(req.getBusinessType());
        if (req.getBusinessType() == PatrolBusinessType.PARK_ENSURE.getType() || req.getBusinessType() == PatrolBusinessType.PARK_STREET_LAMP.getType()
                || req.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType() || req.getBusinessType() == PatrolBusinessType.RIVER_FACILITY.getType()
                || req.getBusinessType() == PatrolBusinessType.PARK_BRIDGE.getType() || req.getBusinessType() == PatrolBusinessType.PARK_BUILDINGS.getType()) {
            // The colons on both sides make this match one whole segment of the type string, so a
            // type that only shares a prefix or suffix with the manager type is kept.
            orgs = orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList());
        }
        List<PatrolStatisticsDTO> rate = new ArrayList<>();
        // The combined "全部" series with org id 0 is added only when there are at least two
        // organisations. It goes first in the rate list, and only the rate list gets it, so later
        // code treats index 0 as the combined series whenever the size is above 1.
        if (orgs.size() > 1) {
            PatrolStatisticsDTO all = new PatrolStatisticsDTO();
            all.setOrgId(0L);
            all.setLabel("全部");
            all.setData(new ArrayList<>());
            rate.add(all);
        }

        // Every organisation gets one rate series and one mileage series with the same id and
        // label. With more than one organisation, the rate list is one entry longer than the
        // mileage list.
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
        dto.setRate(rate);
        dto.setMileage(mileage);
        // This local formatter shadows the static df field, so inside this method df has seconds
        // in its pattern.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter dd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter dm = DateTimeFormatter.ofPattern("yyyy-MM");
        LocalDateTime startTime, endTime, now = LocalDateTime.now();

        // A date type of 1 means req.getTime() is a year-month and the series is daily. Any other
        // value means req.getTime() is a year and the series is monthly.
        if (req.getDateType() == 1) {
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01 00:00:00", df);
            // For the current month the query range ends now. For any other month it ends at
            // midnight on the last day. The string bounds only keep the date part, so the last day
            // is still included.
            if (date.getYear() == now.getYear() && date.getMonthValue() == now.getMonthValue()) {
                startTime = date;
                endTime = now;
            } else {
                startTime = date;
                endTime = date.plusMonths(1).minusDays(1);
            }

            // The slots always cover the whole month, whatever the end time is. In the current
            // month, days after today get a slot with a time and no value. A 30-day month gives 30
            // slots in every series.
            LocalDateTime e = startTime.plusMonths(1);
            for (LocalDateTime t = startTime; t.isBefore(e); t = t.plusDays(1)) {
                // Slot keys use the same yyyy-MM-dd form as the stored dataTime field. The lookups
                // below match slots to records on this exact string.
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
            // For a past year, endTime is the last day of the year at midnight. Formatted as
            // yyyy-MM, it still covers December.
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01-01 00:00:00", df);
            if (date.getYear() == now.getYear()) {
                startTime = date;
                endTime = now;
            } else {
                startTime = date;
                endTime = date.plusYears(1).minusDays(1);
            }

            // The loop always produces twelve monthly slots. In the current year, months after now
            // stay without a value.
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
            // dataTime is compared as a string. The zero-padded fixed-width yyyy-MM-dd form makes
            // string order equal date order, so gte and lte give the inclusive day range.
            List<PatrolOrgDayTotal> orgDayTotals = mongoTemplate.find(new Query().
                    addCriteria(Criteria.where("businessType").is(req.getBusinessType())).
                    addCriteria(Criteria.where("dataTime").gte(startTime.format(dd)).lte(endTime.format(dd))), PatrolOrgDayTotal.class);
            if (!orgDayTotals.isEmpty()) {
                // Records are grouped by organisation id. The combined series with id 0 finds no
                // group here and gets an empty list, so its slots are left for the PatrolDayTotal
                // pass below.
                Map<Long, List<PatrolOrgDayTotal>> odtm = orgDayTotals.stream().collect(Collectors.groupingBy(PatrolOrgDayTotal::getOrgID));
                rate.forEach(x -> {
                    List<PatrolOrgDayTotal> list = odtm.get(x.getOrgId());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // When several records share a dataTime for one organisation, the merge
                    // function keeps the first and ignores the rest.
                    Map<String, PatrolOrgDayTotal> listMap = list.stream().collect(Collectors.toMap(PatrolOrgDayTotal::getDataTime, p -> p, (p1, p2) -> p1));
                    x.getData().forEach(d -> {
                        if (listMap.containsKey(d.getTime())) {
                            // The value stored depends on the business type. Facility-type
                            // businesses store the event count. Cleaning-type businesses store the
                            // finished rate. All other types store the duration divided by 60,
                            // rounded to two decimals; for example, 150 becomes 2.5.
                            if (req.getBusinessType() == PatrolBusinessType.PARK_STREET_LAMP.getType() || req.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType()
                                    || req.getBusinessType() == PatrolBusinessType.RIVER_FACILITY.getType() || req.getBusinessType() == PatrolBusinessType.PARK_BRIDGE.getType()
                                    || req.getBusinessType() == PatrolBusinessType.PARK_BUILDINGS.getType()) {
                                d.setValue(listMap.get(d.getTime()).getEventNum() + "");
                            } else if (req.getBusinessType() == PatrolBusinessType.RIVER_CLEAN.getType() || req.getBusinessType() == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                                    || req.getBusinessType() == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType() || req.getBusinessType() == PatrolBusinessType.PARK_CLEAN.getType()) {

                                d.setValue(listMap.get(d.getTime()).getFinishedRate() + "");
                            } else {
                                // longValue drops any fraction of the duration before the
                                // division.
                                d.setValue(DoubleUtils.fixNumber(listMap.get(d.getTime()).getDuration().longValue() * 1D / 60, 2) + "");
                            }

                        }
                    });

                });
                mileage.forEach(x -> {
                    List<PatrolOrgDayTotal> list = odtm.get(x.getOrgId());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    Map<String, PatrolOrgDayTotal> listMap = list.stream().collect(Collectors.toMap(PatrolOrgDayTotal::getDataTime, p -> p, (p1, p2) -> p1));
                    x.getData().forEach(d -> {
                        if (listMap.containsKey(d.getTime())) {
                            // Mileage is filled only for business types outside the event-count
                            // group. For those five types, the mileage slots keep only their time.
                            if (req.getBusinessType() != PatrolBusinessType.PARK_STREET_LAMP.getType() && req.getBusinessType() != PatrolBusinessType.PUMP_GATE.getType()
                                    && req.getBusinessType() != PatrolBusinessType.RIVER_FACILITY.getType()
                                    && req.getBusinessType() != PatrolBusinessType.PARK_BRIDGE.getType() && req.getBusinessType() != PatrolBusinessType.PARK_BUILDINGS.getType()) {
                                d.setValue(DoubleUtils.fixNumber(listMap.get(d.getTime()).getMileage(), 2) + "");
                            }
                        }
                    });
                });
            }

            // A size above 1 means index 0 holds the combined series. It is filled from the
            // whole-business day totals, not summed from the per-organisation values.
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
            // The monthly branch mirrors the daily one. It reads the month-total collections and
            // compares yyyy-MM strings, which sort in date order because they are zero-padded.
            List<PatrolOrgMonthTotal> orgMonthTotals = mongoTemplate.find(new Query().
                    addCriteria(Criteria.where("businessType").is(req.getBusinessType())).
                    addCriteria(Criteria.where("dataTime").gte(startTime.format(dm)).lte(endTime.format(dm))), PatrolOrgMonthTotal.class);
            if (!orgMonthTotals.isEmpty()) {
                Map<Long, List<PatrolOrgMonthTotal>> omtm = orgMonthTotals.stream().collect(Collectors.groupingBy(PatrolOrgMonthTotal::getOrgId));
                rate.forEach(x -> {
                    List<PatrolOrgMonthTotal> list = omtm.get(x.getOrgId());
                    // A missing or empty group leaves that series unfilled, so the combined series
                    // with id 0 skips this pass.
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

            // Index 0 is the combined series only when the rate list has more than one entry.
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
     * month is expected as yyyy-MM. Appending "-01" gives the first day, and lastDayOfMonth gives
     * the inclusive end date in the same yyyy-MM-dd form.
     */
    @Override
    public TotalAnalysisDTO totalAnalysis(String month) {
        TotalAnalysisDTO dto = new TotalAnalysisDTO();
        String startDate = month + "-01";
        String endDate = df.format(LocalDate.parse(startDate, df).with(TemporalAdjusters.lastDayOfMonth()));
        Map<Integer, List<Long>> orgMap = new HashMap<>();
        // The organisation list is fetched once and then filtered separately for each of the four
        // business types.
        List<OrgSelDTO> sel = getOrgs();
        List<Integer> businessTypes = new ArrayList<>();
        businessTypes.add(PatrolBusinessType.RIVER_FACILITY.getType());
        businessTypes.add(PatrolBusinessType.PARK_BUILDINGS.getType());
        businessTypes.add(PatrolBusinessType.PARK_BRIDGE.getType());
        businessTypes.add(PatrolBusinessType.PUMP_GATE.getType());
        // orgMap is fully built before any task is submitted. The tasks only read from it, so a
        // plain HashMap is shared across the pool threads.
        businessTypes.forEach(b -> {
            List<OrgSelDTO> selList = orgfilter(b, sel);
            orgMap.put(b, selList.stream().map(e -> e.getOrgId()).collect(Collectors.toList()));
        });

        List<Future<TotalAnalysisNumDTO>> futures = new ArrayList<>();
        for (Integer i : businessTypes) {
            // Each business type runs as its own task on the shared executor, so the four analyses
            // can run in parallel.
            Future<TotalAnalysisNumDTO> future = taskExecutor.submit(
                    new Callable<TotalAnalysisNumDTO>() {
                        @Override
                        public TotalAnalysisNumDTO call() throws Exception {
                            TotalAnalysisNumDTO totalAnalysisNumDTO = new TotalAnalysisNumDTO();
                            // judgeConf returns a map holding "sign" and "monthNum". When sign is
                            // 3, the task skips the entity lookup and returns an empty
                            // TotalAnalysisNumDTO.
                            Map<String, Integer> s = judgeConf(i, month, orgMap.get(i));
                            // The comparison unboxes the Integer from the map.
                            if (s.get("sign") != 3) {
                                Map<Long, String> entityNameMap = patrolReportService.getEntityName(i);
                                totalAnalysisNumDTO = confByDay(startDate, endDate, orgMap.get(i), i, s.get("sign"), s.get("monthNum"), entityNameMap);
                            }
                            return totalAnalysisNumDTO;
                        }
                    });
            futures.add(future);
        }

        // Results are read in submission order, and each get() blocks until that task finishes. A
        // result is placed into the output field that matches its business type.
        try {
            for (Future<TotalAnalysisNumDTO> future : futures) {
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
            e.printStackTrace();
        }
        return dto;
    }


}
