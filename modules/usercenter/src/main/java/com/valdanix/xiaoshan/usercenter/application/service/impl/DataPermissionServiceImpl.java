/*
 * Builds data permission trees from flat rows: either every non-deleted row, or the rows the
 * mapper returns for one role. Roots are rows whose parentId is 0. Each root gets the rows whose
 * parentIdPath contains its id between slashes. The private recursive tree method then attaches
 * direct children by parentId level by level and copies the parent's name onto each child.
 */
package com.valdanix.xiaoshan.usercenter.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.DataPermission;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.DataPermissionMapper;
import com.valdanix.xiaoshan.usercenter.application.service.DataPermissionService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class DataPermissionServiceImpl extends ServiceImpl<DataPermissionMapper, DataPermission> implements DataPermissionService {

    @Override
    public List<DataPermissionDTO> tree() {
        LambdaQueryWrapper<DataPermission> lambdaQueryWrapper = new LambdaQueryWrapper<DataPermission>()
                .eq(DataPermission::getIsDeleted, 0);
        List<DataPermissionDTO> datas = list(lambdaQueryWrapper).stream().map(x -> {
            DataPermissionDTO dto = new DataPermissionDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList());
        // Comparing the boxed parentId with 0 unboxes it, so each row needs a non-null parentId.
        List<DataPermissionDTO> res = datas.stream().filter(x -> x.getParentId() == 0).collect(Collectors.toList());
        for (DataPermissionDTO od : res) {
            // Example: for root id 5, a row with path "/5/12/" is included, while "/15/" is not,
            // because the slashes keep 5 from matching inside 15.
            tree(od, datas.stream().filter(x -> x.getParentIdPath().contains("/" + od.getId() + "/")).collect(Collectors.toList()));
        }
        return res;
    }

    @Override
    public List<DataPermissionDTO> tree(Long roleId) {
        // A null role falls back to the full tree of all non-deleted entries.
        if (roleId == null) {
            return tree();
        }
        List<DataPermissionDTO> datas = this.baseMapper.getDataPermissionByRoleId(roleId).stream().map(x -> {
            DataPermissionDTO dto = new DataPermissionDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList());
        List<DataPermissionDTO> res = datas.stream().filter(x -> x.getParentId() == 0).collect(Collectors.toList());
        for (DataPermissionDTO od : res) {
            tree(od, datas.stream().filter(x -> x.getParentIdPath().contains("/" + od.getId() + "/")).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Receives the whole descendant set of one root at every level and picks out this parent's
     * direct children by parentId. A root with no descendants returns early without setChildren,
     * while a deeper leaf gets an empty list.
     */
    private void tree(DataPermissionDTO parent, List<DataPermissionDTO> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        List<DataPermissionDTO> f = children.stream().filter(x -> x.getParentId().equals(parent.getId())).collect(Collectors.toList());
        // Each child's parentName comes from its immediate parent, not from the root.
        f.forEach(x -> x.setParentName(parent.getName()));
        parent.setChildren(f);
        if (f.isEmpty()) {
            return;
        }
        for (DataPermissionDTO o : f) {
            tree(o, children);
        }
    }
}
