/*
 * Serves staff lookups over RPC for other services: each method queries OrgStaff, Org, Role,
 * Resource, DataPermission or LoginStatus through MyBatis-Plus services and mappers, copies
 * entities into DTOs with BeanUtils.copyProperties and wraps the answer in Result. Organisation
 * scoping goes through OrgService.lowerOrg and upperOrg. Several permission lookups append the
 * staff holding role type 1 to the mapper's matches before any org filter. Login bookkeeping keeps
 * one LoginStatus row per user name: loginFailureByUsername counts failures and disables the name
 * on the fifth, and loginSuccessByUsername resets it. getByIdCard falls back to syncing a staff
 * record from an external city management service when none is found locally.
 */
package com.valdanix.xiaoshan.usercenter.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.PermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.RoleDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.AuthTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.DataPermission;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.LoginStatus;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Org;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Role;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.DataPermissionMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.LoginStatusMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.OrgStaffMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.ResourceMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.RoleMapper;
import com.valdanix.xiaoshan.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.usercenter.application.helper.XsDigitalCityManagementHelper;
import com.valdanix.xiaoshan.usercenter.application.service.DataPermissionService;
import com.valdanix.xiaoshan.usercenter.application.service.OrgService;
import com.valdanix.xiaoshan.usercenter.application.service.OrgStaffService;
import com.valdanix.xiaoshan.usercenter.application.service.ResourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName StaffFeignApiImpl
 * @Description 人员RPC接口
 */
@Api(tags = "用户rpc接口")
@RestController
public class StaffFeignApiImpl implements StaffFeignApi {

    /**
     * Used only by getByIdCard, to log its start.
     */
    private static final Logger log = LoggerFactory.getLogger(StaffFeignApiImpl.class);

    @Resource
    private OrgStaffService staffService;
    @Resource
    private OrgService orgService;
    /**
     * Remote basicinfo client; staffOrg alone calls it, to get the area list behind each
     * StaffOrgDTO level.
     */
    @Resource
    private AreaFeignApi areaFeignApi;
    @Resource
    private RoleMapper roleMapper;
    @Resource
    private DataPermissionMapper dataPermissionMapper;
    @Resource
    private ResourceService resourceService;
    @Resource
    private ResourceMapper resourceMapper;
    @Resource
    private OrgStaffMapper orgStaffMapper;
    @Resource
    private DataPermissionService dataPermissionService;
    /**
     * Bridge to the external city management service; only getByIdCard calls it, to sync a staff
     * record that is missing locally.
     */
    @Resource
    private XsDigitalCityManagementHelper xsDigitalCityManagementHelper;
    /**
     * Holds the per-user-name LoginStatus rows that the three login-status methods at the end of
     * the class read and write.
     */
    @Resource
    private LoginStatusMapper loginStatusMapper;

    /**
     * Looks up an undeleted (isDeleted 0) staff by exact user name and returns its id, password
     * and user name. If several rows match, the first in list order wins. No match yields a
     * success Result with no body rather than an error.
     */
    @Override
    @ApiOperation("用户名查询密码id")
    public Result<StaffLoginDTO> loginInfo(String userName) {
        StaffLoginDTO staffLoginDTO = new StaffLoginDTO();
        List<OrgStaff> staffs = staffService.list(new LambdaQueryWrapper<OrgStaff>().
                eq(OrgStaff::getIsDeleted, 0).eq(OrgStaff::getUserName, userName));
        if (staffs != null && !staffs.isEmpty()) {
            OrgStaff staff = staffs.get(0);
            staffLoginDTO.setId(staff.getId());
            staffLoginDTO.setPassword(staff.getPassword());
            staffLoginDTO.setUserName(staff.getUserName());
            return Result.newSuccess(staffLoginDTO);
        }
        return Result.newSuccess();
    }

