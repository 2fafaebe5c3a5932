/*
 * Schedules the event timeout message check with Quartz. One durable job detail carries a target
 * bean name and method name as job data for MyDetailQuartzJobBean, and a cron trigger bound to
 * that job fires on a fixed five-minute grid.
 */
package com.valdanix.xiaoshan.event.application.conf;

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
    public JobDetailFactoryBean eventTimeoutMsgCheck() {
        JobDetailFactoryBean jobDetailFactoryBean = new JobDetailFactoryBean();
        // Durability keeps the job stored even while no trigger points at it; requests-recovery
        // asks Quartz to run it again if the scheduler stopped during an execution.
        jobDetailFactoryBean.setDurability(true);
        jobDetailFactoryBean.setRequestsRecovery(true);
        jobDetailFactoryBean.setJobClass(MyDetailQuartzJobBean.class);
        jobDetailFactoryBean.setDescription("事件超时消息发送任务");
        Map<String, String> jobDataAsMap = new HashMap<>();
        jobDataAsMap.put("targetObject", "EventTimeoutMsgQuartz");
        jobDataAsMap.put("targetMethod", "doCheck");
        jobDetailFactoryBean.setJobDataAsMap(jobDataAsMap);
        return jobDetailFactoryBean;
    }


    @Bean
    public CronTriggerFactoryBean eventTimeoutMsgCheckTrigger(JobDetail eventTimeoutMsgCheck) {
        CronTriggerFactoryBean cronTriggerFactoryBean = new CronTriggerFactoryBean();
        cronTriggerFactoryBean.setJobDetail(eventTimeoutMsgCheck);
        // 每5分钟
        cronTriggerFactoryBean.setCronExpression("0 0/5 * * * ?");
        // Firings missed while the scheduler was down are dropped, not run late; after a restart
        // at 10:12, the next run is at 10:15.
        cronTriggerFactoryBean.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTriggerFactoryBean;
    }

}
