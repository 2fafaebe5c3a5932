package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;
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
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.req.RealTimeWarningStatisticsReq;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningCenterRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.RealTimeWarningListDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningCenterRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.res.WaterQualityWarningDetailDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.PeriodMonitoring;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningComposition;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningType;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WaterBasicInfo;
import com.valdanix.xiaoshan.ewc.api.enums.PipeSmallTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.TypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataLine;
import com.valdanix.xiaoshan.waterenv.api.rpc.WaterQualityDataFeignApi;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class WarningRecordServiceImpl extends ServiceImpl<WarningRecordMapper, WarningRecord> implements WarningRecordService {
    @Resource
    private WarningConfigService configService;
    @Resource
    private HsFactorAlarmCycleRecordFeignApi factorAlarmCycleRecordFeignApi;
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;
    @Resource
    private WaterQualityStationFeignApi waterQualityStationFeignApi;
    @Resource
    private HsWaterLevelStationFeignApi hsWaterLevelStationFeignApi;
    @Resource
    private HsWaterFlowStationFeignApi hsWaterFlowStationFeignApi;
    @Resource
    private WaterQualityDataFeignApi waterQualityDataFeignApi;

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
            // The area id is narrowed through intValue and then widened to long. Values outside
            // the int range would not be kept.
            recordReq.setAreaId((long) staffInfoDTO.getAreaId().intValue());
        }
        // The river branch runs only when river types are given. It asks only for records not yet
        // ended, which is what isEnd set to 0 selects.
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
        // The pipe branch runs only when pipe types are given. Either branch can be skipped, and
        // then its lists stay empty in the result.
        if (CollUtil.isNotEmpty(pipeTypes)) {
            //接口获取管网预警统计信息

            //查询所有检测断面信息
            List<WaterFlowDetailDTO> list = hsWaterFlowStationFeignApi.findList().getData();
            // toMap throws IllegalStateException if two stations share an id. It also needs every
            // id to be present, so the lookup lists must hold unique stations.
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
                // Walks by index because matching records are removed in place. After a removal
                // the next record moves into slot i, so i-- makes the loop test that slot again.
                // Records whose station lookup returns null are kept.
                for (int i = 0; i < listResult.size(); i++) {
                    // Station types 1, 2 and 3 pick the water level, flow and water quality
                    // station services. Any other type is never removed by the area check.
                    if (listResult.get(i).getStationType() == 1) {
                        WaterLevelDetailDTO waterLevelDetailDTO = hsWaterLevelStationFeignApi.getById(listResult.get(i).getStationId()).getData();
                        if (null != waterLevelDetailDTO && !staffInfoDTO.getAreaId().equals(waterLevelDetailDTO.getAreaId())) {
                            // Removes by object rather than by index. The remove call has an
                            // Integer-free overload here, so it deletes the first equal element.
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

            // Keeps only open alarms, meaning those with no end time, whose station type the
            // caller asked for. Device alarms are filtered by type later, after mapping.
            List<HsFactorAlarmCycleRecordDTO> collect = listResult.stream().filter(e -> e.getEndTime() == null && pipeTypes.contains(e.getStationType()))
                    .collect(Collectors.toList());

            // The collected result is not used. Records reach pList through the add inside map,
            // and that add runs only because collect is a terminal operation. If the terminal step
            // is removed, pList stays empty.
            collect.stream()
                    .map(x -> {
                        WarningCenterRecordDTO recordDTO = new WarningCenterRecordDTO();
                        recordDTO.setDataRecord(x);
                        BeanUtils.copyProperties(x, recordDTO);
                        recordDTO.setName(x.getStationName());
                        recordDTO.setType(2);
                        recordDTO.setTypeName(TypeEnum.getNameByType(2));
                        recordDTO.setSmallType(x.getStationType());
                        recordDTO.setSmallTypeName(PipeSmallTypeEnum.getNameByType(x.getStationType()));
                        // Warning type 1 marks these as data alarms, which is why they all go to
                        // dataList.
                        recordDTO.setWarningType(1);
                        //获取经纬度和行政区的信息
                        if (x.getStationType().equals(PipeSmallTypeEnum.WATER_LEVEL.getType())) {
                            WaterLevelDetailDTO waterLevelDetailDTO = collect6.get(x.getStationId());
                            if (null != waterLevelDetailDTO) {
                                recordDTO.setLongitude(waterLevelDetailDTO.getX());
                                recordDTO.setLatitude(waterLevelDetailDTO.getY());
                                if (null != waterLevelDetailDTO.getAreaId()) {
                                    // The area id is narrowed through intValue before it is
                                    // widened to long. This matches how the user's area id is set
                                    // for river records.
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
                        String timeStr = sdfTime.format(new Date(x.getFactorValueTimeLong()));
                        // Content is the alarm time, then a comma, then the station name and alarm
                        // type name joined with no separator, then an exclamation mark.
                        recordDTO.setContent(timeStr + "," + x.getStationName() + x.getAlarmTypeName() + "!");
                        pList.add(recordDTO);
                        return pList;
                    })
                    .collect(Collectors.toList());


            // Device alarms get the same in-place area filter as factor alarms. The ids are
            // checked against entityType and entityId instead of station fields.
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

            // Only open device alarms are kept. Unlike factor alarms, pipe type is not checked
            // here; collect2 and collect3 apply it.
            List<HsDeviceAlarmCycleRecordDTO> collect1 = list3.stream().filter(e -> e.getEndTime() == null).collect(Collectors.toList());

            // As above, the collect result is discarded and pList1 is filled inside map.
            collect1
                    .stream()
                    .map(x -> {
                        WarningCenterRecordDTO recordDTO = new WarningCenterRecordDTO();
                        recordDTO.setDeviceRecord(x);
                        BeanUtils.copyProperties(x, recordDTO);
                        recordDTO.setName(x.getEntityName());
                        recordDTO.setType(2);
                        recordDTO.setTypeName(TypeEnum.getNameByType(2));
                        recordDTO.setSmallType(x.getEntityType());
                        recordDTO.setSmallTypeName(PipeSmallTypeEnum.getNameByType(x.getEntityType()));
                        // Warning type 2 marks device alarms.
                        recordDTO.setWarningType(2);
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
                        // getStartTime must be a temporal that DateTimeFormatter can format with
                        // date and time fields, such as LocalDateTime.
                        String timeStr = sdfTime.format(x.getStartTime());
                        // Alarm type 1 becomes warning item 7, the offline item. Every other alarm
                        // type becomes 8, the fault item. The filters below split pList1 on these
                        // two values.
                        recordDTO.setWarningItem(x.getAlarmType() == 1 ? 7 : 8);
                        String s = x.getAlarmType() == 1 ? "设备离线" : "设备故障";
                        recordDTO.setContent(timeStr + "," + x.getEntityName() + s + "!");
                        pList1.add(recordDTO);
                        return pList1;
                    })
                    .collect(Collectors.toList());

            // Offline device alarms, item 7, limited to the pipe types in the request.
            List<WarningCenterRecordDTO> collect2 = pList1.stream()
                    .filter(e -> pipeTypes.contains(e.getSmallType()) && e.getWarningItem() == 7)
                    .collect(Collectors.toList());

            // Fault device alarms, item 8, limited to the pipe types in the request.
            List<WarningCenterRecordDTO> collect3 = pList1.stream()
                    .filter(e -> pipeTypes.contains(e.getSmallType()) && e.getWarningItem() == 8)
                    .collect(Collectors.toList());

            // pList was already filtered by pipe type and open status, so it is added to dataList
            // as it is.
            dataList.addAll(pList);
            failList.addAll(collect3);
            outLineList.addAll(collect2);
        }

        // The three lists are always set, even when empty, so callers never receive null lists.
        realTimeWarningListDTO.setDataList(dataList);
        realTimeWarningListDTO.setFailList(failList);
        realTimeWarningListDTO.setOutLineList(outLineList);
        return realTimeWarningListDTO;
    }

    @Override
    public WaterQualityWarningDetailDTO waterQualityDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        WaterQualityWarningDetailDTO dto = new WaterQualityWarningDetailDTO();
        // Both bounds are formatted as yyyy-MM-dd HH:mm:ss strings. For example, 2 March 2024 at
        // 08:05 becomes "2024-03-02 08:05:00".
        String endDate = endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String startDate = startTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
//        1、查询水质基本信息调用水质信息查询接口
        WaterQualityStationDetail ret = waterQualityFeignApi.queryDetailById(entityId).getRet();
        WaterBasicInfo waterBasicInfo = new WaterBasicInfo();
        // When the station detail is null, the basic info stays empty and no site code is set.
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
        dto.setWarningComposition(warningComposition);
//        3、查询时段监测信息
        PeriodMonitoring periodMonitoring = new PeriodMonitoring();
        // A configured water-quality level item takes precedence over the level from the station
        // record. Its maxVal is truncated to an int before getStandard is applied.
        WarningConfigItem itemInfo = configService.getItemInfo(entityId, WarningTypeEnum.DATA.getType(), WarningItemEnum.WATERENV_SZDJ.getType());
        if (itemInfo != null) {
            periodMonitoring.setWaterLevel(getStandard(itemInfo.getMaxVal().intValue()));
        } else {
            periodMonitoring.setWaterLevel(getStandard(ret.getControlLevel()));
        }
        // The history query takes the start date before the end date, which is the reverse of the
        // helper calls above and below.
        List<WaterRealDataLine> hisData = waterQualityDataFeignApi.getHisData(entityId, startDate, endDate).getRet();
        periodMonitoring.setDataList(hisData);
        //        4、查询预警列表信息
        List<WarningType> typeList = getWarningTypeList(entityId, endDate, startDate);
        periodMonitoring.setTypeList(typeList);
        dto.setPeriodMonitoring(periodMonitoring);
        return dto;
    }
}
