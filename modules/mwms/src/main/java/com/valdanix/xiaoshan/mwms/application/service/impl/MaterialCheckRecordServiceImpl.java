/*
 * Manages stocktaking records: paged search, detail lookup, cascading delete and creation.
 * Creation, `add`, holds a distributed lock while it derives a daily sequence code from a Redis
 * counter. It saves the record, then builds one check-list row per material and quantity bucket
 * from the warehouse's in-stock rows. The counter is written back only after every insert has
 * succeeded. `del` removes dependent list and result rows before the records, inside one
 * transaction.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckRecordReq;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckRecordSaveReq;
import com.valdanix.xiaoshan.mwms.api.dto.response.check.CheckRecordDTO;
import com.valdanix.xiaoshan.mwms.api.enums.CheckTypeEnum;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockTypeEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStock;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckList;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckRecord;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckResult;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialCheckRecordMapper;
import com.valdanix.xiaoshan.mwms.application.service.InStockService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckListService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckRecordService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckResultService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 盘点记录表 服务实现类
 * </p>
 *
 */
@Service
public class MaterialCheckRecordServiceImpl extends ServiceImpl<MaterialCheckRecordMapper, MaterialCheckRecord> implements MaterialCheckRecordService {

    /**
     * Redis key holding the last sequence number used for today's record codes; it is read and
     * rewritten only while the lock below is held.
     */
    final String CHECK_RECORD_CODE_KEY = "XIAOSHAN-CHECK_RECORD_CODE_KEY";
    /**
     * Lock name passed to `DistributedLock`, so that two concurrent `add` calls never read the
     * same counter value.
     */
    final String CHECK_RECORD_CODE_LOCK = "CHECK_RECORD_CODE_LOCK";

    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private WarehouseService warehouseService;
    @Resource
    private MaterialCheckListService materialCheckListService;
    @Resource
    private MaterialCheckResultService materialCheckResultService;
    @Resource
    private InStockService inStockService;
    @Resource
    private MaterialService materialService;

    @Resource
    private MaterialCategoryService materialCategoryService;

