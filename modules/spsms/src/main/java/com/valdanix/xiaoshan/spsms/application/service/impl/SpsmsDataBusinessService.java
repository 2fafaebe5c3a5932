/*
 * Turns one station reading into device status and running record writes, and separately records
 * the latest collect time per device code. dealBusiness asks the station RPC for the station with
 * the reading's device code and maps each pump, gate and hoist code to its id. It then walks the
 * reading's device lists, and add builds a status entry and a running record for each device whose
 * code is known. Both lists go to the status and record services with the station's entity id.
 * updRealData upserts a serv_pump_gate_real row on its own, and the two methods share no state.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.DeviceStatusDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.GateDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.HoistDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail;
import com.valdanix.xiaoshan.spsms.api.dto.vo.RunningRecordSaveVo;
import com.valdanix.xiaoshan.spsms.api.dto.vo.RunningStatusSaveVo;
import com.valdanix.xiaoshan.spsms.api.enums.DeviceType;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.PumpGate;
import com.valdanix.xiaoshan.spsms.application.dao.entity.PumpGateReal;
import com.valdanix.xiaoshan.spsms.application.service.PumpGateRealService;
import com.valdanix.xiaoshan.spsms.application.service.RunningRecordService;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Business side of a station reading: the station's device status and running records, and the
 * time of the station's latest reading.
 */
@Service
public class SpsmsDataBusinessService {

    /**
     * Pattern for the reading's collect time: date and 24-hour time separated by a space.
     * collectTime uses the current time for any text that does not fit. DateTimeFormatter is
     * immutable, so one shared instance serves all calls.
     */
    private static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;

    @Resource
    private RunningStatusService runningStatusService;

    @Resource
    private RunningRecordService runningRecordService;

    @Resource
    private PumpGateRealService pumpGateRealService;

    /**
     * Matches the reading's devices to the station's devices by device code and stores their status
     * and running records; a reading of an unknown station is dropped.
     */
    public void dealBusiness(PumpGate pumpGate) {
        // Without a device code the station cannot be looked up, so the reading is dropped without
        // an error.
        if (pumpGate == null || StringUtils.isEmpty(pumpGate.getDeviceCode())) {
            return;
        }
        Result<List<SpsmsStationDetail>> rs = pumpGateStationFeignApi.siteInfoByCodes(Collections.singletonList(pumpGate.getDeviceCode()));
        // A null Result, or a null or empty station list, ends the call here with nothing stored.
        if (rs == null || CollectionUtils.isEmpty(rs.getRet())) {
            return;
        }
        // Only one code was sent, so only the first returned station is used.
        SpsmsStationDetail detail = rs.getRet().get(0);
        // Parsed once so that every status entry and record from this reading carries the same
        // time.
        LocalDateTime time = collectTime(pumpGate);
        // Maps from code to id, one per device kind. If a code appears twice, its last entry's id
        // wins. A null device list leaves its map empty.
        Map<String, Long> pumpIds = new HashMap<>();
        Map<String, Long> gateIds = new HashMap<>();
        Map<String, Long> hoistIds = new HashMap<>();
        if (detail.getPumpList() != null) {
            detail.getPumpList().forEach(p -> pumpIds.put(p.getCode(), p.getId()));
        }
        if (detail.getGateList() != null) {
            detail.getGateList().forEach(g -> gateIds.put(g.getCode(), g.getId()));
        }
        if (detail.getHoistList() != null) {
            detail.getHoistList().forEach(h -> hoistIds.put(h.getCode(), h.getId()));
        }
        RunningStatusSaveVo vo = new RunningStatusSaveVo();
        vo.setStaId(detail.getEntityId());
        vo.setStaType(detail.getType());
        vo.setCollectionTime(time);
        // Empty mutable lists that add fills through the getters below.
        vo.setPumpStatus(new ArrayList<>());
        vo.setGateStatus(new ArrayList<>());
        vo.setHoistStatus(new ArrayList<>());
        // Taken from the map values, so these lists hold one id per distinct code, in HashMap
        // order, whether or not the reading reports that device.
        vo.setPumpIds(new ArrayList<>(pumpIds.values()));
        vo.setGateIds(new ArrayList<>(gateIds.values()));
        vo.setHoistIds(new ArrayList<>(hoistIds.values()));
        List<RunningRecordSaveVo> records = new ArrayList<>();
        if (pumpGate.getPump() != null) {
            for (PumpDetail p : pumpGate.getPump()) {
                // Pump codes are looked up only in the pump map. A code with no match gives a null
                // id, and add skips the device. Only gates pass a degree below.
                add(vo.getPumpStatus(), records, pumpIds.get(p.getPumpDeviceCode()), DeviceType.PUMP.getType(),
                        p.getRemoteOperation(), p.getRunningStatus(), p.getFaultStatus(), null, time);
            }
        }
        if (pumpGate.getGate() != null) {
            for (GateDetail g : pumpGate.getGate()) {
                add(vo.getGateStatus(), records, gateIds.get(g.getGateDeviceCode()), DeviceType.GATE.getType(),
                        g.getRemoteOperation(), g.getRunningStatus(), g.getFaultStatus(), g.getGateDegree(), time);
            }
        }
        if (pumpGate.getHoist() != null) {
            for (HoistDetail h : pumpGate.getHoist()) {
                add(vo.getHoistStatus(), records, hoistIds.get(h.getHoistDeviceCode()), DeviceType.HOIST.getType(),
                        h.getRemoteOperation(), h.getRunningStatus(), h.getFaultStatus(), null, time);
            }
        }
        // Status is saved first, then records, and both calls run even when the lists are empty.
        // No transaction spans them here, so a failure while saving records leaves the status
        // update in place.
        runningStatusService.updateStatus(vo, detail);
        runningRecordService.add(records, detail.getEntityId());
    }

