/*
 * Computes chief-audit pass rates, as whole-number percentages, for RPC callers. The base is
 * non-deleted, non-draft projects with project scenario 1. A project counts as passed when it has
 * at least one non-deleted chief-audit link with an agreed opinion. auditRate limits both the
 * projects and the links to one month, while allAuditRate counts over all time. Both return 0 when
 * no project qualifies.
 */
package com.valdanix.xiaoshan.river.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.river.api.enums.AuditOpinionEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.api.rpc.RiverProjectFeignApi;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 涉河项目
 */
@RestController
@Api(tags = "涉河項目rpc")
public class RiverProjectFeignApiImpl implements RiverProjectFeignApi {

    @Resource
    private RiverProjectService riverProjectService;
    @Resource
    private RiverProjectLinkService riverProjectLinkService;

    /**
     * month must be yyyy-MM; it is completed to the first second of the month and parsed, so other
     * shapes throw a DateTimeParseException.
     */
    @Override
    public Result<Integer> auditRate(String month) {
        Integer rate = 0;
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = LocalDateTime.parse(month + "-01 00:00:00", df);

        // A month starting in the future skips the queries and returns 0.
        if (start.isBefore(now)) {
            // Ends on the last second of the month, for example 23:59:59 on the 30th for a 30-day
            // month; for the current month it is cut off at now.
            LocalDateTime end = start.plusMonths(1).minusSeconds(1);
            if (end.isAfter(now)) {
                end = now;
            }
            // The month is applied to the projects through their apply time.
            List<RiverProject> projects = riverProjectService.list(new LambdaQueryWrapper<RiverProject>()
                    .eq(RiverProject::getIsDeleted, 0)
                    .eq(RiverProject::getProjectScenario, 1)
                    .ne(RiverProject::getStatus, ProjectStatusEnum.DRAFT.getType())
                    .between(RiverProject::getApplyTime, start, end));
            int total = projects.size();
            if (total != 0) {
                // Links must also be created inside the same window, so a project applied in this
                // month but approved in the next does not count here.
                List<RiverProjectLink> links = riverProjectLinkService.list(new LambdaQueryWrapper<RiverProjectLink>()
                        .eq(RiverProjectLink::getIsDeleted, 0)
                        .in(RiverProjectLink::getProjectId, projects.stream().map(RiverProject::getId).collect(Collectors.toList()))
                        .eq(RiverProjectLink::getLinkType, ProjectLinkEnum.CHIEF_AUDIT.getType())
                        .eq(RiverProjectLink::getAuditOpinion, AuditOpinionEnum.AGREE.getType())
                        .between(RiverProjectLink::getCreateTime, start, end));
                // Counting distinct project ids means several agreed links on one project count
                // once.
                int success = links.stream().map(RiverProjectLink::getProjectId).collect(Collectors.toSet()).size();
                // For example, 3 passed out of 7 gives 42.857, which rounds to 43.
                rate = (int) Math.round((success * 1.0 / total) * 100);
            }
        }
        return Result.newSuccess(rate);
    }

    @Override
    public Result<Integer> allAuditRate() {
        Integer rate = 0;
        List<RiverProject> projects = riverProjectService.list(new LambdaQueryWrapper<RiverProject>()
                .eq(RiverProject::getIsDeleted, 0)
                .eq(RiverProject::getProjectScenario, 1)
                .ne(RiverProject::getStatus, ProjectStatusEnum.DRAFT.getType()));
        int total = projects.size();
        if (total != 0) {
            List<RiverProjectLink> links = riverProjectLinkService.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getIsDeleted, 0)
                    .in(RiverProjectLink::getProjectId, projects.stream().map(RiverProject::getId).collect(Collectors.toList()))
                    .eq(RiverProjectLink::getLinkType, ProjectLinkEnum.CHIEF_AUDIT.getType())
                    .eq(RiverProjectLink::getAuditOpinion, AuditOpinionEnum.AGREE.getType()));
            // Distinct project ids again, so the rate stays between 0 and 100.
            int success = links.stream().map(RiverProjectLink::getProjectId).collect(Collectors.toSet()).size();
            rate = (int) Math.round((success * 1.0 / total) * 100);
        }
        return Result.newSuccess(rate);
    }
}
