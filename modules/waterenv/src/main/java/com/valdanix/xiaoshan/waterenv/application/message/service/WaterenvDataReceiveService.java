/*
 * Handles water-quality readings in two message listeners. receive turns each factor value of a
 * device message into a Mongo document and a relational real-data row, mapping device factor codes
 * to global codes and grading each value. It stamps every document with the highest grade, stores
 * both forms and sends the document list through the business output handler. dealBusiness takes
 * such a list and moves newer readings onto the device's stations, raising one warning per updated
 * station. It then marks those stations online. The two listeners share no state beyond the
 * injected services and the date format.
 */
package com.valdanix.xiaoshan.waterenv.application.message.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.SiteMonitorCodeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorFactor;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.waterenv.api.message.WaterenvBusinessOutputHandler;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterLevelRealData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityFactorData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.WaterStationMapper;
import com.valdanix.xiaoshan.waterenv.application.helper.StandardHelper;
import com.valdanix.xiaoshan.waterenv.application.helper.VortexHelper;
import com.valdanix.xiaoshan.waterenv.application.service.MsgStationOfflineRecordService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterLevelRealDataService;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 水利环境信息接收
 */
@Component
public class WaterenvDataReceiveService {
    private static final Logger log = LoggerFactory.getLogger(WaterenvDataReceiveService.class);
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;
    @Resource
    private WaterStationMapper waterStationMapper;
    @Resource
    private EwcWarningMonitorFeignApi ewcWarningMonitorFeignApi;
    @Resource
    private StandardHelper standardHelper;
    /**
     * Collect, push and create times are written as strings in this pattern, and dealBusiness
     * parses collectTime back with it, so both sides must keep the same pattern.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private WaterenvBusinessOutputHandler waterenvBusinessOutputHandler;
    @Resource
    private WaterLevelRealDataService waterLevelRealDataService;
    /**
     * Used only for the online notice, so the listener does not wait on that call.
     */
    @Resource(name = "taskExecutor")
    private Executor executor;
    @Resource
    private MsgStationOfflineRecordService msgStationOfflineRecordService;


