/*
 * Keeps a record per entity id and type and turns station online and offline reports into
 * device-offline messages. offline creates the record, or flips it to status 2, and sends a
 * message. online flips it back to status 1 without a message. Both ignore reports whose collect
 * time is not later than the stored one. check, meant to be called repeatedly, resends the message
 * for water-quality stations still at status 2 once their last push is more than duration hours
 * old.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MsgStationOfflineRecord;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.MsgStationOfflineRecordMapper;
import com.valdanix.xiaoshan.waterenv.application.service.MsgStationOfflineRecordService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 站点离线记录 服务实现类
 * </p>
 *
 */
@Service
public class MsgStationOfflineRecordServiceImpl extends ServiceImpl<MsgStationOfflineRecordMapper, MsgStationOfflineRecord> implements MsgStationOfflineRecordService {

    @Resource
    private MsgFeignApi msgFeignApi;
    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Shared formatter for the start time in message text; DateTimeFormatter is immutable, so one
     * instance serves all calls.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void offline(long entityId, int entityType, LocalDateTime collectTime) {
        // Newest start time first; only the first record is ever used.
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>().eq(MsgStationOfflineRecord::getEntityId, entityId).eq(MsgStationOfflineRecord::getEntityType, entityType).orderByDesc(MsgStationOfflineRecord::getStartTime));
        if (records.isEmpty()) {
            MsgStationOfflineRecord record = new MsgStationOfflineRecord();
            record.setCollectTime(collectTime);
            record.setEntityId(entityId);
            record.setEntityType(entityType);
            // 2: 离线
            record.setStatus(2);
            // Start time is the server clock at handling time, not collectTime.
            record.setStartTime(LocalDateTime.now());
            // The message goes out before save; if sendMsg throws, nothing is saved and the next
            // offline report starts over.
            sendMsg(entityId, entityType, record.getStartTime());
            record.setMsgPushTime(LocalDateTime.now());
            save(record);
        } else {
            MsgStationOfflineRecord record = records.get(0);
            // Stale-report guard: with a stored collect time of 10:00, a report at 10:00 or
            // earlier returns here, and one at 10:05 goes on.
            if (!collectTime.isAfter(record.getCollectTime())) {
                return;
            }
            // Already offline: no second message is sent, and the stored collect time stays as it
            // was.
            if (record.getStatus() == 2) {
                return;
            }
            record.setStatus(2);
            record.setCollectTime(collectTime);
            record.setStartTime(LocalDateTime.now());
            sendMsg(entityId, entityType, record.getStartTime());
            record.setMsgPushTime(LocalDateTime.now());
            updateById(record);
        }
    }

    @Override
    public void online(long entityId, int entityType, LocalDateTime collectTime) {
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>().eq(MsgStationOfflineRecord::getEntityId, entityId).eq(MsgStationOfflineRecord::getEntityType, entityType).orderByDesc(MsgStationOfflineRecord::getStartTime));
        // An entity with no record has never been reported offline, so no record is created here.
        if (records.isEmpty()) {
            return;
        }
        MsgStationOfflineRecord record = records.get(0);
        // Same guard as in offline, so an older online report cannot override a newer offline one.
        if (!collectTime.isAfter(record.getCollectTime())) {
            return;
        }
        // 1: 在线
        if (record.getStatus() == 1) {
            return;
        }
        record.setCollectTime(collectTime);
        record.setStatus(1);
        // Start time is reset to mark when the online state began; going back online sends no
        // message.
        record.setStartTime(LocalDateTime.now());
        updateById(record);
    }

    @Override
    public void check(long duration) {
        // Only water-quality stations currently at status 2 are considered.
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>().eq(MsgStationOfflineRecord::getEntityType, EntityTypeEnum.WATER_QUALITY_STATION.getType()).eq(MsgStationOfflineRecord::getStatus, 2).orderByDesc(MsgStationOfflineRecord::getStartTime));
        if (records.isEmpty()) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        for (MsgStationOfflineRecord record : records) {
            // Example: a push at 08:00 with duration 2 gives 10:00. At 10:30 that is before now
            // and the message is resent; at exactly 10:00 it is not.
            if (record.getMsgPushTime().plusHours(duration).isBefore(now)){
                record.setMsgPushTime(now);
                // Push time is saved before sending, and the message goes out only if the update
                // succeeded; if sendMsg throws, the loop ends and later records wait for the next
                // check.
                if (updateById(record)){
                    sendMsg(record.getEntityId(),record.getEntityType(),record.getStartTime());
                }
            }
        }
    }

    private void sendMsg(long entityId, int entityType, LocalDateTime startTime){
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        Result<EntityDTO> es = entityFeignApi.getById(entityId);
        // An rc of 1 from the entity lookup aborts with the returned error, so no message is
        // added.
        if (es.getRc() == 1) {
            throw new UnifiedException(es.getErr());
        }

        saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        saveDTO.setTitle(es.getRet().getName());
        saveDTO.setEntityId(entityId);
        saveDTO.setEntityType(entityType);
        saveDTO.setType(MsgType.EWC.getType());

        saveDTO.setContent(startTime.format(df) + "，设备离线！");
        // Detail reuses the content, so it holds the formatted start time followed by the offline
        // phrase.
        saveDTO.setDetail("根据萧山区城市河道智慧管理系统实时数据显示，" + es.getRet().getName() + "于" + saveDTO.getContent() + "请有关单位及时关注处理。");

        msgFeignApi.addMsg(saveDTO);
    }
}
