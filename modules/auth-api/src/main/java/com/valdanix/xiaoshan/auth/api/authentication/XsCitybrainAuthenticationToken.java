package com.valdanix.xiaoshan.auth.api.authentication;

/**
 * Sign-in request with an access token of the city brain.
 */
public class XsCitybrainAuthenticationToken extends AbstractThirtpartAuthToken {

    private final String accessToken;

    /**
     * Carries only the access token. The principal stays null until a provider resolves a user
     * from it.
     */
    public XsCitybrainAuthenticationToken(String accessToken) {
        super(null);
        this.accessToken = accessToken;
    }

    @Override
    public Object getCredentials() {
        return accessToken;
    }

    @Override
    public Object getPrincipal() {
        return null;
    }
}
