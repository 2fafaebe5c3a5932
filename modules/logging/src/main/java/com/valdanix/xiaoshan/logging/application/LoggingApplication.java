/*
 * Starts the logging service as a Spring Boot application. Component scanning covers every package
 * under com.valdanix.xiaoshan, so beans from shared modules load alongside this one. It also turns
 * on scheduling, Eureka client registration, Feign clients from the same package tree,
 * annotation-driven transactions, and servlet components under the conf package.
 */
package com.valdanix.xiaoshan.logging.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * @ClassName LoggingApplication
 * @Description 日志模块启动类
 **/
@SpringBootApplication(scanBasePackages = "com.valdanix.xiaoshan")
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.xiaoshan"})
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.xiaoshan.logging.application.conf")
public class LoggingApplication {

    /**
     * @param args
     * @MethodName main
     * @Description 方法入口
     **/
    public static void main(String[] args) {
        // Builds the application context from the annotations above, and passing args lets
        // command-line options override configuration.
        SpringApplication.run(LoggingApplication.class, args);
    }

}
