package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.SiteMonitorCodeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.VideoFeignApi;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.res.NameValueDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningStatisticDTO;
import com.valdanix.xiaoshan.ewc.api.enums.StandardEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningMonitorMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;

import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 预警记录信息 服务实现类
 * </p>
 */
@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {

    @Resource
    private WarningConfigService configService;
    @Resource
    private WarningMonitorMapper warningMonitorMapper;
    @Resource
    private EventFeignApi eventFeignApi;
    @Resource
    private VideoFeignApi videoFeignApi;

    @Override
    public WarningRecordDTO detail(long id) {
        // Returns an empty DTO rather than null when no record exists for the id.
        WarningRecordDTO dto = new WarningRecordDTO();
        WarningRecord record = this.getById(id);
        if (null != record) {
            Map<Long, VideoListDTO> videoMap = new HashMap<>();
            List<VideoListDTO> videoListDTOS =  videoFeignApi.getAllVideo(record.getEntityId()).getRet();
            if (CollUtil.isNotEmpty(videoListDTOS)) {
                // Collectors.toMap throws on duplicate entity ids, so the video list must have at
                // most one entry per entity id.
                videoMap =videoListDTOS.stream().collect(Collectors.toMap(VideoListDTO::getEntityId, Function.identity()));
            }
            BeanUtils.copyProperties(record, dto);
            WarningConfigItem itemInfo = configService.getItemInfo(dto.getEntityId(), dto.getWarningType(), null);

            // Video fields are only copied for video entities; the map lookup assumes the record's
            // own entity id is among the returned videos.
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
            // An open warning (no end time) is measured up to now, so the duration keeps growing
            // until the record is closed.
            LocalDateTime end = dto.getEndTime() == null ? LocalDateTime.now() : dto.getEndTime();
            // The remainder is peeled off day, then hour, then minute; e.g. 26h15m yields
            // "1天2小时15分钟". Seconds are dropped, and under a day the day part is omitted.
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

            // getStartProof() is unboxed by equals on the boxed value, so a null start-proof mode
            // throws even when itemInfo is present.
            if (itemInfo != null && itemInfo.getStartProof().equals(1)) {
                // Mode 1 rounds the proof value up to the next multiple of 10; e.g. 23 gives 30,
                // 30 stays 30. Mode 2 scales it by 10, and any other case defaults to 10.
                dto.setBeforeTime((int)Math.ceil(itemInfo.getStartProofVal() / 10.0) * 10 );
            } else if (itemInfo != null && itemInfo.getStartProof().equals(2)) {
                dto.setBeforeTime(10 * itemInfo.getStartProofVal());
            } else {
                dto.setBeforeTime(10);
            }

            String time = dto.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            // The minute field is truncated to its tens digit and a "2" appended, then seconds set
            // to ":00"; e.g. a start of 2024-05-01 14:37 gives "2024-05-01 14:32:00", and 14:05
            // gives "14:02:00".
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

            if (record.getFromType().equals(WarningFromTypeEnum.FROM_WATERENV_STATION.getType())
                    && record.getWarningType().equals(WarningTypeEnum.DATA.getType())) {
                // Water-quality data warnings store the standard as a numeric string; it is
                // truncated to an int and mapped to its class label with "类" appended.
                dto.setWarningItemStandardVal(StandardEnum.getStandardValue((int) Double.parseDouble(dto.getWarningItemStandardVal())) + "类");
                dto.setWarningItemVal(dto.getWarningItemVal());

                if (!StringUtils.isEmpty(dto.getExcessiveFactorCode())) {
                    StringBuffer stringBuffer = new StringBuffer();

                    // Codes are comma separated; empty codes and codes unknown to
                    // SiteMonitorCodeEnum are skipped, and the names are joined with "、" with the
                    // trailing separator trimmed.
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
                // Only the first event linked to this warning record is shown.
                dto.setEventCode(ret.get(0).getCode());
                dto.setEventStatusName(ret.get(0).getStatusName());
                dto.setEventId(ret.get(0).getId());
            }

            // videoMap is empty unless videos were returned, so a picture is only looked up when
            // the entity has a matching video.
            VideoListDTO video = videoMap.get(dto.getEntityId());
            if (video != null) {
                // Only the first stored image for the video code is used.
                List<String> pictures = warningMonitorMapper.getBase64(video.getCode());
                if (CollUtil.isNotEmpty(pictures)) {
                    dto.setPicture(pictures.get(0));
                }
            }
        }
        return dto;
    }

    @Override
    public WarningStatisticDTO statistic() {
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Counts only open, non-deleted warnings; an empty result leaves every count at 0.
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
            // Entity types are compared with ==; this relies on getEntityType() and getType()
            // being primitives or the same cached boxed instances.
            dto.setFluxNum((int) data.stream().filter(x -> x.getEntityType() == EntityTypeEnum.FLOW_STATION.getType()).count());
            dto.setRainNum((int) data.stream().filter(x -> x.getEntityType() == EntityTypeEnum.RAINFALL_STATION.getType()).count());
            dto.setWaterQualityNum((int) data.stream().filter(x -> x.getEntityType() == EntityTypeEnum.WATER_QUALITY_STATION.getType()).count());
            // Pump-gate and gate stations are counted together with water-level stations.
            dto.setWaterLevelNum((int) data.stream().filter(x -> x.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType() ||
                    x.getEntityType() == EntityTypeEnum.PUMP_GATE_STATION.getType() || x.getEntityType() == EntityTypeEnum.GATE_STATION.getType()).count());
        }
        return dto;
    }

    @Override
    public List<NameValueDTO> excessiveSite() {
        //最近1个月
        String endDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The window is the last calendar month up to now, formatted for the mapper as "yyyy-MM-dd
        // HH:mm:ss".
        String startDate = LocalDateTime.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<NameValueDTO> list =warningMonitorMapper.excessiveSite(startDate,endDate);
        if(CollUtil.isNotEmpty(list)){
            // Sorted by value, highest first; a null value would make the comparator throw.
            list = list.stream().sorted(Comparator.comparing(NameValueDTO::getValue).reversed()).collect(Collectors.toList());
        }
        return list;
    }

    @Override
    public List<NameValueDTO> excessiveFactor() {
        List<NameValueDTO> list = new ArrayList<>();
        //最近1个月
        String endDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = LocalDateTime.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<String> strList = warningMonitorMapper.excessiveFactor(startDate,endDate);
        // No factor rows yields null rather than an empty list, unlike the non-empty path.
        if(!CollUtil.isNotEmpty(strList)){
            return null;
        }
        Map<String,Integer> map  = new HashMap<>();
        for (String str: strList) {
            if(StrUtil.isEmpty(str)){
                continue;
            }
            // Each row is a comma-separated list of factor codes; each occurrence adds one to that
            // code's tally, so "a,b" and "a" give a=2, b=1.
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
                // Every tallied code must be known to SiteMonitorCodeEnum, since an unknown code
                // returns null here; the result order follows HashMap iteration and is unsorted.
                dto.setName(SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(code).getName());
                dto.setValue(total);
                list.add(dto);
            } );
        }
        return list;

    }

}
