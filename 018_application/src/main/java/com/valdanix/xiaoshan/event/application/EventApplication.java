/*
 * Starts the event service as a Spring Boot application that registers with Eureka, runs scheduled
 * tasks, manages transactions by annotation and picks up servlet filters or listeners from the
 * conf package.
 */
package com.valdanix.xiaoshan.event.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Component scanning covers two package roots, and Feign clients are created only for interfaces
 * inside the listed packages, so a new remote client package has to be added to this list.
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix.dfs.ui", "com.valdanix.xiaoshan"})
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.dfs.ui","com.valdanix.xiaoshan.basicinfo.api.rpc",
        "com.valdanix.xiaoshan.usercenter.api.rpc",
        "com.valdanix.xiaoshan.message.api.dto.rpc",
        "com.valdanix.xiaoshan.logging.api.rpc"})
@EnableTransactionManagement
@ServletComponentScan(value = {"com.valdanix.xiaoshan.event.application.conf"})
public class EventApplication {
    /**
     * 启动SpringBoot
     * @param args
     */
    public static void main(String[] args) {
        SpringApplication.run(EventApplication.class, args);
    }
}
