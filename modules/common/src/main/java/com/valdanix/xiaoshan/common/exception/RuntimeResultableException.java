/*
 * Base for unchecked exceptions that can convert themselves into an API Result built from their
 * message.
 */
package com.valdanix.xiaoshan.common.exception;

import com.valdanix.xiaoshan.common.api.Result;

/**
 * desc: 封装result 的异常
 *
 **/
public abstract class RuntimeResultableException extends RuntimeException implements Resultable {

    protected RuntimeResultableException(String msg) {
        super(msg);
    }

    @Override
    public Result<?> result() {
        // Passes getMessage(), so a null message reaches Result.newFaild as null.
        return Result.newFaild(getMessage());
    }
}
