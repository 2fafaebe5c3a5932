/*
 * Declares an OpenFeign client that reads hydrology stations from the ewc service and updates a
 * station's warning state by id.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.HydrologyStationApiFallCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "ewc" , fallback = HydrologyStationApiFallCallback.class)
public interface HydrologyStationApi {
    @GetMapping("feign/hydrologyStation/selectById")
    Result<HydrologyStationDTO> selectById(@RequestParam(value = "id") Long id);

    /**
     * The ids array is sent as the ids query parameter.
     */
    @GetMapping("feign/hydrologyStation/selectByIds")
    Result<List<HydrologyStationDTO>> selectByIds(@RequestParam(value = "ids") Long[] ids);

    @GetMapping("feign/hydrologyStation/findList")
    Result<List<HydrologyStationDTO>> findList();

    /**
     * A GET request carrying only the id; the request names no target state.
     */
    @GetMapping("feign/hydrologyStation/updateWarnState")
    Result<Boolean> updateWarnState(@RequestParam(value = "id") Long id);

}
