/*
 * Installs a plain username/password login backed by LocalUserProvider on an HttpSecurity chain,
 * in the same shape as the captcha configurer. configure wires this application's own
 * UsernamePasswordAuthenticationFilter to the builder's shared AuthenticationManager. It gives the
 * provider the stored user details service and password encoder, registers the provider and puts
 * the filter ahead of BasicAuthenticationFilter. Both collaborators are read only when configure
 * runs, so they must be set by then.
 */
package com.valdanix.xiaoshan.auth.application.conf.business;

import com.valdanix.xiaoshan.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.xiaoshan.auth.application.filter.UsernamePasswordAuthenticationFilter;
import com.valdanix.xiaoshan.auth.application.provider.LocalUserProvider;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class CommonLoginSecurityConfigurer
		extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

	private CommonUserDetailsService commonUserDetailsService;
	private PasswordEncoder passwordEncoder;

	public void configure(HttpSecurity http) throws Exception {
		// 实例化验证拦截器
		// 构建oauth 验证 拦截器
		UsernamePasswordAuthenticationFilter usernamePasswordAuthenticationFilter = new UsernamePasswordAuthenticationFilter();
		// The filter type here is the application's own class, not Spring's filter of the same
		// simple name; it delegates to the manager the builder shares at configure time.
		usernamePasswordAuthenticationFilter
				.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
		// 实例化provider
		LocalUserProvider localUserProvider = new LocalUserProvider();
		localUserProvider.setCommonUserDetailsService(commonUserDetailsService);
		localUserProvider.setPasswordEncoder(passwordEncoder);
		CommonAuthenticationEntryPoint commonAuthenticationEntryPoint = new CommonAuthenticationEntryPoint();
		// 这一行代码很关键 不然 AuthenticationEntryPoint 无效
        usernamePasswordAuthenticationFilter = postProcess(usernamePasswordAuthenticationFilter);
        // Set after postProcess because the post-processed instance, which may differ from the one
        // passed in, is the one added to the chain.
        usernamePasswordAuthenticationFilter.setAuthenticationEntryPoint(commonAuthenticationEntryPoint);
		http.authenticationProvider(localUserProvider).addFilterBefore(usernamePasswordAuthenticationFilter,
				BasicAuthenticationFilter.class);
	}

	public CommonUserDetailsService getCommonUserDetailsService() {
		return commonUserDetailsService;
	}

	public void setCommonUserDetailsService(CommonUserDetailsService commonUserDetailsService) {
		this.commonUserDetailsService = commonUserDetailsService;
	}

	public PasswordEncoder getPasswordEncoder() {
		return passwordEncoder;
	}

	public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
		this.passwordEncoder = passwordEncoder;
	}

	/**
	 * Stores both collaborators for configure to read; null values are not checked here and are
	 * passed on to the provider as they are.
	 */
	public CommonLoginSecurityConfigurer(final CommonUserDetailsService commonUserDetailsService,
			final PasswordEncoder passwordEncoder) {
		this.commonUserDetailsService = commonUserDetailsService;
		this.passwordEncoder = passwordEncoder;
	}

}
