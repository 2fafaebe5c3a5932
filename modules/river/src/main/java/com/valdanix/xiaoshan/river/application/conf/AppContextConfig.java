/*
 * Registers two objects from the auth module as Spring beans so other components can inject them.
 * Each is built with its no-argument constructor and gets no settings here.
 */
package com.valdanix.xiaoshan.river.application.conf;

import com.valdanix.xiaoshan.auth.api.authentication.AppTokenFitler;
import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppContextConfig {
    /**
     * token解析获取用户信息
     */
    @Bean
    public AppTokenFitler appTokenFitler(){
        return new AppTokenFitler();
    }

    /**
     * 用户帮助类
     */
    @Bean
    public StaffHelper staffHelperInit(){
        return new StaffHelper();
    }
}
