/*
 * Serves map-view hydrology queries by loading station records from HydrologyDataService and
 * adding live readings or time-bucketed statistics to them. Stations carry a monitor type string:
 * "1" goes with data code "sw" and water-level DTOs, "2" with "ssll" and flux DTOs, and "3" with
 * rainfall and "hljyl". dealSiteData is the shared step that turns a plain station into a typed
 * DTO with its latest value. The rain strength count builds on querySiteByType. The rainfall DTO
 * also needs a running day total and a historic maximum read from MongoDB. Each public method
 * looks the station up by id first and fails with a UnifiedException when it is absent or of the
 * wrong type.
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

import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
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

/**
 * Spring singleton; its only mutable state is the two injected collaborators, and every request
 * builds its own lists and maps.
 */
@Service
public class MapStaticServiceImpl implements MapStatisticService {

    // 小时格式化为两位数字
    final static DecimalFormat decimalFormat = new DecimalFormat("00");
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Date-only formatter; rainDayHis prefixes its hourly window bounds with it so every window
     * stays on the requested day.
     */
    final static DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Source of station metadata and of raw, real-time and aggregated readings for every method
     * here.
     */
    @Resource
    private HydrologyDataService hydrologyDataService;
    /**
     * Used only by dealSiteData to read stored RainFallDaySum documents for the historic daily
     * rainfall maximum.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    @Override
    public List<HydrologyStationDTO> querySiteByType(String monitoryType) {
        // The result is never null: an empty or null station list gives an empty list. Callers
        // such as rainStationStrengthStatistic depend on that to call size() safely.
        List<HydrologyStationDTO> sites = hydrologyDataService.queryHydrologyStation(monitoryType);
        List<HydrologyStationDTO> res = new ArrayList<>();
        if (sites == null || sites.isEmpty()) {
            return res;
        }

        for (int i = 0; i < sites.size(); i++) {
            // A station with no monitor device code has no readings to query, so it is returned
            // unchanged as the plain DTO, not a typed subclass.
            if (StringUtils.isEmpty(sites.get(i).getMonitorDeviceCode())) {
                res.add(sites.get(i));
                continue;
            }
            // Makes one or more remote lookups per station, so the cost of the list grows with the
            // number of stations.
            res.add(dealSiteData(sites.get(i)));
        }
        return res;
    }

    /**
     * 单站点信息查询接口
     *
     * @param id
     * @return
     */
    @Override
    public HydrologyStationDTO querySiteById(long id) {
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);
        if (hydrologyStationDTO == null) {
            // A missing station is an error here, while querySiteByType simply skips empty input.
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }
        if (StringUtils.isEmpty(hydrologyStationDTO.getMonitorDeviceCode())) {
            return hydrologyStationDTO;
        }

