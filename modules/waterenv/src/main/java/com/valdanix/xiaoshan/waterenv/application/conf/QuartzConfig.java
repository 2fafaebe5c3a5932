/*
 * Registers Quartz jobs in pairs: a JobDetailFactoryBean that names a target bean and method in
 * its job data, and a CronTriggerFactoryBean that takes the matching JobDetail and sets its
 * schedule. Every detail uses MyDetailQuartzJobBean as its job class, so the targetObject and
 * targetMethod strings are all that tell the jobs apart. Each trigger receives its JobDetail by
 * parameter name, because many JobDetail beans of one type exist. Every detail is durable and asks
 * for recovery, and every trigger skips misfired runs instead of catching up.
 */
package com.valdanix.xiaoshan.waterenv.application.conf;

import java.util.HashMap;
import java.util.Map;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.quartz.CronTriggerFactoryBean;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;

@Configuration
public class QuartzConfig {

	/**
	 * Each detail below has this same shape. None sets a name, so Spring's factory uses the bean
	 * method name as the Quartz job key, and renaming a method changes the key Quartz sees.
	 */
	@Bean
	public JobDetailFactoryBean printTimeJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		// Durable means Quartz keeps the job stored even when no trigger points at it, so the job
		// is not dropped if its trigger is removed or finishes.
		jobDetailFactoryBean.setDurability(true);
		// If the scheduler stops during a run, Quartz runs the job again on recovery instead of
		// losing that execution.
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("打印时间定时器2");
		// Every detail in this class uses these two keys. Nothing here checks that the values name
		// a real bean or method, so a typo shows up only when the job fires.
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "printTimeQuartz");
		jobDataAsMap.put("targetMethod", "execute");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	/**
	 * With several JobDetail beans in the context, Spring picks the one whose bean name equals
	 * this parameter name, printTimeJobDetail. Renaming one side without the other leaves the
	 * choice ambiguous, and startup fails.
	 */
	@Bean
	public CronTriggerFactoryBean printTimeCronTrigger(JobDetail printTimeJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		// Cron fields are second, minute, hour, day of month, month and day of week. 0/10 in the
		// seconds field fires at seconds 0, 10, 20, 30, 40 and 50, six times a minute. Under
		// DO_NOTHING, a slot missed while the scheduler is down is not made up. For example, if
		// 12:00:10 is missed, the next run is 12:00:20.
		cronTriggerFactoryBean.setJobDetail(printTimeJobDetail);
		// 每10秒执行一次
		cronTriggerFactoryBean.setCronExpression("0/10 * * * * ?");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}


	/**
	 * The day, week, month and year average details all target dataAvgJob and differ only in
	 * targetMethod, so one bean serves four schedules.
	 */
	@Bean
	public JobDetailFactoryBean monitorDayAvgJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("日平均数据生成定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "dataAvgJob");
		jobDataAsMap.put("targetMethod", "generateDataTotal");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	@Bean
	public CronTriggerFactoryBean monitorDayAvgStatisticCronTrigger(JobDetail monitorDayAvgJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(monitorDayAvgJobDetail);
		// 每天凌晨一点执行
		cronTriggerFactoryBean.setCronExpression("0 0 1 * * ??");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}

	/**
	 * Its trigger runs at 01:10 each Monday, one hour before the weekly report trigger at 02:10 on
	 * the same day.
	 */
	@Bean
	public JobDetailFactoryBean monitorWeekAvgJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("周平均数据生成定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "dataAvgJob");
		jobDataAsMap.put("targetMethod", "generateWeekDataTotal");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	/**
	 * Day of month is ? because Quartz accepts a value in only one of day of month and day of
	 * week. MON then pins the run to Mondays at 01:10:00.
	 */
	@Bean
	public CronTriggerFactoryBean monitorWeekAvgStatisticCronTrigger(JobDetail monitorWeekAvgJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(monitorWeekAvgJobDetail);
		// 每周一凌晨一点十分执行
		cronTriggerFactoryBean.setCronExpression("0 10 1 ? * MON");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}

	@Bean
	public JobDetailFactoryBean monitorMonthAvgJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("月平均数据生成定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "dataAvgJob");
		jobDataAsMap.put("targetMethod", "generateMonthAvgDataTotal");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	/**
	 * Day of week is ? here because day of month, 1, is the field that carries a value.
	 */
	@Bean
	public CronTriggerFactoryBean monitorMonthAvgStatisticCronTrigger(JobDetail monitorMonthAvgJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(monitorMonthAvgJobDetail);
		// 每月1号凌晨三点执行
		cronTriggerFactoryBean.setCronExpression("0 0 3 1 * ?");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}


	/**
	 * Each of its runs falls on 1 January, a day when the first-of-month triggers in this class
	 * also fire.
	 */
	@Bean
	public JobDetailFactoryBean monitorYearAvgJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("年平均数据生成定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "dataAvgJob");
		jobDataAsMap.put("targetMethod", "generateYearAvgData");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	/**
	 * Day of month and month are both 1, so this fires once a year at 01:20:00 on 1 January. That
	 * is ten minutes after the weekly average whenever 1 January is a Monday.
	 */
	@Bean
	public CronTriggerFactoryBean monitorYearAvgStatisticCronTrigger(JobDetail monitorYearAvgJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(monitorYearAvgJobDetail);
		// 每年1月1号凌晨一点二十执行
		cronTriggerFactoryBean.setCronExpression("0 20 1 1 1 ?");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}

	/**
	 * The day, week, month and year report details all target stationReportGenerateJob, one
	 * targetMethod per period.
	 */
	@Bean
	public JobDetailFactoryBean generateDayReportJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("自动监测站日报表生成定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "stationReportGenerateJob");
		jobDataAsMap.put("targetMethod", "generateDayReportData");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	/**
	 * Worked example: on a Monday that is also the first of a month, the report triggers start at
	 * 02:00, 02:10, 02:20 and 02:40, so no two of them share a start minute.
	 */
	@Bean
	public CronTriggerFactoryBean generateDayReportStatisticCronTrigger(JobDetail generateDayReportJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(generateDayReportJobDetail);
		// 每天凌晨两点执行
		cronTriggerFactoryBean.setCronExpression("0 0 2 * * ?");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}

	@Bean
	public JobDetailFactoryBean generateWeekReportJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("自动监测站周报表生成定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "stationReportGenerateJob");
		jobDataAsMap.put("targetMethod", "generateWeekReportData");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	/**
	 * The same ? rule as the weekly average trigger applies here; only the minute and hour differ,
	 * 02:10 instead of 01:10.
	 */
	@Bean
	public CronTriggerFactoryBean generateWeekReportStatisticCronTrigger(JobDetail generateWeekReportJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(generateWeekReportJobDetail);
		// 每周一凌晨两点十分执行
		cronTriggerFactoryBean.setCronExpression("0 10 2 ? * MON");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}


	/**
	 * Its trigger fires at 02:20:00 on the first of each month, after the previous month's last
	 * day has ended.
	 */
	@Bean
	public JobDetailFactoryBean generateMonthReportJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("自动监测站周报表生成定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "stationReportGenerateJob");
		jobDataAsMap.put("targetMethod", "generateMonthReportData");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	@Bean
	public CronTriggerFactoryBean generateMonthReportStatisticCronTrigger(JobDetail generateMonthReportJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(generateMonthReportJobDetail);
		// 每月1号凌晨两点20执行
		cronTriggerFactoryBean.setCronExpression("0 20 2 1 * ?");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}


	@Bean
	public JobDetailFactoryBean generateYearReportJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("自动监测站周报表生成定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "stationReportGenerateJob");
		jobDataAsMap.put("targetMethod", "generateYearReportData");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	@Bean
	public CronTriggerFactoryBean generateYearReportStatisticCronTrigger(JobDetail generateYearReportJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(generateYearReportJobDetail);
		// 每月1号凌晨两点40执行
		cronTriggerFactoryBean.setCronExpression("0 40 2 1 * ?");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}

	/**
	 * This detail and the next both target fractureSurfaceMonthJob. This one runs at 00:30 on 1
	 * January and the other at 00:35 every day, so on 1 January this one starts five minutes
	 * earlier.
	 */
	@Bean
	public JobDetailFactoryBean saveFractureSurfaceYearDataJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("人工监测断面年报表生成定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "fractureSurfaceMonthJob");
		jobDataAsMap.put("targetMethod", "saveFractureSurfaceYearData");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	@Bean
	public CronTriggerFactoryBean saveFractureSurfaceYearDataStatisticCronTrigger(JobDetail saveFractureSurfaceYearDataJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(saveFractureSurfaceYearDataJobDetail);
		// 每年一月一号凌晨零点半执行
		cronTriggerFactoryBean.setCronExpression("0 30 0 1 1 ?");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}

	@Bean
	public JobDetailFactoryBean saveFractureSurfaceMonthTotalJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("断面数据月统计定时任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "fractureSurfaceMonthJob");
		jobDataAsMap.put("targetMethod", "saveFractureSurfaceMonthData");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	/**
	 * In the day of month field, 1/1 means start on day 1 and step by one, which is every day, so
	 * this fires daily at 00:35:00.
	 */
	@Bean
	public CronTriggerFactoryBean saveFractureSurfaceMonthTotalJobDetailCronTrigger(JobDetail saveFractureSurfaceMonthTotalJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(saveFractureSurfaceMonthTotalJobDetail);
		// 每天凌晨零点三十五分执行
		cronTriggerFactoryBean.setCronExpression("0 35 0 1/1 * ?");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}

	/**
	 * Targets refreshStationOffline on stationOfflineJob, on its own minute cycle, separate from
	 * the offline message trigger further down.
	 */
	@Bean
	public JobDetailFactoryBean stationOfflineJobDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("站点离线任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "stationOfflineJob");
		jobDataAsMap.put("targetMethod", "refreshStationOffline");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	@Bean
	public CronTriggerFactoryBean stationOfflineCronTrigger(JobDetail stationOfflineJobDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(stationOfflineJobDetail);
		// 每2分钟执行一次
		cronTriggerFactoryBean.setCronExpression("0 0/2 * * * ??");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}

	@Bean
	public JobDetailFactoryBean offlineMsgDetail() {
		JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
		jobDetailFactoryBean.setDurability(true);
		jobDetailFactoryBean.setRequestsRecovery(true);
		jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
		jobDetailFactoryBean.setDescription("站点离线任务");
		Map<String, String> jobDataAsMap = new HashMap<>();
		jobDataAsMap.put("targetObject", "OfflineMsgQuartz");
		jobDataAsMap.put("targetMethod", "check");
		jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
		return jobDetailFactoryBean;
	}

	/**
	 * 0/3 in the minute field fires at minutes 0, 3, 6 and so on up to 57, twenty runs an hour.
	 * Because 60 divides by 3, the gap stays three minutes across the hour, from 57 to 00.
	 */
	@Bean
	public CronTriggerFactoryBean offlineMsgDetailCronTrigger(JobDetail offlineMsgDetail) {
		CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
		cronTriggerFactoryBean.setJobDetail(offlineMsgDetail);
		// 每3分钟执行一次
		cronTriggerFactoryBean.setCronExpression("0 0/3 * * * ??");
		// 任务未启动错过更新策略
		cronTriggerFactoryBean
				.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
		return cronTriggerFactoryBean;
	}

}
