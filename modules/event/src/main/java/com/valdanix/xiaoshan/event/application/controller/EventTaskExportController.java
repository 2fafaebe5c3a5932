/*
 * Handles task sheet export for events: querying batch or single export info, generating per-event
 * task documents, and deleting stored file and zip records. The batch query first remaps the
 * client's export type. It then requires a logged-in user who belongs to at least one org, and
 * that user's first org id and type scope the query. Document generation reads filtered events and
 * matches each one to its EventTaskFile record by event id. It asks EventTaskExportFileService to
 * build a file only when no record exists or the existing record qualifies for a retry.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.EventExportRequest;
import com.valdanix.xiaoshan.event.api.dto.response.EventTaskExportDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventTaskFileDTO;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskExport;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskFile;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.service.EventTaskExportService;
import com.valdanix.xiaoshan.event.application.service.EventTaskFileService;
import com.valdanix.xiaoshan.event.application.service.impl.EventTaskExportFileService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/eventTaskExport")
@Api(tags = "事件任务单导出")
public class EventTaskExportController {

    @Resource
    private EventTaskExportService eventTaskExportService;
    @Resource
    private EventService eventService;
    @Resource
    private EventTaskFileService eventTaskFileService;
    @Resource
    private EventTaskExportFileService eventTaskExportFileService;

    @GetMapping("/exportInfo/batch")
    @ApiOperation("事件任务单导出信息查询")
    public Result<EventTaskExportDTO> exportInfo(EventExportRequest request) {
        // The client's code is translated before it reaches the service: 2 becomes 0 and any other
        // value becomes 1, so a request with exportType 3 is queried as 1.
        if (request.getExportType() == 2) {
            request.setExportType(0);
        }else {
            request.setExportType(1);
        }
        if (SecurityUtils.getUserDetails() == null) throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);

        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (staffInfoDTO.getOrgs() == null || staffInfoDTO.getOrgs().isEmpty()) throw new UnifiedException(UnifiedExceptionEnum.NO_ORG_ERROR);

        // Only the first org in the user's list is used; any further orgs are ignored.
        return Result.newSuccess(eventTaskExportService.exportInfo(request,staffInfoDTO.getOrgs().get(0).getFirstOrgId(),staffInfoDTO.getOrgs().get(0).getFirstOrgType()));
    }

    @GetMapping("/exportInfo/one")
    @ApiOperation("单个任务事件任务单信息")
    public Result<EventTaskFileDTO> exportInfo(@RequestParam("eventId") Long eventId) {
        return Result.newSuccess(eventTaskExportService.exportInfo(eventId));
    }

    @GetMapping("/create")
    @ApiOperation("手动触发生成文档（不会重复生成）")
    public Result createFile() {
        // Selects live events with consequence 1 and externalDispose 2; only these events get task
        // documents.
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .eq(Event::getConsequence, 1)
                .eq(Event::getExternalDispose, 2));

        // Indexes all file records by event id. Collectors.toMap without a merge function throws
        // IllegalStateException if two records share an event id.
        Map<Long, EventTaskFile> map = eventTaskFileService.list().stream().collect(Collectors.toMap(EventTaskFile::getEventId, e -> e));
        for (Event event : events) {
            EventTaskFile eventTaskFile = map.get(event.getId());
            if (eventTaskFile == null) {
                // The record is saved with status 1 and the current start time before generation
                // starts, so a repeated call finds it in the map and does not create a second
                // record.
                eventTaskFile = new EventTaskFile();
                eventTaskFile.setEventId(event.getId());
                eventTaskFile.setStartTime(LocalDateTime.now());
                eventTaskFile.setStatus(1);
                eventTaskFileService.save(eventTaskFile);
                eventTaskExportFileService.createSync(event, true);
                continue ;
            }
            // An existing record is regenerated when its status is 3, or when it is still 1 and
            // started over 30 minutes ago. For a record started at 10:00 and checked at 10:31,
            // 10:30 is before 10:31, so generation runs again; checked at 10:20, it is skipped.
            if (eventTaskFile.getStatus() == 3 || (eventTaskFile.getStatus() == 1 && eventTaskFile.getStartTime().plusMinutes(30).isBefore(LocalDateTime.now()))) {
                eventTaskExportFileService.createSync(event, true);
            }
        }
        return Result.newSuccess();
    }

    @DeleteMapping("/delFile/{eventIds}")
    @ApiOperation("删除事件对应的任务导出单")
    public Result del(@PathVariable("eventIds")List<Long> eventIds) {
        // The path segment is bound as a list of ids, so /delFile/5,7 removes the file records of
        // events 5 and 7.
        eventTaskFileService.remove(new LambdaQueryWrapper<EventTaskFile>()
                .in(EventTaskFile::getEventId, eventIds));
        return Result.newSuccess();
    }

    @DeleteMapping("/clearFile")
    @ApiOperation("清空任务导出单")
    public Result clearFile() {
        // isNotNull on the id matches every row, so this call removes all file records.
        eventTaskFileService.remove(new LambdaQueryWrapper<EventTaskFile>()
                .isNotNull(EventTaskFile::getId));
        return Result.newSuccess();
    }

    @DeleteMapping("/clearZipFile")
    @ApiOperation("清空压缩文件")
    public Result clearZipFile() {
        // Uses the same match-all condition, here on the zip export table.
        eventTaskExportService.remove(new LambdaQueryWrapper<EventTaskExport>()
                .isNotNull(EventTaskExport::getId));
        return Result.newSuccess();
    }
}
