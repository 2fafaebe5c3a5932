/*
 * Declares a Spring Cloud Stream input binding whose subscribable channel delivers messages on the
 * inputZzdUserInfo binding.
 */
package com.valdanix.xiaoshan.usercenter.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface ZzdUserInfoInputHandler {

    /**
     * Binding name that listeners and stream configuration must reference exactly.
     */
    String INPUT_ZZD_USER_INFO = "inputZzdUserInfo";

    @Input(INPUT_ZZD_USER_INFO)
    SubscribableChannel inputZzdUserInfo();
}
