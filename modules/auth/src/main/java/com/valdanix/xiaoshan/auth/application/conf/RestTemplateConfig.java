/*
 * Provides the application's RestTemplate with short timeouts and an extra JSON converter that
 * accepts any content type.
 */
package com.valdanix.xiaoshan.auth.application.conf;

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
	
	/**
	 * 创建带超时设置、接受任意媒体类型的 JSON 转换的 RestTemplate
	 */
    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder builder) {
    	MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter = new MappingJackson2HttpMessageConverter();
    	// A fresh ObjectMapper with Jackson defaults, so Spring Boot's spring.jackson settings do
    	// not apply to this converter.
    	mappingJackson2HttpMessageConverter.setObjectMapper(new ObjectMapper());
    	List<MediaType> supportedMediaTypes = new ArrayList<>();
    	// MediaType.ALL lets the converter read a JSON body even when the server labels it, for
    	// example, text/plain.
    	supportedMediaTypes.add(MediaType.ALL);
    	mappingJackson2HttpMessageConverter.setSupportedMediaTypes(supportedMediaTypes);
        // Both the connect and the read timeout are 3000 ms, that is 3 seconds; the converter is
        // added alongside the builder's own converters.
        return builder.setConnectTimeout(Duration.ofMillis(3000)).setReadTimeout(Duration.ofMillis(3000))
        		.additionalMessageConverters(mappingJackson2HttpMessageConverter)
                .build();
    }
}
