/*
 * Reads, writes and marks as read the user messages kept in the Msg and MsgReal tables, and sends
 * new notices as system messages and SMS. The list methods build a MyBatis-Plus wrapper that
 * always requires IsDeleted 0, add optional filters, resolve receiver names through staffFeignApi
 * into a user-id-to-name map, and convert rows into DTOs. pageNew and listNew also fetch messages
 * from messageFeignApi, tag local rows as from 1 and remote rows as from 2, can keep only the
 * newest message per entity, and sort newest first. notRead builds its EWC count by calling
 * listNew twice. addMsg depends on the signId and template values bound from the mes configuration
 * prefix.
 */
package com.valdanix.xiaoshan.message.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.fuyang.zzd.api.rpc.ZzdFeignApi;
import com.valdanix.hs.basic.api.dto.response.message.MessageDTO;
import com.valdanix.hs.basic.api.dto.rpc.MessageFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.VideoFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgDetailType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgKey;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgTemplate;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.enums.RemindType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.request.MsgWarningRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MsgWebRequest;
import com.valdanix.xiaoshan.message.api.dto.response.MessageNewDTO;
import com.valdanix.xiaoshan.message.api.dto.response.MsgDTO;
import com.valdanix.xiaoshan.message.api.dto.response.MsgPageDTO;
import com.valdanix.xiaoshan.message.api.dto.response.NotReadNumDTO;
import com.valdanix.xiaoshan.message.api.dto.response.WarningDetailDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.Msg;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgConfig;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgOrgUserConfig;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgReal;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageStaffMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageTypeConfigMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.MsgMapper;
import com.valdanix.xiaoshan.message.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.message.application.helper.SmsHelper;
import com.valdanix.xiaoshan.message.application.service.MsgConfigService;
import com.valdanix.xiaoshan.message.application.service.MsgOrgUserConfigService;
import com.valdanix.xiaoshan.message.application.service.MsgRealService;
import com.valdanix.xiaoshan.message.application.service.MsgService;
import com.valdanix.xiaoshan.message.application.util.PageUtils;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring binds properties under the mes prefix into signId and template through the public setters
 * at the end of the class, so those values exist before any service method runs.
 */
@Service
@ConfigurationProperties(prefix = "mes")
public class MsgServiceImpl extends ServiceImpl<MsgMapper, Msg> implements MsgService {

    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private MsgConfigService msgConfigService;

    @Resource
    private MessageTypeConfigMapper messageTypeConfigMapper;

    @Resource
    private MessageStaffMapper messageStaffMapper;

    @Resource
    private MsgRealService msgRealService;

    @Resource
    private EntityFeignApi entityFeignApi;

    @Resource
    private VideoFeignApi videoFeignApi;

    @Resource
    private MessageFeignApi messageFeignApi;

    /**
     * Passed as the last argument to smsHelper.sendSms in addMsg; it stays null if the
     * configuration does not set it.
     */
    private String signId;

    /**
     * Keyed by MsgTemplate code; addMsg looks up the SMS template value with temp.getCode(), and a
     * code with no entry passes null to sendSms.
     */
    private Map<String, String> template = new HashMap<>();

    @Resource
    private MsgOrgUserConfigService msgOrgUserConfigService;

    @Resource
    private SmsHelper smsHelper;

    @Resource
    private ZzdFeignApi zzdFeignApi;

    /**
     * Pages one user's non-deleted messages, newest CREATE_TIME first, and reports that user's
     * unread system-message count alongside.
     */
    @Deprecated
    public MsgPageDTO page(MsgRequest request, long currUserId) {
        Page<Msg> data = new Page<>(request.getCurrent(), request.getSize());
        data.setDesc("CREATE_TIME");
        LambdaQueryWrapper<Msg> queryWrapper = new LambdaQueryWrapper<Msg>()
                .eq(Msg::getIsDeleted, 0);

        queryWrapper.eq(Msg::getUserId, currUserId);
        if (request.getEntityType() != null) {
            // A water-level-station filter widens to three station types, so a request for type
            // WATER_LEVEL_STATION also returns pump-gate and gate station messages.
            if (request.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType()) {
                List<Integer> typeList = new ArrayList<>();
                typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
                typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
                typeList.add(EntityTypeEnum.GATE_STATION.getType());
                queryWrapper.in(Msg::getEntityType, typeList);
            } else {
                queryWrapper.eq(Msg::getEntityType, request.getEntityType());
            }


        }
        // Runs the count and page queries and fills data's records and total in place.
        page(data, queryWrapper);
        MsgPageDTO dto = new MsgPageDTO();
        dto.setCurrent(data.getCurrent());
        dto.setSize(data.getSize());
        dto.setTotal(data.getTotal());
        dto.setRecords(data.getRecords().stream().map(x -> {
            MsgDTO msgDTO = new MsgDTO();
            BeanUtils.copyProperties(x, msgDTO);
            return msgDTO;
        }).collect(Collectors.toList()));
        // Counts every unread system message of the user, ignoring the entity-type filter applied
        // to the page itself.
        dto.setNotReadNum(notReadNum(currUserId));
        return dto;
    }


