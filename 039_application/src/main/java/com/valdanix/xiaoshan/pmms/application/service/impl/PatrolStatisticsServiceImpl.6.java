package com.valdanix.xiaoshan.pmms.application.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.FinishConditionEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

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
    private AssessmentConfService assessmentConfService;

    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;

    @Deprecated
    public List<OrgTotal> getOrgTotalReal(String startDate, String endDate, Integer type) {
        List<OrgTotal> list = new ArrayList<OrgTotal>();
        List<OrgTotal> resultList = new ArrayList<>();
        // getOrgByBusinessType must return the keys maintainType, patrolType, orgTotalMap and
        // businessTypes. The casts below assume those value types.
        Map<String, Object> map = getOrgByBusinessType(type);
        Set<Integer> maintainType = (Set<Integer>) map.get("maintainType");
        Set<Integer> patrolType = (Set<Integer>) map.get("patrolType");
        Map<Long, OrgTotal> orgTotalMap = (Map<Long, OrgTotal>) map.get("orgTotalMap");
        Set<Integer> businessTypes = (Set<Integer>) map.get("businessTypes");
        Set<String> monthConfOrgIds = new HashSet<>();

        Query query = new Query();
        // dataTime is compared as it is stored, and both bounds are inclusive. The startDate and
        // endDate strings must therefore use the same format as the stored values.
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        query.addCriteria(Criteria.where("businessType").in(businessTypes));
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        if (!CollectionUtils.isEmpty(dataList)) {
            // Records are grouped per org and business type. Each group later yields one OrgTotal,
            // so an org can end up with several entries in resultList.
            Map<String, List<ItemPatrolOrgTotal>> patrolMap = dataList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType()));
            patrolMap.forEach((k, v) -> {
                // Only orgs listed in orgTotalMap for this business type are counted. Records of
                // any other org are dropped here.
                if (orgTotalMap.get(Long.parseLong(k.substring(0, k.indexOf("_")))) != null) {
                    long n = 0;
                    Set<Long> unPatrolItemIds = new HashSet<>();
                    Set<Long> unMaintainItemIds = new HashSet<>();
                    Set<Long> allItemIds = new HashSet<>();
                    OrgTotal orgTotal = new OrgTotal();
                    orgTotal.setOrgId(Long.parseLong(k.substring(0, k.indexOf("_"))));
                    for (ItemPatrolOrgTotal t : v) {
                        // For river queries, a group counts as daily-configured when a daily count
                        // target is present. For park queries, it counts when a daily duration
                        // target is present.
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
                            // The counter is reset for each record, so it only marks whether this
                            // one record fell short of its daily target.
                            long[] unFinishNum = {0};
                            // Every record with a compliance value joins the denominator, even
                            // when its business type matches none of the branches below.
                            allItemIds.add(t.getItemId());
                            if ((t.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) ||
                                    t.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()))) {
                                if (t.getRiverLength() != null && t.getDailyNum() != null) {
                                    // The required mileage is the daily count times the river
                                    // length. For example, 3 passes over a 2.5 length require 7.5.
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

                            // One failing record marks the whole item as unfinished. Sets keep an
                            // item from being counted twice across several days.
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
                        // The business type is read from the part of the key after "_".
                        if (maintainType.contains(Integer.valueOf(k.substring(k.indexOf("_") + 1)))) {
                            orgTotal.setMaintainSign(AssessmentConfSpanEnum.DAY.getType());
                        }
                        if (patrolType.contains(Integer.valueOf(k.substring(k.indexOf("_") + 1)))) {
                            orgTotal.setPatrolSign(AssessmentConfSpanEnum.DAY.getType());
                        }

                        orgTotal.setItemIds(allItemIds);
                        if (unPatrolItemIds.size() > 0) {
                            orgTotal.setUnPatrolNum(unPatrolItemIds.size());
                            // The share is divided to two decimals rounding up, then scaled to a
                            // whole percent. For example, 1 unpatrolled of 3 items gives 0.34,
                            // which becomes 34. 2 of 3 gives 0.67, which becomes 67. allItemIds is
                            // never empty here, because the item that put an id into
                            // unPatrolItemIds also added it to allItemIds.
                            int rate = BigDecimal.valueOf(unPatrolItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                            orgTotal.setUnPatrolRate(rate);
                        }
                        if (unMaintainItemIds.size() > 0) {
                            orgTotal.setUnMaintainNum(unMaintainItemIds.size());
                            int rate = BigDecimal.valueOf(unMaintainItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                            orgTotal.setUnMaintainRate(rate);
                        }
                    } else {
                        // A group where no record carries a daily target is judged by monthly
                        // configuration instead. The key stays in the "orgId_businessType" form,
                        // because getMonthData matches records against that exact string.
                        monthConfOrgIds.add(k);
                    }

                    resultList.add(orgTotal);
                }
            });
        }

        if (monthConfOrgIds.size() > 0) {
            // Monthly results are appended to the same list, so the per-org merge below sees daily
            // and monthly entries together.
            resultList.addAll(getMonthData(monthConfOrgIds, type, dataList));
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
                // The item ids from all business-type entries of one org are merged, so totalNum
                // counts distinct items across types.
                m.get(k).stream().filter(e -> e.getItemIds() != null && e.getItemIds().size() > 0).map(e -> e.getItemIds()).collect(Collectors.toList()).forEach(i -> {
                    itemIds.addAll(i);
                });
                v.setItemIds(itemIds);
                v.setTotalNum(itemIds.size());
                // Each field takes its value from the first entry of the org that has it set. With
                // several entries per org, whichever entry comes first wins.
                v.setUnPatrolRate(m.get(k).stream().filter(e -> e.getUnPatrolRate() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getUnPatrolRate() != null).collect(Collectors.toList()).get(0).getUnPatrolRate() : null);
                v.setUnPatrolNum(m.get(k).stream().filter(e -> e.getUnPatrolNum() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getUnPatrolNum() != null).collect(Collectors.toList()).get(0).getUnPatrolNum() : null);
                v.setUnMaintainRate(m.get(k).stream().filter(e -> e.getUnMaintainRate() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getUnMaintainRate() != null).collect(Collectors.toList()).get(0).getUnMaintainRate() : null);
                v.setUnMaintainNum(m.get(k).stream().filter(e -> e.getUnMaintainNum() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getUnMaintainNum() != null).collect(Collectors.toList()).get(0).getUnMaintainNum() : null);
                // An org marked NOT_HAD_TYPE keeps that sign. Otherwise, when no entry set a sign,
                // it becomes NOT_CONFIGURED.
                if (!v.getMaintainSign().equals(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType())) {
                    v.setMaintainSign(m.get(k).stream().filter(e -> e.getMaintainSign() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getMaintainSign() != null).collect(Collectors.toList()).get(0).getMaintainSign() : AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                }
                if (!v.getPatrolSign().equals(AssessmentConfSpanEnum.NOT_HAD_TYPE.getType())) {
                    v.setPatrolSign(m.get(k).stream().filter(e -> e.getPatrolSign() != null).collect(Collectors.toList()).size() > 0 ? m.get(k).stream().filter(e -> e.getPatrolSign() != null).collect(Collectors.toList()).get(0).getPatrolSign() : AssessmentConfSpanEnum.NOT_CONFIGURED.getType());
                }
            } else {
                // Orgs with no matching records get zero items and NOT_DATA for both signs.
                v.setTotalNum(0);
                v.setPatrolSign(AssessmentConfSpanEnum.NOT_DATA.getType());
                v.setMaintainSign(AssessmentConfSpanEnum.NOT_DATA.getType());
            }

            // A missing rate counts as met, so an org with no shortfall data is reported FINISHED.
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
                v.setFinishCondition(FinishConditionEnum.FINISHED.getType());
            } else {
                v.setFinishCondition(FinishConditionEnum.UNFINISHED.getType());
            }
            list.add(v);
        });
        return list;
    }

    /**
     * orgMap holds "orgId_businessType" keys. One OrgTotal is produced per key that has an
     * effective assessment configuration. Keys without one produce nothing.
     */
    public List<OrgTotal> getMonthData(Set<String> orgMap, Integer type, List<ItemPatrolOrgTotal> dataList) {
        List<OrgTotal> resultList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(dataList)) {
            // Only records of the groups that lacked a daily target are evaluated monthly.
            List<ItemPatrolOrgTotal> patrolList = dataList.stream().filter(e -> orgMap.contains(e.getOrgId() + "_" + e.getBusinessType())).collect(Collectors.toList());
            Map<String, List<ItemAssessmentConf>> itemConfMap = new HashMap<>();
            if (!CollectionUtil.isEmpty(patrolList)) {
                Map<String, List<AssessmentConf>> assessmentMap = new HashMap<>();
                // Only effective configurations with a span set are used. They are keyed the same
                // way as the records.
                List<AssessmentConf> assessmentConfList = assessmentConfService.list(
                        new LambdaQueryWrapper<AssessmentConf>().eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()).isNotNull(AssessmentConf::getSpan));
                if (!CollectionUtil.isEmpty(assessmentConfList)) {
                    assessmentMap.putAll(assessmentConfList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType())));
                }
                // Item-level configurations are only needed for park business types, so they are
                // loaded only for park queries.
                if (type.equals(PatrolTypeEnum.PARK.getType())) {
                    List<ItemAssessmentConf> itemAssessmentConfList = itemAssessmentConfService.list(
                            new LambdaQueryWrapper<ItemAssessmentConf>().eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType()).isNotNull(ItemAssessmentConf::getDayDuration));
                    if (!CollectionUtil.isEmpty(itemAssessmentConfList)){
                        itemConfMap.putAll(itemAssessmentConfList.stream().collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId())));
                    }
                }

                Map<String, List<ItemPatrolOrgTotal>> patrolMap = patrolList.stream().collect(Collectors.groupingBy(e -> e.getOrgId() + "_" + e.getBusinessType()));
                patrolMap.forEach((k, v) -> {
                    Long orgId = Long.parseLong(k.substring(0, k.lastIndexOf("_")));
                    // This relies on the key holding a single "_" between orgId and business type.
                    int businessType = Integer.valueOf(k.substring(k.indexOf("_") + 1));
                    if (!CollectionUtil.isEmpty(assessmentMap) && assessmentMap.get(k) != null) {
                        OrgTotal orgTotal = new OrgTotal();
                        orgTotal.setOrgId(orgId);

                        Set<Long> unMaintainItemIds = new HashSet<>();
                        Set<Long> unPatrolItemIds = new HashSet<>();
                        // The denominator starts with every item seen in the period. Park branches
                        // may shrink it below.
                        Set<Long> allItemIds = v.stream().map(e -> e.getItemId()).collect(Collectors.toSet());

                        Map<Long, List<ItemPatrolOrgTotal>> itemMap = v.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId));

                        if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                            if (businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType() ||
                                    businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) {
                                // The monthly required mileage uses the river length of the
                                // group's first record and the first configuration's maintainNum.
                                // For example, length 2 × 10 passes gives 20 for every item in the
                                // group.
                                double shouldMileage = BigDecimal.valueOf(v.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(assessmentMap.get(k).get(0).getMaintainNum())).doubleValue();
                                itemMap.forEach((k2, v2) -> {
                                    // An item's actual mileage is the sum over all its daily
                                    // records, and days with null mileage add nothing.
                                    double factMileage = v2.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum();
                                    if (shouldMileage > factMileage) {
                                        unMaintainItemIds.add(k2);
                                    }
                                });
                                orgTotal.setUnMaintainNum(unMaintainItemIds.size());
                                // The rate stays 0 when there are no items, which avoids dividing
                                // by zero.
                                int rate = 0;
                                if (allItemIds.size() > 0) {
                                    rate = BigDecimal.valueOf(unMaintainItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                                }
                                orgTotal.setUnMaintainRate(rate);
                                orgTotal.setMaintainSign(AssessmentConfSpanEnum.MONTH.getType());
                            }

                            if (businessType == PatrolBusinessType.RIVER_PATROL.getType() || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType() ||
                                    businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {
                                // The first configuration's maintainNum is also the monthly patrol
                                // count target for each item.
                                int shouldNum = assessmentMap.get(k).get(0).getMaintainNum();
                                itemMap.forEach((k2, v2) -> {
                                    // Days with no patrol count are skipped rather than counted as
                                    // zero.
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
                                            // The fractional part of the configured monthly
                                            // duration is dropped before the comparison.
                                            double shouldDuration = itemConfMap.get(businessType +"_"+ k2).get(0).getMonthDuration().longValue();
                                            double factDuration = v2.stream().filter(e -> e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
                                            if (shouldDuration > factDuration) {
                                                unMaintainItemIds.add(k2);
                                            }
                                        }else {
                                            // Items without their own effective configuration are
                                            // left out of the denominator, so they count neither
                                            // as met nor as unmet.
                                            allItemIds.remove(k2);
                                        }
                                    });
                                    orgTotal.setUnMaintainNum(unMaintainItemIds.size());
                                    int rate = 0;
                                    if (allItemIds.size() > 0) {
                                        rate = BigDecimal.valueOf(unMaintainItemIds.size()).divide(BigDecimal.valueOf(allItemIds.size()), 2, RoundingMode.CEILING).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.HALF_UP).intValue();
                                    }
                                    orgTotal.setUnMaintainRate(rate);
                                    // The MONTH sign tells the merge step that this entry came
                                    // from monthly evaluation.
                                    orgTotal.setMaintainSign(AssessmentConfSpanEnum.MONTH.getType());
                                }

                                if (businessType == PatrolBusinessType.PARK_PATROL.getType() || businessType == PatrolBusinessType.PARK_ENSURE.getType() || businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()) {
                                    itemMap.forEach((k2, v2) -> {
                                        if (itemConfMap.get(businessType +"_"+ k2) != null) {
                                            double shouldDuration = itemConfMap.get(businessType +"_"+  k2).get(0).getMonthDuration().longValue();
                                            // The monthly mileage target is also cut to a whole
                                            // number before it is compared with the summed actual
                                            // mileage.
                                            double shouldMileage1 = itemConfMap.get(businessType +"_"+  k2).get(0).getMonthMileage().longValue();
                                            double factDuration = v2.stream().filter(e -> e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
                                            double factMileage = v2.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum();
                                            // Falling short on either duration or mileage marks
                                            // the item as unpatrolled.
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
                        resultList.add(orgTotal);
                    }
                });
            }
        }
        return resultList;
    }
}
