/*
 * Lists stations together with the state of their equipment for the running-status view. Two
 * optional filters are forwarded to RunningStatusService, and the list it returns is wrapped in a
 * success Result.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningStatusDTO;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/runningStatus")
@Api(tags = "泵闸站设备运行状态与远程控制")
public class RunningStatusController {

    @Resource
    private RunningStatusService runningStatusService;

    @GetMapping("/listAll")
    @ApiOperation("查询所有的站点及相关设备状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "泵闸类型"),
            @ApiImplicitParam(name = "name", value = "泵闸站名称")
    })
    public Result<List<RunningStatusDTO>> listAll(@RequestParam(value = "type", required = false) Integer type
            , @RequestParam(value = "name", required = false) String name) {
        // type and name are optional, so each one that is omitted arrives at the service as null.
        // With both omitted, the call carries no filter at all.
        return Result.newSuccess(runningStatusService.listAll(type,name));
    }
}
