/*
 * Computes dashboard summaries for one area: online and offline counts and ratios for stations, a
 * pass rate for river sections, a current warning rate, and asset counts. Most methods read the
 * area id from SecurityUtils.getUserDetails() and, when it is set, add an area condition to each
 * MyBatis-Plus count. getSiteWarningRate takes the area id as an argument instead. getOperation
 * hands each requested type to getOperationByType and sums the results, while getAll computes the
 * combined totals for four station sources in one pass. Both fall back to totalIsNull when there
 * is nothing to report. The only mutable state shared between calls is the static month formatter,
 * which calQuality locks before use.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.CalQualityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OperationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OperationNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.AssetStatisticsDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Video;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverFractureSurfaceMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.VideoMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WaterQualityStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.PandectService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.StationStatusTotal;
import com.valdanix.xiaoshan.spsms.api.rpc.SpsmsFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.FraSurRivDivDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.FractureSurfaceDataFeignApi;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.springframework.stereotype.Service;

/**
 * Spring singleton, so every request shares the same mapper and client instances and the one
 * static formatter below.
 */
@Service
public class PandectServiceImpl implements PandectService {

    /**
     * Reads river rows; only getAssetStatistics uses it, to count rivers and add up their lengths.
     */
    @Resource
    private RiverMapper riverMapper;

    /**
     * Hydrology station table; its rows are split by monitorType into three station kinds and by
     * isOnline into online and offline.
     */
    @Resource
    private HydrologyStationMapper hydrologyStationMapper;

    /**
     * Water quality station table, filtered by township id in the operation counts and by area in
     * the asset counts.
     */
    @Resource
    private WaterQualityStationMapper waterQualityStationMapper;

    /**
     * Remote source of river section monitoring records that calQuality grades.
     */
    @Resource
    private FractureSurfaceDataFeignApi fractureSurfaceDataFeignApi;

    /**
     * River section table; calQuality compares each row's waterLevel with the latest graded value
     * for its code.
     */
    @Resource
    private RiverFractureSurfaceMapper riverFractureSurfaceMapper;

    /**
     * Remote station statistics client; onLineStatistic returns fault, online and offline counts
     * for one entity type.
     */
    @Resource
    private SpsmsFeignApi spsmsFeignApi;

    /**
     * Remote warning client that getSiteWarningRate uses to fetch the warnings that are currently
     * active.
     */
    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;

    /**
     * Video table, counted only by getAssetStatistics.
     */
    @Resource
    private VideoMapper videoMapper;

    /**
     * Formats epoch milliseconds as year-month for calQuality. It is static and shared, and
     * SimpleDateFormat is not thread-safe, so every use must hold its lock.
     */
    final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");


