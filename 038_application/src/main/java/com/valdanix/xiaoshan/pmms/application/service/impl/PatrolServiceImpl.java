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

/**
 * 巡查表
 */
@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

    private static final Logger log = LoggerFactory.getLogger(PatrolServiceImpl.class);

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

    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    @Resource
    private PatrolClockConfService patrolClockConfService;

    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * 距离偏差值
     */
    private static final Double fiveHundred = 0.5;

    private static final Double twoHundred = 0.2;

    /**
     * 公园所属公园未找到默认值
     */
    private static final String parkName = "不在公园内";

    /**
     * 公园所属公园ID未找到默认值
     */
    private static final Long parkId = -1L;

    @Override
    @Transactional
    public MileageDTO addLocation(GpsDataDTO gpsDataDTO) {
        Integer isSuccess = 1;
        List<Patrol> patrolList = this.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getId, gpsDataDTO.getPatrolId())
                .isNotNull(Patrol::getEndTime));
        if (!CollectionUtils.isEmpty(patrolList)) {
            isSuccess = 0;
            throw new UnifiedException("单条巡查ID为：" + gpsDataDTO.getPatrolId() + "的巡查已经结束，不可上传点位！");
        }
        MileageDTO dto = new MileageDTO();
        try {
            //如果点位不为0则上传，否则只校验巡查ID是否正常
            if (!gpsDataDTO.getLatitude().equals("0.0") || !gpsDataDTO.getLongitude().equals("0.0")) {
                double mileage = this.saveGpsToMongo(gpsDataDTO);
                BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);	//保留两位小数
                dto.setMileage(bg.doubleValue());
            }
            dto.setId(gpsDataDTO.getPatrolId());
        } catch (Exception e) {
            isSuccess = 0;
            log.error("上传点位失败，错误信息为{}", e.getMessage());
        }
        dto.setIsSuccess(isSuccess);
        return dto;
    }

    @Override
    @Transactional
    public PatrolResponse startPatrol(StartPatrolDTO request) {
        if ((request.getType() == 1 || request.getType() == 2) && request.getAreaPatrolId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.AREA_PATROL_ID_NOT_NULL);
        }
        PatrolResponse response = new PatrolResponse();
        StaffInfoDTO dto = this.getUserInfo();
        List<OrgDTO> orgList = dto.getOrgs();
        //按业务类型获取件数项名称
        Map<Long,String> itemMap = getItemMap(request.getBusinessType());
        if (!request.getType().equals(PatrolTypeEnum.PUMP_GATE.getType())
                && !request.getType().equals(PatrolTypeEnum.WATER_FACILITIES.getType())
                && !request.getType().equals(PatrolTypeEnum.BARGE.getType())
                && !request.getType().equals(PatrolTypeEnum.BUILDING.getType())
                && !request.getType().equals(PatrolTypeEnum.SEWAGE_HOISTING_SHAFT.getType())
                && !request.getType().equals(PatrolTypeEnum.PIPE_NETWORK.getType())) {
        } else {
            this.validDistance(request.getType(),request.getItemId(), request.getLongitude(), request.getLatitude(), orgList.get(0).getFirstOrgId(), orgList.get(0).getFirstOrgType(),itemMap);
        }
        //供/净水设施需单独处理
        Map<Long,String> waterPurificationFacilityMap = new HashMap<>();
        boolean isWaterPurificationFacility = false;
        if (request.getBusinessType().equals(PatrolTypeEnum.WATER_FACILITIES.getType())) {
            waterPurificationFacilityMap = getWaterPurificationFacilityName();
            isWaterPurificationFacility = true;
        }

        LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<Patrol>().isNull(Patrol::getEndTime).eq(Patrol::getUserId, dto.getId());
        if (request.getAreaPatrolId() != null) {
            lambdaQueryWrapper.eq(Patrol::getAreaPatrolId, request.getAreaPatrolId());
        }
        List<Patrol> patrolList = this.list(lambdaQueryWrapper);
        Patrol patrol = new Patrol();
        if (!CollectionUtils.isEmpty(patrolList)) {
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
                double mileage = DistanceUtils.getDistance(Double.parseDouble(patrol.getLongitude()),
                        Double.parseDouble(patrol.getLatitude()), points.get(0).getLongitude(), points.get(0).getLatitude());
                BigDecimal bg = new BigDecimal(mileage).setScale(2, RoundingMode.UP);	//保留两位小数
                response.setMileage(bg.doubleValue());
            }
        } else {
            LocalDateTime now = LocalDateTime.now();
            String code = this.getPatrolCode();
            patrol.setType(request.getType());
            patrol.setCode(code);
            patrol.setItemId(request.getItemId());
            patrol.setStartTime(now);
            patrol.setDuration(0L);
            patrol.setMileage(0d);
            patrol.setBusinessType(request.getBusinessType());
            patrol.setPostType(dto.getPostType());
            patrol.setLongitude(request.getLongitude().toString());
            patrol.setLatitude(request.getLatitude().toString());
            patrol.setUserId(dto.getId());
            patrol.setUserName(dto.getName());
            patrol.setOrgId(orgList.get(0).getFirstOrgId());
            patrol.setOrgName(orgList.get(0).getFirstOrgName());
            patrol.setCompanyName(orgList.get(0).getCompanyName());
            patrol.setOrgType(orgList.get(0).getFirstOrgType());
            patrol.setAreaPatrolId(request.getAreaPatrolId());
            patrol.setIsDuty(1);
            //维修单位需判断是否有开启配置人员，无则直接标记为非值班
            if (orgList.get(0).getFirstOrgType().equals(":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")
                    && !patrolUserConfigService.hasConfig(patrol.getBusinessType(), patrol.getItemId(), patrol.getUserId())) {
                patrol.setIsDuty(0);
            }

            this.save(patrol);
            response.setIfHadExist(0);
            response.setItemId(request.getItemId());
            response.setId(patrol.getId());
            response.setMileage(0d);
            response.setStartTime(now);
            response.setType(request.getType());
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
                if(waterPurificationFacilityMap != null && waterPurificationFacilityMap.get(patrol.getItemId()) != null){
                    response.setItemName(waterPurificationFacilityMap.get(patrol.getItemId()) + "-" + itemMap.get(patrol.getItemId()));
                }
            }else {
                response.setItemName(itemMap.get(patrol.getItemId()));
            }
        }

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
            patrol = this.getById(dto.getPatrolId());
        }
        if (patrol == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        //泵闸巡查需要验证是否有照片
        if (patrol.getBusinessType().equals(PatrolBusinessType.PUMP_GATE.getType())) {
            List<PatrolRecord> patrolRecordList = patrolRecordService.list(new LambdaQueryWrapper<PatrolRecord>().eq(PatrolRecord::getIsDeleted, 0).eq(PatrolRecord::getPatrolId, patrol.getId()));
            if (patrolRecordList.isEmpty()) {
                throw new UnifiedException("您尚未上传照片，无法结束巡查！");
            }
        }
        if (dto.getEndTime() == null) {
            patrol.setEndTime(now);
        } else {
            patrol.setEndTime(dto.getEndTime());
        }
        if (dto.getIsAuto() != null) {
            patrol.setIsAuto(dto.getIsAuto());
        }

        //更新巡查路程，结束没有点位则异常提醒
        if(dto.getLatitude().equals("0.0") && dto.getLongitude().equals("0.0")){
            throw new UnifiedException(UnifiedExceptionEnum.POINT_NOT_RIGHT);
        }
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

        Duration duration = Duration.between(patrol.getStartTime(), now);
        patrol.setPatrolSecond(duration.getSeconds());
        double minutes = Math.ceil(Double.valueOf(duration.getSeconds()) / 60);
        long durationMinutes = new Double(minutes).longValue();
        patrol.setDuration(durationMinutes);
        //如果是河道巡查，需要查询河道信息
        if (patrol.getType() == PatrolTypeEnum.RIVER.getType()) {
            Result<RiverInfoDTO> result = riverFeignApi.getRiverById(patrol.getItemId());
            if (StringUtils.isNotEmpty(result.getErr())) {
                log.error("调用rpc查询河道实际长度时报错，错误信息为{}", result.getErr());
                throw new UnifiedException(result.getErr());
            }
            if (result.getRet() != null) {
                patrol.setRiverWidth((result.getRet().getRiverWidth() / 1000.0));
            }
        }
        //仅更新尚未结束的巡查
        Boolean res = this.update(patrol, new LambdaQueryWrapper<Patrol>().isNull(Patrol::getEndTime).eq(Patrol::getId, patrol.getId()));
        return res;
    }

}
