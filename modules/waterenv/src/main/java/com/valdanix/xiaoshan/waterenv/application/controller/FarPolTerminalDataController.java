/*
 * Serves monitoring readings from rural-sewage terminals. It offers a filtered page of readings
 * and the latest reading for one terminal. Both handlers forward request values to the service
 * unchanged and wrap the result in a success Result.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarPolTerminalData;
import com.valdanix.xiaoshan.waterenv.application.service.FarPolTerminalDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/farPolTerminalData")
@Api(tags = "农村污水-实时监测-农污终端")
public class FarPolTerminalDataController {
    @Resource
    private FarPolTerminalDataService service;

    @GetMapping("/page")
    @ApiOperation("分页")
    @ApiImplicitParams({@ApiImplicitParam(name = "device", value = "设施 设施名称或编码"),
            @ApiImplicitParam(name = "way", value = "方式"),
            @ApiImplicitParam(name = "startTime", value = "开始时间"),
            @ApiImplicitParam(name = "endTime", value = "结束时间")})
    public Result<IPage<FarPolTerminalData>> page(Page page, String device, Integer way, String startTime, String endTime){
        return Result.newSuccess(service.page(page, device, way, startTime, endTime));
    }

    @GetMapping("/getDataByAgrId")
    @ApiOperation("根据农污终端id查询最新的数据")
    @ApiImplicitParam(name = "agrId",value = "农污终端id")
    public Result<FarPolTerminalData> getDataByAgrId(Integer agrId){
        return Result.newSuccess(service.getDataByAgrId(agrId));
    }
}
