/*
 * Triggers the hourly rain statistic for the previous clock hour, passed to the service as a
 * date-and-hour string.
 */
package com.valdanix.xiaoshan.hms.application.job;

import com.valdanix.xiaoshan.hms.application.service.HmsDataStatisticService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("hmsDataStatisticQuartz")
public class HmsDataStatisticQuartz {
    @Resource
    private HmsDataStatisticService hmsDataStatisticService;
    public void rainHourStatistic(){
        //格式化前一小时 yyyy-MM-dd HH
        LocalDateTime now = LocalDateTime.now();
        // minusHours rolls across midnight, so a run at 00:10 asks for hour 23 of the previous
        // day.
        hmsDataStatisticService.rainHourStatistic(now.minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH")));
    }
}
