/*
 * Builds the water-environment overview for one monitoring station. Station details come from the
 * basic-info service, factor readings come from the water_quality_data Mongo collection, and
 * warning configs and records come from the early-warning services. realDataDetail builds the
 * station card: it calls getRealData for the newest reading of each monitored factor, then adds a
 * warning level and a warning state. realDataLineDetail calls getHisData to build one time series
 * per factor plus a leading category series. Both paths start from the station's monitor items,
 * whose data codes select the Mongo documents and whose names choose the display precision.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigItemVo;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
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
import com.valdanix.xiaoshan.waterenv.application.utils.DecimalUtils;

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
 * 水环境系统 -- 概览
 */
@Service
public class WaterOverViewServiceImpl implements WaterOverViewService {

    /**
     * Station lookup client; queryDetailById supplies site info, device code and monitor items to
     * both public methods.
     */
    @Resource
    WaterQualityFeignApi waterQualityFeignApi;

    /**
     * Runs both aggregations against the water_quality_data collection.
     */
    @Resource
    MongoTemplate mongoTemplate;

    /**
     * Supplies warning configs whose first item's max value becomes the displayed warning level.
     */
    @Resource
    WarningConfigFeignApi warningConfigFeignApi;

    /**
     * Supplies warning records; realDataDetail reads only those still open to derive the warning
     * state.
     */
    @Resource
    WarningRecordFeignApi warningRecordFeignApi;


    /**
     * Shared by all calls, which is fine because DateTimeFormatter is immutable and thread-safe.
     * It formats display times and also the string bounds of the history query, where the
     * fixed-width pattern makes string order match time order.
     */
    private static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public WaterRealDataDetail realDataDetail(Long entityId) {
        WaterRealDataDetail dto = new WaterRealDataDetail();
        WaterRealDataInfo info = new WaterRealDataInfo();
        // Stays an empty object when the station has no monitor items, so the warning level below
        // can still be set on an otherwise empty monitor block.
        WaterRealMonitorData realData = new WaterRealMonitorData();
        // 找出水质站点
        Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
        if (result.getRet() != null) {
            WaterQualityStationDetail detail = result.getRet();
            dto.setEntityId(entityId);
            dto.setSiteCode(detail.getSiteCode());
            info.setName(detail.getSiteName());
            info.setParamType(detail.getParamTypeName());
            info.setRiverName(detail.getBelongRiverName());
            info.setAddress(detail.getAddress());
            info.setAreaName(detail.getAreaName());
            if (detail.getStartUseTime() != null) {
                info.setEnabledTime(df.format(detail.getStartUseTime()));
            }
            dto.setInfo(info);


            if (!CollectionUtils.isEmpty(detail.getMonitorItemsInfo())) {
                // These data codes are the globalCode values matched in Mongo. The displayed data
                // time comes from the station detail's collect time, not from the readings
                // themselves.
                List<String> globalCodeList = detail.getMonitorItemsInfo().stream().map(e -> e.getDataCode()).collect(Collectors.toList());
                realData = getRealData(globalCodeList, detail.getDeviceCode(), detail.getMonitorItemsInfo());
                if (detail.getCollectTime() != null) {
                    realData.setDataTime(df.format(detail.getCollectTime()));
                }
            }

            // The first item's max value is passed as an int to StandardEnum.getStandardValue to
            // get the warning level text. A null or empty config list leaves the level unset.
            Result<List<WarningConfigVo>> listResult = warningConfigFeignApi.getByEntityId(entityId, 1);
            if (!CollectionUtils.isEmpty(listResult.getRet())) {
                WarningConfigVo warningConfigDTO = listResult.getRet().get(0);
                // Only the first config and its first item set the warning level. An empty
                // itemConfigs list leaves the warning level unset.
                if (!CollectionUtils.isEmpty(warningConfigDTO.getItemConfigs()) && warningConfigDTO.getItemConfigs().get(0).getMaxVal()!= null){
                    realData.setWarningLevel(StandardEnum.getStandardValue(warningConfigDTO.getItemConfigs().get(0).getMaxVal().intValue()));
                }
            }
            dto.setMonitor(realData);
            // Defaults to 2 and changes only for records with no end time. Any such record of
            // warning type 1 gives 1; otherwise any of type 2 gives 3. Example: open records of
            // types 2 and 1 give 1, because type 1 is checked first. If every record is closed,
            // the state stays 2.
            dto.setWarningState(2);
            List<WarningRecordDTO> warningRecordDTOS = warningRecordFeignApi.getWarningRecordById(entityId, 2).getRet();
            if (CollectionUtil.isNotEmpty(warningRecordDTOS)){
                warningRecordDTOS = warningRecordDTOS.stream().filter(e-> e.getEndTime()== null).collect(Collectors.toList());
                if (CollectionUtil.isNotEmpty(warningRecordDTOS)){
                    List<WarningRecordDTO> factoryRecord = warningRecordDTOS.stream().filter(e-> e.getWarningType()!=null && e.getWarningType().intValue()==1).collect(Collectors.toList());
                    if(CollectionUtil.isNotEmpty(factoryRecord)){
                        dto.setWarningState(1);
                    }else {
                        List<WarningRecordDTO> siteRecord = warningRecordDTOS.stream().filter(e-> e.getWarningType()!=null && e.getWarningType().intValue()==2).collect(Collectors.toList());
                        if(CollectionUtil.isNotEmpty(siteRecord)){
                            dto.setWarningState(3);
                        }
                    }
                }
            }

            return dto;
        }else {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }

    }

