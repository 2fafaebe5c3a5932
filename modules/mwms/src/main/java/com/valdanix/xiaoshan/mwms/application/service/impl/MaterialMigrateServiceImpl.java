/*
 * Moves material stock from one warehouse to another and pages through the saved migration
 * records. The save path loads every stock row for the requested materials and warehouses into a
 * map keyed "materialId_warehouseId". It checks the requested totals against that map, then runs a
 * conditional update on each source row and an update or insert on each target row. After each
 * write it changes the map's in-memory rows so that the ledger and record builders read the
 * figures after the move. Both lists are saved in batches at the end, inside one transaction, so
 * any exception thrown during the loop rolls back every earlier write. The two record page methods
 * rebuild the source quantity before the move from the quantity stored after it.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigratePageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigrateRecordPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MaterialMigrateSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate.MigrateDetailPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MaterialMigratePageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MaterialMigrateRecordPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialMigrate.MigrateDetailPageDTO;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.api.enums.WmsTypeEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockRecord;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialMigrateRecord;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.InStockMapper;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialMigrateRecordMapper;
import com.valdanix.xiaoshan.mwms.application.service.InStockRecordService;
import com.valdanix.xiaoshan.mwms.application.service.InStockService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialMigrateRecordService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialMigrateService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.IterableUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stateless service bean: every method works only on its arguments and on the injected services
 * and mappers.
 */
@Service
public class MaterialMigrateServiceImpl implements MaterialMigrateService {

    @Resource
    private InStockService inStockService;

    /**
     * Used for the conditional quantity updates and the insert of new target rows, while
     * InStockService is used only for list reads.
     */
    @Resource
    private InStockMapper inStockMapper;

    @Resource
    private MaterialMigrateRecordService materialMigrateRecordService;
    
    @Resource
    private InStockRecordService inStockRecordService;

    @Resource
    private MaterialMigrateRecordMapper materialMigrateRecordMapper;

    @Resource
    private MaterialService materialService;

    @Resource
    private MaterialCategoryService materialCategoryService;

    @Resource
    private WarehouseService warehouseService;

