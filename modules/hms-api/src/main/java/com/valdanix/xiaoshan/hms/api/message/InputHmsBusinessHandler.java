/*
 * Declares a Spring Cloud Stream input binding; the framework implements the method and creates
 * the subscribable channel at runtime.
 */
package com.valdanix.xiaoshan.hms.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface InputHmsBusinessHandler {

    /**
     * Binding name; configuration properties for this channel are keyed by it.
     */
    String INPUT_HMS_BUSINESS = "inputHmsBusiness";

    /**
     * @return {@link SubscribableChannel}
     */
    @Input(INPUT_HMS_BUSINESS)
    SubscribableChannel inputHmsBusiness();
}
