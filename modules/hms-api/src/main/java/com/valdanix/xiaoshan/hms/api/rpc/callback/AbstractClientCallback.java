package com.valdanix.xiaoshan.hms.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;

/**
 * @description 接口调用 回调基类
 */
public abstract class AbstractClientCallback {

    /**
     * 以Error返回
     */
    public static final Result callbackResult = Result.newFaild(
            String.format("接口调用失败 %s", "触发熔断"));
}
