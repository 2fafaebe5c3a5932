/*
 * Implements event reporting and the read side of the event workflow over two tables: events, and
 * their links, which are the workflow steps. Each list view starts from the shared filtered query
 * built by query(), narrows it with a condition of its own (open links for the user, links the
 * user handled, or events the user reported), and then either pages it through toPage or loads all
 * of it for export rows or easypoi workbooks. The pending views rely on pendingLinks, which also
 * supplies the current link shown for each event, and the processed views rely on handledEventIds.
 * Reporting writes an event and two links in one transaction, and task-sheet data is assembled
 * from handled links taken in ascending id order.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.additional.query.impl.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.deepoove.poi.data.PictureRenderData;
import com.deepoove.poi.data.Pictures;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.EventExportRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventSaveDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDocDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventStatisticsDTO;
import com.valdanix.xiaoshan.event.api.dto.response.PendingEventStatisticDTO;
import com.valdanix.xiaoshan.event.api.dto.vo.EventExportVo;
import com.valdanix.xiaoshan.event.api.dto.vo.PendingEventExportVo;
import com.valdanix.xiaoshan.event.api.enums.EventFuncPermissionEnum;
import com.valdanix.xiaoshan.event.api.enums.EventLevelEnum;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.event.api.enums.EventSourceEnum;
import com.valdanix.xiaoshan.event.api.enums.EventStatusEnum;
import com.valdanix.xiaoshan.event.api.enums.EventTypeEnum;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventLinkMapper;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventMapper;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 事件 服务实现类：上报、事件中心/待办/已办/我上报的分页与导出、任务单数据、统计
 */
@Service
public class EventServiceImpl extends ServiceImpl<EventMapper, Event> implements EventService {

    /**
     * Day-only pattern shared by the date filters in query, the export creation date and the
     * task-sheet dates. Request start and end dates must be in zero-padded year-month-day form, or
     * parsing throws.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Resource
    private EventLinkMapper eventLinkMapper;

    @Resource
    private MsgV2Helper msgHelper;

    /**
     * Resolves comma-separated file ids into file records; each record's master URL followed by
     * its fid gives the image URL used on the task sheet.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    /**
     * Pages every undeleted event that matches the request filters, newest created first.
     */
    @Override
    public Page<EventDTO> centerPage(EventRequest request, StaffInfoDTO userDTO) {
        return toPage(request, query(request));
    }

    /**
     * Pages only events that have an open link for this user, so the staff member must belong to
     * at least one org, whose first-level org id is used. Each record then receives its link id,
     * type and name from the link map, which tells the caller which step is waiting.
     */
    @Override
    public Page<EventDTO> pendingPage(EventRequest request, StaffInfoDTO userDTO) {
        Set<String> func = funcCodes(userDTO);
        Map<Long, EventLink> links = pendingLinks(userDTO.getOrgs().get(0).getFirstOrgId(), userDTO.getId(), func);
        // Skipping the query when there are no links avoids an IN over an empty set and returns an
        // empty page with the requested current page and size.
        if (links.isEmpty()) {
            return new Page<>(request.getCurrent(), request.getSize());
        }
        Page<EventDTO> page = toPage(request, query(request).in(Event::getId, links.keySet()));
        // links.get always finds an entry here, because every record id was drawn from
        // links.keySet(); setLink also accepts null.
        page.getRecords().forEach(dto -> setLink(dto, links.get(dto.getId())));
        return page;
    }

    /**
     * Lists events in which the current user, taken from the security context, handled any step
     * other than creation, with the same filtering and paging as the other views.
     */
    @Override
    public Page<EventDTO> processedPage(EventRequest request) {
        List<Long> ids = handledEventIds(SecurityUtils.getUserDetails().getId());
        if (ids.isEmpty()) {
            return new Page<>(request.getCurrent(), request.getSize());
        }
        return toPage(request, query(request).in(Event::getId, ids));
    }

    /**
     * Lists events reported by the current user, matched on the user id that eventReport stores on
     * the event.
     */
    @Override
    public Page<EventDTO> minePage(EventRequest request) {
        return toPage(request, query(request).eq(Event::getUserId, SecurityUtils.getUserDetails().getId()));
    }

