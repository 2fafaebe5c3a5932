package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpStationInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateLocation;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.StationTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.GateRealDeviceStatus;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateMapStatus;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateOverViewData;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDataDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDataInfo;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDataLine;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDeviceStatus;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealMonitorData;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpInfoDataDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpRealDeviceStatus;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.StationStatusTotal;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.GateDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGatePeriodData;
import com.valdanix.xiaoshan.spsms.api.enums.FixedPumpGateCode;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningStatus;
import com.valdanix.xiaoshan.spsms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.spsms.application.service.OverViewService;
import com.valdanix.xiaoshan.spsms.application.service.PumpGateDataService;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;

import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class OverViewServiceImpl implements OverViewService {
    private static final Logger log = LoggerFactory.getLogger(OverViewServiceImpl.class);
    @Resource
    PumpGateStationFeignApi pumpGateStationFeignApi;
    @Resource
    PumpGateDataService pumpGateDataService;
    @Resource
    MongoTemplate mongoTemplate;
    @Resource
    RunningStatusService runningStatusService;
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DecimalFormat df4 = new DecimalFormat("0.00");
    @Override
    public List<PumpGateOverViewData> realData() {
        // Stations go into dataMap keyed by code, so a later station with the same code replaces
        // the earlier one in the returned list, while resultList keeps both. The returned list
        // comes only from dataMap.
        long startTime = System.currentTimeMillis();
        List<PumpGateOverViewData> list = new ArrayList<>();
        List<PumpGateOverViewData> resultList = new ArrayList<>();
        Map<String,PumpGateOverViewData> dataMap = new HashMap<>();
        Result<List<SpsmsStationDetail>> stationList = pumpGateStationFeignApi.pumpGateDataList(null,null,null);
        //获取泵闸站规格型号
        if(!CollectionUtils.isEmpty(stationList.getRet())){
            for(SpsmsStationDetail station:stationList.getRet()){
                PumpGateOverViewData data = new PumpGateOverViewData();
                List<PumpInfoDataDTO> pump = new ArrayList<>();
                if(!CollectionUtils.isEmpty(station.getPumpList())){
                    for(PumpDetail pumpDetail:station.getPumpList()){
                        PumpInfoDataDTO info = new PumpInfoDataDTO();
                        BeanUtils.copyProperties(pumpDetail,info);
                        pump.add(info);
                    }
                }
                data.setPumpDetailList(pump);
                //闸站无水泵，水泵额定流量显示为"-"
                if(station.getType() == StationTypeEnum.GATE.getType()){
                    data.setFlow("-");
                }
                data.setName(station.getName());
                data.setType(station.getType());
                data.setCode(station.getCode());
                resultList.add(data);
                dataMap.put(station.getCode(),data);
            }

            List<String> codeList = stationList.getRet().stream().map(e->e.getCode()).collect(Collectors.toList());
            //获取泵闸站实时数据
            List<PumpGateDetail> realDataList = pumpGateDataService.getRealData(codeList);
            if(!CollectionUtils.isEmpty(realDataList)){
                // Real-time records are grouped by device code, and only the first record of each
                // group is used for time, water levels and pumps.
                Map<String,List<PumpGateDetail>> map = realDataList.stream().collect(Collectors.groupingBy(PumpGateDetail::getDeviceCode));
                for(PumpGateOverViewData item:resultList){
                    PumpGateOverViewData data = item;
                    if(map.get(item.getCode()) != null){
                        data.setDateTime(map.get(item.getCode()).get(0).getCollectTime());
                    }
                    if(item.getType() ==StationTypeEnum.GATE.getType() && map.get(item.getCode()) != null){
                        //固定编码的泵闸内外水位显示为"-"
                        if(FixedPumpGateCode.getDeviceCodeList().contains(item.getCode())){
                            data.setExternalWater("-");
                            data.setInternalWater("-");
                        }else{
                            data.setExternalWater(map.get(item.getCode()).get(0).getExternalWater());
                            data.setInternalWater(map.get(item.getCode()).get(0).getInternalWater());
                        }
                    }
                    // rate starts at 0.0 and is written for every station once real-time data
                    // exists. A station with nothing running shows "0.0".
                    Double rate = 0.0;
                    //运行中的流量总和
                    if(item.getType() == StationTypeEnum.PUMP_GATE.getType() && !CollectionUtils.isEmpty(item.getPumpDetailList())){
                        Map<String,List<PumpInfoDataDTO>> pumpMap = item.getPumpDetailList().stream().filter(e->!StringUtils.isEmpty(e.getCode())).collect(Collectors.groupingBy(PumpInfoDataDTO::getCode));
                        if(!CollectionUtils.isEmpty(map.get(item.getCode()))){
                            if(FixedPumpGateCode.getDeviceCodeList().contains(item.getCode())){
                                data.setExternalWater("-");
                                data.setInternalWater("-");
                            }else{
                                data.setExternalWater(map.get(item.getCode()).get(0).getExternalWater());
                                data.setInternalWater(map.get(item.getCode()).get(0).getInternalWater());
                            }
                            if(!CollectionUtils.isEmpty(map.get(item.getCode()).get(0).getPump())){
                                for(com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail pumpDetail:map.get(item.getCode()).get(0).getPump()){
                                    // Only a running status of exactly 1 counts here, and pumps
                                    // with a null rated flow add 0.
                                    if(pumpDetail.getRunningStatus() == 1 && pumpMap.get(pumpDetail.getPumpDeviceCode()) != null){
                                        rate +=pumpMap.get(pumpDetail.getPumpDeviceCode()).get(0).getRatedFlow() == null ? 0.00:pumpMap.get(pumpDetail.getPumpDeviceCode()).get(0).getRatedFlow();
                                    }
                                }
                            }
                        }
                    }
                    data.setFlow((String.valueOf(rate)));
                    if(dataMap != null && dataMap.get(item.getCode()) != null){
                        dataMap.put(item.getCode(),data);
                    }
                }
            }
           dataMap.forEach((k,v)->{
               list.add(v);
           });
            if(!CollectionUtils.isEmpty(list)){
                // nullsFirst followed by reversed puts the newest time first and stations without
                // a time last. HashMap iteration order is arbitrary, so this sort is what fixes
                // the order.
                list.sort(Comparator.comparing(PumpGateOverViewData::getDateTime, Comparator.nullsFirst(String::compareTo)).reversed());
            }
            long endTime = System.currentTimeMillis();
            log.info("整个方法程序运行时间："+(endTime-startTime)+"ms");
        }
        return list;

    }

    @Override
    public PumpGateRealDataDetail realDataDetail(Long entityId, Integer type) {
        PumpGateRealDataDetail detail = new PumpGateRealDataDetail();
        PumpGateRealDataInfo info = new PumpGateRealDataInfo();
        PumpGateRealMonitorData monitor = new PumpGateRealMonitorData();
        if(type == EntityTypeEnum.PUMP_GATE_STATION.getType()){
            Result<PumpGateStationDetailDTO> result = pumpGateStationFeignApi.findPumpGateInfo(entityId);
            if(result.getRet() == null){
                throw new UnifiedException(UnifiedExceptionEnum.PUMP_GATE_NOT_EXIST);
            }
            PumpGateStationDetailDTO dto = result.getRet();
            info.setName(dto.getName());
            info.setDirectionName(dto.getDirectionName());
            info.setFunctionName(dto.getFunctionName());
            if(!CollectionUtils.isEmpty(dto.getMaintenanceInfoList())){
                List<MaintenanceInfoResponse> list = dto.getMaintenanceInfoList();
                // The maintenance record with the latest start date decides the unit. The
                // "yyyy-MM-dd" strings sort in date order. isBefore/isAfter are strict, so on the
                // first or last day of the contract the unit is not shown.
                list.sort(Comparator.comparing(MaintenanceInfoResponse::getStartTime).reversed());
                LocalDate startTime = LocalDate.parse(list.get(0).getStartTime(),DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                LocalDate endTime = LocalDate.parse(list.get(0).getEndTime(),DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                if(LocalDate.now().isBefore(endTime) && LocalDate.now().isAfter(startTime)){
                    info.setMaintainUnit(list.get(0).getUnitName());
                    info.setMaintainUnitContact(list.get(0).getContractName());
                }
            }
            info.setPumpRatedFlow(dto.getPumpRatedFlow());
            info.setPumpSpecs(dto.getPumpSpecs());
            info.setRiverName(dto.getRiveName());
            //实时水位和流量数据
            PumpGateDetail data = getRealData(dto.getCode());
            monitor.setDateTime(data.getCollectTime());
            monitor.setExternalWater(data.getExternalWater());
            monitor.setInternalWater(data.getInternalWater());
            if(!CollectionUtils.isEmpty(data.getPump())){
                List<PumpStationInfo> pumpList = dto.getPumpStationInfos();
                if(!CollectionUtils.isEmpty(pumpList)){
                    //泵编码、泵额定流量map
                    Map<String, Double> map = pumpList.stream().filter(e -> e.getRatedFlow() != null).collect(Collectors.toMap(PumpStationInfo::getCode, PumpStationInfo::getRatedFlow, (t1, t2) -> t1));
                    double flowSum = 0.0;
                    //运行状态流量总和
                    LocalDateTime collectTime = LocalDateTime.parse(data.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    Duration duration = Duration.between(collectTime,LocalDateTime.now());
                    //实时流量为历史最后一条数据，超过10分钟则为'-',否则计算运行状态的水泵额定总流量
                    if (duration.toMinutes() <= 10) {
                        for (com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail pumpDetail : data.getPump()) {
                            if (pumpDetail.getRunningStatus() != 0 && map.get(pumpDetail.getPumpDeviceCode()) != null) {
                                flowSum += map.get(pumpDetail.getPumpDeviceCode());
                            }
                        }
                        monitor.setFlow(String.valueOf(flowSum));
                    }else{
                        monitor.setFlow("-");
                    }
                }
            }
        }
        if(type == EntityTypeEnum.GATE_STATION.getType()){
            //闸站信息
            Result<GateStationDetailDTO> result = pumpGateStationFeignApi.findGateInfo(entityId);
            if(result.getRet() == null){
                throw new UnifiedException(UnifiedExceptionEnum.GATE_NOT_EXIST);
            }
            GateStationDetailDTO dto = result.getRet();
            info.setName(dto.getName());
            info.setRiverName(dto.getRiveName());
            // The number of gate holes is the size of the gate list from basic info.
            info.setGatePoreNum(dto.getGateInfos().size());
            info.setGateTypeName(dto.getTypeName());
            if(!CollectionUtils.isEmpty(dto.getMaintenanceInfoList())){
                List<MaintenanceInfoResponse> list = dto.getMaintenanceInfoList();
                list.sort(Comparator.comparing(MaintenanceInfoResponse::getStartTime).reversed());
                LocalDate startTime = LocalDate.parse(list.get(0).getStartTime(),DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                LocalDate endTime = LocalDate.parse(list.get(0).getEndTime(),DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                if(LocalDate.now().isBefore(endTime) && LocalDate.now().isAfter(startTime)){
                    info.setMaintainUnit(list.get(0).getUnitName());
                    info.setMaintainUnitContact(list.get(0).getContractName());
                }
            }
            //实时水位和流量数据
            PumpGateDetail data = getRealData(dto.getCode());
            monitor.setDateTime(data.getCollectTime());
            monitor.setExternalWater(data.getExternalWater());
            monitor.setInternalWater(data.getInternalWater());
        }
        detail.setEntityId(entityId);
        detail.setMonitor(monitor);
        detail.setInfo(info);
        return detail;
    }

    @Override
    public List<PumpGateRealDataLine> realDataLineDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime, Integer type) {
        List<PumpGateRealDataLine> list = new ArrayList<>();
        PumpGateRealDataLine inw = new PumpGateRealDataLine();
        PumpGateRealDataLine ouw = new PumpGateRealDataLine();
        PumpGateRealDataLine flow = new PumpGateRealDataLine();
        if(type == EntityTypeEnum.PUMP_GATE_STATION.getType()){
            List<Long> entityIds = new ArrayList<>();
            entityIds.add(entityId);
            Result<List<PumpInfo>> result = pumpGateStationFeignApi.pumpList(entityIds);
            if(result.getRet() != null){
                List<PumpInfo> pumpList = result.getRet();
                if(!CollectionUtils.isEmpty(pumpList)){
                    //泵编码、泵额定流量map
                    Map<String, Double> map = pumpList.stream().filter(e -> e.getRatedFlow() != null).collect(Collectors.toMap(PumpInfo::getCode, PumpInfo::getRatedFlow, (t1, t2) -> t1));
                    // The history is read with the device code of the first pump returned for the
                    // station. All pumps of one station are taken to share that station-level
                    // device code.
                    PumpGatePeriodData data = getPumpGateHisData(startTime,endTime,pumpList.get(0).getDeviceCode());
                    if(data != null && data.getDataList().size() >0){
                        List<TimeValueDTO> inDataList = new ArrayList<>();
                        List<TimeValueDTO> outDataList = new ArrayList<>();
                        List<TimeValueDTO> flowDataList = new ArrayList<>();
                        for(PumpGateDetail item:data.getDataList()){
                            TimeValueDTO inDto = new TimeValueDTO();
                            TimeValueDTO outDto = new TimeValueDTO();
                            TimeValueDTO flowDto = new TimeValueDTO();
                            inDto.setTime(item.getCollectTime());
                            inDto.setValue(item.getInternalWater());
                            outDto.setTime(item.getCollectTime());
                            outDto.setValue(item.getExternalWater());
                            double flowSum = 0.0;
                            for(com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail pumpDetail:item.getPump()){
                                // get(0) is the newest record of the period, because
                                // getPumpGateHisData sorts newest first. Its age is measured
                                // against the period's end, or against now when the period has
                                // not ended, so a past period is judged at its end, not today.
                                LocalDateTime collectTime = LocalDateTime.parse(data.getDataList().get(0).getCollectTime(),DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                                Duration duration = Duration.between(collectTime,endTime.isBefore(LocalDateTime.now()) ? endTime : LocalDateTime.now());
                                //流量为运行中泵的额定流量之和，最新采集时间距时段结束(未结束则距当前)超过10分钟则不累计
                                if(duration.toMinutes() <= 10){
                                    // A pump counts as running when its status is anything other
                                    // than 0. Its rated flow is looked up by pump device code, and
                                    // pumps without a rated flow entry add nothing.
                                    if(pumpDetail.getRunningStatus() != 0 && map.get(pumpDetail.getPumpDeviceCode()) != null){
                                        flowSum +=map.get(pumpDetail.getPumpDeviceCode());
                                    }
                                }

                            }
                            flowDto.setValue(String.valueOf(flowSum));
                            flowDto.setTime(item.getCollectTime());
                            inDataList.add(inDto);
                            outDataList.add(outDto);
                            flowDataList.add(flowDto);
                        }
                        //内水位
                        inw.setLegend("内水位(m)");
                        // The history arrives newest first. Each series is re-sorted oldest first
                        // by time string so the chart lines run left to right.
                        inDataList.sort(Comparator.comparing(TimeValueDTO::getTime));
                        inw.setDataList(inDataList);
                        //外水位
                        ouw.setLegend("外水位(m)");
                        outDataList.sort(Comparator.comparing(TimeValueDTO::getTime));
                        ouw.setDataList(outDataList);
                        //泵站实时流量
                        flow.setLegend("泵站实时流量(m3/s)");
                        flowDataList.sort(Comparator.comparing(TimeValueDTO::getTime));
                        flow.setDataList(flowDataList);
                        list.add(inw);
                        list.add(ouw);
                        list.add(flow);
                    }
                }
            }
        }
        if(type == EntityTypeEnum.GATE_STATION.getType()){
            Result<List<PumpGateLocation>> result = pumpGateStationFeignApi.getPointInfo(entityId);
            if(result.getRet() == null || result.getRet().size() <= 0){
                throw new UnifiedException(UnifiedExceptionEnum.GATE_NOT_EXIST);
            }
            String deviceCode = result.getRet().get(0).getDeviceCode();
            PumpGatePeriodData data = getPumpGateHisData(startTime,endTime,deviceCode);
            if(data != null && data.getDataList().size() >0){
                List<TimeValueDTO> inDataList = new ArrayList<>();
                List<TimeValueDTO> outDataList = new ArrayList<>();
                for(PumpGateDetail item:data.getDataList()){
                    TimeValueDTO inDto = new TimeValueDTO();
                    TimeValueDTO outDto = new TimeValueDTO();
                    inDto.setTime(item.getCollectTime());
                    inDto.setValue(item.getInternalWater());
                    outDto.setTime(item.getCollectTime());
                    outDto.setValue(item.getExternalWater());
                    inDataList.add(inDto);
                    outDataList.add(outDto);
                }
                //内水位
                inw.setLegend("内水位(m)");
                inDataList.sort(Comparator.comparing(TimeValueDTO::getTime));
                inw.setDataList(inDataList);
                //外水位
                ouw.setLegend("外水位(m)");
                outDataList.sort(Comparator.comparing(TimeValueDTO::getTime));
                ouw.setDataList(outDataList);
                list.add(inw);
                list.add(ouw);
            }
        }
        return list;
    }

    @Override
    public PumpGateRealDeviceStatus realDataStatusDetail(Long entityId, Integer type) {
        PumpGateRealDeviceStatus resultDto = new PumpGateRealDeviceStatus();
        DecimalFormat df4 = new DecimalFormat("0.00");

        List<PumpRealDeviceStatus> pList =new ArrayList<>();
        List<GateRealDeviceStatus> gList = new ArrayList<>();

        List<Long> entityIds = new ArrayList<>();
        entityIds.add(entityId);

        //获取水泵、水闸厂部信息
        //1.查询泵站
        //2.查询闸站
        int t = type == EntityTypeEnum.PUMP_GATE_STATION.getType() ? 1:2;
        Result<List<SpsmsStationDetail>> result = pumpGateStationFeignApi.pumpGateDataList(entityIds, t, null);
        if (result.getRet() != null) {
            List<SpsmsStationDetail> pumpGateList = result.getRet();
            if (!CollectionUtils.isEmpty(pumpGateList)) {
                SpsmsStationDetail detail = pumpGateList.get(0);
                //获取实时数据
                PumpGateDetail pumpDetail = getRealData(result.getRet().get(0).getCode());
                Map<String, com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail> pumpData = new HashMap<>();
                Map<String, GateDetail> gateMap = new HashMap<>();
                //实时数据中泵集合
                if(!org.apache.commons.collections.CollectionUtils.isEmpty(pumpDetail.getPump())){
                    pumpData = pumpDetail.getPump().stream().collect(
                            Collectors.toMap(com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail::getPumpDeviceCode, Function.identity()));
                }
                //实时数据中闸集合
                if(!org.apache.commons.collections.CollectionUtils.isEmpty(pumpDetail.getGate())){
                    gateMap = pumpDetail.getGate().stream().collect(
                            Collectors.toMap(GateDetail::getGateDeviceCode, Function.identity()) );
                }
                //获取最后一次数据时间,离线状态
                //实时数据采集时间超过10分钟，离线状态
               int offLineStatus = 0;
               if(StringUtils.isEmpty(pumpDetail.getCollectTime())){
                   //如果时间为空，实时数据离线，均为'-'
                   offLineStatus = 1;
               }else{
                   LocalDateTime collectTime = LocalDateTime.parse(pumpDetail.getCollectTime(),DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                   Duration duration = Duration.between(collectTime,LocalDateTime.now());
                   if (duration.toMinutes() > 10) {
                       offLineStatus = 1;
                   }
               }
               //水泵实时状态
                if (!CollectionUtils.isEmpty(detail.getPumpList())) {
                    for (PumpDetail item : detail.getPumpList()) {
                        PumpRealDeviceStatus status = new PumpRealDeviceStatus();
                        status.setName(item.getName());
                        //水泵默认状态为离线
                        status.setRunningStatus("离线");
                        status.setRealFlow("-");
                        if (pumpData.get(item.getCode()) != null) {
                            com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail de = pumpData.get(item.getCode());
                            //运行状态:  是否运行(0/1) 是否故障(0/1)
                            if(de.getRunningStatus() == 1){
                                status.setRunningStatus("运行");
                                status.setRealFlow(df4.format(item.getRatedFlow()));
                            }else{
                                status.setRunningStatus("停止");
                                status.setRealFlow("0.00");
                            }
                            //故障状态不受转速影响
                            if(de.getFaultStatus() == 1){
                                status.setRunningStatus("故障");
                                status.setRealFlow(df4.format(item.getRatedFlow()));
                            }
                            //实时数据超过10分钟离线，流量、状态为"-"
                            if(offLineStatus == 1){
                                status.setRunningStatus("离线");
                                status.setRealFlow("-");
                            }
                            pList.add(status);
                        }else{
                            pList.add(status);
                        }
                    }
                }
                //水闸实时状态
                if(!CollectionUtils.isEmpty(detail.getGateList())){
                    for(com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail item:detail.getGateList()){
                        GateRealDeviceStatus status = new GateRealDeviceStatus();
                        status.setName(item.getName());
                        status.setRunningStatus("离线");
                        status.setGateDegree("-");
                        // A gate missing from the real-time data stays offline with opening "-".
                        // For a present gate, fault overrides open or closed, and offline
                        // overrides both.
                        if(gateMap.get(item.getCode()) != null ){
                            //实时数据中存在此闸
                            GateDetail de = gateMap.get(item.getCode());
                            status.setGateDegree(de.getGateDegree());
                            status.setName(item.getName());
                            //实时数据超过10分钟离线，开度、状态为"-"
                            if(offLineStatus == 1){
                                status.setRunningStatus("离线");
                                status.setGateDegree("-");
                            }else{
                                //全关=1:关闭 否则：开启
                                if(de.getAllOffStatus() == 1){
                                    status.setRunningStatus("关闭");
                                }else{
                                    status.setRunningStatus("开启");
                                }
                                //故障状态优先
                                if(de.getFaultStatus() == 1){
                                    status.setRunningStatus("故障");
                                }
                            }
                            gList.add(status);
                        }else{
                            gList.add(status);
                        }
                    }
                }
            }
        }
        resultDto.setPump(pList);
        resultDto.setGate(gList);
        return resultDto;
    }

    @Override
    public List<PumpGateMapStatus> pumpGateMap(Integer type) {
        List<PumpGateMapStatus> resultList = new ArrayList<>();
        //查询所有泵站经纬度及station、running信息
        //1、泵站  2、闸站
        Integer types = type == 8 ? 1:2;
        Result<List<SpsmsStationDetail>> result = pumpGateStationFeignApi.pumpGateDataList(new ArrayList<>(), types, null);
        if(!CollectionUtils.isEmpty(result.getRet())){
            List<RunningStatus> list = runningStatusService.list(new LambdaQueryWrapper<RunningStatus>().eq(RunningStatus::getStaType,types));
            Map<Long,List<RunningStatus>> stationMap = new HashMap<>();
            if(!CollectionUtils.isEmpty(list)){
                stationMap=list.stream().collect(Collectors.groupingBy(RunningStatus::getStaId));
            }
            //3、根据运行类型获取泵站，闸站状态---离线，故障，在线
            for(SpsmsStationDetail item:result.getRet()){
                PumpGateMapStatus dto = new PumpGateMapStatus();
                dto.setEntityId(item.getEntityId());
                dto.setName(item.getName());
                dto.setLongitude(item.getLongitude());
                dto.setLatitude(item.getLatitude());
                // Status codes are 1 for fault, 2 for online and 3 for offline. A station with no
                // running-status rows stays offline.
                dto.setStatus(3);
                if(stationMap != null && stationMap.get(item.getEntityId()) != null){
                    List<RunningStatus> statusList = stationMap.get(item.getEntityId());
                    //状态取最新一条
                    statusList.sort(Comparator.comparing(RunningStatus::getCollectionTime).reversed());
                    int status = statusList.get(0).getStaRunningStatus();
                    //离线对应离线
                    if(status ==RunningStatusType.OFFLINE.getType()){
                        dto.setStatus(3);
                    }
                    //报警对应故障
                    if(status == RunningStatusType.WARNING.getType()){
                        dto.setStatus(1);
                    }
                    //运行、停机对应在线
                    if(status == RunningStatusType.RUNNING.getType() || status ==RunningStatusType.STOP.getType()){
                        dto.setStatus(2);
                    }
                }
              resultList.add(dto);
            }
            return resultList;
        }
        return  resultList;
    }

    @Override
    public StationStatusTotal onLineStatistic(Integer type) {
        StationStatusTotal status = new StationStatusTotal();
        status.setOffLineNUm(0);status.setOnLineNum(0);status.setFaultNum(0);
        List<PumpGateMapStatus> list = pumpGateMap(type);
        if(!CollectionUtils.isEmpty(list)){
        // Counts the statuses produced by pumpGateMap. Any key other than 1 or 2 is counted as
        // offline, and counts start at 0 so statuses that are absent read 0.
        Map<Integer,List<PumpGateMapStatus>> map = list.stream().collect(Collectors.groupingBy(PumpGateMapStatus::getStatus));
            map.forEach((k,v)->{
                if(k == 1){
                    status.setFaultNum(v.size());
                }else if(k==2){
                    status.setOnLineNum(v.size());
                }else{
                    status.setOffLineNUm(v.size());
                }
            });
        }
        return status;
    }



    //查询泵闸站最新一条的实时数据
    public PumpGateDetail getRealData(@NotNull String code) {
        List<PumpGateDetail> finalList = new ArrayList<>();
        PumpGateDetail dto = new PumpGateDetail();
        Criteria matchCriteria = new Criteria();
        matchCriteria.and("deviceCode").is(code);
        // allowDiskUse lets the sort over the whole history of one device spill to disk instead of
        // failing at the server's in-memory sort limit.
        AggregationResults<PumpGateDetail> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.match(
                                matchCriteria
                        ),
                        Aggregation.sort(
                                Sort.Direction.DESC,
                                "collectTime"
                        ),
                        Aggregation.group("deviceCode")
                                .first("_id").as("factors")
                                .first("siteName").as("siteName")
                                .first("type").as("type")
                                .first("deviceCode").as("deviceCode")
                                .first("internalWater").as("internalWater")
                                .first("externalWater").as("externalWater")
                                .first("collectTime").as("collectTime")
                                .first("gate").as("gate")
                                .first("pump").as("pump")
                                .first("hoist").as("hoist")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build())
                , "pump_gate_date", PumpGateDetail.class);
        List<PumpGateDetail> mongoFactors = aggregate.getMappedResults();
        Iterator<PumpGateDetail> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            PumpGateDetail factorData = aggregateFactorDataIterator.next();
            if (factorData != null) {
                finalList.add(factorData);
            }
        }
        if (!CollectionUtils.isEmpty(finalList)) {
            dto = finalList.get(0);
        }
        return dto;
    }

    //查询泵闸数据
    public PumpGatePeriodData getPumpGateHisData(@NotNull LocalDateTime startTime, @NotNull LocalDateTime endTime, @NotNull String code) {
        List<PumpGatePeriodData> resultList = new ArrayList<>();
        PumpGatePeriodData dto = new PumpGatePeriodData();
        Criteria matchCriteria = new Criteria();
        // The time range is compared as formatted strings. That works only because stored
        // collectTime uses the same "yyyy-MM-dd HH:mm:ss" pattern. Both ends are inclusive, so
        // 08:00:00 to 09:00:00 keeps a record stamped exactly 09:00:00.
        matchCriteria.and("collectTime").gte(df.format(startTime)).lte(df.format(endTime));
        matchCriteria.and("deviceCode").is(code);
        Query query = new Query();
        query.addCriteria(matchCriteria);
        List<PumpGateDetail> list = mongoTemplate.find(query, PumpGateDetail.class, "pump_gate_date");
        if (org.apache.commons.collections.CollectionUtils.isNotEmpty(list)) {
            Map<String, List<PumpGateDetail>> deviceCodeMap = list.stream()
                    .collect(Collectors.groupingBy(PumpGateDetail::getDeviceCode));
            // The match fixes a single deviceCode, so this yields one group and resultList.get(0)
            // is that group. Each group's records are ordered newest first. With no matching
            // records, an empty PumpGatePeriodData is returned.
            deviceCodeMap.forEach((k, v) -> {
                PumpGatePeriodData data = new PumpGatePeriodData();
                data.setType(v.get(0).getType());
                data.setSiteName(v.get(0).getSiteName());
                data.setDeviceCode(v.get(0).getDeviceCode());
                Collections.sort(v, (a, b) -> b.getCollectTime().compareTo(a.getCollectTime()));
                data.setDataList(v);
                resultList.add(data);
            });
            dto = resultList.get(0);
        }
        return  dto;
    }

}
