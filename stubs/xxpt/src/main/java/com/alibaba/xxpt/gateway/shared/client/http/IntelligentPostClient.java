// Stand-in for the government DingTalk gateway SDK's typed POST call.
package com.alibaba.xxpt.gateway.shared.client.http;

import com.alibaba.xxpt.gateway.shared.api.request.OapiRpcOauth2GetuserinfoBycodeJsonRequest;
import com.alibaba.xxpt.gateway.shared.api.response.OapiRpcOauth2GetuserinfoBycodeJsonResponse;

public class IntelligentPostClient {
    private final ExecutableClient client;
    private final String api;

    IntelligentPostClient(ExecutableClient client, String api) {
        this.client = client;
        this.api = api;
    }

    public OapiRpcOauth2GetuserinfoBycodeJsonResponse post(OapiRpcOauth2GetuserinfoBycodeJsonRequest request) {
        return new OapiRpcOauth2GetuserinfoBycodeJsonResponse(client.post(api, request.getParams()));
    }
}
