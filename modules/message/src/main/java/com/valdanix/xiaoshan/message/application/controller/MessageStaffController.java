/*
 * Exposes two HTTP endpoints under /messageStaff that pass straight through to
 * MessageStaffService, which keeps the staff linked to each message type. The GET endpoint returns
 * an organisation tree for a message type and its warning sub-type. The POST endpoint validates
 * the request body and then saves the new staff links. Both wrap what they return in a success
 * Result and have no logic of their own.
 */
package com.valdanix.xiaoshan.message.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MessageStaffRequest;
import com.valdanix.xiaoshan.message.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.message.application.service.MessageStaffService;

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
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 短信类型关联人员 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/messageStaff")
@Api(tags = "短信类型关联人员")
public class MessageStaffController {

    @Resource
    private MessageStaffService messageStaffService;

    /**
     * Both parameters are bound from the query string without being required, so either one may
     * reach the service as null.
     */
    @GetMapping("tree")
    @ApiOperation("树")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "类型 1预警 3事件处置 2涉河项目 4养护考核 5巡查 6物资管理"),
            @ApiImplicitParam(name = "warningMsgType", value = "站点类型 1雨量2河道水位3河道流量4河道水质5管网液位6管网流量7管网水质8视频离线")
    })
    public Result<List<OrgDTO>> tree(Integer type, Integer warningMsgType) {
        // The service builds the tree itself, and this method only wraps the list in a success
        // Result.
        return Result.newSuccess(messageStaffService.tree(type, warningMsgType));
    }

    @PostMapping("updateStaff")
    @ApiOperation("修改关联人员")
    public Result updateStaff(@RequestBody @Valid MessageStaffRequest req){
        // @Valid makes Spring reject a body that fails the request's constraints before this call
        // is reached, so the service only sees validated input.
        messageStaffService.updateStaff(req);
        return Result.newSuccess();
    }

}
