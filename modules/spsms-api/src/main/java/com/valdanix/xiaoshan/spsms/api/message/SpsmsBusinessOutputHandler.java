/*
 * Declares the Spring Cloud Stream output binding for business messages. The constant is the
 * binding name used in the stream configuration.
 */
package com.valdanix.xiaoshan.spsms.api.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface SpsmsBusinessOutputHandler {

    String OUTPUT_SPSMS_BUSINESS = "outputSpsmsBusiness";

    @Output(OUTPUT_SPSMS_BUSINESS)
    MessageChannel outputSpsmsBusiness();

}
