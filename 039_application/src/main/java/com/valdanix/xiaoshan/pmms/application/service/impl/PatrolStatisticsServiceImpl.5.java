package com.valdanix.xiaoshan.pmms.application.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetailByOrg;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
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
    private List<ItemDetailByOrg> queryItemByOrgMonth(Integer currentM, Long orgId, Integer patrolSign,Integer maintainSign,Integer type,
                                                      String startDate, String endDate,Map<Long,String> itemMap){
        List<ItemDetailByOrg> resultList = new ArrayList<>();
        Map<String,Object> map = getOrgByBusinessType(type);
        Set<Integer> maintainType = (Set<Integer>)map.get("maintainType");
        Set<Integer> patrolType = (Set<Integer>)map.get("patrolType");
        Set<Integer> businessTypes = new HashSet<>();
        // Only the business types whose assessment span is monthly are queried. If neither sign is
        // monthly, the in-criteria is empty and nothing matches.
        if(patrolSign.equals(AssessmentConfSpanEnum.MONTH.getType())){
            businessTypes.addAll(patrolType);
        }
        if(maintainSign.equals(AssessmentConfSpanEnum.MONTH.getType())){
            businessTypes.addAll(maintainType);
        }
        // When currentM is 1, per-day rows within the range are summed and checked against monthly
        // targets. Otherwise a single month row set is read and each record is checked against its
        // own daily targets.
        if(currentM == 1){
            //在实际维护频次_天表查询该片区在时间段内的item维护数据
            Query query = new Query();
            query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
            query.addCriteria(Criteria.where("businessType").in(businessTypes));
            query.addCriteria(Criteria.where("orgId").is(orgId));
            List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
            if(!CollectionUtil.isEmpty(dataList)) {
                //处理数据，并按业务类型和item归并
                Map<String, List<ItemPatrolOrgTotal>> patrolMap = dataList.stream()
                        .collect(Collectors.groupingBy(e -> e.getBusinessType() + "_" + e.getItemId()));
                Map<Integer,List<AssessmentConf>> assessmentMap = new HashMap<>();
                Map<String,List<ItemAssessmentConf>> itemConfMap = new HashMap<>();
                // The org-level configs must be effective, belong to this org and have a non-null
                // span. They are grouped by business type for lookup.
                List<AssessmentConf> assessmentConfList = assessmentConfService.list(new LambdaQueryWrapper<AssessmentConf>()
                        .eq(AssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                        .eq(AssessmentConf::getOrgId, orgId)
                        .isNotNull(AssessmentConf::getSpan));
                if(!CollectionUtil.isEmpty(assessmentConfList)){
                    assessmentMap.putAll(assessmentConfList.stream().collect(Collectors.groupingBy(e->e.getBusinessType())));
                }
                if(type.equals(PatrolTypeEnum.PARK.getType())){
                    // The per-item configs are loaded only for park queries; river checks use the
                    // org-level configs instead. Rows with a null day duration are excluded.
                    List<ItemAssessmentConf> itemAssessmentConfList = itemAssessmentConfService.list(new LambdaQueryWrapper<ItemAssessmentConf>()
                            .eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType())
                            .isNotNull(ItemAssessmentConf::getDayDuration));
                    if(!CollectionUtil.isEmpty(itemAssessmentConfList)){
                        itemConfMap.putAll(itemAssessmentConfList.stream().collect(Collectors.groupingBy(e->e.getBusinessType()+"_"+e.getItemId())));
                    }
                }
                patrolMap.forEach((k,v)->{
                    // The group key is "businessType_itemId"; for example, "3_17" gives
                    // businessType 3 and itemId 17. The type is read up to the last underscore and
                    // the item from the first underscore on.
                    Integer businessType = Integer.parseInt(k.substring(0,k.lastIndexOf("_")));
                    // The item id is everything after the first underscore, so for "3_17" it is
                    // 17.
                    Long itemId = Long.valueOf(k.substring(k.indexOf("_")+1));
                    ItemDetailByOrg itemDetailByOrg = new ItemDetailByOrg();
                    itemDetailByOrg.setItemId(itemId);
                    if(itemMap != null && itemMap.get(itemId) != null){
                        itemDetailByOrg.setItemName(itemMap.get(itemId));
                    }
                    // flag becomes true only once a target has been compared. The counters and
                    // IfConf fields start at 0 so that unchecked items read as not configured.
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
                                // The target mileage is the river length of the first day record
                                // times the maintain count of the first config for this business
                                // type; for example, 3.5 km times 4 gives 14.0 km. It is compared
                                // with the summed actual mileage.
                                double shouldMileage = BigDecimal.valueOf(v.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(assessmentMap.get(businessType).get(0).getMaintainNum().intValue())).doubleValue();
                                double factMileage = v.stream().filter(e->e.getMileage()!=null).mapToDouble(e->e.getMileage()).sum();
                                if(shouldMileage > factMileage){
                                    itemDetailByOrg.setMaintainUnFinishNum(1);
                                }
                                itemDetailByOrg.setMaintainIfConf(1);
                            }
                            if(businessType == PatrolBusinessType.RIVER_PATROL.getType() || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType() || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()){
                                // The target patrol count is taken from the first config of this
                                // business type only. Any further configs for the same type are
                                // not looked at.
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
                                        // Park targets come from the per-item config keyed
                                        // "businessType_itemId", using the monthly duration of its
                                        // first entry. If an item has no entry, MaintainIfConf
                                        // stays 0 and the item is not marked.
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
                                        double shouldDuration = BigDecimal.valueOf(itemConfMap.get(businessType+"_"+itemId).get(0).getMonthDuration().longValue()).doubleValue();
                                        double shouldMileage = BigDecimal.valueOf(itemConfMap.get(businessType+"_"+itemId).get(0).getMonthMileage().longValue()).doubleValue();
                                        double factDuration = v.stream().filter(e->e.getDuration() != null).mapToLong(e->e.getDuration()).sum();
                                        double factMileage = v.stream().filter(e->e.getMileage() != null).mapToDouble(e->e.getMileage()).sum();
                                        // The patrol is unfinished if either the monthly duration
                                        // or the monthly mileage falls short; meeting just one of
                                        // them is not enough.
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
                    // In the daily-range branch, only items whose assessment was actually checked
                    // are returned. Rows with no matching config are left out even when they have
                    // activity.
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
                            // A record counts as unfinished when its patrol count is below the
                            // daily count. Records with no daily count are never counted.
                            if(i.getDailyNum()!=null&&i.getPatrolNum().intValue() < i.getDailyNum().intValue()){
                                unFinishNum[0] += 1L;
                            }
                        }
                        else {
                            if(i.getBusinessType().equals(PatrolBusinessType.PARK_CLEAN.getType())){
                                //若为园林日保洁，判断实际时长是否小于应完成时长
                                if(i.getDailyDuration()!=null){
                                    // A park clean record falls short when its actual duration is
                                    // below the daily duration. It is checked only when a daily
                                    // duration is configured.
                                    if((i.getDailyDuration().longValue()) > (i.getDuration().longValue())){
                                        unFinishNum[0] += 1;
                                    }
                                }
                            }else if (i.getBusinessType().equals(PatrolBusinessType.PARK_PATROL.getType()) || i.getBusinessType().equals(PatrolBusinessType.PARK_ENSURE.getType()) || i.getBusinessType().equals(PatrolBusinessType.PARK_STREET_LAMP.getType())){
                                //若为园林巡查，保障，路灯，判断实际时长或里程是否小于应完成值
                                if(i.getDailyDuration()!=null && i.getDailyMileage()!=null) {
                                    long shouldDuration = i.getDailyDuration().longValue();
                                    double shouldMileage = i.getDailyMileage().doubleValue();
                                    // Either a short duration or a short mileage marks the record
                                    // as unfinished.
                                    if((shouldDuration > i.getDuration().longValue()) || (shouldMileage > i.getMileage().doubleValue())) {
                                        unFinishNum[0] += 1;
                                    }
                                }
                            }
                        }
                    });
                    //判断保洁
                    if(maintainType.contains(businessType)){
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

                    // Unlike the daily-range branch, every grouped item is returned here, whether
                    // or not it falls short.
                    resultList.add(org);

                });
            }

        }
        return resultList;
    }

    @Deprecated
    private List<ItemDetailByOrg> queryItemByOrgDay(Integer type, Integer patrolSign,Integer maintainSign, String startDate, String endDate, Long orgId,Map<Long,String> itemMap){
        Map<String,Object> map = getOrgByBusinessType(type);
        Set<Integer> maintainType = (Set<Integer>)map.get("maintainType");
        Set<Integer> patrolType = (Set<Integer>)map.get("patrolType");
        Set<Integer> businessTypes = new HashSet<>();
        Map<String,List<ItemAssessmentConf>> itemConfMap = new HashMap<>();
        List<ItemDetailByOrg> resultList = new ArrayList<>();
        // Only the business types whose span is daily are queried. If neither sign is daily, the
        // set stays empty and no rows come back.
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
        // Only day rows with isCompliance set are read. Rows whose compliance was never evaluated
        // are ignored.
        query.addCriteria(Criteria.where("isCompliance").ne(null));
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        // The item configs are loaded here for park queries, but nothing later in this method
        // reads them.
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
                // The "businessType_itemId" key is split at the first underscore; for example,
                // "2_9" gives type 2 and item 9.
                Integer businessType = Integer.valueOf(k.substring(0,k.indexOf("_")));
                Long itemId = Long.parseLong(k.substring(k.indexOf("_")+1));
                //设置未完成任务的item数量
                long[] unFinishNum = new long[]{0L};
                v.forEach(i->{
                    //若为日保洁、苹果螺、夜间维修，判断日实际里程是否小于应完成里程
                    if(i.getBusinessType().equals(PatrolBusinessType.RIVER_CLEAN.getType()) ||i.getBusinessType().equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType())|| i.getBusinessType().equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType())){
                        if(i.getRiverLength()!=null && i.getDailyNum()!=null){
                            // The expected daily mileage is the daily count times the river
                            // length; for example, 3 times 2.0 km gives 6.0 km.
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

                // Every item group found in the range is returned, including items with no
                // shortfall.
                resultList.add(org);
            });
        }
        return resultList;
    }
}
