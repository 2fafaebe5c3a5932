/*
 * Keeps one stored running-status row per station device (pump, gate, hoist) and derives a
 * station-wide status that it stamps onto those rows. updateStatus turns an incoming report into
 * rows and matches them by device id to the station's stored rows. It deletes rows for devices no
 * longer listed and saves the rest. offlineStatus is a sweep over the station catalogue that marks
 * devices with stale collection times offline and records or announces offline/online transitions.
 * listAll joins the same catalogue with the stored rows to build per-station views, and getMapData
 * checks a remote map status and sends an alert when it reports false.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.StationTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MapFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.DeviceStatusDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningStatusDTO;
import com.valdanix.xiaoshan.spsms.api.dto.vo.RunningStatusSaveVo;
import com.valdanix.xiaoshan.spsms.api.enums.DeviceType;
import com.valdanix.xiaoshan.spsms.api.enums.OperationStatusType;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningStatus;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.RunningStatusMapper;
import com.valdanix.xiaoshan.spsms.application.helper.DingTalkHelper;
import com.valdanix.xiaoshan.spsms.application.helper.VortexHelper;
import com.valdanix.xiaoshan.spsms.application.service.MsgStationOfflineRecordService;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 泵闸站运行状态实现类
 */
@Service
public class RunningStatusServiceImpl extends ServiceImpl<RunningStatusMapper, RunningStatus> implements RunningStatusService {
    /**
     * Source of the station catalogue, where each station carries its pump, gate and hoist lists;
     * offlineStatus and listAll both start from it.
     */
    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;
    /**
     * Declared with required = false, so the field stays null when no such bean exists; only
     * getMapData uses it.
     */
    @Autowired(required = false)
    private DingTalkHelper dingTalkHelper;
    /**
     * Runs the online/offline notices on another thread, so saving rows does not wait on them.
     */
    @Resource(name = "taskExecutor")
    private Executor executor;
    /**
     * Used only by getMapData to query the map service status.
     */
    @Resource
    private MapFeignApi mapFeignApi;
    /**
     * Receives an offline record each time offlineStatus finds a station with no online device.
     */
    @Resource
    private MsgStationOfflineRecordService msgStationOfflineRecordService;

