/*
 * Serves pumping-station monitoring data as a time-filtered page of readings or as the most recent
 * reading for one station. Request values go to the service unchanged, and the return value is
 * wrapped in a success Result.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStationData;
import com.valdanix.xiaoshan.waterenv.application.service.FarSewPumStationDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/farSewPumStationData")
@Api(tags = "农村污水-实时监测-农污泵站")
public class FarSewPumStationDataController {
    @Resource
    private FarSewPumStationDataService service;

    @GetMapping("/page")
    @ApiOperation("分页")
    @ApiImplicitParams({@ApiImplicitParam(name = "device", value = "设施 设施名称或编码"),
            @ApiImplicitParam(name = "startTime", value = "开始时间"),
            @ApiImplicitParam(name = "endTime", value = "结束时间")})
    public Result<IPage<FarSewPumStationData>> page(Page page, String device, String startTime, String endTime){
        return Result.newSuccess(service.page(page, device, startTime, endTime));
    }

    @ApiOperation(value = "根据农污泵站id查询最新一次数据")
    @GetMapping("/getDataByFarSewId")
    @ApiImplicitParam(name = "farSewId",value = "农污泵站id")
    public Result<FarSewPumStationData> getDataByFarSewId(Integer farSewId){
        return Result.newSuccess(service.getDataByFarSewId(farSewId));
    }
}
