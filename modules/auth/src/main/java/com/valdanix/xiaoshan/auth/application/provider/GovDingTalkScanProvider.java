/*
 * Authenticates a third-party scan login by exchanging the authorization code held in the token's
 * credentials for a username through GovDingTalkService. No password is checked. The username that
 * comes back is wrapped in a new, generic third-party token.
 */
package com.valdanix.xiaoshan.auth.application.provider;

import com.valdanix.xiaoshan.auth.api.authentication.CommonThirdpartAuthToken;
import com.valdanix.xiaoshan.auth.api.authentication.GovDingTalkAuthenticationToken;
import com.valdanix.xiaoshan.auth.application.service.thirdpart.GovDingTalkService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * 浙政钉OAuth扫码认证用
 *
 */
public class GovDingTalkScanProvider implements AuthenticationProvider {

    private GovDingTalkService govDingTalkService;

    private PasswordEncoder passwordEncoder;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {

        //获取授权码对应的用户名
        String userName;
        try {
            // The credentials must be a String authorization code. The service's UnifiedException
            // is rethrown as BadCredentialsException with the same message, so Spring Security
            // treats it as a failed login.
            userName = govDingTalkService.getUserName((String) authentication.getCredentials());
        } catch (UnifiedException e) {
            throw new BadCredentialsException(e.getMessage());
        }

        //为null可推测授权码为无效授权码
        if (userName == null) {
            // A null name with no exception means the code is taken as invalid.
            throw new BadCredentialsException("浙政钉认证失败");
        }

        // 生成认证对象
        CommonThirdpartAuthToken commonThirdpartAuthToken = new CommonThirdpartAuthToken(userName, null, null);
        // The result is a different token type from the incoming one and holds only the username.
        // Its credentials and authorities are null, and the incoming details are not copied.
        return commonThirdpartAuthToken;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Only the scan token type and its subclasses are accepted, although the result is the
        // generic third-party token.
        return GovDingTalkAuthenticationToken.class.isAssignableFrom(authentication);
    }

    public GovDingTalkService getGovDingTalkService() {
        return govDingTalkService;
    }

    public void setGovDingTalkService(GovDingTalkService govDingTalkService) {
        this.govDingTalkService = govDingTalkService;
    }

    public PasswordEncoder getPasswordEncoder() {
        return passwordEncoder;
    }

    public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
    }
}
