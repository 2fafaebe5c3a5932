/*
 * Serves patrol statistics and lookups over RPC by implementing PmmsFeignApi as a Spring REST
 * controller. Monthly completion rate and mileage come from PatrolMonthTotal documents in MongoDB;
 * patrol lists, mileage sums, coverage rates and active-user lists are read from Patrol rows
 * through PatrolService query wrappers. Coverage rate joins river lists fetched from RiverFeignApi
 * with the current month's patrols. Each method builds its own query and wraps the outcome in
 * Result.newSuccess, sharing nothing mutable beyond the injected services and the formatter df.
 */
package com.valdanix.xiaoshan.pmms.application.rpc;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ReportRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolBasicInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolReportList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolMonthTotal;
import com.valdanix.xiaoshan.pmms.application.service.PatrolReportService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import io.swagger.annotations.Api;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserConfListDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OrgUserConf;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;
import com.valdanix.xiaoshan.pmms.application.service.OrgUserConfService;

/**
 * 巡查rpc
 */
@RestController
@Api(tags = "巡查rpc")
public class PmmsFeignApiImpl implements PmmsFeignApi {
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private PatrolReportService patrolReportService;
    @Resource
    private PatrolService patrolService;
    @Resource
    private RiverFeignApi riverFeignApi;


    /**
     * Parses the startTime and endTime strings in patrolMileage; a string that does not match this
     * pattern makes LocalDateTime.parse throw a DateTimeParseException out of that method.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    /**
     * Averages finishedRate over the month documents of the four listed business types and sums
     * their non-null mileage, rounding both. For example, rates 80, 90 and 95 average 88.33 and
     * give 88, and mileages 12.4 and 7.7 give 20. With no documents both values stay 0.
     */
    @Override
    public Result<PmmsPatrolDTO> patrol(String month) {
        List<Integer> businessType = new ArrayList<>();
        businessType.add(PatrolBusinessType.RIVER_CLEAN.getType());
        businessType.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        businessType.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        businessType.add(PatrolBusinessType.PARK_CLEAN.getType());
        // Matches dataTime by exact equality with the month string, so the caller must pass the
        // same text format that the documents store.
        List<PatrolMonthTotal> data = mongoTemplate.find(
                new Query()
                        .addCriteria(Criteria.where("dataTime").is(month))
                        .addCriteria(Criteria.where("businessType").in(businessType)),
                PatrolMonthTotal.class);

        PmmsPatrolDTO dto = new PmmsPatrolDTO();
        dto.setMileage(0);
        dto.setRate(0);
        // The guard is required because average() over an empty stream yields an empty
        // OptionalDouble, and getAsDouble would then throw.
        if (!data.isEmpty()) {
            dto.setRate((int) Math.round(data.stream().mapToInt(PatrolMonthTotal::getFinishedRate).average().getAsDouble()));
            dto.setMileage((int) Math.round(data.stream().filter(x -> x.getMileage() != null).mapToDouble(PatrolMonthTotal::getMileage).sum()));
        }
        return Result.newSuccess(dto);
    }

    /**
     * Takes the river-clean item report for the month with span 2 from PatrolReportService and
     * averages the compliance rates that are not null. For example, rates 90, null and 70 give a
     * sum of 160 over 2 entries, so the result is 80.
     */
    @Override
    public Result<Integer> maintainPatrolRate(String month) {
        int rate=0;
        ReportRequest request = new ReportRequest();
        request.setBusinessType(PatrolBusinessType.RIVER_CLEAN.getType());
        request.setSpan(2);
        request.setTime(month);
        List<PatrolReportList> list= patrolReportService.itemReportList(request);
        if (!CollectionUtils.isEmpty(list)){
            double sumRate=list.stream().filter(e->e.getComplianceRate()!=null)
                    .mapToDouble(e->e.getComplianceRate()).sum();
            double orgNum=list.stream().filter(e->e.getComplianceRate()!=null).count();
            double r=0;
            // Prevents division by zero when every compliance rate is null; a zero sum would give
            // 0 either way.
            if(orgNum!=0&&sumRate!=0){
                r= sumRate/orgNum;
            }
            rate=(int)Math.round(r);
        }
        return Result.newSuccess( rate);
    }

