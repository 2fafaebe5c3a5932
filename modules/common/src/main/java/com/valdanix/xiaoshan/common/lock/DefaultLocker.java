/*
 * Redis lock backend. Acquiring is one SET with NX and an expiry in seconds; releasing runs a
 * script that deletes the key only while it still holds the caller's value.
 */
package com.valdanix.xiaoshan.common.lock;

import com.valdanix.xiaoshan.common.lock.core.Locker;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;

/**
 * desc: redis 锁, SET NX 加锁, 只删除自己持有的 key
 **/
public class DefaultLocker implements Locker {

    private static final DefaultRedisScript<Long> UNLOCK = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end",
            Long.class);

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public boolean tryLock(String key, String value, int expireTime) {
        // A null reply from Redis, as inside a pipeline or transaction, counts as not acquired.
        return Boolean.TRUE.equals(stringRedisTemplate.opsForValue().setIfAbsent(key, value, expireTime, TimeUnit.SECONDS));
    }

    @Override
    public void unLock(String key, String value) {
        // The check and the delete run atomically in Redis, so a lock that expired and was retaken
        // by another holder is left in place; in that case the script returns 0.
        stringRedisTemplate.execute(UNLOCK, Collections.singletonList(key), value);
    }
}
