/*
 * Declares the Spring Cloud Stream output binding for data messages, named by the constant in the
 * stream configuration.
 */
package com.valdanix.xiaoshan.spsms.api.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface SpsmsDataOutputHandler {

    String OUTPUT_SPSMS_DATA = "outputSpsmsData";

    @Output(OUTPUT_SPSMS_DATA)
    MessageChannel outputSpsmsData();

}
