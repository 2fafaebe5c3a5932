/*
 * Installs a captcha-aware username/password login on an HttpSecurity chain. When Spring Security
 * applies this configurer, configure builds a UsernamePasswordCaptchaAuthenticationFilter that
 * hands requests to the builder's shared AuthenticationManager. It also builds a
 * CaptchaUserProvider from the two stored collaborators, registers that provider and places the
 * filter ahead of BasicAuthenticationFilter. The user details service and password encoder must be
 * supplied before configure runs, through the constructor or the setters, because configure is the
 * only place that reads them.
 */
package com.valdanix.xiaoshan.auth.application.conf.business;

import com.valdanix.xiaoshan.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.xiaoshan.auth.application.filter.UsernamePasswordCaptchaAuthenticationFilter;
import com.valdanix.xiaoshan.auth.application.provider.CaptchaUserProvider;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

/**
 * 用用户本地库 做用户验证
 * 
 *
 */
public class CaptchaLoginSecurityConfigurer
		extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

	/**
	 * Handed to the provider during configure; replacing it afterwards does not reach a provider
	 * that has already been built.
	 */
	private CommonUserDetailsService commonUserDetailsService;
	private PasswordEncoder passwordEncoder;

	public void configure(HttpSecurity http) throws Exception {
		// 实例化验证拦截器
		// 构建oauth 验证 拦截器
		UsernamePasswordCaptchaAuthenticationFilter usernamePasswordAuthenticationFilter = new UsernamePasswordCaptchaAuthenticationFilter();
		// The filter delegates to whichever manager the builder shares under this key at configure
		// time; it keeps no manager of its own.
		usernamePasswordAuthenticationFilter
				.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
		// 实例化provider
		CaptchaUserProvider authenticationProvider = new CaptchaUserProvider();
		authenticationProvider.setCommonUserDetailsService(commonUserDetailsService);
		authenticationProvider.setPasswordEncoder(passwordEncoder);
		CommonAuthenticationEntryPoint commonAuthenticationEntryPoint = new CommonAuthenticationEntryPoint();
		// 这一行代码很关键 不然 AuthenticationEntryPoint 无效
        usernamePasswordAuthenticationFilter = postProcess(usernamePasswordAuthenticationFilter);
        // Set on the instance that postProcess returned, since the post-processor may hand back a
        // different object than the one it received.
        usernamePasswordAuthenticationFilter.setAuthenticationEntryPoint(commonAuthenticationEntryPoint);
		// Placing the filter before BasicAuthenticationFilter lets it handle a login request
		// before any HTTP Basic header processing in the same chain.
		http.authenticationProvider(authenticationProvider).addFilterBefore(usernamePasswordAuthenticationFilter,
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

	public CaptchaLoginSecurityConfigurer(final CommonUserDetailsService commonUserDetailsService,
			final PasswordEncoder passwordEncoder) {
		this.commonUserDetailsService = commonUserDetailsService;
		this.passwordEncoder = passwordEncoder;
	}

}
