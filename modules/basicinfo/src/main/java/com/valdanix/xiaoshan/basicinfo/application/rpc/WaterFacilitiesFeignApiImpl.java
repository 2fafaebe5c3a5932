/*
 * Answers water purification facility lookups for other services over REST. getWaterFacilitiesById
 * enriches facility entities with river names and facility type names, using two lookup maps that
 * are rebuilt on every call. getWaterFacilitiesByRiver groups facilities by river and counts them.
 * getAllWaterFacilities goes through a custom mapper query and copies a smaller field set that
 * includes update time and the deleted flag. Every method wraps a list that is never null in
 * Result.newSuccess, returning an empty list when nothing matches.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterPurificationFacility;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WaterPurificationFacilityMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterPurificationFacilityService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 净水设施对外服务
 **/
@RestController
@Api(tags = "净水设施rpc-内部")
public class WaterFacilitiesFeignApiImpl implements WaterFacilitiesFeignApi {

    private static final Logger log = LoggerFactory.getLogger(WaterFacilitiesFeignApiImpl.class);

    @Resource
    private WaterPurificationFacilityService waterPurificationFacilityService;

    @Resource
    private RiverService riverService;

    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private WaterPurificationFacilityMapper waterPurificationFacilityMapper;

    /**
     * Builds the lookup maps before querying the facilities, so river and type names cost two
     * queries in total rather than one per facility.
     */
    @Override
    public Result<List<WaterPurificationFacilityInfoDTO>> getWaterFacilitiesById(List<Long> entityId) {
        List<WaterPurificationFacilityInfoDTO> resultList = new ArrayList<>();
        //获取河流map
        List<River> riverList = riverService.list();
        // The map is keyed by river entityId, and a facility's riverId is later looked up against
        // these keys. When two rivers share an entityId the merge function keeps the first name,
        // where toMap would otherwise throw IllegalStateException.
        Map<Long, String> riverMap = riverList.stream().collect(Collectors
                .toMap(River::getEntityId, River::getName, (t1, t2) -> t1));

        //获取设施类型字典
        List<DictionaryDTO> typeList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATER_PURIFICATION_FACILITY_TYPE.getCode());
        // Maps each dictionary value to its display name, and a later entry with the same value
        // overwrites an earlier one.
        Map<Integer, String> typeMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(typeList)) {
            for (DictionaryDTO d : typeList) {
                typeMap.put(d.getValue(), d.getName());
            }
        }

        //净水设施实体
        List<WaterPurificationFacility> list;
        // A null or empty id list loads all facilities instead of none. No deleted flag condition
        // is added on either branch.
        if (!CollectionUtils.isEmpty(entityId)) {
            list = waterPurificationFacilityService.list(new LambdaQueryWrapper<WaterPurificationFacility>().in(WaterPurificationFacility::getId, entityId));
        } else {
            list = waterPurificationFacilityService.list();
        }
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(item -> {
                WaterPurificationFacilityInfoDTO dto = new WaterPurificationFacilityInfoDTO();
                dto.setId(item.getId());
                dto.setCode(item.getCode());
                dto.setName(item.getName());
                dto.setRiverId(item.getRiverId());
                dto.setCreateTime(item.getCreateTime());
                // The river name stays unset when the facility's river id has no matching river
                // entityId.
                if (riverMap != null && riverMap.get(item.getRiverId()) != null) {
                    dto.setRiverName(riverMap.get(item.getRiverId()));
                }
                dto.setLongitude(item.getLongitude());
                dto.setLatitude(item.getLatitude());
                dto.setType(item.getType());
                if (!CollectionUtils.isEmpty(typeList) && item.getType() != null) {
                    // intValue() turns the facility type into an Integer so it matches the
                    // dictionary keys. A type missing from the dictionary gives a null type name.
                    dto.setTypeName(typeMap.get(item.getType().intValue()));
                }
                resultList.add(dto);
            });
        }
        return Result.newSuccess(resultList);
    }

    @Override
    public Result<List<BelongIntoNumDTO>> getWaterFacilitiesByRiver(List<Long> riverId) {
        // Null or empty input returns an empty list at once and skips the query.
        if (CollectionUtils.isEmpty(riverId)) {
            return Result.newSuccess(new ArrayList<>());
        }
        List<WaterPurificationFacility> list = waterPurificationFacilityService.list(new LambdaQueryWrapper<WaterPurificationFacility>().in(WaterPurificationFacility::getRiverId, riverId));
        // Facilities without a river id are dropped before grouping, and a requested river with no
        // facilities produces no entry, so the output can hold fewer entries than riverId. For
        // example, facilities 5 and 9 on river 3 give one entry with id 3, num 2 and facilitiesIds
        // [5, 9]. Entry order follows the grouping map and is not the input order.
        Map<Long, List<WaterPurificationFacility>> map = list.stream().filter(e -> e.getRiverId() != null).collect(Collectors.groupingBy(WaterPurificationFacility::getRiverId));
        List<BelongIntoNumDTO> resultList = new ArrayList<>();
        map.forEach((k, v) -> {
            BelongIntoNumDTO dto = new BelongIntoNumDTO();
            dto.setId(k);
            dto.setNum(v.size());
            dto.setFacilitiesIds(v.stream().map(e -> e.getId()).collect(Collectors.toList()));
            resultList.add(dto);
        });
        return Result.newSuccess(resultList);
    }

    @Override
    public Result<List<WaterPurificationFacilityInfoDTO>> getAllWaterFacilities(List<Long> entityId) {
        List<WaterPurificationFacilityInfoDTO> resultList = new ArrayList<>();
        // Filtering is left to the mapper's own query, which receives entityId as given, even when
        // it is null or empty. Only id, river id, both timestamps, deleted flag and name are
        // copied, so code, coordinates and type stay unset.
        List<WaterPurificationFacility> list = waterPurificationFacilityMapper.getAllWaterPurificationFacility(entityId);
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(item -> {
                WaterPurificationFacilityInfoDTO d = new WaterPurificationFacilityInfoDTO();
                d.setId(item.getId());
                d.setRiverId(item.getRiverId());
                d.setCreateTime(item.getCreateTime());
                d.setUpdateTime(item.getUpdateTime());
                d.setIsDeleted(item.getIsDeleted());
                d.setName(item.getName());
                resultList.add(d);
            });
        }
        return Result.newSuccess(resultList);
    }
}
