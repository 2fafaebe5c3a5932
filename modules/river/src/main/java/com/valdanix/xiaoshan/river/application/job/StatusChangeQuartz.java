/*
 * Moves river projects between statuses according to today's date, in two transactional methods
 * that each read projects, then their links, then write back in batches. enterSupervising takes
 * projects waiting for supervision whose waiting link is planned to start today, sets them to
 * supervising, copies a supervision user from their links, moves those links' next link to
 * applied-delay, and saves plan-start and plan-end marks. enterOverDue sets supervising projects
 * to overdue when their governing plan end date was yesterday. Dates are compared as yyyy-MM-dd
 * strings produced by LocalDate.toString.
 */
package com.valdanix.xiaoshan.river.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.river.api.enums.AuditOpinionEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMark;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectLinkMapper;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectMapper;
import com.valdanix.xiaoshan.river.application.service.ProjectMarkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("StatusChangeQuartz")
public class StatusChangeQuartz {

    private static final Logger log = LoggerFactory.getLogger(StatusChangeQuartz.class);

    @Resource
    RiverProjectMapper riverProjectMapper;
    @Resource
    RiverProjectService riverProjectService;
    @Resource
    RiverProjectLinkService riverProjectLinkService;
    @Resource
    RiverProjectLinkMapper riverProjectLinkMapper;
    @Resource
    ProjectMarkService projectMarkService;
    /**
     * Produces the same yyyy-MM-dd text as LocalDate.toString, so administrativeTime matches the
     * dates compared and stored elsewhere in this class.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * 进入监管入场阶段
     */
    @Transactional
    public void enterSupervising() {
        // Read once so every date written or compared in this run refers to the same day, even if
        // the run crosses midnight.
        LocalDate now = LocalDate.now();
        List<RiverProject> riverProjectList = riverProjectMapper.selectList(new LambdaQueryWrapper<RiverProject>().eq(RiverProject::getStatus, ProjectStatusEnum.WAIT_SUPERVISION.getType()));
        if (!CollectionUtils.isEmpty(riverProjectList)) {
            List<Long> projectIds = riverProjectList.stream().map(e -> e.getId()).collect(Collectors.toList());
            // Matches only links whose plan start string equals today exactly, so a link planned
            // for an earlier day that was missed is never picked up by a later run.
            List<RiverProjectLink> linkList = riverProjectLinkService.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getNextLink, ProjectLinkEnum.WAIT_SUPERVISION.getType())
                    .eq(RiverProjectLink::getPlanStartDate, now.toString())
                    .in(RiverProjectLink::getProjectId, projectIds));

