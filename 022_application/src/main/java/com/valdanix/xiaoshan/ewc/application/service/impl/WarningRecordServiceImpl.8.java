package com.valdanix.xiaoshan.ewc.application.service.impl;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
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
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningCenterRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningCenterRecordDTO;
import com.valdanix.xiaoshan.ewc.api.enums.PipeSmallTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.TypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord>
        implements WarningRecordService {

    @Resource
    private HsFactorAlarmCycleRecordFeignApi factorAlarmCycleRecordFeignApi;

    @Resource
    private WaterQualityStationFeignApi waterQualityStationFeignApi;

    @Resource
    private HsWaterLevelStationFeignApi hsWaterLevelStationFeignApi;

    @Resource
    private HsWaterFlowStationFeignApi hsWaterFlowStationFeignApi;

    @Resource
    private AreaFeignApi areaFeignApi;

    /**
     * Builds pipe-network warning rows from remote alarm records, joined with station details and
     * area names. Fields are filled here, and area and keyword filters are applied after the rows
     * are built. Warning types other than 1 and 2 add no rows, so they return an empty list.
     */
    private List<WarningCenterRecordDTO>  pipeWarningRecords(WarningCenterRecordReq req){
        List<WarningCenterRecordDTO> res = new ArrayList<>();
        List<WaterLevelDetailDTO> levels = hsWaterLevelStationFeignApi.findList().getData();
        List<WaterFlowDetailDTO> flows = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterQualityDetailDTO> qualities = waterQualityStationFeignApi.findList().getData();
        List<AreaDTO> areas = areaFeignApi.getAllArea(null).getRet();
        // Collectors.toMap throws IllegalStateException on a duplicate station id, so each station
        // list must hold unique ids.
        Map<Integer,WaterLevelDetailDTO> collect1 = levels.stream().collect(Collectors.toMap(WaterLevelDetailDTO::getId,Function.identity()));
        Map<Integer,WaterFlowDetailDTO> collect2 = flows.stream().collect(Collectors.toMap(WaterFlowDetailDTO::getId,Function.identity()));
        Map<Integer,WaterQualityDetailDTO> collect3 = qualities.stream().collect(Collectors.toMap(WaterQualityDetailDTO::getId,Function.identity()));
        // Collectors.toMap also throws NullPointerException when an area name is null, so every
        // area must carry a name.
        Map<Integer,String> areaMap = areas.stream().collect(Collectors.toMap(AreaDTO::getId,AreaDTO::getAreaName));
        // Warning type 1 reads factor (measurement) alarms, and warning type 2 reads device
        // alarms. Unboxing a null warning type here throws NullPointerException.
        if(req.getWarningType() == 1 ){
            com.valdanix.hs.common.api.Result<List<HsFactorAlarmCycleRecordDTO>> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics();
            if(listResult.getCode() == 0){
                throw new UnifiedException(listResult.getMessage());
            }
            List<HsFactorAlarmCycleRecordDTO> recordDTOS = listResult.getData();
            // An isEnd of 0 keeps only alarms that have not ended (no end time). Any other value,
            // or null, keeps every alarm.
            if(req.getIsEnd() != null && req.getIsEnd() == 0){
                recordDTOS = recordDTOS.stream().filter(e->e.getEndTime() == null).collect(Collectors.toList());
            }
            if(req.getSmallType() != null){
                recordDTOS = recordDTOS.stream().filter(e->e.getStationType() != null && e.getStationType().equals(req.getSmallType())).collect(Collectors.toList());
            }
            // Both bounds are exclusive, so an alarm starting exactly at either bound is dropped.
            // A record with a null start time throws here.
            if(req.getStartTime() != null && req.getEndTime() != null){
               recordDTOS = recordDTOS.stream().filter(e->
                       e.getStartTime().isAfter(req.getStartTime()) && e.getStartTime().isBefore(req.getEndTime())).collect(Collectors.toList());
            }
            // Rows reach res only through the add inside the mapping below. The list that collect
            // produces is not used.
            List<WarningCenterRecordDTO> finalList1 = res;

            recordDTOS.stream().map(x -> {
                WarningCenterRecordDTO recordDTO = new WarningCenterRecordDTO();
                recordDTO.setDataRecord(x);
                BeanUtils.copyProperties(x, recordDTO);
                // The alarm record id serves as both the row id and the entity id. The station id
                // (getStationId) is used only for the detail lookups.
                recordDTO.setId((long) x.getId());
                recordDTO.setEntityId((long) x.getId());
                recordDTO.setEntityName(x.getStationName());
                recordDTO.setName(x.getStationName());
                // Rows built here always carry big type 2, which is the same value centerPage uses
                // to select the pipe branch.
                recordDTO.setType(2);
                recordDTO.setTypeName(TypeEnum.getNameByType(2));
                recordDTO.setSmallType(x.getStationType());
                recordDTO.setSmallTypeName(PipeSmallTypeEnum.getNameByType(x.getStationType()));
                recordDTO.setEntityType(x.getStationType());
                recordDTO.setEntityTypeName(PipeSmallTypeEnum.getNameByType(x.getStationType()));
                recordDTO.setWarningType(req.getWarningType());
                // The station type picks which detail map to search. A type matching none of the
                // three leaves address and area unset, and a null station type throws here.
                if (x.getStationType().equals(PipeSmallTypeEnum.WATER_LEVEL.getType())) {
                    WaterLevelDetailDTO waterLevelDetailDTO = collect1.get(x.getStationId());
                    if (null != waterLevelDetailDTO) {
                        recordDTO.setAddress(waterLevelDetailDTO.getLocation());
                        // Area id and name are set only when the station has an area id. Rows
                        // without one are dropped later whenever an area filter is set.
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
                // The start time must not be null, or formatting throws. Example: start 10:37
                // gives "yyyy-MM-dd 10:32:00", and start 10:05 gives "yyyy-MM-dd 10:02:00".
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
                // The content timestamp comes from the factor value time in epoch milliseconds,
                // not from the alarm start time, and it is rendered in the JVM default time zone.
                String timeStr = sdfTime.format(new Date(x.getFactorValueTimeLong()));
                recordDTO.setContent(timeStr + "," + x.getStationName() + x.getAlarmTypeName() + "!");
                finalList1.add(recordDTO);
                return finalList1;
            }).collect(Collectors.toList());
        }else if(req.getWarningType() == 2){
            com.valdanix.hs.common.api.Result<List<HsDeviceAlarmCycleRecordDTO>> listResult = factorAlarmCycleRecordFeignApi.deviceEarlyWarningStatistics();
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
            // Warning item 7 selects alarm type 1 (offline), and warning item 8 selects alarm type
            // 2 (fault). Any other item keeps all device alarms. Line 240 maps these values back
            // the other way.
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
                // Device rows look up station details by getEntityId, while the row's own id is
                // the alarm record id.
                recordDTO.setEntityId((long) x.getId());
                recordDTO.setId((long) x.getId());
                recordDTO.setEntityName(x.getEntityName());
                recordDTO.setName(x.getEntityName());
                recordDTO.setType(2);
                recordDTO.setTypeName(TypeEnum.getNameByType(2));
                recordDTO.setSmallType(x.getEntityType());
                recordDTO.setSmallTypeName(PipeSmallTypeEnum.getNameByType(x.getEntityType()));
                recordDTO.setEntityType(x.getEntityType());
                recordDTO.setEntityTypeName(PipeSmallTypeEnum.getNameByType(x.getEntityType()));
                recordDTO.setWarningType(req.getWarningType());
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
                // Device content is stamped with the alarm start time, not with a factor value
                // time.
                String format = sdfTime.format(x.getStartTime());
                recordDTO.setWarningItem(x.getAlarmType() == 1?7:8);
                String alarmTypeName = x.getAlarmType() == 1?"设备离线":"设备故障";
                recordDTO.setContent(format + "," + x.getEntityName() + alarmTypeName + "!");
                finalList2.add(recordDTO);
                return finalList2;
            }).collect(Collectors.toList());
        }
        // The area filter runs after both branches. It keeps only rows whose resolved station area
        // equals the requested area, so rows with no resolved area are removed.
        if(req.getAreaId() != null){
            res = res.stream().filter(e->e.getAreaId() != null && e.getAreaId().equals(req.getAreaId())).collect(Collectors.toList());
        }
        // The keyword is a case-sensitive substring match on the station or entity name. A null or
        // empty keyword skips this filter.
        if(StrUtil.isNotEmpty(req.getKeyWord())){
            res = res.stream().filter(e->e.getName()!= null && e.getName().contains(req.getKeyWord())).collect(Collectors.toList());
        }

        return res;
    }

    @Override
    public Page<WarningCenterRecordDTO> centerPage(WarningCenterRecordReq req) {
        // A logged-in user with an area overrides any area id in the request, so users with an
        // area see only that area.
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        if(infoDTO!=null && infoDTO.getAreaId() != null){
            req.setAreaId((long) infoDTO.getAreaId());
        }
        Page<WarningCenterRecordDTO> res = new Page(req.getCurrent(),req.getSize());
        // Offsets are zero-based with current starting at 1. Example: current 3 and size 10 give
        // the range 20 to 30. With 25 rows this is clamped to 20 to 25, and with 15 rows to 15 to
        // 15, an empty page.
        int start = ((int) (req.getCurrent()-1)) * (int)req.getSize();
        int end = ((int) req.getCurrent()) * (int)req.getSize();
        List<WarningCenterRecordDTO> list = new ArrayList<>();
        List<WarningCenterRecordDTO> list1 = new ArrayList<>();
        List<WarningCenterRecordDTO> list2 = new ArrayList<>();
        // A null type includes both the river source (1) and the pipe source (2). Any other type
        // value includes neither.
        if(req.getType() == null || req.getType()==1){
            list1 = riverWarningRecords(req);
            list.addAll(list1);
        }
        if(req.getType() == null || req.getType()==2){
            list2 = pipeWarningRecords(req);
            list.addAll(list2);
        }
        if(!list.isEmpty()){
            // Sorted newest start first across both sources. A null start time throws
            // NullPointerException during the sort.
            list.sort(Comparator.comparing(WarningCenterRecordDTO::getStartTime,Comparator.reverseOrder()));
            // Total is left at zero and records are left empty when nothing matches.
            res.setTotal(list.size());
            res.setRecords(list.subList(start>res.getTotal()?(int)res.getTotal():start, end>res.getTotal()?(int)res.getTotal():end));
        }
        return res;
    }

    @Override
    public List<WarningCenterRecordDTO> realTimeWarning(Integer type, Integer warningType,Integer warningItem) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        List<WarningCenterRecordDTO> list = new ArrayList<>();
        List<WarningCenterRecordDTO> list1 = new ArrayList<>();
        List<WarningCenterRecordDTO> list2 = new ArrayList<>();
        WarningCenterRecordReq req = new WarningCenterRecordReq();
        // The same request object is reused for both sources, so the area, warning type, item and
        // isEnd set here apply to both queries.
        if(null!=staffInfoDTO&& null != staffInfoDTO.getAreaId()){
            req.setAreaId((long) staffInfoDTO.getAreaId());
        }
        if(type==null || type == 1){
            req.setType(type);
            req.setWarningType(warningType);
            req.setWarningItem(warningItem);
            // isEnd 0 restricts both sources to alarms that have not ended yet.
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
        if(!list.isEmpty()){
            list.sort(Comparator.comparing(WarningCenterRecordDTO::getStartTime,Comparator.reverseOrder()));
            return list;
        }
        return list;
    }

}