        // Returns a WaterLevelSiteDTO, FluxSiteDTO or RainSiteDTO depending on the monitor type,
        // or the input itself for any other type.
        return dealSiteData(hydrologyStationDTO);
    }

    /**
     * 单站点流量、水位统计接口
     *
     * @param id
     * @param timeType  时间类型 1:年 2:月 3:日
     * @param times
     * @return
     */
    @Override
    public List<SingleStationStatisticDTO> singleStation(long id, int timeType, List<String> times) {
        // The station is looked up before times is validated, but both checks throw before any
        // statistics are built.
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);
        if (CollectionUtils.isEmpty(times)) {
            throw new UnifiedException(UnifiedExceptionEnum.DATE_NOT_NULL);
        }
        if (hydrologyStationDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }
        List<SingleStationStatisticDTO> dtos = new ArrayList<>();
        // The first pass builds one empty bucket series per requested period; the second pass
        // fills values into it. The entries of times must match the granularity: "yyyy-MM-dd" for
        // 3, "yyyy-MM" for 2, "yyyy" for 1. Any other shape makes LocalDateTime.parse throw.
        times.forEach(time -> {
            SingleStationStatisticDTO stationStatisticDTO = new SingleStationStatisticDTO();
            stationStatisticDTO.setId(id);
            stationStatisticDTO.setName(hydrologyStationDTO.getName());
            stationStatisticDTO.setOptionalTime(time);
            LocalDateTime startTime = null;
            LocalDateTime endTime = null;
            if (timeType == 3) {
                if (!StringUtils.isEmpty(hydrologyStationDTO.getMonitorType()) && hydrologyStationDTO.getMonitorType().equals("3")) {
                    startTime = LocalDateTime.parse(time + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                } else {
                    startTime = LocalDateTime.parse(time + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                }
                // The range is half-open: a day request covers midnight to the next midnight, so
                // generateTimeValue gets the full period.
                endTime = startTime.plusDays(1);
            } else if (timeType == 2) {
                // A month string such as "yyyy-MM" gets "-01" appended, so the range runs from the
                // first of that month to the first of the next.
                startTime = LocalDateTime.parse(time + "-01 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                endTime = startTime.plusMonths(1);
            } else if (timeType == 1) {
                startTime = LocalDateTime.parse(time + "-01-01 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                endTime = startTime.plusYears(1);
            } else {
                // Any timeType other than 1, 2 or 3 aborts the whole request on the first entry of
                // times.
                throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_TIME_ERROR);
            }
            stationStatisticDTO.setDataList(TimeValueUtils.generateTimeValue(startTime, endTime, timeType));
            dtos.add(stationStatisticDTO);
        });
        // Keys are the requested period strings. Duplicate entries in times make Collectors.toMap
        // throw IllegalStateException.
        Map<String, SingleStationStatisticDTO> dtoMap = dtos.stream()
                .collect(Collectors.toMap(SingleStationStatisticDTO::getOptionalTime, d -> d));
        Map<String, List<SiteAvgData>> data = new HashMap<>();
        times.forEach(s -> {
            List<String> ym = new ArrayList<>();
            ym.add(s);
            List<String> dataCodes = new ArrayList<>();
            // Picks the single data code matching the station's monitor type. For any other type
            // the code list stays empty and is still passed on.
            if (hydrologyStationDTO.getMonitorType().equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                dataCodes.add("ssll");
            } else if (hydrologyStationDTO.getMonitorType().equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                dataCodes.add("sw");
            }

            // Queries one period per call, so the result map holds exactly one aggregate list per
            // entry of times, keyed the same way as dtoMap.
            data.put(s, hydrologyDataService.queryTotalData(hydrologyStationDTO.getMonitorType(),
                    timeType, ym, hydrologyStationDTO.getMonitorDeviceCode(), dataCodes));
        });
        if (!CollectionUtils.isEmpty(data)) {
            data.forEach((k, v) -> {
                SingleStationStatisticDTO s = dtoMap.get(k);
                List<TimeValueDTO> dataList = s.getDataList();
                // A period with no aggregate rows keeps the unfilled values produced by
                // generateTimeValue.
                if (v.isEmpty()) {
                    return;
                }
                // key:yyyy-MM-dd HH:00:00  yyyy-MM-dd  yyyy-MM
                Map<String, MonitorAvgDetailData> monthMap = new HashMap<>();
                // 查询日时，特殊处理下 按小时maping
                if (timeType == 3) {
                    // Only the first aggregate row is used. For a day, its detail points are
                    // grouped by the first 13 characters ("yyyy-MM-dd HH"), so readings at 10:05
                    // and 10:40 fall into one hour bucket.
                    Map<String, List<MonitorAvgDetailData>> map = v.get(0).getDataList().stream()
                            .collect(Collectors.groupingBy(x -> x.getDataTime().substring(0, 13)));
                    map.forEach((key, val) -> {
                        MonitorAvgDetailData monitorAvgDetailData = new MonitorAvgDetailData();
                        monitorAvgDetailData.setDataTime(key + ":00:00");
                        // Averages the hour's readings. Values "1.0" and "2.0" give "1.5", stored
                        // under key "yyyy-MM-dd 10:00:00". Groups are never empty, so getAsDouble
                        // cannot fail.
                        monitorAvgDetailData.setValue(val.stream()
                                .mapToDouble(m -> Double.parseDouble(m.getValue())).average().getAsDouble() + "");
                        monthMap.put(key + ":00:00", monitorAvgDetailData);
                    });
                } else {
                    // For months and years the points are already aggregated, so they are keyed by
                    // their own time string. When two points share a time, the first one is kept.
                    monthMap.putAll(v.get(0).getDataList().stream()
                            .collect(Collectors.toMap(MonitorAvgDetailData::getDataTime, vs -> vs, (v1, v2) -> v1)));
                }
                dataList.forEach(d -> {
                    String tk = d.getTime();
                    if (timeType == 2) {
                        // For a month request, each bucket time is cut to its date part before the
                        // first whitespace, to match keys of the form "yyyy-MM-dd".
                        tk = tk.split("\\s")[0];
                    } else if (timeType == 1) {
                        // For a year request, the first seven characters ("yyyy-MM") match the
                        // monthly aggregate keys.
                        tk = tk.substring(0, 7);
                    }

                    if (monthMap.get(tk) != null) {
                        // Buckets with no matching aggregate keep their default value. Matched
                        // values are rounded to two decimals.
                        d.setValue(DoubleUtils.fixStringNumber(monthMap.get(tk).getValue(), 2));
                    }
                });
            });

        }
        return dtos;
    }

    /**
     * 单站点历史水位数据查询
     *
     * @param id
     * @param sTime
     * @param eTime
     * @return
     */
    @Override
    public List<WaterLevelRealDataDTO> waterLeveHis(long id, LocalDateTime sTime, LocalDateTime eTime) {
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);
        if (hydrologyStationDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }

        // Only type "1" stations carry water-level history; other types are rejected before any
        // data query.
        if (!hydrologyStationDTO.getMonitorType().equals("1")) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_TYPE_ERROR);
        }
        List<WaterLevelRealDataDTO> res = new ArrayList<>();

        List<String> dataCodes = new ArrayList<>();
        dataCodes.add("sw");
        // Both bounds are sent as "yyyy-MM-dd HH:mm:ss" strings. Whether they are inclusive is
        // decided by queryHisWLData.
        List<MonitorHisValData> data = hydrologyDataService.queryHisWLData(hydrologyStationDTO.getMonitorDeviceCode(), dataCodes,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(sTime),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(eTime));
        if (!CollectionUtils.isEmpty(data)) {
            // Raw records map one-to-one to output rows with no aggregation, so the result keeps
            // the order returned by the service.
            data.forEach(val -> {
                WaterLevelRealDataDTO waterLevelRealDataDTO = new WaterLevelRealDataDTO();
                waterLevelRealDataDTO.setSiteName(hydrologyStationDTO.getName());
                waterLevelRealDataDTO.setSiteCode(hydrologyStationDTO.getCode());
                waterLevelRealDataDTO.setWaterLevel(val.getFactorValue());
                waterLevelRealDataDTO.setTimestamp(val.getCollectTime());

                res.add(waterLevelRealDataDTO);
            });
        }
        return res;
    }


    /**
     * 单站点当天日降雨数据查询
     *
     * @param id
     * @param time
     * @return
     */
    @Override
    public List<TimeValueDTO> rainDayHis(long id, LocalDateTime time) {
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);
        if (hydrologyStationDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }

        // Only type "3" stations are accepted for hourly rainfall.
        if (!hydrologyStationDTO.getMonitorType().equals("3")) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_TYPE_ERROR);
        }

        RainFallStationDayStatisticDTO rainFallStationDayStatisticDTO = new RainFallStationDayStatisticDTO();
        List<TimeValueDTO> res = new ArrayList<>();

        int hour;
        LocalDateTime start = time;
        // Midnight at the start of today. Any requested time before it counts as a past day.
        LocalDateTime minTime = LocalDateTime.of(LocalDateTime.now().toLocalDate(), LocalTime.MIN);
        // 查询日期早于当天，统计全天24小时
        if (start.isBefore(minTime)) {
            hour = 24;
        } else {
            // 当日查询，到当前时间为止
            LocalDateTime end = LocalDateTime.now();
            // For today only completed hours are listed. At 14:35 hour is 14, so 14 buckets are
            // produced, the last ending at 14:00.
            hour = end.getHour();
        }
        start.getDayOfMonth();
        start = start.plusHours(1);

        List<String> dataCodeList = new ArrayList<>();
        dataCodeList.add("hljyl");
        // Bucket i covers (i-1):00:00 to i:00:00 on the requested date. For example, i = 3 queries
        // "02:00:00" to "03:00:00" and is labelled with its end hour "03:00:00".
        for (int i = 1; i <= hour; i++) {
            TimeValueDTO timeValue = new TimeValueDTO();
            timeValue.setTime(df2.format(time) + " " + decimalFormat.format(i) + ":00:00");
            // One service call per hour, so a past day costs 24 queries.
            List<MonitorHisValData> data = hydrologyDataService.queryHisRFData(hydrologyStationDTO.getMonitorDeviceCode(),
                    dataCodeList,
                    df2.format(time) + " " + decimalFormat.format(i - 1) + ":00:00",
                    df2.format(time) + " " + decimalFormat.format(i) + ":00:00");

            if (!CollectionUtils.isEmpty(data)) {
                // Each reading is rounded to two decimals before summing, so the sum is of rounded
                // values.
                double sum = data.stream().mapToDouble(value -> DoubleUtils.fixNumber(value.getFactorValue(), 2)).sum();
                timeValue.setValue(String.valueOf(sum));
            } else {
                // An hour with no records gets an empty string, not "0", so a gap differs from a
                // dry hour.
                timeValue.setValue("");
            }
            res.add(timeValue);
        }
        return res;
    }

    /**
     * 单站点历史水流数据查询
     *
     * @param id
     * @param sTime
     * @param eTime
     * @return
     */
    @Override
    public List<FluxRealDataDTO> fluxHis(long id, LocalDateTime sTime, LocalDateTime eTime) {
        HydrologyStationDTO hydrologyStationDTO = hydrologyDataService.queryHydrologyStationById(id);
        if (hydrologyStationDTO == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_RECORD_NULL);
        }

        // Only type "2" stations have flux history.
        if (!hydrologyStationDTO.getMonitorType().equals("2")) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_TYPE_ERROR);
        }
        List<FluxRealDataDTO> res = new ArrayList<>();

        // 查询ssll数据，按小时分组求平均值
        List<String> dataCodes = new ArrayList<>();
        dataCodes.add("ssll");
        List<MonitorHisValData> data = hydrologyDataService.queryHisFLData(hydrologyStationDTO.getMonitorDeviceCode(), dataCodes,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(sTime),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(eTime));
        if (!CollectionUtils.isEmpty(data)) {
            // Readings are grouped by the first 13 characters of their collect time, giving one
            // row per hour. The grouping map has no order, hence the final sort.
            data.stream().collect(Collectors.groupingBy(x -> x.getCollectTime().substring(0, 13))).forEach((key, val) -> {
                        FluxRealDataDTO fluxRealDataDTO = new FluxRealDataDTO();
                        fluxRealDataDTO.setSiteName(hydrologyStationDTO.getName());
                        fluxRealDataDTO.setSiteCode(hydrologyStationDTO.getCode());
                        // The hourly average is rounded to two decimals. Readings "3.0", "4.0" and
                        // "5.0" in one hour give "4.00" or an equal rounded form, as DoubleUtils
                        // decides.
                        fluxRealDataDTO.setValue(DoubleUtils
                                .fixStringNumber(Double.valueOf(val.stream().mapToDouble(m -> Double.parseDouble(m.getFactorValue())).average().getAsDouble()), 2));
                        fluxRealDataDTO.setTimestamp(key + ":00:00");
                        res.add(fluxRealDataDTO);
                    }
            );
        }
        // Timestamps all have the fixed form "yyyy-MM-dd HH:00:00", so string order is time order.
        return res.stream()
                .sorted(Comparator.comparing(FluxRealDataDTO::getTimestamp))
                .collect(Collectors.toList());

    }

    /**
     * 雨量站强度统计
     */
    @Override
    public RainFallStationStrengthStatisticDTO rainStationStrengthStatistic() {
        // 统计当前雨情等级数据
        RainFallStationStrengthStatisticDTO dto = new RainFallStationStrengthStatisticDTO();
        Integer num1 = 0;
        Integer num2 = 0;
        Integer num3 = 0;
        Integer num4 = 0;
        Integer num5 = 0;
        Integer num6 = 0;
        // Reuses the full station listing, which fetches each rain station's latest hourly value
        // as realValue.
        List<HydrologyStationDTO> sites = querySiteByType("3");
        if (!CollectionUtils.isEmpty(sites)) {
            for (HydrologyStationDTO t : sites) {
                // Stations without a reading or with a negative one are left out of every level
                // count but still count toward the total.
                if (t.getRealValue() == null || t.getRealValue() < 0)
                    continue;
                // The else-if chain puts a value in the first level whose upper bound it is below.
                // This relies on S_1 to S_5 rising in order; anything at or above S_5 goes to
                // num6.
                if (t.getRealValue() < RainFallStrengthEnum.S_1.getValue())
                    num1++;
                else if (t.getRealValue() < RainFallStrengthEnum.S_2.getValue())
                    num2++;
                else if (t.getRealValue() < RainFallStrengthEnum.S_3.getValue())
                    num3++;
                else if (t.getRealValue() < RainFallStrengthEnum.S_4.getValue())
                    num4++;
                else if (t.getRealValue() < RainFallStrengthEnum.S_5.getValue())
                    num5++;
                else
                    num6++;
            }
        }
        dto.setNum1(num1);
        dto.setNum2(num2);
        dto.setNum3(num3);
        dto.setNum4(num4);
        dto.setNum5(num5);
        dto.setNum6(num6);
        // The total counts every rain station returned, so it can exceed num1 to num6 combined.
        dto.setTotal(sites.size());
        return dto;
    }


    /**
     * Sums "hljyl" readings from today's midnight up to now for one device. It returns null, not
     * 0, when there are no records, so callers can tell "no data" from "no rain".
     */
    private Double rainDayRealStatistic(String deviceCode) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime sTime;
        LocalDateTime eTime;
        // 从0点开始查询，统计当天数据
        LocalDateTime subTime = LocalDateTime.of(now.getYear(), now.getMonth(), now.getDayOfMonth(), 0, 0, 0);
        sTime = subTime;
        eTime = now;

        List<String> dataCodeList = new ArrayList<>();
        dataCodeList.add("hljyl");
        List<MonitorHisValData> rains = hydrologyDataService.queryHisRFData(deviceCode, dataCodeList,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(sTime),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(eTime));
        if (!CollectionUtils.isEmpty(rains)) {
            // Records with an empty value count as 0. A non-numeric value makes Double.parseDouble
            // throw.
            return rains.stream().mapToDouble(x -> Double.parseDouble(StringUtils.isEmpty(x.getFactorValue()) ? "0.00" : x.getFactorValue())).sum();
        }
        return null;
    }

    /**
     * 查询站点实时数据
     *
     * @param site
     * @return
     */
    private HydrologyStationDTO dealSiteData(HydrologyStationDTO site) {
        HydrologyStationDTO hydrologyStationDTO;
        String monitoryType = site.getMonitorType();
        // A null monitor type would throw here; callers pass stations that have a device code,
        // whatever their type.
        if (monitoryType.equals("1")) {
            // 返回实时数据
            WaterLevelSiteDTO waterLevelSiteDTO = new WaterLevelSiteDTO();
            // Copies the shared station fields into the typed subclass so only the live-value
            // fields need setting.
            BeanUtils.copyProperties(site, waterLevelSiteDTO);
            List<String> dataCodes = new ArrayList<>();
            dataCodes.add("sw");
            List<String> stationList = new ArrayList<>();
            stationList.add(site.getMonitorDeviceCode());
            List<SiteRealData> data = hydrologyDataService.queryRealWLData(stationList, dataCodes);
            // Only the first reading of the first result is used as the current value. With no
            // data the value and time stay unset.
            if (!data.isEmpty() && !data.get(0).getDataList().isEmpty()) {
                waterLevelSiteDTO.setRealValue(DoubleUtils.fixNumber(data.get(0).getDataList().get(0).getValue(), 2));
                waterLevelSiteDTO.setRealTime(data.get(0).getDataList().get(0).getCollectTime());
            }
            hydrologyStationDTO = waterLevelSiteDTO;
        } else if (monitoryType.equals("2")) {
            FluxSiteDTO fluxSiteDTO = new FluxSiteDTO();
            BeanUtils.copyProperties(site, fluxSiteDTO);
            List<String> dataCodes = new ArrayList<>();
            dataCodes.add("ssll");
            List<String> deviceCodes = new ArrayList<>();
            deviceCodes.add(site.getMonitorDeviceCode());
            List<SiteRealData> data = hydrologyDataService.queryRealFLData(deviceCodes, dataCodes);
            if (!CollectionUtils.isEmpty(data) && !data.get(0).getDataList().isEmpty()) {
                fluxSiteDTO.setRealValue(DoubleUtils.fixNumber(data.get(0).getDataList().get(0).getValue(), 2));
                fluxSiteDTO.setRealTime(data.get(0).getDataList().get(0).getCollectTime());
            }
            hydrologyStationDTO = fluxSiteDTO;
        } else if (monitoryType.equals("3")) {
            RainSiteDTO rainSiteDTO = new RainSiteDTO();
            BeanUtils.copyProperties(site, rainSiteDTO);
            List<String> deviceCodeList = new ArrayList<>();
            deviceCodeList.add(site.getMonitorDeviceCode());
            // The rainfall query passes an empty data-code list, unlike the water and flux
            // queries.
            List<SiteRealData> data = hydrologyDataService.queryRealRFData(deviceCodeList, new ArrayList<>());
            if (!data.isEmpty() && !data.get(0).getDataList().isEmpty()) {
                rainSiteDTO.setRealValue(DoubleUtils.fixNumber(data.get(0).getDataList().get(0).getValue(), 2));
                // 采集时间表示上一小时时段的降雨量，转换为 "日期 起始时:分~结束时:分" 形式
                String rt = data.get(0).getDataList().get(0).getCollectTime();
                if (!StringUtils.isEmpty(rt)) {
                    // Splits on colons and whitespace. A collect time "D 14:00:00" gives ["D",
                    // "14", "00", "00"], shown as "D 13:00~14:00". Hours lose leading zeros, so
                    // "09" becomes "8:00~9:00".
                    String[] strs = rt.split(":|\\s");
                    rainSiteDTO.setRealTime(strs[0] + " " + (Integer.parseInt(strs[1]) - 1) + ":" + strs[2] + "~" + Integer.parseInt(strs[1]) + ":" + strs[2]);
                }
            }
            // The day total is worked out for each station on every listing, separately from the
            // hourly real value.
            rainSiteDTO.setDayValue(rainDayRealStatistic(site.getMonitorDeviceCode()));
            // Loads every stored daily sum for this device and sorts them by value in descending
            // order, so the first element is the largest recorded day.
            List<RainFallDaySum> fallDaySums = mongoTemplate.find(new Query().addCriteria(Criteria.where("deviceCode").is(site.getMonitorDeviceCode())), RainFallDaySum.class);
            RainFallDaySum fallDaySum = null;
            if (!fallDaySums.isEmpty()) {
                List<RainFallDaySum> sums = fallDaySums.stream()
                        .sorted(Comparator.comparing(RainFallDaySum::getFactorValue).reversed())
                        .collect(Collectors.toList());
                fallDaySum = sums.get(0);
            }
            // The historic maximum is the larger of the stored peak and today's running total. For
            // example, stored 30.5 and today 42.0 give 42.0. With no stored peak, today's value is
            // used even if it is null.
            if (fallDaySum == null || fallDaySum.getFactorValue() == null) {
                rainSiteDTO.setHistoryMax(rainSiteDTO.getDayValue());
            } else if (rainSiteDTO.getDayValue() != null && rainSiteDTO.getDayValue() > fallDaySum.getFactorValue()) {
                rainSiteDTO.setHistoryMax(rainSiteDTO.getDayValue());
            } else {
                rainSiteDTO.setHistoryMax(fallDaySum.getFactorValue());
            }
            hydrologyStationDTO = rainSiteDTO;
        } else {
            // Other monitor types get no live value and are returned as the plain station.
            hydrologyStationDTO = site;
        }
        return hydrologyStationDTO;
    }
}
