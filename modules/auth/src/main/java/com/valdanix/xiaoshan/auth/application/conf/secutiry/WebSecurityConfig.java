/*
 * Configures HTTP security for the auth service. The login, captcha, third-party and feign paths
 * are open, every other path needs authentication, and CSRF protection and the built-in logout are
 * turned off. Custom configurers then add the common, captcha, SMS and third-party login flows
 * plus a custom logout. The AuthenticationManager and a BCrypt PasswordEncoder are exposed as
 * beans, and the configurers that take an encoder share that one.
 */
package com.valdanix.xiaoshan.auth.application.conf.secutiry;

import com.valdanix.xiaoshan.auth.application.conf.business.CaptchaLoginSecurityConfigurer;
import com.valdanix.xiaoshan.auth.application.conf.business.CommonLoginSecurityConfigurer;
import com.valdanix.xiaoshan.auth.application.conf.business.MyLogoutConfigurer;
import com.valdanix.xiaoshan.auth.application.conf.business.SmsLoginSecurityConfigurer;
import com.valdanix.xiaoshan.auth.application.conf.business.TestSecurityConfigurer;
import com.valdanix.xiaoshan.auth.application.conf.business.ThirdpartAccessSecurityConfigurer;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.auth.application.service.thirdpart.GovDingTalkService;
import com.valdanix.xiaoshan.auth.application.service.thirdpart.XsDigitalCityManagementService;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Order(1) places this adapter's filter chain ahead of security configurations with a higher order
 * value.
 */
@EnableWebSecurity
@Order(1)
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

    @Autowired
    private CommonUserDetailsService commonUserDetailsService;
    @Autowired
    private XsDigitalCityManagementService xsDigitalCityManagementService;
    @Autowired
    private GovDingTalkService govDingTalkService;

    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Exposes the adapter's AuthenticationManager as a Spring bean so other components can inject
     * it.
     */
    @Override
    @Bean
    public AuthenticationManager authenticationManagerBean() throws Exception {
        return super.authenticationManagerBean();
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http.authorizeRequests().antMatchers(
                "/common/**",
                "/captcha/**",
                "/thirdpart/**",
                "/feign/**"
        ).permitAll()
                .antMatchers("/", "/**/**").authenticated();
        // With CSRF on, Spring Security rejects POST requests that lack a CSRF token, which would
        // block the POST login endpoints.
        http.csrf().disable();
        /**
         * 关闭自带logout
         */
        http.logout().disable();
        /**
         * common_login
         */
        http.apply(commonLoginSecurityConfigurer());
        /**
         * captcha_login
         */
        http.apply(captchaLoginSecurityConfigurer());
        /**
         * sms_login
         */
        http.apply(new SmsLoginSecurityConfigurer(commonUserDetailsService, staffFeignApi, stringRedisTemplate));
        /**
         * thirdpart
         */
        http.apply(thirdpartAccessSecurityConfigurer());
        /**
         * 登出
         */
        http.apply(logoutConfigurer());
    }

    /**
     * Delegates to the adapter's default; nothing is added to the builder here.
     */
    @Override
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        super.configure(auth);
    }


    /**
     * 定制测试
     */
    @Bean
    protected TestSecurityConfigurer testSecurityConfigurer() {
        // Built from the user details service alone, with no password encoder or staff client.
        return new TestSecurityConfigurer(commonUserDetailsService);
    }

    /**
     * 免验证码普通登入配置
     */
    @Bean
    protected CommonLoginSecurityConfigurer commonLoginSecurityConfigurer() {
        // This is a configuration class, so calls to passwordEncoder() here return the single
        // encoder bean rather than a fresh instance, and configure applies this same configurer
        // bean.
        CommonLoginSecurityConfigurer commonLoginSecurityConfigurer =
                new CommonLoginSecurityConfigurer(
                        commonUserDetailsService, passwordEncoder(), staffFeignApi);
        return commonLoginSecurityConfigurer;
    }

    /**
     * 验证码普通登入配置
     */
    @Bean
    protected CaptchaLoginSecurityConfigurer captchaLoginSecurityConfigurer() {
        // Gets the same user details service, encoder bean and staff client as the common login
        // configurer; only the configurer type differs.
        return new CaptchaLoginSecurityConfigurer(
                        commonUserDetailsService, passwordEncoder(), staffFeignApi);
    }

    /**
     * 第三方接入配置
     */
    @Bean
    protected ThirdpartAccessSecurityConfigurer thirdpartAccessSecurityConfigurer() {
        // Combines user lookup and the shared encoder with the two third-party services injected
        // above.
        return new ThirdpartAccessSecurityConfigurer(
                        commonUserDetailsService,
                        passwordEncoder(),
                        xsDigitalCityManagementService,
                        govDingTalkService);
    }

    /**
     * 定制登出
     */
    @Bean
    protected MyLogoutConfigurer logoutConfigurer() {
        // Applied last in configure, after the built-in logout is disabled.
        return new MyLogoutConfigurer();
    }

    /**
     * 密码编码
     */
    @Bean
    public PasswordEncoder passwordEncoder() {
        // A single BCrypt encoder with the library's default strength; every bean method above
        // that calls passwordEncoder() receives this instance.
        return new BCryptPasswordEncoder();
    }

    /**
     * Standalone timing check: it hashes "test" once, then times 1000 BCrypt matches against that
     * hash and prints each duration in milliseconds.
     */
    public static void main(String[] args) {
        BCryptPasswordEncoder bCryptPasswordEncoder = new BCryptPasswordEncoder();
        String clientId = "test";
        String clientIdEn = bCryptPasswordEncoder.encode(clientId);
        for (int i = 0; i < 1000; i++) {
            long s = System.currentTimeMillis();
            bCryptPasswordEncoder.matches(clientId, clientIdEn);
            System.out.println("耗时：" + (System.currentTimeMillis() - s) + "ms");
        }
    }
}
