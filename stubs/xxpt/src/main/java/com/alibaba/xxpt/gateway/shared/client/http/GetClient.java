// Stand-in for the government DingTalk gateway SDK's plain GET call: answers the gateway's JSON text.
package com.alibaba.xxpt.gateway.shared.client.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetClient {
    private final ExecutableClient client;
    private final String api;
    private final Map<String, String> params = new LinkedHashMap<>();

    GetClient(ExecutableClient client, String api) {
        this.client = client;
        this.api = api;
    }

    public void addParameter(String name, String value) {
        params.put(name, value);
    }

    public String get() {
        return client.get(api, params);
    }
}
