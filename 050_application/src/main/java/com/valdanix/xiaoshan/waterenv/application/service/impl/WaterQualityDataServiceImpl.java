/*
 * Serves water-quality views for automatic monitoring stations and river cross-sections. It
 * combines station metadata from the basic-info Feign clients, raw factor readings in the MongoDB
 * collection water_quality_data, latest readings stored as WaterLevelRealData rows and periodic
 * cross-section rows stored as FractureSurfaceData. Most public methods follow the same path: look
 * up stations remotely, turn a site code into a device code, query readings for that device, then
 * fold one record per factor (keyed by globalCode) into a flat DTO with one field per factor.
 * Mongo time filters compare collectTime as "yyyy-MM-dd HH:mm:ss" strings, which works because
 * every part is zero-padded and fixed width. Paging is done in memory after the whole filtered set
 * is loaded, and the shared SimpleDateFormat is always used inside a synchronized block.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MonitorFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.waterenv.api.dto.request.AutoMonitorStationRequestAll;
import com.valdanix.xiaoshan.waterenv.api.dto.request.AutoMonitorStationRequestAllDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.request.AutoMonitorStationRequestDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.AutoMonitorStationFactorValueCotentDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.AutoMonitorStationFactorValueDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.AutoMonitorStationInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.DetailedFactorData;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorDetailDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityData;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityFactorDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityRealDataDTO;
import com.valdanix.xiaoshan.waterenv.api.enums.SurfaceMonitorEnum;
import com.valdanix.xiaoshan.waterenv.api.enums.WaterQualityMonitorEnum;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterLevelRealData;
import com.valdanix.xiaoshan.waterenv.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;
import com.valdanix.xiaoshan.waterenv.application.service.RiverFractureSurfaceService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterLevelRealDataService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityDataService;
import com.valdanix.xiaoshan.waterenv.application.utils.PageUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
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

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * A Spring singleton with no per-request fields, so concurrent requests share only the injected
 * beans and the two static formatters.
 */
@Service
public class WaterQualityDataServiceImpl implements WaterQualityDataService {


    /**
     * Runs the aggregations over water_quality_data, whose documents each carry a deviceCode, a
     * globalCode naming the factor, a collectTime string and a factorValue.
     */
    @Resource
    MongoTemplate mongoTemplate;

    /**
     * Supplies monitoring-item definitions; an item's dataCode is what Mongo stores as globalCode,
     * while its code is what callers send in requests, so methods translate between the two.
     */
    @Resource
    MonitorFeignApi monitorFeignApi;
    /**
     * Source of station metadata: site code, device code, site name, entity id and online flag all
     * come from here, keyed by device code or by site code depending on the method.
     */
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;

    @Resource
    private ThreadPoolTaskExecutor taskExecutor;
    @Resource
    private FractureSurfaceDataService fractureSurfaceDataService;
    @Resource
    private RiverFractureSurfaceService riverFractureSurfaceService;
    @Resource
    private WaterLevelRealDataService waterLevelRealDataService;

