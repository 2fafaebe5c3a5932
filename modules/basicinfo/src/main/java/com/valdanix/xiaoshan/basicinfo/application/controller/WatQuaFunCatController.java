/*
 * Exposes REST endpoints under /watQuaFunCat to add, update, list and batch-delete water quality
 * function categories. Each endpoint passes straight through to WatQuaFunCatService and wraps the
 * return value in a successful Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.watQuaFunCat.WatQuaFunCatAddRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.watQuaFunCat.WatQuaFunCatUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.watQuaFunCat.WatQuaFunCatDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.WatQuaFunCatService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModelProperty;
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
 * 水质站点-功能类型 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/watQuaFunCat")
@Api(tags = "水质站点功能类型")
public class WatQuaFunCatController {

    @Resource
    private WatQuaFunCatService watQuaFunCatService;

    @PostMapping("add")
    @ApiOperation("新增")
    public Result<Long> add(@RequestBody @Valid WatQuaFunCatAddRequest req) {
        return Result.newSuccess(watQuaFunCatService.add(req));
    }

    @PostMapping("update")
    @ApiOperation("修改")
    public Result<Long> update(@RequestBody @Valid WatQuaFunCatUpdateRequest req) {
        return  Result.newSuccess(watQuaFunCatService.update(req));
    }

    @GetMapping("listAll")
    @ApiModelProperty("查询所有")
    public Result<List<WatQuaFunCatDTO>> listAll() {
        return Result.newSuccess(watQuaFunCatService.listAll());
    }

    /**
     * Has the same response type as listAll; the service's listNames decides which fields are
     * filled.
     */
    @GetMapping("listNames")
    @ApiModelProperty("查询名称信息")
    public Result<List<WatQuaFunCatDTO>> listNames() {
        return Result.newSuccess(watQuaFunCatService.listNames());
    }

    /**
     * The ids to delete arrive in the JSON body rather than the path, and they are validated like
     * the add and update requests.
     */
    @PostMapping("batchDelete")
    @ApiOperation("批量删除")
    public Result<Boolean> batchDelete(@RequestBody @Valid BatchDeleteRequest request) {
        return Result.newSuccess(watQuaFunCatService.batchDelete(request));
    }
}
