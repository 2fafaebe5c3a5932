/*
 * Adds username, password and captcha login to a Spring Security HttpSecurity. configure creates
 * the captcha authentication filter and wires it to the shared AuthenticationManager. It then
 * builds a CaptchaUserProvider from the three dependencies held in the fields and registers both
 * the provider and the filter. Those dependencies arrive through the constructor or the setters
 * and must be set before configure runs, because configure reads them when it builds the provider.
 */
package com.valdanix.xiaoshan.auth.application.conf.business;

import com.valdanix.xiaoshan.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.xiaoshan.auth.application.filter.UsernamePasswordCaptchaAuthenticationFilter;
import com.valdanix.xiaoshan.auth.application.provider.CaptchaUserProvider;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

/**
 * @Description  验证码登录安全配置
 **/
public class CaptchaLoginSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {
    private CommonUserDetailsService commonUserDetailsService;

    private PasswordEncoder passwordEncoder;

    private StaffFeignApi staffFeignApi;

    @Override
    public void configure(HttpSecurity http) throws Exception {
        UsernamePasswordCaptchaAuthenticationFilter filter = new UsernamePasswordCaptchaAuthenticationFilter();
        // The manager is read from the shared objects of the HttpSecurity passed in at configure
        // time, so the filter uses the manager of whichever chain this configurer is applied to.
        filter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));

        CaptchaUserProvider captchaUserProvider=new CaptchaUserProvider();
        captchaUserProvider.setCommonUserDetailsService(commonUserDetailsService);
        captchaUserProvider.setPasswordEncoder(passwordEncoder);
        captchaUserProvider.setStaffFeignApi(staffFeignApi);

        CommonAuthenticationEntryPoint commonAuthenticationEntryPoint=new CommonAuthenticationEntryPoint();

        // postProcess passes the filter through the builder's object post-processor; the entry
        // point is set on the returned instance, which is the one later added to the chain.
        filter = postProcess(filter);

        filter.setAuthenticationEntryPoint(commonAuthenticationEntryPoint);

        // Placing the filter before BasicAuthenticationFilter makes it see requests ahead of HTTP
        // Basic handling in the chain.
        http.authenticationProvider(captchaUserProvider)
                .addFilterBefore(filter, BasicAuthenticationFilter.class);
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

    public StaffFeignApi getStaffFeignApi() {
        return staffFeignApi;
    }

    public void setStaffFeignApi(StaffFeignApi staffFeignApi) {
        this.staffFeignApi = staffFeignApi;
    }

    public CaptchaLoginSecurityConfigurer(CommonUserDetailsService commonUserDetailsService, PasswordEncoder passwordEncoder, StaffFeignApi staffFeignApi) {
        this.commonUserDetailsService = commonUserDetailsService;
        this.passwordEncoder = passwordEncoder;
        this.staffFeignApi = staffFeignApi;
    }
}
