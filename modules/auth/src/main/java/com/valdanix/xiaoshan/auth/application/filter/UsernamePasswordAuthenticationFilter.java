/*
 * Authenticates POST /common/login from the username and password parameters. Unlike the usual
 * filter, it does not answer the request on success: it fills the security context and passes the
 * request on down the chain. newToken decides the token type, and the captcha filter overrides it
 * along with the path. Failures are written by the entry point.
 */
package com.valdanix.xiaoshan.auth.application.filter;

import com.valdanix.xiaoshan.auth.api.authentication.LocalUsernamePasswordAuthToken;
import com.valdanix.xiaoshan.auth.application.entrypoint.CommonAuthenticationEntryPoint;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * POST /common/login: signs in with the username and the (AES-encrypted) password parameters, then
 * lets the request go on to the controller, which issues the token.
 */
public class UsernamePasswordAuthenticationFilter extends AbstractAuthenticationProcessingFilter {

    private CommonAuthenticationEntryPoint authenticationEntryPoint;

    public UsernamePasswordAuthenticationFilter() {
        this("/common/login");
    }

    /**
     * For subclasses that run this same flow on another path.
     */
    protected UsernamePasswordAuthenticationFilter(String path) {
        super(new AntPathRequestMatcher(path, "POST"));
    }

    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        setAuthenticationFailureHandler((request, response, exception) ->
                authenticationEntryPoint.commence(request, response, exception));
        // The success handler only logs, so it writes no response and the chain can still run
        // after it.
        setAuthenticationSuccessHandler((request, response, authentication) -> logger.debug("login success"));
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException {
        String username = request.getParameter("username");
        String password = request.getParameter("password");
        // A missing username becomes "", and surrounding spaces are trimmed; the password is
        // passed on as sent, possibly null.
        AbstractAuthenticationToken authRequest = newToken(username == null ? "" : username.trim(), password);
        authRequest.setDetails(authenticationDetailsSource.buildDetails(request));
        return getAuthenticationManager().authenticate(authRequest);
    }

    protected AbstractAuthenticationToken newToken(String username, String password) {
        return new LocalUsernamePasswordAuthToken(username, password);
    }

    @Override
    protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, FilterChain chain,
                                            Authentication authResult) throws IOException, ServletException {
        // super puts the result in the security context and calls the success handler; doFilter
        // then lets the request reach the controller that issues the token. Without doFilter, the
        // request would end here with an empty reply.
        super.successfulAuthentication(request, response, chain, authResult);
        chain.doFilter(request, response);
    }

    public CommonAuthenticationEntryPoint getAuthenticationEntryPoint() {
        return authenticationEntryPoint;
    }

    public void setAuthenticationEntryPoint(CommonAuthenticationEntryPoint authenticationEntryPoint) {
        this.authenticationEntryPoint = authenticationEntryPoint;
    }
}
