/*
 * Keeps per-device run intervals for pumps, gates and hoists as records with a status, a start
 * time, a last collection time and an end time. The end time stays null while a record is the
 * device's current one. Writers (add, the batch add and offlineRecord) either extend the open
 * record when a sample matches it, or close it at the sample time and open a new one; samples not
 * newer than the stored collection time are dropped. Readers fetch station layouts from the remote
 * station service, then query records overlapping a window (record, dayRecord), sum clipped
 * running seconds (runningTime) or return only open records (realRecord). The batch add serializes
 * each station through a distributed lock that is released only after the surrounding transaction
 * ends.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.StationTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.DeviceRunningTimeDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.NameRecordDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RecordShowDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningRecordDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningTimeDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.TimePeriod;
import com.valdanix.xiaoshan.spsms.api.dto.vo.RunningRecordSaveVo;
import com.valdanix.xiaoshan.spsms.api.enums.DeviceType;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningRecord;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningStatus;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.RunningRecordMapper;
import com.valdanix.xiaoshan.spsms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.spsms.application.service.RunningRecordService;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;
import com.valdanix.xiaoshan.spsms.application.util.DistributedLock;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * <p>
 * 运行时间记录表 服务实现类
 * </p>
 */
@Service
public class RunningRecordServiceImpl extends ServiceImpl<RunningRecordMapper, RunningRecord> implements RunningRecordService {

    /**
     * Remote station service; siteInfo returns station layouts with pump, gate and hoist lists,
     * and every caller here turns an RC_FAILED result into a UnifiedException carrying the remote
     * error.
     */
    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;
    /**
     * Used only by hasDeviceRunningNow, which reads the live status table rather than the run
     * records.
     */
    @Resource
    private RunningStatusService runningStatusService;


    /**
     * Turns an inclusive day range into a time window and delegates to record; the window opens at
     * midnight of startTime's day.
     */
    @Override
    public RecordShowDTO dayRecord(long staId, LocalDate startTime, LocalDate endTime) {
        LocalDateTime st = LocalDateTime.of(startTime, LocalTime.MIN);
        // LocalTime.MAX minus one second is 23:59:58.999999999, so for a range ending on day D the
        // upper bound is D at that time, and a start or end time in the last second of D does not
        // satisfy the between bounds.
        LocalDateTime et = LocalDateTime.of(endTime, LocalTime.MAX).minusSeconds(1);
        return record(staId, st, et);
    }

    /**
     * Resolves one station id through the remote service and delegates to the station overload.
     * When the service returns no station, the result is an empty RecordShowDTO with no station
     * id, name or device lists set.
     */
    @Override
    public RecordShowDTO record(long staId, LocalDateTime startTime, LocalDateTime endTime) {
        List<Long> staIds = new ArrayList<>();
        staIds.add(staId);

        RecordShowDTO recordShowDTO = new RecordShowDTO();

        Result<List<SpsmsStationDetail>> result = pumpGateStationFeignApi.siteInfo(staIds);
        // A failed remote call aborts with the remote error message instead of returning partial
        // data.
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<SpsmsStationDetail> stas = result.getRet();
        if (stas == null || stas.isEmpty()) {
            return recordShowDTO;
        }
        // Only the first returned station is used; siteInfo was asked for exactly one id.
        return record(stas.get(0), startTime, endTime);
    }

