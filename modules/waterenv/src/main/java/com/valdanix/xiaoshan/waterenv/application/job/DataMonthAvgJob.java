/*
 * Scheduled entry points that turn the current date into day, week, month or year ranges, format
 * them as strings and hand them to WaterQualityDataAvgService to save averages; execute only
 * prints a line.
 */
package com.valdanix.xiaoshan.waterenv.application.job;

import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityDataAvgService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("dataAvgJob")
public class DataMonthAvgJob {
    private final static Logger log = LoggerFactory.getLogger(DataMonthAvgJob.class);
    @Autowired
    WaterQualityDataAvgService waterQualityDataAvgService;


    /**
     * df carries seconds for day and year ranges, and df2 is date-only for week and month ranges.
     */
    final static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final static DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * 定时任务的方法.定义业务逻辑处理
     */
    public void execute() {
        System.out.println("quartz test！");

    }



    /**
     * Covers yesterday from 00:00:00 to 23:59:59. The pattern has no fraction field, so the
     * nanoseconds of LocalTime.MAX are dropped when formatting.
     */
    public void generateDataTotal() {
        LocalDateTime lastDay = LocalDateTime.now().minusDays(1);

        LocalDateTime startTime = LocalDateTime.of(lastDay.toLocalDate(), LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.of(lastDay.toLocalDate(), LocalTime.MAX);
        generateData(df.format(startTime),df.format(endTime));
    }


    public void generateData(String startTime, String endTime){
        log.info("start of scheduled task");
        waterQualityDataAvgService.batchSaveDayAvg(startTime,endTime);
        log.info("end of scheduled task");

    }


    /**
     * The week is seven days ending today, so on the 10th it runs from the 4th through the 10th.
     */
    public void generateWeekDataTotal() {
        LocalDate lastDay = LocalDate.now();
        LocalDate startDay = lastDay.minusDays(6);
        generateWeekAvgData(startDay,lastDay);
    }

    public void generateWeekAvgData(LocalDate startDay,LocalDate endDay){
        log.info("start of scheduled task, week avg");
        waterQualityDataAvgService.batchSaveWeekAvg(df2.format(startDay),df2.format(endDay));
        log.info("end of scheduled task, week avg");

    }

    /**
     * Using yesterday means a run on the first day of a month averages the whole previous month.
     */
    public void generateMonthAvgDataTotal() {
        LocalDate lastDay = LocalDate.now().minusDays(1);
        generateMonthAvgData(lastDay);
    }


    public void generateMonthAvgData(LocalDate date){
        log.info("start of scheduled task");
        // The first and last days of date's month bound the range, including the correct end for
        // short months.
        LocalDate firstDay = date.with(TemporalAdjusters.firstDayOfMonth());
        LocalDate endTime = date.with(TemporalAdjusters.lastDayOfMonth());
        waterQualityDataAvgService.batchSaveMonthAvg(df2.format(firstDay),df2.format(endTime));
        log.info("end of scheduled task");
    }

    public void generateYearAvgData(){
        log.info("start of scheduled task, year avg");
        LocalDateTime lastDay = LocalDateTime.now().minusDays(1);
        LocalDateTime date = LocalDateTime.now().minusYears(1);
        // The start is midnight on the first day of last year, while the end is yesterday at
        // 23:59:59, so the range reaches into the current year.
        LocalDateTime firstDay = date.with(TemporalAdjusters.firstDayOfYear()).withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = LocalDateTime.of(lastDay.toLocalDate(), LocalTime.MAX);
        waterQualityDataAvgService.batchSaveYearAvg(df.format(firstDay),df.format(endTime));
        log.info("end of scheduled task, year avg");
    }
}
