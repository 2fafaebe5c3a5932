/*
 * Authenticates a username, password and captcha token in three ordered checks: first the
 * submitted captcha against the saved one, then the user lookup, then the password against the
 * stored hash through the injected encoder. Each failure raises an exception and stops, so the
 * user service is called only after the captcha passes. On success it returns a new token of the
 * same type carrying the loaded user's authorities. Both collaborators come in through setters and
 * must be set before authenticate is used.
 */
package com.valdanix.xiaoshan.auth.application.provider;

import com.valdanix.xiaoshan.auth.api.authentication.LocalUsernamePasswordCaptchaAuthToken;
import com.valdanix.xiaoshan.auth.api.authentication.details.CaptchaAuthenticationDetails;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.util.StringUtils;

/**
 * 验证码认证
 */
public class CaptchaUserProvider implements AuthenticationProvider {

    private final static Logger log = LoggerFactory.getLogger(CaptchaUserProvider.class);
    /*用户服务*/
    private CommonUserDetailsService commonUserDetailsService;
    private PasswordEncoder passwordEncoder;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        LocalUsernamePasswordCaptchaAuthToken authenticationToken = (LocalUsernamePasswordCaptchaAuthToken) authentication;
        // The details must be a CaptchaAuthenticationDetails holding both codes; any other details
        // type fails the cast with ClassCastException rather than an authentication error.
        CaptchaAuthenticationDetails details = (CaptchaAuthenticationDetails) authenticationToken.getDetails();
        if (details == null || StringUtils.isEmpty(details.getSavedCaptchaCode()) || StringUtils.isEmpty(details.getCaptchaCode())) {
            throw new BadCredentialsException("验证码异常！");
        } else {

            // The comparison ignores case, so a saved code "aB3x" accepts an entry of "AB3X".
            if (!details.getSavedCaptchaCode().equalsIgnoreCase(details.getCaptchaCode())) {
                throw new BadCredentialsException("验证码错误！");
            }
            UserDetails userDetails =commonUserDetailsService
                    .loadUserByUsername((String)authenticationToken.getPrincipal());
            if (userDetails == null) {
                throw new InternalAuthenticationServiceException("用户不存在！");
            }
            if(authentication.getCredentials() == null) {
                log.debug("认证失败！");
                throw new BadCredentialsException("认证失败！");
            } else {
                String presentedPassword = authentication.getCredentials().toString();
                // matches takes the raw presented password first and the stored encoded value
                // second.
                if(!this.passwordEncoder.matches(presentedPassword,userDetails.getPassword())) {
                    log.debug("Authentication failed: password does not match stored value");
                    throw new BadCredentialsException("用户密码不正确！");
                } else {

                    // The returned token has a null credentials slot, so the password goes no
                    // further. The original request details are copied over.
                    LocalUsernamePasswordCaptchaAuthToken token = new LocalUsernamePasswordCaptchaAuthToken(
                            authenticationToken.getPrincipal(), null, userDetails.getAuthorities());
                    token.setDetails(authenticationToken.getDetails());
                    return token;
                }
            }
        }

    }

    @Override
    public boolean supports(Class<?> authentication) {
        // The manager routes only this token type and its subclasses here.
        return LocalUsernamePasswordCaptchaAuthToken.class.isAssignableFrom(authentication);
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
}
