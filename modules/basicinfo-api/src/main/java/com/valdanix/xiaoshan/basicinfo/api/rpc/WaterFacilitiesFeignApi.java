/*
 * Declares Feign calls to the basicinfo service that fetch water facility details by id, count
 * facilities per river and list all facilities. WaterFacilitiesCallBack serves as the fallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.WaterFacilitiesCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * getWaterFacilitiesByRiver is the only call with a required parameter, riverId. The other two
 * accept a null entityId list, which is left out of the query. They share that parameter but hit
 * different paths, so what each returns for null or empty lists is up to the server.
 */
@FeignClient(name = "basicinfo",
        fallback = WaterFacilitiesCallBack.class)
public interface WaterFacilitiesFeignApi {

    /**
     * 根据id查询取水设施
     * @param entityId
     * @return
     */
    @GetMapping("/feign/waterFacilities/getWaterFacilitiesById")
    Result<List<WaterPurificationFacilityInfoDTO>> getWaterFacilitiesById(@RequestParam(value = "entityId", required = false) List<Long> entityId);

    /**
     * 查询设施数量
     * @param riverId
     * @return
     */
    @GetMapping("/feign/waterFacilities/getWaterFacilitiesByRiver")
    Result<List<BelongIntoNumDTO>> getWaterFacilitiesByRiver(@RequestParam("riverId") List<Long> riverId);

    /**
     * 查询所有取水
     * @return
     */
    @GetMapping("/feign/waterFacilities/getAllWaterFacilities")
    Result<List<WaterPurificationFacilityInfoDTO>> getAllWaterFacilities(@RequestParam(value = "entityId", required = false) List<Long> entityId);
}
