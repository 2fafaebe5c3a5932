package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MonitorFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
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
import com.valdanix.xiaoshan.waterenv.api.enums.StandardEnum;
import com.valdanix.xiaoshan.waterenv.api.enums.SurfaceMonitorEnum;
import com.valdanix.xiaoshan.waterenv.api.enums.WaterQualityMonitorEnum;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterLevelRealData;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceDataMapper;
import com.valdanix.xiaoshan.waterenv.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;
import com.valdanix.xiaoshan.waterenv.application.service.RiverFractureSurfaceService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterLevelRealDataService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityDataService;
import com.valdanix.xiaoshan.waterenv.application.utils.DecimalUtils;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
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
 * @Description 水质信息
 */
@Service
public class WaterQualityDataServiceImpl implements WaterQualityDataService {

    @Resource
    MongoTemplate mongoTemplate;
    @Resource
    MonitorFeignApi monitorFeignApi;
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;

    @Resource
    private RiverFeignApi riverFeignApi;

    @Resource
    private AreaFeignApi areaFeignApi;
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;
    @Resource
    private FractureSurfaceDataService fractureSurfaceDataService;
    @Resource
    private RiverFractureSurfaceService riverFractureSurfaceService;
    @Resource
    private WaterLevelRealDataService waterLevelRealDataService;
    @Resource
    private FractureSurfaceDataMapper fractureSurfaceDataMapper;

