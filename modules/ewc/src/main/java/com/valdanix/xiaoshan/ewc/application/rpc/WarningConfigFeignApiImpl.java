/*
 * Serves warning configurations over RPC. Each list lookup builds a MyBatis-Plus lambda query on
 * WarningConfig from the filters supplied, and returns an empty list at once when nothing matches.
 * Otherwise it loads all matching non-deleted WarningConfigItem rows in one batch query and groups
 * them by configId. Each config is then copied into a WarningConfigVo, and its grouped items,
 * copied into WarningConfigItemVo objects, are attached as itemConfigs. getItem instead answers
 * true or false for a single item, using the service's item lookup and a time threshold taken from
 * that item.
 */
package com.valdanix.xiaoshan.ewc.application.rpc;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningConfigReq;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigItemVo;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfig;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigItemService;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  预警配置rpc
 * </p>
 *
 */
@RestController
@Api(tags = "预警配置rpc")
public class WarningConfigFeignApiImpl implements WarningConfigFeignApi {

    @Resource
    private WarningConfigService warningConfigService;
    @Resource
    private WarningConfigItemService warningConfigItemService;

    /**
     * Keeps only non-deleted configs of the given warning type; a null entityId drops the entity
     * filter, so every config of that type is returned.
     */
    @Override
    public Result<List<WarningConfigVo>> getByEntityId(Long entityId, Integer warningType) {
        // 查询主数据
        LambdaQueryWrapper<WarningConfig> lambdaQueryWrapper = new LambdaQueryWrapper<WarningConfig>()
                .eq(WarningConfig::getWarningType, warningType)
                .eq(WarningConfig::getIsDeleted, 0);
        if(entityId != null) {
            lambdaQueryWrapper.eq(WarningConfig::getEntityId, entityId);
        }
        List<WarningConfig> warningConfigs = warningConfigService.list(lambdaQueryWrapper);
        // Returning here also keeps the item query below from running with an empty config id
        // list.
        if(warningConfigs.isEmpty()){
            return Result.newSuccess(new ArrayList<>());
        }
        // 查询出对应的中间数据
        Map<Long, List<WarningConfigItem>> collect = warningConfigItemService.list(new LambdaQueryWrapper<WarningConfigItem>()
                .eq(WarningConfigItem::getIsDeleted, 0)
                .in(WarningConfigItem::getConfigId, warningConfigs.stream().map(WarningConfig::getId).collect(Collectors.toList())))
                .stream().collect(Collectors.groupingBy(WarningConfigItem::getConfigId));
        // groupingBy buckets the batch of items by configId, so items with configIds 5, 5 and 7
        // become {5: two items, 7: one item}, and each config then looks up its own bucket.
        List<WarningConfigVo> resultList = warningConfigs.stream().map(x -> {
            WarningConfigVo vo = new WarningConfigVo();
            // copyProperties copies properties by matching name, so a VO field is filled only
            // where WarningConfig has a property of the same name.
            BeanUtils.copyProperties(x, vo);
            // A config with no non-deleted items has no bucket, so get returns null and
            // setItemConfigs is not called for it.
            List<WarningConfigItem> warningConfigItems = collect.get(x.getId());
            if(warningConfigItems != null) {
                vo.setItemConfigs(warningConfigItems.stream().map(v -> {
                    WarningConfigItemVo mv = new WarningConfigItemVo();
                    BeanUtils.copyProperties(v, mv);
                    return mv;
                }).collect(Collectors.toList()));
            }
            return vo;
        }).collect(Collectors.toList());
        return Result.newSuccess(resultList);
    }

