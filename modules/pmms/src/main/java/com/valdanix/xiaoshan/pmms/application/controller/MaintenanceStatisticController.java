/*
 * Serves maintenance statistics over HTTP by passing the request parameters, still as raw strings
 * and numbers, to MaintenanceStatisticService and wrapping its lists in success Results. No
 * class-level request mapping is declared, so these paths sit at the controller root.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintenanceStatisticDailyDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintenanceStatisticDayDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.service.impl.MaintenanceStatisticService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "养护统计")
public class MaintenanceStatisticController {
    @Resource
    private MaintenanceStatisticService maintenanceStatisticService;

    /**
     * orgId may be omitted, in which case it reaches the service as null. dataTime is documented
     * as a day in yyyy-MM-dd form and is not parsed here.
     */
    @GetMapping("/list")
    @ApiOperation("养护统计查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgId", value = "单位id",required = false),
            @ApiImplicitParam(name = "dataTime", value = "时间 yyyy-MM-dd",required = true)
    })
    Result<List<MaintenanceStatisticDayDTO>> list(@RequestParam(name = "orgId",required = false) Long orgId,@RequestParam String dataTime){
        return Result.newSuccess(maintenanceStatisticService.list(orgId,dataTime));
    }
    /**
     * Every parameter is required, so Spring rejects a request missing any of them before the
     * service runs. dataTime is documented with minutes, yyyy-MM-dd HH:mm, unlike the day-only
     * format of /list.
     */
    @GetMapping("/dailyOrgTotalList")
    @ApiOperation("每日定点养护班组统计查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgId", value = "单位id",required = true),
            @ApiImplicitParam(name = "dataTime", value = "时间 yyyy-MM-dd HH:mm",required = true),
            @ApiImplicitParam(name = "type", value = "类型",required = true),
            @ApiImplicitParam(name = "maintainSpan", value = "养护日月配置",required = true),
            @ApiImplicitParam(name = "patrolSpan", value = "巡查日月配置",required = true)
    })
    Result<List<MaintenanceStatisticDailyDTO>> dailyOrgTotalList(@RequestParam(name = "orgId") Long orgId,
                                                                  @RequestParam(name = "dataTime") String dataTime,
                                                                  @RequestParam(name = "type") Integer type,
                                                                  @RequestParam(name = "maintainSpan") Integer maintainSpan,
                                                                  @RequestParam(name = "patrolSpan") Integer patrolSpan){
        // Arguments go to the service in declaration order: org, time, type, maintenance span,
        // patrol span.
        return Result.newSuccess(maintenanceStatisticService.dailyOrgTotalList(orgId,dataTime,type,maintainSpan,patrolSpan));
    }
}
