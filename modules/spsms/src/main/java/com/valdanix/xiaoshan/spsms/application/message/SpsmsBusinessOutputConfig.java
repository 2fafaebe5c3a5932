/*
 * Enables the Spring Cloud Stream bindings declared on SpsmsBusinessOutputHandler, so that its
 * output channel can be injected and used to send messages.
 */
package com.valdanix.xiaoshan.spsms.application.message;

import com.valdanix.xiaoshan.spsms.api.message.SpsmsBusinessOutputHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

@EnableBinding(SpsmsBusinessOutputHandler.class)
public class SpsmsBusinessOutputConfig {
}
