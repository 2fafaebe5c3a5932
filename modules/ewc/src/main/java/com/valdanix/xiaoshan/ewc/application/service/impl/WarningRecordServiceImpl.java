/*
 * Reads, summarizes and ends warning records for river stations, pipe-network stations and video
 * devices. It combines the local warning record table, reached through the inherited MyBatis-Plus
 * service methods and two mappers, with station, area, event, video, message and alarm-cycle data
 * from remote Feign clients. The list and statistics methods read the current user's area from
 * SecurityUtils and narrow results in one of two ways: an entity id IN condition built from the
 * area's station lists, or, for pipe alarms fetched remotely, removing list entries whose station
 * lies in another area. River warnings come from the database, while pipe warnings come only from
 * the remote factor-alarm and device-alarm lists, so the warning-center methods merge both in
 * memory and sort them by start time. relieve is the one public method that changes data: it
 * closes an open record, clears its monitor rows and sends a recovery message.
 */
package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.hs.basic.api.dto.rpc.HsFactorAlarmCycleRecordFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterFlowStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.HsWaterLevelStationFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.MessageFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.WaterQualityStationFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.SiteMonitorCodeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.VideoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.enums.StandardEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningMonitorMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;
import com.valdanix.xiaoshan.ewc.application.service.WarningMonitorService;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.hms.api.rpc.HydrologyDataFeignApi;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.WaterQualityDataFeignApi;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import com.google.common.collect.Lists;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningMonitor;
import com.valdanix.xiaoshan.ewc.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import java.time.temporal.ChronoUnit;
import org.springframework.transaction.annotation.Transactional;
import com.valdanix.xiaoshan.ewc.api.dto.res.NameValueDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningStatisticDTO;
import java.io.Serializable;
import java.util.Comparator;
import com.valdanix.hs.basic.api.dto.response.HsDeviceAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.HsFactorAlarmCycleRecordDTO;
import com.valdanix.hs.basic.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterLevelDetailDTO;
import com.valdanix.hs.basic.api.dto.response.WaterQualityDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.EarlyWarningStatisticsDTO;
import java.time.ZoneOffset;
import com.valdanix.xiaoshan.ewc.api.dto.res.SiteRankDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.SchedulingStatisticsDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningEventDTO;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningCenterRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealWarningDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningCenterRecordDTO;
import com.valdanix.xiaoshan.ewc.api.enums.RiverSmallTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.TypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.ewc.api.enums.PipeSmallTypeEnum;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.valdanix.xiaoshan.ewc.api.dto.req.RealTimeWarningStatisticsReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealTimeWarningStatisticsDTO;
import java.util.Objects;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealTimeWarningListDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WaterQualityWarningDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.PeriodMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningComposition;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningType;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WaterBasicInfo;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataLine;
import com.valdanix.xiaoshan.ewc.api.dto.res.HisWarningListDTO;
import com.valdanix.hs.basic.api.dto.response.CureDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterLevelDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterQualityDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WaterHydrologyStationDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.GwWaterLevelMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.GwWaterQualityMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.HdWaterFlowMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.HdWaterLevelMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.HdWaterRainMonitoring;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.ewc.api.dto.res.NetworkWaterFlowDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.GwWaterFlowMonitoring;

/**
 * <p>
 * 预警记录信息 服务实现类
 * </p>
 * Warning record service. The site ranking counts the warnings of each river and
 * pipe network site over the last 30 days and returns the sites with the most warnings.
 * Builds the historical warning list for the current user, grouping warning records by river
 * and pipe station types and attaching each station's name and position.
 * Assembles warning detail views for video AI devices, hydrology stations and network water
 * quality and water level stations, merging local warning records with data fetched from several
 * remote services.
 */
