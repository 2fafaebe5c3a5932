/*
 * Builds the shared RestTemplate from Spring Boot's builder, with 3-second connect and read
 * timeouts and an extra Jackson converter that accepts any content type.
 */
package com.valdanix.xiaoshan.basicinfo.application.conf;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {


    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {

        MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter =
                new MappingJackson2HttpMessageConverter();
        // A fresh ObjectMapper, not the application's configured one, so Spring Boot's Jackson
        // settings do not apply to this converter.
        mappingJackson2HttpMessageConverter.setObjectMapper(new ObjectMapper());

        List<MediaType> supportedMediaTypes = new ArrayList<>();
        // MediaType.ALL lets this converter read JSON bodies even when the server labels them
        // text/plain or another type.
        supportedMediaTypes.add(MediaType.ALL);
        mappingJackson2HttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);

        // additionalMessageConverters appends to the builder's converters rather than replacing
        // them; a call that takes longer than 3000 ms to connect or to read fails with an
        // exception.
        return restTemplateBuilder
                .setConnectTimeout(Duration.ofMillis(3000))
                .setReadTimeout(Duration.ofMillis(3000))
                .additionalMessageConverters(mappingJackson2HttpMessageConverter)
                .build();
    }
}
