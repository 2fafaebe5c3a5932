/*
 * Records and pages operation-log entries. A POST stores one log taken from a JSON body through
 * OperateLogService, and a GET returns a filtered page of stored logs. Both endpoints pass their
 * input to the service unchanged.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OperateLogReq;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.OperateLog;
import com.valdanix.xiaoshan.basicinfo.application.service.OperateLogService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/log")
@Api(tags = "操作日志")
public class OperateLogController {

    @Resource
    private OperateLogService operateLogService;

    /**
     * Returns void, so the caller gets an empty response rather than a Result wrapper; any
     * exception thrown by the service goes to the framework's handling.
     */
    @PostMapping("insertLog")
    @ApiOperation("插入日志")
    public void insertLog(@RequestBody OperateLogReq log) {
        operateLogService.insertLog(log);
    }


    @GetMapping("page")
    @ApiOperation("日志分页")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "operator", value = "操作人用户名"),
            @ApiImplicitParam(name = "module", value = "服务模块"),
            @ApiImplicitParam(name = "operatorType", value = "操作类型")
    })
    public Result<IPage<OperateLog>> page(Page page, String operator, String module, String operatorType) {
        // The Page is filled from query parameters such as its current and size fields, and any of
        // the three filter strings arrives as null when it is omitted; what a null filter means is
        // decided by the service.
        return Result.newSuccess(operateLogService.page(page, operator, module, operatorType));
    }


}
