/*
 * Registers the app-token filter and a StaffHelper as Spring beans, since their auth package is
 * not among the application's scanned packages and would otherwise never be instantiated.
 */
package com.valdanix.xiaoshan.mwms.application.conf;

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
