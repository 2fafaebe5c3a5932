/*
 * Declares a Feign client that fetches division records from the basicinfo service, falling back
 * to DivisionCallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.DivisionCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "basicinfo",fallback = DivisionCallback.class)
public interface DivisionFeignApi {
    /**
     * The id list is optional, so a null list sends no filter. The response is a list of
     * DivisionDTO.
     */
    @GetMapping("/feign/division/getDivisionById")
    Result<List<DivisionDTO>> getDivisionById(@RequestParam(required = false)List<Long> divisionIds);
}
