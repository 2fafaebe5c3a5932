/*
 * Saves and lists SMS organisation/user configuration entries, grouped by a numeric type. Saving
 * takes a validated request body and listing takes the type from the path. Both delegate to
 * MsgOrgUserConfigService and wrap its result in a successful Result.
 */
package com.valdanix.xiaoshan.message.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MsgOrgUserConfigReq;
import com.valdanix.xiaoshan.message.api.dto.response.MsgOrgUserConfigDTO;
import com.valdanix.xiaoshan.message.application.service.MsgOrgUserConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/msgOrgUserConfig")
@Api(tags = "生效对象短信单位配置")
public class MsgOrgUserConfigController {

    @Resource
    private MsgOrgUserConfigService msgOrgUserConfigService;

    @ApiOperation(value = "保存")
    @PostMapping("/save")
    Result save( @RequestBody @Validated MsgOrgUserConfigReq req ){
        return Result.newSuccess(msgOrgUserConfigService.save(req));
    }

    @ApiOperation(value = "列表")
    @GetMapping("/list/{type}")
    @ApiImplicitParams( @ApiImplicitParam(name = "type", value = "1预警2涉河3事件4考核5巡查"))
    Result<List<MsgOrgUserConfigDTO>> list( @PathVariable("type") Integer type ){
        return Result.newSuccess(msgOrgUserConfigService.list(type));
    }
}