@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {
    /**
     * Supplies entity data: site locations with names and coordinates for the list views, the
     * entity name used as a message title in relieve, and the river station entities counted as
     * the site total in nowWarning.
     */
    @Resource
    private EntityFeignApi entityFeignApi;
    /**
     * Used only by relieve, which deletes the monitor rows tied to the warning record being closed
     * before it stamps the record's end time.
     */
    @Resource
    private WarningMonitorService warningMonitorService;
    /** 预警配置业务 */
    @Resource
    private WarningConfigService configService;
    /**
     * Runs the custom queries on the monitor side: the GIS warning update in relieve, the stored
     * pictures looked up by video code for detail and videoAIList, and the per-site and per-factor
     * excess aggregates behind excessiveSite and excessiveFactor.
     */
    @Resource
    private WarningMonitorMapper warningMonitorMapper;
    /**
     * Reads the same warning record table as the inherited service methods. The statistics methods
     * and the composition and warning-type helpers call its selectList directly with their own
     * wrappers instead of going through this.list.
     */
    @Resource
    private WarningRecordMapper warningRecordMapper;
    /** 水文对接 */
    /** 管网预警API */
    @Resource
    private HsFactorAlarmCycleRecordFeignApi factorAlarmCycleRecordFeignApi;
    /** 水质站api */
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;
    /** 水文站点接口 */
    /** 水文api */
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    /** 水质api */
    @Resource
    private WaterQualityStationFeignApi waterQualityStationFeignApi;
    /** 水位api */
    @Resource
    private HsWaterLevelStationFeignApi hsWaterLevelStationFeignApi;
    /** 流量api */
    @Resource
    private HsWaterFlowStationFeignApi hsWaterFlowStationFeignApi;
    /**
     * Returns the events created from warning records. The list and detail views show the first
     * event linked to a record, and the dashboard methods read the whole warning-event list and
     * filter it by area and small type.
     */
    @Resource
    private EventFeignApi eventFeignApi;
    /**
     * Provides the historical monitoring lines shown in the river water quality detail, requested
     * with the same formatted window strings as the composition.
     */
    @Resource
    private WaterQualityDataFeignApi waterQualityDataFeignApi;
    /**
     * Provides the historical water level, flow and rainfall readings of a hydrology site, looked
     * up by the site code taken from the hydrology station list.
     */
    @Resource
    private HydrologyDataFeignApi hydrologyDataFeignApi;
    /**
     * Looks up videos by name, by area, for one entity id, or all at once when the argument is
     * null. The results feed the video name filter, the area filter for video requests and the
     * video fields of the list and detail views.
     */
    @Resource
    private VideoFeignApi videoFeignApi;
    /**
     * Resolves area names, either for one area id in the pipe detail views or as a full list that
     * pipeWarningRecords maps from id to name.
     */
    @Resource
    private AreaFeignApi areaFeignApi;
    /**
     * Stores the recovery messages sent by relieve and counts river station messages for
     * schedulingStatistics; its results are read through getRet.
     */
    @Resource
    private MsgFeignApi msgFeignApi;
    /**
     * Counts pipe-network messages for schedulingStatistics; unlike msgFeignApi its result type
     * exposes getData.
     */
    @Resource
    private MessageFeignApi messageFeignApi;
    /**
     * Formats end times inside the message texts of sendOnlineMsg and sendNormal.
     * DateTimeFormatter instances are immutable, so this single field can serve concurrent calls.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds one page of warning records of a single source type: conditions go into SQL, paging
     * uses the inherited page method, and each row is then enriched from remote services. The area
     * filter becomes an entity id IN list whose source depends on the requested entity type; when
     * that source is empty the method returns an empty page before querying. Each row costs one
     * config lookup and one event lookup, so remote calls grow with the page size.
     */
    @Override
    public Page<WarningRecordDTO> page(WarningRecordReq req) {

        // The user's area is the default scope. Any non-null searchType clears it, so the page
        // then covers all areas and none of the area-based id lists below is built.
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        Integer areaId = infoDTO.getAreaId();
        if (req.getSearchType() != null) {
            areaId = null;
        }

        Page<WarningRecordDTO> res = new Page<>();
        // Source type and the not-deleted flag are always part of the query; every other condition
        // is added only for a request field that is set.
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getFromType, req.getFromType())
                .eq(WarningRecord::getIsDeleted, 0);
        if (req.getEntityId() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getEntityId, req.getEntityId());
        }

        if (req.getEntityType() != null) {
            // A pump-gate request also matches gate-station records, so both entity types appear
            // under the one filter; any other entity type is an exact match.
            if (req.getEntityType().equals(EntityTypeEnum.PUMP_GATE_STATION.getType())) {
                lambdaQueryWrapper.in(WarningRecord::getEntityType,req.getEntityType(), EntityTypeEnum.GATE_STATION.getType());
            } else {
                lambdaQueryWrapper.eq(WarningRecord::getEntityType,req.getEntityType());
            }
        }

        if (req.getIsEnd() != null) {
            // isEnd 1 selects ended records, those with an end time. Any other non-null value,
            // such as 0, selects records that are still open; null leaves both.
            if (req.getIsEnd() == 1) {
                lambdaQueryWrapper.isNotNull(WarningRecord::getEndTime);
            } else {
                lambdaQueryWrapper.isNull(WarningRecord::getEndTime);
            }
        }
        if (req.getWarningType() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getWarningType, req.getWarningType());
        }
        if (req.getWarningItem() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getWarningItem, req.getWarningItem());
        }

        if (!StringUtils.isEmpty(req.getCode())) {
            // MyBatis-Plus like wraps the value in % on both sides, so any record code that
            // contains the requested text matches, not only codes starting with it.
            lambdaQueryWrapper.like(WarningRecord::getCode, req.getCode());
        }

        // Both time bounds compare against the record start time and each applies on its own,
        // inclusive. A record that started inside the window matches even if it ended after the
        // upper bound.
        if (req.getStartTime() != null) {
            lambdaQueryWrapper.ge(WarningRecord::getStartTime, req.getStartTime());
        }

        if (req.getEndTime() != null) {
            lambdaQueryWrapper.le(WarningRecord::getStartTime, req.getEndTime());
        }

        // The entity name is applied only to video requests, where it is resolved to video entity
        // ids through the video service. For other entity types the name is ignored, and when no
        // video matches no id condition is added, so the name then narrows nothing.
        if (StrUtil.isNotEmpty(req.getEntityName())){
            //视频单独处理
            if (EntityTypeEnum.VIDEO.getType().equals(req.getEntityType())){
                //将名称中的+替换为%2B
                if(req.getEntityName().contains("+")){
                    String replace = req.getEntityName().replace("+", "%2B");
                    req.setEntityName(replace);
                }
                // Matching video entity ids become an IN condition. It is combined with any area
                // IN condition added below, so a record must satisfy both to appear.
                Result<List<VideoListDTO>> ret=videoFeignApi.getVideoByName(req.getEntityName());
                if (CollUtil.isNotEmpty(ret.getRet())){
                    List<Long>idList=ret.getRet().stream().map(VideoListDTO::getEntityId).collect(Collectors.toList());
                    lambdaQueryWrapper.in(WarningRecord::getEntityId, idList);
                }
            }
        }

        // The area's hydrology station list is fetched up front and shared by the water level,
        // flow, rainfall and default branches; the video and water quality branches use their own
        // lists instead, even though this call has already been made.
        if (areaId != null) {
            Result<List<HydrologyStationPageDTO>> result=hydrologyStationFeignApi.findList(areaId.longValue());
            //视频单独处理
            if (EntityTypeEnum.VIDEO.getType().equals(req.getEntityType())){
                Result<List<VideoListDTO>> videoRet=videoFeignApi.getListByAreaId(areaId);
                // No videos in the area means no record can match, so the still-empty result page
                // is returned without running the query or any enrichment.
                if (!CollUtil.isNotEmpty(videoRet.getRet())){
                    return res;
                }
                // The area's video entity ids restrict the records. If a name filter also produced
                // an id list, both IN conditions apply together.
                List<Long> entityIdList=videoRet.getRet().stream().map(VideoListDTO::getEntityId).collect(Collectors.toList());
                lambdaQueryWrapper.in(WarningRecord::getEntityId, entityIdList);
             }else if (EntityTypeEnum.WATER_QUALITY_STATION.getType().equals(req.getEntityType())){
                // Water quality stations come from their own service by area id, widened to Long;
                // their entity ids form the IN list, and an empty result ends the method with the
                // empty page.
                Result<List<WaterQualityStationDTO>> waterQualityResult = waterQualityFeignApi.getList(areaId.longValue());
                if (!CollUtil.isNotEmpty(waterQualityResult.getRet())) {
                    return res;
                }
                List<Long> entityIdList = waterQualityResult.getRet().stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
                lambdaQueryWrapper.in(WarningRecord::getEntityId, entityIdList);

            }else if (EntityTypeEnum.WATER_LEVEL_STATION.getType().equals(req.getEntityType())){
                if (!CollUtil.isNotEmpty(result.getRet())) {
                    return res;
                }
                // Hydrology stations carry a monitor type string: "1" selects water level stations
                // here, "2" flow stations and "3" rainfall stations in the next two branches.
                // siteRank labels the same three codes.
                List<Long> entityIdList = result.getRet().stream()
                        .filter(item -> item.getMonitorType().equals("1"))
                        .map(HydrologyStationPageDTO::getEntityId)
                        .collect(Collectors.toList());
                lambdaQueryWrapper.in(WarningRecord::getEntityId, entityIdList);
            }else if (EntityTypeEnum.FLOW_STATION.getType().equals(req.getEntityType())){
                if (!CollUtil.isNotEmpty(result.getRet())) {
                    return res;
                }
                List<Long> entityIdList = result.getRet().stream()
                        .filter(item -> item.getMonitorType().equals("2"))
                        .map(HydrologyStationPageDTO::getEntityId)
                        .collect(Collectors.toList());
                lambdaQueryWrapper.in(WarningRecord::getEntityId, entityIdList);
            }else if (EntityTypeEnum.RAINFALL_STATION.getType().equals(req.getEntityType())){
                if (!CollUtil.isNotEmpty(result.getRet())) {
                    return res;
                }
                List<Long> entityIdList = result.getRet().stream()
                        .filter(item -> item.getMonitorType().equals("3"))
                        .map(HydrologyStationPageDTO::getEntityId)
                        .collect(Collectors.toList());
                lambdaQueryWrapper.in(WarningRecord::getEntityId, entityIdList);
            }else {
                // Any other entity type, including none, falls back to every hydrology station of
                // the area whatever its monitor type. Water quality and video records then match
                // only if their entity ids happen to be in that list.
                if (!CollUtil.isNotEmpty(result.getRet())) {
                    return res;
                }
                List<Long> entityIdList = result.getRet().stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
                lambdaQueryWrapper.in(WarningRecord::getEntityId, entityIdList);
            }

        }
        // startTimeFilter is matched with LIKE, wrapped in % on both sides, against the start time
        // column, so a partial time text selects every record whose stored start time text
        // contains it.
        if(StringUtils.isNotEmpty(req.getStartTimeFilter())){
            lambdaQueryWrapper.like(WarningRecord::getStartTime,req.getStartTimeFilter());
        }

        // 分页查询
        Page<WarningRecord> data = new Page<>(req.getCurrent(), req.getSize());
        // Requested sort names pass through sortColumns, so only names equal to a mapped column of
        // the warning record table reach the ORDER BY; START_TIME is then set as the descending
        // sort for the page.
        data.setDesc(sortColumns(req.getDescs()));
        data.setAsc(sortColumns(req.getAscs()));
        data.setDesc("START_TIME");
        // The inherited page call fills data with the records of the requested page and the total
        // number of matching rows.
        page(data, lambdaQueryWrapper);
        // Only the paging numbers are copied here; the records are rebuilt one by one as DTOs
        // further down.
        res.setTotal(data.getTotal());
        res.setCurrent(data.getCurrent());
        res.setSize(data.getSize());
        Map<Long, VideoListDTO> videoMap=new HashMap<>();
        // All videos are fetched with a null id to map entity id to video; the map is only read
        // for video requests. Collectors.toMap has no merge function here, so two videos sharing
        // an entity id make it throw IllegalStateException.
        Result<List<VideoListDTO>> videoRet=videoFeignApi.getAllVideo(null);
        if (CollUtil.isNotEmpty(videoRet.getRet())){
            videoMap=videoRet.getRet().stream().collect(Collectors.toMap(VideoListDTO::getEntityId, Function.identity()));
        }

        if (data.getRecords() != null) {
            // 获取实体名字、location
            Result<List<SiteLocationDTO>> result = entityFeignApi.getSiteLocation(req.getFromType());
            // Site locations of the request's source type give each row its name, related object,
            // address and coordinates. A failed result code stops the whole page with the remote
            // error message.
            if (result.getRc() == Result.RC_FAILED){
                throw new UnifiedException(result.getErr());
            }
            // Several locations may share an entity id; the merge function keeps the first one
            // encountered.
            Map<Long, SiteLocationDTO> ens = result.getRet().stream().collect(Collectors.toMap(SiteLocationDTO::getEntityId, site -> site,
                    (first, second) -> first
            ));
            // The lambda below may only capture effectively final locals, and videoMap may have
            // been reassigned above, so it is copied into a new final reference.
            Map<Long, VideoListDTO> finalVideoMap = videoMap;
            res.setRecords(data.getRecords().stream().map(e -> {
                WarningRecordDTO dto = new WarningRecordDTO();
                BeanUtils.copyProperties(e, dto);
                // The location found by entity id supplies name and place; rows without a location
                // keep only the fields copied from the record.
                SiteLocationDTO sd = ens.get(e.getEntityId());
                // The config item of the entity and warning type, with no item filter, drives
                // beforeTime below; it is fetched once per row.
                WarningConfigItem itemInfo = configService.getItemInfo(dto.getEntityId(), dto.getWarningType(), null);
                if (sd != null) {
                    dto.setRelateObjId(sd.getRelateObjId());
                    dto.setEntityName(sd.getEntityName());
                    dto.setAddress(sd.getAddress());
                    dto.setLatitude(sd.getLatitude());
                    dto.setLongitude(sd.getLongitude());
                }
               // For video requests, the video data overrides the site fields. A record whose
               // entity id is not in the video map keeps its site fields.
               if (CollUtil.isNotEmpty(finalVideoMap)&&EntityTypeEnum.VIDEO.getType().equals(req.getEntityType())
                       && finalVideoMap.get(dto.getEntityId()) != null){
                    dto.setEntityName(finalVideoMap.get(dto.getEntityId()).getName());
                    dto.setRelateObjName(finalVideoMap.get(dto.getEntityId()).getRelateEntityName());
                    dto.setLongitude(finalVideoMap.get(dto.getEntityId()).getLongitude());
                    dto.setLatitude(finalVideoMap.get(dto.getEntityId()).getLatitude());
                    dto.setAreaName(finalVideoMap.get(dto.getEntityId()).getAreaName());
                    dto.setRelateObjId(dto.getEntityId());
                    dto.setAreaId(finalVideoMap.get(dto.getEntityId()).getAreaId());
                }
                dto.setEntityTypeName(EntityTypeEnum.geEntityName(e.getEntityType()));
                // Open records are measured up to now. Whole days come off first, the remainder
                // gives hours, the rest gives minutes, and seconds are dropped: 1 day 3 h 5 min 40
                // s gives "1天3小时5分钟", while 50 min 10 s gives "0小时50分钟".
                LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
                Duration duration = Duration.between(dto.getStartTime(), end);
                long day = duration.toDays();
                Duration dy = duration.minusDays(day);
                long hour = dy.toHours();
                Duration dm = dy.minusHours(hour);
                long min = dm.toMinutes();
                if (day > 0) {
                    dto.setDuration(day + "天" + hour + "小时" + min + "分钟");
                } else {
                    dto.setDuration(hour + "小时" + min + "分钟");
                }
                // beforeTime follows the config's startProof mode: mode 1 rounds startProofVal up
                // to a multiple of 10 (25 gives 30, 30 stays 30), mode 2 multiplies it by 10 (3
                // gives 30), and no config or any other mode gives 10.
                if (itemInfo != null && itemInfo.getStartProof().equals(1)) {
                    dto.setBeforeTime((int) (Math.ceil((double) itemInfo.getStartProofVal() / 10) * 10));
                } else if (itemInfo != null && itemInfo.getStartProof().equals(2)) {
                    dto.setBeforeTime(10 * itemInfo.getStartProofVal());
                } else {
                    dto.setBeforeTime(10);
                }
                // recentlyDataTime is derived from the start time text. Splitting "yyyy-MM-dd
                // HH:mm" on ':' yields the date-and-hour part and the minute; the minute keeps
                // only its tens digit, followed by "2" and ":00". A start at 09:38 gives 09:32:00,
                // one at 14:07 gives 14:02:00.
                String time = dto.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                String[] split = time.split(":");
                StringBuffer recentTime = new StringBuffer();
                for (int i = 0; i < split.length; i++) {
                    if (i == split.length - 1) {
                        recentTime.append(split[i].substring(0, 1));
                        recentTime.append("2");
                        recentTime.append(":00");
                    } else {
                        recentTime.append(split[i]);
                        recentTime.append(":");
                    }
                }
                dto.setRecentlyDataTime(recentTime.toString());
                dto.setWarningItemName(WarningItemEnum.getNameByType(dto.getWarningItem()));
                //水环境数据报警
                if (req.getFromType().equals(WarningFromTypeEnum.FROM_WATERENV_STATION.getType())
                        && req.getWarningType().equals(WarningTypeEnum.DATA.getType())) {
                    // For water-environment data warnings, chosen by the request's source and
                    // warning type rather than the record's, the standard is stored as numeric
                    // text such as "3.0"; it is parsed as a double, truncated to 3 for the
                    // StandardEnum lookup, and "类" is appended.
                    dto.setWarningItemStandardVal(StandardEnum.getStandardValue(((Double.valueOf(dto.getWarningItemStandardVal())).intValue()))+"类");
                    dto.setWarningItemVal(dto.getWarningItemVal());
                    if (!StringUtils.isEmpty(dto.getExcessiveFactorCode())) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Each non-empty code is mapped through SiteMonitorCodeEnum; unknown codes
                        // are dropped, known names are joined with "、" and the trailing separator
                        // is cut off. For codes "a,,b" where only a is known, the result is a's
                        // name alone; if none is known the field becomes empty.
                        String[] monitorCodes = dto.getExcessiveFactorCode().split(",");
                        for (String str : monitorCodes) {
                            if (!StringUtils.isEmpty(str)) {
                                SiteMonitorCodeEnum siteMonitorCodeEnum = SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(str);
                                String name = siteMonitorCodeEnum == null ? null : siteMonitorCodeEnum.getName();
                                if (name != null) {
                                    stringBuffer.append(name).append("、");
                                }
                            }
                        }
                        String cn = stringBuffer.toString();
                        if (cn.endsWith("、")) {
                            cn = cn.substring(0, cn.length() - "、".length());
                        }
                        dto.setExcessiveFactorCode(cn);
                    }
                }

                // Only the first event the event service returns for this record is shown, by
                // code, status name and id; this is one more remote call per row.
                List<EventDTO> ret=eventFeignApi.getEventByWarningRecordId(dto.getId()).getRet();
                if (CollUtil.isNotEmpty(ret)){
                    dto.setEventCode(ret.get(0).getCode());
                    dto.setEventStatusName(ret.get(0).getStatusName());
                    dto.setEventId(ret.get(0).getId());
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Keeps only the requested sort names that equal, ignoring case and surrounding spaces, the
     * key column or a field column of the WarningRecord table info, and returns them trimmed. A
     * null array gives null; with no table info the column list stays empty and every name is
     * dropped. " start_time " and "foo" give just "start_time" when the table has a START_TIME
     * column.
     */
    private static String[] sortColumns(String... names) {
        if (names == null) {
            return null;
        }
        TableInfo tableInfo = TableInfoHelper.getTableInfo(WarningRecord.class);
        List<String> columns = new ArrayList<>();
        if (tableInfo != null) {
            if (tableInfo.getKeyColumn() != null) {
                columns.add(tableInfo.getKeyColumn());
            }
            tableInfo.getFieldList().forEach(f -> columns.add(f.getColumn()));
        }
        return Arrays.stream(names)
                .filter(n -> n != null && columns.stream().anyMatch(c -> c != null && c.equalsIgnoreCase(n.trim())))
                .map(String::trim)
                .toArray(String[]::new);
    }

    /**
     * Lists open, not-deleted warning records of river station types, newest first, for one
     * station category: null means all four, 1 rainfall, 2 water level, 3 flow together with water
     * level records, 4 water quality. Station ids of the user's area narrow the records, and each
     * row is then enriched like a page row with site location, beforeTime, recentlyDataTime,
     * factor names and duration.
     */
    @Override
    public List<WarningRecordDTO> list(Integer type) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        //只根据员工所属区域过滤
        Integer areaId = null;
        // A missing staff record or area leaves areaId null, and the station lookups below then
        // receive null as their area argument.
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            areaId = staffInfoDTO.getAreaId();
        }
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0)
                .isNull(WarningRecord::getEndTime)
                .orderByDesc(WarningRecord::getStartTime);
        List<Integer> entityTypes = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        if (type == null) {
            // 全部
            entityTypes.add(EntityTypeEnum.RAINFALL_STATION.getType());
            entityTypes.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            entityTypes.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());
            entityTypes.add(EntityTypeEnum.FLOW_STATION.getType());

            //根据区域获取雨量，水位，水质
            Result<List<SiteLocationDTO>> listResult = hydrologyStationFeignApi.getLocationInfoByType(null, areaId);
            // The null monitor type asks the hydrology service for locations of every kind; the
            // category branches below pass 3 for rainfall, 1 for water level and 2 for flow, the
            // same codes the page filter uses.
            List<SiteLocationDTO> ret = listResult.getRet();
            if(CollUtil.isNotEmpty(ret)){
                List<Long> collect = ret.stream().map(SiteLocationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
            List<WaterQualityStationDTO> ret1 = Lists.newArrayList();
            // The area id is widened to Long for the water quality service; with no area, null is
            // passed on.
            if(areaId == null){
                ret1 = waterQualityFeignApi.getList(null).getRet();
            }else{
                ret1 = waterQualityFeignApi.getList(Long.valueOf(areaId)).getRet();
            }

            if(CollUtil.isNotEmpty(ret1)){
                List<Long> collect = ret1.stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
        } else if (type == 1) {
            // 雨量
            entityTypes.add(EntityTypeEnum.RAINFALL_STATION.getType());

            //根据区域获取雨量
            Result<List<SiteLocationDTO>> listResult = hydrologyStationFeignApi.getLocationInfoByType(3, areaId);
            List<SiteLocationDTO> ret = listResult.getRet();
            if(CollUtil.isNotEmpty(ret)){
                List<Long> collect = ret.stream().map(SiteLocationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
        } else if (type == 2) {
            // 水位
            entityTypes.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());

            // 根据区域获取水位
            Result<List<SiteLocationDTO>> listResult = hydrologyStationFeignApi.getLocationInfoByType(1, areaId);
            List<SiteLocationDTO> ret = listResult.getRet();
            if(CollUtil.isNotEmpty(ret)){
                List<Long> collect = ret.stream().map(SiteLocationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
        } else if (type == 3) {
            // 流量
            entityTypes.add(EntityTypeEnum.FLOW_STATION.getType());
            // The flow category also takes records typed as water level stations, as long as their
            // entity id is in the flow site list or no id list was built.
            entityTypes.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());

            //根据区域获取流量
            Result<List<SiteLocationDTO>> listResult = hydrologyStationFeignApi.getLocationInfoByType(2, areaId);
            List<SiteLocationDTO> ret = listResult.getRet();
            if(CollUtil.isNotEmpty(ret)){
                List<Long> collect = ret.stream().map(SiteLocationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
        } else if (type == 4) {
            // 水质
            entityTypes.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());

            //根据区域获取水质
            List<WaterQualityStationDTO> ret = Lists.newArrayList();
            if(areaId == null){
                ret = waterQualityFeignApi.getList(null).getRet();
            }else{
                ret = waterQualityFeignApi.getList(Long.valueOf(areaId)).getRet();
            }

            if(CollUtil.isNotEmpty(ret)){
                List<Long> collect = ret.stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
        } else {
            // Category values other than null and 1 to 4 return null rather than an empty list, so
            // callers must handle both.
            return null;
        }
        lambdaQueryWrapper.in(WarningRecord::getEntityType, entityTypes);
        // An empty id list adds no entity condition, so when the area has no matching stations the
        // records are filtered by entity type and open state only.
        if (CollUtil.isNotEmpty(ids)) {
            lambdaQueryWrapper.in(WarningRecord::getEntityId, ids);
        }
        List<WarningRecord> data = this.list(lambdaQueryWrapper);
        // No matching records returns a new empty list without calling the entity service.
        if (data.isEmpty()) {
            return new ArrayList<>();
        }
        // Locations of every source type, requested with null, are loaded once and indexed by
        // entity id; a failed result code throws with the remote error, and duplicates keep the
        // first entry.
        Result<List<SiteLocationDTO>> result = entityFeignApi.getSiteLocation(null);
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        Map<Long, SiteLocationDTO> ens = result.getRet().stream().collect(Collectors.toMap(SiteLocationDTO::getEntityId, s -> s, (x1, x2) -> x1));
        return data.stream().map(x -> {
            WarningRecordDTO dto = new WarningRecordDTO();
            BeanUtils.copyProperties(x, dto);
            // One config lookup per row, by entity and warning type with no item, feeds the
            // beforeTime rule.
            WarningConfigItem itemInfo = configService.getItemInfo(dto.getEntityId(), dto.getWarningType(), null);
            if (itemInfo != null && itemInfo.getStartProof().equals(1)) {
                // Same beforeTime rule as page: startProof 1 rounds the value up to a multiple of
                // 10 (25 gives 30), startProof 2 multiplies by 10, otherwise 10.
                dto.setBeforeTime((int) Math.ceil(itemInfo.getStartProofVal() / 10.0) * 10);
            } else if (itemInfo != null && itemInfo.getStartProof().equals(2)) {
                dto.setBeforeTime(10 * itemInfo.getStartProofVal());
            } else {
                dto.setBeforeTime(10);
            }
            // Same minute rewrite as page: the tens digit of the minute is kept and followed by
            // "2:00", so 09:38 becomes 09:32:00.
            String time = dto.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            String[] split = time.split(":");
            StringBuffer recentTime = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                if (i == split.length - 1) {
                    recentTime.append(split[i].substring(0, 1));
                    recentTime.append("2");
                    recentTime.append(":00");
                } else {
                    recentTime.append(split[i]);
                    recentTime.append(":");
                }
            }
            dto.setRecentlyDataTime(recentTime.toString());
            // Unlike page, the standard and factor conversion runs here for every data warning,
            // whatever the record's source type.
            if(dto.getWarningType().equals(WarningTypeEnum.DATA.getType())){
                // The numeric standard text is truncated to an int before the StandardEnum lookup;
                // text that is not a number makes Double.parseDouble throw NumberFormatException.
                dto.setWarningItemStandardVal(StandardEnum.getStandardValue(Integer.valueOf((int)Double.parseDouble(dto.getWarningItemStandardVal()))) + "类");
                dto.setWarningItemVal(dto.getWarningItemVal());
                if(!StringUtils.isEmpty(dto.getExcessiveFactorCode())){
                    //解析因子编码转为name
                    StringBuffer stringBuffer = new StringBuffer();
                    String[] monitorCodes = dto.getExcessiveFactorCode().split(",");
                    for(String str :  monitorCodes){
                        if(StringUtils.isEmpty(str)){
                            continue;
                        }
                        SiteMonitorCodeEnum siteMonitorCodeEnum = SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(str);
                        String name = siteMonitorCodeEnum == null ?  null : siteMonitorCodeEnum.getName();
                        if (name != null) {
                            stringBuffer.append(name).append("、");
                        }
                    }
                    String cn = stringBuffer.toString();
                    if(cn.endsWith("、")){
                        cn = cn.substring(0,cn.length() - "、".length());
                    }
                    dto.setExcessiveFactorCode(cn);
                }
            }
            // getDuration measures open records up to now and formats whole days, hours and
            // minutes.
            String duration = getDuration(dto.getStartTime(), dto.getEndTime());
            dto.setDuration(duration);
            SiteLocationDTO sd = ens.get(x.getEntityId());
            if (sd != null) {
                dto.setRelateObjId(sd.getRelateObjId());
                dto.setEntityName(sd.getEntityName());
                dto.setAddress(sd.getAddress());
                dto.setLatitude(sd.getLatitude());
                dto.setLongitude(sd.getLongitude());
            }
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * Ends one open warning by hand: deletes the record's monitor rows, updates the entity's GIS
     * warning state, stamps the end time and deletedType 2, sends a recovery message for warning
     * types 1 and 2, and saves the record. A missing id or an ended record throws before any
     * change; the database steps share the transaction and roll back on the unchecked exceptions
     * thrown here.
     */
    @Transactional
    @Override
    public boolean relieve(long id) {
        // Reading through the not-deleted filter makes a soft-deleted id behave like a missing one
        // and raise ID_ERROR.
        List<WarningRecord> warningRecords = list(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0).eq(WarningRecord::getId, id));
        if (warningRecords.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_ERROR);
        }
        WarningRecord record = warningRecords.get(0);
        // An end time means the warning is already closed, automatically or by hand, so it cannot
        // be relieved twice.
        if (record.getEndTime() != null) {
            throw new UnifiedException(UnifiedExceptionEnum.WARNING_RECORD_IS_FINISH);
        }
        // Monitor rows are removed by warning record id first; because the method is
        // transactional, a failure later on, such as a failed entity lookup in the message
        // builders, rolls this removal back too.
        warningMonitorService.remove(new LambdaQueryWrapper<WarningMonitor>()
                .eq(WarningMonitor::getWarningRecordId, record.getId()));
        // The end time set here is the moment passed to the message builders as the end of the
        // warning. deletedType 2 is what schedulingStatistics counts as a manual release, with 1
        // counted as automatic.
        record.setEndTime(LocalDateTime.now());
        //管理员解除
        record.setDeletedType(2);
        //修改GIS已离线告警和已故障告警状态为未报警
        warningMonitorMapper.updateGisWarnOff(record.getEntityId());
        // Warning type 1 sends the warning-ended message and type 2 the back-online message; other
        // types send nothing. getWarningType is unboxed in these comparisons, so a null type
        // throws NullPointerException.
        if(record.getWarningType() == 1){
            //恢复正常消息
            sendNormal(record.getEntityId(), record.getEntityType(),  record.getEndTime(), record.getStartTime());
        }
        if(record.getWarningType() == 2){
            sendOnlineMsg(record.getEntityId(), record.getEntityType(),  record.getEndTime(), record.getStartTime());
        }
        // Returns whether updateById saved the closed record.
        return updateById(record);
    }

    /**
     * Sends the back-online message for a relieved warning. The duration runs from the record
     * start (offLineStartTime) to the end time passed as startTime. Entity types 3, 4 and 5 take
     * the message area from the hydrology station's region id and type 2 from the water quality
     * station's area id; other types leave the area unset.
     */
    private void sendOnlineMsg(long entityId, int entityType, LocalDateTime startTime, LocalDateTime offLineStartTime) {
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        Duration duration = Duration.between(offLineStartTime, startTime);
        Result<EntityDTO> es = entityFeignApi.getById(entityId);
        // A failed entity lookup aborts with the remote error; inside relieve this unchecked
        // exception also undoes the database changes.
        if (es.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(es.getErr());
        }
        if (entityType == 3 || entityType == 4 || entityType == 5){
            Result<HydrologyStationPageDTO> result = hydrologyStationFeignApi.selectById(entityId);
            // Math.toIntExact throws ArithmeticException when the region id does not fit in an
            // int; a station the service does not return leaves the area null.
            saveDTO.setAreaId((result.getRet() != null) ?  Math.toIntExact(result.getRet().getRegionId()) : null);
        }
        if (entityType == 2){
            Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
            saveDTO.setAreaId((result.getRet() != null) ?  result.getRet().getAreaId() : null);
        }
        saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        // Entity type 13 takes its title from the first video returned for the entity id; when
        // none comes back the title stays null and the texts below show "null" in its place. Every
        // other type uses the entity name.
        if (entityType == 13) {
            Result<List<VideoListDTO>> result =  videoFeignApi.getAllVideo(entityId);
            List<VideoListDTO> ret = result.getRet();
            if(CollUtil.isNotEmpty(ret)){
                saveDTO.setTitle(ret.get(0).getName());
            }
        } else {
            saveDTO.setTitle(es.getRet().getName());
        }
        saveDTO.setEntityId(entityId);
        saveDTO.setEntityType(entityType);
        saveDTO.setType(MsgType.EWC.getType());
        // Hours are the total whole hours with no day split, and minutes the remainder: 93,900
        // seconds gives 26 hours and (93,900 − 93,600) / 60 = 5 minutes, shown as "26小时5分钟".
        long hour = duration.getSeconds() / ChronoUnit.HOURS.getDuration().getSeconds();
        long min = (duration.getSeconds() - ChronoUnit.HOURS.getDuration().getSeconds() * hour) / ChronoUnit.MINUTES.getDuration().getSeconds();
        if(entityId != 13){
            // Both branches set the same short content; they differ only in the wording of the two
            // detail texts, each of which embeds the title and the end time formatted with df.
            saveDTO.setContent("设备恢复在线,本次离线持续时长" +  hour  + "小时" + min + "分钟!");
            saveDTO.setContentDetail("根据实时数据显示，" + saveDTO.getTitle() + "于" + startTime.format(df) +                  ",设备故障结束/设备恢复在线,本次故障/离线持续时长" +  hour  + "小时" + min + "分钟!");
            saveDTO.setDetail("根据实时数据显示，" + saveDTO.getTitle() + "于" + startTime.format(df) +                 ",设备离线结束,本次故障持续时长" + hour  + "小时" + min + "分钟!");
        }else{
            saveDTO.setContent("设备恢复在线,本次离线持续时长" +  hour  + "小时" + min + "分钟!");
            saveDTO.setContentDetail("根据实时数据显示," + saveDTO.getTitle() + "于" + startTime.format(df) +                  ",设备恢复在线,本次离线持续时长" +  hour + "小时" + min + "分钟!");
            saveDTO.setDetail("根据实时数据显示," + saveDTO.getTitle() + "于" + startTime.format(df) +                  ",设备恢复在线,本次离线持续时长" +  hour + "小时" + min + "分钟!");

        }
        msgFeignApi.addMsg(saveDTO);
    }

    /**
     * Sends the warning-ended message for a data warning closed by relieve: startTime is the
     * record's end time and recordStartTime its start. The duration is written as total hours and
     * remaining minutes, so 90 minutes reads "1小时30分钟". Unlike sendOnlineMsg it sets no area id,
     * and the title is always the entity name.
     */
    private void sendNormal(long entityId, int entityType, LocalDateTime startTime, LocalDateTime recordStartTime) {
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        Result<EntityDTO> es = entityFeignApi.getById(entityId);
        if (es.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(es.getErr());
        }
        saveDTO.setBusinessType(MsgBusinessType.EWC_MSG.getType());
        saveDTO.setTitle(es.getRet().getName());
        saveDTO.setEntityId(entityId);
        saveDTO.setEntityType(entityType);
        saveDTO.setType(MsgType.EWC.getType());
        Duration duration = Duration.between(recordStartTime, startTime);
        long hour = duration.getSeconds() / ChronoUnit.HOURS.getDuration().getSeconds();
        long min = (duration.getSeconds() - ChronoUnit.HOURS.getDuration().getSeconds() * hour) / ChronoUnit.MINUTES.getDuration().getSeconds();
        saveDTO.setContent("预警结束,本次预警持续时长"  + hour + "小时" + min + "分钟!");
        saveDTO.setContentDetail("根据实时数据显示," + es.getRet().getName() + "于" + startTime.format(df) +
                                     ",预警结束,本次预警持续时长"  + hour + "小时" + min + "分钟.");
        saveDTO.setDetail("根据实时数据显示，" + es.getRet().getName() + "于" + startTime.format(df) + ",预警结束.");
        msgFeignApi.addMsg(saveDTO);
    }

    /**
     * Returns one warning record as a DTO enriched with video fields, duration, beforeTime,
     * recentlyDataTime, factor names, the first linked event and the first stored picture. An
     * unknown id yields an empty DTO instead of an error. No site location lookup is made, so
     * non-video rows carry only the stored record fields plus these derived values.
     */
    @Override
    public WarningRecordDTO detail(long id) {
        WarningRecordDTO dto = new WarningRecordDTO();
        WarningRecord record = this.getById(id);
        if (null != record) {
            Map<Long, VideoListDTO> videoMap = new HashMap<>();
            // Videos are requested for the record's entity id; the resulting map serves both the
            // video field override and, further down, the picture lookup.
            List<VideoListDTO> videoListDTOS =  videoFeignApi.getAllVideo(record.getEntityId()).getRet();
            if (CollUtil.isNotEmpty(videoListDTOS)) {
                videoMap =videoListDTOS.stream().collect(Collectors.toMap(VideoListDTO::getEntityId, Function.identity()));
            }
            // Record fields are copied first so the entity id and times are in the DTO before the
            // overrides and calculations below read them.
            BeanUtils.copyProperties(record, dto);
            WarningConfigItem itemInfo = configService.getItemInfo(dto.getEntityId(), dto.getWarningType(), null);

            // Video fields override only when the record is a video and the video service returned
            // something; the map is then read by the record's entity id.
            if (CollUtil.isNotEmpty(videoMap) && EntityTypeEnum.VIDEO.getType().equals(record.getEntityType())) {
                dto.setEntityName(videoMap.get(dto.getEntityId()).getName());
                dto.setRelateObjName(videoMap.get(dto.getEntityId()).getRelateEntityName());
                dto.setLongitude(videoMap.get(dto.getEntityId()).getLongitude());
                dto.setLatitude(videoMap.get(dto.getEntityId()).getLatitude());
                dto.setAreaName(videoMap.get(dto.getEntityId()).getAreaName());
                dto.setRelateObjId(dto.getEntityId());
                dto.setAreaId(videoMap.get(dto.getEntityId()).getAreaId());
            }

            dto.setEntityTypeName(EntityTypeEnum.geEntityName(record.getEntityType()));
            // Open records are measured up to now and split into days, hours and minutes with
            // seconds dropped; 2 h 15 min gives "2小时15分钟", and 1 day 2 h gives "1天2小时0分钟".
            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
            Duration duration = Duration.between(dto.getStartTime(), end);
            long day = duration.toDays();
            Duration dy = duration.minusDays(day);
            long hour = dy.toHours();
            Duration dm = dy.minusHours(hour);
            long min = dm.toMinutes();
            if (day > 0) {
                dto.setDuration(day + "天" + hour +"小时" + min +"分钟");
            } else {
                dto.setDuration(hour +"小时" + min +"分钟");
            }

            // startProof 1 rounds the value up to a multiple of 10 (41 gives 50), startProof 2
            // multiplies by 10, and no config or any other mode leaves 10.
            if (itemInfo != null && itemInfo.getStartProof().equals(1)) {
                dto.setBeforeTime((int)Math.ceil(itemInfo.getStartProofVal() / 10.0) * 10 );
            } else if (itemInfo != null && itemInfo.getStartProof().equals(2)) {
                dto.setBeforeTime(10 * itemInfo.getStartProofVal());
            } else {
                dto.setBeforeTime(10);
            }

            // The minute's tens digit is kept and followed by "2:00", so a start at 16:59 becomes
            // 16:52:00.
            String time = dto.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            String[] split = time.split(":");
            StringBuffer recentTime = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                if (i == split.length -1) {
                    recentTime.append(split[i].substring(0,1));
                    recentTime.append("2");
                    recentTime.append(":00");
                }else {
                    recentTime.append(split[i]);
                    recentTime.append(":");
                }
            }
            dto.setRecentlyDataTime(recentTime.toString());
            dto.setWarningItemName(WarningItemEnum.getNameByType(dto.getWarningItem()));

            // Here the record's own source and warning type decide whether the standard and factor
            // codes become text, so a water-environment data warning shows the standard with "类"
            // and the known factor names joined by "、".
            if (record.getFromType().equals(WarningFromTypeEnum.FROM_WATERENV_STATION.getType())
                    && record.getWarningType().equals(WarningTypeEnum.DATA.getType())) {
                dto.setWarningItemStandardVal(StandardEnum.getStandardValue((int) Double.parseDouble(dto.getWarningItemStandardVal())) + "类");
                dto.setWarningItemVal(dto.getWarningItemVal());

                if (!StringUtils.isEmpty(dto.getExcessiveFactorCode())) {
                    StringBuffer stringBuffer = new StringBuffer();

                    String[] monitorCodes = dto.getExcessiveFactorCode().split(",");
                    for (String str : monitorCodes) {
                        if (!StringUtils.isEmpty(str)) {
                            SiteMonitorCodeEnum siteMonitorCodeEnum = SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(str);
                            String name = siteMonitorCodeEnum == null ? null : siteMonitorCodeEnum.getName();
                            if (name != null) {
                               stringBuffer.append(name).append("、");
                            }

                        }
                    }

                    String cn = stringBuffer.toString();
                   if (cn.endsWith("、")) {
                       cn = cn.substring(0, cn.length() - "、".length());
                   }
                    dto.setExcessiveFactorCode(cn);

                }
            }

            // 事件信息
            List<EventDTO> ret = eventFeignApi.getEventByWarningRecordId(dto.getId()).getRet();
            if (CollUtil.isNotEmpty(ret)) {
                dto.setEventCode(ret.get(0).getCode());
                dto.setEventStatusName(ret.get(0).getStatusName());
                dto.setEventId(ret.get(0).getId());
            }

            // A picture is attached whenever the video lookup returned a video for this entity id,
            // using that video's code; only the first stored picture is kept, as a one-element
            // subList view.
            VideoListDTO video = videoMap.get(dto.getEntityId());
            if (video != null) {
                List<String> pictures = warningMonitorMapper.getBase64(video.getCode());
                if (CollUtil.isNotEmpty(pictures)) {
                    dto.setPicture(pictures.subList(0, 1));
                }
            }
        }
        return dto;
    }

    /**
     * Counts all open, not-deleted warning records across every area and splits them by station
     * type. Water level counts include pump-gate and gate stations; records of any other type add
     * to the total only. With no open records every counter stays 0.
     */
    @Override
    public WarningStatisticDTO statistic() {
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(WarningRecord::getIsDeleted, 0);
        lambdaQueryWrapper.isNull(WarningRecord::getEndTime);
        List<WarningRecord> data = this.list(lambdaQueryWrapper);

        WarningStatisticDTO dto = new WarningStatisticDTO();
        //初始化返回数据
        dto.setTotal(0);
        dto.setFluxNum(0);
        dto.setRainNum(0);
        dto.setWaterLevelNum(0);
        dto.setWaterQualityNum(0);
        if (!data.isEmpty()) {
            dto.setTotal(data.size());
            dto.setFluxNum((int) data.stream().filter(x -> x.getEntityType() == EntityTypeEnum.FLOW_STATION.getType()).count());
            dto.setRainNum((int) data.stream().filter(x -> x.getEntityType() == EntityTypeEnum.RAINFALL_STATION.getType()).count());
            dto.setWaterQualityNum((int) data.stream().filter(x -> x.getEntityType() == EntityTypeEnum.WATER_QUALITY_STATION.getType()).count());
            // The water level figure groups three entity types, so it can exceed the number of
            // plain water level stations with open warnings.
            dto.setWaterLevelNum((int) data.stream().filter(x -> x.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType() ||
                    x.getEntityType() == EntityTypeEnum.PUMP_GATE_STATION.getType() || x.getEntityType() == EntityTypeEnum.GATE_STATION.getType()).count());
        }
        return dto;
    }

    /**
     * Returns the mapper's per-site excess counts for the month up to now, sorted by value from
     * highest to lowest; an empty or null result is returned as it came. The window is one
     * calendar month back through minusMonths, not 30 days.
     */
    @Override
    public List<NameValueDTO> excessiveSite() {
        //最近1个月
        String endDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = LocalDateTime.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<NameValueDTO> list =warningMonitorMapper.excessiveSite(startDate,endDate);
        if(CollUtil.isNotEmpty(list)){
            list = list.stream().sorted(Comparator.comparing(NameValueDTO::getValue).reversed()).collect(Collectors.toList());
        }
        return list;
    }

    /**
     * Counts how often each factor code appears in the excess code strings of the last calendar
     * month and returns name and count for each code SiteMonitorCodeEnum knows. No strings at all
     * gives null, not an empty list. For strings "a,b" and "a", code a counts 2 and b counts 1.
     */
    @Override
    public List<NameValueDTO> excessiveFactor() {
        List<NameValueDTO> list = new ArrayList<>();
        //最近1个月
        String endDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = LocalDateTime.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<String> strList = warningMonitorMapper.excessiveFactor(startDate,endDate);
        if(!CollUtil.isNotEmpty(strList)){
            return null;
        }
        Map<String,Integer> map  = new HashMap<>();
        // Empty strings are skipped; each remaining string is split on commas and every piece adds
        // one to its code's count, so a code repeated within one string counts twice.
        for (String str: strList) {
            if(StrUtil.isEmpty(str)){
                continue;
            }
            String[] splStr = str.split(",");
            for (String s: splStr){
                Integer count = map.get(s);
                if(count == null){
                    map.put(s,1);
                }else {
                    map.put(s,(count+1));
                }
            }
        }

        if(CollUtil.isNotEmpty(map)){
            map.forEach((code,total) ->{
                NameValueDTO  dto = new NameValueDTO();
                // Codes unknown to SiteMonitorCodeEnum are skipped; the result order follows
                // HashMap iteration and is unsorted.
                SiteMonitorCodeEnum codeEnum = SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(code);
                if (codeEnum == null) {
                    return;
                }
                dto.setName(codeEnum.getName());
                dto.setValue(total);
                list.add(dto);
            } );
        }
        return list;

    }

    /**
     * Counts the warnings of the last 30 days split into river and pipe-network figures by station
     * kind. River counts come from warning records of source types 1 and 2 started in the window;
     * pipe counts come from the remote factor and device alarm lists, trimmed to the user's area
     * and to the same window, with device counts added on top of factor counts.
     */
    @Override
    public EarlyWarningStatisticsDTO earlyWarningStatistics() {

        LocalDateTime now = LocalDateTime.now();
        // The window ends at 23:59 today with zero seconds and starts 30 days before that;
        // anything starting after 23:59:00 today falls outside it.
        LocalDateTime endTime = LocalDateTime.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), 23, 59);

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        EarlyWarningStatisticsDTO dto = new EarlyWarningStatisticsDTO();
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = endTime.minusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

        List<Long> ids = new ArrayList<>();
        //按月统计河流预警
        LambdaQueryWrapper<WarningRecord> wrapper = new LambdaQueryWrapper<WarningRecord>()
                .in(WarningRecord::getFromType, 1, 2)
                .ge(WarningRecord::getStartTime, startDate)
                .le(WarningRecord::getStartTime, endDate);
        // With a user area, the ids of the area's hydrology and water quality stations narrow the
        // river query; with no area, or an area without stations, every river record in the window
        // is counted.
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
        if (CollUtil.isNotEmpty(ids)) {
            wrapper.in(WarningRecord::getEntityId, ids);
        }

        List<WarningRecord> riverRecords = warningRecordMapper.selectList(wrapper);
        // Entity types 2, 3, 4 and 5 are counted as water quality, water level, rainfall and flow;
        // records of any other type count toward the river total only.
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
        // Area trimming of remote pipe alarms: each alarm's station is fetched by id, one remote
        // call per alarm, and the alarm is removed in place when its station lies in another area.
        // An unknown station or a station type outside 1 to 3 keeps the alarm. After a removal i
        // steps back so the element that slid into slot i is checked next.
        if (CollUtil.isNotEmpty(listResult) && staffInfoDTO != null && null != staffInfoDTO.getAreaId()) {
            for (int i = 0; i < listResult.size(); i++) {
                if (listResult.get(i).getStationType() == 1) {
                    WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                    if (null != data) {
                        if (!staffInfoDTO.getAreaId().equals(data.getAreaId())) {
                            listResult.remove(listResult.get(i));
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
        // Device alarms are trimmed the same way, keyed by their entity type and entity id instead
        // of station type and station id.
        List<HsDeviceAlarmCycleRecordDTO> listResult1 = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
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
        // an empty factor list still sets the network counts (to 0), which the device counts below add to
        if (listResult != null) {
            // Window check in epoch milliseconds: endTime and endTime minus 30 days are converted
            // at offset +8 and compared with startTimeLong, both bounds inclusive.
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
            // Device alarms carry a LocalDateTime start, which is converted at the same +8 offset
            // before the inclusive window comparison; their counts add to whatever the factor step
            // set.
            List<HsDeviceAlarmCycleRecordDTO> collect = listResult1.stream().filter(x -> x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli()>=endTime.minusDays(30).toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            if (collect != null) {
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

    /**
     * Every station the user can see gets a counter row keyed by a kind label plus its id; river
     * warning records and remote pipe alarms from the 30 days ending today at 23:59:59 then raise
     * that row's data, offline or error count. Rows are ranked by their sum and at most five are
     * returned. Warnings whose key matches no row, such as those of stations in other areas, are
     * ignored.
     */
    @Override
    public List<SiteRankDTO> siteRank() {
        //定义一个当前时间
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime nowTime = LocalDateTime.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), 23, 59, 59);

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();

        List<SiteRankDTO> dtoList = new ArrayList<>();

        Map<String, SiteRankDTO> dtoMap = new HashMap<>();

        //结束时间为今天23:59:59
        String endDate = (nowTime).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

        //开始时间为30天前
        String startDate = (nowTime.minusDays(30)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));


        //获取河道信息
        List<HydrologyStationPageDTO> hydrologyStationPageDTOS = hydrologyStationFeignApi.findList(null).getRet();
        // Station lists are loaded for all areas and narrowed in memory below, each by its own
        // area field.
        List<WaterQualityStationDTO> waterQualityStationDTOS = waterQualityFeignApi.findList().getRet();
        //获取管网信息
        List<WaterQualityDetailDTO> waterQualityDetailDTOS = waterQualityStationFeignApi.findList().getData();
        List<WaterFlowDetailDTO> waterFlowDetailDTOS = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterLevelDetailDTO> waterLevelDetailDTOS = hsWaterLevelStationFeignApi.findList().getData();

        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {

            // Hydrology stations match on divisionId, river water quality stations on townShipId
            // and the three pipe lists on areaId; entries without an area value are dropped
            // whenever the user has an area.
            hydrologyStationPageDTOS = hydrologyStationPageDTOS.stream().filter(e -> null != e.getDivisionId() && staffInfoDTO.getAreaId().equals(e.getDivisionId())).collect(Collectors.toList());

            waterQualityStationDTOS = waterQualityStationDTOS.stream().filter(e -> null != e.getTownShipId() && staffInfoDTO.getAreaId().equals(e.getTownShipId())).collect(Collectors.toList());

            waterQualityDetailDTOS = waterQualityDetailDTOS.stream().filter(e -> null != e.getAreaId() && staffInfoDTO.getAreaId().equals(e.getAreaId())).collect(Collectors.toList());

            waterFlowDetailDTOS = waterFlowDetailDTOS.stream().filter(e -> null != e.getAreaId() && staffInfoDTO.getAreaId().equals(e.getAreaId())).collect(Collectors.toList());

            waterLevelDetailDTOS = waterLevelDetailDTOS.stream().filter(e -> null != e.getAreaId() && staffInfoDTO.getAreaId().equals(e.getAreaId())).collect(Collectors.toList());
        }

        hydrologyStationPageDTOS.stream().forEach(x -> {
            SiteRankDTO siteRankDTO1 = new SiteRankDTO();
            siteRankDTO1.setId(x.getEntityId());
            siteRankDTO1.setSiteName(x.getName());
            siteRankDTO1.setDataWarningNum(0);
            siteRankDTO1.setErrorWarningNum(0);
            siteRankDTO1.setOfflineWarningNum(0);
            // The monitor type picks the label; a type other than "1" to "3" leaves it null, and
            // string concatenation then produces a key that starts with "null".
            if ("1".equals(x.getMonitorType())) {
                siteRankDTO1.setMonitoringType("河道-水位");
            } else if ("2".equals(x.getMonitorType())) {
                siteRankDTO1.setMonitoringType("河道-流量");
            } else if ("3".equals(x.getMonitorType())) {
                siteRankDTO1.setMonitoringType("河道-雨量");
            }
            // The label prefix keeps stations with the same numeric id but different kinds apart
            // in dtoMap, for example "管网-流量12" and "管网-液位12".
            siteRankDTO1.setCode(siteRankDTO1.getMonitoringType() + x.getEntityId());
            dtoList.add(siteRankDTO1);
        });

        waterQualityStationDTOS.stream().forEach(x -> {
            SiteRankDTO siteRankDTO1 = new SiteRankDTO();
            siteRankDTO1.setDataWarningNum(0);
            siteRankDTO1.setErrorWarningNum(0);
            siteRankDTO1.setOfflineWarningNum(0);
            siteRankDTO1.setId(x.getEntityId());
            siteRankDTO1.setSiteName(x.getSiteName());
            siteRankDTO1.setMonitoringType("河道-水质");
            siteRankDTO1.setCode(siteRankDTO1.getMonitoringType() + x.getEntityId());
            dtoList.add(siteRankDTO1);
        });

        waterQualityDetailDTOS.stream().forEach(x -> {
            SiteRankDTO siteRankDTO1 = new SiteRankDTO();
            siteRankDTO1.setDataWarningNum(0);
            siteRankDTO1.setErrorWarningNum(0);
            siteRankDTO1.setOfflineWarningNum(0);
            siteRankDTO1.setId(x.getId().longValue());
            siteRankDTO1.setSiteName(x.getName());
            siteRankDTO1.setMonitoringType("管网-水质");
            siteRankDTO1.setCode(siteRankDTO1.getMonitoringType() + siteRankDTO1.getId());
            dtoList.add(siteRankDTO1);
        });

        waterFlowDetailDTOS.stream().forEach(x -> {
            SiteRankDTO siteRankDTO1 = new SiteRankDTO();
            siteRankDTO1.setDataWarningNum(0);
            siteRankDTO1.setErrorWarningNum(0);
            siteRankDTO1.setOfflineWarningNum(0);
            siteRankDTO1.setId(x.getId().longValue());
            siteRankDTO1.setSiteName(x.getName());
            siteRankDTO1.setMonitoringType("管网-流量");
            siteRankDTO1.setCode(siteRankDTO1.getMonitoringType() + siteRankDTO1.getId());
            dtoList.add(siteRankDTO1);
        });

        waterLevelDetailDTOS.stream().forEach(x -> {
            SiteRankDTO siteRankDTO1 = new SiteRankDTO();
            siteRankDTO1.setDataWarningNum(0);
            siteRankDTO1.setErrorWarningNum(0);
            siteRankDTO1.setOfflineWarningNum(0);
            siteRankDTO1.setId(x.getId().longValue());
            siteRankDTO1.setSiteName(x.getName());
            siteRankDTO1.setMonitoringType("管网-液位");
            siteRankDTO1.setCode(siteRankDTO1.getMonitoringType() + siteRankDTO1.getId());
            dtoList.add(siteRankDTO1);
        });

        // dtoMap holds the same objects as dtoList, so raising a counter through the map changes
        // the list that is ranked at the end. Collectors.toMap has no merge function here, so two
        // stations yielding the same key make it throw IllegalStateException.
        if (CollUtil.isNotEmpty(dtoList)) {
            dtoMap.putAll(dtoList.stream().collect(Collectors.toMap(SiteRankDTO::getCode, Function.identity())));
        }

        // River records are not narrowed by area in the query; records of stations outside the
        // user's area find no key in dtoMap and are skipped below.
        List<WarningRecord> riverRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>()
                        .in(WarningRecord::getFromType, new Object[]{1, 2})
                        .ge(WarningRecord::getStartTime, startDate)
                        .le(WarningRecord::getStartTime, endDate)
        );

        if (CollUtil.isNotEmpty(riverRecords)) {
            riverRecords.stream().forEach(x -> {
                // The record key is built from the entity type label and entity id so it lines up
                // with the station keys above; an entity type without a label keeps the bare id,
                // which matches no station key.
                String code = x.getEntityId() + "";
                if (x.getEntityType().equals(EntityTypeEnum.WATER_QUALITY_STATION.getType())) {
                    code = "河道-水质" + code;
                }
                if (x.getEntityType().equals(EntityTypeEnum.WATER_LEVEL_STATION.getType())) {
                    code = "河道-水位" + code;
                }
                if (x.getEntityType().equals(EntityTypeEnum.FLOW_STATION.getType())) {
                    code = "河道-流量" + code;
                }
                if (x.getEntityType().equals(EntityTypeEnum.RAINFALL_STATION.getType())) {
                    code = "河道-雨量" + code;
                }
                SiteRankDTO dto = dtoMap.get(code);
                // Warning type 1 adds to data warnings, 2 to offline and 3 to errors; other types
                // are not counted. dtoMap already holds this object under its code, so the put
                // only rewrites the same mapping.
                if (dto != null) {
                    //数据预警
                    if (x.getWarningType().intValue() == 1) {
                        Integer dataWarningNum = dto.getDataWarningNum();
                        Integer integer = dataWarningNum;
                        dataWarningNum = Integer.valueOf(dataWarningNum.intValue() + 1);
                        dto.setDataWarningNum(dataWarningNum);
                        dtoMap.put(dto.getCode(), dto);
                    } else if (x.getWarningType().intValue() == 2) {
                        //离线
                        Integer offlineWarningNum = dto.getOfflineWarningNum();
                        Integer integer = offlineWarningNum;
                        offlineWarningNum = Integer.valueOf(offlineWarningNum.intValue() + 1);
                        dto.setOfflineWarningNum(offlineWarningNum);
                        dtoMap.put(dto.getCode(), dto);
                    } else if (x.getWarningType().intValue() == 3) {
                        //故障
                        Integer errorWarningNum = dto.getErrorWarningNum();
                        Integer integer = errorWarningNum;
                        errorWarningNum = Integer.valueOf(errorWarningNum.intValue() + 1);
                        dto.setErrorWarningNum(errorWarningNum);
                        dtoMap.put(dto.getCode(), dto);
                    }

                }
            });

        }

        //获取管网预警信息
        List<HsFactorAlarmCycleRecordDTO> data = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        List<HsDeviceAlarmCycleRecordDTO> deviceData = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();

        // Pipe factor alarms in the window count as data warnings unless their alarm type is 4,
        // which is not counted at all. Station type 1 is keyed as a level station, 2 as flow and 3
        // as water quality, matching the station keys built above.
        if (CollUtil.isNotEmpty(data)) {

            List<HsFactorAlarmCycleRecordDTO> collect = data.stream().filter((x) -> {
                // The window test converts nowTime and nowTime minus 30 days to epoch milliseconds
                // at offset +8 and keeps alarms whose startTimeLong lies between them, inclusive.
                return (x.getStartTimeLong() >= nowTime.minusDays(30).toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTimeLong() <= nowTime.toInstant(ZoneOffset.of("+8")).toEpochMilli());
            }).collect(Collectors.toList());

            collect.stream().forEach(x -> {
                String code = x.getStationId() + "";
                if (x.getStationType().equals(1)) {
                    code = "管网-液位" + code;
                }
                if (x.getStationType().equals(2)) {
                    code = "管网-流量" + code;
                }
                if (x.getStationType().equals(3)) {
                    code = "管网-水质" + code;
                }
                SiteRankDTO dto = dtoMap.get(code);
                if (dto != null) {
                    //数据预警
                    if (x.getAlarmType().intValue() != 4) {
                        Integer dataWarningNum = dto.getDataWarningNum();
                        Integer integer = dataWarningNum;
                        dataWarningNum = Integer.valueOf(dataWarningNum.intValue() + 1);
                        dto.setDataWarningNum(dataWarningNum);
                        dtoMap.put(dto.getCode(), dto);
                    }
                }
            });
        }

        // Device alarms use the same window and keys; alarm type 1 counts as offline, 2 as error,
        // and other types are ignored.
        if (CollUtil.isNotEmpty(deviceData)) {

            List<HsDeviceAlarmCycleRecordDTO> collect = deviceData.stream().filter((x) -> {
                return (x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() >= nowTime.minusDays(30).toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() <= nowTime.toInstant(ZoneOffset.of("+8")).toEpochMilli());
            }).collect(Collectors.toList());

            collect.stream().forEach(x -> {
                String code = x.getEntityId() + "";
                if (x.getEntityType().equals(1)) {
                    code = "管网-液位" + code;
                }
                if (x.getEntityType().equals(2)) {
                    code = "管网-流量" + code;
                }
                if (x.getEntityType().equals(3)) {
                    code = "管网-水质" + code;
                }
                SiteRankDTO dto = dtoMap.get(code);
                if (dto != null) {
                    //离线
                    if (x.getAlarmType().intValue() == 1) {
                        Integer offlineWarningNum = dto.getOfflineWarningNum();
                        Integer integer = offlineWarningNum;
                        offlineWarningNum = Integer.valueOf(offlineWarningNum.intValue() + 1);
                        dto.setOfflineWarningNum(offlineWarningNum);
                        dtoMap.put(dto.getCode(), dto);
                        //故障
                    } else if (x.getAlarmType().intValue() == 2) {
                        Integer errorWarningNum = dto.getErrorWarningNum();
                        Integer integer = errorWarningNum;
                        errorWarningNum = Integer.valueOf(errorWarningNum.intValue() + 1);
                        dto.setErrorWarningNum(errorWarningNum);
                        dtoMap.put(dto.getCode(), dto);
                    }
                }
            });
        }

        for (SiteRankDTO siteRankDTO : dtoList) {
            // The total is the sum of the three counters. The major type lists every counter equal
            // to the largest, in data, error, offline order: counts of 3, 3 and 1 give "数据预警,故障".
            // Rows with a total of 0 keep a null major type.
            siteRankDTO.setWarningTotal(siteRankDTO.getDataWarningNum().intValue() + siteRankDTO.getErrorWarningNum().intValue() + siteRankDTO.getOfflineWarningNum().intValue());

            Integer max = siteRankDTO.getDataWarningNum().intValue() > siteRankDTO.getErrorWarningNum().intValue() ? siteRankDTO.getDataWarningNum() : siteRankDTO.getErrorWarningNum();

            max = max.intValue() > siteRankDTO.getOfflineWarningNum().intValue() ? max : siteRankDTO.getOfflineWarningNum();

            StringBuffer sb = new StringBuffer();
            if (siteRankDTO.getWarningTotal().intValue() != 0) {
                sb = new StringBuffer();
                // Integer.equals compares values, so ties are detected for any counts, not only
                // small cached ones.
                if (max.equals(siteRankDTO.getDataWarningNum())) {
                    sb.append("数据预警,");
                }
                if (max.equals(siteRankDTO.getErrorWarningNum())) {
                    sb.append("故障,");
                }
                if (max.equals(siteRankDTO.getOfflineWarningNum())) {
                    sb.append("离线,");
                }
                String major = sb.toString();
                if (major.endsWith(",")) {
                    major = major.substring(0, major.length() - ",".length());
                }
                siteRankDTO.setMajorWarningType(major);
            }
        }

        // Sorted by total, highest first. List.sort is stable, so equal totals keep the order the
        // rows were added in: hydrology, river quality, pipe quality, pipe flow, pipe level.
        dtoList.sort(Comparator.comparing(SiteRankDTO::getWarningTotal).reversed());
        if (dtoList.size() > 5) {
            // subList returns a view backed by dtoList rather than a copy.
            List<SiteRankDTO> dtos = dtoList.subList(0, 5);
            return dtos;
        } else {
            return dtoList;
        }
    }

    /**
     * Summarizes warnings, events and messages of the 30 days ending today at 23:59:59. Warning
     * counters combine river warning records with remote pipe factor and device alarms, the latter
     * trimmed to the user's area and to the window; event counters come from the warning-event
     * list, and the message count sums the river and pipe message services.
     */
    @Override
    public SchedulingStatisticsDTO schedulingStatistics() {
        LocalDateTime now = LocalDateTime.now();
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

        // The formatted end and start strings bound the start time column in the river query and
        // are passed unchanged to both message counts.
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // 近一个月
        String startDate = endTime.minusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

        List<Long> ids = new ArrayList<>();
        // River records of source types 1 and 2 whose start falls in the window, bounds inclusive.
        LambdaQueryWrapper<WarningRecord> wrapper = new LambdaQueryWrapper<WarningRecord>().in(WarningRecord::getFromType, 1, 2)
                .ge(WarningRecord::getStartTime, startDate).le(WarningRecord::getStartTime, endDate);
        // With an area, the ids of its hydrology and water quality stations narrow the query; with
        // no area or no stations the query spans all areas.
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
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

        if (CollUtil.isNotEmpty(ids)) {
            wrapper.in(WarningRecord::getEntityId, ids);
        }
        List<WarningRecord> riverRecords = warningRecordMapper.selectList(wrapper);
        if (CollUtil.isNotEmpty(riverRecords)) {
            warningTotal = warningTotal + riverRecords.size();
            // The groupings overlap: every record adds to one warning-type counter (type 1 data, 2
            // offline, any other non-null type error), possibly to a closing counter (deletedType
            // 1 automatic, 2 manual), and to ongoing when it has no end time. The counters
            // therefore do not sum to the total.
            for (WarningRecord riverRecord : riverRecords) {
                if (riverRecord.getWarningType() != null) {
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
                if (riverRecord.getEndTime() == null) {
                    ongoingNum++;
                }
            }
        }


        // 查询列表
        List<HsFactorAlarmCycleRecordDTO> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        // Factor alarms are trimmed to the user's area in place, stepping i back after each
        // removal; alarms whose station cannot be found, or whose type is outside 1 to 3, stay in
        // the list.
        if(CollUtil.isNotEmpty(listResult)&&null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            for (int i=0; i<listResult.size(); i++){
                if(listResult.get(i).getStationType()==1){
                    WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                    if(null != data && !staffInfoDTO.getAreaId().equals(data.getAreaId())){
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

        // Device alarms are trimmed the same way, using their entity type and entity id.
        List<HsDeviceAlarmCycleRecordDTO> listResult1 = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
        if(CollUtil.isNotEmpty(listResult1)&&null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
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

        // Every factor alarm in the window adds to the total, but only alarm types other than 4
        // add to data warnings; closing is read from deletedType and ongoing from a null
        // endTimeLong.
        if (CollUtil.isNotEmpty(listResult)) {
            List<HsFactorAlarmCycleRecordDTO> collect = listResult
                    .stream()
                    .filter(x -> x.getStartTimeLong() >= endTime.minusDays(30).toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTimeLong() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            warningTotal = warningTotal + collect.size();
            for (HsFactorAlarmCycleRecordDTO hsFactorAlarmCycleRecordDTO : collect) {
                if(hsFactorAlarmCycleRecordDTO.getAlarmType()!=null) {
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

        // Device alarms in the window add to the total; alarm type 1 counts offline and 2 error,
        // and the closing and ongoing counters move only for alarms whose alarm type is set.
        if(listResult1!=null){
            List<HsDeviceAlarmCycleRecordDTO> collect = listResult1
                    .stream()
                    .filter(x -> x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() >= endTime.minusDays(30).toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            warningTotal = warningTotal + collect.size();
            for (HsDeviceAlarmCycleRecordDTO hsDeviceAlarmCycleRecordDTO : collect) {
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
        // Video AI events and events with an empty small type are excluded, and with a user area
        // only events of that area stay. Status 1 counts pending, 2 in disposal, 3 completed, and
        // any other non-null status revoked.
        if (CollUtil.isNotEmpty(ret)) {
            if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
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
                        revokedNum++;
                    }
                }
            }
        }

        // 消息统计
        List<Integer> entityType = Lists.newArrayList();
        // The river message count covers the four river station entity types over the window. No
        // area is passed to either message count, so both span all areas.
        entityType.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        entityType.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
        entityType.add(EntityTypeEnum.RAINFALL_STATION.getType());
        entityType.add(EntityTypeEnum.FLOW_STATION.getType());
        Integer hdMesNum = msgFeignApi.getMsgNum(entityType, startDate, endDate).getRet();
        messageNum += hdMesNum;

        List<Integer> gwEntityType = Lists.newArrayList();
        gwEntityType.add(EntityTypeEnum.GW_LEVEL.getType());
        gwEntityType.add(EntityTypeEnum.GW_FLOW.getType());
        gwEntityType.add(EntityTypeEnum.GW_QUALITY.getType());
        // The pipe message count covers the pipe entity types; each count is unboxed when added,
        // so a null count throws NullPointerException.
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



    /**
     * Returns up to five of the newest warning events, skipping video AI events, each tagged with
     * the station it names. The name inside the event's leading 【】 is compared with the five
     * station lists in the order hydrology, river water quality, pipe water quality, pipe flow,
     * pipe level; the first list with a match supplies id and name and a 河道- or 管网- prefix for the
     * event type.
     */
    @Override
    public List<WarningEventDTO> getWarningEvent() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();

        List<WarningEventDTO> dtoList = new ArrayList<>();
        // Station lists of all areas are loaded once to resolve event names; only the events
        // themselves are narrowed to the user's area.
        List<HydrologyStationPageDTO> hydrologyStationPageDTOS = hydrologyStationFeignApi.findList(null).getRet();
        List<WaterQualityStationDTO> waterQualityStationDTOS = waterQualityFeignApi.findList().getRet();
        List<WaterQualityDetailDTO> waterQualityDetailDTOS = waterQualityStationFeignApi.findList().getData();
        List<WaterFlowDetailDTO> waterFlowDetailDTOS = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterLevelDetailDTO> waterLevelDetailDTOS = hsWaterLevelStationFeignApi.findList().getData();

        List<EventDTO> ret = eventFeignApi.getWarningEvent().getRet();
        // With a user area, events without an area or of another area are dropped; the sort that
        // follows puts the newest occurrence first.
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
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
            // The site name is the text from the second character up to the first "】", so "【A站】超标"
            // yields "A站". A name without "】" makes indexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException.
            int i = name.indexOf("】");
            // 事件名称以【站点名称】开头，截取站点名称后按名称匹配站点
            String siteName = name.substring(1, i);

            List<HydrologyStationPageDTO> collect1 = hydrologyStationPageDTOS.stream().filter(x -> x.getName().equals(siteName)).collect(Collectors.toList());
            List<WaterQualityStationDTO> collect2 = waterQualityStationDTOS.stream().filter(x -> x.getSiteName().equals(siteName)).collect(Collectors.toList());
            List<WaterQualityDetailDTO> collect3 = waterQualityDetailDTOS.stream().filter(x -> x.getName().equals(siteName)).collect(Collectors.toList());
            List<WaterFlowDetailDTO> collect4 = waterFlowDetailDTOS.stream().filter(x -> x.getName().equals(siteName)).collect(Collectors.toList());
            List<WaterLevelDetailDTO> collect5 = waterLevelDetailDTOS.stream().filter(x -> x.getName().equals(siteName)).collect(Collectors.toList());

            // Within a list the first station with the name wins; an event whose site name matches
            // no station is still listed, without id, site name or event type.
            if (collect1 != null && collect1.size() > 0) {
                warningEventDTO.setId(collect1.get(0).getEntityId());
                warningEventDTO.setSiteName(collect1.get(0).getName());
                warningEventDTO.setEventType("河道-" + eventDTO.getSmallType());
            } else if (collect2 != null && collect2.size() > 0) {
                warningEventDTO.setId(collect2.get(0).getEntityId());
                warningEventDTO.setSiteName(collect2.get(0).getSiteName());
                warningEventDTO.setEventType("河道-" + eventDTO.getSmallType());
            } else if (collect3 != null && collect3.size() > 0) {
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
            warningEventDTO.setTime(eventDTO.getOccurTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            // Status 1 to 4 map to the four disposal labels; any other status leaves the label
            // unset.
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

            // Stops as soon as five rows are collected, so later, older events are never examined.
            if (dtoList.size() == 5) {
                return dtoList;
            }
        }


        return dtoList;
    }

    /**
     * Counts currently open warnings and the share of monitored sites they make up. River counts
     * come from open warning records of the user's area stations; pipe counts add open remote
     * factor alarms as data warnings and open device alarms by type, 1 offline and 2 fault. The
     * rate divides the open count by the river entities of the four station types plus every pipe
     * station.
     */
    @Override
    public RealWarningDTO nowWarning() {

        StaffInfoDTO staffInfo = SecurityUtils.getUserDetails();

        long count = 0;
        long dataCount = 0;
        long outLineCount = 0;
        long breakDownCount = 0;
        int total = 0;
        RealWarningDTO dto = new RealWarningDTO();
        LambdaQueryWrapper<WarningRecord> wrapper = new LambdaQueryWrapper<>();
        wrapper.isNull(WarningRecord::getEndTime);
        List<Long> ids = new ArrayList<>();
        // River records are narrowed to the user's area stations when the area has any; otherwise
        // every open record is read.
        if (null != staffInfo && null != staffInfo.getAreaId()) {
            Result<List<HydrologyStationPageDTO>> byIds = hydrologyStationFeignApi.findList((long) staffInfo.getAreaId().intValue());
            if (CollUtil.isNotEmpty(byIds.getRet())) {
                List<Long> collect = byIds.getRet().stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
            Result<List<WaterQualityStationDTO>> run = waterQualityFeignApi.getList((long) staffInfo.getAreaId().intValue());
            if (CollUtil.isNotEmpty(run.getRet())) {
                List<Long> collect = run.getRet().stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
        }
        if (CollUtil.isNotEmpty(ids)) {
            wrapper.in(WarningRecord::getEntityId, ids);
        }
        List<WarningRecord> list = this.list(wrapper);
        if (CollUtil.isNotEmpty(list)) {
            List<Integer> typeList = new ArrayList<>();
            //水质站
            typeList.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());
            //水位站
            typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            //雨量站
            typeList.add(EntityTypeEnum.RAINFALL_STATION.getType());
            //流量站
            typeList.add(EntityTypeEnum.FLOW_STATION.getType());
            // River sites of the four station types are fetched only when open records exist, so
            // with none the site total starts from 0. The open and offline counts skip video
            // records; the data and fault counts do not test the entity type.
            Result<List<EntityDTO>> byType = entityFeignApi.getByType(typeList);

            //预警总数
            count = list.stream().filter(x -> !x.getEntityType().equals(EntityTypeEnum.VIDEO.getType())).count();

            //数据预警数量
            dataCount = list.stream().filter(x -> x.getWarningType().equals(WarningTypeEnum.DATA.getType()))
                    .count();

            //离线预警总数
            outLineCount = list.stream().filter(x ->
                            x.getWarningType().equals(WarningTypeEnum.DEVICE.getType())
                                    && x.getWarningItem().equals(WarningItemEnum.OUT_LINE.getType())
                                    && !x.getEntityType().equals(EntityTypeEnum.VIDEO.getType())
                    )
                    .count();

            //故障预警数量
            breakDownCount = list.stream().filter(x ->
                            x.getWarningType().equals(WarningTypeEnum.DEVICE.getType())
                                    && x.getWarningItem().equals(WarningItemEnum.BREAK_DOWN.getType())
                    )
                    .count();

            //站点总数
            if (CollUtil.isNotEmpty(byType.getRet())) {
                total = byType.getRet().size();
            }
        }

        // Pipe station lists of all areas are loaded to add their sizes to the site total; they
        // are not trimmed to the user's area.
        List<WaterFlowDetailDTO> flowList = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterQualityDetailDTO> qualityList = waterQualityStationFeignApi.findList().getData();
        List<WaterLevelDetailDTO> levelList = hsWaterLevelStationFeignApi.findList().getData();

        /*增加水文中心的内容*/
        List<HsFactorAlarmCycleRecordDTO> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        // Trimming runs before the open check, so every remote alarm, open or closed, costs one
        // station lookup when the user has an area.
        if (CollUtil.isNotEmpty(listResult)) {
            if (null != staffInfo && null != staffInfo.getAreaId()) {
                for (int i = 0; i < listResult.size(); i++) {
                    if (listResult.get(i).getStationType() == 1) {
                        WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult.remove(listResult.get(i));
                                i--;
                            }
                        }
                    } else if (listResult.get(i).getStationType() == 2) {
                        WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult.remove(listResult.get(i));
                                i--;
                            }
                        }
                    } else if (listResult.get(i).getStationType() == 3) {
                        WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult.remove(listResult.get(i));
                                i--;
                            }
                        }
                    }
                }
            }
        }
        List<HsDeviceAlarmCycleRecordDTO> listResult1 = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
        if (CollUtil.isNotEmpty(listResult1)) {
            if (null != staffInfo && null != staffInfo.getAreaId()) {
                for (int i = 0; i < listResult1.size(); i++) {
                    if (listResult1.get(i).getEntityType() == 1) {
                        WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult1.remove(listResult1.get(i));
                                i--;
                            }
                        }
                    } else if (listResult1.get(i).getEntityType() == 2) {
                        WaterFlowDetailDTO data = hsWaterFlowStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult1.remove(listResult1.get(i));
                                i--;
                            }
                        }
                    } else if (listResult1.get(i).getEntityType() == 3) {
                        WaterQualityDetailDTO data = waterQualityStationFeignApi.getById(listResult1.get(i).getEntityId()).getData();
                        if (null != data) {
                            if (!staffInfo.getAreaId().equals(data.getAreaId())) {
                                listResult1.remove(listResult1.get(i));
                                i--;
                            }
                        }
                    }
                }
            }
        }
        // Each open factor alarm adds one to the open count and one to the data count.
        if (CollUtil.isNotEmpty(listResult)) {
            count += listResult.stream().filter(item -> item.getEndTime() == null).count();
            dataCount += listResult.stream().filter(item -> item.getEndTime() == null).count();
        }
        // Each open device alarm adds to the open count, and to offline or fault when its alarm
        // type is 1 or 2.
        if (CollUtil.isNotEmpty(listResult1)) {
            count += listResult1.stream().filter(item -> item.getEndTime() == null).count();
            outLineCount += listResult1.stream().filter(item -> item.getAlarmType() == 1 && item.getEndTime() == null).count();
            breakDownCount += listResult1.stream().filter(item -> item.getAlarmType() == 2 && item.getEndTime() == null).count();
        }

        // Site total: river entities, when fetched, plus all pipe flow, quality and level
        // stations.
        total = (total + flowList.size()) + qualityList.size() + levelList.size();

        // Counts are returned as strings. The rate is an integer percentage truncated toward zero,
        // so 7 open warnings over 40 sites gives "17"; a site total of 0 makes the long division
        // throw ArithmeticException.
        dto.setCount(count + "");
        dto.setDataCount(dataCount + "");
        dto.setOutLineCount(outLineCount + "");
        dto.setFailCount(breakDownCount + "");
        //预警点位占比
        dto.setRate((count * 100 / total) + "");

        return dto;
    }

    /**
     * Builds the river part of the warning center list from local warning records of source types
     * 1 and 2, joined in memory with the hydrology and water quality station lists of all areas.
     * Open state, warning type, entity type, warning item and start time go into SQL; area and
     * keyword filters run afterwards on the built rows, because a row's area is only known once
     * its station is joined.
     */
    private List<WarningCenterRecordDTO> riverWarningRecords(WarningCenterRecordReq req) {

        List<WarningCenterRecordDTO> res = new ArrayList<>();

        Result<List<WaterQualityStationDTO>> waterQualityFeignApiList = waterQualityFeignApi.findList();
        if (waterQualityFeignApiList.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(waterQualityFeignApiList.getErr());
        }
        // Stations are indexed by entity id for the join; Collectors.toMap throws
        // IllegalStateException if a service returns two stations with the same entity id.
        Map<Long, WaterQualityStationDTO> collect = waterQualityFeignApiList.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getEntityId, Function.identity()));
        List<Long> collect3 = waterQualityFeignApiList.getRet().stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
        Result<List<HydrologyStationPageDTO>> hydrologyStationFeignApiList = hydrologyStationFeignApi.findList(null);
        if (hydrologyStationFeignApiList.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(hydrologyStationFeignApiList.getErr());
        }
        Map<Long, HydrologyStationPageDTO> collect1 = hydrologyStationFeignApiList.getRet().stream().collect(Collectors.toMap(HydrologyStationPageDTO::getEntityId, Function.identity()));
        List<Long> collect4 = hydrologyStationFeignApiList.getRet().stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
        // The union of both station id lists restricts records to entities one of the services
        // knows; when both lists are empty no id condition is added.
        List<Long> ids = new ArrayList<>();
        ids.addAll(collect3);
        ids.addAll(collect4);
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper =
                new LambdaQueryWrapper<WarningRecord>()
                        .eq(WarningRecord::getIsDeleted, 0)
                        .in(WarningRecord::getFromType, 1, 2).orderByDesc(WarningRecord::getStartTime);
        // Only isEnd 0 filters, to open records; null or any other value returns open and ended
        // records alike.
        if (null != req.getIsEnd() && req.getIsEnd() == 0) {
            lambdaQueryWrapper.isNull(WarningRecord::getEndTime);
        }
        if (req.getWarningType() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getWarningType, req.getWarningType());
        }
        // smallType from the request is compared with the record's entity type.
        if (req.getSmallType() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getEntityType, req.getSmallType());
        }
        if (req.getWarningItem() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getWarningItem, req.getWarningItem());
        }
        // Each start time bound applies on its own and both are inclusive, comparing against the
        // record start.
        if (req.getStartTime() != null) {
            lambdaQueryWrapper.ge(WarningRecord::getStartTime, req.getStartTime());
        }
        if (req.getEndTime() != null) {
            lambdaQueryWrapper.le(WarningRecord::getStartTime, req.getEndTime());
        }
        if (CollUtil.isNotEmpty(ids)) {
            lambdaQueryWrapper.in(WarningRecord::getEntityId, ids);
        }
        List<WarningRecord> rList = this.list(lambdaQueryWrapper);
        if (CollUtil.isEmpty(rList)) {
            return res;
        }
        // The mapping stream runs for its side effect of appending each row to res, the same list
        // as finalList; the collected result is discarded, and the sequential stream keeps the
        // query's newest-first order.
        List<WarningCenterRecordDTO> finalList = res;
        rList.stream().map(record -> {
            WarningCenterRecordDTO recordDTO = new WarningCenterRecordDTO();
            BeanUtils.copyProperties(record, recordDTO);
            recordDTO.setSmallType(record.getEntityType());
            recordDTO.setSmallTypeName(RiverSmallTypeEnum.getNameByType(record.getEntityType()));
            //获取预警起始时间
            WarningConfigItem itemInfo = configService.getItemInfo(recordDTO.getEntityId(), recordDTO.getWarningType(), null);
            // With startProof 1 a value of 25 gives 30 and 30 stays 30; with startProof 2 a value
            // of 3 gives 30.
            if (itemInfo != null && itemInfo.getStartProof().equals(1)) {
                //向上取整到10的倍数
                recordDTO.setBeforeTime((int) Math.ceil(itemInfo.getStartProofVal().intValue() / 10.0D) * 10);
            } else if (itemInfo != null && itemInfo.getStartProof().equals(2)) {
                //配置值的10倍
                recordDTO.setBeforeTime(10 * itemInfo.getStartProofVal());
            } else {
                //默认10
                recordDTO.setBeforeTime(10);
            }

            //获取最近数据时间
            String time = recordDTO.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            // The minute's tens digit is kept and followed by "2:00", so 10:47 becomes 10:42:00.
            String[] split = time.split(":");
            StringBuffer recentTime = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                if (i == split.length - 1) {
                    recentTime.append(split[i].substring(0, 1));
                    recentTime.append("2");
                    recentTime.append(":00");
                } else {
                    recentTime.append(split[i]);
                    recentTime.append(":");
                }
            }
            recordDTO.setRecentlyDataTime(recentTime.toString());

            // The source type decides which station map supplies name, coordinates, address,
            // related object and area: hydrology records take the division as area, water
            // environment records the township. A record whose station is missing keeps only its
            // copied fields.
            if (record.getFromType().equals(WarningFromTypeEnum.FROM_HMS_STATION.getType())) {
                //水文站
                HydrologyStationPageDTO pageDTO = collect1.get(record.getEntityId());
                if (null != pageDTO) {
                    recordDTO.setName(pageDTO.getName());
                    recordDTO.setEntityName(pageDTO.getName());
                    recordDTO.setLatitude(pageDTO.getMonitorLatitude());
                    recordDTO.setLongitude(pageDTO.getMonitorLongitude());
                    recordDTO.setAddress(pageDTO.getMonitorAddress());
                    recordDTO.setRelateObjId(pageDTO.getRelateObjId());
                    if (null != pageDTO.getDivisionId()) {
                        recordDTO.setAreaId(pageDTO.getDivisionId());
                        recordDTO.setAreaName(pageDTO.getDivisionName());
                    }
                }
            }
            if (record.getFromType().equals(WarningFromTypeEnum.FROM_WATERENV_STATION.getType())) {
                //水环境
                WaterQualityStationDTO stationDTO = collect.get(record.getEntityId());
                if (null != stationDTO) {
                    recordDTO.setName(stationDTO.getSiteName());
                    recordDTO.setEntityName(stationDTO.getSiteName());
                    recordDTO.setLatitude(stationDTO.getLatitude());
                    recordDTO.setLongitude(stationDTO.getLongitude());
                    recordDTO.setAddress(stationDTO.getAddress());
                    recordDTO.setRelateObjId(stationDTO.getBelongRiverId());
                    if (null != stationDTO.getTownShipId()) {
                        recordDTO.setAreaName(stationDTO.getTownShipName());
                        recordDTO.setAreaId((long) stationDTO.getTownShipId().intValue());
                    }
                }
            }
            //时长
            String duration = getDuration(recordDTO.getStartTime(), recordDTO.getEndTime());
            recordDTO.setDuration(duration);
            recordDTO.setType(TypeEnum.RIVER.getType());
            recordDTO.setTypeName(TypeEnum.getNameByType(TypeEnum.RIVER.getType()));
            // The standard value is converted only when factor codes are present; it must then be
            // numeric text, or Double.parseDouble throws NumberFormatException.
            if (!StringUtils.isEmpty(record.getExcessiveFactorCode())) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String factorCode : record.getExcessiveFactorCode().split(",")) {
                    if (!StringUtils.isEmpty(factorCode)) {
                        SiteMonitorCodeEnum siteMonitorCodeEnum = SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(factorCode);
                        String name = siteMonitorCodeEnum == null ? null : siteMonitorCodeEnum.getName();
                        if (name != null) {
                            stringBuffer.append(name).append("、");
                        }
                    }
                }
                String cn = stringBuffer.toString();
                if (cn.endsWith("、")) {
                    cn = cn.substring(0, cn.length() - "、".length());
                }
                recordDTO.setExcessiveFactorCode(cn);
                recordDTO.setWarningItemStandardVal(StandardEnum.getStandardValue(Integer.valueOf((int) Double.parseDouble(record.getWarningItemStandardVal()))) + "类");
                recordDTO.setWarningItemVal(record.getWarningItemVal());
            }
            finalList.add(recordDTO);
            return finalList;
        }).collect(Collectors.toList());
        // The area filter drops rows without an area, so records whose station was not found
        // disappear whenever an area is requested.
        if (req.getAreaId() != null) {
            res = res.stream().filter(item -> item.getAreaId() != null && item.getAreaId().equals(req.getAreaId())).collect(Collectors.toList());
        }
        // Keyword matching is a case-sensitive substring test on the station name; rows without a
        // name are dropped.
        if (StrUtil.isNotEmpty(req.getKeyWord())) {
            res = res.stream().filter(item -> item.getName() != null && item.getName().contains(req.getKeyWord())).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Builds pipe-network warning rows from remote alarm records, joined with station details and
     * area names. Fields are filled here, and area and keyword filters are applied after the rows
     * are built. A null warning type reads both kinds; any other type than 1 and 2 adds no rows.
     */
    private List<WarningCenterRecordDTO>  pipeWarningRecords(WarningCenterRecordReq req){
        List<WarningCenterRecordDTO> res = new ArrayList<>();
        // Station lists and area names are loaded once for all areas and indexed by id for the
        // joins below. Collectors.toMap throws IllegalStateException on a repeated id and
        // NullPointerException when an area's name is null.
        List<WaterLevelDetailDTO> levels = hsWaterLevelStationFeignApi.findList().getData();
        List<WaterFlowDetailDTO> flows = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterQualityDetailDTO> qualities = waterQualityStationFeignApi.findList().getData();
        List<AreaDTO> areas = areaFeignApi.getAllArea(null).getRet();
        Map<Integer,WaterLevelDetailDTO> collect1 = levels.stream().collect(Collectors.toMap(WaterLevelDetailDTO::getId,Function.identity()));
        Map<Integer,WaterFlowDetailDTO> collect2 = flows.stream().collect(Collectors.toMap(WaterFlowDetailDTO::getId,Function.identity()));
        Map<Integer,WaterQualityDetailDTO> collect3 = qualities.stream().collect(Collectors.toMap(WaterQualityDetailDTO::getId,Function.identity()));
        Map<Integer,String> areaMap = areas.stream().collect(Collectors.toMap(AreaDTO::getId,AreaDTO::getAreaName));
        // Warning type 1 reads factor (measurement) alarms, and warning type 2 reads device
        // alarms. A null warning type reads both, as it does for the river records.
        if(req.getWarningType() == null || req.getWarningType() == 1){
            com.valdanix.hs.common.api.Result<List<HsFactorAlarmCycleRecordDTO>> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics();
            // A response code of 0 is treated as failure and aborts the whole list with the remote
            // message.
            if(listResult.getCode() == 0){
                throw new UnifiedException(listResult.getMessage());
            }
            List<HsFactorAlarmCycleRecordDTO> recordDTOS = listResult.getData();
            // As for river records, only isEnd 0 narrows the list, to alarms without an end time.
            if(req.getIsEnd() != null && req.getIsEnd() == 0){
                recordDTOS = recordDTOS.stream().filter(e->e.getEndTime() == null).collect(Collectors.toList());
            }
            if(req.getSmallType() != null){
                recordDTOS = recordDTOS.stream().filter(e->e.getStationType() != null && e.getStationType().equals(req.getSmallType())).collect(Collectors.toList());
            }
            // The time window applies only when both bounds are given, and both bounds are
            // exclusive, unlike the inclusive single-bound river filter. The warning item is not
            // applied to factor alarms.
            if(req.getStartTime() != null && req.getEndTime() != null){
               recordDTOS = recordDTOS.stream().filter(e->
                       e.getStartTime().isAfter(req.getStartTime()) && e.getStartTime().isBefore(req.getEndTime())).collect(Collectors.toList());
            }
            List<WarningCenterRecordDTO> finalList1 = res;

            // As in the river method, map runs for its side effect of appending to res, and the
            // collected list is discarded.
            recordDTOS.stream().map(x -> {
                WarningCenterRecordDTO recordDTO = new WarningCenterRecordDTO();
                recordDTO.setDataRecord(x);
                BeanUtils.copyProperties(x, recordDTO);
                // Both id and entityId take the alarm record's own id; the station id only drives
                // the station joins below.
                recordDTO.setId((long) x.getId());
                recordDTO.setEntityId((long) x.getId());
                recordDTO.setEntityName(x.getStationName());
                recordDTO.setName(x.getStationName());
                recordDTO.setType(TypeEnum.PIPE.getType());
                recordDTO.setTypeName(TypeEnum.getNameByType(TypeEnum.PIPE.getType()));
                recordDTO.setSmallType(x.getStationType());
                recordDTO.setSmallTypeName(PipeSmallTypeEnum.getNameByType(x.getStationType()));
                recordDTO.setEntityType(x.getStationType());
                recordDTO.setEntityTypeName(PipeSmallTypeEnum.getNameByType(x.getStationType()));
                recordDTO.setWarningType(WarningTypeEnum.DATA.getType());
                // The station type picks the station map for address and area; a station without
                // an area, or one not found, leaves the row without area, so an area filter drops
                // it.
                if (x.getStationType().equals(PipeSmallTypeEnum.WATER_LEVEL.getType())) {
                    WaterLevelDetailDTO waterLevelDetailDTO = collect1.get(x.getStationId());
                    if (null != waterLevelDetailDTO) {
                        recordDTO.setAddress(waterLevelDetailDTO.getLocation());
                        if (null != waterLevelDetailDTO.getAreaId()) {
                            recordDTO.setAreaId((long) waterLevelDetailDTO.getAreaId());
                            recordDTO.setAreaName(areaMap.get(waterLevelDetailDTO.getAreaId()));
                        }
                    }
                }
                if (x.getStationType().equals(PipeSmallTypeEnum.FLOW.getType())) {
                    WaterFlowDetailDTO waterFlowDetailDTO = collect2.get(x.getStationId());
                    if (null != waterFlowDetailDTO) {
                        recordDTO.setAddress(waterFlowDetailDTO.getLocation());
                        if (null != waterFlowDetailDTO.getAreaId()) {
                            recordDTO.setAreaId((long) waterFlowDetailDTO.getAreaId());
                            recordDTO.setAreaName(areaMap.get(waterFlowDetailDTO.getAreaId()));
                        }
                    }
                }
                if (x.getStationType().equals(PipeSmallTypeEnum.WATER_QUALITY.getType())) {
                    WaterQualityDetailDTO waterQualityDetailDTO = collect3.get(x.getStationId());
                    if (null != waterQualityDetailDTO) {
                        recordDTO.setAddress(waterQualityDetailDTO.getLocation());
                        if (null != waterQualityDetailDTO.getAreaId()) {
                            recordDTO.setAreaId((long) waterQualityDetailDTO.getAreaId());
                            recordDTO.setAreaName(areaMap.get(waterQualityDetailDTO.getAreaId()));
                        }
                    }
                }
                String duration = getDuration(recordDTO.getStartTime(), recordDTO.getEndTime());
                recordDTO.setDuration(duration);
                String time = recordDTO.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                String[] split = time.split(":");
                // keeps the tens digit of the minute, sets its units digit to 2 and the seconds to 00
                StringBuffer recentTime = new StringBuffer();
                for (int i = 0; i < split.length; i++) {
                    if (i == (split.length -1)) {
                        recentTime.append(split[i].substring(0, 1));
                        recentTime.append("2");
                        recentTime.append(":00");
                    }else {
                        recentTime.append(split[i]);
                        recentTime.append(":");
                    }
                }
                recordDTO.setRecentlyDataTime(recentTime.toString());
                SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The content starts with the factor value time, epoch milliseconds formatted in
                // the JVM's default time zone, followed by the station name and the alarm type
                // name.
                String timeStr = sdfTime.format(new Date(x.getFactorValueTimeLong()));
                recordDTO.setContent(timeStr + "," + x.getStationName() + x.getAlarmTypeName() + "!");
                finalList1.add(recordDTO);
                return finalList1;
            }).collect(Collectors.toList());
        }
        if(req.getWarningType() == null || req.getWarningType() == 2){
            com.valdanix.hs.common.api.Result<List<HsDeviceAlarmCycleRecordDTO>> listResult = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics();
            // A response code of 0 again aborts with the remote message.
            if(listResult.getCode() == 0){
                throw new UnifiedException(listResult.getMessage());
            }
            List<HsDeviceAlarmCycleRecordDTO> recordDTOS = listResult.getData();
            if(req.getIsEnd() != null && req.getIsEnd() == 0){
                recordDTOS = recordDTOS.stream().filter(e->e.getEndTime() == null).collect(Collectors.toList());
            }
            if(req.getSmallType() != null){
                recordDTOS = recordDTOS.stream().filter(e->e.getEntityType() != null && e.getEntityType().equals(req.getSmallType())).collect(Collectors.toList());
            }
            // Warning item 7 keeps device alarm type 1 and item 8 keeps type 2; other items leave
            // the list as is. No time window is applied to device alarms.
            if(req.getWarningItem() != null && req.getWarningItem() == 7){
                recordDTOS = recordDTOS.stream().filter(e-> e.getAlarmType() ==1).collect(Collectors.toList());
            }else if(req.getWarningItem() != null && req.getWarningItem() == 8){
                recordDTOS = recordDTOS.stream().filter(e-> e.getAlarmType() ==2).collect(Collectors.toList());
            }
            List<WarningCenterRecordDTO> finalList2 = res;

            recordDTOS.stream().map(x ->{
                WarningCenterRecordDTO recordDTO = new WarningCenterRecordDTO();
                recordDTO.setDeviceRecord(x);
                BeanUtils.copyProperties(x,recordDTO);
                // As for factor rows, id and entityId are the alarm record id, and the alarm's
                // entity id is used only for the station joins.
                recordDTO.setEntityId((long) x.getId());
                recordDTO.setId((long) x.getId());
                recordDTO.setEntityName(x.getEntityName());
                recordDTO.setName(x.getEntityName());
                recordDTO.setType(TypeEnum.PIPE.getType());
                recordDTO.setTypeName(TypeEnum.getNameByType(TypeEnum.PIPE.getType()));
                recordDTO.setSmallType(x.getEntityType());
                recordDTO.setSmallTypeName(PipeSmallTypeEnum.getNameByType(x.getEntityType()));
                recordDTO.setEntityType(x.getEntityType());
                recordDTO.setEntityTypeName(PipeSmallTypeEnum.getNameByType(x.getEntityType()));
                // Every device row is a device warning; the joins use the alarm's entity type and
                // entity id.
                recordDTO.setWarningType(WarningTypeEnum.DEVICE.getType());
                if(x.getEntityType().equals(PipeSmallTypeEnum.WATER_LEVEL.getType())){
                    WaterLevelDetailDTO waterLevelDetailDTO = collect1.get(x.getEntityId());
                    if(null != waterLevelDetailDTO){
                        recordDTO.setAddress(waterLevelDetailDTO.getLocation());
                        if(null != waterLevelDetailDTO.getAreaId()){
                            recordDTO.setAreaId( (long)waterLevelDetailDTO.getAreaId());
                            recordDTO.setAreaName(areaMap.get(waterLevelDetailDTO.getAreaId()));
                        }
                    }
                }
                if(x.getEntityType().equals(PipeSmallTypeEnum.FLOW.getType())){
                    WaterFlowDetailDTO waterFlowDetailDTO = collect2.get(x.getEntityId());
                    if(null != waterFlowDetailDTO){
                        recordDTO.setAddress(waterFlowDetailDTO.getLocation());
                        if(null != waterFlowDetailDTO.getAreaId()){
                            recordDTO.setAreaId((long)waterFlowDetailDTO.getAreaId());
                            recordDTO.setAreaName(areaMap.get(waterFlowDetailDTO.getAreaId()));
                        }
                    }
                }
                if(x.getEntityType().equals(PipeSmallTypeEnum.WATER_QUALITY.getType())){
                    WaterQualityDetailDTO waterQualityDetailDTO = collect3.get(x.getEntityId());
                    if(null != waterQualityDetailDTO){
                        recordDTO.setAddress(waterQualityDetailDTO.getLocation());
                        if(null != waterQualityDetailDTO.getAreaId()){
                            recordDTO.setAreaId((long)waterQualityDetailDTO.getAreaId());
                            recordDTO.setAreaName(areaMap.get(waterQualityDetailDTO.getAreaId()));
                        }
                    }
                }
                String duration = getDuration(recordDTO.getStartTime(), recordDTO.getEndTime());
                recordDTO.setDuration(duration);
                String time = recordDTO.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                String[] split = time.split(":");
                // keeps the tens digit of the minute, sets its units digit to 2 and the seconds to 00
                StringBuffer recentTime = new StringBuffer();
                for (int i = 0; i < split.length; i++) {
                    if (i == (split.length -1)) {
                        recentTime.append(split[i].substring(0, 1));
                        recentTime.append("2");
                        recentTime.append(":00");
                    }else {
                        recentTime.append(split[i]);
                        recentTime.append(":");
                    }
                }
                recordDTO.setRecentlyDataTime(recentTime.toString());
                DateTimeFormatter sdfTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                String format = sdfTime.format(x.getStartTime());
                // The warning item is derived back from the alarm type: 1 gives item 7 and "设备离线",
                // any other value item 8 and "设备故障". The content time here is the alarm start
                // time.
                recordDTO.setWarningItem(x.getAlarmType() == 1?7:8);
                String alarmTypeName = x.getAlarmType() == 1?"设备离线":"设备故障";
                recordDTO.setContent(format + "," + x.getEntityName() + alarmTypeName + "!");
                finalList2.add(recordDTO);
                return finalList2;
            }).collect(Collectors.toList());
        }
        // Area and keyword filters run on the joined rows, as in riverWarningRecords.
        if(req.getAreaId() != null){
            res = res.stream().filter(e->e.getAreaId() != null && e.getAreaId().equals(req.getAreaId())).collect(Collectors.toList());
        }
        if(StrUtil.isNotEmpty(req.getKeyWord())){
            res = res.stream().filter(e->e.getName()!= null && e.getName().contains(req.getKeyWord())).collect(Collectors.toList());
        }

        return res;
    }

    /**
     * Merges river and pipe warning rows, sorts them newest first and cuts one page in memory. The
     * user's area, when present, replaces any area in the request. Type null reads both kinds, 1
     * river only and 2 pipe only; any other value returns an empty page.
     */
    @Override
    public Page<WarningCenterRecordDTO> centerPage(WarningCenterRecordReq req) {
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        if(infoDTO!=null && infoDTO.getAreaId() != null){
            req.setAreaId((long) infoDTO.getAreaId());
        }
        Page<WarningCenterRecordDTO> res = new Page(req.getCurrent(),req.getSize());
        // Page bounds come from the request and are clamped to the total later: page 2 of size 10
        // gives 10 to 20, and with 15 rows the records are rows 10 to 14. A page past the end
        // gives an empty sublist, while a current below 1 makes start negative and subList throws.
        int start = (req.getCurrent()-1) * (int)req.getSize();
        int end = ((int) req.getCurrent()) * (int)req.getSize();
        List<WarningCenterRecordDTO> list = new ArrayList<>();
        List<WarningCenterRecordDTO> list1 = new ArrayList<>();
        List<WarningCenterRecordDTO> list2 = new ArrayList<>();
        // Both helpers read the same request, including the replaced area id, so area filtering
        // happens inside them.
        if(req.getType() == null || req.getType()==1){
            list1 = riverWarningRecords(req);
            list.addAll(list1);
        }
        if(req.getType() == null || req.getType()==2){
            list2 = pipeWarningRecords(req);
            list.addAll(list2);
        }
        if(!list.isEmpty()){
            // Comparator.reverseOrder on start time puts the newest first; the total is the full
            // merged count.
            list.sort(Comparator.comparing(WarningCenterRecordDTO::getStartTime,Comparator.reverseOrder()));
            res.setTotal(list.size());
            // The records are a subList view of the merged list, not a copy.
            res.setRecords(list.subList(start>res.getTotal()?(int)res.getTotal():start, end>res.getTotal()?(int)res.getTotal():end));
        }
        return res;
    }

    /**
     * Returns every open river and pipe warning row of the user's area, filtered by warning type
     * and item and sorted newest first. One request object serves both helpers: it carries isEnd 0
     * so only open records are read, and type null selects both kinds.
     */
    @Override
    public List<WarningCenterRecordDTO> realTimeWarning(Integer type, Integer warningType,Integer warningItem) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        List<WarningCenterRecordDTO> list = new ArrayList<>();
        List<WarningCenterRecordDTO> list1 = new ArrayList<>();
        List<WarningCenterRecordDTO> list2 = new ArrayList<>();
        WarningCenterRecordReq req = new WarningCenterRecordReq();
        if(null!=staffInfoDTO&& null != staffInfoDTO.getAreaId()){
            req.setAreaId((long) staffInfoDTO.getAreaId());
        }
        if(type==null || type == 1){
            req.setType(type);
            req.setWarningType(warningType);
            req.setWarningItem(warningItem);
            req.setIsEnd(0);
            list1 = riverWarningRecords(req);
            list.addAll(list1);
        }
        if(type==null || type==2){
            req.setType(type);
            req.setWarningType(warningType);
            req.setWarningItem(warningItem);
            req.setIsEnd(0);
            list2 = pipeWarningRecords(req);
            list.addAll(list2);
        }
        // Sorting happens only when rows exist; either way the same list is returned.
        if(!list.isEmpty()){
            list.sort(Comparator.comparing(WarningCenterRecordDTO::getStartTime,Comparator.reverseOrder()));
            return list;
        }
        return list;
    }

    /**
     * Counts open warnings by kind for the requested river entity types and pipe station types.
     * Each non-empty type list adds one partial result; the returned counters are the sums over
     * the parts, and with both lists empty the result keeps its unset fields.
     */
    @Override
    public RealTimeWarningStatisticsDTO realTimeWarningStatistics(RealTimeWarningStatisticsReq warningStatisticsReq) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        RealTimeWarningStatisticsDTO dto = new RealTimeWarningStatisticsDTO();
        List<RealTimeWarningStatisticsDTO> dtoList = new ArrayList<>();
        // 河道实时预警
        RealTimeWarningStatisticsDTO rDto = new RealTimeWarningStatisticsDTO();
        // 管网实时预警
        RealTimeWarningStatisticsDTO pDto = new RealTimeWarningStatisticsDTO();

        List<Integer> riverTypes = warningStatisticsReq.getRiverTypes();
        List<Integer> pipeTypes = warningStatisticsReq.getPipeTypes();

        // River part: open, not-deleted records of source types 1 and 2 and the requested entity
        // types, narrowed to the user's area stations when that list is non-empty. The total
        // counts only data, offline and fault warnings, so device warnings with any other item are
        // left out.
        if (CollUtil.isNotEmpty(riverTypes)) {
            List<Long> ids = new ArrayList<>();
            // 查询预警记录信息
            LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(WarningRecord::getIsDeleted, 0);
            lambdaQueryWrapper.in(WarningRecord::getFromType, Integer.valueOf(1), Integer.valueOf(2));
            lambdaQueryWrapper.isNull(WarningRecord::getEndTime);
            lambdaQueryWrapper.in(WarningRecord::getEntityType, riverTypes);
            if (Objects.nonNull(staffInfoDTO) && Objects.nonNull(staffInfoDTO.getAreaId())) {
                // 查询水位，流量
                List<HydrologyStationPageDTO> ret = hydrologyStationFeignApi.findList((long) staffInfoDTO.getAreaId().intValue()).getRet();
                if (CollUtil.isNotEmpty(ret)) {
                    List<Long> collect = ret.stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
                    ids.addAll(collect);
                }
                // 查询水质信息
                List<WaterQualityStationDTO> ret1 = waterQualityFeignApi.getList((long) staffInfoDTO.getAreaId().intValue()).getRet();
                if (CollUtil.isNotEmpty(ret1)) {
                    List<Long> collect = ret1.stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
                    ids.addAll(collect);
                }
            }
            if (CollUtil.isNotEmpty(ids)) {
                lambdaQueryWrapper.in(WarningRecord::getEntityId, ids);
            }
            List<WarningRecord> list = this.list(lambdaQueryWrapper);

            // 数据预警
            long dataCount = list.stream().filter(warningRecord -> warningRecord.getWarningType().equals(WarningTypeEnum.DATA.getType())).count();
            // 掉线告警
            long outLineCount = list.stream().filter(warningRecord -> warningRecord.getWarningType().equals(WarningTypeEnum.DEVICE.getType()) && warningRecord.getWarningItem().equals(WarningItemEnum.OUT_LINE.getType())).count();
            // 故障告警
            long failCount = list.stream().filter(warningRecord -> warningRecord.getWarningType().equals(WarningTypeEnum.DEVICE.getType()) && warningRecord.getWarningItem().equals(WarningItemEnum.BREAK_DOWN.getType())).count();
            long total = dataCount + outLineCount + failCount;

            rDto.setDataCount((int) dataCount);
            rDto.setFailCount((int) failCount);
            rDto.setOutLineCount((int) outLineCount);
            rDto.setTotal((int) total);
            dtoList.add(rDto);
        }

        // Pipe part: remote factor alarms are trimmed to the user's area in place, stepping i back
        // after each removal; alarms of unknown stations stay.
        if (CollUtil.isNotEmpty(pipeTypes)) {
            List<HsFactorAlarmCycleRecordDTO> data = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
            if (CollUtil.isNotEmpty(data)) {
                if (Objects.nonNull(staffInfoDTO) && Objects.nonNull(staffInfoDTO.getAreaId())) {
                    for (int i = 0; i < data.size(); i++) {
                        // 河道类型（1水位站，2流量站，3水质站）
                        if (data.get(i).getStationType() == 1) {
                            // 查询水位站
                            WaterLevelDetailDTO waterLevelDetailDTO = hsWaterLevelStationFeignApi.getById(data.get(i).getStationId()).getData();
                            if (Objects.nonNull(waterLevelDetailDTO)) {
                                if (!staffInfoDTO.getAreaId().equals(waterLevelDetailDTO.getAreaId())) {
                                    data.remove(data.get(i));
                                    i --;
                                }
                            }

                        } else if (data.get(i).getStationType() == 2) {
                            // 查询流量站
                            WaterFlowDetailDTO hsWaterFlowStation = hsWaterFlowStationFeignApi.getById(data.get(i).getStationId()).getData();
                            if (Objects.nonNull(hsWaterFlowStation)) {
                                if (!staffInfoDTO.getAreaId().equals(hsWaterFlowStation.getAreaId())) {
                                    data.remove(data.get(i));
                                    i --;
                                }
                            }

                        } else if (data.get(i).getStationType() == 3) {
                            // 查询水质
                            WaterQualityDetailDTO waterQualityDetailDTO = waterQualityStationFeignApi.getById(data.get(i).getStationId()).getData();
                            if (Objects.nonNull(waterQualityDetailDTO)) {
                                if (!staffInfoDTO.getAreaId().equals(waterQualityDetailDTO.getAreaId())) {
                                    data.remove(data.get(i));
                                    i --;
                                }
                            }
                        }
                    }
                }
            }
            // Only open factor alarms of a requested station type count as data warnings.
            long dataCount = data.stream().filter(e -> e.getEndTime() == null && pipeTypes.contains(e.getStationType())).count();
            // Device alarms are trimmed the same way; open ones of a requested entity type count
            // as offline for alarm type 1 or fault for type 2.
            List<HsDeviceAlarmCycleRecordDTO> data1 = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
            if (CollUtil.isNotEmpty(data1)) {
                if (Objects.nonNull(staffInfoDTO) && Objects.nonNull(staffInfoDTO.getAreaId())) {
                    for (int i = 0; i < data1.size(); i++) {
                        // 河道类型（1水位站，2流量站，3水质站）
                        if (data1.get(i).getEntityType() == 1) {
                            // 查询水位站
                            WaterLevelDetailDTO waterLevelDetailDTO = hsWaterLevelStationFeignApi.getById(data1.get(i).getEntityId()).getData();
                            if (Objects.nonNull(waterLevelDetailDTO)) {
                                if (!staffInfoDTO.getAreaId().equals(waterLevelDetailDTO.getAreaId())) {
                                    data1.remove(data1.get(i));
                                    i --;
                                }
                            }

                        } else if (data1.get(i).getEntityType() == 2) {
                            // 查询流量站
                            WaterFlowDetailDTO hsWaterFlowStation = hsWaterFlowStationFeignApi.getById(data1.get(i).getEntityId()).getData();
                            if (Objects.nonNull(hsWaterFlowStation)) {
                                if (!staffInfoDTO.getAreaId().equals(hsWaterFlowStation.getAreaId())) {
                                    data1.remove(data1.get(i));
                                    i --;
                                }
                            }

                        } else if (data1.get(i).getEntityType() == 3) {
                            // 查询水质
                            WaterQualityDetailDTO waterQualityDetailDTO = waterQualityStationFeignApi.getById(data1.get(i).getEntityId()).getData();
                            if (Objects.nonNull(waterQualityDetailDTO)) {
                                if (!staffInfoDTO.getAreaId().equals(waterQualityDetailDTO.getAreaId())) {
                                    data1.remove(data1.get(i));
                                    i --;
                                }
                            }
                        }
                    }
                }
            }
            List<HsDeviceAlarmCycleRecordDTO> collect = data1.stream().filter(e -> e.getEndTime() == null && pipeTypes.contains(e.getEntityType())).collect(Collectors.toList());
            // 通讯告警
            long outLineCount = collect.stream().filter(e -> e.getAlarmType() == 1).count();
            // 故障告警
            long failCount = collect.stream().filter(e -> e.getAlarmType() == 2).count();

            long total = dataCount + outLineCount + failCount;
            pDto.setDataCount((int) dataCount);
            pDto.setFailCount((int) failCount);
            pDto.setOutLineCount((int) outLineCount);
            pDto.setTotal((int) total);
            dtoList.add(pDto);
        }
        // The overall total is recomputed from the summed counters, which equals the sum of the
        // partial totals.
        if (CollUtil.isNotEmpty(dtoList)) {
            int data = dtoList.stream().mapToInt(RealTimeWarningStatisticsDTO::getDataCount).sum();
            int fail = dtoList.stream().mapToInt(RealTimeWarningStatisticsDTO::getFailCount).sum();
            int outline = dtoList.stream().mapToInt(RealTimeWarningStatisticsDTO::getOutLineCount).sum();
            dto.setDataCount(data);
            dto.setFailCount(fail);
            dto.setOutLineCount(outline);
            dto.setTotal(data + fail + outline);
        }
        return dto;
    }

    /**
     * Splits the open warnings of the user's area into data, fault and offline lists. River rows
     * come from riverWarningRecords; pipe rows are built here from the remote factor and device
     * alarms, with coordinates and area names taken from the station lists.
     */
    @Override
    public RealTimeWarningListDTO realTimeWarningList(RealTimeWarningStatisticsReq req) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        RealTimeWarningListDTO realTimeWarningListDTO = new RealTimeWarningListDTO();
        List<WarningCenterRecordDTO> dataList = new ArrayList<>();
        List<WarningCenterRecordDTO> failList = new ArrayList<>();
        List<WarningCenterRecordDTO> outLineList = new ArrayList<>();
        List<WarningCenterRecordDTO> rList = new ArrayList<>();
        List<WarningCenterRecordDTO> pList = new ArrayList<>();
        List<WarningCenterRecordDTO> pList1 = new ArrayList<>();
        List<Integer> riverTypes = req.getRiverTypes();
        List<Integer> pipeTypes = req.getPipeTypes();
        WarningCenterRecordReq recordReq = new WarningCenterRecordReq();
        //只查询该用户所在行政区的预警
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            recordReq.setAreaId((long) staffInfoDTO.getAreaId().intValue());
        }
        // riverTypes only switches the river part on; its values are not passed to
        // riverWarningRecords, so every open river record of the area is split by warning type and
        // item.
        if (CollUtil.isNotEmpty(riverTypes)) {
            recordReq.setIsEnd(0);
            rList = riverWarningRecords(recordReq);
            //过滤出河道数据超标
            List<WarningCenterRecordDTO> list1 = rList
                    .stream()
                    .filter(a -> a.getWarningType().equals(WarningTypeEnum.DATA.getType()))
                    .collect(Collectors.toList());

            //过滤出河道设备离线集合
            List<WarningCenterRecordDTO> list2 = rList
                    .stream()
                    .filter(a -> a.getWarningType().equals(WarningTypeEnum.DEVICE.getType()) && a.getWarningItem().equals(WarningItemEnum.OUT_LINE.getType()))
                    .collect(Collectors.toList());

            //过滤出河道设备故障集合
            List<WarningCenterRecordDTO> list3 = rList
                    .stream()
                    .filter(a -> a.getWarningType().equals(WarningTypeEnum.DEVICE.getType()) && a.getWarningItem().equals(WarningItemEnum.BREAK_DOWN.getType()))
                    .collect(Collectors.toList());
            //合并数据超标
            dataList.addAll(list1);

            //合并设备离线
            outLineList.addAll(list2);

            //合并设备故障
            failList.addAll(list3);
        }
        if (CollUtil.isNotEmpty(pipeTypes)) {
            //接口获取管网预警统计信息

            //查询所有检测断面信息
            List<WaterFlowDetailDTO> list = hsWaterFlowStationFeignApi.findList().getData();
            // Station maps are keyed by id; Collectors.toMap throws IllegalStateException on a
            // repeated id.
            Map<Integer, WaterFlowDetailDTO> collect5 = list.stream().collect(Collectors.toMap(WaterFlowDetailDTO::getId, Function.identity()));

            //查询所有液位站
            List<WaterLevelDetailDTO> list1 = hsWaterLevelStationFeignApi.findList().getData();
            Map<Integer, WaterLevelDetailDTO> collect6 = list1.stream().collect(Collectors.toMap(WaterLevelDetailDTO::getId, Function.identity()));

            //查询所有水质站
            List<WaterQualityDetailDTO> list2 = waterQualityStationFeignApi.findList().getData();
            Map<Integer, WaterQualityDetailDTO> collect7 = list2.stream().collect(Collectors.toMap(WaterQualityDetailDTO::getId, Function.identity()));

            List<HsFactorAlarmCycleRecordDTO> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
            //只查询该用户所在行政区的预警
            if (CollUtil.isNotEmpty(listResult) && null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
                // Factor alarms outside the user's area are removed in place, stepping i back
                // after each removal; alarms of unknown stations stay.
                for (int i = 0; i < listResult.size(); i++) {
                    if (listResult.get(i).getStationType() == 1) {
                        WaterLevelDetailDTO waterLevelDetailDTO = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != waterLevelDetailDTO && !staffInfoDTO.getAreaId().equals(waterLevelDetailDTO.getAreaId())) {
                            listResult.remove(listResult.get(i));
                            i--;
                        }
                    } else if (listResult.get(i).getStationType() == 2) {
                        WaterFlowDetailDTO waterFlowDetailDTO = hsWaterFlowStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != waterFlowDetailDTO && !staffInfoDTO.getAreaId().equals(waterFlowDetailDTO.getAreaId())) {
                            listResult.remove(listResult.get(i));
                            i--;
                        }
                    } else if (listResult.get(i).getStationType() == 3) {
                        WaterQualityDetailDTO waterQualityDetailDTO = waterQualityStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != waterQualityDetailDTO && !staffInfoDTO.getAreaId().equals(waterQualityDetailDTO.getAreaId())) {
                            listResult.remove(listResult.get(i));
                            i--;
                        }
                    }
                }
            }

            // Only open factor alarms of a requested station type become data rows.
            List<HsFactorAlarmCycleRecordDTO> collect = listResult.stream().filter(e -> e.getEndTime() == null && pipeTypes.contains(e.getStationType()))
                    .collect(Collectors.toList());

            // map runs for its side effect of adding each row to pList; the collected result is
            // discarded.
            collect.stream()
                    .map(x -> {
                        WarningCenterRecordDTO recordDTO = new WarningCenterRecordDTO();
                        recordDTO.setDataRecord(x);
                        // Unlike pipeWarningRecords, id and entityId stay as copied from the alarm
                        // record. The station's getX and getY values become longitude and
                        // latitude, and the area name comes from the station itself.
                        BeanUtils.copyProperties(x, recordDTO);
                        recordDTO.setName(x.getStationName());
                        recordDTO.setType(TypeEnum.PIPE.getType());
                        recordDTO.setTypeName(TypeEnum.getNameByType(TypeEnum.PIPE.getType()));
                        recordDTO.setSmallType(x.getStationType());
                        recordDTO.setSmallTypeName(PipeSmallTypeEnum.getNameByType(x.getStationType()));
                        recordDTO.setWarningType(WarningTypeEnum.DATA.getType());
                        //获取经纬度和行政区的信息
                        if (x.getStationType().equals(PipeSmallTypeEnum.WATER_LEVEL.getType())) {
                            WaterLevelDetailDTO waterLevelDetailDTO = collect6.get(x.getStationId());
                            if (null != waterLevelDetailDTO) {
                                recordDTO.setLongitude(waterLevelDetailDTO.getX());
                                recordDTO.setLatitude(waterLevelDetailDTO.getY());
                                if (null != waterLevelDetailDTO.getAreaId()) {
                                    recordDTO.setAreaId((long) waterLevelDetailDTO.getAreaId().intValue());
                                    recordDTO.setAreaName(waterLevelDetailDTO.getAreaName());
                                }
                            }
                        }
                        if (x.getStationType().equals(PipeSmallTypeEnum.FLOW.getType())) {
                            WaterFlowDetailDTO waterFlowDetailDTO = collect5.get(x.getStationId());
                            if (null != waterFlowDetailDTO) {
                                recordDTO.setLongitude(waterFlowDetailDTO.getX());
                                recordDTO.setLatitude(waterFlowDetailDTO.getY());
                                if (null != waterFlowDetailDTO.getAreaId()) {
                                    recordDTO.setAreaId((long) waterFlowDetailDTO.getAreaId().intValue());
                                    recordDTO.setAreaName(waterFlowDetailDTO.getAreaName());
                                }
                            }
                        }
                        if (x.getStationType().equals(PipeSmallTypeEnum.WATER_QUALITY.getType())) {
                            WaterQualityDetailDTO waterQualityDetailDTO = collect7.get(x.getStationId());
                            if (null != waterQualityDetailDTO) {
                                recordDTO.setLongitude(waterQualityDetailDTO.getX());
                                recordDTO.setLatitude(waterQualityDetailDTO.getY());
                                if (null != waterQualityDetailDTO.getAreaId()) {
                                    recordDTO.setAreaId((long) waterQualityDetailDTO.getAreaId().intValue());
                                    recordDTO.setAreaName(waterQualityDetailDTO.getAreaName());
                                }
                            }
                        }
                        //设置持续时间
                        String duration = getDuration(recordDTO.getStartTime(), recordDTO.getEndTime());
                        recordDTO.setDuration(duration);
                        //设置内容
                        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The content time is the factor value time in epoch milliseconds,
                        // formatted in the JVM default time zone.
                        String timeStr = sdfTime.format(new Date(x.getFactorValueTimeLong()));
                        recordDTO.setContent(timeStr + "," + x.getStationName() + x.getAlarmTypeName() + "!");
                        pList.add(recordDTO);
                        return pList;
                    })
                    .collect(Collectors.toList());


            List<HsDeviceAlarmCycleRecordDTO> list3 = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
            if (CollUtil.isNotEmpty(list3) && null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
                for (int i = 0; i < list3.size(); i++) {
                    if (list3.get(i).getEntityType() == 1) {
                        WaterLevelDetailDTO waterLevelDetailDTO = hsWaterLevelStationFeignApi.getById(list3.get(i).getEntityId()).getData();
                        if (null != waterLevelDetailDTO && !staffInfoDTO.getAreaId().equals(waterLevelDetailDTO.getAreaId())) {
                            list3.remove(list3.get(i));
                            i--;
                        }
                    } else if (list3.get(i).getEntityType() == 2) {
                        WaterFlowDetailDTO waterFlowDetailDTO = hsWaterFlowStationFeignApi.getById(list3.get(i).getEntityId()).getData();
                        if (null != waterFlowDetailDTO && !staffInfoDTO.getAreaId().equals(waterFlowDetailDTO.getAreaId())) {
                            list3.remove(list3.get(i));
                            i--;
                        }
                    } else if (list3.get(i).getEntityType() == 3) {
                        WaterQualityDetailDTO waterQualityDetailDTO = waterQualityStationFeignApi.getById(list3.get(i).getEntityId()).getData();
                        if (null != waterQualityDetailDTO && !staffInfoDTO.getAreaId().equals(waterQualityDetailDTO.getAreaId())) {
                            list3.remove(list3.get(i));
                            i--;
                        }
                    }
                }
            }

            // All open device alarms become rows first; the requested pipe types are applied
            // afterwards, when the rows are split by warning item.
            List<HsDeviceAlarmCycleRecordDTO> collect1 = list3.stream().filter(e -> e.getEndTime() == null).collect(Collectors.toList());

            collect1
                    .stream()
                    .map(x -> {
                        WarningCenterRecordDTO recordDTO = new WarningCenterRecordDTO();
                        recordDTO.setDeviceRecord(x);
                        BeanUtils.copyProperties(x, recordDTO);
                        recordDTO.setName(x.getEntityName());
                        recordDTO.setType(TypeEnum.PIPE.getType());
                        recordDTO.setTypeName(TypeEnum.getNameByType(TypeEnum.PIPE.getType()));
                        recordDTO.setSmallType(x.getEntityType());
                        recordDTO.setSmallTypeName(PipeSmallTypeEnum.getNameByType(x.getEntityType()));
                        recordDTO.setWarningType(WarningTypeEnum.DEVICE.getType());
                        //获取经纬度和行政区的信息
                        if (x.getEntityType().equals(PipeSmallTypeEnum.WATER_LEVEL.getType())) {
                            WaterLevelDetailDTO waterLevelDetailDTO = collect6.get(x.getEntityId());
                            if (null != waterLevelDetailDTO) {
                                recordDTO.setLongitude(waterLevelDetailDTO.getX());
                                recordDTO.setLatitude(waterLevelDetailDTO.getY());
                                if (null != waterLevelDetailDTO.getAreaId()) {
                                    recordDTO.setAreaId((long) waterLevelDetailDTO.getAreaId().intValue());
                                    recordDTO.setAreaName(waterLevelDetailDTO.getAreaName());
                                }
                            }
                        }
                        if (x.getEntityType().equals(PipeSmallTypeEnum.FLOW.getType())) {
                            WaterFlowDetailDTO waterFlowDetailDTO = collect5.get(x.getEntityId());
                            if (null != waterFlowDetailDTO) {
                                recordDTO.setLongitude(waterFlowDetailDTO.getX());
                                recordDTO.setLatitude(waterFlowDetailDTO.getY());
                                if (null != waterFlowDetailDTO.getAreaId()) {
                                    recordDTO.setAreaId((long) waterFlowDetailDTO.getAreaId().intValue());
                                    recordDTO.setAreaName(waterFlowDetailDTO.getAreaName());
                                }
                            }
                        }
                        if (x.getEntityType().equals(PipeSmallTypeEnum.WATER_QUALITY.getType())) {
                            WaterQualityDetailDTO waterQualityDetailDTO = collect7.get(x.getEntityId());
                            if (null != waterQualityDetailDTO) {
                                recordDTO.setLongitude(waterQualityDetailDTO.getX());
                                recordDTO.setLatitude(waterQualityDetailDTO.getY());
                                if (null != waterQualityDetailDTO.getAreaId()) {
                                    recordDTO.setAreaId((long) waterQualityDetailDTO.getAreaId().intValue());
                                    recordDTO.setAreaName(waterQualityDetailDTO.getAreaName());
                                }
                            }
                        }
                        //设置持续时间
                        String duration = getDuration(recordDTO.getStartTime(), recordDTO.getEndTime());
                        recordDTO.setDuration(duration);
                        //设置内容
                        DateTimeFormatter sdfTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                        String timeStr = sdfTime.format(x.getStartTime());
                        // Alarm type 1 becomes warning item 7 and any other value item 8; the
                        // split below relies on these two values.
                        recordDTO.setWarningItem(x.getAlarmType() == 1 ? 7 : 8);
                        String s = x.getAlarmType() == 1 ? "设备离线" : "设备故障";
                        recordDTO.setContent(timeStr + "," + x.getEntityName() + s + "!");
                        pList1.add(recordDTO);
                        return pList1;
                    })
                    .collect(Collectors.toList());

            // Item 7 rows go to the offline list and item 8 rows to the fault list, each limited
            // to the requested pipe types.
            List<WarningCenterRecordDTO> collect2 = pList1.stream()
                    .filter(e -> pipeTypes.contains(e.getSmallType()) && e.getWarningItem() == 7)
                    .collect(Collectors.toList());

            List<WarningCenterRecordDTO> collect3 = pList1.stream()
                    .filter(e -> pipeTypes.contains(e.getSmallType()) && e.getWarningItem() == 8)
                    .collect(Collectors.toList());

            dataList.addAll(pList);
            failList.addAll(collect3);
            outLineList.addAll(collect2);
        }

        realTimeWarningListDTO.setDataList(dataList);
        realTimeWarningListDTO.setFailList(failList);
        realTimeWarningListDTO.setOutLineList(outLineList);
        return realTimeWarningListDTO;
    }

    /**
     * Assembles the warning detail of one river water quality station for a time window: basic
     * station info, the warning composition from local records, the history lines with the
     * applicable quality level, and the list of warning periods. The helpers receive the window as
     * "yyyy-MM-dd HH:mm:ss" strings.
     */
    @Override
    public WaterQualityWarningDetailDTO waterQualityDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        WaterQualityWarningDetailDTO dto = new WaterQualityWarningDetailDTO();
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = startTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
//        1、查询水质基本信息调用水质信息查询接口
        WaterQualityStationDetail ret = waterQualityFeignApi.queryDetailById(entityId).getRet();
        WaterBasicInfo waterBasicInfo = new WaterBasicInfo();
        // A station the service does not return leaves the basic info empty and no site code.
        if (ret != null) {
            waterBasicInfo.setName(ret.getSiteName());
            waterBasicInfo.setAddress(ret.getAddress());
            waterBasicInfo.setBelongRiver(ret.getBelongRiverName());
            waterBasicInfo.setBelongArea(ret.getAreaName());
            waterBasicInfo.setType("河道水质站");
            dto.setSiteCode(ret.getSiteCode());
        }
        dto.setEntityId(entityId);
        dto.setWaterBasicInfo(waterBasicInfo);
