/*
 * Enables the Spring Cloud Stream bindings declared on SpsmsDataInputHandler, so that its input
 * channel is bound and its messages reach the stream listeners.
 */
package com.valdanix.xiaoshan.spsms.application.message;

import com.valdanix.xiaoshan.spsms.api.message.SpsmsDataInputHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

@EnableBinding(SpsmsDataInputHandler.class)
public class SpsmsDataInputConfig {
}
