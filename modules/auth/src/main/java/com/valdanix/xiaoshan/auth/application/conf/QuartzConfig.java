/*
 * Empty configuration class that declares no beans and sets no properties.
 */
package com.valdanix.xiaoshan.auth.application.conf;

import org.springframework.context.annotation.Configuration;

@Configuration
public class QuartzConfig {
}
