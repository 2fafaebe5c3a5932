/*
 * Builds water-quality statistics for a given date: per-division counts of monitoring sections by
 * synthesized class, an assessment of class counts and rates from a summary record, and river
 * rankings across all sections or within one division. Each method turns the date into epoch
 * milliseconds at local midnight, offset +08:00. It then matches FractureSurfaceData rows with
 * MonitorTimeType 2 at exactly that instant, joining them to RiverFractureSurface records by
 * entity id and from there to Division or River records. No state is kept between calls; every
 * lookup is queried afresh through the injected services.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.util.NumberUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum;
import com.valdanix.xiaoshan.waterenv.api.dto.response.DivisionWaterQualityDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityAssessDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityRiverDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualitySituationDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.Division;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceMonth;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.River;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.waterenv.application.service.DivisionService;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceMonthService;
import com.valdanix.xiaoshan.waterenv.application.service.RiverFractureSurfaceService;
import com.valdanix.xiaoshan.waterenv.application.service.RiverService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityStatisticService;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 水质情况分析
 * </p>
 */
@Service
public class WaterQualityStatisticServiceImpl implements WaterQualityStatisticService {

    /**
     * Collaborating data services for section readings, section records, divisions, summary
     * records and rivers; none of their results are cached here.
     */
    @Resource
    private FractureSurfaceDataService fractureSurfaceDataService;
    @Resource
    private RiverFractureSurfaceService riverFractureSurfaceService;
    @Resource
    private DivisionService divisionService;
    @Resource
    private FractureSurfaceMonthService fractureSurfaceMonthService;
    @Resource
    private RiverService riverService;

