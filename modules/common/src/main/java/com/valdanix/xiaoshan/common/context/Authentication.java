/*
 * Caller identity: an authenticated flag plus an untyped details object that callers must cast to
 * the user type.
 */
package com.valdanix.xiaoshan.common.context;

/**
 * desc: 当前调用者的认证信息
 */
public interface Authentication {

    boolean isAuthenticated();

    void setAuthenticated(boolean authenticated);

    /**
     * 登录用户详情(员工信息)
     */
    Object getDetails();
}
