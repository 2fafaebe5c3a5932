/*
 * Assembles the water-diversion dashboard data: overall progress, line markers, current flux per
 * line, seven-day statistics, yield rankings and station flow directions. Line definitions come
 * from WaterDiversionLineFeign and are split by lineType into outer lines (1), measured through a
 * flux device code, and inner lines (0), tied to a pump station. Live and historical flux come
 * from the hydrology Feign API, device states come from RunningStatusService, and earlier totals
 * come from MongoDB collections of hourly, daily, monthly and per-time-period records. Each Feign
 * reply whose rc is RC_FAILED is rethrown as UnifiedException with its error text. Every method
 * builds its own local maps, and conceptionMap is the only method that calls another public one,
 * realFlowDirection.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.HoistDetailInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.GateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.ConceptionMapDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.FlowDirectionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.FunctionEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterDiversionLineFeign;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorHisDetailData;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorRealData;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteHisData;
import com.valdanix.xiaoshan.hms.api.rpc.HydrologyDataFeignApi;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.TimePeriod;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDLMapDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDOrderDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDOverviewDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDRealDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDStatisticDTO;
import com.valdanix.xiaoshan.spsms.api.enums.DeviceType;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.api.enums.StatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningStatus;
import com.valdanix.xiaoshan.spsms.application.dao.mongo.WaterDiversionData;
import com.valdanix.xiaoshan.spsms.application.dao.mongo.WaterDiversionTimePeriodData;
import com.valdanix.xiaoshan.spsms.application.service.RunningRecordService;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;
import com.valdanix.xiaoshan.spsms.application.service.SpsmsStatusService;
import com.valdanix.xiaoshan.spsms.application.service.WaterDiversionSpecialService;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Holds only injected collaborators and a logger, so all per-request data lives in method locals.
 */
@Service
public class WaterDiversionSpecialServiceImpl implements WaterDiversionSpecialService {

