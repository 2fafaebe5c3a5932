/*
 * Exposes read-only GET endpoints over monitoring items. Each one hands its input straight to
 * MonitorItemService and wraps what the service returns in a success Result. Request objects are
 * filled from query parameters rather than a JSON body, and the two overloaded list methods are
 * told apart only by their paths.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonitorItemListRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonitorItemPageRequest;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonitorItem;
import com.valdanix.xiaoshan.basicinfo.application.service.MonitorItemService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * 监测项
 */
@RestController
@RequestMapping("/monitorItem")
@Api(tags = "监测项")
public class MonitorItemController {

    @Resource
    private MonitorItemService monitorItemService;

    @GetMapping("list")
    @ApiOperation("列表")
    public Result<List<MonitorItem>> list(MonitorItemListRequest req) {
        return Result.newSuccess(monitorItemService.list(req));
    }

    /**
     * Overloads the name list with a different parameter type; Spring routes by the page path, so
     * renaming either method does not change its URL.
     */
    @GetMapping("page")
    @ApiOperation("分页")
    public Result<IPage<MonitorItem>> list(MonitorItemPageRequest req) {
        return Result.newSuccess(monitorItemService.pageQuery(req));
    }

    /**
     * Takes no parameters, so every caller gets the same list from the service.
     */
    @GetMapping("monitorList")
    @ApiOperation("查询水质和人工断面的所有监控项")
    public Result<List<MonitorItem>> waterMonitorList() {
        return Result.newSuccess(monitorItemService.waterMonitorList());
    }

}
