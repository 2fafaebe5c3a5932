/*
 * Starts the Spring Boot application, which scans this package and its subpackages for the
 * controller and configuration.
 */
package com.valdanix.xiaoshan.hikvideo;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class HikvideoApplication {

    public static void main(String[] args) {
        SpringApplication.run(HikvideoApplication.class, args);
    }

}
