/*
 * Serves the map, paged list and status-total views for pump-gate and gate stations. The station
 * kind is chosen with the type code 8 or 9, and each request goes to ComprehensiveMonitorService.
 * The three endpoints share that type parameter and hold no state between calls.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusMap;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusStatistics;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealMonitorData;
import com.valdanix.xiaoshan.spsms.application.service.ComprehensiveMonitorService;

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
 * 泵闸站综合监测地图相关
 */
@RestController
@RequestMapping(value = "/comprehensiveMonitor")
@Api(tags = "App-综合检测-泵闸站&闸站")
public class ComprehensiveMonitorController {

    /**
     * Single injected service behind all three endpoints.
     */
    @Resource
    private ComprehensiveMonitorService comprehensiveMonitorService;

    @GetMapping("/pumpGateMap")
    @ApiOperation(value = "泵闸站大屏地图")
    @ApiImplicitParams({@ApiImplicitParam(name = "type", value = "泵闸站：8 闸站： 9")})
    public Result<List<StationStatusMap>> pumpGateMap(@RequestParam("type") Integer type) {
        // The type code is forwarded without a range check, so values other than 8 or 9 reach the
        // service unchanged.
        return Result.newSuccess(comprehensiveMonitorService.pumpGateMap(type));
    }

    @GetMapping("/pumpGateDataPage")
    @ApiOperation(value = "泵闸站&闸站列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "type", value = "泵闸站：8 闸站： 9"),
            @ApiImplicitParam(name = "name", value = "站点名称")})
    public Result<Page<PumpGateRealMonitorData>> pumpGateDataList(@RequestParam("type") Integer type,
                                                                    @RequestParam(value = "name", required = false)String name,
                                                                    @RequestParam("size") long size,
                                                                    @RequestParam("current") long current) {
        // name is optional and arrives as null when omitted. size and current are required and
        // must parse as long. They shape the returned MyBatis-Plus Page: current is the page
        // number and size the page length. For example, size=10 and current=2 ask for the second
        // block of ten.
        return Result.newSuccess(comprehensiveMonitorService.pumpGateDataList(type, name, size, current));
    }

    @GetMapping("/waterMapTotal")
    @ApiOperation(value = "泵闸站地图列表统计")
    @ApiImplicitParams({@ApiImplicitParam(name = "type", value = "泵闸站：8 闸站： 9")})
    public Result<StationStatusStatistics> pumpGateMapTotal(@RequestParam("type")Integer type) {
        // The mapped path is /waterMapTotal while the method is named pumpGateMapTotal, so clients
        // must call the path, not the method name.
        return Result.newSuccess(comprehensiveMonitorService.pumpGateMapTotal(type));
    }
}
