/*
 * Serves pump-gate station monitoring data. It joins three sources: station definitions from the
 * basic-info API, telemetry documents in the MongoDB collection pump_gate_date, and running
 * records from the relational store. getRealData picks the newest telemetry document per device
 * from the last 20 minutes, and getPumpGateData returns every document in a time window grouped by
 * device. getPumpGateRealData builds one row per station, with sub-rows per gate, pump and hoist,
 * and reuses getRealData. Open running records supply status and elapsed hours, telemetry newer
 * than 10 minutes overrides them, and drainage-encirclement membership is attached last to filter
 * and order stations.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.StationTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.DrainageEncirclementApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.HoistDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateData;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGatePeriodData;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateRealDataDTO;
import com.valdanix.xiaoshan.spsms.api.enums.DeviceType;
import com.valdanix.xiaoshan.spsms.api.enums.FixedPumpGateCode;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.PumpGateReal;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningRecord;
import com.valdanix.xiaoshan.spsms.application.service.PumpGateDataService;
import com.valdanix.xiaoshan.spsms.application.service.PumpGateRealService;
import com.valdanix.xiaoshan.spsms.application.service.RunningRecordService;
import com.valdanix.xiaoshan.spsms.application.util.PeriodUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Holds no mutable state besides injected collaborators, so every call rebuilds its result from
 * the remote API and stores.
 */
@Service
public class PumpGateDataServiceImpl implements PumpGateDataService {


    private static final Logger log = LoggerFactory.getLogger(PumpGateDataServiceImpl.class);


    /**
     * Reads pump_gate_date through an aggregation in getRealData and a plain find in
     * getPumpGateData.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Source of stations together with their gate, pump and hoist lists.
     */
    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;
    /**
     * RunningRecord rows; a row with a null end time is read as the device's current state.
     */
    @Resource
    private RunningRecordService runningRecordService;
    /**
     * Supplies drainage encirclements and the pump-gate station ids each one contains.
     */
    @Resource
    private DrainageEncirclementApi drainageEncirclementApi;

    /**
     * PumpGateReal rows give a fallback collect time for stations without recent telemetry.
     */
    @Resource
    private PumpGateRealService pumpGateRealService;


