/*
 * Answers stock queries for materials: paged and full totals straight from the mapper, and
 * material pages or lists that are filled in from stock rows, the category tree and the newest
 * use-type outbound record for each material. queryMaterialPage and queryMaterialList share
 * buildWrapper for filtering and assemblyData for building the DTOs, and assemblyData calls
 * queryOutStockInfo for outbound details. assemblyTotalData sums per-material stock figures into
 * the rows for each minor category and warehouse. The class keeps no mutable state of its own
 * beyond the injected services and mapper.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategoryRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialInStockRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialTotalRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialInSotckDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialTotalDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.OutStockUseInfoDTO;
import com.valdanix.xiaoshan.mwms.api.enums.CommonJudgeEnum;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockTypeEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialTotalMapper;
import com.valdanix.xiaoshan.mwms.application.service.InStockService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialTotalService;
import com.valdanix.xiaoshan.mwms.application.service.OutStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.OutStockMaterialService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.IterableUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 物资库存表 服务实现类
 * </p>
 */
@Service
public class MaterialTotalServiceImpl implements MaterialTotalService {
    /**
     * Mapper that runs the custom count, page and stock-detail queries, each driven by fields of
     * the request object it is given.
     */
    @Resource
    private MaterialTotalMapper materialTotalMapper;
    @Resource
    private MaterialService materialService;
    @Resource
    private InStockService inStockService;
    @Resource
    private MaterialCategoryService materialCategoryService;
    @Resource
    private OutStockApplyService outStockApplyService;
    @Resource
    private OutStockMaterialService outStockMaterialService;

    @Override
    public Page<MaterialTotalDTO> queryTotalPage(MaterialTotalRequest request) {
        Page<MaterialTotalDTO> page = new Page<>();
        // Counting first lets an empty result return at once with total 0, with no records query
        // and the page's default empty record list.
        int num = materialTotalMapper.queryMaterialTotalCount(request);
        if (num == 0) {
            page.setTotal(0L);
            return page;
        }
        // Converts the 1-based page number into a row offset for the mapper, e.g. current 3 and
        // size 10 give offset (3-1)*10 = 20.
        request.setOffset((request.getCurrent() - 1L) * request.getSize());
        page.setRecords(materialTotalMapper.queryMaterialTotalPage(request));
        // The returned page carries only records and total; its own current and size are left at
        // their defaults.
        page.setTotal(num);
        return page;
    }

    /**
     * 分页查询物资信息
     * 关联物资库存表
     * 出库去已申领（领用），未归还，已办结（缺少字段）的出库物资信息
     */
    @Override
    public Page<MaterialDTO> queryMaterialPage(MaterialRequest req) {
        Page<MaterialDTO> page = new Page<>();
        // 查询物资
        Page<Material> materialPage = new Page<>(req.getCurrent(), req.getSize());
        QueryWrapper<Material> queryWrapper = new QueryWrapper<>();
        buildWrapper(req, queryWrapper);
        // MyBatis-Plus pagination fills both the records and the total of materialPage in place.
        materialService.page(materialPage, queryWrapper);
        if (CollUtil.isNotEmpty(materialPage.getRecords())) {
            // assemblyData yields one DTO per stock row rather than per material, so the record
            // count can differ from the number of materials on the page.
            page.setRecords(assemblyData(materialPage.getRecords(), req.getWarehouseId()));
        }
        // The total counts matching materials, not the assembled DTOs.
        page.setTotal(materialPage.getTotal());
        return page;
    }

    @Override
    public List<MaterialDTO> queryMaterialList(MaterialRequest req) {
        QueryWrapper<Material> queryWrapper = new QueryWrapper<>();
        buildWrapper(req, queryWrapper);
        // Same filters and ordering as the paged query, but every matching material is loaded.
        List<Material> materialList = materialService.list(queryWrapper);
        if (CollUtil.isNotEmpty(materialList)) {
            return assemblyData(materialList, req.getWarehouseId());
        }
        return new ArrayList<>();
    }

