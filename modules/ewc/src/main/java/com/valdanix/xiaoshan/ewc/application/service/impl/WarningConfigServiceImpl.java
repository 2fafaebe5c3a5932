/*
 * Manages warning configurations, each binding one device (entity) and warning type to a list of
 * item configurations stored as child rows keyed by configId. Writes keep related data consistent.
 * Deleting or changing a config first ends its open warning records and removes its real-time
 * monitor rows, then removes or replaces its items, each inside one transaction. Reads ask the
 * remote entity service which devices the current user may see, filtered by name, entity type and
 * the user's area. They then load configs for those device ids and attach their items grouped by
 * configId, with device names taken from the remote result.
 */
package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningConfigReq;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigItemVo;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfig;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningMonitor;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningConfigMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningMonitorMapper;
import com.valdanix.xiaoshan.ewc.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigItemService;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;
import com.valdanix.xiaoshan.ewc.application.service.WarningMonitorService;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 报警类型配置 服务实现类
 * </p>
 *
 */
@Service
public class WarningConfigServiceImpl extends ServiceImpl<WarningConfigMapper, WarningConfig> implements WarningConfigService {
    /**
     * Child item rows; every write here removes or saves them by configId after the parent config
     * is saved or updated.
     */
    @Resource
    private WarningConfigItemService warningConfigItemService;

    /**
     * Warning records whose end time is still null count as open, and they get closed when their
     * config is deleted or changed.
     */
    @Resource
    private WarningRecordService warningRecordService;

    @Resource
    private WarningMonitorService warningMonitorService;

    /**
     * Remote entity service used to resolve device names and the device ids visible to the current
     * user.
     */
    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Used here only for updateGisWarnOff when a config is updated.
     */
    @Resource
    private WarningMonitorMapper warningMonitorMapper;

