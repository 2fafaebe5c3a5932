/*
 * Declares the Spring Cloud Stream output channel "outputHmsData" for sending messages out of the
 * service.
 */
package com.valdanix.xiaoshan.waterenv.api.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface OutputHmsDataHandler {
    public static final String OUTPUT_HMS_DATA = "outputHmsData";

    @Output(OUTPUT_HMS_DATA)
    MessageChannel outputHmsData();
}
