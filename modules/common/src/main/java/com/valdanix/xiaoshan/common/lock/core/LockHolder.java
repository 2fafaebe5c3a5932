/*
 * Acquires a lock through the Locker chosen by name and polls until a deadline. It returns a
 * KeyInfo that unLock uses to release exactly that hold.
 */
package com.valdanix.xiaoshan.common.lock.core;

import com.valdanix.xiaoshan.common.lock.LockException;

import java.util.UUID;

import javax.annotation.Resource;

/**
 * desc: 加锁与释放; 锁被占用时每 50 毫秒重试, 超过等待时间抛出 LockException
 **/
public class LockHolder {

    private static final long RETRY_INTERVAL = 50L;

    @Resource
    private LockerManager lockerManager;

    /**
     * @param expireTime 到期时间(秒)
     * @param timeout    等待超时时间(毫秒)
     * @param owner      持有者(方法名)
     */
    public KeyInfo lock(String key, int expireTime, int timeout, String lockerName, String owner) throws LockException {
        Locker locker = lockerManager.getLocker(lockerName);
        // The UUID makes the value unique per acquisition, so one holder's unlock cannot delete a
        // lock that another call holds.
        String value = owner + ":" + UUID.randomUUID();
        long deadline = System.currentTimeMillis() + timeout;
        // Tries at least once even with timeout 0. With a 200 ms timeout and a busy key it retries
        // about every 50 ms, roughly four times, before failing.
        while (!locker.tryLock(key, value, expireTime)) {
            if (System.currentTimeMillis() >= deadline) {
                throw new LockException("get lock timeout: " + key);
            }
            try {
                Thread.sleep(RETRY_INTERVAL);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before converting the interruption to a
                // LockException.
                Thread.currentThread().interrupt();
                throw new LockException("interrupted waiting for lock: " + key);
            }
        }
        return new KeyInfo(key, value, locker);
    }

    public void unLock(KeyInfo keyInfo) {
        keyInfo.getLocker().unLock(keyInfo.getKey(), keyInfo.getValue());
    }

    public void setLockerManager(LockerManager lockerManager) {
        this.lockerManager = lockerManager;
    }
}
