package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.hs.basic.api.dto.response.CureDTO;
import com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterQualityDetailDTO;
import com.valdanix.hs.basic.api.dto.rpc.HsFactorAlarmCycleRecordFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterLevelStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.WaterQualityStationFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.VideoFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterLevelDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterQualityDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WaterHydrologyStationDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.GwWaterLevelMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.GwWaterQualityMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.HdWaterFlowMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.HdWaterLevelMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.HdWaterRainMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningComposition;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningType;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WaterBasicInfo;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningMonitorMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.rpc.HydrologyDataFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Assembles warning detail views for video AI devices, hydrology stations and network water
 * quality and water level stations, merging local warning records with data fetched from several
 * remote services.
 */
@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {

    @Resource
    private WarningConfigService configService;

    @Resource
    private WarningMonitorMapper warningMonitorMapper;

    @Resource
    private HsFactorAlarmCycleRecordFeignApi factorAlarmCycleRecordFeignApi;

    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    @Resource
    private WaterQualityStationFeignApi waterQualityStationFeignApi;

    @Resource
    private HsWaterLevelStationFeignApi hsWaterLevelStationFeignApi;

    @Resource
    private EventFeignApi eventFeignApi;

    @Resource
    private HydrologyDataFeignApi hydrologyDataFeignApi;

    @Resource
    private VideoFeignApi videoFeignApi;

    @Resource
    private AreaFeignApi areaFeignApi;

    /**
     * Builds one row per video device of type "1" in the caller's area, filled from that device's
     * newest video AI device warning when it has one. Devices without any warning still appear,
     * carrying only device fields and possibly a picture.
     */
    @Override
    public List<WarningRecordDTO> videoAIList() {
        // With no logged-in user, or a user without an area, areaId stays null and is passed to
        // the video lookup as is.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null!=staffInfoDTO && null!=staffInfoDTO.getAreaId()){
            areaId = staffInfoDTO.getAreaId();
        }
        //返回报警记录最新的列表
        List<WarningRecordDTO> res = new ArrayList<>();
        
        //先根据行政区查所有视频监控设备
        Result<List<VideoListDTO>> videoResult = videoFeignApi.getListByAreaId(areaId);
        List<VideoListDTO> ret = videoResult.getRet();

        // An empty or null device list skips all work and returns an empty list.
        if (CollUtil.isNotEmpty(ret)){
            //只取类型为1的设备
            List<VideoListDTO> collect = ret.stream().filter(e->"1".equals(e.getType())).collect(Collectors.toList());

            // The descending start-time order matters: groupingBy keeps encounter order inside
            // each group, so the first element of every per-device list is that device's newest
            // record.
            LambdaQueryWrapper<WarningRecord> wrapper = new LambdaQueryWrapper<WarningRecord>()
                    .eq(WarningRecord::getIsDeleted, 0)
                    .eq(WarningRecord::getEntityType, EntityTypeEnum.VIDEO.getType())
                    .eq(WarningRecord::getFromType, WarningFromTypeEnum.VIDEO.getType())
                    .eq(WarningRecord::getWarningType, WarningTypeEnum.DEVICE.getType())
                    .eq(WarningRecord::getWarningItem, WarningItemEnum.VIDEO_AI.getType())
                    .orderByDesc(WarningRecord::getStartTime);
            //查询视频AI报警记录，按开始时间倒序
            List<WarningRecord> list = this.list(wrapper);

            //将报警记录根据实体id进行分组
            Map<Long, List<WarningRecord>> warningMap = list.stream().collect(Collectors.groupingBy(WarningRecord::getEntityId));

            if (CollUtil.isNotEmpty(collect)){
                for (VideoListDTO dto : collect) {
                    WarningRecordDTO recordDTO = new WarningRecordDTO();
                    recordDTO.setEntityName(dto.getName());

                    // Records are matched to devices by entity id; a device with no matching
                    // record yields null here and skips the warning-specific fields.
                    List<WarningRecord> list1 = warningMap.get(dto.getEntityId());
                    //将该设备最新一条报警记录的持续时间转换
                    if (CollUtil.isNotEmpty(list1)){
                        WarningRecord warningRecord = list1.get(0);  //最新的一条数据
                        // Copies the matching fields of the record onto the row; the fields set
                        // after this step are filled separately and are not overwritten by the
                        // copy.
                        BeanUtils.copyProperties(warningRecord,recordDTO);

                        // A warning with no end time is still running, so its duration is measured
                        // up to now.
                        LocalDateTime end = warningRecord.getEndTime()==null?LocalDateTime.now():warningRecord.getEndTime();

                        //持续时间
                        Duration duration = Duration.between(warningRecord.getStartTime(), end);
                        // The duration is split into whole days, hours and minutes, dropping
                        // seconds. For example, 1 day, 3 h, 5 min and 40 s gives "1天3小时5分钟", while
                        // 2 h 7 min gives "2小时7分钟" with the day part omitted.
                        long day = duration.toDays();//天
                        Duration dy = duration.minusDays(day);
                        long hour = dy.toHours();//小时
                        Duration dm = dy.minusHours(hour);
                        long min = dm.toMinutes();//分钟
                        if (day>0){
                            recordDTO.setDuration(day+"天"+hour+"小时"+min+"分钟");
                        }else {
                            recordDTO.setDuration(hour+"小时"+min+"分钟");
                        }

                        //时间是9:38转化为9:32:00
                        String time = warningRecord.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                        // Splitting on ':' gives two parts, the date plus hour and the minutes, so
                        // only the last part goes through the rewrite.
                        String[] split = time.split(":");
                        StringBuffer recentTime = new StringBuffer();
                        for (int i = 0; i < split.length; i++) {
                            if (i==split.length-1){
                                //最后面的分钟数取首位，第二位为2，再补秒数
                                recentTime.append(split[i].substring(0,1));
                                recentTime.append("2");
                                recentTime.append(":00");
                            }else {
                                recentTime.append(split[i]);
                                recentTime.append(":");
                            }
                        }
                        recordDTO.setRecentlyDataTime(recentTime.toString());

                        recordDTO.setWarningItemName(WarningItemEnum.getNameByType(warningRecord.getWarningItem()));
                        // Only the first event linked to the warning record supplies the code,
                        // status and id. With no linked events these fields stay unset.
                        Result<List<EventDTO>> result = eventFeignApi.getEventByWarningRecordId(warningRecord.getId());
                        List<EventDTO> eventDTOS = result.getRet();
                        if (CollUtil.isNotEmpty(eventDTOS)){
                            recordDTO.setEventCode(eventDTOS.get(0).getCode());
                            recordDTO.setEventStatusName(eventDTOS.get(0).getStatusName());
                            recordDTO.setEventId(eventDTOS.get(0).getId());
                        }
                    }
                    recordDTO.setRelateObjName(dto.getRelateEntityName());
                    recordDTO.setLongitude(dto.getLongitude());
                    recordDTO.setLatitude(dto.getLatitude());
                    recordDTO.setAreaName(dto.getAreaName());
                    // Pictures are looked up by device code, not entity id, and only the first
                    // result is used.
                    List<String> pictures = warningMonitorMapper.getBase64(dto.getCode());
                    if (CollUtil.isNotEmpty(pictures)){
                        recordDTO.setPicture(pictures.get(0));
                    }
                    res.add(recordDTO);
                }
            }
        }
        //排序，按照报警开始时间降序排列，为null的放在后面
        res.sort(Comparator.comparing(WarningRecordDTO::getStartTime,Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
        return res;
    }

    /**
     * Detail for a hydrology station. The station's monitor type ("1" water level, "2" flow, "3"
     * rainfall) chooses which history block is filled. Any other type, or a station id that is not
     * found, leaves every history block unset.
     */
    @Override
    public WaterHydrologyStationDetailDTO waterHydrologyStationDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        WaterHydrologyStationDetailDTO dto=new WaterHydrologyStationDetailDTO();
        // The formatted strings feed the composition and type-list helpers and the flow and
        // rainfall history calls. The water level history call takes the LocalDateTime values
        // directly instead.
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = startTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        //一、基础数据
        //1、基础配置里面水文监测站站点
        List<HydrologyStationPageDTO> ret = hydrologyStationFeignApi.findList(null).getRet();
        // The full station list is fetched and then filtered here by entity id. If several
        // stations match, only the first is used.
        List<HydrologyStationPageDTO> collect = ret.stream().filter(x -> x.getEntityId().equals(entityId)).collect(Collectors.toList());
        WaterBasicInfo waterBasicInfo=new WaterBasicInfo();
        if (collect.size()>0){
            dto.setEntityId(entityId);
            dto.setSiteCode(collect.get(0).getCode());
            waterBasicInfo.setBelongRiver(collect.get(0).getObjName());
            waterBasicInfo.setBelongArea(collect.get(0).getDivisionName());
            waterBasicInfo.setName(collect.get(0).getName());
            waterBasicInfo.setAddress(collect.get(0).getMonitorAddress());
            if("1".equals(collect.get(0).getMonitorType())){
                waterBasicInfo.setType("水位站");
            }else if("2".equals(collect.get(0).getMonitorType())){
                waterBasicInfo.setType("流量站");
            }else if("3".equals(collect.get(0).getMonitorType())){
                waterBasicInfo.setType("雨量站");
            }
        }
        dto.setWaterBasicInfo(waterBasicInfo);
        //预警组成
        WarningComposition warningComposition = getWarningComposition(entityId, endDate, startDate);
        dto.setWarningComposition(warningComposition);
        //4、历史数据
        //水位
        if ("水位站".equals(waterBasicInfo.getType())){
            List<SiteHisData> hisDataList = hydrologyDataFeignApi.queryHisWaterLevelData(dto.getSiteCode(),null,startTime,endTime).getRet();
            HdWaterLevelMonitoring hdWaterLevelMonitoring=new HdWaterLevelMonitoring();
            hdWaterLevelMonitoring.setDataList(hisDataList);
            // The same config item lookup serves all three station types. Water level uses both
            // the min and max values as its lower and upper bounds, while flow and rainfall use
            // only the max value.
            WarningConfigItem itemInfo = configService.getItemInfo(entityId, null, null);
            //这里规定，上限下限数据有
            if(itemInfo!=null){
                hdWaterLevelMonitoring.setWaterLower(itemInfo.getMinVal().toString());
                hdWaterLevelMonitoring.setWaterUpper(itemInfo.getMaxVal().toString());
            }
            List<WarningType> typeList = getWarningTypeList(entityId, endDate,startDate);
            hdWaterLevelMonitoring.setTypeList(typeList);
            dto.setLevelMonitoring(hdWaterLevelMonitoring);
        }
        //流量
        if ("流量站".equals(waterBasicInfo.getType())){
            List<MonitorHisValData> dataList = hydrologyDataFeignApi.queryHisFluxData(dto.getSiteCode(),null,startDate,endDate).getRet();
            HdWaterFlowMonitoring hdWaterFlowMonitoring=new HdWaterFlowMonitoring();
            hdWaterFlowMonitoring.setDataList(dataList);
            WarningConfigItem itemInfo = configService.getItemInfo(entityId, null, null);
            if(itemInfo!=null){
                hdWaterFlowMonitoring.setWaterFlow(itemInfo.getMaxVal().toString());
            }
            List<WarningType> typeList = getWarningTypeList(entityId, endDate,startDate);
            hdWaterFlowMonitoring.setTypeList(typeList);
            dto.setFlowMonitoring(hdWaterFlowMonitoring);
        }
        //雨量
        if ("雨量站".equals(waterBasicInfo.getType())){
            List<MonitorHisValData> dataList = hydrologyDataFeignApi.queryHisRainFallData(dto.getSiteCode(),null,startDate,endDate).getRet();
            HdWaterRainMonitoring hdWaterRainMonitoring=new HdWaterRainMonitoring();
            hdWaterRainMonitoring.setDataList(dataList);
            WarningConfigItem itemInfo = configService.getItemInfo(entityId, null, null);
            if(itemInfo!=null){
                hdWaterRainMonitoring.setHourlyRainFall(itemInfo.getMaxVal().toString());
            }
            List<WarningType> typeList = getWarningTypeList(entityId, endDate,startDate);
            hdWaterRainMonitoring.setTypeList(typeList);
            dto.setRainMonitoring(hdWaterRainMonitoring);
        }
        return dto;
    }

    /**
     * Detail for a network water quality station: basic info, warning composition for the time
     * window, history curve and warning types.
     */
    @Override
    public NetworkWaterQualityDetailDTO networkWaterQualityDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        NetworkWaterQualityDetailDTO dto = new NetworkWaterQualityDetailDTO();
        //一、基础数据 //1、基础配置 水质站站点
        List<WaterQualityDetailDTO> list = waterQualityStationFeignApi.findList().getData();
        // The entity id is narrowed to int to match the station's Integer id, and matched with
        // equals against the boxed value.
        List<WaterQualityDetailDTO> collect = list.stream().filter(x -> x.getId().equals(entityId.intValue())).collect(Collectors.toList());
        WaterBasicInfo waterBasicInfo = new WaterBasicInfo();
        if (collect.size() > 0) {
            WaterQualityDetailDTO detailDTO = collect.get(0);
            dto.setEntityId(entityId);
            dto.setSiteCode(detailDTO.getCode());
            waterBasicInfo.setName(detailDTO.getName());
            waterBasicInfo.setBelongPoint(detailDTO.getBelongPointCode());
            waterBasicInfo.setBelongArea(detailDTO.getAreaName());
            waterBasicInfo.setAddress(detailDTO.getLocation());
            waterBasicInfo.setType("水质站");
            // When an area id is present, the area name from the area service replaces the one
            // carried on the station record.
            if (detailDTO.getAreaId() != null) {
                //按行政区id查询所属区域名称
                Result<AreaDTO> areaById = areaFeignApi.getAreaById(detailDTO.getAreaId());
                waterBasicInfo.setBelongArea(areaById.getRet().getAreaName());
            }
        }
        dto.setWaterBasicInfo(waterBasicInfo);
        //预警组成
        WarningComposition networkComposition = getNetworkComposition(entityId, startTime, endTime);
        dto.setWarningComposition(networkComposition);
        //3、 历史数据
        long begin = startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        long end = endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();

        CureDTO data = waterQualityStationFeignApi.getHisData(entityId.intValue(), begin, end).getData();

        GwWaterQualityMonitoring gwWaterQualityMonitoring = new GwWaterQualityMonitoring();
        gwWaterQualityMonitoring.setDataList(data);
        List<WarningType> typeList = getWarningTypes(entityId, startTime, endTime);
        gwWaterQualityMonitoring.setTypeList(typeList);
        dto.setWaterQualityMonitoring(gwWaterQualityMonitoring);
        return dto;
    }

    /**
     * 组装站点预警统计
     */
    private WarningComposition getNetworkComposition(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        WarningComposition warningComposition = new WarningComposition();

        //超标预警查询
        List<HsFactorAlarmCycleRecordDTO> recordDTOS = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        //设备预警
        List<HsDeviceAlarmCycleRecordDTO> deviceAlarmCycleRecordDTOS = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
        if (recordDTOS != null) {
            // Exceedance records qualify by start time alone, with both bounds inclusive, so a
            // warning that starts inside the window counts even if it runs past the end.
            List<HsFactorAlarmCycleRecordDTO> collect2 = recordDTOS.stream().filter(x -> x.getStationId().intValue() == entityId.intValue() && x.getStartTimeLong() >= startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTimeLong() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());//筛选超标
            if (collect2 != null) {
                //超标预警总次数
                warningComposition.setWarningTotal(collect2.size());
                //数据超限次数
                warningComposition.setDataNum(collect2.size());
                //数据超限累计时长
                warningComposition.setDataDuration(addUpDuration(null,collect2,null));
            }
        }
        if (deviceAlarmCycleRecordDTOS != null) {
            // Device records qualify only when closed: the end time must be non-null and both
            // start and end must lie inside the window, so ongoing device warnings are not
            // counted.
            List<HsDeviceAlarmCycleRecordDTO> collect3 = deviceAlarmCycleRecordDTOS.stream().filter(x -> x.getEntityId().intValue() == entityId.intValue() && x.getEndTime() != null && (x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() >= startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()) && (x.getEndTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli())).collect(Collectors.toList());//筛选故障
            if (collect3 != null) {
                //预警总次数  超标预警总次数+设备预警
                warningComposition.setWarningTotal(warningComposition.getWarningTotal() + collect3.size());
                //离线异常
                List<HsDeviceAlarmCycleRecordDTO> collect4 = collect3.stream().filter(x -> x.getAlarmType() == 1).collect(Collectors.toList());
                //故障异常
                List<HsDeviceAlarmCycleRecordDTO> collect5 = collect3.stream().filter(x -> x.getAlarmType() == 2).collect(Collectors.toList());
                //离线异常次数
                warningComposition.setOfflineNum(collect4.size());
                //故障异常次数
                warningComposition.setErrorNum(collect5.size());
                //设备中累加离线周期，故障周期
                //离线异常累计时长
                warningComposition.setOfflineDuration(addUpDuration(null,null,collect4));
                //故障异常累计时长
                warningComposition.setErrorDuration(addUpDuration(null,null,collect5));
            }
        }
        return warningComposition;
    }

    /**
     * Detail for a network water level station. It mirrors the water quality detail but uses the
     * water level station service and fills the level monitoring block.
     */
    @Override
    public NetworkWaterLevelDetailDTO networkWaterLevelDetailDTO(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        NetworkWaterLevelDetailDTO dto = new NetworkWaterLevelDetailDTO();
        //一、基础数据
        //1、基础配置里面的 液位站站点
        List<WaterLevelDetailDTO> list = hsWaterLevelStationFeignApi.findList().getData();
        List<WaterLevelDetailDTO> collect = list.stream().filter(x -> x.getId().equals(entityId.intValue())).collect(Collectors.toList());
        WaterBasicInfo waterBasicInfo = new WaterBasicInfo();
        if (collect.size() > 0) {
            WaterLevelDetailDTO detailDTO = collect.get(0);
            dto.setEntityId(entityId);
            dto.setSiteCode(detailDTO.getCode());
            waterBasicInfo.setName(detailDTO.getName());
            waterBasicInfo.setBelongPoint(detailDTO.getBelongPointCode());
            waterBasicInfo.setBelongArea((detailDTO.getAreaName()));
            waterBasicInfo.setAddress(detailDTO.getLocation());
            waterBasicInfo.setType("液位站");
            if (detailDTO.getAreaId()!=null){
                //按行政区id查询所属区域名称
                Result<AreaDTO> areaById = areaFeignApi.getAreaById(detailDTO.getAreaId());
                waterBasicInfo.setBelongArea(areaById.getRet().getAreaName());
            }
        }
        dto.setWaterBasicInfo(waterBasicInfo);
        //2、 预警组成
        WarningComposition networkComposition = getNetworkComposition(entityId, startTime, endTime);
        dto.setWarningComposition(networkComposition);
        //3、 历史数据
        long begin = startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        long end = endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        CureDTO data = hsWaterLevelStationFeignApi.getHisData(entityId.intValue(), begin, end).getData();
        GwWaterLevelMonitoring gwWaterLevelMonitoring=new GwWaterLevelMonitoring();
        gwWaterLevelMonitoring.setDataList(data);
        List<WarningType> typeList = getWarningTypes(entityId, startTime, endTime);
        gwWaterLevelMonitoring.setTypeList(typeList);
        dto.setWaterLevelMonitoring(gwWaterLevelMonitoring);
        return  dto;
    }

}
