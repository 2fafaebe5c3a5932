/*
 * Provides the shared RestTemplate bean. It comes from Spring Boot's RestTemplateBuilder, with
 * short timeouts and one extra Jackson converter that accepts responses of any media type.
 */
package com.valdanix.xiaoshan.logging.application.conf;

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
 * @ClassName RestTemplateConfig
 * @Description RestTemplate配置
 **/
@Configuration
public class RestTemplateConfig {

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        // A fresh ObjectMapper has Jackson's default settings, not those of any mapper configured
        // elsewhere in the context.
        ObjectMapper objectMapper = new ObjectMapper();
        converter.setObjectMapper(objectMapper);
        List<MediaType> supportedMediaTypes = new ArrayList<>();
        // With MediaType.ALL, the converter will try to read a JSON body even when the server
        // labels it with another content type, such as text/plain.
        supportedMediaTypes.add(MediaType.ALL);
        converter.setSupportedMediaTypes(supportedMediaTypes);

        // 3 * 1000L gives 3000 ms for both connecting and reading, so a slow call fails with an
        // exception after about three seconds. The converter is added to the builder's existing
        // converters and does not replace them.
        return restTemplateBuilder
                .setConnectTimeout(Duration.ofMillis(3 * 1000L))
                .setReadTimeout(Duration.ofMillis(3 * 1000L))
                .additionalMessageConverters(new HttpMessageConverter[]{converter})
                .build();
    }

}
