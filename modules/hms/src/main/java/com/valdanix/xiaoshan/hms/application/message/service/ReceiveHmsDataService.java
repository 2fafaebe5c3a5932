/*
 * Turns incoming device readings into stored history and latest values, then into warnings and
 * online notices. receive handles the "inputHmsData" stream: it maps each device factor code to a
 * global code from the monitor item list, writes one document per reading to the MongoDB
 * collection for the device type, upserts one latest-value row per device and global code for flow
 * and water level stations, and then sends the same payload to the business output channel.
 * dealBusiness handles the "inputHmsBusiness" stream: it raises station history maxima and sends
 * warning data for flow "ssll" and water level "sw" readings, then marks matching offline stations
 * as online and reports them.
 */
package com.valdanix.xiaoshan.hms.application.message.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;
import com.valdanix.xiaoshan.dts.api.enums.DeviceTypeEnum;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.hms.api.message.OutputHmsBusinessHandler;
import com.valdanix.xiaoshan.hms.application.dao.entity.FluxFactorData;
import com.valdanix.xiaoshan.hms.application.dao.entity.HmsRealData;
import com.valdanix.xiaoshan.hms.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.hms.application.dao.entity.RainFallRealData;
import com.valdanix.xiaoshan.hms.application.dao.entity.WaterLevelFactorData;
import com.valdanix.xiaoshan.hms.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.hms.application.helper.VortexHelper;
import com.valdanix.xiaoshan.hms.application.service.HmsRealDataService;
import com.valdanix.xiaoshan.hms.application.service.MsgStationOfflineRecordService;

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

import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description 接收信息
 */
@Component
public class ReceiveHmsDataService {

    static final String HMS_FLUX_MAX_KEY = "HMS_FLUX_MAX_KEY_";

    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private HydrologyStationMapper hydrologyStationMapper;

    @Resource
    private EwcWarningMonitorFeignApi ewcWarningMonitorFeignApi;

    @Resource
    private OutputHmsBusinessHandler outputHmsBusinessHandler;

    /**
     * Thread pool bean "taskExecutor"; in this class it runs only the risk client notice, so the
     * listener thread does not wait on that call.
     */
    @Resource(name = "taskExecutor")
    private Executor executor;

    @Resource
    private HmsRealDataService hmsRealDataService;

    @Resource
    private MsgStationOfflineRecordService msgStationOfflineRecordService;

