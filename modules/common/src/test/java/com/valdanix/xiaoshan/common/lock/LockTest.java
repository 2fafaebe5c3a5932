package com.valdanix.xiaoshan.common.lock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdanix.xiaoshan.common.lock.core.KeyInfo;
import com.valdanix.xiaoshan.common.lock.core.LockExpParser;
import com.valdanix.xiaoshan.common.lock.core.LockHolder;
import com.valdanix.xiaoshan.common.lock.core.LockerManager;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * The Redis lock as @EnableDistributedLock wires it, against the Redis of scripts/infra.sh.
 */
class LockTest {

    private static AnnotationConfigApplicationContext context;

    @Configuration
    @EnableDistributedLock
    static class Conf {
        @Bean
        LettuceConnectionFactory redisConnectionFactory() {
            return new LettuceConnectionFactory("127.0.0.1", 6379);
        }

        @Bean
        StringRedisTemplate stringRedisTemplate(LettuceConnectionFactory factory) {
            return new StringRedisTemplate(factory);
        }
    }

    public static class Orders {
        LockHolder holder;
        String seen;

        /**
         * The key is an expression over parameter names, so pay(42L) locks the key "order:42".
         */
        @Lock(value = "'order:' + #id", timeout = 200)
        public void pay(Long id) throws Exception {
            // While the aspect holds the lock, a second caller waits out its timeout and fails.
            LockException e = assertThrows(LockException.class, () -> holder.lock("order:" + id, 10, 200, "", "other"));
            seen = e.getMessage();
        }
    }

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(Conf.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void keyExpressionReadsParametersAndKeepsLiterals() {
        LockExpParser parser = new LockExpParser();
        // Parameters are referenced by name with #, method calls on them also work, and text with
        // no expression syntax comes back unchanged.
        assertEquals("order:7", parser.doParse("'order:' + #id", Map.of("id", 7L)));
        assertEquals("order:a-b", parser.doParse("'order:' + #req.get('k')", Map.of("req", Map.of("k", "a-b"))));
        assertEquals("fixed-key", parser.doParse("fixed-key", Map.of()));
    }

    @Test
    void aspectHoldsTheLockDuringTheCallAndReleasesIt() throws Exception {
        LockHolder holder = context.getBean(LockHolder.class);
        Orders target = new Orders();
        target.holder = holder;
        AspectJProxyFactory factory = new AspectJProxyFactory(target);
        // The aspect bean from the context is attached to a plain proxy, so @Lock takes effect
        // without registering Orders as a bean.
        factory.addAspect(context.getBean(LockAspect.class));
        Orders proxy = factory.getProxy();

        proxy.pay(42L);

        // The message shows the inner attempt failed on a timeout for the same key.
        assertEquals("get lock timeout: order:42", target.seen);
        // Locking succeeds again once pay has returned, which shows the aspect released the key;
        // this lock is then freed.
        KeyInfo again = holder.lock("order:42", 10, 200, "", "test");
        holder.unLock(again);
    }

    @Test
    void releaseRemovesOnlyTheOwnLockAndUnknownLockerFails() throws Exception {
        LockHolder holder = context.getBean(LockHolder.class);
        StringRedisTemplate redis = context.getBean(StringRedisTemplate.class);
        KeyInfo first = holder.lock("lock-test:release", 10, 100, "", "a");
        // Overwriting the value makes the key belong to another owner.
        redis.opsForValue().set("lock-test:release", "someone-else");
        holder.unLock(first);
        // unLock left the foreign value in place, so release removes a key only when the stored
        // value matches.
        assertEquals("someone-else", redis.opsForValue().get("lock-test:release"));
        // Deleting the key lets a rerun start with no leftover lock.
        redis.delete("lock-test:release");

        assertThrows(LockException.class, () -> context.getBean(LockerManager.class).getLocker("noSuchLocker"));
    }
}
