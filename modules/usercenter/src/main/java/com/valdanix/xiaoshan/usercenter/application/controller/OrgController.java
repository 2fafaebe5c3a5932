/*
 * Serves the /org REST endpoints. Tree, create, update, delete and detail calls go straight to
 * OrgService, while the lookup endpoints build MyBatis-Plus queries here. The type column is
 * matched with LIKE on a code wrapped in colons, and the hierarchy is read from PARENT_ID_PATH, a
 * slash-separated path of ancestor ids. The first query of each lookup endpoint filters on
 * isDeleted = 0. Every write endpoint carries OperationLog, which records the call as a manager
 * action in the user module.
 */
package com.valdanix.xiaoshan.usercenter.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.usercenter.api.dto.request.OrgSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgUserSel;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Org;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.usercenter.application.service.OrgService;
import com.valdanix.xiaoshan.usercenter.application.service.OrgStaffService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = { "组织机构" })
@RestController
@RequestMapping("/org")
public class OrgController {

    @Resource
    private OrgService orgService;
    @Resource
    private OrgStaffService orgStaffService;

    @ApiOperation(value = "组织机构树")
    @GetMapping("/tree")
    public Result<List<OrgDTO>> tree() {

        return Result.newSuccess(orgService.tree());
    }

    // @Validated makes Spring check the OrgSaveRequest constraints before the method runs, so a
    // failing body is rejected without reaching OrgService.
    @ApiOperation("新增组织")
    @PostMapping("/add")
    @OperationLog(type = LogTypeEnum.MANAGER, businessModel = LogModelEnum.USER, action = "新增组织机构")
    public Result<Boolean> add(@RequestBody @Validated OrgSaveRequest request) {
        return Result.newSuccess(orgService.add(request));
    }

    @ApiOperation("修改组织机构")
    @PostMapping("/update")
    @OperationLog(type = LogTypeEnum.MANAGER, businessModel = LogModelEnum.USER, action = "修改组织机构")
    public Result<Boolean> update(@RequestBody @Validated OrgSaveRequest request) {
        return Result.newSuccess(orgService.update(request));
    }

    @ApiOperation("删除组织机构")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({ @ApiImplicitParam(name = "ids", value = "多个用,分割") })
    @OperationLog(type = LogTypeEnum.MANAGER, businessModel = LogModelEnum.USER, action = "删除组织机构")
    public Result<Boolean> del(@PathVariable("ids") String ids) {
        // Accepts one or more runs of digits separated by commas, with one optional trailing
        // comma. "3,15," passes, while "3,,15", "-3" and " 3" get the failure result.
        if(!ids.matches("[0-9]+(,[0-9]+)*,?")){
            return Result.newFaild("参数不正确");
        }
        // String.split drops trailing empty strings, so "3,15," becomes ["3", "15"] and no empty
        // id reaches parseLong.
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        // A run of digits beyond the long range, such as twenty nines, makes Long.parseLong throw
        // NumberFormatException here instead of returning a failure Result.
        return Result.newSuccess(orgService.del(idList.stream().map(x-> Long.parseLong(x)).collect(Collectors.toList())));
    }

