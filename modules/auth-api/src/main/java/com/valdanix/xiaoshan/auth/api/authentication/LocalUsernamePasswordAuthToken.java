/*
 * Typed token for the user-name-and-password sign-in: UsernamePasswordAuthenticationFilter builds
 * it from the request parameters, and LocalUserProvider checks it.
 */
package com.valdanix.xiaoshan.auth.api.authentication;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Sign-in with user name and password: unauthenticated with two arguments, authenticated with authorities.
 */
public class LocalUsernamePasswordAuthToken extends UsernamePasswordAuthenticationToken {

    /**
     * The credentials hold the password exactly as the request sent it, which the provider expects
     * to be AES-encrypted.
     */
    public LocalUsernamePasswordAuthToken(Object principal, Object credentials) {
        super(principal, credentials);
    }

    public LocalUsernamePasswordAuthToken(Object principal, Object credentials, Collection<? extends GrantedAuthority> authorities) {
        super(principal, credentials, authorities);
    }
}
