/*
 * Implements the hydrology station warning service as a Spring bean, covering paged rain,
 * water-level and flow warning queries, a warning-config lookup for one station and level, and
 * config add, batch delete, activate and save-or-update calls. addWarningConfig wraps one config
 * parameter in a save request and hands it to saveOrUpdateWarningConfig, so adding a single config
 * takes the same path as a bulk save.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.ewc.api.dto.BatchDeleteRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigActivateRequest;
import com.valdanix.xiaoshan.hms.api.dto.request.HydrologyStationWarningConfigSaveRequest;
import com.valdanix.xiaoshan.hms.api.dto.request.HydrologyStationWarningRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningConfigDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningConfigParamDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningDTO;
import com.valdanix.xiaoshan.hms.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.hms.application.service.HydrologyStationWarningService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class HydrologyStationWarningServiceImpl implements HydrologyStationWarningService {
    @Resource
    private HydrologyStationMapper hydrologyStationMapper;

    @Override
    public Page<HydrologyStationWarningDTO> rainPage(HydrologyStationWarningRequestDTO requestDTO) {
        // Returns a newly built MyBatis-Plus Page that holds no records, whatever the request
        // contains; waterPage and flowPage below do the same.
        return new Page<>();
    }

    @Override
    public Page<HydrologyStationWarningDTO> waterPage(HydrologyStationWarningRequestDTO requestDTO) {
        return new Page<>();
    }

    @Override
    public Page<HydrologyStationWarningDTO> flowPage(HydrologyStationWarningRequestDTO requestDTO) {
        return new Page<>();
    }

    @Override
    public HydrologyStationWarningConfigDTO waterDetailWarningConfig(Long entityId, Integer warningMsgLevel) {
        // The returned DTO is newly constructed and does not depend on entityId or
        // warningMsgLevel.
        return new HydrologyStationWarningConfigDTO();
    }

    @Override
    public Boolean addWarningConfig(HydrologyStationWarningConfigParamDTO req) {
        // The request's top-level entityId, type and warningMsgLevel are copied from the same
        // single config, so they always agree with the one entry in configs.
        HydrologyStationWarningConfigSaveRequest request = new HydrologyStationWarningConfigSaveRequest();
        List<HydrologyStationWarningConfigParamDTO> list = new ArrayList<>();
        list.add(req);
        request.setEntityId(req.getEntityId());
        request.setType(req.getType());
        request.setWarningMsgLevel(req.getWarningMsgLevel());
        request.setConfigs(list);
        // The result is exactly what saveOrUpdateWarningConfig returns, which as shown is false.
        return this.saveOrUpdateWarningConfig(request);
    }

    @Override
    public Boolean batchDeleteWarningConfig(BatchDeleteRequest req) {
        // Returns false for every request without reading it.
        return false;
    }

    @Override
    public Boolean activateWarningConfig(DataWarningConfigActivateRequest req) {
        return false;
    }

    @Override
    public Boolean saveOrUpdateWarningConfig(HydrologyStationWarningConfigSaveRequest req) {
        return false;
    }
}
