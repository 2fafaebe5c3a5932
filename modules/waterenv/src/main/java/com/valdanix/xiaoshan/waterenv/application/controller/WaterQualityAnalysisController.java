/*
 * Accepts JSON request bodies for single-station and multi-station trend queries and returns lists
 * of trend results from WaterQualityAnalysisService. Each body is bean-validated before the
 * service sees it. The endpoints use POST because the query criteria are carried in the request
 * body rather than in query parameters.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.request.MultiStationTrendRequestDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.request.SingleStationTrendRequestDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MultiStationTrendResponseDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.SingleStationTrendResponseDTO;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityAnalysisService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 水质分析
 * WaterQualityAnalysisController
 *
 */
@RestController
@RequestMapping("/waterQualityAnalysis")
@Api(tags = "水质分析")
public class WaterQualityAnalysisController {

    private static final Logger log = LoggerFactory.getLogger(WaterQualityAnalysisController.class);

    @Resource
    private WaterQualityAnalysisService waterQualityAnalysisService;

    /**
     * 单站点变化趋势
     * @param requestDTO 传参
     * @return 变化趋势
     */
    @PostMapping("/singleStationTrend")
    @ApiOperation(value = "单站点变化趋势")
    public Result<List<SingleStationTrendResponseDTO>> singleStationTrend(@RequestBody @Valid SingleStationTrendRequestDTO requestDTO) {
        // @Valid runs bean validation on the DTO before this method is entered, so a body that
        // breaks its declared constraints is rejected and the service only receives DTOs that pass
        // them.
        return Result.newSuccess(waterQualityAnalysisService.singleStationTrend(requestDTO));
    }
    /**
     * The mapped path is spelled /mulitStationTrend, and clients call it with exactly that
     * spelling, so changing it breaks existing callers.
     */
    @PostMapping("/mulitStationTrend")
    @ApiOperation(value = "多站点变化趋势")
    public Result<List<MultiStationTrendResponseDTO>> multiStationTrend(@RequestBody @Valid MultiStationTrendRequestDTO requestDTO) {
        return Result.newSuccess(waterQualityAnalysisService.multiStationTrend(requestDTO));
    }

}
