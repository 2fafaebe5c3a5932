/*
 * Two endpoints produce codes for later sign-in checks. GET /captcha/image streams a PNG and keeps
 * its text in the HTTP session. POST /captcha/sms stores a six-digit code in Redis and posts it to
 * the configured text-message service. Each new request replaces the code kept earlier for that
 * session or phone.
 */
package com.valdanix.xiaoshan.auth.application.controller;

import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;
import cn.hutool.core.util.RandomUtil;

import com.valdanix.xiaoshan.auth.application.provider.PhoneCodeUserProvider;
import com.valdanix.xiaoshan.common.api.Result;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * Issues the codes the sign-ins check: the picture's code is kept in the session under "captcha",
 * where CaptchaAuthenticationDetails reads (and drops) it; the text message's code is kept in Redis
 * for five minutes, where PhoneCodeUserProvider reads it.
 */
@RestController
@RequestMapping("/captcha")
public class CaptchaController {

    @Value("${sms.url}")
    private String smsUrl;

    @Value("${sms.login-template-id}")
    private String smsTemplateId;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    private RestTemplate restTemplate;

    @GetMapping("/image")
    public void image(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The image is 120 by 40 pixels, with 4 characters and 20 noise lines; each call
        // overwrites the code the session held before.
        LineCaptcha captcha = CaptchaUtil.createLineCaptcha(120, 40, 4, 20);
        request.getSession().setAttribute("captcha", captcha.getCode());
        response.setContentType("image/png");
        captcha.write(response.getOutputStream());
    }

    @PostMapping("/sms")
    public Result<Boolean> sms(@RequestParam("phone") String phone) {
        String code = RandomUtil.randomNumbers(6);
        // The code is stored before the message is sent, so a failing send leaves it in Redis, and
        // the exception propagates instead of a Result. A repeat request for the same phone
        // overwrites the code and restarts the five minutes.
        stringRedisTemplate.opsForValue().set(PhoneCodeUserProvider.SMS_LOGIN_CODE + phone, code, 5, TimeUnit.MINUTES);
        Map<String, String> body = new HashMap<>();
        body.put("phones", phone);
        body.put("templateId", smsTemplateId);
        // Building the JSON by concatenation works because the code is digits only.
        body.put("templateParam", "{\"code\":\"" + code + "\"}");
        // The service's reply is not read; the endpoint answers success whenever this call returns
        // without throwing.
        restTemplate.postForObject(smsUrl, body, String.class);
        return Result.newSuccess(true);
    }
}
