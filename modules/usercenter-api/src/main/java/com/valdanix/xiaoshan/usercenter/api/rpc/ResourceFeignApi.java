/*
 * Declares a Feign client that calls the usercenter service's GET /feign/resource/listAll endpoint
 * and returns the resource list wrapped in Result.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.callback.ResourceCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * The fallback class implements this interface, so each method added here needs a matching method
 * there.
 */
@FeignClient(value = "usercenter",fallback = ResourceCallback.class)
public interface ResourceFeignApi {

    /**
     * Description: 获取所有权限列表
     */
    @GetMapping("/feign/resource/listAll")
    Result<List<ResourceDTO>> listAll();

}
