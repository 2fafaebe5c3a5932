/*
 * Serves the app's comprehensive water-quality monitoring screen: station statuses for the map, a
 * paged live-data list that can be filtered by name, and status totals for the map list. Each
 * endpoint forwards straight to WaterComprehensiveService and wraps whatever it returns in a
 * success Result. The injected service is the only state.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusMap;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusStatistics;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataPage;
import com.valdanix.xiaoshan.waterenv.application.service.WaterComprehensiveService;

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

/**
 * App-综合监测-水质 WaterComprehensiveController
 */

@RestController
@RequestMapping("/waterComprehensive")
@Api(tags = "App-综合监测-水质")
public class WaterComprehensiveController {

    @Resource
    private WaterComprehensiveService waterComprehensiveService;

    @GetMapping("/waterMap")
    @ApiOperation(value = "水质地图")
    public Result<List<StationStatusMap>> waterMap() {
        return Result.newSuccess(waterComprehensiveService.waterMap());
    }

    @GetMapping("/waterDataPage")
    @ApiOperation(value = "水质站实时列表-分页")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "entityId", value = "水质站ID")}
    )
    public Result<Page<WaterRealDataPage>> waterDataPage(@RequestParam(value = "name", required = false) String name,
                                                         @RequestParam("size") long size,
                                                         @RequestParam("current") long current) {
        // The parameters actually read are name, size and current. name is null when omitted. size
        // and current are required and must parse as long, otherwise binding fails before the
        // service is called. The page numbering convention is left to the service.
        return Result.newSuccess(waterComprehensiveService.waterDataPage(name, size, current));
    }

    @GetMapping("/waterMapTotal")
    @ApiOperation(value = "水质地图列表统计")
    public Result<StationStatusStatistics> waterMapTotal() {
        // Takes no input; the totals come entirely from the service.
        return Result.newSuccess(waterComprehensiveService.waterMapTotal());
    }
}
