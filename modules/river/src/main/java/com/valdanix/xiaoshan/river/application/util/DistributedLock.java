package com.valdanix.xiaoshan.river.application.util;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

/**
 * Redis lock: SET NX with an expiry to take it, and delete only while it still holds the taker's
 * value to release it.
 */
@Component
public class DistributedLock {

    /**
     * Compare and delete run as one Redis script, so a lock that expired and was retaken under
     * another value is never deleted by the old holder. It returns 1 when deleted and 0 otherwise.
     */
    private static final DefaultRedisScript<Long> RELEASE = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end",
            Long.class);

    private static StringRedisTemplate redis;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @PostConstruct
    public void init() {
        // The static methods read this field, so they throw NullPointerException if called before
        // the bean's init has run.
        redis = stringRedisTemplate;
    }

    /**
     * True when the lock was free and is now held for expireSeconds.
     */
    public static boolean getLock(String key, String value, int expireSeconds) {
        // setIfAbsent can return null, and that counts as not acquired.
        return Boolean.TRUE.equals(redis.opsForValue().setIfAbsent(key, value, expireSeconds, TimeUnit.SECONDS));
    }

    public static void releaseLock(String key, String value) {
        redis.execute(RELEASE, Collections.singletonList(key), value);
    }
}
