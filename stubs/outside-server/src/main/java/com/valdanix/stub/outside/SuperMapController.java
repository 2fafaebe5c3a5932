// Stand-in for the SuperMap iServer that basicinfo reaches through its supermap.* settings (prefix /iserver),
// and for the protect-water data feed that basicinfo's ProtectWaterJob pulls (prefix /protect-water).
// iServer: issues tokens for a user name and password, keeps the features it is sent per dataset, answers
// whether a feature id is there, finds features by a simple attribute filter (Field = v, Field in (v1, v2)),
// and updates and deletes them by id. Protect-water: serves the last production data posted to it.
package com.valdanix.stub.outside;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SuperMapController {

    /** token -> expiry time in epoch millis */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();

    /** dataset name -> feature id -> feature as it was sent */
    private final Map<String, Map<Integer, Map<String, Object>>> datasets = new ConcurrentHashMap<>();

    private volatile Object protectWaterData;

    /** iServer token service: answers the token as plain text, valid for "expiration" minutes */
    @PostMapping("/iserver/services/security/tokens")
    public ResponseEntity<String> token(@RequestBody Map<String, Object> body) {
        Object user = body.get("userName");
        Object password = body.get("password");
        // Any non-empty user name and password get a token here; iServer checks them against its
        // own users.
        if (user == null || password == null || user.toString().isEmpty() || password.toString().isEmpty()) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body("{\"succeed\":false,\"error\":{\"code\":401}}");
        }
        long minutes = body.get("expiration") == null ? 60 : Long.parseLong(body.get("expiration").toString());
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, System.currentTimeMillis() + minutes * 60_000L);
        return ResponseEntity.ok(token);
    }

    /** adds features to a dataset; each feature keeps its ID (or gets the next one) and its geometry */
    @PostMapping("/iserver/services/data-{service}/rest/data/datasources/{source}/datasets/{dataset}/features.rjson")
    public ResponseEntity<Map<String, Object>> addFeatures(@PathVariable String dataset, @RequestParam(required = false) String token,
                                                          @RequestBody List<Map<String, Object>> features) {
        if (!valid(token)) {
            return denied();
        }
        Map<Integer, Map<String, Object>> store = datasets.computeIfAbsent(dataset, k -> new ConcurrentHashMap<>());
        List<Integer> ids = new ArrayList<>();
        for (Map<String, Object> feature : features) {
            Integer id = feature.get("ID") == null ? store.keySet().stream().max(Integer::compare).orElse(0) + 1
                    : Integer.valueOf(feature.get("ID").toString());
            Map<String, Object> copy = new HashMap<>(feature);
            copy.put("ID", id);
            store.put(id, copy);
            ids.add(id);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("succeed", true);
        answer.put("newResourceID", ids);
        return ResponseEntity.status(HttpStatus.CREATED).body(answer);
    }

    /** one feature of a dataset: succeed false when the dataset holds no feature with that id */
    @GetMapping("/iserver/services/data-{service}/rest/data/datasources/{source}/datasets/{dataset}/features/{id}.rjson")
    public ResponseEntity<Map<String, Object>> feature(@PathVariable String dataset, @PathVariable Integer id,
                                                      @RequestParam(required = false) String token) {
        if (!valid(token)) {
            return denied();
        }
        Map<String, Object> feature = datasets.getOrDefault(dataset, Map.of()).get(id);
        if (feature == null) {
            Map<String, Object> answer = new HashMap<>();
            answer.put("succeed", false);
            answer.put("error", Map.of("code", 404, "errorMsg", "feature " + id + " not found in " + dataset));
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(answer);
        }
        Map<String, Object> answer = new HashMap<>(feature);
        answer.put("succeed", true);
        return ResponseEntity.ok(answer);
    }

    /** replaces the features sent (each names its ID) in a dataset */
    @PutMapping("/iserver/services/data-{service}/rest/data/datasources/{source}/datasets/{dataset}/features.rjson")
    public ResponseEntity<Map<String, Object>> updateFeatures(@PathVariable String dataset, @RequestParam(required = false) String token,
                                                             @RequestBody List<Map<String, Object>> features) {
        if (!valid(token)) {
            return denied();
        }
        Map<Integer, Map<String, Object>> store = datasets.computeIfAbsent(dataset, k -> new ConcurrentHashMap<>());
        for (Map<String, Object> feature : features) {
            Integer id = Integer.valueOf(feature.get("ID").toString());
            if (!store.containsKey(id)) {
                return ResponseEntity.status(HttpStatus.NOT_FOUND).body(Map.of("succeed", false, "error", Map.of("code", 404, "errorMsg", "feature " + id + " not found")));
            }
            store.put(id, new HashMap<>(feature));
        }
        return ResponseEntity.ok(Map.of("succeed", true));
    }

    /** deletes the features whose ids are given as ids=[1,2] */
    @DeleteMapping("/iserver/services/data-{service}/rest/data/datasources/{source}/datasets/{dataset}/features.rjson")
    public ResponseEntity<Map<String, Object>> deleteFeatures(@PathVariable String dataset, @RequestParam(required = false) String token,
                                                             @RequestParam String ids) {
        if (!valid(token)) {
            return denied();
        }
        Map<Integer, Map<String, Object>> store = datasets.computeIfAbsent(dataset, k -> new ConcurrentHashMap<>());
        for (String id : ids.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!id.isEmpty()) {
                store.remove(Integer.valueOf(id));
            }
        }
        return ResponseEntity.ok(Map.of("succeed", true));
    }

    /** SQL query of features: datasetNames ["source:dataset"], queryParameter.attributeFilter "Field = v" or "Field in (v1, v2)" */
    @PostMapping("/iserver/services/data-{service}/rest/data/featureResults.rjson")
    @SuppressWarnings("unchecked")
    public ResponseEntity<Map<String, Object>> query(@RequestParam(required = false) String token, @RequestBody Map<String, Object> body) {
        if (!valid(token)) {
            return denied();
        }
        String filter = String.valueOf(((Map<String, Object>) body.getOrDefault("queryParameter", Map.of())).get("attributeFilter"));
        // Only one field compared by = or in is understood here; iServer takes a full SQL where
        // clause, with and, or, like and other operators.
        Matcher m = Pattern.compile("\\s*(\\w+)\\s*(=|(?i:in))\\s*\\(?([^)]*)\\)?\\s*").matcher(filter);
        if (!m.matches()) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(Map.of("succeed", false, "error", Map.of("code", 400, "errorMsg", "filter not understood: " + filter)));
        }
        List<String> values = new ArrayList<>();
        for (String v : m.group(3).split(",")) {
            values.add(v.trim().replaceAll("^'|'$", ""));
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object name : (List<Object>) body.getOrDefault("datasetNames", List.of())) {
            String dataset = name.toString().substring(name.toString().indexOf(':') + 1);
            for (Map<String, Object> feature : datasets.getOrDefault(dataset, Map.of()).values()) {
                List<Object> names = (List<Object>) feature.getOrDefault("fieldNames", List.of());
                List<Object> fieldValues = (List<Object>) feature.getOrDefault("fieldValues", List.of());
                for (int i = 0; i < names.size() && i < fieldValues.size(); i++) {
                    if (names.get(i).toString().equalsIgnoreCase(m.group(1)) && values.contains(String.valueOf(fieldValues.get(i)))) {
                        found.add(feature);
                    }
                }
            }
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("features", found.stream().map(HashMap::new).collect(Collectors.toList()));
        answer.put("featureCount", found.size());
        answer.put("totalCount", found.size());
        return ResponseEntity.ok(answer);
    }

    /** the protect-water feed: the production data last posted, under "obj" */
    @GetMapping("/protect-water/Classes/Handler/BigScreen.ashx")
    public Map<String, Object> protectWater(@RequestParam String method) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("method", method);
        answer.put("obj", protectWaterData);
        return answer;
    }

    /** records the production data that the feed serves from now on */
    @PostMapping("/protect-water/Classes/Handler/BigScreen.ashx")
    public Map<String, Object> publishProtectWater(@RequestBody Object data) {
        protectWaterData = data;
        return Map.of("succeed", true);
    }

    private boolean valid(String token) {
        Long expiry = token == null ? null : tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private ResponseEntity<Map<String, Object>> denied() {
        Map<String, Object> answer = new HashMap<>();
        answer.put("succeed", false);
        answer.put("error", Map.of("code", 401, "errorMsg", "token invalid or expired"));
        return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(answer);
    }
}
