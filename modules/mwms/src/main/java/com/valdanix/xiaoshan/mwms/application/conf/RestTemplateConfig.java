/*
 * Builds the shared RestTemplate with 3-second connect and read timeouts and one extra Jackson
 * converter that accepts any content type.
 */
package com.valdanix.xiaoshan.mwms.application.conf;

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

@Configuration
public class RestTemplateConfig {
    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
        MappingJackson2HttpMessageConverter converter =new MappingJackson2HttpMessageConverter();
        // A new plain ObjectMapper is used, so Spring Boot's configured Jackson settings do not
        // apply to this converter.
        converter.setObjectMapper(new ObjectMapper());
        List<MediaType> supportedMediaTypes=new ArrayList<MediaType>();
        // Registering MediaType.ALL lets this converter read JSON even when a remote server labels
        // the body text/plain or another non-JSON type.
        supportedMediaTypes.add(MediaType.ALL);
        converter.setSupportedMediaTypes(supportedMediaTypes);

        return restTemplateBuilder.setConnectTimeout(Duration.ofMillis(3000))
                .setReadTimeout(Duration.ofMillis(3000))
                .additionalMessageConverters(new HttpMessageConverter[]{converter})
                .build();
    }
}
