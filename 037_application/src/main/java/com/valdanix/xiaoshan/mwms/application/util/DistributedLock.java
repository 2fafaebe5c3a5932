package com.valdanix.xiaoshan.mwms.application.util;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis lock: the key is written with the value only when absent and expires after the given
 * seconds; only the holder of the same value releases it.
 */
@Component
public class DistributedLock {

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    private static StringRedisTemplate redis;

    @PostConstruct
    public void init() {
        redis = stringRedisTemplate;
    }

    public static boolean getLock(String key, String value, long expireSeconds) {
        return Boolean.TRUE.equals(redis.opsForValue().setIfAbsent(key, value, expireSeconds, TimeUnit.SECONDS));
    }

    public static boolean releaseLock(String key, String value) {
        if (value.equals(redis.opsForValue().get(key))) {
            return Boolean.TRUE.equals(redis.delete(key));
        }
        return false;
    }
}
