package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.StartPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolItemTrailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolSectionEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolClockConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolClockConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolUserConfigService;
import com.valdanix.xiaoshan.pmms.application.util.DistanceUtils;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private EntityFeignApi entityFeignApi;

    @Resource
    private WaterFacilitiesFeignApi waterFacilitiesFeignApi;

    @Resource
    private PatrolUserConfigService patrolUserConfigService;

    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;

    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    @Resource
    private PatrolClockConfService patrolClockConfService;

    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * This sentinel item id means the patrol is not inside a park. Such patrols get a fixed name
     * and zero mileage.
     */
    private static final Long parkId = -1L;

    public PatrolResponse getPatrolData(Patrol p, Double longitude, Double latitude) {
        PatrolResponse res = new PatrolResponse();
        res.setType(p.getType());
        res.setItemId(p.getItemId());
        res.setStartTime(p.getStartTime());
        res.setAreaPatrolId(p.getAreaPatrolId());
        res.setId(p.getId());
        res.setIfHadExist(1);
        res.setIsDuty(p.getIsDuty());
        if (p.getItemId().equals(parkId)) {
            res.setItemName("不在公园内");
            res.setMileage(0.00);
        } else {
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            Result<List<EntityDTO>> re = entityFeignApi.getByType(types);
            Map<Long, String> nMap = new HashMap<>();
            Map<Long, String> typeMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(re.getRet())) {
                // The merge function keeps the first name when an id repeats. Without it,
                // Collectors.toMap throws IllegalStateException on a duplicate key.
                nMap = re.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
            }
            if (nMap != null && nMap.get(p.getItemId()) != null) {
                if (typeMap != null && typeMap.get(p.getItemId()) != null) {
                    res.setItemName(typeMap.get(p.getItemId()) + "-" + nMap.get(p.getItemId()));
                } else {
                    res.setItemName(nMap.get(p.getItemId()));
                }
            }
            List<PatrolTrajectoryData> dataList = getMongoDataById(p.getId());
            if (!CollectionUtils.isEmpty(dataList)) {
                List<PointsData> points = dataList.get(0).getPoints();
                // Points are sorted newest first, with points that have no time at the end, so
                // index 0 is the latest recorded position.
                points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
                // Mileage here is the straight distance from the given position to the latest
                // point of the first trajectory document, not a path length.
                double mileage = DistanceUtils.getDistance(longitude, latitude, points.get(0).getLongitude(), points.get(0).getLatitude());
                // RoundingMode.UP rounds away from zero at two decimals, so 1.2301 becomes 1.24
                // and 0.001 becomes 0.01.
                BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
                res.setMileage(bg.doubleValue());
            }
        }
        return res;
    }

    public PatrolResponse startSinglePatrol(StartPatrolDTO request, LocalDateTime now, Integer postType, Long orgId, Long userId, String userName, String orgName,String companyName,String orgType, Integer isAuto) {
        Patrol patrol = new Patrol();
        // If either orgId or userId is missing, every user and org argument, including postType,
        // is replaced from the current staff record, and only the first org is used.
        if (orgId == null || userId == null) {
            StaffInfoDTO staffInfo = getUserInfo();
            List<OrgDTO> orgList = staffInfo.getOrgs();
            postType = staffInfo.getPostType();
            orgId = orgList.get(0).getFirstOrgId();
            userId = staffInfo.getId();
            userName = staffInfo.getName();
            orgName = orgList.get(0).getFirstOrgName();
            companyName = orgList.get(0).getCompanyName();
            orgType = orgList.get(0).getFirstOrgType();
        }
        patrol.setIsAuto(isAuto);
        PatrolResponse response = new PatrolResponse();

        List<Integer> types = new ArrayList<>();
        types.add(EntityTypeEnum.RIVER.getType());
        types.add(EntityTypeEnum.PARK.getType());
        Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
        Map<Long, String> nMap = new HashMap<>();
        Map<Long, String> typeMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
        }

        String code = getPatrolCode();
        patrol.setType(request.getType());
        patrol.setCode(code);
        patrol.setItemId(request.getItemId());
        patrol.setStartTime(now);
        patrol.setDuration(0L);
        patrol.setMileage(0.00);
        patrol.setBusinessType(request.getBusinessType());
        patrol.setPostType(postType);
        patrol.setLongitude(request.getLongitude().toString());
        patrol.setLatitude(request.getLatitude().toString());
        patrol.setUserId(userId);
        patrol.setUserName(userName);
        patrol.setOrgId(orgId);
        patrol.setOrgName(orgName);
        patrol.setCompanyName(companyName);
        patrol.setOrgType(orgType);
        patrol.setAreaPatrolId(request.getAreaPatrolId());
        // The duty flag starts at 1. It drops to 0 for a maintenance org (stored as ":type:")
        // without a patrol config for this item, or for a type-2 patrol outside any park.
        patrol.setIsDuty(1);
        if (isAuto != null) {
            patrol.setIsAuto(isAuto);
        }

        //判断当前人员是否可以代巡
        if (orgType.equals(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":") && !patrolUserConfigService.hasConfig(patrol.getBusinessType(), patrol.getItemId(), patrol.getUserId())) {
            patrol.setIsDuty(0);
        }

        if (request.getType().intValue() == 2 && request.getItemId().equals(parkId)) {
            patrol.setIsDuty(0);
        }

        // The id is read from the patrol after save, so the response id and the trajectory
        // document's patrolId both depend on this insert running first.
        save(patrol);
        if (nMap != null && nMap.get(patrol.getItemId()) != null) {
            if (typeMap != null && typeMap.get(patrol.getItemId()) != null) {
                response.setItemName(typeMap.get(patrol.getItemId()) + "-" + nMap.get(patrol.getItemId()));
            } else {
                response.setItemName(nMap.get(patrol.getItemId()));
            }
        }
        // The not-in-park label is set after the name lookup, so it always wins for the park
        // sentinel id.
        if (patrol.getItemId().equals(parkId)) {
            response.setItemName("不在公园内");
        }
        response.setIfHadExist(0);
        response.setItemId(request.getItemId());
        response.setId(patrol.getId());
        response.setMileage(0.00);
        response.setStartTime(now);
        response.setType(request.getType());
        response.setAreaPatrolId(request.getAreaPatrolId());
        response.setIsDuty(patrol.getIsDuty());
        //非泵闸巡查时添加初始轨迹点
        if (!request.getType().equals(PatrolTypeEnum.PUMP_GATE.getType())) {

            PatrolTrajectoryData data = new PatrolTrajectoryData();
            data.setPatrolId(patrol.getId());
            data.setType(request.getType());
            data.setCreateTime(LocalDateTime.now());
            data.setMileage(0.0);
            List<PointsData> pointsDataList = new ArrayList<>();
            PointsData point = new PointsData();
            // Point times are stored as "yyyy-MM-dd HH:mm:ss" strings. In this fixed-width form,
            // comparing the strings orders the points by time, and the point sorts in this class
            // rely on that.
            point.setDataTime(df.format(now));
            point.setLongitude(request.getLongitude());
            point.setLatitude(request.getLatitude());
            point.setCreateTime(LocalDateTime.now());
            pointsDataList.add(point);
            data.setPoints(pointsDataList);
            mongoTemplate.insert(data, "patrol_trajectory_data");
        }
        return response;
    }

    private List<PatrolItemTrailInfo> getTrail(List<Long> patrolIds) {
        List<PatrolItemTrailInfo> trailList = new ArrayList<>();
        List<Future<PatrolTrajectoryData>> futures = new ArrayList<>();


        // There is one Mongo query per patrol id on the shared executor. The results are collected
        // in submission order, so the trail list follows the order of patrolIds.
        patrolIds.forEach(s -> {
            Future<PatrolTrajectoryData> future = taskExecutor.submit(new Callable<PatrolTrajectoryData>() {
                @Override
                public PatrolTrajectoryData call() throws Exception {
                    Query query = new Query();
                    query.addCriteria(Criteria.where("patrolId").is(s));
                    List<PatrolTrajectoryData> data = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
                    PatrolTrajectoryData d = new PatrolTrajectoryData();
                    // If a patrol has no trajectory document, an empty record comes back instead.
                    // It still produces an entry, but with no trail and no patrol id.
                    if (!CollectionUtils.isEmpty(data)) {
                        d = data.get(0);
                    }
                    return d;
                }
            });
            futures.add(future);
        });
        for (Future<PatrolTrajectoryData> f : futures) {
            try {
                PatrolItemTrailInfo trail = new PatrolItemTrailInfo();
                PatrolTrajectoryData fl = f.get();
                if (fl != null) {
                    if (!CollectionUtils.isEmpty(fl.getPoints())) {
                        // Trail points are ordered oldest first, and points without a time go
                        // last.
                        fl.getPoints().sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsLast(String::compareTo)));
                        trail.setTrail(fl.getPoints());
                    }
                    trailList.add(trail);
                    trail.setPatrolId(fl.getPatrolId());
                }
            } catch (Exception e) {
                throw new UnifiedException("获取点位轨迹失败");
            }
        }
        return trailList;
    }

    public Map<Long, String> getItemMap(Integer businessType) {
        Map<Long, String> itemMap = new HashMap<>();
        List<Integer> types = new ArrayList<>();
        if (businessType.equals(PatrolBusinessType.RIVER_CLEAN.getType()) || businessType.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) ||
                businessType.equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) ||
                businessType.equals(PatrolBusinessType.RIVER_PATROL.getType()) || businessType.equals(PatrolBusinessType.RIVER_SUPERVISE.getType())
                || businessType.equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) || businessType.equals(PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType())
                || businessType.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) || businessType.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType())) {
            types.add(EntityTypeEnum.RIVER.getType());
        } else if (businessType.equals(PatrolBusinessType.RIVER_FACILITY.getType())) {
            types.add(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
        } else if (businessType.equals(PatrolBusinessType.PARK_CLEAN.getType()) || businessType.equals(PatrolBusinessType.PARK_ENSURE.getType())
                || businessType.equals(PatrolBusinessType.PARK_STREET_LAMP.getType()) || businessType.equals(PatrolBusinessType.PARK_PATROL.getType())
                || businessType.equals(PatrolBusinessType.PARK_SUPERVISE.getType())) {
            types.add(EntityTypeEnum.PARK.getType());
        } else if (businessType.equals(PatrolBusinessType.PARK_BUILDINGS.getType())) {
            types.add(EntityTypeEnum.BUILDINGS.getType());
        } else if (businessType.equals(PatrolBusinessType.PARK_BRIDGE.getType())) {
            types.add(EntityTypeEnum.BRIDGE.getType());
        } else if (businessType.equals(PatrolBusinessType.PUMP_GATE.getType())) {
            types.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            types.add(EntityTypeEnum.GATE_STATION.getType());
        } else if (businessType.equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())) {
            types.add(EntityTypeEnum.SEWAGE_HOISTING_SHAFT.getType());
        } else if (businessType.equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
            types.add(EntityTypeEnum.PIPE_NETWORK.getType());
        }
        // The entity lookup runs even when the business type matched no branch and the type list
        // is empty.
        Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
        if (!CollectionUtils.isEmpty(result.getRet())) {
            // For pipe-network patrols, names come from sewage shafts rather than from the entity
            // result. They are still only loaded when that entity result is non-empty.
            if (businessType.equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
                Result<List<SewageShaftDetail>> rc = sewageShaftFeignApi.getAllList(null);
                // A non-empty error text from the remote call is turned into an exception instead
                // of returning a partial map.
                if (StringUtils.isNotEmpty(rc.getErr())) {
                    throw new UnifiedException(rc.getErr());
                }
                if (!CollectionUtils.isEmpty(rc.getRet())) {
                    rc.getRet().forEach(i -> {
                        itemMap.put(i.getId(), i.getSewageShaftName());
                    });
                }
            } else {
                itemMap.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1)));
            }
        }
        return itemMap;
    }

    private Map<Long, String> getWaterPurificationFacilityName() {
        Map<Long, String> waterPurificationFacilityMap = new HashMap<>();
        Result<List<WaterPurificationFacilityInfoDTO>> waterResult = waterFacilitiesFeignApi.getWaterFacilitiesById(null);
        if (StringUtils.isNotEmpty(waterResult.getErr())) {
            throw new UnifiedException(waterResult.getErr());
        }
        if (!CollectionUtils.isEmpty(waterResult.getRet())) {
            // The map goes from facility id to its type name, not to the facility's own name.
            // Duplicate ids keep the first value.
            waterPurificationFacilityMap.putAll(waterResult.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, WaterPurificationFacilityInfoDTO::getTypeName, (t1, t2) -> t1)));
        }
        return waterPurificationFacilityMap;
    }

    private Map<String, LocalDateTime> getAutoStartEndTime(Integer businessType) {
        Map<String, LocalDateTime> map = new HashMap<>();
        // Only configurations that have a time section are considered. If none exist, the call
        // fails with NOT_FIND_CONF.
        List<PatrolClockConf> list = patrolClockConfService.list(new LambdaQueryWrapper<PatrolClockConf>().eq(PatrolClockConf::getBusinessType, businessType).isNotNull(PatrolClockConf::getTimeSection));
        if (CollectionUtils.isEmpty(list)) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_FIND_CONF);
        }
        // Only the first matching clock configuration is used. Other rows for the same business
        // type are ignored.
        PatrolClockConf conf = list.get(0);
        // 当前时间，精确到秒
        String nowTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // Formatting and re-parsing with a seconds-only pattern drops the nanoseconds, so the
        // start and end times below come out on whole seconds.
        LocalDateTime now = LocalDateTime.parse(nowTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String nowHour = String.valueOf(now.getHour());

        // The time section is a comma-separated list of hours without leading zeros, such as
        // "0,8,14", because the current hour is compared as String.valueOf(hour). An entry "08" or
        // " 14" never matches.
        List<String> times = Arrays.asList(conf.getTimeSection().split(","));
        if (times.contains(nowHour)) {
            // Start is the top of the current hour and end is the last second of the previous
            // hour. At 14:37:12 this gives start 14:00:00 and end 13:59:59; at 00:20:05 the end is
            // 23:59:59 of the previous day.
            LocalDateTime startTime = now.withMinute(0).withSecond(0);
            LocalDateTime endTime;
            if (nowHour.equals("0")) {
                endTime = now.minusDays(1).withHour(23).withMinute(59).withSecond(59);
            } else {
                endTime = now.minusHours(1).withMinute(59).withSecond(59);
            }
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            return map;
        } else {
            // Outside the configured hours, the request is rejected with NOT_OPERATE.
            throw new UnifiedException(UnifiedExceptionEnum.NOT_OPERATE);
        }
    }


    /**
     * Returns 1 for a morning or day section, 2 for an afternoon or night section, and 0 for
     * anything else. PARK_ENSURE is classified as day/night and every other business type as
     * morning/afternoon.
     */
    public int setSectionDate(int businessType, Patrol p) {
        int s = 0;
        List<Integer> sectionTypes = new ArrayList<>();
        if (businessType == PatrolBusinessType.PARK_ENSURE.getType()) {
            sectionTypes.add(PatrolSectionEnum.DAY.getType());
            sectionTypes.add(PatrolSectionEnum.NIGHT.getType());
        } else {
            sectionTypes.add(PatrolSectionEnum.MORNING.getType());
            sectionTypes.add(PatrolSectionEnum.AFTERNOON.getType());
        }
        // The end time is packed as HHmmss into an integer for the section lookup. For example,
        // 14:05:09 becomes 140509 and 00:05:09 becomes 509.
        String time = String.format("%02d", p.getEndTime().getHour())
                + String.format("%02d", p.getEndTime().getMinute())
                + String.format("%02d", p.getEndTime().getSecond());
        Integer t = PatrolSectionEnum.getSection(Integer.valueOf(time), sectionTypes);
        if (t.equals(PatrolSectionEnum.MORNING.getType()) || t.equals(PatrolSectionEnum.DAY.getType())) {
            s = 1;
        } else if (t.equals(PatrolSectionEnum.AFTERNOON.getType()) || t.equals(PatrolSectionEnum.NIGHT.getType())) {
            s = 2;
        }
        return s;
    }
}
