/*
 * Publishes a TokenStore bean that keeps OAuth2 tokens in Redis.
 */
package com.valdanix.xiaoshan.auth.application.conf;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.redis.RedisTokenStore;

/**
 * 配置Token
 * 
 *
 */
@Configuration
public class RedisTokenStoreConfig {
	@Autowired
	private RedisConnectionFactory redisConnectionFactory;

	@Bean
	public TokenStore redisTokenStore() {
		// Built from the injected connection factory, so every token this store reads or writes
		// goes through that Redis connection.
		return new RedisTokenStore(redisConnectionFactory);
	}

}
