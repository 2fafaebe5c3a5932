/*
 * Declares the Spring Cloud Stream input binding for data messages, named by the constant in the
 * stream configuration.
 */
package com.valdanix.xiaoshan.spsms.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface SpsmsDataInputHandler {

    String INPUT_SPSMS_DATA = "inputSpsmsData";

    @Input(INPUT_SPSMS_DATA)
    SubscribableChannel inputSpsmsData();

}
