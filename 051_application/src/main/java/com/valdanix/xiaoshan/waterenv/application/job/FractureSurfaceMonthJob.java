/*
 * Builds monthly and yearly summaries for monitoring cross-sections from stored per-surface
 * records, and writes each summary back by deleting the old rows for the same time and then
 * inserting the new ones. The month path reads every record of type 2 at one exact time value,
 * counts them by composite class and averages three readings into one FractureSurfaceMonth row.
 * The year path groups type-2 records in a time range by surface, averages each reading and
 * classes four factors through MonitorItemStandardHelper. It then takes the highest class number
 * as the composite, compares it with the previous year's type-3 record, and saves one type-3
 * record per surface. updTotal runs both paths for a given date in its own transaction, while the
 * two save methods take their times from the current clock.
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
import java.util.Date;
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
 * 监测断面月定时任务
 */
@Component("fractureSurfaceMonthJob")
public class FractureSurfaceMonthJob {
    private static final Logger log = LoggerFactory.getLogger(FractureSurfaceMonthJob.class);


    /**
     * Reads go through the mapper. Yearly writes go through fractureSurfaceDataService and monthly
     * writes through fractureSurfaceMonthService.
     */
    @Resource
    FractureSurfaceDataService fractureSurfaceDataService;
    @Resource
    FractureSurfaceDataMapper  fractureSurfaceDataMapper;
    @Resource
    MonitorItemStandardHelper monitorItemStandardHelper;

    @Resource
    private RiverFractureSurfaceMapper   riverFractureSurfaceMapper;

    @Resource
    private FractureSurfaceMonthService  fractureSurfaceMonthService;


    /**
     * Passes the current time with MONTH granularity to TimeUtils, and the resulting value becomes
     * the exact key matched in the month query.
     */
    public void saveFractureSurfaceMonthData(){
        Long startTime = TimeUtils.getStartTime(DateTime.now().getMillis(), TimeUtils.TimeEnum.MONTH);

        statisticFractureSurfaceMonthData(startTime);
    }
    /**
     * The match on monitorTimeLong is an equality, so startTime must equal the value stored on the
     * records exactly, or nothing is counted.
     */
    public void statisticFractureSurfaceMonthData(Long startTime){
        //求出监测断面所有月数据
        List<FractureSurfaceData> surfaceDatas = fractureSurfaceDataMapper.selectList(new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeType,2).eq(FractureSurfaceData::getMonitorTimeLong,startTime));
        // The total counts every fetched record, including those with no composite class.
        int total=surfaceDatas.size();

        // Each count keeps only records whose composite equals that enum's type. For example, with
        // 10 records of which 2 have a null composite, the six counts sum to at most 8, and values
        // outside ONE to SIX are counted nowhere.
        int one = surfaceDatas.stream().filter(e-> null != e.getSynthesizeDecide()&& e.getSynthesizeDecide().longValue()==StandardEnum.ONE.getType().longValue()).collect(Collectors.toList()).size();
        int two = surfaceDatas.stream().filter(e-> null != e.getSynthesizeDecide()&& e.getSynthesizeDecide().longValue()==StandardEnum.TWO.getType().longValue()).collect(Collectors.toList()).size();
        int three = surfaceDatas.stream().filter(e-> null != e.getSynthesizeDecide()&& e.getSynthesizeDecide().longValue()==StandardEnum.THREE.getType().longValue()).collect(Collectors.toList()).size();
        int four = surfaceDatas.stream().filter(e-> null != e.getSynthesizeDecide()&& e.getSynthesizeDecide().longValue()==StandardEnum.FOUR.getType().longValue()).collect(Collectors.toList()).size();
        int five = surfaceDatas.stream().filter(e-> null != e.getSynthesizeDecide()&& e.getSynthesizeDecide().longValue()==StandardEnum.FIVE.getType().longValue()).collect(Collectors.toList()).size();
        int six = surfaceDatas.stream().filter(e-> null != e.getSynthesizeDecide()&& e.getSynthesizeDecide().longValue()==StandardEnum.SIX.getType().longValue()).collect(Collectors.toList()).size();

