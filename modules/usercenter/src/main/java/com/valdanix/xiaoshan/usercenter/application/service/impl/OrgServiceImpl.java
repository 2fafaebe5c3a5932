/*
 * Serves organization records through MyBatis-Plus, treating rows with isDeleted 0 as live and
 * modelling the hierarchy twice: parentId names the direct parent, while parentIdPath lists every
 * ancestor id between slashes, so a row's children carry its path plus its own id and a slash.
 * Descendant lookups match "/id/" inside that path, and the recursive tree and getTree helpers
 * fold the flat lists they return into nested children. tree and managerUserTree combine the org
 * list with staff grouped by orgId from OrgStaffService. tree and upperOrg add area names from the
 * remote area API when that call succeeds. add and update store the type list as colon-wrapped
 * text that the read methods split back, and update rewrites descendant paths whenever an org's
 * own path changes.
 */
package com.valdanix.xiaoshan.usercenter.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.request.OrgSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgUserSel;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Org;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.OrgStaff;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.OrgMapper;
import com.valdanix.xiaoshan.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.usercenter.application.service.OrgService;
import com.valdanix.xiaoshan.usercenter.application.service.OrgStaffService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 组织机构表 服务实现类
 * </p>
 */
@Service
public class OrgServiceImpl extends ServiceImpl<OrgMapper, Org> implements OrgService {


    /**
     * Source of OrgStaff rows: tree counts them per org, managerUserTree turns them into leaf
     * entries, del refuses to delete while any remain, and getStaffsByOrgId lists them.
     */
    @Resource
    private OrgStaffService orgStaffService;

    /**
     * Remote area lookup; tree and upperOrg call it with a null argument and map each area id to
     * its area name.
     */
    @Resource
    private AreaFeignApi areaFeignApi;

    /**
     * Used only for getOrgStaffTree's custom query; every other read goes through the inherited
     * ServiceImpl methods.
     */
    @Resource
    private OrgMapper orgMapper;

    /**
     * Builds the org forest for the caller's area: loads live orgs, fills in area names and staff
     * counts, then returns every sign-1 org as a top-level entry carrying its descendants. If the
     * area call fails, returns a non-success code or returns an empty list, areaMap stays null and
     * no area names are filled in, rather than failing the request.
     */
    @Override
    public List<OrgDTO> tree() {
        // The caller's details supply the areaId filter below; when that areaId is null, orgs from
        // every area are loaded.
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        Map<Integer, String> areaMap = null;
        Result<List<AreaDTO>> areaResult = areaFeignApi.getAllArea(null);
        if (areaResult != null && areaResult.getRc() == Result.RC_SUCCESS && CollUtil.isNotEmpty(areaResult.getRet())) {
            areaMap = areaResult.getRet().stream()
                    .collect(Collectors.toMap(AreaDTO::getId, AreaDTO::getAreaName));
        }
        //查询
        LambdaQueryWrapper<Org> wrapper = new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0);
        if (dto.getAreaId() != null) {
            wrapper.eq(Org::getAreaId, dto.getAreaId());
        }
        // Each row becomes a DTO with orderIndex taken from orderField and userNum reset to 0, so
        // the counting loop below can add to it.
        List<OrgDTO> list = list(wrapper)
                .stream()
                .map(x -> {
                    OrgDTO orgDTO = new OrgDTO();
                    BeanUtils.copyProperties(x, orgDTO);
                    orgDTO.setOrderIndex(x.getOrderField());
                    orgDTO.setUserNum(0);
                    return orgDTO;
                })
                .collect(Collectors.toList());

