/*
 * Sends a one-time overdue notice for open event workflow links and records that it did so.
 * doCheck gathers undeleted, unhandled links of the supervision confirm, maintenance confirm and
 * maintenance handling types. It removes those already present in the record table, loads their
 * undeleted events, and compares the current time with the deadline that matches each link type. A
 * notice goes out through MsgV2Helper, and a record row is queued, only when that deadline has
 * passed. All queued rows are saved together at the end, so a link that is not yet overdue is
 * checked again on the next call.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.event.api.enums.EventFuncPermissionEnum;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTimeoutMsgRecord;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventTimeoutMsgRecordMapper;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.service.EventTimeoutMsgRecordService;
import com.valdanix.xiaoshan.event.application.util.MsgV2Helper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EventTimeoutMsgRecordServiceImpl extends ServiceImpl<EventTimeoutMsgRecordMapper, EventTimeoutMsgRecord> implements EventTimeoutMsgRecordService {


    @Resource
    private EventService eventService;
    @Resource
    private EventLinkService eventLinkService;
    @Resource
    private MsgV2Helper msgV2Helper;

    /**
     * Runs in one transaction, so the batch insert of record rows commits or rolls back as a unit;
     * the messages themselves are sent inside the loop, before that insert.
     */
    @Override
    @Transactional
    public void doCheck() {
        //查询需要处理的环节
        List<Integer> linkTypes = new ArrayList<>();
        linkTypes.add(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
        linkTypes.add(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
        linkTypes.add(EventLinkEnum.MAINTAIN_HANDLE.getType());
        // Only open links count: isDeleted 0 and isHandled 0, restricted to the three link types
        // listed above.
        List<EventLink> links = eventLinkService.list(new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getIsDeleted, 0)
                .eq(EventLink::getIsHandled, 0)
                .in(EventLink::getLinkType, linkTypes));
        // Nothing open means nothing to check, and the record lookup below then never runs.
        if (links.isEmpty()) {
            return;
        }
        //统计已通知的
        List<Long> linkIds = links.stream().map(EventLink::getId).collect(Collectors.toList());
        // A link id found in the record table means its notice was already sent; removing those
        // keeps each link to at most one notice.
        Set<Long> existIds = list(new LambdaQueryWrapper<EventTimeoutMsgRecord>()
                .in(EventTimeoutMsgRecord::getLinkId, linkIds)).stream().map(EventTimeoutMsgRecord::getLinkId).collect(Collectors.toSet());
        if (!existIds.isEmpty()) {
            links = links.stream().filter(x -> !existIds.contains(x.getId())).collect(Collectors.toList());
        }
        // Stop when every open link has already been notified.
        if (links.isEmpty()) {
            return;
        }
        //查询环节对应的事件
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>()
                .eq(Event::getIsDeleted, 0)
                .in(Event::getId, links.stream().map(EventLink::getEventId).collect(Collectors.toList())));
        if (events.isEmpty()) {
            return;
        }
        // Indexes events by id so each link can find its event without another query.
        Map<Long, Event> eventMap = events.stream().collect(Collectors.toMap(Event::getId, e -> e));
        //处理发送告警
        List<EventTimeoutMsgRecord> records = new ArrayList<>();
        EventTimeoutMsgRecord record;
        Event event;
        LocalDateTime now = LocalDateTime.now();
        for (EventLink link : links) {
            // Links whose event is deleted or absent are skipped without a record, so they are
            // looked at again on later calls.
            if (!eventMap.containsKey(link.getEventId())) {
                continue;
            }
            event = eventMap.get(link.getEventId());
            // The record is built for every matched link but joins the batch only when a notice is
            // actually sent.
            record = new EventTimeoutMsgRecord();
            record.setEventId(event.getId());
            record.setLinkId(link.getId());
            // Each branch compares now with a different deadline field, and a null deadline means
            // no notice; for example, a supervision link whose event has no supervision time limit
            // is skipped and stays unrecorded.
            if (link.getLinkType() == EventLinkEnum.SUPERVISION_MES_CONFIRM.getType()) {//当前时间大于督办时限，且系统未发送过该环节对应的消息
                if (event.getSupervisionTimeLimit() != null && now.isAfter(event.getSupervisionTimeLimit())) {
                    msgV2Helper.sendTimeoutMsg(event.getName(), link.getLinkType(), link.getCurrentLinkOrg(), event.getAreaId());
                    records.add(record);
                }
            } else if (link.getLinkType() == EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()) {//当前时间大于养护确认时限，且系统未发送过该环节对应的消息
                if (event.getMaintainTimeLimit() != null && now.isAfter(event.getMaintainTimeLimit())) {
                    msgV2Helper.sendTimeoutMsg(event.getName(), link.getLinkType(), link.getCurrentLinkOrg(), event.getAreaId());
                    records.add(record);
                }
            } else {//养护处置环节，当前时间大于事件办理时限，且系统未发送过该环节对应的消息
                // Given the query's type filter, only MAINTAIN_HANDLE links reach this branch;
                // this message variant also passes the DISPOSE permission name.
                if (event.getHandleTimeLimit() != null && now.isAfter(event.getHandleTimeLimit())) {
                    msgV2Helper.sendTimeoutMsg(event.getName(), link.getLinkType(), link.getCurrentLinkOrg(),
                            EventFuncPermissionEnum.DISPOSE.getName(), event.getAreaId());
                    records.add(record);
                }
            }
        }
        // Save only when something was sent; the rows written here are what the existing-record
        // filter uses on later calls.
        if (!records.isEmpty()) {
            this.saveBatch(records);
        }
    }
}
