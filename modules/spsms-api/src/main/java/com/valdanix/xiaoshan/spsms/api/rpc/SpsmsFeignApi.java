/*
 * Feign client for the "spsms" service that exposes two status queries. When a remote call fails,
 * Feign switches to the fallback component, which answers with a failure result.
 */
package com.valdanix.xiaoshan.spsms.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.StationStatusTotal;
import com.valdanix.xiaoshan.spsms.api.rpc.callback.SpsmsCallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "spsms", fallback = SpsmsCallback.class)
public interface SpsmsFeignApi {

    @GetMapping("/feign/spsmsStatus/now")
    Result<Integer> now();

    /**
     * The type argument is sent to the service as the query parameter named type.
     */
    @GetMapping("/feign/spsmsStatus/onLineStatistic")
    Result<StationStatusTotal> onLineStatistic(@RequestParam("type") Integer type);

}
