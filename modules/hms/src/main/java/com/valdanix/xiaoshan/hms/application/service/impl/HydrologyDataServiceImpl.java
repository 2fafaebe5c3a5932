/*
 * Serves hydrology station data for water level, flux and rainfall: paged real-time lists, paged
 * and ranged history, latest values per device, yearly and monthly series, single-station
 * summaries and online counts. Station locations, warnings, warning thresholds, area names and
 * related entity names come from remote Feign clients; current readings come from the relational
 * real-data table through HmsRealDataService, and history comes from per-type MongoDB collections
 * through MongoTemplate aggregations and queries. The paged real views build one row per station
 * device, overlay its newest reading, order rows by status and time, and cut the page in memory
 * with getPageData. The paged history views page inside MongoDB instead, through
 * queryAllMonitorList or an equivalent count-then-skip pipeline. Time filters compare collectTime
 * as text, so bounds and stored times must share the yyyy-MM-dd HH:mm:ss pattern, whose text order
 * matches time order.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MonitorFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigItemVo;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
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
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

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

import org.apache.commons.compress.utils.Lists;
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
import org.springframework.util.CollectionUtils;

/**
 * A Spring service whose state is only its injected clients and the two static formatters; each
 * call builds its own lists and maps, so requests share nothing else on the instance.
 */
@Service
public class HydrologyDataServiceImpl implements HydrologyDataService {
    @Resource
    private HydrologyDataMapper hydrologyDataMapper;
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private HydrologyStationMapper hydrologyStationMapper;
    @Resource
    private EntityFeignApi entityFeignApi;
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;
    @Resource
    private WarningConfigFeignApi warningConfigFeignApi;
    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;
    @Resource
    private MonitorFeignApi monitorFeignApi;
    @Resource
    private HmsRealDataService hmsRealDataService;
    @Resource
    private AreaFeignApi areaFeignApi;

    @Resource
    private HydrologyDataService hydrologyDataService;


    /**
     * Shared pattern for formatting times and for the string bounds of every collectTime range
     * filter; because its fields run from year down to second with fixed widths, lexical
     * comparison of its output equals time order. DateTimeFormatter is immutable, so one static
     * instance serves all threads.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Three-decimal output used by the paged real and history views. Each use formats through a
     * clone, as DecimalFormat is not thread-safe.
     */
    final static DecimalFormat df2 = new DecimalFormat("0.000");

