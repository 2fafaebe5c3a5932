/*
 * Builds the shared RestTemplate with three-second connect and read timeouts, plus an extra
 * Jackson converter added after the builder's defaults.
 */
package com.valdanix.xiaoshan.message.application.conf;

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
 * RestTemplate whose Jackson converter accepts responses of any media type.
 */
@Configuration
public class RestTemplateConfig {
	@Bean
	public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
		MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
		ObjectMapper objectMapper = new ObjectMapper();
		converter.setObjectMapper(objectMapper);
		// Listing MediaType.ALL lets this converter read JSON bodies even when the server labels
		// them with a content type Jackson would normally refuse, such as text/plain.
		List<MediaType> listMediaType = new ArrayList<>();
		listMediaType.add(MediaType.ALL);
		converter.setSupportedMediaTypes(listMediaType);
		// When either timeout passes, the call fails with an exception instead of blocking the
		// caller further.
		return restTemplateBuilder
				.setConnectTimeout(Duration.ofMillis(3000))
				.setReadTimeout(Duration.ofMillis(3000))
				.additionalMessageConverters(new HttpMessageConverter[]{converter})
				.build();
	}

}
