/*
 * Sign-in filter for POST /test/login that builds a token from the username parameter alone and
 * hands it to the authentication manager. Failures go to the entry point given through the setter.
 * On success the base class's default handling applies, since none is set here.
 */
package com.valdanix.xiaoshan.auth.application.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * POST /test/login: the sign-in of TestSecurityConfigurer (TestProvider checks only that the user
 * exists), refused through the entry point when it fails.
 */
public class TestAuthenticationFilter extends AbstractAuthenticationProcessingFilter {

    private AuthenticationEntryPoint authenticationEntryPoint;

    public TestAuthenticationFilter() {
        super(new AntPathRequestMatcher("/test/login", "POST"));
    }

    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        // The lambda reads the field only when a sign-in fails, so the entry point may be set
        // after this runs, but it must be set before the first failure.
        setAuthenticationFailureHandler((request, response, exception) ->
                authenticationEntryPoint.commence(request, response, exception));
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException {
        // Credentials are null, so whichever provider takes this token decides on the user name
        // alone.
        UsernamePasswordAuthenticationToken authRequest =
                new UsernamePasswordAuthenticationToken(request.getParameter("username"), null);
        authRequest.setDetails(authenticationDetailsSource.buildDetails(request));
        return getAuthenticationManager().authenticate(authRequest);
    }

    public void setAuthenticationEntryPoint(AuthenticationEntryPoint authenticationEntryPoint) {
        this.authenticationEntryPoint = authenticationEntryPoint;
    }
}
