/*
 * Builds the current user's personal desk summary: three counters for in-stock applications
 * awaiting inspection, in-stock applications awaiting confirmation and out-stock applications
 * awaiting approval. The logged-in staff member is read from SecurityUtils, and a missing login
 * aborts the call. The inspection counter depends on the staff member holding the in-stock
 * function permission code. The two other counters load the matching applications, fetch their
 * warehouses and keep only applications whose warehouse lists the staff member's id among its
 * responsible users. All data is read through the injected in-stock, out-stock and warehouse
 * services; nothing is written.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.api.dto.response.OwnDeskDTO;
import com.valdanix.xiaoshan.mwms.api.enums.InStockStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.MenuFuncEnum;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockStatusEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.service.InStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.OutStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.OwnDeskService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class OwnDeskServiceImpl implements OwnDeskService{

    @Resource
    private InStockApplyService inStockApplyService;
    @Resource
    private WarehouseService warehouseService;
    @Resource
    private OutStockApplyService outStockApplyService;

    /**
     * Each counter is computed independently, so one empty query leaves only its own counter at
     * zero.
     */
    @Override
    public OwnDeskDTO ownDeskTotal() {
        OwnDeskDTO dto = new OwnDeskDTO();
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // Without a logged-in user there is no id to match against warehouse responsibilities, so
        // the call fails with NOT_LOG_IN instead of returning zeros.
        if (staffInfoDTO==null){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        // Zeros are set first because every later branch may be skipped, and the DTO must still
        // report a number for each counter.
        dto.setInStockInspectNum(0);
        dto.setInStockConfirmNum(0);
        dto.setOutStockConfirmNum(0);
        if (staffInfoDTO.getPermissions() != null
                && !CollectionUtils.isEmpty(staffInfoDTO.getPermissions().getFunctionPermissions()) ){
            List<ResourceDTO> resourceList = staffInfoDTO.getPermissions().getFunctionPermissions();
            // Blank permission codes are dropped so only real codes are looked up; the set gives a
            // constant-time membership test.
            Set<String> codesSet = resourceList.stream().filter(c -> StringUtils.isNotEmpty(c.getCode()))
                    .map(e -> e.getCode()).collect(Collectors.toSet());
            if (codesSet.contains(MenuFuncEnum.INSTOCK.getType())){
                // Only top-level applications (parent id 0) in APPROVING status are counted, so
                // child records of a split application do not inflate the number.
                List<InStockApply> approvingInStocks=inStockApplyService.list(new LambdaQueryWrapper<InStockApply>()
                        .eq(InStockApply::getStatus, InStockStatusEnum.APPROVING.getType())
                        .eq(InStockApply::getParentId,0));
                dto.setInStockInspectNum(approvingInStocks.size());
            }

        }
        // Applications without a warehouse are excluded here because they could never match a
        // responsible user below.
        List<InStockApply> inStockApplyList=inStockApplyService.list(new LambdaQueryWrapper<InStockApply>()
                .isNotNull(InStockApply::getWarehouseId)
                .eq(InStockApply::getStatus,InStockStatusEnum.CONFIRM.getType())
        );
        if (!CollectionUtils.isEmpty(inStockApplyList)){
            List<Long> warehouseId=inStockApplyList.stream().map(e->e.getWarehouseId()).collect(Collectors.toList());
            List<Warehouse> warehouses=warehouseService.list(new LambdaQueryWrapper<Warehouse>()
                    .in(Warehouse::getId,warehouseId));
            if (!CollectionUtils.isEmpty(warehouses)){
                // Warehouses with an empty userId are skipped, which also keeps null values out of
                // the map and out of the split below.
                Map<Long,String> warehouseUsers=warehouses.stream().filter(e-> StringUtils.isNotEmpty(e.getUserId()))
                        .collect(Collectors.toMap(Warehouse::getId,Warehouse::getUserId));
                List<Long> warehouseIds=new ArrayList<>();
                // userId holds a comma-separated list of the warehouse's responsible users
                warehouseUsers.forEach((k,v)->{
                    // The match is on whole comma-separated entries: with userId "12,34" and staff
                    // id 34 the split gives ["12","34"] and the warehouse is kept, while staff id
                    // 3 would not match "34".
                    if (Arrays.asList(v.split(",")).contains(staffInfoDTO.getId().toString())){
                        warehouseIds.add(k);
                    }
                });

                // Counts every confirming application whose warehouse this user is responsible
                // for; several applications on one warehouse each add one.
                dto.setInStockConfirmNum(inStockApplyList.stream().filter(e->warehouseIds.contains(e.getWarehouseId()))
                        .collect(Collectors.toList()).size());
            }
        }
        // Same warehouse-responsibility filter as the in-stock confirmation count, applied to
        // out-stock applications in APPROVING status.
        List<OutStockApply> approvingOutStocks=outStockApplyService.list(new LambdaQueryWrapper<OutStockApply>()
                .eq(OutStockApply::getStatus,OutStockStatusEnum.APPROVING.getType()));
        if (!CollectionUtils.isEmpty(approvingOutStocks)){
            List<Long> warehouseId=approvingOutStocks.stream().map(e->e.getWarehouseId()).collect(Collectors.toList());
            List<Warehouse> warehouses=warehouseService.list(new LambdaQueryWrapper<Warehouse>()
                    .in(Warehouse::getId,warehouseId));
            if (!CollectionUtils.isEmpty(warehouses)){
                Map<Long,String> warehouseUsers=warehouses.stream().filter(e-> StringUtils.isNotEmpty(e.getUserId()))
                        .collect(Collectors.toMap(Warehouse::getId,Warehouse::getUserId));
                List<Long> warehouseIds=new ArrayList<>();
                warehouseUsers.forEach((k,v)->{
                    if (Arrays.asList(v.split(",")).contains(staffInfoDTO.getId().toString())){
                        warehouseIds.add(k);
                    }
                });
                // Applications whose warehouse was not found or has no matching user fall out here
                // and are not counted.
                dto.setOutStockConfirmNum(approvingOutStocks.stream().filter(e->warehouseIds.contains(e.getWarehouseId()))
                        .collect(Collectors.toList()).size());
            }
        }

        return dto;
    }
}
