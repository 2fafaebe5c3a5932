package com.valdanix.xiaoshan.common.lock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc: 分布式锁注解
 *
 **/
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Lock {


    /**
     * 要生成key的表达式
     */
    String value();

    /**
     * 到期时间
     */
    int expireTime() default 10;


    /**
     * 等待超时时间
     */
    int timeout() default 5000;

    /**
     * 使用的locker
     */
    String locker() default "";

}
