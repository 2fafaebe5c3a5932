/*
 * Starts the warehouse-management service as a Spring Boot application that registers with Eureka,
 * calls other services through Feign clients, and turns on scheduling, transaction management and
 * AspectJ proxies.
 */
package com.valdanix.xiaoshan.mwms.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication(scanBasePackages = {"com.valdanix.xiaoshan.mwms", "com.valdanix.xiaoshan.common", "com.valdanix.dfs.ui",
        "com.valdanix.xiaoshan.basicinfo.api.rpc", "com.valdanix.xiaoshan.usercenter.api.rpc", "com.valdanix.xiaoshan.message"})
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.dfs.ui", "com.valdanix.xiaoshan.basicinfo.api.rpc", "com.valdanix.xiaoshan.usercenter.api.rpc", "com.valdanix.xiaoshan.message"})
@EnableTransactionManagement
@ServletComponentScan(value = {"com.valdanix.xiaoshan.mwms.application.conf"})
@EnableAspectJAutoProxy
public class MwmsApplication {

    public static void main(String[] args) {
        SpringApplication.run(MwmsApplication.class, args);
    }

}
