/*
 * The static lock calls read the template Spring passes to the constructor, so they work only once
 * the component is built. Before that the field is null and each call throws a
 * NullPointerException.
 */
package com.valdanix.xiaoshan.ewc.application.utils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

/**
 * 基于 Redis 的分布式锁：key 不存在时写入 value 并设置过期秒数；仅持有相同 value 时才能释放
 */
@Component
public class DistributedLock {

    private static StringRedisTemplate redisTemplate;

    private static final DefaultRedisScript<Long> RELEASE = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    public DistributedLock(StringRedisTemplate stringRedisTemplate) {
        DistributedLock.redisTemplate = stringRedisTemplate;
    }

    public static boolean getLock(String key, String value, int expireSeconds) {
        Boolean ok = redisTemplate.opsForValue().setIfAbsent(key, value, expireSeconds, TimeUnit.SECONDS);
        // setIfAbsent can return null, as inside a pipeline or transaction; equals turns that into
        // false.
        return Boolean.TRUE.equals(ok);
    }

    public static boolean releaseLock(String key, String value) {
        // The script compares and deletes in one server step, so a lock that expired and was
        // retaken under another value is not removed.
        Long r = redisTemplate.execute(RELEASE, Collections.singletonList(key), value);
        return r != null && r > 0;
    }
}
