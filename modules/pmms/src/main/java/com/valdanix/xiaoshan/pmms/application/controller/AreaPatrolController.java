/*
 * Exposes HTTP GET endpoints under /areaPatrol for area patrol records: a paged list, the detail
 * of one patrol, the detail entries shown on the trail view, and the trail of one patrol. Each
 * active handler passes its bound request parameters unchanged to AreaPatrolService and wraps the
 * returned value in a success Result. The two endpoints marked deprecated return a success Result
 * with no data and do not call the service. The injected service is the only state held, so the
 * handlers have no required call order.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AreaPatrolReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolPageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolTrailInfo;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/areaPatrol")
@Api(tags = "区域巡查")
public class AreaPatrolController {

    @Resource
    AreaPatrolService areaPatrolService;

    @GetMapping("page")
    @ApiOperation(value = "区域巡查列表")
    @Deprecated
    public Result<Page<AreaPatrolPageDTO>> page(AreaPatrolReq req) {
        return Result.newSuccess();
    }

    @GetMapping("areaPatrolDetail")
    @ApiOperation(value = "区域巡查详情")
    @Deprecated
    public Result<AreaPatrolDetailInfo> areaPatrolDetail(@RequestParam(value = "id") Long id) {
        return Result.newSuccess();
    }

    @GetMapping("areaPatrolPage")
    @ApiOperation(value = "区域巡查列表")
    public Result<Page<AreaPatrolPageDTO>> areaPatrolPage(@Valid AreaPatrolReq req) {
        return Result.newSuccess(areaPatrolService.areaPatrolPage(req));
    }

    @GetMapping("getAreaPatrolDetail")
    @ApiOperation(value = "区域巡查详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id"),
            @ApiImplicitParam(name = "isDuty", value = "1：职责 0：全部")
    })
    public Result<AreaPatrolDetailInfo> getAreaPatrolDetail(@RequestParam(value = "id") Long id
            , @RequestParam(value = "isDuty", required = false, defaultValue = "0") Integer isDuty) {
        return Result.newSuccess(areaPatrolService.getAreaPatrolDetail(id, isDuty));
    }

    @GetMapping("getAreaPatrolList")
    @ApiOperation(value = "轨迹显示-区域巡查详情")
    public Result<List<AreaPatrolDetailDTO>> getAreaPatrolList(@RequestParam(value = "id") Long id) {
        return Result.newSuccess(areaPatrolService.getAreaPatrolList(id));
    }

    @GetMapping("getTrailByAreaPatrolId")
    @ApiOperation(value = "查看轨迹")
    public Result<AreaPatrolTrailInfo> getTrailByAreaPatrolId(@RequestParam(value = "areaPatrolId") Long areaPatrolId) {
        return Result.newSuccess(areaPatrolService.getTrailByAreaPatrolId(areaPatrolId));
    }


}