        //查询所有组织机构人员
        Map<Long, List<OrgStaff>> staffMap =
                orgStaffService
                        .list(new LambdaQueryWrapper<OrgStaff>()
                                .eq(OrgStaff::getIsDeleted, 0).isNotNull(OrgStaff::getOrgId))
                        .stream().collect(Collectors.groupingBy(OrgStaff::getOrgId));
        // Indexes the same DTO objects as list, so raising a parent's userNum through this map
        // changes the entry in list; a duplicate id keeps the first.
        Map<Long, OrgDTO> orgDTOMap = list.stream().collect(Collectors.toMap(OrgDTO::getId, o -> o, (o1, o2) -> o1));
        for (OrgDTO od : list) {
            if (CollUtil.isNotEmpty(areaMap)) {
                od.setAreaName(areaMap.get(od.getAreaId()));
            }
            // An org's userNum gets its own staff count, and when it has staff the resulting
            // userNum is also added to its direct parent. Only one level is added per org, so a
            // grandparent's total includes a grandchild only if the grandchild was visited before
            // its parent. Example: parent P has 2 staff and child C has 3; in either order P ends
            // at 5 and C at 3.
            if (staffMap.containsKey(od.getId())) {
                int um = staffMap.get(od.getId()).size();
                od.setUserNum(od.getUserNum() + um);
                if (od.getParentId() != null && od.getParentId() > 0 && orgDTOMap.containsKey(od.getParentId())) {
                    OrgDTO p = orgDTOMap.get(od.getParentId());
                    p.setUserNum(p.getUserNum() + od.getUserNum());
                }
            }
        }

