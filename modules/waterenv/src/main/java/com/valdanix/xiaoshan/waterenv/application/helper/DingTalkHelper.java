/*
 * Pushes plain text messages to a chat robot through the injected DingTalkRobotClient. The bean
 * exists only under the test and prd Spring profiles, so in other profiles there is no bean to
 * inject.
 */
package com.valdanix.xiaoshan.waterenv.application.helper;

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
 * @Description 钉钉机器人推送消息
 **/
@Component
@Profile({"test", "prd"})
public class DingTalkHelper {

    private static final Logger log = LoggerFactory.getLogger(DingTalkHelper.class);

    @Autowired
    @Qualifier(value = "dingTalkRobotClient")
    private DingTalkRobotClient client;

    // Sends msg as a text message and logs the response, then blocks the calling thread for three
    // seconds before it returns. Successive calls from one thread are therefore spaced at least
    // that far apart. An interrupt during the wait is printed, and the method still returns
    // normally.
    public void sendMessage(String msg){

        DingTalkResponse response = client.sendTextMessage(new TextMessage(msg));
        log.info(response.toString());

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
