package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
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
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.req.RealTimeWarningStatisticsReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.HisWarningListDTO;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;

/**
 * Builds the historical warning list for the current user, grouping warning records by river
 * and pipe station types and attaching each station's name and position.
 */
@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {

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
    public List<HisWarningListDTO> hisWarningList(RealTimeWarningStatisticsReq req) {
        LocalDateTime now = LocalDateTime.now();
        // The window ends at 23:59:59 today rather than now, so any record timestamped later today
        // still falls inside it. For a request made at 10:15 on the 20th, the window covers the
        // 20th of last month at 23:59:59 through the 20th at 23:59:59.
        LocalDateTime endTime = LocalDateTime.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), 23, 59, 59);

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        List<HisWarningListDTO> dtos = new ArrayList<>();
        List<Integer> riverTypes = req.getRiverTypes();
        List<Integer> pipeTypes = req.getPipeTypes();
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // minusMonths clamps to the last valid day of the month, so an end of 31 March gives a
        // start of 28 or 29 February.
        String startDate = endTime.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        if (CollUtil.isNotEmpty(riverTypes)) {
            //水质站
            Result<List<WaterQualityStationDTO>> waterQualityFeignApiList = waterQualityFeignApi.findList();
            // Only rc == 1 is treated as an error here. Any other rc value is read as success and
            // getRet() is used directly.
            if (waterQualityFeignApiList.getRc() == 1) {
                throw new UnifiedException(waterQualityFeignApiList.getErr());
            }
            // toMap throws IllegalStateException if two stations share an entityId, and it throws
            // NullPointerException on a null id, so one bad row fails the whole request.
            Map<Long, WaterQualityStationDTO> collect = waterQualityFeignApiList.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getEntityId, Function.identity()));
            //河流站
            Result<List<HydrologyStationPageDTO>> hydrologyStationFeignApiList = hydrologyStationFeignApi.findList(null);
            if (hydrologyStationFeignApiList.getRc() == 1) {
                throw new UnifiedException(hydrologyStationFeignApiList.getErr());
            }
            Map<Long, HydrologyStationPageDTO> collect1 = hydrologyStationFeignApiList.getRet().stream().collect(Collectors.toMap(HydrologyStationPageDTO::getEntityId, Function.identity()));

            List<Long> ids = new ArrayList<>();

            LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>().eq(WarningRecord::getIsDeleted, 0)
                    .in(WarningRecord::getFromType, 1, 2).in(WarningRecord::getEntityType, riverTypes).ge(WarningRecord::getStartTime, startDate).le(WarningRecord::getStartTime, endDate);

            // Station ids from both station kinds go into one list, so a record of either from
            // type matches if its id belongs to either kind of station in the user's area.
            if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
                // The area id is narrowed to int before being widened to long, so ids beyond the
                // int range would be altered.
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
            // When the user has no area, or their area has no stations, no entity filter is added
            // and records from every station are returned.
            if(CollUtil.isNotEmpty(ids)){
                lambdaQueryWrapper.in(WarningRecord::getEntityId, ids);
            }
            List<WarningRecord> list = list(lambdaQueryWrapper);
            // Records are grouped per entity id. The from type and entity type of the first record
            // in each group are taken as valid for the whole group.
            Map<Long, List<WarningRecord>> collect2 = list.stream().collect(Collectors.groupingBy(WarningRecord::getEntityId));
            for (Map.Entry<Long, List<WarningRecord>> entry : collect2.entrySet()) {
                HisWarningListDTO hisWarningListDTO = new HisWarningListDTO();
                Long key = entry.getKey();
                Integer fromType = entry.getValue().get(0).getFromType();
                Integer entityType = entry.getValue().get(0).getEntityType();
                hisWarningListDTO.setEntityId(key);
                // Type 1 marks river-side results and type 2 marks pipe-side results. smallType
                // carries the entity or station type within that side.
                hisWarningListDTO.setType(1);
                hisWarningListDTO.setSmallType(entityType);
                hisWarningListDTO.setCount(entry.getValue().size());
                // Stations that are missing from the lookup maps are silently left out of the
                // result, even though their records were counted.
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
            // Pipe results are keyed by station id alone, so a level station and a flow station
            // with the same numeric id share one entry. The entry that is put last wins, and
            // device counts are merged into it.
            HashMap<Integer, HisWarningListDTO> map = new HashMap<>();
            List<WaterFlowDetailDTO> flows = hsWaterFlowStationFeignApi.findList().getData();
            Map<Integer, WaterFlowDetailDTO> collect = flows.stream().collect(Collectors.toMap(WaterFlowDetailDTO::getId, Function.identity()));
            List<WaterLevelDetailDTO> levels = hsWaterLevelStationFeignApi.findList().getData();
            Map<Integer, WaterLevelDetailDTO> collect1 = levels.stream().collect(Collectors.toMap(WaterLevelDetailDTO::getId, Function.identity()));

            List<WaterQualityDetailDTO> qualities = waterQualityStationFeignApi.findList().getData();

            Map<Integer, WaterQualityDetailDTO> collect2 = qualities.stream().collect(Collectors.toMap(WaterQualityDetailDTO::getId, Function.identity()));
            List<HsFactorAlarmCycleRecordDTO> listResult = factorAlarmCycleRecordFeignApi.earlyWarningStatistics().getData();
            // Each record in the list costs one remote getById call, so this step scales linearly
            // with the number of alarm records. The list returned by the Feign client is edited in
            // place.
            if (CollUtil.isNotEmpty(listResult) && null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
                for (int i = 0; i < listResult.size(); i++) {
                    // The station type codes are 1 for water level, 2 for flow and 3 for quality.
                    // These same codes are what pipeTypes is matched against further down.
                    if (listResult.get(i).getStationType() == 1) {
                        WaterLevelDetailDTO data = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != data) {
                            if (!staffInfoDTO.getAreaId().equals(data.getAreaId())) {
                                // Indexed removal during a forward loop: stepping i back by one
                                // after each removal keeps the next element, which has shifted
                                // into slot i, from being skipped. Records whose station lookup
                                // returns null are kept, so only stations known to lie in another
                                // area are dropped.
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
            // The device alarms are filtered by area the same way as the factor alarms, keyed by
            // entity type and entity id instead of station type and station id.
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

            // The pipe records are filtered here in memory with strict bounds, so a record
            // starting exactly one month before endTime, or exactly at endTime, is excluded. The
            // river query uses inclusive ge/le on the same window.
            List<HsFactorAlarmCycleRecordDTO> collect3 = listResult.stream().filter(e -> e.getStartTime().isAfter(endTime.minusMonths(1)) && e.getStartTime().isBefore(endTime) && pipeTypes.contains(e.getStationType())).collect(Collectors.toList());
            List<HsDeviceAlarmCycleRecordDTO> collect4 = listResult1.stream().filter(e -> e.getStartTime().isAfter(endTime.minusMonths(1)) && e.getStartTime().isBefore(endTime) && pipeTypes.contains(e.getEntityType())).collect(Collectors.toList());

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
                // A station that already has an entry from the factor alarms only gets its count
                // increased by the device alarms. Its name, position and small type stay as set in
                // the previous loop.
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
            // The pipe entries come after the river entries, in HashMap iteration order, so there
            // is no guaranteed order among them.
            dtos.addAll(map.values());
        }
        return dtos;
    }
}
