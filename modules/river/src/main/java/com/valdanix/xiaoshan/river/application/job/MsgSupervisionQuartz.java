/*
 * Sends reminders on the day a project is marked for planned completion. It finds today's marks
 * with that label, loads the matching non-deleted projects and their non-deleted link records, and
 * notifies the supervision user of each project whose most recent link points next to the
 * applied-for-delay step. The message goes out through the message helper. The run stops early
 * when no marks or no projects match.
 */
package com.valdanix.xiaoshan.river.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMark;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.service.ProjectMarkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.river.application.util.MsgV2Helper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 消息计时
 *
 */
@Component("msgSupervisionQuartz")
public class MsgSupervisionQuartz {
    @Resource
    private ProjectMarkService projectMarkService;
    @Resource
    private RiverProjectService riverProjectService;
    @Resource
    private RiverProjectLinkService linkService;

    /**
     * Matches the text form in which the mark date is compared below.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Resource
    private MsgV2Helper msgV2Helper;

    /**
     * Each call sends again for every match; nothing records what was already sent.
     */
    public void doCheck() {
        // 今天数据
        LocalDateTime now = LocalDateTime.now();
        String time = now.format(df);
        List<ProjectMark> list = projectMarkService.list(new LambdaQueryWrapper<ProjectMark>()
                .eq(ProjectMark::getMarkDate, time)
                .eq(ProjectMark::getMark, "计划完工"));
        // 判断是否为空
        if (list.isEmpty()) {
            return;
        }
        // A project marked more than once in a day appears repeatedly here; the IN condition
        // tolerates that.
        List<Long> projectIds = list.stream().map(ProjectMark::getProjectId).collect(Collectors.toList());
        List<RiverProject> projects = riverProjectService.list(new LambdaQueryWrapper<RiverProject>()
                .eq(RiverProject::getIsDeleted, 0)
                .in(RiverProject::getId, projectIds));
        if (projects.isEmpty()) {
            return;
        }
        //查询所有当前项目的环节数据
        Map<Long, List<RiverProjectLink>> linkMap = linkService.list(new LambdaQueryWrapper<RiverProjectLink>()
                .eq(RiverProjectLink::getIsDeleted, 0)
                .in(RiverProjectLink::getProjectId, projectIds)
                .orderByDesc(RiverProjectLink::getId)
        ).stream().collect(Collectors.groupingBy(RiverProjectLink::getProjectId));
        for (RiverProject project : projects) {
            // Projects without any link record are skipped and get no message.
            if (!linkMap.containsKey(project.getId())) {
                continue;
            }
            // Links were fetched in descending id order and groupingBy keeps that order within
            // each list, so the first element is the link with the highest id for this project.
            List<RiverProjectLink> links = linkMap.get(project.getId());
            if (links.isEmpty()) {
                continue;
            }
            // 当环节中是申请延期的环节时
            if (links.get(0).getNextLink() == ProjectLinkEnum.APPLIED_DELAY.getType()) {
                // 发送消息给监理人员
                msgV2Helper.sendLinkMsg(project.getName(), ProjectLinkEnum.APPLIED_DELAY.getType(), project.getSupervisionUser());
            }
        }
    }
}