    @Override
    public Page<MsgDTO> page(MsgWebRequest request, Long currUserId) {
        Page<Msg> data = new Page<>(request.getCurrent(), request.getSize());
        data.setDesc("CREATE_TIME");
        LambdaQueryWrapper<Msg> queryWrapper = new LambdaQueryWrapper<Msg>()
                .eq(Msg::getIsDeleted, 0);
        Map<Long, String> uns = new HashMap<>();
        if (currUserId != null) {
            List<Long> uids = new ArrayList<>();
            uids.add(currUserId);
            Result<List<OrgStaffDTO>> result = staffFeignApi.detail(uids);
            // A failed staff lookup aborts the whole query with the remote error message rather
            // than returning a partial page.
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            // Takes the first staff entry returned for currUserId as the receiver name for every
            // row, because the query is limited to that single user.
            uns.put(result.getRet().get(0).getId(), result.getRet().get(0).getName());
            queryWrapper.eq(Msg::getUserId, currUserId);
        }
        if (request.getRemindType() != null) {
            queryWrapper.eq(Msg::getRemindType, request.getRemindType());
        }

        if (request.getType() != null) {
            queryWrapper.eq(Msg::getType, request.getType());
            // The entity-type filter is applied only when the message type is EWC; for other types
            // request.entityType is ignored.
            if (request.getType() == MsgType.EWC.getType()) {
                if (request.getEntityType() != null) {
                    if (request.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType()) {
                        List<Integer> typeList = new ArrayList<>();
                        typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
                        typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
                        typeList.add(EntityTypeEnum.GATE_STATION.getType());
                        queryWrapper.in(Msg::getEntityType, typeList);
                    } else {
                        queryWrapper.eq(Msg::getEntityType, request.getEntityType());
                    }

                }
            }

        }
        if (request.getStartTime() != null) {
            queryWrapper.ge(Msg::getCreateTime, request.getStartTime());
        }
        if (request.getEndTime() != null) {
            queryWrapper.le(Msg::getCreateTime, request.getEndTime());
        }
        // request.userId is only honoured when there is no current user, so a caller cannot widen
        // the query to someone else's messages while logged in as currUserId.
        if (request.getUserId() != null && currUserId == null) {
            queryWrapper.eq(Msg::getUserId, request.getUserId());
        }
        Page<MsgDTO> res = new Page<>();
        res.setCurrent(request.getCurrent());
        res.setSize(request.getSize());
        // With keywords and no current user, receivers are restricted to the staff matching the
        // keywords; when none match, res is returned with no records and total 0, and the database
        // is not queried.
        if (currUserId == null && !StringUtils.isEmpty(request.getKeywords())) {
            Result<List<OrgStaffDTO>> result = staffFeignApi.getByNameOrPhone(request.getKeywords());
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            List<OrgStaffDTO> users = result.getRet();
            if (users.isEmpty()) {
                return res;
            }
            uns.putAll(users.stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName)));
            queryWrapper.in(Msg::getUserId, users.stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
        }
        // The map is still empty only when neither a current user nor a keyword lookup filled it,
        // so the full staff list from detail with an empty id list supplies names for all
        // receivers.
        if (uns.isEmpty()) {
            Result<List<OrgStaffDTO>> result = staffFeignApi.detail(new ArrayList<>());
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            uns.putAll(result.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName)));
        }
        page(data, queryWrapper);
        res.setTotal(data.getTotal());
        res.setRecords(data.getRecords().stream().map(x -> {
            MsgDTO dto = new MsgDTO();
            BeanUtils.copyProperties(x, dto);
            // A receiver id that is missing from the name map gives a null userName rather than an
            // error.
            dto.setUserName(uns.get(dto.getUserId()));
            dto.setRemindTypeName(RemindType.getNameByType(dto.getRemindType()));
            return dto;
        }).collect(Collectors.toList()));
        return res;
    }


    @Override
    public Page<MessageNewDTO> pageNew(MsgWebRequest request, Long currUserId) {
        Page<Msg> data = new Page<>(request.getCurrent(), request.getSize());
        data.setDesc("CREATE_TIME");
        LambdaQueryWrapper<Msg> queryWrapper = new LambdaQueryWrapper<Msg>()
                .eq(Msg::getIsDeleted, 0);
        Map<Long, String> uns = new HashMap<>();
        if (currUserId != null) {
            List<Long> uids = new ArrayList<>();
            uids.add(currUserId);
            Result<List<OrgStaffDTO>> result = staffFeignApi.detail(uids);
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            uns.put(result.getRet().get(0).getId(), result.getRet().get(0).getName());
            queryWrapper.eq(Msg::getUserId, currUserId);
        }
        if (request.getRemindType() != null) {
            queryWrapper.eq(Msg::getRemindType, request.getRemindType());
        }

        if (request.getType() != null) {
            queryWrapper.eq(Msg::getType, request.getType());
            if (request.getType() == MsgType.EWC.getType()) {
                if (request.getEntityType() != null) {
                    if (request.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType()) {
                        List<Integer> typeList = new ArrayList<>();
                        typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
                        typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
                        typeList.add(EntityTypeEnum.GATE_STATION.getType());
                        queryWrapper.in(Msg::getEntityType, typeList);
                    } else {
                        queryWrapper.eq(Msg::getEntityType, request.getEntityType());
                    }

                }
            }

        }
        if (request.getStartTime() != null) {
            queryWrapper.ge(Msg::getCreateTime, request.getStartTime());
        }
        if (request.getEndTime() != null) {
            queryWrapper.le(Msg::getCreateTime, request.getEndTime());
        }
        if (request.getUserId() != null && currUserId == null) {
            queryWrapper.eq(Msg::getUserId, request.getUserId());
        }

        Page<MessageNewDTO> res = new Page<>();
        res.setCurrent(request.getCurrent());
        res.setSize(request.getSize());
        // No keyword staff lookup happens here, so the map is empty exactly when currUserId is
        // null and the full staff list is loaded.
        if (uns.isEmpty()) {
            Result<List<OrgStaffDTO>> result = staffFeignApi.detail(new ArrayList<>());
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            uns.putAll(result.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName)));
        }
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Adds a plain entity-type equality only for non-EWC requests, because the EWC branch
        // above has already applied its own entity-type filter, which may be an IN list.
        if (request.getEntityType() != null && !(request.getType() != null && request.getType() == MsgType.EWC.getType())) {
            queryWrapper.eq(Msg::getEntityType, request.getEntityType());
        }
        if (request.getBusinessType() != null) {
            queryWrapper.eq(Msg::getBusinessType, request.getBusinessType());
        }
        // list rather than page: all matching rows come back, since paging has to wait until the
        // remote messages are merged in.
        List<Msg> hdMes = this.list(queryWrapper);
        List<MessageDTO> gwMes = Lists.newArrayList();
        // Remote messages are fetched only when no business type is given or it is EWC_MSG; any
        // other business type uses local rows alone.
        if (request.getBusinessType() == null || request.getBusinessType() == MsgBusinessType.EWC_MSG.getType()) {
            if (request.getEndTime() != null && request.getStartTime() != null) {
                // Both bounds are formatted as yyyy-MM-dd HH:mm:ss strings; if either is missing,
                // neither is sent to the remote service, even though the local query still uses
                // the one that is set.
                gwMes = messageFeignApi.getAll(df.format(request.getStartTime()), df.format(request.getEndTime()), request.getType(), null, currUserId, request.getEntityType()).getData();
            } else {
                gwMes = messageFeignApi.getAll(null, null, request.getType(), null, currUserId, request.getEntityType()).getData();
            }
        }
        List<MessageNewDTO> result = Lists.newArrayList();
        for (Msg m : hdMes) {
            // Keyword filtering is in memory over title plus content; a row with both empty is
            // always kept, and a null part joins as the text null, so title Pump with null content
            // is searched as Pumpnull.
            if (StringUtils.isNotEmpty(request.getKeywords()) && (StringUtils.isNotEmpty(m.getTitle()) || StringUtils.isNotEmpty(m.getContent())) && !(m.getTitle() + m.getContent()).contains(request.getKeywords()))
                continue;
            MessageNewDTO dto = new MessageNewDTO();
            // from 1 marks a local Msg row; read uses the same 1 or 2 as fromType to decide where
            // to update the status.
            dto.setFrom(1);
            dto.setId(m.getId());
            dto.setContent(m.getContent());
            dto.setContentDetail(m.getContentDetail());
            dto.setReceiver(uns.get(m.getUserId()));
            dto.setSendTime(m.getCreateTime());
            dto.setRemindWay("浙政钉消息");
            dto.setType(m.getType());
            dto.setIsRead(m.getStatus());
            dto.setTitle(m.getTitle());
            if (m.getEntityType() != null) {
                dto.setEntityType(m.getEntityType());
                dto.setEntityTypeName(EntityTypeEnum.geEntityName(m.getEntityType()));
            }
            dto.setEntityId(m.getEntityId());
            result.add(dto);
        }
        for (MessageDTO m : gwMes) {
            // Applies the same keyword rule to remote messages, with station name taking the place
            // of the title.
            if (StringUtils.isNotEmpty(request.getKeywords()) && (StringUtils.isNotEmpty(m.getStationName()) || StringUtils.isNotEmpty(m.getContent())) && !(m.getStationName() + m.getContent()).contains(request.getKeywords()))
                continue;
            MessageNewDTO dto = new MessageNewDTO();
            dto.setFrom(2);
            // The remote id is converted to Long through its string form, so a non-numeric id
            // throws NumberFormatException and fails the whole request.
            dto.setId(Long.valueOf(String.valueOf(m.getId())));
            dto.setContent(m.getContent());
            dto.setContentDetail(m.getContentDetail());
            // Parses the remote receiver id as Long to look up the name; an id absent from the map
            // gives a null receiver.
            dto.setReceiver(uns.get(Long.valueOf(m.getReceiverId())));
            dto.setSendTime(m.getSendTime());
            dto.setRemindWay("浙政钉消息");
            dto.setType(m.getMsgType());
            dto.setIsRead(m.getStatus());

            dto.setTitle(m.getStationName());
            if (m.getStationType() != null) {
                dto.setEntityType(m.getStationType());
                dto.setEntityTypeName(EntityTypeEnum.geEntityName(m.getStationType()));
            }
            if (m.getStationId() != null)
                dto.setEntityId(Long.valueOf(String.valueOf(m.getStationId())));
            result.add(dto);
        }

        List<MessageNewDTO> groupList = Lists.newArrayList();
        // With isGroup 1, messages are grouped by entityId and only the newest by sendTime is kept
        // per entity; messages with a null entityId are dropped. Example: entity 7 with sends at
        // 09:00 and 11:00 keeps only the 11:00 one.
        if (request.getIsGroup() != null && request.getIsGroup() == 1) {
            Map<Long, List<MessageNewDTO>> resultMap = result.stream().filter(e -> e.getEntityId() != null).collect(Collectors.groupingBy(MessageNewDTO::getEntityId));
            for (Map.Entry<Long, List<MessageNewDTO>> entry : resultMap.entrySet()) {
                List<MessageNewDTO> list = entry.getValue().stream().filter(e -> e.getSendTime() != null).sorted(Comparator.comparing(MessageNewDTO::getSendTime).reversed()).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(list)) {
                    groupList.add(list.get(0));
                }
            }
        } else {
            groupList = result;
        }
        // Messages with a null sendTime are removed before the final newest-first sort, and total
        // is taken after this step, so it counts only the messages that can be shown.
        groupList = groupList.stream().filter(e -> e.getSendTime() != null).sorted(Comparator.comparing(MessageNewDTO::getSendTime).reversed()).collect(Collectors.toList());
        res.setTotal(groupList.size());

        // current and size go through String to Integer for PageUtils.startPage, so a value beyond
        // the int range throws NumberFormatException; res total keeps the size before slicing.
        groupList = PageUtils.startPage(groupList, Integer.valueOf(String.valueOf(request.getCurrent())), Integer.valueOf(String.valueOf(request.getSize())));
        res.setRecords(groupList);
        return res;
    }

    /**
     * Builds the same merged, optionally grouped and newest-first list as pageNew but returns all
     * of it, limits local rows to the logged-in user's area, and sends the keywords to both the
     * SQL query and the remote service.
     */
    public List<MessageNewDTO> listNew(MsgWebRequest request, Long currUserId) {
        // When no user details or no area id are available, the area restriction is simply left
        // out.
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        Page<Msg> data = new Page<>(request.getCurrent(), request.getSize());
        data.setDesc("CREATE_TIME");
        LambdaQueryWrapper<Msg> queryWrapper = new LambdaQueryWrapper<Msg>()
                .eq(Msg::getIsDeleted, 0);
        if (infoDTO != null && infoDTO.getAreaId() != null) {
            queryWrapper.eq(Msg::getAreaId, infoDTO.getAreaId());
        }
        Map<Long, String> uns = new HashMap<>();
        if (currUserId != null) {
            List<Long> uids = new ArrayList<>();
            uids.add(currUserId);
            Result<List<OrgStaffDTO>> result = staffFeignApi.detail(uids);
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            uns.put(result.getRet().get(0).getId(), result.getRet().get(0).getName());
            queryWrapper.eq(Msg::getUserId, currUserId);
        }
        if (request.getRemindType() != null) {
            queryWrapper.eq(Msg::getRemindType, request.getRemindType());
        }

        if (request.getType() != null) {
            queryWrapper.eq(Msg::getType, request.getType());
            if (request.getType() == MsgType.EWC.getType()) {
                if (request.getEntityType() != null) {
                    if (request.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType()) {
                        List<Integer> typeList = new ArrayList<>();
                        typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
                        typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
                        typeList.add(EntityTypeEnum.GATE_STATION.getType());
                        queryWrapper.in(Msg::getEntityType, typeList);
                    } else {
                        queryWrapper.eq(Msg::getEntityType, request.getEntityType());
                    }

                }
            }

        }
        if (request.getStartTime() != null) {
            queryWrapper.ge(Msg::getCreateTime, request.getStartTime());
        }
        if (request.getEndTime() != null) {
            queryWrapper.le(Msg::getCreateTime, request.getEndTime());
        }
        if (request.getUserId() != null && currUserId == null) {
            queryWrapper.eq(Msg::getUserId, request.getUserId());
        }
        if (StringUtils.isNotEmpty(request.getKeywords())) {
            // Keywords match local content only, through SQL LIKE; titles are not searched here,
            // unlike in pageNew.
            queryWrapper.like(Msg::getContent,request.getKeywords());
        }

        if (uns.isEmpty()) {
            Result<List<OrgStaffDTO>> result = staffFeignApi.detail(new ArrayList<>());
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            uns.putAll(result.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName)));
        }
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (request.getEntityType() != null) {
            queryWrapper.eq(Msg::getEntityType, request.getEntityType());
        }
        if (request.getBusinessType() != null) {
            queryWrapper.eq(Msg::getBusinessType, request.getBusinessType());
        }
        List<Msg> hdMes = this.list(queryWrapper);
        List<MessageDTO> gwMes = Lists.newArrayList();
        // Remote messages are fetched under the same rule as in pageNew, but this call also passes
        // the keywords so the remote service can filter them.
        if (request.getBusinessType() == null || request.getBusinessType() == MsgBusinessType.EWC_MSG.getType()) {
            if (request.getEndTime() != null && request.getStartTime() != null) {
                gwMes = messageFeignApi.getAll(df.format(request.getStartTime()), df.format(request.getEndTime()), request.getType(), request.getKeywords(), currUserId, request.getEntityType()).getData();
            } else {
                gwMes = messageFeignApi.getAll(null, null, request.getType(), request.getKeywords(), currUserId, request.getEntityType()).getData();
            }
        }
        List<MessageNewDTO> result = Lists.newArrayList();
        for (Msg m : hdMes) {
            MessageNewDTO dto = new MessageNewDTO();
            dto.setFrom(1);
            dto.setId(m.getId());
            dto.setContent(m.getContent());
            dto.setReceiver(uns.get(m.getUserId()));
            dto.setSendTime(m.getCreateTime());
            dto.setRemindWay("浙政钉消息");
            dto.setType(m.getType());
            dto.setIsRead(m.getStatus());
            dto.setTitle(m.getTitle());
            if (m.getEntityType() != null) {
                dto.setEntityType(m.getEntityType());
                dto.setEntityTypeName(EntityTypeEnum.geEntityName(m.getEntityType()));
            }
            dto.setEntityId(m.getEntityId());
            result.add(dto);
        }
        for (MessageDTO m : gwMes) {
            MessageNewDTO dto = new MessageNewDTO();
            dto.setFrom(2);
            dto.setId(Long.valueOf(String.valueOf(m.getId())));
            dto.setContent(m.getContent());
            dto.setReceiver(uns.get(Long.valueOf(m.getReceiverId())));
            dto.setSendTime(m.getSendTime());
            dto.setRemindWay("浙政钉消息");
            dto.setType(m.getMsgType());
            dto.setIsRead(m.getStatus());
            dto.setTitle(m.getStationName());
            if (m.getStationType() != null) {
                dto.setEntityType(m.getStationType());
                dto.setEntityTypeName(EntityTypeEnum.geEntityName(m.getStationType()));
            }
            if (m.getStationId() != null)
                dto.setEntityId(Long.valueOf(String.valueOf(m.getStationId())));
            result.add(dto);
        }
        // Grouping and sorting follow pageNew: newest message per non-null entityId, then messages
        // with a null sendTime are dropped.
        List<MessageNewDTO> groupList = Lists.newArrayList();
        if (request.getIsGroup() != null && request.getIsGroup() == 1) {
            Map<Long, List<MessageNewDTO>> resultMap = result.stream().filter(e -> e.getEntityId() != null).collect(Collectors.groupingBy(MessageNewDTO::getEntityId));
            for (Map.Entry<Long, List<MessageNewDTO>> entry : resultMap.entrySet()) {
                List<MessageNewDTO> list = entry.getValue().stream().filter(e -> e.getSendTime() != null).sorted(Comparator.comparing(MessageNewDTO::getSendTime).reversed()).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(list)) {
                    groupList.add(list.get(0));
                }
            }
        } else {
            groupList = result;
        }
        groupList = groupList.stream().filter(e -> e.getSendTime() != null).sorted(Comparator.comparing(MessageNewDTO::getSendTime).reversed()).collect(Collectors.toList());
        return groupList;
    }

    @Override
    public NotReadNumDTO notRead(long currUserId) {
        List<Msg> data = this.list(new LambdaQueryWrapper<Msg>()
                .eq(Msg::getIsDeleted, 0)
                .eq(Msg::getRemindType, RemindType.SYS_MSG.getType())
                .eq(Msg::getUserId, currUserId)
                .eq(Msg::getStatus, 1)
        );
        // Grouping by type turns each type's unread count into the size of its list; types with no
        // unread rows keep the zero set just below.
        Map<Integer, List<Msg>> map = data.stream().collect(Collectors.groupingBy(Msg::getType));
        NotReadNumDTO dto = new NotReadNumDTO();
        dto.setAssess(0);
        dto.setEvent(0);
        dto.setRiverProject(0);
        dto.setEwc(0);
        dto.setPmms(0);
        if (map.containsKey(MsgType.ASSESS.getType())) {
            dto.setAssess(map.get(MsgType.ASSESS.getType()).size());
        }
        if (map.containsKey(MsgType.EVENT.getType())) {
            dto.setEvent(map.get(MsgType.EVENT.getType()).size());
        }
        if (map.containsKey(MsgType.RIVER_PROJECT.getType())) {
            dto.setRiverProject(map.get(MsgType.RIVER_PROJECT.getType()).size());
        }
        if (map.containsKey(Integer.valueOf(MsgType.PMMS.getType()))) {
            dto.setPmms(map.get(MsgType.PMMS.getType()).size());
        }
        // Two EWC requests, one for EWC_MSG and one for DEVICE_OFFLINE, both with isGroup 1, so
        // each entity contributes at most its newest message to each list.
        MsgWebRequest request = new MsgWebRequest();
        request.setType(MsgType.EWC.getType());
        request.setBusinessType(MsgBusinessType.EWC_MSG.getType());
        request.setIsGroup(1);
        request.setSign(2);

        MsgWebRequest request1 = new MsgWebRequest();
        request1.setType(MsgType.EWC.getType());
        request1.setSign(2);
        request1.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
        request1.setIsGroup(1);

        // listNew also applies the user's area from the security context and includes remote
        // messages for EWC_MSG, so the EWC count depends on both sources.
        List<MessageNewDTO> warningList = listNew(request, currUserId);
        List<MessageNewDTO> warningList1 = listNew(request1, currUserId);
        List<MessageNewDTO> warningAll = Lists.newArrayList();
        Integer count = 0;
        warningAll.addAll(warningList);
        warningAll.addAll(warningList1);
        for (MessageNewDTO dto1 : warningAll) {
            // Only entries whose isRead is 1, the unread value, are counted; read ones use 2.
            if (dto1.getIsRead() == 1) {
                count++;
            }
        }

        dto.setEwc(count);
        // Remote messages of type 2 for this user replace the pmms value set from local rows;
        // those with status 1 are counted.
        List<MessageDTO> gongWeiMessageList = messageFeignApi.getAll(null, null, 2, null, currUserId, null).getData();
        dto.setPmms(gongWeiMessageList.stream().filter(e -> e.getStatus() == 1).collect(Collectors.toList()).size());
        if (map.containsKey(Integer.valueOf(MsgType.EVENT.getType()))) {
            dto.setEvent(map.get(MsgType.EVENT.getType()).size());
        }
        // total adds only ewc, event and pmms; assess and riverProject are reported but not
        // summed. Example: ewc 3, event 2, pmms 1 gives total 6.
        dto.setTotal(dto.getEwc().intValue() + dto.getEvent().intValue() + dto.getPmms().intValue());
        return dto;
    }

    @Override
    public Integer hasNotReadMsg(long currUserId) {
        return notReadNum(currUserId) > 0 ? 1 : 0;
    }

    @Transactional
    @Override
    public Boolean batchMarkRead(Long userId) {
        Boolean result = true;
        try {
            baseMapper.batchMagRealMarkRead(userId);
            baseMapper.batchMarkRead(userId);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean addMsg(MsgSaveV2DTO saveDTO) {
        // EWC messages are refused outright with an exception, so monitoring warnings never pass
        // through this path.
        if (saveDTO.getType().equals(MsgType.EWC.getType())) {
            throw new UnifiedException("该接口目前不支持监测预警");
        }
        // The template is chosen by the business type and message key pair, and the text is filled
        // from templateParams once; every stored row and notice reuses the same content.
        MsgTemplate temp = MsgKey.getTemplateByBusinessTypeAndKey(saveDTO.getBusinessType(), saveDTO.getMsgKey());
        String content = temp.getContent(saveDTO.getTemplateParams());

        // getOne expects at most one config row for the type, business type and key combination.
        MsgConfig msgConfig = this.msgConfigService.getOne(new LambdaQueryWrapper<MsgConfig>()
                .eq(MsgConfig::getType, saveDTO.getType())
                .eq(MsgConfig::getBusinessType, saveDTO.getBusinessType())
                .eq(MsgConfig::getMsgKey, saveDTO.getMsgKey())
        );
        // Without a config row nothing is stored or sent and the call still reports success.
        if (msgConfig == null) {
            return true;
        }

        // 发送系统消息
        if (saveDTO.getUserIds() != null && !saveDTO.getUserIds().isEmpty()) {
            if (msgConfig.getSysMsgStatus() == 1) {
                List<Msg> data = new ArrayList<>();
                // Fields with matching names are copied from saveDTO first, then status 1 for
                // unread, the system-message remind type, the receiver and the area overwrite
                // them; detailType falls back to DETAIL_TYPE_FIXED when the copy left it null.
                saveDTO.getUserIds().forEach(x -> {
                    Msg msg = new Msg();
                    BeanUtils.copyProperties(saveDTO, msg);
                    msg.setStatus(1);
                    msg.setContent(content);
                    msg.setRemindType(RemindType.SYS_MSG.getType());
                    if (msg.getDetailType() == null) {
                        msg.setDetailType(MsgDetailType.DETAIL_TYPE_FIXED.getType());
                    }
                    msg.setUserId(x);
                    msg.setAreaId(saveDTO.getAreaId());
                    data.add(msg);
                });

                if (!data.isEmpty()) {
                    saveBatch(data);
                }
                // The user id list is turned into its string form and parsed as a JSON Integer
                // array. Example: ids 101 and 102 print as [101, 102] and parse back to two
                // Integers. Because the method rolls back on any exception, a failure here undoes
                // the rows saved just above.
                zzdFeignApi.sendMessage(content, JSON.parseArray(saveDTO.getUserIds().toString(), Integer.class));
            }
        }

        // 发送短信
        if (saveDTO.getOrgIds() != null && !saveDTO.getOrgIds().isEmpty()) {
            if (msgConfig.getSmsStatus() == 1) {
                // 只有待分派事件才发短信
                if (saveDTO.getBusinessType() == MsgBusinessType.EVENT_LINK.getType()) {
                    if (saveDTO.getMsgKey().equals(MsgKey.EVENT_TO_BE_DISTRIBUTED.getKey())) {
                        List<MsgOrgUserConfig> configs = msgOrgUserConfigService.list(new LambdaQueryWrapper<MsgOrgUserConfig>()
                                .in(MsgOrgUserConfig::getOrgId, saveDTO.getOrgIds()));
                        if (configs.isEmpty()) {
                            // Returning here ends the method after any system messages were
                            // already saved and sent; only the SMS part is skipped.
                            return true;
                        }
                        Result<List<OrgStaffDTO>> result = staffFeignApi.detail(configs.stream().map(MsgOrgUserConfig::getUserId).collect(Collectors.toList()));
                        if (result.getRc() == Result.RC_FAILED) {
                            throw new UnifiedException(result.getErr());
                        }
                        if (result.getRet() != null && !result.getRet().isEmpty()) {
                            // Staff without a phone are dropped; phones are de-duplicated for
                            // sending, but one SMS Msg row is still saved per user. Example: two
                            // users sharing one phone give two rows and one phone number.
                            List<OrgStaffDTO> users = result.getRet().stream().filter(x -> !StringUtils.isEmpty(x.getPhone())).collect(Collectors.toList());
                            List<String> phones = users.stream().map(OrgStaffDTO::getPhone).distinct().collect(Collectors.toList());
                            if (!phones.isEmpty()) {
                                List<Msg> data = new ArrayList<>();
                                users.forEach(x -> {
                                    Msg msg = new Msg();
                                    BeanUtils.copyProperties(saveDTO, msg);
                                    msg.setContent(content);
                                    msg.setRemindType(RemindType.SMS.getType());
                                    msg.setUserId(x.getId());
                                    msg.setAreaId(saveDTO.getAreaId());
                                    data.add(msg);
                                });
                                if (!data.isEmpty()) {
                                    saveBatch(data);
                                }
                                // All phones go in one call as a comma-separated string, with the
                                // template value looked up by template code and the JSON
                                // parameters built from templateParams.
                                smsHelper.sendSms(StringUtils.join(phones, ","), template.get(temp.getCode()), temp.getSmsJsonParam(saveDTO.getTemplateParams()), signId);
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    public Page<MsgDTO> warningPage(MsgWarningRequest request) {
        Page<MsgDTO> page = new Page<>(request.getCurrent(), request.getSize());
        Page<MsgReal> realPage = new Page<>(request.getCurrent(), request.getSize());
        List<MsgDTO> recordList = new ArrayList<>();
        LambdaQueryWrapper<MsgReal> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        String userId = SecurityUtils.getUserId();
        // A missing user id in the security context means the caller is not logged in, and the
        // NOT_LOG error is thrown.
        if (StringUtils.isEmpty(userId)) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        lambdaQueryWrapper.eq(MsgReal::getUserId, Long.parseLong(userId));
        lambdaQueryWrapper.eq(MsgReal::getBusinessType, request.getBusinessType());
        // typeList does two jobs: it limits the query when an entity type is given, and it always
        // chooses which entity types to load names for; with no entity type the query is not
        // limited, but names are loaded for six station types.
        List<Integer> typeList = new ArrayList<>();
        if (request.getEntityType() != null) {
            if (request.getEntityType() == EntityTypeEnum.WATER_LEVEL_STATION.getType()) {
                typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
                typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
                typeList.add(EntityTypeEnum.GATE_STATION.getType());
                lambdaQueryWrapper.in(MsgReal::getEntityType, typeList);
            } else {
                lambdaQueryWrapper.eq(MsgReal::getEntityType, request.getEntityType());
                typeList.add(request.getEntityType());
            }
        } else {
            typeList.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            typeList.add(EntityTypeEnum.GATE_STATION.getType());
            typeList.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());
            typeList.add(EntityTypeEnum.RAINFALL_STATION.getType());
            typeList.add(EntityTypeEnum.FLOW_STATION.getType());
        }
        // Grouping by entity id gives one row per entity, so the total counts entities rather than
        // warnings.
        lambdaQueryWrapper.groupBy(MsgReal::getEntityId);
        lambdaQueryWrapper.orderByDesc(MsgReal::getUpdateTime);
        msgRealService.page(realPage, lambdaQueryWrapper);
        // The name lookups against the entity and video services run only when the page has
        // records.
        if (!CollectionUtils.isEmpty(realPage.getRecords())) {
            Result<List<EntityDTO>> re = entityFeignApi.getByType(typeList);
            Map<Long, String> nameMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(re.getRet())) {
                nameMap.putAll(re.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName)));
            }
            Result<List<VideoListDTO>> vRc = videoFeignApi.getAllVideo(null);
            if (!CollectionUtils.isEmpty(vRc.getRet())) {
                // Video names are added after entity names, so a video entity id that equals an
                // entity id replaces that name.
                nameMap.putAll(vRc.getRet().stream().collect(Collectors.toMap(VideoListDTO::getEntityId, VideoListDTO::getName)));
            }
            realPage.getRecords().forEach((msg) -> {
                MsgDTO dto = new MsgDTO();
                // title stays null when no name was found for the entity.
                if (nameMap != null && msg.getEntityId() != null && nameMap.get(msg.getEntityId()) != null) {
                    dto.setTitle(nameMap.get(msg.getEntityId()));
                }
                dto.setId(msg.getId());
                dto.setCreateTime(msg.getCreateTime());
                dto.setEntityId(msg.getEntityId());
                dto.setEntityType(msg.getEntityType());
                dto.setDetail(msg.getDetail());
                dto.setContent(msg.getContent());
                dto.setRemindType(msg.getRemindType());
                dto.setRemindTypeName(RemindType.getNameByType(dto.getRemindType()));
                dto.setUpdateTime(msg.getUpdateTime());
                dto.setStatus(msg.getStatus());
                recordList.add(dto);
            });
        }
        page.setRecords(recordList);
        page.setTotal(realPage.getTotal());
        return page;
    }

    @Override
    public WarningDetailDTO warningDetailPage(Long id, Long current, Long size) {
        WarningDetailDTO detail = new WarningDetailDTO();
        List<MsgDTO> msgList = new ArrayList<>();
        Page<MsgDTO> recordPage = new Page<>(current, size);
        // An unknown id throws DATA_NOT_EXIST before any paging happens.
        MsgReal real = msgRealService.getById(id);
        if (real == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        detail.setDetail(real.getDetail());
        Page<Msg> page = new Page<>(current, size);
        // The window runs from the start of the day 30 days ago to the end of today. Example: on
        // day D it covers D minus 30 at 00:00 through D at 23:59:59.999999999, which is 31
        // calendar days.
        LocalDateTime startTime = LocalDateTime.of(LocalDate.now().minusDays(30), LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.of(LocalDate.now(), LocalTime.MAX);
        LambdaQueryWrapper<Msg> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Matches on the warning's entity, entity type, business type, message type and user, so
        // only that user's history for this warning is returned.
        lambdaQueryWrapper.eq(Msg::getEntityId, real.getEntityId())
                .eq(Msg::getEntityType, real.getEntityType())
                .eq(Msg::getBusinessType, real.getBusinessType())
                .eq(Msg::getType, real.getType())
                .eq(Msg::getUserId, real.getUserId())
                .ge(Msg::getCreateTime, startTime)
                .le(Msg::getCreateTime, endTime);
        lambdaQueryWrapper.orderByDesc(Msg::getCreateTime);
        page(page, lambdaQueryWrapper);
        // With no rows, recordPage keeps its empty records and a total of 0.
        if (!CollectionUtils.isEmpty(page.getRecords())) {
            page.getRecords().forEach((item) -> {
                MsgDTO msg = new MsgDTO();
                BeanUtils.copyProperties(item, msg);
                msgList.add(msg);
            });
            recordPage.setTotal(page.getTotal());
            recordPage.setRecords(msgList);
        }

        detail.setMsgInfo(recordPage);
        // 修改状态
        if (!updMsgStatus(real)) {
            throw new UnifiedException(UnifiedExceptionEnum.UPD_STATUS_FAILED);
        }
        return detail;
    }

    @Override
    public Result read(Integer state, Long id, Integer fromType,Integer staffId) {
        if (fromType == null) {
            // Without fromType the method cannot tell where the message is stored, so it returns a
            // failure result instead of throwing.
            return Result.newFaild("请先选择消息类型");
        }
        if (fromType == 1) {
            Msg hdmsg = this.getById(id);
            // A missing local id is ignored and the call still returns success.
            if (hdmsg != null) {
                hdmsg.setStatus(state);
                this.updateById(hdmsg);
            }
        }
        if (fromType == 2) {
            messageFeignApi.updateMessageStatue(state,id,staffId);
        }
        return Result.newSuccess("更新成功");
    }

    @Transactional
    public boolean updMsgStatus(MsgReal msg) {
        // Integer is compared with int here, so remindType is unboxed before the comparison.
        if (msg.getRemindType() == RemindType.SYS_MSG.getType()) {
            UpdateWrapper<MsgReal> updateWrapper = new UpdateWrapper<>();
            updateWrapper.eq("ENTITY_ID", msg.getEntityId())
                    .eq("ENTITY_TYPE", msg.getEntityType())
                    .eq("BUSINESS_TYPE", msg.getBusinessType())
                    .eq("TYPE", msg.getType())
                    .eq("USER_ID", msg.getUserId());
            MsgReal msReal = new MsgReal();
            // Only non-null fields of the entity become SET columns in MyBatis-Plus update, so
            // status alone is written.
            msReal.setStatus(2);
            msgRealService.update(msReal, updateWrapper);
        }
        LambdaQueryWrapper<Msg> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Msg::getEntityId, msg.getEntityId())
                .eq(Msg::getEntityType, msg.getEntityType())
                .eq(Msg::getBusinessType, msg.getBusinessType())
                .eq(Msg::getType, msg.getType())
                .eq(Msg::getUserId, msg.getUserId());
        Msg ms = new Msg();
        ms.setStatus(2);
        UpdateWrapper<Msg> userUpdateWrapper = new UpdateWrapper<>();
        userUpdateWrapper.eq("ENTITY_ID", msg.getEntityId())
                .eq("ENTITY_TYPE", msg.getEntityType())
                .eq("BUSINESS_TYPE", msg.getBusinessType())
                .eq("TYPE", msg.getType())
                .eq("USER_ID", msg.getUserId());
        // The result is true only when at least one Msg row was updated; warningDetailPage relies
        // on this result.
        return update(ms, userUpdateWrapper);
    }

    /**
     * Counts unread system messages with status 1 for the user by loading the matching rows and
     * taking the list size.
     */
    private Integer notReadNum(long currUserId) {
        return this.list(new LambdaQueryWrapper<Msg>()
                .eq(Msg::getIsDeleted, 0)
                .eq(Msg::getRemindType, RemindType.SYS_MSG.getType())
                .eq(Msg::getUserId, currUserId)
                .eq(Msg::getStatus, 1)
        ).size();
    }

    /**
     * These accessors are what the mes configuration binding uses to fill template and signId.
     */
    public Map<String, String> getTemplate() {
        return template;
    }

    public void setTemplate(Map<String, String> template) {
        this.template = template;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
