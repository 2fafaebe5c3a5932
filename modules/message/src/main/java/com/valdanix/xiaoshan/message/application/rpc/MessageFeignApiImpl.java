package com.valdanix.xiaoshan.message.application.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MessageOrgRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MessageRequest;
import com.valdanix.xiaoshan.message.api.dto.rpc.MessageFeignApi;
import com.valdanix.xiaoshan.message.application.service.MessageRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Deprecated RPC endpoint for staff and organisation messages; both methods hand off to
 * MessageRecordService and always report success.
 */
@RestController
@Api(tags = "短信rpc")
@Deprecated
public class MessageFeignApiImpl implements MessageFeignApi {

    @Resource
    private MessageRecordService messageRecordService;

    @Override
    @ApiOperation(value = "添加消息")
    public Result sendStaff(MessageRequest messageRequest) {
        // Any failure surfaces only as an exception from the service; no result value is checked
        // here.
        messageRecordService.sendStaff(messageRequest);
        return Result.newSuccess();
    }

    @Override
    public Result sendOrg(@RequestBody MessageOrgRequest messageRequest) {
        messageRecordService.sendOrg(messageRequest);
        return Result.newSuccess();
    }
}
