// Stand-in for the government DingTalk gateway SDK's request for employees by mobile number.
package com.alibaba.xxpt.gateway.shared.api.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class OapiMoziEmployeeGetByMobilesRequest {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setAreaCode(String areaCode) {
        params.put("areaCode", areaCode);
    }

    public void setMobiles(String mobiles) {
        params.put("mobiles", mobiles);
    }

    public void setTenantId(Long tenantId) {
        params.put("tenantId", String.valueOf(tenantId));
    }

    public void setNamespace(String namespace) {
        params.put("namespace", namespace);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
