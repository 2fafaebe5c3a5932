/*
 * Schedules two Quartz jobs, each built from a JobDetail bean and a cron trigger bean that wraps
 * it. Both details run MyDetailQuartzJobBean and tell it which bean and method to invoke through
 * the targetObject and targetMethod job data entries. The first job fires once a day and the
 * second every ten seconds.
 */
package com.valdanix.xiaoshan.usercenter.application.conf;

import java.util.HashMap;
import java.util.Map;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.quartz.CronTriggerFactoryBean;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;

/**
 * Quartz 配置
 */
@Configuration
public class QuartzConfig {

    /**
     * 同步智慧城管组织人员信息
     */
    @Bean
    public JobDetailFactoryBean xsDigitalCityManagementInfoJobDetail() {
        JobDetailFactoryBean jobDetail = new JobDetailFactoryBean();
        // Durability keeps the job stored even when no trigger points at it, and requestsRecovery
        // asks Quartz to run it again if the scheduler stops while the job is executing.
        jobDetail.setDurability(true);
        jobDetail.setRequestsRecovery(true);
        jobDetail.setJobClass(MyDetailQuartzJobBean.class);
        jobDetail.setDescription("萧山智慧城管组织人员同步");
        Map<String, String> jobDataAsMap = new HashMap<>(2);
        jobDataAsMap.put("targetObject", "xsDigitalCityManagementInfoJob");
        jobDataAsMap.put("targetMethod", "synData");
        jobDetail.setJobDataAsMap(jobDataAsMap);
        return jobDetail;
    }

    @Bean
    public CronTriggerFactoryBean xsDigitalCityManagementInfoCronTrigger(JobDetail xsDigitalCityManagementInfoJobDetail) {
        CronTriggerFactoryBean cronTrigger = new CronTriggerFactoryBean();
        cronTrigger.setJobDetail(xsDigitalCityManagementInfoJobDetail);
        // The fields are second, minute and hour, so this fires every day at 00:10:00.
        cronTrigger.setCronExpression("0 10 0 * * ?");
        // Firings missed while the scheduler was down are dropped, and the job waits for its next
        // regular time.
        cronTrigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTrigger;
    }

    /**
     * 人员登录状态更新
     */
    @Bean
    public JobDetailFactoryBean loginStatusJobDetail() {
        JobDetailFactoryBean jobDetail = new JobDetailFactoryBean();
        jobDetail.setDurability(true);
        jobDetail.setRequestsRecovery(true);
        jobDetail.setJobClass(MyDetailQuartzJobBean.class);
        jobDetail.setDescription("登录状态更新");
        Map<String, String> jobDataAsMap = new HashMap<>(2);
        jobDataAsMap.put("targetObject", "loginStatusJob");
        jobDataAsMap.put("targetMethod", "updateDataStatus");
        jobDetail.setJobDataAsMap(jobDataAsMap);
        return jobDetail;
    }

    @Bean
    public CronTriggerFactoryBean loginStatusCronTrigger(JobDetail loginStatusJobDetail) {
        CronTriggerFactoryBean cronTrigger = new CronTriggerFactoryBean();
        cronTrigger.setJobDetail(loginStatusJobDetail);
        // Fires at seconds 0, 10, 20, 30, 40 and 50 of every minute.
        cronTrigger.setCronExpression("0/10 * * * * ?");
        cronTrigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
        return cronTrigger;
    }
}
