/*
 * Starts the basic-information Spring Boot service, with component scanning over this application
 * package and the RPC client packages of other services. Feign client interfaces are registered
 * from a nearly identical package list, so a new client package should go into both lists;
 * auth.api and common appear only in the scan list. Scheduling, Eureka client registration and
 * annotation-driven transactions are switched on. Servlet components such as filters are picked up
 * only from the conf package.
 */
package com.valdanix.xiaoshan.basicinfo.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 基础信息服务
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix.dfs.ui",
        "com.valdanix.xiaoshan.basicinfo.application",
        "com.valdanix.xiaoshan.basicinfo.api.rpc",
        "com.valdanix.xiaoshan.waterenv.api.rpc",
        "com.valdanix.xiaoshan.usercenter.api.rpc",
        "com.zalvefen.xiaoshan.pmms.api.rpc",
        "com.valdanix.xiaoshan.event.api.rpc",
        "com.valdanix.xiaoshan.river.api.rpc",
        "com.valdanix.xiaoshan.hikvideo.api.rpc",
        "com.valdanix.xiaoshan.spsms.api.rpc",
        "com.valdanix.xiaoshan.message",
        "com.valdanix.xiaoshan.ewc.api.rpc",
        "com.valdanix.xiaoshan.auth.api",
        "com.valdanix.xiaoshan.common",
        "com.valdanix.hs.basic.api.dto.rpc"
})
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {
        "com.valdanix.dfs.ui",
        "com.valdanix.xiaoshan.basicinfo.api.rpc",
        "com.valdanix.xiaoshan.waterenv.api.rpc",
        "com.valdanix.xiaoshan.usercenter.api.rpc",
        "com.zalvefen.xiaoshan.pmms.api.rpc",
        "com.valdanix.xiaoshan.event.api.rpc",
        "com.valdanix.xiaoshan.river.api.rpc",
        "com.valdanix.xiaoshan.hikvideo.api.rpc",
        "com.valdanix.xiaoshan.spsms.api.rpc",
        "com.valdanix.xiaoshan.message",
        "com.valdanix.xiaoshan.ewc.api.rpc",
        "com.valdanix.hs.basic.api.dto.rpc"
})
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.xiaoshan.basicinfo.application.conf")
public class BasicinfoApplication {
    public static void main(String[] args) {
        // SpringApplication.run builds the context from the annotations above and starts the
        // embedded server; args are passed through so command-line properties can override
        // configuration.
        SpringApplication.run(BasicinfoApplication.class, args);
    }
}
