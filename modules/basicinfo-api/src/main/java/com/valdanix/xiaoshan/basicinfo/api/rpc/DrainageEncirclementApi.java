/*
 * Declares a Feign client that reads all drainage-encirclement records from the basicinfo service
 * in one GET, with DrainageEncirclementCallBack as its fallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementInfo;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.DrainageEncirclementCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

@FeignClient(name = "basicinfo",fallback = DrainageEncirclementCallBack.class)
public interface DrainageEncirclementApi {

    /**
     * Sends no paging and no filter, so the whole set comes back in one Result.
     */
    @GetMapping("/feign/drainageEncirclement/findAll")
    Result<List<DrainageEncirclementInfo>> findAll();
}
