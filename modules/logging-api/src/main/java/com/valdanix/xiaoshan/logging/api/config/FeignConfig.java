/*
 * Feign client settings referenced by LogPushFeignClient: no retries, 6-second connect and read
 * timeouts, and full request/response logging.
 */
package com.valdanix.xiaoshan.logging.api.config;

import feign.Logger;
import feign.Request;
import feign.Retryer;

import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignConfig {

    @Bean
    public Retryer feignRetryer() {
        // Attempt counting starts at 1 and maxAttempts is 0, so the first failure is propagated
        // without any retry.
        return new Retryer.Default(100, TimeUnit.MILLISECONDS.toMillis(10), 0);
    }

    /**
     * 连接超时/毫秒
     * 读取超时/毫秒
     *
     * @return
     */
    @Bean
    Request.Options feignOptions() {
        // Connect timeout first, read timeout second, both 6000 ms.
        return new Request.Options(6 * 1000, 6 * 1000);
    }

    @Bean
    public Logger.Level multipartLoggerLevel() {
        // FULL logs headers, bodies and metadata of every call, which Feign emits only at debug
        // level.
        return Logger.Level.FULL;
    }
}
