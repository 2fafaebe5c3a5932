package com.valdanix.xiaoshan.hms.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 系统入口
 */
@SpringBootApplication(scanBasePackages = "com.valdanix.xiaoshan")
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = "com.valdanix.xiaoshan")
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.xiaoshan.hms.application.conf")
public class HmsApplication {

    /**
     * Boots the Spring context. Components and Feign clients are scanned across all of com.valdanix.xiaoshan (the shared
     * configuration of common and the Feign fallbacks of the -api modules live there), and
     * servlet components only in the conf package, so filters placed elsewhere are not registered.
     */
    public static void main(String[] args) {
        SpringApplication.run(HmsApplication.class, args);
    }

}
