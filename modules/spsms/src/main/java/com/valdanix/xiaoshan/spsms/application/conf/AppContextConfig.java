/*
 * Registers an AppTokenFitler bean and a StaffHelper bean with Spring, each built with its
 * no-argument constructor, so other components can have them injected.
 */
package com.valdanix.xiaoshan.spsms.application.conf;

import com.valdanix.xiaoshan.auth.api.authentication.AppTokenFitler;
import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 应用配置
 *
 */
@Configuration
public class AppContextConfig {
    @Bean
    public AppTokenFitler appTokenFitler(){
        return new AppTokenFitler();
    }

    @Bean
    public StaffHelper staffHelperInit(){
        return new StaffHelper();
    }
}
