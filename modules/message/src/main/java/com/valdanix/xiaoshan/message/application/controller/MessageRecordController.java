/*
 * Thin REST layer over MessageRecordService for SMS send records. It offers a paged query bound
 * from request parameters, plus endpoints that trigger a send to one staff member or a batch send
 * for a message type. Each handler delegates directly and wraps the outcome in a successful
 * Result.
 */
package com.valdanix.xiaoshan.message.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MessageRecordRequest;
import com.valdanix.xiaoshan.message.api.dto.response.MessageRecordDTO;
import com.valdanix.xiaoshan.message.application.service.MessageRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/messageRecord")
@Api(tags = "发送短信记录(弃用)")
public class MessageRecordController {

    @Resource
    private MessageRecordService messageRecordService;

    @GetMapping("/page")
    @ApiOperation("分页查询")
    public Result<Page<MessageRecordDTO>> page(MessageRecordRequest req) {
        return Result.newSuccess(messageRecordService.page(req));
    }

    @GetMapping("/sendOne")
    @ApiOperation("单人发送短信")
    public Result sendOne(Integer type, Long staffId) {
        messageRecordService.sendOne(type, staffId);
        return Result.newSuccess();
    }

    @GetMapping("/sendBatch")
    public Result sendBatch( Integer type ) {

        messageRecordService.sendBatch(type);
        return Result.newSuccess();
    }




}
