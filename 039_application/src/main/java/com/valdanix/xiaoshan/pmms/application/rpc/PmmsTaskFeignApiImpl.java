/*
 * Exposes two remote endpoints that switch a recurring notification job on or off in the injected
 * Quartz scheduler, one job for management units and one for maintenance units. Each endpoint
 * works on one fixed job key. When the request status is 1, it removes any job already under that
 * key and schedules a fresh one on the request's cron expression; any other status only removes
 * it. Each time a scheduled job fires, it calls the matching check method on the message record
 * service. Scheduler errors are logged and rethrown as a unified exception, so the caller never
 * gets a success result after a scheduler failure.
 */
package com.valdanix.xiaoshan.pmms.application.rpc;

import com.zalvefen.xiaoshan.pmms.api.dto.request.PmmsTaskReq;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsTaskFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.service.PmmsMsgRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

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

@RestController
@Api(tags = "巡查消息定时任务rpc")
public class PmmsTaskFeignApiImpl implements PmmsTaskFeignApi {
    private static final Logger log = LoggerFactory.getLogger(PmmsTaskFeignApiImpl.class);
    @Resource
    private PmmsMsgRecordService pmmsMsgRecordService;
    @Resource
    private Scheduler scheduler;

    /**
     * Fixed identities keep at most one job per notification kind, and the trigger name is the key
     * plus "ct". Re-enabling therefore replaces the schedule instead of adding a second one.
     */
    static final String MANAGER_ORG_JOB_KEY="pmms_msg_manager_org_job";
    static final String MAINTENANCE_ORG_JOB_KEY="pmms_msg_maintenance_org_job";

    @ApiOperation(value = "管理单位通知")
    @Override
    public Result managerOrgTask(PmmsTaskReq req) {
        try {
            JobKey jobKey = JobKey.jobKey(MANAGER_ORG_JOB_KEY);
            if(req.getStatus() == 1) {
                // Deleting first lets a new cron take effect, because Quartz rejects scheduling a
                // job whose key already exists. Deleting a job also removes its triggers, which
                // frees the trigger name.
                if(scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
                JobDetail jobDetail = JobBuilder.newJob(PmmsMsgManagerOrgJob.class).withIdentity(jobKey).build();
                // Quartz throws a runtime exception for an invalid cron expression, and the
                // SchedulerException handler below does not catch it. By this point the previous
                // job has already been deleted.
                CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(req.getCron());
                // Do-nothing misfire handling skips firings missed while the scheduler could not
                // run them; the job waits for the next matching cron time.
                CronTrigger cronTrigger = TriggerBuilder.newTrigger().forJob(jobKey).withIdentity(MANAGER_ORG_JOB_KEY+"ct")
                        .withSchedule(scheduleBuilder.withMisfireHandlingInstructionDoNothing()).build();
                scheduler.scheduleJob(jobDetail,cronTrigger);
            }else {
                // Any status other than 1 disables the job. The existence check makes disabling an
                // absent job a plain success.
                if(scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
            }
        }catch (SchedulerException e) {
            // The cause is kept only in the log; the caller gets a unified exception with a fixed
            // message.
            log.error("处理定时任务异常",e);
            throw new UnifiedException("处理定时任务异常");
        }
        return Result.newSuccess();
    }

    @ApiOperation(value = "养护单位通知")
    @Override
    public Result maintenanceOrgTask(PmmsTaskReq req) {
        try {
            JobKey jobKey = JobKey.jobKey(MAINTENANCE_ORG_JOB_KEY);
            if(req.getStatus() == 1) {
                if(scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
                JobDetail jobDetail = JobBuilder.newJob(PmmsMsgMaintenanceOrgJob.class).withIdentity(jobKey).build();
                CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(req.getCron());
                CronTrigger cronTrigger = TriggerBuilder.newTrigger().forJob(jobKey).withIdentity(MAINTENANCE_ORG_JOB_KEY+"ct")
                        .withSchedule(scheduleBuilder.withMisfireHandlingInstructionDoNothing()).build();
                scheduler.scheduleJob(jobDetail,cronTrigger);
            }else {
                if(scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
            }
        }catch (SchedulerException e) {
            log.error("处理定时任务异常",e);
            throw new UnifiedException("处理定时任务异常");
        }
        return Result.newSuccess();
    }

    /**
     * Runs on each firing of the manager trigger. As an inner class it reaches the service field
     * through its enclosing controller instance.
     */
    public class PmmsMsgManagerOrgJob implements Job {
        @Override
        public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
            pmmsMsgRecordService.managerCheck();
        }
    }
    /**
     * Runs on each firing of the maintenance trigger and likewise uses the enclosing instance's
     * service field.
     */
    public class PmmsMsgMaintenanceOrgJob implements Job {
        @Override
        public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
            pmmsMsgRecordService.maintenanceCheck();
        }
    }
}
