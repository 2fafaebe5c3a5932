/*
 * Adds plain username and password login to an HttpSecurity chain. configure pairs a
 * UsernamePasswordAuthenticationFilter from this project's own filter package, not Spring's class
 * of the same name, with a LocalUserProvider. The provider is built from the user-details service,
 * password encoder and StaffFeignApi stored in the fields. configure then registers the provider
 * and inserts the filter. It mirrors CaptchaLoginSecurityConfigurer and differs only in the filter
 * and provider classes it creates.
 */
package com.valdanix.xiaoshan.auth.application.conf.business;

import com.valdanix.xiaoshan.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.xiaoshan.auth.application.filter.UsernamePasswordAuthenticationFilter;
import com.valdanix.xiaoshan.auth.application.provider.LocalUserProvider;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

/**
 * @Description 普通用户名密码登录安全配置
 **/
public class CommonLoginSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {
    private CommonUserDetailsService commonUserDetailsService;

    private PasswordEncoder passwordEncoder;

    private StaffFeignApi staffFeignApi;

    @Override
    public void configure(HttpSecurity http) throws Exception {
        UsernamePasswordAuthenticationFilter usernamePasswordAuthenticationFilter=new UsernamePasswordAuthenticationFilter();
        usernamePasswordAuthenticationFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
        // The provider gets the same three collaborators the constructor received; a null among
        // them is passed on unchecked.
        LocalUserProvider localUserProvider=new LocalUserProvider();
        localUserProvider.setCommonUserDetailsService(commonUserDetailsService);
        localUserProvider.setPasswordEncoder(passwordEncoder);
        localUserProvider.setStaffFeignApi(staffFeignApi);
        CommonAuthenticationEntryPoint commonAuthenticationEntryPoint=new CommonAuthenticationEntryPoint();

        // The filter variable is replaced by what postProcess returns, and only afterwards is the
        // entry point set, so the setting lands on the instance that is added to the chain.
        usernamePasswordAuthenticationFilter = postProcess(usernamePasswordAuthenticationFilter);

        usernamePasswordAuthenticationFilter.setAuthenticationEntryPoint(commonAuthenticationEntryPoint);

        // authenticationProvider returns the HttpSecurity, which lets addFilterBefore chain on it;
        // the filter ends up ahead of BasicAuthenticationFilter.
        http.authenticationProvider(localUserProvider)
                .addFilterBefore(usernamePasswordAuthenticationFilter, BasicAuthenticationFilter.class);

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

    /**
     * The constructor sets all three fields. The setters can replace them later, but only the
     * values present when configure runs reach the provider.
     */
    public CommonLoginSecurityConfigurer(CommonUserDetailsService commonUserDetailsService, PasswordEncoder passwordEncoder, StaffFeignApi staffFeignApi) {
        this.commonUserDetailsService = commonUserDetailsService;
        this.passwordEncoder = passwordEncoder;
        this.staffFeignApi = staffFeignApi;
    }
}
