package com.valdanix.xiaoshan.usercenter.application.conf;

import com.valdanix.tool.autotest.annotations.EnableVortexAutoTest;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * 配置
 */
@Configuration
@Profile({"dev","test"})
@EnableVortexAutoTest
public class AutoTestConfig {
}
