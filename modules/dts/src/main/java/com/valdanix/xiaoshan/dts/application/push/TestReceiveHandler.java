/*
 * A Spring receive handler typed TestDTO to TestDTO that reports the property-backed topic and
 * returns false from sendToMQ.
 */
package com.valdanix.xiaoshan.dts.application.push;

import com.valdanix.xiaoshan.dts.api.dto.TestDTO;
import com.valdanix.xiaoshan.dts.application.core.ReceiveHandler;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TestReceiveHandler implements ReceiveHandler<TestDTO, TestDTO> {

    /**
     * Same key as TestPullHandler, so both handlers resolve to one topic name.
     */
    @Value("${topic.test.topic}")
    private String testTopic;
    @Override
    public boolean sendToMQ() {
        return false;
    }

    @Override
    public String topic() {
        return testTopic;
    }

    @Override
    public String desc() {
        return "测试接受数据";
    }
}
