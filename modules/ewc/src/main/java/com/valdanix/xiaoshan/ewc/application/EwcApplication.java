package com.valdanix.xiaoshan.ewc.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.messaging.Source;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Components are scanned under com.valdanix.xiaoshan (common settings, -api fallbacks). Feign clients are scanned in the listed packages only, so a client interface outside them is
 * never registered. Servlet components are picked up only from the conf package, and the bound
 * Source channel gives the app an outbound message stream.
 */
@SpringBootApplication(scanBasePackages = "com.valdanix.xiaoshan")
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.xiaoshan", "com.valdanix.hs.basic.api","com.valdanix.xiaoshan.event.api","com.valdanix.xiaoshan.waterenv.api.rpc","com.valdanix.xiaoshan.hms.api.rpc"})
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.xiaoshan.ewc.application.conf")
@EnableBinding(Source.class)
public class EwcApplication {

    public static void main(String[] args) {
        SpringApplication.run(EwcApplication.class, args);
    }
}
