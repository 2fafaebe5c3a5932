/*
 * Extends the MyBatis-Plus IService for WaterLevelData with a paged warning-information query that
 * takes a WarnInfoPageRequestDTO and returns a Page of WarnInfoPageResponseDTO.
 */
package com.valdanix.xiaoshan.hms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.hms.api.dto.request.WarnInfoPageRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WarnInfoPageResponseDTO;
import com.valdanix.xiaoshan.hms.application.dao.entity.WaterLevelData;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface WaterLevelDataService extends IService<WaterLevelData> {

    Page<WarnInfoPageResponseDTO> warnInfoPage(WarnInfoPageRequestDTO dto);
}
