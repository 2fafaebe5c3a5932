/*
 * Builds water-quality trend series for charts, for one station or for several, from either
 * automatic stations or manual river cross-sections. Automatic stations are looked up through the
 * two Feign clients, and their readings come from MongoDB aggregations over the day-average,
 * month-average and raw-reading collections. Manual cross-sections are read through the two
 * MyBatis-Plus services. Each path first builds empty series keyed by a legend name or a composite
 * key, then fills values into them from the query results. Series that no query row matches stay
 * in the output with only their station and factor fields set.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MonitorFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MultiStationTrendRequestDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.request.SingleStationTrendRequestDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.AvgData;
import com.valdanix.xiaoshan.waterenv.api.dto.response.DetailedFactorData;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorData;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MultiStationTrendResponseDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.SingleStationTrendResponseDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityFactorAvgDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityFactorDataDTO;
import com.valdanix.xiaoshan.waterenv.api.enums.SurfaceMonitorEnum;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.waterenv.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;
import com.valdanix.xiaoshan.waterenv.application.service.RiverFractureSurfaceService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityAnalysisService;
import com.valdanix.xiaoshan.waterenv.application.utils.PeriodUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;
import org.springframework.data.mongodb.core.aggregation.SortOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class WaterQualityAnalysisServiceImpl implements WaterQualityAnalysisService {

    /**
     * Runs every MongoDB aggregation here; the two public trend methods and the two query helpers
     * read from it.
     */
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private MonitorFeignApi monitorFeignApi;
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;
    @Resource
    private FractureSurfaceDataService fractureSurfaceDataService;
    @Resource
    private RiverFractureSurfaceService riverFractureSurfaceService;
    /**
     * Shared by both query helpers to format averages to three decimals, for example 7.1 becomes
     * "7.100". DecimalFormat is not thread-safe, so every use is wrapped in synchronized (df).
     */
    final static DecimalFormat df = new DecimalFormat("0.000");
    final static DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");


    /**
     * Parses a fixed date and prints its year-month form, for example "2019-06-13" becomes
     * "2019-06". No service method calls it.
     */
    public static void main(String[] args){
        String date1 = "2019-06-13";
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate l = LocalDate.parse(date1, fmt);
        System.out.println(l.format(DateTimeFormatter.ofPattern("yyyy-MM")));
    }
    @Override
    public List<SingleStationTrendResponseDTO> singleStationTrend(SingleStationTrendRequestDTO requestDTO) {
        Criteria matchCriteria = new Criteria();
        List<SingleStationTrendResponseDTO> list = new ArrayList();

        // The getType values are compared with ==; this works only while getType returns a
        // primitive or a cached small boxed value.
        if(requestDTO.getEntityType() == EntityTypeEnum.WATER_QUALITY_STATION.getType()){
            List<String> siteCodes = new ArrayList<>();
            siteCodes.add(requestDTO.getStationCode());
            Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findListByCode(siteCodes, null);
            // Checks run in a fixed order, so an unknown station is reported before a missing
            // factor list, and both before any monitor-item lookup.
            if(CollectionUtils.isEmpty(result.getRet()))throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            if(CollectionUtils.isEmpty(requestDTO.getFactorCodes())) throw new UnifiedException(UnifiedExceptionEnum.MONITOR_ITEM_NULL);
            List<Integer> typeList = new ArrayList<>();
            typeList.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());
            // Resolves the requested factor codes to monitor items of the station type. Their
            // dataCode values become the Mongo filter, and codeMap turns a dataCode back into the
            // display name used in legends.
            Result<List<MonitorItemDTO>> monitorResult = monitorFeignApi.getMonitorItemByCode(typeList, requestDTO.getFactorCodes());
            if (CollectionUtils.isEmpty(monitorResult.getRet())) throw new UnifiedException(UnifiedExceptionEnum.MONITOR_DATA_NULL);
            // 取出监测因子广义编码
            Set<String> deviceCodeList = monitorResult.getRet().stream().map(e -> e.getDataCode()).collect(Collectors.toSet());
            //广义编码map
            Map<String, String> codeMap = monitorResult.getRet().stream().collect(Collectors.toMap(MonitorItemDTO::getDataCode, MonitorItemDTO::getName, (t1, t2) -> t1));
            // Only the first station returned is used, even if the lookup returns more than one.
            WaterQualityStationDTO stationDTO = result.getRet().get(0);
            //满足 deviceCode, dataCode ,dataTime 按年、按月、按日
            matchCriteria.and("deviceCode").is(stationDTO.getDeviceCode());
            // Year mode: each entry in timeSectionList is a year string, and the filter matches
            // dataTime against every slot time that PeriodUtil.getMonth produces for those years.
            if(requestDTO.getTimeSpan() == 1){
                // Only the slot times are used here, to build the set of dataTime values the match
                // stage accepts.
                List<TimeValueDTO> timeSectionList = PeriodUtil.getMonth(requestDTO.getTimeSectionList());
                matchCriteria.and("dataCode").in(deviceCodeList);
                matchCriteria.and("dataTime").in(timeSectionList.stream().map(e -> e.getTime()).collect(Collectors.toSet()));
                // The projection runs before the match, so the filter sees the projected fields.
                // "year" holds the first four code points of dataTime, so "2020-03" gives "2020".
                ProjectionOperation project = Aggregation.project(new String[]{"_id", "deviceCode", "dataCode", "dataTime", "factorValue", "createTime"}).andExpression("{ $substrCP: { '$dataTime', 0, 4 } }").as("year");
                // Each group is one dataCode in one year, and it carries every matching document
                // in "factors".
                GroupOperation groupOperation = Aggregation.group(new String[]{"dataCode", "year"}).push("$$ROOT").as("factors");
                // Sorting happens before grouping, so each pushed "factors" array keeps ascending
                // dataTime order.
                SortOperation idSort = Aggregation.sort(Sort.Direction.ASC, new String[]{"dataTime"});

                // Builds the empty skeleton: one DTO per year and factor. Its legend, such as
                // "2020" + "年" + factor name, is the key queryData later rebuilds from a result
                // group, and its dataList holds the slots that get filled.
                for (String time : requestDTO.getTimeSectionList()) {
                    for (MonitorItemDTO factor : monitorResult.getRet()) {
                        SingleStationTrendResponseDTO dto = new SingleStationTrendResponseDTO();
                        dto.setDateTime(time);
                        dto.setFactorName(factor.getName());
                        dto.setFactorCode(factor.getCode());
                        dto.setStationName(stationDTO.getSiteName());
                        dto.setStationCode(stationDTO.getSiteCode());
                        dto.setLegendName(time + "年" + factor.getName());
                        List<String> times = new ArrayList<>();
                        times.add(time);
                        // Each skeleton gets its own slot list, so filling one series never
                        // touches another.
                        List<TimeValueDTO> dataList = PeriodUtil.getMonth(times);
                        dto.setDataList(dataList);
                        list.add(dto);
                    }
                }
                // Month averages live in this collection; queryData replaces list with the filled
                // series, in HashMap order.
                String collection = "water_quality_month_avg";
                list = queryData(matchCriteria, project, groupOperation, idSort, collection, codeMap,requestDTO.getTimeSpan(),list);

            }else if(requestDTO.getTimeSpan() == 2){
                // Month mode mirrors year mode: timeSectionList holds month strings, and
                // PeriodUtil.getDay supplies the slot times matched against dataTime.
                List<TimeValueDTO> timeSectionList = PeriodUtil.getDay(requestDTO.getTimeSectionList());
                matchCriteria.and("dataTime").in(timeSectionList.stream().map(e -> e.getTime()).collect(Collectors.toSet()));
                matchCriteria.and("dataCode").in(deviceCodeList);
                // "month" is the first seven code points of dataTime, for example "2020-03-15"
                // gives "2020-03", so groups and legends are per month.
                ProjectionOperation project = Aggregation.project(new String[]{"_id", "deviceCode", "dataCode", "dataTime", "factorValue", "createTime"}).andExpression("{ $substrCP: { '$dataTime', 0, 7 } }").as("month");
                GroupOperation groupOperation = Aggregation.group(new String[]{"dataCode", "month"}).push("$$ROOT").as("factors");
                SortOperation idSort = Aggregation.sort(Sort.Direction.ASC, new String[]{"dataTime"});

                for (String time : requestDTO.getTimeSectionList()) {
                    for (MonitorItemDTO factor : monitorResult.getRet()) {
                        SingleStationTrendResponseDTO dto = new SingleStationTrendResponseDTO();
                        dto.setDateTime(time);
                        dto.setFactorName(factor.getName());
                        dto.setFactorCode(factor.getCode());
                        dto.setStationName(stationDTO.getSiteName());
                        dto.setStationCode(stationDTO.getSiteCode());
                        dto.setLegendName(time + "月" + factor.getName());
                        List<String> times = new ArrayList<>();
                        times.add(time);
                        List<TimeValueDTO> dataList = PeriodUtil.getDay(times);
                        dto.setDataList(dataList);
                        list.add(dto);
                    }
                }

                String collection = "water_quality_day_avg";
                list = queryData(matchCriteria, project, groupOperation, idSort, collection, codeMap, requestDTO.getTimeSpan(), list);
            }else{
                // Day mode reads raw readings. Each requested day becomes an unanchored regex on
                // collectTime, and the regexes are OR-ed together, so "2020-03-15" matches any
                // reading whose collectTime contains that text.
                List<Criteria> CriteriaList = new ArrayList<>();
                for(String s:requestDTO.getTimeSectionList()){
                    Criteria criteriaA = new Criteria();
                    criteriaA.and("collectTime").regex(s);
                    CriteriaList.add(criteriaA);
                }
                // An empty timeSectionList gives an empty $or array, which MongoDB rejects.
                Criteria[] criteriaArray = CriteriaList.toArray(new Criteria[CriteriaList.size()]);
                Criteria criteriaOrA = new Criteria().orOperator(criteriaArray);
                matchCriteria.andOperator(criteriaOrA);
                matchCriteria.and("globalCode").in(deviceCodeList);
                // Raw readings use globalCode and collectTime instead of dataCode and dataTime.
                // "date" holds the first ten code points, for example "2020-03-15 08:00:00" gives
                // "2020-03-15".
                ProjectionOperation project = Aggregation.project(new String[]{"_id", "deviceCode", "globalCode", "collectTime", "factorValue", "createTime"}).andExpression("{ $substrCP: { '$collectTime', 0, 10 } }").as("date");
                GroupOperation groupOperation = Aggregation.group(new String[]{"globalCode", "date"}).push("$$ROOT").as("factors");
                SortOperation idSort = Aggregation.sort(Sort.Direction.ASC, new String[]{"collectTime"});

                // Day skeletons get no preset dataList; a series keeps a null list unless some
                // group matches its legend.
                List<SingleStationTrendResponseDTO> finallyList = new ArrayList<>();
                for (String time : requestDTO.getTimeSectionList()) {
                    for (MonitorItemDTO factor : monitorResult.getRet()) {
                        SingleStationTrendResponseDTO dto = new SingleStationTrendResponseDTO();
                        dto.setDateTime(time);
                        dto.setFactorName(factor.getName());
                        dto.setFactorCode(factor.getCode());
                        dto.setStationName(stationDTO.getSiteName());
                        dto.setStationCode(stationDTO.getSiteCode());
                        dto.setLegendName(time + "日" + factor.getName());
                        List<String> times = new ArrayList<>();
                        times.add(time);
                        finallyList.add(dto);
                    }
                }
                // The map is keyed by legend. Two entries with the same day and factor name make
                // Collectors.toMap throw IllegalStateException.
                Map<String, SingleStationTrendResponseDTO> finallyMap = finallyList.stream().collect(Collectors.toMap(SingleStationTrendResponseDTO::getLegendName, Function.identity()));

                // Stage order is project, match, sort, group. allowDiskUse lets the sort and group
                // spill to disk on large ranges.
                AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(project,
                                Aggregation.match(matchCriteria), idSort, groupOperation).
                        withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_quality_data", WaterQualityFactorDataDTO.class);
                List<WaterQualityFactorDataDTO> mongoFactors = aggregate.getMappedResults();
                Iterator<WaterQualityFactorDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
                while (aggregateFactorDataIterator.hasNext()) {
                    WaterQualityFactorDataDTO factorData = aggregateFactorDataIterator.next();
                    // Every document in a group shares its globalCode and date, so the first
                    // element is enough to rebuild the legend. The legend matches a skeleton only
                    // when the requested day string is exactly ten characters in yyyy-MM-dd form.
                    String legendName = factorData.getFactors().get(0).getCollectTime().substring(0, 10);
                    if(codeMap.get(factorData.getFactors().get(0).getGlobalCode()) != null){
                        legendName += "日" + codeMap.get(factorData.getFactors().get(0).getGlobalCode());
                    }
                    List<TimeValueDTO> timeValueDTOList = new ArrayList<>();
                    for (DetailedFactorData item : factorData.getFactors()) {
                        TimeValueDTO dto = new TimeValueDTO();
                        dto.setTime(item.getCollectTime());
                        // A null reading becomes an empty string, so the series keeps the time
                        // point without a value.
                        dto.setValue(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                        timeValueDTOList.add(dto);
                    }
                    // Groups for days or factors outside the skeleton are dropped here.
                    if (finallyMap.get(legendName) != null) {
                        finallyMap.get(legendName).setDataList(timeValueDTOList);
                    }
                }
                // Output order follows HashMap iteration, not request order.
                List<SingleStationTrendResponseDTO> aList = new ArrayList<>();
                Set<String> ketSet = finallyMap.keySet();
                Iterator<String> iterator = ketSet.iterator();
                iterator.forEachRemaining(element -> {
                    SingleStationTrendResponseDTO value = finallyMap.get(element);
                    aList.add(value);
                });
                list = aList;
            }
        }else{
            // Manual cross-sections support only year mode, and getManualSiteData returns an empty
            // list for any other timeSpan.
            list = getManualSiteData(requestDTO.getTimeSpan(),requestDTO.getTimeSectionList(),requestDTO.getFactorCodes(),requestDTO.getStationCode());
        }
        return list;
    }

    @Override
    public List<MultiStationTrendResponseDTO> multiStationTrend(MultiStationTrendRequestDTO requestDTO) {
        List<MultiStationTrendResponseDTO> list = new ArrayList<>();
        /**区分自动站手动站**/
        List<String> autoCodes = requestDTO.getStationCode().stream().filter(e -> e.startsWith(EntityTypeEnum.WATER_QUALITY_STATION.getType() + ":")).map(e -> e.substring(e.indexOf(":") + 1)).collect(Collectors.toList());
        // substring after the first ':' keeps the rest intact, so codes that contain ':'
        // themselves survive.
        List<String> manuCodes = requestDTO.getStationCode().stream().filter(e -> e.startsWith(EntityTypeEnum.RIVER_FRACTURE_SURFACE.getType() + ":")).map(e -> e.substring(e.indexOf(":") + 1)).collect(Collectors.toList());
        // Automatic results come first. Manual results are appended whenever any manual codes
        // exist, whichever branch runs.
        if(!CollectionUtils.isEmpty(autoCodes)){
            list.addAll(mulitAutoData(requestDTO.getTimeSpan(),requestDTO.getTimeSectionList(),requestDTO.getFactorCodes(),autoCodes));
            if(!CollectionUtils.isEmpty(manuCodes)){
                // The manual path receives only the first time section, so manual series in a
                // multi-station request cover only one year.
                list.addAll(mulitStation(requestDTO.getTimeSpan(),requestDTO.getTimeSectionList().get(0),requestDTO.getFactorCodes(),manuCodes));
            }
        }else{
            if(!CollectionUtils.isEmpty(manuCodes)){
                list.addAll(mulitStation(requestDTO.getTimeSpan(),requestDTO.getTimeSectionList().get(0),requestDTO.getFactorCodes(),manuCodes));
            }
        }
        return list;

    }

    /**
     * Builds monthly series for several manual cross-sections in one year, for the three factors
     * SurfaceMonitorEnum names. A skeleton is made per section and supported factor code, keyed
     * "<entityId>:<factorCode>". Readings are then loaded for that year, bucketed by month and
     * copied into the skeleton slots. Any timeSpan other than 1 returns an empty list.
     */
    public List<MultiStationTrendResponseDTO> mulitStation(Integer timeSpan,String timeSection,List<String> factorCodes,List<String> siteCodes){
        List<MultiStationTrendResponseDTO> resultList = new ArrayList<>();
        // Year mode only; timeSection is expected to be a four-digit year.
        if(timeSpan == 1){
            List<RiverFractureSurface> sL = riverFractureSurfaceService.list(
                    new LambdaQueryWrapper<RiverFractureSurface>()
                            .in(RiverFractureSurface::getCode, siteCodes));
            if(CollectionUtils.isEmpty(sL)) throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            // Sections are grouped by code, and only the first row per code is used for ids and
            // names.
            Map<String,List<RiverFractureSurface>> map = sL.stream().collect(Collectors.groupingBy(RiverFractureSurface::getCode));
            // Collectors.toMap without a merge function throws IllegalStateException if two rows
            // share an entity id.
            Map<Long,RiverFractureSurface> siteMap = sL.stream().collect(Collectors.toMap(RiverFractureSurface::getEntityId, Function.identity()));
            // Keys look like "<entityId>:<factorCode>". This key is the only link between skeleton
            // entries and the readings grouped by fractureSurfaceId further down.
            Map<String,MultiStationTrendResponseDTO> allMap = new HashMap<>();//存stationId+监测因子
            Set<Long> surfaceSet = new HashSet<>();//存stationId

            // Codes with no matching section add neither an id nor a skeleton, so they simply drop
            // out of the result.
            siteCodes.forEach(i->{
                if(map != null && map.get(i) != null){
                    surfaceSet.add(map.get(i).get(0).getEntityId());
                }
                factorCodes.forEach(f->{
                    // Factor codes that SurfaceMonitorEnum.getAllMap does not know get no
                    // skeleton, so they cannot produce series.
                    Map<String,String> sMap = SurfaceMonitorEnum.getAllMap();
                    if(sMap.get(f) != null){
                        MultiStationTrendResponseDTO m1 = new MultiStationTrendResponseDTO();
                        if(map != null && map.get(i) != null){
                            m1.setStationId(map.get(i).get(0).getEntityId());
                            m1.setStationName(map.get(i).get(0).getName());
                            m1.setStationCode(map.get(i).get(0).getCode());
                            m1.setLegendName(map.get(i).get(0).getName() + SurfaceMonitorEnum.getNameByVal(f));
                            allMap.put(map.get(i).get(0).getEntityId()+":"+f, m1);
                        }
                    }
                });
            });
            // Only rows with monitorTimeType 2 are read, limited to the collected section ids.
            LambdaQueryWrapper<FractureSurfaceData> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(FractureSurfaceData::getMonitorTimeType,2);
            lambdaQueryWrapper.in(FractureSurfaceData::getFractureSurfaceId,surfaceSet);
            // The year is compared in SQL by converting the millisecond timestamp to seconds. The
            // year goes in as bound parameter {0}, not concatenated text.
            lambdaQueryWrapper.apply("FROM_UNIXTIME(MONITOR_TIME_LONG/1000,'%Y') = {0}", timeSection);
            List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(lambdaQueryWrapper);
            if(!CollectionUtils.isEmpty(dataList)){
                // Readings are bucketed per section id, the same id used as the prefix of the
                // allMap keys.
                Map<Long,List<FractureSurfaceData>> m = dataList.stream().collect(Collectors.groupingBy(e -> e.getFractureSurfaceId()));
                List<String> yearDate = new ArrayList<>();
                yearDate.add(timeSection);
                // The yyyy-MM keys built from each reading's timestamp must match the slot times
                // from PeriodUtil.getMonth for the value to land. If several readings fall in one
                // month, the last one processed wins.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
                m.forEach((k,v)->{
                    Map<String,String> rjyMap = new HashMap<>();
                    Map<String,String> ndMap = new HashMap<>();
                    Map<String,String> zlMap = new HashMap<>();
                    v.forEach(i -> {
                        if(factorCodes.contains(SurfaceMonitorEnum.rjy.getValue())){
                            // Each factor reads its own column; the "nd" factor takes its value
                            // from getNh3. A null column becomes an empty string rather than being
                            // skipped.
                            rjyMap.put(sdf2.format(new Date(Long.valueOf(i.getMonitorTimeLong()).longValue())),i.getRjy() != null?i.getRjy().toString():"");
                        }
                        if(factorCodes.contains(SurfaceMonitorEnum.nd.getValue())){
                            // A factor's month map is filled only when that factor was requested,
                            // so unrequested factors leave their maps empty.
                            ndMap.put(sdf2.format(new Date(Long.valueOf(i.getMonitorTimeLong()).longValue())),i.getNh3() != null?i.getNh3().toString():"");
                        }
                        if(factorCodes.contains(SurfaceMonitorEnum.zl.getValue())){
                            zlMap.put(sdf2.format(new Date(Long.valueOf(i.getMonitorTimeLong()).longValue())),i.getZl() != null?i.getZl().toString():"");
                        }
                    });
                    // Only sections and factors that already have a skeleton are filled. The
                    // legend is rebuilt from siteMap, and the slot list is created fresh for this
                    // year.
                    if(rjyMap != null && allMap.get(k+":"+SurfaceMonitorEnum.rjy.getValue()) != null){
                        MultiStationTrendResponseDTO dto = allMap.get(k+":"+SurfaceMonitorEnum.rjy.getValue());
                        if(siteMap.get(k) != null){
                            dto.setLegendName(siteMap.get(k).getName() + SurfaceMonitorEnum.rjy.getName());
                        }
                        dto.setFactorName(SurfaceMonitorEnum.rjy.getName());
                        dto.setFactorCode(SurfaceMonitorEnum.rjy.getValue());
                        // A slot whose month has no reading keeps whatever value
                        // PeriodUtil.getMonth gave it.
                        List<TimeValueDTO> tL = PeriodUtil.getMonth(yearDate);
                        tL.forEach(t -> {
                            if(rjyMap.get(t.getTime()) != null){
                                t.setValue(rjyMap.get(t.getTime()));
                            }
                        });
                        dto.setDataList(tL);
                        allMap.put(k+":"+SurfaceMonitorEnum.rjy.getValue(),dto);
                    }
                    if(ndMap != null && allMap.get(k+":"+SurfaceMonitorEnum.nd.getValue()) != null){
                        MultiStationTrendResponseDTO dto = allMap.get(k+":"+SurfaceMonitorEnum.nd.getValue());
                        if(siteMap.get(k) != null){
                            dto.setLegendName(siteMap.get(k).getName()+SurfaceMonitorEnum.nd.getName());
                        }
                        dto.setFactorName(SurfaceMonitorEnum.nd.getName());
                        dto.setFactorCode(SurfaceMonitorEnum.nd.getValue());
                        List<TimeValueDTO> tL = PeriodUtil.getMonth(yearDate);
                        tL.forEach(t -> {
                            if(ndMap.get(t.getTime()) != null){
                                t.setValue(ndMap.get(t.getTime()));
                            }
                        });
                        dto.setDataList(tL);
                        allMap.put(k+":"+SurfaceMonitorEnum.nd.getValue(),dto);
                    }
                    if(zlMap != null && allMap.get(k+":"+SurfaceMonitorEnum.zl.getValue()) != null){
                        MultiStationTrendResponseDTO dto = allMap.get(k+":"+SurfaceMonitorEnum.zl.getValue());
                        if(siteMap.get(k) != null){
                            dto.setLegendName(siteMap.get(k).getName()+SurfaceMonitorEnum.zl.getName());
                        }
                        dto.setFactorName(SurfaceMonitorEnum.zl.getName());
                        dto.setFactorCode(SurfaceMonitorEnum.zl.getValue());
                        List<TimeValueDTO> tL = PeriodUtil.getMonth(yearDate);
                        tL.forEach(t -> {
                            if(zlMap.get(t.getTime()) != null){
                                t.setValue(zlMap.get(t.getTime()));
                            }
                        });
                        dto.setDataList(tL);
                        allMap.put(k+":"+SurfaceMonitorEnum.zl.getValue(),dto);
                    }
                });
            }
            // Output order follows HashMap iteration. Skeletons for sections with no readings are
            // returned without a dataList.
            allMap.forEach((k,v)->{
                resultList.add(v);
            });
        }
        return resultList;
    }

    /**
     *
     * @param timeSpan --1按年 2按月 其他按日
     * @param timeSectionLists
     * @param factorCodes --监测因子
     * @param siteCodes --测站list
     * @return
     */
    public List<MultiStationTrendResponseDTO> mulitAutoData(Integer timeSpan, List<String> timeSectionLists,List<String> factorCodes,List<String> siteCodes){
        List<MultiStationTrendResponseDTO> list = new ArrayList<>();
        Criteria matchCriteria = new Criteria();

        // All codes are resolved in one call. Unknown codes are dropped silently, and only an
        // entirely empty result raises DATA_NOT_EXIST.
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findListByCode(siteCodes, null);
        if(CollectionUtils.isEmpty(result.getRet()))throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        if(CollectionUtils.isEmpty(factorCodes)) throw new UnifiedException(UnifiedExceptionEnum.MONITOR_ITEM_NULL);
        //测站DeviceCode Map
        Map<String,String> siteMap = result.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getDeviceCode, WaterQualityStationDTO::getSiteName, (t1, t2) -> t1));
        // Mongo filters by deviceCode, while siteMap maps deviceCode back to siteName for legend
        // matching. If two devices shared a code, the merge function keeps the first name.
        Set<String> stationDTO = result.getRet().stream().map(e -> e.getDeviceCode()).collect(Collectors.toSet());

        List<Integer> typeList = new ArrayList<>();
        typeList.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        // Resolves factor codes to monitor items. globalCodeList is the Mongo dataCode or
        // globalCode filter, and globalCodeMap maps those codes back to display names.
        Result<List<MonitorItemDTO>> monitorResult = monitorFeignApi.getMonitorItemByCode(typeList, factorCodes);
        if (CollectionUtils.isEmpty(monitorResult.getRet())) throw new UnifiedException(UnifiedExceptionEnum.MONITOR_DATA_NULL);
        // 取出监测因子广义编码
        Set<String> globalCodeList = monitorResult.getRet().stream().map(e -> e.getDataCode()).collect(Collectors.toSet());
        //广义编码map
        Map<String, String> globalCodeMap = monitorResult.getRet().stream().collect(Collectors.toMap(MonitorItemDTO::getDataCode, MonitorItemDTO::getName, (t1, t2) -> t1));
        // Applies to all three modes below, before each adds its own time and code conditions.
        matchCriteria.and("deviceCode").in(stationDTO);
        // Year mode: the filter accepts every month slot of every requested year.
        if(timeSpan == 1){
            List<TimeValueDTO> timeSectionList = PeriodUtil.getMonth(timeSectionLists);
            matchCriteria.and("dataCode").in(globalCodeList);
            matchCriteria.and("dataTime").in(timeSectionList.stream().map(e -> e.getTime()).collect(Collectors.toSet()));
            ProjectionOperation project = Aggregation.project(new String[]{"_id", "deviceCode", "dataCode", "dataTime", "factorValue", "createTime"}).andExpression("{ $substrCP: { '$dataTime', 0, 4 } }").as("year");
            // Unlike the single-station query, groups also split by deviceCode, so each group
            // holds one station, one factor and one year.
            GroupOperation groupOperation = Aggregation.group(new String[]{"deviceCode","dataCode", "year"}).push("$$ROOT").as("factors");
            SortOperation idSort = Aggregation.sort(Sort.Direction.ASC, new String[]{"dataTime"});

            for (WaterQualityStationDTO site: result.getRet()) {
                for (MonitorItemDTO factor : monitorResult.getRet()) {
                    MultiStationTrendResponseDTO dto = new MultiStationTrendResponseDTO();
                    dto.setFactorName(factor.getName());
                    dto.setFactorCode(factor.getCode());
                    dto.setStationName(site.getSiteName());
                    dto.setStationCode(site.getSiteCode());
                    dto.setLegendName(site.getSiteName() + factor.getName());
                    // Each series spans the slots of all requested years. Several yearly groups
                    // then fill the same series, each writing only its own slots.
                    List<TimeValueDTO> dataList = PeriodUtil.getMonth(timeSectionLists);
                    dto.setDataList(dataList);
                    list.add(dto);

                }
            }
            String collection = "water_quality_month_avg";
            // Fills the skeletons from month averages and returns them in HashMap order.
            list = querySitesData(matchCriteria, project, groupOperation, idSort, collection, globalCodeMap,siteMap,list);
        }else if(timeSpan == 2){
            // Month mode: PeriodUtil.getDay supplies the day slots matched against dataTime in the
            // day-average collection.
            List<TimeValueDTO> timeSectionList = PeriodUtil.getDay(timeSectionLists);
            matchCriteria.and("dataCode").in(globalCodeList);
            matchCriteria.and("dataTime").in(timeSectionList.stream().map(e -> e.getTime()).collect(Collectors.toSet()));
            ProjectionOperation project = Aggregation.project(new String[]{"_id", "deviceCode", "dataCode", "dataTime", "factorValue"}).andExpression("{ $substrCP: { '$dataTime', 0, 7 } }").as("month");
            // Grouping by station, factor and month means a series spanning several months is
            // filled by several groups.
            GroupOperation groupOperation = Aggregation.group(new String[]{"deviceCode", "dataCode","month"}).push("$$ROOT").as("factors");
            SortOperation idSort = Aggregation.sort(Sort.Direction.ASC, new String[]{"dataTime"});

            for (WaterQualityStationDTO site: result.getRet()) {
                for (MonitorItemDTO factor : monitorResult.getRet()) {
                    MultiStationTrendResponseDTO dto = new MultiStationTrendResponseDTO();
                    dto.setFactorName(factor.getName());
                    dto.setFactorCode(factor.getCode());
                    dto.setStationName(site.getSiteName());
                    dto.setStationCode(site.getSiteCode());
                    dto.setLegendName(site.getSiteName() + factor.getName());
                    // As in year mode, each series holds the slots of every requested month.
                    List<TimeValueDTO> dataList = PeriodUtil.getDay(timeSectionLists);
                    dto.setDataList(dataList);
                    list.add(dto);
                }
            }
            String collection = "water_quality_day_avg";
            list = querySitesData(matchCriteria, project, groupOperation, idSort, collection, globalCodeMap,siteMap,list);
        }else{
            // Raw-reading mode uses only the first time section, taken as one day. Here each group
            // holds one station and one factor.
            List<MultiStationTrendResponseDTO> finallyList = new ArrayList<>();
            for (WaterQualityStationDTO site: result.getRet()) {
                for (MonitorItemDTO factor : monitorResult.getRet()) {
                    MultiStationTrendResponseDTO dto = new MultiStationTrendResponseDTO();
                    dto.setFactorName(factor.getName());
                    dto.setFactorCode(factor.getCode());
                    dto.setStationName(site.getSiteName());
                    dto.setStationCode(site.getSiteCode());
                    dto.setLegendName(site.getSiteName() + factor.getName());
                    finallyList.add(dto);
                }
            }
            // Two stations with the same site name and a shared factor name would collide, and
            // Collectors.toMap would throw IllegalStateException.
            Map<String, MultiStationTrendResponseDTO> finallyMap = finallyList.stream().collect(Collectors.toMap(MultiStationTrendResponseDTO::getLegendName, Function.identity()));

            // collectTime is compared as a string. The range "<day> 00:00:00" to "<day> 23:59:59"
            // covers the whole day only when stored values use the same "yyyy-MM-dd HH:mm:ss"
            // layout, where text order equals time order.
            String startTime = timeSectionLists.get(0) + " 00:00:00";
            String endTime = timeSectionLists.get(0) + " 23:59:59";
            matchCriteria.and("collectTime").gte(startTime).lte(endTime);
            matchCriteria.and("globalCode").in(globalCodeList);
            // The sort runs before the group, so each pushed "factors" array is in ascending
            // collectTime order.
            AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(Aggregation.project(new String[]{"deviceFactorCode", "deviceCode", "collectTime", "factorValue", "globalCode"}),
                            Aggregation.match(matchCriteria),
                            Aggregation.sort(Sort.Direction.ASC, new String[]{"collectTime"}),
                            Aggregation.group(new String[]{"deviceCode", "globalCode"})
                                    .push("$$ROOT").as("factors")
                    ).withOptions(AggregationOptions.builder().allowDiskUse(true).build())
                    , "water_quality_data", WaterQualityFactorDataDTO.class);
            List<WaterQualityFactorDataDTO> mongoFactors = aggregate.getMappedResults();
            Iterator<WaterQualityFactorDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
            while(aggregateFactorDataIterator.hasNext()) {
                String legendName = "";
                WaterQualityFactorDataDTO factorData = aggregateFactorDataIterator.next();
                List<DetailedFactorData> factorDataList = factorData.getFactors();
                List<TimeValueDTO> dataList = new ArrayList<>();
                for (DetailedFactorData detailedFactorData : factorDataList) {

                    TimeValueDTO monitorData = new TimeValueDTO();
                    monitorData.setTime(detailedFactorData.getCollectTime());
                    monitorData.setValue(detailedFactorData.getFactorValue() != null ? detailedFactorData.getFactorValue().toString() : "");
                    dataList.add(monitorData);
                }
                // The legend is rebuilt from the group's first document. An unknown device or code
                // leaves part of the name empty, so that group matches no series and is dropped.
                if(siteMap.get(factorData.getFactors().get(0).getDeviceCode()) != null){
                    legendName = siteMap.get(factorData.getFactors().get(0).getDeviceCode());
                }
                if(globalCodeMap.get(factorData.getFactors().get(0).getGlobalCode()) != null){
                    legendName += globalCodeMap.get(factorData.getFactors().get(0).getGlobalCode());
                }
                // The group's readings replace the series' dataList outright; series with no group
                // keep a null list.
                if(finallyMap.get(legendName) != null){
                    finallyMap.get(legendName).setDataList(dataList);
                }
            }
            // Appended in HashMap iteration order, so stations and factors are not in request
            // order.
            Iterator<String> iter = finallyMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                MultiStationTrendResponseDTO value = finallyMap.get(key);
                list.add(value);
            }
        }

        return list;
    }

    /**
     * Runs one aggregation for the automatic multi-station path and copies the averages into the
     * prepared series. A group is matched to a series by rebuilding its legend as siteName plus
     * factor name, and only slots whose time equals a dataTime in that group get a value. It
     * returns every series, including ones never filled.
     */
    public List<MultiStationTrendResponseDTO> querySitesData(Criteria matchCriteria, ProjectionOperation project,
                                                             GroupOperation groupOperation, SortOperation idSort, String collection, Map<String, String> globalCodeMap,
                                                             Map<String, String> siteMap, List<MultiStationTrendResponseDTO> finallyList) {
        List<MultiStationTrendResponseDTO> list = new ArrayList<>();

        // The skeleton list is reached through this map, so values are written into the same DTO
        // objects the caller created.
        Map<String, MultiStationTrendResponseDTO> finallyMap = finallyList.stream().collect(Collectors.toMap(MultiStationTrendResponseDTO::getLegendName, Function.identity()));

        // Stage order is project, match, sort, group. The sort keeps each group's "factors" in
        // ascending dataTime order before they are pushed.
        AggregationResults<WaterQualityFactorAvgDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(project,
                        Aggregation.match(matchCriteria), idSort, groupOperation).
                withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collection, WaterQualityFactorAvgDataDTO.class);
        List<WaterQualityFactorAvgDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityFactorAvgDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            String legendName = "";
            WaterQualityFactorAvgDataDTO factorData = aggregateFactorDataIterator.next();
            // Indexes the group's averages by dataTime for slot lookup. Two averages with the same
            // dataTime in one group make toMap throw IllegalStateException.
            Map<String, AvgData> avgMap = factorData.getFactors().stream().collect(Collectors.toMap(AvgData::getDataTime, Function.identity()));

            List<MonitorData> monitorDataList = new ArrayList<>();
            for (AvgData factor : factorData.getFactors()) {
                MonitorData monitorData = new MonitorData();
                monitorData.setValue(factor.getFactorValue());
                monitorData.setTime(factor.getDataTime());
                monitorDataList.add(monitorData);
            }
            // All documents in a group share deviceCode and dataCode, so the first one identifies
            // the series.
            if (siteMap.get(factorData.getFactors().get(0).getDeviceCode()) != null) {
                legendName = siteMap.get(factorData.getFactors().get(0).getDeviceCode());
            }
            if (globalCodeMap.get(factorData.getFactors().get(0).getDataCode()) != null) {
                legendName += globalCodeMap.get(factorData.getFactors().get(0).getDataCode());
            }
            // Slot times must equal the stored dataTime strings exactly; a slot with no average
            // keeps its earlier value.
            if (finallyMap.get(legendName) != null) {
                for (TimeValueDTO item : finallyMap.get(legendName).getDataList()) {

                    if (avgMap != null && avgMap.get(item.getTime()) != null) {
                        // Averages are stored as strings, so each is parsed and reformatted to
                        // three decimals under the shared lock. A non-numeric value throws
                        // NumberFormatException.
                        synchronized (df) {
                            item.setValue(df.format(Double.parseDouble(avgMap.get(item.getTime()).getFactorValue())));
                        }
                    }
                }
            }
        }
        // Every skeleton is returned, filled or not, in HashMap iteration order.
        Set<String> ketSet = finallyMap.keySet();
        Iterator<String> iterator = ketSet.iterator();
        iterator.forEachRemaining(element -> {
            MultiStationTrendResponseDTO value = finallyMap.get(element);
            list.add(value);
        });

        return list;
    }


    /**
     * The single-station counterpart of querySitesData. The legend here is the period prefix of
     * dataTime plus a unit character and the factor name, so a year group "2020" matches the
     * series "2020" + "年" + name. Only year (1) and month (2) spans are handled; both callers in
     * this class pass only those.
     */
    public List<SingleStationTrendResponseDTO> queryData(Criteria matchCriteria, ProjectionOperation project, GroupOperation groupOperation, SortOperation idSort, String collection, Map<String, String> codeMap, Integer timeSpan, List<SingleStationTrendResponseDTO> finallyList) {
        List<SingleStationTrendResponseDTO> list = new ArrayList<>();
        // Declared outside the loop; every group reassigns it for spans 1 and 2, so no value
        // carries over between groups.
        String legendName = "";
        // Legends are year or month plus factor name. Requesting the same period twice makes toMap
        // throw IllegalStateException.
        Map<String, SingleStationTrendResponseDTO> finallyMap = finallyList.stream().collect(Collectors.toMap(SingleStationTrendResponseDTO::getLegendName, Function.identity()));
        AggregationResults<WaterQualityFactorAvgDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(project,
                        Aggregation.match(matchCriteria), idSort, groupOperation).
                withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collection, WaterQualityFactorAvgDataDTO.class);
        List<WaterQualityFactorAvgDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityFactorAvgDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            WaterQualityFactorAvgDataDTO factorData = aggregateFactorDataIterator.next();
            // One group covers one factor for one year or month, so its dataTime values are unique
            // keys within that period.
            Map<String, AvgData> avgMap = factorData.getFactors().stream().collect(Collectors.toMap(AvgData::getDataTime, Function.identity()));
            // Year groups take four characters of dataTime, for example "2020-03" gives "2020".
            // Month groups take seven, for example "2020-03-15" gives "2020-03". This mirrors the
            // substrCP lengths in the projections.
            if (timeSpan == 1) {
                legendName = factorData.getFactors().get(0).getDataTime().substring(0, 4);
                if (codeMap.get(factorData.getFactors().get(0).getDataCode()) != null) {
                    legendName += "年" + codeMap.get(factorData.getFactors().get(0).getDataCode());
                }
            } else if (timeSpan == 2) {
                legendName = factorData.getFactors().get(0).getDataTime().substring(0, 7);
                if (codeMap.get(factorData.getFactors().get(0).getDataCode()) != null) {
                    legendName += "月" + codeMap.get(factorData.getFactors().get(0).getDataCode());
                }
            }
            // Only the slots of the matching period's series are visited, since each period has
            // its own series.
            if (finallyMap.get(legendName) != null) {
                for (TimeValueDTO item : finallyMap.get(legendName).getDataList()) {
                    if (avgMap != null && avgMap.get(item.getTime()) != null) {
                        // Same shared-formatter rule as querySitesData: parse the stored string,
                        // then format it to three decimals under the lock.
                        synchronized (df) {
                            item.setValue(df.format(Double.parseDouble(avgMap.get(item.getTime()).getFactorValue())));
                        }
                    }
                }
            }

        }
        // Returns every skeleton in HashMap order; the caller replaces its list with this one.
        Set<String> ketSet = finallyMap.keySet();
        Iterator<String> iterator = ketSet.iterator();
        iterator.forEachRemaining(element -> {
            SingleStationTrendResponseDTO value = finallyMap.get(element);
            list.add(value);
        });

        return list;
    }




    /**
     * Builds yearly series of monthly values for one manual cross-section. A skeleton is made per
     * requested year and factor code, keyed "<year>:<factorCode>". Readings for those years are
     * then loaded, grouped by year, bucketed by month, and copied into the three
     * SurfaceMonitorEnum factors. Any timeSpan other than 1 returns an empty list.
     */
    public List<SingleStationTrendResponseDTO> getManualSiteData(Integer timeSpan,List<String> timeSectionList,List<String> factorCodes,String stationCode){
        List<SingleStationTrendResponseDTO> resultList = new ArrayList<>();
        // Year mode only; each time section is expected to be a four-digit year.
        if(timeSpan == 1){
            List<RiverFractureSurface> sL = riverFractureSurfaceService.list(
                    new LambdaQueryWrapper<RiverFractureSurface>()
                            .eq(RiverFractureSurface::getCode, stationCode));
            if(CollectionUtils.isEmpty(sL)) throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            // Only the first section with this code is used.
            RiverFractureSurface surface = sL.get(0);
            // Keys are "<year>:<factorCode>" for every requested pair. Codes outside the three
            // enum factors still get an entry, so they come back with only station fields set.
            Map<String,SingleStationTrendResponseDTO> allMap = new HashMap<>();//存年份+监测因子
            timeSectionList.forEach(t -> {
                factorCodes.forEach(f->{
                    SingleStationTrendResponseDTO s = new SingleStationTrendResponseDTO();
                    s.setStationId(surface.getEntityId());
                    s.setStationName(surface.getName());
                    s.setStationCode(surface.getCode());
                    // The year half of the key must equal the yyyy text formatted from readings
                    // below, or that year's data is never attached.
                    allMap.put(t+":"+f,s);
                });
            });
            List<String> yearDate = new ArrayList<>();
            LambdaQueryWrapper<FractureSurfaceData> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            // Limited to this section and to rows with monitorTimeType 2.
            lambdaQueryWrapper.eq(FractureSurfaceData::getFractureSurfaceId,surface.getEntityId());
            lambdaQueryWrapper.eq(FractureSurfaceData::getMonitorTimeType,2);
            timeSectionList.forEach(item -> {
                yearDate.add(item+"年");
            });
            // 年份以占位参数传入，按 or 连接
            StringBuilder sb = new StringBuilder();
            // Builds one placeholder comparison per year. For two years the text is "
            // FROM_UNIXTIME(...) = {0} or FROM_UNIXTIME(...) = {1} or".
            for (int idx = 0; idx < timeSectionList.size(); idx++) {
                sb.append(" FROM_UNIXTIME(MONITOR_TIME_LONG/1000,'%Y') = {").append(idx).append("} or");
            }
            // substring drops the trailing "or", and the parentheses keep the OR group apart from
            // the eq conditions. The years go in as bound parameters. An empty timeSectionList
            // makes substring throw StringIndexOutOfBoundsException.
            lambdaQueryWrapper.apply("(" + sb.substring(0, sb.length() - 2) + ")", timeSectionList.toArray());
            List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(lambdaQueryWrapper);
            if(!CollectionUtils.isEmpty(dataList)){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
                System.out.println(sdf.format(new Date(Long.valueOf(dataList.get(0).getMonitorTimeLong()).longValue())));
                // Readings are grouped by the yyyy year of their millisecond timestamp, formatted
                // in the JVM default time zone, so each group maps to one "<year>:" key prefix.
                Map<String,List<FractureSurfaceData>> m = dataList.stream().collect(Collectors.groupingBy(e -> sdf.format(new Date(Long.valueOf(e.getMonitorTimeLong()).longValue()))));
                m.forEach((k,v)->{
                    Map<String,String> rjyMap = new HashMap<>();
                    Map<String,String> ndMap = new HashMap<>();
                    Map<String,String> zlMap = new HashMap<>();
                    List<String> year = new ArrayList<>();
                    year.add(k);
                    v.forEach(i -> {
                        // Builds a yyyy-MM to value map per requested factor. A later reading in
                        // the same month overwrites an earlier one, and a null column is stored as
                        // an empty string.
                        if(factorCodes.contains(SurfaceMonitorEnum.rjy.getValue())){
                            rjyMap.put(sdf2.format(new Date(Long.valueOf(i.getMonitorTimeLong()).longValue())),i.getRjy() != null?i.getRjy().toString():"");
                        }
                        if(factorCodes.contains(SurfaceMonitorEnum.nd.getValue())){
                            ndMap.put(sdf2.format(new Date(Long.valueOf(i.getMonitorTimeLong()).longValue())),i.getNh3() != null?i.getNh3().toString():"");
                        }
                        if(factorCodes.contains(SurfaceMonitorEnum.zl.getValue())){
                            zlMap.put(sdf2.format(new Date(Long.valueOf(i.getMonitorTimeLong()).longValue())),i.getZl() != null?i.getZl().toString():"");
                        }
                    });
                    // Fills only years and factors that have a skeleton, setting the legend to
                    // year + "年" + factor name and dateTime to the year.
                    if(rjyMap != null && allMap.get(k+":"+SurfaceMonitorEnum.rjy.getValue()) != null){
                        SingleStationTrendResponseDTO dto = allMap.get(k+":"+SurfaceMonitorEnum.rjy.getValue());
                        dto.setLegendName(k+"年"+SurfaceMonitorEnum.rjy.getName());
                        dto.setFactorName(SurfaceMonitorEnum.rjy.getName());
                        dto.setDateTime(k);
                        dto.setFactorCode(SurfaceMonitorEnum.rjy.getValue());
                        // Slots come from PeriodUtil.getMonth for this one year and are filled
                        // where their time equals a yyyy-MM key.
                        List<TimeValueDTO> tL = PeriodUtil.getMonth(year);
                        tL.forEach(t -> {
                            if(rjyMap.get(t.getTime()) != null){
                                t.setValue(rjyMap.get(t.getTime()));
                            }
                        });
                        dto.setDataList(tL);
                        allMap.put(k+":"+SurfaceMonitorEnum.rjy.getValue(),dto);
                    }
                    if(ndMap != null && allMap.get(k+":"+SurfaceMonitorEnum.nd.getValue()) != null){
                        SingleStationTrendResponseDTO dto = allMap.get(k+":"+SurfaceMonitorEnum.nd.getValue());
                        dto.setLegendName(k+"年"+SurfaceMonitorEnum.nd.getName());
                        dto.setFactorName(SurfaceMonitorEnum.nd.getName());
                        dto.setDateTime(k);
                        dto.setFactorCode(SurfaceMonitorEnum.nd.getValue());
                        List<TimeValueDTO> tL = PeriodUtil.getMonth(year);
                        tL.forEach(t -> {
                            if(ndMap.get(t.getTime()) != null){
                                t.setValue(ndMap.get(t.getTime()));
                            }
                        });
                        dto.setDataList(tL);
                        allMap.put(k+":"+SurfaceMonitorEnum.nd.getValue(),dto);
                    }
                    if(zlMap != null && allMap.get(k+":"+SurfaceMonitorEnum.zl.getValue()) != null){
                        SingleStationTrendResponseDTO dto = allMap.get(k+":"+SurfaceMonitorEnum.zl.getValue());
                        dto.setLegendName(k+"年"+SurfaceMonitorEnum.zl.getName());
                        dto.setFactorName(SurfaceMonitorEnum.zl.getName());
                        dto.setDateTime(k);
                        dto.setFactorCode(SurfaceMonitorEnum.zl.getValue());
                        List<TimeValueDTO> tL = PeriodUtil.getMonth(year);
                        tL.forEach(t -> {
                            if(zlMap.get(t.getTime()) != null){
                                t.setValue(zlMap.get(t.getTime()));
                            }
                        });
                        dto.setDataList(tL);
                        allMap.put(k+":"+SurfaceMonitorEnum.zl.getValue(),dto);
                    }

                });
            }
            // Returns every skeleton, including years with no readings, in HashMap iteration
            // order.
            allMap.forEach((k,v)->{
                resultList.add(v);
            });
        }
        return resultList;
    }

}
