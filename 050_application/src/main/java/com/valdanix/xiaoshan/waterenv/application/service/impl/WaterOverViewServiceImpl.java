/*
 * Assembles a water quality station's overview from three sources: station details from the
 * basic-info Feign client, factor readings from the `water_quality_data` Mongo collection, and a
 * warning level from the warning-config client. `realDataDetail` combines station info with
 * `getRealData`. `getRealData` submits one latest-record query per data code to the thread pool
 * and waits for all of them before deriving the overall level. `realDataLineDetail` passes the
 * station's data codes and device code to `getHisData`. `getHisData` groups the records in a time
 * range by code and turns each group into a chart line, headed by a category line.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class WaterOverViewServiceImpl implements WaterOverViewService {

    /**
     * Supplies the station detail whose device code and monitor items key every Mongo query below.
     */
    @Resource
    WaterQualityFeignApi waterQualityFeignApi;
    @Resource
    MongoTemplate mongoTemplate;
    @Resource
    WarningConfigFeignApi warningConfigFeignApi;
    /**
     * Runs the per-factor queries of `getRealData` in parallel.
     */
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;
    
    /**
     * Also formats the `collectTime` range bounds in `getHisData`, where they are compared against
     * stored values in this same pattern.
     */
    private static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public WaterRealDataDetail realDataDetail(Long entityId) {
        WaterRealDataDetail dto = new WaterRealDataDetail();
        WaterRealDataInfo info = new WaterRealDataInfo();
        // Starts empty, so the response still carries a monitor object, and possibly a warning
        // level, when the station has no monitor items.
        WaterRealMonitorData realData = new WaterRealMonitorData();
        Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
        if(result.getRet() != null){
            WaterQualityStationDetail  detail = result.getRet();
            dto.setEntityId(entityId);
            info.setName(detail.getSiteName());
            info.setParamType(detail.getParamTypeName());
            info.setRiverName(detail.getBelongRiverName());
            info.setAddress(detail.getAddress());
            if(detail.getStartUseTime() != null){
                info.setEnabledTime(df.format(detail.getStartUseTime()));
            }
            dto.setInfo(info);
            if(!CollectionUtils.isEmpty(detail.getMonitorItemsInfo())){
                List<String> globalCodeList = detail.getMonitorItemsInfo().stream().map(MonitorItemInfo::getDataCode).collect(Collectors.toList());
                // Replaces the empty default; the data codes passed here come from the same items
                // that `getRealData` uses to build its lookup map.
                realData = getRealData(globalCodeList, detail.getDeviceCode(), detail.getMonitorItemsInfo());
                if(detail.getCollectTime() != null){
                    // The data time shown is the station's collect time, not the time of any Mongo
                    // record read above.
                    realData.setDataTime(df.format(detail.getCollectTime()));
                }
            }
            Result<List<WarningConfigVo>> listResult = warningConfigFeignApi.getByEntityId(entityId, 1);
            if(!CollectionUtils.isEmpty(listResult.getRet())){
                WarningConfigVo warningConfigDTO = listResult.getRet().get(0);
                // Only the first item config of the first warning config decides the level, and
                // its maxVal is truncated to int before lookup; an empty itemConfigs list sets no
                // warning level.
                if(!CollectionUtils.isEmpty(warningConfigDTO.getItemConfigs()) && warningConfigDTO.getItemConfigs().get(0).getMaxVal() != null){
                    realData.setWarningLevel(StandardEnum.getStandardValue(warningConfigDTO.getItemConfigs().get(0).getMaxVal().intValue()));
                }
            }
            dto.setMonitor(realData);
            return dto;
        }
        throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
    }

    @Override
    public List<WaterRealDataLine> realDataLineDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        List<WaterRealDataLine> list = new ArrayList<>();
        Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
        if(result.getRet() != null && !CollectionUtils.isEmpty(result.getRet().getMonitorItemsInfo())){
            List<String> globalCodeList = result.getRet().getMonitorItemsInfo().stream().map(MonitorItemInfo::getDataCode).collect(Collectors.toList());
            list = getHisData(globalCodeList, result.getRet().getDeviceCode(), startTime, endTime, result.getRet().getMonitorItemsInfo());
        }
        return list;
    }

    /**
     * Returns the newest value of each factor, labelled with its name and unit, together with the
     * highest level among them; it blocks until every submitted query has finished.
     */
    public WaterRealMonitorData getRealData(List<String> globalCodes, String deviceCode, List<MonitorItemInfo> monitorItemsInfo){
        WaterRealMonitorData dto = new WaterRealMonitorData();
        // filled from pool threads, one task per factor
        List<RealFactorVal> valList = Collections.synchronizedList(new ArrayList<>());
        // `Collectors.toMap` throws `IllegalStateException` if two monitor items share a data
        // code.
        Map<String, MonitorItemInfo>  factorMap = monitorItemsInfo.stream().collect(Collectors.toMap(MonitorItemInfo::getDataCode, Function.identity()));

        List<Future<Integer>> futures =  new ArrayList<>();
        // Each level is parsed with `Integer.valueOf`, so a non-numeric level fails its task, and
        // the wait loop below turns that into a `UnifiedException`.
        List<Integer> levelList = Collections.synchronizedList(new ArrayList<>());
        long starTime = System.currentTimeMillis();
        for (String globalCode : globalCodes) {
            futures.add(taskExecutor.submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    Criteria matchCriteria = new Criteria();
                    matchCriteria.and("deviceCode").is(deviceCode);
                    matchCriteria.and("globalCode").is(globalCode);
                    // Sorting descending on `collectTime` with limit 1 picks the latest record for
                    // this device and code.
                    Query query =
                            new Query().with(Sort.by(Sort.Direction.DESC, "collectTime")).addCriteria(matchCriteria)
                                    .limit(1);
                    WaterQualityFactorRealData factorData =
                            mongoTemplate.findOne(query, WaterQualityFactorRealData.class, "water_quality_data");
                    // A code with no record, or one missing from the item map, adds nothing, so
                    // `dataList` can be shorter than `globalCodes`.
                    if(factorData != null && factorMap.get(factorData.getGlobalCode()) != null){
                        RealFactorVal val = new RealFactorVal();
                        // A null factor value is shown as an empty string.
                        val.setValue(factorData.getFactorValue() != null ? factorData.getFactorValue().toString() : "");
                        String monitorName = "";
                        if(StringUtils.isEmpty(factorMap.get(factorData.getGlobalCode()).getUnit())){
                            monitorName = factorMap.get(factorData.getGlobalCode()).getName();
                        }else{
                            // An item with name `COD` and unit `mg/L` is shown as `COD(mg/L)`.
                            monitorName = factorMap.get(factorData.getGlobalCode()).getName()+"("+ factorMap.get(factorData.getGlobalCode()).getUnit()+")";
                        }
                        val.setFactorName(monitorName);
                        val.setLevel(factorData.getLevel());
                        if(factorData.getLevel() != null){
                            levelList.add(Integer.valueOf(factorData.getLevel()));
                        }
                        // Entries land in task completion order, not in the order of
                        // `globalCodes`.
                        valList.add(val);
                    }
                    return 1;
                }
            }));
        }

        // Each future is waited on for up to 60 seconds in turn, so the total wait can exceed 60
        // seconds; a timeout, an interruption or a task exception all become the same
        // `UnifiedException`.
        for (Future<Integer> future : futures) {
            try {
                future.get(60, TimeUnit.SECONDS);
            }catch (Exception e){
                throw new UnifiedException("异步查询数据失败");
            }

        }

        // Runs only after every future has been joined, so `levelList` is complete; levels 2, 4
        // and 3 give 4, which is then mapped through `StandardEnum`.
        if(levelList.size() > 0){
            Integer max = levelList.stream().reduce(Integer::max).get();
            dto.setTypeName(StandardEnum.getStandardValue(max));
        }
        dto.setDataList(valList);
        return dto;
    }

    /**
     * Returns one category line followed by one time-ordered line per known code, with all bounds
     * inclusive of `startTime` and `endTime`.
     */
    public List<WaterRealDataLine> getHisData(List<String> globalCodes, String deviceCode, LocalDateTime startTime, LocalDateTime endTime, List<MonitorItemInfo> list){
        List<WaterRealDataLine> lineList = new ArrayList<>();
        WaterRealDataLine real = new WaterRealDataLine();
        List<FactorValueDTO> typeDataList = new ArrayList<>();
        // This category line carries only the `synthesizeDecide` values of the first matched
        // group.
        real.setLegend("类别");
        Criteria matchCriteria = new Criteria();
        matchCriteria.and("deviceCode").is(deviceCode);
        matchCriteria.and("globalCode").in(globalCodes);
        matchCriteria.and("collectTime").gte(df.format(startTime)).lte(df.format(endTime));

        // The pipeline is project, then match, then sort by time descending, then group by
        // `globalCode`, pushing whole documents into `factors`; disk use lets large sorts spill
        // past the memory limit.
        AggregationResults<WaterQualityDataDTO> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.project("globalCode","collectTime","factorValue","deviceCode","synthesizeDecide","level"),
                        Aggregation.match(matchCriteria),
                        Aggregation.sort(Sort.Direction.DESC,"collectTime"),
                        Aggregation.group("globalCode")
                                .push("$$ROOT")
                                .as("factors")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                "water_quality_data" ,WaterQualityDataDTO.class);

        List<WaterQualityDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        Map<String, MonitorItemInfo>  factorMap = list.stream().collect(Collectors.toMap(MonitorItemInfo::getDataCode, Function.identity()));
        // A one-element array lets the lambda read a counter that advances only for groups whose
        // code is known.
        int[] index = {0};
        while (aggregateFactorDataIterator.hasNext()){
            WaterQualityDataDTO factorData = aggregateFactorDataIterator.next();
            // Every group is built from at least one matched document, so `get(0)` is present and
            // gives the group's code.
            if(factorMap.get(factorData.getFactors().get(0).getGlobalCode()) != null){
                WaterRealDataLine line = new WaterRealDataLine();
                line.setLegend(factorMap.get(factorData.getFactors().get(0).getGlobalCode()).getName());
                List<FactorValueDTO> timeList = new ArrayList<>();
                factorData.getFactors().forEach(item -> {
                    FactorValueDTO dto = new FactorValueDTO();
                    dto.setTime(item.getCollectTime());
                    // Unlike `getRealData`, a null value becomes `"0"` here.
                    dto.setValue(item.getFactorValue() != null ? item.getFactorValue().toString() : "0");
                    dto.setLevel(item.getLevel());
                    //类别
                    if(index[0] == 0){
                        FactorValueDTO vo = new FactorValueDTO();
                        vo.setTime(item.getCollectTime());
                        // A null `synthesizeDecide` still adds a point with its time but leaves
                        // its value unset.
                        if(item.getSynthesizeDecide() != null){
                            vo.setValue(item.getSynthesizeDecide().toString());
                        }
                        typeDataList.add(vo);
                    }
                    timeList.add(dto);
                });
                // The category line is added just before the first factor line, so it heads the
                // result.
                if(index[0] == 0){
                    real.setDataList(typeDataList);
                    // Sorting after `setDataList` still reorders the stored series, because the
                    // line holds this same list reference.
                    typeDataList.sort(Comparator.comparing(FactorValueDTO::getTime));
                    lineList.add(real);
                }
                index[0]++;
                // Re-sorts into ascending time order for the chart; a null collect time would
                // throw here.
                timeList.sort(Comparator.comparing(FactorValueDTO::getTime));
                line.setDataList(timeList);
                lineList.add(line);
            }
        }
        return lineList;
    }
}
