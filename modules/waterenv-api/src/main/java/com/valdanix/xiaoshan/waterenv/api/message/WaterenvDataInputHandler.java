/*
 * Declares a Spring Cloud Stream input binding named inputWaterenvData whose subscribable channel
 * delivers incoming data messages.
 */
package com.valdanix.xiaoshan.waterenv.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface WaterenvDataInputHandler {
    String INPUT_WATERENV_DATA = "inputWaterenvData";

    @Input(WaterenvDataInputHandler.INPUT_WATERENV_DATA)
    SubscribableChannel inputWaterenvData();
}
