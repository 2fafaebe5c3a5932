/*
 * Serves GET /protectWaterInfo/getInfo, returning whatever ProtectWaterInfoService.getInfo
 * produces wrapped in a success Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.application.service.ProtectWaterInfoService;
import com.valdanix.xiaoshan.common.api.Result;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/protectWaterInfo")
public class ProtectWaterInfoController
{
    @Resource
    private ProtectWaterInfoService service;

    @GetMapping("/getInfo")
    public Result getInfo(){
        // No failure branch exists here; any exception from the service propagates out of the
        // handler.
        return Result.newSuccess(service.getInfo());
    }
}
