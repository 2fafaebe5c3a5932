/*
 * Serves the /orgStaff REST endpoints for staff accounts: paging, adding, editing and deleting
 * staff; resetting and changing passwords; and looking up staff by permission code, organisation
 * type, organisation subtree or chief position. Writes go through OrgStaffService. When they touch
 * passwords, roles or deletion, the affected staff ids are then passed to
 * AuthenticationRpc.invalidAuthentication. The current-user endpoints start from the logged-in
 * StaffInfoDTO returned by SecurityUtils and copy it into a response DTO. They then add
 * organisation data from OrgService, permissions from ResourceService and a picture from the
 * file-record Feign client. Organisation subtrees are found by matching "/id/" inside each Org's
 * parentIdPath.
 */
package com.valdanix.xiaoshan.usercenter.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.auth.api.dto.CommonIdListDTO;
import com.valdanix.xiaoshan.auth.api.rpc.AuthenticationRpc;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.usercenter.api.dto.request.OrgStaffRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.request.OrgStaffSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.request.UpdatePwdRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.AppUserInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.BusinessFileDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.CurrentStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.CurrentUserBaseInfo;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.UserSelDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.AuthTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PositionTypeEnum;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.DataPermission;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Org;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.OrgStaffMapper;
import com.valdanix.xiaoshan.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.usercenter.application.service.DataPermissionService;
import com.valdanix.xiaoshan.usercenter.application.service.OrgService;
import com.valdanix.xiaoshan.usercenter.application.service.OrgStaffService;
import com.valdanix.xiaoshan.usercenter.application.service.ResourceService;
import com.valdanix.xiaoshan.usercenter.application.utils.PwdUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.constraints.NotBlank;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 人员
 */
@RestController
@RequestMapping("/orgStaff")
@Api(tags = "人员")
public class OrgStaffController {

    private static final Logger log = LoggerFactory.getLogger(OrgStaffController.class);

    @Resource
    private OrgStaffService orgStaffService;

    /**
     * Used directly for the permission-code and role-type staff queries in getByPermissionCode.
     */
    @Resource
    private OrgStaffMapper staffMapper;

    @Resource
    private ResourceService resourceService;

    @Resource
    private DataPermissionService dataPermissionService;

    /**
     * Turns a stored picId into file metadata for the picture shown by the current-user endpoints.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private OrgService orgService;

    /**
     * Supplies the default password that resetPwd and resetAll hash before storing it.
     */
    @Resource
    private PwdUtil pwdUtil;

    /**
     * The update, delete and password paths in this controller pass the affected staff ids to
     * invalidAuthentication after changing them.
     */
    @Resource
    private AuthenticationRpc authenticationRpc;

    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<OrgStaffDTO>> page(OrgStaffRequest request) {
        return Result.newSuccess(orgStaffService.page(request));
    }

