/*
 * Manages warehouse-type records: paged search, create, update, single lookup and batch delete,
 * each reading only rows whose isDeleted flag is 0. Creation runs under a distributed lock so that
 * the name-uniqueness check and the daily sequence kept in Redis are not interleaved between
 * callers. The code it produces is "CKLX", today's date as yyyyMMdd, a dash and the sequence
 * number. Create and update both reject a name already held by another live type. Deletion first
 * asks the warehouse service whether any live warehouse still uses one of the types.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseTypeRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseTypeSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouse.WarehouseTypeDTO;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseType;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.WarehouseTypeMapper;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseTypeService;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;

import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 仓库类型接口
 *
 */
@Service
public class WarehouseTypeServiceImpl extends ServiceImpl<WarehouseTypeMapper, WarehouseType> implements WarehouseTypeService {
    /**
     * Redis key holding the last sequence number issued today; it expires at the end of the day,
     * so numbering restarts at 1 each day.
     */
    final String WAREHOUSE_TYPE_CODE_KEY="XIAOSHAN-WAREHOUSE_TYPE_CODE_KEY";
    /**
     * Lock name shared by every add call; acquire and release both use the same value "1".
     */
    final String WAREHOUSE_TYPE_CODE_LOCK="WAREHOUSE_TYPE_CODE_LOCK";
    @Resource
    private WarehouseService warehouseService;
    @Resource
    private RedisTemplate redisTemplate;
    @Override
    public Page<WarehouseTypeDTO> page(WarehouseTypeRequest request) {
        Page<WarehouseType> page = new Page<>(request.getCurrent(), request.getSize());
        // Orders results by the CREATE_TIME column, newest first.
        page.setDesc("CREATE_TIME");
        LambdaQueryWrapper<WarehouseType> lambdaQueryWrapper = new LambdaQueryWrapper<WarehouseType>()
                .eq(WarehouseType::getIsDeleted, 0);
        // The code and name filters are optional substring matches, and an empty value adds no
        // condition.
        if (!StringUtils.isEmpty(request.getCode())) {
            lambdaQueryWrapper.like(WarehouseType::getCode, request.getCode());
        }
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.like(WarehouseType::getName, request.getName());
        }
        page(page, lambdaQueryWrapper);
        // Copies the paging figures into a new page so that only DTOs, built by property copy,
        // leave the service.
        Page<WarehouseTypeDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        res.setRecords(page.getRecords().stream().map(x -> {
            WarehouseTypeDTO dto = new WarehouseTypeDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
        return res;
    }

    @Override
    @Transactional
    public boolean add(WarehouseTypeSaveRequest request) {
        try {
            // Polls every 100 ms until the lock is held, with no upper bound on the wait.
            boolean flag= DistributedLock.getLock(WAREHOUSE_TYPE_CODE_LOCK, "1", 30);
            while (!flag){
                Thread.sleep(100);
                flag= DistributedLock.getLock(WAREHOUSE_TYPE_CODE_LOCK, "1", 30);
            }

            List<WarehouseType> warehouseTypeList = list(new LambdaQueryWrapper<WarehouseType>()
                    .eq(WarehouseType::getIsDeleted, 0)
                    .eq(WarehouseType::getName, request.getName()));
            if (!warehouseTypeList.isEmpty()) {
                throw new UnifiedException(UnifiedExceptionEnum.SAME_NAME_ERROR);
            }
            // The sequence is the stored value plus one, or 1 when the key is missing, as on the
            // first add of the day or after expiry.
            Object idObj=redisTemplate.opsForValue().get(WAREHOUSE_TYPE_CODE_KEY);
            LocalDateTime now = LocalDateTime.now();
            int idNum=0;
            if(idObj==null){
                idNum=1;
            }else {
                idNum=Integer.parseInt(idObj.toString())+1;
            }
            String code= "CKLX"+now.format(DateTimeFormatter.ofPattern("yyyyMMdd"))+"-";
            // Pads to three digits below 100, so 7 gives "007" and 42 gives "042"; from 100 on the
            // number is used as is, so 1234 gives "1234".
            if(idNum<100){
                String str="00"+idNum;
                code=code+str.substring(str.length()-3);
            }else {
                code=code+idNum;
            }
            WarehouseType warehouseType = new WarehouseType();
            BeanUtils.copyProperties(request, warehouseType);
            warehouseType.setCode(code);
            save(warehouseType);
            // Stores the new number only after the save succeeds, with a time-to-live equal to the
            // milliseconds left until the end of the current day.
            redisTemplate.opsForValue().set(WAREHOUSE_TYPE_CODE_KEY, idNum,Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            DistributedLock.releaseLock(WAREHOUSE_TYPE_CODE_LOCK, "1");
            return true;
        }catch (UnifiedException e1){
            DistributedLock.releaseLock(WAREHOUSE_TYPE_CODE_LOCK, "1");
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.ADD_FAIL_ERROR);
        }
    }

    @Override
    @Transactional
    public boolean update(WarehouseTypeSaveRequest request) {
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_ALLOW_NULL);
        }
        // The target row must exist and must not be soft-deleted.
        WarehouseType warehouseType = getOne(new LambdaQueryWrapper<WarehouseType>()
                .eq(WarehouseType::getIsDeleted, 0)
                .eq(WarehouseType::getId, request.getId()));
        if (warehouseType == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        // The name clash check excludes the row being updated, so a type that keeps its own name
        // passes.
        List<WarehouseType> warehouseTypeList =  list(new LambdaQueryWrapper<WarehouseType>()
                .eq(WarehouseType::getIsDeleted, 0)
                .eq(WarehouseType::getName, request.getName())
                .ne(WarehouseType::getId, request.getId()));
        if (!warehouseTypeList.isEmpty()) {
            throw  new UnifiedException(UnifiedExceptionEnum.SAME_NAME_ERROR);
        }
        WarehouseType t = new WarehouseType();
        BeanUtils.copyProperties(request, t);
        // Clears the code so the generated one is kept; under MyBatis-Plus's default not-null
        // update strategy, null fields are left out of the UPDATE.
        t.setCode(null);
        return updateById(t);
    }

    @Override
    public WarehouseTypeDTO detail(long id) {
        WarehouseType warehouseType = getOne(new LambdaQueryWrapper<WarehouseType>()
                .eq(WarehouseType::getIsDeleted, 0)
                .eq(WarehouseType::getId, id));
        if (warehouseType == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        WarehouseTypeDTO warehouseTypeDTO = new WarehouseTypeDTO();
        BeanUtils.copyProperties(warehouseType, warehouseTypeDTO);
        return warehouseTypeDTO;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // A null or empty list counts as success and nothing is removed.
        if (ids == null || ids.isEmpty()) {
            return true;
        }
        // Rejects the whole batch if any live warehouse has one of these ids as its type.
        List<Warehouse> list = warehouseService.list(new LambdaQueryWrapper<Warehouse>()
                .eq(Warehouse::getIsDeleted, 0)
                .in(Warehouse::getType, ids));
        if (!list.isEmpty()) {
            throw  new UnifiedException(UnifiedExceptionEnum.TYPE_IS_USED);
        }
        return removeByIds(ids);
    }
}
