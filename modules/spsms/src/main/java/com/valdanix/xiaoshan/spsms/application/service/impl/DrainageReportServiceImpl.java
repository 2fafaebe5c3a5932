/*
 * Builds a drainage report for every pump/gate station, for a day (type 1), a month (type 2) or a
 * year (type 3). Station codes and names come from the basic-info Feign service. Each station
 * first gets a row of "-" placeholders. Per-station averages read from MongoDB then overwrite
 * those fields, matched from device code to name. A totals row is read from the report-total table
 * through DrainageTotalDataService and appended last. With no stations the result is an empty
 * list.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.DrainageReportList;
import com.valdanix.xiaoshan.spsms.api.enums.ReportTimeSection;
import com.valdanix.xiaoshan.spsms.application.dao.entity.DrainageDataAvg;
import com.valdanix.xiaoshan.spsms.application.dao.entity.DrainageReportTotal;
import com.valdanix.xiaoshan.spsms.application.service.DrainageReportService;
import com.valdanix.xiaoshan.spsms.application.service.DrainageTotalDataService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class DrainageReportServiceImpl implements DrainageReportService {

    @Resource
    MongoTemplate mongoTemplate;

    @Resource
    PumpGateStationFeignApi pumpGateStationFeignApi;

    @Resource
    DrainageTotalDataService drainageTotalDataService;

    /**
     * Shared patterns: two decimals for quantities, one decimal for flows and year durations.
     * report works on clones of them.
     */
    static final DecimalFormat df4 = new DecimalFormat("0.00");
    static final DecimalFormat df5 = new DecimalFormat("0.0");

    @Override
    public List<DrainageReportList> report(Integer type, String time) {
        // DecimalFormat is not thread-safe, so each call formats with its own clones, and the
        // local names shadow the static instances.
        DecimalFormat df4 = (DecimalFormat) DrainageReportServiceImpl.df4.clone();
        DecimalFormat df5 = (DecimalFormat) DrainageReportServiceImpl.df5.clone();
        List<DrainageReportList> resultDto = new ArrayList<>();
        // Null filters fetch every station. A null or empty station list skips everything and
        // returns an empty list.
        Result<List<PumpGateSel>> stations = pumpGateStationFeignApi.getPumpGateStation(null, null);
        if (!CollectionUtils.isEmpty(stations.getRet())) {
            String collectionName = "";
            // Maps device code to station name. If two stations share a code, the first name is
            // kept instead of throwing.
            Map<String, String> stationMap = stations.getRet().stream().collect(Collectors.toMap(PumpGateSel::getCode, PumpGateSel::getName, (t1, t2) -> t1));
            List<DrainageReportList> reportList = new ArrayList<>();
            // Every station gets a placeholder row of "-", so stations without any stored data
            // still appear in the report.
            stations.getRet().forEach(e -> {
                DrainageReportList dto1 = new DrainageReportList();
                dto1.setName(e.getName());
                dto1.setDrainageCapacity("-");
                dto1.setFlux("-");
                dto1.setMaxFlux("-");
                dto1.setTotalTime("-");
                reportList.add(dto1);
            });
            resultDto.addAll(reportList);
            List<String> codeList = stations.getRet().stream().map(e -> e.getCode()).collect(Collectors.toList());
            Query query = new Query();
            query.addCriteria(Criteria.where("deviceCode").in(codeList));
            // type picks the Mongo collection and the dataTime filter: 1 reads one day record, 2
            // reads one month record, 3 reads all month records of a year.
            if (type == 1) {
                collectionName = "drainage_day_avg";
                query.addCriteria(Criteria.where("dataTime").is(time));
            } else if (type == 2) {
                collectionName = "drainage_month_avg";
                query.addCriteria(Criteria.where("dataTime").is(time));
            } else if (type == 3) {
                collectionName = "drainage_month_avg";
                // time is a year here. String comparison from time+"-01" to time+"-12" covers its
                // twelve month keys.
                query.addCriteria(Criteria.where("dataTime").gte(time + "-01").lte(time + "-12"));
            }
            List<DrainageDataAvg> factorData = mongoTemplate.find(query, DrainageDataAvg.class, collectionName);

            // Rows are grouped by station name, so records reach rows through code → name. When
            // two stations share a name, only the first row in that group is filled.
            Map<String, List<DrainageReportList>> map = resultDto.stream().collect(Collectors.groupingBy(DrainageReportList::getName));

            /** 封装排口数据信息 start */
            if (type == 1 || type == 2) {
                for (DrainageDataAvg item : factorData) {
                    // Records whose code or name has no row are skipped. A later record for the
                    // same station overwrites an earlier one.
                    if (stationMap.get(item.getDeviceCode()) != null && map.get(stationMap.get(item.getDeviceCode())) != null) {
                        List<DrainageReportList> list = map.get(stationMap.get(item.getDeviceCode()));
                        // A missing quantity is shown as "0.00" rather than "-", since the station
                        // does have a record.
                        list.get(0).setDrainageCapacity(item.getWaterQuantity() == null ? "0.00" : df4.format(item.getWaterQuantity()));
                        if (type == 1 && item.getDrainageDuration() != null) {
                            // The day report shows duration in hours, e.g. 5400 s gives "1.50". A
                            // null duration leaves "-".
                            list.get(0).setTotalTime(String.format("%.2f", item.getDrainageDuration() / 3600.0));
                        }
                        if (type == 2 && item.getDrainageDuration() != null) {
                            // The month report shows duration in days, e.g. 172800 s gives "2.00".
                            list.get(0).setTotalTime(String.format("%.2f", item.getDrainageDuration() / 86400.0));
                        }
                        list.get(0).setMaxFlux(item.getMaxFlow() == null ? "0.0" : df5.format(item.getMaxFlow()));
                        list.get(0).setFlux(item.getActualAvgFlow() == null ? "0.0" : df5.format(item.getActualAvgFlow()));
                    }
                }
            } else if (type == 3) {
                // The year report aggregates each station's monthly records before filling its
                // row.
                Map<String, List<DrainageDataAvg>> dtoMap = factorData.stream().collect(Collectors.groupingBy(DrainageDataAvg::getDeviceCode));
                dtoMap.forEach((k, v) -> {
                    Double maxFlux = 0.0;
                    String flux = "0.0";
                    // Nulls are skipped in both sums, so a station whose months all lack a value
                    // sums to 0.
                    Long drainageDuration = v.stream().filter(e -> e.getDrainageDuration() != null).mapToLong(DrainageDataAvg::getDrainageDuration).sum();
                    Double waterQuantity = v.stream().filter(e -> e.getWaterQuantity() != null).mapToDouble(DrainageDataAvg::getWaterQuantity).sum();
                    // Takes the largest non-null monthly max flow; maxFlux stays 0.0 when there is
                    // none.
                    Optional<Double> op = v.stream().filter(e -> e.getMaxFlow() != null).map(e -> e.getMaxFlow()).max(Comparator.comparingDouble(e -> e));
                    if (!op.equals(Optional.empty())) {
                        maxFlux = op.get();
                    }
                    // Average flow is total quantity over total seconds, e.g. 1800 over 3600 s
                    // gives "0.5". It stays "0.0" if either sum is zero, which also avoids a
                    // division by zero.
                    if (drainageDuration != 0 && waterQuantity != 0.0) {
                        flux = df5.format(waterQuantity / drainageDuration);
                    }
                    if (stationMap.get(k) != null && map.get(stationMap.get(k)) != null) {
                        List<DrainageReportList> list = map.get(stationMap.get(k));
                        if (drainageDuration != null) {
                            // Seconds are converted to days for a year report, e.g. 129600 s gives
                            // "1.5".
                            list.get(0).setTotalTime(df5.format(drainageDuration / 86400.0));
                        }
                        list.get(0).setDrainageCapacity(waterQuantity == null ? "0.00" : df4.format(waterQuantity));
                        list.get(0).setMaxFlux(df5.format(maxFlux));
                        list.get(0).setFlux(flux);
                    }
                });
            }
            /** 封装排口数据信息 end */

            /** 总体情况信息 start */
            /* 封装总体情况 */
            DrainageReportList drainageReportList = new DrainageReportList();
            // Day reports read DAY totals. Month and year reports both read MONTH totals, and the
            // year report sums its months.
            Integer timeSection = 0;
            if (type == 1) {
                timeSection = ReportTimeSection.DAY.getType();
            } else if (type == 2) {
                timeSection = ReportTimeSection.MONTH.getType();
            } else if (type == 3) {
                timeSection = ReportTimeSection.MONTH.getType();
            }
            List<DrainageReportTotal> reportTotal = new ArrayList<>();
            if (type == 1 || type == 2) {
                // Totals come from the relational table via MyBatis-Plus, matched on time section
                // and the exact dataTime string.
                reportTotal = drainageTotalDataService
                        .list(new LambdaQueryWrapper<DrainageReportTotal>()
                                .eq(DrainageReportTotal::getTimeSection, timeSection)
                                .eq(DrainageReportTotal::getDataTime, time));
            } else if (type == 3) {
                // Uses the same month-key range as the Mongo year query above.
                reportTotal = drainageTotalDataService
                        .list(new LambdaQueryWrapper<DrainageReportTotal>()
                                .eq(DrainageReportTotal::getTimeSection, timeSection)
                                .ge(DrainageReportTotal::getDataTime, time + "-01")
                                .le(DrainageReportTotal::getDataTime, time + "-12"));
            }
            if (type == 1 || type == 2) {
                if (!CollectionUtils.isEmpty(reportTotal)) {
                    // For day and month reports only the first matching total row is used.
                    DrainageReportTotal dto = reportTotal.get(0);
                    drainageReportList.setDrainageCapacity(dto.getDrainageQuantityTotal() == null ? "0.00" : df4.format
                            (dto.getDrainageQuantityTotal()));
                    /* 排放时长：小时*/
                    if (type == 1 && dto.getDrainageDurationTotal() != null) {
                        // Totals use one decimal, unlike station rows: 5400 s gives "1.5" hours
                        // for a day.
                        drainageReportList.setTotalTime(String.format("%.1f", (dto.getDrainageDurationTotal() / 3600.0)));
                    }
                    /* 排放时长：天*/
                    if (type == 2 && dto.getDrainageDurationTotal() != null) {
                        drainageReportList.setTotalTime(String.format("%.1f", (dto.getDrainageDurationTotal() / 86400.0)));
                    }
                    // The total max flow uses two decimals here but one decimal in the year
                    // branch.
                    drainageReportList.setMaxFlux(dto.getMaxFlowTotal() == null ? "0.0" : df4.format(dto.getMaxFlowTotal()));
                    // The quantity total is scaled by 10000 before dividing by seconds, e.g. 0.36
                    // × 10000 / 3600 gives "1.0". A zero or missing duration gives "0.0".
                    if (dto.getDrainageQuantityTotal() != null && dto.getDrainageDurationTotal() != null && dto.getDrainageDurationTotal() != 0) {
                        /* 总排放量（万m3）/总时长（秒） */
                        drainageReportList.setFlux(df5.format(dto.getDrainageQuantityTotal() * 10000 / dto.getDrainageDurationTotal()));
                    } else {
                        drainageReportList.setFlux("0.0");
                    }
                } else {
                    // With no total row for the period, every field stays "-".
                    drainageReportList.setDrainageCapacity("-");
                    drainageReportList.setTotalTime("-");
                    drainageReportList.setMaxFlux("-");
                    drainageReportList.setFlux("-");
                }
            } else if (type == 3) {
                if (!CollectionUtils.isEmpty(reportTotal)) {
                    // Year totals sum all monthly rows, skipping null fields.
                    Double drainageQuantity = reportTotal.stream().filter(e -> e.getDrainageQuantityTotal() != null).mapToDouble(DrainageReportTotal::getDrainageQuantityTotal).sum();
                    Long drainageDuration = reportTotal.stream().filter(e -> e.getDrainageDurationTotal() != null).mapToLong(DrainageReportTotal::getDrainageDurationTotal).sum();
                    if (drainageDuration != null) {
                        drainageReportList.setTotalTime(String.format("%.1f", (drainageDuration / 86400.0)));
                    }
                    // Year capacity uses "%.1f" (one decimal), unlike the "0.00" pattern of the
                    // day and month totals.
                    drainageReportList.setDrainageCapacity(drainageQuantity == null ? "0.0" : String.format("%.1f", drainageQuantity));
                    if (drainageQuantity != null && drainageDuration != null && drainageDuration != 0) {
                        /* 总排放量（万m3）/总时长（秒） */
                        drainageReportList.setFlux(df5.format(drainageQuantity * 10000 / drainageDuration));
                    } else {
                        // A zero duration yields "0" rather than "0.0".
                        drainageReportList.setFlux("0");
                    }
                    // The year max flux is the largest non-null monthly maximum, or "0.0" when
                    // none exists.
                    Optional<Double> op = reportTotal.stream().filter(e -> e.getMaxFlowTotal() != null).map(e -> e.getMaxFlowTotal()).max(Comparator.comparingDouble(e -> e));
                    if (op.equals(Optional.empty())) {
                        drainageReportList.setMaxFlux("0.0");
                    } else {
                        drainageReportList.setMaxFlux(df5.format(op.get()));
                    }
                } else {
                    drainageReportList.setDrainageCapacity("-");
                    drainageReportList.setTotalTime("-");
                    drainageReportList.setMaxFlux("-");
                    drainageReportList.setFlux("-");
                }
            }
            // The totals row has no name and is always the last element.
            resultDto.add(drainageReportList);
            /* 总体情况信息 end */
        }
        return resultDto;
    }

}
