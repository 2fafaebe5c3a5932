// Stand-in for the maker's HTTP client credential (com.valdanix.tool.httpclient.credential): the app key and secret a client signs in with.
package com.valdanix.tool.httpclient.credential;

public class VtxDefaultCredential {
    private final String appKey;
    private final String appSecret;

    public VtxDefaultCredential(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
