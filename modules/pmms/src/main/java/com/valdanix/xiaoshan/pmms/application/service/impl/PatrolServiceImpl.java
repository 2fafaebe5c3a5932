/*
 * Runs the patrol lifecycle for field staff and builds the patrol views read by the app and web
 * screens. A patrol row, stored through MyBatis-Plus, is created by startPatrol or
 * startSinglePatrol, which may also insert a MongoDB document in patrol_trajectory_data holding a
 * points list and a running mileage; addLocation and endPatrol append points through
 * saveGpsToMongo, and endPatrol stamps end time, duration and mileage, updating the row only while
 * its end time is still null. Area patrols group child patrols, and endAreaPatrol,
 * changeItemPatrol and autoStartNewPatrol each spin on a distributed lock keyed
 * AREA_PATROL-<areaPatrolId>; patrol codes come from a Redis daily counter guarded by a lock on
 * key XC. The read methods join patrol rows with item names, events and records fetched over Feign
 * from the basic-info, event and user-center services.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.GpsDataDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.StartPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MileageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolEndDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageHoistingShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolRecord;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolService;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolClockConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolRecordService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolUserConfigService;
import com.valdanix.xiaoshan.pmms.application.util.DistanceUtils;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordExistDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.FunctionAuthEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.FunctionRecordAuthEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemList;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.EventListInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolBasicInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import java.util.Arrays;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.EventWebListInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.FileInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordWebDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrollingResponse;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateLocation;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrol;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import org.springframework.data.mongodb.core.query.Update;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.pmms.application.util.DistributedLock;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolChangeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.NearByItemListDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolClockConf;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolTrailDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AutoStartNewPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolItemTrailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTrailDetail;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolSectionEnum;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import cn.hutool.core.collection.CollUtil;
import com.google.common.collect.Lists;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolTotalService;
import java.util.concurrent.Executor;

/**
 * 巡查表
 */