    /**
     * Deletes configs and everything derived from them. Only configs not flagged deleted drive the
     * record and monitor cleanup; if none match, nothing is removed and true is returned. The
     * order is: close open records, remove monitor rows, remove items, then remove the configs,
     * all in one transaction.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        //结束配置下设备的未结束报警记录
        List<WarningConfig> configs = this.list(new LambdaQueryWrapper<WarningConfig>()
                .eq(WarningConfig::getIsDeleted, 0)
                .in(WarningConfig::getId, ids));
        if (configs.isEmpty()) {
            return true;
        }
        // Records and monitors are looked up by device and warning type, so only the open warning
        // records and monitor rows of the deleted configs are closed and removed.
        List<WarningRecord> records = new ArrayList<>();
        // One query per config, since each has its own entity and warning type pair.
        for (WarningConfig c : configs) {
            records.addAll(warningRecordService.list(new LambdaQueryWrapper<WarningRecord>()
                    .eq(WarningRecord::getIsDeleted, 0)
                    .eq(WarningRecord::getEntityId, c.getEntityId())
                    .eq(WarningRecord::getWarningType, c.getWarningType())
                    .isNull(WarningRecord::getEndTime)));
        }
        if (!records.isEmpty()) {
            // One timestamp is shared, so all records closed by this call end at the same instant.
            LocalDateTime now = LocalDateTime.now();
            records.forEach(x -> x.setEndTime(now));
            warningRecordService.updateBatchById(records);
        }
        //真实删除设备报警
        for (WarningConfig c : configs) {
            warningMonitorService.remove(new LambdaQueryWrapper<WarningMonitor>()
                    .eq(WarningMonitor::getEntityId, c.getEntityId())
                    .eq(WarningMonitor::getWarningType, c.getWarningType()));
        }
        //真实删除项配置
        warningConfigItemService.remove(new LambdaQueryWrapper<WarningConfigItem>()
                .in(WarningConfigItem::getConfigId, ids));
        //真实删除配置
        return this.remove(new LambdaQueryWrapper<WarningConfig>()
                .in(WarningConfig::getId, ids));
    }

    /**
     * Creates a config and its items. A config for the same entity and warning type that is not
     * flagged deleted makes it fail with STA_HAS_CONFIG, so adds through here keep at most one
     * live config per pair.
     */
    @Override
    @Transactional
    public boolean add(WarningConfigVo vo) {
        //判断设备是否已经存在配置
        List<WarningConfig> configs = this.list(new LambdaQueryWrapper<WarningConfig>()
                .eq(WarningConfig::getEntityId, vo.getEntityId())
                .eq(WarningConfig::getIsDeleted, 0)
                .eq(WarningConfig::getWarningType,vo.getWarningType()));
        if (!configs.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.STA_HAS_CONFIG);
        }
        // Only four fields are taken from the VO; any id on it is not copied, and the store
        // assigns a new one.
        WarningConfig warningConfig = new WarningConfig();
        warningConfig.setFromType(vo.getFromType());
        warningConfig.setEntityId(vo.getEntityId());
        warningConfig.setEntityType(vo.getEntityType());
        warningConfig.setWarningType(vo.getWarningType());
        // Saving fills warningConfig's id, which the items below use as configId, so the save must
        // come before the items are built.
        this.save(warningConfig);
        //判断配置项是否为空
        if (vo.getItemConfigs() == null || vo.getItemConfigs().isEmpty()) {
            // A config with no items is still saved and counts as success.
            return true;
        }
        List<WarningConfigItem> items = new ArrayList<>();
        vo.getItemConfigs().forEach(x -> {
            WarningConfigItem item = new WarningConfigItem();
            // Properties are copied by matching names. configId is set afterwards, so it points at
            // the new config whatever the VO item held.
            BeanUtils.copyProperties(x, item);
            item.setConfigId(warningConfig.getId());
            items.add(item);
        });
        warningConfigItemService.saveBatch(items);
        return true;
    }

    /**
     * Replaces a config in place. It requires a live config with the given id (ID_ERROR
     * otherwise), closes the old pair's open warnings and monitors, overwrites the config fields,
     * and swaps all its items for the VO's items.
     */
    @Override
    @Transactional
    public boolean update(WarningConfigVo vo) {
        //判断配置是否存在
        List<WarningConfig> configs = this.list(new LambdaQueryWrapper<WarningConfig>()
                .eq(WarningConfig::getId, vo.getId())
                .eq(WarningConfig::getIsDeleted, 0));
        if (configs.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_ERROR);
        }
        WarningConfig config = configs.get(0);
        //设备是否被改变
        if (config.getEntityId() != vo.getEntityId() || !Objects.equals(config.getWarningType(), vo.getWarningType())) {
            //判断新设备是否存在配置
            configs = this.list(new LambdaQueryWrapper<WarningConfig>()
                    .eq(WarningConfig::getEntityId, vo.getEntityId())
                    .eq(WarningConfig::getWarningType, vo.getWarningType())
                    .eq(WarningConfig::getIsDeleted, 0)
                    .ne(WarningConfig::getId, vo.getId()));
            // Another live config with the target entity and warning type blocks the change; the
            // config itself is excluded by id so it is not counted against itself.
            if (!configs.isEmpty()) {
                throw new UnifiedException(UnifiedExceptionEnum.STA_HAS_CONFIG);
            }
        }
        //结束已有报警记录
        List<WarningRecord> records = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0)
                .eq(WarningRecord::getWarningType, config.getWarningType())
                .eq(WarningRecord::getEntityId, config.getEntityId())
                .isNull(WarningRecord::getEndTime));
        // Records were looked up by the old entity and warning type held in config, since those
        // are what the update replaces.
        if (!records.isEmpty()) {
            LocalDateTime now = LocalDateTime.now();
            // Records are stamped in memory first and written in one batch below, after the GIS
            // status of each record's entity is switched off; an entity with several open records
            // is switched off once per record.
            records.forEach(x -> x.setEndTime(now));
            //同步关闭设备的GIS报警状态
            records.forEach(x -> warningMonitorMapper.updateGisWarnOff(x.getEntityId()));
            warningRecordService.updateBatchById(records);
        }
        //清除实时报警
        warningMonitorService.remove(new LambdaQueryWrapper<WarningMonitor>()
                .eq(WarningMonitor::getEntityId, config.getEntityId())
                .eq(WarningMonitor::getWarningType, config.getWarningType()));
        //更新配置
        WarningConfig warningConfig = new WarningConfig();
        // A fresh object carrying only these fields and the existing id is written by id, rather
        // than the loaded config being reused.
        warningConfig.setFromType(vo.getFromType());
        warningConfig.setEntityId(vo.getEntityId());
        warningConfig.setEntityType(vo.getEntityType());
        warningConfig.setWarningType(vo.getWarningType());
        warningConfig.setId(config.getId());
        this.updateById(warningConfig);
        //删除已有项配置
        warningConfigItemService.remove(new LambdaQueryWrapper<WarningConfigItem>()
                .eq(WarningConfigItem::getConfigId, warningConfig.getId()));
        //判断配置项是否为空
        if (vo.getItemConfigs() == null || vo.getItemConfigs().isEmpty()) {
            // The old items were already removed, so a null or empty item list leaves the config
            // with no items.
            return true;
        }
        List<WarningConfigItem> items = new ArrayList<>();
        vo.getItemConfigs().forEach(x -> {
            WarningConfigItem item = new WarningConfigItem();
            BeanUtils.copyProperties(x, item);
            item.setConfigId(warningConfig.getId());
            items.add(item);
        });
        warningConfigItemService.saveBatch(items);
        return true;
    }

    /**
     * Lists live configs of one warning type for devices the current user can see whose names
     * match, each with its entity name and live items. An empty list is returned when no device or
     * no config matches.
     */
    @Override
    public List<WarningConfigVo> list(String name, Integer entityType, int warningType) {
        //权限处理
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        //按用户行政区域过滤设备
        List<Integer> entityTypes = new ArrayList<>();
        entityTypes.add(entityType);
        //泵闸站
        if (entityType == EntityTypeEnum.PUMP_GATE_STATION.getType()) {
            // A pump gate station query also covers gate station entities, so entityTypes holds
            // two types, PUMP_GATE_STATION then GATE_STATION.
            entityTypes.add(EntityTypeEnum.GATE_STATION.getType());
        }
        Result<List<EntityDTO>> result = entityFeignApi.getByName(name, entityTypes, staffInfoDTO.getAreaId());
        // A failed remote call becomes a UnifiedException carrying the remote error.
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        List<WarningConfigVo> res = new ArrayList<>();
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return res;
        }
        // If the remote result repeats an id, the first name wins instead of toMap throwing on the
        // duplicate key.
        Map<Long, String> ens = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (x1, x2) -> x1));
        List<Long> eIds = result.getRet().stream().map(EntityDTO::getId).collect(Collectors.toList());
        //查询这些设备的报警配置
        List<WarningConfig> warningConfigs = this.list(new LambdaQueryWrapper<WarningConfig>()
                .eq(WarningConfig::getWarningType, warningType)
                .eq(WarningConfig::getIsDeleted, 0)
                .in(WarningConfig::getEntityId, eIds));
        if (warningConfigs.isEmpty()) {
            return res;
        }
        // Items for all configs are fetched in one query and grouped by configId. For example,
        // items with configIds 5, 5, 7 give {5: two items, 7: one item}.
        Map<Long, List<WarningConfigItem>> map = warningConfigItemService.list(new LambdaQueryWrapper<WarningConfigItem>()
                .eq(WarningConfigItem::getIsDeleted, 0)
                .in(WarningConfigItem::getConfigId, warningConfigs.stream().map(WarningConfig::getId).collect(Collectors.toList()))).stream().collect(Collectors.groupingBy(WarningConfigItem::getConfigId));
        return warningConfigs.stream().map(x -> {
            WarningConfigVo vo = new WarningConfigVo();
            BeanUtils.copyProperties(x, vo);
            // Entity names come from the remote lookup, not from the config row.
            vo.setEntityName(ens.get(vo.getEntityId()));
            //配置
            List<WarningConfigItem> items = map.get(x.getId());
            // A config without live items gets no itemConfigs set.
            if (items != null) {
                vo.setItemConfigs(items.stream().map(v -> {
                    WarningConfigItemVo mv = new WarningConfigItemVo();
                    BeanUtils.copyProperties(v, mv);
                    return mv;
                }).collect(Collectors.toList()));
            }
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Loads one live config by id (ID_ERROR if absent), adds the entity name from the remote
     * service, and attaches the items whose configId matches.
     */
    @Override
    public WarningConfigVo detail(long id) {
        //判断配置是否存在
        List<WarningConfig> configs = this.list(new LambdaQueryWrapper<WarningConfig>()
                .eq(WarningConfig::getIsDeleted, 0)
                .eq(WarningConfig::getId, id));
        if (configs.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_ERROR);
        }
        WarningConfig config = configs.get(0);
        WarningConfigVo vo = new WarningConfigVo();
        BeanUtils.copyProperties(config, vo);
        //查询设备名称
        Result<EntityDTO> result = entityFeignApi.getById(config.getEntityId());
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        // A successful call that returns no entity leaves entityName unset rather than failing.
        if (result.getRet() != null) {
            vo.setEntityName(result.getRet().getName());
        }
        //查询项配置
        List<WarningConfigItem> items = warningConfigItemService.list(new LambdaQueryWrapper<WarningConfigItem>()
                .eq(WarningConfigItem::getConfigId, config.getId()));

        // A list is always set, empty when the config has no items.
        vo.setItemConfigs(items.stream().map(v -> {
            WarningConfigItemVo mv = new WarningConfigItemVo();
            BeanUtils.copyProperties(v, mv);
            return mv;
        }).collect(Collectors.toList()));
        return vo;
    }

    /**
     * Finds the item settings for an entity, warning type and item. Each null argument drops its
     * condition, so the match is broader. Only the first matching config and its first matching
     * item are returned, and null means nothing matched at either step.
     */
    @Override
    public WarningConfigItem getItemInfo(Long entityId, Integer warningType, Integer warningItem) {
        //查询配置
        LambdaQueryWrapper<WarningConfig> warningConfigWrapper = new LambdaQueryWrapper<WarningConfig>().eq(WarningConfig::getIsDeleted, 0);
        if (warningType != null) {
            warningConfigWrapper.eq(WarningConfig::getWarningType, warningType);
        }
        if (entityId != null) {
            warningConfigWrapper.eq(WarningConfig::getEntityId, entityId);
        }
        List<WarningConfig> configs = this.list(warningConfigWrapper);
        if (configs.isEmpty()) {
            return null;
        }

        WarningConfig config = configs.get(0);
        //查询项配置
        LambdaQueryWrapper<WarningConfigItem> itemQueryWrapper = new LambdaQueryWrapper<>();
        itemQueryWrapper.eq(WarningConfigItem::getConfigId, config.getId());
        if (warningItem != null) {
            itemQueryWrapper.eq(WarningConfigItem::getItem, warningItem);
        }
        List<WarningConfigItem> items = warningConfigItemService.list(itemQueryWrapper);
        if (items.isEmpty()) {
            return null;
        }
        return items.get(0);
    }

    /**
     * Pages configs of the requested entity type and warning type for devices the user may see. It
     * uses req's current, size and sort lists, then maps the page's records to VOs with entity
     * names and items. When the remote lookup finds no device, the result is null rather than an
     * empty page.
     */
    @Override
    public Page<WarningConfigVo> getPage(WarningConfigReq req) {
        //权限处理
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        //按用户行政区域过滤设备
        List<Integer> entityTypes = new ArrayList<>();
        entityTypes.add(req.getEntityType());
        //泵闸站
        if (req.getEntityType().equals(EntityTypeEnum.PUMP_GATE_STATION.getType())) {
            entityTypes.add(EntityTypeEnum.GATE_STATION.getType());
        }

        Result<List<EntityDTO>> result = entityFeignApi.getByName(req.getName(), entityTypes, staffInfoDTO.getAreaId());
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        Page<WarningConfig> data = new Page<>(req.getCurrent(), req.getSize());
        // Requested sort names pass through sortColumns, so only mapped columns of the table reach
        // the page's ordering.
        data.setDesc(sortColumns(req.getDescs()));
        data.setAsc(sortColumns(req.getAscs()));
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return null;
        }
        Map<Long, String> ens = result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (x1, x2) -> x1));
        List<Long> eIds = result.getRet().stream().map(EntityDTO::getId).collect(Collectors.toList());
        //分页查询这些设备的报警配置
        LambdaQueryWrapper<WarningConfig> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WarningConfig::getEntityType, req.getEntityType());
        queryWrapper.eq(WarningConfig::getWarningType, req.getWarningType());
        queryWrapper.in(WarningConfig::getEntityId, eIds);
        // page fills data's records and total in place. The query limits results to the requested
        // entity type, the requested warning type and the visible entity ids.
        this.page(data, queryWrapper);

        // The VO page copies only total, current and size from the query page, so callers see the
        // same paging figures.
        Page<WarningConfigVo> res = new Page<>();
        res.setTotal(data.getTotal());
        res.setCurrent(data.getCurrent());
        res.setSize(data.getSize());
        List<WarningConfigVo> list = new ArrayList<>();
        //项配置
        if (CollUtil.isNotEmpty(data.getRecords())) {
            Map<Long, List<WarningConfigItem>> map = warningConfigItemService.list(new LambdaQueryWrapper<WarningConfigItem>()
                    .eq(WarningConfigItem::getIsDeleted, 0)
                    .in(WarningConfigItem::getConfigId, data.getRecords().stream().map(WarningConfig::getId).collect(Collectors.toList())))
                    .stream().collect(Collectors.groupingBy(WarningConfigItem::getConfigId));

            data.getRecords().forEach(a -> {
                WarningConfigVo dto = new WarningConfigVo();
                BeanUtils.copyProperties(a, dto);
                dto.setEntityName(ens.get(dto.getEntityId()));
                //项配置
                List<WarningConfigItem> items = map.get(dto.getId());
                // CollUtil.isNotEmpty treats null and empty alike, so configs without items keep
                // itemConfigs unset.
                if (CollUtil.isNotEmpty(items)) {
                    dto.setItemConfigs(items.stream().map(v -> {
                        WarningConfigItemVo mv = new WarningConfigItemVo();
                        BeanUtils.copyProperties(v, mv);
                        return mv;
                    }).collect(Collectors.toList()));
                }
                list.add(dto);
            });
        }
        res.setRecords(list);
        return res;
    }

    /**
     * Keeps only requested sort names that match a mapped column of the WarningConfig table, key
     * column included, comparing after trimming and lowercasing. Matches are returned trimmed, in
     * their original case and order. For example, [" Entity_Id ", "x"] becomes ["Entity_Id"] if
     * entity_id is a mapped column. Null input gives null, and a table with no table info gives an
     * empty array.
     */
    private static String[] sortColumns(String... columns) {
        if (columns == null) {
            return null;
        }
        TableInfo tableInfo = TableInfoHelper.getTableInfo(WarningConfig.class);
        if (tableInfo == null) {
            return new String[0];
        }
        // The set holds lowercase column names, built with Locale.ROOT so matching does not depend
        // on the server's default locale.
        Set<String> known = new HashSet<>();
        if (tableInfo.getKeyColumn() != null) {
            known.add(tableInfo.getKeyColumn().toLowerCase(Locale.ROOT));
        }
        tableInfo.getFieldList().forEach(f -> known.add(f.getColumn().toLowerCase(Locale.ROOT)));
        return Arrays.stream(columns)
                .filter(c -> c != null && known.contains(c.trim().toLowerCase(Locale.ROOT)))
                .map(String::trim)
                .toArray(String[]::new);
    }
}
