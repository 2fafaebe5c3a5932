/*
 * Sends planned start and planned completion reminders ahead of time for projects waiting for
 * supervision, under supervision or overdue, and records each reminder so the same kind is not
 * sent twice for a project. The scheduled entry calls the work method through its own lazily
 * injected proxy so that the retry and transaction annotations apply. The work method reads the
 * reminder lead time from Redis or the message configuration and selects projects whose planned
 * start or end date equals the given date plus that lead time. It skips reminder kinds already
 * recorded with status 1, sends to the recipients the link service resolves, and saves the new
 * records in one batch.
 */
package com.valdanix.xiaoshan.river.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgKey;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigDTO;
import com.valdanix.xiaoshan.river.api.enums.ProjectMsgTypeEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMsg;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.mapper.ProjectMsgMapper;
import com.valdanix.xiaoshan.river.application.service.ProjectMsgService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.river.application.util.MsgV2Helper;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("sendMsgQuartz")
public class SendMsgQuartz {
    private static final Logger log = LoggerFactory.getLogger(SendMsgQuartz.class);

    @Resource
    RiverProjectService riverProjectService;
    @Resource
    RiverProjectLinkService riverProjectLinkService;
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private  ProjectMsgService projectMsgService;
    @Resource
    private MsgV2Helper msgV2Helper;
    @Resource
    private ProjectMsgMapper projectMsgMapper;
    @Resource
    @Lazy
    private SendMsgQuartz self;

    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * 查询计划开工、计划完工日期等于当前日期加提前提醒天数的项目并发送消息，
     * 同时记录已发送的消息内容，防止重复发送
     *
     *
     */
    public void sendPlanDateMsg(){
        self.sendMsg(LocalDate.now());
    }