    /**
     * Both formatters use the fixed-width pattern yyyy-MM-dd HH:mm:ss. Mongo stores collectTime as
     * a string in this pattern, so comparing strings gives the same order as comparing times. The
     * range filters and the string sorts in this class depend on that.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<WaterQualityData> hisViewData(String code, Integer type) {

        List<WaterQualityData> dataList = new ArrayList<>();
        if (type == 1) {//站
            Criteria matchCriteria = new Criteria();

            List<String> siteCodes = new ArrayList<>();
            siteCodes.add(code);
            Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findListByCode(siteCodes, null);
            if (CollectionUtils.isEmpty(result.getRet())) {
                return dataList;
            }

            // Only the first station returned for the site code is used. Its device code ties the
            // station to its Mongo readings.
            matchCriteria.and("deviceCode").is(result.getRet().get(0).getDeviceCode());

            // The window runs from local midnight today up to now. Both ends are formatted as
            // strings so they can be compared against the string collectTime.
            LocalDateTime beginTime = LocalDateTime.of(LocalDate.now(), LocalTime.MIN);
            LocalDateTime endTime = LocalDateTime.now();


            matchCriteria.and("collectTime").gte(df.format(beginTime)).lte(df.format(endTime));
            AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(
                    Aggregation.newAggregation(
                            Aggregation.project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "collectTime", "change", "createTimeStamp", "globalCode"),
                            Aggregation.match(matchCriteria),
                            Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                            Aggregation.group("collectTime").push("$$ROOT").as("factors")

                    ).withOptions(AggregationOptions.builder().allowDiskUse(true).build())

                    , "water_quality_data", WaterQualityFactorDataDTO.class);

            List<WaterQualityFactorDataDTO> mongoFactors = aggregate.getMappedResults();

            Iterator<WaterQualityFactorDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
            while (aggregateFactorDataIterator.hasNext()) {
                String value = "";

                WaterQualityFactorDataDTO factorData = aggregateFactorDataIterator.next();

                List<DetailedFactorData> factorDataList = factorData.getFactors();

                if (factorDataList != null && factorDataList.size() > 0) {
                    WaterQualityData dto = new WaterQualityData();
                    // All readings in one group share the same collectTime, so setting the
                    // timestamp on every pass leaves the same value. A null factorValue becomes an
                    // empty string, and a globalCode outside the listed ones is ignored.
                    for (DetailedFactorData detailedFactorData : factorDataList) {
                        Double v = detailedFactorData.getFactorValue();
                        value = v != null ? v.toString() : "";
                        dto.setTimeStamp(detailedFactorData.getCollectTime());
                        dto.setSiteCode(code);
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
                            dto.setLanlvzao(value);

                        } else if (detailedFactorData.getGlobalCode().equals("tmd")) {
                            dto.setTmd(value);

                        }
                    }
                    dataList.add(dto);
                }
            }
        } else if (type == 2) { //面

            getMonth();
            List<RiverFractureSurface> riverFractureSurfaceList = riverFractureSurfaceService.list();
            if (!CollectionUtils.isEmpty(riverFractureSurfaceList)) {
                // Surfaces are keyed by entityId. Collectors.toMap throws IllegalStateException if
                // two surfaces share an entityId.
                Map<Long, RiverFractureSurface> siteMap = riverFractureSurfaceList.stream().collect(Collectors.toMap(RiverFractureSurface::getEntityId, v -> v));
                // The newest six rows come first here, and the final sort turns them into oldest
                // first.
                List<FractureSurfaceData> surfaceDataList = fractureSurfaceDataService.list(new LambdaQueryWrapper<FractureSurfaceData>()
                        .isNotNull(FractureSurfaceData::getMonitorTime)
                        .eq(FractureSurfaceData::getFractureSurfaceCode, code)
                        .eq(FractureSurfaceData::getMonitorTimeType, 2)
                        .orderByDesc(FractureSurfaceData::getMonitorTime)
                        .last("limit 6"));
                if (!CollectionUtils.isEmpty(surfaceDataList)) {
                    for (FractureSurfaceData item : surfaceDataList) {
                        WaterQualityData dto = new WaterQualityData();
                        dto.setSiteId(item.getFractureSurfaceId());

                        // Name, address, river, town and level are filled only when the surface
                        // behind the row still exists in the surface list. Otherwise the row keeps
                        // only its readings.
                        if (siteMap.get(item.getFractureSurfaceId()) != null) {
                            dto.setSiteName(siteMap.get(item.getFractureSurfaceId()).getName());
                            dto.setMonitorItemAddress(siteMap.get(item.getFractureSurfaceId()).getAddress());
                            dto.setWaterLevel(StandardEnum.getStandardValue(siteMap.get(item.getFractureSurfaceId()).getWaterLevel()));
                            Result<RiverInfoDTO> riverById = riverFeignApi.getRiverById(siteMap.get(item.getFractureSurfaceId()).getRiverId());
                            Result<AreaDTO> areaById = areaFeignApi.getAreaById(siteMap.get(item.getFractureSurfaceId()).getAreaId().intValue());
                            dto.setBelongRiver(riverById.getRet().getName());
                            dto.setBelongTown(areaById.getRet().getAreaName());
                            dto.setWaterRealLevels(transformWaterLevel(item.getSynthesizeDecide()));
                        }

                        // monitorTimeLong is epoch milliseconds. It is formatted with the same
                        // pattern as the Mongo timestamps so that both kinds of entry sort the
                        // same way.
                        synchronized (sdf) {
                            dto.setTimeStamp(sdf.format(new Date(item.getMonitorTimeLong())));
                        }
                        dto.setSiteCode(item.getFractureSurfaceCode());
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


        if (!CollectionUtils.isEmpty(dataList)) {
            // Entries are sorted ascending by timestamp string, with nulls last. The fixed-width
            // format makes this chronological, for example "2023-01-02 08:00:00" sorts before
            // "2023-01-10 00:00:00".
            dataList.sort(Comparator.comparing(WaterQualityData::getTimeStamp, Comparator.nullsLast(String::compareTo)));
        }
        return dataList;
    }

    /**
     * Maps a synthesizeDecide type to the matching StandardEnum value. It returns null for null
     * input or for any type outside ONE to SIX.
     */
    private String transformWaterLevel(Integer type) {

        if (StandardEnum.ONE.getType().equals(type)) {
            return StandardEnum.ONE.getValue();
        } else if (StandardEnum.TWO.getType().equals(type)) {
            return StandardEnum.TWO.getValue();
        } else if (StandardEnum.THREE.getType().equals(type)) {
            return StandardEnum.THREE.getValue();
        } else if (StandardEnum.FOUR.getType().equals(type)) {
            return StandardEnum.FOUR.getValue();
        } else if (StandardEnum.FIVE.getType().equals(type)) {
            return StandardEnum.FIVE.getValue();
        } else if (StandardEnum.SIX.getType().equals(type)) {
            return StandardEnum.SIX.getValue();
        }
        return null;
    }

