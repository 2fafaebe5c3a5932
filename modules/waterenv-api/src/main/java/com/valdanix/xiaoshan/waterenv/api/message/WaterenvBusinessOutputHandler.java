/*
 * Declares a Spring Cloud Stream output binding named outputWaterenvBusiness; callers send
 * business messages through the returned message channel.
 */
package com.valdanix.xiaoshan.waterenv.api.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface WaterenvBusinessOutputHandler {
    String OUTPUT_WATERENV_BUSINESS = "outputWaterenvBusiness";

    @Output(WaterenvBusinessOutputHandler.OUTPUT_WATERENV_BUSINESS)
    MessageChannel outputWaterenvBusiness();
}
