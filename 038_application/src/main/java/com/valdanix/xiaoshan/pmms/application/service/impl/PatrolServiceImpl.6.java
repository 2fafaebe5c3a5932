package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.GpsDataDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrollingResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateLocation;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageHoistingShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolTrajectoryData;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.util.DistanceUtils;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Patrol records live in the relational table, while each patrol's GPS track is one document in
 * the Mongo collection "patrol_trajectory_data", keyed by patrolId. The names of the patrolled
 * items are fetched from the basic-info services.
 */
@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;

    @Resource
    private EntityFeignApi entityFeignApi;

    @Resource
    private WaterFacilitiesFeignApi waterFacilitiesFeignApi;

    @Resource
    private BuildingFeignApi buildingFeignApi;

    @Resource
    private BridgeFeignApi bridgeFeignApi;
    @Resource
    private AreaPatrolService areaPatrolService;

    @Resource
    private SewageShaftFeignApi sewageShaftFeignApi;

    @Resource
    private SewageHoistingShaftFeignApi sewageHoistingShaftFeignApi;

    /**
     * The pattern is fixed-width and zero-padded, so the dataTime strings it produces sort
     * lexically in the same order as chronologically. The sorts below rely on this.
     * DateTimeFormatter is immutable, so one shared instance is fine.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    //不在公园内时使用的公园id
    private static final Long parkId = -1L;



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
            // With no open single patrol, fall back to the user's open area patrol. The query has
            // no ordering, so with several open area patrols the pick is whichever comes first.
            if (!CollectionUtils.isEmpty(areaPatrol)) {
                response.setAreaPatrolId(areaPatrol.get(0).getId());
                // This takes the newest patrol inside that area patrol, whether or not it has
                // already ended.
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
                    // After the reversed sort, get(0) is the newest timestamped point. Null times
                    // now sort last.
                    points.sort(Comparator.comparing(PointsData::getDataTime,Comparator.nullsFirst(String::compareTo)).reversed());
                    // This mileage is the straight-line distance from the patrol's stored start
                    // coordinates to the newest point, not the length of the path.
                    double mileage = DistanceUtils.getDistance(Double.parseDouble(data.getLongitude())
                            ,Double.parseDouble(data.getLatitude()),points.get(0).getLongitude(),points.get(0).getLatitude());
                    // RoundingMode.UP rounds away from zero, so 3.141 becomes 3.15 and 3.150 stays
                    // 3.15.
                    BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
                    response.setMileage(bg.doubleValue());
                }else{
                    // A trajectory document with no points reports 0. When there is no document at
                    // all, mileage stays unset.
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
            // River and park patrols take their name from the generic entity list. Every other
            // type has its own lookup by itemId.
            if (data.getType() != PatrolTypeEnum.RIVER.getType() && data.getType() != PatrolTypeEnum.PARK.getType()) {
                if (data.getType() == PatrolTypeEnum.PUMP_GATE.getType()) {
                    Result<List<PumpGateLocation>> result = pumpGateStationFeignApi.getPointInfo(data.getItemId());
                    if (!CollectionUtils.isEmpty(result.getRet())) {
                        // This toMap has no merge function, so a reply holding two locations with
                        // the same entityId throws IllegalStateException.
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
                            // Bridge and building coordinates are not strings, so they are
                            // converted here. A missing coordinate becomes an empty string rather
                            // than null.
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
                    // A duplicate entity id keeps the first name.
                    Map<Long, String> nMap = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
                    if (nMap != null && nMap.get(data.getItemId()) != null) {
                        response.setItemName(nMap.get(data.getItemId()));
                    }
                    // A parkId of -1 means the patrol was outside any park. The fixed label
                    // replaces whatever the entity lookup found.
                    if (data.getType().equals(PatrolTypeEnum.PARK.getType()) && data.getItemId().equals(parkId)) {
                        response.setItemName("不在公园内");
                    }
                }
                // This also runs when the entity lookup returned nothing. It checks the response's
                // itemId and does not look at the patrol type.
                if (response.getItemId().equals(parkId)) {
                    response.setItemName("不在公园内");
                }
            }
        }
        return response;
    }



    /**
     * Every caller gets a logged-in user who belongs to at least one org. Otherwise NOT_LOG_IN or
     * NOT_ORG is thrown.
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

    /**
     * Staff id to name. An empty reply gives an empty map, and a duplicate id keeps the first
     * name.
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
     * Covers only first-level orgs, with the id mapped to the name. It returns the same result as
     * getOrgName.
     */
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
     * Id to name for rivers, parks, pump-gate stations and gate stations only. Ids of any other
     * entity type will not be found.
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
     * Appends one GPS point to an existing trajectory document and returns the accumulated mileage
     * without rounding. If no document exists for the patrol, nothing is written and 0.0 is
     * returned.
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
            // The time is stored as a formatted string, so the sorts by dataTime depend on df's
            // fixed-width pattern.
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
                // Argument order is longitude then latitude for both points, the same order used
                // in the other getDistance calls.
                mileage = DistanceUtils.getDistance(lastPoint.getLongitude(),lastPoint.getLatitude(),data.getLongitude(),data.getLatitude());
                // The new segment is added to the stored total, with a null total counted as 0.
                // For example, a stored 1.5 plus a 0.2 segment saves and returns 1.7.
                mileage = mileage + (patrolTrajectoryList.get(0).getMileage()==null?0.0:patrolTrajectoryList.get(0).getMileage());
                update.set("mileage",mileage);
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
     * Returns the straight-line distance from the patrol's start coordinates to the given point,
     * rounded up to two decimals. It is not the accumulated path mileage kept in Mongo.
     */
    public double calMileage(GpsDataDTO data) {


        Patrol patrol = getById(data.getPatrolId());
        // The start coordinates are stored as strings. Double.parseDouble throws on null or
        // non-numeric text.
        double mileage = DistanceUtils.getDistance(Double.parseDouble(patrol.getLongitude())
                , Double.parseDouble(patrol.getLatitude()), data.getLongitude(), data.getLatitude());
        BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);
        return bg.doubleValue();

    }

    /**
     * Returns every trajectory document for the patrol, which is an empty list when none exists.
     */
    public List<PatrolTrajectoryData> getMongoDataById(Long patrolId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("patrolId").is(patrolId));
        List<PatrolTrajectoryData> data = mongoTemplate.find(query, PatrolTrajectoryData.class, "patrol_trajectory_data");
        return data;
    }
}
