/*
 * Declares a Feign client for bridge records on the basicinfo service, with BridgeCallBack as its
 * fallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.callback.BridgeCallBack;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "basicinfo", fallback = BridgeCallBack.class)
public interface BridgeFeignApi {

    /**
     * Takes a list of entity ids despite the singular name, sending them as repeated entityId
     * keys. The list may be null.
     */
    @GetMapping("/feign/bridge/getBridgeById")
    Result<List<BridgeDetailDTO>> getBridgeById(@RequestParam(value = "entityId", required = false) List<Long> entityId);

    /**
     * Served under the waterFacilities path rather than the bridge path. parkId is a required
     * list, and results come back as BelongIntoNumDTO entries.
     */
    @GetMapping("/feign/waterFacilities/getBridgeByPark")
    Result<List<BelongIntoNumDTO>> getBridgeByPark(@RequestParam("parkId") List<Long> parkId);

    @GetMapping("/feign/bridge/getAllBridge")
    Result<List<BridgeDetailDTO>> getAllBridge(@RequestParam(value = "entityId",required = false) List<Long> entityId);
}
