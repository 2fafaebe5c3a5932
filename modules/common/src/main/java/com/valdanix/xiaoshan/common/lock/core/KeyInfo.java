/*
 * What LockHolder.lock returns and unLock needs back: the key, the unique holder value and the
 * Locker that took it, so the release goes to the same backend.
 */
package com.valdanix.xiaoshan.common.lock.core;

/**
 * desc: 已获得的锁
 **/
public class KeyInfo {

    private final String key;

    /** 持有者标识, 释放时只删除自己持有的锁 */
    private final String value;

    private final Locker locker;

    public KeyInfo(String key, String value, Locker locker) {
        this.key = key;
        this.value = value;
        this.locker = locker;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Locker getLocker() {
        return locker;
    }
}