    @Override
    public Integer queryStockQuantity(Long warehouseId, Long materialId) {
        // Returns the remaining quantity of the stock row for this warehouse and material pair, or
        // 0 when no row exists.
        List<InStock> dataList = inStockService.list(Wrappers.<InStock>lambdaQuery()
                .eq(InStock::getWarehouseId, warehouseId)
                .eq(InStock:: getMaterialId, materialId));
        if (CollUtil.isNotEmpty(dataList)) {
            // If more than one row matches, only the first one in list order is read.
            return IterableUtils.first(dataList).getQuantity();
        }
        return 0;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean materialMigrateSave(List<MaterialMigrateSaveRequest> request) {
        // The logged-in user is needed because every ledger entry and migration record stores the
        // user's id and name. A missing user throws before anything is read or written.
        StaffInfoDTO userDto = SecurityUtils.getUserDetails();
        if (userDto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        List<Long> materialIds = request.stream().map(MaterialMigrateSaveRequest::getMaterialId).collect(Collectors.toList());
        // Source and target warehouse ids go into one set, so the single query loads the rows for
        // both sides of every move.
        Set<Long> warehouseIds = request.stream().map(MaterialMigrateSaveRequest::getTargetWarehouseId).collect(Collectors.toSet());
        warehouseIds.addAll(request.stream().map(MaterialMigrateSaveRequest::getSourceWarehouseId).collect(Collectors.toSet()));
        // The query filters materials and warehouses separately, so it can also return rows for
        // pairs that no request names. These extra rows are only ever reached by exact key lookup,
        // so they do no harm.
        List<InStock> inStocks = inStockService.list(Wrappers.<InStock>lambdaQuery()
                .in(InStock::getMaterialId, materialIds)
                .in(InStock::getWarehouseId, warehouseIds));
        Map<String, InStock> inStockMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(inStocks)) {
            // Keys look like "7_3" for material 7 in warehouse 3. If two rows share a key, the
            // merge function keeps the later one.
            inStockMap.putAll(inStocks.stream().collect(Collectors.toMap(e -> String.format("%s_%s", e.getMaterialId(),
                    e.getWarehouseId()), Function.identity(), (e1, e2) -> e2)));
        }
        // 校验最新的库存数量
        checkData(request, inStockMap);
        // Both lists are only filled during the loop and saved after it, so nothing is written to
        // them until every request has passed.
        List<MaterialMigrateRecord> records = new ArrayList<>();
        List<InStockRecord> inStockRecordList = new ArrayList<>();
        // A single timestamp is shared by every migration record in the batch.
        LocalDateTime now = LocalDateTime.now();
        for (MaterialMigrateSaveRequest migrate : request) {
            String sourceKey = String.format("%s_%s", migrate.getMaterialId(), migrate.getSourceWarehouseId());
            String targetKey = String.format("%s_%s", migrate.getMaterialId(), migrate.getTargetWarehouseId());
            // checkData has already confirmed that every source pair was present when the map was
            // loaded.
            if (inStockMap.containsKey(sourceKey)) {
                // 乐观锁
                int num = inStockMapper.updateSourceQuantity(migrate.getMigrateQuantity(), inStockMap.get(sourceKey).getId(),
                        migrate.getSourceStockQuantity());
                // The update passes the source stock quantity supplied with the request as its
                // expected value. A result of 0 means the row did not match, and the exception
                // rolls back the updates already done for earlier requests.
                if (num == 0) {
                    throw new UnifiedException(String.format("原仓库:%s，物料:%s的库存数量已发生变化，请重新录入！", migrate.getSourceWarehouseName(),
                            migrate.getMaterialName()));
                }
                // The AtomicInteger only holds a local value here. Both counters of the in-memory
                // source row are lowered by the migrated amount. For example, quantity 10 and
                // stock quantity 12 with a move of 4 become 6 and 8.
                AtomicInteger sourceSurplusQuantity = new AtomicInteger(inStockMap.get(sourceKey).getQuantity());
                // 原仓库库存减少
                sourceSurplusQuantity.getAndUpdate(x -> x - migrate.getMigrateQuantity());
                inStockMap.get(sourceKey).setStockQuantity(inStockMap.get(sourceKey).getStockQuantity() - migrate.getMigrateQuantity());
                inStockMap.get(sourceKey).setQuantity(sourceSurplusQuantity.get());
                // 封装迁出出库流水记录
                assemblyInStockRecord(migrate, inStockRecordList, userDto, inStockMap, true);

                // Both target counters start at the migrated amount, and the existing row's values
                // are added to them below. For example, a target with quantity 5 and stock
                // quantity 9 receiving 4 ends at 9 and 13.
                AtomicInteger targetStockQuantity = new AtomicInteger(migrate.getMigrateQuantity());
                AtomicInteger targetSurplusQuantity = new AtomicInteger(migrate.getMigrateQuantity());
                if (inStockMap.containsKey(targetKey)) {
                    // 目标仓库有该物料库存，加上移入库存数量
                    int num1 = inStockMapper.updateTargetQuantity(migrate.getMigrateQuantity(), inStockMap.get(targetKey).getId(),
                            inStockMap.get(targetKey).getQuantity());
                    if (num1 == 0) {
                        throw new UnifiedException(String.format("迁入仓库:%s，物料:%s的库存数量已发生变化，请重新录入！",
                                migrate.getTargetWarehouseName(), migrate.getMaterialName()));
                    }
                    targetStockQuantity.addAndGet(inStockMap.get(targetKey).getStockQuantity());
                    targetSurplusQuantity.addAndGet(inStockMap.get(targetKey).getQuantity());
                    inStockMap.get(targetKey).setStockQuantity(targetStockQuantity.get());
                    inStockMap.get(targetKey).setQuantity(targetSurplusQuantity.get());
                    // 封装目标仓库增加库存
                    assemblyInStockRecord(migrate, inStockRecordList, userDto, inStockMap, false);
                } else {
                    // With no stock row for this material in the target warehouse, a new row is
                    // inserted holding only the migrated amount, and an inbound ledger entry is
                    // built for it once it is in the map.
                    InStock inStock = InStock.builder().materialId(migrate.getMaterialId())
                            .warehouseId(migrate.getTargetWarehouseId())
                            .quantity(migrate.getMigrateQuantity())
                            .stockQuantity(migrate.getMigrateQuantity()).build();
                    inStockMapper.insert(inStock);
                    // Putting the new row in the map lets the builders below find the target key.
                    // It also sends any later request for the same pair through the update branch
                    // instead of a second insert.
                    inStockMap.put(targetKey, inStock);
                    // 封装目标仓库增加库存
                    assemblyInStockRecord(migrate, inStockRecordList, userDto, inStockMap, false);
                }
                // 封装物料迁移数据
                assemblyRecordData(migrate, records, userDto, now, inStockMap);
            } else {
                throw new UnifiedException(String.format("未查询到原仓库:%s，物料:%s的库存记录，请重新选择，重新录入！",
                        migrate.getSourceWarehouseName(), migrate.getMaterialName()));
            }
        }
        if (CollUtil.isNotEmpty(records)) {
            // Reached only when every request succeeded. Migration records and ledger entries are
            // stored together within the same transaction.
            materialMigrateRecordService.saveBatch(records);
        }
        if (CollUtil.isNotEmpty(inStockRecordList)) {
            inStockRecordService.saveBatch(inStockRecordList);
        }
        // Failures are reported only through exceptions, so the method returns only true.
        return true;
    }

    @Override
    public Page<MaterialMigratePageDTO> materialMigratePage(MaterialMigratePageRequest request) {
        Page<MaterialMigratePageDTO> page = new Page<>();
        // The offset is computed by hand for the mapper's own query. For example, page 3 with size
        // 10 gives offset 20.
        request.setOffset((request.getCurrent() - 1L) * request.getSize());
        // 查询数量
        int num = materialMigrateRecordMapper.materialMigrateCount(request);
        page.setTotal(num);
        // When the count is zero, the page is returned with total 0 and the list query is skipped.
        if (num == 0) {
            return page;
        }
        List<MaterialMigratePageDTO> dataList = materialMigrateRecordMapper.materialMigratePage(request);
        page.setRecords(dataList);
        return page;
    }

    @Override
    public Page<MaterialMigrateRecordPageDTO> materialMigrateRecordPage(MaterialMigrateRecordPageRequest request) {
        Page<MaterialMigrateRecordPageDTO> recordPage = new Page<>();
        QueryWrapper<Material> materialQueryWrapper = new QueryWrapper<>();
        QueryWrapper<MaterialMigrateRecord> materialRecordQueryWrapper = new QueryWrapper<>();
        List<MaterialMigrateRecordPageDTO> dataList = new ArrayList<>();
        recordPage.setTotal(0L);
        if (StringUtils.isNotEmpty(request.getName())) {
            materialQueryWrapper.lambda().like(Material::getName, request.getName());
        }
        if (Objects.nonNull(request.getIsFixedAssets())) {
            materialQueryWrapper.lambda().eq(Material::getIsFixedAssets, request.getIsFixedAssets());
        }
        List<Material> materials = materialService.list(materialQueryWrapper);
        // When no material matches, the method returns at once with total 0 and no records, so the
        // record query never runs with an empty id set.
        if (CollUtil.isEmpty(materials)) {
            return recordPage;
        }
        Map<Long, Material> materialMap = materials.stream()
                .collect(Collectors.toMap(Material::getId, Function.identity()));
        if (Objects.nonNull(request.getPrimaryCategoryId())) {
            materialRecordQueryWrapper.lambda().eq(MaterialMigrateRecord::getPrimaryCategoryId,
                    request.getPrimaryCategoryId());
        }
        if (Objects.nonNull(request.getMinorCategoryId())) {
            materialRecordQueryWrapper.lambda().eq(MaterialMigrateRecord::getMinorCategoryId,
                    request.getMinorCategoryId());
        }
        materialRecordQueryWrapper.lambda().in(MaterialMigrateRecord::getMaterialId, materialMap.keySet());
        materialRecordQueryWrapper.lambda().eq(MaterialMigrateRecord::getCreateId, request.getCreateId());
        materialRecordQueryWrapper.lambda().eq(MaterialMigrateRecord::getCreateTime, request.getCreateTime());
        materialRecordQueryWrapper.lambda().orderByDesc(MaterialMigrateRecord::getCreateTime);
        // 查询所有分类、仓库
        Map<Long, String> categoryMap = materialCategoryService.list().stream().collect(Collectors
                .toMap(MaterialCategory::getId, MaterialCategory::getName));
        Map<Long, String> warehouseMap = warehouseService.list().stream()
                .collect(Collectors.toMap(Warehouse::getId, Warehouse::getName));
        // 分页查询物料迁移记录
        Page<MaterialMigrateRecord> page1 = new Page<>(request.getCurrent(), request.getSize());
        // The record service fills page1 with the current page of records and the total count that
        // the returned page copies.
        materialMigrateRecordService.page(page1, materialRecordQueryWrapper);
        if (CollUtil.isNotEmpty(page1.getRecords())) {
            for (MaterialMigrateRecord record : page1.getRecords()) {
                MaterialMigrateRecordPageDTO dto = new MaterialMigrateRecordPageDTO();
                BeanUtils.copyProperties(record, dto);
                // The material, category and warehouse names are set only when the id is found, so
                // a record whose id has no entry keeps whatever name copyProperties gave it.
                if (!materialMap.isEmpty() && materialMap.containsKey(record.getMaterialId())) {
                    dto.setMaterialName(materialMap.get(record.getMaterialId()).getName());
                    dto.setIsFixedAssets(materialMap.get(record.getMaterialId()).getIsFixedAssets());
                }
                if (!categoryMap.isEmpty() && categoryMap.containsKey(record.getMinorCategoryId())) {
                    dto.setMinorCategoryName(categoryMap.get(record.getMinorCategoryId()));
                }
                if (!categoryMap.isEmpty() && categoryMap.containsKey(record.getPrimaryCategoryId())) {
                    dto.setPrimaryCategoryName(categoryMap.get(record.getPrimaryCategoryId()));
                }
                if (!warehouseMap.isEmpty() && warehouseMap.containsKey(record.getSourceWarehouseId())) {
                    dto.setSourceWarehouseName(warehouseMap.get(record.getSourceWarehouseId()));
                }
                if (!warehouseMap.isEmpty() && warehouseMap.containsKey(record.getTargetWarehouseId())) {
                    dto.setTargetWarehouseName(warehouseMap.get(record.getTargetWarehouseId()));
                }
                // The stored source quantity is the amount left after the move, so adding the
                // migrated amount gives the amount before it. For example, 6 left plus 4 moved
                // shows 10.
                dto.setSourceQuantity(record.getSourceStockQuantity() + record.getMigrateQuantity());
                dataList.add(dto);
            }
        }
        recordPage.setTotal(page1.getTotal());
        recordPage.setRecords(dataList);
        return recordPage;
    }

    @Override
    public Page<MigrateDetailPageDTO> migrateDetailPage(MigrateDetailPageRequest request) {
        Page<MigrateDetailPageDTO> detailPage = new Page<>();
        detailPage.setTotal(0L);
        Page<MaterialMigrateRecord> page1 = new Page<>(request.getCurrent(), request.getSize());
        List<MigrateDetailPageDTO> dataList = new ArrayList<>();
        QueryWrapper<MaterialMigrateRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(MaterialMigrateRecord::getMaterialId, request.getMaterialId());
        queryWrapper.lambda().ge(MaterialMigrateRecord::getCreateTime, request.getStartTime());
        queryWrapper.lambda().le(MaterialMigrateRecord::getCreateTime, request.getEndTime());
        queryWrapper.lambda().orderByDesc(MaterialMigrateRecord::getCreateTime);
        materialMigrateRecordService.page(page1, queryWrapper);
        if (CollUtil.isNotEmpty(page1.getRecords())) {
            // The warehouse list is loaded only when the page has records to name.
            Map<Long, String> warehouseMap = warehouseService.list().stream()
                    .collect(Collectors.toMap(Warehouse::getId, Warehouse::getName));
            for (MaterialMigrateRecord record : page1.getRecords()) {
                MigrateDetailPageDTO dto = new MigrateDetailPageDTO();
                BeanUtils.copyProperties(record, dto);
                if (!warehouseMap.isEmpty()) {
                    if (warehouseMap.containsKey(record.getSourceWarehouseId())) {
                        dto.setSourceWarehouseName(warehouseMap.get(record.getSourceWarehouseId()));
                    }
                    if (warehouseMap.containsKey(record.getTargetWarehouseId())) {
                        dto.setTargetWarehouseName(warehouseMap.get(record.getTargetWarehouseId()));
                    }
                }
                // The quantity before the move is rebuilt the same way as in
                // materialMigrateRecordPage, by adding the migrated amount to the remaining
                // amount.
                dto.setSourceQuantity(record.getSourceStockQuantity() + record.getMigrateQuantity());
                dataList.add(dto);
            }
        }
        detailPage.setTotal(page1.getTotal());
        detailPage.setRecords(dataList);
        return detailPage;
    }

    /**
     * 封装迁出或迁入的库存流水记录
     */
    private void assemblyInStockRecord(MaterialMigrateSaveRequest migrate, List<InStockRecord> inStockRecordList,
                                       StaffInfoDTO userDto, Map<String, InStock> inStockMap, boolean ifSource) {
        // ifSource picks the source or the target key. Both the stock quantity and the remaining
        // quantity are read from the map, so this must run after that side's map row has been
        // changed. The recorded quantity is the migrated amount for both sides, and the warehouse
        // id shows which side an entry belongs to.
        inStockRecordList.add(InStockRecord.builder()
                .wms(WmsTypeEnum.MIGRATE.getType())
                .userId(userDto.getId())
                .quantity(migrate.getMigrateQuantity())
                .creator(userDto.getName())
                .stockQuantity(ifSource ? inStockMap.get(String.format("%s_%s", migrate.getMaterialId(), migrate.getSourceWarehouseId())).getStockQuantity() :
                        inStockMap.get(String.format("%s_%s", migrate.getMaterialId(), migrate.getTargetWarehouseId())).getStockQuantity())
                .surplusQuantity(ifSource ? inStockMap.get(String.format("%s_%s", migrate.getMaterialId(), migrate.getSourceWarehouseId())).getQuantity() :
                        inStockMap.get(String.format("%s_%s", migrate.getMaterialId(), migrate.getTargetWarehouseId())).getQuantity())
                .warehouseId(ifSource ? migrate.getSourceWarehouseId() : migrate.getTargetWarehouseId())
                .materialId(migrate.getMaterialId())
                .build());
    }

    /**
     * 封装物料迁移记录数据
     */
    private void assemblyRecordData(MaterialMigrateSaveRequest migrate, List<MaterialMigrateRecord> records, StaffInfoDTO userDto, LocalDateTime createTime, Map<String, InStock> inStockMap) {
        // Both lookups require the source and target keys to be in the map. Each stores the
        // remaining quantity (getQuantity) after the move, not the stock quantity.
        records.add(MaterialMigrateRecord.builder()
                .materialId(migrate.getMaterialId())
                .primaryCategoryId(migrate.getPrimaryCategoryId())
                .minorCategoryId(migrate.getMinorCategoryId())
                .sourceWarehouseId(migrate.getSourceWarehouseId())
                .targetWarehouseId(migrate.getTargetWarehouseId())
                .migrateQuantity(migrate.getMigrateQuantity())
                .sourceStockQuantity(inStockMap.get(String.format("%s_%s", migrate.getMaterialId(), migrate.getSourceWarehouseId())).getQuantity())
                .targetStockQuantity(inStockMap.get(String.format("%s_%s", migrate.getMaterialId(), migrate.getTargetWarehouseId())).getQuantity())
                .createId(userDto.getId())
                .createTime(createTime)
                .creator(userDto.getName())
                .build());
    }

    /**
     * 校验最新的库存数量
     */
    private void checkData(List<MaterialMigrateSaveRequest> request, Map<String, InStock> inStockMap) {
        // Requests are grouped by source pair, so several moves out of the same warehouse are
        // checked against one shared total.
        Map<String, List<MaterialMigrateSaveRequest>> map = request.stream()
                .collect(Collectors.groupingBy(e -> String.format("%s_%s", e.getMaterialId(), e.getSourceWarehouseId())));
        map.forEach((k, v) -> {
            if (inStockMap.containsKey(k)) {
                // The quantity comes from the map as it was loaded, before any update in this
                // call. checkData runs before the loop, so a failure here happens before any
                // write.
                int quantity = inStockMap.get(k).getQuantity();
                int migrateSum = v.stream().mapToInt(MaterialMigrateSaveRequest::getMigrateQuantity).sum();
                // For example, two requests moving 3 and 4 from a row with 6 remaining sum to 7,
                // which is more than 6, so the whole save is rejected.
                if (migrateSum > quantity) {
                    throw new UnifiedException(String.format("原仓库:%s，物料:%s的库存记录库存剩余量不满足迁出的数量，请重新调整！",
                            IterableUtils.first(v).getSourceWarehouseName(),
                            IterableUtils.first(v).getMaterialName()));
                }
            } else {
                // The message names the warehouse and material from the first request in the
                // group, since all requests in it share the same pair.
                throw new UnifiedException(String.format("未查询到原仓库:%s，物料:%s的库存记录，请重新选择，重新录入！",
                        IterableUtils.first(v).getSourceWarehouseName(),
                        IterableUtils.first(v).getMaterialName()));
            }
        });
    }

}