    /**
     * 根据实体id、实体类型和预警类型查询配置
     */
    public Result<List<WarningConfigVo>> getByEntityIdAndType(WarningConfigReq req){
        // Each of entityId, entityType and warningType is applied only when non-null, so a request
        // with all three null lists every config. Unlike the other lookups, this query adds no
        // isDeleted filter on the configs themselves, although the item query below still skips
        // deleted items.
        LambdaQueryWrapper<WarningConfig> wrapper = new LambdaQueryWrapper<>();
        if(req.getEntityId() != null){
            wrapper.eq(WarningConfig::getEntityId,req.getEntityId());
        }
        if(req.getEntityType() != null){
            wrapper.eq(WarningConfig::getEntityType,req.getEntityType());
        }
        if(req.getWarningType() != null){
            wrapper.eq(WarningConfig::getWarningType,req.getWarningType());
        }
        List<WarningConfig> list = warningConfigService.list(wrapper);
        if(list.isEmpty()){
            return Result.newSuccess(new ArrayList<>());
        }
        // 查询出对应的中间数据
        Map<Long, List<WarningConfigItem>> collect = warningConfigItemService.list(new LambdaQueryWrapper<WarningConfigItem>()
                        .eq(WarningConfigItem::getIsDeleted, 0)
                        .in(WarningConfigItem::getConfigId, list.stream().map(WarningConfig::getId).collect(Collectors.toList())))
                .stream().collect(Collectors.groupingBy(WarningConfigItem::getConfigId));
        // Same conversion as in getByEntityId: configs with no items are returned without
        // itemConfigs being set.
        List<WarningConfigVo> resultList = list.stream().map(x -> {
            WarningConfigVo vo = new WarningConfigVo();
            BeanUtils.copyProperties(x, vo);
            List<WarningConfigItem> warningConfigItems = collect.get(x.getId());
            if(warningConfigItems != null) {
                vo.setItemConfigs(warningConfigItems.stream().map(v -> {
                    WarningConfigItemVo mv = new WarningConfigItemVo();
                    BeanUtils.copyProperties(v, mv);
                    return mv;
                }).collect(Collectors.toList()));
            }
            return vo;
        }).collect(Collectors.toList());
        return Result.newSuccess(resultList);
    }
    /**
     * The ids are matched against entityId, not the config id, so ids [3, 4] return the configs of
     * entities 3 and 4. A null or empty list skips that filter and returns every non-deleted
     * config of the warning type.
     */
    @Override
    public Result<List<WarningConfigVo>> getByIds(List<Long> ids, Integer warningType) {
        // 查询主数据
        LambdaQueryWrapper<WarningConfig> lambdaQueryWrapper = new LambdaQueryWrapper<WarningConfig>()
                .eq(WarningConfig::getWarningType, warningType)
                .eq(WarningConfig::getIsDeleted, 0);
        if(CollUtil.isNotEmpty(ids)) {
            lambdaQueryWrapper.in(WarningConfig::getEntityId, ids);
        }
        List<WarningConfig> warningConfigs = warningConfigService.list(lambdaQueryWrapper);
        if(warningConfigs.isEmpty()){
            return Result.newSuccess(new ArrayList<>());
        }
        // 查询出对应的中间数据
        Map<Long, List<WarningConfigItem>> collect = warningConfigItemService.list(new LambdaQueryWrapper<WarningConfigItem>()
                        .eq(WarningConfigItem::getIsDeleted, 0)
                        .in(WarningConfigItem::getConfigId, warningConfigs.stream().map(WarningConfig::getId).collect(Collectors.toList())))
                .stream().collect(Collectors.groupingBy(WarningConfigItem::getConfigId));
        List<WarningConfigVo> resultList = warningConfigs.stream().map(x -> {
            WarningConfigVo vo = new WarningConfigVo();
            BeanUtils.copyProperties(x, vo);
            List<WarningConfigItem> warningConfigItems = collect.get(x.getId());
            if(warningConfigItems != null) {
                vo.setItemConfigs(warningConfigItems.stream().map(v -> {
                    WarningConfigItemVo mv = new WarningConfigItemVo();
                    BeanUtils.copyProperties(v, mv);
                    return mv;
                }).collect(Collectors.toList()));
            }
            return vo;
        }).collect(Collectors.toList());
        return Result.newSuccess(resultList);
    }

    /**
     * Returns false when no item config exists for this entity, warning type and item type. With
     * an item present, any warningItemValue other than "1" returns true without looking at the
     * time.
     */
    @Override
    public Result<Boolean> getItem(Long entityId, Integer warningType, Integer warningItemType, String collectionTime,
                                   String warningItemValue){
        // 查询配置
        WarningConfigItem warningConfigItem = warningConfigService.getItemInfo(entityId, warningType, warningItemType);
        if(warningConfigItem == null){
            return Result.newSuccess(false);
        }
        if("1".equals(warningItemValue)) {
            // collectionTime must match yyyy-MM-dd HH:mm:ss exactly, or parse throws and no Result
            // is returned.
            LocalDateTime parse = LocalDateTime.parse(collectionTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            // Returns true only once the collection time lies more than startProofVal minutes in
            // the past, and intValue drops any fraction of that value. With startProofVal 10 and
            // collectionTime 12:00:00, a call at 12:15 compares 12:05 with 12:00 and returns true.
            // A call at 12:08 compares 11:58 and returns false, and an exact tie also returns
            // false because isAfter is strict.
            LocalDateTime now = LocalDateTime.now()
                    .minusMinutes(warningConfigItem.getStartProofVal().intValue());
            if(now.isAfter(parse)){
                return Result.newSuccess(true);
            }
            return Result.newSuccess(false);
        }
        return Result.newSuccess(true);
    }

}
