package com.valdanix.xiaoshan.common.lock;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * desc: 开启分布式lock
 *
 **/
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({LockImportBeanDefinitionRegistrar.class, LockConf.class})
public @interface EnableDistributedLock {

    /**
     * 优先级，默认为20001，尽量别改
     */
    int order() default 20001;

    /**
     * 使用的locker
     */
    String locker() default "redisLocker";
}
