/*
 * Serves a single GET /ownDesk/ownDeskTotal endpoint that takes no input and returns the
 * personal-desk material summary computed by OwnDeskService, wrapped in Result.newSuccess.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.response.OwnDeskDTO;
import com.valdanix.xiaoshan.mwms.application.service.OwnDeskService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 个人桌面
 */

@RestController
@RequestMapping("/ownDesk")
@Api(tags = "个人桌面-物资")
public class OwnDeskController {

    @Resource
    private OwnDeskService ownDeskService;

    @GetMapping("/ownDeskTotal")
    @ApiOperation("个人桌面-物资管理")
    public Result<OwnDeskDTO> ownDeskTotal(){
        // No request parameters are passed, so the summary depends only on what the service
        // derives on its own.
        return Result.newSuccess(ownDeskService.ownDeskTotal());
    }


}
