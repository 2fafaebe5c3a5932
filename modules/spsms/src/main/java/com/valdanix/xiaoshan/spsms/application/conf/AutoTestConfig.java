package com.valdanix.xiaoshan.spsms.application.conf;

import com.valdanix.tool.autotest.annotations.EnableVortexAutoTest;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**  
 * 
 * @Description  自动化测试功能只允许在dev和test环境下使用
 */
@EnableVortexAutoTest
@Configuration
@Profile({ "dev", "test" })
public class AutoTestConfig {
}