    /**
     * Returns one page of records that are not deleted, newest first, optionally filtered by user
     * name and by a point in time. Warehouse names and type descriptions are filled in afterwards
     * with one batched warehouse query.
     */
    @Override
    public Page<CheckRecordDTO> page(CheckRecordReq req) {
        LambdaQueryWrapper<MaterialCheckRecord> lambdaQueryWrapper = new LambdaQueryWrapper<MaterialCheckRecord>()
                .eq(MaterialCheckRecord::getIsDeleted, 0);
        if (!StringUtils.isEmpty(req.getUserName())) {
            lambdaQueryWrapper.like(MaterialCheckRecord::getUserName, req.getUserName());
        }
        // Keeps only records whose period covers the given time: start time at or before it and
        // end time at or after it.
        if (req.getTime() != null) {
            lambdaQueryWrapper.le(MaterialCheckRecord::getStartTime, req.getTime())
                    .ge(MaterialCheckRecord::getEndTime, req.getTime());
        }
        Page<MaterialCheckRecord> data = new Page<>();
        data.setCurrent(req.getCurrent());
        data.setSize(req.getSize());
        page(data, lambdaQueryWrapper.orderByDesc(MaterialCheckRecord::getCreateTime));

        Page<CheckRecordDTO> res = new Page<>();
        res.setCurrent(data.getCurrent());
        res.setSize(data.getSize());
        res.setTotal(data.getTotal());
        // The warehouse lookup is skipped for an empty page, because `in` with an empty id list
        // would not form a valid query. Records stay unset in that case. Duplicate warehouse ids
        // keep the first name, and a missing or deleted warehouse leaves the name null.
        if (!data.getRecords().isEmpty()) {
            Map<Long, String> wns = warehouseService.list(new LambdaQueryWrapper<Warehouse>().eq(Warehouse::getIsDeleted, 0)
                    .in(Warehouse::getId, data.getRecords().stream().map(MaterialCheckRecord::getWarehouseId).collect(Collectors.toList())))
                    .stream().collect(Collectors.toMap(Warehouse::getId, Warehouse::getName, (x1, x2) -> x1));

            res.setRecords(data.getRecords().stream().map(x -> {
                CheckRecordDTO dto = new CheckRecordDTO();
                BeanUtils.copyProperties(x, dto);
                dto.setWarehouseName(wns.get(x.getWarehouseId()));
                dto.setTypeName(CheckTypeEnum.getDescByType(x.getType()));
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Looks up one record that is not deleted, or throws `ID_NOT_EXISTS`. The warehouse name is
     * added only if the warehouse row is found.
     */
    @Override
    public CheckRecordDTO detail(long id) {
        MaterialCheckRecord record = getOne(new LambdaQueryWrapper<MaterialCheckRecord>()
                .eq(MaterialCheckRecord::getIsDeleted, 0)
                .eq(MaterialCheckRecord::getId, id));
        if (record == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        CheckRecordDTO dto = new CheckRecordDTO();
        BeanUtils.copyProperties(record, dto);
        dto.setTypeName(CheckTypeEnum.getDescByType(record.getType()));
        Warehouse warehouse = warehouseService.getById(dto.getWarehouseId());
        if (warehouse != null) {
            dto.setWarehouseName(warehouse.getName());
        }
        return dto;
    }

    /**
     * Removes the check-list rows and result rows tied to the given record ids, then the records
     * themselves, all in one transaction. An empty id list does nothing but still returns true.
     */
    @Transactional
    @Override
    public boolean del(List<Long> ids) {
        if (!ids.isEmpty()) {
            //list
            materialCheckListService.remove(new LambdaQueryWrapper<MaterialCheckList>()
                    .in(MaterialCheckList::getRecordId, ids)
                    .eq(MaterialCheckList::getIsDeleted, 0));
            //result
            materialCheckResultService.remove(new LambdaQueryWrapper<MaterialCheckResult>()
                    .in(MaterialCheckResult::getRecordId, ids)
                    .eq(MaterialCheckResult::getIsDeleted, 0));
            removeByIds(ids);
        }
        return true;
    }

    /**
     * Creates a record with a generated code such as CK20240105-007, then seeds its check list
     * from the warehouse's current stock. The whole body runs under `CHECK_RECORD_CODE_LOCK`, so
     * code generation and saving are serialized across callers.
     */
    @Transactional
    @Override
    public boolean add(CheckRecordSaveReq req) {
        try {
            //获取分布式锁
            boolean flag = DistributedLock.getLock(CHECK_RECORD_CODE_LOCK, "1", 30);
            // Polls every 100 ms until the lock is obtained; there is no upper bound on waiting.
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(CHECK_RECORD_CODE_LOCK, "1", 30);
            }
            // 获取当前最大数
            Object idObj = redisTemplate.opsForValue().get(CHECK_RECORD_CODE_KEY);
            // `now` supplies both the date in the code and the start of the counter's
            // time-to-live. The counter is written back with a TTL running to the end of today, so
            // the first record of a new day starts again at 1.
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            // A missing counter, either first use or expired at day end, starts the sequence at 1.
            if (idObj == null) {
                idNum = 1;
            } else {
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            String code = "CK" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "-";
            // Numbers below 100 are zero-padded to three digits: 7 becomes "007" via "007", and 42
            // becomes "042" via "0042". From 100 upward the number is appended as is, e.g. 1234.
            if (idNum < 100) {
                String str = "00" + idNum;
                code += str.substring(str.length() - 3);
            } else {
                code += idNum;
            }
            //save data
            MaterialCheckRecord w = new MaterialCheckRecord();
            BeanUtils.copyProperties(req, w);
            w.setCode(code);
            // Saved before the list rows are built, since each list row takes `w.getId()` as its
            // record id.
            save(w);
            // 创建盘点清单
            List<InStock> ins = inStockService.list(new LambdaQueryWrapper<InStock>()
                    .eq(InStock::getIsDeleted, 0)
                    .eq(InStock::getWarehouseId, req.getWarehouseId()));
            // With no in-stock rows the record is saved with an empty check list, and the counter
            // still advances.
            if (!ins.isEmpty()) {
                List<Material> materials = materialService.list(new LambdaQueryWrapper<Material>()
                        .in(Material::getId, ins.stream().map(InStock::getMaterialId).collect(Collectors.toList())));
                Map<Long, Material> materialMap = materials.stream().collect(Collectors.toMap(Material::getId, m -> m));
                // 物资分类
                List<MaterialCategory> materialCategories = materialCategoryService.list(new LambdaQueryWrapper<MaterialCategory>()
                        .eq(MaterialCategory::getIsDeleted, 0));
                Map<Long, MaterialCategory> materialCategoryMap = materialCategories.stream().collect(Collectors.toMap(MaterialCategory::getId, mc -> mc));
                List<MaterialCheckList> listData = new ArrayList<>();
                // In-stock rows whose material id is not found are skipped. Each found material
                // yields up to five list rows, one per positive quantity bucket: stock,
                // maintenance, lose, scrap and using.
                for (InStock ist : ins) {
                    if (materialMap.containsKey(ist.getMaterialId())) {
                        Material m = materialMap.get(ist.getMaterialId());
                        String materialName = m.getName();
                        String secName = "";
                        String firstName = "";
                        Long secId = null;
                        Long firstId = null;
                        String orgName = "技术装备科";
                        // The material's minor category gives the second level, and that
                        // category's parent gives the first. If either is not among the
                        // non-deleted categories, its id stays null and its name empty.
                        if (materialCategoryMap.containsKey(m.getMinorCategoryId())) {
                            MaterialCategory mc = materialCategoryMap.get(m.getMinorCategoryId());
                            secName = mc.getName();
                            secId = mc.getId();
                            if (materialCategoryMap.containsKey(mc.getParentId())) {
                                firstId = materialCategoryMap.get(mc.getParentId()).getId();
                                firstName = materialCategoryMap.get(mc.getParentId()).getName();
                            }
                        }
                        String spec = m.getSpecifications();

                        MaterialCheckList base = new MaterialCheckList();
                        base.setFirstTypeId(firstId);
                        base.setFirstTypeName(firstName);
                        base.setSecondTypeId(secId);
                        base.setSecondTypeName(secName);
                        base.setSpec(spec);
                        base.setRecordId(w.getId());
                        base.setMaterialName(materialName);
                        base.setOrgName(orgName);
                        base.setMeasureUnit(m.getMeasureUnit());
                        // type
                        if (ist.getQuantity() != null && ist.getQuantity() > 0) {
                            listData.add(createList(base, ist.getQuantity(), OutStockTypeEnum.STOCK.getType()));
                        }
                        if (ist.getMaintenanceQuantity() != null && ist.getMaintenanceQuantity() > 0) {
                            listData.add(createList(base, ist.getMaintenanceQuantity(), OutStockTypeEnum.MAINTENANCE.getType()));
                        }
                        if (ist.getLoseQuantity() != null && ist.getLoseQuantity() > 0) {
                            listData.add(createList(base, ist.getLoseQuantity(), OutStockTypeEnum.LOSE.getType()));
                        }
                        if (ist.getScrapQuantity() != null && ist.getScrapQuantity() > 0) {
                            listData.add(createList(base, ist.getScrapQuantity(), OutStockTypeEnum.SCRAP.getType()));
                        }
                        if (ist.getUsingQuantity() != null && ist.getUsingQuantity() > 0) {
                            listData.add(createList(base, ist.getUsingQuantity(), OutStockTypeEnum.USE.getType()));
                        }
                    }
                }
                // All list rows for the record are inserted in one batch. The Redis counter is
                // updated after this, so a failure here leaves the counter unchanged and the
                // number can be reused.
                materialCheckListService.saveBatch(listData);
            }
            //update redis id
            redisTemplate.opsForValue().set(CHECK_RECORD_CODE_KEY, idNum,
                    Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            //释放锁
            DistributedLock.releaseLock(CHECK_RECORD_CODE_LOCK, "1");
            return true;
        } catch (UnifiedException e1) {
            // The lock is released here before the exception is rethrown as a new
            // `UnifiedException` carrying only the message.
            DistributedLock.releaseLock(CHECK_RECORD_CODE_LOCK, "1");
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            // Any other failure is reported as `ADD_CHECK_RECORD`, and the transaction rolls back
            // the saved record and list.
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.ADD_CHECK_RECORD);
        }
    }

    /**
     * Copies the shared `base` into a fresh row, so each bucket gets its own object with its own
     * quantity and status. Check status starts at 0, meaning not yet checked.
     */
    private MaterialCheckList createList(MaterialCheckList base, Integer num, Integer status) {
        MaterialCheckList d = new MaterialCheckList();
        BeanUtils.copyProperties(base, d);
        d.setNum(num);
        d.setStatus(status);
        d.setCheckStatus(0);
        return d;
    }
}
