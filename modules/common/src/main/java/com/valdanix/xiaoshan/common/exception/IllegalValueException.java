/*
 * Unchecked exception for an invalid value, reported through its message.
 */
package com.valdanix.xiaoshan.common.exception;

/**
 * desc:非法参数
 *
 **/
public class IllegalValueException extends RuntimeResultableException {
    public IllegalValueException(String msg) {
        super(msg);
    }
}
