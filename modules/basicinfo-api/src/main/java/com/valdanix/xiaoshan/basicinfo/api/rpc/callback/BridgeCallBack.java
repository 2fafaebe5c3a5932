/*
 * Fallback for BridgeFeignApi. All three of its methods return the same shared failure Result from
 * AbstractClientCallback, whatever ids are passed.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BridgeFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BridgeCallBack extends AbstractClientCallback implements BridgeFeignApi {
    @Override
    public Result<List<BridgeDetailDTO>> getBridgeById(List<Long> entityId) {
        return callbackResult;
    }

    /**
     * Even the per-park count lookup returns the failure Result rather than an empty list. Callers
     * must check the Result status before reading any counts.
     */
    @Override
    public Result<List<BelongIntoNumDTO>> getBridgeByPark(List<Long> parkId) {
        return callbackResult;
    }

    @Override
    public Result<List<BridgeDetailDTO>> getAllBridge(List<Long> entityId) {
        return  callbackResult;
    }
}
