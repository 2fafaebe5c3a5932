/*
 * Builds monthly and yearly water-quality summaries for monitoring sections from per-section
 * monthly rows (monitorTimeType 2). The month summary counts rows per water-quality grade and
 * averages three pollutants into one FractureSurfaceMonth row keyed by the month start. The year
 * summary groups a year's monthly rows by section, drops rows marked 施工 or 干涸, averages each
 * factor, grades four of them through MonitorItemStandardHelper, takes the worst grade as the
 * composite, and compares it with the section's control level and the previous year's composite
 * before writing yearly rows (monitorTimeType 3). Both summaries delete any rows with the same
 * time key before saving, so a rerun replaces earlier results. updTotal runs the month summary and
 * then the year summary for one timestamp, in its own transaction; the two no-argument entry
 * points pick the current month or the previous year.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.enums.MonitorItemCodeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceMonth;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceDataMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.RiverFractureSurfaceMapper;
import com.valdanix.xiaoshan.waterenv.application.helper.MonitorItemStandardHelper;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceMonthService;
import com.valdanix.xiaoshan.waterenv.application.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * 类描述: 断面月统计与年统计
 */
@Component("fractureSurfaceMonthJob")
public class FractureSurfaceMonthJob {

    private static final Logger log = LoggerFactory.getLogger(FractureSurfaceMonthJob.class);

    /**
     * Writes the yearly rows: removes the old ones and batch-saves the new ones.
     */
    @Resource
    FractureSurfaceDataService fractureSurfaceDataService;

    /**
     * Reads the monthly and yearly section rows that both summaries start from.
     */
    @Resource
    FractureSurfaceDataMapper fractureSurfaceDataMapper;

    /**
     * Maps a factor code and an averaged value to a grade number, which the year summary uses for
     * the per-factor grades.
     */
    @Resource
    MonitorItemStandardHelper monitorItemStandardHelper;

    /**
     * Section master data: it limits which sections get a yearly row and supplies their control
     * level.
     */
    @Resource
    private RiverFractureSurfaceMapper riverFractureSurfaceMapper;

    /**
     * Stores the monthly summary rows keyed by month start.
     */
    @Resource
    private FractureSurfaceMonthService fractureSurfaceMonthService;

    /**
     * Summarises the month that contains the present moment, keyed by that month's start.
     */
    public void saveFractureSurfaceMonthData() {
        // 获取本月开始时间
        Long startTime = TimeUtils.getStartTime(DateTime.now().getMillis(), TimeUtils.TimeEnum.MONTH);
        // The month query matches monitorTimeLong exactly, so startTime must equal the key stored
        // on the monthly rows. Any other value finds nothing and saves a row with all counts 0.
        this.statisticFractureSurfaceMonthData(startTime);
    }

