/*
 * Builds an organization tree that marks which staff are configured for a message type and warning
 * type, and rewrites that configuration. The public tree method loads the configured staff ids,
 * all live org-staff links grouped by org, and all live orgs. It picks as roots the orgs whose
 * sign is 1 and hands each root, with its descendants, to the private recursive tree, which
 * attaches direct children and their staff. updateStaff compares the stored staff ids with the
 * requested ones, deletes and inserts rows to match, then clears and refills the remote service's
 * user list.
 */
package com.valdanix.xiaoshan.message.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.valdanix.hs.basic.api.dto.rpc.MessageFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.message.api.dto.request.MessageStaffRequest;
import com.valdanix.xiaoshan.message.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.message.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageStaff;
import com.valdanix.xiaoshan.message.application.dao.entity.Org;
import com.valdanix.xiaoshan.message.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageStaffMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.OrgMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.OrgStaffMapper;
import com.valdanix.xiaoshan.message.application.service.MessageStaffService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 消息配置下用户表 服务实现类
 * </p>
 *
 */
@Service
public class MessageStaffServiceImpl implements MessageStaffService {


    /**
     * Holds the configuration rows, one per staff id for a given type and warning message type;
     * both public methods read them and updateStaff writes them.
     */
    @Resource
    private MessageStaffMapper messageStaffMapper;

    @Resource
    private OrgMapper orgMapper;

    @Resource
    private OrgStaffMapper orgStaffMapper;

    /**
     * Remote service that updateStaff resets and refills after the local rows change.
     */
    @Resource
    private MessageFeignApi messageFeignApi;

