/*
 * Boots the message service as a Spring Boot application. It registers with Eureka, builds Feign
 * clients from the listed API packages, enables annotation-driven transactions and picks up
 * servlet filters or listeners from the conf package.
 */
package com.valdanix.xiaoshan.message.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Component scanning reaches past this module into the shared API packages, so beans defined there
 * are created here too.
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix.xiaoshan",
		"com.valdanix.fuyang.zzd.api", "com.valdanix.hs.basic.api",
		"com.zalvefen.xiaoshan.pmms.api"})
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.xiaoshan",
		"com.valdanix.hs.basic.api.dto.rpc", "com.valdanix.fuyang.zzd.api.rpc",
		"com.zalvefen.xiaoshan.pmms.api.rpc"})
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.xiaoshan.message.application.conf")
public class MessageApplication {

	public static void main(String[] args) {
		SpringApplication.run(MessageApplication.class, args);
	}
}