            if (!CollectionUtils.isEmpty(linkList)) {
                List<Long> linkId = linkList.stream().map(e -> e.getId()).collect(Collectors.toList());
                // Only projects with at least one link matched today go forward; the rest stay in
                // WAIT_SUPERVISION until a later run.
                Set<Long> projectIdSet = linkList.stream().map(e -> e.getProjectId().longValue()).collect(Collectors.toSet());
                // Groups today's links by project; the groups supply the supervision user and the
                // plan end date for the marks below.
                Map<Long, List<RiverProjectLink>> map = linkList.stream().collect(Collectors.groupingBy(RiverProjectLink::getProjectId));

                riverProjectList = riverProjectList.stream().filter(e -> projectIdSet.contains(e.getId().longValue())).collect(Collectors.toList());
                for (RiverProject item : riverProjectList) {
                    // The administrative time is stored as the date text, while the circulation
                    // time keeps the full timestamp.
                    item.setAdministrativeTime(df.format(now));
                    item.setCirculationTime(LocalDateTime.now());
                    item.setStatus(ProjectStatusEnum.SUPERVISING.getType());
                    if (map != null && !CollectionUtils.isEmpty(map.get(item.getId()))) {
                        // Takes the first link of the project that has a supervision user; if
                        // every link for the project lacks one, the project keeps its own.
                        map.get(item.getId()).stream().filter(e -> e.getSupervisionUser() != null).findFirst()
                                .ifPresent(projectLink -> item.setSupervisionUser(projectLink.getSupervisionUser()));
                    }
                }
                // A false result is only logged, and the link update and mark saves below still
                // run.
                boolean result = riverProjectService.updateBatchById(riverProjectList);
                if (!result) {
                    log.error("==the error happened when updating supervision's status==");
                }
                // Logs how many projects were sent to the update, not how many rows actually
                // changed.
                log.info("==The num of updating status to supervising is {}==", riverProjectList.size());
                // 更新关联关系中的下一关节至申请延期
                int j = riverProjectLinkMapper.batchUpdLink(ProjectLinkEnum.APPLIED_DELAY.getType(), linkId);
                // j is the row count that batchUpdLink returns for all of today's matched link
                // ids.
                log.info("==The num of updating next link to applied delay is {}==",j);

                List<ProjectMark> projectMarkList = new ArrayList<>();
                // Adds two marks per project: plan start dated today, and plan end taken from the
                // first grouped link. If a project matched several links, only the first one's end
                // date is used.
                map.forEach((k,v)->{
                    ProjectMark mark = new ProjectMark();
                    mark.setMark("计划开工");
                    mark.setMarkDate(now.toString());
                    mark.setProjectId(k);

                    ProjectMark mark2 = new ProjectMark();
                    mark2.setMark("计划完工");
                    mark2.setMarkDate(v.get(0).getPlanEndDate());
                    mark2.setProjectId(k);
                    projectMarkList.add(mark);
                    projectMarkList.add(mark2);
                });

                if(!CollectionUtils.isEmpty(projectMarkList)){
                    // A failed save is only logged.
                    boolean s = projectMarkService.saveBatch(projectMarkList);
                    if(!s){
                        log.error("==save mark had failed,the happened date is {}",now);
                    }
                }
            }
        }
    }

    /**
     * 进入逾期状态 定时任务
     */
    @Transactional
    public void enterOverDue() {
        // A project becomes overdue on the day after its plan end date.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        List<RiverProject> projectList = riverProjectMapper.selectList(new LambdaQueryWrapper<RiverProject>().eq(RiverProject::getStatus, ProjectStatusEnum.SUPERVISING.getType()));
        if (!CollectionUtils.isEmpty(projectList)) {
            List<Long> projectIds = projectList.stream().map(e -> e.getId()).collect(Collectors.toList());
            List<Long> ids = new ArrayList<>();
            // Loads every link of the supervising projects, because the governing end date may sit
            // on either an administrative link or a delay link.
            List<RiverProjectLink> linkList = riverProjectLinkService.list(new LambdaQueryWrapper<RiverProjectLink>().in(RiverProjectLink::getProjectId, projectIds));
            Map<Long, List<RiverProjectLink>> linkMap = linkList.stream().collect(Collectors.groupingBy(RiverProjectLink::getProjectId));
            linkMap.forEach((k, v) -> {
                // Only agreed delay-administrative links can replace the administrative plan end
                // date.
                List<RiverProjectLink> delayList = v.stream().filter(e -> e.getLinkType() == ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType()
                        && e.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()).collect(Collectors.toList());
                // With no agreed delay, the newest administrative link by create time decides; the
                // reversed sort puts the latest first.
                if (delayList.size() == 0) {
                    List<RiverProjectLink> administrativeList = v.stream().filter(e -> e.getLinkType() == ProjectLinkEnum.ADMINISTRATIVE.getType()).collect(Collectors.toList());
                    Collections.sort(administrativeList, Comparator.comparing(RiverProjectLink::getCreateTime).reversed());
                    RiverProjectLink link = administrativeList.get(0);
                    // If today is the 10th, a plan end of the 9th marks the project; an end of the
                    // 8th was handled on the previous day's run and does not match again.
                    if (link.getPlanEndDate().equals(yesterday.toString())) {
                        ids.add(link.getProjectId());
                    }
                } else {
                    // When delays exist, the most recently created agreed delay governs, so a
                    // later extension overrides both earlier delays and the administrative link.
                    Collections.sort(delayList, Comparator.comparing(RiverProjectLink::getCreateTime).reversed());
                    RiverProjectLink link = delayList.get(0);
                    if (link.getPlanEndDate().equals(yesterday.toString())) {
                        ids.add(link.getProjectId());
                    }
                }
            });
            if (!CollectionUtils.isEmpty(ids)) {
                int i = riverProjectMapper.batchUpdStatus(ids, ProjectStatusEnum.OVERDUE.getType(), null);
                // Since ids is not empty here, a zero row count is logged as an error.
                if (i > 0){
                    log.info("==The num of updating status to OVERDUE is {}==", i);
                } else {
                    log.error("===It happened an error when update the status of project===");
                }
            }
        }
    }

}
