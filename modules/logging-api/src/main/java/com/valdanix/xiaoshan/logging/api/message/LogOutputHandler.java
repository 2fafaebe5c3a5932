/*
 * Spring Cloud Stream binding interface exposing one output channel for pushing log messages.
 */
package com.valdanix.xiaoshan.logging.api.message;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface LogOutputHandler {
    String LOG_OUTPUT = "logOutput";

    /**
     * 推送日志
     *
     * @return
     */
    @Output(LOG_OUTPUT)
    MessageChannel logOutput();

}
