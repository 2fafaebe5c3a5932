/*
 * Enables the Spring Cloud Stream bindings declared on SpsmsBusinessInputHandler, so that its
 * channels are created and bound at startup.
 */
package com.valdanix.xiaoshan.spsms.application.message;

import com.valdanix.xiaoshan.spsms.api.message.SpsmsBusinessInputHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

@EnableBinding(SpsmsBusinessInputHandler.class)
public class SpsmsBusinessInputConfig {
}
