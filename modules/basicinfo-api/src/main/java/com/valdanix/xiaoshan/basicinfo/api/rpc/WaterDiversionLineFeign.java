/*
 * Declares Feign calls to the basicinfo service for water diversion lines, flow directions and
 * conception maps, with WaterDiversionLineCallback as the fallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.ConceptionMapDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.FlowDirectionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.WaterDiversionLineCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "basicinfo",fallback = WaterDiversionLineCallback.class)
public interface WaterDiversionLineFeign {
    @GetMapping("/feign/waterDiversionLine/list")
    Result<List<WaterDiversionLineDTO>> listAllDetail();

    /**
     * ids is optional, and a null list sends no ids parameter, leaving the result to the server.
     * listAllDetail uses its own path with no filter at all.
     */
    @GetMapping("/feign/waterDiversionLine/listById")
    Result<List<WaterDiversionLineDTO>> list(@RequestParam(value = "ids", required = false) List<Long> ids);

    /**
     * This call sits on this client even though its path is under flowDirection rather than
     * waterDiversionLine.
     */
    @GetMapping("/feign/flowDirection/all")
    Result<List<FlowDirectionDTO>> flowDirectionInfo();

    @GetMapping("/feign/conceptionMap/all")
    Result<List<ConceptionMapDTO>> conceptionMapInfo();
}
