package com.valdanix.xiaoshan.auth.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Scans every package under com.valdanix.xiaoshan, not just this module, so beans and Feign clients
 * from shared modules are picked up; narrowing the base package would drop them.
 */
@SpringBootApplication(scanBasePackages = "com.valdanix.xiaoshan")
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = "com.valdanix.xiaoshan")
@EnableTransactionManagement
@ServletComponentScan(value = "com.valdanix.xiaoshan.auth.application.conf")
public class AuthApplication {
    /**
     * Starts the Spring context with all the features enabled above.
     */
    public static void main(String[] args) {
        SpringApplication.run(AuthApplication.class, args);
    }
}
