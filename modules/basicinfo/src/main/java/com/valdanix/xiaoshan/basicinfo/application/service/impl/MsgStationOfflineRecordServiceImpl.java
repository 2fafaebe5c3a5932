/*
 * Tracks when a monitored entity goes offline and comes back online, and pushes a notice through
 * the message Feign client on each change. offline and online both load the entity's records
 * newest start time first and work only on the latest one. A call is dropped if its collect time
 * is not later than the stored one, or if the status already matches (2 offline, 1 online). Each
 * transition resets startTime to the server clock, so startTime marks when the present state
 * began. online uses the previous startTime to report how long the outage lasted, and notice
 * titles and areas come from the Video looked up by entityId.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MsgStationOfflineRecord;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoBind;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoTypeConfig;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MsgStationOfflineRecordMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.MsgStationOfflineRecordService;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoBindService;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoTypeConfigService;
import com.valdanix.xiaoshan.basicinfo.application.service.VideoService;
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
    private VideoService videoService;

    @Resource
    private ServVideoBindService servVideoBindService;

    @Resource
    private ServVideoTypeConfigService servVideoTypeConfigService;

    /**
     * Formats times in the notice text on a 24-hour clock with seconds.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void offline(long entityId, int entityType, LocalDateTime collectTime) {
        // 获取离线记录 根据startTime 排序，取最新一条
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getEntityId, entityId)
                .eq(MsgStationOfflineRecord::getEntityType, entityType)
                .orderByDesc(MsgStationOfflineRecord::getStartTime));
        // With no record yet, the entity is treated as newly offline, so a record is created
        // directly in status 2 and a notice is sent; startTime is the server clock, not
        // collectTime.
        if (records.isEmpty()) {
            MsgStationOfflineRecord record = new MsgStationOfflineRecord();
            record.setCollectTime(collectTime);
            record.setEntityId(entityId);
            record.setEntityType(entityType);
            record.setStatus(2);
            record.setStartTime(LocalDateTime.now());
            // The notice goes out before save, so if addMsg throws, no record is written and the
            // next offline call again finds no record and repeats the whole path.
            sendMsg(entityId, entityType, record.getStartTime());
            record.setMsgPushTime(LocalDateTime.now());
            save(record);
        }else {
            MsgStationOfflineRecord record = records.get(0);
            // Stale or duplicate readings are ignored: with a stored collect time of 10:00, an
            // incoming 10:00 or 09:59 returns here, so a late reading cannot flip the state.
            if (!collectTime.isAfter(record.getCollectTime())){
                return;
            }
            // If the entity is already offline, the original startTime is kept, so the outage
            // length later counts from the first offline report rather than the latest one.
            if (record.getStatus() == 2){
                return;
            }
            // 变更为离线状态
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
        List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
                .eq(MsgStationOfflineRecord::getEntityId, entityId)
                .eq(MsgStationOfflineRecord::getEntityType, entityType)
                .orderByDesc(MsgStationOfflineRecord::getStartTime));
        // With no record, the entity was never reported offline, so there is no outage to close
        // and no notice is sent.
        if (records.isEmpty()){
            return;
        }
        MsgStationOfflineRecord record = records.get(0);
        if (!collectTime.isAfter(record.getCollectTime())){
            return;
        }
        if (record.getStatus() == 1){
            return;
        }
        record.setCollectTime(collectTime);
        // 变更为在线状态
        record.setStatus(1);
        // This is captured before startTime is overwritten because it is the start of the outage
        // being closed, and sendOnlineMsg needs it for the duration.
        LocalDateTime offLineStartTime = record.getStartTime();
        record.setStartTime(LocalDateTime.now());
        sendOnlineMsg(entityId, entityType, record.getStartTime(),offLineStartTime);
        updateById(record);
    }

    @Override
    public void check(long duration) {
    }

    /**
     * Builds and sends the offline notice, taking the title and area from the Video whose id is
     * entityId and embedding startTime formatted with df in the text.
     */
    private void sendMsg(long entityId, int entityType, LocalDateTime startTime){
        MsgSaveDTO msgSaveDTO = new MsgSaveDTO();
        Video video = videoService.getById(entityId);
        String bindName = "";
        List<ServVideoBind> servVideoBinds = servVideoBindService.list(new LambdaQueryWrapper<ServVideoBind>()
                .eq(ServVideoBind::getVideoId, video.getEntityId()));
        if (!servVideoBinds.isEmpty()) {
            ServVideoTypeConfig servVideoTypeConfig = servVideoTypeConfigService.getById(servVideoBinds.get(0).getVideoTypeConfigId());
            if (servVideoTypeConfig != null) {
                bindName = servVideoTypeConfig.getTypeName() + "-";
            }
        }

        msgSaveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        msgSaveDTO.setTitle(video.getName());
        msgSaveDTO.setEntityId(entityId);
        msgSaveDTO.setEntityType(entityType);
        msgSaveDTO.setType(MsgType.EWC.getType());
        // Math.toIntExact throws ArithmeticException if the area id falls outside the int range; a
        // null area id stays null.
        msgSaveDTO.setAreaId(video.getAreaId() == null ? null : Math.toIntExact(video.getAreaId()));
        msgSaveDTO.setContent("设备离线!");
        msgSaveDTO.setContentDetail("根据实时数据显示，" + video.getName() + "于" + startTime.format(df) + "，设备离线!");
        msgSaveDTO.setDetail("根据实时数据显示，" + video.getName() + "于" + startTime.format(df) + "，设备离线!");
        msgFeignApi.addMsg(msgSaveDTO);
    }

    /**
     * Builds the back-online notice, whose duration runs from offLineStartTime to startTime, the
     * moment the entity came back.
     */
    private void sendOnlineMsg(long entityId, int entityType, LocalDateTime startTime,LocalDateTime offLineStartTime){
        MsgSaveDTO msgSaveDTO = new MsgSaveDTO();
        Duration duration = Duration.between(offLineStartTime, startTime);
        Video video = videoService.getById(entityId);
        msgSaveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        msgSaveDTO.setTitle(video.getName());
        msgSaveDTO.setEntityId(entityId);
        msgSaveDTO.setEntityType(entityType);
        msgSaveDTO.setType(MsgType.EWC.getType());
        msgSaveDTO.setAreaId(video.getAreaId() == null ? null : Math.toIntExact(video.getAreaId()));
        // For example, 9000 seconds gives hours = 9000 / 3600 = 2 and minutes = (9000 - 7200) / 60
        // = 30, shown as 2 hours 30 minutes; leftover seconds are dropped and hours are not capped
        // at 24.
        long hours = duration.getSeconds() / ChronoUnit.HOURS.getDuration().getSeconds();
        long minutes = (duration.getSeconds() - ChronoUnit.HOURS.getDuration().getSeconds() * hours) / ChronoUnit.MINUTES.getDuration().getSeconds();
        msgSaveDTO.setContent("设备恢复在线,本次离线持续时长" + hours + "小时" + minutes + "分钟!");
        msgSaveDTO.setContentDetail("根据实时数据显示," + video.getName() + "于" + startTime.format(df) + ",设备恢复在线,本次离线持续时长" + hours + "小时" + minutes + "分钟!");
        msgSaveDTO.setDetail("根据实时数据显示," + video.getName() + "于" + startTime.format(df) + ",设备恢复在线,本次离线持续时长" + hours + "小时" + minutes + "分钟!");
        msgFeignApi.addMsg(msgSaveDTO);
    }



}
