/*
 * Defines Quartz job details and cron triggers in pairs: every detail runs the same job class,
 * MyDetailQuartzJobBean, and differs only in a job-data map naming a target object and method,
 * while each trigger bean takes its detail by parameter name and sets when it fires. Job and
 * trigger names come from the bean method names, since none are set explicitly. Four details point
 * at BusinessTotalQuartz with different methods; three fire hourly at minutes 0, 5 and 10 and one
 * fires monthly. All triggers skip missed fire times rather than catching up.
 */
package com.valdanix.xiaoshan.basicinfo.application.conf;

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

    @Bean
    public JobDetailFactoryBean printTimeJobDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        // Durable, so Quartz keeps the stored job even when no trigger references it; without
        // this, adding the job on its own, with no trigger, fails in Quartz.
        jobDetailFactoryBean.setDurability(true);
        // Requests recovery: if the scheduler stops abnormally while the job is running, Quartz
        // re-runs it on restart, so the target method can run twice for one fire time.
        jobDetailFactoryBean.setRequestsRecovery(true);
        // Every detail in this class uses this same job class, so which work runs is decided only
        // by the two map entries below.
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("打印时间定时器2");
        // Quartz itself does not interpret these keys; they are handed to the job as its
        // JobDataMap.
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "printTimeQuartz");
        jobDataAsMap.put("targetMethod", "execute");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    /**
     * The JobDetail parameter is matched to the detail bean of the same name, because several
     * JobDetail beans exist; renaming printTimeJobDetail means renaming this parameter too.
     */
    @Bean
    public CronTriggerFactoryBean printTimeCronTrigger(JobDetail printTimeJobDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(printTimeJobDetail);
        // Seconds field 0/10 fires at seconds 0, 10, 20 and so on of every minute, six times a
        // minute.
        cronTriggerFactoryBean.setCronExpression("0/10 * * * * ?");
        // DO_NOTHING: after a missed fire time, for example while the scheduler was down, the
        // trigger does not fire at once but waits for its next scheduled time.
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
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

    @Bean
    public CronTriggerFactoryBean offlineMsgDetailCronTrigger(JobDetail offlineMsgDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(offlineMsgDetail);
        cronTriggerFactoryBean.setCronExpression("0 0/3 * * * ??");
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }


    /**
     * 视频站点是否在线确认
     *
     * @return
     */
    @Bean
    public JobDetailFactoryBean videoStationOfflineDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        // Same description text as offlineMsgDetail; the description is informational only, and
        // the two jobs are told apart by bean name and map entries.
        jobDetailFactoryBean.setDescription("站点离线任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "VideoStationOfflineQuartz");
        jobDataAsMap.put("targetMethod", "check");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean videoStationOfflineDetailCronTrigger(JobDetail videoStationOfflineDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(videoStationOfflineDetail);
        cronTriggerFactoryBean.setCronExpression("0 0/10 * * * ??");
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }


    @Bean
    public JobDetailFactoryBean riverProjectDetail() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("涉河项目审批率统计任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        // BusinessTotalQuartz is also the target of eventIns, patrolIns and patrolMileageIns; only
        // targetMethod tells these four details apart.
        jobDataAsMap.put("targetObject", "BusinessTotalQuartz");
        jobDataAsMap.put("targetMethod", "riverProjectIns");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean riverProjectDetailCronTrigger(JobDetail riverProjectDetail) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(riverProjectDetail);
        // Fires at minute 0 of every hour, for example 09:00:00 and 10:00:00.
        cronTriggerFactoryBean.setCronExpression("0 0 * * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

    /**
     * 事件处置完成率和上报事件统计任务
     *
     * @return
     */
    @Bean
    public JobDetailFactoryBean eventIns() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("事件处置完成率和上报事件统计任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "BusinessTotalQuartz");
        jobDataAsMap.put("targetMethod", "eventIns");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean eventInsCronTrigger(JobDetail eventIns) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(eventIns);
        // Minute 5 of every hour, five minutes after riverProjectIns, so the two hourly statistics
        // jobs do not start at the same moment.
        cronTriggerFactoryBean.setCronExpression("0 5 * * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

    /**
     * 巡查完成率统计任务
     *
     * @return
     */
    @Bean
    public JobDetailFactoryBean patrolIns() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("巡查完成率统计任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "BusinessTotalQuartz");
        jobDataAsMap.put("targetMethod", "patrolIns");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean patrolInsCronTrigger(JobDetail patrolIns) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(patrolIns);
        // Day-of-month 1, hour 4: fires at 04:00:00 on the first day of each month, unlike the
        // hourly statistics jobs.
        cronTriggerFactoryBean.setCronExpression("0 0 4 1 * ?");
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

    /**
     * 巡查里程统计任务
     *
     * @return
     */
    @Bean
    public JobDetailFactoryBean patrolMileageIns() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("巡查里程统计任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "BusinessTotalQuartz");
        jobDataAsMap.put("targetMethod", "patrolMileageIns");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean patrolMileageInsCronTrigger(JobDetail patrolMileageIns) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(patrolMileageIns);
        // Minute 10 of every hour, after the jobs at minutes 0 and 5.
        cronTriggerFactoryBean.setCronExpression("0 10 * * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

    /**
     * 更新超图token
     *
     * @return
     */
    @Bean
    public JobDetailFactoryBean superMapToken() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("更新超图token");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "SuperMapTokenQuartz");
        jobDataAsMap.put("targetMethod", "getSuperMapToken");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean superMapTokenTrigger(JobDetail superMapToken) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(superMapToken);
        // Fires once a day at 02:45:00.
        cronTriggerFactoryBean.setCronExpression("0 45 2 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

}