    /**
     * Missing and logically deleted events are rejected in the same way. The current link is the
     * newest open, undeleted link by id; when an event has no such link, the DTO's link fields
     * stay unset.
     */
    @Override
    public EventDTO detail(long id) {
        Event event = getById(id);
        if (event == null || Integer.valueOf(1).equals(event.getIsDeleted())) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        EventDTO dto = toDTO(event);
        List<EventLink> open = eventLinkMapper.selectList(new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getEventId, id).eq(EventLink::getIsHandled, 0).eq(EventLink::getIsDeleted, 0)
                .orderByDesc(EventLink::getId));
        if (!open.isEmpty()) {
            setLink(dto, open.get(0));
        }
        return dto;
    }

    /**
     * Runs in one transaction, so the event, its created link and its pending distribute link are
     * stored together or not at all, and the row lock taken on the day's latest code is held until
     * commit. The caller must be a logged-in staff member with at least one org, and the first org
     * supplies the event's org id, name, company and org type. The distribute message is sent only
     * after both link inserts have succeeded.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean eventReport(EventSaveDTO saveDTO) {
        StaffInfoDTO staff = SecurityUtils.getUserDetails();
        if (staff == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        if (staff.getOrgs() == null || staff.getOrgs().isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.NO_ORG_ERROR);
        }
        OrgDTO org = staff.getOrgs().get(0);
        Event event = new Event();
        // Copies the same-named fields first. The list-valued media fields and the warning record
        // id are then set explicitly, because their types differ from the entity's and
        // copyProperties skips them.
        BeanUtils.copyProperties(saveDTO, event);
        // Media id lists are stored as comma-joined strings, and a null or empty list is stored as
        // null, which pictures() later treats as having no pictures.
        event.setPic(join(saveDTO.getPic()));
        event.setVideo(join(saveDTO.getVideo()));
        event.setVoice(join(saveDTO.getVoice()));
        // The id is narrowed with intValue, so it is kept unchanged only when it lies within int
        // range.
        event.setWarningRecordId(saveDTO.getWarningRecordId() == null ? null : saveDTO.getWarningRecordId().intValue());
        event.setUserId(staff.getId());
        event.setUserName(staff.getName());
        // The event belongs to the first-level org when the staff's org has one, otherwise to the
        // org itself; the distribute message is addressed with this id.
        event.setOrgId(org.getFirstOrgId() != null ? org.getFirstOrgId() : org.getId());
        event.setOrgName(org.getName());
        event.setCompanyName(org.getCompanyName());
        // the org type is kept as colon-delimited codes (":4:"): the first code is the event's org type
        String orgType = StringUtils.substringBefore(StringUtils.stripStart(org.getFirstOrgType(), ":"), ":");
        // A missing or non-numeric first code leaves the org type unset instead of failing the
        // report.
        if (StringUtils.isNumeric(orgType)) {
            event.setOrgType(Integer.valueOf(orgType));
        }
        event.setStatus(EventStatusEnum.TO_BE_DISTRIBUTED.getType());
        event.setFirstTime(0);
        event.setIsDeleted(0);
        LocalDateTime now = LocalDateTime.now();
        event.setCreateTime(now);
        event.setUpdateTime(now);
        // the day's next number follows the highest code of the day (a count would repeat a code once an event is deleted)
        String prefix = "SJ" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "-";
        // The likeRight prefix match and the descending order on code pick the day's highest code,
        // and the appended for update locks the row that is read until the surrounding transaction
        // commits.
        Event last = getOne(new LambdaQueryWrapper<Event>().likeRight(Event::getCode, prefix).orderByDesc(Event::getCode).last("limit 1 for update"));
        // Example: if the day's highest code ends in -041, the suffix parses to 41 and the new
        // code ends in -042; the first report of a day gets -001. %03d pads the number to at least
        // three digits.
        int seq = last == null ? 1 : Integer.parseInt(last.getCode().substring(prefix.length())) + 1;
        event.setCode(prefix + String.format("%03d", seq));
        // A false result from save() throws, which also rolls back the transaction, because
        // rollbackFor covers every Exception.
        if (!save(event)) {
            throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAIL);
        }
        // The created link records the reporter as its handler and is already marked handled (flag
        // 1); it copies the event's media and sets the next step to distribution.
        EventLink created = newLink(event, EventLinkEnum.CREATED.getType(), 1);
        created.setCurrentLinkUser(staff.getId());
        created.setCurrentLinkUserName(staff.getName());
        created.setCurrentLinkOrg(event.getOrgId());
        created.setCurrentLinkOrgName(org.getName());
        created.setHandleExplain(saveDTO.getHandleExplain());
        created.setPic(event.getPic());
        created.setVideo(event.getVideo());
        created.setVoice(event.getVoice());
        created.setNextLink(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
        // Exactly one inserted row is expected; any other count throws and rolls back the event
        // insert as well.
        if (eventLinkMapper.insert(created) != 1) {
            throw new UnifiedException(UnifiedExceptionEnum.SAVE_LINK_DATA_FAIL);
        }
        // This open distribute link has neither a user nor an org, which is the shape pendingLinks
        // matches for holders of the distribute permission.
        EventLink next = newLink(event, EventLinkEnum.TO_BE_DISTRIBUTED.getType(), 0);
        if (eventLinkMapper.insert(next) != 1) {
            throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
        }
        msgHelper.sendDistributeMsg(event.getName(), event.getOrgId());
        return true;
    }

    /**
     * Soft delete: sets the flag to 1 and refreshes the update time for every listed id. query(),
     * getList and both statistics methods filter on the flag being 0, and detail rejects flagged
     * events.
     */
    @Override
    public boolean del(List<Long> ids) {
        return update(new LambdaUpdateWrapper<Event>().in(Event::getId, ids)
                .set(Event::getIsDeleted, 1).set(Event::getUpdateTime, LocalDateTime.now()));
    }

    /**
     * Applies the request filters, then exportQuery's rule for exporting everything or only
     * selected ids, and numbers the rows from 1 in toExportVo.
     */
    @Override
    public List<EventExportVo> centerExport(EventExportRequest request, long id, String name) {
        return toExportVo(exportQuery(request, query(request)));
    }

    /**
     * Builds rows in the order exportQuery returns them, newest created first, and numbers them
     * from 1. Each row names its current step from the event's open link, and enum names replace
     * the stored level, source and type codes.
     */
    @Override
    public List<PendingEventExportVo> pendingExport(EventExportRequest request, long id, long orgId,
                                                    Set<String> eventTypes, Set<String> level) {
        // callers pass the first-level org id, then the staff id, then function and data permission codes
        Map<Long, EventLink> links = pendingLinks(id, orgId, eventTypes);
        if (links.isEmpty()) {
            return new ArrayList<>();
        }
        List<Event> events = exportQuery(request, query(request).in(Event::getId, links.keySet()));
        List<PendingEventExportVo> list = new ArrayList<>();
        for (Event e : events) {
            PendingEventExportVo vo = new PendingEventExportVo();
            BeanUtils.copyProperties(e, vo);
            vo.setNo(list.size() + 1);
            vo.setLinkName(EventLinkEnum.getNameByType(links.get(e.getId()).getLinkType()));
            vo.setLevelName(EventLevelEnum.getNameByType(e.getLevel()));
            vo.setEventSourceName(EventSourceEnum.getNameByType(e.getEventSource()));
            vo.setTypeName(EventTypeEnum.getNameByType(e.getType()));
            list.add(vo);
        }
        return list;
    }

    @Override
    public List<EventExportVo> processedExport(EventExportRequest request, long orgId) {
        // callers pass the staff id
        List<Long> ids = handledEventIds(orgId);
        // Returns an empty list without querying events when the user has handled nothing.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        return toExportVo(exportQuery(request, query(request).in(Event::getId, ids)));
    }

    @Override
    public List<EventExportVo> mineExport(EventExportRequest request, long id) {
        return toExportVo(exportQuery(request, query(request).eq(Event::getUserId, id)));
    }

    /**
     * Throws only when no row exists for the id; it then loads the event's links and fills the
     * sheet.
     */
    @Override
    public EventDocDTO exportTask(Long id) {
        Event event = getById(id);
        if (event == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        return exportTask(event);
    }

    /**
     * Fills the task-sheet fields from the event and from its handled links. The distribute link
     * gives the signer, supervision unit, dispatch and limit dates and the project period; the
     * maintain-handle link gives the director, content and dispose pictures; either
     * reporter-confirm type gives the acceptance user and the remark. Links are visited in the
     * order given, and a later handled link of the same type overwrites earlier values. At most
     * four pictures fill the fixed slots; any extra pictures are ignored, and unfilled slots stay
     * null.
     */
    @Override
    public EventDocDTO exportTask(Event event, List<EventLink> eventLinks) {
        EventDocDTO dto = new EventDocDTO();
        dto.setCode(event.getCode());
        dto.setProjectName(event.getName());
        dto.setDescription(event.getDescription());
        dto.setUnitName(event.getOrgName());
        dto.setOwner(event.getUserName());
        dto.setConstructionName(event.getCompanyName());
        List<PictureRenderData> eventPics = pictures(event.getPic());
        dto.setEventPicsOne(eventPics.size() > 0 ? eventPics.get(0) : null);
        dto.setEventPicsTwo(eventPics.size() > 1 ? eventPics.get(1) : null);
        dto.setEventPicsThree(eventPics.size() > 2 ? eventPics.get(2) : null);
        dto.setEventPicsFour(eventPics.size() > 3 ? eventPics.get(3) : null);
        for (EventLink link : eventLinks) {
            if (link.getLinkType() == EventLinkEnum.TO_BE_DISTRIBUTED.getType() && Integer.valueOf(1).equals(link.getIsHandled())) {
                dto.setSigner(link.getCurrentLinkUserName());
                dto.setSupervisionUnit(link.getSupervisionUnitName());
                // The dispatch date comes from the link's update time. The period joins that date
                // and the time limit with 至, both formatted as year-month-day, and a null on
                // either side leaves the period unset.
                dto.setDispatchDate(link.getUpdateTime() == null ? null : link.getUpdateTime().format(DAY));
                dto.setLimitDate(link.getHandleTimeLimit() == null ? null : link.getHandleTimeLimit().format(DAY));
                if (link.getUpdateTime() != null && link.getHandleTimeLimit() != null) {
                    dto.setProjectPeriod(link.getUpdateTime().format(DAY) + "至" + link.getHandleTimeLimit().format(DAY));
                }
            }
            if (link.getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getType() && Integer.valueOf(1).equals(link.getIsHandled())) {
                dto.setDirector(link.getCurrentLinkUserName());
                dto.setDispatchContent(link.getHandleExplain());
                List<PictureRenderData> pics = pictures(link.getPic());
                dto.setDisposePicsOne(pics.size() > 0 ? pics.get(0) : null);
                dto.setDisposePicsTwo(pics.size() > 1 ? pics.get(1) : null);
                dto.setDisposePicsThree(pics.size() > 2 ? pics.get(2) : null);
                dto.setDisposePicsFour(pics.size() > 3 ? pics.get(3) : null);
            }
            if ((link.getLinkType() == EventLinkEnum.REPORTER_CONFIRM.getType()
                    || link.getLinkType() == EventLinkEnum.REPORTER_CONFIRM_NEW.getType())
                    && Integer.valueOf(1).equals(link.getIsHandled())) {
                dto.setAcceptanceUser(link.getCurrentLinkUserName());
                dto.setRemark(link.getHandleExplain());
            }
        }
        return dto;
    }

    /**
     * Loads all undeleted links of the event in ascending id order, so in the two-argument
     * overload the newest handled link of each type supplies the final values.
     */
    @Override
    public EventDocDTO exportTask(Event event) {
        return exportTask(event, eventLinkMapper.selectList(new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getEventId, event.getId()).eq(EventLink::getIsDeleted, 0).orderByAsc(EventLink::getId)));
    }

    /**
     * Counts over the same pending set as the pending page, excluding deleted events. Example:
     * three pending events, one urgent and two common, give total 3, urgentNum 1 and commonlyNum
     * 2.
     */
    @Override
    public PendingEventStatisticDTO pendingStatistic(long id, long orgId, Set<String> eventTypes, Set<String> level) {
        // callers pass the first-level org id, then the staff id, then function and data permission codes
        Map<Long, EventLink> links = pendingLinks(id, orgId, eventTypes);
        // Skipping the query for an empty map avoids an IN over nothing and leaves every count at
        // 0.
        List<Event> events = links.isEmpty() ? new ArrayList<>()
                : list(new LambdaQueryWrapper<Event>().in(Event::getId, links.keySet()).eq(Event::getIsDeleted, 0));
        PendingEventStatisticDTO dto = new PendingEventStatisticDTO();
        dto.setTotal(events.size());
        // distributedNum is judged by the type of the open link rather than by the event's status,
        // so it counts events whose waiting step is distribution.
        dto.setDistributedNum((int) events.stream().filter(e -> links.get(e.getId()).getLinkType() == EventLinkEnum.TO_BE_DISTRIBUTED.getType()).count());
        dto.setConfirmingNum((int) events.stream().filter(e -> EventStatusEnum.CONFIRMING.getType().equals(e.getStatus())).count());
        dto.setProcessingNum((int) events.stream().filter(e -> EventStatusEnum.PROCESSING.getType().equals(e.getStatus())).count());
        dto.setCommonlyNum((int) events.stream().filter(e -> EventLevelEnum.COMMONLY.getType().equals(e.getLevel())).count());
        dto.setUrgentNum((int) events.stream().filter(e -> EventLevelEnum.URGENT.getType().equals(e.getLevel())).count());
        dto.setWeight((int) events.stream().filter(e -> EventLevelEnum.WEIGHT.getType().equals(e.getLevel())).count());
        return dto;
    }

    /**
     * Exports all filtered events, without paging or id selection, into a sheet titled 事件中心.
     */
    @Override
    public Workbook exportCent(EventRequest request) {
        return workbook("事件中心", EventExportVo.class, toExportVo(query(request).list()));
    }

    /**
     * Copies the page request into an export request with exportType 0, so that every match is
     * exported. It then reuses pendingExport with the staff's first-level org id, staff id and
     * function codes; the staff's org list must not be empty.
     */
    @Override
    public Workbook exportPending(EventRequest request, StaffInfoDTO staffInfo) {
        EventExportRequest exportRequest = new EventExportRequest();
        BeanUtils.copyProperties(request, exportRequest);
        exportRequest.setExportType(0);
        return workbook("待办事件", PendingEventExportVo.class,
                pendingExport(exportRequest, staffInfo.getOrgs().get(0).getFirstOrgId(), staffInfo.getId(), funcCodes(staffInfo), null));
    }

    @Override
    public Workbook exportProcess(EventRequest request, StaffInfoDTO staffInfo) {
        // An empty id list skips the event query and produces a workbook with no data rows.
        List<Long> ids = handledEventIds(staffInfo.getId());
        List<Event> events = ids.isEmpty() ? new ArrayList<>() : query(request).in(Event::getId, ids).list();
        return workbook("已办事件", EventExportVo.class, toExportVo(events));
    }

    /**
     * Exports every filtered event reported by the current user, without paging.
     */
    @Override
    public Workbook exportMine(EventRequest request) {
        return workbook("我上报的", EventExportVo.class,
                toExportVo(query(request).eq(Event::getUserId, SecurityUtils.getUserDetails().getId()).list()));
    }

    /**
     * Returns all undeleted events except revoked ones, latest occurrence first, with display
     * names filled in by toDTO.
     */
    @Override
    public List<EventDTO> getList() {
        return list(new LambdaQueryWrapper<Event>().eq(Event::getIsDeleted, 0)
                .ne(Event::getStatus, EventStatusEnum.REVOKED.getType()).orderByDesc(Event::getOccurTime))
                .stream().map(this::toDTO).collect(Collectors.toList());
    }

    /**
     * Counts in memory over every undeleted event, narrowed to one type when year is given.
     * Example: 2 processing events and 1 confirming event give process 3; the status, type and
     * level counts are computed independently of one another.
     */
    @Override
    public EventStatisticsDTO statistic(Integer year, Integer orgId) {
        // callers pass the event type (1 river, 2 pipe) and the app flag
        LambdaQueryWrapper<Event> wrapper = new LambdaQueryWrapper<Event>().eq(Event::getIsDeleted, 0);
        if (year != null) {
            wrapper.eq(Event::getType, year);
        }
        List<Event> events = list(wrapper);
        EventStatisticsDTO dto = new EventStatisticsDTO();
        dto.setTotal(events.size());
        dto.setToBeDisposed(countBy(events, Event::getStatus, EventStatusEnum.TO_BE_DISTRIBUTED.getType()));
        dto.setProcess(countBy(events, Event::getStatus, EventStatusEnum.PROCESSING.getType())
                + countBy(events, Event::getStatus, EventStatusEnum.CONFIRMING.getType()));
        dto.setEnd(countBy(events, Event::getStatus, EventStatusEnum.FINISHED.getType()));
        dto.setRevoke(countBy(events, Event::getStatus, EventStatusEnum.REVOKED.getType()));
        dto.setRiver(countBy(events, Event::getType, EventTypeEnum.RIVER.getType()));
        dto.setPipe(countBy(events, Event::getType, EventTypeEnum.PIPE.getType()));
        dto.setCommon(countBy(events, Event::getLevel, EventLevelEnum.COMMONLY.getType()));
        dto.setUrgent(countBy(events, Event::getLevel, EventLevelEnum.URGENT.getType()));
        dto.setWeight(countBy(events, Event::getLevel, EventLevelEnum.WEIGHT.getType()));
        return dto;
    }

    /**
     * value.equals puts the constant first, so a null field never matches and never throws; value
     * itself must be non-null.
     */
    private int countBy(List<Event> events, Function<Event, Integer> getter, Integer value) {
        return (int) events.stream().filter(e -> value.equals(getter.apply(e))).count();
    }

    /**
     * Open links the user must act on: links addressed to the user, links addressed to the user's
     * first-level org, and undistributed events when the user holds the distribute permission.
     */
    private Map<Long, EventLink> pendingLinks(Long orgId, Long userId, Set<String> func) {
        // All alternatives sit inside one and(...), so the OR branches stay grouped under the open
        // and undeleted conditions. The org branch matches only links without a user, so a link
        // addressed to another user of the same org is not pending for this user. The distribute
        // branch matches only unassigned distribute links, such as the one eventReport creates.
        LambdaQueryWrapper<EventLink> wrapper = new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getIsHandled, 0).eq(EventLink::getIsDeleted, 0)
                .and(w -> {
                    w.eq(EventLink::getCurrentLinkUser, userId);
                    if (orgId != null) {
                        w.or(x -> x.eq(EventLink::getCurrentLinkOrg, orgId).isNull(EventLink::getCurrentLinkUser));
                    }
                    if (func != null && func.contains(EventFuncPermissionEnum.DISTRIBUTE.getName())) {
                        w.or(x -> x.eq(EventLink::getLinkType, EventLinkEnum.TO_BE_DISTRIBUTED.getType())
                                .isNull(EventLink::getCurrentLinkUser).isNull(EventLink::getCurrentLinkOrg));
                    }
                    return w;
                }).orderByDesc(EventLink::getId);
        // Several open links of one event collapse into one entry. Because the order is by
        // descending id and the merge keeps the first value, the newest open link wins. Example:
        // open links 12 and 15 of event 7 map event 7 to link 15.
        return eventLinkMapper.selectList(wrapper).stream()
                .collect(Collectors.toMap(EventLink::getEventId, l -> l, (a, b) -> a));
    }

    /**
     * Returns events in which the user handled any step except creation, so reporting an event
     * alone does not count as processing it. distinct() removes repeats when the user handled
     * several steps of one event.
     */
    private List<Long> handledEventIds(Long userId) {
        return eventLinkMapper.selectList(new LambdaQueryWrapper<EventLink>()
                        .eq(EventLink::getIsDeleted, 0).eq(EventLink::getIsHandled, 1)
                        .ne(EventLink::getLinkType, EventLinkEnum.CREATED.getType())
                        .eq(EventLink::getCurrentLinkUser, userId))
                .stream().map(EventLink::getEventId).distinct().collect(Collectors.toList());
    }

    /**
     * Merges web and app function permission codes into one set. Missing permissions yield an
     * empty set, which makes pendingLinks leave out its distribute branch.
     */
    private Set<String> funcCodes(StaffInfoDTO staff) {
        if (staff.getPermissions() == null) {
            return Collections.emptySet();
        }
        Set<String> func = new java.util.HashSet<>();
        if (staff.getPermissions().getFunctionPermissions() != null) {
            staff.getPermissions().getFunctionPermissions().forEach(r -> func.add(r.getCode()));
        }
        if (staff.getPermissions().getAppFunctionPermissions() != null) {
            staff.getPermissions().getAppFunctionPermissions().forEach(r -> func.add(r.getCode()));
        }
        return func;
    }

    /**
     * Base of every list and export query: undeleted events, optional equality filters that apply
     * only when the request value is non-null, a keyword matched against code or name, and a
     * window on occurrence time. The request's org id filters on the handle unit, not on the
     * reporting org.
     */
    private LambdaQueryChainWrapper<Event> query(EventRequest request) {
        LambdaQueryChainWrapper<Event> q = lambdaQuery()
                .eq(Event::getIsDeleted, 0)
                .eq(request.getType() != null, Event::getType, request.getType())
                .eq(request.getLevel() != null, Event::getLevel, request.getLevel())
                .eq(request.getEventSource() != null, Event::getEventSource, request.getEventSource())
                .eq(request.getStatus() != null, Event::getStatus, request.getStatus())
                .eq(request.getAreaId() != null, Event::getAreaId, request.getAreaId())
                .eq(request.getOrgId() != null, Event::getHandleUnit, request.getOrgId());
        if (StringUtils.isNotEmpty(request.getKeyword())) {
            // The OR is wrapped in and(...) so that it does not escape the other conditions.
            q.and(w -> w.like(Event::getCode, request.getKeyword()).or().like(Event::getName, request.getKeyword()));
        }
        if (StringUtils.isNotEmpty(request.getStartDate())) {
            q.ge(Event::getOccurTime, LocalDate.parse(request.getStartDate(), DAY).atStartOfDay());
        }
        if (StringUtils.isNotEmpty(request.getEndDate())) {
            // The end date is inclusive and becomes a strict bound at the start of the next day.
            // Example: equal start and end dates keep events from that day's 00:00 up to, but not
            // including, the next day's 00:00.
            q.lt(Event::getOccurTime, LocalDate.parse(request.getEndDate(), DAY).plusDays(1).atStartOfDay());
        }
        q.orderByDesc(Event::getCreateTime);
        return q;
    }

    private List<Event> exportQuery(EventExportRequest request,
                                    LambdaQueryChainWrapper<Event> q) {
        // export type 0 exports all matches, any other value only the listed ids
        if (request.getExportType() != null && request.getExportType() != 0) {
            // A selective export with no ids returns an empty list without querying.
            if (CollectionUtils.isEmpty(request.getExportIds())) {
                return new ArrayList<>();
            }
            q.in(Event::getId, request.getExportIds());
        }
        return q.list();
    }

    /**
     * Runs the paged query, then rebuilds the page with the same current page, size and total,
     * converting the records through toDTO.
     */
    private Page<EventDTO> toPage(EventRequest request,
                                  LambdaQueryChainWrapper<Event> q) {
        IPage<Event> page = q.page(new Page<>(request.getCurrent(), request.getSize()));
        Page<EventDTO> res = new Page<>(page.getCurrent(), page.getSize(), page.getTotal());
        res.setRecords(page.getRecords().stream().map(this::toDTO).collect(Collectors.toList()));
        return res;
    }

    /**
     * Copies same-named fields, then turns the stored status, level, type and source codes into
     * display names.
     */
    private EventDTO toDTO(Event event) {
        EventDTO dto = new EventDTO();
        BeanUtils.copyProperties(event, dto);
        dto.setStatusName(EventStatusEnum.getNameByType(event.getStatus()));
        dto.setLevelName(EventLevelEnum.getNameByType(event.getLevel()));
        dto.setTypeName(EventTypeEnum.getNameByType(event.getType()));
        dto.setEventSourceName(EventSourceEnum.getNameByType(event.getEventSource()));
        return dto;
    }

    /**
     * A null link leaves the DTO's link fields unset.
     */
    private void setLink(EventDTO dto, EventLink link) {
        if (link != null) {
            dto.setLinkId(link.getId());
            dto.setLinkType(link.getLinkType());
            dto.setLinkName(EventLinkEnum.getNameByType(link.getLinkType()));
        }
    }

    /**
     * Maps events to export rows field by field. no is the 1-based position, taken from the list
     * size before each add, and the create time becomes a day string, or null when absent.
     */
    private List<EventExportVo> toExportVo(List<Event> events) {
        List<EventExportVo> list = new ArrayList<>();
        for (Event e : events) {
            EventExportVo vo = new EventExportVo();
            vo.setNo(list.size() + 1);
            vo.setCode(e.getCode());
            vo.setName(e.getName());
            vo.setOccurTime(e.getOccurTime());
            vo.setStatusName(EventStatusEnum.getNameByType(e.getStatus()));
            vo.setLevelName(EventLevelEnum.getNameByType(e.getLevel()));
            vo.setEventSourceName(EventSourceEnum.getNameByType(e.getEventSource()));
            vo.setTypeName(EventTypeEnum.getNameByType(e.getType()));
            vo.setSmallType(e.getSmallType());
            vo.setUserName(e.getUserName());
            vo.setOccurAddress(e.getOccurAddress());
            vo.setDescription(e.getDescription());
            vo.setOrgName(e.getOrgName());
            vo.setCreateTime(e.getCreateTime() == null ? null : e.getCreateTime().format(DAY));
            list.add(vo);
        }
        return list;
    }

    private Workbook workbook(String title, Class<?> type, List<?> rows) {
        return ExcelExportUtil.exportExcel(new ExportParams(title, title), type, rows);
    }

    /**
     * Shared defaults for a new link: not rejected, not deleted, the event's level, and the
     * current time for both timestamps. The event must already be saved so that its id is set.
     */
    private EventLink newLink(Event event, Integer linkType, Integer handled) {
        EventLink link = new EventLink();
        link.setEventId(event.getId());
        link.setLinkType(linkType);
        link.setIsHandled(handled);
        link.setIsReject(0);
        link.setIsDeleted(0);
        link.setLevel(event.getLevel());
        link.setCreateTime(LocalDateTime.now());
        link.setUpdateTime(LocalDateTime.now());
        return link;
    }

    /**
     * Turns comma-separated file ids into pictures sized 200 by 150 through the file service. A
     * null or empty string makes no remote call, and a null result, or a record without a master
     * URL or fid, adds nothing.
     */
    private List<PictureRenderData> pictures(String fileIds) {
        List<PictureRenderData> pics = new ArrayList<>();
        if (StringUtils.isEmpty(fileIds)) {
            return pics;
        }
        com.valdanix.dto.Result<List<FileRecordDto>> files = fileRecordFeignClient.details(java.util.Arrays.asList(fileIds.split(",")));
        if (files != null && files.getRet() != null) {
            for (FileRecordDto file : files.getRet()) {
                if (file.getSeaWeedfsMasterUrl() != null && file.getFid() != null) {
                    pics.add(Pictures.ofUrl(file.getSeaWeedfsMasterUrl() + file.getFid()).size(200, 150).create());
                }
            }
        }
        return pics;
    }

    /**
     * Returns null for a null or empty list, so an empty string is never stored.
     */
    private String join(List<String> ids) {
        return CollectionUtils.isEmpty(ids) ? null : StringUtils.join(ids, ",");
    }
}
