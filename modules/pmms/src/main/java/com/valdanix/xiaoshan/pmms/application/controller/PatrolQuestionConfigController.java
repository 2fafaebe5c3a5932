/*
 * Serves HTTP endpoints for the question configurations of patrol forms. Add, update, delete and
 * detail pass their input to PatrolQuestionConfigService and wrap what it returns in a success
 * Result. The two list endpoints build their MyBatis-Plus queries here and copy each entity into a
 * PatrolQuestionConfigDTO. Both queries keep only rows with isDeleted = 0 and sort by orderIndex,
 * then createTime, so each list keeps the configured order. The write endpoints carry
 * @OperationLog with the PMMS business model.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolQuestionConfigSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolQuestionConfigDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolQuestionConfigShowDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolQuestionConfigTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolQuestionConfig;
import com.valdanix.xiaoshan.pmms.application.service.PatrolQuestionConfigService;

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

@RestController
@RequestMapping("/patrolQuestionConfig")
@Api(tags = "巡查记录单配置")
public class PatrolQuestionConfigController {

    @Resource
    private PatrolQuestionConfigService patrolQuestionConfigService;

    @ApiOperation("/新增")
    @PostMapping("/add")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "新增巡查记录单配置")
    public Result add(@RequestBody @Validated PatrolQuestionConfigSaveReq req) {
        return Result.newSuccess(patrolQuestionConfigService.add(req));
    }

    @ApiOperation("/修改")
    @PostMapping("/update")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "修改巡查记录单配置")
    public Result update(@RequestBody @Validated PatrolQuestionConfigSaveReq req) {
        return Result.newSuccess(patrolQuestionConfigService.update(req));
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "删除巡查记录单配置")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    )
    public Result del(@PathVariable("ids") String ids) {
        // The path holds comma-separated ids: "3,7,12" becomes [3, 7, 12]. String.split drops
        // trailing empty pieces, so "3,7," gives [3, 7]. An empty middle piece, a space or a
        // non-number (as in "3,,7" or "3, 7") makes Long.parseLong throw before the service is
        // called, so nothing is deleted.
        return Result.newSuccess(patrolQuestionConfigService.del(Arrays.asList(ids.split(",")).stream()
                .map(x -> Long.parseLong(x)).collect(Collectors.toList())));
    }


    @GetMapping("/detail/{id}")
    @ApiOperation("详情")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "id"))
    public Result<PatrolQuestionConfigDTO> detail(@PathVariable("id") Long id) {
        return Result.newSuccess(patrolQuestionConfigService.detail(id));
    }

    @ApiOperation("查询所有")
    @GetMapping("/listAll")
    public Result<List<PatrolQuestionConfigShowDTO>> listAll() {
        List<PatrolQuestionConfigShowDTO> res = new ArrayList<>();
        PatrolQuestionConfigShowDTO river = new PatrolQuestionConfigShowDTO();
        river.setType(PatrolQuestionConfigTypeEnum.RIVER_PATROL.getType());
        river.setTypeName(PatrolQuestionConfigTypeEnum.RIVER_PATROL.getName());
        PatrolQuestionConfigShowDTO park = new PatrolQuestionConfigShowDTO();
        park.setType(PatrolQuestionConfigTypeEnum.PARK_PATROL.getType());
        park.setTypeName(PatrolQuestionConfigTypeEnum.PARK_PATROL.getName());
        PatrolQuestionConfigShowDTO station = new PatrolQuestionConfigShowDTO();
        station.setType(PatrolQuestionConfigTypeEnum.STATION_PATROL.getType());
        station.setTypeName(PatrolQuestionConfigTypeEnum.STATION_PATROL.getName());
        res.add(river);
        res.add(park);
        res.add(station);
        // One query fetches all types at once; the rows are split by type in memory below instead
        // of querying once per group.
        List<PatrolQuestionConfig> configs = patrolQuestionConfigService.list(new LambdaQueryWrapper<PatrolQuestionConfig>()
                .eq(PatrolQuestionConfig::getIsDeleted, 0)
                .orderByAsc(PatrolQuestionConfig::getOrderIndex, PatrolQuestionConfig::getCreateTime));
        // A sequential stream keeps encounter order, so each group keeps the orderIndex/createTime
        // order from the query. BeanUtils.copyProperties copies the properties whose names and
        // types match between the entity and the DTO.
        river.setPatrolQuestionConfigs(configs.stream().filter(x -> x.getType() == PatrolQuestionConfigTypeEnum.RIVER_PATROL.getType())
                .map(x -> {
                    PatrolQuestionConfigDTO dto = new PatrolQuestionConfigDTO();
                    BeanUtils.copyProperties(x, dto);
                    return dto;
                }).collect(Collectors.toList()));
        park.setPatrolQuestionConfigs(configs.stream().filter(x -> x.getType() == PatrolQuestionConfigTypeEnum.PARK_PATROL.getType())
                .map(x -> {
                    PatrolQuestionConfigDTO dto = new PatrolQuestionConfigDTO();
                    BeanUtils.copyProperties(x, dto);
                    return dto;
                }).collect(Collectors.toList()));
        station.setPatrolQuestionConfigs(configs.stream().filter(x -> x.getType() == PatrolQuestionConfigTypeEnum.STATION_PATROL.getType())
                .map(x -> {
                    PatrolQuestionConfigDTO dto = new PatrolQuestionConfigDTO();
                    BeanUtils.copyProperties(x, dto);
                    return dto;
                }).collect(Collectors.toList()));
        return Result.newSuccess(res);
    }

    /**
     * Returns only configurations that are both not deleted and open (isOpen = 1). It gives a flat
     * list rather than the grouped shape of listAll.
     */
    @ApiOperation("根据类型查询已启用的配置")
    @GetMapping("/listByType")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "type", value = "类型1河道巡检2公园绿化巡检3泵闸站巡检")
    )
    public Result<List<PatrolQuestionConfigDTO>> listByType(Integer type) {
        LambdaQueryWrapper<PatrolQuestionConfig> lambdaQueryWrapper = new LambdaQueryWrapper<PatrolQuestionConfig>()
                .eq(PatrolQuestionConfig::getIsDeleted, 0)
                .eq(PatrolQuestionConfig::getIsOpen, 1);
        // The type query parameter is optional; when it is absent, the type condition is skipped
        // and enabled configurations of every type are returned together.
        if (type != null) {
            lambdaQueryWrapper.eq(PatrolQuestionConfig::getType, type);
        }
        // Ordering is added after the optional type condition, so the sort applies to both the
        // filtered and the unfiltered query.
        List<PatrolQuestionConfig> configs = patrolQuestionConfigService.list(lambdaQueryWrapper
                .orderByAsc(PatrolQuestionConfig::getOrderIndex, PatrolQuestionConfig::getCreateTime));
        return Result.newSuccess(configs.stream()
                .map(x -> {
                    PatrolQuestionConfigDTO dto = new PatrolQuestionConfigDTO();
                    BeanUtils.copyProperties(x, dto);
                    return dto;
                }).collect(Collectors.toList()));
    }
}
