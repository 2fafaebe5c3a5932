/*
 * Enables the Spring Cloud Stream bindings declared on SpsmsDataOutputHandler, so that its
 * channels are created and bound when the application starts.
 */
package com.valdanix.xiaoshan.spsms.application.message;

import com.valdanix.xiaoshan.spsms.api.message.SpsmsDataOutputHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

@EnableBinding(SpsmsDataOutputHandler.class)
public class SpsmsDataOutputConfig {
}
