/*
 * Manages water-quality function categories and their link to water-quality stations. A station
 * belongs to a category by holding the category id in its functionType field. add and update keep
 * category names unique, write the category row, then point each station listed in stationIds at
 * that category through WaterQualityStationService. listAll rebuilds the link in reverse by
 * grouping stations on functionType, listNames returns only ids and names, and batchDelete removes
 * category rows alone.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.watQuaFunCat.WatQuaFunCatAddRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.watQuaFunCat.WatQuaFunCatUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.watQuaFunCat.WatQuaFunCatDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatQuaFunCat;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WatQuaFunCatMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.WatQuaFunCatService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class WatQuaFunCatServiceImpl extends ServiceImpl<WatQuaFunCatMapper, WatQuaFunCat> implements WatQuaFunCatService {

    @Resource
    private WaterQualityStationService waterQualityStationService;

    @Override
    public Long add(WatQuaFunCatAddRequest req) {
        // Any existing row with the requested name, whatever its id, makes the add fail with
        // UnifiedException before anything is written.
        WatQuaFunCat watQuaFunCatExist = baseMapper.selectOne(
                new LambdaQueryWrapper<WatQuaFunCat>()
                        .eq(WatQuaFunCat::getName, req.getName())
        );
        if (watQuaFunCatExist != null) {
            throw new UnifiedException("存在名称相同的功能分类");
        }
        WatQuaFunCat watQuaFunCat = new WatQuaFunCat();
        watQuaFunCat.setName(req.getName());
        // insert fills the generated id into watQuaFunCat, and both the station loop and the
        // return value then read that id.
        baseMapper.insert(watQuaFunCat);

        // Only the listed stations change; a station already in another category moves to this
        // one, and ids with no matching station are not returned by selectBatchIds.
        if (!CollectionUtils.isEmpty(req.getStationIds())) {
            List<WaterQualityStation> stations = waterQualityStationService.getBaseMapper().selectBatchIds(req.getStationIds());
            if (!CollectionUtils.isEmpty(stations)) {
                stations.forEach(t -> {
                    t.setFunctionType(watQuaFunCat.getId());
                });
            }
            waterQualityStationService.saveOrUpdateBatch(stations);
        }

        return watQuaFunCat.getId();
    }

    @Override
    public Long update(WatQuaFunCatUpdateRequest req) {
        WatQuaFunCat watQuaFunCatExist = baseMapper.selectOne(
                new LambdaQueryWrapper<WatQuaFunCat>()
                        .eq(WatQuaFunCat::getName, req.getName())
        );
        // A same-name row blocks the update only when it belongs to a different category, so
        // keeping a category's current name passes; when req.getId() is null the check does not
        // apply.
        if (watQuaFunCatExist != null && req.getId() != null && !watQuaFunCatExist.getId().equals(req.getId())) {
            throw new UnifiedException("存在名称相同的功能分类！");
        }

        WatQuaFunCat watQuaFunCat = new WatQuaFunCat();
        watQuaFunCat.setId(req.getId());
        watQuaFunCat.setName(req.getName());
        baseMapper.updateById(watQuaFunCat);

        // Listed stations are set to this category; stations that already pointed at it but are
        // not listed keep that link, because nothing here clears it.
        if (!CollectionUtils.isEmpty(req.getStationIds())) {
            List<WaterQualityStation> stations = waterQualityStationService.getBaseMapper().selectBatchIds(req.getStationIds());
            if (!CollectionUtils.isEmpty(stations)) {
                stations.forEach(t -> {
                    t.setFunctionType(watQuaFunCat.getId());
                });
            }
            waterQualityStationService.saveOrUpdateBatch(stations);
        }


        return watQuaFunCat.getId();
    }

    @Override
    public List<WatQuaFunCatDTO> listAll() {
        List<WatQuaFunCatDTO> rs = new ArrayList<>();
        List<WatQuaFunCat> watQuaFunCats = baseMapper.selectList(new LambdaQueryWrapper<>());
        if (!CollectionUtils.isEmpty(watQuaFunCats)) {
            // All stations are loaded once and grouped in memory, instead of being queried once
            // per category.
            List<WaterQualityStation> stations = waterQualityStationService.list();
            Map<Long, List<WaterQualityStation>> functionTypeStationMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(stations)) {
                // Stations with a null functionType are filtered out because groupingBy rejects
                // null keys; for example, stations {A→5, B→5, C→null} group to {5:[A,B]}.
                functionTypeStationMap.putAll(stations.stream().filter(t -> t.getFunctionType() != null)
                        .collect(Collectors.groupingBy(WaterQualityStation::getFunctionType)));
            }

            watQuaFunCats.forEach(t -> {
                WatQuaFunCatDTO dto = new WatQuaFunCatDTO();
                rs.add(dto);

                dto.setId(t.getId());
                dto.setName(t.getName());
                // stationIds is always a list, empty for a category with no stations, while
                // stationNames stays unset in that case.
                List<Long> stationIds = new ArrayList<>();
                dto.setStationIds(stationIds);
                StringBuffer stationName = new StringBuffer();
                List<WaterQualityStation> stationItems = functionTypeStationMap.get(t.getId());
                if (!CollectionUtils.isEmpty(stationItems)) {
                    stationItems.forEach(k -> {
                        stationIds.add(k.getEntityId());
                        // A comma follows each name, so stations A and B leave "A,B," in the
                        // buffer before trimming.
                        stationName.append(k.getSiteName());
                        stationName.append(",");
                    });

                    // drop the trailing comma
                    if(stationName.length() > 0) {
                        dto.setStationNames(stationName.substring(0, stationName.length() - 1));
                    }
                }
            });
        }
        return rs;
    }

    @Override
    public List<WatQuaFunCatDTO> listNames() {
        List<WatQuaFunCatDTO> rs = new ArrayList<>();
        List<WatQuaFunCat> watQuaFunCats = baseMapper.selectList(new LambdaQueryWrapper<>());
        if (!CollectionUtils.isEmpty(watQuaFunCats)) {
            watQuaFunCats.forEach(t -> {
                WatQuaFunCatDTO dto = new WatQuaFunCatDTO();
                rs.add(dto);

                dto.setId(t.getId());
                dto.setName(t.getName());
            });
        }
        return rs;
    }

    @Override
    public Boolean batchDelete(BatchDeleteRequest request) {
        // Only category rows are removed; stations whose functionType held one of these ids keep
        // that value and no longer appear under any category in listAll.
        return this.removeByIds(request.getIds());
    }

}
