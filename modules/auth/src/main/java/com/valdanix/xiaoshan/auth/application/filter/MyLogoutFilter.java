/*
 * Ends a sign-in on POST /logout by removing the bearer token from the token store and from Redis,
 * then lets EmptyLogoutSuccessHandler answer. The removal runs as the filter's logout handler. The
 * filter is created with new, so the handler looks up its beans by name through SpringContextUtils
 * on each logout.
 */
package com.valdanix.xiaoshan.auth.application.filter;

import com.valdanix.xiaoshan.auth.api.authentication.EmptyLogoutSuccessHandler;
import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.common.util.SpringContextUtils;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.web.authentication.logout.LogoutFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * POST /logout with "Authorization: Bearer &lt;token&gt;": drops the token, its refresh token and
 * the staff record kept under ACCESS_TOKEN_INFO:&lt;token&gt;; answers 200 with an empty body.
 */
public class MyLogoutFilter extends LogoutFilter {

    public MyLogoutFilter() {
        super(new EmptyLogoutSuccessHandler(), (request, response, authentication) -> {
            String header = request.getHeader("Authorization");
            // Without a Bearer header (the prefix is compared ignoring case), nothing is removed,
            // but the success handler still answers.
            if (header == null || !header.toLowerCase().startsWith("bearer ")) {
                return;
            }
            // Seven characters is the length of "Bearer " including the space.
            String token = header.substring(7);
            TokenStore tokenStore = (TokenStore) SpringContextUtils.getBean("redisTokenStore");
            OAuth2AccessToken accessToken = tokenStore.readAccessToken(token);
            if (accessToken != null) {
                if (accessToken.getRefreshToken() != null) {
                    tokenStore.removeRefreshToken(accessToken.getRefreshToken());
                }
                tokenStore.removeAccessToken(accessToken);
            }
            ((RedisTemplate) SpringContextUtils.getBean("redisTemplate")).delete(AuthenticationConstants.ACCESS_TOKEN_INFO + token);
        });
        setLogoutRequestMatcher(new AntPathRequestMatcher("/logout", "POST"));
    }
}
