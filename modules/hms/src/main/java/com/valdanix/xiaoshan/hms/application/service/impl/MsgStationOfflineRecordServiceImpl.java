/*
 * Keeps one newest record per entity id and entity type that tracks whether the entity is offline
 * (status 2, written by offline) or back online (status 1, written by online), and sends a message
 * through the message API on each change. Both offline and online compare the incoming collect
 * time with the stored one, so only a strictly later reading can change the state. check
 * periodically re-sends the offline notice for flow and rainfall stations still marked offline.
 * The two private senders look up the entity name and station region before building the message
 * text.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.hms.application.dao.entity.MsgStationOfflineRecord;
import com.valdanix.xiaoshan.hms.application.dao.mapper.MsgStationOfflineRecordMapper;
import com.valdanix.xiaoshan.hms.application.service.MsgStationOfflineRecordService;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MsgStationOfflineRecordServiceImpl extends ServiceImpl<MsgStationOfflineRecordMapper, MsgStationOfflineRecord> implements MsgStationOfflineRecordService {

    @Resource
    private MsgFeignApi msgFeignApi;

    @Resource
    private EntityFeignApi entityFeignApi;

    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    /**
     * Pattern used for every timestamp in message text; DateTimeFormatter is immutable, so this
     * one instance can be shared across calls.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    /**
     * Marks the entity offline, either by creating its first record or by flipping its newest
     * record, and notifies only on that transition.
     */
    @Override
    public void offline(long entityId, int entityType, LocalDateTime collectTime) {
        // Newest start time first, so element 0 is the current record; older rows are loaded but
        // ignored.
        List<MsgStationOfflineRecord> list = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getEntityId, entityId)
                .eq(MsgStationOfflineRecord::getEntityType, entityType)
                .orderByDesc(MsgStationOfflineRecord::getStartTime));
        // An entity with no record yet is created already offline and announced right away.
        if (list.isEmpty()) {
            MsgStationOfflineRecord record = new MsgStationOfflineRecord();
            //采集时间
            record.setCollectTime(collectTime);
            record.setEntityId(entityId);
            record.setEntityType(entityType);
            record.setStatus(2);
            record.setStartTime(LocalDateTime.now());
            //发送消息
            sendMsg(entityId,entityType,record.getStartTime());
            // Set only after sendMsg returns; if sendMsg throws, save is never reached and no
            // record is stored.
            record.setMsgPushTime(LocalDateTime.now());
            save(record);
        } else {
            MsgStationOfflineRecord record = list.get(0);
            // A collect time equal to or earlier than the stored one is treated as stale and
            // changes nothing.
            if (collectTime.isAfter(record.getCollectTime())){
                // Already offline: repeat notices are left to check, which uses msgPushTime.
                if (record.getStatus() == 2){
                    return;
                }else {
                    record.setStatus(2);
                    record.setCollectTime(collectTime);
                    record.setStartTime(LocalDateTime.now());
                    //发送消息
                    sendMsg(entityId,entityType, record.getStartTime());
                    record.setMsgPushTime(LocalDateTime.now());
                    updateById(record);
                }
            }

        }
    }

    /**
     * Flips the newest record back to online and reports how long the outage lasted.
     */
    @Override
    public void online(long entityId, int entityType, LocalDateTime collectTime) {
        List<MsgStationOfflineRecord> list = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getEntityId, entityId)
                .eq(MsgStationOfflineRecord::getEntityType, entityType)
                .orderByDesc(MsgStationOfflineRecord::getStartTime));
        // No record means the entity was never reported offline, so there is nothing to end.
        if (list.isEmpty()) {
            return;
        } else {
            MsgStationOfflineRecord record = list.get(0);
            if (collectTime.isAfter(record.getCollectTime())){
                if (record.getStatus() == 1){
                    return;
                }else {
                    record.setCollectTime(collectTime);
                    record.setStatus(1);
                    // The offline start must be read before it is overwritten, since it is needed
                    // to compute the outage length.
                    LocalDateTime offLineStartTime = record.getStartTime();
                    // From here the start time marks the beginning of the online period;
                    // msgPushTime is left as it was.
                    record.setStartTime(LocalDateTime.now());
                    //发送消息
                    sendOnlineMsg(entityId,entityType,record.getStartTime(),offLineStartTime);
                    updateById(record);
                }
            }
        }
    }

    /**
     * duration is in hours. Example: a record pushed at 08:00 with duration 2 qualifies only once
     * now is strictly after 10:00.
     */
    @Override
    public void check(long duration) {
        // Only flow and rainfall stations still offline get repeat notices.
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getStatus, 2)
                .in(MsgStationOfflineRecord::getEntityType, EntityTypeEnum.FLOW_STATION.getType(), EntityTypeEnum.RAINFALL_STATION.getType())
                .orderByDesc(MsgStationOfflineRecord::getStartTime));
        // One timestamp for the whole pass, so every record updated in it gets the same push time.
        LocalDateTime now = LocalDateTime.now();
        for (MsgStationOfflineRecord record : records) {
            if (record.getMsgPushTime().plusHours(duration).isBefore(now)) {
                record.setMsgPushTime(now);
                // the push time is stored first; the notice goes out only if that update succeeded
                if (updateById(record)) {
                    // repeat notices report when the outage began
                    sendMsg(record.getEntityId(), record.getEntityType(), record.getStartTime());
                }
            }
        }
    }

    /**
     * Builds and posts the offline notice. A failed entity lookup throws UnifiedException, which
     * aborts the calling save or update.
     */
    private void sendMsg(long entityId, int entityType, LocalDateTime startTime) {
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        Result<EntityDTO> equipmentResult = entityFeignApi.getById(entityId);
        if (equipmentResult.getRc() == Result.RC_FAILED){
            throw new UnifiedException(equipmentResult.getErr());
        }
        // This result's rc is not checked; a null ret just leaves the area id null.
        Result<HydrologyStationPageDTO> station = hydrologyStationFeignApi.selectById(entityId);
        saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        // Math.toIntExact throws ArithmeticException if the region id does not fit in an int.
        saveDTO.setAreaId(station.getRet() != null ? Math.toIntExact(station.getRet().getRegionId()) : null);
        saveDTO.setTitle(equipmentResult.getRet().getName());
        saveDTO.setEntityId(entityId);
        saveDTO.setEntityType(entityType);
        saveDTO.setType(MsgType.EWC.getType());
        saveDTO.setContent("根据实时数据显示," + equipmentResult.getRet().getName() + "于" + startTime.format(df) + ",设备故障！请有关单位及时关注处理。");
        saveDTO.setDetail("根据实时数据显示," + equipmentResult.getRet().getName() + "于" + startTime.format(df) + ",设备故障！请有关单位及时关注处理。");
        msgFeignApi.addMsg(saveDTO);
    }

    /**
     * endTime is the moment the entity came back online and startTime is the earlier offline
     * start.
     */
    private void sendOnlineMsg(long entityId, int entityType , LocalDateTime endTime,LocalDateTime startTime) {
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        Duration duration = Duration.between(startTime, endTime);
        Result<EntityDTO> equipmentResult = entityFeignApi.getById(entityId);
        if (equipmentResult.getRc() == Result.RC_FAILED){
            throw new UnifiedException(equipmentResult.getErr());
        }
        Result<HydrologyStationPageDTO> station = hydrologyStationFeignApi.selectById(entityId);
        saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        saveDTO.setAreaId(station.getRet() != null ? Math.toIntExact(station.getRet().getRegionId()) : null);
        saveDTO.setTitle(equipmentResult.getRet().getName());
        saveDTO.setEntityId(entityId);
        saveDTO.setEntityType(entityType);
        saveDTO.setType(MsgType.EWC.getType());
        // Whole hours, then the leftover whole minutes; leftover seconds are dropped. Example:
        // 9000 s gives 9000/3600 = 2 hours and (9000 − 7200)/60 = 30 minutes.
        long hours = duration.getSeconds() / ChronoUnit.HOURS.getDuration().getSeconds();
        long minutes = (duration.getSeconds() - ChronoUnit.HOURS.getDuration().getSeconds() * hours) / ChronoUnit.MINUTES.getDuration().getSeconds();
        saveDTO.setContent("根据实时数据显示," + equipmentResult.getRet().getName() + "于" + endTime.format(df) + ",设备故障结束,本次故障持续时长" + hours + "小时" + minutes + "分钟!");
        saveDTO.setDetail("根据实时数据显示," + equipmentResult.getRet().getName() + "于" + endTime.format(df) + ",设备故障结束,本次故障持续时长" + hours + "小时" + minutes + "分钟!");
        msgFeignApi.addMsg(saveDTO);
    }

}
