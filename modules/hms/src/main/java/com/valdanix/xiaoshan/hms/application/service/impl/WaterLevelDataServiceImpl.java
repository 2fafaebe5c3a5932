/*
 * Provides standard MyBatis-Plus CRUD for water level rows. Its warning page query ignores the
 * request and returns a new Page with default paging and no records.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.hms.api.dto.request.WarnInfoPageRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WarnInfoPageResponseDTO;
import com.valdanix.xiaoshan.hms.application.dao.entity.WaterLevelData;
import com.valdanix.xiaoshan.hms.application.dao.mapper.WaterLevelDataMapper;
import com.valdanix.xiaoshan.hms.application.service.WaterLevelDataService;

import org.springframework.stereotype.Service;

@Service
public class WaterLevelDataServiceImpl extends ServiceImpl<WaterLevelDataMapper, WaterLevelData> implements WaterLevelDataService {

    /**
     * No mapper query runs here, so every filter in the request has no effect on the result.
     */
    @Override
    public Page<WarnInfoPageResponseDTO> warnInfoPage(WarnInfoPageRequestDTO requestDTO) {
        return new Page<>();
    }
}
