// Stand-in for the government DingTalk gateway SDK's typed GET call.
package com.alibaba.xxpt.gateway.shared.client.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.xxpt.gateway.shared.api.request.OapiMoziEmployeeGetByMobilesRequest;
import com.alibaba.xxpt.gateway.shared.api.response.OapiMoziEmployeeGetByMobilesResponse;

public class IntelligentGetClient {
    private final ExecutableClient client;
    private final String api;

    IntelligentGetClient(ExecutableClient client, String api) {
        this.client = client;
        this.api = api;
    }

    public OapiMoziEmployeeGetByMobilesResponse get(OapiMoziEmployeeGetByMobilesRequest request) {
        return JSON.parseObject(client.get(api, request.getParams()), OapiMoziEmployeeGetByMobilesResponse.class);
    }
}
