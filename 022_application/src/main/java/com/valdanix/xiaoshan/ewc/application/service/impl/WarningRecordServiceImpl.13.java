package com.valdanix.xiaoshan.ewc.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.hs.basic.api.dto.rpc.HsFactorAlarmCycleRecordFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterFlowStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterFlowDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.GwWaterFlowMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningComposition;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningType;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WaterBasicInfo;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;

@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {
    @Resource
    private WarningRecordMapper warningRecordMapper;
    @Resource
    private HsFactorAlarmCycleRecordFeignApi factorAlarmCycleRecordFeignApi;
    @Resource
    private HsWaterFlowStationFeignApi hsWaterFlowStationFeignApi;
    @Resource
    private AreaFeignApi areaFeignApi;

    @Override
    public NetworkWaterFlowDetailDTO networkWaterFlowDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        NetworkWaterFlowDetailDTO dto = new NetworkWaterFlowDetailDTO();
        // The full station list is fetched, and the station is picked by comparing its id with the
        // int value of entityId. If several stations match, only the first is used.
        List<WaterFlowDetailDTO> list = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterFlowDetailDTO> collect = list.stream().filter(x -> x.getId().equals(entityId.intValue())).collect(Collectors.toList());
        WaterBasicInfo waterBasicInfo = new WaterBasicInfo();
        // When no station matches, entityId and siteCode stay unset and an empty WaterBasicInfo is
        // still returned, while the composition and history below are still queried.
        if (collect.size() > 0) {
            WaterFlowDetailDTO detailDTO = collect.get(0);
            dto.setEntityId(entityId);
            dto.setSiteCode(detailDTO.getCode());
            waterBasicInfo.setName(detailDTO.getName());
            waterBasicInfo.setBelongPoint(detailDTO.getBelongPointCode());
            waterBasicInfo.setBelongArea(detailDTO.getAreaName());
            waterBasicInfo.setAddress(detailDTO.getLocation());
            waterBasicInfo.setType("流量站");
            // When an area id is present, the area service's name replaces the area name taken
            // from the station record.
            if (detailDTO.getAreaId() != null) {
                Result<AreaDTO> area = areaFeignApi.getAreaById(detailDTO.getAreaId());
                waterBasicInfo.setBelongArea(area.getRet().getAreaName());
            }
        }
        dto.setWaterBasicInfo(waterBasicInfo);
        WarningComposition networkComposition = getNetworkComposition(entityId, startTime, endTime);
        dto.setWarningComposition(networkComposition);
        // Start and end are turned into epoch milliseconds using a fixed +8 offset, the same
        // offset used when filtering alarms in getWarningTypes.
        Object data = hsWaterFlowStationFeignApi.getHisData(entityId.intValue(), startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli(), endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).getData();
        GwWaterFlowMonitoring gwWaterFlowMonitoring = new GwWaterFlowMonitoring();
        gwWaterFlowMonitoring.setDataList(data);
        List<WarningType> typeList = getWarningTypes(entityId, startTime, endTime);
        gwWaterFlowMonitoring.setTypeList(typeList);
        dto.setFlowMonitoring(gwWaterFlowMonitoring);
        return dto;
    }

    /**
     * A null end time means the period is still running and is measured up to now. Days are shown
     * only when there is at least one whole day, e.g. 26h5m gives "1天2小时5分钟" and 3h5m gives
     * "3小时5分钟".
     */
    public String getDuration(LocalDateTime startTime, LocalDateTime endTime) {
        endTime = endTime == null ? LocalDateTime.now() : endTime;
        Duration duration = Duration.between(startTime, endTime);
        long day = duration.toDays();
        Duration dy = duration.minusDays(day);
        long hour = dy.toHours();
        Duration dm = dy.minusHours(hour);
        long min = dm.toMinutes();
        if (day > 0) {
            return day + "天" + hour + "小时" + min + "分钟";
        } else {
            return hour + "小时" + min + "分钟";
        }
    }

    /**
     * Sums the durations of all given records (open ones run until now) and
     * formats the total as days, hours and minutes.
     */
    private String addUpDuration(List<WarningRecord> warningRecords, List<HsFactorAlarmCycleRecordDTO> factorRecords, List<HsDeviceAlarmCycleRecordDTO> deviceRecords) {
        long day = 0;
        long hour = 0;
        long min = 0;
        if (warningRecords != null) {
            for (WarningRecord warningRecord : warningRecords) {
                // An open record, with a null end time, counts as running until now, so the total
                // grows between calls.
                LocalDateTime end = warningRecord.getEndTime() == null ? LocalDateTime.now() : warningRecord.getEndTime();
                Duration duration = Duration.between(warningRecord.getStartTime(), end);
                day += duration.toDays();
                Duration dy = duration.minusDays(duration.toDays());
                hour += dy.toHours();
                Duration dm = dy.minusHours(dy.toHours());
                min += dm.toMinutes();
            }
        }
        if (factorRecords != null) {
            for (HsFactorAlarmCycleRecordDTO hsFactorAlarmCycleRecordDTO : factorRecords) {
                LocalDateTime end = hsFactorAlarmCycleRecordDTO.getEndTime() == null ? LocalDateTime.now() : hsFactorAlarmCycleRecordDTO.getEndTime();
                Duration duration = Duration.between(hsFactorAlarmCycleRecordDTO.getStartTime(), end);
                day += duration.toDays();
                Duration dy = duration.minusDays(duration.toDays());
                hour += dy.toHours();
                Duration dm = dy.minusHours(dy.toHours());
                min += dm.toMinutes();
            }
        }
        if (deviceRecords != null) {
            for (HsDeviceAlarmCycleRecordDTO hsDeviceAlarmCycleRecordDTO : deviceRecords) {
                LocalDateTime end = hsDeviceAlarmCycleRecordDTO.getEndTime() == null ? LocalDateTime.now() : hsDeviceAlarmCycleRecordDTO.getEndTime();
                Duration duration = Duration.between(hsDeviceAlarmCycleRecordDTO.getStartTime(), end);
                day += duration.toDays();
                Duration dy = duration.minusDays(duration.toDays());
                hour += dy.toHours();
                Duration dm = dy.minusHours(dy.toHours());
                min += dm.toMinutes();
            }
        }
        // Carry minutes into hours before carrying hours into days, so hours produced by the
        // minute carry can still roll into days.
        if (min > 59) {
            hour += min / 60;
            min = min % 60;
        }
        if (hour > 23) {
            day += hour / 24;
            hour = hour % 24;
        }
        if (day > 0) {
            return day + "天" + hour + "小时" + min + "分钟";
        } else {
            return hour + "小时" + min + "分钟";
        }
    }

    /**
     * Maps types 1 to 6 to the matching StandardEnum value. Any other number gives an empty
     * string.
     */
    private String getStandard(Integer type) {
        if (type == 1) {
            return com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum.ONE.getValue();
        } else if (type == 2) {
            return com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum.TWO.getValue();
        } else if (type == 3) {
            return com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum.THREE.getValue();
        } else if (type == 4) {
            return com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum.FOUR.getValue();
        } else if (type == 5) {
            return com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum.FIVE.getValue();
        } else if (type == 6) {
            return com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum.SIX.getValue();
        }
        return "";
    }

    /**
     * The parameters are taken in the order end date, then start date. Records are selected by
     * start time within the range inclusively, so a warning that began before startDate is not
     * counted even if it is still open.
     */
    private WarningComposition getWarningComposition(Long entityId, String endDate, String startDate) {
        List<WarningRecord> warningRecordList = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getEntityId, entityId).ge(WarningRecord::getStartTime, startDate).le(WarningRecord::getStartTime, endDate));
        WarningComposition warningComposition = new WarningComposition();
        warningComposition.setWarningTotal(warningRecordList.size());
        List<WarningRecord> dataCollect = warningRecordList.stream().filter(x -> x.getWarningType() == 1).collect(Collectors.toList());
        // The count and duration for a type are set only when at least one record has that type.
        // When there are none, those fields are left unset and not set to zero.
        if (dataCollect != null && dataCollect.size() > 0) {
            warningComposition.setDataNum(dataCollect.size());
            String duration = addUpDuration(dataCollect, null, null);
            warningComposition.setDataDuration(duration);
        }
        List<WarningRecord> offlineCollect = warningRecordList.stream().filter(x -> x.getWarningType() == 2).collect(Collectors.toList());
        if (offlineCollect != null && offlineCollect.size() > 0) {
            warningComposition.setOfflineNum(offlineCollect.size());
            String duration = addUpDuration(offlineCollect, null, null);
            warningComposition.setOfflineDuration(duration);
        }
        List<WarningRecord> errorCollect = warningRecordList.stream().filter(x -> x.getWarningType() == 3).collect(Collectors.toList());
        if (errorCollect != null && errorCollect.size() > 0) {
            warningComposition.setErrorNum(errorCollect.size());
            String duration = addUpDuration(errorCollect, null, null);
            warningComposition.setErrorDuration(duration);
        }
        return warningComposition;
    }

    /**
     * Lists this entity's warning records that started in the range. Open records get a start time
     * but no end time, and a record with a type other than 1 to 3 is added without a type.
     */
    private List<WarningType> getWarningTypeList(Long entityId, String endDate, String startDate) {
        List<WarningRecord> warningRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getEntityId, entityId).ge(WarningRecord::getStartTime, startDate).le(WarningRecord::getStartTime, endDate));
        List<WarningType> typeList = new ArrayList<>();
        warningRecords.stream().forEach(x -> {
            WarningType warningType = new WarningType();
            if (x.getEndTime() != null) {
                if (x.getWarningType() == 1) {
                    warningType.setType(1);
                } else if (x.getWarningType() == 2) {
                    warningType.setType(2);
                } else if (x.getWarningType() == 3) {
                    warningType.setType(3);
                }
                warningType.setStartTime(x.getStartTime());
                warningType.setEndTime(x.getEndTime());
            } else {
                if (x.getWarningType() == 1) {
                    warningType.setType(1);
                } else if (x.getWarningType() == 2) {
                    warningType.setType(2);
                } else if (x.getWarningType() == 3) {
                    warningType.setType(3);
                }
                warningType.setStartTime(x.getStartTime());
            }
            typeList.add(warningType);
        });
        return typeList;
    }

    /**
     * Builds the alarm timeline for one station from the factor and device alarm feeds. Each feed
     * returns records for all stations, and they are matched to this station by comparing int
     * values of the ids.
     */
    private List<WarningType> getWarningTypes(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        List<WarningType> typeList = new ArrayList<>();
        List<HsFactorAlarmCycleRecordDTO> recordDTOS = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        List<HsDeviceAlarmCycleRecordDTO> deviceAlarmCycleRecordDTOS = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
        if (recordDTOS != null) {
            // Factor alarms are filtered by start time only, in epoch milliseconds at a fixed +8
            // offset, so a factor alarm that began inside the window is kept even if it ends after
            // endTime.
            List<HsFactorAlarmCycleRecordDTO> factorCollect = recordDTOS.stream().filter(x -> x.getStationId().intValue() == entityId.intValue() && x.getStartTimeLong() >= startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTimeLong() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            if (factorCollect != null) {
                // Every factor alarm becomes timeline type 1. Open alarms get only a start time.
                factorCollect.stream().forEach(x -> {
                    WarningType warningType = new WarningType();
                    if (x.getEndTimeLong() != null) {
                        warningType.setType(1);
                        warningType.setStartTime(x.getStartTime());
                        warningType.setEndTime(x.getEndTime());
                    } else {
                        warningType.setType(1);
                        warningType.setStartTime(x.getStartTime());
                    }
                    typeList.add(warningType);
                });
            }
        }
        if (deviceAlarmCycleRecordDTOS != null) {
            // Device alarms must have an end time, and both ends must fall inside the window, so
            // an alarm that starts before startTime or ends after endTime is left out of the
            // timeline.
            List<HsDeviceAlarmCycleRecordDTO> deviceCollect = deviceAlarmCycleRecordDTOS.stream().filter(x -> x.getEntityId().intValue() == entityId.intValue() && x.getEndTime() != null && x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() >= startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getEndTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            if (deviceCollect != null) {
                deviceCollect.stream().forEach(x -> {
                    WarningType warningType = new WarningType();
                    if (x.getEndTime() != null) {
                        // Device alarm type 1 becomes timeline type 2 and alarm type 2 becomes
                        // type 3, so device alarms share the type codes used by local warning
                        // records. Any other alarm type adds an entry with no type or times.
                        if (x.getAlarmType().intValue() == 1) {
                            warningType.setType(2);
                            warningType.setStartTime(x.getStartTime());
                            warningType.setEndTime(x.getEndTime());
                        } else if (x.getAlarmType().intValue() == 2) {
                            warningType.setType(3);
                            warningType.setStartTime(x.getStartTime());
                            warningType.setEndTime(x.getEndTime());
                        }
                    } else {
                        if (x.getAlarmType().intValue() == 1) {
                            warningType.setType(2);
                            warningType.setStartTime(x.getStartTime());
                        } else if (x.getAlarmType().intValue() == 2) {
                            warningType.setType(3);
                            warningType.setStartTime(x.getStartTime());
                        }
                    }
                    typeList.add(warningType);
                });
            }
        }
        return typeList;
    }

}
