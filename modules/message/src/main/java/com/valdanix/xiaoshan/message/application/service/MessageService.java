package com.valdanix.xiaoshan.message.application.service;

/**
 * Minimal sender abstraction.
 */
public interface MessageService {

    /**
     * 发送一条消息
     *
     * @return 是否发送成功
     */
    boolean sendOne();
}
