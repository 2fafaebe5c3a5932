/*
 * Turns remote requests into Quartz scheduler changes, registering or removing cron-triggered
 * jobs. When these jobs fire, they call the message record service or the maintenance statistic
 * service. Each handler builds a JobKey and deletes any job already under it. When the status is
 * 1, it then schedules a fresh JobDetail with a cron trigger, so a repeated request replaces the
 * schedule instead of adding a second one. Scheduler failures are logged and rethrown as
 * UnifiedException. The job classes are inner classes that reach the services injected into the
 * enclosing controller.
 */
package com.valdanix.xiaoshan.pmms.application.rpc;

import com.alibaba.fastjson.JSONObject;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PmmsTaskReq;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsTaskFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.service.PmmsMsgRecordService;
import com.valdanix.xiaoshan.pmms.application.service.impl.MaintenanceStatisticService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "巡查消息定时任务rpc")
@RestController
public class PmmsTaskFeignApiImpl implements PmmsTaskFeignApi {

    private static final Logger log = LoggerFactory.getLogger(PmmsTaskFeignApiImpl.class);

    @Resource
    private PmmsMsgRecordService pmmsMsgRecordService;
    @Resource
    private Scheduler scheduler;
    @Resource
    private MaintenanceStatisticService maintenanceStatisticService;

    /**
     * Fixed keys keep at most one manager job and one maintenance job in the scheduler; their
     * trigger names are these keys plus "ct".
     */
    final static String MANAGER_ORG_JOB_KEY = "pmms_msg_manager_org_job";
    final static String MAINTENANCE_ORG_JOB_KEY = "pmms_msg_maintenance_org_job";

    /**
     * Prefix of the daily trigger names, which end in "ct_" and the entry's position.
     */
    final static String MAINTENANCE_ORG_DAILY_JOB_KEY = "maintenanceDailyStatisticCronTrigger";
    final static String MAINTENANCE_ORG_DAILY_JOB_NAME = "maintenanceDailyStatistic";

