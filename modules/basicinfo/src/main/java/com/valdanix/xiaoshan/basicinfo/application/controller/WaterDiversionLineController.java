/*
 * Exposes REST endpoints under /waterDiversionLine for water diversion lines, which come in two
 * kinds told apart by a line type. Add, update and detail have a separate endpoint for each kind,
 * each with its own request type. Listing, paging and deletion serve both kinds. Most calls
 * delegate to WaterDiversionLineService, but listAll builds its own MyBatis-Plus query against the
 * entity and maps the rows itself.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLSaveInnerRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLSaveOuterRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterDiversionLine;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterDiversionLineService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 泵闸站-引配水配置 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/waterDiversionLine")
@Api(tags = "泵闸站-引配水配置")
public class WaterDiversionLineController {

    @Resource
    private WaterDiversionLineService waterDiversionLineService;

    @ApiOperation("根据名称查询所有引配水路线")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name", value = "引配水路线名称"
            )
    })
    @GetMapping("/listAll")
    public Result<List<WaterDiversionLineDTO>> listAll(@RequestParam(name = "name", required = false) String name) {
        // Soft-deleted rows are excluded by requiring isDeleted = 0. The name filter is added only
        // when the parameter is present, and the MyBatis-Plus like matches it anywhere in the
        // name, so name=A finds every line whose name contains A.
        LambdaQueryWrapper<WaterDiversionLine> lineLambdaQueryWrapper = new LambdaQueryWrapper<WaterDiversionLine>()
                .eq(WaterDiversionLine::getIsDeleted, 0);
        if (name != null) {
            lineLambdaQueryWrapper.like(WaterDiversionLine::getName, name);
        }
        return Result.newSuccess(waterDiversionLineService
                .list(lineLambdaQueryWrapper)
                .stream()
                .map(v -> {
                    // Only id, name and lineType are copied, and every other DTO field stays at
                    // its default, so callers that need full data must use the detail endpoints.
                    WaterDiversionLineDTO waterDiversionLineDTO = new WaterDiversionLineDTO();
                    waterDiversionLineDTO.setId(v.getId());
                    waterDiversionLineDTO.setName(v.getName());
                    waterDiversionLineDTO.setLineType(v.getLineType());
                    return waterDiversionLineDTO;
                }).collect(Collectors.toList()));
    }


    @ApiOperation("新增外部引配水")
    @PostMapping("/add/outer")
    public Result addOuter(@RequestBody @Validated WDLSaveOuterRequest request) {
        // The outer and inner adds call a service method of the same name with different request
        // types, and @Validated applies each type's own constraints before the call.
        return waterDiversionLineService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("新增内部引配水")
    @PostMapping("/add/inner")
    public Result addInner(@RequestBody @Validated WDLSaveInnerRequest request) {
        return waterDiversionLineService.add(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改外部引配水")
    @PostMapping("/update/outer")
    public Result updateOuter(@RequestBody @Validated WDLSaveOuterRequest request) {
        // Both update endpoints refuse a missing id here. Bean validation runs first, so this
        // check only sees requests that already passed validation.
        if (request.getId() == null) {
            return Result.newFaild("引配水路线id不能为空");
        }
        return waterDiversionLineService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("修改内部引配水")
    @PostMapping("/update/inner")
    public Result updateInner(@RequestBody @Validated WDLSaveInnerRequest request) {
        if (request.getId() == null) {
            return Result.newFaild("引配水路线id不能为空");
        }
        return waterDiversionLineService.update(request) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("删除")
    @DeleteMapping("/del/{ids}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "多个id用,隔开")
    })
    public Result del(@PathVariable("ids") String ids) {
        // Uses the same id-list rule as the other delete endpoints: comma-separated digit runs
        // with an optional trailing comma, so "4,9" becomes [4, 9]. Outer and inner lines are
        // deleted through this one path.
        if (!ids.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.isEmpty()) {
            return Result.newFaild("至少传入一个id");
        }
        return waterDiversionLineService.del(idList.
                stream().
                map(v -> Long.parseLong(v)).
                collect(Collectors.toList())) ? Result.newSuccess() : Result.newFaild();
    }

    @GetMapping("/detail/outer/{id}")
    @ApiOperation("根据id查询外部引配水信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "引配水路线id"),
    })
    public Result<WaterDiversionLineDTO> detailOuter(@PathVariable("id") Long id) {
        // The service receives both the id and the outer line type. The first element is returned,
        // and an empty result becomes a UnifiedException rather than a failed Result.
        WDLRequest wdlRequest = new WDLRequest();
        wdlRequest.setId(id);
        // 1: 外部引配水
        wdlRequest.setLineType(1);
        List<? extends WaterDiversionLineDTO> list = waterDiversionLineService.list(wdlRequest);
        if (list.isEmpty()) {
            throw new UnifiedException("引配水路线id错误");
        }
        return Result.newSuccess(list.get(0));
    }

    @GetMapping("/detail/inner/{id}")
    @ApiOperation("根据id查询内部引配水信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "引配水路线id"),
    })
    public Result<WaterDiversionLineDTO> detailInner(@PathVariable("id") Long id) {
        // Mirrors detailOuter with the inner line type. Both methods declare the common DTO type
        // while the service returns a wildcard list, so the element's runtime type is what gets
        // serialised.
        WDLRequest wdlRequest = new WDLRequest();
        wdlRequest.setId(id);
        // 0: 内部引配水
        wdlRequest.setLineType(0);
        List<? extends WaterDiversionLineDTO> list = waterDiversionLineService.list(wdlRequest);
        if (list.isEmpty()) {
            throw new UnifiedException("引配水路线id错误");
        }
        return Result.newSuccess(list.get(0));
    }


    @ApiOperation("/分页查询")
    @GetMapping("/page")
    public Result<Page<? extends WaterDiversionLineDTO>> page(@Validated WDLRequest request) {
        // Query parameters bind to WDLRequest and are checked by @Validated. The page is typed
        // with a wildcard of WaterDiversionLineDTO to match what the service returns.
        return Result.newSuccess(waterDiversionLineService.page(request));
    }
}
