/*
 * Reads and edits message configurations per business type. The list endpoint takes one or more
 * business type codes. The two update endpoints change either the on/off status or the timing of a
 * configuration. All three delegate to MsgConfigService and return its result wrapped in a
 * successful Result.
 */
package com.valdanix.xiaoshan.message.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MsgConfigStatusSaveReq;
import com.valdanix.xiaoshan.message.api.dto.request.MsgConfigTimeSaveReq;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigInfoDTO;
import com.valdanix.xiaoshan.message.application.service.MsgConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/msgConfig")
@Api(tags = "消息配置")
public class MsgConfigController {

    @Resource
    private MsgConfigService msgConfigService;


    @GetMapping("/list")
    @ApiOperation(value = "列表查询")
    @ApiImplicitParams( @ApiImplicitParam(name = "businessTypes", value = "1监测预警" +
            "2涉河项目流程" +
            "3台账" +
            "4事件流程" +
            "5事件超时" +
            "6养护考核 " +
            "9：物资入库审批 " +
            "10：物资出库审批 " +
            "11：物资报废审批",
            dataType = "String", allowMultiple = true) )
    public Result<List<MsgConfigInfoDTO>> list(@RequestParam("businessTypes") List<Integer> businessTypes) {
        return Result.newSuccess(msgConfigService.listAll(businessTypes));
    }

    @PostMapping("/update/status")
    @ApiOperation(value = "修改状态")
    public Result updateStatus(@RequestBody @Validated MsgConfigStatusSaveReq req) {
        return Result.newSuccess(msgConfigService.update(req));
    }

    @PostMapping("/update/time")
    @ApiOperation(value = "修改时间")
    public Result updateTime(@RequestBody @Validated MsgConfigTimeSaveReq req) {
        return Result.newSuccess(msgConfigService.update(req));
    }



}
