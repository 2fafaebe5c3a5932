/*
 * Spring configuration class that declares no beans or settings.
 */
package com.valdanix.xiaoshan.message.application.conf;

import org.springframework.context.annotation.Configuration;

@Configuration
public class QuartzConfig {

}
