/*
 * Fallback bean for AuthenticationRpc. Both methods ignore their argument and return the shared
 * failure Result from AbstractClientCallback. Callers must check the result, since no exception is
 * thrown.
 */
package com.valdanix.xiaoshan.auth.api.rpc.callback;

import com.valdanix.xiaoshan.auth.api.dto.CommonIdListDTO;
import com.valdanix.xiaoshan.auth.api.rpc.AuthenticationRpc;
import com.valdanix.xiaoshan.common.api.Result;

import org.springframework.stereotype.Component;

@Component
public class AuthenticationFallCallback extends AbstractClientCallback implements AuthenticationRpc{
    @Override
    public Result<Boolean> invalidAuthentication(CommonIdListDTO idList) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> refreshCache(CommonIdListDTO idList) {
        return callbackResult;
    }
}
