package com.valdanix.xiaoshan.pmms.application.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalAnalysisNumDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.TotalStationDetailAnalysisDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessTypeRelation;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.service.AnalysisOrgConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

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

import org.apache.commons.collections.CollectionUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class PatrolStatisticsServiceImpl implements PatrolStatisticsService {
    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;
    @Resource
    private AnalysisOrgConfService analysisOrgConfService;

    private TotalAnalysisNumDTO confByDay(String startDate, String endDate, List<Long> orgIds, Integer businessType, Integer sign, Integer monthNum, Map<Long, String> entityNameMap) {
        TotalAnalysisNumDTO dto = new TotalAnalysisNumDTO();
        dto.setSign(sign);
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(
                new Query().addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate)).addCriteria(Criteria.where("businessType").is(businessType)).addCriteria(Criteria.where("orgId").in(orgIds))
                , ItemPatrolOrgTotal.class, "patrol_item_org_day");
        dto.setMonthNum(monthNum);
        if (!CollectionUtil.isEmpty(dataList)) {
            //取最新数据所属班组
            dataList.sort(Comparator.comparing(ItemPatrolTotal::getDataTime).reversed());
            // With several candidate orgs, only rows of the org that holds the newest record are
            // counted, so an item handed over between orgs mid-range is not counted twice.
            if (orgIds.size() > 1) {
                Long orgId = dataList.get(0).getOrgId();
                dataList = dataList.stream().filter(e -> e.getOrgId().equals(orgId)).collect(Collectors.toList());
            }
            Set<Long> unPatrolNumSet = new HashSet<>();//未达标设施Id
            List<String> unPatrolNumNameList = new ArrayList<>();//未达标设施名

            dto.setBusinessType(businessType);
            dto.setTotalNum(dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).size());
            dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).forEach((itemId, items) -> {
                long unPatrolCount = 0;
                // sign 1 checks each day against its own dailyNum: one short day marks the item as
                // failing. Otherwise the patrols in the range are summed and compared with
                // monthNum. Example: monthNum 4 and daily counts 1, 2 give 3, which is below 4, so
                // it fails.
                if (sign == 1) {
                    unPatrolCount = items.stream()
                            .filter(e -> e.getPatrolNum() != null && e.getDailyNum() != null)
                            .filter(e -> e.getPatrolNum() < e.getDailyNum()).count();
                } else {
                    // monthNum is unboxed here, so it must be non-null whenever sign is not 1;
                    // sign itself must be non-null for the comparison above.
                    unPatrolCount = items.stream().filter(e -> e.getPatrolNum() != null).mapToInt(e -> e.getPatrolNum()).sum() < monthNum ? 1 : 0;
                }
                if (unPatrolCount > 0) {
                    unPatrolNumSet.add(itemId);
                    // A failing item with no name in entityNameMap still counts in unPatrolNum but
                    // is left out of stationNames, so the two lists can differ in length.
                    if (entityNameMap != null && entityNameMap.get(itemId) != null) {
                        unPatrolNumNameList.add(entityNameMap.get(itemId));
                    }
                }
            });
            // stationIds and stationNames stay unset when nothing fails, rather than being empty
            // lists.
            if (!CollectionUtils.isEmpty(unPatrolNumSet)) {
                dto.setStationIds(new ArrayList<>(unPatrolNumSet));
                dto.setStationNames(unPatrolNumNameList);
            }
            dto.setUnPatrolNum(unPatrolNumSet.size());
        }
        return dto;
    }

    private List<TotalStationAnalysisDTO> stationCompletedDetail(String startDate, String endDate, List<Long> orgIds, Integer businessType, Integer sign, Integer monthNum, Map<Long, String> entityNameMap, Long siteId, Integer status) {
        List<TotalStationAnalysisDTO> list = new ArrayList<>();
        List<TotalStationAnalysisDTO> resultList = new ArrayList<>();
        //泵闸业务补充各泵站排序
        Map<Long, List<PumpGateSel>> pumpGateMap = new HashMap<>();
        // Single-element array so the flag can be read inside the forEach lambda below.
        boolean[] ifPumpGate = {false};
        // Compares Integer with ==, which relies on getType returning a primitive or a cached
        // small Integer.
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
            if (orgIds.size() > 1) {
                Long orgId = dataList.get(0).getOrgId();
                dataList = dataList.stream().filter(e -> e.getOrgId().equals(orgId)).collect(Collectors.toList());
            }
            dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getItemId)).forEach((itemId, items) -> {
                TotalStationAnalysisDTO dto = new TotalStationAnalysisDTO();
                dto.setStationId(itemId);
                // For pump gates the name comes from the pump gate service instead of
                // entityNameMap; stations unknown to that service keep a null name.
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
            if (status != null) {
                // status filters on 1 for compliant or 0 for non-compliant; null keeps every
                // station.
                resultList = list.stream().filter(e -> e.getIsCompliance().intValue() == status.intValue()).collect(Collectors.toList());
            } else {
                resultList.addAll(list);
            }
            // Pump gates are sorted by type, then orderField. A station without pump gate data has
            // null keys and makes this comparator throw.
            if (ifPumpGate[0]) {
                resultList.sort(Comparator.comparing(TotalStationAnalysisDTO::getType)
                        .thenComparing(TotalStationAnalysisDTO::getOrderField));
                return resultList;
            }
        }
        return resultList;
    }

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
            // monthCompletedDetail narrows to the newest record's org whenever orgIds is
            // non-empty, not only when it has more than one entry as in the other two methods;
            // with a single org the filter keeps every row.
            if (orgIds.size() > 0) {
                Long orgId = dataList.get(0).getOrgId();
                dataList = dataList.stream().filter(e -> e.getOrgId().equals(orgId)).collect(Collectors.toList());
            }
            dataMap.putAll(dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getDataTime)));
        }
        //per day ->should->actual->isCompliance
        allList.forEach(day -> {
            TotalStationDetailAnalysisDTO dto = new TotalStationDetailAnalysisDTO();
            dto.setDateTime(day);
            if (dataMap != null && dataMap.get(day) != null) {
                // Only the first record of a day is read; if several rows share a dataTime after
                // the org filter, the rest are ignored.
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
                // isCompliance values here: 1 met the daily count, 0 fell short, 2 a record exists
                // but dailyNum or patrolNum is null, 3 no record for that day. Each day between
                // startDate and endDate gets exactly one entry, so gaps in the data still show up.
                dto.setIsCompliance(3);
            }
            list.add(dto);
        });
        return list;
    }


    private List<OrgTotal> queryOrgTotalByType(String month, Set<Integer> mainBusinessTypes, Set<Integer> patrolBusinessTypes) {
        List<OrgTotal> orgTotalList = new ArrayList<>();
        Set<Integer> businessTypes = new HashSet<>();
        businessTypes.addAll(mainBusinessTypes);
        businessTypes.addAll(patrolBusinessTypes);
        List<OrgSelDTO> sel = this.getOrgs();
        if (CollectionUtils.isEmpty(sel)) {
            throw new UnifiedException("未获取到任何班组信息！");
        }
        // toMap throws on duplicate orgIds. getOrgs returns one entry per name in
        // OrgName.getList(); any name missing from the org service has a null orgId, and two such
        // names would collide here.
        Map<Long, String> orgMap = sel.stream().collect(Collectors.toMap(OrgSelDTO::getOrgId, OrgSelDTO::getName));
        //查询conf
        List<AnalysisOrgConf> analysisOrgConfList = analysisOrgConfService.list(
                new LambdaQueryWrapper<AnalysisOrgConf>().eq(AnalysisOrgConf::getDataMonth, month).in(AnalysisOrgConf::getBusinessType, businessTypes).isNotNull(AnalysisOrgConf::getItemId));
        //依据业务过滤保安班组数据
        if (!CollectionUtils.isEmpty(analysisOrgConfList)) {
            // Confs are grouped by orgId after the streetlamp filter, so an org appears in the
            // result only if it has at least one conf left.
            Map<Long, List<AnalysisOrgConf>> confMap = filterDataOrg(analysisOrgConfList, sel).stream().filter(e -> e.getItemId() != null).collect(Collectors.groupingBy(e -> e.getOrgId()));
            confMap.forEach((orgId, confs) -> {
                OrgTotal orgTotal = new OrgTotal();
                orgTotal.setOrgId(orgId);
                orgTotal.setPatrolSign(AssessmentConfSpanEnum.NOT_DATA.getType());
                if (orgMap.get(orgId) != null) {
                    orgTotal.setOrgName(orgMap.get(orgId));
                }
                Set<Long> itemIdSet = new HashSet<>();
                boolean[] mainIfFinish = {true};
                boolean[] patrolIfFinish = {true};
                Set<Integer> maintainBusinessType = new HashSet<>();
                Set<Integer> patrolBusinessType = new HashSet<>();
                int[] unPatrolNum = {0};
                int[] unMaintainNum = {0};
                // Signs start at 3 and keep the span of the last conf (in list order) whose span
                // is configured. Unconfigured spans leave the previous value in place.
                int[] maintainSign = {3};
                int[] patrolSign = {3};
                confs.forEach(item -> {
                    PatrolBusinessTypeRelation relation = PatrolBusinessTypeRelation.getByType(item.getBusinessType());
                    // getByType is dereferenced directly, so every businessType in the conf table
                    // must map to a relation, or this throws NullPointerException.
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
                        // This runs after the span step for the same conf, so for these two
                        // business types the no-maintenance mark wins over any span recorded, even
                        // one from a different conf earlier in the loop.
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
                // Guards the division; an org whose confs have no isConf == 1 item has totalNum 0
                // and both rates are set to 0.
                if (orgTotal.getTotalNum() > 0) {
                    // The rate is rounded up to two decimals before scaling, so it lands on whole
                    // percents and never understates. Example: 1 unmaintained of 3 items gives
                    // 0.333, ceiling 0.34, times 100 is 34.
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
                // Finished only when no maintenance conf and no patrol conf has isFinished == 0; a
                // null isFinished counts as finished.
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
        List<AnalysisOrgConf> list = new ArrayList<>();
        List<Long> orgIds = orgSel.stream().filter(e -> e.getName().equals("保安班组")).map(e -> e.getOrgId()).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(orgIds)) {
            // A conf is dropped only when it belongs to the 保安班组 org and is a street-lamp
            // business; every other conf of that org and every conf of other orgs is kept.
            list.addAll(analysisOrgConfList.stream().filter(e -> !orgIds.contains(e.getOrgId()) || !e.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())).collect(Collectors.toList()));
            return list;
        } else {
            return analysisOrgConfList;
        }
    }

    /*
     * 从中台获取
     * 班组和其排序信息
     * */
    public List<OrgSelDTO> getOrgs() {
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg(null);
        // rc == 1 marks a failed remote call; the error text is rethrown so callers never see a
        // partial org list.
        if (orgResult.getRc() == 1) {
            throw new UnifiedException(orgResult.getErr());
        }
        Map<String, OrgDTO> orgByName = orgResult.getRet().stream()
                .collect(Collectors.toMap(OrgDTO::getName, o -> o, (existing, replacement) -> existing));
        // The result follows the order of OrgName.getList(), not the order the service returns,
        // which fixes the display order of orgs.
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
     * Maps a business type to the org names allowed to handle it. Any other type returns an empty
     * list, and a null businessType throws.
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
        return res;
    }


}
