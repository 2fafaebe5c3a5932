/*
 * Tracks whether each monitored entity, keyed by entity id and type, is offline (status 2) or
 * online (status 1). It keeps one record per entity and reads only the newest by startTime.
 * offline() and online() are driven by collect times: a report no later than the stored collect
 * time is ignored, and a report that repeats the current status is ignored too. Each change of
 * status resets startTime and sends a message through MsgFeignApi. check() is the periodic side:
 * for offline water-quality stations it re-sends the offline notice once the last push is more
 * than the given number of hours old. Message text is built from the entity name from
 * EntityFeignApi and the area from WaterQualityFeignApi.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MsgStationOfflineRecord;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.MsgStationOfflineRecordMapper;
import com.valdanix.xiaoshan.waterenv.application.service.MsgStationOfflineRecordService;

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
	private WaterQualityFeignApi waterQualityFeignApi;
	/**
	 * DateTimeFormatter is immutable, so one instance can be shared by all calls on this singleton
	 * bean. It formats the times shown in message text.
	 */
	private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	@Override
	public void offline(long entityId, int entityType, LocalDateTime collectTime) {
		// Sorted newest first by startTime. Only the first record is used, so any older duplicates
		// for the same entity are ignored.
		List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>()
				.eq(MsgStationOfflineRecord::getEntityId, entityId)
				.eq(MsgStationOfflineRecord::getEntityType, entityType)
				.orderByDesc(MsgStationOfflineRecord::getStartTime));
		// On the first sighting the record is created already offline. The message is sent before
		// save, so if sendMsg throws, no record is stored and the next report will try again.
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
			// An equal or earlier collect time is dropped, so a late or repeated report can't flip
			// the state back.
			if (!collectTime.isAfter(record.getCollectTime())) {
				return;
			}
			// An entity that is already offline gets no second message here. Repeat notices come
			// only from check().
			if (record.getStatus() == 2) {
				return;
			}
			record.setStatus(2);
			record.setCollectTime(collectTime);
			// startTime now marks when the offline period began. online() reads it to work out how
			// long the entity was offline.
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
		// An entity with no record was never reported offline, so coming online sends nothing and
		// creates nothing.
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
		// The offline start must be taken before startTime is overwritten, because startTime now
		// becomes the start of the online period.
		LocalDateTime offLineStartTime = record.getStartTime();
		record.setStartTime(LocalDateTime.now());
		sendOnlineMsg(entityId, entityType, record.getStartTime(), offLineStartTime);
		updateById(record);
	}

	@Override
	public void check(long duration) {
		// Only water-quality stations that are currently offline get reminders. Other entity types
		// are never re-notified.
		List<MsgStationOfflineRecord> records = list(new LambdaQueryWrapper<MsgStationOfflineRecord>().eq(MsgStationOfflineRecord::getEntityType, EntityTypeEnum.WATER_QUALITY_STATION.getType()).eq(MsgStationOfflineRecord::getStatus, 2).orderByDesc(MsgStationOfflineRecord::getStartTime));
		if (records.isEmpty()) {
			return;
		}
		LocalDateTime now = LocalDateTime.now();
		for (MsgStationOfflineRecord record : records) {
			// Example: with duration 2 and msgPushTime 10:00, a check at 12:01 re-sends. At
			// exactly 12:00 nothing is sent, because isBefore is strict.
			if (record.getMsgPushTime().plusHours(duration).isBefore(now)){
				record.setMsgPushTime(now);
				// The push time is saved first, and the message goes out only if that update
				// succeeded. startTime is unchanged, so the reminder repeats the original offline
				// time.
				if (updateById(record)){
					sendMsg(record.getEntityId(),record.getEntityType(),record.getStartTime());
				}
			}
		}
	}

	private void sendMsg(long entityId, int entityType, LocalDateTime startTime) {
		MsgSaveDTO saveDTO = new MsgSaveDTO();
		// A failed entity lookup throws UnifiedException. This aborts the caller before its save
		// or update, so the status change is not stored.
		Result<EntityDTO> es = entityFeignApi.getById(entityId);
		if (es.getRc() == Result.RC_FAILED) {
			throw new UnifiedException(es.getErr());
		}
		Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
		// A station-detail call with no result leaves the area null instead of failing the
		// message.
		saveDTO.setAreaId(result.getRet() != null?result.getRet().getAreaId():null);
		saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
		saveDTO.setTitle(es.getRet().getName());
		saveDTO.setEntityId(entityId);
		saveDTO.setEntityType(entityType);
		saveDTO.setType(MsgType.EWC.getType());
		saveDTO.setContent("根据实时数据显示，" + es.getRet().getName() + "于"
				+ startTime.format(df) + ",设备离线！请有关单位及时关注处理。");
		saveDTO.setDetail("根据实时数据显示，" + es.getRet().getName() + "于"
				+ startTime.format(df) + ",设备离线！请有关单位及时关注处理。");
		msgFeignApi.addMsg(saveDTO);
	}

	private void sendOnlineMsg(long entityId, int entityType, LocalDateTime startTime, LocalDateTime offLineStartTime) {
		MsgSaveDTO saveDTO = new MsgSaveDTO();
		// The offline length runs from the stored offline start to the new online start.
		Duration duration = Duration.between(offLineStartTime, startTime);
		Result<EntityDTO> es = entityFeignApi.getById(entityId);
		if (es.getRc() == Result.RC_FAILED) {
			throw new UnifiedException(es.getErr());
		}
		Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
		saveDTO.setAreaId(result.getRet() != null?result.getRet().getAreaId():null);
		// The back-online notice uses the same business type and message type as the offline
		// notice. Only the text differs.
		saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
		saveDTO.setTitle(es.getRet().getName());
		saveDTO.setEntityId(entityId);
		saveDTO.setEntityType(entityType);
		saveDTO.setType(MsgType.EWC.getType());
		// Whole hours, then whole minutes of the remainder; leftover seconds are dropped. Example:
		// 7530 s gives hour 7530/3600 = 2 and minute (7530 − 7200)/60 = 5, shown as 2小时5分钟.
		long hour = (duration.getSeconds() / ChronoUnit.HOURS.getDuration().getSeconds());
		long minute = (duration.getSeconds() - (ChronoUnit.HOURS.getDuration().getSeconds() * hour))/ChronoUnit.MINUTES.getDuration().getSeconds();
		saveDTO.setContent("根据实时数据显示，" + es.getRet().getName() + "于"
				+ startTime.format(df) + ",设备恢复在线,本次离线持续时长" + hour + "小时" + minute + "分钟!");
		saveDTO.setDetail("根据实时数据显示，" + es.getRet().getName() + "于"
				+ startTime.format(df) + ",设备恢复在线,本次离线持续时长" + hour + "小时" + minute + "分钟!");
		msgFeignApi.addMsg(saveDTO);
	}

}
