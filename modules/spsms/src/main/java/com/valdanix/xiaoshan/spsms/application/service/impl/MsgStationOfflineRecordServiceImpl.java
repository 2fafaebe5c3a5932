/*
 * Tracks whether a station or device entity is offline by keeping the newest record per entity id
 * and type, and pushes offline notices through the message service. offline() creates that record
 * or flips it to status 2 and sends a notice. online() flips it to status 1 without sending
 * anything. check() re-sends notices for gate and pump-gate stations still offline once a given
 * number of hours has passed since the last push. Reports whose collect time is not later than the
 * stored one are ignored, so late or out-of-order reports cannot reverse the state.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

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
import com.valdanix.xiaoshan.spsms.application.dao.entity.MsgStationOfflineRecord;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.MsgStationOfflineRecordMapper;
import com.valdanix.xiaoshan.spsms.application.service.MsgStationOfflineRecordService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MsgStationOfflineRecordServiceImpl
        extends ServiceImpl<MsgStationOfflineRecordMapper, MsgStationOfflineRecord>
        implements MsgStationOfflineRecordService {

    @Resource
    private MsgFeignApi msgFeignApi;
    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Used only to render the offline start time into the message text; for example, a time of
     * 9:05:03 appears as 09:05:03 after the date part.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void offline(long entityId, int entityType, LocalDateTime collectTime) {
        // Sorted newest start time first; only the first element is used afterwards.
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getEntityId, entityId)
                .eq(MsgStationOfflineRecord::getEntityType, entityType)
                .orderByDesc(MsgStationOfflineRecord::getStartTime));

        // First ever report for this entity creates the row directly in the offline state, status
        // 2, and notifies at once.
        if (records.isEmpty()) {
            MsgStationOfflineRecord record = new MsgStationOfflineRecord();
            record.setCollectTime(collectTime);
            record.setEntityId(entityId);
            record.setEntityType(entityType);
            record.setStatus(2);//离线
            record.setStartTime(LocalDateTime.now());
            //发消息
            sendMsg(entityId, entityType, record.getStartTime());
            // The push time is stamped after sendMsg returns; if sendMsg throws, save is never
            // reached, so no row exists and the next offline report tries again.
            record.setMsgPushTime(LocalDateTime.now());
            save(record);
        } else {
            // Only the newest record is compared; an incoming collect time equal to or earlier
            // than the stored one returns without change, e.g. stored 10:00 and incoming 10:00.
            MsgStationOfflineRecord record = records.get(0);

            //采集时间小的数据过滤
            if (!collectTime.isAfter(record.getCollectTime())) {
                return;
            }

            //重复离线，不发消息
            if (record.getStatus() == 2) {
                return;
            }

            // An online-to-offline change reuses the same row and resets the start time, so this
            // message and later check() reminders report the start of the new outage.
            record.setStatus(2);
            record.setCollectTime(collectTime);
            record.setStartTime(LocalDateTime.now());
            //发消息
            sendMsg(entityId, entityType, record.getStartTime());
            // updateById writes status, collect time, start time and push time together; if
            // sendMsg threw earlier, none of these changes are stored.
            record.setMsgPushTime(LocalDateTime.now());
            //更新数据
            updateById(record);
        }
    }

    @Override
    public void online(long entityId, int entityType, LocalDateTime collectTime) {
        // Same lookup as offline(): newest record for this id and type.
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getEntityId, entityId)
                .eq(MsgStationOfflineRecord::getEntityType, entityType)
                .orderByDesc(MsgStationOfflineRecord::getStartTime));

        // With no record, the entity was never reported offline, so there is nothing to clear and
        // no row is created.
        if (records.isEmpty()) {
            return;
        }

        MsgStationOfflineRecord record = records.get(0);
        //采集时间小的数据过滤
        if (!collectTime.isAfter(record.getCollectTime())) {
            return;
        }

        //重复在线，不发消息
        if (record.getStatus() == 1) {
            return;
        }

        // Start time now marks when the entity came back online; recovery sends no message.
        record.setCollectTime(collectTime);
        record.setStatus(1);
        record.setStartTime(LocalDateTime.now());
        updateById(record);
    }

    @Override
    public void check(long duration) {
        // Only gate and pump-gate stations in status 2 are scanned, so other entity types never
        // receive reminders.
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .in(MsgStationOfflineRecord::getEntityType, EntityTypeEnum.PUMP_GATE_STATION.getType(), EntityTypeEnum.GATE_STATION.getType())
                .eq(MsgStationOfflineRecord::getStatus, 2)
                .orderByDesc(MsgStationOfflineRecord::getStartTime));
        if (records.isEmpty()) {
            return;
        }

        // A single now is used for the whole run, so every record is compared against the same
        // instant and stamped with the same push time.
        LocalDateTime now = LocalDateTime.now();
        // A reminder is due when the last push plus duration hours is strictly before now; with
        // duration 2 and a last push at 08:00, a check at 10:00 sends nothing and one at 10:01
        // sends.
        for (MsgStationOfflineRecord record : records) {
            //距上次推送已超过 duration 小时，再推送一条
            if (record.getMsgPushTime().plusHours(duration).isBefore(now)) {
                record.setMsgPushTime(now);
                // The push time is saved first, and the message goes out only if that update
                // reports success. The original outage start time is reused in the text.
                boolean b = updateById(record);
                if (b) {
                    //发消息
                    sendMsg(record.getEntityId(), record.getEntityType(), record.getStartTime());
                }
            }
        }
    }

    /**
     * 推送设备离线消息
     */
    private void sendMsg(long entityId, int entityType, LocalDateTime startTime) {
        // The entity's name from the basic-info service becomes the title and is embedded in the
        // detail. An RC_FAILED result is turned into a UnifiedException carrying the remote error.
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        Result<EntityDTO> es = entityFeignApi.getById(entityId);
        if (es.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(es.getErr());
        }
        // The content is the formatted start time followed by the device-offline text. The detail
        // wraps that content with the entity name and a request for follow-up.
        saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        saveDTO.setTitle(es.getRet().getName());
        saveDTO.setEntityId(entityId);
        saveDTO.setEntityType(entityType);
        saveDTO.setType(MsgType.EWC.getType());
        //%s，设备离线！
        saveDTO.setContent("" + startTime.format(df) + "，设备离线！");
        //根据萧山区城市河道智慧管理系统实时数据显示，**于**，设备离线！请有关单位及时关注处理。
        saveDTO.setDetail("根据萧山区城市河道智慧管理系统实时数据显示，" + es.getRet().getName() + "于" + saveDTO.getContent() + "请有关单位及时关注处理。");
        // The result of addMsg is not inspected here.
        msgFeignApi.addMsg(saveDTO);
    }

}