    @ApiOperation("组织机构详情")
    @GetMapping("/detail/{id}")
    @ApiImplicitParams({ @ApiImplicitParam(name = "id", value = "组织机构id") })
    public Result<OrgDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(orgService.detail(id));
    }

    /**
     * @Param type 类型 类型 4管理单位，5养护单位,6建设单位 7监理单位
     */
    @GetMapping("/listByType")
    @ApiOperation(value = "根据类型查机构（一级机构）")
    @ApiImplicitParams({ @ApiImplicitParam(name = "type", value = "组织机构类型 类型 4管理单位，5养护单位,6建设单位 7监理单位") })
    public Result<List<OrgDTO>> listByType(Integer type) {
        // With no type, every undeleted org that has a type and sign 1 is returned. With a type,
        // LIKE ':'+type+':' finds the code between colons, so type 4 matches ':4:' but not ':14:'.
        LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0);
        if (type == null) {
            lambdaQueryWrapper.isNotNull(Org::getType);
            lambdaQueryWrapper.eq(Org::getSign, 1);
        } else {
            lambdaQueryWrapper.like(Org::getType, ":" + type + ":");
        }
        return Result.newSuccess(
            orgService.list(lambdaQueryWrapper).stream().map(x -> {OrgDTO orgDTO = new OrgDTO();BeanUtils.copyProperties(x, orgDTO);return orgDTO;
            }).collect(Collectors.toList()));
    }

    @ApiOperation(value = "根据养护单位查询对应的监理单位")
    @GetMapping("/querySupervisionOrg")
    public Result<OrgInfoDTO> querySupervisionOrg(@RequestParam("orgId") Long orgId) {

        return Result.newSuccess(orgService.querySupervisionOrg(orgId));
    }

    @ApiOperation(value = "查询管理单位下的人员")
    @GetMapping("/managerUserTree")
    public Result<List<OrgUserSel>> managerUserTree() {

        return Result.newSuccess(orgService.managerUserTree());
    }

    @ApiOperation(value = "获取二级的组织部门")
    @GetMapping("/getDeptByType")
    @ApiImplicitParams({ @ApiImplicitParam(name = "type", value = "组织机构类型 类型 4管理单位，5养护单位,6建设单位 7监理单位") })
    public Result<List<OrgInfoDTO>> getDeptByType(@RequestParam("type")Integer type) {
        // Starts empty, so the caller gets an empty list rather than null when no first-level org
        // or no second-level org matches.
        List<OrgInfoDTO> list = new ArrayList<>();
        LambdaQueryWrapper<Org> firstLambda = new LambdaQueryWrapper<>();
        firstLambda.like(Org::getType, ":" + type + ":");
        firstLambda.eq(Org::getIsDeleted, 0);
        // First step: find the undeleted orgs whose type contains the requested code.
        List<Org> firstOrg = orgService.list(firstLambda);
        if (!CollectionUtils.isEmpty(firstOrg)) {
            LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(Org::getIsDeleted,0);
            // The ids are joined as, for example, "12,15" and spliced into the IN clause below.
            // For a row whose PARENT_ID_PATH is "/1/12/", the path has three slashes,
            // SUBSTRING_INDEX(path,'/',-2) gives "12/", and the part before '/' is "12". That row
            // is kept when 12 is in ids.
            String ids = StringUtils.join(firstOrg.stream().map(e->e.getId()).collect(Collectors.toList()), ",");
            // 二级机构：路径中含三个'/'，且其父级为上面查到的一级机构
            lambdaQueryWrapper.last(" and LENGTH(PARENT_ID_PATH) - LENGTH( REPLACE (PARENT_ID_PATH, '/', '')) = 3" +
                " and SUBSTRING_INDEX(SUBSTRING_INDEX(PARENT_ID_PATH,'/',-2),'/',1) in ("+ids+")");
            List<Org> oL = orgService.list(lambdaQueryWrapper);
            if (!CollectionUtils.isEmpty(oL)) {
                // Only the id and name of each org are copied into its OrgInfoDTO.
                list = oL.stream().map(x-> {
                    OrgInfoDTO d = new OrgInfoDTO();
                    d.setOrgId(x.getId());
                    d.setOrgName(x.getName());
                    return d;
                }).collect(Collectors.toList());
            }
        }
        return Result.newSuccess(list);
    }

    @GetMapping("/getMaintainOrg")
    @ApiOperation(value = "查询考核单位下拉框（仅限考核使用）")
    public Result<List<OrgSelDTO>> getMaintainOrg() {
        List<OrgSelDTO> list = new ArrayList<>();
        // The two LIKE tests sit inside and(...), so the query reads isDeleted = 0 AND
        // (maintenance OR supervision). Without that grouping, the OR would bypass the deleted
        // filter.
        LambdaQueryWrapper<Org> lambdaQueryWrapper = new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).and(wap -> wap.like(Org::getType, ":" + OrgTypeEnum.ORG_MAINTENANCE.getType() + ":").or()
            .like(Org::getType, ":" + OrgTypeEnum.ORG_SUPERVISION.getType() + ":"));
        List<Org> firstOrg = orgService.list(lambdaQueryWrapper);
        firstOrg.forEach(item->{
            OrgSelDTO orgDTO = new OrgSelDTO();
            orgDTO.setOrgId(item.getId());
            orgDTO.setOrgName(item.getName());
            orgDTO.setOrderField(item.getOrderField());
            // Runs one query per unit. It returns the unit itself plus every org whose
            // PARENT_ID_PATH contains "/id/", which is the whole subtree. For unit 12, it matches
            // id 12 and paths such as "/1/12/30/".
            List<Org> childList = orgService.list(new LambdaQueryWrapper<Org>()
                .eq(Org::getId, item.getId()).or().like(Org::getParentIdPath,"/"+item.getId()+"/"));
            if (!CollectionUtils.isEmpty(childList)) {
                // Finds staff with the maintenance post type anywhere in that subtree, newest id
                // first. The first row supplies the unit's userId and userName; both stay unset
                // when no such staff exist.
                List<OrgStaff> userList = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>()
                    .eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType())
                    .in(OrgStaff::getOrgId, childList.stream().map(e -> e.getId()).collect(Collectors.toList()))
                    .orderByDesc(OrgStaff::getId));
                if (!CollectionUtils.isEmpty(userList)) {
                    orgDTO.setUserId(userList.get(0).getId());
                    orgDTO.setUserName(userList.get(0).getName());
                }
            }
            list.add(orgDTO);
        });
        if (!org.apache.commons.collections.CollectionUtils.isEmpty(list)) {
            // Sorts by orderField ascending with nulls last, then by orgId. For example,
            // orderFields 2, null and 1 sort to 1, 2, null.
            list.sort(Comparator.comparing(OrgSelDTO::getOrderField,Comparator.nullsLast(Long::compareTo))
                    .thenComparing(OrgSelDTO::getOrgId));
        }
        return Result.newSuccess(list);
    }
}
