/*
 * Tracks station offline and online state and pushes device-offline alerts through the message
 * service. offline() and online() each load the entity's records newest start time first, then
 * create or update only the newest one: status 2 with an alert when going offline, status 1 when
 * back online. Both skip any reading whose collect time is not later than the stored one, so late
 * or repeated reports cannot flip the state back. check() runs separately and re-sends alerts for
 * flow and rainfall stations still at status 2 once their last push is older than the given number
 * of hours.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.hms.application.dao.entity.MsgStationOfflineRecord;
import com.valdanix.xiaoshan.hms.application.dao.mapper.MsgStationOfflineRecordMapper;
import com.valdanix.xiaoshan.hms.application.service.MsgStationOfflineRecordService;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 实体站点离线记录 服务实现类
 * </p>
 */
@Service
public class MsgStationOfflineRecordServiceImpl extends ServiceImpl<MsgStationOfflineRecordMapper, MsgStationOfflineRecord> implements MsgStationOfflineRecordService {

    @Resource
    private MsgFeignApi msgFeignApi;

    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Formats the offline start time placed in the alert content.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void offline(long entityId, int entityType, LocalDateTime collectTime) {
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getEntityId, entityId)
                .eq(MsgStationOfflineRecord::getEntityType, entityType)
                .orderByDesc(MsgStationOfflineRecord::getStartTime));
        // With no history, a new record is opened as offline at once. The alert is sent before
        // save, so if the entity lookup throws, no record is stored.
        if (records.isEmpty()) {
            MsgStationOfflineRecord record = new MsgStationOfflineRecord();
            record.setCollectTime(collectTime);
            record.setEntityId(entityId);
            record.setEntityType(entityType);
            record.setStatus(2);
            record.setStartTime(LocalDateTime.now());
            sendMsg(entityId, entityType, record.getStartTime());
            record.setMsgPushTime(LocalDateTime.now());
            save(record);
        } else {
            MsgStationOfflineRecord record = records.get(0);
            // An equal collect time also returns, so only a strictly newer reading can change
            // state.
            if (!collectTime.isAfter(record.getCollectTime())) {
                return;
            }
            // Already offline, so no second alert is sent for the same outage.
            if (record.getStatus() == 2) {
                return;
            }
            record.setStatus(2);
            record.setCollectTime(collectTime);
            // The start time is the moment this call runs, not the collect time, and it is the
            // value shown in the alert.
            record.setStartTime(LocalDateTime.now());
            sendMsg(entityId, entityType, record.getStartTime());
            record.setMsgPushTime(LocalDateTime.now());
            updateById(record);
        }
    }

    @Override
    public void online(long entityId, int entityType, LocalDateTime collectTime) {
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getEntityId, entityId)
                .eq(MsgStationOfflineRecord::getEntityType, entityType)
                .orderByDesc(MsgStationOfflineRecord::getStartTime));
        // An entity that was never offline has nothing to close, so no record is created here.
        if (records.isEmpty()) {
            return;
        }
        MsgStationOfflineRecord record = records.get(0);
        if (!collectTime.isAfter(record.getCollectTime())) {
            return;
        }
        if (record.getStatus() == 1) {
            return;
        }
        record.setCollectTime(collectTime);
        record.setStatus(1);
        // Resetting the start time keeps this record newest for the next lookup of this entity.
        record.setStartTime(LocalDateTime.now());
        updateById(record);
    }

    @Override
    public void check(long duration) {
        // Only status 2 records of flow and rainfall stations are reminded. Other entity types get
        // only the first alert from offline().
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getStatus, 2)
                .in(MsgStationOfflineRecord::getEntityType, EntityTypeEnum.FLOW_STATION.getType(), EntityTypeEnum.RAINFALL_STATION.getType())
                .orderByDesc(MsgStationOfflineRecord::getStartTime));
        if (records.isEmpty()) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        for (MsgStationOfflineRecord record : records) {
            // Example with duration 4: a last push at 10:00 resends at 14:01, but not at exactly
            // 14:00, because isBefore is strict.
            if (record.getMsgPushTime().plusHours(duration).isBefore(now)) {
                record.setMsgPushTime(now);
                // The push time is stored before sending, and the alert goes out only if the row
                // update succeeded.
                if (updateById(record)) {
                    sendMsg(record.getEntityId(), record.getEntityType(), record.getStartTime());
                }
            }
        }
    }


    private void sendMsg(long entityId, int entityType, LocalDateTime startTime) {
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        Result<EntityDTO> es = entityFeignApi.getById(entityId);
        // A result code of 1 aborts with the remote error, so nothing is sent and the caller's
        // save or update is skipped.
        if (es.getRc() == 1) {
            throw new UnifiedException(es.getErr());
        }
        saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        saveDTO.setTitle(es.getRet().getName());
        saveDTO.setEntityId(entityId);
        saveDTO.setEntityType(entityType);
        saveDTO.setType(MsgType.EWC.getType());
        saveDTO.setContent(startTime.format(df) + "，设备离线！");
        // The detail repeats the content text, so it carries the same formatted start time.
        saveDTO.setDetail("根据萧山区城市河道智慧管理系统实时数据显示，" + es.getRet().getName() + "于" + saveDTO.getContent() + "请有关单位及时关注处理。");
        msgFeignApi.addMsg(saveDTO);
    }
}
