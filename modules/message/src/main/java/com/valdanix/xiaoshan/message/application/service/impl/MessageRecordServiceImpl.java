/*
 * Pages stored SMS send records with receiver names filled in, and sends typed SMS messages to one
 * staff member, to all subscribers of a type, to a chosen list of staff, or to subscribed staff of
 * an organisation and its descendant organisations. The send paths share one sequence: validate
 * the type, find subscribers in MessageStaff where needed, load phone numbers from OrgStaff, keep
 * only numbers of "1" plus ten digits, call smsHelper.sendSms with a template id and signId, then
 * insert a MessageRecord. sendStaff and sendOrg first require an enabled MessageTypeConfig. signId
 * and template are bound from the "mes" configuration prefix through the Lombok setters.
 */
package com.valdanix.xiaoshan.message.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MessageType;
import com.valdanix.xiaoshan.message.api.dto.request.MessageOrgRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MessageRecordRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MessageRequest;
import com.valdanix.xiaoshan.message.api.dto.response.MessageRecordDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageRecord;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageStaff;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageTypeConfig;
import com.valdanix.xiaoshan.message.application.dao.entity.Org;
import com.valdanix.xiaoshan.message.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageRecordMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageStaffMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageTypeConfigMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.OrgMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.OrgStaffMapper;
import com.valdanix.xiaoshan.message.application.helper.SmsHelper;
import com.valdanix.xiaoshan.message.application.service.MessageRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.Data;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 消息发送记录 服务实现类
 * </p>
 *
 */
@Service
@ConfigurationProperties(prefix = "mes")
@Data
public class MessageRecordServiceImpl extends ServiceImpl<MessageRecordMapper, MessageRecord> implements MessageRecordService {

    @Resource
    private MessageRecordMapper messageRecordMapper;
    @Resource
    private MessageTypeConfigMapper messageTypeConfigMapper;
    @Resource
    private MessageStaffMapper messageStaffMapper;
    @Resource
    private OrgStaffMapper orgStaffMapper;
    @Resource
    private OrgMapper orgMapper;
    @Resource
    private SmsHelper smsHelper;

    /**
     * Sign id passed unchanged to every sendSms call; bound from configuration under the "mes"
     * prefix.
     */
    private String signId;
    /**
     * Configured template entries; getTemplateId reads the "name" and "templateId" keys of each
     * map.
     */
    private List<Map<String, String>> template = new ArrayList<>();

