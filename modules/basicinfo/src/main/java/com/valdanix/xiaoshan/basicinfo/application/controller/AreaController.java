/*
 * Serves the administrative-area endpoints under /area, passing each call to AreaService and
 * wrapping the answer in Result.newSuccess. The lookup endpoints replace a missing parameter with
 * a default: parent id 0 or level 1. As a result, the service never gets null for those
 * parameters. Delete and add-or-update carry @RequiredLog metadata that names the module and
 * operation type.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.xiaoshan.auth.api.aop.annotation.RequiredLog;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.area.AreaAddRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.area.AreaSearch;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.AreaService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 区域 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/area")
@Api(tags = "行政区域")
public class AreaController {

    @Resource
    private AreaService areaService;

    @GetMapping("/getByParentId")
    @ApiOperation("根据父节点查询子节点")
    @ApiImplicitParam(name = "parentId", value = "区域父类id")
    public Result<List<AreaDTO>> getByParentId(Integer parentId) {
        // An absent parentId is treated as 0, so /area/getByParentId with no query asks for the
        // children of node 0.
        if (parentId == null) {
            parentId = 0;
        }
        List<AreaDTO> areas = areaService.getByParentId(parentId);
        return Result.newSuccess(areas);
    }

    @GetMapping("/getAllByParentId")
    @ApiOperation("根据父节点查询所有子节点")
    @ApiImplicitParam(name = "parentId", value = "区域父类id")
    public Result<List<AreaDTO>> getAllByParentId(Integer parentId) {
        // Uses the same default as getByParentId; the only difference is that it calls the
        // service's getAllByParentId.
        if (parentId == null) {
            parentId = 0;
        }
        List<AreaDTO> result = areaService.getAllByParentId(parentId);
        return Result.newSuccess(result);
    }

    @GetMapping("getByAreaLevel")
    @ApiOperation(value = "根据区域等级进行查询", notes = "1.县，2.镇，3.村")
    @ApiImplicitParam(name = "areaLevel", value = "区域等级id")
    public Result<List<AreaDTO>> getByAreaLevel(Integer areaLevel) {
        // The level defaults to 1; according to the API notes, levels 1, 2 and 3 are county, town
        // and village.
        if (areaLevel == null) {
            areaLevel = 1;
        }
        return Result.newSuccess(areaService.getByAreaLevel(areaLevel));
    }

    @GetMapping("getByLevel")
    @ApiOperation(value = "根据区域等级进行查询(不过滤用户乡镇权限)", notes = "1.县，2.镇，3.村")
    @ApiImplicitParam(name = "areaLevel", value = "区域等级id")
    public Result<List<AreaDTO>> getByLevel(Integer areaLevel) {
        // Uses the same default as getByAreaLevel. The API description says this variant does not
        // filter by the user's town permissions, and that difference lies wholly in the service
        // method it calls.
        if (areaLevel == null) {
            areaLevel = 1;
        }
        return Result.newSuccess(areaService.getByLevel(areaLevel));
    }

    @GetMapping("deleteById")
    @ApiOperation("id删除区域")
    @RequiredLog(value = "删除行政区域",module = "河道基础模块",operatorType = "删除")
    @ApiImplicitParam(name = "id", value = "区域id", required = true)
    public Result deleteById(Integer id) {
        // Deletion is a GET with the id as a query parameter. "required" appears only in the API
        // annotation, so a missing id reaches the service as null.
        return Result.newSuccess(areaService.deleteId(id));
    }

    @PostMapping("addOrUpdate")
    @ApiOperation("新增或修改行政区域")
    @RequiredLog(value = "新增或修改行政区域",module = "河道基础模块",operatorType = "新增或修改")
    public Result addOrUpdate(@Valid @RequestBody AreaAddRequest request) {
        // @Valid checks the JSON body against its constraints before it reaches the service's
        // addOrUpdate.
        return Result.newSuccess(areaService.addOrUpdate(request));
    }

    @GetMapping("getAreaPage")
    @ApiOperation("区域分页查询")
    public Result<IPage<AreaDTO>> getAreaPage(AreaSearch search) {
        // The search criteria bind from query parameters, and the service's IPage is returned as
        // is.
        return Result.newSuccess(areaService.getAreaPage(search));
    }

    @GetMapping("getDetail")
    @ApiOperation("详情")
    @ApiImplicitParam(name = "id", value = "区域id", required = true)
    public Result<AreaDTO> getDetail(Integer id) {
        // The id is passed through unchanged, including null when the parameter is missing.
        return Result.newSuccess(areaService.getDetail(id));
    }

}
