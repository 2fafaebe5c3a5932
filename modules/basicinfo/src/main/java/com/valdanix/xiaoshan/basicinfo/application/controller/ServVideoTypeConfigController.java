/*
 * Exposes endpoints under /servVideoTypeConfig to list, save or modify, and remove
 * monitoring-point type configurations. Each is a single call to ServVideoTypeConfigService whose
 * return value is wrapped in a success Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoConfigSaveDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig.ServVideoTypeConfigResponse;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoTypeConfigService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/servVideoTypeConfig")
@Api(tags = "监测点类型配置")
public class ServVideoTypeConfigController {

    @Resource
    private ServVideoTypeConfigService servVideoTypeConfigService;

    @GetMapping("getConfigList")
    @ApiOperation("查询列表")
    public Result<List<ServVideoTypeConfigResponse>> getConfigList(){
        // The service's list is returned as is; no filtering or paging happens here.
        List<ServVideoTypeConfigResponse> responses = servVideoTypeConfigService.getConfigList();
        return Result.newSuccess(responses) ;
    }

    /**
     * One endpoint covers both create and edit, and the service decides which applies. The Long it
     * returns is passed back unchanged in the Result.
     */
    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    public Result <Long>saveAndModify(@RequestBody VideoConfigSaveDTO request) {
        return Result.newSuccess(servVideoTypeConfigService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "id", value = "id")
    })
    public Result<Boolean> removeByConfigId(@RequestParam @NotNull(message = "主键ID不可为空") Long id){
        return Result.newSuccess(servVideoTypeConfigService.removeByConfigId(id));
    }




}
