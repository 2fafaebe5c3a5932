/*
 * Drives an event through its chain of handling steps, kept as EventLink rows that each belong to
 * one Event. Most public handlers follow one pattern: spin on a per-event Redis lock, load the
 * Event and the EventLink named in the request, and reject the call unless that link has the
 * expected type and is still unhandled. They then stamp the acting user onto the link, mark it
 * handled, pick the next step's type and assignee, save it as a new unhandled link, update the
 * Event, and notify the assignee. Closing an event goes through closeEvent and getClosedCode,
 * which take a number from a monthly counter in Redis. The private helpers hold routing shared by
 * several handlers, so a change there affects every handler that calls them.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.PointUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MapFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.DispatchEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.DisposeEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.EventUpdDTO;
import com.valdanix.xiaoshan.event.api.dto.request.MaintainMesConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.OrgSelDTO;
import com.valdanix.xiaoshan.event.api.dto.request.ReporterConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.RevokeEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.RiverConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefMsgConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefResultConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionMesConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.response.RiverConfirmDialogDTO;
import com.valdanix.xiaoshan.event.api.enums.DeptEnum;
import com.valdanix.xiaoshan.event.api.enums.EventFuncPermissionEnum;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.event.api.enums.EventOrgEnum;
import com.valdanix.xiaoshan.event.api.enums.EventStatusEnum;
import com.valdanix.xiaoshan.event.api.enums.ExternalDisposeEnum;
import com.valdanix.xiaoshan.event.api.enums.SectionChiefConfirmEnum;
import com.valdanix.xiaoshan.event.api.enums.SectionChiefMsgConfirmEnum;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventConfirmLimit;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTimeLimit;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventLinkMapper;
import com.valdanix.xiaoshan.event.application.service.EventConfirmLimitService;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.EventService;
import com.valdanix.xiaoshan.event.application.service.EventTimeLimitService;
import com.valdanix.xiaoshan.event.application.util.ChineseToFirstLetterUtil;
import com.valdanix.xiaoshan.event.application.util.DistributedLock;
import com.valdanix.xiaoshan.event.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Extends MyBatis-Plus ServiceImpl, so the bare getById, list, save and updateById calls below
 * read and write the EventLink table, while Event rows go through eventService.
 */
@Service
public class EventLinkServiceImpl extends ServiceImpl<EventLinkMapper, EventLink> implements EventLinkService {

    /**
     * Handlers read the Event row with this service and write it back once they have changed its
     * status, deadlines or closing fields.
     */
    @Resource
    private EventService eventService;

    /**
     * Remote organisation lookups: getByIds(null) gives the full list used for id-to-name maps,
     * and getOrgById resolves single first-level orgs for user details and closing codes.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Gives the hours allowed for maintenance handling; supervisionConfirm reads the first
     * non-deleted row when it sends work back for rework.
     */
    @Resource
    private EventTimeLimitService eventTimeLimitService;

    /**
     * Gives per-link-type confirmation durations in hours; a next link only gets a handleTimeLimit
     * when a row exists for its type.
     */
    @Resource
    private EventConfirmLimitService eventConfirmLimitService;

    /**
     * Sends step notifications, either to one user (sendLinkMsg) or to an organisation
     * (sendLinkMsgOrg, or the four-argument sendLinkMsg with a permission name).
     */
    @Resource
    private MsgV2Helper msgHelper;

    /**
     * Used only by updEventInfo to keep the event's map point name in step with a rename.
     */
    @Resource
    private MapFeignApi mapFeignApi;

    /**
     * Called with the event and its links whenever a handler ends with the event's consequence set
     * to 1.
     */
    @Resource
    private EventTaskExportFileService eventTaskExportFileService;

    /**
     * Holds the closing-code sequence counters read and written in getClosedCode; the raw type
     * means values come back as Object and are parsed from their string form.
     */
    @Resource
    private RedisTemplate redisTemplate;

