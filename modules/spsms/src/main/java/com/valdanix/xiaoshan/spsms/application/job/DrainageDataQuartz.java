/*
 * Builds drainage statistics for each station and for all stations together, for each past hour,
 * day and month. The hourly pass works from raw data. It intersects pump running records with
 * drainage status periods and turns overlap duration times rated flow into quantity, average,
 * actual average and peak flow. It writes per-station documents to the Mongo collection
 * drainage_hour_avg and one all-station DrainageReportTotal row. The day and month passes roll up
 * the stored level below, so each level needs the one beneath it written first. Each level except
 * the year roll-up deletes its earlier output for the same dataTime key before writing.
 */
package com.valdanix.xiaoshan.spsms.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpInfo;
import com.valdanix.xiaoshan.basicinfo.api.enums.FunctionEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.PumpTimeDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.TimeDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningRecordTime;
import com.valdanix.xiaoshan.spsms.api.enums.DeviceType;
import com.valdanix.xiaoshan.spsms.api.enums.ReportTimeSection;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.api.enums.StatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.DrainageDataAvg;
import com.valdanix.xiaoshan.spsms.application.dao.entity.DrainageReportTotal;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.RunningRecordMapper;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.SpsmsStatusMapper;
import com.valdanix.xiaoshan.spsms.application.service.DrainageTotalDataService;
import com.valdanix.xiaoshan.spsms.application.util.TimeUtil;

import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 排涝信息
 *
 */
@Component("drainageDataQuartz")
public class DrainageDataQuartz {
    private static final Logger log = LoggerFactory.getLogger(DrainageDataQuartz.class);

    /**
     * Source of drainage status periods, read only through getDrainagePeriod.
     */
    @Resource
    private SpsmsStatusMapper spsmsStatusMapper;

    /**
     * Returns running periods for a time window, filtered by device type and running status; it is
     * queried for pumps and for hoists.
     */
    @Resource
    private RunningRecordMapper runningRecordMapper;

    /**
     * Remote station list. In the hourly pass an empty list means nothing is deleted or written;
     * in the daily pass only the all-station duration stays 0.
     */
    @Resource
    PumpGateStationFeignApi pumpGateStationFeignApi;

    /**
     * Stores DrainageReportTotal rows for all three levels. Removal filters on dataTime alone, so
     * the different key formats are what keep hour, day and month rows from deleting one another.
     */
    @Resource
    DrainageTotalDataService drainageTotalDataService;

    /**
     * Holds the per-station documents in drainage_hour_avg, drainage_day_avg and
     * drainage_month_avg.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Hour key, with the full date and time. Its text is zero-padded and fixed-width, so string
     * order matches time order, and the day pass can select an hour range with plain gte/lte on
     * strings.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Day key, with no time part, used for day documents and DAY total rows.
     */
    static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Month key, shorter than the day and hour keys, used for month documents and MONTH total
     * rows.
     */
    static final DateTimeFormatter df3 = DateTimeFormatter.ofPattern("yyyy-MM");
    /**
     * Rounds stored figures to two decimals. The pattern has no required integer digit, so 0.5
     * formats as ".50", which Double.parseDouble still reads back as 0.5, and 0 formats as ".00",
     * read back as 0.0.
     */
    static final DecimalFormat df4 = new DecimalFormat("#.00");
    /**
     * One-decimal rounding, used only for the hourly actual average flow.
     */
    static final DecimalFormat df5 = new DecimalFormat("#.0");

    /**
     * Covers the previous clock hour. Run at 14:20, the window is 13:00:00 to 13:59:59. Run at
     * 00:20, minusHours(1) crosses midnight and gives 23:00:00 to 23:59:59 of the previous day.
     */
    public void drainageHourTotal() {
        LocalDateTime startTime = LocalDateTime.now().minusHours(1).withMinute(0).withSecond(0);

        LocalDateTime endTime = LocalDateTime.now().minusHours(1).withMinute(59).withSecond(59);
        calculateHourData(startTime, endTime);
    }

    /**
     * Covers yesterday from 00:00:00 to 23:59:59. It reads the hour documents of that day, so the
     * hourly job should already have processed each of its hours.
     */
    public void drainageDayTotal() {
        LocalDateTime startTime = LocalDateTime.now().minusDays(1).withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = LocalDateTime.now().minusDays(1).withHour(23).withMinute(59).withSecond(59);
        calculateDayData(startTime, endTime);
    }