    @Override
    public List<WaterRealDataLine> realDataLineDetail(Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        List<WaterRealDataLine> list = new ArrayList<>();
        // 找出水质站点
        Result<WaterQualityStationDetail> result = waterQualityFeignApi.queryDetailById(entityId);
        if (result.getRet() != null && !CollectionUtils.isEmpty(result.getRet().getMonitorItemsInfo())) {
            // 找到所有具体监测因子
            List<String> globalCodeList = result.getRet().getMonitorItemsInfo().stream().map(e -> e.getDataCode()).collect(Collectors.toList());
            list = getHisData(globalCodeList, result.getRet().getDeviceCode(), startTime, endTime, result.getRet().getMonitorItemsInfo());
        }
        return list;
    }

    /**
     * Returns the newest reading of each requested factor on one device, with precision set by
     * factor name. It also sets an overall grade from the highest factor level.
     */
    public WaterRealMonitorData getRealData(List<String> globalCodes, String deviceCode, List<MonitorItemInfo> monitorItemsInfo) {
        WaterRealMonitorData dto = new WaterRealMonitorData();
        List<RealFactorVal> valList = new ArrayList<>();

        Criteria matchCriteria = new Criteria();
        matchCriteria.and("deviceCode").is(deviceCode);

        matchCriteria.and("globalCode").in(globalCodes);


        // Sorting newest-first before grouping by globalCode makes every first() accumulator take
        // its field from the newest document of that code. So each result row is one factor's
        // latest reading, and factors holds that document's _id. allowDiskUse lets the sort and
        // group stages spill to disk past the in-memory limit.
        Aggregation aggregation = Aggregation.newAggregation(
                // 筛选数据
                Aggregation.match(matchCriteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("globalCode").first("_id").as("factors")
                        .first("globalCode").as("globalCode")
                        .first("factorValue").as("factorValue")
                        .first("level").as("level")
                        .first("internalWater").as("internalWater")
                        .first("externalWater").as("externalWater")
                        .first("collectTime").as("collectTime")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build());

        AggregationResults<WaterQualityFactorRealData> aggregate =
                mongoTemplate.aggregate(aggregation, "water_quality_data",
                        WaterQualityFactorRealData.class);


        List<WaterQualityFactorRealData> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityFactorRealData> aggregateFactorDataIterator = mongoFactors.iterator();
        // Collectors.toMap throws IllegalStateException if two monitor items share a data code.
        Map<String, MonitorItemInfo> factorMap = monitorItemsInfo.stream().collect(Collectors.toMap(MonitorItemInfo::getDataCode, Function.identity()));

        List<Integer> levelList = new ArrayList<>();
        while (aggregateFactorDataIterator.hasNext()) {
            WaterQualityFactorRealData factorData = aggregateFactorDataIterator.next();

            // Result rows whose globalCode matches no monitor item are skipped entirely, so they
            // add no value and no level.
            if (factorData != null && factorMap.get(factorData.getGlobalCode()) != null) {
                RealFactorVal val = new RealFactorVal();


                // Each recognised factor name maps to 0, 1 or 2 decimal places through
                // DecimalUtils.limitTheDecimal. An unlisted name or a null reading leaves the
                // value unset, but the factor name and level are still filled below.
                if (factorData.getFactorValue() != null && factorMap.get(factorData.getGlobalCode()).getName() != null) {
                    if ("PH".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 1));
                    } else if ("浊度".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 0));
                    } else if ("溶解氧".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 1));
                    } else if ("电导率".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 0));
                    } else if ("氨氮".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 2));
                    } else if ("氧化还原电位".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 1));
                    } else if ("高锰酸盐".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 1));
                    } else if ("透明度".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 0));
                    } else if ("总磷".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 2));
                    } else if ("总氮".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 2));
                    } else if ("水温".equals(factorMap.get(factorData.getGlobalCode()).getName())) {
                        val.setValue(DecimalUtils.limitTheDecimal(factorData.getFactorValue().toString(), 1));
                    }
                }


                // Appends the unit in parentheses when it is non-empty. For example, name N with
                // unit U gives "N(U)", while an empty unit gives just N.
                String monitorName = "";
                if (StringUtils.isEmpty(factorMap.get(factorData.getGlobalCode()).getUnit())) {
                    monitorName = factorMap.get(factorData.getGlobalCode()).getName();
                } else {
                    monitorName = factorMap.get(factorData.getGlobalCode()).getName() + "(" + factorMap.get(factorData.getGlobalCode()).getUnit() + ")";
                }

                val.setFactorName(monitorName);
                val.setLevel(factorData.getLevel());
                // Only non-null levels count toward the overall grade. Integer.valueOf throws
                // NumberFormatException if a level string is not numeric.
                if (factorData.getLevel() != null){
                    levelList.add(Integer.valueOf(factorData.getLevel()));
                }


                valList.add(val);
            }
        }
        // The overall grade is the largest level number across factors. For example, levels 2, 4
        // and 3 give 4, which StandardEnum.getStandardValue turns into typeName. With no levels,
        // typeName stays unset. The get() is only reached when the list is non-empty.
        if (levelList.size() > 0) {
            Integer max = levelList.stream().reduce(Integer::max).get();
            // 最终水质
            dto.setTypeName(StandardEnum.getStandardValue(max));
        }
        // 实时监测数据
        dto.setDataList(valList);


        return dto;
    }

    /**
     * Returns chart series for the given time range. The first entry, with the legend "类别", holds
     * synthesizeDecide values taken from the first matched factor group. One series follows for
     * each matched factor, and every series is sorted by time ascending.
     */
    public List<WaterRealDataLine> getHisData(List<String> globalCodes, String deviceCode, LocalDateTime startTime, LocalDateTime endTime, List<MonitorItemInfo> list) {

        List<WaterRealDataLine> lineList = new ArrayList<>();
        WaterRealDataLine real = new WaterRealDataLine();
        List<FactorValueDTO> typeDataList = new ArrayList<>();
        real.setLegend("类别");

        Criteria matchCriteria = new Criteria();
        matchCriteria.and("deviceCode").is(deviceCode);
        matchCriteria.and("globalCode").in(globalCodes);
        // The bounds are formatted strings, so this range only matches documents whose collectTime
        // is stored in the same string pattern.
        matchCriteria.and("collectTime").gte(df.format(startTime)).lte(df.format(endTime));

        // The projection trims each document to the fields used below. $$ROOT pushes every whole
        // trimmed document, so each result holds all readings of one globalCode in descending time
        // order.
        Aggregation aggregation = Aggregation.newAggregation(
                // 限制返回字段减少消耗
                Aggregation.project("globalCode", "collectTime", "factorValue", "deviceCode", "synthesizeDecide", "level"),
                // 筛选数据
                Aggregation.match(matchCriteria),
                // 排序方式
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),

                // 按 globalCode 分组，分组中存在的元素将返回为数组
                Aggregation.group("globalCode").push("$$ROOT").as("factors")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build());

        AggregationResults<WaterQualityDataDTO> aggregate =
                mongoTemplate.aggregate(aggregation, "water_quality_data",
                        WaterQualityDataDTO.class);

        List<WaterQualityDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        Map<String, MonitorItemInfo> factorMap = list.stream().collect(Collectors.toMap(MonitorItemInfo::getDataCode, Function.identity()));

        // A one-element array is used because locals read inside the forEach lambda must be
        // effectively final. It counts matched groups, and 0 marks the group that also feeds the
        // category series.
        int[] i = {0};
        while (aggregateFactorDataIterator.hasNext()) {
            WaterQualityDataDTO factorData = aggregateFactorDataIterator.next();
            // A $group output always has at least one element, so get(0) is present. All elements
            // share the group key, so the lookup at the value-rounding step finds the same monitor
            // item.
            if (factorMap.get(factorData.getFactors().get(0).getGlobalCode()) != null) {
                WaterRealDataLine line = new WaterRealDataLine();
                line.setLegend(factorMap.get(factorData.getFactors().get(0).getGlobalCode()).getName());
                List<FactorValueDTO> timeList = new ArrayList<>();
                factorData.getFactors().forEach(item -> {
                    FactorValueDTO dto = new FactorValueDTO();
                    dto.setTime(item.getCollectTime());

                    // Uses the same name-to-precision rule as getRealData. An unlisted name or a
                    // null reading leaves this point's value unset.
                    if (item.getFactorValue() != null && factorMap.get(item.getGlobalCode()).getName() != null) {
                        if ("PH".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 1));
                        } else if ("浊度".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 0));
                        } else if ("溶解氧".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 1));
                        } else if ("电导率".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 0));
                        } else if ("氨氮".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 2));
                        } else if ("氧化还原电位".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 1));
                        } else if ("高锰酸盐".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 1));
                        } else if ("透明度".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 0));
                        } else if ("总磷".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 2));
                        } else if ("总氮".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 2));
                        } else if ("水温".equals(factorMap.get(item.getGlobalCode()).getName())) {
                            dto.setValue(DecimalUtils.limitTheDecimal(item.getFactorValue().toString(), 1));
                        }
                    }

                    // Each point's level is the synthesizeDecide value as a string, not the
                    // document's level field.
                    if (item.getSynthesizeDecide() != null) {
                        dto.setLevel(item.getSynthesizeDecide().toString());
                    }


                    // 第一组设置类别数据
                    if (i[0] == 0) {
                        FactorValueDTO vo = new FactorValueDTO();
                        vo.setTime(item.getCollectTime());
                        if (item.getSynthesizeDecide() != null) {
                            vo.setValue(item.getSynthesizeDecide().toString());
                        }
                        typeDataList.add(vo);
                    }
                    timeList.add(dto);
                });
                // typeDataList is the same object just handed to real, so sorting it afterwards
                // also sorts the category series. Adding real before this group's line keeps the
                // category series first in the result.
                if (i[0] == 0) {
                    // 设置类别数据
                    real.setDataList(typeDataList);
                    // 按照时间升序
                    typeDataList.sort(Comparator.comparing(FactorValueDTO::getTime));
                    // 加入第一条 类别数据
                    lineList.add(real);
                }
                // The counter increments only for groups that matched a monitor item. So the
                // category series comes from the first matched group in aggregation output order.
                i[0]++;
                // 按照时间升序
                timeList.sort(Comparator.comparing(FactorValueDTO::getTime));
                // The ascending sort reverses the newest-first order produced by the pipeline.
                line.setDataList(timeList);


                // 加入折线图
                lineList.add(line);
            }
        }


        // When no document falls in the range, the list is empty and the category series is absent
        // too.
        return lineList;
    }


}
