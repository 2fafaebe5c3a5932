/*
 * Computes daily and monthly averages and sums of water-level, flow and rainfall readings stored
 * in MongoDB, and builds per-station daily, monthly and yearly report tables from them.
 * batchSaveDayAvg feeds raw readings through daySave, which writes day_avg and day_sum records.
 * batchSaveMonthAvg then passes those day sums to monthSave, which writes month_avg and month_sum
 * records; batchSaveRainSum does the same for rainfall at either span. Each report method turns
 * station codes into device codes through querySiteInfoByCodes, reads one collection and lays the
 * values onto a fixed time grid, so periods without data still appear with empty values. Every
 * save step deletes existing records that share the target dataTime before bulk-inserting, so a
 * rerun for the same period replaces its output.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.DeleteResult;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.hms.api.dto.DataBatchSaveDTO;
import com.valdanix.xiaoshan.hms.api.dto.DetailedFactorData;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.request.DataReportDailyRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.FactorGroupDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HourData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorDetailDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.StatisticReportDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.TimeValueDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelDataDaySumDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelDataDetailDTO;
import com.valdanix.xiaoshan.hms.application.dao.entity.RainFallFactorData;
import com.valdanix.xiaoshan.hms.application.dao.entity.WaterLevelFactorDayAvgData;
import com.valdanix.xiaoshan.hms.application.dao.entity.WaterLevelFactorDaySumData;
import com.valdanix.xiaoshan.hms.application.service.HydrologyReportService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.SortOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Description: 数据入库实现类
 */

@Service
public class HydrologyReportServiceImpl implements HydrologyReportService {

    private static final Logger log = LoggerFactory.getLogger(HydrologyReportServiceImpl.class);

    /**
     * Used for find, aggregate and bulk inserts, while mongoOps below is used only for the delete
     * that precedes each bulk insert.
     */
    @Resource
    private MongoTemplate mongoTemplate;
    @Autowired
    private MongoOperations mongoOps;
    /**
     * Remote station service; querySiteInfoByCodes and getFactorInfo read its Result.getRet()
     * payload.
     */
    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    /**
     * Full timestamp format matching the string-typed collectTime values, so the range bounds
     * built with it compare in time order as plain strings.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats the Calendar dates in getDaySection into "yyyy-MM-dd" keys that line up with the
     * day-level dataTime values.
     */
    final static SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Pads hour and month numbers to two digits (8 gives "08"), so the grid keys have the same
     * fixed width as the stored time strings.
     */
    final static DecimalFormat decimalFormat = new DecimalFormat("00");
    /**
     * Three-decimal output, e.g. 3 gives "3.000" and 2.3456 gives "2.346"; callers format with a
     * clone because a DecimalFormat instance is not synchronized and this one is shared by every
     * request.
     */
    final static DecimalFormat df4 = new DecimalFormat("0.000");
    /**
     * Day label "yyyy-MM-dd" used as the dataTime of daily records.
     */
    static final DateTimeFormatter df5 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Month label "yyyy-MM" used as the dataTime of monthly records, which is the key shape
     * reportYearly and getMonthSection expect.
     */
    static final DateTimeFormatter df6 = DateTimeFormatter.ofPattern("yyyy-MM");

    /**
     * Runs daySave once for water level ("sw") and once for flow ("ssll") over the same
     * collectTime window; the bounds are strings, so they must use the "yyyy-MM-dd HH:mm:ss"
     * format to compare correctly.
     */
    @Override
    public void batchSaveDayAvg(String startTime, String endTime) {
        // Grouping on both codes gives one average per device and factor in the window.
        String[] groupField = {"deviceCode", "deviceFactorCode"};//分组字段
        String[] project = {"_id", "deviceCode", "deviceFactorCode", "factorValue", "collectTime", "level", "change", "globalCode", "pushTime", "createTime", "createTimeStamp"};
        // Descending order before the group stage puts the newest reading first in each pushed
        // list, which is the row daySave reads codes from.
        SortOperation idSort = Aggregation.sort(Sort.Direction.DESC, "collectTime");//降序
        //水位
        Criteria waterCriteria = new Criteria();
        waterCriteria.and("globalCode").is("sw");
        waterCriteria.and("collectTime").gte(startTime).lte(endTime);
        daySave(waterCriteria, groupField, project, idSort, "water_level_data", "water_level_day_avg");
        //流量
        Criteria fluxCriteria = new Criteria();
        fluxCriteria.and("collectTime").gte(startTime).lte(endTime);
        fluxCriteria.and("globalCode").is("ssll");
        daySave(fluxCriteria, groupField, project, idSort, "flux_data", "flux_day_avg");//存入流量日平均值
    }

    /**
     * Reads the day_sum collections written by daySave, not the raw readings, so day averaging for
     * the period has to have run first for the month figures to be complete.
     */
    @Override
    public void batchSaveMonthAvg(String startTime, String endTime) {
        //水位
        Criteria waterCriteria = new Criteria();
        waterCriteria.and("dataTime").gte(startTime).lte(endTime);
        waterCriteria.and("dataCode").is("sw");
        monthSave(waterCriteria, "water_level_day_sum", "water_level_month_avg");
        //流量
        Criteria fluxCriteria = new Criteria();
        fluxCriteria.and("dataTime").gte(startTime).lte(endTime);
        fluxCriteria.and("dataCode").is("ssll");
        monthSave(fluxCriteria, "flux_day_sum", "flux_month_avg");//存入流量月平均
    }

