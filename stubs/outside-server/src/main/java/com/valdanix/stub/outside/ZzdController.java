// Stand-in for the government messaging server behind com.valdanix.fuyang.zzd (prefix /zzd): it delivers
// nothing, it records each text with the receiver ids it was asked to send it to.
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/zzd")
public class ZzdController {

    private final List<Map<String, Object>> sent = new CopyOnWriteArrayList<>();

    @PostMapping("/message/send")
    public void send(@RequestParam("content") String content, @RequestBody List<Integer> receiveIds) {
        Map<String, Object> record = new HashMap<>();
        record.put("content", content);
        record.put("receiveIds", receiveIds);
        record.put("time", LocalDateTime.now().toString());
        sent.add(record);
    }

    @GetMapping("/message/sent")
    public List<Map<String, Object>> sent() {
        return new ArrayList<>(sent);
    }
}
