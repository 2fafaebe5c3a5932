/*
 * Authenticates third-party sign-in requests that carry providerKey and accessToken parameters on
 * a configured path. The inner matcher decides which requests enter the filter.
 * attemptAuthentication then checks both parameters, turns the provider key into a token and hands
 * that token to the authentication manager. Failures go to the injected entry point. Success only
 * logs, then passes the request down the rest of the chain, so later filters and the controller
 * still run.
 */
package com.valdanix.xiaoshan.auth.application.filter;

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

public class ThirdpartAuthenticationFilter extends AbstractAuthenticationProcessingFilter {

    /**
     * 认证失败处理
     */
    private CommonAuthenticationEntryPoint authenticationEntryPoint;

    /**
     * 发送到（默认路径）或自定义路径的对应请求参数（providerKey 和 accessToken）才被尝试验证
     */
    public ThirdpartAuthenticationFilter() {
        this("/thirdpart/access");
    }

    /**
     * 使用自定义路径。
     *
     * @param path
     */
    public ThirdpartAuthenticationFilter(String path) {
        super(path);
        // super(path) installs the base class's path matcher. It is replaced here so that a
        // request must also carry an accessToken parameter to count as an authentication attempt.
        setRequiresAuthenticationRequestMatcher(new ThirdpartAuthenticationRequestMatcher(path));
    }

    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        // The failure handler calls the entry point, so setAuthenticationEntryPoint must have been
        // called before any failed attempt reaches it.
        setAuthenticationFailureHandler((request, response, exception) -> {
            authenticationEntryPoint.commence(request, response, exception);
            logger.error("========================error====================");
        });
        setAuthenticationSuccessHandler((request, response, authentication) -> logger.info("====================success===================="));
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException, IOException, ServletException {

        String providerKey = request.getParameter("providerKey");
        String accessToken = request.getParameter("accessToken");

        Authentication authRequest = null;

        if (providerKey == null) {
            throw new BadCredentialsException("No provider key");
        }

        if (accessToken == null) {
            throw new BadCredentialsException("No accessToken");
        }

        providerKey = providerKey.trim();

        // Only XS_DIGITAL_CITY_MANAGEMENT leads to authentication. This code and DING_TALK are
        // rejected with the same message, and any other value falls through to the final
        // exception.
        if (ProviderKeyEnums.XS_CITYBRAIN.getCode().equals(providerKey)) {
            throw new BadCredentialsException("No Provider");
        }

        if (ProviderKeyEnums.DING_TALK.getCode().equals(providerKey)) {
            throw new BadCredentialsException("No Provider");
        }

        if (ProviderKeyEnums.XS_DIGITAL_CITY_MANAGEMENT.getCode().equals(providerKey)) {
            authRequest = new XsDigitalCityManagementAuthenticationToken(accessToken);

            if (authRequest == null) {
                throw new BadCredentialsException("No Provider key");
            }

            // The manager picks the provider that supports
            // XsDigitalCityManagementAuthenticationToken, and what it returns becomes the filter's
            // result.
            return this.getAuthenticationManager().authenticate(authRequest);
        }

        throw new BadCredentialsException("Error Provider");

    }

    @Override
    protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, FilterChain chain,
                                            Authentication authResult) throws IOException, ServletException {

        // The base method stores the result and calls the success handler, which writes no
        // response. doFilter then sends the same request onward instead of ending it here.
        super.successfulAuthentication(request, response, chain, authResult);
        /*允许别的过滤器继续处理*/
        chain.doFilter(request, response);
    }

    /**
     * Default matcher for the thirdpart authentication filter
     *
     */
    protected static class ThirdpartAuthenticationRequestMatcher implements RequestMatcher {

        private String path;

        public ThirdpartAuthenticationRequestMatcher(String path) {
            this.path = path;
        }

        @Override
        public boolean matches(HttpServletRequest request) {


            String uri = request.getRequestURI();

            // With context path "/app" and path "/thirdpart/access", the URI
            // "/app/thirdpart/access;v=1" is cut to "/app/thirdpart/access" and matches. A
            // semicolon at index 0 leaves the URI uncut.
            int pathParamIndex = uri.indexOf(';');

            if (pathParamIndex > 0) {
                // strip everything from the first semi-colon
                uri = uri.substring(0, pathParamIndex);
            }

            String accessToken = request.getParameter("accessToken");

            // Without accessToken the filter skips the request, so it never reaches
            // attemptAuthentication or its "No accessToken" error.
            if (accessToken == null) {
                return false;
            }

            if ("".equals(request.getContextPath())) {
                return uri.endsWith(path);
            }

            // Matching is by suffix, so anything before the context path plus the configured path
            // is ignored.
            return uri.endsWith(request.getContextPath() + path);

        }

    }

    public CommonAuthenticationEntryPoint getAuthenticationEntryPoint() {
        return authenticationEntryPoint;
    }

    public void setAuthenticationEntryPoint(CommonAuthenticationEntryPoint authenticationEntryPoint) {
        this.authenticationEntryPoint = authenticationEntryPoint;
    }
}
