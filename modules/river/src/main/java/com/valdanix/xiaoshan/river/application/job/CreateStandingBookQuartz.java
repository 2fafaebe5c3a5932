/*
 * Fills in missing daily standing-book records: for every project that is under supervision or
 * overdue, it makes sure one record exists for the previous day, inserting an unfilled record for
 * each project that lacks one. Projects are read first, then the existing records for that day are
 * used to filter them, and only the remainder is saved in one batch.
 */
package com.valdanix.xiaoshan.river.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.api.enums.StandingBookStatusEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.StandingBook;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.river.application.service.StandingBookService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("CreateStandingBookQuartz")
public class CreateStandingBookQuartz {

    private static final Logger log = LoggerFactory.getLogger(CreateStandingBookQuartz.class);

    @Resource
    StandingBookService standingBookService;

    @Resource
    RiverProjectService riverProjectService;

    public void createStandingBook(){
        // The records are always for the day before the run, not for the run day itself.
        LocalDate date = LocalDate.now().minusDays(1);

        List<Integer> statusList = new ArrayList<>();
        statusList.add(ProjectStatusEnum.SUPERVISING.getType());
        statusList.add(ProjectStatusEnum.OVERDUE.getType());
        //监理中、逾期状态的项目
        List<RiverProject> projectList = riverProjectService.list(new LambdaQueryWrapper<RiverProject>().in(RiverProject::getStatus,statusList));

        // With no qualifying projects nothing is queried or saved, so the IN query is never built
        // from an empty list.
        if (!CollectionUtils.isEmpty(projectList)){
            List<Long> projectIds = projectList.stream().map(e -> e.getId()).collect(Collectors.toList());
            List<StandingBook> standingBookList = standingBookService.list(new LambdaQueryWrapper<StandingBook>()
                    .in(StandingBook::getProjectId,projectIds).eq(StandingBook::getStandingBookDate,date));
            List<Long> projectId = standingBookList.stream().map(e -> e.getProjectId()).collect(Collectors.toList());
            // Keeps only projects with no record for that day; for example, projects 1, 2 and 3
            // with a record only for 2 leave 1 and 3 to insert, so rerunning the job on the same
            // day adds no duplicates.
            List<Long> distinctList = projectIds.stream().filter(item -> !projectId.contains(item)).collect(Collectors.toList());

            if (!CollectionUtils.isEmpty(distinctList)){
                List<StandingBook> saveList = new ArrayList<>();
                distinctList.forEach(id -> {
                    StandingBook standBook = new StandingBook();
                    standBook.setCreateTime(LocalDateTime.now());
                    standBook.setStandingBookStatus(StandingBookStatusEnum.UNFILLED.getType());
                    // Stored as the ISO text yyyy-MM-dd that LocalDate.toString produces.
                    standBook.setStandingBookDate(date.toString());
                    standBook.setProjectId(id);
                    standBook.setIsSolution(1);
                    standBook.setIsSigned(0);
                    saveList.add(standBook);
                });
                standingBookService.saveBatch(saveList);
                log.info("the number of saving data is {}",saveList.size());
            }
        }


    }
}