        /**
         * 月统计
         * @param startTime
         */
        public void statisticFractureSurfaceMonthData(Long startTime) {
        // 断面数据
        List<FractureSurfaceData> surfaceDatas = fractureSurfaceDataMapper.selectList(new LambdaQueryWrapper<FractureSurfaceData>().
            eq(FractureSurfaceData::getMonitorTimeType, 2).
            eq(FractureSurfaceData::getMonitorTimeLong, startTime));
        // 断面总数
        int total = surfaceDatas.size();
        // 一类水质断面数量
        int one = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.ONE.getType()).collect(Collectors.toList()).size();
        // Each grade is counted in its own pass over the rows. Rows with a null grade count toward
        // total but toward no grade, so the six counts can add up to less than total. For example,
        // 10 rows with 2 ungraded give counts that sum to 8. averagingDouble returns 0.0 on an
        // empty stream, so a month with no readings stores 0.0 averages, not null.
        int two = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.TWO.getType()).collect(Collectors.toList()).size();
        int three = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.THREE.getType()).collect(Collectors.toList()).size();
        int four = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.FOUR.getType()).collect(Collectors.toList()).size();
        int five = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.FIVE.getType()).collect(Collectors.toList()).size();
        int six = surfaceDatas.stream().filter(e -> null != e.getSynthesizeDecide() && e.getSynthesizeDecide().longValue() == StandardEnum.SIX.getType()).collect(Collectors.toList()).size();
        // 平均氨氮含量
        double avgnh3 = surfaceDatas.stream().filter(e -> null != e.getNh3()).collect(Collectors.averagingDouble(FractureSurfaceData::getNh3));
        // 平均总磷含量
        double avgzl = surfaceDatas.stream().filter(e -> null != e.getZl()).collect(Collectors.averagingDouble(FractureSurfaceData::getZl));
        // 平均高锰酸盐含量
        double per = surfaceDatas.stream().filter(e -> null != e.getPermanganate()).collect(Collectors.averagingDouble(FractureSurfaceData::getPermanganate));
        // One summary row per month, carrying the section total, the per-grade counts and the
        // three averages.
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
        if (null != fractureSurfaceMonth) {
            // Deleting the row with the same time before saving keeps one summary per month start,
            // however often the job reruns.
            fractureSurfaceMonthService.remove(new LambdaQueryWrapper<FractureSurfaceMonth>().eq(FractureSurfaceMonth::getTime, startTime));
            fractureSurfaceMonthService.save(fractureSurfaceMonth);
        }
        log.info("监测断面月统计数据完毕");
    }

    /**
     * Summarises the whole previous calendar year. Its bounds come from a timestamp one year
     * before now, so the year just ended is covered.
     */
    public void saveFractureSurfaceYearData() {
        Long lastYear = TimeUtils.getStartTime(DateTime.now().minusYears(1).getMillis(), TimeUtils.TimeEnum.YEAR);
        Long endYear = TimeUtils.getEndTime(DateTime.now().minusYears(1).getMillis(), TimeUtils.TimeEnum.YEAR);
        this.statisticYearData(lastYear, endYear);
    }

        /**
         * Builds one yearly row per section that has usable monthly rows between start and end,
         * with both bounds inclusive. start also becomes the yearly row's key.
         */
        public void statisticYearData(Long start, Long end) {
        // 断面信息表
        List<RiverFractureSurface> riverFractureSurfaces = riverFractureSurfaceMapper.selectList(null);
        // toMap throws IllegalStateException if two sections share an entityId, and that aborts
        // the whole year run.
        Map<Long, RiverFractureSurface> surMap = riverFractureSurfaces.stream().
            collect(Collectors.toMap(RiverFractureSurface::getEntityId, Function.identity()));
        // 获取所有断面一年内的统计数据
        List<FractureSurfaceData> surfaceDatasall = fractureSurfaceDataMapper.selectList(new LambdaQueryWrapper<FractureSurfaceData>().
            eq(FractureSurfaceData::getMonitorTimeType, 2).
            between(FractureSurfaceData::getMonitorTimeLong, start, end));
        // 上一年统计
        Long preYear = TimeUtils.getStartTime(new DateTime(start).minusYears(1).getMillis(), TimeUtils.TimeEnum.YEAR);
        // Loads the composite from the year before start, read from yearly rows (type 3), for the
        // trend code. Years without such rows simply get no trend.
        List<FractureSurfaceData> preYearList = fractureSurfaceDataMapper.selectList(
            new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeType, 3).
                eq(FractureSurfaceData::getMonitorTimeLong, preYear));
        Map<Long, FractureSurfaceData> preYearMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(preYearList)){
            // toMap throws if the previous year holds two yearly rows for one section, for example
            // after saves that were not preceded by a delete.
            preYearMap.putAll(preYearList.stream().collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceId, t -> t)));
        }
        List<FractureSurfaceData> reslut = new ArrayList<>();
        // 如果统计数据存在，则插入年统计信息
        if (null != surfaceDatasall && surfaceDatasall.size() > 0) {
            // Groups by section so each section's monthly rows are averaged and graded on their
            // own.
            Map<Long, List<FractureSurfaceData>> surfaceGroups = surfaceDatasall.stream().collect(Collectors.groupingBy(FractureSurfaceData::getFractureSurfaceId));
            // 按照断面分组统计
            if (null != surfaceGroups && surfaceGroups.size() > 0) {
                // 按照断面进行分析
                for (Long fractureSurfaceId : surfaceGroups.keySet()) {
                    // 是否有该断面信息
                    if (!surMap.containsKey(fractureSurfaceId)) {
                        // Monthly rows for sections that are not in the section table produce no
                        // yearly row.
                        continue;
                    }
                    List<FractureSurfaceData> surfaceDatas = surfaceGroups.get(fractureSurfaceId);
                    // 去除施工和干涸的数据
                    for (int i = 0; i < surfaceDatas.size(); i++) {
                        // Removes in place and steps i back, so the element that shifts into slot
                        // i is checked too. Without i-- a second matching row right after the
                        // first would be skipped.
                        if(surfaceDatas.get(i).getMemo() != null && ("施工".equals(surfaceDatas.get(i).getMemo()) || "干涸".equals(surfaceDatas.get(i).getMemo()))){
                            surfaceDatas.remove(surfaceDatas.get(i));
                            i--;
                        }
                    }

                    // When every month was excluded, no yearly row is written, and any yearly row
                    // already stored for this section and year is left alone unless other sections
                    // produce results.
                    if (surfaceDatas.size() == 0) {
                        continue;
                    }
                    // These four averages get no grade and do not affect the composite; like the
                    // graded ones, they are null when no reading is present.
                    Double ph = surfaceDatas.stream().noneMatch(e -> null != e.getPh()) ? null : surfaceDatas.stream().filter(e -> null != e.getPh()).collect(Collectors.averagingDouble(FractureSurfaceData::getPh));
                    Double orp = surfaceDatas.stream().noneMatch(e -> null != e.getOrp()) ? null : surfaceDatas.stream().filter(e -> null != e.getOrp()).collect(Collectors.averagingDouble(FractureSurfaceData::getOrp));
                    Double transparency = surfaceDatas.stream().noneMatch(e -> null != e.getTransparency()) ? null : surfaceDatas.stream().filter(e -> null != e.getTransparency()).collect(Collectors.averagingDouble(FractureSurfaceData::getTransparency));
                    Double watertem = surfaceDatas.stream().noneMatch(e -> null != e.getWaterTem()) ? null : surfaceDatas.stream().filter(e -> null != e.getWaterTem()).collect(Collectors.averagingDouble(FractureSurfaceData::getWaterTem));
                    // Collects only non-null factor grades, so the composite rests on the factors
                    // that had readings.
                    List<Integer> decides = new ArrayList<>(); // 记录各个指标的水质等级用于评估综合指标
                    // 溶解氧
                    Double rjy = surfaceDatas.stream().noneMatch(e -> null != e.getRjy()) ? null : surfaceDatas.stream().filter(e -> null != e.getRjy()).collect(Collectors.averagingDouble(FractureSurfaceData::getRjy));
                    //溶解氧等级
                    Integer rjydecide = null == rjy ? null : monitorItemStandardHelper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(), rjy);
                    // A factor with no reading in the year gets no grade and is left out of the
                    // composite.
                    if (rjydecide != null) {
                        decides.add(rjydecide);
                    }
                    // 氨氮
                    Double nh3 = surfaceDatas.stream().noneMatch(e -> null != e.getNh3()) ? null : surfaceDatas.stream().filter(e -> null != e.getNh3()).collect(Collectors.averagingDouble(FractureSurfaceData::getNh3));
                    // 氨氮等级
                    Integer nh3decide = null == nh3 ? null : monitorItemStandardHelper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(), nh3);
                    if (nh3decide != null) {
                        decides.add(nh3decide);
                    }
                    // 高锰酸盐
                    Double per = surfaceDatas.stream().noneMatch(e -> null != e.getPermanganate()) ? null : surfaceDatas.stream().filter(e -> null != e.getPermanganate()).collect(Collectors.averagingDouble(FractureSurfaceData::getPermanganate));
                    // 高锰酸盐等级
                    Integer perdecide = null == per ? null : monitorItemStandardHelper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PER.getCode(), per);
                    if (perdecide != null) {
                        decides.add(perdecide);
                    }
                    // 总磷
                    Double zl = surfaceDatas.stream().noneMatch(e -> null != e.getZl()) ? null : surfaceDatas.stream().filter(e -> null != e.getZl()).collect(Collectors.averagingDouble(FractureSurfaceData::getZl));
                    // 总磷等级
                    Integer zldecide = null == zl ? null : monitorItemStandardHelper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(), zl);
                    if (zldecide != null) {
                        decides.add(zldecide);
                    }
                    // 综合指标等级
                    Integer zonghe = null;
                    if (!decides.isEmpty()) {
                        // Sorting in descending order puts the largest grade number first. The
                        // composite is therefore the worst factor grade: grades 2, 4 and 3 give 4.
                        decides.sort(Comparator.reverseOrder());
                        zonghe = decides.get(0);
                    }

                    // 插入年数据
                    FractureSurfaceData fra = new FractureSurfaceData();
                    // Type 3 marks a yearly row, which is the key used by the delete below and by
                    // the previous-year lookup.
                    fra.setMonitorTimeType(3);
                    fra.setFractureSurfaceId(fractureSurfaceId);
                    // The section code is taken from the first remaining monthly row, because the
                    // yearly row has no other source for it.
                    fra.setFractureSurfaceCode(surfaceDatas.get(0).getFractureSurfaceCode());
                    fra.setControLevel(null == surMap.get(fractureSurfaceId) ? null : surMap.get(fractureSurfaceId).getWaterLevel());
                    // The row is keyed by start, the first instant of the year, and is labelled
                    // with its four-digit year followed by 年.
                    fra.setMonitorTimeLong(start);
                    fra.setMonitorTime(DateUtil.format(new java.util.Date(start), "yyyy") + "年");
                    fra.setPh(null == ph ? null : ph.floatValue());
                    fra.setOrp(null == orp ? null : orp.floatValue());
                    fra.setWaterTem(null == watertem ? null : watertem.floatValue());
                    fra.setTransparency(null == transparency ? null : transparency.floatValue());
                    fra.setRjy(null == rjy ? null : rjy.floatValue());
                    fra.setRjyDecide(rjydecide);
                    fra.setNh3(null == nh3 ? null : nh3.floatValue());
                    fra.setNh3Decide(nh3decide);
                    fra.setPermanganate(null == per ? null : per.floatValue());
                    fra.setPermanganateDecide(perdecide);
                    fra.setZl(null == zl ? null : zl.floatValue());
                    fra.setZlDecide(zldecide);
                    fra.setSynthesizeDecide(zonghe);
                    // compareTo is positive only when the composite grade number is above the
                    // section's control level. A composite of 4 against a level of 3 is flagged as
                    // exceeding, and 3 against 3 is not.
                    if (null != fra.getControLevel() && null != zonghe) {
                        // Left unset when no factor was graded.
                        fra.setExceedStandard(0 < fra.getSynthesizeDecide().compareTo(fra.getControLevel()));
                    }
                    // 设置与前一年趋势
                    FractureSurfaceData preYearData = preYearMap.get(fractureSurfaceId);
                    // Change code: 2 means the grade number fell (better), 1 means it rose
                    // (worse), 3 means unchanged. With no composite this year neither the change nor
                    // last year's grade is set.
                    if(preYearData != null && preYearData.getSynthesizeDecide() != null && zonghe != null){
                        fra.setPreSynthesizeDecide(preYearData.getSynthesizeDecide());
                        Integer change = 3;
                        // Comparison example: last year 4 and this year 3 gives 2; last year 3 and
                        // this year 5 gives 1.
                        if(preYearData.getSynthesizeDecide().intValue() > zonghe.intValue()){
                            change = 2;
                        }else if(preYearData.getSynthesizeDecide().intValue() < zonghe.intValue()){
                            change = 1;
                        }
                        fra.setChange(change);
                    }
                    // Only sections that reach this point are saved. Skipped sections add nothing
                    // to the result list.
                    reslut.add(fra);
                }
            }
        }
        // Old yearly rows for start are deleted only when at least one new row exists. A run with
        // no usable data leaves the earlier yearly rows in place.
        if (null != reslut && reslut.size() > 0) {
            fractureSurfaceDataService.remove(new LambdaQueryWrapper<FractureSurfaceData>().
                eq(FractureSurfaceData::getMonitorTimeType, 3).
                eq(FractureSurfaceData::getMonitorTimeLong, start));
            fractureSurfaceDataService.saveBatch(reslut);
        }
        log.info("监测断面年统计分析完毕");
    }

    /**
     * Runs after the upload has committed, so it takes a transaction of its own: a failure is
     * logged and rolls back the month and year totals written so far.
     */
    @Async
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void updTotal(Long date) {
        // Both summaries run inside one REQUIRES_NEW transaction, so their deletes and inserts
        // commit or roll back together.
        try{
            log.info("开始数据统计");
            // date must be the month start stored on the monthly rows, because the month query
            // uses an exact match.
            this.statisticFractureSurfaceMonthData(date);
            // Unlike saveFractureSurfaceYearData, this recomputes the year that contains date, so
            // the current year's yearly rows are refreshed as months arrive.
            Long startYear = TimeUtils.getStartTime(date, TimeUtils.TimeEnum.YEAR);
            Long endYear = TimeUtils.getEndTime(date, TimeUtils.TimeEnum.YEAR);
            this.statisticYearData(startYear, endYear);
            log.info("结束数据统计");
        }catch (Exception e){
            log.error("数据统计失败", e);
            // The exception is caught here, so the transaction interceptor never sees it. Marking
            // the transaction rollback-only is what undoes the partial writes, and the caller gets
            // no exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

    }
}