    /**
     * Keeps one row a station with the collect time of its latest reading.
     */
    public void updRealData(PumpGate pumpGate) {
        if (pumpGate == null || StringUtils.isEmpty(pumpGate.getDeviceCode())) {
            return;
        }
        // The false argument makes getOne return the first match instead of throwing when several
        // rows share the code.
        PumpGateReal real = pumpGateRealService.getOne(new LambdaQueryWrapper<PumpGateReal>()
                .eq(PumpGateReal::getDeviceCode, pumpGate.getDeviceCode()), false);
        // This is the first reading for the code. The new row's id is null, so saveOrUpdate
        // inserts it.
        if (real == null) {
            real = new PumpGateReal();
            real.setDeviceCode(pumpGate.getDeviceCode());
        }
        // Stored as raw text, unlike dealBusiness, which parses the collect time.
        real.setCollectTime(pumpGate.getCollectTime());
        // Set on every call, so it marks when the reading was handled rather than when it was
        // collected.
        real.setUpdateTime(LocalDateTime.now());
        pumpGateRealService.saveOrUpdate(real);
    }

    /**
     * Appends one status entry and one running record for a matched device. The record copies the
     * entry's status and uses the reading's time as both start and collection time. A null
     * deviceId means the code had no match, and nothing is added.
     */
    private void add(List<DeviceStatusDTO> status, List<RunningRecordSaveVo> records, Long deviceId, int deviceType,
                     Integer remoteOperation, Integer runningStatus, Integer faultStatus, String gateDegree, LocalDateTime time) {
        if (deviceId == null) {
            return;
        }
        DeviceStatusDTO d = new DeviceStatusDTO();
        d.setId(deviceId);
        d.setType(deviceType);
        // Copied unchanged, null included.
        d.setIsAuto(remoteOperation);
        // Only fault status 1 counts as a warning; 0, 2 or null give 0. Calling
        // Integer.valueOf(1).equals avoids unboxing a null.
        d.setIsWarning(Integer.valueOf(1).equals(faultStatus) ? 1 : 0);
        // A reading's running status 1 becomes RUNNING, whose code is 0. Any other value, null
        // included, becomes STOP, whose code is 1.
        d.setStatus(Integer.valueOf(1).equals(runningStatus) ? RunningStatusType.RUNNING.getType() : RunningStatusType.STOP.getType());
        status.add(d);
        RunningRecordSaveVo r = new RunningRecordSaveVo();
        r.setDeviceId(deviceId);
        r.setDeviceType(deviceType);
        r.setStatus(d.getStatus());
        r.setStartTime(time);
        r.setCollectionTime(time);
        // A null or empty degree gives null, and "35.5" gives 35.5. A non-numeric degree makes
        // Double.valueOf throw NumberFormatException, which ends dealBusiness before anything is
        // saved.
        r.setGateVal(StringUtils.isEmpty(gateDegree) ? null : Double.valueOf(gateDegree));
        records.add(r);
    }

    private LocalDateTime collectTime(PumpGate pumpGate) {
        // Any parse failure, including a null collect time, falls back to the current time, so the
        // reading is still stored.
        try {
            return LocalDateTime.parse(pumpGate.getCollectTime(), DF);
        } catch (Exception e) {
            return LocalDateTime.now();
        }
    }
}
