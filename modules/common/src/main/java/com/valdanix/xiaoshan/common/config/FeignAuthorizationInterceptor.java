/*
 * Copies the Authorization header of the incoming servlet request onto each outgoing Feign
 * request, so the called service sees the same caller.
 */
package com.valdanix.xiaoshan.common.config;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * desc: Feign 调用时带上当前登录请求的 Authorization 头, 被调用的服务据此取得登录人
 */
@Component
public class FeignAuthorizationInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate template) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // No request is bound on threads outside a web request unless RequestContextTaskDecorator
        // bound one; a header the caller already set is kept rather than overwritten.
        if (attributes == null || template.headers().containsKey("Authorization")) {
            return;
        }
        HttpServletRequest request = attributes.getRequest();
        String authorization = request.getHeader("Authorization");
        if (authorization != null) {
            template.header("Authorization", authorization);
        }
    }
}
