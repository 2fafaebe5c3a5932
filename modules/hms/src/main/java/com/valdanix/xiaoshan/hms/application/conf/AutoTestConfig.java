package com.valdanix.xiaoshan.hms.application.conf;

import com.valdanix.tool.autotest.annotations.EnableVortexAutoTest;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * 自动测试配置，仅在 dev 和 test 环境启用
 */
@EnableVortexAutoTest
@Configuration
@Profile(value = {"dev", "test"})
public class AutoTestConfig {

}
