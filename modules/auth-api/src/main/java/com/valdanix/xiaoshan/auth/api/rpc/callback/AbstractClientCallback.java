/*
 * Base for Feign fallbacks. It holds one shared failed Result reporting a circuit-breaker trip.
 */
package com.valdanix.xiaoshan.auth.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;

public abstract class AbstractClientCallback
{
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

}
