/*
 * Unchecked exception for a forbidden operation; its message becomes the failed result.
 */
package com.valdanix.xiaoshan.common.exception;

/**
 * desc:非法操作
 *
 **/
public class IllegalAccessOperationException extends RuntimeResultableException {

    public IllegalAccessOperationException(String msg) {
        super(msg);
    }

}