    /**
     * collectTime is stored as a string in this pattern, so the Mongo range filters compare
     * strings; that follows time order because the pattern is zero-padded and runs from year down
     * to second, so a later instant always forms a larger string.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<PumpGateDetail> getRealData(@NotNull List<String> codeList) {
        List<PumpGateDetail> finalList = new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        matchCriteria.and("deviceCode").in(codeList);
        // Lexical range on the formatted strings, valid only because of the df pattern.
        matchCriteria.and("collectTime").lte(df.format(LocalDateTime.now())).gte(df.format(LocalDateTime.now().minusMinutes(20)));
        // latest record per device within the last 20 minutes
        AggregationResults<PumpGateDetail> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.match(matchCriteria),
                        Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                        Aggregation.group("deviceCode")
                                .first("_id").as("factors")
                                .first("siteName").as("siteName")
                                .first("type").as("type")
                                .first("deviceCode").as("deviceCode")
                                .first("internalWater").as("internalWater")
                                .first("externalWater").as("externalWater")
                                .first("collectTime").as("collectTime")
                                .first("gate").as("gate")
                                .first("pump").as("pump")
                                .first("hoist").as("hoist")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                "pump_gate_date", PumpGateDetail.class);

        // The group stage runs after a descending sort on collectTime, so each first(...) takes
        // fields from the device's newest document; the group _id is the device code and the
        // document id is copied into factors.
        List<PumpGateDetail> mongoFactors = aggregate.getMappedResults();
        // Copies the mapped results into a new list, dropping any null entry.
        Iterator<PumpGateDetail> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            PumpGateDetail factorData = aggregateFactorDataIterator.next();
            if (factorData != null) {
                finalList.add(factorData);
            }
        }
        return finalList;
    }

    @Override
    public List<PumpGatePeriodData> getPumpGateData(@NotNull LocalDateTime startTime, @NotNull LocalDateTime endTime) {
        List<PumpGatePeriodData> resultList = new ArrayList<>();
        // Called with all-null arguments; only the station codes are used from the reply.
        Result<List<SpsmsStationDetail>> stationList = pumpGateStationFeignApi.pumpGateDataList(null, null, null);
        if (CollectionUtils.isNotEmpty(stationList.getRet())) {
            Criteria matchCriteria = new Criteria();
            matchCriteria.and("collectTime").gte(df.format(startTime)).lte(df.format(endTime));
            // Station codes are matched against telemetry deviceCode.
            List<String> deviceCodes = stationList.getRet().stream().map(e -> e.getCode()).collect(Collectors.toList());
            matchCriteria.and("deviceCode").in(deviceCodes);
            Query query = new Query();
            query.addCriteria(matchCriteria);
            List<PumpGateDetail> list = mongoTemplate.find(query, PumpGateDetail.class, "pump_gate_date");
            if (CollectionUtils.isNotEmpty(list)) {
                // groupingBy builds a HashMap, so the order of devices in the result is not
                // defined; only each device's own list is ordered.
                Map<String, List<PumpGateDetail>> deviceCodeMap = list.stream().collect(Collectors.groupingBy(PumpGateDetail::getDeviceCode));
                deviceCodeMap.forEach((k, v) -> {
                    PumpGatePeriodData data = new PumpGatePeriodData();
                    // Type and site name come from whichever document of the group the find
                    // returned first.
                    data.setType(v.get(0).getType());
                    data.setSiteName(v.get(0).getSiteName());
                    data.setDeviceCode(v.get(0).getDeviceCode());
                    // Newest first, by reversing the string comparison of collect times.
                    Collections.sort(v, (a, b) -> {
                        return b.getCollectTime().compareTo(a.getCollectTime());
                    });
                    data.setDataList(v);
                    resultList.add(data);
                });
            }
        }
        return resultList;
    }

    @Override
    public List<PumpGateRealDataDTO> getPumpGateRealData(Integer type, String name, Integer isDrainage) {
        List<PumpGateRealDataDTO> resultList = new ArrayList<>();
        List<PumpGateRealDataDTO> allList = new ArrayList<>();
        List<String> codeList = new ArrayList<>();
        // Keyed by device code and driving the main loop, so station order is arbitrary until the
        // final sort.
        Map<String, PumpGateRealDataDTO> pumpGateMap = new HashMap<>();
        // Ids of every gate, pump and hoist across all stations, used to restrict the
        // running-record queries.
        List<Long> deviceIds = new ArrayList<>();
        // Filters stations by type and name; the first argument is passed as null.
        Result<List<SpsmsStationDetail>> stationList = pumpGateStationFeignApi.pumpGateDataList(null, type, name);
        if (!CollectionUtils.isEmpty(stationList.getRet())) {
            // Stays empty when no station comes back, and then getRealData finds no documents.
            codeList = stationList.getRet().stream().map(SpsmsStationDetail::getCode).collect(Collectors.toList());
            for (SpsmsStationDetail spsmsStationDetail : stationList.getRet()) {
                PumpGateRealDataDTO dto = new PumpGateRealDataDTO();
                dto.setEntityId(spsmsStationDetail.getEntityId());
                dto.setName(spsmsStationDetail.getName());
                dto.setDeviceCode(spsmsStationDetail.getCode());
                dto.setType(spsmsStationDetail.getType());
                dto.setTypeName(StationTypeEnum.getValueByType(spsmsStationDetail.getType()));
                // Offline is the default until telemetry or a warning record changes it.
                dto.setOperationStatusName("离线");
                dto.setOrderField(spsmsStationDetail.getOrderField());
                List<GateDetail> gateList = spsmsStationDetail.getGateList();
                List<PumpDetail> pumpList = spsmsStationDetail.getPumpList();
                List<HoistDetailInfo> hoistList = spsmsStationDetail.getHoistList();
                // A "-" placeholder fills each field that does not apply to the row's device type,
                // while "" is later used for values blanked by stale data.
                List<PumpGateData> pumpGateDataList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(gateList)) {
                    gateList.forEach(item -> {
                        PumpGateData data = new PumpGateData();
                        data.setId(item.getId());
                        data.setPumpGateName(item.getName());
                        data.setRatedFlow("-");
                        data.setRealTimeFlow("-");
                        data.setCode(item.getCode());
                        data.setRealTimeL("-");
                        data.setRealTimeU("-");
                        // The type codes 1, 2 and 3 are what the status loop below switches on.
                        data.setType(1);
                        // Kept so the gate height can be derived from the reported gate degree.
                        data.setTopYellowSeaElevation(item.getTopYellowSeaElevation());
                        pumpGateDataList.add(data);
                        data.setSingleStatusName("");
                        deviceIds.add(item.getId());
                    });
                }
                if (!CollectionUtils.isEmpty(pumpList)) {
                    pumpList.forEach(item -> {
                        PumpGateData data = new PumpGateData();
                        data.setId(item.getId());
                        data.setPumpGateName(item.getName());
                        // Rated flow is stored as text because it is later shown as the real-time
                        // flow of a pump that is not stopped.
                        data.setRatedFlow(item.getRatedFlow() != null ? item.getRatedFlow().toString() : "");
                        data.setGateDegree("-");
                        data.setGateHeight("-");
                        data.setCode(item.getCode());
                        data.setType(2);
                        data.setSingleStatusName("");
                        pumpGateDataList.add(data);
                        deviceIds.add(item.getId());
                    });
                }
                if (!CollectionUtils.isEmpty(hoistList)) {
                    hoistList.forEach(item -> {
                        PumpGateData data = new PumpGateData();
                        data.setId(item.getId());
                        data.setPumpGateName(item.getName());
                        data.setRatedFlow("-");
                        data.setRealTimeFlow("-");
                        data.setGateDegree("-");
                        data.setGateHeight("-");
                        data.setRealTimeL("-");
                        data.setRealTimeU("-");
                        data.setCode(item.getCode());
                        data.setType(3);
                        data.setSingleStatusName("");
                        pumpGateDataList.add(data);
                        deviceIds.add(item.getId());
                    });
                }
                dto.setPumpGateDataList(pumpGateDataList);
                allList.add(dto);
                // Rebuilt from the whole allList after each station, so after the loop it covers
                // all stations; if a device code repeats, the first station wins.
                pumpGateMap = allList.stream().collect(Collectors.toMap(PumpGateRealDataDTO::getDeviceCode, Function.identity(), (t1, t2) -> t1));
            }
        }
        // The Mongo lookup time is logged in milliseconds.
        long st = System.currentTimeMillis();
        List<PumpGateDetail> pumpGateDetailList = this.getRealData(codeList);
        long et = System.currentTimeMillis() - st;
        log.info("查询mongo实时数据耗费时间为：{}", et);
        // pumpM and hoistM map a device id to all its open records, while gateM holds one chosen
        // record per gate.
        Map<Long, List<RunningRecord>> pumpM = new HashMap<>();
        Map<Long, RunningRecord> gateM = new HashMap<>();
        Map<Long, List<RunningRecord>> hoistM = new HashMap<>();
        // Pumps and hoists share one query; gate records are read separately because their start
        // time may be adjusted.
        List<Integer> dList = new ArrayList<>();
        dList.add(DeviceType.PUMP.getType());
        dList.add(DeviceType.HOIST.getType());
        if (!CollectionUtils.isEmpty(deviceIds)) {
            // Only open records, those with a null end time, are read. Later code reads get(0) of
            // each group, which is the first row the query returned, since no order is requested.
            List<RunningRecord> recordList = runningRecordService.list(new LambdaQueryWrapper<RunningRecord>().isNull(RunningRecord::getEndTime).in(RunningRecord::getDeviceType, dList).in(RunningRecord::getDeviceId, deviceIds));
            if (!CollectionUtils.isEmpty(recordList)) {
                // Split by device type into per-device lists.
                pumpM = recordList.stream().filter(e -> e.getDeviceType().intValue() == DeviceType.PUMP.getType()).collect(Collectors.groupingBy(RunningRecord::getDeviceId));
                hoistM = recordList.stream().filter(e -> e.getDeviceType().intValue() == DeviceType.HOIST.getType()).collect(Collectors.groupingBy(RunningRecord::getDeviceId));
            }
        }
        List<RunningRecord> gaList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(deviceIds)) {
            List<RunningRecord> gaListTemp = runningRecordService.list(new LambdaQueryWrapper<RunningRecord>().isNull(RunningRecord::getEndTime)
                    .eq(RunningRecord::getDeviceType, DeviceType.GATE.getType())
                    .in(RunningRecord::getDeviceId, deviceIds));
            if (!CollectionUtils.isEmpty(gaListTemp)) {
                gaList.addAll(gaListTemp);
            }
        }


        List<Integer> sList = new ArrayList<>();
        sList.add(RunningStatusType.OFFLINE.getType());
        sList.add(RunningStatusType.STOP.getType());
        sList.add(RunningStatusType.WARNING.getType());
        if (!CollectionUtils.isEmpty(deviceIds)) {
            // Unlike the open-record query, this one ignores end time, so closed offline, stop and
            // warning periods count too.
            List<RunningRecord> gatList = runningRecordService.list(new LambdaQueryWrapper<RunningRecord>().eq(RunningRecord::getDeviceType, DeviceType.GATE.getType())
                    .in(RunningRecord::getStatus, sList).in(RunningRecord::getDeviceId, deviceIds));

            Map<Long, RunningRecord> rMap = new HashMap<>();
            Map<Long, RunningRecord> sMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(gaList)) {
                // Keeps the newest open record per gate by start time.
                gaList.stream().collect(Collectors.groupingBy(e -> e.getDeviceId())).forEach((k, v) -> {
                    v.sort(Comparator.comparing(RunningRecord::getStartTime).reversed());
                    rMap.put(k, v.get(0));
                });
            }
            if (!CollectionUtils.isEmpty(gatList)) {
                // Keeps the newest offline, stop or warning record per gate, which may itself be
                // the open one.
                gatList.stream().collect(Collectors.groupingBy(e -> e.getDeviceId())).forEach((k, v) -> {
                    v.sort(Comparator.comparing(RunningRecord::getStartTime).reversed());
                    sMap.put(k, v.get(0));
                });
            }


            // an open gate record starts counting from the end of the latest offline/stop/warning record
            if (rMap != null) {
                // Example: an open record started at 08:00 and the newest warning record ran 09:00
                // to 09:30, so the start becomes 09:30 and the duration counts from there. If the
                // newest status record is the open record itself, the start times match and
                // nothing changes. The change is made on the loaded entity only.
                rMap.forEach((k, v) -> {
                    if (sMap != null && sMap.get(k) != null) {
                        if (sMap.get(k).getStartTime().compareTo(v.getStartTime()) != 0) {
                            v.setStartTime(sMap.get(k).getEndTime());
                        }
                    }
                    gateM.put(k, v);
                });
            }
        }

        // getRealData returns one document per code, so each list has one element and get(0) below
        // is that document.
        Map<String, List<PumpGateDetail>> realDataMap = pumpGateDetailList.stream().collect(Collectors.groupingBy(PumpGateDetail::getDeviceCode));
        Set<Map.Entry<String, PumpGateRealDataDTO>> entrySet = pumpGateMap.entrySet();
        Map<String, String> timeMap = new HashMap<>();
        // The whole table is loaded to give a fallback collect time per device code.
        List<PumpGateReal> realTimeList = pumpGateRealService.list();
        if (!CollectionUtils.isEmpty(realTimeList)) {
            // Null collect times are filtered out first because toMap rejects null values; a
            // duplicate device code would make toMap throw IllegalStateException.
            timeMap.putAll(realTimeList.stream().filter(e -> e.getCollectTime() != null).collect(Collectors.toMap(PumpGateReal::getDeviceCode, PumpGateReal::getCollectTime)));
        }
        // One pass per station; each DTO is filled in place and then appended to resultList.
        for (Map.Entry<String, PumpGateRealDataDTO> entry : entrySet) {
            PumpGateRealDataDTO dataDTO = entry.getValue();
            // This branch runs when telemetry from the last 20 minutes exists; the else branch
            // relies on running records alone.
            if (realDataMap.get(entry.getKey()) != null) {
                List<PumpGateDetail> realList = realDataMap.get(entry.getKey());
                PumpGateDetail realData = realList.get(0);
                // Devices listed in FixedPumpGateCode show "-" for both water levels instead of
                // measured values.
                if (FixedPumpGateCode.getDeviceCodeList().contains(entry.getKey())) {
                    dataDTO.setExternalWater("-");
                    dataDTO.setInternalWater("-");
                } else {
                    dataDTO.setExternalWater(realData.getExternalWater());
                    dataDTO.setInternalWater(realData.getInternalWater());
                }
                dataDTO.setCollectTime(realData.getCollectTime());
                dataDTO.setCollectTime(realData.getCollectTime());
                // Online is provisional; the staleness test and device fault flags below may
                // replace it.
                dataDTO.setOperationStatusName("在线");
                // Parsed with the same df pattern; a collect time in any other format throws
                // DateTimeParseException.
                LocalDateTime collectTime = LocalDateTime.parse(realData.getCollectTime(), df);
                LocalDateTime nowTime = LocalDateTime.now();
                Duration duration = Duration.between(collectTime, nowTime);
                // toMinutes truncates, so 10 min 59 s gives 10 and stays online, while 11 min
                // gives 11 and is offline. Because getRealData looks back only 20 minutes, offline
                // here means data 11 to 20 minutes old.
                long minutes = duration.toMinutes();
                // data older than 10 minutes counts as offline
                if (minutes > 10) {
                    dataDTO.setOperationStatusName("离线");
                    dataDTO.setInternalWater("");
                    dataDTO.setExternalWater("");
                }
                // Sub-device telemetry is keyed by device code to match PumpGateData codes; a code
                // repeated within one document makes toMap throw IllegalStateException.
                Map<String, com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail> pumpData = new HashMap<>();
                Map<String, com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.GateDetail> gateMap = new HashMap<>();
                Map<String, HoistDetail> hoistMap = new HashMap<>();
                if (!CollectionUtils.isEmpty(realData.getPump())) {
                    pumpData = realData.getPump().stream().collect(Collectors.toMap(com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail::getPumpDeviceCode, Function.identity()));
                }
                if (!CollectionUtils.isEmpty(realData.getGate())) {
                    gateMap = realData.getGate().stream().collect(Collectors.toMap(com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.GateDetail::getGateDeviceCode, Function.identity()));
                }
                if (!CollectionUtils.isEmpty(realData.getHoist())) {
                    hoistMap = realData.getHoist().stream().collect(Collectors.toMap(HoistDetail::getHoistDeviceCode, Function.identity()));
                }
                if (!CollectionUtils.isEmpty(dataDTO.getPumpGateDataList())) {
                    // One instant for all rows of this station, so their durations share the same
                    // end point.
                    LocalDateTime now = LocalDateTime.now();
                    for (PumpGateData item : dataDTO.getPumpGateDataList()) {
                        // For pump rows, the open running record sets status and duration first,
                        // telemetry then overrides the status, and the staleness check overrides
                        // both.
                        if (item.getType() == 2) {
                            if (pumpM != null && pumpM.get(item.getId()) != null) {
                                if (pumpM.get(item.getId()).get(0).getStartTime() != null) {
                                    // The formatted text is cut just after its first 时 (hour)
                                    // character. If 时 is absent, indexOf returns -1 and
                                    // substring(0, 0) yields an empty string.
                                    Duration d = Duration.between(pumpM.get(item.getId()).get(0).getStartTime(), now);
                                    long s = d.getSeconds();
                                    String t = PeriodUtil.secondToTime(s);
                                    item.setDuration(t.substring(0, t.indexOf("时") + 1));
                                }
                                // A status outside these four leaves the name as the empty string
                                // set when the row was built.
                                if (pumpM.get(item.getId()).get(0).getStatus() == RunningStatusType.RUNNING.getType()) {
                                    item.setSingleStatusName("运行");
                                }
                                if (pumpM.get(item.getId()).get(0).getStatus() == RunningStatusType.OFFLINE.getType()) {
                                    item.setSingleStatusName("离线");
                                }
                                if (pumpM.get(item.getId()).get(0).getStatus() == RunningStatusType.STOP.getType()) {
                                    item.setSingleStatusName("停止");
                                }
                                if (pumpM.get(item.getId()).get(0).getStatus() == RunningStatusType.WARNING.getType()) {
                                    item.setSingleStatusName("故障");
                                }
                            }
                            if (pumpData != null && pumpData.get(item.getCode()) != null) {

                                com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail real = pumpData.get(item.getCode());
                                // Telemetry outranks the running record: a running flag of 1 means
                                // running, and any other value means stopped.
                                if (real.getRunningStatus() == 1) {
                                    item.setSingleStatusName("运行");
                                } else {
                                    item.setSingleStatusName("停止");
                                }
                                // Checked after the running flag so fault wins, and it also marks
                                // the whole station as fault.
                                if (real.getFaultStatus() == 1) {
                                    item.setSingleStatusName("故障");
                                    dataDTO.setOperationStatusName("故障");
                                }
                                // Stale telemetry blanks the electrical readings and the status,
                                // and returns the station to offline even if a fault was set.
                                if (minutes > 10) {
                                    dataDTO.setOperationStatusName("离线");
                                    item.setRealTimeU("");
                                    item.setRealTimeL("");
                                    item.setRealTimeFlow("");
                                    item.setSingleStatusName("");
                                } else {
                                    item.setRealTimeU(real.getUbc());
                                    item.setRealTimeL(real.getLb());
                                    // Flow is not measured: a stopped pump shows "0", and any
                                    // other state, fault included, shows the rated flow, e.g. a
                                    // rated "2.5" gives "2.5".
                                    if (item.getSingleStatusName().equals("停止")) {
                                        item.setRealTimeFlow("0");
                                    } else {
                                        item.setRealTimeFlow(item.getRatedFlow());

                                    }
                                }
                            }
                        }
                        // Gate rows use the single adjusted record from gateM, so their duration
                        // counts from the end of the latest offline, stop or warning period.
                        if (item.getType() == 1) {
                            if (gateM != null && gateM.get(item.getId()) != null) {
                                // Needed because the adjustment above can copy a null end time
                                // into the start time.
                                if (gateM.get(item.getId()).getStartTime() != null) {
                                    Duration d = Duration.between(gateM.get(item.getId()).getStartTime(), now);
                                    long s = d.getSeconds();
                                    String t = PeriodUtil.secondToTime(s);
                                    item.setDuration(t.substring(0, t.indexOf("时") + 1));
                                }
                                if (gateM.get(item.getId()).getStatus() != null) {
                                    if (gateM.get(item.getId()).getStatus() == RunningStatusType.RUNNING.getType()) {
                                        item.setSingleStatusName("运行");
                                    }
                                    if (gateM.get(item.getId()).getStatus() == RunningStatusType.OFFLINE.getType()) {
                                        item.setSingleStatusName("离线");
                                    }
                                    if (gateM.get(item.getId()).getStatus() == RunningStatusType.STOP.getType()) {
                                        item.setSingleStatusName("停止");
                                    }
                                    if (gateM.get(item.getId()).getStatus() == RunningStatusType.WARNING.getType()) {
                                        item.setSingleStatusName("故障");
                                    }
                                }
                            }
                            if (gateMap != null && gateMap.get(item.getCode()) != null) {

                                com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.GateDetail real = gateMap.get(item.getCode());
                                // An allOffStatus of 1 means fully closed, and any other value
                                // shows open.
                                if (real.getAllOffStatus() == 1) {
                                    item.setSingleStatusName("关闭");
                                } else {
                                    item.setSingleStatusName("开启");
                                }
                                if (real.getFaultStatus() == 1) {
                                    item.setSingleStatusName("故障");
                                    dataDTO.setOperationStatusName("故障");
                                }
                                // Stale data blanks the gate degree and height as well as the
                                // station water levels.
                                if (minutes > 10) {
                                    dataDTO.setOperationStatusName("离线");
                                    item.setSingleStatusName("");
                                    item.setGateDegree("");
                                    item.setGateHeight("");
                                    dataDTO.setInternalWater("");
                                    dataDTO.setExternalWater("");
                                } else {
                                    item.setGateDegree(real.getGateDegree());
                                    if (item.getTopYellowSeaElevation() != null && (real.getGateDegree() != null)) {
                                        // Height is the top elevation minus the reported gate
                                        // degree, kept to 2 decimals: 8.5 minus "3.25" gives 5.25.
                                        // A non-numeric degree throws NumberFormatException.
                                        item.setGateHeight(DoubleUtils.fixStringNumber(item.getTopYellowSeaElevation() - Double.valueOf(real.getGateDegree()), 2));
                                    }
                                }
                            }
                        }
                        // Hoist rows follow the gate rules but report only status, with no degree
                        // or height.
                        if (item.getType() == 3) {
                            if (hoistM != null && hoistM.get(item.getId()) != null) {
                                if (hoistM.get(item.getId()).get(0).getStartTime() != null) {
                                    Duration d = Duration.between(hoistM.get(item.getId()).get(0).getStartTime(), now);
                                    long s = d.getSeconds();
                                    String t = PeriodUtil.secondToTime(s);
                                    item.setDuration(t.substring(0, t.indexOf("时") + 1));
                                }
                                if (hoistM.get(item.getId()).get(0).getStatus() == RunningStatusType.RUNNING.getType()) {
                                    item.setSingleStatusName("运行");
                                }
                                if (hoistM.get(item.getId()).get(0).getStatus() == RunningStatusType.OFFLINE.getType()) {
                                    item.setSingleStatusName("离线");
                                }
                                if (hoistM.get(item.getId()).get(0).getStatus() == RunningStatusType.STOP.getType()) {
                                    item.setSingleStatusName("停止");
                                }
                                if (hoistM.get(item.getId()).get(0).getStatus() == RunningStatusType.WARNING.getType()) {
                                    item.setSingleStatusName("故障");
                                }
                            }
                            if (hoistMap != null && hoistMap.get(item.getCode()) != null) {
                                HoistDetail real = hoistMap.get(item.getCode());
                                // Same closed/open rule as for gates.
                                if (real.getAllOffStatus() == 1) {
                                    item.setSingleStatusName("关闭");
                                } else {
                                    item.setSingleStatusName("开启");
                                }
                                if (real.getFaultStatus() == 1) {
                                    item.setSingleStatusName("故障");
                                    dataDTO.setOperationStatusName("故障");
                                }
                                // Stale hoist data clears the status and the station water levels
                                // and marks the station offline.
                                if (minutes > 10) {
                                    dataDTO.setOperationStatusName("离线");
                                    item.setSingleStatusName("");
                                    dataDTO.setInternalWater("");
                                    dataDTO.setExternalWater("");
                                }
                            }

                        }
                    }
                }
            } else {
                // With no telemetry in the last 20 minutes, the station stays offline and rows
                // take status and duration from running records only.
                if (!CollectionUtils.isEmpty(dataDTO.getPumpGateDataList())) {
                    for (PumpGateData item : dataDTO.getPumpGateDataList()) {
                        LocalDateTime now = LocalDateTime.now();
                        // Ends up as the record chosen for the row's type, or null when the device
                        // has no open record.
                        RunningRecord pr = null;
                        if (item.getType() == 2){
                            if (pumpM != null && pumpM.get(item.getId()) != null){
                                pr = pumpM.get(item.getId()).get(0);
                            }
                        }
                        // Gates take the adjusted record from gateM.
                        if (item.getType() == 1){
                            if (gateM != null && gateM.get(item.getId()) != null){
                                pr = gateM.get(item.getId());
                                Duration d = Duration.between(pr.getStartTime(), now);
                                long s = d.getSeconds();
                                String t = PeriodUtil.secondToTime(s);
                                item.setDuration(t.substring(0, t.indexOf("时") + 1));
                            }
                        }
                        // Hoists take the first open record returned for the device.
                        if (item.getType() == 3){
                            if (hoistM != null && hoistM.get(item.getId()) != null){
                                pr = hoistM.get(item.getId()).get(0);
                                Duration d = Duration.between(pr.getStartTime(), now);
                                long s = d.getSeconds();
                                String t = PeriodUtil.secondToTime(s);
                                item.setDuration(t.substring(0, t.indexOf("时") + 1));
                            }
                        }

                        // A warning record alone is enough to mark the station as fault here, even
                        // without telemetry.
                        if (pr != null){
                            Duration d = Duration.between(pr.getStartTime(), now);
                            long s = d.getSeconds();
                            String t = PeriodUtil.secondToTime(s);
                            item.setDuration(t.substring(0, t.indexOf("时") + 1));
                            if (pr.getStatus() == RunningStatusType.RUNNING.getType()) {
                                item.setSingleStatusName("运行");
                            }
                            if (pr.getStatus() == RunningStatusType.STOP.getType()) {
                                item.setSingleStatusName("停止");
                            }
                            if (pr.getStatus() == RunningStatusType.OFFLINE.getType()) {
                                item.setSingleStatusName("离线");
                            }
                            if (pr.getStatus() == RunningStatusType.WARNING.getType()) {
                                item.setSingleStatusName("故障");
                                dataDTO.setOperationStatusName("故障");
                            }
                        }



                    }
                }
            }

            // Stations without recent telemetry still show the time stored in PumpGateReal for
            // their device code; Spring's isEmpty treats null and "" alike.
            if (StringUtils.isEmpty(dataDTO.getCollectTime()) && timeMap != null && timeMap.get(dataDTO.getDeviceCode()) != null) {
                dataDTO.setCollectTime(timeMap.get(dataDTO.getDeviceCode()));
            }
            resultList.add(dataDTO);
        }

        //关联排渍圈
        Result<List<DrainageEncirclementInfo>> drainageEncirclementInfoR = drainageEncirclementApi.findAll();

        // Maps each pump-gate station id to its encirclement; if an id appears in several
        // encirclements, the later one in the list overwrites the earlier.
        Map<Long, DrainageEncirclementInfo> stationDrainageEncirclementMap = new HashMap<>();

        // A null or failed reply leaves the map empty, so no station gets encirclement data and
        // isDrainage 1 returns nothing.
        if (null != drainageEncirclementInfoR &&  Result.isSuccess(drainageEncirclementInfoR)) {

            List<DrainageEncirclementInfo> drainageEncirclementInfos = drainageEncirclementInfoR.getRet();

            if (!CollectionUtils.isEmpty(drainageEncirclementInfos)) {

                drainageEncirclementInfos.stream().forEach(t1-> {

                    if (!CollectionUtils.isEmpty(t1.getPumpGateIds())) {

                        t1.getPumpGateIds().forEach(p->{
                            stationDrainageEncirclementMap.put(p, t1);
                        });

                    }

                });

            }
        }

        // Only the value 1 filters; null or any other value keeps every station.
        if (isDrainage != null){

            if (isDrainage.intValue() == 1) {
                //获取所有属于排渍圈的泵闸站
                Set<Long> drainageEncirclementStationIds = stationDrainageEncirclementMap.keySet();
                //过滤
                if (CollectionUtils.isEmpty(drainageEncirclementStationIds)) {
                    resultList = new ArrayList<>();
                }else {

                    // Membership is checked by the station's entityId, the id space used by the
                    // encirclement's pump-gate ids.
                    resultList = resultList.stream().filter(t1->{
                        return drainageEncirclementStationIds.contains(t1.getEntityId());
                    }).collect(Collectors.toList());
                }

            }

        }

        // Stations outside every encirclement keep null encirclement fields.
        if (!CollectionUtils.isEmpty(resultList)) {
            resultList.forEach(t->{
                DrainageEncirclementInfo drainageEncirclementInfo = stationDrainageEncirclementMap.get(t.getEntityId());
                if (null != drainageEncirclementInfo) {
                    t.setDrainageEncirclementColor(drainageEncirclementInfo.getColor());
                    t.setDrainageEncirclementName(drainageEncirclementInfo.getName());
                    t.setEncirclementOrderField(drainageEncirclementInfo.getOrderField());
                }
            });

            // Sorts by encirclement order ascending with stations outside any encirclement last,
            // then by station order with nulls first, then by type. For example, (encirclement,
            // station) pairs (2, 5), (1, null) and (1, 3) sort as (1, null), (1, 3), (2, 5).
            resultList.sort(Comparator.comparing(PumpGateRealDataDTO::getEncirclementOrderField,Comparator.nullsLast(Integer::compareTo))
                    .thenComparing(PumpGateRealDataDTO::getOrderField,Comparator.nullsFirst(Integer::compareTo))
                    .thenComparing((Function<PumpGateRealDataDTO, Integer>) PumpGateRealDataDTO::getType));

        }

        return resultList;
    }

}