        // 组织机构
        List<OrgDTO> res = list.stream()
                .filter(x -> x.getSign() == 1)
                .sorted(new Comparator<OrgDTO>() {
                    // Orders top-level orgs by ascending orderIndex, breaking ties by updateTime
                    // so the earlier-updated org comes first; a tie on both gives 0.
                    @Override
                    public int compare(OrgDTO o1, OrgDTO o2) {
                        if (o1.getOrderIndex() > o2.getOrderIndex()) {
                            return 1;
                        }
                        if (o1.getOrderIndex() < o2.getOrderIndex()) {
                            return -1;
                        }
                        //按照修改时间？
                        if (o1.getUpdateTime().isBefore(o2.getUpdateTime())) {
                            return -1;
                        }
                        if (o1.getUpdateTime().isAfter(o2.getUpdateTime())) {
                            return 1;
                        }
                        return 0;
                    }
                }).collect(Collectors.toList());
        // Only the top-level entries get types and typeName. A stored type such as ":1:3:" splits
        // into "", "1", "3" (split drops trailing empty pieces); the empty piece is skipped,
        // giving types [1, 3] and the matching names joined by "、", with the trailing separator
        // trimmed below.
        for (OrgDTO od : res) {
            if (!StringUtils.isEmpty(od.getType())) {
                List<Integer> types = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                String[] ts = od.getType().split(":");
                for (String t : ts) {
                    if (!StringUtils.isEmpty(t)) {
                        Integer tp = Integer.parseInt(t);
                        types.add(tp);
                        sb.append(OrgTypeEnum.getNameByType(tp)).append("、");
                    }
                }
                String typeNames = sb.toString();
                if (typeNames.endsWith("、")) {
                    typeNames = typeNames.substring(0, typeNames.length() - "、".length());
                }
                od.setTypeName(typeNames);
                od.setTypes(types);
            }
            //找到所有属于这个ID的子节点
            tree(od, list.stream().filter(x -> x.getParentIdPath().contains("/" + od.getId() + "/"))
                    .sorted(new Comparator<OrgDTO>() {
                        // Candidates are all orgs whose path contains "/id/", that is every
                        // descendant at any depth; the slashes keep id 1 from matching 11. They
                        // are sorted like the roots, and tree keeps this order in each children
                        // list because it only filters.
                        @Override
                        public int compare(OrgDTO o1, OrgDTO o2) {
                            if (o1.getOrderIndex() > o2.getOrderIndex()) {
                                return 1;
                            }
                            if (o1.getOrderIndex() < o2.getOrderIndex()) {
                                return -1;
                            }
                            //按照修改时间？
                            if (o1.getUpdateTime().isBefore(o2.getUpdateTime())) {
                                return -1;
                            }
                            if (o1.getUpdateTime().isAfter(o2.getUpdateTime())) {
                                return 1;
                            }
                            return 0;
                        }
                    })
                    .collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Loads one live org by id or throws ID_NOT_EXIST. Extra fields are filled only for sign-1
     * orgs: with a non-empty type it gets types, typeName and supervision details; with an empty
     * type it gets its parent's name instead.
     */
    @Override
    public OrgDTO detail(Long id) {
        Org org = this.getOne(new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0).eq(Org::getId, id));
        if (org == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }

        OrgDTO orgDTO = new OrgDTO();
        BeanUtils.copyProperties(org, orgDTO);
        orgDTO.setOrderIndex(org.getOrderField());
        if (orgDTO.getSign() == 1) {
            //是组织机构
            if (!StringUtils.isEmpty(orgDTO.getType())) {
                List<Integer> types = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                String[] ts = orgDTO.getType().split(":");
                for (String t : ts) {
                    if (!StringUtils.isEmpty(t)) {
                        Integer tp = Integer.parseInt(t);
                        types.add(tp);
                        sb.append(OrgTypeEnum.getNameByType(tp)).append("、");
                    }
                }
                String typeNames = sb.toString();
                if (typeNames.endsWith("、")) {
                    typeNames = typeNames.substring(0, typeNames.length() - "、".length());
                }
                orgDTO.setTypeName(typeNames);
                orgDTO.setTypes(types);

                // ifHadSupervision becomes 1 when the supervising org exists and is live, and 0
                // when supervisionId points at a missing or deleted row; it is not set here when
                // supervisionId is null.
                if (org.getSupervisionId() != null) {
                    Org supervisionDto = this.getOne(new LambdaQueryWrapper<Org>()
                            .eq(Org::getIsDeleted, 0).eq(Org::getId, org.getSupervisionId()));
                    if (supervisionDto != null) {
                        orgDTO.setSupervisionId(org.getSupervisionId());
                        orgDTO.setSupervisionName(supervisionDto.getName());
                        orgDTO.setIfHadSupervision(1);
                    } else {
                        orgDTO.setIfHadSupervision(0);
                    }
                }
            } else {
                // The parent is read with getById, without the isDeleted condition the other
                // lookups here add; a missing parent leaves parentName unset.
                Org p = this.getById(orgDTO.getParentId());
                if (p != null) {
                    orgDTO.setParentName(p.getName());
                }
            }
        }
        return orgDTO;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Checks and deletes each id in turn inside one transaction, so a later failing id rolls
        // back the earlier deletions. An id already removed as a descendant of an earlier one is
        // skipped.
        List<Long> removed = new ArrayList<>();
        for (Long id : ids) {
            // Checking removed first matters: once a subtree is removed, lowerOrg no longer
            // returns its members, so a descendant listed later would otherwise fail with
            // ID_NOT_EXIST. Duplicate ids are skipped the same way, and an empty ids list returns
            // true having done nothing.
            if (removed.contains(id)) {
                continue;
            }
            //查询机构
            List<OrgDTO> orgs = lowerOrg(id);
            // lowerOrg returns the org itself plus its live descendants, so an empty result means
            // the id is missing or already deleted.
            if (orgs.isEmpty()) {
                throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
            }
            //验证是否存在关联的人员
            if (orgStaffService.count(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0)
                    .in(OrgStaff::getOrgId, orgs.stream().map(OrgDTO::getId).collect(Collectors.toList()))) > 0) {
                // Any live staff row in the org or in any of its descendants blocks deletion of
                // the whole subtree.
                throw new UnifiedException(UnifiedExceptionEnum.ORG_DELETE_ERROR);
            }
            //删除
            this.remove(new LambdaQueryWrapper<Org>()
                    .eq(Org::getId, id).or()
                    .like(Org::getParentIdPath, "/" + id + "/"));
            // The remove above targets the org and every row whose path contains "/id/"; recording
            // all subtree ids lets the loop skip them if they appear later in ids.
            removed.addAll(orgs.stream().map(OrgDTO::getId).collect(Collectors.toList()));
        }
        // Returns true whenever no exception was thrown; the result of remove is not checked.
        return true;
    }