//        2、查询水质汇总信息
        WarningComposition warningComposition = getWarningComposition(entityId, endDate, startDate);
        // The composition counts local records of this entity whose start falls in the window,
        // whatever their source.
        dto.setWarningComposition(warningComposition);
//        3、查询时段监测信息
        PeriodMonitoring periodMonitoring = new PeriodMonitoring();
        // The quality level comes from the maximum of the WATERENV_SZDJ data config item, falling
        // back to the station's control level when no such item exists; getStandard turns 1 to 6
        // into the standard's text and other numbers into an empty string.
        WarningConfigItem itemInfo = configService.getItemInfo(entityId, WarningTypeEnum.DATA.getType(), WarningItemEnum.WATERENV_SZDJ.getType());
        if (itemInfo != null) {
            periodMonitoring.setWaterLevel(getStandard(itemInfo.getMaxVal().intValue()));
        } else {
            periodMonitoring.setWaterLevel(getStandard(ret.getControlLevel()));
        }
        // History lines use the same window strings as the composition.
        List<WaterRealDataLine> hisData = waterQualityDataFeignApi.getHisData(entityId, startDate, endDate).getRet();
        periodMonitoring.setDataList(hisData);
        //        4、查询预警列表信息
        List<WarningType> typeList = getWarningTypeList(entityId, endDate, startDate);
        periodMonitoring.setTypeList(typeList);
        dto.setPeriodMonitoring(periodMonitoring);
        return dto;
    }

    /**
     * Lists every station of the requested river and pipe types that had warnings in the month
     * ending today at 23:59:59, with name, coordinates and warning count. River stations are
     * counted from local records, pipe stations from remote factor and device alarms combined per
     * station id.
     */
    @Override
    public List<HisWarningListDTO> hisWarningList(RealTimeWarningStatisticsReq req) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime endTime = LocalDateTime.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), 23, 59, 59);

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        List<HisWarningListDTO> dtos = new ArrayList<>();
        List<Integer> riverTypes = req.getRiverTypes();
        List<Integer> pipeTypes = req.getPipeTypes();
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The window is one calendar month back through minusMonths, not the 30 days used by the
        // dashboard statistics.
        String startDate = endTime.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        if (CollUtil.isNotEmpty(riverTypes)) {
            //水质站
            Result<List<WaterQualityStationDTO>> waterQualityFeignApiList = waterQualityFeignApi.findList();
            if (waterQualityFeignApiList.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(waterQualityFeignApiList.getErr());
            }
            // Station maps cover all areas and are keyed by entity id for the name and coordinate
            // join; duplicates make toMap throw IllegalStateException.
            Map<Long, WaterQualityStationDTO> collect = waterQualityFeignApiList.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getEntityId, Function.identity()));
            //河流站
            Result<List<HydrologyStationPageDTO>> hydrologyStationFeignApiList = hydrologyStationFeignApi.findList(null);
            if (hydrologyStationFeignApiList.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(hydrologyStationFeignApiList.getErr());
            }
            Map<Long, HydrologyStationPageDTO> collect1 = hydrologyStationFeignApiList.getRet().stream().collect(Collectors.toMap(HydrologyStationPageDTO::getEntityId, Function.identity()));

            List<Long> ids = new ArrayList<>();

            LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getIsDeleted, 0)
                    .in(WarningRecord::getFromType, 1, 2).in(WarningRecord::getEntityType, riverTypes).ge(WarningRecord::getStartTime, startDate).le(WarningRecord::getStartTime, endDate);

            // The user's area stations narrow the records through an id IN condition, as in the
            // other statistics.
            if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
                List<HydrologyStationPageDTO> ret = hydrologyStationFeignApi.findList((long) staffInfoDTO.getAreaId().intValue()).getRet();
                if (CollUtil.isNotEmpty(ret)) {
                    List<Long> collect2 = ret.stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
                    ids.addAll(collect2);
                }
                List<WaterQualityStationDTO> ret1 = waterQualityFeignApi.getList((long) staffInfoDTO.getAreaId().intValue()).getRet();
                if (CollUtil.isNotEmpty(ret1)) {
                    List<Long> collect2 = ret1.stream().map(WaterQualityStationDTO::getEntityId).collect(Collectors.toList());
                    ids.addAll(collect2);
                }
            }
            if(CollUtil.isNotEmpty(ids)){
                lambdaQueryWrapper.in(WarningRecord::getEntityId, ids);
            }
            List<WarningRecord> list = list(lambdaQueryWrapper);
            // Records are grouped by entity id; the group's first record decides the source type
            // and small type, and the group size is the count. A group whose station is missing
            // from its lookup map is left out.
            Map<Long, List<WarningRecord>> collect2 = list.stream().collect(Collectors.groupingBy(WarningRecord::getEntityId));
            for (Map.Entry<Long, List<WarningRecord>> entry : collect2.entrySet()) {
                HisWarningListDTO hisWarningListDTO = new HisWarningListDTO();
                Long key = entry.getKey();
                Integer fromType = entry.getValue().get(0).getFromType();
                Integer entityType = entry.getValue().get(0).getEntityType();
                hisWarningListDTO.setEntityId(key);
                hisWarningListDTO.setType(1);
                hisWarningListDTO.setSmallType(entityType);
                hisWarningListDTO.setCount(entry.getValue().size());
                if (fromType == 1) {//河流站
                    HydrologyStationPageDTO pageDTO = collect1.get(key);
                    if (null == pageDTO) {
                        continue;
                    }
                    hisWarningListDTO.setEntityName(pageDTO.getName());
                    hisWarningListDTO.setLongitude(pageDTO.getMonitorLongitude());
                    hisWarningListDTO.setLatitude(pageDTO.getMonitorLatitude());
                    dtos.add(hisWarningListDTO);
                } else if (fromType == 2) {//水质站
                    WaterQualityStationDTO pageDTO = collect.get(key);
                    if (null == pageDTO) {
                        continue;
                    }
                    hisWarningListDTO.setEntityName(pageDTO.getSiteName());
                    hisWarningListDTO.setLongitude(pageDTO.getLongitude());
                    hisWarningListDTO.setLatitude(pageDTO.getLatitude());
                    dtos.add(hisWarningListDTO);
                }
            }
        }
        if (CollUtil.isNotEmpty(pipeTypes)) {
            // Pipe results are collected in a map keyed by the numeric station id alone, so factor
            // and device alarms with the same id merge into one entry.
            HashMap<Integer, HisWarningListDTO> map = new HashMap<>();
            List<WaterFlowDetailDTO> flows = hsWaterFlowStationFeignApi.findList().getData();
            Map<Integer, WaterFlowDetailDTO> collect = flows.stream().collect(Collectors.toMap(WaterFlowDetailDTO::getId, Function.identity()));
            List<WaterLevelDetailDTO> levels = hsWaterLevelStationFeignApi.findList().getData();
            Map<Integer, WaterLevelDetailDTO> collect1 = levels.stream().collect(Collectors.toMap(WaterLevelDetailDTO::getId, Function.identity()));

            List<WaterQualityDetailDTO> qualities = waterQualityStationFeignApi.findList().getData();

            Map<Integer, WaterQualityDetailDTO> collect2 = qualities.stream().collect(Collectors.toMap(WaterQualityDetailDTO::getId, Function.identity()));
            // Factor and device alarms are trimmed to the user's area in place, as elsewhere,
            // before the window filter.
            List<HsFactorAlarmCycleRecordDTO> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
            if (CollUtil.isNotEmpty(listResult) && null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
                for (int i = 0; i < listResult.size(); i++) {
                    if (listResult.get(i).getStationType() == 1) {
                        WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != data) {
                            if (!staffInfoDTO.getAreaId().equals(data.getAreaId())) {
                                listResult.remove(listResult.get(i));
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
            if (CollUtil.isNotEmpty(listResult1) && null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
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

            // Window bounds are exclusive on both ends here, and the station type must be one of
            // the requested pipe types.
            List<HsFactorAlarmCycleRecordDTO> collect3 = listResult.stream().filter(e -> e.getStartTime().isAfter(endTime.minusMonths(1)) && e.getStartTime().isBefore(endTime) && pipeTypes.contains(e.getStationType())).collect(Collectors.toList());
            List<HsDeviceAlarmCycleRecordDTO> collect4 = listResult1.stream().filter(e -> e.getStartTime().isAfter(endTime.minusMonths(1)) && e.getStartTime().isBefore(endTime) && pipeTypes.contains(e.getEntityType())).collect(Collectors.toList());

            // Factor alarms are grouped by station id and device alarms by entity id; the first
            // alarm's type picks the station map, and groups whose station is unknown are skipped.
            Map<Integer, List<HsFactorAlarmCycleRecordDTO>> collect5 = collect3.stream().collect(Collectors.groupingBy(HsFactorAlarmCycleRecordDTO::getStationId));
            Map<Integer, List<HsDeviceAlarmCycleRecordDTO>> collect6 = collect4.stream().collect(Collectors.groupingBy(HsDeviceAlarmCycleRecordDTO::getEntityId));
            for (Map.Entry<Integer, List<HsFactorAlarmCycleRecordDTO>> entry : collect5.entrySet()) {
                HisWarningListDTO hisWarningListDTO = new HisWarningListDTO();
                Integer key = entry.getKey();
                Integer stationType = entry.getValue().get(0).getStationType();
                hisWarningListDTO.setEntityId(Long.valueOf(key));
                hisWarningListDTO.setType(2);
                hisWarningListDTO.setSmallType(stationType);
                hisWarningListDTO.setCount(entry.getValue().size());
                if (stationType == 1) {//水位站
                    WaterLevelDetailDTO waterLevelDetailDTO = collect1.get(key);
                    if (null == waterLevelDetailDTO) {
                        continue;
                    }
                    hisWarningListDTO.setEntityName(waterLevelDetailDTO.getName());
                    hisWarningListDTO.setLongitude(waterLevelDetailDTO.getX());
                    hisWarningListDTO.setLatitude(waterLevelDetailDTO.getY());
                    map.put(key, hisWarningListDTO);
                } else if (stationType == 2) {//流量站
                    WaterFlowDetailDTO waterFlowDetailDTO = collect.get(key);
                    if (null == waterFlowDetailDTO) {
                        continue;
                    }
                    hisWarningListDTO.setEntityName(waterFlowDetailDTO.getName());
                    hisWarningListDTO.setLongitude(waterFlowDetailDTO.getX());
                    hisWarningListDTO.setLatitude(waterFlowDetailDTO.getY());
                    map.put(key, hisWarningListDTO);
                } else if (stationType == 3) {//水质站
                    WaterQualityDetailDTO waterQualityDetailDTO = collect2.get(key);
                    if (null == waterQualityDetailDTO) {
                        continue;
                    }
                    hisWarningListDTO.setEntityName(waterQualityDetailDTO.getName());
                    hisWarningListDTO.setLongitude(waterQualityDetailDTO.getX());
                    hisWarningListDTO.setLatitude(waterQualityDetailDTO.getY());
                    map.put(key, hisWarningListDTO);
                }
            }
            for (Map.Entry<Integer, List<HsDeviceAlarmCycleRecordDTO>> entry : collect6.entrySet()) {
                HisWarningListDTO hisWarningListDTO = new HisWarningListDTO();
                Integer key = entry.getKey();
                // A station already counted from factor alarms only gets the device alarm count
                // added; otherwise a new entry is built the same way from the device alarms'
                // entity type.
                if (map.containsKey(key)) {
                    map.get(key).setCount(map.get(key).getCount() + entry.getValue().size());
                } else {
                    Integer stationType = entry.getValue().get(0).getEntityType();
                    hisWarningListDTO.setEntityId(Long.valueOf(key));
                    hisWarningListDTO.setType(2);
                    hisWarningListDTO.setSmallType(stationType);
                    hisWarningListDTO.setCount(entry.getValue().size());
                    if (stationType == 1) {//水位站
                        WaterLevelDetailDTO waterLevelDetailDTO = collect1.get(key);
                        if (null == waterLevelDetailDTO) {
                            continue;
                        }
                        hisWarningListDTO.setEntityName(waterLevelDetailDTO.getName());
                        hisWarningListDTO.setLongitude(waterLevelDetailDTO.getX());
                        hisWarningListDTO.setLatitude(waterLevelDetailDTO.getY());
                        map.put(key, hisWarningListDTO);
                    } else if (stationType == 2) {//流量站
                        WaterFlowDetailDTO waterFlowDetailDTO = collect.get(key);
                        if (null == waterFlowDetailDTO) {
                            continue;
                        }
                        hisWarningListDTO.setEntityName(waterFlowDetailDTO.getName());
                        hisWarningListDTO.setLongitude(waterFlowDetailDTO.getX());
                        hisWarningListDTO.setLatitude(waterFlowDetailDTO.getY());
                        map.put(key, hisWarningListDTO);
                    } else if (stationType == 3) {//水质站
                        WaterQualityDetailDTO waterQualityDetailDTO = collect2.get(key);
                        if (null == waterQualityDetailDTO) {
                            continue;
                        }
                        hisWarningListDTO.setEntityName(waterQualityDetailDTO.getName());
                        hisWarningListDTO.setLongitude(waterQualityDetailDTO.getX());
                        hisWarningListDTO.setLatitude(waterQualityDetailDTO.getY());
                        map.put(key, hisWarningListDTO);
                    }
                }
            }
            // River entries come first, then pipe entries in HashMap order; neither part is
            // sorted.
            dtos.addAll(map.values());
        }
        return dtos;
    }

    /**
     * Lists every type "1" video device of the user's area with its newest video AI warning, the
     * linked event and the first stored picture. Devices without any warning are still listed with
     * name, location and picture; the final sort places them after those with a start time.
     */
    @Override
    public List<WarningRecordDTO> videoAIList() {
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

        if (CollUtil.isNotEmpty(ret)){
            //只取类型为1的设备
            List<VideoListDTO> collect = ret.stream().filter(e->"1".equals(e.getType())).collect(Collectors.toList());

            // All video AI device warnings are read regardless of area or end state, newest first;
            // only those belonging to the listed devices are used.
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

                    // groupingBy keeps encounter order within each group, so the first element of
                    // a device's list is its newest warning.
                    List<WarningRecord> list1 = warningMap.get(dto.getEntityId());
                    //将该设备最新一条报警记录的持续时间转换
                    if (CollUtil.isNotEmpty(list1)){
                        WarningRecord warningRecord = list1.get(0);  //最新的一条数据
                        BeanUtils.copyProperties(warningRecord,recordDTO);

                        LocalDateTime end = warningRecord.getEndTime()==null?LocalDateTime.now():warningRecord.getEndTime();

                        //持续时间
                        Duration duration = Duration.between(warningRecord.getStartTime(), end);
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
                        // Only the first event linked to the newest warning is shown.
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
                    // The picture lookup runs for every device, warned or not, and keeps only the
                    // first stored picture.
                    List<String> pictures = warningMonitorMapper.getBase64(dto.getCode());
                    if (CollUtil.isNotEmpty(pictures)){
                        recordDTO.setPicture(pictures.subList(0, 1));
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
     * Assembles the warning detail of one river hydrology station: basic info from the hydrology
     * station list, the composition from local records, and for the station's kind the history
     * readings, config thresholds and warning periods. The kind comes from the monitor type ("1"
     * level, "2" flow, "3" rainfall), is written as text into the basic info, and that text
     * selects the branch below.
     */
    @Override
    public WaterHydrologyStationDetailDTO waterHydrologyStationDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        WaterHydrologyStationDetailDTO dto=new WaterHydrologyStationDetailDTO();
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = startTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        //一、基础数据
        //1、基础配置里面水文监测站站点
        List<HydrologyStationPageDTO> ret = hydrologyStationFeignApi.findList(null).getRet();
        // The station is found by comparing entity ids with equals; an id absent from the list
        // leaves the basic info empty, the entity id and site code unset, and no history branch
        // runs.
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
            // The level history takes the LocalDateTime bounds directly, while the flow and
            // rainfall calls below take the formatted strings.
            List<SiteHisData> hisDataList = hydrologyDataFeignApi.queryHisWaterLevelData(dto.getSiteCode(),null,startTime,endTime).getRet();
            HdWaterLevelMonitoring hdWaterLevelMonitoring=new HdWaterLevelMonitoring();
            hdWaterLevelMonitoring.setDataList(hisDataList);
            // The config item is looked up for the entity with no warning type or item; its
            // minimum and maximum become the lower and upper level bounds.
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
            // For flow, the config maximum is shown as the flow value.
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
            // For rainfall, the config maximum is shown as the hourly rainfall value.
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
     * Assembles the warning detail of one pipe water quality station: basic info from the pipe
     * quality station list, the composition and warning periods from the remote alarm lists, and
     * history data requested with epoch-millisecond bounds computed at offset +8.
     */
    @Override
    public NetworkWaterQualityDetailDTO networkWaterQualityDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        NetworkWaterQualityDetailDTO dto = new NetworkWaterQualityDetailDTO();
        //一、基础数据 //1、基础配置 水质站站点
        List<WaterQualityDetailDTO> list = waterQualityStationFeignApi.findList().getData();
        // The Long entity id is narrowed to int to compare with the station id; a station not in
        // the list leaves the basic info empty.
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
            // With an area id, the name from the area service replaces the station's own area
            // name.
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

        // The history request takes the station id as int and the window as epoch milliseconds.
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
        // Alarms are matched to the station by numeric id; the station type is not part of the
        // test.
        WarningComposition warningComposition = new WarningComposition();

        //超标预警查询
        List<HsFactorAlarmCycleRecordDTO> recordDTOS = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        //设备预警
        List<HsDeviceAlarmCycleRecordDTO> deviceAlarmCycleRecordDTOS = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
        if (recordDTOS != null) {
            // Factor alarms count when their start lies in the window, inclusive, ended or not;
            // open ones add time up to now to the data duration. Every factor alarm counts as a
            // data warning.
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
            // Device alarms count only once ended and only when both start and end lie in the
            // window; type 1 adds to offline and 2 to error, and both add to the total.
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
     * Same assembly as networkWaterQualityDetail for a pipe level station: basic info from the
     * level station list, area name from the area service, composition and warning periods from
     * the remote alarms, and history from the level station service.
     */
    @Override
    public NetworkWaterLevelDetailDTO networkWaterLevelDetailDTO(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        NetworkWaterLevelDetailDTO dto = new NetworkWaterLevelDetailDTO();
        //一、基础数据
        //1、基础配置里面的 液位站站点
        List<WaterLevelDetailDTO> list = hsWaterLevelStationFeignApi.findList().getData();
        // The entity id is narrowed to int to compare with the station id; no match leaves the
        // basic info empty.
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
        // The level history uses the same +8 epoch-millisecond bounds computed just above.
        CureDTO data = hsWaterLevelStationFeignApi.getHisData(entityId.intValue(), begin, end).getData();
        GwWaterLevelMonitoring gwWaterLevelMonitoring=new GwWaterLevelMonitoring();
        gwWaterLevelMonitoring.setDataList(data);
        List<WarningType> typeList = getWarningTypes(entityId, startTime, endTime);
        gwWaterLevelMonitoring.setTypeList(typeList);
        dto.setWaterLevelMonitoring(gwWaterLevelMonitoring);
        return  dto;
    }

    /**
     * Same assembly for a pipe flow station; its history data is passed on exactly as returned,
     * typed only as Object.
     */
    @Override
    public NetworkWaterFlowDetailDTO networkWaterFlowDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        NetworkWaterFlowDetailDTO dto = new NetworkWaterFlowDetailDTO();
        List<WaterFlowDetailDTO> list = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterFlowDetailDTO> collect = list.stream().filter(x -> x.getId().equals(entityId.intValue())).collect(Collectors.toList());
        WaterBasicInfo waterBasicInfo = new WaterBasicInfo();
        if (collect.size() > 0) {
            WaterFlowDetailDTO detailDTO = collect.get(0);
            dto.setEntityId(entityId);
            dto.setSiteCode(detailDTO.getCode());
            waterBasicInfo.setName(detailDTO.getName());
            waterBasicInfo.setBelongPoint(detailDTO.getBelongPointCode());
            waterBasicInfo.setBelongArea(detailDTO.getAreaName());
            waterBasicInfo.setAddress(detailDTO.getLocation());
            waterBasicInfo.setType("流量站");
            if (detailDTO.getAreaId() != null) {
                Result<AreaDTO> area = areaFeignApi.getAreaById(detailDTO.getAreaId());
                waterBasicInfo.setBelongArea(area.getRet().getAreaName());
            }
        }
        dto.setWaterBasicInfo(waterBasicInfo);
        WarningComposition networkComposition = getNetworkComposition(entityId, startTime, endTime);
        dto.setWarningComposition(networkComposition);
        // The window is converted inline to epoch milliseconds at offset +8 for the history
        // request.
        Object data = hsWaterFlowStationFeignApi.getHisData(entityId.intValue(), startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli(), endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).getData();
        GwWaterFlowMonitoring gwWaterFlowMonitoring = new GwWaterFlowMonitoring();
        gwWaterFlowMonitoring.setDataList(data);
        List<WarningType> typeList = getWarningTypes(entityId, startTime, endTime);
        gwWaterFlowMonitoring.setTypeList(typeList);
        dto.setFlowMonitoring(gwWaterFlowMonitoring);
        return dto;
    }

    /**
     * Formats the time from start to end, or to now when end is null, as days, hours and minutes
     * with seconds dropped and days shown only when positive: 26 h 5 min gives "1天2小时5分钟", 2 h 5
     * min gives "2小时5分钟". Several list and detail builders call it for their duration field.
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
        // Each record is split into whole days, remaining hours and remaining minutes before
        // summing, so leftover seconds are lost per record: two records of 40 min 30 s each sum to
        // 80 minutes, not 81.
        long day = 0;
        long hour = 0;
        long min = 0;
        // Only non-null lists are read, so callers pass null for the record kinds they do not
        // supply.
        if (warningRecords != null) {
            for (WarningRecord warningRecord : warningRecords) {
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
        // Minutes carry into hours and hours into days: a sum of 1 day, 25 h and 130 min becomes
        // 27 h 10 min and then "2天3小时10分钟".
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
     * Maps a level number 1 to 6 to the value of the basic-info StandardEnum constant of the same
     * rank, not the ewc StandardEnum imported at the top. Other numbers give an empty string, and
     * null throws NullPointerException on unboxing.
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
     * Builds the warning composition of one entity from local records whose start lies in the
     * window, inclusive, whatever their source type. The total counts every record; warning types
     * 1, 2 and 3 fill the data, offline and error counts and summed durations, and a type with no
     * records leaves its fields unset.
     */
    private WarningComposition getWarningComposition(Long entityId, String endDate, String startDate) {
        List<WarningRecord> warningRecordList = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getEntityId, entityId).ge(WarningRecord::getStartTime, startDate).le(WarningRecord::getStartTime, endDate));
        WarningComposition warningComposition = new WarningComposition();
        warningComposition.setWarningTotal(warningRecordList.size());
        List<WarningRecord> dataCollect = warningRecordList.stream().filter(x -> x.getWarningType() == 1).collect(Collectors.toList());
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
     * Turns each local record of the entity that started in the window into one warning period,
     * copying the type when it is 1, 2 or 3 and the end time only for ended records. It runs the
     * same query as getWarningComposition, so the detail views read the records twice.
     */
    private List<WarningType> getWarningTypeList(Long entityId, String endDate, String startDate) {
        List<WarningRecord> warningRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getEntityId, entityId).ge(WarningRecord::getStartTime, startDate).le(WarningRecord::getStartTime, endDate));
        List<WarningType> typeList = new ArrayList<>();
        warningRecords.stream().forEach(x -> {
            WarningType warningType = new WarningType();
            // Both branches copy the type the same way; the only difference is that an open record
            // gets no end time.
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
     * Builds warning periods from the remote alarm lists for one pipe station: each factor alarm
     * starting in the window gives type 1, and each ended device alarm lying fully in the window
     * gives type 2 for alarm type 1 or type 3 for alarm type 2. A device alarm of any other type
     * still adds a period with no fields set.
     */
    private List<WarningType> getWarningTypes(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        List<WarningType> typeList = new ArrayList<>();
        List<HsFactorAlarmCycleRecordDTO> recordDTOS = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
        List<HsDeviceAlarmCycleRecordDTO> deviceAlarmCycleRecordDTOS = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics().getData();
        if (recordDTOS != null) {
            List<HsFactorAlarmCycleRecordDTO> factorCollect = recordDTOS.stream().filter(x -> x.getStationId().intValue() == entityId.intValue() && x.getStartTimeLong() >= startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getStartTimeLong() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            if (factorCollect != null) {
                // An open factor alarm gets no end time; the type is 1 either way.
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
            List<HsDeviceAlarmCycleRecordDTO> deviceCollect = deviceAlarmCycleRecordDTOS.stream().filter(x -> x.getEntityId().intValue() == entityId.intValue() && x.getEndTime() != null && x.getStartTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() >= startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli() && x.getEndTime().toInstant(ZoneOffset.of("+8")).toEpochMilli() <= endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()).collect(Collectors.toList());
            if (deviceCollect != null) {
                deviceCollect.stream().forEach(x -> {
                    WarningType warningType = new WarningType();
                    if (x.getEndTime() != null) {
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
