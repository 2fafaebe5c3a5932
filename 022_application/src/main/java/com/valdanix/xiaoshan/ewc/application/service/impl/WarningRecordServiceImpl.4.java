package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterQualityDetailDTO;
import com.valdanix.hs.basic.api.dto.rpc.HsFactorAlarmCycleRecordFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterFlowStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterLevelStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.WaterQualityStationFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.res.EarlyWarningStatisticsDTO;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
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
    private WaterQualityFeignApi waterQualityFeignApi;

    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    @Resource
    private WaterQualityStationFeignApi waterQualityStationFeignApi;

    @Resource
    private HsWaterLevelStationFeignApi hsWaterLevelStationFeignApi;

    @Resource
    private HsWaterFlowStationFeignApi hsWaterFlowStationFeignApi;

    @Override
    public EarlyWarningStatisticsDTO earlyWarningStatistics() {

        LocalDateTime now = LocalDateTime.now();
        // The window ends at 23:59 today with zero seconds, so records stamped 23:59:01 to
        // 23:59:59 today fall outside it. The start is exactly 30 days earlier at 23:59.
        LocalDateTime endTime = LocalDateTime.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), 23, 59);

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        EarlyWarningStatisticsDTO dto = new EarlyWarningStatisticsDTO();
        // Both bounds are formatted as "yyyy-MM-dd HH:mm:ss" strings and compared against
        // startTime in the query, so the stored values must order the same way as this text.
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = endTime.minusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

        List<Long> ids = new ArrayList<>();
        //按月统计河流预警
        LambdaQueryWrapper<WarningRecord> wrapper = new LambdaQueryWrapper<WarningRecord>()
                .in(WarningRecord::getFromType, 1, 2)
                .ge(WarningRecord::getStartTime, startDate)
                .le(WarningRecord::getStartTime, endDate);
        // The entity filter applies only when a user with an area id is present. With no user, no
        // area, or no stations returned, ids stays empty and the query counts river warnings from
        // every entity.
        if (staffInfoDTO != null && null != staffInfoDTO.getAreaId()) {
            // 水文站点
            List<HydrologyStationPageDTO> ret = hydrologyStationFeignApi.findList((long) staffInfoDTO.getAreaId().intValue()).getRet();
            if (CollUtil.isNotEmpty(ret)) {
                List<Long> collect = ret.stream().map(x -> x.getEntityId()).collect(Collectors.toList());
                ids.addAll(collect);
            }

            // 水质站点
            List<WaterQualityStationDTO> ret1 = waterQualityFeignApi.getList((long) staffInfoDTO.getAreaId().intValue()).getRet();
            if (CollUtil.isNotEmpty(ret1)) {
                List<Long> collect = ret1.stream().map(x -> x.getEntityId()).collect(Collectors.toList());
                ids.addAll(collect);
            }
        }
        // An empty IN list would match nothing, so the condition is added only when at least one
        // station id was collected.
        if (CollUtil.isNotEmpty(ids)) {
            wrapper.in(WarningRecord::getEntityId, ids);
        }

        List<WarningRecord> riverRecords = warningRecordMapper.selectList(wrapper);
        // Records with an entityType outside 2 to 5 are counted in riverTotal but in none of the
        // per-type counts.
        if (riverRecords != null) {
            //河流总预警数
            dto.setRiverTotal(riverRecords.size());

            //计算水质预警数
            List<WarningRecord> waterQualityCollect = riverRecords.stream().filter(x -> x.getEntityType() == 2).collect(Collectors.toList());
            dto.setRiverWaterQualityNum(waterQualityCollect.size());
            //计算水位预警数
            List<WarningRecord> waterLevelCollect = riverRecords.stream().filter(x -> x.getEntityType() == 3).collect(Collectors.toList());
            dto.setRiverWaterLevelNum(waterLevelCollect.size());
            //计算雨量预警数
            List<WarningRecord> rainCollect = riverRecords.stream().filter(x -> x.getEntityType() == 4).collect(Collectors.toList());
            dto.setRiverWaterRainNum(rainCollect.size());
            //计算流量预警数
            List<WarningRecord> flowCollect = riverRecords.stream().filter(x -> x.getEntityType() == 5).collect(Collectors.toList());
            dto.setRiverWaterFlowNum(flowCollect.size());
        }

        //按月统计管网预警
        List<HsFactorAlarmCycleRecordDTO> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        // Area filtering is done one record at a time through a remote lookup, so each kept record
        // costs one call. A record is dropped only when its station is found and the station's
        // areaId differs from the user's. Records whose lookup returns null, or whose stationType
        // is not 1 to 3, are kept.
        if (CollUtil.isNotEmpty(listResult) && staffInfoDTO != null && null != staffInfoDTO.getAreaId()) {
            for (int i = 0; i < listResult.size(); i++) {
                if (listResult.get(i).getStationType() == 1) {
                    WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                    if (null != data) {
                        if (!staffInfoDTO.getAreaId().equals(data.getAreaId())) {
                            listResult.remove(listResult.get(i));
                            // After a removal, the later elements shift down by one, and the
                            // decrement makes the loop look at the index just vacated instead of
                            // skipping the next element.
                            i--;
                        }
                    }
                } else if (listResult.get(i).getStationType() == 2) {
                    WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                    if (null != data) {
                        if (!staffInfoDTO.getAreaId().equals(data.getAreaId())) {
                            listResult.remove(listResult.get(i));
                            i--;
                        }
                    }
                } else if (listResult.get(i).getStationType() == 3) {
                    WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                    if (null != data) {
                        if (!staffInfoDTO.getAreaId().equals(data.getAreaId())) {
                            listResult.remove(listResult.get(i));
                            i--;
                        }
                    }
                }
            }

        }
        List<HsDeviceAlarmCycleRecordDTO> listResult1 = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
        // This follows the same area rule as the factor alarms above, but it is keyed by
        // entityType and entityId instead of stationType and stationId.
        if (CollUtil.isNotEmpty(listResult1) && staffInfoDTO != null && null != staffInfoDTO.getAreaId()) {
            for (int i = 0; i < listResult1.size(); i++) {
                if (listResult1.get(i).getEntityType() == 1) {
                    WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                    if (null != data) {
                        if (!staffInfoDTO.getAreaId().equals(data.getAreaId())) {
                            listResult1.remove(listResult1.get(i));
                            i--;
                        }
                    }
                } else if (listResult1.get(i).getEntityType() == 2) {
                    WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                    if (null != data) {
                        if (!staffInfoDTO.getAreaId().equals(data.getAreaId())) {
                            listResult1.remove(listResult1.get(i));
                            i--;
                        }
                    }
                } else if (listResult1.get(i).getEntityType() == 3) {
                    WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                    if (null != data) {
                        if (!staffInfoDTO.getAreaId().equals(data.getAreaId())) {
                            listResult1.remove(listResult1.get(i));
                            i--;
                        }
                    }
                }
            }

        }
        if (CollUtil.isNotEmpty(listResult)) {
            // The remote records carry epoch milliseconds, so the same window is converted using a
            // fixed +08:00 offset. Both bounds are inclusive.
            List<HsFactorAlarmCycleRecordDTO> collect = listResult.stream().filter(x -> x.getStartTimeLong()>=endTime.minusDays(30).toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTimeLong() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            if (collect != null) {
                dto.setNetworkTotal(collect.size());
                //计算水位预警数
                List<HsFactorAlarmCycleRecordDTO> networkWaterLevel = collect.stream().filter(x -> x.getStationType() == 1).collect(Collectors.toList());
                dto.setNetworkWaterLevelNum(networkWaterLevel.size());
                //计算流量预警数
                List<HsFactorAlarmCycleRecordDTO> networkFlow = collect.stream().filter(x -> x.getStationType() == 2).collect(Collectors.toList());
                dto.setNetworkWaterFlowNum(networkFlow.size());
                //计算水质预警数
                List<HsFactorAlarmCycleRecordDTO> networkWaterQuality = collect.stream().filter(x -> x.getStationType() == 3).collect(Collectors.toList());
                dto.setNetworkWaterQualityNum(networkWaterQuality.size());
            }
        }
        if (CollUtil.isNotEmpty(listResult1)) {
            // Device alarms hold a LocalDateTime start time, which is converted with the same
            // +08:00 offset so both lists share one window.
            List<HsDeviceAlarmCycleRecordDTO> collect = listResult1.stream().filter(x -> x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli()>=endTime.minusDays(30).toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            if (collect != null) {
                // The device counts are added onto the totals set from the factor alarms, so this
                // block must run after that one. The type codes 1, 2 and 3 map to water level,
                // flow and quality in both lists.
                dto.setNetworkTotal(dto.getNetworkTotal() + collect.size());
                //计算水位预警数
                List<HsDeviceAlarmCycleRecordDTO> networkWaterLevel = collect.stream().filter(x -> x.getEntityType() == 1).collect(Collectors.toList());
                dto.setNetworkWaterLevelNum(dto.getNetworkWaterLevelNum() + networkWaterLevel.size());
                //计算流量预警数
                List<HsDeviceAlarmCycleRecordDTO> networkFlow = collect.stream().filter(x -> x.getEntityType() == 2).collect(Collectors.toList());
                dto.setNetworkWaterFlowNum(dto.getNetworkWaterFlowNum() + networkFlow.size());
                //计算水质预警数
                List<HsDeviceAlarmCycleRecordDTO> networkWaterQuality = collect.stream().filter(x -> x.getEntityType() == 3).collect(Collectors.toList());
                dto.setNetworkWaterQualityNum(dto.getNetworkWaterQualityNum() + networkWaterQuality.size());
            }

        }

        return dto;
    }
}
