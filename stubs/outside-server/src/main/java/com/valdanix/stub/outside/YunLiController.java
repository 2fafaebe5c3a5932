// Stand-in for the yunli water-quality data platform (prefix /yunli) that YunLiWaterQualityDataJob pulls from:
// a token is issued for "userId#" + the RSA-encrypted "userId#time" (encrypted with the user's private key and
// checked here with its public key, yunli.public-key), and the data provider answers the rows fed to a table,
// one JSON object a line, filtered by the station code (cddm, or mn for the tributary table) and the time after which rows are wanted (jcsj, or datatime).
package com.valdanix.stub.outside;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/yunli")
public class YunLiController {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Pattern FILTER = Pattern.compile("(cddm|mn)='([^']*)' and (jcsj|datatime)>'([^']*)'");

    private final ObjectMapper mapper = new ObjectMapper();

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();

    @Value("${yunli.public-key:MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCytG1YjQ0cMaw8lvKD72eRrm1MYh6hPuKcpS6fbrZVCSxipO+LdnGXXG0EX7gN535jt5V6vPqYYF+G9++IMg04ARUfj+w1CUezJzJa5+UQz56HF1g8UnuAPhNipswCTH+9OKBFCY2lPaDiuBuyhXYZTjnbOtZaEOAtolmuIe0SfQIDAQAB}")
    private String publicKey;

    /** body "userId#base64(RSA(userId#yyyy-MM-dd HH:mm:ss))"; the time must be within five minutes */
    @PostMapping(value = "/x-authentication-service/v1/tokens", consumes = MediaType.TEXT_PLAIN_VALUE)
    public ResponseEntity<Map<String, Object>> token(@RequestBody String body) {
        int cut = body.indexOf('#');
        if (cut < 0) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(Map.of("message", "bad credential"));
        }
        String userId = body.substring(0, cut);
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, key);
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(body.substring(cut + 1))), StandardCharsets.UTF_8);
            int sep = plain.indexOf('#');
            LocalDateTime signedAt = LocalDateTime.parse(plain.substring(sep + 1), TIME);
            if (sep < 0 || !plain.substring(0, sep).equals(userId)
                    || Duration.between(signedAt, LocalDateTime.now()).abs().toMinutes() > 5) {
                return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(Map.of("message", "credential refused"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(Map.of("message", "credential refused"));
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return ResponseEntity.ok(Map.of("data", token));
    }

    /** feeds rows of a table (each row holds cddm, jcsj and the factor values as text) */
    @PostMapping("/data/{table}")
    public Map<String, Object> feed(@PathVariable String table, @RequestBody List<Map<String, Object>> rows) {
        tables.computeIfAbsent(table, t -> new CopyOnWriteArrayList<>()).addAll(rows);
        return Map.of("count", rows.size());
    }

    @GetMapping("/x-data-resource-service/v1/resources/data-provider/{table}")
    public ResponseEntity<byte[]> rows(@PathVariable String table, @RequestParam("filter") String filter,
                                       @RequestHeader(value = "x-token", required = false) String token) throws Exception {
        if (token == null || !tokens.contains(token)) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).build();
        }
        // the caller builds an encoded URI and hands it to RestTemplate, which encodes it once more
        while (filter.contains("%")) {
            filter = URLDecoder.decode(filter, StandardCharsets.UTF_8);
        }
        Matcher m = FILTER.matcher(filter);
        if (!m.matches()) {
            return ResponseEntity.badRequest().build();
        }
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> row : tables.getOrDefault(table, new ArrayList<>())) {
            if (m.group(2).equals(String.valueOf(row.get(m.group(1)))) && String.valueOf(row.get(m.group(3))).compareTo(m.group(4)) > 0) {
                out.append(mapper.writeValueAsString(row)).append('\n');
            }
        }
        return ResponseEntity.ok(out.toString().trim().getBytes(StandardCharsets.UTF_8));
    }
}
