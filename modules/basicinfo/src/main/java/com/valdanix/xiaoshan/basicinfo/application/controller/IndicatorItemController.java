/*
 * Serves dashboard indicator items: listing and updating stored items, four summary views that
 * each delegate to IndicatorItemService, and two dropdowns built here from enums. The controller
 * keeps no state of its own. Each endpoint is a single service call or a scan of enum constants,
 * wrapped in Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.IndicatorItemSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.DrainageWaterDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.FloodPreventionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.GraspWaterSaveDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.TreatSewageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.DrainageStandardEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FloodControlStandardEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.IndicatorItem;
import com.valdanix.xiaoshan.basicinfo.application.service.IndicatorItemService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/indicatorItem")
@RestController
@Api(tags = "驾驶舱指标项维护(治水总览)")
public class IndicatorItemController {

    @Resource
    private IndicatorItemService indicatorItemService;

    @GetMapping("/list")
    @ApiOperation("列表查询")
    public Result<List<IndicatorItem>> list() {
        // Returns whatever the service's list() yields, with no filter or paging applied here.
        return Result.newSuccess(indicatorItemService.list());
    }

    @PostMapping("/update")
    @ApiOperation("更新")
    public Result<IndicatorItem> update(@RequestBody @Valid IndicatorItemSaveRequest request) {
        // @Valid checks the body's constraints first, so a request that breaks them never reaches
        // the service update.
        return Result.newSuccess(indicatorItemService.update(request));
    }

    @GetMapping("/graspWaterSave")
    @ApiOperation("抓节水")
    public Result<GraspWaterSaveDTO> graspWaterSave() {
        return Result.newSuccess(indicatorItemService.graspWaterSave());
    }

    @GetMapping("/floodPrevention")
    @ApiOperation("防洪水")
    public Result<FloodPreventionDTO> floodPrevention() {
        return Result.newSuccess(indicatorItemService.floodPrevention());
    }

    @GetMapping("/drainageWater")
    @ApiOperation("排涝水")
    public Result<DrainageWaterDTO> drainageWater() {
        return Result.newSuccess(indicatorItemService.drainageWater());
    }

    @GetMapping("/treatSewage")
    @ApiOperation("治污水")
    public Result<TreatSewageDTO> treatSewage() {
        // Unlike the other summary endpoints, this one passes an explicit null argument to the
        // service, because the endpoint takes no request parameters that could supply it.
        return Result.newSuccess(indicatorItemService.treatSewage(null));
    }

    @GetMapping("/drainageSelect")
    @ApiOperation("河道排涝标准下拉")
    public Result<List<String >> drainageSelect(){
        // Values are added in the order the constants are declared in DrainageStandardEnum, so
        // that declaration order is the dropdown order.
        List<String> values = new ArrayList<>();
        for (DrainageStandardEnum standard : DrainageStandardEnum.values()) {
            values.add(standard.getValue());
        }
        return Result.newSuccess(values);
    }

    @GetMapping("/floodSelect")
    @ApiOperation("防洪标准下拉")
    public Result<List<String>> floodSelect(){
        // Built the same way as drainageSelect, using the getValue strings of
        // FloodControlStandardEnum in declaration order.
        List<String> values = new ArrayList<>();
        for (FloodControlStandardEnum standard : FloodControlStandardEnum.values()) {
            values.add(standard.getValue());
        }
        return Result.newSuccess(values);
    }
}
