/*
 * Defines scheduled background jobs as Spring beans, each built as a pair: a JobDetailFactoryBean
 * that describes the job and a CronTriggerFactoryBean that takes that JobDetail as a parameter and
 * fires it on a Quartz cron schedule. Every job uses the same job class, MyDetailQuartzJobBean, so
 * the jobs differ only in their description and in the targetObject and targetMethod strings in
 * their data map. All triggers use Quartz's six-field cron form, with seconds first, and set
 * misfire instruction 2. Because many JobDetail beans share one type, each trigger gets its job
 * through a parameter named after the job's bean method.
 */
package com.valdanix.xiaoshan.pmms.application.conf;

import java.util.HashMap;
import java.util.Map;

import org.quartz.JobDetail;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.quartz.CronTriggerFactoryBean;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;

@Configuration
public class QuartzConfig {

    // 打印时间
    @Bean
    public JobDetailFactoryBean printTimeJobDetail() {
        // No job name is set, so JobDetailFactoryBean takes the bean name printTimeJobDetail as
        // the job's name. The job is keyed by that name and the DEFAULT group, so renaming the
        // method changes the job's identity.
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        // Group 未指定，默认是 DEFAULT
        // 设置任务持久化，就算长期没有触发器的关联也不会删除 JobDetail
        jobDetailFactoryBean.setDurability(true);
        // 如果遇到故障恢复，这个 Job 会被再执行一次
        jobDetailFactoryBean.setRequestsRecovery(true);
        // 对应到项目 MyDetailQuartzJobBean，开启调度任务后会自动执行这个 Job 类
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        // 规定 Job 描述
        jobDetailFactoryBean.setDescription("打印时间定时器2");
        // 需要执行的反射类及方法配置
        Map<String, String> jobDataAsMap = new HashMap<>();
        // Since every JobDetail here shares MyDetailQuartzJobBean, this pair of strings is what
        // tells the jobs apart. Changing either one changes which work the job selects, even
        // though the bean and trigger stay the same.
        jobDataAsMap.put("targetObject", "PrintTimeQuartz");
        jobDataAsMap.put("targetMethod", "execute");
        // The values are plain strings, so they can be stored in the JobDataMap without any custom
        // types.
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);

