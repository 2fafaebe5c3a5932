/*
 * Gives fallback subclasses one shared failure Result reporting a failed call and a tripped
 * circuit breaker.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;

public abstract class AbstractClientCallback {
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));
}
