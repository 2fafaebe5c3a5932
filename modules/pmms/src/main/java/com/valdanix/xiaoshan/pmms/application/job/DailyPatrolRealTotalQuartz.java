/*
 * Builds a snapshot of one day's patrol performance for each business type, organisation and
 * maintained item, and writes it to the MongoDB collection patrol_daily_real_total. The method
 * first loads several inputs: on-duty patrols that ended in the window, effective assessment
 * configs split into day and month spans, item-level configs, enabled items, river info, and
 * remote maintenance assignments for the start date. It then walks the maintenance assignments
 * grouped by business type and org, and builds one PatrolDailyRealTotal per assignment. Each row
 * holds configured targets, summed patrol mileage and duration, and attainment percentages capped
 * at 100. The collection is cleared and refilled only when at least one row was produced.
 */
package com.valdanix.xiaoshan.pmms.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolDailyRealTotal;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.impl.PmmsStatisticsService;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 每日巡查实时统计
 */
@Component("DailyPatrolRealTotalQuartz")
public class DailyPatrolRealTotalQuartz {
    private static final Logger log = LoggerFactory.getLogger(DailyPatrolRealTotalQuartz.class);
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private PatrolService patrolService;
    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;
    @Resource
    private PmmsStatisticsService pmmsStatisticsService;
    @Resource
    private ItemEnableConfService itemEnableConfService;
    @Resource
    private AssessmentConfService assessmentConfService;
    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;
    @Resource
    private RiverFeignApi riverFeignApi;
    /**
     * Gives the zero-padded year-month-day form, used for the date sent to the maintenance lookup;
     * dataTime is built by hand in the same layout.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * 处理每日巡查实时总数
     */
    public void dealDailyPatrolRealData() {
        // The window runs from today's midnight up to now, so each call recomputes today's figures
        // from scratch instead of adding to earlier results.
        dailyPatrolRealTotal(LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN), LocalDateTime.now());
    }

    /**
     * Any exception reruns the whole method, including the UnifiedException thrown for a failed
     * maintenance lookup; with three attempts the waits are 2000 ms and then 3000 ms (2000 × 1.5).
     */
    @Retryable(value = Exception.class, maxAttempts = 3,
            backoff = @Backoff(delay = 2000, multiplier = 1.5))
    public void dailyPatrolRealTotal(LocalDateTime startTime, LocalDateTime endTime) {
        log.info("===开始每日巡查实时统计逻辑===");
        List<Integer> businessTypes = new ArrayList<>();
        List<PatrolDailyRealTotal> saveList = new ArrayList<>();
        Map<String, List<AssessmentConf>> confMap = new HashMap<>();
        Map<String, List<ItemAssessmentConf>> itemConfMap = new HashMap<>();
        Map<String, List<AssessmentConf>> monthConfMap = new HashMap<>();
        Map<Integer, List<ItemEnableConf>> enableItemMap = new HashMap<>();
        Map<Long, RiverInfoDTO> riverMap = new HashMap<>();
        List<OrgSelDTO> orgList = new ArrayList<>();
        // Only the day-of-month fields are compared; a window that ends on a later day is cut to
        // the end of the start day, so all figures belong to startTime's calendar day.
        if (startTime.getDayOfMonth() != endTime.getDayOfMonth()) {
            //如果是跨天的endTime取时分秒到23:59:59
            endTime = startTime.withHour(23).withMinute(59).withSecond(59);
        }
        // Month and day are padded to two digits, so month 3 and day 7 give "-03-07", matching the
        // layout of df.
        String dataTime = startTime.getYear() + "-" + String.format("%02d", startTime.getMonthValue()) + "-" + String.format("%02d", startTime.getDayOfMonth());
        // These five business types drive both the patrol query and the outer loop below; a type
        // not listed here never gets rows.
        businessTypes.add(PatrolBusinessType.RIVER_CLEAN.getType());
        businessTypes.add(PatrolBusinessType.PARK_CLEAN.getType());
        businessTypes.add(PatrolBusinessType.PARK_ENSURE.getType());
        businessTypes.add(PatrolBusinessType.RIVER_PATROL.getType());
        businessTypes.add(PatrolBusinessType.PARK_PATROL.getType());
        // Only on-duty patrols (isDuty 1) of the five types count, and only by end time, with both
        // bounds inclusive; the start time plays no part.
        List<Patrol> patrolList = patrolService.list(Wrappers.<Patrol>lambdaQuery()
                .ge(Patrol::getEndTime, startTime).le(Patrol::getEndTime, endTime)
                .eq(Patrol::getIsDuty, 1).in(Patrol::getBusinessType, businessTypes));
        // Patrols with no business type are dropped first because groupingBy rejects null keys;
        // each loop pass then picks its type's patrols directly.
        Map<Integer, List<Patrol>> patrolMap = patrolList.stream().filter(t -> t.getBusinessType() != null).collect(Collectors.groupingBy(e -> e.getBusinessType()));
        // Effective configs with a span are filed under "businessType_orgId", for example type 3
        // and org 15 give "3_15", in the day map or the month map by span; a span of any other
        // value lands in neither map.
        List<AssessmentConf> confList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>().isNotNull(AssessmentConf::getSpan).eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()));
        if (!CollectionUtils.isEmpty(confList)) {
            confMap.putAll(confList.stream().filter(e -> e.getSpan().equals(AssessmentConfSpanEnum.DAY.getType())).collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getOrgId())));
            monthConfMap.putAll(confList.stream().filter(e -> e.getSpan().equals(AssessmentConfSpanEnum.MONTH.getType())).collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getOrgId())));
        }
        // Item configs are keyed "businessType_itemId" rather than by org, so one item config
        // applies to that item under every org.
        List<ItemAssessmentConf> itemConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>().eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                //日对比时长或者日对比巡查次数不为空才查出
                .and(wrapper ->
                        wrapper.isNotNull(ItemAssessmentConf::getDayDuration).or()
                                .isNotNull(ItemAssessmentConf::getMaintainNum)
                ));
        if (!CollectionUtils.isEmpty(itemConfList)) {
            itemConfMap.putAll(itemConfList.stream().collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())));
        }
        // Enabled items are grouped per business type; later checks scan that list for a matching
        // itemId.
        List<ItemEnableConf> itemEnableConfList = itemEnableConfService.list(new LambdaQueryWrapper<ItemEnableConf>().eq(ItemEnableConf::getIsEnable, 1));
        if (!CollectionUtils.isEmpty(itemEnableConfList)) {
            enableItemMap.putAll(itemEnableConfList.stream().collect(Collectors.groupingBy(ItemEnableConf::getBusinessType)));
        }
        Result<List<RiverInfoDTO>> re = riverFeignApi.getRiverList();
        if (!CollectionUtils.isEmpty(re.getRet())) {
            // Collectors.toMap throws IllegalStateException if two rivers share an entityId; the
            // map is later looked up with a maintenance entry's relateId.
            riverMap.putAll(re.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, Function.identity())));
        }
        List<OrgSelDTO> orgs = pmmsStatisticsService.getOrgs();
        if (!orgs.isEmpty()) {
            // orgList, which drives the maintenance grouping, drops orgs with no type and those
            // whose colon-delimited type string contains the manager org type; the unfiltered orgs
            // still feed the id lookup and patrol filtering.
            orgList.addAll(orgs.stream().filter(x -> x.getType() != null && !x.getType().contains(":" + OrgTypeEnum.ORG_MANAGER.getType() + ":")).collect(Collectors.toList()));
        }
        List<Long> orgIds = orgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList());
        // Assignments are fetched for every org id, for the start date only.
        Result<List<MaintenanceInfoResponse>> mr = maintenanceInfoFeignApi.getByOrgIdAndDate(orgIds, df.format(startTime), null);
        // A failed remote call aborts the run by throwing, which hands control back to the retry
        // policy; a successful call with a null payload is treated as no assignments.
        if (mr.getRc() == Result.RC_FAILED) {
            log.error(mr.getErr());
            throw new UnifiedException(mr.getErr());
        }
        List<MaintenanceInfoResponse> ms = new ArrayList<>();
        if (mr.getRet() != null) {
            ms = mr.getRet();
        }
        // maintainMap sets the output rows: one row per business type, org and maintenance entry
        // it holds, whether or not any patrol or config exists. When it is null nothing is
        // computed and the stored collection is left unchanged.
        Map<Integer, Map<Long, List<MaintenanceInfoResponse>>> maintainMap = pmmsStatisticsService.maintenanceGroupByBt(orgList, ms);
        if (maintainMap != null) {
            //按每个biz遍历
            businessTypes.forEach(businessType -> {
                // The value for each of the five types in maintainMap is iterated directly, so
                // every type must be present; ps stays empty for a type with no patrols, giving
                // null actuals and zero rates where rates are computed.
                List<Patrol> ps = new ArrayList<>();
                if (patrolMap.containsKey(businessType)) {
                    ps.addAll(pmmsStatisticsService.patrolFilter(businessType, orgs, patrolMap.get(businessType)));
                }
                //按每个org遍历
                maintainMap.get(businessType).forEach((orgId, v) -> {
                    // Patrols of the current org are bucketed by item so each maintenance entry
                    // sums only its own patrols; each patrol's orgId must be non-null for equals.
                    Map<Long, List<Patrol>> opsMap = ps.stream().filter(p -> p.getOrgId().equals(orgId)).collect(Collectors.groupingBy(Patrol::getItemId));
                    //遍历每个维护项目
                    v.forEach(m -> {
                        // isConf and isEnable stay 0 unless a matching item config and enable
                        // entry are found; span stays unset when the org has neither a day nor a
                        // month config.
                        PatrolDailyRealTotal dto = new PatrolDailyRealTotal();
                        Long itemId = m.getRelateId();
                        dto.setBusinessType(businessType);
                        dto.setDataTime(dataTime);
                        dto.setCreateTime(LocalDateTime.now());
                        dto.setIsConf(0);
                        dto.setIsEnable(0);
                        dto.setOrgId(orgId);
                        dto.setItemId(m.getRelateId());
                        //区域有日对比日均
                        if (confMap != null && confMap.containsKey(businessType + "_" + orgId)) {
                            // A day config wins over a month config when an org has both, because
                            // the day check comes first here and again in the branch below.
                            dto.setSpan(AssessmentConfSpanEnum.DAY.getType());
                        } else if (monthConfMap != null && monthConfMap.containsKey(businessType + "_" + orgId)) {
                            dto.setSpan(AssessmentConfSpanEnum.MONTH.getType());
                        }
                        //日对比
                        if (confMap != null && confMap.containsKey(businessType + "_" + orgId)) {
                            dto.setSpan(AssessmentConfSpanEnum.DAY.getType());
                            // Without an item config the row keeps isConf 0 and carries no targets
                            // or actuals, though its span is already set.
                            if (itemConfMap != null && itemConfMap.containsKey(businessType + "_" + itemId)) {
                                //日对应的项配置
                                dto.setIsConf(1);
                                // Targets and actuals are filled only when the item is also
                                // enabled for this type; a configured but disabled item keeps
                                // isConf 1, isEnable 0 and no figures.
                                if (enableItemMap != null && enableItemMap.containsKey(businessType) && enableItemMap.get(businessType).stream().filter(e -> e.getItemId().equals(itemId)).map(e -> e.getItemId()).count() > 0) {
                                    dto.setIsEnable(1);
                                    // Several configs may share a key; only the first one returned
                                    // is used.
                                    ItemAssessmentConf itemConf = itemConfMap.get(businessType + "_" + itemId).get(0);
                                    if (businessType.equals(PatrolBusinessType.RIVER_CLEAN.getType()) || businessType.equals(PatrolBusinessType.RIVER_PATROL.getType())) {
                                        //河道保洁或者河道巡查 且日对比
                                        Double riverLength = 0D;
                                        // An item missing from riverMap keeps a value of 0, which
                                        // makes the daily target 0 and forces the mileage rate to
                                        // 0 below.
                                        if (riverMap != null && riverMap.containsKey(itemId)) {
                                            riverLength = riverMap.get(itemId).getRiverWidth();
                                        }
                                        //应巡查里程=日巡查次数*项目属性（河长）把米转为千米
                                        Double shouldPatrolMileage = itemConf.getMaintainNum() == null ? null : BigDecimal.valueOf(itemConf.getMaintainNum().intValue()).multiply(BigDecimal.valueOf(riverLength)).divide(BigDecimal.valueOf(1000)).doubleValue();
                                        // The daily target is maintainNum times the river's
                                        // getRiverWidth value divided by 1000; for example, 2
                                        // patrols on a value of 1500 give 3.0. A null maintainNum
                                        // leaves the target null.
                                        dto.setDailyMileage(shouldPatrolMileage);
                                        dto.setAttainmentRate(itemConf.getAttainmentRate());
                                        // Mileage stays null when the item had no patrols, which
                                        // also gives a rate of 0; patrols with null mileage are
                                        // skipped in the sum.
                                        if (opsMap != null && opsMap.containsKey(itemId)) {
                                            dto.setMileage(opsMap.get(itemId).stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum());
                                        }
                                        //巡查达标率：巡查里程/（应巡查里程*达标要求%）*100
                                        if (dto.getDailyMileage() != null && dto.getDailyMileage() != 0 && dto.getMileage() != null) {
                                            // The target is scaled by the attainment percentage,
                                            // the quotient is rounded half-up to two decimals,
                                            // then multiplied by 100 and truncated to an int.
                                            // Example: mileage 1.0, target 3.0 and attainment 80
                                            // give 1.0 ÷ 2.4 = 0.4167 → 0.42 → 42.
                                            int rate = BigDecimal.valueOf(dto.getMileage()).divide(BigDecimal.valueOf(dto.getDailyMileage() * (dto.getAttainmentRate().intValue() / 100.00)), 2, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100)).intValue();
                                            // Rates above 100 are capped at 100.
                                            dto.setMileageRate(rate > 100 ? 100 : rate);
                                        } else {
                                            dto.setMileageRate(0);
                                        }
                                    } else if (businessType.equals(PatrolBusinessType.PARK_CLEAN.getType())) {
                                        //公园保洁且日对比
                                        Long duration = itemConf.getDayDuration();
                                        // Park cleaning is measured by duration only, so mileage
                                        // and the mileage rate stay unset.
                                        dto.setDailyDuration(duration);
                                        if (opsMap != null && opsMap.containsKey(itemId)) {
                                            dto.setDuration(opsMap.get(itemId).stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum());
                                        }
                                        //计算巡查时长达标率（100以内）时长/日时长*100
                                        if (dto.getDuration() != null && dto.getDailyDuration() != null) {
                                            // Uses the same two-decimal rounding as the mileage
                                            // rate, without attainment scaling: 90 against a
                                            // target of 120 gives 0.75 → 75, and 150 gives 1.25 →
                                            // 125, capped to 100.
                                            int rate = BigDecimal.valueOf(dto.getDuration()).divide(BigDecimal.valueOf(dto.getDailyDuration()), 2, RoundingMode.HALF_UP).multiply(new BigDecimal(100)).intValue();
                                            dto.setDurationRate(rate > 100 ? 100 : rate);
                                        } else {
                                            dto.setDurationRate(0);
                                        }
                                    } else if (businessType.equals(PatrolBusinessType.PARK_ENSURE.getType()) || businessType.equals(PatrolBusinessType.PARK_PATROL.getType())) {
                                        //公园养护或者公园巡查
                                        if (opsMap != null && opsMap.containsKey(itemId)) {
                                            // Both sums come from the same patrol group; a patrol
                                            // lacking one value still counts toward the other.
                                            dto.setDuration(opsMap.get(itemId).stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum());
                                            dto.setMileage(opsMap.get(itemId).stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum());
                                        }
                                        // dayDuration may be null, since the item query only
                                        // requires dayDuration or maintainNum to be set; a null
                                        // target makes the duration rate 0.
                                        Long duration = itemConf.getDayDuration();
                                        dto.setDailyDuration(duration);
                                        //计算巡查时长达标率（100以内）时长/日时长*100
                                        if (dto.getDuration() != null && dto.getDailyDuration() != null) {
                                            int rate = BigDecimal.valueOf(dto.getDuration()).divide(BigDecimal.valueOf(dto.getDailyDuration()), 2, RoundingMode.HALF_UP).multiply(new BigDecimal(100)).intValue();
                                            dto.setDurationRate(rate > 100 ? 100 : rate);
                                        } else {
                                            dto.setDurationRate(0);
                                        }
                                        // A config with no day mileage leaves the daily mileage
                                        // null, and the mileage rate then falls back to 0.
                                        Double mileage = itemConf.getDayMileage();
                                        dto.setDailyMileage(mileage);
                                        //计算巡查里程达标率（100以内）里程/日里程*100
                                        if (dto.getMileage() != null && dto.getDailyMileage() != null) {
                                            // Mirrors the duration rate: actual over the daily
                                            // target, two decimals, a whole percent, capped at
                                            // 100.
                                            int rate = BigDecimal.valueOf(dto.getMileage()).divide(BigDecimal.valueOf(dto.getDailyMileage()), 2, RoundingMode.HALF_UP).multiply(new BigDecimal(100)).intValue();
                                            dto.setMileageRate(rate > 100 ? 100 : rate);
                                        } else {
                                            dto.setMileageRate(0);
                                        }
                                    }
                                }
                            }
                        } else if (monthConfMap != null && monthConfMap.containsKey(businessType + "_" + orgId)) {
                            //月对比
                            dto.setSpan(AssessmentConfSpanEnum.MONTH.getType());
                            // The month branch records only isConf, isEnable and raw actuals; no
                            // daily targets or rates are computed here.
                            if (itemConfMap != null && itemConfMap.containsKey(businessType + "_" + itemId)) {
                                dto.setIsConf(1);
                                // Actuals are summed only when this type has at least one enabled
                                // item, yet they are kept even when this item itself is not
                                // enabled.
                                if (enableItemMap != null && enableItemMap.containsKey(businessType)) {
                                    if (enableItemMap.get(businessType).stream().filter(e -> e.getItemId().equals(itemId)).map(e -> e.getItemId()).count() > 0) {
                                        dto.setIsEnable(1);
                                    }
                                    if (opsMap != null && opsMap.containsKey(itemId)) {
                                        dto.setDuration(opsMap.get(itemId).stream().filter(e -> e.getDuration() != null).mapToLong(Patrol::getDuration).sum());
                                        dto.setMileage(opsMap.get(itemId).stream().filter(e -> e.getMileage() != null).mapToDouble(Patrol::getMileage).sum());
                                    }
                                }
                            }
                        }
                        //没有配置直接将数据置为null，enable置为0
                        saveList.add(dto);
                    });
                });
            });
            // Clearing happens only when there is something to insert, so a run with no rows
            // leaves the previous snapshot in place.
            if (!CollectionUtils.isEmpty(saveList)) {
                // Every document with an _id is removed, so the collection holds only the latest
                // run's rows, whichever day that run covered.
                mongoTemplate.remove(new Query().addCriteria(Criteria.where("_id").ne(null)), "patrol_daily_real_total");
                mongoTemplate.insert(saveList, "patrol_daily_real_total");
            }
        }
        log.info("===结束每日巡查实时统计逻辑===");
    }
}
