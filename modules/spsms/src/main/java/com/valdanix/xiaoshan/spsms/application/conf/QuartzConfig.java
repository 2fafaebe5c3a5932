/*
 * Declares Quartz jobs and cron triggers in pairs. Each JobDetailFactoryBean method builds a
 * durable, recovery-requesting job of the same class, MyDetailQuartzJobBean, and its
 * CronTriggerFactoryBean method receives that job by parameter name and attaches a schedule. The
 * jobs differ only in the targetObject and targetMethod strings in their job data map and in their
 * description. Water-diversion and drainage statistics run hourly, daily and monthly, three status
 * jobs run every three minutes, and one connection check runs hourly. Every trigger uses the same
 * misfire rule, so a firing missed while the scheduler was down is skipped, not replayed.
 */
package com.valdanix.xiaoshan.spsms.application.conf;

import java.util.HashMap;
import java.util.Map;

import org.quartz.JobDetail;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.quartz.CronTriggerFactoryBean;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;

@Configuration
public class QuartzConfig {

    /**
     * Hourly water-diversion statistics job; the factory bean yields a JobDetail registered under
     * this method name, which the trigger below relies on.
     */
    @Bean
    public JobDetailFactoryBean waterDiversionHourAvgJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        // Durable means the stored job is kept even when no trigger points at it, so a trigger can
        // be replaced or removed without losing the job definition.
        jobDetailFactoryBean.setDurability(true);
        // Asks Quartz to run the job again after the scheduler recovers from a hard shutdown that
        // interrupted it, so a job that was mid-run may execute twice for the same period.
        jobDetailFactoryBean.setRequestsRecovery(true);
        // The same job class serves every job in this configuration, so the two job data entries
        // below are the only thing telling the jobs apart at run time.
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("引配水小时统计任务");
        // A map of plain strings: the keys and values are literals the compiler cannot check, so a
        // renamed target must be changed here by hand.
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        jobDataAsMap.put("targetObject", "waterDiversionAvgData");
        jobDataAsMap.put("targetMethod", "hourAvg");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean waterDiversionHourAvgStatisticCronTrigger(JobDetail waterDiversionHourAvgJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(waterDiversionHourAvgJobDetail);
        // Fires at second 0, minute 0 of every hour from hour 0, e.g. 00:00, 01:00 through 23:00,
        // in the JVM default time zone because none is set.
        cronTriggerFactoryBean.setCronExpression("0 0 0/1 * * ??");
        // 2 is CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING: if the 14:00 firing is missed, the
        // trigger does not catch up and next runs at 15:00.
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean waterDiversionDayAvgJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("引配水天统计任务");
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        jobDataAsMap.put("targetObject", "waterDiversionAvgData");
        jobDataAsMap.put("targetMethod", "dayAvg");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean waterDiversionDayAvgStatisticCronTrigger(JobDetail waterDiversionDayAvgJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(waterDiversionDayAvgJobDetail);
        // Once a day at 00:30, half an hour after the midnight run of the hourly water-diversion
        // trigger.
        cronTriggerFactoryBean.setCronExpression("0 30 0 * * ??");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean waterDiversionMonthAvgJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("引配水天统计任务");
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        jobDataAsMap.put("targetObject", "waterDiversionAvgData");
        jobDataAsMap.put("targetMethod", "monthAvg");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean waterDiversionMonthAvgStatisticCronTrigger(JobDetail waterDiversionMonthAvgJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(waterDiversionMonthAvgJobDetail);
        // 01:00 on the first day of each month; on that day the hourly trigger also fires at
        // 01:00, so both jobs can start at the same moment.
        cronTriggerFactoryBean.setCronExpression("0 0 1 1 * ??");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean offlineStatusJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("引配水小时统计任务");
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        // runningStatusQuartz is the target of three jobs here, with methods offlineStatus,
        // offlineRecord and mapOfflineNotice, each on its own trigger.
        jobDataAsMap.put("targetObject", "runningStatusQuartz");
        jobDataAsMap.put("targetMethod", "offlineStatus");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean offlineStatusCronTrigger(JobDetail offlineStatusJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(offlineStatusJobDetail);
        // Every three minutes from minute 0, e.g. 10:00, 10:03 through 10:57;
        // offlineRecordCronTrigger and offlineMsgDetailCronTrigger use the identical expression,
        // so all three fire together.
        cronTriggerFactoryBean.setCronExpression("0 0/3 * * * ??");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean offlineRecordJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("引配水小时统计任务");
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        jobDataAsMap.put("targetObject", "runningStatusQuartz");
        jobDataAsMap.put("targetMethod", "offlineRecord");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean offlineRecordCronTrigger(JobDetail offlineRecordJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(offlineRecordJobDetail);
        cronTriggerFactoryBean.setCronExpression("0 0/3 * * * ??");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean drainageHourAvgJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("排涝小时统计任务");
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        jobDataAsMap.put("targetObject", "drainageDataQuartz");
        jobDataAsMap.put("targetMethod", "drainageHourTotal");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean drainageHourAvgStatisticCronTrigger(JobDetail drainageHourAvgJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(drainageHourAvgJobDetail);
        // Minute 10 of every hour, e.g. 08:10 and 09:10, ten minutes after the hourly
        // water-diversion trigger.
        cronTriggerFactoryBean.setCronExpression("0 10 * * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean drainageDayAvgJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("排涝天统计任务");
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        jobDataAsMap.put("targetObject", "drainageDataQuartz");
        jobDataAsMap.put("targetMethod", "drainageDayTotal");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean drainageDayAvgStatisticCronTrigger(JobDetail drainageDayAvgJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(drainageDayAvgJobDetail);
        // Daily at 01:00, the same instant as one of the hourly water-diversion firings.
        cronTriggerFactoryBean.setCronExpression("0 0 1 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean drainageMonthAvgJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("排涝月统计任务");
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        jobDataAsMap.put("targetObject", "drainageDataQuartz");
        jobDataAsMap.put("targetMethod", "drainageMonthTotal");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean drainageMonthAvgStatisticCronTrigger(JobDetail drainageMonthAvgJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(drainageMonthAvgJobDetail);
        // 02:00 on the 1st of each month, one hour after the monthly water-diversion trigger.
        cronTriggerFactoryBean.setCronExpression("0 0 2 1 * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean mapConnectJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("查询超图是否正常连接任务");
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        jobDataAsMap.put("targetObject", "runningStatusQuartz");
        // Unlike the other two runningStatusQuartz jobs, this one is triggered once an hour rather
        // than every three minutes.
        jobDataAsMap.put("targetMethod", "mapOfflineNotice");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean mapConnectCronTrigger(JobDetail mapConnectJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(mapConnectJobDetail);
        // Minute 50 of each hour, e.g. 13:50 and 14:50.
        cronTriggerFactoryBean.setCronExpression("0 50 * * * ??");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }


    @Bean
    public JobDetailFactoryBean offlineMsgDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("站点离线任务");
        Map<String, String> jobDataAsMap = new HashMap<String, String>();
        jobDataAsMap.put("targetObject", "OfflineMsgQuartz");
        jobDataAsMap.put("targetMethod", "check");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    /**
     * The parameter name offlineMsgDetail must match the detail method name exactly, even though
     * it lacks the JobDetail suffix used elsewhere.
     */
    @Bean
    public CronTriggerFactoryBean offlineMsgDetailCronTrigger(JobDetail offlineMsgDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(offlineMsgDetail);
        cronTriggerFactoryBean.setCronExpression("0 0/3 * * * ??");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }
}
