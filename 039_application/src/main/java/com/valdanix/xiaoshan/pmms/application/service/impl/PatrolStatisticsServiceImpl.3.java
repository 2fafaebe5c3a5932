package com.valdanix.xiaoshan.pmms.application.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolStatisticsReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolStatistAnalyzeSecondDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentConfSpanEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.FinishConditionEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
    private MongoTemplate mongoTemplate;
    @Resource
    private PatrolService patrolService;
    @Resource
    private AssessmentConfService assessmentConfService;
    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;
    @Resource
    private RiverFeignApi riverFeignApi;
    @Resource
    private EventFeignApi eventFeignApi;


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
            // For dateType 1, req.getTime() must be "yyyy-MM", so "2023-05" becomes 2023-05-01
            // 00:00:00; any other shape throws DateTimeParseException.
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01 00:00:00", df);
            //选择日期是本月
            if (date.getYear() == now.getYear() && date.getMonthValue() == now.getMonthValue()) {
                startTime = date;
                // The current month is cut off at now, so the range covers only patrols started so
                // far.
                endTime = now;
            }
            else{
                startTime = date;
                // A past month ends one nanosecond before the next month starts, so the le bound
                // is inclusive with no overlap; for "2023-02" this is
                // 2023-02-28T23:59:59.999999999.
                endTime = date.plusMonths(1).minusNanos(1);
            }
        }
        else{
            // Any dateType other than 1 is treated as yearly, and req.getTime() must be "yyyy"
            // ("2023" becomes 2023-01-01 00:00:00).
            LocalDateTime date = LocalDateTime.parse(req.getTime() + "-01-01 00:00:00", df);
            if (date.getYear() == now.getYear()) {
                startTime = date;
                endTime = now;
            }
            else{
                startTime = date;
                // A past year ends one nanosecond before the next year starts, so December 31 is
                // fully included.
                endTime = date.plusYears(1).minusNanos(1);
            }
        }
        wrapper.ge(Patrol::getStartTime, startTime).le(Patrol::getStartTime, endTime);
        List<Patrol> list = patrolService.list(wrapper);

        // Patrols with no itemId are dropped, because groupingBy throws NullPointerException on a
        // null key.
        Map<Long, List<Patrol>> collect = list.stream().filter(e -> e.getItemId() != null)
                .collect(Collectors.groupingBy(Patrol::getItemId));
        for (Map.Entry<Long, List<Patrol>> entry : collect.entrySet()) {
            PatrolStatistAnalyzeSecondDTO dto = new PatrolStatistAnalyzeSecondDTO();
            // The key is the patrol's itemId, used here as the river id; Math.toIntExact throws
            // ArithmeticException if an id exceeds the int range.
            dto.setRiverId(Math.toIntExact(entry.getKey()));
            // This makes one remote call per river; if the river is not found, the name stays
            // unset but the row is still returned.
            RiverInfoDTO ret = riverFeignApi.getRiverById(entry.getKey()).getRet();
            if(null != ret){
                dto.setRiverName(ret.getName());
            }
            dto.setPatrolCount(entry.getValue().size());
            // A null duration counts as 0, so patrols without a recorded duration still add to the
            // count but not to the total.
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
            // This makes one remote call per river with all its patrol ids; the event count is the
            // size of the returned list.
            List<EventListDTO> ret2 = eventFeignApi.getEventByPatrolId(entry.getValue().stream().map(Patrol::getId).collect(Collectors.toList())).getRet();
            dto.setEventNum(ret2.size());
            res.add(dto);
        }
        // Rows are sorted by patrol count, highest first; rivers with equal counts keep no fixed
        // order, since the groups come from a HashMap.
        res.sort(Comparator.comparing(PatrolStatistAnalyzeSecondDTO::getPatrolCount).reversed());
        return res;
    }

    @Override
    public List<PatrolRecordDetailInfo> statistAnalyzeThird(PatrolStatisticsReq req) {
        List<PatrolRecordDetailInfo> res = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        LambdaQueryWrapper<Patrol> wrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0)
                .eq(Patrol::getBusinessType, 1).eq(Patrol::getItemId, req.getRiverId());
        LocalDateTime startTime;
        LocalDateTime endTime;
        // Same month and year range rules as statistAnalyzeSecond: the current period ends at now,
        // and a past period ends one nanosecond before the next one starts.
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
        // This loads the detail for each patrol separately, so the number of lookups grows with
        // the number of patrols; the results keep the list order.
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
        // maintainType and patrolType let each business type be routed to the right branch below;
        // businessTypes is the union used in the Mongo query.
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
        // The dates are compared as strings, so startDate and endDate must use the same format as
        // the stored dataTime for the range to hold.
        query.addCriteria(Criteria.where("dataTime").gte(startDate).lte(endDate));
        // If both business type arguments are null, the in-list is empty and no day records match,
        // so the map is returned unchanged.
        query.addCriteria(Criteria.where("businessType").in(businessTypes));
        query.addCriteria(Criteria.where("orgId").is(orgId));
        query.addCriteria(Criteria.where("itemId").is(itemId));
        List<ItemPatrolOrgTotal> dataList = mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day");
        if (!CollectionUtil.isEmpty(dataList)) {
            //按业务类型分组
            Map<Integer, List<ItemPatrolOrgTotal>> dataMap = dataList.stream().collect(Collectors.groupingBy(ItemPatrolTotal::getBusinessType));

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

            // The map passed in is filled in place and also returned. A type found in both sets
            // goes through both the maintenance and the patrol branches.
            dataMap.forEach((k, v) -> {
                //养护业务配置
                if (maintainType.contains(k)) {
                    //按天统计
                    if (maintainSign.equals(AssessmentConfSpanEnum.DAY.getType())) {
                        // The first argument tells the helper which side to fill: 1 for
                        // maintenance, 2 for patrol.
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
        // When there are no day records, the input map is returned unchanged and the
        // not-configured defaults are never applied.
        return map;
    }

}
