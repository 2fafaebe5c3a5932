/*
 * Declares the Feign client for the service registered as "hikvideo", fetching one page of video
 * resources under a tree code; when a call fails, Spring Cloud answers with HikVideoCallback
 * instead of the remote service.
 */
package com.valdanix.xiaoshan.hikvideo.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hikvideo.api.dto.response.VideoResource;
import com.valdanix.xiaoshan.hikvideo.api.rpc.callback.HikVideoCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 供内部服务调用的rpc接口
 */
@FeignClient(name = "hikvideo", fallback= HikVideoCallback.class)
public interface HikVideoFeignApi {

    /**
     * The three arguments go out as query parameters named pageNo, pageSize and treeCode;
     * HikVideoApiImpl implements this interface and so serves this same path.
     */
    @GetMapping("/feign/hikvideo/getAllVideo")
    Result<List<VideoResource>> getAllVideo(@RequestParam("pageNo") Integer pageNo,
                                            @RequestParam("pageSize") Integer pageSize,
                                            @RequestParam("treeCode") String treeCode);
}
