/*
 * Exposes the section-chief confirmation configuration over HTTP under /sectionChiefConf. Each
 * endpoint hands its work to SectionChiefConfService and wraps the service's return value in a
 * success Result. GET /list returns all configuration entries, POST /update applies a validated
 * request body, and GET getByOrgId returns the integer setting for one org.
 */
package com.valdanix.xiaoshan.event.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefConfRequest;
import com.valdanix.xiaoshan.event.api.dto.response.SectionChiefConfDTO;
import com.valdanix.xiaoshan.event.application.service.SectionChiefConfService;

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
 * <p>
 * 科长确认环节 控制器
 * </p>
 */
@RestController
@RequestMapping("/sectionChiefConf")
@Api(tags = "科长确认班组配置")
public class SectionChiefConfController {

    @Resource
    private SectionChiefConfService sectionChiefConfService;

    @GetMapping("/list")
    @ApiOperation(value = "列表")
    public Result<List<SectionChiefConfDTO>> list() {
        return Result.newSuccess(sectionChiefConfService.getDataList());
    }

    @PostMapping("/update")
    @ApiOperation(value = "修改")
    public Result<Boolean> update(@RequestBody @Validated SectionChiefConfRequest request) {
        Boolean b = sectionChiefConfService.updateData(request);
        return Result.newSuccess(b);
    }
    
    @GetMapping("getByOrgId")
    @ApiOperation(value = "根据部门ID查询是否开启科长确认环节")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "部门ID", value = "orgId")
    })
    public Result<Integer> getByOrgId(@RequestParam("orgId") Long orgId) {
        return Result.newSuccess(sectionChiefConfService.getByOrgId(orgId));
    }
    
}
