package com.valdanix.xiaoshan.message.api.dto.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;

/**
 * Base for the Feign fallbacks here, each of which returns the shared callbackResult.
 */
public abstract class AbstractClientCallback {

    /**
     * One shared failure Result is returned by every fallback.
     */
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

}
