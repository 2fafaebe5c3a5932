/*
 * REST endpoints under /dts. Two of them report on or trigger PullManager's pull tasks. Two pass
 * fixed-shape pushes to ReceiveDataService. A generic push endpoint chooses a ReceiveHandler by
 * path segment, parses the body into that handler's parameter type and lets the handler process
 * it. It can forward the result to the MQ sender and then returns it to the caller.
 */
package com.valdanix.xiaoshan.dts.application.controller;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.dts.api.dto.PullHandlerInfo;
import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;
import com.valdanix.xiaoshan.dts.application.core.PullManager;
import com.valdanix.xiaoshan.dts.application.core.ReceiveHandler;
import com.valdanix.xiaoshan.dts.application.message.service.SendToMQService;
import com.valdanix.xiaoshan.dts.application.service.ReceiveDataService;

import io.swagger.annotations.Api;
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

/**
 * Entry of pushed data (ReceiveDataService and every ReceiveHandler, found by its url()) and of
 * the pull tasks' state and manual trigger.
 */
@RestController
@RequestMapping("/dts")
@Api(tags = "数据传输")
public class DtsController {

    @Resource
    private PullManager pullManager;

    @Resource
    private ReceiveDataService receiveDataService;

    @Resource
    private SendToMQService sendToMQService;

    /**
     * Spring injects every ReceiveHandler bean. The first handler in this list whose url matches
     * wins, so the list order settles any shared url.
     */
    @Resource
    private List<ReceiveHandler> receiveHandlers;

    @GetMapping("/pull/info")
    @ApiOperation("拉取任务状态")
    public Result<List<PullHandlerInfo>> pullInfo() {
        return Result.newSuccess(pullManager.getPullInfo());
    }

    @PostMapping("/pull/{id}")
    @ApiOperation("手动执行拉取任务")
    public Result trigger(@PathVariable("id") String id) {
        pullManager.trigger(id);
        return Result.newSuccess();
    }

    @PostMapping("/receive/data")
    @ApiOperation("接收水文水质数据")
    public Result receive(@RequestBody @Valid ReceiveData data) {
        receiveDataService.receive(data);
        return Result.newSuccess();
    }

    @PostMapping("/receive/pumpGateData")
    @ApiOperation("接收泵闸站数据")
    public Result receivePumpGateData(@RequestBody String data) {
        // The body arrives as a raw string and is handed on unparsed.
        receiveDataService.receivePumpGateData(data);
        return Result.newSuccess();
    }

    /**
     * The literal mappings /receive/data and /receive/pumpGateData match ahead of this pattern, so
     * no handler can be reached under those two urls.
     */
    @PostMapping("/receive/{url}")
    @ApiOperation("接收推送数据")
    public Result receive(@PathVariable("url") String url, @RequestBody String body) {
        // An unmatched url raises UnifiedException "地址错误" before any parsing is done.
        ReceiveHandler handler = receiveHandlers.stream().filter(x -> x.url().equals(url)).findFirst()
                .orElseThrow(() -> new UnifiedException("地址错误"));
        // fastjson binds the raw body to the handler's paramModel class; whatever deal returns is
        // what gets sent and returned.
        Object data = handler.deal(JSON.parseObject(body, handler.paramModel()));
        // Each handler decides whether to send; when it doesn't, the data is only returned in the
        // response.
        if (handler.sendToMQ()) {
            sendToMQService.send(handler.topic(), handler.tags(), data);
        }
        return Result.newSuccess(data);
    }
}
