/*
 * Carries a login code through single sign-on from a DingTalk app. The code-only constructor
 * passes null authorities and does not mark the token authenticated, while the
 * code-plus-authorities constructor does. The code serves as credentials, and the last name, set
 * separately, serves as principal.
 */
package com.valdanix.xiaoshan.auth.api.authentication;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

/**
 * 钉钉应用调用单点登录 构建token
 */

public class GovDingTalkAuthenticationToken extends AbstractThirtpartAuthToken {

    private String code;

    private String lastName;

    public GovDingTalkAuthenticationToken(Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
    }
    public GovDingTalkAuthenticationToken(String code) {
        super(null);
        setCode(code);
    }

    public GovDingTalkAuthenticationToken(String code, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        setCode(code);
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return this.getCode();
    }

    @Override
    public Object getPrincipal() {
        // No constructor sets the last name, so the principal stays null until setLastName is
        // called.
        return this.getLastName();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
