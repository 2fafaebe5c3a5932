/*
 * Declares a Spring Cloud Stream input binding named inputWaterenvBusiness whose subscribable
 * channel delivers incoming business messages to subscribers.
 */
package com.valdanix.xiaoshan.waterenv.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface WaterenvBusinessInputHandler {
    String INPUT_WATERENV_BUSINESS = "inputWaterenvBusiness";

    @Input(WaterenvBusinessInputHandler.INPUT_WATERENV_BUSINESS)
    SubscribableChannel inputWaterenvBusiness();
}