    @ApiOperation("新增")
    @PostMapping("/add")
    @OperationLog(type= LogTypeEnum.MANAGER,businessModel = LogModelEnum.USER,action = "新增用户")
    public Result<Boolean> add(@RequestBody @Validated OrgStaffSaveRequest request) {
        return Result.newSuccess(orgStaffService.add(request));
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    @OperationLog(type= LogTypeEnum.MANAGER,businessModel = LogModelEnum.USER,action = "修改用户")
    public Result<Boolean> update(@RequestBody @Validated OrgStaffSaveRequest request) {
        // The boolean from updateAndConfirmRoleChange decides whether the edited staff's
        // authentication is invalidated. A false result saves the edit without touching
        // authentication. The RPC result is not inspected here, unlike in del, and the endpoint
        // returns true either way.
        if(orgStaffService.updateAndConfirmRoleChange(request)){
            CommonIdListDTO idListDTO=new CommonIdListDTO();
            List<Long> ids=new ArrayList<>();
            ids.add(request.getId());
            idListDTO.setIds(ids);
            authenticationRpc.invalidAuthentication(idListDTO);
        }
        return Result.newSuccess(true);
    }

    @ApiOperation("详情")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "人员id")
    )
    @GetMapping("/detail/{id}")
    public Result<OrgStaffDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(orgStaffService.detail(id));
    }

    @ApiOperation("删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids", value = "ids")
    )
    @DeleteMapping("/del/{ids}")
    @OperationLog(type= LogTypeEnum.MANAGER,businessModel = LogModelEnum.USER,action = "删除用户")
    public Result<Boolean> del(@PathVariable("ids") String ids) {
        // Accepts only comma-separated digit runs, with an optional trailing comma. For example,
        // "3,15," passes, while "3,,15", "a1" or "" return the failed result. This keeps
        // non-digits away from Long.parseLong below, but a digit run longer than a long can hold
        // still throws NumberFormatException there.
        if(!ids.matches("[0-9]+(,[0-9]+)*,?")){
            return Result.newFaild("参数不正确");
        }
        // String.split drops trailing empty strings, so "3,15," splits into just "3" and "15".
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        List<Long> list = idList.stream().map(x -> Long.parseLong(x)).collect(Collectors.toList());
        CommonIdListDTO commonIdListDTO = new CommonIdListDTO();
        commonIdListDTO.setIds(list);
        // Authentication is invalidated before any row is deleted. If the auth service reports
        // RC_FAILED, the request aborts with that service's error message and no staff is deleted.
        Result<Boolean> result=authenticationRpc.invalidAuthentication(commonIdListDTO);
        if(result.getRc()==Result.RC_FAILED){
            throw new UnifiedException(result.getErr());
        }
        return Result.newSuccess(orgStaffService.del(list));
    }

    @ApiOperation("重置密码")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "人员id")
    )
    @GetMapping("/reset/{id}")
    public Result<Boolean> resetPwd(@PathVariable("id") Long id) {
        // Only a non-deleted row (isDeleted = 0) with this id qualifies. A deleted or absent id
        // throws ID_NOT_EXIST.
        OrgStaff staff = orgStaffService.getOne(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0).eq(OrgStaff::getId, id));
        if (staff == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // BCrypt salts each hash randomly, so the stored hash differs on every reset even though
        // the default password is the same.
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
        staff.setPassword(encoder.encode(pwdUtil.getDefaultPassword()));
        boolean flag=orgStaffService.updateById(staff);
        // Authentication is invalidated only when updateById reported a change, and the same flag
        // is returned to the caller.
        if(flag){
            CommonIdListDTO idListDTO=new CommonIdListDTO();
            List<Long> ids=new ArrayList<>();
            ids.add(staff.getId());
            idListDTO.setIds(ids);
            authenticationRpc.invalidAuthentication(idListDTO);
        }
        return Result.newSuccess(flag);
    }

    @ApiOperation("全部重置密码")
    @GetMapping("/resetAll")
    public Result<Boolean> resetAll() {
        log.info("开始重制全部账号密码");
        // Every non-deleted account is reset, one row at a time, with no batching.
        List<OrgStaff> staffs = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0));
        if (!CollectionUtils.isEmpty(staffs)) {
            staffs.forEach(t -> {
                // Each account has its own try/catch, so a failing hash, update or RPC is logged
                // with that user name and skipped. The remaining accounts continue, and the
                // endpoint returns true however many failed.
                try {
                    BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
                    t.setPassword(encoder.encode(pwdUtil.getDefaultPassword()));
                    boolean flag=orgStaffService.updateById(t);
                    if(flag){
                        CommonIdListDTO idListDTO=new CommonIdListDTO();
                        List<Long> ids=new ArrayList<>();
                        ids.add(t.getId());
                        idListDTO.setIds(ids);
                        authenticationRpc.invalidAuthentication(idListDTO);
                    }
                    log.info("已重制" + t.getUserName() + "的账号密码为初始密码！");
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                    log.info("重制" + t.getUserName() + "的账号密码失败！");
                }
            });
        }
        log.info("结束重制全部账号密码");
        return Result.newSuccess(true);
    }

    @ApiOperation("修改密码")
    @PostMapping("/update/pwd")
    public Result<Boolean> updatePwd(@RequestBody @Validated UpdatePwdRequest request) {
        // The request carries no staff id. The target is always the logged-in staff, and a missing
        // login throws before anything changes.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(staffInfoDTO==null){
            throw new UnifiedException("请先登录");
        }
        // Authentication for this staff is invalidated only when updatePwd returns true.
        boolean flag = orgStaffService.updatePwd(staffInfoDTO.getId(), request);
        if(flag){
            CommonIdListDTO idListDTO=new CommonIdListDTO();
            List<Long> ids=new ArrayList<>();
            ids.add(staffInfoDTO.getId());
            idListDTO.setIds(ids);
            authenticationRpc.invalidAuthentication(idListDTO);
        }
        return Result.newSuccess(flag);
    }

    @ApiOperation("通过权限编号查询用户")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", value = "功能权限code"),
            @ApiImplicitParam(name="dataCode",value = "数据权限code")
    })
    @GetMapping("/getByPermissionCode/{code}/{dataCode}")
    public Result<List<OrgStaffDTO>> getByPermissionCode(@PathVariable("code") @NotBlank(message = "功能权限编码不能为空") String code,
                                                         @PathVariable("dataCode") @NotBlank(message = "数据权限编码不能为空") String dataCode) {

        // Staff the mapper resolves for both the function permission code and the data permission
        // code, converted to DTOs by property copy.
        List<OrgStaffDTO> list = staffMapper.getStaffByPermissionCode(code,dataCode).stream()
                .map(x -> {
                    OrgStaffDTO staffDTO = new OrgStaffDTO();
                    BeanUtils.copyProperties(x, staffDTO);
                    return staffDTO;
                }).collect(Collectors.toList());
        // Staff with role type 1 are appended in both branches below. In the empty-match branch
        // this happens only when the resource and data-permission lookups both find rows;
        // otherwise an empty list is returned.
        List<OrgStaff> admin=new ArrayList<>();
        if(list.isEmpty()){
            // The resource must be non-deleted, open (isOpen = 1) and carry exactly this code.
            List<com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource> resources=resourceService.list(new LambdaQueryWrapper<com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource>()
                    .eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getIsDeleted,0)
                    .eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getIsOpen,1)
                    .eq(com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource::getCode,code));
            List<DataPermission> dataPermissions= dataPermissionService.list(new LambdaQueryWrapper<DataPermission>().eq(DataPermission::getIsDeleted,0)
                    .eq(DataPermission::getCode,dataCode));
            //未查到人员时，若该功能权限已开放且数据权限存在，则只返回超管
            if(!resources.isEmpty()&&!dataPermissions.isEmpty()){
                admin.addAll(staffMapper.getStaffByRoleType(1));
            }
        }else{
            // When at least one staff matched, role-type-1 staff are added with no further check.
            admin.addAll(staffMapper.getStaffByRoleType(1));
        }

        list.addAll(admin.stream().map(x->{
            OrgStaffDTO dto=new OrgStaffDTO();
            BeanUtils.copyProperties(x,dto);
            return dto;
        }).collect(Collectors.toList()));
        // distinct() compares entries with OrgStaffDTO.equals. A matched staff who is also
        // returned as role type 1 is collapsed into one entry only if that equals compares field
        // values.
        return Result.newSuccess(list.stream().distinct().collect(Collectors.toList()));
    }

    @ApiOperation("获取当前用户信息")
    @GetMapping("/current")
    public Result<CurrentStaffDTO> currentUserInfo() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(staffInfoDTO==null){
            throw new UnifiedException("请先登录");
        }
        CurrentStaffDTO staffDTO = new CurrentStaffDTO();
        BeanUtils.copyProperties(staffInfoDTO, staffDTO);
        // Only the first organisation in the login's org list is exposed as the user's org.
        if (staffInfoDTO.getOrgs() != null && !staffInfoDTO.getOrgs().isEmpty()) {
            staffDTO.setOrg(staffInfoDTO.getOrgs().get(0));
        }
        // Roles are read from the copied DTO, so this depends on BeanUtils having copied a
        // compatible roles property. With any role of type 1, permissions come from
        // resourceService.tree for the WEB auth type. Otherwise they come from the per-staff WEB
        // menu. With no roles, permissions stay unset.
        if (staffDTO.getRoles() != null && !staffDTO.getRoles().isEmpty()) {
            if (!staffDTO.getRoles().stream().filter(x -> x.getType() == 1).collect(Collectors.toList()).isEmpty()) {
                staffDTO.setPermissions(resourceService.tree(1, null, null, AuthTypeEnum.WEB.getType(),null));
            } else {
                staffDTO.setPermissions(resourceService.menu(staffInfoDTO.getId(), AuthTypeEnum.WEB.getType(),null));
            }
        }

        return Result.newSuccess(staffDTO);
    }

    @ApiOperation("获取当前用户App端信息")
    @GetMapping("/current/app")
    public Result<AppUserInfoDTO> currentAppUserInfo() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(staffInfoDTO==null){
            throw new UnifiedException("请先登录");
        }
        AppUserInfoDTO staffDTO = new AppUserInfoDTO();
        BeanUtils.copyProperties(staffInfoDTO, staffDTO);
        if (staffInfoDTO.getOrgs() != null && !staffInfoDTO.getOrgs().isEmpty()) {
            OrgDTO orgDTO = staffInfoDTO.getOrgs().get(0);
            // An org with sign 1 is itself used as the unit. Otherwise the list from upperOrg is
            // read by position: element 0 is the unit and element 1, if present, is the
            // department. For example, a result of [A, B, C] gives unit A and department B, and C
            // is ignored.
            if (orgDTO.getSign() == 1) {
                staffDTO.setOrgId(orgDTO.getId());
                staffDTO.setOrgName(orgDTO.getName());
                staffDTO.setOrgType(orgDTO.getType());
            } else {
                List<OrgDTO> os=orgService.upperOrg(orgDTO.getId());
                if(!os.isEmpty()){
                    staffDTO.setOrgId(os.get(0).getId());
                    staffDTO.setOrgName(os.get(0).getName());
                    staffDTO.setOrgType(os.get(0).getType());
                    if(os.size()>1){
                        staffDTO.setDeptId(os.get(1).getId());
                        staffDTO.setDeptName(os.get(1).getName());
                    }
                }
            }
        }
        // Same role rule as currentUserInfo, but using the APP auth type.
        if (staffDTO.getRoles() != null && !staffDTO.getRoles().isEmpty()) {
            if (!staffDTO.getRoles().stream().filter(x -> x.getType() == 1).collect(Collectors.toList()).isEmpty()) {
                staffDTO.setPermissions(resourceService.tree(1, null, null, AuthTypeEnum.APP.getType(),null));
            } else {
                staffDTO.setPermissions(resourceService.menu(staffInfoDTO.getId(), AuthTypeEnum.APP.getType(),null));
            }
        }

        // picId is read from the database row rather than from the login details, so a value
        // stored by uploadPic shows up on the next call.
        OrgStaff staff = orgStaffService.getById(staffInfoDTO.getId());
        if (staff != null && !StringUtils.isEmpty(staff.getPicId())) {
            com.valdanix.dto.Result<FileRecordDto> fd = fileRecordFeignClient.detail(staff.getPicId());
            // The picture URL is the record's master URL joined directly to its fid, with no
            // separator added. When ret is null, no picture is set.
            if (fd.getRet() != null) {
                BusinessFileDTO dto = new BusinessFileDTO();
                dto.setFileId(fd.getRet().getId());
                dto.setFileName(fd.getRet().getFileName());
                dto.setFileSize(fd.getRet().getFileSize());
                dto.setPicurl(fd.getRet().getSeaWeedfsMasterUrl() + fd.getRet().getFid());
                dto.setSuffix(fd.getRet().getSuffix());
                staffDTO.setPicture(dto);
            }

        }

        return Result.newSuccess(staffDTO);
    }

    @GetMapping("/upload/pic")
    @ApiOperation(value = "上传头像")
    public Result<Boolean> uploadPic(@NotBlank String picId) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (staffInfoDTO == null) {
            throw new UnifiedException("请先登录");
        }
        // The row is reloaded so that the update writes the new picId onto current data. A row
        // that no longer exists yields a failed result instead of an exception.
        OrgStaff staff = orgStaffService.getById(staffInfoDTO.getId());
        if (staff == null) {
            return Result.newFaild();
        }
        staff.setPicId(picId);

        return orgStaffService.updateById(staff) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/list")
    @ApiOperation(value = "用户列表接口")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgType", value = "单位类型 4管控5养护6运维7监理")
    })
    public Result<List<OrgStaffDTO>> list(Integer orgType) {
        // Without orgType, every non-deleted staff is returned, with no organisation filter.
        if(orgType==null){
            return  Result.newSuccess(orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted,0)).stream().map(x->{
                OrgStaffDTO staffDTO=new OrgStaffDTO();
                BeanUtils.copyProperties(x,staffDTO);
                return staffDTO;
            }).collect(Collectors.toList()));
        }

        List<Org> orgs = orgService.list(
                new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0));

        // Org.type is matched as colon-delimited codes, so orgType 5 looks for ":5:". That matches
        // ":4:5:" but not ":15:". Only orgs with sign 1 act as seeds.
        List<Org> first = orgs.stream().filter(x -> x.getSign() == 1 && x.getType() != null && x.getType().contains(":" + orgType + ":")).collect(
                Collectors.toList());

        List<OrgStaffDTO> res = new ArrayList<>();
        // If no org matches the type, the result is an empty list, not all staff.
        if (!first.isEmpty()) {
            List<Long> firstIds = first.stream().map(Org::getId).collect(
                    Collectors.toList());
            //所有id
            List<Long> orgIds = new ArrayList<>();
            orgIds.addAll(firstIds);
            // Collects every org whose parentIdPath contains "/seedId/" for some seed, i.e. the
            // seeds' descendants. The break stops at the first matching seed, so each org is added
            // at most once by this loop.
            for (Org o : orgs) {
                for (Long id : firstIds) {
                    if (o.getParentIdPath().contains("/" + id + "/")) {
                        orgIds.add(o.getId());
                        break;
                    }
                }
            }
            // Staff are kept only if they are non-deleted and belong to one of the collected org
            // ids.
            res.addAll(orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().
                    eq(OrgStaff::getIsDeleted, 0).in(OrgStaff::getOrgId, orgIds)).stream()
                    .map(u -> {
                OrgStaffDTO dto = new OrgStaffDTO();
                BeanUtils.copyProperties(u, dto);
                return dto;
            }).collect(Collectors.toList()));
        }
        return Result.newSuccess(res);
    }


    @ApiOperation("个人桌面用户信息")
    @GetMapping("/current/base")
    public Result<CurrentUserBaseInfo> currentBase() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if(staffInfoDTO==null){
            throw new UnifiedException("请先登录");
        }
        OrgStaff staff = orgStaffService.getById(staffInfoDTO.getId());
        CurrentUserBaseInfo staffDTO = new CurrentUserBaseInfo();
        BeanUtils.copyProperties(staff, staffDTO);
        if(staff.getOrgId()!=null){
            // The org name is built by joining the names from upperOrg with "-". For example,
            // [Unit, Dept] gives "Unit-Dept".
            List<OrgDTO> os=orgService.upperOrg(staff.getOrgId());
            staffDTO.setOrgName(StringUtils.join(os.stream().map(OrgDTO::getName).collect(
                    Collectors.toList()),"-"));
        }

        // Same picture lookup as the app endpoint: the master URL joined to the fid, set only when
        // the record is found.
        if (staff != null && !StringUtils.isEmpty(staff.getPicId())) {
            com.valdanix.dto.Result<FileRecordDto> fd = fileRecordFeignClient.detail(staff.getPicId());
            if (fd.getRet() != null) {
                BusinessFileDTO dto = new BusinessFileDTO();
                dto.setFileId(fd.getRet().getId());
                dto.setFileName(fd.getRet().getFileName());
                dto.setFileSize(fd.getRet().getFileSize());
                dto.setPicurl(fd.getRet().getSeaWeedfsMasterUrl() + fd.getRet().getFid());
                dto.setSuffix(fd.getRet().getSuffix());
                staffDTO.setPicture(dto);
            }

        }

        return Result.newSuccess(staffDTO);
    }

    @ApiOperation("查询某一养护单位下面所有的人员")
    @GetMapping("/getMaintainUser")
    public Result<List<UserSelDTO>> getMaintainUser(@RequestParam("orgId") Long orgId) {
        List<UserSelDTO> resultList = new ArrayList<>();
        // Selects the org with this id, or any org whose parentIdPath contains "/orgId/", i.e. the
        // org plus its descendants.
        List<Org> orgs = orgService.list(new LambdaQueryWrapper<Org>().eq(Org::getId, orgId).or()
                        .like(Org::getParentIdPath,"/" + orgId + "/")
        );

        // Staff are matched by membership in that org set and reduced to id and name pairs.
        List<OrgStaff> list = orgStaffService.list(
                new LambdaQueryWrapper<OrgStaff>().in(OrgStaff::getOrgId, orgs.stream().map(e -> e.getId()).collect(Collectors.toList()))
        );
        if(!CollectionUtils.isEmpty(list)){
            list.stream().forEach(item ->{
                UserSelDTO dto = new UserSelDTO();
                dto.setUserId(item.getId());
                dto.setUserName(item.getName());
                resultList.add(dto);
            });
        }
        return Result.newSuccess(resultList);
    }

    @GetMapping("/getChiefByUserId/{userId}")
    @ApiOperation("根据用户id查询科长")
    public Result<OrgStaffDTO> getChiefByUserId(@PathVariable("userId") Long userId) {
        // An id with no row throws ID_NOT_EXIST.
        OrgStaff staff = orgStaffService.getById(userId);
        if(staff==null){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        if (staff == null) {
            return Result.newSuccess();
        }
        OrgStaff sub = null;
        // A staff whose own position equals the CHIEF type is returned as their own chief.
        // Otherwise the first non-deleted CHIEF in the same org is used. No ordering is applied,
        // so with several chiefs it is whichever the database returns first.
        if (StringUtils.isNotEmpty(staff.getPosition()) &&
                staff.getPosition().equals(PositionTypeEnum.CHIEF.getType())) {
            sub = staff;
        } else {
            List<OrgStaff> staffs = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0).eq(OrgStaff::getOrgId,
                    staff.getOrgId()).eq(OrgStaff::getPosition, PositionTypeEnum.CHIEF.getType()));
            if(!staffs.isEmpty()){
                sub=staffs.get(0);
            }
        }

        // When no chief is found, a success result with no data is returned, not an error.
        if (sub == null) {
            return Result.newSuccess();
        } else {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(sub, dto);
            return Result.newSuccess(dto);
        }
    }


    @GetMapping("/getChiefByOrgId/{orgId}")
    @ApiOperation("根据组织id查询科长")
    public Result<OrgStaffDTO> getChiefByOrgId(@PathVariable("orgId") Long orgId) {
        // Same CHIEF query as the fallback in getChiefByUserId, keyed directly by org id. Again
        // the first row returned wins.
        List<OrgStaff> staffs = orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0).eq(OrgStaff::getOrgId,
                orgId).eq(OrgStaff::getPosition, PositionTypeEnum.CHIEF.getType()));
        OrgStaff sub = null;
        if(!staffs.isEmpty()){
            sub=staffs.get(0);
        }
        if (sub == null) {
            return Result.newSuccess();
        } else {
            OrgStaffDTO dto = new OrgStaffDTO();
            BeanUtils.copyProperties(sub, dto);
            return Result.newSuccess(dto);
        }
    }

    @ApiOperation("根据单位名称查询某一养护单位下面所有的人员")
    @GetMapping("/getMaintainUserByOrgName")
    public Result<List<UserSelDTO>> getMaintainUserByOrgName(@RequestParam("orgName") String orgName) {
        List<UserSelDTO> resultList = new ArrayList<>();
        // Organisations are matched by exact name. If several share the name, only the first
        // returned is used.
        List<Org> orgList = orgService.list(
                new LambdaQueryWrapper<Org>().eq(Org::getName, orgName)
        );
        if(CollectionUtils.isEmpty(orgList)){
            return Result.newSuccess(resultList);
        }
        Long orgId = orgList.get(0).getId();
        // From here the logic matches getMaintainUser for the resolved id: the org and its
        // descendants, then their staff as id and name pairs.
        List<Org> orgs = orgService.list(new LambdaQueryWrapper<Org>().eq(Org::getId, orgId).or()
                .like(Org::getParentIdPath,"/" + orgId + "/")
        );

        List<OrgStaff> list = orgStaffService.list(
                new LambdaQueryWrapper<OrgStaff>().in(OrgStaff::getOrgId, orgs.stream().map(e -> e.getId()).collect(Collectors.toList()))
        );
        if(!CollectionUtils.isEmpty(list)){
            list.stream().forEach(item ->{
                UserSelDTO dto = new UserSelDTO();
                dto.setUserId(item.getId());
                dto.setUserName(item.getName());
                resultList.add(dto);
            });
        }
        return Result.newSuccess(resultList);
    }
}
