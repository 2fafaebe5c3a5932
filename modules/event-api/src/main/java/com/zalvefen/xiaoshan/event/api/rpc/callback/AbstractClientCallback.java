/*
 * Builds one shared failure Result that fallback clients return when a remote call trips the
 * breaker.
 */
package com.zalvefen.xiaoshan.event.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;

/**
 * 接口调用异常抽象类
 *
 */
public abstract class AbstractClientCallback {
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));
}
