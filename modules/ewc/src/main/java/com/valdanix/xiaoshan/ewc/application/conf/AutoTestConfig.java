package com.valdanix.xiaoshan.ewc.application.conf;

import com.valdanix.tool.autotest.annotations.EnableVortexAutoTest;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * 自动化测试注册模块
 */
@EnableVortexAutoTest
@Configuration
@Profile({"dev","test"})
public class AutoTestConfig {

}
