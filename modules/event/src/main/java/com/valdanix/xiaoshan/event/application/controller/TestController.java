/*
 * Spring REST controller under /test whose GET endpoints rewrite stored event and event-link
 * records in bulk: they regenerate closing codes for the current month, back-fill link levels and
 * organisation names, push pending reporter-confirm links to their next step, and close events
 * left waiting on a section-chief confirmation. reporterConfirm and getClosedCode each take a
 * DistributedLock key, retry every 100 ms until they get it, and release it in finally.
 * getClosedCode keeps a per-series monthly counter in Redis under EVENT_CODE keys, and
 * historyEvent clears those keys before renumbering. Staff and organisation data come from the
 * user-center Feign clients, each returning a Result wrapper.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.ReporterConfirmDTO;
import com.valdanix.xiaoshan.event.api.enums.DeptEnum;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.event.api.enums.EventOrgEnum;
import com.valdanix.xiaoshan.event.api.enums.EventStatusEnum;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskExport;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskFile;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.service.EventTaskExportService;
import com.valdanix.xiaoshan.event.application.service.EventTaskFileService;
import com.valdanix.xiaoshan.event.application.service.TestService;
import com.valdanix.xiaoshan.event.application.service.impl.EventLinkServiceImpl;
import com.valdanix.xiaoshan.event.application.service.impl.EventTaskExportFileService;
import com.valdanix.xiaoshan.event.application.util.ChineseToFirstLetterUtil;
import com.valdanix.xiaoshan.event.application.util.DistributedLock;
import com.valdanix.xiaoshan.event.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
@Api(tags = "测试")
public class TestController {

    private static final Logger log = LoggerFactory.getLogger(TestController.class);

    @Resource
    private TestService testService;

    @Resource
    private EventService eventService;

    @Resource
    private EventLinkService eventLinkService;

    /**
     * Injected as the concrete class because historyEvent calls its getClosedCode, not the copy
     * defined in this controller.
     */
    @Resource
    private EventLinkServiceImpl eventLinkServiceImpl;

    @Resource
    private EventTaskFileService eventTaskFileService;

    @Resource
    private EventTaskExportService eventTaskExportService;

    /**
     * Builds the export data. historyEvent uses createSync and reporterConfirm uses create.
     */
    @Resource
    private EventTaskExportFileService eventTaskExportFileService;

    /**
     * Raw template holding the monthly code counters that getClosedCode increments and
     * historyEvent deletes.
     */
    @Resource
    private RedisTemplate redisTemplate;

    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private MsgV2Helper msgHelper;

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    @Lazy
    private TestController testController;

    @GetMapping("/test1")
    @ApiOperation("测试")
    public Result test1(){
        return testService.test1();
    }

    @GetMapping("/historyCloseCode")
    @ApiOperation("当月事件结案编码处理")
    public Result historyEvent(){
        LocalDateTime now = LocalDateTime.now();
        // Lower bound is 00:00:01 on the first day of the current month. Ascending closed time
        // matters because codes are reissued in this order, so sequence numbers follow closing
        // order.
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>().ge(Event::getClosedTime, now.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(1))
                .eq(Event::getIsDeleted, 0)
                .eq(Event::getConsequence, 1)
                .isNotNull(Event::getClosedCode)
                .orderByAsc(Event::getClosedTime));
        // With nothing to renumber, returns before any counter or table is touched.
        if (events.isEmpty()){
            return Result.newSuccess();
        }
        // Drops the monthly counters so regenerated codes start again at 1. These names follow the
        // EVENT_CODE_OTHER and EVENT_CODE_<suffix> pattern that getClosedCode builds.
        redisTemplate.delete("EVENT_CODE_OTHER");
        redisTemplate.delete("EVENT_CODE_A");
        redisTemplate.delete("EVENT_CODE_B");
        redisTemplate.delete("EVENT_CODE_C");
        // Built before the removal below, from every task-file row. Collectors.toMap throws
        // IllegalStateException if two rows share an event id.
        Map<Long, EventTaskFile> map = eventTaskFileService.list().stream().collect(Collectors.toMap(EventTaskFile::getEventId, x -> x));
        // The isNotNull(id) condition matches every row that has an id, so this empties the export
        // table.
        eventTaskExportService.remove(new LambdaQueryWrapper<EventTaskExport>().isNotNull(EventTaskExport::getId));
        // Removes task-file rows only for the selected events, so the loop can recreate them
        // fresh.
        eventTaskFileService.remove(new LambdaQueryWrapper<EventTaskFile>().in(EventTaskFile::getEventId, events.stream().map(Event::getId).collect(Collectors.toList())));
        for (Event event : events) {
            // Each event gets a new code and is saved on its own, so the counter advances once per
            // event in closed-time order.
            event.setClosedCode(eventLinkServiceImpl.getClosedCode(event));
            eventService.updateById(event);
            // Auto-unboxing throws NullPointerException if externalDispose is null. Only the value
            // 2 gets a new task file with status 1 and a synchronous export.
            if (event.getExternalDispose() == 2) {
                EventTaskFile file = new EventTaskFile();
                file.setEventId(event.getId());
                file.setStartTime(LocalDateTime.now());
                file.setStatus(1);
                eventTaskFileService.save(file);
                eventTaskExportFileService.createSync(event, true);
            }
        }

        return Result.newSuccess();
    }

    @GetMapping("historyEventLevel")
    @ApiOperation("历史事件等级处理")
    public Result historyEventLevel(){

        //获取所有不为空的事件等级
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>().isNotNull(Event::getLevel));

        // Issues one link query, plus at most one batch update, per event carrying a level.
        for (Event event : events) {

            // The or() calls split the chained conditions into alternatives, all inside the and()
            // parentheses. A link matches if it is handled, has no level, and is one of:
            // TO_BE_DISTRIBUTED with result 1; REPORTER_CONFIRM with result 2 and a time limit
            // set; RIVER_CONFIRM with result 2; or RIVER_HANDLE with result 2.
            LambdaQueryWrapper<EventLink> linkLambdaQueryWrapper = new LambdaQueryWrapper<EventLink>()
                    .eq(EventLink::getEventId, event.getId())
                    .eq(EventLink::getIsHandled, 1)
                    .isNull(EventLink::getLevel)
                    .and(wap->
                        wap.eq(EventLink::getLinkType, EventLinkEnum.TO_BE_DISTRIBUTED.getType()).eq(EventLink::getHandleResult, 1)
                                .or().eq(EventLink::getLinkType, EventLinkEnum.REPORTER_CONFIRM.getType()).eq(EventLink::getHandleResult, 2)
                                .isNotNull(EventLink::getHandleTimeLimit)
                                .or().eq(EventLink::getLinkType, EventLinkEnum.RIVER_CONFIRM.getType()).eq(EventLink::getHandleResult, 2)
                                .or().eq(EventLink::getLinkType, EventLinkEnum.RIVER_HANDLE.getType()).eq(EventLink::getHandleResult, 2)
                    );

            List<EventLink> links = eventLinkService.list(linkLambdaQueryWrapper);
            // Only links whose level is still null are selected, so running this again leaves
            // already-filled links alone.
            if (!links.isEmpty()) {
                links.forEach(x->{
                    x.setLevel(event.getLevel());
                });
                eventLinkService.updateBatchById(links);
            }
        }
        return Result.newSuccess();
    }

    @GetMapping("updAllOrgName")
    @ApiOperation("更新事件上报单位（1级-2级）")
    public boolean updAllOrgName() {
        // Loads every event with no filter, and all of them are written back below.
        List<Event> eventList = eventService.list();
        Set<Long> userIdSet = eventList.stream().map(e -> e.getUserId()).collect(Collectors.toSet());
        // Sends the distinct reporter ids in one remote call. The second argument 2 is passed
        // as-is.
        Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(new ArrayList<>(userIdSet), 2);

        Map<Long, String> orgMap = new HashMap<>();
        // A null or empty remote list skips the update entirely, yet the endpoint still returns
        // true.
        if (!CollectionUtils.isEmpty(re.getRet())) {
            // Collectors.toMap throws on a duplicate user id, and also on a null org name, because
            // it rejects null values.
            orgMap.putAll(re.getRet().stream().collect(Collectors.toMap(StaffOrgDTO::getUserId, StaffOrgDTO::getOrgName)));
            eventList.forEach(item -> {
                // Events whose user got no org keep their old value, but they are still included
                // in the batch update.
                if (orgMap.containsKey(item.getUserId())) {
                    item.setAllOrgName(orgMap.get(item.getUserId()));
                }
            });
            eventService.updateBatchById(eventList);
        }

        return true;
    }

    @GetMapping("updLinkAllOrgName")
    @ApiOperation("更新事件环节处理单位（1级-2级）")
    public boolean updLinkAllOrgName() {
        // Same flow as updAllOrgName, keyed on each link's current handler and filling
        // currentLinkAllOrgName.
        List<EventLink> eventLinkList = eventLinkService.list();
        Set<Long> userIdSet = eventLinkList.stream().map(e -> e.getCurrentLinkUser()).collect(Collectors.toSet());
        Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(new ArrayList<>(userIdSet), 2);

        Map<Long, String> orgMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(re.getRet())) {
            orgMap.putAll(re.getRet().stream().collect(Collectors.toMap(StaffOrgDTO::getUserId, StaffOrgDTO::getOrgName)));
            eventLinkList.forEach(item -> {
                if (orgMap.containsKey(item.getCurrentLinkUser())) {
                    item.setCurrentLinkAllOrgName(orgMap.get(item.getCurrentLinkUser()));
                }
            });
            eventLinkService.updateBatchById(eventLinkList);
        }

        return true;
    }

    @GetMapping("updReportConfirm")
    @ApiOperation("处理养护单位上报人确认环节")
    public boolean updReportConfirm() {

        // Selects events with orgType 5 and status 2, the case reporterConfirm routes to
        // RIVER_CONFIRM.
        List<Event> events = eventService.list(new LambdaQueryWrapper<Event>().eq(Event::getOrgType, 5).eq(Event::getStatus, 2));

        if (!CollectionUtils.isEmpty(events)) {
            Map<Long, Event> eventMap = events.stream().collect(Collectors.toMap(Event::getId, Function.identity()));

            // Unhandled REPORTER_CONFIRM links belonging to the selected events.
            List<EventLink> eventLinkList = eventLinkService.list(new LambdaQueryWrapper<EventLink>().eq(EventLink::getIsHandled, 0)
                    .eq(EventLink::getLinkType, EventLinkEnum.REPORTER_CONFIRM.getType()).in(EventLink::getEventId, events.stream().map(e -> e.getId()).collect(Collectors.toList())));
            if (!CollectionUtils.isEmpty(eventLinkList)) {
                eventLinkList.forEach(i -> {
                    // Confirms with handleResult 1 and no media or explanation, so the link keeps
                    // any media it already has.
                    ReporterConfirmDTO request = new ReporterConfirmDTO();
                    request.setLinkId(i.getId());
                    request.setEventId(i.getEventId());
                    request.setHandleResult(1);

                    // Goes through the proxy, so each link commits in its own transaction. An
                    // exception leaves this forEach, stops the remaining links and keeps the ones
                    // already committed, because this endpoint has no transaction of its own.
                    testController.reporterConfirm(request);

                    if (eventMap != null && eventMap.containsKey(i.getEventId())) {
                        // Writes back the snapshot loaded at the start with a fresh update time.
                        Event e = eventMap.get(i.getEventId());
                        e.setUpdateTime(LocalDateTime.now());
                        eventService.updateById(e);
                    }
                });
            }
        }

        return true;
    }

    /**
     * 上报人确认（提交反馈）
     */
    @Transactional
    public Boolean reporterConfirm(ReporterConfirmDTO request){
        //检查分布式锁
        String key = "EVENT_REPORT_" + request.getEventId();
        boolean result;

        try {
            // Key is EVENT_REPORT_ plus the event id, so confirmations on one event run one at a
            // time. The value "1" must match the one passed to releaseLock.
            boolean fl = DistributedLock.getLock(key, "1", 30);

            //同一事件在其它线程，等待锁并不断重试
            while(!fl) {
                // Waits with no upper bound. An interrupt lands in the generic catch and becomes
                // EVENT_NULL.
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }

            //检查事件
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            //检查当前环节
            EventLink link = eventLinkService.getById(request.getLinkId());
            // Rejects a link that is not a reporter-confirm step or is already handled. A missing
            // link causes a NullPointerException, which the generic catch turns into EVENT_NULL.
            if (link.getLinkType() != EventLinkEnum.REPORTER_CONFIRM.getType() || link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            //判断是否存在上报单位
            if (event.getOrgId() == null || event.getOrgType() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }

            // Each media list is stored comma-joined. A null or empty list keeps the link's
            // existing value.
            if (!CollectionUtils.isEmpty(request.getPic())) {
                link.setPic(StringUtils.join(request.getPic(), ","));
            }
            if (!CollectionUtils.isEmpty(request.getVideo())) {
                link.setVideo(StringUtils.join(request.getVideo(), ","));
            }
            if (!CollectionUtils.isEmpty(request.getVoice())) {
                link.setVoice(StringUtils.join(request.getVoice(), ","));
            }
            //处理记录
            List<EventLink> links = eventLinkService.list(new LambdaQueryWrapper<EventLink>().eq(EventLink::getIsDeleted, 0)
                    .ne(EventLink::getId, link.getId())
                    .eq(EventLink::getEventId, event.getId()));
            //下一环节
            EventLink nextLink = new EventLink();
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setLinkType(EventLinkEnum.REPORTER_CONFIRM.getType());
            link.setIsHandled(1);
            link.setUpdateTime(LocalDateTime.now());
            // Records the event's reporter details on the link being confirmed.
            link.setCurrentLinkOrgName(event.getOrgName());
            link.setCompanyName(event.getCompanyName());
            link.setCurrentLinkUserName(event.getUserName());
            link.setCurrentLinkAllOrgName(event.getAllOrgName());

            nextLink.setEventId(request.getEventId());
            nextLink.setIsHandled(0);

            // orgType is known to be non-null here because of the check above.
            if (event.getOrgType() == 5) {
                //养护单位：下一环节为河道确认
                link.setNextLink(EventLinkEnum.RIVER_CONFIRM.getType());
                nextLink.setLinkType(EventLinkEnum.RIVER_CONFIRM.getType());

                List<Integer> typeList = new ArrayList<>();
                typeList.add(EventLinkEnum.RIVER_HANDLE.getType());
                typeList.add(EventLinkEnum.TO_BE_DISTRIBUTED.getType());

                // The newest RIVER_HANDLE or TO_BE_DISTRIBUTED link, the first after the
                // descending id sort, supplies the org and user for the new RIVER_CONFIRM step.
                List<EventLink> eventLinkList = eventLinkService.list(new LambdaQueryWrapper<EventLink>().eq(EventLink::getEventId, request.getEventId())
                        .in(EventLink::getLinkType, typeList)
                        .orderByDesc(EventLink::getId));

                // Without such a link there is nobody to route to, so the whole confirmation
                // fails.
                if (CollectionUtils.isEmpty(eventLinkList)) {
                    throw new UnifiedException(UnifiedExceptionEnum.REJECT_FAILED);
                }
                nextLink.setCurrentLinkOrg(eventLinkList.get(0).getCurrentLinkOrg());
                nextLink.setCurrentLinkUser(eventLinkList.get(0).getCurrentLinkUser());
            }
            //更新当前环节数据
            result = eventLinkService.updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            //保存下一环节数据
            if (nextLink.getLinkType() != null) {
                result = eventLinkService.save(nextLink);
                if (!result) {
                    throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
                }
                // Notifies the user if one is set, otherwise the org. With neither, no message is
                // sent.
                if (nextLink.getCurrentLinkUser() != null) {
                    //环节发送消息
                    msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkUser());
                } else if (nextLink.getCurrentLinkOrg() != null ) {
                    msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkOrg());
                }
            }
            event.setUpdateTime(LocalDateTime.now());

            result = eventService.updateById(event);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }

            // nextLink is appended even when it was not saved, in which case its link type is
            // null.
            if (event.getConsequence() != null && event.getConsequence() == 1) {
                //手动生成外网导出数据
                links.add(link);
                links.add(nextLink);
                eventTaskExportFileService.create(event, links, false);
            }
        } catch (UnifiedException e1) {
            // Rethrows with only the message. Any other exception is printed and replaced by
            // EVENT_NULL, and either way the transaction rolls back.
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            //最终需要释放锁
            DistributedLock.releaseLock(key, "1");
        }

        return result;
    }

    @GetMapping("updSectionChiefHisData")
    @ApiOperation("处理之前选择科长的流程")
    @Transactional
    public boolean updSectionChiefHisData() {
        // Overwritten by each batch call below, so the return value reflects the last operation
        // that ran.
        boolean result = true;
        List<Event> updEventList = new ArrayList<>();
        List<Long> delLinkIds = new ArrayList<>();
        List<EventLink> updLinkList = new ArrayList<>();
        // Only events still in PROCESSING are examined.
        List<Event> eventList = eventService.list(new LambdaQueryWrapper<Event>().eq(Event::getStatus, EventStatusEnum.PROCESSING.getType()));
        if (!CollectionUtils.isEmpty(eventList)) {
            Map<Long, Event> eventMap = eventList.stream().collect(Collectors.toMap(Event::getId, Function.identity()));
            List<Long> eventIds = eventList.stream().map(e -> e.getId()).collect(Collectors.toList());
            List<EventLink> linkList = eventLinkService.list(new LambdaQueryWrapper<EventLink>().in(EventLink::getEventId, eventIds));
            if (!CollectionUtils.isEmpty(linkList)) {
                // Every group is non-empty, and the event-id filter above means each key exists in
                // eventMap.
                Map<Long, List<EventLink>> linkMap = linkList.stream().collect(Collectors.groupingBy(EventLink::getEventId));
                linkMap.forEach((k,v) -> {
                    // Sorts newest first by id, so index 0 is the latest link and index 1 the one
                    // before it.
                    v.sort(Comparator.comparing(EventLink::getId).reversed());
                    Event event = new Event();
                    if (eventMap != null && eventMap.containsKey(k)) {
                        event = eventMap.get(k);
                    }

                    // An unhandled SECTION_CHIEF_CONFIRM as the latest link closes the event.
                    // v.get(1) throws if that is the event's only link, rolling back the whole
                    // run.
                    if (v.get(0).getIsHandled() == 0 && v.get(0).getLinkType() == EventLinkEnum.SECTION_CHIEF_CONFIRM.getType()) {
                        EventLink lastLink = v.get(1);
                        // handleResult 1 sets consequence 1 and 3 sets consequence 0. Any other
                        // value keeps the existing consequence, and a null result throws on
                        // unboxing.
                        if (lastLink.getHandleResult() == 1) {
                            event.setConsequence(1);
                        }

                        if (lastLink.getHandleResult() == 3) {
                            event.setConsequence(0);
                        }

                        // Calls this class's own getClosedCode directly, which takes the Redis
                        // counter and lock.
                        event.setClosedCode(this.getClosedCode(event));
                        event.setUpdateTime(LocalDateTime.now());
                        event.setStatus(EventStatusEnum.FINISHED.getType());
                        LocalDateTime now = LocalDateTime.now();
                        event.setClosedTime(now);

                        // Close time equal to the limit counts as on time. See getIfOverTime.
                        if (event.getHandleTimeLimit() != null) {
                            event.setIsOverTime(this.getIfOverTime(now, event.getHandleTimeLimit()));
                        }
                        // The pending section-chief link is deleted, not marked as handled.
                        delLinkIds.add(v.get(0).getId());
                    }

                    // Clears the section-chief flag and user on the event and on every flagged
                    // link.
                    if (event != null && event.getIfSectionChiefConfirm() != null && event.getIfSectionChiefConfirm() == 1) {
                        v.stream().filter(e -> e.getIfSectionChiefConfirm() != null && e.getIfSectionChiefConfirm() == 1).collect(Collectors.toList()).forEach(i -> {
                            EventLink link = i;
                            link.setIfSectionChiefConfirm(0);
                            link.setSectionChiefUser(null);
                            link.setSectionChiefUserName(null);

                            updLinkList.add(link);
                        });
                        event.setIfSectionChiefConfirm(0);
                        event.setSectionChiefUser(null);
                    }

                    // Only events with a non-null flag are saved. An event closed above with a
                    // null flag is not written, while its link is still deleted.
                    if (event != null && event.getIfSectionChiefConfirm() != null) {
                        updEventList.add(event);
                    }
                });

                if (!CollectionUtils.isEmpty(updEventList)) {
                    // Order is event saves, then link saves, then deletions, all in one
                    // transaction, so a failure in any step undoes all of them.
                    result = eventService.saveOrUpdateBatch(updEventList);
                }
                if (!CollectionUtils.isEmpty(updLinkList)) {
                    result = eventLinkService.saveOrUpdateBatch(updLinkList);
                }
                if (!CollectionUtils.isEmpty(delLinkIds)) {
                    result = eventLinkService.removeByIds(delLinkIds);
                }
            }
        }

        return result;
    }

    /**
     * Builds head + year + two-digit month + three-digit sequence. For head H, year YYYY, month 3
     * and sequence 7 the result is H, then YYYY, then 03, then 007. Returns an empty string if the
     * handling org lookup yields no data.
     */
    public String getClosedCode(Event event) {
        String code = "";
        String key = "EVENT_CODE";
        String head = "";
        //处理单位
        Long orgId = event.getHandleUnit();
        Result<OrgDTO> orgDTOResult = orgFeignApi.getOrgById(orgId);
        // A failed remote call aborts with the remote error text, before any counter is touched.
        if (orgDTOResult.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(orgDTOResult.getErr());
        }

        if (orgDTOResult.getRet() != null) {
            String orgName = orgDTOResult.getRet().getName();
            head = EventOrgEnum.getCodeByName(orgName);

            //四个片区单位按分派人所在科室追加后缀，其它单位使用_OTHER序列
            if (orgName.equals(EventOrgEnum.HB.getName()) || orgName.equals(EventOrgEnum.HJ.getName()) || orgName.equals(EventOrgEnum.HN.getName()) ||
                    orgName.equals(EventOrgEnum.HL.getName())) {
                // Uses the first TO_BE_DISTRIBUTED link in query order. Its handler's department
                // gives the suffix.
                List<EventLink> links = eventLinkService.list(new LambdaQueryWrapper<EventLink>().eq(EventLink::getEventId, event.getId()).eq(EventLink::getLinkType, EventLinkEnum.TO_BE_DISTRIBUTED.getType()));
                String suffix = null;
                if (!links.isEmpty()) {
                    List<Long> userIds = new ArrayList<>();
                    userIds.add(links.get(0).getCurrentLinkUser());
                    Result<List<OrgStaffDTO>> rs = staffFeignApi.detail(userIds);
                    if (rs.getRc() == Result.RC_FAILED) {
                        throw new UnifiedException(rs.getErr());
                    }

                    // Looks up the handler's org, then maps that org's name through DeptEnum.
                    if (!CollectionUtils.isEmpty(rs.getRet())) {
                        Result<OrgDTO> ors = orgFeignApi.getOrgById(rs.getRet().get(0).getOrgId());
                        if (ors.getRc() == Result.RC_FAILED) {
                            throw new UnifiedException(ors.getErr());
                        }
                        suffix = DeptEnum.getCodeByName(ors.getRet().getName());
                    }

                }

                // With no distributing link or no staff record, falls back to the DeptEnum lookup
                // for an empty name.
                if (StringUtils.isEmpty(suffix)) {
                    suffix = DeptEnum.getCodeByName("");
                }

                // Each suffix gets its own counter, and the head gains "-" plus the suffix. All
                // other units share the _OTHER counter.
                key = key + "_" + suffix;
                head = head + "-" + suffix;
            } else {
                key = key + "_OTHER";
            }

            // If EventOrgEnum has no code for the org, the head comes from
            // ChineseToFirstLetterUtil applied to the org name.
            code = code + (StringUtils.isEmpty(head) ? ChineseToFirstLetterUtil.ChineseToFirstLetter(orgName) : head);

            try {
                // The counter key also serves as the lock key, so callers on the same series take
                // numbers one at a time.
                boolean flag = DistributedLock.getLock(key, "1", 30);

                //同一编号序列在其它线程，等待锁并不断重试
                while(!flag) {
                    Thread.sleep(100);
                    flag = DistributedLock.getLock(key, "1", 30);
                }

                // The read-increment-write below runs under the lock. A missing key, whether new,
                // expired or deleted by historyEvent, starts at 1.
                Object idObj = redisTemplate.opsForValue().get(key);
                LocalDateTime now = LocalDateTime.now();
                int num = 0;
                int y = now.getYear();
                int m = now.getMonth().getValue();
                code = code + y + String.format("%02d", m);
                if (idObj == null) {
                    //首次请求
                    num = 1;
                } else {
                    num = Integer.parseInt(idObj.toString()) + 1;
                }

                //序列在本月底过期
                redisTemplate.opsForValue().set(key,
                        num,
                        Duration.between(now, now.withDayOfMonth(1).withHour(0)
                                .withMinute(0)
                                .withSecond(0)
                                .plusMonths(1)
                                .minusSeconds(1)).toMillis(),
                        TimeUnit.MILLISECONDS);


                // Pads to three digits, so 7 becomes 007. Past 999 the number simply grows to four
                // digits.
                code = code + String.format("%03d", num);

            } catch (UnifiedException e1) {
                throw new UnifiedException(e1.getMessage());
            } catch (Exception e) {
                throw new UnifiedException("获取事件编号序列失败");
            } finally {
                //最终需要释放锁
                DistributedLock.releaseLock(key, "1");
            }
        }

        return code;
    }

    /**
     * 获取超时类型
     */
    private int getIfOverTime(LocalDateTime closeTime, LocalDateTime handleLimitTime) {
        // Overtime (1) only when closing is strictly after the limit. Equal times give 0.
        if (closeTime.isAfter(handleLimitTime)) {
            return 1;
        }
        return 0;
    }

}
