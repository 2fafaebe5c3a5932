/*
 * Immutable AppContext holding one Authentication fixed at construction; null is allowed, and
 * AppContextHolder uses it for an unset context.
 */
package com.valdanix.xiaoshan.common.context;

/**
 * desc: 请求上下文
 */
public class AppContextImpl implements AppContext {

    private final Authentication authentication;

    public AppContextImpl(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public Authentication getAuthentication() {
        return authentication;
    }
}
