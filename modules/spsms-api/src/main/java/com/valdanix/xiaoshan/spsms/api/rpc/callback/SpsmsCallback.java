/*
 * Fallback for the status client. Both methods return one shared failure result whose message says
 * the call failed because the circuit breaker tripped.
 */
package com.valdanix.xiaoshan.spsms.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.StationStatusTotal;
import com.valdanix.xiaoshan.spsms.api.rpc.SpsmsFeignApi;

import org.springframework.stereotype.Component;

@Component
public class SpsmsCallback implements SpsmsFeignApi {

    /**
     * Built once when the class loads and shared by both methods. Because it is a raw Result, it
     * fits either return type.
     */
    final static Result defaultResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    @Override
    public Result<Integer> now() {
        return defaultResult;
    }

    @Override
    public Result<StationStatusTotal> onLineStatistic(Integer type) {
        return defaultResult;
    }
}
