/*
 * Supplies the default key-expression parser and the Redis-backed locker bean that
 * EnableDistributedLock imports.
 */
package com.valdanix.xiaoshan.common.lock;

import com.valdanix.xiaoshan.common.lock.core.ExpParser;
import com.valdanix.xiaoshan.common.lock.core.LockExpParser;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * desc:分布式锁配置
 *
 **/
@Configuration
public class LockConf {

    /**
     * Any user-defined ExpParser bean takes the place of this one.
     */
    @Bean
    @ConditionalOnMissingBean
    public ExpParser expParser(){
        return new LockExpParser();
    }

    /**
     * The bean name matches EnableDistributedLock's default locker, and the bean is created only
     * when RedisTemplate is on the classpath and no DefaultLocker bean exists.
     */
    @Bean("redisLocker")
    @ConditionalOnClass(RedisTemplate.class)
    @ConditionalOnMissingBean
    public DefaultLocker defaultLocker(){
        return new DefaultLocker();
    }
}
