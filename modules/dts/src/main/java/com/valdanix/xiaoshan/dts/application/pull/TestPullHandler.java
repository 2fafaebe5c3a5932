/*
 * A Spring pull handler that builds a fixed TestDTO on each call and reports the topic read from
 * the topic.test.topic property.
 */
package com.valdanix.xiaoshan.dts.application.pull;

import com.valdanix.xiaoshan.dts.api.dto.TestDTO;
import com.valdanix.xiaoshan.dts.application.core.AbstractPullHandler;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TestPullHandler extends AbstractPullHandler<TestDTO> {


    /**
     * Injected when the bean is created; with no default given, startup fails if the property is
     * missing.
     */
    @Value("${topic.test.topic}")
    private String testTopic;

    @Override
    public String desc() {
        return "test1数据";
    }

    @Override
    public String topic() {
        return testTopic;
    }


    @Override
    public TestDTO getData() {
        // A new object on every call, with name and desc both set to "test"; other fields keep
        // their defaults.
        TestDTO testDTO = new TestDTO();
        testDTO.setDesc("test");
        testDTO.setName("test");
        return testDTO;
    }

}
