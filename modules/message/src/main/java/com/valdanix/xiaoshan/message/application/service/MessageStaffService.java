package com.valdanix.xiaoshan.message.application.service;

import com.valdanix.xiaoshan.message.api.dto.request.MessageStaffRequest;
import com.valdanix.xiaoshan.message.api.dto.response.OrgDTO;

import java.util.List;

/**
 * <p>
 * 消息配置下用户表 服务类
 * </p>
 *
 */
public interface MessageStaffService {

    /**
     * 查询组织人员树及人员配置状态
     * @param type
     * @param warningMsgType
     * @return
     */
    List<OrgDTO> tree(Integer type,Integer warningMsgType);

    /**
     * 更新消息配置人员
     * @param messageStaffRequest
     */
    void updateStaff(MessageStaffRequest messageStaffRequest);
}
