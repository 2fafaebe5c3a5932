/*
 * Publishes an object as a JSON-typed RocketMQ message to a topic, optionally tagged, logging and
 * swallowing any send failure.
 */
package com.valdanix.xiaoshan.dts.application.message.service;

import com.alibaba.fastjson.JSON;

import javax.annotation.Resource;

import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Component;
import org.springframework.util.MimeTypeUtils;
import org.springframework.util.StringUtils;

@Component
public class SendToMQService {

    private static final Logger log = LoggerFactory.getLogger(SendToMQService.class);

    @Resource
    private RocketMQTemplate rocketMQTemplate;

    public void send(String topic, String tags, Object data){
        // Null data sends nothing and logs nothing.
        if (data != null) {
            String msg = JSON.toJSONString(data);
            log.info("正在推送消息，topic："+topic+",消息："+msg);
            try {
                MessageBuilder messageBuilder = MessageBuilder.withPayload(data);
                // Null, empty or the default "*" leave the message untagged; otherwise the value
                // goes in both the TAGS and flag headers.
                if(!StringUtils.isEmpty(tags)&&!tags.equals("*")){
                    messageBuilder.setHeader("TAGS",tags).setHeader("flag",tags);
                }
                rocketMQTemplate.send(topic, messageBuilder.setHeader("contentType", MimeTypeUtils.APPLICATION_JSON).build());
            }catch (Exception e){
                log.error("消息推送失败,topic:"+topic+",消息："+msg);
            }
        }
    }

    public void send(String topic, Object data){
        // Null tags means the message carries no tag headers.
        send(topic,null,data);
    }
}
