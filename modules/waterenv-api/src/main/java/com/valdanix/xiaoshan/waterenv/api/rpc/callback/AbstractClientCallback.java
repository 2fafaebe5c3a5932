/*
 * Holds one shared failed Result, built once at class load, for Feign fallbacks to return.
 */
package com.valdanix.xiaoshan.waterenv.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;

public abstract class AbstractClientCallback {

    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));
}