    /**
     * Stores one report for a station. Example: a pump reported RUNNING with isAuto 1 and no
     * warning gets CAN_STOP, while a gate reported STOP with isWarning 1 gets NO_OPERATE. That
     * gate also makes the station WARNING on every row saved in this call, even though the pump is
     * running.
     */
    @Override
    public void updateStatus(RunningStatusSaveVo saveVo,SpsmsStationDetail detail) {
        //实体id为空，则不进行数据保存
        if (saveVo.getStaId() == null) {
            // Without a station id the rows cannot be tied to a station, so the report is dropped
            // and nothing is written.
            return;
        }
        //判断泵闸站是报警
        boolean[] statIsWarning = {false};
        // One-element arrays let the mapping lambdas below set these flags, since lambdas may only
        // capture effectively final locals; both are read only after all three lists are mapped.
        boolean[] isOpen = {false};

        //如果泵集合为空，则直接初始化
        if (saveVo.getPumpStatus()==null){
            // Null device lists are replaced with empty ones so the three streams below run
            // without null checks.
            saveVo.setPumpStatus(new ArrayList<>());
        }

        //如果闸集合为空，则直接初始化
        if (saveVo.getGateStatus()==null){
            saveVo.setGateStatus(new ArrayList<>());
        }

        //如果启闭机集合为空，则直接初始化
        if (saveVo.getHoistStatus()==null){
            saveVo.setHoistStatus(new ArrayList<>());
        }
        //把泵数据转化成数据库需要的对象
        List<RunningStatus> pumpStatus = saveVo.getPumpStatus().stream().map(x -> {
            RunningStatus rs = new RunningStatus();
            rs.setCollectionTime(saveVo.getCollectionTime());
            rs.setDeviceId(x.getId());
            rs.setDeviceType(DeviceType.PUMP.getType());
            rs.setIsAuto(x.getIsAuto());
            rs.setIsWarning(x.getIsWarning());
            if (x.getIsWarning()==1){
                statIsWarning[0] =true;
            }
            if (x.getStatus()==RunningStatusType.RUNNING.getType()){
                isOpen[0] =true;
            }
            // Operation rule: an auto device that is running may be stopped, an auto device that
            // is stopped may be opened, an auto device in any other status gets no operation
            // value, and a manual device gets NO_OPERATE.
            if (rs.getIsAuto()==1) {
                if (x.getStatus()==RunningStatusType.RUNNING.getType()) {
                    rs.setOperationStatus(OperationStatusType.CAN_STOP.getType());
                } else if (x.getStatus()==RunningStatusType.STOP.getType()){
                    rs.setOperationStatus(OperationStatusType.CAN_OPEN.getType());
                }
            } else {
                rs.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
            }
            // A warning overrides the rule above, so a device in warning is never offered an
            // operation.
            if (rs.getIsWarning()==1){
                rs.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
            }
            rs.setRunningStatus(x.getStatus());
            rs.setStaId(saveVo.getStaId());
            rs.setStaType(saveVo.getStaType());
            return rs;
        }).collect(Collectors.toList());

        //把闸数据转化成数据库需要的对象
        List<RunningStatus> gateStatus = saveVo.getGateStatus().stream().map(x -> {
            RunningStatus rs = new RunningStatus();
            rs.setCollectionTime(saveVo.getCollectionTime());
            rs.setDeviceId(x.getId());
            rs.setDeviceType(DeviceType.GATE.getType());
            rs.setIsAuto(x.getIsAuto());
            rs.setIsWarning(x.getIsWarning());
            rs.setRunningStatus(x.getStatus());
            if (x.getIsWarning()==1){
                statIsWarning[0] =true;
            }
            if (x.getStatus()==RunningStatusType.RUNNING.getType()){
                isOpen[0] =true;
            }
            if (rs.getIsAuto()==1) {
                if (x.getStatus()==RunningStatusType.RUNNING.getType()) {
                    rs.setOperationStatus(OperationStatusType.CAN_STOP.getType());
                } else if (x.getStatus()==RunningStatusType.STOP.getType()){
                    rs.setOperationStatus(OperationStatusType.CAN_OPEN.getType());
                }
            } else {
                rs.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
            }
            if (rs.getIsWarning()==1){
                rs.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
            }
            rs.setStaId(saveVo.getStaId());
            rs.setStaType(saveVo.getStaType());
            return rs;
        }).collect(Collectors.toList());

        //把启闭机数据转化成数据库需要的对象
        List<RunningStatus> hoistStatus = saveVo.getHoistStatus().stream().map(x -> {
            RunningStatus rs = new RunningStatus();
            rs.setCollectionTime(saveVo.getCollectionTime());
            rs.setDeviceId(x.getId());
            rs.setDeviceType(DeviceType.HOIST.getType());
            rs.setIsAuto(x.getIsAuto());
            rs.setIsWarning(x.getIsWarning());
            rs.setRunningStatus(x.getStatus());
            rs.setStaId(saveVo.getStaId());
            if (x.getIsWarning()==1){
                statIsWarning[0] =true;
            }
            if (x.getStatus()==RunningStatusType.RUNNING.getType()){
                isOpen[0] =true;
            }
            if (rs.getIsAuto()==1) {
                if (x.getStatus()==RunningStatusType.RUNNING.getType()) {
                    rs.setOperationStatus(OperationStatusType.CAN_STOP.getType());
                } else if (x.getStatus()==RunningStatusType.STOP.getType()){
                    rs.setOperationStatus(OperationStatusType.CAN_OPEN.getType());
                }
            } else {
                rs.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
            }
            if (rs.getIsWarning()==1){
                rs.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
            }
            rs.setStaType(saveVo.getStaType());
            return rs;
        }).collect(Collectors.toList());

        //查询数据库中数据(判断是更新还是保存)
        List<RunningStatus> list = list(new LambdaQueryWrapper<RunningStatus>().eq(RunningStatus::getIsDeleted, 0).
                eq(RunningStatus::getStaId, saveVo.getStaId()));
        List<RunningStatus> data = new ArrayList<>();

        //如果数据库中没有数据。则保存全部数据
        if (list.isEmpty()) {
            data.addAll(pumpStatus);
            data.addAll(gateStatus);
            data.addAll(hoistStatus);
            //如果data不为空则新增数据
            if (!data.isEmpty()) {
                // Station status precedence: any warning gives WARNING, otherwise any running
                // device gives RUNNING, otherwise STOP; the same value goes on every row.
                data.forEach(d->{
                    if (statIsWarning[0]){
                        d.setStaRunningStatus(RunningStatusType.WARNING.getType());
                    }else if (isOpen[0]){
                        d.setStaRunningStatus(RunningStatusType.RUNNING.getType());
                    }else {
                        d.setStaRunningStatus(RunningStatusType.STOP.getType());
                    }
                });


                saveBatch(data);

                // The online notice is sent only when VortexHelper's client exists, and runs on
                // the executor using the station name and code from detail.
                if (VortexHelper.getRiskClient() != null) {
                    //发送泵闸站上线消息
                    executor.execute(() -> VortexHelper.sendConnectMessage("【萧山河道项目】【闸泵站】【" + detail.getName() + "】已上线", detail.getCode(), detail.getName(), 1, "闸泵站"));
                }
            }
            return;
        }

        //判断参数数据与数据库数据采集时间， 如果参数数据采集时间小于等于数据库数据采集时间则不做数据处理
        if (!saveVo.getCollectionTime().isAfter(list.get(0).getCollectionTime())) {
            return;
        }

        // Read before the rows are restamped, so the end of the method can tell whether the
        // station is coming back from OFFLINE.
        Integer originStaRunningStatus = list.get(0).getStaRunningStatus();

        // Ids of stored rows whose devices are no longer reported; these rows are deleted below.
        Set<Long> needRm = new HashSet<>();
        // Stored rows are split by device type, so a device id is matched only against rows of its
        // own type.
        List<RunningStatus> pl = list.stream().filter(r -> r.getDeviceType() == DeviceType.PUMP.getType()).collect(Collectors.toList());
        List<RunningStatus> gl = list.stream().filter(r -> r.getDeviceType() == DeviceType.GATE.getType()).collect(Collectors.toList());
        List<RunningStatus> hl = list.stream().filter(r -> r.getDeviceType() == DeviceType.HOIST.getType()).collect(Collectors.toList());
        //已匹配更新的数据库记录id集合,用于过滤数据库数据
        Set<Long> usedIds = new HashSet<>();
        if (!pl.isEmpty()) {
            // Keyed by device id; when two stored rows share a device id the first wins, and the
            // others end up in neither needRm nor usedIds, so the filter below keeps them.
            Map<Long, RunningStatus> map = pl.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
            map.forEach((k, v) -> {
                // A stored pump missing from the report's pump id list is scheduled for deletion.
                if (!saveVo.getPumpIds().contains(k)) {
                    needRm.add(v.getId());
                }
            });
            // An incoming row that matches a stored device takes that row's id, so
            // saveOrUpdateBatch updates it instead of inserting a duplicate.
            pumpStatus.forEach(ps -> {
                RunningStatus r = map.get(ps.getDeviceId());
                if (r != null) {
                    ps.setId(r.getId());
                    usedIds.add(r.getId());
                }
            });
        }
        // Gates are matched, pruned and given stored ids the same way as pumps.
        if (!gl.isEmpty()) {
            Map<Long, RunningStatus> map = gl.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
            map.forEach((k, v) -> {

                if (!saveVo.getGateIds().contains(k)) {
                    needRm.add(v.getId());
                }

            });
            gateStatus.forEach(ps -> {
                RunningStatus r = map.get(ps.getDeviceId());
                if (r != null) {
                    ps.setId(r.getId());
                    usedIds.add(r.getId());
                }
            });
        }
        // Hoists are matched, pruned and given stored ids the same way as pumps.
        if (!hl.isEmpty()) {
            Map<Long, RunningStatus> map = hl.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
            map.forEach((k, v) -> {
                if (!saveVo.getHoistIds().contains(k)) {
                    needRm.add(v.getId());
                }


            });
            hoistStatus.forEach(ps -> {
                RunningStatus r = map.get(ps.getDeviceId());
                if (r != null) {
                    ps.setId(r.getId());
                    usedIds.add(r.getId());
                }
            });
        }

        data.addAll(pumpStatus);
        data.addAll(gateStatus);
        data.addAll(hoistStatus);

        //保留数据库中既不删除也未更新的数据
        data.addAll(list.stream().filter(it -> !needRm.contains(it.getId()) && !usedIds.contains(it.getId())).collect(Collectors.toList()));

        //删除多余数据
        if (!needRm.isEmpty()) {
            // Rows of devices that are no longer reported are deleted before the remaining rows
            // are saved.
            removeByIds(needRm);
        }

        //修改保存数据
        if (!data.isEmpty()) {
            // Same precedence as the first insert: WARNING, then RUNNING, then STOP.
            data.forEach(d->{
                if (statIsWarning[0]){
                    d.setStaRunningStatus(RunningStatusType.WARNING.getType());
                }else if (isOpen[0]){
                    d.setStaRunningStatus(RunningStatusType.RUNNING.getType());
                }else {
                    d.setStaRunningStatus(RunningStatusType.STOP.getType());
                }
            });


            saveOrUpdateBatch(data);
            if (VortexHelper.getRiskClient() != null) {
                // A notice is sent only on a transition: the stored station status was OFFLINE and
                // the newly stamped one is not.
                if (originStaRunningStatus != null && originStaRunningStatus.equals(RunningStatusType.OFFLINE.getType()) && !data.get(0).getStaRunningStatus().equals(RunningStatusType.OFFLINE.getType())) {
                    //由离线恢复在线，发送泵闸站上线消息
                    executor.execute(() -> VortexHelper.sendConnectMessage("【萧山河道项目】【闸泵站】【" + detail.getName() + "】已上线", detail.getCode(), detail.getName(), 1, "闸泵站"));
                }
            }
        }
    }


