/*
 * Manages organisation staff records through MyBatis-Plus: a paged listing with role, position,
 * post-type and organisation-path names filled in, a detail lookup, deletion, creation, update
 * with role reconciliation, and password change. Every lookup of staff, roles, staff-role links
 * and organisations filters on isDeleted = 0. Role membership lives in StaffRole rows keyed by
 * staff id, so add, update and del each adjust those rows as well as the staff row. add and del
 * also raise or lower userNum on each organisation that orgService.upperOrg returns for the staff
 * member's organisation. Passwords are stored only as BCrypt hashes.
 */
package com.valdanix.xiaoshan.usercenter.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.request.OrgStaffRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.request.OrgStaffSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.request.UpdatePwdRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.PositionTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Org;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Role;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.StaffRole;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.OrgStaffMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.RoleMapper;
import com.valdanix.xiaoshan.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.usercenter.application.service.OrgService;
import com.valdanix.xiaoshan.usercenter.application.service.OrgStaffService;
import com.valdanix.xiaoshan.usercenter.application.service.RoleService;
import com.valdanix.xiaoshan.usercenter.application.service.StaffRoleService;
import com.valdanix.xiaoshan.usercenter.application.utils.PwdUtil;
import com.valdanix.xiaoshan.usercenter.application.utils.StrJoinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * The ServiceImpl base class supplies getOne, list, page, updateById, removeById and baseMapper,
 * which every method here uses against the staff table.
 */
@Service
public class OrgStaffServiceImpl extends ServiceImpl<OrgStaffMapper, OrgStaff> implements OrgStaffService {

    @Resource
    private StaffRoleService staffRoleService;

    @Resource
    private OrgService orgService;

    @Resource
    private RoleMapper roleMapper;

    @Resource
    private RoleService roleService;

    /**
     * Supplies the default password that add hashes for each new staff member.
     */
    @Resource
    private PwdUtil pwdUtil;

    /**
     * An allowed sort column starts with a letter or underscore and then holds only letters,
     * digits, underscores or dots, so "t.order_field" passes while "name desc" or "id;x" fails.
     */
    private static final Pattern SORT_COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");

    /**
     * Returns null for a null array; otherwise drops null entries and entries that fail
     * SORT_COLUMN after trimming, and returns the rest trimmed, e.g. [" name ", "a b", null] gives
     * ["name"], and an array with no valid entry gives an empty array.
     */
    private static String[] sortColumns(String... columns){
        if(columns==null){
            return null;
        }
        return Arrays.stream(columns)
                .filter(c -> c!=null && SORT_COLUMN.matcher(c.trim()).matches())
                .map(String::trim)
                .toArray(String[]::new);
    }

    @Override
    public Page<OrgStaffDTO> page(OrgStaffRequest request) {
        LambdaQueryWrapper<OrgStaff> lambdaQueryWrapper = new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted,0);
        if(!StringUtils.isEmpty(request.getName())){
            lambdaQueryWrapper.like(OrgStaff::getName,request.getName());
        }
        if(request.getOrgId()!=null){
            // The matching organisation ids come from whatever lowerOrg returns for the requested
            // id.
            List<OrgDTO> orgDTOS = orgService.lowerOrg(request.getOrgId());
            // When the org has no lower orgs, only staff of that org itself match.
            if(!orgDTOS.isEmpty()){
                lambdaQueryWrapper.in(OrgStaff::getOrgId,orgDTOS.stream().map(OrgDTO::getId).collect(Collectors.toList()));
            }else{
                lambdaQueryWrapper.eq(OrgStaff::getOrgId,request.getOrgId());
            }

        }
        // last() appends raw SQL after the generated conditions; IF(ISNULL(ORDER_FIELD),1,0) gives
        // 1 for rows with no ORDER_FIELD, so those sort after every row that has one, and the rest
        // sort by ORDER_FIELD ascending.
        lambdaQueryWrapper.last(" order by IF(ISNULL(ORDER_FIELD),1,0),ORDER_FIELD ASC");
        Page<OrgStaff> data = new Page<>();

        // Client-supplied sort columns pass through sortColumns before reaching the Page, so only
        // identifier-shaped names are kept.
        data.setAsc(sortColumns(request.getAscs()));
        data.setDesc(sortColumns(request.getDescs()));
        data.setSize(request.getSize());
        data.setCurrent(request.getCurrent());
        // Fills data's records and total in place, and the response page below is copied from it.
        page(data,lambdaQueryWrapper);
        Page<OrgStaffDTO> res = new Page<>();
        res.setCurrent(data.getCurrent());
        res.setSize(data.getSize());
        // The response echoes the request's ascending columns as they were sent, and no descending
        // columns are set on it.
        res.setAsc(request.getAscs());
        res.setTotal(data.getTotal());

