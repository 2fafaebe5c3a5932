/*
 * Accepts comparison requests as JSON bodies, validates them, and hands them unchanged to the
 * comparison service, wrapping whatever list it returns in a success Result. Both endpoints share
 * one request type: one yields report rows comparing several stations over the same period, the
 * other yields per-year rows for a single station.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hms.api.dto.request.StaConstrastStatisticRequest;
import com.valdanix.xiaoshan.hms.api.dto.response.SingleStationStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.StatisticReportDTO;
import com.valdanix.xiaoshan.hms.application.service.ConstrastStatisticService;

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

@RestController
@RequestMapping("/constrastStatistic")
@Api(tags = "对比统计接口")
public class ConstrastStatisticController {

    private static final Logger log = LoggerFactory.getLogger(ConstrastStatisticController.class);
    
    @Resource
    private ConstrastStatisticService constrastStatisticService;
    
    @PostMapping("multiStation")
    @ApiOperation(value = "多站点同期对比")
    public Result<List<StatisticReportDTO>> multiStation(@Valid @RequestBody StaConstrastStatisticRequest req) {
        // @Valid makes Spring reject a body that breaks its constraints before this line runs, so
        // the service only sees validated input; the same holds for singleStation.
        return Result.newSuccess(
            constrastStatisticService.multiStation(req));
    }
    
    @PostMapping("/singleStation")
    @ApiOperation(value = "单点历年对比")
    public Result<List<SingleStationStatisticDTO>> singleStation(@Valid @RequestBody StaConstrastStatisticRequest req) {
        return Result.newSuccess(
            constrastStatisticService.singleStation(req));
    }
    
    
}
