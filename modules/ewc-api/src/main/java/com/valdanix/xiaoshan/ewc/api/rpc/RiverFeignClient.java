/*
 * Declares an OpenFeign client that fetches river summaries and a single river from the ewc
 * service.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.RiverBasicInfo;
import com.valdanix.xiaoshan.ewc.api.dto.RiverDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.RiverFallCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "ewc" , fallback = RiverFallCallback.class)
public interface RiverFeignClient {

    @GetMapping(value = "/feign/river/list")
    Result<List<RiverBasicInfo>> list ();

    /**
     * The river id travels as the objectId query parameter; RiverFallCallback answers if the call
     * fails and fallbacks are enabled.
     */
    @GetMapping(value = "/feign/river/findOneById")
    Result<RiverDTO> findOneById(@RequestParam(value = "objectId")Long objectId);
}
