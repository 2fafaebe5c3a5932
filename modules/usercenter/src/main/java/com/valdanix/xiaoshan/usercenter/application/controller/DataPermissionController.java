/*
 * Exposes GET /dataPermission/tree, which returns DataPermissionService.tree() wrapped in a
 * success Result. The controller holds no logic of its own, so any filtering or tree building
 * happens in the service.
 */
package com.valdanix.xiaoshan.usercenter.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.xiaoshan.usercenter.application.service.DataPermissionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据权限
 */
@Api(tags = {"数据权限"})
@RestController
@RequestMapping("/dataPermission")
public class DataPermissionController {

    // Injected by name through @Resource, falling back to injection by type.
    @Resource
    private DataPermissionService dataPermissionService;

    @GetMapping("/tree")
    @ApiOperation("查询所有数据权限")
    public Result<List<DataPermissionDTO>> tree() {
        return Result.newSuccess(dataPermissionService.tree());
    }
}
