/*
 * Lets an exception turn itself into an API Result object.
 */
package com.valdanix.xiaoshan.common.exception;

import com.valdanix.xiaoshan.common.api.Result;

/**
 * desc:异常结果全局处理
 *
 **/
public interface Resultable {
    Result<?> result();
}
