/*
 * Acts as the Feign fallback for the pipe-network client. Both methods return the inherited
 * callbackResult field, so a caller gets the same object whatever it asked for.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork.PipeNetworkDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PipeNetworkFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Fallback for PipeNetworkFeignApi. Every method returns the shared failed Result and never calls the
 * service.
 */
@Component
public class PipeNetworkCallback extends AbstractClientCallback implements PipeNetworkFeignApi {

    @Override
    public Result<List<PipeNetworkDetail>> getAllList() {
        return callbackResult;
    }

    /**
     * pipeNetworkIds is never read, so null, empty or duplicate ids all give the same result.
     */
    @Override
    public Result<List<BelongIntoNumDTO>> getSewageShiftByIds(List<Long> pipeNetworkIds) {
        return callbackResult;
    }

}