    /**
     * Sums mileage of finished patrols across the listed river and park business types. A patrol
     * counts only when its orgId is among the orgs that getOrg returns for its business type.
     */
    @Override
    public Result<Integer> patrolMileage(String startTime, String endTime) {
        Integer re=0;
        double mileage=0;
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        List<Integer> businessTypeList = new ArrayList<>();
        businessTypeList.add(PatrolBusinessType.RIVER_CLEAN.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_PATROL.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_SUPERVISE.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        businessTypeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType());
        businessTypeList.add(PatrolBusinessType.PARK_PATROL.getType());
        businessTypeList.add(PatrolBusinessType.PARK_CLEAN.getType());
        businessTypeList.add(PatrolBusinessType.PARK_SUPERVISE.getType());
        businessTypeList.add(PatrolBusinessType.PARK_ENSURE.getType());
        businessTypeList.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
        lambdaQueryWrapper.in(Patrol::getBusinessType, businessTypeList);
        lambdaQueryWrapper.isNotNull(Patrol::getEndTime);
        // The time window applies only when both bounds are non-empty; if either is missing, every
        // finished patrol of these types is counted.
        if (!StringUtils.isEmpty(startTime)&&!StringUtils.isEmpty(endTime)) {
            lambdaQueryWrapper.ge(Patrol::getEndTime, LocalDateTime.parse(startTime, df)).le(Patrol::getEndTime, LocalDateTime.parse(endTime, df));
        }
        List<Patrol> patrolList = patrolService.list(lambdaQueryWrapper);
        if(!CollectionUtils.isEmpty(patrolList)){
            // A one-element array holds the running total because the forEach lambda cannot
            // reassign a local variable.
            final double[] d = new double[1];
            Map<Integer,List<Patrol>> patrolMap = patrolList.stream().collect(Collectors.groupingBy(Patrol::getBusinessType));
            patrolMap.forEach((k,v)->{
                // Business types for which getOrg returns no orgs add nothing. For example, if
                // type A has patrols of 5.2 and 3.0 and only the 5.2 patrol's org is returned, A
                // adds 5.2.
                List<OrgSelDTO> orgList =patrolService.getOrg(k, false);
                if(!CollectionUtils.isEmpty(orgList)){
                    List<Long> orgIds =orgList.stream().map(e->e.getOrgId()).collect(Collectors.toList());
                    d[0] +=v.stream().filter(e->orgIds.contains(e.getOrgId())&&e.getMileage()!=null)
                            .mapToDouble(m->m.getMileage()).sum();
                }
            });
            mileage=d[0];
            re=(int)Math.round(mileage);
        }
        return Result.newSuccess(re);
    }

    /**
     * Both bounds filter on the start time column and are passed as raw strings, so the database
     * does the comparison. A null entityId leaves out the item filter and returns patrols of every
     * item.
     */
    @Override
    public Result<List<PatrolPage>> getPatrolByEntityId(String startTime, String endTime, Long entityId) {
        LambdaQueryWrapper<Patrol> wrapper = new LambdaQueryWrapper<>();
        if (StrUtil.isNotEmpty(startTime)) {
            wrapper.ge(Patrol::getStartTime, startTime);
        }
        if (StrUtil.isNotEmpty(endTime)) {
            wrapper.le(Patrol::getStartTime, endTime);
        }
        if (entityId!=null){
            wrapper.eq(Patrol::getItemId, entityId);
        }
        List<Patrol> list = patrolService.list(wrapper);
        // When no patrol matches, this returns a success Result holding an empty list.
        return Result.newSuccess(list.stream().map(a -> {
            PatrolPage dto = new PatrolPage();
            BeanUtils.copyProperties(a, dto);
            return dto;
        }).collect(Collectors.toList()));
    }