    @Override
    public List<OrgDTO> tree(Integer type,Integer warningMsgType) {
        // May be null; when it carries an area id, the finished roots are filtered by that id at
        // the end.
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        //查询已配置用户Id
        List<MessageStaff> messageStaffs = messageStaffMapper.selectList(new LambdaQueryWrapper<MessageStaff>().eq(MessageStaff::getType, type)
                .eq(MessageStaff::getIsDeleted, 0)
                .eq(MessageStaff::getWarningMsgType, warningMsgType)
        );
        // Stays empty when nothing is configured, so every staff entry later gets status 0.
        Set<Long> staffIds = new HashSet<>();
        if (!CollectionUtils.isEmpty(messageStaffs)) {
            staffIds = messageStaffs.stream().map(MessageStaff::getStaffId).collect(Collectors.toSet());
        }

        // Keyed by org id and built once, then shared by the root loop and every recursive call,
        // so staff are grouped without further queries.
        Map<Long, List<OrgStaff>> orgStaffMap = new HashMap<>();
        List<OrgStaff> orgStaffs = orgStaffMapper.selectList(new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0)
        );
        if (!CollectionUtils.isEmpty(orgStaffs)) {
            orgStaffMap = orgStaffs.stream().collect(Collectors.groupingBy(OrgStaff::getOrgId));
        }
        List<OrgDTO> list = orgMapper.selectList(new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0)
        ).stream().map(x -> {
            OrgDTO orgDTO = new OrgDTO();
            BeanUtils.copyProperties(x, orgDTO);
            // orderIndex is not filled by the property copy, so it is set from orderField for the
            // sorts below.
            orgDTO.setOrderIndex(x.getOrderField());
            return orgDTO;
        }).collect(Collectors.toList());
        // Roots are orgs with sign 1, sorted by orderIndex ascending and, on an equal index, by
        // earlier updateTime first; for example, indexes 2 and 1 put the org with index 1 first,
        // and two orgs at index 1 put the earlier update first.
        List<OrgDTO> res = list.stream().filter(x -> x.getSign() == 1)
                .sorted(new Comparator<OrgDTO>() {
                    @Override
                    public int compare(OrgDTO o1, OrgDTO o2) {
                        if (o1.getOrderIndex() > o2.getOrderIndex())
                            return 1;
                        if (o1.getOrderIndex() < o2.getOrderIndex())
                            return -1;
                        if (o1.getUpdateTime().isBefore(o2.getUpdateTime()))
                            return -1;
                        if (o1.getUpdateTime().isAfter(o2.getUpdateTime()))
                            return 1;
                        return 0;
                    }
                }).collect(Collectors.toList());
        for (OrgDTO od : res) {
            // Type labels and the root's own staff are filled only when the type string is
            // non-empty; the child building below runs either way.
            if (!StringUtils.isEmpty(od.getType())) {
                List<Integer> types = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                // The type is a colon-separated list of integer codes: "1:3" gives types [1, 3]
                // and two names joined by "、". Empty segments, such as one from a leading colon,
                // are skipped, and a non-numeric segment makes parseInt throw.
                String[] ts = od.getType().split(":");
                for (String t : ts) {
                    if (!StringUtils.isEmpty(t)) {
                        Integer tp = Integer.parseInt(t);
                        types.add(tp);
                        sb.append(OrgTypeEnum.getNameByType(tp)).append("、");
                    }
                }
                String typeNames = sb.toString();
                // Drops the separator left after the last name.
                if (typeNames.endsWith("、")) {
                    typeNames = typeNames.substring(0, typeNames.length() - "、".length());
                }
                od.setTypeName(typeNames);
                od.setTypes(types);
                if (orgStaffMap.containsKey(od.getId())) {
                    List<StaffOrgDTO> staffOrgDTOS = new ArrayList<>();
                    List<OrgStaff> staffs = orgStaffMap.get(od.getId());
                    for (OrgStaff staff : staffs) {
                        StaffOrgDTO staffOrgDTO = new StaffOrgDTO();
                        BeanUtils.copyProperties(staff, staffOrgDTO);
                        staffOrgDTO.setOrgName(od.getName());
                        // The DTO id is copied from the OrgStaff id, which is the value
                        // updateStaff stores as staffId, so status 1 means this staff is already
                        // configured.
                        if (staffIds.contains(staffOrgDTO.getId())) {
                            staffOrgDTO.setStatus(1);
                        } else {
                            staffOrgDTO.setStatus(0);
                        }
                        staffOrgDTOS.add(staffOrgDTO);
                    }
                    od.setStaffOrgDTOS(staffOrgDTOS);
                }
            }

            // Passes every org whose parentIdPath contains "/id/", meaning descendants at any
            // depth, sorted the same way; the private tree picks out direct children level by
            // level from this one list.
            tree(od, list.stream().filter(x -> x.getParentIdPath().contains("/" + od.getId() + "/"))
                    .sorted(new Comparator<OrgDTO>() {
                        @Override
                        public int compare(OrgDTO o1, OrgDTO o2) {
                            if (o1.getOrderIndex() > o2.getOrderIndex())
                                return 1;
                            if (o1.getOrderIndex() < o2.getOrderIndex())
                                return -1;
                            if (o1.getUpdateTime().isBefore(o2.getUpdateTime()))
                                return -1;
                            if (o1.getUpdateTime().isAfter(o2.getUpdateTime()))
                                return 1;
                            return 0;
                        }
                    }).collect(Collectors.toList()), orgStaffMap, staffIds);
        }
        // Only roots are filtered by area; the subtree under each kept root stays whole.
        if(dto!=null && dto.getAreaId()!=null){
            return res.stream().filter(a->dto.getAreaId().equals(a.getAreaId())).collect(Collectors.toList());
        }
        return res;
    }


    /**
     * Takes from children those whose parentId equals the parent's id, sets them as its children
     * with the parent's name, attaches their staff with status taken from staffIds, then recurses
     * on each child with the same full descendant list. Each level rescans that list, and an empty
     * list ends the recursion.
     */
    private void tree(OrgDTO parent, List<OrgDTO> children, Map<Long, List<OrgStaff>> orgStaffMap, Set<Long> staffIds) {
        if (children == null || children.isEmpty())
            return;
        // filter keeps the order of the sorted list from the caller, so children come out in
        // orderIndex order.
        List<OrgDTO> f = children.stream().filter(x -> x.getParentId().equals(parent.getId())).collect(Collectors.toList());
        f.forEach(x -> x.setParentName(parent.getName()));
        parent.setChildren(f);
        if (f != null && !f.isEmpty()) {
            for (OrgDTO o : f) {
                if (orgStaffMap.containsKey(o.getId())) {
                    List<StaffOrgDTO> staffOrgDTOS = new ArrayList<>();
                    List<OrgStaff> staffs = orgStaffMap.get(o.getId());
                    for (OrgStaff staff : staffs) {
                        StaffOrgDTO staffOrgDTO = new StaffOrgDTO();
                        BeanUtils.copyProperties(staff, staffOrgDTO);
                        staffOrgDTO.setOrgName(o.getName());
                        if (staffIds.contains(staffOrgDTO.getId())) {
                            staffOrgDTO.setStatus(1);
                        } else {
                            staffOrgDTO.setStatus(0);
                        }
                        staffOrgDTOS.add(staffOrgDTO);
                    }
                    o.setStaffOrgDTOS(staffOrgDTOS);
                }
                tree(o, children, orgStaffMap, staffIds);
            }
        }
    }


    /**
     * Replaces the configured staff for the request's type and warning type with the requested
     * staff ids.
     */
    @Override
    public void updateStaff(MessageStaffRequest req) {
        //查询已配置用户Id
        List<MessageStaff>  messageStaffs = messageStaffMapper.selectList(new LambdaQueryWrapper<MessageStaff>().eq(MessageStaff::getType, req.getType())
                .eq(MessageStaff::getIsDeleted, 0)
                .eq(MessageStaff::getWarningMsgType, req.getWarningMsgType())
        );
        // Two copies are needed because a different removeAll shrinks each one below.
        List<Long> staffIds = new ArrayList<>();
        List<Long> delStaffIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(messageStaffs)) {
            staffIds = messageStaffs.stream().map(MessageStaff::getStaffId).collect(Collectors.toList());
            delStaffIds =messageStaffs.stream().map(MessageStaff::getStaffId).collect(Collectors.toList());
        }
        //查询新的用户
        List<OrgStaff> orgStaffs = new ArrayList<>();
        // With no requested ids the query is skipped and newStaffIds stays empty, so every
        // existing row for this type and warning type is deleted.
        if (CollUtil.isNotEmpty(req.getStaffIds())) {
            orgStaffs = orgStaffMapper.selectList(new LambdaQueryWrapper<OrgStaff>()
                    .in(OrgStaff::getId,req.getStaffIds())
                    .eq(OrgStaff::getIsDeleted, 0)
            );
        }
        List<Long> newStaffIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(orgStaffs)) {
            // Only ids that exist as non-deleted OrgStaff rows survive, so unknown ids never reach
            // the local rows.
            newStaffIds = orgStaffs.stream().map(OrgStaff::getId).collect(Collectors.toList());
        }
        //剔除相同Id
        delStaffIds.removeAll(newStaffIds);
        // Example: stored {1, 2, 3} and requested {2, 3, 4} give delStaffIds {1} and newStaffIds
        // {4}, so the rows for 2 and 3 are left untouched; removeAll also drops every duplicate
        // occurrence.
        newStaffIds.removeAll(staffIds);
        //删除原有staffId
        if(CollUtil.isNotEmpty(delStaffIds)){
            // The delete is limited to this type and warning type, so other configurations for the
            // same staff stay.
            messageStaffMapper.delete(new LambdaUpdateWrapper<MessageStaff>().in(MessageStaff::getStaffId,delStaffIds).eq(MessageStaff::getType,req.getType())
                    .eq(MessageStaff::getWarningMsgType, req.getWarningMsgType()));
        }
        //新增staffId
        for(Long staffId:newStaffIds){
            MessageStaff messageStaff=new MessageStaff();
            messageStaff.setStaffId(staffId);
            messageStaff.setType(req.getType());
            messageStaff.setWarningMsgType(req.getWarningMsgType());
            // One insert per new staff id, with only staffId, type and warningMsgType set here.
            messageStaffMapper.insert(messageStaff);
        }
        //微服务删除中心人员关联后重新写入
        messageFeignApi.removeAll();
        // Runs after the remote list is cleared and sends the raw requested ids, not the filtered
        // list, together with the request status.
        messageFeignApi.insertUser(req.getStaffIds(),req.getStatus());
    }
}
