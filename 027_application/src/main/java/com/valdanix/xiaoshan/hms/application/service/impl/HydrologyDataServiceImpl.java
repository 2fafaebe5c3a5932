/*
 * Answers hydrology queries for three kinds of station, told apart by the type codes ONE, TWO and
 * THREE. The code pairs these with the water_level, flux and rainfall Mongo collections and with
 * the global codes each kind records. Station lists come from the basic-info Feign API or the
 * local station table, the newest readings from the relational table behind HmsRealDataService,
 * and history and aggregates from MongoDB through MongoTemplate pipelines. Real-time page queries
 * seed one row per device, overlay its newest reading, sort by timestamp text and slice in memory
 * with getPageData, while history pages count and then skip and limit inside Mongo. Times travel
 * as "yyyy-MM-dd HH:mm:ss" strings, so range filters and sorts compare text, and the only state
 * shared between calls is the injected beans and the two static formatters.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MonitorFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.hms.api.dto.DetailedFactorData;
import com.valdanix.xiaoshan.hms.api.dto.FactorDataGroup;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.MongoCount;
import com.valdanix.xiaoshan.hms.api.dto.response.DetailedAvgFactorData;
import com.valdanix.xiaoshan.hms.api.dto.response.FactorGroupAvgDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FactorGroupDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorAvgDetailData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorDetailDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisDetailData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallDataRealDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.dto.response.RealWaterLevelInfoWithWarning;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteAvgData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.StationOnlineStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelStationInfoWithReal;
import com.valdanix.xiaoshan.hms.api.enums.HydrologyTypeEnum;
import com.valdanix.xiaoshan.hms.api.enums.MonitorCodeEnum;
import com.valdanix.xiaoshan.hms.application.dao.entity.FluxFactorData;
import com.valdanix.xiaoshan.hms.application.dao.entity.HmsRealData;
import com.valdanix.xiaoshan.hms.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.hms.application.dao.entity.RainFallFactorData;
import com.valdanix.xiaoshan.hms.application.dao.entity.RainFallRealData;
import com.valdanix.xiaoshan.hms.application.dao.entity.WaterLevelFactorData;
import com.valdanix.xiaoshan.hms.application.dao.mapper.HydrologyDataMapper;
import com.valdanix.xiaoshan.hms.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.hms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.hms.application.service.HmsRealDataService;
import com.valdanix.xiaoshan.hms.application.service.HydrologyDataService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.aggregation.LimitOperation;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;
import org.springframework.data.mongodb.core.aggregation.SkipOperation;
import org.springframework.data.mongodb.core.aggregation.SortOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 水文数据信息Mongo接口
 */
@Service
public class HydrologyDataServiceImpl implements HydrologyDataService {
    /**
     * Backs queryHydrologyStationById and querySiteInfo, which reads the local station table
     * filtered by type and code.
     */
    @Resource
    private HydrologyDataMapper hydrologyDataMapper;

    /**
     * Runs every Mongo read in this class: the plain find queries and all aggregation pipelines
     * over the raw reading collections and their day and month rollups.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Looks up a single station row by code for the station-detail and time-range methods, and
     * lists stations by type for onlineStatistic.
     */
    @Resource
    private HydrologyStationMapper hydrologyStationMapper;

    /**
     * Resolves the name of the object a station is related to; the station-detail methods copy
     * that name into riverName or gatePumpName.
     */
    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Supplies station lists by type, each entry carrying code, entity name and deviceCode; most
     * methods use it to turn a site code into the device code that readings are stored under.
     */
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    /**
     * Source of the minimum and maximum water-level warning limits that realWaterLevelDataByTime
     * attaches to its result.
     */
    @Resource
    private WarningConfigFeignApi warningConfigFeignApi;

    /**
     * Supplies the monitor items returned by queryHydrologyMonitor.
     */
    @Resource
    private MonitorFeignApi monitorFeignApi;
    /**
     * Reads the relational table of newest readings used by the three real-time page queries and
     * by queryRealFLData.
     */
    @Resource
    private HmsRealDataService hmsRealDataService;

    /**
     * Shared by many threads, which is allowed because DateTimeFormatter is immutable. Its pattern
     * is fixed-width and zero-padded, so strings it produces sort as text in time order; the Mongo
     * gte/lte range filters and the String comparators used for sorting depend on that.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Three fixed decimals for displayed readings, so 2 becomes "2.000". Each use formats through
     * a clone, as DecimalFormat is not thread-safe.
     */
    static final DecimalFormat df2 = new DecimalFormat("0.000");

