/*
 * Computes event statistics and listings from Event and EventLink rows. These are a weekly map of
 * open and recently closed events, monthly or yearly totals with an in-house solve rate, per-type
 * monthly trends for the current year, source and type breakdowns for the current month, and a
 * sorted list of in-progress events. Each method queries EventService with MyBatis-Plus lambda
 * wrappers over a window taken from the current clock, then counts or maps the rows in memory. The
 * list method also reads unhandled EventLink rows, which push overdue events forward in the sort
 * and flag timeouts. It calls the file and organisation services remotely.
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

    /**
     * Every method here filters on isDeleted = 0 before adding its other conditions.
     */
    @Resource
    private EventService eventService;
    /**
     * Remote file service; list() calls detail once for each event that resolves to a picture id.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    /**
     * Only list() reads links: once for the unhandled links of all events, and once for every link
     * of the listed events.
     */
    @Resource
    private EventLinkService eventLinkService;
    @Resource
    private OrgFeignApi orgFeignApi;

    @Override
    public List<EventSpecialMapDTO> map() {
        LocalDateTime now = LocalDateTime.now();
        // The window runs from the Monday of the current ISO week at 00:00:00 to one second before
        // the next Monday. On a Wednesday, that is from that week's Monday 00:00:00 to its Sunday
        // 23:59:59.
        LocalDateTime start = now.with(DayOfWeek.MONDAY).withHour(0).withMinute(0).withSecond(0);
        LocalDateTime end = start.plusWeeks(1).minusSeconds(1);
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0);
        // Without an explicit or(), MyBatis-Plus joins the last eq and the between with AND, which
        // binds tighter. The filter is therefore TO_BE_DISTRIBUTED OR CONFIRMING OR PROCESSING OR
        // (FINISHED AND closed in this week): open events show at any age, finished ones only if
        // closed in the window.
        lambdaQueryWrapper.and(wrapper -> wrapper
                .eq(Event::getStatus, EventStatusEnum.TO_BE_DISTRIBUTED.getType()).or()
                .eq(Event::getStatus, EventStatusEnum.CONFIRMING.getType()).or()
                .eq(Event::getStatus, EventStatusEnum.PROCESSING.getType()).or()
                .eq(Event::getStatus, EventStatusEnum.FINISHED.getType())
                .between(Event::getClosedTime,start,end));
        List<Event> events = eventService.list(lambdaQueryWrapper);
        // Only id, status, coordinates and name are copied, and events are not filtered on missing
        // coordinates.
        return events.stream().map(event -> {
            EventSpecialMapDTO dto = new EventSpecialMapDTO();
            dto.setEventId(event.getId());
            dto.setStatus(event.getStatus());
            dto.setLatitude(event.getLatitude());
            dto.setLongitude(event.getLongitude());
            dto.setName(event.getName());
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public EventSpecialOverviewDTO overview(Integer type) {
        LocalDateTime end = LocalDateTime.now();
        // Type 1 starts the window at the first of the current month, 00:00:00; any other non-null
        // value starts it at the first of January. The type must not be null, because comparing it
        // with 1 unboxes it.
        LocalDateTime start = type == 1 ? end.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0) : end.withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted,0)
                .between(Event::getCreateTime,start,end));
        EventSpecialOverviewDTO dto = new EventSpecialOverviewDTO();
        dto.setTotal(events.size());
        // Outer and inner count events by their externalDispose code and skip nulls, so events
        // with another code or none add to total only.
        dto.setOuter(events.stream().filter(x -> x.getExternalDispose() != null && x.getExternalDispose() == ExternalDisposeEnum.EXTERNAL_DISPOSE.getType()).collect(Collectors.toList()).size());
        dto.setInner(events.stream().filter(x -> x.getExternalDispose() != null && x.getExternalDispose() == ExternalDisposeEnum.RIVER.getType()).collect(Collectors.toList()).size());
        // Solve counts only RIVER events whose consequence is 1, which makes it a subset of inner.
        dto.setSolve(events.stream().filter(x -> x.getConsequence() != null && (x.getExternalDispose() != null && x.getExternalDispose() == ExternalDisposeEnum.RIVER.getType()) && x.getConsequence() == 1).collect(Collectors.toList()).size());
        // The rate divides by inner, not total: with inner 8 and solve 3, 3.0 / 8 * 100 = 37.5,
        // which rounds to 38. If total is non-zero but inner is 0, solve is 0 too; 0.0 / 0 gives
        // NaN, and Math.round(NaN) returns 0.
        if(dto.getTotal() == null || dto.getTotal() == 0){
            dto.setRate(0);
        }else{
            dto.setRate((int) Math.round(dto.getSolve() * 1.0 / dto.getInner() * 100));
        }
        return dto;
    }

    @Override
    public List<EventSpecialTrendDTO> trend() {
        LocalDateTime end = LocalDateTime.now();
        LocalDateTime start = end.withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted,0)
                .between(Event::getCreateTime,start,end));
        // Groups this year's events by type code; each EventTypeEnum value below still gets a
        // series when it has no events.
        Map<Integer, List<Event>> data = events.stream().collect(Collectors.groupingBy(Event::getType));
        List<EventSpecialTrendDTO> res = new ArrayList<>();
        for (EventTypeEnum type : EventTypeEnum.values()){
            EventSpecialTrendDTO r = new EventSpecialTrendDTO();
            r.setTypeName(type.getName());
            List<TimeValueDTO> dtos = new ArrayList<>();
            Map<String, List<Event>> em = new HashMap<>();
            if(data.containsKey(type.getType())){
                // Month numbers become string keys so they match the string time labels built in
                // the loop.
                em = data.get(type.getType()).stream().collect(Collectors.groupingBy(event -> event.getCreateTime().getMonthValue() + ""));
            }
            // One point per month from 1 up to the current month, filled with zero by default, so
            // in April every series has four points labelled 1 to 4.
            for (int i = 1; i <= end.getMonthValue(); i ++){
                TimeValueDTO dto = new TimeValueDTO();
                dto.setTime(i+"");
                dto.setValue("0");
                if(em.containsKey(i+"")){
                    dto.setValue(em.get(i+"").size()+"");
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
                .eq(Event::getIsDeleted,0)
                .between(Event::getCreateTime,start,end));
        // Returns exactly two entries in fixed order: the event-source breakdown first, then the
        // event-type breakdown. Both cover events created since the first of the current month and
        // share the same total.
        List<EventSpecialDistributionDTO> res = new ArrayList<>();
        Map<Integer, List<Event>> em = new HashMap<>();
        Map<Integer, List<Event>> em1 = new HashMap<>();
        EventSpecialDistributionDTO dto = new EventSpecialDistributionDTO();
        EventSpecialDistributionDTO dto1 = new EventSpecialDistributionDTO();
        res.add(dto);
        res.add(dto1);
        dto.setTotal(events.size());
        dto1.setTotal(events.size());
        List<NameValueDTO> datas = new ArrayList<>();
        dto.setDatas(datas);
        List<NameValueDTO> datas1 = new ArrayList<>();
        dto1.setDatas(datas1);
        dto.setTypeName("事件来源");
        // Buckets are read back only for EventSourceEnum codes, so an event whose source matches
        // no enum value adds to total but to no bucket. The same holds for types below.
        em.putAll(events.stream().collect(Collectors.groupingBy(Event::getEventSource)));
        // Entries follow the enum's declaration order and include zero counts.
        for (EventSourceEnum es : EventSourceEnum.values()){
            NameValueDTO nd = new NameValueDTO();
            nd.setName(es.getName());
            nd.setValue(0);
            if(em.containsKey(es.getType())){
                nd.setValue(em.get(es.getType()).size());
            }
            datas.add(nd);
        }
        dto1.setTypeName("事件类型");
        em1.putAll(events.stream().collect(Collectors.groupingBy(Event::getType)));
        for (EventTypeEnum et : EventTypeEnum.values()){
            NameValueDTO nd = new NameValueDTO();
            nd.setName(et.getName());
            nd.setValue(0);
            if(em1.containsKey(et.getType())){
                nd.setValue(em1.get(et.getType()).size());
            }
            datas1.add(nd);
        }

        return res;
    }

    @Override
    public List<EventSpecialDTO> list(Integer type) {
        // 进行中(待分发、待确认、整改中）
        List<Integer> status = new ArrayList<>();
        status.add(EventStatusEnum.TO_BE_DISTRIBUTED.getType());
        status.add(EventStatusEnum.CONFIRMING.getType());
        status.add(EventStatusEnum.PROCESSING.getType());
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .in(Event::getStatus,status);
        // A null type lists events of every type.
        if(type != null){
            lambdaQueryWrapper.eq(Event::getType,type);
        }
        // These are the unhandled links of all events, not only the listed ones. They serve to
        // find overdue events and, through nowMap, as each event's current link.
        List<EventLink> nowLinks = eventLinkService.list(new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getIsDeleted,0)
                .eq(EventLink::getIsHandled,0));

        // last() appends this text verbatim to the SQL, so the ORDER BY is built as a string.
        // MySQL FIELD ranks STATUS by its position in 1,5,2,3,4, putting status 5 right after 1;
        // any status not in that list ranks 0 and sorts first.
        String last = "order by ";
        last = last + "field(STATUS,1,5,2,3,4) ASC";
        //时间超期事件
        LocalDateTime sub = LocalDateTime.now();
        // An event counts as overdue when one of its unhandled links is of type
        // SUPERVISION_MES_CONFIRM, MAINTAIN_HANDLE or MAINTAIN_MES_CONFIRM and that link's
        // handleTimeLimit has passed. The same event id can appear more than once.
        List<Long> over = nowLinks.stream().filter(x -> {
            if((x.getLinkType() == EventLinkEnum.SUPERVISION_MES_CONFIRM.getType() || x.getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getType() || x.getLinkType() == EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()) && (x.getHandleTimeLimit() != null && x.getHandleTimeLimit().isBefore(sub))){
                return true;
            }
            return false;
        }).map(EventLink::getEventId).collect(Collectors.toList());
        // The second query reads as id IN over OR (status = 5 AND handleTimeLimit < now), adding
        // status-5 events past their own limit. It orders the ids by the reversed status ranking,
        // then oldest first.
        if(!over.isEmpty()){
            // 超期事件排在同状态的其他事件之前
            List<Long> overEvent = eventService.list(new LambdaQueryWrapper<Event>()
                    .eq(Event::getIsDeleted,0)
                    .and(wrapper -> wrapper.in(Event::getId,over)
                            .or().eq(Event::getStatus,5)
                            .lt(Event::getHandleTimeLimit,sub))
                    .last("order by field(STATUS,1,5,2,3,4) DESC, CREATE_TIME ASC")
            ).stream()
                    .map(Event::getId).collect(Collectors.toList());
            // FIELD(id, ...) gives each listed id its 1-based position and every other id 0, so
            // DESC puts overdue events ahead of the rest within a status, later positions first.
            // With ids 7 then 3, id 3 ranks 2 and id 7 ranks 1, so 3 comes first, and non-overdue
            // events follow.
            if(!overEvent.isEmpty()){
                last = last + ",field(id," + StringUtils.join(overEvent,",") + ") DESC";
            }
        }
        // The final tie-break is newest created first.
        last = last + ",CREATE_TIME DESC";
        lambdaQueryWrapper.last(last);

        List<Event> events = eventService.list(lambdaQueryWrapper);
        List<EventSpecialDTO> res = new ArrayList<>();
        if(!events.isEmpty()) {
            // Loads every link of the listed events, deleted and handled ones included, newest id
            // first. groupingBy keeps that order, so each event's list starts with its latest
            // link.
            Map<Long, List<EventLink>> links = eventLinkService.list(new LambdaQueryWrapper<EventLink>().in(EventLink::getEventId, events.stream().map(Event::getId).collect(Collectors.toList()))
                    .orderByDesc(EventLink::getId)).stream().collect(Collectors.groupingBy(EventLink::getEventId));
            // A failed organisation call aborts the whole listing with UnifiedException.
            Result<List<OrgDTO>> rs = orgFeignApi.getFirstOrg("");
            if(rs.getRc() == Result.RC_FAILED){
                throw new UnifiedException(rs.getErr());
            }
            Map<Long, String> om = new HashMap<>();
            if(rs.getRet() != null){
                om.putAll(rs.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (o1, o2) -> o1)));
            }
            // Keeps the first unhandled link per event when there are several; nowLinks has no
            // ORDER BY, so which one that is depends on the database's row order.
            Map<Long, EventLink> nowMap = nowLinks.stream().collect(Collectors.toMap(EventLink::getEventId, o1 -> o1, (o1, o2) -> o1));
            LocalDateTime now = LocalDateTime.now();
            res = events.stream().map(event -> {
                EventSpecialDTO dto = new EventSpecialDTO();
                BeanUtils.copyProperties(event, dto);
                dto.setTypeName(EventTypeEnum.getNameByType(dto.getType()));
                dto.setLevelName(EventLevelEnum.getNameByType(dto.getLevel()));
                dto.setStatusName(EventStatusEnum.getNameByType(dto.getStatus()));
                // The picture id is the first comma-separated id of the event's own pic ("12,34"
                // gives "12"). Otherwise it is the first id of the newest link that has a pic, and
                // it stays empty if neither exists.
                String picId = "";
                if(!StringUtils.isEmpty(event.getPic())){
                    picId = event.getPic().trim().split(",")[0];
                }else{
                    if(links.containsKey(event.getId())){
                        List<EventLink> pl = links.get(event.getId()).stream().filter(el -> !StringUtils.isEmpty(el.getPic())).collect(Collectors.toList());
                        if(!pl.isEmpty()){
                            picId = pl.get(0).getPic().trim().split(",")[0];
                        }
                    }
                }
                if(!StringUtils.isEmpty(picId)){
                    // Makes one remote call per event with a picture; a null ret leaves pic unset
                    // rather than failing.
                    com.valdanix.dto.Result<FileRecordDto> fds = fileRecordFeignClient.detail(picId);
                    if(fds.getRet() != null) {
                        FileDetailDTO f = new FileDetailDTO();
                        f.setFileId(fds.getRet().getId());
                        f.setFileName(fds.getRet().getFileName());
                        f.setFileSize(fds.getRet().getFileSize());
                        // The URL is the master URL joined directly to the fid, with nothing added
                        // between them.
                        f.setFileUrl(fds.getRet().getSeaWeedfsMasterUrl() + fds.getRet().getFid());
                        f.setSuffix(fds.getRet().getSuffix());
                        dto.setPic(f);
                    }
                }
                // Clears the handleTimeLimit copied from the event, so a limit is returned only
                // when it has passed, together with isTimeout 1.
                dto.setIsTimeout(0);
                dto.setHandleTimeLimit(null);
                // PROCESSING events time out only through a current MAINTAIN_HANDLE link whose
                // limit has passed.
                if(dto.getStatus() == EventStatusEnum.PROCESSING.getType()){
                    EventLink el = nowMap.get(dto.getId());
                    if(el != null && el.getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getType()){
                        if(el.getHandleTimeLimit() != null && el.getHandleTimeLimit().isBefore(now)){
                            dto.setHandleTimeLimit(el.getHandleTimeLimit());
                            dto.setIsTimeout(1);
                        }
                    }
                }else if(dto.getStatus() == EventStatusEnum.CONFIRMING.getType()){
                    // CONFIRMING events check the event's own limit first, then fall back to the
                    // current link's limit, whatever the link type. TO_BE_DISTRIBUTED events never
                    // time out.
                    if(event.getHandleTimeLimit() != null && event.getHandleTimeLimit().isBefore(now)){
                        dto.setHandleTimeLimit(event.getHandleTimeLimit());
                        dto.setIsTimeout(1);
                    }else{
                        EventLink el = nowMap.get(dto.getId());
                        if(el != null && el.getHandleTimeLimit() != null && el.getHandleTimeLimit().isBefore(now)){
                            dto.setHandleTimeLimit(el.getHandleTimeLimit());
                            dto.setIsTimeout(1);
                        }
                    }
                }
                return dto;
            }).collect(Collectors.toList());
        }
        // Empty when no event matches, in which case neither remote service is called.
        return res;
    }

}
