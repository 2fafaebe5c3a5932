/*
 * Resolves monitoring items for RPC callers, either directly by entity type or code, or through a
 * chain. In the chain, site ids lead to station rows, whose parameter-type ids are group ids in
 * MonItmGrpConfig, and those group configs give monitoring item ids. Only water-quality and flow
 * stations are resolved from site ids. Items are copied into MonitorItemDTO, and an empty list,
 * never null, is returned when nothing matches.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MonitorFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonItmGrpConfig;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonitorItem;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.MonItmGrpConfigService;
import com.valdanix.xiaoshan.basicinfo.application.service.MonitorItemService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>Description: 监测项rpc-内部</p>
 */
@RestController
@Api(tags = "监测项rpc-内部")
public class MonitorFeignApiImpl implements MonitorFeignApi {
    private static final Logger log = LoggerFactory.getLogger(MonitorFeignApiImpl.class);

    @Resource
    private MonitorItemService monitorItemService;

    @Resource
    private WaterQualityStationService waterQualityStationService;

    @Resource
    private MonItmGrpConfigService monItmGrpConfigService;

    @Resource
    private HydrologyStationService hydrologyStationService;

    @Override
    public Result<List<MonitorItemDTO>> getByType(Integer entityType) {

        // A null entityType means every monitoring item is listed.
        List<MonitorItemDTO> list = new ArrayList<>();
        List<MonitorItem> itemList;
        if (entityType != null) {
            itemList = monitorItemService.list(new LambdaQueryWrapper<MonitorItem>().eq(MonitorItem::getEntityType, entityType));
        } else {
            itemList = monitorItemService.list();
        }

        if (!CollectionUtils.isEmpty(itemList)) {
            for (MonitorItem item : itemList) {
                // Only these eight fields are copied, so any other DTO fields stay at their
                // defaults.
                MonitorItemDTO dto = new MonitorItemDTO();
                dto.setId(item.getId());
                dto.setName(item.getName());
                dto.setType(item.getType());
                dto.setEntityType(item.getEntityType());
                dto.setCode(item.getCode());
                dto.setAlias(item.getAlias());
                dto.setDataCode(item.getDataCode());
                dto.setUnit(item.getUnit());
                list.add(dto);
            }
        }
        return Result.newSuccess(list);
    }

    /**
     * With site ids, returns the items configured for those stations' parameter groups; without
     * them, all items of the entity type.
     */
    @Override
    public Result<List<MonitorItemDTO>> getMonitorItemBySiteId(Integer entityType, List<Long> siteIds) {
        List<MonitorItemDTO> resultList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(siteIds)) {
            // 获取参数类型id
            Set<Long> paramIds = new HashSet<>();
            // For any entity type other than these two station kinds, paramIds stays empty and the
            // result is empty.
            if (entityType == EntityTypeEnum.WATER_QUALITY_STATION.getType()) {
                List<WaterQualityStation> list = waterQualityStationService.list(new LambdaQueryWrapper<WaterQualityStation>().in(WaterQualityStation::getEntityId, siteIds));
                if (!CollectionUtils.isEmpty(list)) {
                    // Stations without a parameter type are skipped, and the set merges stations
                    // that share one.
                    paramIds = list.stream().filter(e -> e.getParamTypeId() != null).map(e -> e.getParamTypeId()).collect(Collectors.toSet());
                }
            } else if (entityType == EntityTypeEnum.FLOW_STATION.getType()) {
                List<HydrologyStation> list = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>().in(HydrologyStation::getEntityId, siteIds));
                if (!CollectionUtils.isEmpty(list)) {
                    paramIds = list.stream().filter(e -> e.getParamTypeId() != null).map(e -> e.getParamTypeId()).collect(Collectors.toSet());
                }
            }

            // 获取监测项id
            List<MonItmGrpConfig> monItmGrpConfigs = CollectionUtils.isEmpty(paramIds) ? new ArrayList<>() : monItmGrpConfigService.list(new LambdaQueryWrapper<MonItmGrpConfig>().in(MonItmGrpConfig::getGroupId, paramIds));
            // Several groups may share an item, so the ids are collected into a set before the
            // item query.
            Set<Long> itemIds = monItmGrpConfigs.stream().map(e -> e.getMonitorItemId()).collect(Collectors.toSet());

