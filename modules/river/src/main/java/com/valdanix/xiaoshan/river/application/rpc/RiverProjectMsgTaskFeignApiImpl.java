/*
 * Exposes RPC endpoints that start, reschedule or stop two Quartz cron jobs for standing-book
 * reminders, and builds plan start and end reminder messages for river projects when the reminder
 * lead time changes. The two control methods share one injected Scheduler and fixed job keys, so
 * each call replaces any job that already has that key. sendProjectMsg reads the selected projects
 * and their existing message records, and for each project and plan date decides whether a
 * reminder falls due today under the new lead time. It batches new records for saving and returns
 * the built message DTOs to the caller rather than sending them.
 */
package com.valdanix.xiaoshan.river.application.rpc;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgKey;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.river.api.dto.MsgSendDTO;
import com.valdanix.xiaoshan.river.api.dto.request.TaskReq;
import com.valdanix.xiaoshan.river.api.enums.ProjectMsgTypeEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.api.rpc.RiverProjectMsgTaskFeignApi;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMsg;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.service.ProjectMsgService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.river.application.service.ServStandingMsgRecordService;
import com.valdanix.xiaoshan.river.application.util.MsgV2Helper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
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

@RestController
@Api(tags = "涉河消息定时任务rpc")
public class RiverProjectMsgTaskFeignApiImpl implements RiverProjectMsgTaskFeignApi {

    private static final Logger log = LoggerFactory.getLogger(RiverProjectMsgTaskFeignApiImpl.class);

    @Resource
    private Scheduler scheduler;

    /**
     * Job name of the org reminder; its trigger is named by appending "ct", so each key maps to
     * one job and one trigger in the default group.
     */
    static final String ORG_JOB_KEY = "river_project_standing_org";

    static final String SUPERVISION_JOB_KEY = "river_project_standing_supervision";

    @Resource
    private ServStandingMsgRecordService servStandingMsgRecordService;

    @Resource
    private RiverProjectService riverProjectService;

    @Resource
    private ProjectMsgService projectMsgService;

    @Resource
    private RiverProjectLinkService riverProjectLinkService;

