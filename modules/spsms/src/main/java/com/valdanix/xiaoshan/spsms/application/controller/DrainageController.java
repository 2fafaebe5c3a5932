/*
 * Exposes drainage statistics for one station over a chosen period, and lists the pump-gate
 * stations that have the drainage function. Both come from DrainageService without further
 * processing here.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.DrainageTotalDTO;
import com.valdanix.xiaoshan.spsms.application.service.DrainageService;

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
@Api(tags = "排涝统计")
@RequestMapping(value = "/drainageTotal")
public class DrainageController {

    @Resource
    DrainageService drainageService;

    @GetMapping("/dataTotal")
    @ApiOperation(value = "排涝统计")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id"),
            @ApiImplicitParam(name = "timeType", value = "时间类型 1.年 2.月 3.日"),
            @ApiImplicitParam(name = "yearOrMonth", value = "时间")})
    public Result<DrainageTotalDTO> dataTotal(@RequestParam("id") Long id, @RequestParam("timeType") Integer timeType,
                                              @RequestParam("yearOrMonth") String yearOrMonth) {
        // All three parameters are required. timeType says how yearOrMonth is read (1 year, 2
        // month, 3 day). The string is forwarded without parsing, so format handling rests with
        // the service.
        DrainageTotalDTO dto = drainageService.dataTotal(id,timeType,yearOrMonth);
        return Result.newSuccess(dto);
    }

    @GetMapping("/getDrainageStation")
    @ApiOperation(value = "获取排涝功能的泵闸站")
    public Result<List<PumpGateSel>> getDrainageStation() {
        // Takes no input; the service decides which stations are included.
        List<PumpGateSel> stations = drainageService.getDrainageStation();
        return Result.newSuccess(stations);
    }

}
