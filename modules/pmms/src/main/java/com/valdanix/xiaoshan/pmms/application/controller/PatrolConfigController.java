/*
 * Exposes /patrolConfig endpoints that list and save patrol configurations. Each validates its
 * input with @Valid and wraps the PatrolConfigService result in Result.newSuccess, with no
 * current-user lookup.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolConfigRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolConfigSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolConfigDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.service.PatrolConfigService;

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
* 巡查配置
**/
@RestController
@RequestMapping("/patrolConfig")
@Api(tags = "巡查配置")
public class PatrolConfigController {
    /**
     * Injected by the container; both endpoints delegate to it.
     */
    @Resource
    private PatrolConfigService patrolConfigService;

    @GetMapping("listAll")
    @ApiOperation(value = "获取所有的")
    public Result<List<PatrolConfigDTO>> listAll(@Valid PatrolConfigRequest patrolConfigRequest){
        // The PatrolConfigRequest is bound from query parameters, not a body, and validated before
        // the service is called.
        return  Result.newSuccess(patrolConfigService.listAll(patrolConfigRequest));
    }

    @PostMapping("save")
    @ApiOperation(value = "保存")
    public Result<Boolean> save(@RequestBody @Valid PatrolConfigSaveRequest request){
        // The request is read from the JSON body; a failed @Valid check stops the call before the
        // service runs.
        return  Result.newSuccess(patrolConfigService.save(request));
    }
}
