/*
 * Builds daily, weekly, monthly and yearly water quality reports for each station and stores them
 * through four report services. Each generate*Report method fetches all stations from the remote
 * station API and loads averaged factor rows for its period from MongoDB. It passes both to
 * getReports for day averages or getMonthReports for month averages. Those average each factor
 * code per device, map the results onto report fields through fillCodeVal, and ask the standard
 * helper for an overall level. The caller then stamps date, year and unit number on every report
 * and replaces the stored rows for that date, and the *Data entry points run it for yesterday.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.SiteMonitorCodeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.waterenv.api.dto.StationReportCommonDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportDay;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportMonth;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportWeek;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.StationReportYear;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityDayAvg;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityMonthAvg;
import com.valdanix.xiaoshan.waterenv.application.helper.MonitorItemStandardHelper;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportDayService;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportMonthService;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportWeekService;
import com.valdanix.xiaoshan.waterenv.application.service.StationReportYearService;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/*
* 站点监测报告生成任务
* */
@Component("stationReportGenerateJob")
public class StationReportGenerateJob {
    private static final Logger log = LoggerFactory.getLogger(StationReportGenerateJob.class);

    /**
     * DAY_FORMATTER and MONTH_FORMATTER produce the strings matched against the dataTime field; a
     * week's date joins two day strings with DATE_SPLICE_STR.
     */
    private static final DateTimeFormatter DAY_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final DateTimeFormatter YEAR_FORMATTER = DateTimeFormatter.ofPattern("yyyy");
    private static final String DATE_SPLICE_STR = "~";

    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private StationReportDayService stationReportDayService;
    @Resource
    private StationReportWeekService stationReportWeekService;
    @Resource
    private StationReportMonthService stationReportMonthService;
    @Resource
    private StationReportYearService stationReportYearService;
    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;
    @Resource
    private MonitorItemStandardHelper monitorItemStandardHelper;

    /**
     * Only prints a fixed line to standard output; it reads and writes no report data.
     */
    public void execute(){
        System.out.println("quartz test！");
    }

    /*
        生成日报
    */
    public void generateDayReportData(){
        // Reports cover the last complete day, so a run on any day reports the day before it.
        LocalDate endDay = LocalDate.now().minusDays(1);
        generateDayReport(endDay);
    }

