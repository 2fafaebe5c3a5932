/*
 * Factory for per-request authentication details. Overriding buildDetails gives each request a
 * CaptchaAuthenticationDetails that holds the submitted and session-stored captcha codes.
 */
package com.valdanix.xiaoshan.auth.api.authentication.details;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;

/**
 * 创建 CaptchaAuthenticationDetail 的Factory.
 */
public class CaptchaAuthenticationDetailSource extends WebAuthenticationDetailsSource {

    @Override
    public CaptchaAuthenticationDetails buildDetails(HttpServletRequest context) {
        return new CaptchaAuthenticationDetails(context);
    }
}
