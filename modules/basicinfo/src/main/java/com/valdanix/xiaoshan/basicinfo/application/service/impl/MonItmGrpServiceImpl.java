/*
 * Maintains monitor item groups and their membership rows, where each MonItmGrpConfig links one
 * group id to one monitor item id. Writes replace a group's membership wholesale: existing link
 * rows for the group are removed and the submitted item ids are inserted again. Each write runs
 * inside a transaction, so a failed step rolls back. Reads load every monitor item into an id map,
 * select groups filtered by entity type, then attach to each group DTO the items its link rows
 * point at. Repeated group names raise MONITORITEM_GROUP_REPEAT before anything is written.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonItmGrpSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.MonItmGrpBatchUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonItmGrpDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonItmGrp;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonItmGrpConfig;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonitorItem;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MonItmGrpMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.MonItmGrpConfigService;
import com.valdanix.xiaoshan.basicinfo.application.service.MonItmGrpService;
import com.valdanix.xiaoshan.basicinfo.application.service.MonitorItemService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 监测项分组表 服务实现类
 * </p>
 *
 */
@Service
public class MonItmGrpServiceImpl extends ServiceImpl<MonItmGrpMapper, MonItmGrp> implements MonItmGrpService {

    /**
     * Owns the group-to-item link rows that every write in this class removes or recreates.
     */
    @Resource
    private MonItmGrpConfigService monItmGrpConfigService;
    /**
     * Supplies the full monitor item list used to turn linked item ids into item DTOs.
     */
    @Resource
    private MonitorItemService monitorItemService;

    /**
     * Updates many groups at once from req.getSaves(). An empty or null list does nothing and
     * still returns true.
     */
    @Transactional
    @Override
    public Boolean batchUpdate(MonItmGrpBatchUpdateRequest req) {
        if (!CollectionUtils.isEmpty(req.getSaves())) {
            Map<String, MonItmGrp> grpMap = new HashMap<>();
            List<MonItmGrp> monItmGrps = new ArrayList<>();
            List<Long> groupIds = new ArrayList<>();
            List<MonItmGrpConfig> configs = new ArrayList<>();
            req.getSaves().forEach(t -> {
                MonItmGrp monItmGrp = new MonItmGrp();
                monItmGrp.setId(t.getId());
                monItmGrp.setEntityType(t.getEntityType());
                monItmGrp.setName(t.getName());
                monItmGrps.add(monItmGrp);
                // Keyed by name so that two submitted groups sharing a name collapse to one entry,
                // which the size check below detects. For example, three saves named A, B, A leave
                // two keys, and the call fails before any write.
                grpMap.put(t.getName(), monItmGrp);
                groupIds.add(t.getId());
                if (!CollectionUtils.isEmpty(t.getItems())) {
                    t.getItems().forEach(k -> {
                        MonItmGrpConfig config = new MonItmGrpConfig();
                        config.setGroupId(t.getId());
                        config.setMonitorItemId(k);
                        configs.add(config);
                    });
                }
            });
            if (grpMap.keySet().size() < req.getSaves().size()) {
                throw new UnifiedException(UnifiedExceptionEnum.MONITORITEM_GROUP_REPEAT);
            }
            // Group rows are matched by the ids the request supplies; no group is inserted here.
            this.updateBatchById(monItmGrps);
            // All link rows of the submitted groups are removed first. A group sent with no items
            // therefore ends up with no links, and the rows inserted below never duplicate old
            // ones.
            monItmGrpConfigService.remove(new LambdaQueryWrapper<MonItmGrpConfig>().in(MonItmGrpConfig::getGroupId, groupIds));
            if (!CollectionUtils.isEmpty(configs)) {
                monItmGrpConfigService.saveBatch(configs);
            }
        }
        return true;
    }

