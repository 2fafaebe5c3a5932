/*
 * Turns on the EnableVortexAutoTest setup only when the dev or test Spring profile is active.
 */
package com.valdanix.xiaoshan.auth.application.conf;

import com.valdanix.tool.autotest.annotations.EnableVortexAutoTest;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@EnableVortexAutoTest
@Configuration
@Profile(value = {"dev", "test"})
public class AutoTestConfig {
}
