/*
 * REST implementation of OrgFeignApi that answers organisation and staff lookups, and every method
 * wraps its answer in Result.newSuccess. Most methods build MyBatis-Plus lambda queries over Org
 * and OrgStaff through the two services, while OrgMapper.getAllOrg feeds the full listings. Type
 * filters match the substring ':N:' inside Org.type. The slash-separated parentIdPath is used both
 * to find an org's descendants and to count its depth. Several selection lists also attach, for
 * each org, the staff member with the highest id and a maintenance post, searched in that org and
 * all its descendants.
 */
package com.valdanix.xiaoshan.usercenter.application.rpc;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PositionTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Org;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.OrgMapper;
import com.valdanix.xiaoshan.usercenter.application.service.OrgService;
import com.valdanix.xiaoshan.usercenter.application.service.OrgStaffService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "组织机构rpc")
public class OrgFeignApiImpl implements OrgFeignApi {

    @Resource
    private OrgService orgService;

    @Resource
    private OrgStaffService orgStaffService;

    @Resource
    private OrgMapper orgMapper;

    @Override
    public Result<OrgDTO> getOrgById(Long id) {
        // Soft-deleted rows (isDeleted not 0) are excluded, so an unknown or deleted id gives a
        // success whose data is null rather than an error.
        List<Org> orgs = orgService.list(new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0).eq(Org::getId, id));
        if(orgs.isEmpty()){
            return Result.newSuccess(null);
        }else {
            OrgDTO dto = new OrgDTO();
            // Only the first match is used; copyProperties fills DTO fields whose names and types
            // match the entity's.
            BeanUtils.copyProperties(orgs.get(0), dto);
            return Result.newSuccess(dto);
        }
    }

    @Override
    public Result<List<OrgDTO>> getUpperOrg(Long id) {
        // Delegates wholly to OrgService.upperOrg and returns its list unchanged.
        return Result.newSuccess(orgService.upperOrg(id));
    }

    @Override
    public Result<List<OrgDTO>> getFirstOrg(String type) {
        LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0);
        // With an empty or null type, every non-deleted sign = 1 org that has any type is
        // returned. With a type such as "2", only types containing ":2:" match, so a type of
        // ":12:" is not picked up.
        if (StringUtils.isEmpty(type)){
            lambdaQueryWrapper.isNotNull(Org::getType).eq(Org::getSign,1);
        }else {
            lambdaQueryWrapper.eq(Org::getSign, 1)
                    .like(Org::getType, ":" + type + ":");
        }
        return Result.newSuccess(orgService.list(lambdaQueryWrapper).stream().map(x -> {
            OrgDTO orgDTO = new OrgDTO();
            BeanUtils.copyProperties(x, orgDTO);
            // orderIndex has no same-named source property, so it is filled from orderField by
            // hand after the copy.
            orgDTO.setOrderIndex(x.getOrderField());
            return orgDTO;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<OrgDTO>> getByIds(List<Long> ids) {
        List<OrgDTO> resultList = new ArrayList<>();
        List<Org> list;
        // A null or empty id list loads every org instead of none; neither branch filters on
        // isDeleted.
        if(!CollectionUtils.isEmpty(ids)){
            list = orgService.list(new LambdaQueryWrapper<Org>()
                    .in(Org::getId, ids));
        }else{
            list = orgService.list();
        }

        // No rows gives a success with null data, not an empty list.
        if(list.isEmpty()){
            return Result.newSuccess(null);
        }else {
            list.forEach(item -> {
                OrgDTO dto = new OrgDTO();
                BeanUtils.copyProperties(item, dto);
                resultList.add(dto);
            });
        }
        return Result.newSuccess(resultList);
    }

    /**
     * 获取运维单位信息
     */
    @Override
    public Result<List<OrgSelDTO>> getMaintainOrg() {
        List<OrgSelDTO> list = new ArrayList<OrgSelDTO>();
        // Matches maintenance-type orgs at any level, because no sign filter is applied here.
        LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0).like(Org::getType, ":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":");
        List<Org> firstOrg = orgService.list(lambdaQueryWrapper);
        firstOrg.forEach(item -> {
            OrgSelDTO orgDTO = new OrgSelDTO();
            orgDTO.setOrgId(item.getId());
            orgDTO.setOrgName(item.getName());
            orgDTO.setCompanyName(item.getCompanyName());
            orgDTO.setOrderField(item.getOrderField());
            // Selects the org itself plus every descendant: a descendant's parentIdPath contains
            // "/id/", so for org 7 a path such as "/1/7/" matches. This costs one org query per
            // result row.
            List<Org> childList = orgService.list(new LambdaQueryWrapper<Org>().eq(Org::getId, item.getId()).or().like(Org::getParentIdPath, "/" + item.getId() + "/"));
            if (!org.springframework.util.CollectionUtils.isEmpty(childList)) {
                List<Long> ids = childList.stream().map(Org::getId).collect(Collectors.toList());
                // Newest staff first by id, so element 0 becomes the org's listed maintenance
                // contact; the contact stays null when the subtree has no such staff.
                List<OrgStaff> userList = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType()).in(OrgStaff::getOrgId, ids).orderByDesc(OrgStaff::getId));
                if (!org.springframework.util.CollectionUtils.isEmpty(userList)) {
                    orgDTO.setUserId(userList.get(0).getId());
                    orgDTO.setUserName(userList.get(0).getName());
                }
            }
            list.add(orgDTO);
        });

        if (!CollectionUtils.isEmpty(list)) {
            // Ascending by orderField with null orderField last; equal keys keep query order
            // because List.sort is stable.
            list.sort(Comparator.comparing(OrgSelDTO::getOrderField, Comparator.nullsLast(Long::compareTo)));
        }
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<OrgSelDTO>> getFirstOrgByTypes() {
        List<OrgSelDTO> list = new ArrayList<OrgSelDTO>();
        // The and(...) groups the two type matches so the or cannot escape the isDeleted
        // condition. The result is non-deleted orgs that are maintenance or supervision.
        LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0).and(
                        wap -> wap.like(Org::getType, ":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")
                                .or().like(Org::getType, ":" + OrgTypeEnum.ORG_SUPERVISION.getType() + ":"));
        List<Org> firstOrg = orgService.list(lambdaQueryWrapper);
        firstOrg.forEach(item -> {
            OrgSelDTO orgDTO = new OrgSelDTO();
            orgDTO.setOrgId(item.getId());
            orgDTO.setOrgName(item.getName());
            orgDTO.setOrderField(item.getOrderField());
            orgDTO.setCompanyName(item.getCompanyName());
            // Same subtree and newest-maintenance-staff lookup as in getMaintainOrg, repeated for
            // each org.
            List<Org> childList = orgService.list(new LambdaQueryWrapper<Org>().eq(Org::getId, item.getId()).or().like(Org::getParentIdPath, "/" + item.getId() + "/"));
            if (!org.springframework.util.CollectionUtils.isEmpty(childList)) {
                List<Long> ids = childList.stream().map(Org::getId).collect(Collectors.toList());
                List<OrgStaff> userList = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType()).in(OrgStaff::getOrgId, ids).orderByDesc(OrgStaff::getId));
                if (!org.springframework.util.CollectionUtils.isEmpty(userList)) {
                    orgDTO.setUserId(userList.get(0).getId());
                    orgDTO.setUserName(userList.get(0).getName());
                }
            }
            list.add(orgDTO);
        });
        if (!CollectionUtils.isEmpty(list)) {
            // orgId breaks ties on orderField, including between two null orderFields, so the
            // output order does not depend on query order.
            list.sort(
                    Comparator.comparing(OrgSelDTO::getOrderField, Comparator.nullsLast(Long::compareTo))
                            .thenComparing(OrgSelDTO::getOrgId)
            );
        }
        return Result.newSuccess(list);
    }

    /**
     * 根据部门所在层级查找对应部门负责人
     */
    @Override
    public Result<List<OrgStaffDTO>> getAllOrgById(Long id) {
        List<OrgStaffDTO> list = new ArrayList<>();
        List<OrgStaff> staffList = new ArrayList<>();
        List<Long> orgIds = new ArrayList<Long>();
        Org currentOrg = orgService.getById(id);
        // An unknown id returns an empty list, not null data.
        if (currentOrg == null) {
            return Result.newSuccess(list);
        }
        //父节点地址处理
        int s = 0;
        // Empty pieces from leading, trailing or doubled slashes are skipped, so s counts the ids
        // in the path. For example, "/1/5/9/" gives orgIds [1, 5, 9] and s = 3. parentIdPath must
        // be non-null, and a non-numeric piece makes parseLong throw NumberFormatException.
        for (String i : currentOrg.getParentIdPath().split("/")) {
            if (!StringUtils.isEmpty(i)) {
                orgIds.add(Long.parseLong(i));
                s++;
            }
        }
        // At depth 1 the chiefs come from the org's direct children (parentId = id); when there
        // are no children, the empty list is returned at once.
        if(s == 1){
            List<Org> orgs = orgService.list(new LambdaQueryWrapper<Org>().eq(Org::getParentId, id));
            if(CollectionUtils.isEmpty(orgs)){
                return Result.newSuccess(list);
            }
            List<Long> ids = orgs.stream().map(Org::getId).collect(Collectors.toList());
            staffList.addAll(orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().in(OrgStaff::getOrgId, ids).eq(OrgStaff::getPosition, PositionTypeEnum.CHIEF.getType())));

        }else if (s == 2) {
            // At depth 2 the chiefs of the requested org itself are returned.
            staffList.addAll(orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getOrgId, id).eq(OrgStaff::getPosition,PositionTypeEnum.CHIEF.getType())));
        } else if (s > 2) {
            // Deeper orgs use the third id of the path: [1, 5, 9, 12] resolves to the chiefs of
            // org 9. s = 0 matches no branch and yields an empty list.
            staffList.addAll(orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getOrgId, orgIds.get(2)).eq(OrgStaff::getPosition,PositionTypeEnum.CHIEF.getType())));
        }
        if (!CollectionUtils.isEmpty(staffList)) {
            staffList.forEach(staff -> {
                OrgStaffDTO staffDTO = new OrgStaffDTO();
                BeanUtils.copyProperties(staff, staffDTO);
                list.add(staffDTO);
            });
        }
        return Result.newSuccess(list);
    }

    /**
     * 根据机构单位id获取负责人
     */
    @Override
    public Result<List<OrgStaffDTO>> getChargeById(Long id) {
        List<OrgStaffDTO> list = new ArrayList<>();
        List<OrgStaff> staffList = new ArrayList<>();
        List<Long> orgIds = new ArrayList<Long>();
        // Same path parsing as getAllOrgById; an unknown id returns an empty list.
        Org currentOrg = orgService.getById(id);
        if (currentOrg == null) {
            return Result.newSuccess(list);
        }
        //父节点地址处理
        int s = 0;
        for (String i : currentOrg.getParentIdPath().split("/")) {
            if (!StringUtils.isEmpty(i)) {
                orgIds.add(Long.parseLong(i));
                s++;
            }
        }
        // Depth 1 uses the org itself, where in() with a single id acts as an equality. Depth 2 or
        // more uses the second id of the path, so "/1/5/9/" resolves to org 5. Unlike
        // getAllOrgById, staff are chosen by maintenance post type rather than by position, and s
        // = 0 yields an empty list.
        if(s == 1){
            staffList.addAll(orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().in(OrgStaff::getOrgId,id).eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType())));
        }else if (s >= 2) {
            staffList.addAll(orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getOrgId,orgIds.get(1)).eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType())));
        }

        if (!CollectionUtils.isEmpty(staffList)) {
            staffList.forEach(staff -> {
                OrgStaffDTO staffDTO = new OrgStaffDTO();
                BeanUtils.copyProperties(staff, staffDTO);
                list.add(staffDTO);
            });
        }
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<OrgDTO>> getAllOrg(Long id, String name) {
        // Both arguments go straight to OrgMapper.getAllOrg and its list is returned unchanged;
        // getAllOrgByTypes calls the same mapper method with two nulls.
        List<OrgDTO> list = orgMapper.getAllOrg(id, name);
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<OrgSelDTO>> getOrgByType(Integer type,Integer includeType) {
        List<OrgSelDTO> list = new ArrayList<OrgSelDTO>();
        LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<Org>();
        // No isDeleted filter is applied here; every sign = 1 org that has a type is a candidate
        // before the optional filters.
        lambdaQueryWrapper.isNotNull(Org::getType).eq(Org::getSign, 1);
        if(type != null){
            // type keeps orgs whose type contains ":type:", while includeType is applied with
            // notLike and removes orgs containing ":includeType:". For example, type 1 with
            // includeType 3 keeps ":1:2:" and drops ":1:3:".
            lambdaQueryWrapper.like(Org::getType, ":" + type + ":");
        }
        if(includeType != null){
            lambdaQueryWrapper.notLike(Org::getType, ":" + includeType + ":");
        }
        List<Org> firstOrg = orgService.list(lambdaQueryWrapper);
        firstOrg.forEach(item -> {
            OrgSelDTO orgDTO = new OrgSelDTO();
            orgDTO.setOrgId(item.getId());
            orgDTO.setOrgName(item.getName());
            // Only this selection list copies the raw type string into the result entries.
            orgDTO.setType(item.getType());
            orgDTO.setOrderField(item.getOrderField());
            List<Org> childList = orgService.list(new LambdaQueryWrapper<Org>().eq(Org::getId, item.getId()).or().like(Org::getParentIdPath, "/" + item.getId() + "/"));
            if (!org.springframework.util.CollectionUtils.isEmpty(childList)) {
                List<Long> ids = childList.stream().map(Org::getId).collect(Collectors.toList());
                List<OrgStaff> userList = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType()).in(OrgStaff::getOrgId, ids).orderByDesc(OrgStaff::getId));
                if (!org.springframework.util.CollectionUtils.isEmpty(userList)) {
                    orgDTO.setUserId(userList.get(0).getId());
                    orgDTO.setUserName(userList.get(0).getName());
                }
            }
            list.add(orgDTO);
        });
        if (!CollectionUtils.isEmpty(list)) {
            // Same ordering as getFirstOrgByTypes: orderField ascending with nulls last, then
            // orgId.
            list.sort(
                    Comparator.comparing(OrgSelDTO::getOrderField, Comparator.nullsLast(Long::compareTo))
                            .thenComparing(OrgSelDTO::getOrgId)
            );
        }
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<OrgSelDTO>> getAllOrgByTypes() {
        List<OrgSelDTO> resultList = new ArrayList<>();
        // Takes the mapper's full list with no id or name filter. Each entry also carries
        // isDeleted and updateTime, and the result is returned in mapper order without sorting.
        List<OrgDTO> list = orgMapper.getAllOrg(null, null);
        list.forEach(item -> {
            OrgSelDTO orgDTO = new OrgSelDTO();
            orgDTO.setOrgId(item.getId());
            orgDTO.setOrgName(item.getName());
            orgDTO.setOrderField(item.getOrderField());
            orgDTO.setCompanyName(item.getCompanyName());
            orgDTO.setIsDeleted(item.getIsDeleted());
            orgDTO.setUpdateTime(item.getUpdateTime());
            // One org query and one staff query run for each listed org, so the number of database
            // calls grows with the size of the list.
            List<Org> childList = orgService.list(new LambdaQueryWrapper<Org>().eq(Org::getId, item.getId()).or().like(Org::getParentIdPath, "/" + item.getId() + "/"));
            if (!org.springframework.util.CollectionUtils.isEmpty(childList)) {
                List<Long> ids = childList.stream().map(Org::getId).collect(Collectors.toList());
                List<OrgStaff> userList = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType()).in(OrgStaff::getOrgId, ids).orderByDesc(OrgStaff::getId));
                if (!org.springframework.util.CollectionUtils.isEmpty(userList)) {
                    orgDTO.setUserId(userList.get(0).getId());
                    orgDTO.setUserName(userList.get(0).getName());
                }
            }
            resultList.add(orgDTO);
        });
        return Result.newSuccess(resultList);

    }

    /**
     * 处置单位: first-level maintenance and operation units, of one area when areaId is given.
     */
    @Override
    public Result<List<OrgDTO>> getDisposeUnit(Integer areaId) {
        // The and(...) keeps the maintenance-or-operate type match inside the isDeleted and sign
        // conditions, so the or cannot return deleted or non-sign rows.
        LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0).eq(Org::getSign, 1)
                .and(wap -> wap.like(Org::getType, ":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":")
                        .or().like(Org::getType, ":" + OrgTypeEnum.ORG_OPERATE.getType() + ":"));
        // A null areaId leaves the area unrestricted; otherwise only orgs with that exact areaId
        // remain.
        if (areaId != null) {
            lambdaQueryWrapper.eq(Org::getAreaId, areaId);
        }
        return Result.newSuccess(orgService.list(lambdaQueryWrapper).stream().map(x -> {
            OrgDTO orgDTO = new OrgDTO();
            BeanUtils.copyProperties(x, orgDTO);
            // As in getFirstOrg, orderIndex is copied from orderField by hand because the names
            // differ.
            orgDTO.setOrderIndex(x.getOrderField());
            return orgDTO;
        }).collect(Collectors.toList()));
    }
}
