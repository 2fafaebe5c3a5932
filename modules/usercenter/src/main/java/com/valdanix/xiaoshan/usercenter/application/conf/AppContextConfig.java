/*
 * Registers one AppTokenFitler and one StaffHelper as Spring beans, each built with its
 * no-argument constructor, so other components can have them injected.
 */
package com.valdanix.xiaoshan.usercenter.application.conf;

import com.valdanix.xiaoshan.auth.api.authentication.AppTokenFitler;
import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppContextConfig {
    @Bean
    public AppTokenFitler appTokenFitler() {
        return new AppTokenFitler();
    }

    @Bean
    public StaffHelper staffHelperInit() {
        return new StaffHelper();
    }
}
