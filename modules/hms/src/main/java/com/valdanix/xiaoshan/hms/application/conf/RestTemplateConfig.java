/*
 * Builds the application's main RestTemplate from Spring Boot's RestTemplateBuilder, with 3-second
 * connect and read timeouts and an extra Jackson converter that accepts any media type.
 */
package com.valdanix.xiaoshan.hms.application.conf;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * RestTemplate 配置
 */
@Configuration
public class RestTemplateConfig {
    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        // A fresh ObjectMapper, so the spring.jackson settings applied to Boot's own mapper do not
        // reach this converter.
        converter.setObjectMapper(new ObjectMapper());
        List<MediaType> supportedMediaTypes = new ArrayList<>();
        // MediaType.ALL lets Jackson read bodies labelled, for example, text/plain or text/html as
        // JSON.
        supportedMediaTypes.add(MediaType.ALL);
        converter.setSupportedMediaTypes(supportedMediaTypes);
        // For example, a server that accepts the connection but answers after 5 s makes the call
        // fail after 3 s with a ResourceAccessException.
        return restTemplateBuilder
                .setConnectTimeout(Duration.ofMillis(3000))
                .setReadTimeout(Duration.ofMillis(3000))
                .additionalMessageConverters(new HttpMessageConverter[]{converter})//设置转换器
                .build();
    }
}
