/*
 * Builds per-station water-quality reports for a day, a seven-day week, a month and the year to
 * date, each ending at a given date, and stores them. Each generate*Report method fetches the
 * station list from the remote basic-info API and reads averaged readings for the period from
 * MongoDB. It hands both to getReports (daily averages) or getMonthReports (monthly averages),
 * which build one StationReportCommonDTO per station. The DTO is filled factor by factor through
 * fillCodeVal and then rated by assemblyData. The caller copies each DTO into the period's entity,
 * stamps date, year and unit count, deletes stored rows carrying the same date label and
 * batch-saves the new ones.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import cn.hutool.core.collection.CollUtil;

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

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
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

@Component("stationReportGenerateJob")
public class StationReportGenerateJob {
    private static final Logger log = LoggerFactory.getLogger(StationReportGenerateJob.class);

    private static final DateTimeFormatter YEAR_FORMATTER = DateTimeFormatter.ofPattern("yyyy");
    /**
     * Used only by getReports: when a factor's summed values are exactly zero the division is
     * skipped and the average stays 0, which matches what dividing would give.
     */
    private static final Double FIGURE_ZERO = 0d;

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

    public void execute() {
        System.out.println("quartz test！");
    }

    /**
     * The transaction covers the delete and saveBatch only when this method is invoked through the
     * Spring proxy; calling generateDayReport directly runs it with no annotation of its own.
     */
    @Transactional(rollbackFor = Exception.class)
    public void generateDayReportData() {
        // The report period always ends on the previous calendar day, so a run at any time today
        // reports on yesterday.
        LocalDate endDay = LocalDate.now().minusDays(1);
        generateDayReport(endDay);
    }

    @Transactional(rollbackFor = Exception.class)
    public void generateWeekReportData() {
        LocalDate endDay = LocalDate.now().minusDays(1);
        generateWeekReport(endDay);
    }

    @Transactional(rollbackFor = Exception.class)
    public void generateMonthReportData() {
        LocalDate endDay = LocalDate.now().minusDays(1);
        generateMonthReport(endDay);
    }


    /**
     * Unlike the week, month and year variants, a successful result with an empty station list
     * also takes the else branch and throws.
     */
    public void generateDayReport(LocalDate endDay) {
        log.info("start of scheduled task, day report");

        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if (Result.isSuccess(result) && CollUtil.isNotEmpty(result.getRet())) {
            List<StationReportDay> stationReportDays = Lists.newArrayList();
            List<WaterQualityStationDTO> stationList = result.getRet();

            // Day averages are matched on the exact ISO "yyyy-MM-dd" string produced by
            // LocalDate.toString.
            Query query = new Query(Criteria.where("dataTime").is(endDay.toString()));
            List<WaterQualityDayAvg> dayAvgS = mongoTemplate.find(query, WaterQualityDayAvg.class);

            List<StationReportCommonDTO> reportCommonList = getReports(stationList, dayAvgS);

            if(!CollectionUtils.isEmpty(reportCommonList)){
                reportCommonList.forEach(r -> {
                    StationReportDay stationReportDay = new StationReportDay();
                    BeanUtils.copyProperties(r, stationReportDay);
                    stationReportDay.setDate(endDay.toString());
                    stationReportDay.setYear(endDay.getYear());
                    // Unit count is the day of the year, so the 1st of February gives 32.
                    stationReportDay.setUnitCount(endDay.getDayOfYear());
                    stationReportDays.add(stationReportDay);
                });
                // Every row built above carries the same date, so deleting by the first row's date
                // clears that whole day; a rerun for the same day replaces its rows instead of
                // duplicating them.
                stationReportDayService.remove(new LambdaQueryWrapper<StationReportDay>()
                        .eq(StationReportDay::getDate, stationReportDays.get(0).getDate()));

                stationReportDayService.saveBatch(stationReportDays);
            }

            log.info("end of scheduled task, day report");
        } else {
            log.error("自动监测水质日报统计报错，错误信息为{}", result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }


    /**
     * Reads day averages, not week averages, and averages them over the seven-day window.
     */
    public void generateWeekReport(LocalDate endDay) {
        log.info("start of scheduled task, week report");

        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if (Result.isSuccess(result)) {
            List<WaterQualityStationDTO> stationList = result.getRet();
            List<StationReportWeek> stationReportWeeks = Lists.newArrayList();

            // minusWeeks(1).plusDays(1) yields an inclusive seven-day window; an endDay on the
            // 14th of a month starts the window on the 8th.
            String startDayStr = endDay.minusWeeks(1).plusDays(1).toString();
            // The range filter compares strings, which works because ISO "yyyy-MM-dd" sorts
            // lexically in date order.
            Query query = new Query(Criteria.where("dataTime").gte(startDayStr).lte(endDay.toString()));
            List<WaterQualityDayAvg> weekAvgS = mongoTemplate.find(query, WaterQualityDayAvg.class);

            List<StationReportCommonDTO> reportList = getReports(stationList, weekAvgS);

            reportList.forEach(r -> {
                StationReportWeek stationReportWeek = new StationReportWeek();
                BeanUtils.copyProperties(r, stationReportWeek);
                // The stored date label is "start~end", and the removal below keys on this exact
                // label.
                stationReportWeek.setDate(String.format("%s~%s", startDayStr, endDay.toString()));
                stationReportWeek.setYear(endDay.getYear());
                // Weeks start on Monday and week 1 is the one containing January 1st. The number
                // comes from endDay, so a window that starts in late December but ends on January
                // 2nd is stored as week 1 of the new year.
                WeekFields weekFields = WeekFields.of(DayOfWeek.MONDAY, 1);
                stationReportWeek.setUnitCount(endDay.get(weekFields.weekOfYear()));
                stationReportWeeks.add(stationReportWeek);
            });
            // Skipped when the station list is empty, so nothing already stored is deleted.
            if (!CollectionUtils.isEmpty(stationReportWeeks)) {
                stationReportWeekService.remove(new LambdaQueryWrapper<StationReportWeek>()
                        .eq(StationReportWeek::getDate, stationReportWeeks.get(0).getDate()));
                stationReportWeekService.saveBatch(stationReportWeeks);
            }

            log.info("end of scheduled task, week report");
        } else {
            log.error("自动监测水质周报统计报错，错误信息为{}", result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * Reads the precomputed month-average collection rather than aggregating day averages.
     */
    public void generateMonthReport(LocalDate endDay) {
        log.info("start of scheduled task, month report");

        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if (Result.isSuccess(result)) {
            List<WaterQualityStationDTO> stationList = result.getRet();

            // Month averages are matched on endDay's "yyyy-MM" month key, as in the year query.
            Query query = new Query(Criteria.where("dataTime").is(endDay.format(DateTimeFormatter.ofPattern("yyyy-MM"))));
            List<WaterQualityMonthAvg> monthAvgS = mongoTemplate.find(query, WaterQualityMonthAvg.class);

            List<StationReportMonth> stationReportMonths = Lists.newArrayList();

            // A single month key normally gives at most one document per device and factor, so the
            // average here is usually that document's value.
            List<StationReportCommonDTO> reportCommonList = getMonthReports(stationList, monthAvgS);
            reportCommonList.forEach(r -> {
                StationReportMonth stationReportMonth = new StationReportMonth();
                BeanUtils.copyProperties(r, stationReportMonth);
                // The stored date is the full endDay, not the month key. Removal therefore
                // replaces only rows generated for that same end day.
                stationReportMonth.setDate(endDay.toString());
                stationReportMonth.setYear(endDay.getYear());
                // Unit count is the month number, 1 to 12.
                stationReportMonth.setUnitCount(endDay.getMonthValue());
                stationReportMonths.add(stationReportMonth);
            });

            if (!CollectionUtils.isEmpty(stationReportMonths)) {
                stationReportMonthService.remove(new LambdaQueryWrapper<StationReportMonth>()
                        .eq(StationReportMonth::getDate, stationReportMonths.get(0).getDate()));

                stationReportMonthService.saveBatch(stationReportMonths);
            }

            log.info("end of scheduled task, month report");
        } else {
            log.error("自动监测水质月报统计报错，错误信息为{}", result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    public void generateYearReportData() {
        LocalDate endDay = LocalDate.now().minusDays(1);
        generateYearReport(endDay);
    }

    public void generateYearReport(LocalDate endDay) {
        log.info("start of scheduled task, year report");

        Result<List<WaterQualityStationDTO>> result = waterQualityFeignApi.findList();
        if (Result.isSuccess(result)) {
            List<WaterQualityStationDTO> stationList = result.getRet();

            // Year to date: an endDay in June queries month keys "yyyy-01" through "yyyy-06",
            // compared as strings that sort in month order.
            String startMon = endDay.withMonth(1).format(DateTimeFormatter.ofPattern("yyyy-MM"));
            String endMon = endDay.format(DateTimeFormatter.ofPattern("yyyy-MM"));
            Query query = new Query(Criteria.where("dataTime").gte(startMon).lte(endMon));
            List<WaterQualityMonthAvg> yearAvgS = mongoTemplate.find(query, WaterQualityMonthAvg.class);

            List<StationReportYear> stationReportYears = Lists.newArrayList();
            // Each factor's year value is the plain mean of its monthly averages, so every month
            // weighs the same regardless of its number of days.
            List<StationReportCommonDTO> reportCommonList = getMonthReports(stationList, yearAvgS);

            reportCommonList.forEach(r -> {
                StationReportYear stationReportYear = new StationReportYear();
                BeanUtils.copyProperties(r, stationReportYear);
                // Both the date label ("yyyy") and the unit count hold the year.
                stationReportYear.setDate(YEAR_FORMATTER.format(endDay));
                stationReportYear.setYear(endDay.getYear());
                stationReportYear.setUnitCount(endDay.getYear());
                stationReportYears.add(stationReportYear);
            });

            if (!CollectionUtils.isEmpty(stationReportYears)) {
                stationReportYearService.remove(new LambdaQueryWrapper<StationReportYear>()
                        .eq(StationReportYear::getDate, stationReportYears.get(0).getDate()));
                stationReportYearService.saveBatch(stationReportYears);
            }

            log.info("end of scheduled task, year report");
        } else {
            // Unlike the other report methods, the failure is thrown without an error log first.
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * Produces exactly one report per station in stationList, in list order. A station whose
     * device code has no readings still gets a report with only site fields, then a level from
     * assemblyData.
     */
    private List<StationReportCommonDTO> getReports(List<WaterQualityStationDTO> stationList, List<WaterQualityDayAvg> avgList) {
        List<StationReportCommonDTO> stationReports = Lists.newArrayList();
        // Readings are grouped by device code so each station picks up only its own device's
        // readings.
        Map<String, List<WaterQualityDayAvg>> deviceAvgMap = avgList.stream()
                .collect(Collectors.groupingBy(WaterQualityDayAvg::getDeviceCode));
        stationList.forEach(s -> {
            StationReportCommonDTO report = new StationReportCommonDTO();
            report.setSiteId(s.getEntityId());
            report.setSiteCode(s.getSiteCode());
            report.setSiteName(s.getSiteName());
            report.setWaterLevel(s.getControlLevel());
            if (deviceAvgMap.get(s.getDeviceCode()) != null) {
                // Within one device, readings are split per monitored factor (data code) so each
                // factor is averaged separately.
                Map<String, List<WaterQualityDayAvg>> dataCodeMap = deviceAvgMap.get(s.getDeviceCode()).stream()
                        .filter(e -> e.getDeviceCode().equals(s.getDeviceCode()))
                        .collect(Collectors.groupingBy(WaterQualityDayAvg::getDataCode));
                dataCodeMap.forEach((dataCode, avgs) -> {
                    double avgVal = 0d;
                    // Empty and "NaN" values are dropped before averaging. Any other non-numeric
                    // text makes Double.parseDouble throw, which aborts the whole report run.
                    List<WaterQualityDayAvg> dataList = avgs.stream().filter(e -> !StringUtils.isEmpty(e.getFactorValue()) && !e.getFactorValue().equals("NaN")).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(dataList)) {
                        // Values "7.2", "NaN" and "7.4" leave two entries, summing to 14.6 and
                        // averaging to 7.3.
                        Double total = dataList.stream().mapToDouble(e -> Double.parseDouble(e.getFactorValue())).sum();
                        if (!total.equals(FIGURE_ZERO)) {
                            avgVal = total / dataList.size();
                        }
                    }
                    // The average is wrapped in a throwaway WaterQualityDayAvg only so fillCodeVal
                    // can be shared. A factor whose values were all dropped still gets "0.0"
                    // written.
                    WaterQualityDayAvg dayAvg = new WaterQualityDayAvg();
                    dayAvg.setDataCode(dataCode);
                    dayAvg.setFactorValue(String.valueOf(avgVal));
                    fillCodeVal(report, dayAvg);
                });
            }
            // Runs after all factors are filled, because the composite level is computed from the
            // filled DTO.
            assemblyData(report, s.getEntityId());
            stationReports.add(report);
        });
        return stationReports;
    }

    /**
     * Mirrors getReports over monthly averages, but without the zero-total check. Dividing a zero
     * total gives the same 0 anyway.
     */
    private List<StationReportCommonDTO> getMonthReports(List<WaterQualityStationDTO> stationList, List<WaterQualityMonthAvg> avgList) {
        List<StationReportCommonDTO> stationReports = Lists.newArrayList();
        Map<String, List<WaterQualityMonthAvg>> deviceAvgMap = avgList.stream()
                .collect(Collectors.groupingBy(WaterQualityMonthAvg::getDeviceCode));
        stationList.forEach(s -> {
            StationReportCommonDTO report = new StationReportCommonDTO();
            report.setSiteId(s.getEntityId());
            report.setSiteCode(s.getSiteCode());
            report.setSiteName(s.getSiteName());
            report.setWaterLevel(s.getControlLevel());
            if (deviceAvgMap.get(s.getDeviceCode()) != null) {
                Map<String, List<WaterQualityMonthAvg>> dataCodeMap = deviceAvgMap.get(s.getDeviceCode()).stream()
                        .filter(e -> e.getDeviceCode().equals(s.getDeviceCode()))
                        .collect(Collectors.groupingBy(WaterQualityMonthAvg::getDataCode));
                dataCodeMap.forEach((dataCode, avgs) -> {
                    double avgVal = 0d;
                    List<WaterQualityMonthAvg> dataList = avgs.stream().filter(e -> !StringUtils.isEmpty(e.getFactorValue()) && !e.getFactorValue().equals("NaN")).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(dataList)) {
                        Double total = dataList.stream().mapToDouble(e -> Double.parseDouble(e.getFactorValue())).sum();
                        // dataList is non-empty here, so the division by its size cannot be by
                        // zero.
                        avgVal = total / dataList.size();
                    }
                    WaterQualityDayAvg dayAvg = new WaterQualityDayAvg();
                    dayAvg.setDataCode(dataCode);
                    dayAvg.setFactorValue(String.valueOf(avgVal));
                    fillCodeVal(report, dayAvg);
                });
            }
            assemblyData(report, s.getEntityId());
            stationReports.add(report);
        });
        return stationReports;
    }

    /**
     * Maps one factor's data code to the matching DTO field. Codes with no enum constant, or
     * outside the nine cases handled, are ignored. The double text is parsed as a float, so
     * precision beyond float is lost.
     */
    private void fillCodeVal(StationReportCommonDTO stationReportCommonDTO, WaterQualityDayAvg avg) {
        SiteMonitorCodeEnum codeEnum = SiteMonitorCodeEnum.getAutoMonitorCodeEnumByCode(avg.getDataCode());
        if (null != codeEnum) {
            switch (codeEnum) {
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
                default:
                    break;
            }
        }
    }

    /**
     * Sets the composite water-quality level from the filled factor fields. The level is set only
     * when the helper returns something other than -1.
     */
    private void assemblyData(StationReportCommonDTO report, Long entityId) {
        try {
            Integer level = monitorItemStandardHelper.calculationSynthesize(report);
            if (level != -1) {
                report.setLevel(level);
            }
        } catch (Exception e) {
            // A failure in the helper is logged and swallowed, so one station's bad data leaves
            // its level unset instead of stopping the job.
            log.warn("站点：{}，因子：{}，计算综合水质失败。", entityId, e);
        }
        // exceedStandard is set only when both the station's control level and the computed level
        // exist, and is true when the computed level is greater. Level 4 against control level 3
        // gives true; an equal level gives false.
        if (null != report.getWaterLevel() && report.getLevel() != null) {
            report.setExceedStandard(0 < report.getLevel().compareTo(report.getWaterLevel()));
        }
    }
}
