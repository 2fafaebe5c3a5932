// Stand-in for the SMS gateway behind the message service's SmsHelper (prefix /sms): it sends nothing,
// it records every message it was asked to send so that a run can show them.
package com.valdanix.stub.outside;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sms")
public class SmsController {

    private final List<Map<String, Object>> sent = new CopyOnWriteArrayList<>();

    /** one record a phone number; answers how many were taken */
    @PostMapping("/send")
    public Map<String, Object> send(@RequestBody Map<String, String> body) {
        String phones = body.get("phones");
        int count = 0;
        if (phones != null) {
            for (String phone : phones.split(",")) {
                if (phone.isBlank()) {
                    continue;
                }
                Map<String, Object> record = new HashMap<>(body);
                record.put("phone", phone.trim());
                record.put("time", LocalDateTime.now().toString());
                sent.add(record);
                count++;
            }
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", count > 0 ? "OK" : "NO_PHONE");
        answer.put("count", count);
        return answer;
    }

    @GetMapping("/sent")
    public List<Map<String, Object>> sent() {
        return new ArrayList<>(sent);
    }
}
