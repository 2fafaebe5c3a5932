/*
 * Serves hydrology station monitoring data for a chosen station type: a map layer list, summary
 * counts and a paged list. The counts endpoint reuses the map layer query, so its figures are
 * derived from exactly the records the map shows. The page endpoint goes to the service separately
 * with its own request.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusMap;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusStatistics;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hms.api.dto.request.HmsMonitorRequest;
import com.valdanix.xiaoshan.hms.api.dto.response.HmsMonitorDTO;
import com.valdanix.xiaoshan.hms.application.service.impl.HmsMonitorService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "综合监测-水文")
@RequestMapping("hmsMonitor/")
public class HmsMonitorController {


    @Resource
    private HmsMonitorService hmsMonitorService;
    
    @GetMapping("/map")
    @ApiOperation(value = "图层接口")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "entityType", value = "3水位站4雨量站5流量站", required = true)
    )
    public Result<List<StationStatusMap>> map(Integer entityType) {
        return Result.newSuccess(hmsMonitorService.map(entityType));
    }
    
    @GetMapping("/statistics")
    @ApiOperation(value = "列表统计接口")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "entityType", value = "3水位站4雨量站5流量站", required = true)
    )
    public Result<StationStatusStatistics> statistics(Integer entityType) {
        // The counts are seeded with zero, then each is replaced from the map list below.
        StationStatusStatistics res = new StationStatusStatistics();
        res.setOffline(0);
        res.setTotal(0);
        res.setWarning(0);
        // Same call as the map endpoint, so the three counts are computed in memory from the layer
        // records rather than by a separate query.
        List<StationStatusMap> datas = hmsMonitorService.map(entityType);
        res.setTotal(datas.size());
        // Status 1 counts as warning and status 3 as offline; any other status only adds to the
        // total. For statuses [1, 1, 3, 0] the result is total 4, warning 2, offline 1.
        res.setWarning(datas.stream().filter(x -> x.getStatus() == 1).collect(Collectors.toList()).size());
        res.setOffline(datas.stream().filter(x -> x.getStatus() == 3).collect(Collectors.toList()).size());
        return Result.newSuccess(res);
    }
    
    @GetMapping("/page")
    @ApiOperation(value = "列表")
    public Result<Page<HmsMonitorDTO>> page(@Validated HmsMonitorRequest request) {
        // @Validated applies bean validation to the request bound from query parameters before the
        // service runs.
        return Result.newSuccess(hmsMonitorService.page(request));
    }
}
