/*
 * Turns on the auto-test tooling, but only when the dev or test profile is active.
 */
package com.valdanix.xiaoshan.message.application.conf;

import com.valdanix.tool.autotest.annotations.EnableVortexAutoTest;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@EnableVortexAutoTest
@Configuration
@Profile({"dev","test"})
public class AutoTestConfig {
}