    /**
     * The month adjusters are applied after minusMonths, so a run on any day covers the whole
     * preceding month, however many days it has. The month pass reads day documents, so the daily
     * job must have covered each of those days first.
     */
    public void drainageMonthTotal() {
        LocalDateTime startTime = LocalDateTime.now().minusMonths(1).with(TemporalAdjusters.firstDayOfMonth()).withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = LocalDateTime.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth()).withHour(23).withMinute(59).withSecond(59);
        calculateMonthData(startTime, endTime);
    }

    /**
     * 每小时泵站的小时数据及泵站总数据
     */
    @Transactional
    public void calculateHourData(LocalDateTime startTime, LocalDateTime endTime) {

        // saveList gets one computed record per station of function ONE or THREE. finallyList gets
        // one blank record per station whose function is not TWO; finallyList is what gets stored,
        // filled from saveList by device code or else with zeros.
        List<DrainageDataAvg> saveList = new ArrayList<>();
        List<DrainageDataAvg> finallyList = new ArrayList<>();
        // These two lists accumulate over every station: clipped drainage periods for the
        // all-station duration, and run pieces carrying rated flow for the all-station peak flow.
        List<TimeDTO> allStationDrainageList = new ArrayList<>();
        List<PumpTimeDTO> allStationPumpRunningAll = new ArrayList<>();
        Map<String, List<DrainageDataAvg>> saveMap = new HashMap<>();

        // 所有站点的总水量
        Double totalWaterQuantity = 0.0;
        //每小时泵站总数据
        DrainageReportTotal drainageReportHour = new DrainageReportTotal();
        // The hour total row starts at zero duration and zero peak, so an hour with no running
        // pump or no drainage period still stores a row of zeros.
        drainageReportHour.setDataTime(df.format(startTime));
        drainageReportHour.setMaxFlowTotal(0.0);
        drainageReportHour.setDrainageDurationTotal(0L);
        drainageReportHour.setTimeSection(ReportTimeSection.HOUR.getType());
        // 查询所有的排涝站
        Result<List<PumpDetailInfo>> stationResult = pumpGateStationFeignApi.pumpDetailList(null);
        // Everything below, including both deletes and both inserts, runs only for a non-empty
        // station list; otherwise any data already stored for this hour stays as it is.
        if (!CollectionUtils.isEmpty(stationResult.getRet())) {
            Map<Long, PumpInfo> pumpInfoMap = new HashMap<>();
            // 筛选不是起重设备的站
            List<PumpDetailInfo> allStation = stationResult.getRet().stream().filter(e -> !e.getFunction().equals(FunctionEnum.TWO.getType())).collect(Collectors.toList());
            for (PumpDetailInfo pumpDetailInfo : allStation
            ) {
                DrainageDataAvg dataAvg = new DrainageDataAvg();
                dataAvg.setDeviceCode(pumpDetailInfo.getDeviceCode());
                dataAvg.setDataTime(df.format(startTime));
                dataAvg.setCreateTime(LocalDateTime.now());
                finallyList.add(dataAvg);
            }
            //获取排涝时间
            List<TimeDTO> drainagePeriod = this.getDrainagePeriod(startTime, endTime);
            List<List<PumpInfo>> pumpList = stationResult.getRet().stream().filter(e -> !CollectionUtils.isEmpty(e.getPumpInfoList())).map(e -> e.getPumpInfoList()).collect(Collectors.toList());
            for (List<PumpInfo> pump : pumpList
            ) {
                for (PumpInfo info : pump
                ) {
                    pumpInfoMap.put(info.getId(), info);
                }
            }
            // 获取水泵运行record
            List<RunningRecordTime> runningRecordList = runningRecordMapper.pumpPeriod(startTime, endTime, DeviceType.PUMP.getType(), RunningStatusType.RUNNING.getType());
            // Running records grouped by device id, so each PumpInfo finds its own periods through
            // getId().
            Map<Long, List<RunningRecordTime>> runningRecordMap = runningRecordList.stream().collect(Collectors.groupingBy(RunningRecordTime::getDeviceId));

            // 获取启闭机运行record
            List<RunningRecordTime> hoistRunRecordList = runningRecordMapper.pumpPeriod(startTime, endTime, DeviceType.HOIST.getType(), RunningStatusType.RUNNING.getType());
            Map<Long, List<RunningRecordTime>> hoistRunMap = hoistRunRecordList.stream().collect(Collectors.groupingBy(RunningRecordTime::getDeviceId));

            for (PumpDetailInfo detail : stationResult.getRet()) {
                DrainageDataAvg dataAvg = new DrainageDataAvg();
                dataAvg.setDeviceCode(detail.getDeviceCode());
                // Only stations of function ONE or THREE get flow figures. Other stations keep the
                // zero-filled blank record, provided their function is not TWO.
                if (detail.getFunction().equals(FunctionEnum.ONE.getType()) || detail.getFunction().equals(FunctionEnum.THREE.getType())) {

                    List<PumpInfo> pumpInfoList = detail.getPumpInfoList();

                    List<TimeDTO> pumpRunningTotal = new ArrayList<>();
                    List<PumpTimeDTO> pumpRunningAll = new ArrayList<>();
                    Double waterYield = 0.0;
                    if (!CollectionUtils.isEmpty(pumpInfoList)) {
                        for (PumpInfo pumpInfo : pumpInfoList
                        ) {
                            if (runningRecordMap.get(pumpInfo.getId()) != null) {
                                List<RunningRecordTime> recordList = runningRecordMap.get(pumpInfo.getId());
                                List<TimeDTO> runTimeList = new ArrayList<>();
                                List<PumpTimeDTO> pumpRunTimeList = new ArrayList<>();
                                // Each record yields a plain period for the union and intersection
                                // helpers, plus a copy that carries the pump's rated flow, which
                                // pumpIntersection and getMaxFlow need to add up pumps running at
                                // the same time.
                                recordList.forEach(record -> {
                                    TimeDTO period = new TimeDTO();
                                    period.setStartTime(record.getStartTime());
                                    period.setEndTime(record.getEndTime());
                                    runTimeList.add(period);
                                    PumpTimeDTO pumpTimeDTO = new PumpTimeDTO();
                                    pumpTimeDTO.setStartTime(record.getStartTime());
                                    pumpTimeDTO.setEndTime(record.getEndTime());
                                    pumpTimeDTO.setRatedFlow(pumpInfo.getRatedFlow());
                                    pumpRunTimeList.add(pumpTimeDTO);
                                });
                                pumpRunningTotal.addAll(runTimeList);
                                pumpRunningAll.addAll(pumpRunTimeList);
                                allStationPumpRunningAll.addAll(pumpRunTimeList);
                                // A pump's yield is its rated flow times its running time inside
                                // drainage periods. For example, rated flow 0.5 with 3600 of
                                // overlap adds 1800 to the station yield; without a drainage
                                // period nothing is added.
                                if (!CollectionUtils.isEmpty(runTimeList) && !CollectionUtils.isEmpty(drainagePeriod)) {
                                    //计算排涝时间  与排涝时间交集
                                    List<TimeDTO> timePeriodDTOList = TimeUtil.mulit_intersection(runTimeList, drainagePeriod);

                                    /** 排水量  计算运行时间内的排水量 */
                                    Long totalDuration = timePeriodDTOList.stream().mapToLong(TimeDTO::getDuration).sum();
                                    //流量
                                    double ratedFlow = pumpInfo.getRatedFlow();
                                    waterYield += ratedFlow * totalDuration;
                                    allStationDrainageList.addAll(timePeriodDTOList);

                                }
                            }
                        }
                    }
                    //水泵运行出水量   m3
                    dataAvg.setWaterQuantity(Double.parseDouble(df4.format(waterYield / 10000)));
                    totalWaterQuantity += (Double.parseDouble(df4.format(waterYield / 10000)));

                    //平均流量  m3/s
                    dataAvg.setAverageFlow(Double.parseDouble(df4.format((waterYield) / 3600)));
                    //泵站出水口运行时间   S
                    List<TimeDTO> pumpAllList = TimeUtil.mulit_union(pumpRunningTotal);
                    if (!CollectionUtils.isEmpty(pumpAllList) && !CollectionUtils.isEmpty(drainagePeriod)) {
                        List<TimeDTO> timePeriodDTOList = TimeUtil.mulit_intersection(pumpAllList, drainagePeriod);
                        Long allDuration = timePeriodDTOList.stream().filter(e -> e.getDuration() != null).mapToLong(TimeDTO::getDuration).sum();
                        dataAvg.setDrainageDuration(allDuration);
                        // actualAvgFlow stays null when the clipped duration is 0, which avoids a
                        // division by zero; the copy step below turns the null into 0.0. Example:
                        // a yield of 1800 over 600 gives 3.0.
                        if (allDuration != 0)
                            //实际平均流量  m3/s
                            dataAvg.setActualAvgFlow(Double.parseDouble(df5.format(waterYield / allDuration)));
                    }

                    //最大流量   m3/s
                    if (!CollectionUtils.isEmpty(pumpRunningAll) && !CollectionUtils.isEmpty(drainagePeriod)) {
                        List<PumpTimeDTO> pumpTimeDTOList = this.pumpIntersection(drainagePeriod, pumpRunningAll);
                        Double maxFlow = getMaxFlow(pumpTimeDTOList);
                        dataAvg.setMaxFlow(maxFlow);
                    }
                    saveList.add(dataAvg);
                }

                // This block and the next sit inside the station loop and work on the growing
                // all-station lists, so they are recomputed after each station. The values left
                // after the last station cover all of them. The union counts time when several
                // stations drain together only once.
                if (!CollectionUtils.isEmpty(allStationDrainageList)) {
                    List<TimeDTO> allDrainagePeriod = TimeUtil.mulit_union(allStationDrainageList);
                    Long allDuration = allDrainagePeriod.stream().filter(e -> e.getDuration() != null).mapToLong(TimeDTO::getDuration).sum();
                    //泵站排涝  总历时 S
                    drainageReportHour.setDrainageDurationTotal(allDuration);
                }

                if (!CollectionUtils.isEmpty(allStationPumpRunningAll) && !CollectionUtils.isEmpty(drainagePeriod)) {
                    List<PumpTimeDTO> pumpTimeDTOList = this.pumpIntersection(drainagePeriod, allStationPumpRunningAll);
                    Double maxFlow = getMaxFlow(pumpTimeDTOList);
                    //最大流量   m3/s
                    drainageReportHour.setMaxFlowTotal(maxFlow);
                }
            }
            // 泵站总排涝水量
            drainageReportHour.setDrainageQuantityTotal(totalWaterQuantity);
            // The old total row with this hour key is deleted before saving, so rerunning an hour
            // leaves one row instead of two.
            drainageTotalDataService.remove(new LambdaQueryWrapper<DrainageReportTotal>().eq(DrainageReportTotal::getDataTime, df.format(startTime)));
            drainageTotalDataService.save(drainageReportHour);
            log.info("Data which whole station's total is {}", drainageReportHour);

            if (saveList.size() > 0) {
                // Records with an empty device code are dropped, and groupingBy builds one list
                // per code; only the first element of each list is used below.
                saveMap = saveList.stream().filter(e -> StringUtils.isNotEmpty(e.getDeviceCode())).collect(Collectors.groupingBy(DrainageDataAvg::getDeviceCode));
            }
            if (finallyList.size() > 0) {
                for (DrainageDataAvg item : finallyList
                ) {
                    // A blank record with a computed match copies its figures, turning nulls into
                    // 0.0 or 0. A record without a match, such as a station whose function is
                    // neither ONE nor TWO nor THREE, is stored with every figure set to 0.
                    if (saveMap != null && saveMap.get(item.getDeviceCode()) != null) {
                        DrainageDataAvg avg = saveMap.get(item.getDeviceCode()).get(0);
                        item.setAverageFlow(avg.getAverageFlow() == null ? 0.0 : avg.getAverageFlow());
                        item.setWaterQuantity(avg.getWaterQuantity() == null ? 0.0 : avg.getWaterQuantity());
                        item.setMaxFlow(avg.getMaxFlow() == null ? 0.0 : avg.getMaxFlow());
                        item.setDrainageDuration(avg.getDrainageDuration() == null ? 0 : avg.getDrainageDuration());
                        item.setActualAvgFlow(avg.getActualAvgFlow() == null ? 0.0 : avg.getActualAvgFlow());
                    } else {
                        item.setAverageFlow(0.0);
                        item.setWaterQuantity(0.0);

                        item.setMaxFlow(0.0);
                        item.setDrainageDuration(0L);
                        item.setActualAvgFlow(0.0);
                    }
                }
            }
            if (finallyList.size() > 0) {
                // This hour's documents are deleted by dataTime before the unordered bulk insert,
                // so rerunning the hour replaces what was stored instead of duplicating it.
                mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(df.format(startTime))), DrainageDataAvg.class, "drainage_hour_avg");
                BulkOperations operations = this.mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, "drainage_hour_avg");
                operations.insert(finallyList);
                operations.execute();
                log.info("Data which every station's is {}", finallyList);
            }
        }
    }


    @Transactional
    public void calculateDayData(LocalDateTime startTime, LocalDateTime endTime) {
        // Per-device figures and the quantity and peak totals come from stored hour data. The
        // all-station duration total is instead recomputed from raw running records and drainage
        // periods over the whole day.
        List<DrainageDataAvg> list = new ArrayList<>();
        Query query = new Query();
        // A string range on the hour key: because the key is fixed-width, gte start and lte end
        // select every hour document of the day.
        query.addCriteria(Criteria.where("dataTime").gte(df.format(startTime)).lte(df.format(endTime)));
        /** 排涝历时   S */
        Long drainageDurationTotal = 0l;
        // 获取到所有站点
        Result<List<PumpDetailInfo>> stationResult = pumpGateStationFeignApi.pumpDetailList(null);
        if (!CollectionUtils.isEmpty(stationResult.getRet())) {
            // 获取到水泵运行periodList
            List<RunningRecordTime> runningRecordList = runningRecordMapper.pumpPeriod(startTime, endTime, DeviceType.PUMP.getType(), RunningStatusType.RUNNING.getType());
            // 获取到启闭机运行periodList
            List<RunningRecordTime> hoistRunRecordList = runningRecordMapper.pumpPeriod(startTime, endTime, DeviceType.HOIST.getType(), RunningStatusType.RUNNING.getType());
            //获取排涝的状态
            List<TimeDTO> drainagePeriod = this.getDrainagePeriod(startTime, endTime);

            // The maps start empty, so lookups still work when a query returns no records.
            Map<Long, List<RunningRecordTime>> pumpPeriodMap = new HashMap();
            Map<Long, List<RunningRecordTime>> hoistPeriodMap = new HashMap();
            if (!CollectionUtils.isEmpty(runningRecordList)) {
                //水泵  deviceId- period
                pumpPeriodMap = runningRecordList.stream().collect(Collectors.groupingBy(RunningRecordTime::getDeviceId));
            }
            if (!CollectionUtils.isEmpty(hoistRunRecordList)) {
                //启闭机  deviceId- period
                hoistPeriodMap = hoistRunRecordList.stream().collect(Collectors.groupingBy(RunningRecordTime::getDeviceId));
            }
            //所有非启闭机站
            List<TimeDTO> allPeriodList = new ArrayList<>();
            // Same station rule as the hourly pass: function ONE or THREE with at least one pump.
            // Each station's pump periods are unioned and clipped to drainage periods, then
            // collected across stations and unioned again. Stations running 0–600 and 300–900,
            // both inside drainage time, therefore give 900, not 1200.
            for (PumpDetailInfo station : stationResult.getRet()) {
                //非启闭机站且存在水泵
                if ((station.getFunction().equals(FunctionEnum.ONE.getType()) || station.getFunction().equals(FunctionEnum.THREE.getType())) && !CollectionUtils.isEmpty(station.getPumpInfoList())) {
                    //获取该站点所有水泵period
                    List<TimeDTO> allPumpPeriod = new ArrayList<>();
                    for (PumpInfo pumpInfo : station.getPumpInfoList()) {
                        if (pumpPeriodMap != null && pumpPeriodMap.get(pumpInfo.getId()) != null) {
                            List<RunningRecordTime> recordList = pumpPeriodMap.get(pumpInfo.getId());
                            recordList.forEach(record -> {
                                TimeDTO period = new TimeDTO();
                                period.setStartTime(record.getStartTime());
                                period.setEndTime(record.getEndTime());
                                allPumpPeriod.add(period);
                            });
                        }
                    }
                    //同一时间 取时间并集
                    if (!CollectionUtils.isEmpty(allPumpPeriod)) {
                        List<TimeDTO> intersectionPeriod = TimeUtil.mulit_union(allPumpPeriod);
                        if (!CollectionUtils.isEmpty(intersectionPeriod)) {
                            //计算排涝时间  与排涝时间交集
                            List<TimeDTO> timePeriodDTOList = TimeUtil.mulit_intersection(intersectionPeriod, drainagePeriod);
                            allPeriodList.addAll(timePeriodDTOList);
                        }
                    }
                }
            }
            //排涝历时
            if (!CollectionUtils.isEmpty(allPeriodList)) {
                List<TimeDTO> periodList = TimeUtil.mulit_union(allPeriodList);
                drainageDurationTotal = periodList.stream().filter(e -> e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
            }
        }
        // Groups the stored hour documents by device code and builds one day record per device.
        List<DrainageDataAvg> factorData = mongoTemplate.find(query, DrainageDataAvg.class, "drainage_hour_avg");
        Map<String, List<DrainageDataAvg>> dataMap = factorData.stream().collect(Collectors.groupingBy(DrainageDataAvg::getDeviceCode));
        dataMap.forEach((k, v) -> {
            DrainageDataAvg dataAvg = new DrainageDataAvg();
            // Only hours with a stored duration count. If none has one, duration, peak and
            // quantity stay 0, and the record's duration field is left unset.
            List<DrainageDataAvg> drainageList = v.stream().filter(e -> e.getDrainageDuration() != null).collect(Collectors.toList());
            Double waterQuantity1 = 0.0;
            Long drainageDuration = 0L;
            Double maxFlow = 0.0;

            if (!CollectionUtils.isEmpty(drainageList)) {
                drainageDuration = drainageList.stream().mapToLong(DrainageDataAvg::getDrainageDuration).sum();
                dataAvg.setDrainageDuration(drainageDuration);

                //最大流量
                Optional<Double> op1 = v.stream().filter(e -> e.getMaxFlow() != null).map(e -> e.getMaxFlow()).max(Comparator.comparingDouble(e -> e));
                if (!op1.equals(Optional.empty())) {
                    maxFlow = op1.get();
                }
                //当天排水量
                waterQuantity1 = v.stream().filter(e -> e.getDrainageDuration() != null).mapToDouble(DrainageDataAvg::getWaterQuantity).sum();
            }
            //最大流量
            dataAvg.setMaxFlow(maxFlow);
            //平均流量
            if (waterQuantity1 == 0) {
                dataAvg.setAverageFlow(0.0);
            } else {
                // Averages over the whole day: multiplying by 10000 reverses the hourly division
                // by 10000, and the result is divided by 86400. For example, 8.64 gives 86400 /
                // 86400, stored as 1.00.
                dataAvg.setAverageFlow(Double.parseDouble(String.format("%.2f", waterQuantity1 * 10000 / 86400)));
            }
            //当天排出水量
            dataAvg.setWaterQuantity(waterQuantity1);
            dataAvg.setCreateTime(LocalDateTime.now());
            dataAvg.setDataTime(df2.format(startTime));
            dataAvg.setDeviceCode(k);
            // The actual average uses the summed running duration instead of the whole day. For
            // example, quantity 0.18 over duration 600 gives 1800 / 600 = 3.00. If either value is
            // 0, 0.0 is stored and the division is skipped.
            if (waterQuantity1 != 0 && drainageDuration != 0)
                //实际平均流量  m3/s
                dataAvg.setActualAvgFlow(Double.parseDouble(String.format("%.2f", waterQuantity1 * 10000 / drainageDuration)));
            else
                dataAvg.setActualAvgFlow(0.0);
            list.add(dataAvg);
        });

        if (list.size() > 0) {
            // Old day documents with this key are deleted only when there is something to insert,
            // so a day with no hour documents keeps whatever was stored earlier.
            mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(df2.format(startTime))), DrainageDataAvg.class, "drainage_day_avg");
            BulkOperations operations = this.mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, "drainage_day_avg");
            operations.insert(list);
            operations.execute();
            log.info("Data which every station's is {}", list);
        }

        DrainageReportTotal drainageReportTotal = new DrainageReportTotal();
        // The day total row sums the quantity of the day's HOUR rows and takes their largest peak,
        // or 0.0 when there is none. Its duration comes from the recomputation above.
        List<DrainageReportTotal> drainageReportHourList = drainageTotalDataService.list(new LambdaQueryWrapper<DrainageReportTotal>().ge(DrainageReportTotal::getDataTime, df.format(startTime))
                .le(DrainageReportTotal::getDataTime, df.format(endTime)).eq(DrainageReportTotal::getTimeSection, ReportTimeSection.HOUR.getType()));

        drainageReportTotal.setDrainageDurationTotal(drainageDurationTotal);

        Double waterQuantity = drainageReportHourList.stream().filter(e -> e.getDrainageQuantityTotal() != null).mapToDouble(DrainageReportTotal::getDrainageQuantityTotal).sum();
        drainageReportTotal.setDrainageQuantityTotal(waterQuantity == null ? 0 : waterQuantity);

        Optional<Double> op = drainageReportHourList.stream().filter(e -> e.getMaxFlowTotal() != null).map(e -> e.getMaxFlowTotal()).max(Comparator.comparingDouble(e -> e));
        if (!op.equals(Optional.empty())) {
            drainageReportTotal.setMaxFlowTotal(op.get());
        } else {
            drainageReportTotal.setMaxFlowTotal(0.0);
        }

        drainageReportTotal.setDataTime(df2.format(startTime));
        drainageReportTotal.setTimeSection(ReportTimeSection.DAY.getType());
        // The delete matches the day key, which has no time part, so hour and month rows are not
        // matched.
        drainageTotalDataService.remove(new LambdaQueryWrapper<DrainageReportTotal>().eq(DrainageReportTotal::getDataTime, df2.format(startTime)));
        drainageTotalDataService.save(drainageReportTotal);
        log.info("Data which every station's is {}", list);
    }

    @Transactional
    public void calculateMonthData(LocalDateTime startTime, LocalDateTime endTime) {
        // Rolls up day documents per device, the same way the day pass rolls up hour documents.
        // The range compares day-key strings, which sort like dates.
        List<DrainageDataAvg> list = new ArrayList<>();
        Query query = new Query();
        query.addCriteria(Criteria.where("dataTime").gte(df2.format(startTime)).lte(df2.format(endTime)));

        List<DrainageDataAvg> factorData = mongoTemplate.find(query, DrainageDataAvg.class, "drainage_day_avg");
        Map<String, List<DrainageDataAvg>> dataMap = factorData.stream().collect(Collectors.groupingBy(DrainageDataAvg::getDeviceCode));
        dataMap.forEach((k, v) -> {
            DrainageDataAvg dataAvg = new DrainageDataAvg();
            Double waterQuantity1 = 0.0;
            Long drainageDuration = 0L;
            Double maxFlow = 0.0;
            // Only days with a stored duration contribute to duration, peak and quantity; a device
            // with none gets zeros and an unset duration.
            List<DrainageDataAvg> drainageList = v.stream().filter(e -> e.getDrainageDuration() != null).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(drainageList)) {
                drainageDuration = drainageList.stream().mapToLong(DrainageDataAvg::getDrainageDuration).sum();
                dataAvg.setDrainageDuration(drainageDuration);

                //最大流量
                Optional<Double> op1 = v.stream().filter(e -> e.getMaxFlow() != null).map(e -> e.getMaxFlow()).max(Comparator.comparingDouble(e -> e));
                if (!op1.equals(Optional.empty())) {
                    maxFlow = op1.get();
                }
                //排出水量
                waterQuantity1 = v.stream().filter(e -> e.getDrainageDuration() != null).mapToDouble(DrainageDataAvg::getWaterQuantity).sum();
            }
            //最大流量
            dataAvg.setMaxFlow(maxFlow);
            //平均流量
            if (waterQuantity1 == 0) {
                dataAvg.setAverageFlow(0.0);
            } else {
                // The divisor is the length of the month before the current clock month (the first
                // of this month minus one day), not the month of startTime, so it matches the
                // window only when called from drainageMonthTotal. Example: 30 days and quantity
                // 25.92 give 259200 / 30 / 86400, stored as 0.10.
                dataAvg.setAverageFlow(Double.parseDouble(String.format("%.2f", waterQuantity1 * 10000 / LocalDateTime.now().withDayOfMonth(1).minusDays(1).getDayOfMonth() / 86400)));
            }
            //排出水量
            dataAvg.setWaterQuantity(waterQuantity1);
            dataAvg.setCreateTime(LocalDateTime.now());
            dataAvg.setDataTime(df3.format(startTime));
            dataAvg.setDeviceCode(k);

            // Quantity times 10000 divided by the summed daily durations, rounded to two decimals;
            // if either value is 0, 0.0 is stored.
            if (waterQuantity1 != 0 && drainageDuration != 0)
                //实际平均流量  m3/s
                dataAvg.setActualAvgFlow(Double.parseDouble(String.format("%.2f", waterQuantity1 * 10000 / drainageDuration)));
            else
                dataAvg.setActualAvgFlow(0.0);

            list.add(dataAvg);
        });
        if (list.size() > 0) {
            // This month's documents are deleted and re-inserted only when there is at least one
            // record, as in the day pass.
            mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(df3.format(startTime))), DrainageDataAvg.class, "drainage_month_avg");
            BulkOperations operations = this.mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, "drainage_month_avg");
            operations.insert(list);
            operations.execute();
            log.info("Data which every station's is {}", list);
        }
        DrainageReportTotal drainageReportTotal = new DrainageReportTotal();
        // The month total sums the duration and quantity of the month's DAY rows, and takes their
        // largest peak, or 0.0 when there is none.
        List<DrainageReportTotal> drainageReportHourList = drainageTotalDataService.list(new LambdaQueryWrapper<DrainageReportTotal>().ge(DrainageReportTotal::getDataTime, df2.format(startTime))
                .le(DrainageReportTotal::getDataTime, df2.format(endTime)).eq(DrainageReportTotal::getTimeSection, ReportTimeSection.DAY.getType()));
        Long drainageDurationTotal = drainageReportHourList.stream().filter(e -> e.getDrainageDurationTotal() != null).mapToLong(DrainageReportTotal::getDrainageDurationTotal).sum();
        drainageReportTotal.setDrainageDurationTotal(drainageDurationTotal == null ? 0 : drainageDurationTotal);

        Double waterQuantity = drainageReportHourList.stream().filter(e -> e.getDrainageQuantityTotal() != null).mapToDouble(DrainageReportTotal::getDrainageQuantityTotal).sum();
        drainageReportTotal.setDrainageQuantityTotal(waterQuantity == null ? 0 : waterQuantity);
        Optional<Double> op = drainageReportHourList.stream().filter(e -> e.getMaxFlowTotal() != null).map(e -> e.getMaxFlowTotal()).max(Comparator.comparingDouble(e -> e));
        if (op.equals(Optional.empty())) {
            drainageReportTotal.setMaxFlowTotal(0.0);
        } else {
            drainageReportTotal.setMaxFlowTotal(op.get());
        }
        drainageReportTotal.setDataTime(df3.format(startTime));
        drainageReportTotal.setTimeSection(ReportTimeSection.MONTH.getType());
        // The month key is shorter than the day and hour keys, so this delete touches only month
        // rows.
        drainageTotalDataService.remove(new LambdaQueryWrapper<DrainageReportTotal>().eq(DrainageReportTotal::getDataTime, df3.format(startTime)));
        drainageTotalDataService.save(drainageReportTotal);
        log.info("Data which every station's is {}", list);
    }

    public void calculateYearData(LocalDateTime startTime, LocalDateTime endTime) {
        // Reads day documents and writes per-device records into drainage_month_avg, plus a
        // MONTH-section total keyed by the month of startTime. Nothing is deleted first, so each
        // call adds records and a total row.
        List<DrainageDataAvg> list = new ArrayList<>();
        Query query = new Query();
        // Compares month-key bounds against day keys. A day key sorts after its own month prefix
        // and before the next month's prefix, so gte the start month and lt the month after
        // endTime selects every day from the start month through the end month.
        query.addCriteria(Criteria.where("dataTime").gte(df3.format(startTime)).lt(df3.format(endTime.plusMonths(1))));


        List<DrainageDataAvg> factorData = mongoTemplate.find(query, DrainageDataAvg.class, "drainage_day_avg");
        Map<String, List<DrainageDataAvg>> dataMap = factorData.stream().collect(Collectors.groupingBy(DrainageDataAvg::getDeviceCode));
        dataMap.forEach((k, v) -> {
            DrainageDataAvg dataAvg = new DrainageDataAvg();
            Double waterQuantity1 = 0.0;
            Long drainageDuration = 0L;
            Double maxFlow = 0.0;
            List<DrainageDataAvg> drainageList = v.stream().filter(e -> e.getDrainageDuration() != null).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(drainageList)) {
                drainageDuration = drainageList.stream().mapToLong(DrainageDataAvg::getDrainageDuration).sum();
                dataAvg.setDrainageDuration(drainageDuration);

                Optional<Double> op1 = v.stream().filter(e -> e.getMaxFlow() != null).map(e -> e.getMaxFlow()).max(Comparator.comparingDouble(e -> e));
                if (!op1.equals(Optional.empty())) {
                    maxFlow = op1.get();
                }
                //抽升总量
                waterQuantity1 = v.stream().filter(e -> e.getDrainageDuration() != null).mapToDouble(DrainageDataAvg::getWaterQuantity).sum();
            }

            //最大流量
            dataAvg.setMaxFlow(maxFlow);
            //平均流量
            if (waterQuantity1 == 0) {
                dataAvg.setAverageFlow(0.0);
            } else {
                // Same average as the month pass, using the day count of the clock's previous
                // month, then divided by 24 and 3600 and rounded with df4.
                dataAvg.setAverageFlow(Double.parseDouble(df4.format((waterQuantity1 * 10000 / LocalDateTime.now().withDayOfMonth(1).minusDays(1).getDayOfMonth()) / 24 / 3600)));
            }

            //排出水量
            dataAvg.setWaterQuantity(waterQuantity1);
            dataAvg.setCreateTime(LocalDateTime.now());
            dataAvg.setDataTime(df3.format(startTime));
            dataAvg.setDeviceCode(k);
            if (waterQuantity1 != 0 && drainageDuration != 0)
                //实际平均流量  m3/s
                dataAvg.setActualAvgFlow(Double.parseDouble(df4.format(waterQuantity1 / drainageDuration)));
            else
                dataAvg.setActualAvgFlow(0.0);
            list.add(dataAvg);
        });
        if (list.size() > 0) {

            BulkOperations operations = this.mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, "drainage_month_avg");
            operations.insert(list);
            operations.execute();
            log.info("Data which every station's is {}", list);
        }
        DrainageReportTotal drainageReportTotal = new DrainageReportTotal();
        // The total reads DAY rows between the day keys of startTime and endTime, and sums their
        // duration and quantity.
        List<DrainageReportTotal> drainageReportHourList = drainageTotalDataService.list(new LambdaQueryWrapper<DrainageReportTotal>().ge(DrainageReportTotal::getDataTime, df2.format(startTime))
                .le(DrainageReportTotal::getDataTime, df2.format(endTime)).eq(DrainageReportTotal::getTimeSection, ReportTimeSection.DAY.getType()));
        Long drainageDurationTotal = drainageReportHourList.stream().filter(e -> e.getDrainageDurationTotal() != null).mapToLong(DrainageReportTotal::getDrainageDurationTotal).sum();
        drainageReportTotal.setDrainageDurationTotal(drainageDurationTotal == null ? 0 : drainageDurationTotal);

        Double waterQuantity = drainageReportHourList.stream().filter(e -> e.getDrainageQuantityTotal() != null).mapToDouble(DrainageReportTotal::getDrainageQuantityTotal).sum();
        drainageReportTotal.setDrainageQuantityTotal(waterQuantity == null ? 0 : waterQuantity);
        Optional<Double> op = drainageReportHourList.stream().filter(e -> e.getMaxFlowTotal() != null).map(e -> e.getMaxFlowTotal()).max(Comparator.comparingDouble(e -> e));
        if (op.equals(Optional.empty())) {
            drainageReportTotal.setMaxFlowTotal(0.0);
        } else {
            drainageReportTotal.setMaxFlowTotal(op.get());
        }
        drainageReportTotal.setDataTime(df3.format(startTime));
        drainageReportTotal.setTimeSection(ReportTimeSection.MONTH.getType());
        // Saved without a prior delete and with the MONTH section, under the month key of
        // startTime.
        drainageTotalDataService.save(drainageReportTotal);
        log.info("Data which every station's is {}", list);

    }

    /**
     * Returns the periods that the status mapper finds for the DRAINAGE status type in the window.
     * All pump time elsewhere is clipped to these periods.
     */
    public List<TimeDTO> getDrainagePeriod(LocalDateTime startTime, LocalDateTime endTime) {
        List<TimeDTO> periodAll = new ArrayList<>();
        return spsmsStatusMapper.queryDrainagePeriod(startTime, endTime, StatusType.DRAINAGE.getType());
    }


    /**
     * Estimates the peak combined rated flow. After sorting by start, it takes the earliest piece,
     * adds the rated flow of each later piece overlapping it, narrows the window to the shared
     * part, removes those pieces, records the sum and repeats. It returns the largest sum, or 0.0
     * for an empty list. The list ends up empty, and each round's first piece gets narrowed bounds
     * and a duration. Example: [0,100] flow 2, [50,150] flow 3 and [200,300] flow 1 give sums 5
     * and 1, so 5.
     */
    public static Double getMaxFlow(List<PumpTimeDTO> pl) {
        double maxFlow = 0.0;
        List<TimeDTO> dateList = new ArrayList<>();
        List<Double> doubleList = new ArrayList<>();
        Collections.sort(pl, (a, b) -> a.getStartTime().compareTo(b.getStartTime()));
        while (pl.size() > 0) {
            PumpTimeDTO timePeriodDTO = pl.remove(0);
            long A1 = timePeriodDTO.getStartTime();
            long A2 = timePeriodDTO.getEndTime();
            Iterator<PumpTimeDTO> iterator = pl.iterator();
            Double v = 0.0;
            v += timePeriodDTO.getRatedFlow();

            // 与当前时段重叠的运行时段：合并流量并收窄到重叠部分
            while (iterator.hasNext()) {
                PumpTimeDTO entry = iterator.next();
                Long B1 = entry.getStartTime();
                Long B2 = entry.getEndTime();
                // An identical interval leaves the window unchanged and only adds its flow.
                if (A1 == B1 && A2 == B2) {
                    iterator.remove();
                    A1 = B1;
                    A2 = B2;
                    v += entry.getRatedFlow();
                }
                // A piece starting at or after the window start that overlaps the end moves the
                // window start up to that piece's start.
                else if (A1 <= B1 && (A2 > B1 && A2 <= B2)) {
                    iterator.remove();
                    A1 = B1;
                    v += entry.getRatedFlow();
                }
                // A piece lying strictly inside the window narrows the window to that piece.
                if (A1 < B1 && A2 > B2) {
                    iterator.remove();
                    A1 = B1;
                    A2 = B2;
                    v += entry.getRatedFlow();
                }
                // A piece that covers the window start and ends before the window end moves the
                // window end down to the piece's end. After any branch fires, the window already
                // matches that piece, so the later checks fail and no piece is removed twice.
                if ((A2 > B2) && (A1 >= B1 && A1 <= B2)) {
                    iterator.remove();
                    A2 = B2;
                    v += entry.getRatedFlow();
                }
                if (A2 >= B1 && A2 > B2) {

                }
                // Bounds are written back after each comparison, so later pieces are tested
                // against the narrowed window. Pieces that meet no condition stay in the list for
                // a later round.
                timePeriodDTO.setStartTime(A1);
                timePeriodDTO.setEndTime(A2);
            }
            timePeriodDTO.setDuration(A2 - A1);
            doubleList.add(v);
        }
        // op.get() cannot fail here, because the list holds at least one sum.
        if (!CollectionUtils.isEmpty(doubleList)) {
            Optional<Double> op = doubleList.stream().max(Comparator.comparingDouble(e -> e));
            maxFlow = op.get();
        }
        return maxFlow;
    }

    /**
     * Clips each run piece to each drainage period it overlaps and keeps the piece's rated flow,
     * so getMaxFlow sees only flow inside drainage time. Both input lists are sorted in place.
     * Example: period [100,200] and piece [50,150] give [100,150] with duration 50. A piece
     * spanning two periods yields one clipped copy per period.
     */
    public static List<PumpTimeDTO> pumpIntersection(List<TimeDTO> pl, List<PumpTimeDTO> run) {
        Collections.sort(pl, (a, b) -> a.getStartTime().compareTo(b.getStartTime()));
        Collections.sort(run, (a, b) -> a.getStartTime().compareTo(b.getStartTime()));
        List<PumpTimeDTO> list = new ArrayList<>();
        for (TimeDTO A : pl) {
            long A1 = A.getStartTime();
            long A2 = A.getEndTime();
            for (PumpTimeDTO B : run) {
                Long B1 = B.getStartTime();
                Long B2 = B.getEndTime();
                // Pieces that only touch a period at an endpoint, or lie wholly outside it, are
                // skipped.
                if (A2 <= B1 || A1 >= B2) continue;
                PumpTimeDTO dto = new PumpTimeDTO();
                //交集
                if (B1 <= A1 && B2 > A1 && B2 <= A2) {
                    dto.setStartTime(A.getStartTime());
                    dto.setEndTime(B.getEndTime());
                    dto.setDuration(B2 - A1);
                    dto.setRatedFlow(B.getRatedFlow());
                }
                if (B1 >= A1 && B2 <= A2) {
                    dto.setStartTime(B.getStartTime());
                    dto.setEndTime(B.getEndTime());
                    dto.setDuration(B2 - B1);
                    dto.setRatedFlow(B.getRatedFlow());
                }
                if (B1 >= A1 && B1 < A2 && B2 >= A2) {
                    dto.setStartTime(B.getStartTime());
                    dto.setEndTime(A.getEndTime());
                    dto.setDuration(A2 - B1);
                    dto.setRatedFlow(B.getRatedFlow());
                }
                if (B1 < A1 && B2 >= A2) {
                    dto.setStartTime(A.getStartTime());
                    dto.setEndTime(A.getEndTime());
                    dto.setDuration(A2 - A1);
                    dto.setRatedFlow(B.getRatedFlow());
                }
                // Each overlapping pair adds its own record, so the same piece can appear once per
                // period it overlaps.
                list.add(dto);
            }
        }
        return list;
    }
}