    /**
     * Builds the paged real-time water level list: one row per device in the user's area, or only
     * the device of siteCode, with a status, the newest sw reading from the real-data table and,
     * for rows on the returned page, the warning maximum. Paging happens in memory after sorting.
     * An unknown siteCode throws STATION_NOT_EXIST; an area with no stations returns a page that
     * carries only current and size.
     */
    @Override
    public Page<WaterLevelRealDataDTO> queryRealWaterLevelDataPage(String siteCode, long size, long current) {
        // getAreaId is called on the result directly, so a null user from SecurityUtils ends in a
        // NullPointerException here; the area id itself may be null and is passed on to the
        // location lookup as is.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        Page<WaterLevelRealDataDTO> page = new Page<>();
        page.setCurrent(current);
        page.setSize(size);
        LambdaQueryWrapper<HmsRealData> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.SW.getType());
        lambdaQueryWrapper.eq(HmsRealData::getMonitorType, Integer.valueOf(HydrologyTypeEnum.ONE.getType()));
        List<WaterLevelRealDataDTO> list = new ArrayList<>();
        Map<String, WaterLevelRealDataDTO> allMap = new HashMap<>();
        //查询预警状态
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        // Current warning records for water level stations, grouped by entity id; any entry for an
        // entity later forces its row's status to 1. A null or empty result leaves the map empty,
        // so every row then falls back to its online status.
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.WATER_LEVEL_STATION.getType());
        if (!CollectionUtils.isEmpty(warnResult.getRet())) {
            warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        //查询水位站点基础信息
        Result<List<SiteLocationDTO>> rc = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyTypeEnum.ONE.getType()), areaId);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(rc.getRet())) {
            // Grouping by site code serves only to validate siteCode and to find its device; when
            // several locations share a code, the first one's device code is the one the real-data
            // query is restricted to.
            Map<String, List<SiteLocationDTO>> siteMap = rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getCode));
            Map<String, List<SiteLocationDTO>> deviceCodeMap = new HashMap<>();
            if (StringUtils.isNotEmpty(siteCode)) {
                if (siteMap.get(siteCode) == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
                }
                lambdaQueryWrapper.eq(HmsRealData::getDeviceCode, siteMap.get(siteCode).get(0).getDeviceCode());
                // With a site code the row map holds only that site's devices; without one, the
                // else branch keys every area location by device code, so locations that share a
                // device code collapse into one row built from the first of them.
                deviceCodeMap.putAll(rc.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            } else {
                deviceCodeMap.putAll(rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            }
            Map<Long, List<WarningRecordDTO>> finalWarnMap = warnMap;
            // Status rule: 1 when the entity has a current warning, else 2 when isOnline is 1 and
            // 3 otherwise. For example, an offline station with an open warning gets 1 and an
            // online one without warnings gets 2; rows with no readings keep a null timestamp and
            // value.
            deviceCodeMap.forEach((k, v) -> {
                WaterLevelRealDataDTO flux = new WaterLevelRealDataDTO();
                flux.setEntityId(v.get(0).getEntityId());
                flux.setDeviceCode(v.get(0).getDeviceCode());
                flux.setSiteCode(v.get(0).getCode());
                flux.setSiteName(v.get(0).getEntityName());
                flux.setStatus(v.get(0).getIsOnline() == 1 ? 2 : 3);
                //预警状态
                if (finalWarnMap != null && finalWarnMap.get(v.get(0).getEntityId()) != null) {
                    flux.setStatus(1);
                }
                allMap.put(v.get(0).getDeviceCode(), flux);
            });
            if (siteMap != null) {
                // Newest first, so after grouping by device the first row of each group is the
                // device's latest reading.
                lambdaQueryWrapper.orderByDesc(HmsRealData::getCollectTime);
                List<HmsRealData> dataList = hmsRealDataService.list(lambdaQueryWrapper);
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataList)) {
                    Map<String, List<HmsRealData>> realMap = dataList.stream().collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
                    // Readings for devices not in the row map, for example outside the user's
                    // area, are dropped. The value is parsed as a double and printed with three
                    // decimals through a clone of df2, so 3.14159 becomes 3.142; an empty value
                    // gives an empty string and a non-numeric one throws NumberFormatException.
                    realMap.forEach((k, v) -> {
                        WaterLevelRealDataDTO realData = allMap.get(k);
                        if (allMap.get(k) != null) {
                            if (deviceCodeMap != null && deviceCodeMap.get(k) != null) {
                                realData.setSiteCode(deviceCodeMap.get(k).get(0).getCode());
                                realData.setSiteName(deviceCodeMap.get(k).get(0).getEntityName());
                            }
                            // The timestamp uses the df pattern, which the later string sort
                            // relies on; a reading without a collect time gets an empty string
                            // rather than null.
                            realData.setTimestamp(v.get(0).getCollectTime() != null ? df.format(v.get(0).getCollectTime()) : "");
                            realData.setWaterLevel(StringUtils.isNotEmpty(v.get(0).getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(v.get(0).getFactorValue())) : "");
                            allMap.put(k, realData);
                        }
                    });
                }
            }
            allMap.forEach((key, value) -> {
                list.add(value);
            });

            // Two passes give a status-then-time order. The first sorts newest timestamp first,
            // and because nullsFirst is reversed, rows without readings (null timestamp) go last.
            // The second sort is stable and orders by status only, keeping the time order within
            // each status. For example (2, 10:05), (1, 09:00), (2, null), (2, 10:10) end as (1,
            // 09:00), (2, 10:10), (2, 10:05), (2, null).
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(list)) {
                list.sort(Comparator.comparing(WaterLevelRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
                list.sort(Comparator.comparing(WaterLevelRealDataDTO::getStatus));
            }
            List<FluxRealDataDTO> list2 = new ArrayList<>();
            getPageData(list2, (int) size, (int) current);
            // Total counts every row of the sorted list, not just the page, and pages is the
            // ceiling of total over size: 23 rows at size 10 give 3 pages, and page 3 holds the
            // last three rows.
            page.setRecords(getPageData(list, (int) size, (int) current));
            page.setTotal(list.size());
            page.setPages(new Double((Math.ceil(list.size() / Double.valueOf(size)))).longValue());
            // Thresholds are looked up once for all configs and attached only to rows of the
            // returned page. Configs with an entity id and fromType 1 are grouped by entity, and
            // the first config's first item supplies maxVal; rows without a config keep maxVal
            // null.
            List<WarningConfigVo> hydrologyStationDTOS = warningConfigFeignApi.getByIds(null, 1).getRet();
            Map<Long, List<WarningConfigVo>> hyMap = hydrologyStationDTOS.stream().filter(e -> e.getEntityId() != null && e.getFromType() == 1).collect(Collectors.groupingBy(WarningConfigVo::getEntityId));
            for (WaterLevelRealDataDTO result : page.getRecords()) {
                if (org.apache.commons.collections.CollectionUtils.isNotEmpty(hyMap.get(result.getEntityId()))) {
                    result.setMaxVal(hyMap.get(result.getEntityId()).get(0).getItemConfigs().get(0).getMaxVal());
                }
            }
            return page;
        }
        return page;
    }

    /**
     * Pages the stored water level readings of one site between two inclusive times, newest first,
     * inside MongoDB. siteCode and both times are required and otherwise raise UnifiedException; a
     * site that is not among the user's area locations returns an empty page instead of an error,
     * as does a range with no readings.
     */
    @Override
    public Page<WaterLevelRealDataDTO> queryHisWaterLevelDataPage(String siteCode, long size, long current, LocalDateTime beginTime, LocalDateTime endTime) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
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
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.ONE.getType()), areaId);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(result.getRet())) {
            // The site is matched against the area's locations by code, and the first match
            // supplies the device code used in the query as well as the code and name written into
            // every row.
            List<SiteLocationDTO> l = result.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.toList());
            if (org.apache.commons.collections.CollectionUtils.isEmpty(l)) {
                return monitorPage;
            }
            SiteLocationDTO siteData = l.get(0);
            // Both time bounds are formatted with df and compared against collectTime as strings,
            // inclusive at each end, so documents stored in another text format would fall outside
            // or inside the range by text order, not by time.
            matchCriteria.and("deviceCode").is(siteData.getDeviceCode());
            //时间
            matchCriteria.and("collectTime").gte(df.format(beginTime)).lte(df.format(endTime));
            //水位
            matchCriteria.and("globalCode").is("sw");
            //构建聚合条件
            MatchOperation match = Aggregation.match(matchCriteria);
            //排序条件
            SortOperation idSort = Aggregation.sort(Sort.Direction.DESC, "collectTime");
            //需要展示的字段值
            String[] fields = new String[]{"_id", "deviceCode", "globalCode", "deviceFactorCode", "factorValue", "collectTime"};
            // queryAllMonitorList runs a count and then the skip/limit page in MongoDB, so total
            // and pages here come from the collection, not from the mapped records. It returns
            // null when nothing matches, which the check below treats as an empty page.
            Page<DetailedFactorData> detailPage = queryAllMonitorList(match, idSort, current, size, "water_level_data", fields);
            if (detailPage != null && !org.apache.commons.collections.CollectionUtils.isEmpty(detailPage.getRecords())) {
                List<DetailedFactorData> dataList = detailPage.getRecords();
                for (DetailedFactorData item : dataList) {
                    WaterLevelRealDataDTO dto = new WaterLevelRealDataDTO();
                    dto.setDeviceCode(item.getDeviceCode());
                    dto.setSiteCode(siteData.getCode());
                    dto.setSiteName(siteData.getEntityName());
                    dto.setTimestamp(item.getCollectTime());
                    // The stored value is formatted directly as a number with three decimals,
                    // without parsing text, and a missing value becomes an empty string; the
                    // timestamp is the stored collectTime text unchanged.
                    dto.setWaterLevel(item.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(item.getFactorValue()) : "");
                    recordList.add(dto);
                }
                monitorPage.setRecords(recordList);
                monitorPage.setTotal(detailPage.getTotal());
                monitorPage.setPages(detailPage.getPages());
            }
        }
        return monitorPage;
    }

    /**
     * Same flow as the real water level page, but for rainfall locations, the RAIN code in the
     * real-data table and rainfall warning records; the reading goes to rainFall. Sorting,
     * in-memory paging and the page-only warning maximum work exactly as in the water level
     * version.
     */
    @Override
    public Page<RainFallRealDataDTO> queryRealRainFallDataPage(String siteCode, long size, long current) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        Page<RainFallRealDataDTO> page = new Page<>();
        page.setCurrent(current);
        page.setSize(size);
        LambdaQueryWrapper<HmsRealData> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.RAIN.getType());
        lambdaQueryWrapper.eq(HmsRealData::getMonitorType, Integer.valueOf(HydrologyTypeEnum.THREE.getType()));
        List<RainFallRealDataDTO> list = new ArrayList<>();
        Map<String, RainFallRealDataDTO> allMap = new HashMap<>();
        //查询预警状态
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        // Only rainfall station warnings count toward status 1 here; warnings of other station
        // types do not affect these rows.
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.RAINFALL_STATION.getType());
        if (!CollectionUtils.isEmpty(warnResult.getRet())) {
            warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        Result<List<SiteLocationDTO>> rc = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyTypeEnum.THREE.getType()), areaId);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(rc.getRet())) {
            Map<String, List<SiteLocationDTO>> siteMap = rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getCode));
            Map<String, List<SiteLocationDTO>> deviceCodeMap = new HashMap<>();
            if (StringUtils.isNotEmpty(siteCode)) {
                if (siteMap.get(siteCode) == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
                }
                lambdaQueryWrapper.eq(HmsRealData::getDeviceCode, siteMap.get(siteCode).get(0).getDeviceCode());
                deviceCodeMap.putAll(rc.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            } else {
                deviceCodeMap.putAll(rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            }
            Map<Long, List<WarningRecordDTO>> finalWarnMap = warnMap;
            deviceCodeMap.forEach((k, v) -> {
                RainFallRealDataDTO flux = new RainFallRealDataDTO();
                flux.setEntityId(v.get(0).getEntityId());
                flux.setDeviceCode(v.get(0).getDeviceCode());
                flux.setSiteCode(v.get(0).getCode());
                flux.setSiteName(v.get(0).getEntityName());
                flux.setStatus(v.get(0).getIsOnline() == 1 ? 2 : 3);
                //预警状态
                if (finalWarnMap != null && finalWarnMap.get(v.get(0).getEntityId()) != null) {
                    flux.setStatus(1);
                }
                allMap.put(v.get(0).getDeviceCode(), flux);
            });
            if (siteMap != null) {
                lambdaQueryWrapper.orderByDesc(HmsRealData::getCollectTime);
                List<HmsRealData> dataList = hmsRealDataService.list(lambdaQueryWrapper);
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataList)) {
                    Map<String, List<HmsRealData>> realMap = dataList.stream().collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
                    realMap.forEach((k, v) -> {
                        RainFallRealDataDTO realData = allMap.get(k);
                        if (allMap.get(k) != null) {
                            if (deviceCodeMap != null && deviceCodeMap.get(k) != null) {
                                realData.setSiteCode(deviceCodeMap.get(k).get(0).getCode());
                                realData.setSiteName(deviceCodeMap.get(k).get(0).getEntityName());
                            }
                            realData.setTimestamp(v.get(0).getCollectTime() != null ? df.format(v.get(0).getCollectTime()) : "");
                            // Parsed as a double and printed with three decimals through a clone
                            // of df2, so 0.5 shows as 0.500; an empty value gives an empty string.
                            realData.setRainFall(StringUtils.isNotEmpty(v.get(0).getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(v.get(0).getFactorValue())) : "");
                            allMap.put(k, realData);
                        }
                    });
                }
            }
            allMap.forEach((key, value) -> {
                list.add(value);
            });

            if (!org.apache.commons.collections.CollectionUtils.isEmpty(list)) {
                list.sort(Comparator.comparing(RainFallRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
                list.sort(Comparator.comparing(RainFallRealDataDTO::getStatus));
            }
            List<FluxRealDataDTO> list2 = new ArrayList<>();
            getPageData(list2, (int) size, (int) current);
            page.setRecords(getPageData(list, (int) size, (int) current));
            page.setTotal(list.size());
            // Pages equals the ceiling of total over size, for example 7 rows at size 5 give 2
            // pages.
            page.setPages(new Double((Math.ceil(list.size() / Double.valueOf(size)))).longValue());
            List<WarningConfigVo> hydrologyStationDTOS = warningConfigFeignApi.getByIds(null, 1).getRet();
            Map<Long, List<WarningConfigVo>> hyMap = hydrologyStationDTOS.stream().filter(e -> e.getEntityId() != null && e.getFromType() == 1).collect(Collectors.groupingBy(WarningConfigVo::getEntityId));
            for (RainFallRealDataDTO result : page.getRecords()) {
                if (org.apache.commons.collections.CollectionUtils.isNotEmpty(hyMap.get(result.getEntityId()))) {
                    result.setMaxVal(hyMap.get(result.getEntityId()).get(0).getItemConfigs().get(0).getMaxVal());
                }
            }
            return page;
        }
        return page;
    }

    /**
     * Pages the stored hljyl rainfall readings of one site between two inclusive times, newest
     * first, from rainfall_data through queryAllMonitorList. It checks siteCode and the times
     * before reading the user, and turns each row's collect time into an hour range that ends at
     * that time.
     */
    @Override
    public Page<RainFallRealDataDTO> queryHisRainFallDataPage(String siteCode, long size, long current, LocalDateTime beginTime, LocalDateTime endTime) {

        if (StringUtils.isEmpty(siteCode)) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_CODE_NOT_NULL);
        }
        if (beginTime == null || endTime == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        Page<RainFallRealDataDTO> monitorPage = new Page<>();
        List<RainFallRealDataDTO> recordList = new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        monitorPage.setCurrent(current);
        monitorPage.setSize(size);
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.THREE.getType()), areaId);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(result.getRet())) {
            List<SiteLocationDTO> l = result.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.toList());
            if (org.apache.commons.collections.CollectionUtils.isEmpty(l)) {
                return monitorPage;
            }
            // The first location with the requested code supplies the device code for the match
            // and the code and name written into every row.
            SiteLocationDTO stationData = l.get(0);
            matchCriteria.and("deviceCode").is(stationData.getDeviceCode());
            //时间
            matchCriteria.and("collectTime").gte(df.format(beginTime)).lte(df.format(endTime));
            //小时降雨量
            matchCriteria.and("globalCode").is("hljyl");
            //构建聚合条件
            MatchOperation match = Aggregation.match(matchCriteria);
            //排序条件
            SortOperation idSort = Aggregation.sort(Sort.Direction.DESC, "collectTime");
            //需要展示的字段值
            String[] fields = new String[]{"_id", "deviceCode", "globalCode", "deviceFactorCode", "factorValue", "collectTime"};
            Page<DetailedFactorData> detailPage = queryAllMonitorList(match, idSort, current, size, "rainfall_data", fields);
            if (detailPage != null && !org.apache.commons.collections.CollectionUtils.isEmpty(detailPage.getRecords())) {
                List<DetailedFactorData> dataList = detailPage.getRecords();
                for (DetailedFactorData item : dataList) {
                    RainFallRealDataDTO dto = new RainFallRealDataDTO();
                    dto.setDeviceCode(item.getDeviceCode());
                    dto.setSiteCode(stationData.getCode());
                    dto.setSiteName(stationData.getEntityName());
                    // The label runs from one hour before the collect time to the collect time.
                    // The start keeps its date and cuts the seconds; the end keeps only hours and
                    // minutes, taken from two characters before the first colon up to the last
                    // colon. A collect time of 14:00:00 thus reads as its date with 13:00, then
                    // ~14:00, and one at 00:30:00 starts on the previous date at 23:30. A text not
                    // in the df pattern makes parse throw.
                    if (StringUtils.isNotEmpty(item.getCollectTime())) {
                        LocalDateTime eT = LocalDateTime.parse(item.getCollectTime(), df);
                        LocalDateTime sT = eT.minusHours(1);
                        String start = df.format(sT);
                        String end = df.format(eT);
                        String collectTime = start.substring(0, start.lastIndexOf(":")) + "~" + end.substring(end.indexOf(":") - 2, end.lastIndexOf(":"));
                        dto.setTimestamp(collectTime);
                    }
                    dto.setRainFall(item.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(item.getFactorValue()) : "");
                    recordList.add(dto);
                }
                monitorPage.setRecords(recordList);
                monitorPage.setTotal(detailPage.getTotal());
                monitorPage.setPages(detailPage.getPages());
            }
        }
        return monitorPage;
    }

    /**
     * Builds the paged real-time flux list. Each flux device carries readings under three codes,
     * so the real-data query takes the FLUX, SW and SPEED codes together and each device row
     * gathers one value per code. Status, sorting and in-memory paging follow the water level
     * page, but no warning maximum is attached.
     */
    @Override
    public Page<FluxRealDataDTO> queryRealFluxDataPage(String siteCode, long size, long current) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        Page<FluxRealDataDTO> page = new Page<>();
        page.setCurrent(current);
        page.setSize(size);
        LambdaQueryWrapper<HmsRealData> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        List<String> globalCodes = new ArrayList<>();
        globalCodes.add(MonitorCodeEnum.FLUX.getType());
        globalCodes.add(MonitorCodeEnum.SW.getType());
        globalCodes.add(MonitorCodeEnum.SPEED.getType());
        // The in filter selects all three codes in one query; the monitor type TWO filter keeps
        // rows of flux stations only.
        lambdaQueryWrapper.in(HmsRealData::getGlobalCode, globalCodes);
        lambdaQueryWrapper.eq(HmsRealData::getMonitorType, Integer.valueOf(HydrologyTypeEnum.TWO.getType()));
        List<FluxRealDataDTO> list = new ArrayList<>();
        Map<String, FluxRealDataDTO> allMap = new HashMap<>();
        //查询预警状态
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.FLOW_STATION.getType());
        if (!CollectionUtils.isEmpty(warnResult.getRet())) {
            warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
        }
        Result<List<SiteLocationDTO>> rc = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyTypeEnum.TWO.getType()), areaId);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(rc.getRet())) {
            Map<String, List<SiteLocationDTO>> siteMap = rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getCode));
            Map<String, List<SiteLocationDTO>> deviceCodeMap = new HashMap<>();
            if (StringUtils.isNotEmpty(siteCode)) {
                if (siteMap.get(siteCode) == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
                }
                lambdaQueryWrapper.eq(HmsRealData::getDeviceCode, siteMap.get(siteCode).get(0).getDeviceCode());
                deviceCodeMap.putAll(rc.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            } else {
                deviceCodeMap.putAll(rc.getRet().stream().collect(Collectors.groupingBy(SiteLocationDTO::getDeviceCode)));
            }
            Map<Long, List<WarningRecordDTO>> finalWarnMap = warnMap;
            deviceCodeMap.forEach((k, v) -> {
                FluxRealDataDTO flux = new FluxRealDataDTO();
                flux.setEntityId(v.get(0).getEntityId());
                flux.setDeviceCode(v.get(0).getDeviceCode());
                flux.setSiteCode(v.get(0).getCode());
                flux.setSiteName(v.get(0).getEntityName());
                flux.setStatus(v.get(0).getIsOnline() == 1 ? 2 : 3);
                //预警状态
                if (finalWarnMap != null && finalWarnMap.get(v.get(0).getEntityId()) != null) {
                    flux.setStatus(1);
                }
                allMap.put(v.get(0).getDeviceCode(), flux);
            });
            if (siteMap != null) {
                lambdaQueryWrapper.orderByDesc(HmsRealData::getCollectTime);
                List<HmsRealData> dataList = hmsRealDataService.list(lambdaQueryWrapper);
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataList)) {
                    Map<String, List<HmsRealData>> realMap = dataList.stream().collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
                    realMap.forEach((k, v) -> {
                        FluxRealDataDTO realData = allMap.get(k);
                        if (allMap.get(k) != null) {
                            if (deviceCodeMap != null && deviceCodeMap.get(k) != null) {
                                realData.setSiteCode(deviceCodeMap.get(k).get(0).getCode());
                                realData.setSiteName(deviceCodeMap.get(k).get(0).getEntityName());
                            }
                            // Rows arrive newest first and each one overwrites the field for its
                            // own code and the row timestamp, so when a device has several rows
                            // the values and timestamp kept come from the row met last, the oldest
                            // in that order. A code the device has no row for leaves its field
                            // null.
                            v.forEach(i -> {
                                if (MonitorCodeEnum.SW.getType().equals(i.getGlobalCode())) {
                                    realData.setWaterLevel(StringUtils.isNotEmpty(i.getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(i.getFactorValue())) : "");
                                } else if (MonitorCodeEnum.FLUX.getType().equals(i.getGlobalCode())) {
                                    realData.setValue(StringUtils.isNotEmpty(i.getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(i.getFactorValue())) : "");
                                } else if (MonitorCodeEnum.SPEED.getType().equals(i.getGlobalCode())) {
                                    realData.setFlowSpeed(StringUtils.isNotEmpty(i.getFactorValue()) ? ((DecimalFormat) df2.clone()).format(Double.parseDouble(i.getFactorValue())) : "");
                                }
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
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(list)) {
                list.sort(Comparator.comparing(FluxRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
                list.sort(Comparator.comparing(FluxRealDataDTO::getStatus));
            }
            List<FluxRealDataDTO> list2 = new ArrayList<>();
            getPageData(list2, (int) size, (int) current);
            page.setRecords(getPageData(list, (int) size, (int) current));
            page.setTotal(list.size());
            // Pages equals the ceiling of total over size, for example 40 rows at size 20 give 2
            // pages.
            page.setPages(new Double((Math.ceil(list.size() / Double.valueOf(size)))).longValue());
            return page;
        }
        return page;
    }

    /**
     * Pages the flux history of one site by collect time. Documents of the three codes taken at
     * the same collectTime form one row, so total and pages count distinct collect times, not
     * documents. siteCode and both times are required; a site outside the user's area returns an
     * empty page.
     */
    @Override
    public Page<FluxRealDataDTO> queryHisFluxDataPage(String siteCode, long size, long current, LocalDateTime beginTime, LocalDateTime endTime) {
        if (StringUtils.isEmpty(siteCode)) {
            throw new UnifiedException(UnifiedExceptionEnum.STATION_CODE_NOT_NULL);
        }
        if (beginTime == null || endTime == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        Page<FluxRealDataDTO> monitorPage = new Page<>();
        Criteria matchCriteria = new Criteria();
        // The time range is added before the site lookup; together with the device and code
        // conditions added below it makes the whole match used by both pipelines.
        matchCriteria.and("collectTime").gte(df.format(beginTime)).lte(df.format(endTime));
        monitorPage.setCurrent(current);
        monitorPage.setSize(size);
        List<FluxRealDataDTO> list = new ArrayList<>();
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.TWO.getType()), areaId);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(result.getRet())) {
            List<SiteLocationDTO> dl = result.getRet().stream().filter(e -> e.getCode().equals(siteCode)).collect(Collectors.toList());
            if (org.apache.commons.collections.CollectionUtils.isEmpty(dl)) {
                return monitorPage;
            }
            SiteLocationDTO siteData = dl.get(0);
            matchCriteria.and("deviceCode").is(siteData.getDeviceCode());
            List<String> globalCodes = new ArrayList<>();
            globalCodes.add("ssll");
            globalCodes.add("sw");
            globalCodes.add("ls");
            matchCriteria.and("globalCode").in(globalCodes);
            // The count pipeline groups by collectTime and then counts the groups, so 30 documents
            // at 10 distinct times give 10. allowDiskUse lets the group stage spill to disk when
            // it exceeds MongoDB's in-memory stage limit.
            AggregationResults<MongoCount> countAggregation = mongoTemplate.aggregate(Aggregation.newAggregation(
                            Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue"),
                            Aggregation.match(matchCriteria),
                            Aggregation.group("collectTime").push("$$ROOT").as("factors"),
                            Aggregation.count().as("count")
                    ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                    "flux_data",
                    MongoCount.class);
            MongoCount mongoCount = countAggregation.getUniqueMappedResult();
            if (mongoCount != null && mongoCount.getCount() > 0) {
                // The page is rebuilt with the group count as total, so its pages value follows
                // from total and size. offset() is (current - 1) * size, so page 3 at size 10
                // skips the 20 newest collect times.
                monitorPage = new Page<>(current, size, mongoCount.getCount());
                //起始
                long offset = monitorPage.offset();
                SkipOperation skip = Aggregation.skip(offset);
                LimitOperation limit = Aggregation.limit(size);
                // Grouping and sorting come before skip and limit, so pages walk the collect times
                // newest first. The group also copies collectTime out of the pushed documents,
                // which gives the sort stage a field to order by, since the group key itself lives
                // in _id.
                AggregationResults<FactorDataGroup> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                                Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue", "pushTime"),
                                Aggregation.match(matchCriteria),
                                Aggregation.group("collectTime").push("$$ROOT").as("factors").
                                        first("collectTime").as("collectTime"),
                                Aggregation.sort(Sort.by(Sort.Direction.DESC, "collectTime")),
                                skip,
                                limit
                        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                        "flux_data", FactorDataGroup.class);
                List<FactorDataGroup> mongoFactors = aggregate.getMappedResults();
                Iterator<FactorDataGroup> aggregateFactorDataIterator = mongoFactors.iterator();
                while (aggregateFactorDataIterator.hasNext()) {
                    FluxRealDataDTO d = new FluxRealDataDTO();
                    // Each group becomes one row: the code of each pushed document picks the field
                    // it fills, with three decimals, and codes outside the three are ignored. A
                    // group lacking a code leaves that field null.
                    List<DetailedFactorData> factorData = aggregateFactorDataIterator.next().getFactors();
                    for (DetailedFactorData dto : factorData) {
                        if (dto.getGlobalCode().equals("sw")) {
                            d.setWaterLevel(dto.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(dto.getFactorValue()) : "");
                        } else if (dto.getGlobalCode().equals("ssll")) {
                            d.setValue(dto.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(dto.getFactorValue()) : "");
                        } else if (dto.getGlobalCode().equals("ls")) {
                            d.setFlowSpeed(dto.getFactorValue() != null ? ((DecimalFormat) df2.clone()).format(dto.getFactorValue()) : "");
                        }
                    }
                    // The first pushed document's collectTime equals the group key, so it stands
                    // for the whole row; the site code is the argument as passed and the name
                    // comes from the matched location.
                    d.setTimestamp(factorData.get(0).getCollectTime());
                    d.setSiteCode(siteCode);
                    d.setSiteName(siteData.getEntityName());
                    list.add(d);
                }
                // Timestamps are df-pattern text, so string order is time order; this comparator
                // has no null handling, so a null timestamp would throw.
                list.sort(Comparator.comparing(FluxRealDataDTO::getTimestamp).reversed());
                monitorPage.setRecords(list);
            }
        }
        return monitorPage;
    }

    /**
     * 根据监测站点类型查看站点
     * @param monitorType 为空时查询全部
     * @return
     */
    @Override
    public List<HydrologyStationDTO> queryHydrologyStation(String monitorType) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        List<HydrologyStationDTO> siteList = new ArrayList<>();
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        LambdaQueryWrapper<HmsRealData> lambdaQueryWrapper = new LambdaQueryWrapper<HmsRealData>()
                .orderByDesc(HmsRealData::getCollectTime);
        Result<List<SiteLocationDTO>> result;
        if (StringUtils.isNotEmpty(monitorType)) {
            result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(monitorType), areaId);
            lambdaQueryWrapper.eq(HmsRealData::getMonitorType, Integer.valueOf(monitorType));
            // Only these three values choose a code and load current warnings; with any other type
            // the warning map stays empty, so no station can get status 1.
            if (monitorType.equals("1")) {
                lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.SW.getType());
                //查询水位站点预警
                Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.WATER_LEVEL_STATION.getType());
                if (!CollectionUtils.isEmpty(warnResult.getRet())) {
                    warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
                }
            } else if (monitorType.equals("2")) {
                lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.FLUX.getType());
                //查询流量预警
                Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.FLOW_STATION.getType());
                if (!CollectionUtils.isEmpty(warnResult.getRet())) {
                    warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
                }
            } else if (monitorType.equals("3")) {
                lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.RAIN.getType());
                //查询雨量预警
                Result<List<WarningRecordDTO>> warnResult = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.RAINFALL_STATION.getType());
                if (!CollectionUtils.isEmpty(warnResult.getRet())) {
                    warnMap = warnResult.getRet().stream().collect(Collectors.groupingBy(WarningRecordDTO::getEntityId));
                }
            }
        } else {
            // Without a type every location of the area is listed and the real-data query has no
            // type or code filter, so a station's real value is its newest row of any code.
            result = hydrologyStationFeignApi.getLocationInfoByType(null, areaId);
        }
        Map<Long, List<WarningRecordDTO>> finalWarnMap = warnMap;
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(result.getRet())) {
            // Real data is read once with the shared conditions and then matched to each station
            // by its device code.
            List<HmsRealData> allRealList = hmsRealDataService.list(lambdaQueryWrapper);
            for (SiteLocationDTO dto : result.getRet()) {
                HydrologyStationDTO d = new HydrologyStationDTO();
                // A station without a device code matches no real rows and keeps a null real value
                // and real time. The grouping below has one key at most, and its first row is the
                // device's newest reading.
                List<HmsRealData> dataList = allRealList.stream().filter(e -> dto.getDeviceCode() != null && dto.getDeviceCode().equals(e.getDeviceCode())).collect(Collectors.toList());
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataList)) {
                    Map<String, List<HmsRealData>> realMap = dataList.stream().collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
                    realMap.forEach((k, v) -> {
                                if (StringUtils.isNotEmpty(v.get(0).getFactorValue())) {
                                    d.setRealValue(Double.parseDouble(v.get(0).getFactorValue()));
                                }
                                // The real time uses String.valueOf on the collect time, not the
                                // df pattern used by the paged views; a missing collect time gives
                                // an empty string.
                                d.setRealTime(v.get(0).getCollectTime() != null ? String.valueOf(v.get(0).getCollectTime()) : "");
                            }
                    );
                }
                // One remote config lookup per station, with warning type 1; the first config's
                // first item gives maxVal, and stations without a config keep it null.
                Result<List<WarningConfigVo>> byEntityId = warningConfigFeignApi.getByEntityId(dto.getEntityId(), 1);
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(byEntityId.getRet())) {
                    WarningConfigVo warningConfigVo = byEntityId.getRet().get(0);
                    List<WarningConfigItemVo> itemConfigs = warningConfigVo.getItemConfigs();
                    d.setMaxVal(itemConfigs.get(0).getMaxVal());
                }
                // Same status rule as the paged views: 1 with a current warning, else 2 when
                // isOnline is 1 and 3 otherwise.
                d.setStatus(dto.getIsOnline() == 1 ? 2 : 3);
                //预警状态
                if (finalWarnMap != null && finalWarnMap.get(dto.getEntityId()) != null) {
                    d.setStatus(1);
                }
                d.setMonitorDeviceCode(dto.getDeviceCode());
                d.setMonitorType(dto.getMonitorType());
                d.setName(dto.getEntityName());
                d.setCode(dto.getCode());
                d.setEntityId(dto.getEntityId());
                // HisMaxTime is the history maximum time as df-pattern text and HistoryMaxTime the
                // same moment as a Date in the JVM's default zone; both stay empty or null when
                // the location has no history maximum time.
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
     * 根据实体类型查询监测项
     * @param entityType 实体类型
     * @return
     */
    @Override
    public List<MonitorDetailDTO> queryHydrologyMonitor(Integer entityType) {
        List<MonitorDetailDTO> list = new ArrayList<>();
        Result<List<MonitorItemDTO>> result = monitorFeignApi.getByType(entityType);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(result.getRet())) {
            for (MonitorItemDTO item : result.getRet()) {
                MonitorDetailDTO dto = new MonitorDetailDTO();
                BeanUtils.copyProperties(item, dto);
                list.add(dto);
            }
        }
        return list;
    }

    @Override
    public HydrologyStationDTO queryHydrologyStationById(long id) {
        return hydrologyDataMapper.querySiteInfoById(id);
    }

    /**
     * Returns, per device, the latest water level document for each requested code. Both lists
     * must be non-empty or UnifiedException is thrown. For example device A with codes x and y
     * yields one SiteRealData holding two MonitorRealData entries, each the newest document of its
     * pair.
     */
    @Override
    public List<SiteRealData> queryRealWLData(@NotNull List<String> deviceCodes, @NotNull List<String> dataCodes) {
        List<SiteRealData> list = new ArrayList<>();
        if (org.apache.commons.collections.CollectionUtils.isEmpty(deviceCodes)) {
            throw new UnifiedException(UnifiedExceptionEnum.DEVICE_CODE_NOT_NULL);
        }
        if (org.apache.commons.collections.CollectionUtils.isEmpty(dataCodes)) {
            throw new UnifiedException(UnifiedExceptionEnum.MONITOR_CODE_NOT_NULL);
        }
        Criteria criteria = new Criteria();
        criteria.and("deviceCode").in(deviceCodes);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        // Sorting newest first before grouping by device and code makes every first(...) of a
        // group take the same, newest document; factorValue is renamed to value to fit
        // MonitorRealData.
        AggregationResults<MonitorRealData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode", "globalCode")
                        .first("deviceCode").as("deviceCode")
                        .first("globalCode").as("globalCode")
                        .first("collectTime").as("collectTime")
                        .first("pushTime").as("pushTime")
                        .first("factorValue").as("value")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_level_data", MonitorRealData.class);
        List<MonitorRealData> mongoFactors = aggregate.getMappedResults();
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(mongoFactors)) {
            // Grouping by device into a HashMap means the device order of the result is not fixed
            // and has nothing to do with time.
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
     * Returns every water level document of one device between two inclusive text bounds, newest
     * first. startTime and endTime must follow the stored collectTime format, because the
     * comparison is on strings; an empty or null dataCodes list returns documents of every code.
     */
    @Override
    public List<MonitorHisValData> queryHisWLData(@NotNull String deviceCode, List<String> dataCodes, @NotNull String startTime, @NotNull String endTime) {
        Criteria criteria = new Criteria();
        criteria.and("deviceCode").is(deviceCode);
        criteria.and("collectTime").gte(startTime).lte(endTime);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        AggregationResults<MonitorHisValData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue", "pushTime"),
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_level_data", MonitorHisValData.class);
        return aggregate.getMappedResults();
    }


    /**
     * Same latest-per-device-and-code pipeline as queryRealWLData, over rainfall_data, but with no
     * argument checks: an empty dataCodes list leaves codes unfiltered, and an empty deviceCodes
     * list makes the $in match nothing.
     */
    @Override
    public List<SiteRealData> queryRealRFData(@NotNull List<String> deviceCodes, @NotNull List<String> dataCodes) {
        List<SiteRealData> list = new ArrayList<>();
        Criteria criteria = new Criteria();
        criteria.and("deviceCode").in(deviceCodes);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        AggregationResults<MonitorRealData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode", "globalCode")
                        .first("deviceCode").as("deviceCode")
                        .first("globalCode").as("globalCode")
                        .first("collectTime").as("collectTime")
                        .first("pushTime").as("pushTime")
                        .first("factorValue").as("value")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "rainfall_data", MonitorRealData.class);
        List<MonitorRealData> mongoFactors = aggregate.getMappedResults();
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(mongoFactors)) {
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
     * Rainfall counterpart of queryHisWLData over rainfall_data, with the same inclusive string
     * bounds and optional code filter.
     */
    @Override
    public List<MonitorHisValData> queryHisRFData(@NotNull String deviceCode, List<String> dataCodes, @NotNull String startTime, @NotNull String endTime) {
        Criteria criteria = new Criteria();
        criteria.and("deviceCode").is(deviceCode);
        criteria.and("collectTime").gte(startTime).lte(endTime);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        AggregationResults<MonitorHisValData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue", "pushTime"),
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "rainfall_data", MonitorHisValData.class);
        return aggregate.getMappedResults();
    }

    /**
     * Reads the relational real-data table for monitor type TWO rather than MongoDB, and returns
     * every matching row grouped by device. Both lists must be non-empty or UnifiedException is
     * thrown. collectTime is formatted with df, or empty when null; pushTime is left unset on each
     * entry.
     */
    @Override
    public List<SiteRealData> queryRealFLData(@NotNull List<String> deviceCodes, @NotNull List<String> dataCodes) {
        List<SiteRealData> list = new ArrayList<>();
        if (org.apache.commons.collections.CollectionUtils.isEmpty(deviceCodes)) {
            throw new UnifiedException(UnifiedExceptionEnum.DEVICE_CODE_NOT_NULL);
        }
        if (org.apache.commons.collections.CollectionUtils.isEmpty(dataCodes)) {
            throw new UnifiedException(UnifiedExceptionEnum.MONITOR_CODE_NOT_NULL);
        }
        List<HmsRealData> realList = hmsRealDataService.list(new LambdaQueryWrapper<HmsRealData>()
                .eq(HmsRealData::getMonitorType, HydrologyTypeEnum.TWO.getType())
                .in(HmsRealData::getDeviceCode, deviceCodes)
                .in(HmsRealData::getGlobalCode, dataCodes));
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(realList)) {
            Map<String, List<HmsRealData>> map = realList.stream().collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
            map.forEach((k, v) -> {
                SiteRealData data = new SiteRealData();
                data.setDeviceCode(k);
                List<MonitorRealData> realDataList = new ArrayList<>();
                v.forEach(d -> {
                    MonitorRealData monitor = new MonitorRealData();
                    monitor.setGlobalCode(d.getGlobalCode());
                    monitor.setValue(d.getFactorValue());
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
     * Flux counterpart of queryHisWLData over flux_data, with the same inclusive string bounds and
     * optional code filter.
     */
    @Override
    public List<MonitorHisValData> queryHisFLData(@NotNull String deviceCode, List<String> dataCodes, @NotNull String startTime, @NotNull String endTime) {
        Criteria criteria = new Criteria();
        criteria.and("deviceCode").is(deviceCode);
        criteria.and("collectTime").gte(startTime).lte(endTime);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataCodes)) {
            criteria.and("globalCode").in(dataCodes);
        }
        AggregationResults<MonitorHisValData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("globalCode", "collectTime", "deviceCode", "factorValue", "pushTime"),
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "flux_data", MonitorHisValData.class);
        return aggregate.getMappedResults();
    }

    /**
     * Gathers water level history per device and then per code, each code's readings newest first.
     * Every filter is optional: no device code covers all devices, no codes cover all codes, and
     * the time range applies only when both ends are given, in which case they are formatted with
     * df and compared as text.
     */
    @Override
    public List<SiteHisData> queryHisWaterLevelData(String deviceCode, List<String> dataCodes, LocalDateTime startTime, LocalDateTime endTime) {
        Criteria matchCriteria = new Criteria();
        List<SiteHisData> latestList = new ArrayList<>();
        if (StringUtils.isNotEmpty(deviceCode)) {
            matchCriteria.and("deviceCode").is(deviceCode);
        }
        if (dataCodes != null && dataCodes.size() > 0) {
            matchCriteria.and("globalCode").in(dataCodes);
        }

        if (startTime != null && endTime != null) {
            matchCriteria.and("collectTime").gte(df.format(startTime)).lte(df.format(endTime));
        }
        // Projection precedes the match, so the match can only use the projected fields; all three
        // filters name fields in that list.
        AggregationResults<FactorGroupDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "globalCode", "collectTime", "change", "createTimeStamp"),
                Aggregation.match(matchCriteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode").push("$$ROOT").as("factors")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_level_data", FactorGroupDataDTO.class);
        List<FactorGroupDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<FactorGroupDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            FactorGroupDataDTO factorData = aggregateFactorDataIterator.next();
            List<DetailedFactorData> factorDataList = factorData.getFactors();
            SiteHisData siteHisData = new SiteHisData();
            if (factorDataList.size() > 0) {
                List<MonitorHisData> monitorHisDataList = new ArrayList<>();
                // Codes are grouped into a HashMap, so the order of code entries within a device
                // is not fixed; within each code the explicit sort keeps readings newest first.
                // Values are converted with String.valueOf, unformatted, and a missing value
                // becomes an empty string.
                Map<String, List<DetailedFactorData>> map = factorDataList.stream().collect(Collectors.groupingBy(DetailedFactorData::getGlobalCode));
                map.forEach((k, v) -> {
                    List<MonitorHisDetailData> monitorHisDetailDataList = new ArrayList<>();
                    MonitorHisData monitorHisData = new MonitorHisData();
                    //排序
                    v = v.stream().sorted(Comparator.comparing(DetailedFactorData::getCollectTime).reversed()).collect(Collectors.toList());
                    v.forEach(item -> {
                        MonitorHisDetailData monitorHisDetailData = new MonitorHisDetailData();
                        monitorHisDetailData.setCollectTime(item.getCollectTime());
                        monitorHisDetailData.setPushTime(item.getPushTime());
                        monitorHisDetailData.setValue(item.getFactorValue() != null ? String.valueOf(item.getFactorValue()) : "");
                        monitorHisDetailDataList.add(monitorHisDetailData);
                    });
                    monitorHisData.setGlobalCode(k);
                    monitorHisData.setMonitorValList(monitorHisDetailDataList);
                    monitorHisDataList.add(monitorHisData);
                });
                siteHisData.setDataList(monitorHisDataList);
                // A device group from $group holds at least one pushed document, so the first one
                // names the device.
                siteHisData.setDeviceCode(factorData.getFactors().get(0).getDeviceCode());
                latestList.add(siteHisData);
            }
        }
        return latestList;
    }

    /**
     * Collects flux history per device and code over several time windows in one query, in the
     * same per-code shape as queryHisWaterLevelData. Each requested device with no data in any
     * window gets a one-reading entry from the real-data table instead.
     */
    @Override
    public List<SiteHisData> queryMultiHisFluxData(List<String> deviceCodes, List<String> dataCodes, List<String> timePeriods) {
        Criteria matchCriteria = new Criteria();
        List<SiteHisData> latestList = new ArrayList<>();
        if (deviceCodes != null && !deviceCodes.isEmpty()) {
            matchCriteria.and("deviceCode").in(deviceCodes);
        }

        if (dataCodes != null && dataCodes.size() > 0) {
            matchCriteria.and("globalCode").in(dataCodes);
        }
        List<Criteria> ors = new ArrayList<>();
        if (timePeriods != null && !timePeriods.isEmpty()) {
            // Each period is text "start~end" in the stored collectTime format, both ends
            // inclusive. Each becomes an AND of the shared device and code conditions with its own
            // range, and the windows are ORed; two periods give {$or: [{shared, range1}, {shared,
            // range2}]}. A period without "~" fails when ts[1] is read.
            timePeriods.forEach(v -> {
                String[] ts = v.split("~");
                ors.add(new Criteria().andOperator(matchCriteria, new Criteria().and("collectTime").gte(ts[0]).lte(ts[1])));
            });
        }

        // With no periods the shared conditions are used alone, so readings of any time are
        // returned.
        Criteria criteria = matchCriteria;
        if (!ors.isEmpty()) {
            Criteria[] cs = ors.toArray(new Criteria[ors.size()]);
            criteria = new Criteria().orOperator(ors.toArray(new Criteria[ors.size()]));
        }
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
                Map<String, List<DetailedFactorData>> map = factorDataList.stream().collect(Collectors.groupingBy(DetailedFactorData::getGlobalCode));
                map.forEach((k, v) -> {
                    List<MonitorHisDetailData> monitorHisDetailDataList = new ArrayList<>();
                    MonitorHisData monitorHisData = new MonitorHisData();
                    //排序
                    v = v.stream().sorted(Comparator.comparing(DetailedFactorData::getCollectTime).reversed()).collect(Collectors.toList());
                    v.forEach(item -> {
                        MonitorHisDetailData monitorHisDetailData = new MonitorHisDetailData();
                        monitorHisDetailData.setCollectTime(item.getCollectTime());
                        monitorHisDetailData.setPushTime(item.getPushTime());
                        monitorHisDetailData.setValue(item.getFactorValue() != null ? String.valueOf(item.getFactorValue()) : "");
                        monitorHisDetailDataList.add(monitorHisDetailData);
                    });
                    monitorHisData.setGlobalCode(k);
                    monitorHisData.setMonitorValList(monitorHisDetailDataList);
                    monitorHisDataList.add(monitorHisData);
                });
                siteHisData.setDataList(monitorHisDataList);
                siteHisData.setDeviceCode(factorData.getFactors().get(0).getDeviceCode());
                latestList.add(siteHisData);
            }
        }
        // The map is built before the fallback runs, so it holds only devices that had data in
        // some window; a duplicated device code keeps its first entry.
        Map<String, SiteHisData> check = latestList.stream().collect(Collectors.toMap(SiteHisData::getDeviceCode, val -> val, (v1, v2) -> v1));
        // Devices with no data in any window fall back to their current real value. Only the first
        // real row of the device is used, so one code and one value represent it.
        Optional.ofNullable(deviceCodes).orElseGet(ArrayList::new).forEach(deviceCode -> {
            // The fallback needs dataCodes, because queryRealFLData rejects an empty code list; a
            // device with no real row adds nothing. Each fallback entry carries exactly one code
            // and one reading, and its push time is null because queryRealFLData does not fill it.
            if (!check.containsKey(deviceCode) && !CollectionUtils.isEmpty(dataCodes)) {
                List<String> deviceCodeList = new ArrayList<>();
                deviceCodeList.add(deviceCode);
                List<SiteRealData> realData = queryRealFLData(deviceCodeList, dataCodes);
                if (!realData.isEmpty() && realData.get(0).getDataList() != null && !realData.get(0).getDataList().isEmpty()) {
                    SiteHisData d = new SiteHisData();
                    d.setDeviceCode(deviceCode);
                    MonitorHisDetailData monitorHisDetailData = new MonitorHisDetailData();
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
     * Returns per-device series for years, months or raw text patterns, chosen by dateSection: 1
     * reads monthly aggregates for the given years, 2 reads daily aggregates for the given months,
     * and 3 reads raw readings whose collectTime matches any given pattern. monitorSiteType picks
     * the water level, flux or rainfall collection. dateSection and yearOrMonth are required; any
     * other dateSection value returns an empty list.
     */
    @Override
    public List<SiteAvgData> queryTotalData(String monitorSiteType, Integer dateSection, List<String> yearOrMonth, String deviceCode, List<String> dataCodes) {
        Criteria matchCriteria = new Criteria();
        String collectionName = "";
        List<SiteAvgData> list = new ArrayList<>();
        if (dateSection == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATE_SECTION_NOT_NULL);
        }
        if (org.apache.commons.collections.CollectionUtils.isEmpty(yearOrMonth)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARAM_NOT_NULL);
        }
        if (StringUtils.isNotEmpty(deviceCode)) {
            matchCriteria.and("deviceCode").is(deviceCode);
        }
        String[] fieldStr = new String[]{"_id", "deviceCode", "dataCode", "factorValue", "dataTime", "createTime"};
        // Each year expands into twelve month keys through getMonth, matched exactly against
        // dataTime. The added year field is the first four characters of dataTime, so each series
        // covers one device, one code and one year.
        if (dateSection == 1) {
            List<String> timeSectionList = getMonth(yearOrMonth);
            //时间
            matchCriteria.and("dataTime").in(timeSectionList);
            //监测要素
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
            // $substrCP takes code points from index 0, four of them, so a dataTime of the form
            // year-month yields just its year as the group key.
            ProjectionOperation project = Aggregation.project(fieldStr).andExpression("{ $substrCP: { '$dataTime', 0, 4 } }").as("year");
            GroupOperation groupOperation = Aggregation.group("deviceCode", "dataCode", "year").push("$$ROOT").as("factors");
            list = getAvgData(project, groupOperation, matchCriteria, collectionName);
        } else if (dateSection == 2) {
            //监测要素
            if (dataCodes != null && dataCodes.size() > 0) {
                matchCriteria.and("dataCode").in(dataCodes);
            }
            // Each month expands into day keys 01 to 31 through getDay; keys for days a month
            // lacks match nothing. The month field is the first seven characters of dataTime,
            // giving one series per device, code and month.
            List<String> timeSectionList = getDay(yearOrMonth);
            //时间
            matchCriteria.and("dataTime").in(timeSectionList);
            if (monitorSiteType.equals(HydrologyTypeEnum.ONE.getType())) {
                collectionName = "water_level_day_avg";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.TWO.getType())) {
                collectionName = "flux_day_avg";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.THREE.getType())) {
                collectionName = "rainfall_day_sum";
            }
            ProjectionOperation project = Aggregation.project(fieldStr).andExpression("{ $substrCP: { '$dataTime', 0, 7 } }").as("month");
            GroupOperation groupOperation = Aggregation.group("deviceCode", "dataCode", "month").push("$$ROOT").as("factors");
            list = getAvgData(project, groupOperation, matchCriteria, collectionName);
        } else if (dateSection == 3) {
            // Raw collections name the code globalCode and the time collectTime, unlike the
            // aggregate collections with dataCode and dataTime, so the code filter uses a
            // different field here.
            if (dataCodes != null && dataCodes.size() > 0) {
                matchCriteria.and("globalCode").in(dataCodes);
            }
            List<Criteria> CriteriaList = new ArrayList<>();
            // Each entry is used as an unanchored regular expression on collectTime and the
            // entries are ORed, so an entry matches any collectTime containing it anywhere, and
            // regex characters in an entry keep their regex meaning.
            for (String s : yearOrMonth) {
                Criteria criteriaA = new Criteria();
                criteriaA.and("collectTime").regex(s);
                CriteriaList.add(criteriaA);
            }
            Criteria[] a = CriteriaList.toArray(new Criteria[CriteriaList.size()]);
            Criteria criteriaOrA = new Criteria();
            criteriaOrA.orOperator(a);
            matchCriteria.andOperator(criteriaOrA);
            String[] fieldArr = new String[]{"_id", "deviceCode", "deviceFactorCode", "factorValue", "collectTime", "level", "change", "globalCode", "pushTime", "createTime"};
            if (monitorSiteType.equals(HydrologyTypeEnum.ONE.getType())) {
                collectionName = "water_level_data";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.TWO.getType())) {
                collectionName = "flux_data";
            } else if (monitorSiteType.equals(HydrologyTypeEnum.THREE.getType())) {
                collectionName = "rainfall_data";
            }
            // Sorted oldest first before the push, so each device and code series runs forward in
            // time, unlike the newest-first history methods.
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
                List<DetailedFactorData> factorDataList = factorData.getFactors();
                SiteAvgData siteAvgData = new SiteAvgData();
                List<MonitorAvgDetailData> monitorAvgDetailDataList = new ArrayList<>();
                if (factorDataList.size() > 0) {
                    for (DetailedFactorData detailedFactorData : factorDataList) {
                        MonitorAvgDetailData monitorAvgDetailData = new MonitorAvgDetailData();
                        monitorAvgDetailData.setDataTime(detailedFactorData.getCollectTime());
                        // The raw collectTime text becomes the point's dataTime and the value is
                        // converted with String.valueOf, unformatted; a missing value becomes an
                        // empty string.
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
     * Returns raw readings of one hydrology type between two inclusive text bounds, one series per
     * device and code, newest first. monitorSiteType picks water_level_data, flux_data or
     * rainfall_data; the bounds must follow the stored collectTime format because they are
     * compared as strings.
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
            // A bucket from $group holds at least one pushed document, so the first one names the
            // series' code and device.
            DetailedFactorData detail = factorDataList.get(0);
            siteAvgData.setGlobalCode(detail.getGlobalCode());
            siteAvgData.setDeviceCode(detail.getDeviceCode());
            List<MonitorAvgDetailData> valueList = new ArrayList<>();
            for (DetailedFactorData detailedFactorData : factorDataList) {
                MonitorAvgDetailData data = new MonitorAvgDetailData();
                // Values use toString of the stored value, unformatted, and a missing value
                // becomes an empty string.
                data.setValue(detailedFactorData.getFactorValue() != null ? detailedFactorData.getFactorValue().toString() : "");
                data.setDataTime(detailedFactorData.getCollectTime());
                valueList.add(data);
            }
            // The series is sorted again by dataTime descending in Java, so its newest-first order
            // holds whatever order the push produced; dataTime here is the collectTime text.
            List<MonitorAvgDetailData> dataList = valueList.stream().sorted(Comparator.comparing(MonitorAvgDetailData::getDataTime).reversed()).collect(Collectors.toList());
            siteAvgData.setDataList(dataList);
            list.add(siteAvgData);
        }
        return list;
    }

    /**
     * Runs the aggregate-collection pipeline for queryTotalData: the caller's projection first, so
     * the derived year or month field exists for the group, then the match, an ascending sort on
     * dataTime and the caller's group. Each bucket becomes one SiteAvgData whose globalCode is the
     * bucket's dataCode and whose points run oldest first. The match may only name projected
     * fields, since others no longer exist after the projection.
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
            if (factors.size() > 0) {
                List<MonitorAvgDetailData> monitorAvgDetailDataList = new ArrayList<>();
                // Values are converted with String.valueOf, unformatted, and a missing value
                // becomes an empty string.
                factors.forEach(item -> {
                    MonitorAvgDetailData monitorAvgDetailData = new MonitorAvgDetailData();
                    monitorAvgDetailData.setValue(item.getFactorValue() != null ? String.valueOf(item.getFactorValue()) : "");
                    monitorAvgDetailData.setDataTime(item.getDataTime());
                    monitorAvgDetailDataList.add(monitorAvgDetailData);
                });
                siteAvgData.setDataList(monitorAvgDetailDataList);
                siteAvgData.setDeviceCode(factors.get(0).getDeviceCode());
                siteAvgData.setGlobalCode(factors.get(0).getDataCode());
                list.add(siteAvgData);
            }
        }
        return list;
    }

    /**
     * 分页聚合查询
     *
     * @param match
     * @param idSort
     * @param current
     * @param size
     * @return
     */
    private Page<DetailedFactorData> queryAllMonitorList(MatchOperation match, SortOperation idSort, long current, long size, String collectionName, String[] fields) {
        // Stays null when the count finds nothing, so callers receive null rather than an empty
        // page and must check for it.
        Page<DetailedFactorData> dataPage = null;
        List<DetailedFactorData> list = new ArrayList<>();
        //查询总数
        AggregationResults<MongoCount> countAggregation = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.project(fields),
                match,
                idSort,
                Aggregation.count().as("count")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectionName, MongoCount.class);
        // The count runs the same projection and match as the page query, so total agrees with
        // what skip and limit walk through; the sort in it does not change the count.
        MongoCount mongoCount = countAggregation.getUniqueMappedResult();
        if (mongoCount != null && mongoCount.getCount() > 0) {
            // The page is built with the count as total, so its pages value follows from total and
            // size: 45 documents at size 20 give 3 pages. offset() is (current - 1) * size, so
            // page 3 skips 40.
            dataPage = new Page<>(current, size, mongoCount.getCount());
            //起始
            long offset = dataPage.offset();
            SkipOperation skip = Aggregation.skip(offset);
            LimitOperation limit = Aggregation.limit(size);
            AggregationResults<DetailedFactorData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                            Aggregation.project(fields),
                            match,
                            idSort,
                            skip,
                            limit
                    ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                    collectionName, DetailedFactorData.class);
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
     * Reads stations from the relational table through hydrologyDataMapper; each non-empty
     * argument adds an equality filter, so with neither it returns every station.
     */
    public List<HydrologyStation> querySiteInfo(String type, String siteCode) {
        LambdaQueryWrapper<HydrologyStation> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        if (StringUtils.isNotEmpty(type)) {
            lambdaQueryWrapper.eq(HydrologyStation::getMonitorType, type);
        }
        if (StringUtils.isNotEmpty(siteCode)) {
            lambdaQueryWrapper.eq(HydrologyStation::getCode, siteCode);
        }
        return hydrologyDataMapper.selectList(lambdaQueryWrapper);
    }


    /**
     * 年转月处理 采用字符串拼接
     *
     * @param year
     * @return
     */
    public List<String> getMonth(List<String> year) {
        // For each year Y yields Y-01 through Y-12, in the input's order; the "00" pattern pads
        // months to two digits. The DecimalFormat is local to the call, so no thread shares it.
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
     * 月转日处理 采用字符串拼接
     *
     * @param month
     * @return
     */
    public List<String> getDay(List<String> month) {
        // For each month M yields M-01 through M-31, always 31 keys whatever the month's length;
        // keys for days the month lacks simply match no stored dataTime.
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
     * Counts stations of the user's area, or of every area when the user or the area id is
     * missing: total, online (isOnline equal to 1) and offline as the difference, plus current
     * warnings when monitorType is 1, 2 or 3. For example 10 stations with 7 online give total 10,
     * online 7 and offline 3.
     */
    @Override
    public StationOnlineStatisticDTO onlineStatistic(String monitorType) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (staffInfoDTO != null && staffInfoDTO.getAreaId() != null) {
            areaId = staffInfoDTO.getAreaId();
        }
        StationOnlineStatisticDTO stationOnlineStatisticDTO = null;
        // A given monitor type narrows the counts to that type; the full station read after this
        // block is still needed for the id lists that filter warning records.
        if (!StringUtils.isEmpty(monitorType)) {
            //非全部
            List<HydrologyStation> hydrologyStations = Lists.newArrayList();
            if (areaId == null) {
                hydrologyStations = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                        .eq(HydrologyStation::getMonitorType, monitorType));
            } else {
                hydrologyStations = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                        .eq(HydrologyStation::getMonitorType, monitorType)
                        .eq(HydrologyStation::getDivisionId, areaId));
            }
            stationOnlineStatisticDTO = new StationOnlineStatisticDTO();
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(hydrologyStations)) {
                stationOnlineStatisticDTO.setTotal(hydrologyStations.size());
                // Stations with a null isOnline count as offline, since offline is total minus
                // online.
                Long onlineNum = hydrologyStations.stream().filter(t -> t.getIsOnline() != null && t.getIsOnline().equals(1)).count();
                stationOnlineStatisticDTO.setOnlineNum(onlineNum.intValue());
                stationOnlineStatisticDTO.setOfflineNum(stationOnlineStatisticDTO.getTotal() - stationOnlineStatisticDTO.getOnlineNum());
            } else {
                stationOnlineStatisticDTO.setTotal(0);
                stationOnlineStatisticDTO.setOnlineNum(0);
                stationOnlineStatisticDTO.setOfflineNum(0);
            }
        }
        List<HydrologyStation> hydrologyStations = Lists.newArrayList();
        if (areaId == null) {
            hydrologyStations = hydrologyStationMapper.selectList(
                    new LambdaQueryWrapper<HydrologyStation>()
            );
        } else {
            hydrologyStations = hydrologyStationMapper.selectList(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getDivisionId, areaId)
            );
        }
        // Entity ids per type, collected from every station in scope; warning records are kept
        // only when their entity is in the matching list, so warnings of stations outside the area
        // are not counted.
        List<Long> waterLevelIds = hydrologyStations.stream().filter(e -> "1".equals(e.getMonitorType())).map(e -> {
            return e.getEntityId();
        }).collect(Collectors.toList());

        List<Long> flowIds = hydrologyStations.stream().filter(e -> "2".equals(e.getMonitorType())).map(e -> {
            return e.getEntityId();
        }).collect(Collectors.toList());
        List<Long> rainIds = hydrologyStations.stream().filter(e -> "3".equals(e.getMonitorType())).map(e -> {
            return e.getEntityId();
        }).collect(Collectors.toList());

        // With no monitor type, the statistic covers every station queried above.
        if (stationOnlineStatisticDTO == null) {
            stationOnlineStatisticDTO = new StationOnlineStatisticDTO();
            stationOnlineStatisticDTO.setTotal(hydrologyStations.size());
            Long allOnlineNum = hydrologyStations.stream().filter(t -> t.getIsOnline() != null && t.getIsOnline().equals(1)).count();
            stationOnlineStatisticDTO.setOnlineNum(allOnlineNum.intValue());
            stationOnlineStatisticDTO.setOfflineNum(stationOnlineStatisticDTO.getTotal() - stationOnlineStatisticDTO.getOnlineNum());
        }
        // The warning count is set only when a single monitor type is given.
        if ("1".equals(monitorType)) {
            List<WarningRecordDTO> ret = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.WATER_LEVEL_STATION.getType()).getRet();
            ret = ret.stream().filter(e -> waterLevelIds.contains(e.getEntityId())).collect(Collectors.toList());
            stationOnlineStatisticDTO.setWarningNum(ret.size());
        } else if ("2".equals(monitorType)) {
            List<WarningRecordDTO> ret = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.FLOW_STATION.getType()).getRet();
            ret = ret.stream().filter(e -> flowIds.contains(e.getEntityId())).collect(Collectors.toList());
            stationOnlineStatisticDTO.setWarningNum(ret.size());
        } else if ("3".equals(monitorType)) {
            List<WarningRecordDTO> ret = warningRecordFeignApi.getNowWarningRecordByEntityType(EntityTypeEnum.RAINFALL_STATION.getType()).getRet();
            ret = ret.stream().filter(e -> rainIds.contains(e.getEntityId())).collect(Collectors.toList());
            stationOnlineStatisticDTO.setWarningNum(ret.size());
        }

        return stationOnlineStatisticDTO;
    }

    /**
     * Builds the rainfall summary of one station: fields copied from the station row, area name,
     * river name from the related entity, and day and hour rainfall. Returns null when siteCode is
     * empty or no station has that code.
     */
    @Override
    public RainFallStationInfoWithReal rainFallStationInfoWithReal(String siteCode) {
        LocalDateTime now = LocalDateTime.now();
        RainFallStationInfoWithReal rs = null;
        if (!StringUtils.isEmpty(siteCode)) {
            HydrologyStation hydrologyStation = hydrologyStationMapper.selectOne(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getCode, siteCode)
            );
            if (hydrologyStation != null) {
                rs = new RainFallStationInfoWithReal();
                BeanUtils.copyProperties(hydrologyStation, rs);
                if (hydrologyStation.getDivisionId() != null) {
                    // The division id is narrowed to int with toIntExact, which throws
                    // ArithmeticException for ids outside the int range.
                    rs.setAreaId(Math.toIntExact(hydrologyStation.getDivisionId()));
                }
                if (rs.getAreaId() != null) {
                    Result<AreaDTO> areaResult = areaFeignApi.getAreaById(rs.getAreaId());
                    // The area name is set only from a successful remote result with a non-empty
                    // name; otherwise it keeps whatever copyProperties gave it.
                    if (Result.isSuccess(areaResult) && areaResult.getRet() != null && !StringUtils.isEmpty(areaResult.getRet().getAreaName())) {
                        rs.setAreaName(areaResult.getRet().getAreaName());
                    }
                }
                if (hydrologyStation.getRelateObjId() != null) {
                    Result<EntityDTO> entityDTOResult = entityFeignApi.getById(hydrologyStation.getRelateObjId());
                    if (Result.isSuccess(entityDTOResult) && entityDTOResult.getRet() != null && !StringUtils.isEmpty(entityDTOResult.getRet().getName())) {
                        String entityName = entityDTOResult.getRet().getName();
                        rs.setRiverName(entityName);
                    }
                }
                // An online station is measured from today's midnight up to now.
                if (hydrologyStation.getIsOnline() != null && hydrologyStation.getIsOnline().equals(1)) {
                    //在线
                    RainFallStationInfoWithReal temp = getRainDayAndHourValueRealByTime(getDayRainfallStartTime(), now, hydrologyStation.getMonitorDeviceCode());
                    rs.setHourValue(temp.getHourValue());
                    rs.setDayValue(temp.getDayValue());
                    rs.setMonitorTime(temp.getMonitorTime());
                } else {
                    // An offline station is measured around its own last reading: the two newest
                    // ljyl documents give the last collect time, and the day window runs from that
                    // date's midnight to it. With one document both values are 0; with none, only
                    // the copied fields and names are set.
                    List<RainFallRealData> rainFallRealDatas = mongoTemplate.find(new Query()
                            .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                            .addCriteria(Criteria.where("globalCode").is("ljyl"))
                            .with(Sort.by(Sort.Direction.DESC, "collectTime"))
                            .limit(2), RainFallRealData.class);
                    if (!org.apache.commons.collections.CollectionUtils.isEmpty(rainFallRealDatas)) {
                        RainFallRealData lastData = rainFallRealDatas.get(0);
                        LocalDateTime collectTime = LocalDateTime.parse(lastData.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        rs.setMonitorTime(collectTime);
                        if (rainFallRealDatas.size() > 1) {
                            // The helper works on hljyl documents in that window; its day value,
                            // hour value and monitor time replace those set above, and all three
                            // stay null when it finds no documents.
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
     * Derives rainfall totals as differences between accumulated readings, not as sums. The day
     * value is the newest minus the oldest hljyl reading in [startTime, endTime], rounded to two
     * places HALF_DOWN: oldest 10.00 and newest 12.35 give 2.35.
     */
    private RainFallStationInfoWithReal getRainDayAndHourValueRealByTime(LocalDateTime startTime, LocalDateTime endTime, String code) {
        RainFallStationInfoWithReal rs = new RainFallStationInfoWithReal();
        List<RainFallRealData> rainFallRealDatas = mongoTemplate.find(new Query()
                .addCriteria(Criteria.where("deviceCode").is(code))
                .addCriteria(Criteria.where("globalCode").is("hljyl"))
                .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df)))
                .with(Sort.by(Sort.Direction.DESC, "collectTime")), RainFallRealData.class);
        if (!CollectionUtils.isEmpty(rainFallRealDatas)) {
            RainFallRealData lastData = rainFallRealDatas.get(0);
            LocalDateTime collectTime = LocalDateTime.parse(lastData.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            rs.setMonitorTime(collectTime);
            if (rainFallRealDatas.size() > 1) {
                // Readings are sorted newest first, so the last element is the oldest in the
                // window.
                RainFallRealData firstData = rainFallRealDatas.get(rainFallRealDatas.size() - 1);
                Double dayValue = new BigDecimal(lastData.getFactorValue()).subtract(new BigDecimal(firstData.getFactorValue()))
                        .setScale(2, RoundingMode.HALF_DOWN).doubleValue();
                rs.setDayValue(dayValue);
                // The hour window lies strictly between the top of endTime's hour and endTime:
                // with end 14:35:00, readings after 14:00:00 and before 14:35:00 count, so ones
                // exactly at either bound are left out. Fewer than two readings there give an hour
                // value of 0.
                LocalDateTime currentHourStart = endTime.withMinute(0).withSecond(0);
                List<RainFallRealData> hourDatas = rainFallRealDatas.stream().filter(t -> {
                    LocalDateTime hourCollectTime = LocalDateTime.parse(t.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    if (hourCollectTime.isBefore(endTime) && hourCollectTime.isAfter(currentHourStart)) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(hourDatas) && hourDatas.size() > 1) {
                    RainFallRealData hourLastData = hourDatas.get(0);
                    RainFallRealData hourFirstData = hourDatas.get(hourDatas.size() - 1);
                    Double hourValue = new BigDecimal(hourLastData.getFactorValue()).subtract(new BigDecimal(hourFirstData.getFactorValue()))
                            .setScale(2, RoundingMode.HALF_DOWN).doubleValue();
                    rs.setHourValue(hourValue);
                } else {
                    rs.setHourValue(0d);
                }
            } else {
                // A single reading gives no difference, so both values are 0; with no readings
                // nothing is set, leaving the monitor time and values null.
                rs.setDayValue(0d);
                rs.setHourValue(0d);
            }
        }
        return rs;
    }

    /**
     * Midnight of the current date by the system clock in the default time zone.
     */
    private LocalDateTime getDayRainfallStartTime() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime midnight = LocalDateTime.of(now.toLocalDate(), LocalTime.of(0, 0, 0));
        return midnight;

    }

    /**
     * Midnight at the start of endTime's date, so any time of a day maps to 00:00:00 of that same
     * day.
     */
    private LocalDateTime getDayRainfallStartTimeByTime(LocalDateTime endTime) {
        LocalDateTime midnight = LocalDateTime.of(endTime.toLocalDate(), LocalTime.of(0, 0, 0));
        return midnight;

    }


    /**
     * Builds the flux summary of one station: station fields, area and river names, latest
     * instantaneous flux and flow speed, and the flow warning maximum. Unlike the rainfall summary
     * it returns an empty object rather than null when the code is empty or unknown, and the
     * warning config lookup still runs with that object's entity id.
     */
    @Override
    public FluxStationInfoWithReal fluxStationInfoWithReal(String siteCode) {
        FluxStationInfoWithReal rs = new FluxStationInfoWithReal();
        if (!StringUtils.isEmpty(siteCode)) {
            HydrologyStation hydrologyStation = hydrologyStationMapper.selectOne(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getCode, siteCode)
            );
            if (hydrologyStation != null) {
                BeanUtils.copyProperties(hydrologyStation, rs);
                if (hydrologyStation.getDivisionId() != null) {
                    rs.setAreaId(Math.toIntExact(hydrologyStation.getDivisionId()));
                }
                if (rs.getAreaId() != null) {
                    Result<AreaDTO> areaResult = areaFeignApi.getAreaById(rs.getAreaId());
                    if (Result.isSuccess(areaResult) && areaResult.getRet() != null && !StringUtils.isEmpty(areaResult.getRet().getAreaName())) {
                        rs.setAreaName(areaResult.getRet().getAreaName());
                    }
                }
                if (hydrologyStation.getRelateObjId() != null) {
                    Result<EntityDTO> entityDTOResult = entityFeignApi.getById(hydrologyStation.getRelateObjId());
                    if (Result.isSuccess(entityDTOResult) && entityDTOResult.getRet() != null && !StringUtils.isEmpty(entityDTOResult.getRet().getName())) {
                        String entityName = entityDTOResult.getRet().getName();
                        rs.setRiverName(entityName);
                    }
                }
                Criteria matchCriteria = new Criteria();

                matchCriteria.and("deviceCode").is(hydrologyStation.getMonitorDeviceCode());
                // Only the ten newest flux_data documents of the device, of any code, are read; a
                // code whose newest reading is older than those ten leaves its field unset.
                AggregationResults<FluxFactorData> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                        Aggregation.project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "globalCode", "collectTime", "change", "createTimeStamp"),
                        Aggregation.match(matchCriteria),
                        Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                        Aggregation.limit(10)
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "flux_data", FluxFactorData.class);
                List<FluxFactorData> fluxRealDatas = aggregate.getMappedResults();
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(fluxRealDatas)) {
                    // The monitor time comes from the newest document overall, whatever its code,
                    // parsed with the df pattern.
                    FluxFactorData first = fluxRealDatas.get(0);
                    rs.setMonitorTime(LocalDateTime.parse(first.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    // Grouping keeps the newest-first order in each code's list, so v.get(0) is
                    // that code's newest reading; ssll fills instantaneous flux and ls fills flow
                    // speed, both rounded to two places HALF_DOWN.
                    fluxRealDatas.stream().collect(Collectors.groupingBy(FluxFactorData::getGlobalCode)).forEach((k, v) -> {
                        if (k.equals("ssll")) {
                            //瞬时流量
                            FluxFactorData fluxRealData = v.get(0);
                            if (fluxRealData.getFactorValue() != null) {
                                rs.setInstantaneousFlux(new BigDecimal(fluxRealData.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).doubleValue());
                            }
                        } else if (k.equals("ls")) {
                            //流速
                            FluxFactorData fluxRealData = v.get(0);
                            if (fluxRealData.getFactorValue() != null) {
                                rs.setFluxSpeed(new BigDecimal(fluxRealData.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).doubleValue());
                            }
                        }
                    });
                }
            }

        }
        // The first config's first item maximum becomes the flow warning limit; with no config the
        // limit stays unset.
        List<WarningConfigVo> ret = warningConfigFeignApi.getByEntityId(rs.getEntityId(), WarningTypeEnum.DATA.getType()).getRet();
        if (CollUtil.isNotEmpty(ret)) {
            rs.setFlowWarningMax(ret.get(0).getItemConfigs().get(0).getMaxVal());
        }
        return rs;
    }

    /**
     * Builds the water level summary of one station: station fields, area and river names, the
     * latest sw reading rounded to two places HALF_DOWN, and a warning state. Returns an empty
     * object when siteCode is empty or unknown.
     */
    @Override
    public WaterLevelStationInfoWithReal waterLevelStationInfoWithReal(String siteCode) {
        WaterLevelStationInfoWithReal rs = new WaterLevelStationInfoWithReal();
        if (!StringUtils.isEmpty(siteCode)) {
            HydrologyStation hydrologyStation = hydrologyStationMapper.selectOne(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getCode, siteCode)
            );
            if (hydrologyStation != null) {
                BeanUtils.copyProperties(hydrologyStation, rs);
                if (hydrologyStation.getDivisionId() != null) {
                    rs.setAreaId(Math.toIntExact(hydrologyStation.getDivisionId()));
                }
                if (rs.getAreaId() != null) {
                    Result<AreaDTO> areaResult = areaFeignApi.getAreaById(rs.getAreaId());
                    if (Result.isSuccess(areaResult) && areaResult.getRet() != null && !StringUtils.isEmpty(areaResult.getRet().getAreaName())) {
                        rs.setAreaName(areaResult.getRet().getAreaName());
                    }
                }
                if (hydrologyStation.getRelateObjId() != null) {
                    Result<EntityDTO> entityDTOResult = entityFeignApi.getById(hydrologyStation.getRelateObjId());
                    if (Result.isSuccess(entityDTOResult) && entityDTOResult.getRet() != null && !StringUtils.isEmpty(entityDTOResult.getRet().getName())) {
                        String entityName = entityDTOResult.getRet().getName();
                        rs.setRiverName(entityName);
                    }
                }
                List<WaterLevelFactorData> waterLevelDatas = mongoTemplate.find(new Query()
                        .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                        .addCriteria(Criteria.where("globalCode").is("sw"))
                        .with(Sort.by(Sort.Direction.DESC, "collectTime"))
                        .limit(1), WaterLevelFactorData.class);
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(waterLevelDatas)) {
                    WaterLevelFactorData first = waterLevelDatas.get(0);
                    rs.setMonitorTime(LocalDateTime.parse(first.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    if (first.getFactorValue() != null) {
                        rs.setWaterLevel(new BigDecimal(first.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).doubleValue());
                    }
                }

                // Warning state: 2 with no open record (endTime null); 1 when any open record has
                // warningType 1; otherwise 3 when one has warningType 2. Open records of types 2
                // and 1 together give 1, because type 1 is checked first.
                rs.setWarningState(2);
                List<WarningRecordDTO> warningRecordDTOS = warningRecordFeignApi.getWarningRecordById(hydrologyStation.getEntityId(), 1).getRet();
                warningRecordDTOS = warningRecordDTOS.stream().filter(e -> e.getEndTime() == null).collect(Collectors.toList());
                List<WarningRecordDTO> factoryRecord = warningRecordDTOS.stream().filter(e -> e.getWarningType() != null && e.getWarningType() == 1).collect(Collectors.toList());
                if (CollectionUtil.isNotEmpty(factoryRecord)) {
                    rs.setWarningState(1);
                } else {
                    List<WarningRecordDTO> siteRecord = warningRecordDTOS.stream().filter(e -> e.getWarningType() != null && e.getWarningType() == 2).collect(Collectors.toList());
                    if (CollectionUtil.isNotEmpty(siteRecord)) {
                        rs.setWarningState(3);
                    }
                }
            }
        }


        return rs;
    }

    /**
     * Lists the hljyl readings of one station between two inclusive times, oldest first, each
     * value rounded to two places HALF_DOWN and null when missing. siteCode must not be null,
     * because it is trimmed; a blank code is accepted when entityId is given. UnifiedException is
     * raised when both are missing or no station is found.
     */
    @Override
    public List<RainFallDataRealDTO> hourRainDataByTime(String siteCode, Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        List<RainFallDataRealDTO> dataRealDTOS = new ArrayList<>();
        if (StringUtils.isEmpty(siteCode.trim()) && entityId == null) {
            throw new UnifiedException("站点编码不能为空！");
        }
        HydrologyStation hydrologyStation = null;
        if (!StringUtils.isEmpty(siteCode.trim())) {
            hydrologyStation = hydrologyStationMapper.selectOne(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getCode, siteCode)
            );
        }
        // When both are given, the entity id lookup replaces the code lookup, even if the entity
        // id finds nothing.
        if (entityId != null) {
            hydrologyStation = hydrologyStationMapper.selectOne(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getEntityId, entityId)
            );
        }
        if (hydrologyStation != null) {
            List<RainFallFactorData> rainFallRealDatas = mongoTemplate.find(new Query()
                    .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                    .addCriteria(Criteria.where("globalCode").is("hljyl"))
                    .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df)))
                    .with(Sort.by(Sort.Direction.ASC, "collectTime")), RainFallFactorData.class);
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(rainFallRealDatas)) {
                rainFallRealDatas.forEach(t -> {
                    RainFallDataRealDTO realDTO = new RainFallDataRealDTO();
                    realDTO.setDateTimestamp(LocalDateTime.parse(t.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    // siteCode is the argument as passed, so rows of a station found by entity id
                    // carry whatever code was passed, possibly blank.
                    realDTO.setSiteCode(siteCode);
                    realDTO.setValueHour(t.getFactorValue() != null ? Double.valueOf(new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).doubleValue()) : null);
                    dataRealDTOS.add(realDTO);
                });
            }
        } else {
            throw new UnifiedException("站点不存在！");
        }
        return dataRealDTOS;
    }

    /**
     * Returns one row per collect time of one station between two inclusive times, holding its sw,
     * ls and ssll values as two-decimal text, sorted ascending by timestamp. Station lookup
     * follows the same code-then-entity-id rule as hourRainDataByTime, with the same exceptions.
     */
    @Override
    public List<FluxRealDataDTO> realFluxDataByTime(String siteCode, Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        List<FluxRealDataDTO> dataRealDTOS = new ArrayList<>();
        if (StringUtils.isEmpty(siteCode.trim()) && entityId == null) {
            throw new UnifiedException("站点编码不能为空！");
        }
        HydrologyStation hydrologyStation = null;
        if (!StringUtils.isEmpty(siteCode.trim())) {
            hydrologyStation = hydrologyStationMapper.selectOne(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getCode, siteCode)
            );
        }
        if (entityId != null) {
            hydrologyStation = hydrologyStationMapper.selectOne(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getEntityId, entityId)
            );
        }
        if (hydrologyStation != null) {
            List<FluxFactorData> fluxDatas = mongoTemplate.find(new Query()
                    .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                    .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df)))
                    .with(Sort.by(Sort.Direction.ASC, "collectTime")), FluxFactorData.class);
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(fluxDatas)) {
                // Documents of any code are grouped by their collectTime text, so readings of the
                // three codes taken together merge into one row; the map has no order, hence the
                // sort afterwards. Only the collect runs in parallel; the forEach over the
                // collected map runs on the calling thread, one entry at a time.
                fluxDatas.stream().parallel().collect(Collectors.groupingBy(FluxFactorData::getCollectTime)).forEach((k, v) -> {
                    FluxRealDataDTO realDTO = new FluxRealDataDTO();
                    realDTO.setTimestamp(k);
                    v.forEach(t -> {
                        if (t.getGlobalCode().equals("sw")) {
                            realDTO.setWaterLevel(t.getFactorValue() != null ? new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).toString() : null);
                        } else if (t.getGlobalCode().equals("ls")) {
                            realDTO.setFlowSpeed(t.getFactorValue() != null ? new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).toString() : null);
                        } else if (t.getGlobalCode().equals("ssll")) {
                            realDTO.setValue(t.getFactorValue() != null ? new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).toString() : null);
                        }
                    });
                    dataRealDTOS.add(realDTO);
                });
                // The timestamps are df-pattern text, so string order is time order.
                dataRealDTOS.sort(Comparator.comparing(FluxRealDataDTO::getTimestamp));
            }
        } else {
            throw new UnifiedException("站点不存在！");
        }
        return dataRealDTOS;
    }

    /**
     * Returns the station's sw readings between two inclusive times, oldest first as two-decimal
     * text, together with the water level warning bounds from its data warning config. The list is
     * attached to the result before being filled, so rows added below reach the caller. Lookup
     * rules and exceptions match hourRainDataByTime.
     */
    @Override
    public RealWaterLevelInfoWithWarning realWaterLevelDataByTime(String siteCode, Long entityId, LocalDateTime startTime, LocalDateTime endTime) {
        RealWaterLevelInfoWithWarning realWaterLevelInfoWithWarning = new RealWaterLevelInfoWithWarning();
        List<WaterLevelRealDataDTO> realDataList = new ArrayList<>();
        realWaterLevelInfoWithWarning.setRealDataList(realDataList);
        if (StringUtils.isEmpty(siteCode.trim()) && entityId == null) {
            throw new UnifiedException("站点编码不能为空！");
        }
        HydrologyStation hydrologyStation = null;
        if (!StringUtils.isEmpty(siteCode.trim())) {
            hydrologyStation = hydrologyStationMapper.selectOne(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getCode, siteCode)
            );
        }
        if (entityId != null) {
            hydrologyStation = hydrologyStationMapper.selectOne(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getEntityId, entityId)
            );
        }
        if (hydrologyStation != null) {
            List<WaterLevelFactorData> waterLevelDatas = mongoTemplate.find(new Query()
                    .addCriteria(Criteria.where("deviceCode").is(hydrologyStation.getMonitorDeviceCode()))
                    .addCriteria(Criteria.where("globalCode").is("sw"))
                    .addCriteria(Criteria.where("collectTime").gte(startTime.format(df)).lte(endTime.format(df)))
                    .with(Sort.by(Sort.Direction.ASC, "collectTime")), WaterLevelFactorData.class);
            if (!org.apache.commons.collections.CollectionUtils.isEmpty(waterLevelDatas)) {
                waterLevelDatas.stream().forEach(t -> {
                    WaterLevelRealDataDTO dataItem = new WaterLevelRealDataDTO();
                    dataItem.setTimestamp(t.getCollectTime());
                    dataItem.setWaterLevel(t.getFactorValue() != null ? new BigDecimal(t.getFactorValue()).setScale(2, RoundingMode.HALF_DOWN).toString() : null);
                    realDataList.add(dataItem);
                });
            }
            Result<List<WarningConfigVo>> warningConfigR = warningConfigFeignApi.getByEntityId(hydrologyStation.getEntityId(), WarningTypeEnum.DATA.getType());
            if (warningConfigR != null && Result.isSuccess(warningConfigR) && !org.apache.commons.collections.CollectionUtils.isEmpty(warningConfigR.getRet())) {
                // Every config item whose item is HMS_WATER_SW sets both bounds, so if several
                // match, the last one visited wins; without a match the bounds stay null.
                warningConfigR.getRet().forEach(t -> {
                    t.getItemConfigs().forEach(k -> {
                        if (WarningItemEnum.HMS_WATER_SW.getType().equals(k.getItem())) {
                            realWaterLevelInfoWithWarning.setWarnWaterLevelMin(k.getMinVal());
                            realWaterLevelInfoWithWarning.setWarnWaterLevelMax(k.getMaxVal());
                        }
                    });
                });
            }
            return realWaterLevelInfoWithWarning;
        } else {
            throw new UnifiedException("站点不存在！");
        }
    }

    /**
     * Same station list as queryHydrologyStation, but the area passed to the lookup is null, and
     * no warning status or thresholds are fetched; status is only 2 for online and 3 otherwise.
     * monitorType 1, 2 or 3 also picks the real-data code; null lists every station with the
     * newest row of any code.
     */
    @Override
    public List<HydrologyStationDTO> queryRealDataByMonitorType(Integer monitorType) {
        List<HydrologyStationDTO> siteList = new ArrayList<>();
        Map<Long, List<WarningRecordDTO>> warnMap = new HashMap<>();
        LambdaQueryWrapper<HmsRealData> lambdaQueryWrapper = new LambdaQueryWrapper<HmsRealData>()
                .orderByDesc(HmsRealData::getCollectTime);
        Result<List<SiteLocationDTO>> result;
        if (null != monitorType) {
            result = hydrologyStationFeignApi.getLocationInfoByType(monitorType, null);
            lambdaQueryWrapper.eq(HmsRealData::getMonitorType, monitorType);
            if (monitorType.intValue() == 1) {
                lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.SW.getType());
            } else if (monitorType.intValue() == 2) {
                lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.FLUX.getType());
            } else if (monitorType.intValue() == 3) {
                lambdaQueryWrapper.eq(HmsRealData::getGlobalCode, MonitorCodeEnum.RAIN.getType());
            }
        } else {
            result = hydrologyStationFeignApi.getLocationInfoByType(null, null);
        }
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(result.getRet())) {
            // Real data is read once with the shared conditions and then matched to each station
            // by its device code.
            List<HmsRealData> allRealList = hmsRealDataService.list(lambdaQueryWrapper);
            for (SiteLocationDTO dto : result.getRet()) {
                HydrologyStationDTO d = new HydrologyStationDTO();
                List<HmsRealData> dataList = allRealList.stream().filter(e -> dto.getDeviceCode() != null && dto.getDeviceCode().equals(e.getDeviceCode())).collect(Collectors.toList());
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(dataList)) {
                    Map<String, List<HmsRealData>> realMap = dataList.stream().collect(Collectors.groupingBy(HmsRealData::getDeviceCode));
                    realMap.forEach((k, v) -> {
                                if (StringUtils.isNotEmpty(v.get(0).getFactorValue())) {
                                    d.setRealValue(Double.parseDouble(v.get(0).getFactorValue()));
                                }
                                d.setRealTime(v.get(0).getCollectTime() != null ? String.valueOf(v.get(0).getCollectTime()) : "");
                            }
                    );
                }
                d.setStatus(dto.getIsOnline() == 1 ? 2 : 3);
                d.setMonitorDeviceCode(dto.getDeviceCode());
                d.setMonitorType(dto.getMonitorType());
                d.setName(dto.getEntityName());
                d.setCode(dto.getCode());
                d.setEntityId(dto.getEntityId());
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

    //水位实时数据
    private List<WaterLevelRealDataDTO> getWaterRealData(String siteCode) {
        // Builds the area's water level rows, or only the one for siteCode, and fills each with
        // the latest sw value and time from water_level_data. Values and times are copied as
        // aggregated, without df2 or df formatting.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        List<WaterLevelRealDataDTO> list = new ArrayList<>();
//        查询水位基础信息
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.ONE.getType()), areaId);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(result.getRet())) {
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
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(wl)) {
                    WaterLevelRealDataDTO dto = new WaterLevelRealDataDTO();
                    dto.setSiteCode(wl.get(0).getCode());
                    dto.setSiteName(wl.get(0).getEntityName());
                    dto.setDeviceCode(wl.get(0).getDeviceCode());
                    list.add(dto);
                }
            }
        }
