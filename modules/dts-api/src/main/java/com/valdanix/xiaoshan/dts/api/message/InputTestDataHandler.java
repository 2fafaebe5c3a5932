/*
 * Declares a Spring Cloud Stream input channel that receives test data.
 */
package com.valdanix.xiaoshan.dts.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface InputTestDataHandler {


    /**
     * Binding name, usable wherever annotations must name this channel.
     */
    String INPUT_TEST_DATA = "inputTestData";


    /**
     * 测试数据
     */
    @Input(INPUT_TEST_DATA)
    SubscribableChannel inputTestData();

}
