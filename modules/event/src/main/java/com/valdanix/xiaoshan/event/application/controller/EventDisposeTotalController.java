/*
 * Exposes disposed-event statistics as two read-only endpoints, an aggregate list and a paged
 * detail list. Both bind query parameters to a request DTO and delegate to
 * EventDisposeTotalService.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.EventDisposeDetailRequestDTO;
import com.valdanix.xiaoshan.event.api.dto.request.EventDisposeRequestDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDisposeDetailListDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDisposeTotalListDTO;
import com.valdanix.xiaoshan.event.application.service.EventDisposeTotalService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 已处置事件统计 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/eventDisposeTotal")
@Api(tags = "事件处置统计")
public class EventDisposeTotalController {

    @Resource
    private EventDisposeTotalService eventDisposeTotalService;

    @GetMapping("/list")
    @ApiOperation("事件处置统计列表")
    public Result<List<EventDisposeTotalListDTO>> list(@Valid EventDisposeRequestDTO request) {
        return Result.newSuccess(eventDisposeTotalService.totalDataList(request));
    }

    @GetMapping("/detailList")
    @ApiOperation("事件处置统计明细列表")
    public Result<Page<EventDisposeDetailListDTO>> detailList(@Valid EventDisposeDetailRequestDTO request) {
        return Result.newSuccess(eventDisposeTotalService.totalDetailList(request));
    }
}
