/*
 * Loads hydrology station records from HydrologyDataService, attaches their latest readings
 * according to monitor type, and answers per-station history and statistics queries. Every public
 * method that returns stations sends each station with a monitor device code through dealSiteData.
 * That method replaces the record with a type-specific DTO that carries the newest value. Rain
 * stations also get a running daily total from rainDayRealStatistic and a historical maximum read
 * from MongoDB. The history methods look up the station first, reject an unknown id or the wrong
 * monitor type with UnifiedException, then query readings by device code and reshape them. No
 * state is kept between calls apart from the two injected collaborators.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FluxSiteDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorAvgDetailData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisValData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationDayStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainFallStationStrengthStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.RainSiteDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.SingleStationStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteAvgData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.TimeValueDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelRealDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelSiteDTO;
import com.valdanix.xiaoshan.hms.api.enums.RainFallStrengthEnum;
import com.valdanix.xiaoshan.hms.application.dao.entity.RainFallDaySum;
import com.valdanix.xiaoshan.hms.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.hms.application.service.HydrologyDataService;
import com.valdanix.xiaoshan.hms.application.service.MapStatisticService;
import com.valdanix.xiaoshan.hms.application.util.TimeValueUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class MapStaticServiceImpl implements MapStatisticService {

    /**
     * Supplies station records and all real-time, historical and aggregated readings used here.
     */
    @Resource
    private HydrologyDataService hydrologyDataService;

    /**
     * Used only to read stored RainFallDaySum records, matched by device code, when dealSiteData
     * computes a rain station's historical maximum.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Returns one entry per station, in the service's order. Stations without a monitor device
     * code are passed through unchanged. The others are replaced by the enriched DTO from
     * dealSiteData, which costs one or more backend queries per station.
     */
    @Override
    public List<HydrologyStationDTO> querySiteByType(String monitoryType) {
        List<HydrologyStationDTO> sites = hydrologyDataService.queryHydrologyStation(monitoryType);

        List<HydrologyStationDTO> res = new ArrayList<>();

        if (sites != null && !sites.isEmpty()) {
            // A null or empty station list yields an empty result, never null;
            // rainStationStrengthStatistic relies on this when it calls size() on the result.
            for (int i = 0; i < sites.size(); i++) {

                if (StringUtils.isEmpty(sites.get(i).getMonitorDeviceCode())) {
                    res.add(sites.get(i));
                } else {
                    //获取测站的实时数据
                    res.add(dealSiteData(sites.get(i)));
                }

            }
        }

        return res;
    }

    /**
     * Unlike querySiteByType, an unknown id is an error here rather than an empty result.
     */
    @Override
    public HydrologyStationDTO querySiteById(long id) {
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);

        if (hydrologyStationDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }

        if (StringUtils.isEmpty(hydrologyStationDTO.getMonitorDeviceCode())) {
            return hydrologyStationDTO;
        } else {
            return dealSiteData(hydrologyStationDTO);
        }
    }

    /**
     * Builds one time series per requested period. timeType 3 means a day given as yyyy-MM-dd, 2 a
     * month given as yyyy-MM, and 1 a year given as yyyy; any other value throws
     * HYDROLOGY_TIME_ERROR. Each series starts from the slots produced by
     * TimeValueUtils.generateTimeValue, and measured values are then written into the slots whose
     * time keys match.
     */
    @Override
    public List<SingleStationStatisticDTO> singleStation(long id, int timeType, List<String> times) {
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);

        // Both validations run before any work, so an empty period list is rejected even when the
        // id is also unknown.
        if (CollectionUtils.isEmpty(times)) {
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }

        if (hydrologyStationDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }

        List<SingleStationStatisticDTO> dtos = new ArrayList<>();

        times.forEach(time ->
                {
                    SingleStationStatisticDTO stationStatisticDTO = new SingleStationStatisticDTO();

                    stationStatisticDTO.setId(id);
                    stationStatisticDTO.setName(hydrologyStationDTO.getName());
                    stationStatisticDTO.setOptionalTime(time);

                    LocalDateTime startTime = null;
                    LocalDateTime endTime = null;
                    // Day periods normally run from midnight to the next midnight. Stations of
                    // monitor type "3" use an 08:00-to-08:00 window instead, so a day string D
                    // covers D 08:00:00 up to the next day at 08:00:00.
                    if (timeType == 3) {
                        if (!StringUtils.isEmpty(hydrologyStationDTO.getMonitorType()) && hydrologyStationDTO.getMonitorType().equals("3")) {
                            startTime = LocalDateTime.parse(time + " 08:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        } else {
                            startTime = LocalDateTime.parse(time + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        }
                        endTime = startTime.plusDays(1);
                    } else if (timeType == 2) {
                        // Month and year strings are padded to a full timestamp, so "yyyy-MM" gets
                        // "-01 00:00:00" and the window spans one calendar month or year.
                        startTime = LocalDateTime.parse(time + "-01 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        endTime = startTime.plusMonths(1);
                    } else if (timeType == 1) {
                        startTime = LocalDateTime.parse(time + "-01-01 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        endTime = startTime.plusYears(1);
                    } else {
                        throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_TIME_ERROR);
                    }


                    stationStatisticDTO.setDataList(TimeValueUtils.generateTimeValue(startTime, endTime, timeType));

                    dtos.add(stationStatisticDTO);
                }
        );

        // Keys the series by the caller's period string. Collectors.toMap throws
        // IllegalStateException if the same period appears twice in times.
        Map<String, SingleStationStatisticDTO> dtoMap = dtos.stream().collect(Collectors.toMap(SingleStationStatisticDTO::getOptionalTime, d -> d));


        Map<String, List<SiteAvgData>> data = new HashMap<>();
        // Queries each period on its own by passing a one-element list. Only stations of types ONE
        // and TWO get a data code ("sw" and "ssll"); any other type is queried with an empty code
        // list.
        times.forEach(s -> {
            List<String> ym = new ArrayList<>();
            ym.add(s);
            List<String> dataCodes = new ArrayList<>();

            if (hydrologyStationDTO.getMonitorType().equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                dataCodes.add("ssll");
            } else if (hydrologyStationDTO.getMonitorType().equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                dataCodes.add("sw");
            }

            data.put(s, hydrologyDataService.queryTotalData(hydrologyStationDTO.getMonitorType(),
                    timeType, ym, hydrologyStationDTO.getMonitorDeviceCode(), dataCodes));
        });


        if (!CollectionUtils.isEmpty(data)) {
            data.forEach((k, v) ->
            {
                // Only the first element of each query result is read; any further elements are
                // ignored.
                SingleStationStatisticDTO s = dtoMap.get(k);
                List<TimeValueDTO> dataList = s.getDataList();
                if (!v.isEmpty()) {
                    Map<String, MonitorAvgDetailData> monthMap = new HashMap<>();
                    // For a day series, raw readings are bucketed by their first 13 characters,
                    // which is the hour prefix. For example, readings at "D 13:05:00" and "D
                    // 13:45:00" with values 2 and 4 fall into "D 13", and their average 3.0 is
                    // stored under "D 13:00:00" to match the hourly slot keys.
                    if (timeType == 3) {
                        Map<String, List<MonitorAvgDetailData>> map = v.get(0).getDataList().stream().collect(Collectors.groupingBy(x -> x.getDataTime().substring(0, 13)));
                        map.forEach((key, val) ->
                        {
                            MonitorAvgDetailData monitorAvgDetailData = new MonitorAvgDetailData();
                            monitorAvgDetailData.setDataTime(key + ":00:00");
                            monitorAvgDetailData.setValue(val.stream().mapToDouble(m -> Double.parseDouble(m.getValue())).average().getAsDouble() + "");
                            monthMap.put(key + ":00:00", monitorAvgDetailData);
                        });
                    } else {
                        // For month and year series the backend already returns one row per day or
                        // per month, so rows are keyed by their exact dataTime. The first row wins
                        // on a duplicate time.
                        monthMap.putAll(v.get(0).getDataList().stream().collect(Collectors.toMap(MonitorAvgDetailData::getDataTime, vs -> vs, (v1, v2) -> v1)));
                    }

                    dataList.forEach(d ->
                    {
                        String tk = d.getTime();

                        // Shortens each slot time to the key format of the aggregated rows: the
                        // date part before the first space for a month series, and the first seven
                        // characters (yyyy-MM) for a year series. Slots with no matching row keep
                        // whatever value generateTimeValue gave them.
                        if (timeType == 2) {
                            tk = tk.split("\\s")[0];
                        } else if (timeType == 1) {
                            tk = tk.substring(0, 7);
                        }

                        if (monthMap.get(tk) != null) {
                            d.setValue(DoubleUtils.fixStringNumber(monthMap.get(tk).getValue(), 2));
                        }
                    });
                }
            });
        }


        return dtos;
    }

    /**
     * Returns the raw "sw" readings between the two times for a type "1" station, one DTO per
     * reading, in the order the service returns them and without averaging or rounding.
     */
    @Override
    public List<WaterLevelRealDataDTO> waterLeveHis(long id, LocalDateTime sTime, LocalDateTime eTime) {
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);

        if (hydrologyStationDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }

        if (!hydrologyStationDTO.getMonitorType().equals("1")) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_TYPE_ERROR);
        }

        List<WaterLevelRealDataDTO> res = new ArrayList<>();
        List<String> dataCodes = new ArrayList<>();
        dataCodes.add("sw");

        List<MonitorHisValData> data = hydrologyDataService.queryHisWLData(hydrologyStationDTO.getMonitorDeviceCode(),
                dataCodes,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(sTime),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(eTime));

        if (!CollectionUtils.isEmpty(data)) {
            data.forEach(val ->
                    {
                        WaterLevelRealDataDTO waterLevelRealDataDTO = new WaterLevelRealDataDTO();
                        waterLevelRealDataDTO.setSiteName(hydrologyStationDTO.getName());
                        waterLevelRealDataDTO.setSiteCode(hydrologyStationDTO.getCode());
                        waterLevelRealDataDTO.setWaterLevel(val.getFactorValue());
                        waterLevelRealDataDTO.setTimestamp(val.getCollectTime());
                        res.add(waterLevelRealDataDTO);
                    }
            );
        }

        return res;
    }

    /**
     * Sums rain readings over one rain-day window that starts 8 hours after the given time. The
     * queried range begins one hour later and ends 24 hours after the window start. For a time at
     * midnight of day D, readings from D 09:00 up to D+1 08:00 are requested.
     */
    @Override
    public RainFallStationDayStatisticDTO rainDayHis(long id, LocalDateTime time) {
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);
        if (hydrologyStationDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }
        if (!hydrologyStationDTO.getMonitorType().equals("3")) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_TYPE_ERROR);
        }

        RainFallStationDayStatisticDTO dto = new RainFallStationDayStatisticDTO();
        LocalDateTime start = time.plusHours(8);
        LocalDateTime end = start.plusDays(1);
        // day is the day of month of the window start, captured before the one-hour shift. The 3-,
        // 6- and 12-hour filters use it to exclude next-day readings whose hour number is small.
        int day = start.getDayOfMonth();
        start = start.plusHours(1);

        List<String> dataCodeList = new ArrayList<>();
        dataCodeList.add("hljyl");
        List<MonitorHisValData> data = hydrologyDataService.queryHisRFData(hydrologyStationDTO.getMonitorDeviceCode(), dataCodeList, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(start), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(end));

        if (!CollectionUtils.isEmpty(data)) {
            if (!CollectionUtils.isEmpty(data)) {
                // These are cumulative sums measured from the 09:00 reading. hour1 uses hour 9
                // only, hour3 hours 9 to 11, hour6 hours 9 to 14, hour12 hours 9 to 20, all on the
                // start day, and hour24 every returned reading. With readings of 1.0 at 09:00,
                // 10:00 and 15:00, hour1 is 1.0, hour3 2.0, and hour6, hour12 and hour24 are each
                // 3.0.
                dto.setHour1(data.stream().filter(t -> LocalDateTime.parse(t.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).getHour() == 9).mapToDouble(value -> DoubleUtils.fixNumber(value.getFactorValue(), 2)).sum());
                dto.setHour3(data.stream().filter(t ->
                        {
                            LocalDateTime ct = LocalDateTime.parse(t.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                            return ct.getHour() <= 11 && ct.getDayOfMonth() == day;
                        }
                ).mapToDouble(value -> DoubleUtils.fixNumber(value.getFactorValue(), 2)).sum());
                dto.setHour6(data.stream().filter(t ->
                        {
                            LocalDateTime ct = LocalDateTime.parse(t.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                            return ct.getHour() <= 14 && ct.getDayOfMonth() == day;
                        }
                ).mapToDouble(value -> DoubleUtils.fixNumber(value.getFactorValue(), 2)).sum());
                dto.setHour12(data.stream().filter(t ->
                        {
                            LocalDateTime ct = LocalDateTime.parse(t.getCollectTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                            return ct.getHour() <= 20 && ct.getDayOfMonth() == day;
                        }
                ).mapToDouble(value -> DoubleUtils.fixNumber(value.getFactorValue(), 2)).sum());
                dto.setHour24(data.stream().mapToDouble(value -> DoubleUtils.fixNumber(value.getFactorValue(), 2)).sum());
            } else {
                dto.setHour1(0.00);
                dto.setHour3(0.00);
                dto.setHour6(0.00);
                dto.setHour12(0.00);
                dto.setHour24(0.00);
            }
        }
        // When no readings come back, the DTO is returned without any hour field set.
        return dto;
    }

    /**
     * Returns hourly averages of the "ssll" readings for a type "2" station between the two times.
     */
    @Override
    public List<FluxRealDataDTO> fluxHis(long id, LocalDateTime sTime, LocalDateTime eTime) {
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);

        if (hydrologyStationDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }

        if (!hydrologyStationDTO.getMonitorType().equals("2")) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_TYPE_ERROR);
        }

        List<FluxRealDataDTO> res = new ArrayList<>();
        List<String> dataCodes = new ArrayList<>();
        dataCodes.add("ssll");

        List<MonitorHisValData> data = hydrologyDataService.queryHisFLData(hydrologyStationDTO.getMonitorDeviceCode(),
                dataCodes,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(sTime),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(eTime));

        if (!CollectionUtils.isEmpty(data)) {
            // Groups readings by hour prefix and averages each group to two decimals, labelling it
            // "<hour prefix>:00:00". The map from groupingBy has no defined order, so the final
            // sort puts the results in time order. This works because fixed-width yyyy-MM-dd
            // HH:mm:ss strings sort lexicographically in chronological order.
            data.stream().collect(Collectors.groupingBy(x -> x.getCollectTime().substring(0, 13))).
                    forEach((key, val) ->
                    {
                        FluxRealDataDTO fluxRealDataDTO = new FluxRealDataDTO();
                        fluxRealDataDTO.setSiteName(hydrologyStationDTO.getName());
                        fluxRealDataDTO.setSiteCode(hydrologyStationDTO.getCode());
                        fluxRealDataDTO.setValue(DoubleUtils.fixStringNumber(val.stream().mapToDouble(m -> Double.parseDouble(m.getFactorValue())).average().getAsDouble(), 2));
                        fluxRealDataDTO.setTimestamp(key + ":00:00");
                        res.add(fluxRealDataDTO);
                    });
        }

        return res.stream().sorted(Comparator.comparing(FluxRealDataDTO::getTimestamp)).collect(Collectors.toList());
    }

    /**
     * Counts rain stations (type "3") by their latest reading against the thresholds S_1 to S_5 of
     * RainFallStrengthEnum. The comparisons are strict, so a value exactly equal to S_1 lands in
     * num2. Stations with a null or negative reading fall into none of the six bins but are still
     * counted in total.
     */
    @Override
    public RainFallStationStrengthStatisticDTO rainStationStrengthStatistic() {

        RainFallStationStrengthStatisticDTO dto = new RainFallStationStrengthStatisticDTO();

        Integer num1 = 0;
        Integer num2 = 0;
        Integer num3 = 0;
        Integer num4 = 0;
        Integer num5 = 0;
        Integer num6 = 0;

        // Each station goes through dealSiteData, which triggers the real-time, daily-total and
        // MongoDB lookups for every rain station.
        List<HydrologyStationDTO> sites = querySiteByType("3");

        if (!CollectionUtils.isEmpty(sites)) {
            for (HydrologyStationDTO t : sites) {
                if (t.getRealValue() != null && t.getRealValue() >= 0) {
                    if (t.getRealValue() < RainFallStrengthEnum.S_1.getValue()) {
                        num1++;
                    } else if (t.getRealValue() < RainFallStrengthEnum.S_2.getValue()) {
                        num2++;
                    } else if (t.getRealValue() < RainFallStrengthEnum.S_3.getValue()) {
                        num3++;
                    } else if (t.getRealValue() < RainFallStrengthEnum.S_4.getValue()) {
                        num4++;
                    } else if (t.getRealValue() < RainFallStrengthEnum.S_5.getValue()) {
                        num5++;
                    } else {
                        num6++;
                    }
                }
            }
        }

        dto.setNum1(num1);
        dto.setNum2(num2);
        dto.setNum3(num3);
        dto.setNum4(num4);
        dto.setNum5(num5);
        dto.setNum6(num6);
        dto.setTotal(sites.size());
        return dto;
    }

    /**
     * Sums "hljyl" readings from the start of the current rain day until now, where a rain day
     * begins at 08:00. At 06:30 the window starts at 08:00 the previous day, and at 10:00 it
     * starts at 08:00 today. Empty factor values count as 0. It returns null rather than 0 when no
     * readings come back, and dealSiteData treats that null as "no daily value".
     */
    private Double rainDayRealStatistic(String deviceCode) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime subTime = LocalDateTime.of(now.getYear(), now.getMonth(), now.getDayOfMonth(), 8, 0, 0);
        LocalDateTime sTime = null;
        LocalDateTime eTime = now;

        if (now.getHour() < 8) {
            sTime = subTime.plusDays(-1);
        } else {
            sTime = subTime;
        }

        List<String> dataCodeList = new ArrayList<>();
        dataCodeList.add("hljyl");
        List<MonitorHisValData> rains = hydrologyDataService.queryHisRFData(deviceCode, dataCodeList, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(sTime), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(eTime));

        if (!CollectionUtils.isEmpty(rains)) {
            return rains.stream().mapToDouble(x ->
                    Double.parseDouble(StringUtils.isEmpty(x.getFactorValue()) ? "0.00" : x.getFactorValue())
            ).sum();
        } else {
            return null;
        }
    }

    /**
     * Chooses a DTO subtype from the monitor type string and copies the station's properties into
     * it with BeanUtils. It then fills the latest value from the first reading of the first
     * returned record, rounded with fixNumber to 2. Types other than "1", "2" and "3" are returned
     * unchanged, with no readings attached.
     */
    private HydrologyStationDTO dealSiteData(HydrologyStationDTO hydrologyStationDTO) {
        HydrologyStationDTO site = hydrologyStationDTO;
        String monitoryType = site.getMonitorType();
        if (monitoryType.equals("1")) {
            WaterLevelSiteDTO waterLevelSiteDTO = new WaterLevelSiteDTO();
            BeanUtils.copyProperties(site, waterLevelSiteDTO);

            //构造参数
            List<String> dataCodes = new ArrayList<>();
            dataCodes.add("sw");
            List<String> stationList = new ArrayList<>();
            stationList.add(site.getMonitorDeviceCode());

            // Unlike the flux branch, this check calls isEmpty directly, so it expects the service
            // to return a non-null list with a non-null dataList.
            List<SiteRealData> data = hydrologyDataService.queryRealWLData(stationList, dataCodes);

            if (!data.isEmpty() && !data.get(0).getDataList().isEmpty()) {
                waterLevelSiteDTO.setRealValue(DoubleUtils.fixNumber(data.get(0).getDataList().get(0).getValue(), 2));
                waterLevelSiteDTO.setRealTime(data.get(0).getDataList().get(0).getCollectTime());
            }

            site = waterLevelSiteDTO;
        } else if (monitoryType.equals("2")) {
            FluxSiteDTO fluxSiteDTO = new FluxSiteDTO();
            BeanUtils.copyProperties(site, fluxSiteDTO);

            List<String> dataCodes = new ArrayList<>();
            dataCodes.add("ssll");
            List<String> deviceCodes = new ArrayList<>();
            deviceCodes.add(site.getMonitorDeviceCode());

            List<SiteRealData> data = hydrologyDataService.queryRealFLData(deviceCodes, dataCodes);

            if (!CollectionUtils.isEmpty(data) && !CollectionUtils.isEmpty(data.get(0).getDataList())) {
                // Like the other types, only the first record and its first reading are used.
                fluxSiteDTO.setRealValue(DoubleUtils.fixNumber(data.get(0).getDataList().get(0).getValue(), 2));
                fluxSiteDTO.setRealTime(data.get(0).getDataList().get(0).getCollectTime());
            }

            site = fluxSiteDTO;
        } else if (monitoryType.equals("3")) {
            RainSiteDTO rainSiteDTO = new RainSiteDTO();
            BeanUtils.copyProperties(site, rainSiteDTO);
            List<String> deviceCodeList = new ArrayList<>();
            deviceCodeList.add(site.getMonitorDeviceCode());

            // The rain real-time query passes an empty data-code list, unlike the other types,
            // which request a named code.
            List<SiteRealData> data = hydrologyDataService.queryRealRFData(deviceCodeList, new ArrayList<>());

            if (!data.isEmpty() && !data.get(0).getDataList().isEmpty()) {
                rainSiteDTO.setRealValue(DoubleUtils.fixNumber(data.get(0).getDataList().get(0).getValue(), 2));

                String rt = data.get(0).getDataList().get(0).getCollectTime();
                if (!StringUtils.isEmpty(rt)) {
                    // Splits the collect time on ':' or whitespace and rewrites it as the hour
                    // interval that ends at the reading. A reading at "D 14:00:00" splits into [D,
                    // "14", "00", "00"] and is shown as "D 13:00~14:00".
                    String[] strs = rt.split(":|\\s");
                    rainSiteDTO.setRealTime(strs[0] + " " + (Integer.parseInt(strs[1]) - 1) + ":" + strs[2] + "~" + Integer.parseInt(strs[1]) + ":" + strs[2]);
                }
            }

            rainSiteDTO.setDayValue(rainDayRealStatistic(site.getMonitorDeviceCode()));

            // Loads every stored daily sum for this device and sorts them by factorValue in
            // descending order, so the first element holds the largest recorded daily total.
            List<RainFallDaySum> fallDaySums = mongoTemplate.find(new Query().addCriteria(Criteria.where("deviceCode").is(site.getMonitorDeviceCode())), RainFallDaySum.class);
            RainFallDaySum fallDaySum = null;
            if (!fallDaySums.isEmpty()) {
                fallDaySum = fallDaySums.stream().sorted(Comparator.comparing(RainFallDaySum::getFactorValue).reversed()).collect(Collectors.toList()).get(0);
            }

            // historyMax is the larger of the stored maximum and today's running total, so it can
            // rise within the day before a new daily sum is stored. With no stored sums,
            // historyMax equals the daily value, which may be null.
            if (fallDaySum != null && fallDaySum.getFactorValue() != null) {
                if (rainSiteDTO.getDayValue() != null && rainSiteDTO.getDayValue() > fallDaySum.getFactorValue()) {
                    rainSiteDTO.setHistoryMax(rainSiteDTO.getDayValue());
                } else {
                    rainSiteDTO.setHistoryMax(fallDaySum.getFactorValue());
                }
            } else {
                rainSiteDTO.setHistoryMax(rainSiteDTO.getDayValue());
            }
            site = rainSiteDTO;
        }

        return site;
    }

}
