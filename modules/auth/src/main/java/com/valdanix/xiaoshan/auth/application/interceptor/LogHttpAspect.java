/*
 * Logs the timing and result of each public authenticate call on Spring Security's
 * AbstractUserDetailsAuthenticationProvider. doBefore stores the start time in a field.
 * doAfterReturning reads it after a normal return and logs the elapsed time and a summary of the
 * result. A call that throws reaches only the empty after-advice, so it is neither timed nor
 * logged.
 */
package com.valdanix.xiaoshan.auth.application.interceptor;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class LogHttpAspect {
    private final static Logger log = LoggerFactory.getLogger(LogHttpAspect.class);

    /**
     * while excute the security dao AbstractUserDetailsAuthenticationProvider#authenticate
     * */
    @Pointcut("execution(public * org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider.authenticate(..))")
    public void log() {
    }

    private long start;

    @Before("log()")
    public void doBefore(JoinPoint joinPoint) {

        start = System.currentTimeMillis();

        log.info("api request start " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()));

    }

    @After("log()")
    public void doAfter() {
    }

    @AfterReturning(returning = "object", pointcut = "log()")
    public void doAfterReturining(Object object) {
        long end = System.currentTimeMillis();

        // Subtraction happens before concatenation: with start 1200 and end 1500 this logs
        // "300ms".
        log.info("time={}", end - start + "ms");
        if (object == null) {
           log.info("returning={}","");
        } else if (object instanceof Authentication) {
            // only the name, credentials and principal details stay out of the log
            log.info("returning={}", ((Authentication) object).getName());
        }else{
            // Results that are neither null nor an Authentication are serialised to JSON whole.
            log.info("returning={}", JSONObject.toJSON(object).toString());
        }
    }


}
