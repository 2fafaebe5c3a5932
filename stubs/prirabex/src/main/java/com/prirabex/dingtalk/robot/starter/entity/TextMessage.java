// Stand-in for the DingTalk robot's text message (com.prirabex.dingtalk.robot.starter.entity.TextMessage).
package com.prirabex.dingtalk.robot.starter.entity;

import lombok.Data;

@Data
public class TextMessage {
    private String content;

    public TextMessage(String content) {
        this.content = content;
    }
}