    /**
     * Remote staff lookups: staffOrg gives the position/org name stored as currentLinkAllOrgName,
     * and info gives names for the acting user and section chiefs.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * 河道中心首次派遣
     */
    @Override
    @Transactional
    public Boolean dispatchEvent(DispatchEventDTO request) {
        // Calls of this method for the same event wait for one another; handlers that use other
        // key prefixes are not held back by this lock.
        String key = "EVENT_DISPATCH_" + request.getEventId();

        boolean result;
        try {
            // Spins with a 100 ms sleep until the lock is granted, with no limit on the number of
            // tries; an interrupted sleep lands in the generic catch and surfaces as EVENT_NULL.
            boolean flag = DistributedLock.getLock(key, "1", 30);

            while (!flag) {
                Thread.sleep(100L);
                //继续尝试获取锁
                flag = DistributedLock.getLock(key, "1", 30);

            }
            // The link being handled must be a TO_BE_DISTRIBUTED or RIVER_HANDLE step that is
            // still open; a missing row gives a NullPointerException here, which the generic catch
            // turns into EVENT_NULL.
            EventLink nextLinkData = getById(request.getLinkId());
            if ((nextLinkData.getLinkType() != EventLinkEnum.TO_BE_DISTRIBUTED.getType() &&
                    nextLinkData.getLinkType() != EventLinkEnum.RIVER_HANDLE.getType()) || nextLinkData.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            // link is a fresh object carrying the id from the request plus the fields set below,
            // so updateById writes only those fields under MyBatis-Plus's default rule of skipping
            // nulls; nextLink becomes the new row.
            EventLink link = new EventLink();
            EventLink nextLink = new EventLink();
            Map<Long, String> orgMap = new HashMap<>();
            //根据事件id查询事件
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            StaffInfoDTO staffDto = getUserDetails();
            // Uses the user's first org, whose first-level name and company name were filled in by
            // getUserDetails.
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();

            //根据用户id 查询职务
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            // The first returned entry's org name becomes currentLinkAllOrgName; an empty result
            // leaves that field unset rather than failing.
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            //查询所有组织
            Result<List<OrgDTO>> ore = orgFeignApi.getByIds(null);
            if (ore.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(ore.getErr());
            }
            if (!CollectionUtils.isEmpty(ore.getRet())) {
                orgMap.putAll(ore.getRet().stream()
                        .collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName)));
            }
            // Both a first-level org id and a first-level org type are needed, and the first-level
            // id is what gets recorded as the link's org.
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            } else {
                link.setCurrentLinkOrg(orgId);
            }
            link.setCurrentLinkUser(staffDto.getId());
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }
            link.setEventId(request.getEventId());
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setId(request.getLinkId());
            link.setIsHandled(1);
            link.setUpdateTime(LocalDateTime.now());
            // Result 1 dispatches the event; an unboxed null handleResult throws a
            // NullPointerException, reported as EVENT_NULL.
            if (request.getHandleResult() == 1) {
                //判断是否需要总河长确认 0不需要 1需要
                event.setIfSectionChiefConfirm(request.getIfSectionChiefConfirm());
                event.setLevel(request.getLevel());
                link.setIfSectionChiefConfirm(request.getIfSectionChiefConfirm());
                link.setLevel(request.getLevel());
                link.setHandleUnit(request.getHandleUnit());
                if (request.getHandleUnit() != null && orgMap != null && orgMap.containsKey(request.getHandleUnit())) {
                    link.setHandleUnitName(orgMap.get(request.getHandleUnit()));
                }
                link.setHandleTimeLimit(request.getHandleTimeLimit());
                // The section-chief flag is checked after the level and unit are copied, but
                // before anything is saved, so a missing flag writes nothing.
                if (request.getIfSectionChiefConfirm() == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.SECTION_CHIEF_NOT_NULL);
                }
                // With section-chief confirmation, the next step is SECTION_CHIEF_MSG_CONFIRM
                // assigned to the chief; the supervision unit is stored only on this link, and
                // sectionChiefMsgConfirmAgree later reads it back from the newest link.
                if (request.getIfSectionChiefConfirm() == 1) {
                    if (request.getSectionChiefUser() == null) {
                        throw new UnifiedException(UnifiedExceptionEnum.SECTION_CHIEF_USER_NOT_NULL);
                    }
                    Result<StaffInfoDTO> sre = staffFeignApi.info(request.getSectionChiefUser());
                    if (sre.getRc() == Result.RC_FAILED) {
                        throw new UnifiedException(sre.getErr());
                    }
                    if (sre.getRet() != null) {
                        link.setSectionChiefUserName(sre.getRet().getName());
                    }
                    event.setSectionChiefUser(request.getSectionChiefUser());
                    link.setSectionChiefUser(request.getSectionChiefUser());
                    link.setNextLink(EventLinkEnum.SECTION_CHIEF_MSG_CONFIRM.getType());
                    //负责单位
                    if (request.getSupervisionUnit() != null) {
                        link.setSupervisionUnit(request.getSupervisionUnit());
                        if (orgMap != null && orgMap.containsKey(request.getSupervisionUnit())) {
                            link.setSupervisionUnitName(orgMap.get(request.getSupervisionUnit()));
                        }
                    }
                    nextLink.setLinkType(EventLinkEnum.SECTION_CHIEF_MSG_CONFIRM.getType());
                    nextLink.setCurrentLinkUser(request.getSectionChiefUser());
                } else {
                    // Without chief confirmation, any chief left on the event from an earlier
                    // dispatch is cleared.
                    event.setSectionChiefUser(null);

                    // With a supervision unit, the supervising org confirms first; a duration of
                    // 24 in the matching EventConfirmLimit row gives a deadline 24 hours after
                    // now, written to both the next link and event.supervisionTimeLimit.
                    if (request.getSupervisionUnit() != null) {
                        link.setSupervisionUnit(request.getSupervisionUnit());
                        if (orgMap != null && orgMap.containsKey(request.getSupervisionUnit())) {
                            link.setSupervisionUnitName(orgMap.get(request.getSupervisionUnit()));
                        }
                        link.setNextLink(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
                        nextLink.setLinkType(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
                        nextLink.setCurrentLinkOrg(request.getSupervisionUnit());
                        List<EventConfirmLimit> limit = eventConfirmLimitService
                                .list(new LambdaQueryWrapper<EventConfirmLimit>()
                                        .eq(EventConfirmLimit::getLink,
                                                EventLinkEnum.SUPERVISION_MES_CONFIRM.getType()));
                        if (!CollectionUtils.isEmpty(limit)) {
                            LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                            nextLink.setHandleTimeLimit(limitDate);
                            event.setSupervisionTimeLimit(limitDate);
                        }
                    } else {
                        // Without a supervision unit, the maintenance org named as handleUnit
                        // confirms directly, and its deadline goes to event.maintainTimeLimit.
                        link.setNextLink(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
                        nextLink.setLinkType(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
                        nextLink.setCurrentLinkOrg(request.getHandleUnit());
                        List<EventConfirmLimit> limit = eventConfirmLimitService
                                .list(new LambdaQueryWrapper<EventConfirmLimit>()
                                        .eq(EventConfirmLimit::getLink,
                                                EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()));
                        if (!CollectionUtils.isEmpty(limit)) {
                            LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                            nextLink.setHandleTimeLimit(limitDate);
                            event.setMaintainTimeLimit(limitDate);
                        }
                    }
                }
                // Fields common to all three dispatch targets; the next link gets no org name or
                // user name, only its assignee id.
                nextLink.setIsHandled(0);
                nextLink.setEventId(request.getEventId());
                event.setStatus(EventStatusEnum.CONFIRMING.getType());
                //外业处理单位为河道中心
                event.setExternalDispose(ExternalDisposeEnum.RIVER.getType());
                event.setHandleTimeLimit(request.getHandleTimeLimit());
                event.setHandleUnit(request.getHandleUnit());

                // The next step is saved before the current link is updated; a false result aborts
                // the method before any notification goes out.
                boolean result1 = save(nextLink);
                if (!result1) {
                    throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
                }
                // A user assignee is preferred over an org assignee, so the chief path notifies
                // the chief and the other two paths notify the org.
                if (nextLink.getCurrentLinkUser() != null) {
                    msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkUser());
                } else if (nextLink.getCurrentLinkOrg() != null) {
                    msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkOrg());
                }
            }

            // Result 2 closes the event with consequence 0; a closing code is drawn only when
            // externalDispose is already set on the stored event, and drawing one advances the
            // monthly counter.
            if (request.getHandleResult() == 2) {
                //确认有问题
                event.setStatus(EventStatusEnum.FINISHED.getType());
                event.setConsequence(0);
                LocalDateTime now = LocalDateTime.now();
                event.setClosedTime(now);
                if (event.getExternalDispose() != null) {
                    String code = getClosedCode(event);
                    event.setClosedCode(code);
                }

                // Overtime is 1 only when the close time falls strictly after the limit, e.g. a
                // limit of 10:00 and a close at 10:05 give 1, and a close at exactly 10:00 gives
                // 0.
                if (event.getHandleTimeLimit() != null) {
                    event.setIsOverTime(getIfOverTime(now, event.getHandleTimeLimit()));
                }

            }
            // Result 3 closes with consequence 1 and marks the event as handled by the external
            // party, and no closing code is generated on this path.
            if (request.getHandleResult() == 3) {
                //确认没有问题
                event.setStatus(EventStatusEnum.FINISHED.getType());
                event.setConsequence(1);
                //外业处理单位为外业处理
                event.setExternalDispose(ExternalDisposeEnum.EXTERNAL_DISPOSE.getType());
                LocalDateTime now = LocalDateTime.now();
                event.setClosedTime(now);
                if (event.getHandleTimeLimit() != null) {
                    event.setIsOverTime(getIfOverTime(now, event.getHandleTimeLimit()));
                }

            }
            //保存当前环节
            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }

            //更新事件
            event.setUpdateTime(LocalDateTime.now());
            result = eventService.updateById(event);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {

            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            // When transaction synchronisation is active, releasing the lock is deferred to
            // afterCompletion, so the next dispatch of this event only starts after this
            // transaction commits or rolls back; without synchronisation the lock is freed at
            // once.
            if (TransactionSynchronizationManager.isSynchronizationActive()) {
                TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                    @Override
                    public void afterCompletion(int status) {
                        DistributedLock.releaseLock(key, "1");
                    }
                });
            } else {
                DistributedLock.releaseLock(key, "1");
            }
        }

        return result;
    }

    /**
     * 处置中心、河道中心处置
     */
    @Override
    @Transactional
    public Boolean disposeEvent(DisposeEventDTO request) {
        // Calls of this method for the same event wait for one another; this prefix is separate
        // from the dispatch lock.
        String key = "EVENT_DISPOSE_" + request.getEventId();

        boolean result;
        try {
            boolean flag = DistributedLock.getLock(key, "1", 30);

            while (!flag) {
                Thread.sleep(100L);
                //继续尝试获取锁
                flag = DistributedLock.getLock(key, "1", 30);

            }

            //根据事件id查询事件
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            //判断外业主体处置环节
            EventLink link = getById(request.getLinkId());

            if (link.getLinkType() != EventLinkEnum.MAINTAIN_HANDLE.getType() ||
                    link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }

            Map<Long, String> orgMap = new HashMap<>();
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();

            //根据用户id 查询职务
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            //查询所有组织
            Result<List<OrgDTO>> ore = orgFeignApi.getByIds(null);
            if (ore.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(ore.getErr());
            }
            if (!CollectionUtils.isEmpty(ore.getRet())) {
                orgMap.putAll(ore.getRet().stream()
                        .collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName)));
            }
            int tag = 1;
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            //下一环节
            EventLink nextLink = new EventLink();
            // The disposing user's details overwrite those on the link, which was created with
            // only an org assignee.
            link.setIsHandled(1);
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setCurrentLinkUser(staffDto.getId());
            link.setCurrentLinkOrg(orgId);
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }
            link.setUpdateTime(LocalDateTime.now());
            nextLink.setIsHandled(0);
            nextLink.setEventId(request.getEventId());

            // Result 1 reports the work as done; media lists are stored as comma-joined strings,
            // and empty lists leave the stored values untouched.
            if (request.getHandleResult() == 1) {
                //处置完成
                if (!CollectionUtils.isEmpty(request.getPic())) {
                    link.setPic(StringUtils.join(request.getPic(), ","));
                }
                if (!CollectionUtils.isEmpty(request.getVideo())) {
                    link.setVideo(StringUtils.join(request.getVideo(), ","));
                }
                if (!CollectionUtils.isEmpty(request.getVoice())) {
                    link.setVoice(StringUtils.join(request.getVoice(), ","));
                }


                // Covers the step types that can carry a dispatch decision; the query keeps only
                // those with a handleUnit set, newest first, so l.get(0) is the latest dispatch or
                // re-dispatch.
                List<Integer> tList = new ArrayList<>();
                tList.add(EventLinkEnum.REPORTER_CONFIRM.getType());
                tList.add(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
                tList.add(EventLinkEnum.RIVER_HANDLE.getType());
                tList.add(EventLinkEnum.RIVER_CONFIRM.getType());
                tList.add(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
                tList.add(EventLinkEnum.REPORTER_CONFIRM_NEW.getType());


                //查询当前事件的所有派遣环节
                List<EventLink> l = list(new LambdaQueryWrapper<EventLink>()
                        .in(EventLink::getLinkType, tList)
                        .isNotNull(EventLink::getHandleUnit)
                        .eq(EventLink::getEventId, request.getEventId())
                        .orderByDesc(EventLink::getId));
                // If the latest dispatch named a supervision unit, the supervising org checks the
                // work next (SUPERVISION) before anyone confirms the result.
                if (!CollectionUtils.isEmpty(l) && l.get(0).getSupervisionUnit() != null) {
                    //存在监督单位，需要监督中心二次确认
                    link.setNextLink(EventLinkEnum.SUPERVISION.getType());
                    nextLink.setLinkType(EventLinkEnum.SUPERVISION.getType());
                    nextLink.setCurrentLinkOrg(l.get(0).getSupervisionUnit());
                } else {
                    // For events of OrgTypeEnum.FOUR, the reporting user and org confirm through
                    // REPORTER_CONFIRM_NEW.
                    if (event.getOrgType().equals(OrgTypeEnum.FOUR.getType())) {
                        link.setNextLink(EventLinkEnum.REPORTER_CONFIRM_NEW.getType());
                        nextLink.setLinkType(EventLinkEnum.REPORTER_CONFIRM_NEW.getType());
                        nextLink.setCurrentLinkUser(event.getUserId());
                        nextLink.setCurrentLinkOrg(event.getOrgId());
                    } else {
                        // For other events, the user who last held a TO_BE_DISTRIBUTED or
                        // RIVER_HANDLE step confirms; an empty query result makes get(0) throw,
                        // which is reported as EVENT_NULL.
                        List<Integer> types = new ArrayList<>();
                        types.add(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
                        types.add(EventLinkEnum.RIVER_HANDLE.getType());
                        List<EventLink> linkLists = list(new LambdaQueryWrapper<EventLink>()
                                .eq(EventLink::getEventId, event.getId())
                                .in(EventLink::getLinkType, types)
                                .orderByDesc(EventLink::getId));
                        link.setNextLink(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
                        nextLink.setLinkType(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
                        nextLink.setCurrentLinkUser(linkLists.get(0).getCurrentLinkUser());
                        nextLink.setCurrentLinkOrg(linkLists.get(0).getCurrentLinkOrg());
                    }
                }
            }

            //打回
            if (request.getHandleResult() == 2) {
                tag = 2;
                //下一环节
                link.setNextLink(EventLinkEnum.RIVER_HANDLE.getType());
                // Result 2 sends the work back to RIVER_HANDLE and leaves the event status
                // unchanged.
                nextLink.setLinkType(EventLinkEnum.RIVER_HANDLE.getType());

                //事件创建中心或者上级河道中心上报
                List<EventLink> eventLinkList = new ArrayList<>();

                // The step goes back to whoever started the chain: org type 4 looks up the newest
                // CREATED link, org type 5 the newest dispatch link, and any other org type is
                // rejected.
                if (event.getOrgType() == 4) {
                    eventLinkList = list(new LambdaQueryWrapper<EventLink>()
                            .eq(EventLink::getEventId, request.getEventId())
                            .in(EventLink::getLinkType, EventLinkEnum.CREATED.getType())
                            .orderByDesc(EventLink::getId));
                } else if (event.getOrgType() == 5) {
                    List<Integer> typeList = new ArrayList<>();
                    typeList.add(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
                    typeList.add(EventLinkEnum.RIVER_HANDLE.getType());
                    eventLinkList = list(new LambdaQueryWrapper<EventLink>()
                            .eq(EventLink::getEventId, request.getEventId())
                            .in(EventLink::getLinkType, typeList)
                            .orderByDesc(EventLink::getId));
                } else {
                    throw new UnifiedException(UnifiedExceptionEnum.ORG_TYPE_ERR);
                }
                //下一环节执行人
                if (CollectionUtils.isEmpty(eventLinkList)) {
                    throw new UnifiedException(UnifiedExceptionEnum.REJECT_FAILED);
                }

                // The rework step inherits both the user and the org of the link found above.
                nextLink.setCurrentLinkUser(eventLinkList.get(0).getCurrentLinkUser());
                nextLink.setCurrentLinkOrg(eventLinkList.get(0).getCurrentLinkOrg());
            }
            // This handler never updates the Event row itself; only link rows change.
            result = updateById(link);

            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }

            result = save(nextLink);


            // Notifications for the new-style confirm types are sent with the old type as the key,
            // e.g. a REPORTER_CONFIRM_NEW step sends the REPORTER_CONFIRM message.
            if (nextLink.getLinkType() == EventLinkEnum.REPORTER_CONFIRM_NEW.getType()) {
                int msgKey = EventLinkEnum.REPORTER_CONFIRM.getType();
                if (nextLink.getCurrentLinkUser() != null) {
                    msgHelper.sendLinkMsg(event.getName(), msgKey, nextLink.getCurrentLinkUser());
                } else if (nextLink.getCurrentLinkOrg() != null) {
                    msgHelper.sendLinkMsgOrg(event.getName(), msgKey, nextLink.getCurrentLinkOrg());
                }
            } else {
                int msgKey = nextLink.getLinkType();
                if (nextLink.getLinkType() == EventLinkEnum.RIVER_CONFIRM_NEW.getType()) {
                    msgKey = EventLinkEnum.RIVER_CONFIRM.getType();
                }
                if (nextLink.getCurrentLinkUser() != null) {
                    msgHelper.sendLinkMsg(event.getName(), msgKey, nextLink.getCurrentLinkUser());
                } else if (nextLink.getCurrentLinkOrg() != null) {
                    msgHelper.sendLinkMsgOrg(event.getName(), msgKey, nextLink.getCurrentLinkOrg());
                }
            }
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
        } catch (UnifiedException e1) {
            // Same rewrapping as in dispatchEvent: the message of a UnifiedException is kept, and
            // anything else becomes EVENT_NULL.
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);


        } finally {
            DistributedLock.releaseLock(key, "1");
        }

        return result;
    }


    /**
     * 事件上报中心确认
     */
    @Override
    @Transactional
    public Boolean reporterConfirm(ReporterConfirmDTO request) {
        // Lock key for reporter confirmation of one event, separate from the river-confirm lock.
        String key = "EVENT_REPORT_" + request.getEventId();

        boolean result;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);

            while (!fl) {
                Thread.sleep(100L);
                //继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);

            }


            //根据事件id查询事件
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }

            //校验当前环节
            EventLink link = getById(request.getLinkId());

            // Accepts both the old and the new reporter-confirm step types, and the type chosen
            // here decides which helper runs below.
            if ((link.getLinkType() != EventLinkEnum.REPORTER_CONFIRM.getType() &&
                    link.getLinkType() != EventLinkEnum.REPORTER_CONFIRM_NEW.getType()) ||
                    link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();
            Map<Long, String> orgMap = new HashMap<>();
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            //查询所有组织
            Result<List<OrgDTO>> ore = orgFeignApi.getByIds(null);
            if (ore.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(ore.getErr());
            }
            if (!CollectionUtils.isEmpty(ore.getRet())) {
                orgMap.putAll(ore.getRet().stream()
                        .collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName)));
            }
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }

            // Media are stored only when sent, so omitting them keeps whatever the link already
            // holds.
            if (!CollectionUtils.isEmpty(request.getPic())) {
                link.setPic(StringUtils.join(request.getPic(), ","));
            }
            if (!CollectionUtils.isEmpty(request.getVideo())) {
                link.setVideo(StringUtils.join(request.getVideo(), ","));
            }
            if (!CollectionUtils.isEmpty(request.getVoice())) {
                link.setVoice(StringUtils.join(request.getVoice(), ","));
            }

            //查询当前事件的其他环节
            List<EventLink> links = list(new LambdaQueryWrapper<EventLink>()
                    .eq(EventLink::getIsDeleted, 0)
                    .ne(EventLink::getId, link.getId())
                    .eq(EventLink::getEventId, event.getId()));
            //下一环节
            EventLink nextLink = new EventLink();
            // links was loaded before any change and excludes this link, so the export further
            // down receives the other links plus this link and the next one appended at the end.
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setIsHandled(1);
            link.setUpdateTime(LocalDateTime.now());
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }
            nextLink.setEventId(request.getEventId());
            nextLink.setIsHandled(0);
            // Only events with org type 4 may be confirmed by a reporter; the check comes after
            // the in-memory stamping but before any write, so a rejected call saves nothing.
            if (event.getOrgType() != 4) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_AUTH);
            }

            // The old type has only close, re-dispatch and close-unsolved; the new type can route
            // through the section chief first.
            if (link.getLinkType() == EventLinkEnum.REPORTER_CONFIRM.getType()) {
                //调用旧的汇报员确认方法
                reporterConfirmOld(request, event, link, nextLink, orgMap);
            } else if (link.getLinkType() == EventLinkEnum.REPORTER_CONFIRM_NEW.getType()) {
                reporterConfirmNew(request, event, link, nextLink, orgMap);
            }

            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            // A next link is saved only when a helper gave it a type; a plain close leaves the
            // type null, so nothing is inserted or notified.
            if (nextLink.getLinkType() != null) {
                result = save(nextLink);
                if (!result) {
                    throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
                }
                if (nextLink.getCurrentLinkUser() != null) {
                    msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkUser());
                } else if (nextLink.getCurrentLinkOrg() != null) {
                    msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkOrg());
                }
            }
            event.setUpdateTime(LocalDateTime.now());
            result = eventService.updateById(event);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
            // Consequence 1 means the event closed as solved on this call or earlier; the export
            // then receives all collected links, including nextLink even when it was not saved.
            if (event.getConsequence() != null && event.getConsequence() == 1) {
                links.add(link);
                links.add(nextLink);
                eventTaskExportFileService.create(event, links, false);
            }


        } catch (UnifiedException e1) {
            // Unlike most handlers, this one prints the stack trace of unexpected exceptions
            // before mapping them to EVENT_NULL.
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    /**
     * 河道中心确认
     */
    @Override
    @Transactional
    public Boolean riverConfirm(RiverConfirmDTO request) {
        // Lock key for river confirmation of one event.
        String key = "EVENT_RIVER_" + request.getEventId();

        boolean result;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);

            while (!fl) {
                Thread.sleep(100L);
                //继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);

            }
            // flag is never changed in this method, so the event update further down always runs
            // once the link writes succeed.
            boolean flag = true;

            //根据事件id查询事件
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            //校验当前环节
            EventLink link = getById(request.getLinkId());

            // Accepts the old and new river-confirm types; the new one reuses the reporter-confirm
            // rules after copying the request.
            if ((link.getLinkType() != EventLinkEnum.RIVER_CONFIRM.getType() &&
                    link.getLinkType() != EventLinkEnum.RIVER_CONFIRM_NEW.getType()) ||
                    link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();
            Map<Long, String> orgMap = new HashMap<>();
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            //查询所有组织
            Result<List<OrgDTO>> ore = orgFeignApi.getByIds(null);
            if (ore.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(ore.getErr());
            }
            if (!CollectionUtils.isEmpty(ore.getRet())) {
                orgMap.putAll(ore.getRet().stream()
                        .collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName)));
            }
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            //下一环节
            EventLink nextLink = new EventLink();
            nextLink.setEventId(event.getId());
            nextLink.setIsHandled(0);
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setIsHandled(1);
            link.setUpdateTime(LocalDateTime.now());
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }

            //查询当前事件的其他环节
            List<EventLink> links = list(new LambdaQueryWrapper<EventLink>()
                    .eq(EventLink::getIsDeleted, 0)
                    .ne(EventLink::getId, link.getId())
                    .eq(EventLink::getEventId, event.getId()));

            // The event's update time is set before routing, so closing fields set by the helpers
            // go out in the same write.
            LocalDateTime now = LocalDateTime.now();
            event.setUpdateTime(now);
            // Old-type confirmations reuse the old close and re-dispatch rules; new-type ones go
            // through riverConfirmNew, which applies reporterConfirmNew.
            if (link.getLinkType() == EventLinkEnum.RIVER_CONFIRM.getType()) {
                //调用旧的河道中心确认方法
                riverConfirmOld(request, event, link, nextLink, orgMap);
            } else if (link.getLinkType() == EventLinkEnum.RIVER_CONFIRM_NEW.getType()) {
                riverConfirmNew(request, event, link, nextLink, orgMap);
            }

            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            if (nextLink.getLinkType() != null) {
                result = save(nextLink);
                if (!result) {
                    throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
                }
                if (nextLink.getCurrentLinkUser() != null) {
                    msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkUser());
                } else if (nextLink.getCurrentLinkOrg() != null) {
                    msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkOrg());
                }
            }
            //更新事件
            if (flag) {
                result = eventService.updateById(event);
                if (!result) {
                    throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
                }
            }
            // An export is produced only when the event ended up with consequence 1, e.g. after a
            // close with result 1.
            if (event.getConsequence() != null && event.getConsequence() == 1) {
                links.add(link);
                links.add(nextLink);
                eventTaskExportFileService.create(event, links, false);
            }

        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {

            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }

        return result;
    }

    /**
     * 撤回
     */
    @Override
    @Transactional
    public Boolean revokeEvent(RevokeEventDTO request) {
        // Lock key for revoking one event.
        String key = "EVENT_REVOKE_" + request.getEventId();

        boolean result;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);

            while (!fl) {
                Thread.sleep(100L);
                //继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);

            }
            //根据事件id查询事件
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // Only an event still waiting to be dispatched can be revoked; any later status is
            // rejected with NOT_REVOKED.
            if (event.getStatus() != EventStatusEnum.TO_BE_DISTRIBUTED.getType().intValue()) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_REVOKED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();
            //根据用户id 查询职务
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }

            // Picks the newest unhandled link of the event; with no open link the revoke fails
            // with REVOKE_FAILED.
            List<EventLink> eventLinkList = list(new LambdaQueryWrapper<EventLink>()
                    .eq(EventLink::getEventId, request.getEventId())
                    .eq(EventLink::getIsHandled, 0)
                    .orderByDesc(EventLink::getId));
            if (CollectionUtils.isEmpty(eventLinkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.REVOKE_FAILED);
            }
            // That open link is turned into a handled REVOKE record in place, so no new link row
            // is added and the step it stood for disappears.
            EventLink link = eventLinkList.get(0);
            link.setCurrentLinkUser(staffDto.getId());
            link.setCurrentLinkOrg(orgId);
            link.setIsHandled(1);
            link.setLinkType(EventLinkEnum.REVOKE.getType());
            link.setUpdateTime(LocalDateTime.now());
            link.setHandleExplain(request.getHandleExplain());
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }
            //更新环节
            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            // The event's status becomes REVOKED after the link write succeeds; both writes run in
            // this method's transaction.
            event.setStatus(EventStatusEnum.REVOKED.getType());
            event.setUpdateTime(LocalDateTime.now());
            result = eventService.updateById(event);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }

        return result;
    }

    /**
     * 处置单位下拉列表
     */
    @Override
    @Transactional
    public List<OrgSelDTO> disposeUnit() {
        // orgList1 collects the four preferred maintenance organisations and orgList collects the
        // rest, so the preferred ones lead the result.
        List<OrgSelDTO> orgList = new ArrayList<>();
        List<OrgSelDTO> orgList1 = new ArrayList<>();
        //查询所有一级组织
        Result<List<OrgDTO>> result = orgFeignApi.getFirstOrg("5");
        if (!CollectionUtils.isEmpty(result.getRet())) {
            for (OrgDTO orgDTO : result.getRet()) {
                OrgSelDTO sel = new OrgSelDTO();
                sel.setOrgId(orgDTO.getId());
                sel.setOrgName(orgDTO.getName());
                // Membership is by exact name match against four fixed names; e.g. a service order
                // [X, N1, Y], where N1 is one of them, returns [N1, X, Y], and the order within
                // each group is kept.
                if ("北片零星工程维修".equals(sel.getOrgName()) || "南片零星工程维修".equals(sel.getOrgName()) ||
                        "机动零星工程维修".equals(sel.getOrgName()) || "河道设施运维班组".equals(sel.getOrgName())) {
                    orgList1.add(sel);
                } else {
                    orgList.add(sel);
                }
            }
            orgList1.addAll(orgList);
        }
        return orgList1;
    }


    /**
     * 监督中心二次确认
     */
    @Override
    public Boolean supervisionConfirm(SupervisionConfirmDTO request) {
        // This handler has no @Transactional, so each write stands on its own unless a caller's
        // transaction spans the call.
        String key = "EVENT_SUPERVISION_" + request.getEventId();

        boolean result;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);

            while (!fl) {
                Thread.sleep(100L);
                //继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);

            }
            //创建新的环节
            EventLink nextLink = new EventLink();
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // Only an open SUPERVISION link is accepted; a missing link id ends in EVENT_NULL
            // through the generic catch.
            EventLink link = getById(request.getLinkId());
            if (link.getLinkType() != EventLinkEnum.SUPERVISION.getType() ||
                    link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();
            //根据用户id 查询职务
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            // All stamping and routing happen inside this check; when the first-level org id or
            // type is missing, the block is skipped, where other handlers reject the call instead.
            if (orgId != null && StringUtils.isNotEmpty(org.getFirstOrgType())) {

                nextLink.setEventId(event.getId());
                nextLink.setIsHandled(0);
                link.setUpdateTime(LocalDateTime.now());
                link.setIsHandled(1);
                link.setHandleResult(request.getHandleResult());
                link.setHandleExplain(request.getHandleExplain());
                link.setCurrentLinkOrg(orgId);
                link.setCurrentLinkUser(staffDto.getId());
                link.setCurrentLinkOrgName(org.getName());
                link.setCompanyName(org.getCompanyName());
                link.setCurrentLinkUserName(staffDto.getName());
                if (!CollectionUtils.isEmpty(re.getRet())) {
                    link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
                }
                if (!CollectionUtils.isEmpty(request.getPic())) {
                    link.setPic(StringUtils.join(request.getPic(), ","));
                }
                if (!CollectionUtils.isEmpty(request.getVideo())) {
                    link.setVideo(StringUtils.join(request.getVideo(), ","));
                }
                if (!CollectionUtils.isEmpty(request.getVoice())) {
                    link.setVoice(StringUtils.join(request.getVoice(), ","));
                }
                // Result 1 accepts the maintenance work and routes to the same confirmer that
                // disposeEvent uses when there is no supervision unit: the reporter for
                // OrgTypeEnum.FOUR events, otherwise the latest dispatcher.
                if (request.getHandleResult() == 1) {

                    if (event.getOrgType().equals(OrgTypeEnum.FOUR.getType())) {
                        link.setNextLink(EventLinkEnum.REPORTER_CONFIRM_NEW.getType());
                        nextLink.setLinkType(EventLinkEnum.REPORTER_CONFIRM_NEW.getType());
                        nextLink.setCurrentLinkUser(event.getUserId());
                        nextLink.setCurrentLinkOrg(event.getOrgId());
                    } else {
                        List<Integer> types = new ArrayList<>();
                        types.add(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
                        types.add(EventLinkEnum.RIVER_HANDLE.getType());
                        List<EventLink> linkLists = list(new LambdaQueryWrapper<EventLink>()
                                .eq(EventLink::getEventId, event.getId())
                                .in(EventLink::getLinkType, types)
                                .orderByDesc(EventLink::getId));
                        link.setNextLink(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
                        nextLink.setLinkType(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
                        //赋予下一环节处理人为派遣人
                        nextLink.setCurrentLinkUser(linkLists.get(0).getCurrentLinkUser());
                        nextLink.setCurrentLinkOrg(linkLists.get(0).getCurrentLinkOrg());
                    }
                }
                // Result 2 sends the work back to the maintenance org as a new MAINTAIN_HANDLE
                // step, keeping the supervising org on it so that finishing it comes back here.
                if (request.getHandleResult() == 2) {
                    nextLink.setHandleUnit(event.getHandleUnit());
                    nextLink.setLinkType(EventLinkEnum.MAINTAIN_HANDLE.getType());
                    nextLink.setSupervisionUnit(orgId);
                    nextLink.setCurrentLinkOrg(event.getHandleUnit());
                    List<EventTimeLimit> limitList = eventTimeLimitService
                            .list(new LambdaQueryWrapper<EventTimeLimit>()
                                    .eq(EventTimeLimit::getIsDeleted, 0));
                    if (CollectionUtils.isEmpty(limitList)) {
                        throw new UnifiedException(UnifiedExceptionEnum.TIME_LIMIT_NOT_EXIST);
                    }
                    //处置时间限制
                    Integer duration = limitList.get(0).getDuration();
                    // The new deadline is now plus the first non-deleted EventTimeLimit duration
                    // in hours, e.g. 48 gives two days from now, and it is written to the current
                    // link, the next link and the event.
                    LocalDateTime a = LocalDateTime.now().plusHours(duration);
                    link.setHandleTimeLimit(a);
                    nextLink.setHandleTimeLimit(a);
                    event.setHandleTimeLimit(a);
                    event.setUpdateTime(LocalDateTime.now());
                    // On this path the event is written straight away, and the boolean result is
                    // not checked.
                    eventService.updateById(event);
                }
            }

            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            result = save(nextLink);
            // A user assignee is notified only for the two new confirm types, using the old type
            // as the message key; an org assignee is notified only for MAINTAIN_HANDLE, through
            // the overload that targets holders of the DISPOSE permission.
            if (nextLink.getCurrentLinkUser() != null) {
                int msgKey = 0;
                if (nextLink.getLinkType() == EventLinkEnum.REPORTER_CONFIRM_NEW.getType()) {
                    msgKey = EventLinkEnum.REPORTER_CONFIRM.getType();
                } else if (nextLink.getLinkType() == EventLinkEnum.RIVER_CONFIRM_NEW.getType()) {
                    msgKey = EventLinkEnum.RIVER_CONFIRM.getType();
                }
                if (msgKey != 0) {
                    msgHelper.sendLinkMsg(event.getName(), msgKey, nextLink.getCurrentLinkUser());
                }
            } else if (nextLink.getCurrentLinkOrg() != null && nextLink.getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getType()) {
                msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkOrg(), EventFuncPermissionEnum.DISPOSE.getName());
            }
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;

    }

    /**
     * 监督中心消息确认
     */
    @Override
    public Boolean supervisionMesConfirm(SupervisionMesConfirmDTO request) {
        // Lock key for the supervising org's acknowledgement of a dispatched event.
        String key = "EVENT_MES_CONFIRM_" + request.getEventId();

        boolean result;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);

            while (!fl) {
                Thread.sleep(100L);
                //继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);

            }
            //创建新的环节
            EventLink nextLink = new EventLink();
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an open SUPERVISION_MES_CONFIRM link is accepted.
            if (link.getLinkType() != EventLinkEnum.SUPERVISION_MES_CONFIRM.getType() ||
                    link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();
            //根据用户id 查询职务
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            nextLink.setEventId(event.getId());
            nextLink.setIsHandled(0);
            link.setIsHandled(1);
            link.setCurrentLinkOrg(orgId);
            link.setCurrentLinkUser(staffDto.getId());
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }
            // Resets the type to the value already checked above, so the written row keeps
            // SUPERVISION_MES_CONFIRM.
            link.setLinkType(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
            link.setUpdateTime(LocalDateTime.now());
            //下一环节为维修单位消息确认
            link.setNextLink(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
            nextLink.setLinkType(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
            // The maintenance org comes from event.handleUnit, which was set when the event was
            // dispatched.
            nextLink.setCurrentLinkOrg(event.getHandleUnit());
            List<EventConfirmLimit> limit = eventConfirmLimitService
                    .list(new LambdaQueryWrapper<EventConfirmLimit>()
                            .eq(EventConfirmLimit::getLink,
                                    EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()));
            //存在确认时限则设置处理时限
            if (!CollectionUtils.isEmpty(limit)) {
                // With a duration of 12 in the MAINTAIN_MES_CONFIRM row, the maintenance org must
                // acknowledge within 12 hours, stored on the next link and as
                // event.maintainTimeLimit; with no row, no deadline is set.
                LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                nextLink.setHandleTimeLimit(limitDate);
                event.setMaintainTimeLimit(limitDate);
            }
            event.setUpdateTime(LocalDateTime.now());
            // Here the event is written before the links, the reverse of the dispatch order; any
            // false result aborts before the notification.
            result = eventService.updateById(event);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            result = save(nextLink);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
            if (nextLink.getCurrentLinkUser() != null) {
                msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkUser());
            } else if (nextLink.getCurrentLinkOrg() != null) {
                msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkOrg());
            }
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    /**
     * 维修单位消息确认
     */
    @Override
    public Boolean maintainMesConfirm(MaintainMesConfirmDTO request) {
        // Lock key for the maintenance org's acknowledgement.
        String key = "EVENT_MAINTAIN_" + request.getEventId();

        boolean result;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);

            while (!fl) {
                Thread.sleep(100L);
                //继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);

            }
            //创建新的环节
            EventLink nextLink = new EventLink();
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an open MAINTAIN_MES_CONFIRM link is accepted.
            if (link.getLinkType() != EventLinkEnum.MAINTAIN_MES_CONFIRM.getType() ||
                    link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();
            //根据用户id 查询职务
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            nextLink.setEventId(event.getId());
            nextLink.setIsHandled(0);
            link.setIsHandled(1);
            link.setCurrentLinkOrg(orgId);
            link.setCurrentLinkUser(staffDto.getId());
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }
            link.setUpdateTime(LocalDateTime.now());
            //下一环节为维修单位处置
            link.setNextLink(EventLinkEnum.MAINTAIN_HANDLE.getType());
            // Acknowledgement opens the actual maintenance step for the same org, which
            // disposeEvent later completes.
            nextLink.setLinkType(EventLinkEnum.MAINTAIN_HANDLE.getType());
            nextLink.setCurrentLinkOrg(event.getHandleUnit());
            // The handling step takes the overall deadline set at dispatch rather than a new one
            // derived from now.
            nextLink.setHandleTimeLimit(event.getHandleTimeLimit());
            event.setUpdateTime(LocalDateTime.now());
            //状态改为处理中
            event.setStatus(EventStatusEnum.PROCESSING.getType());
            result = eventService.updateById(event);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            result = save(nextLink);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
            // Notifies holders of the DISPOSE permission in the handling org; this call sits after
            // the three writes, so a failed save sends nothing.
            msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkOrg(), EventFuncPermissionEnum.DISPOSE.getName());
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    /**
     * 总河长确认
     */
    @Override
    public Boolean sectionChiefConfirm(SectionChiefConfirmDTO request) {
        // This prefix is also used by sectionChiefMsgConfirm, so the two section-chief handlers
        // wait for each other on the same event.
        String key = "EVENT_SECTION_" + request.getEventId();

        boolean result;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);

            while (!fl) {
                Thread.sleep(100L);
                //继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);

            }
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an open SECTION_CHIEF_CONFIRM link is accepted.
            if (link.getLinkType() != EventLinkEnum.SECTION_CHIEF_CONFIRM.getType() ||
                    link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();
            //根据用户id 查询职务
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            link.setIsHandled(1);
            link.setCurrentLinkOrg(orgId);
            link.setCurrentLinkUser(staffDto.getId());
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }
            link.setUpdateTime(LocalDateTime.now());
            //查询当前事件的其他环节，按id倒序
            List<EventLink> links = list(new LambdaQueryWrapper<EventLink>()
                    .eq(EventLink::getEventId, request.getEventId())
                    .ne(EventLink::getId, request.getLinkId())
                    .orderByDesc(EventLink::getId));
            //根据上一环节的处理结果决定事件结果
            if (!CollectionUtils.isEmpty(links)) {
                // The newest other link's result sets the outcome: 1 gives consequence 1, 3 gives
                // 0, and any other value leaves the stored consequence as it is; a null result
                // throws and is reported as EVENT_NULL.
                EventLink lastLink = links.get(0);
                if (lastLink.getHandleResult() == 1) {
                    event.setConsequence(1);
                }
                if (lastLink.getHandleResult() == 3) {
                    event.setConsequence(0);
                }
            }
            // Unlike the closeEvent helper, this close draws the code first, then sets status,
            // close time and overtime inline.
            event.setClosedCode(getClosedCode(event));
            event.setUpdateTime(LocalDateTime.now());
            event.setStatus(EventStatusEnum.FINISHED.getType());
            LocalDateTime now = LocalDateTime.now();
            event.setClosedTime(now);
            if (event.getHandleTimeLimit() != null) {
                event.setIsOverTime(getIfOverTime(now, event.getHandleTimeLimit()));
            }
            result = eventService.updateById(event);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
            // The export receives the other links plus this one; no next link exists because the
            // event is closed.
            if (event.getConsequence() != null && event.getConsequence() == 1) {
                links.add(link);
                eventTaskExportFileService.create(event, links, false);
            }
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    /**
     * 监督中心在地图上编辑事件
     */
    @Override
    public Boolean updEventInfo(EventUpdDTO request) {
        // Starts as true, so a caller whose permission data is absent gets true back without any
        // change being made.
        boolean result = true;

        StaffInfoDTO dto = getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        //是否有事件修改权限
        if (dto.getPermissions() != null && !CollectionUtils.isEmpty(dto.getPermissions().getFunctionPermissions())) {
            // Gathers the non-empty function-permission codes into a set; the edit needs the code
            // EVENT_MODIFY.
            List<ResourceDTO> resourceList = dto.getPermissions().getFunctionPermissions();
            Set<String> codesSet = resourceList.stream().filter(c -> StringUtils.isNotEmpty(c.getCode()))
                    .map(e -> e.getCode()).collect(Collectors.toSet());
            //事件修改
            if (!codesSet.contains("EVENT_MODIFY")) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_AUTH_UPD);
            }
            Event event = eventService.getById(request.getId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            boolean flag = true;
            // Media are replaced wholesale: an empty or missing list clears the stored value to an
            // empty string instead of keeping it.
            if (!CollectionUtils.isEmpty(request.getPic())) {
                event.setPic(StringUtils.join(request.getPic(), ","));
            } else {
                event.setPic("");
            }
            if (!CollectionUtils.isEmpty(request.getVideo())) {
                event.setVideo(StringUtils.join(request.getVideo(), ","));
            } else {
                event.setVideo("");
            }
            if (!CollectionUtils.isEmpty(request.getVoice())) {
                event.setVoice(StringUtils.join(request.getVoice(), ","));
            } else {
                event.setVoice("");
            }
            // The map point is renamed only when the name actually changes, and before the event
            // row, so a failed map update leaves the event unchanged.
            if (!event.getName().equals(request.getName())) {
                PointUpdateRequest req = new PointUpdateRequest();
                req.setLayerName(LayerEnum.EVENT_POINT.getType());
                List<FieldDTO> fieldList = new ArrayList<>();
                FieldDTO f = new FieldDTO();
                f.setName("Name");
                f.setValue(request.getName());
                fieldList.add(f);
                List<Long> businessIds = new ArrayList<>();
                businessIds.add(event.getId());
                req.setFieldDTOS(fieldList);
                req.setBusinessId(businessIds);
                req.setLayerName(LayerEnum.EVENT_POINT.getType());
                // The map service's Boolean result decides whether the edit continues; false
                // raises UPD_MAP_FAILED.
                flag = mapFeignApi.updatePointField(req).getRet();
            }
            if (!flag) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_MAP_FAILED);
            }
            event.setName(request.getName());
            // A blank description is stored as an empty string, so the event's description is
            // never left null by this method.
            event.setDescription(StringUtils.isEmpty(request.getDescription()) ? "" : request.getDescription());
            result = eventService.updateById(event);
        }
        return result;
    }

    /**
     * 弹窗查询数据接口
     */
    @Override
    public RiverConfirmDialogDTO queryDialog(Integer linkType, Long eventId) {
        // Returns an empty DTO when no matching handled link exists.
        RiverConfirmDialogDTO dto = new RiverConfirmDialogDTO();
        List<Integer> typeList = new ArrayList<>();
        // Maps the step about to be shown to the pair of types whose last decision should prefill
        // the dialog: RIVER_HANDLE to the dispatch pair, and each new confirm type to its old and
        // new forms.
        if (linkType.equals(EventLinkEnum.RIVER_HANDLE.getType())) {
            typeList.add(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
            typeList.add(EventLinkEnum.RIVER_HANDLE.getType());
        } else if (linkType.equals(EventLinkEnum.RIVER_CONFIRM_NEW.getType())) {
            typeList.add(EventLinkEnum.RIVER_CONFIRM.getType());
            typeList.add(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
        } else if (linkType.equals(EventLinkEnum.REPORTER_CONFIRM_NEW.getType())) {
            typeList.add(EventLinkEnum.REPORTER_CONFIRM.getType());
            typeList.add(EventLinkEnum.REPORTER_CONFIRM_NEW.getType());
        }
        // Takes the newest handled link of those types for the event, i.e. the most recent
        // decision of that kind.
        List<EventLink> list = list(new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getEventId, eventId)
                .eq(EventLink::getIsHandled, 1)
                .in(EventLink::getLinkType, typeList)
                .orderByDesc(EventLink::getId));
        if (!CollectionUtils.isEmpty(list)) {
            EventLink link = list.get(0);
            // Spring's copyProperties copies same-named readable/writable properties; the link id
            // is set separately as linkId.
            BeanUtils.copyProperties(link, dto);
            dto.setLinkId(link.getId());
        }
        return dto;
    }

    /**
     * 总河长消息确认
     */
    @Override
    public Boolean sectionChiefMsgConfirm(SectionChiefMsgConfirmDTO request) {
        // result starts false and keeps that value only if an exception occurs before the link
        // write, in which case it is not returned.
        boolean result = false;
        // Shares the lock key of sectionChiefConfirm for the same event.
        String key = "EVENT_SECTION_" + request.getEventId();

        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);

            while (!fl) {
                Thread.sleep(100L);
                //继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);

            }
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            if (link.getLinkType() != EventLinkEnum.SECTION_CHIEF_MSG_CONFIRM.getType() ||
                    link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }

            //查询当前事件的其他环节
            List<EventLink> links = list(new LambdaQueryWrapper<EventLink>()
                    .eq(EventLink::getIsDeleted, 0)
                    .ne(EventLink::getId, link.getId())
                    .eq(EventLink::getEventId, event.getId()));

            //下一环节
            EventLink nextLink = new EventLink();
            nextLink.setEventId(request.getEventId());
            nextLink.setIsHandled(0);
            // flag marks the outcomes that change the event, AGREE and DISAGREE; BACK writes only
            // link rows.
            boolean flag = false;
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();
            //根据用户id 查询职务
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setIsHandled(1);
            link.setCurrentLinkOrg(orgId);
            link.setCurrentLinkUser(staffDto.getId());
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }
            link.setUpdateTime(LocalDateTime.now());
            link.setHandleExplain(request.getHandleExplain());
            //同意
            if (request.getHandleResult() == SectionChiefMsgConfirmEnum.AGREE.getType()) {
                // Agreement forwards the dispatch to the supervising org or the maintenance org,
                // whichever the latest other link names.
                sectionChiefMsgConfirmAgree(link, nextLink, event, links);

                flag = true;

            }
            //打回
            else if (request.getHandleResult() == SectionChiefMsgConfirmEnum.BACK.getType()) {
                // Sending back reopens RIVER_HANDLE for the holder of the newest other link, with
                // no change to the event.
                sectionChiefMsgConfirmBack(link, nextLink, links);

            }
            //不同意，关闭事件
            else if (request.getHandleResult() == SectionChiefMsgConfirmEnum.DISAGREE.getType()) {
                // Disagreement closes the event right away, with a closing code drawn from the
                // counter.
                sectionChiefMsgConfirmDisagree(link, event);
                flag = true;
            }
            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            // A next link exists only after AGREE or BACK; after DISAGREE its type stays null and
            // nothing is inserted.
            if (nextLink.getLinkType() != null) {
                result = save(nextLink);
                if (!result) {
                    throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
                }
                if (nextLink.getCurrentLinkUser() != null) {
                    msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkUser());
                } else if (nextLink.getCurrentLinkOrg() != null) {
                    msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkOrg());
                }
            }
            //更新事件
            if (flag) {
                // Consequence 1 here comes from the disagree path, or from a value already stored
                // on the event.
                event.setUpdateTime(LocalDateTime.now());
                result = eventService.updateById(event);
                if (!result) {
                    throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
                }
                if (event.getConsequence() != null && event.getConsequence() == 1) {
                    links.add(link);
                    links.add(nextLink);
                    eventTaskExportFileService.create(event, links, false);
                }
            }

        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    /**
     * 总河长最终确认
     */
    @Override
    public Boolean sectionChiefResultConfirm(SectionChiefResultConfirmDTO request) {
        // Lock key for the section chief's final result confirmation.
        String key = "EVENT_SECTION_CHIEF_RESULT_" + request.getEventId();

        boolean result;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);

            while (!fl) {
                Thread.sleep(100L);
                //继续尝试获取锁
                fl = DistributedLock.getLock(key, "1", 30);

            }


            //根据事件id查询事件
            Event event = eventService.getById(request.getEventId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            //校验当前环节
            EventLink link = getById(request.getLinkId());

            // Only an open SECTION_CHIEF_RESULT_CONFIRM link is accepted.
            if (link.getLinkType() != EventLinkEnum.SECTION_CHIEF_RESULT_CONFIRM.getType() ||
                    link.getIsHandled() == 1) {
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org = staffDto.getOrgs().get(0);
            Long orgId = org.getFirstOrgId();
            Map<Long, String> orgMap = new HashMap<>();
            List<Long> userIds = new ArrayList<>();
            userIds.add(staffDto.getId());
            Result<List<StaffOrgDTO>> re = staffFeignApi.staffOrg(userIds, 2);
            if (re.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(re.getErr());
            }
            //查询所有组织
            Result<List<OrgDTO>> ore = orgFeignApi.getByIds(null);
            if (ore.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(ore.getErr());
            }
            if (!CollectionUtils.isEmpty(ore.getRet())) {
                orgMap.putAll(ore.getRet().stream()
                        .collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName)));
            }
            if (orgId == null || !StringUtils.isNotEmpty(org.getFirstOrgType())) {
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            //查询当前事件的其他环节
            List<EventLink> links = list(new LambdaQueryWrapper<EventLink>()
                    .eq(EventLink::getIsDeleted, 0)
                    .ne(EventLink::getId, link.getId())
                    .eq(EventLink::getEventId, event.getId()));
            //下一环节
            EventLink nextLink = new EventLink();
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setIsHandled(1);
            link.setUpdateTime(LocalDateTime.now());
            link.setCurrentLinkOrgName(org.getName());
            link.setCompanyName(org.getCompanyName());
            // Stores the user's own org id rather than the first-level id the other handlers
            // record, and leaves currentLinkUser as it was.
            link.setCurrentLinkOrg(org.getId());
            link.setCurrentLinkUserName(staffDto.getName());
            if (!CollectionUtils.isEmpty(re.getRet())) {
                link.setCurrentLinkAllOrgName(re.getRet().get(0).getOrgName());
            }
            nextLink.setEventId(request.getEventId());
            nextLink.setIsHandled(0);
            //结束事件
            if (request.getHandleResult() == SectionChiefConfirmEnum.SOLVED.getType()) {
                //更新事件
                closeEvent(event);
                // closeEvent draws the closing code and sets status and times, and the consequence
                // is set afterwards, so the export check below sees 1.
                event.setConsequence(1);
            }
            //打回
            else if (request.getHandleResult() == SectionChiefConfirmEnum.BACK.getType()) {
                //判断开始环节的事件创建中心（orgType:4）
                if (event.getOrgType().equals(OrgTypeEnum.FOUR.getType())) {
                    // For OrgTypeEnum.FOUR events the reporter confirms again through
                    // REPORTER_CONFIRM_NEW.
                    link.setNextLink(EventLinkEnum.REPORTER_CONFIRM_NEW.getType());
                    nextLink.setLinkType(EventLinkEnum.REPORTER_CONFIRM_NEW.getType());
                    nextLink.setCurrentLinkUser(event.getUserId());
                    nextLink.setCurrentLinkOrg(event.getOrgId());

                } else {
                    // Otherwise the latest TO_BE_DISTRIBUTED or RIVER_HANDLE holder confirms
                    // again; the type is set twice with the same value, and an empty query throws
                    // and ends as EVENT_NULL.
                    link.setNextLink(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
                    nextLink.setLinkType(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
                    List<Integer> types = new ArrayList<>();
                    types.add(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
                    types.add(EventLinkEnum.RIVER_HANDLE.getType());
                    List<EventLink> linkLists = list(new LambdaQueryWrapper<EventLink>()
                            .eq(EventLink::getEventId, event.getId())
                            .in(EventLink::getLinkType, types)
                            .orderByDesc(EventLink::getId));
                    link.setNextLink(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
                    nextLink.setLinkType(EventLinkEnum.RIVER_CONFIRM_NEW.getType());
                    //赋予下一环节处理人为派遣人
                    nextLink.setCurrentLinkUser(linkLists.get(0).getCurrentLinkUser());
                    nextLink.setCurrentLinkOrg(linkLists.get(0).getCurrentLinkOrg());
                }
            } //不可结案
            else if (request.getHandleResult() == SectionChiefConfirmEnum.UNSOLVED.getType()) {
                //更新事件
                closeEvent(event);
                // Unsolved closes the event too, but with consequence 0, so no export is produced.
                event.setConsequence(0);
            }
            result = updateById(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            if (nextLink.getLinkType() != null) {
                result = save(nextLink);
                if (!result) {
                    throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
                }
                // Only the two new confirm types are notified, under their old type keys; any
                // other next type gets no message.
                int msgKey = 0;
                if (nextLink.getLinkType() == EventLinkEnum.REPORTER_CONFIRM_NEW.getType()) {
                    msgKey = EventLinkEnum.REPORTER_CONFIRM.getType();
                } else if (nextLink.getLinkType() == EventLinkEnum.RIVER_CONFIRM_NEW.getType()) {
                    msgKey = EventLinkEnum.RIVER_CONFIRM.getType();
                }
                if (nextLink.getCurrentLinkUser() != null && msgKey != 0) {
                    msgHelper.sendLinkMsg(event.getName(), msgKey, nextLink.getCurrentLinkUser());
                } else if (nextLink.getCurrentLinkOrg() != null && msgKey != 0) {
                    msgHelper.sendLinkMsgOrg(event.getName(), msgKey, nextLink.getCurrentLinkOrg());
                }
            }
            event.setUpdateTime(LocalDateTime.now());
            result = eventService.updateById(event);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
            // An export follows only a SOLVED close, or a consequence of 1 already stored on the
            // event.
            if (event.getConsequence() != null && event.getConsequence() == 1) {
                links.add(link);
                links.add(nextLink);
                eventTaskExportFileService.create(event, links, false);
            }
        } catch (UnifiedException e1) {

            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);


        } finally {
            DistributedLock.releaseLock(key, "1");
        }

        return result;
    }

    /**
     * Loads the logged-in user from the security context, refreshes the display name from the
     * staff service, and fills the first org's first-level name and company name; fails with
     * NOT_LOG_IN or FIRST_ORG_NOT_EXIST, so callers can rely on getOrgs().get(0).
     */
    public StaffInfoDTO getUserDetails() {
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        // The name held in the security context is replaced by the staff service's current value.
        Result<StaffInfoDTO> rc = staffFeignApi.info(dto.getId());

        if (rc == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        } else {
            dto.setName(rc.getRet().getName());
        }
        //查找机构
        if (!CollectionUtils.isEmpty(dto.getOrgs())) {
            // The first-level org id is unboxed to a primitive long before the lookup.
            long orgId = dto.getOrgs().get(0).getFirstOrgId();
            Result<OrgDTO> orc = orgFeignApi.getOrgById(orgId);
            if (orc.getRet() != null) {
                dto.getOrgs().get(0).setFirstOrgName(orc.getRet().getName());
                dto.getOrgs().get(0).setCompanyName(orc.getRet().getCompanyName());
            }
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
        }
        return dto;
    }

    //结案编号生成规则
    public String getClosedCode(Event event) {
        // Builds a closing code of the form head, year, two-digit month, then a three-digit
        // sequence from Redis; e.g. head H, month 3 and a fresh counter give H + year + "03" +
        // "001". An org lookup with no result returns the code empty.
        String code = "";
        String key = "EVENT_CODE";
        LocalDateTime now;
        // The code is based on the event's handling unit, so that unit must be set before any
        // close.
        Long orgId = event.getHandleUnit();
        Result<OrgDTO> orgDTOResult = orgFeignApi.getOrgById(orgId);
        if (orgDTOResult.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(orgDTOResult.getErr());
        }
        if (orgDTOResult.getRet() != null) {
            String orgName = orgDTOResult.getRet().getName();
            // head is the enum code for the unit's name, and when it is empty the name's first
            // letters are used instead.
            String head = EventOrgEnum.getCodeByName(orgName);
            String suffix = null;
            // For the four units named by HB, HJ, HN and HL, the code and its counter key also
            // carry the department of the dispatching user.
            if (orgName.equals(EventOrgEnum.HB.getName()) || orgName.equals(EventOrgEnum.HJ.getName())
                    || orgName.equals(EventOrgEnum.HN.getName()) || orgName.equals(EventOrgEnum.HL.getName())) {
                //查询当前事件的派遣环节和责任人
                List<EventLink> links = list(new LambdaQueryWrapper<EventLink>()
                        .eq(EventLink::getEventId, event.getId())
                        .eq(EventLink::getLinkType, EventLinkEnum.TO_BE_DISTRIBUTED.getType()));

                if (!links.isEmpty()) {
                    List<Long> userIds = new ArrayList<>();
                    // Uses the first TO_BE_DISTRIBUTED link returned, with no ordering, and its
                    // user's org gives the department.
                    userIds.add(links.get(0).getCurrentLinkUser());
                    Result<List<OrgStaffDTO>> rs = staffFeignApi.detail(userIds);
                    if (rs.getRc() == Result.RC_FAILED) {
                        throw new UnifiedException(rs.getErr());
                    }
                    if (!CollectionUtils.isEmpty(rs.getRet())) {
                        Result<OrgDTO> ors = orgFeignApi.getOrgById(rs.getRet().get(0).getOrgId());
                        if (ors.getRc() == Result.RC_FAILED) {
                            throw new UnifiedException(ors.getErr());
                        }
                        //责任人单位
                        suffix = DeptEnum.getCodeByName(ors.getRet().getName());
                    }
                }
                // When no department code was found, the suffix comes from DeptEnum's lookup for
                // an empty name.
                if (StringUtils.isEmpty(suffix)) {
                    suffix = DeptEnum.getCodeByName("");
                }
                // Each department suffix gets its own counter key, so these units number their
                // codes separately, while all other units share the OTHER counter.
                key = key + "_" + suffix;
                head = head + "-" + suffix;
            } else {
                key = key + "_" + "OTHER";
            }
            // Falls back to the first letters of the unit name when the enum gives no head.
            code = code + (!StringUtils.isEmpty(head) ? head : ChineseToFirstLetterUtil.ChineseToFirstLetter(orgName));
            try {
                // The counter key doubles as the lock key, so concurrent closes in the same
                // counter bucket take numbers one at a time.
                boolean flag = DistributedLock.getLock(key, "1", 30);

                while (!flag) {
                    Thread.sleep(100L);
                    //继续尝试获取锁
                    flag = DistributedLock.getLock(key, "1", 30);

                }
                // A missing counter starts the sequence at 1, otherwise the stored value plus one
                // is used.
                Object idObj = redisTemplate.opsForValue().get(key);
                now = LocalDateTime.now();
                int num = 0;
                int y = now.getYear();
                int m = now.getMonth().getValue();
                // Year and zero-padded month are appended, e.g. month 3 gives "03".
                code = code + y + String.format("%02d", m);
                if (idObj == null) {
                    num = 1;
                } else {
                    // The stored value is parsed from its string form; a non-numeric value throws
                    // and is reported with the generic sequence-failure message.
                    num = Integer.parseInt(idObj.toString()) + 1;
                }
                //设置key过期时间，到本月末失效
                redisTemplate.opsForValue().set(key, num, Duration.between(now, now.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0).plusMonths(1).minusSeconds(1)).toMillis(), TimeUnit.MILLISECONDS);
                // The counter was stored above with a lifetime ending at the last second of the
                // current month, so numbering restarts each month; %03d gives "007" for 7 and does
                // not cut off numbers past 999.
                code = code + String.format("%03d", num);

            } catch (UnifiedException e1) {
                throw new UnifiedException(e1.getMessage());
            } catch (Exception e) {

                // Any failure other than a UnifiedException, including an interrupted wait, is
                // reported with this fixed message.
                throw new UnifiedException("获取事件编号序列失败");
            } finally {
                DistributedLock.releaseLock(key, "1");
            }
        }
        return code;
    }


    /**
     * 判断是否超时
     */
    private int getIfOverTime(LocalDateTime closeTime, LocalDateTime handleLimitTime) {
        // Returns 1 only when the close time is strictly after the limit; an exact match counts as
        // on time.
        if (closeTime.isAfter(handleLimitTime)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Forwards an event the section chief has agreed to: newest other link by id (sorted in place,
     * descending) decides between supervision and maintenance acknowledgement; an empty list
     * raises NOT_FIND_LINK.
     */
    private void sectionChiefMsgConfirmAgree(EventLink link, EventLink nextLink, Event event,
                                             List<EventLink> links) {
        if (CollectionUtils.isEmpty(links)) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_FIND_LINK);
        }
        //倒序
        links.sort(Comparator.comparing(EventLink::getId).reversed());
        // A supervision unit on the newest link sends the event to that org, with a deadline from
        // the SUPERVISION_MES_CONFIRM row in hours.
        if (links.get(0).getSupervisionUnit() != null) {
            link.setNextLink(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
            nextLink.setLinkType(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
            nextLink.setCurrentLinkOrg(links.get(0).getSupervisionUnit());
            List<EventConfirmLimit> limit = eventConfirmLimitService
                    .list(new LambdaQueryWrapper<EventConfirmLimit>()
                            .eq(EventConfirmLimit::getLink,
                                    EventLinkEnum.SUPERVISION_MES_CONFIRM.getType()));
            //存在监督中心确认时限则设置处理时限
            if (!CollectionUtils.isEmpty(limit)) {
                LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                nextLink.setHandleTimeLimit(limitDate);
                event.setSupervisionTimeLimit(limitDate);
            }
        } else {
            //跳到维修确认
            link.setNextLink(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
            nextLink.setLinkType(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
            // Otherwise the newest link's handleUnit becomes the maintenance assignee, with the
            // MAINTAIN_MES_CONFIRM duration as its deadline.
            nextLink.setCurrentLinkOrg(links.get(0).getHandleUnit());
            List<EventConfirmLimit> limit = eventConfirmLimitService
                    .list(new LambdaQueryWrapper<EventConfirmLimit>()
                            .eq(EventConfirmLimit::getLink,
                                    EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()));
            //存在维修确认时限则设置处理时限
            if (!CollectionUtils.isEmpty(limit)) {
                LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                nextLink.setHandleTimeLimit(limitDate);
                event.setMaintainTimeLimit(limitDate);
            }
        }
        // The caller has already set this, so repeating it changes nothing.
        nextLink.setIsHandled(0);
    }

    /**
     * Sends the dispatch back to whoever holds the newest other link, as a RIVER_HANDLE step; the
     * list is sorted in place, and an empty list raises NOT_FIND_LINK.
     */
    private void sectionChiefMsgConfirmBack(EventLink link, EventLink nextLink, List<EventLink> links) {
        if (CollectionUtils.isEmpty(links)) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_FIND_LINK);
        }
        //倒序
        links.sort(Comparator.comparing(EventLink::getId).reversed());
        link.setNextLink(EventLinkEnum.RIVER_HANDLE.getType());
        nextLink.setLinkType(EventLinkEnum.RIVER_HANDLE.getType());
        // The newest other link normally carries the dispatcher, so that user and org redo the
        // dispatch.
        nextLink.setCurrentLinkUser(links.get(0).getCurrentLinkUser());
        nextLink.setCurrentLinkOrg(links.get(0).getCurrentLinkOrg());
        nextLink.setIsHandled(0);
    }

    /**
     * Closes the event after a section chief's disagreement; it mirrors closeEvent but also sets
     * consequence 1, and it draws a closing code from the counter.
     */
    private void sectionChiefMsgConfirmDisagree(EventLink link, Event event) {
        event.setStatus(EventStatusEnum.FINISHED.getType());
        String code = getClosedCode(event);
        event.setClosedCode(code);
        event.setConsequence(1);
        event.setClosedTime(LocalDateTime.now());
        if (event.getHandleTimeLimit() != null) {
            event.setIsOverTime(getIfOverTime(LocalDateTime.now(), event.getHandleTimeLimit()));
        }
    }

    /**
     * 旧的汇报员确认
     */
    private void reporterConfirmOld(ReporterConfirmDTO request, Event event, EventLink link, EventLink nextLink, Map<Long, String> orgMap) {

        //结束事件
        if (request.getHandleResult() == 1) {

            // Result 1 closes as solved; result 2 re-dispatches; result 3 closes with consequence
            // 0; any other value changes nothing, so only the link is marked handled.
            closeEvent(event);
            event.setConsequence(1);

        }
        //转派
        else if (request.getHandleResult() == 2) {
            // Re-dispatch reuses the shared routing, which also handles a chief-confirmation flag
            // of 1.
            reporterConfirmDispatch(request, event, link, nextLink, orgMap);
        }
        //不可结案
        else if (request.getHandleResult() == 3) {
            //更新事件
            closeEvent(event);
            event.setConsequence(0);
        }

    }

    /**
     * 汇报员确认
     */
    private void reporterConfirmNew(ReporterConfirmDTO request, Event event, EventLink link, EventLink nextLink, Map<Long, String> orgMap) {

        //结束事件
        if (request.getHandleResult() == 1) {
            //判断有无总河长确认
            if (event.getIfSectionChiefConfirm() == 1) {
                // Result 1 goes to the section chief for final confirmation when the event
                // requires it; otherwise the event closes as solved.
                link.setNextLink(EventLinkEnum.SECTION_CHIEF_RESULT_CONFIRM.getType());
                nextLink.setLinkType(EventLinkEnum.SECTION_CHIEF_RESULT_CONFIRM.getType());
                nextLink.setCurrentLinkUser(event.getSectionChiefUser());
            } else {
                //更新事件
                closeEvent(event);
                event.setConsequence(1);
            }
        }
        //转派
        else if (request.getHandleResult() == 2) {
            //是否需要总河长确认
            if (request.getIfSectionChiefConfirm() == 1) {
                //事件处置时限
                link.setHandleTimeLimit(request.getHandleTimeLimit());
                // A re-dispatch that needs the chief records level, unit, deadline and chief on
                // the link, and sends it to SECTION_CHIEF_MSG_CONFIRM without a confirmation
                // deadline.
                link.setLevel(request.getLevel());
                link.setHandleUnit(request.getHandleUnit());
                link.setNextLink(EventLinkEnum.SECTION_CHIEF_MSG_CONFIRM.getType());
                link.setSectionChiefUser(request.getSectionChiefUser());
                link.setIfSectionChiefConfirm(request.getIfSectionChiefConfirm());
                Result<StaffInfoDTO> sre = staffFeignApi.info(request.getSectionChiefUser());
                if (sre.getRc() == Result.RC_FAILED) {
                    throw new UnifiedException(sre.getErr());
                }
                if (sre.getRet() != null) {
                    link.setSectionChiefUserName(sre.getRet().getName());
                }

                // The event takes the new level, deadline, unit and chief now, before the chief
                // has acknowledged.
                event.setLevel(request.getLevel());
                event.setHandleTimeLimit(request.getHandleTimeLimit());
                event.setHandleUnit(request.getHandleUnit());
                event.setSectionChiefUser(request.getSectionChiefUser());
                event.setIfSectionChiefConfirm(request.getIfSectionChiefConfirm());
                //下一环节处理
                nextLink.setLinkType(EventLinkEnum.SECTION_CHIEF_MSG_CONFIRM.getType());
                nextLink.setCurrentLinkUser(request.getSectionChiefUser());
                // The unit name is looked up in the map built by the caller; an unknown id leaves
                // the name unset.
                if (orgMap != null && orgMap.containsKey(request.getHandleUnit())) {
                    link.setHandleUnitName(orgMap.get(request.getHandleUnit()));
                }
                //负责单位
                if (request.getSupervisionUnit() != null) {
                    link.setSupervisionUnit(request.getSupervisionUnit());
                    if (orgMap != null && orgMap.containsKey(request.getSupervisionUnit())) {
                        link.setSupervisionUnitName(orgMap.get(request.getSupervisionUnit()));
                    }
                }
            } else {
                // Without the chief, the shared dispatch helper routes to supervision or
                // maintenance acknowledgement.
                reporterConfirmDispatch(request, event, link, nextLink, orgMap);
            }
        }
        //不可结案
        else if (request.getHandleResult() == 3) {
            //判断有无总河长
            if (event.getSectionChiefUser() != null) {
                // Result 3 asks a chief already set on the event for final confirmation; with no
                // chief, the event closes as unsolved.
                link.setNextLink(EventLinkEnum.SECTION_CHIEF_RESULT_CONFIRM.getType());
                nextLink.setLinkType(EventLinkEnum.SECTION_CHIEF_RESULT_CONFIRM.getType());
                nextLink.setCurrentLinkUser(event.getSectionChiefUser());
            } else {
                //更新事件
                closeEvent(event);
                event.setConsequence(0);
            }
        }
    }

    /**
     * Marks the event FINISHED, draws a closing code, sets the close time, and derives overtime
     * from a second call to now(); the caller sets the consequence afterwards.
     */
    private void closeEvent(Event event) {
        event.setStatus(EventStatusEnum.FINISHED.getType());
        //生成结案编号
        String code = getClosedCode(event);
        event.setClosedCode(code);
        //生成结案时间
        event.setClosedTime(LocalDateTime.now());
        //是否超时(1:是 0:否)
        if (event.getHandleTimeLimit() != null) {
            event.setIsOverTime(getIfOverTime(LocalDateTime.now(), event.getHandleTimeLimit()));
        }
    }

    /**
     * Applies a new dispatch decision to the link and event, then routes to the supervising org or
     * directly to the maintenance org with the matching confirmation deadline; the event ends in
     * CONFIRMING status.
     */
    private void reporterConfirmDispatch(ReporterConfirmDTO request, Event event, EventLink link, EventLink nextLink, Map<Long, String> orgMap) {
        if (orgMap != null && orgMap.containsKey(request.getHandleUnit())) {
            link.setHandleUnitName(orgMap.get(request.getHandleUnit()));
        }
        //事件处置时限
        link.setHandleTimeLimit(request.getHandleTimeLimit());
        link.setLevel(request.getLevel());
        event.setLevel(request.getLevel());
        event.setIfSectionChiefConfirm(request.getIfSectionChiefConfirm());
        link.setIfSectionChiefConfirm(request.getIfSectionChiefConfirm());
        link.setHandleUnit(request.getHandleUnit());
        //是否需要总河长确认
        if (request.getIfSectionChiefConfirm() == 1) {
            // With a flag of 1 the chief is required, and their name is fetched for the link;
            // otherwise any previous chief is cleared from the event.
            if (request.getSectionChiefUser() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.SECTION_CHIEF_NOT_NULL);
            }
            event.setSectionChiefUser(request.getSectionChiefUser());
            link.setSectionChiefUser(request.getSectionChiefUser());
            //总河长姓名添加入link表
            Result<StaffInfoDTO> sre = staffFeignApi.info(request.getSectionChiefUser());
            if (sre.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(sre.getErr());
            }
            if (sre.getRet() != null) {
                link.setSectionChiefUserName(sre.getRet().getName());
            }
        } else {
            event.setSectionChiefUser(null);
        }
        //负责单位
        if (request.getSupervisionUnit() != null) {
            link.setSupervisionUnit(request.getSupervisionUnit());
            if (orgMap != null && orgMap.containsKey(request.getSupervisionUnit())) {
                link.setSupervisionUnitName(orgMap.get(request.getSupervisionUnit()));
            }
            // A supervision unit makes SUPERVISION_MES_CONFIRM the next step, assigned to that
            // org.
            link.setNextLink(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
            nextLink.setLinkType(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
            nextLink.setCurrentLinkOrg(request.getSupervisionUnit());
            List<EventConfirmLimit> limit = eventConfirmLimitService
                    .list(new LambdaQueryWrapper<EventConfirmLimit>()
                            .eq(EventConfirmLimit::getLink,
                                    EventLinkEnum.SUPERVISION_MES_CONFIRM.getType()));
            //存在监督中心确认时限则设置处理时限
            if (!CollectionUtils.isEmpty(limit)) {
                LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                nextLink.setHandleTimeLimit(limitDate);
                event.setSupervisionTimeLimit(limitDate);
            }
        }
        //无负责单位
        else {
            //跳到维修确认
            link.setNextLink(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
            // With no supervision unit, the handling unit acknowledges directly through
            // MAINTAIN_MES_CONFIRM.
            nextLink.setLinkType(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
            nextLink.setCurrentLinkOrg(request.getHandleUnit());
            List<EventConfirmLimit> limit = eventConfirmLimitService
                    .list(new LambdaQueryWrapper<EventConfirmLimit>()
                            .eq(EventConfirmLimit::getLink,
                                    EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()));
            //存在维修确认时限则设置处理时限
            if (!CollectionUtils.isEmpty(limit)) {
                LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                nextLink.setHandleTimeLimit(limitDate);
                event.setMaintainTimeLimit(limitDate);
            }
        }
        // The event's deadline and unit come from the request, so the overall handling deadline
        // restarts with each re-dispatch.
        event.setHandleTimeLimit(request.getHandleTimeLimit());
        event.setHandleUnit(request.getHandleUnit());
        event.setStatus(EventStatusEnum.CONFIRMING.getType());

    }

    /**
     * River confirmation on an old-type link: result 1 closes as solved, result 3 closes as
     * unsolved, and result 2 copies the request into a ReporterConfirmDTO by property name and
     * re-dispatches.
     */
    private void riverConfirmOld(RiverConfirmDTO request, Event event, EventLink link, EventLink nextLink, Map<Long, String> orgMap) {

        //结束事件
        if (request.getHandleResult() == 1) {
            closeEvent(event);
            event.setConsequence(1);
        }
        //转派
        else if (request.getHandleResult() == 2) {
            ReporterConfirmDTO dto = new ReporterConfirmDTO();
            BeanUtils.copyProperties(request, dto);
            reporterConfirmDispatch(dto, event, link, nextLink, orgMap);
        }
        //不可结案
        else if (request.getHandleResult() == 3) {
            //更新事件
            closeEvent(event);
            event.setConsequence(0);
        }
    }

    /**
     * Copies the river request into a ReporterConfirmDTO by matching property names and applies
     * the new reporter-confirm rules, so both confirmers share one routing.
     */
    private void riverConfirmNew(RiverConfirmDTO request, Event event, EventLink link, EventLink nextLink, Map<Long, String> orgMap) {

        ReporterConfirmDTO dto = new ReporterConfirmDTO();
        BeanUtils.copyProperties(request, dto);
        reporterConfirmNew(dto, event, link, nextLink, orgMap);
    }
}
