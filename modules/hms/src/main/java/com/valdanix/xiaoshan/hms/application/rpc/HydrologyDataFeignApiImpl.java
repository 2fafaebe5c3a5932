/*
 * Answers internal hydrology data queries under feign/hydrologyData as the implementation of
 * HydrologyDataFeignApi. Most endpoints pass their parameters unchanged to HydrologyDataService
 * and wrap the returned list in Result.newSuccess. Three endpoints do their own work.
 * queryRealFlux and queryHisRainByTime run MongoDB aggregations through MongoTemplate on the
 * flux_data and rainfall_data collections. queryRealDataByMonitorType joins station metadata
 * fetched through HydrologyStationFeignApi with the newest stored reading per device from
 * HmsRealDataService. The Mongo time filters compare strings, so their ordering depends on
 * collectTime being stored in the same "yyyy-MM-dd HH:mm:ss" form.
 */
package com.valdanix.xiaoshan.hms.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteAvgData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteRealData;
import com.valdanix.xiaoshan.hms.api.enums.MonitorCodeEnum;
import com.valdanix.xiaoshan.hms.api.rpc.HydrologyDataFeignApi;
import com.valdanix.xiaoshan.hms.application.dao.entity.HmsRealData;
import com.valdanix.xiaoshan.hms.application.service.HmsRealDataService;
import com.valdanix.xiaoshan.hms.application.service.HydrologyDataService;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("feign/hydrologyData")
@Api(tags = "水文数据查询-内部")
public class HydrologyDataFeignApiImpl implements HydrologyDataFeignApi {

    private static final Logger log = LoggerFactory.getLogger(HydrologyDataFeignApiImpl.class);

    @Resource
    private HydrologyDataService hydrologyDataService;

    /**
     * Used directly by the two aggregation endpoints instead of going through a service.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Remote source of station location and status metadata, called once per request by
     * queryRealDataByMonitorType.
     */
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    /**
     * Relational store of latest readings, queried once for each station in
     * queryRealDataByMonitorType.
     */
    @Resource
    private HmsRealDataService hmsRealDataService;

    @GetMapping("queryHisWaterLevelData")
    @DateTimeFormat(pattern = "yyyy-MM-dd hh:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public Result<List<SiteHisData>> queryHisWaterLevelData(String deviceCode, List<String> dataCodes, LocalDateTime startTime, LocalDateTime endTime) {
        List<SiteHisData> hisWaterLevelDataList = hydrologyDataService.queryHisWaterLevelData(deviceCode,dataCodes,startTime,endTime);
        return Result.newSuccess(hisWaterLevelDataList);
    }

    @GetMapping("queryRealRainFall")
    public Result<List<SiteRealData>> queryRealRainFall(List<String> deviceCodes, List<String> dataCodes) {
        List<SiteRealData> realRainFallDataList = hydrologyDataService.queryRealRFData(deviceCodes, dataCodes);
        return Result.newSuccess(realRainFallDataList);
    }

    @GetMapping("queryHisRainFallData")
    public Result<List<MonitorHisValData>> queryHisRainFallData(String deviceCode, List<String> dataCodes, String startTime, String endTime) {
        List<MonitorHisValData> hisRainFallDataList = hydrologyDataService.queryHisRFData(deviceCode, dataCodes, startTime, endTime);
        return Result.newSuccess(hisRainFallDataList);
    }

    @GetMapping("queryRealFluxData")
    public Result<List<SiteRealData>> queryRealFluxData(String deviceCode, List<String> dataCodes) {
        // The service expects a list, so the single code is wrapped in a one-element list. A null
        // deviceCode becomes a list holding null rather than an empty list.
        List<String> deviceCodes = new ArrayList<>();
        deviceCodes.add(deviceCode);
        List<SiteRealData> realFluxDataList = hydrologyDataService.queryRealFLData(deviceCodes, dataCodes);
        return Result.newSuccess(realFluxDataList);
    }

