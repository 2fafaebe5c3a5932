/*
 * Declares the video-type configuration operations over IService CRUD. These are reading the full
 * config list, one save-or-modify call that returns a Long, and removal by config id.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig.VideoConfigSaveDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig.ServVideoTypeConfigResponse;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoTypeConfig;

import java.util.List;

/**
 * 视频类型配置 服务类
 *
 */
public interface ServVideoTypeConfigService extends IService<ServVideoTypeConfig> {

    List<ServVideoTypeConfigResponse> getConfigList();

    /**
     * Returns a Long instead of a flag, so the caller gets a value back from both saving and
     * modifying.
     */
    Long saveAndModify(VideoConfigSaveDTO request);

    Boolean removeByConfigId(Long configId);
}
