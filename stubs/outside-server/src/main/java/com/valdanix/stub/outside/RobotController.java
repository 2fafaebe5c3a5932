// Stand-in for the DingTalk group robot webhook (prefix /robot) that DingTalkRobotClient posts to: it sends
// nothing, it records every message so that a run can show them.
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
@RequestMapping("/robot")
public class RobotController {

    private final List<Map<String, Object>> sent = new CopyOnWriteArrayList<>();

    /** errcode 0 for a text message with content, 300001 otherwise */
    @PostMapping("/send")
    public Map<String, Object> send(@RequestBody Map<String, Object> body) {
        Object text = body.get("text");
        // Only text messages pass here; the DingTalk robot also takes markdown, link and card
        // messages.
        boolean ok = "text".equals(body.get("msgtype")) && text instanceof Map && ((Map<?, ?>) text).get("content") != null;
        if (ok) {
            Map<String, Object> record = new HashMap<>(body);
            record.put("time", LocalDateTime.now().toString());
            sent.add(record);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("errcode", ok ? 0 : 300001);
        answer.put("errmsg", ok ? "ok" : "text content missing");
        return answer;
    }

    @GetMapping("/sent")
    public List<Map<String, Object>> sent() {
        return new ArrayList<>(sent);
    }
}
