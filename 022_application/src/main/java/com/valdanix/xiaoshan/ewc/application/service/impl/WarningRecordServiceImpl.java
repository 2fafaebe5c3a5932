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
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningRecordReq;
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

@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {
    @Resource
    private EntityFeignApi entityFeignApi;
    @Resource
    private WarningMonitorService warningMonitorService;
    @Resource
    private WarningConfigService configService;
    @Resource
    private WarningMonitorMapper warningMonitorMapper;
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
    private WaterQualityDataFeignApi waterQualityDataFeignApi;
    @Resource
    private HydrologyDataFeignApi hydrologyDataFeignApi;
    @Resource
    private VideoFeignApi videoFeignApi;
    @Resource
    private AreaFeignApi areaFeignApi;
    @Resource
    private MsgFeignApi msgFeignApi;
    @Resource
    private MessageFeignApi messageFeignApi;
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    @Override
    public Page<WarningRecordDTO> page(WarningRecordReq req) {

        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        Integer areaId = infoDTO.getAreaId();
        // Any search type widens the query past the user's own area.
        if (req.getSearchType() != null) {
            areaId = null;
        }

        Page<WarningRecordDTO> res = new Page<>();
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getFromType, req.getFromType())
                .eq(WarningRecord::getIsDeleted, 0);
        if (req.getEntityId() != null) {
            lambdaQueryWrapper.eq(WarningRecord::getEntityId, req.getEntityId());
        }

        if (req.getEntityType() != null) {
            // A pump-gate-station request also matches records stored as plain gate stations.
            if (req.getEntityType().equals(EntityTypeEnum.PUMP_GATE_STATION.getType())) {
                lambdaQueryWrapper.in(WarningRecord::getEntityType,req.getEntityType(), EntityTypeEnum.GATE_STATION.getType());
            } else {
                lambdaQueryWrapper.eq(WarningRecord::getEntityType,req.getEntityType());
            }
        }

        if (req.getIsEnd() != null) {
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
            lambdaQueryWrapper.like(WarningRecord::getCode, req.getCode());
        }

        if (req.getStartTime() != null) {
            lambdaQueryWrapper.ge(WarningRecord::getStartTime, req.getStartTime());
        }

        if (req.getEndTime() != null) {
            // Both time bounds apply to the start time and are inclusive. A record is matched by
            // when it began, not by when it ended.
            lambdaQueryWrapper.le(WarningRecord::getStartTime, req.getEndTime());
        }

        if (StrUtil.isNotEmpty(req.getEntityName())){
            //视频单独处理
            if (EntityTypeEnum.VIDEO.getType().equals(req.getEntityType())){
                //将名称中的+替换为%2B
                if(req.getEntityName().contains("+")){
                    String replace = req.getEntityName().replace("+", "%2B");
                    req.setEntityName(replace);
                }
                Result<List<VideoListDTO>> ret=videoFeignApi.getVideoByName(req.getEntityName());
                // If no video matches the name, no entity filter is added, so the name does not
                // narrow the results.
                if (CollUtil.isNotEmpty(ret.getRet())){
                    List<Long>idList=ret.getRet().stream().map(VideoListDTO::getEntityId).collect(Collectors.toList());
                    lambdaQueryWrapper.in(WarningRecord::getEntityId, idList);
                }
            }
        }

        if (areaId != null) {
            // This lookup always runs when an area is set, even for the video and water quality
            // branches, which do not use its result.
            Result<List<HydrologyStationPageDTO>> result=hydrologyStationFeignApi.findList(areaId.longValue());
            //视频单独处理
            if (EntityTypeEnum.VIDEO.getType().equals(req.getEntityType())){
                Result<List<VideoListDTO>> videoRet=videoFeignApi.getListByAreaId(areaId);
                // If the area has no video, an empty page is returned before querying. Its total
                // and records are left unset.
                if (!CollUtil.isNotEmpty(videoRet.getRet())){
                    return res;
                }
                List<Long> entityIdList=videoRet.getRet().stream().map(VideoListDTO::getEntityId).collect(Collectors.toList());
                lambdaQueryWrapper.in(WarningRecord::getEntityId, entityIdList);
             }else if (EntityTypeEnum.WATER_QUALITY_STATION.getType().equals(req.getEntityType())){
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
                // Monitor type "1" picks water level stations, "2" flow stations and "3" rainfall
                // stations. If the filtered list is empty, the later in() call gets no values.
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
                if (!CollUtil.isNotEmpty(result.getRet())) {
                    return res;
                }
                List<Long> entityIdList = result.getRet().stream().map(HydrologyStationPageDTO::getEntityId).collect(Collectors.toList());
                lambdaQueryWrapper.in(WarningRecord::getEntityId, entityIdList);
            }

        }
        if(StringUtils.isNotEmpty(req.getStartTimeFilter())){
            // This is a LIKE on the start time, so a prefix such as "2024-05" matches every record
            // from that month, depending on how the column is compared as text.
            lambdaQueryWrapper.like(WarningRecord::getStartTime,req.getStartTimeFilter());
        }

        // 分页查询
        Page<WarningRecord> data = new Page<>(req.getCurrent(), req.getSize());
        // Only descending and ascending columns that match a WarningRecord column survive the
        // sortColumns filter.
        data.setDesc(sortColumns(req.getDescs()));
        data.setAsc(sortColumns(req.getAscs()));
        // This call comes after the request's descending columns are set, so START_TIME replaces
        // them, while ascending columns from the request stay.
        data.setDesc("START_TIME");
        page(data, lambdaQueryWrapper);
        res.setTotal(data.getTotal());
        res.setCurrent(data.getCurrent());
        res.setSize(data.getSize());
        Map<Long, VideoListDTO> videoMap=new HashMap<>();
        // All videos are fetched on every page call, whatever the entity type. toMap throws if two
        // videos share an entity id.
        Result<List<VideoListDTO>> videoRet=videoFeignApi.getAllVideo(null);
        if (CollUtil.isNotEmpty(videoRet.getRet())){
            videoMap=videoRet.getRet().stream().collect(Collectors.toMap(VideoListDTO::getEntityId, Function.identity()));
        }

        if (data.getRecords() != null) {
            // 获取实体名字、location
            Result<List<SiteLocationDTO>> result = entityFeignApi.getSiteLocation(req.getFromType());
            // Only rc == 1 is treated as a failure. A null ret with any other rc would fail when
            // it is streamed on the next line.
            if (result.getRc() == 1){
                throw new UnifiedException(result.getErr());
            }
            // Duplicate entity ids keep the first site location.
            Map<Long, SiteLocationDTO> ens = result.getRet().stream().collect(Collectors.toMap(SiteLocationDTO::getEntityId, site -> site,
                    (first, second) -> first
            ));
            Map<Long, VideoListDTO> finalVideoMap = videoMap;
            res.setRecords(data.getRecords().stream().map(e -> {
                WarningRecordDTO dto = new WarningRecordDTO();
                BeanUtils.copyProperties(e, dto);
                SiteLocationDTO sd = ens.get(e.getEntityId());
                // This is looked up per record before any site check, and is later used for the
                // before-time.
                WarningConfigItem itemInfo = configService.getItemInfo(dto.getEntityId(), dto.getWarningType(), null);
                if (sd != null) {
                    dto.setRelateObjId(sd.getRelateObjId());
                    dto.setEntityName(sd.getEntityName());
                    dto.setAddress(sd.getAddress());
                    dto.setLatitude(sd.getLatitude());
                    dto.setLongitude(sd.getLongitude());
                }
               // For video requests, the video data overrides the site fields. get() returns null
               // for a record whose entity id is not in the video map, and the next line would
               // then throw.
               if (CollUtil.isNotEmpty(finalVideoMap)&&EntityTypeEnum.VIDEO.getType().equals(req.getEntityType())){
                    dto.setEntityName(finalVideoMap.get(dto.getEntityId()).getName());
                    dto.setRelateObjName(finalVideoMap.get(dto.getEntityId()).getRelateEntityName());
                    dto.setLongitude(finalVideoMap.get(dto.getEntityId()).getLongitude());
                    dto.setLatitude(finalVideoMap.get(dto.getEntityId()).getLatitude());
                    dto.setAreaName(finalVideoMap.get(dto.getEntityId()).getAreaName());
                    dto.setRelateObjId(dto.getEntityId());
                    dto.setAreaId(finalVideoMap.get(dto.getEntityId()).getAreaId());
                }
                dto.setEntityTypeName(EntityTypeEnum.geEntityName(e.getEntityType()));
                // An open warning is measured up to now. The format is days, hours and minutes,
                // and the day part is left out when it is zero, so 26h5m gives "1天2小时5分钟".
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
                // The getStartProof().equals calls throw if the item exists but its startProof is
                // null.
                if (itemInfo != null && itemInfo.getStartProof().equals(1)) {
                    // Mode 1 rounds the proof value up to a multiple of ten, so 23 gives 30 and 30
                    // stays 30. Mode 2 multiplies it by ten, and with no config item the result is
                    // 10.
                    dto.setBeforeTime((int) (Math.ceil((double) itemInfo.getStartProofVal() / 10) * 10));
                } else if (itemInfo != null && itemInfo.getStartProof().equals(2)) {
                    dto.setBeforeTime(10 * itemInfo.getStartProofVal());
                } else {
                    dto.setBeforeTime(10);
                }
                String time = dto.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                String[] split = time.split(":");
                StringBuffer recentTime = new StringBuffer();
                for (int i = 0; i < split.length; i++) {
                    if (i == split.length - 1) {
                        // The last field of "yyyy-MM-dd HH:mm" is the minute. Only its tens digit
                        // is kept, followed by "2" and ":00", so 14:37 becomes 14:32:00.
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
                    // The stored standard value is parsed as a double and truncated to an int
                    // before it is mapped to a class name, so "3.0" gives class 3.
                    dto.setWarningItemStandardVal(StandardEnum.getStandardValue(((Double.valueOf(dto.getWarningItemStandardVal())).intValue()))+"类");
                    dto.setWarningItemVal(dto.getWarningItemVal());
                    if (!StringUtils.isEmpty(dto.getExcessiveFactorCode())) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // The comma-separated factor codes are turned into display names joined by
                        // "、". Unknown or blank codes are dropped, and a trailing separator is
                        // trimmed.
                        String[] ekstr = dto.getExcessiveFactorCode().split(",");
                        for (String str : ekstr) {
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

                // One event call is made per record. Only the first linked event is shown.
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
     * This keeps only names that match, ignoring case and after trimming, the key column or a
     * mapped field of WarningRecord. A null array stays null, and unknown names are dropped.
     */
    private static String[] sortColumns(String... names) {
        if (names == null) {
            return null;
        }
        TableInfo tableInfo = TableInfoHelper.getTableInfo(WarningRecord.class);
        List<String> columns = new ArrayList<>();
        // Without table metadata the column list stays empty, so every name is filtered out.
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

}
