/*
 * Sets up token-based access for external callers on an HttpSecurity chain. configure creates a
 * ThirdpartAuthenticationFilter bound to the builder's shared AuthenticationManager,
 * post-processes it, attaches a CommonAuthenticationEntryPoint and inserts it before
 * BasicAuthenticationFilter. It then registers two providers. An
 * XsCityBrainAccessTokenUserProvider gets the user details service and the password encoder. An
 * XsDigitalCityManagementAccessTokenUserProvider gets the digital city management service and the
 * same encoder. All three collaborators are read only inside configure.
 */
package com.valdanix.xiaoshan.auth.application.conf.business;

import com.valdanix.xiaoshan.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.xiaoshan.auth.application.filter.ThirdpartAuthenticationFilter;
import com.valdanix.xiaoshan.auth.application.provider.XsCityBrainAccessTokenUserProvider;
import com.valdanix.xiaoshan.auth.application.provider.XsDigitalCityManagementAccessTokenUserProvider;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.auth.application.service.thirdpart.XsDigitalCityManagementService;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

/**
 * 第三方访问认证相关设置
 * 
 *
 */
public class ThirdpartAccessSecurityConfigurer
		extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

	/**
	 * Given only to the city brain provider; the digital city management provider does not receive
	 * it.
	 */
	private CommonUserDetailsService commonUserDetailsService;
	private PasswordEncoder passwordEncoder;
	/**
	 * Used only by the digital city management provider.
	 */
	private XsDigitalCityManagementService xsDigitalCityManagementService;

	@Override
	public void configure(HttpSecurity http) throws Exception {
		// 实例化验证拦截器
		ThirdpartAuthenticationFilter thirdpartAuthenticationFilter = new ThirdpartAuthenticationFilter();
		// As in the login configurers, the filter delegates to the manager the builder shares at
		// configure time.
		thirdpartAuthenticationFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
		CommonAuthenticationEntryPoint commonAuthenticationEntryPoint = new CommonAuthenticationEntryPoint();
		// 这一行代码很关键 不然 AuthenticationEntryPoint 无效
        thirdpartAuthenticationFilter = postProcess(thirdpartAuthenticationFilter);
        thirdpartAuthenticationFilter.setAuthenticationEntryPoint(commonAuthenticationEntryPoint);
        // Only the filter is inserted into the chain; the providers below are registered with the
        // builder rather than added as filters.
        http.addFilterBefore(thirdpartAuthenticationFilter, BasicAuthenticationFilter.class);
        XsCityBrainAccessTokenUserProvider xsCityBrainGrantCodeUserProvider = new XsCityBrainAccessTokenUserProvider();
        xsCityBrainGrantCodeUserProvider.setCommonUserDetailsService(commonUserDetailsService);
        xsCityBrainGrantCodeUserProvider.setPasswordEncoder(passwordEncoder);
        // Registered first, ahead of the digital city management provider, so the builder holds
        // the two providers in this order.
        http.authenticationProvider(xsCityBrainGrantCodeUserProvider);
        XsDigitalCityManagementAccessTokenUserProvider xsDigitalCityManagementAccessTokenUserProvider = new XsDigitalCityManagementAccessTokenUserProvider();
        xsDigitalCityManagementAccessTokenUserProvider.setXsDigitalCityManagementService(xsDigitalCityManagementService);
        // Uses the same password encoder instance as the city brain provider.
        xsDigitalCityManagementAccessTokenUserProvider.setPasswordEncoder(passwordEncoder);
        http.authenticationProvider(xsDigitalCityManagementAccessTokenUserProvider);
        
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

	public XsDigitalCityManagementService getXsDigitalCityManagementService() {
		return xsDigitalCityManagementService;
	}

	public void setXsDigitalCityManagementService(XsDigitalCityManagementService xsDigitalCityManagementService) {
		this.xsDigitalCityManagementService = xsDigitalCityManagementService;
	}

	/**
	 * All three collaborators are stored as given, for configure to read later.
	 */
	public ThirdpartAccessSecurityConfigurer(final CommonUserDetailsService commonUserDetailsService,
			final PasswordEncoder passwordEncoder,
			final XsDigitalCityManagementService xsDigitalCityManagementService) {
		this.commonUserDetailsService = commonUserDetailsService;
		this.passwordEncoder = passwordEncoder;
		this.xsDigitalCityManagementService = xsDigitalCityManagementService;
	}

}
