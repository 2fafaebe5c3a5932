/*
 * Computes water diversion statistics for the previous hour, day or month, each method running the
 * same loop of up to three attempts that stops at the first success and then logs the outcome.
 * Each method builds its period key by formatting a time one unit back from now with the shared df
 * pattern and cutting the string.
 */
package com.valdanix.xiaoshan.spsms.application.job;

import com.valdanix.xiaoshan.spsms.application.service.WaterDiversionDataService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 引配水数据统计定时任务，每项统计失败时最多重试三次
 **/

@Component("waterDiversionAvgData")
public class WaterDiversionAvgData {
    private static final Logger log = LoggerFactory.getLogger(WaterDiversionAvgData.class);

    @Resource
    private WaterDiversionDataService waterDiversionDataService;

    /**
     * The fixed separators in this pattern let each method slice out its key with a plain split.
     */
    public static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public void hourAvg() {
        log.info("开始执行引配水小时统计任务----------------------");
        LocalDateTime time = LocalDateTime.now();
        time = time.minusHours(1);
        int i = 0;
        // i counts only failed attempts, because a success breaks out with i below 3, so i>=3
        // afterwards means all three attempts threw.
        while (i<3){
            try {
                // Splitting "yyyy-MM-dd HH:mm:ss" on ':' keeps index 0, "yyyy-MM-dd HH", which is
                // the key for the previous hour.
                waterDiversionDataService.statisticalHour(time.format(df).split(":")[0]);
                break;
            }catch (Exception e){
                i++;
                log.error("引配水小时统计任务执行异常"+i+"次------------------");
            }
        }
        if(i>=3){
            log.error("引配水小时统计任务执行失败------------------");
        }else {
            log.info("引配水小时统计任务执行成功-----------------");
        }
    }

    public void dayAvg(){
        log.info("开始执行引配水天统计任务----------------------");
        LocalDateTime time = LocalDateTime.now();
        time = time.minusDays(1);
        int i = 0;
        while (i<3){
            try {
                // Splitting on the single space keeps "yyyy-MM-dd", the date of yesterday.
                waterDiversionDataService.statisticalDay(time.format(df).split(" ")[0]);
                break;
            }catch (Exception e){
                i++;
                log.error("引配水天统计任务执行异常"+i+"次------------------");
            }
        }
        if(i>=3){
            log.error("引配水天统计任务执行失败------------------");
        }else {
            log.info("引配水天统计任务执行成功-----------------");
        }
    }

    public void monthAvg(){
        log.info("开始执行引配水月统计任务----------------------------");
        LocalDateTime time = LocalDateTime.now();
        // minusMonths clamps the day to the previous month's length, which leaves the result
        // unchanged because only year and month are kept.
        time = time.minusMonths(1);
        // Splitting on '-' yields year, month and "dd HH:mm:ss", and rejoining the first two below
        // gives the key "yyyy-MM".
        String[] ts = time.format(df).split("-");
        int i = 0;
        while (i<3){
            try {
                waterDiversionDataService.statisticalMonth(ts[0]+"-"+ts[1]);
                break;
            }catch (Exception e){
                i++;
                log.error("引配水月统计任务执行异常"+i+"次------------------");
            }
        }
        if(i>=3){
            log.error("引配水月统计任务执行失败------------------");
        }else {
            log.info("引配水月统计任务执行成功-----------------");
        }
    }
}
