package com.valdanix.xiaoshan.auth.api.authentication;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Base of the sign-in requests that carry a third party's credential (a code or an access token).
 */
public abstract class AbstractThirtpartAuthToken extends AbstractAuthenticationToken {

    /**
     * Subclasses pass null for a request not yet checked, so the base class holds no authorities.
     */
    public AbstractThirtpartAuthToken(Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
    }
}
