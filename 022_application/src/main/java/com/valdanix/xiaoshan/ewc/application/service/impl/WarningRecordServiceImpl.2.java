package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.SiteMonitorCodeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.VideoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.enums.StandardEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningMonitor;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningMonitorMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;
import com.valdanix.xiaoshan.ewc.application.service.WarningMonitorService;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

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
    private WaterQualityFeignApi waterQualityFeignApi;
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    @Resource
    private VideoFeignApi videoFeignApi;
    @Resource
    private MsgFeignApi msgFeignApi;

    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<WarningRecordDTO> list(Integer type) {
        // The user may be absent or have no area. Then areaId stays null and the station lookups
        // are not limited by area.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        //只根据员工所属区域过滤
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()){
            areaId = staffInfoDTO.getAreaId();
        }
        // Only active records that have not been deleted and have no end time are listed, newest
        // start first.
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
            List<SiteLocationDTO> ret = listResult.getRet();
            if(CollUtil.isNotEmpty(ret)){
                List<Long> collect = ret.stream().map(SiteLocationDTO::getEntityId).collect(Collectors.toList());
                ids.addAll(collect);
            }
            List<WaterQualityStationDTO> ret1 = Lists.newArrayList();
            // A null area asks for water-quality stations in all areas.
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
            // The flow filter also admits water-level-station records.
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
            // An unknown type code returns null, not an empty list. Callers must handle both.
            return null;
        }
        lambdaQueryWrapper.in(WarningRecord::getEntityType, entityTypes);
        // When no station ids came back, no entity-id filter is added. In that case every open
        // record of the chosen entity types is returned, whatever the area.
        if (CollUtil.isNotEmpty(ids)) {
            lambdaQueryWrapper.in(WarningRecord::getEntityId, ids);
        }
        List<WarningRecord> data = this.list(lambdaQueryWrapper);
        if (data.isEmpty()) {
            return new ArrayList<>();
        }
        Result<List<SiteLocationDTO>> result = entityFeignApi.getSiteLocation(null);
        // Only rc == 1 is treated as failure. Any other rc falls through, and getRet() is then
        // assumed non-null.
        if (result.getRc() == 1) {
            throw new UnifiedException(result.getErr());
        }
        // Several locations may share one entity id. The merge function keeps the first one seen,
        // so a duplicate id never throws.
        Map<Long, SiteLocationDTO> ens = result.getRet().stream().collect(Collectors.toMap(SiteLocationDTO::getEntityId, s -> s, (x1, x2) -> x1));
        return data.stream().map(x -> {
            WarningRecordDTO dto = new WarningRecordDTO();
            BeanUtils.copyProperties(x, dto);
            WarningConfigItem itemInfo = configService.getItemInfo(dto.getEntityId(), dto.getWarningType(), null);
            if (itemInfo != null && itemInfo.getStartProof().equals(1)) {
                // With mode 1, the look-back time is the configured value rounded up to the next
                // multiple of 10. For example, 25 gives 30, 30 stays 30, and 0 gives 0.
                dto.setBeforeTime((int) Math.ceil(itemInfo.getStartProofVal() / 10.0) * 10);
            } else if (itemInfo != null && itemInfo.getStartProof().equals(2)) {
                // With mode 2, the configured value is multiplied by 10. For example, 3 gives 30.
                dto.setBeforeTime(10 * itemInfo.getStartProofVal());
            } else {
                // The default of 10 applies when there is no config item or the mode is neither 1
                // nor 2. When an item exists, getStartProof must not be null.
                dto.setBeforeTime(10);
            }
            // This builds a "recent data" time from the warning start. The minute's tens digit is
            // kept, the units digit is forced to 2, and the seconds become 00. For example, 14:37
            // becomes 14:32:00 and 14:05 becomes 14:02:00. The split on ":" yields the "yyyy-MM-dd
            // HH" part and the minute part.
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
            if(dto.getWarningType().equals(WarningTypeEnum.DATA.getType())){
                // The stored standard value is parsed as a double and truncated to int before the
                // lookup. For example, "3.0" and "3.9" both map to grade 3. A non-numeric or null
                // value throws here.
                dto.setWarningItemStandardVal(StandardEnum.getStandardValue(Integer.valueOf((int)Double.parseDouble(dto.getWarningItemStandardVal()))) + "类");
                dto.setWarningItemVal(dto.getWarningItemVal());
                if(!StringUtils.isEmpty(dto.getExcessiveFactorCode())){
                    //解析因子编码转为name
                    StringBuffer stringBuffer = new StringBuffer();
                    // Empty segments from repeated or trailing commas are skipped. Codes without a
                    // known enum name are dropped silently.
                    String[] dd = dto.getExcessiveFactorCode().split(",");
                    for(String str :  dd){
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
                    // This strips the final "、" separator left by the loop. If no code resolved,
                    // the field becomes an empty string.
                    if(cn.endsWith("、")){
                        cn = cn.substring(0,cn.length() - "、".length());
                    }
                    dto.setExcessiveFactorCode(cn);
                }
            }
            String duration = getDuration(dto.getStartTime(), dto.getEndTime());
            dto.setDuration(duration);
            // A record whose entity has no site location keeps empty name, address and
            // coordinates.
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

    @Transactional
    @Override
    public boolean relieve(long id) {
        // Only a record that is not deleted can be relieved. A missing id throws ID_ERROR.
        List<WarningRecord> warningRecords = list(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0).eq(WarningRecord::getId, id));
        if (warningRecords.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_ERROR);
        }
        WarningRecord record = warningRecords.get(0);
        // Relieving twice is rejected. A record that already has an end time throws.
        if (record.getEndTime() != null) {
            throw new UnifiedException(UnifiedExceptionEnum.WARNING_RECORD_IS_FINISH);
        }
        // The monitor rows tied to this record are removed before the record is closed. All of
        // this runs in one transaction, so a runtime exception from the message calls below rolls
        // it back.
        warningMonitorService.remove(new LambdaQueryWrapper<WarningMonitor>()
                .eq(WarningMonitor::getWarningRecordId, record.getId()));
        record.setEndTime(LocalDateTime.now());
        //管理员解除
        record.setDeletedType(2);
        //修改GIS已离线告警和已故障告警状态为未报警
        warningMonitorMapper.updateGisWarnOff(record.getEntityId());
        // Warning type 1 sends a back-to-normal message, and type 2 sends a back-online message.
        // Other types end silently.
        if(record.getWarningType() == 1){
            //恢复正常消息
            sendNormal(record.getEntityId(), record.getEntityType(),  record.getEndTime(), record.getStartTime());
        }
        if(record.getWarningType() == 2){
            sendOnlineMsg(record.getEntityId(), record.getEntityType(),  record.getEndTime(), record.getStartTime());
        }
        // The end time and deletedType 2 are written only here, after the messages have been sent.
        return updateById(record);
    }

    private void sendOnlineMsg(long entityId, int entityType, LocalDateTime startTime, LocalDateTime offLineStartTime) {
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        // The duration runs from when the record began to the end time passed in. For example,
        // 5400 seconds gives hour 1 and min 30.
        Duration duration = Duration.between(offLineStartTime, startTime);
        Result<EntityDTO> es = entityFeignApi.getById(entityId);
        if (es.getRc() == 1) {
            throw new UnifiedException(es.getErr());
        }
        // Types 3, 4 and 5 take their area from the hydrology station's region id. toIntExact
        // throws if that id does not fit in an int.
        if (entityType == 3 || entityType == 4 || entityType == 5){
            Result<HydrologyStationPageDTO> result = hydrologyStationFeignApi.selectById(entityId);
            saveDTO.setAreaId((result.getRet() != null) ?  Math.toIntExact(result.getRet().getRegionId()) : null);
        }
        // Type 2 takes its area from the water-quality station detail. For any other type, areaId
        // is left unset.
        if (entityType == 2){
            Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
            saveDTO.setAreaId((result.getRet() != null) ?  result.getRet().getAreaId() : null);
        }
        saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        // Type 13 takes its title from the first video returned, if any. Otherwise the title stays
        // unset.
        if (entityType == 13) {
            Result<List<VideoListDTO>> result =  videoFeignApi.getAllVideo(entityId);
            List<VideoListDTO> ret = result.getRet();
            if(CollUtil.isNotEmpty(ret)){
                saveDTO.setTitle(ret.get(0).getName());
            }
        } else {
            // For non-video types, a successful entity lookup must return a body. A null ret fails
            // here.
            saveDTO.setTitle(es.getRet().getName());
        }
        saveDTO.setEntityId(entityId);
        saveDTO.setEntityType(entityType);
        saveDTO.setType(MsgType.EWC.getType());
        // Whole hours come from integer division of seconds by 3600. Leftover minutes come from
        // the remainder divided by 60. Seconds are dropped. For example, 3725 seconds reads as 1
        // hour 2 minutes.
        long hour = duration.getSeconds() / ChronoUnit.HOURS.getDuration().getSeconds();
        long min = (duration.getSeconds() - ChronoUnit.HOURS.getDuration().getSeconds() * hour) / ChronoUnit.MINUTES.getDuration().getSeconds();
        if(entityId != 13){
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

    private void sendNormal(long entityId, int entityType, LocalDateTime startTime, LocalDateTime recordStartTime) {
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        // A failed entity lookup aborts the message and, through the caller's transaction, the
        // relieve.
        Result<EntityDTO> es = entityFeignApi.getById(entityId);
        if (es.getRc() == 1) {
            throw new UnifiedException(es.getErr());
        }
        saveDTO.setBusinessType(MsgBusinessType.EWC_MSG.getType());
        saveDTO.setTitle(es.getRet().getName());
        saveDTO.setEntityId(entityId);
        saveDTO.setEntityType(entityType);
        saveDTO.setType(MsgType.EWC.getType());
        // This uses the same hour and minute split as the online message. For example, 7260
        // seconds reads as 2 hours 1 minute.
        Duration duration = Duration.between(recordStartTime, startTime);
        long hour = duration.getSeconds() / ChronoUnit.HOURS.getDuration().getSeconds();
        long min = (duration.getSeconds() - ChronoUnit.HOURS.getDuration().getSeconds() * hour) / ChronoUnit.MINUTES.getDuration().getSeconds();
        saveDTO.setContent("预警结束,本次预警持续时长"  + hour + "小时" + min + "分钟!");
        saveDTO.setContentDetail("根据实时数据显示," + es.getRet().getName() + "于" + startTime.format(df) +
                                     ",预警结束,本次预警持续时长"  + hour + "小时" + min + "分钟.");
        saveDTO.setDetail("根据实时数据显示，" + es.getRet().getName() + "于" + startTime.format(df) + ",预警结束.");
        msgFeignApi.addMsg(saveDTO);
    }



}