    /**
     * 年水位流量报表
     */
    @Override
    public List<StatisticReportDTO> reportYearly(DataReportDailyRequestDTO req) {
        // Builds one row per station with twelve monthly values for the year given in yearMonthDay
        // (for example "yyyy"), reading month averages for water level or flow, or month rainfall
        // sums for siteType 3.
        Integer siteType = req.getSiteType();//站点类型
        List<StatisticReportDTO> list = new ArrayList<>();

        Criteria matchCriteria = new Criteria();
        Query query = new Query();
        //根据站点编码查询实体信息
        List<HydrologyStationDTO> codeList = querySiteInfoByCodes(req.getSiteCodeList());
        //根据站点编码拿到对应的deviceCode(设备)
        List<String> deviceCodes = codeList.stream().map(e -> e.getMonitorDeviceCode()).collect(Collectors.toList());
        String collectionName = "";
        if (siteType == 1) {
            matchCriteria.and("deviceCode").in(deviceCodes);
            // Appending "-01" and "-12" to the year gives string bounds that cover every "yyyy-MM"
            // dataTime in that year.
            matchCriteria.and("dataTime").gte(req.getYearMonthDay() + "-01").lte(req.getYearMonthDay() + "-12");
            matchCriteria.and("dataCode").is("sw");
            collectionName = "water_level_month_avg";
        } else if (siteType == 2) {
            matchCriteria.and("deviceCode").in(deviceCodes);
            matchCriteria.and("dataTime").gte(req.getYearMonthDay() + "-01").lte(req.getYearMonthDay() + "-12");
            matchCriteria.and("dataCode").is("ssll");
            collectionName = "flux_month_avg";
        } else if (siteType == 3) {
            matchCriteria.and("deviceCode").in(deviceCodes);
            matchCriteria.and("dataTime").gte(req.getYearMonthDay() + "-01").lte(req.getYearMonthDay() + "-12");
            // Rainfall month sums are matched on device and month only, with no dataCode
            // condition.
            collectionName = "rainfall_month_sum";
        }
        query.addCriteria(matchCriteria);

        List<WaterLevelFactorDayAvgData> dataList = mongoTemplate.find(query, WaterLevelFactorDayAvgData.class, collectionName);
        // Twelve empty "yyyy-MM" slots that serve both as the default row for stations without
        // data and as the key order for filled rows.
        List<TimeValueDTO> allTime = getMonthSection(req.getYearMonthDay());//得到该年的全部月份
        //到这步要填充数据
        Map<String, StatisticReportDTO> allMap = new HashMap<>();//全部数据进行填充
        // Rows are keyed by monitor device code, so two stations sharing one device code collapse
        // into one row (the later station wins); stations with no data keep the shared default
        // grid.
        codeList.forEach(item -> {
            StatisticReportDTO d = new StatisticReportDTO();
            d.setEntityId(item.getEntityId());
            d.setName(item.getName());
            d.setCode(item.getCode());
            d.setDataList(allTime);//填入全部的数据（即日期空都为空的默认数据）
            allMap.put(item.getMonitorDeviceCode(), d);
        });

        if (!CollectionUtils.isEmpty(dataList)) {
            //根据station分组
            Map<String, List<WaterLevelFactorDayAvgData>> map = dataList.stream().collect(Collectors.groupingBy(WaterLevelFactorDayAvgData::getDeviceCode));//根据设备编码分组
            map.forEach((k, v) -> {
                // The merge function keeps the first value when one device has several records for
                // the same month; without it toMap would throw on the duplicate key.
                Map<String, String> dataMap = v.stream().collect(Collectors.toMap(WaterLevelFactorDayAvgData::getDataTime, //获取时间
                        WaterLevelFactorDayAvgData::getFactorValue, (t1, t2) -> t1));//根据时间转换成map

                List<TimeValueDTO> timeValueDTOList = new ArrayList<>();
                for (TimeValueDTO i : allTime) {
                    TimeValueDTO t = new TimeValueDTO();
                    if (dataMap.get(i.getTime()) != null) {
                        // A present but empty value stays empty; otherwise it is parsed and
                        // rewritten with three decimals, for example "12.5" becomes "12.500".
                        t.setValue(StringUtils.isEmpty(dataMap.get(i.getTime())) ? "" : ((DecimalFormat) df4.clone()).format(Double.parseDouble(dataMap.get(i.getTime()))));
                        t.setTime(i.getTime());
                    } else {
                        t.setTime(i.getTime());
                    }
                    timeValueDTOList.add(t);
                }
                // Devices found in the data but not among the requested stations are dropped here.
                if (allMap.get(k) != null) {
                    allMap.get(k).setDataList(timeValueDTOList);
                }
            });

        }
        // The returned order follows HashMap iteration over device codes, not the order of
        // siteCodeList.
        allMap.forEach((k, v) -> {
            list.add(v);
        });
        return list;
    }

