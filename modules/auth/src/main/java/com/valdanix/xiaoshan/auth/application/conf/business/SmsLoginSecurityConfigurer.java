/*
 * Wires the text-message code sign-in into an HttpSecurity by adding an SmsAuthenticationFilter
 * ahead of basic authentication and registering PhoneCodeUserProvider, which checks phone-and-code
 * tokens against Redis. The provider is built once per configurer from the services passed in. The
 * filter gets its manager and entry point when the chain is configured.
 */
package com.valdanix.xiaoshan.auth.application.conf.business;

import com.valdanix.xiaoshan.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.xiaoshan.auth.application.filter.SmsAuthenticationFilter;
import com.valdanix.xiaoshan.auth.application.provider.PhoneCodeUserProvider;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

/**
 * @Description 短信验证码登录安全配置
 **/
public class SmsLoginSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

    private final PhoneCodeUserProvider phoneCodeUserProvider;

    public SmsLoginSecurityConfigurer(CommonUserDetailsService commonUserDetailsService, StaffFeignApi staffFeignApi, StringRedisTemplate stringRedisTemplate) {
        this.phoneCodeUserProvider = new PhoneCodeUserProvider(commonUserDetailsService, staffFeignApi, stringRedisTemplate);
    }

    @Override
    public void configure(HttpSecurity http) throws Exception {
        SmsAuthenticationFilter filter = new SmsAuthenticationFilter();
        // The shared manager is the one http builds, and it also holds the provider registered
        // below, so the filter's tokens can reach PhoneCodeUserProvider.
        filter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
        // postProcess hands the filter to Spring's object post-processor so it is initialised like
        // a bean; the entry point is set after that.
        filter = postProcess(filter);
        filter.setAuthenticationEntryPoint(new CommonAuthenticationEntryPoint());
        http.authenticationProvider(phoneCodeUserProvider)
                .addFilterBefore(filter, BasicAuthenticationFilter.class);
    }
}
