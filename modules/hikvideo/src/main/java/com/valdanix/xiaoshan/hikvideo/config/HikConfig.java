/*
 * Supplies the ArtemisConfig bean, with Spring Boot binding every property under the "hik" prefix
 * onto it through its setters.
 */
package com.valdanix.xiaoshan.hikvideo.config;

import com.hikvision.artemis.sdk.config.ArtemisConfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class HikConfig {

    @Bean
    @ConfigurationProperties(prefix = "hik")
    public ArtemisConfig artemisConfig(){
        return new ArtemisConfig();
    }
}
