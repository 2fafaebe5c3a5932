/*
 * Declares a Feign client for park records on the basicinfo service, with ParkCallBack as its
 * fallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.ParkCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @description: 园区组织信息
 */
@FeignClient(name = "basicinfo", fallback = ParkCallBack.class)
public interface ParkFeignApi {

    /**
     * Takes no arguments and sends no filter, returning the park list as the service builds it.
     */
    @GetMapping("/feign/parkInfo/getParkList")
    Result<List<ParkDTO>> getParkList();

    /**
     * entityId is required, and a single ParkDTO comes back, unlike the list returned by
     * getParkByName.
     */
    @GetMapping("/feign/parkInfo/getParkById")
    Result<ParkDTO> getParkById(@RequestParam("entityId") Long entityId);


    /**
     * 根据园区名称查询信息
     *
     * @param name 园区名称
     * @return
     */
    @GetMapping("/feign/parkInfo/getParkByName")
    Result<List<ParkDTO>> getParkByName(@RequestParam("name") String name);


}
