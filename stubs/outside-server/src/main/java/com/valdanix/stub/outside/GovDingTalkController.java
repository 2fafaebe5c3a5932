// Stand-in for the government DingTalk gateway (prefix /govdingtalk), a sign-in service: it hands out app access tokens but knows no user, so every sign-in code is answered "no user".
package com.valdanix.stub.outside;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/govdingtalk")
public class GovDingTalkController {

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    @GetMapping("/gettoken.json")
    public Map<String, Object> getToken(@RequestParam(value = "appkey", required = false) String appKey,
                                        @RequestParam(value = "appsecret", required = false) String appSecret) {
        // Any non-empty appkey and appsecret are accepted, unlike the real gateway, which checks
        // them against a registered app.
        if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            return failure("appkey or appsecret missing");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens are never removed here, so they stay valid past the reported expiresIn, unlike
        // the gateway's tokens, which expire.
        tokens.add(token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", token);
        data.put("expiresIn", 7200);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("data", data);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("success", true);
        res.put("content", content);
        return res;
    }

    @PostMapping("/rpc/oauth2/getuserinfo_bycode.json")
    public Map<String, Object> userInfoByCode(@RequestParam(value = "access_token", required = false) String accessToken,
                                              @RequestParam(value = "code", required = false) String code) {
        if (accessToken == null || !tokens.contains(accessToken)) {
            return failure("invalid access_token");
        }
        return failure("no user signed in with code " + code);
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("success", false);
        res.put("errorMsg", message);
        return res;
    }
}
