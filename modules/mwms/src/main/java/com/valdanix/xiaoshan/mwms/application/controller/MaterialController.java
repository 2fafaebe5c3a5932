/*
 * Exposes the material endpoints, each passing straight through to MaterialService: a paged
 * listing, a combined create-or-edit, a batch delete, a detail lookup by id, and a dropdown list
 * that can be narrowed to a minor category. Request objects are bound from query parameters or
 * JSON bodies, and every reply is wrapped in Result.newSuccess.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialSelDTO;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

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
 * 物料表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/material")
@Api(tags = "物料")
public class MaterialController {

    @Resource
    private MaterialService materialService;

    @GetMapping("/page")
    @ApiOperation(value = "查询分页列表")
    public Result<Page<MaterialPageDTO>> page(MaterialPageRequest request) {
        // Paging and filter fields come from query parameters bound into the request object.
        return Result.newSuccess(materialService.selectPageList(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("物料新增和编辑")
    public Result<MaterialSaveRequest> saveAndModify(@RequestBody @Valid MaterialSaveRequest request) {
        // One endpoint serves both create and edit, and the service decides which one happens. The
        // body passes bean validation first.
        return Result.newSuccess(materialService.saveAndModify(request));
    }


    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        // Spring converts the comma-separated path segment into the list, so /deleteBatches/1,2,3
        // passes [1, 2, 3]. A non-numeric piece fails the conversion, and the request is rejected
        // before the service runs.
        return Result.newSuccess(materialService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查看明细")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<MaterialDetailDTO> findOneById(Long id) {
        // id is an ordinary query parameter and is not required, so a request without it reaches
        // the service with null.
        return Result.newSuccess(materialService.findOneById(id));
    }

    @GetMapping("/materialList")
    @ApiOperation("物料下拉框")
    public Result<List<MaterialSelDTO>> materialList(@RequestParam(value = "minorCategoryId", required = false) Long minorCategoryId) {
        // minorCategoryId is optional; when it is omitted, null is passed and the service decides
        // which materials to return.
        return Result.newSuccess(materialService.materialList(minorCategoryId));
    }

}
