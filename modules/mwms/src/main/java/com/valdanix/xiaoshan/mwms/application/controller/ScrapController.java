/*
 * Offers three paged views of scrap records under /scrap, each taking the same
 * ScrapLinkPageRequest and returning pages of ScrapLinkPageResp from ScrapService. The handlers
 * differ only in which service query they call: the full list, records the user started, or
 * records the user handled.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.scrap.ScrapLinkPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.scrap.ScrapLinkPageResp;
import com.valdanix.xiaoshan.mwms.application.service.ScrapService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 物资报废
 */

@RestController
@RequestMapping("/scrap")
@Api(tags = "物资报废清单")
public class ScrapController {
    @Resource
    private ScrapService scrapService;

    /**
     * Validation of the shared request object runs before each of the three queries, so invalid
     * paging input never reaches ScrapService.
     */
    @GetMapping("/page")
    @ApiOperation("物资报废清单分页查询")
    public Result<Page<ScrapLinkPageResp>> page(@Valid ScrapLinkPageRequest request) {
        return Result.newSuccess(scrapService.selectDataPage(request));
    }
    /**
     * The Java method name ownStartpage differs in case from the mapped path /ownStartPage; only
     * the path matters to clients.
     */
    @GetMapping("/ownStartPage")
    @ApiOperation("我发起的分页查询")
    public Result<Page<ScrapLinkPageResp>> ownStartpage(@Valid ScrapLinkPageRequest request) {
        return Result.newSuccess(scrapService.ownStartPage(request));
    }
    @GetMapping("/ownHandledPage")
    @ApiOperation("已处理的分页查询")
    public Result<Page<ScrapLinkPageResp>> ownHandledPage(@Valid ScrapLinkPageRequest request) {
        return Result.newSuccess(scrapService.ownHandledPage(request));
    }
}