    /**
     * Returns, for each device, its most recent "ssll" document from flux_data, optionally limited
     * to the last duration minutes.
     */
    @Override
    @GetMapping("queryRealFluxDataV2")
    public Result<List<MonitorRealData>> queryRealFlux(List<String> deviceCodes, Long duration) {


        List<MonitorRealData> res = new ArrayList<>();

        // A null list is treated as empty, which adds no device condition below, so every device's
        // flux documents match.
        if (deviceCodes == null ){
            deviceCodes = new ArrayList<>();
        }

        Criteria criteria = new Criteria();

        if (deviceCodes != null && !deviceCodes.isEmpty()){
            // Using equality for one code and $in for several matches the same documents either
            // way.
            if (deviceCodes.size() == 1){
                criteria.and("deviceCode").is(deviceCodes.get(0));
            }else {
                criteria.and("deviceCode").in(deviceCodes);
            }
        }

        criteria.and("globalCode").is("ssll");

        if (duration != null){
            // duration is in minutes. For example, duration 60 at a current time of 10:30:00 gives
            // a cutoff of 09:30:00, compared as a formatted string. With a null duration there is
            // no time bound, so the newest reading ever stored is returned.
            LocalDateTime time = LocalDateTime.now().minusMinutes(duration);
            criteria.and("collectTime").gte(time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }

        // The descending sort must come before the group so that each $first picks the newest
        // document of its (deviceCode, globalCode) group. Because globalCode is fixed to "ssll",
        // this yields one row per device, with factorValue renamed to value. allowDiskUse lets the
        // sort spill to disk when it exceeds MongoDB's in-memory limit.
        Aggregation newAggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC,"collectTime"),
                Aggregation.group("deviceCode", "globalCode")
                        .first("deviceCode").as("deviceCode")
                        .first("globalCode").as("globalCode")
                        .first("collectTime").as("collectTime")
                        .first("pushTime").as("pushTime")
                        .first("factorValue").as("value")

        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build());

        // Output fields are mapped onto MonitorRealData by name. $group does not guarantee any row
        // order, so callers should not rely on the order of devices.
        AggregationResults<MonitorRealData> aggregate = mongoTemplate.aggregate(newAggregation, "flux_data", MonitorRealData.class);

        res = aggregate.getMappedResults();

