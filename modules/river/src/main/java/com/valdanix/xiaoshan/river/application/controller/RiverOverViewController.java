/*
 * Serves the read-only GET endpoints under /riverOverView for the overview of river-related
 * projects. Each handler passes its query parameters unchanged to RiverOverViewService and wraps
 * the returned DTO or list in a success Result. The only state is the injected service, and the
 * endpoints need no particular call order.
 */
package com.valdanix.xiaoshan.river.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.river.api.dto.response.DeclarationTrendDTO;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectRankingDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverOverViewDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectInfoDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectListDTO;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectProcessDTO;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail;
import com.valdanix.xiaoshan.river.application.service.RiverOverViewService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/riverOverView")
@Api(tags = "总览-涉河项目")
public class RiverOverViewController {

    @Resource
    private RiverOverViewService riverOverViewService;

    @GetMapping("/overView")
    @ApiOperation("涉河项目概览")
    @ApiImplicitParams({@ApiImplicitParam(name = "datePeriod", value = "0：当年；1：当月")})
    public Result<RiverOverViewDTO> overView(@RequestParam Integer datePeriod) {
        RiverOverViewDTO dto = riverOverViewService.overView(datePeriod);
        return Result.newSuccess(dto);
    }

    @GetMapping("/declarationTrend")
    @ApiOperation("项目申报趋势")
    public Result<List<DeclarationTrendDTO>> declarationTrend() {
        // Takes no parameters, so the period and grouping of the trend are fixed inside the
        // service.
        List<DeclarationTrendDTO> dto = riverOverViewService.declarationTrend();
        return Result.newSuccess(dto);
    }

    @GetMapping("/projectRanking")
    @ApiOperation("工程项目排名")
    @ApiImplicitParams({@ApiImplicitParam(name = "projectType", value = "1：河道项目；2：公园绿化项目")})
    public Result<List<ProjectRankingDTO>> projectRanking(@RequestParam Integer projectType) {
        List<ProjectRankingDTO> dto = riverOverViewService.projectRanking(projectType);
        return Result.newSuccess(dto);
    }

    @GetMapping("/projectRiverList")
    @ApiOperation("涉河项目列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "status", value = "状态：1审批中2待进入监管3监管中4超期待验收")})
    public Result<List<RiverProjectListDTO>> projectRiverList(Integer status) {
        List<RiverProjectListDTO> dto = riverOverViewService.projectRiverList(status);
        return Result.newSuccess(dto);
    }

    @GetMapping("/projectRiverInfo")
    @ApiOperation("涉河工程基础信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id")})
    public Result<RiverProjectInfoDTO> projectRiverInfo(@RequestParam Long id) {
        // The id is required; what is returned for an unknown id depends on the service.
        RiverProjectInfoDTO dto = riverOverViewService.projectRiverInfo(id);
        return Result.newSuccess(dto);
    }

    @GetMapping("/projectRiverProcess")
    @ApiOperation("涉河工程流转过程")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id")})
    public Result<List<RiverProjectProcessDTO>> projectRiverProcess(@RequestParam Long id) {
        // Returns the hand-over steps for the same project id used by projectRiverInfo.
        List<RiverProjectProcessDTO> dto = riverOverViewService.projectRiverProcess(id);
        return Result.newSuccess(dto);
    }

    @GetMapping("/map")
    @ApiOperation("图层接口")
    public Result<List<RiverProjectDetail>> map(){
        // Returns the project details for the map layer without any filter parameter.
        return Result.newSuccess(riverOverViewService.map());
    }
}
