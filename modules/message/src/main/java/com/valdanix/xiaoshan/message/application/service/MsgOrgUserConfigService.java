package com.valdanix.xiaoshan.message.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.message.api.dto.request.MsgOrgUserConfigReq;
import com.valdanix.xiaoshan.message.api.dto.response.MsgOrgUserConfigDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgOrgUserConfig;

import java.util.List;

/**
 * @description: 消息组织用户配置
 */
public interface MsgOrgUserConfigService extends IService<MsgOrgUserConfig> {

    /**
     * Saves the organisation and user settings from the request.
     */
    boolean save(MsgOrgUserConfigReq req);

    /**
     * Lists the settings for one message type.
     */
    List<MsgOrgUserConfigDTO> list(int type);
}
