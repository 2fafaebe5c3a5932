/*
 * Declares a Feign client for the ewc service that fetches warning configurations for an entity,
 * and names WarningConfigCallback as the fallback that answers in place of a failed call.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningConfigDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.WarningConfigCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 预警配置服务接口客户端
 *
 */
@FeignClient(name = "ewc", fallback = WarningConfigCallback.class)
public interface WarningConfigFeignApi {

    /**
     * The path is getById although the method takes an entity id; entityId is optional and may be
     * null, while warningType must be sent.
     */
    @GetMapping("/feign/warningConfig/getById")
    Result<List<WarningConfigDTO>> getByEntityId(@RequestParam(name = "entityId", required = false) Long entityId,
                                                                         @RequestParam("warningType") Integer warningType);
}
