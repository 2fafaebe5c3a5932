/*
 * Keeps per-item assessment targets for parks and rivers: durations, mileages, maintenance counts
 * and attainment rates. Each target is a row keyed by item id, type and business type. Listing
 * reads effective, undeleted rows of one type and joins them with item names fetched from the park
 * or river service. Generation calls that listing for each fixed type and business-type pair and
 * batch-inserts an effective row for every remote item it did not return. Saving either updates
 * the loaded row or adds an uneffective row for the same item and business type, which the detail
 * lookup shows beside the current row.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentConfPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ItemAssessmentConfSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemAssessmentConfInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemAssessmentConfPage;
import com.zalvefen.xiaoshan.pmms.api.enums.IfEffectiveEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.ItemAssessmentConfMapper;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 考核配置表 服务实现类
 * </p>
 *
 */
@Service
public class ItemAssessmentConfServiceImpl extends ServiceImpl<ItemAssessmentConfMapper, ItemAssessmentConf> implements ItemAssessmentConfService {
    /**
     * Park service client; its park list supplies item names and the set of park items that
     * generation covers.
     */
    @Resource
    private ParkFeignApi parkFeignApi;

    /**
     * River service client; getRiverList feeds listing and generation, while getAllRiver feeds the
     * detail lookup.
     */
    @Resource
    private RiverFeignApi riverFeignApi;

