/*
 * Wires a TestAuthenticationFilter and a TestProvider into an HttpSecurity chain. configure binds
 * the filter to the builder's shared AuthenticationManager and gives the provider the stored user
 * details service. It then post-processes the filter and sets a TestAuthenticationEntryPoint on
 * it. Finally it registers the provider and inserts the filter before BasicAuthenticationFilter.
 */
package com.valdanix.xiaoshan.auth.application.conf.business;

import com.valdanix.xiaoshan.auth.application.entrypoint.TestAuthenticationEntryPoint;
import com.valdanix.xiaoshan.auth.application.filter.TestAuthenticationFilter;
import com.valdanix.xiaoshan.auth.application.provider.TestProvider;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class TestSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

	private CommonUserDetailsService commonUserDetailsService;

	@Override
	public void configure(HttpSecurity http) throws Exception {

		// 实例化验证拦截器
		TestAuthenticationFilter testAuthenticationFilter = new TestAuthenticationFilter();
		testAuthenticationFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
		// 实例化provider
		TestProvider testProvider = new TestProvider();
		// Only the user details service is passed; unlike the login configurers, this provider
		// receives no password encoder.
		testProvider.setCommonUserDetailsService(commonUserDetailsService);
		TestAuthenticationEntryPoint testAuthenticationEntryPoint = new TestAuthenticationEntryPoint();
		// 这一行代码很关键 不然 AuthenticationEntryPoint 无效
        testAuthenticationFilter = postProcess(testAuthenticationFilter);
        // Set on the post-processed instance, because that is the one added to the chain.
        testAuthenticationFilter.setAuthenticationEntryPoint(testAuthenticationEntryPoint);
		http.authenticationProvider(testProvider).addFilterBefore(testAuthenticationFilter,
				BasicAuthenticationFilter.class);
	}

	/**
	 * The user details service can be supplied only here, since the class has no setter for it.
	 */
	public TestSecurityConfigurer(final CommonUserDetailsService commonUserDetailsService) {
		super();
		this.commonUserDetailsService = commonUserDetailsService;
	}
}
