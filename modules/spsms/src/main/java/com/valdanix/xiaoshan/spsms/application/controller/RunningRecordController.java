/*
 * Exposes one endpoint that returns the equipment running records of a single station over a date
 * range. It delegates to RunningRecordService.dayRecord and wraps the result in a success Result.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RecordShowDTO;
import com.valdanix.xiaoshan.spsms.application.service.RunningRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/runningRecord")
@Api(tags = "运行记录")
public class RunningRecordController {

    @Resource
    private RunningRecordService runningRecordService;

    @GetMapping("/record")
    @ApiOperation("根据站点id获取设备运行记录")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "staId", value = "泵闸站id", required = true),
            @ApiImplicitParam(name = "startTime", value = "开始时间", required = true),
            @ApiImplicitParam(name = "endTime", value = "结束时间", required = true)
    })
    public Result<RecordShowDTO> record(@RequestParam("staId") @NotNull Long staId, @RequestParam("startTime") @NotNull LocalDate startTime, @RequestParam("endTime") @NotNull LocalDate endTime) {
        // staId, startTime and endTime are required request parameters, so Spring rejects a
        // request missing any of them before this line runs. The dates are bound as LocalDate and
        // forwarded as given. Nothing here checks that startTime is not after endTime or decides
        // whether the end date is included.
        return Result.newSuccess(runningRecordService.dayRecord(staId,startTime,endTime));
    }

}
