package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.MonitorItemCodeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigItemVo;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.AreaRankDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.DynamicEvolutionDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.ExcessiveFactorDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.TextDescriptionDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.DivisionWaterQualityDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.ExceedingSurfaceDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurFaceBelongAreaDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurFaceDetailsDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorReportMonthlyDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.RealWaterQualityDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.RenderingDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.RiverDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.RiverRenderingDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.SurfaceRenderingDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterEnvEvaluateDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityAssessDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityRiverDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualitySituationDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceMonth;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.River;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceDataMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.RiverFractureSurfaceMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.waterenv.application.helper.MonitorItemStandardHelper;
import com.valdanix.xiaoshan.waterenv.application.service.DivisionService;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceMonthService;
import com.valdanix.xiaoshan.waterenv.application.service.MonitorReportService;
import com.valdanix.xiaoshan.waterenv.application.service.RiverFractureSurfaceService;
import com.valdanix.xiaoshan.waterenv.application.service.RiverService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityStatisticService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class WaterQualityStatisticServiceImpl implements WaterQualityStatisticService {

    private static final double EARTH_RADIUS = 6378.137;

    @Resource
    private FractureSurfaceDataService fractureSurfaceDataService;
    @Resource
    private FractureSurfaceDataMapper fractureSurfaceDataMapper;
    @Resource
    private RiverFractureSurfaceService riverFractureSurfaceService;
    @Resource
    private RiverFractureSurfaceMapper riverFractureSurfaceMapper;
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;
    @Resource
    private DivisionService divisionService;
    @Resource
    private FractureSurfaceMonthService fractureSurfaceMonthService;
    @Resource
    private RiverService riverService;
    @Resource
    private RiverMapper riverMapper;
    @Resource
    private MonitorReportService monitorReportService;
    @Resource
    private AreaFeignApi areaFeignApi;

    @Resource
    MonitorItemStandardHelper helper;
    @Resource
    WarningConfigFeignApi warningConfigFeignApi;

    /**
     * 水质总览
     *
     * @param date 时间
     * @return 结果
     */
    @Override
    public WaterQualitySituationDTO situation(LocalDate date) {
        WaterQualitySituationDTO dto = new WaterQualitySituationDTO();
        // 1. 加载所有的街道
        List<DivisionWaterQualityDTO> divisionDtos = new ArrayList<>();
        dto.setDivisionList(divisionDtos);
        List<AreaDTO> areas = areaFeignApi.getAllArea(null).getRet();
        Map<Integer, AreaDTO> areaMap = new HashMap<>();
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list();
        Map<Long, RiverFractureSurface> riverFractureSurfaceMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(fl)) {
            // Sections are keyed by entity id. Duplicate ids would make toMap throw.
            riverFractureSurfaceMap.putAll(fl.stream().collect(Collectors.toMap(RiverFractureSurface::getEntityId, t -> t)));
        }
        if (!CollectionUtils.isEmpty(areas)) {
            areaMap.putAll(areas.stream().collect(Collectors.toMap(AreaDTO::getId, t -> t)));
            areas.stream().forEach(t -> {
                DivisionWaterQualityDTO item = new DivisionWaterQualityDTO();
                item.setDivisionId(t.getId().longValue());
                item.setDivisionName(t.getAreaName());
                // There are six counters, one per water-quality class from 1 to 6. Arrays.asList
                // gives a fixed-size list whose elements can still be set.
                item.setNumList(Arrays.asList(0, 0, 0, 0, 0, 0));
                divisionDtos.add(item);
            });
        }
        Map<Long, DivisionWaterQualityDTO> divisionWaterMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(divisionDtos)) {
            divisionWaterMap.putAll(divisionDtos.stream().collect(Collectors.toMap(DivisionWaterQualityDTO::getDivisionId, t -> t)));
        }

        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        // This gives midnight of the given day at +08:00 in epoch millis. Records match on this
        // exact value, so only a date equal to a record's stored month start finds data.
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();

        List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(
                new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeLong, time)
                        .eq(FractureSurfaceData::getMonitorTimeType, 2));

        if (!CollectionUtils.isEmpty(dataList)) {
            dataList.stream().forEach(t -> {
                RiverFractureSurface f = riverFractureSurfaceMap.get(t.getFractureSurfaceId());
                if (f != null) {
                    // A section's area id is a Long while area ids are Integers, hence the
                    // narrowing before the lookup.
                    AreaDTO areaDTO = areaMap.get(f.getAreaId().intValue());
                    if (areaDTO != null) {
                        DivisionWaterQualityDTO divisionWater = divisionWaterMap.get(areaDTO.getId().longValue());
                        if (divisionWater != null) {
                            List<Integer> s = divisionWater.getNumList();
                            if (t.getSynthesizeDecide() != null) {
                                s.set(t.getSynthesizeDecide().intValue() - 1, s.get(t.getSynthesizeDecide().intValue() - 1) + 1);
                            }
                        }
                    }
                }
            });
        }
        return dto;
    }

    /**
     * 水质达标
     *
     * @param date 时间
     * @return 结果
     */
    @Override
    public WaterQualityAssessDTO assess(LocalDate date, Integer areaId) {
        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        WaterQualityAssessDTO waterQualityAssessDTO = new WaterQualityAssessDTO();
        waterQualityAssessDTO.setTotal(0);
        waterQualityAssessDTO.setOneCount(0);
        waterQualityAssessDTO.setTwoCount(0);
        waterQualityAssessDTO.setThreeCount(0);
        waterQualityAssessDTO.setFourCount(0);
        waterQualityAssessDTO.setFiveCount(0);
        waterQualityAssessDTO.setSixCount(0);
        waterQualityAssessDTO.setUpToStandardNum(0);
        waterQualityAssessDTO.setStandardSectionRate(0D);
        //1.街道区域的数据从统计数据获取
        FractureSurfaceMonth currentMonth = null;
        // For one area the month summary is computed from raw records. The city-wide figure
        // instead reads the stored monthly row for the same timestamp.
        if (areaId != null) {
            currentMonth = statisticFractureSurfaceMonthData(time, areaId);
        } else {
            //2.全市的数据从统计数据中获取
            currentMonth = fractureSurfaceMonthService.getOne(new LambdaQueryWrapper<FractureSurfaceMonth>().eq(FractureSurfaceMonth::getTime, time));
        }
        // Without a summary, or with zero sections, the zero-filled DTO is returned as is.
        if (currentMonth != null && currentMonth.getSurfaceTotal() != null && currentMonth.getSurfaceTotal() > 0) {
            //3.合规断面率
            Page page = new Page(1, 9999);
            List<MonitorReportMonthlyDTO> records = monitorReportService.pageMonth(page, time, areaId).getRecords();
            if (CollUtil.isEmpty(records)) {
                return waterQualityAssessDTO;
            }
            for (int i = 0; i < records.size(); ++i) {
                MonitorReportMonthlyDTO monitorReportMonthlyDTO = records.get(i);
                RiverFractureSurface riverFractureSurface = riverFractureSurfaceMapper.selectOne(new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getCode, monitorReportMonthlyDTO.getFractureSurfaceCode()));
                //筛选出已有河道的选面
                if (riverFractureSurface == null) {
                    // Removing at index i shifts the next record into slot i. The decrement makes
                    // the loop look at slot i again, so no record is skipped.
                    records.remove(i);
                    --i;
                }
            }
            Integer upToStandardNum = 0;
            for (MonitorReportMonthlyDTO record : records) {
                // A record with a null exceed flag is not counted as compliant, though it still
                // counts in the total.
                if (null == record.getExceedStandard() || record.getExceedStandard()) {
                    continue;
                }
                upToStandardNum++;
            }
            Double result = 0.0;
            if (records.size() != 0 && upToStandardNum != null) {
                // The ratio is worked out in float, then rounded half-up to two places. For
                // example, 7 compliant out of 9 gives 0.777… and becomes 0.78.
                BigDecimal b = new BigDecimal((float) upToStandardNum / records.size());
                result = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            waterQualityAssessDTO.setStandardSectionRate(result);
            waterQualityAssessDTO.setUpToStandardNum(upToStandardNum);
            waterQualityAssessDTO.setTotal(records.size());


            //4.数量统计率必须有total数据才能判断
            if (waterQualityAssessDTO.getTotal() != 0) {
                // Every same-named property of the monthly statistic overwrites what this DTO
                // holds so far. The class counts used by the rates below therefore come from
                // currentMonth.
                BeanUtils.copyProperties(currentMonth, waterQualityAssessDTO);
                // Each class rate is its count over the total, kept to 4 places with HALF_DOWN.
                // For example, 1 of 3 gives 0.3333. Unlike getRatio, this uses 4 places.
                waterQualityAssessDTO.setOneRate(NumberUtil.div(waterQualityAssessDTO.getOneCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
                waterQualityAssessDTO.setTwoRate(NumberUtil.div(waterQualityAssessDTO.getTwoCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
                waterQualityAssessDTO.setThreeRate(NumberUtil.div(waterQualityAssessDTO.getThreeCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
                waterQualityAssessDTO.setFourRate(NumberUtil.div(waterQualityAssessDTO.getFourCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
                waterQualityAssessDTO.setFiveRate(NumberUtil.div(waterQualityAssessDTO.getFiveCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
                waterQualityAssessDTO.setSixRate(NumberUtil.div(waterQualityAssessDTO.getSixCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
            }
        }
        return waterQualityAssessDTO;
    }

    /**
     * 一级河道有序排名
     *
     * @param date 时间
     * @param areaId 街道ID
     * @return 结果
     */
    @Override
    public List<WaterQualityRiverDTO> riverRank(LocalDate date, Integer areaId) {
        //一级河道排名水质类别取五个参数的综合取均值中的最高等级。 水质系数取五个参数的综合取均值。
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();
        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        // Keys are river names. The value lists collect every current-month record of that river's
        // sections.
        Map<String, List<FractureSurfaceData>> dataMap = new HashMap<>();
        List<String> riverName = new ArrayList<>();
        LambdaQueryWrapper<RiverFractureSurface> queryWrapper = new LambdaQueryWrapper<>();
        if (areaId != null) {
            queryWrapper.eq(RiverFractureSurface::getAreaId, areaId);
        }
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list(queryWrapper);
        if (!CollectionUtils.isEmpty(fl)) {
            LambdaQueryWrapper<River> wrapper = new LambdaQueryWrapper<River>()
                    .eq(River::getDeleted, 0).in(River::getRiverLevel, new Object[]{1, 2});
            if (null != areaId) {
                wrapper.eq(River::getAreaId, areaId);
            }
            List<River> rivers = riverService.list(wrapper);
            Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));
            LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
            Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
            List<FractureSurfaceData> currentMonthdataList = fractureSurfaceDataService.list(
                    new LambdaQueryWrapper<FractureSurfaceData>()
                            .eq(FractureSurfaceData::getMonitorTimeLong, time)
                            .eq(FractureSurfaceData::getMonitorTimeType, 2));
            Map<String, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(currentMonthdataList)) {
                // If two rows share a section code, the first row is kept. Without the merge
                // function, toMap would throw on the duplicate.
                currentMonthDataMap.putAll(currentMonthdataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, t -> t, (t1, t2) -> t1)));
            }
            fl.stream().forEach(t -> {
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                WaterQualityRiverDTO rootDto = new WaterQualityRiverDTO();
                River river = riverMap.get(t.getRiverId());
                if (null == river) {
                    return;
                }
                // The match between section and record goes by section code, not by section id.
                FractureSurfaceData data = currentMonthDataMap.get(t.getCode());
                if (data != null && data.getSynthesizeDecide() != null) {
                    riverName.add(river.getName());
                    riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                    riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");

                    if (dataMap.get(river.getName()) != null) {
                        dataMap.get(river.getName()).add(data);
                    } else {
                        List<FractureSurfaceData> list = new ArrayList<>();
                        list.add(data);
                        dataMap.put(river.getName(), list);
                    }
                }
            });

            // Rivers are grouped by name, not by id. Two rivers that share a name pool their
            // sections into one mean.
            riverName.stream().distinct().forEach(x -> {
                List<FractureSurfaceData> dataList = dataMap.get(x);
                Float rjy = 0F;
                Float zl = 0F;
                Float nh = 0F;
                Float per = 0F;
                Float ph = 0F;
                // Readings are unboxed Floats, so every river record here must carry all five
                // readings.
                for (FractureSurfaceData fractureSurfaceData : dataList) {
                    rjy += fractureSurfaceData.getRjy();
                    zl += fractureSurfaceData.getZl();
                    nh += fractureSurfaceData.getNh3();
                    per += fractureSurfaceData.getPermanganate();
                    ph += fractureSurfaceData.getPh();
                }
                // With a single record the sum already is the mean, so the division only runs for
                // two or more.
                if (dataList.size() > 1) {
                    rjy = rjy / dataList.size();
                    zl = zl / dataList.size();
                    nh = nh / dataList.size();
                    per = per / dataList.size();
                    ph = ph / dataList.size();
                }

                // The river is looked up again by name, and the first matching row is used. A river
                // found here may differ from the one in riverMap.
                River river = riverMapper.selectList(new LambdaQueryWrapper<River>().eq(River::getName, x)).stream().findFirst().orElse(null);
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                if (river != null) {
                    riverDTO.setRiverId(river.getEntityId());
                    riverDTO.setRiverName(river.getName());
                    if (river.getControlQua() != null) {
                        riverDTO.setStandardValue(river.getControlQua());
                    } else {
                        // A missing control target falls back to class 5. The same fallback
                        // appears wherever standardValue is set in this class.
                        riverDTO.setStandardValue(5L);
                    }
                } else {
                    riverDTO.setStandardValue(5L);
                }
                // The index is the sum of five ratios: 5/rjy, zl/0.2, nh/1, per/6, plus the pH
                // distance from 7 (divided by 1 below 7, by 2 above). For example, rjy 5, zl 0.2,
                // nh 1, per 6, pH 7 gives 1+1+1+1+0 = 4. A smaller index means better water. A
                // dissolved-oxygen mean of 0 makes the first term Infinity under float/double
                // division.
                Double rjyResult = ((double) 5) / rjy;
                Double zlResult = zl / 0.2;
                Double nhResult = nh / 1.0;
                Double perResult = per / 6.0;
                Double phResult = 0D;
                if (ph <= 7) {
                    phResult = (7.0 - ph) / 1.0;
                } else {
                    phResult = (ph - 7.0) / 2.0;
                }
                Double waterQualityIndex = rjyResult + zlResult + nhResult + perResult + phResult;
                riverDTO.setWaterQualityIndex(waterQualityIndex);
                if (riverDTO.getWaterQualityIndex() != null && riverDTO.getRiverName() != null) {
                    dtos.add(riverDTO);
                }
            });
            // Sorting ascending puts the lowest, best index first.
            dtos.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        }
        if (dtos.size() > 0) {
            // Grouping by river id and keeping the highest index leaves one entry per river: its
            // worst value. The list is sorted again afterwards because the map loses the order.
            Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream().collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
            map.forEach((k, v) -> {
                WaterQualityRiverDTO maxDto = v.stream().filter(e -> e.getWaterQualityIndex() != null).max(Comparator.comparingDouble(w -> w.getWaterQualityIndex())).get();
                finallyList.add(maxDto);
            });
        }
        // The final order is ascending by index. getTextDescription takes the first three as best
        // and the last three as worst.
        finallyList.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        return finallyList;
    }


    @Override
    public List<WaterQualityRiverDTO> riverRank(Long divisionId, LocalDate date) {
        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();
        List<River> rivers = riverService.list();
        if (!CollectionUtils.isEmpty(rivers)) {
            Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));
            List<RiverFractureSurface> surfaces = riverFractureSurfaceService.list(
                    new LambdaQueryWrapper<RiverFractureSurface>().in(RiverFractureSurface::getAreaId, new Object[]{divisionId}));
            if (!CollectionUtils.isEmpty(surfaces)) {
                List<Long> surfaceIds = surfaces.stream().map(t -> t.getEntityId()).collect(Collectors.toList());
                LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
                Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
                List<FractureSurfaceData> currentMonthdataList = fractureSurfaceDataService.list(
                        new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeLong, time)
                                .eq(FractureSurfaceData::getMonitorTimeType, 2)
                                .in(FractureSurfaceData::getFractureSurfaceId, surfaceIds));
                Map<Long, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
                if (!CollectionUtils.isEmpty(currentMonthdataList)) {
                    currentMonthDataMap.putAll(currentMonthdataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceId, t -> t, (t1, t2) -> t1)));
                }
                surfaces.stream().forEach(t -> {
                    WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                    WaterQualityRiverDTO rootDto = new WaterQualityRiverDTO();
                    //河道
                    riverDTO.setRiverId(t.getRiverId());
                    River river = riverMap.get(riverDTO.getRiverId());
                    if (river != null) {
                        riverDTO.setRiverName(river.getName());
                        if (river.getControlQua() != null) {
                            riverDTO.setStandardValue(river.getControlQua());
                        }
                    } else {
                        // The class-5 fallback is applied only when the river is missing. A river
                        // found without a control target leaves standardValue unset.
                        riverDTO.setStandardValue(5L);
                    }
                    //关联评标
                    FractureSurfaceData data = currentMonthDataMap.get(t.getEntityId());
                    if (data != null && data.getSynthesizeDecide() != null) {
                        riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                        riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");
                    }
                    if (riverDTO.getSynthesizeDecide() != null) {
                        dtos.add(riverDTO);
                    }
                });
                dtos.sort(Comparator.comparing(t -> t.getSynthesizeDecide()));
                if (dtos.size() > 0) {
                    Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream().collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
                    map.forEach((k, v) -> {
                        // Each river is represented by its worst section, the one with the highest
                        // class number.
                        WaterQualityRiverDTO maxDto = v.stream().filter(e -> e.getSynthesizeDecide() != null).max(Comparator.comparingLong(w -> w.getSynthesizeDecide().intValue())).get();
                        finallyList.add(maxDto);
                    });
                }
            }
        }
        // The order is ascending by class, so the best class comes first.
        finallyList.sort(Comparator.comparing(t -> t.getSynthesizeDecide()));
        return finallyList;
    }

    /**
     * 最新监测时间
     */
    @Override
    public Long getLastestTime() {
        return fractureSurfaceDataService.selectLastestTime();
    }

    /**
     * 超标断面信息列表
     */
    @Override
    public List<ExceedingSurfaceDTO> getExceedingSurface(LocalDate date, Integer areaId) {

        List<ExceedingSurfaceDTO> result = new ArrayList<>();
        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        LambdaQueryWrapper<FractureSurfaceData> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(FractureSurfaceData::getMonitorTimeLong, time);
        queryWrapper.eq(FractureSurfaceData::getMonitorTimeType, 2);
        if (null != areaId) {
            List<Long> collect = riverFractureSurfaceService.list(
                    new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getDeleted, 0)
                    .eq(RiverFractureSurface::getAreaId, areaId)).stream().map(RiverFractureSurface::getEntityId).collect(Collectors.toList());
            // An area with no sections adds no id filter, so the query then covers every section's
            // data.
            if (CollUtil.isNotEmpty(collect)) {
                queryWrapper.in(FractureSurfaceData::getFractureSurfaceId, collect);
            }
        }
        List<FractureSurfaceData> fractureSurfaceDataList = fractureSurfaceDataMapper.selectList(queryWrapper);
        //筛选出已有河道的选面
        fractureSurfaceDataList = ruleOutDryRiver(fractureSurfaceDataList);
        if (fractureSurfaceDataList != null && fractureSurfaceDataList.size() > 0) {
            for (FractureSurfaceData fractureSurfaceData : fractureSurfaceDataList) {
                // Only records flagged as exceeding are listed. A null flag is treated as not
                // exceeding.
                if (fractureSurfaceData.getExceedStandard() != null && fractureSurfaceData.getExceedStandard()) {
                    ExceedingSurfaceDTO exceedingSurfaceDTO = new ExceedingSurfaceDTO();
                    exceedingSurfaceDTO.setId(fractureSurfaceData.getFractureSurfaceId().intValue());
                    RiverFractureSurface riverFractureSurface = riverFractureSurfaceMapper.selectOne(
                            new LambdaQueryWrapper<RiverFractureSurface>()
                            .eq(RiverFractureSurface::getCode, fractureSurfaceData.getFractureSurfaceCode()).eq(RiverFractureSurface::getDeleted, 0));
                    River river = riverMapper.selectOne(new LambdaQueryWrapper<River>()
                            .eq(River::getEntityId, riverFractureSurface.getRiverId()).eq(River::getDeleted, 0));
                    exceedingSurfaceDTO.setRiverId(river.getEntityId());
                    exceedingSurfaceDTO.setRiverName(river.getName());
                    exceedingSurfaceDTO.setSurfaceName(riverFractureSurface.getName());
                    if (fractureSurfaceData.getFractureSurfaceCode() != null) {
                        // Classes 1 to 6 map to their StandardEnum label. Any other value leaves
                        // the water level unset.
                        if (fractureSurfaceData.getSynthesizeDecide() == 1) {
                            exceedingSurfaceDTO.setWaterLevel(StandardEnum.ONE.getValue());
                        } else if (fractureSurfaceData.getSynthesizeDecide() == 2) {
                            exceedingSurfaceDTO.setWaterLevel(StandardEnum.TWO.getValue());
                        } else if (fractureSurfaceData.getSynthesizeDecide() == 3) {
                            exceedingSurfaceDTO.setWaterLevel(StandardEnum.THREE.getValue());
                        } else if (fractureSurfaceData.getSynthesizeDecide() == 4) {
                            exceedingSurfaceDTO.setWaterLevel(StandardEnum.FOUR.getValue());
                        } else if (fractureSurfaceData.getSynthesizeDecide() == 5) {
                            exceedingSurfaceDTO.setWaterLevel(StandardEnum.FIVE.getValue());
                        } else if (fractureSurfaceData.getSynthesizeDecide() == 6) {
                            exceedingSurfaceDTO.setWaterLevel(StandardEnum.SIX.getValue());
                        }
                    }
                    if (fractureSurfaceData.getControLevel() != null) {
                        if (fractureSurfaceData.getControLevel() == 1) {
                            exceedingSurfaceDTO.setControlLevel(StandardEnum.ONE.getValue());
                        } else if (fractureSurfaceData.getControLevel() == 2) {
                            exceedingSurfaceDTO.setControlLevel(StandardEnum.TWO.getValue());
                        } else if (fractureSurfaceData.getControLevel() == 3) {
                            exceedingSurfaceDTO.setControlLevel(StandardEnum.THREE.getValue());
                        } else if (fractureSurfaceData.getControLevel() == 4) {
                            exceedingSurfaceDTO.setControlLevel(StandardEnum.FOUR.getValue());
                        } else if (fractureSurfaceData.getControLevel() == 5) {
                            exceedingSurfaceDTO.setControlLevel(StandardEnum.FIVE.getValue());
                        } else if (fractureSurfaceData.getControLevel() == 6) {
                            exceedingSurfaceDTO.setControlLevel(StandardEnum.SIX.getValue());
                        }
                    }
                    // The factor list is judged against this record's own control level, not the
                    // river's target.
                    exceedingSurfaceDTO.setExcessiveFactorCode(getWarningItem(fractureSurfaceData));
                    result.add(exceedingSurfaceDTO);
                }
            }
        }
        // Results are ordered by the water-level label.
        result.sort(Comparator.comparing(x -> x.getWaterLevel()));
        return result;
    }

    /**
     * 断面合规率，街道列表
     */
    @Override
    public List<AreaRankDTO> getAreaRank(LocalDate date, Integer areaId) {

        List<AreaRankDTO> areaRankDTOS = new ArrayList<>();
        LambdaQueryWrapper<RiverFractureSurface> wrapper = new LambdaQueryWrapper<RiverFractureSurface>()
                .eq(RiverFractureSurface::getDeleted, 0);
        if (null != areaId) {
            wrapper.eq(RiverFractureSurface::getAreaId, areaId);
        }
        List<RiverFractureSurface> fractureSurfaces = riverFractureSurfaceService.list(wrapper);
        Map<String, RiverFractureSurface> riverFractureSurfaceMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(fractureSurfaces)) {
            // Sections are keyed by code, so duplicate codes make toMap throw.
            riverFractureSurfaceMap.putAll(fractureSurfaces.stream().collect(Collectors.toMap(RiverFractureSurface::getCode, Function.identity())));
        }

        List<Long> ids = fractureSurfaces.stream().filter(x -> x.getAreaId() != null).map(RiverFractureSurface::getAreaId).collect(Collectors.toList());
        List<Integer> areaIds = new ArrayList<>();
        for (Long id : ids) {
            areaIds.add(id.intValue());
        }
        // Areas are fetched only for the ids that own sections. Areas without sections never
        // appear.
        List<AreaDTO> areaDTOS = areaFeignApi.getAllArea(areaIds).getRet();
        Map<Integer, AreaDTO> areaMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(areaDTOS)) {
            areaMap.putAll(areaDTOS.stream().collect(Collectors.toMap(AreaDTO::getId, Function.identity())));
        }

        areaDTOS.stream().forEach(x -> {
            AreaRankDTO areaRankDTO1 = new AreaRankDTO();
            areaRankDTO1.setAreaId(x.getId());
            areaRankDTO1.setAreaName(x.getAreaName());
            areaRankDTO1.setNumList(Arrays.asList(0, 0, 0, 0, 0, 0));
            areaRankDTO1.setSectionComplianceNum(0);
            areaRankDTO1.setFractureSurfaceNum(0);
            areaRankDTOS.add(areaRankDTO1);
        });

        Map<Integer, AreaRankDTO> areaRankDTOMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(areaRankDTOS)) {
            areaRankDTOMap.putAll(areaRankDTOS.stream().collect(Collectors.toMap(AreaRankDTO::getAreaId, Function.identity())));
        }


        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();

        List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(
                new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeLong, time)
                        .eq(FractureSurfaceData::getMonitorTimeType, 2));
        //筛选出已有河道的选面
        dataList = ruleOutDryRiver(dataList);

        if (!CollectionUtils.isEmpty(dataList)) {
            dataList.stream().forEach(x -> {
                RiverFractureSurface riverFractureSurface = riverFractureSurfaceMap.get(x.getFractureSurfaceCode());
                if (riverFractureSurface != null) {
                    AreaDTO areaDTO = areaMap.get(riverFractureSurface.getAreaId().intValue());

                    if (areaDTO != null) {
                        AreaRankDTO areaRankDTO1 = areaRankDTOMap.get(areaDTO.getId());
                        if (areaRankDTO1 != null) {
                            Integer fractureSurfaceNum = areaRankDTO1.getFractureSurfaceNum();
                            areaRankDTO1.setFractureSurfaceNum(++fractureSurfaceNum);
                            areaRankDTOMap.put(areaDTO.getId(), areaRankDTO1);

                            List<Integer> numList1 = areaRankDTO1.getNumList();
                            Integer sectionComplianceNum1 = areaRankDTO1.getSectionComplianceNum();
                            if (x.getSynthesizeDecide() != null) {
                                // As in the overview, class k adds one to slot k-1 of the six-slot
                                // list. A section with no class still counts toward
                                // fractureSurfaceNum, so the six class rates of an area can add up
                                // to less than 1.
                                numList1.set(x.getSynthesizeDecide().intValue() - 1, numList1.get(x.getSynthesizeDecide().intValue() - 1) + 1);
                            }

                            if (x.getExceedStandard() != null && !x.getExceedStandard()) {
                                areaRankDTO1.setSectionComplianceNum(++sectionComplianceNum1);
                                areaRankDTOMap.put(areaDTO.getId(), areaRankDTO1);
                            }
                        }
                    }

                }
            });
        }
        for (AreaRankDTO areaRankDTO : areaRankDTOS) {
            Integer sectionComplianceNum = areaRankDTO.getSectionComplianceNum();
            Double result = getRatio(sectionComplianceNum, areaRankDTO.getFractureSurfaceNum());
            areaRankDTO.setSectionComplianceRate(result);

            List<Integer> numList = areaRankDTO.getNumList();

            areaRankDTO.setOneRate(getRatio(numList.get(0), areaRankDTO.getFractureSurfaceNum()));
            areaRankDTO.setTwoRate(getRatio(numList.get(1), areaRankDTO.getFractureSurfaceNum()));
            areaRankDTO.setThreeRate(getRatio(numList.get(2), areaRankDTO.getFractureSurfaceNum()));
            areaRankDTO.setFourRate(getRatio(numList.get(3), areaRankDTO.getFractureSurfaceNum()));
            areaRankDTO.setFiveRate(getRatio(numList.get(4), areaRankDTO.getFractureSurfaceNum()));
            areaRankDTO.setSixRate(getRatio(numList.get(5), areaRankDTO.getFractureSurfaceNum()));
        }

        // Areas with no counted sections this month are left out.
        List<AreaRankDTO> collect = areaRankDTOS.stream().filter(x -> x.getFractureSurfaceNum() > 0).collect(Collectors.toList());
        // reversed() applies to the whole chain. The order is therefore descending by compliance
        // rate, then by class-one rate, and so on down to class six.
        collect.sort(Comparator.comparing(AreaRankDTO::getSectionComplianceRate)
                .thenComparing(AreaRankDTO::getOneRate)
                .thenComparing(AreaRankDTO::getTwoRate)
                .thenComparing(AreaRankDTO::getThreeRate)
                .thenComparing(AreaRankDTO::getFourRate)
                .thenComparing(AreaRankDTO::getFiveRate)
                .thenComparing(AreaRankDTO::getSixRate).reversed());

        return collect;
    }

    /**
     * 断面所属河道列表
     */
    @Override
    public List<FractureSurFaceBelongAreaDTO> getFractureSurFaceBelongArea(LocalDate date, Integer areaId) {
        List<FractureSurFaceBelongAreaDTO> fractureSurFaceBelongAreaDTOS = new ArrayList<>();
        List<RiverFractureSurface> fractureSurfaces = riverFractureSurfaceMapper.selectList(
                new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getAreaId, areaId));
        List<String> codeList = fractureSurfaces.stream().map(RiverFractureSurface::getCode).collect(Collectors.toList());
        if (codeList.isEmpty()) {
            return fractureSurFaceBelongAreaDTOS;
        }

        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(
                new LambdaQueryWrapper<FractureSurfaceData>()
                        .eq(FractureSurfaceData::getMonitorTimeLong, time)
                        .eq(FractureSurfaceData::getMonitorTimeType, 2)
                        .in(FractureSurfaceData::getFractureSurfaceCode, codeList));
        Map<String, FractureSurfaceData> dataMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(dataList)) {
            dataMap.putAll(dataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, Function.identity())));
        }

        fractureSurfaces.forEach(x -> {
            FractureSurFaceBelongAreaDTO fractureSurFaceBelongAreaDTO = new FractureSurFaceBelongAreaDTO();
            fractureSurFaceBelongAreaDTO.setFractureSurfaceId(x.getEntityId());
            fractureSurFaceBelongAreaDTO.setFractureSurfaceName(x.getName());
            River river = riverMapper.selectOne(new LambdaQueryWrapper<River>().eq(River::getEntityId, x.getRiverId()));
            fractureSurFaceBelongAreaDTO.setBelongRiverName(river.getName());
            fractureSurFaceBelongAreaDTO.setBeLongRiverId(river.getEntityId());

            FractureSurfaceData fractureSurfaceData = dataMap.get(x.getCode());
            if (fractureSurfaceData != null && fractureSurfaceData.getSynthesizeDecide() != null) {
                fractureSurFaceBelongAreaDTO.setWaterLevel(getStandard(fractureSurfaceData.getSynthesizeDecide()));
                // getStandard unboxes its argument, so a record with a class must also carry a
                // control level.
                fractureSurFaceBelongAreaDTO.setControlLevel(getStandard(fractureSurfaceData.getControLevel()));
                fractureSurFaceBelongAreaDTO.setExceedStandard(fractureSurfaceData.getExceedStandard());
            }

            // Only sections that have a class this month are returned.
            if (fractureSurFaceBelongAreaDTO.getWaterLevel() != null) {
                fractureSurFaceBelongAreaDTOS.add(fractureSurFaceBelongAreaDTO);
            }
        });

        fractureSurFaceBelongAreaDTOS.sort(Comparator.comparing(FractureSurFaceBelongAreaDTO::getBeLongRiverId));
        return fractureSurFaceBelongAreaDTOS;
    }


    /**
     * 超标因子
     */
    @Override
    public ExcessiveFactorDTO getExcessiveFactor(LocalDate date, Integer areaId) {
        ExcessiveFactorDTO excessiveFactorDTO = new ExcessiveFactorDTO();
        Integer phNum = 0;
        Integer rjyNum = 0;
        Integer zlNum = 0;
        Integer perNum = 0;
        Integer nhNum = 0;
        Integer excessiveFactorTotalNum = 0;
        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        LambdaQueryWrapper<FractureSurfaceData> wrapper = new LambdaQueryWrapper<FractureSurfaceData>()
                .eq(FractureSurfaceData::getIsDeleted, 0)
                .eq(FractureSurfaceData::getMonitorTimeLong, time)
                .eq(FractureSurfaceData::getMonitorTimeType, 2);
        if (null != areaId) {
            List<Long> collect = riverFractureSurfaceService
                    .list(new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getDeleted, 0)
                    .eq(RiverFractureSurface::getAreaId, areaId)).stream().map(RiverFractureSurface::getEntityId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(collect)) {
                wrapper.in(FractureSurfaceData::getFractureSurfaceId, collect);
            }
        }
        List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(wrapper);
        //去掉干河和施工的数据
        dataList = ruleOutDryRiver(dataList);

        if (dataList != null) {
            for (FractureSurfaceData fractureSurfaceData : dataList) {
                if (fractureSurfaceData.getSynthesizeDecide() != null) {
                    String warningItem = getWarningItem(fractureSurfaceData);
                    // An empty factor string splits into one empty element, which matches no
                    // factor, so it adds nothing.
                    String[] split = warningItem.split(",");
                    for (String s : split) {
                        if ("PH".equals(s)) {
                            phNum++;
                        } else if ("溶解氧".equals(s)) {
                            rjyNum++;
                        } else if ("高猛酸盐".equals(s)) {
                            perNum++;
                        } else if ("氨氮".equals(s)) {
                            nhNum++;
                        } else if ("总磷".equals(s)) {
                            zlNum++;
                        }
                    }
                }
            }
        }
        // Ratios are shares of all factor hits, not of sections. One section can count for several
        // factors.
        excessiveFactorTotalNum = phNum + rjyNum + perNum + nhNum + zlNum;
        excessiveFactorDTO.setPhNum(phNum);
        excessiveFactorDTO.setPhRatio(getRatio(phNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setRjyNum(rjyNum);
        excessiveFactorDTO.setRjyRatio(getRatio(rjyNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setZlNum(zlNum);
        excessiveFactorDTO.setZlRatio(getRatio(zlNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setPerNum(perNum);
        excessiveFactorDTO.setPerRatio(getRatio(perNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setNhNum(nhNum);
        excessiveFactorDTO.setNhRatio(getRatio(nhNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setExcessiveFactorTotalNum(excessiveFactorTotalNum);
        return excessiveFactorDTO;
    }


    /**
     * 水环境评价
     */
    @Override
    public WaterEnvEvaluateDTO waterEnvEvaluate() {
        WaterEnvEvaluateDTO dto = new WaterEnvEvaluateDTO();
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        // Only an rc of 0 with a non-empty list produces a DTO. Otherwise the method returns null.
        if (result.getRc() == Result.RC_SUCCESS && !CollUtil.isEmpty(result.getRet())) {
            List<WaterQualityStationDTO> list = result.getRet();
            list.forEach(a -> {
                if (a.getSynthesizeDecide() != null) {
                    if (a.getSynthesizeDecide().equals(1)) {
                        // Each class counter starts as null and becomes 1 on its first station.
                        dto.setOne(dto.getOne() == null ? 1 : dto.getOne() + 1);
                    }
                    if (a.getSynthesizeDecide().equals(2)) {
                        dto.setTwo(dto.getTwo() == null ? 1 : dto.getTwo() + 1);
                    }
                    if (a.getSynthesizeDecide().equals(3)) {
                        dto.setThree(dto.getThree() == null ? 1 : dto.getThree() + 1);
                    }
                    if (a.getSynthesizeDecide().equals(4)) {
                        dto.setFour(dto.getFour() == null ? 1 : dto.getFour() + 1);
                    }
                    if (a.getSynthesizeDecide().equals(5)) {
                        dto.setFive(dto.getFive() == null ? 1 : dto.getFive() + 1);
                    }
                    if (a.getSynthesizeDecide().equals(6)) {
                        dto.setSix(dto.getSix() == null ? 1 : dto.getSix() + 1);
                    }
                    // The first warning config's first item's maxVal replaces the station's
                    // control class before the check below.
                    Result<List<WarningConfigVo>> listResult = warningConfigFeignApi.getByEntityId(a.getEntityId(), 1);
                    if (!CollectionUtils.isEmpty(listResult.getRet())) {
                        WarningConfigVo warningConfigDTO = listResult.getRet().get(0);

                        if (!CollectionUtils.isEmpty(warningConfigDTO.getItemConfigs()) && warningConfigDTO.getItemConfigs().get(0).getMaxVal() != null) {
                            a.setControlQua(warningConfigDTO.getItemConfigs().get(0).getMaxVal().intValue());
                        }
                    }

                    // An online station whose class is within its target adds one. Any other
                    // classified station leaves count as it is, 0 if none has qualified yet, so
                    // count ends as the number of qualifying stations.
                    if (a.getIsOnline().equals(1) && (a.getControlQua() != null
                            && a.getSynthesizeDecide() <= a.getControlQua())) {
                        dto.setCount(dto.getCount() != null && !dto.getCount().equals(0) ? dto.getCount() + 1 : 1);
                    } else if (dto.getCount() == null) {
                        dto.setCount(0);
                    }
                }
            });
            // sum counts every station, including those without a class.
            dto.setSum(list.size());
            return dto;
        }
        return null;
    }

    /**
     * 实时水质概况
     */
    @Override
    public List<RealWaterQualityDTO> realWaterQuality() {
        List<RealWaterQualityDTO> dtoList = new ArrayList<>();
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if (result.getRc() == Result.RC_SUCCESS && !CollUtil.isEmpty(result.getRet())) {
            List<WaterQualityStationDTO> list = result.getRet();
            for (WaterQualityStationDTO stationDTO : list) {
                // Stations without a class are left out of the list.
                if (stationDTO.getSynthesizeDecide() == null) {
                    continue;
                }
                RealWaterQualityDTO dto = new RealWaterQualityDTO();
                dto.setName(stationDTO.getSiteName());
                dto.setWarningLevel(StandardEnum.getStandardValue((long) stationDTO.getSynthesizeDecide().intValue()));

                // The format is month-day hour:minute, with no year.
                String time = stationDTO.getCollectionTime() == null ? null :
                        stationDTO.getCollectionTime().format(DateTimeFormatter.ofPattern("MM-dd HH:mm"));
                dto.setDateTime(time);

                Result<List<WarningConfigVo>> listResult = warningConfigFeignApi.getByEntityId(stationDTO.getEntityId(), 1);
                if (!CollectionUtils.isEmpty(listResult.getRet())) {
                    WarningConfigVo warningConfigDTO = listResult.getRet().get(0);
                    Double maxVal = CollectionUtils.isEmpty(warningConfigDTO.getItemConfigs()) ? null : warningConfigDTO.getItemConfigs().get(0).getMaxVal();
                    if (maxVal != null) {
                        // type holds the max class as a string and is parsed back for the label.
                        dto.setType(maxVal.intValue() + "");
                        dto.setTypeName(StandardEnum.getStandardValue(Long.valueOf(dto.getType())));
                        // The warning flag is set only when the station's class number is above
                        // the configured maximum class. Otherwise it stays unset.
                        if (stationDTO.getSynthesizeDecide().intValue() > maxVal.intValue()) {
                            dto.setIsWarning(1);
                        }
                    }
                }
                dtoList.add(dto);
            }
            return dtoList;
        }
        return null;
    }

    /**
     * 评价描述文字
     */
    @Override
    public TextDescriptionDTO getTextDescription(LocalDate date, Integer type, Integer areaId) {
        TextDescriptionDTO textDescriptionDTO = new TextDescriptionDTO();
        List<String> bestWaterList = new ArrayList<>();
        List<String> worstWaterList = new ArrayList<>();
        Double minusYearsRate = 0D;
        Double minusMonthsRate = 0D;

        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        LambdaQueryWrapper<FractureSurfaceData> wrapper = new LambdaQueryWrapper<FractureSurfaceData>()
                .eq(FractureSurfaceData::getIsDeleted, 0)
                .eq(FractureSurfaceData::getMonitorTimeLong, time)
                .eq(FractureSurfaceData::getMonitorTimeType, 2);
        // With no area, or an area without sections, the three queries below are not filtered by
        // section.
        List<Long> collect = new ArrayList<>();
        if (null != areaId) {
            collect = riverFractureSurfaceService
                    .list(new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getDeleted, 0)
                            .eq(RiverFractureSurface::getAreaId, areaId))
                    .stream().map(RiverFractureSurface::getEntityId).collect(Collectors.toList());
        }
        if (CollUtil.isNotEmpty(collect)) {
            wrapper.in(FractureSurfaceData::getFractureSurfaceId, collect);
        }
        List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(wrapper);

        //去掉干河和施工的数据
        dataList = ruleOutDryRiver(dataList);

        // minusMonths keeps the day where it can, so a month-start date stays a month start.
        LocalDate minusMonths = date.minusMonths(1);
        LocalDateTime minusMonthsDateTime = LocalDateTime.of(minusMonths, LocalTime.MIN);
        Long minusMonthsTime = minusMonthsDateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();

        LambdaQueryWrapper<FractureSurfaceData> wrapper1 = new LambdaQueryWrapper<FractureSurfaceData>()
                .eq(FractureSurfaceData::getIsDeleted, 0)
                .eq(FractureSurfaceData::getMonitorTimeLong, minusMonthsTime)
                .eq(FractureSurfaceData::getMonitorTimeType, 2);
        if (CollUtil.isNotEmpty(collect)) {
            wrapper1.in(FractureSurfaceData::getFractureSurfaceId, collect);
        }
        List<FractureSurfaceData> minusMonthsDataList = fractureSurfaceDataService.list(wrapper1);
        //去掉干河和施工的数据
        minusMonthsDataList = ruleOutDryRiver(minusMonthsDataList);

        LocalDate minusYears = date.minusYears(1);
        LocalDateTime minusYearsDateTime = LocalDateTime.of(minusYears, LocalTime.MIN);
        Long minusYearsTime = minusYearsDateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();

        LambdaQueryWrapper<FractureSurfaceData> wrapper2 = new LambdaQueryWrapper<FractureSurfaceData>()
                .eq(FractureSurfaceData::getIsDeleted, 0)
                .eq(FractureSurfaceData::getMonitorTimeLong, minusYearsTime)
                .eq(FractureSurfaceData::getMonitorTimeType, 2);
        if (CollUtil.isNotEmpty(collect)) {
            wrapper2.in(FractureSurfaceData::getFractureSurfaceId, collect);
        }
        List<FractureSurfaceData> minusYearsDataList = fractureSurfaceDataService.list(wrapper2);

        //去掉干河和施工的数据
        minusYearsDataList = ruleOutDryRiver(minusYearsDataList);

        Integer upToStandardNum = 0;


        // type 0 is the overall compliance view. Types 1 to 5 select the dissolved-oxygen,
        // permanganate, ammonia-nitrogen, total-phosphorus and pH views. Any other type returns
        // the DTO with only defaults.
        if (type == 0) {
            WaterQualityAssessDTO assess = assess(date, areaId);
            if (assess != null) {
                if (assess.getUpToStandardNum() != null) {
                    textDescriptionDTO.setUpToStandardNum(assess.getUpToStandardNum());
                    // The exceeding count is total minus compliant, as reported by assess for the
                    // same month and area.
                    textDescriptionDTO.setExceedingSurfaceNum(assess.getTotal() - assess.getUpToStandardNum());
                }
                if (assess.getStandardSectionRate() != null) {
                    textDescriptionDTO.setComplianceRate(assess.getStandardSectionRate());
                } else {
                    textDescriptionDTO.setComplianceRate(0D);
                }
            }
            WaterQualityAssessDTO assess1 = assess(minusMonths, areaId);
            WaterQualityAssessDTO assess2 = assess(minusYears, areaId);
            if (assess1 != null && assess1.getStandardSectionRate() != null) {
                if (assess1.getStandardSectionRate() != 0) {
                    // The month-on-month ratio is the current rate over last month's. For example,
                    // 0.8 over 0.5 gives 1.6. A zero earlier rate leaves it unset.
                    textDescriptionDTO.setChainRatio(textDescriptionDTO.getComplianceRate() / assess1.getStandardSectionRate());
                }
            }
            if (assess2 != null && assess2.getStandardSectionRate() != null) {
                if (assess2.getStandardSectionRate() != 0) {
                    textDescriptionDTO.setYearRatio(textDescriptionDTO.getComplianceRate() / assess2.getStandardSectionRate());
                }
            }
            List<WaterQualityRiverDTO> waterQualityRiverDTOS = riverRank(date, areaId);
            List<WaterQualityRiverDTO> best = null;
            List<WaterQualityRiverDTO> worst = null;


            // Best and worst are filled only from six rivers upward, so the two groups of three
            // never overlap.
            if (waterQualityRiverDTOS != null && waterQualityRiverDTOS.size() >= 6) {
                best = waterQualityRiverDTOS.subList(0, 3);
                worst = waterQualityRiverDTOS.subList(waterQualityRiverDTOS.size() - 3, waterQualityRiverDTOS.size());
            }
            if (best != null) {
                for (WaterQualityRiverDTO waterQualityRiverDTO : best) {
                    bestWaterList.add(waterQualityRiverDTO.getRiverName());
                }
            }
            if (worst != null) {
                for (WaterQualityRiverDTO waterQualityRiverDTO : worst) {
                    worstWaterList.add(waterQualityRiverDTO.getRiverName());
                }
            }
            textDescriptionDTO.setBestWaterQuality(bestWaterList);
            textDescriptionDTO.setWorstWaterQuality(worstWaterList);
        }
        if (type == 1) {
            return getRjyText(textDescriptionDTO, bestWaterList, worstWaterList, minusYearsRate,
                    minusMonthsRate, dataList, minusMonthsDataList, minusYearsDataList, upToStandardNum);
        }
        if (type == 2) {
            return getPerText(textDescriptionDTO, bestWaterList, worstWaterList, minusYearsRate,
                    minusMonthsRate, dataList, minusMonthsDataList, minusYearsDataList, upToStandardNum);
        }
        if (type == 3) {
            return getNhText(textDescriptionDTO, bestWaterList, worstWaterList, minusYearsRate,
                    minusMonthsRate, dataList, minusMonthsDataList, minusYearsDataList, upToStandardNum);
        }
        if (type == 4) {
            return getZlText(textDescriptionDTO, bestWaterList, worstWaterList, minusYearsRate,
                    minusMonthsRate, dataList, minusMonthsDataList, minusYearsDataList, upToStandardNum);
        }
        if (type == 5) {
            return getPhText(textDescriptionDTO, bestWaterList, worstWaterList, minusYearsRate,
                    minusMonthsRate, dataList, minusMonthsDataList, minusYearsDataList, upToStandardNum);
        }
        return textDescriptionDTO;
    }


    /**
     * 水质变化评估-动态演变分析
     */
    @Override
    public List<DynamicEvolutionDTO> getDynamicEvolution(LocalDate startTime, LocalDate endTime, Integer type) {
        List<DynamicEvolutionDTO> dynamicEvolutionDTOList = new ArrayList<>();
        // The area comes from the logged-in staff member. Without a user or area, every call below
        // covers the whole city.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO) {
            if (null != staffInfoDTO.getAreaId()) {
                areaId = staffInfoDTO.getAreaId();
            }
        }
        // The month difference counts whole months. The loop runs from 0 through until, so both
        // the start and end months are included.
        long until = startTime.until(endTime, ChronoUnit.MONTHS);
        for (long i = 0; i <= until; i++) {
            LocalDate date = startTime.plusMonths(i);
            WaterQualityAssessDTO assess = assess(date, areaId);
            // The river ranking here is the district-level one, not riverRank.
            List<WaterQualityRiverDTO> waterQualityRiverDTOS = districtLevelRiverRank(date, areaId);
            List<ExceedingSurfaceDTO> exceedingSurface = getExceedingSurface(date, areaId);
            ExcessiveFactorDTO excessiveFactor = getExcessiveFactor(date, areaId);
            TextDescriptionDTO textDescription = getTextDescription(date, type, areaId);
            List<AreaRankDTO> areaRank = getAreaRank(date, areaId);
            DynamicEvolutionDTO dynamicEvolutionDTO = new DynamicEvolutionDTO();
            dynamicEvolutionDTO.setAssess(assess);
            dynamicEvolutionDTO.setAreaRankList(areaRank);
            dynamicEvolutionDTO.setExceedingSurfaceDTOList(exceedingSurface);
            dynamicEvolutionDTO.setExcessiveFactor(excessiveFactor);
            dynamicEvolutionDTO.setTextDescription(textDescription);
            dynamicEvolutionDTO.setRiverRanKList(waterQualityRiverDTOS);
            dynamicEvolutionDTOList.add(dynamicEvolutionDTO);
        }
        return dynamicEvolutionDTOList;
    }

    /**
     * 断面详情
     *
     * @param entityId 断面ID
     */
    @Override
    public FractureSurFaceDetailsDTO getFractureSurFaceDetails(Long entityId) {
        FractureSurFaceDetailsDTO fractureSurFaceDetailsDTO = new FractureSurFaceDetailsDTO();
        ExcessiveFactorDTO excessiveFactorDTO = new ExcessiveFactorDTO();
        Integer phNum = 0;
        Integer rjyNum = 0;
        Integer zlNum = 0;
        Integer perNum = 0;
        Integer nhNum = 0;
        Integer excessiveFactorTotalNum = 0;
        RiverFractureSurface riverFractureSurface = riverFractureSurfaceMapper.selectOne(
                new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getEntityId, entityId)
                        .eq(RiverFractureSurface::getDeleted, 0));
        // The section must exist and be undeleted, and must have a river and an area. These
        // results are used without null checks.
        River river = riverMapper.selectOne(new LambdaQueryWrapper<River>().eq(River::getEntityId, riverFractureSurface.getRiverId()));
        AreaDTO ret = areaFeignApi.getAreaById(riverFractureSurface.getAreaId().intValue()).getRet();

        fractureSurFaceDetailsDTO.setAddress(riverFractureSurface.getAddress());
        fractureSurFaceDetailsDTO.setFractureSurfaceName(riverFractureSurface.getName());
        fractureSurFaceDetailsDTO.setBelongAreaName(ret.getAreaName());
        fractureSurFaceDetailsDTO.setBelongRiverName(river.getName());
        //管控目标
        fractureSurFaceDetailsDTO.setControlLevel(getStandard(riverFractureSurface.getWaterLevel()));

        List<FractureSurfaceData> fractureSurfaceData = fractureSurfaceDataMapper.selectList(
                new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getFractureSurfaceCode, riverFractureSurface.getCode())
                        .eq(FractureSurfaceData::getMonitorTimeType, 2));
        // Records are sorted newest first, so the first six kept are the latest six.
        fractureSurfaceData.sort(Comparator.comparing(FractureSurfaceData::getMonitorTimeLong).reversed());
        List<FractureSurfaceDataDTO> dataList = new ArrayList<>();
        for (FractureSurfaceData fractureSurfaceDatum : fractureSurfaceData) {
            FractureSurfaceDataDTO fractureSurfaceDataDTO = new FractureSurfaceDataDTO();
            // Records without a class are skipped. They count neither toward factors nor toward
            // the six.
            if (fractureSurfaceDatum.getSynthesizeDecide() == null) {
                continue;
            }

            //统计超标因子
            String warningItem = getWarningItem(fractureSurfaceDatum);
            String[] split = warningItem.split(",");
            for (String s : split) {
                if ("PH".equals(s)) {
                    phNum++;
                } else if ("溶解氧".equals(s)) {
                    rjyNum++;
                } else if ("高猛酸盐".equals(s)) {
                    perNum++;
                } else if ("氨氮".equals(s)) {
                    nhNum++;
                } else if ("总磷".equals(s)) {
                    zlNum++;
                }
            }

            //取前6条监测数据（降序）
            BeanUtils.copyProperties(fractureSurfaceDatum, fractureSurfaceDataDTO);
            // Going through String.valueOf keeps the float's printed decimal, e.g. 7.1 rather than
            // 7.099999…. A null reading becomes the text "null", which Double.valueOf cannot
            // parse.
            fractureSurfaceDataDTO.setPh(Double.valueOf(String.valueOf(fractureSurfaceDatum.getPh())));
            fractureSurfaceDataDTO.setTransparency(Double.valueOf(String.valueOf(fractureSurfaceDatum.getTransparency())));
            fractureSurfaceDataDTO.setRjy(Double.valueOf(String.valueOf(fractureSurfaceDatum.getRjy())));
            fractureSurfaceDataDTO.setNh3(Double.valueOf(String.valueOf(fractureSurfaceDatum.getNh3())));
            fractureSurfaceDataDTO.setZl(Double.valueOf(String.valueOf(fractureSurfaceDatum.getZl())));
            fractureSurfaceDataDTO.setPermanganate(Double.valueOf(String.valueOf(fractureSurfaceDatum.getPermanganate())));
            fractureSurfaceDataDTO.setSynthesizeDecide(fractureSurfaceDatum.getSynthesizeDecide().longValue());
            fractureSurfaceDataDTO.setOrp(Double.valueOf(String.valueOf(fractureSurfaceDatum.getOrp())));
            dataList.add(fractureSurfaceDataDTO);
            // The factor counts cover only records read before the sixth kept one, not all
            // history.
            if (dataList.size() == 6) {
                break;
            }
        }
        excessiveFactorTotalNum = phNum + rjyNum + perNum + nhNum + zlNum;
        excessiveFactorDTO.setPhNum(phNum);
        excessiveFactorDTO.setPhRatio(getRatio(phNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setRjyNum(rjyNum);
        excessiveFactorDTO.setRjyRatio(getRatio(rjyNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setZlNum(zlNum);
        excessiveFactorDTO.setZlRatio(getRatio(zlNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setPerNum(perNum);
        excessiveFactorDTO.setPerRatio(getRatio(perNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setNhNum(nhNum);
        excessiveFactorDTO.setNhRatio(getRatio(nhNum, excessiveFactorTotalNum));
        excessiveFactorDTO.setExcessiveFactorTotalNum(excessiveFactorTotalNum);
        fractureSurFaceDetailsDTO.setExcessiveFactorDTO(excessiveFactorDTO);
        fractureSurFaceDetailsDTO.setDataDTOList(dataList);

        return fractureSurFaceDetailsDTO;
    }

    /**
     * 区县级河道排名-排序
     */
    @Override
    public List<WaterQualityRiverDTO> districtLevelRiverRank(LocalDate date, Integer areaId) {
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();
        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        LambdaQueryWrapper<River> wrapper = new LambdaQueryWrapper<River>()
                .eq(River::getDeleted, 0);
        // With an area the ranking covers that area's level-2 rivers. Without one it covers
        // level-1 rivers city-wide.
        if (null != areaId) {
            wrapper
                    .eq(River::getAreaId, areaId)
                    .eq(River::getRiverLevel, 2);
        } else {
            wrapper
                    .eq(River::getRiverLevel, 1);
        }
        // Every section is loaded. The area filter works only through riverMap, so sections of
        // rivers outside the query are dropped at the river-name check.
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list();
        if (!CollectionUtils.isEmpty(fl)) {
            List<River> rivers = riverService.list(wrapper);
            Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));
            LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
            Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
            List<FractureSurfaceData> currentMonthdataList = fractureSurfaceDataService.list(
                    new LambdaQueryWrapper<FractureSurfaceData>()
                            .eq(FractureSurfaceData::getMonitorTimeLong, time)
                            .eq(FractureSurfaceData::getMonitorTimeType, 2));
            Map<String, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(currentMonthdataList)) {
                currentMonthDataMap.putAll(currentMonthdataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, t -> t, (t1, t2) -> t1)));
            }
            fl.stream().forEach(t -> {
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                WaterQualityRiverDTO rootDto = new WaterQualityRiverDTO();
                //河道
                riverDTO.setRiverId(t.getRiverId());
                riverDTO.setRiverFractureSurfaceName(t.getName());
                River river = riverMap.get(riverDTO.getRiverId());
                if (river != null) {
                    riverDTO.setRiverName(river.getName());
                    if (river.getControlQua() != null) {
                        riverDTO.setStandardValue(river.getControlQua());
                    } else {
                        riverDTO.setStandardValue(5L);
                    }
                } else {
                    riverDTO.setStandardValue(5L);
                }
                //关联评标
                FractureSurfaceData data = currentMonthDataMap.get(t.getCode());
                if (data != null && data.getSynthesizeDecide() != null) {
                    riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                    riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");
                    // Here the same five-term index is computed for one section's own reading,
                    // with no averaging. For example, rjy 2.5, zl 0.1, nh 0.5, per 3, pH 8 gives
                    // 2+0.5+0.5+0.5+0.5 = 4.
                    Double rjy = (double) 5 / data.getRjy();
                    Double zl = data.getZl() / 0.2;
                    Double nh = data.getNh3() / 1.0;
                    Double cod = data.getPermanganate() / 6.0;
                    Double ph;
                    if (data.getPh() <= 7) {
                        ph = (7.0 - data.getPh()) / 1.0;
                    } else {
                        ph = (data.getPh() - 7.0) / 2.0;
                    }
                    Double waterQualityIndex = rjy + zl + nh + cod + ph;
                    riverDTO.setWaterQualityIndex(waterQualityIndex);
                }
                // A section enters the ranking only if its river is in riverMap and it has a
                // classified record this month.
                if (riverDTO.getWaterQualityIndex() != null && riverDTO.getRiverName() != null) {
                    // The slot is the class number minus one, so classes 1 to 6 fill slots 0 to 5.
                    // A class outside 1 to 6 falls outside the six-slot list.
                    dtos.add(riverDTO);
                }
            });
            dtos.sort(Comparator.comparing(WaterQualityRiverDTO::getWaterQualityIndex));
        }
        if (dtos.size() > 0) {
            Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream().collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
            map.forEach((k, v) -> {
                // Each river keeps its worst section, the one with the highest index. The sort
                // below then ranks rivers from best to worst.
                WaterQualityRiverDTO maxDto = v.stream().filter(e -> e.getWaterQualityIndex() != null).max(Comparator.comparingDouble(w -> w.getWaterQualityIndex())).get();
                finallyList.add(maxDto);
            });
        }
        finallyList.sort(Comparator.comparing(WaterQualityRiverDTO::getWaterQualityIndex));
        return finallyList;
    }

    @Override
    public List<RiverRenderingDTO> riverRendering(String startTime, String endTime) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO) {
            if (null != staffInfoDTO.getAreaId()) {
                areaId = staffInfoDTO.getAreaId();
            }
        }
        List<RiverRenderingDTO> riverRenderingDTOS = new ArrayList<>();
        List<String> dateList = getMonthBetween(startTime, endTime);
        for (String date : dateList) {
            RiverRenderingDTO riverRenderingDTO = new RiverRenderingDTO();
            List<RiverDataDTO> riverDataList = new ArrayList<>();
            riverRenderingDTO.setDateTime(date);
            // The month string is turned into the first day at midnight, then into millis at
            // +08:00. This matches how the other queries build their monthly key.
            long l = monthStrPhrase(date).toInstant(ZoneOffset.of("+8")).toEpochMilli();
            List<SurfaceRenderingDTO> surfaceDataDTOList = fractureSurfaceDataMapper.getRenderingData(l, areaId);
            if (surfaceDataDTOList.isEmpty()) {
                // A month with no data still gets an entry, with a null river list, so the output
                // has one element per month.
                riverRenderingDTO.setRiverList(null);
                riverRenderingDTOS.add(riverRenderingDTO);
                continue;
            }
            // Rows with no river id are dropped before grouping, since groupingBy rejects null
            // keys.
            Map<Long, List<SurfaceRenderingDTO>> collect = surfaceDataDTOList.stream().filter(e -> e.getRiverId() != null).collect(Collectors.groupingBy(SurfaceRenderingDTO::getRiverId));
            Set<Long> longs = collect.keySet();
            for (Long aLong : longs) {
                List<SurfaceRenderingDTO> surfaceRenderingDTOS = collect.get(aLong);
                RiverDataDTO riverDataDTO = new RiverDataDTO();
                riverDataDTO.setRiverId(surfaceRenderingDTOS.get(0).getRiverId());
                riverDataDTO.setRiverName(surfaceRenderingDTOS.get(0).getRiverName());
                List<RenderingDTO> renderingDTOS = new ArrayList<>();
                for (SurfaceRenderingDTO dto : surfaceRenderingDTOS) {
                    RenderingDTO renderingDTO = new RenderingDTO();
                    BeanUtils.copyProperties(dto,renderingDTO);
                    renderingDTO.setCode(dto.getFractureSurfaceCode());
                    renderingDTO.setName(dto.getFractureSurfaceName());
                    renderingDTO.setId(dto.getFractureSurfaceId());
                    renderingDTO.setLon(dto.getFractureSurfaceLongitude());
                    renderingDTO.setLat(dto.getFractureSurfaceLatitude());
                    String region = dto.getRegion();
                    if (StrUtil.isEmpty(region)) {
                        continue;
                    }
                    // The first coordinate pair of the region's WKT text serves as the river's
                    // start point. The text must start with "MULTIPOLYGON (((" and give longitude
                    // before latitude, separated by a space.
                    String s = region.split(",")[0];
                    String replace = s.replace("MULTIPOLYGON (((", "");
                    Double startLongitude = Double.parseDouble(replace.split(" ")[0]);
                    Double startLatitude = Double.parseDouble(replace.split(" ")[1]);
                    Double fractureSurfaceLongitude = Double.parseDouble(dto.getFractureSurfaceLongitude());
                    Double fractureSurfaceLatitude = Double.parseDouble(dto.getFractureSurfaceLatitude());
                    if (null == startLongitude || null == startLatitude || null == fractureSurfaceLongitude || null == fractureSurfaceLatitude) {
                        continue;
                    }
                    Double distance = getDistance(startLongitude, startLatitude, fractureSurfaceLongitude, fractureSurfaceLatitude);
                    // rate is the section's straight-line distance from the start point over the
                    // river length. riverLen must be in kilometres for this to be a fraction, e.g.
                    // 3 km on a 12 km river gives 0.25.
                    Double rate = distance / Double.parseDouble(dto.getRiverLen());
                    renderingDTO.setRate(rate);
                    renderingDTOS.add(renderingDTO);
                }
                // Sections are ordered by their distance fraction from the start point.
                List<RenderingDTO> renderingDTOList = renderingDTOS.stream().sorted(Comparator.comparing(RenderingDTO::getRate)).collect(Collectors.toList());
                // lastRate must hold the original fraction, not the rewritten gap, so it is taken
                // from rate before the setter's value is used.
                Double lastRate = null;
                for (RenderingDTO renderingDTO : renderingDTOList) {
                    if (lastRate == null) {
                        lastRate = renderingDTO.getRate();
                        continue;
                    }
                    Double rate = renderingDTO.getRate();
                    // After the first section, each rate becomes the gap to the previous section.
                    // The first keeps its absolute fraction. For example, 0.1, 0.4, 0.7 become
                    // 0.1, 0.3, 0.3.
                    renderingDTO.setRate(rate - lastRate);
                    lastRate = rate;
                }
                riverDataDTO.setDataList(renderingDTOList);
                riverDataList.add(riverDataDTO);
            }
            riverRenderingDTO.setRiverList(riverDataList);
            riverRenderingDTOS.add(riverRenderingDTO);
        }
        return riverRenderingDTOS;

    }

    public List<String> getMonthBetween(String minDate, String maxDate) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//格式化为年月
            Calendar min = Calendar.getInstance();
            Calendar max = Calendar.getInstance();
            min.setTime(sdf.parse(minDate));
            // The start is pinned to day 1 so that stepping by whole months always lands on a
            // first day.
            min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);
            max.setTime(sdf.parse(maxDate));
            max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);
            Calendar curr = min;
            // max is set to day 2 of the end month, so the first day of that month is still before
            // it. This makes the end month inclusive. For example, an end of "…-03" yields the
            // start month through month 03.
            while (curr.before(max)) {
                result.add(sdf.format(curr.getTime()));
                curr.add(Calendar.MONTH, 1);
            }
        } catch (ParseException e) {
            // On a parse failure the months collected so far are returned, which is usually none,
            // and no error is thrown.
            e.printStackTrace();
        }
        return result;
    }

    private double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double lng1 = Math.toRadians(longitude1);
        double lng2 = Math.toRadians(longitude2);
        double a = lat1 - lat2;
        double b = lng1 - lng2;
        // This is the haversine great-circle distance. EARTH_RADIUS is in kilometres, so the
        // result is in kilometres. Arguments come longitude first, then latitude.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        return s;
    }

    private LocalDateTime monthStrPhrase(String monthStr) {
        String[] list = monthStr.split("-");
        Integer year = Integer.valueOf(list[0]);
        Integer month = Integer.valueOf(list[1]);
        LocalDate date = LocalDate.of(year, month, 1);
        return date.atStartOfDay();
    }

    /**
     * This counts calendar months between the two times, ignoring days. For example, Jan to Mar of
     * the next year gives 14.
     */
    private int monthDiff(LocalDateTime startTime, LocalDateTime endTime) {
        int month1 = startTime.getMonthValue();
        int year1 = startTime.getYear();
        int month2 = endTime.getMonthValue();
        int year2 = endTime.getYear();
        return (year2 - year1) * 12 + (month2 - month1);
    }

    //去掉无对应断面、干河和施工的数据
    private List<FractureSurfaceData> ruleOutDryRiver(List<FractureSurfaceData> dataList) {
        // This pass drops rows whose section code has no undeleted section record. It runs one
        // query per row.
        for (int i = 0; i < dataList.size(); i++) {
            FractureSurfaceData fractureSurfaceData = dataList.get(i);
            RiverFractureSurface riverFractureSurface = riverFractureSurfaceMapper.selectOne(
                    new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getCode,
                            fractureSurfaceData.getFractureSurfaceCode()).eq(RiverFractureSurface::getDeleted, 0));
            if (riverFractureSurface == null) {
                // Removing shifts the next row into slot i, and the decrement re-reads that slot.
                // This list is the caller's own list, changed in place and also returned.
                dataList.remove(i);
                --i;
            }
        }
        for (int i = 0; i < dataList.size(); i++) {
            FractureSurfaceData fractureSurfaceData = dataList.get(i);
            if (fractureSurfaceData != null && fractureSurfaceData.getMemo() != null) {
                if (fractureSurfaceData.getMemo().equals("干河") ||
                        fractureSurfaceData.getMemo().equals("施工")) {
                    // This is the same index-back step as the first pass. Rows whose memo marks a
                    // dry river or construction leave the statistics.
                    dataList.remove(i);
                    --i;
                }
            }
        }
        return dataList;
    }

    private String getWarningItem(FractureSurfaceData fractureSurfaceData) {
        StringBuffer sb = new StringBuffer();
        // Each control level fixes its own limits. pH must stay within 6 to 9 for every level.
        // Dissolved oxygen counts when below the limit; permanganate, ammonia nitrogen and total
        // phosphorus count when above it. With no control level the result is empty.
        if (fractureSurfaceData.getControLevel() != null) {
            if (fractureSurfaceData.getControLevel().intValue() == 1) {
                if (fractureSurfaceData.getPh() != null && (fractureSurfaceData.getPh() < 6 || fractureSurfaceData.getPh() > 9)) {
                    sb.append("PH,");
                }
                // Apart from pH, the readings are compared after unboxing and must not be null
                // here.
                if (fractureSurfaceData.getRjy() < 7.5) {
                    sb.append("溶解氧,");
                }
                if (fractureSurfaceData.getPermanganate() > 2) {
                    sb.append("高猛酸盐,");
                }
                if (fractureSurfaceData.getNh3() > 0.15F) {
                    sb.append("氨氮,");
                }
                if (fractureSurfaceData.getZl() > 0.02F) {
                    sb.append("总磷,");
                }
            } else if (fractureSurfaceData.getControLevel().intValue() == 2) {
                if (fractureSurfaceData.getPh() != null && (fractureSurfaceData.getPh() < 6 || fractureSurfaceData.getPh() > 9)) {
                    sb.append("PH,");
                }
                if (fractureSurfaceData.getRjy() < 6) {
                    sb.append("溶解氧,");
                }
                if (fractureSurfaceData.getPermanganate() > 4) {
                    sb.append("高猛酸盐,");
                }
                if (fractureSurfaceData.getNh3() > 0.5) {
                    sb.append("氨氮,");
                }
                if (fractureSurfaceData.getZl() > 0.1F) {
                    sb.append("总磷,");
                }
            } else if (fractureSurfaceData.getControLevel().intValue() == 3) {
                if (fractureSurfaceData.getPh() != null && (fractureSurfaceData.getPh() < 6 || fractureSurfaceData.getPh() > 9)) {
                    sb.append("PH,");
                }
                if (fractureSurfaceData.getRjy() < 5) {
                    sb.append("溶解氧,");
                }
                if (fractureSurfaceData.getPermanganate() > 6) {
                    sb.append("高猛酸盐,");
                }
                if (fractureSurfaceData.getNh3() > 1) {
                    sb.append("氨氮,");
                }
                if (fractureSurfaceData.getZl() > 0.2F) {
                    sb.append("总磷,");
                }
            } else if (fractureSurfaceData.getControLevel().intValue() == 4) {
                if (fractureSurfaceData.getPh() != null && (fractureSurfaceData.getPh() < 6 || fractureSurfaceData.getPh() > 9)) {
                    sb.append("PH,");
                }
                if (fractureSurfaceData.getRjy() < 3) {
                    sb.append("溶解氧,");
                }
                if (fractureSurfaceData.getPermanganate() > 10) {
                    sb.append("高猛酸盐,");
                }
                if (fractureSurfaceData.getNh3() > 1.5) {
                    sb.append("氨氮,");
                }
                if (fractureSurfaceData.getZl() > 0.3F) {
                    sb.append("总磷,");
                }
            } else if (fractureSurfaceData.getControLevel().intValue() == 5) {
                if (fractureSurfaceData.getPh() != null && (fractureSurfaceData.getPh() < 6 || fractureSurfaceData.getPh() > 9)) {
                    sb.append("PH,");
                }
                if (fractureSurfaceData.getRjy() < 2) {
                    sb.append("溶解氧,");
                }
                if (fractureSurfaceData.getPermanganate() > 15) {
                    sb.append("高猛酸盐,");
                }
                if (fractureSurfaceData.getNh3() > 2) {
                    sb.append("氨氮,");
                }
                if (fractureSurfaceData.getZl() > 0.4F) {
                    sb.append("总磷,");
                }
            } else if (fractureSurfaceData.getControLevel().intValue() == 6) {
                if (fractureSurfaceData.getPh() != null && (fractureSurfaceData.getPh() < 6 || fractureSurfaceData.getPh() > 9)) {
                    sb.append("PH,");
                }
                if (fractureSurfaceData.getRjy() < 1) {
                    sb.append("溶解氧,");
                }
                if (fractureSurfaceData.getPermanganate() > 20) {
                    sb.append("高猛酸盐,");
                }
                if (fractureSurfaceData.getNh3() > 3) {
                    sb.append("氨氮,");
                }
                if (fractureSurfaceData.getZl() > 0.5) {
                    sb.append("总磷,");
                }
            }
        }
        String result = sb.toString();
        // The trailing comma is trimmed, giving for example "溶解氧,总磷". With no hits the result is
        // the empty string.
        if (result.endsWith(",")) result = result.substring(0, result.length() - ",".length());
        return result;
    }

    private String getStandard(Integer type) {
        if (type == 1) {
            return StandardEnum.ONE.getValue();
        } else if (type == 2) {
            return StandardEnum.TWO.getValue();
        } else if (type == 3) {
            return StandardEnum.THREE.getValue();
        } else if (type == 4) {
            return StandardEnum.FOUR.getValue();
        } else if (type == 5) {
            return StandardEnum.FIVE.getValue();
        } else if (type == 6) {
            return StandardEnum.SIX.getValue();
        } else {
            // Values outside 1 to 6 yield an empty string. A null argument fails on unboxing.
            return "";
        }
    }

    private Double getRatio(Integer num, Integer totalNum) {
        Double result = 0D;
        // A zero total gives 0, not a division. Otherwise the result is a float quotient rounded
        // half-up to two places, e.g. 1 of 6 gives 0.17.
        if (totalNum != 0) {
            BigDecimal b = new BigDecimal((float) num / totalNum);
            result = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return result;
    }

    private Double getWaterQualityIndex(Float value, Integer type) {
        if (type == 1) {
            // This is the single-factor form of the index term, chosen by type: 1 dissolved
            // oxygen, 2 permanganate, 3 ammonia nitrogen, 4 total phosphorus, 5 pH. Any other type
            // gives 0.
            return (double) 5 / value;
        } else if (type == 2) {
            return value / 6.0;
        } else if (type == 3) {
            return value / 1.0;
        } else if (type == 4) {
            return value / 0.2;
        } else if (type == 5) {
            Double ph;
            if (value <= 7) {
                ph = (7.0 - value) / 1.0;
            } else {
                ph = (value - 7.0) / 2.0;
            }
            return ph;
        }
        return 0D;
    }

    private TextDescriptionDTO getRjyText(TextDescriptionDTO textDescriptionDTO, List<String> bestWaterList, List<String> worstWaterList,
                                          Double minusYearsRate, Double minusMonthsRate, List<FractureSurfaceData> dataList,
                                          List<FractureSurfaceData> minusMonthsDataList, List<FractureSurfaceData> minusYearsDataList,
                                          Integer upToStandardNum) {
        if (dataList != null && dataList.size() > 0) {
            for (FractureSurfaceData fractureSurfaceData : dataList) {
                if (fractureSurfaceData.getRjy() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getRjy())));
                    // A record counts as compliant when the helper's class for this factor is no
                    // worse than the record's control level. The control level is unboxed and must
                    // not be null.
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        // upToStandardNum is a boxed local. Incrementing it never changes the
                        // caller's variable.
                        ++upToStandardNum;
                    }
                }
            }
        }
        if (minusMonthsDataList != null && minusMonthsDataList.size() > 0) {
            Integer minusMonthsUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusMonthsDataList) {
                if (fractureSurfaceData.getRjy() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getRjy())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusMonthsUpToStandardNum;
                    }
                }
            }
            Integer minusMonthsExceedingSurfaceNum = minusMonthsDataList.size() - minusMonthsUpToStandardNum;

            // These assignments change only the local parameters. The caller's own values stay as
            // they were.
            minusMonthsRate = getRatio(minusMonthsUpToStandardNum, minusMonthsDataList.size());
        }
        if (minusYearsDataList != null && minusYearsDataList.size() > 0) {
            Integer minusYearUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusYearsDataList) {
                if (fractureSurfaceData.getRjy() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getRjy())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusYearUpToStandardNum;
                    }
                }
            }
            Integer yearExceedingSurfaceNum = minusYearsDataList.size() - minusYearUpToStandardNum;

            minusYearsRate = getRatio(minusYearUpToStandardNum, minusYearsDataList.size());
        }
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();
        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        Map<String, List<FractureSurfaceData>> dataMap = new HashMap<>();
        List<String> riverName = new ArrayList<>();
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list();
        if (!CollectionUtils.isEmpty(fl)) {
            // Unlike riverRank, this river query has no deleted or area filter. Its sections come
            // from the area-filtered dataList only through the code match.
            List<River> rivers = riverService.list(new LambdaQueryWrapper<River>().in(River::getRiverLevel, new Object[]{1, 2}));
            Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));

            Map<String, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(dataList)) {
                currentMonthDataMap.putAll(dataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, t -> t, (t1, t2) -> t1)));
            }
            fl.stream().forEach(t -> {
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                WaterQualityRiverDTO rootDto = new WaterQualityRiverDTO();
                //河道
                River river = riverMap.get(t.getRiverId());
                if (null == river) {
                    return;
                }
                //关联评标
                FractureSurfaceData data = currentMonthDataMap.get(t.getCode());
                if (data != null && data.getSynthesizeDecide() != null) {
                    riverName.add(river.getName());
                    riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                    riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");
                    if (dataMap.get(river.getName()) != null) {
                        dataMap.get(river.getName()).add(data);
                    } else {
                        List<FractureSurfaceData> list = new ArrayList<>();
                        list.add(data);
                        dataMap.put(river.getName(), list);
                    }
                }
            });

            riverName.stream().distinct().forEach(x -> {
                List<FractureSurfaceData> dataList1 = dataMap.get(x);
                Float rjy = 0F;
                for (FractureSurfaceData fractureSurfaceData : dataList1) {
                    rjy += fractureSurfaceData.getRjy();
                }
                // A lone record's sum is already its mean.
                if (dataList1.size() > 1) {
                    rjy = rjy / dataList1.size();
                }

                River river = riverMapper.selectList(new LambdaQueryWrapper<River>().eq(River::getName, x)).stream().findFirst().orElse(null);
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                if (river != null) {
                    riverDTO.setRiverId(river.getEntityId());
                    riverDTO.setRiverName(river.getName());
                    if (river.getControlQua() != null) {
                        riverDTO.setStandardValue(river.getControlQua());
                    } else {
                        riverDTO.setStandardValue(5L);
                    }
                } else {
                    riverDTO.setStandardValue(5L);
                }
                // For this view the index is the dissolved-oxygen term alone, 5 over the mean. For
                // example, a mean of 4 gives 1.25.
                Double rjyResult = (double) 5 / rjy;
                Double waterQualityIndex = rjyResult;
                riverDTO.setWaterQualityIndex(waterQualityIndex);
                if (riverDTO.getWaterQualityIndex() != null && riverDTO.getRiverName() != null) {
                    dtos.add(riverDTO);
                }
            });
            dtos.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        }
        if (dtos.size() > 0) {
            Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream().collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
            map.forEach((k, v) -> {
                WaterQualityRiverDTO maxDto = v.stream().filter(e -> e.getWaterQualityIndex() != null).max(Comparator.comparingDouble(w -> w.getWaterQualityIndex())).get();
                finallyList.add(maxDto);
            });
        }
        finallyList.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        List<WaterQualityRiverDTO> best = null;
        List<WaterQualityRiverDTO> worst = null;


        // Best and worst need six ranked rivers so that the groups of three stay apart.
        if (finallyList != null && finallyList.size() >= 6) {
            best = finallyList.subList(0, 3);
            worst = finallyList.subList(finallyList.size() - 3, finallyList.size());
        }
        if (best != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : best) {
                bestWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        if (worst != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : worst) {
                worstWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        textDescriptionDTO.setUpToStandardNum(upToStandardNum);
        // The exceeding count is every current record minus the compliant ones. Records without
        // the reading therefore count as exceeding.
        textDescriptionDTO.setExceedingSurfaceNum(dataList.size() - upToStandardNum);
        textDescriptionDTO.setComplianceRate(getRatio(upToStandardNum, dataList.size()));
        // With no earlier rate the ratio is set to null rather than divided.
        if (minusMonthsRate != 0) {
            textDescriptionDTO.setChainRatio(textDescriptionDTO.getComplianceRate() / minusMonthsRate);
        } else {
            textDescriptionDTO.setChainRatio(null);
        }
        if (minusYearsRate != 0) {
            textDescriptionDTO.setYearRatio(textDescriptionDTO.getComplianceRate() / minusYearsRate);
        } else {
            textDescriptionDTO.setYearRatio(null);
        }

        textDescriptionDTO.setBestWaterQuality(bestWaterList);
        textDescriptionDTO.setWorstWaterQuality(worstWaterList);
        return textDescriptionDTO;
    }


    private TextDescriptionDTO getPerText(TextDescriptionDTO textDescriptionDTO, List<String> bestWaterList, List<String> worstWaterList,
                                          Double minusYearsRate, Double minusMonthsRate, List<FractureSurfaceData> dataList,
                                          List<FractureSurfaceData> minusMonthsDataList, List<FractureSurfaceData> minusYearsDataList,
                                          Integer upToStandardNum) {
        if (dataList != null && dataList.size() > 0) {
            for (FractureSurfaceData fractureSurfaceData : dataList) {
                if (fractureSurfaceData.getPermanganate() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PER.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getPermanganate())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++upToStandardNum;
                    }
                }
            }
        }
        if (minusMonthsDataList != null && minusMonthsDataList.size() > 0) {
            Integer minusMonthsUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusMonthsDataList) {
                if (fractureSurfaceData.getPermanganate() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PER.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getPermanganate())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusMonthsUpToStandardNum;
                    }
                }
            }
            Integer minusMonthsExceedingSurfaceNum = minusMonthsDataList.size() - minusMonthsUpToStandardNum;

            minusMonthsRate = getRatio(minusMonthsUpToStandardNum, minusMonthsDataList.size());
        }
        if (minusYearsDataList != null && minusYearsDataList.size() > 0) {
            Integer minusYearUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusYearsDataList) {
                if (fractureSurfaceData.getPermanganate() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PER.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getPermanganate())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusYearUpToStandardNum;
                    }
                }
            }
            Integer yearExceedingSurfaceNum = minusYearsDataList.size() - minusYearUpToStandardNum;

            minusYearsRate = getRatio(minusYearUpToStandardNum, minusYearsDataList.size());
        }
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();
        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        Map<String, List<FractureSurfaceData>> dataMap = new HashMap<>();
        List<String> riverName = new ArrayList<>();
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list();
        if (!CollectionUtils.isEmpty(fl)) {
            List<River> rivers = riverService.list(new LambdaQueryWrapper<River>().in(River::getRiverLevel, new Object[]{1, 2}));
            Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));

            Map<String, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(dataList)) {
                currentMonthDataMap.putAll(dataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, t -> t, (t1, t2) -> t1)));
            }
            fl.stream().forEach(t -> {
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                WaterQualityRiverDTO rootDto = new WaterQualityRiverDTO();
                //河道
                River river = riverMap.get(t.getRiverId());
                if (null == river) {
                    return;
                }
                //关联评标
                FractureSurfaceData data = currentMonthDataMap.get(t.getCode());
                if (data != null && data.getSynthesizeDecide() != null) {
                    riverName.add(river.getName());
                    riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                    riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");
                    if (dataMap.get(river.getName()) != null) {
                        dataMap.get(river.getName()).add(data);
                    } else {
                        List<FractureSurfaceData> list = new ArrayList<>();
                        list.add(data);
                        dataMap.put(river.getName(), list);
                    }
                }
            });

            riverName.stream().distinct().forEach(x -> {
                List<FractureSurfaceData> dataList1 = dataMap.get(x);
                Float per = 0F;
                for (FractureSurfaceData fractureSurfaceData : dataList1) {
                    per += fractureSurfaceData.getPermanganate();
                }
                if (dataList1.size() > 1) {
                    per = per / dataList1.size();
                }

                River river = riverMapper.selectList(new LambdaQueryWrapper<River>().eq(River::getName, x)).stream().findFirst().orElse(null);
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                if (river != null) {
                    riverDTO.setRiverId(river.getEntityId());
                    riverDTO.setRiverName(river.getName());
                    if (river.getControlQua() != null) {
                        riverDTO.setStandardValue(river.getControlQua());
                    } else {
                        riverDTO.setStandardValue(5L);
                    }
                } else {
                    riverDTO.setStandardValue(5L);
                }
                // The permanganate view uses per/6 alone. For example, a mean of 3 gives 0.5.
                Double perResult = per / 6.0;
                Double waterQualityIndex = perResult;
                riverDTO.setWaterQualityIndex(waterQualityIndex);
                if (riverDTO.getWaterQualityIndex() != null && riverDTO.getRiverName() != null) {
                    dtos.add(riverDTO);
                }
            });
            dtos.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        }
        if (dtos.size() > 0) {
            Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream().collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
            map.forEach((k, v) -> {
                WaterQualityRiverDTO maxDto = v.stream().filter(e -> e.getWaterQualityIndex() != null).max(Comparator.comparingDouble(w -> w.getWaterQualityIndex())).get();
                finallyList.add(maxDto);
            });
        }
        finallyList.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        List<WaterQualityRiverDTO> best = null;
        List<WaterQualityRiverDTO> worst = null;


        if (finallyList != null && finallyList.size() >= 6) {
            best = finallyList.subList(0, 3);
            worst = finallyList.subList(finallyList.size() - 3, finallyList.size());
        }
        if (best != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : best) {
                bestWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        if (worst != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : worst) {
                worstWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        textDescriptionDTO.setUpToStandardNum(upToStandardNum);
        textDescriptionDTO.setExceedingSurfaceNum(dataList.size() - upToStandardNum);
        textDescriptionDTO.setComplianceRate(getRatio(upToStandardNum, dataList.size()));
        if (minusMonthsRate != 0) {
            textDescriptionDTO.setChainRatio(textDescriptionDTO.getComplianceRate() / minusMonthsRate);
        } else {
            textDescriptionDTO.setChainRatio(null);
        }
        if (minusYearsRate != 0) {
            textDescriptionDTO.setYearRatio(textDescriptionDTO.getComplianceRate() / minusYearsRate);
        } else {
            textDescriptionDTO.setYearRatio(null);
        }

        textDescriptionDTO.setBestWaterQuality(bestWaterList);
        textDescriptionDTO.setWorstWaterQuality(worstWaterList);
        return textDescriptionDTO;
    }


    private TextDescriptionDTO getNhText(TextDescriptionDTO textDescriptionDTO, List<String> bestWaterList, List<String> worstWaterList,
                                         Double minusYearsRate, Double minusMonthsRate, List<FractureSurfaceData> dataList,
                                         List<FractureSurfaceData> minusMonthsDataList, List<FractureSurfaceData> minusYearsDataList,
                                         Integer upToStandardNum) {
        if (dataList != null && dataList.size() > 0) {
            for (FractureSurfaceData fractureSurfaceData : dataList) {
                if (fractureSurfaceData.getNh3() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getNh3())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++upToStandardNum;
                    }
                }
            }
        }
        if (minusMonthsDataList != null && minusMonthsDataList.size() > 0) {
            Integer minusMonthsUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusMonthsDataList) {
                if (fractureSurfaceData.getNh3() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getNh3())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusMonthsUpToStandardNum;
                    }
                }
            }
            Integer minusMonthsExceedingSurfaceNum = minusMonthsDataList.size() - minusMonthsUpToStandardNum;

            minusMonthsRate = getRatio(minusMonthsUpToStandardNum, minusMonthsDataList.size());
        }
        if (minusYearsDataList != null && minusYearsDataList.size() > 0) {
            Integer minusYearUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusYearsDataList) {
                if (fractureSurfaceData.getNh3() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getNh3())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusYearUpToStandardNum;
                    }
                }
            }
            Integer yearExceedingSurfaceNum = minusYearsDataList.size() - minusYearUpToStandardNum;

            minusYearsRate = getRatio(minusYearUpToStandardNum, minusYearsDataList.size());
        }
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();
        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        Map<String, List<FractureSurfaceData>> dataMap = new HashMap<>();
        List<String> riverName = new ArrayList<>();
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list();
        if (!CollectionUtils.isEmpty(fl)) {
            List<River> rivers = riverService.list(new LambdaQueryWrapper<River>().in(River::getRiverLevel, new Object[]{1, 2}));
            Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));

            Map<String, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(dataList)) {
                currentMonthDataMap.putAll(dataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, t -> t, (t1, t2) -> t1)));
            }
            fl.stream().forEach(t -> {
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                WaterQualityRiverDTO rootDto = new WaterQualityRiverDTO();
                //河道
                River river = riverMap.get(t.getRiverId());
                if (null == river) {
                    return;
                }
                //关联评标
                FractureSurfaceData data = currentMonthDataMap.get(t.getCode());
                if (data != null && data.getSynthesizeDecide() != null) {
                    riverName.add(river.getName());
                    riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                    riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");
                    if (dataMap.get(river.getName()) != null) {
                        dataMap.get(river.getName()).add(data);
                    } else {
                        List<FractureSurfaceData> list = new ArrayList<>();
                        list.add(data);
                        dataMap.put(river.getName(), list);
                    }
                }
            });

            riverName.stream().distinct().forEach(x -> {
                List<FractureSurfaceData> dataList1 = dataMap.get(x);
                Float nh = 0F;
                for (FractureSurfaceData fractureSurfaceData : dataList1) {
                    nh += fractureSurfaceData.getNh3();
                }
                if (dataList1.size() > 1) {
                    nh = nh / dataList1.size();
                }

                River river = riverMapper.selectList(new LambdaQueryWrapper<River>().eq(River::getName, x)).stream().findFirst().orElse(null);
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                if (river != null) {
                    riverDTO.setRiverId(river.getEntityId());
                    riverDTO.setRiverName(river.getName());
                    if (river.getControlQua() != null) {
                        riverDTO.setStandardValue(river.getControlQua());
                    } else {
                        riverDTO.setStandardValue(5L);
                    }
                } else {
                    riverDTO.setStandardValue(5L);
                }
                // The ammonia-nitrogen view uses the mean itself as the index.
                Double nhResult = nh / 1.0;
                Double waterQualityIndex = nhResult;
                riverDTO.setWaterQualityIndex(waterQualityIndex);
                if (riverDTO.getWaterQualityIndex() != null && riverDTO.getRiverName() != null) {
                    dtos.add(riverDTO);
                }
            });
            dtos.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        }
        if (dtos.size() > 0) {
            Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream().collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
            map.forEach((k, v) -> {
                WaterQualityRiverDTO maxDto = v.stream().filter(e -> e.getWaterQualityIndex() != null).max(Comparator.comparingDouble(w -> w.getWaterQualityIndex())).get();
                finallyList.add(maxDto);
            });
        }
        finallyList.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        List<WaterQualityRiverDTO> best = null;
        List<WaterQualityRiverDTO> worst = null;


        if (finallyList != null && finallyList.size() >= 6) {
            best = finallyList.subList(0, 3);
            worst = finallyList.subList(finallyList.size() - 3, finallyList.size());
        }
        if (best != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : best) {
                bestWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        if (worst != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : worst) {
                worstWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        textDescriptionDTO.setUpToStandardNum(upToStandardNum);
        textDescriptionDTO.setExceedingSurfaceNum(dataList.size() - upToStandardNum);
        textDescriptionDTO.setComplianceRate(getRatio(upToStandardNum, dataList.size()));
        if (minusMonthsRate != 0) {
            textDescriptionDTO.setChainRatio(textDescriptionDTO.getComplianceRate() / minusMonthsRate);
        } else {
            textDescriptionDTO.setChainRatio(null);
        }
        if (minusYearsRate != 0) {
            textDescriptionDTO.setYearRatio(textDescriptionDTO.getComplianceRate() / minusYearsRate);
        } else {
            textDescriptionDTO.setYearRatio(null);
        }

        textDescriptionDTO.setBestWaterQuality(bestWaterList);
        textDescriptionDTO.setWorstWaterQuality(worstWaterList);
        return textDescriptionDTO;
    }

    private TextDescriptionDTO getZlText(TextDescriptionDTO textDescriptionDTO, List<String> bestWaterList, List<String> worstWaterList,
                                         Double minusYearsRate, Double minusMonthsRate, List<FractureSurfaceData> dataList,
                                         List<FractureSurfaceData> minusMonthsDataList, List<FractureSurfaceData> minusYearsDataList,
                                         Integer upToStandardNum) {
        if (dataList != null && dataList.size() > 0) {
            for (FractureSurfaceData fractureSurfaceData : dataList) {
                if (fractureSurfaceData.getZl() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getZl())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++upToStandardNum;
                    }
                }
            }
        }
        if (minusMonthsDataList != null && minusMonthsDataList.size() > 0) {
            Integer minusMonthsUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusMonthsDataList) {
                if (fractureSurfaceData.getZl() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getZl())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusMonthsUpToStandardNum;
                    }
                }
            }
            Integer minusMonthsExceedingSurfaceNum = minusMonthsDataList.size() - minusMonthsUpToStandardNum;

            minusMonthsRate = getRatio(minusMonthsUpToStandardNum, minusMonthsDataList.size());
        }
        if (minusYearsDataList != null && minusYearsDataList.size() > 0) {
            Integer minusYearUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusYearsDataList) {
                if (fractureSurfaceData.getZl() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getZl())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusYearUpToStandardNum;
                    }
                }
            }
            Integer yearExceedingSurfaceNum = minusMonthsDataList.size() - minusYearUpToStandardNum;

            minusYearsRate = getRatio(minusYearUpToStandardNum, minusYearsDataList.size());
        }
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();
        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        Map<String, List<FractureSurfaceData>> dataMap = new HashMap<>();
        List<String> riverName = new ArrayList<>();
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list();
        if (!CollectionUtils.isEmpty(fl)) {
            List<River> rivers = riverService.list(new LambdaQueryWrapper<River>().in(River::getRiverLevel, new Object[]{1, 2}));
            Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));

            Map<String, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(dataList)) {
                currentMonthDataMap.putAll(dataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, t -> t, (t1, t2) -> t1)));
            }
            fl.stream().forEach(t -> {
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                WaterQualityRiverDTO rootDto = new WaterQualityRiverDTO();
                //河道
                River river = riverMap.get(t.getRiverId());
                if (null == river) {
                    return;
                }
                //关联评标
                FractureSurfaceData data = currentMonthDataMap.get(t.getCode());
                if (data != null && data.getSynthesizeDecide() != null) {
                    riverName.add(river.getName());
                    riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                    riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");
                    if (dataMap.get(river.getName()) != null) {
                        dataMap.get(river.getName()).add(data);
                    } else {
                        List<FractureSurfaceData> list = new ArrayList<>();
                        list.add(data);
                        dataMap.put(river.getName(), list);
                    }
                }
            });

            riverName.stream().distinct().forEach(x -> {
                List<FractureSurfaceData> dataList1 = dataMap.get(x);
                Float zl = 0F;
                for (FractureSurfaceData fractureSurfaceData : dataList1) {
                    zl += fractureSurfaceData.getZl();
                }
                if (dataList1.size() > 1) {
                    zl = zl / dataList1.size();
                }

                River river = riverMapper.selectList(new LambdaQueryWrapper<River>().eq(River::getName, x)).stream().findFirst().orElse(null);
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                if (river != null) {
                    riverDTO.setRiverId(river.getEntityId());
                    riverDTO.setRiverName(river.getName());
                    if (river.getControlQua() != null) {
                        riverDTO.setStandardValue(river.getControlQua());
                    } else {
                        riverDTO.setStandardValue(5L);
                    }
                } else {
                    riverDTO.setStandardValue(5L);
                }
                // The total-phosphorus view uses zl/0.2. For example, a mean of 0.1 gives 0.5.
                Double zlResult = zl / 0.2;
                Double waterQualityIndex = zlResult;
                riverDTO.setWaterQualityIndex(waterQualityIndex);
                if (riverDTO.getWaterQualityIndex() != null && riverDTO.getRiverName() != null) {
                    dtos.add(riverDTO);
                }
            });
            dtos.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        }
        if (dtos.size() > 0) {
            Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream().collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
            map.forEach((k, v) -> {
                WaterQualityRiverDTO maxDto = v.stream().filter(e -> e.getWaterQualityIndex() != null).max(Comparator.comparingDouble(w -> w.getWaterQualityIndex())).get();
                finallyList.add(maxDto);
            });
        }
        finallyList.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        List<WaterQualityRiverDTO> best = null;
        List<WaterQualityRiverDTO> worst = null;


        if (finallyList != null && finallyList.size() >= 6) {
            best = finallyList.subList(0, 3);
            worst = finallyList.subList(finallyList.size() - 3, finallyList.size());
        }
        if (best != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : best) {
                bestWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        if (worst != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : worst) {
                worstWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        textDescriptionDTO.setUpToStandardNum(upToStandardNum);
        textDescriptionDTO.setExceedingSurfaceNum(dataList.size() - upToStandardNum);
        textDescriptionDTO.setComplianceRate(getRatio(upToStandardNum, dataList.size()));
        if (minusMonthsRate != 0) {
            textDescriptionDTO.setChainRatio(textDescriptionDTO.getComplianceRate() / minusMonthsRate);
        } else {
            textDescriptionDTO.setChainRatio(null);
        }
        if (minusYearsRate != 0) {
            textDescriptionDTO.setYearRatio(textDescriptionDTO.getComplianceRate() / minusYearsRate);
        } else {
            textDescriptionDTO.setYearRatio(null);
        }

        textDescriptionDTO.setBestWaterQuality(bestWaterList);
        textDescriptionDTO.setWorstWaterQuality(worstWaterList);
        return textDescriptionDTO;
    }

    private TextDescriptionDTO getPhText(TextDescriptionDTO textDescriptionDTO, List<String> bestWaterList, List<String> worstWaterList,
                                         Double minusYearsRate, Double minusMonthsRate, List<FractureSurfaceData> dataList,
                                         List<FractureSurfaceData> minusMonthsDataList, List<FractureSurfaceData> minusYearsDataList,
                                         Integer upToStandardNum) {
        if (dataList != null && dataList.size() > 0) {
            for (FractureSurfaceData fractureSurfaceData : dataList) {
                if (fractureSurfaceData.getPh() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PH.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getPh())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++upToStandardNum;
                    }
                }
            }
        }
        if (minusMonthsDataList != null && minusMonthsDataList.size() > 0) {
            Integer minusMonthsUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusMonthsDataList) {
                if (fractureSurfaceData.getPh() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PH.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getPh())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusMonthsUpToStandardNum;
                    }
                }
            }
            Integer minusMonthsExceedingSurfaceNum = minusMonthsDataList.size() - minusMonthsUpToStandardNum;

            minusMonthsRate = getRatio(minusMonthsUpToStandardNum, minusMonthsDataList.size());
        }
        if (minusYearsDataList != null && minusYearsDataList.size() > 0) {
            Integer minusYearUpToStandardNum = 0;
            for (FractureSurfaceData fractureSurfaceData : minusYearsDataList) {
                if (fractureSurfaceData.getPh() != null) {
                    Integer factorStandard = helper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PH.getCode(),
                            Double.valueOf(String.valueOf(fractureSurfaceData.getPh())));
                    if (factorStandard <= fractureSurfaceData.getControLevel()) {
                        ++minusYearUpToStandardNum;
                    }
                }
            }
            Integer yearExceedingSurfaceNum = minusYearsDataList.size() - minusYearUpToStandardNum;

            minusYearsRate = getRatio(minusYearUpToStandardNum, minusYearsDataList.size());
        }
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();
        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        Map<String, List<FractureSurfaceData>> dataMap = new HashMap<>();
        List<String> riverName = new ArrayList<>();
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list();
        if (!CollectionUtils.isEmpty(fl)) {
            List<River> rivers = riverService.list(new LambdaQueryWrapper<River>().in(River::getRiverLevel, new Object[]{1, 2}));
            Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));

            Map<String, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(dataList)) {
                currentMonthDataMap.putAll(dataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, t -> t, (t1, t2) -> t1)));
            }
            fl.stream().forEach(t -> {
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                WaterQualityRiverDTO rootDto = new WaterQualityRiverDTO();
                //河道
                River river = riverMap.get(t.getRiverId());
                if (null == river) {
                    return;
                }
                //关联评标
                FractureSurfaceData data = currentMonthDataMap.get(t.getCode());
                if (data != null && data.getSynthesizeDecide() != null) {
                    riverName.add(river.getName());
                    riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                    riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");
                    if (dataMap.get(river.getName()) != null) {
                        dataMap.get(river.getName()).add(data);
                    } else {
                        List<FractureSurfaceData> list = new ArrayList<>();
                        list.add(data);
                        dataMap.put(river.getName(), list);
                    }
                }
            });

            riverName.stream().distinct().forEach(x -> {
                List<FractureSurfaceData> dataList1 = dataMap.get(x);
                Float ph = 0F;
                for (FractureSurfaceData fractureSurfaceData : dataList1) {
                    ph += fractureSurfaceData.getPh();
                }
                if (dataList1.size() > 1) {
                    ph = ph / dataList1.size();
                }

                River river = riverMapper.selectList(new LambdaQueryWrapper<River>().eq(River::getName, x)).stream().findFirst().orElse(null);
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                if (river != null) {
                    riverDTO.setRiverId(river.getEntityId());
                    riverDTO.setRiverName(river.getName());
                    if (river.getControlQua() != null) {
                        riverDTO.setStandardValue(river.getControlQua());
                    } else {
                        riverDTO.setStandardValue(5L);
                    }
                } else {
                    riverDTO.setStandardValue(5L);
                }
                Double phResult;
                // The pH view measures distance from 7: the full amount below 7, half above. For
                // example, 6 gives 1 and 8 gives 0.5.
                if (ph <= 7) {
                    phResult = (7.0 - ph) / 1.0;
                } else {
                    phResult = (ph - 7.0) / 2.0;
                }

                Double waterQualityIndex = phResult;
                riverDTO.setWaterQualityIndex(waterQualityIndex);
                if (riverDTO.getWaterQualityIndex() != null && riverDTO.getRiverName() != null) {
                    dtos.add(riverDTO);
                }
            });
            dtos.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        }
        if (dtos.size() > 0) {
            Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream().collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
            map.forEach((k, v) -> {
                WaterQualityRiverDTO maxDto = v.stream().filter(e -> e.getWaterQualityIndex() != null).max(Comparator.comparingDouble(w -> w.getWaterQualityIndex())).get();
                finallyList.add(maxDto);
            });
        }
        finallyList.sort(Comparator.comparing(t -> t.getWaterQualityIndex()));
        List<WaterQualityRiverDTO> best = null;
        List<WaterQualityRiverDTO> worst = null;


        if (finallyList != null && finallyList.size() >= 6) {
            best = finallyList.subList(0, 3);
            worst = finallyList.subList(finallyList.size() - 3, finallyList.size());
        }
        if (best != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : best) {
                bestWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        if (worst != null) {
            for (WaterQualityRiverDTO waterQualityRiverDTO : worst) {
                worstWaterList.add(waterQualityRiverDTO.getRiverName());
            }
        }
        textDescriptionDTO.setUpToStandardNum(upToStandardNum);
        textDescriptionDTO.setExceedingSurfaceNum(dataList.size() - upToStandardNum);
        textDescriptionDTO.setComplianceRate(getRatio(upToStandardNum, dataList.size()));
        if (minusMonthsRate != 0) {
            textDescriptionDTO.setChainRatio(textDescriptionDTO.getComplianceRate() / minusMonthsRate);
        } else {
            textDescriptionDTO.setChainRatio(null);
        }
        if (minusYearsRate != 0) {
            textDescriptionDTO.setYearRatio(textDescriptionDTO.getComplianceRate() / minusYearsRate);
        } else {
            textDescriptionDTO.setYearRatio(null);
        }

        textDescriptionDTO.setBestWaterQuality(bestWaterList);
        textDescriptionDTO.setWorstWaterQuality(worstWaterList);
        return textDescriptionDTO;
    }

    /**
     * 统计水面月统计信息
     *
     * @param startTime 月份起始时间戳
     */
    public FractureSurfaceMonth statisticFractureSurfaceMonthData(Long startTime, Integer areaId) {
        LambdaQueryWrapper<FractureSurfaceData> wrapper = new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeType, 2)
                .eq(FractureSurfaceData::getMonitorTimeLong, startTime);
        if (areaId != null) {
            List<RiverFractureSurface> surfaceList = riverFractureSurfaceService.list(new LambdaQueryWrapper<RiverFractureSurface>().eq(RiverFractureSurface::getAreaId, areaId));
            List<Long> idList = surfaceList.stream().map(RiverFractureSurface::getEntityId).collect(Collectors.toList());
            // With an area, the records are limited to its section ids. An area with no sections
            // matches no records.
            if (idList.isEmpty()) {
                wrapper.apply("1 = 0");
            } else {
                wrapper.in(FractureSurfaceData::getFractureSurfaceId, idList);
            }
        }
        List<FractureSurfaceData> surfaceDatas = fractureSurfaceDataMapper.selectList(wrapper);
        // The total includes unclassified records, so the class counts can add up to less than it.
        int total = surfaceDatas.size();
        // Each class is counted against StandardEnum's type value. Records without a class count
        // only toward the total.
        int one = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.ONE.getType().longValue()).collect(Collectors.toList()).size();
        int two = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.TWO.getType().longValue()).collect(Collectors.toList()).size();
        int three = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.THREE.getType().longValue()).collect(Collectors.toList()).size();
        int four = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.FOUR.getType().longValue()).collect(Collectors.toList()).size();
        int five = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.FIVE.getType().longValue()).collect(Collectors.toList()).size();
        int six = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.SIX.getType().longValue()).collect(Collectors.toList()).size();
        // averagingDouble yields 0 when no record has the reading.
        double avgnh3 = surfaceDatas.stream().filter(e -> null != e.getNh3()).collect(Collectors.averagingDouble(FractureSurfaceData::getNh3));
        double avgzl = surfaceDatas.stream().filter(e -> null != e.getZl()).collect(Collectors.averagingDouble(FractureSurfaceData::getZl));
        double per = surfaceDatas.stream().filter(e -> null != e.getPermanganate()).collect(Collectors.averagingDouble(FractureSurfaceData::getPermanganate));
        FractureSurfaceMonth fractureSurfaceMonth = new FractureSurfaceMonth();
        fractureSurfaceMonth.setTime(startTime);
        fractureSurfaceMonth.setSurfaceTotal(total);
        fractureSurfaceMonth.setOneCount(one);
        fractureSurfaceMonth.setTwoCount(two);
        fractureSurfaceMonth.setThreeCount(three);
        fractureSurfaceMonth.setFourCount(four);
        fractureSurfaceMonth.setFiveCount(five);
        fractureSurfaceMonth.setSixCount(six);
        fractureSurfaceMonth.setAvgNh3(avgnh3);
        fractureSurfaceMonth.setAvgZl(avgzl);
        fractureSurfaceMonth.setAvgPermanganate(per);
        return fractureSurfaceMonth;
    }

}
