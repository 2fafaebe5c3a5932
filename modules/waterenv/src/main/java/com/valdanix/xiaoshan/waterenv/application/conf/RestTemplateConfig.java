/*
 * Builds the application's shared RestTemplate with 3000 ms connect and read timeouts and an extra
 * Jackson converter that accepts any media type.
 */
package com.valdanix.xiaoshan.waterenv.application.conf;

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
		// The converter gets a fresh ObjectMapper, so Spring Boot's Jackson property settings do
		// not apply to it.
		MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter() ;
		converter.setObjectMapper(new ObjectMapper()) ;
		List<MediaType> listMediaType = new ArrayList<>() ;
		// MediaType.ALL lets the converter parse JSON bodies whatever Content-Type the server
		// sends, for example text/plain.
		listMediaType.add(MediaType.ALL) ;
		converter.setSupportedMediaTypes(listMediaType);

		// additionalMessageConverters adds this converter to the builder's existing converters
		// rather than replacing them.
		return restTemplateBuilder.setConnectTimeout(Duration.ofMillis(3000))
				.setReadTimeout(Duration.ofMillis(3000))
				.additionalMessageConverters(new HttpMessageConverter[]{converter})
				.build();
	}

}
