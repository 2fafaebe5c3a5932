/*
 * Scheduler-facing bean whose methods forward to BusinessTotalService. Only the patrol-mileage
 * task computes its own arguments: it passes the previous clock hour as two formatted timestamps.
 */
package com.valdanix.xiaoshan.basicinfo.application.job;

import com.valdanix.xiaoshan.basicinfo.application.service.BusinessTotalService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("BusinessTotalQuartz")
public class BusinessTotalQuartz {
	@Resource
	BusinessTotalService businessTotalService;
	private static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public void riverProjectIns() {
		businessTotalService.riverProjectIns();
	}

	public void eventIns() {
		businessTotalService.eventIns();
	}

	public void patrolIns() {
		businessTotalService.patrolIns();
	}

	public void patrolMileageIns() {
		// Both bounds come from the hour before now. For example, a run at 14:20 sends "13:00:00"
		// and "13:59:59" on today's date. The pattern has no fraction field, so the leftover
		// nanoseconds never reach the service.
		LocalDateTime startTime = LocalDateTime.now().minusHours(1).withMinute(0).withSecond(0);
		LocalDateTime endTime = LocalDateTime.now().minusHours(1).withMinute(59).withSecond(59);
		businessTotalService.patrolMileageIns(df.format(startTime),df.format(endTime));
	}
}
