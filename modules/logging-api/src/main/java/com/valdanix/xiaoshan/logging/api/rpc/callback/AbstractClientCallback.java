/*
 * Base for the Feign fallbacks that holds the one failure Result they all return.
 */
package com.valdanix.xiaoshan.logging.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;

public abstract class AbstractClientCallback {

    /**
     * Raw type, built once at class load, so every fallback method returns this same instance.
     */
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

}