    @Override
    public List<MaterialTotalDTO> queryTotalList(MaterialTotalRequest request) {
        // No offset is computed here, so the mapper receives whatever offset the request already
        // carries.
        return materialTotalMapper.queryMaterialTotalPage(request);
    }

    @Override
    public Map<Long, OutStockUseInfoDTO> queryOutStockInfo(List<Long> materialIds, Long warehouseId) {
        // 查询出库物资
        QueryWrapper<OutStockMaterial> outStockMaterialQueryWrapper = new QueryWrapper<>();
        Map<Long, OutStockUseInfoDTO> dataMap = new HashMap<>(16);
        // 查询已领用/已归还/部分状态的单子
        QueryWrapper<OutStockApply> queryWrapper = new QueryWrapper<>();
        // The three status checks are OR-ed inside one and(...) group, so the later
        // outbound-material conditions are AND-ed with the whole group.
        queryWrapper.lambda().and(s -> s.eq(OutStockApply::getStatus, OutStockStatusEnum.USING.getType())
                .or().eq(OutStockApply::getStatus, OutStockStatusEnum.RETURNED.getType())
                .or().eq(OutStockApply::getStatus, OutStockStatusEnum.PART.getType()));
        List<OutStockApply> applyList = outStockApplyService.list(queryWrapper);
        // Returning early avoids building an IN condition from an empty apply id list.
        if (CollUtil.isEmpty(applyList)) {
            return new HashMap<>(16);
        }
        List<Long> outStockApplyIds = applyList.stream().map(OutStockApply::getId).collect(Collectors.toList());
        // 查询出库物资为领用的物资
        outStockMaterialQueryWrapper.lambda().eq(OutStockMaterial::getOutStockType, OutStockTypeEnum.USE.getType());
        // A null warehouse leaves out the warehouse filter, so outbound records from every
        // warehouse are considered.
        if (Objects.nonNull(warehouseId)) {
            outStockMaterialQueryWrapper.lambda().eq(OutStockMaterial::getWarehouseId, warehouseId);
        }
        // An empty or null id list leaves out the material filter, so every material on the
        // matched applies is returned.
        if (CollUtil.isNotEmpty(materialIds)) {
            outStockMaterialQueryWrapper.lambda().in(OutStockMaterial::getMaterialId, materialIds);
        }
        outStockMaterialQueryWrapper.lambda().in(OutStockMaterial::getOutStockApplyId, outStockApplyIds);
        List<OutStockMaterial> dataList = outStockMaterialService.list(outStockMaterialQueryWrapper);
        if (CollUtil.isEmpty(dataList)) {
            return new HashMap<>(16);
        }
        // 每个物资取最新的一条出库记录
        dataList.stream().collect(Collectors.groupingBy(e -> e.getMaterialId())).forEach((k, v) -> {
            // Sorting by id in descending order puts the highest id first; for example, ids 5, 9
            // and 7 leave record 9 as the one copied for that material.
            v.sort(Comparator.comparing(OutStockMaterial::getId).reversed());
            OutStockMaterial outStockMaterial = IterableUtils.first(v);
            OutStockUseInfoDTO dto = new OutStockUseInfoDTO();
            // Copies the properties whose names match from the outbound record into the use-info
            // DTO, such as organisation, location, owner and remark.
            BeanUtils.copyProperties(outStockMaterial, dto);
            dataMap.put(k, dto);
        });
        return dataMap;
    }

    /**
     * The name filter is a LIKE match and is used only for a non-empty name, while the fixed-asset
     * filter is used only when the flag is given.
     */
    private void buildWrapper(MaterialRequest req, QueryWrapper<Material> queryWrapper) {
        // 物资名称
        if (StringUtils.isNotEmpty(req.getMaterialName())) {
            queryWrapper.lambda().like(Material::getName, req.getMaterialName());
        }
        if (Objects.nonNull(req.getIsFixedAssets())) {
            queryWrapper.lambda().eq(Material::getIsFixedAssets, req.getIsFixedAssets());
        }
        // 小类id
        queryWrapper.lambda().eq(Material::getMinorCategoryId, req.getMinorCategoryId());
        // 按照拼音首字母排序
        queryWrapper.lambda().orderByAsc(Material::getAcronym);
    }