    /**
     * Creates a group when req.getId() is null and edits it otherwise, then inserts one link row
     * per submitted item id.
     */
    @Transactional
    @Override
    public Boolean save(MonItmGrpSaveRequest req) {
        MonItmGrp save = new MonItmGrp();
        // Looks up any group that already holds the requested name; selectOne expects at most one
        // match.
        MonItmGrp nameValidator = this.baseMapper.selectOne(new LambdaQueryWrapper<MonItmGrp>().eq(MonItmGrp::getName, req.getName()));
        if (req.getId() != null) {
            // On edit, the name may match only the group being edited; a different group with that
            // name counts as a repeat.
            if (nameValidator != null && !(nameValidator.getId().equals(req.getId()))) {
                throw new UnifiedException(UnifiedExceptionEnum.MONITORITEM_GROUP_REPEAT);
            }
            BeanUtils.copyProperties(req, save);
            this.baseMapper.updateById(save);
            // The edited group's old links are dropped so that the items inserted below become its
            // complete membership.
            monItmGrpConfigService.remove(new LambdaQueryWrapper<MonItmGrpConfig>().eq(MonItmGrpConfig::getGroupId, save.getId()));
        } else {
            if (nameValidator != null) {
                throw new UnifiedException(UnifiedExceptionEnum.MONITORITEM_GROUP_REPEAT);
            }
            save.setName(req.getName());
            save.setEntityType(req.getEntityType());
            // MyBatis-Plus writes the generated id back into save, and the link rows below need
            // that id as their groupId.
            this.baseMapper.insert(save);
        }
        // When no items are submitted, an edited group is left with no links and a new group gets
        // none.
        if (!CollectionUtils.isEmpty(req.getItems())) {
            List<MonItmGrpConfig> configs = new ArrayList<>();
            req.getItems().forEach(t -> {
                MonItmGrpConfig config = new MonItmGrpConfig();
                config.setMonitorItemId(t);
                config.setGroupId(save.getId());
                configs.add(config);
            });
            monItmGrpConfigService.saveBatch(configs);
        }
        return true;
    }

    /**
     * Deletes the listed groups and their link rows. Returns true when at least one group row was
     * deleted.
     */
    @Transactional
    @Override
    public Boolean batchDelete(BatchDeleteRequest req) {
        int i = this.baseMapper.deleteBatchIds(req.getIds());
        // Link rows are found by groupId and then removed by their own primary keys, collected
        // below.
        List<MonItmGrpConfig> configs = monItmGrpConfigService.list(new LambdaQueryWrapper<MonItmGrpConfig>().in(MonItmGrpConfig::getGroupId, req.getIds()));
        if (configs.size() > 0) {
            List<Long> groupIds = configs.stream().map(e -> e.getId()).collect(Collectors.toList());
            monItmGrpConfigService.removeByIds(groupIds);
        }
        return i > 0;
    }