    /**
     * Immutable and thread-safe, so it is shared without locking; it formats the string bounds
     * used in Mongo range queries and also formats collectTime values read from relational rows.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Shared across calls; SimpleDateFormat keeps mutable state, so every use synchronizes on this
     * instance.
     */
    static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 自动站当日历史数据
     *
     * @param code
     * @param type
     * @return
     */
    @Override
    public List<WaterQualityData> hisViewData(String code, Integer type) {
        // Any type other than 1 or 2 returns an empty list; type is unboxed for the comparisons,
        // so it must not be null.
        List<WaterQualityData> dataList = new ArrayList<>();
        if (type == 1) {
            Criteria matchCriteria = new Criteria();
            List<String> siteCodes = new ArrayList<>();
            siteCodes.add(code);
            // Only the first station returned for the code is used, and an empty remote result
            // ends the call with an empty list.
            Result<List<com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO>> result = waterQualityFeignApi.findListByCode(siteCodes, null);
            if (CollectionUtils.isEmpty(result.getRet())) {
                return dataList;
            }
            // Readings are stored by device rather than by site, so the site code is first
            // translated into the station's device code.
            matchCriteria.and("deviceCode").is(result.getRet().get(0).getDeviceCode());
            // The window runs from today's midnight to the current moment, both formatted with df;
            // for example at 14:05 it covers 00:00:00 to 14:05:00 of today, and stored strings of
            // the same fixed-width shape compare in time order.
            LocalDateTime beginTime = LocalDateTime.of(LocalDate.now(), LocalTime.MIN);
            LocalDateTime endTime = LocalDateTime.now();
            matchCriteria.and("collectTime").gte(df.format(beginTime)).lte(df.format(endTime));
            // The projection runs before the match, so any field the match or the grouping uses
            // has to stay in the projected list. Each group gathers every factor document that
            // shares one collectTime, giving one output row per sample time; group output order is
            // not relied on because the list is sorted at the end.
            AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                    Aggregation.project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "collectTime", "change", "createTimeStamp", "globalCode"),
                    Aggregation.match(matchCriteria),
                    Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                    Aggregation.group("collectTime").push("$$ROOT").as("factors")
            ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_quality_data", WaterQualityFactorDataDTO.class);
            List<WaterQualityFactorDataDTO> mongoFactors = aggregate.getMappedResults();
            Iterator<WaterQualityFactorDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
            while (aggregateFactorDataIterator.hasNext()) {
                // Reset for every factor inside the loop, so a missing value never inherits the
                // previous factor's text.
                String value = "";
                WaterQualityFactorDataDTO factorData = aggregateFactorDataIterator.next();
                List<DetailedFactorData> factorDataList = factorData.getFactors();
                if (factorDataList != null && factorDataList.size() > 0) {
                    // One output row per sample time; a later document with the same globalCode
                    // overwrites an earlier one.
                    WaterQualityData dto = new WaterQualityData();
                    for (DetailedFactorData detailedFactorData : factorDataList) {
                        Double v = detailedFactorData.getFactorValue();
                        value = v != null ? v.toString() : "";

                        // Set on every pass, but all documents in a group share the grouping
                        // collectTime, so the value does not change within a row.
                        dto.setTimeStamp(detailedFactorData.getCollectTime());
                        dto.setSiteCode(code);

                        // Maps the stored globalCode to a field; codes not listed in this chain
                        // are skipped, so a new factor needs both a case here and a field on
                        // WaterQualityData.
                        if (detailedFactorData.getGlobalCode().equals("ph")) {
                            dto.setPh(value);
                        } else if (detailedFactorData.getGlobalCode().equals("zd")) {
                            dto.setZd(value);
                        } else if (detailedFactorData.getGlobalCode().equals("temp")) {
                            dto.setTemp(value);
                        } else if (detailedFactorData.getGlobalCode().equals("ddl")) {
                            dto.setDdl(value);
                        } else if (detailedFactorData.getGlobalCode().equals("rjy")) {
                            dto.setRjy(value);
                        } else if (detailedFactorData.getGlobalCode().equals("cod")) {
                            dto.setCod(value);
                        } else if (detailedFactorData.getGlobalCode().equals("nd")) {
                            dto.setNd(value);
                        } else if (detailedFactorData.getGlobalCode().equals("zl")) {
                            dto.setZl(value);
                        } else if (detailedFactorData.getGlobalCode().equals("llz")) {
                            // The stored code llz fills the lanlvzao field, the one case in this
                            // chain where the field name differs from the code.
                            dto.setLanlvzao(value);
                        } else if (detailedFactorData.getGlobalCode().equals("tmd")) {
                            dto.setTmd(value);
                        }
                    }
                    // A row is emitted for every non-empty group, even when none of its codes
                    // matched a case and all factor fields stay unset.
                    dataList.add(dto);

                }

            }


        } else if (type == 2) {
            // Timestamps of midnight on day 1 of each month so far this year; only cross-section
            // rows stored exactly at one of those instants can match.
            List<Long> monthList = getMonth();
            //先获取地表水断面名称
            List<RiverFractureSurface> riverFractureSurfaceList = riverFractureSurfaceService.list();
            if (!CollectionUtils.isEmpty(riverFractureSurfaceList)) {
                Map<Long, String> siteMap = riverFractureSurfaceList.stream().collect(Collectors.toMap(RiverFractureSurface::getEntityId, RiverFractureSurface::getName, (t1, t2) -> t1));
                // Rows must carry this cross-section code, have monitorTimeType 2 and fall exactly
                // on one of the month-start instants; with March as the current month that allows
                // at most three rows per matching record.
                List<FractureSurfaceData> surfaceDataList = fractureSurfaceDataService.list(new LambdaQueryWrapper<FractureSurfaceData>().in(FractureSurfaceData::getMonitorTimeLong, monthList).eq(FractureSurfaceData::getFractureSurfaceCode, code).eq(FractureSurfaceData::getMonitorTimeType, 2));
                if (!CollectionUtils.isEmpty(surfaceDataList)) {
                    for (FractureSurfaceData item : surfaceDataList) {
                        WaterQualityData dto = new WaterQualityData();
                        dto.setSiteId(item.getFractureSurfaceId());
                        // A row whose id has no name in siteMap is still returned, only without
                        // siteName.
                        if (siteMap.get(item.getFractureSurfaceId()) != null) {
                            dto.setSiteName(siteMap.get(item.getFractureSurfaceId()));
                        }
                        // Turns the epoch millis into text in the JVM default time zone, the same
                        // zone getMonth parsed the month starts in, so matching rows print as
                        // midnight.
                        synchronized (sdf) {
                            dto.setTimeStamp(sdf.format(new Date(item.getMonitorTimeLong())));
                        }
                        dto.setSiteCode(item.getFractureSurfaceCode());
                        // Each missing value becomes an empty string rather than null.
                        // Cross-section rows carry their own factor set: permanganate and orp
                        // appear here, while cod, zd and ddl are never set on this branch.
                        dto.setPh(item.getPh() != null ? item.getPh().toString() : "");
                        dto.setTmd(item.getTransparency() != null ? item.getTransparency().toString() : "");
                        dto.setNd(item.getNh3() != null ? item.getNh3().toString() : "");
                        dto.setZl(item.getZl() != null ? item.getZl().toString() : "");
                        dto.setPer(item.getPermanganate() != null ? item.getPermanganate().toString() : "");
                        dto.setRjy(item.getRjy() != null ? item.getRjy().toString() : "");
                        dto.setOrp(item.getOrp() != null ? item.getOrp().toString() : "");
                        dto.setTemp(item.getWaterTem() != null ? item.getWaterTem().toString() : "");
                        dataList.add(dto);
                    }

                }
            }
        }

