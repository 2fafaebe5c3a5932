package com.valdanix.xiaoshan.auth.application.conf.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The OAuth2 client that the local sign-ins issue their tokens to (auth.local-client.*).
 */
@Component
@ConfigurationProperties(prefix = "auth.local-client")
public class LocalClientSecretProperties {

    /**
     * Bound from auth.local-client.client-id; stays null when the property is absent.
     */
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
