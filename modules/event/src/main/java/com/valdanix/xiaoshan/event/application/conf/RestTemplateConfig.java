/*
 * Supplies the shared RestTemplate with 3-second connect and read timeouts and an extra Jackson
 * converter.
 */
package com.valdanix.xiaoshan.event.application.conf;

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
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder){
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        // A fresh ObjectMapper is used, so Jackson settings configured on other mappers do not
        // apply to this converter.
        converter.setObjectMapper(new ObjectMapper());

        List<MediaType> supportedMediaTypes = new ArrayList<>();
        // MediaType.ALL lets this converter read JSON bodies even when the server labels them with
        // another content type, such as text/plain.
        supportedMediaTypes.add(MediaType.ALL);
        converter.setSupportedMediaTypes(supportedMediaTypes);

        // The converter is appended to the builder's existing converters instead of replacing
        // them.
        return restTemplateBuilder.setConnectTimeout(Duration.ofMillis(3000))
                .setReadTimeout(Duration.ofMillis(3000))
                .additionalMessageConverters(new HttpMessageConverter[]{converter})
                .build();
    }
}
