/*
 * Lists rural sewage pumping stations as a filtered page or as a full list of entities. Each
 * handler is a single pass-through to the injected service, wrapped with Result.newSuccess. Its
 * filters mirror those of the terminal controller.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStation;
import com.valdanix.xiaoshan.waterenv.application.service.FarSewPumStationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/farSewPumStation")
@Api(tags = "农村污水-基础信息-农污泵站")
public class FarSewPumStationController {
    @Resource
    private FarSewPumStationService service;

    @GetMapping("/page")
    @ApiOperation("分页")
    @ApiImplicitParams({@ApiImplicitParam(name = "device", value = "设施 设施名称或编码"),
            @ApiImplicitParam(name = "areaVillage", value = "行政村名称"),
            @ApiImplicitParam(name = "areaId", value = "所属乡镇")})
    public Result<IPage<FarSewPumStation>> page(Page page, String device, String areaVillage, Integer areaId){
        return Result.newSuccess(service.page(page, device, areaVillage, areaId));
    }

    @GetMapping("/list")
    @ApiOperation("列表查询")
    public Result<List<FarSewPumStation>> list(){
        return Result.newSuccess(service.getList());
    }
}
