/*
 * Declares a Spring Cloud Stream output binding; messages sent to its channel are published to the
 * bound destination.
 */
package com.valdanix.xiaoshan.hms.api.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface OutputHmsBusinessHandler {

    /**
     * Binding name used by configuration and for injecting this channel.
     */
    String OUTPUT_HMS_BUSINESS = "outputHmsBusiness";

    /**
     * @return {@link MessageChannel}
     */
    @Output(OUTPUT_HMS_BUSINESS)
    MessageChannel outputHmsBusiness();
}
