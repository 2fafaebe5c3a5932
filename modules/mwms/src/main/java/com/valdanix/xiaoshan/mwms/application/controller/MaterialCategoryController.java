/*
 * Maintains material categories over HTTP: paged listing of major and minor categories, combined
 * create-or-edit, deletion, a detail lookup and dropdown data. Each handler makes one call to
 * MaterialCategoryService and passes its return value to Result.newSuccess. The service therefore
 * decides whether saveAndModify inserts or updates and how categories nest.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategoryPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategorySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialMinorCategoryPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialCategoryDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialCategoryPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialTypeSelDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MinorMaterialTypeSelDTO;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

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
 * 物资类别表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/materialCategory")
@Api(tags = "物资类别")
public class MaterialCategoryController {

    @Resource
    private MaterialCategoryService materialCategoryService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<MaterialCategoryPageDTO>> page(MaterialCategoryPageRequest request) {
        return Result.newSuccess(materialCategoryService.selectPageList(request));
    }


    /**
     * One endpoint serves both create and edit, and it responds with the same request type it
     * receives. No validation annotation guards the body here.
     */
    @PostMapping("/saveAndModify")
    @ApiOperation("类别新增和编辑")
    public Result<MaterialCategorySaveRequest> saveAndModify(@RequestBody MaterialCategorySaveRequest request) {
        return Result.newSuccess(materialCategoryService.saveAndModify(request));
    }

    /**
     * Although the path says batches, the handler binds exactly one Long id from the path. A
     * segment that is not a number fails conversion and never reaches deleteData.
     */
    @DeleteMapping("/deleteBatches/{id}")
    @ApiOperation("类别批量删除")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "id")
    })
    public Result<Boolean> remove(@PathVariable("id") Long id) {
        return Result.newSuccess(materialCategoryService.deleteData(id));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查看类别明细")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "id", value = "id")
    })
    @Deprecated
    public Result<MaterialCategoryDetailDTO> findOneById(Long id) {
        return Result.newSuccess(materialCategoryService.findOneById(id));
    }

    /**
     * The sign parameter is required and is passed on unchecked, so handling of any value other
     * than the two listed is left to the service.
     */
    @GetMapping("/categoryList")
    @ApiOperation("类别下拉框")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "sign", value = "1：大类 2：小类" )
    })
    public Result<List<MaterialTypeSelDTO>> categoryList(@RequestParam("sign") Integer sign) {
        return Result.newSuccess(materialCategoryService.categoryList(sign));
    }

    /**
     * Minor categories are paged through a separate request type but return the same
     * MaterialCategoryPageDTO rows as the major-category page.
     */
    @GetMapping("/minorPage")
    @ApiOperation("查询分页列表")
    public Result<Page<MaterialCategoryPageDTO>> minorPage(MaterialMinorCategoryPageRequest request){
        return Result.newSuccess(materialCategoryService.minorPage(request));
    }

    @GetMapping("/minorCategoryList")
    @ApiOperation("物资小类树状下拉框")
    public Result<List<MinorMaterialTypeSelDTO>> minorCategoryList() {
        return Result.newSuccess(materialCategoryService.minorCategoryList());
    }
}
