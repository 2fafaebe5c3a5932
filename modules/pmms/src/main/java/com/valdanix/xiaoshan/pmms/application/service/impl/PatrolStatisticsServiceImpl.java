/*
 * Builds the statistics behind the patrol and maintenance analysis screens: monthly overview cards
 * per business type, per-station and per-day compliance, per-org and per-item assessment tables,
 * and chart, area and river breakdowns. Most paths take a "yyyy-MM" month and find the responsible
 * org by matching hard-coded team names against the org service. They then read that org's newest
 * AnalysisOrgConf rows for the month and the precomputed daily or monthly totals in MongoDB. For
 * the current month, effective assessment configs and today's live records replace stored monthly
 * results, and stored day ranges usually stop at yesterday. judgeConf and getConf turn config rows
 * into the span sign and monthly target that the other methods branch on.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetailByOrg;
import com.zalvefen.xiaoshan.pmms.api.dto.response.NightClearTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolObj;
import com.zalvefen.xiaoshan.pmms.api.dto.response.SewageShaftAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisCalendarDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisNumDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisSewageShiftDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationDetailAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.FinishConditionEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessTypeRelation;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork.PipeNetworkDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PipeNetworkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageHoistingShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolDailyRealTotal;
import com.valdanix.xiaoshan.pmms.application.service.AnalysisOrgConfService;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolReportService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;
import com.valdanix.xiaoshan.pmms.application.util.DateUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolStatisticsReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatisticsDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatisticsShowDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolDayTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolMonthTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolOrgDayTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolOrgMonthTotal;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportMonthService;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import java.util.concurrent.Callable;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTypeOrgTotal;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeSecondDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportMonth;

/**
 * @Description 统计分析service
 */
@Service
public class PatrolStatisticsServiceImpl implements PatrolStatisticsService {

    /**
     * Remote river lookups, used by the area and river breakdowns to count the rivers in an area
     * and to resolve river names.
     */
    @Resource
    private RiverFeignApi riverFeignApi;
    /**
     * Remote event lookup; the area and river breakdowns count the events raised during the
     * selected patrols with one call per group.
     */
    @Resource
    private EventFeignApi eventFeignApi;
    /**
     * Remote area lookup, giving the area name and order index used to sort the area breakdown.
     */
    @Resource
    private AreaFeignApi areaFeignApi;
    /**
     * Source of the first-level org list that getOrgs matches against the known team names.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Reads the precomputed statistics: patrol_item_org_day (one record per item, business type,
     * org and day), patrol_item_org_month (stored monthly results), patrol_daily_real_total
     * (today's live figures), plus the entity-mapped day and month totals used by statistics.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private PatrolReportService patrolReportService;

    /**
     * Runs the per-business-type summaries of totalAnalysis in parallel; the caller waits on every
     * Future before returning, so no task outlives the request.
     */
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    /**
     * Pump gate station list, used to name, categorise and order pump gate rows in
     * stationCompletedDetail.
     */
    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;

    /**
     * Org-level assessment configs; only effective ones are read, and only when the requested
     * month is the current month.
     */
    @Resource
    private AssessmentConfService assessmentConfService;

    /**
     * Item-level assessment configs holding the monthly and daily targets per item for the current
     * month.
     */
    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;

    /**
     * Entity names by entity type, used to label river and park items in the per-item views.
     */
    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Per-month config rows (AnalysisOrgConf) carrying span, finish state, config and enable flags
     * per org, business type and item; almost every view starts from these.
     */
    @Resource
    private AnalysisOrgConfService analysisOrgConfService;

    /**
     * Patrol records, queried directly for clock-in times and for the area, river and record
     * breakdowns.
     */
    @Resource
    private PatrolService patrolService;

    /**
     * Pipe network list, keyed by entity id to name and order networks built from their shafts.
     */
    @Resource
    private PipeNetworkFeignApi pipeNetworkFeignApi;

    /**
     * Sewage shaft list; each shaft names the pipe network it belongs to, which is how shaft
     * config rows are grouped per network.
     */
    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;

    /**
     * Sewage hoisting shaft list, used only to name and order rows in sewageHoistShiftDetail.
     */
    @Resource
    private SewageHoistingShaftFeignApi sewageHoistingShaftFeignApi;

    /**
     * Item enable configs; queryItemByOrg loads all of them for the current month and reads each
     * item's first entry.
     */
    @Resource
    private ItemEnableConfService itemEnableConfService;

