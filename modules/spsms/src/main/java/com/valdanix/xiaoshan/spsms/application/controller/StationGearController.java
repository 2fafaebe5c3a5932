/*
 * Supplies the left-hand tree for the one-station-one-file page. It asks StationGearService for a
 * list of RiverStationTree nodes, filtered by an optional name, and returns that list in a success
 * Result.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.RiverStationTree;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.application.service.StationGearService;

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
@RequestMapping("/stationGear")
@Api(tags = "一站一档")
public class StationGearController {

    @Resource
    private StationGearService stationGearService;

    @GetMapping("/riverStationTree")
    @ApiOperation("一站一档左侧树")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name", value = "名称")
    })
    public Result<List<RiverStationTree>> riverStationTree(@RequestParam(value = "name", required = false) String name) {
        // name is optional, so an omitted filter reaches the service as null. The list is returned
        // as the service builds it, with no further filtering here.
        List<RiverStationTree> list = stationGearService.riverStationTree(name);
        return Result.newSuccess(list);
    }
}
