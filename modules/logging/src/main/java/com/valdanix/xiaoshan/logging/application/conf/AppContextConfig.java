/*
 * Registers an AppTokenFitler and a StaffHelper as Spring beans. Each is built with its
 * no-argument constructor, so other components can have it injected.
 */
package com.valdanix.xiaoshan.logging.application.conf;

import com.valdanix.xiaoshan.auth.api.authentication.AppTokenFitler;
import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @ClassName AppContextConfig
 * @Description 常用类初始化配置
 **/
@Configuration
public class AppContextConfig {

    @Bean
    public AppTokenFitler appTokenFitler(){
        return new AppTokenFitler();
    }

    @Bean
    public StaffHelper staffHelperInit() {
        return new StaffHelper();
    }
}
