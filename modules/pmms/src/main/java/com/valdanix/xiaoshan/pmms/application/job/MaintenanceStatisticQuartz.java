/*
 * Scheduled entry points that pass the current time to MaintenanceStatisticService. One computes
 * the statistic for the previous day; two others run the daily statistic for the present moment.
 */
package com.valdanix.xiaoshan.pmms.application.job;

import com.valdanix.xiaoshan.pmms.application.service.impl.MaintenanceStatisticService;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 养护统计定时任务
 *
 */
@Component("MaintenanceStatisticQuartz")
public class MaintenanceStatisticQuartz {
    private static final Logger log = LoggerFactory.getLogger(MaintenanceStatisticQuartz.class);

	@Resource
	private MaintenanceStatisticService maintenanceStatisticService;

    public void day() {
    	// Now minus one day, so a run just after midnight covers the day that just ended.
    	maintenanceStatisticService.dayStatistic(LocalDateTime.now().minusDays(1L));
    }
    
	public void dailyTotalFirst() {
		maintenanceStatisticService.dailyStatistic(LocalDateTime.now());
	}
    
	public void dailyTotalSecond() {
		// Same body as dailyTotalFirst.
		maintenanceStatisticService.dailyStatistic(LocalDateTime.now());
	}
}
