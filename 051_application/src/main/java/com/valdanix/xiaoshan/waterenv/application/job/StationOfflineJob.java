/*
 * Marks water quality stations offline when they have sent no factor data in the last ten minutes.
 * It gets the station list from the remote station API and checks each station still flagged
 * online against MongoDB. A station with no recent rows gets an offline record through the record
 * service and an offline state pushed back to the remote API. Its flag on the local DTO is cleared
 * too, and a later asynchronous step reads that flag to send disconnect notices when a messaging
 * client is present.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityFactorData;
import com.valdanix.xiaoshan.waterenv.application.helper.VortexHelper;
import com.valdanix.xiaoshan.waterenv.application.service.MsgStationOfflineRecordService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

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
    private MongoTemplate mongoTemplate;
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;
    @Resource(name = "taskExecutor")
    private Executor executor;
    @Resource
    private MsgStationOfflineRecordService msgStationOfflineRecordService;
    /**
     * Fixed-width pattern, so formatted strings sort in the same order as the times they encode,
     * which the collectTime range query relies on.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public void refreshStationOffline(){
        // The same endTime bounds the query window and is stored as the offline moment, so both
        // agree within one run.
        LocalDateTime endTime = LocalDateTime.now();
        LocalDateTime startTime = endTime.minusMinutes(10);
        log.info("refreshSationOffline start");

        long time = new Date().getTime();
        Result<List<WaterQualityStationDTO>> stationListR = waterQualityFeignApi.findList();
        if(stationListR != null && Result.isSuccess(stationListR)){
            List<WaterQualityStationDTO> stationList = stationListR.getRet();
            if (!CollectionUtils.isEmpty(stationList)){

                // Only stations flagged 1 are checked; stations already offline or with no flag
                // are neither updated nor notified.
                List<WaterQualityStationDTO> stationOnlineList = stationListR.getRet().stream().filter(t->t.getIsOnline()!=null&&t.getIsOnline().equals(1)).collect(Collectors.toList());
                if(!CollectionUtils.isEmpty(stationOnlineList)){
                    stationOnlineList.forEach(t->{
                        boolean offline = true;
                        String deviceCode = t.getDeviceCode();
                        // A station without a device code cannot be matched to data, so it keeps
                        // offline = true and is marked offline.
                        if (!StringUtils.isEmpty(deviceCode)) {
                            // Inclusive ten-minute window; a single matching row keeps the station
                            // online.
                            List<WaterQualityFactorData> waterQualityFactorDatas = mongoTemplate.find(new Query().addCriteria(Criteria.where("deviceCode").is(deviceCode))
                                    .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df))), WaterQualityFactorData.class);
                            if (!CollectionUtils.isEmpty(waterQualityFactorDatas)) {
                                offline = false;
                            }
                        }
                        if (offline) {
                            // Clearing the flag on the DTO is how the notification step below
                            // finds the stations switched off in this run.
                            t.setIsOnline(0);
                            msgStationOfflineRecordService.offline(t.getEntityId(), EntityTypeEnum.WATER_QUALITY_STATION.getType(), endTime);
                            waterQualityFeignApi.updateStationOnlineState(t.getEntityId(),0);
                        }
                    });
                }

                if (VortexHelper.getRiskClient()!= null) {
                    // Notices go out on the task executor, so the job does not wait on messaging;
                    // every flag read there was set by the loop above before this task was
                    // submitted.
                    executor.execute(()->{
                        stationOnlineList.forEach(t->{
                            // Each element had flag 1 before the loop, so this matches exactly the
                            // stations set to 0 above.
                            if(t.getIsOnline()==null||t.getIsOnline().equals(0)){
                                VortexHelper.sendConnectMessage("【萧山河道项目】【水质站】【" + t.getSiteName() + "】已离线", t.getDeviceCode(), t.getSiteName(), 0, "水质站");
                            }
                        });
                    });
                }
            }
        }else{
            log.error("");
        }
        log.info("refreshSationOffline start,耗时：" + (new Date().getTime() - time) + "ms");
    }
}
