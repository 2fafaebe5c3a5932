/*
 * Spring Security filter that signs in requests carrying a third-party access token. The custom
 * matcher picks requests whose URI ends with the configured path and that carry an accessToken
 * parameter. attemptAuthentication then maps the providerKey parameter to a provider-specific
 * token and hands it to the AuthenticationManager. On failure the shared entry point writes the
 * response. On success the context is stored and the request continues down the filter chain
 * instead of being redirected.
 */
package com.valdanix.xiaoshan.auth.application.filter;

import com.valdanix.xiaoshan.auth.api.authentication.GovDingTalkAuthenticationToken;
import com.valdanix.xiaoshan.auth.api.authentication.XsDigitalCityManagementAuthenticationToken;
import com.valdanix.xiaoshan.auth.api.enums.ProviderKeyEnums;
import com.valdanix.xiaoshan.auth.application.entrypoint.CommonAuthenticationEntryPoint;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.util.StringUtils;

public class ThirdpartAuthenticationFilter extends AbstractAuthenticationProcessingFilter {

    private CommonAuthenticationEntryPoint authenticationEntryPoint;

    /**
     * With no argument the filter listens on "/thirdpart/access".
     */
    public ThirdpartAuthenticationFilter() {
        this("/thirdpart/access");
    }

    public ThirdpartAuthenticationFilter(String path) {
        super(path);
        // Replaces the path matcher built by super(path) so that a request lacking an accessToken
        // parameter never reaches attemptAuthentication and passes through untouched.
        setRequiresAuthenticationRequestMatcher(new ThirdpartAuthenticationRequestMatcher(path));
    }

    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        // The lambda reads authenticationEntryPoint only when a failure happens, so the setter
        // must have been called before the first rejected request or commence is called on null.
        setAuthenticationFailureHandler((request, response, exception) -> {
            authenticationEntryPoint.commence(request, response, exception);
            logger.error("========================error====================");
        });
        // The success handler only logs; it writes nothing to the response, which lets
        // successfulAuthentication hand the request on to the chain.
        setAuthenticationSuccessHandler((request, response, authentication) -> {
            logger.info("====================success====================");
        });
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException, IOException, ServletException {
        String providerKey = request.getParameter("providerKey");
        String accessToken = request.getParameter("accessToken");

        // Only null is rejected here; a blank key trims to "" and falls through to "Error
        // Provider".
        if (providerKey == null) {
            throw new BadCredentialsException("No provider key");
        }
        if (StringUtils.isEmpty(accessToken)) {
            throw new BadCredentialsException("No accessToken");
        }

        providerKey = providerKey.trim();
        Authentication authRequest = null;
        // XS_CITYBRAIN and DING_TALK are recognised keys but are refused with "No Provider"; only
        // XS_DIGITAL_CITY_MANAGEMENT and GOV_DING_TALK produce a token.
        if (ProviderKeyEnums.XS_CITYBRAIN.getCode().equals(providerKey)) {
            throw new BadCredentialsException("No Provider");
        } else if (ProviderKeyEnums.DING_TALK.getCode().equals(providerKey)) {
            throw new BadCredentialsException("No Provider");
        } else {
            if (ProviderKeyEnums.XS_DIGITAL_CITY_MANAGEMENT.getCode().equals(providerKey)) {
                authRequest = new XsDigitalCityManagementAuthenticationToken(accessToken);
            } else if (ProviderKeyEnums.GOV_DING_TALK.getCode().equals(providerKey)) {
                authRequest = new GovDingTalkAuthenticationToken(accessToken);
            } else {
                throw new BadCredentialsException("Error Provider");
            }
        }

        if (authRequest == null) {
            throw new BadCredentialsException("No Provider key");
        }

        // The manager picks the provider that supports the token type built above; its
        // AuthenticationException goes to the failure handler set in afterPropertiesSet.
        return this.getAuthenticationManager().authenticate(authRequest);
    }

    @Override
    protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, FilterChain chain,
            Authentication authResult) throws IOException, ServletException {
        // super stores the result in the security context and calls the logging success handler;
        // chain.doFilter then lets the original request reach its endpoint in the same call.
        super.successfulAuthentication(request, response, chain, authResult);
        chain.doFilter(request, response);
    }


    protected static class ThirdpartAuthenticationRequestMatcher implements RequestMatcher {

        private String path;

        public ThirdpartAuthenticationRequestMatcher(String path) {
            this.path = path;
        }

        @Override
        public boolean matches(HttpServletRequest request) {
            String uri = request.getRequestURI();
            int pathParamIndex = uri.indexOf(';');
            // Index 0 is not stripped, so only a semicolon after the first character removes path
            // parameters.
            if (pathParamIndex > 0) {
                // strip everything after the first semi-colon
                uri = uri.substring(0, pathParamIndex);
            }

            String accessToken = request.getParameter("accessToken");
            // An empty accessToken still matches and is rejected later with "No accessToken"; only
            // an absent parameter skips this filter.
            if (accessToken == null) {
                return false;
            }

            // Example: context "/app", path "/thirdpart/access", URI
            // "/app/thirdpart/access;jsessionid=x" is cut at ';' to "/app/thirdpart/access" and
            // matches by suffix.
            if ("".equals(request.getContextPath())) {
                return uri.endsWith(this.path);
            } else {
                return uri.endsWith(request.getContextPath() + this.path);
            }
        }
    }

    public CommonAuthenticationEntryPoint getAuthenticationEntryPoint() {
        return authenticationEntryPoint;
    }

    public void setAuthenticationEntryPoint(
            CommonAuthenticationEntryPoint authenticationEntryPoint) {
        this.authenticationEntryPoint = authenticationEntryPoint;
    }
}
