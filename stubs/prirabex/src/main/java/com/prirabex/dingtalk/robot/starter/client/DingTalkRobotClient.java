// Stand-in for the DingTalk robot client (com.prirabex.dingtalk.robot.starter.client): posts text messages to the robot webhook set by dingtalk.robot.webhook.
package com.prirabex.dingtalk.robot.starter.client;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.client.RestTemplate;

import com.prirabex.dingtalk.robot.starter.entity.DingTalkResponse;
import com.prirabex.dingtalk.robot.starter.entity.TextMessage;

public class DingTalkRobotClient {

    @Autowired(required = false)
    @Qualifier("dingTalkRobotRestTemplate")
    private RestTemplate restTemplate = new RestTemplate();

    @Value("${dingtalk.robot.webhook:http://127.0.0.1:8190/robot/send}")
    private String webhook = "http://127.0.0.1:8190/robot/send";

    public DingTalkResponse sendTextMessage(TextMessage message) {
        Map<String, Object> text = new HashMap<>();
        text.put("content", message.getContent());
        Map<String, Object> body = new HashMap<>();
        body.put("msgtype", "text");
        body.put("text", text);
        return restTemplate.postForObject(webhook, body, DingTalkResponse.class);
    }
}