            // 查找监测项
            if (!CollectionUtils.isEmpty(itemIds)) {
                List<MonitorItem> monitorItemList = monitorItemService.list(new LambdaQueryWrapper<MonitorItem>().in(MonitorItem::getId, itemIds));
                if (!CollectionUtils.isEmpty(monitorItemList)) {
                    // Collecting into a set means the output order is not the query order.
                    Set<MonitorItem> monitorItemDTOSet = monitorItemList.stream().collect(Collectors.toSet());
                    monitorItemDTOSet.forEach(item -> {
                        MonitorItemDTO dto = new MonitorItemDTO();
                        BeanUtils.copyProperties(item, dto);
                        resultList.add(dto);
                    });
                }
            }

        } else {
            // With no site ids, the entity type alone decides, through a single-value IN
            // condition.
            List<MonitorItem> monitorItemList = monitorItemService.list(new LambdaQueryWrapper<MonitorItem>().in(MonitorItem::getEntityType, entityType));
            if (!CollectionUtils.isEmpty(monitorItemList)) {
                Set<MonitorItem> monitorItemDTOSet = monitorItemList.stream().collect(Collectors.toSet());
                monitorItemDTOSet.forEach(item -> {
                    MonitorItemDTO dto = new MonitorItemDTO();
                    BeanUtils.copyProperties(item, dto);
                    resultList.add(dto);
                });
            }

        }

        return Result.newSuccess(resultList);
    }

    /**
     * Both filters are optional, so with both lists empty every monitoring item is returned.
     */
    @Override
    public Result<List<MonitorItemDTO>> getMonitorItemByCode(List<Integer> entityType, List<String> codes) {
        List<MonitorItemDTO> resultList = new ArrayList<>();
        LambdaQueryWrapper<MonitorItem> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        if (!CollectionUtils.isEmpty(entityType)) {
            lambdaQueryWrapper.in(MonitorItem::getEntityType, entityType);
        }
        if (!CollectionUtils.isEmpty(codes)) {
            lambdaQueryWrapper.in(MonitorItem::getCode, codes);
        }

        List<MonitorItem> list = monitorItemService.list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(item -> {
                MonitorItemDTO dto = new MonitorItemDTO();
                BeanUtils.copyProperties(item, dto);
                resultList.add(dto);
            });
        }

        return Result.newSuccess(resultList);
    }

    @Override
    public Result<List<MonitorItemDTO>> getMonitorItemByParamTypeId(List<Long> paramTypeIds) {
        List<MonitorItemDTO> resultList = new ArrayList<>();

        // 组id对应的监测项id
        List<MonItmGrpConfig> monItmGrpConfigs = CollectionUtils.isEmpty(paramTypeIds) ? new ArrayList<>() : monItmGrpConfigService.list(new LambdaQueryWrapper<MonItmGrpConfig>().in(MonItmGrpConfig::getGroupId, paramTypeIds));
        // An empty or null paramTypeIds list gives no configs and so an empty result, with no item
        // query.
        Set<Long> itemIds = monItmGrpConfigs.stream().map(e -> e.getMonitorItemId()).collect(Collectors.toSet());

        if (!CollectionUtils.isEmpty(itemIds)) {
            List<MonitorItem> monitorItemList = monitorItemService.list(new LambdaQueryWrapper<MonitorItem>().in(MonitorItem::getId, itemIds));
            if (!CollectionUtils.isEmpty(monitorItemList)) {
                Set<MonitorItem> monitorItemDTOSet = monitorItemList.stream().collect(Collectors.toSet());
                monitorItemDTOSet.forEach(item -> {
                    MonitorItemDTO dto = new MonitorItemDTO();
                    BeanUtils.copyProperties(item, dto);
                    resultList.add(dto);
                });
            }
        }

        return Result.newSuccess(resultList);
    }
}
