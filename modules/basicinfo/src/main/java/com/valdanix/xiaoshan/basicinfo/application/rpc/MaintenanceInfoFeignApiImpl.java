/*
 * Serves maintenance-record lookups over RPC. Each method builds a MyBatis-Plus condition that
 * skips soft-deleted rows and keeps records whose start–end span either covers today or meets a
 * requested date range. Matching rows are then copied into response DTOs. Three of the methods
 * also ask the user center's getFirstOrg for maintenance organisations and build an id-to-name map
 * from them to fill in unit names; getByOrgId also fills related names from the full entity table.
 * A failed org call is rethrown as UnifiedException, while an empty org list yields an empty
 * result.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Entity;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import io.swagger.annotations.Api;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>Description: [养护信息rpc] </p>
 */
@RestController
@Api(tags = "养护信息rpc")
public class MaintenanceInfoFeignApiImpl implements MaintenanceInfoFeignApi {

    /**
     * Remote user-center client, used only to list maintenance organisations for unit names.
     */
    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private MaintenanceInfoService maintenanceInfoService;
    @Resource
    private EntityService entityService;

    /**
     * Returns the records for one related object that are active today, optionally narrowed to one
     * unit, with no unit or related names filled in.
     */
    @Override
    public Result<List<MaintenanceInfoResponse>> getByRelateId(Long relateId, Long orgId) {
        // Today as a java.sql.Date; the conditions below keep a record only when startTime <=
        // today <= endTime, and all conditions are ANDed.
        Date date = new Date(new java.util.Date().getTime());
        LambdaQueryWrapper<MaintenanceInfo> lambdaQueryWrapper = new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getIsDeleted, 0)
                .eq(MaintenanceInfo::getRelateId, relateId)
                .le(MaintenanceInfo::getStartTime, date)
                .ge(MaintenanceInfo::getEndTime, date);
        // A null orgId adds no unit condition, so records from every unit come back.
        if (orgId != null) {
            lambdaQueryWrapper.eq(MaintenanceInfo::getUnitId, orgId);
        }
        List<MaintenanceInfo> maintenanceInfoList = maintenanceInfoService.list(lambdaQueryWrapper);
        return Result.newSuccess(maintenanceInfoList.stream().map(x -> {
            MaintenanceInfoResponse response = new MaintenanceInfoResponse();
            // Spring's copyProperties copies only readable/writable properties with matching names
            // and assignable types.
            BeanUtils.copyProperties(x, response);
            return response;
        }).collect(Collectors.toList()));
    }

    /**
     * Active-today records, optionally limited to some relate types, returned only when their unit
     * is a known maintenance organisation.
     */
    @Override
    public Result<List<MaintenanceInfoResponse>> getByRelateType(List<Integer> relateType) {

        LambdaQueryWrapper<MaintenanceInfo> lambdaQueryWrapper = new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getIsDeleted, 0);
        Date date = new Date(new java.util.Date().getTime());
        lambdaQueryWrapper.le(MaintenanceInfo::getStartTime, date)
                .ge(MaintenanceInfo::getEndTime, date);
        // A null or empty list adds no IN condition; MyBatis-Plus would otherwise render an empty
        // IN clause.
        if (relateType != null && !relateType.isEmpty()) {
            lambdaQueryWrapper.in(MaintenanceInfo::getRelateType, relateType);
        }
        List<MaintenanceInfo> list = maintenanceInfoService.list(lambdaQueryWrapper);
        List<MaintenanceInfoResponse> res = new ArrayList<>();
        // Returning here avoids the remote org call when nothing matched.
        if (list.isEmpty()) {
            return Result.newSuccess(res);
        }
        // The type code is turned into a String by concatenation because getFirstOrg takes text.
        Result<List<OrgDTO>> result = orgFeignApi.getFirstOrg(OrgTypeEnum.ORG_MAINTENANCE.getType() + "");
        // A remote failure becomes an exception instead of a failed Result, so callers see an
        // error rather than an empty list.
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        // With no organisations, every record would be filtered out below, so an empty result is
        // returned at once.
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return Result.newSuccess(res);
        }
        // Collectors.toMap has no merge function here, so two organisations with the same id throw
        // IllegalStateException.
        Map<Long, String> ons = result.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName));
        for (MaintenanceInfo info : list) {
            MaintenanceInfoResponse response = new MaintenanceInfoResponse();
            BeanUtils.copyProperties(info, response);
            // Records whose unitId is not a returned organisation are dropped, not returned
            // without a name.
            if (ons.containsKey(info.getUnitId())) {
                response.setUnitName(ons.get(info.getUnitId()));
                res.add(response);
            }
        }
        return Result.newSuccess(res);
    }

    /**
     * Date-based variant of getByRelateType: a single day when endDate is empty, otherwise a
     * range.
     */
    @Override
    public Result<List<MaintenanceInfoResponse>> getByTypeDate(List<Integer> relateType, String startDate, String endDate) {
        // Date.valueOf needs yyyy-[m]m-[d]d text and throws IllegalArgumentException for a null or
        // malformed startDate.
        Date startDates = Date.valueOf(startDate);
        Date endDates = null;
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(endDate)) {
            endDates = Date.valueOf(endDate);
        }


        LambdaQueryWrapper<MaintenanceInfo> lambdaQueryWrapper = new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getIsDeleted, 0);
        // With no end date the test is "covers startDate". With one, it is an overlap test. A
        // record running from day 5 to day 10 matches a query for days 8–12, because 5 <= 12 and
        // 10 >= 8.
        if (StringUtils.isEmpty(endDate)) {
            lambdaQueryWrapper.le(MaintenanceInfo::getStartTime, startDates)
                    .ge(MaintenanceInfo::getEndTime, startDates);
        } else {
            lambdaQueryWrapper.le(MaintenanceInfo::getStartTime, endDates)
                    .ge(MaintenanceInfo::getEndTime, startDates);
        }

        if (relateType != null && !relateType.isEmpty()) {
            lambdaQueryWrapper.in(MaintenanceInfo::getRelateType, relateType);
        }
        List<MaintenanceInfo> list = maintenanceInfoService.list(lambdaQueryWrapper);
        List<MaintenanceInfoResponse> res = new ArrayList<>();
        if (list.isEmpty()) {
            return Result.newSuccess(res);
        }
        Result<List<OrgDTO>> result = orgFeignApi.getFirstOrg(OrgTypeEnum.ORG_MAINTENANCE.getType() + "");
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return Result.newSuccess(res);
        }
        Map<Long, String> ons = result.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName));
        for (MaintenanceInfo info : list) {
            MaintenanceInfoResponse response = new MaintenanceInfoResponse();
            BeanUtils.copyProperties(info, response);
            if (ons.containsKey(info.getUnitId())) {
                response.setUnitName(ons.get(info.getUnitId()));
                res.add(response);
            }
        }
        return Result.newSuccess(res);
    }

    /**
     * Active-today records for an optional unit and relate types. Unlike the two methods above,
     * every record is kept, with the unit and related names set only when found.
     */
    @Override
    public Result<List<MaintenanceInfoResponse>> getByOrgId(Long orgId, List<Integer> relateType) {
        LambdaQueryWrapper<MaintenanceInfo> lambdaQueryWrapper = new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getIsDeleted, 0);
        Date date = new Date(new java.util.Date().getTime());
        lambdaQueryWrapper.le(MaintenanceInfo::getStartTime, date)
                .ge(MaintenanceInfo::getEndTime, date);
        if (relateType != null && !relateType.isEmpty()) {
            lambdaQueryWrapper.in(MaintenanceInfo::getRelateType, relateType);
        }
        if (orgId != null) {
            lambdaQueryWrapper.eq(MaintenanceInfo::getUnitId, orgId);
        }

        //查询所有的对应实体
        List<Entity> entityList = entityService.list();
        // Loads every entity before the maintenance query. On duplicate ids the first name is
        // kept.
        Map<Long, String> entityMap = entityList.stream().collect(Collectors.toMap(Entity::getId, Entity::getName, (t1, t2) -> t1));
        List<MaintenanceInfo> list = maintenanceInfoService.list(lambdaQueryWrapper);
        List<MaintenanceInfoResponse> res = new ArrayList<>();
        if (list.isEmpty()) {
            return Result.newSuccess(res);
        }
        Result<List<OrgDTO>> result = orgFeignApi.getFirstOrg(OrgTypeEnum.ORG_MAINTENANCE.getType() + "");
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        if (result.getRet() == null || result.getRet().isEmpty()) {
            return Result.newSuccess(res);
        }
        Map<Long, String> ons = result.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName));
        for (MaintenanceInfo info : list) {
            MaintenanceInfoResponse response = new MaintenanceInfoResponse();
            BeanUtils.copyProperties(info, response);
            // Here a missing unit only leaves unitName as copied; the record is still added below.
            if (ons.containsKey(info.getUnitId())) {
                response.setUnitName(ons.get(info.getUnitId()));
            }
            // collect never yields null, so the real test is whether relateId has a named entity.
            if (entityMap != null && entityMap.get(info.getRelateId()) != null) {
                response.setRelatedName(entityMap.get(info.getRelateId()));
            }
            res.add(response);
        }
        return Result.newSuccess(res);
    }

    /**
     * Records in a date range for any of the given units. Times come back as day strings, and no
     * org lookup is made, so unitName is not filled in.
     */
    @Override
    public Result<List<MaintenanceInfoResponse>> getByOrgIdAndDate(List<Long> orgIds, String startDate, String endDate) {

        Date startDates = Date.valueOf(startDate);
        Date endDates = null;
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(endDate)) {
            endDates = Date.valueOf(endDate);
        }


        LambdaQueryWrapper<MaintenanceInfo> lambdaQueryWrapper = new LambdaQueryWrapper<MaintenanceInfo>().eq(MaintenanceInfo::getIsDeleted, 0);
        if (StringUtils.isEmpty(endDate)) {
            lambdaQueryWrapper.le(MaintenanceInfo::getStartTime, startDates)
                    .ge(MaintenanceInfo::getEndTime, startDates);
        } else {
            lambdaQueryWrapper.le(MaintenanceInfo::getStartTime, endDates)
                    .ge(MaintenanceInfo::getEndTime, startDates);
        }

        // A null or empty orgIds list means every unit.
        if (orgIds != null && !orgIds.isEmpty()) {
            lambdaQueryWrapper.in(MaintenanceInfo::getUnitId, orgIds);
        }

        List<MaintenanceInfo> list = maintenanceInfoService.list(lambdaQueryWrapper);
        List<MaintenanceInfoResponse> res = new ArrayList<>();
        // On an empty list this maps nothing and returns an empty list, like the other methods.
        if (list.isEmpty()) {
            return Result.newSuccess(list.stream().map(x -> {
                MaintenanceInfoResponse response = new MaintenanceInfoResponse();
                BeanUtils.copyProperties(x, response);
                return response;
            }).collect(Collectors.toList()));
        }
        for (MaintenanceInfo info : list) {
            MaintenanceInfoResponse response = new MaintenanceInfoResponse();
            BeanUtils.copyProperties(info, response);
            // Overwrites the copied times with day-only strings from a formatter local to this call.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting with yyyy-MM-dd drops the time of day stored on the record.
            response.setStartTime(dayFormat.format(info.getStartTime()));
            response.setEndTime(dayFormat.format(info.getEndTime()));
            res.add(response);
        }
        return Result.newSuccess(res);
    }
}
