/*
 * Builds three dashboard views by querying remote Feign clients and local MyBatis-Plus services,
 * then packing the figures into DTOs wrapped in a success Result. general() compares today with
 * yesterday: patrol counts, water quality pass rates and event completion rates, plus the river
 * count and total line length. alarm() counts stations and stations in warning, from two
 * monitoring sources. getAllInfoByRiverId() gathers the stations, videos, patrols and events bound
 * to one river. The methods share no mutable state and need no call order; each call fetches all
 * its data afresh.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;
import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsLineDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterQualityDetailDTO;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterFlowStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterLevelStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.LineFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.TaskExecuteFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.WaterQualityStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.dto.AlarmDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.EventDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.GeneralDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.PatrolBasicInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.RiverBindInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoMapList;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.RelateEntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.VideoDeptEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.service.CockpitSynthesizeService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.VideoService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.enums.EventStatusEnum;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.EwcWarningMonitorFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class CockpitSynthesizeServiceImpl implements CockpitSynthesizeService {
    @Resource
    private RiverFeignApi riverFeignApi;
    @Resource
    private LineFeignApi lineFeignApi;
    @Resource
    private PmmsFeignApi pmmsFeignApi;
    @Resource
    private TaskExecuteFeignApi taskExecuteFeignApi;
    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;
    @Resource
    private WaterQualityStationService waterQualityStationService;
    @Resource
    private EventFeignApi eventFeignApi;
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    @Resource
    private HsWaterFlowStationFeignApi waterFlowStationFeignApi;
    @Resource
    private HsWaterLevelStationFeignApi waterLevelStationFeignApi;
    @Resource
    private WaterQualityStationFeignApi waterQualityStationFeignApi;
    /**
     * Fully qualified because its simple name clashes with the imported WarningRecordFeignApi;
     * this client feeds the per-type warning counts in alarm().
     */
    @Resource
    private com.valdanix.hs.basic.api.dto.rpc.WarningRecordFeignApi warningRecordGwFeignApi;
    @Resource
    private VideoService videoService;
    @Resource
    private RiverService riverService;
    @Resource
    private HydrologyStationService hydrologyStationService;
    /**
     * Same client type as waterFlowStationFeignApi; this field serves the flow station name lookup
     * for videos in getAllInfoByRiverId().
     */
    @Resource
    private HsWaterFlowStationFeignApi hsWaterFlowStationFeignApi;
    @Resource
    private HsWaterLevelStationFeignApi hsWaterLevelStationFeignApi;
    @Resource
    private EwcWarningMonitorFeignApi warningMonitorFeignApi;

    /**
     * Each figure comes straight from a remote or database call, with no caching. A failing call,
     * or a response whose list is null, ends the whole method with an exception.
     */
    @Override
    public Result general() {
        // Day bounds are passed to the remote counters as strings in this pattern, so each bound
        // is precise to the second.
        DateTimeFormatter dfs = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        //河道总览信息
        GeneralDTO result = new GeneralDTO();
        //查询河流
        result.setRiverCount(riverFeignApi.getAllRiver().getRet().size());
        // Line lengths arrive as strings and are parsed one by one. Blank or null values are
        // skipped, while a non-numeric value makes Double.valueOf throw. For example, "12.5", ""
        // and "3" sum to 15.5.
        List<HsLineDetailDTO> line = lineFeignApi.getAll().getData();
        Double length = 0D;
        for (HsLineDetailDTO dto : line) {
            if (StringUtils.isNotEmpty(dto.getLineLength())) {
                length = length + Double.valueOf(dto.getLineLength());
            }
        }
        result.setLineLength(length);
        // The window runs from 00:00:00 to 23:59:59 on the current date.
        LocalDateTime todayStart = LocalDateTime.now().withHour(0).withMinute(0).withSecond(0);
        LocalDateTime todayEnd = LocalDateTime.now().withHour(23).withMinute(59).withSecond(59);
        // The day's patrol count is the size of the union of ids from two sources. The first list
        // is extended in place, so it must be mutable. For example, [1,2] merged with [2,3] gives
        // [1,2,3], which counts as 3.
        List<Long> patrolList = pmmsFeignApi.patrolCount(dfs.format(todayStart), dfs.format(todayEnd)).getRet();
        List<Long> taskExecute = taskExecuteFeignApi.getExecuteCount(dfs.format(todayStart), dfs.format(todayEnd)).getData();
        for (Long l : taskExecute) {
            if (!patrolList.contains(l)) {
                patrolList.add(l);
            }
        }
        // Yesterday's window is today's window shifted back one day.
        LocalDateTime lastStart = todayStart.plusDays(-1);
        LocalDateTime lastEnd = todayEnd.plusDays(-1);
        // Same union as for today, built over yesterday's window.
        List<Long> patrolList1 = pmmsFeignApi.patrolCount(dfs.format(lastStart), dfs.format(lastEnd)).getRet();
        List<Long> taskExecute1 = taskExecuteFeignApi.getExecuteCount(dfs.format(lastStart), dfs.format(lastEnd)).getData();
        for (Long l : taskExecute1) {
            if (!patrolList1.contains(l)) {
                patrolList1.add(l);
            }
        }
        result.setTodayPartol(patrolList.size());
        result.setLastDayPartol(patrolList1.size());
        // Warning records of from-type 2 within today's window; only their distinct entity ids
        // matter for the rate below.
        List<WarningRecordDTO> warningRecordDTOList = warningRecordFeignApi.getWarningRecordByFromTypeAll(2, dfs.format(todayStart), dfs.format(todayEnd)).getRet();
        // An empty wrapper counts every water quality station, whatever its creation time.
        Integer stationCount = waterQualityStationService.getBaseMapper().selectCount(new LambdaQueryWrapper<>());
        //获取水质合格率
        if (stationCount == 0) {
            // With no stations the division is avoided and the rate is fixed at 100.
            result.setTodayWaterQualityRate(100D);
        } else {
            // The rate is the share of stations with no warning record of from-type 2 that day;
            // several records on one station count once. For example, 3 warned stations out of
            // 12 give 0.75. The String round trip only turns the count into a Double, so the
            // division is done in floating point.
            result.setTodayWaterQualityRate(Double.valueOf(String.valueOf(stationCount - warningRecordDTOList.stream().map(WarningRecordDTO::getEntityId).distinct().count())) / stationCount);
        }
        // Same pass-rate calculation for yesterday, from yesterday's warning records.
        List<WarningRecordDTO> warningRecordDTOList1 = warningRecordFeignApi.getWarningRecordByFromTypeAll(2, dfs.format(lastStart), dfs.format(lastEnd)).getRet();
        // Only stations created at or before today's start count, so those added today don't
        // inflate yesterday's base.
        Integer stationCount1 = waterQualityStationService.getBaseMapper().selectCount(new LambdaQueryWrapper<WaterQualityStation>()
                .le(WaterQualityStation::getCreateTime, todayStart));
        //获取水质合格率
        if (stationCount1 == 0) {
            result.setLastDayWaterQualityRate(100D);
        } else {
            result.setLastDayWaterQualityRate(Double.valueOf(String.valueOf(stationCount1 - warningRecordDTOList1.stream().map(WarningRecordDTO::getEntityId).distinct().count())) / stationCount1);
        }
        // An event counts as completed in a window when its status is FINISHED and its update time
        // falls strictly inside the window. Every event needs an update time; a null one throws
        // NullPointerException.
        List<EventDetailDTO> allList = eventFeignApi.getAllEvent().getRet();
        List<EventDetailDTO> todayEndEvent = allList.stream().filter(e->e.getUpdateTime().isAfter(todayStart)&&e.getUpdateTime().isBefore(todayEnd)&&EventStatusEnum.FINISHED.getType().equals(e.getStatus())).collect(Collectors.toList());
        List<EventDetailDTO> lastDayEndEvent = allList.stream().filter(e->e.getUpdateTime().isAfter(lastStart)&&e.getUpdateTime().isBefore(lastEnd)&&EventStatusEnum.FINISHED.getType().equals(e.getStatus())).collect(Collectors.toList());
        // Both rates divide by the total number of events, not by the number touched that day. For
        // example, 2 finished today out of 40 events gives 0.05. An empty list yields 100 for both
        // rates.
        if(allList.size()==0){
            result.setTodayEventOverRate(100D);
            result.setLastDayEventOverRate(100D);
        }else {
            result.setTodayEventOverRate(Double.valueOf(String.valueOf(todayEndEvent.size()))/allList.size());
            result.setLastDayEventOverRate(Double.valueOf(String.valueOf(lastDayEndEvent.size()))/allList.size());
        }
        return Result.newSuccess(result);
    }

    /**
     * Reports totals and in-warning counts for level, flow and quality stations from two sources.
     * The first source combines the hydrology station list, the local quality table and the
     * warning records. The second source is the hs-basic station clients and their per-type alarm
     * records.
     */
    @Override
    public Result alarm() {
        AlarmDTO dto = new AlarmDTO();
        //获取湖山中心在警报数据
        List<WarningRecordDTO> warningRecordDTOList = warningRecordFeignApi.getNowWarningRecordByEntityType(null).getRet();
        dto.setWaterLevelHdInWarning(warningRecordDTOList.stream().filter(e -> e.getEndTime() == null && EntityTypeEnum.WATER_LEVEL_STATION.getType().equals(e.getEntityType())).collect(Collectors.groupingBy(WarningRecordDTO::getEntityId)).size());
        dto.setWaterQualityHdInWarning(warningRecordDTOList.stream().filter(e -> e.getEndTime() == null && EntityTypeEnum.WATER_QUALITY_STATION.getType().equals(e.getEntityType())).collect(Collectors.groupingBy(WarningRecordDTO::getEntityId)).size());
        // Only hydrology stations of monitor type ONE are counted as level stations here.
        List<HydrologyStationPageDTO> hydrologyStationPageDTOS = hydrologyStationFeignApi.findList(null).getRet();
        dto.setWaterLevelHdAll(hydrologyStationPageDTOS.stream().filter(e -> HydrologyMonitorTypeEnum.ONE.getType().equals(e.getMonitorType())).collect(Collectors.toList()).size());
        dto.setWaterQualityHdAll(waterQualityStationService.getBaseMapper().selectCount(new LambdaQueryWrapper<>()));
        dto.setWaterLevelGwAll(waterLevelStationFeignApi.findList().getData().size());
        dto.setWaterFlowGwAll(waterFlowStationFeignApi.findList().getData().size());
        dto.setWaterQualityGwAll(waterQualityStationFeignApi.findList().getData().size());
        // The alarm records' entity types 1, 2 and 3 feed the level, flow and quality counts. Each
        // count is the number of distinct station ids.
        List<HsFactorAlarmCycleRecordDTO> factorAlarmCycleRecordDTOS = warningRecordGwFeignApi.getAllCountByStationType().getData();
        dto.setWaterLevelGwInWarning(factorAlarmCycleRecordDTOS.stream().filter(e -> e.getEntityType() == 1).collect(Collectors.groupingBy(HsFactorAlarmCycleRecordDTO::getStationId)).size());
        dto.setWaterFlowGwInWarning(factorAlarmCycleRecordDTOS.stream().filter(e -> e.getEntityType() == 2).collect(Collectors.groupingBy(HsFactorAlarmCycleRecordDTO::getStationId)).size());
        dto.setWaterQualityGwInWarning(factorAlarmCycleRecordDTOS.stream().filter(e -> e.getEntityType() == 3).collect(Collectors.groupingBy(HsFactorAlarmCycleRecordDTO::getStationId)).size());
        return Result.newSuccess(dto);
    }

    /**
     * Assembles everything tied to one river: hydrology stations split by monitor type, quality
     * stations, videos with resolved names, patrols and events. riverId must not be null, because
     * the station filter calls equals on it.
     */
    @Override
    public Result getAllInfoByRiverId(Long riverId) {
        RiverBindInfoDTO result = new RiverBindInfoDTO();
        //关联站点查询
        List<HydrologyStationPageDTO> hydrologyStationPageDTOS = hydrologyStationFeignApi.findList(null).getRet();
        hydrologyStationPageDTOS = hydrologyStationPageDTOS.stream().filter(e -> riverId.equals(e.getRelateObjId())).collect(Collectors.toList());
        //设置水文站基本信息
        result.setWaterLevelStation(hydrologyStationPageDTOS.stream().filter(e -> HydrologyMonitorTypeEnum.ONE.getType().equals(e.getMonitorType())).collect(Collectors.toList()));
        result.setWaterFlowStation(hydrologyStationPageDTOS.stream().filter(e -> HydrologyMonitorTypeEnum.TWO.getType().equals(e.getMonitorType())).collect(Collectors.toList()));
        result.setWaterRainStation(hydrologyStationPageDTOS.stream().filter(e -> HydrologyMonitorTypeEnum.THREE.getType().equals(e.getMonitorType())).collect(Collectors.toList()));
        //设置水质站基本信息
        List<WaterQualityStation> waterQualityStations = waterQualityStationService.list(new LambdaQueryWrapper<WaterQualityStation>().eq(WaterQualityStation::getBelongRiverId, riverId));
        List<WaterQualityStationDTO> waterQualityStationDTOS = Lists.newArrayList();
        for (WaterQualityStation s : waterQualityStations) {
            WaterQualityStationDTO dto = new WaterQualityStationDTO();
            BeanUtils.copyProperties(s, dto);
            waterQualityStationDTOS.add(dto);
        }
        result.setWaterQualityStation(waterQualityStationDTOS);
        //设置视频信息
        List<Video> videos = videoService.list(new LambdaQueryWrapper<Video>()
                .eq(Video::getRelateEntityType, 1)
                .eq(Video::getRelateEntityId, riverId));
        List<VideoMapList> res = new ArrayList<>();
        List<VideoMapList> collect = videos.stream().map(x -> {
            VideoMapList dto = new VideoMapList();
            BeanUtils.copyProperties(x, dto);
            // Type "1" is shown as the Chinese for yes and "2" as no; any other value keeps the
            // copied text.
            if (x.getType() != null) {
                if (x.getType().equals("1")) {
                    dto.setType("是");
                } else if (x.getType().equals("2")) {
                    dto.setType("否");
                }
            }
            // Department and relation labels come from enum lookups keyed by the stored codes.
            dto.setBelongDepartmentName(VideoDeptEnum.getValueByType(x.getBelongDepartment()));
            dto.setRelateEntity(RelateEntityTypeEnum.getValueByType(x.getRelateEntityType()));
            // The display name is resolved by relation type. Type 1 is a river and 2 a local
            // quality station. Types 3, 4 and 5 are undeleted local hydrology stations of monitor
            // type 3, 2 and 1, matched on entity id. Types 6, 7 and 8 are remote level, quality
            // and flow stations. A missing match leaves the name unset.
            if (x.getRelateEntityType() != null && x.getRelateEntityId() != null) {
                if (x.getRelateEntityType() == 1) {
                    River byId = riverService.getById(x.getRelateEntityId());
                    if (byId != null) {
                        dto.setRelateEntityName(byId.getName());
                    }
                } else if (x.getRelateEntityType() == 2) {
                    WaterQualityStation byId = waterQualityStationService.getById(x.getRelateEntityId());
                    if (byId != null) {
                        dto.setRelateEntityName(byId.getSiteName());
                    }
                } else if (x.getRelateEntityType() == 3) {
                    // getOne expects at most one undeleted station per entity id and monitor type.
                    HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getIsDeleted, 0).eq(HydrologyStation::getMonitorType, 3).eq(HydrologyStation::getEntityId, x.getRelateEntityId()));
                    if (one != null) {
                        dto.setRelateEntityName(one.getName());
                    }
                } else if (x.getRelateEntityType() == 4) {
                    HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getIsDeleted, 0).eq(HydrologyStation::getMonitorType, 2).eq(HydrologyStation::getEntityId, x.getRelateEntityId()));
                    if (one != null) {
                        dto.setRelateEntityName(one.getName());
                    }
                } else if (x.getRelateEntityType() == 5) {
                    HydrologyStation one = hydrologyStationService.getOne(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getIsDeleted, 0).eq(HydrologyStation::getMonitorType, 1).eq(HydrologyStation::getEntityId, x.getRelateEntityId()));
                    if (one != null) {
                        dto.setRelateEntityName(one.getName());
                    }
                } else if (x.getRelateEntityType() == 6) {
                    // The remote clients take int ids, so Math.toIntExact throws
                    // ArithmeticException for an id outside the int range.
                    WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(Math.toIntExact(x.getRelateEntityId())).getData();
                    if (data != null) {
                        dto.setRelateEntityName(data.getName());
                    }
                } else if (x.getRelateEntityType() == 7) {
                    WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(Math.toIntExact(x.getRelateEntityId())).getData();
                    if (data != null) {
                        dto.setRelateEntityName(data.getName());
                    }
                } else if (x.getRelateEntityType() == 8) {
                    WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(Math.toIntExact(x.getRelateEntityId())).getData();
                    if (data != null) {
                        dto.setRelateEntityName(data.getName());
                    }
                } else if (x.getRelateEntityType() == 9) {
                }
            }
            return dto;
        }).collect(Collectors.toList());
        res.addAll(collect);
        result.setVideos(res);
        // Patrols for the river are copied field by field into PatrolBasicInfo. A null list from
        // the remote call would throw here.
        List<PatrolBasicInfo> patrolBasicInfos = pmmsFeignApi.getRiverPatrol(riverId).getRet().stream().map(e -> {
            PatrolBasicInfo detail = new PatrolBasicInfo();
            BeanUtils.copyProperties(e, detail);
            return detail;
        }).collect(Collectors.toList());
        result.setPatrols(patrolBasicInfos);
        // River events are converted the same way into EventDTO, by matching property names.
        List<EventDTO> eventDTOS = eventFeignApi.getRiverEvents(riverId).getRet().stream().map(e -> {
            EventDTO detail = new EventDTO();
            BeanUtils.copyProperties(e, detail);
            return detail;
        }).collect(Collectors.toList());
        result.setEvents(eventDTOS);
        return Result.newSuccess(result);
    }
}