    /**
     * Returns the share of rivers that have at least one patrol started since the first of the
     * current month at midnight, as a percentage string. With an areaId only that area's rivers
     * are used; otherwise all rivers are used. An empty river list gives "100".
     */
    @Override
    public Result<String> getPatrolRate(Integer areaId) {
        if (areaId != null) {
            List<RiverInfoDTO> rivers = riverFeignApi.getRiverByArea(areaId).getRet();
            if (CollectionUtil.isEmpty(rivers)) {
                return Result.newSuccess("100");
            }
            List<Long> rIds = rivers.stream().map(e -> e.getEntityId()).collect(Collectors.toList());
            LocalDateTime dateTime = LocalDateTime.now().withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
            List<Patrol> patrols = patrolService.list(new LambdaQueryWrapper<Patrol>().in(Patrol::getItemId, rIds)
                    .ge(Patrol::getStartTime, dateTime));
            // Grouping by itemId makes the map size the number of distinct rivers patrolled. For
            // example, 4 of 5 rivers gives 4 / 5 * 100 = 80, which is passed to
            // DoubleUtils.fixNumber with 0 and then converted to a string.
            Map<Long, List<Patrol>> patrolMap = patrols.stream().collect(Collectors.groupingBy(Patrol::getItemId));
            return Result.newSuccess(DoubleUtils.fixNumber(Double.valueOf(Double.valueOf(patrolMap.size()) / Double.valueOf(rIds.size()) * 100), 0) + "");
        } else {
            List<RiverInfoDTO> rivers = riverFeignApi.getAllRiver().getRet();
            if (CollectionUtil.isEmpty(rivers)) {
                return Result.newSuccess("100");
            }
            List<Long> rIds = rivers.stream().map(e -> e.getEntityId()).collect(Collectors.toList());
            LocalDateTime dateTime = LocalDateTime.now().withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
            List<Patrol> patrols = patrolService.list(new LambdaQueryWrapper<Patrol>().in(Patrol::getItemId, rIds)
                    .ge(Patrol::getStartTime, dateTime));
            Map<Long, List<Patrol>> patrolMap = patrols.stream().collect(Collectors.groupingBy(Patrol::getItemId));
            return Result.newSuccess(DoubleUtils.fixNumber(Double.valueOf(Double.valueOf(patrolMap.size()) / Double.valueOf(rIds.size()) * 100), 0) + "");
        }
    }

