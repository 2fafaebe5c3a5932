package com.valdanix.xiaoshan.common.lock.core;

/**
 * desc: 锁的实现
 **/
public interface Locker {

    /**
     * 尝试加锁一次
     *
     * @param expireTime 到期时间(秒)
     * @return 是否获得
     */
    boolean tryLock(String key, String value, int expireTime);

    /**
     * 释放 value 持有的锁
     */
    void unLock(String key, String value);
}
