/*
 * Authenticates a username and password token. It loads the user by the token's principal, then
 * checks the presented password against the stored one through the injected encoder. A missing
 * user, missing credentials or a mismatch each raise an exception; a match returns a new token
 * with the loaded authorities. The user service and the encoder are set through setters and must
 * both be present before authenticate runs.
 */
package com.valdanix.xiaoshan.auth.application.provider;

import com.valdanix.xiaoshan.auth.api.authentication.LocalUsernamePasswordAuthToken;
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

public class LocalUserProvider implements AuthenticationProvider {

    private final static Logger log = LoggerFactory.getLogger(LocalUserProvider.class);

    private CommonUserDetailsService commonUserDetailsService;
    private PasswordEncoder passwordEncoder;
    public LocalUserProvider() {
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // The principal is cast to String for the lookup, and supports admits only this token type
        // to reach the cast.
        LocalUsernamePasswordAuthToken authenticationToken = (LocalUsernamePasswordAuthToken) authentication;
        /*通过用户名查询用户信息*/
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
            // The raw presented text goes first and the stored encoded value second.
            if(!this.passwordEncoder.matches(presentedPassword,userDetails.getPassword())) {
                log.debug("Authentication failed: password does not match stored value");
                throw new BadCredentialsException("用户密码不正确！");
            } else {

                // Credentials are left null in the result, and the request token's details are
                // copied so the caller keeps the original request details.
                LocalUsernamePasswordAuthToken token = new LocalUsernamePasswordAuthToken(
                        authenticationToken.getPrincipal(), null, userDetails.getAuthorities());
                token.setDetails(authenticationToken.getDetails());
                return token;
            }
        }
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return LocalUsernamePasswordAuthToken.class.isAssignableFrom(authentication);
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