    /**
     * Builds per-device record lists for one station over [startTime, endTime]. Pumps, gates and
     * hoists each get their own query for records that overlap the window. Open records are shown
     * as ending now. Results follow the station's own device order, one NameRecordDTO per device,
     * with null records when that device had none in the window.
     */
    @Override
    public RecordShowDTO record(SpsmsStationDetail stationDetail, LocalDateTime startTime, LocalDateTime endTime) {

        RecordShowDTO recordShowDTO = new RecordShowDTO();

        recordShowDTO.setStaId(stationDetail.getEntityId());
        recordShowDTO.setStaType(stationDetail.getType());
        recordShowDTO.setStaName(stationDetail.getName());

        // The id lists feed the IN filter of each query; the name maps turn record device ids into
        // display names, which are then used as grouping keys.
        List<Long> pumpIds = new ArrayList<>();
        List<Long> gateIds = new ArrayList<>();
        List<Long> hoistIds = new ArrayList<>();

        Map<Long,String> pumpNames = new HashMap<>();
        Map<Long,String> gateNames = new HashMap<>();
        Map<Long,String> hoistNames = new HashMap<>();

        //泵闸站
        if (stationDetail.getType() == StationTypeEnum.PUMP_GATE.getType() && stationDetail.getPumpList() != null && !stationDetail.getPumpList().isEmpty()) {
            // Pumps are read only for pump-gate stations; for other station types pumpIds stays
            // empty and pumpRecords is never set, even if a pump list is present. Gates and hoists
            // below have no such type check.
            pumpIds = stationDetail.getPumpList().stream().map(PumpDetail::getId).collect(Collectors.toList());
            // Collectors.toMap throws IllegalStateException on a duplicate pump id and
            // NullPointerException on a null name, so the station data must have unique ids and
            // named devices; the same holds for gates and hoists.
            pumpNames = stationDetail.getPumpList().stream().collect(Collectors.toMap(PumpDetail::getId,PumpDetail::getName));
        }
        if (stationDetail.getGateList() != null && !stationDetail.getGateList().isEmpty()) {
            gateIds = stationDetail.getGateList().stream().map(GateDetail::getId).collect(Collectors.toList());
            gateNames = stationDetail.getGateList().stream().collect(Collectors.toMap(GateDetail::getId,GateDetail::getName));
        }

        if (stationDetail.getHoistList() != null && !stationDetail.getHoistList().isEmpty()) {
            hoistIds = stationDetail.getHoistList().stream().map(HoistDetailInfo::getId).collect(Collectors.toList());
            hoistNames = stationDetail.getHoistList().stream().collect(Collectors.toMap(HoistDetailInfo::getId,HoistDetailInfo::getName));
        }
        // Taken once, so every open record in this call gets the same end time and the open-record
        // branch tests against the same instant.
        LocalDateTime now = LocalDateTime.now();
        if (!pumpIds.isEmpty()) {
            LambdaQueryWrapper<RunningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            // First branch: records that start inside the window, open or closed. Each or() below
            // starts a new AND group, so by SQL precedence the filter is an OR of up to four
            // conditions. Example with window 08:00–10:00: a record from 08:30 to 09:00 matches
            // here.
            lambdaQueryWrapper.eq(RunningRecord::getDeviceType, DeviceType.PUMP.getType())
                    .in(RunningRecord::getDeviceId, pumpIds)
                    .between(RunningRecord::getStartTime, startTime, endTime);
            // Second branch: closed records that end inside the window, e.g. 07:00–09:00 for an
            // 08:00–10:00 window.
            lambdaQueryWrapper.or()
                    .eq(RunningRecord::getDeviceType, DeviceType.PUMP.getType())
                    .in(RunningRecord::getDeviceId, pumpIds)
                    .between(RunningRecord::getEndTime, startTime, endTime)
                    .isNotNull(RunningRecord::getEndTime);
            // Third branch: closed records that cover the whole window, e.g. 06:00–11:00 for an
            // 08:00–10:00 window.
            lambdaQueryWrapper.or()
                    .eq(RunningRecord::getDeviceType, DeviceType.PUMP.getType())
                    .in(RunningRecord::getDeviceId, pumpIds)
                    .le(RunningRecord::getStartTime, startTime)
                    .ge(RunningRecord::getEndTime, endTime)
                    .isNotNull(RunningRecord::getEndTime);
            // Fourth branch: records still open that began at or before the window start, e.g. an
            // open record from 07:00. It is added only when the window starts before now, because
            // open records are shown as ending now. Open records that start inside the window
            // already match the first branch.
            if (startTime.isBefore(now)) {
                lambdaQueryWrapper.or()
                        .eq(RunningRecord::getDeviceType, DeviceType.PUMP.getType())
                        .in(RunningRecord::getDeviceId, pumpIds)
                        .le(RunningRecord::getStartTime, startTime)
                        .isNull(RunningRecord::getEndTime);
            }
            // A row matched by several branches is still returned once, since the branches are
            // ORed in one WHERE clause.
            List<RunningRecord> records = list(lambdaQueryWrapper);
            if (!records.isEmpty()) {
                // Keyed by device name, not id, so two pumps with the same name share one list;
                // the LinkedHashMap keeps query order within each list.
                LinkedHashMap<String, List<RunningRecordDTO>> pumpRecords = new LinkedHashMap<>();
                for (RunningRecord record : records) {
                    RunningRecordDTO dto = new RunningRecordDTO();
                    // Copies properties with matching names; the display name comes from the
                    // station data, not from the record.
                    BeanUtils.copyProperties(record, dto);
                    dto.setDeviceName(pumpNames.get(dto.getDeviceId()));
                    // Open records get now as end time so the caller always sees a finite
                    // interval; runningTimeBySta relies on this when it clips and measures
                    // durations.
                    if (dto.getEndTime() == null) {
                        dto.setEndTime(now);
                    }
                    if (pumpRecords.get(dto.getDeviceName()) == null) {
                        pumpRecords.put(dto.getDeviceName(), new ArrayList<>());
                    }
                    pumpRecords.get(dto.getDeviceName()).add(dto);
                }
                List<NameRecordDTO> prs = new ArrayList<>();
                // Output follows the station's pump list, looked up by name, so pumps without
                // records still appear, with null records. The list is built only when the query
                // found at least one record; otherwise pumpRecords stays unset.
                stationDetail.getPumpList().forEach(
                        pd -> {
                            NameRecordDTO nr = new NameRecordDTO();
                            nr.setName(pd.getName());
                            nr.setRecords(pumpRecords.get(nr.getName()));
                            prs.add(nr);
                        }
                );
                recordShowDTO.setPumpRecords(prs);
            }
        }

        // Same four-branch overlap query and layout as for pumps, applied to gates on any station
        // type.
        if (!gateIds.isEmpty()) {
            LambdaQueryWrapper<RunningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(RunningRecord::getDeviceType, DeviceType.GATE.getType())
                    .in(RunningRecord::getDeviceId, gateIds)
                    .between(RunningRecord::getStartTime, startTime, endTime);
            lambdaQueryWrapper.or()
                    .eq(RunningRecord::getDeviceType, DeviceType.GATE.getType())
                    .in(RunningRecord::getDeviceId, gateIds)
                    .between(RunningRecord::getEndTime, startTime, endTime)
                    .isNotNull(RunningRecord::getEndTime);
            lambdaQueryWrapper.or()
                    .eq(RunningRecord::getDeviceType, DeviceType.GATE.getType())
                    .in(RunningRecord::getDeviceId, gateIds)
                    .le(RunningRecord::getStartTime, startTime)
                    .ge(RunningRecord::getEndTime, endTime)
                    .isNotNull(RunningRecord::getEndTime);
            if (startTime.isBefore(now)) {
                lambdaQueryWrapper.or()
                        .eq(RunningRecord::getDeviceType, DeviceType.GATE.getType())
                        .in(RunningRecord::getDeviceId, gateIds)
                        .le(RunningRecord::getStartTime, startTime)
                        .isNull(RunningRecord::getEndTime);
            }
            List<RunningRecord> records = list(lambdaQueryWrapper);
            if (!records.isEmpty()) {
                LinkedHashMap<String, List<RunningRecordDTO>> gateRecords = new LinkedHashMap<>();
                for (RunningRecord record : records) {
                    RunningRecordDTO dto = new RunningRecordDTO();
                    BeanUtils.copyProperties(record, dto);
                    dto.setDeviceName(gateNames.get(dto.getDeviceId()));
                    if (dto.getEndTime() == null) {
                        dto.setEndTime(now);
                    }
                    // Gate records also carry an opening value; a missing one is shown as 0.
                    if (dto.getGateVal() == null) {
                        dto.setGateVal(0D);
                    }
                    if (gateRecords.get(dto.getDeviceName()) == null) {
                        gateRecords.put(dto.getDeviceName(), new ArrayList<>());
                    }
                    gateRecords.get(dto.getDeviceName()).add(dto);
                }
                List<NameRecordDTO> prs = new ArrayList<>();
                stationDetail.getGateList().forEach(
                        pd -> {
                            NameRecordDTO nr = new NameRecordDTO();
                            nr.setName(pd.getName());
                            nr.setRecords(gateRecords.get(nr.getName()));
                            prs.add(nr);
                        }
                );
                recordShowDTO.setGateRecords(prs);
            }
        }


        // Same query and layout again for hoists; hoist records get no gate value default.
        if (!hoistIds.isEmpty()){
            LambdaQueryWrapper<RunningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(RunningRecord::getDeviceType, DeviceType.HOIST.getType())
                    .in(RunningRecord::getDeviceId, hoistIds)
                    .between(RunningRecord::getStartTime, startTime, endTime);
            lambdaQueryWrapper.or()
                    .eq(RunningRecord::getDeviceType, DeviceType.HOIST.getType())
                    .in(RunningRecord::getDeviceId, hoistIds)
                    .between(RunningRecord::getEndTime, startTime, endTime)
                    .isNotNull(RunningRecord::getEndTime);
            lambdaQueryWrapper.or()
                    .eq(RunningRecord::getDeviceType, DeviceType.HOIST.getType())
                    .in(RunningRecord::getDeviceId, hoistIds)
                    .le(RunningRecord::getStartTime, startTime)
                    .ge(RunningRecord::getEndTime, endTime)
                    .isNotNull(RunningRecord::getEndTime);
            if (startTime.isBefore(now)) {
                lambdaQueryWrapper.or()
                        .eq(RunningRecord::getDeviceType, DeviceType.HOIST.getType())
                        .in(RunningRecord::getDeviceId, hoistIds)
                        .le(RunningRecord::getStartTime, startTime)
                        .isNull(RunningRecord::getEndTime);
            }
            List<RunningRecord> records = list(lambdaQueryWrapper);
            if (!records.isEmpty()) {
                LinkedHashMap<String, List<RunningRecordDTO>> hoistRecords = new LinkedHashMap<>();
                for (RunningRecord record : records) {
                    RunningRecordDTO dto = new RunningRecordDTO();
                    BeanUtils.copyProperties(record, dto);
                    dto.setDeviceName(hoistNames.get(dto.getDeviceId()));
                    if (dto.getEndTime() == null) {
                        dto.setEndTime(now);
                    }
                    if (hoistRecords.get(dto.getDeviceName()) == null) {
                        hoistRecords.put(dto.getDeviceName(), new ArrayList<>());
                    }
                    hoistRecords.get(dto.getDeviceName()).add(dto);
                }
                List<NameRecordDTO> prs = new ArrayList<>();
                stationDetail.getHoistList().forEach(
                        pd -> {
                            NameRecordDTO nr = new NameRecordDTO();
                            nr.setName(pd.getName());
                            nr.setRecords(hoistRecords.get(nr.getName()));
                            prs.add(nr);
                        }
                );
                recordShowDTO.setHoistRecords(prs);
            }
        }

        // Any device type without ids, or without matching records, leaves its list unset on the
        // result.
        return recordShowDTO;
    }

