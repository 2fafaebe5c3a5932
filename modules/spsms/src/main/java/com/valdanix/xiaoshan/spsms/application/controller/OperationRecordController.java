/*
 * Serves a paged list of equipment operation records for a station. It passes the bound request
 * object to OperationRecordService and wraps the resulting MyBatis-Plus Page.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.request.OperationRecordRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.OperationRecordDTO;
import com.valdanix.xiaoshan.spsms.application.service.OperationRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/operationRecord")
@Api(tags = "操作记录")
public class OperationRecordController {

    @Resource
    private OperationRecordService recordService;

    @GetMapping(value = "/page")
    @ApiOperation(value = "根据站点id获取设备操作记录")
    public Result<Page<OperationRecordDTO>> page(OperationRecordRequest request){
        // OperationRecordRequest has no binding annotation, so Spring fills its fields from query
        // parameters by name. Fields absent from the query keep their default values.
        return Result.newSuccess(recordService.page(request));
    }
}
