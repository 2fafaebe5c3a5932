package com.valdanix.xiaoshan.logging.application.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

/**
 * @ClassName LogInputHandler
 * @Description 日志消费消息
 **/
public interface LogInputHandler {

    /**
     * 日志输入
     */
    String INPUT_LOG = "inputLog";

    /**
     * @MethodName inputLog
     * @Description 日志输入
     **/
    @Input(INPUT_LOG)
    SubscribableChannel inputLog();

}