    private List<MaterialDTO> assemblyData(List<Material> materialList, Long warehouseId) {
        List<MaterialDTO> dataList = new ArrayList<>();
        // toMap throws on a duplicate material id, so the list must hold each material once, as
        // rows fetched by id do.
        Map<Long, Material> materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
        List<Long> materialIds = materialList.stream().map(Material::getId).collect(Collectors.toList());
        // Loads stock rows only for the requested warehouse and the given materials; these rows
        // decide which DTOs are produced.
        List<InStock> inStocks = inStockService.list(Wrappers.<InStock>lambdaQuery()
                .eq(InStock::getWarehouseId, warehouseId).in(InStock::getMaterialId, materialIds));
        Map<String, InStock> inStockMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(inStocks)) {
            // The key is "warehouseId_materialId", e.g. "3_42"; if two rows share a key, the first
            // one is kept.
            inStockMap.putAll(inStocks.stream().collect(Collectors.toMap(e -> String.format("%s_%s", e.getWarehouseId(), e.getMaterialId()), Function.identity(), (e1, e2) -> e1)));
        }
        // A request built with no filters is passed, and the result is looked up by category id
        // for both minor and parent categories.
        Map<Long, MaterialCategory> categoryMap = materialCategoryService.queryCategoryMap(MaterialCategoryRequest.builder().build());
        Map<Long, OutStockUseInfoDTO> outStockUseInfoMap = queryOutStockInfo(materialIds, warehouseId);
        // Iterating stock rows means a material with no stock row in this warehouse produces no
        // DTO, and the output follows stock-row order instead of the acronym order of the
        // materials.
        inStocks.forEach(i -> {
            MaterialDTO dto = new MaterialDTO();
            Material material = materialMap.get(i.getMaterialId());
            BeanUtils.copyProperties(material, dto);
            // The minor category gives the minor name, and its parentId, if present in the map,
            // gives the primary category name.
            if (categoryMap.containsKey(material.getMinorCategoryId())) {
                dto.setMinorCategoryName(categoryMap.get(material.getMinorCategoryId()).getName());
                if (categoryMap.containsKey(categoryMap.get(material.getMinorCategoryId()).getParentId())) {
                    dto.setPrimaryCategoryName(categoryMap.get(categoryMap.get(material.getMinorCategoryId()).getParentId()).getName());
                }
            }
            // The lookup rebuilds the same key, so rows that were duplicates all receive the
            // quantity of the first row kept in inStockMap.
            if (inStockMap.containsKey(String.format("%s_%s", i.getWarehouseId(), i.getMaterialId()))) {
                // 账面存量
                dto.setInventorySurplus(inStockMap.get(String.format("%s_%s", i.getWarehouseId(), i.getMaterialId())).getQuantity());
            }
            // Owner details come from the newest use-type outbound record of this material, as
            // chosen in queryOutStockInfo.
            if (outStockUseInfoMap.containsKey(i.getMaterialId())) {
                dto.setOrgName(outStockUseInfoMap.get(i.getMaterialId()).getOrgName());
                dto.setOwnLocation(outStockUseInfoMap.get(i.getMaterialId()).getOwnLocation());
                dto.setOwner(outStockUseInfoMap.get(i.getMaterialId()).getOwner());
                dto.setRemark(outStockUseInfoMap.get(i.getMaterialId()).getRemark());
            }
            dataList.add(dto);
        });
        return dataList;
    }

    /**
     * 关联使用入库单，出库单，领用的物资统计
     */
    private List<MaterialTotalDTO> assemblyTotalData(MaterialTotalRequest request) {
        // Each mapper row stands for one minor category in one warehouse; the per-material details
        // are fetched next and summed into it.
        List<MaterialTotalDTO> dataList = materialTotalMapper.queryTotalPage(request);
        if (CollUtil.isNotEmpty(dataList)) {
            // Collects the minor category ids of these rows so one detail query can cover all of
            // them, filtered by the request's warehouse.
            List<Long> minorCategoryIds = dataList.stream().map(MaterialTotalDTO::getMinorCategoryId).collect(Collectors.toList());
            List<MaterialInSotckDTO> materialList = materialTotalMapper.queryInStockList(MaterialInStockRequest.builder()
                    .minorCategoryIds(minorCategoryIds).warehouseId(request.getWarehouseId()).build());
            Map<String, List<MaterialInSotckDTO>> materialMap = new HashMap<>(16);
            if (CollUtil.isNotEmpty(materialList)) {
                // Groups the detail rows by "minorCategoryId_warehouseId", e.g. "12_3", the same
                // key that is built for each total row below.
                materialMap.putAll(materialList.stream().collect(Collectors.groupingBy(e -> String.format("%s_%s", e.getMinorCategoryId(), e.getWarehouseId()))));
            }
            dataList.forEach(i -> {
                String key = String.format("%s_%s", i.getMinorCategoryId(), i.getWarehouseId());
                // A total row with no matching detail rows keeps the values the mapper returned.
                if (materialMap.containsKey(key)) {
                    // 入库单数量
                    int stockQuantity = 0;
                    // 账面存量
                    int inventorySurplus = 0;
                    // 维修数量
                    int maintenanceQuantity = 0;
                    // 报失数量
                    int loseQuantity = 0;
                    // 报废数量
                    int scrapQuantity = 0;
                    // 其他数量
                    int otherQuantity = 0;
                    // 使用数量，非消耗品
                    int usingQuantity = 0;
                    // 消耗品
                    int consumableQuantity = 0;
                    for (MaterialInSotckDTO material : materialMap.get(key)) {
                        // Using quantity goes to the consumable or non-consumable total according
                        // to the flag; for example, a consumable row with 4 and a non-consumable
                        // row with 6 give consumableQuantity 4 and usingQuantity 6.
                        if (material.getIsConsumables().equals(CommonJudgeEnum.YES.getType())) {
                            // 消耗品
                            consumableQuantity += Objects.nonNull(material.getUsingQuantity()) ? material.getUsingQuantity().intValue() : 0;
                        } else {
                            usingQuantity += Objects.nonNull(material.getUsingQuantity()) ? material.getUsingQuantity().intValue() : 0;
                        }
                        // A null figure counts as 0, and each number is narrowed to int with
                        // intValue before it is added.
                        stockQuantity += Objects.nonNull(material.getStockQuantity()) ? material.getStockQuantity().intValue() : 0;
                        inventorySurplus += Objects.nonNull(material.getInventorySurplus()) ? material.getInventorySurplus().intValue() : 0;
                        maintenanceQuantity += Objects.nonNull(material.getMaintenanceQuantity()) ? material.getMaintenanceQuantity().intValue() : 0;
                        loseQuantity += Objects.nonNull(material.getLoseQuantity()) ? material.getLoseQuantity().intValue() : 0;
                        scrapQuantity += Objects.nonNull(material.getScrapQuantity()) ? material.getScrapQuantity().intValue() : 0;
                        otherQuantity += Objects.nonNull(material.getOtherQuantity()) ? material.getOtherQuantity().intValue() : 0;
                    }
                    // The sums replace whatever values the mapper had put in this row.
                    i.setStockQuantity(stockQuantity);
                    i.setInventorySurplus(inventorySurplus);
                    i.setMaintenanceQuantity(maintenanceQuantity);
                    i.setLoseQuantity(loseQuantity);
                    i.setScrapQuantity(scrapQuantity);
                    i.setOtherQuantity(otherQuantity);
                    i.setUsingQuantity(usingQuantity);
                    i.setConsumableQuantity(consumableQuantity);
                }
            });
        }
        return dataList;
    }
}
