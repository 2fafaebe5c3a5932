/*
 * Registers the auth module's AppTokenFitler and StaffHelper as Spring beans, named appTokenFitler
 * and staffHelperInit, so other components can have them injected.
 */
package com.valdanix.xiaoshan.basicinfo.application.conf;

import com.valdanix.xiaoshan.auth.api.authentication.AppTokenFitler;
import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppContextConfig {

    @Bean()
    public AppTokenFitler appTokenFitler() {
        return new AppTokenFitler();
    }

    @Bean("staffHelperInit")
    public StaffHelper staffHelperInit() {
        return new StaffHelper();
    }

}
