/*
 * Declares a Feign client for building records on the basicinfo service, with BuildingCallBack as
 * its fallback and the same three-call shape as the bridge client.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.BuildingCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "basicinfo", fallback = BuildingCallBack.class)
public interface BuildingFeignApi {

    /**
     * Sends the id list under the single key entityId, one repeated value per element. A null list
     * leaves the key out.
     */
    @GetMapping("/feign/building/getBuildingById")
    Result<List<BuildingsInfoDTO>> getBuildingById(@RequestParam(value = "entityId", required = false) List<Long> entityId);

    /**
     * Served under the waterFacilities path, and parkId is required.
     */
    @GetMapping("/feign/waterFacilities/getBuildingByPark")
    Result<List<BelongIntoNumDTO>> getBuildingByPark(@RequestParam("parkId") List<Long> parkId);

    @GetMapping("/feign/building/getAllBuilding")
    Result<List<BuildingsInfoDTO>> getAllBuilding(@RequestParam(value = "entityId", required = false) List<Long> entityId);
}