    /**
     * Day format used for every dataTime string stored in Mongo and for month bounds; the pattern
     * is zero-padded, so string range queries and string sorts follow date order.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Date-time format used to parse month starts at midnight and to render clock-in start times
     * as text.
     */
    static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Builds the monthly overview cards for six facility business types. Each type's team is found
     * by name, the team's newest config row for the month decides the span, and five types are
     * then computed in parallel while the sewage hoisting shaft type is built inline as weekly
     * rows. With no config row for any of the six types, the empty DTO is returned without any
     * Mongo read.
     */
    @Override
    public TotalAnalysisDTO totalAnalysis(String month) {
        TotalAnalysisDTO dto = new TotalAnalysisDTO();
        // Keyed by business type and filled only for types whose team has rows this month: the
        // newest row (confMap), all the team's rows newest first (analysisDataMap) and the team's
        // org id (orgMap).
        Map<Integer, AnalysisOrgConf> confMap = new HashMap<>();
        Map<Integer, List<AnalysisOrgConf>> analysisDataMap = new HashMap<>();
        //1.获取月的 开始和结束时间
        String startDate = month + "-01";
        // Last calendar day of the month, e.g. day 30 for a 30-day month; unlike the detail views,
        // the current month is not cut at yesterday here.
        String endDate = df.format(LocalDate.parse(startDate, df).with(TemporalAdjusters.lastDayOfMonth()));
        Map<Integer, Long> orgMap = new HashMap<>();
        //2.获取有效组织机构信息
        List<OrgSelDTO> sel = this.getOrgs();
        //统计的业务类型
        List<Integer> businessTypes = new ArrayList<>();
        // The sewage hoisting shaft type stays in this list so its config and team are looked up,
        // but it is skipped when the parallel tasks are submitted.
        businessTypes.add(PatrolBusinessType.RIVER_FACILITY.getType());
        businessTypes.add(PatrolBusinessType.PARK_BUILDINGS.getType());
        businessTypes.add(PatrolBusinessType.PARK_BRIDGE.getType());
        businessTypes.add(PatrolBusinessType.PUMP_GATE.getType());
        businessTypes.add(PatrolBusinessType.PIPE_NETWORK_PATROL.getType());
        businessTypes.add(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType());
        //取出上面组织机构考核拆分信息
        List<AnalysisOrgConf> orgConfList = analysisOrgConfService
                .list(new LambdaQueryWrapper<AnalysisOrgConf>().in(AnalysisOrgConf::getBusinessType, businessTypes)
                        .eq(AnalysisOrgConf::getDataMonth, month));
        // Ids of the teams that own at least one row, used to narrow the current-month assessment
        // config query.
        List<Long> orgIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(orgConfList)) {
            // 分类型，按最新时间倒序
            orgConfList.stream().collect(Collectors.groupingBy(AnalysisOrgConf::getBusinessType))
                    .forEach((k, v) -> {
                        //2取出对应组织机构信息
                        OrgSelDTO org1 = onClockOrgfilter(k, sel);
                        // onClockOrgfilter returns an empty DTO rather than null for an unmatched
                        // type; its null orgId matches no config row, so that type gets no map
                        // entries.
                        if (org1 != null) {
                            // Keeps only this team's rows and puts the most recently updated
                            // first, so index 0 is the row that decides the span.
                            List<AnalysisOrgConf> data = v.stream().filter(e -> e.getOrgId().equals(org1.getOrgId()))
                                    .sorted(Comparator.comparing(AnalysisOrgConf::getUpdateTime).reversed())
                                    .collect(Collectors.toList());
                            // Types whose team has no rows this month are left out of all maps, so
                            // their task later gets the fallback sign from judgeConf.
                            if (!CollectionUtils.isEmpty(data)) {
                                confMap.put(k, data.get(0));
                                analysisDataMap.put(k, data);
                                orgMap.put(k, org1.getOrgId());
                                orgIds.add(org1.getOrgId());
                            }
                        }
                    });
            //获取当前年月
            LocalDate now = LocalDate.now();
            // year + monthKey rebuilds the current month as "yyyy-MM" with a zero-padded month,
            // which is compared with the requested month to choose live or stored targets.
            String year = now.getYear() + "-";
            String monthKey = String.format("%02d", now.getMonthValue());
            //是否取离当前时间最近一天的数据
            boolean[] ifCurrent = {false};
            Map<String, List<AssessmentConf>> assessmentMap = new HashMap<>();
            // Effective assessment configs are loaded only for the current month; past months take
            // their monthly target from patrol_item_org_month inside judgeConf.
            if ((year + monthKey).equals(month)) {
                ifCurrent[0] = true;
                //查询统计业务类型已启用考核拆分配置
                List<AssessmentConf> confs = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                        .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                        .in(AssessmentConf::getBusinessType, businessTypes).in(AssessmentConf::getOrgId, orgIds));
                if (!CollectionUtils.isEmpty(confs)) {
                    // The "businessType_orgId" key must match the key judgeConf builds; judgeConf
                    // reads the first config in each group.
                    assessmentMap.putAll(confs.stream()
                            .collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getOrgId())));
                }
            }
            //各业务并行统计
            List<Future<TotalAnalysisNumDTO>> futures = new ArrayList<>();
            // One task per type; the shared maps are completely filled before submission and only
            // read inside the tasks.
            for (Integer i : businessTypes) {
                if (i.equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())) {
                    continue;
                }
                Future<TotalAnalysisNumDTO> future = taskExecutor.submit(() -> {
                    TotalAnalysisNumDTO totalAnalysisNumDTO = new TotalAnalysisNumDTO();
                    //判断配置
                    Map<String, Integer> s = judgeConf(i, month, orgMap.get(i), confMap.get(i), ifCurrent[0], assessmentMap);
                    //有可统计配置
                    if (!s.get("sign").equals(AssessmentConfSpanEnum.NOT_CONFIGURED.getType())) {
                        // Pipe network is counted per network from the shaft rows already loaded,
                        // while the other types count stations from the day records in Mongo.
                        if (i.equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
                            //污水管网统计
                            totalAnalysisNumDTO = getPipeNetworkData(s.get("sign"), s.get("monthNum"), analysisDataMap.get(i));
                        } else {
                            //获取站点名称
                            Map<Long, String> entityNameMap = patrolReportService.getEntityName(i);
                            //按天统计人员打卡数
                            totalAnalysisNumDTO = confByDay(startDate, endDate, orgMap.get(i), i, s.get("sign"), s.get("monthNum"), entityNameMap);
                        }
                    }
                    // Org and company labels come from the newest config row; a type without a row
                    // returns a DTO carrying only its type and isList 0.
                    if (confMap.containsKey(i)) {
                        totalAnalysisNumDTO.setOrgId(confMap.get(i).getOrgId());
                        totalAnalysisNumDTO.setOrgName(confMap.get(i).getOrgName());
                        totalAnalysisNumDTO.setCompanyName(confMap.get(i).getCompanyName());
                    }
                    // isList 0 marks a single summary card; the sewage hoisting shaft entry uses 1
                    // because it carries a weekly list instead.
                    totalAnalysisNumDTO.setIsList(0);
                    totalAnalysisNumDTO.setBusinessType(i);
                    return totalAnalysisNumDTO;
                });
                futures.add(future);
            }
            // Future.get blocks until each task ends; an exception inside a task surfaces here and
            // is rethrown as a UnifiedException carrying its message.
            try {
                for (Future<TotalAnalysisNumDTO> future : futures) {
                    if (future.get() != null) {
                        // Each result goes to its slot by its business type, so the order in which
                        // tasks finish does not matter.
                        if (future.get().getBusinessType().equals(PatrolBusinessType.RIVER_FACILITY.getType())) {
                            dto.setWaterFacilitiesData(future.get());
                        } else if (future.get().getBusinessType().equals(PatrolBusinessType.PARK_BUILDINGS.getType())) {
                            dto.setBuildingData(future.get());
                        } else if (future.get().getBusinessType().equals(PatrolBusinessType.PARK_BRIDGE.getType())) {
                            dto.setBridgerData(future.get());
                        } else if (future.get().getBusinessType().equals(PatrolBusinessType.PUMP_GATE.getType())) {
                            dto.setPumpGateData(future.get());
                        } else if (future.get().getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
                            dto.setPipeNetworkData(future.get());
                        }
                    }
                }
                // This entry is set whenever any type has rows, but holds the weekly list and
                // labels only when the sewage hoisting shaft type itself has a row.
                TotalAnalysisNumDTO sewageHoistShiftData = new TotalAnalysisNumDTO();
                sewageHoistShiftData.setBusinessType(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType());
                sewageHoistShiftData.setIsList(1);
                if (confMap.containsKey(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())) {
                    // Weekly rows, Monday to Sunday, covering the month; each row compares how
                    // many enabled shafts were clocked with how many were enabled.
                    List<TotalAnalysisSewageShiftDTO> dataList = sewageHoistShaftDataList(month, confMap.get(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()).getOrgId());
                    sewageHoistShiftData.setOrgId(confMap.get(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()).getOrgId());
                    sewageHoistShiftData.setOrgName(confMap.get(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()).getOrgName());
                    sewageHoistShiftData.setCompanyName(confMap.get(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()).getCompanyName());
                    sewageHoistShiftData.setSewageHoistShiftList(dataList);
                }
                dto.setSewageHoistShiftData(sewageHoistShiftData);
            } catch (Exception e) {
                e.printStackTrace();
                throw new UnifiedException("查询统计分析出错，错误信息为：" + e.getMessage());
            }
        }
        return dto;
    }

    /**
     * Lists per-station compliance for one business type and month, optionally narrowed to one
     * station and to a compliance status (1 met, 0 missed). Sewage hoisting shafts return name
     * rows only, pipe networks aggregate their shafts per network, and other types judge each
     * station from its day records. Throws NOT_CONF_DATA when the type has no team or no rows for
     * the month, and NOT_CONF_SPAN when the config yields no usable span.
     */
    @Override
    public List<TotalStationAnalysisDTO> analysisStationTotal(String month, Integer businessType, Long stationId, Integer status, List<Long> sewageHoistShiftIds) {
        // For this type the caller supplies the shaft ids; no compliance is computed, only names,
        // order and whether clock-in is needed.
        if (businessType.equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())) {
            return sewageHoistShiftDetail(sewageHoistShiftIds, stationId, businessType, month);
        }
        //1.判断配置
        Integer sign = null;
        Integer monthNum = null;
        boolean ifCurrent = false;
        //获取当前年月
        LocalDate now = LocalDate.now();
        String year = now.getYear() + "-";
        String monthKey = String.format("%02d", now.getMonthValue());

        //2.获取月开始和结束时间
        String startDate = month + "-01";
        String endDate;
        // For the current month the range stops at yesterday, since today's day record is not yet
        // final; a past month runs to its last day.
        if ((year + monthKey).equals(month)) {
            endDate = df.format(LocalDate.now().minusDays(1));
            ifCurrent = true;
        } else {
            endDate = df.format(LocalDate.parse(startDate, df).with(TemporalAdjusters.lastDayOfMonth()));
        }
        //2.1 获取有效组织机构信息
        List<OrgSelDTO> sel = this.getOrgs();
        //取出上面组织机构考核拆分信息
        OrgSelDTO orgSel = onClockOrgfilter(businessType, sel);
        // An unmatched team comes back as an empty OrgSelDTO with a null orgId, which ends the
        // request here before any config query.
        if (orgSel.getOrgId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_CONF_DATA);
        }
        // Filters rows by this station when stationId is set; getConf throws NOT_CONF_DATA itself
        // when the month has no rows for this team.
        Map<String, Integer> confMap = getConf(month, businessType, stationId, ifCurrent, orgSel.getOrgId());
        if (!confMap.isEmpty()) {
            sign = confMap.get("sign");
            monthNum = confMap.get("monthNum");
        }
        // judgeConf always puts both keys, so a null sign can only come from an empty map.
        if (sign == null || sign.equals(AssessmentConfSpanEnum.NOT_CONFIGURED.getType())) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_CONF_SPAN);
        } else {
            //如果是污水管网的话需要判断对应的年度配置 需要合并多个打卡点的配置
            if (businessType.equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
                // Re-reads the config without the station filter so the span comes from the team's
                // newest row for the whole type, while monthNum keeps the station-level value.
                Map<String, Integer> pipeNetworkConf = getConf(month, businessType, null, ifCurrent, orgSel.getOrgId());
                if (!pipeNetworkConf.isEmpty()) {
                    sign = pipeNetworkConf.get("sign");
                }
                // The monthNum passed here becomes both the network's and each shaft's monthly
                // target in the detail rows.
                return pipeNetWorkDetail(month, stationId, businessType, startDate, endDate, sign, monthNum, orgSel.getOrgId(), status);
            } else {
                //2.获取站点名称 泵站管理是按分类统计，所以就不取站点名称了
                Map<Long, String> entityNameMap = new HashMap<>();
                // Pump gate rows take their names, categories and order from the pump gate service
                // inside stationCompletedDetail, so entity names are not loaded for them.
                if (!businessType.equals(PatrolBusinessType.PUMP_GATE.getType())) {
                    entityNameMap.putAll(patrolReportService.getEntityName(businessType));
                }
                //3 按天/月统计完成率
                return stationCompletedDetail(startDate, endDate, orgSel.getOrgId(), businessType, sign, monthNum, entityNameMap, stationId, status);
            }
        }
    }

    /**
     * Returns one station's day calendar for a month together with the span and monthly target
     * from its config. The day list is filled only for a daily span; a monthly span returns sign
     * and monthNum with no days. Unlike analysisStationTotal, the range always runs to the month's
     * last day, and days without records are still listed.
     */
    @Override
    public TotalAnalysisCalendarDTO analysisStationDetailTotal(String month, Integer businessType, Long stationId) {
        TotalAnalysisCalendarDTO dto = new TotalAnalysisCalendarDTO();
        //1.判断配置
        boolean ifCurrent = false;
        //获取当前年月
        LocalDate now = LocalDate.now();
        Long itemId = null;
        // A pipe network id is not a config item (config rows are keyed by shaft), so for pipe
        // networks the config lookup runs without an item filter.
        if (!businessType.equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
            itemId = stationId;
        }
        String year = now.getYear() + "-";
        String monthKey = String.format("%02d", now.getMonthValue());
        //2.获取月开始和结束时间
        String startDate = month + "-01";
        if ((year + monthKey).equals(month)) {
            ifCurrent = true;
        }
        String endDate = df.format(LocalDate.parse(startDate, df).with(TemporalAdjusters.lastDayOfMonth()));
        //2.1 获取有效组织机构信息
        List<OrgSelDTO> sel = this.getOrgs();
        //取出上面组织机构考核拆分信息
        OrgSelDTO selDto = onClockOrgfilter(businessType, sel);
        // Throws NOT_CONF_DATA when the month has no rows for this type and team; otherwise both
        // "sign" and "monthNum" are present.
        Map<String, Integer> confMap = getConf(month, businessType, itemId, ifCurrent, selDto.getOrgId());

        if (!confMap.isEmpty() && confMap.containsKey("sign")) {
            dto.setSign(confMap.get("sign"));
        }

        if (!confMap.isEmpty() && confMap.containsKey("monthNum")) {
            dto.setMonthNum(confMap.get("monthNum"));
        }

        dto.setBusinessType(businessType);

        // Sewage hoisting shafts are always shown as a daily calendar, whatever span their config
        // holds.
        if (businessType.equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())) {
            dto.setSign(AssessmentConfSpanEnum.DAY.getType());
        }
        if (dto.getSign().equals(AssessmentConfSpanEnum.DAY.getType())) {
            dto.setDataList(monthCompletedDetail(startDate, endDate, selDto.getOrgId(), businessType, stationId));
        }
        return dto;
    }

    /**
     * Picks the maintenance and patrol business types of a category and delegates the per-org
     * summary: type 1 selects the river set, any other value the park set.
     */
    @Override
    public List<OrgTotal> queryOrgTotalDetail(String month, Integer type) {
        Set<Integer> mainBusinessTypes = new HashSet<>();
        Set<Integer> patrolBusinessTypes = new HashSet<>();
        if (type == 1) {
            //河道泵站
            mainBusinessTypes.add(PatrolBusinessType.RIVER_CLEAN.getType());
            mainBusinessTypes.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
            mainBusinessTypes.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
            mainBusinessTypes.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
            //巡查
            patrolBusinessTypes.add(PatrolBusinessType.RIVER_PATROL.getType());
            patrolBusinessTypes.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
            patrolBusinessTypes.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        } else {
            //公园绿地
            mainBusinessTypes.add(PatrolBusinessType.PARK_CLEAN.getType());
            //巡查
            patrolBusinessTypes.add(PatrolBusinessType.PARK_ENSURE.getType());
            patrolBusinessTypes.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
            patrolBusinessTypes.add(PatrolBusinessType.PARK_PATROL.getType());
        }
        return queryOrgTotalByType(month, mainBusinessTypes, patrolBusinessTypes);
    }


    /**
     * Builds one row per item assessed for an org in a month, pairing the item's maintenance type
     * with its patrol type. Finish state and unfinished counts come from the AnalysisOrgConf rows.
     * For the current month, daily-span rows also get today's enable state, config state and
     * finish rate from live records, falling back to item assessment configs. Returns an empty
     * list when both business types are null.
     */
    @Override
    public List<ItemDetailByOrg> queryItemByOrg(String month, Integer type, Long orgId, Integer
            maintainBusinessType, Integer patrolBusinessType, Long itemId) {
        List<ItemDetailByOrg> list = new ArrayList<>();
        Set<Integer> businessTypes = new HashSet<>();
        List<Integer> typeList = new ArrayList<>();
        Map<Long, String> itemMap = new HashMap<>();
        Map<String, ItemAssessmentConf> itemConfMap = new HashMap<>();
        // Either type may be null; a null type produces no matches, and that half of each row
        // keeps its defaults.
        if (maintainBusinessType != null) {
            businessTypes.add(maintainBusinessType);
        }
        if (patrolBusinessType != null) {
            businessTypes.add(patrolBusinessType);
        }
        //获取当前年月
        LocalDate now = LocalDate.now();
        String year = now.getYear() + "-";
        String monthKey = String.format("%02d", now.getMonthValue());

        //是否取实时数据
        boolean[] ifCurrent = {false};
        // Current-month lookups keyed "businessType_itemId": today's live records (realMap) and
        // enable configs (enableConfMap), each read by its first entry.
        Map<String, List<PatrolDailyRealTotal>> realMap = new HashMap<>();
        Map<String, List<ItemEnableConf>> enableConfMap = new HashMap<>();

        // Live inputs are loaded only for the current month; past months show the stored finish
        // state alone.
        if ((year + monthKey).equals(month)) {
            ifCurrent[0] = true;
            //月考核数据
            List<ItemAssessmentConf> itemList = itemAssessmentConfService.
                    list(Wrappers.<ItemAssessmentConf>lambdaQuery().in(ItemAssessmentConf::getBusinessType, businessTypes).
                            eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()));
            if (!CollectionUtils.isEmpty(itemList)) {
                // Keeps the first effective config per business type and item; any further configs
                // for the same key are ignored.
                itemConfMap.putAll(itemList.stream().collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId(), Collectors.collectingAndThen(Collectors.toList(), v -> v.get(0)))));
            }
            //实时数据
            List<PatrolDailyRealTotal> totalList = mongoTemplate.find(Query.query(Criteria.where("dataTime").is(df.format(LocalDate.now()))).addCriteria(Criteria.where("orgId")
                    .is(orgId)).addCriteria(Criteria.where("span").is(AssessmentConfSpanEnum.DAY.getType())), PatrolDailyRealTotal.class, "patrol_daily_real_total");
            if (!CollectionUtils.isEmpty(totalList)) {
                realMap.putAll(totalList.stream().collect(Collectors.groupingBy(e -> (e.getBusinessType() + "_" + e.getItemId()))));
            }
            //启停用配置
            enableConfMap.putAll(itemEnableConfService.list(null).stream().collect(Collectors.groupingBy(e -> (e.getBusinessType() + "_" + e.getItemId()))));
        }
        if (type.equals(PatrolTypeEnum.RIVER.getType())) {
            typeList.add(EntityTypeEnum.RIVER.getType());
        } else {
            typeList.add(EntityTypeEnum.PARK.getType());
        }
        // Entity names for the category: river entities for the river type, park entities
        // otherwise.
        Result<List<EntityDTO>> re = entityFeignApi.getAllByType(typeList);
        if (!CollectionUtil.isEmpty(re.getRet())) {
            // Collectors.toMap throws on a duplicate key, so each entity id must come back once
            // from the entity service.
            itemMap.putAll(re.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName)));
        }
        if (businessTypes.size() > 0) {
            LambdaQueryWrapper<AnalysisOrgConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(AnalysisOrgConf::getDataMonth, month).eq(AnalysisOrgConf::getOrgId, orgId)
                    .in(AnalysisOrgConf::getBusinessType, businessTypes).isNotNull(AnalysisOrgConf::getItemId);
            if (itemId != null) {
                lambdaQueryWrapper.eq(AnalysisOrgConf::getItemId, itemId);
            }
            List<AnalysisOrgConf> analysisOrgConfList = analysisOrgConfService.list(lambdaQueryWrapper);

            if (!CollectionUtils.isEmpty(analysisOrgConfList)) {
                // One result row per item; all of the item's rows for either type feed the same
                // result row.
                analysisOrgConfList.stream().collect(Collectors.groupingBy(AnalysisOrgConf::getItemId)).forEach((k, v) -> {
                    ItemDetailByOrg itemDetailByOrg = new ItemDetailByOrg();
                    itemDetailByOrg.setOrgId(orgId);
                    itemDetailByOrg.setItemId(k);
                    itemDetailByOrg.setType(type);
                    // Defaults: patrol sign NOT_DATA; maintenance sign NOT_DATA unless the item
                    // has a park ensure or street lamp row, in which case NOT_HAD_TYPE. A matching
                    // row below replaces the default with its own span when that span is set.
                    itemDetailByOrg.setPatrolSign(AssessmentConfSpanEnum.NOT_DATA.getType());
                    List<Integer> businessTypeList = v.stream().map(AnalysisOrgConf::getBusinessType).collect(Collectors.toList());
                    if (!businessTypeList.contains(PatrolBusinessTypeRelation.PARK_ENSURE.getType()) && !businessTypeList.contains(PatrolBusinessTypeRelation.PARK_STREET_LAMP.getType())) {
                        itemDetailByOrg.setMaintainSign(AssessmentConfSpanEnum.NOT_DATA.getType());
                    } else {
                        itemDetailByOrg.setMaintainSign(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType());
                    }
                    itemDetailByOrg.setMaintainBusinessType(maintainBusinessType);
                    itemDetailByOrg.setPatrolBusinessType(patrolBusinessType);
                    if (itemMap.get(k) != null) {
                        itemDetailByOrg.setItemName(itemMap.get(k));
                    }
                    // Config flags start at 0 and are replaced by each matching row's isConf.
                    itemDetailByOrg.setMaintainIfConf(0);
                    itemDetailByOrg.setPatrolIfConf(0);
                    // Each row updates the side whose type it matches; when two rows share a type,
                    // the later one's values overwrite the earlier.
                    v.forEach(i -> {
                        if (maintainBusinessType != null && maintainBusinessType.equals(i.getBusinessType())) {
                            // A monthly span reports one unfinished unit, while a daily span
                            // reports the number of unfinished days; a null isFinished leaves
                            // count and condition unset.
                            if (i.getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())) {
                                if (i.getIsFinished() != null) {
                                    if (i.getIsFinished() == 0) {
                                        itemDetailByOrg.setMaintainUnFinishNum(1);
                                        itemDetailByOrg.setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                    } else {
                                        itemDetailByOrg.setMaintainUnFinishNum(0);
                                        itemDetailByOrg.setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                                    }
                                }

                            } else if (i.getSpan().equals(AssessmentConfSpanEnum.DAY.getType())) {
                                if (i.getIsFinished() != null) {
                                    if (i.getIsFinished() == 0) {
                                        itemDetailByOrg.setMaintainUnFinishNum(i.getUnfinishedDay());
                                        itemDetailByOrg.setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                    } else {
                                        itemDetailByOrg.setMaintainUnFinishNum(0);
                                        itemDetailByOrg.setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                                    }
                                }
                                // The enable state first comes from the enable config and is then
                                // overwritten by the live record when one exists, so the live
                                // record wins.
                                if (ifCurrent[0]) {
                                    //是否启停用
                                    if (enableConfMap.containsKey((i.getBusinessType() + "_" + i.getItemId()))) {
                                        itemDetailByOrg.setMaintainNowIsEnable(enableConfMap.get(i.getBusinessType() + "_" + i.getItemId()).get(0).getIsEnable());
                                    }

                                    if (realMap.containsKey(i.getBusinessType() + "_" + i.getItemId())) {
                                        PatrolDailyRealTotal total = realMap.get(i.getBusinessType() + "_" + i.getItemId()).get(0);
                                        itemDetailByOrg.setMaintainNowIsEnable(total.getIsEnable());
                                        itemDetailByOrg.setMaintainNowIfConf(total.getIsConf());
                                        // Rivers are measured by the mileage rate and parks by the
                                        // duration rate.
                                        if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                                            itemDetailByOrg.setMaintainFinishRate(String.valueOf(total.getMileageRate()));
                                        } else {
                                            itemDetailByOrg.setMaintainFinishRate(String.valueOf(total.getDurationRate()));
                                        }
                                    } else {

                                        // Without a live record the rate shows "0", and the item
                                        // counts as configured when its effective item config has
                                        // a daily maintain count (river) or a daily duration
                                        // (park); with no item config the flag stays unset.
                                        if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                                            itemDetailByOrg.setMaintainFinishRate("0");
                                            if (itemConfMap.containsKey(i.getBusinessType() + "_" + i.getItemId())) {
                                                if (itemConfMap.get(i.getBusinessType() + "_" + i.getItemId()).getMaintainNum() != null) {
                                                    itemDetailByOrg.setMaintainNowIfConf(1);
                                                } else {
                                                    itemDetailByOrg.setMaintainNowIfConf(0);
                                                }
                                            }
                                        } else {
                                            itemDetailByOrg.setMaintainFinishRate("0");
                                            if (itemConfMap.containsKey(i.getBusinessType() + "_" + i.getItemId())) {
                                                if (itemConfMap.get(i.getBusinessType() + "_" + i.getItemId()).getDayDuration() != null) {
                                                    itemDetailByOrg.setMaintainNowIfConf(1);
                                                } else {
                                                    itemDetailByOrg.setMaintainNowIfConf(0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Actual monthly totals: duration for park cleaning, mileage for the
                            // three river maintenance types.
                            if (i.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())) {
                                //公园绿地
                                itemDetailByOrg.setFactDuration(i.getPatrolDuration());
                            } else if (i.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) || i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) || i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())) {
                                itemDetailByOrg.setMaintainFactMileage(i.getPatrolMileage());
                            }
                            // The row's config and enable flags are copied as they are; its span
                            // replaces the default sign only when set.
                            itemDetailByOrg.setMaintainIfConf(i.getIsConf());
                            itemDetailByOrg.setMaintainEnable(i.getIsEnable());
                            if (i.getSpan() != null) {
                                itemDetailByOrg.setMaintainSign(i.getSpan());
                            }
                        }

                        // Mirror of the maintenance block for the patrol type, except that the
                        // enable config is consulted only when no live record exists.
                        if (patrolBusinessType != null && patrolBusinessType.equals(i.getBusinessType())) {
                            if (i.getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())) {
                                if (i.getIsFinished() != null) {
                                    if (i.getIsFinished() == 0) {
                                        itemDetailByOrg.setPatrolUnFinishNum(1);
                                        itemDetailByOrg.setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());

                                    } else {
                                        itemDetailByOrg.setPatrolUnFinishNum(0);
                                        itemDetailByOrg.setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                                    }
                                }
                            } else if (i.getSpan().equals(AssessmentConfSpanEnum.DAY.getType())) {
                                if (i.getIsFinished() != null) {
                                    if (i.getIsFinished() == 0) {
                                        itemDetailByOrg.setPatrolUnFinishNum(i.getUnfinishedDay());
                                        itemDetailByOrg.setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                    } else {
                                        itemDetailByOrg.setPatrolUnFinishNum(0);
                                        itemDetailByOrg.setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                                    }
                                }
                                if (ifCurrent[0]) {
                                    if (realMap.containsKey(i.getBusinessType() + "_" + i.getItemId())) {
                                        PatrolDailyRealTotal total = realMap.get(i.getBusinessType() + "_" + i.getItemId()).get(0);
                                        itemDetailByOrg.setPatrolNowIsEnable(total.getIsEnable());
                                        itemDetailByOrg.setPatrolNowIfConf(total.getIsConf());
                                        // Park patrols report both mileage and duration rates;
                                        // river patrols report mileage only.
                                        if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                                            itemDetailByOrg.setPatrolMileageFinishRate(String.valueOf(total.getMileageRate()));
                                        } else {
                                            itemDetailByOrg.setPatrolMileageFinishRate(String.valueOf(total.getMileageRate()));
                                            itemDetailByOrg.setPatrolDurationFinishRate(String.valueOf(total.getDurationRate()));
                                        }
                                    } else {

                                        //是否启停用
                                        if (enableConfMap.containsKey((i.getBusinessType() + "_" + i.getItemId()))) {
                                            itemDetailByOrg.setPatrolNowIsEnable(enableConfMap.get(i.getBusinessType() + "_" + i.getItemId()).get(0).getIsEnable());
                                        }

                                        if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                                            itemDetailByOrg.setPatrolMileageFinishRate("0");
                                            if (itemConfMap.containsKey(i.getBusinessType() + "_" + i.getItemId())) {
                                                if (itemConfMap.get(i.getBusinessType() + "_" + i.getItemId()).getMaintainNum() != null) {
                                                    itemDetailByOrg.setPatrolNowIfConf(1);
                                                } else {
                                                    itemDetailByOrg.setPatrolNowIfConf(0);
                                                }
                                            }
                                        } else {
                                            itemDetailByOrg.setPatrolMileageFinishRate("0");
                                            itemDetailByOrg.setPatrolDurationFinishRate("0");
                                            if (itemConfMap.containsKey(i.getBusinessType() + "_" + i.getItemId())) {
                                                if (itemConfMap.get(i.getBusinessType() + "_" + i.getItemId()).getDayDuration() != null) {
                                                    itemDetailByOrg.setPatrolNowIfConf(1);
                                                } else {
                                                    itemDetailByOrg.setPatrolNowIfConf(0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // River patrol types keep mileage only; park patrol, ensure and street
                            // lamp types keep both duration and mileage.
                            if (i.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType()) || i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) || i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType())) {
                                itemDetailByOrg.setPatrolFactMileage(i.getPatrolMileage());
                            } else if (i.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) || i.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) || i.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())) {
                                itemDetailByOrg.setFactPatrolDuration(i.getPatrolDuration());
                                itemDetailByOrg.setPatrolFactMileage(i.getPatrolMileage());
                            }
                            itemDetailByOrg.setPatrolIfConf(i.getIsConf());
                            itemDetailByOrg.setPatrolEnable(i.getIsEnable());
                            if (i.getSpan() != null) {
                                itemDetailByOrg.setPatrolSign(i.getSpan());
                            }
                        }
                    });
                    list.add(itemDetailByOrg);
                });
            }
        }
        return list;
    }

    /**
     * Builds a day-by-day calendar for one item of an org in a month, with separate maintenance
     * and patrol columns. Every day of the range is pre-seeded as an empty ItemDetail,
     * getItemCalendar fills the days found in Mongo, and rows come back sorted by date. For the
     * current month the range ends yesterday and the calendar helpers add a today row built from
     * live data.
     */
    @Override
    public List<ItemDetail> queryItemDetail(String month, Integer type, Long orgId, Long itemId, Integer
            maintainBusinessType, Integer patrolBusinessType) {
        List<ItemDetail> list = new ArrayList<>();
        Map<String, ItemDetail> map = new HashMap<>();
        Set<Integer> businessTypes = new HashSet<>();
        //养护考核周期
        Integer maintainSign = AssessmentConfSpanEnum.NOT_DATA.getType();
        //巡查考核周期
        Integer patrolSign = AssessmentConfSpanEnum.NOT_DATA.getType();
        //获取当前年月
        LocalDate now = LocalDate.now();
        String startDate;
        String endDate;
        int ifCurrent = 0;
        // Same current-month test as the other methods, inlined as "yyyy-" plus a zero-padded
        // month.
        if ((now.getYear() + "-" + String.format("%02d", now.getMonthValue())).equals(month)) {
            startDate = df.format(LocalDate.now().withDayOfMonth(1));
            endDate = df.format(LocalDate.now().minusDays(1));
            ifCurrent = 1;
        } else {
            //月初和月末
            startDate = month + "-01";
            // Parsed as a date-time at midnight so lastDayOfMonth can be applied; only the date
            // part is formatted back.
            LocalDateTime l = LocalDateTime.parse(startDate + " 00:00:00", df2);
            endDate = df.format(l.with(TemporalAdjusters.lastDayOfMonth()));
        }
        // Each day string between the two dates becomes a map key, so later writes only land on
        // days that were seeded.
        List<String> dayList = DateUtil.getTwoDaysDayAsc(startDate, endDate);
        dayList.forEach(day -> {
            ItemDetail itemDetail = new ItemDetail();
            itemDetail.setDateTime(day);
            map.put(day, itemDetail);
        });
        // A missing business type marks its column NOT_HAD_TYPE; otherwise the sign stays NOT_DATA
        // until a config row supplies a span.
        if (maintainBusinessType != null) {
            businessTypes.add(maintainBusinessType);
        } else {
            //没有这种类型的养护数据
            maintainSign = AssessmentConfSpanEnum.NOT_HAD_TYPE.getType();
        }
        if (patrolBusinessType != null) {
            businessTypes.add(patrolBusinessType);
        } else {
            //没有这种类型的巡查数据
            patrolSign = AssessmentConfSpanEnum.NOT_HAD_TYPE.getType();
        }
        // Rows for this item, org, month and the given types; their spans override the default
        // signs.
        List<AnalysisOrgConf> confList = analysisOrgConfService.list(Wrappers.<AnalysisOrgConf>lambdaQuery()
                .eq(AnalysisOrgConf::getItemId, itemId).in(AnalysisOrgConf::getBusinessType, businessTypes)
                .eq(AnalysisOrgConf::getDataMonth, month).eq(AnalysisOrgConf::getOrgId, orgId));
        if (CollectionUtils.isNotEmpty(confList)) {
            // The first row's span for each type becomes that column's sign, which then chooses
            // daily or monthly evaluation in getItemCalendar.
            List<Integer> maintainSpanList = confList.stream().filter(e -> e.getBusinessType().equals(maintainBusinessType)).map(AnalysisOrgConf::getSpan).collect(Collectors.toList());
            List<Integer> patrolSpanList = confList.stream().filter(e -> e.getBusinessType().equals(patrolBusinessType)).map(AnalysisOrgConf::getSpan).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(maintainSpanList)) {
                maintainSign = maintainSpanList.get(0);
            }
            if (CollectionUtils.isNotEmpty(patrolSpanList)) {
                patrolSign = patrolSpanList.get(0);
            }
        }
        getItemCalendar(orgId, itemId, type, startDate, endDate, patrolSign, maintainSign, map, ifCurrent, maintainBusinessType, patrolBusinessType).forEach((k, v) -> list.add(v));
        // Day strings are zero-padded, so string order is date order.
        list.sort(Comparator.comparing(ItemDetail::getDateTime));
        return list;
    }

    /**
     * Lists the items that have a configured (isConf 1) item-level row for the org, month and
     * either business type, each with its entity name when the entity service knows it; returns an
     * empty list when both types are null.
     */
    @Override
    public List<PatrolObj> queryItemByOrgMonth(String month, Integer type, Long orgId, Integer maintainBusinessType, Integer patrolBusinessType) {
        List<PatrolObj> list = new ArrayList<>();
        Set<Integer> businessTypes = new HashSet<>();
        List<Integer> typeList = new ArrayList<>();
        Map<Long, String> itemMap = new HashMap<>();
        if (maintainBusinessType != null) {
            businessTypes.add(maintainBusinessType);
        }
        if (patrolBusinessType != null) {
            businessTypes.add(patrolBusinessType);
        }
        //获取类型
        if (type.equals(PatrolTypeEnum.RIVER.getType())) {
            typeList.add(EntityTypeEnum.RIVER.getType());
        } else {
            typeList.add(EntityTypeEnum.PARK.getType());
        }
        //获取名称
        Result<List<EntityDTO>> re = entityFeignApi.getAllByType(typeList);
        if (!CollectionUtil.isEmpty(re.getRet())) {
            itemMap.putAll(re.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName)));
        }

        if (businessTypes.size() > 0) {
            List<AnalysisOrgConf> analysisOrgConfList = analysisOrgConfService.list(new LambdaQueryWrapper<AnalysisOrgConf>().eq(AnalysisOrgConf::getDataMonth, month)
                    .eq(AnalysisOrgConf::getOrgId, orgId).in(AnalysisOrgConf::getBusinessType, businessTypes).isNotNull(AnalysisOrgConf::getItemId).eq(AnalysisOrgConf::getIsConf, 1));
            if (!CollectionUtils.isEmpty(analysisOrgConfList)) {
                analysisOrgConfList.stream().collect(Collectors.groupingBy(AnalysisOrgConf::getItemId)).forEach((k, v) -> {
                    PatrolObj patrolObj = new PatrolObj();
                    patrolObj.setItemId(k);
                    if (itemMap.containsKey(k)) {
                        patrolObj.setItemName(itemMap.get(k));
                    }
                    list.add(patrolObj);
                });

            }
        }
        return list;
    }


    /**
     * Fills the pre-seeded day map for one item from patrol_item_org_day and returns that same
     * map. Records are grouped by business type, and the maintenance and patrol types are sent to
     * the daily or monthly evaluator by their sign. When the range has no records at all the map
     * is returned untouched, so even NOT_CONFIGURED columns stay blank. ifCurrent 1 loads live
     * records and effective configs; otherwise stored monthly results are read.
     */
    public Map<String, ItemDetail> getItemCalendar(Long orgId, Long itemId, Integer type, String startDate, String endDate, Integer patrolSign, Integer maintainSign, Map<String, ItemDetail> map, Integer ifCurrent, Integer maintainBusinessType, Integer patrolBusinessType) {
        // Separate sets decide which side a business type belongs to; businessTypes is their
        // union, used in the query.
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
        Query query = new Query();
        // dataTime is a "yyyy-MM-dd" string, so gte and lte form an inclusive date range.
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        query.addCriteria(Criteria.where("businessType").in(businessTypes));
        query.addCriteria(Criteria.where("orgId").is(orgId));
        query.addCriteria(Criteria.where("itemId").is(itemId));
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");

        if (!CollectionUtil.isEmpty(dataList)) {
            // Each group holds one business type's records for the whole range.
            Map<Integer, List<ItemPatrolOrgTotal>> dataMap = dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType));
            //月考核配置
            Map<Integer, List<AssessmentConf>> assessmentConfMap = new HashMap<>();
            //月自定义考核配置
            Map<Integer, List<ItemAssessmentConf>> itemAssessmentConfMap = new HashMap<>();
            //月考核统计结果
            Map<Integer, List<ItemPatrolOrgTotal>> monthDataMap = new HashMap<>();
            //实时数据
            Map<Integer, List<PatrolDailyRealTotal>> realMap = new HashMap<>();
            //实时统计
            Map<Integer, List<PatrolDailyRealTotal>> monthRealMap = new HashMap<>();

            if (ifCurrent == 1) {
                // Effective org configs that have a span, grouped by business type; the monthly
                // evaluator treats a type as configured for the current month only when both an
                // org config and an item config exist.
                List<AssessmentConf> list = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>().
                        eq(AssessmentConf::getOrgId, orgId).eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()).isNotNull(AssessmentConf::getSpan));

                LambdaQueryWrapper<ItemAssessmentConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
                lambdaQueryWrapper.eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()).
                        eq(ItemAssessmentConf::getItemId, itemId).eq(ItemAssessmentConf::getType, type);
                // Only item configs carrying the category's measure count: the daily maintain
                // count for rivers, the daily duration for parks.
                if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                    lambdaQueryWrapper.isNotNull(ItemAssessmentConf::getMaintainNum);
                } else {
                    lambdaQueryWrapper.isNotNull(ItemAssessmentConf::getDayDuration);
                }
                List<ItemAssessmentConf> itemList = itemAssessmentConfService.list(lambdaQueryWrapper);

                if (!CollectionUtils.isEmpty(list)) {
                    assessmentConfMap.putAll(list.stream().collect(Collectors.groupingBy(AssessmentConf::getBusinessType)));
                }

                if (!CollectionUtils.isEmpty(itemList)) {
                    itemAssessmentConfMap.putAll(itemList.stream().collect(Collectors.groupingBy(ItemAssessmentConf::getBusinessType)));
                }

                // Today's live records for this item; records without a span are excluded so each
                // remaining one can be split into the daily-span group (realMap) and the
                // monthly-span group (monthRealMap).
                List<PatrolDailyRealTotal> totalList = mongoTemplate.find(Query.query(Criteria.where("dataTime").is(df.format(LocalDate.now()))).addCriteria(Criteria.where("orgId")
                        .is(orgId)).addCriteria(Criteria.where("itemId").is(itemId)).addCriteria(Criteria.where("span").ne(null)), PatrolDailyRealTotal.class, "patrol_daily_real_total");
                if (!CollectionUtils.isEmpty(totalList)) {
                    realMap.putAll(totalList.stream().filter(e -> e.getSpan().equals(AssessmentConfSpanEnum.DAY.getType())).collect(Collectors.groupingBy(PatrolDailyRealTotal::getBusinessType)));
                    monthRealMap.putAll(totalList.stream().filter(e -> e.getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())).collect(Collectors.groupingBy(PatrolDailyRealTotal::getBusinessType)));
                }
            } else {
                //月考核统计结果
                List<ItemPatrolOrgTotal> totalList = mongoTemplate.find(Query.query(Criteria.where("dataTime").is(startDate.substring(0, startDate.lastIndexOf("-"))))
                        .addCriteria(Criteria.where("orgId").is(orgId))
                        .addCriteria(Criteria.where("itemId").is(itemId))
                        .addCriteria(Criteria.where("isCompliance").ne(null)), ItemPatrolOrgTotal.class, "patrol_item_org_month");
                if (!CollectionUtils.isEmpty(totalList)) {
                    monthDataMap.putAll(totalList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType)));
                }

            }
            // The first argument tells the evaluators which columns to write: 1 for maintenance, 2
            // for patrol.
            dataMap.forEach((k, v) -> {
                //养护
                if (maintainType.contains(k)) {
                    if (maintainSign.equals(AssessmentConfSpanEnum.DAY.getType())) {
                        getItemCalendarDayConf(1, type, v, map, k, realMap, ifCurrent, maintainSign, patrolSign);
                    }
                    if (maintainSign.equals(AssessmentConfSpanEnum.MONTH.getType())) {
                        getItemCalendarMonthConf(1, type, v, map, k, ifCurrent, assessmentConfMap, itemAssessmentConfMap, monthDataMap, monthRealMap, maintainSign, patrolSign);
                    }
                }
                //巡查
                if (patrolType.contains(k)) {
                    if (patrolSign.equals(AssessmentConfSpanEnum.DAY.getType())) {
                        getItemCalendarDayConf(2, type, v, map, k, realMap, ifCurrent, maintainSign, patrolSign);
                    }
                    if (patrolSign.equals(AssessmentConfSpanEnum.MONTH.getType())) {
                        getItemCalendarMonthConf(2, type, v, map, k, ifCurrent, assessmentConfMap, itemAssessmentConfMap, monthDataMap, monthRealMap, maintainSign, patrolSign);
                    }
                }
                //非考核
                if (maintainSign.equals(AssessmentConfSpanEnum.NOT_CONFIGURED.getType())) {
                    map.forEach((k2, v2) -> {
                        v2.setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                        v2.setMaintainSign(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                    });
                }

                if (patrolSign.equals(AssessmentConfSpanEnum.NOT_CONFIGURED.getType())) {
                    map.forEach((k2, v2) -> {
                        v2.setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                        v2.setPatrolSign(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                    });
                }
            });
        }
        return map;
    }

    /**
     * Judges a monthly-span type day by day as a running total: each day shows the sum from the
     * first record through that day against the whole month's target. Rivers compare cumulative
     * mileage with river length × required count × attainment rate; parks compare cumulative
     * duration, and for patrol also mileage, with the monthly targets. For the current month it
     * then writes a today row that adds the live figures to yesterday's running total. patrolType
     * 1 writes maintenance columns, any other value patrol columns.
     */
    private void getItemCalendarMonthConf(Integer patrolType, Integer type, List<ItemPatrolOrgTotal> dataList, Map<String, ItemDetail> map, Integer businessType, Integer ifCurrent, Map<Integer, List<AssessmentConf>> assessmentConfMap, Map<Integer, List<ItemAssessmentConf>> itemAssessmentConfMap, Map<Integer, List<ItemPatrolOrgTotal>> monthDataMap, Map<Integer, List<PatrolDailyRealTotal>> realMap, Integer maintainSign, Integer patrolSign) {
        // A new empty record has null getters, so without a live record the null checks below add
        // 0.
        PatrolDailyRealTotal patrolDailyRealTotal = new PatrolDailyRealTotal();

        // realMap here is the monthly-span live group that getItemCalendar passes in.
        if (ifCurrent == 1) {
            if (realMap != null && realMap.containsKey(businessType)) {
                patrolDailyRealTotal = realMap.get(businessType).get(0);
            }
        }
        if (!CollectionUtils.isEmpty(dataList)) {
            boolean[] ifConfFlag = {false};
            if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                //里程
                double[] shouldMileage = {0.0};
                //巡查次数
                int[] shouldPatrolNum = {0};
                //月达成率
                double[] shouldAttainmentRate = {0.0};
                // Only records carrying a river length can supply the mileage target; the first
                // such record's length is used.
                List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getRiverLength() != null).collect(Collectors.toList());
                if (ifCurrent == 1) {
                    // Current month: targets come from the item's effective config and apply only
                    // when the org config and the item config both exist for the type and a river
                    // length is known.
                    if (assessmentConfMap != null && assessmentConfMap.get(businessType) != null
                            && itemAssessmentConfMap != null && itemAssessmentConfMap.get(businessType) != null && !CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
                        //巡查次数
                        shouldPatrolNum[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthMaintainNum();
                        // Target mileage = river length × monthly count, rounded half-up to 2
                        // places, e.g. 2.5 × 8 = 20.00.
                        shouldMileage[0] = BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getRiverLength()).multiply(BigDecimal.valueOf(shouldPatrolNum[0])).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        ifConfFlag[0] = true;
                        // intValue drops any fraction of the configured rate, e.g. 85.5 becomes
                        // 85.
                        shouldAttainmentRate[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthAttainmentRate().intValue();
                    }

                } else {
                    // Past month: count and compliance rate come from the stored monthly result,
                    // and the mileage target is river length × that record's dailyNum.
                    if (monthDataMap != null && monthDataMap.get(businessType) != null && !CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
                        shouldPatrolNum[0] = monthDataMap.get(businessType).get(0).getPatrolNum();
                        shouldMileage[0] = BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getRiverLength()).multiply(BigDecimal.valueOf(monthDataMap.get(businessType).get(0).getDailyNum())).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        shouldAttainmentRate[0] = monthDataMap.get(businessType).get(0).getComplianceRate();
                        ifConfFlag[0] = true;
                    }
                }
                // Only records whose day was seeded in the map are written; each such day is
                // tagged with the business type on its side.
                dataList.forEach(i -> {
                    if (map.get(i.getDataTime()) != null) {
                        if (patrolType == 1) {
                            map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                        } else {
                            map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                        }
                        if (ifConfFlag[0]) {
                            // Running totals rescan the whole list for records dated before this
                            // one and then add this day's own value, e.g. daily mileages 3.0, 4.5
                            // and 5.2 give 3.0, 7.5 and 12.7.
                            Double factMileage = dataList.stream().filter(e -> (LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df))) && (e.getMileage() != null)).mapToDouble(ItemPatrolTotal::getMileage).sum();
                            Long sumDuration = dataList.stream().filter(e -> (e.getDuration() != null) && (LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)))).mapToLong(ItemPatrolTotal::getDuration).sum();
                            BigDecimal bg = new BigDecimal(factMileage + (i.getMileage() == null ? 0.0 : i.getMileage()));
                            if (patrolType == 1) {
                                map.get(i.getDataTime()).setMaintainAttainmentRate(shouldAttainmentRate[0]);
                                // A null duration for the day counts as 0.
                                map.get(i.getDataTime()).setMaintainDuration(sumDuration + (i.getDuration() == null ? 0L : i.getDuration()));
                                map.get(i.getDataTime()).setMaintainIfConf(1);
                                map.get(i.getDataTime()).setMaintainFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                                map.get(i.getDataTime()).setMaintainShouldMileage(shouldMileage[0]);
                                map.get(i.getDataTime()).setMaintainEnable(i.getIsEnable());
                                // Unfinished while target × rate / 100 exceeds the running
                                // mileage, e.g. target 20.0 at rate 80 needs 16.0, so a running
                                // 12.7 is UNFINISHED.
                                if ((shouldMileage[0] * shouldAttainmentRate[0] / 100.0) > factMileage + (i.getMileage() == null ? 0.0 : i.getMileage())) {
                                    map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                } else {
                                    map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                                }
                                map.get(i.getDataTime()).setMaintainSign(maintainSign);
                            } else {
                                map.get(i.getDataTime()).setPatrolIfConf(1);
                                map.get(i.getDataTime()).setPatrolAttainmentRate(shouldAttainmentRate[0]);
                                map.get(i.getDataTime()).setPatrolDuration(sumDuration + i.getDuration());
                                map.get(i.getDataTime()).setPatrolFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                                map.get(i.getDataTime()).setPatrolShouldMileage(shouldMileage[0]);
                                map.get(i.getDataTime()).setPatrolEnable(i.getIsEnable());
                                if ((shouldMileage[0] * shouldAttainmentRate[0] / 100.0) > factMileage + (i.getMileage() == null ? 0.0 : i.getMileage())) {
                                    map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                } else {
                                    map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                                }
                                map.get(i.getDataTime()).setPatrolSign(patrolSign);
                            }
                        } else {
                            // Without targets the day is only flagged as unconfigured, with its
                            // sign still shown.
                            if (patrolType == 1) {
                                map.get(i.getDataTime()).setMaintainIfConf(0);
                                map.get(i.getDataTime()).setMaintainSign(maintainSign);
                            } else {
                                map.get(i.getDataTime()).setPatrolIfConf(0);
                                map.get(i.getDataTime()).setPatrolSign(patrolSign);
                            }
                        }
                    }
                });
                // Today row: reuses an existing entry for today or creates one, then sets the date
                // explicitly.
                if (ifCurrent == 1) {
                    ItemDetail item = new ItemDetail();
                    if (map.containsKey(df.format(LocalDate.now()))) {
                        item = map.get(df.format(LocalDate.now()));
                    }
                    item.setDateTime(df.format(LocalDate.now()));
                    if (patrolType == 1) {
                        if (ifConfFlag[0]) {
                            item.setMaintainAttainmentRate(shouldAttainmentRate[0]);
                            //实际桶泥长度=实际桶泥长度(昨日统计)+实时数据的实际桶泥长度
                            Long factDuration = map.get(df.format(LocalDate.now().minusDays(1))).getMaintainDuration() == null ? 0 : map.get(df.format(LocalDate.now().minusDays(1))).getMaintainDuration();
                            item.setMaintainDuration(factDuration + (patrolDailyRealTotal.getDuration() == null ? 0L : patrolDailyRealTotal.getDuration()));
                            item.setMaintainIfConf(1);
                            Double factMileage = 0.0;
                            String key = df.format(LocalDate.now().minusDays(1));
                            if (map.containsKey(key) && map.get(key) != null) {
                                if (map.get(key).getMaintainFactMileage() != null) {
                                    factMileage = map.get(key).getMaintainFactMileage();
                                }
                            }
                            item.setMaintainFactMileage(DoubleUtils.fixNumber(factMileage + (patrolDailyRealTotal.getMileage() == null ? 0.0 : patrolDailyRealTotal.getMileage()), 2));
                            item.setMaintainShouldMileage(DoubleUtils.fixNumber(shouldMileage[0], 2));
                            item.setMaintainEnable(patrolDailyRealTotal.getIsEnable());
                            // Same threshold test as the stored days, now against the rounded
                            // running mileage.
                            if ((shouldMileage[0] * shouldAttainmentRate[0] / 100.0) > item.getMaintainFactMileage()) {
                                item.setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                            } else {
                                item.setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                            }
                        } else {
                            item.setMaintainIfConf(0);
                        }
                        item.setMaintainSign(maintainSign);
                    } else {
                        if (ifConfFlag[0]) {
                            item.setPatrolIfConf(1);
                            item.setPatrolAttainmentRate(shouldAttainmentRate[0]);
                            //实际桶泥长度=实际桶泥长度(昨日统计)+实时数据的实际桶泥长度
                            Long factDuration = 0L;
                            Double factMileage = 0.0;
                            if (map.containsKey(df.format(LocalDate.now().minusDays(1)))) {
                                factDuration = map.get(df.format(LocalDate.now().minusDays(1))).getPatrolDuration() == null ? 0 : map.get(df.format(LocalDate.now().minusDays(1))).getPatrolDuration();
                            }
                            item.setPatrolDuration(factDuration + (patrolDailyRealTotal.getDuration() == null ? 0L : patrolDailyRealTotal.getDuration()));

                            String key = df.format(LocalDate.now().minusDays(1));
                            if (map.containsKey(key) && map.get(key) != null) {
                                if (map.get(key).getPatrolFactMileage() != null) {
                                    factMileage = map.get(key).getPatrolFactMileage();
                                }
                            }
                            item.setPatrolFactMileage(DoubleUtils.fixNumber(factMileage + (patrolDailyRealTotal.getMileage() == null ? 0.0 : patrolDailyRealTotal.getMileage()), 2));
                            item.setPatrolShouldMileage(DoubleUtils.fixNumber(shouldMileage[0], 2));
                            item.setPatrolEnable(patrolDailyRealTotal.getIsEnable());
                            if ((shouldMileage[0] * shouldAttainmentRate[0] / 100.0) > item.getPatrolFactMileage()) {
                                item.setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                            } else {
                                item.setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                            }
                        } else {
                            item.setPatrolIfConf(0);
                        }
                        item.setPatrolSign(patrolSign);
                    }
                    // Stored under today's key, adding the today row when it was missing.
                    map.put(df.format(LocalDate.now()), item);
                }
            } else {
                // Park branch: targets are a duration for maintenance, or a duration and a mileage
                // for patrol; the arrays keep them writable inside the lambdas.
                Long[] shouldDuration = {0L};
                double[] shouldMileage = {0.0};
                if (patrolType == 1) {
                    if (ifCurrent == 1) {
                        if (assessmentConfMap != null && assessmentConfMap.get(businessType) != null
                                && itemAssessmentConfMap != null && itemAssessmentConfMap.get(businessType) != null) {
                            // Current month uses the configured monthly duration; a past month
                            // uses the stored record's dailyDuration as the target.
                            shouldDuration[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthDuration();
                            ifConfFlag[0] = true;
                        }
                    } else {
                        if (monthDataMap != null && monthDataMap.get(businessType) != null) {
                            shouldDuration[0] = monthDataMap.get(businessType).get(0).getDailyDuration();
                            ifConfFlag[0] = true;
                        }
                    }


                    dataList.forEach(i -> {
                        if (map.get(i.getDataTime()) != null) {
                            map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                            if (ifConfFlag[0]) {
                                Long factDuration = dataList.stream().filter(e -> (LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df))) && (e.getDuration() != null)).mapToLong(ItemPatrolTotal::getDuration).sum();
                                map.get(i.getDataTime()).setShouldDuration(shouldDuration[0]);
                                map.get(i.getDataTime()).setFactDuration(factDuration + (i.getDuration() == null ? 0L : i.getDuration()));
                                map.get(i.getDataTime()).setMaintainIfConf(1);
                                map.get(i.getDataTime()).setMaintainEnable(i.getIsEnable());
                                // Unfinished while the target exceeds the running duration, e.g.
                                // target 600 with a running 540 stays UNFINISHED.
                                if (shouldDuration[0] > (factDuration + (i.getDuration() == null ? 0L : i.getDuration()))) {
                                    map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                } else {
                                    map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                                }
                            } else {
                                map.get(i.getDataTime()).setMaintainIfConf(0);
                            }
                            map.get(i.getDataTime()).setMaintainSign(maintainSign);
                        }
                    });
                } else {


                    if (ifCurrent == 1) {
                        if (assessmentConfMap != null && assessmentConfMap.get(businessType) != null
                                && itemAssessmentConfMap != null && itemAssessmentConfMap.get(businessType) != null) {
                            shouldDuration[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthDuration();
                            shouldMileage[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthMileage();
                            ifConfFlag[0] = true;
                        }
                    } else {
                        if (monthDataMap != null && monthDataMap.get(businessType) != null) {
                            shouldDuration[0] = monthDataMap.get(businessType).get(0).getDailyDuration();
                            shouldMileage[0] = monthDataMap.get(businessType).get(0).getDailyMileage();
                            ifConfFlag[0] = true;
                        }
                    }
                    dataList.forEach(i -> {
                        // Days outside the seeded range are skipped.
                        if (map.get(i.getDataTime()) == null) {
                            return;
                        }
                        map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                        map.get(i.getDataTime()).setPatrolSign(patrolSign);
                        if (ifConfFlag[0]) {
                            Long factPatrolDuration = dataList.stream().filter(e -> (LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df))) && (e.getDuration() != null)).mapToLong(ItemPatrolTotal::getDuration).sum();
                            Double factPatrolMileage = dataList.stream().filter(e -> (LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df))) && (e.getMileage() != null)).mapToDouble(ItemPatrolTotal::getMileage).sum();
                            map.get(i.getDataTime()).setFactPatrolDuration(factPatrolDuration + (i.getDuration() == null ? 0L : i.getDuration()));
                            map.get(i.getDataTime()).setShouldPatrolDuration(shouldDuration[0]);
                            BigDecimal bg = new BigDecimal(factPatrolMileage + (i.getMileage() == null ? 0.0 : i.getMileage()));
                            map.get(i.getDataTime()).setPatrolFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                            // A BigDecimal built from a double keeps its exact binary value until
                            // the half-up rounding to 2 places.
                            BigDecimal sbg = new BigDecimal(shouldMileage[0]);
                            map.get(i.getDataTime()).setPatrolShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                            map.get(i.getDataTime()).setPatrolIfConf(1);
                            map.get(i.getDataTime()).setPatrolEnable(i.getIsEnable());
                            // Finished only when the running duration reaches its target and the
                            // running mileage is not below its target.
                            if ((shouldDuration[0] <= (factPatrolDuration + (i.getDuration() == null ? 0L : i.getDuration()))) && !(shouldMileage[0] > (factPatrolMileage + (i.getMileage() == null ? 0.0 : i.getMileage())))) {
                                map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                            } else {
                                map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                            }
                        } else {
                            map.get(i.getDataTime()).setPatrolIfConf(0);
                        }
                    });
                }
                if (ifCurrent == 1) {
                    ItemDetail item = new ItemDetail();
                    if (map.containsKey(df.format(LocalDate.now()))) {
                        item = map.get(df.format(LocalDate.now()));
                    }
                    item.setDateTime(df.format(LocalDate.now()));
                    // Today's targets are read again from the current configs; when yesterday has
                    // no entry the running base is 0.
                    if (patrolType == 1) {
                        if (assessmentConfMap != null && assessmentConfMap.get(businessType) != null
                                && itemAssessmentConfMap != null && itemAssessmentConfMap.get(businessType) != null) {
                            shouldDuration[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthDuration();
                            ifConfFlag[0] = true;
                        }
                        item.setMaintainBusinessType(businessType);
                        item.setMaintainSign(maintainSign);
                        if (ifConfFlag[0]) {
                            item.setShouldDuration(shouldDuration[0]);
                            Long factDuration = 0L;
                            if (map.containsKey(df.format(LocalDate.now().minusDays(1)))) {
                                factDuration = map.get(df.format(LocalDate.now().minusDays(1))).getFactDuration() == null ? 0L : map.get(df.format(LocalDate.now().minusDays(1))).getFactDuration();
                            }
                            item.setFactDuration(factDuration + (patrolDailyRealTotal.getDuration() == null ? 0L : patrolDailyRealTotal.getDuration()));
                            item.setMaintainIfConf(1);
                            item.setMaintainEnable(patrolDailyRealTotal.getIsEnable());
                            if (shouldDuration[0] > item.getFactDuration()) {
                                item.setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                            } else {
                                item.setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                            }
                        } else {
                            item.setMaintainIfConf(0);
                        }
                    } else {
                        if (assessmentConfMap != null && assessmentConfMap.get(businessType) != null
                                && itemAssessmentConfMap != null && itemAssessmentConfMap.get(businessType) != null) {
                            shouldDuration[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthDuration();
                            shouldMileage[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthMileage();
                            ifConfFlag[0] = true;
                        }
                        item.setPatrolBusinessType(businessType);
                        item.setPatrolSign(patrolSign);
                        if (ifConfFlag[0]) {
                            Long factDuration = 0L;
                            Double factPatrolMileage = 0.0;
                            if (map.containsKey(df.format(LocalDate.now().minusDays(1)))) {
                                factDuration = map.get(df.format(LocalDate.now().minusDays(1))).getFactPatrolDuration() == null ? 0L : map.get(df.format(LocalDate.now().minusDays(1))).getFactPatrolDuration();
                                factPatrolMileage = map.get(df.format(LocalDate.now().minusDays(1))).getPatrolFactMileage() == null ? 0.0 : map.get(df.format(LocalDate.now().minusDays(1))).getPatrolFactMileage();
                            }
                            item.setFactPatrolDuration(factDuration + (patrolDailyRealTotal.getDuration() == null ? 0L : patrolDailyRealTotal.getDuration()));
                            item.setShouldPatrolDuration(shouldDuration[0]);
                            item.setPatrolFactMileage(DoubleUtils.fixNumber(factPatrolMileage + (patrolDailyRealTotal.getMileage() == null ? 0.0 : patrolDailyRealTotal.getMileage()), 2));
                            item.setPatrolShouldMileage(DoubleUtils.fixNumber(shouldMileage[0], 2));
                            item.setPatrolIfConf(1);
                            item.setPatrolEnable(patrolDailyRealTotal.getIsEnable());
                            if ((shouldDuration[0] <= item.getFactPatrolDuration()) && !(shouldMileage[0] > item.getPatrolFactMileage())) {
                                item.setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                            } else {
                                item.setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                            }
                        } else {
                            item.setPatrolIfConf(0);
                        }

                    }
                    map.put(df.format(LocalDate.now()), item);
                }
            }
        }
    }

    /**
     * Judges a daily-span type day by day: each day's own mileage or duration is compared with
     * that day's stored target, with no running totals. A day gets targets when its first record
     * carries the needed target fields and a compliance result. For the current month a today row
     * is filled from today's daily-span live record: river cleaning or river patrol for rivers,
     * park cleaning or park patrol/ensure for parks. patrolType 1 writes maintenance columns, any
     * other value patrol columns.
     */
    private void getItemCalendarDayConf(Integer patrolType, Integer type, List<ItemPatrolOrgTotal> dataList, Map<String, ItemDetail> map, Integer businessType, Map<Integer, List<PatrolDailyRealTotal>> realMap, Integer ifCurrent, Integer maintainSign, Integer patrolSign) {
        if (!CollectionUtils.isEmpty(dataList)) {
            boolean[] ifConfFlag = {false};
            // Records grouped by day; each day's first record supplies the target fields.
            Map<String, List<ItemPatrolOrgTotal>> dataMap = dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getDataTime));

            PatrolDailyRealTotal patrolDailyRealTotal = new PatrolDailyRealTotal();
            if (ifCurrent == 1) {
                if (realMap != null && realMap.containsKey(businessType)) {
                    patrolDailyRealTotal = realMap.get(businessType).get(0);
                }
            }
            if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                double[] shouldMileage = {0.0};

                dataList.forEach(i -> {
                    // A missing compliance rate is set to 0 on the record itself, so such a day
                    // needs 0 mileage and is FINISHED once targets exist.
                    if (i.getComplianceRate() == null) {
                        i.setComplianceRate(0.0);
                    }
                    if (map.get(i.getDataTime()) != null) {
                        if (!CollectionUtils.isEmpty(dataMap.get(i.getDataTime())) &&
                                (dataMap.get(i.getDataTime()).get(0).getRiverLength() != null && dataMap.get(i.getDataTime()).get(0).getDailyNum() != null && dataMap.get(i.getDataTime()).get(0).getIsCompliance() != null)) {
                            // Daily target = river length × daily count, e.g. 3.0 × 2 = 6.0.
                            shouldMileage[0] = BigDecimal.valueOf(dataMap.get(i.getDataTime()).get(0).getRiverLength()).multiply(BigDecimal.valueOf(dataMap.get(i.getDataTime()).get(0).getDailyNum())).doubleValue();
                            ifConfFlag[0] = true;
                        }
                        if (patrolType == 1) {
                            map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                        } else {
                            map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                        }
                        if (ifConfFlag[0]) {
                            // A null mileage for the day counts as 0.
                            double dayMileage = i.getMileage() == null ? 0.0 : i.getMileage();
                            BigDecimal bg = new BigDecimal(dayMileage);
                            BigDecimal sbg = new BigDecimal(shouldMileage[0]);
                            if (patrolType == 1) {
                                map.get(i.getDataTime()).setMaintainIfConf(1);
                                map.get(i.getDataTime()).setMaintainAttainmentRate(i.getComplianceRate());
                                map.get(i.getDataTime()).setMaintainDuration(i.getDuration());
                                map.get(i.getDataTime()).setMaintainFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                                map.get(i.getDataTime()).setMaintainShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                                map.get(i.getDataTime()).setMaintainEnable(i.getIsEnable());
                                // Section mileages are shown rounded to 2 places, or "-" when
                                // absent.
                                map.get(i.getDataTime()).setMaintainFirstSectionMileage(i.getFirstSectionMileage() == null ? "-" : String.valueOf(DoubleUtils.fixNumber(i.getFirstSectionMileage(), 2)));
                                map.get(i.getDataTime()).setMaintainSecondSectionMileage(i.getSecondSectionMileage() == null ? "-" : String.valueOf(DoubleUtils.fixNumber(i.getSecondSectionMileage(), 2)));
                                // Unfinished when the day's mileage is below target × rate / 100,
                                // e.g. 6.0 at rate 90 needs 5.4, so 5.0 is UNFINISHED.
                                if (dayMileage < (shouldMileage[0] * i.getComplianceRate() / 100.0)) {
                                    map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                } else {
                                    map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                                }
                                map.get(i.getDataTime()).setMaintainSign(maintainSign);
                            } else {
                                map.get(i.getDataTime()).setPatrolIfConf(1);
                                map.get(i.getDataTime()).setPatrolAttainmentRate(i.getComplianceRate());
                                map.get(i.getDataTime()).setPatrolDuration(i.getDuration());
                                map.get(i.getDataTime()).setPatrolFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                                map.get(i.getDataTime()).setPatrolShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                                map.get(i.getDataTime()).setPatrolEnable(i.getIsEnable());
                                map.get(i.getDataTime()).setPatrolFirstSectionMileage(i.getFirstSectionMileage() == null ? "-" : String.valueOf(DoubleUtils.fixNumber(i.getFirstSectionMileage(), 2)));
                                map.get(i.getDataTime()).setPatrolSecondSectionMileage(i.getSecondSectionMileage() == null ? "-" : String.valueOf(DoubleUtils.fixNumber(i.getSecondSectionMileage(), 2)));
                                if (dayMileage < (shouldMileage[0] * i.getComplianceRate() / 100.0)) {
                                    map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                } else {
                                    map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                                }
                                map.get(i.getDataTime()).setPatrolSign(patrolSign);
                            }
                        } else {
                            if (patrolType == 1) {
                                map.get(i.getDataTime()).setMaintainIfConf(0);
                                map.get(i.getDataTime()).setMaintainSign(maintainSign);
                            } else {

                                map.get(i.getDataTime()).setPatrolIfConf(0);
                                map.get(i.getDataTime()).setPatrolSign(patrolSign);
                            }
                        }
                    }
                });
                // Today row for the current month, built from today's daily-span live record.
                if (ifCurrent == 1) {
                    ItemDetail item = new ItemDetail();
                    if (map.containsKey(df.format(LocalDate.now()))) {
                        item = map.get(df.format(LocalDate.now()));
                    }
                    item.setDateTime(df.format(LocalDate.now()));

                    // An empty record has a null business type, so without a live record only the
                    // date is written.
                    if (patrolDailyRealTotal.getBusinessType() != null) {
                        // The finish rate defaults to "0"; targets and the live rate are filled
                        // only when the live record is both configured and enabled.
                        if (patrolDailyRealTotal != null && patrolDailyRealTotal.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType())) {
                            item.setMaintainFinishRate("0");
                            item.setMaintainSign(maintainSign);
                            if (patrolDailyRealTotal.getItemId() != null) {
                                item.setMaintainIfConf(patrolDailyRealTotal.getIsConf());
                                item.setMaintainEnable(patrolDailyRealTotal.getIsEnable());
                                if (patrolDailyRealTotal.getIsConf() == 1 && patrolDailyRealTotal.getIsEnable() == 1) {
                                    item.setMaintainShouldMileage(patrolDailyRealTotal.getDailyMileage() == null ? null : DoubleUtils.fixNumber(patrolDailyRealTotal.getDailyMileage(), 2));
                                    item.setMaintainAttainmentRate(patrolDailyRealTotal.getAttainmentRate().doubleValue());
                                    item.setMaintainFinishRate(String.valueOf(patrolDailyRealTotal.getMileageRate()));
                                }
                            }
                        }

                        if (patrolDailyRealTotal != null && patrolDailyRealTotal.getBusinessType().equals(PatrolBusinessType.RIVER_PATROL.getType())) {
                            item.setPatrolMileageFinishRate("0");
                            item.setPatrolSign(patrolSign);
                            if (patrolDailyRealTotal.getItemId() != null) {
                                item.setPatrolIfConf(patrolDailyRealTotal.getIsConf());
                                item.setPatrolEnable(patrolDailyRealTotal.getIsEnable());
                                if (patrolDailyRealTotal.getIsConf() == 1 && patrolDailyRealTotal.getIsEnable() == 1) {
                                    item.setPatrolShouldMileage(patrolDailyRealTotal.getDailyMileage() == null ? null : DoubleUtils.fixNumber(patrolDailyRealTotal.getDailyMileage(), 2));
                                    item.setPatrolAttainmentRate(patrolDailyRealTotal.getAttainmentRate().doubleValue());
                                    item.setPatrolMileageFinishRate(String.valueOf(patrolDailyRealTotal.getMileageRate()));
                                }
                            }
                        }
                    }
                    // Stored under today's key even when only the date was set.
                    map.put(df.format(LocalDate.now()), item);
                }
            } else {
                Long[] shouldDuration = {0L};
                double[] shouldMileage = {0.0};
                if (patrolType == 1) {


                    dataList.forEach(i -> {
                        if (map.get(i.getDataTime()) != null) {
                            if (!CollectionUtils.isEmpty(dataMap.get(i.getDataTime())) &&
                                    (dataMap.get(i.getDataTime()).get(0).getDailyDuration() != null && dataMap.get(i.getDataTime()).get(0).getIsCompliance() != null)) {
                                // Park maintenance target is the day's stored dailyDuration; a day
                                // below it is UNFINISHED.
                                shouldDuration[0] = dataMap.get(i.getDataTime()).get(0).getDailyDuration();
                                ifConfFlag[0] = true;
                            }

                            map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                            if (ifConfFlag[0]) {
                                map.get(i.getDataTime()).setFactDuration(i.getDuration());
                                map.get(i.getDataTime()).setShouldDuration(shouldDuration[0]);
                                map.get(i.getDataTime()).setMaintainIfConf(1);
                                map.get(i.getDataTime()).setMaintainEnable(i.getIsEnable());
                                map.get(i.getDataTime()).setMaintainFirstSectionDuration(i.getFirstSectionDuration() == null ? "-" : String.valueOf(i.getFirstSectionDuration()));
                                map.get(i.getDataTime()).setMaintainSecondSectionDuration(i.getSecondSectionDuration() == null ? "-" : String.valueOf(i.getSecondSectionDuration()));
                                if (i.getDuration() < shouldDuration[0]) {
                                    map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                } else {
                                    map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                                }
                            } else {
                                map.get(i.getDataTime()).setMaintainIfConf(0);
                            }
                            map.get(i.getDataTime()).setMaintainSign(maintainSign);
                        }
                    });
                } else {

                    dataList.forEach(i -> {
                        if (map.get(i.getDataTime()) != null) {
                            // Park patrol needs both a duration and a mileage target on the day
                            // record.
                            if (!CollectionUtils.isEmpty(dataMap.get(i.getDataTime())) &&
                                    (dataMap.get(i.getDataTime()).get(0).getDailyDuration() != null && dataMap.get(i.getDataTime()).get(0).getDailyMileage() != null && dataMap.get(i.getDataTime()).get(0).getIsCompliance() != null)) {
                                shouldDuration[0] = dataMap.get(i.getDataTime()).get(0).getDailyDuration();
                                shouldMileage[0] = dataMap.get(i.getDataTime()).get(0).getDailyMileage();
                                ifConfFlag[0] = true;
                            }
                            map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                            if (ifConfFlag[0]) {
                                map.get(i.getDataTime()).setFactPatrolDuration(i.getDuration());
                                map.get(i.getDataTime()).setShouldPatrolDuration(shouldDuration[0]);
                                BigDecimal bg = new BigDecimal(i.getMileage());
                                map.get(i.getDataTime()).setPatrolFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                                BigDecimal sbg = new BigDecimal(shouldMileage[0]);
                                map.get(i.getDataTime()).setPatrolShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                                map.get(i.getDataTime()).setPatrolIfConf(1);
                                map.get(i.getDataTime()).setPatrolEnable(i.getIsEnable());
                                map.get(i.getDataTime()).setPatrolFirstSectionDuration(i.getFirstSectionDuration() == null ? "-" : String.valueOf(i.getFirstSectionDuration()));
                                map.get(i.getDataTime()).setPatrolSecondSectionDuration(i.getSecondSectionDuration() == null ? "-" : String.valueOf(i.getSecondSectionDuration()));
                                map.get(i.getDataTime()).setPatrolFirstSectionMileage(i.getFirstSectionMileage() == null ? "-" : String.valueOf(DoubleUtils.fixNumber(i.getFirstSectionMileage(), 2)));
                                map.get(i.getDataTime()).setPatrolSecondSectionMileage(i.getSecondSectionMileage() == null ? "-" : String.valueOf(DoubleUtils.fixNumber(i.getSecondSectionMileage(), 2)));
                                // Finished only when both the day's duration and its mileage reach
                                // their targets.
                                if ((i.getDuration() >= shouldDuration[0]) && !(i.getMileage() < shouldMileage[0])) {
                                    map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                                } else {
                                    map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                                }
                            } else {
                                map.get(i.getDataTime()).setPatrolIfConf(0);
                            }
                            map.get(i.getDataTime()).setPatrolSign(patrolSign);

                        }
                    });
                }


                if (ifCurrent == 1) {
                    ItemDetail item = new ItemDetail();
                    // The date is set on a new entry, not on an existing entry that replaces it.
                    item.setDateTime(df.format(LocalDate.now()));
                    if (map.containsKey(df.format(LocalDate.now()))) {
                        item = map.get(df.format(LocalDate.now()));
                    }
                    if (patrolDailyRealTotal.getBusinessType() != null) {
                        if (patrolDailyRealTotal.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())) {
                            item.setMaintainFinishRate("0");
                            item.setMaintainSign(maintainSign);
                            if (patrolDailyRealTotal.getItemId() != null) {
                                item.setMaintainIfConf(patrolDailyRealTotal.getIsConf());
                                item.setMaintainEnable(patrolDailyRealTotal.getIsEnable());
                                if (patrolDailyRealTotal.getIsConf() == 1 && patrolDailyRealTotal.getIsEnable() == 1) {
                                    item.setShouldDuration(patrolDailyRealTotal.getDailyDuration());
                                    item.setMaintainFinishRate(String.valueOf(patrolDailyRealTotal.getDurationRate()));
                                }
                            }
                        }

                        // Park patrol and park ensure live records both fill the patrol columns.
                        if (patrolDailyRealTotal.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) || patrolDailyRealTotal.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType())) {
                            item.setPatrolMileageFinishRate("0");
                            item.setPatrolSign(patrolSign);
                            if (patrolDailyRealTotal.getItemId() != null) {
                                item.setPatrolIfConf(patrolDailyRealTotal.getIsConf());
                                item.setPatrolEnable(patrolDailyRealTotal.getIsEnable());
                                if (patrolDailyRealTotal.getIsConf() == 1 && patrolDailyRealTotal.getIsEnable() == 1) {
                                    item.setShouldPatrolDuration(patrolDailyRealTotal.getDailyDuration());
                                    item.setPatrolShouldMileage(patrolDailyRealTotal.getDailyMileage() == null ? null : DoubleUtils.fixNumber(patrolDailyRealTotal.getDailyMileage(), 2));
                                    item.setPatrolMileageFinishRate(String.valueOf(patrolDailyRealTotal.getMileageRate()));
                                    item.setPatrolDurationFinishRate(String.valueOf(patrolDailyRealTotal.getDurationRate()));
                                }
                            }

                        }
                    }


                    map.put(df.format(LocalDate.now()), item);
                }

            }
        }
    }

    /**
     * 判断配置是按日还是月
     *
     * @return
     */
    private Map<String, Integer> judgeConf(@NotNull Integer businessType, @NotNull String month, @NotNull Long orgId,
                                           AnalysisOrgConf analysisOrgConf, boolean ifCurrent, Map<String, List<AssessmentConf>> assessmentMap) {
        // Sign falls back to 3 and the monthly target to 0 when no config row is passed. A row's
        // span becomes the sign; for a monthly span the target is the maintainNum of the first
        // effective assessment config under "businessType_orgId" (current month) or the dailyNum
        // of the stored monthly result (past months).
        int[] sign = {3};
        int[] monthNum = {0};
        Map<String, Integer> m = new HashMap<>();
        if (analysisOrgConf != null) {
            sign[0] = analysisOrgConf.getSpan();
            if (analysisOrgConf.getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())) {
                if (ifCurrent) {
                    //查询统计业务类型已启用考核拆分配置
                    if (!assessmentMap.isEmpty() && assessmentMap.containsKey(businessType + "_" + orgId)) {
                        monthNum[0] = assessmentMap.get(businessType + "_" + orgId).get(0).getMaintainNum();
                    }
                } else {
                    //月考核数据
                    List<ItemPatrolOrgTotal> totalList = mongoTemplate.find(Query.query(Criteria.where("dataTime").is(month))
                            .addCriteria(Criteria.where("orgId").is(orgId))
                            .addCriteria(Criteria.where("businessType").is(businessType))
                            .addCriteria(Criteria.where("dailyNum").ne(null)), ItemPatrolOrgTotal.class, "patrol_item_org_month");
                    if (!CollectionUtils.isEmpty(totalList)) {
                        monthNum[0] = totalList.get(0).getDailyNum();
                    }
                }
            }
        }
        // Both keys are always present in the returned map.
        m.put("sign", sign[0]);
        m.put("monthNum", monthNum[0]);
        return m;
    }

    /**
     * 获取配置
     *
     * @param month
     * @param businessType
     * @param stationId
     * @param ifCurrent
     * @return
     */
    private Map<String, Integer> getConf(String month, Integer businessType, Long stationId, Boolean ifCurrent, Long orgId) {
        // Reads the month's config rows for the type, and for the station when given, keeps this
        // org's rows newest first and passes the newest to judgeConf. Throws NOT_CONF_DATA when
        // the month has no rows at all or none for this org. For the current month it also loads
        // the effective assessment configs for the type and org, keyed the way judgeConf reads
        // them.
        List<AnalysisOrgConf> data = new ArrayList<>();
        //查询统计业务类型已启用考核拆分配置
        Map<String, List<AssessmentConf>> assessmentMap = new HashMap<>();
        LambdaQueryWrapper<AnalysisOrgConf> lambdaQueryWrapper = Wrappers.lambdaQuery();
        lambdaQueryWrapper.eq(AnalysisOrgConf::getBusinessType, businessType).eq(AnalysisOrgConf::getDataMonth, month);
        if (stationId != null) {
            lambdaQueryWrapper.eq(AnalysisOrgConf::getItemId, stationId);
        }
        List<AnalysisOrgConf> orgConfList = analysisOrgConfService.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(orgConfList)) {
            // 按最新时间倒序
            data.addAll(orgConfList.stream().filter(e -> e.getOrgId().equals(orgId))
                    .sorted(Comparator.comparing(AnalysisOrgConf::getUpdateTime).reversed()).collect(Collectors.toList()));
            if (CollectionUtils.isEmpty(data)) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_CONF_DATA);
            } else {
                if (ifCurrent) {
                    List<AssessmentConf> confs = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                            .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                            .eq(AssessmentConf::getBusinessType, businessType).eq(AssessmentConf::getOrgId, orgId));
                    if (!CollectionUtils.isEmpty(confs)) {
                        assessmentMap.putAll(confs.stream()
                                .collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getOrgId())));
                    }
                }
                return judgeConf(businessType, month, orgId, data.get(0), ifCurrent, assessmentMap);
            }
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_CONF_DATA);
        }
    }


    /**
     * 按天数统计
     *
     * @param startDate
     * @param endDate
     * @param orgId
     * @param businessType
     * @param sign
     * @param monthNum
     * @param entityNameMap
     * @return
     */
    private TotalAnalysisNumDTO confByDay(String startDate, String endDate, Long orgId, Integer businessType, Integer
            sign, Integer monthNum, Map<Long, String> entityNameMap) {
        // Counts, for one type, org and date range, how many stations missed their target. Sign 1:
        // a station misses when any enabled day record with both counts has fewer patrols than
        // required. Other signs: a station misses when its enabled patrol counts sum to less than
        // monthNum. isEnable null counts as enabled. With no records only sign and monthNum are
        // returned.
        TotalAnalysisNumDTO dto = new TotalAnalysisNumDTO();
        dto.setSign(sign);
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate))
                .addCriteria(Criteria.where("businessType").is(businessType))
                .addCriteria(Criteria.where("orgId").is(orgId)), ItemPatrolOrgTotal.class, "patrol_item_org_day");
        dto.setMonthNum(monthNum);
        if (!CollectionUtil.isEmpty(dataList)) {
            //按时间倒序
            dataList.sort(Comparator.comparing(ItemPatrolTotal::getDataTime).reversed());
            dataList = dataList.stream().filter(e -> e.getOrgId().equals(orgId)).collect(Collectors.toList());

            Set<Long> unPatrolNumSet = new HashSet<>();
            List<String> unPatrolNumNameList = new ArrayList<>();
            dto.setBusinessType(businessType);
            // The total is the number of distinct stations with any record in range, enabled or
            // not.
            dto.setTotalNum(dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).size());
            dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).forEach((k, v) -> {
                long i;
                //按天
                if (sign == 1) {
                    //及时完成数等于应巡查次数;
                    if (v.stream().filter(e -> e.getPatrolNum() != null && e.getDailyNum() != null && (e.getIsEnable() == null || e.getIsEnable() == 1)).count() == 0) {
                        i = 0L;
                    } else {
                        i = v.stream().filter(e -> e.getPatrolNum() != null && e.getDailyNum() != null && (e.getIsEnable() == null || e.getIsEnable() == 1)).filter(e -> (e.getPatrolNum() < e.getDailyNum())).count();
                    }

                } else {
                    //该站点下无数据
                    if (v.stream().filter(e -> e.getPatrolNum() != null && (e.getIsEnable() == null || e.getIsEnable() == 1)).count() == 0) {
                        i = 0L;
                    } else {
                        //总完成数量小于应巡查总数
                        i = ((v.stream().filter(e -> e.getPatrolNum() != null && (e.getIsEnable() == null || e.getIsEnable() == 1)).mapToInt(e -> e.getPatrolNum()).sum()) < monthNum) ? 1 : 0;
                    }

                }
                if (i > 0) {
                    unPatrolNumSet.add(k);
                    // A station without a known name is still counted but not named.
                    if (entityNameMap != null && entityNameMap.get(k) != null) {
                        unPatrolNumNameList.add(entityNameMap.get(k));
                    }
                }
            });
            // Station ids and names are set only when some station missed; unPatrolNum is always
            // set.
            if (!CollectionUtils.isEmpty(unPatrolNumSet)) {
                dto.setStationIds(new ArrayList<>(unPatrolNumSet));
                dto.setStationNames(unPatrolNumNameList);
            }
            dto.setUnPatrolNum(unPatrolNumSet.size());
        }
        return dto;
    }


    /**
     * 某月下站点的完成详情
     *
     * @param startDate
     * @param endDate
     * @param orgIds
     * @param businessType
     * @param sign
     */
    private List<TotalStationAnalysisDTO> stationCompletedDetail(String startDate, String endDate, Long orgIds,
                                                                 Integer businessType, Integer sign, Integer monthNum, Map<Long, String> entityNameMap, Long siteId, Integer status) {

        // Builds a compliance row per station from the day records of one type, org and range,
        // optionally for one station and one status. A daily span counts unfinished days; a
        // monthly span sums enabled patrols against monthNum and lists clock-in start times. Pump
        // gate rows take name, category and order from the pump gate service and are sorted by
        // category then order. Returns an empty list when no records exist.
        List<TotalStationAnalysisDTO> list = new ArrayList<>();
        List<TotalStationAnalysisDTO> resultList = new ArrayList<>();
        Map<Long, List<PumpGateSel>> pumpGateMap = new HashMap<>();

        // Pump gate stations are named and ordered from the pump gate service instead of entity
        // names.
        boolean[] ifPumpGate = {false};
        //泵站业务
        if (businessType.equals(PatrolBusinessType.PUMP_GATE.getType())) {
            ifPumpGate[0] = true;
            Result<List<PumpGateSel>> re = pumpGateStationFeignApi.getAllPumpGate();
            if (!CollectionUtils.isEmpty(re.getRet())) {
                pumpGateMap.putAll(re.getRet().stream().collect(Collectors.groupingBy(PumpGateSel::getId)));
            }
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        query.addCriteria(Criteria.where("businessType").is(businessType));
        query.addCriteria(Criteria.where("orgId").is(orgIds));
        if (siteId != null) {
            query.addCriteria(Criteria.where("itemId").is(siteId));
        }

        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");

        if (!CollectionUtil.isEmpty(dataList)) {
            //按时间倒序
            dataList.sort(Comparator.comparing(ItemPatrolTotal::getDataTime).reversed());
            LocalDateTime startTime = LocalDateTime.parse(startDate + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            LocalDateTime endTime = LocalDateTime.parse(endDate + " 23:59:59", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            //获取当月的打卡记录
            LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().isNotNull(Patrol::getEndTime).ge(Patrol::getEndTime, startTime)
                    .le(Patrol::getEndTime, endTime).eq(Patrol::getBusinessType, businessType).eq(Patrol::getIsDuty, 1);
            lambdaQueryWrapper.eq(Patrol::getOrgId, orgIds);
            Map<Long, List<String>> timeMap = new HashMap<>();
            List<Patrol> patrolList = patrolService.list(lambdaQueryWrapper);
            if (!CollectionUtils.isEmpty(patrolList)) {
                patrolList.stream().collect(Collectors.groupingBy(Patrol::getItemId)).forEach((k, v) -> timeMap.put(k, v.stream().map(e -> df2.format(e.getStartTime())).collect(Collectors.toList())));
            }
            dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).forEach((k, v) -> {
                TotalStationAnalysisDTO dto = new TotalStationAnalysisDTO();
                dto.setStationId(k);
                dto.setSign(sign);
                if (ifPumpGate[0]) {
                    if (pumpGateMap.get(k) != null) {
                        dto.setStationName(pumpGateMap.get(k).get(0).getName());
                        dto.setType(pumpGateMap.get(k).get(0).getType());
                        dto.setOrderField(pumpGateMap.get(k).get(0).getOrderField());
                    }
                } else {
                    if (entityNameMap != null && entityNameMap.get(k) != null) {
                        dto.setStationName(entityNameMap.get(k));
                    }
                }
                long i;
                //按天
                if (sign.equals(AssessmentConfSpanEnum.DAY.getType())) {
                    dto.setIsNeedClockIn(1);
                    // When every record is a disabled day with a daily count, the station needs no
                    // clock-in; it is still given i = 1, so it is reported as not compliant.
                    long unEnabledNum = v.stream().filter(e -> e.getIsEnable() != null && e.getDailyNum() != null && e.getIsEnable() == 0).count();
                    if (unEnabledNum == v.size()) {
                        dto.setIsNeedClockIn(0);
                        i = 1L;
                    } else {
                        // Unfinished days are enabled days with both counts where patrols fell
                        // short, e.g. a daily count of 2 with 1 patrol.
                        i = (v.stream().filter(e -> e.getPatrolNum() != null && e.getDailyNum() != null && (e.getIsEnable() == null || e.getIsEnable() == 1)).filter(e -> (e.getPatrolNum() < e.getDailyNum())).count());
                        dto.setUnfinishedDay((int) i);
                    }

                } else {
                    // Monthly span: the target is monthNum for the whole month.
                    dto.setShouldNum(monthNum);
                    dto.setIsNeedClockIn(1);
                    if (timeMap.get(k) != null) {
                        dto.setOnClockTimes(StringUtils.join(timeMap.get(k), ","));
                    }
                    dto.setPatrolNum(v.stream().filter(e -> e.getPatrolNum() != null && (e.getIsEnable() == null || e.getIsEnable() == 1)).mapToInt(e -> e.getPatrolNum()).sum());
                    // Compliant when the enabled patrol total reaches monthNum, e.g. 5 against 4.
                    i = dto.getPatrolNum() < monthNum ? 1L : 0L;
                    // Disabled days are counted; when every day is disabled the station needs no
                    // clock-in, though compliance still follows the patrol total.
                    dto.setUnNeedClockInDays((int) v.stream().filter(e -> e.getIsEnable() != null && e.getIsEnable() == 0).count());
                    if (dto.getUnNeedClockInDays() == v.size()) {
                        dto.setIsNeedClockIn(0);
                    }
                }

                if (i > 0) {
                    //未达标
                    dto.setIsCompliance(0);
                } else {
                    dto.setIsCompliance(1);
                }
                list.add(dto);
            });
            // status filters on isCompliance: 1 keeps compliant stations, 0 the others.
            if (status != null) {
                resultList = list.stream().filter(e -> e.getIsCompliance().intValue() == status.intValue()).collect(Collectors.toList());
            } else {
                resultList.addAll(list);
            }
            if (ifPumpGate[0]) {
                resultList.sort(Comparator.comparing(TotalStationAnalysisDTO::getType).
                        thenComparing(TotalStationAnalysisDTO::getOrderField));

                return resultList;
            }
            return resultList;
        }
        return resultList;
    }

    /**
     * 某月的完成情况详情
     *
     * @param startDate
     * @param endDate
     * @param orgIds
     * @param businessType
     */
    private List<TotalStationDetailAnalysisDTO> monthCompletedDetail(String startDate, String endDate, Long
            orgIds, Integer businessType, Long stationId) {
        // Builds one calendar entry per day of the range for a station. isCompliance is 1 when the
        // target was met, 0 when missed, 2 when the record lacks a count and 3 when the day has no
        // record; for sewage hoisting shafts a missing patrol count also gives 3 and a present one
        // is shown. Disabled days get isNeedClockIn 0 and no compliance value. Pipe networks are
        // handed to pipeNetworkCalender, which details each shaft.
        List<TotalStationDetailAnalysisDTO> list = new ArrayList<>();
        // Each day string returned for the range becomes one entry, with or without data.
        List<String> allList = DateUtils.getBetweenDays(startDate, endDate);
        Query query = new Query();

        //排水管网
        Map<Long, String> nameMap = new HashMap<>();
        // A pipe network's calendar is built from its shafts' records: the shaft ids become the
        // item filter and their names are kept for display; a network without shafts returns an
        // empty list.
        if (businessType.equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
            //排水井
            List<Long> pipeNetworkIds = new ArrayList<>();
            pipeNetworkIds.add(stationId);
            Result<List<SewageShaftDetail>> rc = sewageShaftFeignApi.getByPipeNetworkId(pipeNetworkIds);
            if (CollectionUtils.isEmpty(rc.getRet())) {
                return list;
            }
            query.addCriteria(Criteria.where("itemId").in(rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toList())));
            nameMap.putAll(rc.getRet().stream().collect(Collectors.toMap(SewageShaftDetail::getId, SewageShaftDetail::getSewageShaftName)));
        } else {
            query.addCriteria(Criteria.where("itemId").is(stationId));
        }
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        query.addCriteria(Criteria.where("businessType").is(businessType));
        query.addCriteria(Criteria.where("orgId").is(orgIds));

        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        Map<String, List<ItemPatrolOrgTotal>> dataMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(dataList)) {
            //按时间倒序
            dataList.sort(Comparator.comparing(ItemPatrolTotal::getDataTime).reversed());
            // Keeps only this org's records before grouping by day.
            dataList = dataList.stream().filter(e -> e.getOrgId().equals(orgIds)).collect(Collectors.toList());
            dataMap.putAll(dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getDataTime)));
        }
        //排水井
        if (businessType.equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
            list.addAll(pipeNetworkCalender(allList, dataMap, nameMap));
            return list;
        }
        //除污水管网外的其他业务
        allList.forEach(day -> {
            TotalStationDetailAnalysisDTO dto = new TotalStationDetailAnalysisDTO();
            dto.setDateTime(day);
            if (dataMap.get(day) != null) {
                // Only the first record of each day is judged.
                if (dataMap.get(day).get(0).getIsEnable() != null && dataMap.get(day).get(0).getIsEnable() == 0) {
                    dto.setIsNeedClockIn(0);
                } else {
                    dto.setIsNeedClockIn(1);
                    if (((dataMap.get(day).get(0).getDailyNum() != null && dataMap.get(day).get(0).getPatrolNum() != null)) && (dataMap.get(day).get(0).getDailyNum() <= dataMap.get(day).get(0).getPatrolNum())) {
                        dto.setIsCompliance(1);
                        dto.setPatrolNum(dataMap.get(day).get(0).getPatrolNum());
                        dto.setShouldNum(dataMap.get(day).get(0).getDailyNum());
                    } else if (((dataMap.get(day).get(0).getDailyNum() != null) && (dataMap.get(day).get(0).getPatrolNum() != null)) && (dataMap.get(day).get(0).getDailyNum() > dataMap.get(day).get(0).getPatrolNum())) {
                        dto.setIsCompliance(0);
                        dto.setPatrolNum(dataMap.get(day).get(0).getPatrolNum());
                        dto.setShouldNum(dataMap.get(day).get(0).getDailyNum());
                    } else {
                        dto.setIsCompliance(2);
                        //这里需要判断是否是调蓄井
                        if (businessType.equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())) {
                            if (dataMap.get(day).get(0).getPatrolNum() == null) {
                                dto.setIsCompliance(3);
                            } else {
                                dto.setPatrolNum(dataMap.get(day).get(0).getPatrolNum());
                            }
                        }
                    }
                }
            } else {
                dto.setIsCompliance(3);
            }
            list.add(dto);
        });
        return list;
    }


    /**
     * 根据类型查询考核未完成条数
     *
     * @param month
     * @param mainBusinessTypes
     * @param patrolBusinessTypes
     * @return
     */
    private List<OrgTotal> queryOrgTotalByType(String month, Set<Integer> mainBusinessTypes, Set<Integer> patrolBusinessTypes) {
        // Summarises each org's item-level rows for the month across the given maintenance and
        // patrol types: stations, unfinished counts and rates, span signs and an overall finish
        // state. Orgs whose name is one of four hard-coded team names also get weekly counts
        // through getWeekList. Throws when the org list is empty; results are sorted by org order
        // with null orders first.
        List<OrgTotal> orgTotalList = new ArrayList<>();
        //查询对应月份的考核配置数据
        Set<Integer> businessTypes = new HashSet<>();
        businessTypes.addAll(mainBusinessTypes);
        businessTypes.addAll(patrolBusinessTypes);
        List<OrgSelDTO> sel = this.getOrgs();
        if (CollectionUtils.isEmpty(sel)) {
            throw new UnifiedException("未获取到任何班组信息！");
        }
        // Names not found in the org service have a null id and are left out; toMap throws if two
        // names resolve to the same id.
        Map<Long, OrgSelDTO> orgMap = sel.stream().filter(e -> e.getOrgId() != null).collect(Collectors.toMap(OrgSelDTO::getOrgId, Function.identity()));

        //查询配置
        List<AnalysisOrgConf> analysisOrgConfList = analysisOrgConfService.list(new LambdaQueryWrapper<AnalysisOrgConf>().eq(AnalysisOrgConf::getDataMonth, month)
                .in(AnalysisOrgConf::getBusinessType, businessTypes).isNotNull(AnalysisOrgConf::getItemId));
        if (!CollectionUtils.isEmpty(analysisOrgConfList)) {
            // Groups rows by org after filterDataOrg drops the filtered team's street lamp rows;
            // each group becomes one result row.
            Map<Long, List<AnalysisOrgConf>> confMap = filterDataOrg(analysisOrgConfList, sel).stream().filter(e -> e.getItemId() != null).collect(Collectors.groupingBy(e -> e.getOrgId()));
            //循环返回结果集
            confMap.forEach((k, v) -> {
                OrgTotal orgTotal = new OrgTotal();
                orgTotal.setOrgId(k);
                orgTotal.setPatrolSign(AssessmentConfSpanEnum.NOT_DATA.getType());
                orgTotal.setMaintainSign(AssessmentConfSpanEnum.NOT_DATA.getType());
                if (orgMap.get(k) != null) {
                    orgTotal.setOrgName(orgMap.get(k).getName());
                    orgTotal.setOrderField(orgMap.get(k).getOrderField());
                    orgTotal.setCompanyName(v.get(0).getCompanyName());
                }
                //站点
                Set<Long> itemIdSet = new HashSet<>();

                boolean[] mainIfFinish = {true};
                boolean[] patrolIfFinish = {true};
                //组织机构对应的业务
                Set<Integer> maintainBusinessType = new HashSet<>();
                Set<Integer> patrolBusinessType = new HashSet<>();
                //设置公共未巡查站点和养护站点数量
                int[] unPatrolNum = {0};
                int[] unMaintainNum = {0};

                //巡查配置单位
                int[] maintainSign = {3};
                int[] patrolSign = {3};
                //有配置的站点数
                int[] maintainItemNum = {0};
                int[] patrolItemNum = {0};

                v.forEach(i -> {
                    //只统计巡查和养护
                    PatrolBusinessTypeRelation re = PatrolBusinessTypeRelation.getByType(i.getBusinessType());
                    // A relation maintainPatrolType of 1 puts the type on the maintenance side;
                    // every other value counts as patrol.
                    if (re.getMaintainPatrolType() == 1) {
                        maintainBusinessType.add(i.getBusinessType());
                        // Any unfinished row marks its side unfinished, but only configured and
                        // enabled rows (isEnable null counts as enabled) add to the unfinished
                        // count.
                        if (i.getIsFinished() != null && i.getIsFinished() == 0) {
                            mainIfFinish[0] = false;
                            if (i.getIsConf() != null && i.getIsConf() == 1 && (i.getIsEnable() == null || i.getIsEnable() == 1)) {
                                unMaintainNum[0]++;
                            }
                        }
                        // Stations are collected from rows with a known config state on either
                        // side, so totalNum counts distinct stations across both sides.
                        if (i.getIsConf() != null) {
                            itemIdSet.add(i.getItemId());
                            if (i.getIsConf() == 1) {
                                maintainItemNum[0]++;
                            }
                        }
                        // The sign is the span of the last configured row seen; with no ordering
                        // applied, mixed spans keep whichever came last.
                        if (!i.getSpan().equals(AssessmentConfSpanEnum.NOT_CONFIGURED.getType())) {
                            maintainSign[0] = i.getSpan();
                        }

                    } else {
                        patrolBusinessType.add(i.getBusinessType());
                        if (i.getIsFinished() != null && i.getIsFinished() == 0) {
                            patrolIfFinish[0] = false;
                            if (i.getIsConf() != null && i.getIsConf() == 1 && (i.getIsEnable() == null || i.getIsEnable() == 1)) {
                                unPatrolNum[0]++;
                            }
                        }
                        if (i.getIsConf() != null) {
                            itemIdSet.add(i.getItemId());
                            if (i.getIsConf() == 1) {
                                patrolItemNum[0]++;
                            }
                        }
                        if (!i.getSpan().equals(AssessmentConfSpanEnum.NOT_CONFIGURED.getType())) {
                            patrolSign[0] = i.getSpan();
                        }

                    }
                    // Park ensure and street lamp rows force the maintenance sign to NOT_HAD_TYPE.
                    if (i.getBusinessType().equals(PatrolBusinessTypeRelation.PARK_ENSURE.getType()) || i.getBusinessType().equals(PatrolBusinessTypeRelation.PARK_STREET_LAMP.getType())) {
                        maintainSign[0] = AssessmentConfSpanEnum.NOT_HAD_TYPE.getType();
                    }

                });

                // Maintenance sign: the span when any maintenance row is configured;
                // NOT_CONFIGURED when none is and the sign was not forced; NOT_HAD_TYPE otherwise.
                if (maintainItemNum[0] > 0) {
                    orgTotal.setMaintainSign(maintainSign[0]);
                } else if (maintainSign[0] != AssessmentConfSpanEnum.NOT_HAD_TYPE.getType()) {
                    orgTotal.setMaintainSign(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                } else {
                    orgTotal.setMaintainSign(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType());
                }
                if (patrolItemNum[0] > 0) {
                    orgTotal.setPatrolSign(patrolSign[0]);
                } else {
                    orgTotal.setPatrolSign(AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                }
                orgTotal.setIsList(0);
                orgTotal.setItemIds(itemIdSet);
                orgTotal.setTotalNum(itemIdSet.size());
                orgTotal.setUnPatrolNum(unPatrolNum[0]);
                orgTotal.setUnMaintainNum(unMaintainNum[0]);
                orgTotal.setPatrolBusinessType(new ArrayList<>(patrolBusinessType));
                orgTotal.setMaintainBusinessType(new ArrayList<>(maintainBusinessType));
                //未完成率
                if (orgTotal.getTotalNum() > 0) {
                    // Rate = unfinished / stations, divided to 2 places rounding up, then × 100,
                    // e.g. 1 of 3 gives 0.333, then 0.34, then 34.
                    orgTotal.setUnMaintainRate(BigDecimal.valueOf(orgTotal.getUnMaintainNum()).divide(BigDecimal.valueOf(orgTotal.getTotalNum()), 2, RoundingMode.CEILING)
                            .multiply(BigDecimal.valueOf(100)).intValue());
                    orgTotal.setUnPatrolRate(BigDecimal.valueOf(orgTotal.getUnPatrolNum()).divide(BigDecimal.valueOf(orgTotal.getTotalNum()), 2, RoundingMode.CEILING)
                            .multiply(BigDecimal.valueOf(100)).intValue());
                } else {
                    orgTotal.setUnMaintainRate(0);
                    orgTotal.setUnPatrolRate(0);
                }

                // The org is finished only when no row on either side has isFinished 0; rows with
                // a null isFinished do not block it.
                if (mainIfFinish[0] && patrolIfFinish[0]) {
                    //已完成
                    orgTotal.setFinishCondition(FinishConditionEnum.FINISHED.getType());
                } else {
                    //未完成
                    orgTotal.setFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                }
                //如果是夜间清障班组 就设置周内数据
                if (orgTotal.getOrgName() != null && (orgTotal.getOrgName().equals("东片夜间清障班组")
                        || orgTotal.getOrgName().equals("西片夜间清障班组") || orgTotal.getOrgName().equals("南片夜间清障班组")
                        || orgTotal.getOrgName().equals("北片夜间清障班组"))) {
                    // isList 1 tells the client to show the weekly list that getWeekList builds.
                    orgTotal.setIsList(1);
                    this.getWeekList(month, orgTotal.getOrgId(), orgTotal.getMaintainBusinessType(), orgTotal.getPatrolBusinessType(), orgTotal);
                }
                orgTotalList.add(orgTotal);
            });
            // orderField may be null; nullsFirst puts those orgs first.
            orgTotalList.sort(Comparator.comparing(OrgTotal::getOrderField, Comparator.nullsFirst(Long::compareTo)));
        }
        return orgTotalList;
    }

    /**
     * 过滤组织机构对应的业务 如：保安班组不能统计路灯
     *
     * @param analysisOrgConfList
     * @param orgSel
     * @return
     */
    private List<AnalysisOrgConf> filterDataOrg(List<AnalysisOrgConf> analysisOrgConfList, List<OrgSelDTO> orgSel) {
        // Drops street lamp rows that belong to an org named exactly "保安班组"; when no such org is
        // listed, the input list itself is returned.
        List<AnalysisOrgConf> list = new ArrayList<>();
        //数据过滤
        List<Long> orgIds = orgSel.stream().filter(e -> e.getName().equals("保安班组")).map(e -> e.getOrgId()).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(orgIds)) {
            list.addAll(analysisOrgConfList.stream().filter(e -> (!orgIds.contains(e.getOrgId())) || !e.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())).collect(Collectors.toList()));
            return list;
        } else {
            return analysisOrgConfList;
        }
    }


    /**
     * 从接口获取组织机构信息，按班组名称匹配
     *
     * @return
     */
    public List<OrgSelDTO> getOrgs() {
        // Returns one entry per name in OrgName.getListWithHistory, in that order, filled with id,
        // type and order index when a first-level org has exactly that name; unmatched names keep
        // a null id. A failed result code throws with the service's error text.
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        if (or.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(or.getErr());
        }
        // When two orgs share a name the first is kept, so each team name resolves to one id.
        Map<String, OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getName, o -> o, (i1, i2) -> i1));
        return OrgName.getListWithHistory().stream().map(x -> {
            OrgSelDTO dto = new OrgSelDTO();
            dto.setName(x);
            if (om.containsKey(x)) {
                dto.setOrgId(om.get(x).getId());
                dto.setType(om.get(x).getType());
                dto.setOrderField(om.get(x).getOrderIndex());
            }
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * 打卡信息组织机构校验
     *
     * @param orgs
     * @return
     */
    public OrgSelDTO onClockOrgfilter(Integer businessType, List<OrgSelDTO> orgs) {
        // Maps a business type to its responsible team by exact name and returns the first match.
        // Unknown types or missing teams give an empty DTO with a null orgId, never null. River
        // facility and pump gate share one team, as do pipe network and sewage hoisting shaft.
        OrgSelDTO dto = new OrgSelDTO();
        List<OrgSelDTO> res = new ArrayList<>();
        //河道业务名称=设施
        if (businessType.equals(PatrolBusinessType.RIVER_FACILITY.getType())) {
            res = orgs.stream().filter(x -> x.getName().equals("泵站管理班组")).collect(Collectors.toList());
        }

        //公园业务名称=古建巡检班组
        else if (businessType.equals(PatrolBusinessType.PARK_BUILDINGS.getType())) {
            res = orgs.stream().filter(x -> x.getName().equals("古建巡检班组")).collect(Collectors.toList());
        }

        //公园名称=桥梁检测班组
        else if (businessType.equals(PatrolBusinessType.PARK_BRIDGE.getType())) {
            res = orgs.stream().filter(x -> x.getName().equals("桥梁检测班组")).collect(Collectors.toList());
        }

        //名称=泵站
        else if (businessType.equals(PatrolBusinessType.PUMP_GATE.getType())) {
            res = orgs.stream().filter(x -> x.getName().equals("泵站管理班组")).collect(Collectors.toList());
        } else if (businessType.equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
            //排水井
            res = orgs.stream().filter(x -> x.getName().equals("污水管网维护")).collect(Collectors.toList());
        } else if (businessType.equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())) {
            //调蓄井
            res = orgs.stream().filter(x -> x.getName().equals("污水管网维护")).collect(Collectors.toList());
        }
        if (!CollectionUtils.isEmpty(res)) {
            dto = res.get(0);
        }
        return dto;
    }

    /**
     * Fills the org's weekly list for the month: for each Monday-to-Sunday week from getWeeks it
     * counts distinct items with at least one enabled patrol, separately for the first maintenance
     * type and the first patrol type. For the current month the weeks end with yesterday's week.
     * Weeks without data keep counts of 0; when getWeeks yields no weeks the list stays empty.
     */
    private void getWeekList(String month, Long orgId, List<Integer> maintainType, List<Integer> patrolType, OrgTotal orgTotal) {
        List<NightClearTotal> resultList = new ArrayList<>();
        //获取当前年月
        LocalDate now = LocalDate.now();
        String year = now.getYear() + "-";
        String monthKey = String.format("%02d", now.getMonthValue());
        int lastDays = LocalDate.parse(month + "-01", DateTimeFormatter.ofPattern("yyyy-MM-dd")).with(TemporalAdjusters.lastDayOfMonth()).getDayOfMonth();
        //判读是否是当月
        if ((year + monthKey).equals(month)) {
            // Current month: the last counted day is yesterday's day of month.
            lastDays = now.minusDays(1).getDayOfMonth();
        }
        //获取周区间期
        Map<String, Object> resultMap = getWeeks(month, lastDays);
        Map<LocalDate, LocalDate> dataMap = (Map<LocalDate, LocalDate>) resultMap.get("sectionDate");
        if (dataMap != null && dataMap.size() > 0) {
            List<Integer> businessTypes = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(maintainType)) {
                businessTypes.add(maintainType.get(0));
            }
            if (CollectionUtils.isNotEmpty(patrolType)) {
                businessTypes.add(patrolType.get(0));
            }
            if (businessTypes.size() > 0) {
                // One query covers all weeks; records need patrolNum > 0 and isEnable other than
                // 0, and a missing isEnable field also passes ne(0).
                List<ItemPatrolOrgTotal> list = mongoTemplate.find(Query.query(Criteria.where("dataTime").gte(resultMap.get("startDate")).lte(resultMap.get("endDate")))
                        .addCriteria(Criteria.where("businessType").in(businessTypes))
                        .addCriteria(Criteria.where("orgId").is(orgId))
                        .addCriteria(Criteria.where("patrolNum").gt(0))
                        .addCriteria(Criteria.where("isEnable").ne(0)), ItemPatrolOrgTotal.class, "patrol_item_org_day");
                //遍历统计结果
                dataMap.forEach((k, v) -> {
                    NightClearTotal nightClearTotal = new NightClearTotal();
                    nightClearTotal.setDataTime(df.format(k) + "~" + df.format(v));
                    nightClearTotal.setMaintainNum(0);
                    nightClearTotal.setPatrolNum(0);
                    if (CollectionUtils.isNotEmpty(list)) {
                        // Comparing epoch millis at the start of day in UTC+8 is the same as
                        // comparing the dates, with both week bounds inclusive.
                        long s = k.atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
                        long e = v.atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
                        //按业务分组
                        Map<Integer, List<ItemPatrolOrgTotal>> weekMap = list.stream().filter(
                                        i -> LocalDate.parse(i.getDataTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli() >= s
                                                && LocalDate.parse(i.getDataTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli() <= e)
                                .collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType));
                        if (weekMap != null) {
                            weekMap.forEach((k2, v2) -> {
                                if (CollectionUtils.isNotEmpty(maintainType) && maintainType.size() > 0) {
                                    if (k2.equals(maintainType.get(0))) {
                                        // Counts distinct item ids, not records, so a station
                                        // patrolled on several days of the week counts once.
                                        nightClearTotal.setMaintainNum(v2.stream().map(n -> n.getItemId()).collect(Collectors.toSet()).size());
                                    }
                                }
                                if (CollectionUtils.isNotEmpty(patrolType) && patrolType.size() > 0) {
                                    if (k2.equals(patrolType.get(0))) {
                                        nightClearTotal.setPatrolNum(v2.stream().map(n -> n.getItemId()).collect(Collectors.toSet()).size());
                                    }
                                }
                            });
                        }

                    }
                    resultList.add(nightClearTotal);
                });
            }
        }
        orgTotal.setDataList(resultList);
    }

    /**
     * Splits a month into Monday-to-Sunday weeks, returning "sectionDate" (week start to end),
     * "startDate" (the first week's Monday) and "endDate" (the last week's Sunday) as day strings.
     * Days 1..lastDay are scanned and each Sunday closes a week, so the first week can start in
     * the previous month and a trailing week can reach into the next month.
     */
    public static Map<String, Object> getWeeks(String month, int lastDay) {
        //按周区间进行分组
        List<LocalDate> list = new ArrayList<>();
        //开始时间/结束时间
        Map<String, Object> resultMap = new HashMap<>();
        LocalDate startDate = null;
        LocalDate endDate = null;
        // LinkedHashMap keeps the weeks in calendar order for the weekly rows.
        Map<LocalDate, LocalDate> map = new LinkedHashMap<>();
        try {
            //格式化每月日期日期
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            sdf1.setLenient(false);
            // The weekday text depends on the default locale, so the test below accepts the Sunday
            // forms of Chinese and English locales.
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEE");
            int j = 1;
            for (int i = 1; i < (lastDay + 1); i++) {
                try {
                    // Builds the date without zero-padding the day; the non-lenient parser still
                    // accepts single-digit days.
                    Date date = sdf1.parse(month + "-" + i);
                    //周日做分割
                    if (sdf2.format(date).equals("周日") || sdf2.format(date).equals("Sun")|| sdf2.format(date).equals("星期日")) {
                        list.add(LocalDate.parse(sdf1.format(date), df));
                        // The week key is that Sunday minus 6 days, e.g. a Sunday on the 5th after
                        // a 31-day month gives the week from the 30th to the 5th.
                        map.put(LocalDate.parse(sdf1.format(date), df).minusDays(6), LocalDate.parse(sdf1.format(date), df));
                        // j counts the Sundays seen; only the first one sets startDate.
                        if (j == 1) {
                            startDate = LocalDate.parse(sdf1.format(date), df).minusDays(6);
                        }
                        j++;
                    }
                } catch (Exception ee) {
                    // A day that fails to parse is logged and skipped.
                    ee.printStackTrace();
                }
            }
            //如果当前月最后一天的天不等于 最后一个周日，就取当前月的月末的日 数据所在的统计区间
            if (list.get(list.size() - 1).getDayOfMonth() != lastDay) {
                map.put(list.get(list.size() - 1).plusDays(1), list.get(list.size() - 1).plusDays(7));
                endDate = list.get(list.size() - 1).plusDays(7);
                list.add(list.get(list.size() - 1).plusDays(7));
            } else {
                endDate = list.get(list.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resultMap.put("sectionDate", map);
        // startDate is stored even when null, while endDate is left out of the map when null.
        if (startDate != null) {
            resultMap.put("startDate", df.format(startDate));
        } else {
            resultMap.put("startDate", null);
        }
        if (endDate != null) {
            resultMap.put("endDate", df.format(endDate));
        }
        return resultMap;
    }


    /**
     * Counts pipe networks with unfinished shafts for the overview card. Each shaft row is
     * assigned to its network through the shaft list; rows whose item is not a known shaft are
     * dropped. Daily span: a network is unfinished when any enabled shaft row has unfinished days;
     * monthly span: when any enabled shaft row has isFinished 0. totalNum is the number of
     * networks with at least one assigned row.
     */
    private TotalAnalysisNumDTO getPipeNetworkData(Integer sign, Integer monthNum, List<AnalysisOrgConf> dataList) {
        TotalAnalysisNumDTO dto = new TotalAnalysisNumDTO();
        int[] totalNum = {0};
        int[] unPatrolNum = {0};
        List<String> stationNames = new ArrayList<>();
        List<Long> stationIds = new ArrayList<>();
        if (sign.equals(AssessmentConfSpanEnum.MONTH.getType())) {
            // monthNum is reported only for a monthly span.
            dto.setMonthNum(monthNum);
        }
        dto.setSign(sign);
        dto.setBusinessType(PatrolBusinessType.PIPE_NETWORK_PATROL.getType());
        if (!CollectionUtils.isEmpty(dataList)) {
            Map<Long, PipeNetworkDetail> pipeNetworkDetailMap = new HashMap<>();
            Map<Long, List<SewageShaftDetail>> sewageShaftMap = new HashMap<>();
            Map<Long, Long> relationMap = new HashMap<>();
            Map<Long, List<AnalysisOrgConf>> m = new HashMap<>();

            Result<List<PipeNetworkDetail>> rc = pipeNetworkFeignApi.getAllList();
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                // Networks are keyed by entity id, which is what each shaft's pipeNetworkId is
                // looked up against; toMap throws on a duplicate entity id.
                pipeNetworkDetailMap.putAll(rc.getRet().stream().collect(Collectors.toMap(PipeNetworkDetail::getEntityId, Function.identity())));
            }
            Result<List<SewageShaftDetail>> sr = sewageShaftFeignApi.getAllList(null);
            if (!CollectionUtils.isEmpty(sr.getRet())) {
                // sewageShaftMap groups shafts by network, and relationMap maps each shaft id to
                // its network id, which assigns the config rows below.
                sr.getRet().forEach(i -> {
                    if (sewageShaftMap.containsKey(i.getPipeNetworkId())) {
                        sewageShaftMap.get(i.getPipeNetworkId()).add(i);
                    } else {
                        List<SewageShaftDetail> l = new ArrayList<>();
                        l.add(i);
                        sewageShaftMap.put(i.getPipeNetworkId(), l);
                    }
                    relationMap.put(i.getId(), i.getPipeNetworkId());
                });
            }
            dataList.stream().forEach(i -> {
                if (relationMap.containsKey(i.getItemId())) {
                    if (m.containsKey(relationMap.get(i.getItemId()))) {
                        m.get(relationMap.get(i.getItemId())).add(i);
                    } else {
                        List<AnalysisOrgConf> l = new ArrayList<>();
                        l.add(i);
                        m.put(relationMap.get(i.getItemId()), l);
                    }
                }
            });
            m.forEach((k, v) -> {
                long unFinishNum = 0;
                // E.g. a network with three shaft rows is unfinished as soon as one enabled row
                // shows 2 unfinished days.
                if (sign.equals(AssessmentConfSpanEnum.DAY.getType())) {
                    //已产生应巡查数 && 已打卡
                    unFinishNum = v.stream().filter(e -> (e.getUnfinishedDay() > 0) && (e.getIsEnable() == null || e.getIsEnable() == 1)).count();
                } else if (sign.equals(AssessmentConfSpanEnum.MONTH.getType())) {
                    //按月 判断完成次数是否大于次数
                    unFinishNum = v.stream().filter(e -> e.getIsFinished() != null && e.getIsFinished() == 0 && (e.getIsEnable() == null || e.getIsEnable() == 1)).count();
                }
                if (unFinishNum > 0) {
                    unPatrolNum[0]++;
                    stationIds.add(k);
                    if (pipeNetworkDetailMap.containsKey(k)) {
                        stationNames.add(pipeNetworkDetailMap.get(k).getName());
                    }
                }
            });
            totalNum[0] = m.size();
        }
        dto.setTotalNum(totalNum[0]);
        dto.setUnPatrolNum(unPatrolNum[0]);
        dto.setStationIds(stationIds);
        dto.setStationNames(stationNames);
        return dto;
    }

    /**
     * Builds weekly rows for the sewage hoisting shaft card: for each week from getWeeks,
     * clockOnNum counts distinct enabled shafts with at least one patrol and itemNum counts
     * distinct enabled shafts, while ids lists every shaft seen that week, enabled or not. For the
     * current month the weeks end with yesterday's week.
     */
    private List<TotalAnalysisSewageShiftDTO> sewageHoistShaftDataList(String month, Long orgId) {
        List<TotalAnalysisSewageShiftDTO> dataList = new ArrayList<>();
        //获取当前年月
        LocalDate now = LocalDate.now();
        String year = now.getYear() + "-";
        String monthKey = String.format("%02d", now.getMonthValue());
        int lastDays = LocalDate.parse(month + "-01", DateTimeFormatter.ofPattern("yyyy-MM-dd")).with(TemporalAdjusters.lastDayOfMonth()).getDayOfMonth();
        //判读是否是当月
        if ((year + monthKey).equals(month)) {
            lastDays = now.minusDays(1).getDayOfMonth();
        }
        //获取周区间期
        Map<String, Object> resultMap = getWeeks(month, lastDays);
        Map<LocalDate, LocalDate> dataMap = (Map<LocalDate, LocalDate>) resultMap.get("sectionDate");
        //遍历统计结果
        List<ItemPatrolOrgTotal> list = mongoTemplate.find(Query.query(Criteria.where("dataTime").gte(resultMap.get("startDate"))
                        .lte(resultMap.get("endDate")))
                        .addCriteria(Criteria.where("businessType").is(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()))
                        .addCriteria(Criteria.where("orgId").is(orgId)),
                ItemPatrolOrgTotal.class, "patrol_item_org_day");
        dataMap.forEach((k, v) -> {
            TotalAnalysisSewageShiftDTO dto = new TotalAnalysisSewageShiftDTO();
            dto.setDataTime(df.format(k) + "~" + df.format(v));
            dto.setClockOnNum(0);
            dto.setItemNum(0);
            if (CollectionUtils.isNotEmpty(list)) {
                long s = k.atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
                long e = v.atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
                //按周统计
                List<ItemPatrolOrgTotal> weekList = list.stream().filter(
                                i -> LocalDate.parse(i.getDataTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli() >= s
                                        && LocalDate.parse(i.getDataTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli() <= e)
                        .collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(weekList)) {
                    Set<Long> ids = weekList.stream().map(item -> item.getItemId()).collect(Collectors.toSet());
                    // isEnable null counts as enabled, as in the other counts.
                    dto.setClockOnNum(weekList.stream().filter(p -> p.getPatrolNum() != null && p.getPatrolNum() > 0 && (p.getIsEnable() == null || p.getIsEnable() == 1)).map(p -> p.getItemId()).collect(Collectors.toSet()).size());
                    dto.setItemNum(weekList.stream().filter(p -> p.getIsEnable() == null || p.getIsEnable() == 1).map(item -> item.getItemId()).collect(Collectors.toSet()).size());
                    dto.setIds(ids);
                }

            }
            dataList.add(dto);
        });
        return dataList;
    }

    /**
     * Returns name rows for the requested hoisting shafts, or only for stationId when it is given;
     * ids the shaft service does not know are skipped. isNeedClockIn starts at 1 and takes the
     * first config row's isEnable for the month when one exists. Rows are sorted by order with
     * nulls last. An empty id list returns an empty list even when stationId is set.
     */
    private List<TotalStationAnalysisDTO> sewageHoistShiftDetail(List<Long> sewageHoistShiftIds, Long
            stationId, Integer businessType, String month) {
        List<TotalStationAnalysisDTO> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(sewageHoistShiftIds)) {
            Result<List<SewageHoistingShaftRiver>> rc = sewageHoistingShaftFeignApi.getAllList();
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                Map<Long, List<AnalysisOrgConf>> m = new HashMap<>();
                // Config rows for the type and month across all orgs, grouped by shaft id.
                List<AnalysisOrgConf> dataList = analysisOrgConfService.list(new LambdaQueryWrapper<AnalysisOrgConf>().eq(AnalysisOrgConf::getBusinessType, businessType)
                        .eq(AnalysisOrgConf::getDataMonth, month).isNotNull(AnalysisOrgConf::getItemId));
                if (!CollectionUtils.isEmpty(dataList)) {
                    m.putAll(dataList.stream().collect(Collectors.groupingBy(AnalysisOrgConf::getItemId)));
                }
                // Keyed by entity id; toMap throws if the service returns an entity id twice.
                Map<Long, SewageHoistingShaftRiver> map = rc.getRet().stream().collect(Collectors.toMap(SewageHoistingShaftRiver::getEntityId, Function.identity()));
                //有选择站点
                if (stationId != null) {
                    TotalStationAnalysisDTO dto = new TotalStationAnalysisDTO();
                    dto.setStationId(stationId);
                    dto.setIsNeedClockIn(1);
                    if (map.containsKey(stationId)) {
                        dto.setStationName(map.get(stationId).getName());
                        dto.setOrderField(map.get(stationId).getOrderField());
                        if (m.containsKey(stationId)) {
                            dto.setIsNeedClockIn(m.get(stationId).get(0).getIsEnable());
                        }
                        list.add(dto);
                    }
                } else {
                    sewageHoistShiftIds.forEach(i -> {
                        TotalStationAnalysisDTO dto = new TotalStationAnalysisDTO();
                        dto.setStationId(i);
                        if (map.containsKey(i)) {
                            dto.setIsNeedClockIn(1);
                            dto.setStationName(map.get(i).getName());
                            dto.setOrderField(map.get(i).getOrderField());
                            if (m.containsKey(i)) {
                                dto.setIsNeedClockIn(m.get(i).get(0).getIsEnable());
                            }
                            list.add(dto);
                        }
                    });
                }
                list.sort(Comparator.comparing(TotalStationAnalysisDTO::getOrderField, Comparator.nullsLast(Integer::compareTo)));
            }
        }
        return list;
    }

    /**
     * Builds per-network compliance for pipe networks: the org's shaft rows for the month are
     * grouped under their network and judged by day or by month. Daily span: a network misses when
     * any shaft row has unfinished days, and unfinishedDay counts the distinct dates on which any
     * of its shafts fell short. Monthly span: a network misses when any shaft row is unfinished,
     * and each shaft gets a detail row with clock-in times. Rows are filtered by network id and
     * status, then sorted by order with nulls last.
     */
    private List<TotalStationAnalysisDTO> pipeNetWorkDetail(String month, Long siteId, Integer businessType, String
            startDate, String endDate, Integer sign, Integer monthNum, Long orgId, Integer status) {
        List<TotalStationAnalysisDTO> list = new ArrayList<>();
        List<TotalStationAnalysisDTO> result = new ArrayList<>();
        List<ItemPatrolOrgTotal> dataList = new ArrayList<>();
        LambdaQueryWrapper<AnalysisOrgConf> analysisLa = new LambdaQueryWrapper<>();
        analysisLa.eq(AnalysisOrgConf::getBusinessType, businessType).eq(AnalysisOrgConf::getDataMonth, month).eq(AnalysisOrgConf::getOrgId, orgId);
        List<AnalysisOrgConf> analysisOrgConfs = analysisOrgConfService.list(analysisLa);
        //按天统计污水管网
        if (sign.equals(AssessmentConfSpanEnum.DAY.getType())) {
            Query query = new Query();
            query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
            query.addCriteria(Criteria.where("businessType").is(businessType));
            query.addCriteria(Criteria.where("orgId").is(orgId));
            if (siteId != null) {
                query.addCriteria(Criteria.where("itemId").is(siteId));
            }
            dataList.addAll(mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day"));
        }
        if (!CollectionUtils.isEmpty(analysisOrgConfs)) {
            //管网列表
            Map<Long, PipeNetworkDetail> pipeNetworkDetailMap = new HashMap<>();
            //子排水井列表
            Map<Long, List<SewageShaftDetail>> sewageShaftMap = new HashMap<>();
            //key = 排水井id value对应的管网id
            Map<Long, Long> relationMap = new HashMap<>();
            //管网对应的配置信息
            Map<Long, List<AnalysisOrgConf>> m = new HashMap<>();
            Map<Long, SewageShaftDetail> sewageShaftDetailMap = new HashMap<>();
            //得到污水管网信息
            Result<List<PipeNetworkDetail>> rc = pipeNetworkFeignApi.getAllList();
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                pipeNetworkDetailMap.putAll(rc.getRet().stream().collect(Collectors.toMap(PipeNetworkDetail::getEntityId, Function.identity())));
            }
            Result<List<SewageShaftDetail>> sr = sewageShaftFeignApi.getAllList(null);
            //得到排水井子信息
            if (!CollectionUtils.isEmpty(sr.getRet())) {
                sr.getRet().forEach(i -> {
                    if (sewageShaftMap.containsKey(i.getPipeNetworkId())) {
                        sewageShaftMap.get(i.getPipeNetworkId()).add(i);
                    } else {
                        List<SewageShaftDetail> l = new ArrayList<>();
                        l.add(i);
                        sewageShaftMap.put(i.getPipeNetworkId(), l);
                    }
                    relationMap.put(i.getId(), i.getPipeNetworkId());
                    sewageShaftDetailMap.put(i.getId(), i);
                });
            }
            //将子打卡点的配置信息 视为管网配置信息
            analysisOrgConfs.stream().forEach(i -> {
                if (relationMap.containsKey(i.getItemId())) {
                    if (m.containsKey(relationMap.get(i.getItemId()))) {
                        m.get(relationMap.get(i.getItemId())).add(i);
                    } else {
                        List<AnalysisOrgConf> l = new ArrayList<>();
                        l.add(i);
                        m.put(relationMap.get(i.getItemId()), l);
                    }
                }
            });
            //按月统计 获取本月所有污水管网打卡记录
            Map<Long, List<String>> timeMap = new HashMap<>();
            // Monthly clock-in times cover on-duty patrols of this type that ended in the range,
            // keyed by item (shaft) id.
            if (sign.equals(AssessmentConfSpanEnum.MONTH.getType())) {
                LocalDateTime startTime = LocalDateTime.parse(startDate + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                LocalDateTime endTime = LocalDateTime.parse(endDate + " 23:59:59", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                //获取当月的打卡记录
                LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().isNotNull(Patrol::getEndTime).ge(Patrol::getEndTime, startTime)
                        .le(Patrol::getEndTime, endTime).eq(Patrol::getBusinessType, businessType).eq(Patrol::getIsDuty, 1);
                List<Patrol> patrolList = patrolService.list(lambdaQueryWrapper);
                if (!CollectionUtils.isEmpty(patrolList)) {
                    patrolList.stream().collect(Collectors.groupingBy(Patrol::getItemId)).forEach((k, v) -> timeMap.put(k, v.stream().map(e -> df2.format(e.getStartTime())).collect(Collectors.toList())));
                }
            }
            //按天或按月进行 污水管网的数据统计
            m.forEach((k, v) -> {
                TotalStationAnalysisDTO dto = new TotalStationAnalysisDTO();
                int isCompliance = 0;
                //管网是否需要打卡
                int[] patrolEnable = {1};
                //存在未完成的排水井即为未达标
                if (sign.equals(AssessmentConfSpanEnum.DAY.getType())) {
                    // Compliant (1) only when no shaft row has unfinished days.
                    isCompliance = v.stream().filter(e -> e.getUnfinishedDay() > 0).count() > 0 ? 0 : 1;
                    //所有排水井都配置了启停用且配置一致时，取该配置
                    List<Integer> enableList = v.stream().filter(e -> e.getIsEnable() != null).map(e -> e.getIsEnable()).collect(Collectors.toList());
                    Set<Integer> s = new HashSet<>(enableList);
                    // isNeedClockIn takes the shafts' common value only when every row has one and
                    // all agree; otherwise it stays 1.
                    if (enableList.size()==v.size() && s.size() == 1) {
                        patrolEnable[0] =  v.get(0).getIsEnable();
                    }
                    //统计未完成天数
                    if (!CollectionUtils.isEmpty(dataList)) {
                        // Counts distinct dates, so shafts short on the same day count once, e.g.
                        // two shafts short on day 3 and one on day 7 give 2.
                        dto.setUnfinishedDay(dataList.stream().filter(e -> e.getPatrolNum() != null && e.getDailyNum() != null && (e.getIsEnable()==null || e.getIsEnable()== 1)).
                                filter(e -> v.stream().map(i->i.getItemId()).collect(Collectors.toList()).contains(e.getItemId())).
                                filter(e -> e.getPatrolNum() < e.getDailyNum()).map(e -> e.getDataTime()).collect(Collectors.toSet()).size());
                    }
                } else if (sign.equals(AssessmentConfSpanEnum.MONTH.getType())) {
                    isCompliance = v.stream().filter(e -> e.getIsFinished() != null && e.getIsFinished() == 0).count() > 0 ? 0 : 1;
                    dto.setShouldNum(monthNum);
                    dto.setSewageShaftNum(v.size());
                    List<SewageShaftAnalysisDTO> shaftAnalysisDTOS = new ArrayList<>();
                    v.forEach(i -> {
                        SewageShaftAnalysisDTO d = new SewageShaftAnalysisDTO();
                        d.setStationId(i.getItemId());
                        d.setShouldNum(monthNum);
                        d.setIsNeedClockIn(i.getIsEnable());
                        //任一排水井配置为休息，则该污水管网不需要打卡
                        if (i.getIsEnable() != null && i.getIsEnable() == 0) {
                            patrolEnable[0] = 0;
                        }
                        if (sewageShaftDetailMap != null && sewageShaftDetailMap.containsKey(i.getItemId())) {
                            d.setStationName(sewageShaftDetailMap.get(i.getItemId()).getSewageShaftName());
                        }
                        d.setPatrolNum(monthNum);
                        d.setPatrolNum(i.getPatrolNum() == null ? 0 : i.getPatrolNum());
                        // A shaft complies when its patrol count reaches monthNum, e.g. 3 against
                        // 4 does not.
                        if (monthNum > d.getPatrolNum()) {
                            d.setIsCompliance(0);
                        } else {
                            d.setIsCompliance(1);
                        }
                        if (timeMap.containsKey(i.getItemId())) {
                            d.setClockOnTime(timeMap.get(i.getItemId()));
                        }
                        shaftAnalysisDTOS.add(d);
                    });
                    dto.setSewageShaftDetail(shaftAnalysisDTOS);
                }
                if (pipeNetworkDetailMap != null && pipeNetworkDetailMap.containsKey(k)) {
                    dto.setOrderField(pipeNetworkDetailMap.get(k).getOrderField());
                }
                dto.setIsCompliance(isCompliance);
                dto.setStationId(k);
                dto.setIsNeedClockIn(patrolEnable[0]);
                dto.setSign(sign);
                if (pipeNetworkDetailMap != null && pipeNetworkDetailMap.containsKey(k)) {
                    dto.setStationName(pipeNetworkDetailMap.get(k).getName());
                }
                list.add(dto);
            });
        }
        //过滤是否合规和管网id
        if (siteId != null && status != null) {
            result.addAll(list.stream().filter(e -> ((e.getStationId().equals(siteId)) && (e.getIsCompliance().intValue() == status.intValue()))).collect(Collectors.toList()));
        } else if (siteId != null && status == null) {
            result.addAll(list.stream().filter(e -> (e.getStationId().equals(siteId))).collect(Collectors.toList()));
        } else if (siteId == null && status != null) {
            result.addAll(list.stream().filter(e -> (e.getIsCompliance().intValue() == status.intValue())).collect(Collectors.toList()));
        } else {
            result.addAll(list);
        }
        //按照管网的默认index排序
        result.sort(Comparator.comparing(TotalStationAnalysisDTO::getOrderField, Comparator.nullsLast(Integer::compareTo)));
        return result;
    }

    /**
     * Turns each day's shaft records into one calendar entry per day for a network. A day complies
     * only when every shaft's patrol count reaches its daily count, with missing counts read as 0,
     * and needs clock-in unless some shaft rests. shouldNum shows the last non-null daily count
     * seen that day. Days without records carry only the date and a shaft count of 0.
     */
    private List<TotalStationDetailAnalysisDTO> pipeNetworkCalender(List<String> allList, Map<String, List<ItemPatrolOrgTotal>> dataMap, Map<Long, String> nameMap) {
        List<TotalStationDetailAnalysisDTO> resultList = new ArrayList<>();
        allList.forEach(day -> {
            TotalStationDetailAnalysisDTO dto = new TotalStationDetailAnalysisDTO();
            dto.setDateTime(day);
            dto.setSewageShaftNum(0);
            if (dataMap != null && dataMap.containsKey(day)) {
                boolean[] isFinished = {true};
                List<SewageShaftAnalysisDTO> l = new ArrayList<>();
                dto.setSewageShaftNum(dataMap.get(day).size());
                Integer[] shouldNum = {null};
                Integer[] ifEnable = {1};
                dataMap.get(day).forEach(i -> {
                    SewageShaftAnalysisDTO sewageShaftAnalysisDTO = new SewageShaftAnalysisDTO();
                    sewageShaftAnalysisDTO.setStationId(i.getItemId());
                    sewageShaftAnalysisDTO.setShouldNum(i.getDailyNum() == null ? 0 : i.getDailyNum());
                    sewageShaftAnalysisDTO.setPatrolNum(i.getPatrolNum() == null ? 0 : i.getPatrolNum());
                    sewageShaftAnalysisDTO.setIsNeedClockIn(i.getIsEnable() == null ? 1 : i.getIsEnable());
                    if (i.getDailyNum() != null) {
                        shouldNum[0] = i.getDailyNum();
                    }
                    //只要出现一个排水井是休息的，就说明该污水管网不需要上班
                    if (sewageShaftAnalysisDTO.getIsNeedClockIn() == 0) {
                        ifEnable[0] = 0;
                    }
                    if (sewageShaftAnalysisDTO.getShouldNum() > sewageShaftAnalysisDTO.getPatrolNum()) {
                        sewageShaftAnalysisDTO.setIsCompliance(0);
                        isFinished[0] = false;
                    } else {
                        sewageShaftAnalysisDTO.setIsCompliance(1);
                    }
                    if (nameMap != null && nameMap.containsKey(i.getItemId())) {
                        sewageShaftAnalysisDTO.setStationName(nameMap.get(i.getItemId()));
                    }
                    l.add(sewageShaftAnalysisDTO);
                });
                dto.setIsNeedClockIn(ifEnable[0]);
                dto.setIsCompliance(isFinished[0] ? 1 : 0);
                dto.setSewageShaftDetail(l);
                dto.setShouldNum(shouldNum[0]);
            }
            resultList.add(dto);
        });
        return resultList;
    }





    /**
     * Builds chart series for one business type: one series per org plus a total series when there
     * are several orgs, each pre-filled with empty points for every day of the month (dateType 1)
     * or every month of the year. Points are filled from org and overall totals in Mongo: event
     * counts for facility types, finished rates for cleaning types and duration / 60 for the rest;
     * a mileage series is filled for non-facility types.
     */
    @Override
    @Deprecated
    public PatrolStatisticsShowDTO statistics(PatrolStatisticsReq req) {
        PatrolStatisticsShowDTO dto = new PatrolStatisticsShowDTO();
        List<OrgSelDTO> orgs = patrolService.getOrg(req.getBusinessType(), false);
        if (req.getBusinessType() == PatrolBusinessType.PARK_ENSURE.getType() || req.getBusinessType() == PatrolBusinessType.PARK_STREET_LAMP.getType()
                || req.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType() || req.getBusinessType() == PatrolBusinessType.RIVER_FACILITY.getType()
                || req.getBusinessType() == PatrolBusinessType.PARK_BRIDGE.getType() || req.getBusinessType() == PatrolBusinessType.PARK_BUILDINGS.getType()) {
            // For these types, orgs whose type string contains the manager type wrapped in colons
            // are left out.
            orgs = orgs.stream().filter(x -> !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList());
        }
        List<PatrolStatisticsDTO> rate = new ArrayList<>();
        // The total series has orgId 0 and is added first, which the later rate.get(0) relies on.
        if (orgs.size() > 1) {
            PatrolStatisticsDTO all = new PatrolStatisticsDTO();
            all.setOrgId(0L);
            all.setLabel("全部");
            all.setData(new ArrayList<>());
            rate.add(all);
        }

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
        // These locals shadow the class formatters; here df includes the time part.
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter dd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter dm = DateTimeFormatter.ofPattern("yyyy-MM");
        LocalDateTime startTime, endTime, now = LocalDateTime.now();

        if (req.getDateType() == 1) {
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01 00:00:00", df);
            if (date.getYear() == now.getYear() && date.getMonthValue() == now.getMonthValue()) {
                startTime = date;
                endTime = now;
            } else {
                startTime = date;
                endTime = date.plusMonths(1).minusDays(1);
            }

            // Slots always cover the whole month or year, even when the query stops at now, so
            // later slots stay empty.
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
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01-01 00:00:00", df);
            if (date.getYear() == now.getYear()) {
                startTime = date;
                endTime = now;
            } else {
                startTime = date;
                endTime = date.plusYears(1).minusDays(1);
            }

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
            // Org day totals for the type and range, grouped by org id to fill each org's series.
            List<PatrolOrgDayTotal> orgDayTotals = mongoTemplate.find(new Query().
                    addCriteria(Criteria.where("businessType").is(req.getBusinessType())).
                    addCriteria(Criteria.where("dataTime").gte(startTime.format(dd)).lte(endTime.format(dd))), PatrolOrgDayTotal.class);
            if (!orgDayTotals.isEmpty()) {
                Map<Long, List<PatrolOrgDayTotal>> odtm = orgDayTotals.stream().collect(Collectors.groupingBy(PatrolOrgDayTotal::getOrgID));
                rate.forEach(x -> {
                    List<PatrolOrgDayTotal> list = odtm.get(x.getOrgId());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Duplicate days for one org keep the first record.
                    Map<String, PatrolOrgDayTotal> listMap = list.stream().collect(Collectors.toMap(PatrolOrgDayTotal::getDataTime, p -> p, (p1, p2) -> p1));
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
                                // Other types plot duration / 60 rounded to 2 places, e.g. 150
                                // becomes 2.5.
                                d.setValue(DoubleUtils.fixNumber(listMap.get(d.getTime()).getDuration().longValue() * 1D / 60, 2) + "");
                            }

                        }
                    });

                });
                // Mileage points are set only for types other than the facility types, rounded to
                // 2 places.
                mileage.forEach(x -> {
                    List<PatrolOrgDayTotal> list = odtm.get(x.getOrgId());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    Map<String, PatrolOrgDayTotal> listMap = list.stream().collect(Collectors.toMap(PatrolOrgDayTotal::getDataTime, p -> p, (p1, p2) -> p1));
                    x.getData().forEach(d -> {
                        if (listMap.containsKey(d.getTime())) {
                            if (req.getBusinessType() != PatrolBusinessType.PARK_STREET_LAMP.getType() && req.getBusinessType() != PatrolBusinessType.PUMP_GATE.getType()
                                    && req.getBusinessType() != PatrolBusinessType.RIVER_FACILITY.getType()
                                    && req.getBusinessType() != PatrolBusinessType.PARK_BRIDGE.getType() && req.getBusinessType() != PatrolBusinessType.PARK_BUILDINGS.getType()) {
                                d.setValue(DoubleUtils.fixNumber(listMap.get(d.getTime()).getMileage(), 2) + "");
                            }
                        }
                    });
                });
            }

            // rate has more than one entry only when the total series was added, since a single
            // org gives a single series.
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
            List<PatrolOrgMonthTotal> orgMonthTotals = mongoTemplate.find(new Query().
                    addCriteria(Criteria.where("businessType").is(req.getBusinessType())).
                    addCriteria(Criteria.where("dataTime").gte(startTime.format(dm)).lte(endTime.format(dm))), PatrolOrgMonthTotal.class);
            if (!orgMonthTotals.isEmpty()) {
                Map<Long, List<PatrolOrgMonthTotal>> omtm = orgMonthTotals.stream().collect(Collectors.groupingBy(PatrolOrgMonthTotal::getOrgId));
                // An org without monthly totals keeps its empty points.
                rate.forEach(x -> {
                    List<PatrolOrgMonthTotal> list = omtm.get(x.getOrgId());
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

    @Override
    public List<PatrolTypeOrgTotal> queryOrgTotal(String month){
        // Summarises the river and park categories: org count, the number of unfinished orgs and
        // their names joined by commas, or an empty string when none. An empty category keeps only
        // its count and type.
        List<PatrolTypeOrgTotal> list = new ArrayList<>();
        PatrolTypeOrgTotal riverTotal = new PatrolTypeOrgTotal();
        PatrolTypeOrgTotal parkTotal = new PatrolTypeOrgTotal();
        // Runs the full per-org summary for each category, weekly lists included, only to count
        // and name unfinished orgs.
        List<OrgTotal> riverDto = queryOrgTotalDetail(month, PatrolTypeEnum.RIVER.getType());
        riverTotal.setOrgNum(riverDto.size());
        riverTotal.setType(PatrolTypeEnum.RIVER.getType());
        if (!CollectionUtil.isEmpty(riverDto)){
            List<OrgTotal> l =  riverDto.stream().filter(e -> e.getFinishCondition().equals(FinishConditionEnum.UNFINISHED.getType()))
                    .collect(Collectors.toList());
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
    public List<PatrolStatistAnalyzeDTO> statistAnalyzeFirst(PatrolStatisticsReq req) {
        // Summarises business type 1 patrols per area for a month or a year: rivers in the area,
        // distinct patrolled items, patrol count, total duration and mileage with nulls as 0, and
        // event count. The range ends now for the current month or year, otherwise at the last
        // second of the period. Results are sorted by area order.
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
        // Both area filters are ANDed, so a user bound to an area sees only that area, and a
        // different requested area returns nothing.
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
                // One second before the next month, so the whole last day is included.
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
        wrapper.ge(Patrol::getStartTime, startTime).le(Patrol::getStartTime, endTime);
        List<Patrol> list = patrolService.list(wrapper);

        // Patrols without an area are left out.
        Map<Integer, List<Patrol>> collect = list.stream().filter(e -> e.getAreaId() != null).collect(Collectors.groupingBy(Patrol::getAreaId));
        for (Map.Entry<Integer, List<Patrol>> entry : collect.entrySet()) {
            PatrolStatistAnalyzeDTO dto = new PatrolStatistAnalyzeDTO();
            dto.setAreaId(entry.getKey());
            // One remote call per area for the name, one for its rivers and one for its events.
            AreaDTO ret = areaFeignApi.getAreaById(entry.getKey()).getRet();
            if (ret != null) {
                dto.setAreaName(ret.getAreaName());
                dto.setOrderField(ret.getOrderIndex());
            }
            List<RiverInfoDTO> ret1 = riverFeignApi.getRiverByArea(entry.getKey()).getRet();
            dto.setTotalRiver(ret1.size());
            List<Patrol> value = entry.getValue();
            Map<Long, List<Patrol>> collect1 = value.stream().filter(e -> e.getItemId() != null).collect(Collectors.groupingBy(Patrol::getItemId));
            // Distinct patrolled items; patrols without an item are not counted here but still
            // count as patrols.
            dto.setPatrolRiver(collect1.entrySet().size());
            dto.setPatrolCount(entry.getValue().size());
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
        res.sort(Comparator.comparing(PatrolStatistAnalyzeDTO::getOrderField));
        return res;
    }


    @Override
    public List<PatrolStatistAnalyzeSecondDTO> statistAnalyzeSecond(PatrolStatisticsReq req) {
        // Summarises business type 1 patrols in one area per river for a month or a year: patrol
        // count, duration, mileage and events, sorted by patrol count with the highest first.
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
                // One nanosecond before the next month, so the whole last day is included.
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

        // Patrols without an item are left out.
        Map<Long, List<Patrol>> collect = list.stream().filter(e -> e.getItemId() != null)
                .collect(Collectors.groupingBy(Patrol::getItemId));
        for (Map.Entry<Long, List<Patrol>> entry : collect.entrySet()) {
            PatrolStatistAnalyzeSecondDTO dto = new PatrolStatistAnalyzeSecondDTO();
            // toIntExact throws ArithmeticException for ids outside the int range.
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
            List<EventListDTO> ret2 = eventFeignApi.getEventByPatrolId(entry.getValue().stream().map(Patrol::getId).collect(Collectors.toList())).getRet();
            dto.setEventNum(ret2.size());
            res.add(dto);
        }
        res.sort(Comparator.comparing(PatrolStatistAnalyzeSecondDTO::getPatrolCount).reversed());
        return res;
    }

    @Override
    public List<PatrolRecordDetailInfo> statistAnalyzeThird(PatrolStatisticsReq req) {
        // Returns the full record detail of every business type 1 patrol of one river in the
        // period, in query order.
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
            // One detail lookup per patrol id.
            PatrolRecordDetailInfo detail = patrolService.getPatrolRecordDetail(id);
            res.add(detail);
        }
        return res;
    }
}
