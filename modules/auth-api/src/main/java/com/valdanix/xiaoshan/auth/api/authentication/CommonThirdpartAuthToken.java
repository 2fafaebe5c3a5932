package com.valdanix.xiaoshan.auth.api.authentication;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Sign-in with a user that a third party has vouched for: unauthenticated with two arguments, authenticated with authorities.
 */
public class CommonThirdpartAuthToken extends UsernamePasswordAuthenticationToken {

    /**
     * Leaves the token unauthenticated; only the three-argument form sets the flag.
     */
    public CommonThirdpartAuthToken(Object principal, Object credentials) {
        super(principal, credentials);
    }

    /**
     * Marks the token authenticated, so build it this way only after a provider has checked the
     * user.
     */
    public CommonThirdpartAuthToken(Object principal, Object credentials, Collection<? extends GrantedAuthority> authorities) {
        super(principal, credentials, authorities);
    }
}
