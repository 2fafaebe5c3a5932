/*
 * Backs the water-quality overview popup for a single station, identified by entityId. One
 * endpoint returns the station's live detail. The other returns the points for the popup's line
 * chart between two times. Both delegate to WaterOverViewService and wrap its result in a success
 * Result.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataDetail;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataLine;
import com.valdanix.xiaoshan.waterenv.application.service.WaterOverViewService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 水质-总览 WaterOverViewController
 */

@RestController
@RequestMapping("/waterOverView")
@Api(tags = "水质-总览")
public class WaterOverViewController {

    @Resource
    private WaterOverViewService waterOverViewService;

    @GetMapping("/realDataDetail")
    @ApiOperation(value = "水质站实时信息弹窗")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "entityId", value = "水质站ID")}
    )
    public Result<WaterRealDataDetail> realDataDetail(@RequestParam("entityId") Long entityId) {
        // entityId is required, so a missing or non-numeric id is rejected by Spring before the
        // service runs.
        return Result.newSuccess(waterOverViewService.realDataDetail(entityId));
    }

    @GetMapping("/realDataLineDetail")
    @ApiOperation(value = "水质站实时信息弹窗-折线图")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "entityId", value = "水质站ID")}
    )
    public Result<List<WaterRealDataLine>> realDataLineDetail(@RequestParam("entityId") Long entityId,
                                                              @RequestParam("startTime") LocalDateTime startTime,
                                                              @RequestParam("endTime") LocalDateTime endTime) {
        // startTime and endTime are required and converted to LocalDateTime by Spring. This
        // controller does not compare them, so a window whose start is after its end reaches the
        // service unchanged.
        return Result.newSuccess(waterOverViewService.realDataLineDetail(entityId, startTime, endTime));
    }
}
