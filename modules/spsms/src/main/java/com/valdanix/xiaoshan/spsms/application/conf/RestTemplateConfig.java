/*
 * Builds the application RestTemplate from Spring Boot's RestTemplateBuilder, adding a Jackson
 * converter that accepts any media type and limiting connect and read time to 3000 ms each.
 */
package com.valdanix.xiaoshan.spsms.application.conf;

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
		MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
		// A new ObjectMapper rather than Spring's configured one, so application-wide Jackson
		// settings do not reach this converter.
		converter.setObjectMapper(new ObjectMapper());
		List<MediaType> supportedMediaTypes = new ArrayList<>();
		// MediaType.ALL lets this converter read JSON bodies served under any content type, such
		// as text/plain.
		supportedMediaTypes.add(MediaType.ALL);
		converter.setSupportedMediaTypes(supportedMediaTypes);
		// The converter is appended after the builder's existing converters, which are tried
		// first.
		return restTemplateBuilder
				.setConnectTimeout(Duration.ofMillis(3000))
				.setReadTimeout(Duration.ofMillis(3000))
				.additionalMessageConverters(new HttpMessageConverter[]{converter})
				.build();
	}

}
