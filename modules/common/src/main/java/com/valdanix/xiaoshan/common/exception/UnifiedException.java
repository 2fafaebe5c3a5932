/*
 * Business exception carrying a message and an optional code. Built from an IEnum it takes both,
 * so DIC_DATA_TYPE_ERROR gives code 10001; the string constructor leaves code null.
 */
package com.valdanix.xiaoshan.common.exception;

import com.valdanix.xiaoshan.common.enums.IEnum;

/**
 * desc: 统一业务异常, 由全局处理转为失败结果
 */
public class UnifiedException extends RuntimeResultableException {

    private Integer code;

    public UnifiedException(String msg) {
        super(msg);
    }

    public UnifiedException(IEnum e) {
        super(e.getMessage());
        this.code = e.getCode();
    }

    public Integer getCode() {
        return code;
    }
}
