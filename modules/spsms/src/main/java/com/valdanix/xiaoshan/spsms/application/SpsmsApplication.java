package com.valdanix.xiaoshan.spsms.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Component and Feign scanning cover the whole com.valdanix.xiaoshan tree, not just this module's
 * package, so beans and clients from shared modules are picked up. Servlet components are scanned
 * only under the conf package.
 */
@SpringBootApplication(scanBasePackages = {"com.valdanix.xiaoshan"})
@EnableScheduling
@EnableEurekaClient
@EnableFeignClients(basePackages = {"com.valdanix.xiaoshan"})
@EnableTransactionManagement
@ServletComponentScan("com.valdanix.xiaoshan.spsms.application.conf")
public class SpsmsApplication {

	public static void main(String[] args) {
		SpringApplication.run(SpsmsApplication.class, args);
	}

}
