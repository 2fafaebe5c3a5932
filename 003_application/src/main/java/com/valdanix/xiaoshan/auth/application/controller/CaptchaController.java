package com.valdanix.xiaoshan.auth.application.controller;

import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Issues the picture whose code the captcha sign-in checks: the code is kept in the session under
 * "captcha", where CaptchaAuthenticationDetails reads (and drops) it.
 */
@RestController
@RequestMapping("/captcha")
public class CaptchaController {

    @GetMapping("/image")
    public void image(HttpServletRequest request, HttpServletResponse response) throws IOException {
        LineCaptcha captcha = CaptchaUtil.createLineCaptcha(120, 40, 4, 20);
        request.getSession().setAttribute("captcha", captcha.getCode());
        response.setContentType("image/png");
        captcha.write(response.getOutputStream());
    }
}
