/*
 * Exposes the workflow steps of a pending event as POST endpoints, plus a dispose-unit lookup and
 * a dialog query. Each POST body passes bean validation before its handler runs, and each step is
 * tagged through @OperationLog with an action label. The call then goes straight to
 * EventLinkService, whose Boolean or DTO answer is wrapped in a successful Result. The controller
 * keeps no state, and no order between steps is checked here.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.event.api.dto.request.DispatchEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.DisposeEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.EventUpdDTO;
import com.valdanix.xiaoshan.event.api.dto.request.MaintainMesConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.OrgSelDTO;
import com.valdanix.xiaoshan.event.api.dto.request.ReporterConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.RiverConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefMsgConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefResultConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionMesConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.response.RiverConfirmDialogDTO;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;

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

@RestController
@RequestMapping("/eventLink")
@Api(tags = "待办事件")
public class EventLinkController {

    @Resource
    EventLinkService eventLinkService;

    @PostMapping("dispatchEvent")
    @ApiOperation("河道处派发/河道处处置")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "河道处派发")
    public Result<Boolean> dispatchEvent(@RequestBody @Valid DispatchEventDTO request){
        return Result.newSuccess(eventLinkService.dispatchEvent(request));
    }

    /**
     * Maintenance-unit disposal step; the body is validated the same way and logged under its own
     * action.
     */
    @PostMapping("disposeEvent")
    @ApiOperation("养护单位处置")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "养护单位处置")
    public Result<Boolean> disposeEvent(@RequestBody @Valid DisposeEventDTO request){
        return Result.newSuccess(eventLinkService.disposeEvent(request));
    }

    @PostMapping("reporterConfirm")
    @ApiOperation("上报人确认")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "上报人确认")
    public Result<Boolean> reporterConfirm(@RequestBody @Valid ReporterConfirmDTO request){
        return Result.newSuccess(eventLinkService.reporterConfirm(request));
    }

    /**
     * Logged with the same action text as reporterConfirm, so the operation log does not tell
     * these two steps apart.
     */
    @PostMapping("riverConfirm")
    @ApiOperation("河道中心确认")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "上报人确认")
    public Result<Boolean> riverConfirm(@RequestBody @Valid RiverConfirmDTO request){
        return Result.newSuccess(eventLinkService.riverConfirm(request));
    }

    /**
     * Read-only lookup for the dispose-unit dropdown; it takes no input and writes no operation
     * log.
     */
    @GetMapping("disposeUnit")
    @ApiOperation("处置单位下拉框")
    public Result<List<OrgSelDTO>> disposeUnit(){
        return Result.newSuccess(eventLinkService.disposeUnit());
    }

    /**
     * Supervision-unit confirmation, separate from supervisionMesConfirm below, which confirms the
     * unit's information.
     */
    @PostMapping("supervisionConfirm")
    @ApiOperation("监理单位确认")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "监理单位确认")
    public Result<Boolean> supervisionConfirm(@RequestBody @Valid SupervisionConfirmDTO request){
        return Result.newSuccess(eventLinkService.supervisionConfirm(request));
    }

    @PostMapping("supervisionMesConfirm")
    @ApiOperation("监理单位信息确认")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "监理单位信息确认")
    public Result<Boolean> supervisionMesConfirm(@RequestBody @Valid SupervisionMesConfirmDTO request){
        return Result.newSuccess(eventLinkService.supervisionMesConfirm(request));
    }

    @PostMapping("maintainMesConfirm")
    @ApiOperation("养护单位信息确认")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "养护单位信息确认")
    public Result<Boolean> maintainMesConfirm(@RequestBody @Valid MaintainMesConfirmDTO request){
        return Result.newSuccess(eventLinkService.maintainMesConfirm(request));
    }

    /**
     * First of three section chief steps; the message and result confirmations follow below.
     */
    @PostMapping("sectionChiefConfirm")
    @ApiOperation("科长确认环节")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "科长确认")
    public Result<Boolean> sectionChiefConfirm(@RequestBody @Valid SectionChiefConfirmDTO request){
        return Result.newSuccess(eventLinkService.sectionChiefConfirm(request));
    }

    /**
     * Edits the details of an event; the log action records it as a return for edits.
     */
    @PostMapping("updEventInfo")
    @ApiOperation("修改事件信息")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "退回修改事件信息")
    public Result<Boolean> updEventInfo(@RequestBody @Valid EventUpdDTO request){
        return Result.newSuccess(eventLinkService.updEventInfo(request));
    }

    /**
     * Both query parameters are required, so a missing one fails before the handler runs. linkType
     * selects which dialog the service builds, with 4, 15 and 16 documented as the river centre's
     * disposal, the river centre's confirmation and the reporter's confirmation.
     */
    @GetMapping("queryDialog")
    @ApiOperation("查询弹窗")
    @ApiImplicitParams({@ApiImplicitParam(name = "linkType", value = "4：萧山区水设施河道中心处置 15：萧山区水设施河道中心确认 16:上报人确认")
            ,@ApiImplicitParam(name = "eventId", value = "事件ID")})
    public Result<RiverConfirmDialogDTO> queryDialog(@RequestParam("linkType")Integer linkType,@RequestParam("eventId")Long eventId){
        return Result.newSuccess(eventLinkService.queryDialog(linkType,eventId));
    }

    @PostMapping("sectionChiefMsgConfirm")
    @ApiOperation("科长事件信息确认")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "科长事件信息确认")
    public Result<Boolean> sectionChiefMsgConfirm(@RequestBody @Valid SectionChiefMsgConfirmDTO request){
        return Result.newSuccess(eventLinkService.sectionChiefMsgConfirm(request));
    }

    /**
     * Section chief confirms the event's result; like the other steps, it returns the service's
     * Boolean unchanged.
     */
    @PostMapping("sectionChiefResultConfirm")
    @ApiOperation("科长事件结果确认")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "科长事件结果确认")
    public Result<Boolean> sectionChiefResultConfirm(@RequestBody @Valid SectionChiefResultConfirmDTO request){
        return Result.newSuccess(eventLinkService.sectionChiefResultConfirm(request));
    }

}
