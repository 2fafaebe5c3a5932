/*
 * Provides one failure Result, built once, that every fallback class extending this returns from
 * its methods.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;

public abstract class AbstractClientCallback {
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));
}
