package com.valdanix.xiaoshan.hikvideo.rpc.callback;

import com.valdanix.xiaoshan.hikvideo.api.Result;
import com.valdanix.xiaoshan.hikvideo.dto.response.CameraResource;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikPage;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikResponse;
import com.valdanix.xiaoshan.hikvideo.rpc.HikVideoFeignApi;

import org.springframework.stereotype.Component;

@Component
public class HikVideoCallback implements HikVideoFeignApi {

    /**
     * One shared failure Result is returned for every fallback call, so callers must not change
     * it.
     */
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    /**
     * This runs when the hikvideo service cannot be reached or the circuit breaker is open; it
     * never carries data.
     */
    @Override
    public Result<HikResponse<HikPage<CameraResource>>> getAllVideo(Integer pageNo,Integer pageSize,String treeCode) {
        return callbackResult;
    }
}
