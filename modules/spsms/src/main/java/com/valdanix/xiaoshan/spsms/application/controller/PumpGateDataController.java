/*
 * Provides the monitoring list endpoint for pump and gate stations. It passes three optional
 * filters straight to PumpGateDataService and returns the resulting list wrapped in a success
 * Result; the controller holds no state of its own.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateRealDataDTO;
import com.valdanix.xiaoshan.spsms.application.service.PumpGateDataService;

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
@RequestMapping("/pumpGateData")
@Api(tags = "泵闸站数据")
public class PumpGateDataController {

    @Resource
    private PumpGateDataService pumpGateDataService;

    @GetMapping("/monitorList")
    @ApiOperation("监测列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "类型 1:泵闸站；2：闸站"),
            @ApiImplicitParam(name = "name", value = "泵闸站名称"),
            @ApiImplicitParam(name = "isDrainage", value = "是否是防汛排涝站点 @values 1 是，0 否，" + " 不填 默认否 0")
    })
    public Result<List<PumpGateRealDataDTO>> pumpGateRealData(@RequestParam(value = "type", required = false) Integer type, @RequestParam(value = "name", required = false) String name,
                                                              @RequestParam(value = "isDrainage", required = false) Integer isDrainage) {
        // All three filters are optional, so any omitted one reaches the service as null. The
        // controller does not itself apply the documented isDrainage default of 0. The type values
        // documented here are 1 and 2, not the 8 and 9 used by the overview endpoints.
        List<PumpGateRealDataDTO> list = pumpGateDataService.getPumpGateRealData(type, name, isDrainage);
        // The list is wrapped exactly as the service returns it, with no filtering or null
        // handling added here.
        return Result.newSuccess(list);
    }
}
