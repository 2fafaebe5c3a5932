/*
 * Implements Spring Security's logout success callback with an empty body, so this handler itself
 * writes no redirect, status or body once logout completes.
 */
package com.valdanix.xiaoshan.auth.api.authentication;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

public class EmptyLogoutSuccessHandler implements LogoutSuccessHandler {

    /**
     * The request, response and authentication are all ignored; the response is left as earlier
     * processing left it.
     */
    @Override
    public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response,
            Authentication authentication) throws IOException, ServletException {

    }

}
