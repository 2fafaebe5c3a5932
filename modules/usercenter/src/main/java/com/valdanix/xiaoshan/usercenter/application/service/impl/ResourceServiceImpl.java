/*
 * Serves the resource tree. Queries filter rows with MyBatis-Plus lambda wrappers and map each
 * entity to a ResourceDTO. build then turns the flat list into nested children and returns the top
 * level sorted by ORDER. Writes go through fillParent, which derives PARENT_ID_PATH from the
 * parent row, and update also rewrites the paths of a moved node's descendants. del and progeny
 * find descendants by matching a "/id/" segment inside PARENT_ID_PATH, so every write must keep
 * that path consistent with PARENT_ID.
 */
package com.valdanix.xiaoshan.usercenter.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.request.ResourceSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.RoleResource;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.ResourceMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.RoleResourceMapper;
import com.valdanix.xiaoshan.usercenter.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.usercenter.application.service.ResourceService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能权限表 服务实现类. Resources form a tree through PARENT_ID (0 for the top) and PARENT_ID_PATH
 * ("/0/" for the top, then the ancestors' ids: "/0/3/7/"). Every change drops the resource list
 * cached under ALL_RESOURCE_KEY by ResourceFeignApiImpl.
 */
@Service
public class ResourceServiceImpl extends ServiceImpl<ResourceMapper, Resource> implements ResourceService {

    /**
     * Role-to-resource link rows; del clears those that point at the resources being removed, so
     * no role keeps a grant to them.
     */
    @javax.annotation.Resource
    private RoleResourceMapper roleResourceMapper;
    /**
     * Used here only to delete the cache key after each write.
     */
    @javax.annotation.Resource
    private RedisTemplate redisTemplate;

    /**
     * The callers pass: a role category (1, the administrator's, sees only open resources), a
     * resource type to keep, an is-deleted flag, the client type (web/app) and resource types to
     * leave out.
     */
    @Override
    public List<ResourceDTO> tree(Integer roleCategory, Integer resourceType, Integer openStatus, Integer authType,
                                  List<Integer> resourceLevelTo) {
        // Deleted rows are always excluded and every further condition is ANDed. For example,
        // roleCategory 1, resourceType 1 and authType 1 keep only open, undeleted type-1 rows for
        // client type 1.
        LambdaQueryWrapper<Resource> wrapper = new LambdaQueryWrapper<Resource>().eq(Resource::getIsDeleted, 0);
        if (roleCategory != null && roleCategory == 1) {
            wrapper.eq(Resource::getIsOpen, 1);
        }
        if (resourceType != null) {
            wrapper.eq(Resource::getType, resourceType);
        }
        if (authType != null) {
            wrapper.eq(Resource::getAuthType, authType);
        }
        // A null or empty list adds no exclusion; otherwise rows whose type is in the list are
        // dropped.
        if (resourceLevelTo != null && !resourceLevelTo.isEmpty()) {
            wrapper.notIn(Resource::getType, resourceLevelTo);
        }
        // Root id 0 matches the parent id that fillParent gives top-level rows.
        return build(list(wrapper).stream().map(this::toDTO).collect(Collectors.toList()), 0L);
    }

    @Override
    public boolean add(ResourceSaveRequest request) {
        Resource resource = new Resource();
        BeanUtils.copyProperties(request, resource);
        // The request id is cleared so save always inserts a new row rather than using a
        // caller-supplied id.
        resource.setId(null);
        // The path must exist before the insert; an unknown parent throws here and nothing is
        // saved.
        fillParent(resource);
        boolean res = save(resource);
        redisTemplate.delete(ALL_RESOURCE_KEY);
        return res;
    }

    @Override
    @Transactional
    public boolean update(ResourceSaveRequest request) {
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_IS_NULL_ERROR);
        }
        Resource old = getById(request.getId());
        if (old == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        Resource resource = new Resource();
        BeanUtils.copyProperties(request, resource);
        // When the request names no parent, fillParent is not called and no path is derived for
        // this update.
        if (resource.getParentId() != null) {
            fillParent(resource);
        }
        boolean res = updateById(resource);
        // Descendants are rewritten only when the path actually changed. Example: node 7 at
        // "/0/3/" moved under 9 at "/0/" gives oldPrefix "/0/3/7/" and newPrefix "/0/9/7/", and a
        // grandchild at "/0/3/7/12/" becomes "/0/9/7/12/".
        if (resource.getParentIdPath() != null && !Objects.equals(resource.getParentIdPath(), old.getParentIdPath())) {
            String oldPrefix = old.getParentIdPath() + old.getId() + "/";
            String newPrefix = resource.getParentIdPath() + old.getId() + "/";
            // likeRight is a prefix match (LIKE 'prefix%'), so it finds descendants at every depth
            // but not the node itself, whose own path is shorter than the prefix.
            for (Resource child : list(new LambdaQueryWrapper<Resource>().likeRight(Resource::getParentIdPath, oldPrefix))) {
                Resource moved = new Resource();
                moved.setId(child.getId());
                moved.setParentIdPath(newPrefix + child.getParentIdPath().substring(oldPrefix.length()));
                // Each descendant is updated in its own statement inside the method's transaction,
                // so a failure undoes the move together with any path rewrites already made.
                updateById(moved);
            }
        }
        redisTemplate.delete(ALL_RESOURCE_KEY);
        return res;
    }

    @Override
    public ResourceDTO detail(long id) {
        Resource resource = getById(id);
        if (resource == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        ResourceDTO dto = toDTO(resource);
        // Top-level rows have parent 0, so no lookup is made for them and parentName stays unset;
        // a parent id that no longer resolves also leaves it unset.
        if (resource.getParentId() != null && resource.getParentId() > 0) {
            Resource parent = getById(resource.getParentId());
            if (parent != null) {
                dto.setParentName(parent.getName());
            }
        }
        return dto;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Ids removed earlier in this call as descendants of another listed id are skipped, so a
        // node listed together with its own descendant is processed once.
        List<Long> removed = new ArrayList<>();
        for (Long id : ids) {
            if (removed.contains(id)) {
                continue;
            }
            // Collects the node and all its descendants. Wrapping the id in slashes matches only a
            // whole path segment: id 7 matches "/0/7/" and "/0/3/7/" but not "/0/17/".
            List<Long> all = list(new LambdaQueryWrapper<Resource>().eq(Resource::getId, id).or()
                    .like(Resource::getParentIdPath, "/" + id + "/")).stream().map(Resource::getId).collect(Collectors.toList());
            // An unknown id throws; the transaction then rolls back deletions made for earlier
            // ids, and the cache key is not dropped.
            if (all.isEmpty()) {
                throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
            }
            // Grants are removed before the resources themselves, both by the full id list of the
            // subtree.
            roleResourceMapper.delete(new LambdaQueryWrapper<RoleResource>().in(RoleResource::getResourceId, all));
            removeByIds(all);
            removed.addAll(all);
        }
        redisTemplate.delete(ALL_RESOURCE_KEY);
        return true;
    }

    @Override
    public List<ResourceDTO> children(long id) {
        // Returns only direct, undeleted children, sorted in ORDER.
        return list(new LambdaQueryWrapper<Resource>().eq(Resource::getIsDeleted, 0).eq(Resource::getParentId, id))
                .stream().map(this::toDTO).sorted(ORDER).collect(Collectors.toList());
    }

    @Override
    public ResourceDTO tree(long id, Integer resourceType, Integer isOpen, Integer isDeleted, Integer resourceLevelFrom,
                            Integer resourceLevelTo) {
        // detail throws for an unknown id and fills the root's parentName.
        ResourceDTO root = detail(id);
        // Each filter is skipped when its argument is null.
        List<ResourceDTO> below = progeny(id).stream()
                .filter(x -> resourceType == null || resourceType.equals(x.getType()))
                .filter(x -> isOpen == null || isOpen.equals(x.getIsOpen()))
                .collect(Collectors.toList());
        // Passing id as rootId makes the root's direct children the top level of the attached
        // list.
        root.setChildren(build(below, id));
        return root;
    }

    @Override
    public List<ResourceDTO> progeny(long id) {
        // Matches the "/id/" segment anywhere in the path, so it returns descendants at every
        // depth as one flat list, never the node itself.
        return list(new LambdaQueryWrapper<Resource>().eq(Resource::getIsDeleted, 0).like(Resource::getParentIdPath, "/" + id + "/"))
                .stream().map(this::toDTO).collect(Collectors.toList());
    }

    /**
     * The staff's own open resources of one client type (roleCategory carries the staff id).
     */
    @Override
    public List<ResourceDTO> menu(Long staffId, Integer authType, String userCode) {
        // Rows come from the mapper's staff query and are filtered here by client type; a null
        // authType keeps them all.
        List<ResourceDTO> own = baseMapper.getResourceByStaffId(staffId).stream()
                .filter(x -> authType == null || authType.equals(x.getAuthType()))
                .map(this::toDTO).collect(Collectors.toList());
        return build(own, 0L);
    }

    @Override
    public List<ResourceDTO> tree(Long id, Integer resourceType) {
        // A null id returns the whole forest from the five-argument tree. Otherwise the subtree
        // under id is wrapped in a one-element list, so both cases have the same shape.
        if (id == null) {
            return tree(null, resourceType, null, null, null);
        }
        List<ResourceDTO> res = new ArrayList<>();
        res.add(tree(id, resourceType, null, null, null, null));
        return res;
    }

    /**
     * Sorts by ascending orderField with nulls last, and ties go by id so siblings keep a stable
     * order. Example: orders 2, null, 1 sort as 1, 2, null.
     */
    private static final Comparator<ResourceDTO> ORDER = Comparator
            .comparing(ResourceDTO::getOrderField, Comparator.nullsLast(Integer::compareTo))
            .thenComparing(ResourceDTO::getId);

    private ResourceDTO toDTO(Resource resource) {
        ResourceDTO dto = new ResourceDTO();
        // Copies same-named properties only; children and parentName are set later by build and
        // detail.
        BeanUtils.copyProperties(resource, dto);
        return dto;
    }

    /**
     * Links each node under its parent; nodes whose parent is not in the list hang from rootId's
     * level, so a staff member's menu keeps the resources granted without their parent.
     */
    private List<ResourceDTO> build(List<ResourceDTO> nodes, Long rootId) {
        // Each node scans the whole list for its children, so the cost is quadratic in the node
        // count. Example with rootId 0: A(id 3, parent 0), B(id 7, parent 3) and C(id 9, parent 5
        // not listed) give roots [A, C] with A.children [B]. Every node gets a children list,
        // possibly empty.
        List<Long> ids = nodes.stream().map(ResourceDTO::getId).collect(Collectors.toList());
        for (ResourceDTO node : nodes) {
            node.setChildren(nodes.stream().filter(x -> Objects.equals(x.getParentId(), node.getId())).sorted(ORDER)
                    .collect(Collectors.toList()));
        }
        return nodes.stream().filter(x -> x.getParentId() == null || Objects.equals(x.getParentId(), rootId)
                || !ids.contains(x.getParentId())).sorted(ORDER).collect(Collectors.toList());
    }

    private void fillParent(Resource resource) {
        // Null and 0 both mean top level; afterwards parentId is never null, so build and the path
        // matching see 0 for top-level rows.
        if (resource.getParentId() == null || resource.getParentId() == 0) {
            resource.setParentId(0L);
            resource.setParentIdPath("/0/");
            return;
        }
        Resource parent = getById(resource.getParentId());
        if (parent == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXIST);
        }
        // Example: parent 7 stored with path "/0/3/" gives "/0/3/7/". A row's own id never appears
        // in its own path, only in the paths of its children.
        resource.setParentIdPath(parent.getParentIdPath() + parent.getId() + "/");
    }
}
