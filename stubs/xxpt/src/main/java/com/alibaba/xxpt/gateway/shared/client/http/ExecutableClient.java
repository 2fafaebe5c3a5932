// Stand-in for the government DingTalk gateway SDK's client (com.alibaba.xxpt.gateway.shared.client.http.ExecutableClient):
// one shared instance that calls protocal://domainName + api; a domainName that already holds a scheme is used as the whole base.
package com.alibaba.xxpt.gateway.shared.client.http;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

public class ExecutableClient {
    private static final ExecutableClient INSTANCE = new ExecutableClient();

    private String accessKey;
    private String secretKey;
    private String domainName;
    private String protocal = "https";
    private HttpClient http;

    public static ExecutableClient getInstance() {
        return INSTANCE;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setProtocal(String protocal) {
        this.protocal = protocal;
    }

    public void init() {
        http = HttpClient.newHttpClient();
    }

    public GetClient newGetClient(String api) {
        return new GetClient(this, api);
    }

    public IntelligentGetClient newIntelligentGetClient(String api) {
        return new IntelligentGetClient(this, api);
    }

    public IntelligentPostClient newIntelligentPostClient(String api) {
        return new IntelligentPostClient(this, api);
    }

    String get(String api, Map<String, String> params) {
        String query = encode(params);
        return send(HttpRequest.newBuilder(URI.create(base() + api + (query.isEmpty() ? "" : "?" + query))).GET());
    }

    String post(String api, Map<String, String> params) {
        return send(HttpRequest.newBuilder(URI.create(base() + api))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(encode(params))));
    }

    private String base() {
        return domainName.contains("://") ? domainName : protocal + "://" + domainName;
    }

    private String send(HttpRequest.Builder request) {
        if (http == null) {
            init();
        }
        try {
            // Only the access key goes out as a header; secretKey is stored but never read, so
            // requests carry no signature, unlike the gateway SDK, which signs each call with its
            // secret.
            return http.send(request.header("X-Access-Key", accessKey).build(), HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static String encode(Map<String, String> params) {
        return params.entrySet().stream().filter(e -> e.getValue() != null)
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }
}
