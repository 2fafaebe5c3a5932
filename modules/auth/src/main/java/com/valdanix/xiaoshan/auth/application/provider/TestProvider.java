/*
 * Authenticates a plain username-password token by checking only that the user service finds a
 * user for the principal; the credentials are never read. The returned token keeps the principal
 * and the request details but has no credentials and no authorities. The user service is supplied
 * through the setter.
 */
package com.valdanix.xiaoshan.auth.application.provider;

import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

public class TestProvider implements AuthenticationProvider {

    private CommonUserDetailsService commonUserDetailsService;

    public TestProvider() {
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        UsernamePasswordAuthenticationToken authenticationToken = (UsernamePasswordAuthenticationToken) authentication;

        // The principal is cast to String, so a token whose principal is another object fails here
        // with ClassCastException.
        UserDetails userDetails = commonUserDetailsService.loadUserByUsername((String)authenticationToken.getPrincipal());

        if (userDetails == null) {
            throw new InternalAuthenticationServiceException("userDetails不存在:" + authenticationToken.getPrincipal());
        }
        // The three-argument constructor marks the token as authenticated even though no
        // authorities are given.
        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(
                authenticationToken.getPrincipal(), null, null);
        token.setDetails(authenticationToken.getDetails());
        return token;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Accepts UsernamePasswordAuthenticationToken and every subclass of it.
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }

    public CommonUserDetailsService getCommonUserDetailsService() {
        return commonUserDetailsService;
    }

    public void setCommonUserDetailsService(CommonUserDetailsService commonUserDetailsService) {
        this.commonUserDetailsService = commonUserDetailsService;
    }

}
