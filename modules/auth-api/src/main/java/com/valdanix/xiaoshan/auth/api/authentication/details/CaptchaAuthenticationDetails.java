/*
 * Authentication details that add two things to the standard web details: the captcha the user
 * typed (request parameter "captcha") and the one stored in the session under the same name. An
 * authenticator can then compare the two.
 */
package com.valdanix.xiaoshan.auth.api.authentication.details;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.util.StringUtils;

/**
 * 认证细节对象
 */
public class CaptchaAuthenticationDetails extends WebAuthenticationDetails {

    private String captchaCode;
    private String savedCaptchaCode;

    public CaptchaAuthenticationDetails(HttpServletRequest request) {
        super(request);
        // 获取用户输入的验证码
        this.captchaCode = request.getParameter("captcha");
        // 获取服务端保存的验证码
        Object savedTemp = request.getSession().getAttribute("captcha");
        // A missing session value becomes an empty string, never null. The typed code can still be
        // null when the parameter is absent.
        this.savedCaptchaCode = savedTemp != null?(String)savedTemp:"";
        // 第一次获取到后移除掉保存的验证码
        if(!StringUtils.isEmpty(this.savedCaptchaCode)) {
            // Removing the stored code once it is read makes each captcha single-use. A second
            // build in the same session sees an empty saved code.
            request.getSession().removeAttribute("captcha");
        }
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public String getSavedCaptchaCode() {
        return savedCaptchaCode;
    }

    public void setSavedCaptchaCode(String savedCaptchaCode) {
        this.savedCaptchaCode = savedCaptchaCode;
    }
}