    private static final Logger log = LoggerFactory.getLogger(WaterDiversionSpecialServiceImpl.class);
    @Resource
    private SpsmsStatusService spsmsStatusService;
    @Resource
    private HydrologyDataFeignApi hydrologyDataFeignApi;
    @Resource
    private WaterDiversionLineFeign waterDiversionLineFeign;
    @Resource
    private RunningRecordService runningRecordService;
    @Resource
    private PumpGateStationFeignApi pumpGateStationFeignApi;
    @Resource
    private RunningStatusService runningStatusService;
    /**
     * Collections are chosen by name at each call: water_diversion_time_period_total in overview,
     * water_diversion_day_avg in statistic and order, and water_diversion_hour_avg and
     * water_diversion_month_avg in order.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    /**
     * Computes real flux, the total yield so far, the same-time average and maximum, and a
     * progress percent. All of these stay 0 unless the current system status is DIVERSION. The
     * total combines the current hour, estimated from historical flux, with a stored period total
     * from MongoDB. The percent compares that total with the current hour plus the stored
     * same-time maximum.
     */
    @Override
    public WDOverviewDTO overview() {

        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        WDOverviewDTO dto = new WDOverviewDTO();
        // All five figures start at 0, so each early return below still yields a fully populated
        // DTO rather than nulls.
        dto.setPercent(0D);
        dto.setRealFlux(0D);
        dto.setSameTimeMax(0D);
        dto.setTotalWaterYield(0D);
        dto.setSameTimeAvg(0D);
        Integer status = spsmsStatusService.nowStatus();
        if (status == StatusType.DIVERSION.getType()) {
            Long t1 = System.currentTimeMillis();
            Result<List<WaterDiversionLineDTO>> result = waterDiversionLineFeign.listAllDetail();
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            List<WaterDiversionLineDTO> lines = result.getRet();
            // With no lines, or no outer lines, there is nothing to measure and the zero DTO is
            // returned.
            if (lines.isEmpty()) {
                return dto;
            }

            List<WaterDiversionLineDTO> outers = lines.stream().filter(x -> x.getLineType() == 1).collect(Collectors.toList());
            if (outers.isEmpty()) {
                return dto;
            }
            List<WaterDiversionLineDTO> inners = lines.stream().filter(x -> x.getLineType() == 0).collect(Collectors.toList());
            Double flux = 0D;
            Double totalWaterYield = 0D;
            LocalDateTime now = LocalDateTime.now();
            // Truncates now to the start of its hour by formatting only up to the hour and
            // appending ":00:00"; for example, 14:37:12 becomes 14:00:00.
            LocalDateTime s = LocalDateTime.parse(now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH")) + ":00:00", df);
            // The periods come back as "start~end" strings in the yyyy-MM-dd HH:mm:ss pattern, as
            // the split and parse further down require. Only the part of the current hour spent in
            // DIVERSION status is covered.
            List<String> tds = spsmsStatusService.confirmTime(s, now, StatusType.DIVERSION.getType());
            Integer sysStatus = spsmsStatusService.nowStatus();
            List<String> deviceCodes = outers.stream().map(WaterDiversionLineDTO::getDeviceCode).collect(Collectors.toList());
            List<String> dataCodes = new ArrayList<>();
            dataCodes.add("ssll");
            Map<String, List<MonitorHisData>> fluxs = new HashMap<>();
            // History is requested only when some diversion period exists this hour; otherwise
            // fluxs stays empty and no hourly yield is added.
            if (!tds.isEmpty()) {
                System.out.println("============t-t1=====" + (System.currentTimeMillis() - t1));
                Result<List<SiteHisData>> res = hydrologyDataFeignApi.queryMultiHisFluxData(deviceCodes, dataCodes, tds);
                if (res.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(res.getErr());
                }
                // Keyed by device code; if the service returns a device twice, the first entry
                // wins instead of toMap throwing.
                fluxs.putAll(res.getRet().stream().collect(Collectors.toMap(SiteHisData::getDeviceCode, SiteHisData::getDataList, (v1, v2) -> v1)));
            }
            Long t2 = System.currentTimeMillis();
            System.out.println("=============t2-t1========" + (t2 - t1));
            List<String> outersDeviceCodes = outers.stream().map(WaterDiversionLineDTO::getDeviceCode).collect(Collectors.toList());
            // Status is read again after the remote calls, and both the real flux and the hourly
            // yield are computed only if it is still DIVERSION.
            if (sysStatus == StatusType.DIVERSION.getType()) {
                Result<List<MonitorRealData>> fluxData = hydrologyDataFeignApi.queryRealFlux(outersDeviceCodes, 10L);
                if (fluxData.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(fluxData.getErr());
                }
                System.out.println("============t3-t2=====" + (System.currentTimeMillis() - t2));
                // Real values are keyed by device code, and duplicates keep the first one.
                Map<String, MonitorRealData> mfd = fluxData.getRet().stream().collect(Collectors.toMap(MonitorRealData::getDeviceCode, m -> m, (m1, m2) -> m1));
                for (WaterDiversionLineDTO outer : outers) {
                    if (mfd.containsKey(outer.getDeviceCode())) {
                        MonitorRealData mrd = mfd.get(outer.getDeviceCode());
                        // A reading counts toward the real flux only when it is non-empty and
                        // strictly above the line's initFlux; readings at or below that baseline
                        // add nothing.
                        if (!StringUtils.isEmpty(mrd.getValue()) && Double.parseDouble(mrd.getValue()) > outer.getInitFlux()) {
                            flux += Double.parseDouble(mrd.getValue());
                        }
                    }
                    List<MonitorHisData> monitorHisData = fluxs.get(outer.getDeviceCode());
                    if (monitorHisData != null && !monitorHisData.isEmpty()) {
                        // Only the first MonitorHisData entry of a device is used, and only its
                        // samples collected before now. Each collect time must parse with the full
                        // seconds pattern, or the stream throws.
                        List<MonitorHisDetailData> mdd = monitorHisData.get(0).getMonitorValList().stream().filter(hm -> {
                            return LocalDateTime.parse(hm.getCollectTime(), df).isBefore(now);
                        }).collect(Collectors.toList());
                        if (mdd != null && !mdd.isEmpty()) {
                            // The mean of the kept samples is taken as that line's flux for the
                            // whole hour; it too must exceed initFlux to count.
                            Double f = mdd.stream().mapToDouble(m -> Double.parseDouble(m.getValue())).average().getAsDouble();
                            if (f != null && f > outer.getInitFlux()) {
                                for (String td : tds) {
                                    String[] ars = td.split("~");
                                    // Yield for each period is mean flux times the period length
                                    // in seconds, divided by 10000. For example, f = 20 over
                                    // 14:00:00~14:30:00 (1800 s) adds 20 * 1800 / 10000 = 3.6.
                                    totalWaterYield += f * Duration.between(LocalDateTime.parse(ars[0], df), LocalDateTime.parse(ars[1], df)).getSeconds() / 10000;
                                }
                            }
                        }
                    }
                }
            }

            dto.setRealFlux(DoubleUtils.fixNumber(flux, 2));
            //获取当前时刻到开始时刻总量（内外流）
            Double nn = totalWaterYield;
            //每小时更新
            DateTimeFormatter dfw = DateTimeFormatter.ofPattern("yyyy-MM-dd HH");
            //相同时段最大最小，所有时段有的计算，当前正在引配水不需要月
            Query query = new Query().with(Sort.by(new Sort.Order(Sort.Direction.DESC, "dataTime")));
            // The unanchored regex matches any date followed by the hour of one hour ago, and with
            // dataTime sorted descending plus limit 1 it picks the most recent record for that
            // hour of day. At 15:20 it looks for "… 14"; just after midnight the hour used is 23.
            query.addCriteria(new Criteria("dataTime").regex(("[0-9]{4}-[0-9]{2}-[0-9]{2} " + now.minusHours(1).format(dfw).split(" ")[1]))).limit(1);

            WaterDiversionTimePeriodData wd = mongoTemplate.findOne(query, WaterDiversionTimePeriodData.class, "water_diversion_time_period_total");
            if (wd != null) {
                LocalDateTime wdt = LocalDateTime.parse(wd.getDataTime(), dfw);
                // A match dated today already holds today's total up to that hour and is added
                // directly.
                if (wdt.getYear() == now.getYear() && wdt.getMonthValue() == now.getMonthValue() && wdt.getDayOfMonth() == now.getDayOfMonth()) {
                    totalWaterYield += wd.getTimePeriodTotalWaterYield();
                } else {
                    // Otherwise the latest record from today is searched instead, between
                    // "yyyy-MM-dd 00" and the current hour. This works as a string range because
                    // the zero-padded format sorts in time order.
                    DateTimeFormatter dfd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                    Query q = new Query().with(Sort.by(new Sort.Order(Sort.Direction.DESC, "dataTime")));
                    q.addCriteria(new Criteria("dataTime").gte(now.format(dfd) + " 00").lte(now.format(dfw))).limit(1);
                    WaterDiversionTimePeriodData nd = mongoTemplate.findOne(q, WaterDiversionTimePeriodData.class, "water_diversion_time_period_total");
                    if (nd == null) {
                        totalWaterYield += 0D;
                    } else {
                        totalWaterYield += nd.getTimePeriodTotalWaterYield();
                    }
                }
                // Average and maximum always come from the same-hour-of-day record wd, even when
                // today's total came from the fallback query.
                dto.setSameTimeAvg(DoubleUtils.fixNumber(wd.getTimePeriodTotalWaterYieldAvg(), 2));
                dto.setSameTimeMax(DoubleUtils.fixNumber(wd.getTimePeriodTotalWaterYieldMax(), 2));
            }
            dto.setTotalWaterYield(DoubleUtils.fixNumber(totalWaterYield, 2));
            // Denominator is current-hour yield plus the same-time maximum. For example, total 50,
            // current hour 5 and maximum 95 give 50 / 100 * 100 = 50%. When the denominator is not
            // positive, the percent stays 0.
            nn += dto.getSameTimeMax();
            if (nn > 0) {
                dto.setPercent(DoubleUtils.fixNumber(dto.getTotalWaterYield() / nn * 100, 2));
            }
            // Caps the percent at 100, because the total can exceed the stored maximum.
            if (dto.getPercent() > 100) {
                dto.setPercent(100D);
            }
        }
        return dto;
    }


    /**
     * Builds map markers for the lines and sets onDiversion to 1 or 0 on each. A null type returns
     * both kinds, 0 returns inner lines only and 1 returns outer lines only. An inner line is
     * active when a pump of its station is running now. An outer line is active when its latest
     * real flux is under an hour old and above initFlux.
     */
    @Override
    public List<WDLMapDTO> lines(Integer type) {

        Result<List<WaterDiversionLineDTO>> result = waterDiversionLineFeign.listAllDetail();
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<WaterDiversionLineDTO> lines = result.getRet();
        List<WDLMapDTO> res = new ArrayList<>();
        List<WaterDiversionLineDTO> outers = lines.stream().filter(x -> x.getLineType() == 1).collect(Collectors.toList());
        List<WaterDiversionLineDTO> inners = lines.stream().filter(x -> x.getLineType() == 0).collect(Collectors.toList());
        Integer status = spsmsStatusService.nowStatus();
        if (!inners.isEmpty()) {
            Map<Long, List<PumpDetail>> listMap = new HashMap<>();
            // Stations are looked up by the pump-station ids of the inner lines. Each is mapped
            // from entity id to its pump list, and a null list is stored as empty so later checks
            // see no pumps.
            Result<List<SpsmsStationDetail>> rs = pumpGateStationFeignApi.siteInfo(inners.stream().map(WaterDiversionLineDTO::getPumpStaId).collect(Collectors.toList()));
            if (rs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(rs.getErr());
            }
            if (rs.getRet() != null && !rs.getRet().isEmpty()) {
                for (SpsmsStationDetail sd : rs.getRet()) {
                    if (sd.getPumpList() != null) {
                        listMap.put(sd.getEntityId(), sd.getPumpList());
                    } else {
                        listMap.put(sd.getEntityId(), new ArrayList<>());
                    }
                }
            }
            Map<Long, Boolean> stationStatusMap = new HashMap<>();

            inners.forEach(in -> {
                WDLMapDTO w = new WDLMapDTO();
                // Copies matching properties first, then sets name and lineType explicitly.
                BeanUtils.copyProperties(in, w);
                w.setName(in.getName());
                w.setLineType(in.getLineType());
                if (status == StatusType.DIVERSION.getType()) {
                    // A line counts as diverting only when its station has at least one pump and
                    // runningRecordService reports any of those pump ids running with flag 0.
                    if (listMap.get(in.getPumpStaId()) != null && !listMap.get(in.getPumpStaId()).isEmpty() && runningRecordService.hasDeviceRunningNow(listMap.get(in.getPumpStaId()).stream().map(PumpDetail::getId).collect(Collectors.toList()), 0)) {
                        w.setOnDiversion(1);
                    }
                }
                // Any line not marked above ends with onDiversion 0, so the field is never null in
                // the result.
                if (w.getOnDiversion() == null) {
                    w.setOnDiversion(0);
                }
                // Inner markers are still built when type asks for outer lines only, but they are
                // not added.
                if (type == null || type == 0) {
                    res.add(w);
                }

            });
        }
        if (!outers.isEmpty()) {
            List<String> outersDeviceCodes = outers.stream().map(WaterDiversionLineDTO::getDeviceCode).collect(Collectors.toList());
            Map<String, MonitorRealData> mfd = new HashMap<>();
            // Real flux is fetched only when the status is 0. Otherwise mfd stays empty and no
            // outer line can be marked active below.
            if (status == 0) {
                Result<List<MonitorRealData>> fluxData = hydrologyDataFeignApi.queryRealFlux(outersDeviceCodes, null);
                if (fluxData.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(fluxData.getErr());
                }
                mfd.putAll(fluxData.getRet().stream().collect(Collectors.toMap(MonitorRealData::getDeviceCode, m -> m, (m1, m2) -> m1)));
            }
            outers.forEach(ou -> {
                WDLMapDTO w = new WDLMapDTO();
                BeanUtils.copyProperties(ou, w);
                w.setName(ou.getName());
                w.setLineType(ou.getLineType());
                List<String> dataCodes = new ArrayList<>();
                dataCodes.add("ssll");
                if (status == StatusType.DIVERSION.getType()) {
                    if (mfd.containsKey(ou.getDeviceCode())) {
                        String val = mfd.get(ou.getDeviceCode()).getValue();
                        String tr = mfd.get(ou.getDeviceCode()).getCollectTime();
                        // Freshness check: a reading collected at 13:10 is fresh at 14:05, since
                        // 14:10 is not before now, but stale at 14:20. An empty collect time skips
                        // the check and leaves the line inactive.
                        if (!StringUtils.isEmpty(tr) && !LocalDateTime.parse(tr, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                                .plusHours(1).isBefore(LocalDateTime.now())) {
                            if (!StringUtils.isEmpty(val) && (Double.parseDouble(val) > ou.getInitFlux())) {
                                w.setOnDiversion(1);
                            }
                        }
                    }
                }
                if (w.getOnDiversion() == null) {
                    w.setOnDiversion(0);
                }
                if (type == null || type == 1) {
                    res.add(w);
                }
            });
        }
        return res;
    }

    /**
     * Lists the current flux per line for the same type filter as lines(). An outer line takes its
     * real value; an inner line takes the summed rated flow of its running pumps. The result is
     * ordered by flux, highest first.
     */
    @Override
    public List<WDRealDTO> realList(Integer type) {
        List<WDRealDTO> res = new ArrayList<>();
        Result<List<WaterDiversionLineDTO>> result = waterDiversionLineFeign.listAllDetail();
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<WaterDiversionLineDTO> lines = result.getRet();
        List<WaterDiversionLineDTO> outers = lines.stream().filter(x -> x.getLineType() == 1).collect(Collectors.toList());
        List<WaterDiversionLineDTO> inners = lines.stream().filter(x -> x.getLineType() == 0).collect(Collectors.toList());
        Integer status = spsmsStatusService.nowStatus();
        List<Long> pumpIds = new ArrayList<>();
        if (!outers.isEmpty()) {
            List<String> outersDeviceCodes = outers.stream().map(WaterDiversionLineDTO::getDeviceCode).collect(Collectors.toList());
            Map<String, MonitorRealData> mfd = new HashMap<>();
            if (status == 0) {
                Result<List<MonitorRealData>> fluxData = hydrologyDataFeignApi.queryRealFlux(outersDeviceCodes, null);
                if (fluxData.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(fluxData.getErr());
                }
                mfd.putAll(fluxData.getRet().stream().collect(Collectors.toMap(MonitorRealData::getDeviceCode, m -> m, (m1, m2) -> m1)));
            }
            outers.forEach(ou -> {
                WDRealDTO w = new WDRealDTO();
                // Drops the literal text "引配水" from the line name for display.
                w.setName(ou.getName().replace("引配水", ""));
                w.setId(ou.getId());
                w.setStaName(ou.getFluxStaName());
                if (status == StatusType.DIVERSION.getType()) {
                    if (mfd.containsKey(ou.getDeviceCode())) {
                        String val = mfd.get(ou.getDeviceCode()).getValue();
                        String tr = mfd.get(ou.getDeviceCode()).getCollectTime();
                        // As in lines(), an empty or null collect time counts as stale and gives
                        // flux 0.
                        LocalDateTime time = StringUtils.isEmpty(tr) ? null : LocalDateTime.parse(tr, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        if (time != null && !time.plusHours(1).isBefore(LocalDateTime.now())) {
                            if (!StringUtils.isEmpty(val) && (Double.parseDouble(val) > ou.getInitFlux())) {
                                // A fresh value above initFlux is kept through fixNumber; a fresh
                                // value that is empty or at or below the baseline becomes 0.
                                w.setFlux(DoubleUtils.fixNumber(val, 2));
                            } else {
                                w.setFlux(0d);
                            }
                        } else {
                            w.setFlux(0d);
                        }
                        // Time is set only when the device has a real reading. An outer line with
                        // no reading keeps a null flux and time, which the sort below places last.
                        w.setTime(tr);
                    }
                }
                if (type == null || type == 1) {
                    res.add(w);
                }
            });
        }
        if (!inners.isEmpty()) {
            // Pump RunningStatus rows that are not deleted and belong to any inner line's station
            // are loaded in one query.
            List<RunningStatus> list = runningStatusService.list(new LambdaQueryWrapper<RunningStatus>().eq(RunningStatus::getDeviceType, DeviceType.PUMP.getType()).eq(RunningStatus::getIsDeleted, 0)
                    .in(RunningStatus::getStaId, inners.stream().map(WaterDiversionLineDTO::getPumpStaId).collect(Collectors.toList())));
            // Indexed by device id, so each pump's status can be found directly; duplicates keep
            // the first row.
            Map<Long, RunningStatus> rm = list.stream().collect(Collectors.toMap(RunningStatus::getDeviceId,d->d,(d1,d2)->d1));
            Result<List<SpsmsStationDetail>> rs = pumpGateStationFeignApi.siteInfo(inners.stream().map(WaterDiversionLineDTO::getPumpStaId).collect(Collectors.toList()));
            if (rs.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(rs.getErr());
            }
            List<SpsmsStationDetail> stationDetails = rs.getRet();
            Map<Long, List<PumpDetail>> pumpDetailMap = new HashMap<>();
            for (SpsmsStationDetail sd : stationDetails) {
                if (sd.getPumpList() != null) {
                    pumpDetailMap.put(sd.getEntityId(), sd.getPumpList());
                } else {
                    pumpDetailMap.put(sd.getEntityId(), new ArrayList<>());
                }
            }
            inners.forEach(in -> {
                List<PumpDetail> pumpDetailList = pumpDetailMap.get(in.getPumpStaId());
                Map<Long,PumpDetail> detailMap = new HashMap<>();
                if (pumpDetailList != null && !pumpDetailList.isEmpty()) {
                    // Pumps of this station are keyed by id, and repeated ids keep the first
                    // entry.
                    detailMap = pumpDetailList.stream().collect(Collectors.toMap(PumpDetail::getId,n->n,(n1,n2)->n1));
                }
                WDRealDTO w = new WDRealDTO();
                w.setName(in.getName().replace("引配水", ""));
                w.setStaName(in.getPumpStaName());
                w.setId(in.getId());
                // Inner lines start at flux 0, so unlike outer lines they are never null in the
                // sort.
                w.setFlux(0d);
                if (status == StatusType.DIVERSION.getType()) {
                    if (detailMap != null) {
                        Double f = 0D;
                        // Rated flows of RUNNING pumps are summed. For example, pumps rated 2.5
                        // and 3.0 with only the first running give 2.5. A pump without a status
                        // row adds nothing.
                        for (PumpDetail o3 : detailMap.values()) {
                            RunningStatus runningStatus = rm.get(o3.getId());
                            if (runningStatus != null && runningStatus.getRunningStatus() == RunningStatusType.RUNNING.getType()) {
                                f = f + o3.getRatedFlow();
                            }
                        }
                        w.setFlux(f);
                    }
                }
                // Inner lines carry the current time, since their flux is derived from present
                // pump states rather than a timed reading.
                w.setTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                if (type == null || type == 0) {
                    res.add(w);
                }
            });
        }
        // Null flux sorts after everything else, and higher flux comes first. For equal flux, the
        // larger id goes after.
        return res.stream().sorted(new Comparator<WDRealDTO>() {
            @Override
            public int compare(WDRealDTO o1, WDRealDTO o2) {
                if (o1.getFlux() == null) {
                    return 1;
                }
                if (o2.getFlux() == null) {
                    return -1;
                }
                if (o1.getFlux() > o2.getFlux()) {
                    return -1;
                } else if (o1.getFlux() < o2.getFlux()) {
                    return 1;
                }
                if (o1.getId() > o2.getId()) {
                    return 1;
                }
                return 0;
            }
        }).collect(Collectors.toList());
    }

    /**
     * Returns two seven-day series for one lineType: summed water yield and same-time total time.
     * They cover from seven days ago through yesterday, taken from the daily aggregates.
     */
    @Override
    public WDStatisticDTO statistic(int type) {
        WDStatisticDTO wdStatisticDTO = new WDStatisticDTO();
        List<TimeValueDTO> water = new ArrayList<>();
        List<TimeValueDTO> time = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // The day slots run from now minus 7 days to now minus 1 day, so today is never included.
        // A day without data keeps a null value.
        LocalDateTime st = now.minusDays(7);
        for (int i = 0; i < 7; i++) {
            TimeValueDTO valueDTO1 = new TimeValueDTO();
            TimeValueDTO valueDTO2 = new TimeValueDTO();
            valueDTO1.setTime(st.plusDays(i).format(df));
            valueDTO2.setTime(st.plusDays(i).format(df));
            water.add(valueDTO1);
            time.add(valueDTO2);
        }
        Query query = new Query();
        // Bounds are date strings compared as text: at or after the first day, and strictly before
        // today.
        query.addCriteria(Criteria.where("dataTime").gte(st.format(df)).lt(now.format(df)));
        query.addCriteria(Criteria.where("lineType").is(type));
        List<WaterDiversionData> list = mongoTemplate.find(query, WaterDiversionData.class, "water_diversion_day_avg");
        if (!list.isEmpty()) {
            Map<String, List<WaterDiversionData>> map = list.stream().collect(Collectors.groupingBy(WaterDiversionData::getDataTime));
            water.forEach(w -> {
                List<WaterDiversionData> data = map.get(w.getTime());
                if (!CollectionUtils.isEmpty(data)) {
                    // Day yield is the sum over all records of that date with a non-null
                    // waterYield; for example, records of 1.2 and 3.4 give 4.6.
                    Double v = data.stream().filter(e->e.getWaterYield()!=null).mapToDouble(WaterDiversionData::getWaterYield).sum();
                    w.setValue(DoubleUtils.fixNumber(v, 2) + "");
                }
            });
            time.forEach(w -> {
                List<WaterDiversionData> data = map.get(w.getTime());
                if (!CollectionUtils.isEmpty(data)) {
                    // Time value is taken from the first record of the day only, not summed.
                    w.setValue(DoubleUtils.fixNumber(data.get(0).getSameTimeTotalTime(), 2) + "");
                }
            });
        }
        wdStatisticDTO.setTimes(time);
        wdStatisticDTO.setWaterYields(water);
        return wdStatisticDTO;
    }

    /**
     * Ranks outer lines by yield and returns at most five, largest first. Type 1 ranks today's
     * yield, type 2 ranks this month's, and any other value ranks this year's. Each larger period
     * builds on the smaller one, so month includes today and year includes the month.
     */
    @Override
    public List<WDOrderDTO> order(Integer type) {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<WDOrderDTO> res = new ArrayList<>();
        Result<List<WaterDiversionLineDTO>> result = waterDiversionLineFeign.listAllDetail();
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<WaterDiversionLineDTO> lines = result.getRet();
        List<WaterDiversionLineDTO> outers = lines.stream().filter(x -> x.getLineType() == 1).collect(Collectors.toList());
        if (outers.isEmpty()) {
            return res;
        }
        LocalDateTime now = LocalDateTime.now();
        // Same current-hour start and diversion periods as overview, so the current hour is
        // estimated the same way there and here.
        LocalDateTime s = LocalDateTime.parse(now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH")) + ":00:00", df);
        List<String> tds = spsmsStatusService.confirmTime(s, now, StatusType.DIVERSION.getType());
        List<String> deviceCodes = outers.stream().map(WaterDiversionLineDTO::getDeviceCode).collect(Collectors.toList());
        List<String> dataCodes = new ArrayList<>();
        dataCodes.add("ssll");
        Map<String, List<MonitorHisData>> fluxs = new HashMap<>();
        if (!tds.isEmpty()) {
            Result<List<SiteHisData>> hr = hydrologyDataFeignApi.queryMultiHisFluxData(deviceCodes, dataCodes, tds);
            if (hr.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(hr.getErr());
            }
            fluxs.putAll(hr.getRet().stream().collect(Collectors.toMap(SiteHisData::getDeviceCode, SiteHisData::getDataList, (v1, v2) -> v1)));
        }
        outers.forEach(outer -> {
            WDOrderDTO day = new WDOrderDTO();
            //干渠
            List<MonitorHisData> monitorHisData = fluxs.get(outer.getDeviceCode());
            Double totalWaterYield = 0D;
            Query query = new Query();
            query.addCriteria(Criteria.where("lineId").is(outer.getId()));
            // Today's completed hours come from the hourly aggregates whose dataTime is at or
            // after "yyyy-MM-dd 00".
            query.addCriteria(Criteria.where("dataTime").gte(now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + " 00"));
            List<WaterDiversionData> wds = mongoTemplate.find(query, WaterDiversionData.class, "water_diversion_hour_avg");
            if (!wds.isEmpty()) {
                // Hourly records with a null waterYield are skipped, as in statistic().
                totalWaterYield += wds.stream().filter(e -> e.getWaterYield() != null).mapToDouble(WaterDiversionData::getWaterYield).sum();
            }
            // The current hour's estimate is mean flux above initFlux times each diversion
            // period's seconds over 10000, the same formula as overview, added on top of the
            // stored hours.
            if (!tds.isEmpty() && monitorHisData != null && !monitorHisData.isEmpty()) {
                List<MonitorHisDetailData> mdd = monitorHisData.get(0).getMonitorValList().stream().filter(hm -> LocalDateTime.parse(hm.getCollectTime(), df).isBefore(now)).collect(Collectors.toList());
                if (mdd != null && !mdd.isEmpty()) {
                    Double f = mdd.stream().mapToDouble(m -> Double.parseDouble(m.getValue())).average().getAsDouble();
                    if (f != null && f > outer.getInitFlux()) {
                        for (String td : tds) {
                            String[] ars = td.split("~");
                            totalWaterYield += f * Duration.between(LocalDateTime.parse(ars[0], df), LocalDateTime.parse(ars[1], df)).getSeconds() / 10000;
                        }
                    }
                }
            }
            day.setId(outer.getId());
            day.setWaterYield(DoubleUtils.fixNumber(totalWaterYield, 2));
            day.setName(outer.getFromRiverName());
            if (type == 1) {
                res.add(day);
            } else {
                WDOrderDTO month = new WDOrderDTO();
                Query mq = new Query();
                mq.addCriteria(Criteria.where("lineId").is(outer.getId()));
                // Month adds this month's daily records, from "yyyy-MM-01" on, to today's total.
                // With no daily records, the month equals the day.
                mq.addCriteria(Criteria.where("dataTime").gte(now.format(DateTimeFormatter.ofPattern("yyyy-MM")) + "-01"));
                List<WaterDiversionData> monthData = mongoTemplate.find(mq, WaterDiversionData.class, "water_diversion_day_avg");
                if (!monthData.isEmpty()) {
                    month.setWaterYield(DoubleUtils.fixNumber(monthData.stream().filter(e -> e.getWaterYield() != null).mapToDouble(WaterDiversionData::getWaterYield).sum() + totalWaterYield, 2));
                } else {
                    month.setWaterYield(day.getWaterYield());
                }
                if (month.getWaterYield() == null) {
                    month.setWaterYield(0.00);
                }
                month.setName(outer.getFromRiverName());
                month.setId(outer.getId());
                if (type == 2) {
                    res.add(month);
                } else {
                    //选年份
                    WDOrderDTO year = new WDOrderDTO();
                    Query yq = new Query();
                    yq.addCriteria(Criteria.where("lineId").is(outer.getId()));
                    // Year adds this year's monthly records, with dataTime from "yyyy-01", to the
                    // month total; with none, the year equals the month.
                    yq.addCriteria(Criteria.where("dataTime").gte((now.format(DateTimeFormatter.ofPattern("yyyy")) + "-01")));
                    List<WaterDiversionData> yearData = mongoTemplate.find(yq, WaterDiversionData.class, "water_diversion_month_avg");
                    if (!yearData.isEmpty()) {
                        year.setWaterYield(DoubleUtils.fixNumber(yearData.stream().filter(e -> e.getWaterYield() != null).mapToDouble(WaterDiversionData::getWaterYield).sum() + month.getWaterYield(), 2));
                    } else {
                        year.setWaterYield(month.getWaterYield());
                    }
                    if (year.getWaterYield() == null) {
                        year.setWaterYield(0.00);
                    }
                    year.setName(outer.getFromRiverName());
                    year.setId(outer.getId());
                    res.add(year);
                }

            }
        });
        List<WDOrderDTO> fr = new ArrayList<>();
        // Orders by waterYield, largest first; equal values keep no particular order.
        fr = res.stream().sorted(new Comparator<WDOrderDTO>() {
            @Override
            public int compare(WDOrderDTO o1, WDOrderDTO o2) {
                if (o1.getWaterYield() > o2.getWaterYield()) {
                    return -1;
                } else if (o1.getWaterYield() < o2.getWaterYield()) {
                    return 1;
                }
                return 0;
            }
        }).collect(Collectors.toList());
        // Only the top five lines are kept.
        if (fr.size()>5){
            fr = fr.subList(0,5);
        }
        return fr;
    }

    /**
     * Returns the diagram entries with realDirection overlaid from realFlowDirection by station
     * id. A station absent there gets direction 0.
     */
    @Override
    public List<ConceptionMapDTO> conceptionMap() {
        Result<List<ConceptionMapDTO>> result = waterDiversionLineFeign.conceptionMapInfo();
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<ConceptionMapDTO> res = result.getRet();
        // An empty diagram returns early and skips the costly realFlowDirection call.
        if (res.isEmpty()) {
            return res;
        }
        // Keyed by staId, and duplicate stations keep the first entry.
        Map<Long, FlowDirectionDTO> fds = realFlowDirection().stream().collect(Collectors.toMap(FlowDirectionDTO::getStaId, x -> x, (x1, x2) -> x1));
        res.forEach(v -> {
            v.setRealDirection(0);
            if (fds.get(v.getStaId()) != null) {
                v.setRealDirection(fds.get(v.getStaId()).getRealDirection());
            }
        });
        return res;
    }

    /**
     * Gives one flow-direction entry per station, with staIsOnline 0 for offline, 1 for online and
     * 2 for warning. realDirection is 0 when idle, otherwise 1, 2 or 3 as chosen from the station
     * function, its running pumps and hoists. Configured FlowDirectionDTO objects are reused and
     * modified in place where they exist.
     */
    @Override
    public List<FlowDirectionDTO> realFlowDirection() {
        List<FlowDirectionDTO> res = new ArrayList<>();
        //获取所有站点信息
        Result<List<SpsmsStationDetail>> rs = pumpGateStationFeignApi.siteInfo(new ArrayList<>());
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        List<SpsmsStationDetail> stationDetails = rs.getRet();
        // No stations means an empty result, and no direction or status data is fetched.
        if (stationDetails.isEmpty()) {
            return res;
        }
        Result<List<FlowDirectionDTO>> result = waterDiversionLineFeign.flowDirectionInfo();
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<FlowDirectionDTO> directions = result.getRet();
        // A null direction list is treated as empty, so every station falls back to a DTO built
        // from its own details.
        if (directions == null) {
            directions = new ArrayList<>();
        }

        Map<Long, FlowDirectionDTO> directionMap = directions.stream().collect(Collectors.toMap(FlowDirectionDTO::getStaId, x -> x, (x1, x2) -> x1));
        // All running-status rows are loaded once and grouped by station id, instead of querying
        // each station.
        List<RunningStatus> statuses = runningStatusService.list();
        Map<Long, List<RunningStatus>> statusMap = statuses.stream().collect(Collectors.groupingBy(RunningStatus::getStaId));

        stationDetails.forEach(v -> {
            List<RunningStatus> vrs = statusMap.get(v.getEntityId());
            //过滤出未删除的
            if (vrs != null && !vrs.isEmpty()) {
                // Keeps only rows whose device id is still listed on the station under the
                // matching type: pumps in pumpList, gates in gateList, and any other type in
                // hoistList. A row whose list is empty or null is dropped.
                vrs = vrs.stream().filter(r -> {
                    if (r.getDeviceType() == DeviceType.PUMP.getType()) {
                        if (v.getPumpList() != null && !v.getPumpList().isEmpty()) {
                            for (PumpDetail pd : v.getPumpList()) {
                                if (pd.getId().equals(r.getDeviceId())) {
                                    return true;
                                }
                            }
                        } else {
                            return false;
                        }
                    } else if (r.getDeviceType() == DeviceType.GATE.getType()) {
                        if (v.getGateList() != null && !v.getGateList().isEmpty()) {
                            for (GateDetail pd : v.getGateList()) {
                                if (pd.getId().equals(r.getDeviceId())) {
                                    return true;
                                }
                            }
                        } else {
                            return false;
                        }
                    } else {
                        if (v.getHoistList() != null && !v.getHoistList().isEmpty()) {
                            for (HoistDetailInfo pd : v.getHoistList()) {
                                if (pd.getId().equals(r.getDeviceId())) {
                                    return true;
                                }
                            }
                        } else {
                            return false;
                        }
                    }
                    return false;
                }).collect(Collectors.toList());
            }

            // Station state is read from the first remaining row's staRunningStatus. No rows, or
            // an OFFLINE state, give direction 0 and staIsOnline 0.
            if (vrs == null || vrs.isEmpty() || vrs.get(0).getStaRunningStatus() == RunningStatusType.OFFLINE.getType()) {
                if (directionMap.get(v.getEntityId()) != null) {
                    FlowDirectionDTO f = directionMap.get(v.getEntityId());
                    f.setRealDirection(0);
                    f.setStaIsOnline(0);//离线
                    res.add(f);
                } else {
                    FlowDirectionDTO f = new FlowDirectionDTO();
                    f.setFunction(v.getFunction() + "");
                    f.setStaMode(v.getStaMode());
                    f.setStaName(v.getName());
                    f.setStaId(v.getEntityId());
                    f.setRealDirection(0);
                    f.setStaIsOnline(0);
                    res.add(f);
                }
                return;
            }
            // STOP gives an online station with direction 0.
            if (vrs.get(0).getStaRunningStatus() == RunningStatusType.STOP.getType()) {
                if (directionMap.get(v.getEntityId()) != null) {
                    FlowDirectionDTO f = directionMap.get(v.getEntityId());
                    f.setRealDirection(0);
                    f.setStaIsOnline(1);//在线
                    res.add(f);
                } else {
                    FlowDirectionDTO f = new FlowDirectionDTO();
                    f.setFunction(v.getFunction() + "");
                    f.setStaMode(v.getStaMode());
                    f.setStaName(v.getName());
                    f.setStaId(v.getEntityId());
                    f.setRealDirection(0);
                    f.setStaIsOnline(1);
                    res.add(f);
                }
                return;
            }
            // WARNING always builds a fresh DTO from station details with staIsOnline 2, even when
            // a configured direction exists.
            if (vrs.get(0).getStaRunningStatus() == RunningStatusType.WARNING.getType()) {
                FlowDirectionDTO f = new FlowDirectionDTO();
                f.setFunction(v.getFunction() + "");
                f.setStaMode(v.getStaMode());
                f.setStaName(v.getName());
                f.setStaId(v.getEntityId());
                f.setRealDirection(0);
                f.setStaIsOnline(2);
                res.add(f);
                return;
            }
            // Past this point the station is running. Without a configured direction it is
            // reported online with direction 0.
            FlowDirectionDTO f = directionMap.get(v.getEntityId());
            if (f == null) {
                f = new FlowDirectionDTO();
                f.setFunction(v.getFunction() + "");
                f.setStaMode(v.getStaMode());
                f.setStaName(v.getName());
                f.setStaId(v.getEntityId());
                f.setRealDirection(0);
                f.setStaIsOnline(1);
                res.add(f);
                return;
            }
            List<RunningStatus> pumpStatus = vrs.stream().filter(x -> x.getDeviceType() == DeviceType.PUMP.getType()).collect(Collectors.toList());
            List<RunningStatus> hoistStatus = vrs.stream().filter(x -> x.getDeviceType() == DeviceType.HOIST.getType()).collect(Collectors.toList());
            Map<Long, RunningStatus> hoistStatusMap = hoistStatus.stream().collect(Collectors.toMap(RunningStatus::getDeviceId, r -> r, (r1, r2) -> r1));
            // Function ONE yields direction 1 when any pump is RUNNING, else 0; function TWO below
            // yields 2 the same way.
            if ((v.getFunction() + "").equals(FunctionEnum.ONE.getType())) {
                boolean has = false;
                for (RunningStatus runningStatus : pumpStatus) {
                    if (runningStatus.getRunningStatus() == RunningStatusType.RUNNING.getType()) {
                        has = true;
                        break;
                    }
                }
                f.setStaIsOnline(1);
                if (has) {
                    f.setRealDirection(1);
                } else {
                    f.setRealDirection(0);
                }
                res.add(f);
                return;
            }
            if ((v.getFunction() + "").equals(FunctionEnum.TWO.getType())) {
                boolean has = false;
                for (RunningStatus runningStatus : pumpStatus) {
                    if (runningStatus.getRunningStatus() == RunningStatusType.RUNNING.getType()) {
                        has = true;
                        break;
                    }
                }
                f.setStaIsOnline(1);
                if (has) {
                    f.setRealDirection(2);
                } else {
                    f.setRealDirection(0);
                }
                res.add(f);
                return;
            }
            f.setStaIsOnline(1);
            boolean has = false;
            for (RunningStatus runningStatus : pumpStatus) {
                if (runningStatus.getRunningStatus() == RunningStatusType.RUNNING.getType()) {
                    has = true;
                    break;
                }
            }
            // Other functions need a running pump and then let the hoists decide. A running hoist
            // with function "1" sets out, and one with function "2" sets in. Only in gives 2, only
            // out gives 1, both give 3 and neither gives 0. A station with no hoists and a running
            // pump gives 3.
            if (has) {
                //判断闸
                boolean in = false;
                boolean out = false;
                if (v.getHoistList() != null && !v.getHoistList().isEmpty()) {
                    for (HoistDetailInfo hoistDetailInfo : v.getHoistList()) {
                        RunningStatus rh = hoistStatusMap.get(hoistDetailInfo.getId());
                        if (hoistDetailInfo.getFunction().equals("1")) {
                            if (rh != null && rh.getRunningStatus().equals(RunningStatusType.RUNNING.getType())) {
                                out = true;
                            }
                        } else if (hoistDetailInfo.getFunction().equals("2")) {
                            if (rh != null && rh.getRunningStatus().equals(RunningStatusType.RUNNING.getType())) {
                                in = true;
                            }
                        }
                    }
                    if (in) {
                        if (!out) {
                            f.setRealDirection(2);
                        } else {
                            f.setRealDirection(3);
                        }
                    } else {
                        if (!out) {
                            f.setRealDirection(0);
                        } else {
                            f.setRealDirection(1);
                        }
                    }
                } else {
                    f.setRealDirection(3);
                }
            } else {
                f.setRealDirection(0);
            }
            res.add(f);
        });
        return res;
    }


    /**
     * Merges overlapping or touching periods. Each pass takes the first remaining period and
     * extends its end over every later period that starts before its end or exactly at it. Merged
     * periods and the first one are removed, and the passes repeat until the list is empty. For
     * example, 08:00–09:00, 08:30–10:00, 10:00–11:00 and 12:00–13:00 become 08:00–11:00 and
     * 12:00–13:00.
     */
    private List<TimePeriod> innerTotalTime(List<TimePeriod> timePeriods) {

        List<TimePeriod> finalPeriods = new ArrayList<>();
        // tar mirrors the list so merged entries can be nulled by index without shifting the
        // positions the scan relies on.
        TimePeriod[] tar = new TimePeriod[timePeriods.size()];
        tar = timePeriods.toArray(tar);
        while (!timePeriods.isEmpty()) {
            TimePeriod t1 = timePeriods.get(0);
            TimePeriod n = t1;
            for (int j = 1; j < timePeriods.size(); j++) {
                TimePeriod t2 = timePeriods.get(j);
                //合并
                if (t2.getSt().isBefore(n.getEt())) {
                    n.setSt(n.getSt());
                    // The end becomes the later of the two ends, so a period nested inside n
                    // leaves n unchanged.
                    n.setEt(t2.getEt().isBefore(n.getEt()) ? n.getEt() : t2.getEt());
                    tar[j] = null;
                } else if (t2.getSt().isEqual(n.getEt())) {
                    n.setSt(n.getSt());
                    n.setEt(t2.getEt());
                    tar[j] = null;
                }
            }
            // The passed-in list is rebuilt from tar's survivors on every pass and ends empty, and
            // the merged TimePeriod objects are the caller's own, modified in place.
            timePeriods.clear();
            tar[0] = null;
            for (TimePeriod t : tar) {
                if (t != null) {
                    timePeriods.add(t);
                }
            }
            tar = new TimePeriod[timePeriods.size()];
            tar = timePeriods.toArray(tar);
            finalPeriods.add(n);
        }
        return finalPeriods;

    }
}