    /**
     * Sums the mileage of all patrols, or of one area's patrols when areaId is given, with no time
     * limit. The result is the text of a double such as "12.5". No patrols gives "0", while
     * patrols that all have null mileage give "0.0".
     */
    @Override
    public Result<String> mail(Integer areaId) {
        List<Patrol> patrols = Lists.newArrayList();
        if (areaId != null) {
            patrols = patrolService.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaId, areaId));
        } else {
            patrols = patrolService.list();
        }
        String mail = "0";
        if (CollectionUtils.isNotEmpty(patrols)) {
            mail = String.valueOf(patrols.stream().filter(e -> e.getMileage() != null).collect(Collectors.summingDouble(Patrol::getMileage)));
        }
        return Result.newSuccess(mail);
    }

    /**
     * Returns each distinct user ID that has a finished patrol starting between the two bounds,
     * which between includes at both ends. Patrols without a userId are dropped before grouping.
     */
    @Override
    public Result<List<Long>> patrolCount(String startTime, String endTimeTime) {
        List<Long> result = Lists.newArrayList();
        List<Patrol> patrols = patrolService.getBaseMapper().selectList(new LambdaQueryWrapper<Patrol>().between(Patrol::getStartTime, startTime, endTimeTime).isNotNull(Patrol::getEndTime));
        Map<Long, List<Patrol>> patrolsMap = patrols.stream().filter(e -> e.getUserId() != null).collect(Collectors.groupingBy(Patrol::getUserId));

        for (Map.Entry<Long, List<Patrol>> entry : patrolsMap.entrySet()) {
            result.add(entry.getKey());
        }
        return Result.newSuccess(result);
}

    /**
     * Lists type 1 patrols of one river, newest start time first, and copies properties with
     * matching names into PatrolBasicInfo.
     */
    @Override
    public Result<List<PatrolBasicInfo>> getRiverPatrol(Long riverId) {
        List<Patrol> patrols = patrolService.list(
                new LambdaQueryWrapper<Patrol>()
                        .eq(Patrol::getType, 1)
                        .eq(Patrol::getItemId, riverId)
                        .orderByDesc(Patrol::getStartTime)
        );
        List<PatrolBasicInfo> result = Lists.newArrayList();
        for (Patrol p: patrols){
            PatrolBasicInfo dto = new PatrolBasicInfo();
            org.springframework.beans.BeanUtils.copyProperties(p, dto);
            result.add(dto);
        }
        return Result.newSuccess(result);
    }

    /**
     * Does the same as getRiverPatrol for a set of river IDs, merging all matching patrols into
     * one list sorted by start time, newest first.
     */
    @Override
    public Result<List<PatrolBasicInfo>> getPatrolByRiverIds(List<Long> riverIds) {
        List<PatrolBasicInfo> res = new ArrayList<>();
        List<Patrol> patrols = patrolService.list(
                new LambdaQueryWrapper<Patrol>()
                        .eq(Patrol::getType, 1)
                        .in(Patrol::getItemId, riverIds)
                        .orderByDesc(Patrol::getStartTime)
        );
        for (Patrol p : patrols) {
            PatrolBasicInfo dto = new PatrolBasicInfo();
            org.springframework.beans.BeanUtils.copyProperties(p, dto);
            res.add(dto);
        }
        return Result.newSuccess(res);
    }
    /**
     * These two services are used only by getEnableItem and getCenterManageUser.
     */
    @Resource
    private ItemEnableConfService itemEnableConfService;
    @Resource
    private OrgUserConfService orgUserConfService;

    /**
     * Collects the item IDs of configurations whose isEnable flag is 1. When there are none, the
     * result is a success holding an empty list.
     */
    @Override
    public Result<List<Long>> getEnableItem() {

        final List<Long> ids = new ArrayList<>();

        final List<ItemEnableConf> itemEnableConfList = itemEnableConfService.list(new LambdaQueryWrapper<ItemEnableConf>()
                .eq(ItemEnableConf::getIsEnable, 1));

        if (!CollectionUtils.isEmpty(itemEnableConfList)) {
            ids.addAll(itemEnableConfList.stream().map(e -> e.getItemId()).collect(Collectors.toList()));
        }

        return Result.newSuccess(ids);
    }

    /**
     * Returns the user configurations of the given org that have sign 2 and a non-null userId,
     * copied into DTOs by matching property names. An org with no matches yields an empty list.
     */
    @Override
    public Result<List<OrgUserConfListDTO>> getCenterManageUser(Long orgId) {

        List<OrgUserConfListDTO> resultList = new ArrayList<>();

        final List<OrgUserConf> list = orgUserConfService.list(new LambdaQueryWrapper<OrgUserConf>()
                .eq(OrgUserConf::getOrgId, orgId)
                .eq(OrgUserConf::getSign, 2)
                .isNotNull(OrgUserConf::getUserId));

        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(i -> {
                OrgUserConfListDTO dto = new OrgUserConfListDTO();
                BeanUtils.copyProperties(i, dto);
                resultList.add(dto);
            });
        }

        return Result.newSuccess(resultList);
    }
}
