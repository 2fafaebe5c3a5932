package com.valdanix.xiaoshan.message.application.helper;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Sends text messages through the SMS gateway at sms.url: the phones (comma separated), the
 * gateway's template id and its JSON parameters, and the signature id.
 */
@Component
public class SmsHelper {

    private static final Logger log = LoggerFactory.getLogger(SmsHelper.class);

    @Value("${sms.url}")
    private String url;

    @Resource
    private RestTemplate restTemplate;

    /**
     * @return the gateway's answer
     */
    public String sendSms(String phones, String templateId, String templateParam, String signId) {
        // The map is serialized by RestTemplate's converters, so these keys are the field names
        // the gateway receives.
        Map<String, String> body = new HashMap<>();
        body.put("phones", phones);
        body.put("templateId", templateId);
        body.put("templateParam", templateParam);
        body.put("signId", signId);
        // There is no retry. With RestTemplate's default error handler, an HTTP error status
        // throws instead of returning.
        String result = restTemplate.postForObject(url, body, String.class);
        log.info("短信发送 {} : {}", phones, result);
        return result;
    }
}
