/*
 * Turns any AuthenticationException into a 401 reply whose JSON body is a failed Result holding
 * the exception's message.
 */
package com.valdanix.xiaoshan.auth.application.entrypoint;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.common.api.Result;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * Answers a refused sign-in with 401 and a failed Result carrying the reason.
 */
public class CommonAuthenticationEntryPoint implements AuthenticationEntryPoint {

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException)
            throws IOException {
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        // The encoding must be set before getWriter is called; otherwise the writer keeps its
        // default charset and Chinese messages would not come out as UTF-8.
        response.setCharacterEncoding("UTF-8");
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.getWriter().write(JSON.toJSONString(Result.newFaild(authException.getMessage())));
    }
}
