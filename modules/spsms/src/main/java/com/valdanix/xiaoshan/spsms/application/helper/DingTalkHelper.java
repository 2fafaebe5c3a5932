/*
 * Sends a text message through the injected DingTalk robot client, logs the response, and then
 * blocks the calling thread for three seconds. The bean is created only under the test and prd
 * profiles, so it is absent in other profiles.
 */
package com.valdanix.xiaoshan.spsms.application.helper;

import com.prirabex.dingtalk.robot.starter.client.DingTalkRobotClient;
import com.prirabex.dingtalk.robot.starter.entity.DingTalkResponse;
import com.prirabex.dingtalk.robot.starter.entity.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * 钉钉机器人工具类
 */
@Component
@Profile({"test", "prd"})
public class DingTalkHelper {
    private static final Logger log = LoggerFactory.getLogger(DingTalkHelper.class);

    @Autowired
    @Qualifier("dingTalkRobotClient")
    private DingTalkRobotClient client;

    public void sendMessage(String msg) {
        //发送文本消息
        DingTalkResponse response = client.sendTextMessage(new TextMessage(msg));
        log.info(response.toString());

        //休眠三秒
        try {
            // The 3000 ms pause follows every send, so back-to-back calls from one thread are
            // spaced at least three seconds apart, and each caller waits that long.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
