// Stand-in for the government DingTalk gateway SDK's answer to a sign-in code: content is the gateway's JSON text.
package com.alibaba.xxpt.gateway.shared.api.response;

public class OapiRpcOauth2GetuserinfoBycodeJsonResponse {
    private final String content;

    public OapiRpcOauth2GetuserinfoBycodeJsonResponse(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
