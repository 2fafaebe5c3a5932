package com.valdanix.xiaoshan.dts.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 数据传输启动类: creates the pull and receive handlers, runs PullManager's schedules and sends
 * what they bring to RocketMQ.
 */
@SpringBootApplication(scanBasePackages = "com.valdanix.xiaoshan")
@EnableScheduling
@EnableAsync
@EnableRetry
public class DtsApplication {

    public static void main(String[] args) {
        SpringApplication.run(DtsApplication.class, args);
    }
}
