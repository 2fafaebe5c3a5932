/*
 * Starts, tracks and ends single patrols and area patrols, and lists, details and deletes patrol
 * records. Patrol rows are kept through the MyBatis-Plus base service. Each patrol's GPS track is
 * one Mongo document in patrol_trajectory_data, keyed by patrolId, whose points and cumulative
 * mileage saveGpsToMongo extends. Names of people, organisations and patrol objects come from
 * remote Feign services when a record is read. The expected order is a start (startPatrol or
 * startAreaPatrol), repeated addLocation uploads, optional changeItemPatrol switches inside an
 * area patrol, then endPatrol or endAreaPatrol. Redis holds the daily code counter,
 * DistributedLock serialises work per area patrol, and a task executor does the work that follows
 * an end.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.zalvefen.xiaoshan.pmms.api.dto.request.GpsDataDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolChangeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.StartPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.EventListInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.EventWebListInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.FileInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MileageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.NearByItemListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolBasicInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolEndDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrollingResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordExistDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordWebDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.FunctionAuthEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.FunctionRecordAuthEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateLocation;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemList;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolRecord;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolService;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolTotalService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolRecordService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.util.DistanceUtils;
import com.valdanix.xiaoshan.pmms.application.util.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 巡查表服务实现类
 * </p>
 */