    /**
     * Returns every group of the given entity type with its monitor items filled in.
     */
    @Override
    public List<MonItmGrpDTO> listAll(Integer entityType) {
        // All monitor items are loaded once and indexed by id; Collectors.toMap would throw if two
        // items shared an id.
        List<MonitorItem> items = monitorItemService.list();
        Map<Long, MonitorItem> itemMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(items)) {
            itemMap.putAll(items.stream().collect(Collectors.toMap(MonitorItem::getId, t -> t)));
        }
        List<MonItmGrpDTO> dtos = new ArrayList<>();
        LambdaQueryWrapper<MonItmGrp> queryWrapper = new LambdaQueryWrapper<>();
        // A null or zero entityType selects groups stored with entity type -1, not every group.
        if (entityType != null && entityType != 0) {
            queryWrapper.eq(MonItmGrp::getEntityType, entityType);
        } else {
            queryWrapper.eq(MonItmGrp::getEntityType, -1);
        }
        List<MonItmGrp> grps = this.baseMapper.selectList(queryWrapper);
        if (!CollectionUtils.isEmpty(grps)) {
            List<Long> groupIds = new ArrayList<>();
            grps.forEach(t -> {
                MonItmGrpDTO dto = new MonItmGrpDTO();
                dtos.add(dto);
                BeanUtils.copyProperties(t, dto);

                groupIds.add(t.getId());
            });
            // groupIds is never empty here because grps was non-empty, so the IN clause always has
            // values.
            List<MonItmGrpConfig> configs = monItmGrpConfigService.list(new LambdaQueryWrapper<MonItmGrpConfig>().in(MonItmGrpConfig::getGroupId, groupIds));
            if (!CollectionUtils.isEmpty(configs)) {
                Map<Long, List<Long>> groupItemMap = new HashMap<>();
                // Groups the link rows into a map from groupId to a list of item ids. For example,
                // rows (5,10), (5,11) and (6,10) give {5:[10,11], 6:[10]}.
                configs.stream().collect(Collectors.groupingBy(MonItmGrpConfig::getGroupId)).forEach((k, v) -> {
                    groupItemMap.put(k, v.stream().map(t -> t.getMonitorItemId()).collect(Collectors.toList()));
                });

                // Every DTO gets an items list, left empty when the group has no links. Linked ids
                // with no matching monitor item are skipped. If there are no link rows at all,
                // this block does not run and items is not set here.
                dtos.forEach(t -> {
                    List<MonitorItemDTO> itemDTOS = new ArrayList<>();
                    t.setItems(itemDTOS);
                    List<Long> itemIds = groupItemMap.get(t.getId());
                    if (!CollectionUtils.isEmpty(itemIds)) {
                        itemIds.forEach(itemId -> {
                            MonitorItemDTO dto = new MonitorItemDTO();
                            MonitorItem item = itemMap.get(itemId);
                            if (item != null) {
                                BeanUtils.copyProperties(item, dto);
                                itemDTOS.add(dto);
                            }
                        });
                    }

                });
            }
        }
        return dtos;
    }

    /**
     * Same assembly as listAll, but groups are read one page at a time, while the monitor item map
     * still covers all items.
     */
    @Override
    public IPage<MonItmGrpDTO> pageQuery(Page page, Integer entityType) {
        List<MonitorItem> items = monitorItemService.list();
        Map<Long, MonitorItem> itemMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(items)) {
            itemMap.putAll(items.stream().collect(Collectors.toMap(MonitorItem::getId, t -> t)));
        }
        List<MonItmGrpDTO> dtos = new ArrayList<>();
        LambdaQueryWrapper<MonItmGrp> queryWrapper = new LambdaQueryWrapper<>();
        if (entityType != null && entityType != 0) {
            queryWrapper.eq(MonItmGrp::getEntityType, entityType);
        } else {
            queryWrapper.eq(MonItmGrp::getEntityType, -1);
        }
        IPage<MonItmGrp> pageList = this.page(page, queryWrapper);
        // A new page object carries the source page's current, size and total, so the paging
        // metadata matches while the records become DTOs.
        Page<MonItmGrpDTO> result = new Page<>(pageList.getCurrent(), pageList.getSize());
        result.setTotal(pageList.getTotal());
        List<MonItmGrp> grps = pageList.getRecords();
        if (!CollectionUtils.isEmpty(grps)) {
            List<Long> groupIds = new ArrayList<>();
            grps.forEach(t -> {
                MonItmGrpDTO dto = new MonItmGrpDTO();
                dtos.add(dto);
                BeanUtils.copyProperties(t, dto);
                groupIds.add(t.getId());
            });
            List<MonItmGrpConfig> configs = monItmGrpConfigService.list(new LambdaQueryWrapper<MonItmGrpConfig>().in(MonItmGrpConfig::getGroupId, groupIds));
            if (!CollectionUtils.isEmpty(configs)) {
                Map<Long, List<Long>> groupItemMap = new HashMap<>();
                configs.stream().collect(Collectors.groupingBy(MonItmGrpConfig::getGroupId)).forEach((k, v) -> {
                    groupItemMap.put(k, v.stream().map(t -> t.getMonitorItemId()).collect(Collectors.toList()));
                });

                dtos.forEach(t -> {
                    List<MonitorItemDTO> itemDTOS = new ArrayList<>();
                    t.setItems(itemDTOS);
                    List<Long> itemIds = groupItemMap.get(t.getId());
                    if (!CollectionUtils.isEmpty(itemIds)) {
                        itemIds.forEach(itemId -> {
                            MonitorItemDTO dto = new MonitorItemDTO();
                            MonitorItem item = itemMap.get(itemId);
                            if (item != null) {
                                BeanUtils.copyProperties(item, dto);
                                itemDTOS.add(dto);
                            }
                        });
                    }

                });
            }
        }
        result.setRecords(dtos);
        return result;
    }

    /**
     * Single-id form of batchDelete: removes the group row, then its link rows by their primary
     * keys. Returns true only if deleteById removed a row.
     */
    @Transactional
    @Override
    public Boolean delete(Long id) {
        int i = this.baseMapper.deleteById(id);
        List<MonItmGrpConfig> configs = monItmGrpConfigService.list(new LambdaQueryWrapper<MonItmGrpConfig>().eq(MonItmGrpConfig::getGroupId,id));
        if (configs.size() > 0) {
            List<Long> groupIds = configs.stream().map(e -> e.getId()).collect(Collectors.toList());
            monItmGrpConfigService.removeByIds(groupIds);
        }
        return i > 0;
    }
}
