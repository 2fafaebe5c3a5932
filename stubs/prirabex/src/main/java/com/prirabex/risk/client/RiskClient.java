// Stand-in for the device-risk platform client (com.prirabex.risk.client): posts device connection changes to the platform
// at the system property or environment variable vortex.url / VORTEX_URL (default the outside stand-in on this machine).
package com.prirabex.risk.client;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.web.client.RestTemplate;

import com.prirabex.risk.dto.DeviceConnectionDTO;
import com.valdanix.tool.httpclient.credential.VtxDefaultCredential;

public class RiskClient {
    private final VtxDefaultCredential credential;
    private final RestTemplate restTemplate = new RestTemplate();
    private final String url;

    public RiskClient(VtxDefaultCredential credential) {
        this.credential = credential;
        String env = System.getenv("VORTEX_URL");
        this.url = System.getProperty("vortex.url", env != null ? env : "http://127.0.0.1:8190/vortex");
    }

    public void sendConnectionMessage(DeviceConnectionDTO connection) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("appKey", credential.getAppKey());
        headers.set("appSecret", credential.getAppSecret());
        restTemplate.postForObject(url + "/risk/connection", new HttpEntity<>(connection, headers), String.class);
    }
}
