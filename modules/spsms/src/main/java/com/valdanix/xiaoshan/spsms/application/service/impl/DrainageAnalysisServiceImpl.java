/*
 * Builds drainage comparison tables for pump stations from pre-aggregated MongoDB averages at
 * month, day or hour granularity. Both public methods resolve stations through the Feign client,
 * expand the requested periods into date-string keys, match documents whose dataTime equals one of
 * those keys, and group the matches with an aggregation. They then copy either average flow or
 * water quantity, formatted to two decimals, into time-slot lists. singleHisCompared groups one
 * station's data by period prefix so several years, months or days can be compared side by side.
 * multiStationCompared groups by device code so several stations can be compared over one period.
 * An empty station lookup yields an empty list, and an empty query result yields the unfilled
 * placeholders.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.AnalysisResultDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.AnalysisTotalDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.DrainageDataAvgDTO;
import com.valdanix.xiaoshan.spsms.application.service.DrainageAnalysisService;
import com.valdanix.xiaoshan.spsms.application.util.PeriodUtil;

import java.text.DecimalFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;

@Service
public class DrainageAnalysisServiceImpl implements DrainageAnalysisService {

    @Resource
    MongoTemplate mongoTemplate;

    @Resource
    PumpGateStationFeignApi pumpGateStationFeignApi;

    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Shared formatter that always gives two fixed decimals, e.g. 3.14159 becomes "3.14" and 5
     * becomes "5.00"; DecimalFormat is not thread-safe, so every use goes through formatValue.
     */
    static final DecimalFormat df4 = new DecimalFormat("0.00");

    /**
     * Locks on the shared formatter because the Spring singleton service can be called from
     * several request threads at once.
     */
    private static String formatValue(Object value) {
        synchronized (df4) {
            return df4.format(value);
        }
    }
    /**
     * 单泵站历史对比
     *
     * @param id
     * @param timeType     1月，2日，3小时
     * @param comparedItem 1平均流量，2排水量
     * @return
     */
    @Override
    public List<AnalysisTotalDTO> singleHisCompared(Long id, Integer timeType, Integer comparedItem, List<String> yearOrMonth) {

        // list holds one unnamed placeholder per period prefix and is returned when the query
        // finds nothing; ret2 holds the final result and stays empty when the station lookup
        // returns nothing.
        List<AnalysisTotalDTO> list = new ArrayList<>();
        List<AnalysisTotalDTO> ret2 = new ArrayList<>();

        String collectionName = "";
        List<Long> entityIds = new ArrayList<>();
        entityIds.add(id);
        List<String> timeSectionList = new ArrayList<>();
        ProjectionOperation project=null;
        List<TimeValueDTO> dataList = new ArrayList<>();
        GroupOperation groupOperation = null;
        // Prefix length of dataTime that identifies one compared period: 4 for a year, 7 for a
        // month, 10 for a day.
        int i =0;

        //获取泵站
        Result<List<PumpGateSel>> stations = pumpGateStationFeignApi.getPumpGateStation(entityIds, null);

        // CollectionUtils.isEmpty treats null as empty, so a missing station returns an empty
        // list; only the first returned station is queried and named.
        if (!CollectionUtils.isEmpty(stations.getRet())) {
            Criteria matchCriteria = new Criteria();
            matchCriteria.and("deviceCode").is(stations.getRet().get(0).getCode());

            // timeType is unboxed here, so a null value throws NullPointerException; with
            // yearOrMonth [2020, 2021] the match keys are the 24 strings 2020-01 through 2021-12
            // and each group is one year.
            if (timeType == 1) {
                dataList = PeriodUtil.getMonth(yearOrMonth);
                collectionName = "drainage_month_avg";
                timeSectionList = getMonth(yearOrMonth);

                matchCriteria.and("dataTime").in(timeSectionList);

                // The computed time field is the first four code points of dataTime, so a year's
                // months share one group; this prefix must agree with formatDateTime for the same
                // timeType or no group finds its bucket.
                project = Aggregation.project("_id", "deviceCode", "dataTime", "averageFlow", "waterQuantity", "createTime")
                        .andExpression("{ $substrCP: { '$dataTime', 0, 4 } }").as("time");

                groupOperation = Aggregation.group("time").push("$$ROOT").as("factors");
                i = 4;

            } else if (timeType == 2) {
                dataList = PeriodUtil.getDay(yearOrMonth);
                collectionName = "drainage_day_avg";
                // Entries are months here, e.g. 2021-03 expands to 2021-03-01 through 2021-03-31
                // and groups on the 7-character 2021-03.
                timeSectionList = getDay(yearOrMonth);
                matchCriteria.and("dataTime").in(timeSectionList);

                project = Aggregation.project("_id", "deviceCode", "dataTime", "averageFlow", "waterQuantity", "createTime")
                        .andExpression("{ $substrCP: { '$dataTime', 0, 7 } }").as("time");
                groupOperation = Aggregation.group("time").push("$$ROOT").as("factors");
                i = 7;

            } else if (timeType == 3) {
                dataList = PeriodUtil.getHour(yearOrMonth);
                collectionName = "drainage_hour_avg";
                // Entries are days here, e.g. 2021-03-05 expands to 24 keys 2021-03-05 00:00:00
                // through 2021-03-05 23:00:00 and groups on the 10-character date.
                timeSectionList = gethour(yearOrMonth);
                matchCriteria.and("dataTime").in(timeSectionList);

                project = Aggregation.project("_id", "deviceCode", "dataTime", "averageFlow", "waterQuantity", "createTime")
                        .andExpression("{ $substrCP: { '$dataTime', 0, 10 } }").as("time");
                groupOperation = Aggregation.group("time").push("$$ROOT").as("factors");
                i = 10;

            }

            // Matching after projection works because the projection keeps deviceCode and
            // dataTime; sorting on dataTime before the $push keeps each group's factors in
            // ascending time order, and allowDiskUse lets large sorts spill to disk instead of
            // failing on the server's memory limit.
            AggregationResults<AnalysisResultDTO> aggregate =
                    mongoTemplate.aggregate(Aggregation.newAggregation(
                    		project,
                            Aggregation.match(matchCriteria),
                            Aggregation.sort(Sort.Direction.ASC, "dataTime"),
                            groupOperation
                    ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectionName, AnalysisResultDTO.class);


            List<AnalysisResultDTO> mongoFactors = aggregate.getMappedResults();

            // Buckets the slot list by the same prefix the aggregation groups on, e.g. slot
            // 2021-03 goes under key 2021 when timeType is 1; each bucket becomes one placeholder
            // DTO with a time but no name.
            Map<String, List<TimeValueDTO>> collect1 = dataList.stream().collect(Collectors.groupingBy(e -> formatDateTime(e.getTime(), timeType)));

            collect1.forEach((k, v) -> {
                AnalysisTotalDTO dto = new AnalysisTotalDTO();
                dto.setDataList(v);
                dto.setTime(k);
                list.add(dto);
            });

            // No documents matched, so the placeholders are returned with their slots as
            // PeriodUtil built them.
            if(mongoFactors.size() == 0){
                return list;
            }

            Iterator<AnalysisResultDTO> aggregateFactorDataIterator = mongoFactors.iterator();

            // resultMap starts with one placeholder per prefix; its keys are exactly collect1's
            // keys, so only groups whose prefix was requested can replace an entry below.
            Map<String, List<AnalysisTotalDTO>> timeMap = list.stream().collect(Collectors.groupingBy(AnalysisTotalDTO::getTime));
            Map<String, AnalysisTotalDTO> resultMap = new HashMap<>();
            timeMap.forEach((k, v) -> {
                resultMap.put(k, v.get(0));
            });

            while (aggregateFactorDataIterator.hasNext()) {
                AnalysisResultDTO factorData = aggregateFactorDataIterator.next();
                List<DrainageDataAvgDTO> factorDataList = factorData.getFactors();

                List<TimeValueDTO>timeList = new ArrayList<>();
                // Indexes the group's documents by exact dataTime so each slot can be found by its
                // time string; if two documents share a dataTime only the first is read.
                Map<String, List<DrainageDataAvgDTO>> drainageDataMap = factorDataList.stream()
                		.collect(Collectors.groupingBy(DrainageDataAvgDTO::getDataTime));

                AnalysisTotalDTO dto = new AnalysisTotalDTO();
                dto.setName(stations.getRet().get(0).getName());
                // Every factor in a group shares the prefix, so the first one's dataTime yields
                // the group key.
                dto.setTime(factorData.getFactors().get(0).getDataTime().substring(0, i));

                if(collect1.get(factorData.getFactors().get(0).getDataTime().substring(0, i)) != null){
                    timeList = collect1.get(factorData.getFactors().get(0).getDataTime().substring(0, i));

                    // Slots without a document for their time keep their existing value;
                    // comparedItem 1 copies average flow, 2 copies water quantity, any other value
                    // fills nothing, and a null measure becomes an empty string.
                    for(TimeValueDTO timeValueDTO:timeList) {
                        if (drainageDataMap.get(timeValueDTO.getTime()) != null) {
                            if (comparedItem == 1) {

                                timeValueDTO.setValue(drainageDataMap.get(timeValueDTO.getTime()).get(0).getAverageFlow() == null ?
                                        "" : formatValue(drainageDataMap.get(timeValueDTO.getTime()).get(0).getAverageFlow()));
                            }
                            if (comparedItem == 2) {
                                timeValueDTO.setValue(drainageDataMap.get(timeValueDTO.getTime()).get(0).getWaterQuantity() == null ?
                                        "" : formatValue(drainageDataMap.get(timeValueDTO.getTime()).get(0).getWaterQuantity()));
                            }
                        }
                    }
                   dto.setDataList(timeList);

                }
                // Swaps the placeholder for the named, filled DTO; the returned order follows
                // HashMap iteration, not time order.
                if (resultMap.get(dto.getTime()) != null) {

                    resultMap.put(dto.getTime(), dto);
                }
            }
            ret2 = resultMap.values().stream().collect(Collectors.toList());

        }
        return ret2;
    }

    /**
     * 多泵站同时段对比
     *
     * @param id
     * @param timeType     1月，2日，3小时
     * @param comparedItem 1平均流量，2排水量
     * @param yearOrMonth  开始时间如2021-01，2021
     * @return
     */
    @Override
    public List<AnalysisTotalDTO> multiStationCompared(List<Long> id, Integer timeType, Integer comparedItem, String yearOrMonth) {

        // list holds one placeholder per station and is returned when the query finds nothing;
        // ret2 stays empty when the station lookup returns nothing.
        List<AnalysisTotalDTO> list = new ArrayList<>();
        String collectionName = "";
        List<String> timeSectionList;
        List<String> yearOrMonthList = new ArrayList<>();
        List<AnalysisTotalDTO> ret2 = new ArrayList<>();
        // Wrapping the single period in a list lets the same key builders and PeriodUtil calls
        // serve both methods.
        yearOrMonthList.add(yearOrMonth);
        int i = 0;

        //获取泵站
        Result<List<PumpGateSel>> stations = pumpGateStationFeignApi.getPumpGateStation(id, null);


        if (!CollectionUtils.isEmpty(stations.getRet())) {
            // Maps device code to station name; for a repeated code the first name wins, avoiding
            // the duplicate-key exception of toMap.
            Map<String, String> stationMap = stations.getRet().stream().collect(
                    Collectors.toMap(PumpGateSel::getCode, PumpGateSel::getName, (t1, t2) -> t1));

            List<String> codeList = stations.getRet().stream().map(e -> e.getCode()).collect(Collectors.toList());

            Criteria matchCriteria = new Criteria();
            matchCriteria.and("deviceCode").in(codeList);
            // Same expansion as in singleHisCompared, e.g. month 2021-03 with timeType 2 gives 31
            // day keys; a timeType other than 1 to 3 leaves dataTime unconstrained and the
            // collection name empty.
            if (timeType == 1) {
                collectionName = "drainage_month_avg";
                timeSectionList = getMonth(yearOrMonthList);
                matchCriteria.and("dataTime").in(timeSectionList);
                i = 4;
            } else if (timeType == 2) {
                collectionName = "drainage_day_avg";
                timeSectionList = getDay(yearOrMonthList);
                matchCriteria.and("dataTime").in(timeSectionList);
                i = 7;
            } else if (timeType == 3) {
                collectionName = "drainage_hour_avg";
                timeSectionList = gethour(yearOrMonthList);
                matchCriteria.and("dataTime").in(timeSectionList);
                i = 10;
            }

            // One placeholder per returned station, named and stamped with the requested period,
            // each given the slot list PeriodUtil returns for that period; an unsupported timeType
            // leaves the slot list null.
            for(PumpGateSel item:stations.getRet()){
                AnalysisTotalDTO dto = new AnalysisTotalDTO();
                dto.setName(item.getName());
                dto.setTime(yearOrMonth);

                List<TimeValueDTO>timeList = null;
                if (timeType == 1) {
                    timeList = PeriodUtil.getMonth(yearOrMonthList);
                } else if (timeType == 2) {
                    timeList = PeriodUtil.getDay(yearOrMonthList);
                } else if (timeType == 3) {
                    timeList = PeriodUtil.getHour(yearOrMonthList);
                }
                dto.setDataList(timeList);
                list.add(dto);
            }


            // Groups by deviceCode so each result holds one station's documents for the period in
            // ascending dataTime order; no time field is projected because the period is fixed.
            AggregationResults<AnalysisResultDTO> aggregate =
           		 mongoTemplate.aggregate(Aggregation.newAggregation(
                 Aggregation.project("_id", "deviceCode", "dataTime", "averageFlow", "waterQuantity", "createTime"),
                 Aggregation.match(matchCriteria),
                 Aggregation.sort(Sort.Direction.ASC, "dataTime"),
                   Aggregation.group("deviceCode").push("$$ROOT").as("factors")
           ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectionName, AnalysisResultDTO.class);

            List<AnalysisResultDTO> mongoFactors = aggregate.getMappedResults();
            Iterator<AnalysisResultDTO> aggregateFactorDataIterator = mongoFactors.iterator();

            // No documents matched, so each station's placeholder is returned unfilled.
            if(mongoFactors.size() == 0){
                return list;
            }

            // Placeholders are keyed by station name, so two stations with the same name share one
            // entry and only the first of them survives in the result.
            Map<String, List<AnalysisTotalDTO>> nameMap = list.stream().collect(Collectors.groupingBy(AnalysisTotalDTO::getName));
            Map<String, AnalysisTotalDTO> resultMap = new HashMap<>();
            nameMap.forEach((k, v) -> {
                resultMap.put(k, v.get(0));
            });


            while (aggregateFactorDataIterator.hasNext()) {
                AnalysisResultDTO factorData = aggregateFactorDataIterator.next();
                List<DrainageDataAvgDTO> factorDataList = factorData.getFactors();

                Map<String, List<DrainageDataAvgDTO>> drainageDataMap = factorDataList.stream()
                		.collect(Collectors.groupingBy(DrainageDataAvgDTO::getDataTime));

                AnalysisTotalDTO dto = new AnalysisTotalDTO();

                if(stationMap.get(factorData.getFactors().get(0).getDeviceCode()) != null){
                    dto.setName(stationMap.get(factorData.getFactors().get(0).getDeviceCode()));
                }
                dto.setTime(factorData.getFactors().get(0).getDataTime().substring(0, i));
                // The group's device code is translated to a station name to find its placeholder;
                // that placeholder's slot list is filled with the same rules as in
                // singleHisCompared and set back on it.
                if (resultMap.get(stationMap.get(factorData.getFactors().get(0).getDeviceCode())) != null) {
                    List<TimeValueDTO> timeList = resultMap.get(stationMap.get(factorData.getFactors().get(0).getDeviceCode())).getDataList();
                    for(TimeValueDTO timeValueDTO:timeList){
                        if(drainageDataMap.get(timeValueDTO.getTime()) != null){
                            if(comparedItem == 1){
                                timeValueDTO.setValue(drainageDataMap.get(timeValueDTO.getTime()).get(0).getAverageFlow() == null ?
                                        "" : formatValue(drainageDataMap.get(timeValueDTO.getTime()).get(0).getAverageFlow()));
                            }
                            if(comparedItem == 2){
                                timeValueDTO.setValue(drainageDataMap.get(timeValueDTO.getTime()).get(0).getWaterQuantity() == null ?
                                        "" : formatValue(drainageDataMap.get(timeValueDTO.getTime()).get(0).getWaterQuantity()));
                            }
                        }
                    }
                    resultMap.get(stationMap.get(factorData.getFactors().get(0).getDeviceCode())).setDataList(timeList);
                }
            }
            ret2 = resultMap.values().stream().collect(Collectors.toList());

        }
        return ret2;

    }


    /**
     * Cuts a time string to its period prefix, e.g. 2021-03-05 14:00:00 gives 2021 for type 1,
     * 2021-03 for type 2 and 2021-03-05 for type 3; any other type gives an empty string, and a
     * string shorter than the prefix throws StringIndexOutOfBoundsException.
     */
    public String formatDateTime(String time, Integer timeType) {
        if (timeType == 1) {
            return time.substring(0, 4);
        } else if (timeType == 2) {
            return time.substring(0, 7);
        } else if (timeType == 3) {
            return time.substring(0, 10);
        } else {
            return "";
        }
    }

    /**
     * Expands each year into twelve zero-padded months in input order, e.g. [2021] gives 2021-01
     * through 2021-12; these strings must equal stored dataTime values exactly to match.
     */
    public List<String> getMonth(List<String> year) {
        List<String> monthList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (String s : year) {
            for (int i = 1; i <= 12; i++) {
                String numFormat = decimalFormat.format(i);
                monthList.add(s + "-" + numFormat);
            }
        }
        return monthList;
    }

    /**
     * Appends days 01 to 31 to every month whatever its length, so 2021-02 also yields keys up to
     * 2021-02-31; an empty input list yields no keys.
     */
    public List<String> getDay(List<String> month) {
        List<String> monthList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (String s : month) {
            for (int i = 1; i <= 31; i++) {
                String numFormat = decimalFormat.format(i);
                monthList.add(s + "-" + numFormat);
            }
        }
        return monthList;
    }

    /**
     * Expands each day into 24 keys from 00:00:00 to 23:00:00 joined by a space, e.g. 2021-03-05
     * 23:00:00, so only whole-hour dataTime values in this exact form can match.
     */
    public List<String> gethour(List<String> day) {
        List<String> hourList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (String s : day) {
            for (int i = 0; i <= 23; i++) {
                String numFormat = decimalFormat.format(i);
                hourList.add(s + " " + numFormat + ":00:00");
            }
        }
        return hourList;
    }
}