    //雨量年度
    @Override
    public List<StatisticReportDTO> rainReportDayYear(DataReportDailyRequestDTO req) {
        // Yearly rainfall report at day resolution: one row per station with a value for every day
        // of the year, read from rainfall_day_sum.
        Criteria matchCriteria = new Criteria();
        Query query = new Query();
        //根据站点编码查询实体信息
        List<HydrologyStationDTO> codeList = querySiteInfoByCodes(req.getSiteCodeList());
        //根据站点编码拿到对应的deviceCode(设备)
        List<String> deviceCodes = codeList.stream().map(e -> e.getMonitorDeviceCode()).collect(Collectors.toList());
        matchCriteria.and("deviceCode").in(deviceCodes);
        // Bounds "-01-01" and "-12-31" on a "yyyy" input cover every "yyyy-MM-dd" dataTime of that
        // year as string comparisons.
        matchCriteria.and("dataTime").gte(req.getYearMonthDay() + "-01-01").lte(req.getYearMonthDay() + "-12-31");
        query.addCriteria(matchCriteria);
        List<StatisticReportDTO> list = new ArrayList<>();
        List<WaterLevelFactorDayAvgData> dataList = mongoTemplate.find(query, WaterLevelFactorDayAvgData.class, "rainfall_day_sum");
        List<TimeValueDTO> allTime = new ArrayList<>();
        // The day keys come from DateUtils.getBetweenDays; stored values are matched against them
        // by exact string equality, so both must share the same "yyyy-MM-dd" shape.
        List<String> timeList = DateUtils.getBetweenDays(req.getYearMonthDay() + "-01-01", req.getYearMonthDay() + "-12-31");
        timeList.forEach(i -> {
            TimeValueDTO d = new TimeValueDTO();
            d.setTime(i);
            d.setValue("");
            allTime.add(d);
        });

        //到这步要填充数据
        Map<String, StatisticReportDTO> allMap = new HashMap<>();//全部数据进行填充
        codeList.forEach(item -> {
            StatisticReportDTO d = new StatisticReportDTO();
            d.setEntityId(item.getEntityId());
            d.setName(item.getName());
            d.setCode(item.getCode());
            d.setDataList(allTime);//填入全部的数据（即日期空都为空的默认数据）
            allMap.put(item.getMonitorDeviceCode(), d);
        });

        if (!CollectionUtils.isEmpty(dataList)) {
            //根据station分组
            Map<String, List<WaterLevelFactorDayAvgData>> map = dataList.stream().collect(Collectors.groupingBy(WaterLevelFactorDayAvgData::getDeviceCode));//根据设备编码分组

            map.forEach((k, v) -> {
                Map<String, String> dataMap = v.stream().collect(Collectors.toMap(WaterLevelFactorDayAvgData::getDataTime, //获取时间
                        WaterLevelFactorDayAvgData::getFactorValue, (t1, t2) -> t1));//根据时间转换成map

                List<TimeValueDTO> timeValueDTOList = new ArrayList<>();
                for (TimeValueDTO i : allTime) {
                    TimeValueDTO t = new TimeValueDTO();
                    // Same fill rule as the yearly report: present values are shown with three
                    // decimals, and days without a record keep a null value while the default rows
                    // carry "".
                    if (dataMap.get(i.getTime()) != null) {
                        t.setValue(StringUtils.isEmpty(dataMap.get(i.getTime())) ? "" : ((DecimalFormat) df4.clone()).format(Double.parseDouble(dataMap.get(i.getTime()))));
                        t.setTime(i.getTime());
                    } else {
                        t.setTime(i.getTime());
                    }
                    timeValueDTOList.add(t);
                }
                if (allMap.get(k) != null) {
                    allMap.get(k).setDataList(timeValueDTOList);
                }
            });

        }
        allMap.forEach((k, v) -> {
            list.add(v);
        });
        return list;
    }

