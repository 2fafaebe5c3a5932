/*
 * Serves one station's water-quality detail and its history lines. Both public methods first fetch
 * the station detail from WaterQualityFeignApi and collect the data codes of its monitor items.
 * realDataDetail passes those codes to getRealData, which runs a MongoDB aggregation on
 * water_quality_data to read the latest record per factor; it then adds a warning level from the
 * station's first warning config. realDataLineDetail passes the codes to getHisData, which
 * aggregates every record in a time window into one chart line per factor, led by a single
 * category line.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FactorValueDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.RealFactorVal;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityFactorRealData;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataDetail;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataInfo;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataLine;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealMonitorData;
import com.valdanix.xiaoshan.waterenv.api.enums.StandardEnum;
import com.valdanix.xiaoshan.waterenv.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.waterenv.application.service.WaterOverViewService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 河道水实时数据信息
 */
@Service
public class WaterOverViewServiceImpl implements WaterOverViewService {
    @Resource
    WaterQualityFeignApi waterQualityFeignApi;
    @Resource
    MongoTemplate mongoTemplate;
    @Resource
    WarningConfigFeignApi warningConfigFeignApi;
    /**
     * This pattern is used both to format times for display and to build the string bounds of the
     * history query.
     */
    private static final DateTimeFormatter df= DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    @Override
    public WaterRealDataDetail realDataDetail(Long entityId) {
        WaterRealDataDetail dto=new WaterRealDataDetail();
        WaterRealDataInfo info=new WaterRealDataInfo();
        WaterRealMonitorData realData=new WaterRealMonitorData();
        // A null ret makes this method throw DATA_NOT_EXIST, whereas realDataLineDetail returns an
        // empty list for the same case.
        Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
        if (result.getRet() != null) {
            WaterQualityStationDetail detail = result.getRet();
            dto.setEntityId(entityId);
            info.setName(detail.getSiteName());
            info.setParamType(detail.getParamTypeName());
            info.setRiverName(detail.getBelongRiverName());
            info.setAddress(detail.getAddress());
            if(detail.getStartUseTime()!=null){
                info.setEnabledTime(df.format(detail.getStartUseTime()));
            }
            dto.setInfo(info);
            // A station without monitor items keeps an empty WaterRealMonitorData, but a warning
            // level can still be set on it below.
            if(!CollectionUtils.isEmpty(detail.getMonitorItemsInfo())) {
                List<String> globalCodeList = detail.getMonitorItemsInfo().stream().map(MonitorItemInfo::getDataCode).collect(Collectors.toList());
                // The data time shown comes from the station detail's collectTime, not from the
                // Mongo records read by getRealData.
                realData = getRealData(globalCodeList,detail.getDeviceCode(),detail.getMonitorItemsInfo());
                if(detail.getCollectTime()!=null){
                    realData.setDataTime(df.format(detail.getCollectTime()));
                }
            }
            // warning level comes from the maxVal of the first configured item
            Result<List<WarningConfigVo>>listResult=warningConfigFeignApi.getByEntityId(entityId,1);
            if (!CollectionUtils.isEmpty(listResult.getRet())) {
                WarningConfigVo warningConfigDTO=listResult.getRet().get(0);
                // Only the first item of the first config is read; a config with no items sets no
                // warning level.
                if(!CollectionUtils.isEmpty(warningConfigDTO.getItemConfigs()) && warningConfigDTO.getItemConfigs().get(0).getMaxVal()!=null){
                    realData.setWarningLevel(StandardEnum.getStandardValue(warningConfigDTO.getItemConfigs().get(0).getMaxVal().intValue()));
                }
            }
            dto.setMonitor(realData);
            return dto;
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
    }

    @Override
    public List<WaterRealDataLine> realDataLineDetail(Long entityId,LocalDateTime startTime,LocalDateTime endTime) {
        List<WaterRealDataLine>list=new ArrayList<>();
        Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
        if (result.getRet() != null) {
            if(!CollectionUtils.isEmpty(result.getRet().getMonitorItemsInfo())) {
                List<String> globalCodeList = result.getRet().getMonitorItemsInfo().stream().map(MonitorItemInfo::getDataCode).collect(Collectors.toList());
                 list = getHisData(globalCodeList,result.getRet().getDeviceCode(),startTime,endTime,result.getRet().getMonitorItemsInfo());
            }
        }
        return list;
    }
    /**
     * Reads the latest value of each monitored factor for one device and reports the highest level
     * among them as the type name.
     */
    public WaterRealMonitorData getRealData(List<String>globalCodes,String deviceCode,List<MonitorItemInfo>monitorItemsInfo){
        WaterRealMonitorData dto=new WaterRealMonitorData();
        List<RealFactorVal> valList=new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        matchCriteria.and("deviceCode").is(deviceCode);
        matchCriteria.and("globalCode").in(globalCodes);
        // Matching comes first so that only this device's codes are sorted. The descending sort on
        // collectTime makes each group's first() fields come from that factor's newest record.
        // allowDiskUse lets the sort spill to disk when it exceeds MongoDB's memory limit.
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(matchCriteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("globalCode").first("_id").as("factors").first("globalCode").as("globalCode").first("factorValue").as("factorValue").first("level").as("level").first("internalWater").as("internalWater")
                        .first("externalWater").as("externalWater").first("collectTime").as("collectTime")
        )
                .withOptions(AggregationOptions.builder().allowDiskUse(true).build());
        AggregationResults<WaterQualityFactorRealData> aggregate = mongoTemplate.aggregate(agg, "water_quality_data", WaterQualityFactorRealData.class);
        List<WaterQualityFactorRealData> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityFactorRealData> aggregateFactorDataIterator = mongoFactors.iterator();
        // Collectors.toMap has no merge function here, so two monitor items with the same data
        // code make it throw IllegalStateException.
        Map<String,MonitorItemInfo>factorMap=monitorItemsInfo.stream().collect(Collectors.toMap(MonitorItemInfo::getDataCode,Function.identity()));
        List<Integer>levelList=new ArrayList<>();
        while (aggregateFactorDataIterator.hasNext()) {
            WaterQualityFactorRealData factorData = aggregateFactorDataIterator.next();
            if(factorData!=null){
                // Grouped results whose globalCode has no monitor item on this station are
                // skipped.
                if(factorMap.get(factorData.getGlobalCode())!=null){
                    RealFactorVal val=new RealFactorVal();
                    // A missing factor value is shown as an empty string.
                    val.setValue( factorData.getFactorValue()!=null? factorData.getFactorValue().toString():"");
                    String monitorName="";
                    // The display name is the item name, with the unit in parentheses when a unit
                    // is set. For example, name X with unit mg/L gives X(mg/L).
                    if(StringUtils.isEmpty(factorMap.get(factorData.getGlobalCode()).getUnit())){
                        monitorName=factorMap.get(factorData.getGlobalCode()).getName();
                    }else{
                        monitorName=factorMap.get(factorData.getGlobalCode()).getName()+"("+factorMap.get(factorData.getGlobalCode()).getUnit()+")";
                    }
                    val.setFactorName(monitorName);
                    val.setLevel(factorData.getLevel());
                    // Factors without a level still appear in the list, but they take no part in
                    // the maximum.
                    if(factorData.getLevel()!=null){
                        levelList.add(Integer.valueOf(factorData.getLevel()));
                    }
                    valList.add(val);
                }
            }
        }
        if(levelList.size()>0) {
            // The highest level wins. For example, levels 2, 4 and 3 give 4, which StandardEnum
            // maps to the type name.
            Integer max=levelList.stream().reduce(Integer::max).get();
            dto.setTypeName(StandardEnum.getStandardValue(max));
        }
        dto.setDataList(valList);
        return dto;
    }
    /**
     * Builds chart lines for one device over a time window. The first line, with legend 类别,
     * carries synthesizeDecide over time; after it comes one line per matched factor carrying that
     * factor's values. The result is empty when no group matches.
     */
    public List<WaterRealDataLine> getHisData(List<String>globalCodes,String deviceCode,LocalDateTime startTime, LocalDateTime endTime,List<MonitorItemInfo>list){
        List<WaterRealDataLine>lineList=new ArrayList<>();
        WaterRealDataLine real=new WaterRealDataLine();
        List<FactorValueDTO> typeDataList = new ArrayList<>();
        real.setLegend("类别");
        Criteria matchCriteria = new Criteria();
        matchCriteria.and("deviceCode").is(deviceCode);
        matchCriteria.and("globalCode").in(globalCodes);
        // Both bounds are inclusive and are passed as strings in the yyyy-MM-dd HH:mm:ss pattern.
        matchCriteria.and("collectTime").gte(df.format(startTime)).lte(df.format(endTime));
        // The projection runs before the match, so it must keep every field the match, sort and
        // later mapping use. Each group pushes its whole records newest-first into factors.
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.project("globalCode", "collectTime", "factorValue", "deviceCode", "synthesizeDecide", "level"),
                Aggregation.match(matchCriteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("globalCode").push("$$ROOT").as("factors")
        )
                .withOptions(AggregationOptions.builder().allowDiskUse(true).build());
        AggregationResults<WaterQualityDataDTO> aggregate = mongoTemplate.aggregate(agg, "water_quality_data", WaterQualityDataDTO.class);
        List<WaterQualityDataDTO>mongoFactors=aggregate.getMappedResults();
        Iterator<WaterQualityDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        // As in getRealData, duplicate data codes among the monitor items make toMap throw.
        Map<String,MonitorItemInfo> factorMap = list.stream().collect(Collectors.toMap(MonitorItemInfo::getDataCode, Function.identity()));
        // A one-element array is used because the lambda below reads the counter, and a local
        // captured by a lambda must be effectively final.
        final int[] i = {0};
        while (aggregateFactorDataIterator.hasNext()) {
            WaterQualityDataDTO factorData = aggregateFactorDataIterator.next();
            // Each group holds at least one pushed record, so get(0) is always present, and its
            // globalCode identifies the whole group.
            if (factorMap.get(factorData.getFactors().get(0).getGlobalCode()) != null) {
                WaterRealDataLine line=new WaterRealDataLine();
                line.setLegend(factorMap.get(factorData.getFactors().get(0).getGlobalCode()).getName());
                List<FactorValueDTO> timeList = new ArrayList<>();
                factorData.getFactors().forEach(item -> {
                    FactorValueDTO dto = new FactorValueDTO();
                    dto.setTime(item.getCollectTime());
                    // Unlike getRealData, a missing factor value is charted as "0" rather than an
                    // empty string.
                    dto.setValue(item.getFactorValue() != null ? item.getFactorValue().toString() : "0");
                    dto.setLevel(item.getLevel());
                    // Only the first matched group feeds the category line, so that line's time
                    // points are those of a single factor.
                    if (i[0] == 0) {
                        FactorValueDTO vo=new FactorValueDTO();
                        vo.setTime(item.getCollectTime());
                        // A record with no synthesizeDecide still adds a category point with its
                        // time, but leaves the value unset.
                        if (item.getSynthesizeDecide() != null) {
                            vo.setValue(item.getSynthesizeDecide().toString());
                        }
                        typeDataList.add(vo);
                    }
                    timeList.add(dto);
                });
                if (i[0] == 0) {
                    real.setDataList(typeDataList);
                    // The sort comes after setDataList, but it still orders the line's data
                    // because both refer to the same list object.
                    typeDataList.sort(Comparator.comparing(FactorValueDTO::getTime));
                    lineList.add(real);
                }
                // The counter counts only groups that matched a monitor item, so skipped groups
                // never claim the category line.
                i[0]++;
                // Records arrive newest-first from the aggregation, so each line is re-sorted
                // ascending by time for charting.
                timeList.sort(Comparator.comparing(FactorValueDTO::getTime));
                line.setDataList(timeList);
                lineList.add(line);
            }
        }
        return lineList;
    }
}
