/*
 * Serves read-only GET endpoints for parks, rivers, aerial maps, base statistics and pump-gate
 * stations, each handled by a single call to one of four injected services. The list endpoints
 * take an optional name filter that is passed on as is, and null when absent. The detail endpoints
 * take an id from the path or from the query string. Every result is returned as a success Result,
 * and any checks happen in the services.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.AerialMapDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.BaseinfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkRNDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.NetWorkPumpGate;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.NetWorkPumpGateDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.NetWorkRiverDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.AerialMapService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 给河网水系提供的接口
 * */
@RestController
@RequestMapping("/riverNetwork")
@Api(tags = "河网水系服务接口")
public class RiverNetworkController {

    /**
     * Each of the four services handles its own group of endpoints, and no endpoint uses more than
     * one of them.
     */
    @Resource
    private ParkService parkService;

    @Resource
    private RiverService riverService;

    @Resource
    private AerialMapService aerialMapService;

    @Resource
    private PumpGateStationService pumpGateStationService;

    @ApiOperation("公园列表")
    @GetMapping("/list/park")
    @ApiImplicitParams({
                    @ApiImplicitParam(name = "name", value = "公园名称 模糊查询"),
            })
    public Result<List<ParkDTO>> listPark(@RequestParam(name = "name", required = false) String name) {
        // Only the name is set on a new ParkRequest, so the park list uses that filter alone and
        // leaves every other request field unset.
        ParkRequest parkRequest = new ParkRequest();
        parkRequest.setName(name);
        return Result.newSuccess(parkService.list(parkRequest));
    }

    @ApiOperation("公园基础信息")
    @GetMapping("/detail/park/{parkId}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "parkId", value = "公园id"),
    })
    public Result<ParkRNDTO> detailPark(@PathVariable("parkId") Long parkId) {
        // The park id comes from the path segment, so /detail/park/12 asks rNDetail for park 12.
        return Result.newSuccess(parkService.rNDetail(parkId));
    }

    @ApiOperation("河道列表")
    @GetMapping("/list/river")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name", value = "河道名称 模糊查询"),
    })
    public Result<List<NetWorkRiverDTO>> listRiver(@RequestParam(name = "name", required = false) String name) {
        // The river name filter is passed to the service unchanged, including null when the
        // parameter is omitted.
        return Result.newSuccess(riverService.netWorkRiverList(name));
    }

    @ApiOperation("根据河道ID查询河道信息")
    @GetMapping("/detail/river/{entityId}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "河道id")
    })
    public Result<NetWorkRiverDTO> detailRiver(@PathVariable("entityId") Long entityId) {
        // Same river DTO type as the list above, looked up by the id in the path.
        return Result.newSuccess(riverService.queryDetailByEntityId(entityId));
    }

    @ApiOperation("根据河道ID查询航拍图")
    @GetMapping("/aerialMap/{entityId}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "河道id")
    })
    public Result<List<AerialMapDetailDTO>> aerialMapByRiverId(@PathVariable("entityId") Long entityId) {
        // Aerial maps are looked up by river id, and the result is a list, so a river can have
        // several maps.
        return Result.newSuccess(aerialMapService.queryAerialMapByRiverId(entityId));
    }

    @ApiOperation("基础统计")
    @GetMapping("/baseinfo")
    public Result<BaseinfoDTO> baseinfo() {
        // Takes no parameters; the statistics come entirely from AerialMapService.
        return Result.newSuccess(aerialMapService.baseinfo());
    }

    @ApiOperation("泵闸站列表")
    @GetMapping("/list/pumpGateStation")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "name", value = "泵闸站、闸站名称 模糊查询"),
    })
    public Result<List<NetWorkPumpGate>> pumpGateStationList(@RequestParam(name = "name", required = false) String name) {
        // One list covers both pump-gate stations and gate stations, filtered by the optional
        // name.
        return Result.newSuccess(pumpGateStationService.pumpGateStationList(name));
    }

    @ApiOperation("根据id查询泵闸站、闸站的明细")
    @GetMapping("/detail/pumpGate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "泵闸站、闸站id"),
            @ApiImplicitParam(name = "type", value = "1：泵闸站；2：闸站")
    })
    public Result<NetWorkPumpGateDetail> detailPumpGate(@RequestParam(name = "entityId") @NotNull Long entityId,
                                                        @RequestParam(name = "type") @NotNull Integer type) {
        return Result.newSuccess(pumpGateStationService.detailPumpGate(entityId, type));
    }
}
