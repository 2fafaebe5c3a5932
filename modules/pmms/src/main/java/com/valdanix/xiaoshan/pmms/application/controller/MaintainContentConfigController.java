/*
 * Exposes HTTP endpoints for the maintenance report content configuration. Add, update, delete and
 * detail pass straight to MaintainContentConfigService. The two list endpoints build MyBatis-Plus
 * queries here and copy each MaintainContentConfig entity into a MaintainContentConfigDTO by
 * matching property names. Both list queries skip rows whose isDeleted is not 0 and sort by
 * orderIndex, then createTime, so callers get the lists in their configured order.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.request.MaintainContentConfigSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintainContentConfigDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintainContentConfigShowDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.ReportTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintainContentConfig;
import com.valdanix.xiaoshan.pmms.application.service.MaintainContentConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 养护报送内容配置 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/maintainContentConfig")
@Api(tags = "养护报送配置")
public class MaintainContentConfigController {

    /**
     * Injected service that owns persistence; every endpoint reads or writes through it.
     */
    @Resource
    private MaintainContentConfigService maintainContentConfigService;

    @ApiOperation("/新增")
    @PostMapping("/add")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "新增养护报送")
    public Result add(@RequestBody @Validated MaintainContentConfigSaveReq req){
        // @Validated checks the request body before this runs, and the service's return value is
        // wrapped unchanged in a success Result.
        return Result.newSuccess(maintainContentConfigService.add(req));
    }

    @ApiOperation("/修改")
    @PostMapping("/update")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "修改养护报送")
    public Result update(@RequestBody @Validated MaintainContentConfigSaveReq req){
        // Uses the same save request type as add, with the same validation and wrapping.
        return Result.newSuccess(maintainContentConfigService.update(req));
    }

    @ApiOperation("删除")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "删除养护报送")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids", value = "多个id用,隔开"))
    public Result del(@PathVariable("ids") String ids){
        // The path segment is split on commas and each piece is parsed as a long, so "3,7" becomes
        // [3, 7]. A non-numeric or empty piece, as in "3,,7", throws NumberFormatException before
        // the service is called.
        return Result.newSuccess(maintainContentConfigService
                .del(Arrays.stream(ids.split(",")).map(x->(Long.parseLong(x))).collect(Collectors.toList())));
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    public Result<MaintainContentConfigDTO> detail(@PathVariable("id") Long id){
        return Result.newSuccess(maintainContentConfigService.detail(id));
    }

    @ApiOperation("查询所有")
    @GetMapping("/listAll")
    public Result<List<MaintainContentConfigShowDTO>> listAll() {
        // The result always holds exactly two groups, river first and park second, even when a
        // group has no configs.
        List<MaintainContentConfigShowDTO> res = new ArrayList<>();
        MaintainContentConfigShowDTO river = new MaintainContentConfigShowDTO();
        river.setType(ReportTypeEnum.RIVER_REPORT.getType());
        river.setTypeName(ReportTypeEnum.RIVER_REPORT.getName());
        MaintainContentConfigShowDTO park = new MaintainContentConfigShowDTO();
        park.setType(ReportTypeEnum.PARK_REPORT.getType());
        park.setTypeName(ReportTypeEnum.PARK_REPORT.getName());
        res.add(river);
        res.add(park);
        // One query fetches every non-deleted config whatever its isOpen value. The two streams
        // below split it by type, and filtering keeps the query order inside each group.
        List<MaintainContentConfig> configs = maintainContentConfigService
                .list(new LambdaQueryWrapper<MaintainContentConfig>()
                        .eq(MaintainContentConfig::getIsDeleted, 0)
                        .orderByAsc(MaintainContentConfig::getOrderIndex, MaintainContentConfig::getCreateTime));
        // Configs whose type matches neither report type land in neither group.
        river.setMaintainContentConfigs(configs.stream()
                .filter(x -> x.getType() == ReportTypeEnum.RIVER_REPORT.getType()).map(x -> {
                    MaintainContentConfigDTO dto = new MaintainContentConfigDTO();
                    BeanUtils.copyProperties(x, dto);
                    return dto;
                }).collect(Collectors.toList()));
        // The park group gets the same entity-to-DTO copy, applied to configs of the park report
        // type.
        park.setMaintainContentConfigs(configs.stream()
                .filter(x -> x.getType() == ReportTypeEnum.PARK_REPORT.getType()).map(x -> {
                    MaintainContentConfigDTO dto = new MaintainContentConfigDTO();
                    BeanUtils.copyProperties(x, dto);
                    return dto;
                }).collect(Collectors.toList()));
        return Result.newSuccess(res);
    }

    @ApiOperation("根据类型查询已启用的配置")
    @GetMapping("/listByType")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "type", value = "类型1河道养护报送2公园绿化养护报送")
    )
    public Result<List<MaintainContentConfigDTO>> listByType(Integer type) {
        // Unlike listAll, only rows with isOpen equal to 1 are returned.
        LambdaQueryWrapper<MaintainContentConfig> lambdaQueryWrapper = new LambdaQueryWrapper<MaintainContentConfig>()
                .eq(MaintainContentConfig::getIsDeleted, 0)
                .eq(MaintainContentConfig::getIsOpen, 1);
        // A null type adds no type condition, so enabled configs of all types come back in one
        // list.
        if (type != null) {
            lambdaQueryWrapper.eq(MaintainContentConfig::getType, type);
        }
        List<MaintainContentConfig> configs = maintainContentConfigService
                .list(lambdaQueryWrapper.orderByAsc(MaintainContentConfig::getOrderIndex, MaintainContentConfig::getCreateTime));
        // Uses the same entity-to-DTO copy as listAll; an empty query result yields an empty list.
        return Result.newSuccess(configs.stream().map(x -> {
            MaintainContentConfigDTO dto = new MaintainContentConfigDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList()));
    }
}