    /**
     * time is the staleness limit in minutes. Example: with time 10, a pump last collected at
     * 09:00 and a sweep at 09:11, 09:10 is before 09:11, so the pump becomes OFFLINE and its
     * collection time is reset to 09:11.
     */
    @Override
    public void offlineStatus(Integer time) {
        Result<List<SpsmsStationDetail>> result = pumpGateStationFeignApi.siteInfo(new ArrayList<>());
        // A failed remote call aborts with UnifiedException before any row is touched.
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<SpsmsStationDetail> stationDetails = result.getRet();
        if (stationDetails == null || stationDetails.isEmpty()) {
            return;
        }
        // Rows of every station are loaded once and indexed by device id per type; duplicate
        // device ids keep the first row.
        List<RunningStatus> list = list();
        List<RunningStatus> pl = list.stream().filter(r -> r.getDeviceType() == DeviceType.PUMP.getType()).collect(Collectors.toList());
        List<RunningStatus> gl = list.stream().filter(r -> r.getDeviceType() == DeviceType.GATE.getType()).collect(Collectors.toList());
        List<RunningStatus> hl = list.stream().filter(r -> r.getDeviceType() == DeviceType.HOIST.getType()).collect(Collectors.toList());
        Map<Long, RunningStatus> pumpStatusMap = pl.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
        Map<Long, RunningStatus> gateStatusMap = gl.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
        Map<Long, RunningStatus> hoistStatusMap = hl.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));

        List<RunningStatus> data = new ArrayList<>();
        // Each station gets its own flag arrays, so the notice task submitted at the end of an
        // iteration sees only that station's values.
        stationDetails.forEach(stationDetail -> {
            List<RunningStatus> ed = new ArrayList<>();
            List<PumpDetail> pumpDetails = stationDetail.getPumpList();
            List<GateDetail> gateDetails = stationDetail.getGateList();
            List<HoistDetailInfo> hoistDetails = stationDetail.getHoistList();
            // Taken once per station and used for new rows, for resetting stale rows and for the
            // offline record.
            LocalDateTime now = LocalDateTime.now();
            boolean[] isWaning ={false};
            boolean[] isOnline = {false};
            // staStatus starts at 2 and takes the station status of the last fresh, non-offline
            // row; originStaStatus starts at 2 and takes the station status of the last row found,
            // fresh or not.
            Integer[] staStatus = {2};
            Integer[] originStaStatus = {2};
            if (pumpDetails != null && !pumpDetails.isEmpty()) {
                pumpDetails.forEach(pd -> {
                    RunningStatus rs = pumpStatusMap.get(pd.getId());
                    if (rs != null) {
                        originStaStatus[0] = rs.getStaRunningStatus();
                    }
                    // A catalogued device with no row gets a new OFFLINE row, manual and
                    // NO_OPERATE, which the batch save inserts.
                    if (rs == null) {
                        RunningStatus er = new RunningStatus();
                        er.setStaId(stationDetail.getEntityId());
                        er.setStaType(stationDetail.getType());
                        er.setRunningStatus(RunningStatusType.OFFLINE.getType());
                        er.setIsAuto(0);
                        er.setDeviceType(DeviceType.PUMP.getType());
                        er.setDeviceId(pd.getId());
                        er.setCollectionTime(now);
                        er.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
                        ed.add(er);
                    } else {
                        // The warning flag comes from the row's stored station status, not from
                        // the device's own warning field.
                        if (rs.getStaRunningStatus()==RunningStatusType.WARNING.getType()){
                            isWaning[0] =true;
                        }
                        // 如果大于配置时间没有更新数据，则表示离线
                        if (rs.getCollectionTime().plusMinutes(time).isBefore(now)) {
                            rs.setIsAuto(0);
                            rs.setCollectionTime(now);
                            rs.setRunningStatus(RunningStatusType.OFFLINE.getType());
                            rs.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
                            ed.add(rs);
                        } else {
                            // Only a fresh row that is not already OFFLINE marks the station
                            // online.
                            if (!rs.getRunningStatus().equals(RunningStatusType.OFFLINE.getType())) {
                                isOnline[0] = true;
                                staStatus[0] = rs.getStaRunningStatus();
                            }
                            ed.add(rs);
                        }

                    }
                });
            }
            // Gates are checked with the same missing, stale and fresh cases as pumps.
            if (gateDetails != null && !gateDetails.isEmpty()) {
                gateDetails.forEach(pd -> {
                    RunningStatus rs = gateStatusMap.get(pd.getId());
                    if (rs != null) {
                        originStaStatus[0] = rs.getStaRunningStatus();
                    }
                    if (rs == null) {
                        RunningStatus er = new RunningStatus();
                        er.setStaId(stationDetail.getEntityId());
                        er.setStaType(stationDetail.getType());
                        er.setRunningStatus(RunningStatusType.OFFLINE.getType());
                        er.setIsAuto(0);
                        er.setDeviceType(DeviceType.GATE.getType());
                        er.setDeviceId(pd.getId());
                        er.setCollectionTime(now);
                        er.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
                        ed.add(er);
                    } else {
                        if (rs.getStaRunningStatus()==RunningStatusType.WARNING.getType()){
                            isWaning[0] =true;
                        }
                        // 如果大于配置时间没有更新数据，则表示离线
                        if (rs.getCollectionTime().plusMinutes(time).isBefore(now)) {
                            rs.setIsAuto(0);
                            rs.setCollectionTime(now);
                            rs.setRunningStatus(RunningStatusType.OFFLINE.getType());
                            rs.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
                            ed.add(rs);
                        } else {
                            if (!rs.getRunningStatus().equals(RunningStatusType.OFFLINE.getType())) {
                                isOnline[0] = true;
                                staStatus[0] = rs.getStaRunningStatus();
                            }
                            ed.add(rs);
                        }

                    }
                });
            }
            // Hoists are checked with the same missing, stale and fresh cases as pumps.
            if (hoistDetails != null && !hoistDetails.isEmpty()) {
                hoistDetails.forEach(pd -> {
                    RunningStatus rs = hoistStatusMap.get(pd.getId());
                    if (rs != null) {
                        originStaStatus[0] = rs.getStaRunningStatus();
                    }
                    if (rs == null) {
                        RunningStatus er = new RunningStatus();
                        er.setStaId(stationDetail.getEntityId());
                        er.setStaType(stationDetail.getType());
                        er.setRunningStatus(RunningStatusType.OFFLINE.getType());
                        er.setIsAuto(0);
                        er.setDeviceType(DeviceType.HOIST.getType());
                        er.setDeviceId(pd.getId());
                        er.setCollectionTime(now);
                        er.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
                        ed.add(er);
                    } else {
                        if (rs.getStaRunningStatus()==RunningStatusType.WARNING.getType()){
                            isWaning[0] =true;
                        }
                        // 如果大于配置时间没有更新数据，则表示离线
                        if (rs.getCollectionTime().plusMinutes(time).isBefore(now)) {
                            rs.setIsAuto(0);
                            rs.setCollectionTime(now);
                            rs.setRunningStatus(RunningStatusType.OFFLINE.getType());
                            rs.setOperationStatus(OperationStatusType.NO_OPERATE.getType());
                            ed.add(rs);
                        } else {
                            if (!rs.getRunningStatus().equals(RunningStatusType.OFFLINE.getType())) {
                                isOnline[0] = true;
                                staStatus[0] = rs.getStaRunningStatus();
                            }
                            ed.add(rs);
                        }

                    }
                });
            }

            // Station status: no online device gives OFFLINE, otherwise a warning gives WARNING,
            // otherwise the last fresh row's station status; rows for devices not in the catalogue
            // are not in ed and keep their old values.
            ed.forEach(e->{
                if (!isOnline[0]){
                    e.setStaRunningStatus(RunningStatusType.OFFLINE.getType());
                }else if (isWaning[0]){
                    e.setStaRunningStatus(RunningStatusType.WARNING.getType());
                }else {
                    e.setStaRunningStatus(staStatus[0]);
                }
            });
            data.addAll(ed);
            // Station type 1 maps to the pump-gate entity type and any other value to the
            // gate-station type.
            if (!isOnline[0]) {
                //站点不在线，则保存实体离线记录数据
                msgStationOfflineRecordService.offline(stationDetail.getEntityId(), stationDetail.getType() == 1 ? EntityTypeEnum.PUMP_GATE_STATION.getType() : EntityTypeEnum.GATE_STATION.getType(), now);
            }
            // The task compares the status before the sweep with the new online flag. OFFLINE to
            // online sends an online message with flag 1, any other value to offline sends an
            // offline message with flag 0, and unchanged cases send nothing. A station with no
            // matching rows compares the starting value 2.
            if (VortexHelper.getRiskClient() != null) {
                executor.execute(() -> {
                    if (originStaStatus[0].equals(RunningStatusType.OFFLINE.getType()) && isOnline[0]) {
                        //由离线恢复在线，发送上线消息
                        VortexHelper.sendConnectMessage("【萧山河道项目】【闸泵站】【" + stationDetail.getName() + "】已上线", stationDetail.getCode(), stationDetail.getName(), 1, "闸泵站");
                    } else if (!originStaStatus[0].equals(RunningStatusType.OFFLINE.getType()) && !isOnline[0]) {
                        VortexHelper.sendConnectMessage("【萧山河道项目】【闸泵站】【" + stationDetail.getName() + "】已离线", stationDetail.getCode(), stationDetail.getName(), 0, "闸泵站");
                    }
                });
            }

        });

        // All stations' rows are saved in one batch after the loop; the notice tasks are submitted
        // before this save.
        if (!data.isEmpty()) {
            saveOrUpdateBatch(data);
        }
    }

    /**
     * type null lists every station, 2 lists gate stations, and any other value lists pump-gate
     * stations. Each station's devices come from the catalogue, with status taken from stored
     * rows.
     */
    @Override
    public List<RunningStatusDTO> listAll(Integer type, String name) {
        List<RunningStatusDTO> res = new ArrayList<>();
        Result<List<SpsmsStationDetail>> result;
        if (type==null){
            result = pumpGateStationFeignApi.siteInfo(new ArrayList<>());
        }else if (type==2){
            //闸站
            result = pumpGateStationFeignApi.siteInfoByType(new ArrayList<>(),2);
        }else {
            //泵闸站.
            result = pumpGateStationFeignApi.siteInfoByType(new ArrayList<>(),1);
        }
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<SpsmsStationDetail> stationDetails = result.getRet();
        if (stationDetails == null || stationDetails.isEmpty()) {
            return res;
        }

        // The name filter is a substring match on the station name; a null name keeps all
        // stations.
        if (name!=null){
            stationDetails = stationDetails.stream().filter(s->s.getName().contains(name)).collect(Collectors.toList());
        }

        List<RunningStatus> list = list();

        // Rows are grouped by station so that a station with no rows at all is shown as OFFLINE
        // and manual, without a device list.
        Map<Long, List<RunningStatus>> staStatusMap = list.stream().collect(Collectors.groupingBy(RunningStatus::getStaId));
        List<RunningStatus> pl = list.stream().filter(r -> r.getDeviceType() == DeviceType.PUMP.getType()).collect(Collectors.toList());
        List<RunningStatus> gl = list.stream().filter(r -> r.getDeviceType() == DeviceType.GATE.getType()).collect(Collectors.toList());
        List<RunningStatus> hl = list.stream().filter(r -> r.getDeviceType() == DeviceType.HOIST.getType()).collect(Collectors.toList());
        Map<Long, RunningStatus> pumpStatusMap = pl.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
        Map<Long, RunningStatus> gateStatusMap = gl.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));
        Map<Long, RunningStatus> hoistStatusMap = hl.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, x -> x, (x1, x2) -> x1));

        stationDetails.forEach(stationDetail -> {
            List<RunningStatus> staStatus = staStatusMap.get(stationDetail.getEntityId());
            RunningStatusDTO dto = new RunningStatusDTO();
            dto.setStaId(stationDetail.getEntityId());
            dto.setStaName(stationDetail.getName());
            dto.setStaType(stationDetail.getType());
            dto.setStaTypeName(dto.getStaType() == StationTypeEnum.PUMP_GATE.getType() ? StationTypeEnum.PUMP_GATE.getName() : StationTypeEnum.GATE.getName());
            boolean[] isAuto ={false};
            if (staStatus != null && !staStatus.isEmpty()) {
                List<DeviceStatusDTO> deviceDTOS = new ArrayList<>();
                if (stationDetail.getPumpList()!= null) {
                    stationDetail.getPumpList().forEach(p -> {
                        DeviceStatusDTO dd = new DeviceStatusDTO();
                        dd.setId(p.getId());
                        dd.setName(p.getName());
                        dd.setType(DeviceType.PUMP.getType());
                        RunningStatus rp = pumpStatusMap.get(p.getId());
                        // A catalogued device with no stored row is shown as OFFLINE, manual and
                        // NO_OPERATE.
                        if (rp == null) {
                            dd.setStatus(RunningStatusType.OFFLINE.getType());
                            dd.setIsAuto(0);
                            dd.setOperateStatus(OperationStatusType.NO_OPERATE.getType());
                        } else {
                            // A device with its warning flag set shows WARNING unless its running
                            // status is OFFLINE, which takes precedence.
                            if (!rp.getRunningStatus().equals(RunningStatusType.OFFLINE.getType()) && rp.getIsWarning()==1){
                                dd.setStatus(RunningStatusType.WARNING.getType());
                            }else {
                                dd.setStatus(rp.getRunningStatus());
                            }

                            dd.setIsAuto(rp.getIsAuto());
                            // A single auto device is enough to mark the whole station as auto.
                            if (rp.getIsAuto()==1){
                                isAuto[0] = true;
                            }
                            dd.setOperateStatus(rp.getOperationStatus());
                        }
                        deviceDTOS.add(dd);
                    });
                }
                if (stationDetail.getGateList() != null) {
                    // Gates are shown with the same OFFLINE default, warning display and auto flag
                    // as pumps.
                    stationDetail.getGateList().forEach(p -> {
                        DeviceStatusDTO dd = new DeviceStatusDTO();
                        dd.setId(p.getId());
                        dd.setName(p.getName());
                        dd.setType(DeviceType.GATE.getType());
                        RunningStatus rp = gateStatusMap.get(p.getId());
                        if (rp == null) {
                            dd.setStatus(RunningStatusType.OFFLINE.getType());
                            dd.setIsAuto(0);
                            dd.setOperateStatus(OperationStatusType.NO_OPERATE.getType());
                        } else {
                            if (!rp.getRunningStatus().equals(RunningStatusType.OFFLINE.getType()) && rp.getIsWarning()==1){
                                dd.setStatus(RunningStatusType.WARNING.getType());
                            }else {
                                dd.setStatus(rp.getRunningStatus());
                            }
                            dd.setIsAuto(rp.getIsAuto());
                            if (rp.getIsAuto()==1){
                                isAuto[0] = true;
                            }
                            dd.setOperateStatus(rp.getOperationStatus());
                        }
                        deviceDTOS.add(dd);
                    });
                }
                if (stationDetail.getHoistList() != null) {
                    // Hoists are shown with the same OFFLINE default, warning display and auto
                    // flag as pumps.
                    stationDetail.getHoistList().forEach(p -> {
                        DeviceStatusDTO dd = new DeviceStatusDTO();
                        dd.setId(p.getId());
                        dd.setName(p.getName());
                        dd.setType(DeviceType.HOIST.getType());
                        RunningStatus rp = hoistStatusMap.get(p.getId());
                        if (rp == null) {
                            dd.setStatus(RunningStatusType.OFFLINE.getType());
                            dd.setIsAuto(0);
                            dd.setOperateStatus(OperationStatusType.NO_OPERATE.getType());
                        } else {
                            if (!rp.getRunningStatus().equals(RunningStatusType.OFFLINE.getType()) && rp.getIsWarning()==1){
                                dd.setStatus(RunningStatusType.WARNING.getType());
                            }else {
                                dd.setStatus(rp.getRunningStatus());
                            }
                            dd.setIsAuto(rp.getIsAuto());
                            if (rp.getIsAuto()==1){
                                isAuto[0] = true;
                            }
                            dd.setOperateStatus(rp.getOperationStatus());
                        }
                        deviceDTOS.add(dd);
                    });
                }
                //设置泵闸站状态
                if (isAuto[0]){
                    dto.setStaIsAuto(1);
                }else {
                    dto.setStaIsAuto(0);
                }
                // The station status is read from the station's first row; rows saved in the same
                // call carry the same value.
                dto.setStaStatus(staStatus.get(0).getStaRunningStatus());
                dto.setDeviceStatus(deviceDTOS);
            } else {
                // In this branch the device status list is left unset.
                dto.setStaIsAuto(0);
                dto.setStaStatus(RunningStatusType.OFFLINE.getType());
            }
            res.add(dto);
        });
        return res;
    }

    /**
     * Sends an alert through dingTalkHelper when the map status call returns false, and returns
     * true in both cases.
     */
    @Override
    public Boolean getMapData() {
        Result<Boolean> result = mapFeignApi.getMapStatus();
        if (!result.getRet()) {
            dingTalkHelper.sendMessage("【萧山河道项目】【超图数据】查询数据失败，请查看超图服务是否正常启动！");
        }
        return true;
    }
}
