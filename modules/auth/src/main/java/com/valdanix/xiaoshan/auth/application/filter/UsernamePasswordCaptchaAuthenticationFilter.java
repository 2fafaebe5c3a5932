package com.valdanix.xiaoshan.auth.application.filter;

import com.valdanix.xiaoshan.auth.api.authentication.LocalUsernamePasswordCaptchaAuthToken;
import com.valdanix.xiaoshan.auth.api.authentication.details.CaptchaAuthenticationDetailSource;

import org.springframework.security.authentication.AbstractAuthenticationToken;

/**
 * POST /common/captchaLogin: as the password login, with the captcha parameter and the captcha
 * kept in the session carried in the details.
 */
public class UsernamePasswordCaptchaAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    public UsernamePasswordCaptchaAuthenticationFilter() {
        super("/common/captchaLogin");
        // Set in the constructor, so every request's details carry the captcha parameter and the
        // session captcha.
        setAuthenticationDetailsSource(new CaptchaAuthenticationDetailSource());
    }

    @Override
    protected AbstractAuthenticationToken newToken(String username, String password) {
        // Its own token type lets a provider tell a captcha login from a plain password login.
        return new LocalUsernamePasswordCaptchaAuthToken(username, password);
    }
}
