/*
 * Implements MessageService with a sendOne that sends nothing and always returns false.
 */
package com.valdanix.xiaoshan.message.application.service.impl;

import com.valdanix.xiaoshan.message.application.service.MessageService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息相关接口
 * </p>
 *
 */
@Service
public class MessageServiceImpl implements MessageService {

    @Override
    public boolean sendOne() {
        return false;
    }



}
