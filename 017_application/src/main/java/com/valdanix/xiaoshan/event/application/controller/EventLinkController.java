/*
 * Exposes the to-do event workflow over HTTP under /eventLink. Each POST endpoint takes a JSON
 * body for one workflow step and hands it unchanged to EventLinkService. The steps are town
 * dispatch, maintenance disposal, the reporter, river office, supervision, maintenance-info and
 * section-chief confirmations, and event edits. The controller keeps no state and checks no step
 * order of its own, so any order the steps must follow is left to the service. Every handler wraps
 * the service's return value in a success Result, so a false from the service still reaches the
 * client as a successful response carrying false.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.DispatchEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.DisposeEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.EventUpdDTO;
import com.valdanix.xiaoshan.event.api.dto.request.MaintainMesConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.OrgSelDTO;
import com.valdanix.xiaoshan.event.api.dto.request.ReporterConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.RiverConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionMesConfirmDTO;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;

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
 * 待办事件操作相关
 */
@RestController
@RequestMapping("/eventLink")
@Api(tags = "待办事件")
public class EventLinkController {
    @Resource
    EventLinkService eventLinkService;


    /**
     * 派发事件
     */
    @PostMapping("dispatchEvent")
    @ApiOperation("镇街派发")
    public Result<Boolean> dispatchEvent(@RequestBody @Valid DispatchEventDTO request) {
        // @Valid on the body makes Spring run bean validation before this line runs, so a request
        // that fails its DTO constraints is rejected and never reaches the service.
        return Result.newSuccess(eventLinkService.dispatchEvent(request));
    }

    /**
     * 处置事件
     */
    @PostMapping("disposeEvent")
    @ApiOperation("养护单位处置")
    public Result<Boolean> disposeEvent(@RequestBody @Valid DisposeEventDTO request) {
        return Result.newSuccess(eventLinkService.disposeEvent(request));
    }

    /**
     * 上报单位确认相关
     */
    @PostMapping("reporterConfirm")
    @ApiOperation("镇街确认")
    public Result<Boolean> reporterConfirm(@RequestBody @Valid ReporterConfirmDTO request) {
        return Result.newSuccess(eventLinkService.reporterConfirm(request));
    }

    /**
     * 责任单位确认相关
     */
    @PostMapping("riverConfirm")
    @ApiOperation("河道处确认")
    public Result<Boolean> riverConfirm(@RequestBody @Valid RiverConfirmDTO request) {
        return Result.newSuccess(eventLinkService.riverConfirm(request));
    }

    /**
     * 获取处置单位
     */
    @GetMapping("disposeUnit")
    @ApiOperation("处置单位下拉框")
    public Result<List<OrgSelDTO>> disposeUnit(Integer areaId) {
        // areaId is bound from an optional query parameter, so it arrives as null when omitted;
        // the list the service returns is passed back as it is.
        return Result.newSuccess(eventLinkService.disposeUnit(areaId));
    }

    /**
     * 监理单位确认
     */
    @PostMapping("supervisionConfirm")
    @ApiOperation("监理单位确认")
    public Result<Boolean> supervisionConfirm(@RequestBody @Valid SupervisionConfirmDTO request) {
        return Result.newSuccess(eventLinkService.supervisionConfirm(request));
    }

    /**
     * 监理单位信息确认
     */
    @PostMapping("supervisionMesConfirm")
    @ApiOperation("监理单位信息确认")
    public Result<Boolean> supervisionMesConfirm(@RequestBody @Valid SupervisionMesConfirmDTO request) {
        return Result.newSuccess(eventLinkService.supervisionMesConfirm(request));
    }



    /**
     * 养护单位信息确认
     */
    @PostMapping("maintainMesConfirm")
    @ApiOperation("养护单位信息确认")
    public Result<Boolean> maintainMesConfirm(@RequestBody @Valid MaintainMesConfirmDTO request) {
        return Result.newSuccess(eventLinkService.maintainMesConfirm(request));
    }

    /**
     * 科长确认
     */
    @PostMapping("sectionChiefConfirm")
    @ApiOperation("科长确认环节")
    public Result<Boolean> SectionChiefConfirm(@RequestBody @Valid SectionChiefConfirmDTO request) {
        return Result.newSuccess(eventLinkService.sectionChiefConfirm(request));
    }

    /**
     * Passes the validated EventUpdDTO to updEventInfo and returns its Boolean wrapped as success,
     * with the same validation and wrapping as the workflow steps above.
     */
    @PostMapping("updEventInfo")
    @ApiOperation("修改事件信息")
    public Result<Boolean> updEventInfo(@RequestBody @Valid EventUpdDTO request) {
        return Result.newSuccess(eventLinkService.updEventInfo(request));
    }

}
