package com.valdanix.xiaoshan.auth.api.authentication;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Sign-in with user name, password and captcha (the captcha travels in the details): unauthenticated with two arguments, authenticated with authorities.
 */
public class LocalUsernamePasswordCaptchaAuthToken extends UsernamePasswordAuthenticationToken {

    public LocalUsernamePasswordCaptchaAuthToken(Object principal, Object credentials) {
        super(principal, credentials);
    }

    /**
     * Marks the token authenticated, so build it this way only after the password and captcha have
     * both been checked.
     */
    public LocalUsernamePasswordCaptchaAuthToken(Object principal, Object credentials, Collection<? extends GrantedAuthority> authorities) {
        super(principal, credentials, authorities);
    }
}
