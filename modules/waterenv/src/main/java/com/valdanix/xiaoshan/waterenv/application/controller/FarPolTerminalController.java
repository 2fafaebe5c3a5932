/*
 * Read-only HTTP endpoints for rural-sewage terminal facilities: a filtered page, a full list, and
 * several dashboard statistics. Each handler makes a single service call with no logic of its own
 * and wraps the returned value with Result.newSuccess. Only the paging endpoint reads request
 * input.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.NameValueDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.FarPolTerminalDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarAreaDisDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarBasicStatisDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarPatrolDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarWarnDistributionDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarPolTerminal;
import com.valdanix.xiaoshan.waterenv.application.service.FarPolTerminalService;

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
@RequestMapping("/farPolTerminal")
@Api(tags = "农村污水-基础信息-农污终端")
public class FarPolTerminalController {
    /**
     * One service instance backs every endpoint, so these endpoints share whatever caching or
     * state it keeps.
     */
    @Resource
    private FarPolTerminalService service;
    
    @GetMapping("/page")
    @ApiOperation("分页")
    @ApiImplicitParams({@ApiImplicitParam(name = "device", value = "设施 设施名称或编码"),
            @ApiImplicitParam(name = "areaVillage", value = "行政村名称"),
            @ApiImplicitParam(name = "areaId", value = "所属乡镇")})
    public Result<IPage<FarPolTerminal>> page(Page page, String device, String areaVillage, Integer areaId){
        return Result.newSuccess(service.page(page, device, areaVillage, areaId));
    }

    @GetMapping("/list")
    @ApiOperation("列表查询")
    public Result<List<FarPolTerminalDTO>> list(){
        return Result.newSuccess(service.getList());
    }

    @GetMapping("/getFarBasicStatis")
    @ApiOperation("基础统计")
    public Result<FarBasicStatisDTO> getFarBasicStatis(){
        return Result.newSuccess(service.getFarBasicStatis());
    }

    @GetMapping("/getDealLevelList")
    @ApiOperation("处理能力等级")
    public Result<List<NameValueDTO>> getDealLevelList(){
        return Result.newSuccess(service.getDealLevelList());
    }

    @GetMapping("/getDealStaList")
    @ApiOperation("设施处理工艺统计")
    public Result<List<NameValueDTO>> getDealStaList(){
        return Result.newSuccess(service.getDealStaList());
    }

    @GetMapping("/ewcDistribution")
    @ApiOperation("预警分布(当月)")
    public Result<FarWarnDistributionDTO> ewcDistribution(){
        return Result.newSuccess(service.ewcDistribution());
    }

    @GetMapping("/farAreaDis")
    @ApiOperation("镇街分布")
    public Result<List<FarAreaDisDTO>> farAreaDis(){
        return Result.newSuccess(service.farAreaDis());
    }

    @GetMapping("/farPatrol")
    @ApiOperation("巡查统计")
    public Result<List<FarPatrolDTO>> farPatrol(){
        return Result.newSuccess(service.farPatrol());
    }
}
