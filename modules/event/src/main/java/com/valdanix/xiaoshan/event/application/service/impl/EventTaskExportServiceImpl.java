/*
 * Handles export requests for event task sheets and returns the current state of the matching
 * tracking row, starting background generation in EventTaskExportFileService when needed. The bulk
 * method builds an Event query from either checked ids or filters limited by the caller's
 * organisation types. It then fingerprints the resulting id set with MD5 and keeps one
 * EventTaskExport row per fingerprint, while the single method keeps one EventTaskFile row per
 * event. Both methods hold a DistributedLock keyed on the fingerprint or event id while they read
 * or create the row, so concurrent requests for the same target share one row. Repeat calls return
 * the row's latest status and file id.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.EventExportRequest;
import com.valdanix.xiaoshan.event.api.dto.response.EventTaskExportDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventTaskFileDTO;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskExport;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskFile;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventTaskExportMapper;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.service.EventTaskExportService;
import com.valdanix.xiaoshan.event.application.service.EventTaskFileService;
import com.valdanix.xiaoshan.event.application.util.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class EventTaskExportServiceImpl extends ServiceImpl<EventTaskExportMapper, EventTaskExport> implements EventTaskExportService {
    private static final Logger log = LoggerFactory.getLogger(EventTaskExportServiceImpl.class);
    @Resource
    private EventService eventService;
    @Resource
    private EventLinkService eventLinkService;
    @Resource
    private EventTaskExportFileService eventTaskExportFileService;
    @Resource
    private EventTaskFileService eventTaskFileService;

    /**
     * Returns the export row for the events the request selects. Every query keeps only rows with
     * isDeleted 0, consequence 1 and externalDispose 2; an exportType other than 0 or 1 adds no
     * further condition.
     */
    @Override
    public EventTaskExportDTO exportInfo(EventExportRequest request, long currOrgId, String currOrgType) {
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .eq(Event::getConsequence, 1)
                .eq(Event::getExternalDispose, 2);
        // Type 1 exports the checked ids, still subject to the fixed filters above, so some
        // checked ids may drop out.
        if (request.getExportType() == 1) {
            if (request.getExportIds() == null || request.getExportIds().isEmpty()) {
                throw new UnifiedException("勾选id不能为空");
            }
            lambdaQueryWrapper.in(Event::getId, request.getExportIds());
        } else if (request.getExportType() == 0) {
            if (request.getType() != null) {
                lambdaQueryWrapper.eq(Event::getType, request.getType());
            }
            if (request.getLevel() != null) {
                lambdaQueryWrapper.eq(Event::getLevel, request.getLevel());
            }
            if (request.getEventSource() != null) {
                lambdaQueryWrapper.eq(Event::getEventSource, request.getEventSource());
            }
            if (request.getStatus() != null) {
                lambdaQueryWrapper.eq(Event::getStatus, request.getStatus());
            }
            // The keyword match is grouped in and(...) so the OR between code and name does not
            // escape the other conditions.
            if (!StringUtils.isEmpty(request.getKeyword())) {
                lambdaQueryWrapper
                        .and(wrapper -> wrapper.like(Event::getCode, request.getKeyword()).or()
                                .like(Event::getName, request.getKeyword()));

            }
            // Both dates are needed and must be bare yyyy-MM-dd values, because the time of day is
            // appended here; giving the same day for both covers 00:00:00 to 23:59:59 of it. A
            // value that does not parse throws DateTimeParseException to the caller.
            if (!StringUtils.isEmpty(request.getStartDate()) && !StringUtils.isEmpty(request.getEndDate())) {
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                lambdaQueryWrapper
                        .ge(Event::getCreateTime, LocalDateTime.parse(request.getStartDate() + " 00:00:00", df))
                        .le(Event::getCreateTime, LocalDateTime.parse(request.getEndDate() + " 23:59:59", df))
                ;
            }
            // currOrgType is read as a list with each type wrapped in colons, so a type matches
            // only as a whole token. Manager and supervision orgs see all events unless orgId
            // narrows them to events whose maintain-handle link names that unit.
            if (currOrgType.contains(":"+ OrgTypeEnum.ORG_MANAGER.getType()+":")||currOrgType.contains(":"+OrgTypeEnum.ORG_SUPERVISION.getType()+":")){
                if (request.getOrgId()!=null){
                    List<EventLink> oL = eventLinkService.list(new LambdaQueryWrapper<EventLink>().eq(EventLink::getIsDeleted, 0)
                            .eq(EventLink::getLinkType, EventLinkEnum.MAINTAIN_HANDLE.getType()).eq(EventLink::getHandleUnit, request.getOrgId()));
                    // An orgId with no such links is an error rather than an empty export.
                    if (oL.isEmpty()) {
                        throw new UnifiedException(UnifiedExceptionEnum.EXPORT_TASK_EXPORT_ORG_NULL);
                    }
                    List<Long> olids = oL.stream().map(EventLink::getEventId).collect(Collectors.toList());
                    lambdaQueryWrapper.in(Event::getId, olids);
                }
            }else if (currOrgType.contains(":"+ OrgTypeEnum.ORG_MAINTENANCE.getType()+":")||currOrgType.contains(":"+OrgTypeEnum.ORG_SUPERVISION.getType()+":")){
                // Otherwise a maintenance org sees only events with a link whose current org is
                // the caller's org; an org with neither kind of type is refused.
                List<EventLink> eL = eventLinkService.list(new LambdaQueryWrapper<EventLink>().eq(EventLink::getIsDeleted, 0).eq(EventLink::getCurrentLinkOrg, currOrgId));
                if (eL.isEmpty()) {
                    throw new UnifiedException(UnifiedExceptionEnum.EXPORT_TASK_EXPORT_MY_ORG_NULL);
                }
                List<Long> elids = eL.stream().map(EventLink::getEventId).collect(Collectors.toList());
                lambdaQueryWrapper.in(Event::getId, elids);
            }else{
                throw new UnifiedException(UnifiedExceptionEnum.EXPORT_TASK_EXPORT_FAIL);
            }
        }
        // No matching event is reported as an error, so no export row is created for an empty set.
        List<Event> events = eventService.list(lambdaQueryWrapper);
        if (events.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_TASK_NOT_NULL);
        }
        // Ids are sorted before joining so the same set gives the same fingerprint in any order;
        // for example, events 9 and 3 become "3,9".
        String ids = org.apache.commons.lang3.StringUtils.join(events.stream().map(Event::getId).sorted().collect(Collectors.toList()), ",");
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            log.error("摘要计算异常");
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_TASK_EXPORT_FAIL);
        }
        messageDigest.update(ids.getBytes(StandardCharsets.UTF_8));
        // The digest is formatted as hex padded to 32 characters and serves as the row's idMd5 and
        // as part of the lock key.
        String md5 = String.format("%032x", new BigInteger(messageDigest.digest()));
        EventTaskExportDTO res = new EventTaskExportDTO();
        String key = "EVENT-TASK-EXPORT-" + md5;
        try {
            // Retries every 100 ms until the lock is held, so a second request for the same set
            // waits while the first reads or saves the row.
            boolean flag = DistributedLock.getLock(key, "1", 1000);
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 1000);
            }
            EventTaskExport taskExport = getOne(new LambdaQueryWrapper<EventTaskExport>().eq(EventTaskExport::getIdMd5, md5));
            if (taskExport == null) {
                taskExport = new EventTaskExport();
                taskExport.setIdMd5(md5);
                taskExport.setStatus(1);
                taskExport.setStartTime(LocalDateTime.now());
                // The row is saved before pack is called because pack looks it up by idMd5 and
                // returns silently if it is absent. pack is @Async through the injected bean, so
                // this response carries status 1 and no file id.
                save(taskExport);
                eventTaskExportFileService.pack(events, md5);
            } else {
                // A row still at status 1 is restarted only if it started more than 30 minutes
                // ago, for example started at 10:00 and requested at 10:31. Status 3 restarts at
                // once, and status 2 is reused as it is. A restart does not change the row first,
                // so the response still shows the old status.
                if (taskExport.getStatus() == 1) {
                    if (taskExport.getStartTime().plusMinutes(30).isBefore(LocalDateTime.now())) {
                        eventTaskExportFileService.pack(events, md5);
                    }
                } else if (taskExport.getStatus() == 3) {
                    eventTaskExportFileService.pack(events, md5);
                }
            }
            res.setFileId(taskExport.getFileId());
            res.setIdMd5(taskExport.getIdMd5());
            res.setId(taskExport.getId());
            res.setStatus(taskExport.getStatus());
            return res;
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_TASK_EXPORT_FAIL);
        } finally {
            // The lock is released on every exit path.
            DistributedLock.releaseLock(key, "1");
        }

    }

    /**
     * Same flow for one event: the event must exist and have a consequence other than 0, and its
     * row is the EventTaskFile for that event id.
     */
    @Override
    public EventTaskFileDTO exportInfo(long eventId) {

        Event event = eventService.getById(eventId);
        if (event == null) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        }
        if (event.getConsequence() == 0) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_EXPORT);
        }
        EventTaskFileDTO res = new EventTaskFileDTO();
        // The key is per event and uses a different prefix from the bulk key, so single exports
        // never wait on bulk ones.
        String key = "EVENT-TASK-EXPORT—ONE-" + eventId;
        try {
            boolean flag = DistributedLock.getLock(key, "1", 1000);
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 1000);
            }
            EventTaskFile taskExport = eventTaskFileService.getOne(new LambdaQueryWrapper<EventTaskFile>().eq(EventTaskFile::getEventId, eventId));
            if (taskExport == null) {
                taskExport = new EventTaskFile();
                taskExport.setEventId(eventId);
                taskExport.setStatus(1);
                taskExport.setStartTime(LocalDateTime.now());
                eventTaskFileService.save(taskExport);
                // checkExist is true and the row was saved just above, so createSync finds the row
                // and proceeds; without the row it would skip the event.
                eventTaskExportFileService.create(event,true);
            } else {
                if (taskExport.getStatus() == 1) {
                    if (taskExport.getStartTime().plusMinutes(30).isBefore(LocalDateTime.now())) {
                        eventTaskExportFileService.create(event,true);
                    }
                } else if (taskExport.getStatus() == 3) {
                    eventTaskExportFileService.create(event,true);
                }
            }
            res.setFileId(taskExport.getFileId());
            res.setEventId(taskExport.getEventId());
            res.setId(taskExport.getId());
            res.setStatus(taskExport.getStatus());
            return res;
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_TASK_EXPORT_FAIL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }

    }
}