        // The factory itself is returned. Spring calls its getObject when the trigger bean below
        // asks for a JobDetail, so the trigger receives the built detail.
        return jobDetailFactoryBean;
    }

    // CronTrigger 定时触发器
    @Bean
    public CronTriggerFactoryBean printTimeCronTrigger(JobDetail printTimeJobDetail) {
        // The parameter name must equal the job bean's method name. With more than one JobDetail
        // bean in the context, Spring uses the name to choose among them. Renaming only one side
        // leaves the injection ambiguous, and the context fails to start.
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(printTimeJobDetail);

        // 每 10s 打印
        // 秒 分钟 小时 天 月 星期
        cronTriggerFactoryBean.setCronExpression("0/10 * * * * ?");

        // For a CronTrigger, 2 is Quartz's MISFIRE_INSTRUCTION_DO_NOTHING: fire times missed while
        // the scheduler was down or busy are dropped, not replayed. Example with 0/10: if the
        // scheduler stalls from 12:00:05 to 12:00:37, the 12:00:10, :20 and :30 fires are skipped,
        // and the next run is at 12:00:40.
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    // 巡查日报定时器
    @Bean
    public JobDetailFactoryBean patrolDay() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        // Same durability and recovery flags as printTimeJobDetail. Recovery re-runs an execution
        // cut off by a scheduler crash. It is separate from the misfire rule on the trigger, which
        // drops fire times that never started.
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("巡查报表日报任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        // Shares targetObject PatrolReportQuartz with patrolMonth; only targetMethod differs,
        // dayTrigger here and monthTrigger there.
        jobDataAsMap.put("targetObject", "PatrolReportQuartz");
        jobDataAsMap.put("targetMethod", "dayTrigger");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean patrolDayCronTrigger(JobDetail patrolDay) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(patrolDay);
        // Fires at 00:30:00 every day. When day-of-month is given, day-of-week must be '?',
        // because Quartz rejects a cron expression that sets both fields.
        cronTriggerFactoryBean.setCronExpression("0 30 0 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    // 巡查月报定时器
    @Bean
    public JobDetailFactoryBean patrolMonth() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("巡查月报任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "PatrolReportQuartz");
        jobDataAsMap.put("targetMethod", "monthTrigger");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean patrolMonthCronTrigger(JobDetail patrolMonth) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(patrolMonth);
        // Fires at 01:00:00 on the 1st of each month, for example 1 March 01:00:00. It is the
        // earliest of the jobs that run on the 1st.
        cronTriggerFactoryBean.setCronExpression("0 0 1 1 * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean assessmentConf() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("1号生效新的巡查考核配置");
        Map<String, String> jobDataAsMap = new HashMap<>();
        // Uses the same targetMethod name, updConf, as updItemEnableData but a different
        // targetObject. A method name alone therefore does not identify a job; only the pair does.
        jobDataAsMap.put("targetObject", "AssessmentConfQuartz");
        jobDataAsMap.put("targetMethod", "updConf");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean assessmentConfTrigger(JobDetail assessmentConf) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(assessmentConf);
        // Fires at 04:25:00 on the 1st of each month, five minutes before
        // parkAssessmentConfTrigger at 04:30:00. This fixes the order in which the two monthly
        // updates start.
        cronTriggerFactoryBean.setCronExpression("0 25 4 1 * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean parkAssessmentConf() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("1号生效新的公园考核配置");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "AssessmentConfQuartz");
        // Same targetObject as assessmentConf, with the method updParkConf. The two jobs are
        // scheduled separately, so either can be moved without affecting the other.
        jobDataAsMap.put("targetMethod", "updParkConf");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean parkAssessmentConfTrigger(JobDetail parkAssessmentConf) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(parkAssessmentConf);
        // Fires at 04:30:00 on the 1st of each month. On every 1st, the jobs on that day start in
        // this order: patrolMonth at 01:00, clockInReportMonth at 02:50, assessmentConf at 04:25,
        // then this one.
        cronTriggerFactoryBean.setCronExpression("0 30 4 1 * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    // 巡查打卡报表 周报
    @Bean
    public JobDetailFactoryBean clockInReportWeek() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("打卡类巡查报表周报任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "ClockInReportQuartz");
        jobDataAsMap.put("targetMethod", "weekReportTrigger");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean clockInReportWeekCronTrigger(JobDetail clockInReportWeek) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(clockInReportWeek);
        // Fires at 02:30:00 every Monday. Day-of-month is '?' because day-of-week carries the
        // schedule.
        cronTriggerFactoryBean.setCronExpression("0 30 2 ? * MON");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    // 巡查打卡报表 月报
    @Bean
    public JobDetailFactoryBean clockInReportMonth() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("打卡类巡查报表月报任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "ClockInReportQuartz");
        jobDataAsMap.put("targetMethod", "monthReportTrigger");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean clockInReportMonthCronTrigger(JobDetail clockInReportMonth) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(clockInReportMonth);
        // Fires at 02:50:00 on the 1st of each month, twenty minutes after the weekly clock-in
        // job's slot, when the 1st falls on a Monday.
        cronTriggerFactoryBean.setCronExpression("0 50 2 1 * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    // 巡查打卡报表 年报
    @Bean
    public JobDetailFactoryBean clockInReportYear() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("打卡类巡查报表年报任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "ClockInReportQuartz");
        jobDataAsMap.put("targetMethod", "yearTrigger");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean clockInReportYearCronTrigger(JobDetail clockInReportYear) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(clockInReportYear);
        // Fires at 03:00:00 on 1 January only. On that day the monthly clock-in report has already
        // fired at 02:50, ten minutes earlier, and patrolMonth at 01:00.
        cronTriggerFactoryBean.setCronExpression("0 0 3 1 1 ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    // 巡查养护报表
    @Bean
    public JobDetailFactoryBean maintenanceStatisticDay() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("巡查养护报表");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "MaintenanceStatisticQuartz");
        jobDataAsMap.put("targetMethod", "day");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean maintenanceStatisticDayCronTrigger(JobDetail maintenanceStatisticDay) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(maintenanceStatisticDay);
        // Fires at 01:30:00 every day, between the daily patrol job at 00:30 and the 1st-of-month
        // jobs that start at 01:00 and later.
        cronTriggerFactoryBean.setCronExpression("0 30 1 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    // 更新巡查打卡配置对象数据
    @Bean
    public JobDetailFactoryBean updItemEnableData() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("更新巡查打卡配置对象数据");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "ItemEnableConfQuartz");
        jobDataAsMap.put("targetMethod", "updConf");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean updItemEnableDataCronTrigger(JobDetail updItemEnableData) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(updItemEnableData);
        // Fires at 12:00:00 every day, six minutes before autoStartPatrolTwoTrigger at 12:06.
        cronTriggerFactoryBean.setCronExpression("0 0 12 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    // 每日巡查养护实时统计
    @Bean
    public JobDetailFactoryBean dailyPatrolRealTotal() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("每日巡查养护实时统计");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "DailyPatrolRealTotalQuartz");
        jobDataAsMap.put("targetMethod", "dealDailyPatrolRealData");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean dailyPatrolRealTotalCronTrigger(JobDetail dailyPatrolRealTotal) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(dailyPatrolRealTotal);
        // Fires every 15 minutes, at second 0 of minutes 0, 15, 30 and 45, which is 96 runs a day.
        // With misfire instruction 2, quarter-hours missed during downtime are not made up.
        cronTriggerFactoryBean.setCronExpression("0 0/15 * * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean autoStartPatrol() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("0点6分结束开始新一条巡查");
        Map<String, String> jobDataAsMap = new HashMap<>();
        // All four AutoStartPatrolQuartz jobs share one targetObject and differ only in the method
        // name, autoStartPatrolOne through autoStartPatrolFour.
        jobDataAsMap.put("targetObject", "AutoStartPatrolQuartz");
        jobDataAsMap.put("targetMethod", "autoStartPatrolOne");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    /**
     * The parameter is autoStartPatrol with no suffix, because the bean method above has no
     * suffix, even though its targetMethod ends in One.
     */
    @Bean
    public CronTriggerFactoryBean autoStartPatrolCronTrigger(JobDetail autoStartPatrol) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(autoStartPatrol);
        // Fires at 00:06:00 daily, the first of four slots spaced six hours apart.
        cronTriggerFactoryBean.setCronExpression("0 6 0 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean autoStartPatrolTwo() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("12点6分结束开始新一条巡查");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "AutoStartPatrolQuartz");
        jobDataAsMap.put("targetMethod", "autoStartPatrolTwo");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean autoStartPatrolTwoTrigger(JobDetail autoStartPatrolTwo) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(autoStartPatrolTwo);
        // Fires at 12:06:00 daily.
        cronTriggerFactoryBean.setCronExpression("0 6 12 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean autoStartPatrolThree() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("18点6分结束开始新一条巡查");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "AutoStartPatrolQuartz");
        jobDataAsMap.put("targetMethod", "autoStartPatrolThree");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean autoStartPatrolThreeTrigger(JobDetail autoStartPatrolThree) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(autoStartPatrolThree);
        // Fires at 18:06:00 daily, the last slot of the day.
        cronTriggerFactoryBean.setCronExpression("0 6 18 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    @Bean
    public JobDetailFactoryBean autoStartPatrolFour() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("6点6分结束开始新一条巡查");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "AutoStartPatrolQuartz");
        jobDataAsMap.put("targetMethod", "autoStartPatrolFour");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean autoStartPatrolFourTrigger(JobDetail autoStartPatrolFour) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(autoStartPatrolFour);
        // Fires at 06:06:00 daily. The suffixes do not follow clock order: One runs at 00:06, Four
        // at 06:06, Two at 12:06 and Three at 18:06.
        cronTriggerFactoryBean.setCronExpression("0 6 6 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }
}
