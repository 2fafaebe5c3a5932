package com.valdanix.xiaoshan.logging.application.conf;

import com.valdanix.tool.autotest.annotations.EnableVortexAutoTest;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * @ClassName AutoTestConfig
 * @Description 自动化测试
 **/
@EnableVortexAutoTest
@Configuration
@Profile({"dev", "test"})
public class AutoTestConfig {
}
