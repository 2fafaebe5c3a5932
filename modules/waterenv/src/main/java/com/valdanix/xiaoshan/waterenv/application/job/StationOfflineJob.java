/*
 * Checks every water-quality station that is flagged online for MongoDB readings in the last hour,
 * and demotes any station with none. A demoted station is set to offline through
 * WaterQualityFeignApi, gets an offline record when the warning config says so, and has its online
 * warnings ended. Every checked station is then reported to the warning service through
 * dealWarning with its offline state. If a risk client exists, offline notices for the demoted
 * stations are sent on the task executor. Stations that the fetched list already showed as offline
 * are reported as offline as well.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityFactorData;
import com.valdanix.xiaoshan.waterenv.application.helper.VortexHelper;
import com.valdanix.xiaoshan.waterenv.application.service.MsgStationOfflineRecordService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component("stationOfflineJob")
public class StationOfflineJob {

	private static final Logger log = LoggerFactory.getLogger(StationOfflineJob.class);

	@Resource
	private MongoTemplate mongoTemplate;
	@Resource
	private WaterQualityFeignApi waterQualityFeignApi;
	@Resource
	private WarningRecordFeignApi warningRecordFeignApi;
	@Resource
	private EwcWarningMonitorFeignApi ewcWarningMonitorFeignApi;
	@Resource
	private WarningConfigFeignApi warningConfigFeignApi;
	/**
	 * Sends the risk-client offline notices off the calling thread.
	 */
	@Resource(name = "taskExecutor")
	private Executor executor;
	@Resource
	private MsgStationOfflineRecordService msgStationOfflineRecordService;
	/**
	 * collectTime is compared as text in this pattern, so the range check matches chronological
	 * order only when stored values use the same fixed-width format.
	 */
	final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public void refreshStationOffline() {
		LocalDateTime endTime = LocalDateTime.now();
		LocalDateTime startTime = endTime.minusHours(1);
		log.info("refreshSationOffline start");
		long time = new Date().getTime();
		Result<List<WaterQualityStationDTO>> stationListR = waterQualityFeignApi.findList();

		// When the station list can't be fetched, nothing changes and no warnings are reported.
		if (stationListR == null || !Result.isSuccess(stationListR)) {
			log.error("");
		} else {
			List<WaterQualityStationDTO> stationList = stationListR.getRet();
			if (!CollectionUtils.isEmpty(stationList)) {
				// Only stations flagged online (1) are checked against recent readings. Stations
				// with a null flag are skipped by both this pass and the offline pass below.
				List<WaterQualityStationDTO> stationOnlineList = stationListR.getRet().stream().filter(t -> t.getIsOnline() != null && t.getIsOnline().equals(1)).collect(Collectors.toList());
				if (!CollectionUtils.isEmpty(stationOnlineList)) {
					stationOnlineList.forEach(t -> {
						boolean offline = true;
						String deviceCode = t.getDeviceCode();
						// A station with no device code skips the lookup and stays offline = true,
						// so it is always demoted.
						if (!StringUtils.isEmpty(deviceCode)) {
							// Readings from the last hour, startTime to endTime inclusive, matched
							// by device code. A single document is enough to keep the station
							// online.
							List<WaterQualityFactorData> waterQualityFactorDatas = mongoTemplate.find(new Query().addCriteria(Criteria.where("deviceCode").is(deviceCode))
									.addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df))), WaterQualityFactorData.class);
							if (CollectionUtils.isEmpty(waterQualityFactorDatas)) {
								offline = true;
							} else {
								offline = false;
							}
						}
						if (offline) {
							// The DTO is changed in place. Both the notice task below and the
							// offline pass read this updated flag.
							t.setIsOnline(0);
							try{
								if(t.getCollectionTime() != null){
									String time1 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(t.getCollectionTime());
									String warningItemValue = offline ? "1" : "0";
									// A null result from getItem makes the boolean cast throw. The
									// catch below absorbs that, so the station is still demoted
									// and its warnings are still ended.
									if((boolean)warningConfigFeignApi.getItem(t.getEntityId(), WarningTypeEnum.DEVICE.getType(), WarningItemEnum.OUT_LINE.getType(), time1, warningItemValue).getRet()){
										msgStationOfflineRecordService.offline(t.getEntityId(), EntityTypeEnum.WATER_QUALITY_STATION.getType(), endTime);
									}
								}
							}catch (Exception e){
								e.printStackTrace();
							}
							// The online state is updated whether or not an offline record was
							// written above.
							waterQualityFeignApi.updateStationOnlineState(t.getEntityId(), 0);
							// 结束在线预警
							warningRecordFeignApi.endWarnByOffLine(t.getEntityId(), EntityTypeEnum.WATER_QUALITY_STATION.getType());
						}
						// Every checked station is reported, value "1" if it was demoted and "0"
						// if it is still online, so the warning service can open or close the
						// offline warning.
						dealWarning(t, offline);
					});
				}
				if (VortexHelper.getRiskClient() != null) {
					// Runs asynchronously after all checks. Only stations demoted in this run now
					// have flag 0, so only they get a notice.
					executor.execute(() -> stationOnlineList.forEach(t -> {
						if (t.getIsOnline() == null || t.getIsOnline().equals(0)) {
							VortexHelper.sendConnectMessage("【富阳河道项目】【水质站】【" + t.getSiteName() + "】已离线", t.getDeviceCode(), t.getSiteName(), 0, "水质站");
						}
					}));
				}
			}
			if (!CollectionUtils.isEmpty(stationList)) {
				// This filters the same DTO objects, so it catches stations that were offline
				// before and also those demoted above, and the demoted ones get a second
				// dealWarning call with "1".
				List<WaterQualityStationDTO> stationOutlineList = stationListR.getRet().stream().filter(t -> t.getIsOnline() != null && t.getIsOnline().equals(0)).collect(Collectors.toList());
				if (!CollectionUtils.isEmpty(stationOutlineList)) {
					stationOutlineList.forEach(a -> dealWarning(a, true));
				}
			}
		}
		// The elapsed time is measured from the start of the method, including every remote call
		// and the MongoDB query per station.
		log.info("refreshSationOffline start,耗时：" + (new Date().getTime() - time) + "ms");
	}

	/**
	 * Wraps the station's id, last collection time and offline flag as a device offline item
	 * (WarningItemEnum.OUT_LINE) and passes it to the warning service.
	 */
	private void dealWarning(WaterQualityStationDTO dto, boolean offline) {
		WarningMonitorData wmd = new WarningMonitorData();
		wmd.setEntityId(dto.getEntityId());
		wmd.setCollectTime(dto.getCollectionTime());
		wmd.setEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
		wmd.setFromType(WarningFromTypeEnum.FROM_WATERENV_STATION.getType());
		wmd.setWarningType(WarningTypeEnum.DEVICE.getType());
		wmd.setWarningItem(WarningItemEnum.OUT_LINE.getType());
		wmd.setWarningItemValue(offline ? "1" : "0");
		ewcWarningMonitorFeignApi.dealWarning(wmd);
	}

}
