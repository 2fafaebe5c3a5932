/*
 * Exposes endpoints for the patrol staff configuration, each passing its input to
 * PatrolUserConfigService: one saves a configuration, one lists configurations and one lists
 * selectable users. The two GET endpoints take their arguments as plain query parameters matched
 * by name.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolUserConfigSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolUserConfigDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.UserNameDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.pmms.application.service.PatrolUserConfigService;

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
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/patrolUserConfig")
@Api(tags = "巡养人员配置")
public class PatrolUserConfigController {

    @Resource
    private PatrolUserConfigService patrolUserConfigService;


    /**
     * Mapped to "update" without a leading slash; Spring joins it with the class path, giving
     * /patrolUserConfig/update.
     */
    @PostMapping("update")
    @ApiOperation("修改")
    @OperationLog(type = LogTypeEnum.BUSINESS,businessModel = LogModelEnum.PMMS,action = "修改巡查人员配置")
    public Result update(@RequestBody @Validated PatrolUserConfigSaveReq req){
        patrolUserConfigService.save(req);
        return Result.newSuccess();
    }

    @GetMapping("list")
    @ApiOperation("列表")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "businessType",value = "巡查业务类型",required = true),
            @ApiImplicitParam(name = "orgId",value = "单位id"),
    })
    public Result<List<PatrolUserConfigDTO>> list(Integer businessType,Long orgId){
        return Result.newSuccess(patrolUserConfigService.list(businessType,orgId));
    }


    @GetMapping("userList")
    @ApiOperation("用户下拉选")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "businessType",value = "巡查业务类型",required = true),
            @ApiImplicitParam(name = "entityId",value = "对象id"),
    })
    public Result<List<UserNameDTO>> userList(Integer businessType,Long entityId){
        return Result.newSuccess(patrolUserConfigService.userList(businessType,entityId));
    }
}
