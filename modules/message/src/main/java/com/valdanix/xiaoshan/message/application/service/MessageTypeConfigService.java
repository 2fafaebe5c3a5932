package com.valdanix.xiaoshan.message.application.service;

import com.valdanix.xiaoshan.message.api.dto.request.MessageTypeConfigRequest;
import com.valdanix.xiaoshan.message.api.dto.response.MessageTypeConfigDTO;

import java.util.List;

public interface MessageTypeConfigService {
    /**
     * All message type configs.
     */
    List<MessageTypeConfigDTO> listAll();

    /**
     * Changes a type's status and returns the updated config.
     */
    MessageTypeConfigDTO updateStatus(MessageTypeConfigRequest messageTypeConfigRequest);
}
