/*
 * Holds one failure Result, built once, that the fallback subclasses return.
 */
package com.valdanix.xiaoshan.event.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;

public abstract class AbstractClientCallback {
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));
}
