/*
 * Feign client for the "auth" service with two POST endpoints. Each takes a CommonIdListDTO body
 * and returns a Result<Boolean>. When a call fails or the circuit breaker trips,
 * AuthenticationFallCallback supplies the response.
 */
package com.valdanix.xiaoshan.auth.api.rpc;

import com.valdanix.xiaoshan.auth.api.dto.CommonIdListDTO;
import com.valdanix.xiaoshan.auth.api.rpc.callback.AuthenticationFallCallback;
import com.valdanix.xiaoshan.common.api.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "auth",fallback = AuthenticationFallCallback.class)
public interface AuthenticationRpc {
    @PostMapping("/feign/authentication/invalidAuthentication")
    public Result<Boolean> invalidAuthentication(@RequestBody CommonIdListDTO idList);

    @PostMapping("/feign/authentication/refreshCache")
    public Result<Boolean> refreshCache(@RequestBody CommonIdListDTO idList);


}