    @Retryable(
            value = {RuntimeException.class},
            maxAttempts = 3,
            backoff = @Backoff(delay = 2000, multiplier = 1.5))
    @Transactional(rollbackFor = Exception.class)
    public void sendMsg(LocalDate now){

        log.info("开始执行需要发送开工完工消息定时任务");
        try {

            // 系统消息提前提醒天数
            int advanceDay = 1;
            // The lead time is cached under this key with no expiry, so a later change to the
            // configuration is not seen until the key is removed.
            Object obj = redisTemplate.opsForValue().get("SYS_MSG_ADVANCE_DAY");
            if (obj != null) {
                advanceDay = (int) obj;
            } else {
                List<MsgConfigDTO> confList = msgV2Helper.queryConf(MsgBusinessType.RIVER_PROJECT_COMPLETION.getType(),
                        MsgType.RIVER_PROJECT.getType());
                if (!CollectionUtils.isEmpty(confList)) {
                    // Only the first configuration entry is used; when none exists the default of
                    // 1 stays and nothing is cached, so the configuration is queried again on the
                    // next run.
                    advanceDay = confList.get(0).getSysMsgAdvanceDay();
                    redisTemplate.opsForValue().set("SYS_MSG_ADVANCE_DAY", advanceDay);
                }
            }

            // With a lead time of 3, a run finds projects whose planned start or end is three days
            // after the given date.
            LocalDate sendDay = now.plusDays(advanceDay);
            String today = df.format(sendDay);

            List<Integer> statusList = new ArrayList<>();
            statusList.add(ProjectStatusEnum.WAIT_SUPERVISION.getType());
            statusList.add(ProjectStatusEnum.SUPERVISING.getType());
            statusList.add(ProjectStatusEnum.OVERDUE.getType());

            //待监理、在监理中、逾期的数据
            List<RiverProject> list = riverProjectService.list(
                    new LambdaQueryWrapper<RiverProject>().in(RiverProject::getStatus,statusList)
                            .and(l->l.eq(RiverProject::getPlanStartDate,today).or().eq(RiverProject::getPlanEndDate,today)));

            if (!CollectionUtils.isEmpty(list)){
                Map<Long, List<ProjectMsg>> msgMap = new HashMap<>();
                // Only records with status 1 count as already sent; they are grouped per project
                // to check which reminder kinds each one has had.
                List<ProjectMsg> msgList = projectMsgService.list(new LambdaQueryWrapper<ProjectMsg>().eq(ProjectMsg::getStatus, 1).in(ProjectMsg::getProjectId, list.stream().map(e -> e.getId()).collect(Collectors.toList())));
                if (!CollectionUtils.isEmpty(msgList)) {
                    msgMap.putAll(msgList.stream().collect(Collectors.groupingBy(ProjectMsg::getProjectId)));
                }
                List<ProjectMsg> msgSaveList = new ArrayList<>();

                list.forEach(i -> {
                    //发送开工消息
                    if (StringUtils.isNotEmpty(i.getPlanStartDate()) && i.getPlanStartDate().equals(today) && (msgMap.size() == 0 || (msgMap.size() > 0 && !msgMap.containsKey(i.getId())) ||   ((msgMap.size() > 0 && msgMap.containsKey(i.getId())) && msgMap.get(i.getId()).stream().filter(e -> e.getType().equals(ProjectMsgTypeEnum.START.getType())).count() == 0))){
                        List<Long> sendIds = riverProjectLinkService.getSendUser(i.getSupervisionUser(),i.getMaintainOrg(),i.getDeptAuditOrgId());
                        // With no recipients nothing is sent or recorded, so a later run for the
                        // same target day will try again.
                        if (!CollectionUtils.isEmpty(sendIds)){
                            msgV2Helper.sendPlanDateMsg(i.getName(), MsgKey.RP_SECTION_CHIEF.getKey(), sendIds, i.getPlanStartDate(), "开工");
                            ProjectMsg projectMsg = new ProjectMsg();
                            projectMsg.setProjectId(i.getId());
                            projectMsg.setType(ProjectMsgTypeEnum.START.getType());
                            // Recipients are kept as one comma-separated string of ids.
                            projectMsg.setStaffId(StringUtils.join(sendIds, ","));
                            projectMsg.setStatus(1);
                            msgSaveList.add(projectMsg);
                        }
                    }
                    //发送完工消息
                    if (StringUtils.isNotEmpty(i.getPlanEndDate()) && i.getPlanEndDate().equals(today) &&  (msgMap.size() == 0 || (msgMap.size() > 0 && !msgMap.containsKey(i.getId())) || ((msgMap.size() > 0 && msgMap.containsKey(i.getId())) && msgMap.get(i.getId()).stream().filter(e -> e.getType().equals(ProjectMsgTypeEnum.END.getType())).count() == 0) )){
                        List<Long> sendIds = riverProjectLinkService.getSendUser(i.getSupervisionUser(),i.getMaintainOrg(),i.getDeptAuditOrgId());
                        if (!CollectionUtils.isEmpty(sendIds)){
                            msgV2Helper.sendPlanDateMsg(i.getName(), MsgKey.RP_SECTION_CHIEF.getKey(), sendIds, i.getPlanEndDate(), "完工");
                            ProjectMsg projectMsg = new ProjectMsg();
                            projectMsg.setProjectId(i.getId());
                            projectMsg.setType(ProjectMsgTypeEnum.END.getType());
                            projectMsg.setStaffId(StringUtils.join(sendIds, ","));
                            projectMsg.setStatus(1);
                            msgSaveList.add(projectMsg);

                            //竣工完成处理
                            projectMsgMapper.updData(i.getId(), 1, ProjectMsgTypeEnum.END.getType());

                        }
                    }

                });
                if (!CollectionUtils.isEmpty(msgSaveList)){
                   projectMsgService.saveBatch(msgSaveList);
                }
            }

        } catch (Exception e) {
            log.error("发送开工完工消息定时任务执行报错" + e.getMessage());
            // Wrapping in RuntimeException makes the failure match the retry rule: up to three
            // attempts in all, waiting 2000 ms and then 3000 ms. The rollback discards the
            // database writes made before the failure.
            throw new RuntimeException(e.getMessage(), e);
        }
        log.info("结束执行需要发送开工完工消息定时任务");

    }
}