        // Collectors.averagingDouble yields 0.0 for an empty stream, so a month with no NH3, ZL or
        // permanganate reading stores 0 rather than null, unlike the yearly averages.
        double avgnh3 = surfaceDatas.stream().filter(e-> null != e.getNh3()).collect(Collectors.averagingDouble(FractureSurfaceData::getNh3));
        double avgzl = surfaceDatas.stream().filter(e-> null != e.getZl()).collect(Collectors.averagingDouble(FractureSurfaceData::getZl));
        double per = surfaceDatas.stream().filter(e-> null != e.getPermanganate()).collect(Collectors.averagingDouble(FractureSurfaceData::getPermanganate));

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
        if(null != fractureSurfaceMonth){
            // Deleting by time before saving keeps one monthly row per startTime when the job is
            // rerun for the same month.
            fractureSurfaceMonthService.remove(new LambdaQueryWrapper<FractureSurfaceMonth>().eq(FractureSurfaceMonth::getTime,startTime));
            fractureSurfaceMonthService.save(fractureSurfaceMonth);
        }
        log.info("监测断面月统计数据完毕");
    }

    public void saveFractureSurfaceYearData(){
        // Both bounds come from one year before now, so this summarises the previous calendar
        // year.
        Long lastYear = TimeUtils.getStartTime(DateTime.now().minusYears(1).getMillis(), TimeUtils.TimeEnum.YEAR);
        Long endYear = TimeUtils.getEndTime(DateTime.now().minusYears(1).getMillis(), TimeUtils.TimeEnum.YEAR);
        statisticYearData(lastYear,endYear);

    }
    public void statisticYearData(Long start,Long end){
        // Every river surface is loaded with no condition. Collectors.toMap throws
        // IllegalStateException if two share an entity id.
        List<RiverFractureSurface> riverFractureSurfaces = riverFractureSurfaceMapper.selectList(null);
        // Only surfaces present in this map get a yearly record; data for other surface ids is
        // skipped further down.
        Map<Long, RiverFractureSurface> surMap2 = riverFractureSurfaces.stream().collect(Collectors.toMap(RiverFractureSurface::getEntityId, Function.identity()));
        List<FractureSurfaceData> surfaceDatasall = fractureSurfaceDataMapper.selectList(new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeType,2).between(FractureSurfaceData::getMonitorTimeLong,start,end));
        //求出上一个年的数据
        Long preYear = TimeUtils.getStartTime(new DateTime(start.longValue()).minusYears(1).getMillis(),TimeUtils.TimeEnum.YEAR);
        List<FractureSurfaceData> preYearList = fractureSurfaceDataMapper.selectList(new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeType,3).eq(FractureSurfaceData::getMonitorTimeLong,preYear));
        Map<Long, FractureSurfaceData> preYearMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(preYearList)) {
            // A second type-3 record for the same surface in the previous year would make toMap
            // throw.
            preYearMap.putAll(preYearList.stream()
                    .collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceId, t -> t)));
        }
        List<FractureSurfaceData> reslut = new ArrayList<>();
        if(null != surfaceDatasall && surfaceDatasall.size()>0){
            // Grouping by surface id gives one list per surface, and each list becomes exactly one
            // yearly record.
            Map<Long, List<FractureSurfaceData>> stringListMap = surfaceDatasall.stream().collect(Collectors.groupingBy(FractureSurfaceData::getFractureSurfaceId));
            if(null != stringListMap && stringListMap.size()>0){
                for(Long surfaceId : stringListMap.keySet()){
                    if(!surMap2.containsKey(surfaceId)){
                        continue;
                    }
                    List<FractureSurfaceData> surfaceDatas = stringListMap.get(surfaceId);
                    // An average is null when no record of the surface has that reading.
                    Double ph = surfaceDatas.stream().noneMatch(e -> null != e.getPh()) ? null : surfaceDatas.stream().filter(e -> null != e.getPh()).collect(Collectors.averagingDouble(FractureSurfaceData::getPh));
                    Double orp = surfaceDatas.stream().noneMatch(e -> null != e.getOrp()) ? null : surfaceDatas.stream().filter(e -> null != e.getOrp()).collect(Collectors.averagingDouble(FractureSurfaceData::getOrp));
                    Double transparency = surfaceDatas.stream().noneMatch(e -> null != e.getTransparency()) ? null : surfaceDatas.stream().filter(e -> null != e.getTransparency()).collect(Collectors.averagingDouble(FractureSurfaceData::getTransparency));
                    Double watertem = surfaceDatas.stream().noneMatch(e -> null != e.getWaterTem()) ? null : surfaceDatas.stream().filter(e -> null != e.getWaterTem()).collect(Collectors.averagingDouble(FractureSurfaceData::getWaterTem));
                    // Collects the class of every factor that has a reading; only these four
                    // factors feed the composite.
                    List<Integer> decides = new ArrayList<>();

                    Double rjy = surfaceDatas.stream().noneMatch(e -> null != e.getRjy()) ? null : surfaceDatas.stream().filter(e -> null != e.getRjy()).collect(Collectors.averagingDouble(FractureSurfaceData::getRjy));
                    // Each factor is classed on its yearly average; a factor with no reading gets
                    // no class and is left out of the composite.
                    Integer rjydecide = null == rjy ? null : monitorItemStandardHelper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_RJY.getCode(), rjy);
                    if(rjydecide!=null){
                        decides.add(rjydecide);
                    }

                    Double nh3 = surfaceDatas.stream().noneMatch(e -> null != e.getNh3()) ? null : surfaceDatas.stream().filter(e -> null != e.getNh3()).collect(Collectors.averagingDouble(FractureSurfaceData::getNh3));
                    Integer nh3decide = null == nh3 ? null : monitorItemStandardHelper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ND.getCode(), nh3);
                    if(nh3decide!=null){
                        decides.add(nh3decide);
                    }

                    Double per = surfaceDatas.stream().noneMatch(e -> null != e.getPermanganate()) ? null : surfaceDatas.stream().filter(e -> null != e.getPermanganate()).collect(Collectors.averagingDouble(FractureSurfaceData::getPermanganate));
                    Integer perdecide = null == per ? null : monitorItemStandardHelper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_PER.getCode(), per);
                    if(perdecide!=null){
                        decides.add(perdecide);
                    }

                    Double zl = surfaceDatas.stream().noneMatch(e -> null != e.getZl()) ? null : surfaceDatas.stream().filter(e -> null != e.getZl()).collect(Collectors.averagingDouble(FractureSurfaceData::getZl));
                    Integer zldecide = null == zl ? null : monitorItemStandardHelper.getFactorStandard(MonitorItemCodeEnum.WQ_FS_ZL.getCode(), zl);
                    if(zldecide!=null){
                        decides.add(zldecide);
                    }
                    Integer zonghe =null;
                    if(!decides.isEmpty()){
                        //降序
                        List<Integer> collect = decides.stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList());
                        zonghe=collect.get(0);
                    }



                    FractureSurfaceData  fra = new FractureSurfaceData();
                    fra.setMonitorTimeType(3);
                    fra.setFractureSurfaceId(surfaceId);
                    // The code is copied from the first record of the group; records within one
                    // surface are assumed to share it.
                    fra.setFractureSurfaceCode(surfaceDatas.get(0).getFractureSurfaceCode());
                    // The control level comes from the river surface's water level. When it is
                    // null, no exceedance flag is set below.
                    fra.setControLevel(null == surMap2.get(surfaceId) ? null : surMap2.get(surfaceId).getWaterLevel());
                    fra.setMonitorTimeLong(start);
                    // The label is the four-digit year of start followed by 年.
                    fra.setMonitorTime(DateUtil.format(new Date(start),"yyyy") + "年");

                    // Averages are computed in double and narrowed to float for storage; null
                    // averages stay null.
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

                    if(null !=fra.getControLevel() && null != zonghe){
                        // Exceeds the standard when the composite class is above the control
                        // level; left unset when no factor produced a class.
                        fra.setExceedStandard(0<fra.getSynthesizeDecide().compareTo(fra.getControLevel()));
                    }
                    //设置上个年的水质状态，和当年对比
                    FractureSurfaceData preYearData = preYearMap.get(surfaceId);
                    // The change fields are filled only when both years have a composite class.
                    if (preYearData != null && preYearData.getSynthesizeDecide() != null && zonghe != null) {
                        fra.setPreSynthesizeDecide(preYearData.getSynthesizeDecide());
                        // With a previous class of 4 and a current class of 3, change is 2. With 2
                        // and 3, change is 1. Equal classes keep 3.
                        Integer change = 3;
                        if (preYearData.getSynthesizeDecide() > zonghe) {
                            change = 2;
                        } else if (preYearData.getSynthesizeDecide() < zonghe) {
                            change = 1;
                        }
                        fra.setChange(change);
                    }

                    reslut.add(fra);
                }
            }

        }
        // Nothing is deleted when no record was built, so an empty range leaves the existing
        // type-3 rows for start in place.
        if(null != reslut && reslut.size()>0){
            // Removal runs before saveBatch so that a rerun replaces that year's rows instead of
            // duplicating them.
            fractureSurfaceDataService.remove(new LambdaQueryWrapper<FractureSurfaceData>().eq(FractureSurfaceData::getMonitorTimeType,3).eq(FractureSurfaceData::getMonitorTimeLong,start));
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
    public void updTotal(Long date){
        try{
            log.info("开始数据统计");

            // The month is summarised at date itself, and the yearly bounds are then derived from
            // the same date.
            statisticFractureSurfaceMonthData(date);
            //求出当前时间的年数据
            Long startYear=TimeUtils.getStartTime(date,TimeUtils.TimeEnum.YEAR);
            Long endYear=TimeUtils.getEndTime(date,TimeUtils.TimeEnum.YEAR);
            statisticYearData(startYear,endYear);

            log.info("结束数据统计");
        }catch (Exception e){
            log.error("数据统计失败", e);
            // The exception is caught here, so the transaction is marked for rollback by hand;
            // without this call the partial writes would commit.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

    }

}