    @StreamListener("inputWaterenvData")
    public void receive(@Payload ReceiveData receiveData) {

        // A message without factor values is dropped before any lookup or write.
        if (receiveData == null || receiveData.getFactorValues() == null || receiveData.getFactorValues().isEmpty()) {
            return;
        }

        Result<List<MonitorItemDTO>> result = hydrologyStationFeignApi.getMonitorItemByType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        // A failed item lookup aborts the whole message before anything is stored.
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        // Maps a device factor code to its global data code; a duplicate code in the result makes
        // toMap throw IllegalStateException.
        Map<String, String> codes = result.getRet().stream().collect(Collectors.toMap(MonitorItemDTO::getCode, MonitorItemDTO::getDataCode));
        List<WaterQualityFactorData> datas = new ArrayList<>();
        List<Integer> lvs = new ArrayList<>();
        List<WaterLevelRealData> saveRealList = new ArrayList<>();
        //原始数据
        List<WaterLevelRealData> realDataList = waterLevelRealDataService.list();
        // Keyed "deviceCode:globalCode" to the id of the stored row, so a reading for a known pair
        // updates that row instead of adding one; duplicate pairs in the table make toMap throw.
        Map<String, Long> realDataMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(realDataList)) {
            realDataMap.putAll(realDataList.stream().collect(Collectors.toMap(e -> e.getDeviceCode() + ":" + e.getGlobalCode(), WaterLevelRealData::getId)));
        }
        receiveData.getFactorValues().forEach(x -> {
            WaterLevelRealData realData = new WaterLevelRealData();
            WaterQualityFactorData data = new WaterQualityFactorData();
            data.setDeviceCode(receiveData.getDeviceCode());
            data.setDeviceFactorCode(x.getFactorCode());
            // A factor code with no mapping is kept as its own global code, e.g. an unmapped "X"
            // is stored under "X".
            String globalCode = x.getFactorCode();
            if (codes.containsKey(x.getFactorCode())) {
                globalCode = codes.get(x.getFactorCode());
            }
            // The value goes through toString; a non-numeric value throws NumberFormatException
            // and nothing from this message is stored.
            data.setFactorValue(Double.parseDouble(x.getValue().toString()));
            data.setGlobalCode(globalCode);
            // Epoch milliseconds are turned into local times in the server's default zone.
            LocalDateTime ct = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getDatetime()), ZoneId.systemDefault());
            LocalDateTime createTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getCreateTime()), ZoneId.systemDefault());
            data.setCollectTime(ct.format(df));
            data.setPushTime(receiveData.getPushTime().format(df));
            data.setCreateTimeStamp(x.getCreateTime());
            data.setCreateTime(createTime.format(df));
            Integer level = standardHelper.getLevel(data.getGlobalCode(), data.getFactorValue());
            // A null level means no standard applies, so the document has no level, the real row
            // keeps no water level and the value does not count toward the overall grade.
            if (level != null) {
                lvs.add(level);
                data.setLevel(level + "");
                realData.setWaterLevel(level);
            }
            data.setChange("1");
            datas.add(data);

            realData.setCollectTime(ct);
            realData.setDeviceCode(receiveData.getDeviceCode());
            realData.setDeviceFactorCode(x.getFactorCode());
            realData.setGlobalCode(globalCode);
            realData.setPushTime(receiveData.getPushTime());
            realData.setUpdateTime(LocalDateTime.now());
            realData.setFactorValue(x.getValue().toString());
            // Two factor values in one message that resolve to the same global code both get the
            // same stored id.
            if (realDataMap != null && realDataMap.get(data.getDeviceCode() + ":" + data.getGlobalCode()) != null) {
                realData.setId(realDataMap.get(data.getDeviceCode() + ":" + data.getGlobalCode()));
            }
            saveRealList.add(realData);
        });
        if (!datas.isEmpty()) {
            // The overall grade is the highest single level, e.g. levels 2, 4 and 3 give 4 on
            // every document; with no graded values it defaults to 1.
            int totalLevel = lvs.size() > 0 ? lvs.stream().mapToInt(i -> i).max().getAsInt() : 1;
            datas.forEach(d -> d.setSynthesizeDecide(totalLevel + ""));
            // Mongo insert comes first; if it throws, neither the send nor the relational save
            // happens.
            mongoTemplate.insert(datas, "water_quality_data");
            waterenvBusinessOutputHandler.outputWaterenvBusiness().send(MessageBuilder.withPayload(datas).build());
        }

        if (!CollectionUtils.isEmpty(saveRealList)) {
            // Runs after the Mongo insert and the send, so a failure here leaves those documents
            // already stored and sent.
            waterLevelRealDataService.saveOrUpdateBatch(saveRealList);
        }

    }

    @StreamListener("inputWaterenvBusiness")
    public void dealBusiness(@Payload List<WaterQualityFactorData> datas) {
        // An empty list is ignored, which also keeps the get(0) calls below safe.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        List<WarningMonitorFactor> mFactors = new ArrayList<>();
        datas.forEach(data -> {
            // Only graded documents become warning factors, carrying the level as the factor
            // value.
            if (data.getLevel() != null) {
                WarningMonitorFactor warningMonitorFactor = new WarningMonitorFactor();
                warningMonitorFactor.setCode(data.getGlobalCode());
                warningMonitorFactor.setName(SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(data.getGlobalCode()).getName());
                warningMonitorFactor.setVal(data.getLevel());
                mFactors.add(warningMonitorFactor);
            }
        });

        List<WarningMonitorData> wmds = new ArrayList<>();
        if (!mFactors.isEmpty()) {
            // The collect time and, below, the device code are taken from the first document only,
            // so the list is treated as one device's single collection.
            LocalDateTime ct = LocalDateTime.parse(datas.get(0).getCollectTime(), df);
            // Recomputed from the graded factors; unlike receive there is no default of 1, because
            // this branch runs only when at least one level exists.
            int totalLevel = mFactors.stream().mapToInt((w) -> Integer.parseInt(w.getVal())).max().getAsInt();
            datas.forEach(d -> d.setSynthesizeDecide(totalLevel + ""));
            // Only stations bound to the device and with isDeleted 0 are updated.
            List<WaterQualityStation> waterQualityStations = waterStationMapper.selectList(new LambdaQueryWrapper<WaterQualityStation>().eq(WaterQualityStation::getDeviceCode, datas.get(0).getDeviceCode()).eq(WaterQualityStation::getIsDeleted, 0));
            for (WaterQualityStation station : waterQualityStations) {
                // Only a strictly newer reading updates a station, so a repeated or late message
                // neither overwrites it nor raises a warning; e.g. stored 10:00 and incoming 10:00
                // is skipped.
                if (station.getCollectionTime() == null || station.getCollectionTime().isBefore(ct)) {
                    station.setCollectionTime(ct);
                    station.setSynthesizeDecide(totalLevel);
                    waterStationMapper.updateById(station);

                    WarningMonitorData wmd = new WarningMonitorData();
                    wmd.setEntityId(station.getEntityId());
                    wmd.setCollectTime(ct);
                    wmd.setEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
                    wmd.setFromType(WarningFromTypeEnum.FROM_WATERENV_STATION.getType());
                    wmd.setWarningItem(WarningItemEnum.WATERENV_SZDJ.getType());
                    wmd.setWarningType(WarningTypeEnum.DATA.getType());
                    wmd.setWarningItemValue(totalLevel + "");
                    // Every warning record shares the same factor list instance.
                    wmd.setMonitorFactors(mFactors);
                    wmds.add(wmd);
                }
            }
        }

        if (!wmds.isEmpty()) {
            // One warning call per updated station; the returned results are not checked.
            wmds.forEach(wd -> ewcWarningMonitorFeignApi.dealWarning(wd));
        }

        // Online handling runs for every non-empty message, even when no value was graded.
        Result<List<WaterQualityStationDTO>> stationR = waterQualityFeignApi.listByDeviceCode(datas.get(0).getDeviceCode());
        if (null != stationR && Result.isSuccess(stationR)) {
            if (!CollectionUtils.isEmpty(stationR.getRet())) {
                for (WaterQualityStationDTO t : stationR.getRet()) {
                    //设备上线 记录消息时间
                    msgStationOfflineRecordService.online(t.getEntityId(), EntityTypeEnum.WATER_QUALITY_STATION.getType(), LocalDateTime.now());
                    // A null or 0 online flag counts as offline; only then is the station set to 1
                    // and a notice sent.
                    if (t.getIsOnline() == null || t.getIsOnline().equals(0)) {
                        Result<Boolean> r = waterQualityFeignApi.updateStationOnlineState(t.getEntityId(), 1);
                        log.info(r.toString());
                        // The notice is sent only when a risk client exists, and it runs on the
                        // executor.
                        if (VortexHelper.getRiskClient() != null) {
                            executor.execute(() -> VortexHelper.sendConnectMessage("【萧山河道项目】【水质站】【" + t.getSiteName() + "】已上线", t.getDeviceCode(), t.getSiteName(), 1, "水质站"));
                        }
                    }
                }
            }
        } else {
            // Reached when the station lookup fails; warnings already sent above are not rolled
            // back.
            log.error("更新站点失败！");
        }

    }
}
