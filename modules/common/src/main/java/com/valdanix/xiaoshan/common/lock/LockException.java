/*
 * Checked exception signalling a lock failure, carrying only a message.
 */
package com.valdanix.xiaoshan.common.lock;

/**
 * desc: 锁异常
 **/
public class LockException extends Exception {
    public LockException(String message) {
        super(message);
    }
}
