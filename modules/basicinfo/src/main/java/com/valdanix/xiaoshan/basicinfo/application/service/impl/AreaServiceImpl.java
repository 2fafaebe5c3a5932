/*
 * Implements the area service over MyBatis-Plus, reading and writing Area rows through AreaMapper
 * and the inherited ServiceImpl helpers and copying them into AreaDTO objects with BeanUtils.
 * Several reads take the logged-in staff member's areaId from SecurityUtils and use it to narrow
 * or replace the caller's filter. Each area stores a comma-separated parentIdPath of its
 * ancestors. addOrUpdate rebuilds that path from the parent and pushes it down to descendants when
 * a node moves. getAllByParentId assembles a nested tree through convertToAreaDTO and recursion,
 * and deleteById refuses to remove a node that still has undeleted children.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.area.AreaAddRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.area.AreaSearch;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.AreaMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.AreaService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AreaServiceImpl extends ServiceImpl<AreaMapper, Area> implements AreaService {

    /**
     * Used for the custom selects such as selectByParentId and selectAllByParentId as well as the
     * plain id lookups.
     */
    @Resource
    private AreaMapper areaMapper;

    /**
     * @param parentId 父级节点id
     * @return java.util.List<com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO>
     */
    @Override
    public List<AreaDTO> getByParentId(Integer parentId) {
        // Returns an empty list, not null, when the mapper yields no rows; each row is copied
        // property by property into a new DTO.
        List<Area> areaList = areaMapper.selectByParentId(parentId);
        List<AreaDTO> list = new ArrayList<>();
        if (CollUtil.isNotEmpty(areaList)) {
            areaList.forEach(a -> {
                AreaDTO dto = new AreaDTO();
                BeanUtils.copyProperties(a, dto);
                list.add(dto);
            });
        }
        return list;
    }

    @Override
    public List<AreaDTO> getAllByParentId(Integer parentId) {
        //获取登录用户的区域id
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // A staff member bound to an area always gets the tree rooted at that area, whatever
        // parentId the caller passed.
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            parentId = staffInfoDTO.getAreaId();
        }
        List<Area> areas = areaMapper.selectAllByParentId(parentId);
        List<AreaDTO> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(areas)) {
            // Builds only the branches hanging under parentId; rows whose parent chain does not
            // reach parentId are dropped by convertToAreaDTO.
            result = convertToAreaDTO(areas, parentId);
        }

        // A non-zero root is itself returned as the single top entry, with the built branches as
        // its childs, so the caller gets one tree. For root 0 the top-level list is returned as
        // is. With parentId 3, the result is [3 {childs: [...]}].
        if (parentId != 0) {
            Area area = areaMapper.selectById(parentId);
            AreaDTO areaDTO = new AreaDTO();
            BeanUtils.copyProperties(area, areaDTO);
            areaDTO.setKey(area.getId());
            areaDTO.setChilds(result);
            result = new ArrayList<>();
            result.add(areaDTO);
        }
        return result;
    }

    @Override
    public List<AreaDTO> getByAreaLevel(Integer areaLevel) {
        StaffInfoDTO infoDTO = SecurityUtils.getUserDetails();
        List<AreaDTO> list = new ArrayList<>();
        LambdaQueryWrapper<Area> wrapper = new LambdaQueryWrapper<Area>().eq(Area::getAreaLevel, areaLevel);
        // Narrows the level query to the user's own area, so a bound user gets at most that one
        // row, and none if its level differs.
        if (infoDTO != null && infoDTO.getAreaId() != null) {
            wrapper.eq(Area::getId, infoDTO.getAreaId());
        }
        List<Area> areas = areaMapper.selectList(wrapper);
        if (CollUtil.isNotEmpty(areas)) {
            areas.forEach(a -> {
                AreaDTO dto = new AreaDTO();
                BeanUtils.copyProperties(a, dto);
                list.add(dto);
            });
        }
        return list;
    }

    @Override
    public boolean deleteById(Integer id) {
        //判断是否存在子节点
        Integer count = areaMapper.selectCount(new LambdaQueryWrapper<Area>().eq(Area::getParentId, id).
                eq(Area::getDeleted, 0));
        // Only direct children with deleted = 0 block removal; soft-deleted children and deeper
        // descendants are not counted here.
        if (count > 0) {
            throw new UnifiedException("删除失败,该区域节点存在子节点,无法删除");
        }
        return removeById(id);
    }

    @Override
    public boolean update(Area area) {
        // Reports success only when at least one row was updated; zero means no row matched the
        // id.
        int f = areaMapper.updateById(area);
        return f > 0;
    }

    @Override
    public String addOrUpdate(AreaAddRequest request) {
        // A missing orderIndex defaults to 0 before the request is copied onto the entity.
        if (request.getOrderIndex() == null) {
            request.setOrderIndex(0);
        }
        //同一级别名称相同也不能保存
        Boolean codeFlag = false;
        // Names must be unique among siblings with the same parentId. On update, a match on the
        // area's own id is not a conflict.
        Area sameNameArea = this.getOne(new LambdaQueryWrapper<Area>().eq(Area::getAreaName, request.getAreaName())
                .eq(Area::getParentId, request.getParentId()));
        if (null != request.getId()) {
            if (null != sameNameArea && !sameNameArea.getId().equals(request.getId())) {
                codeFlag = true;
            }
        } else {
            if (null != sameNameArea) {
                codeFlag = true;
            }
        }
        if (codeFlag) {
            throw new UnifiedException("名称已存在");
        }

        Boolean flag = false;
        // Codes must be unique across all areas regardless of parent or level, with the same
        // self-match exception on update.
        Area sameCodeArea = this.getOne(new LambdaQueryWrapper<Area>().eq(Area::getCode, request.getCode()));
        if (null != request.getId()) {
            if (null != sameCodeArea && !sameCodeArea.getId().equals(request.getId())) {
                flag = true;
            }
        } else {
            if (null != sameCodeArea) {
                flag = true;
            }
        }
        if (flag) {
            throw new UnifiedException("编号已存在");
        }
        Area area = new Area();
        //原生状态的parentId
        Integer yuanPid = null;
        String yuanPath = null;
        if (null != request.getId()) {
            area = this.getById(request.getId());
            // Keeps the parent id and path from before the request is copied over, so descendant
            // paths can be rewritten from old to new below.
            yuanPid = area.getParentId();
            yuanPath = area.getParentIdPath();
        }
        // Copies request fields over the loaded entity, so on update the request's values replace
        // stored ones, including null values.
        BeanUtils.copyProperties(request, area);
        //没有父节点
        if (null == request.getParentId()) {
            area.setParentId(0);
            area.setParentIdPath("0");
        } else {
            // Derives the path from the parent's stored path plus the parent id: a parent 5 whose
            // path is "0,2" gives "0,2,5".
            area.setParentIdPath(areaMapper.selectById(request.getParentId()).getParentIdPath() + "," + request.getParentId());
        }
        //如果是修改，要处理子节点的parentIdPath
        if (null != area.getId()) {
            // Runs only on update, since a new area has no id yet. The prefix test limits
            // rewriting to rows whose path passes through this area under its old path. Appending
            // a comma stops area 7 from matching a segment like 71: "0,5,71," does not start with
            // "0,5,7,".
            List<Area> areas = areaMapper.selectAllByParentId(area.getId());
            if (CollUtil.isNotEmpty(areas)) {
                String oldPrefix = yuanPath + "," + area.getId();
                String newPrefix = area.getParentIdPath() + "," + area.getId();
                for (Area a : areas) {
                    //是当前节点的子孙节点
                    if ((a.getParentIdPath() + ",").startsWith(oldPrefix + ",")) {
                        // Replaces the leading segment up to this area with its new path. With
                        // old path "0,5" and new path "0,9" for area 7, a path "0,5,7,12"
                        // becomes "0,9,7,12".
                        a.setParentIdPath(newPrefix + a.getParentIdPath().substring(oldPrefix.length()));
                    }
                }
            }
            // Writes back every fetched row, rewritten or not, before the area itself is saved.
            if (CollUtil.isNotEmpty(areas)) {
                this.saveOrUpdateBatch(areas);
            }
        }
        area.setUpdateTime(null);
        // For a new area the id is filled in only by this first save, so upDown is set from it
        // afterwards and the row is saved again. On update both saves write the same id.
        this.saveOrUpdate(area);
        area.setUpDown(area.getId());
        this.saveOrUpdate(area);
        return "成功";
    }

    @Override
    public IPage<AreaDTO> getAreaPage(AreaSearch areaSearch) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();

        //获取登录用户的区域id
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            // A bound user's areaId overrides any areaId in the search, so the page holds at most
            // that area.
            areaSearch.setAreaId(staffInfoDTO.getAreaId());
        }
        LambdaQueryWrapper<Area> queryWrapper = new LambdaQueryWrapper<>();
        IPage<Area> page = new Page<>(areaSearch.getCurrent(), areaSearch.getSize());
        if (areaSearch.getAreaId() != null) {
            queryWrapper.eq(Area::getId, areaSearch.getAreaId());
        }
        if (areaSearch.getParentId() != null) {
            queryWrapper.eq(Area::getParentId, areaSearch.getParentId());
        }
        if (StrUtil.isNotEmpty(areaSearch.getCode())) {
            queryWrapper.eq(Area::getCode, areaSearch.getCode());
        }
        if (StrUtil.isNotEmpty(areaSearch.getName())) {
            queryWrapper.like(Area::getAreaName, areaSearch.getName());
        }
        // Sorted by level, then by orderIndex ascending, with the most recently updated first
        // among ties.
        queryWrapper.orderByAsc(Area::getAreaLevel, Area::getOrderIndex);
        queryWrapper.orderByDesc(Area::getUpdateTime);
        page = this.page(page, queryWrapper);
        IPage<AreaDTO> pageRes = new Page<>();
        pageRes.setCurrent(page.getCurrent());
        pageRes.setSize(page.getSize());
        pageRes.setPages(page.getPages());
        pageRes.setTotal(page.getTotal());
        List<AreaDTO> list = new ArrayList<>();
        //指定了上级，是否包含指定节点
        if (areaSearch.getParentId() != null && areaSearch.getHasSelf() != null && areaSearch.getHasSelf().equals(1)) {
            Area area = this.getById(areaSearch.getParentId());
            AreaDTO dto = new AreaDTO();
            BeanUtils.copyProperties(area, dto);
            //查询条件有名称时
            if (StrUtil.isNotEmpty(areaSearch.getName()) && StrUtil.isNotEmpty(area.getAreaName())) {
                if (area.getAreaName().contains(areaSearch.getName())) {
                    list.add(dto);
                }
            } else {
                list.add(dto);
            }
        }
        if (CollUtil.isNotEmpty(page.getRecords())) {
            page.getRecords().forEach(a -> {
                AreaDTO dto = new AreaDTO();
                BeanUtils.copyProperties(a, dto);
                list.add(dto);
            });
            pageRes.setRecords(list);
        } else {
            if (CollUtil.isNotEmpty(list)) {
                pageRes.setTotal(list.size());
                pageRes.setRecords(list);
            }
        }
        return pageRes;
    }

    @Override
    public AreaDTO getDetail(Integer id) {
        AreaDTO dto = new AreaDTO();
        Area area = areaMapper.selectById(id);
        if (area == null) {
            throw new UnifiedException("未找到该行政区域!");
        }
        BeanUtils.copyProperties(area, dto);
        // Parent id 0 marks a root, which has no parent name to look up.
        if (area.getParentId() != 0) {
            Area area1 = areaMapper.selectById(area.getParentId());
            dto.setParentName(area1.getAreaName());
        }
        return dto;
    }

    @Override
    public boolean deleteId(Integer id) {
        // Unlike deleteById, removes the row without checking for children.
        return removeById(id);
    }

    @Override
    public List<AreaDTO> getByLevel(Integer areaLevel) {
        List<AreaDTO> list = new ArrayList<>();
        // Unlike getByAreaLevel, adds an explicit deleted = 0 filter and ignores the logged-in
        // user's area.
        LambdaQueryWrapper<Area> wrapper = new LambdaQueryWrapper<Area>().eq(Area::getDeleted, 0).
                eq(Area::getAreaLevel, areaLevel);
        List<Area> areas = areaMapper.selectList(wrapper);
        if (CollUtil.isNotEmpty(areas)) {
            areas.forEach(a -> {
                AreaDTO dto = new AreaDTO();
                BeanUtils.copyProperties(a, dto);
                list.add(dto);
            });
        }
        return list;
    }

    //递归实现
    private List<AreaDTO> convertToAreaDTO(List<Area> areas, Integer id) {
        // Takes the rows whose parentId equals id as top-level nodes, then hangs each one's
        // descendants under it. With rows 4 (parent 3) and 5 (parent 4) and id 3, the result is [4
        // {childs: [5]}]. Rows whose parents are absent from the list are left out.
        List<AreaDTO> as = new ArrayList<>();
        areas.forEach(a -> {
            if (a.getParentId().equals(id)) {
                AreaDTO a1 = new AreaDTO();
                a1.setKey(a.getId());
                a1.setChilds(new ArrayList<>());
                BeanUtils.copyProperties(a, a1);
                as.add(a1);
                //递归条件
                recursion(areas, a1);
            }
        });
        return as;
    }

    //递归实现
    private void recursion(List<Area> areas, AreaDTO a) {
        // Scans the full list for each node, so building n nodes takes about n squared
        // comparisons. Children are appended in list order, and each match recurses to collect its
        // own children before the scan moves on.
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getParentId().equals(a.getId())) {
                AreaDTO temp = new AreaDTO();
                temp.setKey(areas.get(i).getId());
                temp.setChilds(new ArrayList<>());
                BeanUtils.copyProperties(areas.get(i), temp);
                a.getChilds().add(temp);
                recursion(areas, temp);
            }
        }
    }


}