//        查询实时数据
        Criteria criteria = new Criteria();
        if (StringUtils.isNotEmpty(siteCode)) {
            // The site's device comes from the relational station table, not from the remote
            // location list; a code missing from that table throws STATION_NOT_EXIST even when the
            // location list has it.
            List<HydrologyStation> station = querySiteInfo(HydrologyTypeEnum.ONE.getType(), siteCode);
            if (org.apache.commons.collections.CollectionUtils.isEmpty(station)) {
                throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
            }
            criteria.and("deviceCode").is(station.get(0).getMonitorDeviceCode());
        }
        criteria.and("globalCode").is("sw");
        // Sorting newest first before grouping by device makes each first(...) take the latest
        // document, and the group key is the device, so the toMap below meets no duplicate keys.
        AggregationResults<WaterLevelRealDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode")
                        .first("deviceCode").as("deviceCode")
                        .first("collectTime").as("timestamp")
                        .first("factorValue").as("waterLevel")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "water_level_data", WaterLevelRealDataDTO.class);
        List<WaterLevelRealDataDTO> mongoFactors = aggregate.getMappedResults();
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(mongoFactors)) {
            Map<String, WaterLevelRealDataDTO> map = mongoFactors.stream().collect(Collectors.toMap(WaterLevelRealDataDTO::getDeviceCode, Function.identity()));
            list.forEach(i -> {
                if (map != null && map.get(i.getDeviceCode()) != null) {
                    i.setWaterLevel(map.get(i.getDeviceCode()).getWaterLevel());
                    i.setTimestamp(map.get(i.getDeviceCode()).getTimestamp());
                }
            });
            // Newest first, with rows that got no reading (null timestamp) last.
            list.sort(Comparator.comparing(WaterLevelRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
        }
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(list) && StringUtils.isNotEmpty(siteCode)) {
            list = list.stream().filter(e -> e.getSiteCode().equals(siteCode)).collect(Collectors.toList());
        }
        return list;
    }

    //雨量实时数据
    public List<RainFallRealDataDTO> getRainRealData(String siteCode) {
        // Rainfall counterpart of getWaterRealData: area rows or the one for siteCode, filled with
        // the latest hljyl value and time per device from rainfall_data, unformatted.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        List<RainFallRealDataDTO> list = new ArrayList<>();
        //        查询雨量基础信息
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.THREE.getType()), areaId);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(result.getRet())) {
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
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(sl)) {
                    RainFallRealDataDTO dto = new RainFallRealDataDTO();
                    dto.setSiteCode(sl.get(0).getCode());
                    dto.setSiteName(sl.get(0).getEntityName());
                    dto.setDeviceCode(sl.get(0).getDeviceCode());
                    list.add(dto);
                }
            }
        }
        //        查询实时数据
        Criteria criteria = new Criteria();
        if (StringUtils.isNotEmpty(siteCode)) {
            // As in the water level version, the device comes from the relational station table,
            // and a code missing there throws STATION_NOT_EXIST.
            List<HydrologyStation> station = querySiteInfo(HydrologyTypeEnum.THREE.getType(), siteCode);
            if (org.apache.commons.collections.CollectionUtils.isEmpty(station)) {
                throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
            }
            criteria.and("deviceCode").is(station.get(0).getMonitorDeviceCode());
        }
        criteria.and("globalCode").is("hljyl");
        AggregationResults<RainFallRealDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode")
                        .first("deviceCode").as("deviceCode")
                        .first("collectTime").as("timestamp")
                        .first("factorValue").as("rainFall")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "rainfall_data", RainFallRealDataDTO.class);
        List<RainFallRealDataDTO> mongoFactors = aggregate.getMappedResults();
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(mongoFactors)) {
            // One document per device after the group, so device codes are unique keys here.
            Map<String, RainFallRealDataDTO> map = mongoFactors.stream().collect(Collectors.toMap(RainFallRealDataDTO::getDeviceCode, Function.identity()));
            list.forEach(i -> {
                if (map != null && map.get(i.getDeviceCode()) != null) {
                    i.setRainFall(map.get(i.getDeviceCode()).getRainFall());
                    i.setTimestamp(map.get(i.getDeviceCode()).getTimestamp());
                }
            });
            list.sort(Comparator.comparing(RainFallRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());
        }
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(list) && StringUtils.isNotEmpty(siteCode)) {
            list = list.stream().filter(e -> e.getSiteCode().equals(siteCode)).collect(Collectors.toList());
        }
        return list;
    }

    //流量实时数据
    public List<FluxRealDataDTO> getFluxRealData(String siteCode) {
        // Flux counterpart of getWaterRealData: area rows or the one for siteCode, filled with the
        // latest ssll, sw and ls values per device from flux_data, unformatted.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = staffInfoDTO.getAreaId();
        List<FluxRealDataDTO> list = new ArrayList<>();
        //        查询流量基础信息
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationInfoByType(Integer.valueOf(HydrologyMonitorTypeEnum.TWO.getType()), areaId);
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(result.getRet())) {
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
                if (!org.apache.commons.collections.CollectionUtils.isEmpty(sl)) {
                    FluxRealDataDTO dto = new FluxRealDataDTO();
                    dto.setSiteCode(sl.get(0).getCode());
                    dto.setSiteName(sl.get(0).getEntityName());
                    dto.setDeviceCode(sl.get(0).getDeviceCode());
                    list.add(dto);
                }
            }
        }
