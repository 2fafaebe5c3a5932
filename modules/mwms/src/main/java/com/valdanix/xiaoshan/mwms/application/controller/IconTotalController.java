/*
 * Computes badge counts for the warehouse menus shown to the logged-in staff member. Each endpoint
 * first requires a user from SecurityUtils, then either asks the user-center service through
 * StaffFeignApi which staff hold a menu function or reads the caller's own function permissions.
 * Warehouse-scoped counts keep only warehouses whose comma-separated user list, intersected with
 * the function holders, contains the caller. Counts are the sizes of fetched row lists, and the
 * combined in-stock badge adds two of them.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.enums.InStockStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.MenuFuncEnum;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockStatusEnum;
import com.valdanix.xiaoshan.mwms.api.enums.ScrapLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Scrap;
import com.valdanix.xiaoshan.mwms.application.dao.entity.ScrapLink;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.service.InStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.OutStockApplyService;
import com.valdanix.xiaoshan.mwms.application.service.ScrapLinkService;
import com.valdanix.xiaoshan.mwms.application.service.ScrapService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/iconTotal")
@Api(tags = "角标统计")
public class IconTotalController {

    @Resource
    private InStockApplyService inStockApplyService;

    @Resource
    private WarehouseService warehouseService;

    @Resource
    private OutStockApplyService outStockApplyService;

    @Resource
    private ScrapLinkService scrapLinkService;

    @Resource
    private ScrapService scrapService;

    /**
     * Remote user-center client; getByFuncCode returns the staff who hold a menu function, and
     * each handler turns a failed reply into a UnifiedException.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Counts top-level in-stock applications (parentId 0) awaiting approval across all warehouses,
     * but only for a caller holding the INSTOCK function; with holders {4, 9}, caller 9 sees the
     * full count and caller 5 sees 0.
     */
    @GetMapping("/inStockApplyIcon")
    @ApiOperation("入库申请审批角标")
    public Result<Integer> inStockApplyIcon(){
        StaffInfoDTO userDto = SecurityUtils.getUserDetails();
        if(userDto == null){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByFuncCode(MenuFuncEnum.INSTOCK.getType());
        // A failed lookup surfaces as an error instead of being shown as a 0 badge.
        if (res.getRc()==Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        // When nobody holds the function, this caller cannot hold it either, so the badge is 0.
        if(CollectionUtils.isEmpty(res.getRet())){
            return Result.newSuccess(0);
        }
        List<Long> userIds = res.getRet().stream().map(e->e.getId()).collect(Collectors.toList());
        if(!userIds.contains(userDto.getId())){
            return Result.newSuccess(0);
        }
        LambdaQueryWrapper<InStockApply> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(InStockApply::getParentId,0)
                .eq(InStockApply::getStatus, InStockStatusEnum.APPROVING.getType());
        // The count is taken by loading every matching row and reading the list size.
        return Result.newSuccess(inStockApplyService.list(lambdaQueryWrapper).size());
    }

    @GetMapping("/inStockConfirmIcon")
    @ApiOperation("物资入库确认角标")
    public Result<Integer> inStockConfirmIcon(){
        int num = 0;
        StaffInfoDTO userDto = SecurityUtils.getUserDetails();
        if(userDto == null){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        List<Warehouse> warehouseList = warehouseService.list();
        List<Long> warehouseIds=new ArrayList<>();
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByFuncCode(MenuFuncEnum.CONFIRM.getType());
        if (res.getRc()==Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        for(Warehouse warehouse :warehouseList){
            // Warehouses without a user list are skipped; any entry that is not a plain number
            // makes Long.parseLong throw and fails the whole request.
            if(!StringUtils.isEmpty(warehouse.getUserId())){
                Set<Long> finalUserIds = new HashSet<>();
                Set<Long> userIds = new HashSet<>();
                if(!CollectionUtils.isEmpty(res.getRet())){
                    // warehouse users that also hold the function permission
                    Set<Long> funcUserId = res.getRet().stream().map(e->e.getId()).collect(Collectors.toSet());
                    // Example: userId "3,7,9" with CONFIRM holders {7, 12} gives the intersection
                    // {7}, so the warehouse counts for caller 7 but not for caller 9, even though
                    // 9 is listed.
                    Arrays.asList(warehouse.getUserId().split(",") ).forEach(i->userIds.add(Long.parseLong(i)));
                    finalUserIds.addAll( userIds.stream().filter((e) -> funcUserId.contains(e)).collect(Collectors.toSet()));
                }
                // When no staff hold CONFIRM, finalUserIds stays empty and no warehouse qualifies.
                if(finalUserIds.size()>0&&finalUserIds.contains(userDto.getId())){
                    warehouseIds.add(warehouse.getId());
                }
            }
        }
        // The query runs only if at least one warehouse matched; otherwise 0 is returned without
        // reading the table.
        if(warehouseIds.size()>0){
            LambdaQueryWrapper<InStockApply> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(InStockApply::getStatus,InStockStatusEnum.CONFIRM.getType());
            // Rows flagged as children (isChild not 0) never add to this badge.
            lambdaQueryWrapper.eq(InStockApply::getIsChild,0);
            lambdaQueryWrapper.in(InStockApply::getWarehouseId, warehouseIds);
            num = inStockApplyService.list(lambdaQueryWrapper).size();
        }
        return Result.newSuccess(num);
    }

    @GetMapping("/outStockIcon")
    @ApiOperation("物资出库/物资出库管理角标")
    public  Result<Integer> outStockIcon(){
        int num = 0;
        StaffInfoDTO userDto = SecurityUtils.getUserDetails();
        if(userDto == null){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByFuncCode(MenuFuncEnum.OUTSTOCK.getType());
        if (res.getRc()==Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        List<Warehouse> warehouseList = warehouseService.list();
        List<Long> warehouseIds=new ArrayList<>();
        for(Warehouse warehouse :warehouseList){
            if(!StringUtils.isEmpty(warehouse.getUserId())){
                Set<Long> finalUserIds = new HashSet<>();
                Set<Long> userIds = new HashSet<>();
                if(!CollectionUtils.isEmpty(res.getRet())){
                    // warehouse users that also hold the function permission
                    Set<Long> funcUserId = res.getRet().stream().map(e->e.getId()).collect(Collectors.toSet());
                    // Entries must be bare numbers: "3, 7" fails because Long.parseLong rejects "
                    // 7" with its leading space.
                    Arrays.asList(warehouse.getUserId().split(",") ).forEach(i->userIds.add(Long.parseLong(i)));
                    finalUserIds.addAll( userIds.stream().filter((e) -> funcUserId.contains(e)).collect(Collectors.toSet()));
                }
                if(finalUserIds.size()>0&&finalUserIds.contains(userDto.getId())){
                    warehouseIds.add(warehouse.getId());
                }
            }
        }

        if(warehouseIds.size() > 0){
            LambdaQueryWrapper<OutStockApply> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.ne(OutStockApply::getStatus,OutStockStatusEnum.WAIT_SUBMIT.getType());
            lambdaQueryWrapper.eq(OutStockApply::getStatus, OutStockStatusEnum.APPROVING.getType());
            lambdaQueryWrapper.in(OutStockApply::getWarehouseId, warehouseIds);
            num = outStockApplyService.list(lambdaQueryWrapper).size();
        }
        return Result.newSuccess(num);
    }

    @GetMapping("/scrapIcon")
    @ApiOperation("物资报废/报废审批角标")
    public Result<Integer> scrapIcon(){
        int num = 0;
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if(dto == null){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG);
        }
        LambdaQueryWrapper<Scrap> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The isDeleted filter is set here but used only in the final query, after the scrap id
        // list is added.
        lambdaQueryWrapper.eq(Scrap::getIsDeleted, 0);
        // 获取员工功能权限
        if(dto.getPermissions() == null||CollectionUtils.isEmpty(dto.getPermissions().getFunctionPermissions())){
            return Result.newSuccess(num);
        }
        List<ResourceDTO> resourceList = dto.getPermissions().getFunctionPermissions();
        // Blank codes are dropped so they can never match a function code.
        Set<String> codesSet = resourceList.stream().filter(c->!StringUtils.isEmpty(c.getCode())).map(e->e.getCode()).collect(Collectors.toSet());

        List<String> funList = ScrapLinkEnum.getAllFunCode();
        // Keeps only the scrap-link function codes the caller holds; if the enum defines A, B and
        // C and the caller has B and X, userFunCodes is [B].
        List<String> userFunCodes = funList.stream().filter(t->codesSet.contains(t)).collect(Collectors.toList());
        if(CollectionUtils.isEmpty(userFunCodes)){
            return Result.newSuccess(num);
        }
        // Each held code maps to a link type, and only unhandled links (isHandled 0) of those
        // types are fetched.
        List<Integer> types = ScrapLinkEnum.getTypeByMenuCode(userFunCodes);
        List<ScrapLink> l = scrapLinkService.list(new LambdaQueryWrapper<ScrapLink>()
                .eq(ScrapLink::getIsHandled,0)
                .in(ScrapLink::getLinkType,types)
        );
        if(CollectionUtils.isEmpty(l)){
            return Result.newSuccess(num);
        }

        // A BACK_UPD link counts only when its currentLinkUser equals the caller; a link of any
        // other fetched type counts for anyone holding its function.
        List<Long> scrapIds =new ArrayList<>();
        // 需要修改
        scrapIds.addAll(l.stream().filter(e->e.getLinkType() == ScrapLinkEnum.BACK_UPD.getType()
                && e.getCurrentLinkUser() != null && e.getCurrentLinkUser().longValue() == dto.getId().longValue()
        ).map(e->e.getScrapId()).collect(Collectors.toList()));
        scrapIds.addAll(l.stream().filter(e->e.getLinkType()!=ScrapLinkEnum.BACK_UPD.getType()
        ).map(e->e.getScrapId()).collect(Collectors.toList()));

        // scrapIds can repeat when one scrap has several open links, but the in() query returns
        // each Scrap row once; ids [5, 5, 8] give 2 if both scraps are undeleted.
        if(scrapIds.size() >0){
            lambdaQueryWrapper.in(Scrap::getId,scrapIds);
            num = scrapService.list(lambdaQueryWrapper).size();
        }

        return Result.newSuccess(num);
    }

    @GetMapping("/materialInStockIcon")
    @ApiOperation("物资入库角标")
    public Result<Integer> materialInStockIcon(){
        return Result.newSuccess(inStockApplyIcon().getRet()+inStockConfirmIcon().getRet());
    }
}
