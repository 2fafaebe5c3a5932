// Stand-in for the district's digital city management system (prefix /xsdcm): the departments and users it knows are fed in over POST (and taken out over DELETE) and kept in memory; it issues app tokens and user sign-in tokens and answers lookups from what it holds.
package com.valdanix.stub.outside;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/xsdcm")
public class XsDigitalCityManagementController {

    private final Map<String, Map<String, Object>> depts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Map<String, String> appTokens = new ConcurrentHashMap<>();
    /** user sign-in token → id card of the user */
    private final Map<String, String> userTokens = new ConcurrentHashMap<>();

    /** an app token for any app key that comes with a secret */
    @PostMapping("/oauth/token")
    public Map<String, Object> token(@RequestParam("appKey") String appKey, @RequestParam("appSecret") String appSecret) {
        if (appKey.isEmpty() || appSecret.isEmpty()) {
            return answer(40001, "appKey or appSecret missing", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        appTokens.put(token, appKey);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", token);
        data.put("expiresIn", 7200);
        return answer(0, "ok", data);
    }

    /** feeds a department: id, name, parentId ("0" or absent at the top) */
    @PostMapping("/dept")
    public Map<String, Object> putDept(@RequestBody Map<String, Object> dept) {
        depts.put(String.valueOf(dept.get("id")), dept);
        return answer(0, "ok", dept);
    }

    /** feeds a user: id, name, mobile, idCard, deptId */
    @PostMapping("/user")
    public Map<String, Object> putUser(@RequestBody Map<String, Object> user) {
        users.put(String.valueOf(user.get("idCard")), user);
        return answer(0, "ok", user);
    }

    @DeleteMapping("/dept")
    public Map<String, Object> removeDept(@RequestParam("id") String id) {
        return answer(0, "ok", depts.remove(id));
    }

    @DeleteMapping("/user")
    public Map<String, Object> removeUser(@RequestParam("idCard") String idCard) {
        return answer(0, "ok", users.remove(idCard));
    }

    @GetMapping("/dept/list")
    public Map<String, Object> deptList(@RequestParam("accessToken") String accessToken) {
        if (!appTokens.containsKey(accessToken)) {
            return answer(40002, "invalid accessToken", null);
        }
        return answer(0, "ok", new ArrayList<>(depts.values()));
    }

    @GetMapping("/user/list")
    public Map<String, Object> userList(@RequestParam("accessToken") String accessToken) {
        if (!appTokens.containsKey(accessToken)) {
            return answer(40002, "invalid accessToken", null);
        }
        return answer(0, "ok", new ArrayList<>(users.values()));
    }

    @GetMapping("/user/getByIdCard")
    public Map<String, Object> userByIdCard(@RequestParam("accessToken") String accessToken, @RequestParam("idCard") String idCard) {
        if (!appTokens.containsKey(accessToken)) {
            return answer(40002, "invalid accessToken", null);
        }
        return answer(0, "ok", users.get(idCard));
    }

    /** a user of the system signs in there: gives the token the user brings to /thirdpart/access */
    @PostMapping("/user/login")
    public Map<String, Object> userLogin(@RequestParam("idCard") String idCard) {
        if (!users.containsKey(idCard)) {
            return answer(40003, "unknown user", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        userTokens.put(token, idCard);
        return answer(0, "ok", token);
    }

    /** who holds a user sign-in token */
    @GetMapping("/user/info")
    public Map<String, Object> userInfo(@RequestParam("accessToken") String accessToken) {
        String idCard = userTokens.get(accessToken);
        if (idCard == null) {
            return answer(40002, "invalid accessToken", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", users.get(idCard));
        return answer(0, "ok", data);
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("code", code);
        res.put("msg", msg);
        res.put("data", data);
        return res;
    }
}
