package com.valdanix.xiaoshan.message.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.request.MsgWarningRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MsgWebRequest;
import com.valdanix.xiaoshan.message.api.dto.response.MessageNewDTO;
import com.valdanix.xiaoshan.message.api.dto.response.MsgDTO;
import com.valdanix.xiaoshan.message.api.dto.response.NotReadNumDTO;
import com.valdanix.xiaoshan.message.api.dto.response.WarningDetailDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.Msg;

/**
 * Per-user messages; staffId identifies the reader in the methods below.
 */
public interface MsgService extends IService<Msg> {
    /**
     * PAGE
     */
    Page<MsgDTO> page(MsgWebRequest msgWebRequest, Long staffId);

    /**
     * web端新的消息列表
     */
    Page<MessageNewDTO> pageNew(MsgWebRequest webRequest, Long staffId);

    /**
     * 获取未读消息
     */
    NotReadNumDTO notRead(long staffId);

    /**
     * 判断是否有未读消息
     */
    Integer hasNotReadMsg(long staffId);

    /**
     * 批量标记已读
     */
    Boolean batchMarkRead(Long staffId);

    /**
     * V2版的业务消息添加
     */
    boolean addMsg(MsgSaveV2DTO saveDTO);

    /**
     * 预警消息列表
     */
    Page<MsgDTO> warningPage(MsgWarningRequest msgWarningRequest);

    /**
     * 预警详细消息列表
     */
    WarningDetailDTO warningDetailPage(Long msgId, Long staffId, Long entityId);

    /**
     * 消息阅读情况
     */
    Result read(Integer businessType, Long start, Integer end, Integer equipmentId);
}
