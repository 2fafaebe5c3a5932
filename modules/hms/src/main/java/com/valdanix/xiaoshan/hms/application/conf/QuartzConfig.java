/*
 * Declares the scheduled jobs as pairs of beans: a JobDetailFactoryBean that names the work and a
 * CronTriggerFactoryBean that fires it. Every job uses the same job class, MyDetailQuartzJobBean,
 * and the jobs differ in the targetObject and targetMethod strings in their job data, which that
 * class receives at each run. Each trigger takes its JobDetail as a method parameter. Because the
 * context holds several JobDetail beans, Spring matches the parameter name to the bean name, so
 * both names must change together. All triggers ignore misfires.
 */
package com.valdanix.xiaoshan.hms.application.conf;

import java.util.HashMap;
import java.util.Map;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.quartz.CronTriggerFactoryBean;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;

/**
 * 定时任务配置
 */
@Configuration
public class QuartzConfig {


    @Bean
    public JobDetailFactoryBean monitorDayAvgJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        // Durable, so the job stays stored in the scheduler even while no trigger points at it;
        // requestsRecovery makes Quartz re-run it when an execution was cut short by a scheduler
        // crash.
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        // The description is only metadata stored with the job and does not change what runs.
        jobDetailFactoryBean.setDescription("日平均数据生成定时任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        // avgDataQuartz is shared with the monthly-average, daily-rain and monthly-rain jobs; only
        // targetMethod tells them apart.
        jobDataAsMap.put("targetObject", "avgDataQuartz");
        jobDataAsMap.put("targetMethod", "generateDayData");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        // Spring initialises the factory bean and exposes the JobDetail it builds, which is why
        // the triggers take JobDetail parameters rather than JobDetailFactoryBean.
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean monitorDayAvgStatisticCronTrigger(JobDetail monitorDayAvgJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(monitorDayAvgJobDetail);
        // Quartz fields are seconds, minutes, hours, day of month, month and day of week, so this
        // fires daily at 01:00:00.
        cronTriggerFactoryBean.setCronExpression("0 0 1 * * ??");
        // 错过触发时不补执行，等待下一次触发
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean monitorMonthAvgJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        // Same durability and recovery settings as the daily job; every job in this class uses
        // them.
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("月平均数据生成定时任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "avgDataQuartz");
        jobDataAsMap.put("targetMethod", "generateMonthAvgData");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean monitorMonthAvgStatisticCronTrigger(JobDetail monitorMonthAvgJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(monitorMonthAvgJobDetail);
        // Fires daily at 02:00:00, one hour after the daily-average job. The triggers are
        // independent, so this run does not wait for that one to finish.
        cronTriggerFactoryBean.setCronExpression("0 0 2 * * ??");
        // 错过触发时不补执行，等待下一次触发
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }


    @Bean
    public JobDetailFactoryBean rainHourStatisticJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("雨量小时统计");
        Map<String, String> jobDataAsMap = new HashMap<>();
        // The only job that targets hmsDataStatisticQuartz; the other day and month aggregations
        // go to avgDataQuartz.
        jobDataAsMap.put("targetObject", "hmsDataStatisticQuartz");
        jobDataAsMap.put("targetMethod", "rainHourStatistic");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean rainHourStatisticCronTrigger(JobDetail rainHourStatisticJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(rainHourStatisticJobDetail);
        // Minute 3 of every hour, starting from hour 0: 00:03, 01:03, and so on up to 23:03.
        cronTriggerFactoryBean.setCronExpression("0 3 0/1 * * ??");
        // 错过触发时不补执行，等待下一次触发
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

    /**
     * 统计昨天8点到今天8点的雨量总和
     */
    @Bean
    public JobDetailFactoryBean rainDayDataJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("统计昨天8点到今天8点的雨量总和");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "avgDataQuartz");
        jobDataAsMap.put("targetMethod", "rainDayData");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean rainDayDataCronTrigger(JobDetail rainDayDataJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(rainDayDataJobDetail);
        // Fires at 08:05:00, two minutes after the hourly rain job's 08:03 run. No dependency
        // links the two triggers.
        cronTriggerFactoryBean.setCronExpression("0 5 8 * * ??");
        // 错过触发时不补执行，等待下一次触发
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

    /**
     * 统计昨天所在月份到昨天的雨量总和
     */
    @Bean
    public JobDetailFactoryBean rainMonthDataJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("统计昨天所在月份到昨天的雨量总和");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "avgDataQuartz");
        jobDataAsMap.put("targetMethod", "rainMonthData");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean rainMonthDataCronTrigger(JobDetail rainMonthDataJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(rainMonthDataJobDetail);
        // Fires at 08:09:00 daily, four minutes after the 08:05 daily rain job, again without
        // waiting on it.
        cronTriggerFactoryBean.setCronExpression("0 9 8 * * ??");
        // 错过触发时不补执行，等待下一次触发
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

    /**
     * 站点离线刷新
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
        // 0/2 in the minutes field means every 2 minutes from minute 0, giving :00, :02, up to :58
        // in every hour.
        cronTriggerFactoryBean.setCronExpression("0 0/2 * * * ??");
        // 错过触发时不补执行，等待下一次触发
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

    /**
     * 离线消息检查
     */
    @Bean
    public JobDetailFactoryBean offlineMsgDetail() {
        // The bean name offlineMsgDetail is what the parameter of offlineMsgDetailCronTrigger must
        // match.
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

    @Bean
    public CronTriggerFactoryBean offlineMsgDetailCronTrigger(JobDetail offlineMsgDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(offlineMsgDetail);
        // Fires every 3 minutes from minute 0, giving :00, :03, up to :57. Because 60 is a
        // multiple of 3, the gap across the hour stays 3 minutes. This trigger fires together with
        // the 2-minute station job at minutes 0, 6, 12, and so on.
        cronTriggerFactoryBean.setCronExpression("0 0/3 * * * ??");
        // 错过触发时不补执行，等待下一次触发
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

}
