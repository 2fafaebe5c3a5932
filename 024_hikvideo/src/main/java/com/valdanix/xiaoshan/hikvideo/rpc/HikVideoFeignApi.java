package com.valdanix.xiaoshan.hikvideo.rpc;

import com.valdanix.xiaoshan.hikvideo.api.Result;
import com.valdanix.xiaoshan.hikvideo.dto.response.CameraResource;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikPage;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikResponse;
import com.valdanix.xiaoshan.hikvideo.rpc.callback.HikVideoCallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 供内部服务调用的rpc接口
 */
@FeignClient(name = "hikvideo", fallback= HikVideoCallback.class)
public interface HikVideoFeignApi {

    /**
     * All three parameters are sent as query parameters, and the path must match the mapping that
     * the implementing controller serves.
     */
    @GetMapping("/feign/hikvideo/getAllVideo")
    Result<HikResponse<HikPage<CameraResource>>> getAllVideo(@RequestParam("pageNo") Integer pageNo,
                                                             @RequestParam("pageSize") Integer pageSize,
                                                             @RequestParam("treeCode") String treeCode);
}
