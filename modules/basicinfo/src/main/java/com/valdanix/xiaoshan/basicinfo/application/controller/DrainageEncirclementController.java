/*
 * Handles drainage encirclement records under /drainageEncirclement: paged and full listings, a
 * single lookup, one combined add-or-edit endpoint and two delete endpoints. Each method only
 * binds request data and relays DrainageEncirclementService's answer inside a success Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement.DrainageEncirclementPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement.DrainageEncirclementSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.DrainageEncirclementService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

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
 * 排涝包围圈 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/drainageEncirclement")
@Api(tags = "排涝包围圈")
public class DrainageEncirclementController {

    @Resource
    private DrainageEncirclementService drainageEncirclementService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<DrainageEncirclementPageDTO>> page(DrainageEncirclementPageRequest request) {
        return Result.newSuccess(drainageEncirclementService.selectPageList(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    public Result<DrainageEncirclementSaveRequest> saveAndModify(@RequestBody @Validated DrainageEncirclementSaveRequest request) {
        // The body is bean-validated first; the return type is the request type itself, so the
        // client receives the service's DrainageEncirclementSaveRequest rather than a detail DTO.
        return Result.newSuccess(drainageEncirclementService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id")})
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        // @RequestParam requires id, so a request without it is rejected by Spring before this
        // line; the id goes to the service unchanged.
        return Result.newSuccess(drainageEncirclementService.remove(id));
    }

    /**
     * Overloads remove under a different mapping; the path segment is converted to List<Long> by
     * splitting on commas, e.g. /deleteBatches/4,9 gives [4, 9], and handed to deleteBatches.
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({@ApiImplicitParam(name = "ids")})
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(drainageEncirclementService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查询排涝包围圈信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id")})
    public Result<DrainageEncirclementDetailDTO> findOneById(Long id) {
        // id has no @RequestParam, so it is optional and reaches the service as null when omitted.
        return Result.newSuccess(drainageEncirclementService.findOneById(id));
    }

    @GetMapping("/findListAll")
    @ApiOperation("查询排涝包围圈列表")
    public Result<List<DrainageEncirclementDetailDTO>> findListAll() {
        // Unpaged counterpart of page, returning detail DTOs rather than page DTOs and taking no
        // filter or paging parameters.
        return Result.newSuccess(drainageEncirclementService.findListAll());
    }

}
