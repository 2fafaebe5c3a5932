/*
 * Builds the token services the sign-ins use over the Redis token store, with refresh tokens
 * turned on and validity periods read from configuration.
 */
package com.valdanix.xiaoshan.auth.application.conf;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;

/**
 * The token services the sign-in controllers issue, read and refresh tokens with, kept in the
 * Redis token store.
 */
@Configuration
public class TokenServicesConfig {

    @Bean("defaultAuthorizationServerTokenServices")
    public DefaultTokenServices defaultAuthorizationServerTokenServices(TokenStore redisTokenStore,
            @Value("${auth.token.access-validity-seconds:43200}") int accessValiditySeconds,
            @Value("${auth.token.refresh-validity-seconds:2592000}") int refreshValiditySeconds) {
        DefaultTokenServices tokenServices = new DefaultTokenServices();
        tokenServices.setTokenStore(redisTokenStore);
        tokenServices.setSupportRefreshToken(true);
        // With reuse off, each refresh issues a new refresh token and drops the old one, so a
        // refresh token works only once.
        tokenServices.setReuseRefreshToken(false);
        // The defaults are 43200 s (12 hours) for access tokens and 2592000 s (30 days) for
        // refresh tokens.
        tokenServices.setAccessTokenValiditySeconds(accessValiditySeconds);
        tokenServices.setRefreshTokenValiditySeconds(refreshValiditySeconds);
        return tokenServices;
    }
}