    /**
     * Every listed division appears in the result with six counters even when it has no readings.
     * Each reading with a class adds one to the counter of the division that owns its section.
     */
    @Override
    public WaterQualitySituationDTO situation(LocalDate date) {
        WaterQualitySituationDTO dto = new WaterQualitySituationDTO();
        List<DivisionWaterQualityDTO> divisionDtos = new ArrayList<>();
        dto.setDivisionList(divisionDtos);
        // Only divisions with ElementType 1 that are not flagged deleted take part; sections in
        // other areas find no division and are ignored.
        List<Division> divisions = divisionService.list(new LambdaQueryWrapper<Division>()
                .eq(Division::getElementType, 1)
                .eq(Division::getIsDeleted, 0));
        Map<Long, Division> divisionMap = new HashMap<>();
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list();
        Map<Long, RiverFractureSurface> riverFractureSurfaceMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(fl)) {
            // Keyed by section entity id so readings can find their section; toMap without a merge
            // function throws if two sections share an entity id.
            riverFractureSurfaceMap.putAll(fl.stream().collect(Collectors.toMap(RiverFractureSurface::getEntityId, t -> t)));
        }
        if (!CollectionUtils.isEmpty(divisions)) {
            divisionMap.putAll(divisions.stream().collect(Collectors.toMap(Division::getId, t -> t)));
            divisions.stream().forEach(t -> {
                DivisionWaterQualityDTO item = new DivisionWaterQualityDTO();
                item.setDivisionId(t.getId());
                item.setDivisionName(t.getName());
                // Counter slot i holds the number of sections whose SynthesizeDecide is i + 1. The
                // fixed-size list from Arrays.asList still allows set, which is all the loop below
                // uses.
                item.setNumList(Arrays.asList(0, 0, 0, 0, 0, 0));
                divisionDtos.add(item);
            });
        }
        Map<Long, DivisionWaterQualityDTO> divisionWaterMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(divisionDtos)) {
            // Lets a division found through a section be mapped back to the DTO already placed in
            // the result list, so updates show up in the returned object.
            divisionWaterMap.putAll(divisionDtos.stream().collect(Collectors.toMap(t -> t.getDivisionId(), t -> t)));
        }
        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        // The instant is midnight at +08:00, which is 16:00 UTC on the previous day; readings
        // stored with any other timestamp do not match the equality below.
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        List<FractureSurfaceData> dataList = fractureSurfaceDataService.list(new LambdaQueryWrapper<FractureSurfaceData>()
                .eq(FractureSurfaceData::getMonitorTimeLong, time)
                .eq(FractureSurfaceData::getMonitorTimeType, 2));
        if (!CollectionUtils.isEmpty(dataList)) {
            dataList.stream().forEach(t -> {
                // A reading is skipped silently if its section is unknown, its section's AreaId is
                // not a listed division, or its SynthesizeDecide is null.
                RiverFractureSurface f = riverFractureSurfaceMap.get(t.getFractureSurfaceId());
                if (f != null) {
                    Division division = divisionMap.get(f.getAreaId());
                    if (division != null) {
                        DivisionWaterQualityDTO divisionWater = divisionWaterMap.get(division.getId());
                        if (divisionWater != null) {
                            List<Integer> s = divisionWater.getNumList();
                            if (t.getSynthesizeDecide() != null) {
                                // For example, a SynthesizeDecide of 3 increments slot 2; a value
                                // outside 1 to 6 raises an index exception and aborts the whole
                                // call.
                                s.set(t.getSynthesizeDecide() - 1, s.get(t.getSynthesizeDecide() - 1) + 1);
                            }
                        }
                    }
                }
            });
        }
        return dto;
    }

    /**
     * Reads one summary record for the instant and derives each class's share of the total section
     * count.
     */
    @Override
    public WaterQualityAssessDTO assess(LocalDate date) {
        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();

        WaterQualityAssessDTO waterQualityAssessDTO = new WaterQualityAssessDTO();
        // Counts start at zero so a missing or empty summary still returns a usable object; in
        // that case the rates are left unset.
        waterQualityAssessDTO.setTotal(0);
        waterQualityAssessDTO.setOneCount(0);
        waterQualityAssessDTO.setTwoCount(0);
        waterQualityAssessDTO.setThreeCount(0);
        waterQualityAssessDTO.setFourCount(0);
        waterQualityAssessDTO.setFiveCount(0);
        waterQualityAssessDTO.setSixCount(0);
        // Matched only on Time, so at most one summary record is expected per instant.
        FractureSurfaceMonth currentMonth = fractureSurfaceMonthService.getOne(new LambdaQueryWrapper<FractureSurfaceMonth>()
                .eq(FractureSurfaceMonth::getTime, time));
        // Requiring a positive total keeps the divisions below from dividing by zero.
        if (currentMonth != null && currentMonth.getSurfaceTotal() != null && currentMonth.getSurfaceTotal() > 0) {
            waterQualityAssessDTO.setTotal(currentMonth.getSurfaceTotal());
            // Copies every same-named property from the summary, overwriting the zeroed counts;
            // total is also set explicitly above so it is present even if the names differ.
            BeanUtils.copyProperties(currentMonth, waterQualityAssessDTO);
            // Rate is count / total to four decimals, ties rounded down. For example, a count of 1
            // out of 7 gives 0.142857…, stored as 0.1429.
            waterQualityAssessDTO.setOneRate(NumberUtil.div(waterQualityAssessDTO.getOneCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
            waterQualityAssessDTO.setTwoRate(NumberUtil.div(waterQualityAssessDTO.getTwoCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
            waterQualityAssessDTO.setThreeRate(NumberUtil.div(waterQualityAssessDTO.getThreeCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
            waterQualityAssessDTO.setFourRate(NumberUtil.div(waterQualityAssessDTO.getFourCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
            waterQualityAssessDTO.setFiveRate(NumberUtil.div(waterQualityAssessDTO.getFiveCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
            waterQualityAssessDTO.setSixRate(NumberUtil.div(waterQualityAssessDTO.getSixCount(), waterQualityAssessDTO.getTotal(), 4, RoundingMode.HALF_DOWN).doubleValue());
        }
        return waterQualityAssessDTO;
    }

    /**
     * Ranks rivers by the highest SynthesizeDecide among their sections' readings at the instant,
     * ascending; rivers with no classified reading are left out.
     */
    @Override
    public List<WaterQualityRiverDTO> riverRank(LocalDate date) {
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();

        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        List<RiverFractureSurface> fl = riverFractureSurfaceService.list();
        if (!CollectionUtils.isEmpty(fl)) {
            List<River> rivers = riverService.list();
            // Rivers are keyed by EntityId and looked up by each section's RiverId; duplicate
            // entity ids would make toMap throw.
            Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));
            LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
            Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
            List<FractureSurfaceData> currentMonthdataList = fractureSurfaceDataService.list(new LambdaQueryWrapper<FractureSurfaceData>()
                    .eq(FractureSurfaceData::getMonitorTimeLong, time)
                    .eq(FractureSurfaceData::getMonitorTimeType, 2)
            );
            Map<Long, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(currentMonthdataList)) {
                // If a section has several readings at the same instant, the merge function keeps
                // the first one returned.
                currentMonthDataMap.putAll(currentMonthdataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceId, t -> t, (t1, t2) -> t1)));
            }
            fl.stream().forEach(t -> {
                WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
                WaterQualityRiverDTO record = new WaterQualityRiverDTO();
                riverDTO.setRiverId(t.getRiverId());
                River river = riverMap.get(riverDTO.getRiverId());
                if (river != null) {
                    riverDTO.setRiverName(river.getName());
                    // StandardValue falls back to 5 both when the river is unknown and when its
                    // ControlQua is null.
                    if (river.getControlQua() != null) {
                        riverDTO.setStandardValue(river.getControlQua());
                    } else {
                        riverDTO.setStandardValue(5L);
                    }
                } else {
                    riverDTO.setStandardValue(5L);
                }
                FractureSurfaceData data = currentMonthDataMap.get(t.getEntityId());
                if (data != null) {
                    if (data.getSynthesizeDecide() != null) {
                        riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                        // The display name is the StandardEnum value for the class with the suffix
                        // "类" appended.
                        riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");
                    }
                }

                // Sections with no reading at the instant, or a reading without a class, produce
                // no entry.
                if (riverDTO.getSynthesizeDecide() != null) {
                    dtos.add(riverDTO);
                }


            });
            dtos.sort(Comparator.comparing(t -> t.getSynthesizeDecide()));
        }

        if(dtos.size() > 0){
            Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream()
                    .collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
            map.forEach((k,v)->{
                // Only entries with a non-null class were added, so every group has one and get()
                // always succeeds. For example, a river whose sections score 2 and 4 is
                // represented by its entry with 4.
                WaterQualityRiverDTO maxDto = v.stream().filter(e->e.getSynthesizeDecide()!=null)
                        .max(Comparator.comparingLong(w->w.getSynthesizeDecide())).get();
                finallyList.add(maxDto);
            });
        }

        // Ascending by class; rivers with the same class appear in hash-map iteration order.
        finallyList.sort(Comparator.comparing(t -> t.getSynthesizeDecide()));
        return finallyList;
    }

    /**
     * Same ranking as the other riverRank, limited to sections whose AreaId equals divisionId. It
     * returns early with an empty list when there are no rivers or no sections.
     */
    @Override
    public List<WaterQualityRiverDTO> riverRank(Long divisionId, LocalDate date) {

        List<WaterQualityRiverDTO> dtos = new ArrayList<>();
        List<WaterQualityRiverDTO> finallyList = new ArrayList<>();
        List<River> rivers = riverService.list();
        if (CollectionUtils.isEmpty(rivers)) {
            return finallyList;
        }
        Map<Long, River> riverMap = rivers.stream().collect(Collectors.toMap(River::getEntityId, t -> t));
        List<RiverFractureSurface> surfaces = riverFractureSurfaceService.list(new LambdaQueryWrapper<RiverFractureSurface>()
                .in(RiverFractureSurface::getAreaId, divisionId));
        if (CollectionUtils.isEmpty(surfaces)) {
            return finallyList;
        }
        List<Long> surfaceIds = surfaces.stream().map(t -> t.getEntityId()).collect(Collectors.toList());
        LocalDateTime dateTime = LocalDateTime.of(date, LocalTime.MIN);
        Long time = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
        List<FractureSurfaceData> currentMonthdataList = fractureSurfaceDataService.list(new LambdaQueryWrapper<FractureSurfaceData>()
                .eq(FractureSurfaceData::getMonitorTimeLong, time)
                .eq(FractureSurfaceData::getMonitorTimeType, 2)
                .in(FractureSurfaceData::getFractureSurfaceId, surfaceIds)
        );
        Map<Long, FractureSurfaceData> currentMonthDataMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(currentMonthdataList)) {
            currentMonthDataMap.putAll(currentMonthdataList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceId, t -> t, (t1, t2) -> t1)));
        }
        surfaces.stream().forEach(t -> {
            WaterQualityRiverDTO riverDTO = new WaterQualityRiverDTO();
            WaterQualityRiverDTO record = new WaterQualityRiverDTO();
            riverDTO.setRiverId(t.getRiverId());
            River river = riverMap.get(riverDTO.getRiverId());
            if (river != null) {
                riverDTO.setRiverName(river.getName());
                // Unlike the all-section ranking, a found river with null ControlQua leaves
                // StandardValue unset here; only an unknown river gets the default 5.
                if (river.getControlQua() != null) {
                    riverDTO.setStandardValue(river.getControlQua());
                }
            }else{
                riverDTO.setStandardValue(5L);
            }
            FractureSurfaceData data = currentMonthDataMap.get(t.getEntityId());
            if (data != null) {
                if (data.getSynthesizeDecide() != null) {
                    riverDTO.setSynthesizeDecide(data.getSynthesizeDecide());
                    riverDTO.setSynthesizeDecideName(StandardEnum.getStandardValue(data.getSynthesizeDecide().longValue()) + "类");
                }
            }

            if (riverDTO.getSynthesizeDecide() != null) {
                dtos.add(riverDTO);
            }


        });
        // Groups are rebuilt into a HashMap below, so this ordering does not carry through to the
        // result.
        dtos.sort(Comparator.comparing(t -> t.getSynthesizeDecide()));

        if(dtos.size() > 0) {
            Map<Long, List<WaterQualityRiverDTO>> map = dtos.stream()
                    .collect(Collectors.groupingBy(WaterQualityRiverDTO::getRiverId));
            map.forEach((k, v) -> {
                // Each group holds at least one entry with a non-null class, so get() cannot fail;
                // the entry with the highest class stands for its river.
                WaterQualityRiverDTO maxDto = v.stream().filter(e->e.getSynthesizeDecide()!=null)
                        .max(Comparator.comparingLong(w->w.getSynthesizeDecide())).get();
                finallyList.add(maxDto);
            });
        }
        // The final ascending sort by class is what decides the order of the returned list.
        finallyList.sort(Comparator.comparing(t -> t.getSynthesizeDecide()));
        return finallyList;
    }

    /**
     * Passes the data service's selectLastestTime result through unchanged.
     */
    @Override
    public Long getLastestTime() {
        return fractureSurfaceDataService.selectLastestTime();
    }
}
