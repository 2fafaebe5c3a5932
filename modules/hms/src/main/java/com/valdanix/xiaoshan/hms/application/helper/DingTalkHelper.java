/*
 * Sends a plain text message through the injected robot client and logs the response; the bean
 * exists only under the test and prd profiles, so other profiles have no instance to inject.
 */
package com.valdanix.xiaoshan.hms.application.helper;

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
 * <b>Description:</b><br>
 * DingTalkHelper 测试环境/生产环境发送钉钉消息组合类
 */

@Component
@Profile({"test", "prd"})
public class DingTalkHelper {

    private static final Logger log = LoggerFactory.getLogger(DingTalkHelper.class);

    @Autowired
    @Qualifier("dingTalkRobotClient")
    private DingTalkRobotClient client;

    // After each send the calling thread sleeps about three seconds, so back-to-back calls from
    // one thread are spaced at least that far apart; an interrupt ends the wait early and is only
    // printed.
    public void sendMessage(String msg) {
        DingTalkResponse response = client.sendTextMessage(new TextMessage(msg));
        log.info(response.toString());
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
}
