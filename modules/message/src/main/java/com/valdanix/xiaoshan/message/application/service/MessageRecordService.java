package com.valdanix.xiaoshan.message.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.message.api.dto.request.MessageOrgRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MessageRecordRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MessageRequest;
import com.valdanix.xiaoshan.message.api.dto.response.MessageRecordDTO;

/**
 * Record-based messaging used by the deprecated staff and organisation RPC.
 */
public interface MessageRecordService {

    /**
     * Returns a String result for a single record and user.
     */
    String sendOne(Integer id, Long userId);

    /**
     * Sends up to size pending records.
     */
    void sendBatch(Integer size);

    void sendStaff(MessageRequest messageRequest);

    void sendOrg(MessageOrgRequest messageRequest);

    Page<MessageRecordDTO> page(MessageRecordRequest messageRecordRequest);
}
