/*
 * Adds MyLogoutFilter to an HttpSecurity chain, ahead of BasicAuthenticationFilter.
 */
package com.valdanix.xiaoshan.auth.application.conf.business;

import com.valdanix.xiaoshan.auth.application.filter.MyLogoutFilter;

import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class MyLogoutConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

	/**
	 * Unlike the login configurers, this one gives the filter no AuthenticationManager and does
	 * not pass it through postProcess; the filter is inserted exactly as constructed.
	 */
	public void configure(HttpSecurity http) throws Exception {
		// 添加登出的拦截器
		MyLogoutFilter myLogoutFilter = new MyLogoutFilter();
		http.addFilterBefore(myLogoutFilter, BasicAuthenticationFilter.class);
	}

}
