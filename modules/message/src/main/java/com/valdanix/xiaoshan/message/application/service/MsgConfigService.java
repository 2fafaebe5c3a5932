package com.valdanix.xiaoshan.message.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.message.api.dto.request.MsgConfigStatusSaveReq;
import com.valdanix.xiaoshan.message.api.dto.request.MsgConfigTimeSaveReq;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigInfoDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgConfig;

import java.util.List;

/**
 * Message configs keyed by business type, holding a status and a time setting; each is changed
 * through its own overload.
 */
public interface MsgConfigService extends IService<MsgConfig>{
    /**
     * Limits the listing to the given business types.
     */
    List<MsgConfigInfoDTO> listAll(List<Integer> businessTypeList);

    /**
     * Saves only the status part of a config.
     */
    boolean update(MsgConfigStatusSaveReq req);

    /**
     * Saves only the time part of a config.
     */
    boolean update(MsgConfigTimeSaveReq req);

}
