/*
 * Exposes the subsystem's operating state: reading the current state, listing or paging the stored
 * state records, and switching the state. Each handler delegates to SpsmsStatusService. Only
 * switchStatus maps the service outcome onto success or failure; every other handler wraps its
 * value in a success Result.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.request.SpsmsStatusRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.SpsmsStatusDTO;
import com.valdanix.xiaoshan.spsms.application.service.SpsmsStatusService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/spsmsStatus")
@Api(tags = "闸泵站子系统状态")
public class SpsmsStatusController {

    @Resource
    private SpsmsStatusService spsmsStatusService;

    @ApiOperation("查看系统当前状态")
    @GetMapping("/now")
    public Result<Integer> now() {
        // Returns the state as a bare Integer. The /overViewStatus endpoint below is separate and
        // is backed by a different service method.
        return Result.newSuccess(spsmsStatusService.nowStatus());
    }

    @ApiOperation("查询所有的系统状态信息")
    @GetMapping("/listAll")
    public Result<List<SpsmsStatusDTO>> listAll() {
        return Result.newSuccess( spsmsStatusService.listAll());
    }

    @ApiOperation("分页查询所有的系统状态信息")
    @GetMapping("/page")
    public Result<Page<SpsmsStatusDTO>> page(SpsmsStatusRequest request) {
        return Result.newSuccess(spsmsStatusService.page(request));
    }

    @ApiOperation("切换状态")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "status", value = "状态值0引配水1排涝2其他")
    )
    @GetMapping("/switchStatus/{status}")
    public Result switchStatus(@PathVariable("status") @Validated @NotNull(message = "状态不能为空") @Min(value = 0, message = "状态取值范围0~2") @Max(value = 2, message = "状态取值范围0~2") Integer status) {
        // The status path segment is annotated with a range of 0 to 2, matching the three
        // documented values. A true result from the service becomes an empty success Result, and
        // false becomes Result.newFaild with no message attached.
        return spsmsStatusService.switchStatus(status) ? Result.newSuccess() : Result.newFaild();
    }

    @ApiOperation("总览页面-查看系统当前状态")
    @GetMapping("/overViewStatus")
    public Result<Integer> nowStatus() {
        // Returns the same Integer state shape as /now, but it is read through overViewStatus for
        // the overview page.
        return Result.newSuccess(spsmsStatusService.overViewStatus());
    }

}
