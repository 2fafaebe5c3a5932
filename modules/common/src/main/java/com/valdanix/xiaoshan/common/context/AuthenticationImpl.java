/*
 * Mutable Authentication bean that starts unauthenticated with null details until the setters are
 * called; nothing ties the flag to whether details are present.
 */
package com.valdanix.xiaoshan.common.context;

/**
 * desc: 认证信息
 */
public class AuthenticationImpl implements Authentication {

    private boolean authenticated;

    private Object details;

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @Override
    public Object getDetails() {
        return details;
    }

    public void setDetails(Object details) {
        this.details = details;
    }
}