    /**
     * Builds page DTOs from effective, undeleted rows of the request's type, attaching item names
     * from the remote list and dropping rows whose item is not in it. Example: rows for items 1, 2
     * and 3 with a park list holding 1 and 3 give two records. The request type must be non-null
     * because it is compared with equals below.
     */
    @Override
    public List<ItemAssessmentConfPage> parkConfDataList(AssessmentConfPageRequest request) {
        LambdaQueryWrapper<ItemAssessmentConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(ItemAssessmentConf::getIsDeleted, 0);
        lambdaQueryWrapper.eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.EFFECTIVE.getType());
        lambdaQueryWrapper.eq(ItemAssessmentConf::getType, request.getType());
        List<ItemAssessmentConfPage> recordList = new ArrayList<>();
        // A null business type returns rows of every business type for this type.
        if (request.getBusinessType() != null) {
            lambdaQueryWrapper.eq(ItemAssessmentConf::getBusinessType, request.getBusinessType());
        }
        List<ItemAssessmentConf> list = this.list(lambdaQueryWrapper);
        Map<Long, String> itemMap = new HashMap<>();
        Set<Long> allValidItemIds = new HashSet<>();
        Set<Long> existItemIds = new HashSet<>();
        // Any type other than river is looked up in the park list.
        if (request.getType().equals(PatrolTypeEnum.RIVER.getType())) {
            Result<List<RiverInfoDTO>> rc = riverFeignApi.getRiverList();
            // A null or empty remote list leaves itemMap empty, so every row is filtered out and
            // an empty list is returned.
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                rc.getRet().forEach(i -> {
                    // If the remote list repeats an entity id, the later name overwrites the
                    // earlier one.
                    itemMap.put(i.getEntityId(), i.getName());
                    allValidItemIds.add(i.getEntityId());
                });
            }
        } else {
            Result<List<ParkDTO>> rc = parkFeignApi.getParkList();
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                rc.getRet().forEach(i -> {
                    itemMap.put(i.getEntityId(), i.getName());
                    allValidItemIds.add(i.getEntityId());
                });
            }
        }
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(item -> {
                ItemAssessmentConfPage dto = new ItemAssessmentConfPage();
                dto.setId(item.getId());
                dto.setDayDuration(item.getDayDuration());
                dto.setDayMileage(item.getDayMileage());
                dto.setMonthDuration(item.getMonthDuration());
                dto.setMonthMileage(item.getMonthMileage());
                dto.setMaintainNum(item.getMaintainNum());
                dto.setAttainmentRate(item.getAttainmentRate());
                dto.setMonthMaintainNum(item.getMonthMaintainNum());
                dto.setMonthAttainmentRate(item.getMonthAttainmentRate());
                dto.setItemId(item.getItemId());
                // Rows whose item has no name, or a null name, are not added to the result.
                if (itemMap != null && itemMap.get(item.getItemId()) != null) {
                    dto.setItemName(itemMap.get(item.getItemId()));
                    recordList.add(dto);
                }
                //itemMap未必均存在数据
                existItemIds.add(item.getItemId());
            });
        }

        return recordList;
    }

    /**
     * Gives every item in the park or river list an effective row for each business type of its
     * type: four park business types and six river ones. For each pair it asks parkConfDataList
     * which items are already listed, fetches the remote list again and inserts rows for the rest.
     * The inserted rows leave every target field unset. Running it again adds nothing for items
     * that the listing now returns.
     */
    @Override
    public void generateItemAssessmentConfig() {
        Map<Integer, List<Integer>> typeBusinessTypeMap = new HashMap<>();
        List<Integer> parkTypeList = new ArrayList<>();
        typeBusinessTypeMap.put(PatrolTypeEnum.PARK.getType(), parkTypeList);
        parkTypeList.add(PatrolBusinessType.PARK_CLEAN.getType());
        parkTypeList.add(PatrolBusinessType.PARK_PATROL.getType());
        parkTypeList.add(PatrolBusinessType.PARK_ENSURE.getType());
        parkTypeList.add(PatrolBusinessType.PARK_STREET_LAMP.getType());
        List<Integer> riverTypeList = new ArrayList<>();
        typeBusinessTypeMap.put(PatrolTypeEnum.RIVER.getType(), riverTypeList);
        riverTypeList.add(PatrolBusinessType.RIVER_CLEAN.getType());
        riverTypeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
        riverTypeList.add(PatrolBusinessType.RIVER_APPLE_SNAIL.getType());
        riverTypeList.add(PatrolBusinessType.RIVER_PATROL.getType());
        riverTypeList.add(PatrolBusinessType.RIVER_APPLE_PATROL.getType());
        riverTypeList.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
        // HashMap iteration order is unspecified, but each type and business-type pair is handled
        // independently.
        typeBusinessTypeMap.forEach((k, v) -> {
            Integer type = k;
            v.forEach(p -> {
                Integer businessType = p;
                Set<Long> unExistItemIds = new HashSet<>();
                AssessmentConfPageRequest request = new AssessmentConfPageRequest();
                request.setType(type);
                request.setBusinessType(businessType);
                // existItemIds holds only items the listing returned. An item whose only row is
                // uneffective, or whose name is missing, counts as absent and gets a new row.
                List<ItemAssessmentConfPage> pages = this.parkConfDataList(request);
                Set<Long> existItemIds = new HashSet<>();
                Set<Long> allValidItemIds = new HashSet<>();
                if (!CollectionUtils.isEmpty(pages)) {
                    existItemIds.addAll(pages.stream().map(t -> t.getItemId()).collect(Collectors.toList()));
                }
                if (type.equals(PatrolTypeEnum.RIVER.getType())) {
                    Result<List<RiverInfoDTO>> rc = riverFeignApi.getRiverList();
                    if (!CollectionUtils.isEmpty(rc.getRet())) {
                        rc.getRet().forEach(i -> allValidItemIds.add(i.getEntityId()));
                    }
                } else {
                    Result<List<ParkDTO>> rc = parkFeignApi.getParkList();
                    if (!CollectionUtils.isEmpty(rc.getRet())) {
                        rc.getRet().forEach(i -> allValidItemIds.add(i.getEntityId()));
                    }
                }
                // Example: valid items {1, 2, 3} and existing {2} give {1, 3} to insert. When
                // nothing exists, every valid item is inserted.
                if (existItemIds.size() > 0) {
                    unExistItemIds.addAll(allValidItemIds.stream().filter(e -> !existItemIds.contains(e)).collect(Collectors.toSet()));
                } else {
                    unExistItemIds.addAll(allValidItemIds);
                }
                if (unExistItemIds.size() > 0) {
                    List<ItemAssessmentConf> itemAssessmentConfList = new ArrayList<>();
                    unExistItemIds.forEach(itemId -> {
                        ItemAssessmentConf conf = new ItemAssessmentConf();
                        conf.setItemId(itemId);
                        conf.setIfEffective(IfEffectiveEnum.EFFECTIVE.getType());
                        // Type and business type come from the request built for this pair, so
                        // each row matches the loop's current combination.
                        conf.setBusinessType(request.getBusinessType());
                        conf.setType(request.getType());
                        itemAssessmentConfList.add(conf);
                    });
                    // One batch insert runs per pair, and none runs when no item is missing.
                    saveBatch(itemAssessmentConfList);
                }
            });

        });
    }

    /**
     * Loads the row named by the request id and throws DATA_NOT_NULL when it is absent. Required
     * fields are then checked by type, and the first missing one throws its own error. Sign 1 adds
     * a pending copy; any other sign overwrites the loaded row.
     */
    @Override
    public Boolean parkSaveAndModify(ItemAssessmentConfSaveRequest request) {
        ItemAssessmentConf conf = getById(request.getId());
        if (conf == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }

        // River requests must carry day and month maintenance counts and attainment rates.
        if (request.getType() == PatrolTypeEnum.RIVER.getType()) {
            if (request.getMaintainNum() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.MAINTAINNUM_NULL);
            }
            if (request.getAttainmentRate() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.ATTAINMENTRATE_NULL);
            }
            if (request.getMonthMaintainNum() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.MONTHMAINTAINNUM_NULL);
            }
            if (request.getMonthAttainmentRate() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.MONTHATTAINMENTRATE_NULL);
            }
        } else {
            // Other types must carry day and month duration; mileages may be null.
            if (request.getDayDuration() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DAYDURATION_NULL);
            }
            if (request.getMonthDuration() == null) {
                throw new UnifiedException(UnifiedExceptionEnum.MONTHDURATION_NULL);
            }
        }
        boolean result;
        // With sign 1 the loaded row is left untouched. The new uneffective row is what
        // getParkDataById later returns as unEffectiveData.
        if (request.getSign() == 1) {
            ItemAssessmentConf addConf = new ItemAssessmentConf();
            // The request properties are copied by name onto the new row, including its id field.
            // Item and business type come from the current row; ifEffective is forced to uneffective.
            BeanUtils.copyProperties(request, addConf);
            addConf.setItemId(conf.getItemId());
            addConf.setBusinessType(conf.getBusinessType());
            addConf.setIfEffective(IfEffectiveEnum.UNEFFECTIVE.getType());
            // The result is the outcome of the insert.
            result = this.save(addConf);
        } else {
            // Only the field group for the request's type is written; the other group keeps its
            // stored values.
            if (request.getType() == PatrolTypeEnum.PARK.getType()) {
                conf.setDayDuration(request.getDayDuration());
                conf.setMonthDuration(request.getMonthDuration());
                conf.setDayMileage(request.getDayMileage());
                conf.setMonthMileage(request.getMonthMileage());
            } else {
                conf.setMaintainNum(request.getMaintainNum());
                conf.setAttainmentRate(request.getAttainmentRate());
                conf.setMonthAttainmentRate(request.getMonthAttainmentRate());
                conf.setMonthMaintainNum(request.getMonthMaintainNum());
            }
            // The update time is set here before the row is written back by id.
            conf.setUpdateTime(LocalDateTime.now());
            result = this.updateById(conf);
        }
        return result;
    }

    /**
     * Returns the stored row as currentData and, when one exists, an uneffective row for the same
     * item and business type as unEffectiveData, both named from the park or river list. Throws
     * DATA_NOT_NULL when no row has the id.
     */
    @Override
    public ItemAssessmentConfInfoDTO getParkDataById(Long id) {
        ItemAssessmentConfInfoDTO dto = new ItemAssessmentConfInfoDTO();
        ItemAssessmentConf conf = this.getById(id);
        if (conf == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        Map<Long, String> itemMap = new HashMap<>();
        if (conf.getType().equals(PatrolTypeEnum.RIVER.getType())) {
            // Rivers are named from getAllRiver here, while listing and generation use
            // getRiverList.
            Result<List<RiverInfoDTO>> rc = riverFeignApi.getAllRiver();
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                // Collectors.toMap throws IllegalStateException when two entries share an entity
                // id, and NullPointerException when a name is null.
                itemMap.putAll(rc.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, RiverInfoDTO::getName)));
            }
        } else {
            Result<List<ParkDTO>> rc = parkFeignApi.getParkList();
            if (!CollectionUtils.isEmpty(rc.getRet())) {
                itemMap.putAll(rc.getRet().stream().collect(Collectors.toMap(ParkDTO::getEntityId, ParkDTO::getName)));
            }
        }
        ItemAssessmentConfPage detailDTO = new ItemAssessmentConfPage();
        // Fields are copied by matching property name; itemName stays unset when the item is not
        // in the map.
        BeanUtils.copyProperties(conf, detailDTO);
        if (itemMap != null && itemMap.get(conf.getItemId()) != null) {
            detailDTO.setItemName(itemMap.get(conf.getItemId()));
        }
        dto.setCurrentData(detailDTO);
        // Uneffective rows are matched only by item id and business type, without the deleted or
        // type filters that the listing applies.
        List<ItemAssessmentConf> confL = this.list(new LambdaQueryWrapper<ItemAssessmentConf>().eq(ItemAssessmentConf::getIfEffective, IfEffectiveEnum.UNEFFECTIVE.getType())
                .eq(ItemAssessmentConf::getBusinessType, conf.getBusinessType())
                .eq(ItemAssessmentConf::getItemId, conf.getItemId())
        );
        if (!CollectionUtils.isEmpty(confL)) {
            ItemAssessmentConfPage nDetailDTO = new ItemAssessmentConfPage();
            // When several uneffective rows match, only the first is returned, in whatever order
            // the database yields since no sort is given.
            ItemAssessmentConf nConf = confL.get(0);
            BeanUtils.copyProperties(nConf, nDetailDTO);
            if (itemMap != null && itemMap.get(nConf.getItemId()) != null) {
                nDetailDTO.setItemName(itemMap.get(nConf.getItemId()));
            }
            // When no uneffective row exists, unEffectiveData is left unset.
            dto.setUnEffectiveData(nDetailDTO);
        }
        return dto;
    }
}
