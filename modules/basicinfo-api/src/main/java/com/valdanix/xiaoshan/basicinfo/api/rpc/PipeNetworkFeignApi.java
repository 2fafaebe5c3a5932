/*
 * Declares the Feign client that other services use to read pipe-network data from the basicinfo
 * service over HTTP GET. The shaft lookup marks pipeNetworkIds as required and sends each id as
 * its own value of that query parameter.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork.PipeNetworkDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.PipeNetworkCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Calls are routed by the service name basicinfo, and when the fallback is in effect a failed call
 * is answered by PipeNetworkCallback.
 */
@FeignClient(name = "basicinfo", fallback = PipeNetworkCallback.class)
public interface PipeNetworkFeignApi {

    /**
     * Sends no query parameters and wraps the returned list in Result.
     */
    @GetMapping("/feign/pipeNetwork/getAllList")
    Result<List<PipeNetworkDetail>> getAllList();

    /**
     * 获取管道下的检测井
     * @return
     */
    @GetMapping(value = "/feign/pipeNetwork/getSewageShiftById")
    Result<List<BelongIntoNumDTO>> getSewageShiftByIds(@RequestParam(value = "pipeNetworkIds") List<Long> pipeNetworkIds);
}
