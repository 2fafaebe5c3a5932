/*
 * Spring Security authentication provider that claims city-brain access-token requests and rejects
 * each one. The manager asks supports first, then calls authenticate, which fails without reading
 * the token or the two collaborator fields.
 */
package com.valdanix.xiaoshan.auth.application.provider;

import com.valdanix.xiaoshan.auth.api.authentication.XsCitybrainAuthenticationToken;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 *  城市大脑 accessToken 认证provider
 *  see also  {@link AuthenticationProvider}
 *  see also {@link com.valdanix.xiaoshan.auth.api.authentication.XsCitybrainAuthenticationToken}
 *
 */


public class XsCityBrainAccessTokenUserProvider implements AuthenticationProvider {

    /**
     * Both collaborators are null after the no-argument constructor and are set only through the
     * setters below; nothing here checks them for null.
     */
    private CommonUserDetailsService commonUserDetailsService;
    private PasswordEncoder passwordEncoder;

    public XsCityBrainAccessTokenUserProvider() {
    }

    /**
     * Always throws, so no XsCitybrainAuthenticationToken is ever authenticated here; a
     * ProviderManager records this failure and still tries any later provider.
     */
    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // 城市大脑的 accessToken 在此无从校验，不认证任何用户
        throw new BadCredentialsException("城市大脑认证失败");
    }

    /**
     * isAssignableFrom also accepts subclasses of the token class; a null argument throws
     * NullPointerException.
     */
    @Override
    public boolean supports(Class<?> authentication) {
        return XsCitybrainAuthenticationToken.class.isAssignableFrom(authentication);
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
