/*
 * Marks a method for the logging aspect. It is kept at runtime so reflection can read the
 * description, module and operator type, each empty by default.
 */
package com.valdanix.xiaoshan.auth.api.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 日志切面注解
 * 放在需要输出日志的方法上
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredLog {
    String value() default "";

    String module() default "";
    String operatorType() default "";
}