    /**
     * 查询适时水位数据
     *
     * @param siteCode
     * @param size
     * @param current
     * @return
     */
    @Override
    public Page<WaterLevelRealDataDTO> queryRealWaterLevelDataPage(String siteCode, long size, long current) {
        // current and size are set first so an early return still echoes them back. Paging happens
        // in memory further down, so the total counts stations of the type, including those with
        // no reading, not the number of readings.
        Page<WaterLevelRealDataDTO> page = new Page<>();
        page.setCurrent(current);
        page.setSize(size);
        //根据globalCode==sw 查询所有水位实时数据
        LambdaQueryWrapper<HmsRealData> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Limits rows to global code SW and monitor type ONE; the device filter is added only when
        // a siteCode is given.
        lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.SW.getType());
        lambdaQueryWrapper.eq(HmsRealData::getMonitorType, Integer.valueOf(HydrologyTypeEnum.ONE.getType()));
        List<WaterLevelRealDataDTO> list = new ArrayList<>();
        Map<String, WaterLevelRealDataDTO> allMap = new HashMap<>();
        //获取所有水位站点信息
        Result<List<SiteLocationDTO>> rc = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyTypeEnum.ONE.getType()));
        if (!CollectionUtils.isEmpty(rc.getRet())) {
            //站点编码分组计算
            Map<String, List<SiteLocationDTO>> siteMap = rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getCode));
            Map<String, List<SiteLocationDTO>> deviceCodeMap = new HashMap<>();
            // An unknown siteCode throws STATION_NOT_EXIST before the table is queried; an empty
            // or null siteCode selects all stations of the type.
            if (StringUtils.isNotEmpty(siteCode)) {//查询单个站点或者设备编号
                if (siteMap.get(siteCode) == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
                }
                lambdaQueryWrapper.eq(HmsRealData::getDeviceCode, siteMap.get(siteCode).get(0).getDeviceCode());
                deviceCodeMap.putAll(rc.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            } else {
                deviceCodeMap.putAll(rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            }
            //初始化默认数据
            deviceCodeMap.forEach((k, v) -> {
                WaterLevelRealDataDTO flux = new WaterLevelRealDataDTO();
                flux.setDeviceCode(v.get(0).getDeviceCode());
                flux.setSiteCode(v.get(0).getCode());
                flux.setSiteName(v.get(0).getEntityName());
                allMap.put(v.get(0).getDeviceCode(), flux);
            });
            if (siteMap != null) {
                // Newest-first order matters: groupingBy keeps encounter order inside each
                // device's list, so v.get(0) is that device's latest reading.
                lambdaQueryWrapper.orderByDesc(HmsRealData::getCollectTime);
                List<HmsRealData> dataList = hmsRealDataService.list(lambdaQueryWrapper);
                if (!CollectionUtils.isEmpty(dataList)) {
                    Map<String, List<HmsRealData>> realMap = dataList.stream()
                            .collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
                    realMap.forEach((k, v) -> {
                        WaterLevelRealDataDTO realData = new WaterLevelRealDataDTO();
                        //防止脏数据进库，map初始化取key
                        if (allMap.get(k) != null) {
                            if (deviceCodeMap != null && deviceCodeMap.get(k) != null) {
                                realData.setSiteCode(deviceCodeMap.get(k).get(0).getCode());
                                realData.setSiteName(deviceCodeMap.get(k).get(0).getEntityName());
                            }
                            // A null collect time becomes an empty string, which still sorts below
                            // every real timestamp.
                            realData.setTimestamp(v.get(0).getCollectTime() != null ? df.format(v.get(0).getCollectTime()) : "");
                            // factorValue is text here and goes through Double.parseDouble before
                            // formatting, so "2" becomes "2.000"; non-numeric text throws
                            // NumberFormatException and fails the whole request.
                            realData.setWaterLevel(StringUtils.isNotEmpty(v.get(0).getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(v.get(0).getFactorValue())) : "");
                            allMap.put(k, realData);
                        }

                    });
                }
            }
            allMap.forEach((key, value) -> {
                list.add(value);
            });
            //按照timeStamp降序
            if (!CollectionUtils.isEmpty(list)) {
                // nullsFirst followed by reversed gives newest timestamps first, then empty-string
                // timestamps, then null ones. For rows "…10:00:00", "" and null the output order
                // is "…10:00:00", "", null.
                list.sort(Comparator.comparing(WaterLevelRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
            }
            List<FluxRealDataDTO> list2 = new ArrayList<>();
            this.getPageData(list2, (int) size, (int) current);
            // Slices the sorted list in memory; with size 10 and current 2 the page holds items 10
            // to 19.
            page.setRecords(this.getPageData(list, (int) size, (int) current));
            page.setTotal(list.size());
            // Pages is the ceiling of rows over size, so 23 stations with size 10 give 3 pages.
            page.setPages(new Double(Math.ceil((double) list.size() / size)).longValue());
            return page;
        }
        // Reached only when the station list came back empty.
        return page;
    }

    /**
     * 历史水位监测
     *
     * @param siteCode
     * @param size
     * @param current
     * @param beginTime
     * @return
     */
    @Override
    public Page<WaterLevelRealDataDTO> queryHisWaterLevelDataPage(String siteCode, long size, long current, LocalDateTime beginTime, LocalDateTime endTime) {
        // Both the site code and both time bounds are required; each missing piece throws its own
        // UnifiedException before any remote call.
        if (StringUtils.isEmpty(siteCode)) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_CODE_NOT_NULL);
        }
        if (beginTime == null || endTime == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        Page<WaterLevelRealDataDTO> monitorPage = new Page<>();
        List<WaterLevelRealDataDTO> recordList = new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        monitorPage.setCurrent(current);
        monitorPage.setSize(size);
        //找到deviceCode
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.ONE.getType()));//水位
        if (!CollectionUtils.isEmpty(result.getRet())) {
            List<SiteLocationDTO> l = result.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(l)) {
                SiteLocationDTO siteData = l.get(0);
                matchCriteria.and("deviceCode").is(siteData.getDeviceCode());
                // The bounds are formatted with df so they compare as text against stored
                // collectTime strings in the same pattern; both ends are inclusive.
                matchCriteria.and("collectTime").gte(df.format(beginTime)).lte(df.format(endTime));
                matchCriteria.and("globalCode").is("sw");
                MatchOperation match = Aggregation.match(matchCriteria);
                SortOperation idSort = Aggregation.sort(Sort.Direction.DESC, "collectTime");
                String[] fields = {"_id", "deviceCode", "globalCode", "deviceFactorCode", "factorValue", "collectTime"};
                // Paging runs inside Mongo through queryAllMonitorList, which counts first and
                // then skips and limits; it returns null when nothing matches.
                Page<DetailedFactorData> detailPage = queryAllMonitorList(match, idSort, current, size, "water_level_data", fields);
                // With no match, or no station of that code, the page keeps current and size but
                // has no records or total.
                if (detailPage != null && !CollectionUtils.isEmpty(detailPage.getRecords())) {
                    List<DetailedFactorData> dataList = detailPage.getRecords();
                    for (DetailedFactorData item : dataList) {
                        WaterLevelRealDataDTO dto = new WaterLevelRealDataDTO();
                        dto.setDeviceCode(item.getDeviceCode());
                        dto.setSiteCode(siteData.getCode());
                        dto.setSiteName(siteData.getEntityName());
                        dto.setTimestamp(item.getCollectTime());
                        // This factorValue is handed to DecimalFormat.format as it is, not parsed
                        // from text, so it must already be a Number.
                        dto.setWaterLevel(item.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(item.getFactorValue()) : "");
                        recordList.add(dto);
                    }
                    monitorPage.setRecords(recordList);
                    // Total and pages come from the Mongo count of matching readings, not from the
                    // size of this page.
                    monitorPage.setTotal(detailPage.getTotal());
                    monitorPage.setPages(detailPage.getPages());
                }
            }
        }
        return monitorPage;
    }

    /**
     * 雨情
     *
     * @param siteCode 站点，设备编号
     * @param size
     * @param current
     * @return
     */
    @Override
    public Page<RainFallRealDataDTO> queryRealRainFallDataPage(String siteCode, long size, long current) {
        // Works like queryRealWaterLevelDataPage but for global code RAIN and monitor type THREE,
        // with the same in-memory paging, seeding and ordering rules.
        Page<RainFallRealDataDTO> page = new Page<>();
        page.setCurrent(current);
        page.setSize(size);
        //根据globalCode==rain 查询所有雨情实时数据
        LambdaQueryWrapper<HmsRealData> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.RAIN.getType());
        lambdaQueryWrapper.eq(HmsRealData::getMonitorType, Integer.valueOf(HydrologyTypeEnum.THREE.getType()));
        List<RainFallRealDataDTO> list = new ArrayList<>();
        Map<String, RainFallRealDataDTO> allMap = new HashMap<>();
        //获取所有雨情站点信息
        Result<List<SiteLocationDTO>> rc = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyTypeEnum.THREE.getType()));
        if (!CollectionUtils.isEmpty(rc.getRet())) {
            //站点编码分组计算
            Map<String, List<SiteLocationDTO>> siteMap = rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getCode));
            Map<String, List<SiteLocationDTO>> deviceCodeMap = new HashMap<>();
            if (StringUtils.isNotEmpty(siteCode)) {//查询单个站点或者设备编号
                if (siteMap.get(siteCode) == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
                }
                // Only the first station entry under siteCode contributes its device code to the
                // row filter.
                lambdaQueryWrapper.eq(HmsRealData::getDeviceCode, siteMap.get(siteCode).get(0).getDeviceCode());
                deviceCodeMap.putAll(rc.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            } else {
                deviceCodeMap.putAll(rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            }
            //初始化默认数据
            deviceCodeMap.forEach((k, v) -> {
                RainFallRealDataDTO flux = new RainFallRealDataDTO();
                flux.setDeviceCode(v.get(0).getDeviceCode());
                flux.setSiteCode(v.get(0).getCode());
                flux.setSiteName(v.get(0).getEntityName());
                allMap.put(v.get(0).getDeviceCode(), flux);
            });
            if (siteMap != null) {
                lambdaQueryWrapper.orderByDesc(HmsRealData::getCollectTime);
                // Rows come back newest first, so the first row of each device group below is the
                // value shown.
                List<HmsRealData> dataList = hmsRealDataService.list(lambdaQueryWrapper);
                if (!CollectionUtils.isEmpty(dataList)) {
                    Map<String, List<HmsRealData>> realMap = dataList.stream()
                            .collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
                    realMap.forEach((k, v) -> {
                        RainFallRealDataDTO realData = new RainFallRealDataDTO();
                        //防止脏数据进库，map初始化取key
                        if (allMap.get(k) != null) {
                            if (deviceCodeMap != null && deviceCodeMap.get(k) != null) {
                                realData.setSiteCode(deviceCodeMap.get(k).get(0).getCode());
                                realData.setSiteName(deviceCodeMap.get(k).get(0).getEntityName());
                            }
                            realData.setTimestamp(v.get(0).getCollectTime() != null ? df.format(v.get(0).getCollectTime()) : "");
                            // The rainfall value is parsed from text and shown with three
                            // decimals; empty text yields an empty string.
                            realData.setRainFall(StringUtils.isNotEmpty(v.get(0).getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(v.get(0).getFactorValue())) : "");
                            allMap.put(k, realData);
                        }

                    });
                }
            }
            allMap.forEach((key, value) -> {
                list.add(value);
            });
            //按照timeStamp降序
            if (!CollectionUtils.isEmpty(list)) {
                // Same ordering as the water-level page: newest first, stations without readings
                // at the end.
                list.sort(Comparator.comparing(RainFallRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
            }
            List<FluxRealDataDTO> list2 = new ArrayList<>();
            this.getPageData(list2, (int) size, (int) current);
            // Total counts every seeded station, so a page can contain rows with no value or time.
            page.setRecords(this.getPageData(list, (int) size, (int) current));
            page.setTotal(list.size());
            page.setPages(new Double(Math.ceil((double) list.size() / size)).longValue());
            return page;
        }
        return page;
    }

    /**
     * 历史雨情监测
     *
     * @param siteCode
     * @param size
     * @param current
     * @param beginTime
     * @return
     */
    @Override
    public Page<RainFallRealDataDTO> queryHisRainFallDataPage(String siteCode, long size, long current, LocalDateTime beginTime, LocalDateTime endTime) {
        // Same required-argument checks as the water-level history query.
        if (StringUtils.isEmpty(siteCode)) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_CODE_NOT_NULL);
        }
        if (beginTime == null || endTime == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        Page<RainFallRealDataDTO> monitorPage = new Page<>();
        List<RainFallRealDataDTO> recordList = new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        monitorPage.setCurrent(current);
        monitorPage.setSize(size);
        //找到deviceCode
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.THREE.getType()));//雨水情
        if (!CollectionUtils.isEmpty(result.getRet())) {
            List<SiteLocationDTO> l = result.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(l)) {
                SiteLocationDTO stationData = l.get(0);
                matchCriteria.and("deviceCode").is(stationData.getDeviceCode());
                matchCriteria.and("collectTime").gte(df.format(beginTime)).lte(df.format(endTime));
                // Rain history is read from the hljyl global code in rainfall_data, not from the
                // RAIN code used by the real-time page.
                matchCriteria.and("globalCode").is("hljyl");

                MatchOperation match = Aggregation.match(matchCriteria);
                SortOperation idSort = Aggregation.sort(Sort.Direction.DESC, "collectTime");
                String[] fields = {"_id", "deviceCode", "globalCode", "deviceFactorCode", "factorValue", "collectTime"};

                // Counted and paged inside Mongo; null comes back when nothing lies in the range.
                Page<DetailedFactorData> detailPage = queryAllMonitorList(match, idSort, current, size, "rainfall_data", fields);
                if (detailPage != null && !CollectionUtils.isEmpty(detailPage.getRecords())) {
                    List<DetailedFactorData> dataList = detailPage.getRecords();
                    for (DetailedFactorData item : dataList) {
                        RainFallRealDataDTO dto = new RainFallRealDataDTO();
                        dto.setDeviceCode(item.getDeviceCode());
                        dto.setSiteCode(stationData.getCode());
                        dto.setSiteName(stationData.getEntityName());

                        //时间显示为“前一小时~采集时刻”的时段
                        if (StringUtils.isNotEmpty(item.getCollectTime())) {
                            // Parsing uses df, so a stored collectTime in any other pattern throws
                            // DateTimeParseException.
                            LocalDateTime eT = LocalDateTime.parse(item.getCollectTime(), df);
                            LocalDateTime sT = eT.minusHours(1);
                            String start = df.format(sT);
                            String end = df.format(eT);
                            // Builds a one-hour label from the collect time. For a reading at
                            // 14:00:00 the label is "<date> 13:00~14:00"; at 00:30:00 it is
                            // "<previous date> 23:30~00:30", since only the start keeps its date
                            // and both ends drop seconds.
                            String collectTime = start.substring(0, start.lastIndexOf(":")) + "~" + end.substring(end.indexOf(":") - 2, end.lastIndexOf(":"));
                            dto.setTimestamp(collectTime);
                        }
                        // Readings without a value keep their time label but show an empty string.
                        dto.setRainFall(item.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(item.getFactorValue()) : "");
                        recordList.add(dto);
                    }
                    monitorPage.setRecords(recordList);
                    monitorPage.setTotal(detailPage.getTotal());
                    // A rain row without a collect time keeps a null timestamp, and the page total
                    // still counts it.
                    monitorPage.setPages(detailPage.getPages());
                }
            }
        }
        return monitorPage;
    }

    /**
     * 工情页面----适时监测
     *
     * @return
     */
    @Override
    public Page<FluxRealDataDTO> queryRealFluxDataPage(String siteCode, long size, long current) {
        // Flux stations carry up to three readings per device, so each result row merges water
        // level, flow and speed into one object.
        Page<FluxRealDataDTO> page = new Page<>();
        page.setCurrent(current);
        page.setSize(size);
        //根据globalCode 查询所有监测断面实时数据（流量、水位、流速）
        //flux、sw 、speed
        LambdaQueryWrapper<HmsRealData> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        List<String> globalCodes = new ArrayList<>();
        globalCodes.add(MonitorCodeEnum.FLUX.getType());
        globalCodes.add(MonitorCodeEnum.SW.getType());
        globalCodes.add(MonitorCodeEnum.SPEED.getType());
        // Rows are restricted to three global codes with IN, and the monitor type to TWO on the
        // next line.
        lambdaQueryWrapper.in(HmsRealData::getGlobalCode, globalCodes);
        lambdaQueryWrapper.eq(HmsRealData::getMonitorType, Integer.valueOf(HydrologyTypeEnum.TWO.getType()));
        List<FluxRealDataDTO> list = new ArrayList<>();
        Map<String, FluxRealDataDTO> allMap = new HashMap<>();
        //获取所有工情站点信息
        Result<List<SiteLocationDTO>> rc = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyTypeEnum.TWO.getType()));
        if (!CollectionUtils.isEmpty(rc.getRet())) {
            //站点编码分组计算
            Map<String, List<SiteLocationDTO>> siteMap = rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getCode));
            Map<String, List<SiteLocationDTO>> deviceCodeMap = new HashMap<>();
            if (StringUtils.isNotEmpty(siteCode)) {//查询单个站点或者设备编号
                if (siteMap.get(siteCode) == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
                }
                // For a single site, only the first station entry's device code is used to filter
                // rows.
                lambdaQueryWrapper.eq(HmsRealData::getDeviceCode, siteMap.get(siteCode).get(0).getDeviceCode());
                deviceCodeMap.putAll(rc.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            } else {
                deviceCodeMap.putAll(rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            }
            //初始化默认数据
            deviceCodeMap.forEach((k, v) -> {
                FluxRealDataDTO flux = new FluxRealDataDTO();
                flux.setDeviceCode(v.get(0).getDeviceCode());
                flux.setSiteCode(v.get(0).getCode());
                flux.setSiteName(v.get(0).getEntityName());
                allMap.put(v.get(0).getDeviceCode(), flux);
            });
            if (siteMap != null) {
                // Rows are ordered newest first before being grouped by device.
                lambdaQueryWrapper.orderByDesc(HmsRealData::getCollectTime);
                List<HmsRealData> dataList = hmsRealDataService.list(lambdaQueryWrapper);
                if (!CollectionUtils.isEmpty(dataList)) {
                    Map<String, List<HmsRealData>> realMap = dataList.stream()
                            .collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
                    realMap.forEach((k, v) -> {
                        FluxRealDataDTO realData = new FluxRealDataDTO();
                        //防止脏数据进库，map初始化取key
                        if (allMap.get(k) != null) {
                            if (deviceCodeMap != null && deviceCodeMap.get(k) != null) {
                                realData.setSiteCode(deviceCodeMap.get(k).get(0).getCode());
                                realData.setSiteName(deviceCodeMap.get(k).get(0).getEntityName());
                            }
                            //水位sw、流量flux、流速speed
                            v.forEach(i -> {
                                // Each reading fills the field for its global code; codes other
                                // than SW, FLUX and SPEED are skipped, but every reading still
                                // writes the timestamp.
                                if (MonitorCodeEnum.SW.getType().equals(i.getGlobalCode())) {
                                    realData.setWaterLevel(StringUtils.isNotEmpty(i.getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(i.getFactorValue())) : "");
                                } else if (MonitorCodeEnum.FLUX.getType().equals(i.getGlobalCode())) {
                                    realData.setValue(StringUtils.isNotEmpty(i.getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(i.getFactorValue())) : "");
                                } else if (MonitorCodeEnum.SPEED.getType().equals(i.getGlobalCode())) {
                                    realData.setFlowSpeed(StringUtils.isNotEmpty(i.getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(i.getFactorValue())) : "");
                                }
                                //时间采集统一
                                realData.setTimestamp(i.getCollectTime() != null ? df.format(i.getCollectTime()) : "");
                            });
                            allMap.put(k, realData);
                        }

                    });
                }
            }
            allMap.forEach((key, value) -> {
                list.add(value);
            });
            //按照timeStamp降序
            if (!CollectionUtils.isEmpty(list)) {
                // Same newest-first ordering with unmatched stations last as the other real-time
                // pages.
                list.sort(Comparator.comparing(FluxRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
            }
            List<FluxRealDataDTO> list2 = new ArrayList<>();
            this.getPageData(list2, (int) size, (int) current);
            page.setRecords(this.getPageData(list, (int) size, (int) current));
            page.setTotal(list.size());
            // Pages is the ceiling of seeded stations over size, for example 41 stations with size
            // 20 give 3 pages.
            page.setPages(new Double(Math.ceil((double) list.size() / size)).longValue());
            return page;
        }
        return page;
    }

    /**
     * 历史工情监测
     *
     * @param siteCode
     * @param size
     * @param current
     * @param beginTime
     * @return
     */
    @Override
    public Page<FluxRealDataDTO> queryHisFluxDataPage(String siteCode, long size, long current, LocalDateTime beginTime, LocalDateTime endTime) {
        // Site code and both bounds are required, as in the other history queries.
        if (StringUtils.isEmpty(siteCode)) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_CODE_NOT_NULL);
        }
        if (beginTime == null || endTime == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        Page<FluxRealDataDTO> monitorPage = new Page<>();
        Criteria matchCriteria = new Criteria();
        // The time range is put on the criteria before the station lookup, so it applies even
        // though the device filter is added later.
        matchCriteria.and("collectTime").gte(df.format(beginTime)).lte(df.format(endTime));
        monitorPage.setCurrent(current);
        monitorPage.setSize(size);
        List<FluxRealDataDTO> list = new ArrayList<>();
        // Station list for type TWO from the basic-info enum; the first entry matching siteCode
        // decides the device.
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType((Integer.valueOf(HydrologyMonitorTypeEnum.TWO.getType())));
        //找到deviceCode
        if (!CollectionUtils.isEmpty(result.getRet())) {
            List<SiteLocationDTO> dl = result.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(dl)) {
                SiteLocationDTO siteData = dl.get(0);
                matchCriteria.and("deviceCode").is(siteData.getDeviceCode());
                List<String> globalCodes = new ArrayList<>();
                globalCodes.add("ssll");//实时流量
                globalCodes.add("sw");//水位
                globalCodes.add("ls");//流速
                // Flux history reads the three codes as the literals commented above, not through
                // MonitorCodeEnum.
                matchCriteria.and("globalCode").in(globalCodes);
                // Counts groups, not readings: readings are grouped by collectTime before
                // counting, so sw, ssll and ls sharing one collect time count as one row.
                // allowDiskUse lets the group stage spill past Mongo's in-memory limit.
                AggregationResults<MongoCount> countAggregation = mongoTemplate.aggregate(Aggregation.newAggregation(
                        Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue"),
                        Aggregation.match(matchCriteria),
                        Aggregation.group("collectTime")
                                .push("$$ROOT").as("factors"),
                        Aggregation.count().as("count")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "flux_data", MongoCount.class);

                MongoCount mongoCount = countAggregation.getUniqueMappedResult();
                // No matching timestamps returns the early page with current and size but no
                // total.
                if (mongoCount == null || mongoCount.getCount() <= 0L) {
                    return monitorPage;
                }
                // Replaces the page with one carrying the group count. MyBatis-Plus offset() is
                // (current - 1) * size, so current 3 with size 20 skips 40 groups.
                monitorPage = new Page<>(current, size, mongoCount.getCount());
                long offset = monitorPage.offset();
                SkipOperation skip = Aggregation.skip(offset);
                LimitOperation limit = Aggregation.limit(size);
                // Repeats the match and grouping, this time keeping each group's collectTime so it
                // can be sorted newest first before skip and limit; pushTime is projected too.
                AggregationResults<FactorDataGroup> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                        Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue", "pushTime"),
                        Aggregation.match(matchCriteria),
                        Aggregation.group("collectTime")
                                .push("$$ROOT").as("factors")
                                .first("collectTime").as("collectTime"),
                        Aggregation.sort(Sort.by(Sort.Direction.DESC, "collectTime")),
                        skip,
                        limit
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "flux_data", FactorDataGroup.class);

                List<FactorDataGroup> mongoFactors = aggregate.getMappedResults();
                Iterator<FactorDataGroup> aggregateFactorDataIterator = mongoFactors.iterator();
                while (aggregateFactorDataIterator.hasNext()) {
                    FluxRealDataDTO d = new FluxRealDataDTO();
                    FactorDataGroup factorData = aggregateFactorDataIterator.next();
                    List<DetailedFactorData> factorData2 = factorData.getFactors();
                    // Spreads a group's readings into one row by global code; codes other than sw,
                    // ssll and ls are ignored.
                    for (DetailedFactorData dto : factorData2) {
                        if (dto.getGlobalCode().equals("sw")) {
                            d.setWaterLevel(dto.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(dto.getFactorValue()) : "");
                        } else if (dto.getGlobalCode().equals("ssll")) {
                            d.setValue(dto.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(dto.getFactorValue()) : "");
                        } else if (dto.getGlobalCode().equals("ls")) {
                            d.setFlowSpeed(dto.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(dto.getFactorValue()) : "");
                        }
                    }
                    // All readings in a group share one collectTime, so the first one gives the
                    // row's timestamp.
                    d.setTimestamp(factorData2.get(0).getCollectTime());
                    // The row carries the requested siteCode and the station's entity name rather
                    // than values from the readings.
                    d.setSiteCode(siteCode);
                    d.setSiteName(siteData.getEntityName());
                    list.add(d);
                }
                // Keeps the page newest first; the comparator has no null handling, so every group
                // must have a collect time.
                list.sort(Comparator.comparing(FluxRealDataDTO::getTimestamp).reversed());
                monitorPage.setRecords(list);
            }
        }
        return monitorPage;
    }

    /**
     * 查询水窗工情雨情监测站基础信息
     *
     * @param monitorType 二级枚举 参考HydrologyTypeEnum
     * @return
     */
    @Override
    public List<HydrologyStationDTO> queryHydrologyStation(String monitorType) {
        // Converts every station of the requested type into a HydrologyStationDTO; an empty Feign
        // result yields an empty list.
        List<HydrologyStationDTO> siteList = new ArrayList<>();
        Result<List<SiteLocationDTO>> result;
        // A non-empty monitorType must be numeric or Integer.valueOf throws NumberFormatException;
        // an empty one sends null as the type.
        if (StringUtils.isNotEmpty(monitorType)) {
            result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(monitorType));
        } else {
            result = hydrologyStationFeignApi.getLocationInfoByType(null);
        }
        if (!CollectionUtils.isEmpty(result.getRet())) {
            for (SiteLocationDTO dto : result.getRet()) {
                HydrologyStationDTO d = new HydrologyStationDTO();
                d.setMonitorDeviceCode(dto.getDeviceCode());
                d.setMonitorType(dto.getMonitorType());
                d.setName(dto.getEntityName());
                d.setCode(dto.getCode());
                d.setEntityId(dto.getEntityId());
                // The history-maximum time is exposed twice, as "yyyy-MM-dd HH:mm:ss" text and as
                // a Date built in the JVM's default time zone; both are blank or null when the
                // source time is null.
                d.setHisMaxTime(Optional.ofNullable(dto.getHistoryMaxTime()).isPresent() ? DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(dto.getHistoryMaxTime()) : "");
                d.setHistoryMax(dto.getHistoryMax());
                d.setHistoryMaxTime(Optional.ofNullable(dto.getHistoryMaxTime()).isPresent() ? Date.from(dto.getHistoryMaxTime().atZone(ZoneId.systemDefault()).toInstant()) : null);
                d.setIsOnline(dto.getIsOnline());
                d.setMonitorLatitude(dto.getLatitude());
                d.setMonitorLongitude(dto.getLongitude());
                siteList.add(d);
            }
        }
        return siteList;
    }

    /**
     * 查询水窗工情雨情监测项信息
     *
     * @return
     */
    @Override
    public List<MonitorDetailDTO> queryHydrologyMonitor(Integer entityType) {
        // Each monitor item is copied by Spring BeanUtils, which fills only properties with the
        // same name and a compatible type; others on MonitorDetailDTO stay unset.
        List<MonitorDetailDTO> list = new ArrayList<>();
        Result<List<MonitorItemDTO>> result = monitorFeignApi.getByType(entityType);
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
     * Delegates to a custom mapper query by primary key; null is passed through when no row
     * matches.
     */
    @Override
    public HydrologyStationDTO queryHydrologyStationById(long id) {
        return hydrologyDataMapper.querySiteInfoById(id);
    }

    /**
     * 查询实时水位数据（单个或多个站点的单个或多个监测项最近一条值 ）
     *
     * @param deviceCodes List<String> 站点
     * @param dataCodes   List<String> 数据编码
     * @return
     */
    @Override
    public List<SiteRealData> queryRealWLData(@NotNull List<String> deviceCodes, @NotNull List<String> dataCodes) {
        // Returns one SiteRealData per device that has readings, each holding the newest reading
        // of every requested global code.
        List<SiteRealData> list = new ArrayList<>();
        // Both lists must be non-empty; each case throws its own UnifiedException.
        if (CollectionUtils.isEmpty(deviceCodes)) {
            throw new UnifiedException(UnifiedExceptionEnum.DEVICE_CODE_NOT_NULL);
        }
        if (CollectionUtils.isEmpty(dataCodes)) {
            throw new UnifiedException(UnifiedExceptionEnum.MONITOR_CODE_NOT_NULL);
        }
        Criteria criteria = new Criteria();
        criteria.and("deviceCode").in(deviceCodes);
        if (!CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        // Sorting newest first before grouping by device and global code makes each group's first
        // values the latest reading. A device with sw readings at 10:00 and 11:00 yields one item
        // at 11:00, with factorValue renamed to value.
        AggregationResults<MonitorRealData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode", "globalCode").first("deviceCode").as("deviceCode").first("globalCode").as("globalCode")
                        .first("collectTime").as("collectTime").first("pushTime").as("pushTime").first("factorValue").as("value")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_level_data", MonitorRealData.class);

        List<MonitorRealData> mongoFactors = aggregate.getMappedResults();
        if (!CollectionUtils.isEmpty(mongoFactors)) {
            // Readings are regrouped by device, so devices with no matching reading are absent
            // from the result rather than present with an empty list.
            Map<String, List<MonitorRealData>> map = mongoFactors.stream().collect(Collectors.groupingBy(MonitorRealData::getDeviceCode));
            map.forEach((k, v) -> {
                SiteRealData d = new SiteRealData();
                d.setDeviceCode(k);
                d.setDataList(v);
                list.add(d);
            });
        }
        return list;
    }

    /**
     * 查询历史水位数据
     *
     * @param deviceCode String
     * @param dataCodes  List<String> 数据编码
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public List<MonitorHisValData> queryHisWLData(@NotNull String deviceCode, List<String> dataCodes, @NotNull String startTime, @NotNull String endTime) {
        // Returns every reading of one device in the range, newest first, with no paging.
        Criteria criteria = new Criteria();
        criteria.and("deviceCode").is(deviceCode);
        // startTime and endTime are compared as text, so they need the stored "yyyy-MM-dd
        // HH:mm:ss" layout to select the intended range.
        criteria.and("collectTime").gte(startTime).lte(endTime);
        // A null or empty dataCodes list leaves the global code unfiltered.
        if (!CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        // The projection runs before the match, so the criteria can test only projected fields;
        // deviceCode, collectTime and globalCode are all in the list.
        AggregationResults<MonitorHisValData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue", "pushTime"),
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_level_data", MonitorHisValData.class);
        List<MonitorHisValData> mongoFactors = aggregate.getMappedResults();
        return mongoFactors;
    }

    /**
     * 查询实时雨情数据（单个或多个站点的单个或多个监测项最近一条值 ）
     *
     * @param deviceCodes List<String> 站点
     * @param dataCodes   List<String> 数据编码
     * @return
     */
    @Override
    public List<SiteRealData> queryRealRFData(@NotNull List<String> deviceCodes, @NotNull List<String> dataCodes) {
        // Same latest-per-device-and-code lookup as queryRealWLData, but against rainfall_data and
        // without the emptiness checks.
        List<SiteRealData> list = new ArrayList<>();
        Criteria criteria = new Criteria();
        // An empty deviceCodes list becomes an empty $in, which matches no documents, so the
        // result is empty.
        criteria.and("deviceCode").in(deviceCodes);
        if (!CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        // Sorted newest first before the group so each device and code keeps only its latest
        // reading.
        AggregationResults<MonitorRealData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode", "globalCode").first("deviceCode").as("deviceCode").first("globalCode").as("globalCode")
                        .first("collectTime").as("collectTime").first("pushTime").as("pushTime").first("factorValue").as("value")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "rainfall_data", MonitorRealData.class);

        List<MonitorRealData> mongoFactors = aggregate.getMappedResults();
        if (!CollectionUtils.isEmpty(mongoFactors)) {
            // Regrouped by device; each SiteRealData lists that device's latest reading per code.
            Map<String, List<MonitorRealData>> map = mongoFactors.stream().collect(Collectors.groupingBy(MonitorRealData::getDeviceCode));
            map.forEach((k, v) -> {
                SiteRealData d = new SiteRealData();
                d.setDeviceCode(k);
                d.setDataList(v);
                list.add(d);
            });
        }

        return list;
    }

    /**
     * 获取最新几条历史雨情数据
     *
     * @param deviceCode
     * @param limit
     * @return
     */
    @Override
    public List<MonitorHisValData> queryLatestHisRainData(String deviceCode, Integer limit) {
        // Returns the newest limit hljyl readings of one device, newest first. A null limit fails
        // on unboxing, and a limit of 0 means no limit in Mongo.
        Query query = new Query().with(Sort.by(Sort.Direction.DESC, "collectTime"))
                .addCriteria(Criteria.where("deviceCode").is(deviceCode))
                .addCriteria(Criteria.where("globalCode").is("hljyl"))
                .limit(limit);
        // Documents are read from rainfall_data and mapped into MonitorHisValData.
        return mongoTemplate.find(query, MonitorHisValData.class, "rainfall_data");
    }

    /**
     * 查询历史雨情数据
     *
     * @param deviceCode
     * @param dataCodes  List<String> 数据编码
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public List<MonitorHisValData> queryHisRFData(@NotNull String deviceCode, List<String> dataCodes, @NotNull String startTime, @NotNull String endTime) {
        // Same unpaged range query as queryHisWLData, but against rainfall_data.
        Criteria criteria = new Criteria();
        criteria.and("deviceCode").is(deviceCode);
        criteria.and("collectTime").gte(startTime).lte(endTime);
        if (!CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        // The projection keeps the fields the match needs, plus factorValue and pushTime for the
        // result.
        AggregationResults<MonitorHisValData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue", "pushTime"),
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "rainfall_data", MonitorHisValData.class);
        List<MonitorHisValData> mongoFactors = aggregate.getMappedResults();
        return mongoFactors;
    }

    /**
     * 查询实时工情数据（单个或多个站点的单个或多个监测项最近一条值 ）
     *
     * @param deviceCodes List<String> 站点
     * @param dataCodes   List<String> 数据编码
     * @return
     */
    @Override
    public List<SiteRealData> queryRealFLData(@NotNull List<String> deviceCodes, @NotNull List<String> dataCodes) {
        // Unlike the water-level and rain versions, flux real values come from the relational
        // table, not from Mongo.
        List<SiteRealData> list = new ArrayList<>();
        // Both lists are required; queryMultiHisFluxData calls this with a single device and a
        // non-empty code list.
        if (CollectionUtils.isEmpty(deviceCodes)) {
            throw new UnifiedException(UnifiedExceptionEnum.DEVICE_CODE_NOT_NULL);
        }
        if (CollectionUtils.isEmpty(dataCodes)) {
            throw new UnifiedException(UnifiedExceptionEnum.MONITOR_CODE_NOT_NULL);
        }
        // The wrapper has no ordering, so the order of rows within a device, and therefore which
        // item comes first, follows the database.
        List<HmsRealData> realList = hmsRealDataService.list(
                new LambdaQueryWrapper<HmsRealData>()
                        .eq(HmsRealData::getMonitorType, HydrologyTypeEnum.TWO.getType())
                        .in(HmsRealData::getDeviceCode, deviceCodes)
                        .in(HmsRealData::getGlobalCode, dataCodes)
        );

        if (!CollectionUtils.isEmpty(realList)) {
            // One SiteRealData per device that has rows; requested devices without rows are
            // absent.
            Map<String, List<HmsRealData>> map = realList.stream().collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
            map.forEach((k, v) -> {
                SiteRealData data = new SiteRealData();
                data.setDeviceCode(k);
                List<MonitorRealData> realDataList = new ArrayList<>();
                v.forEach(d -> {
                    MonitorRealData monitor = new MonitorRealData();
                    monitor.setGlobalCode(d.getGlobalCode());
                    monitor.setValue(d.getFactorValue());
                    // Collect times are turned into df text; a null becomes an empty string.
                    monitor.setCollectTime(d.getCollectTime() != null ? df.format(d.getCollectTime()) : "");
                    monitor.setDeviceCode(d.getDeviceCode());
                    realDataList.add(monitor);
                });
                data.setDataList(realDataList);
                list.add(data);
            });
        }
        return list;
    }

    /**
     * 查询历史工情数据
     *
     * @param deviceCode
     * @param dataCodes
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public List<MonitorHisValData> queryHisFLData(@NotNull String deviceCode, List<String> dataCodes, @NotNull String startTime, @NotNull String endTime) {
        // Same unpaged range query as the other history methods, against flux_data.
        Criteria criteria = new Criteria();
        criteria.and("deviceCode").is(deviceCode);
        criteria.and("collectTime").gte(startTime).lte(endTime);
        if (!CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        // Projection before match; every field the criteria test is kept.
        AggregationResults<MonitorHisValData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue", "pushTime"),
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "flux_data", MonitorHisValData.class);
        List<MonitorHisValData> mongoFactors = aggregate.getMappedResults();
        return mongoFactors;
    }

    /**
     * 最近几条历史工情数据
     *
     * @param deviceCodes
     * @param dataCodes
     * @param timePeriods
     * @return
     */
    @Override
    public List<SiteHisData> queryMultiHisFluxData(List<String> deviceCodes, List<String> dataCodes, List<String> timePeriods) {
        // Builds one result per device from the readings in the given periods, newest first per
        // global code, and falls back to real values for devices with nothing in range.
        Criteria matchCriteria = new Criteria();
        List<SiteHisData> latestList = new ArrayList<>();
        // Device and code filters are optional; without them the match covers every device or
        // every code.
        if (deviceCodes != null && !deviceCodes.isEmpty()) {
            matchCriteria.and("deviceCode").in(deviceCodes);
        }
        if (dataCodes != null && dataCodes.size() > 0) {
            matchCriteria.and("globalCode").in(dataCodes);
        }
        List<Criteria> ors = new ArrayList<>();
        if (timePeriods != null && !timePeriods.isEmpty()) {
            timePeriods.forEach(v -> {
                // Each period is "start~end", and both ends are compared inclusively as text. A
                // period without "~" throws ArrayIndexOutOfBoundsException.
                String[] ts = v.split("~");
                // Each branch repeats the base filters so the OR that follows keeps the device and
                // code limits.
                ors.add(new Criteria().andOperator(matchCriteria, new Criteria().and("collectTime").gte(ts[0]).lte(ts[1])));
            });
        }
        // With no periods, only the base filters apply, and with no filters at all every flux
        // reading is read.
        Criteria criteria = matchCriteria;
        if (!ors.isEmpty()) {
            Criteria[] cs = ors.toArray(new Criteria[ors.size()]);
            criteria = new Criteria().orOperator(ors.toArray(new Criteria[ors.size()]));
        }
        // Groups the whole result by device, pushing entire documents; nothing limits how many
        // readings a device contributes.
        AggregationResults<FactorGroupDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "globalCode", "collectTime", "change", "createTimeStamp"),
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode").push("$$ROOT").as("factors")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "flux_data", FactorGroupDataDTO.class);

        List<FactorGroupDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<FactorGroupDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();

        while (aggregateFactorDataIterator.hasNext()) {
            FactorGroupDataDTO factorData = aggregateFactorDataIterator.next();
            List<DetailedFactorData> factorDataList = factorData.getFactors();
            SiteHisData siteHisData = new SiteHisData();
            if (factorDataList.size() > 0) {
                List<MonitorHisData> monitorHisDataList = new ArrayList<>();
                // Splits a device's readings by global code so each MonitorHisData holds one
                // series.
                Map<String, List<DetailedFactorData>> map = factorDataList.stream().collect(
                        Collectors.groupingBy(DetailedFactorData::getGlobalCode));
                map.forEach((k, v) -> {
                    List<MonitorHisDetailData> monitorHisDetailDataList = new ArrayList<>();
                    MonitorHisData monitorHisData = new MonitorHisData();

                    // Each series is sorted newest first here, whatever order $push produced.
                    v = v.stream().sorted(Comparator.comparing(DetailedFactorData::getCollectTime).reversed()).collect(Collectors.toList());
                    v.forEach(item -> {
                        MonitorHisDetailData monitorHisDetailData = new MonitorHisDetailData();
                        monitorHisDetailData.setCollectTime(item.getCollectTime());
                        monitorHisDetailData.setPushTime(item.getPushTime());
                        // Values go through String.valueOf with no fixed decimals, unlike the page
                        // queries' three-place format.
                        monitorHisDetailData.setValue(item.getFactorValue() != null ? String.valueOf(item.getFactorValue()) : "");
                        monitorHisDetailDataList.add(monitorHisDetailData);

                    });
                    monitorHisData.setGlobalCode(k);
                    monitorHisData.setMonitorValList(monitorHisDetailDataList);
                    monitorHisDataList.add(monitorHisData);
                });
                siteHisData.setDataList(monitorHisDataList);
                // The device code is read from the first reading, as the group key is not mapped.
                siteHisData.setDeviceCode(factorData.getFactors().get(0).getDeviceCode());
                latestList.add(siteHisData);
            }
        }
        //时段内无数据的站点取实时数据补充
        Map<String, SiteHisData> check = latestList.stream().collect(Collectors.toMap(SiteHisData::getDeviceCode, val -> val, (v1, v2) -> v1));
        Optional.ofNullable(deviceCodes).orElseGet(ArrayList::new).forEach(deviceCode -> {
            // The fallback runs only for requested devices with no history and only when dataCodes
            // is non-empty, as queryRealFLData rejects an empty list.
            if (!check.containsKey(deviceCode) && !CollectionUtils.isEmpty(dataCodes)) {
                List<String> deviceCodeList = new ArrayList<>();
                deviceCodeList.add(deviceCode);
                List<SiteRealData> realData = queryRealFLData(deviceCodeList, dataCodes);
                if (!realData.isEmpty() && realData.get(0).getDataList() != null && !realData.get(0).getDataList().isEmpty()) {
                    SiteHisData d = new SiteHisData();
                    d.setDeviceCode(deviceCode);
                    MonitorHisDetailData monitorHisDetailData = new MonitorHisDetailData();
                    // Only the first real item is used, so the fallback entry holds a single
                    // global code and a single value even if several codes were requested.
                    monitorHisDetailData.setCollectTime(realData.get(0).getDataList().get(0).getCollectTime());
                    monitorHisDetailData.setPushTime(realData.get(0).getDataList().get(0).getPushTime());
                    monitorHisDetailData.setValue(realData.get(0).getDataList().get(0).getValue());

                    MonitorHisData monitorHisData = new MonitorHisData();
                    monitorHisData.setGlobalCode(realData.get(0).getDataList().get(0).getGlobalCode());

                    List<MonitorHisDetailData> monitorHisDetailDataList = new ArrayList<>();
                    monitorHisDetailDataList.add(monitorHisDetailData);
                    monitorHisData.setMonitorValList(monitorHisDetailDataList);

                    List<MonitorHisData> monitorHisDataList1 = new ArrayList<>();
                    monitorHisDataList1.add(monitorHisData);
                    d.setDataList(monitorHisDataList1);
                    latestList.add(d);
                }
            }
        });
        return latestList;
    }

    /**
     * 获取站点月平均、日平均、日合计、月合计统计数据
     *
     * @param monitorSiteType 参考HydrologyTypeEnum.TWO.getType()
     * @param dateSection     1：月；2：日；3：时段
     * @param yearOrMonth     dateSection=1时参数为年集合（年属性），dateSection=2时参数为月集合（月属性），dateSection=3时参数为具体时间
     * @return
     */
    @Override
    public List<SiteAvgData> queryTotalData(String monitorSiteType, Integer dateSection, List<String> yearOrMonth, String deviceCode, List<String> dataCodes) {
        // Returns either rolled-up series (monthly or daily collections) or raw readings whose
        // collect time matches given patterns, grouped per device and code.
        Criteria matchCriteria = new Criteria();
        String collectionName = "";
        List<SiteAvgData> list = new ArrayList<>();
        // Both the section kind and the period list are required; each missing value throws its
        // own UnifiedException.
        if (dateSection == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATE_SECTION_NOT_NULL);
        }
        if (CollectionUtils.isEmpty(yearOrMonth)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARAM_NOT_NULL);
        }
        if (StringUtils.isNotEmpty(deviceCode)) {
            matchCriteria.and("deviceCode").is(deviceCode);
        }
        String[] fieldStr = {"_id", "deviceCode", "dataCode", "factorValue", "dataTime", "createTime"};
        // monitorSiteType must be non-null as it is compared with equals; a value matching none of
        // the three types leaves the collection name empty.
        if (dateSection == 1) {//按年月
            // getMonth turns each year Y into "Y-01" to "Y-12", which are matched exactly against
            // dataTime.
            List<String> timeSectionList = this.getMonth(yearOrMonth);
            matchCriteria.and("dataTime").in(timeSectionList);
            if (dataCodes != null && dataCodes.size() > 0) {
                matchCriteria.and("dataCode").in(dataCodes);
            }
            if (monitorSiteType.equals(HydrologyTypeEnum.ONE.getType())) {
                collectionName = "water_level_month_avg";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.TWO.getType())) {
                collectionName = "flux_month_avg";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.THREE.getType())) {
                collectionName = "rainfall_month_sum";
            }
            // $substrCP takes the first 4 code points of dataTime, so "Y-03" yields "Y"; series
            // are grouped per device, data code and year.
            ProjectionOperation project = Aggregation.project(fieldStr).andExpression("{ $substrCP: { '$dataTime', 0, 4 } }").as("year");
            GroupOperation groupOperation = Aggregation.group("deviceCode", "dataCode", "year").push("$$ROOT").as("factors");
            list = getAvgData(project, groupOperation, matchCriteria, collectionName);

        } else if (dateSection == 2) {//按日
            if (dataCodes != null && dataCodes.size() > 0) {
                matchCriteria.and("dataCode").in(dataCodes);
            }
            // getDay appends 01 to 31 to every month, so a 30-day month also asks for day 31,
            // which simply matches nothing.
            List<String> timeSectionList = this.getDay(yearOrMonth);
            matchCriteria.and("dataTime").in(timeSectionList);
            if (monitorSiteType.equals(HydrologyTypeEnum.ONE.getType())) {
                collectionName = "water_level_day_avg";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.TWO.getType())) {
                collectionName = "flux_day_avg";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.THREE.getType())) {
                collectionName = "rainfall_day_sum";
            }
            // The first 7 code points of a day string are its "yyyy-MM" prefix, so days are
            // grouped per device, data code and month.
            ProjectionOperation project = Aggregation.project(fieldStr).andExpression("{ $substrCP: { '$dataTime', 0, 7 } }").as("month");
            GroupOperation groupOperation = Aggregation.group("deviceCode", "dataCode", "month").push("$$ROOT").as("factors");
            list = getAvgData(project, groupOperation, matchCriteria, collectionName);

        } else if (dateSection == 3) {//时段
            if (dataCodes != null && dataCodes.size() > 0) {
                // Raw collections use globalCode, while the rollups above filter on dataCode.
                matchCriteria.and("globalCode").in(dataCodes);
            }
            List<Criteria> CriteriaList = new ArrayList<>();
            for (String s : yearOrMonth) {
                Criteria criteriaA = new Criteria();
                // Each entry is an unanchored regex, so "…-05 1" matches collect times from hour
                // 10 to 19 of that day; regex symbols in the input are not escaped.
                criteriaA.and("collectTime").regex(s);
                CriteriaList.add(criteriaA);
            }
            Criteria[] a = CriteriaList.toArray(new Criteria[CriteriaList.size()]);
            Criteria criteriaOrA = new Criteria().orOperator(a);
            // The regex branches are ORed with each other and ANDed with the device and code
            // filters.
            matchCriteria.andOperator(criteriaOrA);
            String[] fieldArr = {"_id", "deviceCode", "deviceFactorCode", "factorValue", "collectTime", "level", "change", "globalCode", "pushTime", "createTime"}; //项目字段设置
            if (monitorSiteType.equals(HydrologyTypeEnum.ONE.getType())) {
                collectionName = "water_level_data";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.TWO.getType())) {
                collectionName = "flux_data";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.THREE.getType())) {
                collectionName = "rainfall_data";
            }

            // Oldest first, then grouped per device and global code, so each series reads in time
            // order.
            AggregationResults<FactorGroupDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                    Aggregation.project(fieldArr),
                    Aggregation.match(matchCriteria),
                    Aggregation.sort(Sort.Direction.ASC, "collectTime"),
                    Aggregation.group("deviceCode", "globalCode").push("$$ROOT").as("factors")
            ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectionName, FactorGroupDataDTO.class);

            List<FactorGroupDataDTO> mongoFactors = aggregate.getMappedResults();
            Iterator<FactorGroupDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
            while (aggregateFactorDataIterator.hasNext()) {
                FactorGroupDataDTO factorData = aggregateFactorDataIterator.next();
                // An unknown dateSection skips all branches and returns an empty list.
                List<DetailedFactorData> factorDataList = factorData.getFactors();
                SiteAvgData siteAvgData = new SiteAvgData();
                List<MonitorAvgDetailData> monitorAvgDetailDataList = new ArrayList<>();
                if (factorDataList.size() > 0) {//每批次数据转成对象
                    for (DetailedFactorData detailedFactorData : factorDataList) {
                        MonitorAvgDetailData monitorAvgDetailData = new MonitorAvgDetailData();
                        monitorAvgDetailData.setDataTime(detailedFactorData.getCollectTime());
                        // Each raw reading is one point: its collect time becomes dataTime and its
                        // value is kept as text.
                        monitorAvgDetailData.setValue(detailedFactorData.getFactorValue() != null ? String.valueOf(detailedFactorData.getFactorValue()) : "");
                        monitorAvgDetailDataList.add(monitorAvgDetailData);
                    }
                    siteAvgData.setDataList(monitorAvgDetailDataList);
                    siteAvgData.setDeviceCode(factorDataList.get(0).getDeviceCode());
                    siteAvgData.setGlobalCode(factorDataList.get(0).getGlobalCode());
                    list.add(siteAvgData);
                }
            }
        }
        return list;
    }

    /**
     * Returns every reading whose collectTime lies in the text range, from the raw collection
     * chosen by monitorSiteType, grouped into one SiteAvgData per device and global code.
     */
    @Override
    public List<SiteAvgData> queryHisDataByPeriod(String monitorSiteType, String startTime, String endTime, List<String> deviceCodes, List<String> dataCodes) {
        String collectionName = "";
        List<SiteAvgData> list = new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        matchCriteria.and("collectTime").gte(startTime).lte(endTime);
        if (monitorSiteType.equals(HydrologyTypeEnum.ONE.getType())) {
            collectionName = "water_level_data";
        } else if (monitorSiteType.equals(HydrologyTypeEnum.TWO.getType())) {
            collectionName = "flux_data";
        } else if (monitorSiteType.equals(HydrologyTypeEnum.THREE.getType())) {
            collectionName = "rainfall_data";
        }
        // Readings are sorted newest first and then grouped per device and code, pushing whole
        // documents.
        AggregationResults<FactorGroupDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("_id", "collectTime", "deviceCode", "deviceFactorCode", "factorValue", "level", "change", "globalCode", "pushTime", "createTime"),
                Aggregation.match(matchCriteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode", "globalCode").push("$$ROOT").as("factors")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectionName, FactorGroupDataDTO.class);

        List<FactorGroupDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<FactorGroupDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();

        while (aggregateFactorDataIterator.hasNext()) {
            SiteAvgData siteAvgData = new SiteAvgData();
            FactorGroupDataDTO factorData = aggregateFactorDataIterator.next();
            List<DetailedFactorData> factorDataList = factorData.getFactors();
            // $group makes a group only from at least one document, so the first element always
            // exists.
            DetailedFactorData detail = factorDataList.get(0);
            siteAvgData.setGlobalCode(detail.getGlobalCode());
            siteAvgData.setDeviceCode(detail.getDeviceCode());
            List<MonitorAvgDetailData> valueList = new ArrayList<>();
            for (DetailedFactorData detailedFactorData : factorDataList) {
                MonitorAvgDetailData data = new MonitorAvgDetailData();
                data.setValue(detailedFactorData.getFactorValue() != null ? detailedFactorData.getFactorValue().toString() : "");
                data.setDataTime(detailedFactorData.getCollectTime());
                valueList.add(data);
            }
            // The series is re-sorted newest first by dataTime, whatever order $push produced.
            List<MonitorAvgDetailData> dataList = valueList.stream().sorted(Comparator.comparing(MonitorAvgDetailData::getDataTime).reversed()).collect(Collectors.toList());
            siteAvgData.setDataList(dataList);
            list.add(siteAvgData);
        }
        return list;
    }

    /**
     * Shared by the month and day sections: project, match, sort oldest first, then the caller's
     * grouping. The match runs after the projection, so deviceCode, dataCode and dataTime must be
     * among the projected fields.
     */
    public List<SiteAvgData> getAvgData(ProjectionOperation project, GroupOperation groupOperation, Criteria matchCriteria, String collectionName) {
        List<SiteAvgData> list = new ArrayList<>();
        AggregationResults<FactorGroupAvgDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                project,
                Aggregation.match(matchCriteria),
                Aggregation.sort(Sort.Direction.ASC, "dataTime"),
                groupOperation
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectionName, FactorGroupAvgDataDTO.class);

        List<FactorGroupAvgDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<FactorGroupAvgDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            FactorGroupAvgDataDTO factorData = aggregateFactorDataIterator.next();
            List<DetailedAvgFactorData> factors = factorData.getFactors();
            SiteAvgData siteAvgData = new SiteAvgData();
            // Each group turns into one series of (dataTime, value) points.
            if (factors.size() > 0) {
                List<MonitorAvgDetailData> monitorAvgDetailDataList = new ArrayList<>();
                factors.forEach(item -> {
                    MonitorAvgDetailData monitorAvgDetailData = new MonitorAvgDetailData();
                    monitorAvgDetailData.setValue(item.getFactorValue() != null ? String.valueOf(item.getFactorValue()) : "");
                    monitorAvgDetailData.setDataTime(item.getDataTime());
                    monitorAvgDetailDataList.add(monitorAvgDetailData);
                });
                siteAvgData.setDataList(monitorAvgDetailDataList);
                siteAvgData.setDeviceCode(factors.get(0).getDeviceCode());
                // The rollup's dataCode is reported in the globalCode field, so callers see one
                // field name for both kinds of data.
                siteAvgData.setGlobalCode(factors.get(0).getDataCode());
                list.add(siteAvgData);
            }
        }
        return list;
    }

    /**
     * 分页查询监测数据
     *
     * @param match    匹配脚本
     * @param idSort   排序脚本
     * @param current  页码
     * @param size     条数
     * @param fields   返回字段
     * @return
     */
    private Page<DetailedFactorData> queryAllMonitorList(MatchOperation match, SortOperation idSort, long current, long size, String collectionName, String[] fields) {
        // Stays null when nothing matches; callers test for null before reading records.
        Page<DetailedFactorData> dataPage = null;
        List<DetailedFactorData> list = new ArrayList<>();

        // First pass: the count stage yields a single {count} document, or none when no document
        // matches.
        AggregationResults<MongoCount> countAggregation = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.project(fields),
                        match,
                        idSort,
                        Aggregation.count().as("count")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build())
                , collectionName, MongoCount.class);
        MongoCount mongoCount = countAggregation.getUniqueMappedResult();

        if (mongoCount != null && mongoCount.getCount() > 0) {
            // Second pass with skip and limit. MyBatis-Plus offset() is (current - 1) * size, so
            // current 2 with size 10 skips 10 documents.
            dataPage = new Page<>(current, size, mongoCount.getCount());
            long offset = dataPage.offset();
            SkipOperation skip = Aggregation.skip(offset);
            LimitOperation limit = Aggregation.limit(size);
            AggregationResults<DetailedFactorData> aggregate = mongoTemplate.aggregate(
                    Aggregation.newAggregation(
                            Aggregation.project(fields),
                            match,
                            idSort,
                            skip,
                            limit
                    ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectionName, DetailedFactorData.class);

            List<DetailedFactorData> mongoFactors = aggregate.getMappedResults();
            Iterator<DetailedFactorData> aggregateFactorDataIterator = mongoFactors.iterator();
            while (aggregateFactorDataIterator.hasNext()) {
                DetailedFactorData factorData = aggregateFactorDataIterator.next();
                list.add(factorData);
            }
            dataPage.setRecords(list);
        }
        return dataPage;
    }

    /**
     * Reads the local station table; an empty type or code drops that filter, so both empty return
     * every station.
     */
    public List<HydrologyStation> querySiteInfo(String type, String siteCode) {
        LambdaQueryWrapper<HydrologyStation> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        if (StringUtils.isNotEmpty(type)) {
            lambdaQueryWrapper.eq(HydrologyStation::getMonitorType, type);
        }
        if (StringUtils.isNotEmpty(siteCode)) {
            lambdaQueryWrapper.eq(HydrologyStation::getCode, siteCode);
        }
        List<HydrologyStation> list = hydrologyDataMapper.selectList(lambdaQueryWrapper);
        return list;
    }

    public List<String> getMonth(List<String> year) {
        List<String> monthList = new ArrayList<>();
        // The "00" pattern pads months to two digits; a new formatter per call avoids sharing a
        // DecimalFormat between threads.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (String s : year) {
            for (int i = 1; i <= 12; i++) {
                String numFormat = decimalFormat.format(i);
                monthList.add(s + "-" + numFormat);
            }
        }
        return monthList;
    }

    //获取日期数据
    public List<String> getDay(List<String> month) {
        // Produces "M-01" to "M-31" for each month prefix M, with no calendar check.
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

    @Override
    public StationOnlineStatisticDTO onlineStatistic(String monitorType) {
        // Returns null when monitorType is empty and zeros when no stations of that type exist.
        StationOnlineStatisticDTO stationOnlineStatisticDTO = null;
        if (!StringUtils.isEmpty(monitorType)) {
            List<HydrologyStation> hydrologyStations = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getMonitorType, monitorType));
            stationOnlineStatisticDTO = new StationOnlineStatisticDTO();
            if (!CollectionUtils.isEmpty(hydrologyStations)) {
                stationOnlineStatisticDTO.setTotal(hydrologyStations.size());
                // Only an isOnline equal to Integer 1 counts as online; because offline is total
                // minus online, stations with a null status count as offline.
                Long onlineNum = hydrologyStations.stream().filter(t -> t.getIsOnline() != null && t.getIsOnline().equals(1)).count();
                stationOnlineStatisticDTO.setOnlineNum(onlineNum.intValue());
                stationOnlineStatisticDTO.setOfflineNum(stationOnlineStatisticDTO.getTotal() - stationOnlineStatisticDTO.getOnlineNum());
            } else {
                stationOnlineStatisticDTO.setTotal(0);
                stationOnlineStatisticDTO.setOnlineNum(0);
                stationOnlineStatisticDTO.setOfflineNum(0);
            }
        }
        return stationOnlineStatisticDTO;
    }

    @Override
    public RainFallStationInfoWithReal rainFallStationInfoWithReal(String siteCode) {
        // now is captured once and used as the end of the online station's window.
        LocalDateTime now = LocalDateTime.now();
        RainFallStationInfoWithReal rs = null;
        if (!StringUtils.isEmpty(siteCode)) {
            // Expects at most one station per code; MyBatis-Plus selectOne fails when several rows
            // match.
            HydrologyStation hydrologyStation = hydrologyStationMapper.selectOne(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getCode, siteCode));
            if (hydrologyStation != null) {
                rs = new RainFallStationInfoWithReal();
                // Station fields are copied by matching property names.
                BeanUtils.copyProperties(hydrologyStation, rs);
                // The related object's name is used only when the call succeeds and returns a
                // non-empty name; the belong-type text decides whether it fills riverName or
                // gatePumpName.
                if (rs.getBelongObjType() != null && hydrologyStation.getRelateObjId() != null) {
                    Result<EntityDTO> entityDTOResult = entityFeignApi.getById(hydrologyStation.getRelateObjId());
                    if (Result.isSuccess(entityDTOResult) && entityDTOResult.getRet() != null && !StringUtils.isEmpty(entityDTOResult.getRet().getName())) {
                        String entityName = entityDTOResult.getRet().getName();
                        if (rs.getBelongObjType().equals("河道")) {
                            rs.setRiverName(entityName);
                        } else if (rs.getBelongObjType().equals("闸泵站")) {
                            rs.setGatePumpName(entityName);
                        }
                    }
                }
                if (hydrologyStation.getIsOnline() != null && hydrologyStation.getIsOnline().equals(1)) {
                    // For an online station the window runs from the current rainfall-day start at
                    // 08:00 to now.
                    RainFallStationInfoWithReal temp = getRainDayAndHourValueRealByTime(getDayRainfallStartTime(), now, hydrologyStation.getMonitorDeviceCode());
                    rs.setHourValue(temp.getHourValue());
                    rs.setDayValue(temp.getDayValue());
                    rs.setMonitorTime(temp.getMonitorTime());
                } else {
                    // For an offline station, "now" is replaced by the collect time of its most
                    // recent ljyl reading. The two newest rows are fetched to see whether more than
                    // one reading exists.
                    List<RainFallRealData> rainFallRealDatas = mongoTemplate.find(new Query()
                                    .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                                    .addCriteria(Criteria.where("globalCode").is("ljyl"))
                                    .with(Sort.by(Sort.Direction.DESC, "collectTime")).limit(2)
                            , RainFallRealData.class);
                    // With no ljyl reading, hour value, day value and monitor time all stay unset.
                    if (!CollectionUtils.isEmpty(rainFallRealDatas)) {
                        RainFallRealData lastData = rainFallRealDatas.get(0);
                        LocalDateTime collectTime = LocalDateTime.parse(lastData.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        rs.setMonitorTime(collectTime);
                        // With at least two readings, the window ends at the last collect time and
                        // begins at that day's 08:00; with one reading both values are 0.
                        if (rainFallRealDatas.size() > 1) {
                            RainFallStationInfoWithReal temp = getRainDayAndHourValueRealByTime(getDayRainfallStartTimeByTime(collectTime), collectTime, hydrologyStation.getMonitorDeviceCode());
                            rs.setHourValue(temp.getHourValue());
                            rs.setDayValue(temp.getDayValue());
                            rs.setMonitorTime(temp.getMonitorTime());
                        } else {
                            rs.setDayValue(0d);
                            rs.setHourValue(0d);
                        }
                    }
                }
            }
        }
        return rs;
    }

    /**
     * Returns the latest collect time, the day value and the hour value from ljyl readings in the
     * window; it stays empty when there are none.
     */
    private RainFallStationInfoWithReal getRainDayAndHourValueRealByTime(LocalDateTime startTime,
                                                                         LocalDateTime endTime, String code) {
        RainFallStationInfoWithReal rs = new RainFallStationInfoWithReal();
        // Both window ends are inclusive and compared as text; sorted newest first, so index 0 is
        // the latest reading.
        List<RainFallRealData> rainFallRealDatas = mongoTemplate.find(new Query()
                        .addCriteria(Criteria.where("deviceCode").is(code))
                        .addCriteria(Criteria.where("globalCode").is("ljyl"))
                        .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df)))
                        .with(Sort.by(Sort.Direction.DESC, "collectTime"))
                , RainFallRealData.class);
        if (!CollectionUtils.isEmpty(rainFallRealDatas)) {
            RainFallRealData lastData = rainFallRealDatas.get(0);
            LocalDateTime collectTime = LocalDateTime.parse(lastData.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            rs.setMonitorTime(collectTime);
            if (rainFallRealDatas.size() > 1) {
                RainFallRealData firstData = rainFallRealDatas.get(rainFallRealDatas.size() - 1);

                //累计雨量差值即为时段雨量
                Double dayValue = new BigDecimal(lastData.getFactorValue()).subtract(new BigDecimal(firstData.getFactorValue()))
                        .setScale(2, RoundingMode.HALF_DOWN).doubleValue();
                rs.setDayValue(dayValue);

                // The hour start keeps nanoseconds; for an end at 14:35 it is 14:00.
                LocalDateTime currentHourStart = endTime.withMinute(0).withSecond(0);
                List<RainFallRealData> hourDatas = rainFallRealDatas.stream().filter(t -> {
                    LocalDateTime hourCollectTime = LocalDateTime.parse(t.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    // Both bounds are strict, so a reading exactly at the hour start or at endTime
                    // is left out of the hour value.
                    if (hourCollectTime.isBefore(endTime) && hourCollectTime.isAfter(currentHourStart)) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());

                // The hour value needs two readings inside the hour; the filter keeps newest-first
                // order, so the difference is again newest minus oldest.
                if (!CollectionUtils.isEmpty(hourDatas) && hourDatas.size() > 1) {
                    RainFallRealData hourLastData = hourDatas.get(0);
                    RainFallRealData hourFirstData = hourDatas.get(hourDatas.size() - 1);

                    Double hourValue = new BigDecimal(hourLastData.getFactorValue()).subtract(new BigDecimal(hourFirstData.getFactorValue()))
                            .setScale(2, RoundingMode.HALF_DOWN).doubleValue();
                    rs.setHourValue(hourValue);
                } else {
                    rs.setHourValue(0d);
                }
            } else {
                rs.setDayValue(0d);
                rs.setHourValue(0d);
            }

        }
        return rs;
    }

    private LocalDateTime getDayRainfallStartTime() {
        LocalDateTime now = LocalDateTime.now();
        // The rainfall day begins at 08:00. At 07:30 the start is the previous day's 08:00; at
        // 09:00 it is today's.
        LocalDateTime eight = LocalDateTime.of(now.toLocalDate(), LocalTime.of(8, 0, 0));
        LocalDateTime start;
        if (now.isBefore(eight)) {
            start = eight.minusDays(1);
        } else {
            start = eight;
        }
        return start;
    }

    /**
     * 根据指定的结束时间获取雨量日统计的开始时间：endTime早于当天8点时取前一天的8点，否则取当天8点
     *
     * @param endTime
     * @return
     */
    private LocalDateTime getDayRainfallStartTimeByTime(LocalDateTime endTime) {
        // At exactly 08:00 isBefore is false, so the start equals endTime and the window holds
        // only that instant.
        LocalDateTime eight = LocalDateTime.of(endTime.toLocalDate(), LocalTime.of(8, 0, 0));
        LocalDateTime start;
        if (endTime.isBefore(eight)) {
            start = eight.minusDays(1);
        } else {
            start = eight;
        }
        return start;
    }

    @Override
    public FluxStationInfoWithReal fluxStationInfoWithReal(String siteCode) {
        // Unlike rainFallStationInfoWithReal, this returns an empty object rather than null when
        // the code is empty or unknown.
        FluxStationInfoWithReal rs = new FluxStationInfoWithReal();
        if (!StringUtils.isEmpty(siteCode)) {
            HydrologyStation hydrologyStation = hydrologyStationMapper.selectOne(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getCode, siteCode));
            if (hydrologyStation != null) {
                BeanUtils.copyProperties(hydrologyStation, rs);
                if (rs.getBelongObjType() != null && hydrologyStation.getRelateObjId() != null) {
                    Result<EntityDTO> entityDTOResult = entityFeignApi.getById(hydrologyStation.getRelateObjId());
                    if (Result.isSuccess(entityDTOResult) && entityDTOResult.getRet() != null && !StringUtils.isEmpty(entityDTOResult.getRet().getName())) {
                        String entityName = entityDTOResult.getRet().getName();
                        if (rs.getBelongObjType().equals("河道")) {
                            rs.setRiverName(entityName);
                        } else if (rs.getBelongObjType().equals("闸泵站")) {
                            rs.setGatePumpName(entityName);
                        }
                    }
                }
                Criteria matchCriteria = new Criteria();
                matchCriteria.and("deviceCode").is(hydrologyStation.getMonitorDeviceCode());
                // Takes the 10 newest flux_data documents of the device, whatever their global
                // code.
                AggregationResults<FluxFactorData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                        Aggregation.project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "globalCode", "collectTime", "change", "createTimeStamp"),
                        Aggregation.match(matchCriteria),
                        Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                        Aggregation.limit(10)
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "flux_data", FluxFactorData.class);

                List<FluxFactorData> fluxRealDatas = aggregate.getMappedResults();
                if (!CollectionUtils.isEmpty(fluxRealDatas)) {
                    FluxFactorData first = fluxRealDatas.get(0);
                    // The monitor time is the newest of those 10 readings, whichever code it
                    // belongs to.
                    rs.setMonitorTime(LocalDateTime.parse(first.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    // Grouping keeps newest-first order, so v.get(0) is the latest value per code;
                    // a code absent from the 10 leaves its field unset.
                    fluxRealDatas.stream().collect(Collectors.groupingBy(FluxFactorData::getGlobalCode)).forEach((k, v) -> {
                        if (k.equals("ssll")) {
                            FluxFactorData fluxRealData = v.get(0);
                            if (fluxRealData.getFactorValue() != null) {
                                // Rounded to 2 places with HALF_DOWN before being stored as a
                                // double.
                                rs.setInstantaneousFlux(new BigDecimal(fluxRealData.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).doubleValue());
                            }
                        } else if (k.equals("ls")) {
                            FluxFactorData fluxRealData = v.get(0);
                            if (fluxRealData.getFactorValue() != null) {
                                rs.setFluxSpeed(new BigDecimal(fluxRealData.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).doubleValue());
                            }
                        }
                    });
                }
            }
        }
        return rs;
    }

    @Override
    public WaterLevelStationInfoWithReal waterLevelStationInfoWithReal(String siteCode) {
        // Returns an empty object when the code is empty or no station row matches.
        WaterLevelStationInfoWithReal rs = new WaterLevelStationInfoWithReal();
        if (!StringUtils.isEmpty(siteCode)) {
            HydrologyStation hydrologyStation = hydrologyStationMapper.selectOne(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getCode, siteCode));
            if (hydrologyStation != null) {
                BeanUtils.copyProperties(hydrologyStation, rs);
                if (rs.getBelongObjType() != null && hydrologyStation.getRelateObjId() != null) {
                    Result<EntityDTO> entityDTOResult = entityFeignApi.getById(hydrologyStation.getRelateObjId());
                    if (Result.isSuccess(entityDTOResult) && entityDTOResult.getRet() != null && !StringUtils.isEmpty(entityDTOResult.getRet().getName())) {
                        String entityName = entityDTOResult.getRet().getName();
                        if (rs.getBelongObjType().equals("河道")) {
                            rs.setRiverName(entityName);
                        } else if (rs.getBelongObjType().equals("闸泵站")) {
                            rs.setGatePumpName(entityName);
                        }
                    }
                }

                // Only the single newest sw reading of the device is fetched.
                List<WaterLevelFactorData> waterLevelDatas = mongoTemplate.find(new Query()
                                .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                                .addCriteria(Criteria.where("globalCode").is("sw"))
                                .with(Sort.by(Sort.Direction.DESC, "collectTime")).limit(1)
                        , WaterLevelFactorData.class);
                if (!CollectionUtils.isEmpty(waterLevelDatas)) {
                    WaterLevelFactorData first = waterLevelDatas.get(0);
                    rs.setMonitorTime(LocalDateTime.parse(first.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    if (first.getFactorValue() != null) {
                        // A null value leaves waterLevel unset while the monitor time is still
                        // filled.
                        rs.setWaterLevel(new BigDecimal(first.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).doubleValue());
                    }
                }
            }
        }
        return rs;
    }

    @Override
    public List<RainFallDataRealDTO> hourRainDataByTime(String siteCode, LocalDateTime startTime, LocalDateTime endTime) {
        List<RainFallDataRealDTO> dataRealDTOS = new ArrayList<>();
        // A null siteCode throws NullPointerException at trim; a blank one throws the empty-code
        // exception, while the lookup uses the untrimmed code.
        if (!StringUtils.isEmpty(siteCode.trim())) {
            HydrologyStation hydrologyStation = hydrologyStationMapper.selectOne(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getCode, siteCode));
            if (hydrologyStation != null) {
                // hljyl readings in the inclusive range, oldest first, each becoming one point.
                List<RainFallFactorData> rainFallRealDatas = mongoTemplate.find(new Query()
                                .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                                .addCriteria(Criteria.where("globalCode").is("hljyl"))
                                .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df)))
                                .with(Sort.by(Sort.Direction.ASC, "collectTime"))
                        , RainFallFactorData.class);
                if (!CollectionUtils.isEmpty(rainFallRealDatas)) {
                    rainFallRealDatas.forEach(t -> {
                        RainFallDataRealDTO realDTO = new RainFallDataRealDTO();
                        realDTO.setDateTimestamp(LocalDateTime.parse(t.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                        realDTO.setSiteCode(siteCode);
                        // Values are rounded to 2 places with HALF_DOWN; a null value gives a null
                        // valueHour.
                        realDTO.setValueHour(t.getFactorValue() != null ? new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).doubleValue() : null);
                        dataRealDTOS.add(realDTO);
                    });
                }
            } else {
                throw new UnifiedException("站点不存在！");
            }
        } else {
            throw new UnifiedException("站点编码不能为空！");
        }
        return dataRealDTOS;
    }

    @Override
    public List<FluxRealDataDTO> realFluxDataByTime(String siteCode, LocalDateTime startTime, LocalDateTime endTime) {
        List<FluxRealDataDTO> dataRealDTOS = new ArrayList<>();
        if (!StringUtils.isEmpty(siteCode.trim())) {
            HydrologyStation hydrologyStation = hydrologyStationMapper.selectOne(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getCode, siteCode));
            if (hydrologyStation != null) {
                // No global-code filter: every reading of the device in the range is read.
                List<FluxFactorData> fluxDatas = mongoTemplate.find(new Query()
                                .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                                .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df)))
                                .with(Sort.by(Sort.Direction.ASC, "collectTime"))
                        , FluxFactorData.class);
                if (!CollectionUtils.isEmpty(fluxDatas)) {
                    // One row per collect time merges sw, ls and ssll; the grouping map has no
                    // order, so rows are added in hash order.
                    fluxDatas.stream().parallel().collect(Collectors.groupingBy(FluxFactorData::getCollectTime)).forEach((k, v) -> {
                        FluxRealDataDTO realDTO = new FluxRealDataDTO();
                        realDTO.setTimestamp(k);
                        v.forEach(t -> {
                            if (t.getGlobalCode().equals("sw")) {
                                // Text values keep exactly two decimals, so 3.1 becomes "3.10".
                                realDTO.setWaterLevel(t.getFactorValue() != null ? new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).toString() : null);
                            } else if (t.getGlobalCode().equals("ls")) {
                                realDTO.setFlowSpeed(t.getFactorValue() != null ? new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).toString() : null);
                            } else if (t.getGlobalCode().equals("ssll")) {
                                realDTO.setValue(t.getFactorValue() != null ? new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).toString() : null);
                            }
                        });
                        dataRealDTOS.add(realDTO);
                    });

                    // The final sort by timestamp text restores oldest-first order.
                    dataRealDTOS.sort(Comparator.comparing(FluxRealDataDTO::getTimestamp));
                }
            } else {
                throw new UnifiedException("站点不存在！");
            }
        } else {
            throw new UnifiedException("站点编码不能为空！");
        }
        return dataRealDTOS;
    }

    @Override
    public RealWaterLevelInfoWithWarning realWaterLevelDataByTime(String siteCode, LocalDateTime startTime, LocalDateTime endTime) {
        RealWaterLevelInfoWithWarning realWaterLevelInfoWithWarning = new RealWaterLevelInfoWithWarning();
        List<WaterLevelRealDataDTO> realDataList = new ArrayList<>();
        // The list is attached before filling, so the response carries an empty list rather than
        // null when nothing matches.
        realWaterLevelInfoWithWarning.setRealDataList(realDataList);

        if (!StringUtils.isEmpty(siteCode.trim())) {
            HydrologyStation hydrologyStation = hydrologyStationMapper.selectOne(new LambdaQueryWrapper<HydrologyStation>()
                    .eq(HydrologyStation::getCode, siteCode));
            if (hydrologyStation != null) {
                List<WaterLevelFactorData> waterLevelDatas = mongoTemplate.find(new Query()
                                .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                                .addCriteria(Criteria.where("globalCode").is("sw"))
                                .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df)))
                                .with(Sort.by(Sort.Direction.ASC, "collectTime"))
                        , WaterLevelFactorData.class);
                // sw readings in the inclusive range, oldest first, values rounded to 2 places.
                if (!CollectionUtils.isEmpty(waterLevelDatas)) {
                    waterLevelDatas.stream().forEach(t -> {
                        WaterLevelRealDataDTO dataItem = new WaterLevelRealDataDTO();
                        dataItem.setTimestamp(t.getCollectTime());
                        dataItem.setWaterLevel(t.getFactorValue() != null ? new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).toString() : null);
                        realDataList.add(dataItem);
                    });
                }

                // Warning limits are looked up by the station's entity id and the DATA warning
                // type.
                Result<List<WarningConfigVo>> warningConfigR = warningConfigFeignApi.getByEntityId(hydrologyStation.getEntityId(),
                        WarningTypeEnum.DATA.getType());
                if (warningConfigR != null && Result.isSuccess(warningConfigR) && !CollectionUtils.isEmpty(warningConfigR.getRet())) {
                    warningConfigR.getRet().forEach(t -> {
                        t.getItemConfigs().forEach(k -> {
                            // If several items are HMS_WATER_SW, the last one seen supplies both
                            // limits.
                            if (WarningItemEnum.HMS_WATER_SW.getType().equals(k.getItem())) {
                                realWaterLevelInfoWithWarning.setWarnWaterLevelMin(k.getMinVal());
                                realWaterLevelInfoWithWarning.setWarnWaterLevelMax(k.getMaxVal());
                            }
                        });
                    });
                }
            } else {
                throw new UnifiedException("站点不存在！");
            }
        } else {
            throw new UnifiedException("站点编码不能为空！");
        }
        return realWaterLevelInfoWithWarning;
    }

    /**
     * Builds rows from the Feign station list, then overlays each device's newest sw reading from
     * Mongo.
     */
    private List<WaterLevelRealDataDTO> getWaterRealData(String siteCode) {
        List<WaterLevelRealDataDTO> list = new ArrayList<>();
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.ONE.getType()));
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (StringUtils.isEmpty(siteCode)) {
                for (SiteLocationDTO item : result.getRet()) {
                    WaterLevelRealDataDTO dto = new WaterLevelRealDataDTO();
                    dto.setSiteCode(item.getCode());
                    dto.setSiteName(item.getEntityName());
                    dto.setDeviceCode(item.getDeviceCode());
                    list.add(dto);
                }
            } else {
                List<SiteLocationDTO> wl = result.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(wl)) {
                    WaterLevelRealDataDTO dto = new WaterLevelRealDataDTO();
                    dto.setSiteCode(wl.get(0).getCode());
                    dto.setSiteName(wl.get(0).getEntityName());
                    dto.setDeviceCode(wl.get(0).getDeviceCode());
                    list.add(dto);
                }
            }
        }
        // The device filter is taken from the local station table, which must also have the code;
        // otherwise STATION_NOT_EXIST is thrown even if the Feign list had it.
        Criteria criteria = new Criteria();
        if (StringUtils.isNotEmpty(siteCode)) {
            List<HydrologyStation> station = this.querySiteInfo(HydrologyTypeEnum.ONE.getType(), siteCode);
            if (CollectionUtils.isEmpty(station)) {
                throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
            }
            criteria.and("deviceCode").is(station.get(0).getMonitorDeviceCode());
        }
        criteria.and("globalCode").is("sw");
        // Newest first, then one group per device whose first values are renamed to timestamp and
        // waterLevel so results map straight onto WaterLevelRealDataDTO.
        AggregationResults<WaterLevelRealDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode").first("deviceCode").as("deviceCode")
                        .first("collectTime").as("timestamp").first("factorValue").as("waterLevel")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_level_data", WaterLevelRealDataDTO.class);

        List<WaterLevelRealDataDTO> mongoFactors = aggregate.getMappedResults();
        if (!CollectionUtils.isEmpty(mongoFactors)) {
            // The group stage yields one result per device, so toMap meets no duplicate keys.
            Map<String, WaterLevelRealDataDTO> map = mongoFactors.stream().collect(Collectors.toMap(WaterLevelRealDataDTO::getDeviceCode, Function.identity()));
            list.forEach(i -> {
                if (map != null && map.get(i.getDeviceCode()) != null) {
                    i.setWaterLevel(map.get(i.getDeviceCode()).getWaterLevel());
                    i.setTimestamp(map.get(i.getDeviceCode()).getTimestamp());
                }
            });
            //按照timeStamp降序
            list.sort(Comparator.comparing(WaterLevelRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
        }
        if (!CollectionUtils.isEmpty(list) && StringUtils.isNotEmpty(siteCode)) {
            // For a given code, only rows with that site code remain.
            list = list.stream().filter(e -> e.getSiteCode().equals(siteCode)).collect(Collectors.toList());
        }
        return list;
    }

    /**
     * Same flow as getWaterRealData over hljyl readings in rainfall_data, with the newest value
     * renamed to rainFall.
     */
    public List<RainFallRealDataDTO> getRainRealData(String siteCode) {
        List<RainFallRealDataDTO> list = new ArrayList<>();
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.THREE.getType()));//雨水情
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (StringUtils.isEmpty(siteCode)) {
                for (SiteLocationDTO item : result.getRet()) {
                    RainFallRealDataDTO dto = new RainFallRealDataDTO();
                    dto.setSiteCode(item.getCode());
                    dto.setSiteName(item.getEntityName());
                    dto.setDeviceCode(item.getDeviceCode());
                    list.add(dto);
                }
            } else {
                List<SiteLocationDTO> sl = result.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(sl)) {
                    RainFallRealDataDTO dto = new RainFallRealDataDTO();
                    dto.setSiteCode(sl.get(0).getCode());
                    dto.setSiteName(sl.get(0).getEntityName());
                    dto.setDeviceCode(sl.get(0).getDeviceCode());
                    list.add(dto);
                }
            }
        }
        Criteria criteria = new Criteria();
        if (StringUtils.isNotEmpty(siteCode)) {
            // A code missing from the local type-THREE station rows throws STATION_NOT_EXIST.
            List<HydrologyStation> station = this.querySiteInfo(HydrologyTypeEnum.THREE.getType(), siteCode);
            if (CollectionUtils.isEmpty(station)) {
                throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
            }
            criteria.and("deviceCode").is(station.get(0).getMonitorDeviceCode());
        }
        criteria.and("globalCode").is("hljyl");
        // Newest first, then one group per device keeping its latest reading.
        AggregationResults<RainFallRealDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode").first("deviceCode").as("deviceCode")
                        .first("collectTime").as("timestamp").first("factorValue").as("rainFall")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "rainfall_data", RainFallRealDataDTO.class);

        List<RainFallRealDataDTO> mongoFactors = aggregate.getMappedResults();
        if (!CollectionUtils.isEmpty(mongoFactors)) {
            Map<String, RainFallRealDataDTO> map = mongoFactors.stream().collect(Collectors.toMap(RainFallRealDataDTO::getDeviceCode, Function.identity()));
            list.forEach(i -> {
                if (map != null && map.get(i.getDeviceCode()) != null) {
                    i.setRainFall(map.get(i.getDeviceCode()).getRainFall());
                    i.setTimestamp(map.get(i.getDeviceCode()).getTimestamp());
                }
            });
            //按照timeStamp降序
            list.sort(Comparator.comparing(RainFallRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
        }
        if (!CollectionUtils.isEmpty(list) && StringUtils.isNotEmpty(siteCode)) {
            list = list.stream().filter(e -> e.getSiteCode().equals(siteCode)).collect(Collectors.toList());
        }
        return list;
    }

    /**
     * Same flow as the other two, but every device has up to three codes that are merged into one
     * row.
     */
    public List<FluxRealDataDTO> getFluxRealData(String siteCode) {
        List<FluxRealDataDTO> list = new ArrayList<>();
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType((Integer.valueOf(HydrologyMonitorTypeEnum.TWO.getType())));
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (StringUtils.isEmpty(siteCode)) {
                for (SiteLocationDTO item : result.getRet()) {
                    FluxRealDataDTO dto = new FluxRealDataDTO();
                    dto.setSiteCode(item.getCode());
                    dto.setSiteName(item.getEntityName());
                    dto.setDeviceCode(item.getDeviceCode());
                    list.add(dto);
                }
            } else {
                List<SiteLocationDTO> sl = result.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(sl)) {
                    FluxRealDataDTO dto = new FluxRealDataDTO();
                    dto.setSiteCode(sl.get(0).getCode());
                    dto.setSiteName(sl.get(0).getEntityName());
                    dto.setDeviceCode(sl.get(0).getDeviceCode());
                    list.add(dto);
                }
            }
        }
        Criteria criteria = new Criteria();
        if (StringUtils.isNotEmpty(siteCode)) {
            List<HydrologyStation> station = this.querySiteInfo(HydrologyTypeEnum.TWO.getType(), siteCode);
            if (CollectionUtils.isEmpty(station)) {
                throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
            }
            criteria.and("deviceCode").is(station.get(0).getMonitorDeviceCode());
        }
        List<String> globalCodes = new ArrayList<>();
        globalCodes.add("ssll");//实时流量
        globalCodes.add("sw");//水位
        globalCodes.add("ls");//流速
        criteria.and("globalCode").in(globalCodes);
        // Grouping by device and code keeps the latest reading of each of the three codes.
        AggregationResults<FluxRealDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(

                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode", "globalCode").first("deviceCode").as("deviceCode")
                        .first("collectTime").as("timestamp").first("factorValue").as("factorValue").first("globalCode").as("globalCode")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "flux_data", FluxRealDataDTO.class);

        List<FluxRealDataDTO> mongoFactors = aggregate.getMappedResults();

        // The overlay runs only when both the station rows and the readings are non-empty.
        if (!CollectionUtils.isEmpty(mongoFactors) && !CollectionUtils.isEmpty(list)) {
            Map<String, List<FluxRealDataDTO>> map = mongoFactors.stream().collect(Collectors.groupingBy(FluxRealDataDTO::getDeviceCode));
            Map<String, FluxRealDataDTO> dMap = new HashMap<>();
            // Each device's per-code results are merged into a single dto keyed by device code.
            map.forEach((k, v) -> {
                FluxRealDataDTO dto1 = new FluxRealDataDTO();
                v.forEach(i -> {
                    if (i.getGlobalCode().equals("ssll")) {//流量
                        dto1.setValue(i.getFactorValue());
                    }
                    if (i.getGlobalCode().equals("sw")) {//水位
                        dto1.setWaterLevel(i.getFactorValue());
                    }
                    if (i.getGlobalCode().equals("ls")) {//流速
                        dto1.setFlowSpeed(i.getFactorValue());
                    }
                    dto1.setTimestamp(i.getTimestamp());
                    dMap.put(k, dto1);
                });
            });
            // The merged values are copied onto the station rows; rows without readings keep null
            // fields.
            list.forEach(i -> {
                if (dMap != null && dMap.get(i.getDeviceCode()) != null) {
                    i.setFlowSpeed(dMap.get(i.getDeviceCode()).getFlowSpeed());
                    i.setWaterLevel(dMap.get(i.getDeviceCode()).getWaterLevel());
                    i.setValue(dMap.get(i.getDeviceCode()).getValue());
                    i.setTimestamp(dMap.get(i.getDeviceCode()).getTimestamp());
                }
            });
            list = list.stream()
                    .sorted(Comparator.comparing(FluxRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed())
                    .collect(Collectors.toList());
        }
        if (!CollectionUtils.isEmpty(list) && StringUtils.isNotEmpty(siteCode)) {
            list = list.stream().filter(e -> e.getSiteCode().equals(siteCode)).collect(Collectors.toList());
        }
        return list;
    }

    //分页要素显示
    public <T> List<T> getPageData(final List<T> dataList, int pageSize, int currentPage) {
        List<T> currentPageList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            // Pages are 1-based, and any currentPage of 1 or less gives the first page.
            int currIdx = (currentPage > 1 ? (currentPage - 1) * pageSize : 0);
            // The loop stops at pageSize or at the list end. With 25 items and pageSize 10, page 3
            // starts at index 20 and returns 5 items; a page past the end returns an empty list.
            for (int i = 0; i < pageSize && i < dataList.size() - currIdx; i++) {
                T data = dataList.get(currIdx + i);
                currentPageList.add(data);
            }
        }
        return currentPageList;
    }

}
