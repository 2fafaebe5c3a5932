/*
 * Exposes read-only endpoints for sewage pumping stations. Each one passes its request parameters
 * straight to SewagePumpingStationService and wraps the return value in a success Result.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.SewagePumpingStationDetailDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.SewagePumpingStation;
import com.valdanix.xiaoshan.waterenv.application.service.SewagePumpingStationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 污水泵站 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/sewagePumpingStation")
@Api(tags="污水泵站")
public class SewagePumpingStationController {

    @Resource
    private SewagePumpingStationService service;

    @GetMapping("/page")
    @ApiOperation("分页查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name", value = "泵站名称"),
            @ApiImplicitParam(name = "areaId", value = "所属乡镇id")
    })
    public Result<IPage<SewagePumpingStation>> page(Page page, String name, Integer areaId) {
        // Spring binds Page from the query parameters. name and areaId are optional and forwarded
        // as given, so either may reach service.page as null.
        return Result.newSuccess(service.page(page, name, areaId));
    }

    @GetMapping("/list")
    @ApiOperation("列表查询")
    public Result<List<SewagePumpingStation>> list() {
        // There is no filter or paging here; whatever getList returns is sent unchanged.
        return Result.newSuccess(service.getList());
    }

    @GetMapping("/detail")
    @ApiOperation("详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", value = "泵站编号")
    })
    public Result<List<SewagePumpingStationDetailDTO>> detail(String code) {
        // One station code yields a list of detail DTOs rather than a single object. code is not
        // marked required, so it may be null here.
        return Result.newSuccess(service.getDetail(code));
    }
}
