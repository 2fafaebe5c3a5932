// Stand-in for the government DingTalk gateway SDK's request for the user behind a sign-in code.
package com.alibaba.xxpt.gateway.shared.api.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class OapiRpcOauth2GetuserinfoBycodeJsonRequest {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setAccess_token(String accessToken) {
        params.put("access_token", accessToken);
    }

    public void setCode(String code) {
        params.put("code", code);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