    @ApiOperation(value = "管理单位通知")
    @Override
    public Result managerOrgTask(PmmsTaskReq req) {

        try {
            // Only status 1 (re)creates the job; any other status removes it.
            final JobKey jobKey = JobKey.jobKey(MANAGER_ORG_JOB_KEY);
            // 开启
            if (req.getStatus() == 1) {

                // 存在删除 在添加
                if (scheduler.checkExists(jobKey)) {
                    // Deleting first is needed because scheduleJob refuses a key that already
                    // exists; Quartz drops the job's triggers along with it.
                    scheduler.deleteJob(jobKey);
                }
                final JobDetail jobDetail = JobBuilder.newJob(PmmsMsgManagerOrgJob.class)
                        .withIdentity(jobKey).build();

                // The cron text comes straight from the request; an invalid expression makes
                // cronSchedule throw a runtime exception, not a SchedulerException, so the catch
                // below does not handle it.
                CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(req.getCron());
                // Do-nothing misfire handling skips fire times missed while the scheduler was
                // unavailable; the job next runs at its next regular cron time.
                final CronTrigger cronTrigger = TriggerBuilder.newTrigger()
                        .forJob(jobKey)
                        .withIdentity(MANAGER_ORG_JOB_KEY + "ct")
                        .withSchedule(scheduleBuilder.withMisfireHandlingInstructionDoNothing())
                        .build();
                scheduler.scheduleJob(jobDetail, cronTrigger);
            }
            // 关闭
            else {
                if (scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
            }
        } catch (SchedulerException e) {
            log.error("处理定时任务异常", e);
            // The cause is only logged; callers receive a generic UnifiedException.
            throw new UnifiedException("处理定时任务异常");
        }

        return Result.newSuccess();
    }

    @ApiOperation(value = "养护单位通知")
    @Override
    public Result maintenanceOrgTask(PmmsTaskReq req) {
        try {
            // Follows managerOrgTask step for step, under its own job key and trigger name, with a
            // job that runs the maintenance check.
            final JobKey jobKey = JobKey.jobKey(MAINTENANCE_ORG_JOB_KEY);
            // 开启
            if (req.getStatus() == 1) {

                // 存在删除 在添加
                if (scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
                final JobDetail jobDetail = JobBuilder.newJob(PmmsMsgMaintenanceOrgJob.class)
                        .withIdentity(jobKey).build();

                CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(req.getCron());
                final CronTrigger cronTrigger = TriggerBuilder.newTrigger()
                        .forJob(jobKey)
                        .withIdentity(MAINTENANCE_ORG_JOB_KEY + "ct")
                        .withSchedule(scheduleBuilder.withMisfireHandlingInstructionDoNothing())
                        .build();
                scheduler.scheduleJob(jobDetail, cronTrigger);
            }
            // 关闭
            else {
                if (scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
            }
        } catch (SchedulerException e) {
            log.error("处理定时任务异常", e);
            throw new UnifiedException("处理定时任务异常");
        }

        return Result.newSuccess();
    }

    @ApiOperation(value = "每日养护单位通知")
    @Override
    public Result maintenanceOrgDailyTask(String str) {
        try {
            log.info("===str接收参数为：{}", str);
            if (StringUtils.isNotEmpty(str)) {
                // A JSON array of objects, each with status and cron; the i-th object, counted
                // from 1, controls its own job: maintenanceDailyStatistic for the first, then
                // maintenanceDailyStatistic2, maintenanceDailyStatistic3 and so on.
                List<Map> list = JSONObject.parseArray(str, Map.class);
                int i = 1;
                for(Map pmmsTaskReq : list){
                    final JobKey jobKey;
                    if(i == 1){
                        jobKey = JobKey.jobKey("maintenanceDailyStatistic");
                    }else {
                        jobKey = JobKey.jobKey("maintenanceDailyStatistic"+i);
                    }
                    // 存在删除 在添加
                    if (scheduler.checkExists(jobKey)) {
                        scheduler.deleteJob(jobKey);
                    }
                    // 开启
                    if ((Integer) pmmsTaskReq.get("status") == 1) {
                        if (scheduler.checkExists(jobKey)) {
                            scheduler.deleteJob(jobKey);
                        }
                        final JobDetail jobDetail = JobBuilder.newJob(PmmsMsgMaintenanceOrgDailyJob.class)
                                .withIdentity(jobKey).build();

                        // Appending an empty string turns whatever JSON value cron holds into
                        // text.
                        CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(pmmsTaskReq.get("cron")+"");
                        // Trigger names carry the position, such as
                        // maintenanceDailyStatisticCronTriggerct_2 for the second entry, so
                        // triggers of different entries never share a name.
                        final CronTrigger cronTrigger = TriggerBuilder.newTrigger()
                                .forJob(jobKey)
                                .withIdentity(MAINTENANCE_ORG_DAILY_JOB_KEY + "ct_" + i)
                                .withSchedule(scheduleBuilder.withMisfireHandlingInstructionDoNothing())
                                .build();
                        scheduler.scheduleJob(jobDetail, cronTrigger);
                    }
                    // 关闭
                    else {
                        if (scheduler.checkExists(jobKey)) {
                            scheduler.deleteJob(jobKey);
                        }
                    }
                    i++;
                }
            }
        } catch (SchedulerException e) {
            // Logs the cause wrapped inside the SchedulerException rather than the exception
            // itself.
            log.error("处理养护单位每日发送巡查统计定时任务异常", e.getUnderlyingException());
            throw new UnifiedException("处理养护单位每日发送巡查统计任务异常");
        }

        return Result.newSuccess();
    }

    /**
     * Run by the manager notification trigger; performs the manager check of the message record
     * service.
     */
    public class PmmsMsgManagerOrgJob implements Job {

        @Override
        public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
            pmmsMsgRecordService.managerCheck();
        }
    }

    public class PmmsMsgMaintenanceOrgJob implements Job {

        @Override
        public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
            pmmsMsgRecordService.maintenanceCheck();
        }
    }

    /**
     * Computes the daily statistic for the moment the trigger fires.
     */
    public class PmmsMsgMaintenanceOrgDailyJob implements Job {

        @Override
        public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
            maintenanceStatisticService.dailyStatistic(LocalDateTime.now());
        }
    }
}