    /**
     * Checks the periods before calling the remote service, so null or empty periods return an
     * empty list without any lookup; otherwise station layouts for staIds are fetched and passed
     * on unchanged.
     */
    @Override
    public List<RunningTimeDTO> runningTime(List<Long> staIds, List<String> timePeriods) {
        if (timePeriods == null || timePeriods.isEmpty()) {
            return new ArrayList<>();
        }
        Result<List<SpsmsStationDetail>> result = pumpGateStationFeignApi.siteInfo(staIds);
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        // result.getRet() is passed as is; runningTimeBySta calls isEmpty on it, so a null list
        // from the service raises NullPointerException.
        return runningTimeBySta(result.getRet(), timePeriods);
    }

    /**
     * Sums RUNNING seconds per pump and per gate for each station over the given periods; hoists
     * are loaded by record() but not summed. Each period is evaluated on its own through record(),
     * so three queries run per station and period, and overlapping periods count the same running
     * interval once per period.
     */
    @Override
    public List<RunningTimeDTO> runningTimeBySta(List<SpsmsStationDetail> stationDetails, List<String> timePeriods) {
        List<RunningTimeDTO> res = new ArrayList<>();
        if (stationDetails.isEmpty()) {
            return res;
        }
        // Each period string must be two timestamps in this pattern joined by a tilde. A string
        // without a tilde throws ArrayIndexOutOfBoundsException at ts[1], and a malformed
        // timestamp throws DateTimeParseException.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        for (SpsmsStationDetail detail : stationDetails) {
            RunningTimeDTO dto = new RunningTimeDTO();
            dto.setStaId(detail.getEntityId());
            List<DeviceRunningTimeDTO> pumpTimeDTOS = new ArrayList<>();
            List<DeviceRunningTimeDTO> gateTimeDTOS = new ArrayList<>();


            for (String timePeriod : timePeriods) {
                // Blank entries are skipped rather than rejected.
                if (StringUtils.isEmpty(timePeriod)) {
                    continue;
                }
                String[] ts = timePeriod.split("~");
                LocalDateTime s = LocalDateTime.parse(ts[0], dateTimeFormatter);
                LocalDateTime e = LocalDateTime.parse(ts[1], dateTimeFormatter);
                // Reuses the overlap query, so open records arrive with end time now.
                RecordShowDTO recordShowDTO = record(detail, s, e);
                List<NameRecordDTO> pumpData = recordShowDTO.getPumpRecords();
                if (pumpData != null && !pumpData.isEmpty()) {
                    // Devices with no records in the period carry null records and are filtered
                    // out; only records whose status equals RUNNING contribute.
                    pumpData.stream().filter(v -> v.getRecords() != null).forEach(
                            v -> v.getRecords()
                                    .stream()
                                    .filter(runningRecordDTO -> runningRecordDTO.getStatus() == RunningStatusType.RUNNING.getType())
                                    .forEach(rd -> {
                                        LocalDateTime st = rd.getStartTime();
                                        LocalDateTime et = rd.getEndTime();
                                        // Clips the record to the period. Example: period
                                        // 08:00–10:00 and record 07:30–08:45 give 08:00–08:45,
                                        // stored as 2700 seconds.
                                        if (s.isAfter(st)) {
                                            st = s;
                                        }
                                        if (e.isBefore(et)) {
                                            et = e;
                                        }
                                        DeviceRunningTimeDTO deviceRunningTimeDTO = new DeviceRunningTimeDTO();
                                        deviceRunningTimeDTO.setDeviceId(rd.getDeviceId());
                                        deviceRunningTimeDTO.setTime(Duration.between(st, et).getSeconds());
                                        List<TimePeriod> tps = new ArrayList<>();
                                        TimePeriod tp = new TimePeriod();
                                        tp.setSt(st);
                                        tp.setEt(et);
                                        // A clipped interval of zero length, e.g. a record
                                        // starting exactly at the period end, still adds a
                                        // 0-second entry for the device but no TimePeriod.
                                        if (!tp.getSt().isEqual(tp.getEt())) {
                                            tps.add(tp);
                                        }
                                        deviceRunningTimeDTO.setTimePeriods(tps);
                                        pumpTimeDTOS.add(deviceRunningTimeDTO);
                                    })
                    );
                }
                List<NameRecordDTO> gateData = recordShowDTO.getGateRecords();
                if (gateData != null && !gateData.isEmpty()) {
                    // Same clipping and measuring for gates; gate opening values play no part
                    // here.
                    gateData.stream().filter(v -> v.getRecords() != null).forEach(
                            v -> v.getRecords().stream()
                                    .filter(runningRecordDTO -> runningRecordDTO.getStatus() == RunningStatusType.RUNNING.getType())
                                    .forEach(rd -> {
                                        LocalDateTime st = rd.getStartTime();
                                        LocalDateTime et = rd.getEndTime();
                                        if (s.isAfter(st)) {
                                            st = s;
                                        }
                                        if (e.isBefore(et)) {
                                            et = e;
                                        }
                                        DeviceRunningTimeDTO deviceRunningTimeDTO = new DeviceRunningTimeDTO();
                                        deviceRunningTimeDTO.setDeviceId(rd.getDeviceId());
                                        deviceRunningTimeDTO.setTime(Duration.between(st, et).getSeconds());
                                        List<TimePeriod> tps = new ArrayList<>();
                                        TimePeriod tp = new TimePeriod();
                                        tp.setSt(st);
                                        tp.setEt(et);
                                        if (!tp.getSt().isEqual(tp.getEt())) {
                                            tps.add(tp);
                                        }
                                        deviceRunningTimeDTO.setTimePeriods(tps);
                                        gateTimeDTOS.add(deviceRunningTimeDTO);
                                    })
                    );
                }
            }
            // Merges entries across all periods per device id: seconds are summed and TimePeriods
            // concatenated in period order. Example: 2700 s and 600 s for the same pump become one
            // entry of 3300 s with two periods. groupingBy yields a HashMap, so device order in
            // pumpTimes is not defined.
            if (!pumpTimeDTOS.isEmpty()) {
                Map<Long, List<DeviceRunningTimeDTO>> pm = pumpTimeDTOS.stream().collect(Collectors.groupingBy(DeviceRunningTimeDTO::getDeviceId));
                List<DeviceRunningTimeDTO> pt = new ArrayList<>();
                pm.forEach((key, val) -> {
                    DeviceRunningTimeDTO dpt = new DeviceRunningTimeDTO();
                    dpt.setDeviceId(key);
                    dpt.setTime(val.stream().mapToLong(DeviceRunningTimeDTO::getTime).sum());
                    List<TimePeriod> list = new ArrayList<>();
                    val.forEach(vl -> {
                        list.addAll(vl.getTimePeriods());
                    });
                    dpt.setTimePeriods(list);
                    pt.add(dpt);
                });
                // Set only when some pump ran; otherwise pumpTimes keeps the DTO's default.
                dto.setPumpTimes(pt);
            }

            // Same merge for gates.
            if (!gateTimeDTOS.isEmpty()) {
                Map<Long, List<DeviceRunningTimeDTO>> pm = gateTimeDTOS.stream().collect(Collectors.groupingBy(DeviceRunningTimeDTO::getDeviceId));
                List<DeviceRunningTimeDTO> pt = new ArrayList<>();
                pm.forEach((key, val) -> {
                    DeviceRunningTimeDTO dpt = new DeviceRunningTimeDTO();
                    dpt.setDeviceId(key);
                    dpt.setTime(val.stream().mapToLong(DeviceRunningTimeDTO::getTime).sum());
                    List<TimePeriod> list = new ArrayList<>();
                    val.forEach(vl -> {
                        list.addAll(vl.getTimePeriods());
                    });
                    dpt.setTimePeriods(list);
                    pt.add(dpt);
                });
                dto.setGateTimes(pt);
            }
            // Every station gets an entry, even one with no running time.
            res.add(dto);
        }
        return res;
    }

    /**
     * Applies one sample to the device's open record. With no open record, the sample becomes a
     * new open record. A sample not newer than the stored collection time is ignored. Otherwise
     * the open record is either extended, by moving its collection time forward, or closed at the
     * sample time while a new record is opened from the sample.
     */
    @Override
    @Transactional
    public boolean add(RunningRecordSaveVo saveVo) {
        RunningRecord runningRecord = new RunningRecord();
        // Copies every matching property, so the new record carries the sample's status, device,
        // type and gate value; the start time falls back to the collection time when the sample
        // has none.
        BeanUtils.copyProperties(saveVo, runningRecord);
        if (saveVo.getStartTime() == null) {
            runningRecord.setStartTime(saveVo.getCollectionTime());
        }
        runningRecord.setCollectionTime(saveVo.getCollectionTime());
        // Looks up non-deleted open records for this device and type; the first row returned is
        // treated as the current one.
        List<RunningRecord> reals = list(new LambdaQueryWrapper<RunningRecord>()
                .eq(RunningRecord::getIsDeleted, 0)
                .eq(RunningRecord::getDeviceId, saveVo.getDeviceId())
                .isNull(RunningRecord::getEndTime)
                .eq(RunningRecord::getDeviceType, saveVo.getDeviceType()));
        if (reals.isEmpty()) {
            return save(runningRecord);
        }
        RunningRecord real = reals.get(0);
        // Equal or older collection times return true without writing, so repeated or out-of-order
        // samples change nothing. Example: with 09:00 stored, a sample at 09:00 or 08:59 is
        // dropped and one at 09:01 proceeds.
        if (!saveVo.getCollectionTime().isAfter(real.getCollectionTime())) {
            // 当前采集时间小于等于真实的 直接return
            return true;
        }
        // Pumps, hoists and any other non-gate type split records only on a status change.
        if(saveVo.getDeviceType()!=DeviceType.GATE.getType()){
            real.setCollectionTime(saveVo.getCollectionTime());
            if (saveVo.getStatus().equals(real.getStatus())) {
                // Same status: only the collection time moves, so the open record stretches up to
                // this sample.
                return updateById(real);
            } else {
                // Status changed: the old record ends exactly where the new one begins. A failed
                // update skips the insert and falls through to return true; a failed insert throws
                // SPSMS_ADD_FAIL.
                real.setEndTime(saveVo.getCollectionTime());
                if (updateById(real)) {
                    if (save(runningRecord)) {
                        return true;
                    } else {
                        throw new UnifiedException(UnifiedExceptionEnum.SPSMS_ADD_FAIL);
                    }
                }
            }
        }else if(saveVo.getDeviceType()==DeviceType.GATE.getType()){
            // Gates also split records on a change of opening value.
            real.setCollectionTime(saveVo.getCollectionTime());
            // Two OFFLINE samples stay in one record whatever their gate values; the update result
            // is not returned here, and the method ends with true.
            if (saveVo.getStatus()==real.getStatus()&& saveVo.getStatus()==RunningStatusType.OFFLINE.getType()) {
                updateById(real);
            } else if(saveVo.getStatus()==real.getStatus()&&!(saveVo.getGateVal()>real.getGateVal())&&!(saveVo.getGateVal()<real.getGateVal())) {
                return updateById(real);
            }else {
                real.setEndTime(saveVo.getCollectionTime());
                if (updateById(real)) {
                    if (save(runningRecord)) {
                        return true;
                    } else {
                        throw new UnifiedException(UnifiedExceptionEnum.SPSMS_ADD_FAIL);
                    }
                }
            }
        }

        // Reached after the OFFLINE gate update and after a failed updateById of the old record.
        return true;
    }

    /**
     * Batch form of add for one station. It applies the same per-type rules to every sample, then
     * deletes surplus open records and writes all changes in one saveOrUpdateBatch. Writers for
     * the same station are serialized by a distributed lock keyed on staId, which is held until
     * the surrounding transaction completes.
     */
    @Override
    @Transactional
    public boolean add(List<RunningRecordSaveVo> saveVos, Long staId) {
        if (saveVos == null || saveVos.isEmpty()) {
            return true;
        }
        // One lock key per station, so different stations can proceed in parallel.
        String lock = "PUMP-RUNNING-RECORD-" + staId;
        try {
            // Retries every 100 ms until the lock is acquired, with no overall timeout; an
            // interrupt during the sleep lands in the catch below.
            boolean flag = DistributedLock.getLock(lock, "1", 3000);
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(lock, "1", 3000);
            }
            // One query fetches open, non-deleted records of any type for every device id in the
            // batch; splitting them by type next makes a pump and a gate with the same id match
            // only their own records.
            List<RunningRecord> records = list(new LambdaQueryWrapper<RunningRecord>()
                    .eq(RunningRecord::getIsDeleted, 0)
                    .in(RunningRecord::getDeviceId, saveVos.stream().map(RunningRecordSaveVo::getDeviceId).collect(Collectors.toList()))
                    .isNull(RunningRecord::getEndTime));
            Map<Long, List<RunningRecord>> prs = records.stream().filter(x -> x.getDeviceType() == DeviceType.PUMP.getType()).collect(Collectors.groupingBy(RunningRecord::getDeviceId));
            Map<Long, List<RunningRecord>> grs = records.stream().filter(x -> x.getDeviceType() == DeviceType.GATE.getType()).collect(Collectors.groupingBy(RunningRecord::getDeviceId));
            Map<Long, List<RunningRecord>> hrs = records.stream().filter(x -> x.getDeviceType() == DeviceType.HOIST.getType()).collect(Collectors.groupingBy(RunningRecord::getDeviceId));

            List<RunningRecord> data = new ArrayList<>();
            List<Long> needRm = new ArrayList<>();
            // Each sample is matched against the first open record of its device and type. That
            // record object is changed in place and the maps are not refreshed. So a later sample
            // for the same device in this batch is compared with the collection time the earlier
            // sample left on it, and the same object can be queued more than once.
            for (RunningRecordSaveVo saveVo : saveVos) {
                RunningRecord runningRecord = new RunningRecord();
                BeanUtils.copyProperties(saveVo, runningRecord);
                if (saveVo.getStartTime() == null) {
                    runningRecord.setStartTime(saveVo.getCollectionTime());
                }
                runningRecord.setCollectionTime(saveVo.getCollectionTime());
                if (saveVo.getDeviceType() == DeviceType.PUMP.getType()) {
                    List<RunningRecord> rcs = prs.get(saveVo.getDeviceId());
                    RunningRecord real = null;
                    if (rcs != null && !rcs.isEmpty()) {
                        real = rcs.get(0);
                    }
                    // Only one open record per device is kept as current; all others are queued
                    // for deletion.
                    if (rcs != null && rcs.size() > 1) {
                        for (int i = 1; i < rcs.size(); i++) {
                            needRm.add(rcs.get(i).getId());
                        }
                    }
                    // No open record: the sample itself becomes the device's open record.
                    if (real == null) {
                        data.add(runningRecord);
                        continue;
                    }
                    // Stale or duplicate samples are skipped, as in the single add.
                    if (!saveVo.getCollectionTime().isAfter(real.getCollectionTime())) {
                        // 当前采集时间小于等于真实的 直接continue
                        continue;
                    }
                    real.setCollectionTime(saveVo.getCollectionTime());
                    // Status changed: close the old record at the sample time and queue both it
                    // and the new one; otherwise only the extended old record is queued.
                    if (!saveVo.getStatus().equals(real.getStatus())) {
                        real.setEndTime(saveVo.getCollectionTime());
                        data.add(real);
                        data.add(runningRecord);
                    } else {
                        data.add(real);
                    }
                } else if (saveVo.getDeviceType() == DeviceType.GATE.getType()) {
                    List<RunningRecord> rcs = grs.get(saveVo.getDeviceId());
                    RunningRecord real = null;
                    if (rcs != null && !rcs.isEmpty()) {
                        real = rcs.get(0);
                    }
                    if (rcs != null && rcs.size() > 1) {
                        for (int i = 1; i < rcs.size(); i++) {
                            needRm.add(rcs.get(i).getId());
                        }
                    }
                    if (real == null) {
                        data.add(runningRecord);
                        continue;
                    }
                    if (!saveVo.getCollectionTime().isAfter(real.getCollectionTime())) {
                        // 当前采集时间小于等于真实的 直接continue
                        continue;
                    }
                    real.setCollectionTime(saveVo.getCollectionTime());
                    // The gate rules match the single add: OFFLINE to OFFLINE, and an unchanged
                    // status with an equal opening value, extend the record; anything else closes
                    // it and opens a new one.
                    if (saveVo.getStatus()==real.getStatus()&& saveVo.getStatus()==RunningStatusType.OFFLINE.getType()) {
                        data.add(real);
                    } else if(saveVo.getStatus()==real.getStatus()&&!(saveVo.getGateVal()>real.getGateVal())&&!(saveVo.getGateVal()<real.getGateVal())) {
                        data.add(real);
                    }else {
                        real.setEndTime(saveVo.getCollectionTime());
                        data.add(real);
                        data.add(runningRecord);
                    }
                } else if (saveVo.getDeviceType() == DeviceType.HOIST.getType()) {
                    // Hoists split only on status, like pumps.
                    List<RunningRecord> rcs = hrs.get(saveVo.getDeviceId());
                    RunningRecord real = null;
                    if (rcs != null && !rcs.isEmpty()) {
                        real = rcs.get(0);
                    }
                    if (rcs != null && rcs.size() > 1) {
                        for (int i = 1; i < rcs.size(); i++) {
                            needRm.add(rcs.get(i).getId());
                        }
                    }
                    if (real == null) {
                        data.add(runningRecord);
                        continue;
                    }
                    if (!saveVo.getCollectionTime().isAfter(real.getCollectionTime())) {
                        // 当前采集时间小于等于真实的 直接continue
                        continue;
                    }
                    real.setCollectionTime(saveVo.getCollectionTime());
                    if (!saveVo.getStatus().equals(real.getStatus())) {
                        real.setEndTime(saveVo.getCollectionTime());
                        data.add(real);
                        data.add(runningRecord);
                    } else {
                        data.add(real);
                    }
                }
            }
            // Surplus open records are removed before the batch write.
            if (!needRm.isEmpty()){
                removeByIds(needRm);
            }
            if (!data.isEmpty()) {
                // MyBatis-Plus saveOrUpdateBatch updates entries whose id already exists and
                // inserts the rest, so closed and extended records are updated and new ones
                // inserted in one call.
                saveOrUpdateBatch(data);
            }
            // Release is deferred to transaction completion so another writer for this station
            // cannot read its open records before these changes commit.
            releaseAfterCompletion(lock);
            return true;
        } catch (Exception e) {
            throw new UnifiedException("运行记录处理异常");
        }
    }

    /**
     * Inside a transaction, the release is registered as an afterCompletion callback, which Spring
     * runs after commit or rollback; without an active synchronization the lock is released at
     * once. It is released with the same value used to acquire it.
     */
    private void releaseAfterCompletion(String lock) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCompletion(int status) {
                    DistributedLock.releaseLock(lock, "1");
                }
            });
        } else {
            DistributedLock.releaseLock(lock, "1");
        }
    }

    /**
     * Answers from the live status table, not the run records: true when any of the given ids of
     * this device type currently has status RUNNING. Null or empty ids give false without a query.
     */
    @Override
    public boolean hasDeviceRunningNow(List<Long> ids, Integer type) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        return !runningStatusService.list(new LambdaQueryWrapper<RunningStatus>()
                .eq(RunningStatus::getDeviceType, type)
                .in(RunningStatus::getDeviceId, ids)
                .eq(RunningStatus::getRunningStatus, RunningStatusType.RUNNING.getType())).isEmpty();
    }

    /**
     * Returns each station's devices with only their current open record, as one NameRecordDTO
     * holding a single record per device that has one. Devices without an open record are left
     * out, and the three lists are always set, possibly empty, unlike in record().
     */
    @Override
    public List<RecordShowDTO> realRecord(List<Long> staIds) {

        List<RecordShowDTO> res = new ArrayList<>();

        Result<List<SpsmsStationDetail>> result = pumpGateStationFeignApi.siteInfo(staIds);
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<SpsmsStationDetail> stas = result.getRet();
        // The emptiness check looks at the requested ids, not the returned stations; an empty
        // station list still yields an empty result through the loop below.
        if (stas == null || staIds.isEmpty()) {
            return res;
        }
        List<Long> pIds = new ArrayList<>();
        List<Long> gIds = new ArrayList<>();
        List<Long> hIds = new ArrayList<>();
        // Device ids from all stations are pooled so each device type needs a single query; pumps
        // are included for every station type here.
        stas.forEach(sta -> {
            if (sta.getGateList() != null && !sta.getGateList().isEmpty()) {
                gIds.addAll(sta.getGateList().stream().map(GateDetail::getId).collect(Collectors.toList()));
            }
            if (sta.getPumpList() != null && !sta.getPumpList().isEmpty()) {
                pIds.addAll(sta.getPumpList().stream().map(PumpDetail::getId).collect(Collectors.toList()));
            }
            if (sta.getHoistList()!= null && !sta.getHoistList().isEmpty()) {
                hIds.addAll(sta.getHoistList().stream().map(HoistDetailInfo::getId).collect(Collectors.toList()));
            }
        });
        List<RunningRecord> prs = new ArrayList<>();
        List<RunningRecord> grs = new ArrayList<>();
        List<RunningRecord> hrs = new ArrayList<>();
        if (!pIds.isEmpty()) {
            prs = list(new LambdaQueryWrapper<RunningRecord>()
                    .eq(RunningRecord::getIsDeleted, 0)
                    .in(RunningRecord::getDeviceId, pIds)
                    .eq(RunningRecord::getDeviceType, DeviceType.PUMP.getType())
                    .isNull(RunningRecord::getEndTime)
            );
        }
        // The merge function keeps the first row when a device has several open records, so toMap
        // does not throw on the duplicate key.
        Map<Long, RunningRecord> prsMap = prs.stream().collect(Collectors.toMap(RunningRecord::getDeviceId, v -> v, (v1, v2) -> v1));
        if (!gIds.isEmpty()) {
            grs = list(new LambdaQueryWrapper<RunningRecord>()
                    .eq(RunningRecord::getIsDeleted, 0)
                    .in(RunningRecord::getDeviceId, gIds)
                    .eq(RunningRecord::getDeviceType, DeviceType.GATE.getType())
                    .isNull(RunningRecord::getEndTime)
            );
        }
        Map<Long, RunningRecord> grsMap = grs.stream().collect(Collectors.toMap(RunningRecord::getDeviceId, v -> v, (v1, v2) -> v1));
        if(!hIds.isEmpty()){
            hrs = list(new LambdaQueryWrapper<RunningRecord>()
                    .eq(RunningRecord::getIsDeleted, 0)
                    .in(RunningRecord::getDeviceId, hIds)
                    .eq(RunningRecord::getDeviceType, DeviceType.HOIST.getType())
                    .isNull(RunningRecord::getEndTime)
            );
        }
        Map<Long, RunningRecord> hrsMap = hrs.stream().collect(Collectors.toMap(RunningRecord::getDeviceId, v -> v, (v1, v2) -> v1));
        stas.forEach(s -> {
            RecordShowDTO dto = new RecordShowDTO();
            dto.setStaId(s.getEntityId());
            dto.setStaType(s.getType());
            dto.setStaName(s.getName());

            List<NameRecordDTO> pds = new ArrayList<>();
            List<NameRecordDTO> gds = new ArrayList<>();
            List<NameRecordDTO> hds = new ArrayList<>();

            if (s.getPumpList() != null && !s.getPumpList().isEmpty()) {
                s.getPumpList().forEach(pumpDetail -> {
                    if (prsMap.get(pumpDetail.getId()) != null) {
                        RunningRecordDTO record = new RunningRecordDTO();
                        // Unlike in record(), open records keep a null end time here.
                        BeanUtils.copyProperties(prsMap.get(pumpDetail.getId()), record);
                        List<RunningRecordDTO> rl = new ArrayList<>();
                        rl.add(record);
                        NameRecordDTO n = new NameRecordDTO();
                        n.setName(pumpDetail.getName());
                        n.setRecords(rl);
                        pds.add(n);
                    }
                });
            }

            if (s.getGateList() != null && !s.getGateList().isEmpty()) {
                s.getGateList().forEach(gateDetail -> {
                    if (grsMap.get(gateDetail.getId()) != null) {
                        RunningRecordDTO record = new RunningRecordDTO();
                        BeanUtils.copyProperties(grsMap.get(gateDetail.getId()), record);
                        List<RunningRecordDTO> rl = new ArrayList<>();
                        rl.add(record);
                        NameRecordDTO n = new NameRecordDTO();
                        n.setName(gateDetail.getName());
                        n.setRecords(rl);
                        gds.add(n);
                    }
                });
            }
            if (s.getHoistList() != null && !s.getHoistList().isEmpty()) {
                s.getHoistList().forEach(hoistDetailInfo -> {
                    if (hrsMap.get(hoistDetailInfo.getId()) != null) {
                        RunningRecordDTO record = new RunningRecordDTO();
                        BeanUtils.copyProperties(hrsMap.get(hoistDetailInfo.getId()), record);
                        List<RunningRecordDTO> rl = new ArrayList<>();
                        rl.add(record);
                        NameRecordDTO n = new NameRecordDTO();
                        n.setName(hoistDetailInfo.getName());
                        n.setRecords(rl);
                        hds.add(n);
                    }
                });
            }
            // The lists are set even when empty.
            dto.setGateRecords(gds);
            dto.setPumpRecords(pds);
            dto.setHoistRecords(hds);
            res.add(dto);
        });
        return res;
    }

    /**
     * Marks devices offline when no sample has arrived for more than time minutes. It covers every
     * station the remote service returns for an empty id list. Each pump, gate and hoist with no
     * open record, or whose open record's collection time plus time minutes is before now, gets an
     * OFFLINE sample at now. Each station's samples then go through the batch add.
     */
    @Override
    @Transactional
    public void offlineRecord(Integer time) {
        Result<List<SpsmsStationDetail>> result = pumpGateStationFeignApi.siteInfo(new ArrayList<>());
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<SpsmsStationDetail> stationDetails = result.getRet();
        if (stationDetails == null || stationDetails.isEmpty()) {
            return;
        }
        // Reads every open record once for all stations, without a deletion filter, then groups
        // them by type and device id.
        List<RunningRecord> list = list(new LambdaQueryWrapper<RunningRecord>().isNull(RunningRecord::getEndTime));
        List<RunningRecord> pumpRecords = list.stream()
                .filter(x -> x.getDeviceType() == DeviceType.PUMP.getType())
                .collect(Collectors.toList());
        List<RunningRecord> gateRecords = list.stream()
                .filter(x -> x.getDeviceType() == DeviceType.GATE.getType())
                .collect(Collectors.toList());
        List<RunningRecord> hoistRecords = list.stream()
                .filter(x -> x.getDeviceType() == DeviceType.HOIST.getType())
                .collect(Collectors.toList());
        Map<Long, List<RunningRecord>> pumpRecordMap = pumpRecords.stream()
                .collect(Collectors.groupingBy(RunningRecord::getDeviceId));
        Map<Long, List<RunningRecord>> gateRecordMap = gateRecords.stream()
                .collect(Collectors.groupingBy(RunningRecord::getDeviceId));
        Map<Long, List<RunningRecord>> hoistRecordMap = hoistRecords.stream()
                .collect(Collectors.groupingBy(RunningRecord::getDeviceId));
        stationDetails.forEach(stationDetail -> {
            List<RunningRecordSaveVo> saveVos = new ArrayList<>();
            List<PumpDetail> pumpDetails = stationDetail.getPumpList();
            List<GateDetail> gateDetails = stationDetail.getGateList();
            List<HoistDetailInfo> hoistDetails = stationDetail.getHoistList();
            // Taken per station, so all samples of one station share the same collection and start
            // time.
            LocalDateTime now = LocalDateTime.now();
            if (pumpDetails != null && !pumpDetails.isEmpty()) {
                pumpDetails.forEach(pd -> {
                    List<RunningRecord> rcs = pumpRecordMap.get(pd.getId());
                    RunningRecord rs = null;
                    if (rcs != null && !rcs.isEmpty()) {
                        // Only the first open record is checked, matching the batch add, which
                        // treats the first as current.
                        rs = rcs.get(0);
                    }
                    // A device with no open record gets an OFFLINE record started now.
                    if (rs == null) {
                        RunningRecordSaveVo d = new RunningRecordSaveVo();
                        d.setCollectionTime(now);
                        d.setStartTime(now);
                        d.setDeviceId(pd.getId());
                        d.setDeviceType(DeviceType.PUMP.getType());
                        d.setStatus(RunningStatusType.OFFLINE.getType());
                        saveVos.add(d);
                    } else {
                        // Example with time 10: a last collection at 09:00 and now 09:15 give
                        // 09:10, which is before 09:15, so an OFFLINE sample is queued; at 09:05
                        // nothing is queued.
                        if (rs.getCollectionTime().plusMinutes(time).isBefore(now)) {
                            RunningRecordSaveVo d = new RunningRecordSaveVo();
                            d.setCollectionTime(now);
                            d.setStartTime(now);
                            d.setDeviceId(pd.getId());
                            d.setDeviceType(DeviceType.PUMP.getType());
                            d.setStatus(RunningStatusType.OFFLINE.getType());
                            saveVos.add(d);
                        }
                    }
                });
            }
            // Gates follow the same rule. The samples carry no gate value, and in the batch add's
            // gate branch an OFFLINE sample either meets an OFFLINE record first or differs in
            // status, so gate values are never compared for these samples.
            if (gateDetails != null && !gateDetails.isEmpty()) {
                gateDetails.forEach(pd -> {
                    List<RunningRecord> rcs = gateRecordMap.get(pd.getId());
                    RunningRecord rs = null;
                    if (rcs != null && !rcs.isEmpty()) {
                        rs = rcs.get(0);
                    }
                    if (rs == null) {
                        RunningRecordSaveVo d = new RunningRecordSaveVo();
                        d.setCollectionTime(now);
                        d.setStartTime(now);
                        d.setDeviceId(pd.getId());
                        d.setDeviceType(DeviceType.GATE.getType());
                        d.setStatus(RunningStatusType.OFFLINE.getType());
                        saveVos.add(d);
                    } else {
                        if (rs.getCollectionTime().plusMinutes(time).isBefore(now)) {
                            RunningRecordSaveVo d = new RunningRecordSaveVo();
                            d.setCollectionTime(now);
                            d.setStartTime(now);
                            d.setDeviceId(pd.getId());
                            d.setDeviceType(DeviceType.GATE.getType());
                            d.setStatus(RunningStatusType.OFFLINE.getType());
                            saveVos.add(d);
                        }
                    }
                });
            }
            // Hoists follow the same rule and split only on status in the batch add.
            if (hoistDetails != null && !hoistDetails.isEmpty()) {
                hoistDetails.forEach(pd -> {
                    List<RunningRecord> rcs = hoistRecordMap.get(pd.getId());
                    RunningRecord rs = null;
                    if (rcs != null && !rcs.isEmpty()) {
                        rs = rcs.get(0);
                    }
                    if (rs == null) {
                        RunningRecordSaveVo d = new RunningRecordSaveVo();
                        d.setCollectionTime(now);
                        d.setStartTime(now);
                        d.setDeviceId(pd.getId());
                        d.setDeviceType(DeviceType.HOIST.getType());
                        d.setStatus(RunningStatusType.OFFLINE.getType());
                        saveVos.add(d);
                    } else {
                        if (rs.getCollectionTime().plusMinutes(time).isBefore(now)) {
                            RunningRecordSaveVo d = new RunningRecordSaveVo();
                            d.setCollectionTime(now);
                            d.setStartTime(now);
                            d.setDeviceId(pd.getId());
                            d.setDeviceType(DeviceType.HOIST.getType());
                            d.setStatus(RunningStatusType.OFFLINE.getType());
                            saveVos.add(d);
                        }
                    }
                });
            }
            // add is called directly on this object, so Spring's proxy is bypassed and it runs
            // inside offlineRecord's own transaction; each station's lock is therefore released
            // only when the whole offlineRecord transaction ends. A stale sample that meets a
            // record already OFFLINE just moves its collection time to now.
            if (!saveVos.isEmpty()) {
                add(saveVos, stationDetail.getEntityId());
            }
        });
    }
}