    @Override
    public Page<MessageRecordDTO> page(MessageRecordRequest req) {

        // Page number and size come straight from the request; selectPage fills in records and
        // total later.
        Page<MessageRecord> page = new Page<>(req.getCurrent(), req.getSize());
        LambdaQueryWrapper<MessageRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();

        // Base filter: non-deleted records, optional type and receiver, creation time strictly
        // after startTime and strictly before endTime, newest first.
        lambdaQueryWrapper
                .eq(MessageRecord::getIsDeleted, 0)
                .eq(req.getType() != null, MessageRecord::getType, req.getType())
                .eq(req.getStaffId() != null, MessageRecord::getReceiverStaffId, req.getStaffId())
                .gt(req.getStartTime() != null, MessageRecord::getCreateTime, req.getStartTime())
                .lt(req.getEndTime() != null, MessageRecord::getCreateTime, req.getEndTime())
                .orderByDesc(MessageRecord::getCreateTime);
        Page<MessageRecordDTO> res = new Page<>();
        // The phone field doubles as a keyword matched with LIKE against both staff phone and
        // staff name, and the two id sets are merged.
        if (StringUtils.hasText(req.getPhone())) {
            List<OrgStaff> orgStaffs1 = orgStaffMapper.selectList(new LambdaQueryWrapper<OrgStaff>()
                    .like(OrgStaff::getPhone, req.getPhone()));
            List<OrgStaff> orgStaffs2 = orgStaffMapper.selectList(new LambdaQueryWrapper<OrgStaff>()
                    .like(OrgStaff::getName, req.getPhone()));
            Set<Long> staffIds = new HashSet<>();
            if (orgStaffs1.size() > 0) {
                staffIds.addAll(orgStaffs1.stream().map(OrgStaff::getId).collect(Collectors.toSet()));
            }
            if (orgStaffs2.size() > 0) {
                staffIds.addAll(orgStaffs2.stream().map(OrgStaff::getId).collect(Collectors.toSet()));
            }
            // When the keyword matches no staff, the method returns at once with an empty record
            // list, leaving current, size and total at Page defaults.
            if (staffIds.size() <= 0) {
                res.setRecords(new ArrayList<>());
                return res;
            }

            // Adds an IN condition so only records sent to the matched staff are paged.
            lambdaQueryWrapper.in(MessageRecord::getReceiverStaffId, staffIds);
        }
        baseMapper.selectPage(page, lambdaQueryWrapper);
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<MessageRecordDTO> list = new ArrayList<>();
        if (!page.getRecords().isEmpty()) {
            // Distinct receiver ids of this page, so all names are fetched with one query.
            Set<Long> collect = page.getRecords().stream().map(MessageRecord::getReceiverStaffId).collect(Collectors.toSet());
            List<OrgStaff> orgStaffs = orgStaffMapper.selectList(new LambdaQueryWrapper<OrgStaff>()
                    .in(OrgStaff::getId, collect)
                    .eq(OrgStaff::getIsDeleted, 0));
            Map<Long, OrgStaff> orgStaffMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(orgStaffs)) {
                // A duplicate staff id keeps the first row.
                orgStaffMap = orgStaffs.stream()
                        .collect(Collectors.toMap(OrgStaff::getId, x -> x, (x1, x2) -> x1));
            }

            for (MessageRecord record : page.getRecords()) {
                MessageRecordDTO dto = new MessageRecordDTO();
                BeanUtils.copyProperties(record, dto);
                // requireNonNull throws NullPointerException if a stored type code has no
                // MessageType constant.
                dto.setTypeName(Objects.requireNonNull(MessageType.getMessageEnum(record.getType())).getName());
                // Receivers that are missing or soft-deleted get an empty name instead of null.
                dto.setReceiverStaffName(orgStaffMap.get(record.getReceiverStaffId()) == null ? "" : orgStaffMap.get(record.getReceiverStaffId()).getName());
                list.add(dto);
            }
        }
        res.setRecords(list);
        return res;
    }

    @Override
    public String sendOne(Integer type, Long staffId) {

        // Sending requires a logged-in user; without one the call fails before any lookup.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (staffInfoDTO == null) {
            throw new UnifiedException("请先登录");
        }

        OrgStaff orgStaff = orgStaffMapper.selectById(staffId);

        if (StringUtils.isEmpty(orgStaff.getPhone())) {
            throw new UnifiedException("电话号码为空");
        }

        // The number must be exactly "1" followed by ten digits, so "12345678901" passes while a
        // number with a "+" prefix or spaces is rejected.
        if (!orgStaff.getPhone().matches("1[0-9]{10}")) {
            throw new UnifiedException("电话号码不正确");
        }
        // The type is checked only after the phone checks, so phone errors are reported first.
        MessageType messageType = MessageType.getMessageEnum(type);
        if (messageType == null) {
            throw new UnifiedException("参数错误");
        }
        // 发送短信
        String data = smsHelper.sendSms(orgStaff.getPhone(), getTemplateId(getType(type)), null, signId);

        // 保存短信记录
        MessageRecord messageRecord = new MessageRecord();
        // The record is built only after sendSms has returned; the string returned by sendSms is
        // what the caller gets back.
        messageRecord.setType(type);
        messageRecord.setReceiverStaffId(orgStaff.getId());
        // Stored content comes from the enum, not from the SMS response.
        messageRecord.setContent(messageType.getContent());
        // Insert happens after the SMS call, so a failed insert leaves a sent message without a
        // record.
        messageRecordMapper.insert(messageRecord);
        return data;
    }

    @Override
    public void sendBatch(Integer type) {
        // Unlike sendStaff and sendOrg, this path does not consult MessageTypeConfig before
        // sending.
        MessageType messageType = MessageType.getMessageEnum(type);
        if (messageType == null) {
            throw new UnifiedException("参数错误");
        }
        // 查询订阅人员
        List<MessageStaff> messageStaffs = messageStaffMapper.selectList(new LambdaQueryWrapper<MessageStaff>()
                .eq(MessageStaff::getType, type)
                .eq(MessageStaff::getIsDeleted, 0)
        );
        // No subscribers for the type means nothing is sent and nothing is recorded.
        if (CollectionUtils.isEmpty(messageStaffs)) {
            return;
        }
        // 查询手机号
        Set<Long> staffIds = messageStaffs.stream().map(MessageStaff::getStaffId).collect(Collectors.toSet());
        // Subscribed staff that are soft-deleted are dropped here.
        List<OrgStaff> orgStaffs = orgStaffMapper.selectList(new LambdaQueryWrapper<OrgStaff>()
                .in(OrgStaff::getId, staffIds)
                .eq(OrgStaff::getIsDeleted, 0)
        );
        for (OrgStaff orgStaff : orgStaffs) {
            String phone = orgStaff.getPhone();
            // Staff with a blank or malformed number are skipped silently, with no record written.
            if (StringUtils.hasText(phone) && phone.matches("1[0-9]{10}")) {
                // 发送短信
                smsHelper.sendSms(phone, getTemplateId(getType(type)), null, signId);

                // 保存短信记录
                MessageRecord messageRecord = new MessageRecord();
                messageRecord.setType(type);
                messageRecord.setReceiverStaffId(orgStaff.getId());
                messageRecord.setContent(messageType.getContent());
                messageRecordMapper.insert(messageRecord);
            }
        }
    }

    @Override
    public void sendStaff(MessageRequest req) {

        Integer type = req.getType();
        // messageType is not checked for null here; the config lookup below is the only gate on
        // the type.
        MessageType messageType = MessageType.getMessageEnum(type);
        // 校验开关
        List<MessageTypeConfig> messageTypeConfigs = messageTypeConfigMapper.selectList(new LambdaQueryWrapper<MessageTypeConfig>()
                .eq(MessageTypeConfig::getType, type)
                .eq(MessageTypeConfig::getIsDeleted, 0));
        // Sending proceeds only if the first non-deleted config for the type has status 1 and the
        // request names at least one staff id.
        if (messageTypeConfigs.size() <= 0 || messageTypeConfigs.get(0).getStatus() != 1 || req.getStaffIds() == null || req.getStaffIds().size() <= 0) {
            return;
        }
        // 查询订阅人员
        List<MessageStaff> messageStaffs = messageStaffMapper.selectList(new LambdaQueryWrapper<MessageStaff>().in(MessageStaff::getStaffId, req.getStaffIds())
                .eq(MessageStaff::getType, req.getType())
                .eq(MessageStaff::getIsDeleted, 0));
        // Only requested staff who are subscribed to this type remain; none means no send.
        if (messageStaffs.size() <= 0) {
            return;
        }
        // A set removes duplicate subscriptions for the same staff id.
        Set<Long> collect = messageStaffs.stream()
                .map(MessageStaff::getStaffId)
                .collect(Collectors.toSet());
        // 通过订阅人员获取手机号
        List<OrgStaff> orgStaffs = orgStaffMapper.selectList(new LambdaQueryWrapper<OrgStaff>()
                .in(OrgStaff::getId, collect)
                .eq(OrgStaff::getIsDeleted, 0));
        // Each remaining non-deleted staff member with a valid number gets one SMS and one record.
        for (OrgStaff orgStaff : orgStaffs) {
            String phone = orgStaff.getPhone();
            if (StringUtils.hasText(phone) && phone.matches("1[0-9]{10}")) {
                // 发送短信
                smsHelper.sendSms(phone, getTemplateId(getType(type)), null, signId);

                // 保存短信记录
                MessageRecord messageRecord = new MessageRecord();
                messageRecord.setType(type);
                messageRecord.setReceiverStaffId(orgStaff.getId());
                messageRecord.setContent(messageType.getContent());
                messageRecordMapper.insert(messageRecord);
            }
        }
    }

    @Override
    public void sendOrg(MessageOrgRequest messageRequest) {
        // 校验开关
        Integer type = messageRequest.getType();
        // messageType is not checked for null; only the config switch below gates the send.
        MessageType messageType = MessageType.getMessageEnum(type);
        List<MessageTypeConfig> messageTypeConfigs = messageTypeConfigMapper.selectList(
                new LambdaQueryWrapper<MessageTypeConfig>()
                        .eq(MessageTypeConfig::getType, type)
                        .eq(MessageTypeConfig::getIsDeleted, 0));
        // Same switch as sendStaff: the first non-deleted config for the type must have status 1.
        if (messageTypeConfigs.size() <= 0 || messageTypeConfigs.get(0).getStatus() != 1) {
            return;
        }
        // 查询组织所有人员
        List<OrgDTO> orgDTOS = lowerOrg(messageRequest.getOrgId());
        // An unknown or soft-deleted organisation id yields an empty list and ends the send.
        if (orgDTOS.size() <= 0) {
            return;
        }
        // Ids of the given organisation plus all its descendants.
        Set<Long> orgIds = orgDTOS.stream().map(OrgDTO::getId).collect(Collectors.toSet());
        List<OrgStaff> orgStaffs = orgStaffMapper.selectList(new LambdaQueryWrapper<OrgStaff>()
                .in(OrgStaff::getOrgId, orgIds)
                .eq(OrgStaff::getIsDeleted, 0)
        );
        // 查询订阅人员
        List<Long> staffIds = new ArrayList<>();
        // staffIds stays empty when the tree has no staff or none subscribe, so the loop below
        // sends nothing.
        if (!CollectionUtils.isEmpty(orgStaffs)) {
            Set<Long> staffs = orgStaffs.stream().map(OrgStaff::getId)
                    .collect(Collectors.toSet());
            List<MessageStaff> messageStaffs = messageStaffMapper.selectList(new LambdaQueryWrapper<MessageStaff>()
                    .eq(MessageStaff::getType, type)
                    .in(MessageStaff::getStaffId, staffs)
                    .eq(MessageStaff::getIsDeleted, 0)
            );
            if (!CollectionUtils.isEmpty(messageStaffs)) {
                staffIds = messageStaffs.stream().map(MessageStaff::getStaffId).collect(Collectors.toList());
            }
        }
        for (OrgStaff orgStaff : orgStaffs) {
            // Only staff who are both in the organisation tree and subscribed to the type are
            // messaged.
            if (staffIds.contains(orgStaff.getId())) {
                String phone = orgStaff.getPhone();
                if (StringUtils.hasText(phone) && phone.matches("1[0-9]{10}")) {
                    // 发送短信
                    smsHelper.sendSms(phone, getTemplateId(getType(type)), null, signId);

                    // 保存短信记录
                    MessageRecord messageRecord = new MessageRecord();
                    messageRecord.setType(type);
                    messageRecord.setReceiverStaffId(orgStaff.getId());
                    messageRecord.setContent(messageType.getContent());
                    messageRecordMapper.insert(messageRecord);
                }
            }
        }
    }

    /**
     * Maps type 1 to "EVENT_DEAL" and 2 to "RIVER_PROJECT", the template names looked up in the
     * configured list; any other value throws, and a null type fails on unboxing.
     */
    private String getType(Integer type) {
        String typeStr = null;
        if (type == 1) {
            typeStr = "EVENT_DEAL";
        } else if (type == 2) {
            typeStr = "RIVER_PROJECT";
        } else {
            throw new UnifiedException("参数错误");
        }
        return typeStr;
    }

    /**
     * Linear scan of the configured templates; the first entry whose name matches wins, and null
     * is returned when none matches.
     */
    private String getTemplateId(String templateName) {
        for (Map<String, String> item : template) {
            if (item.get("name").equals(templateName)) {
                return item.get("templateId");
            }
        }
        return null;
    }


    /**
     * Returns the organisation with the given id plus every non-deleted descendant, or an empty
     * list if the root is missing or deleted, as OrgDTOs sorted by path depth.
     */
    private List<OrgDTO> lowerOrg(long id) {

        List<Org> orgs = orgMapper.selectList(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).eq(Org::getId, id));
        if (orgs.isEmpty()) {
            return new ArrayList<>();
        }
        Org org = orgs.get(0);
        List<Org> data = new ArrayList<>();
        data.add(org);
        // Descendants are found by path containment: for id 5 the pattern is "/5/", which matches
        // "/1/5/9/" but not "/1/15/" or "/50/".
        List<Org> orgList = orgMapper.selectList(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).like(Org::getParentIdPath, "/" + org.getId() + "/"));
        data.addAll(orgList);

        return data.stream().map(x -> {
            OrgDTO orgDTO = new OrgDTO();
            // orderIndex is set separately because the entity calls that field orderField.
            BeanUtils.copyProperties(x, orgDTO);
            orgDTO.setOrderIndex(x.getOrderField());
            return orgDTO;
        }).sorted(new Comparator<OrgDTO>() {
            @Override
            public int compare(OrgDTO o1, OrgDTO o2) {

                // Orders by parentIdPath length, so shallower organisations come first; equal
                // lengths keep their query order.
                if (o1.getParentIdPath().length() < o2.getParentIdPath().length()) return -1;
                else if (o1.getParentIdPath().length() > o2.getParentIdPath().length())
                    return 1;
                else return 0;
            }
        }).collect(Collectors.toList());


    }
}
