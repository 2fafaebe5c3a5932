package com.valdanix.xiaoshan.pmms.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Component scanning covers com.valdanix.dfs.ui as well as this product's root package, so beans
 * from both trees are loaded. A Feign interface outside the packages listed below is not
 * registered as a client.
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix.dfs.ui", "com.valdanix.xiaoshan"})
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.dfs.ui", "com.valdanix.xiaoshan.basicinfo.api.rpc",
        "com.valdanix.xiaoshan.usercenter.api.rpc", "com.valdanix.xiaoshan.event.api.rpc",
        "com.valdanix.xiaoshan.message.api.dto.rpc", "com.valdanix.xiaoshan.logging.api.rpc"})
@EnableTransactionManagement
@EnableRetry
@ServletComponentScan(
        value = "com.valdanix.xiaoshan.pmms.application.conf"
)
public class PmmsApplication {
    public static void main(String[] args) {
        SpringApplication.run(PmmsApplication.class, args);
    }
}
