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
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.res.SiteRankDTO;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.stereotype.Service;

/**
 * Warning record service. The site ranking counts the warnings of each river and
 * pipe network site over the last 30 days and returns the sites with the most warnings.
 */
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
    public List<SiteRankDTO> siteRank() {
        //定义一个当前时间
        LocalDateTime now = LocalDateTime.now();
        // The window ends at 23:59:59 today and starts at 23:59:59 thirty days earlier, so for
        // today 2 May the range runs from 2 April 23:59:59 to 2 May 23:59:59.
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
        List<WaterQualityStationDTO> waterQualityStationDTOS = waterQualityFeignApi.findList().getRet();
        //获取管网信息
        List<WaterQualityDetailDTO> waterQualityDetailDTOS = waterQualityStationFeignApi.findList().getData();
        List<WaterFlowDetailDTO> waterFlowDetailDTOS = hsWaterFlowStationFeignApi.findList().getData();
        List<WaterLevelDetailDTO> waterLevelDetailDTOS = hsWaterLevelStationFeignApi.findList().getData();

        // When the user has an area, only sites in that area are ranked. River stations are
        // matched on division id and river water quality stations on township id, while pipe
        // network stations are matched on area id. Sites with a null area field are dropped.
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {

            hydrologyStationPageDTOS = hydrologyStationPageDTOS.stream().filter(e -> null != e.getDivisionId() && staffInfoDTO.getAreaId().equals(e.getDivisionId())).collect(Collectors.toList());

            waterQualityStationDTOS = waterQualityStationDTOS.stream().filter(e -> null != e.getTownShipId() && staffInfoDTO.getAreaId().equals(e.getTownShipId())).collect(Collectors.toList());

            waterQualityDetailDTOS = waterQualityDetailDTOS.stream().filter(e -> null != e.getAreaId() && staffInfoDTO.getAreaId().equals(e.getAreaId())).collect(Collectors.toList());

            waterFlowDetailDTOS = waterFlowDetailDTOS.stream().filter(e -> null != e.getAreaId() && staffInfoDTO.getAreaId().equals(e.getAreaId())).collect(Collectors.toList());

            waterLevelDetailDTOS = waterLevelDetailDTOS.stream().filter(e -> null != e.getAreaId() && staffInfoDTO.getAreaId().equals(e.getAreaId())).collect(Collectors.toList());
        }

        // Every site starts with all three counts at 0 so that the increments and the total below
        // never unbox a null.
        hydrologyStationPageDTOS.stream().forEach(x -> {
            SiteRankDTO siteRankDTO1 = new SiteRankDTO();
            siteRankDTO1.setId(x.getEntityId());
            siteRankDTO1.setSiteName(x.getName());
            siteRankDTO1.setDataWarningNum(0);
            siteRankDTO1.setErrorWarningNum(0);
            siteRankDTO1.setOfflineWarningNum(0);
            if ("1".equals(x.getMonitorType())) {
                siteRankDTO1.setMonitoringType("河道-水位");
            } else if ("2".equals(x.getMonitorType())) {
                siteRankDTO1.setMonitoringType("河道-流量");
            } else if ("3".equals(x.getMonitorType())) {
                siteRankDTO1.setMonitoringType("河道-雨量");
            }
            // The code is the monitoring type label followed by the entity id, for example "河道-水位"
            // + 12 gives "河道-水位12". Warning records are matched to sites by building the same
            // string, so the labels here and in the record loops must stay identical.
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

        if (CollUtil.isNotEmpty(dtoList)) {
            // Collectors.toMap throws IllegalStateException on a duplicate code, so two stations
            // of the same source and id, or a river station with no monitor type (code "null" +
            // id), colliding with another, make the whole ranking fail. The map values are the
            // same objects held in dtoList, so counting through the map updates the list.
            dtoMap.putAll(dtoList.stream().collect(Collectors.toMap(SiteRankDTO::getCode, Function.identity())));
        }

        // From types 1 and 2 are the records counted here; start times are compared against the
        // formatted window strings, inclusive at both ends.
        List<WarningRecord> riverRecords = warningRecordMapper.selectList(new LambdaQueryWrapper<WarningRecord>()
                        .in(WarningRecord::getFromType, new Object[]{1, 2})
                        .ge(WarningRecord::getStartTime, startDate)
                        .le(WarningRecord::getStartTime, endDate)
        );

        if (CollUtil.isNotEmpty(riverRecords)) {
            riverRecords.stream().forEach(x -> {
                // An entity type that matches none of the four river types leaves a bare id as the
                // code, which never matches a site and is skipped.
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
                // Records whose site is not in the map are ignored, including sites removed by the
                // area filter above.
                SiteRankDTO dto = (SiteRankDTO) dtoMap.get(code);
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

        if (CollUtil.isNotEmpty(data)) {

            List<HsFactorAlarmCycleRecordDTO> collect = data.stream().filter((x) -> {
                // Pipe network factor alarms come back without a time filter, so the same 30-day
                // window is applied here in epoch milliseconds, reading the local times as UTC+8.
                // A start time exactly on either bound is kept.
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
                SiteRankDTO dto = (SiteRankDTO) dtoMap.get(code);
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

        if (CollUtil.isNotEmpty(deviceData)) {

            List<HsDeviceAlarmCycleRecordDTO> collect = deviceData.stream().filter((x) -> {
                // Device alarms are filtered by the same UTC+8 window as the factor alarms,
                // comparing their LocalDateTime start times in milliseconds.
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
                SiteRankDTO dto = (SiteRankDTO) dtoMap.get(code);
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
            siteRankDTO.setWarningTotal(siteRankDTO.getDataWarningNum().intValue() + siteRankDTO.getErrorWarningNum().intValue() + siteRankDTO.getOfflineWarningNum().intValue());

            // The largest of the three counts; every type equal to it is listed, so a tie gives
            // several types, for example data 3, fault 3, offline 1 gives "数据预警,故障".
            Integer max = siteRankDTO.getDataWarningNum().intValue() > siteRankDTO.getErrorWarningNum().intValue() ? siteRankDTO.getDataWarningNum() : siteRankDTO.getErrorWarningNum();

            max = max.intValue() > siteRankDTO.getOfflineWarningNum().intValue() ? max : siteRankDTO.getOfflineWarningNum();

            StringBuffer sb = new StringBuffer();
            // Sites with no warnings keep no major warning type.
            if (siteRankDTO.getWarningTotal().intValue() != 0) {
                sb = new StringBuffer();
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

        // Sorted by total, highest first; the sort is stable, so sites with equal totals keep the
        // order they were added: river level, flow and rain, then river quality, then pipe network
        // quality, flow and level.
        dtoList.sort(Comparator.comparing(SiteRankDTO::getWarningTotal).reversed());
        if (dtoList.size() > 5) {
            // Only the first five sites are returned, as a view of the sorted list.
            List<SiteRankDTO> dtos = dtoList.subList(0, 5);
            return dtos;
        } else {
            return dtoList;
        }
    }
}
