/*
 * Serves the water diversion line remote interface as a REST controller that delegates to three
 * injected services and wraps each answer with Result.newSuccess. Both line methods return
 * WaterDiversionLineDTO lists. listAllDetail goes through the service's request-based query, and
 * list reads entities with a lambda query wrapper and copies a few fields. The flow direction and
 * conception map methods pass an empty request or null straight through, and the class keeps no
 * state beyond its injected services.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.FlowDirectionRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.WDLRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.ConceptionMapDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.FlowDirectionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterDiversionLineFeign;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterDiversionLine;
import com.valdanix.xiaoshan.basicinfo.application.service.ConceptionMapService;
import com.valdanix.xiaoshan.basicinfo.application.service.FlowDirectionService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterDiversionLineService;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@ApiIgnore
public class WaterDiversionLineFeignImpl implements WaterDiversionLineFeign {

    @Resource
    private WaterDiversionLineService waterDiversionLineService;

    @Resource
    private FlowDirectionService flowDirectionService;

    @Resource
    private ConceptionMapService conceptionMapService;

    @Override
    public Result<List<WaterDiversionLineDTO>> listAllDetail() {
        // One request object is reused for two calls, first with line type 0 and then with line
        // type 1. The results are appended in that order, so lines returned for type 0 come before
        // those for type 1.
        List<WaterDiversionLineDTO> list = new ArrayList<>();
        WDLRequest wdlRequest = new WDLRequest();
        wdlRequest.setLineType(0);
        list.addAll(waterDiversionLineService.list(wdlRequest));
        wdlRequest.setLineType(1);
        list.addAll(waterDiversionLineService.list(wdlRequest));
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<WaterDiversionLineDTO>> list(List<Long> ids) {
        // The deleted flag must always be 0. A null or empty id list adds no id condition, so
        // every undeleted line is returned rather than none.
        LambdaQueryWrapper<WaterDiversionLine> lambdaQueryWrapper = new LambdaQueryWrapper<WaterDiversionLine>().eq(WaterDiversionLine::getIsDeleted, 0);
        if (ids != null && !ids.isEmpty()){
            lambdaQueryWrapper.in(WaterDiversionLine::getId, ids);
        }
        // Each entity becomes a DTO with only id, name and line type set, and any other DTO fields
        // keep their defaults.
        return Result.newSuccess(waterDiversionLineService.list(lambdaQueryWrapper).stream().map(v -> {
            WaterDiversionLineDTO waterDiversionLineDTO = new WaterDiversionLineDTO();
            waterDiversionLineDTO.setId(v.getId());
            waterDiversionLineDTO.setName(v.getName());
            waterDiversionLineDTO.setLineType(v.getLineType());
            return waterDiversionLineDTO;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<FlowDirectionDTO>> flowDirectionInfo() {
        return Result.newSuccess(flowDirectionService.list(new FlowDirectionRequest()));
    }

    @Override
    public Result<List<ConceptionMapDTO>> conceptionMapInfo() {
        // Null is passed as the listAll argument, and how it narrows the result is left to the
        // service.
        return Result.newSuccess(conceptionMapService.listAll(null));
    }
}
