/*
 * Assembles drainage overview data: a platform summary, per-encirclement rows and hourly water
 * level series, per-station pump figures, station water levels with gate heights, and rainfall. It
 * combines basic-info, hydrology and warning-config remote calls with local running-status,
 * running-record and platform-status tables. getAllStation turns the comma-separated station ids
 * on each drainage encirclement into station details with pumps, and the pump-flow figures start
 * from it. getNowStatus keeps the latest running row per pump, getRealFlow sums the rated flow of
 * pumps seen running in a window, and getDrainageTotal weighs rated flow by run time inside
 * drainage periods. generalView, drainageEncirclementData and pumpGateStationRealData fill flow
 * figures only while spsmsStatusService.nowStatus() reports the drainage state.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.StationStatusData;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExWaterLevelEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FunctionEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HoistFunctionEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.WaterLevelTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.DrainageEncirclementApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.StationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigItemVo;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorAvgDetailData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteAvgData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteRealData;
import com.valdanix.xiaoshan.hms.api.rpc.HydrologyDataFeignApi;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.TimeDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.AreaWaterLevelData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.DrainageEncirclementData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.GeneralViewDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.PumpGateRealData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.PumpGateWaterLevelData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.RainFallData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.StationFlowDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningRecordTime;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGatePeriodData;
import com.valdanix.xiaoshan.spsms.api.enums.DeviceType;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.api.enums.StatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningStatus;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.RunningRecordMapper;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.SpsmsStatusMapper;
import com.valdanix.xiaoshan.spsms.application.service.DrainageOverViewService;
import com.valdanix.xiaoshan.spsms.application.service.PumpGateDataService;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;
import com.valdanix.xiaoshan.spsms.application.service.SpsmsStatusService;
import com.valdanix.xiaoshan.spsms.application.util.TimeUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class DrainageOverViewServiceImpl implements DrainageOverViewService {
    @Resource
    StationFeignApi stationFeignApi;

    @Resource
    DrainageEncirclementApi drainageEncirclementApi;

    @Resource
    HydrologyDataFeignApi hydrologyDataFeignApi;

    @Resource
    PumpGateDataService pumpGateDataService;

    @Resource
    PumpGateStationFeignApi pumpGateStationFeignApi;

    @Resource
    SpsmsStatusService spsmsStatusService;

    @Resource
    private SpsmsStatusMapper spsmsStatusMapper;

    @Resource
    private RunningStatusService runningStatusService;

    @Resource
    private RunningRecordMapper runningRecordMapper;

    @Resource
    private WarningConfigFeignApi warningConfigFeignApi;

    static final DecimalFormat df2 = new DecimalFormat("0.0");

    /**
     * SimpleDateFormat keeps mutable parse state and is not thread-safe, so formatTime locks on
     * this instance while it uses both this formatter and sdf2; any other use of either one should
     * hold the same lock.
     */
    static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The literal 00 minute and second fields make format truncate a time to the start of its
     * hour, e.g. a reading at 14:37:12 becomes 14:00:00 on the same day, which is how readings are
     * bucketed into hourly slots.
     */
    static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:00:00");

    /**
     * DateTimeFormatter is immutable and can be shared without locking. For a time whose minutes
     * and seconds are zero, its output has the same shape as sdf2's, so the hour-slot keys built
     * in areaWaterLevel match the bucket keys from formatTime.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * 泵闸综合概况
     */
    @Override
    public GeneralViewDTO generalView(){
        // Produces three figures: real flux, the summed rated flow of pumps seen running in the
        // last few minutes; drainage amount, today's total from getDrainageTotal; and rate, real
        // flux as a percentage of all rated pump flow, as a two-decimal string.
        GeneralViewDTO generalViewDTO=new GeneralViewDTO();
        Integer status=spsmsStatusService.nowStatus();
        // 排涝中
        if(status== StatusType.DRAINAGE.getType()){
            // The window runs from nine minutes back, with seconds cleared, to the last second of
            // the current minute; at 10:25:37 it spans 10:16:00.999999999 to 10:25:59.000000999,
            // so a pump with a running row in any of those minutes counts.
            LocalDateTime startTime=LocalDateTime.now().minusMinutes(9).withSecond(0).withNano(999_999_999);
            LocalDateTime endTime=LocalDateTime.now().withSecond(59).withNano(999);
            //获取实时的全部流量
            List<StationFlowDTO> list=getRealFlow(startTime,endTime);
            // With no stations of the pump functions, the list is empty and the DTO's real flux is
            // left as the DTO created it.
            if(list.size()>0){
                // Formatting with %.2f and parsing back rounds to two decimals, e.g. station sums
                // 120.456 and 80.0 give "200.46" and then 200.46.
                generalViewDTO.setRealDrainageFlux(Double.parseDouble(String.format("%.2f",list.stream().mapToDouble(e->e.getSumFlow()).sum())));
            }
            // Today's total runs from midnight of the current day up to now.
            LocalDateTime startDayTime=LocalDateTime.now().withHour(0).withMinute(0).withSecond(0);
            LocalDateTime endDayTime=LocalDateTime.now();
            //获取全日累计的排涝水量
            Double waterYield=getDrainageTotal(startDayTime,endDayTime);
            generalViewDTO.setDrainageAmount(Double.parseDouble(String.format("%.2f",waterYield)));
            Double rateFlowSum=0d;
            String rate="0";
            //获取字典对应的闸站列表
            List<PumpDetailInfo> stationList=getAllStation();
            if(!CollectionUtils.isEmpty(stationList)){
                for(PumpDetailInfo pumpDetailInfo:stationList){
                    //计算出全部泵站的额定流量
                    if(!CollectionUtils.isEmpty(pumpDetailInfo.getPumpInfoList())){
                        for(PumpInfo pumpInfo:pumpDetailInfo.getPumpInfoList()){
                            rateFlowSum+=pumpInfo.getRatedFlow();
                        }
                    }
                }
            }
            // Division happens only when the rated total is non-zero, and the rate also stays "0"
            // when the real flux is zero; e.g. 200.46 over 800.0 gives 25.0575, shown as "25.06".
            if(rateFlowSum!=0d){
                if(generalViewDTO.getRealDrainageFlux()!=0d){
                    rate=String.format("%.2f",generalViewDTO.getRealDrainageFlux()/rateFlowSum*100);
                }
            }
            generalViewDTO.setDrainageRate(rate);
        }
        //平台状态
        else {
            // Outside the drainage state, all three figures are zero and no remote or table
            // lookups are made.
            generalViewDTO.setDrainageAmount(0d);
            generalViewDTO.setDrainageRate("0");
            generalViewDTO.setRealDrainageFlux(0d);
        }
        return generalViewDTO;
    }


    /**
     * 排涝围区数据
     */
    @Override
    public List<DrainageEncirclementData> drainageEncirclementData(){

        // Builds one row per drainage encirclement with name, rated pump power, color, current
        // water level, previous hour's rainfall and warning water level, and, during drainage, the
        // summed real flux of its listed stations. Missing readings are shown as "-".
        List<DrainageEncirclementData> list=new ArrayList<>();
        List<StationFlowDTO> flowDto = new ArrayList<>();
        // This local formatter hides the static df2 of the same pattern inside this method.
        DecimalFormat df2 = new DecimalFormat("0.0");
        LocalDateTime startTime=LocalDateTime.now().minusMinutes(9).withSecond(0).withNano(999_999_999);
        LocalDateTime endTime=LocalDateTime.now().withSecond(59).withNano(999);

        //获取所有的排涝围区
        Result<List<DrainageEncirclementInfo>> result= drainageEncirclementApi.findAll();
        if(!CollectionUtils.isEmpty(result.getRet())){
            Map<String,String> waterSiteMap=new HashMap<>();
            Map<String,String> rainDataMap =new HashMap<>();
            Map<String,List<PumpGatePeriodData>> pumpGateMap=new HashMap<>();
            // The status is read once and reused for every row, so all rows agree on whether flux
            // is reported.
            Integer status=spsmsStatusService.nowStatus();
            // 排涝中
            if(status== StatusType.DRAINAGE.getType()){
                // Outside drainage, flowDto stays empty, so flowMap is empty and every row falls
                // to the "0" flux branch below.
                flowDto=getRealFlow(startTime,endTime);
            }

            // getRealFlow yields one entry per station it was given, so each group normally holds
            // that station's single flow; the per-row lookup below reads the first entry.
            Map<Long,List<StationFlowDTO>> flowMap = flowDto.stream().collect(Collectors.groupingBy(StationFlowDTO::getEntityId));
            //获取水位站点列表
            List<String> waterSiteCode=result.getRet().stream().filter(e->e.getSiteType()!=null && e.getSiteType().toString().equals(WaterLevelTypeEnum.ONE.getType())).map(e->e.getDeviceCode()).collect(Collectors.toList());
            //获取全部的降雨量列表
            List<String> rainFallCode=result.getRet().stream().map(e->e.getRainFallDeviceCode()).collect(Collectors.toList());
            //获取实时泵站水位数据
            List<PumpGatePeriodData> pumpGateRealDataDTOList=pumpGateDataService.getPumpGateData(startTime,endTime);
            if(!CollectionUtils.isEmpty(pumpGateRealDataDTOList)){
                pumpGateMap=pumpGateRealDataDTOList.stream().collect(Collectors.groupingBy(PumpGatePeriodData::getDeviceCode));
            }
            if(!CollectionUtils.isEmpty(waterSiteCode)){
                List<String> codeList=new ArrayList<>();
                // A single factor code is requested for the water-level sites.
                codeList.add("sw");
                //查询水位站点当前时刻实时数据
                Result<List<SiteAvgData>> waterResult=hydrologyDataFeignApi.queryHisDataByPeriod(HydrologyMonitorTypeEnum.ONE.getType(),df.format(startTime),df.format(endTime),waterSiteCode,codeList);
                if(!CollectionUtils.isEmpty(waterResult.getRet())){
                    for(SiteAvgData siteRealData:waterResult.getRet()){
                            // The value kept per site is the first data point in the order the
                            // hydrology service returns them.
                            waterSiteMap.put(siteRealData.getDeviceCode(),siteRealData.getDataList().get(0).getValue());
                    }
                }
            }

            if(!CollectionUtils.isEmpty(rainFallCode)){
                List<String> factorCodeList=new ArrayList<>();
                factorCodeList.add("hljyl");
                // The rainfall window is the previous clock hour; at 14:20 it spans 13:00:00 to
                // 13:59:59 of the same day.
                Result<List<SiteAvgData>> hydrology=hydrologyDataFeignApi.queryHisDataByPeriod(HydrologyMonitorTypeEnum.THREE.getType(),df.format(LocalDateTime.now().minusHours(1).withMinute(0).withSecond(0)),df.format(LocalDateTime.now().minusHours(1).withMinute(59).withSecond(59)),rainFallCode,factorCodeList);
                List<SiteAvgData> siteRealDataList=hydrology.getRet();

                if(!CollectionUtils.isEmpty(hydrology.getRet())){
                    for(SiteAvgData siteRealData:siteRealDataList){
                            rainDataMap.put(siteRealData.getDeviceCode(),siteRealData.getDataList().get(0).getValue());
                    }
                }
            }
            //获取报警规则
            Result<List<WarningConfigVo>> warningConfig=warningConfigFeignApi.getByEntityId(null,WarningTypeEnum.DATA.getType());
            Map<Long,WarningConfigVo> waterMap=new HashMap<>();
            Map<Long,WarningConfigVo> pgMap=new HashMap<>();
            if(!CollectionUtils.isEmpty(warningConfig.getRet())){
                // Collectors.toMap has no merge function here, so two matching configs with the
                // same entity id make it throw IllegalStateException.
                waterMap=warningConfig.getRet().stream().filter(e->e.getEntityType()== EntityTypeEnum.WATER_LEVEL_STATION.getType() && e.getFromType() == WarningFromTypeEnum.FROM_HMS_STATION.getType() ).collect(Collectors.toMap(WarningConfigVo::getEntityId, Function.identity()));
            }
            // The second lookup keeps pump-gate and gate station configs that come from the SPSMS
            // source, keyed by station entity id.
            if(!CollectionUtils.isEmpty(warningConfig.getRet())){
                List<Integer> tL=new ArrayList<>();
                tL.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
                tL.add(EntityTypeEnum.GATE_STATION.getType());
                pgMap=warningConfig.getRet().stream().filter(e->tL.contains(e.getEntityType()) && e.getFromType() == WarningFromTypeEnum.FROM_SPSMS_STATION.getType() ).collect(Collectors.toMap(WarningConfigVo::getEntityId, Function.identity()));
            }
            for(DrainageEncirclementInfo item:result.getRet()){
                DrainageEncirclementData dto=new DrainageEncirclementData();
                dto.setName(item.getName());
                // A null rated flow is shown as 0; otherwise it is rounded to two decimals, e.g.
                // 12.345 becomes 12.35 in the default locale's number form.
                if(item.getRatedFlow()!=null){
                    dto.setPumpDrainagePower(Double.valueOf(String.format("%.2f",item.getRatedFlow())));
                }else {
                    dto.setPumpDrainagePower(0d);
                }
                dto.setColor(item.getColor());
                //实时水位
                dto.setRealWaterLevel("-");
                dto.setHourRainFall("-");
                //降雨数据
                if(rainDataMap!=null && rainDataMap.get(item.getRainFallDeviceCode())!=null){
                    dto.setHourRainFall(rainDataMap.get(item.getRainFallDeviceCode()));
                }
                //水位  取排涝围区水位
                if(item.getSiteType()!=null && item.getSiteType().toString().equals(WaterLevelTypeEnum.ONE.getType())){
                    if(waterSiteMap!=null && waterSiteMap.get(item.getDeviceCode()) !=null){
                        String realWaterLevel=waterSiteMap.get(item.getDeviceCode());
                        dto.setRealWaterLevel(waterSiteMap.get(item.getDeviceCode()));
                    }
                    //警戒水位
                    if(waterMap!=null && waterMap.get(item.getSiteId())!=null && !CollectionUtils.isEmpty(waterMap.get(item.getSiteId()).getItemConfigs())){
                        dto.setWarningWaterLevel(waterMap.get(item.getSiteId()).getItemConfigs().get(0).getMaxVal() !=null ? waterMap.get(item.getSiteId()).getItemConfigs().get(0).getMaxVal().toString():"");
                    }

                }
                //水位 取主站内外水位
                if(item.getSiteType()!=null && (item.getSiteType().toString().equals(WaterLevelTypeEnum.TWO.getType()) )){
                    String exWaterLevelType=item.getInExWaterLevel();
                    //取站内水位  取当前站内水位
                    if(exWaterLevelType.equals(ExWaterLevelEnum.ONE.getType()) && pgMap!=null && pgMap.get(item.getSiteId())!=null){
                        // Only items whose item code equals the SPSMS inner water level item
                        // count; the first such item's max value becomes the warning level.
                        List<WarningConfigItemVo> iL=pgMap.get(item.getSiteId()).getItemConfigs().stream().filter(e->e.getItem().intValue() == WarningItemEnum.SPSMS_WATER_LEVEL_INNER.getType().intValue()).collect(Collectors.toList());
                        if(!CollectionUtils.isEmpty(iL)){
                            dto.setWarningWaterLevel(iL.get(0).getMaxVal()!=null?iL.get(0).getMaxVal().toString():"");
                        }
                    }

                    //站外水位
                    if(exWaterLevelType.equals(ExWaterLevelEnum.TWO.getType()) && pgMap!=null && pgMap.get(item.getSiteId())!=null){
                        List<WarningConfigItemVo> iL=pgMap.get(item.getSiteId()).getItemConfigs().stream().filter(e->e.getItem().intValue() == WarningItemEnum.SPSMS_WATER_LEVEL_OUTER.getType().intValue()).collect(Collectors.toList());
                        if(!CollectionUtils.isEmpty(iL)){
                            dto.setWarningWaterLevel(iL.get(0).getMaxVal()!=null?iL.get(0).getMaxVal().toString():"");
                        }
                    }

                    if(pumpGateMap!=null && pumpGateMap.get(item.getDeviceCode())!=null){
                        // The reading comes from the first detail of the first period record for
                        // the row's device code.
                        List<PumpGateDetail> dataList=pumpGateMap.get(item.getDeviceCode()).get(0).getDataList();
                        //站内水位
                        if(exWaterLevelType.equals(ExWaterLevelEnum.ONE.getType())){
                            dto.setRealWaterLevel(dataList.get(0).getInternalWater());
                        }
                        //站外水位
                        if(exWaterLevelType.equals(ExWaterLevelEnum.TWO.getType())){
                            dto.setRealWaterLevel(dataList.get(0).getExternalWater());
                        }
                    }
                }
                // 排涝中
                if(status==StatusType.DRAINAGE.getType()){
                    // drainagePumpGate holds station entity ids separated by commas, e.g. "12,15";
                    // each must be plain digits because Long.parseLong rejects anything else,
                    // including spaces.
                    if(!StringUtils.isEmpty(item.getDrainagePumpGate())){
                        List<String> stationList=Arrays.asList(item.getDrainagePumpGate().split(","));
                        Double flow=0D;
                        // Stations absent from flowMap add nothing; with flows 30.0 and 45.5 for
                        // stations 12 and 15 the row shows "75.5" through the one-decimal format.
                        for(String s:stationList){
                            if(flowMap.get(Long.parseLong(s))!=null){
                                flow+=flowMap.get(Long.parseLong(s)).get(0).getSumFlow();
                            }
                        }
                        dto.setPumpRealFlux(df2.format(flow));
                    }
                    else{
                        dto.setPumpRealFlux("0");
                    }
                }
                //平台状态--无排涝
                else {
                    dto.setPumpRealFlux("0");
                }
                list.add(dto);
            }
        }

        return list;

    }


    /**
     * 泵闸组站当前实时出水流量、实时开启台数及出水流量观测时刻
     */

    @Override
    public List<PumpGateRealData> pumpGateStationRealData(){
         // Returns one row per station from getAllStation, carrying total rated flow, with real
         // flow "0" and run count 0 as defaults. During drainage, each station of function ONE or
         // THREE that has running rows gets its run count, latest collection time and real flow
         // filled in.
         List<PumpGateRealData> list=new ArrayList<>();
         Integer nowStatus=spsmsStatusService.nowStatus();;
        LocalDateTime dateTime = LocalDateTime.now();
        String nowTime = df.format(dateTime);
         // Maps pump id to rated flow across all stations, so the running rows below can be turned
         // into flow without another lookup.
         Map<Long,Double> pumpFlowMap=new HashMap<>();
         Map<Long,String> hoistFunMap=new HashMap<>();
         //获取字典对应的闸站列表
         List<PumpDetailInfo> stationList=getAllStation();
         if(!CollectionUtils.isEmpty(stationList)){
            for(PumpDetailInfo item:stationList){
                PumpGateRealData info=new PumpGateRealData();
                info.setName(item.getName());
                info.setStationId(item.getEntityId());
                info.setFunction(item.getFunction());
                Double sumFlow=0D;
                //计算出全部泵站的额定流量
                if(!CollectionUtils.isEmpty(item.getPumpInfoList())){
                    for(PumpInfo pumpInfo:item.getPumpInfoList()){
                        sumFlow+=pumpInfo.getRatedFlow();
                        pumpFlowMap.put(pumpInfo.getId(),pumpInfo.getRatedFlow());
                    }
                }

                if(!CollectionUtils.isEmpty(item.getHoistInfoList())){
                    for (HoistDetailInfo hoistInfo :item.getHoistInfoList()){
                        if(hoistInfo.getFunction().equals(HoistFunctionEnum.ONE.getType())){
                            hoistFunMap.put(hoistInfo.getId(),hoistInfo.getInfluentEffluent());
                        }
                    }
                }
                // The rated total is formatted to two decimals, e.g. pumps of 100.0 and 150.5 give
                // "250.50".
                info.setRatedFlow(String.format("%.2f",sumFlow));

                info.setRealFlow("0");
                //非联排涝中
                if(!nowStatus.equals(StatusType.DRAINAGE.getType())){
                    info.setDataTime(nowTime);
                }
                info.setRunNum(0);
                list.add(info);
            }
            //非联排涝中
            if(!nowStatus.equals(StatusType.DRAINAGE.getType())){
                return list;
            }
            // Null bounds make getNowStatus search the whole table, giving the latest running row
            // of each pump however old it is.
            List<RunningStatus> statusList=getNowStatus(null,null);
            Map<Long, List<RunningStatus>> runningStatusMap = statusList.stream().collect(Collectors.groupingBy(RunningStatus::getStaId));
            if(!CollectionUtils.isEmpty(list)) {
                for (PumpGateRealData detail : list) {
                    //统计泵运行的台数
                    if (runningStatusMap.get(detail.getStationId()) != null &&
                            (detail.getFunction().equals(FunctionEnum.ONE.getType()) ||
                                    detail.getFunction().equals(FunctionEnum.THREE.getType())
                            ) && !CollectionUtils.isEmpty(runningStatusMap.get(detail.getStationId()))) {
                        List<RunningStatus> runningStatusList = runningStatusMap.get(detail.getStationId());
                        // Sorting newest first makes realTime the station's most recent collection
                        // time; only pumps whose latest running row carries exactly that time are
                        // counted.
                        runningStatusList = runningStatusList.stream().sorted(Comparator.comparing(RunningStatus::getCollectionTime).reversed()).collect(Collectors.toList());
                        LocalDateTime realTime=runningStatusList.get(0).getCollectionTime();
                        Double sumFlow=0D;
                        Integer runNum=0;
                        if(!CollectionUtils.isEmpty(runningStatusList)){
                            // Example: pumps A and B last running at 10:05 and pump C at 09:50
                            // give a run count of 2 and a flow equal to the rated flows of A and
                            // B; rows for pumps not in pumpFlowMap are skipped.
                            for (RunningStatus runningStatus:runningStatusList){
                                if(runningStatus.getCollectionTime().equals(realTime) && pumpFlowMap.get(runningStatus.getDeviceId())!=null){
                                    sumFlow+=pumpFlowMap.get(runningStatus.getDeviceId());
                                    runNum++;
                                }
                            }
                        }
                        detail.setRunNum(runNum);
                        detail.setDataTime(df.format(realTime));
                        detail.setRealFlow(String.format("%.2f",sumFlow));
                    }
                }
            }
        }
         return list;
    }

    /**
     * 排涝围区实时水位图
     */
    @Override
    public List<AreaWaterLevelData> areaWaterLevel(){
        // Builds, for each encirclement, a water-level series with one point per hour from
        // midnight up to the current hour, each point the average of that hour's readings.
        List<AreaWaterLevelData> list=new ArrayList<>();
        List<TimeValueDTO> timeList=new ArrayList<>();
        Map<String,List<PumpGatePeriodData>> pumpGateMap=new HashMap<>();
        Map<String,List<SiteAvgData>> waterLevelMap=new HashMap<>();
        //当天零点至当前时间
        LocalDateTime startTime=LocalDateTime.now().withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime=LocalDateTime.now();
        Duration duration = Duration.between(startTime, endTime);
        // Whole hours since midnight set the slot count; at 14:20 this is 14, so slots 00:00
        // through 14:00, fifteen in all, start at "0".
        long hours = duration.toHours();
        for (int i=0;i<=hours;i++){
            TimeValueDTO dto= new TimeValueDTO();
            // Each slot key is today's date at hour i with zero minutes and seconds, in the same
            // text form formatTime produces, so readings grouped by formatTime land on these keys.
            dto.setTime(df.format(LocalDateTime.now().withHour(i).withMinute(0).withSecond(0)));
            dto.setValue("0");
            timeList.add(dto);
        }

        //获取所有的排涝围区
        Result<List<DrainageEncirclementInfo>> result= drainageEncirclementApi.findAll();
        if(!CollectionUtils.isEmpty(result.getRet())){
            //获取水位站点列表
            List<String> waterSiteCode=result.getRet().stream().filter(e->e.getSiteType()!=null && e.getSiteType().toString().equals(WaterLevelTypeEnum.ONE.getType())).map(e->e.getDeviceCode()).collect(Collectors.toList());
            //泵站下获取实时泵站水位数据
            List<PumpGatePeriodData> pumpGateRealDataDTOList=pumpGateDataService.getPumpGateData(startTime,endTime);
            if(!CollectionUtils.isEmpty(pumpGateRealDataDTOList)){
                pumpGateMap=pumpGateRealDataDTOList.stream().collect(Collectors.groupingBy(PumpGatePeriodData::getDeviceCode));
            }
            if(!CollectionUtils.isEmpty(waterSiteCode)){
                List<String> codeList=new ArrayList<>();
                codeList.add("sw");
                //查询水位站点历史数据
                Result<List<SiteAvgData>> waterResult=hydrologyDataFeignApi.queryHisDataByPeriod(HydrologyMonitorTypeEnum.ONE.getType(),df.format(startTime),df.format(endTime),waterSiteCode,codeList);
                if(!CollectionUtils.isEmpty(waterResult.getRet())){
                    waterLevelMap=waterResult.getRet().stream().collect(Collectors.groupingBy(SiteAvgData::getDeviceCode));
                }
            }
            //获取报警规则
            Result<List<WarningConfigVo>> warningConfig=warningConfigFeignApi.getByEntityId(null,WarningTypeEnum.DATA.getType());
            Map<Long,WarningConfigVo> waterMap=new HashMap<>();
            Map<Long,WarningConfigVo> pgMap=new HashMap<>();
            if(!CollectionUtils.isEmpty(warningConfig.getRet())){
                waterMap=warningConfig.getRet().stream().filter(e->e.getEntityType()== EntityTypeEnum.WATER_LEVEL_STATION.getType() && e.getFromType() == WarningFromTypeEnum.FROM_HMS_STATION.getType() ).collect(Collectors.toMap(WarningConfigVo::getEntityId, Function.identity()));
            }
            if(!CollectionUtils.isEmpty(warningConfig.getRet())){
                List<Integer> tL=new ArrayList<>();
                tL.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
                tL.add(EntityTypeEnum.GATE_STATION.getType());
                pgMap=warningConfig.getRet().stream().filter(e->tL.contains(e.getEntityType()) && e.getFromType() == WarningFromTypeEnum.FROM_SPSMS_STATION.getType() ).collect(Collectors.toMap(WarningConfigVo::getEntityId, Function.identity()));
            }
            for(DrainageEncirclementInfo item:result.getRet()){
                AreaWaterLevelData data=new AreaWaterLevelData();
                data.setName(item.getName());
                data.setDataList(timeList);
                List<TimeValueDTO> timeValueDTOS=new ArrayList<>();
                List<TimeValueDTO> dataList = timeList;
                // A fresh map is built from the shared slot list for every encirclement, so one
                // row's averages never leak into the next; the merge keeps the first value if two
                // slots share a time.
                Map<String, String> map = dataList.stream().collect(Collectors.toMap(TimeValueDTO::getTime, TimeValueDTO::getValue,(t1,t2)->t1));
                // As in drainageEncirclementData, an encirclement without a site type keeps the
                // default hour slots.
                if(item.getSiteType()!=null && item.getSiteType().toString().equals(WaterLevelTypeEnum.ONE.getType())){
                    // The warning level here is the first item config's max value itself, not its
                    // string form.
                    if(waterMap!=null && waterMap.get(item.getSiteId())!=null && !CollectionUtils.isEmpty(waterMap.get(item.getSiteId()).getItemConfigs())){
                        data.setWarningWaterLevel(waterMap.get(item.getSiteId()).getItemConfigs().get(0).getMaxVal() !=null ? waterMap.get(item.getSiteId()).getItemConfigs().get(0).getMaxVal():null);
                    }
                    if(waterLevelMap!=null && waterLevelMap.get(item.getDeviceCode())!=null){
                        SiteAvgData siteRealData=waterLevelMap.get(item.getDeviceCode()).get(0);
                        // The first site record's points are grouped by hour through formatTime;
                        // points whose time fails to parse all fall under the key "".
                        Map<String, List<MonitorAvgDetailData>> valueMap = siteRealData.getDataList().stream().collect(Collectors.groupingBy(e -> formatTime(e.getDataTime())));
                        valueMap.forEach((k, v) -> {
                            if (v.size() > 0) {
                                // The average divides the summed values by the number of points in
                                // the hour, e.g. 3.10, 3.20 and 3.30 give 9.60 / 3 = "3.20".
                                Double valueMax = v.stream().filter(e->!StringUtils.isEmpty(e.getValue())).mapToDouble(e->formatterToDouble(e.getValue())).sum();
                                Integer len = v.size();
                                String avg = String.format("%.2f",valueMax / len);
                                // Slot hours always hold a value, so they take the average; any
                                // other key, such as "", is still added with an empty value and
                                // shows up as an extra point.
                                if (map.get(k) != null) {
                                    map.put(k, avg);
                                } else {
                                    map.put(k, "");
                                }
                            }
                        });
                    }
                }


                //取主站内外水位
                if(item.getSiteType()!=null && item.getSiteType().toString().equals(WaterLevelTypeEnum.TWO.getType())){
                    // Station rows take the warning level and the hourly series from the inner or
                    // outer water field that inExWaterLevel selects.
                    String exWaterLevelType=item.getInExWaterLevel();
                    //取站内水位  取当前站内水位
                    if(exWaterLevelType.equals(ExWaterLevelEnum.ONE.getType()) && pgMap!=null && pgMap.get(item.getSiteId())!=null){
                        List<WarningConfigItemVo> iL=pgMap.get(item.getSiteId()).getItemConfigs().stream().filter(e->e.getItem().intValue() == WarningItemEnum.SPSMS_WATER_LEVEL_INNER.getType().intValue()).collect(Collectors.toList());
                        if(!CollectionUtils.isEmpty(iL)){
                            data.setWarningWaterLevel(iL.get(0).getMaxVal()!=null?iL.get(0).getMaxVal():null);
                        }
                    }

                    //站外水位
                    if(exWaterLevelType.equals(ExWaterLevelEnum.TWO.getType()) && pgMap!=null && pgMap.get(item.getSiteId())!=null){
                        List<WarningConfigItemVo> iL=pgMap.get(item.getSiteId()).getItemConfigs().stream().filter(e->e.getItem().intValue() == WarningItemEnum.SPSMS_WATER_LEVEL_OUTER.getType().intValue()).collect(Collectors.toList());
                        if(!CollectionUtils.isEmpty(iL)){
                            data.setWarningWaterLevel(iL.get(0).getMaxVal()!=null?iL.get(0).getMaxVal():null);
                        }
                    }
                    if(pumpGateMap!=null && pumpGateMap.get(item.getDeviceCode())!=null){
                        PumpGatePeriodData siteRealData=pumpGateMap.get(item.getDeviceCode()).get(0);
                        // Readings of the first period record for the device are bucketed by hour
                        // of their collect time, the same way as the hydrology readings above.
                        Map<String, List<PumpGateDetail>> valueMap = siteRealData.getDataList().stream().collect(Collectors.groupingBy(e -> formatTime(e.getCollectTime())));
                        valueMap.forEach((k, v) -> {
                            if (v.size() > 0) {
                                // If inExWaterLevel matches neither ONE nor TWO, the sum stays 0
                                // and every bucket averages to "0.00".
                                Double valueMax=0d;
                                //内水
                                if(exWaterLevelType.equals(ExWaterLevelEnum.ONE.getType())){
                                    valueMax = v.stream().filter(e->!StringUtils.isEmpty(e.getInternalWater())).mapToDouble(e->formatterToDouble(e.getInternalWater())).sum();
                                }
                                //外水
                                if(exWaterLevelType.equals(ExWaterLevelEnum.TWO.getType())){
                                    valueMax = v.stream().filter(e->!StringUtils.isEmpty(e.getExternalWater())).mapToDouble(e->formatterToDouble(e.getExternalWater())).sum();
                                }
                                Integer len = v.size();
                                String avg = String.format("%.2f",valueMax / len);
                                if (map.get(k) != null) {
                                    map.put(k, avg);
                                } else {
                                    map.put(k, "");
                                }
                            }
                        });
                    }
                }

                // Slot keys are rebuilt into points and sorted as strings; the fixed-width time
                // pattern makes string order chronological, and an empty key sorts first.
                map.forEach((k,v)->{
                    TimeValueDTO dto1=new TimeValueDTO();
                    dto1.setTime(k);
                    dto1.setValue(v);
                    timeValueDTOS.add(dto1);
                });
                if(!CollectionUtils.isEmpty(timeValueDTOS)){
                    timeValueDTOS.sort(Comparator.comparing(TimeValueDTO::getTime));
                }
                data.setDataList(timeValueDTOS);
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 泵站水闸水位及闸门高度表
     */
    @Override
    public List<PumpGateWaterLevelData> pumpGateWaterLevel(){
        // Lists every pump-gate station from basic info with its gate top elevation and gate crest
        // elevation. It then fills inner and outer water, data time and gate height from the
        // latest real readings, and sorts the rows descending.
        List<PumpGateWaterLevelData> list=new ArrayList<>();
        List<String> codeList=new ArrayList<>();
        //获取所有的泵闸组站
        Result<List<SpsmsStationDetail>> stationList= pumpGateStationFeignApi.pumpGateDataList(null,null,null);
        // The Apache Commons CollectionUtils used here treats null and empty the same way as
        // Spring's, so a null station list also skips this block.
        if(!org.apache.commons.collections.CollectionUtils.isEmpty(stationList.getRet())){
            codeList=stationList.getRet().stream().map(SpsmsStationDetail::getCode).collect(Collectors.toList());
            for (SpsmsStationDetail item:stationList.getRet()){
                PumpGateWaterLevelData data=new PumpGateWaterLevelData();
                data.setName(item.getName());
                data.setCode(item.getCode());
                data.setEntityId(item.getEntityId());
                // A gate top elevation of 0 is shown as "-".
                data.setGateTopElevation(item.getGateTopElevation()==0?"-":String.valueOf(item.getGateTopElevation()));
                if(!org.apache.commons.collections.CollectionUtils.isEmpty(item.getGateList())){
                    // The crest elevation is taken from the first gate of the station that has
                    // one.
                    List<GateDetail> dL=item.getGateList().stream().filter(e->e.getTopYellowSeaElevation()!=null).collect(Collectors.toList());
                    if(!CollectionUtils.isEmpty(dL)){
                        data.setTopYellowSeaElevation(dL.get(0).getTopYellowSeaElevation());
                    }

                }
                list.add(data);
            }

        }

        //获取实时数据
        List<PumpGateDetail> pumpGateDetailList=pumpGateDataService.getRealData(codeList);
        if(!CollectionUtils.isEmpty(pumpGateDetailList)){
            Map<String,List<PumpGateDetail>> map=pumpGateDetailList.stream().collect(Collectors.groupingBy(PumpGateDetail::getDeviceCode));
            list.forEach(item->{
                if(map.get(item.getCode())!=null){
                    PumpGateDetail detail=map.get(item.getCode()).get(0);
                    // Empty water readings become 0, and the first real-data record per device
                    // code is used.
                    item.setExternalWater(StringUtils.isEmpty(detail.getExternalWater())?0d:Double.valueOf(detail.getExternalWater()));
                    item.setInternalWater(StringUtils.isEmpty(detail.getInternalWater())?0d:Double.valueOf(detail.getInternalWater()));
                    item.setDataTime(detail.getCollectTime());
                    //计算闸门高度
                    if(item.getTopYellowSeaElevation()!=null){
                        if(!CollectionUtils.isEmpty(detail.getGate())){
                            List<com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.GateDetail> gL=detail.getGate().stream().filter(e->!StringUtils.isEmpty(e.getGateDegree())).collect(Collectors.toList());
                            if(!CollectionUtils.isEmpty(gL)){
                                item.setGateHeight(DoubleUtils.fixStringNumber(item.getTopYellowSeaElevation()-Double.valueOf(gL.get(0).getGateDegree()),2));
                            }
                        }
                    }
                }
            });
        }
        //按照内水、外水、电站ID降序
        list=list.stream().sorted(Comparator.comparing(PumpGateWaterLevelData::getInternalWater, Comparator.nullsFirst(Double::compareTo))
                .thenComparing(PumpGateWaterLevelData::getExternalWater, Comparator.nullsFirst(Double::compareTo))
                .thenComparing(PumpGateWaterLevelData::getEntityId, Comparator.nullsFirst(Long::compareTo))
                .reversed()).collect(Collectors.toList());


        return list;
    }

    /**
     * 降雨量
     */
    @Override
    public List<RainFallData> rainFallData(){

        // Returns one row per rain station with its latest hourly rainfall value and that value's
        // collect time. It also gives a day total summed from history since the most recent 9:00
        // boundary before the reading.
        List<RainFallData> list=new ArrayList<>();
        //获取所有的雨量站点
        Result<List<HydrologyStationDetail>> result= stationFeignApi.findRainStation();
        if(!CollectionUtils.isEmpty(result.getRet())){
            for(HydrologyStationDetail item:result.getRet()){
                RainFallData data=new RainFallData();
                data.setName(item.getName());
                data.setDeviceCode(item.getMonitorDeviceCode());
                data.setEntityId(item.getEntityId());
                list.add(data);
            }
            //获取实时数据
            List<String> codeList=list.stream().map(e->e.getDeviceCode()).collect(Collectors.toList());
            List<String> factorCodeList=new ArrayList<>();
            factorCodeList.add("hljyl");
            // Latest readings for all stations are fetched in one call with a single factor code.
            Result<List<SiteRealData>> realDataResult=hydrologyDataFeignApi.queryRealRainFall(codeList,factorCodeList);
            if(!CollectionUtils.isEmpty(realDataResult.getRet())){
                Map<String, List<SiteRealData>> siteRealDataMap =realDataResult.getRet().stream().collect(Collectors.groupingBy(SiteRealData::getDeviceCode));
                for(RainFallData station:list){
                    if(siteRealDataMap.get(station.getDeviceCode())!=null){
                        Double hourRainFall=0D;
                        String dataTime="";
                        Double dayRainFall=0d;
                        // The first real-data record per device is split by global code, and the
                        // first reading under the requested code supplies value and time.
                        List<MonitorRealData> dataList=siteRealDataMap.get(station.getDeviceCode()).get(0).getDataList();
                        Map<String, List<MonitorRealData>> globalCodeMap =dataList.stream().collect(Collectors.groupingBy(MonitorRealData::getGlobalCode));
                        if(globalCodeMap.get("hljyl")!=null){
                            // An empty value counts as 0 rainfall.
                            hourRainFall=StringUtils.isEmpty(globalCodeMap.get("hljyl").get(0).getValue())?0D:Double.parseDouble(globalCodeMap.get("hljyl").get(0).getValue());
                            dataTime=globalCodeMap.get("hljyl").get(0).getCollectTime();
                        }
                        station.setHourRainFall(hourRainFall);
                        station.setDataTime(dataTime);
                        // Without a collect time no history is queried and the day total stays 0.
                        if(!StringUtils.isEmpty(station.getDataTime())){
                            //日降雨量
                            LocalDateTime time= LocalDateTime.parse(station.getDataTime(),df);
                            LocalDateTime startTime;
                            LocalDateTime endTime;
                            //已过9点
                            if(time.getHour()>=9){
                                //当天早上9点
                                startTime=time.withHour(9).withMinute(0).withSecond(0);
                                endTime=time;
                            }
                            else {
                                startTime=time.minusDays(1).withHour(9).withMinute(0).withSecond(0);
                                endTime=time;
                            }
                            Result<List< MonitorHisValData >> rainResult=hydrologyDataFeignApi.queryHisRainFallData(station.getDeviceCode(),factorCodeList,DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(startTime),DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(endTime));
                            if(!CollectionUtils.isEmpty(rainResult.getRet())){
                                // The day total is the sum of all non-empty history values in that
                                // span.
                                dayRainFall=rainResult.getRet().stream().filter(e->!StringUtils.isEmpty(e.getFactorValue())).mapToDouble(e->formatterToDouble(e.getFactorValue())).sum();
                            }
                        }
                        station.setDayRainFall(dayRainFall);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<RainFallData> rainFallData(Long stationId) {
        // Builds the full rainfall list and keeps the rows for one station; stationId must not be
        // null, as equals is called on it.
        return rainFallData().stream().filter(e -> stationId.equals(e.getEntityId())).collect(Collectors.toList());
    }

    @Override
    public StationStatusData stationStatus(List<Integer> typeList){

        // Passes the type list to the basic-info service and returns its payload as is.
        StationStatusData dto=stationFeignApi.findStationStatus(typeList).getRet();

        return dto;
    }

    public Double formatterToDouble(String v){
        // Null or empty text counts as 0; other text goes to Double.parseDouble, which throws
        // NumberFormatException if it is not numeric.
        if(StringUtils.isEmpty(v)){
            return 0d;
        }
        return Double.parseDouble(v);
    }

    public String formatTime(String DateTime){
        // Returns the hour bucket of a time string, e.g. one at 14:37:12 becomes 14:00:00 on the
        // same day. DateFormat.parse may stop before the end of the text, so trailing parts such
        // as fractional seconds are ignored. On a parse failure the stack trace is printed and ""
        // is returned.
        Date time=null;
        String formatTime="";
        try {
            // One lock guards both formatters because this is the only place either of them is
            // used.
            synchronized (sdf) {
                time=sdf.parse(DateTime);
                formatTime= sdf2.format(time);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return formatTime;
    }
    /**
     * 查询获取某时刻全部泵闸实时出水流量
     */
    @Override
    public List<StationFlowDTO> getRealFlow(LocalDateTime startTime,LocalDateTime endTime){
        // Gives one entry per station of function ONE or THREE from getAllStation. Each entry's
        // flow is the summed rated flow of that station's pumps that have a running row in the
        // window, e.g. pumps rated 2.5 and 3.0 with only the first running give 2.5. A station
        // without pumps still appears, with flow 0.
        List<StationFlowDTO> stationFlowList= new ArrayList<>();
        //获取字典对应的泵站列表
        List<PumpDetailInfo> allStation=getAllStation();
        if(!CollectionUtils.isEmpty(allStation)){
            List<RunningStatus> statusList=getNowStatus(startTime,endTime);
            // Keys are built by formatGroup as device id and device type joined by a colon; the
            // lookup below builds the same form with the pump device type.
            Map<String, List<RunningStatus>> runningStatusMap = statusList.stream().collect(Collectors.groupingBy(e->formatGroup( e.getDeviceId(),e.getDeviceType())));
            for(PumpDetailInfo detail:allStation){
                StationFlowDTO flowDTO=new StationFlowDTO();
                flowDTO.setCode(detail.getDeviceCode());
                flowDTO.setEntityId(detail.getEntityId());
                flowDTO.setName(detail.getName());
                flowDTO.setFunction(detail.getFunction());
                flowDTO.setSumFlow(0d);
                if(detail.getFunction().equals(FunctionEnum.ONE.getType()) || detail.getFunction().equals(FunctionEnum.THREE.getType()) ){
                    if(!CollectionUtils.isEmpty(detail.getPumpInfoList())){
                        Double sumFlow=0D;
                        for(PumpInfo item:detail.getPumpInfoList()){
                            //有开启的记录
                            if(runningStatusMap.get(item.getId()+":"+DeviceType.PUMP.getType())!=null){
                                sumFlow+=item.getRatedFlow();
                            }
                        }
                        flowDTO.setSumFlow(sumFlow);
                    }
                    stationFlowList.add(flowDTO);
                }
            }
        }
        return stationFlowList;
    }

    /**
     * 全部泵站当前在运的数据
     */
    public List<RunningStatus> getNowStatus(LocalDateTime startTime,LocalDateTime endTime){
        // Returns, for each pump, its newest running-status row, optionally limited to a
        // collection-time window; a window is applied only when both bounds are given. Only pump
        // rows in the running state are read, so a pump whose last row is a stop still reports its
        // last running row.
        List<RunningStatus> runningStatuses=new ArrayList<>();
        List<RunningStatus> orderToken=new ArrayList<>();
        List<RunningStatus> list=new ArrayList<>();
        if(startTime!=null && endTime!=null){
             list=runningStatusService.list(new LambdaQueryWrapper<RunningStatus>()
                     .ge(RunningStatus::getCollectionTime, startTime)
                     .le(RunningStatus::getCollectionTime, endTime)
                     .eq(RunningStatus::getDeviceType, DeviceType.PUMP.getType())
                     .eq(RunningStatus::getRunningStatus, RunningStatusType.RUNNING.getType())
            );
        }
        else {
            list=runningStatusService.list(new LambdaQueryWrapper<RunningStatus>()
                    .eq(RunningStatus::getDeviceType, DeviceType.PUMP.getType())
                    .eq(RunningStatus::getRunningStatus, RunningStatusType.RUNNING.getType())
            );
        }
        if(!CollectionUtils.isEmpty(list)){
            // Each group is sorted newest first in place and its first row kept, so the result
            // holds exactly one row per device id and type.
            Map<String, List<RunningStatus>> runMap=list.stream().collect(Collectors.groupingBy(e->formatGroup(e.getDeviceId(),e.getDeviceType())));
            runMap.forEach((k,v)->{
                Collections.sort(v,(a,b)->b.getCollectionTime().compareTo(a.getCollectionTime()));
                runningStatuses.add(v.get(0));
            });
        }

        return runningStatuses;
    }


    public String formatGroup(Long deviceId,Integer deviceType){

        // Composite grouping key, e.g. device 7 of type 1 gives "7:1"; getRealFlow builds the same
        // text by hand, so both must stay in this form.
        return deviceId+":"+deviceType;
    }


    public Double getDrainageTotal(LocalDateTime startTime,LocalDateTime endTime){
        // Sums over stations of function ONE or THREE, pump by pump: rated flow times the length
        // of the pump's running periods that overlap platform drainage periods in the range. The
        // grand total is divided by 10000 and rounded to two decimals, and it stays 0 when
        // getAllStation returns nothing.
        List<PumpDetailInfo> stationResult=getAllStation();
        //获取某时间段内的排涝时段
        List<TimeDTO> drainagePeriod=getDrainagePeriod(startTime,endTime);
        Double result=0d;
        Double waterYieldSum=0d;
        //水泵
        if(!CollectionUtils.isEmpty(stationResult)){

            // Running periods of all pumps in the range, grouped by device id so each pump's
            // periods can be intersected with the drainage periods.
            List<RunningRecordTime> runningRecordList=runningRecordMapper.pumpPeriod(startTime,endTime,DeviceType.PUMP.getType(),RunningStatusType.RUNNING.getType());
            Map<Long, List<RunningRecordTime>> runningRecordMap = runningRecordList.stream().collect(Collectors.groupingBy(RunningRecordTime::getDeviceId));


            List<RunningRecordTime> hoistRunRecordList=runningRecordMapper.pumpPeriod(startTime,endTime,DeviceType.HOIST.getType(),RunningStatusType.RUNNING.getType());
            Map<Long, List<RunningRecordTime>> hoistRunMap = hoistRunRecordList.stream().collect(Collectors.groupingBy(RunningRecordTime::getDeviceId));
            for (PumpDetailInfo detail:stationResult){
                if(!detail.getFunction().equals(FunctionEnum.ONE.getType()) && !detail.getFunction().equals(FunctionEnum.THREE.getType())){
                    continue;
                }
                List<PumpInfo> pumpInfoList=detail.getPumpInfoList();
                Double waterYield=0d;
                if(!CollectionUtils.isEmpty(pumpInfoList)){
                    for(PumpInfo pumpInfo:pumpInfoList){
                        //有运行记录
                        if (runningRecordMap.get(pumpInfo.getId()) != null) {
                            List<RunningRecordTime> recordList = runningRecordMap.get(pumpInfo.getId());
                            List<TimeDTO> runTimeList=new ArrayList<>();
                            recordList.forEach(record->{
                                TimeDTO period=new TimeDTO();
                                period.setStartTime(record.getStartTime());
                                period.setEndTime(record.getEndTime());
                                runTimeList.add(period);
                            });
                            // With no drainage periods in the range, no pump adds anything and the
                            // total is 0.
                            if(!org.apache.commons.collections.CollectionUtils.isEmpty(runTimeList) && !org.apache.commons.collections.CollectionUtils.isEmpty(drainagePeriod)){
                                List<TimeDTO> timePeriodDTOList = TimeUtil.mulit_intersection(runTimeList, drainagePeriod);
                                Long totalDuration=timePeriodDTOList.stream().mapToLong(TimeDTO::getDuration).sum();
                                double ratedFlow=pumpInfo.getRatedFlow();
                                //额定流量*排涝期间运行时长
                                waterYield+=ratedFlow*totalDuration;
                            }
                        }
                    }
                }
                waterYieldSum+=waterYield;
            }
            result=Double.parseDouble(String.format("%.2f",waterYieldSum/10000));
        }
        return result;
    }

    public List<TimeDTO> getDrainagePeriod(LocalDateTime startTime,LocalDateTime endTime){
        // 查询时间段内排涝时间段，只统计此时间段内的运行时间
        List<TimeDTO> periodList=spsmsStatusMapper.queryDrainagePeriod(startTime,endTime,StatusType.DRAINAGE.getType());
        return periodList;
    }

    /**
     * 获取所有的闸站列表
     */
    public List<PumpDetailInfo> getAllStation(){
        // Collects station entity ids from every encirclement's drainage field and fetches their
        // details, pumps included, in one call. Blank fields are skipped, ids must be plain digits
        // for Long.parseLong, and a station listed by several encirclements is requested once per
        // listing. It returns an empty list when there are no encirclements or the lookup yields
        // nothing.
        List<PumpDetailInfo> stationList=new ArrayList<>();
        //获取所有的排涝围区
        Result<List<DrainageEncirclementInfo>> result= drainageEncirclementApi.findAll();
        if(!CollectionUtils.isEmpty(result.getRet())){
            List<DrainageEncirclementInfo> list=result.getRet();
            List<String> stationIds=list.stream().map(e->e.getDrainagePumpGate()).collect(Collectors.toList());
            List<Long> entityIds=new ArrayList<>();
            for (String stationId:stationIds){
                //围区未配置排涝泵闸
                if(StringUtils.isEmpty(stationId)){
                    continue;
                }
                List<String> idList=Arrays.asList(stationId.split(","));
                for (String s:idList){
                    entityIds.add(Long.parseLong(s));
                }
            }
            // The detail lookup is made even when no encirclement lists any station, in which case
            // an empty id list is sent.
            Result<List<PumpDetailInfo>> stationResult=pumpGateStationFeignApi.pumpDetailList(entityIds);
            if(!CollectionUtils.isEmpty(stationResult.getRet())){
                stationList=stationResult.getRet();
            }
        }
        return stationList;
    }
}
