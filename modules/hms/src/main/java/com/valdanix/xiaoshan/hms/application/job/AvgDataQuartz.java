/*
 * Computes reporting windows from the local clock and passes them as formatted strings to the
 * hydrology report service. Daily averages cover yesterday and monthly averages cover the previous
 * calendar month. Rain totals cover either a morning-to-morning day or the previous month. Each
 * method reads the clock itself, so the window depends only on when it is invoked.
 */
package com.valdanix.xiaoshan.hms.application.job;

import com.valdanix.xiaoshan.hms.application.service.HydrologyReportService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("avgDataQuartz")
public class AvgDataQuartz {

    private static final Logger log = LoggerFactory.getLogger(AvgDataQuartz.class);

    @Autowired
    HydrologyReportService hydrologyReportService;
    /**
     * Full date-time pattern for the daily windows; df2 below carries only the date, for the
     * monthly ones.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public void generateDayData() {
        log.info("start of the day of scheduled task");
        LocalDateTime lastDay = LocalDateTime.now().minusDays(1);
        // Run on day D, this gives D-1 00:00:00 to D-1 23:59:59; the pattern drops the nanoseconds
        // of LocalTime.MAX.
        LocalDateTime startTime = LocalDateTime.of(lastDay.toLocalDate(), LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.of(lastDay.toLocalDate(), LocalTime.MAX);
        hydrologyReportService.batchSaveDayAvg(df.format(startTime), df.format(endTime));
        log.info("end of the day of scheduled task");
    }

    public void generateMonthAvgData() {
        log.info("start of the total of month scheduled task");
        // Run on any day of March, both lines land in February, giving its first day and its 28th
        // or 29th. The service receives two plain dates with no time part.
        LocalDate lastDay = LocalDate.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
        LocalDate startTime = LocalDate.now().minusMonths(1).with(TemporalAdjusters.firstDayOfMonth());
        hydrologyReportService.batchSaveMonthAvg(df2.format(startTime), df2.format(lastDay));
        log.info("end of the total of month  scheduled task");
    }

    public void rainDayData() {
        log.info("start of the total of rain scheduled task");
        // Yesterday at 09:00:00 up to today at 08:00:00, passed with kind 1; rainMonthData passes
        // the previous month's first and last dates with kind 2.
        LocalDateTime startTime = LocalDateTime.now().minusDays(1).withHour(9).withMinute(0).withSecond(0);
        LocalDateTime endTime = LocalDateTime.now().withHour(8).withMinute(0).withSecond(0);
        hydrologyReportService.batchSaveRainSum(df.format(startTime), df.format(endTime), 1);
        log.info("end of the total of scheduled task");
    }

    public void rainMonthData() {
        log.info("start of the total of rain scheduled task");
        LocalDate lastDay = LocalDate.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
        LocalDate startTime = LocalDate.now().minusMonths(1).with(TemporalAdjusters.firstDayOfMonth());
        hydrologyReportService.batchSaveRainSum(df2.format(startTime), df2.format(lastDay), 2);
        log.info("end of the total of scheduled task");
    }
}
