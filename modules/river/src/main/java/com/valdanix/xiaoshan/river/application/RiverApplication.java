package com.valdanix.xiaoshan.river.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 *
 * <p>
 * 入口
 * </p>
 *
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix.xiaoshan","com.zalvefen.xiaoshan","com.valdanix.dfs"})
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.xiaoshan","com.zalvefen.xiaoshan", "com.valdanix.dfs.ui"})
@EnableTransactionManagement
@ServletComponentScan({"com.valdanix.xiaoshan.river.application.conf"})
@EnableRetry
public class RiverApplication {
    // Boots the river service. Component and Feign scanning includes the "com.zalvefen.xiaoshan"
    // package spelling as written, so beans under that exact name are picked up too.
    public static void main(String[] args) {
        SpringApplication.run(RiverApplication.class, args);
    }
}
