/*
 * Declares the Feign client that reads sewage shaft records from the basicinfo service by pipe
 * network, by id, by name or as a list.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.SewageShaftCallback;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * When the fallback is active, failed calls are answered by SewageShaftCallback.
 */
@FeignClient(name = "basicinfo", fallback = SewageShaftCallback.class)
public interface SewageShaftFeignApi {

    /**
     * pipeNetworkIds is optional; a null list leaves the parameter out, and each id is otherwise
     * sent as its own pipeNetworkIds value.
     */
    @GetMapping("/feign/sewageShaft/getByPipeNetworkId")
    Result<List<SewageShaftDetail>> getByPipeNetworkId(@RequestParam(value = "pipeNetworkIds", required = false) List<Long> pipeNetworkIds);

    /**
     * The Java argument isClockOn goes out under the query name getByIsClockOn and may be null, in
     * which case it is omitted.
     */
    @GetMapping("/feign/sewageShaft/getAllList")
    Result<List<SewageShaftDetail>> getAllList(@RequestParam(value = "getByIsClockOn", required = false) Integer isClockOn);

    @GetMapping("/feign/sewageShaft/getOneById")
    Result<SewageShaftRiver> getOneById(@RequestParam(value = "id") Long id);

    /**
     * Unlike the id lists, the name parameter is marked required.
     */
    @GetMapping("/feign/sewageShaft/getByName")
    Result<List<SewageShaftDetail>> getByName(@RequestParam(value = "name") String name);
}
