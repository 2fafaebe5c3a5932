/*
 * Registers the auth library's token filter and staff helper as Spring beans, so other beans and
 * the servlet filter chain can inject them by type.
 */
package com.valdanix.xiaoshan.event.application.conf;

import com.valdanix.xiaoshan.auth.api.authentication.AppTokenFitler;
import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 配置类
 *
 */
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
