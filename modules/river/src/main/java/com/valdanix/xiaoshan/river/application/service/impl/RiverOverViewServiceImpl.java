/*
 * Serves the figures for a river and park project overview screen by reading RiverProject and
 * RiverProjectLink rows through their services and adding river and park names fetched over the
 * River, Park and Staff Feign clients. Most queries keep only rows that are not deleted and whose
 * project scenario is 1. overView, declarationTrend, projectRanking and the closed-case half of
 * map count only projects applied for between a period start and the current moment. Remote names
 * are turned into id-to-name maps and joined to projects by item id. projectRiverList and
 * projectRiverProcess likewise join project links by project id. No state is kept between calls,
 * so the methods can be called in any order.
 */
package com.valdanix.xiaoshan.river.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.river.api.dto.response.DeclarationTrendDTO;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectRankingDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverOverViewDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectInfoDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectListDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectProcessDTO;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail;
import com.valdanix.xiaoshan.river.api.enums.AuditOpinionEnum;
import com.valdanix.xiaoshan.river.api.enums.ConsequenceEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectTypeEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.service.RiverOverViewService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class RiverOverViewServiceImpl implements RiverOverViewService {

    @Resource
    RiverFeignApi riverFeignApi;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    ParkFeignApi parkFeignApi;
    @Resource
    private RiverProjectService riverProjectService;
    @Resource
    private RiverProjectLinkService riverProjectLinkService;

    /**
     * Builds the headline counts for one period, where datePeriod 0 (also the default for null)
     * means from the start of the year and 1 means from the start of the month.
     */
    @Override
    public RiverOverViewDTO overView(Integer datePeriod) {

        if (datePeriod == null) {
            datePeriod = 0;
        }
        RiverOverViewDTO overView = new RiverOverViewDTO();
        LocalDateTime startTime = null;
        LocalDateTime endTime = LocalDateTime.now();
        int  generalDeclaration = 0,
                caseClosed = 0, // 办结数量
             acceptancePassed = 0, //验收通过
             acceptanceUnPassed = 0; //验收不通过
        double  acceptancePassedRate = 0;
        int avgAuditAging = 0;
        // 本年
        if (datePeriod == 0) {
            // Rolls back to midnight of the first of January; nanoseconds are left as they are,
            // which only shifts the lower bound by under a second.
            startTime = LocalDateTime.now().withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        }
        // 本月
        if (datePeriod == 1) {
            startTime = LocalDateTime.now().withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        }
        // Drafts are left out, so generalDeclaration counts only projects that were actually
        // submitted within the period.
        List<RiverProject> total = riverProjectService.list(new LambdaQueryWrapper<RiverProject>()
                .eq(RiverProject::getIsDeleted, 0)
                .eq(RiverProject::getProjectScenario, 1)
                .ne(RiverProject::getStatus, ProjectStatusEnum.DRAFT.getType())
                .between(RiverProject::getApplyTime, startTime, endTime));
        generalDeclaration = total.size();
        // The three counts are taken from the same list in memory rather than with separate
        // queries. A project may be both closed and counted as passed or failed.
        caseClosed = total.stream().filter(x -> x.getStatus() == ProjectStatusEnum.CASE_CLOSED.getType()).
                collect(Collectors.toList()).size();
        acceptancePassed = total.stream().filter(x -> x.getConsequence() == ConsequenceEnum.ACCEPTANCE_PASSED.getType()).
                collect(Collectors.toList()).size();
        acceptanceUnPassed = total.stream().filter(x -> x.getConsequence() == ConsequenceEnum.ACCEPTANCE_FAILED.getType()).
                collect(Collectors.toList()).size();

        // Guards against dividing by zero when nothing in the period is closed; the rate is then
        // reported as 0.
        if (caseClosed == 0) {
            acceptancePassedRate = 0;
        } else {
            // Passed projects as a percentage of closed projects, for example 3 passed out of 4
            // closed gives 3 / 4 * 100 = 75.0. The value is then given to DoubleUtils.fixNumber
            // with 1 as the second argument.
            acceptancePassedRate = (acceptancePassed * 1.0 / (caseClosed * 1.0)) * 100;
        }
        overView.setGeneralDeclaration(generalDeclaration);
        overView.setAcceptancePassed(acceptancePassed);
        overView.setCaseClosed(caseClosed);
        overView.setAcceptanceUnPassed(acceptanceUnPassed);
        overView.setAcceptancePassedRate(DoubleUtils.fixNumber(acceptancePassedRate, 1));
        overView.setAvgAuditAging(avgAuditAging);
        return overView;
    }

    /**
     * Returns two series, river first and park second. Each has one entry per month from January
     * of the current year up to the current month, counting projects applied for in that month.
     */
    @Override
    public List<DeclarationTrendDTO> declarationTrend() {
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM");
        List<DeclarationTrendDTO> list = new ArrayList<>();
        List<TimeValueDTO> riverList = new ArrayList<>();
        List<TimeValueDTO> parkList = new ArrayList<>();
        DeclarationTrendDTO riverDto = new DeclarationTrendDTO();
        DeclarationTrendDTO parkDto = new DeclarationTrendDTO();

        LocalDateTime startTime = LocalDateTime.now().withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = LocalDateTime.now();

        // A single query fetches the whole year, and each month is counted from this list in
        // memory.
        List<RiverProject> datas = riverProjectService.list(
                new LambdaQueryWrapper<RiverProject>()
                        .eq(RiverProject::getIsDeleted, 0)
                        .eq(RiverProject::getProjectScenario, 1)
                        .between(RiverProject::getApplyTime, startTime, endTime));

        // Month starts are visited while they lie before now. If the current month is April, the
        // loop emits January, February, March and April, which is four points per series, and
        // stops once the start has moved to May.
        while (startTime.isBefore(endTime)) {
            String time = startTime.format(df);
            TimeValueDTO r = new TimeValueDTO();
            r.setTime(time);
            TimeValueDTO p = new TimeValueDTO();
            p.setTime(time);
            // A project falls in a month when its apply time formatted as yyyy-MM equals the month
            // label. The count is stored as a string.
            r.setValue(datas.stream()
                    .filter(x -> x.getType() == ProjectTypeEnum.RIVER.getType()
                            && x.getApplyTime().format(df).equals(time))
                    .collect(Collectors.toList()).size() + "");
            p.setValue(datas.stream()
                    .filter(x -> x.getType() == ProjectTypeEnum.PARK.getType()
                            && x.getApplyTime().format(df).equals(time))
                    .collect(Collectors.toList()).size() + "");
            riverList.add(r);
            parkList.add(p);
            startTime = startTime.plusMonths(1);
        }
        riverDto.setDataList(riverList);
        riverDto.setTypeName(ProjectTypeEnum.RIVER.getName());
        parkDto.setTypeName(ProjectTypeEnum.PARK.getName());
        parkDto.setDataList(parkList);
        list.add(riverDto);
        list.add(parkDto);
        return list;
    }

    /**
     * Ranks rivers (projectType 1) or parks (projectType 2) by how many projects they had this
     * year and keeps the top five. Any other type leaves the name map empty, so the result is
     * empty.
     */
    @Override
    public List<ProjectRankingDTO> projectRanking(Integer projectType) {
        List<ProjectRankingDTO> list = new ArrayList<>();
        LocalDateTime startTime = LocalDateTime.now().withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = LocalDateTime.now();
        Map<Long, String> names = new HashMap<>();
        if (projectType == 1) {
            Result<List<RiverInfoDTO>> result = riverFeignApi.getRiverList();
            if (!CollectionUtils.isEmpty(result.getRet())) {
                // On duplicate entity ids the first name wins; an empty or missing list leaves the
                // map empty.
                names.putAll(result.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, RiverInfoDTO::getName, (x1, x2) -> x1)));
            }
        } else if (projectType == 2){
            Result<List<ParkDTO>> result = parkFeignApi.getParkList();
            if (!CollectionUtils.isEmpty(result.getRet())) {
                names.putAll(result.getRet().stream().collect(Collectors.toMap(ParkDTO::getEntityId, ParkDTO::getName, (x1, x2) -> x1)));
            }
        }


        List<RiverProject> datas = riverProjectService.list(
                new LambdaQueryWrapper<RiverProject>()
                        .eq(RiverProject::getIsDeleted, 0)
                        .eq(RiverProject::getProjectScenario, 1)
                        .eq(RiverProject::getType, projectType)
                        .between(RiverProject::getApplyTime, startTime, endTime));
        // Groups this year's projects by the river or park they belong to. Projects whose item id
        // has no name in the map are never reported.
        Map<Long, List<RiverProject>> dataMap = datas.stream().collect(Collectors.groupingBy(RiverProject::getItemId));
        // Each named river or park gets an entry, and those without projects get a value of 0, so
        // the ranking can include zeros.
        names.forEach((k ,v) -> {
            ProjectRankingDTO dto = new ProjectRankingDTO();
            dto.setName(v);
            List<RiverProject> rs = dataMap.get(k);
            dto.setValue(rs == null ? 0 : rs.size());
            list.add(dto);
        });

        // Sorts descending by count. The sort is stable, so ties keep the HashMap's iteration
        // order, which is not defined.
        list.sort(new Comparator<ProjectRankingDTO>() {
            @Override
            public int compare(ProjectRankingDTO o1, ProjectRankingDTO o2) {
                if (o1.getValue() > o2.getValue()) {
                    return -1;
                } else if (o1.getValue() < o2.getValue()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // Returns a subList view of the first five entries when there are more than five.
        if (list.size() > 5) {
            return list.subList(0, 5);
        }
        return list;
    }

    /**
     * Lists projects still in progress, optionally narrowed to a single status. Each project gets
     * its type and status names, the name of its river or park, and an end date that may come from
     * an administrative link.
     */
    @Override
    public List<RiverProjectListDTO> projectRiverList(Integer status) {
        List<RiverProjectListDTO> list = new ArrayList<>();
        Map<Long, String> riverNames = new HashMap<>();
        Map<Long, String> parkNames = new HashMap<>();
        Result<List<RiverInfoDTO>> riverRes = riverFeignApi.getRiverList();
        if (!CollectionUtils.isEmpty(riverRes.getRet())) {
            riverNames.putAll(riverRes.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, RiverInfoDTO::getName, (x1, x2) -> x1)));
        }
        Result<List<ParkDTO>> result = parkFeignApi.getParkList();
        if (!CollectionUtils.isEmpty(result.getRet())) {
            parkNames.putAll(result.getRet().stream().collect(Collectors.toMap(ParkDTO::getEntityId, ParkDTO::getName, (x1, x2) -> x1)));
        }

        // Closed and draft projects are excluded. A status argument equal to either of them
        // therefore returns an empty list, because both conditions must hold.
        List<Integer> es = new ArrayList<>();
        es.add(ProjectStatusEnum.CASE_CLOSED.getType());
        es.add(ProjectStatusEnum.DRAFT.getType());
        LambdaQueryWrapper<RiverProject> lambdaQueryWrapper = new LambdaQueryWrapper<RiverProject>()
                .eq(RiverProject::getIsDeleted, 0)
                .eq(RiverProject::getProjectScenario, 1)
                .notIn(RiverProject::getStatus, es);
        if (status != null) {
            lambdaQueryWrapper.eq(RiverProject::getStatus, status);
        }
        // MySQL FIELD ranks status 4 first, then 1, 2, 3 and 5; a status not in that list gets 0
        // and sorts before all of them. Within a status, the newest creation time comes first.
        lambdaQueryWrapper.last("order by field(STATUS,4,1,2,3,5) ASC, CREATE_TIME DESC");
        List<RiverProject> datas = riverProjectService.list(lambdaQueryWrapper);

        List<Integer> lts = new ArrayList<>();
        lts.add(ProjectLinkEnum.ADMINISTRATIVE.getType());
        lts.add(ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType());
        // Loads administrative and delayed-administrative links for all projects, newest first.
        // Grouping keeps that order, so index 0 in each group is the latest such link.
        List<RiverProjectLink> links = riverProjectLinkService.list(new LambdaQueryWrapper<RiverProjectLink>()
        .eq(RiverProjectLink::getIsDeleted, 0)
        .in(RiverProjectLink::getLinkType, lts)
        .orderByDesc(RiverProjectLink::getCreateTime));
        Map<Long, List<RiverProjectLink>> linkMap = links.stream().collect(Collectors.groupingBy(RiverProjectLink::getProjectId));
        list = datas.stream().map(x -> {
            RiverProjectListDTO dto = new RiverProjectListDTO();
            dto.setId(x.getId());
            dto.setTypeName(ProjectTypeEnum.getNameByType(x.getType()));
            dto.setStatus(x.getStatus());
            dto.setStatusName(ProjectStatusEnum.getNameByType(x.getStatus()));
            dto.setName(x.getName());
            dto.setEndDate(x.getEndDate());
            dto.setLocation(x.getLocation());
            List<RiverProjectLink> ols1 = linkMap.get(x.getId());
            // When a project has such a link, the planned end date on the latest link replaces the
            // project's own end date.
            if (ols1 != null && !ols1.isEmpty()) {
                dto.setEndDate(ols1.get(0).getPlanEndDate());
            }

            dto.setApplyContent(x.getApplyContent());
            // River projects take their name from the river map and every other type from the park
            // map; a missing id gives a null name.
            dto.setRiverName(x.getType() == ProjectTypeEnum.RIVER.getType() ? riverNames.get(x.getItemId()) : parkNames.get(x.getItemId()));
            return dto;
        }).collect(Collectors.toList());
        return list;
    }

    /**
     * Returns the detail of one project, or null when it is absent, deleted or in another
     * scenario.
     */
    @Override
    public RiverProjectInfoDTO projectRiverInfo(Long id) {
        RiverProject riverProject = riverProjectService.getOne(new LambdaQueryWrapper<RiverProject>()
                .eq(RiverProject::getIsDeleted, 0)
                .eq(RiverProject::getProjectScenario, 1)
                .eq(RiverProject::getId, id));
        if (riverProject == null) {
            return null;
        }
        RiverProjectInfoDTO projectInfoDTO = new RiverProjectInfoDTO();
        // Copies same-named properties, then fills the type name and the river or park name, which
        // the entity does not carry.
        BeanUtils.copyProperties(riverProject, projectInfoDTO);
        projectInfoDTO.setTypeName(ProjectTypeEnum.getNameByType(riverProject.getType()));
        // Stays empty when the type is neither 1 nor 2, or when the remote lookup returns no body.
        String rn = "";
        if (riverProject.getType() == 1) {
            Result<RiverInfoDTO> result = riverFeignApi.getRiverById(riverProject.getItemId());
            if (result.getRet() != null) {
                rn = result.getRet().getName();
            }
        } else if (riverProject.getType() == 2){
            Result<ParkDTO> result = parkFeignApi.getParkById(riverProject.getItemId());
            if (result.getRet() != null) {
                rn = result.getRet().getName();
            }
        }
        projectInfoDTO.setRiverName(rn);
        return projectInfoDTO;
    }

    /**
     * Builds a project's processing history, newest step first. When the newest step names a next
     * link, a placeholder entry for that pending step is put on top.
     */
    @Override
    public List<RiverProjectProcessDTO> projectRiverProcess(Long id) {
        List<RiverProjectProcessDTO> list = new ArrayList<>();
        List<RiverProjectLink> links = riverProjectLinkService.list(
                new LambdaQueryWrapper<RiverProjectLink>()
                        .eq(RiverProjectLink::getIsDeleted, 0)
                        .eq(RiverProjectLink::getProjectId, id)
                        .orderByDesc(RiverProjectLink::getCreateTime));
        // Returning early here also keeps list.get(0) below from running on an empty list.
        if (links.isEmpty()) {
            return list;
        }
        // Resolves every handler in one remote call. A failed result code stops the whole request
        // with UnifiedException carrying the remote error.
        Result<List<OrgStaffDTO>> result = staffFeignApi.detail(links.stream().map(RiverProjectLink::getCurrentLinkUser).collect(Collectors.toList()));
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        Map<Long, OrgStaffDTO> staffs = new HashMap<>();
        if (result.getRet() != null) {
            // Keyed by staff id; on a duplicate id the first record wins.
            staffs.putAll(result.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, x->x, (x1, x2) -> x1)));
        }
        links.forEach(x -> {
            RiverProjectProcessDTO dto = new RiverProjectProcessDTO();
            dto.setLinkName(ProjectLinkEnum.getNameByType(x.getLinkType()));
            if (staffs.get(x.getCurrentLinkUser()) != null) {
                dto.setHandler(staffs.get(x.getCurrentLinkUser()).getName());
            }


            // Administrative links show pass or fail from the audit opinion and also expose the
            // raw opinion. Start and delay links show a dash. Information-input links show an edit
            // label. Every other link shows agree or disagree, and anything else counts as sent
            // back for changes.
            if (x.getLinkType() == ProjectLinkEnum.ADMINISTRATIVE.getType() ||
                    x.getLinkType() == ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType()) {
                dto.setLinkResult(x.getAuditOpinion() == AuditOpinionEnum.AGREE.getType() ? "通过" : "未通过");
                dto.setResult(x.getAuditOpinion());
            } else if (x.getLinkType() == ProjectLinkEnum.START_PROCESS.getType() ||
                    x.getLinkType() == ProjectLinkEnum.DELAY.getType()){
                dto.setLinkResult("-");
            } else {
                if (x.getLinkType() == ProjectLinkEnum.PRO_INPUT.getType()) {
                    dto.setLinkResult("信息修改");
                } else if (x.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                    dto.setLinkResult("同意");
                } else if (x.getAuditOpinion() == AuditOpinionEnum.DISAGREE.getType()) {
                    dto.setLinkResult("不同意");
                } else {
                    dto.setLinkResult("退回修改");
                }
            }

            dto.setNextLink(x.getNextLink());
            dto.setHandleDate(x.getCreateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            list.add(dto);
        });
        // Because links are sorted by descending creation time, the first entry is the most recent
        // step.
        RiverProjectProcessDTO last = list.get(0);
        if (last.getNextLink() != null) {
            RiverProjectProcessDTO f = new RiverProjectProcessDTO();
            // A pending WAIT_SUPERVISION step is labelled with the APPLIED_DELAY name rather than
            // its own. The placeholder has only a link name, with no handler, date or result.
            if (last.getNextLink() == ProjectLinkEnum.WAIT_SUPERVISION.getType()) {
                f.setLinkName(ProjectLinkEnum.getNameByType(ProjectLinkEnum.APPLIED_DELAY.getType()));
            } else {
                f.setLinkName(ProjectLinkEnum.getNameByType(last.getNextLink()));
            }
            List<RiverProjectProcessDTO> res = new ArrayList<>();
            res.add(f);
            res.addAll(list);
            return res;
        }
        return list;
    }

    /**
     * Collects the projects to show on a map: all projects in the four open statuses, followed by
     * closed projects applied for this year. Each is returned with its status name.
     */
    @Override
    public List<RiverProjectDetail> map() {
        LocalDateTime startTime = LocalDateTime.now().withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = LocalDateTime.now();

        // Closed cases count only if they were applied for this year. Open statuses are taken from
        // any date.
        List<RiverProject> datas = riverProjectService.list(
                new LambdaQueryWrapper<RiverProject>()
                        .eq(RiverProject::getIsDeleted, 0)
                        .eq(RiverProject::getProjectScenario, 1)
                        .between(RiverProject::getApplyTime, startTime, endTime)
                        .eq(RiverProject::getStatus, ProjectStatusEnum.CASE_CLOSED.getType()));


        // The open statuses are matched regardless of apply time.
        List<Integer> status = new ArrayList<>();
        status.add(ProjectStatusEnum.OVERDUE.getType());
        status.add(ProjectStatusEnum.APPROVING.getType());
        status.add(ProjectStatusEnum.WAIT_SUPERVISION.getType());
        status.add(ProjectStatusEnum.SUPERVISING.getType());
        List<RiverProject> projects = riverProjectService.list(
                new LambdaQueryWrapper<RiverProject>()
                        .eq(RiverProject::getIsDeleted, 0)
                        .eq(RiverProject::getProjectScenario, 1)
                .in(RiverProject::getStatus, status));
        // The open projects come first in the combined list and the closed ones after.
        projects.addAll(datas);
        return projects.stream().map(x -> {
            RiverProjectDetail detail = new RiverProjectDetail();
            BeanUtils.copyProperties(x, detail);
            detail.setStatusName(ProjectStatusEnum.getNameByType(x.getStatus()));
            return detail;
        }).collect(Collectors.toList());
    }

    /**
     * Formats a year and month as year-MM, padding the month to two digits, so month 3 gives a
     * suffix of -03.
     */
    private String getYearMonth(LocalDateTime createTime) {
        return createTime.getYear() + "-" + StringUtils.leftPad(String.valueOf(createTime.getMonthValue()), 2, "0");
    }

    /**
     * @Description 获取两个月份之间的所有月份(yyyy-MM)
     */
    private static List<String> getMonthBetween(String minDate, String maxDate) {
        // Expects both arguments as yyyy-MM. The result includes both end months, so a range from
        // month 01 to month 03 of the same year yields three entries.
        ArrayList<String> result = new ArrayList<String>();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");// 格式化日期
            Calendar min = Calendar.getInstance();
            Calendar max = Calendar.getInstance();

            min.setTime(sdf.parse(minDate));
            // The lower bound is pinned to the first of its month so that the stepping lands on
            // month starts.
            min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);

            max.setTime(sdf.parse(maxDate));
            // The upper bound is set to day 2 so that the first of the last month still comes
            // before it and is included.
            max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);

            Calendar curr = min;
            while (curr.before(max)) {
                result.add(sdf.format(curr.getTime()));

                // Steps one calendar month at a time and rolls over into the next year after
                // December.
                curr.add(Calendar.MONTH, 1);
            }
        } catch (Exception e) {
            // A parse error is printed and swallowed, and the months gathered so far are returned,
            // which is an empty list if parsing fails.
            e.printStackTrace();
        }
        return result;
    }

}
