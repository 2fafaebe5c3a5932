/*
 * Exposes warning records to other services over RPC, mostly as read-only lookups. Most lookups
 * build a MyBatis-Plus LambdaQueryWrapper, add each optional filter only when its argument is
 * present, run it through WarningRecordService.list and copy each entity into a WarningRecordDTO.
 * A record counts as current when isDeleted is 0 and endTime is still null. Two methods change
 * data: one flags a record as reported, and one relieves open DATA warnings when an entity goes
 * offline. One lookup merges two paged service queries instead of building its own wrapper.
 */
package com.valdanix.xiaoshan.ewc.application.rpc;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordReq;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * rpc
 */
@RestController
@Api(tags = "预警记录rpc")
public class WarningRecordFeignApiImpl implements WarningRecordFeignApi {

    /**
     * Sole collaborator; every query, page lookup, update and relieve call goes through this
     * service.
     */
    @Resource
    private WarningRecordService warningRecordService;

    /**
     * Current warnings filtered by source only; a null fromType returns current warnings from
     * every source.
     */
    @Override
    public Result<List<WarningRecordDTO>> getNowWarningRecordByFromType(Integer fromType) {
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0)
                .isNull(WarningRecord::getEndTime);
        if (fromType != null) {
            lambdaQueryWrapper.eq(WarningRecord::getFromType, fromType);
        }
        // copyProperties copies properties whose names match on both sides, so DTO fields with no
        // entity counterpart keep their defaults; no matches give an empty list inside a success
        // result.
        return Result.newSuccess(warningRecordService.list(lambdaQueryWrapper).stream().map(x -> {
            WarningRecordDTO warningRecordDTO = new WarningRecordDTO();
            BeanUtils.copyProperties(x, warningRecordDTO);
            return warningRecordDTO;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<WarningRecordDTO>> getNowWarningRecordById(Long entityId, Integer fromType) {
        // Current (not ended, not deleted) warnings of one entity; both filters are optional.
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0)
                .isNull(WarningRecord::getEndTime);
        if (entityId != null) {
            lambdaQueryWrapper.eq(WarningRecord::getEntityId, entityId);
        }
        if (fromType != null) {
            lambdaQueryWrapper.eq(WarningRecord::getFromType, fromType);
        }
        return Result.newSuccess(warningRecordService.list(lambdaQueryWrapper).stream().map(x -> {
            WarningRecordDTO warningRecordDTO = new WarningRecordDTO();
            BeanUtils.copyProperties(x, warningRecordDTO);
            return warningRecordDTO;
        }).collect(Collectors.toList()));
    }

    /**
     * Unlike the lookups above, ended records are included because endTime is not checked.
     */
    @Override
    public Result<List<WarningRecordDTO>> getWarningRecordByFromTypeAll(Integer fromType, String startTime, String endTimeTime) {
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0);
        if (fromType != null) {
            lambdaQueryWrapper.eq(WarningRecord::getFromType, fromType);
        }
        // The window applies only when both strings are non-empty; with just one bound given, no
        // time filter is added at all.
        if (StringUtils.isNotEmpty(startTime) && StringUtils.isNotEmpty(endTimeTime)) {
            // between is inclusive at both ends and compares the record's startTime with the
            // strings exactly as the caller passed them.
            lambdaQueryWrapper.between(WarningRecord::getStartTime, startTime, endTimeTime);
        }
        return Result.newSuccess(warningRecordService.list(lambdaQueryWrapper).stream().map(x -> {
            WarningRecordDTO warningRecordDTO = new WarningRecordDTO();
            BeanUtils.copyProperties(x, warningRecordDTO);
            return warningRecordDTO;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<WarningRecordDTO>> getNowWarningRecordByEntityType(Integer entityType) {
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0)
                .isNull(WarningRecord::getEndTime);
        // A given entityType matches exactly; null does not mean every type but falls back to the
        // four station types listed below.
        if (entityType != null) {
            lambdaQueryWrapper.eq(WarningRecord::getEntityType, entityType);
        } else {
            // For example, entityType null produces IN (rainfall, water level, water quality, flow
            // station types), so current warnings on other entity types are left out.
            List<Integer> entityTypes = new ArrayList<>();
            entityTypes.add(EntityTypeEnum.RAINFALL_STATION.getType());
            entityTypes.add(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            entityTypes.add(EntityTypeEnum.WATER_QUALITY_STATION.getType());
            entityTypes.add(EntityTypeEnum.FLOW_STATION.getType());
            lambdaQueryWrapper.in(WarningRecord::getEntityType, entityTypes);
        }
        return Result.newSuccess(warningRecordService.list(lambdaQueryWrapper).stream().map(x -> {
            WarningRecordDTO warningRecordDTO = new WarningRecordDTO();
            BeanUtils.copyProperties(x, warningRecordDTO);
            return warningRecordDTO;
        }).collect(Collectors.toList()));
    }

    /**
     * Merges DATA warnings and DEVICE warnings for one entity through the service's paged query
     * rather than a wrapper. Each request sets only warning type, entity and source, so each part
     * holds just the records of the page that page(req) returns for it.
     */
    @Override
    public Result<List<WarningRecordDTO>> getWarningRecordById(Long entityId, Integer formType) {
        List<WarningRecordDTO> dtoList = new ArrayList<>();
        WarningRecordReq req1 = new WarningRecordReq();
        req1.setWarningType(WarningTypeEnum.DATA.getType());
        req1.setEntityId(entityId);
        req1.setFromType(formType);
        WarningRecordReq req2 = new WarningRecordReq();
        req2.setWarningType(WarningTypeEnum.DEVICE.getType());
        req2.setEntityId(entityId);
        req2.setFromType(formType);

        List<WarningRecordDTO> records1 = warningRecordService.page(req1).getRecords();
        List<WarningRecordDTO> records2 = warningRecordService.page(req2).getRecords();
        // DATA records are added first and DEVICE records after, so callers see them in that
        // order.
        for (WarningRecordDTO dto : records1) {
            dtoList.add(dto);
        }
        for (WarningRecordDTO dto : records2) {
            dtoList.add(dto);
        }
        return Result.newSuccess(dtoList);
    }

    @Override
    public Result updateEventStatusById(Long id) {
        // Loads the whole entity and writes it back with updateById, so only hasReportEvent is
        // meant to change.
        WarningRecord warningRecord = warningRecordService.getById(id);
        warningRecord.setHasReportEvent(1);
        warningRecordService.updateById(warningRecord);
        return Result.newSuccess();
    }

    @Override
    public Result endWarnByOffLine(Long entityId, Integer entityType) {
        List<WarningRecord> list = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getEntityId, entityId)
                .eq(WarningRecord::getEntityType, entityType)
                .eq(WarningRecord::getWarningType, WarningTypeEnum.DATA.getType())
                .isNull(WarningRecord::getEndTime));
        if (CollUtil.isNotEmpty(list)) {
            for (WarningRecord record : list) {
                // Each record gets its own try block, so one failing relieve or update is printed
                // and the loop moves on; the caller still receives success.
                try {
                    // relieve runs first and deletedType 1 is written afterwards on the record
                    // object loaded before the loop.
                    warningRecordService.relieve(record.getId());
                    record.setDeletedType(1);
                    warningRecordService.updateById(record);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }
        return Result.newSuccess();
    }

    @Override
    public Result<List<WarningRecordDTO>> getVideoWarning(Integer fromType, Integer entityType, String startTime, String endTime) {
        List<WarningRecord> list = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getFromType, fromType)
                .eq(WarningRecord::getEntityType, entityType)
                .ge(WarningRecord::getStartTime, startTime)
                .le(WarningRecord::getStartTime, endTime));
        return Result.newSuccess(list.stream().map(x->{
            WarningRecordDTO warningRecordDTO = new WarningRecordDTO();
            BeanUtils.copyProperties(x, warningRecordDTO);
            return warningRecordDTO;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<WarningRecordDTO>> warningRecordByIds(List<Long> entityIds, Integer fromType) {
        // Current (not ended, not deleted) warnings of the given entities; both filters are optional.
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0)
                .isNull(WarningRecord::getEndTime);
        // An empty list is handled like null, so no IN clause is added and current warnings for
        // all entities are returned.
        if (entityIds != null && !entityIds.isEmpty()) {
            lambdaQueryWrapper.in(WarningRecord::getEntityId, entityIds);
        }
        if (fromType != null) {
            lambdaQueryWrapper.eq(WarningRecord::getFromType, fromType);
        }
        return Result.newSuccess(warningRecordService.list(lambdaQueryWrapper).stream().map(x -> {
            WarningRecordDTO warningRecordDTO = new WarningRecordDTO();
            BeanUtils.copyProperties(x, warningRecordDTO);
            return warningRecordDTO;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<WarningRecordDTO>> getWarnByIdAndTime(Integer fromType, Integer entityType, Long entityId,
                                                             String startTime, String endTime) {
        // Warnings that started inside the window; fromType, entityType and entityId narrow it when given.
        LambdaQueryWrapper<WarningRecord> lambdaQueryWrapper = new LambdaQueryWrapper<WarningRecord>()
                .eq(WarningRecord::getIsDeleted, 0)
                .ge(WarningRecord::getStartTime, startTime)
                .le(WarningRecord::getStartTime, endTime);
        if (fromType != null) {
            lambdaQueryWrapper.eq(WarningRecord::getFromType, fromType);
        }
        if (entityType != null) {
            lambdaQueryWrapper.eq(WarningRecord::getEntityType, entityType);
        }
        if (entityId != null) {
            lambdaQueryWrapper.eq(WarningRecord::getEntityId, entityId);
        }
        return Result.newSuccess(warningRecordService.list(lambdaQueryWrapper).stream().map(x -> {
            WarningRecordDTO warningRecordDTO = new WarningRecordDTO();
            BeanUtils.copyProperties(x, warningRecordDTO);
            return warningRecordDTO;
        }).collect(Collectors.toList()));
    }
}
