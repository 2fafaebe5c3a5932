/*
 * Runtime method annotation that carries a lock's settings: a key, a delimiter that defaults to a
 * colon, and try and hold times.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface DistributionLock {

    String key();

    long tryLockTime() default 5000L;

    // The default is 1000 × 60 = 60000.
    long holdLockTime() default 1000L * 60;

    String delimiter() default ":";
}
