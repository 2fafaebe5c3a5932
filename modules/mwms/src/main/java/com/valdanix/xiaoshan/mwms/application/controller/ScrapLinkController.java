/*
 * Exposes the scrap approval workflow under /scrapLink: paging approval items, filing a scrap
 * request, approving it, revoking it, and two read views by id. Each handler validates its input
 * where annotated, delegates to ScrapLinkService and wraps the return in Result.newSuccess; any
 * sequencing between apply, inspect and revoke is left to the service.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkInspectRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapRevokeRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapApplyInfoResp;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkDetailResp;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkPageResp;
import com.valdanix.xiaoshan.mwms.application.service.ScrapLinkService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 物资报废审批
 */

@RestController
@RequestMapping("/scrapLink")
@Api(tags = "物资报废审批")
public class ScrapLinkController {

    @Resource
    private ScrapLinkService scrapLinkService;

    @GetMapping("/page")
    @ApiOperation("物资报废审批分页查询")
    public Result<Page<ScrapLinkPageResp>> page(@Valid ScrapLinkPageRequest request) {
        return Result.newSuccess(scrapLinkService.page(request));
    }

    /**
     * The raw Result return type leaves the payload type open, so whatever scrapApply returns is
     * passed to the client as is; scrapInspect and scrapRevoke follow the same pattern.
     */
    @PostMapping("/scrapApply")
    @ApiOperation("报废申请")
    public Result scrapApply(@RequestBody @Valid ScrapLinkSaveRequest request) {

        return Result.newSuccess(scrapLinkService.scrapApply(request));
    }

    @PostMapping("/scrapInspect")
    @ApiOperation("审批")
    public Result scrapInspect(@RequestBody @Valid ScrapLinkInspectRequest request) {
        return Result.newSuccess(scrapLinkService.scrapInspect(request));
    }

    @PostMapping("/scrapRevoke")
    @ApiOperation("撤销")
    public Result scrapRevoke(@RequestBody @Valid ScrapRevokeRequest request) {
        return Result.newSuccess(scrapLinkService.scrapRevoke(request));
    }

    /**
     * detailById and viewById both take a required id query parameter but call different service
     * methods, returning ScrapLinkDetailResp and ScrapApplyInfoResp respectively.
     */
    @GetMapping("/detailById")
    @ApiOperation("详情")
    public Result<ScrapLinkDetailResp> detailById(@RequestParam("id") Long id) {
        return Result.newSuccess(scrapLinkService.detailById(id));
    }

    @GetMapping("/viewById")
    @ApiOperation("查看基础信息详情")
    public Result<ScrapApplyInfoResp> viewById(@RequestParam("id") Long id) {
        return Result.newSuccess(scrapLinkService.viewById(id));
    }

}