    private List<Map<String, String>> getWaterRealLevelList(String code) {

        LambdaQueryWrapper<FractureSurfaceData> queryWrapper = new LambdaQueryWrapper<>();

        queryWrapper.eq(FractureSurfaceData::getFractureSurfaceCode, code);
        queryWrapper.orderByDesc(FractureSurfaceData::getMonitorTimeLong);
        List<FractureSurfaceData> fractureSurfaceDataList = fractureSurfaceDataMapper.selectList(queryWrapper);

        // This removes duplicate rows that share a monitorTimeLong. The TreeSet keeps the first
        // row it receives for each time and drops later ones. Because the query orders rows newest
        // first, the kept row is the first one the query returned for that time. The TreeSet sorts
        // ascending, so the next line reverses it back to newest first. For example, times 300,
        // 300, 200 become [200, 300] here and then [300, 200].
        ArrayList<FractureSurfaceData> data = fractureSurfaceDataList.stream().collect(
                Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(FractureSurfaceData::getMonitorTimeLong))),
                        ArrayList::new));
        Collections.reverse(data);
        List<Map<String, String>> waterRealLevelList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        for (FractureSurfaceData fractureSurfaceData : data) {
            if (StandardEnum.ONE.getType().equals(fractureSurfaceData.getSynthesizeDecide())) {
                Map<String, String> map = new HashMap<>();
                // Each entry is a single-key map from the month, formatted as yyyy-MM, to the
                // level value. Two rows in the same month give two separate maps, so the month
                // keys can repeat.
                String format = simpleDateFormat.format(fractureSurfaceData.getMonitorTimeLong());

                map.put(format, StandardEnum.ONE.getValue());
                waterRealLevelList.add(map);
            } else if (StandardEnum.TWO.getType().equals(fractureSurfaceData.getSynthesizeDecide())) {
                Map<String, String> map = new HashMap<>();
                String format = simpleDateFormat.format(fractureSurfaceData.getMonitorTimeLong());

                map.put(format, StandardEnum.TWO.getValue());
                waterRealLevelList.add(map);
            } else if (StandardEnum.THREE.getType().equals(fractureSurfaceData.getSynthesizeDecide())) {
                Map<String, String> map = new HashMap<>();
                String format = simpleDateFormat.format(fractureSurfaceData.getMonitorTimeLong());

                map.put(format, StandardEnum.THREE.getValue());
                waterRealLevelList.add(map);
            } else if (StandardEnum.FOUR.getType().equals(fractureSurfaceData.getSynthesizeDecide())) {
                Map<String, String> map = new HashMap<>();
                String format = simpleDateFormat.format(fractureSurfaceData.getMonitorTimeLong());

                map.put(format, StandardEnum.FOUR.getValue());
                waterRealLevelList.add(map);
            } else if (StandardEnum.FIVE.getType().equals(fractureSurfaceData.getSynthesizeDecide())) {
                Map<String, String> map = new HashMap<>();
                String format = simpleDateFormat.format(fractureSurfaceData.getMonitorTimeLong());

                map.put(format, StandardEnum.FIVE.getValue());
                waterRealLevelList.add(map);
            } else if (StandardEnum.SIX.getType().equals(fractureSurfaceData.getSynthesizeDecide())) {
                Map<String, String> map = new HashMap<>();
                String format = simpleDateFormat.format(fractureSurfaceData.getMonitorTimeLong());

                map.put(format, StandardEnum.SIX.getValue());
                waterRealLevelList.add(map);
            }
            // The list stops at six entries, one per recognised level. Rows whose synthesizeDecide
            // matches none of ONE to SIX are skipped and do not count toward the six.
            if (waterRealLevelList.size() == 6) {
                break;
            }
        }
        return waterRealLevelList;
    }

    @Override
    public Page<AutoMonitorStationInfoDTO> stationPage(AutoMonitorStationRequestDTO requestDTO) {

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        Page<AutoMonitorStationInfoDTO> page = new Page<>();
        page.setCurrent(requestDTO.getCurrent());
        page.setSize(requestDTO.getSize());

        List<AutoMonitorStationInfoDTO> resultList = new ArrayList<>();
        List<String> deviceCodes = new ArrayList<>();
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findListByName(null, areaId);

        // Stations are keyed by device code. Collectors.toMap throws IllegalStateException if two
        // stations share a device code.
        Map<String, WaterQualityStationDTO> siteMap = result.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getDeviceCode, v -> v));
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (StringUtils.isNotEmpty(requestDTO.getSiteCode())) {
                if (requestDTO.getIsOnline() != null) {
                    deviceCodes.addAll(result.getRet().stream().filter(e -> requestDTO.getIsOnline().equals(e.getIsOnline()) && e.getSiteCode().equals(requestDTO.getSiteCode())).map(e -> e.getDeviceCode()).collect(Collectors.toList()));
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

            // deviceCodes only limits which real-time rows are loaded. The loop below still walks
            // every station in siteMap and applies the site code and online filters again.
            Map<String, List<WaterLevelRealData>> map = getRealData(deviceCodes);
            siteMap.forEach((k, v) -> {
                if (StringUtils.isNotEmpty(requestDTO.getSiteCode())) {
                    if (!v.getSiteCode().equals(requestDTO.getSiteCode())) {
                        return;
                    }
                }

                AutoMonitorStationInfoDTO dto = new AutoMonitorStationInfoDTO();

                // A station with real-time rows gets its readings and a timestamp. A station
                // without them gets only its name and online state, so its timestamp stays null.
                if (map.get(k) != null) {
                    if (v != null) {
                        dto.setSiteName(v.getSiteName());

                        // A null online flag is treated as offline, with code 0. Any value other
                        // than 1 is also shown as offline.
                        if (v.getIsOnline() == null) {
                            dto.setIsOnlineName("离线");
                            dto.setIsOnline(0);
                        } else {
                            dto.setIsOnlineName(v.getIsOnline() == 1 ? "在线" : "离线");
                            dto.setIsOnline(v.getIsOnline());
                        }
                    }
                    // Rounding differs per factor: ph, temperature, rjy and cod keep 1 decimal, zd
                    // and ddl keep 0, and nd, zl and tn keep 2. orp is passed through unrounded.
                    map.get(k).forEach(item -> {
                        if (item.getGlobalCode().equals(WaterQualityMonitorEnum.ph.getValue())) {
                            dto.setPh(DecimalUtils.limitTheDecimal(item.getFactorValue(), 1));
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.zd.getValue())) {
                            dto.setZd(DecimalUtils.limitTheDecimal(item.getFactorValue(), 0));
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.temp.getValue())) {
                            dto.setTemperature(DecimalUtils.limitTheDecimal(item.getFactorValue(), 1));

                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.ddl.getValue())) {
                            dto.setDdl(DecimalUtils.limitTheDecimal(item.getFactorValue(), 0));
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.rjy.getValue())) {
                            dto.setRjy(DecimalUtils.limitTheDecimal(item.getFactorValue(), 1));
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.cod.getValue())) {
                            dto.setCod(DecimalUtils.limitTheDecimal(item.getFactorValue(), 1));
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.nd.getValue())) {
                            dto.setNd(DecimalUtils.limitTheDecimal(item.getFactorValue(), 2));
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.zl.getValue())) {
                            dto.setZl(DecimalUtils.limitTheDecimal(item.getFactorValue(), 2));
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.orp.getValue())) {
                            dto.setOrp(item.getFactorValue());
                        } else if (item.getGlobalCode().equals(WaterQualityMonitorEnum.tn.getValue())) {
                            dto.setTn(DecimalUtils.limitTheDecimal(item.getFactorValue(), 2));
                        }
                    });
                    // The timestamp comes from the first real-time row of the device, whichever
                    // factor that row holds.
                    dto.setTimestamp(df.format(map.get(k).get(0).getCollectTime()));
                } else {
                    dto.setSiteName(v.getSiteName());
                    if (v.getIsOnline() == null) {
                        dto.setIsOnlineName("离线");
                        dto.setIsOnline(0);
                    } else {
                        dto.setIsOnlineName(v.getIsOnline() == 1 ? "在线" : "离线");
                        dto.setIsOnline(v.getIsOnline());
                    }
                }
                // The online filter runs after the DTO is built so that a null flag, already
                // mapped to 0, can match a request for offline stations.
                if (requestDTO.getIsOnline() != null) {
                    if (dto.getIsOnline() != requestDTO.getIsOnline()) {
                        return;
                    }
                }
                resultList.add(dto);
            });


        }


        if (!CollectionUtils.isEmpty(resultList)) {
            // nullsFirst followed by reversed() puts the newest timestamps first and stations
            // without readings last.
            resultList.sort(Comparator.comparing(AutoMonitorStationInfoDTO::getTimestamp, Comparator.nullsFirst(String::compareTo)).reversed());

            List<AutoMonitorStationInfoDTO> list2 = new ArrayList<>();
            PageUtils.getPageData(list2, (int) requestDTO.getSize(), (int) requestDTO.getCurrent());
            // Paging is done on the full in-memory list. The current page and the size come from
            // the request.
            page.setRecords(PageUtils.getPageData(resultList, (int) requestDTO.getSize(), (int) requestDTO.getCurrent()));
            page.setTotal(resultList.size());


            // The page count is the ceiling of total divided by size, for example 23 rows with
            // size 10 give 3 pages.
            page.setPages(new Double(Math.ceil((double) resultList.size() / requestDTO.getSize())).longValue());


        }
        return page;
    }

    @Override
    public Page<AutoMonitorStationInfoDTO> stationPageAll(AutoMonitorStationRequestAllDTO requestDTO) {

        Page<AutoMonitorStationInfoDTO> page = new Page<>();
        page.setCurrent(requestDTO.getCurrent());
        page.setSize(requestDTO.getSize());

        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findListByName(null, null);

        // Stations are keyed by site code here. A duplicate site code throws
        // IllegalStateException.
        Map<String, WaterQualityStationDTO> siteCodeMap = result.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getSiteCode, v -> v));
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (StringUtils.isNotEmpty(requestDTO.getSiteCode()) && siteCodeMap.get(requestDTO.getSiteCode()) != null) {
                Result<List<MonitorItemDTO>> monitorResult = monitorFeignApi.getByType(EntityTypeEnum.WATER_QUALITY_STATION.getType());

                // The request fails with MONITOR_DATA_NULL when no monitor items are configured
                // for water quality stations.
                if (CollectionUtils.isEmpty(monitorResult.getRet())) {
                    throw new UnifiedException(UnifiedExceptionEnum.MONITOR_DATA_NULL);
                }
                // Only items that have a dataCode are used. Those codes are the globalCode values
                // stored in Mongo.
                List<String> codes = monitorResult.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getDataCode())).map(e -> e.getDataCode()).collect(Collectors.toList());

                page = getPageList(requestDTO.getCurrent(), requestDTO.getSize(), siteCodeMap.get(requestDTO.getSiteCode()).getDeviceCode(), df.format(requestDTO.getPDateBegin()), df.format(requestDTO.getPDateEnd()), codes, siteCodeMap.get(requestDTO.getSiteCode()).getSiteName());


            }
        }
        return page;
    }

    @Override
    public List<AutoMonitorStationInfoDTO> stationList(AutoMonitorStationRequestAllDTO requestDTO) {
        List<AutoMonitorStationInfoDTO> resultList = new ArrayList<>();


        long num = 1;
        Page<AutoMonitorStationInfoDTO> page = new Page<>();
        page.setCurrent(requestDTO.getCurrent());
        page.setSize(requestDTO.getSize());

        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findListByName(null, null);

        Map<String, WaterQualityStationDTO> siteCodeMap = result.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getSiteCode, v -> v));
        if (!CollectionUtils.isEmpty(result.getRet())) {
            if (StringUtils.isNotEmpty(requestDTO.getSiteCode()) && siteCodeMap.get(requestDTO.getSiteCode()) != null) {
                Result<List<MonitorItemDTO>> monitorResult = monitorFeignApi.getByType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
                if (CollectionUtils.isEmpty(monitorResult.getRet())) {
                    throw new UnifiedException(UnifiedExceptionEnum.MONITOR_DATA_NULL);
                }
                List<String> codes = monitorResult.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getDataCode())).map(e -> e.getDataCode()).collect(Collectors.toList());
                page = getPageList(requestDTO.getCurrent(), requestDTO.getSize(), siteCodeMap.get(requestDTO.getSiteCode()).getDeviceCode(), df.format(requestDTO.getPDateBegin()), df.format(requestDTO.getPDateEnd()), codes, siteCodeMap.get(requestDTO.getSiteCode()).getSiteName());
                if (!CollectionUtils.isEmpty(page.getRecords())) {
                    List<AutoMonitorStationInfoDTO> dataList = page.getRecords();
                    for (AutoMonitorStationInfoDTO record : dataList) {
                        // Numbering starts at 1 on every call, so rows on page 2 are also numbered
                        // from 1.
                        record.setXuhao(num);
                        num = num + 1;
                        resultList.add(record);
                    }
                }
            }
        }
        return resultList;
    }

    @Override
    public List<AutoMonitorStationFactorValueDTO> diagram(AutoMonitorStationRequestAll requestDTO) {

        List<AutoMonitorStationFactorValueDTO> diagramList = new ArrayList<>();
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findListByName(null, null);

        Map<String, WaterQualityStationDTO> siteCodeMap = result.getRet().stream().collect(Collectors.toMap(WaterQualityStationDTO::getSiteCode, v -> v));
        Result<List<MonitorItemDTO>> monitorResult = monitorFeignApi.getByType(EntityTypeEnum.WATER_QUALITY_STATION.getType());

        if (CollectionUtils.isEmpty(monitorResult.getRet())) {
            throw new UnifiedException(UnifiedExceptionEnum.MONITOR_DATA_NULL);
        }


        // The requested item codes are turned into their dataCodes, because Mongo readings carry
        // the dataCode as globalCode.
        List<String> factorDeviceCodes = monitorResult.getRet().stream().filter(e -> requestDTO.getCodes().contains(e.getCode())).map(t -> t.getDataCode()).collect(Collectors.toList());
        // Items are keyed by dataCode. Items without a dataCode are skipped, and a duplicate
        // dataCode makes toMap throw.
        Map<String, MonitorItemDTO> monitorMap = monitorResult.getRet().stream().filter(e -> StringUtils.isNotEmpty(e.getDataCode())).collect(Collectors.toMap(MonitorItemDTO::getDataCode, v -> v));

        String siteDeviceCode = "";

        // An unknown site code fails with DATA_NOT_EXIST before Mongo is queried.
        if (siteCodeMap.get(requestDTO.getSiteCode()) == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        } else {
            siteDeviceCode = siteCodeMap.get(requestDTO.getSiteCode()).getDeviceCode();
        }


        Criteria criteria = new Criteria();
        criteria.and("globalCode").in(factorDeviceCodes);
        criteria.and("deviceCode").in(siteDeviceCode);
        // The time range is applied only when both ends are given. Otherwise all stored readings
        // for the station are returned.
        if (requestDTO.getPDateBegin() != null && requestDTO.getPDateEnd() != null) {
            criteria.and("collectTime").gte(df.format(requestDTO.getPDateBegin())).lte(df.format(requestDTO.getPDateEnd()));
        }

        AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "collectTime", "globalCode"),
                        Aggregation.match(criteria),
                        Aggregation.sort(Sort.Direction.ASC, "collectTime"),
                        Aggregation.group("globalCode").push("$$ROOT").as("factors")

                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build())

                , "water_quality_data", WaterQualityFactorDataDTO.class);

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
                    if (detailedFactorData.getFactorValue() != null) {
                        station.setValue(detailedFactorData.getFactorValue().toString());
                    }
                    list.add(station);
                }

            }
            factorDto.setFactorInfoList(list);
            if (list.size() > 0) {
                // The group id is the globalCode, which is the dataCode, and it links each series
                // back to its monitor item name and code.
                if (monitorMap.get(factorData.getId()) != null) {
                    factorDto.setFactorName(monitorMap.get(factorData.getId()).getName());
                    factorDto.setCode(monitorMap.get(factorData.getId()).getCode());
                }
            }

            if (siteCodeMap.get(requestDTO.getSiteCode()) != null) {
                factorDto.setSiteId(siteCodeMap.get(requestDTO.getSiteCode()).getEntityId());
                factorDto.setSiteName(siteCodeMap.get(requestDTO.getSiteCode()).getSiteName());
            }
            diagramList.add(factorDto);
        }


        return diagramList;
    }

    @Override
    public List<MonitorDTO> monitor(String type, String name) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        long startTime = System.currentTimeMillis();
        System.out.println("开始时间===" + startTime);
        List<MonitorDTO> returnList = new ArrayList<>();
        if ("2".equals(type)) {
            returnList.addAll(getSurfaceInfo(name, areaId));
        } else {
            List<MonitorDTO> autoSiteList = getAutoList(name, areaId);



            if (!CollectionUtils.isEmpty(autoSiteList)) {

                // Stations are keyed by device code. A duplicate device code throws
                // IllegalStateException.
                Map<String, MonitorDTO> autoMonitorMap = autoSiteList.stream().collect(Collectors.toMap(MonitorDTO::getDeviceCode, Function.identity()));
                List<String> deviceCodeList = autoSiteList.stream().map(MonitorDTO::getDeviceCode).collect(Collectors.toList());
                Map<String, List<WaterLevelRealData>> realDataMap = getRealData(deviceCodeList);
                // When none of the stations has real-time rows, no automatic station is added at
                // all, not even without readings.
                if (CollUtil.isNotEmpty(autoMonitorMap) && CollUtil.isNotEmpty(realDataMap)) {

                    autoMonitorMap.forEach((k, v) -> {
                        if (realDataMap.get(k) != null) {
                            MonitorDTO monitorDTO = v;
                            for (WaterLevelRealData item : realDataMap.get(k)) {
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
                                // Each row overwrites the timestamp, so the collectTime of the
                                // last row for the device is the one kept.
                                monitorDTO.setTimestamp(df.format(item.getCollectTime()));

                            }

                            returnList.add(monitorDTO);

                        } else {
                            returnList.add(v);
                        }
                    });
                }

            }
            if (org.springframework.util.StringUtils.isEmpty(type)) {
                returnList.addAll(getSurfaceInfo(name, areaId));
            }

        }
        long endTime = System.currentTimeMillis() - startTime;
        System.out.println("结束时间===" + endTime);

        return returnList;
    }


    @Override
    public List<com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO> queryWaterQualityStation() {
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        List<com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO> list = new ArrayList<>();
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            for (WaterQualityStationDTO item : result.getRet()) {
                com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO dto = new com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO();
                BeanUtils.copyProperties(item, dto);
                // A user with an area sees only stations whose townShipId equals that area. A user
                // without one sees every station.
                if (infoDTO.getAreaId() != null) {
                    if (infoDTO.getAreaId().equals(dto.getTownShipId())) {
                        list.add(dto);
                    }
                } else {
                    list.add(dto);
                }

            }

        }
        return list;
    }

    @Override
    public List<MonitorDetailDTO> queryWaterQualityMonitor(Long paramTypeId) {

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

    @Override
    public List<MonitorDetailDTO> queryWaterQualityMonitorById(List<Long> entityIds) {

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

    @Override
    public List<MonitorDetailDTO> queryMonitorItem(List<String> entityIds) {
        List<MonitorDetailDTO> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(entityIds)) {
            throw new UnifiedException(UnifiedExceptionEnum.SITE_NOT_NULL);
        }
        Set<String> allSet = new HashSet<>();
        Map<String, String> itemMap = new HashMap<>();
        Result<List<MonitorItemDTO>> itemRes = monitorFeignApi.getByType(null);
        if (!CollectionUtils.isEmpty(itemRes.getRet())) {
            // The map goes from item code to name for every item type. toMap throws on a duplicate
            // code or a null name.
            itemMap.putAll(itemRes.getRet().stream().collect(Collectors.toMap(MonitorItemDTO::getCode, MonitorItemDTO::getName)));
        }

        List<String> surfaceIds = entityIds.stream().filter(e -> e.startsWith(EntityTypeEnum.RIVER_FRACTURE_SURFACE.getType() + ":")).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(surfaceIds)) {
            // Any surface id adds the fixed set of factor codes from SurfaceMonitorEnum, whichever
            // surfaces were given.
            allSet.addAll(SurfaceMonitorEnum.getAllVal());
        }

        List<String> autoIds = entityIds.stream().filter(e -> e.startsWith(EntityTypeEnum.WATER_QUALITY_STATION.getType() + ":")).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(autoIds)) {
            List<Long> autoEntityId = new ArrayList<>();
            autoIds.forEach(i -> {
                // The id part is parsed as an Integer first, so a value outside the int range, or
                // one that is not numeric, throws NumberFormatException.
                autoEntityId.add(Long.valueOf(Integer.valueOf(i.substring(i.indexOf(":") + 1)).longValue()));
            });
            Result<List<MonitorItemDTO>> result = monitorFeignApi.getMonitorItemBySiteId(EntityTypeEnum.WATER_QUALITY_STATION.getType(), autoEntityId);

            if (!CollectionUtils.isEmpty(result.getRet())) {
                result.getRet().forEach(item -> allSet.add(item.getCode()));
            }

        }

        if (!CollectionUtils.isEmpty(allSet)) {
            // The codes come from a HashSet, so they are unique and the output order is not
            // defined.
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
     * Groups real-time rows by device code. Devices without rows are absent from the map, and an
     * empty result gives an empty map.
     */
    public Map<String, List<WaterLevelRealData>> getRealData(List<String> deviceCodeList) {
        Map<String, List<WaterLevelRealData>> realMap = new HashMap<>();
        if (CollectionUtils.isEmpty(deviceCodeList)) {
            return realMap;
        }
        List<WaterLevelRealData> realDataList = waterLevelRealDataService.list(new LambdaQueryWrapper<WaterLevelRealData>()
                .in(WaterLevelRealData::getDeviceCode, deviceCodeList));
        if (!CollectionUtils.isEmpty(realDataList)) {
            realMap = realDataList.stream().collect(Collectors.groupingBy(WaterLevelRealData::getDeviceCode));
        }
        return realMap;
    }

    public List<WaterQualityRealDataDTO> latestFactorData(String deviceCode) {

        List<WaterQualityRealDataDTO> list = new ArrayList<>();

        Criteria matchCriteria = new Criteria();
        matchCriteria.and("deviceCode").is(deviceCode);

        AggregationResults<WaterQualityRealDataDTO> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.match(matchCriteria),
                        Aggregation.sort(Sort.Direction.DESC, "collectTime"),
                        Aggregation.group("globalCode")
                                .first("_id").as("id")
                                .first("globalCode").as("globalCode")
                                .first("collectTime").as("collectTime")
                                .first("deviceCode").as("deviceCode")
                                .first("deviceFactorCode").as("deviceFactorCode")
                                .first("factorValue").as("factorValue")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build())

                , "water_quality_data", WaterQualityRealDataDTO.class);

        List<WaterQualityRealDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityRealDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            WaterQualityRealDataDTO factorData = aggregateFactorDataIterator.next();
            list.add(factorData);
        }
        return list;
    }


    public Page<AutoMonitorStationInfoDTO> getPageList(long current, long pageSize, String deviceCode, String startTime, String endTime, List<String> codes, String siteName) {

        List<AutoMonitorStationInfoDTO> list = new ArrayList<>();
        Page<AutoMonitorStationInfoDTO> page = new Page<>();
        page.setSize(pageSize);
        page.setCurrent(current);

        Criteria matchCriteria = new Criteria();


        matchCriteria.and("collectTime").gte(startTime).lte(endTime);
        matchCriteria.and("deviceCode").is(deviceCode);


        matchCriteria.and("globalCode").in(codes);

        AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.project("_id", "factorValue", "deviceCode", "deviceFactorCode", "collectTime", "globalCode"),
                        Aggregation.match(matchCriteria),
                        Aggregation.group("collectTime").push("$$ROOT").as("factors")

                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build())

                , "water_quality_data", WaterQualityFactorDataDTO.class);


        Iterator<WaterQualityFactorDataDTO> aggregateFactorDataIterator = aggregate.iterator();
        while (aggregateFactorDataIterator.hasNext()) {

            WaterQualityFactorDataDTO factorData = aggregateFactorDataIterator.next();
            AutoMonitorStationInfoDTO monitorDTO = new AutoMonitorStationInfoDTO();
            // Every reading in the group shares the group's collectTime, so taking it from the
            // first reading is enough.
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
                if (item.getGlobalCode().equals(WaterQualityMonitorEnum.tn.getValue())) {
                    monitorDTO.setTn(item.getFactorValue() != null ? item.getFactorValue().toString() : "");
                }
            });


            list.add(monitorDTO);
        }
        if (!CollectionUtils.isEmpty(list)) {
            // Rows are sorted newest first by the timestamp string before the page is cut out.
            list.sort(Comparator.comparing(AutoMonitorStationInfoDTO::getTimestamp).reversed());
            List<AutoMonitorStationInfoDTO> list2 = new ArrayList<>();
            PageUtils.getPageData(list2, (int) pageSize, (int) current);
            page.setRecords(PageUtils.getPageData(list, (int) pageSize, (int) current));
            page.setTotal(list.size());

            // For example, 45 rows with a page size of 20 give 3 pages.
            page.setPages(new Double(Math.ceil((double) list.size() / pageSize)).longValue());

        }
        return page;

    }


    private List<MonitorDTO> getAutoList(String name, Integer areaId) {

        List<MonitorDTO> autoSiteList = new ArrayList<>();

        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findListByName(name, areaId);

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


    private List<MonitorDTO> getSurfaceInfo(String name, Integer areaId) {
        // Lists fracture surfaces, optionally filtered by a name fragment and by area, with the
        // last readings taken at or before the start of the current month.
        List<MonitorDTO> returnList = new ArrayList<>();
        LambdaQueryWrapper<RiverFractureSurface> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        if (StringUtils.isNotEmpty(name)) {
            lambdaQueryWrapper.like(RiverFractureSurface::getName, name);
        }
        if (null != areaId) {
            lambdaQueryWrapper.eq(RiverFractureSurface::getAreaId, areaId);
        }

        List<RiverFractureSurface> list = riverFractureSurfaceService.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(list)) {
            // This is midnight on the first of the current month, converted to epoch milliseconds
            // at UTC+8.
            LocalDateTime dateTime = LocalDateTime.of(LocalDate.now().withDayOfMonth(1), LocalTime.MIN);
            Long milliSecond = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();

            List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(new LambdaQueryWrapper<FractureSurfaceData>()
                    .in(FractureSurfaceData::getFractureSurfaceId, list.stream().map(e -> e.getEntityId()).collect(Collectors.toList())).apply("MONITOR_TIME_LONG = (select max(d.MONITOR_TIME_LONG) from SERV_FRACTURE_SURFACE_DATA d where d.FRACTURE_SURFACE_ID = SERV_FRACTURE_SURFACE_DATA.FRACTURE_SURFACE_ID and d.MONITOR_TIME_LONG <= {0})", milliSecond));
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
                if (dataMap != null && dataMap.get(item.getEntityId()) != null) {
                    // When a surface has several rows at that time, the first one returned is
                    // used.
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
                    synchronized (sdf) {
                        dto.setTimestamp(sdf.format(new Date(data.getMonitorTimeLong())));
                    }
                }

                returnList.add(dto);
            }
        }

        return returnList;
    }

    /**
     * Returns the epoch milliseconds of the first day of each month from January through the
     * current month of the current year. In March, for example, it returns 3 values. On a parse
     * error it prints the trace and returns whatever was collected so far.
     */
    private static List<Long> getMonth() {
        List<Long> list = new ArrayList<>();

        try {
            // This local df only pads the month to two digits, for example 3 becomes "03". It
            // hides the DateTimeFormatter field of the same name.
            DecimalFormat df = new DecimalFormat("00");
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so 1 is added to get the calendar month number.
            int month = cal.get(Calendar.MONTH) + 1;
            int year = cal.get(Calendar.YEAR);
            for (int i = 1; i <= month; i++) {
                String date = year + "-" + df.format(i) + "-01 00:00:00";
                Date da;
                synchronized (sdf) {
                    da = sdf.parse(date);
                }
                Long timestamp = da.getTime();
                list.add(timestamp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println(list);

        return list;
    }

}