    /**
     * Builds a staff profile with one organisation, its roles and its permissions. A null id, or a
     * staff that is missing or deleted, gives an empty success Result. A role of type 1 switches
     * permission loading from the staff's own grants to every open resource and every undeleted
     * data permission.
     */
    @Override
    @ApiOperation("查询用户组织结构角色权限信息")
    public Result<StaffInfoDTO> info(Long id) {
        if (id == null) {
            return Result.newSuccess();
        }
        StaffInfoDTO dto = new StaffInfoDTO();
        OrgStaff staff = staffService.getOne(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0).eq(OrgStaff::getId, id));
        if (staff == null) {
            return Result.newSuccess();
        }
        BeanUtils.copyProperties(staff, dto);
        if (staff.getOrgId() != null) {
            List<OrgDTO> orgs = new ArrayList<>();
            // Only the last entry of upperOrg's list is kept, and it is tagged with the first
            // entry's id, name and type. For example, a list [A, B, C] yields orgs = [C] with
            // firstOrgId set to A's id. An empty list leaves orgs unset.
            List<OrgDTO> os = orgService.upperOrg(staff.getOrgId());
            if (!os.isEmpty()) {
                OrgDTO orgDTO = os.get(os.size() - 1);
                OrgDTO first = os.get(0);
                orgDTO.setFirstOrgId(first.getId());
                orgDTO.setFirstOrgName(first.getName());
                orgDTO.setFirstOrgType(first.getType());
                orgs.add(orgDTO);
                dto.setOrgs(orgs);
            }
        }
        // Roles must be filled in before permissions, because the branch below reads
        // dto.getRoles() to choose how permissions are loaded.
        dto.setRoles(roleMapper.getRoleByStaffId(id).stream().map(x -> {
            RoleDTO roleDTO = new RoleDTO();
            BeanUtils.copyProperties(x, roleDTO);
            return roleDTO;
        }).collect(Collectors.toList()));
        PermissionDTO permissionDTO = new PermissionDTO();
        // A single role of type 1 among the staff's roles is enough to take this branch.
        if (!dto.getRoles().stream().filter(x -> x.getType().intValue() == 1).collect(Collectors.toList()).isEmpty()) {
            // Only undeleted resources with isOpen 1 count. They are split by authType into web
            // and app function lists, so a resource of any other auth type lands in neither list.
            List<com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource> resources = resourceService.list(new LambdaQueryWrapper<com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource>().
                    eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getIsDeleted, 0)
                    .eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getIsOpen, 1));
            permissionDTO.setFunctionPermissions(resources.stream().filter(r -> r.getAuthType() == AuthTypeEnum.WEB.getType()).map(x -> {
                ResourceDTO resourceDTO = new ResourceDTO();
                BeanUtils.copyProperties(x, resourceDTO);
                return resourceDTO;
            }).collect(Collectors.toList()));
            permissionDTO.setAppFunctionPermissions(resources.stream().filter(r -> r.getAuthType() == AuthTypeEnum.APP.getType()).map(x -> {
                ResourceDTO resourceDTO = new ResourceDTO();
                BeanUtils.copyProperties(x, resourceDTO);
                return resourceDTO;
            }).collect(Collectors.toList()));
            permissionDTO.setDataPermissions(dataPermissionMapper.selectList(new LambdaQueryWrapper<DataPermission>().eq(DataPermission::getIsDeleted, 0)).stream().map(x -> {
                DataPermissionDTO dataPermissionDTO = new DataPermissionDTO();
                BeanUtils.copyProperties(x, dataPermissionDTO);
                return dataPermissionDTO;
            }).collect(Collectors.toList()));
        } else {
            // Otherwise resources and data permissions come from the staff-specific mapper queries
            // keyed by the staff id, and are split by auth type the same way.
            List<com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource> rs = resourceMapper.getResourceByStaffId(id);
            permissionDTO.setFunctionPermissions(rs.stream().filter(r -> r.getAuthType() == AuthTypeEnum.WEB.getType()).map(x -> {
                ResourceDTO resourceDTO = new ResourceDTO();
                BeanUtils.copyProperties(x, resourceDTO);
                return resourceDTO;
            }).collect(Collectors.toList()));
            permissionDTO.setAppFunctionPermissions(rs.stream().filter(r -> r.getAuthType() == AuthTypeEnum.APP.getType()).map(x -> {
                ResourceDTO resourceDTO = new ResourceDTO();
                BeanUtils.copyProperties(x, resourceDTO);
                return resourceDTO;
            }).collect(Collectors.toList()));
            permissionDTO.setDataPermissions(dataPermissionMapper.getDataPermissionByStaffId(id).stream().map(x -> {
                DataPermissionDTO dataPermissionDTO = new DataPermissionDTO();
                BeanUtils.copyProperties(x, dataPermissionDTO);
                return dataPermissionDTO;
            }).collect(Collectors.toList()));
        }
        dto.setPermissions(permissionDTO);
        return Result.newSuccess(dto);
    }

    /**
     * Records a login on the staff row: the previous currentLoginTime moves into lastLoginTime and
     * currentLoginTime becomes now. An unknown or deleted id throws ID_NOT_EXIST instead of
     * returning a failed Result.
     */
    @Override
    public Result loginConfirm(Long id) {
        OrgStaff staff = staffService.getOne(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0).eq(OrgStaff::getId, id));
        if (staff == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // On a first login currentLoginTime is null, so lastLoginTime keeps whatever it already
        // held.
        if (staff.getCurrentLoginTime() != null) {
            staff.setLastLoginTime(staff.getCurrentLoginTime());
        }
        staff.setCurrentLoginTime(LocalDateTime.now());
        // Both timestamps are saved by this single updateById call.
        staffService.updateById(staff);
        return Result.newSuccess();
    }

    /**
     * With a non-empty id list the query filters only by id. With a null or empty list it returns
     * every staff whose isDeleted is 0, so an empty list means all staff, not none.
     */
    @Override
    @ApiOperation("查询用户基础信息")
    public Result<List<OrgStaffDTO>> detail(List<Long> ids) {
        List<OrgStaff> staffs;
        if (ids != null && !ids.isEmpty()) {
            staffs = staffService.list(new LambdaQueryWrapper<OrgStaff>().in(OrgStaff::getId, ids));
        } else {
            staffs = staffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0));
        }
        return Result.newSuccess(staffs.stream().map(x -> {
            OrgStaffDTO staffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(x, staffDTO);
            return staffDTO;
        }).collect(Collectors.toList()));
    }

    /**
     * Resolves each staff to a name, org, area, area level and display org name. Null or empty
     * userIds selects all undeleted staff. level caps how many segments of the org path the
     * display name uses, and is read only for orgs whose sign is not 1.
     */
    @Override
    @ApiOperation("查询用户名称组织机构名称信息")
    public Result<List<StaffOrgDTO>> staffOrg(List<Long> userIds, Integer level) {
        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0);
        if (userIds != null && !userIds.isEmpty()) {
            lambdaQueryWrapper.in(OrgStaff::getId, userIds);
        }
        List<StaffOrgDTO> res = new ArrayList<>();
        List<OrgStaff> orgStaffs = staffService.list(lambdaQueryWrapper);
        if (!orgStaffs.isEmpty()) {
            // All undeleted orgs are loaded once and indexed by id, so each staff's org and its
            // ancestors are looked up in memory. On a duplicate id the first org is kept.
            List<Org> orgs = orgService.list(new LambdaQueryWrapper<Org>()
                    .eq(Org::getIsDeleted, 0));
            Map<Long, Org> orgMap = orgs.stream().collect(Collectors.toMap(Org::getId, x -> x, (x1, x2) -> x1));
            // the level of each org's area, as basicinfo keeps it
            Map<Integer, Integer> areaLevelMap = new HashMap<>();
            Result<List<AreaDTO>> areaResult = areaFeignApi.getAllArea(null);
            // A failed or empty area call only leaves areaLevelMap empty: levels come back null
            // while the rest of each entry is still filled.
            if (Result.isSuccess(areaResult) && areaResult.getRet() != null) {
                areaResult.getRet().stream().filter(a -> a.getAreaLevel() != null).forEach(a -> areaLevelMap.put(a.getId(), a.getAreaLevel()));
            }
            for (OrgStaff staff : orgStaffs) {
                StaffOrgDTO so = new StaffOrgDTO();
                so.setUserId(staff.getId());
                so.setName(staff.getName());
                res.add(so);
                // A staff with no org, or whose org is not among the loaded undeleted orgs, keeps
                // only userId and name.
                if (staff.getOrgId() != null && orgMap.containsKey(staff.getOrgId())) {
                    Org org = orgMap.get(staff.getOrgId());
                    so.setOrgId(org.getId());
                    so.setAreaId(org.getAreaId());
                    so.setLevel(areaLevelMap.get(org.getAreaId()));
                    // Sign 1 uses the org's own name. Any other sign builds a hyphen-joined chain
                    // of names that starts at the top of the path and runs toward this org.
                    if (org.getSign().intValue() == 1) {
                        so.setOrgName(org.getName());
                    } else {
                        String orgName = "";
                        StringBuffer sb = new StringBuffer();
                        if (!StringUtils.isEmpty(org.getParentIdPath())) {
                            // Example: parentIdPath "/0/3/7/" splits into ["", "0", "3", "7"].
                            // Empty and "0" segments are skipped, giving [3, 7], and the org's own
                            // id 12 is appended, giving [3, 7, 12]. Every other segment must parse
                            // as a long, or parseLong throws.
                            String[] idStr = org.getParentIdPath().trim().split("/");
                            List<Long> ids = new ArrayList<>();
                            for (String id : idStr) {
                                if (!StringUtils.isEmpty(id) && !id.equals("0")) {
                                    ids.add(Long.parseLong(id));
                                }
                            }
                            ids.add(org.getId());
                            // len is the smaller of level and the path size. With [3, 7, 12] and
                            // level 2 the name is "name of 3-name of 7", while level 5 uses all
                            // three names.
                            int len = ids.size() > level ? level : ids.size();
                            for (int i = 0; i < len; i++) {
                                // The chain stops at the first id not in orgMap, so names past a
                                // deleted or unknown ancestor are never shown.
                                if (orgMap.containsKey(ids.get(i))) {
                                    Org o = orgMap.get(ids.get(i));
                                    if (i == len - 1) {
                                        sb.append(o.getName());
                                    } else {
                                        sb.append(o.getName()).append("-");
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // An empty parentIdPath leaves sb empty, so the org name is the empty
                        // string.
                        orgName = sb.toString();
                        so.setOrgName(orgName);
                    }

                }
            }
        }
        return Result.newSuccess(res);
    }

    /**
     * name is a contains match and postType an exact match. Each filter is applied only when it is
     * given, so with neither the method returns all undeleted staff.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByName(String name, Integer postType) {
        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0);
        if (!StringUtils.isEmpty(name)) {
            lambdaQueryWrapper.like(OrgStaff::getName, name);
        }
        if (postType != null) {
            lambdaQueryWrapper.eq(OrgStaff::getPostType, postType);
        }
        return Result.newSuccess(staffService.list(lambdaQueryWrapper).stream().map(x -> {
            OrgStaffDTO orgStaffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(x, orgStaffDTO);
            return orgStaffDTO;
        }).collect(Collectors.toList()));
    }

    /**
     * Finds staff that hold both the function code and the data code through the mapper's query,
     * then appends every staff of role type 1. When the mapper finds nobody, role type 1 staff are
     * still added, but only if code names an open undeleted resource and dataCode names an
     * undeleted data permission. Otherwise the result is empty.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByPermissionCode(String code, String dataCode) {
        List<OrgStaffDTO> list = orgStaffMapper.getStaffByPermissionCode(code, dataCode).
                stream().map(x -> {
                    OrgStaffDTO staffDTO = new OrgStaffDTO();
                    // A null row from the mapper becomes an empty DTO rather than being dropped.
                    if (Objects.nonNull(x)) {
                        BeanUtils.copyProperties(x, staffDTO);
                    }
                    return staffDTO;
                }).collect(Collectors.toList());
        List<OrgStaff> admin = new ArrayList<>();
        if (list.isEmpty()) {
            List<com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource> resources = resourceService.list(new LambdaQueryWrapper<com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource>().
                    eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getIsDeleted, 0)
                    .eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getIsOpen, 1)
                    .eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getCode, code));
            List<DataPermission> dataPermissions = dataPermissionService.list(new LambdaQueryWrapper<DataPermission>().
                    eq(DataPermission::getIsDeleted, 0).eq(DataPermission::getCode, dataCode));
            if (!resources.isEmpty() && !dataPermissions.isEmpty()) {
                admin.addAll(orgStaffMapper.getStaffByRoleType(1));
            }
        } else {
            admin.addAll(orgStaffMapper.getStaffByRoleType(1));
        }
        list.addAll(admin.stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
        // distinct drops a staff matched both ways only when OrgStaffDTO's equals treats the two
        // copies as equal.
        return Result.newSuccess(list.stream().distinct().collect(Collectors.toList()));
    }

    /**
     * Reuses getByPermissionCode and keeps only staff whose orgId is in the set that lowerOrg
     * returns for orgId. When that set is empty the permission query is skipped and the list is
     * empty.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndPermissionCode(Long orgId, String funcCode, String dataCode) {
        Set<Long> orgIds = orgService.lowerOrg(orgId).stream().map(OrgDTO::getId).collect(Collectors.toSet());
        List<OrgStaffDTO> res = new ArrayList<>();
        if (!orgIds.isEmpty()) {
            res = getByPermissionCode(funcCode, dataCode).getRet().stream().filter(x -> orgIds.contains(x.getOrgId())).collect(Collectors.toList());
        }
        return Result.newSuccess(res);
    }

    /**
     * Unlike getByPermissionCode, staff of role type 1 are appended unconditionally, even when no
     * staff holds funcCode. Only those whose orgId is in lowerOrg(orgId) pass the filter.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndFuncCode(Long orgId, String funcCode) {

        List<OrgStaffDTO> list = orgStaffMapper.getStaffByFuncCode(funcCode)
                .stream().map(x -> {
                    OrgStaffDTO staffDTO = new OrgStaffDTO();
                    if (Objects.nonNull(x)) {
                        BeanUtils.copyProperties(x, staffDTO);
                    }
                    return staffDTO;
                }).collect(Collectors.toList());
        List<OrgStaff> admin = new ArrayList<>();
        admin.addAll(orgStaffMapper.getStaffByRoleType(1));
        list.addAll(admin.stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
        Set<Long> orgIds = orgService.lowerOrg(orgId).stream().map(OrgDTO::getId).collect(Collectors.toSet());
        return Result.newSuccess(list.stream().filter(x -> orgIds.contains(x.getOrgId())).distinct().collect(Collectors.toList()));
    }

    /**
     * Works like getByOrgAndFuncCode but has no org filter and no distinct, so a role type 1 staff
     * who also holds funcCode can appear twice.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByFuncCode(String funcCode) {
        List<OrgStaffDTO> list = orgStaffMapper.getStaffByFuncCode(funcCode)
                .stream().map(x -> {
                    OrgStaffDTO staffDTO = new OrgStaffDTO();
                    if (Objects.nonNull(x)) {
                        BeanUtils.copyProperties(x, staffDTO);
                    }
                    return staffDTO;
                }).collect(Collectors.toList());
        List<OrgStaff> admin = new ArrayList<>();
        admin.addAll(orgStaffMapper.getStaffByRoleType(1));
        list.addAll(admin.stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
        return Result.newSuccess(list);
    }

    /**
     * Data-code counterpart of getByOrgAndPermissionCode, written inline: mapper matches plus role
     * type 1 staff, narrowed to lowerOrg(orgId) and deduplicated.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndDataPermissionCode(Long orgId, String dataCode) {
        List<OrgStaffDTO> list = orgStaffMapper.getStaffByDataPermissionCode(dataCode)
                .stream().map(x -> {
                    OrgStaffDTO staffDTO = new OrgStaffDTO();
                    if (Objects.nonNull(x)) {
                        BeanUtils.copyProperties(x, staffDTO);
                    }
                    return staffDTO;
                }).collect(Collectors.toList());
        List<OrgStaff> admin = new ArrayList<>();
        if (list.isEmpty()) {
            List<DataPermission> dataPermissions = dataPermissionService.list(new LambdaQueryWrapper<DataPermission>().
                    eq(DataPermission::getIsDeleted, 0).eq(DataPermission::getCode, dataCode));
            // As in getByPermissionCode, administrators are added only when the data permission
            // code exists; an unknown code leaves the list empty.
            if (!dataPermissions.isEmpty()) {
                admin.addAll(orgStaffMapper.getStaffByRoleType(1));
            }
        } else {
            admin.addAll(orgStaffMapper.getStaffByRoleType(1));
        }
        list.addAll(admin.stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
        Set<Long> orgIds = orgService.lowerOrg(orgId).stream().map(OrgDTO::getId).collect(Collectors.toSet());
        return Result.newSuccess(list.stream().filter(x -> orgIds.contains(x.getOrgId())).distinct().collect(Collectors.toList()));
    }

    /**
     * and() nests the name and phone matches in parentheses, so the condition is isDeleted = 0 AND
     * (name LIKE k OR phone LIKE k). The OR therefore cannot bypass the isDeleted filter.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByNameOrPhone(String keywords) {
        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0);
        if (!StringUtils.isEmpty(keywords)) {
            lambdaQueryWrapper.and(wap -> wap.like(OrgStaff::getName, keywords).or().like(OrgStaff::getPhone, keywords));
        }
        return Result.newSuccess(staffService.list(lambdaQueryWrapper).stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
    }

    /**
     * Returns undeleted staff of orgId and of every org that lowerOrg returns for it. Each DTO
     * keeps the staff's own orgId.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByOrgId(Long orgId) {
        List<Long> orgIds = orgService.lowerOrg(orgId).stream().map(OrgDTO::getId).collect(Collectors.toList());
        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0);
        lambdaQueryWrapper.in(OrgStaff::getOrgId, orgIds);
        return Result.newSuccess(staffService.list(lambdaQueryWrapper).stream().map(x -> {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<OrgStaffDTO> getByIdCard(String idCard) {
        log.info("getByIdCard execution start!");
        OrgStaffDTO orgStaffDTO = null;
        // @TableLogic keeps deleted staff out. On a miss the staff is synced from the external
        // city management service using a fresh token, the department mapping and the sync role;
        // if that also finds nobody the result carries null.
        OrgStaff orgStaff = staffService.getOne(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIdCard, idCard));
        if (orgStaff == null) {
            // The token is fetched first because both the department sync and the user sync take
            // it as an argument.
            String accessToken = xsDigitalCityManagementHelper.getAccessToken();
            Map<String, Long> deptMap = xsDigitalCityManagementHelper.getDeptMappingAfterSynDept(accessToken);
            Role role = xsDigitalCityManagementHelper.getRoleAfterSyn();
            orgStaff = xsDigitalCityManagementHelper.synUserByIdCard(deptMap, role, accessToken, idCard);
        }
        if (orgStaff != null) {
            orgStaffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(orgStaff, orgStaffDTO);
        }
        return Result.newSuccess(orgStaffDTO);
    }

    /**
     * Runs getByOrgId's query once per requested org and overwrites each DTO's orgId with the
     * requested org, so every result is tagged with the org that was queried. Example: asking for
     * [1, 2] when lowerOrg(1) includes org 2 returns org 2's staff twice, once tagged 1 and once
     * tagged 2.
     */
    @Override
    public Result<List<OrgStaffDTO>> getByOrgIdReturnQueryOrgId(List<Long> orgIds) {
        List<OrgStaffDTO> res = new ArrayList<>();
        for (Long orgId : orgIds) {
            List<Long> oids = orgService.lowerOrg(orgId).stream().map(OrgDTO::getId).collect(Collectors.toList());
            LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0);
            lambdaQueryWrapper.in(OrgStaff::getOrgId, oids);
            res.addAll(staffService.list(lambdaQueryWrapper).stream().map(x -> {
                OrgStaffDTO dto = new OrgStaffDTO();
                BeanUtils.copyProperties(x, dto);
                dto.setOrgId(orgId);
                return dto;
            }).collect(Collectors.toList()));
        }
        return Result.newSuccess(res);
    }

    /**
     * 用户登录失败
     *
     * @param userName 用户名
     */
    @Override
    public Result<LoginStatusDTO> loginFailureByUsername(String userName) {
        // A null, empty or blank user name is refused with a failed Result before any lookup.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(userName.trim())) {
            return Result.newFaild();
        }
        // selectOne relies on there being at most one LoginStatus row per user name.
        LoginStatus loginStatus = loginStatusMapper.selectOne(new LambdaQueryWrapper<LoginStatus>().eq(LoginStatus::getUserName, userName));
        // The first failure for a name creates its row with a count of 1 and the name enabled.
        if (loginStatus == null) {
            loginStatus = new LoginStatus();
            loginStatus.setUserName(userName);
            loginStatus.setLoginFailureNum(1);
            loginStatus.setIsDisable(0);
            loginStatus.setLastLoginFailureTime(LocalDateTime.now());
            loginStatusMapper.insert(loginStatus);
        } else {
            // A disabled name is rejected without changing the counter or the disable window.
            if (loginStatus.getIsDisable().intValue() != 0) {
                return Result.newFaild("账号已被禁用");
            }
            // Stored counts 0 to 3 are only incremented, so failures 2 to 4 just raise the
            // counter. For example, a stored 3 becomes 4.
            if (loginStatus.getLoginFailureNum().intValue() < 4) {
                loginStatus.setUserName(userName);
                loginStatus.setIsDisable(0);
                loginStatus.setLoginFailureNum(loginStatus.getLoginFailureNum() + 1);
                loginStatus.setLastLoginFailureTime(LocalDateTime.now());
            } else if (loginStatus.getLoginFailureNum().intValue() >= 5) {
                return Result.newFaild("登录失败超上限");
            } else {
                //禁用
                loginStatus.setUserName(userName);
                // Only a stored count of exactly 4 reaches here. The fifth failure disables the
                // name for ten minutes from now and pins the count at 5.
                loginStatus.setIsDisable(1);
                LocalDateTime now = LocalDateTime.now();
                loginStatus.setDisableEndTime(now.plusMinutes(10L));
                loginStatus.setLastLoginFailureTime(now);
                loginStatus.setLoginFailureNum(5);
            }
            // Each branch that falls through is saved by id. The early returns above write
            // nothing.
            loginStatusMapper.updateById(loginStatus);
        }
        // The returned DTO mirrors the row as just saved, including isDisable and disableEndTime.
        LoginStatusDTO dto = new LoginStatusDTO();
        BeanUtils.copyProperties(loginStatus, dto);
        return Result.newSuccess(dto);
    }

    /**
     * Read-only: returns the stored row for the name, or a success Result carrying null when there
     * is none. Nothing here checks whether disableEndTime has passed.
     */
    @Override
    public Result<LoginStatusDTO> getLoginStatusByUsername(String userName) {
        LoginStatusDTO loginStatusDTO = null;
        LoginStatus loginStatus = loginStatusMapper.selectOne(new LambdaQueryWrapper<LoginStatus>().eq(LoginStatus::getUserName, userName));
        if (loginStatus != null) {
            loginStatusDTO = new LoginStatusDTO();
            BeanUtils.copyProperties(loginStatus, loginStatusDTO);
        }
        return Result.newSuccess(loginStatusDTO);
    }

    /**
     * 用户登录成功
     *
     * @param userName 用户名
     */
    @Override
    public Result<LoginStatusDTO> loginSuccessByUsername(String userName) {
        // Blank names are refused the same way as in loginFailureByUsername.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(userName.trim())) {
            return Result.newFaild();
        }
        LoginStatus loginStatus = loginStatusMapper.selectOne(new LambdaQueryWrapper<LoginStatus>().eq(LoginStatus::getUserName, userName));
        if (loginStatus == null) {
            loginStatus = new LoginStatus();
            loginStatus.setLastLoginSuccessTime(LocalDateTime.now());
            loginStatus.setLoginFailureNum(0);
            loginStatus.setUserName(userName);
            loginStatus.setIsDisable(0);
            loginStatusMapper.insert(loginStatus);
        } else {
            // Success clears the disable flag and the failure count even while a disable window is
            // still running, and leaves disableEndTime as stored. The next failure then starts
            // counting again from 1.
            loginStatus.setIsDisable(0);
            loginStatus.setLoginFailureNum(0);
            loginStatus.setLastLoginSuccessTime(LocalDateTime.now());
            loginStatusMapper.updateById(loginStatus);
        }
        LoginStatusDTO loginStatusDTO = new LoginStatusDTO();
        BeanUtils.copyProperties(loginStatus, loginStatusDTO);
        return Result.newSuccess(loginStatusDTO);
    }
}
