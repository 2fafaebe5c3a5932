/*
 * Declares the Feign client that fetches sewage hoisting shaft records from the basicinfo service,
 * either one by id or as a full list.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.SewageHoistingShaftCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * When the fallback is active, failed calls are answered by SewageHoistingShaftCallback.
 */
@FeignClient(name = "basicinfo", fallback = SewageHoistingShaftCallback.class)
public interface SewageHoistingShaftFeignApi {

    /**
     * The id query parameter is marked required.
     */
    @GetMapping("/feign/sewageHoistingShaft/getOneById")
    Result<SewageHoistingShaftRiver> getOneById(@RequestParam(value = "id") Long id);

    @GetMapping("/feign/sewageHoistingShaft/getAllList")
    Result<List<SewageHoistingShaftRiver>> getAllList();
}
