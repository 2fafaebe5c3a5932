/*
 * Moves a reported event through a chain of handling steps, each stored as an EventLink row with a
 * link type, an isHandled flag and, once handled, the type of the next link. The workflow methods
 * mostly follow one order: lock the event, load it and the pending link, reject a wrong-typed or
 * already handled link, and mark it handled by the current user's first org. They then write the
 * next pending link and the Event and notify the next handler. The handleResult value picks the
 * branch; closing branches set FINISHED, a consequence, a closed time, an overtime flag and a code
 * from getClosedCode.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.hs.basic.api.dto.rpc.MessageFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.PointUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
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
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionMesConfirmDTO;
import com.valdanix.xiaoshan.event.api.enums.DeptEnum;
import com.valdanix.xiaoshan.event.api.enums.EventFuncPermissionEnum;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.event.api.enums.EventOrgEnum;
import com.valdanix.xiaoshan.event.api.enums.EventStatusEnum;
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
import com.valdanix.xiaoshan.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Service bean whose inherited ServiceImpl methods (getById, list, save, updateById) read and
 * write EventLink rows, while Event rows go through eventService.
 */
@Service
public class EventLinkServiceImpl extends ServiceImpl<EventLinkMapper, EventLink> implements EventLinkService {
    @Resource
    private EventService eventService;
    @Resource
    private OrgFeignApi orgFeignApi;
    @Resource
    private EventTimeLimitService eventTimeLimitService;
    @Resource
    private EventConfirmLimitService eventConfirmLimitService;
    /**
     * Sends the workflow notifications: the four-argument sendLinkMsg is given a user id,
     * sendLinkMsgOrg an org id, and the five-argument sendLinkMsg an org id plus a permission
     * name.
     */
    @Resource
    private MsgV2Helper msgHelper;
    @Resource
    private MapFeignApi mapFeignApi;
    /**
     * Builds the close-out output from an event and its links; it is called only after an event
     * closes with consequence 1.
     */
    @Resource
    private EventTaskExportFileService eventTaskExportFileService;
    /**
     * Holds the per-key monthly sequence counters used by getClosedCode; a stored value is read
     * back through toString and parsed as an int.
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private MessageFeignApi messageFeignApi;
    /**
     * 分发上报
     * @param request
     * @return
     */
    @Override
    @Transactional
    public Boolean dispatchEvent(DispatchEventDTO request) {
        // The lock key is per event, so concurrent dispatches of the same event run one after
        // another; each other operation uses its own key prefix.
        String key = "EVENT_DISPATCH_"+request.getEventId();
        boolean result = false;
        try {
            // Spins until the lock is acquired, retrying every 100 ms, with 30 passed as the
            // lock's expiry argument. An InterruptedException from sleep falls into the generic
            // catch and becomes EVENT_NULL.
            boolean flag = DistributedLock.getLock(key, "1", 30);
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            //校验分发上报是否已处理
            EventLink nextLinkData = getById(request.getLinkId());
            if (!nextLinkData.getLinkType().equals(EventLinkEnum.TO_BE_DISTRIBUTED.getType())||nextLinkData.getIsHandled()==1){
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            // link carries the pending row's id, so updateById changes that existing row; nextLink
            // is the new row inserted for the following step.
            EventLink link = new EventLink();
            EventLink nextLink = new EventLink();
            Event event = eventService.getById(request.getEventId());
            if (event==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // The acting org is the first-level org of the user's first org entry; a user without
            // firstOrgId or firstOrgType cannot act on the workflow.
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org1 = staffDto.getOrgs().get(0);
            Long orgId = org1.getFirstOrgId();
            if (orgId==null || !StringUtils.isNotEmpty(org1.getFirstOrgType())){
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            link.setCurrentLinkOrg(orgId);
            link.setCurrentLinkUser(staffDto.getId());
            link.setEventId(request.getEventId());
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setCurrentLinkOrg(orgId);
            link.setId(request.getLinkId());
            link.setIsHandled(1);
            link.setUpdateTime(LocalDateTime.now());
            // Result 1 hands the event to request.handleUnit. The new MAINTAIN_HANDLE link is
            // addressed to that org with the requested deadline, which is also copied onto the
            // event as both handle and maintain limit. The dispatcher is recorded because
            // disposeEvent routes later links back to event.dispatchUser.
            if (request.getHandleResult()==1){
                link.setHandleUnit(request.getHandleUnit());
                link.setHandleTimeLimit(request.getHandleTimeLimit());
                link.setNextLink(EventLinkEnum.MAINTAIN_HANDLE.getType());
                nextLink.setLinkType(EventLinkEnum.MAINTAIN_HANDLE.getType());
                nextLink.setCurrentLinkOrg(request.getHandleUnit());
                nextLink.setHandleTimeLimit(request.getHandleTimeLimit());
                event.setMaintainTimeLimit(request.getHandleTimeLimit());
                nextLink.setIsHandled(0);
                nextLink.setEventId(request.getEventId());
                event.setStatus(EventStatusEnum.PROCESSING.getType());
                event.setHandleTimeLimit(request.getHandleTimeLimit());
                // firstTime 1 marks the event as dispatched; revokeEvent refuses any event whose
                // firstTime is not 0.
                event.setFirstTime(1);
                event.setHandleUnit(request.getHandleUnit());
                event.setDispatchUser(staffDto.getId());
                // The next link is inserted before the current link and event are updated; a later
                // failure throws a runtime UnifiedException inside the transaction, so the insert
                // is rolled back together with the rest.
                boolean r = save(nextLink);
                if (!r){
                    throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
                }
                // The whole handling org is notified, because the MAINTAIN_HANDLE link is
                // addressed to an org and has no assigned user.
                msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(),nextLink.getCurrentLinkOrg(),event.getAreaId());
            }
            // Result 2 closes the event at once with consequence 0 and creates no next link, so no
            // message is sent on this path.
            if (request.getHandleResult()==2){
                //直接进入关闭阶段
                event.setStatus(EventStatusEnum.FINISHED.getType());
                event.setConsequence(0);
                LocalDateTime now = LocalDateTime.now();
                event.setClosedTime(now);
                // On this path a closing code is generated only when externalDispose is set on the
                // event.
                if (event.getExternalDispose()!=null){
                  String code=  getClosedCode(event);
                      event.setClosedCode(code);
                }
                // Overtime is judged against the event's handle deadline; an event without one
                // keeps its stored isOverTime value.
                if (event.getHandleTimeLimit()!=null){
                    event.setIsOverTime(getIfOverTime(now, event.getHandleTimeLimit()));
                }
            }
            // The pending link is marked handled only after the branch work; if updateById reports
            // no change, UPD_LINK_DATA_FAIL aborts and rolls back the whole call.
            result = updateById(link);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            event.setUpdateTime(LocalDateTime.now());
            result = eventService.updateById(event);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            // Inside a Spring transaction the lock is released from afterCompletion, after commit
            // or rollback, so a waiting caller reads the final link state. Without an active
            // transaction it is released straight away.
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
     * 养护处理
     * @param request
     * @return
     */
    @Override
    @Transactional
    public Boolean disposeEvent(DisposeEventDTO request) {
        // Disposal uses its own EVENT_DISPOSE_ key, so repeated disposals of one event are
        // serialized by the same spin-lock pattern as dispatchEvent.
        String key = "EVENT_DISPOSE_"+request.getEventId();
        boolean result = false;
        try {
            boolean flag = DistributedLock.getLock(key, "1", 30);
            while (!flag){
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            Event event = eventService.getById(request.getEventId());
            if (event==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an unhandled MAINTAIN_HANDLE link can be disposed.
            if (!link.getLinkType().equals(EventLinkEnum.MAINTAIN_HANDLE.getType())||link.getIsHandled()==1){
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org1 = staffDto.getOrgs().get(0);
            Long orgId = org1.getFirstOrgId();
            int tag = 1;
            if (orgId==null|| !StringUtils.isNotEmpty(org1.getFirstOrgType())){
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            EventLink nextLink = new EventLink();
            link.setIsHandled(1);
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setCurrentLinkUser(staffDto.getId());
            link.setCurrentLinkOrg(orgId);
            link.setUpdateTime(LocalDateTime.now());
            nextLink.setIsHandled(0);
            nextLink.setEventId(request.getEventId());
            // Result 1 reports the work as done: the attachment lists are stored as comma-joined
            // strings, and a REPORTER_CONFIRM link goes back to the user who dispatched the event.
            if(request.getHandleResult()==1){
                if (!CollectionUtils.isEmpty(request.getPic())){
                    link.setPic(StringUtils.join(request.getPic(), ","));
                }
                if (!CollectionUtils.isEmpty(request.getVideo())){
                    link.setVideo(StringUtils.join(request.getVideo(), ","));
                }
                if (!CollectionUtils.isEmpty(request.getVoice())){
                    link.setVoice(StringUtils.join(request.getVoice(), ","));
                }
                link.setNextLink(EventLinkEnum.REPORTER_CONFIRM.getType());
                nextLink.setLinkType(EventLinkEnum.REPORTER_CONFIRM.getType());
                nextLink.setAreaId(event.getAreaId());
                nextLink.setCurrentLinkUser(event.getDispatchUser());
            }else if(request.getHandleResult()==2){
                tag = 2;
                link.setNextLink(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
                nextLink.setLinkType(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
                nextLink.setAreaId(event.getAreaId());
                nextLink.setCurrentLinkUser(event.getDispatchUser());
            }
            // The handle deadline is cleared on both outcomes, so a later closure skips the
            // overtime check unless a new deadline is set, for example by reporterConfirm's result
            // 2.
            event.setHandleTimeLimit(null);
            event.setUpdateTime(LocalDateTime.now());
            eventService.updateById(event);
            result = updateById(link);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            // The next link is saved and its handler notified before the save result is checked; a
            // failed save then throws SAVE_NEXT_LINK_DATA_FAIL and rolls back.
            result = save(nextLink);
            // Both branches set a user on nextLink, so the dispatcher gets the message; if
            // event.dispatchUser is null no org is set either, and no message is sent.
            if (nextLink.getCurrentLinkUser()!=null){
                msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(),nextLink.getCurrentLinkUser(),event.getAreaId());
            }else if (nextLink.getCurrentLinkOrg()!=null){
                msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(),nextLink.getCurrentLinkOrg(),event.getAreaId());
            }
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
        }catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    /**
     * 复查确认
     * @param request
     * @return
     */
    @Override
    @Transactional
    public Boolean reporterConfirm(ReporterConfirmDTO request) {
        // Reporter confirmation locks on its own EVENT_REPORT_ key for the event.
        String key = "EVENT_REPORT_"+request.getEventId();
        boolean result = false;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);
            while (!fl){
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }
            // flag gates the event update below; it is cleared right after the link update has
            // run.
            boolean flag = true;
            Event event = eventService.getById(request.getEventId());
            if (event==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an unhandled REPORTER_CONFIRM link may be confirmed.
            if (!link.getLinkType().equals(EventLinkEnum.REPORTER_CONFIRM.getType())||link.getIsHandled()==1){
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            //查询当前用户
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org1 = staffDto.getOrgs().get(0);
            Long orgId = org1.getFirstOrgId();
            if (orgId==null|| !StringUtils.isNotEmpty(org1.getFirstOrgType())){
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            // New attachments replace the link's stored ones only when the request supplies them;
            // empty lists keep the existing values.
            if (!CollectionUtils.isEmpty(request.getPic())){
                link.setPic(StringUtils.join(request.getPic(), ","));
            }
            if (!CollectionUtils.isEmpty(request.getVideo())){
                link.setVideo(StringUtils.join(request.getVideo(), ","));
            }
            if (!CollectionUtils.isEmpty(request.getVoice())){
                link.setVoice(StringUtils.join(request.getVoice(), ","));
            }
            //获取该事件的其他环节
            List<EventLink> links = list(new LambdaQueryWrapper<EventLink>()
                    .eq(EventLink::getIsDeleted, 0)
                    .ne(EventLink::getId, link.getId())
                    .eq(EventLink::getEventId, event.getId()));
            EventLink nextLink = new EventLink();
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setCurrentLinkUser(staffDto.getId());
            link.setLinkType(EventLinkEnum.REPORTER_CONFIRM.getType());
            link.setIsHandled(1);
            link.setUpdateTime(LocalDateTime.now());
            nextLink.setEventId(request.getEventId());
            nextLink.setIsHandled(0);
            // Result 1 closes the event with consequence 1 and a closing code; nextLink keeps a
            // null type, so no next link is saved.
            if (request.getHandleResult()==1){
                event.setStatus(EventStatusEnum.FINISHED.getType());
                event.setConsequence(1);
                event.setClosedCode(getClosedCode(event));
                LocalDateTime now = LocalDateTime.now();
                event.setClosedTime(now);
                event.setUpdateTime(now);
                if (event.getHandleTimeLimit()!=null){
                    event.setIsOverTime(getIfOverTime(now, event.getHandleTimeLimit()));
                }
            }else if(request.getHandleResult()==2){
                link.setHandleUnit(request.getHandleUnit());
                link.setHandleTimeLimit(request.getHandleTimeLimit());
                link.setNextLink(EventLinkEnum.MAINTAIN_HANDLE.getType());
                nextLink.setLinkType(EventLinkEnum.MAINTAIN_HANDLE.getType());
                nextLink.setCurrentLinkOrg(request.getHandleUnit());
                nextLink.setHandleTimeLimit(request.getHandleTimeLimit());
                event.setMaintainTimeLimit(request.getHandleTimeLimit());
                event.setHandleTimeLimit(request.getHandleTimeLimit());
                event.setHandleUnit(request.getHandleUnit());
                event.setStatus(EventStatusEnum.PROCESSING.getType());
                event.setUpdateTime(LocalDateTime.now());
            }else if(request.getHandleResult()==3){
                event.setStatus(EventStatusEnum.FINISHED.getType());
                event.setClosedCode(getClosedCode(event));
                event.setConsequence(0);
                LocalDateTime now = LocalDateTime.now();
                event.setClosedTime(now);
                if (event.getHandleTimeLimit() != null) {
                    event.setIsOverTime(getIfOverTime(now, event.getHandleTimeLimit()));
                }
            }
            result = updateById(link);
            flag = false;
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            // The next link is inserted only when a branch set its type, which in this method
            // happens only for result 2; this method sends no message.
            if (nextLink.getLinkType()!=null){
                result = save(nextLink);
                if (!result){
                    throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
                }
            }
            if (!flag){
                event.setUpdateTime(LocalDateTime.now());
                result = eventService.updateById(event);
                if (!result){
                    throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
                }
            }
            //事件关闭结果输出
            if (event.getConsequence()!=null&&event.getConsequence()==1){
                links.add(link);
                links.add(nextLink);
                eventTaskExportFileService.create(event,links,false);
            }
        }  catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    @Override
    @Transactional
    public Boolean riverConfirm(RiverConfirmDTO request) {
        // River confirmation locks on its own EVENT_RIVER_ key for the event.
        String key = "EVENT_RIVER_"+request.getEventId();
        boolean result = false;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);
            while (!fl){
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }
            boolean flag = true;
            Event event = eventService.getById(request.getEventId());
            if (event==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an unhandled RIVER_CONFIRM link qualifies.
            if (link.getLinkType()!=EventLinkEnum.RIVER_CONFIRM.getType()||link.getIsHandled()==1){
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org1 = staffDto.getOrgs().get(0);
            Long orgId = org1.getFirstOrgId();
            if (orgId==null|| !StringUtils.isNotEmpty(org1.getFirstOrgType())){
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            EventLink nextLink = new EventLink();
            nextLink.setEventId(event.getId());
            nextLink.setIsHandled(0);
            link.setHandleResult(request.getHandleResult());
            link.setHandleExplain(request.getHandleExplain());
            link.setLinkType(EventLinkEnum.RIVER_CONFIRM.getType());
            link.setIsHandled(1);
            link.setUpdateTime(LocalDateTime.now());
            // Collects the event's other non-deleted links for the export that follows a closure
            // with consequence 1.
            List<EventLink> links = list(new LambdaQueryWrapper<EventLink>()
                    .eq(EventLink::getIsDeleted, 0)
                    .ne(EventLink::getId, link.getId())
                    .eq(EventLink::getEventId, event.getId()));
            // One timestamp serves as the update time and, on closing paths, as both the closed
            // time and the overtime reference.
            LocalDateTime now = LocalDateTime.now();
            event.setUpdateTime(now);
            // Result 1 either routes to the section chief stored on the event, when
            // ifSectionChiefConfirm is 1, or closes the event with consequence 1.
            if(request.getHandleResult()==1){
                if (event.getIfSectionChiefConfirm()==1){
                    link.setNextLink(EventLinkEnum.SECTION_CHIEF_CONFIRM.getType());
                    nextLink.setLinkType(EventLinkEnum.SECTION_CHIEF_CONFIRM.getType());
                    nextLink.setCurrentLinkUser(event.getSectionChiefUser());
                    nextLink.setIsHandled(0);
                }else {
                    event.setStatus(EventStatusEnum.FINISHED.getType());
                    event.setClosedCode(getClosedCode(event));
                    event.setConsequence(1);
                    event.setClosedTime(now);
                    if (event.getHandleTimeLimit()!=null){
                        event.setIsOverTime(getIfOverTime(now, event.getHandleTimeLimit()));
                    }
                }
            }else if(request.getHandleResult()==2){
                // Result 2 starts another round: the request's section-chief choice is stored on
                // link and event, and a section chief user is required when that flag is 1. The
                // next confirmation step goes to the supervision unit when one is given, otherwise
                // to the handling unit.
                link.setHandleUnit(request.getHandleUnit());
                link.setHandleTimeLimit(request.getHandleTimeLimit());
                link.setIfSectionChiefConfirm(request.getIfSectionChiefConfirm());
                if (request.getIfSectionChiefConfirm()==1){
                    if (request.getSectionChiefUser()==null){
                        throw new UnifiedException(UnifiedExceptionEnum.SECTION_CHIEF_NOT_NULL);
                    }
                }
                event.setIfSectionChiefConfirm(request.getIfSectionChiefConfirm());
                if (event.getIfSectionChiefConfirm()==1){
                    event.setSectionChiefUser(request.getSectionChiefUser());
                    link.setSectionChiefUser(request.getSectionChiefUser());
                }
                if (request.getSupervisionUnit()!=null){
                    link.setSupervisionUnit(request.getSupervisionUnit());
                    link.setNextLink(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
                    nextLink.setLinkType(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
                    nextLink.setCurrentLinkOrg(request.getSupervisionUnit());
                    // The deadline is now plus the duration, in hours, of the first
                    // EventConfirmLimit row for the link type; with no row the next link gets no
                    // deadline. Example: a duration of 24 read at 09:00 gives 09:00 the next day.
                    List<EventConfirmLimit> limit = eventConfirmLimitService.list(new LambdaQueryWrapper<EventConfirmLimit>()
                            .eq(EventConfirmLimit::getLink, EventLinkEnum.SUPERVISION_MES_CONFIRM.getType()));
                    if (!CollectionUtils.isEmpty(limit)){
                        LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                        nextLink.setHandleTimeLimit(limitDate);
                        event.setSupervisionTimeLimit(limitDate);
                    }
                }else {
                    link.setNextLink(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
                    nextLink.setLinkType(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
                    nextLink.setCurrentLinkOrg(request.getHandleUnit());
                    List<EventConfirmLimit> limit = eventConfirmLimitService.list(new LambdaQueryWrapper<EventConfirmLimit>()
                            .eq(EventConfirmLimit::getLink, EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()));
                    if (!CollectionUtils.isEmpty(limit)){
                        LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                        nextLink.setHandleTimeLimit(limitDate);
                        event.setMaintainTimeLimit(limitDate);
                    }
                }
                // The event takes the requested handle deadline and unit and moves to CONFIRMING
                // while the confirmation step is pending.
                event.setHandleTimeLimit(request.getHandleTimeLimit());
                event.setHandleUnit(request.getHandleUnit());
                event.setStatus(EventStatusEnum.CONFIRMING.getType());
            }else if(request.getHandleResult()==3){
                if (event.getIfSectionChiefConfirm()==1){
                    link.setNextLink(EventLinkEnum.SECTION_CHIEF_CONFIRM.getType());
                    nextLink.setLinkType(EventLinkEnum.SECTION_CHIEF_CONFIRM.getType());
                    nextLink.setCurrentLinkUser(event.getSectionChiefUser());
                    nextLink.setIsHandled(0);
                }else {
                    event.setStatus(EventStatusEnum.FINISHED.getType());
                    event.setClosedCode(getClosedCode(event));
                    event.setConsequence(0);
                    event.setClosedTime(now);
                    if (event.getHandleTimeLimit()!=null){
                        event.setIsOverTime(getIfOverTime(now, event.getHandleTimeLimit()));
                    }
                }
            }
            // The handled link is written first; a failed update aborts before the next link or
            // the event is touched.
            result = updateById(link);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            // A next link is saved only when a branch set its type, and the message then goes to
            // the assigned user if there is one, otherwise to the assigned org.
            if (nextLink.getLinkType()!=null){
                result = save(nextLink);
                if (!result){
                    throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
                }
                if (nextLink.getCurrentLinkUser()!=null){
                    msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(),nextLink.getCurrentLinkUser(),event.getAreaId());
                }else if (nextLink.getCurrentLinkOrg()!=null){
                    msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(),nextLink.getCurrentLinkOrg(),event.getAreaId());
                }
            }
            // flag stays true in this method, so the event is written after the links on every
            // path that gets this far.
            if (flag){
                result = eventService.updateById(event);
                if (!result){
                    throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
                }
            }
            // Only a closure with consequence 1 is exported, together with the other links, this
            // link and nextLink.
            if (event.getConsequence()!=null&&event.getConsequence()==1){
                links.add(link);
                links.add(nextLink);
                eventTaskExportFileService.create(event,links,false);
            }
        }  catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    @Override
    @Transactional
    public Boolean revokeEvent(RevokeEventDTO request) {
        // Revocation locks on its own EVENT_REVOKE_ key for the event.
        String key = "EVENT_REVOKE_"+request.getEventId();
        boolean result = false;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);
            while (!fl){
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }
            Event event = eventService.getById(request.getEventId());
            if (event==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // Only events with firstTime 0 can be revoked; dispatchEvent's result 1 sets firstTime
            // to 1.
            if (event.getFirstTime()!=0){
                throw new UnifiedException(UnifiedExceptionEnum.NOT_REVOKED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            // Function codes from the app and the regular function permissions are merged into one
            // set before the UNDO check; a user without permissions ends up with an empty set.
            Set<String> func = new HashSet<>();
            Set<String> data = new HashSet<>();
            if (staffDto.getPermissions()!=null){
                if (staffDto.getPermissions().getDataPermissions()!=null){
                    data = staffDto.getPermissions().getDataPermissions().stream().map(DataPermissionDTO::getCode).collect(Collectors.toSet());
                }
                if (staffDto.getPermissions().getAppFunctionPermissions()!=null){
                    func.addAll(staffDto.getPermissions().getAppFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toSet()));
                }
                if (staffDto.getPermissions().getFunctionPermissions()!=null){
                    func.addAll(staffDto.getPermissions().getFunctionPermissions().stream().map(ResourceDTO::getCode).collect(Collectors.toSet()));
                }
            }
            // Without the UNDO code the call fails with a plain message instead of an enum code.
            if (!func.contains(EventFuncPermissionEnum.UNDO.getName())){
                throw new UnifiedException("当前用户无撤销权限");
            }
            OrgDTO org1 = staffDto.getOrgs().get(0);
            Long orgId = org1.getFirstOrgId();
            if (orgId==null || !StringUtils.isNotEmpty(org1.getFirstOrgType())){
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            // The unhandled link with the highest id is taken as the current step; with no
            // unhandled link the event cannot be revoked.
            List<EventLink> eventLinkList = list(new LambdaQueryWrapper<EventLink>().eq(EventLink::getEventId, request.getEventId())
                    .eq(EventLink::getIsHandled, 0).orderByDesc(EventLink::getId));
            if (CollectionUtils.isEmpty(eventLinkList)){
                throw new UnifiedException(UnifiedExceptionEnum.REVOKE_FAILED);
            }
            // That pending row is rewritten in place as a handled REVOKE link by the current user,
            // so no new row is added.
            EventLink link = eventLinkList.get(0);
            link.setCurrentLinkUser(staffDto.getId());
            link.setCurrentLinkOrg(orgId);
            link.setIsHandled(1);
            link.setLinkType(EventLinkEnum.REVOKE.getType());
            link.setUpdateTime(LocalDateTime.now());
            link.setHandleExplain(request.getHandleExplain());
            result = updateById(link);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            event.setStatus(EventStatusEnum.REVOKED.getType());
            event.setUpdateTime(LocalDateTime.now());
            result = eventService.updateById(event);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    /**
     * Maps the org service's dispose units for an area to id and name pairs; a null or empty
     * result list yields an empty list.
     */
    @Override
    @Transactional
    public List<OrgSelDTO> disposeUnit(Integer areaId) {
        List<OrgSelDTO> orgList = new ArrayList<>();
        Result<List<OrgDTO>> disposeUnit = orgFeignApi.getDisposeUnit(areaId);
        if (!CollectionUtils.isEmpty(disposeUnit.getRet())) {
            for (OrgDTO orgDTO : disposeUnit.getRet()) {
                OrgSelDTO sel = new OrgSelDTO();
                sel.setOrgId(orgDTO.getId());
                sel.setOrgName(orgDTO.getName());
                orgList.add(sel);
            }
        }
        return orgList;
    }

    /**
     * 主管单位确认接口
     * @param request
     * @return
     */
    @Override
    public Boolean supervisionConfirm(SupervisionConfirmDTO request) {
        // This method is not marked @Transactional, so its link and event writes do not share a
        // method-level transaction.
        String key = "EVENT_SUPERVISION_"+request.getEventId();
        boolean result = false;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);
            while (!fl){
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }
            EventLink nextLink = new EventLink();
            Event event = eventService.getById(request.getEventId());
            if (event==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an unhandled SUPERVISION link qualifies.
            if (link.getLinkType()!=EventLinkEnum.SUPERVISION.getType()||link.getIsHandled()==1){
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org1 = staffDto.getOrgs().get(0);
            Long orgId = org1.getFirstOrgId();
            // Unlike the other methods, a missing first-level org does not throw here; the link
            // update and the nextLink save below then run without the changes from this block.
            if (orgId!=null && StringUtils.isNotEmpty(org1.getFirstOrgType())){
                nextLink.setEventId(event.getId());
                nextLink.setIsHandled(0);
                link.setUpdateTime(LocalDateTime.now());
                link.setIsHandled(1);
                link.setHandleResult(request.getHandleResult());
                link.setHandleExplain(request.getHandleExplain());
                link.setCurrentLinkOrg(orgId);
                link.setCurrentLinkUser(staffDto.getId());
                if (!CollectionUtils.isEmpty(request.getPic())) {
                    link.setPic(StringUtils.join(request.getPic(), ","));
                }
                if (!CollectionUtils.isEmpty(request.getVideo())) {
                    link.setVideo(StringUtils.join(request.getVideo(), ","));
                }
                if (!CollectionUtils.isEmpty(request.getVoice())) {
                    link.setVoice(StringUtils.join(request.getVoice(), ","));
                }
                // Result 1: when the handling unit differs from the event's org, the reporting
                // user and org get a REPORTER_CONFIRM link; otherwise a RIVER_CONFIRM link goes to
                // the user and org of the newest TO_BE_DISTRIBUTED or RIVER_HANDLE link.
                if(request.getHandleResult()==1){
                    if (!Objects.equals(event.getHandleUnit(), event.getOrgId())){
                        link.setNextLink(EventLinkEnum.REPORTER_CONFIRM.getType());
                        nextLink.setLinkType(EventLinkEnum.REPORTER_CONFIRM.getType());
                        nextLink.setCurrentLinkUser(event.getUserId());
                        nextLink.setCurrentLinkOrg(event.getOrgId());
                    }else {
                        List<Integer> types = new ArrayList<>();
                        types.add(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
                        types.add(EventLinkEnum.RIVER_HANDLE.getType());
                        // Sorted newest first by id, and get(0) takes the newest match; an empty
                        // list raises an exception that the generic catch reports as EVENT_NULL.
                        List<EventLink> linkLists = list(new LambdaQueryWrapper<EventLink>()
                                .eq(EventLink::getEventId, event.getId())
                                .in(EventLink::getLinkType, types)
                                .orderByDesc(EventLink::getId));
                        link.setNextLink(EventLinkEnum.RIVER_CONFIRM.getType());
                        nextLink.setLinkType(EventLinkEnum.RIVER_CONFIRM.getType());
                        nextLink.setCurrentLinkUser(linkLists.get(0).getCurrentLinkUser());
                        nextLink.setCurrentLinkOrg(linkLists.get(0).getCurrentLinkOrg());
                    }
                }if(request.getHandleResult()==2){
                    nextLink.setHandleUnit(event.getHandleUnit());
                    nextLink.setLinkType(EventLinkEnum.MAINTAIN_HANDLE.getType());
                    nextLink.setSupervisionUnit(orgId);
                    nextLink.setCurrentLinkOrg(event.getHandleUnit());
                    // The deadline is now plus the hours of the first EventTimeLimit row for the
                    // event's level, and a missing row throws TIME_LIMIT_NOT_EXIST. Example: a
                    // duration of 48 sets the deadline two days from now on the link, the next
                    // link and the event.
                    List<EventTimeLimit> limitList = eventTimeLimitService.list(new LambdaQueryWrapper<EventTimeLimit>()
                            .eq(EventTimeLimit::getLevel, event.getLevel()));
                    if (CollectionUtils.isEmpty(limitList)){
                        throw new UnifiedException(UnifiedExceptionEnum.TIME_LIMIT_NOT_EXIST);
                    }
                    Integer duration = limitList.get(0).getDuration();
                    LocalDateTime limitDate = LocalDateTime.now().plusHours(duration);
                    link.setHandleTimeLimit(limitDate);
                    nextLink.setHandleTimeLimit(limitDate);
                    event.setHandleTimeLimit(limitDate);
                    event.setUpdateTime(LocalDateTime.now());
                    // The event row is updated only in this branch; result 1 leaves it as loaded.
                    eventService.updateById(event);
                }
            }
            result = updateById(link);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            result = save(nextLink);
            // A user-addressed next link notifies that user; an org-addressed MAINTAIN_HANDLE link
            // notifies its org, passing the DISPOSE permission name.
            if (nextLink.getCurrentLinkUser()!=null){
                msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(),nextLink.getCurrentLinkUser(),event.getAreaId());
            }else if (nextLink.getCurrentLinkOrg()!=null&&nextLink.getLinkType()==EventLinkEnum.MAINTAIN_HANDLE.getType()){
                msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(),nextLink.getCurrentLinkOrg(),EventFuncPermissionEnum.DISPOSE.getName(),event.getAreaId());
            }
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
        } catch (UnifiedException e) {
                throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    /**
     * 主管单位通知下级单位确认
     * @param request
     * @return
     */
    @Override
    public Boolean supervisionMesConfirm(SupervisionMesConfirmDTO request) {
        // Confirmation by the supervision unit locks on its own EVENT_MES_CONFIRM_ key for the
        // event.
        String key = "EVENT_MES_CONFIRM_"+request.getEventId();
        boolean result = false;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);
            while (!fl){
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }
            EventLink nextLink = new EventLink();
            Event event = eventService.getById(request.getEventId());
            if (event==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an unhandled SUPERVISION_MES_CONFIRM link qualifies.
            if (link.getLinkType()!=EventLinkEnum.SUPERVISION_MES_CONFIRM.getType()||link.getIsHandled()==1){
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org1 = staffDto.getOrgs().get(0);
            Long orgId = org1.getFirstOrgId();
            if (orgId==null || !StringUtils.isNotEmpty(org1.getFirstOrgType())){
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            nextLink.setEventId(event.getId());
            nextLink.setIsHandled(0);
            link.setIsHandled(1);
            link.setCurrentLinkOrg(orgId);
            link.setCurrentLinkUser(staffDto.getId());
            link.setLinkType(EventLinkEnum.SUPERVISION_MES_CONFIRM.getType());
            link.setUpdateTime(LocalDateTime.now());
            // This step always forwards to MAINTAIN_MES_CONFIRM for the event's handling unit.
            link.setNextLink(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
            nextLink.setLinkType(EventLinkEnum.MAINTAIN_MES_CONFIRM.getType());
            nextLink.setCurrentLinkOrg(event.getHandleUnit());
            // The deadline is now plus the hours of the first EventConfirmLimit row for
            // MAINTAIN_MES_CONFIRM and is also stored as the event's maintain limit; with no row,
            // neither is set.
            List<EventConfirmLimit> limit = eventConfirmLimitService.list(new LambdaQueryWrapper<EventConfirmLimit>()
                    .eq(EventConfirmLimit::getLink, EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()));
            if (!CollectionUtils.isEmpty(limit)){
                LocalDateTime limitDate = LocalDateTime.now().plusHours(limit.get(0).getDuration());
                nextLink.setHandleTimeLimit(limitDate);
                event.setMaintainTimeLimit(limitDate);
            }
            event.setUpdateTime(LocalDateTime.now());
            // Writes go event first, then the handled link, then the new link; each failed write
            // throws and stops the writes after it.
            result = eventService.updateById(event);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
            result = updateById(link);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            result = save(nextLink);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
            // The handling org is notified only after all three writes succeed.
            msgHelper.sendLinkMsgOrg(event.getName(), nextLink.getLinkType(), nextLink.getCurrentLinkOrg(), event.getAreaId());
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    @Override
    public Boolean maintainMesConfirm(MaintainMesConfirmDTO request) {
        // Confirmation by the handling unit locks on its own EVENT_MAINTAIN_ key for the event.
        String key = "EVENT_MAINTAIN_"+request.getEventId();
        boolean result = false;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);
            while (!fl){
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }
            EventLink nextLink = new EventLink();
            Event event = eventService.getById(request.getEventId());
            if (event==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an unhandled MAINTAIN_MES_CONFIRM link qualifies.
            if (link.getLinkType()!=EventLinkEnum.MAINTAIN_MES_CONFIRM.getType()||link.getIsHandled()==1){
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org1 = staffDto.getOrgs().get(0);
            Long orgId = org1.getFirstOrgId();
            if (orgId==null || !StringUtils.isNotEmpty(org1.getFirstOrgType())){
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            nextLink.setEventId(event.getId());
            nextLink.setIsHandled(0);
            link.setIsHandled(1);
            link.setCurrentLinkOrg(orgId);
            link.setCurrentLinkUser(staffDto.getId());
            link.setUpdateTime(LocalDateTime.now());
            // Confirmation always starts a MAINTAIN_HANDLE link for the handling unit, reusing the
            // event's current handle deadline, and sets the event back to PROCESSING.
            link.setNextLink(EventLinkEnum.MAINTAIN_HANDLE.getType());
            nextLink.setLinkType(EventLinkEnum.MAINTAIN_HANDLE.getType());
            nextLink.setCurrentLinkOrg(event.getHandleUnit());
            nextLink.setHandleTimeLimit(event.getHandleTimeLimit());
            event.setUpdateTime(LocalDateTime.now());
            event.setStatus(EventStatusEnum.PROCESSING.getType());
            result = eventService.updateById(event);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
            result = updateById(link);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            result = save(nextLink);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
            // The org message passes the DISPOSE permission name, as in supervisionConfirm's
            // result 2.
            msgHelper.sendLinkMsg(event.getName(), nextLink.getLinkType(),nextLink.getCurrentLinkOrg(),EventFuncPermissionEnum.DISPOSE.getName(),event.getAreaId());

        } catch (UnifiedException e) {
                throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    @Override
    public Boolean sectionChiefConfirm(SectionChiefConfirmDTO request) {
        // Section chief confirmation locks on its own EVENT_SECTION_ key for the event.
        String key = "EVENT_SECTION_"+request.getEventId();
        boolean result = false;
        try {
            boolean fl = DistributedLock.getLock(key, "1", 30);
            while (!fl){
                Thread.sleep(100);
                fl = DistributedLock.getLock(key, "1", 30);
            }
            Event event = eventService.getById(request.getEventId());
            if (event==null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            EventLink link = getById(request.getLinkId());
            // Only an unhandled SECTION_CHIEF_CONFIRM link qualifies.
            if (link.getLinkType()!=EventLinkEnum.SECTION_CHIEF_CONFIRM.getType()||link.getIsHandled()==1){
                throw new UnifiedException(UnifiedExceptionEnum.EVENT_HANDLED);
            }
            StaffInfoDTO staffDto = getUserDetails();
            OrgDTO org1 = staffDto.getOrgs().get(0);
            Long orgId = org1.getFirstOrgId();
            if (orgId==null || !StringUtils.isNotEmpty(org1.getFirstOrgType())){
                throw new UnifiedException(UnifiedExceptionEnum.FIRST_ORG_NOT_EXIST);
            }
            // No next link is created; this step always finishes the event.
            link.setIsHandled(1);
            link.setCurrentLinkOrg(orgId);
            link.setCurrentLinkUser(staffDto.getId());
            link.setUpdateTime(LocalDateTime.now());
            // Loads every other link of the event, newest first by id. The newest one's
            // handleResult sets the consequence: 1 gives consequence 1, 3 gives 0, and any other
            // value leaves the stored consequence.
            List<EventLink> links = list(new LambdaQueryWrapper<EventLink>().eq(EventLink::getEventId, request.getEventId())
                    .ne(EventLink::getId, request.getLinkId())
                    .orderByDesc(EventLink::getId));
            if (!CollectionUtils.isEmpty(links)) {
                EventLink lastLink = links.get(0);
                if (lastLink.getHandleResult()==1) {
                    event.setConsequence(1);
                }
                if (lastLink.getHandleResult()==3) {
                    event.setConsequence(0);
                }
            }
            // A closing code is built, the event is marked FINISHED, and the overtime flag is set
            // when a handle deadline is present.
            event.setClosedCode(getClosedCode(event));
            event.setUpdateTime(LocalDateTime.now());
            event.setStatus(EventStatusEnum.FINISHED.getType());
            LocalDateTime now = LocalDateTime.now();
            event.setClosedTime(now);
            if (event.getHandleTimeLimit()!=null){
                event.setIsOverTime(getIfOverTime(now, event.getHandleTimeLimit()));
            }
            result = eventService.updateById(event);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_EVENT_DATA_FAIL);
            }
            result = updateById(link);
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_LINK_DATA_FAIL);
            }
            if (!result){
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_NEXT_LINK_DATA_FAIL);
            }
            // For consequence 1 the export receives the other links plus this one.
            if (event.getConsequence()!=null&&event.getConsequence()==1){
                links.add(link);
                eventTaskExportFileService.create(event,links,false);
            }
        } catch (UnifiedException e) {
                throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.EVENT_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    /**
     * Edits an event's name, level, description and attachments; the user needs the EVENT_MODIFY
     * function code.
     */
    @Override
    public Boolean updEventInfo(EventUpdDTO request) {
        boolean result = true;
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        // When the user has no function permissions at all, this block is skipped and true is
        // returned with nothing changed.
        if (dto.getPermissions() != null && !CollectionUtils.isEmpty(dto.getPermissions().getFunctionPermissions())) {
            List<ResourceDTO> resourceList = dto.getPermissions().getFunctionPermissions();
            // Blank codes are dropped before the EVENT_MODIFY lookup.
            Set<String> codesSet = resourceList.stream().filter(c -> StringUtils.isNotEmpty(c.getCode())).map(e -> e.getCode()).collect(Collectors.toSet());
            if (!codesSet.contains("EVENT_MODIFY")) {
                throw new UnifiedException(UnifiedExceptionEnum.NOT_AUTH_UPD);
            }
            Event event = eventService.getById(request.getId());
            if (event == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            boolean flag = true;
            // Attachments are replaced, not merged: a null or empty list clears the stored field.
            if (!CollectionUtils.isEmpty(request.getPic())){
                event.setPic(StringUtils.join(request.getPic(), ","));
            }
            else {
                event.setPic("");
            }
            if (!CollectionUtils.isEmpty(request.getVideo())){
                event.setVideo(StringUtils.join(request.getVideo(), ","));
            }else {
                event.setVideo("");
            }
            if (!CollectionUtils.isEmpty(request.getVoice())){
                event.setVoice(StringUtils.join(request.getVoice(), ","));
            }else {
                event.setVoice("");
            }
            // A rename first updates the Name field of the event's point on the EVENT_POINT map
            // layer, keyed by the event id; if the map service returns false, the event is not
            // saved.
            if (!event.getName().equals(request.getName())){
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
                flag = mapFeignApi.updatePointField(req).getRet();
            }
            if(!flag){
                throw new UnifiedException(UnifiedExceptionEnum.UPD_MAP_FAILED);
            }
            event.setName(request.getName());
            event.setLevel(request.getLevel());
            // A blank description is stored as an empty value rather than null.
            event.setDescription(StringUtils.isEmpty(request.getDescription())?"":request.getDescription());
            result = eventService.updateById(event);
        }
        return result;
    }

    /**
     * Returns the logged-in user's details or throws NOT_LOG_IN; SecurityUtils is called twice,
     * once to check and once to return.
     */
    public static StaffInfoDTO getUserDetails() {
        if (SecurityUtils.getUserDetails() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return SecurityUtils.getUserDetails();
    }

    /**
     * Builds a closing code from an org head, the year, the two-digit month and a three-digit
     * monthly sequence number. Example: with head H, month 3 and a stored counter of 6, the code
     * is H, then the year, then 03, then 007.
     */
    public String getClosedCode(Event event){
        String code = "";
        String key = "EVENT_CODE";
        //查询管理单位
        Long orgId = event.getHandleUnit();
        // The head comes from the handling unit's org; rc 1 from the org service aborts with its
        // error text, and a null org skips code building so the initial value is returned.
        Result<OrgDTO> orgDTOResult = orgFeignApi.getOrgById(orgId);
        if (orgDTOResult.getRc()==1){
            throw new UnifiedException(orgDTOResult.getErr());
        }
        if (orgDTOResult.getRet()!=null){
            String orgName = orgDTOResult.getRet().getName();
            String head = EventOrgEnum.getCodeByName(orgName);
            // For the four org names listed, the head gets a suffix from the department of whoever
            // handled the event's TO_BE_DISTRIBUTED link, and that suffix also picks its own
            // counter key; every other org shares the EVENT_CODE_OTHER counter.
            if (orgName.equals(EventOrgEnum.HB.getName())||orgName.equals(EventOrgEnum.HJ.getName())||
                    orgName.equals(EventOrgEnum.HN.getName())||orgName.equals(EventOrgEnum.HL.getName())){
                List<EventLink> links = list(new LambdaQueryWrapper<EventLink>()
                        .eq(EventLink::getEventId, event.getId())
                        .eq(EventLink::getLinkType, EventLinkEnum.TO_BE_DISTRIBUTED.getType()));
                String suffix = null;
                if (!links.isEmpty()){
                    //查询来源
                    List<Long> userIds = new ArrayList<>();
                    // Only the first matching TO_BE_DISTRIBUTED link's user is looked up, and that
                    // user's org name is mapped through DeptEnum.
                    userIds.add(links.get(0).getCurrentLinkUser());
                    Result<List<OrgStaffDTO>> rs = staffFeignApi.detail(userIds);
                    if (rs.getRc()==1){
                        throw new UnifiedException(rs.getErr());
                    }
                    if (!CollectionUtils.isEmpty(rs.getRet())){
                        Result<OrgDTO> ors = orgFeignApi.getOrgById(rs.getRet().get(0).getOrgId());
                        if (ors.getRc()==1){
                            throw new UnifiedException(ors.getErr());
                        }
                         suffix = DeptEnum.getCodeByName(ors.getRet().getName());
                    }
                }
                // When no suffix was found, the DeptEnum code for an empty name is used instead.
                if (StringUtils.isEmpty(suffix)){
                    suffix = DeptEnum.getCodeByName("");
                }

                key = key+"_"+suffix;
                head = head+"-"+suffix;
            }else {
                key = key +"_OTHER";
            }
            // When EventOrgEnum has no code for the org name, the head is derived from the name by
            // ChineseToFirstLetterUtil.
            code = code+(!StringUtils.isEmpty(head)?head:ChineseToFirstLetterUtil.ChineseToFirstLetter(orgName));
            try {
                // The counter is read, incremented and written under a lock on the same key, so
                // two closures that share a counter never get the same number.
                boolean flag = DistributedLock.getLock(key, "1", 30);
                while (!flag){
                    Thread.sleep(100);
                    flag = DistributedLock.getLock(key, "1", 30);
                }
                //查询事件编号
               Object idObj = redisTemplate.opsForValue().get(key);
                LocalDateTime now = LocalDateTime.now();
               int num = 0;
                int y = now.getYear();
                int m = now.getMonth().getValue();
                code = code+y+String.format("%02d",m);
                if (idObj==null){
                    num = 1;
                }else {
                    num = Integer.parseInt(idObj.toString())+1;
                }
                // The counter expires at 00:00:01 on the first day of the next month, so numbering
                // restarts at 001 each month. Example: a value set on the 20th at 10:00 lives
                // until just after midnight on the next month's first day. Above 999, %03d simply
                // widens to four digits.
                redisTemplate.opsForValue().set(key, num, Duration.between(now,now.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(1).plusMonths(1)).toMillis(), TimeUnit.MILLISECONDS);
                code = code+String.format("%03d",num);
            }  catch (UnifiedException e) {
                throw new UnifiedException(e.getMessage());
            } catch (Exception e) {
                throw new UnifiedException("获取事件编号序列失败");
            } finally {
                DistributedLock.releaseLock(key, "1");
            }
        }
        return code;
    }

    /**
     * Returns 1 when the close time is strictly after the deadline, otherwise 0; closing exactly
     * at the deadline counts as on time.
     */
    private int getIfOverTime(LocalDateTime closeTime, LocalDateTime handleLimitTime){
        if (closeTime.isAfter(handleLimitTime)){
            return 1;
        }
            return 0;
    }
}