@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

    private static final Logger log = LoggerFactory.getLogger(PatrolServiceImpl.class);

    @Resource
    private AreaFeignApi areaFeignApi;
    /**
     * Holds one trajectory document per patrol in collection patrol_trajectory_data, matched on
     * field patrolId, with a points array and an accumulated mileage; analysisTrail also reads
     * per-day totals from patrol_item_org_day.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private PatrolRecordService patrolRecordService;

    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private RiverFeignApi riverFeignApi;

    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;

    @Resource
    private EventFeignApi eventFeignApi;

    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;

    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Raw template used by getPatrolCode to keep the running daily sequence number under key XC,
     * with an expiry set to the end of the current day.
     */
    @Resource
    private RedisTemplate redisTemplate;

    @Resource
    private WaterFacilitiesFeignApi waterFacilitiesFeignApi;

    @Resource
    private BuildingFeignApi buildingFeignApi;

    @Resource
    private BridgeFeignApi bridgeFeignApi;

    @Resource
    private AreaPatrolService areaPatrolService;

    @Resource
    private ItemEnableConfService itemEnableConfService;

    @Resource
    private PatrolUserConfigService patrolUserConfigService;

    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;

    @Resource
    private SewageHoistingShaftFeignApi sewageHoistingShaftFeignApi;

    /**
     * Pool used by getTrail to run one Mongo trajectory query per patrol in parallel; results are
     * collected through the returned futures.
     */
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    @Resource
    private PatrolClockConfService patrolClockConfService;

    /**
     * Formats point dataTime strings and parses request dates. Because the pattern is fixed width
     * with a four-digit year, comparing two of these strings as text orders them by time, and
     * every points sort in this class relies on that.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Used in analysisTrail to check whether the requested day string equals today's date in the
     * same yyyy-MM-dd form.
     */
    static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * 距离偏差值
     */
    private static final Double fiveHundred = 0.5;

    /**
     * Search radii handed to riverFeignApi.getItemByOrgId. validDistance uses 0.5 and reports a
     * 500-metre limit, so the radius is in kilometres: 0.5 means 500 m and this 0.2 means 200 m,
     * the clock-in range used by getTwoHundredItem and startPatrolItemList.
     */
    private static final Double twoHundred = 0.2;

    /**
     * 公园所属公园未找到默认值
     */
    private static final String parkName = "不在公园内";

    /**
     * 公园所属公园ID未找到默认值
     */
    private static final Long parkId = -1L;

    /**
     * Appends one GPS point to a running patrol and returns the accumulated mileage. A patrol
     * whose row already has an end time is rejected by throwing before anything is written. Errors
     * while writing the point are caught and reported as isSuccess 0 with the patrol id still set,
     * instead of being thrown to the caller.
     */
    @Override
    @Transactional
    public MileageDTO addLocation(GpsDataDTO gpsDataDTO) {
        Integer isSuccess = 1;
        // Matches the patrol id together with a non-null end time, so a non-empty result means the
        // patrol is already finished; an unknown id gives an empty list and falls through to the
        // upload.
        List<Patrol> patrolList = this.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getId, gpsDataDTO.getPatrolId())
                .isNotNull(Patrol::getEndTime));
        if (!CollectionUtils.isEmpty(patrolList)) {
            isSuccess = 0;
            throw new UnifiedException("单条巡查ID为：" + gpsDataDTO.getPatrolId() + "的巡查已经结束，不可上传点位！");
        }
        MileageDTO dto = new MileageDTO();
        try {
            //如果点位不为0则上传，否则只校验巡查ID是否正常
            if (!gpsDataDTO.getLatitude().equals(0.0) || !gpsDataDTO.getLongitude().equals(0.0)) {
                // Returns 0.0 when the patrol has no trajectory document, which is the case for
                // patrol types for which startPatrol inserted none, so those callers see mileage 0
                // and no point is stored.
                double mileage = this.saveGpsToMongo(gpsDataDTO);
                // Rounds away from zero at two decimals, so a summed mileage of 1.231 is reported
                // as 1.24 and 1.2 stays 1.20.
                BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);	//保留两位小数
                dto.setMileage(bg.doubleValue());
            }
            // Set even when both coordinates are 0.0, so a zero-coordinate call works as a check
            // that the patrol id is still open.
            dto.setId(gpsDataDTO.getPatrolId());
        } catch (Exception e) {
            isSuccess = 0;
            log.error("上传点位失败，错误信息为{}", e.getMessage());
        }
        // Stays 1 unless the catch block above ran; the finished-patrol case throws instead of
        // returning 0.
        dto.setIsSuccess(isSuccess);
        return dto;
    }

    /**
     * Starts or resumes a single patrol for the logged-in user. If the user already has an open
     * patrol (restricted to the given area patrol when one is passed) that patrol is returned with
     * ifHadExist 1 instead of creating a second one; otherwise a new row is saved and, for river,
     * park and water-facility types, a trajectory document is seeded with the start point.
     */
    @Override
    @Transactional
    public PatrolResponse startPatrol(StartPatrolDTO request) {
        // Types 1 and 2 must belong to an area patrol, so the request is rejected before any user
        // lookup or remote call.
        if ((request.getType() == 1 || request.getType() == 2) && request.getAreaPatrolId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.AREA_PATROL_ID_NOT_NULL);
        }
        PatrolResponse response = new PatrolResponse();
        // getUserInfo throws when there is no logged-in user or the user has no orgs, which is
        // what lets the many orgList.get(0) calls below assume at least one org.
        StaffInfoDTO dto = this.getUserInfo();
        List<OrgDTO> orgList = dto.getOrgs();
        //按业务类型获取件数项名称
        Map<Long,String> itemMap = getItemMap(request.getBusinessType());
        // The then-branch is empty on purpose in effect: only the six facility types listed here
        // reach the else branch and go through validDistance, while river and park patrols start
        // without a distance check.
        if (!request.getType().equals(PatrolTypeEnum.PUMP_GATE.getType())
                && !request.getType().equals(PatrolTypeEnum.WATER_FACILITIES.getType())
                && !request.getType().equals(PatrolTypeEnum.BARGE.getType())
                && !request.getType().equals(PatrolTypeEnum.BUILDING.getType())
                && !request.getType().equals(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType())
                && !request.getType().equals(PatrolTypeEnum.PIPE_NETWORK.getType())) {
        } else {
            // Throws when the chosen item is not among the items returned within the 0.5 radius of
            // the start point, using itemMap to put the item name in the message.
            this.validDistance(request.getType(),request.getItemId(), request.getLongitude(), request.getLatitude(), orgList.get(0).getFirstOrgId(), orgList.get(0).getFirstOrgType(),itemMap);
        }
        //供/净水设施需单独处理
        Map<Long,String> waterPurificationFacilityMap = new HashMap<>();
        boolean isWaterPurificationFacility = false;
        // Only when the business type equals the water-facilities type code is the facility id to
        // type-name map loaded; it later prefixes the item name.
        if (request.getBusinessType().equals(PatrolTypeEnum.WATER_FACILITIES.getType())) {
            waterPurificationFacilityMap = getWaterPurificationFacilityName();
            isWaterPurificationFacility = true;
        }

        // An open patrol is one with a null end time for this user id.
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().isNull(Patrol::getEndTime).eq(Patrol::getUserId, dto.getId());
        if (request.getAreaPatrolId() != null) {
            lambdaQueryWrapper.eq(Patrol::getAreaPatrolId, request.getAreaPatrolId());
        }
        List<Patrol> patrolList = this.list(lambdaQueryWrapper);
        Patrol patrol = new Patrol();
        if (!CollectionUtils.isEmpty(patrolList)) {
            // Takes the first open patrol the query returns; the query sets no order, so with
            // several open patrols which one is resumed is not fixed by this code.
            patrol = patrolList.get(0);
            response.setIfHadExist(1);
            response.setItemId(patrol.getItemId());
            response.setId(patrol.getId());
            response.setStartTime(patrol.getStartTime());
            response.setType(patrol.getType());
            //以下是计算已巡查路程逻辑
            List<PatrolTrajectoryData> dataList = this.getMongoDataById(patrol.getId());
            if (!CollectionUtils.isEmpty(dataList)) {
                List<PointsData> points = dataList.get(0).getPoints();
                //按时间倒序排序
                points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
                // After the reversed sort, nullsFirst turns into nulls-last, so points.get(0) is
                // the newest timed point. The mileage shown is the straight-line distance from the
                // start coordinates stored on the row (parsed back from strings) to that point,
                // not the summed path kept in Mongo.
                double mileage = DistanceUtils.getDistance(Double.parseDouble(patrol.getLongitude()),
                        Double.parseDouble(patrol.getLatitude()), points.get(0).getLongitude(), points.get(0).getLatitude());
                BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);	//保留两位小数
                response.setMileage(bg.doubleValue());
            }
        } else {
            LocalDateTime now = LocalDateTime.now();
            // Takes the Redis lock on key XC and returns the next code of the day, such as
            // XC<yyyyMMdd>-007.
            String code = this.getPatrolCode();
            patrol.setType(request.getType());
            patrol.setCode(code);
            patrol.setItemId(request.getItemId());
            // Looked up for every type; the area id is copied only when the call returns a river
            // record, otherwise the row keeps a null area id.
            RiverInfoDTO ret = riverFeignApi.getRiverById(request.getItemId()).getRet();
            if (ret != null) {
                patrol.setAreaId(ret.getAreaId());
            }
            patrol.setStartTime(now);
            patrol.setDuration(0L);
            patrol.setMileage(0d);
            patrol.setBusinessType(request.getBusinessType());
            patrol.setPostType(dto.getPostType());
            // Coordinates are stored on the row as strings and parsed back with Double.parseDouble
            // wherever a distance from the start point is needed.
            patrol.setLongitude(request.getLongitude().toString());
            patrol.setLatitude(request.getLatitude().toString());
            patrol.setUserId(dto.getId());
            patrol.setUserName(dto.getName());
            patrol.setOrgId(orgList.get(0).getFirstOrgId());
            patrol.setOrgName(orgList.get(0).getFirstOrgName());
            patrol.setCompanyName(orgList.get(0).getCompanyName());
            patrol.setOrgType(orgList.get(0).getFirstOrgType());
            patrol.setAreaPatrolId(request.getAreaPatrolId());
            // Patrols default to on duty; list and statistics queries elsewhere in this class keep
            // only isDuty 1 rows.
            patrol.setIsDuty(1);
            //维修单位需判断是否有开启配置人员，无则直接标记为非值班
            if (orgList.get(0).getFirstOrgType().equals(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")
                    && !patrolUserConfigService.hasConfig(patrol.getBusinessType(), patrol.getItemId(), patrol.getUserId())) {
                // The org type is stored wrapped in colons, hence the ":"+type+":" comparison. A
                // maintenance-unit user with no patrol-user config for this business type, item
                // and user is marked off duty, which drops the patrol from patrolRecordList and
                // analysisTrail.
                patrol.setIsDuty(0);
            }

            // save fills in the generated id, which the response and the trajectory document below
            // depend on.
            this.save(patrol);
            response.setIfHadExist(0);
            response.setItemId(request.getItemId());
            response.setId(patrol.getId());
            response.setMileage(0d);
            response.setStartTime(now);
            response.setType(request.getType());
            // Only these three types get a trajectory document here; for other types
            // saveGpsToMongo finds no document, so later uploads store nothing and return mileage
            // 0.
            if (request.getType().equals(PatrolTypeEnum.RIVER.getType()) || request.getType().equals(PatrolTypeEnum.PARK.getType())
                    || request.getType().equals(PatrolTypeEnum.WATER_FACILITIES.getType())) {
                PatrolTrajectoryData data = new PatrolTrajectoryData();
                data.setPatrolId(patrol.getId());
                data.setType(request.getType());
                data.setCreateTime(LocalDateTime.now());
                data.setMileage(0d);
                List<PointsData> pointsDataList = new ArrayList<>();
                PointsData point = new PointsData();
                point.setDataTime(df.format(now));
                point.setLongitude(request.getLongitude());
                point.setLatitude(request.getLatitude());
                pointsDataList.add(point);
                data.setPoints(pointsDataList);
                // The seeded document starts with mileage 0 and one point at the start
                // coordinates, so the first uploaded point adds the distance from the start.
                mongoTemplate.insert(data, "patrol_trajectory_data");
            }
        }
        if (request.getAreaPatrolId() != null) {
            response.setAreaPatrolId(request.getAreaPatrolId());
        }

        //设置件数项名称
        if(itemMap != null && itemMap.get(patrol.getItemId()) != null){
            //由于水/净水设施有两个类型的件数项id会重复，所以需要特殊处理
            if(isWaterPurificationFacility){
                // Facility ids of the two facility kinds can collide, so the name is built as type
                // name, a dash, then item name, and is left unset when the facility map has no
                // entry for the id.
                if(waterPurificationFacilityMap != null && waterPurificationFacilityMap.get(patrol.getItemId()) != null){
                    response.setItemName(waterPurificationFacilityMap.get(patrol.getItemId()) + "-" + itemMap.get(patrol.getItemId()));
                }
            }else {
                response.setItemName(itemMap.get(patrol.getItemId()));
            }
        }

        // For pipe-network and sewage-hoisting-shaft business types the response also carries the
        // river the shaft belongs to; a non-empty err from the remote call aborts with that
        // message.
        if(request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
            Result<SewageShaftRiver> result = sewageShaftFeignApi.getOneById(response.getItemId());
            if (!StringUtils.isEmpty(result.getErr())) {
                throw new UnifiedException(result.getErr());
            }
            if(result.getRet()!=null){
                response.setRiverId(result.getRet().getRiverId());
                response.setRiverName(result.getRet().getRiverName());
            }
        }else if (request.getBusinessType().equals(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType())) {
            Result<SewageHoistingShaftRiver> result = sewageHoistingShaftFeignApi.getOneById(response.getItemId());
            if (!StringUtils.isEmpty(result.getErr())) {
                throw new UnifiedException(result.getErr());
            }
            if(result.getRet()!=null){
                response.setRiverId(result.getRet().getRiverId());
                response.setRiverName(result.getRet().getRiverName());
            }
        }

        return response;
    }

    /**
     * Finishes one patrol: sets its end time, pushes a closing GPS point, stores mileage, duration
     * and, for river patrols, the river width. With an area patrol id it only accepts a still-open
     * patrol of that area and returns false when there is none, which changeItemPatrol and
     * autoStartNewPatrol read as already ended. The final update is conditioned on a null end
     * time, so a second end call updates nothing and returns false.
     */
    @Override
    public Boolean endPatrol(PatrolEndDTO dto) {
        LocalDateTime now = LocalDateTime.now();
        Patrol patrol;
        if (dto.getAreaPatrolId() != null) {
            List<Patrol> patrols = this.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaPatrolId, dto.getAreaPatrolId())
                    .eq(Patrol::getId, dto.getPatrolId())
                    .isNull(Patrol::getEndTime));
            if (CollectionUtils.isEmpty(patrols)) {
                return false;
            }
            patrol = patrols.get(0);
        } else {
            // Without an area patrol id the row is loaded by id alone, so an already finished
            // patrol is not caught here but by the conditional update at the end.
            patrol = this.getById(dto.getPatrolId());
        }
        if (patrol == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        //泵闸巡查需要验证是否有照片
        if (patrol.getBusinessType().equals(PatrolBusinessType.PUMP_GATE.getType())) {
            // Pump-gate patrols must have at least one non-deleted patrol record (the photo
            // upload) before they may end.
            List<PatrolRecord> patrolRecordList = patrolRecordService.list(new LambdaQueryWrapper<PatrolRecord>().eq(PatrolRecord::getIsDeleted, 0).eq(PatrolRecord::getPatrolId, patrol.getId()));
            if (patrolRecordList.isEmpty()) {
                throw new UnifiedException("您尚未上传照片，无法结束巡查！");
            }
        }
        // A caller-supplied end time lets endAreaPatrol and autoStartNewPatrol backdate the end to
        // the last second of the previous hour; otherwise the current time is used.
        if (dto.getEndTime() == null) {
            patrol.setEndTime(now);
        } else {
            patrol.setEndTime(dto.getEndTime());
        }
        if (dto.getIsAuto() != null) {
            patrol.setIsAuto(dto.getIsAuto());
        }

        //更新巡查路程，结束没有点位则异常提醒
        if(dto.getLatitude().equals(0.0) && dto.getLongitude().equals(0.0)){
            throw new UnifiedException(UnifiedExceptionEnum.POINT_NOT_RIGHT);
        }
        // Ending requires a real position: both coordinates exactly 0.0 are rejected above, and
        // the closing point built here is stamped with the patrol end time so the trail ends at
        // the stored end time even when it is backdated.
        GpsDataDTO data = new GpsDataDTO();
        data.setLongitude(dto.getLongitude());
        data.setLatitude(dto.getLatitude());
        data.setPatrolId(dto.getPatrolId());
        //上传时间取巡查结束时间
        data.setTime(patrol.getEndTime());
        //重新计算路程
        double mileage = this.saveGpsToMongo(data);
        BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);	//保留两位小数
        patrol.setMileage(bg.doubleValue());

        // patrolSecond keeps exact seconds while duration is in whole minutes rounded up: 61 s
        // gives ceil(1.0167) = 2, 120 s gives 2, 0 s gives 0.
        Duration duration = Duration.between(patrol.getStartTime(), patrol.getEndTime());
        patrol.setPatrolSecond(duration.getSeconds());
        double minutes = Math.ceil(Double.valueOf(duration.getSeconds()) / 60);
        long durationMinutes = new Double(minutes).longValue();
        patrol.setDuration(durationMinutes);
        //如果是河道巡查，需要查询河道信息
        if (patrol.getType() == PatrolTypeEnum.RIVER.getType()) {
            // A non-empty err from the river lookup aborts the end with that message, so the
            // patrol stays open.
            Result<RiverInfoDTO> result = riverFeignApi.getRiverById(patrol.getItemId());
            if (StringUtils.isNotEmpty(result.getErr())) {
                log.error("调用rpc查询河道实际长度时报错，错误信息为{}", result.getErr());
                throw new UnifiedException(result.getErr());
            }
            if (result.getRet() != null) {
                // The river width from the remote record is divided by 1000 before storing, so
                // 1500 is stored as 1.5.
                patrol.setRiverWidth((result.getRet().getRiverWidth() / 1000.0));
            }
        }
        //仅更新尚未结束的巡查
        return this.update(patrol, new LambdaQueryWrapper<Patrol>().isNull(Patrol::getEndTime).eq(Patrol::getId, patrol.getId()));
    }

    /**
     * Builds the item picker for a patrol type: nearbyList holds items within the 0.5 radius
     * sorted by distance, allList holds every item of the user's first org, and historyList holds
     * up to 20 items this user patrolled in the last 30 days that also appear in allList. For the
     * six facility types every list is narrowed to items enabled in ItemEnableConf for the
     * business type.
     */
    @Override
    public ItemListDTO getItemList(Integer type, String x, String y,Integer businessType) {
        ItemListDTO resultDto = new ItemListDTO();
        List<ItemDTO> nearbyList = new ArrayList<>();
        List<ItemDTO> historyList = new ArrayList<>();
        List<ItemDTO> allList = new ArrayList<>();
        Set<Long> enableItemIds = new HashSet<>();
        // A one-element array so the flag can be read inside the forEach lambdas below, which
        // require effectively final locals.
        boolean[] ifFilter = new boolean[]{false};
        StaffInfoDTO staffInfoDTO = getUserInfo();
        if(type.equals(PatrolTypeEnum.WATER_FACILITIES.getType())||type.equals(PatrolTypeEnum.BARGE.getType())||
                type.equals(PatrolTypeEnum.BUILDING.getType())||type.equals(PatrolTypeEnum.PUMP_GATE.getType())
                ||type.equals(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType())||type.equals(PatrolTypeEnum.PIPE_NETWORK.getType())){
            ifFilter[0] = true;
            List<ItemEnableConf> confList = itemEnableConfService.list(new LambdaQueryWrapper<ItemEnableConf>()
                    .eq(ItemEnableConf::getIsEnable,1)
                    .eq(ItemEnableConf::getBusinessType,businessType));
            if(!CollectionUtils.isEmpty(confList)){
                // For pipe networks the config rows hold network ids, so the enabled set becomes
                // the shafts under those networks whose isClockOn is 1; for the other facility
                // types the configured item ids are used directly.
                if(type.equals(PatrolTypeEnum.PIPE_NETWORK.getType())){
                    Result<List<SewageShaftDetail>> rc =  sewageShaftFeignApi.getByPipeNetworkId(confList.stream().map(
                            e->e.getItemId()).collect(Collectors.toList()));
                    if(StringUtils.isNotEmpty(rc.getErr())){
                        throw new UnifiedException(rc.getErr());
                    }
                    if(!CollectionUtils.isEmpty(rc.getRet())){
                        enableItemIds.addAll(rc.getRet().stream().filter(e->e.getIsClockOn().intValue()==1).map(e->e.getId()).collect(Collectors.toSet()));
                    }
                }else{
                    enableItemIds.addAll(confList.stream().map(e->e.getItemId()).collect(Collectors.toSet()));
                }
            }
        }
        // Items are scoped by the type and id of the user's first org and searched around the
        // caller's x/y with the 0.5 radius.
        Result<ItemList> result = riverFeignApi.getItemByOrgId(type,staffInfoDTO.getOrgs().get(0).getFirstOrgType(),staffInfoDTO.getOrgs().get(0).getFirstOrgId(),x,y,fiveHundred);
        if(result.getRet()!=null){
            if(!CollectionUtils.isEmpty(result.getRet().getNearList())){
                result.getRet().getNearList().forEach(item->{
                    ItemDTO itemDto = new ItemDTO();
                    itemDto.setEntityId(item.getEntityId());
                    itemDto.setName(item.getName());
                    if(item.getDistance()!=null){
                        itemDto.setDistance(item.getDistance());
                    }
                    if(!StringUtils.isEmpty(item.getLatitude())){
                        itemDto.setLatitude(item.getLatitude());
                    }
                    if(!StringUtils.isEmpty(item.getLongitude())){
                        itemDto.setLongitude(item.getLongitude());
                    }
                    if(!StringUtils.isEmpty(item.getFacilitiesTypeName())){
                        itemDto.setFacilitiesTypeName(item.getFacilitiesTypeName());
                    }
                    // For type 3 the distance is recomputed here from the caller's x/y to the
                    // item's coordinates, replacing the value the remote call returned.
                    if(type==3){
                        double mileage = DistanceUtils.getDistance(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(item.getLongitude()), Double.parseDouble(item.getLatitude()));
                        itemDto.setDistance(mileage);
                    }
                    if(ifFilter[0]){
                        // When filtering is on, an empty enabled set lets nothing through, so a
                        // business type with no enabled config yields empty lists.
                        if(enableItemIds.size()>0&&enableItemIds.contains(item.getEntityId())){
                            nearbyList.add(itemDto);
                        }
                    }else{
                        nearbyList.add(itemDto);
                    }
                });
                // Items without a distance go to the end of the nearby list.
                nearbyList.sort(Comparator.comparing(ItemDTO::getDistance, Comparator.nullsLast(Double::compareTo)));
            }
            if(!CollectionUtils.isEmpty(result.getRet().getAllList())){
                result.getRet().getAllList().forEach(item->{
                    if(type==2){
                        // For type 2 the entry whose id equals parkId (-1) is left out of allList.
                        if(item.getEntityId().equals(parkId)){
                            return;
                        }
                    }
                    ItemDTO itemDto = new ItemDTO();
                    itemDto.setEntityId(item.getEntityId());
                    itemDto.setName(item.getName());
                    if(!StringUtils.isEmpty(item.getLatitude())){
                        itemDto.setLatitude(item.getLatitude());
                    }
                    if(!StringUtils.isEmpty(item.getLongitude())){
                        itemDto.setLongitude(item.getLongitude());
                    }
                    if(!StringUtils.isEmpty(item.getFacilitiesTypeName())){
                        itemDto.setFacilitiesTypeName(item.getFacilitiesTypeName());
                    }
                    if(ifFilter[0]){
                        if(enableItemIds.size()>0&&enableItemIds.contains(item.getEntityId())){
                            allList.add(itemDto);
                        }
                    }else{
                        allList.add(itemDto);
                    }
                });
            }
        }
        if(!CollectionUtils.isEmpty(allList)){
            Long userId = getUserInfo().getId();
            // Patrol history of this user for the type, over a window from 30 days ago to now,
            // computed from two separate now() calls.
            List<ItemDTO> itemInfoDTOList = baseMapper.queryHisRecord(userId,type,LocalDateTime.now().minusDays(30), LocalDateTime.now());
            if(!CollectionUtils.isEmpty(itemInfoDTOList)){
                List<ItemDTO> itemList = new ArrayList<>();
                // Collectors.toMap without a merge function throws IllegalStateException if
                // allList holds the same entity id twice.
                Map<Long, ItemDTO> allMap = allList.stream().collect(Collectors.toMap(ItemDTO::getEntityId, Function.identity()));
                for (ItemDTO i : itemInfoDTOList) {
                    if(allMap.get(i.getEntityId())!=null){
                        // Each history entry takes its name, and any non-null coordinates and
                        // facility type name, from the matching allList item; entries with no
                        // match in allList are dropped.
                        i.setName(allMap.get(i.getEntityId()).getName());
                        if(allMap.get(i.getEntityId()).getLongitude()!=null){
                            i.setLongitude(allMap.get(i.getEntityId()).getLongitude());
                        }
                        if(allMap.get(i.getEntityId()).getLatitude()!=null){
                            i.setLatitude(allMap.get(i.getEntityId()).getLatitude());
                        }
                        if(allMap.get(i.getEntityId()).getFacilitiesTypeName()!=null){
                            i.setFacilitiesTypeName(allMap.get(i.getEntityId()).getFacilitiesTypeName());
                        }
                        // drop duplicate entity ids collected so far
                        itemList = itemList.stream()
                                .collect(Collectors.collectingAndThen(
                                        Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(ItemDTO::getEntityId))), ArrayList::new));
                        if(ifFilter[0]){
                            if(enableItemIds.size()>0&&enableItemIds.contains(i.getEntityId())){
                                itemList.add(i);
                            }
                        }else{
                            itemList.add(i);
                        }
                    }
                }
                // The first 20 entries in query order are kept and only then sorted, so the cap is
                // applied before the patrolNum ordering.
                if(itemList.size()>20){
                    historyList= itemList.subList(0,20);
                }else{
                    historyList = itemList;
                }
                if(!CollectionUtils.isEmpty(historyList)){
                    // Sorted by patrolNum descending with null counts last; patrolNum is compared
                    // as text, so "9" ranks above "10".
                    historyList.sort(Comparator.comparing(ItemDTO::getPatrolNum, Comparator.nullsFirst(String::compareTo)).reversed());
                }
            }
        }
        resultDto.setNearbyList(nearbyList);
        resultDto.setHistoryList(historyList);
        resultDto.setAllList(allList);
        return resultDto;
    }

    /**
     * Returns two 0/1 flags telling the app whether event and record views can be shown for a
     * patrol. eventNum is 1 when the business type has no event permission code, or when the user
     * holds that code and events exist. recordNum follows the same rule, except that for the six
     * facility business types listed below it depends only on records existing. A user with no app
     * function permissions gets both flags 0 and the patrol is not loaded.
     */
    @Override
    public RecordExistDTO getIfExistRecord(Long id) {
        RecordExistDTO dto = new RecordExistDTO();
        dto.setEventNum(0);
        dto.setRecordNum(0);
        StaffInfoDTO staffInfoDTO = getUserInfo();
        List<ResourceDTO> resourceList = staffInfoDTO.getPermissions().getAppFunctionPermissions();
        if(!CollectionUtils.isEmpty(resourceList)){
            // Permission codes of the current user, with blank codes removed.
            Set<String> codesSet = resourceList.stream().filter(c->StringUtils.isNotEmpty(c.getCode())).map(e->e.getCode()).collect(Collectors.toSet());
            Patrol patrol = this.getById(id);
            if(patrol==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
            }
            String eventAuthCode ="";
            String recordAuthCode ="";
            // Events and records are fetched before the permission codes are checked, and their
            // results are used only as emptiness tests.
            Result<List<EventDetailDTO>> result = eventFeignApi.getEventList(id);
            List<PatrolRecord> recordList = patrolRecordService.list(new LambdaQueryWrapper<PatrolRecord>()
                    .eq(PatrolRecord::getPatrolId,id));
            eventAuthCode =  FunctionAuthEnum.getTypeByBusinessType(patrol.getBusinessType());
            recordAuthCode= FunctionRecordAuthEnum.getTypeByBusinessType(patrol.getBusinessType());
            if(StringUtils.isNotEmpty(eventAuthCode)){
                if(codesSet.contains(eventAuthCode)&&!CollectionUtils.isEmpty(result.getRet())){
                    dto.setEventNum(1);
                }
            }else{
                dto.setEventNum(1);
            }
            // For these business types the record flag ignores permissions and is set as soon as
            // any record row exists, deleted or not.
            if(patrol.getBusinessType()==PatrolBusinessType.PUMP_GATE.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.PARK_BRIDGE.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.PARK_BUILDINGS.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.RIVER_FACILITY.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()||
                    patrol.getBusinessType()==PatrolBusinessType.PIPE_NETWORK_PATROL.getType()){
                if(!CollectionUtils.isEmpty(recordList)){
                    dto.setRecordNum(1);
                }
            }else{
                if(StringUtils.isNotEmpty(recordAuthCode)){
                    if(codesSet.contains(recordAuthCode)&&!CollectionUtils.isEmpty(recordList)){
                        dto.setRecordNum(1);
                    }
                }else{
                    dto.setRecordNum(1);
                }
            }
        }
        return dto;
    }

    /**
     * Builds the app detail of one patrol: basic info with item and owning-object names picked per
     * patrol type, the ascending trail for river, park and water-facility patrols, the record from
     * PatrolRecordService and the events labelled through nameMap.
     */
    @Override
    public PatrolRecordDetail getPatrolRecord(Long id) {
        PatrolRecordDetail detail = new PatrolRecordDetail();
        Patrol patrol = this.getById(id);
        PatrolBasicInfo basicInfo = new PatrolBasicInfo();
        basicInfo.setCode(patrol.getCode());
        basicInfo.setDuration(patrol.getDuration());
        basicInfo.setStartTime(patrol.getStartTime());
        basicInfo.setEndTime(patrol.getEndTime());
        basicInfo.setMileage(patrol.getMileage());
        basicInfo.setLongitude(patrol.getLongitude());
        basicInfo.setLatitude(patrol.getLatitude());
        basicInfo.setIsDuty(patrol.getIsDuty());
        Map<Long, String> nameMap = new HashMap<>();//存itemId和名称
        // River, park and pump-gate patrols take their item name from the business type's entity
        // map.
        if (patrol.getType().equals(PatrolTypeEnum.RIVER.getType()) || patrol.getType().equals(PatrolTypeEnum.PARK.getType()) || patrol.getType().equals(PatrolTypeEnum.PUMP_GATE.getType())) {
            Map<Long, String> itemMap = getItemMap(patrol.getBusinessType());
            if (itemMap != null && itemMap.get(patrol.getItemId()) != null) {
                basicInfo.setItemName(itemMap.get(patrol.getItemId()));
                nameMap.put(patrol.getItemId(),itemMap.get(patrol.getItemId()));
            }
        } else if(patrol.getType().equals(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType()) || patrol.getType().equals(PatrolTypeEnum.PIPE_NETWORK.getType())){
            if (patrol.getType().equals(PatrolTypeEnum.PIPE_NETWORK.getType())) {
                Result<SewageShaftRiver> rc = sewageShaftFeignApi.getOneById(patrol.getItemId());
                if (rc.getRet()!=null){
                    basicInfo.setItemName(rc.getRet().getSewageShaftName());
                    basicInfo.setBelongingItem(rc.getRet().getPipeNetworkName());
                }
            }else{
                Result<SewageHoistingShaftRiver> rc = sewageHoistingShaftFeignApi.getOneById(patrol.getItemId());
                if (rc.getRet()!=null){
                    basicInfo.setItemName(rc.getRet().getName());
                }
            }
            // For shaft and pipe-network patrols the event labels come from river names keyed by
            // river entity id, and a non-empty err aborts the whole detail.
            Result<List<RiverInfoDTO>> rc= riverFeignApi.getRiverList();
            if (StringUtils.isNotEmpty(rc.getErr())) {
                throw new UnifiedException(rc.getErr());
            }
            if(!CollectionUtils.isEmpty(rc.getRet())){
                // River entity id to name, used below to label events for shaft and pipe-network
                // patrols. toMap throws on a duplicate entity id or a null name.
                nameMap.putAll(rc.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, RiverInfoDTO::getName)));
            }
        }else{
            // The single-id lookup returns a list, turned into an id map only to read the one
            // entry; the same shape repeats for bridges and buildings below.
            if (patrol.getType()==PatrolTypeEnum.WATER_FACILITIES.getType()) {//污水处理设施
                List<Long> ids = new ArrayList<>();
                ids.add(patrol.getItemId());
                Result<List<WaterPurificationFacilityInfoDTO>> result = waterFacilitiesFeignApi.getWaterFacilitiesById(ids);
                Map<Long, WaterPurificationFacilityInfoDTO> nMap;
                if(!CollectionUtils.isEmpty(result.getRet())){
                    nMap=result.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, Function.identity()));
                    if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                        basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                        basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getRiverName());//河道
                        nameMap.put(patrol.getItemId(), nMap.get(patrol.getItemId()).getName());
                    }
                }
            }else if(patrol.getType()==PatrolTypeEnum.BARGE.getType()){
                List<Long> ids = new ArrayList<>();
                ids.add(patrol.getItemId());
                Result<List<BridgeDetailDTO>> result = bridgeFeignApi.getBridgeById(ids);
                Map<Long, BridgeDetailDTO> nMap;
                if(!CollectionUtils.isEmpty(result.getRet())){
                    nMap=result.getRet().stream().collect(Collectors.toMap(BridgeDetailDTO::getId, Function.identity()));
                    if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                        basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                        basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                        nameMap.put(patrol.getItemId(),nMap.get(patrol.getItemId()).getName());
                    }
                }
            }else if(patrol.getType()==PatrolTypeEnum.BUILDING.getType()){
                List<Long> ids = new ArrayList<>();
                ids.add(patrol.getItemId());
                Result<List<BuildingsInfoDTO>> result = buildingFeignApi.getBuildingById(ids);
                Map<Long, BuildingsInfoDTO> nMap;
                if(!CollectionUtils.isEmpty(result.getRet())){
                    nMap=result.getRet().stream().collect(Collectors.toMap(BuildingsInfoDTO::getId, Function.identity()));
                    if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                        basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                        basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                        nameMap.put(patrol.getItemId(),nMap.get(patrol.getItemId()).getName());
                    }
                }
            }
        }
        basicInfo.setOrgName(patrol.getOrgName());
        basicInfo.setCompanyName(patrol.getCompanyName());
        // Only these three types have trajectory documents worth showing; the points are sorted
        // oldest first with null times at the front.
        if (patrol.getType().equals(PatrolTypeEnum.RIVER.getType()) || patrol.getType().equals(PatrolTypeEnum.PARK.getType()) || patrol.getType().equals(PatrolTypeEnum.WATER_FACILITIES.getType())) {
            Query query = new Query();
            query.addCriteria(Criteria.where("patrolId").is(id));
            List<PatrolTrajectoryData> list = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
            if (!CollectionUtils.isEmpty(list)) {
                List<PointsData> points = list.get(0).getPoints();
                if (!CollectionUtils.isEmpty(points)) {
                    points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)));//升序
                    basicInfo.setTrail(points);
                }
            }
        }
        basicInfo.setUserName(patrol.getUserName());
        detail.setPatrolBasicInfo(basicInfo);
        // The record lookup takes the patrol type as well as the id.
        RecordInfoDTO info = patrolRecordService.getRecordByPatrolId(id,patrol.getType());
        detail.setRecordInfo(info);
        Result<List<EventDetailDTO>> eventResult = eventFeignApi.getEventList(id);
        if (!CollectionUtils.isEmpty(eventResult.getRet())) {
            List<EventListInfo> eventListInfoList = new ArrayList<>();
            for (EventDetailDTO item : eventResult.getRet()) {
                EventListInfo event = new EventListInfo();
                BeanUtils.copyProperties(item, event);
                // Events are labelled by their own item id, so an event whose item is not in
                // nameMap keeps no item name.
                if (nameMap != null && nameMap.get(item.getItemId()) != null) {
                    event.setItemName(nameMap.get(item.getItemId()));
                }
                eventListInfoList.add(event);
            }
            detail.setEventListInfo(eventListInfoList);
        }
        return detail;
    }

    /**
     * App page of finished, non-deleted, on-duty patrols for a business type. span 1 limits start
     * time to a month given as yyyy-MM and span 2 to a day given as yyyy-MM-dd; name matches the
     * user name or the items found by that name; sign 1 limits to the caller and sign 2 to a
     * department. Each row gets a status text from its patrol records.
     */
    @Override
    public Page<PatrolRecordList> patrolRecordList(PatrolRecordRequest request) {
        Page<Patrol> data = new Page<>();
        data.setSize(request.getSize());
        data.setCurrent(request.getCurrent());
        Page<PatrolRecordList> res = new Page<>();
        res.setCurrent(request.getCurrent());
        res.setSize(request.getSize());
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0);
        if (request.getBusinessType() != null) {
            lambdaQueryWrapper.eq(Patrol::getBusinessType, request.getBusinessType());
        }
        lambdaQueryWrapper.isNotNull(Patrol::getEndTime);
        if (request.getSpan() == 1) {//查询月记录
            // The month bounds append -01 and -31 to the yyyy-MM text; the smart resolver used by
            // ofPattern moves day 31 of a shorter month to that month's last valid day.
            LocalDateTime startTime = LocalDateTime.parse(request.getTime() + "-01 00:00:00", df);
            LocalDateTime endTime = LocalDateTime.parse(request.getTime() + "-31 23:59:59", df);
            lambdaQueryWrapper.ge(Patrol::getStartTime, startTime);
            lambdaQueryWrapper.le(Patrol::getStartTime, endTime);
        } else if (request.getSpan() == 2) {//查询日记录
            // A day request expects the time field as yyyy-MM-dd and covers 00:00:00 to 23:59:59
            // of that day.
            LocalDateTime startTime = LocalDateTime.parse(request.getTime() + " 00:00:00", df);
            LocalDateTime endTime = LocalDateTime.parse(request.getTime() + " 23:59:59", df);
            lambdaQueryWrapper.ge(Patrol::getStartTime, startTime);
            lambdaQueryWrapper.le(Patrol::getStartTime, endTime);
        }
        Map<Long, String> itemMap1 = new HashMap<>();
        if (!StringUtils.isEmpty(request.getName())) {
            List<Long> enids = new ArrayList<>();
            // Names are resolved to item ids first, sewage-shaft names for pipe-network patrols
            // and entity names of the business type's entity type otherwise; an RC_FAILED answer
            // aborts.
            if (request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())){
                Result<List<SewageShaftDetail>> rc = sewageShaftFeignApi.getByName(request.getName());
                if (rc.getRc()==Result.RC_FAILED){
                    throw new UnifiedException(rc.getErr());
                }
                if(!CollectionUtils.isEmpty((rc.getRet()))){
                    enids.addAll(rc.getRet().stream().map(SewageShaftDetail::getId).collect(Collectors.toList()));
                }
            }else{
                Result<List<EntityDTO>> ens = entityFeignApi.getByName(request.getName(), Arrays.asList(PatrolBusinessType.getEntityTypeByType(request.getBusinessType())));
                if (ens.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(ens.getErr());
                }
                if (ens.getRet() != null && !ens.getRet().isEmpty()) {
                    enids.addAll(ens.getRet().stream().map(EntityDTO::getId).collect(Collectors.toList()));
                }
            }
            if (!enids.isEmpty()) {
                // With matching items the filter is an OR of user-name LIKE and item id IN,
                // wrapped in and() so it does not loosen the other conditions.
                lambdaQueryWrapper.and(wrapper -> wrapper.like(Patrol::getUserName,request.getName()).or().in(Patrol::getItemId,enids));
            }else{
                lambdaQueryWrapper.like(Patrol::getUserName,request.getName());
            }
        }
        Map<Long, String> ons = new HashMap<>();
        // From here on businessType is required: bt.equals below throws on null. The text filter
        // above already needs it whenever a name is given.
        lambdaQueryWrapper.eq(Patrol::getBusinessType, request.getBusinessType());
        // Off-duty patrols, as marked at start time, never appear in this list.
        lambdaQueryWrapper.eq(Patrol::getIsDuty, 1);//勤务
        Integer bt = request.getBusinessType();
        // Cleaning business types keep cleaning-post patrols only, patrol business types keep
        // maintenance and professional posts, and other business types get no post filter.
        if (bt.equals(PatrolBusinessType.RIVER_CLEAN.getType()) || bt.equals(PatrolBusinessType.RIVER_APPLE_SNAIL.getType()) || bt.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()) || bt.equals(PatrolBusinessType.PARK_CLEAN.getType())) {//保洁人员
            lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
        } else if (bt.equals(PatrolBusinessType.RIVER_PATROL.getType()) || bt.equals(PatrolBusinessType.RIVER_APPLE_PATROL.getType()) || bt.equals(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) || bt.equals(PatrolBusinessType.PARK_PATROL.getType())) {
            List<Integer> typeList = new ArrayList<>();
            typeList.add(PostTypeEnum.MAINTENANCE.getType());
            typeList.add(PostTypeEnum.PROFESSIONAL.getType());
            lambdaQueryWrapper.in(Patrol::getPostType, typeList);
        }
        // sign 1 limits to the current user; sign 2 limits to an exact org name or, without one,
        // to the orgs getOrg lists for the business type, returning an empty page when there are
        // none.
        if (request.getSign() == 1) {//本人
            lambdaQueryWrapper.eq(Patrol::getUserId, getUserInfo().getId());
        } else if (request.getSign() == 2) {//部门
            if (StringUtils.isNotEmpty(request.getOrgName())) {
                lambdaQueryWrapper.eq(Patrol::getOrgName, request.getOrgName());
            } else {
                List<OrgSelDTO> orgs = getOrg(request.getBusinessType(),false);
                if (orgs.isEmpty()) {
                    return res;
                }
                ons.putAll(orgs.stream().collect(Collectors.toMap(OrgSelDTO::getOrgId, OrgSelDTO::getName, (n1, n2) -> n1)));
                lambdaQueryWrapper.in(Patrol::getOrgId, orgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
            }
            //判断当前人的身份 是否是在维养单位内
            if (getUserInfo().getOrgs().get(0).getFirstOrgType().equals(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")) {
                // For a user in a maintenance unit, sign 2 is further limited to the user's own
                // first org, ANDed with any org filter above.
                lambdaQueryWrapper.eq(Patrol::getOrgId, getUserInfo().getOrgs().get(0).getFirstOrgId());
            }
        }
        // Newest start time first; the page object carries current and size from the request.
        this.page(data, lambdaQueryWrapper.isNotNull(Patrol::getEndTime).orderByDesc(Patrol::getStartTime));
        if (!data.getRecords().isEmpty()) {
            Map<Long, String> itemMap = getItemMap(request.getBusinessType());
            List<PatrolRecord> patrolRecordList = patrolRecordService.list(
                    new LambdaQueryWrapper<PatrolRecord>().in(PatrolRecord::getPatrolId, data.getRecords().stream().map(Patrol::getId).collect(Collectors.toList())));
            Map<Long, String> statusMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(patrolRecordList)) {
                // Records are grouped per patrol and only the first record of each group sets the
                // text: status 0 means pending submission, status 1 means submitted.
                Map<Long, List<PatrolRecord>> recordMap = patrolRecordList.stream().collect(Collectors.groupingBy(PatrolRecord::getPatrolId));  //根据巡查id分组
                recordMap.forEach((k, v) -> {
                    if (v.get(0).getStatus() == 0) {
                        statusMap.put(k, "巡查记录单待提交");
                    }
                    if (v.get(0).getStatus() == 1) {
                        statusMap.put(k, "巡查记录单已提交");
                    }
                });
            }
            res.setRecords(data.getRecords().stream().map(x -> {
                PatrolRecordList dto = new PatrolRecordList();
                dto.setId(x.getId());
                dto.setStartTime(x.getStartTime());
                dto.setEndTime(x.getEndTime());
                dto.setUserId(x.getUserId());
                dto.setOrgId(x.getOrgId());
                dto.setUserName(x.getUserName());
                if (itemMap != null && itemMap.containsKey(x.getItemId())) {
                    dto.setItemName(itemMap.get(x.getItemId()));
                }
                // A patrol with no record gets "to be filled", one whose first record is pending
                // gets "pending submission", and one whose first record is submitted is left with
                // no status text.
                if (statusMap != null && statusMap.get(x.getId()) != null) {
                    if (statusMap.get(x.getId()).equals("巡查记录单待提交")) {
                        dto.setStatus("巡查记录单待提交");
                    }
                } else {
                    dto.setStatus("巡查记录单待填写");
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        res.setTotal(data.getTotal());
        return res;
    }

    /**
     * Web page of finished, non-deleted patrols with optional keyword, org, date range, pipe
     * network, item and business type filters, ordered by post type, org type and start time, all
     * descending. Each row gets its item name, its event count and, for pipe-network patrols, the
     * network name.
     */
    @Override
    public Page<PatrolPage> selectPageList(PatrolPageRequest request) {
        Page<Patrol> data = new Page<>();
        data.setCurrent(request.getCurrent());
        data.setSize(request.getSize());

        Page<PatrolPage> res = new Page<>();
        res.setCurrent(request.getCurrent());
        res.setSize(request.getSize());

        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>()
                .eq(Patrol::getIsDeleted, 0);
        if (!StringUtils.isEmpty(request.getKeywords())) {
            lambdaQueryWrapper.like(Patrol::getUserName, request.getKeywords());
        }
        if (request.getOrgId() != null) {
            lambdaQueryWrapper.eq(Patrol::getOrgId, request.getOrgId());
        }
        if (!StringUtils.isEmpty(request.getStartTime())) {
            // Start and end filters are dates in yyyy-MM-dd form, both applied to the patrol's
            // start time and widened to cover the whole end day.
            lambdaQueryWrapper.ge(Patrol::getStartTime, LocalDateTime.parse(request.getStartTime() + " 00:00:00", df));
        }
        if (!StringUtils.isEmpty(request.getEndTime())) {
            lambdaQueryWrapper.le(Patrol::getStartTime, LocalDateTime.parse(request.getEndTime() + " 23:59:59", df));
        }
        // A pipe network narrows items to its shafts; an item id outside that network returns an
        // empty page at once, while an item id with a network that has no shafts leaves the item
        // unfiltered.
        if (request.getPipeNetworkId() != null) {
            List<Long> ids = new ArrayList<>();
            ids.add(request.getPipeNetworkId());
            Result<List<SewageShaftDetail>> rc = sewageShaftFeignApi.getByPipeNetworkId(ids);
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                List<Long> itemIds = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toList());
                if(request.getItemId() != null) {
                    //输入的设施是否在管网内
                    if(itemIds.contains(request.getItemId()))
                        lambdaQueryWrapper.eq(Patrol::getItemId, request.getItemId());
                    else return res;
                }else{
                    lambdaQueryWrapper.in(Patrol::getItemId, itemIds);
                }
            }
        } else if (request.getItemId() != null) {
            lambdaQueryWrapper.eq(Patrol::getItemId, request.getItemId());
        }
        if (request.getBusinessType() != null) {
            lambdaQueryWrapper.eq(Patrol::getBusinessType, request.getBusinessType());
            // Without an explicit org, rows are limited to the orgs getOrg lists for the business
            // type, and to the post types that business type uses; an empty org list returns an
            // empty page.
            if(request.getOrgId() == null) {
                List<OrgSelDTO> orgs = this.getOrg(request.getBusinessType(), false);
                if(orgs.isEmpty()) return res;
                lambdaQueryWrapper.in(Patrol::getOrgId, orgs.stream().map(OrgSelDTO::getOrgId).collect(Collectors.toList()));
                Integer bt = request.getBusinessType();
                if(bt == PatrolBusinessType.RIVER_CLEAN.getType() || bt == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                                || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()
                                || bt == PatrolBusinessType.PARK_CLEAN.getType()) {
                    lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
                }else if(bt == PatrolBusinessType.RIVER_PATROL.getType() || bt == PatrolBusinessType.RIVER_APPLE_PATROL.getType()
                            || bt == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()
                            || bt == PatrolBusinessType.PARK_PATROL.getType()) {
                    List<Integer> typeList = new ArrayList<>();
                    typeList.add(PostTypeEnum.MAINTENANCE.getType());
                    typeList.add(PostTypeEnum.PROFESSIONAL.getType());
                    lambdaQueryWrapper.in(Patrol::getPostType, typeList);
                }
            }
        }
        lambdaQueryWrapper.isNotNull(Patrol::getEndTime).orderByDesc(Patrol::getPostType).orderByDesc(Patrol::getOrgType).orderByDesc(Patrol::getStartTime);
        page(data, lambdaQueryWrapper);
        if (data.getRecords() != null && !data.getRecords().isEmpty()) {
            Map<Long, String> nMap = new HashMap<>();
            // Once rows are found the business type is dereferenced here, so it is required for
            // any query that returns rows.
            if(request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
                Result<List<SewageShaftDetail>> result = sewageShaftFeignApi.getAllList(null);
                if (result.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(result.getErr());
                }

                if (!CollectionUtils.isEmpty(result.getRet())) {
                    nMap.putAll(result.getRet().stream().collect(Collectors.toMap(SewageShaftDetail::getId, SewageShaftDetail::getSewageShaftName, (t1, t2) -> t1)));
                }
            } else {
                Result<List<EntityDTO>> result = entityFeignApi.getByType(Arrays.asList(PatrolBusinessType.getEntityTypeByType(request.getBusinessType())));
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    nMap.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1)));
                }
            }

            Result<List<EventListDTO>> es = eventFeignApi.getEventByPatrolId(data.getRecords().stream().map(Patrol::getId).collect(Collectors.toList()));
            if (es.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(es.getErr());
            }
            // Every shaft is loaded with a null network id just to map shaft id to network name;
            // toMap without a merge function throws on a repeated shaft id.
            Result<List<SewageShaftDetail>> rc = sewageShaftFeignApi.getByPipeNetworkId(null);
            Map<Long, SewageShaftDetail> map = new HashMap<>();
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                map.putAll(rc.getRet().stream().collect(Collectors.toMap(SewageShaftDetail::getId, Function.identity())));
            }
            // Event lists grouped by patrol id; a patrol with no events is missing from the map
            // and keeps the eventNum 0 set just below.
            Map<Long, List<EventListDTO>> enums = es.getRet().stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
            res.setRecords(data.getRecords().stream().map(x -> {
                PatrolPage dto = new PatrolPage();
                BeanUtils.copyProperties(x, dto);
                dto.setItemName(nMap.get(dto.getItemId()));
                //巡检事件数量
                dto.setEventNum(0);

                if(enums.containsKey(dto.getId()))
                    dto.setEventNum(enums.get(dto.getId()).size());
                if(request.getBusinessType().equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())
                        && map != null && map.containsKey(x.getItemId())){
                    dto.setPipeNetworkName(map.get(x.getItemId()).getPipeNetworkName());
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        res.setTotal(data.getTotal());
        return res;
    }


    /**
     * Builds the web detail of one patrol: basic info, item and owning-object names per patrol
     * type, trail, record and events, with every picture, video and voice file converted from
     * FileDetailDTO to FileInfo. Events of shaft and pipe-network patrols are labelled with the
     * river name instead of the item name.
     */
    @Override
    public PatrolRecordDetailInfo getPatrolRecordDetail(Long id) {
        PatrolRecordDetailInfo detail = new PatrolRecordDetailInfo();


        //巡河 传入对象名称为河道 河道id 与 河道轨迹中得riverId相对应
        String riverName = "";
        boolean isShowRiverName = false;
        // Starts from the names of rivers, parks, pump gates and gates; the branches below add the
        // patrol's own item or its river.
        Map<Long, String> nameMap = getEntityMap();
        //查询巡查记录
        Patrol patrol = getById(id);
        PatrolBasicInfo basicInfo = new PatrolBasicInfo();
        basicInfo.setCode(patrol.getCode());
        basicInfo.setDuration(patrol.getDuration());
        basicInfo.setStartTime(patrol.getStartTime());
        basicInfo.setEndTime(patrol.getEndTime());
        basicInfo.setMileage(patrol.getMileage());
        basicInfo.setLongitude(patrol.getLongitude());
        basicInfo.setLatitude(patrol.getLatitude());

        basicInfo.setUserName(patrol.getUserName());
        basicInfo.setOrgName(patrol.getOrgName());
        basicInfo.setCompanyName(patrol.getCompanyName());

        //巡河、公园、排涝闸直接按业务类型查询巡查对象名称
        if (patrol.getType().equals(PatrolTypeEnum.RIVER.getType())
                || patrol.getType().equals(PatrolTypeEnum.PARK.getType())
                || patrol.getType().equals(PatrolTypeEnum.PUMP_GATE.getType())) {

            Map<Long, String> itemMap = getItemMap(patrol.getBusinessType());

            if (itemMap != null && itemMap.get(patrol.getItemId()) != null) {
                basicInfo.setItemName(itemMap.get(patrol.getItemId()));
                nameMap.put(patrol.getItemId(), itemMap.get(patrol.getItemId()));
            }
            basicInfo.setPatrolType(patrol.getType());
        } else if (patrol.getType().equals(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType())) {
            //巡查对象 井盖
            Map<Long, String> itemMap = getItemMap(patrol.getBusinessType());

            if (itemMap != null && itemMap.get(patrol.getItemId()) != null) {
                basicInfo.setItemName(itemMap.get(patrol.getItemId()));
            }

            Result<SewageHoistingShaftRiver> rc = sewageHoistingShaftFeignApi.getOneById(patrol.getItemId());
            if (rc.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(rc.getErr());
            }
            if (rc.getRet() != null) {
                basicInfo.setPatrolType(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType());
                basicInfo.setItemName(rc.getRet().getName());
                riverName = rc.getRet().getRiverName();
                nameMap.put(rc.getRet().getRiverId(), riverName);
            }
            // Set even when the shaft lookup returned nothing, in which case riverName stays empty
            // and every event gets an empty item name.
            isShowRiverName = true;

        } else if (patrol.getType().equals(PatrolTypeEnum.PIPE_NETWORK.getType())) {
            //查询管网
            Result<SewageShaftRiver> rc = sewageShaftFeignApi.getOneById(patrol.getItemId());
            if (rc.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(rc.getErr());
            }
            if (rc.getRet() != null) {
                basicInfo.setPatrolType(PatrolTypeEnum.PIPE_NETWORK.getType());
                basicInfo.setItemName(rc.getRet().getSewageShaftName());
                basicInfo.setBelongingItem(rc.getRet().getPipeNetworkName());
                riverName = rc.getRet().getRiverName();
                nameMap.put(rc.getRet().getRiverId(), riverName);
            }
            isShowRiverName = true;
        }

        //查询水设施
        else if (patrol.getType() == PatrolTypeEnum.WATER_FACILITIES.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            basicInfo.setPatrolType(PatrolTypeEnum.WATER_FACILITIES.getType());
            Result<List<WaterPurificationFacilityInfoDTO>> result = waterFacilitiesFeignApi.getWaterFacilitiesById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, WaterPurificationFacilityInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getRiverName());
                    nameMap.put(patrol.getItemId(), nMap.get(patrol.getItemId()).getName());
                }
            }
        }

        //查询桥梁
        else if (patrol.getType() == PatrolTypeEnum.BARGE.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            basicInfo.setPatrolType(PatrolTypeEnum.BARGE.getType());
            Result<List<BridgeDetailDTO>> result = bridgeFeignApi.getBridgeById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, BridgeDetailDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BridgeDetailDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                    nameMap.put(patrol.getItemId(), nMap.get(patrol.getItemId()).getName());
                }
            }
        }

        //查询建筑
        else if (patrol.getType() == PatrolTypeEnum.BUILDING.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());

            basicInfo.setPatrolType(PatrolTypeEnum.BUILDING.getType());
            Result<List<BuildingsInfoDTO>> result = buildingFeignApi.getBuildingById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, BuildingsInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BuildingsInfoDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                    nameMap.put(patrol.getItemId(), nMap.get(patrol.getItemId()).getName());
                }
            }
        }


        //如果是巡河、公园、水设施查询巡河轨迹
        if (patrol.getType().equals(PatrolTypeEnum.RIVER.getType())
                || patrol.getType().equals(PatrolTypeEnum.PARK.getType())
                || patrol.getType().equals(PatrolTypeEnum.WATER_FACILITIES.getType())) {
            Query query = new Query();
            query.addCriteria(Criteria.where("patrolId").is(id));
            List<PatrolTrajectoryData> patrolTrajectoryList = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
            if (!CollectionUtils.isEmpty(patrolTrajectoryList)) {
                List<PointsData> pointList = patrolTrajectoryList.get(0).getPoints();
                if (!CollectionUtils.isEmpty(pointList)) {
                    //升序:从低到高
                    pointList.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)));
                    basicInfo.setTrail(pointList);
                }
            }
        }
        //巡查详情
        detail.setPatrolBasicInfo(basicInfo);

        //巡查记录
        RecordInfoDTO info = patrolRecordService.getRecordByPatrolId(id, patrol.getType());
        // The record is copied into the web shape and its media lists converted; a null record
        // leaves recordInfo unset.
        if (info != null) {
            RecordWebDTO web = new RecordWebDTO();
            BeanUtils.copyProperties(info, web);
            if (!CollectionUtils.isEmpty(info.getPic())) {
                List<FileInfo> fileInfoList = new ArrayList<>();
                for (FileDetailDTO fileDto : info.getPic()) {
                    FileInfo infos = new FileInfo();
                    infos.setUid(fileDto.getFileId());
                    infos.setName(fileDto.getFileName());
                    infos.setUrl(fileDto.getFileUrl());
                    infos.setSuffix(fileDto.getSuffix());
                    infos.setFileSize(fileDto.getFileSize());
                    infos.setPreviewUrl(fileDto.getPreviewUrl());
                    fileInfoList.add(infos);
                }
                web.setPic(fileInfoList);
            }

            if (!CollectionUtils.isEmpty(info.getVideo())) {
                List<FileInfo> fileInfoList = new ArrayList<>();
                for (FileDetailDTO fileDto : info.getVideo()) {
                    FileInfo infos = new FileInfo();
                    infos.setUid(fileDto.getFileId());
                    infos.setName(fileDto.getFileName());
                    infos.setUrl(fileDto.getFileUrl());
                    infos.setSuffix(fileDto.getSuffix());
                    infos.setFileSize(fileDto.getFileSize());
                    infos.setPreviewUrl(fileDto.getPreviewUrl());
                    fileInfoList.add(infos);
                }
                web.setVideo(fileInfoList);
            }

            if (!CollectionUtils.isEmpty(info.getVoice())) {
                List<FileInfo> fileInfoList = new ArrayList<>();
                for (FileDetailDTO fileDto : info.getVoice()) {
                    FileInfo infos = new FileInfo();
                    infos.setUid(fileDto.getFileId());
                    infos.setName(fileDto.getFileName());
                    infos.setUrl(fileDto.getFileUrl());
                    infos.setSuffix(fileDto.getSuffix());
                    infos.setFileSize(fileDto.getFileSize());
                    infos.setPreviewUrl(fileDto.getPreviewUrl());
                    fileInfoList.add(infos);
                }
                web.setVoice(fileInfoList);
            }

            detail.setRecordInfo(web);
        }

        //事件信息
        Result<List<EventDetailDTO>> eventResult = eventFeignApi.getEventList(id);
        if (!CollectionUtils.isEmpty(eventResult.getRet())) {
            List<EventWebListInfo> eventListInfoList = new ArrayList<>();
            //事件信息列表
            for (EventDetailDTO item : eventResult.getRet()) {
                EventWebListInfo event = new EventWebListInfo();
                BeanUtils.copyProperties(item, event);
                //巡河 传入对象名称为河道 河道id 与 河道轨迹中得riverId相对应
                if (isShowRiverName) {
                    event.setItemName(riverName);
                } else if (nameMap != null && nameMap.get(patrol.getItemId()) != null) {
                    event.setItemName(nameMap.get(patrol.getItemId()));
                }

                //事件图片信息
                if (!CollectionUtils.isEmpty(item.getPic())) {
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for (FileDetailDTO fileDto : item.getPic()) {
                        FileInfo infos = new FileInfo();
                        infos.setUid(fileDto.getFileId());
                        infos.setName(fileDto.getFileName());
                        infos.setUrl(fileDto.getFileUrl());
                        infos.setSuffix(fileDto.getSuffix());
                        infos.setFileSize(fileDto.getFileSize());
                        infos.setPreviewUrl(fileDto.getPreviewUrl());
                        fileInfoList.add(infos);
                    }
                    event.setPic(fileInfoList);
                }

                //事件视频信息
                if (!CollectionUtils.isEmpty(item.getVideo())) {
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for (FileDetailDTO fileDto : item.getVideo()) {
                        FileInfo infos = new FileInfo();
                        infos.setUid(fileDto.getFileId());
                        infos.setName(fileDto.getFileName());
                        infos.setUrl(fileDto.getFileUrl());
                        infos.setSuffix(fileDto.getSuffix());
                        infos.setFileSize(fileDto.getFileSize());
                        infos.setPreviewUrl(fileDto.getPreviewUrl());
                        fileInfoList.add(infos);
                    }
                    event.setVideo(fileInfoList);
                }

                //事件语音信息
                if (!CollectionUtils.isEmpty(item.getVoice())) {
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for (FileDetailDTO fileDto : item.getVoice()) {
                        FileInfo infos = new FileInfo();
                        infos.setUid(fileDto.getFileId());
                        infos.setName(fileDto.getFileName());
                        infos.setUrl(fileDto.getFileUrl());
                        infos.setSuffix(fileDto.getSuffix());
                        infos.setFileSize(fileDto.getFileSize());
                        infos.setPreviewUrl(fileDto.getPreviewUrl());
                        fileInfoList.add(infos);
                    }
                    event.setVoice(fileInfoList);
                }
                eventListInfoList.add(event);
            }

            detail.setEventListInfo(eventListInfoList);
        }

        return detail;
    }


    /**
     * 删除巡查
     */
    @Override
    @Transactional
    public Boolean deletePatrol(Long id) {
        //删除巡查
        boolean result = this.removeById(id);
        //删除巡查记录
        patrolRecordService.remove(new LambdaQueryWrapper<PatrolRecord>().eq(PatrolRecord::getPatrolId, id));
        //删除事件
        List<Long> ids = new ArrayList<>();
        // The event service takes a list of patrol ids, so the single id is wrapped.
        ids.add(id);
        // A non-empty err from the event service throws after the patrol and its records were
        // removed in this transaction, so that step decides whether the transaction completes.
        Result<Boolean> eventResult = eventFeignApi.deleteByPatrolId(ids);
        if (StringUtils.isNotEmpty(eventResult.getErr())) {
            throw new UnifiedException(eventResult.getErr());
        }
        //删除巡查轨迹
        Query query = Query.query(Criteria.where("patrolId").is(id));
        // findAndRemove deletes the first document matching the patrol id.
        mongoTemplate.findAndRemove(query, PatrolTrajectoryData.class, "patrol_trajectory_data");

        // The return reflects whether the patrol row was deleted.
        return result;
    }

    /**
     * 批量删除巡查
     */
    @Override
    @Transactional
    public Boolean deleteBatchPatrol(List<Long> ids) {
        //删除巡查
        boolean result = this.removeByIds(ids);
        //删除巡查记录
        patrolRecordService.remove(new LambdaQueryWrapper<PatrolRecord>().in(PatrolRecord::getPatrolId, ids));
        //删除事件
        Result<Boolean> eventResult = eventFeignApi.deleteByPatrolId(ids);
        if (StringUtils.isNotEmpty(eventResult.getErr())) {
            throw new UnifiedException(eventResult.getErr());
        }
        //删除巡查轨迹
        Query query = Query.query(Criteria.where("patrolId").in(ids));
        // remove deletes every trajectory document whose patrolId is in the list.
        mongoTemplate.remove(query, PatrolTrajectoryData.class, "patrol_trajectory_data");

        // The return reflects whether the patrol rows were deleted.
        return result;
    }

    /**
     * 获取最新的轨迹点
     */
    @Override
    public PointsData getRealPoint(Long patrolId) {

        // An empty PointsData is returned when the patrol has no trajectory document or no points.
        PointsData point = new PointsData();
        List<PatrolTrajectoryData> list = getMongoDataById(patrolId);

        if (!CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(list.get(0).getPoints())) {
            List<PointsData> pointList = list.get(0).getPoints();
            //降序:从高到低
            pointList.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
            // The reversed nullsFirst sort puts null times last, so this is the newest timed
            // point; angle and speed are copied only when present.
            PointsData pointsData = pointList.get(0);
            point.setLongitude(pointsData.getLongitude());
            point.setLatitude(pointsData.getLatitude());
            point.setDataTime(pointsData.getDataTime());
            if (pointsData.getAngle() != null) {
                point.setAngle(pointsData.getAngle());
            }

            if (pointsData.getSpeed() != null) {
                point.setSpeed(pointsData.getSpeed());
            }
        }

        return point;
    }


    /**
     * 获取巡查单位选择列表（公司和机构）
     */
    @Override
    public List<OrgSelDTO> getPatrolOrg(Integer type) {
        // Builds the unit picker: maintenance units whose unit type matches the requested type (1
        // gives 1, 2 gives 3, 3 gives 2 and 4, anything else an empty filter list) plus
        // first-level orgs of type "4". The HashSet removes duplicates only as far as OrgSelDTO's
        // own equality allows.
        Set<OrgSelDTO> list = new HashSet<>();

        List<Integer> typeList = new ArrayList<>();

        if (type == 1) {
            typeList.add(1);
        } else if (type == 2) {
            typeList.add(3);
        } else if (type == 3) {
            typeList.add(2);
            typeList.add(4);
        }

        Result<List<MaintenanceInfoResponse>> result = maintenanceInfoFeignApi.getByOrgId(null, typeList);
        if (!CollectionUtils.isEmpty(result.getRet())) {
            result.getRet().forEach(item -> {
                OrgSelDTO selDTO = new OrgSelDTO();
                selDTO.setOrgId(item.getUnitId());
                selDTO.setName(item.getUnitName());
                list.add(selDTO);
            });
        }

        Result<List<OrgDTO>> orgDTOList = orgFeignApi.getFirstOrg("4");
        if (!CollectionUtils.isEmpty(orgDTOList.getRet())) {
            for (OrgDTO orgDTO : orgDTOList.getRet()) {
                OrgSelDTO selDTO = new OrgSelDTO();
                selDTO.setOrgId(orgDTO.getId());
                selDTO.setName(orgDTO.getName());
                list.add(selDTO);
            }
        }
        return new ArrayList<>(list);
    }



    /**
     * Finds what the current user is patrolling: first the newest open single patrol by id, else
     * the newest child patrol of an open area patrol the user created. The response carries its
     * trail, straight-line mileage from the start point and item name, coordinates and river
     * looked up per patrol type.
     */
    @Override
    public PatrollingResponse getIfHadExistPatrol() {
        // step1 : 是否存在未关闭的巡查
        PatrollingResponse response = new PatrollingResponse();
        Long userId = getUserInfo().getId();
        Patrol data = new Patrol();
        //正在巡查中
        List<Patrol> patrollingData = list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getUserId,userId).isNull(Patrol::getEndTime).orderByDesc(Patrol::getId));
        if (!CollectionUtils.isEmpty(patrollingData)) {
            data = patrollingData.get(0);
            if (data.getAreaPatrolId() != null) {
                response.setAreaPatrolId(data.getAreaPatrolId());
            }
        } else {
            //step2:存在未关闭的 区域（片区）巡查
            List<AreaPatrol> areaPatrol = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().eq(AreaPatrol::getCreator,userId).isNull(AreaPatrol::getEndTime));
            if (!CollectionUtils.isEmpty(areaPatrol)) {
                response.setAreaPatrolId(areaPatrol.get(0).getId());
                List<Patrol> patrolList = this.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaPatrolId,response.getAreaPatrolId()).orderByDesc(Patrol::getId));
                if (!CollectionUtils.isEmpty(patrolList)) {
                    data = patrolList.get(0);
                }
            }
        }
        if (data != null) {
            //正在巡查中,查轨迹数据，获取轨迹数据
            Query query = new Query();
            query.addCriteria(Criteria.where("patrolId").is(data.getId()));
            List<PatrolTrajectoryData> list = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
            if (!CollectionUtils.isEmpty(list)) {
                List<PointsData> points =  list.get(0).getPoints();
                if(!CollectionUtils.isEmpty(points)){
                    //轨迹数据已时间正序排列
                    points.sort(Comparator.comparing(PointsData::getDataTime,Comparator.nullsFirst(String::compareTo)));
                    response.setTrail(points);
                    points.sort(Comparator.comparing(PointsData::getDataTime,Comparator.nullsFirst(String::compareTo)).reversed());
                    // Mileage is the straight-line distance from the stored start coordinates to
                    // the newest point, rounded up to two decimals.
                    double mileage = DistanceUtils.getDistance(Double.parseDouble(data.getLongitude())
                            ,Double.parseDouble(data.getLatitude()),points.get(0).getLongitude(),points.get(0).getLatitude());
                    BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
                    response.setMileage(bg.doubleValue());
                }else{
                    response.setMileage(0.0);
                }
            }
            if (data.getAreaPatrolId() != null) {
                response.setAreaPatrolId(data.getAreaPatrolId());
            }
            response.setBusinessType(data.getBusinessType());
            response.setId(data.getId());
            response.setItemId(data.getItemId());
            response.setStartTime(data.getStartTime());
            response.setType(data.getType());
            response.setIsDuty(data.getIsDuty());
            // River and park patrols take names from the entity service; every other type uses its
            // own facility service, which also supplies the item coordinates as x and y.
            if (data.getType() != PatrolTypeEnum.RIVER.getType() && data.getType() != PatrolTypeEnum.PARK.getType()) {
                if (data.getType() == PatrolTypeEnum.PUMP_GATE.getType()) {
                    Result<List<PumpGateLocation>> result = pumpGateStationFeignApi.getPointInfo(data.getItemId());
                    if (!CollectionUtils.isEmpty(result.getRet())) {
                        Map<Long, PumpGateLocation> nMap = result.getRet().stream().collect(Collectors.toMap(PumpGateLocation::getEntityId,
                                Function.identity()));
                        if (nMap != null && nMap.get(data.getItemId()) != null) {
                            response.setItemName(nMap.get(data.getItemId()).getName());
                            response.setX(nMap.get(data.getItemId()).getLongitude());
                            response.setY(nMap.get(data.getItemId()).getLatitude());
                        }
                    }
                } else if (data.getType() == PatrolTypeEnum.WATER_FACILITIES.getType()) {
                    List<Long> ids = new ArrayList<>();
                    ids.add(data.getItemId());
                    Result<List<WaterPurificationFacilityInfoDTO>> result = waterFacilitiesFeignApi.getWaterFacilitiesById(ids);
                    if (!CollectionUtils.isEmpty(result.getRet())) {
                        Map<Long, WaterPurificationFacilityInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId,
                                Function.identity()));
                        if (nMap != null && nMap.get(data.getItemId()) != null) {
                            response.setItemName(nMap.get(data.getItemId()).getName());
                            response.setX(nMap.get(data.getItemId()).getLongitude());
                            response.setY(nMap.get(data.getItemId()).getLatitude());
                            response.setFacilitiesTypeName(nMap.get(data.getItemId()).getTypeName());
                        }
                    }
                } else if (data.getType() == PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType()) {
                    Result<SewageHoistingShaftRiver> result = sewageHoistingShaftFeignApi.getOneById(data.getItemId());
                    if (result.getRet() != null) {
                        response.setItemName(result.getRet().getName());
                        response.setX(result.getRet().getLongitude());
                        response.setY(result.getRet().getLatitude());
                        response.setRiverId(result.getRet().getRiverId());
                        response.setRiverName(result.getRet().getRiverName());
                    }
                } else if (data.getType() == PatrolTypeEnum.PIPE_NETWORK.getType()) {
                    Result<SewageShaftRiver> result = sewageShaftFeignApi.getOneById(data.getItemId());
                    if (result.getRet() != null) {
                        response.setItemName(result.getRet().getSewageShaftName());
                        response.setX(result.getRet().getLongitude());
                        response.setY(result.getRet().getLatitude());
                        response.setRiverId(result.getRet().getRiverId());
                        response.setRiverName(result.getRet().getRiverName());
                    }
                } else if (data.getType() == PatrolTypeEnum.BARGE.getType()) {
                    List<Long> ids = new ArrayList<>();
                    ids.add(data.getItemId());
                    Result<List<BridgeDetailDTO>> result = bridgeFeignApi.getBridgeById(ids);
                    if (!CollectionUtils.isEmpty(result.getRet())) {
                        Map<Long, BridgeDetailDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BridgeDetailDTO::getId,
                                Function.identity()));
                        if (nMap != null && nMap.get(data.getItemId()) != null) {
                            response.setItemName(nMap.get(data.getItemId()).getName());
                            // Bridge and building coordinates are numbers, turned into strings and
                            // into an empty string when missing.
                            response.setX(nMap.get(data.getItemId()).getLongitude() != null ? nMap.get(data.getItemId()).getLongitude().toString() : "");
                            response.setY(nMap.get(data.getItemId()).getLatitude() != null ? nMap.get(data.getItemId()).getLatitude().toString() : "");
                        }
                    }
                } else if (data.getType() == PatrolTypeEnum.BUILDING.getType()) {
                    List<Long> ids = new ArrayList<>();
                    ids.add(data.getItemId());
                    Result<List<BuildingsInfoDTO>> result = buildingFeignApi.getBuildingById(ids);
                    if (!CollectionUtils.isEmpty(result.getRet())) {
                        Map<Long, BuildingsInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BuildingsInfoDTO::getId,
                                Function.identity()));
                        if (nMap != null && nMap.get(data.getItemId()) != null) {
                            response.setItemName(nMap.get(data.getItemId()).getName());
                            response.setX(nMap.get(data.getItemId()).getLongitude() != null ? nMap.get(data.getItemId()).getLongitude().toString() : "");
                            response.setY(nMap.get(data.getItemId()).getLatitude() != null ? nMap.get(data.getItemId()).getLatitude().toString() : "");
                        }
                    }
                }
            } else {
                List<Integer> types = new ArrayList<>();
                types.add(EntityTypeEnum.RIVER.getType());
                types.add(EntityTypeEnum.PARK.getType());
                Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    Map<Long, String> nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
                    if (nMap != null && nMap.get(data.getItemId()) != null) {
                        response.setItemName(nMap.get(data.getItemId()));
                    }
                    // parkId (-1) marks a park patrol outside any park and overrides the looked-up
                    // name.
                    if (data.getType().equals(PatrolTypeEnum.PARK.getType()) && data.getItemId().equals(parkId)) {
                        response.setItemName("不在公园内");
                    }
                }
                if (response.getItemId().equals(parkId)) {
                    response.setItemName("不在公园内");
                }
            }
        }
        return response;
    }



    /**
     * Returns the logged-in user from the security context, throwing NOT_LOG_IN when there is none
     * and NOT_ORG when the user has no orgs, so callers can read getOrgs().get(0).
     */
    public StaffInfoDTO getUserInfo() {
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if(dto==null){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        if(CollectionUtils.isEmpty(dto.getOrgs())){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_ORG);
        }
        return dto;
    }

    public Map<Long, String> getUserName() {
        // A null argument asks the staff service for staff in general; on repeated ids the first
        // name is kept.
        Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, String> userMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(userResult.getRet())) {
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (t1, t2) -> t1));
        }
        return userMap;
    }


    public Map<Long, String> getOrgMap() {
        Map<Long, String> orgMap = new HashMap<>();
        //1、获取组织架构一级
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg(null);
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1));
        }
        return orgMap;
    }

    /**
     * Id to name for river, park, pump-gate and gate entities, keeping the first name on repeated
     * ids; an empty remote result gives an empty map.
     */
    public Map<Long, String> getEntityMap() {
        Map<Long, String> entityMap = new HashMap<>();
        List<Integer> type = new ArrayList<>();
        //河道
        type.add(EntityTypeEnum.RIVER.getType());
        //公园
        type.add(EntityTypeEnum.PARK.getType());
        //泵闸
        type.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
        //水闸
        type.add(EntityTypeEnum.GATE_STATION.getType());
        Result<List<EntityDTO>> entityResult = entityFeignApi.getByType(type);
        if (!CollectionUtils.isEmpty(entityResult.getRet())) {
            entityMap = entityResult.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
        }
        return entityMap;
    }

    public Map<Long, String> getOrgName() {
        //1、获取组织架构一级
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg(null);
        Map<Long, String> orgMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1));
        }
        return orgMap;
    }



    /**
     * Appends one GPS point to the patrol's trajectory document and returns the new total mileage.
     * The leg is the distance from the newest stored point (by dataTime) to the new point, added
     * to the stored mileage: stored 1.20 plus a 0.05 leg gives 1.25. With no document nothing is
     * written and 0.0 is returned; a document with no points gets the point and mileage 0.0.
     */
    public double saveGpsToMongo(GpsDataDTO data) {
        // step1 : 通过巡查id查询mongo中是否存在巡查轨迹数据，存在则追加轨迹点并更新里程
        double mileage = 0.0;
        Query query = new Query();
        query.addCriteria(Criteria.where("patrolId").is(data.getPatrolId()));
        List<PatrolTrajectoryData> patrolTrajectoryList = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
        if (!CollectionUtils.isEmpty(patrolTrajectoryList)) {
            List<PointsData> pointsDataList = new ArrayList<>();
            PointsData pointsData = new PointsData();
            pointsData.setLatitude(data.getLatitude());
            pointsData.setLongitude(data.getLongitude());
            // The upload time is formatted with df, so it sorts with the other dataTime strings;
            // speed, angle and location type are set only when supplied.
            pointsData.setDataTime(df.format(data.getTime()));
            if(data.getSpeed()!=null){
                pointsData.setSpeed(data.getSpeed());
            }
            if(data.getAngle()!=null){
                pointsData.setAngle(data.getAngle());
            }
            if(data.getLocationType()!=null){
                pointsData.setLocationType(data.getLocationType());
            }
            pointsData.setCreateTime(LocalDateTime.now());
            pointsDataList.add(pointsData);
            List<PointsData> pointList = patrolTrajectoryList.get(0).getPoints();
            if (!CollectionUtils.isEmpty(pointList)) {
                Update update = new Update();
                //里程发生变化 -- 计算里程
                pointList.sort(Comparator.comparing(PointsData::getDataTime,Comparator.nullsFirst(String::compareTo)).reversed());
                PointsData lastPoint = pointList.get(0);
                mileage = DistanceUtils.getDistance(lastPoint.getLongitude(),lastPoint.getLatitude(),data.getLongitude(),data.getLatitude());
                mileage = mileage + (patrolTrajectoryList.get(0).getMileage()==null?0.0:patrolTrajectoryList.get(0).getMileage());
                update.set("mileage",mileage);
                // push with each appends to the points array and set overwrites the total in the
                // same update, on the first document for the patrol id.
                update.push("points").each(pointsDataList);
                mongoTemplate.updateFirst(Query.query(Criteria.where("patrolId").is(data.getPatrolId())), update, "patrol_trajectory_data");
            } else {
                Update update = new Update();
                update.set("mileage",0.0);
                update.push("points").each(pointsDataList);
                mongoTemplate.updateFirst(Query.query(Criteria.where("patrolId").is(data.getPatrolId())), update, "patrol_trajectory_data");

            }
        }
        return mileage;


    }


    /**
     * Straight-line distance from the patrol's stored start point to the given position, rounded
     * up to two decimals.
     */
    public double calMileage(GpsDataDTO data) {


        Patrol patrol = getById(data.getPatrolId());
        double mileage = DistanceUtils.getDistance(Double.parseDouble(patrol.getLongitude())
                , Double.parseDouble(patrol.getLatitude()), data.getLongitude(), data.getLatitude());
        BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
        return bg.doubleValue();

    }

    /**
     * All trajectory documents for the patrol id; callers use the first.
     */
    public List<PatrolTrajectoryData> getMongoDataById(Long patrolId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("patrolId").is(patrolId));
        return mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
    }

    /**
     * Produces the next patrol code of the day under a distributed lock on key XC, spinning every
     * 100 ms until the lock is taken. The sequence comes from Redis, or when the key is missing
     * from today's patrol rows, and the new value is written back with an expiry at the end of the
     * day. The code is XC, the date as yyyyMMdd, a dash and the number padded to three digits
     * below 100: 7 gives 007, 42 gives 042, 1234 stays 1234.
     */
    public String getPatrolCode() {

        String code = "";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String key = "XC";
        boolean flag;
        try {
            flag = DistributedLock.getLock(key, "1", 30);
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            if (idObj == null) {
                // Rows created today between 00:00:00 and 23:59:59; none means the day starts at
                // 1.
                List<Patrol> pList = this.list(new LambdaQueryWrapper<Patrol>()
                        .ge(Patrol::getCreateTime, LocalDateTime.now().withHour(0).withMinute(0).withSecond(0))
                        .le(Patrol::getCreateTime, LocalDateTime.now().withHour(23).withMinute(59).withSecond(59)));
                if (CollectionUtils.isEmpty(pList)) {
                    idNum = 1;
                } else {
                    // The part after the dash of the first returned row's code is parsed and
                    // incremented, so XC<date>-007 gives 8.
                    idNum = Integer.parseInt(pList.get(0).getCode().split("-")[1]) + 1;
                }

            } else {
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            // Stored with a time-to-live of the milliseconds left until the end of today, so the
            // counter lapses and the next day restarts from the rows.
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            DistributedLock.releaseLock(key, "1");

            code = key + sdf.format(date) + "-";
            if (idNum < 100) {
                // Prefixing two zeros and keeping the last three characters pads 7 to 007 and 42
                // to 042.
                String paddedId = "00" + idNum;
                code += paddedId.substring(paddedId.length() - 3);
            } else {
                code += idNum;
            }

            return code;
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException("获取巡查编号序列失败");
        }

    }

    /**
     * 巡检500米以内的对象
     */
    public void validDistance(Integer type, Long itemId, Double x, Double y, Long orgId, String orgType, Map<Long, String> nMap) {

        // Ids of items inside the 0.5 radius, taken from the near list; the check below needs the
        // chosen item id among them.
        Map<Long, String> distanceSet = new HashMap<>();
        Result<ItemList> itemList = riverFeignApi.getItemByOrgId(type, orgType, orgId, x.toString(), y.toString(), fiveHundred);
        if (itemList.getRet() != null) {
            if (!CollectionUtils.isEmpty(itemList.getRet().getAllList())) {
                // The chosen item must appear in the org's full list, compared as a long value,
                // and must have both coordinates; each failure throws its own message.
                List<ItemInfoDTO> list = itemList.getRet().getAllList().stream().filter(e -> e.getEntityId() == itemId.longValue()).collect(Collectors.toList());
                if (CollectionUtils.isEmpty(list)) {
                    throw new UnifiedException("未查询到所选对象的信息！");
                }
                if (StringUtils.isEmpty(list.get(0).getLongitude()) || StringUtils.isEmpty(list.get(0).getLatitude())) {
                    throw new UnifiedException("所选巡检对象未维护点位信息，请先维护！");

                }
            }
            if (!CollectionUtils.isEmpty(itemList.getRet().getNearList())) {
                itemList.getRet().getNearList().forEach(item -> {
                    distanceSet.put(item.getEntityId(), item.getName());
                });
            }
        }


        //判断所选巡检对象是否在500米内
        if (distanceSet != null && distanceSet.get(itemId) == null) {
            // Any item not in the near list fails, including when the remote result or its near
            // list is empty; the item name is used in the message when the caller's map has it.
            if (nMap != null && nMap.get(itemId) != null) {
                throw new UnifiedException("您距离【"+nMap.get(itemId) +"】超过500米，无法进行巡查");
            } else {
                throw new UnifiedException("所选巡检对象超过500米，无法进行巡查");
            }

        }

    }


    /**
     * Maps a business type to a fixed list of team names and fills each one's id and type from the
     * first-level org with that exact name. A name with no matching org is still returned, with
     * null id and type, and an unknown business type gives an empty list, which the list queries
     * treat as no rows. isHistory adds one more team for night-repair business types.
     */
    @Override
    public List<OrgSelDTO> getOrg(Integer businessType, Boolean isHistory) {
        List<OrgSelDTO> res = new ArrayList<>();
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        if(or.getRc()==Result.RC_FAILED){
            throw new UnifiedException(or.getErr());
        }
        // Orgs keyed by name; when two share a name the first one returned wins.
        Map<String, OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getName, o -> o, (first, second) -> first));

        // River cleaning and river patrol both cover the four district river maintenance teams.
        if (businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_PATROL.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("东片河道养护班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("西片河道养护班组");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);

            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("南片河道养护班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);

            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("北片河道养护班组");
            if(om.containsKey(o4.getName())){
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);

        } else if (businessType == PatrolBusinessType.RIVER_SUPERVISE.getType()
                ||businessType == PatrolBusinessType.PARK_SUPERVISE.getType()
                ||businessType == PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType()
                ||businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType() ) {
            // The supervise business types of rivers, parks, apple-snail and night repair all map
            // to the single centre org.
            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("萧山区水设施河道中心");
            if(om.containsKey(o4.getName())){
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);
        } else if (businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
            // River facilities cover the purification-facility team, the centre and the
            // pump-station team.
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("净水设施巡查班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("泵站管理班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
        } else if (businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType()) {
            // Apple-snail cleaning and patrol map to the one disinfection team.
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("福寿螺消杀班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
        } else if (businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()
                || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {
            // Night repair and its patrol cover the four district night-clearing teams.
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("东片夜间清障班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("西片夜间清障班组");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("南片夜间清障班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("北片夜间清障班组");
            if(om.containsKey(o4.getName())){
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);
            //查询历史数据
            if(isHistory){
                // The combined night-clearing team is added only for history queries.
                OrgSelDTO o5 = new OrgSelDTO();
                o5.setName("夜间清障班组");
                if(om.containsKey(o5.getName())){
                    o5.setOrgId(om.get(o5.getName()).getId());
                    o5.setType(om.get(o5.getName()).getType());
                }
                res.add(o5);
            }
        } else if (businessType == PatrolBusinessType.PARK_CLEAN.getType() || businessType == PatrolBusinessType.PARK_PATROL.getType()) {
            // Park cleaning and park patrol cover the five park maintenance section teams.
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("公园养护一标段班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("公园养护二标段班组");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);

            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("公园养护三标段班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);

            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("公园养护四标段班组");
            if(om.containsKey(o4.getName())){
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);

            OrgSelDTO o5 = new OrgSelDTO();
            o5.setName("公园养护五标段班组");
            if(om.containsKey(o5.getName())){
                o5.setOrgId(om.get(o5.getName()).getId());
                o5.setType(om.get(o5.getName()).getType());
            }
            res.add(o5);

        } else if (businessType == PatrolBusinessType.PARK_ENSURE.getType()) {
            // Park security maps to the security team and the centre.
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("保安班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
        } else if (businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("古建巡检班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
        } else if (businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("桥梁检测班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
        } else if (businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("路灯水电班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);

            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("保安班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
        } else if (businessType == PatrolBusinessType.PUMP_GATE.getType()) {
            // Pump-gate patrols cover the pump-station team, the purification-facility team and
            // the centre.
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("泵站管理班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("净水设施巡查班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);

        }else if (businessType == PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()){
            // Sewage-hoisting-shaft and pipe-network patrols both map to the one sewer maintenance
            // team.
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("污水管网维护");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
        }else if (businessType == PatrolBusinessType.PIPE_NETWORK_PATROL.getType()){
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("污水管网维护");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
        }
        return res;
    }

    // 区域巡查开始
    @Override
    @Transactional
    public PatrolResponse startAreaPatrol(StartPatrolDTO request) {
        // 用户登录信息及权限
        StaffInfoDTO dto = getUserInfo();
        // A user may have one open area patrol, so a second start is rejected.
        List<AreaPatrol> patrolList = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().isNull(AreaPatrol::getEndTime).eq(AreaPatrol::getCreator, dto.getId()));
        // 判断是否已存在当前区域巡查
        if (!CollectionUtils.isEmpty(patrolList)){
            throw new UnifiedException(UnifiedExceptionEnum.AREA_PATROL_HAD_EXIST);
        }
        LocalDateTime now = LocalDateTime.now();
        // 记录本次区域巡查
        AreaPatrol areaPatrol = new AreaPatrol();
        areaPatrol.setStartTime(now);
        areaPatrol.setCreator(dto.getId());
        areaPatrol.setOrgId(dto.getOrgs().get(0).getFirstOrgId());
        // 置入业务类型
        areaPatrol.setBusinessType(request.getBusinessType());
        areaPatrol.setUserName(dto.getName());
        areaPatrol.setOrgName(dto.getOrgs().get(0).getFirstOrgName());
        areaPatrol.setCompanyName(dto.getOrgs().get(0).getCompanyName());
        // The new area patrol takes the user's first org and the request's business type; a failed
        // save throws before any child patrol is created.
        boolean result = areaPatrolService.save(areaPatrol);
        if (!result) {
            // 保存区域巡查失败
            throw new UnifiedException(UnifiedExceptionEnum.SAVE_AREA_PATROL_FAIL);
        }
        // The saved id is put on the request so the first child patrol, started next with the
        // current user's identity, belongs to this area patrol.
        request.setAreaPatrolId(areaPatrol.getId());
        // 调用单条巡查开始方法
        return startSinglePatrol(request, now, null, null, null, null, null, null, null, null);
    }

    // 区域巡查结束
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean endAreaPatrol(PatrolEndDTO dto) {
        // Ends an area patrol and its open child patrol under the AREA_PATROL-<id> lock. When the
        // current hour is a clock-in hour in the business type's config and the area patrol
        // started before the last second of the previous hour, both end at that second; otherwise
        // they end now. Any failure marks the transaction rollback-only and rethrows with a
        // prefix, and the lock is released in finally.
        boolean result;
        String key = "AREA_PATROL-" + dto.getAreaPatrolId();
        try {
            LocalDateTime now = LocalDateTime.now();
            // 获取分布式锁
            boolean flag = DistributedLock.getLock(key, "1", 30);
            // Spins every 100 ms until the lock is free, so concurrent end, switch and auto-start
            // calls on the same area patrol run one at a time.
            while (!flag) {
                // 自旋
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            // Checked after locking, so a null id first takes the lock key AREA_PATROL-null.
            if (dto.getAreaPatrolId() == null) {
                // 区域巡查id不能为空
                throw new UnifiedException(UnifiedExceptionEnum.AREA_PATROL_ID_NOT_NULL);
            }
            // 获取区域巡查信息
            AreaPatrol areaPatrol = areaPatrolService.getById(dto.getAreaPatrolId());
            if (areaPatrol == null) {
                // 区域巡查信息为空
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
            }
            if (areaPatrol.getEndTime() != null) {
                // 区域巡查已结束
                throw new UnifiedException("区域巡查ID为：" + areaPatrol.getId() + "的巡查已经结束，不可重复结束！");
            }
            // 查询巡查打卡配置
            List<PatrolClockConf> confList = patrolClockConfService.list(new LambdaQueryWrapper<PatrolClockConf>().eq(PatrolClockConf::getBusinessType,areaPatrol.getBusinessType()));
            // timeSection lists clock-in hours separated by commas. With "6,12", a call at 12:10
            // on an area patrol started at 11:40 ends both at 11:59:59, while one started at 12:05
            // ends at the current time.
            if (!CollectionUtils.isEmpty(confList)) {
                // 获取时间段
                List<String> times = Arrays.asList(confList.get(0).getTimeSection().split(","));
                if (times.contains(String.valueOf(now.getHour())) && areaPatrol.getStartTime().isBefore(now.minusHours(1).withMinute(59).withSecond(59))) {
                    // 当前时间符合打卡时间段，且当前巡查时间不在同一小时内
                    dto.setEndTime(now.minusHours(1).withMinute(59).withSecond(59));
                }
            }
            // 调用单条巡查结束接口
            result= this.endPatrol(dto);
            // The endPatrol result is overwritten by the area update below, so only the area
            // update decides the retry message.
            if (dto.getEndTime() != null) {
                dto.setEndTime(dto.getEndTime());
                areaPatrol.setEndTime(dto.getEndTime());
            } else {
                areaPatrol.setEndTime(now);
            }
            // 结束区域巡查
             result = areaPatrolService.update(areaPatrol, new LambdaQueryWrapper<AreaPatrol>().isNull(AreaPatrol::getEndTime).eq(AreaPatrol::getId, dto.getAreaPatrolId()));
        } catch (Exception e) {
            log.error("结束区域巡查异常信息，{}", e.getMessage());
            // Marks the surrounding transaction rollback-only before rethrowing, so the child
            // patrol end is undone together with the area update.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            throw new UnifiedException("结束区域巡查异常信息，" + e.getMessage());
        } finally {
            DistributedLock.releaseLock(key,"1");
        }
        // 结束失败
        if (!result){
            // Reached when the conditional area update changed no row, for example when the area
            // patrol was ended in between.
            throw new UnifiedException("结束区域巡查失败，请再次重试！");
        }
        return result;
    }

    // 获取附近item
    @Override
    public List<NearByItemListDTO> getNearByItemList(Integer type, String x, String y) {
        //  获取当前用户
        StaffInfoDTO staffInfoDTO = this.getUserInfo();
        List<NearByItemListDTO> list = new ArrayList<>();
        // 调用主体接口获取附近主体
        Result<List<NearByItemDTO>> result = riverFeignApi.getNearByItemByOrgId(type, staffInfoDTO.getOrgs().get(0).getFirstOrgType(), staffInfoDTO.getOrgs().get(0).getFirstOrgId(), x, y);
        // A failed call is only logged; the method still returns whatever list the result holds,
        // possibly empty.
        if (result.getRc() == Result.RC_FAILED) {
            // 调用接口失败
            log.error("调用检索附近200m主体失败，错误信息为{}", result.getErr());
        }
        if (!CollectionUtils.isEmpty(result.getRet())) {
            result.getRet().forEach(item -> {
                NearByItemListDTO dto = new NearByItemListDTO();
                dto.setItemId(item.getItemId());
                dto.setItemName(item.getItemName());
                dto.setNearByDistance(item.getDistance());
                list.add(dto);
            });
        }
        return list;
    }


    // 获取附近item
    @Override
    public List<ItemDTO> getTwoHundredItem(Integer type, String x, String y) {
        List<ItemDTO> nearbyList = new ArrayList<>();
        // 当前用户
        StaffInfoDTO staffInfoDTO = this.getUserInfo();
        //  打卡范围
        Double distance = twoHundred;
        // Same item search as getItemList but with the 0.2 clock-in radius; only the near list is
        // returned, sorted by distance with missing distances last.
        Result<ItemList> result = riverFeignApi.getItemByOrgId(type, staffInfoDTO.getOrgs().get(0).getFirstOrgType(), staffInfoDTO.getOrgs().get(0).getFirstOrgId(), x, y, distance);
        if (result.getRet() != null) {
            for (ItemInfoDTO i : result.getRet().getNearList()) {
                ItemDTO d = new ItemDTO();
                d.setEntityId(i.getEntityId());
                d.setName(i.getName());
                d.setLatitude(i.getLatitude());
                d.setLongitude(i.getLongitude());
                if (i.getDistance() != null) {
                    d.setDistance(i.getDistance());
                }
                nearbyList.add(d);
            }
            nearbyList.sort(Comparator.comparing(ItemDTO::getDistance,Comparator.nullsLast(Double::compareTo)));
        }
        return nearbyList;
    }
     //  切换主体巡查
    @Override
    @Transactional
    public PatrolResponse changeItemPatrol(PatrolChangeDTO request) {
        // Switches an open child patrol of an area patrol to another item: the current patrol is
        // ended at the given position and, if the area patrol is still open, a new child patrol is
        // started for the new item with the current user's identity. Choosing the same item
        // returns the current patrol's data without ending anything.
        PatrolResponse res =  new PatrolResponse();
        // 锁key
        String key = "AREA_PATROL-" + request.getAreaPatrolId();
        // 查询巡查是否结束
        Patrol p = this.getById(request.getPatrolId());
        if (p==null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        if (p.getEndTime()!=null) {
            throw new UnifiedException("单条巡查ID为：" + p.getId() + "的巡查已经结束，不可切换！");
        }
        // Same item: nothing is ended; the response carries the distance from the given position
        // to the newest point.
        if (p.getItemId().longValue() == request.getItemId().longValue()) {
            return this.getPatrolData(p, request.getLongitude(), request.getLatitude());
        }
        try {
            // 获取分布式锁
            boolean flag = DistributedLock.getLock(key, "1", 30);
            while (!flag) {
                // 自旋
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            // 结束当前单条
            PatrolEndDTO endDto =  new PatrolEndDTO();
            endDto.setAreaPatrolId(request.getAreaPatrolId());
            endDto.setLatitude(request.getLatitude());
            endDto.setLongitude(request.getLongitude());
            endDto.setPatrolId(request.getPatrolId());
            // endPatrol returns false when no open patrol with this id exists in the area patrol,
            // meaning it was ended concurrently.
            Boolean result = this.endPatrol(endDto);
            if (result) {
                // 查询当前是否存在开始的区域巡查
                List<AreaPatrol> areaPatrol = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().eq(AreaPatrol::getId, request.getAreaPatrolId()).isNull(AreaPatrol::getEndTime));
                // A new child patrol is started only while the area patrol is still open;
                // otherwise the empty response built at the top is returned.
                if (areaPatrol.size()>0) {
                    // 当存在开始的区域巡查,开始新的巡查
                    StartPatrolDTO startDto = new StartPatrolDTO();
                    startDto.setAreaPatrolId(request.getAreaPatrolId());
                    // 打卡时，置入打卡类型
                    startDto.setBusinessType(request.getBusinessType());
                    startDto.setItemId(request.getItemId());
                    startDto.setLongitude(request.getLongitude());
                    startDto.setLatitude(request.getLatitude());
                    startDto.setType(request.getType());
                    res = this.startSinglePatrol(startDto, LocalDateTime.now(),null, null, null, null, null, null, null, null);
                }
                return res;
            }else {
                // 结束失败，说明该巡查已经结束
                List<Patrol> pL = this.list(new LambdaQueryWrapper<Patrol>()
                        .eq(Patrol::getAreaPatrolId, request.getAreaPatrolId())
                        .isNull(Patrol::getEndTime));
                // After a concurrent end, an open child patrol of the area patrol, if any, is
                // returned instead of starting another.
                if (CollectionUtils.isEmpty(pL)){
                    // 未找到当前区域巡查未结束
                    throw new UnifiedException("未查询到当前区域巡查有未结束的单条巡查！");
                }else {
                    // 当存在开始的单条巡查，直接返回
                    return this.getPatrolData(pL.get(0), request.getLongitude(),request.getLatitude());
                }
            }
        }catch (Exception e) {
            // Every failure, including the messages thrown above, is rethrown with a switch prefix
            // and the lock is released in finally.
            log.error("切换主体异常信息，{}",e.getMessage());
            throw new UnifiedException("切换主体异常信息:"+e.getMessage());
        }finally {
            DistributedLock.releaseLock(key,"1");
        }
    }

	@Override
	public List<PatrolTrailDetail> analysisTrail(Integer businessType, String dataTime, Long itemId, Long orgId){
		List<PatrolTrailDetail> patrolTrailDetailList = new ArrayList<>();
		List<ItemPatrolOrgTotal> dataList = new ArrayList<>();
		//根据业务类型、时间，河道/公园id、分局查询轨迹信息
		LocalDate localDate = LocalDate.parse(dataTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		// Patrols are picked by end time within the day: from 00:00 to LocalTime.MAX, that is
		// 23:59:59.999999999.
		LocalDateTime startTime = localDate.atStartOfDay(); // 获取当天的起始时间（00:00）
		LocalDateTime endTime = localDate.atTime(LocalTime.MAX); // 获取当天的结束时间（23:59:59）
		LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<>();
		// Filtering on end time counts a patrol that runs past midnight on the day it ended.
		lambdaQueryWrapper.ge(Patrol::getEndTime,startTime);
		lambdaQueryWrapper.le(Patrol::getEndTime,endTime);
		//业务类型
		lambdaQueryWrapper.eq(Patrol::getBusinessType,businessType);
		//分局id
		lambdaQueryWrapper.eq(Patrol::getOrgId, orgId);
		//河道/公园id
		lambdaQueryWrapper.eq(Patrol::getItemId, itemId);
		//是否上班期间
		lambdaQueryWrapper.eq(Patrol::getIsDuty, 1);
		//是否需要判断上下半段
		boolean ifJudgeSection [] = {false};
		//类型（河道1公园2）
		Integer type[] = {0};
		//是否保养
		Integer ifMaintain [] = {0};


		// Business type sets the post filter and the flags: river cleaning gives river maintenance
		// sections, park cleaning park maintenance sections, river and park patrol the patrol
		// sections, while night repair and apple-snail types have no section split. Other business
		// types get no post filter.
		if(businessType == PatrolBusinessType.RIVER_CLEAN.getType()){
			lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
			ifJudgeSection[0] = true;
			type [0] = 1;
			ifMaintain[0] = 1;
		}else if(businessType == PatrolBusinessType.PARK_CLEAN.getType()){
			lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
			ifJudgeSection[0] = true;
			type[0] = 2;
			ifMaintain[0] = 1;
		}else if(businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()){
			lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
			ifJudgeSection[0] = false;
		}else if(businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()){
			lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
			ifJudgeSection[0] = false;
		}else if(businessType == PatrolBusinessType.RIVER_PATROL.getType()){
			lambdaQueryWrapper.and(l->l.eq(Patrol::getPostType, PostTypeEnum.MAINTENANCE.getType())
					.or().eq(Patrol::getPostType, PostTypeEnum.PROFESSIONAL.getType()));
			ifJudgeSection[0] = true;
			type[0] = 1;
		}else if(businessType == PatrolBusinessType.PARK_PATROL.getType()){
			lambdaQueryWrapper.and(l->l.eq(Patrol::getPostType, PostTypeEnum.MAINTENANCE.getType())
					.or().eq(Patrol::getPostType, PostTypeEnum.PROFESSIONAL.getType()));
			ifJudgeSection[0] = true;
			type[0] = 2;
		}else if(businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType()){
			lambdaQueryWrapper.and(l->l.eq(Patrol::getPostType, PostTypeEnum.MAINTENANCE.getType())
					.or().eq(Patrol::getPostType, PostTypeEnum.PROFESSIONAL.getType()));
			ifJudgeSection[0] = false;
		}else if(businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()){
			lambdaQueryWrapper.and(l->l.eq(Patrol::getPostType, PostTypeEnum.MAINTENANCE.getType())
					.or().eq(Patrol::getPostType, PostTypeEnum.PROFESSIONAL.getType()));
			ifJudgeSection[0] = false;
		}

		// Per-user trail statistics for one business type, org, item and day, built from on-duty
		// patrols only.
		List<Patrol> patrolList = this.list(lambdaQueryWrapper);
		if(!CollectionUtils.isEmpty(patrolList)){
			Map<Long, AreaPatrol> areaPatrolMap = new HashMap<>();

			// 封装区域巡查ID
			List<AreaPatrol> areaPatrolList = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().in(AreaPatrol::getId, patrolList.stream().map(e -> e.getAreaPatrolId()).collect(Collectors.toSet())));
			if (!CollectionUtils.isEmpty(areaPatrolList)) {
				// Area patrols of the selected rows by id; each is handed to the first user whose
				// patrol references it.
				areaPatrolMap.putAll(areaPatrolList.stream().collect(Collectors.toMap(AreaPatrol::getId, Function.identity())));
			}

			// The daily totals document is read only to tell which section values are missing; the
			// numbers shown come from the patrol rows.
			if(ifJudgeSection[0]){
				Query query = new Query();
				query.addCriteria(new Criteria("dataTime").is(dataTime));
				query.addCriteria(new Criteria("businessType").is(businessType));
				query.addCriteria(new Criteria("itemId").is(itemId));
				query.addCriteria(new Criteria("orgId").is(orgId));
				dataList.addAll(mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day"));
			}
			//将查询到的数据转化成中间类
			patrolList.stream().collect(Collectors.groupingBy(e->e.getUserId())).forEach((k,v)->{
				// One result row per user id, named after the first patrol of that user.
				PatrolTrailDetail dto = new PatrolTrailDetail();
				dto.setUserId(k);
				dto.setName(v.get(0).getUserName());

				// One-element arrays so the sums can be updated inside the forEach lambda.
				Long duration [] = {0L};
				Double mileage [] = {0.0};
				Long firstSectionDuration [] = {0L};
				Double firstSectionMileage [] = {0.0};
				Long secondSectionDuration [] = {0L};
				Double secondSectionMileage [] = {0.0};
				// 封装区域巡查
				List<AreaPatrolDetail> areaPatrolDetails = new ArrayList<>();
				//计算里程、时间总和
				v.forEach(i->{
					// 封装查询的区域巡查ID
					if (areaPatrolMap != null && areaPatrolMap.containsKey(i.getAreaPatrolId())) {
						// An area patrol is removed from the shared map after its first use, so it
						// is listed once in total, even if patrols of several users point to it.
						AreaPatrolDetail detail = new AreaPatrolDetail();
						detail.setAreaPatrolId(i.getAreaPatrolId());
						detail.setStartTime(areaPatrolMap.get(i.getAreaPatrolId()).getStartTime());
						detail.setEndTime(areaPatrolMap.get(i.getAreaPatrolId()).getEndTime());
						areaPatrolDetails.add(detail);
						areaPatrolMap.remove(i.getAreaPatrolId());
					}
					// Section 1 or 2 comes from setSectionDate and adds to that section's sums; 0
					// adds to the totals only.
					int s = 0;
					if(ifJudgeSection[0]){
						s = setSectionDate(businessType,i);
					}
					if (i.getDuration() != null) {
						// Duration sums whole minutes as stored by endPatrol.
						duration[0] += i.getDuration();
						if (s == 1) {
							firstSectionDuration[0] += i.getDuration();
						} else if (s == 2) {
							secondSectionDuration[0] += i.getDuration();
						}
					}
					if (i.getMileage() != null) {
						mileage[0] += i.getMileage();
						if (s == 1) {
							firstSectionMileage[0] += i.getMileage();
						} else if (s == 2) {
							secondSectionMileage[0] += i.getMileage();
						}
					}
				});
				// River cleaning fills maintenance mileage, river patrol patrol mileage, park
				// cleaning maintenance duration, and park patrol patrol mileage and duration. A
				// section becomes "-" when the daily document exists but that field is null, or
				// when there is no document and the day is not today.
				if(ifJudgeSection[0]){
					if(type[0] == 1 && ifMaintain[0] == 1){
						dto.setMaintainFirstSectionMileage(String.valueOf(DoubleUtils.fixNumber(firstSectionMileage[0],2)));
						dto.setMaintainSecondSectionMileage(String.valueOf(DoubleUtils.fixNumber(secondSectionMileage[0],2)));
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionMileage() == null){
								dto.setMaintainFirstSectionMileage("-");
							}
							if(dataList.get(0).getSecondSectionMileage() == null){
								dto.setMaintainSecondSectionMileage("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setMaintainFirstSectionMileage("-");
								dto.setMaintainSecondSectionMileage("-");
							}

						}
					}else if(type[0] == 1 && ifMaintain[0] == 0){
						dto.setPatrolFirstSectionMileage(String.valueOf(DoubleUtils.fixNumber(firstSectionMileage[0],2)));
						dto.setPatrolSecondSectionMileage(String.valueOf(DoubleUtils.fixNumber(secondSectionMileage[0],2)));
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionMileage() == null){
								dto.setPatrolFirstSectionMileage("-");
							}
							if(dataList.get(0).getSecondSectionMileage() == null){
								dto.setPatrolSecondSectionMileage("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setPatrolFirstSectionMileage("-");
								dto.setPatrolSecondSectionMileage("-");
							}

						}
					}else if(type[0] == 2 && ifMaintain[0] == 1){
						dto.setMaintainFirstSectionDuration(String.valueOf(firstSectionDuration[0]));
						dto.setMaintainSecondSectionDuration(String.valueOf(secondSectionDuration[0]));
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionDuration() == null){
								dto.setMaintainFirstSectionDuration("-");
							}
							if(dataList.get(0).getSecondSectionDuration() == null){
								dto.setMaintainSecondSectionDuration("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setMaintainFirstSectionDuration("-");
								dto.setMaintainSecondSectionDuration("-");
							}

						}
					}else if(type[0] == 2 && ifMaintain[0] == 0){
						dto.setPatrolFirstSectionMileage(String.valueOf(DoubleUtils.fixNumber(firstSectionMileage[0],2)));
						dto.setPatrolSecondSectionMileage(String.valueOf(DoubleUtils.fixNumber(secondSectionMileage[0],2)));
						dto.setPatrolFirstSectionDuration(String.valueOf(firstSectionDuration[0]));
						dto.setPatrolSecondSectionDuration(String.valueOf(secondSectionDuration[0]));
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionMileage() == null){
								dto.setPatrolFirstSectionMileage("-");
							}
							if(dataList.get(0).getSecondSectionMileage() == null){
								dto.setPatrolSecondSectionMileage("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setPatrolFirstSectionMileage("-");
								dto.setPatrolSecondSectionMileage("-");
							}

						}
						// The park patrol branch also sets the maintenance mileage fields to "-"
						// under the same rules, without filling them with numbers.
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionMileage() == null){
								dto.setMaintainFirstSectionMileage("-");
							}
							if(dataList.get(0).getSecondSectionMileage() == null){
								dto.setMaintainSecondSectionMileage("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setMaintainFirstSectionMileage("-");
								dto.setMaintainSecondSectionMileage("-");
							}

						}
					}

				}

				// 封装区域巡查
				dto.setAreaPatrolIds(areaPatrolDetails);
				dto.setPatrolNum(v.size());
				// Total mileage uses two decimals, so 3.456 gives "3.46"; duration is the total in
				// minutes.
				dto.setMileage(String.format("%.2f",mileage[0]));
				dto.setDuration(duration[0]);
				patrolTrailDetailList.add(dto);
			});

		}
		return patrolTrailDetailList;

	}

	@Override
	public List<AreaPatrolTrailDetail> trailByAreaPatrolId(Long areaPatrolId) {
		List<AreaPatrolTrailDetail> list = new ArrayList<>();
		//空值判断
		if(areaPatrolId != null){
			//根据区域巡查ID查找子巡查
			List<Patrol> patrolList = this.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaPatrolId,areaPatrolId));
			// Lists every child patrol of an area patrol with start and end times, river or park
			// name and trail.
			if(!CollectionUtils.isEmpty(patrolList)){
				Map<Long, List<PatrolItemTrailInfo>> trailMap = new HashMap<>();

				//根据巡查ID查询巡查轨迹
				List<PatrolItemTrailInfo> trailList = getTrail(patrolList.stream().map(e->e.getId()).collect(Collectors.toList()));
				if(!CollectionUtils.isEmpty(trailList)){
					// Trails grouped by patrol id; the first entry of each group supplies the
					// trail.
					trailMap.putAll(trailList.stream().collect(Collectors.groupingBy(PatrolItemTrailInfo::getPatrolId)));
				}
				//获取河道、公园名称
				List<Integer> types = new ArrayList<>();
				types.add(EntityTypeEnum.RIVER.getType());
				types.add(EntityTypeEnum.PARK.getType());
				Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
				Map<Long,String> nMap = new HashMap<>();
				if(!CollectionUtils.isEmpty(result.getRet())){
					nMap.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName,(t1,t2)->t1)));
				}
				patrolList.forEach(i->{
					AreaPatrolTrailDetail detail = new AreaPatrolTrailDetail();
					detail.setStartTime(i.getStartTime());
					detail.setEndTime(i.getEndTime());
					if(nMap != null && nMap.containsKey(i.getItemId())){
						detail.setItemName(nMap.get(i.getItemId()));
					}
					detail.setPatrolId(i.getId());
					if(trailMap != null && trailMap.containsKey(i.getId())){
						detail.setTrail(trailMap.get(i.getId()).get(0).getTrail());
					}
					list.add(detail);
				});
			}
		}
		return list;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public PatrolResponse autoStartNewPatrol(AutoStartNewPatrolDTO request) {
		// 根据区域巡查ID查出区域巡查数据
		String key = "AREA_PATROL-" + request.getAreaPatrolId();
		// Ends the current child and area patrol at the last second of the previous hour and opens
		// a new area patrol and child patrol starting on the hour, copying the previous patrol's
		// user and org fields. It only works while the current hour is a configured clock-in hour,
		// and it returns null when the previous child patrol can no longer be ended.
		AreaPatrol areaPatrol = areaPatrolService.getById(request.getAreaPatrolId());
		if (areaPatrol == null) {
			throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
		}

		// 1、根据ID查出最新的子巡查状态
		Patrol patrol = this.getById(request.getPatrolId());
		if (patrol == null) {
			throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
		}
		// An area patrol that has already ended cannot be continued automatically.
		if (areaPatrol.getEndTime() != null) {
			// 如果已经结束了，就不允许自动开启
			throw new UnifiedException("区域巡查ID为：" + areaPatrol.getId() + "的巡查已经结束，不可自动开启！");
		}
		try {
			// Spins every 100 ms on the same lock key as endAreaPatrol and changeItemPatrol.
			boolean flag = DistributedLock.getLock(key, "1", 30);
			while (!flag) {
				Thread.sleep(100);
				flag = DistributedLock.getLock(key, "1", 30);
			}
			// 加锁后再次检查是否已经结束
			if (patrol.getEndTime() != null || areaPatrol.getEndTime() != null) {
				throw new UnifiedException(UnifiedExceptionEnum.HAD_FINISHED);
			}
			PatrolEndDTO patrolEndDTO = new PatrolEndDTO();
			// 2、自动结束上一条子巡查
			BeanUtils.copyProperties(request, patrolEndDTO);
			//封装巡查结束时间
			Map<String,LocalDateTime> timeMap = getAutoStartEndTime(request.getBusinessType());
			// At 14:20 with "14" configured, the old patrols end at 13:59:59 and the new ones
			// start at 14:00:00.
			patrolEndDTO.setEndTime(timeMap.get("endTime"));
			// Automatic runs are marked isAuto 1 unless the request says otherwise, and the same
			// value is passed on to the new patrol.
			if (request.getIsAuto() == null) {
				patrolEndDTO.setIsAuto ( 1 );
			}else {
				patrolEndDTO.setIsAuto ( request.getIsAuto() );
			}

			// false means the child patrol was already ended, so no new patrol is opened.
			boolean re = endPatrol(patrolEndDTO);
			if (!re) {
				return null;
			}
			// 更新区域巡查
			areaPatrol.setEndTime(timeMap.get("endTime"));
			// The area patrol gets the same backdated end time, but only while it is still open.
			areaPatrolService.update(areaPatrol, new LambdaQueryWrapper<AreaPatrol>()
					.isNull(AreaPatrol::getEndTime)
					.eq(AreaPatrol::getId, request.getAreaPatrolId()));

			// A false answer from the area service's own end step also stops before opening a new
			// area patrol.
			if (!areaPatrolService.endAreaPatrolById(request.getAreaPatrolId(), patrolEndDTO.getEndTime())) {
				return null;
			}

			// 3、结束子巡查后自动创建区域巡查并开启子巡查
			AreaPatrol area = new AreaPatrol();
			// The new area patrol starts on the hour with the previous one's creator, org and
			// names and the request's business type.
			area.setStartTime(timeMap.get("startTime"));
			area.setCreator(areaPatrol.getCreator());
			area.setOrgId(areaPatrol.getOrgId());
			// 设置新的业务类型
			area.setBusinessType(request.getBusinessType());
			area.setUserName(areaPatrol.getUserName());
			area.setOrgName((areaPatrol).getOrgName());
			area.setCompanyName(areaPatrol.getCompanyName());
			boolean result = areaPatrolService.save(area);
			if (!result) {
				throw new UnifiedException(UnifiedExceptionEnum.SAVE_AREA_PATROL_FAIL);
			}
			// The new area id replaces the old one on the request before it is copied into the
			// start request.
			request.setAreaPatrolId(area.getId());

			StartPatrolDTO startPatrolDTO = new StartPatrolDTO();
			BeanUtils.copyProperties(request, startPatrolDTO);
			// Because org id and user id are passed, startSinglePatrol uses these values instead
			// of the session user, so the new patrol belongs to the same person as the old one.
			return this.startSinglePatrol(startPatrolDTO, timeMap.get("startTime"), patrol.getPostType(), patrol.getOrgId(), patrol.getUserId(), patrol.getUserName(), patrol.getOrgName(), patrol.getCompanyName(), patrol.getOrgType(), patrolEndDTO.getIsAuto());
		} catch (Exception e) {
			log.error("自动开启区域巡查异常信息，{}", e.getMessage());
			// The exception leaves the method and, with rollbackFor Exception, rolls back the ends
			// and saves done above.
			throw new UnifiedException("自动开启区域巡查异常信息:" + e.getMessage());
		} finally {
			DistributedLock.releaseLock(key, "1");
		}
	}

    /**
     * Response for an existing patrol. A patrol on parkId (-1) is named as outside any park with
     * mileage 0; otherwise the name comes from river and park entities and the mileage is the
     * straight-line distance from the given position, not the start point, to the newest
     * trajectory point.
     */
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
                points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
                double mileage = DistanceUtils.getDistance(longitude, latitude, points.get(0).getLongitude(), points.get(0).getLatitude());
                BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
                res.setMileage(bg.doubleValue());
            }
        }
        return res;
    }

    /**
     * Creates a child patrol at the given start time. When org id or user id is null the identity
     * fields come from the session user, otherwise the passed values are used as given. A
     * maintenance-unit user without a patrol-user config, or a park patrol on parkId, is marked
     * off duty; every type except pump gate gets a trajectory document seeded with the start
     * point.
     */
    public PatrolResponse startSinglePatrol(StartPatrolDTO request, LocalDateTime now, Integer postType, Long orgId, Long userId, String userName, String orgName,String companyName,String orgType, Integer isAuto) {
        Patrol patrol = new Patrol();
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
        // River and park names, used for the response item name when the item is one of them.
        Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
        Map<Long, String> nMap = new HashMap<>();
        Map<Long, String> typeMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
        }

        // The code is taken before saving, under the Redis lock in getPatrolCode.
        String code = getPatrolCode();
        patrol.setType(request.getType());
        patrol.setCode(code);
        patrol.setItemId(request.getItemId());
        RiverInfoDTO ret = riverFeignApi.getRiverById(request.getItemId()).getRet();
        if (ret != null) {
            patrol.setAreaId(ret.getAreaId());
        }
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
        patrol.setIsDuty(1);
        if (isAuto != null) {
            patrol.setIsAuto(isAuto);
        }

        //判断当前人员是否可以代巡
        if (orgType.equals(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":") && !patrolUserConfigService.hasConfig(patrol.getBusinessType(), patrol.getItemId(), patrol.getUserId())) {
            // Same off-duty rule as in startPatrol, using the resolved org type.
            patrol.setIsDuty(0);
        }

        if (request.getType().intValue() == 2 && request.getItemId().equals(parkId)) {
            // A park patrol on parkId (-1), outside any park, is never counted as on duty.
            patrol.setIsDuty(0);
        }

        // save fills the generated id used for the response and the trajectory document.
        save(patrol);
        if (nMap != null && nMap.get(patrol.getItemId()) != null) {
            if (typeMap != null && typeMap.get(patrol.getItemId()) != null) {
                response.setItemName(typeMap.get(patrol.getItemId()) + "-" + nMap.get(patrol.getItemId()));
            } else {
                response.setItemName(nMap.get(patrol.getItemId()));
            }
        }
        if (patrol.getItemId().equals(parkId)) {
            // parkId overrides any looked-up name with the outside-park label.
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

            // Unlike startPatrol, every type but pump gate is seeded here, so later uploads for
            // those patrols accumulate mileage.
            PatrolTrajectoryData data = new PatrolTrajectoryData();
            data.setPatrolId(patrol.getId());
            data.setType(request.getType());
            data.setCreateTime(LocalDateTime.now());
            data.setMileage(0.0);
            List<PointsData> pointsDataList = new ArrayList<>();
            PointsData point = new PointsData();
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

    /**
     * Reads the trajectory of each patrol id in parallel and returns one entry per id in input
     * order, since the futures are read in the order they were submitted. Points are sorted oldest
     * first with null times last. Any failed or interrupted future aborts with one
     * UnifiedException.
     */
    private List<PatrolItemTrailInfo> getTrail(List<Long> patrolIds) {
        List<PatrolItemTrailInfo> trailList = new ArrayList<>();
        List<Future<PatrolTrajectoryData>> futures = new ArrayList<>();


        patrolIds.forEach(s -> {
            Future<PatrolTrajectoryData> future = taskExecutor.submit(new Callable<PatrolTrajectoryData>() {
                @Override
                public PatrolTrajectoryData call() throws Exception {
                    Query query = new Query();
                    query.addCriteria(Criteria.where("patrolId").is(s));
                    List<PatrolTrajectoryData> data = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
                    PatrolTrajectoryData d = new PatrolTrajectoryData();
                    d.setPatrolId(s);
                    // If a patrol has no trajectory document, an empty record comes back instead.
                    // It still produces an entry, with the patrol id but no trail.
                    if (!CollectionUtils.isEmpty(data)) {
                        // A found document replaces the placeholder, so its patrol id comes from
                        // Mongo.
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
                        fl.getPoints().sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsLast(String::compareTo)));
                        trail.setTrail(fl.getPoints());
                    }
                    trailList.add(trail);
                    // The patrol id is set after the entry is added; the same object is in the
                    // list, so the id is present when the list is returned.
                    trail.setPatrolId(fl.getPatrolId());
                }
            } catch (Exception e) {
                throw new UnifiedException("获取点位轨迹失败");
            }
        }
        return trailList;
    }

    /**
     * Maps a business type to entity types and returns entity id to name for them. River business
     * types use river entities, park ones park entities, and the facility types their own entity
     * types, with pump gates covering both pump-gate and gate stations. For pipe-network patrols
     * the map is filled from sewage-shaft names instead, but only when the entity lookup returned
     * something. An unknown type sends an empty type list, and a null business type is not
     * accepted.
     */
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
        Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (businessType.equals(PatrolBusinessType.PIPE_NETWORK_PATROL.getType())) {
                Result<List<SewageShaftDetail>> rc = sewageShaftFeignApi.getAllList(null);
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
        // A null id list asks for facilities in general; the map is facility id to type name,
        // keeping the first on repeated ids.
        Result<List<WaterPurificationFacilityInfoDTO>> waterResult = waterFacilitiesFeignApi.getWaterFacilitiesById(null);
        if (StringUtils.isNotEmpty(waterResult.getErr())) {
            throw new UnifiedException(waterResult.getErr());
        }
        if (!CollectionUtils.isEmpty(waterResult.getRet())) {
            waterPurificationFacilityMap.putAll(waterResult.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, WaterPurificationFacilityInfoDTO::getTypeName, (t1, t2) -> t1)));
        }
        return waterPurificationFacilityMap;
    }

    /**
     * Gives the start and end times for an automatic switch: start is the top of the current hour
     * and end is the last second of the previous hour. It throws NOT_FIND_CONF when the business
     * type has no clock config with a time section, and NOT_OPERATE when the current hour is not
     * listed.
     */
    private Map<String, LocalDateTime> getAutoStartEndTime(Integer businessType) {
        Map<String, LocalDateTime> map = new HashMap<>();
        List<PatrolClockConf> list = patrolClockConfService.list(new LambdaQueryWrapper<PatrolClockConf>().eq(PatrolClockConf::getBusinessType, businessType).isNotNull(PatrolClockConf::getTimeSection));
        if (CollectionUtils.isEmpty(list)) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_FIND_CONF);
        }
        PatrolClockConf conf = list.get(0);
        // 当前时间，精确到秒
        String nowTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // Formatting and reparsing drops the nanoseconds, so startTime below is exactly on the
        // hour.
        LocalDateTime now = LocalDateTime.parse(nowTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String nowHour = String.valueOf(now.getHour());

        List<String> times = Arrays.asList(conf.getTimeSection().split(","));
        if (times.contains(nowHour)) {
            LocalDateTime startTime = now.withMinute(0).withSecond(0);
            LocalDateTime endTime;
            // At hour 0 the end is 23:59:59 of the previous day: at 00:15 the pair is 00:00:00 and
            // the day before at 23:59:59.
            if (nowHour.equals("0")) {
                endTime = now.minusDays(1).withHour(23).withMinute(59).withSecond(59);
            } else {
                endTime = now.minusHours(1).withMinute(59).withSecond(59);
            }
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            return map;
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_OPERATE);
        }
    }


    /**
     * Returns 1 for the first section and 2 for the second, judged from the patrol's end time; a
     * section type other than those four gives 0. Park security is split into day and night, every
     * other business type into morning and afternoon.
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
        // The end time becomes an HHmmss integer, so 14:05:09 gives 140509 and 08:05:09 gives
        // 80509 once the leading zero is dropped by Integer.valueOf.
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



    /**
     * Unpaged list of non-deleted patrols matched by keyword, area, date range and business type,
     * newest start first. A keyword matches staff names or item names; when neither matches, an
     * empty list is returned at once. Each row gets its item name, org name, user name, event
     * count and area name.
     */
    @Override
    public List<PatrolPage> selectList(PatrolPageRequest request) {
        List<Patrol> data = Lists.newArrayList();
        List<PatrolPage> res = Lists.newArrayList();
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0);
        Map<Long, OrgStaffDTO> users = new HashMap<>();
        Map<Long, String> em = new HashMap<>();
        if (!StringUtils.isEmpty(request.getKeywords())) {
            Result<List<OrgStaffDTO>> ur = staffFeignApi.getByName(request.getKeywords(), null);
            if (ur.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(ur.getErr());
            }
            Result<List<ItemInfoDTO>> byName = riverFeignApi.getByName(request.getKeywords());
            if (byName.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(byName.getErr());
            }
            if (CollUtil.isEmpty(ur.getRet()) && CollUtil.isEmpty(byName.getRet())) {
                return res;
            }
            users.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, u -> u, (u1, u2) -> u1)));

            if (CollUtil.isNotEmpty(ur.getRet()) && CollUtil.isNotEmpty(byName.getRet())) {
                // Both staff and items matched: a row qualifies by either, grouped in and() so the
                // other filters still apply to both.
                lambdaQueryWrapper.and(e -> e.in(Patrol::getItemId, byName.getRet().stream().map(ItemInfoDTO::getEntityId).collect(Collectors.toList())).or().in(Patrol::getUserId, ur.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList())));
            }

            if (CollUtil.isNotEmpty(ur.getRet()) && CollUtil.isEmpty(byName.getRet())) {
                lambdaQueryWrapper.in(Patrol::getUserId, ur.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
            }
            if (CollUtil.isEmpty(ur.getRet()) && CollUtil.isNotEmpty(byName.getRet())) {
                lambdaQueryWrapper.in(Patrol::getItemId, byName.getRet().stream().map(ItemInfoDTO::getEntityId).collect(Collectors.toList()));
            }
        }
        if (request.getAreaId() != null) {
            lambdaQueryWrapper.eq(Patrol::getAreaId, request.getAreaId());
        }

        if (!StringUtils.isEmpty(request.getStartTime())) {
            lambdaQueryWrapper.ge(Patrol::getStartTime, LocalDateTime.parse(request.getStartTime() + " 00:00:00", df));
        }
        if (!StringUtils.isEmpty(request.getEndTime())) {
            lambdaQueryWrapper.le(Patrol::getStartTime, LocalDateTime.parse(request.getEndTime() + " 23:59:59", df));
        }
        if (request.getBusinessType() != null) {
            lambdaQueryWrapper.eq(Patrol::getBusinessType, request.getBusinessType());
        }
        lambdaQueryWrapper.orderByDesc(Patrol::getStartTime);
        data = list(lambdaQueryWrapper);
        if (CollectionUtils.isEmpty(data)) {
            return res;
        }

        if (users.isEmpty()) {
            Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(data.stream().map(Patrol::getUserId).collect(Collectors.toList()));
            if (ur.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(ur.getErr());
            }
            if (ur.getRet() != null) {
                users.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, u -> u, (u1, u2) -> u1)));
            }
        }
        // Item names use the entity type mapped from the request's business type.
        Result<List<EntityDTO>> result = entityFeignApi.getByType(Arrays.asList(PatrolBusinessType.getEntityTypeByType(request.getBusinessType())));
        Map<Long, String> nMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            nMap.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1)));
        }
        Result<List<EventListDTO>> es = eventFeignApi.getEventByPatrolId(data.stream().map(Patrol::getId).collect(Collectors.toList()));
        if (es.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(es.getErr());
        }
        // Patrols without events are missing from this map and keep eventNum 0.
        Map<Long, List<EventListDTO>> enums = es.getRet().stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        res = data.stream().map(x -> {
            PatrolPage dto = new PatrolPage();
            BeanUtils.copyProperties(x, dto);
            dto.setItemName(nMap.get(dto.getItemId()));
            // Org, staff and area names are fetched per row, with the org fetched a second time to
            // read the name, so each row costs several remote calls.
            OrgDTO ret = orgFeignApi.getOrgById(x.getOrgId()).getRet();
            if (ret != null) {
                dto.setOrgName(orgFeignApi.getOrgById(x.getOrgId()).getRet().getName());
            }
            StaffInfoDTO ret1 = staffFeignApi.info(dto.getUserId()).getRet();
            if (ret1 != null) {
                dto.setUserName(ret1.getName());
            }
            dto.setEventNum(0);
            if (enums.containsKey(dto.getId())) {
                dto.setEventNum(enums.get(dto.getId()).size());
            }

            AreaDTO area = areaFeignApi.getAreaById(x.getAreaId()).getRet();
            if (area != null) {
                dto.setAreaName(area.getAreaName());
            }
            return dto;
        }).collect(Collectors.toList());

        return res;
    }

    /**
     * Items of the given org within the 0.2 radius of x/y, using the org's own type as the scope,
     * sorted by distance with missing distances last; an unknown org throws ORG_DATA_NULL.
     */
    @Override
    public List<ItemDTO> startPatrolItemList(Integer type,Long orgId,String x,String y){
        List<ItemDTO> nearbyList = new ArrayList<>();
        //获取该组织单位的巡检对象
        Result<OrgDTO> orgResult = orgFeignApi.getOrgById(orgId);
        if(orgResult.getRet() == null){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_DATA_NULL);
        }
        Result<ItemList> result = riverFeignApi.getItemByOrgId(type, orgResult.getRet().getType(), orgId, x, y,twoHundred);
        if (result.getRet()!=null){
            for(ItemInfoDTO i : result.getRet().getNearList()){
                ItemDTO d = new ItemDTO();
                d.setEntityId(i.getEntityId());
                d.setName(i.getName());
                d.setLatitude(i.getLatitude());
                d.setLongitude(i.getLongitude());
                if(i.getDistance() != null){
                    d.setDistance(i.getDistance());
                }
                nearbyList.add(d);
            };
            nearbyList.sort(Comparator.comparing(ItemDTO::getDistance, Comparator.nullsLast(Double::compareTo)));
        }
        return nearbyList;
    }
}
