package com.valdanix.xiaoshan.pmms.application.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.FinishConditionEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportMonth;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportMonthService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class PatrolStatisticsServiceImpl implements PatrolStatisticsService {

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private ClockInReportMonthService clockInReportMonthService;

    @Deprecated
    public List<OrgTotal> getOrgTotal(String startDate, String endDate, Integer type) {

        List<OrgTotal> list = new ArrayList<>();

        List<OrgTotal> resultList = new ArrayList<>();

        //组织数据集合
        Map<String, Object> map = getOrgByBusinessType(type);

        Set<Integer> maintainType = (Set<Integer>) map.get("maintainType");

        Set<Integer> patrolType = (Set<Integer>) map.get("patrolType");

        Map<Long, OrgTotal> orgTotalMap = (Map<Long, OrgTotal>) map.get("orgTotalMap");

        Set<Integer> businessTypes = (Set<Integer>) map.get("businessTypes");

        Query query = new Query();

        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));

        query.addCriteria(Criteria.where("businessType").in(businessTypes));

        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");

        // The month key is the start date cut at its last "-", so a start date in year-month-day
        // form maps to its year-month; a start date with no "-" makes lastIndexOf return -1 and
        // substring throw.
        List<ItemPatrolOrgTotal> totalList = mongoTemplate
                .find(
                        Query.query(
                                Criteria.where("dataTime").is(
                                        startDate.substring(0, startDate.lastIndexOf("-")))).
                                addCriteria(
                                        Criteria.where("businessType").
                                                in(businessTypes)),
                        ItemPatrolOrgTotal.class, "patrol_item_org_month");

        Map<String, List<ItemPatrolOrgTotal>> monthData = new HashMap<>();

        if (!CollectionUtils.isEmpty(totalList)) {

            monthData.putAll(totalList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType())));
        }

        if (!CollectionUtils.isEmpty(dataList)) {

            Map<String, List<ItemPatrolOrgTotal>> patrolMap = dataList.stream().
                    collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType()));

            patrolMap.forEach((k, v) -> {

                // Keys are "orgId_businessType"; the part before the first underscore is parsed as
                // the org id, and any org not in orgTotalMap is skipped entirely, producing no
                // OrgTotal entry for that key.
                if (orgTotalMap.get(Long.parseLong(k.substring(0, k.indexOf("_")))) != null) {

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

                        // The river branch compares type against PatrolTypeEnum.RIVER, while
                        // getOrgByBusinessType tests the literal 1; the two only select the same
                        // data while that enum value is 1.
                        if (type.equals(PatrolTypeEnum.RIVER.getType())) {

                            if (t.getDailyNum() != null) {

                                n += 1;
                            }
                        } else {

                            if (t.getDailyDuration() != null) {

                                n += 1;
                            }
                        }


                        if (t.getIsCompliance() != null) {

                            long[] unFinishNum = {0};

                            allItemIds.add(t.getItemId());

                            // River maintenance is unfinished when the required mileage, dailyNum
                            // times riverLength, exceeds the mileage done, e.g. 2 passes over a
                            // 3.5 km river need 7.0; rows missing either target are never marked
                            // unfinished. getMileage, getPatrolNum and getDuration are unboxed in
                            // these comparisons, so a row with a target but a null actual value
                            // throws a NullPointerException.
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

                                // Park patrol types are unfinished if either the duration or the
                                // mileage target is missed; both targets must be present for the
                                // row to be judged at all.
                                if (t.getDailyDuration() != null && t.getDailyMileage() != null) {

                                    long shouldDuration = t.getDailyDuration();

                                    double shouldMileage = t.getDailyMileage();

                                    if (shouldDuration > t.getDuration() || shouldMileage > t.getMileage()) {

                                        unFinishNum[0] += 1;
                                    }
                                }
                            }

                            // An item can land in the unfinished sets only through its own
                            // business type, so for one key it goes to the maintenance set or the
                            // patrol set depending on which group the type belongs to.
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

                    // n counts daily rows carrying a daily target: dailyNum for the river type,
                    // dailyDuration otherwise. Only when there is none does the group fall back to
                    // the month collection, so one daily row with a target hides all month data
                    // for that org and business type.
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

                            // The ratio is rounded up to two decimals before scaling, so 1 of 3
                            // items gives 0.34 and a rate of 34, never 33; allItemIds cannot be
                            // empty here because every unpatrolled id was also added to it.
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

                            Set<Long> itemIds = new HashSet<>();

                            Set<Long> monthUnPatrolItemIds = new HashSet<>();

                            Set<Long> monthUnMaintainItemIds = new HashSet<>();

                            // This repeats the daily completeness rules on month rows, and the
                            // sign becomes MONTH instead of DAY; unlike the daily branch, zero
                            // counts and rates are written explicitly here.
                            for (ItemPatrolOrgTotal m1 : monthData.get(k)) {

                                if (m1.getIsCompliance() != null) {

                                    itemIds.add(m1.getItemId());

                                    long[] unFinishNum = {0};

                                    if (m1.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||
                                            m1.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) ||
                                            m1.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())) {

                                        if (m1.getRiverLength() != null && m1.getDailyNum() != null) {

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

                            // itemIds is non-empty whenever an unfinished id exists, since ids are
                            // added before the check, so the divide cannot hit zero.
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

        orgTotalMap.forEach((k, v) -> {

            boolean pFlag = false;

            boolean mFlag = false;

            if (m.get(k) != null) {

                Set<Long> itemIds = new HashSet<>();

                // Item ids are unioned across business types, so an item present under several
                // types is counted once in totalNum.
                m.get(k).stream().filter(e -> e.getItemIds() != null && e.getItemIds().size() > 0).
                        map(e -> e.getItemIds()).collect(Collectors.toList()).forEach(i -> itemIds.addAll(i));

                v.setItemIds(itemIds);

                v.setTotalNum(itemIds.size());

                // For each org the largest non-null rate among its per-business-type entries wins,
                // so an org's rate is its worst business type, not an average; if no entry has a
                // rate the field becomes null.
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

                // An org already marked NOT_HAD_TYPE keeps that sign; otherwise the first non-null
                // sign among its entries is taken in list order, so a DAY sign and a MONTH sign
                // from two business types are not merged, and NOT_CONFIGURED is used when none is
                // set. getMaintainSign and getPatrolSign are dereferenced here, so the entries in
                // orgTotalMap must arrive with both signs non-null.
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

                // Orgs with no matching group of rows get a total of 0 and NOT_DATA for both
                // signs, overriding whatever signs they arrived with.
                v.setTotalNum(0);

                v.setPatrolSign(AssessmentConfSpanEnum.NOT_DATA.getType());

                v.setMaintainSign(AssessmentConfSpanEnum.NOT_DATA.getType());
            }

            // A null rate means no item was judged unfinished and counts the same as 0; the org is
            // FINISHED only when both the patrol and the maintenance rates are null or 0.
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
     * empty sets, so the "in" queries match nothing. A null type throws on intValue.
     */
    public Map<String, Object> getOrgByBusinessType(Integer type) {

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

        businessTypes.addAll(patrolType);

        businessTypes.addAll(maintainType);

        map.put("maintainType", maintainType);

        map.put("patrolType", patrolType);

        map.put("businessTypes", businessTypes);

        return map;
    }

    /**
     * Works out the configuration level for one business type and month: 2 when month rows with a
     * dailyNum exist for the orgs, 1 when only clock-in month reports exist, and 3 otherwise.
     * monthNum is taken from the first month row only, and is 0 when there are none.
     */
    private Map<String, Integer> judgeConf(
            @NotNull Integer businessType,
            @NotNull String month,
            @NotNull List<Long> orgIds) {

        // Single-element arrays hold values that can be assigned from inside lambdas; here they
        // are only assigned directly.
        int[] sign = {3};

        int[] monthNum = {0};

        Map<String, Integer> m = new HashMap<>();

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

        List<ClockInReportMonth> monthData = clockInReportMonthService.list(new LambdaQueryWrapper<ClockInReportMonth>().
                eq(ClockInReportMonth::getBusinessType, businessType).
                eq(ClockInReportMonth::getStartTime, month));

        if (!CollectionUtils.isEmpty(monthData)) {

            dayConfTotalData.putAll(monthData.stream().collect(Collectors.groupingBy(e -> e.getOrgId())));
        }

        if (!CollectionUtils.isEmpty(totalList)) {

            // Month targets take precedence over clock-in reports when both exist.
            sign[0] = 2;

            // getDailyNum is unboxed here; the query excludes null dailyNum, so the first row
            // always has one.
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

}