    //雨量统计
    @Override
    public void batchSaveRainSum(String startTime, String endTime, Integer span) {
        // span 1 sums yesterday's raw rainfall readings per device into rainfall_day_sum; span 2
        // sums day totals per device into rainfall_month_sum for the previous month.
        List<DataBatchSaveDTO> saveList = new ArrayList<>();//数据集合
        try {
            Criteria rainMatchCriteria = new Criteria();
            rainMatchCriteria.and("collectTime").gte(startTime).lte(endTime);
            Query query = new Query();
            Criteria matchCriteria = new Criteria();
            query.addCriteria(matchCriteria);
            String queryCollect = "";
            String saveCollectName = "";
            // span 1 filters raw readings on globalCode and collectTime, while span 2 filters the
            // day totals on dataCode and dataTime, because the two source collections use
            // different field names.
            if (span == 1) {
                saveCollectName = "rainfall_day_sum";
                queryCollect = "rainfall_data";
                matchCriteria.and("globalCode").is("hljyl");
                matchCriteria.and("collectTime").gte(startTime).lte(endTime);
            }
            if (span == 2) {
                saveCollectName = "rainfall_month_sum";
                queryCollect = "rainfall_day_sum";
                matchCriteria.and("dataCode").is("hljyl");
                matchCriteria.and("dataTime").gte(startTime).lte(endTime);
            }
            List<RainFallFactorData> factorDataList = mongoTemplate.find(query, RainFallFactorData.class, queryCollect);
            if (!CollectionUtils.isEmpty(factorDataList)) {
                Map<String, List<RainFallFactorData>> map = factorDataList.stream().collect(Collectors.groupingBy(RainFallFactorData::getDeviceCode));//根据设备编码分组
                map.forEach((k, v) -> {
                    DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
                    // Null values are skipped rather than counted as zero; for example readings
                    // 0.5, null and 1.5 give 2.0, stored as "2.0" through String.valueOf without
                    // the three-decimal format.
                    double sumVal = v.stream().filter(e1 -> e1.getFactorValue() != null).mapToDouble(e1 -> e1.getFactorValue() != null ? Double.parseDouble(e1.getFactorValue().toString()) : 0).sum();//雨量值总和
                    batchSaveDTO.setFactorValue(String.valueOf(sumVal));
                    batchSaveDTO.setCreateTime(LocalDateTime.now());
                    batchSaveDTO.setDataCode("hljyl");
                    batchSaveDTO.setDeviceCode(k);
                    // The label comes from the current clock, not from startTime, so a span 1 run
                    // is always filed under yesterday and a span 2 run under last month.
                    if (span == 1) {
                        batchSaveDTO.setDataTime(LocalDateTime.now().minusDays(1).format(df5));//前一天的
                    }
                    if (span == 2) {
                        batchSaveDTO.setDataTime(LocalDateTime.now().minusMonths(1).format(df6));//前一个月的
                    }
                    saveList.add(batchSaveDTO);
                });
                if (saveList.size() > 0) {
                    //日/月 雨量统计存入数据
                    String dataTime = "";
                    if (span == 1) {
                        dataTime = LocalDateTime.now().minusDays(1).format(df5);
                    }
                    if (span == 2) {
                        dataTime = LocalDateTime.now().minusMonths(1).format(df6);
                    }
                    // Deleting every record with this dataTime before inserting makes a rerun
                    // replace that day's or month's totals for all devices instead of adding
                    // duplicates.
                    mongoOps.remove(Query.query(Criteria.where("dataTime").is(dataTime)), saveCollectName);//删除重复数据
                    // Unordered mode lets the server apply the inserts in any order and continue
                    // past a failed document.
                    BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, saveCollectName);
                    operations.insert(saveList);
                    BulkWriteResult result = operations.execute();
                    log.info("save result is {}", result);
                }
            }

        } catch (Exception e) {
            // Any failure, including a non-numeric factorValue, is logged and swallowed, so the
            // caller gets no signal.
            e.printStackTrace();
            log.error("there has an error happened when saving data which the average of day in {},the error message is {}", "rainfall_day_sum", e.getMessage());
        }
    }

    @Override
    public void test() {
        Criteria matchCriteria = new Criteria();
        matchCriteria.and("globalCode").is("ssll");
        matchCriteria.and("deviceCode").in("DTUMB20210428001101");
        matchCriteria.and("collectTime").gte("2021-07-21 00:00:00").lte("2021-07-21 23:59:59");

    }

    /**
     * 月水位流量报表
     */
    @Override
    public List<StatisticReportDTO> reportMonthly(DataReportDailyRequestDTO req) {
        // Builds one row per station with a value for each day of the month given in yearMonthDay
        // (for example "yyyy-MM"), from day averages for siteType 1 or 2 and day rainfall sums for
        // anything else.
        Integer siteType = req.getSiteType();//站点类型
        Criteria matchCriteria = new Criteria();
        List<StatisticReportDTO> list = new ArrayList<>();
        //根据站点编码查询实体信息 自定义
        List<HydrologyStationDTO> codeList = querySiteInfoByCodes(req.getSiteCodeList());
        //根据站点编码拿到对应的deviceCode(设备)
        List<String> deviceCodes = codeList.stream().map(e -> e.getMonitorDeviceCode()).collect(Collectors.toList());
        Query query = new Query();

        String collectionName = "";
        if (siteType == 1) {
            matchCriteria.and("deviceCode").in(deviceCodes);
            // "-01" to "-31" covers every day of any month as a string range over "yyyy-MM-dd"
            // values, including shorter months.
            matchCriteria.and("dataTime").gte(req.getYearMonthDay() + "-01").lte(req.getYearMonthDay() + "-31");
            matchCriteria.and("dataCode").is("sw");
            collectionName = "water_level_day_avg";
        } else if (siteType == 2) {
            matchCriteria.and("deviceCode").in(deviceCodes);
            matchCriteria.and("dataTime").gte(req.getYearMonthDay() + "-01").lte(req.getYearMonthDay() + "-31");
            matchCriteria.and("dataCode").is("ssll");
            collectionName = "flux_day_avg";
        } else {
            matchCriteria.and("deviceCode").in(deviceCodes);
            matchCriteria.and("dataTime").gte(req.getYearMonthDay() + "-01").lte(req.getYearMonthDay() + "-31");
            collectionName = "rainfall_day_sum";
        }
        query.addCriteria(matchCriteria);
        List<WaterLevelFactorDayAvgData> dataList = mongoTemplate.find(query, WaterLevelFactorDayAvgData.class, collectionName);
        // The grid holds exactly the days of that month (28 to 31 entries), so values outside it
        // are not shown.
        List<TimeValueDTO> allTime = getDaySection(req.getYearMonthDay());//得到当前日期月份的全部天数
        //到这步要填充数据
        Map<String, StatisticReportDTO> allMap = new HashMap<>();//全部数据进行填充
        codeList.forEach(item -> {
            StatisticReportDTO d = new StatisticReportDTO();
            d.setEntityId(item.getEntityId());
            d.setName(item.getName());
            d.setCode(item.getCode());
            d.setDataList(allTime);//填入全部的数据（即日期空都为空的默认数据）
            allMap.put(item.getMonitorDeviceCode(), d);
        });

        if (!CollectionUtils.isEmpty(dataList)) {
            //根据station分组
            Map<String, List<WaterLevelFactorDayAvgData>> map = dataList.stream().collect(Collectors.groupingBy(WaterLevelFactorDayAvgData::getDeviceCode));//根据设备编码分组

            map.forEach((k, v) -> {
                Map<String, String> dataMap = v.stream().collect(Collectors.toMap(WaterLevelFactorDayAvgData::getDataTime, //获取时间
                        WaterLevelFactorDayAvgData::getFactorValue, (t1, t2) -> t1));//根据时间转换成map

                List<TimeValueDTO> timeValueDTOList = new ArrayList<>();
                for (TimeValueDTO i : allTime) {
                    TimeValueDTO t = new TimeValueDTO();
                    if (dataMap.get(i.getTime()) != null) {
                        t.setValue(StringUtils.isEmpty(dataMap.get(i.getTime())) ? "" : ((DecimalFormat) df4.clone()).format(Double.parseDouble(dataMap.get(i.getTime()))));
                        t.setTime(i.getTime());
                    } else {
                        t.setTime(i.getTime());
                    }
                    timeValueDTOList.add(t);
                }

                if (allMap.get(k) != null) {
                    allMap.get(k).setDataList(timeValueDTOList);
                }
            });
        }
        allMap.forEach((k, v) -> {
            list.add(v);
        });
        return list;
    }

    /**
     * 日水位流量报表
     */
    @Override
    public List<StatisticReportDTO> reportDaily(DataReportDailyRequestDTO req) {
        // Builds one row per station with 24 hourly averages for the day given in yearMonthDay
        // (for example "yyyy-MM-dd"), computed directly from the raw readings by getDailyData.
        Integer siteType = req.getSiteType();//站点类型
        List<StatisticReportDTO> list = new ArrayList<>();
        Criteria matchCriteria = new Criteria();
        //根据站点编码查询实体信息 自定义
        List<HydrologyStationDTO> codeList = querySiteInfoByCodes(req.getSiteCodeList());
        //根据站点编码拿到对应的deviceCode(设备)
        List<String> deviceCodes = codeList.stream().map(e -> e.getMonitorDeviceCode()).collect(Collectors.toList());
        String collectionName = "";
        if (siteType == 1) {

            //页面类型传入1的话查询水位
            LocalDateTime startTime = LocalDateTime.parse(req.getYearMonthDay() + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            // Adding one day and subtracting one nanosecond gives the last instant of the day; df
            // formats it to seconds, so the bounds become "yyyy-MM-dd 00:00:00" and "yyyy-MM-dd
            // 23:59:59".
            LocalDateTime endTime = startTime.plusDays(1).minusNanos(1);
            matchCriteria.and("deviceCode").in(deviceCodes);
            matchCriteria.and("collectTime").gte(df.format(startTime)).lte(df.format(endTime));
            // An in-condition with a single value matches like an equality on globalCode.
            matchCriteria.and("globalCode").in("sw");

            collectionName = "water_level_data";
        } else if (siteType == 2) {
            //页面类型传入2的话查询流量
            LocalDateTime startTime = LocalDateTime.parse(req.getYearMonthDay() + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            LocalDateTime endTime = startTime.plusDays(1).minusNanos(1);
            matchCriteria.and("deviceCode").in(deviceCodes);
            matchCriteria.and("collectTime").gte(df.format(startTime)).lte(df.format(endTime));
            matchCriteria.and("globalCode").in("ssll");
            collectionName = "flux_data";
        } else {
            //其他类型查询雨量
            LocalDateTime startTime = LocalDateTime.parse(req.getYearMonthDay() + " 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            LocalDateTime endTime = startTime.plusDays(1).minusNanos(1);
            matchCriteria.and("deviceCode").in(deviceCodes);
            // Rainfall readings are matched on device and time only, with no globalCode condition.
            matchCriteria.and("collectTime").gte(df.format(startTime)).lte(df.format(endTime));
            collectionName = "rainfall_data";

        }
        List<HourData> hourAvgList = getDailyData(matchCriteria, collectionName);
        // Keys run "yyyy-MM-dd 00:00:00" through "yyyy-MM-dd 23:00:00", the same shape
        // getDailyData gives its hour labels.
        List<TimeValueDTO> allTime = getHourSection(req.getYearMonthDay());//得到全部小时
        //到这步要填充数据
        Map<String, StatisticReportDTO> allMap = new HashMap<>();//全部数据进行填充
        codeList.forEach(item -> {
            StatisticReportDTO d = new StatisticReportDTO();
            d.setEntityId(item.getEntityId());
            d.setName(item.getName());
            d.setCode(item.getCode());
            d.setDataList(allTime);//填入全部的数据（即日期空都为空的默认数据）
            allMap.put(item.getMonitorDeviceCode(), d);
        });

        if (!CollectionUtils.isEmpty(hourAvgList)) {

            //根据station分组
            Map<String, List<HourData>> map = hourAvgList.stream().collect(Collectors.groupingBy(HourData::getDeviceCode));//根据设备编码分组

            map.forEach((k, v) -> {
                // Hours whose readings were all null have no value; they are filtered out because
                // Collectors.toMap throws on null values, and they remain null in the filled row.
                Map<String, String> dataMap =
                        v.stream().filter(e -> e.getFactorValue() != null).collect(Collectors.toMap(HourData::getDataTime, //根据时间转换成map
                                HourData::getFactorValue, (t1, t2) -> t1));

                List<TimeValueDTO> timeValueDTOList = new ArrayList<>();
                for (TimeValueDTO i : allTime) {
                    TimeValueDTO t = new TimeValueDTO();
                    if (dataMap.get(i.getTime()) != null) {
                        // The value is already formatted to three decimals by getDailyData, so it
                        // is used unchanged.
                        t.setValue(dataMap.get(i.getTime()));
                        t.setTime(i.getTime());
                    } else {
                        t.setTime(i.getTime());
                    }
                    timeValueDTOList.add(t);
                }
                if (allMap.get(k) != null) {
                    allMap.get(k).setDataList(timeValueDTOList);
                }
            });
        }
        allMap.forEach((k, v) -> {
            list.add(v);
        });
        return list;
    }

    public List<HourData> getDailyData(Criteria matchCriteria, String collectName) {
        // Projects the fields, adds an "hour" key made of the first 13 characters of collectTime,
        // filters, sorts ascending and groups by device and hour with every matching document
        // pushed into factors; disk use is allowed so large days can spill during sort and
        // grouping.
        List<HourData> list = new ArrayList<>();
        //按设备和小时分组
        AggregationResults<FactorGroupDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                //投影只要我们关心的字段
                Aggregation.project("factorValue", "collectTime", "globalCode", "deviceCode").andExpression("{ $substrCP: { '$collectTime', 0, 13 } }").as("hour"),
                Aggregation.match(matchCriteria),
                Aggregation.sort(Sort.Direction.ASC, "collectTime"),
                Aggregation.group("deviceCode", "hour").push("$$ROOT").as("factors"))
                .withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectName, FactorGroupDataDTO.class);


        List<FactorGroupDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<FactorGroupDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            FactorGroupDataDTO factorData = aggregateFactorDataIterator.next();
            HourData hourData = new HourData();
            // the group keys stay under _id: the first pushed row carries the device and its hour
            hourData.setDeviceCode(factorData.getFactors().get(0).getDeviceCode());
            // A reading at "yyyy-MM-dd 08:15:00" is cut to "yyyy-MM-dd 08" and gets ":00:00"
            // appended, which equals the grid key built by getHourSection.
            hourData.setDataTime(factorData.getFactors().get(0).getCollectTime().substring(0, 13) + ":00:00");
            // As in daySave, null values are excluded from both the sum and the count, so this is
            // a true mean of the readings that are present.
            List<DetailedFactorData> dataList = factorData.getFactors().stream().filter(e -> e.getFactorValue() != null).collect(Collectors.toList());
            double sumVal = dataList.stream().mapToDouble(e -> e.getFactorValue()).sum();
            int l = dataList.size();
            // When every reading in the hour is null, no value is set, so the hour shows as empty
            // instead of becoming a division by zero.
            if (l > 0) {
                double v = sumVal / l;//当前小时平均值
                hourData.setFactorValue(((DecimalFormat) df4.clone()).format(v));
            }
            list.add(hourData);
        }
        return list;
    }

    /**
     * Averages readings per group from collectName into saveCollectName and writes the matching
     * sum and count into the day-sum collection, both labelled with yesterday's date; returns
     * false when any step throws.
     */
    @Transactional
    public boolean daySave(Criteria matchCriteria, String[] groupField, String[] project, SortOperation
            idSort, String collectName, String saveCollectName) {
        List<DataBatchSaveDTO> saveList = new ArrayList<>();//数据集合
        List<WaterLevelFactorDaySumData> saveSumList = new ArrayList<>();//保存日加和数据
        boolean flag = true;
        // The label is yesterday from the clock, regardless of the queried window, which is why
        // the job is expected to cover the previous day.
        String dataTime = LocalDate.now().minusDays(1).format(df5);
        String daySumCollection = "";
        // Only the two raw collections have a day-sum target; any other name leaves
        // daySumCollection empty, so the sum write below is skipped.
        if (collectName.equals("water_level_data")) {
            daySumCollection = "water_level_day_sum";
        } else if (collectName.equals("flux_data")) {
            daySumCollection = "flux_day_sum";
        }
        try {
            AggregationResults<FactorGroupDataDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                    //投影只要我们关心的字段
                    Aggregation.project(project),
                    Aggregation.match(matchCriteria),
                    idSort,
                    Aggregation.group(groupField).push("$$ROOT").as("factors")
                    )
                            .withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectName, FactorGroupDataDTO.class);


            List<FactorGroupDataDTO> mongoFactors = aggregate.getMappedResults();
            Iterator<FactorGroupDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
            while (aggregateFactorDataIterator.hasNext()) {
                FactorGroupDataDTO factorData = aggregateFactorDataIterator.next();
                List<DetailedFactorData> t = factorData.getFactors();
                if (!CollectionUtils.isEmpty(t)) {
                    // changeFormat parses each value from its string form; a value that is not
                    // numeric throws, lands in the catch and makes the method return false.
                    Double sumVal = t.stream().filter(e1 -> e1.getFactorValue() != null).mapToDouble(e1 -> changeFormat(e1.getFactorValue())).sum();//总和
                    Integer count = (int) t.stream().filter(e1 -> e1.getFactorValue() != null).count();//总条数
                    // count covers only rows whose factorValue is not null, like sumVal. Example:
                    // values 2.0, null, 4.0 give sum 6.0 and count 2, so the average is 3.000.
                    Double average = count > 0 ? sumVal / count : 0.0;//平均值 四舍五入
                    DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
                    // Averages are stored as three-decimal strings, for example 2.5 becomes
                    // "2.500".
                    batchSaveDTO.setFactorValue(((DecimalFormat) df4.clone()).format(average));
                    batchSaveDTO.setCreateTime(LocalDateTime.now());
                    // Codes come from the first pushed row, which the descending sort makes the
                    // newest reading of the group.
                    batchSaveDTO.setDataCode(t.get(0).getGlobalCode());
                    batchSaveDTO.setDeviceCode(t.get(0).getDeviceCode());
                    batchSaveDTO.setDataTime(dataTime);
                    saveList.add(batchSaveDTO);

                    //日加和的数据存入
                    WaterLevelFactorDaySumData daySumData = new WaterLevelFactorDaySumData();
                    daySumData.setCreateTime(LocalDateTime.now());
                    daySumData.setDataCode(t.get(0).getGlobalCode());
                    daySumData.setDataTime(dataTime);
                    // The sum is kept unrounded through Double.toString, so monthSave can
                    // recombine it without losing precision.
                    daySumData.setFactorValueSum(sumVal != null ? sumVal.toString() : "");
                    // The count of non-null readings is stored next to the sum so monthSave can
                    // weight each day by how many readings it had.
                    daySumData.setFrequency(count);
                    daySumData.setDeviceCode(t.get(0).getDeviceCode());
                    saveSumList.add(daySumData);
                }
            }
            if (!CollectionUtils.isEmpty(saveList)) {
                //日水位/流量统计存入数据
                DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dataTime)), saveCollectName);//删除重复数据
                log.info("the count of delete result is {}", deleteResult.getDeletedCount());
                BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, saveCollectName);
                operations.insert(saveList);
                BulkWriteResult result = operations.execute();
                log.info("save result is {}", result);
            }
            if (!CollectionUtils.isEmpty(saveSumList) && !StringUtils.isEmpty(daySumCollection)) {
                //日水位/流量加和数据存入
                DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dataTime)), daySumCollection);//删除重复数据
                log.info("the count of delete result is {}", deleteResult.getDeletedCount());
                BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, daySumCollection);
                operations.insert(saveSumList);
                BulkWriteResult result = operations.execute();
                log.info("save result is {}", result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Failure is reported only through the return value and the log; writes that finished
            // before the exception stay in place.
            flag = false;
            log.error("there has an error happened when saving data which the average of day in {},the error message is {}", collectName, e.getMessage());
        }
        return flag;
    }

    /**
     * Combines day-sum records per device and data code into an average for the previous month and
     * writes the month's total sum and count alongside it.
     */
    @Transactional
    public boolean monthSave(Criteria matchCriteria, String collectName, String saveCollectName) {
        List<DataBatchSaveDTO> saveList = new ArrayList<>();//数据集合
        List<WaterLevelFactorDaySumData> saveSumList = new ArrayList<>();//保存月加和数据
        boolean flag = true;
        // The month label comes from the clock, so the run is filed under last month whatever
        // dataTime range the criteria cover.
        String dataTime = LocalDate.now().minusMonths(1).format(df6);
        String monthSumCollection = null;
        // Only the two day-sum collections map to a month-sum target; any other name leaves it
        // null and the sum write is skipped.
        if (collectName.equals("water_level_day_sum")) {
            monthSumCollection = "water_level_month_sum";
        } else if (collectName.equals("flux_day_sum")) {
            monthSumCollection = "flux_month_sum";
        }
        try {
            // No sort stage is needed here, because the month figures come only from sums and
            // counts and the codes are the same in every row of a group.
            AggregationResults<WaterLevelDataDaySumDTO> aggregate = mongoTemplate.aggregate(Aggregation.newAggregation(
                    Aggregation.project("deviceCode", "dataCode", "factorValueSum", "frequency", "dataTime"),
                    Aggregation.match(matchCriteria),

                    Aggregation.group("deviceCode", "dataCode").push("$$ROOT").as("factors")
                    )
                            .withOptions(AggregationOptions.builder().allowDiskUse(true).build()), collectName, WaterLevelDataDaySumDTO.class);

            List<WaterLevelDataDaySumDTO> mongoFactors = aggregate.getMappedResults();
            Iterator<WaterLevelDataDaySumDTO> aggregateFactorDataIterator = mongoFactors.iterator();
            while (aggregateFactorDataIterator.hasNext()) {
                List<WaterLevelDataDetailDTO> factorDataList = aggregateFactorDataIterator.next().getFactors();
                DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
                // Days with an empty sum string are left out of the total.
                Double valueSum = factorDataList.stream().filter(e1 -> !StringUtils.isEmpty(e1.getFactorValueSum())).mapToDouble(e1 -> Double.parseDouble(e1.getFactorValueSum())).sum();//总和

                Integer frequency = factorDataList.stream().filter(e1 -> e1.getFrequency() != null).mapToInt(e1 -> e1.getFrequency()).sum();//总个数
                // Weighting by reading count gives the true mean of all readings, for example day
                // sums 6.0 over 2 readings and 9.0 over 3 readings give 15.0 / 5 = 3.0.
                Double average = valueSum / frequency;//平均值
                // Unlike the day averages, the month average is stored through String.valueOf
                // without three-decimal formatting.
                batchSaveDTO.setFactorValue(String.valueOf(average));
                batchSaveDTO.setCreateTime(LocalDateTime.now());
                batchSaveDTO.setDataCode(factorDataList.get(0).getDataCode());
                batchSaveDTO.setDeviceCode(factorDataList.get(0).getDeviceCode());
                batchSaveDTO.setDataTime(dataTime);
                saveList.add(batchSaveDTO);
                //月存入加和数据
                WaterLevelFactorDaySumData sumDto = new WaterLevelFactorDaySumData();
                sumDto.setCreateTime(LocalDateTime.now());
                sumDto.setDataCode(factorDataList.get(0).getDataCode());
                sumDto.setDataTime(dataTime);
                sumDto.setFactorValueSum(valueSum != null ? valueSum.toString() : "");
                sumDto.setFrequency(frequency);
                sumDto.setDeviceCode(factorDataList.get(0).getDeviceCode());
                saveSumList.add(sumDto);
            }
            if (saveList.size() > 0) {
                // Deleting all records with the month label first makes a rerun for that month
                // replace the earlier output.
                DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dataTime)), saveCollectName);//删除重复数据
                log.info("the count of delete result is {}", deleteResult.getDeletedCount());
                //月水位/流量统计存入
                BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, saveCollectName);
                operations.insert(saveList);
                BulkWriteResult result = operations.execute();
                log.info("save result is {}", result);
            }
            if (!CollectionUtils.isEmpty(saveSumList) && !StringUtils.isEmpty(monthSumCollection)) {
                //月水位/流量加和数据存入
                DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dataTime)), monthSumCollection);//删除重复数据
                log.info("the count of delete result is {}", deleteResult.getDeletedCount());
                BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, monthSumCollection);
                operations.insert(saveSumList);
                BulkWriteResult result = operations.execute();
                log.info("save result is {}", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
            log.error("there has an error happened when saving data which the average of month in {},the error message is {}", collectName, e.getMessage());
        }
        return flag;
    }


    /**
     * Parses a reading held as any object through its string form; null becomes 0.0, and a
     * non-numeric string throws NumberFormatException.
     */
    public double changeFormat(Object val) {

        double result = 0.0;
        result = val != null ? Double.parseDouble(val.toString()) : 0.0;
        return result;
    }

    /**
     * Fetches the monitor items for an entity type, copies each into a MonitorDetailDTO by
     * matching property names and groups them by data code; returns null, not an empty map, when
     * the service returns no items.
     */
    public Map getFactorInfo(Integer entityType) {
        List<MonitorDetailDTO> list = new ArrayList<>();
        Map<String, List<MonitorDetailDTO>> monitorMap = null;
        //站点因子
        Result<List<MonitorItemDTO>> result = hydrologyStationFeignApi.getMonitorItemByType(entityType);

        if (!CollectionUtils.isEmpty(result.getRet())) {
            result.getRet().forEach(item -> {
                MonitorDetailDTO dto = new MonitorDetailDTO();
                BeanUtils.copyProperties(item, dto);
                list.add(dto);
            });
            //根据监测因子编码分组 code 因子
            monitorMap = list.stream().collect(Collectors.groupingBy(MonitorDetailDTO::getDataCode));
        }
        return monitorMap;
    }


    /**
     * Resolves station codes through the remote service, passing a null type, and maps each
     * location to its entity id, code, name and monitor device code; an empty reply gives an empty
     * list, so every report then returns no rows.
     */
    public List<HydrologyStationDTO> querySiteInfoByCodes(List<String> siteCodes) {
        List<HydrologyStationDTO> list = new ArrayList<>();
        //根据站点编码查询实体信息
        Result<List<SiteLocationDTO>> result = hydrologyStationFeignApi.getLocationByCodeType(null, siteCodes);
        if (!CollectionUtils.isEmpty(result.getRet())) {
            result.getRet().forEach(item -> {
                HydrologyStationDTO dto = new HydrologyStationDTO();
                dto.setEntityId(item.getEntityId());
                dto.setCode(item.getCode());
                dto.setName(item.getEntityName());
                dto.setMonitorDeviceCode(item.getDeviceCode());
                list.add(dto);
            });
        }
        return list;
    }

    //雨量一天的的数据 从1-24
    private static List<TimeValueDTO> getRainHourSection(String day) {
        List<TimeValueDTO> list = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            TimeValueDTO timeValue = new TimeValueDTO();
            timeValue.setTime(day + " " + decimalFormat.format(i) + ":00:00");
            timeValue.setValue("");
            list.add(timeValue);
        }
        return list;
    }

    //当天的数据 从0-23
    private static List<TimeValueDTO> getHourSection(String day) {
        // The 24 keys run from hour 00 to 23, one per clock hour of the given day.
        List<TimeValueDTO> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            TimeValueDTO timeValue = new TimeValueDTO();
            timeValue.setTime(day + " " + decimalFormat.format(i) + ":00:00");
            timeValue.setValue("");
            list.add(timeValue);
        }
        return list;
    }
    //获取当前时间的月的天数集合

    /**
     * @param mon 2021-09
     */
    private static List<TimeValueDTO> getDaySection(String mon) {
        // Lists every date of the given "yyyy-MM" month as an empty slot, with the month length
        // taken from Calendar so leap years are handled.
        List<TimeValueDTO> list = new ArrayList<>();
        String time = mon + "-01 " + "00:00:00";
        LocalDateTime ldt = LocalDateTime.parse(time, df);
        Calendar calendar = Calendar.getInstance();

        int year = ldt.getYear();
        // Calendar months are zero-based, so the parsed month value is shifted down by one.
        int month = ldt.getMonthValue() - 1;
        int date = 1;
        //设置日历中月份的第1天
        calendar.set(year, month, date);
        //获取某月最小天数
        int minDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        //获取某月最大天数
        int maxDay = calendar.getActualMaximum(Calendar.DATE);

        for (int i = minDay; i <= maxDay; i++) {
            TimeValueDTO timeValue = new TimeValueDTO();
            // Reusing the one Calendar for each day is fine here because df3 prints only the date
            // part, so the time fields left over from getInstance do not reach the key.
            calendar.set(year, month, i);
            Date d4 = calendar.getTime();
            timeValue.setTime(df3.format(d4));
            timeValue.setValue("");
            list.add(timeValue);
        }
        return list;
    }

    //获取当前时间的年的月份集合

    /**
     * @param year 2021
     */
    private static List<TimeValueDTO> getMonthSection(String year) {
        // Lists the twelve months of the year as empty slots in calendar order.
        List<TimeValueDTO> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            TimeValueDTO timeValue = new TimeValueDTO();
            // A year string "yyyy" and month 3 give the key "yyyy-03", the same shape as the month
            // records' dataTime.
            timeValue.setTime(year + "-" + decimalFormat.format(i));
            timeValue.setValue("");
            list.add(timeValue);
        }
        return list;
    }

}