        // Sorts ascending by the timestamp string; the fixed-width format makes this
        // chronological, and rows without a timestamp go last.
        if (!CollectionUtils.isEmpty(dataList)) {
            dataList.sort(
                    Comparator.comparing(WaterQualityData::getTimeStamp,
                            Comparator.nullsLast(String::compareTo)));
        }
        return dataList;
    }

    /**
     * 水质自动站在线分页
     *
     * @param requestDTO
     * @return
     */
    @Override
    public Page<AutoMonitorStationInfoDTO> stationPage(AutoMonitorStationRequestDTO requestDTO) {
        // Page number and size come from the request; records, total and pages are filled only
        // when at least one station passes the filters, otherwise the page stays empty.
        Page<AutoMonitorStationInfoDTO> page = new Page<>();
        page.setCurrent(requestDTO.getCurrent());
        page.setSize(requestDTO.getSize());
        List<AutoMonitorStationInfoDTO> resultList = new ArrayList<>();
        List<String> deviceCodes = new ArrayList<>();
        // All stations are fetched with no name filter.
        Result<List<com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO>> result = waterQualityFeignApi.findListByName(null);
        // Keyed by device code; Collectors.toMap throws IllegalStateException if two stations
        // share a device code.
        Map<String, com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO> siteMap =
                result.getRet().stream().collect(Collectors.toMap(com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO::getDeviceCode, Function.identity()));


        // deviceCodes only decides which real-time rows get loaded; the station list itself is
        // filtered again below by site code and by online flag.
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (StringUtils.isNotEmpty(requestDTO.getSiteCode())) {
                if (requestDTO.getIsOnline() != null) {
                    // The four branches apply the optional siteCode and isOnline filters in every
                    // combination before collecting device codes.
                    deviceCodes.addAll(result.getRet().stream().filter(e -> e.getIsOnline() == requestDTO.getIsOnline() && e.getSiteCode().equals(requestDTO.getSiteCode())).map(e -> e.getDeviceCode()).collect(Collectors.toList()));

                } else {
                    deviceCodes.addAll(result.getRet().stream().filter(e -> e.getSiteCode().equals(requestDTO.getSiteCode())).map(e -> e.getDeviceCode()).collect(Collectors.toList()));
                }

            } else {
                if (requestDTO.getIsOnline() != null) {
                    deviceCodes.addAll(result.getRet().stream().filter(e -> e.getIsOnline() == requestDTO.getIsOnline()).map(e -> e.getDeviceCode()).collect(Collectors.toList()));
                } else {
                    deviceCodes.addAll(result.getRet().stream().map(e -> e.getDeviceCode()).collect(Collectors.toList()));
                }
            }

            // One query covers all chosen devices; a device without real-time rows is absent from
            // the map, which is what the null check below relies on.
            Map<String, List<WaterLevelRealData>> map = getRealData(deviceCodes);
            // Walks every station by device code, so the result order comes from the HashMap until
            // the sort below.
            siteMap.forEach((k, v) -> {
                // A return inside forEach skips only this station and continues with the next one.
                if (StringUtils.isNotEmpty(requestDTO.getSiteCode()) && !v.getSiteCode().equals(requestDTO.getSiteCode())) {
                    return;
                }
                AutoMonitorStationInfoDTO dto = new AutoMonitorStationInfoDTO();
                // Stations with real-time rows get factor values and a timestamp; the others keep
                // only name and status and leave the timestamp null.
                if (map.get(k) != null) {
                    if (v != null) {
                        dto.setSiteName(v.getSiteName());
                        // A missing flag is reported as offline with value 0; only 1 counts as
                        // online, and any other value, such as 0 or 2, gets the offline label.
                        if (v.getIsOnline() == null) {
                            dto.setIsOnlineName("离线");
                            dto.setIsOnline(0);
                        } else {
                            dto.setIsOnlineName(v.getIsOnline().intValue() == 1 ? "在线" : "离线");
                            dto.setIsOnline(v.getIsOnline());
                        }
                    }

                    // Each real-time row sets at most one factor according to its globalCode,
                    // copying the value as stored; rows with unknown codes change nothing.
                    map.get(k).forEach(item -> {
                        if (item.getGlobalCode().equals(WaterQualityMonitorEnum.ph.getValue())) {
                            dto.setPh(item.getFactorValue());
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.zd.getValue())) {
                            dto.setZd(item.getFactorValue());
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.temp.getValue())) {
                            dto.setTemperature(item.getFactorValue());
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.ddl.getValue())) {
                            dto.setDdl(item.getFactorValue());
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.rjy.getValue())) {
                            dto.setRjy(item.getFactorValue());
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.cod.getValue())) {
                            dto.setCod(item.getFactorValue());
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.nd.getValue())) {
                            dto.setNd(item.getFactorValue());
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.zl.getValue())) {
                            dto.setZl(item.getFactorValue());
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.orp.getValue())) {
                            dto.setOrp(item.getFactorValue());
                        }
                    });


                    // Takes the collectTime of the first row in the device's list, formatted with
                    // df, as the station's timestamp.
                    dto.setTimestamp(df.format(map.get(k).get(0).getCollectTime()));


                } else {
                    dto.setSiteName(v.getSiteName());
                    if (v.getIsOnline() == null) {
                        dto.setIsOnlineName("离线");
                        dto.setIsOnline(0);
                    } else {
                        dto.setIsOnlineName(v.getIsOnline().intValue() == 1 ? "在线" : "离线");
                        dto.setIsOnline(v.getIsOnline());
                    }
                }


                // The online filter is checked against dto.getIsOnline(), which has already been
                // defaulted, so a station with no flag is compared as 0.
                if (requestDTO.getIsOnline() != null && dto.getIsOnline() != requestDTO.getIsOnline()) {
                    return;
                }
                resultList.add(dto);
            });

        }

        if (!org.apache.commons.collections.CollectionUtils.isEmpty(resultList)) {
            // nullsFirst followed by reversed gives newest first and moves stations with no
            // timestamp to the end.
            resultList.sort(
                    Comparator.comparing(AutoMonitorStationInfoDTO::getTimestamp,
                            Comparator.nullsFirst(String::compareTo)).reversed());
            List<AutoMonitorStationInfoDTO> list2 = new ArrayList<>();
            PageUtils.getPageData(list2, (int) requestDTO.getSize(), (int) requestDTO.getCurrent());
            // PageUtils slices the full sorted list for the requested page; the total counts every
            // station that passed the filters.
            page.setRecords(PageUtils.getPageData(resultList, (int) requestDTO.getSize(), (int) requestDTO.getCurrent()));
            page.setTotal(resultList.size());
            // Page count is the total divided by the page size, rounded up; for example 23
            // stations with size 10 give 3 pages.
            page.setPages(new Double(Math.ceil((double) resultList.size() / requestDTO.getSize())).longValue());
        }

        return page;
    }

    /**
     * 站点下历史数据(分页)
     *
     * @param requestDTO
     * @return
     */
    @Override
    public Page<AutoMonitorStationInfoDTO> stationPageAll(AutoMonitorStationRequestAllDTO requestDTO) {
        // Stays an empty page carrying only current and size when the site code is blank or
        // unknown.
        Page page = new Page();
        page.setCurrent(requestDTO.getCurrent());
        page.setSize(requestDTO.getSize());
        //查水质自动站信息
        Result<List<com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO>> result =
                waterQualityFeignApi.findListByName(null);

        // Keyed by site code; Collectors.toMap throws IllegalStateException when two stations
        // share a site code.
        Map<String, com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO> siteCodeMap =
                result.getRet().stream().collect(Collectors.toMap(com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO::getSiteCode, Function.identity()));
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (StringUtils.isNotEmpty(requestDTO.getSiteCode())) {
                if (siteCodeMap.get(requestDTO.getSiteCode()) != null) {
                    //获取自动站监测要素
                    Result<List<MonitorItemDTO>> monitorResult = monitorFeignApi.getByType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
                    if (CollectionUtils.isEmpty(monitorResult.getRet())) {
                        throw new UnifiedException(UnifiedExceptionEnum.MONITOR_DATA_NULL);
                    }
                    // 设备-监测项编码列表
                    List<String> codes = monitorResult.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getDataCode())).map(e -> e.getDataCode()).collect(Collectors.toList());
                    //再查要素历史数据
                    page = getPageList(requestDTO.getCurrent(), requestDTO.getSize(), siteCodeMap.get(requestDTO.getSiteCode()).getDeviceCode(), df.format(requestDTO.getPDateBegin()), df.format(requestDTO.getPDateEnd()), codes, siteCodeMap.get(requestDTO.getSiteCode()).getSiteName());
                }
            }
        }
        return page;
    }

    /**
     * 站点下历史数据列表(带序号)
     *
     * @param requestDTO
     * @return
     */
    @Override
    public List<AutoMonitorStationInfoDTO> stationList(AutoMonitorStationRequestAllDTO requestDTO) {
        List<AutoMonitorStationInfoDTO> resultList = new ArrayList<>();
        // Numbering starts at 1 on every call and is not offset by the page, so page 2 with size
        // 10 is numbered 1 to 10.
        long num = 1;
        Page page = new Page();
        page.setCurrent(requestDTO.getCurrent());
        page.setSize(requestDTO.getSize());
        //查水质自动站信息
        Result<List<com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO>> result =
                waterQualityFeignApi.findListByName(null);

        Map<String, com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO> siteCodeMap =
                result.getRet().stream().collect(Collectors.toMap(com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO::getSiteCode, Function.identity()));
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (StringUtils.isNotEmpty(requestDTO.getSiteCode())) {
                if (siteCodeMap.get(requestDTO.getSiteCode()) != null) {
                    //获取自动站监测要素
                    Result<List<MonitorItemDTO>> monitorResult = monitorFeignApi.getByType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
                    if (CollectionUtils.isEmpty(monitorResult.getRet())) {
                        throw new UnifiedException(UnifiedExceptionEnum.MONITOR_DATA_NULL);
                    }
                    // 设备-监测项编码列表
                    List<String> codes = monitorResult.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getDataCode())).map(e -> e.getDataCode()).collect(Collectors.toList());
                    //再查要素历史数据
                    page = getPageList(requestDTO.getCurrent(), requestDTO.getSize(), siteCodeMap.get(requestDTO.getSiteCode()).getDeviceCode(), df.format(requestDTO.getPDateBegin()), df.format(requestDTO.getPDateEnd()), codes, siteCodeMap.get(requestDTO.getSiteCode()).getSiteName());
                    if (!CollectionUtils.isEmpty(page.getRecords())) {
                        List<AutoMonitorStationInfoDTO> dataList = page.getRecords();
                        for (AutoMonitorStationInfoDTO record : dataList) {
                            // Post-increment assigns the current number first, so the first record
                            // gets 1 and the next gets 2.
                            record.setXuhao(num++);
                            resultList.add(record);
                        }
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * 图表
     *
     * @param requestDTO
     * @return
     */
    @Override
    public List<AutoMonitorStationFactorValueDTO> diagram(AutoMonitorStationRequestAll requestDTO) {
        // One entry per factor found for the site in the range, each holding that factor's points
        // in ascending time order.
        List<AutoMonitorStationFactorValueDTO> diagramList = new ArrayList<>();
        //查水质自动站信息
        Result<List<com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO>> result =
                waterQualityFeignApi.findListByName(null);

        Map<String, com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO> siteCodeMap =
                result.getRet().stream().collect(Collectors.toMap(com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO::getSiteCode, Function.identity()));
        //监测要素
        Result<List<MonitorItemDTO>> monitorResult = monitorFeignApi.getByType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        if (CollectionUtils.isEmpty(monitorResult.getRet())) {
            throw new UnifiedException(UnifiedExceptionEnum.MONITOR_DATA_NULL);
        }
        //设备-监测项编码列表
        List<String> factorDeviceCodes = monitorResult.getRet().stream().filter(e -> requestDTO.getCodes().contains(e.getCode())).map(t -> t.getDataCode()).collect(Collectors.toList());
        // Keyed by data code so each Mongo group, whose id is the globalCode, can be matched back
        // to its item name and code; duplicate data codes make toMap throw IllegalStateException.
        Map<String, MonitorItemDTO> monitorMap = monitorResult.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getDataCode())).collect(Collectors.toMap(MonitorItemDTO::getDataCode, Function.identity()));
        String siteDeviceCode = "";
        // An unknown site code ends the call with DATA_NOT_EXIST.
        if (siteCodeMap.get(requestDTO.getSiteCode()) != null) {
            siteDeviceCode = siteCodeMap.get(requestDTO.getSiteCode()).getDeviceCode();
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        Criteria criteria = new Criteria();
        criteria.and("globalCode").in(factorDeviceCodes);
        criteria.and("deviceCode").in(siteDeviceCode);
        // Unless both bounds are given, every stored reading for the device and the chosen factors
        // is used.
        if (requestDTO.getPDateBegin() != null && requestDTO.getPDateEnd() != null) {
            criteria.and("collectTime").gte(df.format(requestDTO.getPDateBegin())).lte(df.format(requestDTO.getPDateEnd()));
        }
        // Sorting ascending before grouping keeps each factor's pushed points in time order;
        // grouping by globalCode yields one series per factor.
        AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "collectTime", "globalCode"),
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.ASC, "collectTime"),
                Aggregation.group("globalCode").push("$$ROOT").as("factors")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_quality_data", WaterQualityFactorDataDTO.class);
        List<WaterQualityFactorDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityFactorDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            AutoMonitorStationFactorValueDTO factorDto = new AutoMonitorStationFactorValueDTO();
            List<AutoMonitorStationFactorValueCotentDTO> list = new ArrayList<>();
            WaterQualityFactorDataDTO factorData = aggregateFactorDataIterator.next();
            List<DetailedFactorData> factorDataList = factorData.getFactors();
            if (factorDataList.size() > 0) {
                for (DetailedFactorData detailedFactorData : factorDataList) {
                    AutoMonitorStationFactorValueCotentDTO station = new AutoMonitorStationFactorValueCotentDTO();
                    station.setTime(detailedFactorData.getCollectTime());
                    // A null reading leaves the point's value null but keeps its time, so gaps
                    // stay visible in the series.
                    if (detailedFactorData.getFactorValue() != null) {
                        station.setValue(detailedFactorData.getFactorValue().toString());
                    }

                    list.add(station);
                }
            }
            factorDto.setFactorInfoList(list);

            // getId() holds the group key, which is the globalCode; name and code are set only for
            // a non-empty series whose data code is known.
            if (list.size() > 0 && monitorMap.get(factorData.getId()) != null) {
                factorDto.setFactorName(monitorMap.get(factorData.getId()).getName());
                factorDto.setCode(monitorMap.get(factorData.getId()).getCode());
            }
            if (siteCodeMap.get(requestDTO.getSiteCode()) != null) {
                factorDto.setSiteId(siteCodeMap.get(requestDTO.getSiteCode()).getEntityId());
                factorDto.setSiteName(siteCodeMap.get(requestDTO.getSiteCode()).getSiteName());
            }
            diagramList.add(factorDto);

        }
        return diagramList;
    }

    /**
     * 水质监测站点统计
     * type为空表示查询所有  1 自动站  2水质断面
     *
     * @param type   查询类型
     * @param name 名称
     * @return
     */
    @Override
    public List<MonitorDTO> monitor(String type, String name) {
        // Start and elapsed times are written to standard output rather than a logger.
        long startTime = System.currentTimeMillis();
        System.out.println("开始时间===" + startTime);
        List<MonitorDTO> returnList = new ArrayList<>();
        // "2" gives cross-sections only; a null or empty type gives automatic stations followed by
        // cross-sections; any other value, "1" included, gives automatic stations only.
        if ("2".equals(type)) {
            returnList.addAll(getSurfaceInfo(name));
        } else {
            // name is passed on as the filter for the remote station lookup.
            List<MonitorDTO> autoSiteList = getAutoList(name);
            if (!CollectionUtils.isEmpty(autoSiteList)) {
                // Keyed by device code; duplicates make toMap throw IllegalStateException. The
                // output order follows this HashMap, not the remote list.
                Map<String, MonitorDTO> autoMonitorMap = autoSiteList.stream().collect(Collectors.toMap(MonitorDTO::getDeviceCode, Function.identity()));
                List<String> deviceCodeList = autoSiteList.stream().map(e -> e.getDeviceCode()).collect(Collectors.toList());
                // Called even with device codes that may be null. An empty list here gives an
                // empty map.
                Map<String, List<WaterLevelRealData>> realDataMap = getRealData(deviceCodeList);
                if (autoMonitorMap != null && realDataMap != null) {
                    autoMonitorMap.forEach((k, v) -> {
                        if (realDataMap.get(k) != null) {
                            // The station DTO from the map is filled in place rather than copied.
                            MonitorDTO monitorDTO = v;
                            for (WaterLevelRealData item : realDataMap.get(k)) {
                                // Independent ifs, so each row is tested against every code; when
                                // a code appears in two rows, the later row's value wins.
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.cod.getValue())) {
                                    monitorDTO.setCod(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.ddl.getValue())) {
                                    monitorDTO.setDdl(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.llz.getValue())) {
                                    monitorDTO.setLlz(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.nd.getValue())) {
                                    monitorDTO.setNd(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.orp.getValue())) {
                                    monitorDTO.setOrp(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.ph.getValue())) {
                                    monitorDTO.setPh(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.zd.getValue())) {
                                    monitorDTO.setZd(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.temp.getValue())) {
                                    monitorDTO.setTemperature(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.tmd.getValue())) {
                                    monitorDTO.setTmd(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.rjy.getValue())) {
                                    monitorDTO.setRjy(item.getFactorValue());
                                }
                                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.zl.getValue())) {
                                    monitorDTO.setZl(item.getFactorValue());
                                }
                                // Overwritten for each row, so the station's timestamp ends up as
                                // the collectTime of its last real-time row.
                                monitorDTO.setTimestamp(df.format(item.getCollectTime()));
                            }
                            returnList.add(monitorDTO);
                        } else {
                            // Stations without real-time rows are still listed, carrying only the
                            // fields copied in getAutoList.
                            returnList.add(v);
                        }
                    });
                }
            }

            // Only an empty or null type appends the cross-sections after the automatic stations.
            if (StringUtils.isEmpty(type)) {
                returnList.addAll(getSurfaceInfo(name));
            }
        }

        long endTime = System.currentTimeMillis() - startTime;
        System.out.println("结束时间===" + endTime);

        return returnList;
    }

    /**
     * 查询所有自动站
     *
     * @return
     */
    @Override
    public List<com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO> queryWaterQualityStation() {
        // BeanUtils.copyProperties copies each readable property of the basic-info DTO to a
        // writable property of the same name and compatible type on the waterenv DTO; properties
        // found on only one side stay unset.
        List<com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO> list = new ArrayList<>();
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            for (com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO item : result.getRet()) {
                com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO dto = new com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO();
                BeanUtils.copyProperties(item, dto);
                list.add(dto);
            }
        }
        return list;
    }

    /**
     * 查询水质监测要素(自动站)
     *
     * @param paramTypeId
     * @return
     */
    @Override
    public List<MonitorDetailDTO> queryWaterQualityMonitor(Long paramTypeId) {
        // Wraps the single type id in a list for the remote call; an empty remote result gives an
        // empty list.
        List<MonitorDetailDTO> list = new ArrayList<>();
        List<Long> paramTypeIds = new ArrayList<>();
        paramTypeIds.add(paramTypeId);
        Result<List<MonitorItemDTO>> result = monitorFeignApi.getMonitorItemByParamTypeId(paramTypeIds);
        if (!CollectionUtils.isEmpty(result.getRet())) {
            for (MonitorItemDTO item : result.getRet()) {
                MonitorDetailDTO dto = new MonitorDetailDTO();
                BeanUtils.copyProperties(item, dto);
                list.add(dto);
            }
        }
        return list;
    }

    /**
     * 查询水质监测要素(自动站)
     *
     * @param entityIds
     * @return
     */
    @Override
    public List<MonitorDetailDTO> queryWaterQualityMonitorById(List<Long> entityIds) {
        // Items are looked up for the given entity ids under the water-quality-station entity
        // type, then copied property by property.
        List<MonitorDetailDTO> list = new ArrayList<>();
        Result<List<MonitorItemDTO>> result = monitorFeignApi.getMonitorItemBySiteId(EntityTypeEnum.WATER_QUALITY_STATION.getType(), entityIds);
        if (!CollectionUtils.isEmpty(result.getRet())) {
            for (MonitorItemDTO item : result.getRet()) {
                MonitorDetailDTO dto = new MonitorDetailDTO();
                BeanUtils.copyProperties(item, dto);
                list.add(dto);
            }
        }
        return list;
    }

    /**
     * 本地监测要素（枚举类）和自动站监测要素并集为最终结果
     * 根据监测指标，计算走势图监测要素编码和名称
     *
     * @param entityIds
     * @return
     */
    @Override
    public List<MonitorDetailDTO> queryMonitorItem(List<String> entityIds) {
        List<MonitorDetailDTO> list = new ArrayList<>();
        // A null or empty id list fails with SITE_NOT_NULL before any remote call is made.
        if (CollectionUtils.isEmpty(entityIds)) {
            throw new UnifiedException(UnifiedExceptionEnum.SITE_NOT_NULL);
        }
        Set<String> allSet = new HashSet<>();
        //要素编码名称
        Map<String, String> itemMap = new HashMap<>();
        // Loads items of every type to build a code-to-name map; duplicate codes make toMap throw
        // IllegalStateException.
        Result<List<MonitorItemDTO>> itemRes = monitorFeignApi.getByType(null);
        if (!CollectionUtils.isEmpty(itemRes.getRet())) {
            itemMap.putAll(itemRes.getRet().stream().collect(Collectors.toMap(MonitorItemDTO::getCode, MonitorItemDTO::getName)));
        }
        // Ids have the form "<entity type>:<id>"; any cross-section id adds the whole fixed factor
        // set from SurfaceMonitorEnum, whichever cross-section it names.
        List<String> surfaceIds = entityIds.stream().filter(e -> e.startsWith(EntityTypeEnum.RIVER_FRACTURE_SURFACE.getType() + ":")).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(surfaceIds)) {
            allSet.addAll(SurfaceMonitorEnum.getAllVal());
        }
        List<String> autoIds = entityIds.stream().filter(e -> e.startsWith(EntityTypeEnum.WATER_QUALITY_STATION.getType() + ":")).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(autoIds)) {
            List<Long> autoEntityId = new ArrayList<>();
            // Takes the text after the first colon, parses it as an Integer and widens it to Long,
            // so "<type>:42" gives 42; non-numeric text or a value outside the int range throws
            // NumberFormatException.
            autoIds.forEach(i -> autoEntityId.add(Long.valueOf(Integer.valueOf(i.substring(i.indexOf(":") + 1)))));
            // One call covers all station ids; their item codes join the set, so a code shared by
            // several stations or by the fixed set appears only once.
            Result<List<MonitorItemDTO>> result = monitorFeignApi.getMonitorItemBySiteId(EntityTypeEnum.WATER_QUALITY_STATION.getType(), autoEntityId);
            if (!CollectionUtils.isEmpty(result.getRet())) {
                result.getRet().forEach(item -> {
                    allSet.add(item.getCode());
                });
            }
        }
        // Output order follows the HashSet; a code without a known name is returned with a null
        // name.
        if (!CollectionUtils.isEmpty(allSet)) {
            allSet.forEach(i -> {
                MonitorDetailDTO d = new MonitorDetailDTO();
                d.setCode(i);
                if (itemMap != null && itemMap.get(i) != null) {
                    d.setName(itemMap.get(i));
                }
                list.add(d);
            });
        }
        return list;
    }

    /**
     * Fetches the latest-value rows for the given devices in one query and groups them by device
     * code, so one map entry lists every factor row of one device.
     */
    public Map<String, List<WaterLevelRealData>> getRealData(List<String> deviceCodeList) {
        Map<String, List<WaterLevelRealData>> realMap = new HashMap<>();
        // An empty deviceCodeList gives an empty map without querying.
        if (CollectionUtils.isEmpty(deviceCodeList)) {
            return realMap;
        }
        List<WaterLevelRealData> realDataList = waterLevelRealDataService.list(new LambdaQueryWrapper<WaterLevelRealData>().in(WaterLevelRealData::getDeviceCode, deviceCodeList));
        if (!CollectionUtils.isEmpty(realDataList)) {
            realMap = realDataList.stream().collect(Collectors.groupingBy(WaterLevelRealData::getDeviceCode));
        }
        return realMap;
    }


    /**
     * Returns the newest reading of each factor for one device: documents are sorted by
     * collectTime descending, then grouped by globalCode, and every field comes from the group's
     * first, newest document. The result holds one element per factor, in no fixed order.
     */
    public List<WaterQualityRealDataDTO> latestFactorData(String deviceCode) {
        List<WaterQualityRealDataDTO> list = new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        matchCriteria.and("deviceCode").is(deviceCode);
        AggregationResults<WaterQualityRealDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(matchCriteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("globalCode")
                        .first("_id").as("id")
                        .first("globalCode").as("globalCode")
                        .first("collectTime").as("collectTime")
                        .first("deviceCode").as("deviceCode")
                        .first("deviceFactorCode").as("deviceFactorCode")
                        .first("factorValue").as("factorValue")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_quality_data", WaterQualityRealDataDTO.class);
        List<WaterQualityRealDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityRealDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            WaterQualityRealDataDTO factorData = aggregateFactorDataIterator.next();
            list.add(factorData);
        }

        return list;
    }

    /**
     * Loads every reading of the device within the time range for the given factor codes, groups
     * them into one row per collectTime, sorts rows newest first and slices the requested page in
     * memory. A factor absent at a time leaves its field unset, while a stored null becomes an
     * empty string.
     */
    public Page<AutoMonitorStationInfoDTO> getPageList(long current, long pageSize, String deviceCode, String startTime, String endTime, List<String> codes, String siteName) {
        List<AutoMonitorStationInfoDTO> list = new ArrayList<>();
        Page page = new Page<>();
        page.setSize(pageSize);
        page.setCurrent(current);
        Criteria matchCriteria = new Criteria();
        // Bounds are "yyyy-MM-dd HH:mm:ss" strings compared as text against the stored
        // collectTime, both ends included.
        matchCriteria.and("collectTime").gte(startTime).lte(endTime);
        matchCriteria.and("deviceCode").is(deviceCode);
        matchCriteria.and("globalCode").in(codes);
        // There is no sort stage here; row order is decided by the in-memory sort below.
        AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("_id", "factorValue", "deviceCode", "deviceFactorCode", "collectTime", "globalCode"),
                Aggregation.match(matchCriteria),
                Aggregation.group("collectTime").push("$$ROOT").as("factors")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_quality_data", WaterQualityFactorDataDTO.class);

        Iterator<WaterQualityFactorDataDTO> aggregateFactorDataIterator = aggregate.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            WaterQualityFactorDataDTO factorData = aggregateFactorDataIterator.next();
            AutoMonitorStationInfoDTO monitorDTO = new AutoMonitorStationInfoDTO();
            // All documents of a group share the grouping collectTime, so the first one supplies
            // the row's timestamp.
            monitorDTO.setTimestamp(factorData.getFactors().get(0).getCollectTime());
            monitorDTO.setSiteName(siteName);
            factorData.getFactors().forEach(item -> {
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.cod.getValue())) {
                    monitorDTO.setCod(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.ddl.getValue())) {
                    monitorDTO.setDdl(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.llz.getValue())) {
                    monitorDTO.setLlz(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.nd.getValue())) {
                    monitorDTO.setNd(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.orp.getValue())) {
                    monitorDTO.setOrp(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.ph.getValue())) {
                    monitorDTO.setPh(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.zd.getValue())) {
                    monitorDTO.setZd(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.temp.getValue())) {
                    monitorDTO.setTemperature(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.tmd.getValue())) {
                    monitorDTO.setTmd(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.rjy.getValue())) {
                    monitorDTO.setRjy(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.zl.getValue())) {
                    monitorDTO.setZl(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
            });

            list.add(monitorDTO);
        }

        if (!CollectionUtils.isEmpty(list)) {
            // Descending by timestamp; with the fixed-width format the newest sample comes first.
            list.sort(Comparator.comparing(AutoMonitorStationInfoDTO::getTimestamp).reversed());

            List<AutoMonitorStationInfoDTO> list2 = new ArrayList<>();
            PageUtils.getPageData(list2, (int) pageSize, (int) current);
            page.setRecords(PageUtils.getPageData(list, (int) pageSize, (int) current));
            page.setTotal(list.size());
            // Page count is the row count divided by the page size, rounded up; for example 95
            // rows with size 20 give 5 pages.
            page.setPages(new Double(Math.ceil((double) list.size() / pageSize)).longValue());
        }

        return page;
    }


    /**
     * Turns each station returned by the remote name lookup into a MonitorDTO marked type 1 and
     * carrying its device code, which monitor later uses to attach real-time values.
     */
    private List<MonitorDTO> getAutoList(String name) {
        List<MonitorDTO> autoSiteList = new ArrayList<>();
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findListByName(name);
        List<WaterQualityStationDTO> waterQualityStationList = result.getRet();
        if (!CollectionUtils.isEmpty(waterQualityStationList)) {
            for (WaterQualityStationDTO waterQualityStationDTO : waterQualityStationList) {
                MonitorDTO monitorDTO = new MonitorDTO();
                monitorDTO.setEntityId(waterQualityStationDTO.getEntityId());
                monitorDTO.setBelongRiverName(waterQualityStationDTO.getBelongRiverName());
                monitorDTO.setBelongRiverId(waterQualityStationDTO.getBelongRiverId());
                monitorDTO.setSiteName(waterQualityStationDTO.getSiteName());
                monitorDTO.setSiteCode(waterQualityStationDTO.getSiteCode());
                monitorDTO.setArea(waterQualityStationDTO.getArea());
                monitorDTO.setAreaName(waterQualityStationDTO.getAreaName());
                monitorDTO.setDeviceCode(waterQualityStationDTO.getDeviceCode());
                monitorDTO.setType(1);
                autoSiteList.add(monitorDTO);
            }
        }
        return autoSiteList;
    }

    /**
     * Builds one MonitorDTO of type 2 per cross-section whose name contains name, or every
     * cross-section when name is empty, filled from its latest row at or before the start of the
     * current month.
     */
    private List<MonitorDTO> getSurfaceInfo(String name) {
        List<MonitorDTO> returnList = new ArrayList<>();
        LambdaQueryWrapper<RiverFractureSurface> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        if (StringUtils.isNotEmpty(name)) {
            lambdaQueryWrapper.like(RiverFractureSurface::getName, name);
        }
        List<RiverFractureSurface> list = riverFractureSurfaceService.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(list)) {
            // Midnight on day 1 of the current month, turned into epoch millis at a fixed UTC+8
            // offset rather than the JVM default zone.
            LocalDateTime dateTime = LocalDateTime.of(LocalDate.now().withDayOfMonth(1), LocalTime.MIN);
            Long milliSecond = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();

            // 取本月1日之前最近一期的断面数据
            List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(new LambdaQueryWrapper<FractureSurfaceData>()
                    .in(FractureSurfaceData::getFractureSurfaceId, list.stream().map(e -> e.getEntityId()).collect(Collectors.toList()))
                    .apply("MONITOR_TIME_LONG = (select max(d.MONITOR_TIME_LONG) from SERV_FRACTURE_SURFACE_DATA d where d.FRACTURE_SURFACE_ID = SERV_FRACTURE_SURFACE_DATA.FRACTURE_SURFACE_ID and d.MONITOR_TIME_LONG <= {0})", milliSecond));
            Map<Long, List<FractureSurfaceData>> dataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(dataList)) {
                dataMap = dataList.stream().collect(Collectors.groupingBy(FractureSurfaceData::getFractureSurfaceId));
            }
            for (RiverFractureSurface item : list) {
                MonitorDTO dto = new MonitorDTO();
                dto.setType(2);
                dto.setSiteCode(item.getCode());
                dto.setSiteName(item.getName());
                dto.setEntityId(item.getEntityId());
                // Cross-sections without such a row are still returned with only type, code, name
                // and entity id.
                if (dataMap != null && dataMap.get(item.getEntityId()) != null) {
                    // If several rows share the latest time for one cross-section, the first in
                    // the list is used.
                    FractureSurfaceData data = dataMap.get(item.getEntityId()).get(0);
                    if (data.getPh() != null) {
                        dto.setPh(data.getPh().toString());
                    }
                    if (data.getTransparency() != null) {
                        dto.setTmd(data.getTransparency().toString());
                    }
                    if (data.getWaterTem() != null) {
                        dto.setTemperature(data.getWaterTem().toString());
                    }
                    if (data.getOrp() != null) {
                        dto.setOrp(data.getOrp().toString());
                    }
                    if (data.getNh3() != null) {
                        dto.setNd(data.getNh3().toString());
                    }
                    if (data.getZl() != null) {
                        dto.setZl(data.getZl().toString());
                    }
                    if (data.getRjy() != null) {
                        dto.setRjy(data.getRjy().toString());
                    }
                    // Uses the shared formatter under its lock and renders the millis in the JVM
                    // default zone, while the cutoff above was computed at a fixed UTC+8 offset.
                    synchronized (sdf) {
                        dto.setTimestamp(sdf.format(new Date(data.getMonitorTimeLong())));
                    }

                }

                returnList.add(dto);
            }
        }
        return returnList;
    }

    // 本年1月至当月每月1日零点的时间戳
    private static List<Long> getMonth() {
        // Builds midnight timestamps for day 1 of every month from January through the current
        // one, parsed in the JVM default zone; when the current month is April the list has four
        // entries.
        List<Long> list = new ArrayList<>();
        try {
            // This local pattern pads the month to two digits, so 3 becomes "03"; it shadows the
            // static df inside this method.
            DecimalFormat df = new DecimalFormat("00");
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from zero, hence the plus one to get the calendar month.
            int month = cal.get(Calendar.MONTH) + 1;
            int year = cal.get(Calendar.YEAR);
            for (int i = 1; i <= month; i++) {
                String date = year + "-" + df.format(i) + "-01 00:00:00";
                Date da;
                // Parsing goes through the shared sdf, so it takes the same lock as the formatting
                // calls elsewhere.
                synchronized (sdf) {
                    da = sdf.parse(date);
                }
                Long timestamp = da.getTime();
                list.add(timestamp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prints the whole list to standard output on every call.
        System.out.println(list);
        return list;
    }


}
