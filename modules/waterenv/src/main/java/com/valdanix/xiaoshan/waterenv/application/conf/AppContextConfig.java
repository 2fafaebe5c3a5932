/*
 * Registers the token filter and the staff helper as Spring beans so other components in this
 * module can have them injected.
 */
package com.valdanix.xiaoshan.waterenv.application.conf;

import com.valdanix.xiaoshan.auth.api.authentication.AppTokenFitler;
import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppContextConfig {
    @Bean
    public AppTokenFitler appTokenFitler(){
        return new AppTokenFitler();
    }

    /**
     * The bean takes its name from the method, staffHelperInit.
     */
    @Bean
    public StaffHelper staffHelperInit(){
        return new StaffHelper();
    }
}
