// Stand-in for the hs-basic platform's waterFlowStation Feign API (com.valdanix.hs.basic.api.dto.rpc); hs.url points it at the platform.
package com.valdanix.hs.basic.api.dto.rpc;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import com.valdanix.hs.basic.api.dto.response.CureDTO;
import com.valdanix.hs.basic.api.dto.response.WaterFlowDetailDTO;
import com.valdanix.hs.common.api.Result;

@FeignClient(name = "${hs.name:hs-basic}", contextId = "HsWaterFlowStationFeignApi", url = "${hs.url:http://127.0.0.1:8190/hs}", path = "/waterFlowStation")
public interface HsWaterFlowStationFeignApi {

    /** every station */
    @GetMapping("/list")
    Result<List<WaterFlowDetailDTO>> findList();

    @GetMapping("/detail")
    Result<WaterFlowDetailDTO> getById(@RequestParam("id") Integer id);

    /** the station's readings between two epoch milliseconds */
    @GetMapping("/hisData")
    Result<CureDTO> getHisData(@RequestParam("id") Integer id, @RequestParam("startTime") Long startTime,
                               @RequestParam("endTime") Long endTime);
}
