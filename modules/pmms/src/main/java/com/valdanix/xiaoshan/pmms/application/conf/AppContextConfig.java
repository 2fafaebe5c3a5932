package com.valdanix.xiaoshan.pmms.application.conf;

import com.valdanix.xiaoshan.auth.api.authentication.AppTokenFitler;
import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registers the token filter that puts the caller (looked up by StaffHelper in Redis) into the
 * context for SecurityUtils / UserInfoUtil.
 */
@Configuration
public class AppContextConfig {

    @Bean
    public AppTokenFitler appTokenFitler() {
        return new AppTokenFitler();
    }

    /**
     * Spring registers this bean under the method name, staffHelperInit, so any lookup by bean
     * name must use that name rather than staffHelper.
     */
    @Bean
    public StaffHelper staffHelperInit() {
        return new StaffHelper();
    }
}
