/*
 * Exposes configuration that binds staff to teams: an update call, a list and an initialisation
 * call, the last two selected by a sign parameter. Each handler passes its input straight to
 * OrgUserConfService and wraps the result in Result without further checks.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfDTO;
import com.valdanix.xiaoshan.event.api.dto.response.OrgUserConfListDTO;
import com.valdanix.xiaoshan.event.application.service.OrgUserConfService;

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

/**
 * 组织人员相关配置
 */
@RestController
@RequestMapping("/orgUserConf")
@Api(tags = "班组人员绑定配置")
public class OrgUserConfController  {


    @Resource
    private OrgUserConfService orgUserConfService;

    @PostMapping("/update")
    @ApiOperation("修改")
    public Result<Boolean> update(@RequestBody @Validated OrgUserConfDTO request) {

        // The DTO has already passed the @Validated checks, so updateData only sees bodies that
        // satisfy its constraints; its Boolean is returned as is.
        Boolean b = orgUserConfService.updateData(request);

        return Result.newSuccess(b);
    }
    @GetMapping("/list")
    @ApiOperation("列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "sign", value = "1：事件派发人员配置 2：巡查人员配置")
    })
    public Result<List<OrgUserConfListDTO>> list(@RequestParam("sign") Integer sign ){

        return Result.newSuccess(orgUserConfService.getDataList(sign));
    }


    @PostMapping("/initListDate")
    @ApiOperation("初始化列表数据")
    public Result<Boolean> initListDate(@RequestParam(name="sign") Integer sign) {

        // Takes the same required sign parameter as list and returns the service's Boolean
        // unchanged.
        Boolean b =orgUserConfService.initListDate(sign);

        return Result.newSuccess(b);
    }

}
