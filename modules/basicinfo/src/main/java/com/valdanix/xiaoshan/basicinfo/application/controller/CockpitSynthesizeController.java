/*
 * Serves three read-only cockpit queries, a general overview, monitoring alarms and everything
 * bound to one river, each delegating to the injected CockpitSynthesizeService.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.hs.basic.api.dto.response.DrainWaterPropertyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.AlarmDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.RiverBindInfoDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.CockpitSynthesizeService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 驾驶舱综合接口
 * </p>
 *
 */
@RestController
@RequestMapping("/synthesize")
@Api(tags = "驾驶舱--治水总览")
public class CockpitSynthesizeController {

    @Resource
    private CockpitSynthesizeService cockpitSynthesizeService;

    
    @GetMapping("general")
    @ApiOperation("治水概况")
    public Result<DrainWaterPropertyDTO> general() {
        // The service already builds the Result, so it is returned unchanged, as in the other two
        // handlers.
        return cockpitSynthesizeService.general();
    }
    
    @GetMapping("alarm")
    @ApiOperation("监测预警")
    public Result<AlarmDTO> alarm() {
        return cockpitSynthesizeService.alarm();
    }

    @GetMapping("getAllInfoByRiverId")
    @ApiOperation("根据河道id获取所有信息")
    public Result<RiverBindInfoDTO> getAllInfoByRiverId(@RequestParam("riverId") Long riverId) {
        // riverId is a required query parameter; a missing or non-numeric value is rejected by
        // Spring before the service is called.
        return cockpitSynthesizeService.getAllInfoByRiverId(riverId);
    }
}
