/*
 * Runtime-retained method annotation that records an operation's action, log type, message and
 * business model, where type and businessModel have no default and must be given.
 */
package com.valdanix.xiaoshan.logging.api.aop;

import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OperationLog {

    String action() default "";

    LogTypeEnum type();

    String message() default "";

    LogModelEnum businessModel();

}
