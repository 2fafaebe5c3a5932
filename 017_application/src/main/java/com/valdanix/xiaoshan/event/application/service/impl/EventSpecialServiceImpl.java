/*
 * Builds the figures for an event dashboard from non-deleted Event rows loaded through
 * EventService: map markers for the current week, counts and a solve rate for the month or year,
 * monthly trends per event type, and this month's breakdown by source and by type. Every method
 * reads the database afresh and holds no state between calls. The list method also joins EventLink
 * rows, organisation names from OrgFeignApi and a cover picture from IFileRecordFeignClient. It
 * orders events in SQL so that higher levels and overdue events come first, then flags each
 * overdue event with its expired time limit.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialDistributionDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialMapDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialOverviewDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialTrendDTO;
import com.valdanix.xiaoshan.event.api.dto.response.NameValueDTO;
import com.valdanix.xiaoshan.event.api.enums.EventLevelEnum;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.event.api.enums.EventSourceEnum;
import com.valdanix.xiaoshan.event.api.enums.EventStatusEnum;
import com.valdanix.xiaoshan.event.api.enums.EventTypeEnum;
import com.valdanix.xiaoshan.event.api.enums.ExternalDisposeEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.service.EventSpecialService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class EventSpecialServiceImpl implements EventSpecialService {
    @Resource
    private EventService eventService;
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    @Resource
    private EventLinkService eventLinkService;
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Returns only id and status per event, so the caller gets map marker state without the rest
     * of the event.
     */
    @Override
    public List<EventSpecialMapDTO> map() {
        LocalDateTime now = LocalDateTime.now();
        // with(DayOfWeek.MONDAY) moves within the ISO week, so Sunday 9 June resolves to Monday 3
        // June at 00:00:00 and not to the next Monday.
        LocalDateTime start = now.with(DayOfWeek.MONDAY).withHour(0).withMinute(0).withSecond(0);
        // Ends one second before the next Monday, which is Sunday at 23:59:59. The between filter
        // includes both ends.
        LocalDateTime end = start.plusWeeks(1).minusSeconds(1);
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0);
        // 未结束的事件，或本周内结束的事件
        lambdaQueryWrapper.and(wrapper -> wrapper
                .eq(Event::getStatus, EventStatusEnum.TO_BE_DISTRIBUTED.getType()).or()
                .eq(Event::getStatus, EventStatusEnum.CONFIRMING.getType()).or()
                .eq(Event::getStatus, EventStatusEnum.PROCESSING.getType()).or()
                .eq(Event::getStatus, EventStatusEnum.FINISHED.getType())
                .between(Event::getClosedTime, start, end));
        List<Event> events = eventService.list(lambdaQueryWrapper);
        return events.stream().map(event -> {
            EventSpecialMapDTO dto = new EventSpecialMapDTO();
            dto.setEventId(event.getId());
            dto.setStatus(event.getStatus());
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public EventSpecialOverviewDTO overview(Integer type) {
        LocalDateTime end = LocalDateTime.now();
        LocalDateTime start = type == 1 ? end.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0) : end.withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .between(Event::getCreateTime, start, end));
        EventSpecialOverviewDTO dto = new EventSpecialOverviewDTO();
        dto.setTotal(events.size());
        // Outer and inner are counted on separate dispose codes, so events with a null or other
        // code add to total but to neither of them.
        dto.setOuter(events.stream().
                filter(x -> x.getExternalDispose() != null && x.getExternalDispose() == ExternalDisposeEnum.EXTERNAL_DISPOSE.getType()).collect(Collectors.toList()).size());
        dto.setInner(events.stream().
                filter(x -> x.getExternalDispose() != null && x.getExternalDispose() == ExternalDisposeEnum.RIVER.getType()).collect(Collectors.toList()).size());
        // Solved events are a subset of inner ones: RIVER disposal and consequence equal to 1.
        dto.setSolve(events.stream().
                filter(x -> x.getConsequence() != null && x.getExternalDispose() != null && x.getExternalDispose() == ExternalDisposeEnum.RIVER.getType() && x.getConsequence() == 1).collect(Collectors.toList()).size());
        if (dto.getTotal() == null || dto.getTotal() == 0) {
            dto.setRate(0);
        } else {
            // The rate is a whole percentage of inner events that are solved, rounded half up. For
            // example, 3 solved of 8 inner gives 37.5, which becomes 38.
            dto.setRate((int) Math.round((dto.getSolve() * 1.0 / dto.getInner()) * 100));
        }
        return dto;

    }

    @Override
    public List<EventSpecialTrendDTO> trend() {
        LocalDateTime end = LocalDateTime.now();
        LocalDateTime start = end.withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .between(Event::getCreateTime, start, end));
        // Groups by the numeric type code so each enum constant can look up its own events below.
        Map<Integer, List<Event>> data = events.stream().collect(Collectors.groupingBy(Event::getType));
        List<EventSpecialTrendDTO> res = new ArrayList<>();
        for (EventTypeEnum type : EventTypeEnum.values()) {
            EventSpecialTrendDTO r = new EventSpecialTrendDTO();
            r.setTypeName(type.getName());
            List<TimeValueDTO> dtos = new ArrayList<>();
            Map<String, List<Event>> em = new HashMap<>();
            if (data.containsKey(type.getType())) {
                // Keys are month numbers as strings ("1".."12") so they match the time labels
                // written into TimeValueDTO.
                em = data.get(type.getType()).stream().collect(Collectors.groupingBy(event -> {
                    return event.getCreateTime().getMonthValue() + "";
                }));
            }
            // Zero-fills months that have no events. In May each series has exactly five points,
            // "1" to "5".
            for (int i = 1; i <= end.getMonthValue(); i++) {
                TimeValueDTO dto = new TimeValueDTO();
                dto.setTime(i + "");
                dto.setValue("0");
                if (em.containsKey(i + "")) {
                    dto.setValue(em.get(i + "").size() + "");
                }
                dtos.add(dto);
            }
            r.setDatas(dtos);
            res.add(r);
        }
        return res;
    }

    @Override
    public List<EventSpecialDistributionDTO> distribution() {
        LocalDateTime end = LocalDateTime.now();
        LocalDateTime start = end.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .between(Event::getCreateTime, start, end));
        List<EventSpecialDistributionDTO> res = new ArrayList<>();
        Map<Integer, List<Event>> em = new HashMap<>();
        Map<Integer, List<Event>> em1 = new HashMap<>();
        EventSpecialDistributionDTO dto = new EventSpecialDistributionDTO();
        EventSpecialDistributionDTO dto1 = new EventSpecialDistributionDTO();
        res.add(dto);
        res.add(dto1);
        // Both totals are the full event count, so a source or type code with no enum constant
        // counts in total but in no listed value. The values can then sum to less than total.
        dto.setTotal(events.size());
        dto1.setTotal(events.size());
        List<NameValueDTO> datas = new ArrayList<>();
        dto.setDatas(datas);
        List<NameValueDTO> datas1 = new ArrayList<>();
        dto1.setDatas(datas1);
        dto.setTypeName("事件来源");
        em.putAll(events.stream().collect(Collectors.groupingBy(Event::getEventSource)));
        for (EventSourceEnum es : EventSourceEnum.values()) {
            NameValueDTO nd = new NameValueDTO();
            nd.setName(es.getName());
            nd.setValue(0);
            if (em.containsKey(es.getType())) {
                nd.setValue(em.get(es.getType()).size());
            }
            datas.add(nd);
        }
        dto1.setTypeName("事件类型");
        em1.putAll(events.stream().collect(Collectors.groupingBy(Event::getType)));
        for (EventTypeEnum et : EventTypeEnum.values()) {
            NameValueDTO nd = new NameValueDTO();
            nd.setName(et.getName());
            nd.setValue(0);
            if (em1.containsKey(et.getType())) {
                nd.setValue(em1.get(et.getType()).size());
            }
            datas1.add(nd);
        }
        return res;
    }

    @Override
    public List<EventSpecialDTO> list(Integer type) {
        List<Integer> status = new ArrayList<>();
        status.add(EventStatusEnum.TO_BE_DISTRIBUTED.getType());
        status.add(EventStatusEnum.CONFIRMING.getType());
        status.add(EventStatusEnum.PROCESSING.getType());
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0).
                        in(Event::getStatus, status);
        if (type != null) {
            lambdaQueryWrapper.eq(Event::getType, type);
        }
        // These unhandled links are treated as each event's current step. They are used both for
        // ordering and, through nowMap below, for the timeout flag.
        List<EventLink> nowLinks = eventLinkService.list(new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getIsDeleted, 0)
                .eq(EventLink::getIsHandled, 0));
        // The ORDER BY is built as raw SQL and passed to last(). Level descending always stays the
        // primary key.
        String last = "order by LEVEL DESC";
        LocalDateTime sub = LocalDateTime.now();
        // 当前环节已超时的事件
        List<Long> over = nowLinks.stream().filter(x -> {
            // Only the supervision-confirm, maintenance-handle and maintenance-confirm steps can
            // make an event overdue here; other link types are ignored even with an expired limit.
            if (x.getLinkType() == EventLinkEnum.SUPERVISION_MES_CONFIRM.getType() || x.getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getType() || x.getLinkType() == EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()) {
                if (x.getHandleTimeLimit() != null && x.getHandleTimeLimit().isBefore(sub)) {
                    return true;
                }
            }
            return false;
        }).map(EventLink::getEventId).collect(Collectors.toList());
        if (!over.isEmpty()) {
            // Widens the overdue set to events in status 5 whose own time limit has passed, then
            // collects their ids for the ORDER BY.
            List<Long> overEvent = eventService.list(
                    new LambdaQueryWrapper<Event>().eq(Event::getIsDeleted, 0)
                            .and(wrapper ->
                                    wrapper.in(Event::getId, over).or()
                                            .eq(Event::getStatus, 5)
                                            .lt(Event::getHandleTimeLimit, sub))
                            .last("order by LEVEL DESC, field(STATUS,1,5,2,3,4) DESC")
            ).stream().map(Event::getId).collect(Collectors.toList());
            if (!overEvent.isEmpty()) {
                // MySQL FIELD returns an id's 1-based position in the list, or 0 when absent.
                // Sorting it descending puts overdue events ahead of the rest within the same
                // level.
                last += (",field(id," + StringUtils.join(overEvent, ",") + ") DESC");
            }
        }
        // Statuses outside 1,5,2,3,4 get 0 and sort first. Listed statuses then follow in that
        // order, and newest creation time breaks ties.
        last += ",field(STATUS,1,5,2,3,4) ASC";
        last += ",CREATE_TIME DESC";
        lambdaQueryWrapper.last(last);
        List<Event> events = eventService.list(lambdaQueryWrapper);
        List<EventSpecialDTO> res = new ArrayList<>();
        if (!events.isEmpty()) {
            // Links are sorted by id descending before grouping. groupingBy keeps that order, so
            // the first link in each list is the newest.
            Map<Long, List<EventLink>> links = eventLinkService.list(
                    new LambdaQueryWrapper<EventLink>().in(EventLink::getEventId, events.stream().map(Event::getId).collect(Collectors.toList())).orderByDesc(EventLink::getId)
            ).stream().collect(Collectors.groupingBy(EventLink::getEventId));
            // Passing an empty string fetches the first-level organisations. A result code of 1 is
            // raised as an error, which aborts the whole list.
            Result<List<OrgDTO>> rs = orgFeignApi.getFirstOrg(StringUtils.EMPTY);
            if (rs.getRc() == 1) {
                throw new UnifiedException(rs.getErr());
            }
            Map<Long, String> om = new HashMap<>();
            if (rs.getRet() != null) {
                // On duplicate organisation ids the first name is kept; an event whose
                // organisation is not found gets a null orgName.
                om.putAll(rs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (o1, o2) -> o1)));
            }
            // With more than one unhandled link per event, only the first returned by the query is
            // kept as the current step.
            Map<Long, EventLink> nowMap = nowLinks.stream().collect(Collectors.toMap(EventLink::getEventId, o1 -> o1, (o1, o2) -> o1));
            LocalDateTime now = LocalDateTime.now();
            res = events.stream().map(event -> {
                EventSpecialDTO dto = new EventSpecialDTO();
                // The copy fills the shared fields first, and the name lookups below read the
                // copied type, level and status codes.
                BeanUtils.copyProperties(event, dto);
                dto.setTypeName(EventTypeEnum.getNameByType(dto.getType()));
                dto.setLevelName(EventLevelEnum.getNameByType(dto.getLevel()));
                dto.setStatusName(EventStatusEnum.getNameByType(dto.getStatus()));
                dto.setOrgName(om.get(dto.getOrgId()));
                // 取事件图片，没有则取最近环节的图片
                String picId = "";
                if (!StringUtils.isEmpty(event.getPic())) {
                    // A pic value may hold several comma-separated file ids; only the first is
                    // used as the cover.
                    picId = event.getPic().trim().split(",")[0];
                } else {
                    if (links.containsKey(event.getId())) {
                        // Falls back to the newest link that has a picture, given the descending
                        // id order above.
                        List<EventLink> pl = links.get(event.getId()).stream().filter(el -> !StringUtils.isEmpty(el.getPic())).collect(Collectors.toList());
                        if (!pl.isEmpty()) {
                            picId = pl.get(0).getPic().trim().split(",")[0];
                        }
                    }
                }
                if (!StringUtils.isEmpty(picId)) {
                    com.valdanix.dto.Result<FileRecordDto> fds = fileRecordFeignClient.detail(picId);
                    if (fds.getRet() != null) {
                        FileDetailDTO f = new FileDetailDTO();
                        f.setFileId(fds.getRet().getId());
                        f.setFileName(fds.getRet().getFileName());
                        f.setFileSize(fds.getRet().getFileSize());
                        // The download URL is the storage master URL with the file's fid appended.
                        // If the file service returns no record, the event has no picture.
                        f.setFileUrl(fds.getRet().getSeaWeedfsMasterUrl() + fds.getRet().getFid());
                        f.setSuffix(fds.getRet().getSuffix());
                        dto.setPic(f);
                    }
                }
                dto.setIsTimeout(0);
                // Clears any limit copied from the event, so handleTimeLimit is set only when the
                // event is overdue.
                dto.setHandleTimeLimit(null);
                // A processing event is overdue only when its current step is maintenance handling
                // and that step's limit has passed.
                if (dto.getStatus() == EventStatusEnum.PROCESSING.getType()) {
                    EventLink el = nowMap.get(dto.getId());
                    if (el != null && el.getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getType()) {
                        if (el.getHandleTimeLimit() != null && el.getHandleTimeLimit().isBefore(now)) {
                            dto.setHandleTimeLimit(el.getHandleTimeLimit());
                            dto.setIsTimeout(1);
                        }
                    }
                } else if (dto.getStatus() == EventStatusEnum.CONFIRMING.getType()) {
                    // A confirming event checks its own limit first. Only when that has not
                    // expired does the current link's limit decide, whatever the link type.
                    if (event.getHandleTimeLimit() != null && event.getHandleTimeLimit().isBefore(now)) {
                        dto.setHandleTimeLimit(event.getHandleTimeLimit());
                        dto.setIsTimeout(1);
                    } else {
                        EventLink el = nowMap.get(dto.getId());
                        if (el != null) {
                            if (el.getHandleTimeLimit() != null && el.getHandleTimeLimit().isBefore(now)) {
                                dto.setHandleTimeLimit(el.getHandleTimeLimit());
                                dto.setIsTimeout(1);
                            }
                        }
                    }
                }
                return dto;
            }).collect(Collectors.toList());
        }
        return res;
    }
}