    /**
     * Inserts a new org. The id is cleared so save inserts a new row instead of using a
     * caller-supplied id. A contact phone, if given, must be exactly 11 digits starting with 1,
     * because matches tests the whole string. The name must be unique among live orgs sharing the
     * same parentId.
     */
    @Override
    @Transactional
    public boolean add(OrgSaveRequest request) {
        request.setId(null);
        if (!StringUtils.isEmpty(request.getContractPhone())) {
            //异常的手机
            if (!request.getContractPhone().matches("1[0-9]{10}")) {
                throw new UnifiedException(UnifiedExceptionEnum.PHONE_ERROR);
            }
        }
        Org sameNameOrg = this.getOne(new LambdaQueryWrapper<Org>()
                .eq(Org::getName, request.getName()).eq(Org::getIsDeleted, 0)
                .eq(Org::getParentId, request.getParentId()));
        if (sameNameOrg != null) {
            //父级以下唯一
            throw new UnifiedException(UnifiedExceptionEnum.ORG_NAME_EXIST);
        }
        Org n = new Org();
        BeanUtils.copyProperties(request, n);
        n.setOrderField(request.getOrderIndex());
        // Types are stored wrapped in colons, so [1, 3] becomes ":1:3:" and every value has a
        // colon on both sides; managerUserTree relies on this when it looks for ":4:". An empty or
        // null list leaves type as copyProperties set it.
        if (request.getTypes() != null && !request.getTypes().isEmpty()) {
            StringBuffer sb = new StringBuffer().append(":");
            request.getTypes().forEach(x -> {
                sb.append(x).append(":");
            });
            n.setType(sb.toString());
        }
        return this.save(n);
    }