        List<OrgStaff> rs = data.getRecords();
        if(rs!=null&&!rs.isEmpty()){
            // All non-deleted roles are loaded into a map by id; if two rows share an id the merge
            // function keeps the first one.
            Map<Long, Role> roles = roleService.list(new LambdaQueryWrapper<Role>().eq(Role::getIsDeleted, 0)).stream()
                    .collect(Collectors.toMap(Role::getId, x -> x, (x1, x2) -> x1));
            // Links are grouped by staff id so each row finds its own links with one map lookup.
            Map<Long, List<StaffRole>> staffRoles = staffRoleService.list(new LambdaQueryWrapper<StaffRole>().eq(StaffRole::getIsDeleted, 0)).stream()
                    .collect(Collectors.groupingBy(StaffRole::getStaffId));

            // Organisations are keyed by id so each row's organisation and its ancestors resolve
            // without further queries.
            Map<Long, Org> orgs = orgService.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0)).stream()
                    .collect(Collectors.toMap(Org::getId, x -> x, (x1,x2)->x1));

            res.setRecords(rs.stream().map(x->{
                OrgStaffDTO dto = new OrgStaffDTO();
                BeanUtils.copyProperties(x,dto);
                dto.setPositionName(PositionTypeEnum.getNameByType(dto.getPosition()));
                List<StaffRole> sfs = staffRoles.get(dto.getId());
                if(x.getPostType()!=null){
                    dto.setPostTypeName(PostTypeEnum.getNameByType(x.getPostType()));
                }
                if(sfs!=null){
                    // Role names are joined with "、"; a link whose role is not in the map, such as
                    // a deleted role, yields null for that entry.
                    dto.setRoleName(StrJoinUtil.join(sfs.stream().map(s->{
                        Role role = roles.get(s.getRoleId());
                        if(role==null){
                            return null;
                        }
                        return role.getName();
                    }).collect(Collectors.toList()),"、"));
                }
                Org org = orgs.get(dto.getOrgId());

                // The organisation name path is built from the staff member's organisation plus
                // each ancestor id in parentIdPath; splitting on "/" leaves empty segments, such
                // as the one before a leading slash, and those are skipped.
                if(org!=null){
                    List<Org> os = new ArrayList<>();
                    os.add(org);
                    if(!StringUtils.isEmpty(org.getParentIdPath())){
                        for (String  id:org.getParentIdPath().split("/")){
                            if(!StringUtils.isEmpty(id)){
                                // An ancestor missing from the map, for instance a deleted one, is
                                // left out of the path.
                                Org g = orgs.get(Long.parseLong(id));
                                if(g!=null){
                                    os.add(g);
                                }
                            }
                        }
                    }
                    // Sorting by parentIdPath length puts shallower organisations first, so an
                    // organisation with a shorter path comes before its descendants and names join
                    // root first with "-".
                    dto.setOrgName(StrJoinUtil.join(os.stream().sorted(new Comparator<Org>() {
                        @Override
                        public int compare(Org o1, Org o2) {
                            if(o1.getParentIdPath().length()<o2.getParentIdPath().length()){
                                return -1;
                            }else if(o1.getParentIdPath().length()>o2.getParentIdPath().length()){
                                return 1;
                            }else {
                                return 0;
                            }

                        }
                    }).map(Org::getName).collect(Collectors.toList()),"-"));
                }
                return dto;
            }).collect(Collectors.toList()));
        }else{
            res.setRecords(new ArrayList<>());
        }
        return res;
    }

    @Override
    public OrgStaffDTO detail(Long id) {
        OrgStaff orgStaff = getOne(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted,0)
                .eq(OrgStaff::getId,id));
        if(orgStaff==null){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        OrgStaffDTO res = new OrgStaffDTO();
        BeanUtils.copyProperties(orgStaff,res);
        res.setPositionName(PositionTypeEnum.getNameByType(res.getPosition()));
        if(orgStaff.getOrgId()!=null){

            List<OrgDTO> orgDTOS = orgService.upperOrg(orgStaff.getOrgId());
            res.setOrgName(StrJoinUtil.join(orgDTOS.stream().map(OrgDTO::getName)
                    .collect(Collectors.toList()),"-"));
        }

        List<Role> roles = roleMapper.getRoleByStaffId(id);
        res.setRoleId(roles.stream().map(Role::getId).collect(Collectors.toList()));
        // Role names are joined with "、", as in the paged listing.
        res.setRoleName(StrJoinUtil.join(roles.stream().map(Role::getName).collect(Collectors.toList()),"、"));
        if(orgStaff.getPostType()!=null){
            res.setPostTypeName(PostTypeEnum.getNameByType(orgStaff.getPostType()));
        }
        return res;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Links for every requested id are removed in one statement before the per-id loop,
        // including ids whose staff row is then not found.
        staffRoleService.remove(new LambdaQueryWrapper<StaffRole>().in(StaffRole::getStaffId,ids));
        // 删除后对相应的部门人员数-1
        for (Long id:ids){
            OrgStaff staff = getOne(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted,0)
                    .eq(OrgStaff::getId,id));
            // Ids with no live row are skipped, so a repeated id lowers the counters only once.
            if(staff!=null){
                if(this.removeById(staff.getId())){
                    List<OrgDTO> orgDTOS = orgService.upperOrg(staff.getOrgId());
                    if(!orgDTOS.isEmpty()){
                        orgService.updateBatchById(orgDTOS.stream().map(g->{
                                Org org = new Org();
                                BeanUtils.copyProperties(g,org);
                                // The counter never goes below zero: a null or 0 count becomes 0,
                                // and 3 becomes 2.
                                if (g.getUserNum()==null||g.getUserNum()==0){
                                    org.setUserNum(0);
                                }else {
                                    org.setUserNum(g.getUserNum()-1);
                                }

                                return org;
                        }).collect(Collectors.toList()));

                    }
                }
            }
        }

        return true;
    }

    @Override
    @Transactional
    public boolean add(OrgStaffSaveRequest request) {
        // Clearing the id ensures the insert creates a new row rather than reusing a
        // client-supplied id.
        request.setId(null);
        if(!StringUtils.isEmpty(request.getPhone())){
            // An empty phone skips the check; otherwise the number must be "1" followed by exactly
            // ten digits, so an 11-digit number starting with 1 passes and a 10-digit one fails.
            if(!request.getPhone().matches("1[0-9]{10}")){
                throw new UnifiedException(UnifiedExceptionEnum.PHONE_ERROR);
            }
        }
        // User names must be unique among live staff members.
        OrgStaff one = getOne(new LambdaQueryWrapper<OrgStaff>()
                .eq(OrgStaff::getIsDeleted, 0)
                .eq(OrgStaff::getUserName, request.getUserName()));
        if(one!=null){
            throw new UnifiedException(UnifiedExceptionEnum.SAME_USER_NAME_ERROR);
        }
        // 校验部门类型
        if(request.getPostType()==null&&!StringUtils.isEmpty(request.getPosition())){
            if(PositionTypeEnum.getNameByType(request.getPosition())==null){
                throw new UnifiedException(UnifiedExceptionEnum.POSITION_TYPE_ERROR);
            }
            // 如果是部门负责人，需要检测是否已经存在负责人
            if(request.getPosition().equals(PositionTypeEnum.CHIEF.getType())){
                List<OrgStaff> l = list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0)
                        .eq(OrgStaff::getOrgId, request.getOrgId())
                        .eq(OrgStaff::getPosition, PositionTypeEnum.CHIEF.getType()));
                if(!l.isEmpty()){
                    throw new UnifiedException(UnifiedExceptionEnum.POSITION_CHIEF_EXIST);
                }
            }
        }

        // For the maintenance post type, the top-level organisation above the target one is found,
        // and the request is rejected if any staff member in that organisation or its descendants
        // already holds that post type.
        if(request.getPostType()!=null&&request.getPostType()==PostTypeEnum.MAINTENANCE.getType()){
            // 先查出所有的分中心id
            Org org = orgService.getById(request.getOrgId());
            List<Long> orgIds = new ArrayList<>();
            Long firstId = null;
            // A parentId of 0 makes the organisation itself the top level; otherwise the third "/"
            // segment of its path is used, e.g. "/0/7/12" splits into "", "0", "7", "12" and gives
            // 7.
            if(org.getParentId().longValue()==0){
                firstId =org.getId();
            }else {
                String[] pids = org.getParentIdPath().trim().split("/");
                if(pids.length>2){
                    firstId = Long.parseLong(pids[2]);
                }
            }
            orgIds.add(firstId);
            // Matching "/id/" with slashes on both sides finds organisations whose path contains
            // that id as a whole segment, so 7 does not match a path that holds only 17 or 70.
            List<Org> orgs = orgService.list(new LambdaQueryWrapper<Org>().like(Org::getParentIdPath,"/"+firstId+"/"));
            orgIds.addAll(orgs.stream().map(e->e.getId()).collect(Collectors.toList()));
            List<OrgStaff> sL  = this.list(new LambdaQueryWrapper<OrgStaff>().in(OrgStaff::getOrgId,orgIds).eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType()));
            if(!CollectionUtils.isEmpty(sL)){
                throw new UnifiedException(UnifiedExceptionEnum.POST_TYPE_HAD_EXIST);
            }
        }
        OrgStaff orgStaff = new OrgStaff();
        BeanUtils.copyProperties(request,orgStaff);
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
        // New staff members get the BCrypt hash of the configured default password; each encode
        // uses a fresh salt, so equal passwords give different hashes.
        orgStaff.setPassword(encoder.encode(pwdUtil.getDefaultPassword()));
        boolean res = baseMapper.insert(orgStaff) > 0;
        if(res){
            if(request.getRoleId()!=null&&!request.getRoleId().isEmpty()){
                List<StaffRole> staffRoles = request.getRoleId().stream().map(x -> {
                    StaffRole staffRole = new StaffRole();
                    staffRole.setRoleId(x);
                    // The staff id used for the role links is read back from the entity after the
                    // insert.
                    staffRole.setStaffId(orgStaff.getId());
                    return staffRole;
                }).collect(Collectors.toList());
                staffRoleService.saveBatch(staffRoles);
            }
            // 新增后对相应的部门人员数+1
            if(orgStaff.getOrgId()!=null){
                // Every organisation returned by upperOrg gains one member, a null count becoming
                // 1, mirroring the decrement in del.
                List<OrgDTO> orgDTOS = orgService.upperOrg(orgStaff.getOrgId());
                if(!orgDTOS.isEmpty()){
                    orgService.updateBatchById(orgDTOS.stream().map(g->{
                        Org org = new Org();
                        BeanUtils.copyProperties(g,org);
                        org.setUserNum(g.getUserNum()==null?1:g.getUserNum()+1);
                        return org;
                    }).collect(Collectors.toList()));
                }
            }
        }
        return res;
    }

    @Override
    @Transactional
    public boolean updateAndConfirmRoleChange(OrgStaffSaveRequest request) {
        if(request.getId()==null){
            throw  new UnifiedException(UnifiedExceptionEnum.ID_IS_NULL_ERROR);
        }
        OrgStaff old = getOne(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0)
                .eq(OrgStaff::getId, request.getId()));
        if(old==null){
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // Excluding the staff member's own id lets them keep their current user name.
        OrgStaff one = getOne(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0)
                .eq(OrgStaff::getUserName, request.getUserName())
                .ne(OrgStaff::getId,request.getId()));
        if(one!=null){
            throw new UnifiedException(UnifiedExceptionEnum.SAME_USER_NAME_ERROR);
        }
        if(!StringUtils.isEmpty(request.getPhone())){
            if(!request.getPhone().matches("1[0-9]{10}")){
                throw new UnifiedException(UnifiedExceptionEnum.PHONE_ERROR);
            }
        }

        // 校验部门类型
        if(request.getPostType()==null&&!StringUtils.isEmpty(request.getPosition())){
            if(PositionTypeEnum.getNameByType(request.getPosition())==null){
                throw new UnifiedException(UnifiedExceptionEnum.POSITION_TYPE_ERROR);
            }
            // 如果是部门负责人，需要检测是否已经存在负责人
            if(request.getPosition().equals(PositionTypeEnum.CHIEF.getType())){
                // Excluding the staff member's own id lets the current chief be saved again
                // without tripping the single-chief rule.
                List<OrgStaff> l = list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0)
                        .eq(OrgStaff::getOrgId, request.getOrgId())
                        .ne(OrgStaff::getId,request.getId())
                        .eq(OrgStaff::getPosition, PositionTypeEnum.CHIEF.getType()));
                if(!l.isEmpty()){
                    throw new UnifiedException(UnifiedExceptionEnum.POSITION_CHIEF_EXIST);
                }
            }
        }

        // 先查出所有的分中心id
        if(request.getPostType()!=null&&request.getPostType()==PostTypeEnum.MAINTENANCE.getType()){
            Org org = orgService.getById(request.getOrgId());
            List<Long> orgIds = new ArrayList<>();
            Long firstId = null;
            if(org.getParentId().longValue()==0){
                firstId =org.getId();
            }else {
                String[] pids = org.getParentIdPath().split("/");
                if(pids.length>2){
                    firstId = Long.parseLong(pids[2]);
                }
            }
            orgIds.add(firstId);
            List<Org> orgs = orgService.list(new LambdaQueryWrapper<Org>().like(Org::getParentIdPath,"/"+firstId+"/"));
            orgIds.addAll(orgs.stream().map(e->e.getId()).collect(Collectors.toList()));
            // The current staff member is excluded here as well, so they can keep a maintenance
            // post they already hold.
            List<OrgStaff> sL  = this.list(new LambdaQueryWrapper<OrgStaff>().in(OrgStaff::getOrgId,orgIds)
                    .eq(OrgStaff::getPostType, PostTypeEnum.MAINTENANCE.getType())
                    .ne(OrgStaff::getId,request.getId()));
            if(!CollectionUtils.isEmpty(sL)){
                throw new UnifiedException(UnifiedExceptionEnum.POST_TYPE_HAD_EXIST);
            }
        }

        OrgStaff orgStaff = new OrgStaff();
        BeanUtils.copyProperties(request,orgStaff);
        boolean res = updateById(orgStaff);
        boolean roleChange = false;
        if(res){
            // The role list is reconciled against current links, e.g. old roles [1, 2] and
            // requested [2, 3] remove the link for role 1, add one for role 3, and set roleChange
            // to true.
            List<StaffRole> staffRoles = staffRoleService.list(new LambdaQueryWrapper<StaffRole>()
                    .eq(StaffRole::getIsDeleted, 0)
                    .eq(StaffRole::getStaffId, request.getId()));
            List<StaffRole> needSava = new ArrayList<>();
            List<Long> oldRoleIds = staffRoles.stream().map(StaffRole::getRoleId).collect(Collectors.toList());
            List<Long> needRm = new ArrayList<>();
            if(request.getRoleId()!=null&&!request.getRoleId().isEmpty()){
                for (StaffRole staffRole:staffRoles){
                    if(!request.getRoleId().contains(staffRole.getRoleId())){
                        needRm.add(staffRole.getId());
                    }
                }
                for (Long roleId:request.getRoleId()){
                    if(!oldRoleIds.contains(roleId)){
                        StaffRole staffRole = new StaffRole();
                        staffRole.setStaffId(request.getId());
                        staffRole.setRoleId(roleId);
                        needSava.add(staffRole);
                    }
                }
                if(!needRm.isEmpty()){
                    roleChange = true;
                    staffRoleService.removeByIds(needRm);
                }
                if(!needSava.isEmpty()){
                    roleChange = true;
                    staffRoleService.saveBatch(needSava);
                }
            }else {
                if (!staffRoles.isEmpty()) {
                    staffRoleService.removeByIds(staffRoles.stream().map(StaffRole::getId).collect(Collectors.toList()));
                    roleChange = true;
                }
            }

        }
        return roleChange;
    }

    @Override
    @Transactional
    public boolean updatePwd(Long id, UpdatePwdRequest request) {
        List<OrgStaff> staffs = list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0)
                .eq(OrgStaff::getId, id));
        if(staffs.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.USER_NOT_EXIST_ERROR);
        }
        OrgStaff staff = staffs.get(0);
        if(!request.getNewPwd().equals(request.getConfirmPwd())){
            throw new UnifiedException(UnifiedExceptionEnum.PWD_CONFIRM_NEW_NOT_SAME_ERROR);
        }
        boolean flag = checkPassWord(request.getNewPwd());
        if(!flag){
            throw new UnifiedException(UnifiedExceptionEnum.PWD_NOT_VALID_ERROR);
        }
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
        // BCrypt matches reads the salt from the stored hash, so the old password is checked
        // without decoding anything.
        if(!encoder.matches(request.getOldPwd(),staff.getPassword())){
            throw new UnifiedException(UnifiedExceptionEnum.PWD_OLD_ERROR);
        }

        staff.setPassword(encoder.encode(request.getNewPwd()));
        return updateById(staff);
    }

    /**
     * Requires at least six characters from letters, digits and non-word characters, an underscore
     * not included; each negative lookahead rejects a string that lacks one class, so the password
     * needs an uppercase letter, a lowercase letter, a digit and a symbol, e.g. "Abc12!" passes
     * while "Abc123" fails for having no symbol.
     */
    public boolean checkPassWord(String password){
        // The pattern is compiled on every call.
        Pattern p = Pattern.compile("^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{6,}$");
        Matcher matcher = p.matcher(password);
        return matcher.matches();
    }
}
