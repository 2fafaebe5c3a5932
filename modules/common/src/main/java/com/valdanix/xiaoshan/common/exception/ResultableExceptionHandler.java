/*
 * Turns any RuntimeResultableException thrown from a controller, including UnifiedException, into
 * the Result that the exception builds itself, written as the response body.
 */
package com.valdanix.xiaoshan.common.exception;

import com.valdanix.xiaoshan.common.api.Result;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * desc: 异常结果全局处理, Resultable 异常返回其失败结果
 */
@RestControllerAdvice
public class ResultableExceptionHandler {

    @ExceptionHandler(RuntimeResultableException.class)
    public Result<?> handle(RuntimeResultableException e) {
        return e.result();
    }
}