@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

    private final static Logger log = LoggerFactory.getLogger(PatrolServiceImpl.class);
    /**
     * Stores one document per patrol in the patrol_trajectory_data collection, keyed by patrolId,
     * holding a points array and a cumulative mileage that every track reader and saveGpsToMongo
     * share.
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
     * Holds the daily patrol-code counter under the key XC in getEventCode, and in endAreaPatrol
     * and changeItemPatrol a value under the AREA_PATROL-<id> key that expires at the end of the
     * current day.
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
    private AreaPatrolTotalService areaPatrolTotalService;
    @Resource
    private AreaFeignApi areaFeignApi;

    /**
     * Runs the work that follows a successful end without holding up the caller: the river-width
     * refresh in endPatrol and the area totals in endAreaPatrol. Exceptions thrown inside those
     * tasks stay in the executor thread and never reach the caller of the service method.
     */
    @Resource(name = "taskExecutor")
    private Executor executor;

    /**
     * Shared pattern for point timestamps and for parsing request dates. The text is zero-padded
     * and year-first, so comparing dataTime strings as text, as every point sort here does,
     * matches time order. DateTimeFormatter is immutable, so one static instance can serve all
     * threads.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    /**
     * Search radius passed as the last argument of riverFeignApi.getItemByOrgId by getItemList and
     * validDistance; validDistance reports an item outside it as more than 500 metres away.
     * twoHundred is the smaller radius that startPatrolItemList passes to the same call.
     */
    private static final Double fiveHundred = 0.0045045;
    private static final Double twoHundred = 0.0018018;

    /**
     * @Description 上传点位
     **/
    @Override
    @Transactional
    public MileageDTO addLocation(GpsDataDTO gpsDataDTO) {
        // Stores one uploaded GPS point through saveGpsToMongo and returns the patrol's cumulative
        // mileage, rounded up to two decimals, together with the patrol id. When the point is
        // skipped, the DTO comes back without a mileage, so a client should read a missing mileage
        // as unchanged and not as zero.
        MileageDTO dto = new MileageDTO();
        try {

            // A point is skipped only when both coordinates are exactly 0; a single zero
            // coordinate still passes because the test joins the two checks with OR.
            if (gpsDataDTO.getLatitude() != 0D || gpsDataDTO.getLongitude() != 0D) {
                double mileage = saveGpsToMongo(gpsDataDTO);
                // new BigDecimal(double) takes the exact binary value and UP rounds away from
                // zero, so 1.231 becomes 1.24 and even 1.2300001 becomes 1.24.
                BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
                dto.setMileage(bg.doubleValue());
            }
            dto.setId(gpsDataDTO.getPatrolId());
        } catch (Exception e) {
            log.error("上传点位失败，错误信息为{}", e.getMessage());
            e.printStackTrace();
        }
        return dto;
    }


    @Override
    @Transactional
    public PatrolResponse startPatrol(StartPatrolDTO request) {
        // Resumes or creates the caller's single patrol. userArr holds the user id, first org id
        // and first org type from getUserOrgId. Elements 1 and 2 are null when the user has no
        // org, and Long.parseLong then throws NumberFormatException on the create path.
        String[] userArr = getUserOrgId();
        Patrol patrol = null;
        PatrolResponse response = new PatrolResponse();

        StaffInfoDTO dto = getUserInfo();

        List<Integer> types = new ArrayList<>();
        types.add(EntityTypeEnum.RIVER.getType());
        // Only river entities are fetched, so the returned itemName is filled only when the
        // patrolled item is a river; toMap keeps the first name when the service returns an id
        // twice.
        Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
        Map<Long, String> nMap = new HashMap<>();
        Map<Long, String> typeMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
        }

        //验证当前用户是否存在未结束的巡检
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().isNull(Patrol::getEndTime).eq(Patrol::getUserId, dto.getId());
        // The query always asks for an open patrol of this user. Without an area patrol id, any
        // open patrol counts. With one, only an open patrol inside that area patrol counts, so a
        // user may hold an unrelated open patrol and still start inside an area patrol.
        if (request.getAreaPatrolId() != null) {
            lambdaQueryWrapper.eq(Patrol::getAreaPatrolId, request.getAreaPatrolId());
        }
        List<Patrol> patrolList = list(lambdaQueryWrapper);
        // Resume path: nothing is written, ifHadExist is 1, and the existing id, type and start
        // time are returned so the client continues the same patrol. If several open patrols
        // match, the first row returned is used.
        if (!CollectionUtils.isEmpty(patrolList)) {
            Patrol p = patrolList.get(0);
            response.setIfHadExist(1);
            response.setItemId(p.getItemId());
            response.setId(p.getId());
            response.setStartTime(p.getStartTime());
            response.setType(p.getType());
            if (CollUtil.isNotEmpty(nMap) && nMap.get(p.getItemId()) != null) {
                if (CollUtil.isNotEmpty(typeMap) && typeMap.get(p.getItemId()) != null) {
                    response.setItemName(typeMap.get(p.getItemId()) + "-" + nMap.get(p.getItemId()));
                } else {
                    response.setItemName(nMap.get(p.getItemId()));
                }
            }
            List<PatrolTrajectoryData> dataList = getMongoDataById(p.getId());
            if (!CollectionUtils.isEmpty(dataList)) {
                List<PointsData> points = dataList.get(0).getPoints();
                // Comparator.comparing with nullsFirst, then reversed, orders points newest first
                // and pushes points without a time to the end, so element 0 is the latest timed
                // point.
                points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
                // This mileage is the straight-line distance from the patrol's stored start
                // coordinates to the latest point, not the cumulative track mileage kept in the
                // Mongo document. The stored coordinates are strings and must parse as doubles,
                // and the document needs at least one point, which the create path below always
                // inserts.
                double mileage = DistanceUtils.getDistance(Double.parseDouble(p.getLongitude()), Double.parseDouble(p.getLatitude()), points.get(0).getLongitude(), points.get(0).getLatitude());
                BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
                response.setMileage(bg.doubleValue());
            }
        } else {
            // Create path. The code comes from getEventCode, which takes a distributed lock and
            // advances the daily counter, so every new patrol costs Redis round trips even if the
            // save below later fails.
            patrol = new Patrol();
            LocalDateTime now = LocalDateTime.now();
            String code = getEventCode();
            patrol.setType(request.getType());
            patrol.setCode(code);
            patrol.setItemId(request.getItemId());

            // areaId is copied from the river record when riverFeignApi finds one for the item id.
            // When the lookup returns no river, areaId stays null, and such rows are excluded
            // whenever patrolRecordList or selectPageList filter by area.
            RiverInfoDTO ret = riverFeignApi.getRiverById(request.getItemId()).getRet();
            if (ret != null) {
                patrol.setAreaId(ret.getAreaId());
            }
            // Formatting and reparsing with df drops fractions of a second, so 10:15:30.789 is
            // stored as 10:15:30; the same string becomes the first point's dataTime, keeping the
            // row and the track in agreement.
            String format = df.format(now);
            patrol.setStartTime(LocalDateTime.parse(format, df));
            patrol.setDuration(0L);
            patrol.setMileage(0D);
            patrol.setBusinessType(request.getBusinessType());
            StaffInfoDTO staff = SecurityUtils.getUserDetails();
            patrol.setPostType(staff.getPostType());
            // The request's longitude and latitude must be non-null, since toString is called on
            // them. They are kept as strings on the row and parsed back whenever a distance from
            // the start is needed.
            patrol.setLongitude(request.getLongitude().toString());
            patrol.setLatitude(request.getLatitude().toString());
            patrol.setUserId(Long.parseLong(userArr[0]));
            patrol.setOrgId(Long.parseLong(userArr[1]));
            patrol.setOrgType(userArr[2]);
            patrol.setAreaPatrolId(request.getAreaPatrolId());
            // save fills the generated id into patrol, which the response and the Mongo document
            // below rely on.
            save(patrol);


            if (CollUtil.isNotEmpty(nMap) && nMap.get(patrol.getItemId()) != null) {
                if (CollUtil.isNotEmpty(typeMap) && typeMap.get(patrol.getItemId()) != null) {
                    response.setItemName(typeMap.get(patrol.getItemId()) + "-" + nMap.get(patrol.getItemId()));
                } else {
                    response.setItemName(nMap.get(patrol.getItemId()));
                }
            }

            response.setIfHadExist(0);
            response.setItemId(request.getItemId());
            response.setId(patrol.getId());
            response.setMileage(0D);
            response.setStartTime(now);
            response.setType(request.getType());

            // Pump-gate patrols get no trajectory document, so later saveGpsToMongo calls for them
            // find nothing, store nothing and report 0 mileage. All other types start with one
            // point at the start coordinates and mileage 0, so the first upload already has a
            // previous point to measure from.
            if (!request.getType().equals(PatrolTypeEnum.PUMP_GATE.getType())) {
                PatrolTrajectoryData data = new PatrolTrajectoryData();
                data.setPatrolId(patrol.getId());
                data.setType(request.getType());
                data.setCreateTime(LocalDateTime.now());
                data.setMileage(0D);
                List<PointsData> pointsDataList = new ArrayList<>();
                PointsData point = new PointsData();
                point.setDataTime(format);
                point.setLongitude(request.getLongitude());
                point.setLatitude(request.getLatitude());
                pointsDataList.add(point);
                data.setPoints(pointsDataList);
                mongoTemplate.insert(data, "patrol_trajectory_data");
            }
            log.info("开始单条巡查时间：{}，巡查对象ID：{},区域ID：{} == 开始巡查",LocalDateTime.now(),request.getItemId(),request.getAreaPatrolId());

        }

        // Echoes the area patrol id on both paths so the client keeps it for later
        // changeItemPatrol and endAreaPatrol calls.
        if(request.getAreaPatrolId() != null){
            response.setAreaPatrolId(request.getAreaPatrolId());
        }

        return response;
    }

    @Override
    @Transactional
    public Boolean endPatrol(PatrolEndDTO dto) {
        // Ends one single patrol: it closes the row with end time, duration and final mileage,
        // adds the end position to the track, and refreshes river width asynchronously.
        // endAreaPatrol and changeItemPatrol both call it as their inner step.
        log.info("结束单条巡查开始，巡查ID为：{}", dto.getPatrolId());
        LocalDateTime now = LocalDateTime.now();
        Patrol patrol;
        // Inside an area patrol the row must match both ids and still be open, so a second end of
        // the same patrol fails here with an explicit message.
        if (dto.getAreaPatrolId() != null) {
            List<Patrol> pL = list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaPatrolId, dto.getAreaPatrolId()).eq(Patrol::getId, dto.getPatrolId()).isNull(Patrol::getEndTime));
            if (CollectionUtils.isEmpty(pL)) {
                throw new UnifiedException("区域巡查Id为：" + dto.getAreaPatrolId() + "的所有单条巡查记录已经结束，不可重复结束！");

            }
            patrol = pL.get(0);
        } else {
            // Outside an area patrol the row is loaded by id alone, even if it has already ended;
            // the conditional update further down then matches nothing and the method returns
            // false.
            patrol = getById(dto.getPatrolId());
        }
        if (patrol == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }

        // Patrols of the pump-gate business type need at least one non-deleted PatrolRecord, the
        // photo upload the message asks for, before they may end.
        if (patrol.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType()) {
            List<PatrolRecord> recordList = patrolRecordService.list(new LambdaQueryWrapper<PatrolRecord>().eq(PatrolRecord::getIsDeleted,0).eq(PatrolRecord::getPatrolId, patrol.getId()));
            if (recordList.isEmpty()) {
                throw new UnifiedException("您尚未上传照片，无法结束巡查！");
            }
        }

        patrol.setEndTime(now);
        patrol.setTraceId(dto.getTraceId());
        // Duration is measured from the start time stored on the row, so for rows made by
        // startPatrol it counts from the whole second.
        Duration duration = Duration.between(patrol.getStartTime(), now);
        patrol.setPatrolSecond(duration.getSeconds());
        // Minutes are rounded up: 61 seconds gives ceil(1.0167) = 2, 120 seconds gives 2, and 0
        // seconds gives 0. patrolSecond keeps the exact count.
        Double random = Math.ceil(Double.valueOf(duration.getSeconds()) / 60D);
        long l = new Double(random).longValue();
            patrol.setDuration(l);
        // A both-zero end position is rejected. Nothing has been written at this point, so the
        // patrol stays open and the client can retry with a real position.
        if (dto.getLatitude() == 0D && dto.getLongitude() == 0D) {
            throw new UnifiedException(UnifiedExceptionEnum.POINT_NOT_RIGHT);
        }
            // The end position is stored as a final track point stamped with server time instead
            // of a client time. The cumulative mileage that saveGpsToMongo returns, rounded up to
            // two decimals, becomes the row's mileage; for a patrol without a trajectory document
            // it is 0.
            GpsDataDTO data = new GpsDataDTO();
            data.setLongitude(dto.getLongitude());
            data.setLatitude(dto.getLatitude());
            data.setPatrolId(dto.getPatrolId());
            data.setTime(LocalDateTime.now());
            double mileage = saveGpsToMongo(data);
            BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
            patrol.setMileage(bg.doubleValue());

        // The isNull(endTime) condition means only one end can succeed: when two requests race,
        // only the first update matches a row and the second returns false.
        boolean result = update(patrol, new LambdaQueryWrapper<Patrol>().isNull(Patrol::getEndTime).eq(Patrol::getId, patrol.getId()));
        // The task captures the same Patrol object that was just updated. For river patrols it
        // reads the river's width from riverFeignApi, divides it by 1000.0 (2500 becomes 2.5) and
        // writes the whole row again with updateById. An RPC error is logged and thrown inside the
        // executor, so it never changes the returned result.
        executor.execute(() -> {
            if(patrol.getType()==PatrolTypeEnum.RIVER.getType()) {
                Result<RiverInfoDTO> r = riverFeignApi.getRiverById(patrol.getItemId());
                if (StringUtils.isNotEmpty(r.getErr())) {
                    log.error("调用rpc查询河道实际长度时报错，错误信息为{}", r.getErr());
                    throw new UnifiedException(r.getErr());
                }
                if (r.getRet() != null) {
                    //实测路径长度
                    patrol.setRiverWidth(r.getRet().getRiverWidth() / 1000.0);
                }
                updateById(patrol);
            }
        });
        log.info("结束单条巡查时间：{}，结束单条巡查对象ID：{}",LocalDateTime.now(),patrol.getItemId());

        return result;
    }

    /**
     * @return 巡查对象列表
     * @Description 获取巡查对象列表
     **/
    @Override
    public ItemListDTO getItemList(Integer type, Long orgId, String x, String y) {

        // Builds the three lists a patrol start screen shows: nearby items around x,y, all items
        // the org may patrol, and the user's recent items among those. x is the longitude and y
        // the latitude, matching the argument order of the distance call below.
        ItemListDTO resultDto = new ItemListDTO();
        List<ItemDTO> nearbyList = new ArrayList<>();
        List<ItemDTO> historyList = new ArrayList<>();
        List<ItemDTO> allList = new ArrayList<>();
        //1、先获取组织单位Type
        Result<OrgDTO> orgResult = orgFeignApi.getOrgById(orgId);
        // An unknown orgId stops the request, because the org's type is passed to getItemByOrgId
        // together with its id.
        if (orgResult.getRet() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ORG_DATA_NULL);
        }
        // fiveHundred is the search radius. The result's nearList feeds the nearby list and its
        // allList the full list and the history filter.
        Result<ItemList> result = riverFeignApi.getItemByOrgId(type, orgResult.getRet().getType(), orgId, x, y, fiveHundred);
        if (result.getRet() != null) {
            if (!CollectionUtils.isEmpty(result.getRet().getNearList())) {
                result.getRet().getNearList().forEach(e -> {
                    ItemDTO d = new ItemDTO();
                    d.setEntityId(e.getEntityId());
                    d.setName(e.getName());
                    // Optional fields are copied only when present, so absent values stay null
                    // instead of becoming empty strings.
                    if (e.getDistance() != null) {
                        d.setDistance(e.getDistance());
                    }
                    if (!StringUtils.isEmpty(e.getLatitude())) {
                        d.setLatitude(e.getLatitude());
                    }
                    if (!StringUtils.isEmpty(e.getLongitude())) {
                        d.setLongitude(e.getLongitude());
                    }
                    if (!StringUtils.isEmpty(e.getFacilitiesTypeName())) {
                        d.setFacilitiesTypeName(e.getFacilitiesTypeName());
                    }
                    // For type 3 the remote distance is replaced by one computed here from x,y to
                    // the item's own coordinates. Both pairs must parse as doubles: a null
                    // coordinate throws NullPointerException and an empty one throws
                    // NumberFormatException.
                    if (type == 3) {
                        //计算当前位置与巡查对象的距离
                        double mileage = DistanceUtils.getDistance(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(e.getLongitude()), Double.parseDouble(e.getLatitude()));
                        d.setDistance(mileage);
                    }

                    nearbyList.add(d);
                });
                // Nearest first; items without a distance go last.
                nearbyList.sort(Comparator.comparing(ItemDTO::getDistance, Comparator.nullsLast(Double::compareTo)));
            }
            if (!CollectionUtils.isEmpty(result.getRet().getAllList())) {
                result.getRet().getAllList().forEach(e -> {
                    ItemDTO d = new ItemDTO();
                    d.setEntityId(e.getEntityId());
                    d.setName(e.getName());
                    if (!StringUtils.isEmpty(e.getLatitude())) {
                        d.setLatitude(e.getLatitude());
                    }
                    if (!StringUtils.isEmpty(e.getLongitude())) {
                        d.setLongitude(e.getLongitude());
                    }
                    if (!StringUtils.isEmpty(e.getFacilitiesTypeName())) {
                        d.setFacilitiesTypeName(e.getFacilitiesTypeName());
                    }
                    allList.add(d);
                });
            }
        }

        // History is built only when the org has items, and only from items still in allList, so
        // an object the user patrolled before but that is no longer offered to the org is dropped.
        if (!CollectionUtils.isEmpty(allList)) {
            Long userId = getUserInfo().getId();
            // queryHisRecord returns ItemDTO rows carrying the patrolNum used for ordering below.
            // Name, coordinates and facility type name are overwritten from allList so the history
            // shows the same data as the full list.
            List<ItemDTO> itemInfoDTOList = baseMapper.queryHisRecord(userId, type);
            if (!CollectionUtils.isEmpty(itemInfoDTOList)) {
                List<ItemDTO> itemList = new ArrayList<>();
                // toMap has no merge function here, so allList must not contain the same entityId
                // twice, or an IllegalStateException is thrown.
                Map<Long, ItemDTO> allMap = allList.stream().collect(Collectors.toMap(ItemDTO::getEntityId, Function.identity()));
                for (ItemDTO i : itemInfoDTOList) {
                    if (allMap.get(i.getEntityId()) != null) {
                        i.setName(allMap.get(i.getEntityId()).getName());
                        if (allMap.get(i.getEntityId()).getLongitude() != null) {
                            i.setLongitude(allMap.get(i.getEntityId()).getLongitude());
                        }
                        if (allMap.get(i.getEntityId()).getLatitude() != null) {
                            i.setLatitude(allMap.get(i.getEntityId()).getLatitude());
                        }
                        if (allMap.get(i.getEntityId()).getFacilitiesTypeName() != null) {
                            i.setFacilitiesTypeName(allMap.get(i.getEntityId()).getFacilitiesTypeName());
                        }
                        itemList.add(i);
                    }
                }
                // Collecting into a TreeSet keyed by entityId removes repeated ids, keeping the
                // first row seen, and leaves the list in ascending id order before it is cut and
                // re-sorted.
                itemList = itemList.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(ItemDTO::getEntityId))), ArrayList::new));
                if (itemList.size() > 20) {
                    historyList = itemList.subList(0, 19);
                } else {
                    historyList = itemList;
                }
                if (!CollectionUtils.isEmpty(historyList)) {
                    // Highest patrolNum first after the reversal; rows without a count are placed
                    // last.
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
     * @Description 查询是否存在事件或记录
     **/
    @Override
    public RecordExistDTO getIfExistRecord(Long id) {
        // Reports, as 0 or 1 flags, whether the patrol has events and records the caller may see.
        // A user with no app function permissions gets both flags 0 without the patrol even being
        // loaded.
        RecordExistDTO dto = new RecordExistDTO();
        dto.setEventNum(0);
        dto.setRecordNum(0);
        StaffInfoDTO staffInfoDTO = getUserInfo();
        List<ResourceDTO> resourceList = staffInfoDTO.getPermissions().getAppFunctionPermissions();
        if(!CollectionUtils.isEmpty(resourceList)){
            //权限模块编号
            Set<String> codesSet = resourceList.stream().filter(c->StringUtils.isNotEmpty(c.getCode())).map(e->e.getCode()).collect(Collectors.toSet());

            // A missing patrol is an error only for users who have permissions; the
            // empty-permission case above returns before this check.
            Patrol patrol = getById(id);
            if(patrol==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
            }


            //查询事件是否存在
            String eventAuthCode = "";
            String recordAuthCode = "";
                // Both lists are fetched before any permission test, so the remote event call is
                // made even for users who cannot see events.
                Result<List<EventDetailDTO>> result = eventFeignApi.getEventList(id);
                List<PatrolRecord> recordList = patrolRecordService.list(new LambdaQueryWrapper<PatrolRecord>().eq(PatrolRecord::getPatrolId, id));
                // The two auth enums map the patrol's business type to the permission code
                // guarding its events and the one guarding its records. An empty code means the
                // business type is not guarded, and the flag is then set to 1 even when no event
                // exists.
                eventAuthCode = FunctionAuthEnum.getTypeByBusinessType(patrol.getBusinessType());
                recordAuthCode = FunctionRecordAuthEnum.getTypeByBusinessType(patrol.getBusinessType());
                if (StringUtils.isNotEmpty(eventAuthCode)) {
                    if (codesSet.contains(eventAuthCode)) {
                        if (!CollectionUtils.isEmpty(result.getRet())) {
                            dto.setEventNum(1);
                        }
                    }
                }else{
                    dto.setEventNum(1);
                }

            //判断记录是否存在
            if (patrol.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType()) {
                // Pump-gate patrols show the record flag to any user with permissions as soon as a
                // record exists, counting soft-deleted records too, since this query has no
                // isDeleted filter.
                if(!CollectionUtils.isEmpty(recordList)){
                    dto.setRecordNum(1);
                }
            }else{
                // Other business types follow the same rule as events: the guarding code must be
                // held and records must exist, while an unguarded type always shows 1.
                if (StringUtils.isNotEmpty(recordAuthCode)) {
                    if (codesSet.contains(recordAuthCode)) {
                        if (!CollectionUtils.isEmpty(recordList)) {
                            dto.setRecordNum(1);
                        }
                    }
                }else{
                    dto.setRecordNum(1);
                }
            }

        }
        return dto;
    }

    /**
     * @Description 获取巡查记录详情
     **/
    @Override
    public PatrolRecordDetail getPatrolRecord(Long id) {
        // Assembles the app's patrol detail: basic data from the row, the object name by patrol
        // type, the organisation, the ordered track, the patrolling user, the record from
        // PatrolRecordService and the event list. The patrol must exist, since a missing id fails
        // on the first getter.
        PatrolRecordDetail detail = new PatrolRecordDetail();
        Patrol patrol = getById(id);
        PatrolBasicInfo basicInfo = new PatrolBasicInfo();
        basicInfo.setCode(patrol.getCode());
        basicInfo.setDuration(patrol.getDuration());
        basicInfo.setStartTime(patrol.getStartTime());
        basicInfo.setEndTime(patrol.getEndTime());
        basicInfo.setMileage(patrol.getMileage());
        basicInfo.setLongitude(patrol.getLongitude());
        basicInfo.setLatitude(patrol.getLatitude());
        //河道名称
        Map<Long,String> nameMap = new HashMap<>();

        // River, park and pump-gate patrols take their name from the entity list of four entity
        // types. The other three kinds each query their own service and also fill belongingItem:
        // the river of a water facility, or the park of a bridge or building.
        if (patrol.getType() == PatrolTypeEnum.RIVER.getType() || patrol.getType() == PatrolTypeEnum.PARK.getType() || patrol.getType() == PatrolTypeEnum.PUMP_GATE.getType()) {
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            types.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            types.add(EntityTypeEnum.GATE_STATION.getType());
            Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, String> nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()));
                }
            }
        }

        if (patrol.getType() == PatrolTypeEnum.WATER_FACILITIES.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            Result<List<WaterPurificationFacilityInfoDTO>> result = waterFacilitiesFeignApi.getWaterFacilitiesById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, WaterPurificationFacilityInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getRiverName());
                }
            }
        }

        // A BARGE patrol is looked up through the bridge service, and its belonging item is that
        // bridge's park.
        if (patrol.getType() == PatrolTypeEnum.BARGE.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            Result<List<BridgeDetailDTO>> result = bridgeFeignApi.getBridgeById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, BridgeDetailDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BridgeDetailDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                }
            }
        }

        if (patrol.getType() == PatrolTypeEnum.BUILDING.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            Result<List<BuildingsInfoDTO>> result = buildingFeignApi.getBuildingById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, BuildingsInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BuildingsInfoDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                }
            }
        }

        // The organisation name comes from the row's orgId, the first-level org recorded when the
        // patrol started.
        Result<OrgDTO> orgResult = orgFeignApi.getOrgById(patrol.getOrgId());
        if (orgResult.getRet() != null) {
            basicInfo.setOrgName(orgResult.getRet().getName());
        }
        //获取点位信息
        Query query = new Query();
        // Only the first trajectory document is read; its points are sorted oldest first so the
        // client can draw the trail in order.
        query.addCriteria(Criteria.where("patrolId").is(id));
        List<PatrolTrajectoryData> list = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
        if (!CollectionUtils.isEmpty(list)) {
            List<PointsData> points = list.get(0).getPoints();
            if (!CollectionUtils.isEmpty(points)) {
                points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)));
                basicInfo.setTrail(points);
            }
        }

        List<Long> ids = new ArrayList<>();
        ids.add(patrol.getUserId());
        // staffFeignApi.detail takes a list; with one id, the first result is the patrol's user.
        Result<List<OrgStaffDTO>> staffResult = staffFeignApi.detail(ids);
        if (!CollectionUtils.isEmpty(staffResult.getRet())) {
            basicInfo.setUserName(staffResult.getRet().get(0).getName());
        }
        detail.setPatrolBasicInfo(basicInfo);



        //获取巡查记录
        RecordInfoDTO info =  patrolRecordService.getRecordByPatrolId(id,patrol.getType());
        // patrolRecordService decides the record content from the patrol id and the patrol type;
        // the result is set unchanged, null included.
        detail.setRecordInfo(info);

        //获取事件列表
        Result<List<EventDetailDTO>> eventResult = eventFeignApi.getEventList(id);
        // Events are copied with BeanUtils.copyProperties, which matches properties by name and
        // type; eventListInfo stays unset when the patrol has no events.
        if (!CollectionUtils.isEmpty(eventResult.getRet())) {
            List<EventListInfo> eventListInfoList = new ArrayList<>();
            for (EventDetailDTO item : eventResult.getRet()) {
                EventListInfo event = new EventListInfo();
                BeanUtils.copyProperties(item, event);
                //设置名称
                if(nameMap != null && nameMap.get(patrol.getItemId()) != null){
                    event.setItemName(nameMap.get(patrol.getItemId()));
                }
                eventListInfoList.add(event);
            }
            detail.setEventListInfo(eventListInfoList);
        }

        return detail;
    }

    /**
     * @Description 获取巡查详细记录
     **/
    @Override
    public Page<PatrolRecordList> patrolRecordList(PatrolRecordRequest request) {
        // Pages the ended, non-deleted patrols newest first, narrowed by business type, a month or
        // a day, an object name, and either the caller's own patrols or the caller's area. Both
        // the source page and the result page take the request's current and size, and total is
        // copied from the source at the end.
        Page<Patrol> data = new Page<>();
        data.setSize(request.getSize());
        data.setCurrent(request.getCurrent());
        Page<PatrolRecordList> res = new Page<>();
        res.setCurrent(request.getCurrent());
        res.setSize(request.getSize());
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0).orderByDesc(Patrol::getStartTime);
        if (request.getBusinessType() != null) {
            lambdaQueryWrapper.eq(Patrol::getBusinessType, request.getBusinessType());
        }
        // Patrols still running have no end time and never appear in this list.
        lambdaQueryWrapper.isNotNull(Patrol::getEndTime);
        // span 1 reads time as a month such as yyyy-MM and covers the 1st to the 31st; df resolves
        // in SMART mode, which moves an impossible day to the month's last, so a February value
        // ends on the 28th or 29th at 23:59:59. span 2 reads time as a full day. Any other span
        // applies no time filter, and a null span throws on unboxing.
        if (request.getSpan() == 1) {
            LocalDateTime startTime = LocalDateTime.parse(request.getTime() + "-01" + " 00:00:00", df);
            LocalDateTime endTime = LocalDateTime.parse(request.getTime() + "-31" + " 23:59:59", df);
            lambdaQueryWrapper.ge(Patrol::getStartTime, startTime);
            lambdaQueryWrapper.le(Patrol::getStartTime, endTime);
        } else if (request.getSpan() == 2) {
            LocalDateTime startTime = LocalDateTime.parse(request.getTime() + " 00:00:00", df);
            LocalDateTime endTime = LocalDateTime.parse(request.getTime() + " 23:59:59", df);
            lambdaQueryWrapper.ge(Patrol::getStartTime, startTime);
            lambdaQueryWrapper.le(Patrol::getStartTime, endTime);
        }
        Map<Long, OrgStaffDTO> users = new HashMap<>();
        Map<Long, String> em = new HashMap<>();
        // A name filter first resolves matching entity ids of the entity type mapped from the
        // business type, and an rc of 1 is treated as failure. The names found are kept in em.
        // When nothing matches, an empty page is returned at once, with no records and total left
        // at its default.
        if (!StringUtils.isEmpty(request.getName())) {
            List<Long> enids = new ArrayList<>();
            Result<List<EntityDTO>> ens = entityFeignApi.getByName(request.getName(), Arrays.asList(PatrolBusinessType.getEntityTypeByType(request.getBusinessType())), null);
            if (ens.getRc() == 1) {
                throw new UnifiedException(ens.getErr());
            }
            em.putAll(ens.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (u1, u2) -> u1)));
            if (CollUtil.isNotEmpty(ens.getRet())) {
                enids.addAll(ens.getRet().stream().map(EntityDTO::getId).collect(Collectors.toList()));
            }
            if(CollUtil.isEmpty(enids)){
                return res;
            }
            // Restricting itemId to the matched ids means em already names every item on the page,
            // which is why the type-wide entity lookup further down runs only when em is empty.
            lambdaQueryWrapper.in(Patrol::getItemId, enids);
        }

        Map<Long, OrgDTO> organizations = new HashMap<>();

        // sign 1 limits the list to the caller's own patrols. Any other value limits it to the
        // caller's area when the caller has one, and otherwise leaves it unrestricted.
        if (request.getSign() == 1) {
            lambdaQueryWrapper.eq(Patrol::getUserId, this.getUserInfo().getId());
        } else {
            if (getUserInfo().getAreaId() != null) {
                lambdaQueryWrapper.eq(Patrol::getAreaId, getUserInfo().getAreaId());
            }

        }
        // page fills data's records and total from the wrapper built above, with all conditions
        // joined by AND.
        this.page(data, lambdaQueryWrapper);
        if (!data.getRecords().isEmpty()) {
            if (users.isEmpty()) {
                // Users are fetched in one batch for the page's user ids; the toMap merge keeps
                // the first entry when the service returns an id twice.
                Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(data.getRecords().stream().map(Patrol::getUserId).collect(Collectors.toList()));
                if (ur.getRc() == 1) {
                    throw new UnifiedException(ur.getErr());
                }
                if (ur.getRet() != null) {
                    users.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, u -> u, (u1, u2) -> u1)));
                }
            }
            if (em.isEmpty()) {
                Result<List<EntityDTO>> result = entityFeignApi.getByType(Arrays.asList(PatrolBusinessType.getEntityTypeByType(request.getBusinessType())));
                if (result.getRc() == 1) {
                    throw new UnifiedException(result.getErr());
                }
                em.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (x1, x2) -> x1)));
            }
            // Each row makes one or two getOrgById calls. The user name becomes org-user, so org A
            // and user B give A-B, or just the user name when the org is unknown; a user missing
            // from the batch leaves userName null.
            res.setRecords(data.getRecords().stream().map(x -> {
                PatrolRecordList dto = new PatrolRecordList();
                dto.setId(x.getId());
                dto.setStartTime(x.getStartTime());
                dto.setEndTime(x.getEndTime());
                dto.setUserId(x.getUserId());
                dto.setOrgId(x.getOrgId());

                OrgDTO ret = orgFeignApi.getOrgById(x.getOrgId()).getRet();
                String orgName = null;
                if(ret != null){
                    orgName = orgFeignApi.getOrgById(x.getOrgId()).getRet().getName() + "-";
                }
                if (users.containsKey(x.getUserId())) {
                    if (orgName == null) {
                        dto.setUserName(users.get(x.getUserId()).getName());
                    } else {
                        dto.setUserName(orgName + users.get(x.getUserId()).getName());
                    }
                }
                dto.setItemName(em.get(x.getItemId()));
                return dto;
            }).collect(Collectors.toList()));
        }
        res.setTotal(data.getTotal());
        return res;
    }

    /**
     * @Description 分页查询巡查记录
     **/
    @Override
    public Page<PatrolPage> selectPageList(PatrolPageRequest request) {
        // Web-side paged search of non-deleted patrols by keyword, area, start-date range and
        // business type, newest first. Each row is enriched with item, org, user and area names
        // and an event count.
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        Page<Patrol> data = new Page<>();

        data.setCurrent(request.getCurrent());
        data.setSize(request.getSize());

        Page<PatrolPage> res = new Page<>();
        res.setCurrent(request.getCurrent());
        res.setSize(request.getSize());

        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0);
        Map<Long, OrgStaffDTO> users = new HashMap<>();
        Map<Long, String> em = new HashMap<>();
        // The keyword is matched both against staff names and against patrol object names; an rc
        // of 1 from either call is rethrown as a UnifiedException.
        if (!StringUtils.isEmpty(request.getKeywords())) {
            Result<List<OrgStaffDTO>> ur = staffFeignApi.getByName(request.getKeywords(), null);
            if (ur.getRc() == 1) {
                throw new UnifiedException(ur.getErr());
            }
            Result<List<ItemInfoDTO>> byName = riverFeignApi.getByName(request.getKeywords());
            if (byName.getRc() == 1) {
                throw new UnifiedException(byName.getErr());
            }
            // When neither side matches, an empty page is returned before any query.
            if (CollUtil.isEmpty(ur.getRet()) && CollUtil.isEmpty(byName.getRet())) {
                return res;
            }
            users.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, u -> u, (u1, u2) -> u1)));

            // When both sides match, the filter is item OR user wrapped in and(...), so it stays
            // one bracketed condition joined by AND with the others. When only one side matches,
            // that side's id list alone is used.
            if (CollUtil.isNotEmpty(ur.getRet()) && CollUtil.isNotEmpty(byName.getRet())) {
                lambdaQueryWrapper.and(e -> e.in(Patrol::getItemId, byName.getRet().stream().map(ItemInfoDTO::getEntityId).collect(Collectors.toList())).or().in(Patrol::getUserId, ur.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList())));
            }

            if (CollUtil.isNotEmpty(ur.getRet()) && CollUtil.isEmpty(byName.getRet())) {
                lambdaQueryWrapper.in(Patrol::getUserId, ur.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
            }
            if (CollUtil.isEmpty(ur.getRet()) && CollUtil.isNotEmpty(byName.getRet())) {
                lambdaQueryWrapper.in(Patrol::getItemId, byName.getRet().stream().map(ItemInfoDTO::getEntityId).collect(Collectors.toList()));
            }
        }
        // The request's area and the caller's own area are both added as equality conditions, so a
        // caller bound to an area sees only that area, and a request for a different area returns
        // no rows.
        if (request.getAreaId() != null) {
            lambdaQueryWrapper.eq(Patrol::getAreaId, request.getAreaId());
        }
        if (infoDTO.getAreaId() != null) {
            lambdaQueryWrapper.eq(Patrol::getAreaId, infoDTO.getAreaId());
        }

        // Dates are plain day strings. The range runs from the start day's 00:00:00 to the end
        // day's 23:59:59, both inclusive, and is applied to the patrol's start time.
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
        page(data, lambdaQueryWrapper);
        // An empty page returns early with its total, skipping every remote lookup below.
        if (data.getRecords() == null || data.getRecords().isEmpty()) {
            res.setTotal(data.getTotal());
            return res;
        }

        if (users.isEmpty()) {
            Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(data.getRecords().stream().map(Patrol::getUserId).collect(Collectors.toList()));
            if (ur.getRc() == 1) {
                throw new UnifiedException(ur.getErr());
            }
            if (ur.getRet() != null) {
                users.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, u -> u, (u1, u2) -> u1)));
            }
        }
        // Item names come from all entities of the entity type mapped from the request's business
        // type.
        Result<List<EntityDTO>> result = entityFeignApi.getByType(Arrays.asList(PatrolBusinessType.getEntityTypeByType(request.getBusinessType())));
        Map<Long, String> nMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            nMap.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1)));
        }
        // Events for the whole page are fetched in one call and grouped by patrol id; a patrol
        // missing from the grouping gets eventNum 0.
        Result<List<EventListDTO>> es = eventFeignApi.getEventByPatrolId(data.getRecords().stream().map(Patrol::getId).collect(Collectors.toList()));
        if (es.getRc() == 1) {
            throw new UnifiedException(es.getErr());
        }
        Map<Long, List<EventListDTO>> enums = es.getRet().stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        // copyProperties copies same-named fields from the Patrol row. Each row then makes
        // separate org, staff and area calls, so a page of 10 rows costs 30 to 40 remote calls on
        // top of the batch lookups.
        res.setRecords(data.getRecords().stream().map(x -> {
            PatrolPage dto = new PatrolPage();
            BeanUtils.copyProperties(x, dto);
            dto.setItemName(nMap.get(dto.getItemId()));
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
        }).collect(Collectors.toList()));
        res.setTotal(data.getTotal());
        return res;
    }


    @Override
    public List<PatrolPage> selectList(PatrolPageRequest request) {
        // Returns every matching patrol without paging, built the same way as selectPageList.
        // Unlike selectPageList, it does not add the caller's own area as a condition, so only the
        // request's areaId narrows the area.
        List<Patrol> data = Lists.newArrayList();
        List<PatrolPage> res = Lists.newArrayList();
        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().eq(Patrol::getIsDeleted, 0);
        Map<Long, OrgStaffDTO> users = new HashMap<>();
        Map<Long, String> em = new HashMap<>();
        if (!StringUtils.isEmpty(request.getKeywords())) {
            Result<List<OrgStaffDTO>> ur = staffFeignApi.getByName(request.getKeywords(), null);
            if (ur.getRc() == 1) {
                throw new UnifiedException(ur.getErr());
            }
            Result<List<ItemInfoDTO>> byName = riverFeignApi.getByName(request.getKeywords());
            if (byName.getRc() == 1) {
                throw new UnifiedException(byName.getErr());
            }
            // No matching user or item name ends the search with an empty list.
            if (CollUtil.isEmpty(ur.getRet()) && CollUtil.isEmpty(byName.getRet())) {
                return res;
            }
            users.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, u -> u, (u1, u2) -> u1)));

            if (CollUtil.isNotEmpty(ur.getRet()) && CollUtil.isNotEmpty(byName.getRet())) {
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
        // No rows returns the empty list before any remote name or event lookup.
        if (CollectionUtils.isEmpty(data)) {
            return res;
        }

        if (users.isEmpty()) {
            Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(data.stream().map(Patrol::getUserId).collect(Collectors.toList()));
            if (ur.getRc() == 1) {
                throw new UnifiedException(ur.getErr());
            }
            if (ur.getRet() != null) {
                users.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, u -> u, (u1, u2) -> u1)));
            }
        }
        Result<List<EntityDTO>> result = entityFeignApi.getByType(Arrays.asList(PatrolBusinessType.getEntityTypeByType(request.getBusinessType())));
        Map<Long, String> nMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            nMap.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1)));
        }
        Result<List<EventListDTO>> es = eventFeignApi.getEventByPatrolId(data.stream().map(Patrol::getId).collect(Collectors.toList()));
        if (es.getRc() == 1) {
            throw new UnifiedException(es.getErr());
        }
        Map<Long, List<EventListDTO>> enums = es.getRet().stream().collect(Collectors.groupingBy(EventListDTO::getPatrolId));
        // Each row is enriched as in selectPageList, with one org, staff and area call per row, so
        // a large unpaged result makes many remote calls.
        res = data.stream().map(x -> {
            PatrolPage dto = new PatrolPage();
            BeanUtils.copyProperties(x, dto);
            dto.setItemName(nMap.get(dto.getItemId()));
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
     * @Description 查询记录详情
     **/
    @Override
    public PatrolRecordDetailInfo getPatrolRecordDetail(Long id) {
        // Web form of getPatrolRecord: it also sets patrolType and eventNum, resolves user and org
        // names from full lookup maps, and turns every media list of the record and of each event
        // into FileInfo entries. The patrol id must exist.
        PatrolRecordDetailInfo detail = new PatrolRecordDetailInfo();
        Patrol patrol = getById(id);
        PatrolBasicInfo basicInfo = new PatrolBasicInfo();
        basicInfo.setCode(patrol.getCode());
        basicInfo.setDuration(patrol.getDuration());
        basicInfo.setStartTime(patrol.getStartTime());
        basicInfo.setEndTime(patrol.getEndTime());
        basicInfo.setMileage(patrol.getMileage());
        basicInfo.setLongitude(patrol.getLongitude());
        basicInfo.setLatitude(patrol.getLatitude());
        // getOrgMap and getUserName each load every first-level org and every staff member in
        // order to read one name each.
        Map<Long, String> orgMap = getOrgMap();
        Map<Long, String> userMap = getUserName();
        if(patrol.getUserId()!=null){
            if(userMap!=null && userMap.get(patrol.getUserId())!=null){
                basicInfo.setUserName(userMap.get(patrol.getUserId()));
            }
        }
        if(patrol.getOrgId()!=null){
            if(orgMap!=null && orgMap.get(patrol.getOrgId())!=null){
                basicInfo.setOrgName(orgMap.get(patrol.getOrgId()));
            }
        }
        //河道名称
        if (patrol.getType() == PatrolTypeEnum.RIVER.getType() || patrol.getType() == PatrolTypeEnum.PARK.getType() || patrol.getType() == PatrolTypeEnum.PUMP_GATE.getType()) {
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            types.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            types.add(EntityTypeEnum.GATE_STATION.getType());
            Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, String> nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()));
                }
                // For these three types patrolType is set only when the entity call returned data;
                // the other three types set it before their own lookup.
                if(patrol.getType() == PatrolTypeEnum.RIVER.getType()){
                    basicInfo.setPatrolType(PatrolTypeEnum.RIVER.getType());
                }
                if(patrol.getType() == PatrolTypeEnum.PARK.getType()){
                    basicInfo.setPatrolType(PatrolTypeEnum.PARK.getType());
                }

                if(patrol.getType() == PatrolTypeEnum.PUMP_GATE.getType()){
                    basicInfo.setPatrolType(PatrolTypeEnum.PUMP_GATE.getType());
                }

            }
        }

        if (patrol.getType() == PatrolTypeEnum.WATER_FACILITIES.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            basicInfo.setPatrolType(PatrolTypeEnum.WATER_FACILITIES.getType());
            Result<List<WaterPurificationFacilityInfoDTO>> result = waterFacilitiesFeignApi.getWaterFacilitiesById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, WaterPurificationFacilityInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getRiverName());
                }
            }
        }

        if (patrol.getType() == PatrolTypeEnum.BARGE.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            basicInfo.setPatrolType(PatrolTypeEnum.BARGE.getType());
            Result<List<BridgeDetailDTO>> result = bridgeFeignApi.getBridgeById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, BridgeDetailDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BridgeDetailDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                }
            }
        }

        if (patrol.getType() == PatrolTypeEnum.BUILDING.getType()) {
            List<Long> ids = new ArrayList<>();
            ids.add(patrol.getItemId());
            basicInfo.setPatrolType(PatrolTypeEnum.BUILDING.getType());
            Result<List<BuildingsInfoDTO>> result = buildingFeignApi.getBuildingById(ids);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                Map<Long, BuildingsInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BuildingsInfoDTO::getId, Function.identity()));
                if (nMap != null && nMap.get(patrol.getItemId()) != null) {
                    basicInfo.setItemName(nMap.get(patrol.getItemId()).getName());
                    basicInfo.setBelongingItem(nMap.get(patrol.getItemId()).getParkName());
                }
            }
        }
        //获取点位信息
        Query query = new Query();
        query.addCriteria(Criteria.where("patrolId").is(id));
        List<PatrolTrajectoryData> patrolTrajectoryList = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
        if (!CollectionUtils.isEmpty(patrolTrajectoryList)) {
            List<PointsData> pointList = patrolTrajectoryList.get(0).getPoints();
            if (!CollectionUtils.isEmpty(pointList)) {
                pointList.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)));
                basicInfo.setTrail(pointList);
            }
        }

        detail.setPatrolBasicInfo(basicInfo);

        //获取巡查记录
        RecordInfoDTO info =  patrolRecordService.getRecordByPatrolId(id,patrol.getType());

        // When a record exists it is copied into the web DTO, and its pic, video and voice lists
        // are mapped one to one, fileId becoming uid and fileName becoming name. An empty media
        // list stays unset instead of becoming an empty list.
        if(info != null){
            RecordWebDTO web = new RecordWebDTO();
            BeanUtils.copyProperties(info,web);
            if(!CollectionUtils.isEmpty(info.getPic())){
                List<FileInfo> fileInfoList = new ArrayList<>();
                for(FileDetailDTO fileDto : info.getPic()){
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

            if(!CollectionUtils.isEmpty(info.getVideo())){
                List<FileInfo> fileInfoList = new ArrayList<>();
                for(FileDetailDTO fileDto : info.getVideo()){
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

            if(!CollectionUtils.isEmpty(info.getVoice())) {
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



        //获取事件列表
        Result<List<EventDetailDTO>> eventResult = eventFeignApi.getEventList(id);

        // eventNum is the size of the returned list, so the event service must return a list,
        // empty when the patrol has no events.
        basicInfo.setEventNum(eventResult.getRet().size());
        if (!CollectionUtils.isEmpty(eventResult.getRet())) {
            List<EventWebListInfo> eventListInfoList = new ArrayList<>();
            // The entity name map is loaded once for all events. Every event of the patrol gets
            // the same item name: that of the patrol's object, when it is a river, park, pump-gate
            // station or gate station.
            Map<Long,String> nameMap = getEntityMap();
            for (EventDetailDTO item : eventResult.getRet()) {
                EventWebListInfo event = new EventWebListInfo();
                BeanUtils.copyProperties(item, event);
                //设置名称
                if(nameMap != null && nameMap.get(patrol.getItemId()) != null){
                    event.setItemName(nameMap.get(patrol.getItemId()));
                }

                // Each event's media lists are converted with the same field mapping as the
                // record's lists above.
                if(!CollectionUtils.isEmpty(item.getPic())){
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for(FileDetailDTO fileDto : item.getPic()){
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

                if(!CollectionUtils.isEmpty(item.getVideo())){
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for(FileDetailDTO fileDto : item.getVideo()){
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

                if(!CollectionUtils.isEmpty(item.getVoice())){
                    List<FileInfo> fileInfoList = new ArrayList<>();
                    for(FileDetailDTO fileDto : item.getVoice()){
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

    @Override
    @Transactional
    public Boolean deletePatrol(Long id) {
        // Deletes one patrol and then, in order, its records, its events through the event service
        // and its trajectory document. @Transactional wraps the database calls; the event RPC and
        // the Mongo removal are separate calls made after the row removal.
        boolean result = this.removeById(id);
        patrolRecordService.remove(new LambdaQueryWrapper<PatrolRecord>().eq(PatrolRecord::getPatrolId,id));
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        eventFeignApi.deleteByPatrolId(ids);
        Query query = Query.query(Criteria.where("patrolId").is(id));
        // findAndRemove deletes only the first matching document, while the batch method below
        // uses remove, which deletes all matches.
        PatrolTrajectoryData data  = mongoTemplate.findAndRemove(query, PatrolTrajectoryData.class,"patrol_trajectory_data");
        return result;
    }

    @Override
    @Transactional
    public Boolean deleteBatchPatrol(List<Long> ids) {
        // Batch form of deletePatrol: the same four removals, each over the whole id list in a
        // single call.
        boolean result = this.removeByIds(ids);
        patrolRecordService.remove(new LambdaQueryWrapper<PatrolRecord>().in(PatrolRecord::getPatrolId,ids));
        eventFeignApi.deleteByPatrolId(ids);
        Query query = Query.query(Criteria.where("patrolId").in(ids));
        mongoTemplate.remove(query, PatrolTrajectoryData.class,"patrol_trajectory_data");
        return result;
    }

    /**
     * @Description 获取实时点位
     **/
    @Override
    public PointsData getRealPoint(Long patrolId) {
        // Returns the latest timed point of the patrol's track with its optional angle and speed.
        // With no document or no points, an empty PointsData is returned instead of null.
        PointsData point = new PointsData();
        List<PatrolTrajectoryData> list = getMongoDataById(patrolId);
        if (!CollectionUtils.isEmpty(list)&& !CollectionUtils.isEmpty(list.get(0).getPoints())) {
            List<PointsData> pointList = list.get(0).getPoints();
            pointList.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
            PointsData pointsData = pointList.get(0);
            point.setLongitude(pointsData.getLongitude());
            point.setLatitude(pointsData.getLatitude());
            point.setDataTime(pointsData.getDataTime());
            if(pointsData.getAngle()!=null){
                point.setAngle(pointsData.getAngle());
            }
            if(pointsData.getSpeed()!=null){
                point.setSpeed(pointsData.getSpeed());
            }
        }
        return point;
    }

    @Override
    public List<OrgSelDTO> getPatrolOrg(Integer type) {
        // Collects selectable units for a patrol category from the maintenance service, plus the
        // first-level orgs of type 4. The HashSet merges entries that OrgSelDTO treats as equal,
        // and its iteration order sets the order of the returned list.
        Set<OrgSelDTO> list = new HashSet<>();
        List<Integer> typeList = new ArrayList<>();
        // Request type 1 asks for maintenance type 1, type 2 for type 3, and type 3 for types 2
        // and 4; any other value sends an empty type list. type must not be null, because the
        // comparison unboxes it.
        if(type==1){
            typeList.add(1);
        }else if(type==2){
            typeList.add(3);
        }else if(type==3){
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
        if(!CollectionUtils.isEmpty(orgDTOList.getRet())){
            for(OrgDTO orgDTO : orgDTOList.getRet()){
                OrgSelDTO selDTO = new OrgSelDTO();
                selDTO.setOrgId(orgDTO.getId());
                selDTO.setName(orgDTO.getName());
                list.add(selDTO);
            }
        }
        List<OrgSelDTO> resultList = new ArrayList<>(list);
        return resultList;
    }

    /**
     * @Description 判断是否存在未结束巡查
     **/
    @Override
    public PatrollingResponse getIfHadExistPatrol() {
        // Tells the app whether the user has a patrol to resume, and returns its track, mileage
        // and object details. The patrol is either the user's open patrol with the highest id or,
        // when none is open, the user's latest patrol whose area patrol is still open.
        PatrollingResponse response = new PatrollingResponse();
        //获取用户ID
        Long userId = this.getUserInfo().getId();
        Patrol data = new Patrol();
        Long orgId = 0L;
        //查询用户对应正在进行的巡查数据
        List<Patrol> patrollingData = list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getUserId, userId).isNull(Patrol::getEndTime).orderByDesc(Patrol::getId));
        if (!CollectionUtils.isEmpty(patrollingData)) {
            data = patrollingData.get(0);
            if (data.getAreaPatrolId() != null) {
                response.setAreaPatrolId(data.getAreaPatrolId());
            }

        }else {
            //查询当前用户的全部巡查数据
            List<Patrol> patrolList = list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getUserId, userId).orderByDesc(Patrol::getId));
            // The latest patrol may have ended while its area patrol is still running; in that
            // case it is returned with the area patrol id so the client can rejoin the area
            // patrol.
            if (!CollectionUtils.isEmpty(patrolList)) {
                Patrol p = patrolList.get(0);
                if (p.getAreaPatrolId() != null) {
                    //根据最新区域巡查ID查询是否有未结束的区域巡查
                    List<AreaPatrol> areaPatrol = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().eq(AreaPatrol::getId, p.getAreaPatrolId()).isNull(AreaPatrol::getEndTime));
                    if (!CollectionUtils.isEmpty(areaPatrol)) {
                        response.setAreaPatrolId(areaPatrol.get(0).getId());
                        data = p;
                    }
                }
            }
        }

        if (data != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("patrolId").is(data.getId()));
            List<PatrolTrajectoryData> list = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
            //获取行走轨迹
            if (!CollectionUtils.isEmpty(list)) {
                List<PointsData> points = list.get(0).getPoints();
                if (!CollectionUtils.isEmpty(points)) {
                    points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)));
                    response.setTrail(points);
                    //获取最新一个点位
                    points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
                    // Mileage is the straight line from the row's start coordinates to the latest
                    // point, rounded up to two decimals, and it is 0 when the document holds no
                    // points.
                    double mileage = DistanceUtils.getDistance(Double.parseDouble(data.getLongitude()), Double.parseDouble(data.getLatitude()),points.get(0).getLongitude(), points.get(0).getLatitude());
                    BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
                    response.setMileage(bg.doubleValue());
                } else {
                    response.setMileage((double) 0);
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

            // The object's name and coordinates are looked up by patrol type; x and y are filled
            // for every type except river and park, whose lookup gives only the name.
            if (data.getType() == PatrolTypeEnum.RIVER.getType() || data.getType() == PatrolTypeEnum.PARK.getType()) {
                List<Integer> types = new ArrayList<>();
                types.add(EntityTypeEnum.RIVER.getType());
                types.add(EntityTypeEnum.PARK.getType());
                Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    Map<Long, String> nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
                    if (nMap != null && nMap.get(data.getItemId()) != null) {
                        response.setItemName(nMap.get(data.getItemId()));
                    }
                }
            }

            if (data.getType() == PatrolTypeEnum.PUMP_GATE.getType()) {
                Result<List<PumpGateLocation>> result = pumpGateStationFeignApi.getPointInfo(data.getItemId());
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    Map<Long, PumpGateLocation> nMap = result.getRet().stream().collect(Collectors.toMap(PumpGateLocation::getEntityId, Function.identity()));
                    if (nMap != null && nMap.get(data.getItemId()) != null) {
                        response.setItemName(nMap.get(data.getItemId()).getName());
                        response.setX(nMap.get(data.getItemId()).getLongitude());
                        response.setY(nMap.get(data.getItemId()).getLatitude());
                    }
                }
            }

            if (data.getType() == PatrolTypeEnum.WATER_FACILITIES.getType()) {
                List<Long> ids = new ArrayList<>();
                ids.add(data.getItemId());
                Result<List<WaterPurificationFacilityInfoDTO>> result = waterFacilitiesFeignApi.getWaterFacilitiesById(ids);

                if (!CollectionUtils.isEmpty(result.getRet())) {
                    Map<Long, WaterPurificationFacilityInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(WaterPurificationFacilityInfoDTO::getId, Function.identity()));
                    if (nMap != null && nMap.get(data.getItemId()) != null) {
                        response.setItemName(nMap.get(data.getItemId()).getName());
                        response.setX(nMap.get(data.getItemId()).getLongitude());
                        response.setY(nMap.get(data.getItemId()).getLatitude());
                        response.setFacilitiesTypeName(nMap.get(data.getItemId()).getTypeName());
                    }
                }
            }

            if (data.getType() == PatrolTypeEnum.BARGE.getType()) {
                List<Long> ids = new ArrayList<>();
                ids.add(data.getItemId());
                Result<List<BridgeDetailDTO>> result = bridgeFeignApi.getBridgeById(ids);
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    Map<Long, BridgeDetailDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BridgeDetailDTO::getId, Function.identity()));
                    if (nMap != null && nMap.get(data.getItemId()) != null) {
                        response.setItemName(nMap.get(data.getItemId()).getName());
                        // Bridge and building coordinates are turned into strings with toString,
                        // and an absent value becomes an empty string.
                        response.setX(nMap.get(data.getItemId()).getLongitude() != null ? nMap.get(data.getItemId()).getLongitude().toString() : "");
                        response.setY(nMap.get(data.getItemId()).getLatitude() != null ? nMap.get(data.getItemId()).getLatitude().toString() : "");

                    }
                }
            }

            if (data.getType() == PatrolTypeEnum.BUILDING.getType()) {
                List<Long> ids = new ArrayList<>();
                ids.add(data.getItemId());
                Result<List<BuildingsInfoDTO>> result = buildingFeignApi.getBuildingById(ids);
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    Map<Long, BuildingsInfoDTO> nMap = result.getRet().stream().collect(Collectors.toMap(BuildingsInfoDTO::getId, Function.identity()));
                    if (nMap != null && nMap.get(data.getItemId()) != null) {
                        response.setItemName(nMap.get(data.getItemId()).getName());
                        response.setX(nMap.get(data.getItemId()).getLongitude() != null ? nMap.get(data.getItemId()).getLongitude().toString() : "");
                        response.setY(nMap.get(data.getItemId()).getLatitude() != null ? nMap.get(data.getItemId()).getLatitude().toString() : "");
                    }
                }
            }
        }
        return response;
    }

    /**
     * Returns the logged-in user's id, the first org's firstOrgId and the first org's firstOrgType
     * as strings, in that order. Elements 1 and 2 stay null when the user has no orgs, and a
     * missing login throws NOT_LOG_IN.
     */
    public static String[] getUserOrgId() {
        String[] arr = new String[3];
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto != null) {
            arr[0] = dto.getId().toString();
            if (!CollectionUtils.isEmpty(dto.getOrgs())) {
                List<OrgDTO> orgList = dto.getOrgs();
                if (!CollectionUtils.isEmpty(orgList)) {
                    arr[1] = orgList.get(0).getFirstOrgId().toString();
                    arr[2] = orgList.get(0).getFirstOrgType();
                }
            }
            return arr;
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
    }

    /**
     * Current user from SecurityUtils, or NOT_LOG_IN when there is none; each call asks
     * SecurityUtils again.
     */
    public static StaffInfoDTO getUserInfo() {
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return dto;
    }

    /**
     * Maps every staff member's id to name by calling detail with null; it keeps the first name
     * for a repeated id and returns an empty map when nothing comes back.
     */
    public Map<Long, String> getUserName() {
        Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, String> userMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(userResult.getRet())) {
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (t1, t2) -> t1));
        }
        return userMap;
    }

    /**
     * Maps the id of every first-level org to its name; the map is empty when the call returns
     * nothing.
     */
    public Map<Long, String> getOrgMap() {
        Map<Long, String> orgMap = new HashMap<>();
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg(null);
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1));
        }
        return orgMap;
    }

    /**
     * Maps ids to names for rivers, parks, pump-gate stations and gate stations in one call.
     */
    public Map<Long, String> getEntityMap() {
        Map<Long, String> entityMap = new HashMap<>();
        List<Integer> type = new ArrayList<>();
        type.add(EntityTypeEnum.RIVER.getType());
        type.add(EntityTypeEnum.PARK.getType());
        type.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
        type.add(EntityTypeEnum.GATE_STATION.getType());
        Result<List<EntityDTO>> entityResult = entityFeignApi.getByType(type);
        if (!CollectionUtils.isEmpty(entityResult.getRet())) {
            entityMap = entityResult.getRet().stream().collect(Collectors.toMap(EntityDTO::getId,EntityDTO::getName , (t1, t2)-> t1));
        }
        return entityMap;
    }

    /**
     * Same lookup as getOrgMap: every first-level org, keyed by id, first name kept on repeats.
     */
    public Map<Long, String> getOrgName() {
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg(null);
        Map<Long, String> orgMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1));
        }
        return orgMap;
    }

    /**
     * Appends one point to the patrol's trajectory document and returns the new cumulative
     * mileage. Without a document nothing is written and 0 is returned, which is the case for
     * pump-gate patrols. data.getTime() must be set, because it is formatted into the point's
     * dataTime.
     */
    public double saveGpsToMongo(GpsDataDTO data) {
        double mileage = 0D;
        Query query = new Query();
        query.addCriteria(Criteria.where("patrolId").is(data.getPatrolId()));
        List<PatrolTrajectoryData> patrolTrajectoryList = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
        if (!CollectionUtils.isEmpty(patrolTrajectoryList)) {
            List<PointsData> pointsDataList = new ArrayList<>();
            PointsData pointsData = new PointsData();
            pointsData.setLatitude(data.getLatitude());
            pointsData.setLongitude(data.getLongitude());
            pointsData.setDataTime(df.format(data.getTime()));
            if (data.getSpeed() != null) {
                pointsData.setSpeed(data.getSpeed());
            }
            if (data.getAngle() != null) {
                pointsData.setAngle(data.getAngle());
            }
            if (data.getLocationType() != null) {
                pointsData.setLocationType(data.getLocationType());
            }
            pointsData.setCreateTime(LocalDateTime.now());
            log.info("巡查ID为{}，上传点位时间为{}，插入点位时间为{}",data.getPatrolId(),data.getTime(),LocalDateTime.now());
            pointsDataList.add(pointsData);
            // The stored points are sorted only in memory to find the latest one. In Mongo the new
            // point is still pushed to the end of the array, so the stored order is arrival order
            // and readers sort by dataTime themselves.
            List<PointsData> pointList = patrolTrajectoryList.get(0).getPoints();
            if (!CollectionUtils.isEmpty(pointList)) {
                pointList.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
                PointsData lastPoint = pointList.get(0);
                // Mileage grows by the straight-line distance from the latest stored point to the
                // new one, added to the stored total, with null treated as 0. Example: stored 1.5
                // and a step of 0.2 give 1.7, which is both written back and returned.
                mileage = DistanceUtils.getDistance(lastPoint.getLongitude(), lastPoint.getLatitude(), data.getLongitude(), data.getLatitude());
                mileage += ((patrolTrajectoryList.get(0).getMileage() == null) ? 0D : patrolTrajectoryList.get(0).getMileage());
                Update update = new Update();
                update.set("mileage", mileage);
                update.push("points").each(pointsDataList);
                    mongoTemplate.updateFirst(Query.query(Criteria.where("patrolId").is(data.getPatrolId())), update, "patrol_trajectory_data");
            } else {
                // A document without points restarts the total at 0 and stores the new point as
                // its first.
                Update update = new Update();
                update.set("mileage", 0D);
                update.push("points").each(pointsDataList);
                    mongoTemplate.updateFirst(Query.query(Criteria.where("patrolId").is(data.getPatrolId())), update, "patrol_trajectory_data");
            }
        }


        return mileage;
    }

    public double calMileage(GpsDataDTO data) {
        // Straight-line distance from the patrol's stored start coordinates to the given point,
        // rounded up to two decimals; the patrol must exist and its coordinates must parse as
        // doubles.
        Patrol patrol = getById(data.getPatrolId());
        double mileage = DistanceUtils.getDistance(Double.parseDouble(patrol.getLongitude()),
                Double.parseDouble(patrol.getLatitude()), data.getLongitude(), data.getLatitude());
        BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
        return bg.doubleValue();
    }

    public List<PatrolTrajectoryData> getMongoDataById(Long patrolId) {
        // Finds all trajectory documents with this patrolId; every caller here reads only the
        // first.
        Query query = new Query();
        query.addCriteria(Criteria.where("patrolId").is(patrolId));
        List<PatrolTrajectoryData> data = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
        return data;
    }

    /**
     * Produces the next patrol code: XC, then the date as yyyyMMdd, a dash and the day's sequence
     * number. The counter lives in Redis under XC and is guarded by DistributedLock on the same
     * key, and taking the lock is retried every 100 ms until it succeeds.
     */
    public String getEventCode() {
        String code = "";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String key = "XC";
        try {
            boolean flag = DistributedLock.getLock(key, "1", 30);
            while (!flag) {
                //重试
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }

            Object idObj = redisTemplate.opsForValue().get(key);
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            // With no counter in Redis, which is the case once yesterday's key has expired, the
            // sequence is rebuilt from today's patrols: 1 if there are none, otherwise the number
            // after the dash in the first returned row's code, plus 1.
            if (idObj == null) {
                List<Patrol> pList = list(new LambdaQueryWrapper<Patrol>()
                        .ge(Patrol::getCreateTime,
                                LocalDateTime.now().withHour(0).withMinute(0).withSecond(0))
                        .le(Patrol::getCreateTime,
                                LocalDateTime.now().withHour(23).withMinute(59).withSecond(59)));
                if (CollectionUtils.isEmpty(pList)) {
                    idNum = 1;
                } else {
                    idNum = Integer.parseInt(pList.get(0).getCode().split("-")[1]) + 1;
                }
            } else {
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            //序号缓存到当天结束
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            // The counter written just before this expires at LocalTime.MAX of today, so the first
            // call after midnight falls back to the database query. The lock is released before
            // the code text is built, because only the counter needs the lock.
            DistributedLock.releaseLock(key, "1");
            code = key + sdf.format(date) + "-";
            // Numbers below 100 are padded to three digits by prefixing 00 and keeping the last
            // three characters, so 7 gives 007 and 42 gives 042. Numbers from 100 up are used as
            // they are, so 1234 stays 1234.
            if (idNum < 100) {
                String str = "00" + idNum;
                code = code + str.substring(str.length() - 3);
            } else {
                code += idNum;
            }
            return code;
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException("获取事件编号序列失败");
        }
    }


    /**
     * Throws unless itemId lies within the fiveHundred search around x,y for this org. When
     * allList is non-empty, the item must also be in it with both coordinates set; nMap supplies
     * the item name for the distance message.
     */
    public void validDistance(Integer type, Long itemId, Double x, Double y, Long orgId, String orgType, Map<Long, String> nMap) {
        Map<Long, String> distanceSet = new HashMap<>();
        //查询指定距离内的巡检对象
        Result<ItemList> result = riverFeignApi.getItemByOrgId(type, orgType, orgId, x.toString(), y.toString(), fiveHundred);
        //校验是否是巡检方案内巡检对象，如果存在坐标那么一定在巡检范围内
        if (result.getRet() != null) {
            if (!CollectionUtils.isEmpty(result.getRet().getAllList())) {
                // itemId is compared through longValue, so boxed Longs compare by value instead of
                // by reference.
                List<ItemInfoDTO> itemList = result.getRet().getAllList().stream().filter(e -> e.getEntityId().longValue() == itemId.longValue()).collect(Collectors.toList());
                if (CollectionUtils.isEmpty(itemList)) {
                    throw new UnifiedException("未查询到所选对象的信息！");
                }
                if (StringUtils.isEmpty(itemList.get(0).getLongitude()) || StringUtils.isEmpty(itemList.get(0).getLatitude())) {
                    throw new UnifiedException("所选巡检对象未维护点位信息，请先维护！");
                }
            }
            //校验距离
            if (!CollectionUtils.isEmpty(result.getRet().getNearList())) {
                result.getRet().getNearList().forEach(e -> {
                    distanceSet.put(e.getEntityId(), e.getName());
                });
            }
        }
        // An item missing from nearList, including when the remote result is null, fails with the
        // named message when nMap knows the item and with a generic one otherwise.
        if (distanceSet != null && distanceSet.get(itemId) == null) {
            if (nMap != null && nMap.get(itemId) != null) {
                throw new UnifiedException("您距离【" + nMap.get(itemId) + "】" + "超过500米，无法进行巡查");
            } else {
                throw new UnifiedException("所选巡检对象超过500米，无法进行巡查");
            }
        }
    }

    @Override
    public List<OrgSelDTO> getOrg(Integer businessType) {
        // Returns the fixed list of team names offered for a business type, each matched by exact
        // name against the first-level orgs to add its id and type. A name with no matching org is
        // still returned, with null id and type, and a business type not listed yields an empty
        // list.
        List<OrgSelDTO> res = new ArrayList<>();
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        if (or.getRc() == 1) {
            throw new UnifiedException(or.getErr());
        }
        // Orgs are indexed by name; when two orgs share a name, the first one returned wins.
        Map<String, OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getName, o -> o, (i1, i2) -> i1));
        if (businessType == PatrolBusinessType.RIVER_CLEAN.getType()
                || businessType == PatrolBusinessType.RIVER_PATROL.getType()) {

            //东片河道养护班组
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("东片河道养护班组");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            //西片河道养护班组
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("西片河道养护班组");
            if (om.containsKey(o2.getName())) {
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
            //南片河道养护班组
            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("南片河道养护班组");
            if (om.containsKey(o3.getName())) {
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
            //北片河道养护班组
            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("北片河道养护班组");
            if (om.containsKey(o4.getName())) {
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);
        } else if (businessType == PatrolBusinessType.RIVER_SUPERVISE.getType()
                || businessType == PatrolBusinessType.PARK_SUPERVISE.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType()
                || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType()) {

            // All four supervise business types share this single entry.
            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("萧山区水设施河道中心");
            if (om.containsKey(o4.getName())) {
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);

        } else if (businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
            // Facility patrols offer three entries in this order; every entry goes through the
            // same name match as the others.
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("净水设施巡查班组");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if (om.containsKey(o2.getName())) {
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("泵站管理班组");
            if (om.containsKey(o3.getName())) {
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
        } else if (businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType()) {

            //福寿螺消杀班组
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("福寿螺消杀班组");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
        } else if (businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()
                || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {
            //夜间清障班组
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("夜间清障班组");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
        } else if (businessType == PatrolBusinessType.PARK_CLEAN.getType()
                || businessType == PatrolBusinessType.PARK_PATROL.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("公园养护一标段班组（北塘公园等）");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("公园养护二标段班组（知章公园等）");
            if (om.containsKey(o2.getName())) {
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("公园养护三标段班组（载清公园等）");
            if (om.containsKey(o3.getName())) {
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("公园养护四标段班组");
            if (om.containsKey(o4.getName())) {
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);
            OrgSelDTO o5 = new OrgSelDTO();
            o5.setName("公园养护五标段班组");
            if (om.containsKey(o5.getName())) {
                o5.setOrgId(om.get(o5.getName()).getId());
                o5.setType(om.get(o5.getName()).getType());
            }
            res.add(o5);
        } else if (businessType == PatrolBusinessType.PARK_ENSURE.getType()) {

            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("保安班组");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if (om.containsKey(o2.getName())) {
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);

        } else if (businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {

            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("古建巡检班组");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if (om.containsKey(o2.getName())) {
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
        } else if (businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {


            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("桥梁检测班组");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if (om.containsKey(o2.getName())) {
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
        } else if (businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()) {


            //路灯水电班组
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("路灯水电班组");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if (om.containsKey(o2.getName())) {
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);


            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("保安班组");
            if (om.containsKey(o3.getName())) {
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);


        } else if (businessType == PatrolBusinessType.PUMP_GATE.getType()) {

            //泵站管理班组
            OrgSelDTO o1 = new OrgSelDTO();
            // Pump-gate patrols offer the pump station team, the purification facility team and
            // the centre, in that order.
            o1.setName("泵站管理班组");
            if (om.containsKey(o1.getName())) {
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("净水设施巡查班组");
            if (om.containsKey(o3.getName())) {
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if (om.containsKey(o2.getName())) {
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
        }

        return res;
    }

    @Override
    @Transactional
    public PatrolResponse startAreaPatrol(StartPatrolDTO request) {
        // Opens an area patrol and its first single patrol in one call. A user who created an area
        // patrol that is still open is refused with AREA_PATROL_HAD_EXIST.
        StaffInfoDTO dto = getUserInfo();

        List<AreaPatrol> patrolList = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().isNull(AreaPatrol::getEndTime).eq(AreaPatrol::getCreator, dto.getId()));
        if (!CollectionUtils.isEmpty(patrolList)) {
            throw new UnifiedException(UnifiedExceptionEnum.AREA_PATROL_HAD_EXIST);
        }
        LocalDateTime now = LocalDateTime.now();
        AreaPatrol areaPatrol = new AreaPatrol();

        areaPatrol.setStartTime(now);
        areaPatrol.setCreator(dto.getId());
        // The area patrol's org is the first org's firstOrgId, so a user without orgs fails here
        // before anything is saved.
        areaPatrol.setOrgId(dto.getOrgs().get(0).getFirstOrgId());
        areaPatrol.setBusinessType(request.getBusinessType());
        boolean result = areaPatrolService.save(areaPatrol);

        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.SAVE_AREA_PATROL_FAIL);
        }

        // The generated area patrol id is written into the caller's request so that
        // startSinglePatrol links the first single patrol to it; both records share the start time
        // now.
        request.setAreaPatrolId(areaPatrol.getId());
        log.info("开始区域巡查时间：{},开始巡查对象ID：{}==",LocalDateTime.now(),request.getItemId());


        // startSinglePatrol does not look for other open single patrols, unlike startPatrol.
        return startSinglePatrol(request,now);
    }


    /**
     * @Description 结束区域巡检
     **/
    @Override
    public Boolean endAreaPatrol(PatrolEndDTO dto) {
        // Ends an area patrol: it ends the running single patrol through endPatrol, stamps the
        // area patrol's end time, and then totals its patrols asynchronously. changeItemPatrol
        // locks the same AREA_PATROL-<id> key, so ending and switching items of one area patrol
        // run one after the other.
        boolean result = true;
        //设置分布式锁解决并发问题
        String key = "AREA_PATROL-"+dto.getAreaPatrolId();
        long startTime = System.currentTimeMillis();
        log.info("开始调用结束区域巡查的时间是：{}",LocalDateTime.now());
        try{

            LocalDateTime now = LocalDateTime.now();
            // Taking the lock is retried every 500 ms until it succeeds.
            boolean flag = DistributedLock.getLock(key, "1", 3000);

            while (!flag) {
                System.out.println(redisTemplate.opsForValue().get(key)+"-=====");
                //重试 0.5秒重试一次
                Thread.sleep(500);
                flag = DistributedLock.getLock(key, "1", 3000);
            }

            redisTemplate.opsForValue().set(key,"1",Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);

            if(dto.getAreaPatrolId() == null){
                throw new UnifiedException(UnifiedExceptionEnum.AREA_PATROL_ID_NOT_NULL);
            }

            AreaPatrol areaPatrol = areaPatrolService.getById(dto.getAreaPatrolId());
            if(areaPatrol == null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
            }



            // A second end of the same area patrol is refused here, and the update below is also
            // conditional on a null end time.
            if(areaPatrol.getEndTime()!=null){
                throw new UnifiedException("区域巡查ID为："+areaPatrol.getId()+"的巡查已经结束，不可重复结束！");
            }

            //结束当前巡查
            result = endPatrol(dto);

            // endPatrol runs first with the same dto, so dto.getPatrolId must be the open single
            // patrol of this area patrol; otherwise endPatrol throws and the area patrol stays
            // open.
            areaPatrol.setEndTime(now);

            result =  areaPatrolService.update(areaPatrol,new LambdaQueryWrapper<AreaPatrol>().isNull(AreaPatrol::getEndTime).eq(AreaPatrol::getId,dto.getAreaPatrolId()));

            //异步统计当前巡检记录
            executor.execute(() -> {
                // The task sums duration in minutes and mileage over every single patrol of the
                // area patrol, counts their events remotely, saves these on the area patrol and
                // adds them to the day's totals through saveTotal. Failures in it are only logged.
                try {
                    List<Patrol> patrolList = list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaPatrolId, dto.getAreaPatrolId()));

                    if (!CollectionUtils.isEmpty(patrolList)) {
                        //巡检时间
                        Long duration = patrolList.stream().filter(e -> e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
                        // Patrols with a null duration or mileage are left out of the sums; for
                        // example, durations 3, 5 and 12 give 20 minutes.
                        Double mileage = patrolList.stream().filter(e -> e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum();
                        // The distinct item ids become the comma-separated itemIds passed to
                        // saveTotal.
                        Set<Long> itemIds = patrolList.stream().map(e -> e.getItemId()).collect(Collectors.toSet());

                        areaPatrol.setDuration(duration);
                        areaPatrol.setMileage(mileage);

                        //事件数量
                        Result<Integer> r = eventFeignApi.getEventNumByIds(patrolList.stream().map(e -> e.getId()).collect(Collectors.toList()));
                        if (StringUtils.isNotEmpty(r.getErr())) {
                            log.error("调用事件rpc失败，错误信息为：{}", r.getErr());
                            throw new UnifiedException("调用事件rpc失败");
                        }
                        if (r.getRet() != null) {
                            areaPatrol.setEventNum(r.getRet());
                        }
                        areaPatrolService.updateById(areaPatrol);
                        //保存到统计表
                        saveTotal(areaPatrol, StringUtils.join(itemIds, ","));
                    }
                }catch (Exception e){
                    log.info("==异步结束区域巡查失败，失败信息为{}==",e.getMessage());
                    e.printStackTrace();
                }
                log.info("==异步结束区域巡查成功==");
            });
        } catch (Exception e){
            // UnifiedExceptions, the business rejections above, reach the caller unchanged. Any
            // other failure sets result to false, which is reported after the finally block has
            // released the lock.
            log.error("结束区域巡查异常信息，{}",e.getMessage());
            if (e instanceof UnifiedException) {
                throw (UnifiedException) e;
            }
            result = false;
        }finally {
            DistributedLock.releaseLock(key, "1");
        }

        // A false result, from an exception or from the conditional area update matching no row,
        // becomes a retry message.
        if(!result){
            throw new UnifiedException("结束区域巡查失败，请再次重试！");
        }

        log.info("结束区域巡查方法耗时：{}", System.currentTimeMillis() - startTime);
        log.info("结束区域ID为：{},巡查ID为：{}==",dto.getAreaPatrolId(),dto.getPatrolId());
        return result;
    }

    @Override
    public List<NearByItemListDTO> getNearByItemList(Integer type, Long orgId, String x, String y) {
        // Lists the items the river service returns near x,y for this org, each with its distance,
        // without filtering or sorting here.
        log.info("查询附近200m主体开始");
        List<NearByItemListDTO> list = new ArrayList<>();
        Result<OrgDTO>  orgResult = orgFeignApi.getOrgById(orgId);
        if(orgResult.getRet() == null){
            log.error(orgResult.getErr());
            throw new UnifiedException("未查询到orgId为「"+orgId+"」的组织单位信息！");
        }
        Result<List<NearByItemDTO>> result = riverFeignApi.getNearByItemByOrgId(type,orgResult.getRet().getType(), orgId, x, y);
        // An rc of 1 is logged and its err text rethrown.
        if(result.getRc()==1){
            log.error("调用检索附近200m主体失败，错误信息为{}",result.getErr());
            throw new UnifiedException(result.getErr());
        }
        if(!CollectionUtils.isEmpty(result.getRet())){
            result.getRet().forEach(e->{
                NearByItemListDTO dto = new NearByItemListDTO();
                dto.setItemId(e.getItemId());
                dto.setItemName(e.getItemName());
                dto.setNearByDistance(e.getDistance());
                list.add(dto);
            });
        }
        log.info("查询附近200m主体结束");
        return list;
    }

    @Override
    public List<ItemDTO> startPatrolItemList(Integer type,Long orgId,String x,String y){
        // Items within the twoHundred radius for starting a patrol, nearest first and unknown
        // distances last. Unlike getItemList, it returns only the near list and adds no history.
        List<ItemDTO> nearbyList = new ArrayList<>();
        //获取该组织单位的巡检对象
        Result<OrgDTO> orgResult = orgFeignApi.getOrgById(orgId);
        if(orgResult.getRet() == null){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_DATA_NULL);
        }
        Result<ItemList> result = riverFeignApi.getItemByOrgId(type, orgResult.getRet().getType(), orgId, x, y,twoHundred);
        if (result.getRet()!=null){
            // getNearList must be non-null whenever the result is non-null, since the loop reads
            // it directly.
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

    @Override
    @Transactional
    public PatrolResponse changeItemPatrol(PatrolChangeDTO request) {
        // Moves an area patrol from its running single patrol to another object. If the object is
        // unchanged, it reports the running patrol. Otherwise, under the area lock, it ends the
        // running patrol at the given position and starts a new one there.
        PatrolResponse res = new PatrolResponse();
        String key = "AREA_PATROL-"+request.getAreaPatrolId();
        log.info("结束上一条巡查主体开始，结束主体ID为{}",request.getItemId());
        //根据巡查ID获取当前巡查信息
        Patrol p = getById(request.getPatrolId());
        if(p==null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }

        // Same object: nothing is written and ifHadExist is 1, matching the resume response of
        // startPatrol. itemId values are compared through longValue, so boxed Longs compare by
        // value.
        if( p.getItemId().longValue() == request.getItemId().longValue()){
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());
            types.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            types.add(EntityTypeEnum.GATE_STATION.getType());
            types.add(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
            types.add(EntityTypeEnum.BRIDGE.getType());
            types.add(EntityTypeEnum.BUILDINGS.getType());

            // Names are looked up over seven entity types in one call, and toMap keeps the first
            // name for a repeated id.
            Result<List<EntityDTO>> re = entityFeignApi.getByType(types);
            Map<Long, String> nMap = new HashMap<>();
            Map<Long, String> typeMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(re.getRet())) {
                nMap = re.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
            }

            res.setType(p.getType());
            res.setItemId(p.getItemId());
            if (nMap != null && nMap.get(p.getItemId()) != null) {
                if (typeMap != null && typeMap.get(p.getItemId()) != null) {
                    res.setItemName(typeMap.get(p.getItemId()) + "-" + nMap.get(p.getItemId()));
                } else {
                    res.setItemName(nMap.get(p.getItemId()));
                }
            }
            res.setStartTime(p.getStartTime());
            res.setAreaPatrolId(p.getAreaPatrolId());
            res.setId(p.getId());
            res.setIfHadExist(1);

            List<PatrolTrajectoryData> dataList = getMongoDataById(p.getId());
            if (!CollectionUtils.isEmpty(dataList)) {
                List<PointsData> points = dataList.get(0).getPoints();
                points.sort(Comparator.comparing(PointsData::getDataTime, Comparator.nullsFirst(String::compareTo)).reversed());
                // Here mileage is measured from the request's current position to the latest
                // stored point, not from the patrol's start as in startPatrol.
                double mileage = DistanceUtils.getDistance(request.getLongitude(), request.getLatitude(), points.get(0).getLongitude(), points.get(0).getLatitude());
                BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
                res.setMileage(bg.doubleValue());
            }


        }else{
            try{
                // Retried every 100 ms. endAreaPatrol takes the same key, so a switch cannot
                // interleave with the area patrol being ended.
                boolean flag = DistributedLock.getLock(key, "1", 3000);
                while (!flag) {
                    System.out.println(redisTemplate.opsForValue().get(key)+"------");
                    //重试
                    Thread.sleep(100);
                    flag = DistributedLock.getLock(key, "1", 3000);
                }


                redisTemplate.opsForValue().set(key,"1",Duration.between(LocalDateTime.now(), LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
                //结束当前巡查记录
                PatrolEndDTO endDto = new PatrolEndDTO();
                endDto.setAreaPatrolId(request.getAreaPatrolId());
                endDto.setLatitude(request.getLatitude());
                endDto.setLongitude(request.getLongitude());
                endDto.setPatrolId(request.getPatrolId());
                //结束上一条单条巡查
                Boolean result = endPatrol(endDto);


                log.info("结束上一条巡查主体结束，结束主体ID为{}",request.getItemId());
                // The new patrol starts only when the end succeeded and the area patrol is still
                // open; otherwise res stays an empty response.
                if(result){

                    //结束成功，则新增一条单条巡查记录
                    List<AreaPatrol> areaPatrol = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().eq(AreaPatrol::getId, request.getAreaPatrolId()).isNull(AreaPatrol::getEndTime));
                    if(areaPatrol.size()>0){
                        log.info("开始新一条巡查主体，巡查主体ID为{}",request.getItemId());
                        StartPatrolDTO startDto = new StartPatrolDTO();
                        startDto.setAreaPatrolId(request.getAreaPatrolId());
                        startDto.setBusinessType(request.getBusinessType());
                        startDto.setItemId(request.getItemId());
                        startDto.setLongitude(request.getLongitude());
                        startDto.setLatitude(request.getLatitude());
                        startDto.setType(request.getType());
                        // The new patrol starts at the switch position with the current time,
                        // under the same area patrol and the request's business type.
                        res = startSinglePatrol(startDto,LocalDateTime.now());
                        log.info("开始新一条巡查主体结束，巡查主体ID为{}",request.getItemId());
                    }


                }
            } catch (Exception e){
                // Callers see every failure, business rejections included, as one UnifiedException
                // carrying the original message after a prefix, and the finally block releases the
                // lock in every case.
                log.error("切换主体异常信息，{}",e.getMessage());
                throw new UnifiedException("切换主体异常信息:"+e.getMessage());
            }finally {
                DistributedLock.releaseLock(key, "1");
            }

        }

        return res;
    }

    /**
     * @Description 保存到统计结果
     **/
    public boolean saveTotal(AreaPatrol areaPatrol, String itemIds) {
        // Adds one finished area patrol to the per-day totals of its creator, business type and
        // org. The day is the server's date when this runs, not the patrol's start date.
        log.info("开始统计区域巡查数据，此次的巡查ID为：{}", areaPatrol.getId());
        Long userId = areaPatrol.getCreator();
        Long orgId = areaPatrol.getOrgId();
        Integer businessType = areaPatrol.getBusinessType();
        //判断当前日期的是否存在设置
        List<AreaPatrolTotal> l = areaPatrolTotalService.list(new LambdaQueryWrapper<AreaPatrolTotal>().eq(AreaPatrolTotal::getCreator, userId).eq(AreaPatrolTotal::getBusinessType, businessType).eq(AreaPatrolTotal::getOrgId, orgId).eq(AreaPatrolTotal::getPatrolDate, LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))));
        AreaPatrolTotal t = new AreaPatrolTotal();
        boolean result;
        // An existing row for the day is incremented: a stored duration of 30 plus 15 gives 45,
        // and itemIds 1,2 plus 3 gives 1,2,3, with ids repeated across area patrols kept. The
        // stored values and this area patrol's eventNum, duration and mileage must be non-null,
        // since they are unboxed in the sums.
        if (!CollectionUtils.isEmpty(l)) {
            t = l.get(0);
            t.setEventNum(t.getEventNum() + areaPatrol.getEventNum());
            t.setDuration(t.getDuration() + areaPatrol.getDuration());
            t.setMileage(t.getMileage() + areaPatrol.getMileage());
            t.setItemIds(t.getItemIds() + "," + itemIds);
            t.setAreaPatrolIds(t.getAreaPatrolIds() + "," + areaPatrol.getId());
            result = areaPatrolTotalService.updateById(t);
            log.info("新更新的统计数据为：{}", t);
        } else {
            // The first row of the day copies same-named fields from the area patrol, then sets
            // the date and both id lists.
            BeanUtils.copyProperties(areaPatrol, t);
            t.setPatrolDate(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            t.setItemIds(itemIds);
            t.setAreaPatrolIds(String.valueOf(areaPatrol.getId()));
            result = areaPatrolTotalService.save(t);
            log.info("新插入的统计数据为：{}", t);
        }
        log.info("结束统计区域巡查数据");
        return result;
    }

    @Transactional
    public PatrolResponse startSinglePatrol(StartPatrolDTO request, LocalDateTime now) {
        // Creates a single patrol row and its trajectory document for the caller without checking
        // for an existing open patrol; startAreaPatrol and changeItemPatrol use it. now is stored
        // as given, and its whole-second text becomes the first point's dataTime.
        String[] userArr = getUserOrgId();
        Patrol patrol = null;
        PatrolResponse response = new PatrolResponse();

        StaffInfoDTO dto = getUserInfo();

        List<Integer> types = new ArrayList<>();
        types.add(EntityTypeEnum.RIVER.getType());
        types.add(EntityTypeEnum.PARK.getType());
        // Names are resolved only for river and park entities.
        Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
        Map<Long, String> nMap = new HashMap<>();
        Map<Long, String> typeMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
        }

        patrol = new Patrol();
        String code = getEventCode();
        patrol.setType(request.getType());
        patrol.setCode(code);
        patrol.setItemId(request.getItemId());
        patrol.setStartTime(now);
        patrol.setDuration(0L);
        patrol.setMileage(0D);
        patrol.setBusinessType(request.getBusinessType());
        StaffInfoDTO staff = SecurityUtils.getUserDetails();
        patrol.setPostType(staff.getPostType());
        patrol.setLongitude(request.getLongitude().toString());
        patrol.setLatitude(request.getLatitude().toString());
        patrol.setUserId(Long.parseLong(userArr[0]));
        patrol.setOrgId(Long.parseLong(userArr[1]));
        patrol.setOrgType(userArr[2]);
        patrol.setAreaPatrolId(request.getAreaPatrolId());
        save(patrol);


        if (CollUtil.isNotEmpty(nMap) && nMap.get(patrol.getItemId()) != null) {
            if (CollUtil.isNotEmpty(typeMap) && typeMap.get(patrol.getItemId()) != null) {
                response.setItemName(typeMap.get(patrol.getItemId()) + "-" + nMap.get(patrol.getItemId()));
            } else {
                response.setItemName(nMap.get(patrol.getItemId()));
            }
        }

        response.setIfHadExist(0);
        response.setItemId(request.getItemId());
        response.setId(patrol.getId());
        response.setMileage(0D);
        response.setStartTime(now);
        response.setType(request.getType());
        response.setAreaPatrolId(request.getAreaPatrolId());

        // As in startPatrol, pump-gate patrols get no trajectory document; every other type starts
        // with one point at the start coordinates and a mileage of 0.
        if (!(request.getType()==PatrolTypeEnum.PUMP_GATE.getType())) {
            PatrolTrajectoryData data = new PatrolTrajectoryData();
            data.setPatrolId(patrol.getId());
            data.setType(request.getType());
            data.setCreateTime(LocalDateTime.now());
            data.setMileage(0D);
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
        log.info("开始单条巡查时间：{}，巡查对象ID：{},区域ID：{} == 开始巡查",LocalDateTime.now(),request.getItemId(),request.getAreaPatrolId());


        return response;
    }

}
