/*
 * Exposes create, update, delete and query endpoints for monitoring item groups, each a direct
 * call to MonItmGrpService with the result wrapped in Result. Save, batch update and batch delete
 * take validated JSON bodies, and single delete takes its ID from the path. Two overloaded list
 * methods serve the list and page routes.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonItmGrpSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.MonItmGrpBatchUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonItmGrpDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.MonItmGrpService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "监测项分组")
@RestController
@RequestMapping("/monItmGrp")
public class MonItmGrpController {

    @Resource
    private MonItmGrpService monItmGrpService;

    @PostMapping("save")
    @ApiOperation("保存")
    public Result<Boolean> save(@RequestBody @Valid MonItmGrpSaveRequest req) {
        // @Valid rejects a body that breaks its constraints before save runs.
        return Result.newSuccess(monItmGrpService.save(req));
    }

    @PostMapping("batchUpdate")
    @ApiOperation("批量修改")
    public Result<Boolean> batchUpdate(@RequestBody @Valid MonItmGrpBatchUpdateRequest req) {
        return Result.newSuccess(monItmGrpService.batchUpdate(req));
    }

    /**
     * Single delete is mapped to GET with the ID in the path, while batchDelete uses POST with a
     * JSON body.
     */
    @GetMapping("delete/{id}")
    @ApiOperation("删除")
    public Result<Boolean> delete(@PathVariable("id") Long id) {
        return Result.newSuccess(monItmGrpService.delete(id));
    }

    @PostMapping("batchDelete")
    @ApiOperation("批量删除")
    public Result<Boolean> batchDelete(@RequestBody @Valid BatchDeleteRequest req) {
        return Result.newSuccess(monItmGrpService.batchDelete(req));
    }

    /**
     * entityType is an optional query parameter, so it reaches the service as null when omitted.
     */
    @GetMapping("list")
    @ApiOperation("列表")
    @ApiImplicitParam(name = "entityType", value = " 类别 5：流量 2：水质")
    public Result<List<MonItmGrpDTO>> list(Integer entityType) {
        return Result.newSuccess(monItmGrpService.listAll(entityType));
    }

    /**
     * The two list overloads are told apart by route, not by caller. Page binds its paging fields
     * from query parameters alongside entityType, and the arguments are passed to pageQuery in
     * reversed order.
     */
    @GetMapping("page")
    @ApiOperation("分页")
    @ApiImplicitParam(name = "entityType", value = " 类别 5：流量 2：水质")
    public Result<IPage<MonItmGrpDTO>> list(Integer entityType,Page page) {
        return Result.newSuccess(monItmGrpService.pageQuery(page,entityType));
    }
}
