/*
 * Feign fallback for HikVideoFeignApi: every call gets back one shared failed Result, whose
 * message says the call failed because the circuit breaker tripped.
 */
package com.valdanix.xiaoshan.hikvideo.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hikvideo.api.dto.response.VideoResource;
import com.valdanix.xiaoshan.hikvideo.api.rpc.HikVideoFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HikVideoCallback implements HikVideoFeignApi {

    /**
     * Raw Result type, so the one static instance can be returned where
     * Result<List<VideoResource>> is expected.
     */
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    @Override
    public Result<List<VideoResource>> getAllVideo(Integer pageNo,Integer pageSize,String treeCode) {
        return callbackResult;
    }
}
