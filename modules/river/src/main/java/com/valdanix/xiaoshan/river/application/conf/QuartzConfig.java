/*
 * Schedules four daily Quartz jobs. Each job detail bean wraps the same job class and differs only
 * in its description and in the targetObject and targetMethod strings put in its job data, which
 * that job class receives when it runs. Each trigger bean receives its job detail by parameter
 * name and adds a cron time and a misfire rule. The two status jobs run after midnight, ten
 * minutes apart, and both message jobs run at 08:00.
 */
package com.valdanix.xiaoshan.river.application.conf;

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
     * 状态从待进入监管变更为监管中
     */
    @Bean
    public JobDetailFactoryBean enterSupervising() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();

        // Durable so the job stays registered with the scheduler even when no trigger points at
        // it. Requesting recovery means a run cut short by a scheduler crash is executed again
        // when the scheduler restarts.
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("状态从待进入监管变更为监管中任务");
        Map<String, String> jobDataAsMap = new HashMap<>();

        // These two strings are the only thing that tells the four jobs apart at run time. Spring
        // does not resolve them here; the job class reads them from the job data.
        jobDataAsMap.put("targetObject", "StatusChangeQuartz");
        jobDataAsMap.put("targetMethod", "enterSupervising");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean enterSupervisingCronTrigger(JobDetail enterSupervising) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(enterSupervising);
        // Quartz cron fields start with seconds: second 0, minute 10, hour 0, any day, so this
        // fires daily at 00:10:00.
        cronTriggerFactoryBean.setCronExpression("0 10 0 * * ?");
        // 2 is Quartz's CronTrigger do-nothing misfire code: a firing missed while the scheduler
        // was down is skipped, and the job next runs at its scheduled time.
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    /**
     * 状态从监管中变更为超期待验收
     */
    @Bean
    public JobDetailFactoryBean enterOverDue() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();

        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("状态从监管中变更为超期待验收任务");
        Map<String, String> jobDataAsMap = new HashMap<>();

        jobDataAsMap.put("targetObject", "StatusChangeQuartz");
        jobDataAsMap.put("targetMethod", "enterOverDue");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean enterOverDueCronTrigger(JobDetail enterOverDue) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(enterOverDue);
        // Fires daily at 00:20:00, ten minutes after the trigger for the supervising status job.
        cronTriggerFactoryBean.setCronExpression("0 20 0 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    /**
     * 批后监管人消息提醒
     */
    @Bean
    public JobDetailFactoryBean msgSupervisionCheck() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();

        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("批后监管人消息任务");
        Map<String, String> jobDataAsMap = new HashMap<>();

        jobDataAsMap.put("targetObject", "msgSupervisionQuartz");
        jobDataAsMap.put("targetMethod", "doCheck");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean msgSupervisionCheckTrigger(JobDetail msgSupervisionCheck) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(msgSupervisionCheck);
        // Fires daily at 08:00:00, the same time as the plan-date message trigger below.
        cronTriggerFactoryBean.setCronExpression("0 0 8 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }

    /**
     * 计划开工完工消息任务
     */
    @Bean
    public JobDetailFactoryBean sendMsgCheck() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();

        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("计划开工完工消息任务");
        Map<String, String> jobDataAsMap = new HashMap<>();

        jobDataAsMap.put("targetObject", "sendMsgQuartz");
        jobDataAsMap.put("targetMethod", "sendPlanDateMsg");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }

    @Bean
    public CronTriggerFactoryBean sendMsgTrigger(JobDetail sendMsgCheck) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(sendMsgCheck);
        cronTriggerFactoryBean.setCronExpression("0 0 8 * * ?");
        cronTriggerFactoryBean.setMisfireInstruction(2);
        return cronTriggerFactoryBean;
    }
}
