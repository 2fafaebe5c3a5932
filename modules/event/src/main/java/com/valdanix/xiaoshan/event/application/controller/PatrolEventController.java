/*
 * Handles events tied to patrols: a deprecated save call, a lookup of all events of one patrol and
 * a lookup of a single event's details. Every handler delegates to PatrolEventService and wraps
 * its return value in Result without further checks.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.EventSaveDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.application.service.PatrolEventService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 巡查事件上报
 *
 */
@RestController
@RequestMapping("/patrolEvent")
@Api(tags = "巡查事件上报")
public class PatrolEventController {

    @Resource
    PatrolEventService patrolEventService;

    @PostMapping("saveEvent")
    @ApiOperation("事件上报")
    @Deprecated
    public Result<Boolean> saveEvent(@RequestBody(required = true) @Valid EventSaveDTO request){
        // The body is validated with @Valid before this runs; the endpoint is marked deprecated
        // but is still mapped and callable.
        return Result.newSuccess(patrolEventService.saveEvent(request));
    }

    @GetMapping("getEventByPatrolId")
    @ApiOperation("根据巡查ID获取事件列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "patrolId", value = "巡查ID")
    })
    public Result<List<EventListDTO>> getEventByPatrolId(@RequestParam("patrolId") Long patrolId){
        // patrolId is a required parameter, so a request without it is rejected before the service
        // is called; whatever list the service returns, empty included, is passed through.
        return Result.newSuccess(patrolEventService.getEventByPatrolId(patrolId));
    }

    @GetMapping("getEventById")
    @ApiOperation("根据事件ID获取事件详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID")
    })
    public Result<EventDetailDTO> getEventById(@RequestParam("id") Long id){
        // id is required in the same way; the detail DTO from the service is wrapped as returned.
        return Result.newSuccess(patrolEventService.getEventById(id));
    }
}