        return Result.newSuccess(res);
    }

    @GetMapping("queryHisFluxData")
    public Result<List<MonitorHisValData>> queryHisFluxData(String deviceCode, List<String> dataCodes, String startTime, String endTime) {
        // The start and end times stay strings here; any parsing or format rules belong to the
        // service.
        List<MonitorHisValData> hisFluxDataList = hydrologyDataService.queryHisFLData(deviceCode, dataCodes, startTime, endTime);
        return Result.newSuccess(hisFluxDataList);
    }

    @GetMapping("queryMultiHisFluxData")
    public Result<List<SiteHisData>> queryMultiHisFluxData(List<String> deviceCodes, List<String> dataCodes, List<String> timePeriod) {
        // timePeriod is forwarded as a list, which lets the service query several periods for
        // several devices in one call.
        return Result.newSuccess(hydrologyDataService.queryMultiHisFluxData(deviceCodes, dataCodes, timePeriod));
    }

    @GetMapping("queryTotalData")
    public Result<List<SiteAvgData>> queryTotalData(String monitorSiteType, Integer dateSection, List<String> yearOrMonth, String deviceCode, List<String> dataCodes) {
        // dateSection and yearOrMonth are passed through, and the service decides how they select
        // the periods to total.
        List<SiteAvgData> totalDataList = hydrologyDataService.queryTotalData(monitorSiteType, dateSection, yearOrMonth, deviceCode, dataCodes);
        return Result.newSuccess(totalDataList);
    }

    @GetMapping("queryHisDataByPeriod")
    public Result<List<SiteAvgData>> queryHisDataByPeriod(String monitorSiteType, String startTime, String endTime, List<String> deviceCodes, List<String> dataCodes) {
        // Unlike queryTotalData, this takes an explicit start and end and several device codes
        // rather than one.
        List<SiteAvgData> totalDataList = hydrologyDataService.queryHisDataByPeriod(monitorSiteType, startTime, endTime, deviceCodes, dataCodes);
        return Result.newSuccess(totalDataList);
    }


    /**
     * Builds one HydrologyStationDTO per station returned by the station service. Each DTO is
     * filled with that station's newest reading and its metadata, and stations are output in the
     * order the station service returns them.
     */
    @Override
    @GetMapping("queryRealDataByMonitorType")
    public Result<List<HydrologyStationDTO>> queryRealDataByMonitorType(Integer monitorType) {
        List<HydrologyStationDTO> siteList = new ArrayList<>();
        Map<String, List<HmsRealData>> realMap = new HashMap<>();
        LambdaQueryWrapper<HmsRealData> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Newest first, so the first row fetched for a device is its latest reading.
        lambdaQueryWrapper.orderByDesc(HmsRealData::getCollectTime);

        Result<List<SiteLocationDTO>> result;
        // With a null monitorType, stations of every type are fetched and the readings query gets
        // no type or globalCode condition.
        if (null != monitorType) {
            result = hydrologyStationFeignApi.getLocationInfoByType(monitorType,null);
            lambdaQueryWrapper.eq(HmsRealData::getMonitorType, monitorType);
            // Types 1, 2 and 3 are mapped to their globalCode from MonitorCodeEnum. Any other type
            // keeps only the monitorType condition.
            if(monitorType.intValue() == 1){
                lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.SW.getType());
            }else if(monitorType.intValue() == 2){
                lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.FLUX.getType());
            }else if(monitorType.intValue() == 3){
                lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.RAIN.getType());
            }

        } else {
            result = hydrologyStationFeignApi.getLocationInfoByType(null,null);
        }

        // An empty or null station list makes the method return an empty list without querying
        // readings.
        if (!CollectionUtils.isEmpty(result.getRet())) {
            List<SiteLocationDTO> siteLocationDTOList = result.getRet();
            for (SiteLocationDTO dto : siteLocationDTOList) {
                HydrologyStationDTO d = new HydrologyStationDTO();
                // per-site copy so device code conditions don't accumulate across stations
                LambdaQueryWrapper<HmsRealData> siteQueryWrapper = lambdaQueryWrapper.clone();
                siteQueryWrapper.eq(HmsRealData::getDeviceCode, dto.getDeviceCode());
                // One database query per station, so N stations cost N queries.
                List<HmsRealData> dataList = hmsRealDataService.list(siteQueryWrapper);
                if (!CollectionUtils.isEmpty(dataList)) {
                    // Every row shares the same deviceCode, so grouping yields one entry, and its
                    // first row is the newest. An empty factorValue leaves realValue unset, a
                    // non-numeric one throws NumberFormatException, and a null collectTime gives
                    // an empty realTime.
                    realMap = dataList.stream().collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
                    realMap.forEach((k, v) -> {
                        if (StringUtils.isNotEmpty(v.get(0).getFactorValue())) {
                            d.setRealValue(Double.parseDouble(v.get(0).getFactorValue()));
                        }
                        d.setRealTime(v.get(0).getCollectTime()!=null ?String.valueOf(v.get(0).getCollectTime()) : "");
                    });

                }

                // An online flag of 1 maps to status 2, and any other value maps to 3.
                d.setStatus(dto.getIsOnline() == 1 ? 2 : 3);
                d.setMonitorDeviceCode(dto.getDeviceCode());
                d.setMonitorType(dto.getMonitorType());
                d.setName(dto.getEntityName());
                d.setCode(dto.getCode());
                d.setEntityId(dto.getEntityId());
                // The same source time fills two fields: a formatted string (empty when absent)
                // and a Date converted through the JVM's default time zone (null when absent).
                d.setHisMaxTime(Optional.ofNullable(dto.getHistoryMaxTime()).isPresent() ? DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(dto.getHistoryMaxTime()) : "");
                d.setHistoryMax(dto.getHistoryMax());
                d.setHistoryMaxTime(Optional.ofNullable(dto.getHistoryMaxTime()).isPresent() ? Date.from(dto.getHistoryMaxTime().atZone(ZoneId.systemDefault()).toInstant()) : null);
                d.setIsOnline(dto.getIsOnline());
                d.setMonitorLatitude(dto.getLatitude());
                d.setMonitorLongitude(dto.getLongitude());
                siteList.add(d);
            }
        }

        return Result.newSuccess(siteList);
    }

    /**
     * 各雨量站在时间段内的累计雨量：每行 deviceCode 与 value（小时雨量 hljyl 之和）
     */
    @Override
    @GetMapping("queryHisRainByTime")
    public Result<List<Map<String, Object>>> queryHisRainByTime(String startTime, String endTime) {
        // Both bounds are inclusive and compared as strings, so startTime and endTime must use the
        // same format as the stored collectTime.
        Criteria criteria = Criteria.where("globalCode").is("hljyl").and("collectTime").gte(startTime).lte(endTime);
        AggregationResults<Map> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceCode").sum("factorValue").as("value"),
                Aggregation.project("value").and("_id").as("deviceCode").andExclude("_id")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "rainfall_data", Map.class);
        List<Map<String, Object>> list = new ArrayList<>();
        // Each raw Map is copied into a HashMap<String, Object> to match the declared return type.
        // Devices with no matching documents are simply absent from the list.
        aggregate.getMappedResults().forEach(m -> list.add(new HashMap<String, Object>(m)));
        return Result.newSuccess(list);
    }
}
