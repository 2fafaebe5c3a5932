/*
 * Runs two daily reminder passes over active river projects, meaning those not deleted and in the
 * supervising or overdue status. Each pass loads those projects and drops any that already have a
 * standing book dated today. It also drops any that already have a reminder record of its own type
 * for today. It messages the rest through MsgV2Helper, then saves one record per message so a
 * later run on the same day skips them. Type 1 records mark reminders to the maintaining
 * organisation, and type 2 records mark reminders to the supervision user.
 */
package com.valdanix.xiaoshan.river.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectTypeEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.ServStandingMsgRecord;
import com.valdanix.xiaoshan.river.application.dao.entity.StandingBook;
import com.valdanix.xiaoshan.river.application.dao.mapper.ServStandingMsgRecordMapper;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.river.application.service.ServStandingMsgRecordService;
import com.valdanix.xiaoshan.river.application.service.StandingBookService;
import com.valdanix.xiaoshan.river.application.util.MsgV2Helper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServStandingMsgRecordServiceImpl extends ServiceImpl<ServStandingMsgRecordMapper, ServStandingMsgRecord> implements ServStandingMsgRecordService {

    @Resource
    private StandingBookService standingBookService;
    @Resource
    private RiverProjectService riverProjectService;
    @Resource
    private MsgV2Helper msgV2Helper;

    /**
     * Dates are compared as yyyy-MM-dd strings, so standing book dates and notify times must be
     * stored in exactly this form for the equality filters below to match; a shared static
     * DateTimeFormatter can be used by concurrent runs.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Reminds the maintaining organisation of each active project that has no standing book today.
     * Example: take active projects 1, 2 and 3, a standing book for 1 dated today, and a type 1
     * record for 2 dated today; only project 3 is left, its organisation staff are messaged, and
     * it gets a new type 1 record.
     */
    @Override
    @Transactional
    public void orgTodayCheck() {
        List<Integer> status = new ArrayList<>();
        status.add(ProjectStatusEnum.SUPERVISING.getType());
        status.add(ProjectStatusEnum.OVERDUE.getType());
        List<RiverProject> projects = riverProjectService.list(new LambdaQueryWrapper<RiverProject>()
                .eq(RiverProject::getIsDeleted, 0)
                .in(RiverProject::getStatus, status));
        // Returning here also keeps the IN filters below from being built with an empty id list.
        if (projects.isEmpty()) {
            return;
        }
        List<Long> projectIds = projects.stream().map(RiverProject::getId).collect(Collectors.toList());
        // The date is read once, so every query and every saved record in this run use the same
        // day even if the run crosses midnight.
        String time = LocalDateTime.now().format(df);
        // A standing book whose status is 3 is ignored by this filter, so its project can still be
        // reminded.
        List<StandingBook> standingBooks = standingBookService.list(new LambdaQueryWrapper<StandingBook>()
                .in(StandingBook::getProjectId, projectIds)
                .ne(StandingBook::getStandingBookStatus, 3)
                .eq(StandingBook::getStandingBookDate, time));
        Set<Long> set = standingBooks.stream().map(StandingBook::getProjectId).collect(Collectors.toSet());
        List<ServStandingMsgRecord> records = this.list(new LambdaQueryWrapper<ServStandingMsgRecord>()
                .eq(ServStandingMsgRecord::getType, 1)
                .in(ServStandingMsgRecord::getProjectId, projectIds)
                .eq(ServStandingMsgRecord::getNotifyTime, time));
        Set<Long> hasNotify = records.stream().map(ServStandingMsgRecord::getProjectId).collect(Collectors.toSet());

        // A project is kept only if it is in neither set: no counted standing book today and no
        // type 1 reminder today.
        List<RiverProject> not = projects.stream().filter(p -> !set.contains(p.getId())).filter(p -> !hasNotify.contains(p.getId())).collect(Collectors.toList());
        if (not.isEmpty()) {
            return;
        }

        List<ServStandingMsgRecord> data = new ArrayList<>();
        for (RiverProject r : not) {
            // Projects without a maintaining organisation get neither a message nor a record, so
            // they are checked again on every later run.
            if (r.getMaintainOrg() != null) {
                // Each message is sent before its record is built, and nothing is saved until the
                // loop ends. An exception thrown by a send therefore leaves this run's records
                // unsaved, and the projects already messaged are picked again on the next run.
                msgV2Helper.sendStandingMsg(r.getName(), r.getMaintainOrg(), ProjectTypeEnum.getDataCodeByType(r.getType()));
                ServStandingMsgRecord sr = new ServStandingMsgRecord();
                sr.setNotifyTime(time);
                sr.setProjectId(r.getId());
                sr.setType(1);
                data.add(sr);
            }
        }
        if (!data.isEmpty()) {
            this.saveBatch(data);
        }

    }

    /**
     * Uses the same selection as orgTodayCheck but is keyed on type 2 records, and it messages
     * each remaining project's supervision user. The maintaining organisation must still be set,
     * because its name is looked up for the message text.
     */
    @Override
    @Transactional
    public void supervisionTodayCheck() {
        List<Integer> status = new ArrayList<>();
        status.add(ProjectStatusEnum.SUPERVISING.getType());
        status.add(ProjectStatusEnum.OVERDUE.getType());
        List<RiverProject> projects = riverProjectService.list(new LambdaQueryWrapper<RiverProject>()
                .eq(RiverProject::getIsDeleted, 0)
                .in(RiverProject::getStatus, status));
        if (projects.isEmpty()) {
            return;
        }
        List<Long> projectIds = projects.stream().map(RiverProject::getId).collect(Collectors.toList());
        String time = LocalDateTime.now().format(df);
        List<StandingBook> standingBooks = standingBookService.list(new LambdaQueryWrapper<StandingBook>()
                .in(StandingBook::getProjectId, projectIds)
                .ne(StandingBook::getStandingBookStatus, 3)
                .eq(StandingBook::getStandingBookDate, time));
        Set<Long> set = standingBooks.stream().map(StandingBook::getProjectId).collect(Collectors.toSet());
        List<ServStandingMsgRecord> records = this.list(new LambdaQueryWrapper<ServStandingMsgRecord>()
                .eq(ServStandingMsgRecord::getType, 2)
                .in(ServStandingMsgRecord::getProjectId, projectIds)
                .eq(ServStandingMsgRecord::getNotifyTime, time));
        Set<Long> hasNotify = records.stream().map(ServStandingMsgRecord::getProjectId).collect(Collectors.toSet());

        // Type 2 records are filtered apart from type 1 records, so a project can get both
        // reminders on the same day.
        List<RiverProject> not = projects.stream().filter(p -> !set.contains(p.getId())).filter(p -> !hasNotify.contains(p.getId())).collect(Collectors.toList());
        if (not.isEmpty()) {
            return;
        }

        List<ServStandingMsgRecord> data = new ArrayList<>();
        for (RiverProject r : not) {
            if (r.getMaintainOrg() != null) {
                msgV2Helper.sendStandingSupervisionMsg(r.getName(), r.getMaintainOrg(), r.getSupervisionUser());
                ServStandingMsgRecord sr = new ServStandingMsgRecord();
                sr.setNotifyTime(time);
                sr.setProjectId(r.getId());
                sr.setType(2);
                data.add(sr);
            }
        }
        if (!data.isEmpty()) {
            this.saveBatch(data);
        }

    }
}