    /**
     * Takes the type codes handled by getOperationByType ("1" to "6"), builds one count per type
     * and sums them into string fields. For example, types "1" and "3" with 4 of 5 and 3 of 4
     * online give online 7, total 9 and a net ratio built from 77.7…. Normal is set equal to
     * online and normalRatio is a constant "100%".
     */
    @Override
    public OperationDTO getOperation(List<String> types) {
        // No logged-in user, or a user without an area, leaves areaId null, and each per-type
        // query then counts across all areas.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (staffInfoDTO != null) {
            if (staffInfoDTO.getAreaId() != null) {
                areaId = staffInfoDTO.getAreaId();
            }
        }
        OperationDTO operationDTO = new OperationDTO();
        // Copied into an effectively final local so the lambda below can capture it.
        final Integer areaId1 = areaId;
        List<OperationNumDTO> list = new ArrayList<>();
        // A null type makes getOperationByType throw UnifiedException, which aborts the whole call
        // before any sum is taken.
        types.forEach(type -> {
            OperationNumDTO operationNumDTO = getOperationByType(type, areaId1);
            // getOperationByType always returns an object, so the list gets one entry per type.
            // Only an empty types list reaches totalIsNull.
            if (operationNumDTO != null) {
                list.add(operationNumDTO);
            }
        });
        if (list.size() > 0) {
            // Per-type online counts already include faulty stations for the remote types, so the
            // sums do too.
            Integer online = list.stream().mapToInt(OperationNumDTO::getOnline).sum();
            Integer outline = list.stream().mapToInt(OperationNumDTO::getOutLine).sum();
            Integer total = list.stream().mapToInt(OperationNumDTO::getTotal).sum();
            operationDTO.setOnline(String.valueOf(online));
            operationDTO.setOutLine(String.valueOf(outline));
            operationDTO.setTotal(String.valueOf(total));
            // A total of zero is possible here even though the list is not empty, for example when
            // the types are unknown codes. Such a total is reported as "0%" instead of dividing by
            // zero.
            if (total > 0) {
                // Converting total to Double forces floating-point division: online 7 over total 9
                // gives 77.77…. That value is passed to DoubleUtils.fixStringNumber with 0 as its
                // second argument, and a percent sign is appended.
                operationDTO.setNetRatio(DoubleUtils.fixStringNumber((online / Double.valueOf(total.toString()) * 100), 0) + "%");
            }else {
                operationDTO.setNetRatio("0%");
            }
            operationDTO.setNormal(String.valueOf(online));
            operationDTO.setNormalRatio("100%");
            return operationDTO;
        }
        // Reached only when types is empty. It returns ratios of "0" without a percent sign,
        // unlike the "0%" above.
        return totalIsNull();
    }

    /**
     * Combines four sources into one online/offline summary for the caller's area: hydrology
     * stations, water quality stations, and the two station entity types reported by the remote
     * statistics service.
     */
    @Override
    public OperationDTO getAll() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (staffInfoDTO != null) {
            if (staffInfoDTO.getAreaId() != null) {
                areaId = staffInfoDTO.getAreaId();
            }
        }
        OperationDTO operationDTO = new OperationDTO();
        // The local counts start as null and are always assigned by one of the two branches below,
        // so the sums further down never unbox null.
        Integer hOnLine = null;
        Integer hOffLine = null;
        Integer hTotal = null;

        Integer zOnLine = null;
        Integer zOffLine = null;
        Integer zTotal = null;
        // Without an area, counts cover every row. Total counts only rows whose isOnline is 0 or
        // 1, so rows with any other value are left out of all three counts.
        if (areaId == null) {
            hOnLine = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getIsOnline, 1)
            );
            hOffLine = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getIsOnline, 0)
            );
            hTotal = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .in(HydrologyStation::getIsOnline, 0, 1)
            );


            zOnLine = waterQualityStationMapper.selectCount(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .eq(WaterQualityStation::getIsOnline, 1)
            );
            zOffLine = waterQualityStationMapper.selectCount(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .eq(WaterQualityStation::getIsOnline, 0)
            );
            zTotal = waterQualityStationMapper.selectCount(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .in(WaterQualityStation::getIsOnline, 0, 1)
            );
        } else {
            hOnLine = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getIsOnline, 1)
                            .eq(HydrologyStation::getDivisionId, areaId)
            );

            hOffLine = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getIsOnline, 0)
                            .eq(HydrologyStation::getDivisionId, areaId)
            );
            hTotal = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .in(HydrologyStation::getIsOnline, 0, 1)
                            .eq(HydrologyStation::getDivisionId, areaId)
            );


            zOnLine = waterQualityStationMapper.selectCount(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .eq(WaterQualityStation::getIsOnline, 1)
                            .eq(WaterQualityStation::getTownShipId, areaId)
            );
            zOffLine = waterQualityStationMapper.selectCount(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .eq(WaterQualityStation::getIsOnline, 0)
                            .eq(WaterQualityStation::getTownShipId, areaId)
            );
            zTotal = waterQualityStationMapper.selectCount(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .in(WaterQualityStation::getIsOnline, 0, 1)
                            .eq(WaterQualityStation::getTownShipId, areaId)
            );
        }

        // Remote counts default to zero, so when the service returns no payload these stations add
        // nothing to the sums.
        Integer pOnLine = 0;
        Integer pOffLine = 0;
        Integer pTotal = 0;
        Result<StationStatusTotal> r = spsmsFeignApi.onLineStatistic(EntityTypeEnum.PUMP_GATE_STATION.getType());
        if (r.getRet() != null) {
            // Faulty stations count toward both the total and online. For example, fault 1, online
            // 5 and offline 2 give total 8 and online 6.
            pTotal = r.getRet().getFaultNum() + r.getRet().getOnLineNum() + r.getRet().getOffLineNUm();
            pOnLine = r.getRet().getFaultNum() + r.getRet().getOnLineNum();
            pOffLine = r.getRet().getOffLineNUm();
        }

        Integer gOnLine = 0;
        Integer gOffLine = 0;
        Integer gTotal = 0;
        // The gate station type goes through the same fault-plus-online rule as the pump gate
        // stations above.
        Result<StationStatusTotal> rs = spsmsFeignApi.onLineStatistic(EntityTypeEnum.GATE_STATION.getType());
        if (rs.getRet() != null) {
            gTotal = rs.getRet().getFaultNum() + rs.getRet().getOnLineNum() + rs.getRet().getOffLineNUm();
            gOnLine = rs.getRet().getFaultNum() + rs.getRet().getOnLineNum();
            gOffLine = rs.getRet().getOffLineNUm();
        }
        // Three separate sums over the same sources. toSum can differ from onSum plus ofSum only
        // when the remote counts are inconsistent.
        Integer toSum = hTotal + zTotal + pTotal + gTotal;
        Integer ofSum = hOffLine + zOffLine + pOffLine + gOffLine;
        Integer onSum = hOnLine + zOnLine + pOnLine + gOnLine;
        // An empty result returns the zeroed object, so the ratio below is only ever computed with
        // a positive total.
        if (toSum == 0) {
            return totalIsNull();
        }
        operationDTO.setOnline(String.valueOf(onSum));
        operationDTO.setOutLine(String.valueOf(ofSum));
        operationDTO.setTotal(String.valueOf(toSum));
        if (toSum > 0) {
            // For example, onSum 45 and toSum 60 give 75.0 before formatting, and the result ends
            // with "%".
            operationDTO.setNetRatio(DoubleUtils.fixStringNumber((onSum / Double.valueOf(toSum.toString()) * 100), 0) + "%");
        }else {
            operationDTO.setNetRatio("0%");
        }
        operationDTO.setNormal(String.valueOf(onSum));
        // normalRatio is always "100%" on this path, and normal simply repeats the online count.
        operationDTO.setNormalRatio("100%");
        return operationDTO;
    }

    /**
     * Prints the epoch milliseconds of midnight on the first day of the current month in UTC+8,
     * the same cut-off that calQuality computes.
     */
    public static void main(String[] args) {
        LocalDateTime dateTime = LocalDateTime.of(LocalDate.now().withDayOfMonth(1), LocalTime.MIN);
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        System.out.print(time);
    }

    /**
     * Computes the share of river sections whose latest graded value before this month is within
     * their waterLevel. It also returns the year-month of that grading. With no remote data it
     * returns an empty DTO, with no rate and no time.
     */
    @Override
    public CalQualityDTO calQuality() {
        CalQualityDTO dto = new CalQualityDTO();
        String defaultRate = "0";
        Result<List<FraSurRivDivDTO>> result = fractureSurfaceDataFeignApi.findList();
        if (null == result.getRet() || result.getRet().isEmpty()) {
            return dto;
        }
        // 去除没有综合判定的数据
        List<FraSurRivDivDTO> collect = result.getRet().stream().filter(v -> v.getSynthesizeDecide() == null).collect(Collectors.toList());
        if (null != collect && collect.size() > 0) {
            collect.forEach(v -> {
                result.getRet().remove(v);
            });
        }

        // Cut-off is midnight on the first of the current month, fixed at UTC+8 no matter what the
        // server's default zone is.
        LocalDateTime dateTime = LocalDateTime.of(LocalDate.now().withDayOfMonth(1), LocalTime.MIN);
        Long milliSecond = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        // 筛选小于今天月初1号凌晨的数据 取出最大时间戳的数据
        long heightMax = result.getRet().stream().filter(v -> v.getMonitorTimeType().equals(2) && v.getMonitorTimeLong() < milliSecond).mapToLong(FraSurRivDivDTO::getMonitorTimeLong).max().orElse(0);
        // Selects records by timestamp alone, of any monitorTimeType, keyed by section code. When
        // one code appears twice at that timestamp, the later record wins.
        Map<String, Long> decide = result.getRet().stream().filter(e -> e.getMonitorTimeLong() == heightMax).collect(Collectors.toMap(FraSurRivDivDTO::getFractureSurfaceCode, FraSurRivDivDTO::getSynthesizeDecide, (v1, v2) -> v2));
        // A null wrapper loads every river section row.
        List<RiverFractureSurface> riverFracSurs = this.riverFractureSurfaceMapper.selectList(null);
        List<RiverFractureSurface> passed = new ArrayList<>();
        List<RiverFractureSurface> noRecord = new ArrayList<>();
        // Sections with a grade above their waterLevel go into neither list: they count in the
        // denominator but not as passed.
        riverFracSurs.forEach(v -> {
            if (decide.containsKey(v.getCode())) {
                if (decide.get(v.getCode()) <= v.getWaterLevel()) {
                    passed.add(v);
                }
            } else noRecord.add(v);
        });
        // The denominator is the number of sections that have a record. For example, 10 sections
        // with 2 unrecorded and 6 passing give 6 / 8 × 100 = 75, returned as "75". With no passes
        // the rate stays "0".
        if (passed.size() > 0 && riverFracSurs.size() - noRecord.size() > 0) {
            defaultRate = String.valueOf(Math.round((passed.size() * 1.0) / (riverFracSurs.size() - noRecord.size()) * 100.0));
        }
        dto.setDefaultRate(defaultRate);
        // Locks the shared static formatter. With heightMax 0, the formatted time is the month of
        // epoch zero in the default time zone.
        synchronized (sdf) {
            dto.setDataTime(sdf.format(heightMax));
        }
        return dto;
    }

    /**
     * Returns the whole-number percentage of active warnings among the stations of an area, or of
     * all areas when areaId is null. The stations counted are hydrology stations and water quality
     * stations whose isOnline is 0 or 1.
     */
    @Override
    public String getSiteWarningRate(Integer areaId) {

        List<HydrologyStation> hydrologyStations = Lists.newArrayList();
        List<WaterQualityStation> waterQualityStations = Lists.newArrayList();

        Integer hTotal = null;
        Integer zTotal = null;
        if (areaId == null) {
            // Full rows are loaded here, not just counts, because their entity ids are needed to
            // match warnings.
            hydrologyStations = hydrologyStationMapper.selectList(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .in(HydrologyStation::getIsOnline, 0, 1)
            );
            hTotal = hydrologyStations.size();
            waterQualityStations = waterQualityStationMapper.selectList(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .in(WaterQualityStation::getIsOnline, 0, 1)
            );
            zTotal = waterQualityStations.size();
        } else {
            hydrologyStations = hydrologyStationMapper.selectList(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .in(HydrologyStation::getIsOnline, 0, 1)
                            .eq(HydrologyStation::getDivisionId, areaId)
            );
            hTotal = hydrologyStations.size();
            waterQualityStations = waterQualityStationMapper.selectList(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .in(WaterQualityStation::getIsOnline, 0, 1)
                            .eq(WaterQualityStation::getTownShipId, areaId)
            );
            zTotal = waterQualityStations.size();
        }
        // Entity ids of each station kind, used to keep only warnings that belong to the selected
        // stations.
        List<Long> hIds = hydrologyStations.stream().map(e -> e.getEntityId()).collect(Collectors.toList());
        List<Long> wIds = waterQualityStations.stream().map(e -> e.getEntityId()).collect(Collectors.toList());
        // With no current warnings the rate is "0" and the division below is skipped.
        if (this.warningRecordFeignApi.getNowWarningRecordByEntityType(null).getRet().size() > 0) {
            List<WarningRecordDTO> result = this.warningRecordFeignApi.getNowWarningRecordByEntityType(null).getRet();

            // && binds tighter than ||, so a warning is kept if it is a hydrology station id with
            // entity type 3, 4 or 5, or a water quality station id with entity type 2.
            result = result.stream().filter(e -> hIds.contains(e.getEntityId()) &&
                            (e.getEntityType() == 3 || e.getEntityType() == 4 || e.getEntityType() == 5)
                            || wIds.contains(e.getEntityId()) && e.getEntityType() == 2).
                    collect(Collectors.toList());
            //告警数量
            Integer size = result.size();

            Double size1 = new Double(size);

            Double h = new Double(hTotal);
            Double z = new Double(zTotal);
            // For example, 3 warnings across 20 stations give 15.0. With no stations the result is
            // NaN or Infinity.
            Double siteWarningRate = size1 / (h + z) * 100;

            // Keeps the digits before the decimal point, truncating rather than rounding: 15.0
            // becomes "15" and 14.9 becomes "14". NaN and Infinity contain no dot and so return
            // "0".
            String s = siteWarningRate.toString();
            int i = s.indexOf(".");
            if (i==-1){
                return "0";
            }
            return s.substring(0, i);
        }
        return "0";
    }

    /**
     * Counts the assets visible to the current user's area, or every area when there is no user or
     * no area. Every query skips rows marked deleted.
     */
    @Override
    public AssetStatisticsDTO getAssetStatistics() {

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer waterGaugingStationNum = null;
        Integer streamGaugingStationNum = null;
        Integer rainFallStationNum = null;
        Double riverLength = 0.0;
        Integer waterQualityStationNum = null;
        Integer riverFractureSurfaceNum = null;
        Integer videoNum = null;

        List<River> riverList = Lists.newArrayList();

        // Area filtering uses a different column per table: divisionId for hydrology stations,
        // areaId for rivers, sections and videos, and area for water quality stations.
        if (staffInfoDTO != null && staffInfoDTO.getAreaId() != null) {
            // monitorType 1, 2 and 3 split hydrology stations into water gauging, stream gauging
            // and rainfall counts.
            waterGaugingStationNum = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getMonitorType, 1)
                            .eq(HydrologyStation::getIsDeleted, 0)
                            .eq(HydrologyStation::getDivisionId, staffInfoDTO.getAreaId())
            );
            streamGaugingStationNum = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getMonitorType, 2)
                            .eq(HydrologyStation::getIsDeleted, 0)
                            .eq(HydrologyStation::getDivisionId, staffInfoDTO.getAreaId())
            );
            rainFallStationNum = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getMonitorType, 3)
                            .eq(HydrologyStation::getIsDeleted, 0)
                            .eq(HydrologyStation::getDivisionId, staffInfoDTO.getAreaId())
            );
            riverList = riverMapper.selectList(
                    new LambdaQueryWrapper<River>()
                            .eq(River::getIsDeleted, 0)
                            .eq(River::getAreaId, staffInfoDTO.getAreaId())
            );
            // && binds tighter than ||, so level-1 rivers always add their length, while level-2
            // and level-3 rivers add it only when they have no parent. This keeps a tributary's
            // length from being added on top of its parent's. Other levels are never added.
            for (River river : riverList) {
                if (river.getRiverLevel() == 1 || (river.getRiverLevel() == 2 || river.getRiverLevel() == 3) && river.getParentId() == null) {
                    riverLength = riverLength + river.getLength();
                }
            }
            waterQualityStationNum = waterQualityStationMapper.selectCount(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .eq(WaterQualityStation::getIsDeleted, 0)
                            .eq(WaterQualityStation::getArea, staffInfoDTO.getAreaId())
            );
            riverFractureSurfaceNum = this.riverFractureSurfaceMapper.selectCount(
                    new LambdaQueryWrapper<RiverFractureSurface>()
                            .eq(RiverFractureSurface::getDeleted, 0)
                            .eq(RiverFractureSurface::getAreaId, staffInfoDTO.getAreaId())
            );
            videoNum = videoMapper.selectCount(
                    new LambdaQueryWrapper<Video>()
                            .eq(Video::getIsDeleted, 0)
                            .eq(Video::getAreaId, staffInfoDTO.getAreaId())
            );
        } else {
            waterGaugingStationNum = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getMonitorType, 1)
                            .eq(HydrologyStation::getIsDeleted, 0)
            );
            streamGaugingStationNum = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getMonitorType, 2)
                            .eq(HydrologyStation::getIsDeleted, 0)
            );
            rainFallStationNum = hydrologyStationMapper.selectCount(
                    new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getMonitorType, 3)
                            .eq(HydrologyStation::getIsDeleted, 0)
            );
            riverList = riverMapper.selectList(
                    new LambdaQueryWrapper<River>()
                            .eq(River::getIsDeleted, 0)
            );
            // Same length rule as the area branch, applied to all undeleted rivers.
            for (River river : riverList) {
                if (river.getRiverLevel() == 1 || (river.getRiverLevel() == 2 || river.getRiverLevel() == 3) && river.getParentId() == null) {
                    riverLength = riverLength + river.getLength();
                }
            }
            waterQualityStationNum = waterQualityStationMapper.selectCount(
                    new LambdaQueryWrapper<WaterQualityStation>()
                            .eq(WaterQualityStation::getIsDeleted, 0)
            );
            riverFractureSurfaceNum = this.riverFractureSurfaceMapper.selectCount(
                    new LambdaQueryWrapper<RiverFractureSurface>()
                            .eq(RiverFractureSurface::getDeleted, 0)
            );
            videoNum = videoMapper.selectCount(
                    new LambdaQueryWrapper<Video>()
                            .eq(Video::getIsDeleted, 0)
            );
        }
        AssetStatisticsDTO assetStatisticsDTO = new AssetStatisticsDTO();
        // River count is the number of all undeleted rivers loaded, including those whose length
        // was left out of the total.
        assetStatisticsDTO.setRiverNum(riverList.size());
        assetStatisticsDTO.setRiverToTalLength(riverLength);
        assetStatisticsDTO.setRiverFractureSurfaceNum(riverFractureSurfaceNum);
        assetStatisticsDTO.setWaterQualityStationNum(waterQualityStationNum);
        assetStatisticsDTO.setWaterGaugingStationNum(waterGaugingStationNum);
        assetStatisticsDTO.setStreamGaugingStationNum(streamGaugingStationNum);
        assetStatisticsDTO.setRainFallStationNum(rainFallStationNum);
        assetStatisticsDTO.setVideoNum(videoNum);
        return assetStatisticsDTO;
    }

    /**
     * Builds online, offline and total counts for one type code: "1" and "2" come from the remote
     * statistics service, "3" from water quality stations, and "4", "5" and "6" from hydrology
     * stations with monitorType "3", "2" and "1". Normal and warningNum are always left at 0.
     */
    public OperationNumDTO getOperationByType(String type, Integer areaId) {
        // A null type is rejected with UnifiedException, while an unrecognised code falls through
        // every branch and returns all zeros.
        if (type == null) {
            throw new UnifiedException("请输入类型");
        }
        // Every count starts at 0, so branches that find nothing, or that get no remote payload,
        // still return usable numbers.
        OperationNumDTO operationNumDTO = new OperationNumDTO();
        operationNumDTO.setOutLine(0);
        operationNumDTO.setOnline(0);
        operationNumDTO.setNormal(0);
        operationNumDTO.setTotal(0);
        operationNumDTO.setWarningNum(0);
        if ("1".equals(type)) {
            Result<StationStatusTotal> r = spsmsFeignApi.onLineStatistic(EntityTypeEnum.PUMP_GATE_STATION.getType());
            if (r.getRet() != null) {
                // Total is fault plus online plus offline, and online includes faulty stations,
                // the same rule getAll applies.
                operationNumDTO.setTotal(r.getRet().getFaultNum() + r.getRet().getOnLineNum() + r.getRet().getOffLineNUm());
                operationNumDTO.setOnline(r.getRet().getFaultNum() + r.getRet().getOnLineNum());
                operationNumDTO.setOutLine(r.getRet().getOffLineNUm());
            }
        } else if ("2".equals(type)) {
            Result<StationStatusTotal> r = spsmsFeignApi.onLineStatistic(EntityTypeEnum.GATE_STATION.getType());
            if (r.getRet() != null) {
                operationNumDTO.setTotal(r.getRet().getFaultNum() + r.getRet().getOnLineNum() + r.getRet().getOffLineNUm());
                operationNumDTO.setOnline(r.getRet().getFaultNum() + r.getRet().getOnLineNum());
                operationNumDTO.setOutLine(r.getRet().getOffLineNUm());
            }
        } else if ("3".equals(type)) {
            Integer onLine = null;
            Integer offLine = null;
            Integer total = null;

            // Local counts run three queries. Total covers only rows whose isOnline is 0 or 1.
            if (areaId == null) {
                onLine = waterQualityStationMapper.selectCount(
                        new LambdaQueryWrapper<WaterQualityStation>()
                                .eq(WaterQualityStation::getIsOnline, 1)
                );
                offLine = waterQualityStationMapper.selectCount(
                        new LambdaQueryWrapper<WaterQualityStation>()
                                .eq(WaterQualityStation::getIsOnline, 0)
                );
                total = waterQualityStationMapper.selectCount(
                        new LambdaQueryWrapper<WaterQualityStation>()
                                .in(WaterQualityStation::getIsOnline, 0, 1)
                );

            } else {
                onLine = waterQualityStationMapper.selectCount(
                        new LambdaQueryWrapper<WaterQualityStation>()
                                .eq(WaterQualityStation::getIsOnline, 1)
                                .eq(WaterQualityStation::getTownShipId, areaId)
                );
                offLine = waterQualityStationMapper.selectCount(
                        new LambdaQueryWrapper<WaterQualityStation>()
                                .eq(WaterQualityStation::getIsOnline, 0)
                                .eq(WaterQualityStation::getTownShipId, areaId)
                );
                total = waterQualityStationMapper.selectCount(
                        new LambdaQueryWrapper<WaterQualityStation>()
                                .in(WaterQualityStation::getIsOnline, 0, 1)
                                .eq(WaterQualityStation::getTownShipId, areaId)
                );
            }
            // Counts are copied only when total is positive, so an empty area keeps the zero
            // defaults.
            if (total > 0) {
                operationNumDTO.setOutLine(offLine);
                operationNumDTO.setOnline(onLine);
                operationNumDTO.setTotal(total);
            }
        } else if ("4".equals(type)) {
            Integer onLine = null;
            Integer offLine = null;
            Integer total = null;
            if (areaId == null) {
                // monitorType is compared as the string "3" here, while getAssetStatistics
                // compares it with the integer 3.
                onLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "3")
                                .eq(HydrologyStation::getIsOnline, 1)
                );
                offLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "3")
                                .eq(HydrologyStation::getIsOnline, 0)
                );
                total = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "3")
                                .in(HydrologyStation::getIsOnline, 0, 1)
                );
            } else {
                onLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "3")
                                .eq(HydrologyStation::getIsOnline, 1)
                                .eq(HydrologyStation::getDivisionId, areaId)
                );
                offLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "3")
                                .eq(HydrologyStation::getIsOnline, 0)
                                .eq(HydrologyStation::getDivisionId, areaId)
                );
                total = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "3")
                                .in(HydrologyStation::getIsOnline, 0, 1)
                                .eq(HydrologyStation::getDivisionId, areaId)
                );
            }
            if (total > 0) {
                operationNumDTO.setOutLine(offLine);
                operationNumDTO.setOnline(onLine);
                operationNumDTO.setTotal(total);
            }
        } else if ("5".equals(type)) {
            Integer onLine = null;
            Integer offLine = null;
            Integer total = null;
            if (areaId == null) {
                onLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "2")
                                .eq(HydrologyStation::getIsOnline, 1)
                );
                offLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "2")
                                .eq(HydrologyStation::getIsOnline, 0)
                );
                total = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "2")
                                .in(HydrologyStation::getIsOnline, 0, 1)
                );
            } else {
                onLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "2")
                                .eq(HydrologyStation::getIsOnline, 1)
                                .eq(HydrologyStation::getDivisionId, areaId)
                );
                offLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "2")
                                .eq(HydrologyStation::getIsOnline, 0)
                                .eq(HydrologyStation::getDivisionId, areaId)
                );
                total = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "2")
                                .in(HydrologyStation::getIsOnline, 0, 1)
                                .eq(HydrologyStation::getDivisionId, areaId)
                );
            }
            if (total > 0) {
                operationNumDTO.setOutLine(offLine);
                operationNumDTO.setOnline(onLine);
                operationNumDTO.setTotal(total);
            }
        } else if ("6".equals(type)) {
            Integer onLine = null;
            Integer offLine = null;
            Integer total = null;
            if (areaId == null) {
                onLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "1")
                                .eq(HydrologyStation::getIsOnline, 1)
                );
                offLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "1")
                                .eq(HydrologyStation::getIsOnline, 0)
                );
                total = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "1")
                                .in(HydrologyStation::getIsOnline, 0, 1)
                );
            } else {
                onLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "1")
                                .eq(HydrologyStation::getIsOnline, 1)
                                .eq(HydrologyStation::getDivisionId, areaId)
                );
                offLine = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "1")
                                .eq(HydrologyStation::getIsOnline, 0)
                                .eq(HydrologyStation::getDivisionId, areaId)
                );
                total = hydrologyStationMapper.selectCount(
                        new LambdaQueryWrapper<HydrologyStation>()
                                .eq(HydrologyStation::getMonitorType, "1")
                                .in(HydrologyStation::getIsOnline, 0, 1)
                                .eq(HydrologyStation::getDivisionId, areaId)
                );
            }
            if (total > 0) {
                operationNumDTO.setOutLine(offLine);
                operationNumDTO.setOnline(onLine);
                operationNumDTO.setTotal(total);
            }
        }
        return operationNumDTO;
    }

    /**
     * Zero-valued result shared by getOperation and getAll. Every field, including both ratios, is
     * the plain string "0", with no percent sign.
     */
    private OperationDTO totalIsNull() {
        OperationDTO operationDTO = new OperationDTO();
        operationDTO.setNormal("0");
        operationDTO.setOutLine("0");
        operationDTO.setOnline("0");
        operationDTO.setWarningNum("0");
        operationDTO.setNormalRatio("0");
        operationDTO.setNetRatio("0");
        operationDTO.setTotal("0");
        return operationDTO;
    }
}