//        查询实时数据
        Criteria criteria = new Criteria();
        if (StringUtils.isNotEmpty(siteCode)) {
            List<HydrologyStation> station = querySiteInfo(HydrologyTypeEnum.TWO.getType(), siteCode);
            if (org.apache.commons.collections.CollectionUtils.isEmpty(station)) {
                throw new UnifiedException(UnifiedExceptionEnum.STATION_NOT_EXIST);
            }
            criteria.and("deviceCode").is(station.get(0).getMonitorDeviceCode());
        }
        List<String> globalCodes = new ArrayList<>();
        globalCodes.add("ssll");
        globalCodes.add("sw");
        globalCodes.add("ls");
        criteria.and("globalCode").in(globalCodes);
        // Grouping by device and code keeps the newest document of each pair, so a device yields
        // up to three entries, one per code.
        AggregationResults<FluxRealDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                Aggregation.group("deviceCode", "globalCode")
                        .first("deviceCode").as("deviceCode")
                        .first("collectTime").as("timestamp")
                        .first("factorValue").as("factorValue")
                        .first("globalCode").as("globalCode")
        ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()), "flux_data", FluxRealDataDTO.class);
        List<FluxRealDataDTO> mongoFactors = aggregate.getMappedResults();
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(mongoFactors) && !org.apache.commons.collections.CollectionUtils.isEmpty(list)) {
            Map<String, List<FluxRealDataDTO>> map = mongoFactors.stream().collect(Collectors.groupingBy(FluxRealDataDTO::getDeviceCode));
            Map<String, FluxRealDataDTO> dMap = new HashMap<>();
            // Each device's per-code entries merge into one object: ssll fills value, sw fills
            // waterLevel and ls fills flowSpeed. The timestamp is that of the entry handled last,
            // which depends on the group order. The merge runs only when both the station rows and
            // the readings are non-empty.
            map.forEach((k, v) -> {
                FluxRealDataDTO dto1 = new FluxRealDataDTO();
                v.forEach(i -> {
                    if (i.getGlobalCode().equals("ssll")) {
                        dto1.setValue(i.getFactorValue());
                    }
                    if (i.getGlobalCode().equals("sw")) {
                        dto1.setWaterLevel(i.getFactorValue());
                    }
                    if (i.getGlobalCode().equals("ls")) {
                        dto1.setFlowSpeed(i.getFactorValue());
                    }
                    dto1.setTimestamp(i.getTimestamp());
                    dMap.put(k, dto1);
                });
            });
            list.forEach(i -> {
                if (dMap != null && dMap.get(i.getDeviceCode()) != null) {
                    i.setFlowSpeed(dMap.get(i.getDeviceCode()).getFlowSpeed());
                    i.setWaterLevel(dMap.get(i.getDeviceCode()).getWaterLevel());
                    i.setValue(dMap.get(i.getDeviceCode()).getValue());
                    i.setTimestamp(dMap.get(i.getDeviceCode()).getTimestamp());
                }
            });
            // Newest first, with rows that got no reading (null timestamp) last; collecting into a
            // new list replaces the original one.
            list = list.stream().sorted(Comparator.comparing(FluxRealDataDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed()).collect(Collectors.toList());
        }
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(list) && StringUtils.isNotEmpty(siteCode)) {
            list = list.stream().filter(e -> e.getSiteCode().equals(siteCode)).collect(Collectors.toList());
        }
        return list;
    }

    /**
     * List集合分页
     *
     * @param dataList    list数据
     * @param pageSize    分页条数
     * @param currentPage 当前页
     * @param <T>         数据类型
     * @return 当前分页数据
     */
    public <T> List<T> getPageData(List<T> dataList, int pageSize, int currentPage) {
        // The zero-based start index is (currentPage - 1) * pageSize, and any page below 2 starts
        // at 0; the loop stops after pageSize rows or at the list end. With 23 rows at size 10,
        // page 3 gives the last three rows and page 4 gives none, because the remaining count is
        // negative. pageSize 0 or a null or empty list returns an empty list.
        List<T> currentPageList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            int currIdx = (currentPage > 1 ? (currentPage - 1) * pageSize : 0);
            for (int i = 0; i < pageSize && i < dataList.size() - currIdx; i++) {
                currentPageList.add(dataList.get(currIdx + i));
            }
        }
        return currentPageList;
    }
}
