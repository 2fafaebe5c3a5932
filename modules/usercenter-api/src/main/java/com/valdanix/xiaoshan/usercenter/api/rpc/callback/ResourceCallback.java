/*
 * Feign fallback for ResourceFeignApi: on a failed remote call, listAll yields a failure Result
 * rather than resources, so callers must check the Result.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.ResourceFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Description:
 *  feign请求失败机制
 */
@Component
public class ResourceCallback implements ResourceFeignApi {

    /**
     * Built once at class load and returned for every failed call.
     */
    static final Result defaultResult = Result.newFaild(String.format("\u63a5\u53e3\u8c03\u7528\u5931\u8d25 %s", "\u89e6\u53d1\u7194\u65ad"));

    @Override
    public Result<List<ResourceDTO>> listAll() {
        return defaultResult;
    }
}
