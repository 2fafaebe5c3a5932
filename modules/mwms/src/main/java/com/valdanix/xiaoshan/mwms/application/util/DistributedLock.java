package com.valdanix.xiaoshan.mwms.application.util;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

/**
 * Redis lock: the key is written with the value only when absent and expires after the given
 * seconds; only the holder of the same value releases it.
 */
@Component
public class DistributedLock {

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    /**
     * This is static so the static methods can reach the template. It stays null until init runs,
     * so locking works only after Spring has set up the bean.
     */
    private static StringRedisTemplate redis;

    private static final String RELEASE_SCRIPT =
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";

    @PostConstruct
    public void init() {
        redis = stringRedisTemplate;
    }

    public static boolean getLock(String key, String value, long expireSeconds) {
        // setIfAbsent can return null, and that counts as not acquired.
        return Boolean.TRUE.equals(redis.opsForValue().setIfAbsent(key, value, expireSeconds, TimeUnit.SECONDS));
    }

    public static boolean releaseLock(String key, String value) {
        // The get and the delete run together as one script. A lock that expired and was then
        // taken under another value is left alone. The result is true only when a key was deleted.
        Long result = redis.execute(new DefaultRedisScript<Long>(RELEASE_SCRIPT, Long.class),
                Collections.singletonList(key), value);
        return result != null && result > 0;
    }
}