    @Resource
    private MsgV2Helper msgV2Helper;

    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Override
    @ApiOperation("台账填写单位通知任务控制")
    public Result standingBookOrg(TaskReq req) {
        try {
            // Status 1 means schedule or reschedule with the request's cron; any other value only
            // removes the job. The existing job is deleted first because scheduleJob rejects a
            // JobDetail whose key already exists, and deleting the job also removes its trigger,
            // which frees the trigger name.
            JobKey jobKey = JobKey.jobKey(ORG_JOB_KEY);
            if(req.getStatus() == 1){
                if (scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
                JobDetail jobDetail = JobBuilder.newJob(StandingBookOrgJob.class).withIdentity(jobKey).build();
                // An invalid cron expression makes cronSchedule throw an unchecked exception,
                // which the SchedulerException catch below does not intercept.
                CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(req.getCron());
                // Do-nothing misfire handling skips fire times missed while the scheduler was down
                // or busy and waits for the next scheduled time.
                CronTrigger cronTrigger = TriggerBuilder.newTrigger().forJob(jobKey).withIdentity(ORG_JOB_KEY + "ct")
                        .withSchedule(scheduleBuilder.withMisfireHandlingInstructionDoNothing()).build();
                scheduler.scheduleJob(jobDetail, cronTrigger);
            }else{
                if (scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
            }
        } catch (SchedulerException e) {
            // Scheduler failures are logged with their cause and rethrown as a UnifiedException
            // carrying only a fixed message.
            log.error("处理定时任务异常", e);
            throw new UnifiedException("处理定时任务异常");
        }
        return Result.newSuccess();
    }
    @Override
    @ApiOperation("批后监管人通知任务控制")
    public Result standingBookSupervision(TaskReq req) {
        try {
            // Same replace-or-remove flow as standingBookOrg, using the supervision job key and
            // job class.
            JobKey jobKey = JobKey.jobKey(SUPERVISION_JOB_KEY);
            if(req.getStatus() == 1){
                if (scheduler.checkExists(jobKey)) {
                    scheduler.deleteJob(jobKey);
                }
                JobDetail jobDetail = JobBuilder.newJob(StandingBooKSupervisionJob.class).withIdentity(jobKey).build();
                CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(req.getCron());
                CronTrigger cronTrigger = TriggerBuilder.newTrigger().forJob(jobKey).withIdentity(SUPERVISION_JOB_KEY + "ct")
                        .withSchedule(scheduleBuilder.withMisfireHandlingInstructionDoNothing()).build();
                scheduler.scheduleJob(jobDetail, cronTrigger);
            }else{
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

    @Override
    public Result<List<MsgSendDTO>> sendProjectMsg(Integer originalDay, Integer newDay) {
        //当前时间
        LocalDate adjustDate = LocalDate.now();
        //获取的是需要发送的消息
        List<MsgSendDTO> sendMsgList = new ArrayList<>();
        //判断是提前还是延后
        // 1 提前 2.延后  0.无
        int[] flag = {0};
        List<ProjectMsg> msgSaveList = new ArrayList<>();
        // 需要发消息的项目状态
        List<Integer> statusList = new ArrayList<>();
        // Only supervising, overdue and waiting-for-supervision projects get reminders.
        statusList.add(ProjectStatusEnum.SUPERVISING.getType());
        statusList.add(ProjectStatusEnum.OVERDUE.getType());
        statusList.add(ProjectStatusEnum.WAIT_SUPERVISION.getType());

        //筛选掉不需要发送消息的数据
        List<RiverProject> list = riverProjectService.list(new LambdaQueryWrapper<RiverProject>().in(RiverProject::getStatus,statusList));
        //判断是提前还是延后、调整时间一样
        if(originalDay > newDay){
            flag[0] = 1;
        }else if(originalDay < newDay){
            flag[0] = 2;
        }
        if(flag[0] !=0){
            //将项目消息表查出来
            Map<Long,List<ProjectMsg>> msgMap = new HashMap<>();
            // With an empty projects list the in() condition is skipped; no project is then
            // processed below.
            List<ProjectMsg> msgList = projectMsgService.list(new LambdaQueryWrapper<ProjectMsg>().eq(ProjectMsg::getStatus, 1).in(!CollectionUtils.isEmpty(list), ProjectMsg::getProjectId,list.stream().map(e->e.getId()).collect(Collectors.toList())));
            // Only records with status 1 are grouped by project id; a project with no such record
            // is absent from the map.
            if(!CollectionUtils.isEmpty(msgList)){
                msgMap.putAll(msgList.stream().collect(Collectors.groupingBy(ProjectMsg::getProjectId)));
            }

            list.forEach(i ->{
                //先判断是否发送消息
                //第一步判断是否发送开工消息  发送时保存数据  没有发送过则发送
                //消息记录表中没有该项目的记录，则是第一次发送 有记录则发过了
                if((msgMap.size() == 0 || (msgMap.size() > 0 && !msgMap.containsKey(i.getId())) || (msgMap.size() > 0 && msgMap.containsKey(i.getId()) && msgMap.get(i.getId()).stream().filter(e -> e.getType() == ProjectMsgTypeEnum.START.getType()).count() == 0)) && StringUtils.isNotEmpty(i.getPlanStartDate()) ){
                    // A plan date not in yyyy-MM-dd form throws DateTimeParseException and aborts
                    // the whole run before anything is saved.
                    LocalDate originalSendDate = LocalDate.parse(i.getPlanStartDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).minusDays(originalDay);
                    LocalDate newSendDay = LocalDate.parse(i.getPlanStartDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).minusDays(newDay);
                    //计划开工时间当前时间在newSendDay（提前） 和计划开工时间（延后）时间点就发送消息
                    boolean ifSend = judgeIfSend(flag[0], adjustDate, newSendDay, originalSendDate);
                    if(ifSend){
                        // Recipients are resolved from the supervision user, maintaining org and
                        // audit department. With no recipients, neither a DTO nor a record is
                        // made, so the project stays eligible on a later run.
                        List<Long> sendIds = riverProjectLinkService.getSendUser(i.getSupervisionUser(),
                                i.getMaintainOrg(), i.getDeptAuditOrgId());
                        if(!CollectionUtils.isEmpty(sendIds)){
                            MsgSendDTO dto = sendPlanDateMsg(i.getName(), MsgKey.RP_SECTION_CHIEF.getKey(), sendIds,i.getPlanStartDate(), "开工");
                            //同时将发送记录保存
                            ProjectMsg projectMsg = new ProjectMsg();
                            projectMsg.setProjectId(i.getId());
                            projectMsg.setType(ProjectMsgTypeEnum.START.getType());
                            // Recipient ids are stored comma-joined; for example, [7, 9] becomes
                            // "7,9".
                            projectMsg.setStaffId(StringUtils.join(sendIds,","));
                            projectMsg.setStatus(1);
                            msgSaveList.add(projectMsg);
                            sendMsgList.add(dto);
                        }
                    }
                }
                // 计划完工时间
                if((msgMap.size() == 0 || (msgMap.size() > 0 && !msgMap.containsKey(i.getId())) || (msgMap.size() > 0 && msgMap.containsKey(i.getId()) && msgMap.get(i.getId()).stream().filter(e -> e.getType() == ProjectMsgTypeEnum.END.getType()).count() == 0)) && StringUtils.isNotEmpty(i.getPlanEndDate())){
                    LocalDate originalSendDate = LocalDate.parse(i.getPlanEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).minusDays(originalDay);
                    LocalDate newSendDay = LocalDate.parse(i.getPlanEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).minusDays(newDay);
                    //计划完工时间当前时间在newSendDay（提前） 和计划完工时间（延后）时间点就发送消息
                    boolean ifSend = judgeIfSend(flag[0], adjustDate, newSendDay, originalSendDate);
                    if(ifSend){
                        List<Long> sendIds = riverProjectLinkService.getSendUser(i.getSupervisionUser(),
                                i.getMaintainOrg(), i.getDeptAuditOrgId());
                        if(!CollectionUtils.isEmpty(sendIds)){
                            MsgSendDTO dto = sendPlanDateMsg(i.getName(), MsgKey.RP_SECTION_CHIEF.getKey(), sendIds,i.getPlanEndDate(), "完工");
                            //同时将发送记录保存
                            ProjectMsg projectMsg = new ProjectMsg();
                            projectMsg.setProjectId(i.getId());
                            projectMsg.setType(ProjectMsgTypeEnum.END.getType());
                            projectMsg.setStaffId(StringUtils.join(sendIds,","));
                            projectMsg.setStatus(1);
                            msgSaveList.add(projectMsg);
                            sendMsgList.add(dto);
                        }
                    }
                }
            });
            // Records are saved in a single batch only after every project is processed, so a
            // parse failure partway through the loop saves none.
            if(msgSaveList.size() > 0){
                projectMsgService.saveBatch(msgSaveList);
            }
        }
        return Result.newSuccess(sendMsgList);
    }

    /**
     * 判断消息是否需要发送
     */
    private boolean judgeIfSend(int flag,LocalDate adjustDate,LocalDate newDate,LocalDate originalDate){
        boolean ifSend =false;
        if(flag == 1){
            if(adjustDate.isEqual(originalDate)){
                ifSend = true;
            }
        }else{
            // isBefore and isAfter are strict, so the equality checks here and below add the two
            // endpoints of the range.
            if(adjustDate.isBefore(originalDate) && (adjustDate.isAfter(newDate) || newDate.isEqual(adjustDate))){
                ifSend = true;
            }
            if(adjustDate.isEqual(originalDate)){
                ifSend = true;
            }
        }
        return ifSend;
    }

    /**
     * 台账填写单位通知任务
     */
    public class StandingBookOrgJob implements Job {
        /**
         * Each fire delegates to orgTodayCheck on the enclosing instance's record service; the job
         * keeps no state of its own.
         */
        @Override
        public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
            servStandingMsgRecordService.orgTodayCheck();
        }
    }
    /**
     * 批后监管人通知任务
     */
    public class StandingBooKSupervisionJob implements Job {
        /**
         * Each fire delegates to supervisionTodayCheck on the enclosing instance's record service.
         */
        @Override
        public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
            servStandingMsgRecordService.supervisionTodayCheck();
        }
    }


    /**
     * 组装消息发送实体类
     * @param projectName 标题
     * @param link 跳转端
     * @param userIds 用户id
     * @param sendDate 计划日期
     * @param sign 开工OR完工
     */
    public MsgSendDTO sendPlanDateMsg(String projectName,int link,List<Long> userIds,String sendDate,String sign){
        // Start and end reminders share the same message type and the RIVER_PROJECT_COMPLETION
        // business type; they differ only in their template parameters.
        MsgSendDTO dto = new MsgSendDTO();
        dto.setType(MsgType.RIVER_PROJECT.getType());
        dto.setBusinessType(MsgBusinessType.RIVER_PROJECT_COMPLETION.getType());
        dto.setTitle(projectName);
        // The link argument becomes the message key; callers in this class pass RP_SECTION_CHIEF.
        dto.setMsgKey(link);
        // Template parameters are positional: the project name, the plan date, then the start or
        // end word.
        dto.setTemplateParams(new String[]{projectName,sendDate,sign});
        dto.setUserIds(userIds);
        return dto;
    }
}