    /**
     * Work runs in a fixed order: stream documents first, then the relational latest-value rows,
     * then forwarding. Because of this, a parse failure or failed remote call in an earlier step
     * stops the later steps for the whole message.
     */
    @StreamListener("inputHmsData")
    public void receive(@Payload ReceiveData receiveData) {
        // A message with no readings is dropped here. It is not stored and not forwarded to the
        // business channel.
        if (receiveData.getFactorValues() == null || receiveData.getFactorValues().isEmpty()) {
            return;
        }
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Passing null asks for the monitor items of all types. A failed result throws before
        // anything is written, so no partial data is saved.
        Result<List<MonitorItemDTO>> result = hydrologyStationFeignApi.getMonitorItemByType(null);
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        // Maps device factor code to global data code. Collectors.toMap throws
        // IllegalStateException on a repeated code and NullPointerException on a null data code,
        // and either one aborts the whole message.
        Map<String, String> codes = result.getRet().stream().collect(Collectors.toMap(MonitorItemDTO::getCode, MonitorItemDTO::getDataCode));
        // Holds one latest-value row per device and global code. The rainfall branch never adds to
        // it, so rain readings reach only MongoDB.
        List<HmsRealData> saveRealList = new ArrayList<>();
        //如果是雨量站
        if (receiveData.getDeviceType().equals(DeviceTypeEnum.RAIN_STATION.getType())) {
            List<RainFallRealData> rainFallRealDatas = new ArrayList<>();
            receiveData.getFactorValues().forEach((x) -> {
                RainFallRealData data = new RainFallRealData();
                data.setDeviceCode(receiveData.getDeviceCode());
                data.setDeviceFactorCode(x.getFactorCode());
                // An unmapped factor code is used unchanged as the global code. For example, "A1"
                // stays "A1" unless the monitor items map it to something like "ssll".
                String globalCode = x.getFactorCode();
                if (codes.containsKey(x.getFactorCode())) {
                    globalCode = codes.get(x.getFactorCode());
                }
                data.setGlobalCode(globalCode);
                // The value is parsed through toString. A non-numeric value throws
                // NumberFormatException, and the loop stops before the insert below.
                data.setFactorValue(Double.parseDouble(x.getValue().toString()));
                // Epoch milliseconds are converted in the server's default time zone, so the
                // stored strings depend on where the service runs.
                LocalDateTime ct = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getDatetime()), ZoneId.systemDefault());
                LocalDateTime createTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getCreateTime()), ZoneId.systemDefault());
                data.setCollectTime(ct.format(df));
                data.setPushTime(receiveData.getPushTime().format(df));
                data.setCreateTimeStamp(x.getCreateTime());
                data.setCreateTime(createTime.format(df));
                rainFallRealDatas.add(data);
            });
            // The list is never empty here because factorValues was checked above.
            mongoTemplate.insert(rainFallRealDatas,"rainfall_real_data");
        } else if (receiveData.getDeviceType().equals(DeviceTypeEnum.FLOW_STATION.getType())) {
            //如果是流量
            List<FluxFactorData> factorDatas = new ArrayList<>();

            // Loads every existing flow latest-value row so their ids can be reused. Keys look
            // like "device:global". Two stored rows with the same key make toMap throw.
            List<HmsRealData> realDataList = hmsRealDataService.list(new LambdaQueryWrapper<HmsRealData>().eq(HmsRealData::getMonitorType, HydrologyMonitorTypeEnum.TWO.getType()));
            Map<String, Long> realDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(realDataList)) {
                realDataMap.putAll(realDataList.stream().collect(Collectors.toMap(e -> e.getDeviceCode() + ":" + e.getGlobalCode(), HmsRealData::getId)));
            }
            receiveData.getFactorValues().forEach((x) -> {
                HmsRealData realData = new HmsRealData();
                FluxFactorData factorData = new FluxFactorData();
                factorData.setDeviceCode(receiveData.getDeviceCode());
                factorData.setDeviceFactorCode(x.getFactorCode());
                String globalCode = x.getFactorCode();
                if (codes.containsKey(x.getFactorCode())) {
                    globalCode = codes.get(x.getFactorCode());
                }
                factorData.setFactorValue(Double.parseDouble(x.getValue().toString()));
                factorData.setGlobalCode(globalCode);
                LocalDateTime ct = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getDatetime()), ZoneId.systemDefault());
                LocalDateTime createTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getCreateTime()), ZoneId.systemDefault());
                factorData.setCollectTime(ct.format(df));
                factorData.setPushTime(receiveData.getPushTime().format(df));
                factorData.setCreateTimeStamp(x.getCreateTime());
                factorData.setCreateTime(createTime.format(df));
                // Every flux document gets level "1" and change "1"; nothing here computes either
                // value.
                factorData.setLevel("1");
                factorData.setChange("1");


                // The latest row first takes the raw value text. For "ssll" the text is replaced
                // below with the divided value, so the document and the row stay consistent.
                realData.setFactorValue(x.getValue().toString());
                // Only "ssll" readings are divided by 3600. For example, 7200 becomes 2.0 before
                // fixNumber with 6, and other flow factors keep their raw value.
                if (factorData.getGlobalCode().equals("ssll")) {
                    // 实时流量除以3600换算
                    factorData.setFactorValue(DoubleUtils.fixNumber(factorData.getFactorValue() / 3600.0,6));
                    realData.setFactorValue(String.valueOf(factorData.getFactorValue()));
                }
                realData.setCollectTime(ct);
                realData.setDeviceCode(receiveData.getDeviceCode());
                realData.setDeviceFactorCode(x.getFactorCode());
                realData.setGlobalCode(globalCode);
                realData.setPushTime(receiveData.getPushTime());
                realData.setUpdateTime(LocalDateTime.now());
                realData.setMonitorType(HydrologyMonitorTypeEnum.TWO.getType());

                // A matching key reuses the stored id, so saveOrUpdateBatch updates that row.
                // Without a match the id stays null and a new row is inserted. The null check on
                // the map can never fail.
                if (realDataMap != null && realDataMap.get(factorData.getDeviceCode() + ":" + globalCode) != null) {
                    realData.setId(realDataMap.get(factorData.getDeviceCode() + ":" + globalCode));
                }


                factorDatas.add(factorData);
                // Drops an earlier row with the same device and global code, so the last reading
                // in the message wins. For example, two "ssll" readings give two flux documents
                // but one saved row holding the second value.
                saveRealList.removeIf(e -> (e.getDeviceCode() + ":" + e.getGlobalCode()).equals(realData.getDeviceCode() + ":" + realData.getGlobalCode()));
                saveRealList.add(realData);

            });
            // The factor list is non-empty at this point, so this guard always passes.
            if (!factorDatas.isEmpty()) {
                mongoTemplate.insert(factorDatas, "flux_data");
            }
        } else if (receiveData.getDeviceType().equals(DeviceTypeEnum.WATER_LEVEL_STATION.getType())) {
            List<WaterLevelFactorData> waterLevelFactorDatas = new ArrayList<>();
            // Same id lookup as the flow branch, restricted to water level rows. The two branches'
            // maps never share keys because they filter on different monitor types.
            List<HmsRealData> realDataList = hmsRealDataService.list(new LambdaQueryWrapper<HmsRealData>().eq(HmsRealData::getMonitorType, HydrologyMonitorTypeEnum.ONE.getType()));
            Map<String, Long> realDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(realDataList)) {
                realDataMap.putAll(realDataList.stream().collect(Collectors.toMap(e -> e.getDeviceCode() + ":" + e.getGlobalCode(), HmsRealData::getId)));
            }
            receiveData.getFactorValues().forEach((x) -> {
                HmsRealData realData = new HmsRealData();
                //如果是水位
                WaterLevelFactorData data = new WaterLevelFactorData();
                data.setDeviceCode(receiveData.getDeviceCode());
                data.setDeviceFactorCode(x.getFactorCode());
                String globalCode = x.getFactorCode();
                if (codes.containsKey(x.getFactorCode())) {
                    globalCode = codes.get(x.getFactorCode());
                }
                data.setGlobalCode(globalCode);
                data.setFactorValue(Double.parseDouble(x.getValue().toString()));
                LocalDateTime ct = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getDatetime()), ZoneId.systemDefault());
                LocalDateTime createTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getCreateTime()), ZoneId.systemDefault());
                data.setCollectTime(ct.format(df));
                data.setPushTime(receiveData.getPushTime().format(df));
                data.setCreateTimeStamp(x.getCreateTime());
                data.setCreateTime(createTime.format(df));
                waterLevelFactorDatas.add(data);

                realData.setCollectTime(ct);
                realData.setDeviceCode(receiveData.getDeviceCode());
                realData.setDeviceFactorCode(x.getFactorCode());
                realData.setGlobalCode(globalCode);
                realData.setPushTime(receiveData.getPushTime());
                realData.setUpdateTime(LocalDateTime.now());
                realData.setMonitorType(HydrologyMonitorTypeEnum.ONE.getType());
                // Unlike the flow branch, the value is stored as received with no conversion.
                realData.setFactorValue(x.getValue().toString());
                if (realDataMap != null && realDataMap.get(receiveData.getDeviceCode() + ":" + globalCode) != null) {
                    realData.setId(realDataMap.get(receiveData.getDeviceCode() + ":" + globalCode));
                }
                // Same last-reading-wins rule as the flow branch.
                saveRealList.removeIf(e -> (e.getDeviceCode() + ":" + e.getGlobalCode()).equals(realData.getDeviceCode() + ":" + realData.getGlobalCode()));
                saveRealList.add(realData);
            });
            // Device types other than rain, flow and water level skip all three branches. They
            // store nothing but are still forwarded below.
            mongoTemplate.insert(waterLevelFactorDatas,"water_level_data");
        }
        //保存实时数据
        if (!CollectionUtils.isEmpty(saveRealList)) {
            // Batch upsert by id, one row per key. After this the original payload, not the
            // converted values, goes to the business output channel.
            hmsRealDataService.saveOrUpdateBatch(saveRealList);
        }

        // 发往业务处理
        outputHmsBusinessHandler.outputHmsBusiness().send(MessageBuilder.withPayload(receiveData).build());
    }

    /**
     * The payload carries raw values, so the "ssll" division by 3600 is repeated here. It must
     * stay in step with receive.
     */
    @StreamListener("inputHmsBusiness")
    public void dealBusiness(@Payload ReceiveData receiveData) {
        // Empty messages produce no warnings and no online update.
        if (receiveData.getFactorValues() == null || receiveData.getFactorValues().isEmpty()) {
            return;
        }
        //处理告警
        /**
         * 1、更新历史最大值
         * 2、发往相关模块
         */
        Result<List<MonitorItemDTO>> result = hydrologyStationFeignApi.getMonitorItemByType(null);
        // This reloads the code map on every message. A failure throws before any history maximum
        // changes.
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        Map<String, String> codes = result.getRet().stream().collect(Collectors.toMap(MonitorItemDTO::getCode, MonitorItemDTO::getDataCode));
        // Only flow and water level devices raise warnings. Rain devices go straight to the online
        // check below.
        if (receiveData.getDeviceType().equals(DeviceTypeEnum.FLOW_STATION.getType())) {
            List<WarningMonitorData> wmds = new ArrayList<>();
            receiveData.getFactorValues().forEach(x -> {
                LocalDateTime ct = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getDatetime()), ZoneId.systemDefault());
                String globalCode = x.getFactorCode();
                if (codes.containsKey(x.getFactorCode())) {
                    globalCode = codes.get(x.getFactorCode());
                }
                // Flow readings with any other global code are ignored for warnings.
                if (globalCode.equals("ssll")) {
                    // 实时流量除以3600换算
                    Double flux = DoubleUtils.fixNumber(Double.parseDouble(x.getValue().toString()) / 3600.0,6);
                    // Every station bound to this monitor device is queried again for each "ssll"
                    // reading. One device can feed several stations, and each gets its own
                    // warning.
                    List<HydrologyStation> hydrologyStations1 = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getMonitorDeviceCode, receiveData.getDeviceCode()));
                    for (HydrologyStation station1 : hydrologyStations1) {
                        // The strict comparison keeps the earlier time when a value only equals
                        // the maximum. For example, with a max of 2.0, a reading of 2.0 leaves it
                        // unchanged and a reading of 2.5 replaces it.
                        if (station1.getHistoryMax() == null || station1.getHistoryMax() < flux) {
                            station1.setHistoryMax(flux);
                            station1.setHistoryMaxTime(ct);
                            hydrologyStationMapper.updateById(station1);
                        }
                        // 流量数据

                        // 采集时间、流量
                        WarningMonitorData wmd = new WarningMonitorData();
                        // The collect time is the reading's own time, not the time it was
                        // received.
                        wmd.setCollectTime(ct);
                        wmd.setEntityId(station1.getEntityId());
                        wmd.setEntityType(EntityTypeEnum.FLOW_STATION.getType());
                        wmd.setFromType(WarningFromTypeEnum.FROM_HMS_STATION.getType());
                        wmd.setWarningItem(WarningItemEnum.HMS_FLOW_SSLL.getType());
                        wmd.setWarningType(WarningTypeEnum.DATA.getType());
                        wmd.setWarningItemValue(flux + "");
                        wmds.add(wmd);
                    }

                }
            });
            // Warnings go out one by one only after every reading is handled, so a failed call
            // stops the rest. Returned results are ignored.
            if (!wmds.isEmpty()) {
                wmds.forEach(x -> {
                    ewcWarningMonitorFeignApi.dealWarning(x);
                });
            }
        } else if (receiveData.getDeviceType().equals(DeviceTypeEnum.WATER_LEVEL_STATION.getType())) {
            List<WarningMonitorData> wmds = new ArrayList<>();
            receiveData.getFactorValues().forEach(x -> {
                String globalCode = x.getFactorCode();
                if (codes.containsKey(x.getFactorCode())) {
                    globalCode = codes.get(x.getFactorCode());
                }
                // Only "sw" readings count as water level. Unlike flow, the value is not divided.
                if (globalCode.equals("sw")) {
                    List<HydrologyStation> hydrologyStations1 = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getMonitorDeviceCode, receiveData.getDeviceCode()));
                    // The stations are queried before the value is parsed, so a non-numeric value
                    // still costs one query before it throws.
                    Double sw = DoubleUtils.fixNumber(Double.parseDouble(x.getValue().toString()),6);
                    LocalDateTime ct = LocalDateTime.ofInstant(Instant.ofEpochMilli(x.getDatetime()), ZoneId.systemDefault());
                    // With no bound stations, the reading yields no history update and no warning.
                    if (!hydrologyStations1.isEmpty()) {
                        for (HydrologyStation station1 : hydrologyStations1) {
                            // Uses the same strict rule as flow: a new maximum must exceed the
                            // stored one.
                            if (station1.getHistoryMax() == null || station1.getHistoryMax() < sw) {
                                station1.setHistoryMax(sw);
                                station1.setHistoryMaxTime(ct);
                                hydrologyStationMapper.updateById(station1);
                            }
                            //水位处理
                            // 采集时间、，水位
                            WarningMonitorData wmd = new WarningMonitorData();
                            wmd.setCollectTime(ct);
                            wmd.setEntityId(station1.getEntityId());
                            wmd.setEntityType(EntityTypeEnum.WATER_LEVEL_STATION.getType());
                            wmd.setFromType(WarningFromTypeEnum.FROM_HMS_STATION.getType());
                            wmd.setWarningItem(WarningItemEnum.HMS_WATER_SW.getType());
                            wmd.setWarningType(WarningTypeEnum.DATA.getType());
                            wmd.setWarningItemValue(sw + "");
                            wmds.add(wmd);
                        }
                    }
                }
            });
            // Sent after the loop, in the same way as the flow warnings.
            if (!wmds.isEmpty()) {
                wmds.forEach(x -> {
                    ewcWarningMonitorFeignApi.dealWarning(x);
                });
            }
        }

        // Runs for every device type, including rain. The stations are fetched fresh because the
        // history updates above may have changed them.
        List<HydrologyStation> hydrologyStations = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getMonitorDeviceCode, receiveData.getDeviceCode()));
        //设备在线状态变更上报的功能、如果不在线变为在线了，需要上报到风险模块
        if (!hydrologyStations.isEmpty()) {
            // For each station seen as offline, an online record is written, the online state is
            // set to 1 through a remote call, and a notice may follow. The local station object
            // keeps its old state.
            for (HydrologyStation station : hydrologyStations) {
                //不在线，上报上线功能
                if (station.getIsOnline() == null || station.getIsOnline().equals(0)) {
                    //雨量站
                    Integer tpe = EntityTypeEnum.RAINFALL_STATION.getType();
                    // Entity type defaults to rainfall. Monitor type ONE switches it to water
                    // level and TWO to flow, and any other type stays rainfall.
                    if (station.getMonitorType().equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                        tpe = EntityTypeEnum.WATER_LEVEL_STATION.getType();
                    } else if (station.getMonitorType().equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                        //流量
                        tpe = EntityTypeEnum.FLOW_STATION.getType();
                    }
                    //构造上线线下对象
                    msgStationOfflineRecordService.online(station.getEntityId(), tpe, LocalDateTime.now());
                    //更新设备在线状态1在线
                    hydrologyStationFeignApi.updateStationOnlineState(station.getEntityId(), 1);

                    // With no risk client, the online notice is skipped, but the record and state
                    // change above still happen.
                    if (VortexHelper.getRiskClient() != null) {
                        // The notice is built and sent on the executor thread, so an error there
                        // does not reach this listener.
                        executor.execute(() -> {
                            String msg = null;
                            String deviceType = "";
                            if (station.getMonitorType().equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                                msg = "【萧山河道项目】【水位站】" + station.getName() + "】已上线";
                                deviceType = "水位站";
                            } else if (station.getMonitorType().equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                                msg = "【萧山河道项目】【流量站】" + station.getName() + "】已上线";
                                deviceType = "流量站";
                            } else if (station.getMonitorType().equals(HydrologyMonitorTypeEnum.THREE.getType())) {
                                msg = "【萧山河道项目】【雨量站】" + station.getName() + "】已上线";
                                deviceType = "雨量站";
                            }
                            // A monitor type outside ONE, TWO and THREE leaves msg null, so no
                            // notice is sent.
                            if (!StringUtils.isEmpty(msg)) {
                                VortexHelper.sendConnectMessage(msg, station.getCode(), station.getName(), 1, deviceType);
                            }
                        });
                    }
                }
            }
        }

    }


}