    /**
     * When called through the Spring proxy, the remove and saveBatch below share one transaction,
     * so a failed insert rolls back the delete.
     */
    @Transactional
    public void generateDayReport(LocalDate endDay){
        log.info("start of scheduled task, day report");

        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if(Result.isSuccess(result)){
            List<WaterQualityStationDTO> stationDTOS = result.getRet();
            //1、获取站点日均值
            String endDayStr =DAY_FORMATTER.format(endDay);
            // Exact match on the day string, so only averages stored for that one day are read.
            Query query = new Query(Criteria.where("dataTime").is(endDayStr));
            List<WaterQualityDayAvg> dayAvgS = mongoTemplate.find(query, WaterQualityDayAvg.class);
            //2、组装成dayReport->storeService
            List<StationReportDay> stationReportDays = Lists.newArrayList();
            List<StationReportCommonDTO> reportCommonDTOS = getReports(stationDTOS, dayAvgS);
            if(!CollectionUtils.isEmpty(reportCommonDTOS)){
                reportCommonDTOS.forEach(r->{
                    StationReportDay stationReportDay = new StationReportDay();
                    // Copies site, factor, level and exceed fields by matching property names.
                    BeanUtils.copyProperties(r, stationReportDay);
                    stationReportDay.setDate(endDayStr);
                    stationReportDay.setYear(endDay.getYear());
                    // Unit number is the day of the year, 1 to 366.
                    stationReportDay.setUnitCount(endDay.getDayOfYear());
                    stationReportDays.add(stationReportDay);
                });
                // Every report carries the same date, so the first one's date selects the rows to
                // delete; deleting first makes a rerun for the same day replace its rows instead
                // of adding duplicates.
                stationReportDayService.remove(new LambdaQueryWrapper<StationReportDay>().eq(StationReportDay::getDate, stationReportDays.get(0).getDate()));
                stationReportDayService.saveBatch(stationReportDays);

            }
            log.info("end of scheduled task, day report");
        }else {
            // A failed station lookup logs and throws with the remote error text, so no report
            // rows are deleted or written.
            log.error("自动监测水质日报统计报错，错误信息为{}", result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * 生成周报
     */
    public void generateWeekReportData(){
        LocalDate endDay = LocalDate.now().minusDays(1);
        generateWeekReport(endDay);
    }
    @Transactional
    public void generateWeekReport(LocalDate endDay){
        log.info("start of scheduled task, week report");
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if(Result.isSuccess(result)){
            List<WaterQualityStationDTO> stationDTOS = result.getRet();
            //1、获取站点周均值
            String endDayStr =DAY_FORMATTER.format(endDay);
            // Seven days ending on endDay inclusive: one week back plus one day. If endDay is a
            // Sunday, the start is the Monday before it.
            String startDayStr =DAY_FORMATTER.format(endDay.minusWeeks(1).plusDays(1));
            // The string range works because yyyy-MM-dd strings compare in date order.
            Query query = new Query(Criteria.where("dataTime").gte(startDayStr).lte(endDayStr));

            // Day averages from all seven days are pooled and averaged again per factor, so each
            // day document counts once.
            List<WaterQualityDayAvg> weekAvgS = mongoTemplate.find(query, WaterQualityDayAvg.class);
            //2、组装成dayReport->storeService
            List<StationReportWeek> stationReportWeeks = Lists.newArrayList();
            List<StationReportCommonDTO> reportCommonDTOS = getReports(stationDTOS, weekAvgS);
            reportCommonDTOS.forEach(r->{
                StationReportWeek stationReportWeek = new StationReportWeek();
                BeanUtils.copyProperties(r, stationReportWeek);
                // The stored date is "start~end", which is also the delete key below.
                stationReportWeek.setDate(startDayStr+DATE_SPLICE_STR+endDayStr);
                stationReportWeek.setYear(endDay.getYear());
                // Weeks start on Monday and week 1 is the week holding January 1, so numbering
                // begins at 1; the number is taken from endDay.
                WeekFields weekFields = WeekFields.of(DayOfWeek.MONDAY, 1);
                stationReportWeek.setUnitCount(endDay.get(weekFields.weekOfYear()));
                stationReportWeeks.add(stationReportWeek);
            });

            // get(0) needs at least one station in the list; rows with the same start~end string
            // are replaced.
            stationReportWeekService.remove(new LambdaQueryWrapper<StationReportWeek>().eq(StationReportWeek::getDate, stationReportWeeks.get(0).getDate()));
            stationReportWeekService.saveBatch(stationReportWeeks);
            log.info("end of scheduled task, week report");
        }else {
            log.error("自动监测水质周报统计报错，错误信息为{}", result.getErr());
            throw new UnifiedException(result.getErr());
        }

    }

    /**
     * 生成月报数据
     */
    public void generateMonthReportData(){
        LocalDate endDay = LocalDate.now().minusDays(1);
        generateMonthReport(endDay);
    }
    @Transactional
    public void generateMonthReport(LocalDate endDay){
        log.info("start of scheduled task, month report");
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if(Result.isSuccess(result)){
            List<WaterQualityStationDTO> stationDTOS = result.getRet();
            //1、获取站点月均值
            String endDayStr =MONTH_FORMATTER.format(endDay);
            Query query = new Query(Criteria.where("dataTime").is(endDayStr));

            List<WaterQualityMonthAvg> monthAvgS = mongoTemplate.find(query, WaterQualityMonthAvg.class);
            //2、组装成dayReport->storeService
            List<StationReportMonth> stationReportMonths = Lists.newArrayList();
            // Month averages go through getMonthReports; a factor with one document per device
            // comes back as its own value.
            List<StationReportCommonDTO> reportCommonDTOS = getMonthReports(stationDTOS, monthAvgS);
            reportCommonDTOS.forEach(r->{
                StationReportMonth stationReportMonth= new StationReportMonth();
                BeanUtils.copyProperties(r, stationReportMonth);
                stationReportMonth.setDate(endDayStr);
                stationReportMonth.setYear(endDay.getYear());
                // Unit number is the month, 1 to 12.
                stationReportMonth.setUnitCount(endDay.getMonthValue());
                stationReportMonths.add(stationReportMonth);
            });

            stationReportMonthService.remove(new LambdaQueryWrapper<StationReportMonth>().eq(StationReportMonth::getDate, stationReportMonths.get(0).getDate()));
            stationReportMonthService.saveBatch(stationReportMonths);
            log.info("end of scheduled task, month report");
        }else {
            log.error("自动监测水质月报统计报错，错误信息为{}", result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * 生成年报数据，累计需要遍历自年初至报告期的所有月平均值
     */
    public void generateYearReportData(){
        LocalDate endDay = LocalDate.now().minusDays(1);
        generateYearReport(endDay);
    }
    public void generateYearReport(LocalDate endDay){
        log.info("start of scheduled task, year report");
        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if(Result.isSuccess(result)){
            List<WaterQualityStationDTO> stationDTOS = result.getRet();
            //1、获取站点月均值
            String startMon = endDay.withMonth(1).format(DateTimeFormatter.ofPattern("yyyy-MM"));
            String endMon = endDay.format(DateTimeFormatter.ofPattern("yyyy-MM"));
            Query query = new Query(Criteria.where("dataTime").gte(startMon).lte(endMon));
            List<WaterQualityMonthAvg> yearAvgS = mongoTemplate.find(query, WaterQualityMonthAvg.class);
            //2、组装成dayReport->storeService
            List<StationReportYear> stationReportYears= Lists.newArrayList();
            // Each month average counts once, whatever number of days it covered.
            List<StationReportCommonDTO> reportCommonDTOS = getMonthReports(stationDTOS, yearAvgS);
            reportCommonDTOS.forEach(r->{
                StationReportYear stationReportYear = new StationReportYear();
                BeanUtils.copyProperties(r, stationReportYear);
                stationReportYear.setDate(YEAR_FORMATTER.format(endDay));
                stationReportYear.setYear(endDay.getYear());
                stationReportYear.setUnitCount(endDay.getYear());
                stationReportYears.add(stationReportYear);
            });

            // Keyed by the yyyy string, so a rerun within the same year replaces that year's rows.
            stationReportYearService.remove(new LambdaQueryWrapper<StationReportYear>().eq(StationReportYear::getDate, stationReportYears.get(0).getDate()));
            stationReportYearService.saveBatch(stationReportYears);
            log.info("end of scheduled task, year report");
        }else {
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * 公用部分代码
     * @param stationDTOS
     * @param avgs
     * @return
     */
    private List<StationReportCommonDTO> getReports(List<WaterQualityStationDTO> stationDTOS, List<WaterQualityDayAvg> avgs){
        List<StationReportCommonDTO> stationReports = Lists.newArrayList();
        // groupingBy throws NullPointerException on a null key, so every row needs a device code.
        Map<String, List<WaterQualityDayAvg>> wL = avgs.stream().collect(Collectors.groupingBy(e -> e.getDeviceCode()));
        stationDTOS.forEach(s->{
            StationReportCommonDTO report = new StationReportCommonDTO();
            report.setSiteId(s.getEntityId());
            report.setSiteCode(s.getSiteCode());
            report.setSiteName(s.getSiteName());
            // The station's control level is stored as waterLevel and compared with the computed
            // level below.
            report.setWaterLevel(s.getControlLevel());
            if(null != wL.get(s.getDeviceCode())){
                Map<String, List<WaterQualityDayAvg>> aL = wL.get(s.getDeviceCode()).stream().filter(e->e.getDeviceCode().equals(s.getDeviceCode())).collect(Collectors.groupingBy(WaterQualityDayAvg::getDataCode));
                aL.forEach((k, v)->{
                    double avgVal = 0.0;
                    // Blank values are skipped in both the sum and the divisor. Values "2", ""
                    // and "4" give 6/2 = 3.
                    Double va = v.stream().filter(e->!StringUtils.isEmpty(e.getFactorValue())).mapToDouble(e -> Double.valueOf(e.getFactorValue())).sum();
                    long cnt = v.stream().filter(e->!StringUtils.isEmpty(e.getFactorValue())).count();
                    // A sum of exactly 0, or a group with only blank values, leaves avgVal at 0.0,
                    // so that factor is still written as 0 rather than left unset.
                    if(0.0 != va && cnt >0){
                        avgVal = va/cnt;
                    }
                    // The average is wrapped in a WaterQualityDayAvg only so fillCodeVal can read
                    // code and value as strings.
                    WaterQualityDayAvg dayAvg = new WaterQualityDayAvg();
                    dayAvg.setDataCode(k);
                    // String.valueOf gives text such as "3.0", which fillCodeVal parses back as a
                    // float, so stored values keep float precision.
                    dayAvg.setFactorValue(String.valueOf(avgVal));

                    //汇总出这只个波段的ph\zd\ddl\rjy\cod\nd\zl\tmd\temperature因子
                    fillCodeVal(report, dayAvg);
                });
            }
            try {
                // The level is computed from the factors filled above; -1 leaves it unset, and an
                // exception is logged while the report is still kept.
                Integer level = monitorItemStandardHelper.calculationSynthesize(report);
                if(-1 != level.intValue()){
                    report.setLevel(level);
                }
            } catch (Exception e) {
                log.warn("站点：{}，因子：{}，计算综合水质失败。", s.getEntityId(), e);
            }

            if(null != report.getWaterLevel() && null != report.getLevel()){
                // True only when the level number is above the control level: level 4 against
                // control 3 gives true, 3 against 3 gives false. If either is null, the flag stays
                // unset.
                report.setExceedStandard(0 < report.getLevel().compareTo(report.getWaterLevel()));
            }

            stationReports.add(report);
        });

        return stationReports;
    }


    /**
     * Same steps as getReports, but over month-average rows, for the month and year reports; each
     * average reaches fillCodeVal through a WaterQualityDayAvg.
     */
    private List<StationReportCommonDTO> getMonthReports(List<WaterQualityStationDTO> stationDTOS, List<WaterQualityMonthAvg> avgs){
        List<StationReportCommonDTO> stationReports = Lists.newArrayList();
        Map<String, List<WaterQualityMonthAvg>> wL = avgs.stream().collect(Collectors.groupingBy(e -> e.getDeviceCode()));
        stationDTOS.forEach(s->{
            StationReportCommonDTO report = new StationReportCommonDTO();
            report.setSiteId(s.getEntityId());
            report.setSiteCode(s.getSiteCode());
            report.setSiteName(s.getSiteName());
            report.setWaterLevel(s.getControlLevel());
            if(null != wL.get(s.getDeviceCode())){
                Map<String, List<WaterQualityMonthAvg>> aL = wL.get(s.getDeviceCode()).stream().filter(e->e.getDeviceCode().equals(s.getDeviceCode())).collect(Collectors.groupingBy(WaterQualityMonthAvg::getDataCode));
                aL.forEach((k, v)->{
                    double avgVal = 0.0;
                    Double va = v.stream().filter(e->!StringUtils.isEmpty(e.getFactorValue())).mapToDouble(e -> Double.valueOf(e.getFactorValue())).sum();
                    long cnt = v.stream().filter(e->!StringUtils.isEmpty(e.getFactorValue())).count();
                    if(0.0 != va && cnt >0){
                        avgVal = va/cnt;
                    }
                    WaterQualityDayAvg dayAvg = new WaterQualityDayAvg();
                    dayAvg.setDataCode(k);
                    dayAvg.setFactorValue(String.valueOf(avgVal));
                    fillCodeVal(report, dayAvg);
                });
            }
            try {
                Integer level = monitorItemStandardHelper.calculationSynthesize(report);
                if(-1 != level.intValue()){
                    report.setLevel(level);
                }
            } catch (Exception e) {
                log.warn("站点：{}，因子：{}，计算综合水质失败。", s.getEntityId(), e);
            }

            if(null != report.getWaterLevel() && null != report.getLevel()){
                report.setExceedStandard(0 < report.getLevel().compareTo(report.getWaterLevel()));
            }

            stationReports.add(report);
        });

        return stationReports;
    }

    /**
     * Sets one report field from a single code and value pair. The code is looked up in
     * SiteMonitorCodeEnum, and an unknown code, or one without a case here, leaves the report
     * unchanged. The value must parse as a float, so "3.0" becomes 3.0f. Returns the same report
     * object it was given.
     */
    private StationReportCommonDTO fillCodeVal(StationReportCommonDTO stationReportCommonDTO, WaterQualityDayAvg avg){
        SiteMonitorCodeEnum codeEnum = SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(avg.getDataCode());
        if(null != codeEnum){
            switch (codeEnum){
                case WQ_PH:
                    stationReportCommonDTO.setPh(Float.parseFloat(avg.getFactorValue()));
                    break;
                case WQ_ZD:
                    stationReportCommonDTO.setZd(Float.parseFloat(avg.getFactorValue()));
                    break;
                case WQ_TEMP:
                    stationReportCommonDTO.setTemperature(Float.parseFloat(avg.getFactorValue()));
                    break;
                case WQ_DDL:
                    stationReportCommonDTO.setDdl(Float.parseFloat(avg.getFactorValue()));
                    break;
                case WQ_RJY:
                    stationReportCommonDTO.setRjy(Float.parseFloat(avg.getFactorValue()));
                    break;
                case WQ_COD:
                    stationReportCommonDTO.setCod(Float.parseFloat(avg.getFactorValue()));
                    break;
                case WQ_ND:
                    stationReportCommonDTO.setNd(Float.parseFloat(avg.getFactorValue()));
                    break;
                case WQ_ZL:
                    stationReportCommonDTO.setZl(Float.parseFloat(avg.getFactorValue()));
                    break;
                case WQ_TMD:
                    stationReportCommonDTO.setTmd(Float.parseFloat(avg.getFactorValue()));
                    break;
            }
        }
        return stationReportCommonDTO;
    }

    /**
     * Collects the declared fields of the object's class and of each superclass up to Object,
     * subclass fields first, private and static ones included. Fields with the same name in
     * different classes all appear. Order within one class follows getDeclaredFields, which Java
     * does not guarantee.
     */
    public static Field[] getAllFields(Object object) {
        Class clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }
}
