package com.valdanix.xiaoshan.waterenv.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Component scanning and Feign client discovery both cover the whole com.valdanix.xiaoshan tree, so
 * beans from sibling modules on the classpath are picked up without extra configuration.
 */
@SpringBootApplication(scanBasePackages = "com.valdanix.xiaoshan")
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = "com.valdanix.xiaoshan")
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.xiaoshan.waterenv.application.conf")
public class WaterenvApplication {

	public static void main(String[] args) {
		SpringApplication.run(WaterenvApplication.class, args);
	}

}