    /**
     * Updates an existing live org with the same phone check as add. The name must be unique among
     * live siblings under the org's current parentId, excluding the org itself, even if the
     * request carries a different parentId.
     */
    @Override
    @Transactional
    public boolean update(OrgSaveRequest request) {
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_IS_NULL_ERROR);
        }

        Org old = this.getOne(new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0).eq(Org::getId, request.getId()));
        if (old == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        if (!StringUtils.isEmpty(request.getContractPhone())) {
            //异常的手机
            if (!request.getContractPhone().matches("1[0-9]{10}")) {
                throw new UnifiedException(UnifiedExceptionEnum.PHONE_ERROR);
            }
        }
        Org sameNameOrg = this.getOne(new LambdaQueryWrapper<Org>()
                .eq(Org::getName, request.getName()).eq(Org::getIsDeleted, 0)
                .eq(Org::getParentId, old.getParentId())
                .ne(Org::getId, old.getId()));
        if (sameNameOrg != null) {
            //父级以下唯一
            throw new UnifiedException(UnifiedExceptionEnum.ORG_NAME_EXIST);
        }
        Org n = new Org();
        BeanUtils.copyProperties(request, n);
        n.setOrderField(request.getOrderIndex());
        if (request.getTypes() != null && !request.getTypes().isEmpty()) {
            StringBuffer sb = new StringBuffer().append(":");
            request.getTypes().forEach(x -> {
                sb.append(x).append(":");
            });
            n.setType(sb.toString());
        }
        // res reflects only this row's update; the descendant rewrites below do not change it.
        boolean res = this.updateById(n);
        // When the stored path changes, every row whose path starts with the old prefix (old path
        // plus this org's id and a slash) is rewritten. Example: old path "/0/1/", id 5, new path
        // "/0/2/" give the prefixes "/0/1/5/" and "/0/2/5/", so a grandchild's "/0/1/5/9/" keeps
        // its tail "9/" and becomes "/0/2/5/9/". parentIds need no change because each descendant
        // keeps its direct parent.
        if (n.getParentIdPath() != null && !Objects.equals(n.getParentIdPath(), old.getParentIdPath())) {
            String oldPrefix = old.getParentIdPath() + old.getId() + "/";
            String newPrefix = n.getParentIdPath() + old.getId() + "/";
            for (Org child : this.list(new LambdaQueryWrapper<Org>().likeRight(Org::getParentIdPath, oldPrefix))) {
                // A fresh Org holding only id and path limits the update to those values instead
                // of writing back every field of the loaded child.
                Org moved = new Org();
                moved.setId(child.getId());
                moved.setParentIdPath(newPrefix + child.getParentIdPath().substring(oldPrefix.length()));
                this.updateById(moved);
            }
        }
        return res;
    }

    /**
     * Returns the org and its live ancestors, outermost first, or an empty list when the id is
     * missing or deleted. Ancestor ids come from the path: "/0/1/5/" splits into "", "0", "1",
     * "5", and dropping the empty piece and "0" leaves [1, 5].
     */
    @Override
    public List<OrgDTO> upperOrg(Long id) {
        //ids的值都包含在idPath中
        Map<Integer, String> areaMap = null;
        Result<List<AreaDTO>> areaResult = areaFeignApi.getAllArea(null);
        if (areaResult != null && areaResult.getRc() == Result.RC_SUCCESS && CollUtil.isNotEmpty(areaResult.getRet())) {
            areaMap = areaResult.getRet().stream()
                    .collect(Collectors.toMap(AreaDTO::getId, AreaDTO::getAreaName));
        }

        List<Org> orgs = this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0)
                .eq(Org::getId, id));
        if (orgs.isEmpty()) {
            return new ArrayList<>();
        }
        Org org = orgs.get(0);

        //上级节点
        List<String> idStr = Arrays.asList(org.getParentIdPath().split("/"));
        List<Long> ids = idStr.stream().filter(x -> !StringUtils.isEmpty(x) && !x.equals("0"))
                .map(x -> Long.parseLong(x)).collect(Collectors.toList());

        List<Org> data = new ArrayList<>();
        data.add(org);
        if (!ids.isEmpty()) {
            data.addAll(
                    this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0).in(Org::getId, ids)));

        }
        // Copied into an effectively final local because areaMap is reassigned above, and the
        // lambda below can only capture a variable that is never reassigned.
        Map<Integer, String> finalAreaMap = areaMap;
        return data.stream().map(x -> {
                    OrgDTO orgDTO = new OrgDTO();
                    BeanUtils.copyProperties(x, orgDTO);
                    orgDTO.setOrderIndex(x.getOrderField());
                    if (CollUtil.isNotEmpty(finalAreaMap)) {
                        orgDTO.setAreaName(finalAreaMap.get(orgDTO.getAreaId()));
                    }
                    return orgDTO;
                }).sorted(new Comparator<OrgDTO>() {
                    // A shorter path means fewer ancestors, so sorting by path length puts the
                    // outermost ancestor first and the org itself last; sorted on an ordered
                    // stream is stable, so equal lengths keep their list order.
                    @Override
                    public int compare(OrgDTO o1, OrgDTO o2) {
                        if (o1.getParentIdPath().length() < o2.getParentIdPath().length()) {
                            return -1;
                        }
                        if (o1.getParentIdPath().length() > o2.getParentIdPath().length()) {
                            return 1;
                        }
                        return 0;
                    }
                })
                .collect(Collectors.toList());
    }

    /**
     * Returns the org followed by all its live descendants, found by "/id/" anywhere in
     * parentIdPath and sorted by path length, so the org itself comes first and deeper levels
     * follow. The list is empty when the id is missing or deleted, and del relies on both that
     * emptiness and the returned ids.
     */
    @Override
    public List<OrgDTO> lowerOrg(long id) {
        List<Org> orgs = this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0)
                .eq(Org::getId, id));
        if (orgs.isEmpty()) {
            return new ArrayList<>();
        }
        Org org = orgs.get(0);
        List<Org> data = new ArrayList<>();
        data.add(org);
        //下级节点
        data.addAll(
                this.list(new LambdaQueryWrapper<Org>().eq(Org::getIsDeleted, 0)
                        .like(Org::getParentIdPath, "/" + org.getId() + "/")));

        return data.stream().map(x -> {
                    OrgDTO orgDTO = new OrgDTO();
                    BeanUtils.copyProperties(x, orgDTO);
                    orgDTO.setOrderIndex(x.getOrderField());
                    return orgDTO;
                }).sorted(new Comparator<OrgDTO>() {
                    @Override
                    public int compare(OrgDTO o1, OrgDTO o2) {
                        if (o1.getParentIdPath().length() < o2.getParentIdPath().length()) {
                            return -1;
                        }
                        if (o1.getParentIdPath().length() > o2.getParentIdPath().length()) {
                            return 1;
                        }
                        return 0;
                    }
                })
                .collect(Collectors.toList());
    }

    /**
     * Returns an empty DTO when the org does not exist or has no supervisionId, and throws
     * ORG_NOT_EXIST only when supervisionId points at a row getById cannot find.
     */
    @Override
    public OrgInfoDTO querySupervisionOrg(Long id) {
        OrgInfoDTO dto = new OrgInfoDTO();
        Org org = this.getById(id);
        if (org != null) {
            if (org.getSupervisionId() != null) {
                Org supervisionOrg = this.getById(org.getSupervisionId());
                if (supervisionOrg == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_EXIST);
                }
                dto.setOrgId(supervisionOrg.getId());
                dto.setOrgName(supervisionOrg.getName());
            }
        }
        return dto;
    }

    /**
     * Builds a selection tree of orgs and their staff: every live org becomes a sign-1 node with
     * its live staff as sign-2 leaves, and orgs whose type holds 4 become the top-level entries,
     * each given its descendants by getTree.
     */
    @Override
    public List<OrgUserSel> managerUserTree() {
        List<Long> orgIds = new ArrayList<>();

        //查询所有组织机构人员
        List<OrgStaff> staffList = orgStaffService
                .list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getIsDeleted, 0));
        // 未分配机构的人员不参与分组
        Map<Long, List<OrgStaff>> userMap = staffList.stream().filter(x -> x.getOrgId() != null)
                .collect(Collectors.groupingBy(OrgStaff::getOrgId));

        //查询
        List<OrgUserSel> list = this.list(new LambdaQueryWrapper<Org>()
                .eq(Org::getIsDeleted, 0))
                .stream()
                .map(x -> {
                    OrgUserSel orgDTO = new OrgUserSel();
                    BeanUtils.copyProperties(x, orgDTO);
                    orgIds.add(x.getId());
                    //标识为父节点
                    orgDTO.setSign(1);
                    // Staff leaves use the OrgStaff id and name; getTree later appends sub-orgs
                    // after them in the same children list.
                    if (userMap.get(x.getId()) != null) {
                        List<OrgUserSel> or = new ArrayList<>();
                        for (OrgStaff orgStaff : userMap.get(x.getId())) {
                            OrgUserSel sel = new OrgUserSel();
                            sel.setId(orgStaff.getId());
                            sel.setName(orgStaff.getName());
                            sel.setSign(2);
                            or.add(sel);
                        }
                        orgDTO.setChildren(or);
                    }
                    return orgDTO;
                })
                .collect(Collectors.toList());

        // 组织机构
        List<OrgUserSel> res = list.stream()
                .filter(x -> x.getType() != null && x.getType().contains(":4:"))
                .collect(Collectors.toList());
        // The root filter above depends on the colon encoding from add and update: ":4:" matches
        // type 4 only, not 14 or 41.
        for (OrgUserSel od : res) {
            if (!StringUtils.isEmpty(od.getType())) {
                List<Integer> types = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                String[] ts = od.getType().split(":");
                for (String t : ts) {
                    if (!StringUtils.isEmpty(t)) {
                        Integer tp = Integer.parseInt(t);
                        types.add(tp);
                        sb.append(OrgTypeEnum.getNameByType(tp)).append("、");
                    }
                }
                String typeNames = sb.toString();
                if (typeNames.endsWith("、")) {
                    typeNames = typeNames.substring(0, typeNames.length() - "、".length());
                }
            }
            //找到所有属于这个ID的子节点
            getTree(od, list.stream().filter(x -> x.getParentIdPath().contains("/" + od.getId() + "/"))
                    .collect(Collectors.toList()), userMap);
        }
        return res;
    }

    /**
     * Returns every OrgStaff row with this orgId, copied into DTOs; unlike the other staff queries
     * here, no isDeleted condition is added.
     */
    @Override
    public List<OrgStaffDTO> getStaffsByOrgId(Long orgId) {
        List<OrgStaffDTO> orgStaffDTOS = new ArrayList<>();
        List<OrgStaff> orgStaffs =
                orgStaffService.list(new LambdaQueryWrapper<OrgStaff>().eq(OrgStaff::getOrgId, orgId));
        orgStaffs.stream().forEach(x -> {
            OrgStaffDTO orgStaffDTO = new OrgStaffDTO();
            BeanUtils.copyProperties(x, orgStaffDTO);
            orgStaffDTOS.add(orgStaffDTO);
        });
        return orgStaffDTOS;
    }

    /**
     * Returns null, not an empty list, when the mapper finds no rows. Rows with parentId 0 become
     * roots, each given the rows whose path contains its id; every other row appears only nested
     * under a root.
     */
    @Override
    public List<OrgDTO> getOrgStaffTree(Long orgId) {

        List<OrgDTO> data = orgMapper.getOrgStaffTree(orgId);
        if (CollUtil.isEmpty(data)) {
            return null;
        }
        List<OrgDTO> list = new ArrayList<>();
        data.forEach(a -> {
            if (a.getParentId().equals(0L)) {
                tree(a, data.stream().filter(x -> x.getParentIdPath().contains("/" + a.getId() + "/"))
                        .collect(Collectors.toList()));
                list.add(a);
            }
        });
        return list;
    }

    /**
     * Returns the orgs in the given area, or all orgs when areaId is null, with no isDeleted
     * condition and without copying orderField into orderIndex as the other mappings do.
     */
    @Override
    public List<OrgDTO> getOrgByAreaId(Integer areaId) {
        LambdaQueryWrapper <Org> wrapper = new LambdaQueryWrapper<Org>();
        if (areaId != null) {
            wrapper.eq(Org::getAreaId,areaId);
        }
        List<Org> list = this.list(wrapper);
        return list.stream().map(a ->{
            OrgDTO dto=new OrgDTO();
            BeanUtils.copyProperties(a,dto);
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * Attaches to parent its direct children from the candidate list, giving each sign 1 and a
     * fresh list of its staff as leaves. It then appends them after parent's existing children and
     * recurses into each. The full candidate list is passed down at every level, so only parentId
     * decides where a node is placed.
     */
    public void getTree(OrgUserSel parent, List<OrgUserSel> children, Map<Long, List<OrgStaff>> userMap) {
        //if没有子节点就退出
        if (children == null || children.isEmpty()) {
            return;
        }
        // 过滤所有的儿子
        List<OrgUserSel> f = children.stream().filter(x -> x.getParentId().equals(parent.getId()))
                .collect(Collectors.toList());
        if (!f.isEmpty()) {
            //这个方法的parent没有塞进去children
            f.forEach(x -> {
                x.setSign(1);
                if (userMap.get(x.getId()) != null) {
                    if (userMap.get(x.getId()) != null) {
                        List<OrgUserSel> or = new ArrayList<>();
                        for (OrgStaff orgStaff : userMap.get(x.getId())) {
                            OrgUserSel sel = new OrgUserSel();
                            sel.setId(orgStaff.getId());
                            sel.setName(orgStaff.getName());
                            sel.setSign(2);
                            or.add(sel);
                        }
                        x.setChildren(or);
                    }
                }
            });
            //塞进去了children,然后再塞进去一开始就已经预设好的
            List<OrgUserSel> s = parent.getChildren();
            s.addAll(f);
            parent.setChildren(s);
            for (OrgUserSel o : f) {
                //要找的是针对f的
                getTree(o, children, userMap);
            }
        }
    }

    /**
     * Sets parent's children to its direct children from the candidate list, in list order, gives
     * each child the parent's name, and recurses. A node without children ends with an empty list,
     * while an empty or null candidate list leaves parent's children untouched.
     */
    private void tree(OrgDTO parent, List<OrgDTO> children) {
        //if没有子节点就退出
        if (children == null || children.isEmpty()) {
            return;
        }
// 过滤所有的儿子
        List<OrgDTO> f = children.stream().filter(x -> x.getParentId().equals(parent.getId()))
                .collect(Collectors.toList());
        f.forEach(x -> x.setParentName(parent.getName()));
        parent.setChildren(f);
        if (!f.isEmpty()) {
            for (OrgDTO o : f) {
                tree(o, children);
            }
        }
    }
}
