package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterQualityDetailDTO;
import com.valdanix.hs.basic.api.dto.rpc.HsFactorAlarmCycleRecordFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterFlowStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterLevelStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.MessageFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.WaterQualityStationFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.res.SchedulingStatisticsDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningEventDTO;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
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

    @Resource
    private EventFeignApi eventFeignApi;

    @Resource
    private MsgFeignApi msgFeignApi;

    @Resource
    private MessageFeignApi messageFeignApi;



    @Override
    public SchedulingStatisticsDTO schedulingStatistics() {
        LocalDateTime now = LocalDateTime.now();
        // The window ends at 23:59:59 today so that records from later today are still counted.
        LocalDateTime endTime = LocalDateTime.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), 23, 59, 59);

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();

        SchedulingStatisticsDTO dto = new SchedulingStatisticsDTO();
        // 总计预警
        Integer warningTotal = 0;
        // 数据预警
        Integer dataWarningNum = 0;
        // 故障预警
        Integer errorNum = 0;
        // 离线预警
        Integer offlineNum = 0;
        // 进行中预警
        Integer ongoingNum = 0;
        // 人工解除
        Integer manualReleaseNum = 0;
        // 自动结束
        Integer endAutomaticallyNum = 0;

        // 事件
        // 总计事件
        Integer eventTotal = 0;
        // 待处置
        Integer pendingNum = 0;
        // 处置中
        Integer disposalNum = 0;
        // 已完成
        Integer completedNum = 0;
        // 已撤销
        Integer revokedNum = 0;

        // 消息
        Integer messageNum = 0;

        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // 近一个月
        String startDate = endTime.minusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

        List<Long> ids = new ArrayList<>();
        // Only from types 1 and 2 are read locally. Pipe-network alarms come from the remote
        // statistics calls below.
        LambdaQueryWrapper<WarningRecord> wrapper = new LambdaQueryWrapper<WarningRecord>().in(WarningRecord::getFromType, 1, 2)
                .ge(WarningRecord::getStartTime, startDate).le(WarningRecord::getStartTime, endDate);
        // With a user area, the local records are narrowed to entities of the river hydrology and
        // water quality stations in that area.
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            // The area id is narrowed to int and widened back to long before the call, so values
            // outside int range would wrap.
            List<HydrologyStationPageDTO> ret = hydrologyStationFeignApi.findList((long) staffInfoDTO.getAreaId().intValue()).getRet();
            if (CollUtil.isNotEmpty(ret)) {
                List<Long> collect = ret.stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
            List<WaterQualityStationDTO> ret1 = waterQualityFeignApi.getList((long) staffInfoDTO.getAreaId().intValue()).getRet();
            if (CollUtil.isNotEmpty(ret1)) {
                List<Long> collect = ret1.stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
        }

        // If the area has no stations, ids stays empty and no entity filter is added, so all
        // areas' records are counted rather than none.
        if (CollUtil.isNotEmpty(ids)) {
            wrapper.in(WarningRecord::getEntityId, ids);
        }
        List<WarningRecord> riverRecords = warningRecordMapper.selectList(wrapper);
        if (CollUtil.isNotEmpty(riverRecords)) {
            warningTotal = warningTotal + riverRecords.size();
            for (WarningRecord riverRecord : riverRecords) {
                if (riverRecord.getWarningType() != null) {
                    // Warning type 1 counts as data and 2 as offline. Any other non-null value
                    // counts as an error.
                    if (riverRecord.getWarningType() == 1) {
                        dataWarningNum++;
                    } else if (riverRecord.getWarningType() == 2) {
                        offlineNum++;
                    } else {
                        errorNum++;
                    }
                }
                if (riverRecord.getDeletedType() != null) {
                    if (riverRecord.getDeletedType() == 1) {
                        endAutomaticallyNum++;
                    } else if (riverRecord.getDeletedType() == 2) {
                        manualReleaseNum++;
                    }
                }
                // A record with no end time is still open and counts as ongoing, whatever its
                // deleted type.
                if (riverRecord.getEndTime() == null) {
                    ongoingNum++;
                }
            }
        }


        // 查询列表
        List<HsFactorAlarmCycleRecordDTO> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        if(CollUtil.isNotEmpty(listResult)&&null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            for (int i=0; i<listResult.size(); i++){
                // Comparing the boxed station type with == 1 unboxes it, so a null station type
                // throws here. Each kept element costs one remote lookup, so the loop makes up to
                // one call per alarm record.
                if(listResult.get(i).getStationType()==1){
                    WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                    if(null != data && !staffInfoDTO.getAreaId().equals(data.getAreaId())){
                        // Removing by element and then stepping i back one keeps the next element
                        // from being skipped after the list shifts left. A station whose lookup
                        // returns null data is kept, so only stations with a known, different area
                        // are dropped.
                        listResult.remove(listResult.get(i));
                        i--;
                    }
                }else if(listResult.get(i).getStationType()==2){
                    WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                    if(null != data && !staffInfoDTO.getAreaId().equals(data.getAreaId())){
                        listResult.remove(listResult.get(i));
                        i--;
                    }
                }else if(listResult.get(i).getStationType()==3){
                    WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                    if(null != data && !staffInfoDTO.getAreaId().equals(data.getAreaId())){
                        listResult.remove(listResult.get(i));
                        i--;
                    }
                }
            }
        }

        List<HsDeviceAlarmCycleRecordDTO> listResult1 = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
        if(CollUtil.isNotEmpty(listResult1)&&null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            // Same in-place area filter as the factor list, keyed on entity type and entity id
            // instead of station type and station id. Types other than 1, 2 and 3 are never looked
            // up and always kept.
            for (int i=0; i<listResult1.size(); i++){
                if(listResult1.get(i).getEntityType()==1){
                    WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                    if(null != data && !staffInfoDTO.getAreaId().equals(data.getAreaId())){
                        listResult1.remove(listResult1.get(i));
                        i--;
                    }
                }else if(listResult1.get(i).getEntityType()==2){
                    WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                    if(null != data && !staffInfoDTO.getAreaId().equals(data.getAreaId())){
                        listResult1.remove(listResult1.get(i));
                        i--;
                    }
                }else if(listResult1.get(i).getEntityType()==3){
                    WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                    if(null != data && !staffInfoDTO.getAreaId().equals(data.getAreaId())){
                        listResult1.remove(listResult1.get(i));
                        i--;
                    }
                }
            }
        }

        if (CollUtil.isNotEmpty(listResult)) {
            List<HsFactorAlarmCycleRecordDTO> collect = listResult
                    .stream()
                    .filter(x -> x.getStartTimeLong() >= endTime.minusDays(30).toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTimeLong() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            warningTotal = warningTotal + collect.size();
            for (HsFactorAlarmCycleRecordDTO hsFactorAlarmCycleRecordDTO : collect) {
                if(hsFactorAlarmCycleRecordDTO.getAlarmType()!=null) {
                    // Every factor alarm type except 4 counts as a data warning. Type 4 and null
                    // types add only to the total.
                    if (hsFactorAlarmCycleRecordDTO.getAlarmType() != 4) {
                        dataWarningNum++;
                    }
                }
                if (hsFactorAlarmCycleRecordDTO.getDeletedType() != null) {
                    if (hsFactorAlarmCycleRecordDTO.getDeletedType() == 1) {
                        endAutomaticallyNum++;
                    } else if (hsFactorAlarmCycleRecordDTO.getDeletedType() == 2) {
                        manualReleaseNum++;
                    }
                }
                if (hsFactorAlarmCycleRecordDTO.getEndTimeLong() == null) {
                    ongoingNum++;
                }
            }
        }

        // Only null is checked, unlike the factor list. An empty list still works because the
        // stream simply yields nothing.
        if(listResult1!=null){
            List<HsDeviceAlarmCycleRecordDTO> collect = listResult1
                    .stream()
                    .filter(x -> x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() >= endTime.minusDays(30).toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            warningTotal = warningTotal + collect.size();
            for (HsDeviceAlarmCycleRecordDTO hsDeviceAlarmCycleRecordDTO : collect) {
                // Only device records with a non-null alarm type add to the release and ongoing
                // counts. They are still included in warningTotal, so these sums can be lower than
                // the total.
                if(hsDeviceAlarmCycleRecordDTO.getAlarmType()!=null) {
                    if (hsDeviceAlarmCycleRecordDTO.getAlarmType() == 1) {
                        offlineNum++;
                    } else if (hsDeviceAlarmCycleRecordDTO.getAlarmType() == 2) {
                        errorNum++;
                    }
                    if (hsDeviceAlarmCycleRecordDTO.getDeletedType() != null) {
                        if (hsDeviceAlarmCycleRecordDTO.getDeletedType() == 1) {
                            endAutomaticallyNum++;
                        } else if (hsDeviceAlarmCycleRecordDTO.getDeletedType() == 2) {
                            manualReleaseNum++;
                        }
                    }
                    if (hsDeviceAlarmCycleRecordDTO.getEndTime() == null) {
                        ongoingNum++;
                    }
                }
            }
        }

        // 事件统计
        List<EventDTO> ret = eventFeignApi.getWarningEvent().getRet();
        if (CollUtil.isNotEmpty(ret)) {
            if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
                // Video AI alarm events are excluded from every count, and events with an empty
                // small type are dropped too. With a user area, only events whose area id matches
                // are kept.
                ret = ret.stream().filter(e -> e.getAreaId() != null && e.getAreaId().equals(staffInfoDTO.getAreaId()) && StrUtil.isNotEmpty(e.getSmallType()) && !e.getSmallType().equals("视频AI报警")).collect(Collectors.toList());
            }else {
                ret = ret.stream().filter(e -> StrUtil.isNotEmpty(e.getSmallType()) && !e.getSmallType().equals("视频AI报警")).collect(Collectors.toList());
            }
            eventTotal = eventTotal + ret.size();

            for (EventDTO eventDTO : ret) {
                if (eventDTO.getStatus() != null) {
                    if (eventDTO.getStatus() == 1) {
                        pendingNum++;
                    } else if (eventDTO.getStatus() == 2) {
                        disposalNum++;
                    } else if (eventDTO.getStatus() == 3) {
                        completedNum++;
                    } else {
                        // Any non-null status other than 1 to 3 is counted as revoked.
                        revokedNum++;
                    }
                }
            }
        }

        // 消息统计
        List<Integer> entityType = Lists.newArrayList();
        // River-side message types are counted through one message service and pipe-network types
        // through another. The two counts are then summed.
        entityType.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        entityType.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
        entityType.add(EntityTypeEnum.RAINFALL_STATION.getType());
        entityType.add(EntityTypeEnum.FLOW_STATION.getType());
        Integer hdMesNum = msgFeignApi.getMsgNum(entityType, startDate, endDate).getRet();
        // Adding the unboxed result throws if the message service returns a null count.
        messageNum += hdMesNum;

        List<Integer> gwEntityType = Lists.newArrayList();
        gwEntityType.add(EntityTypeEnum.GW_LEVEL.getType());
        gwEntityType.add(EntityTypeEnum.GW_FLOW.getType());
        gwEntityType.add(EntityTypeEnum.GW_QUALITY.getType());
        Integer gwMesNum = messageFeignApi.getMsgNum(gwEntityType, startDate, endDate).getData();
        messageNum += gwMesNum;

        dto.setMessageNum(messageNum);
        dto.setWarningTotal(warningTotal);
        dto.setDataWarningNum(dataWarningNum);
        dto.setErrorNum(errorNum);
        dto.setOfflineNum(offlineNum);
        dto.setOngoingNum(ongoingNum);
        dto.setManualReleaseNum(manualReleaseNum);
        dto.setEndAutomaticallyNum(endAutomaticallyNum);

        dto.setEventTotal(eventTotal);
        dto.setPendingNum(pendingNum);
        dto.setDisposalNum(disposalNum);
        dto.setCompletedNum(completedNum);
        dto.setRevokedNum(revokedNum);
        return dto;
    }



    @Override
    public List<WarningEventDTO> getWarningEvent() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();

        List<WarningEventDTO> dtoList = new ArrayList<>();
        // Station lists are fetched once for all areas and matched by name per event, so events
        // from any area can resolve to any station.
        List<HydrologyStationPageDTO> hydrologyStationPageDTOS = hydrologyStationFeignApi.findList(null).getRet();
        List<WaterQualityStationDTO> waterQualityStationDTOS = waterQualityFeignApi.findList().getRet();
        List<WaterQualityDetailDTO> waterQualityDetailDTOS = waterQualityStationFeignApi.findList().getData();
        List<WaterFlowDetailDTO> waterFlowDetailDTOS = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterLevelDetailDTO> waterLevelDetailDTOS = hsWaterLevelStationFeignApi.findList().getData();

        List<EventDTO> ret = eventFeignApi.getWarningEvent().getRet();
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            // Unlike the statistics method, video AI events are filtered inside the loop here
            // instead of in this stream.
            ret = ret.stream().filter(e -> e.getAreaId() != null && e.getAreaId().equals(staffInfoDTO.getAreaId())).collect(Collectors.toList());
        }
        // 按照时间降序排序
        ret.sort(Comparator.comparing(EventDTO::getOccurTime).reversed());
        for (EventDTO eventDTO : ret) {
            if ("视频AI报警".equals(eventDTO.getSmallType())) {
                continue;
            }

            WarningEventDTO warningEventDTO = new WarningEventDTO();
            String name = eventDTO.getName();
            int i = name.indexOf("】");
            // 事件名称以【站点名称】开头，截取站点名称后按名称匹配站点
            String siteName = name.substring(1, i);

            // All five station lists are scanned for every event. The first non-empty match in
            // this order wins, so a river station shadows a pipe-network station with the same
            // name.
            List<HydrologyStationPageDTO> collect1 = hydrologyStationPageDTOS.stream().filter(x -> x.getName().equals(siteName)).collect(Collectors.toList());
            List<WaterQualityStationDTO> collect2 = waterQualityStationDTOS.stream().filter(x -> x.getSiteName().equals(siteName)).collect(Collectors.toList());
            List<WaterQualityDetailDTO> collect3 = waterQualityDetailDTOS.stream().filter(x -> x.getName().equals(siteName)).collect(Collectors.toList());
            List<WaterFlowDetailDTO> collect4 = waterFlowDetailDTOS.stream().filter(x -> x.getName().equals(siteName)).collect(Collectors.toList());
            List<WaterLevelDetailDTO> collect5 = waterLevelDetailDTOS.stream().filter(x -> x.getName().equals(siteName)).collect(Collectors.toList());

            // When no station name matches, the entry is still added with only its time and
            // dispose type set.
            if (collect1 != null && collect1.size() > 0) {
                warningEventDTO.setId(collect1.get(0).getEntityId());
                warningEventDTO.setSiteName(collect1.get(0).getName());
                warningEventDTO.setEventType("河道-" + eventDTO.getSmallType());
            } else if (collect2 != null && collect2.size() > 0) {
                warningEventDTO.setId(collect2.get(0).getEntityId());
                warningEventDTO.setSiteName(collect2.get(0).getSiteName());
                warningEventDTO.setEventType("河道-" + eventDTO.getSmallType());
            } else if (collect3 != null && collect3.size() > 0) {
                // Pipe-network detail ids are widened to long to fit the shared id field.
                warningEventDTO.setId(collect3.get(0).getId().longValue());
                warningEventDTO.setSiteName(collect3.get(0).getName());
                warningEventDTO.setEventType("管网-" + eventDTO.getSmallType());
            } else if (collect4 != null && collect4.size() > 0) {
                warningEventDTO.setId(collect4.get(0).getId().longValue());
                warningEventDTO.setSiteName(collect4.get(0).getName());
                warningEventDTO.setEventType("管网-" + eventDTO.getSmallType());
            } else if (collect5 != null && collect5.size() > 0) {
                warningEventDTO.setId(collect5.get(0).getId().longValue());
                warningEventDTO.setSiteName(collect5.get(0).getName());
                warningEventDTO.setEventType("管网-" + eventDTO.getSmallType());
            }
            // The time is formatted the same way as the statistics window strings.
            warningEventDTO.setTime(eventDTO.getOccurTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            // Status is compared unboxed, so a null status throws. Values outside 1 to 4 leave the
            // dispose type unset.
            if (eventDTO.getStatus() == 1) {
                warningEventDTO.setDisposeType("待处置");
            } else if (eventDTO.getStatus() == 2) {
                warningEventDTO.setDisposeType("处置中");
            } else if (eventDTO.getStatus() == 3) {
                warningEventDTO.setDisposeType("已完成");
            } else if (eventDTO.getStatus() == 4) {
                warningEventDTO.setDisposeType("已撤销");
            }

            dtoList.add(warningEventDTO);

            // Stops once five entries are built, so at most the five newest non-video events are
            // returned. Skipped video events do not count toward the five.
            if (dtoList.size() == 5) {
                return dtoList;
            }
        }


        return dtoList;
    }


}
