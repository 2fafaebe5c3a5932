/*
 * Re-checks every station flagged online and marks as offline those with no recent reading in
 * MongoDB. A station's monitor type picks the entity class, the global code and the look-back
 * window. For a silent station, the record service stores an offline record and the Feign API gets
 * a state update. The executor then walks the same in-memory list and pushes an offline notice per
 * silent station through the RiskClient, if that client exists. The notice pass reads the flag set
 * by the first pass, so the two must run in this order.
 */
package com.valdanix.xiaoshan.hms.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.hms.application.dao.entity.FluxFactorData;
import com.valdanix.xiaoshan.hms.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.hms.application.dao.entity.RainFallRealData;
import com.valdanix.xiaoshan.hms.application.dao.entity.WaterLevelFactorData;
import com.valdanix.xiaoshan.hms.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.hms.application.helper.VortexHelper;
import com.valdanix.xiaoshan.hms.application.service.MsgStationOfflineRecordService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component("stationOfflineJob")
public class StationOfflineJob {
    private static final Logger log = LoggerFactory.getLogger(StationOfflineJob.class);
    @Resource
    private HydrologyStationMapper hydrologyStationMapper;
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    /**
     * Runs the notification pass off the calling thread, so refreshStationOffline returns without
     * waiting for the pushes.
     */
    @Resource(name = "taskExecutor")
    private Executor executor;
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Resource
    private MsgStationOfflineRecordService msgStationOfflineRecordService;

    public void refreshStationOffline(){
        LocalDateTime endTime = LocalDateTime.now();
        // Water level and rainfall stations need a reading within the last 10 minutes, flow
        // stations within the last 20; every window ends at the moment captured above.
        LocalDateTime startTime = endTime.minusMinutes(10);
        LocalDateTime startTime20 = endTime.minusMinutes(20);
        log.info("refreshSationOffline start");
        long time = new Date().getTime();
        // Only stations whose isOnline is 1 are loaded, so a station already offline is not
        // checked again and gets no further record or notice.
        List<HydrologyStation> stationList = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getIsOnline, 1));
        if(!CollectionUtils.isEmpty(stationList)){
            stationList.forEach(t -> {
                // A station starts as offline. It is still marked offline, with a null entity
                // type, when it lacks a device code or a monitor type, or has a type outside the
                // three handled.
                boolean offline = true;
                String deviceCode = t.getMonitorDeviceCode();
                Integer entityType = null;
                if(!StringUtils.isEmpty(deviceCode) && t.getMonitorType() != null){
                    if (t.getMonitorType().equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                        // The bounds are strings in the df pattern, so the range match relies on
                        // collectTime being stored in the same zero-padded form, where text order
                        // equals time order; one matching document keeps the station online.
                        List<WaterLevelFactorData> waterLevelDatas = mongoTemplate.find(new Query().addCriteria(Criteria.where("deviceCode").is(deviceCode))
                                .addCriteria(Criteria.where("globalCode").is("sw"))
                                .addCriteria(Criteria.where("collectTime")
                                        .gte(startTime.format(df)).lte(endTime.format(df))), WaterLevelFactorData.class);
                        if (!CollectionUtils.isEmpty(waterLevelDatas)) {
                            offline = false;
                        }
                        entityType = EntityTypeEnum.WATER_LEVEL_STATION.getType();
                    }else if (t.getMonitorType().equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                        List<FluxFactorData> fluxDatas = mongoTemplate.find(new Query().addCriteria(Criteria.where("deviceCode").is(deviceCode))
                                .addCriteria(Criteria.where("globalCode").is("ssll"))
                                .addCriteria(Criteria.where("collectTime")
                                        .gte(startTime20.format(df)).lte(endTime.format(df))), FluxFactorData.class);
                        if (!CollectionUtils.isEmpty(fluxDatas)) {
                            offline = false;
                        }
                        entityType = EntityTypeEnum.FLOW_STATION.getType();
                    }else if (t.getMonitorType().equals(HydrologyMonitorTypeEnum.THREE.getType())) {
                        List<RainFallRealData> rainFallRealDatas = mongoTemplate.find(new Query().addCriteria(Criteria.where("deviceCode").is(deviceCode))
                                .addCriteria(Criteria.where("globalCode").is("ljyl"))
                                .addCriteria(Criteria.where("collectTime")
                                        .gte(startTime.format(df)).lte(endTime.format(df))), RainFallRealData.class);
                        if (!CollectionUtils.isEmpty(rainFallRealDatas)) {
                            offline = false;
                        }
                        entityType = EntityTypeEnum.RAINFALL_STATION.getType();
                    }
                }
                if(offline){
                    // Changes only the in-memory entity; the notification pass below reads this
                    // flag to choose the stations to report.
                    t.setIsOnline(0);
                    msgStationOfflineRecordService.offline(t.getEntityId(),entityType,LocalDateTime.now());
                    hydrologyStationFeignApi.updateStationOnlineState(t.getEntityId(), 0);
                }
            });

            // The client is null when the VortexHelper bean was never created, as outside the test
            // and prd profiles, and then no notices are sent.
            if (VortexHelper.getRiskClient() != null) {
                executor.execute(() -> stationList.forEach(t -> {
                    // Stations kept online by the first pass, and those with no monitor type, are
                    // skipped.
                    if ((t.getIsOnline() == null || t.getIsOnline().equals(0)) && t.getMonitorType() != null) {
                        String msg = null;
                        String deviceType = "";
                        if (t.getMonitorType().equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                            msg = "【萧山河道项目】【水位站】" + t.getName()+ "】已离线";
                            deviceType = "水位站";
                        } else if (t.getMonitorType().equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                            msg = "【萧山河道项目】【流量站】" + t.getName() + "】已离线";
                            deviceType = "流量站";
                        } else if (t.getMonitorType().equals(HydrologyMonitorTypeEnum.THREE.getType())) {
                            msg = "【萧山河道项目】【雨量站】" + t.getName() + "】已离线";
                            deviceType = "雨量站";
                        }
                        // A type outside the three handled leaves msg null, so nothing is pushed.
                        if (!StringUtils.isEmpty(msg)) {
                            VortexHelper.sendConnectMessage(msg, t.getCode(), t.getName(), 0, deviceType);
                        }
                    }
                }));
            }

        }
        // The elapsed time covers the checks and offline updates but not the pushes, which may
        // still be running on the executor.
        log.info("refreshSationOffline start,耗时："+(new Date().getTime() - time)+"ms");
    }
}
