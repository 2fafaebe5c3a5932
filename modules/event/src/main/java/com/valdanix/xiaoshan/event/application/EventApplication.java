/*
 * Boots the event service as a Spring Boot application. Component scanning covers three package
 * roots, so beans from the shared ui and hs libraries load alongside this module's own, while
 * Feign client interfaces are picked up only from the listed RPC packages. Scheduling, Eureka
 * registration and transaction management are switched on, and servlet components are registered
 * from the conf package.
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
 * 启动入口
 *
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix.dfs.ui","com.valdanix.xiaoshan","com.valdanix.hs"})
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.dfs.ui","com.valdanix.xiaoshan.basicinfo.api.rpc","com.valdanix.xiaoshan.usercenter.api.rpc",
"com.valdanix.xiaoshan.message.api.dto.rpc","com.valdanix.hs.basic.api.dto.rpc","com.valdanix.xiaoshan.ewc.api",
"com.valdanix.xiaoshan.logging.api.rpc"})
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.xiaoshan.event.application.conf")
public class EventApplication {

    public static void main(String[] args) {
        SpringApplication.run(EventApplication.class, args);
    }

}
