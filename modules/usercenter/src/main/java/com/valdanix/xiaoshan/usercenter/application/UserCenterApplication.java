/*
 * Boots the user-center Spring Boot service with scheduling, Eureka registration, Feign clients
 * and transaction management turned on. Components and Feign interfaces are scanned under both
 * listed base packages, while servlet components are scanned only in the conf package.
 */
package com.valdanix.xiaoshan.usercenter.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 启动程序
 */
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.xiaoshan", "com.valdanix.dfs.ui"})
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.xiaoshan.usercenter.application.conf")
@SpringBootApplication(scanBasePackages = {"com.valdanix.dfs.ui", "com.valdanix.xiaoshan"})
public class UserCenterApplication {

    public static void main(final String[] args) {
        // Builds the application context and starts the embedded server.
        SpringApplication.run(UserCenterApplication.class, args);
    }



}
