package com.valdanix.xiaoshan.auth.application.filter;

import com.valdanix.xiaoshan.auth.api.authentication.PhoneCodeAuthenticationToken;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;

/**
 * POST /common/smsLogin: signs in with the phone and the code that /captcha/sms sent to it, then
 * lets the request go on to the controller, which issues the token.
 */
public class SmsAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    public SmsAuthenticationFilter() {
        // This keeps the parent's failure and success handling, so after a match the request
        // reaches the controller.
        super("/common/smsLogin");
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) {
        String phone = request.getParameter("phone");
        PhoneCodeAuthenticationToken authRequest =
                new PhoneCodeAuthenticationToken(phone == null ? "" : phone.trim(), request.getParameter("code"));
        authRequest.setDetails(authenticationDetailsSource.buildDetails(request));
        return getAuthenticationManager().authenticate(authRequest);
    }
}
