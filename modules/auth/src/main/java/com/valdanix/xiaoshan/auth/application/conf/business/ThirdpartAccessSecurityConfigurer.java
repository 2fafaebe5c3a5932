/*
 * Sets up third-party sign-in on an HttpSecurity chain. One ThirdpartAuthenticationFilter is
 * inserted ahead of BasicAuthenticationFilter, and three authentication providers are registered
 * with it: XsCityBrainAccessTokenUserProvider, XsDigitalCityManagementAccessTokenUserProvider and
 * GovDingTalkScanProvider. Each provider receives the shared PasswordEncoder plus the one service
 * it needs from the fields. Those fields must be filled before configure runs.
 */
package com.valdanix.xiaoshan.auth.application.conf.business;

import com.valdanix.xiaoshan.auth.application.entrypoint.CommonAuthenticationEntryPoint;
import com.valdanix.xiaoshan.auth.application.filter.ThirdpartAuthenticationFilter;
import com.valdanix.xiaoshan.auth.application.provider.GovDingTalkScanProvider;
import com.valdanix.xiaoshan.auth.application.provider.XsCityBrainAccessTokenUserProvider;
import com.valdanix.xiaoshan.auth.application.provider.XsDigitalCityManagementAccessTokenUserProvider;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.auth.application.service.thirdpart.GovDingTalkService;
import com.valdanix.xiaoshan.auth.application.service.thirdpart.XsDigitalCityManagementService;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

/**
 * @Description 第三方接入安全配置
 **/
public class ThirdpartAccessSecurityConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

    private CommonUserDetailsService commonUserDetailsService;

    private PasswordEncoder passwordEncoder;

    private XsDigitalCityManagementService xsDigitalCityManagementService;

    private GovDingTalkService govDingTalkService;

    @Override
    public void configure(HttpSecurity http) throws Exception {
        ThirdpartAuthenticationFilter filter = new ThirdpartAuthenticationFilter();
        // Only one filter is created for the three providers below; it takes the
        // AuthenticationManager shared on HttpSecurity when configure runs.
        filter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));

        CommonAuthenticationEntryPoint commonAuthenticationEntryPoint=new CommonAuthenticationEntryPoint();

        // The entry point is set after postProcess so that it goes on the instance postProcess
        // returns, which is the one added to the chain.
        filter = postProcess(filter);

        filter.setAuthenticationEntryPoint(commonAuthenticationEntryPoint);

        http.addFilterBefore(filter, BasicAuthenticationFilter.class);


        // Unlike the other two providers, this one is given the CommonUserDetailsService rather
        // than a third-party service.
        XsCityBrainAccessTokenUserProvider xsCityBrainAccessTokenUserProvider=new XsCityBrainAccessTokenUserProvider();
        xsCityBrainAccessTokenUserProvider.setCommonUserDetailsService(commonUserDetailsService);
        xsCityBrainAccessTokenUserProvider.setPasswordEncoder(passwordEncoder);
        // Each authenticationProvider call registers with http in the order written: this provider
        // first, then the digital city management provider, then the DingTalk scan provider.
        http.authenticationProvider(xsCityBrainAccessTokenUserProvider);

        // This provider gets xsDigitalCityManagementService instead of the user-details service.
        XsDigitalCityManagementAccessTokenUserProvider xsDigitalCityManagementAccessTokenUserProvider=new XsDigitalCityManagementAccessTokenUserProvider();
        xsDigitalCityManagementAccessTokenUserProvider.setXsDigitalCityManagementService(xsDigitalCityManagementService);
        xsDigitalCityManagementAccessTokenUserProvider.setPasswordEncoder(passwordEncoder);
        http.authenticationProvider(xsDigitalCityManagementAccessTokenUserProvider);

        // govDingTalkService is read only here; a null passed to the constructor reaches the
        // provider unchanged.
        GovDingTalkScanProvider govDingTalkScanProvider=new GovDingTalkScanProvider();
        govDingTalkScanProvider.setGovDingTalkService(govDingTalkService);
        govDingTalkScanProvider.setPasswordEncoder(passwordEncoder);
        http.authenticationProvider(govDingTalkScanProvider);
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
     * The constructor is the only place that assigns govDingTalkService, because it has no getter
     * or setter. The other three fields can also be reset through setters before configure runs.
     */
    public ThirdpartAccessSecurityConfigurer(CommonUserDetailsService commonUserDetailsService, PasswordEncoder passwordEncoder, XsDigitalCityManagementService xsDigitalCityManagementService, GovDingTalkService govDingTalkService) {
        this.commonUserDetailsService = commonUserDetailsService;
        this.passwordEncoder = passwordEncoder;
        this.xsDigitalCityManagementService = xsDigitalCityManagementService;
        this.govDingTalkService = govDingTalkService;
    }
}
