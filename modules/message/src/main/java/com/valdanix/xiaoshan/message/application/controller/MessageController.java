/*
 * Exposes a GET endpoint under /message that asks MessageService to send one message and then
 * returns a successful Result. Any exception from the service propagates instead.
 */
package com.valdanix.xiaoshan.message.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.application.service.MessageService;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/message")
@Api(tags = "消息(弃用)")
public class MessageController {

    @Resource
    private MessageService messageService;

    @GetMapping("/sendOne")
    public Result sendOne() {
        // Takes no parameters, so the recipient and content are chosen entirely inside the
        // service.
        messageService.sendOne();
        return Result.newSuccess();
    }

    @GetMapping("/sendBatch")
    public Result sendBatch() {
        return Result.newSuccess();
    }




}
