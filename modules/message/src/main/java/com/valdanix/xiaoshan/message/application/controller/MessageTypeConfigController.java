/*
 * Lets clients list every message-type switch and toggle one on or off. Both operations go to
 * MessageTypeConfigService, and the outcome is wrapped in a successful Result.
 */
package com.valdanix.xiaoshan.message.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MessageTypeConfigRequest;
import com.valdanix.xiaoshan.message.api.dto.response.MessageTypeConfigDTO;
import com.valdanix.xiaoshan.message.application.service.MessageTypeConfigService;

import io.swagger.annotations.Api;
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
 * 消息类型开关
 **/
@RestController
@RequestMapping("/messageTypeConfig")
@Api(tags = "消息类型开关配置")
public class MessageTypeConfigController {

    @Resource
    private MessageTypeConfigService messageTypeConfigService;


    @GetMapping("list")
    @ApiOperation(value = "列表")
    public Result<List<MessageTypeConfigDTO>> list() {
        return Result.newSuccess(messageTypeConfigService.listAll());
    }


    @PostMapping("updateStatus")
    @ApiOperation(value = "修改状态")
    public Result<MessageTypeConfigDTO> updateStatus(@RequestBody @Valid MessageTypeConfigRequest req) {
        return Result.newSuccess(messageTypeConfigService.updateStatus(req));
    }

}
