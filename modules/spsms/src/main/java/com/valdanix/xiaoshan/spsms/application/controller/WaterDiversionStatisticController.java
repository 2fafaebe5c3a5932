/*
 * Serves water diversion statistics and single-line and multi-line comparisons, each delegating to
 * WaterDiversionDataService. Before delegating, each endpoint swaps type codes 1 and 3 in the
 * request object itself, so the service receives the swapped code. For example, 1 becomes 3, 3
 * becomes 1, and 2 passes through unchanged.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.request.MultiWaterDiversionRequest;
import com.valdanix.xiaoshan.spsms.api.dto.request.SingleWaterDiversionRequest;
import com.valdanix.xiaoshan.spsms.api.dto.request.WaterDiversionStatisticRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.SpsmsTimeValueDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WaterDiversionContrastDTO;
import com.valdanix.xiaoshan.spsms.application.service.WaterDiversionDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "引配水统计、对比分析")
@RequestMapping("/waterDiversionStatistic")
public class WaterDiversionStatisticController {

    @Resource
    private WaterDiversionDataService waterDiversionDataService;

    @GetMapping("/statistic")
    @ApiModelProperty("引配水统计")
    public Result<List<SpsmsTimeValueDTO>> statistic(@Validated WaterDiversionStatisticRequest request) {
        // The if/else-if order matters: separate ifs would turn 1 into 3 and then straight back
        // into 1.
        if (request.getType() == 1) {
            request.setType(3);
        } else if (request.getType() == 3) {
            request.setType(1);
        }
        return Result.newSuccess(waterDiversionDataService.statistic(request));
    }

    @GetMapping("/singleContrast")
    @ApiModelProperty("引配水单线对比")
    public Result<List<WaterDiversionContrastDTO>> singleContrast(@Validated SingleWaterDiversionRequest request) {
        // This is the same 1↔3 swap as in statistic; all three endpoints must change together to
        // keep the service seeing the same code scheme.
        if (request.getType() == 1) {
            request.setType(3);
        } else if (request.getType() == 3) {
            request.setType(1);
        }
        return Result.newSuccess(waterDiversionDataService.singleContrast(request));
    }

    @GetMapping("/multiContrast")
    @ApiModelProperty("引配水多线对比")
    public Result<List<WaterDiversionContrastDTO>> multiContrast(@Validated MultiWaterDiversionRequest request) {
        // The multi-line comparison uses the same in-place swap, so the request's type after this
        // call is the service's code, not the caller's.
        if (request.getType() == 1) {
            request.setType(3);
        } else if (request.getType() == 3) {
            request.setType(1);
        }
        return Result.newSuccess(waterDiversionDataService.multiContrast(request));
    }

}
